package biz.velmeno.anavi.menu.fragment;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMBaseRGFragment;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;
import java.util.Locale;

/**
 * Main menu fragment that switches its bottom bar between normal and route modes and draws the
 * page indicator for whichever pager is showing. It also receives route callbacks from the host
 * activity.
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener {
	private FMPApplication m_gApp;
	
	/**
	 * The first onResume skips updateViewPage; only later resumes re-apply the language and
	 * refresh the labels.
	 */
	private boolean m_bFirst =true;
	private FatosMapAnimation mMapAni = null;
	
	private ImageView m_BackScrollBar1 = null;
	private ImageView m_BackScrollBar2 = null;
	private ImageView m_BackScrollBar3 = null;
	private ImageView m_BackScrollBar4 = null;
	
	private Button mBtnNextPage = null;
	private Button mBtnPrevPage = null;
	
	private LinearLayout m_layoutCenterView = null;

	/**
	 * Static, so every instance shares it. It is reloaded on each resume after the first.
	 */
	private static String[] MAIN_CATE_NAME_LIST;

	private RelativeLayout m_layoutMain = null;
	private LinearLayout m_layoutTitle = null;
	private LinearLayout m_layoutCenter = null;
	private LinearLayout m_layoutBottom = null;
	private TextView m_txtTitleMenu = null;
	private TextView m_txtTitleCate = null;
	private TextView m_txtTitleSetting = null;
	private RelativeLayout m_layoutTitleCate = null;
	private RelativeLayout m_layoutTitleSetting = null;
	private FrameLayout m_layoutTitleMainMenu = null;

	private LinearLayout m_layoutGoFirst = null;
	private ImageView 	 m_imgGoFirst = null;
	private TextView     m_txtGoFirst = null;

	private LinearLayout m_layoutSettingGoFirst = null;
	private LinearLayout m_layoutSettingGoMenu = null;
	
	private ImageView 	 m_imgSettingGoFirst = null;
	private TextView     m_txtSettingGoFirst = null;
	private TextView     m_txtSettingGoMenu = null;

	private LinearLayout m_layoutCateGoFirst = null;
	private LinearLayout m_layoutCateGoMenu = null;
	private ImageView 	 m_imgCateGoFirst = null;
	private TextView     m_txtCateGoFirst = null;
	private TextView     m_txtCateGoMenu = null;
	
	private LinearLayout m_layoutNormalBottomMenu = null;
	private LinearLayout m_layoutRouteBottomMenu = null;
	private LinearLayout m_layout_my_house = null;
	private LinearLayout m_layout_my_company = null;
	private LinearLayout m_layout_my_favorite = null;
	private LinearLayout m_layout_my_recent = null;
	private ImageView m_img_my_house = null;
	private ImageView m_img_my_company = null;
	private ImageView m_img_my_favorite = null;
	private ImageView m_img_my_recent = null;
	private TextView m_txt_my_house = null;
	private TextView m_txt_my_company = null;
	private TextView m_txt_my_favorite = null;
	private TextView m_txt_my_recent = null;

	private LinearLayout fmp_layout_route1 = null;
	private LinearLayout m_layout_routecancel = null;
	private LinearLayout m_layout_reroute = null;
	private LinearLayout m_layout_bypass_reroute = null;
	private LinearLayout m_layout_route_recent = null;
	private LinearLayout m_layout_route_house = null;
	private LinearLayout m_layout_route_company = null;
	private LinearLayout m_layout_route_favorite = null;
	private FrameLayout m_layoutScrollBar = null;
	
	private ImageView fmp_img_route1 = null;
	private ImageView m_img_routecancel = null;
	private ImageView m_img_reroute = null;
	private ImageView m_img_bypass_reroute = null;
	private ImageView m_img_route_house = null;
	private ImageView m_img_route_company = null;
	private ImageView m_img_route_favorite = null;
	private ImageView m_img_route_recent = null;
	private TextView fmp_txt_route1 = null;
	private TextView m_txt_routecancel = null;
	private TextView m_txt_reroute = null;
	private TextView m_txt_bypass_reroute = null;
	private TextView m_txt_route_house = null;
	private TextView m_txt_route_company = null;
	private TextView m_txt_route_favorite = null;
	private TextView m_txt_route_recent = null;
	
	private ViewPager viewPagerCate = null;
	private ViewPager viewPagerSetting = null;
	
	/**
	 * The last page seen on each pager; updateUIStatus reads only the one for the visible pager.
	 */
	private int mLastMainPosition = 0;
	private int mLastCatePosition = 0;
	private int mLastSettingPosition = 0;
	
	@Override
	public void onResume() {
		super.onResume();

		// Bar visibility and the indicator are refreshed on every resume, including the first.
		updateUIStatus();		
				
		if (false == m_bFirst)
		{
			updateViewPage();
		}else{
			m_bFirst = false;
		}
	}

	/**
	 * Applies the stored language everywhere before relabelling: route info, native navigation,
	 * app locale, both resource sets and TTS. The resources must be updated before the getString
	 * calls below, or the labels keep the old language. The language index must be within
	 * LOCALE_NAME_LIST, or the array access throws.
	 */
	private void updateViewPage()
	{
		ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;
		Locale locale = new Locale(FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage]);
		NaviInterface.SetLanguage(FMPApplication.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(),FMPApplication.getRoutePathInfo().m_nServiceType);
		m_gApp.setFatosLocale(locale);
		Configuration config   = new Configuration();
		config.locale = locale ;
		// Both the application and base context resources are updated, so later getResources()
		// calls in this fragment resolve strings in the new locale.
		getActivity().getApplicationContext().getResources().updateConfiguration(config, null);
		getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		TTSEngine.getInstance().setLocale(locale);
		MAIN_CATE_NAME_LIST	= getResources().getStringArray(R.array.menu_cate_part1);

		m_txtTitleMenu.setText(getResources().getString(R.string.fmp_txt_go_menu_upper));
		m_txtTitleCate.setText(getResources().getString(R.string.fmp_txt_cate));
		m_txtTitleSetting.setText(getResources().getString(R.string.fmp_txt_setting));
		m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
		m_txtSettingGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
		m_txtSettingGoMenu.setText(getResources().getString(R.string.fmp_txt_go_menu));
		m_txtCateGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
		m_txtCateGoMenu.setText(getResources().getString(R.string.fmp_txt_go_menu));

		// For service type 20 each bottom slot shows a different label: house, company, favorite
		// and recent show the shortcut menu, favorite, recent and setting. The route-cancel slot
		// shows route info.
		if(PathPointInfo.m_nServiceType == 20) {
			m_txt_my_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
			m_txt_my_company.setText(getResources().getString(R.string.menu_favorite));
			m_txt_my_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
			m_txt_my_recent.setText(getResources().getString(R.string.fmp_txt_setting));

			m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_route_info));	
			m_txt_route_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
			m_txt_route_company.setText(getResources().getString(R.string.menu_favorite));
			m_txt_route_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
			m_txt_route_recent.setText(getResources().getString(R.string.fmp_txt_setting));

		} else {
			m_txt_my_house.setText(getResources().getString(R.string.fmp_txt_my_house));
			m_txt_my_company.setText(getResources().getString(R.string.fmp_txt_my_company));
			m_txt_my_favorite.setText(getResources().getString(R.string.menu_favorite));
			m_txt_my_recent.setText(getResources().getString(R.string.fmp_txt_my_recent));
			m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_routecancel));		
			m_txt_route_house.setText(getResources().getString(R.string.fmp_txt_my_house));
			m_txt_route_company.setText(getResources().getString(R.string.fmp_txt_my_company));
			m_txt_route_favorite.setText(getResources().getString(R.string.menu_favorite));
			m_txt_route_recent.setText(getResources().getString(R.string.fmp_txt_my_recent));
		}
		m_txt_reroute.setText(getResources().getString(R.string.fmp_txt_reroute));
	}

	@Override
	public void updateUIStatus(){
		// An active route always shows the route bar. With no route, service type 33 hides both
		// bars.
		boolean isRoute = NativeNavi.nativeIsRoute();
		if(isRoute){
			m_layoutNormalBottomMenu.setVisibility(View.GONE);
			m_layoutRouteBottomMenu.setVisibility(View.VISIBLE);
		}else{
			if (PathPointInfo.m_nServiceType == 33){
				m_layoutNormalBottomMenu.setVisibility(View.GONE);
				m_layoutRouteBottomMenu.setVisibility(View.GONE);
			} else {
				m_layoutNormalBottomMenu.setVisibility(View.VISIBLE);
				m_layoutRouteBottomMenu.setVisibility(View.GONE);
			}
		}
		
		// The page position follows the visible pager, with the category pager checked first. If
		// neither is visible, the main position is used.
		int lastPosition = mLastMainPosition;
		if (viewPagerCate.getVisibility() == View.VISIBLE) {
			lastPosition = mLastCatePosition;
		} else if (viewPagerSetting.getVisibility() == View.VISIBLE) {
			lastPosition = mLastSettingPosition;			
		}
		
		// this service type pages the category view over four pages instead of two
		if (viewPagerCate.getVisibility() == View.VISIBLE && PathPointInfo.m_nServiceType == 48) {
			m_BackScrollBar3.setVisibility(View.VISIBLE);
			m_BackScrollBar4.setVisibility(View.VISIBLE);		

			// Positions 0 to 2 are matched exactly. Any other value, including anything above 3,
			// highlights the fourth dot and disables Next.
			if (lastPosition == 0)
			{
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);	
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(false);
			} else if (lastPosition == 1) {
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(true);
			} else if (lastPosition == 2) {
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(true);
			} else {
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_foc);
				mBtnNextPage.setEnabled(false);
				mBtnPrevPage.setEnabled(true);
			}
		} else {
			// Any position other than 0 is drawn as the second page, so Prev is disabled only at 0
			// and Next only away from it.
			if (lastPosition == 0)
			{
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(false);
			}else{
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
				mBtnNextPage.setEnabled(false);
				mBtnPrevPage.setEnabled(true);
			}
		}
	}

	/**
	 * Cancels regardless of the cancel argument. It resets the reroute tick to 0, stops simulation
	 * and empties both position lists.
	 */
	@Override
	public void updateRouteCancel(boolean cancel)
	{
		FMBaseActivity.m_uTickReRoute = 0L;
		NativeNavi.nativeCancelRoute();
		m_gApp.setSimulateMode(false);
		m_gApp.getM_PosList().clear();
		m_gApp.getM_PosListTemp().clear();
	}
	
	@Override
	public void updateStringLink(SERVICE_LINK curLink,int gpsHeading, String strLinkKey, String url)
	{
		// The cross name updates only when the link, its voice node and its waypoint are all
		// present. strLinkKey and url are passed through without checks.
		if(curLink != null && curLink.voiceNode != null && curLink.wpGP != null && curLink.voiceNode != null) {
			this.updateCurTbtCrossName(strLinkKey,url);
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException if the receiver is not registered with
	 * this activity, so this must run once per registration.
	 */
	private void CloseNavi() {
		this.getActivity().unregisterReceiver(menuManagerReceiver);
	}
	
	/**
	 * The receiver is unregistered before the view references are dropped. Any callback that
	 * reaches these fields after this point sees null. System.gc() is only a request to the
	 * runtime.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CloseNavi();
		mMapAni = null;

		m_layoutGoFirst = null;
		m_imgGoFirst = null;
		m_txtGoFirst = null;

		m_layoutSettingGoFirst = null;
		m_layoutSettingGoMenu = null;
		m_imgSettingGoFirst = null;
		m_txtSettingGoFirst = null;
		m_txtSettingGoMenu = null;

		m_layoutCateGoFirst = null;
		m_layoutCateGoMenu = null;
		m_imgCateGoFirst = null;
		m_txtCateGoFirst = null;
		m_txtCateGoMenu = null;

		m_layoutNormalBottomMenu = null;
		m_layoutRouteBottomMenu = null;
		m_layout_my_house = null;
		m_layout_my_company = null;
		m_layout_my_favorite = null;
		m_layout_my_recent = null;
		
		m_img_my_house = null;
		m_img_my_company = null;
		m_img_my_favorite = null;
		m_img_my_recent = null;
		m_txt_my_house = null;
		m_txt_my_company = null;
		m_txt_my_favorite = null;
		m_txt_my_recent = null;

		fmp_layout_route1 = null;
		m_layout_routecancel = null;
		m_layout_reroute = null;
		m_layout_bypass_reroute = null;
		m_layout_route_house = null;
		m_layout_route_company = null;
		m_layout_route_favorite = null;
		m_layout_route_recent = null;
		
		fmp_img_route1 = null;
		m_img_routecancel = null;
		m_img_reroute = null;
		m_img_bypass_reroute = null;
		m_img_route_house = null;
		m_img_route_company = null;
		m_img_route_favorite = null;
		m_img_route_recent = null;
		fmp_txt_route1 = null;
		m_txt_routecancel = null;
		m_txt_reroute = null;
		m_txt_bypass_reroute = null;
		m_txt_route_house = null;
		m_txt_route_company = null;
		m_txt_route_favorite = null;
		m_txt_route_recent = null;
		

		m_BackScrollBar1 = null;
		m_BackScrollBar2 = null;
		m_BackScrollBar3 = null;
		m_BackScrollBar4 = null;
		
		m_layoutCenterView = null;
		m_layoutScrollBar = null;
		
		m_layoutTitleMainMenu = null;
		m_layoutTitleSetting = null;
		m_layoutTitleCate = null;
		m_layoutMain = null;
		m_layoutTitle = null;
		m_layoutCenter = null;
		m_layoutBottom = null;
        System.gc();
	}

}
