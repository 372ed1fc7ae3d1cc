package biz.velmeno.anavi.menu.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPCateSearchActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMBaseRGFragment;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 메인화면 메뉴
 *  - 메인메뉴, CATE, 설정메뉴 페이지를 사용
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener{

    private FMPApplication	m_gApp;	// this application class reference object!!!
    private RelativeLayout m_layoutTitleCate;
    private RelativeLayout m_layoutTitleSetting;
    private LinearLayout m_layoutTitle;
    private FrameLayout m_layoutTitleMainMenu;

    private ImageView m_BackScrollBar1;
    private ImageView m_BackScrollBar2;
    private ImageView m_BackScrollBar3;
    private ImageView m_BackScrollBar4;

    private TextView m_txt_route_house;
    private TextView m_txt_route_company;
    private TextView m_txt_route_favorite;
    private TextView m_txt_routecancel;
    private TextView m_txt_route_recent;

    private TextView m_txt_my_house;
    private TextView m_txt_my_company;
    private TextView m_txt_my_favorite;
    private TextView m_txt_my_recent;

    private LinearLayout m_layoutTabPage;

    private Button mBtnPrevPage;
    private Button mBtnNextPage;

    private TextView textView_TopAlarm;
    private TextView textView_BottomAlarm;

    /**
     * Filled by getCateList and the nostra handler; actionCate and actionNostraCate index into it.
     */
    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();
    private ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<>();  // nostra category info

    private ViewPager viewPagerMain = null;
    private ViewPager viewPagerCate = null;
    private ViewPager viewPagerSetting = null;
    private SmartTabLayout viewPagerTab = null;

    private ImageView m_img_my_house;
    private ImageView m_img_route_house;

    private int mLastMainPosition = 0;		// 마지막 메인 메뉴 페이지 위치

    public void actionCate(int indexCate) {

        Boolean bOffline = false;

        // Offline is assumed only when m_nRouteComm is 0 and the network check returns non-zero;
        // any other combination leaves bOffline false.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(getActivity(), false) != 0)
            bOffline = true;

        // CheckPartDB runs only when not offline. On failure a confirm-only dialog is shown and no
        // category search starts.
        if (!bOffline && !NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
            SweetNoAniAlertDialog pDial = new SweetNoAniAlertDialog(getActivity(), 3);
            pDial.setTitleText("DB Error")
                    .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }

                    })
                    .show();
            return;
        }

        int listSize = m_arCateInfo.size();
        // An index at or past the end is ignored without throwing; indexCate must not be negative.
        if (listSize <= indexCate)
            return;

        String strID = m_arCateInfo.get(indexCate).getM_strCateID();

        // In onemap builds the category travels through application state and a broadcast, so the
        // receiver reads CATE_CODE, CATE_NAME and CATE_SUBNAME from m_gApp. Otherwise they go as
        // intent extras.
        if (FatosBuildConfig.build_onemap) {
            m_gApp.setCATE_CODE(strID);

            String strCATE_NAME = m_arCateInfo.get(indexCate).getM_strTitle();
            m_gApp.setCATE_NAME(strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(indexCate).getM_strSubTitle();
            m_gApp.setCATE_SUBNAME(strCATE_SUBNAME);
            Intent intent = new Intent();
            intent.setAction("GO_CATE_SEARCH");
            // setPackage limits delivery to receivers inside this application package.
            intent.setPackage(m_gApp.getPackageName());
            m_gApp.sendBroadcast(intent);
        } else {
            // make the intent object and put the extra data.
            Intent intent = new Intent(getActivity(), FMPCateSearchActivity.class);
            intent.putExtra("CATE_CODE", strID);

            String strCATE_NAME = m_arCateInfo.get(indexCate).getM_strTitle();
            intent.putExtra("CATE_NAME", strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(indexCate).getM_strSubTitle();
            intent.putExtra("CATE_SUBNAME", strCATE_SUBNAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The result comes back to this fragment with request code 1.
            startActivityForResult(intent, 1);

        }

    }

    /**
     * Same flow as actionCate for the category list. The index is not range-checked here.
     */
    public void actionNostraCate(int nCateIdx) {

        Boolean bOffline = false;

        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(getActivity(), false) != 0) {
            bOffline = true;
        }

        if (!bOffline && !NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
            SweetNoAniAlertDialog pDial = new SweetNoAniAlertDialog(getActivity(), 3);
            pDial.setTitleText("DB Error")
                    .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }

                    })
                    .show();
            return;
        }

        // Only an empty list is rejected; nCateIdx must already lie within 0..size-1.
        if (m_arCateInfo == null || m_arCateInfo.size() <= 0)
            return;

        String strID = m_arCateInfo.get(nCateIdx).getM_strCateID();

        if (FatosBuildConfig.build_onemap) {
            m_gApp.setCATE_CODE(strID);

            String strCATE_NAME = m_arCateInfo.get(nCateIdx).getM_strTitle();
            m_gApp.setCATE_NAME(strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(nCateIdx).getM_strSubTitle();
            m_gApp.setCATE_SUBNAME(strCATE_SUBNAME);
            Intent intent = new Intent();
            intent.setAction("GO_CATE_SEARCH");
            intent.setPackage(m_gApp.getPackageName());
            m_gApp.sendBroadcast(intent);
        } else {
            // make the intent object and put the extra data.
            Intent intent = new Intent(getActivity(), FMPCateSearchActivity.class);
            intent.putExtra("CATE_CODE", strID);

            String strCATE_NAME = m_arCateInfo.get(nCateIdx).getM_strTitle();
            intent.putExtra("CATE_NAME", strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(nCateIdx).getM_strSubTitle();
            intent.putExtra("CATE_SUBNAME", strCATE_SUBNAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
        }

    }


    /**
     * Holds the fragment through a WeakReference so queued messages do not keep a destroyed
     * fragment alive; a message that arrives after the fragment is collected is dropped.
     */
    static class HttpResultHandler extends Handler {

        private final WeakReference<FatosExMainMenuFragment> mFragment;

        HttpResultHandler(FatosExMainMenuFragment pFragment) {
            mFragment = new WeakReference<FatosExMainMenuFragment>(pFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            FatosExMainMenuFragment pFrag = mFragment.get();
            if (pFrag != null) {
                pFrag.handleMessage(msg);
            }
        }
    }

    // 노스트라 카테고리 조회 결과 처리
    private void handleMessage(Message msg) {
        Bundle b = msg.getData();
        // The bundle must carry a "result" string. Only the two status values below are acted on,
        // and any other value is ignored.
        String status = b.getString("result");
        if (status.equals("success_nostra_result")) {
            // Nostra items are appended without clearing m_arCateInfo, so they follow any entries
            // getCateList already loaded.
            m_CategoryItems = m_gApp.getNostraCategoryItem();

            if (m_CategoryItems.size() > 0) {
                for (int i = 0; i < m_CategoryItems.size(); i++) {
                    menuItemList mi = new menuItemList();
                    mi.setM_strCateID(m_CategoryItems.get(i).strId);
                    // Language setting 1 uses strName as the title and every other value uses
                    // strLocName. The subtitle is always strName, so under setting 1 the title and
                    // subtitle are equal.
                    if( FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                        mi.setM_strTitle(m_CategoryItems.get(i).strLocName);
                    else
                        mi.setM_strTitle(m_CategoryItems.get(i).strName);
                    mi.setM_strSubTitle(m_CategoryItems.get(i).strName);
                    mi.setM_bEnable(true);
                    m_arCateInfo.add(mi);
                }
            }
        } else if (status.equals("error_nostra_result")) {
            // On error only the application-held list is cleared; entries already in m_arCateInfo
            // stay.
            m_gApp.getNostraCategoryItem().clear();
        }

    }

    /**
     * Rebuilds the category list from scratch. m_nRouteComm 0 or 1 may request offline IDs, 2
     * always requests with false, and any other value leaves the list empty.
     */
    private void getCateList()
    {
        m_arCateInfo.clear();

        int nRouteComm = FMPApplication.getAppSettingInfo().m_nRouteComm;

        // Although 1 shares this branch, only 0 can set bOffline.
        if (nRouteComm == 0 || nRouteComm == 1) {

            Boolean bOffline = false;

            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 &&
                    AMapUtil.checkNetworkStatus(getActivity(), false) != 0) {
                bOffline = true;
            }
            final ArrayList<DtoCateInfo> arCate = NaviInterface.GetAroundLocalCateID(bOffline);

            for (int i = 0; i < arCate.size(); i++) {
                menuItemList mi = new menuItemList();
                mi.setM_strCateID(arCate.get(i).strId);
                if( FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                    mi.setM_strTitle(arCate.get(i).strLocName);
                else
                    mi.setM_strTitle(arCate.get(i).strName);
                mi.setM_strSubTitle(arCate.get(i).strName);
                mi.setM_bEnable(true);
                m_arCateInfo.add(mi);
            }
        }
        else if (nRouteComm == 2)
        {
            final ArrayList<DtoCateInfo> arCate = NaviInterface.GetAroundLocalCateID(false);

            for (int i = 0; i < arCate.size(); i++) {
                menuItemList mi = new menuItemList();
                mi.setM_strCateID(arCate.get(i).strId);
                if( FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                    mi.setM_strTitle(arCate.get(i).strLocName);
                else
                    mi.setM_strTitle(arCate.get(i).strName);
                mi.setM_strSubTitle(arCate.get(i).strName);
                mi.setM_bEnable(true);
                m_arCateInfo.add(mi);
            }
        }

    }

    /**
     * If the category or setting pager is showing, it is hidden and the main menu pager returns to
     * page 0. If neither is showing, the main menu is removed through the activity, which must be
     * an FMPMainActivity.
     */
    public void onAutoMenuDepthUpdate()
    {
    	if((viewPagerCate != null && viewPagerCate.getVisibility() == View.VISIBLE)
    		|| (viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE)) {
    	    if(viewPagerCate != null && viewPagerCate.getVisibility() == View.VISIBLE)
    		{
    	    	m_BackScrollBar3.setVisibility(View.GONE);
    	        m_BackScrollBar4.setVisibility(View.GONE);
    	        viewPagerCate.setVisibility(View.GONE);
    		}
    	    if(viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE)
    		{
                viewPagerSetting.setVisibility(View.GONE);
                mBtnNextPage.setVisibility(View.GONE);
                mBtnPrevPage.setVisibility(View.GONE);
    		}
    	    	
    	    if(viewPagerMain != null && viewPagerMain.getVisibility() == View.GONE)
        	{
    	        viewPagerMain.setVisibility(View.VISIBLE);

    	        // Rebinding the tab strip starts at the first page, so the first indicator is
    	        // focused and prev is disabled.
    	        viewPagerTab.setViewPager(viewPagerMain);
		        mLastMainPosition = 0;
		        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
		        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
		        mBtnNextPage.setEnabled(true);
		        mBtnPrevPage.setEnabled(false);

                final Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
					public void run() {
						if(getView() != null && getView().isShown() == true)
						{

						}
					}
				}, 10);
        	}
    		
    	    if(FatosBuildConfig.buildSmartTabMode)
    	    {
    	    	viewPagerTab.setVisibility(View.VISIBLE);
    	    }
    	    else
    	    {
    	    	m_layoutTabPage.setVisibility(View.VISIBLE);
    	    }

			// Service types 20 and 33 hide the paging buttons with INVISIBLE, which keeps their
			// layout space, and show both alarm texts instead.
			if (PathPointInfo.m_nServiceType == 20
					|| PathPointInfo.m_nServiceType == 33) {
				mBtnPrevPage.setVisibility(View.INVISIBLE);
				mBtnNextPage.setVisibility(View.INVISIBLE);
				textView_TopAlarm.setVisibility(View.VISIBLE);
				textView_BottomAlarm.setVisibility(View.VISIBLE);

			} else {
    	    	mBtnNextPage.setVisibility(View.VISIBLE);
      	        mBtnPrevPage.setVisibility(View.VISIBLE);
    	    }
            // Category and setting titles are removed only while visible, then the main menu title
            // is restored.
            if( m_layoutTitleSetting.getVisibility() == View.VISIBLE)
    	    	m_layoutTitle.removeView(m_layoutTitleSetting);
            if( m_layoutTitleCate.getVisibility() == View.VISIBLE)
    	    	m_layoutTitle.removeView(m_layoutTitleCate);
            boolean bAdd = true;
            // Scan so the main menu title is added only once; addView on a view that already has a
            // parent throws IllegalStateException.
            for( int i=0; i<m_layoutTitle.getChildCount(); i++ ) {
            	if(m_layoutTitle.getChildAt(i).equals(m_layoutTitleMainMenu))
            		bAdd = false;
            }
            if(bAdd)
        		m_layoutTitle.addView(m_layoutTitleMainMenu);
    	}
    	else
        {
            ((FMPMainActivity)getActivity()).removeMainMenu();
        }
	}
    /**
     * setTmsdgShortCut
     * TMS, DG용 빠른 메뉴 아이콘 및 텍스트 설정하기
     */
    private void setTmsdgShortCut() {

        // The TMSDG auth flag picks the enabled or disabled home icon. The labels below are set
        // either way.
        if (FatosBuildConfig.buildTMSDGAuth) {

            m_img_my_house.setImageResource(R.drawable.m_m_button_b_08_nor);
            m_img_route_house.setImageResource(R.drawable.m_m_button_b_08_nor);

        } else {

            m_img_my_house.setImageResource(R.drawable.m_m_button_b_08_dis);
            m_img_route_house.setImageResource(R.drawable.m_m_button_b_08_dis);

        }

        m_txt_my_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
        m_txt_my_company.setText(getResources().getString(R.string.menu_favorite));
        m_txt_my_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
        m_txt_my_recent.setText(getResources().getString(R.string.fmp_txt_setting));
        m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_route_info));

        m_txt_route_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
        m_txt_route_company.setText(getResources().getString(R.string.menu_favorite));
        m_txt_route_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
        m_txt_route_recent.setText(getResources().getString(R.string.fmp_txt_setting));
        m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_route_info));

    }

    public void updateSDIService(boolean bSdiOn, int nSdiType, int nLinkDist, int nSpeed, int nRangeDist, int nPositionDrawPer, int nLeftThePerCent) {}
    /**
     * Callbacks this menu does not react to are left empty.
     */
    @Override
    public void updateTimeNDist(int nUpdTime, int nUpdDist) {}
    @Override
    public void updateCurSpeed(String strSpeed) {}
    @Override
    public void updateCurDongName(String strDong, String strTruDong) {}
    @Override
    public void enableTBT(boolean bOn, boolean bIsOver) {}
    @Override
    public void updateCompass(int angle) {}
    @Override
    public void updateCurTbt(int forward, int cateType, int cross) {}
    @Override
    public void updateCurTbtCrossName(String strNextName, String strNextName2) {}

    @Override
    public void enableMapMoveMode(boolean bEnable, int orientation) {}

    @Override
    public void doBack() {}

    @Override
    public void closeEvPopup() {

    }

    @Override
    public void updateSoundStatus(int nVolume) {
        // Forwards the new volume as a sound status notification, with -1 as the first value.
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(getContext(), -1, nVolume);
    }

    @Override
    public void onUpdateMapScaleInfo(int iMapScale) {
    }

    @Override
    public void inSafeGuard() {

    }

    @Override
    public void updateMapTouch(float x, float y){}

    @Override
    public void updateMapUpdateStatus(boolean bStatus) {

    }

}
