package biz.velmeno.anavi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

public class FMPW3WSearchActivity extends FMActivity {
    Context m_Context = null;
    ANaviApplication m_gApp;

    CustomProgressDialog m_CustomProgressDialog;

    private final Runnable mAllSearch;
    private static InputMethodManager mImm;

    private TextView m_txtUILevel;

    private EditText m_editTxtName;

    private LinearLayout m_layoutMapFragment;
    private ImageView m_img_map_center;
    private ImageView m_imgAddfavorite;

    fatosInputMethod mCustomKeyboard;

    private ListView m_ResultListView;
    private ListView m_RecentListView;

    private boolean bW3wSearch;

    private int m_nLastSelPosition;

    private MapAnimation m_MapAnimation;

    private ArrayList<DtoPoiInfo> poiSearchList;

    private ArrayList<DtoPoiInfo> m_Recent_details;

    private Handler m_SearchHandler;
    private Handler m_ListUpdateHandler;

    private int m_nUIViewLevel;

    private searchNameResultAdapter listAdapter;
    private searchNameResultAdapter m_recentDataAdapter;

    PathPointInfo m_RoutePathInfo;

    BroadcastReceiver quickMenuFinishReceiver;

    public interface OnFatosMapListener
    {
        void onMapAnimation(MapAnimation ma);
        void onMapDrawPinImg(double x, double y, int nPinType);
        void onMapLevelInOut(float f);
        void onCustomZoomInOutEnd(boolean b);
    }

    public OnFatosMapListener onFatosMapListener;

    public void updateMapMode(float f) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The zoom is rounded up, then shown minus one. For example, 18.5 rounds to 19 and
                // shows "18", which is the level the level-19 branch below tests for.
                m_nUIViewLevel = (int) Math.ceil(f);
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
                if(m_nUIViewLevel == 19) {
                    if(bW3wSearch) {

                    } else {

                    }
                } else {

                }
            }
        });
    }

    public void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The Handler binds to the calling thread's Looper, so call this from the UI thread. The
     * visible list decides whether position indexes poiSearchList or m_Recent_details. An
     * out-of-range position throws and is caught below, which skips the rest of that run.
     */
    public void updateSubMapList(long lDelay, final int position) {
        final Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        // mapMoveLand reads bW3wSearch to choose zoom and pin type.
                        w3wCheck(poiSearchList.get(position).strName);

                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        // This repeats the sub-map option mapMoveLand just set, so it always
                        // matches bW3wSearch.
                        if(bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        if (m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }

                        // Refreshes the level label 300 ms after the map move starts.
                        Handler handler2 = new Handler();
                        Runnable r2 = new Runnable() {
                            public void run() {
                                updateMapMode(-1);
                            }
                        };
                        handler2.postDelayed(r2, 300);
                    } else if (m_RecentListView.isShown()) {
                        // The worker thread only hops back to the UI thread, so the adapter
                        // refresh runs after the rest of this block.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (m_recentDataAdapter != null) {
                                            m_recentDataAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }).start();
                        w3wCheck(m_Recent_details.get(position).strName);

                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                        // On the recent list an existing favorite also disables the bookmark
                        // button. The result-list branch changes only the icon.
                        if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }

                        Handler handler2 = new Handler();
                        Runnable r2 = new Runnable() {
                            public void run() {
                                updateMapMode(-1);
                            }
                        };
                        handler2.postDelayed(r2, 300);
                    }
                } catch (Exception e) {
                }
            }
        };

        if (handler != null) {
            handler.postDelayed(r, lDelay);
        }
    }

    /**
     * The adapter of the visible list takes the selection. -1 updates the adapter but skips
     * scrolling.
     */
    private void setSelectedSubMap(int position) {
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(position);
            }
            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }
        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(position);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }

            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }
        }
    }

    /**
     * Visibility is checked again when the runnable fires, so the list shown at that moment is the
     * one that scrolls. Exceptions from scrolling are caught.
     */
    public void timerDelayRunForScroll(long lDelay, final int position) {
        Runnable r = new Runnable() {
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
        };

        m_ListUpdateHandler.postDelayed(r, lDelay);
    }

    private void setSelectedListColor(int prevPosition, int position) {
        // Only the result list is marked, and -1 leaves its selection unchanged.
        if (m_ResultListView.isShown() && position != -1) {
            listAdapter.setSelectedItem(position);
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener listener)
    {
        this.onFatosMapListener = listener;
    }

    /**
     * This overload always reads poiSearchList, whatever list is showing. onFatosMapListener must
     * already be set through setOnFatosMapListener.
     */
    public void mapMoveLand(int position) {
        setSelectedListColor(m_nLastSelPosition, position);

        m_nLastSelPosition = position;

        if (m_recentDataAdapter != null) {
            m_recentDataAdapter.setSelectedItem(position);
        }

        m_MapAnimation.Reset();

        int pinType = 0;
        // bW3wSearch picks both zoom and pin type. 18.5 rounds up to level 19 in updateMapMode,
        // and 17.2 rounds up to 18.
        if (bW3wSearch) {
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            pinType = 9;
        } else {
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            pinType = 7;
        }
        m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, pinType);

    }

    /**
     * Works from coordinates rather than an index, so it serves both lists. It also updates the
     * sub-map option from bW3wSearch.
     */
    public void mapMoveLand(double posX, double posY, int position) {
        m_img_map_center.setVisibility(View.GONE);
        setSelectedListColor(m_nLastSelPosition, position);

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (m_recentDataAdapter != null) {
                            m_recentDataAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();

        m_nLastSelPosition = position;

        m_MapAnimation.Reset();

        int pinType = 0;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            pinType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            pinType = 7;
        }
        m_MapAnimation.setMapWGS84(posX, posY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(posX, posY, pinType);
    }

    /**
     * The result is truncated toward zero. For example, 10 dp at density 2.0 gives 20 px, and 3 dp
     * at density 1.5 gives 4 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    public void hideKeyBoard() {
        // Automata type 2 uses the system input method. Every other type uses the in-app keyboard.
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        } else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }

    public void hideKeyBoard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // it must stay registered until now.
        unregisterReceiver(quickMenuFinishReceiver);

        m_SearchHandler.removeCallbacks(mAllSearch);
        // A null token clears every pending callback and message, so no queued search runs after
        // destroy.
        m_SearchHandler.removeCallbacksAndMessages(null);

        if (m_CustomProgressDialog != null) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            // Nulling the dialog here means a later updateGRouteData finds no dialog to dismiss.
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.v("AMAP", "\nMapbox: Height-" + m_layoutMapFragment.getHeight() + ", Width-" + m_layoutMapFragment.getWidth());
    }

    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            // 2 is InputMethodManager.SHOW_FORCED. Toggling hides the keyboard if it is already
            // up, so this only shows it when it is currently hidden.
            mImm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    /**
     * The start is the chosen start POI when m_bStartPoiPosition is set, otherwise the current
     * position. Route state is pushed to AMapPositionManager before the request thread starts.
     */
    private void route(DtoPoiInfo info) {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem item = new POIItem();
        item.noorLat = "37.497310";
        item.noorLon = "127.043202";
        item.name = "";
        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }
        m_RoutePathInfo.id = info.strPoiID;
        m_RoutePathInfo.rpFlag = info.strRpFlag;
        // If either guide coordinate is exactly 0, both fall back to the center point.
        if(info.dGuideX != 0 && info.dGuideY != 0) {
            m_RoutePathInfo.endX = info.dGuideX;
            m_RoutePathInfo.endY = info.dGuideY;
        } else {
            m_RoutePathInfo.endX = info.dCenterX;
            m_RoutePathInfo.endY = info.dCenterY;
        }



        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        // Coordinates are passed as decimal strings from Double.toString.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = info.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(info.strAddress);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // Carries any stored reroute via point into this request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(info.strLowerBizName);
        AMapPositionManager.setUpperBizName(info.strUpperBizName);
        AMapPositionManager.setTelNo(info.strTelNo);

        // This call takes Y before X for the start, end and goal center.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                info.dCenterX, info.dCenterY);

        // request the route off the UI thread
        new Thread() {
            @Override
            public void run() {
                NativeNavi.getRequestRoutePath();
            }
        }.start();
    }

    /**
     * For example, code 12 gives "[12] " followed by the text in the default language.
     */
    final String getRouteErrorMsg(int nErrMsg) {
        return String.format("[%d] %s", nErrMsg,
                NativeNavi.nativeRouteErrorCodeString(nErrMsg, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Guidance and simulation stop and the route totals reset before the summary opens, so the new
     * route starts from zero.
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
        // Zeroing the reroute tick keeps an old reroute time from applying to the new route.
        FMBaseActivity.m_uTickReRoute = 0L;

        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("GO_SUMMARY_FRAGMENT");
        // setPackage limits delivery to receivers inside this app.
        broadCastIntent.setPackage(getPackageName());

        Intent intent = null;

        // Values 0 and 1 open a summary activity with request code 1. Value 2 only broadcasts. Any
        // other value leaves intent null.
        int iState = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;

        switch (iState) {
            case 0:
                // 경로 요약 화면
                intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            case 2:
                sendBroadcast(broadCastIntent);
                break;
        }
        if (intent == null) {
            // Reached for the broadcast case and for unknown option values, so this screen closes
            // without starting anything.
            finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
}
