package biz.velmeno.anavi.menu.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.activity.FMPAddrSearch_MAPITActivity;
import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.velmeno.anavi.activity.FMPBluetoothActivity;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.activity.FMPW3WSearchActivity;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.TrptTMSDGActivity;
import biz.velmeno.anavi.truck.truck_SettingDriveInfoActivity;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMBaseRGFragment;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Main menu fragment that maps each menu position to a screen, a broadcast or an in-place pager
 * swap. It guards each action with service type, network, DB and route checks.
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener{

	private ViewPager viewPagerMain = null;
	private ViewPager viewPagerCate = null;
	private ViewPager viewPagerSetting = null;
	private SmartTabLayout viewPagerTab = null;

	private LinearLayout m_layoutTitle = null;
	private FrameLayout m_layoutTitleMainMenu = null;
	private RelativeLayout m_layoutTitleCate = null;
	private RelativeLayout m_layoutTitleSetting = null;
	private LinearLayout m_layoutTabPage = null;

	private ImageView m_BackScrollBar1 = null;
	private ImageView m_BackScrollBar2 = null;
	private ImageView m_BackScrollBar3 = null;
	private ImageView m_BackScrollBar4 = null;
	private Button mBtnPrevPage = null;
	private Button mBtnNextPage = null;

	private FMPApplication m_gApp = null;

	/**
	 * Last page index of the category and settings pagers. It decides which indicator dot is
	 * focused and which arrow is disabled when a pager is shown again.
	 */
	private int mLastCatePosition = 0;
	private int mLastSettingPosition = 0;

	// Handles a main menu item selection and switches the menu pages and title bar accordingly
    public void actionMainMenu(int position)
	{
		// Every selection is ignored while overlap() is true, so no dialog, broadcast or activity
		// start happens.
		if(m_gApp.overlap()){
			return;
		}
		switch (position) {
			case 0:
			{
				// Service type 20 blocks this entry while the last TMSDG plan is running ("start")
				// or paused ("pause"). The dialog asks the user to cancel or finish the plan
				// first. Cases 2 and 12 repeat this same check.
				if(PathPointInfo.m_nServiceType == 20){
					TransPlan trplan = m_gApp.getLastRouteInfoTMSDG(getContext());
					if(trplan != null && (trplan.getOpratCd().equals("start") || trplan.getOpratCd().equals("pause"))){
						new SweetNoAniAlertDialog(getActivity(), 3 )
							.setTitleText("알림")
							.setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
						return;
					}

				}


				// Shared search state is reset before any search screen opens. The W3W branch
				// performs the same four resets in the same order.
				AMapPositionManager.setEmptyGoalEdit();
				ANaviApplication.m_nSelectTab = -1;
				m_gApp.m_bStartPoiPosition = false;
				m_gApp.m_bStartSetMode = false;
				Intent intent = null;

				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("GO_SEARCH_FRAGMENT");
				broadCastIntent.setPackage(m_gApp.getPackageName());

				// onemap builds switch screens by broadcast instead of starting an activity.
				// intent stays null there, so the launch block below is skipped.
				if(FatosBuildConfig.build_onemap){
					m_gApp.sendBroadcast(broadCastIntent);
				}else{
					intent = new Intent(getActivity(), FMPAllSearchActivity.class);
				}

				if(intent != null) {
					intent.putExtra("MAINMENU_FROM", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}
				
			}
			break;
			case 1:
			{
				// W3W search needs the network. It is refused when checkNetworkStatus reports 0 or
				// route comm mode is 2.
				if (AMapUtil.checkNetworkStatus(getActivity(),false) == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title_w3w))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}else {

					AMapPositionManager.setEmptyGoalEdit();
					ANaviApplication.m_nSelectTab = -1;
					m_gApp.m_bStartPoiPosition = false;
					m_gApp.m_bStartSetMode = false;
					Intent intent = null;

					Intent broadCastIntent = new Intent();
					broadCastIntent.setAction("GO_W3WSEARCH_FRAGMENT");
					broadCastIntent.setPackage(m_gApp.getPackageName());

					if (FatosBuildConfig.build_onemap) {
						m_gApp.sendBroadcast(broadCastIntent);
					} else {
						intent = new Intent(getActivity(), FMPW3WSearchActivity.class);
					}

					if (intent != null) {
						intent.putExtra("MAINMENU_FROM", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(intent, 1);
					}
				}
			}
			break;

			case 2:
			{
				if(PathPointInfo.m_nServiceType == 20){
					TransPlan trplan = m_gApp.getLastRouteInfoTMSDG(getContext());
					if(trplan != null && (trplan.getOpratCd().equals("start") || trplan.getOpratCd().equals("pause"))){
						new SweetNoAniAlertDialog(getActivity(), 3 )
								.setTitleText("알림")
								.setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								})
								.show();
						return;
					}
					// For service type 20 with no running or paused plan, this always opens the
					// plain address search and returns. The DB check and the MAPIT choice below
					// are skipped.
					Intent intent = new Intent(getActivity(), FMPAddrSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);

					return;
				}else if(!(FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(getActivity(),false) != 0)){
					if(!NaviInterface.CheckPartDB(2,m_gApp.getFatosAutoStroagePath())){
						new SweetNoAniAlertDialog(getActivity(), 3)
								.setTitleText("DB Error")
								.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								}).show();
						return;
					}
				}

				// Service types 21, 27 and 28 use the MAPIT address search. All others use the
				// standard one.
				if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27) {
					Intent intent = new Intent(getActivity(), FMPAddrSearch_MAPITActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(getActivity(), FMPAddrSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}
					

			}
			break;

			case 3:
			{
				// The category DB check is skipped only for service types 48 and 49 while route
				// comm is 0 and the network is up. Every other combination needs part DB 1 in
				// local storage, or the category page is not opened.
				if(!((PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 48 )
						&& (FMPApplication.getAppSettingInfo().m_nRouteComm == 0
						&& AMapUtil.checkNetworkStatus(getActivity(), false) != 0)) &&
						!NaviInterface.CheckPartDB(1,m_gApp.getFatosAutoStroagePath())){
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText("DB Error")
							.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
					return;
				}


				if(viewPagerMain != null)
				{
					if(viewPagerMain.getVisibility() == View.VISIBLE){
						viewPagerMain.setVisibility(View.GONE);
					}
				}


				if(viewPagerSetting != null)
				{
					if (viewPagerSetting.getVisibility() == View.VISIBLE) {
						viewPagerSetting.setVisibility(View.GONE);
					}
				}

				// Types 48 and 49 use a four-page category pager, so dots 3 and 4 are shown. Other
				// types use two pages and leave those dots as they are, and case 4 hides them
				// again.
				if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){
					if(viewPagerCate != null)
					{
						// The indicator and pager are reset only when the category pager is
						// currently GONE. Choosing the item again while it is visible changes
						// nothing in this block.
						if(viewPagerCate.getVisibility() == View.GONE)
						{
							viewPagerCate.setVisibility(View.VISIBLE);
							viewPagerTab.setViewPager(viewPagerCate);
							m_BackScrollBar3.setVisibility(View.VISIBLE);
							m_BackScrollBar4.setVisibility(View.VISIBLE);
							// mLastCatePosition maps to the focused dot: 0 is first, 1 second, 2
							// third, any other value last. Prev is disabled only on page 0 and
							// Next only on the last page.
							if(mLastCatePosition == 0)
							{
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(false);
							}else if(mLastCatePosition == 1){
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(true);
							}else if(mLastCatePosition == 2){
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(true);
							}else{
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_foc);
								mBtnNextPage.setEnabled(false);
								mBtnPrevPage.setEnabled(true);
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(getView() != null)
										getView().isShown();
								}
							}, 10);
						}
					}
				}else{
					if(viewPagerCate != null)
					{
						if(viewPagerCate.getVisibility() == View.GONE)
						{
							// Only the non-48/49 path notifies the app with CATE_SEARCH before
							// showing the pager. setPackage limits delivery to this app's own
							// receivers.
							Intent broadCastIntent = new Intent();
							broadCastIntent.setAction("CATE_SEARCH");
							broadCastIntent.setPackage(m_gApp.getPackageName());
							getActivity().sendBroadcast(broadCastIntent);
							viewPagerCate.setVisibility(View.VISIBLE);
							viewPagerTab.setViewPager(viewPagerCate);
							// On the two-page pager any non-zero position counts as the second
							// page. For example, 3 left over from a four-page layout focuses dot 2
							// and disables Next.
							if (mLastCatePosition == 0) {
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(false);
							} else {
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
								mBtnNextPage.setEnabled(false);
								mBtnPrevPage.setEnabled(true);
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (getView() != null)
										getView().isShown();
								}
							}, 10);
					}
					}
				}
				if (FatosBuildConfig.buildSmartTabMode)
					viewPagerTab.setVisibility(View.VISIBLE);
				else
					m_layoutTabPage.setVisibility(View.VISIBLE);

				// Types 20 and 33 hide the page arrows with INVISIBLE, which keeps their layout
				// space, rather than GONE.
				if(PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 33) {
					mBtnPrevPage.setVisibility(View.INVISIBLE);
					mBtnNextPage.setVisibility(View.INVISIBLE);
				} else {
					mBtnPrevPage.setVisibility(View.VISIBLE);
					mBtnNextPage.setVisibility(View.VISIBLE);
				}
				// Title views are removed only while VISIBLE. A title that is attached but hidden
				// stays in m_layoutTitle.
				if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleMainMenu);
				}
				if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleSetting);
				}

				// Title 에 cate 화면이미 있는딘 확인
				boolean bFindCate = true;
				for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
					View view = m_layoutTitle.getChildAt(i);
					if (view.equals(m_layoutTitleCate)) {
						bFindCate = false;
					}
				}
				if (bFindCate) {
					m_layoutTitle.addView(m_layoutTitleCate);
				}
			}
			break;

			case 4:
			{
				if(viewPagerMain != null)
				{
					if(viewPagerMain.getVisibility() == View.VISIBLE){
						viewPagerMain.setVisibility(View.GONE);
					}
				}

				if(viewPagerCate != null)
				{
					if(viewPagerCate.getVisibility() == View.VISIBLE)
					{
						// The settings pager uses the two-dot indicator, so dots 3 and 4 from the
						// four-page category layout are hidden here.
						m_BackScrollBar3.setVisibility(View.GONE);
						m_BackScrollBar4.setVisibility(View.GONE);
						viewPagerCate.setVisibility(View.GONE);
					}
				}

				if (viewPagerSetting != null) {
					if (viewPagerSetting.getVisibility() == View.GONE) {

						viewPagerSetting.setVisibility(View.VISIBLE);
						// On the settings page the tab strip becomes INVISIBLE and the arrows
						// GONE. The indicator is still updated from mLastSettingPosition using the
						// same 0 / non-zero rule as the two-page category pager.
						if (FatosBuildConfig.buildSmartTabMode)
							viewPagerTab.setVisibility(View.INVISIBLE);
						else
							m_layoutTabPage.setVisibility(View.INVISIBLE);
						mBtnNextPage.setVisibility(View.GONE);
						mBtnPrevPage.setVisibility(View.GONE);
						viewPagerTab.setViewPager(viewPagerSetting);
						if (mLastSettingPosition == 0) {
							m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
							m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
							mBtnNextPage.setEnabled(true);
							mBtnPrevPage.setEnabled(false);
						} else {
							m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
							m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
							mBtnNextPage.setEnabled(false);
							mBtnPrevPage.setEnabled(true);
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (getView() != null)
									getView().isShown();
							}
						}, 10);

					}
				}

				if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleMainMenu);
				}
				if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleCate);
				}

				// Title 에 setting 화면이미 있는딘 확인
				boolean bFindSetting = true;
				for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
					View view = m_layoutTitle.getChildAt(i);
					if (view.equals(m_layoutTitleSetting)) {
						bFindSetting = false;
					}
				}
				if (bFindSetting) {
					m_layoutTitle.addView(m_layoutTitleSetting);
				}

			}
			break;
			case 5:
			{
				// The route summary needs an active route. Simulation is stopped and guidance
				// paused before any summary screen or broadcast is shown.
				if (NativeNavi.nativeIsRoute()) {
					m_gApp.setSimulateMode(false);
					NativeNavi.nativeStopSimulation();
					NativeNavi.nativePauseRouteGuidance();
					Intent intent = null;
					Intent intentBroadcast = null;
					ANaviApplication.m_bNewRouteSummary = false;

					// Option 0 opens the first summary screen and option 2 only broadcasts
					// GO_ROUTEINFO_FRAGMENT, leaving intent null. Option 1 and any other value
					// open the Vol2 screen.
					switch (FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
						case 0:
							intent = new Intent(getContext(), FMPRouteSummaryActivity.class);
							break;
						case 1:
							intent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
							break;
						case 2:
							intentBroadcast = new Intent();
							intentBroadcast.setAction("GO_ROUTEINFO_FRAGMENT");
							intentBroadcast.setPackage(m_gApp.getPackageName());
							m_gApp.sendBroadcast(intentBroadcast);
							break;
						default:
							intent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
							break;
					}
					if (intent != null) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						// Route summary uses request code 5. Every other screen started from this
						// menu uses 1.
						startActivityForResult(intent, 5);
					}

				} else {

					new SweetNoAniAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_route_summary_title))
						.setContentText(getResources().getString(R.string.fmp_txt_route_summary_contents))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.show();

				}
			}
			break;
			case 6:
			{				
				Intent intent = null;

				Intent broadCastIntentMainMenu = new Intent();
				broadCastIntentMainMenu.setAction("FROM_MAIN_MENU");
				broadCastIntentMainMenu.setPackage(m_gApp.getPackageName());

				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("GO_ROUTEEDIT_FRAGMENT");
				broadcastIntent.setPackage(m_gApp.getPackageName());

				// onemap sends FROM_MAIN_MENU before GO_ROUTEEDIT_FRAGMENT. Keep this order if
				// either send moves.
				if(FatosBuildConfig.build_onemap){
					m_gApp.sendBroadcast(broadCastIntentMainMenu);
					m_gApp.sendBroadcast(broadcastIntent);
				}else{
					intent = new Intent(getActivity(), FMPRouteEdit20Activity.class);
				}

				if(intent != null) {
					intent.putExtra("MAINMENU_FROM", true);
					intent.putExtra("SummaryActivity", "Menufrom");
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}
			}
			break;
			case 7:
			{
				Intent intent = new Intent(getActivity(), FMPBluetoothActivity.class);	
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 1);
			}
			break;
			case 8: //화물설정
			{
				// Cargo settings open only for service types 23, 29, 49 and 50. Any other type
				// leaves this item with no effect.
				switch (PathPointInfo.m_nServiceType) {
					case 23:
					case 29:
					case 49:
					case 50:
						Intent intent = new Intent(getActivity(), truck_SettingDriveInfoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(intent, 1);
						break;
				}
			}
			break;
			case 9:
			{
				if (NativeNavi.nativeIsRoute()) {
					new SweetNoAniAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.string_routeguidance))

						.setContentText(getResources().getString(R.string.string_routeguidance_exit))
						.setCancelText(getResources().getString(R.string.string_no))
						.setConfirmText(getResources().getString(R.string.string_yes))
						.showCancelButton(true)
						.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								// On confirm, updateRouteCancel(true) runs before the dialog is
								// dismissed and before the host activity cancels the route. The
								// cast requires the host to be FMPMainActivity.
								updateRouteCancel(true);
								sweetAlertDialog.dismiss();
								((FMPMainActivity)getActivity()).routeCancelMainMenu();
							}
						})
						.show();

				} else {
					new SweetNoAniAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_route_summary_title))
						.setContentText(getResources().getString(R.string.fmp_txt_route_summary_contents))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.show();
					
				}
			}
			break;
			case 10:
			{
				// Manual reroute is delegated to the host activity, which must be FMPMainActivity,
				// and the toast follows it. Without a route the shared "no route" dialog is shown
				// instead.
				if (NativeNavi.nativeIsRoute()) {
					((FMPMainActivity)getActivity()).manualReRouteMenu();
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
				} else {

					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_route_summary_title))
							.setContentText(getResources().getString(R.string.fmp_txt_route_summary_contents))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();

				}
			}
			break;
			case 11: //tmsdg 트럭화물
			{
				// The TMSDG screens in cases 11 and 12 are reachable only in builds with
				// buildTMSDGAuth. Other builds show the TMSDG dialog.
				if(FatosBuildConfig.buildTMSDGAuth){
					Intent intent = new Intent(getActivity(), TrptTMSDGActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}else{
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
							.setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}

			}
			break;
			case 12:
			{
				if(FatosBuildConfig.buildTMSDGAuth){
					if(PathPointInfo.m_nServiceType ==20){
						TransPlan trplan = m_gApp.getLastRouteInfoTMSDG(getContext());
						if(trplan != null && (trplan.getOpratCd().equals("start") || trplan.getOpratCd().equals("pause"))){
							new SweetNoAniAlertDialog(getActivity(), 3 )
									.setTitleText("알림")
									.setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									})
									.show();
							return;
						}
					}
					Intent intent = new Intent(getActivity(), TmsdgTrptAddActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}else{
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
							.setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}

			}
			break;
		}
	}
}
