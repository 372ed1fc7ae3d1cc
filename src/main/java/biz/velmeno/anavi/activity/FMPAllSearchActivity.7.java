package biz.velmeno.anavi.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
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

public class FMPAllSearchActivity extends FMActivity {

    Context m_Context = null;

    public interface OnFatosMapListener {
        void onMapLevelInOut(float nLevel);
        void onCustomZoomInOutEnd(boolean isZoomIn);
        void onMapAnimation(MapAnimation mMapAnimation);
        void onMapDrawPinImg(double dLaty, double dLongX, int nPinType);
    }

    private static InputMethodManager mImm = null;
    CustomProgressDialog m_CustomProgressDialog = null;

    private LinearLayout m_layoutMapFragment;
    private FrameLayout m_layoutMapControl;
    private RelativeLayout m_layoutMapFatosLogo;
    private RelativeLayout m_layoutSortRoot;

    private EditText m_editTxtName;
    ANaviApplication m_gApp = null;
    private fatosInputMethod mCustomKeyboard;

    PathPointInfo m_RoutePathInfo = null;
    private ImageView m_img_map_center;

    private ArrayList<DtoPoiInfo> m_Recent_details;

    private ListView m_ResultListView;
    private searchNameResultAdapter listAdapter;
    private ListView m_RecentListView;
    private searchNameResultAdapter m_recentDataAdapter;

    private ArrayList<DtoPoiInfo> poiSearchList;
    private Handler m_SearchHandler;
    private boolean bW3wSearch;
    private int m_nLastSelPosition;
    private OnFatosMapListener onFatosMapListener;
    private MapAnimation m_MapAnimation;

    private Handler m_ListUpdateHandler;

    private BroadcastReceiver quickMenuFinishReceiver;

    private final Runnable mAllSearch;

    /**
     * Marks nPosition in whichever list is visible, with the result list checked first. -1 goes to
     * the adapter but schedules no scroll.
     */
    private void setSelectedSubMap(final int nPosition) {

        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(nPosition);
                new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The adapter refresh always runs on the UI thread, whichever
                                // thread called this method.
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
            if (nPosition != -1) {
                timerDelayRunForScroll(100, nPosition);
            }
        }
        else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(nPosition);
                new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
            if (nPosition != -1) {
                timerDelayRunForScroll(100, nPosition);
            }
        }
    }

    /**
     * Visibility is checked again when the post runs, so the scroll goes to the list visible after
     * the delay. Any exception drops the scroll silently.
     */
    private void timerDelayRunForScroll(long time, final int nPosition) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(nPosition);
                    }
                    else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(nPosition);
                    }
                } catch (Exception e) {
                    return;
                }

            }
        }, time);
    }

    /**
     * Only the result list is updated, and only while it is shown. A -1 target leaves its
     * selection unchanged.
     */
    private void setSelectedListColor(int nPosFrom, int nPosTo) {
        if (m_ResultListView.isShown()) {
            if (nPosTo != -1) {
                listAdapter.setSelectedItem(nPosTo);
            }
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
        this.onFatosMapListener = onFatosMapListener;
    }

    /**
     * nPosition must be a valid index into poiSearchList, and a listener must be set through
     * setOnFatosMapListener before this runs.
     */
    public void mapMoveLand(int nPosition) {
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;

        int imgNo;

        m_MapAnimation.Reset();

        // A w3w result zooms to 18.5 and uses pin 9. Any other result zooms to 17.2 and uses pin
        // 7.
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            imgNo = 9;
        }
        else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            imgNo = 7;
        }

        m_MapAnimation.setMapWGS84(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, imgNo);
    }

    /**
     * Same as the index form, but it takes coordinates directly and also hides the centre marker.
     */
    private void mapMoveLand(double dGuideX, double dGuideY, int nPosition) {
        m_img_map_center.setVisibility(View.GONE);
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;

        int imgNo;

        m_MapAnimation.Reset();

        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            imgNo = 9;
        }
        else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            imgNo = 7;
        }

        m_MapAnimation.setMapWGS84(dGuideX, dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(dGuideX, dGuideY, imgNo);
    }

    /**
     * The result is truncated, not rounded. For example, 3dp at density 1.5 gives 4.5, which
     * returns 4.
     */
    private int dp2px(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    private void hideKeyBoard() {
        // type 2 selects the system keyboard
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        }
        else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // This throws if quickMenuFinishReceiver was never registered.
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacks(mAllSearch);
        // A null token clears every pending callback and message on the handler, including
        // mAllSearch.
        m_SearchHandler.removeCallbacksAndMessages(null);
        if (m_CustomProgressDialog != null) {
            // The dialog is dismissed so it does not outlive the activity's window.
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

        Log.v("AMAP", "\nMapbox: Height-" + m_layoutMapFragment.getHeight() + ", Width-" + m_layoutMapFragment.getWidth());

    }

    public void showEventKeyboard() {

        // toggleSoftInput flips the current state, so calling this while the system keyboard is
        // shown hides it. mImm must already be set.
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    /**
     * Stores the start, goal and POI details in AMapPositionManager, then builds the route on a
     * background thread.
     */
    private void route(final DtoPoiInfo m_selectItem) {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = 0;

        POIItem m_endPoi = new POIItem();
        m_endPoi.noorLat = "37.497310";
        m_endPoi.noorLon = "127.043202";
        m_endPoi.name = "";

        // A user-chosen start position wins over the current position. Start X is longitude and
        // start Y is latitude.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();

            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();

            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = m_selectItem.strPoiID;
        m_RoutePathInfo.rpFlag = m_selectItem.strRpFlag;
        // If either guide coordinate is exactly 0, both coordinates fall back to the centre point.
        if (m_selectItem.dGuideX != 0 && m_selectItem.dGuideY != 0) {
            m_RoutePathInfo.endX = m_selectItem.dGuideX;
            m_RoutePathInfo.endY = m_selectItem.dGuideY;
        }
        else {
            m_RoutePathInfo.endX = m_selectItem.dCenterX;
            m_RoutePathInfo.endY = m_selectItem.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = m_selectItem.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_selectItem.strAddress);

        m_RoutePathInfo.searchOption = 0;

        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(m_selectItem.strLowerBizName);
        AMapPositionManager.setUpperBizName(m_selectItem.strUpperBizName);
        AMapPositionManager.setTelNo(m_selectItem.strTelNo);
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_selectItem.dCenterX, m_selectItem.dCenterY);

        Thread RouteThread = new Thread() {
            public void run() {
                updateGRouteData();
            }
        };

        RouteThread.start();
    }

    /**
     * Formats the code before the localized text. For example, code 5 gives "[5] " followed by the
     * message for the current language.
     */
    final String getRouteErrorMsg(int nErr) {
        String retMsg;
        String errMsg;

        int nLanguageIndex = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;

        errMsg = NativeNavi.nativeRouteErrorCodeString(nErr, nLanguageIndex);
        retMsg = String.format("[%d] %s", nErr, errMsg);

        return retMsg;
    }

    /**
     * Guidance is paused and simulation stopped before the summary opens, so the new route does
     * not run alongside the old one.
     */
    final void updateGRouteData() {

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
            m_CustomProgressDialog.dismiss();

        NativeNavi.nativePauseRouteGuidance();

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        // These totals are reset so the summary treats this as a fresh route.
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;

        FMBaseActivity.m_uTickReRoute = 0;

        Intent summaryIntent = null;
        Intent intent_ = new Intent();
        intent_.setAction("GO_SUMMARY_FRAGMENT");
        // Setting the package limits delivery of this broadcast to receivers in this app.
        intent_.setPackage(FMPAllSearchActivity.this.getPackageName());
        switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;

            case 1:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;

            // Option 2 only broadcasts and opens no activity. Any unknown option falls back to the
            // Vol2 summary.
            case 2:
                sendBroadcast(intent_);
                break;

            default:
                summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
        }

        // This activity finishes on every path.
        if (summaryIntent != null) {
            summaryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivityForResult(summaryIntent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

            finish();

        }
        else {
            finish();
        }
    }

    private void updateMapViewStatus() {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * The visibility change is queued on the UI thread before the map mode and the base class are
     * updated.
     */
    @Override
    public void onMapReady() {
        updateMapViewStatus();
        updateMapMode(0);
        super.onMapReady();
    }

    /**
     * Reads the destination stored in AMapPositionManager, so it only reflects a goal that has
     * already been set, for example by route().
     */
    final void AddRecentData() {
        DtoPoiInfo m_selectItem = new DtoPoiInfo();

        m_selectItem.setPlusCount();
        m_selectItem.dCenterX = AMapPositionManager.getCenterDestLatY();
        m_selectItem.dCenterY = AMapPositionManager.getCenterDestLongX();

        m_selectItem.dGuideX = AMapPositionManager.getDestLongX();
        m_selectItem.dGuideY = AMapPositionManager.getDestLatY();

        m_selectItem.strName = AMapPositionManager.getGoalName();
        m_selectItem.strPoiID = AMapPositionManager.getPoiID();
        m_selectItem.strRpFlag = AMapPositionManager.getRpFlag();
        m_selectItem.strLowerBizName = AMapPositionManager.getLowerBizName();
        m_selectItem.strUpperBizName = AMapPositionManager.getUpperBizName();
        m_selectItem.strTelNo = AMapPositionManager.getTelNo();
        m_selectItem.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, m_selectItem);
    }

    private void deleteRecent(final int position) {

        // Runs only while the recent list is shown and the centre marker is hidden.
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

            // The removal runs after 200 ms and the default sub-map after 300 ms, so the map moves
            // to the new first entry after the deletion.
            updateDeleteMapList(200, position);
            showDefaultSubMap();
        }
        else if (m_img_map_center.isShown()) {
            return;
        }
    }

    /**
     * Returns true when the item was registered. It returns false when the item was removed, or
     * when no list applies.
     */
    private boolean addFavorite(int pos) {

        if (m_RecentListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {

            // A return of 1 is reported as a removal, and any other value as a registration.
            if (m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(pos)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));

                return false;
            }
            else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

                return true;
            }
        }
        else if (m_img_map_center.isShown()) {
            return false;
        }
        else if (m_ResultListView.getVisibility() == View.VISIBLE && !m_img_map_center.isShown()) {

            if (m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(pos)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));

                return false;
            }
            else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

                return true;
            }
        }

        return false;
    }

    /**
     * The delay is 300 ms. An empty list leaves the map where it is.
     */
    private void showDefaultSubMap() {
        // new Handler() binds to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                }
                else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);
                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }
            }

        }, 300);

    }

    /**
     * The removal is saved at once. An out-of-range position is swallowed by the catch, and
     * nothing changes.
     */
    private void updateDeleteMapList(long time, final int position) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (m_RecentListView.isShown()) {
                        String tempName = m_Recent_details.get(position).strName;
                        m_Recent_details.remove(position);

                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();

                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();

                        // Once the last entry is gone, the list is hidden and the sort layout is
                        // shown.
                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        updateRecentSortInfo();
                    }
                } catch (Exception e) {
                }

            }
        }, time);
    }

    @Override
    public void onUpdateMapMode(int nMode) {
        // -1 clears the selection without scrolling.
        setSelectedSubMap(-1);
        updateMapMode(nMode);

        runOnUiThread(new Runnable() {
            public void run() {
                // While the centre marker is shown, deleteRecent and addFavorite do nothing.
                m_img_map_center.setVisibility(View.VISIBLE);
            }
        });
    }
}
