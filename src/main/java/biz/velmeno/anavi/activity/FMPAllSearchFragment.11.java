package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.RecentSearchAdapter;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
	private static Fragment m_Fragment;
	Context m_Context = null;
	
	Handler m_Handler ;
	private EditText userInput;
	private fatosInputMethod mCustomKeyboard;
	private EditText m_editTxtName;
	private EditText m_editBunji1;
	private EditText m_editBunji2;
	private FrameLayout m_layoutMapControl;
	private RelativeLayout m_layoutMapFatosLogo;
	private LinearLayout m_layoutMapFragment;
	private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
	private ListView m_RecentListView;
	private ListView m_FavoriteListView;
	private searchNameResultAdapter listAdapter;
	private cateNameResultAdapter listAdapter_cate;
	private RecentSearchAdapter m_recentDataAdapter;
	private favoriteListAdapter m_favoriteDataAdapter;
	private ArrayList<DtoPoiInfo> poiSearchList;
	private ArrayList<DtoPoiDistInfo> poiSearchList_cate;
	private double search_position[] = {126.8959, 37.4828};
	 ANaviApplication m_gApp;
	private boolean bAddr;
	private boolean bFavorite = false;
	private Handler m_SearchHandler;
	private int m_nLastSelPosition;
	CustomProgressDialog m_CustomProgressDialog;

	PathPointInfo m_RoutePathInfo;
	LinearLayout m_layoutRoute;
	private ImageView m_imgRoute;
	private TextView m_txtRoute;
	private TextView m_txtMore;
	static DtoPoiInfo m_PoiItemTemp;
	static DtoPoiDistInfo m_PoiDistInfoTemp;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private View mView;
	private final Runnable mAllSearch;

	final void routeForCate(DtoPoiDistInfo poiDistInfo) {
		m_PoiDistInfoTemp = poiDistInfo;
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;
		POIItem item = new POIItem();
		item.noorLat = "37.497310";
		item.noorLon = "127.043202";
		item.name = "";
		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
		}
		m_RoutePathInfo.id = poiDistInfo.strPoiID;
		m_RoutePathInfo.rpFlag = poiDistInfo.strRpFlag;
		// Service types 48/49 inside the Korea area start from a fixed position
		if ((PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
				&& AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(),
				AMapPositionManager.getCurrentLonX())) {
			m_RoutePathInfo.startX = 100.55552;
			m_RoutePathInfo.startY = 13.771316;
		}
		// Falls back to the centre point when either guide coordinate is exactly 0.0, so a POI
		// without a guide point still gets a goal.
		if (poiDistInfo.dGuideX != 0.0 && poiDistInfo.dGuideY != 0.0) {
			m_RoutePathInfo.endX = poiDistInfo.dGuideX;
			m_RoutePathInfo.endY = poiDistInfo.dGuideY;
		} else {
			m_RoutePathInfo.endX = poiDistInfo.dCenterX;
			m_RoutePathInfo.endY = poiDistInfo.dCenterY;
		}
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),
				Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = poiDistInfo.strName;
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(poiDistInfo.strAddress);
		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());
		// Clearing these keeps AddRecentData from storing business names left over from an earlier
		// route.
		AMapPositionManager.setLowerBizName("");
		AMapPositionManager.setUpperBizName("");
		AMapPositionManager.setTelNo(poiDistInfo.strTelNo);
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
				m_RoutePathInfo.endX, poiDistInfo.dCenterX, poiDistInfo.dCenterY);
		// The special option is 1 only when the previous route request left error code 0. The code
		// is then reset to -1, so the next request gets 0 unless something sets it to 0 again.
		if (FMPApplication.m_nRoute_Error_Code == 0) {
			m_RoutePathInfo.m_nSpecialOption = 1;
		} else {
			m_RoutePathInfo.m_nSpecialOption = 0;
		}
		FMPApplication.m_nRoute_Error_Code = -1;
		// The setters above must run before this thread starts, because AddRecentData rebuilds the
		// recent entry by reading them back from AMapPositionManager.
		new Thread() {
			@Override
			public void run() {
				AddRecentData();
				updateGRouteData();
			}
		}.start();
	}

	public void route(DtoPoiInfo poiInfo) {
		m_PoiItemTemp = poiInfo;
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;
		POIItem item = new POIItem();
		item.noorLat = "37.497310";
		item.noorLon = "127.043202";
		item.name = "";
		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = getString(R.string.fmp_txt_current_location);
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}
		// Service types 48/49 inside the Korea area start from a fixed position
		if ((PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
				&& AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(),
				AMapPositionManager.getCurrentLonX())) {
			m_RoutePathInfo.startX = 100.55552;
			m_RoutePathInfo.startY = 13.771316;
		}
		m_RoutePathInfo.id = poiInfo.strPoiID;
		m_RoutePathInfo.rpFlag = poiInfo.strRpFlag;
		// Falls back to the centre point when either guide coordinate is exactly 0.0, so a POI
		// without a guide point still gets a goal.
		if (poiInfo.dGuideX != 0.0 && poiInfo.dGuideY != 0.0) {
			m_RoutePathInfo.endX = poiInfo.dGuideX;
			m_RoutePathInfo.endY = poiInfo.dGuideY;
		} else {
			m_RoutePathInfo.endX = poiInfo.dCenterX;
			m_RoutePathInfo.endY = poiInfo.dCenterY;
		}
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),
				Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = poiInfo.strName;
		// In address search the goal is labelled with the address instead of the POI name.
		if (bAddr) {
			m_RoutePathInfo.endName = poiInfo.strAddress;
		}
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(poiInfo.strAddress);
		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());
		AMapPositionManager.setLowerBizName(poiInfo.strLowerBizName);
		AMapPositionManager.setUpperBizName(poiInfo.strUpperBizName);
		AMapPositionManager.setTelNo(poiInfo.strTelNo);
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
				m_RoutePathInfo.endX, poiInfo.dCenterX, poiInfo.dCenterY);
		// The special option is 1 only when the previous route request left error code 0. The code
		// is then reset to -1, so the next request gets 0 unless something sets it to 0 again.
		if (FMPApplication.m_nRoute_Error_Code == 0) {
			m_RoutePathInfo.m_nSpecialOption = 1;
		} else {
			m_RoutePathInfo.m_nSpecialOption = 0;
		}
		FMPApplication.m_nRoute_Error_Code = -1;
		// The setters above must run before this thread starts, because AddRecentData rebuilds the
		// recent entry by reading them back from AMapPositionManager, not from poiInfo.
		new Thread() {
			@Override
			public void run() {
				AddRecentData();
				updateGRouteData();
			}
		}.start();
	}

	/**
	 * Only the time-control and critical-link codes get the native text in the default language;
	 * every other code gets the generic failure string. Either way the result reads "[code]
	 * message".
	 */
	final String getRouteErrorMsg(int nErrorCode) {
		if (nErrorCode != FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL && nErrorCode != FMPApplication.ERR_RP_RESTRICTION_CRITICAL_LINK) {
			return String.format("[%d] %s", Integer.valueOf(nErrorCode), getResources().getString(R.string.route_failed_error));
		}
		return String.format("[%d] %s", Integer.valueOf(nErrorCode),
				NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
	}

	/**
	 * Guidance is paused and simulation stopped before the summary opens, and the route totals and
	 * reroute tick are reset so the summary starts from a new route.
	 */
	final void updateGRouteData() {
		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		ANaviApplication.m_nTotalRouteDist = 0;
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0;
		
		Intent intentSummary = new Intent();
		intentSummary.setAction("GO_SUMMARY_FRAGMENT");
		intentSummary.setPackage( m_Context.getPackageName() );
		Intent _intent = null;
		// Option 0 and 1 open a summary activity with request code 1. Option 2 only sends a
		// broadcast limited to this package, and only when FMPMainActivity.m_bCallStop is false.
		// Any other value opens nothing.
		switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
		case 1:
			_intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
			break;
		case 2:
			if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
				m_CustomProgressDialog.dismiss();
			FMPMainActivity mainActivity = (FMPMainActivity)getActivity();
			if (FMPMainActivity.m_bCallStop == false)
				m_gApp.sendBroadcast(intentSummary);
			break;
		case 0:
			_intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
			break;
		default:
			break;
		}
		
		if (_intent != null) {
			_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivityForResult(_intent, 1);
		}
	}

	/**
	 * Reads the hint that showAndHide sets on the shared static fragment, not on this instance.
	 */
	public boolean isShowing() {
		return m_Fragment.getUserVisibleHint();
	}

	public void showAndHide(boolean show) {
		if (show) {
			// Copies the activity's search position on every show, so searches use where the main
			// screen currently is.
			search_position[0] = ((FMPMainActivity)getActivity()).search_position[0];
			search_position[1] = ((FMPMainActivity)getActivity()).search_position[1];
			
			// The custom keyboard is created once and reused on later shows.
			if (mCustomKeyboard == null)
				mCustomKeyboard = new fatosInputMethod((Activity)m_Context, mView);
			mView.setVisibility(View.VISIBLE);
			setDirBtnAlpha();

			setMapMode();
			double[] destPos_X = new double[2];
			double[] destPos_Y = new double[2];
			// The native call fills the arrays Y first, then X; only index 0 of each is used for
			// the map move.
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, destPos_Y, destPos_X);
			updateMapMode(0);

			mapMoveLand(destPos_Y[0], destPos_X[0]);
			
			if (m_layout_submenu1 != null && m_layout_submenu1.getVisibility() == View.GONE) {
				m_layout_submenu1.setVisibility(View.VISIBLE);
				m_layout_submenu2.setVisibility(View.GONE);
			}
			
			// Sort info is refreshed only for name search, not for address search.
			if (!bAddr)
				updateSortInfo();

			m_gApp.setMainMapDrawLine(false);
			m_gApp.setMainMapOptionW3W(false, false, true, false, false);
			m_gApp.setTbtShowAndHide(false);
		} else {
			mView.setVisibility(View.GONE);
			hideKeyBoard();
			
			//CustomProgressDialog
			if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
				((FMPMainActivity)m_Context).setDiaglog(m_CustomProgressDialog);
			}
			
			//hide keyboard
			if (userInput != null)
				hideKeyBoard(userInput);
			if (m_editBunji1 != null)
				hideKeyBoard(m_editBunji1);
			if (m_editBunji2 != null)
				hideKeyBoard(m_editBunji2);
			// Drops any pending search runnable and all queued messages, so a search posted before
			// hiding does not run once hidden.
			if (m_SearchHandler != null) {
				m_SearchHandler.removeCallbacks(mAllSearch);
				m_SearchHandler.removeCallbacksAndMessages(null);
			}
			
			//라우팅 버튼 enable 처리.
			if(m_layoutRoute != null && !m_layoutRoute.isEnabled()){
				// Re-enabling is posted rather than done inline, so it runs on a later pass of
				// m_Handler's queue.
				m_Handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_layoutRoute.setEnabled(true);
					}
				}, 0);
			}
			
			//free
			try {
				if (poiSearchList != null)
					poiSearchList.clear();
				if (poiSearchList_cate != null)
					poiSearchList_cate.clear();
				if (listAdapter_cate != null)
					listAdapter_cate.notifyDataSetChanged();
				if (listAdapter != null)
					listAdapter.notifyDataSetChanged();

				m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
				m_txtRoute.setText(getResources().getString(R.string.fmp_txt_route));
				m_txtMore.setText(getResources().getString(R.string.fmp_txt_more));
				m_editTxtName.setText("");
			} catch (Exception e) {
				
			}
		}
		// Set last so isShowing reflects the new state only after the show or hide work is done.
		m_Fragment.setUserVisibleHint(show);
	}
	
	private void updateMapViewStatus() {
		// Posted to the main looper so onMapReady can be called from any thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				m_layoutMapFatosLogo.setVisibility(View.GONE);
				m_layoutMapControl.setVisibility(View.VISIBLE);
				m_layoutMapFragment.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void onMapReady() {
		updateMapViewStatus();
	}

	/**
	 * Builds the recent entry from the goal state held in AMapPositionManager, so it reflects
	 * whatever the last route call stored there.
	 */
	final void AddRecentData() {
		DtoPoiInfo poiItemTemp = new DtoPoiInfo();
		
		poiItemTemp.setPlusCount();
		poiItemTemp.dCenterX = AMapPositionManager.getCenterDestLatY();
		poiItemTemp.dCenterY = AMapPositionManager.getCenterDestLongX();
		poiItemTemp.dGuideX = AMapPositionManager.getDestLongX();
		poiItemTemp.dGuideY = AMapPositionManager.getDestLatY();
		poiItemTemp.strName = AMapPositionManager.getGoalName();
		poiItemTemp.strPoiID = AMapPositionManager.getPoiID();
		poiItemTemp.strRpFlag = AMapPositionManager.getRpFlag();
		poiItemTemp.strLowerBizName = AMapPositionManager.getLowerBizName();
		poiItemTemp.strUpperBizName = AMapPositionManager.getUpperBizName();
		poiItemTemp.strTelNo = AMapPositionManager.getTelNo();
		poiItemTemp.strAddress = AMapPositionManager.getGoalAddrName();
		
		m_gApp.addRecentsforAuto(m_Context, poiItemTemp);
	}

	private void deleteRecent(final int nSelPos) {

		if(bFavorite){
			//Favorite 선택시
			if (m_FavoriteListView.isShown() && !getVisibleCenterImage()) {
				// The selection is reset to 0 before the list is updated, so it never points past
				// a removed row.
				setSelectedSubMap(0);
				m_nLastSelPosition = 0;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_favoriteDataAdapter != null)
							m_favoriteDataAdapter.notifyDataSetChanged();
					}
				});

				updateDeleteMapList(200, nSelPos);
				showDefaultSubMap();
			}
		}else{
			//Recent 선택시
			if (m_RecentListView.isShown() && !getVisibleCenterImage()) {
				setSelectedSubMap(0);
				m_nLastSelPosition = 0;

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (m_recentDataAdapter != null)
							m_recentDataAdapter.notifyDataSetChanged();
					}
				});

				updateDeleteMapList(200, nSelPos);
				showDefaultSubMap();
			} else if (getVisibleCenterImage()) {
			}
		}
	}

}
