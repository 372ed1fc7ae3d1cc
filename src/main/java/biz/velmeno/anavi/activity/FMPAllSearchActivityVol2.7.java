package biz.velmeno.anavi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

public class FMPAllSearchActivityVol2 extends FMActivity {

    private ListView m_ResultListView;
    private ListView m_RecentListView;
    private EditText m_editTxtName;
    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout m_layoutMapFragment;
    private ArrayList<DtoPoiInfo> poiSearchList;
    Context m_Context = null;
    private RelativeLayout m_layoutSortRoot;
    private ImageView m_img_map_center;
    private ArrayList<DtoPoiInfo> m_Recent_details;
    private searchNameResultAdapter listAdapter;
    CustomProgressDialog m_CustomProgressDialog;
    PathPointInfo m_RoutePathInfo;
    ANaviApplication m_gApp;
    private Handler m_SearchHandler;
    private int m_nLastSelPosition;
    private searchNameResultAdapter m_recentDataAdapter;
    private Handler m_ListUpdateHandler;
    private BroadcastReceiver quickMenuFinishReceiver;
    private SpotsDialog m_SearchPorgressDlg;
    private boolean bW3wSearch;
    private fatosInputMethod mCustomKeyboard;
    private OnFatosMapListener onFatosMapListener;
    private MapAnimation m_MapAnimation;
    private static InputMethodManager mImm;
    private final Runnable mAllSearch;

    public interface OnFatosMapListener {
        public void onMapAnimation(MapAnimation m_MapAnimation);

        public void onMapDrawPinImg(double pX, double pY, int markerType);

        public void onCustomZoomInOutEnd(boolean isEnd);

        public void onMapLevelInOut(float zoomLevel);
    }

    /**
     * The cast truncates, for example 3 dp at density 1.5 is 4.5 px, which becomes 4.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void hideKeyBoard() {

        // Automata type 2 uses the system input method. Every other type uses mCustomKeyboard,
        // which must be non-null here.
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        } else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    public void hideKeyBoard(EditText editText) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Throws if the receiver was never registered, so registration must always happen before
        // this activity can be destroyed.
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacks(mAllSearch);
        // A null token clears every pending callback and message on this handler, so no search
        // result is handled after destroy.
        m_SearchHandler.removeCallbacksAndMessages(null);
        if (m_CustomProgressDialog != null) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            // SHOW_FORCED toggles rather than shows, so a second call while the keyboard is open
            // hides it. mImm must already be set.
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    private void route(DtoPoiInfo detailInfo) {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem testPOI = new POIItem();
        testPOI.noorLat = "37.497310";
        testPOI.noorLon = "127.043202";
        testPOI.name = "";

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = (m_gApp.getPoiStartPos().getDoubleCoordX());
            m_RoutePathInfo.startY = (m_gApp.getPoiStartPos().getDoubleCoordY());
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = detailInfo.strPoiID;
        m_RoutePathInfo.rpFlag = detailInfo.strRpFlag;

        // use the guide point when it is set, otherwise the center point
        if ((detailInfo.dGuideX != 0.0) && (detailInfo.dGuideY != 0.0)) {
            m_RoutePathInfo.endX = detailInfo.dGuideX;
            m_RoutePathInfo.endY = detailInfo.dGuideY;
        } else {
            // Also reached when only one guide coordinate is exactly 0.0, because both must be
            // non-zero to use the guide point.
            m_RoutePathInfo.endX = detailInfo.dCenterX;
            m_RoutePathInfo.endY = detailInfo.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = detailInfo.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(detailInfo.strAddress);

        m_RoutePathInfo.searchOption = 0;

        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(detailInfo.strLowerBizName);
        AMapPositionManager.setUpperBizName(detailInfo.strUpperBizName);
        AMapPositionManager.setTelNo(detailInfo.strTelNo);
        // Argument order is start Y then X, end Y then X, but the last pair is the center as X
        // then Y. Keep this exact order when editing either side.
        AMapPositionManager.setRoutePosition(
                m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                detailInfo.dCenterX, detailInfo.dCenterY
        );


        // Every route field and the AMapPositionManager state above is set before this thread
        // starts, so updateGRouteData reads a complete route.
        new Thread() {
            @Override
            public void run() {
                updateGRouteData();
            }
        }.start();
    }

    /**
     * Formats "[code] text", for example code 5 gives "[5] " followed by the native message in the
     * default language.
     */
    final String getRouteErrorMsg(int nErrorCode) {
        String strMsg = String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode,
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
        return strMsg;
    }

    /**
     * Guidance is paused and simulation stopped before the summary opens, and the total distance
     * and re-route tick are reset so the summary starts from a new route.
     */
    final void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }
        NativeNavi.nativePauseRouteGuidance();

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0L;
        Intent intent = new Intent();
        intent.setAction("GO_SUMMARY_FRAGMENT");
        // Limits the broadcast to receivers inside this app package.
        intent.setPackage(getPackageName());
        Intent intentRouteSummary = null;
        int nRouteSummary = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;
        // Option 0 and 1 open different summary activities. Option 2 only broadcasts
        // GO_SUMMARY_FRAGMENT. Any other value opens nothing and just finishes.
        switch (nRouteSummary) {
            case 0: {
                intentRouteSummary = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            }
            case 1: {
                intentRouteSummary = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            }
            case 2:
                sendBroadcast(intent);
                break;
        }

        // Null for option 2 or an unknown option, so the screen closes with no new activity.
        if (intentRouteSummary == null) {
            finish();
        } else {
            intentRouteSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intentRouteSummary, 1);
            // Must come right after starting the activity, or the slide animation is not applied
            // to that launch.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();
        }
    }

    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        // Only the result list gets a highlight. -1 means no selection and is skipped.
        if (m_ResultListView.isShown() && nNewPosition != -1) {
            listAdapter.setSelectedItem(nNewPosition);
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
        this.onFatosMapListener = onFatosMapListener;
    }

    public void mapMoveLand(int position) {
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();

        // Custom zoom for w3w
        int nMarkerType;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            nMarkerType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            nMarkerType = 7;
        }

        // Uses only the guide point, unlike route(), which falls back to the center. The position
        // must be a valid index into poiSearchList.
        m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, 3);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
            onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkerType);
        }
    }

    /**
     * Takes coordinates directly so it serves both the recent and the result list. It also hides
     * the center pin image.
     */
    private void mapMoveLand(double nGuidX, double nGuidY, int position) {
        m_img_map_center.setVisibility(View.GONE);
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();

        // Custom zoom for w3w
        int nMarkerType;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            nMarkerType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            nMarkerType = 7;
        }

        m_MapAnimation.setMapWGS84(nGuidX, nGuidY, 3);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
            onFatosMapListener.onMapDrawPinImg(nGuidX, nGuidY, nMarkerType);
        }
    }


    /**
     * The result list wins when both lists are shown. Exceptions from scrolling are dropped.
     */
    private void timerDelayRunForScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    } else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                }
            }
        }, timer);
    }

    @Override
    public void onMapReady() {
        updateMapViewStatus();
        super.onMapReady();
    }

    /**
     * Builds the entry from the destination already stored in AMapPositionManager, so it must run
     * after route() has set the goal.
     */
    final void AddRecentData() {
        DtoPoiInfo mDetailPoiInfo = new DtoPoiInfo();

        mDetailPoiInfo.setPlusCount();
        mDetailPoiInfo.dCenterX = AMapPositionManager.getCenterDestLatY();
        mDetailPoiInfo.dCenterY = AMapPositionManager.getCenterDestLongX();
        mDetailPoiInfo.dGuideX = AMapPositionManager.getDestLongX();
        mDetailPoiInfo.dGuideY = AMapPositionManager.getDestLatY();

        mDetailPoiInfo.strName = AMapPositionManager.getGoalName();
        mDetailPoiInfo.strPoiID = AMapPositionManager.getPoiID();
        mDetailPoiInfo.strRpFlag = AMapPositionManager.getRpFlag();

        mDetailPoiInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        mDetailPoiInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        mDetailPoiInfo.strTelNo = AMapPositionManager.getTelNo();
        mDetailPoiInfo.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, mDetailPoiInfo);

    }

    /**
     * Only acts when the recent list is showing and the center pin is hidden. The entry is removed
     * after 200 ms and the default sub map moves after 300 ms, so the map lands on whatever is
     * first once the removal is done.
     */
    private void deleteRecent(final int nPosition) {
        if (m_RecentListView.isShown() && !m_img_map_center.isShown()) {
            setSelectedSubMap(0);
            m_nLastSelPosition = 0;

            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            m_recentDataAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
            updateDeleteMapList(200, nPosition);
            showDefaultSubMap();
        } else if (m_img_map_center.isShown()) {
        }

    }

    /**
     * A return code of 1 means the entry was toggled off, so this shows "removed" and returns
     * false. Any other code counts as registered and returns true. The recent list is checked
     * before the result list, and nothing happens while the center pin is showing.
     */
    private boolean addFavorite(int position) {
        if (m_RecentListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {
            int nReturnCode = m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(position));
            if (nReturnCode == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;

            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if (m_img_map_center.isShown()) {
            return false;
        } else if (m_ResultListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {
            int returnCode = m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(position));
            if (returnCode == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }

        }
        return false;
    }


    /**
     * Runs 300 ms later on the UI thread. The recent list wins when both are shown, and an empty
     * list leaves the map as is.
     */
    private void showDefaultSubMap() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);
                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }

            }
        }, 300);
    }

    /**
     * The name is read before removal. The list is saved after removal so the stored recents match
     * what is shown. Once the list is empty, it is hidden and the sort layout is shown. An
     * out-of-range position is swallowed by the catch.
     */
    private void updateDeleteMapList(long timer, final int position) {
        Handler immediateUpdateHandler = new Handler();
        immediateUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_RecentListView.isShown()) {
                        String poiName = m_Recent_details.get(position).strName;
                        m_Recent_details.remove(position);
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();
                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        updateRecentSortInfo();
                    }
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    /**
     * Posts to the UI thread, hiding the logo layout and showing the map layout. onMapReady calls
     * this before super.
     */
    private void updateMapViewStatus() {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * The message must carry a non-null "result" string. Error results clear that provider's
     * cached search data. Only the nostra branches dismiss m_CustomProgressDialog. Any unmatched
     * value is shown raw after "Search failed".
     */
    private void handleMessage(Message msg) {
        String strResult = msg.getData().getString("result");
        ArrayList<DtoPoiInfo> subStrList = new ArrayList<DtoPoiInfo>();

        if (strResult.equals("success_google_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (strResult.equals("success_nostra_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }

        } else if (strResult.equals("error_nostra_result")) {
            m_gApp.getPoiSearchDataNostra().clear();
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (strResult.equals("success_infoseed_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

        } else if (strResult.equals("success_naver_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("timeout_result")) {
            Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("fail_map_result")) {
            Toast.makeText(getApplicationContext(), strResult, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (strResult.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Search failed " + strResult, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        }
    }

}
