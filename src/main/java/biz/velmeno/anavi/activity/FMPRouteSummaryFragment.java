/*
 * Shows the route-summary screen for up to four computed routes, with a distance, time and fee
 * card for each, a start, via and destination bar, a turn-by-turn detail list and coloured map
 * route lines, and starts guidance or simulation from there. Broadcasts reach menuManagerReceiver,
 * which makes the view visible and posts mUpdateRouteSummary. That runs showRouteSummaryMapView on
 * a worker thread, which either builds a new route context from the native engine and starts the
 * SUMMARY_ZOOMLEVEL fit loop, or reuses the application's route data and sends SUCCESS_RERG.
 * m_UpdateHandler then fills the cards on the main looper, colours each line by route type, places
 * flags and pins, and starts a 10 second AutoRGStartTimer once GPS is valid; mCheckGpsStatus polls
 * for that each second. Selection state is shared through the application object and through the
 * static m_Fragment's visible hint, which showAndHide sets and isShowing reads.
 */
package biz.velmeno.anavi.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import biz.velmeno.anavi.list.rgFMPServiceItemDetailList;
import biz.velmeno.anavi.list.rgFMPSummaryServiceItemListAdapter;
import biz.velmeno.anavi.tmsdg.TrptTMSDGActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMainMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * FMP Route Summary Fragment
 */

public class FMPRouteSummaryFragment extends Fragment implements FatosMainMapView.OnFatosMapListener {
    /**
     * Log tag passed to Log.d and AMapLog.e in this class.
     */
    public static final String TAG = "AMAP";
    /**
     * Static, so it outlives this instance. newInstance and onCreate set it to the most recently
     * built fragment. showAndHide writes its user-visible hint and isShowing reads it back, so
     * "showing" always refers to that last built instance.
     */
    private static Fragment m_Fragment = null;

    /**
     * Application object, cast from the view's application context in onCreateView. It holds the
     * selected route index, the route data, the position list and the map options, all of which
     * this screen reads and writes.
     */
    private FMPApplication	m_gApp;
    private Context m_Context = null;
    private AnimationDrawable m_AniFrame;

    private View mView = null;
    private ImageView m_imgCounter;
    private TextView m_txtCounter;
    private FrameLayout m_layoutCounter;

    private LinearLayout m_layoutMap;
    private LinearLayout m_layoutGoFirst;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutGoAllSearch;
    private LinearLayout m_layoutSummaryPart1;
    private LinearLayout m_layoutSummaryPart2;
    private LinearLayout m_layoutRoute;
    private LinearLayout m_layoutRouteSimul;
    private LinearLayout m_layoutRouteDetail;
    private ImageView m_imgGoFirst;
    private ImageView m_imgRoute;
    private ImageView m_imgRouteSimul;
    private ImageView m_imgRouteDetail;
    private TextView m_txtGoFirst;
    private TextView m_txtGoMenu;
    private TextView m_txtGoAllSearch;
    private TextView m_txtRoute;
    private TextView m_txtRouteSimul;
    private TextView m_txtRouteDetail;
    private Button m_btnRouteEdit;; // route edit

    private TextView textView_Title; // title route summary
    private LinearLayout fmp_layout_routebuttons; // route button

    /**
     * One-element output array. nativeMapRouteLineFitLevelPosEx fills it with the map level that
     * fits the route lines. The zoom animations in m_UpdateHandler and onClickDetail derive their
     * levels from it.
     */
    private float[]				m_fLevel		= new float[1];
    /**
     * Longitude and latitude of the fitted view centre, filled by the same native fit call. The
     * summary and detail animations move the map back to this point.
     */
    private double[]			m_dCenterXY		= new double[2];
    /**
     * Built in init and reused for every map move; Reset is called before each new animation.
     * onDestroy nulls it, which is why the handlers' callbacks are removed before that point.
     */
    private MapAnimation 		m_MapAnimation = null;
    /**
     * Index of the detail-list entry last shown by showMapGuidePoint; it is only written here.
     */
    private int 				m_nLastSelPosition = -1;

    /**
     * Each array has four slots, allocated in init. Slot i shows the route at index i of the route
     * context, so at most four routes can be displayed.
     */
    private TextView[] 			m_txtTotalDist = null,
            m_txtTotalTime = null,
            m_txtRouteTitle = null,
            m_txtRouteFee = null;

    /**
     * Colour dot beside each card's title. It shows the route-type icon, or a white icon while
     * that card is selected.
     */
    private ImageView[] 		m_imgRouteOptionColor = null;
    private ImageView[] 		m_imgRouteFee = null;
    /**
     * Route type code shown in each slot (1, 2, 4, 8, 16, 32 or 256), starting at 0. It is set by
     * the SUCCESS_RG and SUCCESS_RERG switches and read by updateLayoutRouteOption, the simulation
     * button, startRGService and SaveLastRouteData at the selected index. A type code none of the
     * switches know leaves the earlier value in place.
     */
    private int [] 				m_arSummaryRouteOption = null;
    /**
     * Clickable card containers. Clicking one selects its route index; cards beyond the route
     * count stay INVISIBLE.
     */
    private RelativeLayout[] 	m_layoutRouteOption = null;
    /**
     * Normal distance, time and fee row of each card. updatePreConsumptionInfo swaps it for the EV
     * info row when the oil-info setting is 4.
     */
    private LinearLayout[] 		m_layoutRouteLine = null;
    /**
     * EV reachability row of each card. init hides it and updatePreConsumptionInfo shows it.
     */
    private RelativeLayout[] 	m_layoutEVInfo = null;

    private TextView[] 			m_txtEVReachable = null;
    private ImageView[] 		m_imgEVCar = null;
    private TextView[] 			m_txtEVBattery = null;
    /**
     * True when the screen was opened through GO_ROUTEINFO_FRAGMENT. While it is set, the GPS
     * check and timer paths do not start the automatic guidance countdown.
     */
    private boolean 			bIs_RouteInfo = false;

    /**
     * Panel that mirrors the selected card. updateLayoutRouteOption copies the selected slot's
     * title, time, distance and fee texts and its background into it.
     */
    private LinearLayout 		m_layoutSelectRouteOption = null;
    private TextView 			m_txtSelectTotalDist = null,
            m_txtSelectTotalTime = null,
            m_txtSelectRouteTitle = null,
            m_txtSelectRouteFee = null;
    private ImageView 			m_txtSelectRouteFeeImg = null;

    /**
     * Resource ids per slot. Position i in each id table matches index i in the view arrays that
     * init fills from it, so the tables and the arrays must keep the same order and length of
     * four.
     */
    private int[] m_TotalDistID = {
            R.id.fmp_txt_route_dist_ex_1, R.id.fmp_txt_route_dist_ex_2, R.id.fmp_txt_route_dist_ex_3, R.id.fmp_txt_route_dist_ex_4,
    };
    private int[] m_TotalTimeID = {
            R.id.fmp_txt_route_time_ex_1, R.id.fmp_txt_route_time_ex_2, R.id.fmp_txt_route_time_ex_3, R.id.fmp_txt_route_time_ex_4,
    };
    private int[] m_RouteTitleID = {
            R.id.fmp_txt_route_title_ex_1, R.id.fmp_txt_route_title_ex_2, R.id.fmp_txt_route_title_ex_3, R.id.fmp_txt_route_title_ex_4,
    };
    private int[] m_RouteLine = {
            R.id.fmp_layout_routeline_1, R.id.fmp_layout_routeline_2, R.id.fmp_layout_routeline_3, R.id.fmp_layout_routeline_4,
    };
    private int[] m_RouteOptionColor = {
            R.id.fmp_img_route_title_ex_1, R.id.fmp_img_route_title_ex_2, R.id.fmp_img_route_title_ex_3, R.id.fmp_img_route_title_ex_4,
    };
    private int[] m_RouteOptionFeeImg = {
            R.id.fmp_route_fee_ex_1_detail_img, R.id.fmp_route_fee_ex_2_detail_img, R.id.fmp_route_fee_ex_3_detail_img, R.id.fmp_route_fee_ex_4_detail_img,
    };
    private int[] m_RouteOptionFee = {
            R.id.fmp_txt_route_fee_ex_1, R.id.fmp_txt_route_fee_ex_2, R.id.fmp_txt_route_fee_ex_3, R.id.fmp_txt_route_fee_ex_4,
    };

    // EV mode
    private int[] m_EVInfo = {
            R.id.fmp_layout_ev_info_1, R.id.fmp_layout_ev_info_2, R.id.fmp_layout_ev_info_3, R.id.fmp_layout_ev_info_4,
    };
    private int[] m_EVReachable = {
            R.id.fmp_txt_ev_possible_1, R.id.fmp_txt_ev_possible_2, R.id.fmp_txt_ev_possible_3, R.id.fmp_txt_ev_possible_4,
    };
    private int[] m_EVCar = {
            R.id.fmp_img_ev_possible_1, R.id.fmp_img_ev_possible_2, R.id.fmp_img_ev_possible_3, R.id.fmp_img_ev_possible_4,
    };
    private int[] m_EVBattery = {
            R.id.fmp_txt_ev_battery_1, R.id.fmp_txt_ev_battery_2, R.id.fmp_txt_ev_battery_3, R.id.fmp_txt_ev_battery_4,
    };

    /**
     * Two ints reserved for a screen-centre position; nothing in this class writes or reads them.
     */
    private int[] m_iMapScreenCenter = new int[2];
    /**
     * List of turn-by-turn entries for the selected route. It is shown in the detail part, which
     * onClickDetail toggles.
     */
    public ListView                       routeSummaryList; //next route list for action
    /**
     * Approximate scroll offset in pixels, updated by the list's onScroll listener.
     */
    private int previousDistanceFromFirstCellToTop;

    /**
     * Adapter bound to m_NextTbtList, so changes to that list show after notifyDataSetChanged.
     */
    private rgFMPSummaryServiceItemListAdapter m_NextListAdapter = null;
    /**
     * Backing list of the detail adapter. onClickDetail refills it from GetRpResults, and the
     * route-success handlers clear it. onDestroy sets it to null, so code that runs later returns
     * early on the null checks.
     */
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtList = new ArrayList<rgFMPServiceItemDetailList>();
    private ArrayList<rgFMPServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgFMPServiceItemDetailList>();

    private RelativeLayout m_layoutSummaryCenter;
    private TextView       m_txtStartPos;
    private TextView       m_txtCenterPos;
    private TextView       m_txtEndPos;

    private RelativeLayout m_layoutSummaryCase1;
    private LinearLayout m_layoutSummaryCase2;
    private LinearLayout m_layoutSummaryCase3;
    private LinearLayout m_layoutSummaryCase4;

    // 배터리 잔량 정보
    HashMap<Integer, Double> mPreConsumptions = new HashMap<>();
    private final String BR_SEND_ACTION_BATTERY_INFO = "biz.velmeno.auto.ev.BatteryInfo";
    private final String BR_SEND_ACTION_PRE_CONSUMPTION = "biz.velmeno.auto.ev.PreConsumption";
    /**
     * Static animator that is cancelled on every exit path before guidance starts.
     */
    private static ObjectAnimator colorAnim;
    /**
     * Battery value from the battery-info broadcast, 0 until one arrives. While it is 0 or less,
     * predicted consumption values are held in mPreConsumptions keyed by card index. The
     * battery-info case then compares and applies all of them and clears the map.
     */
    private int                mBatteryInfo = 0;

    /**
     * Posts the progress dialog on the main looper, so displayWaitProgress can be called from the
     * receiver with a delay.
     */
    private Handler             m_ProgressHandler = new Handler(Looper.getMainLooper());
    private CustomProgressDialog m_CustomProgressDialog;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds the
     * fragment. It only posts mUpdateRouteSummary.
     */
    private Handler             m_UpdateRouteSummaryHandler = new Handler();
    private ProgressDialog 		m_AndroidProgressDlg;
    /**
     * Static countdown for the automatic guidance start. Each start path replaces it with a new 10
     * second timer, and the cancel paths stop whichever one is current.
     */
    private static AutoRGStartTimer m_autoRGStartTimer;
    /**
     * Runs showRouteSummaryMapView on a new thread so the native route work stays off the caller's
     * looper. The UI changes it leads to arrive through messages on m_UpdateHandler, which runs on
     * the main looper. Exceptions are logged and the summary is simply not refreshed.
     */
    private final Runnable mUpdateRouteSummary = new Runnable() {

        public void run() {
            try {
                new Thread() {
                    public void run() {
                        try {
                            showRouteSummaryMapView();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, e.toString());
                        }
                    }
                }.start();
            } catch (Exception e) { }
        }
    };

    /**
     * Line colours indexed by route type in the switches: type 1 uses index 0, type 2 index 1,
     * type 4 index 2, types 8 and 256 index 3, type 16 index 4 and type 32 index 5. onMapReady
     * instead paints slots 0 to 3 with the first four entries in slot order.
     */
    private int[] m_routeColor = {
            Color.rgb(222,  37,  37),
            Color.rgb(103,	150, 255),
            Color.rgb(35,  99,  236),
            Color.rgb(21,  181, 36),
            Color.rgb(2,  228, 193),
            Color.rgb(176, 106, 255),
    };

    /**
     * Both arrays are shared scratch buffers. Element 0 is overwritten just before each
     * nativeMapSetRoutelineColor call, so every call must set it again rather than rely on what an
     * earlier call left.
     */
    int[] selectRouteLineColor = new int[2];    // 0 : Route Line Color, 1 : Border Line Color
    int[] nonSelectRouteLineColor = new int[2]; // 0 : Route Line Color, 1 : Border Line Color

    /**
     * Result of the last route fetch. The success handlers fill the cards only when it is true;
     * the reuse path always sets it to true.
     */
    private boolean m_bRouttingSuccess = false;

    /**
     * Screen fraction given to the native fit call, set to 0.65 by 0.48 in
     * showRouteSummaryMapView.
     */
    private float[]		scaleScreen = new float[2];
    /**
     * Route context whose count and route types drive the card loops. It comes from the native
     * engine on a new summary or from the application's rgData on reuse. updateLayoutRouteOption
     * returns early while it is null.
     */
    private RgDataContext m_RgDataContext = null;

    /**
     * Message codes handled by m_UpdateHandler. SUCCESS_RG follows a new route fit, SUCCESS_RERG
     * follows reuse of existing route data, and SUMMARY_ZOOMLEVEL drives the fit retry loop.
     */
    private final int DISMISS_DLG =0; // dismiss progress dialog
    private final int SUCCESS_RG =1;
    private final int SUCCESS_RERG =2;
    private final int SUMMARY_ZOOMLEVEL =3; // fit the map level to the route lines

    /**
     * Reset to 5 in init and before each new summary's fit loop.
     */
    private int SUMMARY_TRY_COUNT = 5; // retries for fitting the summary map level

    /**
     * Scratch buffer for one world coordinate pair, filled by nativeConvWGS84toWorld before each
     * flag placement.
     */
    private int[] nXY = new int[2];
    /**
     * Main-looper handler that applies route results to the UI. Every message arrives on the main
     * thread, so view changes here are allowed even though the triggering work ran on a worker
     * thread.
     */
    private Handler m_UpdateHandler = new Handler(Looper.getMainLooper()){ // general handler for update summary

        public void handleMessage(Message msg){
            switch(msg.what){
                case DISMISS_DLG:
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
                        m_CustomProgressDialog.dismiss();
                    }
                    break;
                // Sent by showRouteSummaryMapView after reusing route data already held by the
                // application. It closes the progress dialog, then starts or stops the countdown
                // depending on GPS and bIs_RouteInfo.
                case SUCCESS_RERG:
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                    {
                        m_CustomProgressDialog.dismiss();
                    }
                    // With a valid GPS fix the counter appears only in summary mode. In route-info
                    // mode it is hidden and the GPS poll removed. Without a fix the counter hides
                    // and mCheckGpsStatus retries after 1000 ms.
                    if(AMapPositionManager.isVaildGPS()){
                        if(bIs_RouteInfo != true){
                            m_layoutCounter.setVisibility(View.VISIBLE);
                            m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
                            m_autoRGStartTimer.start();
                            m_AniFrame.start();
                        }else{
                            m_layoutCounter.setVisibility(View.GONE);
                            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
                            m_AniFrame.stop();
                        }
                    }else{
                        m_layoutCounter.setVisibility(View.GONE);
                        m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
                        m_AniFrame.stop();
                    }
                    m_gApp.setMainMapOption(true, true, false, false);
                    if(m_bRouttingSuccess == true)
                    {
                        m_gApp.setMainMapOption(true, true, false, false);
                        m_gApp.setMapSummaryOption();
                        m_MapAnimation.Reset();

                        // Zooms in by half the fitted level, capped at one level more and at 18.5.
                        // For example, a fitted level of 12 gives 18, which is capped to 13, while
                        // a fitted level of 1.5 gives 2.25 and stays as it is.
                        float fZoomLevel = m_fLevel[0] * 1.5f;
                        if(fZoomLevel - m_fLevel[0] > 1.0f)
                            fZoomLevel = m_fLevel[0] + 1.0f;

                        if(fZoomLevel > 18.5f)
                            fZoomLevel = 18.5f;

                        m_MapAnimation.setLevel(fZoomLevel, m_fLevel[0] + 0.5f, 2);
                        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
                        FMBaseActivity.onFatosMapListener.onMapAnimation(m_MapAnimation);

                        // The detail list is emptied so that a later detail view is rebuilt from
                        // the new route data.
                        if(m_NextTbtList != null && m_NextTbtList.size() > 0)
                            m_NextTbtList.clear();


                        // All four cards are hidden first. The next loop shows only the first
                        // m_nContextCount of them, so leftover cards from a summary with more
                        // routes do not stay visible. The count must not exceed 4, the array
                        // length.
                        for (int i = 0; i < 4; i++) {
                            m_layoutRouteOption[i].setVisibility(View.INVISIBLE);
                        }


                        for (int i = 0; i < m_RgDataContext.m_nContextCount; i++) {
                            m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                            m_layoutRouteOption[i].setVisibility(View.VISIBLE);

                            // Reads distance, time and fee from the application's route data. On
                            // this path m_RgDataContext was set to that same object in
                            // showRouteSummaryMapView.
                            RouteData pRouteData = m_gApp.rgData().m_pContext[i];

                            m_txtTotalDist[i].setText(getTotalRemainDistTitle(pRouteData.nLength));
                            m_txtTotalTime[i].setText(getTotalTimeStr(pRouteData.nTime));
                            // Fee text is the grouped number plus the fee unit string; for
                            // example, nFee 12500 becomes "12,500" followed by the unit. Comma_won
                            // parses the value with Integer.parseInt.
                            m_txtRouteFee[i].setText(String.format("%s%s", Comma_won(pRouteData.nFee+""), getResources().getString(R.string.string_fee_unit_ko)));

                            // Each known type sets the title, the title and time colours, the
                            // icon, the slot's line colour on m_MapHandle and the stored type
                            // code. This SUCCESS_RERG switch uses the "_summary" title strings for
                            // most types, unlike the SUCCESS_RG switch.
                            switch(m_RgDataContext.m_pContext[i].nType){
                                case 1:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type1_summary));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
                                    selectRouteLineColor[0] = m_routeColor[0];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 1;
                                    break;
                                case 2:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type2_summary));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
                                    selectRouteLineColor[0] = m_routeColor[1];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 2;
                                    break;
                                case 4:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type4_summary));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
                                    selectRouteLineColor[0] = m_routeColor[2];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 4;
                                    break;
                                case 8:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 8;
                                    break;
                                case 16:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type3));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
                                    selectRouteLineColor[0] = m_routeColor[4];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 16;
                                    break;
                                case 32:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type6_summary));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
                                    selectRouteLineColor[0] = m_routeColor[5];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 32;
                                    break;
                                case 256: // onemap_route_type5_summary
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type5_summary));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 256;
                                    break;
                            }   //end switch
                        }   // end for
                        // Applies the selection highlight after all slots have their texts,
                        // because updateLayoutRouteOption copies the selected slot's texts into
                        // the selection panel.
                        updateLayoutRouteOption();
                    }

                    // Sets flag names of kind 8 for each intermediate position, indexes 1 to
                    // size-2, on both the main and the route-summary map handles. The first and
                    // last positions are skipped.
                    for(int i=1; i<m_gApp.getM_PosList().size()-1; i++) {
                        NativeNavi.nativeMapSetFlagName(ANaviApplication.m_MapHandle, 8, m_gApp.getM_PosList().get(i).name, i);
                        NativeNavi.nativeMapSetFlagName(ANaviApplication.m_MapRouteSummaryHandle, 8, m_gApp.getM_PosList().get(i).name, i);
                    }

                    // More than two positions means intermediate points exist. Each one without
                    // bPassingPoint gets its flag placed at its converted world coordinate, using
                    // the position's list index as the flag index.
                    if(m_gApp.getM_PosList().size() > 2) {
                        double[] dLon = new double[2];
                        double[] dLat = new double[2];
                        for(int i=1; i<m_gApp.getM_PosList().size()-1; i++) {
                            // 경유지는 노출하지 않음.
                            if (!m_gApp.getM_PosList().get(i).bPassingPoint) {
                                dLon[0] = m_gApp.getM_PosList().get(i).x;
                                dLat[0] = m_gApp.getM_PosList().get(i).y;
                                NativeNavi.nativeConvWGS84toWorld(dLon[0], dLat[0], nXY);
                                NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0] , nXY[1], i);
                                NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0] , nXY[1], i);
                            }
                        }
                    } else {
                        // With no intermediate points, flag indexes 2 to 29 of kind 8 are moved to
                        // world position 0,0. The SUCCESS_RG path clears indexes 0 to 29 instead.
                        for (int i=2; i < 30; i++) {
                            NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                            NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                        }
                    }

                    // Draws pin kind 5 at the selected start and pin kind 6 at the destination.
                    // The list is null only after onDestroy.
                    if(m_NextTbtList != null) {
                        FMBaseActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
                        FMBaseActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);
                    }
                    break;
                // Sent after the fit loop ends, whether it succeeded or ran out of retries. Unlike
                // SUCCESS_RERG, a valid GPS fix in route-info mode leaves the counter as it is.
                case SUCCESS_RG:
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                    {
                        m_CustomProgressDialog.dismiss();
                    }
                    if(AMapPositionManager.isVaildGPS()){
                        if(bIs_RouteInfo != true){
                            m_layoutCounter.setVisibility(View.VISIBLE);
                            m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
                            m_autoRGStartTimer.start();
                            m_AniFrame.start();
                        }
                    }else{
                        m_layoutCounter.setVisibility(View.GONE);
                        m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
                        m_AniFrame.stop();
                    }
                    if(m_bRouttingSuccess == true)
                    {
                        m_gApp.setMainMapOption(true, true, false, false);
                        if (m_bRouttingSuccess == true && m_MapAnimation != null)
                        {
                            // 현재 센터 map 이동
                            m_MapAnimation.Reset();

                            float fZoomLevel = m_fLevel[0] * 1.5f;
                            if(fZoomLevel - m_fLevel[0] > 1.0f)
                                fZoomLevel = m_fLevel[0] + 1.0f;

                            if(fZoomLevel > 18.5f)
                                fZoomLevel = 18.5f;

                            // The map is placed on the fitted centre at once, and the animation
                            // then zooms and moves from there.
                            int[] pWPos = new int[2];
                            m_MapAnimation.Reset();
                            NativeNavi.nativeConvWGS84toWorld(m_dCenterXY[0], m_dCenterXY[1], pWPos);

                            NativeNavi.nativeMapSetPosWGS84(m_gApp.m_MapHandle, m_dCenterXY[0], m_dCenterXY[1]);

                            m_MapAnimation.setLevel(fZoomLevel, m_fLevel[0] + 0.5f, 2);
                            m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
                            FMBaseActivity.onFatosMapListener.onMapAnimation(m_MapAnimation);
                        }

                        if(m_NextTbtList != null && m_NextTbtList.size() > 0)
                            m_NextTbtList.clear();

                        // Hides all four cards so that only the current route count is shown. The
                        // null check guards against cards that were not bound.
                        for (int i = 0; i < 4; i++) {
                            if ((m_layoutRouteOption[i] != null))
                                m_layoutRouteOption[i].setVisibility(View.INVISIBLE);
                        }


                        for (int i = 0; i < m_RgDataContext.m_nContextCount; i++) {
                            m_layoutRouteOption[i].setVisibility(View.VISIBLE);

                            RouteData pRouteData = m_gApp.rgData().m_pContext[i];

                            m_txtTotalDist[i].setText(getTotalRemainDistTitle(pRouteData.nLength));
                            m_txtTotalTime[i].setText(getTotalTimeStr(pRouteData.nTime));
                            m_txtRouteFee[i].setText(String.format("%s%s", Comma_won(pRouteData.nFee+""), getResources().getString(R.string.string_fee_unit_ko)));

                            switch(m_RgDataContext.m_pContext[i].nType){
                                case 1:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type1));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
                                    selectRouteLineColor[0] = m_routeColor[0];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 1;
                                    break;
                                case 2:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type2));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
                                    selectRouteLineColor[0] = m_routeColor[1];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 2;
                                    break;
                                case 4:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type4));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
                                    selectRouteLineColor[0] = m_routeColor[2];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 4;
                                    break;
                                case 8:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 8;
                                    break;
                                case 16:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type3));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
                                    selectRouteLineColor[0] = m_routeColor[4];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 16;
                                    break;
                                case 32:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type6));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
                                    selectRouteLineColor[0] = m_routeColor[5];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 32;
                                    break;
                                case 256:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.onemap_route_type5));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 256;
                                    break;
                            }   //end switch

                            // For service type 20 each route slot requests an EV consumption
                            // prediction, with the slot index as the cast id. The answers come
                            // back through the pre-consumption broadcast case, which uses that id
                            // to pick the card.
                            ANaviApplication.getRoutePathInfo();
                            if(PathPointInfo.m_nServiceType == 20){
                                requestPreConsumption(i, pRouteData);
                            }
                        }   // end for
                        // Runs after the loop so the selection panel copies the texts just set.
                        updateLayoutRouteOption();

                        if(m_gApp.getM_PosList().size() > 2) {
                            double[] dLon = new double[2];
                            double[] dLat = new double[2];
                            for(int i=1; i<m_gApp.getM_PosList().size()-1; i++) {
                                // 경유지는 노출하지 않음.
                                if (!m_gApp.getM_PosList().get(i).bPassingPoint) {

                                    dLon[0] = m_gApp.getM_PosList().get(i).x;
                                    dLat[0] = m_gApp.getM_PosList().get(i).y;
                                    NativeNavi.nativeConvWGS84toWorld(dLon[0], dLat[0], nXY);
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0] , nXY[1], i);
                                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0] , nXY[1], i);
                                }
                            }
                        } else {
                            // Without intermediate points, flag indexes 0 to 29 of kind 8 are
                            // moved to world position 0,0.
                            for (int i=0; i < 30; i++) {
                                NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                                NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                            }
                        }

                        if(m_NextTbtList != null) {
                            FMBaseActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
                            FMBaseActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);
                        }
                    }   //end if routting success
                    break;
                case SUMMARY_ZOOMLEVEL : // fit the map level to the route lines, retrying a few times

                    if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                    {
                        m_CustomProgressDialog.dismiss();
                    }
                    // The fit is posted 1 ms later on m_UpdateHandler, which runs on the main looper,
                    // since handleMessage runs there. Each retry therefore waits behind pending
                    // messages instead of spinning inside handleMessage.
                    m_UpdateHandler.postDelayed(new Runnable()
                    {public void run()
                    {
                        // Returns true when the native engine could fit the route lines into the
                        // scaleScreen fraction, and writes the level and centre into m_fLevel and
                        // m_dCenterXY. Both the success and the give-up paths end by sending
                        // SUCCESS_RG, which reads those outputs.
                        if(NativeNavi.nativeMapRouteLineFitLevelPosEx(m_gApp.m_MapHandle, scaleScreen, m_fLevel, m_dCenterXY, false)) {
                            double[] dXY = new double[2];
                            double[] dXY2 = new double[2];
                            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, dXY, dXY2);
                            // Before SUCCESS_RG the selected line is highlighted and any running
                            // countdown and pending GPS polls are cleared. SUCCESS_RG then decides
                            // afresh whether to start a new countdown.
                            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
                            if(colorAnim != null)
                                colorAnim.cancel();
                            if(m_autoRGStartTimer != null)
                                m_autoRGStartTimer.cancel();
                            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
                            m_CheckGpsHandler.removeCallbacksAndMessages(null);
                            // A tilt of 0 gives a flat view before the summary animation.
                            NativeNavi.nativeMapSetViewTilt(m_gApp.m_MapHandle , 0.0f);
                            m_UpdateHandler.sendEmptyMessage(SUCCESS_RG);
                        }
                        else
                        {
                            // SUMMARY_TRY_COUNT starts at 5 and is reset for each new summary, so
                            // each new summary gets six fit attempts. Failures take it to 4,
                            // 3, 2, 1 and 0. The sixth failure reaches -1 and takes the unfitted
                            // path below.
                            SUMMARY_TRY_COUNT--;
                            if(SUMMARY_TRY_COUNT < 0) { // out of retries, continue without the fitted level
                                // On this path m_fLevel and m_dCenterXY keep whatever values they
                                // held before, so the zoom in SUCCESS_RG uses the last fit or the
                                // initial zeros.
                                updateLayoutRouteOption();
                                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
                                if(colorAnim != null)
                                    colorAnim.cancel();
                                if(m_autoRGStartTimer != null)
                                    m_autoRGStartTimer.cancel();
                                m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
                                m_CheckGpsHandler.removeCallbacksAndMessages(null);
                                m_UpdateHandler.sendEmptyMessage(SUCCESS_RG);
                            }
                            else
                                m_UpdateHandler.sendEmptyMessage(SUMMARY_ZOOMLEVEL);
                        }
                    }}, 1);

                    break;
                default:break;
            }
        }
    };
    /**
     * Main-looper handler used only for the once-a-second GPS poll. Removing all of its callbacks
     * and messages cancels the poll entirely.
     */
    private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());
    /**
     * Removes any queued copy of itself first, so only one poll is ever pending. With a fix it
     * shows the counter and starts a fresh 10 second countdown; without one it schedules itself
     * again after 1000 ms and keeps the counter hidden.
     */
    private final Runnable mCheckGpsStatus = new Runnable() {
        public void run() {
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);
            if(AMapPositionManager.isVaildGPS()){
                m_layoutCounter.setVisibility(View.VISIBLE);
                m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
                m_autoRGStartTimer.start();
                m_AniFrame.start();

            }else{
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);

                m_layoutCounter.setVisibility(View.GONE);
                m_AniFrame.stop();

            }
        }
    };
    /**
     * Fraction of the screen height subtracted from the two-touch centre's vertical position
     * before it is handed to the native map.
     */
    private final float SCREEN_REVISION_FACTOR = 0.025f;
    /**
     * Action of the broadcast that requestPreConsumption sends to ask for a consumption
     * prediction.
     */
    private final String BR_RECV_ACTION_PRE_CONSUMPTION = "com.twobeone.t2c.ev.PRECONSUMPTION";

    /**
     * Single receiver for navigation, EV and service-specific actions. init registers it on the
     * application context with up to two filters, and onDestroy unregisters it. Because it lives
     * on the application context, it keeps receiving while the view is hidden.
     */
    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String sAction = intent.getAction();
            // Intents without an action are ignored, since the switch needs a string.
            if(sAction == null)
                return;
            switch (sAction)
            {
                // Opening a new summary shows the progress dialog after 10 ms. After 500 ms it
                // resets line colours, fills the start and destination bar, clears the
                // manual-reroute and start flags, centres the map and starts the summary refresh.
                case "GO_SUMMARY_FRAGMENT":
                    bIs_RouteInfo = false;
                    if(mView.getVisibility() == View.GONE) {
                        mView.setVisibility(View.VISIBLE);
                    }
                    displayWaitProgress(10);
                    m_UpdateHandler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            onMapReady();
                            setSummaryBar();
                            m_gApp.setManualReroute(false);
                            FMPApplication.m_bSelectStartRG = false;
                            NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, 0.5f, 0.5f); // map 위치는 화면 중앙으로
                            m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 10);
                        }
                    }, 500);

                    break;
                // Route-info mode centres the map at 0.65 of the width instead of 0.5, refreshes
                // the summary and removes the GPS poll and the countdown, so guidance does not
                // start by itself.
                case "GO_ROUTEINFO_FRAGMENT":
                    bIs_RouteInfo = true;
                    if(mView.getVisibility() == View.GONE)
                        mView.setVisibility(View.VISIBLE);
                    onMapReady();
                    setSummaryBar();
                    NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, 0.65f, 0.5f);
                    m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 10);
                    m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
                    m_CheckGpsHandler.removeCallbacksAndMessages(null);
                    if(m_autoRGStartTimer != null)
                        m_autoRGStartTimer.cancel();
                    break;
                // Back to the main map. A new summary tells the main screen to go back and clears
                // the selected-start flag; a reused summary sets that flag. Either way the view is
                // hidden, which restores the single-route line colour.
                case "GO_MAIN_MAP": //summary back to main map
                    if(colorAnim	!= null){
                        colorAnim.cancel();
                    }
                    if(m_gApp.m_bNewRouteSummary == true) {
                        ANaviApplication.m_strTrnspID = "";
                        Intent intentBack = new Intent();
                        intentBack.setAction("MAIN_ROUTESUMMARY_BACK");
                        intentBack.setPackage(m_Context.getPackageName());
                        m_gApp.sendBroadcast(intentBack);
                        m_gApp.m_bSelectStartRG = false;
                    } else {
                        m_gApp.m_bSelectStartRG = true;
                    }
                    showAndHide(false);
                    break;
                // The cast id picks the card and must lie within 0 to 3. For example, a prediction
                // of 35.5 with battery value 40 marks the route as reachable, while 45.0 marks it
                // as needing a charge. Before any battery value has arrived the prediction is
                // stored instead.
                case "biz.velmeno.auto.ev.PreConsumption":
                {
                    int nCustID = intent.getIntExtra("CastID", -1);
                    if(nCustID >= 0 && m_txtEVReachable != null && nCustID < m_txtEVReachable.length){
                        double preConsumption = intent.getDoubleExtra("PreConsumption", 0d);
                        if(mBatteryInfo <= 0) {
                            // keep until the battery info arrives
                            mPreConsumptions.put(nCustID, preConsumption);
                        } else {
                            boolean reachable = preConsumption < mBatteryInfo;
                            updatePreConsumptionInfo(nCustID, preConsumption, reachable);
                        }
                    }

                }
                break;
                // A battery update applies every buffered prediction against the new value, then
                // empties the buffer. Later predictions are compared directly because mBatteryInfo
                // is now above 0.
                case "biz.velmeno.auto.ev.BatteryInfo":
                {
                    mBatteryInfo = intent.getIntExtra("BatteryInfo", 0);
                    Iterator<Integer> iterator = mPreConsumptions.keySet().iterator();
                    while(iterator.hasNext()) {
                        int mapKey = iterator.next();
                        double preConsumption = mPreConsumptions.get(mapKey);
                        boolean reachable = preConsumption < mBatteryInfo;
                        updatePreConsumptionInfo(mapKey, preConsumption, reachable);
                    }
                    mPreConsumptions.clear();

                }
                break;
                case "TMSDG_TRPT_END_ALARM":
                {
                    // Reads the top activity of the most recent task. When TrptTMSDGActivity is
                    // already in front, this screen shows no dialog.
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
                    String sClassName = componentName.getClassName();
                    if (TrptTMSDGActivity.class.getName().equals(sClassName)) {
                        return;
                    }
                    // Error code 0 shows nothing; any other code is turned into message text by
                    // FatosNotiManager.getErrCode.
                    int nErrorCode = intent.getIntExtra("ErrCode", 0);
                    String sMsg = FatosNotiManager.getErrCode(nErrorCode);

                    if(nErrorCode != 0) {
                        Handler mHandler = new Handler();
                        mHandler.post(new Runnable() {
                            public void run() {
                                // error alarm, only while the route summary is the current fragment
                                if (ANaviApplication.current_fragment == 1) {
                                    // Shown only while current_fragment equals 1, the value
                                    // showAndHide(true) sets.
                                    new SweetNoAniAlertDialog(m_Context, 3).setTitleText(getResources().getString(R.string.tmsdg_pretransportation_plan)).
                                            setContentText(sMsg).
                                            setConfirmText(getResources().getString(R.string.string_comfirm)).
                                            showCancelButton(false).
                                            setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog
                                                                            sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            }).show();
                                }
                            }
                        });
                    }
                }
                break;
                case "TMSDG_ROUTE_START":
                    // Starts guidance only when the start request came from this screen's route
                    // button or countdown, which set the kind to 3. Resetting it to -1 first keeps
                    // a repeated broadcast from starting guidance twice.
                    if(ANaviApplication.m_nTrnspStartKind == 3) {
                        ANaviApplication.m_nTrnspStartKind = -1;
                        startRGService();
                    }
                    break;
                case "GO_FROM_ROUTEEDiT":
                    // Returning from route edit resets the four slot colours and rebuilds the
                    // summary on the calling thread rather than through the delayed worker.
                    onMapReady();
                    showRouteSummaryMapView();
                    break;
                default:
                    break;
            }
        }
    };

    public FMPRouteSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment and keeps it as the current one.
     *
     * @return A new instance of fragment FMPRouteSummaryFragment.
     */
    public static FMPRouteSummaryFragment newInstance() {
        // Records the new fragment in the static m_Fragment so showAndHide and isShowing act on
        // it.
        FMPRouteSummaryFragment fragment = new FMPRouteSummaryFragment();
        m_Fragment = fragment;
        return fragment;
    }

    @Override
    public void onUpdateMapTouch(float x, float y) {

    }

    @Override
    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    @Override
    public void onUpdateFirstMapTouch() {

    }

    @Override
    public void onUpdate(FatosMainMapView.TouchInfo pNode) {

    }

    @Override
    public void onUpdateFps(float fps, float level) {

    }

    @Override
    public void onUpdateMapAngle(float fMapAngle) {

    }

    /////////////////////////////////
    // MapView Listener Definition //
    /////////////////////////////////

    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {

    }

    @Override
    public void onUpdateMapMode(int mode) {

    }



    @Override
    public void onUpdateTouchBegin(float x, float y){

    }

    @Override
    public void onUpdateTouchMove(float x, float y){

    }

    @Override
    public void onUpdateTouchEnd(float x, float y){

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bUP) {

    }

    /**
     * Recentres the map on the midpoint of a two-finger gesture. For example, on a 1080 by 1920
     * screen the height becomes 1693 (88.2 percent). A centre at 540, 800 gives a map centre of
     * 0.5 by about 0.4475 after the 0.025 shift. The screen y sent to the native map is 1693 minus
     * 800, which is 893, measured from the bottom.
     */
    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {
        m_gApp.m_bTwoTouchMode = true;
        m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        m_gApp.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;
        m_gApp.m_nScreenHeight = (int) (m_gApp.m_nScreenHeight * 88.2 / 100);
        m_gApp.m_fCenterX = m_gApp.m_nScreenWidth / 2;
        m_gApp.m_fCenterY = m_gApp.m_nScreenHeight / 2;

        float px = x/m_gApp.m_nScreenWidth;
        float py = y/m_gApp.m_nScreenHeight;
        NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, px, py - SCREEN_REVISION_FACTOR);

        x = (int)x;
        y = (int)Math.abs(m_gApp.m_nScreenHeight - y);

        NativeNavi.nativeMapSetPosScreen(m_gApp.m_MapHandle, (int)x, (int)y);
        NativeNavi.nativeMapGetPosWorld(m_gApp.m_MapHandle, m_iMapCurPos);
    }

    /**
     * Filled by nativeMapGetPosWorld with the world position under the gesture centre.
     */
    private int[] m_iMapCurPos = new int[2];

    @Override
    public void onUpdateMapLongTouch(float x, float y) {
    }

    public void	onClickBtnSummaryEdit(View view)
    {
    }

    /**
     * If the fragment was built without newInstance, this call stores a separately built instance
     * in m_Fragment so that field is not null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(m_Fragment == null)
            newInstance();
    }

    /**
     * Picks the layout by service type, 33 getting its own variant. The view and application
     * fields must be set before showAndHide and init, since both use them. The view starts hidden
     * until a broadcast opens it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
		if(PathPointInfo.m_nServiceType == 33) {
			view = inflater.inflate(R.layout.fragment_fmp_routesummary_cits_taxi, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_fmp_routesummary, container, false);
		}


        mView = view;
        m_Context = view.getContext();
        m_gApp = (FMPApplication) m_Context.getApplicationContext();
        showAndHide(false);
        init(view);

        return view;
    }

    /**
     * Switches the screen between shown and hidden and keeps the map in step. Showing marks
     * fragment 1 as current, resets the summary part, highlights the selected route on both map
     * handles, stops any simulation, flattens the view angle and moves the map. Hiding restores
     * the single line colour from settings and cancels the countdown. Both paths then write the
     * visible hint that isShowing reads.
     */
    public void showAndHide(boolean show)
    {
        if (show) {
            mView.setVisibility(View.VISIBLE);
            ANaviApplication.current_fragment = 1;

            initSummaryUI();
            updateLayoutRouteOption();

            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            NativeNavi.nativeMapSelectRouteLine(FMPApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());

            if(m_gApp.IsSimulateMode()) {
                m_gApp.setSimulateMode(false);
                NativeNavi.nativeStopSimulation();
                // Stopping a simulation marks the summary as new, which later changes what the
                // back buttons and the progress dialog do.
                ANaviApplication.m_bNewRouteSummary = true;
            }

            // nativeMapGetPosWGS84 fills both arrays, and the first element of each is passed as
            // the x and y target. A colour flag of -1 means no pin is drawn.
            double dXY[] = new double[2];
            double dWGS84[] = new double[2];
            NativeNavi.nativeMapSetViewAngle(FMPApplication.m_MapHandle, 0.0f);
            NativeNavi.nativeMapGetPosWGS84(FMPApplication.m_MapHandle, dXY, dWGS84);
            mapMoveLand(dXY[0], dWGS84[0],-1);
            m_gApp.setMapSummaryOptionForMainMap(false);
        } else {
            // When no route is active, automatic guidance is started and slot 0 on the main handle
            // is given the first route colour before the settings colour below replaces it.
            if(!NativeNavi.nativeIsRoute()) {
                NativeNavi.nativeStartAndoGuidance();
                selectRouteLineColor[0] = m_routeColor[0];
                NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);
            }
            // Outside the summary only slot 0 is used. Its selected and unselected lines both take
            // the user's route colour with a black border.
            selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            nonSelectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            NativeNavi.nativeMapSetRoutelineColor(FMPApplication.m_MapHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);

            mView.setVisibility(View.GONE);
            if(m_autoRGStartTimer != null)
                m_autoRGStartTimer.cancel();
            m_gApp.setMapSummaryOptionForMainMap(true);
        }
        Fragment fragment = m_Fragment;
        if (fragment != null) {
            fragment.setUserVisibleHint(show);
        }
    }

    /**
     * Answers from the static fragment's user-visible hint, and false when no fragment has been
     * built. The countdown's onFinish and onPause use it as their "on screen" test.
     */
    public boolean isShowing() {
        Fragment fragment = m_Fragment;
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }

    /**
     * Sets everything up once per view. It registers the receiver, allocates the four-slot arrays
     * before the lookup loop fills them, binds views and click and touch listeners, and finally
     * pauses route guidance and sets the main map options. The selected-start and manual-reroute
     * flags are cleared at the end.
     */
    private void init(View view)
    {
        m_txtGoFirst = view.findViewById(R.id.fmp_txt_go_firstmap);
        textView_Title = view.findViewById(R.id.textView_Title);// title route summary

        fmp_layout_routebuttons = view.findViewById(R.id.fmp_layout_routebuttons);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("GO_FROM_ROUTEEDiT");
        iFilter.addAction("GO_MAIN_MAP");
        iFilter.addAction("GO_SUMMARY_FRAGMENT");
        iFilter.addAction("GO_ROUTEINFO_FRAGMENT");
        iFilter.addAction("GO_ROUTE");

        IntentFilter iEVFilter = new IntentFilter();
        // EV actions are added only when the oil-info setting is 4.
        if(FMPApplication.getAppSettingInfo().m_nOilInfo == 4){
            iEVFilter.addAction(BR_SEND_ACTION_PRE_CONSUMPTION);
            iEVFilter.addAction(BR_SEND_ACTION_BATTERY_INFO);
        }

        // Service type 20 adds the end-alarm and route-start actions to the app-internal filter.
        if(PathPointInfo.m_nServiceType == 20) {
            iFilter.addAction("TMSDG_TRPT_END_ALARM");
            iFilter.addAction("TMSDG_ROUTE_START");
        }

        // From API 33 on, a receiver flag is required. Navigation actions are not exported, while
        // the EV filter is registered exported, so broadcasts from other apps can reach the EV
        // cases. The EV filter is skipped when it has no actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            m_gApp.registerReceiver(menuManagerReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
            if (iEVFilter.countActions() > 0)
                m_gApp.registerReceiver(menuManagerReceiver, iEVFilter, Context.RECEIVER_EXPORTED);
        } else {
            m_gApp.registerReceiver(menuManagerReceiver, iFilter);
            if (iEVFilter.countActions() > 0)
                m_gApp.registerReceiver(menuManagerReceiver, iEVFilter);
        }
        // Gives the first summary's fit loop its full set of retries.
        SUMMARY_TRY_COUNT = 5;

        m_MapAnimation = new MapAnimation();

        m_txtTotalDist = new TextView[4];
        m_txtTotalTime = new TextView[4];
        m_txtRouteTitle = new TextView[4];
        m_txtRouteFee = new TextView[4];

        m_imgRouteFee = new ImageView[4];
        m_imgRouteOptionColor = new ImageView[4];
        m_arSummaryRouteOption = new int[4];
        m_layoutRouteOption = new RelativeLayout[4];
        m_layoutRouteLine = new LinearLayout[4];
        m_layoutEVInfo = new RelativeLayout[4];

        m_txtEVReachable = new TextView[4];
        m_imgEVCar = new ImageView[4];
        m_txtEVBattery = new TextView[4];

        // The animator and the countdown are static, so one left from an earlier instance is
        // cancelled here.
        if(colorAnim	!= null){
            colorAnim.cancel();
        }
        if(m_autoRGStartTimer != null)
            m_autoRGStartTimer.cancel();


        //Route Edit
        m_btnRouteEdit = (Button) view.findViewById(R.id.fmp_btn_summary_edit);
        // Route edit either broadcasts to an in-app route-edit screen or, for other builds, opens
        // FMPRouteEdit20Activity with request code 1. The summary UI is reset right after either
        // path.
        m_btnRouteEdit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setAction("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY");
                intent.setPackage(m_Context.getPackageName());
                if(FatosBuildConfig.build_onemap == true)
                {
                    m_gApp.sendBroadcast(intent);
                } else {
                    Intent eintent = new Intent(getActivity(), FMPRouteEdit20Activity.class);
                    eintent.putExtra("MAINMENU_FROM", false);
                    eintent.putExtra("SummaryActivity", "Summaryfrom");
                    eintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(eintent, 1);
                }
                initSummaryUI();
            }
        });

        // The edit button is hidden for certain build flags and for service types 20, 29 and 33.
        if(FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink) {
            m_btnRouteEdit.setVisibility(View.GONE);
        } else {
            if (PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 33) {
                m_btnRouteEdit.setVisibility(View.GONE);
            }
        }

        m_layoutSelectRouteOption = (LinearLayout)view.findViewById(R.id.fmp_layout_route_dist_time_ex_detail);
        m_txtSelectTotalDist = (TextView)view.findViewById(R.id.fmp_txt_route_dist_ex_detail);
        m_txtSelectTotalTime = (TextView)view.findViewById(R.id.fmp_txt_route_time_ex_detail);
        m_txtSelectRouteTitle = (TextView)view.findViewById(R.id.fmp_txt_route_title_ex_detail);
        m_txtSelectRouteFee = (TextView)view.findViewById(R.id.fmp_txt_route_fee_ex_detail);
        m_txtSelectRouteFeeImg = (ImageView) view.findViewById(R.id.fmp_route_fee_ex_detail_img);
        // hide route fee for service types 21, 27, 48, 49
        if(PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            // For service types 21, 27, 48 and 49 the fee text and icon stay invisible, so they
            // keep their space in the layout.
            m_txtSelectRouteFee.setVisibility(View.INVISIBLE);
            m_txtSelectRouteFeeImg.setVisibility(View.INVISIBLE);
        }

        // Binds each slot's views by matching positions in the id tables. It resets the stored
        // route type to 0 and starts each card with the normal row visible and the EV row hidden.
        for (int i = 0; i < 4; i++) {
            m_txtTotalDist[i] = (TextView)view.findViewById(m_TotalDistID[i]);
            m_txtTotalTime[i] = (TextView)view.findViewById(m_TotalTimeID[i]);
            m_txtRouteTitle[i] = (TextView)view.findViewById(m_RouteTitleID[i]);
            m_imgRouteOptionColor[i] = (ImageView)view.findViewById(m_RouteOptionColor[i]);
            m_arSummaryRouteOption[i] = 0;

            m_txtRouteFee[i] = (TextView)view.findViewById(m_RouteOptionFee[i]);
            if(PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                m_txtRouteFee[i].setVisibility(View.INVISIBLE);
            }

            m_imgRouteFee[i] = (ImageView)view.findViewById(m_RouteOptionFeeImg[i]);
            if(PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                m_imgRouteFee[i].setVisibility(View.INVISIBLE);
            }

            m_layoutRouteLine[i] = (LinearLayout)view.findViewById(m_RouteLine[i]);
            m_layoutEVInfo[i] = (RelativeLayout)view.findViewById(m_EVInfo[i]);
            m_layoutRouteLine[i].setVisibility(View.VISIBLE);
            m_layoutEVInfo[i].setVisibility(View.GONE);
            // EV mode - pre consumption
            m_txtEVReachable[i] = (TextView)view.findViewById(m_EVReachable[i]);
            m_imgEVCar[i] = (ImageView)view.findViewById(m_EVCar[i]);
            m_txtEVBattery[i] = (TextView)view.findViewById(m_EVBattery[i]);
        }

        m_layoutMap = (LinearLayout)view.findViewById(R.id.fmp_layout_map);

        m_layoutCounter = (FrameLayout)view.findViewById(R.id.fmp_layout_rgstart_counter);
        m_imgCounter = (ImageView)view.findViewById(R.id.fmp_img_rgstart_counter);
        m_txtCounter = (TextView)view.findViewById(R.id.fmp_txt_rgstart_counter);
        // animation
        m_imgCounter.setBackgroundResource(R.drawable.summary_counter);
        // The counter image's background is a frame animation. It is started and stopped together
        // with the countdown display.
        m_AniFrame = (AnimationDrawable)m_imgCounter.getBackground();

        m_layoutSummaryPart1 = (LinearLayout)view.findViewById(R.id.fmp_layout_summary_part1);
        m_layoutSummaryPart1.setVisibility(View.GONE);
        m_layoutSummaryPart2 = (LinearLayout)view.findViewById(R.id.fmp_layout_summary_part2);

        // route options
        m_layoutRouteOption[0] = (RelativeLayout)view.findViewById(R.id.fmp_layout_route_dist_time_ex_1);
        // Cards start invisible; the success handlers show only as many as there are routes.
        m_layoutRouteOption[0].setVisibility(View.INVISIBLE);
        // Selecting a card stores its index in the application, refreshes the highlight and
        // selects that route line on both map handles. The same pattern repeats for slots 1 to 3.
        m_layoutRouteOption[0].setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                m_gApp.setM_nSelRouteIdx(0);
                updateLayoutRouteOption();
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }});
        // Returns false so the touch still reaches the click listener.
        m_layoutRouteOption[0].setOnTouchListener(new RelativeLayout.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_layoutRouteOption[1] = (RelativeLayout)view.findViewById(R.id.fmp_layout_route_dist_time_ex_2);
        m_layoutRouteOption[1].setVisibility(View.INVISIBLE);
        m_layoutRouteOption[1].setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                m_gApp.setM_nSelRouteIdx(1);
                updateLayoutRouteOption();
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }});
        m_layoutRouteOption[1].setOnTouchListener(new RelativeLayout.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_layoutRouteOption[2] = (RelativeLayout)view.findViewById(R.id.fmp_layout_route_dist_time_ex_3);
        m_layoutRouteOption[2].setVisibility(View.INVISIBLE);
        m_layoutRouteOption[2].setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                m_gApp.setM_nSelRouteIdx(2);
                updateLayoutRouteOption();
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }});
        m_layoutRouteOption[2].setOnTouchListener(new RelativeLayout.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_layoutRouteOption[3] = (RelativeLayout)view.findViewById(R.id.fmp_layout_route_dist_time_ex_4);
        m_layoutRouteOption[3].setVisibility(View.INVISIBLE);
        m_layoutRouteOption[3].setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                m_gApp.setM_nSelRouteIdx(3);
                updateLayoutRouteOption();
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }});
        m_layoutRouteOption[3].setOnTouchListener(new RelativeLayout.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // 경로 계획 - footer
        m_imgGoFirst = (ImageView)view.findViewById(R.id.fmp_img_go_firstmap);
        m_layoutGoFirst = (LinearLayout) view.findViewById(R.id.fmp_layout_go_firstmap);

        // Leaves the summary. For a new summary it clears the transport and operation ids and asks
        // the main screen to go back. Otherwise it broadcasts GO_MAIN_MAP, which this fragment's
        // receiver also handles by hiding the view, and resumes route guidance.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(colorAnim	!= null){
                    colorAnim.cancel();
                }

                AMapLog.e(TAG, "#### m_gApp.m_bNewRouteSummary : "+m_gApp.m_bNewRouteSummary);

                if(m_gApp.m_bNewRouteSummary) {
                    ANaviApplication.m_strTrnspID = "";
                    ANaviApplication.m_strOpratCd = "";
                    Intent intent = new Intent();
                    intent.setAction("MAIN_ROUTESUMMARY_BACK");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                    m_gApp.m_bSelectStartRG = false;
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MAP");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                    m_gApp.m_bSelectStartRG = true;
                    // summary back to main
                    NativeNavi.nativeStartRouteGuidance();
                }
            }});
        // Dims the label on press and restores it on release. Returning false lets the click
        // listener run as well.
        m_layoutGoFirst.setOnTouchListener(new LinearLayout.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }});

        m_txtGoMenu = (TextView)view.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) view.findViewById(R.id.fmp_layout_go_menu);
        // The menu and all-search entries are hidden, and their click handlers do nothing.
        m_layoutGoMenu.setVisibility(View.GONE);

        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }});
        m_layoutGoMenu.setOnTouchListener(new LinearLayout.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }});

        m_txtGoAllSearch = (TextView)view.findViewById(R.id.fmp_txt_go_allsearch);
        m_layoutGoAllSearch = (LinearLayout) view.findViewById(R.id.fmp_layout_go_allsearch);
        m_layoutGoAllSearch.setVisibility(View.GONE);
        m_layoutGoAllSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }});
        m_layoutGoAllSearch.setOnTouchListener(new LinearLayout.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtGoAllSearch.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoAllSearch.setAlpha(1.0f);
                }
                return false;
            }});

        // 경로 계획 - 주행시작
        m_imgRoute = (ImageView)view.findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView)view.findViewById(R.id.fmp_txt_route);

        m_layoutRoute = (LinearLayout) view.findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            // For service type 20 with a transport id, guidance waits for the route-start
            // broadcast, with the start kind set to 3. Otherwise guidance starts at once.
            public void onClick(View v) {
                // Route Guide
                if(PathPointInfo.m_nServiceType == 20
                        && !ANaviApplication.m_strTrnspID.isEmpty()) {
                    // tmsdg trpt start call
                    ANaviApplication.m_nTrnspStartKind = 3;
                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);
                } else {
                    startRGService();
                }
            }});
        m_layoutRoute.setOnTouchListener(new LinearLayout.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }});

        m_imgRouteSimul = (ImageView)view.findViewById(R.id.fmp_img_route_simul);
        m_txtRouteSimul = (TextView)view.findViewById(R.id.fmp_txt_route_simul);
        m_layoutRouteSimul = (LinearLayout) view.findViewById(R.id.fmp_layout_route_simul);
        m_layoutRouteSimul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Route Simulation
                // Clear EV Simulation Mode Flag while select simulate mode
                FMPApplication.m_bIsEVSimulMode = false;

                // Simulation first stores the selected slot's route type, then asks the main
                // screen by broadcast to start the simulation.
                m_gApp.setMainMapOption(true, true, false, false, true);
                m_gApp.setM_nSelRouteOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
                Intent intent = new Intent();
                intent.setAction("MAIN_MENU_RESULT_SIMUL_START");
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }});
        m_layoutRouteSimul.setOnTouchListener(new LinearLayout.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgRouteSimul.setImageResource(R.mipmap.m_button_icon_virtual_sel);
                    m_txtRouteSimul.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteSimul.setImageResource(R.mipmap.m_button_icon_virtual_nor);
                    m_txtRouteSimul.setAlpha(1.0f);
                }
                return false;
            }});

        // 경로 상세 and 요약
        m_imgRouteDetail = (ImageView)view.findViewById(R.id.fmp_img_route_detail);
        m_txtRouteDetail = (TextView)view.findViewById(R.id.fmp_txt_route_detail);
        m_layoutRouteDetail = (LinearLayout)view.findViewById(R.id.fmp_layout_route_detail);
        m_layoutRouteDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickDetail();
            }
        });
        m_layoutRouteDetail.setOnTouchListener(new LinearLayout.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // The pressed icon depends on which part is visible, summary when the detail
                    // part is showing and details otherwise.
                    if (m_layoutSummaryPart1.getVisibility() == View.VISIBLE)
                        m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_summary_sel);
                    else
                        m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_sel);
                    m_txtRouteDetail.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_layoutSummaryPart1.getVisibility() == View.VISIBLE)
                        m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_summary_nor);
                    else
                        m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_nor);
                    m_txtRouteDetail.setAlpha(1.0f);
                }
                return false;
            }});

        // Starts the list empty before the adapter is bound to it.
        m_NextTbtList.clear();

        routeSummaryList = (ListView) view.findViewById(R.id.fmp_routesummary_list);//next route list for action
        m_NextListAdapter = new rgFMPSummaryServiceItemListAdapter(m_Context, m_NextTbtList);
        if ( m_NextTbtList != null ) routeSummaryList.setAdapter(m_NextListAdapter);

        // Tapping an entry highlights it and moves the map to its coordinate, using move mode 2.
        routeSummaryList.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if ( m_NextTbtList == null )
                    return;

                setSelectedListColor(position);
                showMapGuidePoint(position, true);
            }
        });

        routeSummaryList.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                View topChild = routeSummaryList.getChildAt(0);

                if (topChild == null) {
                    return;
                }

                int firstVisiblePosition = routeSummaryList.getFirstVisiblePosition();
                // Estimates the scroll offset assuming every row has the top row's height. For
                // example, position 3 with rows 100 px high and the top row at -40 gives 340.
                int scrollY = -topChild.getTop() + firstVisiblePosition * topChild.getHeight();

                previousDistanceFromFirstCellToTop = scrollY;
            }
        });

        m_layoutSummaryCenter = (RelativeLayout)view.findViewById(R.id.fmp_layout_summary_center);
        m_txtStartPos	= (TextView) view.findViewById(R.id.fmp_summary_text_start);
        m_txtCenterPos	= (TextView) view.findViewById(R.id.fmp_summary_text_center);
        m_txtEndPos		= (TextView) view.findViewById(R.id.fmp_summary_text_destination);

        // Layout variants for the via-point bar; setSummaryBar shows one of them depending on how
        // many intermediate points there are.
        m_layoutSummaryCase1 = (RelativeLayout)view.findViewById(R.id.fmp_layout_summary_case1);
        m_layoutSummaryCase2 = (LinearLayout)view.findViewById(R.id.fmp_layout_summary_case2);
        m_layoutSummaryCase3 = (LinearLayout)view.findViewById(R.id.fmp_layout_summary_case3);

        m_layoutSummaryCase4 = (LinearLayout)view.findViewById(R.id.fmp_layout_summary_case4);

        m_gApp.setManualReroute(false);
        m_gApp.m_bSelectStartRG = false;
        // Guidance stays paused while the summary is open. startRGService later asks the main
        // screen to start it again.
        NativeNavi.nativePauseRouteGuidance();
        m_gApp.setMainMapOption(true, true, false, false, false);

    }

    /**
     * Fills the start and destination bar from the application's position list. An empty list is
     * replaced by the temporary copy, and if that is empty too nothing is shown. With 2 positions
     * the centre area hides. 3 positions show case 1 with the via name, 4 show case 2, 5 show case
     * 3 and 6 show case 4; 7 or more leave every case hidden while the centre area stays visible.
     */
    private void setSummaryBar(){
        List<RoutePosition> m_PosList = m_gApp.getM_PosList();
		if(m_PosList.size() <= 0) {
            m_gApp.setM_PosList(m_gApp.getM_PosListTemp());
            m_PosList = m_gApp.getM_PosListTemp();
            if(m_PosList.size() == 0) return;
        }
        int nSize = m_PosList.size();
        String tStart = m_PosList.get(0).name;
        // A missing or empty start name is shown as the current-location string.
        if(tStart == null || tStart.equals("")) {
            // use current loc.
            tStart = getString(R.string.fmp_txt_current_location);
        }
        m_txtStartPos.setText(tStart);

        String tDest = m_PosList.get(nSize-1).name;
        m_txtEndPos.setText(tDest);
        if(nSize > 2){
            if(nSize == 3){
                m_txtCenterPos.setText(m_PosList.get(1).name);
                m_layoutSummaryCase1.setVisibility(RelativeLayout.VISIBLE);
                m_layoutSummaryCase2.setVisibility(LinearLayout.GONE);
                m_layoutSummaryCase3.setVisibility(LinearLayout.GONE);
                m_layoutSummaryCase4.setVisibility(LinearLayout.GONE);
            }else{
                int nCount = (m_PosList.size()-2);
                m_layoutSummaryCase1.setVisibility(RelativeLayout.GONE);
                m_layoutSummaryCase2.setVisibility(LinearLayout.GONE);
                m_layoutSummaryCase3.setVisibility(LinearLayout.GONE);
                m_layoutSummaryCase4.setVisibility(LinearLayout.GONE);
                switch(nCount){
                    case 1:
                    case 2:
                        m_layoutSummaryCase2.setVisibility(LinearLayout.VISIBLE);
                        break;
                    case 3:
                    {	m_layoutSummaryCase3.setVisibility(LinearLayout.VISIBLE);
                    }
                    break;
                    case 4:
                    {	m_layoutSummaryCase4.setVisibility(LinearLayout.VISIBLE);
                    }
                    break;

                }
            }
            m_layoutSummaryCenter.setVisibility(RelativeLayout.VISIBLE);
        }else{
            m_layoutSummaryCenter.setVisibility(RelativeLayout.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels timers, removes pending callbacks and messages and unregisters the receiver before
     * nulling the view arrays. A message or broadcast that ran after the nulling would otherwise
     * dereference null fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(colorAnim	!= null){
            colorAnim.cancel();
        }
        if(m_autoRGStartTimer != null)
            m_autoRGStartTimer.cancel();
        m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
        m_CheckGpsHandler.removeCallbacksAndMessages(null);
        m_UpdateHandler.removeCallbacksAndMessages(null);
        m_UpdateRouteSummaryHandler.removeCallbacksAndMessages(null);
        m_gApp.unregisterReceiver(menuManagerReceiver);
        m_MapAnimation = null;

        m_txtTotalDist = null;
        m_txtTotalTime = null;
        m_txtRouteTitle = null;
        m_imgRouteOptionColor = null;
        m_arSummaryRouteOption = null;
        m_layoutRouteOption = null;
        m_NextTbtList = null;
        m_TotalDistID = null;
        m_TotalTimeID = null;
        m_RouteTitleID = null;

        m_imgGoFirst = null;
        m_txtGoFirst = null;
        m_txtGoMenu = null;
        m_txtGoAllSearch = null;

        m_imgRoute = null;
        m_imgRouteSimul = null;
        m_imgRouteDetail = null;

        m_txtRoute = null;
        m_txtRouteSimul = null;
        m_txtRouteDetail = null;

        m_routeColor = null;
        m_RgDataContext = null;

        m_layoutSummaryCenter = null;
        m_txtStartPos = null;
        m_txtCenterPos = null;
        m_txtEndPos = null;
    }

    @Override
    public void onPause() {
    	super.onPause();
		// Only when this screen is showing, the countdown is cancelled and set to null and the GPS
		// poll removed. The null lets onResume create a fresh timer.
		if (isShowing()) {
			if (colorAnim != null) {
				colorAnim.cancel();
			}
			if (m_autoRGStartTimer != null) {
				m_autoRGStartTimer.cancel();
			}
			m_autoRGStartTimer = null;
			m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
			m_CheckGpsHandler.removeCallbacksAndMessages(null);
		}
    }

    @Override
    public void onResume() {
    	super.onResume();
        // A visible summary refreshes its bar, stops any simulation and starts automatic guidance
        // again.
        if(mView.getVisibility() == View.VISIBLE) {
            setSummaryBar(); // bottom position
            if(m_gApp.IsSimulateMode()) {
                m_gApp.setSimulateMode(false);
                NativeNavi.nativeStopSimulation();
            }
            NativeNavi.nativeStartAndoGuidance();
        }
		// Creates a timer without starting it, then schedules the GPS poll. After 1000 ms, with a
		// fix, mCheckGpsStatus replaces it with a new timer that does start.
		if(isShowing() && m_autoRGStartTimer == null && !bIs_RouteInfo) {
            m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
            m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
		}
    }

    /**
     * After the delay it asks the main activity to change its dialog text, using the making
     * message for a new summary and the fetching message otherwise. If that returns null or a
     * dialog that is not showing, a new dialog is built but shown only for a new summary. Any
     * exception, such as a detached fragment, is swallowed.
     */
    public void displayWaitProgress(long delay)
    {
        m_ProgressHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                try {
                    if (m_gApp.m_bNewRouteSummary == true) {
                        m_CustomProgressDialog = ((FMPMainActivity) getActivity()).changeCustomDialogMessage(
                                getResources().getString(R.string.fmp_route_summary_make_msg));
                    } else {
                        m_CustomProgressDialog = ((FMPMainActivity) getActivity()).changeCustomDialogMessage(
                                getResources().getString(R.string.fmp_route_summary_get_msg));
                    }
                    if (m_CustomProgressDialog == null || 
                            !m_CustomProgressDialog.isShowing()) {
                        m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                m_Context.getResources().getString(R.string.app_name),
                                getResources().getString(R.string.fmp_route_summary_get_msg), false);
                        if (m_gApp.m_bNewRouteSummary == true)
                            m_CustomProgressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        }, delay);
    }

    /**
     * Gives route slots 0 to 3 on the main handle the first four route colours with black borders,
     * as both the selected and unselected colours. Later switches overwrite each slot by route
     * type.
     */
    public void onMapReady()
    {
        for (int i=0; i<4; i++) {
            selectRouteLineColor[0] = m_routeColor[i];
            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            nonSelectRouteLineColor[0] = m_routeColor[i];
            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
        }
    }

    /**
     * Runs on a worker thread from mUpdateRouteSummary, or directly from the route-edit broadcast.
     * A new summary asks the engine for the route context, reloads the lines and starts the
     * asynchronous fit loop. Otherwise it reuses the application's data, fits at once, selects the
     * line and sends SUCCESS_RERG.
     */
    public void showRouteSummaryMapView()
    {
        scaleScreen[0] = 0.65f;
        scaleScreen[1] = 0.48f;

        if (m_gApp.m_bNewRouteSummary == true) {
            m_bRouttingSuccess = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());
            // With fewer than two routes the selection is forced to index 0, so it cannot point
            // past the cards.
            if(m_gApp.rgData().m_nContextCount < 2)
            {
                m_gApp.setM_nSelRouteIdx(0);
            }
            NativeNavi.nativeMapReLoadRouteLine(FMPApplication.m_MapHandle);

            // Gives each new summary six fit attempts in total.
            SUMMARY_TRY_COUNT = 5;
            m_UpdateHandler.sendEmptyMessage(SUMMARY_ZOOMLEVEL);
        } else {
            m_bRouttingSuccess = true;
            m_RgDataContext = m_gApp.rgData();
            if(m_gApp.rgData().m_nContextCount < 2)
            {
                m_gApp.setM_nSelRouteIdx(0);
            }
            NativeNavi.nativeMapReLoadRouteLine(ANaviApplication.m_MapHandle);
            NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapHandle);
            // The reuse path fits once with a flag of true and ignores the result. The level and
            // centre it writes are used by the SUCCESS_RERG animation.
            NativeNavi.nativeMapRouteLineFitLevelPosEx(ANaviApplication.m_MapHandle, scaleScreen, m_fLevel, m_dCenterXY, true);

            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());

            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
            {
                m_CustomProgressDialog.dismiss();
            }
            m_UpdateHandler.sendEmptyMessage(SUCCESS_RERG);
        }
    }

    /**
     * Gets the route context from the native engine and stores it in the application. It returns
     * true only when a context came back; any exception leaves the result false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream routeData, boolean bIsLocal)
    {
        boolean isRoute = false;
        AMapPositionManager.getRpSource();

        try
        {
            m_RgDataContext = NativeNavi.nativeReqeustRouteContext();

            if ( m_RgDataContext != null )
            {
                m_gApp.setRgData(m_RgDataContext);

                isRoute = true;
            }
        }
        catch (Exception e)
        {
        }

        return isRoute;
    }

    /**
     * Starts guidance on the selected route. It cancels the countdown, clears the summary flags,
     * stops any simulation and saves the last route while the selected type is still known. It
     * then applies the selected line on both handles, restores the single route colour from
     * settings and broadcasts the start request. m_arSummaryRouteOption must still be allocated
     * when this runs.
     */
    private void startRGService()
    {
        if(colorAnim	!= null){
            colorAnim.cancel();
        }
        if(m_autoRGStartTimer != null)
            m_autoRGStartTimer.cancel();

        m_gApp.m_bNewRouteSummary = false;

        m_gApp.m_bSelectStartRG = true;
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;
        m_gApp.m_bUserActionListView = false;
        m_gApp.m_bAutoExtendList = false;
        m_gApp.setMainMapOption(true, true, false, false, true);

        if(m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }
        SaveLastRouteData();

        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
        NativeNavi.nativeMapApplySelectRouteLine(m_gApp.m_MapHandle, m_gApp.getM_nSelRouteIdx());

        m_gApp.setM_nSelRouteOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
        selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        nonSelectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);

        Intent intent = new Intent();
        intent.setAction("MAIN_STARTRGSERVICE");
        intent.setPackage(m_Context.getPackageName());
        m_gApp.sendBroadcast(intent);
    }

    /**
     * Stores the destination as the last route. The selected slot's route type is used as both the
     * search option and the fee option, and the destination coordinates fill both the normal and
     * front coordinates. Coordinates become strings through Double.toString.
     */
    private void SaveLastRouteData(){
        lastRouteDataItem route = new lastRouteDataItem();

        double dTempLat = AMapPositionManager.getDestLatY();

        String strLon = ""+AMapPositionManager.getDestLongX();
        String strLat = ""+dTempLat;

        route.setSearchOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
        route.setFeeOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
        route.setPlusCount();

        route.setCoordX(strLon);
        route.setCoordY(strLat);
        route.setFrontCoordX(strLon);
        route.setFrontCoordY(strLat);
        route.setGoalPosName(AMapPositionManager.getGoalName());
        route.setAddrName(AMapPositionManager.getGoalAddrName());
        route.setLowerBizName(AMapPositionManager.getLowerBizName());
        route.setUpperBizName(AMapPositionManager.getUpperBizName());
        route.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfoforAuto(m_Context, route);
        m_gApp.saveRoutePositionList(m_Context);
    }

    /**
     * Any touch the host forwards here stops the automatic start. It cancels the countdown,
     * removes the pending GPS poll and hides the counter. A later GPS success or route message can
     * start a new countdown.
     */
    public void dispatchTouchEvent(MotionEvent ev)
    {
        if(colorAnim	!= null){
            colorAnim.cancel();
        }
        if(m_autoRGStartTimer != null)
            m_autoRGStartTimer.cancel();
        m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
        m_layoutCounter.setVisibility(View.GONE);
    }

    /**
     * Ten second countdown created with a 1000 ms tick. onFinish starts guidance only while the
     * screen is showing, through the same two paths as the route button.
     */
    public class AutoRGStartTimer extends CountDownTimer{	
        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override 
        public void onFinish() {
            if ( !isShowing() ) return;

            if(colorAnim	!= null){
                colorAnim.cancel();
            }

            if(PathPointInfo.m_nServiceType == 20
                    && !ANaviApplication.m_strTrnspID.isEmpty()) {
                // tmsdg trpt start call
                ANaviApplication.m_nTrnspStartKind = 3;
                FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);
            } else {
                startRGService();
            }
        }
        @Override 
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 7400 ms shows "7".
            m_txtCounter.setText(String.format("%d", millisUntilFinished/1000));
        }
    }

    /**
     * Formats a distance in metres for a detail-list entry, with a space before the unit. In
     * metric, 2345 becomes "2.3" km, 45678 becomes "45" km and 987 becomes "980" m, rounded down
     * to tens. Imperial uses miles from 300 m on, so 50000 m gives "31.1" mi, and feet below that.
     * Negative input is clamped to 0, and %.1f follows the default locale's decimal separator.
     */
    private String getTotalRemainDistSummaryListStr(int totalDistance) {
        String dist_unit;
        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (totalDistance >= 1000) { 		//1km
                float km = totalDistance/1000.f;
                if (km >= 100.f)
                    dist_unit = String.format("%d %s",((int)km),getResources().getString(R.string.fmp_txt_setting_distunit_1));
                else if (km >= 10.f)
                    dist_unit = String.format("%d %s",((int)km),getResources().getString(R.string.fmp_txt_setting_distunit_1));
                else
                    dist_unit = String.format("%.1f %s",km,getResources().getString(R.string.fmp_txt_setting_distunit_1));
            } else {
                if (totalDistance <= 0) totalDistance = 0;
                if (totalDistance >= 10)
                    dist_unit = String.format("%d %s",totalDistance-totalDistance%10,getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                else
                    dist_unit = String.format("%d %s",totalDistance,getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
            }
        }
        else {
            if (totalDistance >= 300) { 		//0.3km
                float km = totalDistance/1000.f;
                float mi = km*0.6214f;
                if (km >= 100.f)
                    dist_unit = String.format("%d %s", (int) mi, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else if (km >= 10.f)
                    dist_unit = String.format("%.1f %s", mi, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                else
                    dist_unit = String.format("%.2f %s", mi, getResources().getString(R.string.fmp_txt_setting_distunit_2));
            } else {
                if (totalDistance <= 0) totalDistance = 0;
                // Below 10 m the exact metres are converted; from 10 m on they are first rounded
                // down to tens. For example, 257 m becomes 250 × 3.28084, which gives 820 ft.
                int feet = (int) (totalDistance * 3.28084f);
                if (totalDistance >= 10)
                    dist_unit = String.format("%d %s", (int) ((totalDistance - totalDistance % 10) * 3.28084f), getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                else
                    dist_unit = String.format("%d %s", feet, getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
            }
        }
        return dist_unit;
    }

    /**
     * Parses the text as an int and formats it with grouping in the default locale. In an English
     * locale "1234567" becomes "1,234,567". Text that is not an integer makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static String Comma_won(String val){
        int mela = Integer.parseInt(val);
        String comma_won = "";
        DecimalFormat df = new DecimalFormat("#,###");
        comma_won = df.format(mela);
        return comma_won;
    }

    /**
     * Formats a card's total distance with no space before the unit. From 100 km on, the whole
     * kilometres get grouping, so 1234567 m becomes "1,234". Between 10 and 100 km it truncates,
     * and below 10 km it shows one decimal. Below 1 km it rounds down to tens of metres, so 987
     * becomes 980. The imperial branch mirrors getTotalRemainDistSummaryListStr.
     */
    private String getTotalRemainDistTitle(int totalDistance) {
        String total_dist;
        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (totalDistance >= 1000) { 		//1km
                float km = totalDistance/1000.f;
                if (km >= 100.f)
                    total_dist = Comma_won(String.format("%d", (int)km));
                else if (km >= 10.f)
                    total_dist = String.format("%d", (int) km);
                else
                    total_dist = String.format("%.1f", km);
                total_dist += getResources().getString(R.string.fmp_txt_setting_distunit_1);
            } else {
                if (totalDistance <= 0) totalDistance = 0;
                if (totalDistance >= 10)
                    total_dist = String.format("%d", totalDistance - totalDistance % 10);
                else
                    total_dist = String.format("%d", totalDistance);
                total_dist += getResources().getString(R.string.fmp_txt_setting_distunit_1_meter);
            }
        }
        else {
            if (totalDistance >= 300) { 		//0.3km
                float km = totalDistance/1000.f;
                float mi = km*0.6214f;
                if (km >= 100.f)
                    total_dist = Comma_won(String.format("%d", (int) mi));
                else if (km >= 10.f)
                    total_dist = String.format("%.1f", mi);
                else
                    total_dist = String.format("%.2f", mi);
                total_dist += getResources().getString(R.string.fmp_txt_setting_distunit_2);
            } else {
                if (totalDistance <= 0) totalDistance = 0;
                int feet = (int) (totalDistance * 3.28084f);
                if (totalDistance >= 10)
                    total_dist = String.format("%d", (int) ((totalDistance - totalDistance % 10) * 3.28084f));
                else
                    total_dist = String.format("%d", feet);
                total_dist += getResources().getString(R.string.fmp_txt_setting_distunit_2_feet);
            }
        }
        return total_dist;
    }

    /**
     * Highlights the selected card and leaves the others in their type colours. The selected card
     * gets a type-specific background, white texts and a white icon. Its title, time, distance and
     * fee texts are copied into the selection panel and its line colour is reapplied. Because the
     * texts are copied, the cards must be filled before this runs.
     */
    private void updateLayoutRouteOption()
    {
        if(m_RgDataContext == null)
            return;

        for (int i = 0; i < m_RgDataContext.m_nContextCount; i++) {
            // Every card first gets the normal background, so the previously selected card loses
            // its highlight.
            m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_nor);

            int option = m_arSummaryRouteOption[i];
            switch(option) {
                case 1:
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_01_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_01_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[0];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
                    }
                    break;
                case 2:
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_02_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_02_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[1];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
                    }
                    break;
                case 4:
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_03_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_03_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[2];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
                    }
                    break;
                case 8:
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[3];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                    }
                    break;
                case 16:
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_06_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_06_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[4];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
                    }
                    break;
                case 32:
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_05_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_05_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[5];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
                    }
                    break;
                case 256:// onemap_route_type5_summary
                    if (i == m_gApp.getM_nSelRouteIdx()) {
                        m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.white));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.white));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_white_sel);
                        m_layoutSelectRouteOption.setBackgroundResource(R.mipmap.m_s_info_bg_04_sel);
                        m_txtSelectRouteTitle.setText(m_txtRouteTitle[i].getText());
                        m_txtSelectTotalTime.setText(m_txtTotalTime[i].getText());
                        m_txtSelectTotalDist.setText(m_txtTotalDist[i].getText());
                        m_txtSelectRouteFee.setText(m_txtRouteFee[i].getText());
                        selectRouteLineColor[0] = m_routeColor[3];
                        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                    } else {
                        m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                        m_txtTotalTime[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                        m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                    }
                    break;
            }
        }

        // The start and simulation buttons appear only once at least one route exists.
        // initSummaryUI hides them just before calling this method.
        if(m_RgDataContext.m_nContextCount > 0)
            fmp_layout_routebuttons.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the detail-list entries for one route index. It returns null when the route data or
     * the route is missing, or when the route has no service links. The link array and count of
     * the shared route data are changed in place, so the merge below persists across calls.
     */
    private ArrayList<rgFMPServiceItemDetailList> GetRpResults(int nSelRourIdx) {
        RouteData pRouteData;

        if ( m_gApp == null || m_gApp.rgData() == null || m_gApp.rgData().m_pContext == null
                || m_gApp.rgData().m_pContext[nSelRourIdx] == null )
            return null;

        m_gApp.m_nGoalRemainLinkLength = 0;

        pRouteData = m_gApp.rgData().m_pContext[nSelRourIdx];

        m_txtTotalDist[nSelRourIdx].setText(getTotalRemainDistTitle(pRouteData.nLength));
        m_txtTotalTime[nSelRourIdx].setText(getTotalTimeStr(pRouteData.nTime));

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.SECOND, pRouteData.nTime);
        d = cal.getTime();

        ArrayList<rgFMPServiceItemDetailList> NextTbtList = new ArrayList<>();

        if (pRouteData.nServiceLinkCount < 1)
            return null;

        // When the second-last link is longer than 50 and the last is of type 50 and shorter than
        // 50, the last link replaces the second-last one and takes its length. For example,
        // lengths 120 and 30 become one link of 150 and the count drops by one.
        // m_nGoalRemainLinkLength keeps the 30.
        if (pRouteData.nServiceLinkCount > 2) {
            // 도착지Link 50M 미만시 하나로 처리.
            int nPcnt = pRouteData.nServiceLinkCount - 2;
            int nCcnt = pRouteData.nServiceLinkCount - 1;
            if (pRouteData.pServiceLink[nPcnt].slinkInfo.nLength > 50
                    && pRouteData.pServiceLink[nCcnt].slinkInfo.nType == 50
                    && pRouteData.pServiceLink[nCcnt].slinkInfo.nLength < 50) {

                m_gApp.m_nGoalRemainLinkLength = pRouteData.pServiceLink[nCcnt].slinkInfo.nLength;

                int nTempLen = pRouteData.pServiceLink[nPcnt].slinkInfo.nLength;
                pRouteData.pServiceLink[nPcnt] = pRouteData.pServiceLink[nCcnt];
                pRouteData.pServiceLink[nPcnt].slinkInfo.nLength += nTempLen;

                pRouteData.nServiceLinkCount--;
            }
        }

        int nTotalTypeTime = 0;

        rgFMPServiceItemDetailList list;
        for (int i = 0; i < pRouteData.nServiceLinkCount; ++i) {
            list = new rgFMPServiceItemDetailList();
            SERVICE_LINK_INFO info = pRouteData.pServiceLink[i].slinkInfo;
            String strToXXX = m_gApp.RemoveHTMLTag(info.szStringText);

            //start
            if(PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                if ( i == 0 ) {
                    strToXXX = "Start";
                }
            }
            int nTempIdx = 0;
            // Only the text before the first '|' is kept, so "A|B" becomes "A".
            if ( strToXXX != null && strToXXX.contains("|")){
                nTempIdx = strToXXX.indexOf("|");
                strToXXX = strToXXX.substring(0, nTempIdx);
            }
            list.setTxtInfoName(strToXXX);
            list.setTbtCode(info.nType);
            list.setSubInfo( String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(info.nLength), getTotalTimeStr(info.nTime)));

            // Running total of link times passed with each entry. For example, links of 60 and 120
            // seconds carry totals of 60 and 180.
            nTotalTypeTime += info.nTime;

            list.setTimeDistInfo(getTotalTimeStr(info.nTime), getTotalRemainDistSummaryListStr(info.nLength), nTotalTypeTime);

            // The coordinate is kept as a decimal string, and showMapGuidePoint parses it back
            // with Double.parseDouble.
            double dLat = pRouteData.pServiceLink[i].wpGP.y;
            double dLon = pRouteData.pServiceLink[i].wpGP.x;
            String strCoordY = Double.toString(dLat);
            String strCoordX = Double.toString(dLon);
            list.setCoordX(strCoordX); //LON
            list.setCoordY(strCoordY); //LAT
            list.setM_nAngle(info.nAngleIndex);

            NextTbtList.add(list);
        }
        return NextTbtList;
    }

    /**
     * Same thresholds and rounding as getTotalRemainDistSummaryListStr, but with fixed "km", "m",
     * "mi" and "ft" suffixes instead of resource strings.
     */
    private String getTotalRemainDistStr(int totalDistance) {
        String dist_unit;
        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (totalDistance >= 1000) {                //1km
                float km = totalDistance / 1000.f;
                if (km >= 100.f)
                    dist_unit = String.format("%d km", (int) km);
                else if (km >= 10.f)
                    dist_unit = String.format("%d km", (int) km);
                else
                    dist_unit = String.format("%.1f km", km);
            } else {
                if (totalDistance <= 0) totalDistance = 0;
                if (totalDistance >= 10)
                    dist_unit = String.format("%d m", totalDistance - totalDistance % 10);
                else
                    dist_unit = String.format("%d m", totalDistance);
            }
        } else {
            if (totalDistance >= 300) {         //0.3km
                float km = totalDistance / 1000.f;
                float mi = km * 0.6214f;
                if (km >= 100.f)
                    dist_unit = String.format("%d mi", (int) mi);
                else if (km >= 10.f)
                    dist_unit = String.format("%.1f mi", mi);
                else
                    dist_unit = String.format("%.2f mi", mi);
            } else {
                if (totalDistance <= 0) totalDistance = 0;
                int feet = (int) (totalDistance * 3.28084f);
                if (totalDistance >= 10)
                    dist_unit = String.format("%d ft", (int) ((totalDistance - totalDistance % 10) * 3.28084f));
                else
                    dist_unit = String.format("%d ft", feet);
            }
        }

        return dist_unit;
    }

    /**
     * Turns seconds into whole minutes, then into hours and remaining minutes from 60 minutes on.
     * For example, 600 s gives 10 minutes, 3725 s gives 62 minutes, shown as 1 hour 2 minutes, and
     * 7200 s gives 2 hours with no minute part. Seconds under a full minute are dropped by the
     * division.
     */
    private String getTotalTimeStr(int totalSec) {  	 	//second to hour min

        String timeStr = String.format("%d" + getResources().getString(R.string.string_sec), totalSec);
        int _totalMin = 0;
        int _totalHour = 0;
        int _leftMin = 0;
        if (totalSec > 59) { 	//1min = 60 sec
            _totalMin = totalSec / 60;
            timeStr = String.format("%d" + getResources().getString(R.string.string_min), _totalMin);
        }
        if (60 <= _totalMin) {
            _totalHour = _totalMin / 60; 	//hour
            _leftMin = _totalMin % 60; 	//remain minute

            if (_leftMin == 0)
                timeStr = String.format("%d" + getResources().getString(R.string.string_hour), _totalHour);
            else
                timeStr = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), _totalHour, _leftMin);

        } else
            timeStr = String.format("%d" + getResources().getString(R.string.string_min), _totalMin);

        return timeStr;
    }

    /**
     * Moves the map to a detail entry's coordinate. It centres at 0.65 of the width, animates the
     * level from 15.5 to 17.5 and draws pin kind 7 there. Index -1 or a null list does nothing,
     * and any other index must be valid for m_NextTbtList. Move mode is 2 when the call comes from
     * the list and 3 otherwise.
     */
    public void showMapGuidePoint(int nSelFrame, boolean bFromList)
    {
        if(nSelFrame == -1 || m_NextTbtList == null)
            return;

        int nMapMoveMode = 3;

        if(bFromList)
            nMapMoveMode = 2;

        m_nLastSelPosition = nSelFrame;

        m_MapAnimation.Reset();
        m_MapAnimation.setCenter(0.65f, 0.5f);
        m_MapAnimation.setLevel(15.5f, 17.5f, 2);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(nSelFrame).getCoordX().toString()),
                Double.parseDouble(m_NextTbtList.get(nSelFrame).getCoordY().toString()), nMapMoveMode);
        FMBaseActivity.onFatosMapListener.onMapAnimation(m_MapAnimation);

        FMBaseActivity.onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(nSelFrame).getCoordX().toString()),
                Double.parseDouble(m_NextTbtList.get(nSelFrame).getCoordY().toString()), 7);
        m_gApp.setMapSummaryOption(true);
        m_gApp.setMapTripOption(false);
    }

    /**
     * The adapter highlight changes only while the list is on screen, and -1 is ignored.
     */
    private void setSelectedListColor(int selectedIndex) {
        if (routeSummaryList.isShown()) {
            if ( selectedIndex != -1 )
                m_NextListAdapter.setSelectedItem(selectedIndex);
        }
    }

    /**
     * Returns the screen to the summary part and resets labels and icons. It hides the route
     * buttons, then calls updateLayoutRouteOption, which shows them again when any route exists,
     * and highlights the selected route on the main handle.
     */
    private void initSummaryUI()
    {
        m_layoutSummaryPart1.setVisibility(View.GONE);
        m_layoutSummaryPart2.setVisibility(View.VISIBLE);

        LinearLayout RouteButtons = mView.findViewById(R.id.fmp_layout_routebuttons);
        RouteButtons.setVisibility(View.INVISIBLE);
        updateLayoutRouteOption();
        NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapHandle, m_gApp.getM_nSelRouteIdx());
        if(m_layoutSummaryPart1 != null && m_layoutSummaryPart1.getVisibility() == View.VISIBLE) {
            m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_all)); //change all
        } else {
            m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_detail));
        }
        m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_nor);

        m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
        textView_Title.setText(getResources().getString(R.string.fmp_txt_labtest_routesummary));
        m_txtRoute.setText(getResources().getString(R.string.fmp_txt_start_rg));
        m_txtRouteSimul.setText(getResources().getString(R.string.fmp_txt_route_simul));
    }

    /**
     * Asks for an EV consumption prediction for one route slot. Start and end points are sent as
     * "lat|lon" with six decimals in the default locale. The links are sent as "id,dist" pairs
     * joined by '|', empty when there are none. Distance goes in whole kilometres and time in
     * whole minutes; for example, 12345 m and 3725 s send "12" and "62".
     */
    private void requestPreConsumption(int tempcastID, RouteData pRouteData) {
        Intent intent = new Intent(BR_RECV_ACTION_PRE_CONSUMPTION);
        intent.putExtra("CastID", tempcastID);
        intent.putExtra("StartPoint", String.format(Locale.getDefault(), "%f|%f", AMapPositionManager.getSelectStartFlagLatY(), AMapPositionManager.getSelectStartFlagLonX()));
        intent.putExtra("EndPoint", String.format(Locale.getDefault(), "%f|%f", AMapPositionManager.getDestLatY(), AMapPositionManager.getDestLongX()));

        String sLinkArr = "";
        for (int i=0; i<pRouteData.nKSLinkCount; i++) {
            sLinkArr += pRouteData.pKSLink[i].id;
            sLinkArr += ",";
            sLinkArr += pRouteData.pKSLink[i].dist;
            if (i < pRouteData.nKSLinkCount-1) {
                sLinkArr += "|";
            }
        }
        intent.putExtra("linkArr", sLinkArr);
        intent.putExtra("distance", Integer.toString(pRouteData.nLength/1000));
        intent.putExtra("time", Integer.toString(pRouteData.nTime/60));

        m_gApp.sendBroadcast(intent);
    }

    /**
     * Shows one card's prediction, with the value to two decimals followed by "kWh" and the
     * reachable or need-charge text and enabled state. The index must be 0 to 3. The normal row
     * gives way to the EV row only when the oil-info setting is 4.
     */
    private void updatePreConsumptionInfo(int index, double preConsumption, boolean reachable) {
        m_txtEVReachable[index].setEnabled(reachable);
        m_txtEVReachable[index].setText(getString(reachable ? R.string.fmp_txt_ev_reachable : R.string.fmp_txt_ev_needcharge));
        m_imgEVCar[index].setEnabled(reachable);
        m_txtEVBattery[index].setText(String.format(Locale.getDefault(),"%.2fkWh", preConsumption));
        if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
            m_layoutRouteLine[index].setVisibility(View.GONE);
            m_layoutEVInfo[index].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the map to a point at level 17.2 with a centred view and no tilt, and draws pin
     * kind 7 only for a positive colour flag. It needs an attached FMPMainActivity, since it casts
     * getActivity for the listener and the map-mode update.
     */
    public void mapMoveLand(double x, double y, int color_flag)
    {
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(x, y, 3);
        m_MapAnimation.setCenter(0.5f, 0.5f, 3);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle , 0.0f);
        ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
        if(color_flag > 0) {
            ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, 7);
        }
        ((FMPMainActivity)getActivity()).updateMapMode(17.2f);
    }

    /**
     * Toggles between the summary part and the detail list. Going back to the summary re-zooms to
     * the fitted route with the same capped level as the success handlers. Opening details
     * rebuilds the list for the selected route and moves the map to its first entry, if there is
     * one.
     */
    public void onClickDetail()
    {
        if(m_layoutSummaryPart1.getVisibility() == View.VISIBLE)
        {
            m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_detail));
            m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_details_nor);
            m_layoutSummaryPart1.setVisibility(View.GONE);
            m_layoutSummaryPart2.setVisibility(View.VISIBLE);

            m_gApp.setMapSummaryOption(false);
            /// map view setting
            m_MapAnimation.Reset();
            float fZoomLevel = m_fLevel[0]*1.5f;
            if(fZoomLevel - m_fLevel[0] > 1.0f)
                fZoomLevel = m_fLevel[0]+1.0f;
            if(fZoomLevel > 18.5f)
                fZoomLevel = 18.5f;
            m_MapAnimation.setCenter(0.65f, 0.5f);
            m_MapAnimation.setLevel(fZoomLevel, m_fLevel[0] + 0.5f, 2);
            m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1],  3);
            FMBaseActivity.onFatosMapListener.onMapAnimation(m_MapAnimation);

        }
        else if(m_layoutSummaryPart2.getVisibility() == View.VISIBLE)
        {
            m_txtRouteDetail.setText(getResources().getString(R.string.fmp_img_route_all));
            m_imgRouteDetail.setImageResource(R.mipmap.m_button_icon_summary_nor);
            m_layoutSummaryPart2.setVisibility(View.GONE);
            m_layoutSummaryPart1.setVisibility(View.VISIBLE);
            // The list is cleared before refilling, so a missing route leaves the detail view
            // empty rather than showing the previous route.
            m_NextTbtList.clear();

            // add next route list
            ArrayList<rgFMPServiceItemDetailList> listTemp = GetRpResults(m_gApp.getM_nSelRouteIdx());
            if (listTemp != null)
                m_NextTbtList.addAll(listTemp);
            m_NextListAdapter.notifyDataSetChanged();
            routeSummaryList.smoothScrollToPosition(0);
            setSelectedListColor(0);
            if (!m_NextTbtList.isEmpty())
                showMapGuidePoint(0, true);
        }
    }

    /**
     * Returns true while the detail list part is the visible one.
     */
    public boolean isShowingDetail()
    {
        if (m_layoutSummaryPart1.getVisibility() == View.VISIBLE)
        {
            return true;
        }
        return false;
    }
}
