package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {

	private static Context m_Context;
    private ANaviApplication m_gApp;

	private SpotsDialog m_PorgressDlg;

    private Route m_routeApi = null;

    ArrayList<String> arDessert = new ArrayList<String>();
    ArrayList<String> arRecentSearchName = new ArrayList<String>(); // Recent search name list
    ArrayAdapter<String> AdapterRecentSearchName;

	private EditText editText;
	private FrameLayout m_MainLayout;
	ListView m_ListPoiSearchSuggest;

    private int m_nLastSelPosition = -1;

    private RouteCenter m_httpRpUtil;
    private PathPointInfo m_RoutePathInfo;

    /**
     * Holds the activity only weakly, so a queued route reply does not keep a finished activity
     * alive; replies that arrive after it is collected are dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<AMapNewQuickSearchActivity> mActivity;

        HttpResultHandler(AMapNewQuickSearchActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapNewQuickSearchActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Builds the route request for a searched POI, mirrors it into AMapPositionManager, then asks
     * for the path. A successful reply also records the goal in the recents list.
     */
    private void route(POIItem itemDetail)
    {
        String startName = null;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0; // 일반경로 요청

        POIItem item = new POIItem();
        item.noorLat = "37.497310";
        item.noorLon = "127.043202";
        item.name = "";

        // A chosen start POI takes priority over the current GPS position.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            startName = m_gApp.getPoiStartPos().getStartPosName();
            m_RoutePathInfo.startName = startName;
            AMapPositionManager.setStartName(startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            startName = item.getPOIName();
            m_RoutePathInfo.startName = startName;
            AMapPositionManager.setStartName(startName);
        }

        m_RoutePathInfo.id = itemDetail.id;
        m_RoutePathInfo.rpFlag = itemDetail.rpFlag;

        // The front coordinates are preferred as the route end point when the POI has them; the
        // POI's own coordinates still go to setRoutePosition below.
        if (itemDetail.IsExistFrontXY()) {
            m_RoutePathInfo.endX = itemDetail.getFrontLongitudeX();
            m_RoutePathInfo.endY = itemDetail.getFrontLatitudeY();
        } else {
            m_RoutePathInfo.endX = itemDetail.getLongitudeX();
            m_RoutePathInfo.endY = itemDetail.getLatitudeY();
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));

        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = itemDetail.getPOIName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(itemDetail.getPOIAddress());
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(itemDetail.lowerBizName);
        AMapPositionManager.setUpperBizName(itemDetail.upperBizName);
        AMapPositionManager.setTelNo(itemDetail.telNo);

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                itemDetail.getLatitudeY(), itemDetail.getLongitudeX());

		// The worker thread only posts back to the UI thread, so findPathData and its callbacks
		// run on the UI thread.
		new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {}

								@Override
								public void onRouteData(ByteArrayOutputStream baos, boolean RouteRequestFlg) {
									Log.d("params", baos.toString());

									// NativeAPI내 공통변수 저장(시작/끝 X,Y 등의 좌표정보)
									m_gApp.setRouteData(baos, RouteRequestFlg);
									// setRouteData must come first, because updateGRouteData opens
									// the summary screen that reads that route data.
									updateGRouteData();

									// 최근경로 내역 저장
									AddRecentData();
								}

								@Override
								public void onErrorCode(int errorCode) {
									// Only error code 1 shows a message and closes the progress
									// dialog; other codes are ignored here.
									if( errorCode == 1 ) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
										if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
											m_PorgressDlg.dismiss();
										}
									}
								}
							});
						}
					});
				} catch (Exception e) { }
			}
		}.start();
    }

	private void SaveLastRouteData()
	{
		poiDataItemDetailList item = new poiDataItemDetailList();
		double dGoalPosY = AMapPositionManager.getDestLatY();
		double dGoalPosX = AMapPositionManager.getDestLongX();

		String strGoalPosX = "" + dGoalPosX;
		String strGoalPosY = "" + dGoalPosY;

		item.setPlusCount();
		item.setCoordX(strGoalPosX);
		item.setCoordY(strGoalPosY);
		item.setGoalPosName(AMapPositionManager.getGoalName());
		item.setAddrName(AMapPositionManager.getGoalAddrName());

		item.setLowerBizName(AMapPositionManager.getLowerBizName());
		item.setUpperBizName(AMapPositionManager.getUpperBizName());
		item.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.saveLastRouteInfo(m_Context, item);
	}

	/**
	 * The centre coordinates are stored as the main coordinates and the routed end point as the
	 * front coordinates. The recent-item route() reads the front pair back as its end point.
	 */
	private void AddRecentData()
	{
		poiDataItemDetailList item = new poiDataItemDetailList();
		double dGoalPosY = AMapPositionManager.getDestLatY();
		double dGoalPosX = AMapPositionManager.getDestLongX();
		double dCenterGoalPosY = AMapPositionManager.getCenterDestLatY();
		double dCenterGoalPosX = AMapPositionManager.getCenterDestLongX();

		String strGoalPosX = "" + dGoalPosX;
		String strGoalPosY = "" + dGoalPosY;
		String strCenterGoalPosX = "" + dCenterGoalPosX;
		String strCenterGoalPosY = "" + dCenterGoalPosY;

		item.setPlusCount();
		item.setPoiID(AMapPositionManager.getPoiID());
		item.setRpFlag(AMapPositionManager.getRpFlag());
		item.setCoordX(strCenterGoalPosX);
		item.setCoordY(strCenterGoalPosY);
		item.setFrontCoordX(strGoalPosX);
		item.setFrontCoordY(strGoalPosY);
		item.setGoalPosName(AMapPositionManager.getGoalName());
		item.setAddrName(AMapPositionManager.getGoalAddrName());

		item.setLowerBizName(AMapPositionManager.getLowerBizName());
		item.setUpperBizName(AMapPositionManager.getUpperBizName());
		item.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.addRecents(m_Context, item);
	}

	/**
	 * Does nothing when no route utility is set; each call gets its own result handler.
	 */
	private synchronized void requestRoute(double sLat, double sLon, double dLat, double dLon) {
		if (m_httpRpUtil == null) {
			return;
		}
		m_httpRpUtil.requestRpRoute(new HttpResultHandler(this), sLat, sLon, dLat, dLon, false);
	}

	/**
	 * Same flow as the POI overload, but for a saved list item. This overload does not add the
	 * item to recents again.
	 */
	private void route(poiDataItemDetailList item)
	{
		String startName = null;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0; // 일반경로 요청

		POIItem tempItem = new POIItem();
		tempItem.noorLat = "37.497310";
		tempItem.noorLon = "127.043202";
		tempItem.name = "";

		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			startName = m_gApp.getPoiStartPos().getStartPosName();
			m_RoutePathInfo.startName = startName;
			AMapPositionManager.setStartName(startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			startName = tempItem.getPOIName();
			m_RoutePathInfo.startName = startName;
			AMapPositionManager.setStartName(startName);
		}

		m_RoutePathInfo.id = item.getPoiID();
		m_RoutePathInfo.rpFlag = item.getRpFlag();

		// Front coordinates are used only when both are present. Double.valueOf throws on
		// non-numeric text, and on null main coordinates in the fallback branch.
		if (item.getFrontCoordX() != null && item.getFrontCoordY() != null) {
			m_RoutePathInfo.endX = Double.valueOf(item.getFrontCoordX());
			m_RoutePathInfo.endY = Double.valueOf(item.getFrontCoordY());
		} else {
			m_RoutePathInfo.endX = Double.valueOf(item.getCoordX());
			m_RoutePathInfo.endY = Double.valueOf(item.getCoordY());
		}

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));

		// The goal is stored from the main coordinates, not from the front pair used as the end
		// point.
		AMapPositionManager.setGoalYX(item.getCoordX(), item.getCoordY());
		m_RoutePathInfo.endName = item.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(item.getAddrName());
		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;

		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

		AMapPositionManager.setLowerBizName(item.getLowerBizName());
		AMapPositionManager.setUpperBizName(item.getUpperBizName());
		AMapPositionManager.setTelNo(item.getTelNo());

		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
				m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				Double.valueOf(item.getCoordY()), Double.valueOf(item.getCoordX()));

		new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {}

								@Override
								public void onRouteData(ByteArrayOutputStream baos, boolean RouteRequestFlg) {
									Log.d("params", baos.toString());

									// NativeAPI내 공통변수 저장(시작/끝 X,Y 등의 좌표정보)
									m_gApp.setRouteData(baos, RouteRequestFlg);
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int errorCode) {
									if( errorCode == 1 ) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
										if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
											m_PorgressDlg.dismiss();
										}
									}
								}
							});
						}
					});
				} catch (Exception e) { }
			}
		}.start();
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 matches the startActivityForResult call in updateGRouteData.
		if(requestCode == 5) // routesummary activity 요청
		{
			if(resultCode == 403) // routesum에서 되돌아오는 값
			{
				// The summary result (403, or 999 for re-search) is passed on to this activity's
				// caller. The list state is reset, then the activity closes after a 100 ms delay.
				Intent i = new Intent();
				setResult(403, i);

				setInitListColor();
				setInitListSubMapInfo();
				m_nLastSelPosition = -1;
				Handler dSelectHandler = new Handler();

				Runnable dSelectRunanble = new  Runnable() {
					@Override
					public void run() {
						finish();
					}
				};

				dSelectHandler.postDelayed(dSelectRunanble, 100);
			}
			else if(resultCode == 999) // 경로 재 탐색
			{
				Intent i = new Intent();
				setResult(999, i); // 경로 재탐색 값 표시 999

				setInitListColor();
				setInitListSubMapInfo();

				m_nLastSelPosition = -1;

				Handler dSelectHandler = new Handler();

				Runnable dSelectRunanble = new  Runnable() {
					@Override
					public void run() {
						finish();
					}
				};

				dSelectHandler.postDelayed(dSelectRunanble, 100);
			}
		}
	}

    private void updateGRouteData()
    {

		if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
			m_PorgressDlg.dismiss();
		}

        // Any running simulation is stopped before the new route summary is shown.
        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
		m_nLastSelPosition = -1;

	    ANaviApplication.m_bNewRouteSummary = true;  //경로 요약 정보 제공 활성화

		ANaviApplication.m_bSelectStartRG = false ;
		Intent i = new Intent(m_Context, AMapRouteSummaryActivity.class);
		// Request code 5 routes the summary's result back to onActivityResult.
		startActivityForResult(i,5);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Returns true only when the native call accepts the route; only then is the RG context stored
     * in the application.
     */
    private boolean procRouteResponse(String str) {
        boolean bRet = false;

		int nRpTye = 3;
		// Maps the route source to the native route type: 0→0, 2→2, 3→3 and 4→6. Every other
		// value, including 1, becomes 1, so the initial 3 is always overwritten.
		switch(AMapPositionManager.getRpSource())
		{
			case 0: nRpTye = 0; break;
			case 2: nRpTye = 2; break;
			case 3: nRpTye = 3; break;
			case 4: nRpTye = 6; break;
			default: nRpTye = 1; break;
		}
        try{

			RgDataContext rgContext = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            if(NativeNavi.nativeSetGRoute(
					nRpTye,
            				true,
            			//boolean = On관계 없이 항상 RP관리되는 경로 설정. 여기서는 항상 true임
            				str,
            				rgContext))
            {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                // active routeguide path set. 주행을 위한 Route정보(경로 or free going)가 엔진쪽 데이터에 Set된다.
                m_gApp.setRgData(rgContext);
                bRet = true;
            }
        }
        catch(Exception e)
        {
        	bRet = false;
        }

        return bRet;
    }

    private int dp2px(int dp) {
		// For example, 10 dp at density 2.0 gives 20 px; the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

    /**
     * The message is sent from a new thread; handleMessage runs on the handler's own looper
     * thread.
     */
    private void setHandlerMessage(final int what) {
		Thread thread = new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(what);
				handler.sendMessage(msg);
			}
		};// 새로운 Thread

		thread.start();
	}

    private void searchPOIName(String stpoiName) {
        // An empty name only shows a toast and is not saved.
        if(stpoiName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // 최근 검색어 저장
		m_gApp.addRecentSearchName(m_Context, stpoiName);

        // Lazy load: the stored list is reversed so the newest name comes first, matching the
        // add(0, ...) below.
        if(arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(
                    m_Context, R.layout.list_search_suggest,
                    arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
			if(arRecentSearchName != null) {
				Collections.reverse(arRecentSearchName);
			}
        }

		boolean bFind = false;
		// A name already in the list is not added again and keeps its current position.
		for(int i=0; i<arRecentSearchName.size(); i++)
		{
			if(arRecentSearchName.get(i).equals(stpoiName)) bFind = true;
		}
		if(!bFind) arRecentSearchName.add(0, stpoiName);

        findAllPoi(stpoiName);

        if(AdapterRecentSearchName != null){
            AdapterRecentSearchName.notifyDataSetChanged();
        }
    }

    /**
     * Clears the suggestions and the input field, then makes sure the main layout is visible.
     */
    public void autoComplete() {
        arDessert.clear();
        editText.setText("");

        if (m_MainLayout.getVisibility() == View.VISIBLE) {

        } else {
            m_MainLayout.setVisibility(View.VISIBLE);
        }
        m_MainLayout.setVisibility(View.VISIBLE);
    }

   /**
    * hideKeyBoard : 키보드 숨김
    */
    public void hideKeyBoard(){
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
   }

    public void hideKeyBoard(EditText o_text){
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(o_text.getWindowToken(), 0);
    }
}
