/*
 * Shows the routes found for a trip as rows of distance, time and option name beside a summary
 * map, and lets the user pick one, simulate it or start guidance. Startup is a chain of posted
 * steps. onCreate posts a wait dialog, and onMapReady colors the route lines and polls until that
 * dialog is showing. showRouteSummaryMapView then runs on a worker thread and sends messages to
 * m_UpdateHandler, which fits the zoom, fills the rows and animates the main map. The selected row
 * index is stored in the application object and pushed to both the summary and main map handles
 * whenever it changes. With a valid GPS fix, a ten second countdown starts guidance by itself
 * unless any touch cancels it first.
 */
package biz.velmeno.anavi.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every exit path finishes the activity after sending a broadcast limited to this app's package by
 * setPackage: the map button, the back key (only for a new summary), the simulation button and
 * startRGService. startRGService is reached by a tap on the route button or by the countdown
 * running out.
 */
public class FMPRouteSummaryActivity extends FMActivity {
    public static final String TAG = "AMAP";
    private FMPApplication m_gApp;
    private Context m_Context = null;
    private int m_nLastSelPosition = -1;
    private int previousDistanceFromFirstCellToTop;

    private LinearLayout m_layoutMap;

    private LinearLayout m_layoutGoFirst, m_layoutGoMenu, m_layoutGoAllSearch;
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;

    private TextView m_txtGoMenu;
    private TextView m_txtGoAllSearch;

    /**
     * One-element out parameter that nativeMapRouteLineFitLevelPosEx fills with the fitted zoom
     * level. Both SUCCESS messages derive the main map animation level from it.
     */
    private float[] m_fLevel = new float[1];
    /**
     * Out parameter filled by the same fit call with the route center. setMapWGS84 reads index 0
     * as the first coordinate and index 1 as the second.
     */
    private double[] m_dCenterXY = new double[2];

    private MapAnimation m_MapAnimation = null;
    // 경로정보
    private LinearLayout m_layoutRoute, m_layoutRouteSimul, m_layoutRouteDetail;
    /**
     * Four route rows, indexed the same as the route contexts and the four ID arrays. The handler
     * shows only m_nContextCount of them, so that count must stay at four or less or the row loops
     * index past these arrays.
     */
    private LinearLayout[] m_layoutRouteOption = null;
    private ImageView m_imgRoute, m_imgRouteSimul, m_imgRouteDetail;
    private TextView m_txtRoute, m_txtRouteSimul, m_txtRouteDetail;

    private FrameLayout m_layoutCounter;
    private ImageView m_imgCounter;
    private TextView m_txtCounter;

    private AnimationDrawable m_AniFrame;

    /**
     * Row-parallel label arrays, allocated with four slots in onCreate and set to null in
     * onDestroy.
     */
    private TextView[] m_txtTotalDist = null;
    private TextView[] m_txtTotalTime = null;
    private TextView[] m_txtRouteTitle = null;//경로탐색option명
    private ImageView[] m_imgRouteOptionColor = null;


    /**
     * Option type code shown in each row, copied from the context's nType. A row that was never
     * filled, or whose type matched no case, holds 0 from onCreate. startRGService,
     * SaveLastRouteData and the simulation button read the entry at the selected index.
     */
    private int[] m_arSummaryRouteOption = null;

    private ArrayList<rgServiceItemDetailList> m_NextTbtList = new ArrayList<rgServiceItemDetailList>();

    /**
     * Position i in each ID array belongs to row i, so the loop in onCreate can fill all four
     * label arrays with one index.
     */
    private int[] m_TotalDistID = {R.id.fmp_txt_route_dist1, R.id.fmp_txt_route_dist2, R.id.fmp_txt_route_dist3, R.id.fmp_txt_route_dist4};
    private int[] m_TotalTimeID = {R.id.fmp_txt_route_time1, R.id.fmp_txt_route_time2, R.id.fmp_txt_route_time3, R.id.fmp_txt_route_time4};
    private int[] m_RouteTitleID = {R.id.fmp_txt_route_title1, R.id.fmp_txt_route_title2, R.id.fmp_txt_route_title3, R.id.fmp_txt_route_title4};
    private int[] m_RouteOptionColor = {R.id.fmp_img_route_title1, R.id.fmp_img_route_title2, R.id.fmp_img_route_title3, R.id.fmp_img_route_title4};

    private Activity m_MainActivity;

    private ProgressDialog m_AndroidProgressDlg;

    private CustomProgressDialog m_CustomProgressDialog = null;

    /**
     * Bound to the main looper, so displayWaitProgress can be called from any thread and still
     * creates and shows the dialog on the UI thread.
     */
    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which for an Android activity is the main thread. Polling and the worker-thread launch are
     * therefore scheduled from the UI thread.
     */
    private Handler m_UpdateRouteSummaryHandler = new Handler();

    // 진행 다이얼로그가 보일 때까지 기다렸다가 요약 지도를 구성한다.
    private final Runnable mUpdateRouteSummary = new Runnable() {
        @Override
        public void run() {
            try {

                // Rechecks every 100 ms until the dialog created by displayWaitProgress is
                // showing. The map work then runs on a new thread so the dialog keeps drawing, and
                // its results come back through m_UpdateHandler. An exception here is swallowed,
                // and that also stops the polling because nothing reposts.
                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                    new Thread() {
                        public void run() {
                            try {
                                showRouteSummaryMapView();
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                } else {
                    m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 100);
                }
            } catch (Exception e) {
            }
        }
    };

    private int[] m_routeColor = {Color.rgb(255, 108, 108), Color.rgb(103, 150, 255), Color.rgb(252, 194, 62), Color.rgb(21, 181, 36), Color.rgb(2, 228, 193), Color.rgb(176, 106, 255)};
    /**
     * Two-slot buffers reused by every nativeMapSetRoutelineColor call. Slot 1 is set to opaque
     * black only in onMapReady and keeps that value. The SUCCESS cases overwrite only slot 0 of
     * the selected buffer, so each line's non-selected color stays as onMapReady left it.
     */
    int selectRouteLineColor[] = new int[2];
    int nonSelectRouteLineColor[] = new int[2];

    /**
     * Written by showRouteSummaryMapView on the worker thread and read by m_UpdateHandler on the
     * main thread. When it is false, SUCCESS_RG shows the failure toast and finishes.
     */
    private boolean m_bRouttingSuccess = false;
    /**
     * Fractions of the screen width and height that the fitted route should fill.
     * showRouteSummaryMapView writes 0.75 and 0.66 before fitting, and a finished
     * SUMMARY_ZOOMLEVEL chain sets the array to null.
     */
    private float[] scaleScreen = new float[2];
    /**
     * Static, so these two fields are shared with any other instance of this screen. onCreate
     * cancels whatever an earlier instance left here before this one can start a countdown.
     */
    private static ObjectAnimator colorAnim      = null;
    private static AutoRGStartTimer m_autoRGStartTimer = null;

    private RgDataContext m_RgDataContext = null;

    /**
     * Message codes for m_UpdateHandler. SUMMARY_ZOOMLEVEL retries the fit for a freshly requested
     * route and ends in SUCCESS_RG. SUCCESS_RERG is sent for a route the application already
     * holds.
     */
    private final int DISMISS_DLG = 0;
    private final int SUCCESS_RG = 1;
    private final int SUCCESS_RERG = 2;
    private final int SUMMARY_ZOOMLEVEL = 3;

    /**
     * It is decremented on each failed fit, and the chain gives up only once the count drops below
     * zero. From 5 that allows six attempts about 300 ms apart: failures take it 4, 3, 2, 1, 0 and
     * then -1, which stops.
     */
    private int SUMMARY_TRY_COUNT = 5;   // Summary 화면 Zoomlevel 설정 재시도 횟수.

    private Handler m_UpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets m_layoutRouteOption to null, so messages that arrive after
            // destruction, including ones sent later by the worker thread, are dropped here
            // instead of touching cleared views.
            if (m_layoutRouteOption == null)
                return;

            switch (msg.what) {

                case DISMISS_DLG:
                    m_CustomProgressDialog.dismiss();
                    break;
                case SUMMARY_ZOOMLEVEL:
                    // Each attempt waits 300 ms and then either ends the chain by sending
                    // SUCCESS_RG or queues one more SUMMARY_ZOOMLEVEL. At most one attempt is
                    // pending at a time.
                    m_UpdateHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Screen 내의 경로가 모두 보여질 수 있도록 Zoom Level 설정.
                            if (NativeNavi.nativeMapRouteLineFitLevelPosEx(ANaviApplication.m_MapRouteSummaryHandle, scaleScreen, m_fLevel, m_dCenterXY, false)) {
                                // Route 0 is selected on both maps, which matches row 0, the row
                                // onCreate gives the selected background. The application's
                                // selected index is not changed here.
                                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);  // 0번째 경로 선택
                                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);  // 0번째 경로 선택

                                // Pending countdowns and GPS polls are cleared before SUCCESS_RG
                                // starts new ones, so only one countdown or one poll runs
                                // afterwards.
                                scaleScreen = null;
                                if (colorAnim != null)
                                    colorAnim.cancel();
                                if ( m_autoRGStartTimer != null) {
                                    m_autoRGStartTimer.cancel();
                                }
                                m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
                                m_CheckGpsHandler.removeCallbacksAndMessages(null);
                                m_UpdateHandler.sendEmptyMessage(SUCCESS_RG);
                            } else {
                                // Once the retries run out, the same selection and cleanup as the
                                // success path run. SUCCESS_RG then uses whatever m_fLevel and
                                // m_dCenterXY hold at that point.
                                SUMMARY_TRY_COUNT--;
                                if (SUMMARY_TRY_COUNT < 0) {
                                    NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);  // 0번째 경로 선택
                                    NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);  // 0번째 경로 선택
                                    scaleScreen = null;

                                    if (colorAnim != null)
                                        colorAnim.cancel();
                                    if ( m_autoRGStartTimer != null) {
                                        m_autoRGStartTimer.cancel();
                                    }
                                    m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
                                    m_CheckGpsHandler.removeCallbacksAndMessages(null);
                                    m_UpdateHandler.sendEmptyMessage(SUCCESS_RG);
                                } else {
                                    m_UpdateHandler.sendEmptyMessage(SUMMARY_ZOOMLEVEL);
                                }
                            }
                        }
                    }, 300);
                    break;

                case SUCCESS_RERG:
                    // Start Counter Layout.
                    if (AMapPositionManager.isVaildGPS()) {
                        m_layoutCounter.setVisibility(View.VISIBLE);
                        // 10000 ms with 1000 ms ticks: the counter text shows the remaining
                        // seconds, and onFinish calls startRGService.
                        m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
                        m_autoRGStartTimer.start();
                        m_AniFrame.start();
                    } else {
                        m_layoutCounter.setVisibility(View.GONE);
                        m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
                        m_AniFrame.stop();
                    }
                    // Map Setting.
                    if (m_bRouttingSuccess) {
                        m_gApp.setMainMapOption(true, true, true, false);
                        {
                            m_MapAnimation.Reset();
                            // The animation level is 1.5 times the fitted level, but never more
                            // than one level above it and never above 18.5. Fitted 10 gives 15,
                            // which is cut to 11. Fitted 1.6 gives 2.4, a gain of 0.8, which is
                            // kept. Fitted 18 gives 27, cut to 19 and then capped at 18.5.
                            float mapLevel = m_fLevel[0] * 1.5f;
                            if ((mapLevel - m_fLevel[0]) > 1.f) {
                                mapLevel = m_fLevel[0] + 1.f;
                            }

                            if (mapLevel > 18.5f) {
                                mapLevel = 18.5f;
                            }
                            // Animates from the fitted level to the derived one and moves to the
                            // fitted center. The trailing 2 and 3 are passed to MapAnimation as
                            // they stand.
                            m_MapAnimation.setLevel(mapLevel, m_fLevel[0], 2);
                            m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
                            onFatosMapListener.onMapAnimation(m_MapAnimation);
                        }
                        if (m_NextTbtList != null && m_NextTbtList.size() > 0)
                            m_NextTbtList.clear();

                        // All four rows are hidden first, so rows beyond m_nContextCount stay
                        // hidden when fewer routes exist.
                        for (int i = 0; i < 4; i++) {
                            m_layoutRouteOption[i].setVisibility(View.INVISIBLE);
                        }

                        RouteData pRouteData = null;
                        // For each route this resets the row to the unselected background and
                        // fills distance and time from rgData() context i. It then maps nType to a
                        // title, text color, icon, summary line color and option code. In this
                        // path m_RgDataContext is the object just taken from rgData().
                        for (int i = 0; i < m_RgDataContext.m_nContextCount; i++) {
                            m_layoutRouteOption[i].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                            m_layoutRouteOption[i].setVisibility(View.VISIBLE);

                            pRouteData = null;
                            pRouteData = m_gApp.rgData().m_pContext[i];

                            m_txtTotalDist[i].setText(getTotalRemainDistTitle(pRouteData.nLength));
                            m_txtTotalTime[i].setText(getTotalTimeStr(pRouteData.nTime));

                            // A type with no case leaves that row's previous title, icon, line
                            // color and option code untouched.
                            switch (m_RgDataContext.m_pContext[i].nType) {
                                case 1:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_1));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
                                    selectRouteLineColor[0] = m_routeColor[0];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 1;
                                    break;
                                case 2:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_2));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
                                    selectRouteLineColor[0] = m_routeColor[1];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 2;
                                    break;
                                case 4:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_3));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
                                    selectRouteLineColor[0] = m_routeColor[2];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 4;
                                    break;
                                case 8:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 8;
                                    break;
                                case 16:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_5));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
                                    selectRouteLineColor[0] = m_routeColor[4];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 16;
                                    break;
                                case 32:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_6));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
                                    selectRouteLineColor[0] = m_routeColor[5];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 32;
                                    break;
                                case 256:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_7));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 256;
                                    break;
                            }
                        }

                        // Only the row at the stored index gets the selected background, matching
                        // the route line that showRouteSummaryMapView selected on both maps.
                        m_layoutRouteOption[m_gApp.getM_nSelRouteIdx()].setBackgroundResource(R.mipmap.m_s_info_bg_sel);
                    }
                    // m_NextTbtList stays non-null until onDestroy, so this branch draws the pins:
                    // the start flag position with code 5 and the destination with code 6.
                    if (m_NextTbtList != null) {
                        FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
                        FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);
                    } else {
                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
                        finish();
                    }

                    // The dialog is dismissed at the end of each SUCCESS_RERG pass, whichever
                    // branch ran.
                    m_CustomProgressDialog.dismiss();
                    break;

                case SUCCESS_RG:

                    if (AMapPositionManager.isVaildGPS()) {
                        m_layoutCounter.setVisibility(View.VISIBLE);
                        m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
                        m_autoRGStartTimer.start();
                        m_AniFrame.start();
                    } else {
                        m_layoutCounter.setVisibility(View.GONE);
                        m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
                        m_AniFrame.stop();
                    }

                    // For a new route this flag comes from procRouteResponse. Failure shows a
                    // toast and finishes the screen.
                    if (m_bRouttingSuccess) {
                        m_gApp.setMainMapOption(true, true, true, false);
                        if (m_bRouttingSuccess) {
                            m_MapAnimation.Reset();
                            float mapLevel = m_fLevel[0] * 1.5f;
                            if ((mapLevel - m_fLevel[0]) > 1.f) {
                                mapLevel = m_fLevel[0] + 1.f;
                            }

                            if (mapLevel > 18.5f) {
                                mapLevel = 18.5f;
                            }
                            m_MapAnimation.setLevel(mapLevel, m_fLevel[0], 2);
                            m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

                            onFatosMapListener.onMapAnimation(m_MapAnimation);
                        }
                        if (m_NextTbtList != null && m_NextTbtList.size() > 0) {
                            m_NextTbtList.clear();
                        }

                        for (int i = 0; i < 4; i++) {
                            m_layoutRouteOption[i].setVisibility(View.INVISIBLE);
                        }
                        RouteData pRouteData = null;
                        // Unlike SUCCESS_RERG, this loop leaves the row backgrounds alone. Row 0
                        // keeps the selected look from onCreate, matching route 0 selected in
                        // SUMMARY_ZOOMLEVEL.
                        for (int i = 0; i < m_RgDataContext.m_nContextCount; i++) {
                            m_layoutRouteOption[i].setVisibility(View.VISIBLE);
                            pRouteData = null;
                            pRouteData = m_gApp.rgData().m_pContext[i];

                            m_txtTotalDist[i].setText(getTotalRemainDistTitle(pRouteData.nLength));
                            m_txtTotalTime[i].setText(getTotalTimeStr(pRouteData.nTime));

                            switch (m_RgDataContext.m_pContext[i].nType) {
                                case 1:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_1));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_1));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_red);
                                    selectRouteLineColor[0] = m_routeColor[0];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 1;

                                    break;
                                case 2:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_2));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_2));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_blue);
                                    selectRouteLineColor[0] = m_routeColor[1];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 2;

                                    break;
                                case 4:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_3));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_3));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_yellow);
                                    selectRouteLineColor[0] = m_routeColor[2];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 4;
                                    break;
                                case 8:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 8;
                                    break;
                                case 16:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_5));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_5));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_evergreen);
                                    selectRouteLineColor[0] = m_routeColor[4];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 16;
                                    break;
                                case 32:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_6));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_6));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_purple);
                                    selectRouteLineColor[0] = m_routeColor[5];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 32;
                                    break;
                                case 256:
                                    m_txtRouteTitle[i].setText(m_Context.getResources().getString(R.string.fmp_txt_setting_route_option_summary_7));
                                    m_txtRouteTitle[i].setTextColor(getResources().getColor(R.color.fmp_route_option_4));
                                    m_imgRouteOptionColor[i].setImageResource(R.mipmap.m_s_info_icon_green);
                                    selectRouteLineColor[0] = m_routeColor[3];
                                    NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
                                    m_arSummaryRouteOption[i] = 256;
                                    break;
                            }
                        }
                        // Start and destination pins are drawn with the same codes 5 and 6 as in
                        // SUCCESS_RERG.
                        if (m_NextTbtList != null) {
                            FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
                            FMActivity.onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);
                        }
                    } else {
                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
                        finish();
                    }
                    // Dismissed on both the success and failure paths, including after finish()
                    // was called.
                    m_CustomProgressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used only for the GPS poll: mCheckGpsStatus posts to it, and the zoom chain, onDestroy and
     * mCheckGpsStatus itself clear it.
     */
    private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCheckGpsStatus = new Runnable() {
        public void run() {
            // Clears everything pending before deciding, so repeated posts cannot stack up. While
            // GPS is invalid it reposts itself every second; once GPS is valid it starts a single
            // countdown and stops polling.
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);
            if (AMapPositionManager.isVaildGPS()) {
                m_layoutCounter.setVisibility(View.VISIBLE);
                m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
                m_autoRGStartTimer.start();
                m_AniFrame.start();
            } else {
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
                m_layoutCounter.setVisibility(View.GONE);
                m_AniFrame.stop();
            }
        }
    };

    /**
     * World position shared by the two-touch callbacks. onUpdateFirstMapTouch and
     * onUpdateTwoTouchCenter write it, and onUpdateTwoTouchUp reads it back when isFeature is
     * true.
     */
    private int[] m_iMapCurPos = new int[2];

    /**
     * Vertical offset in relative screen units that onUpdateTwoTouchUp adds on release.
     * onUpdateTwoTouchCenter subtracts the same amount, written there as the literal 0.025f.
     */
    private final float SCREEN_REVISION_FACTOR = 0.025f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fmp_routesummary);

        m_MainActivity = this;
        m_Context = this;
        m_gApp = (FMPApplication) getApplicationContext();
        // Reset here so each new instance starts with the full six fit attempts.
        SUMMARY_TRY_COUNT = 5;

        m_MapAnimation = new MapAnimation();

        m_txtTotalDist = new TextView[4];
        m_txtTotalTime = new TextView[4];
        m_txtRouteTitle = new TextView[4];
        m_imgRouteOptionColor = new ImageView[4];
        m_arSummaryRouteOption = new int[4];

        m_layoutRouteOption = new LinearLayout[4];

        // Cancels any animator or countdown left in the static fields, so a timer from an earlier
        // instance cannot start guidance.
        if (colorAnim != null) {
            colorAnim.cancel();
        }

        if ( m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }

        // The four arrays must be allocated above before this loop fills them. Option codes start
        // at 0 until a SUCCESS message fills them.
        for (int i = 0; i < 4; i++) {
            m_txtTotalDist[i] = (TextView) findViewById(m_TotalDistID[i]);
            m_txtTotalTime[i] = (TextView) findViewById(m_TotalTimeID[i]);
            m_txtRouteTitle[i] = (TextView) findViewById(m_RouteTitleID[i]);
            m_imgRouteOptionColor[i] = (ImageView) findViewById(m_RouteOptionColor[i]);
            m_arSummaryRouteOption[i] = 0;
        }

        m_layoutMap = (LinearLayout) findViewById(R.id.fmp_layout_map);
        m_layoutMap.setVisibility(View.INVISIBLE);

        m_layoutCounter = (FrameLayout) findViewById(R.id.fmp_layout_rgstart_counter);
        m_imgCounter = (ImageView) findViewById(R.id.fmp_img_rgstart_counter);
        m_txtCounter = (TextView) findViewById(R.id.fmp_txt_rgstart_counter);

        m_imgCounter.setBackgroundResource(R.drawable.summary_counter);
        // The counter image's background is the AnimationDrawable inflated from summary_counter.
        // It is started and stopped together with the countdown.
        m_AniFrame = (AnimationDrawable) m_imgCounter.getBackground();

        m_layoutRouteOption[0] = (LinearLayout) findViewById(R.id.fmp_layout_route_dist_time_1);
        m_layoutRouteOption[0].setVisibility(View.INVISIBLE);
        // Row 0 starts selected, matching route 0, which the new-route path selects on both maps.
        m_layoutRouteOption[0].setBackgroundResource(R.mipmap.m_s_info_bg_sel);
        // Each row click gives only that row the selected background and stores its index in the
        // application. It then selects the same route line on the summary and main maps. The next
        // guidance start or simulation reads this index.
        m_layoutRouteOption[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_layoutRouteOption[0].setBackgroundResource(R.mipmap.m_s_info_bg_sel);
                m_layoutRouteOption[1].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[2].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[3].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_gApp.setM_nSelRouteIdx(0);
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }
        });
        // Returning false leaves the touch unconsumed, so the row's click listener still fires.
        m_layoutRouteOption[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }

                return false;
            }
        });

        m_layoutRouteOption[1] = (LinearLayout) findViewById(R.id.fmp_layout_route_dist_time_2);
        m_layoutRouteOption[1].setVisibility(View.INVISIBLE);
        m_layoutRouteOption[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_layoutRouteOption[0].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[1].setBackgroundResource(R.mipmap.m_s_info_bg_sel);
                m_layoutRouteOption[2].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[3].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_gApp.setM_nSelRouteIdx(1);
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }
        });
        m_layoutRouteOption[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }

                return false;
            }
        });

        m_layoutRouteOption[2] = (LinearLayout) findViewById(R.id.fmp_layout_route_dist_time_3);
        m_layoutRouteOption[2].setVisibility(View.INVISIBLE);
        m_layoutRouteOption[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_layoutRouteOption[0].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[1].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[2].setBackgroundResource(R.mipmap.m_s_info_bg_sel);
                m_layoutRouteOption[3].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_gApp.setM_nSelRouteIdx(2);
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }
        });
        m_layoutRouteOption[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }

                return false;
            }
        });

        m_layoutRouteOption[3] = (LinearLayout) findViewById(R.id.fmp_layout_route_dist_time_4);
        m_layoutRouteOption[3].setVisibility(View.INVISIBLE);
        m_layoutRouteOption[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_layoutRouteOption[0].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[1].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[2].setBackgroundResource(R.mipmap.m_s_info_bg_nor);
                m_layoutRouteOption[3].setBackgroundResource(R.mipmap.m_s_info_bg_sel);
                m_gApp.setM_nSelRouteIdx(3);
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            }
        });
        m_layoutRouteOption[3].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {

                    default:
                        break;
                }

                return false;
            }
        });

        // 이전화면
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Leaves the summary: cancels the animator, broadcasts where to return and finishes.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (colorAnim != null) {
                    colorAnim.cancel();
                }

                // The action depends on whether this summary is for a new route. setPackage limits
                // delivery to receivers in this app.
                if (ANaviApplication.m_bNewRouteSummary) {
                    Intent broadCastIntent = new Intent();
                    broadCastIntent.setAction("MAIN_ROUTESUMMARY_BACK");
                    broadCastIntent.setPackage(getPackageName());
                    sendBroadcast(broadCastIntent);
                } else {
                    Intent nintent = new Intent();
                    nintent.setAction("GO_MAIN_MAP");
                    nintent.setPackage(getPackageName());
                    sendBroadcast(nintent);
                }
                FMPRouteSummaryActivity.this.finish();

            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Pressed feedback only: swaps the icon and dims the text on down, then restores
                // both on up. Returning false keeps the click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }

                return false;
            }
        });

        // 메뉴
        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        // The menu and search entries are hidden, and their click handlers do nothing.
        m_layoutGoMenu.setVisibility(View.GONE);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);

                }

                return false;
            }
        });

        // 통합검색
        m_txtGoAllSearch = (TextView) findViewById(R.id.fmp_txt_go_allsearch);
        m_layoutGoAllSearch = (LinearLayout) findViewById(R.id.fmp_layout_go_allsearch);
        m_layoutGoAllSearch.setVisibility(View.GONE);
        m_layoutGoAllSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        m_layoutGoAllSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoAllSearch.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoAllSearch.setAlpha(1.0f);

                }

                return false;
            }
        });

        // 경로안내시작
        m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
        // Starts guidance on the selected route immediately instead of waiting for the countdown.
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startRGService();

            }
        });
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }

                return false;
            }
        });

        // 경로안내시뮬
        m_imgRouteSimul = (ImageView) findViewById(R.id.fmp_img_route_simul);
        m_txtRouteSimul = (TextView) findViewById(R.id.fmp_txt_route_simul);
        m_layoutRouteSimul = (LinearLayout) findViewById(R.id.fmp_layout_route_simul);
        m_layoutRouteSimul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The selected row's option code is stored in the application before the
                // broadcast, so whatever handles the simulation start can read it from there.
                ANaviApplication.m_bIsEVSimulMode = false;
                m_gApp.setM_nSelRouteOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);

                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("MAIN_MENU_RESULT_SIMUL_START");
                broadCastIntent.setPackage(getPackageName());
                sendBroadcast(broadCastIntent);

                finish();
            }
        });
        m_layoutRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRouteSimul.setImageResource(R.mipmap.m_button_icon_virtual_sel);
                    m_txtRouteSimul.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteSimul.setImageResource(R.mipmap.m_button_icon_virtual_nor);
                    m_txtRouteSimul.setAlpha(1.0f);
                }

                return false;
            }
        });

        // Posts the dialog after 10 ms. mUpdateRouteSummary will not start the map work until this
        // dialog is showing.
        displayWaitProgress(10);

        m_gApp.setManualReroute(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Tears down the screen: cancels both timers, removes every callback queued on the four
        // handlers, then drops view and data references. The null check at the top of
        // m_UpdateHandler relies on m_layoutRouteOption being set to null here.
        super.onDestroy();
        if (colorAnim != null)
            colorAnim.cancel();
        if ( m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }
        m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
        m_CheckGpsHandler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages(null) removes queued messages and runnables, including the
        // posted 300 ms zoom attempts.
        m_UpdateHandler.removeCallbacksAndMessages(null);
        m_UpdateRouteSummaryHandler.removeCallbacksAndMessages(null);
        m_ProgressHandler.removeCallbacksAndMessages(null);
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates and shows the wait dialog on the main looper after delay. The message depends
     * on whether a new route is being made or the existing one read. mUpdateRouteSummary waits for
     * this dialog before going on.
     */
    public void displayWaitProgress(long delay) {
        m_ProgressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog text depends on whether a new route is being made or an existing
                    // one read. Both branches store the dialog in m_CustomProgressDialog, which
                    // the polling and dismiss steps use.
                    if (ANaviApplication.m_bNewRouteSummary) {
                        m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                m_Context.getResources().getString(R.string.app_name),
                                getResources().getString(R.string.fmp_route_summary_make_msg),
                                false);
                        m_CustomProgressDialog.show();
                    } else {
                        m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                m_Context.getResources().getString(R.string.app_name),
                                getResources().getString(R.string.fmp_route_summary_get_msg),
                                false);
                        m_CustomProgressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
        }, delay);

    }

    @Override
    public void onMapReady() {
        // The thread only posts back to the UI thread to make the map layout visible.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_layoutMap.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

        for (int i = 0; i < 4; i++) {
            selectRouteLineColor[0] = m_routeColor[i];
            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

            nonSelectRouteLineColor[0] = m_routeColor[i];
            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, i, selectRouteLineColor, nonSelectRouteLineColor);
        }
        // Places the summary map's center anchor at 0.65 of the width and half the height.
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, 0.65f, 0.5f);

        // The first dialog check runs 300 ms after the map is ready.
        m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 300L);
    }

    /**
     * Runs on the worker thread started by mUpdateRouteSummary. For a new summary it requests a
     * route context and leaves the fit to the SUMMARY_ZOOMLEVEL retries. Otherwise it reuses the
     * application's rgData(), refreshes the route line, fits once and selects the stored index
     * before sending SUCCESS_RERG.
     */
    public void showRouteSummaryMapView() {
        // 경로 Summary Fitting Zoomlevel.
        scaleScreen[0] = 0.75f;
        scaleScreen[1] = 0.66f;
        if (ANaviApplication.m_bNewRouteSummary) {
            m_bRouttingSuccess = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());
            m_UpdateHandler.sendEmptyMessage(SUMMARY_ZOOMLEVEL);
        } else {
            m_bRouttingSuccess = true;
            m_RgDataContext = m_gApp.rgData();
            NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);

            // Screen 내의 경로가 모두 보여질 수 있도록 Zoom Level 설정.
            NativeNavi.nativeMapRouteLineFitLevelPosEx(ANaviApplication.m_MapRouteSummaryHandle, scaleScreen, m_fLevel, m_dCenterXY, false);
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
            m_UpdateHandler.sendEmptyMessage(SUCCESS_RERG);
        }
    }

    private boolean procRouteResponse(
            ByteArrayOutputStream response,
            boolean isRouteDataLocal) {

        // The value returned by getRpSource is not used.
        AMapPositionManager.getRpSource();

        // Returns true only when nativeReqeustRouteContext gives a non-null context, which is also
        // stored in the application for rgData(). A null result or any exception returns false.
        boolean bRet = false;

        try {
            m_RgDataContext = NativeNavi.nativeReqeustRouteContext();

            if (m_RgDataContext != null) {
                m_gApp.setRgData(m_RgDataContext);
                bRet = true;
            }

        } catch (Exception e1) {

            bRet = false;
        }

        return bRet;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. The back broadcast goes out only for a new summary, and
        // the screen then finishes.
        super.onBackPressed();

        if (ANaviApplication.m_bNewRouteSummary) {
            Intent broadCastIntent = new Intent();
            broadCastIntent.setAction("MAIN_ROUTESUMMARY_BACK");
            broadCastIntent.setPackage(getPackageName());
            sendBroadcast(broadCastIntent);

        }
        FMPRouteSummaryActivity.this.finish();
    }

    /**
     * Shared by the route button and the countdown's onFinish. The countdown is cancelled first so
     * it cannot call this a second time. Then the flags are reset, any running simulation is
     * stopped, the last route is saved, the selection is applied to both maps and the option is
     * stored before the start broadcast.
     */
    private void startRGService() {
        if (colorAnim != null) {
            colorAnim.cancel();
        }

        if ( m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }

        // With this flag cleared, a later summary takes the reuse path in showRouteSummaryMapView,
        // and its map button sends GO_MAIN_MAP.
        ANaviApplication.m_bNewRouteSummary = false;
        ANaviApplication.m_bSelectStartRG = true;

        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;
        m_gApp.m_bUserActionListView = false;
        m_gApp.m_bAutoExtendList = false;

        m_gApp.setMainMapOption(true, true, true, false);
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }

        // This must run while m_arSummaryRouteOption is still set, since it reads the selected
        // option code.
        SaveLastRouteData();
        // Applies the stored route index on both the summary map and the main map before guidance
        // starts.
        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getM_nSelRouteIdx());
        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapHandle, m_gApp.getM_nSelRouteIdx());
        // Stores the option code of the selected row, 0 if that row was never filled, for whatever
        // handles MAIN_STARTRGSERVICE.
        m_gApp.setM_nSelRouteOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);

        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("MAIN_STARTRGSERVICE");
        broadCastIntent.setPackage(getPackageName());
        sendBroadcast(broadCastIntent);
        FMPRouteSummaryActivity.this.finish();
    }

    private void SaveLastRouteData() {

        // Builds a last-route entry from the destination in AMapPositionManager and the selected
        // option code, then saves it through saveLastRouteInfoforAuto.
        lastRouteDataItem lastItem = new lastRouteDataItem();

        // coordX holds the latitude and coordY the longitude. The string names are crossed, so
        // coordxString carries the longitude text and coordyString the latitude text. The front
        // coordinates reuse the same two strings.
        double coordX = AMapPositionManager.getDestLatY();
        double coordY = AMapPositionManager.getDestLongX();

        String coordxString = coordY + "";
        String coordyString = coordX + "";

        // The search option and the fee option both receive the selected row's option code.
        lastItem.setSearchOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
        lastItem.setFeeOption(m_arSummaryRouteOption[m_gApp.getM_nSelRouteIdx()]);
        lastItem.setPlusCount();
        lastItem.setCoordX(coordxString);
        lastItem.setCoordY(coordyString);
        lastItem.setFrontCoordX(coordxString);
        lastItem.setFrontCoordY(coordyString);
        lastItem.setGoalPosName(AMapPositionManager.getGoalName());
        lastItem.setAddrName(AMapPositionManager.getGoalAddrName());
        lastItem.setLowerBizName(AMapPositionManager.getLowerBizName());
        lastItem.setUpperBizName(AMapPositionManager.getUpperBizName());
        lastItem.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfoforAuto(FMPRouteSummaryActivity.this, lastItem);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, even one that misses all views, cancels the countdown and hides the counter
        // before normal dispatch. A GPS poll already pending is not removed here and can still
        // start a new countdown.
        if (colorAnim != null) {
            colorAnim.cancel();
        }
        if ( m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }

        // m_layoutCounter is assigned in onCreate, so this must not run before that.
        m_layoutCounter.setVisibility(View.GONE);

        return super.dispatchTouchEvent(ev);
    }

    // 선택된 경로의 안내 목록을 만든다.
    private ArrayList<rgServiceItemDetailList> GetRpResults(int selectedRouteIdx) {
        // Returns null when the application, rgData(), the context array or the chosen entry is
        // missing, or when the route has no service links. Otherwise it returns one detail item
        // per link. selectedRouteIdx must index the context array and also be below four, because
        // the row labels are updated before the link count is checked.
        if (m_gApp == null) {
            return null;
        }
        if (m_gApp.rgData() == null) {
            return null;
        }
        if (m_gApp.rgData().m_pContext == null) {
            return null;
        }
        if (m_gApp.rgData().m_pContext[selectedRouteIdx] == null) {
            return null;
        }

        RouteData pRouteData = m_gApp.rgData().m_pContext[selectedRouteIdx];

        m_txtTotalDist[selectedRouteIdx].setText(getTotalRemainDistTitle(pRouteData.nLength));
        m_txtTotalTime[selectedRouteIdx].setText(getTotalTimeStr(pRouteData.nTime));

        String datePatterns = "MM/dd/yyyy";
        SimpleDateFormat formatter = new SimpleDateFormat(datePatterns);

        Date currentDtate = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDtate);
        calendar.add(Calendar.SECOND, pRouteData.nTime);
        Date arrivedTime = calendar.getTime();

        ArrayList<rgServiceItemDetailList> NextTbtList = new ArrayList<rgServiceItemDetailList>();
        rgServiceItemDetailList mSelectedTbtItem = new rgServiceItemDetailList();


        if (pRouteData.nServiceLinkCount < 1) {
            return null;
        }

        SERVICE_LINK_INFO selectTbt;
        rgServiceItemDetailList detailItem = null;

        int totalTime = 0;

        for (int i = 0; i < pRouteData.nServiceLinkCount; i++) {
            detailItem = new rgServiceItemDetailList();

            selectTbt = pRouteData.pServiceLink[i].slinkInfo;

            String tbtString = m_gApp.RemoveHTMLTag(selectTbt.szStringText);
            // contains tests for the literal three characters "[|]". split treats its argument as
            // a regex, where [|] is a class matching a single '|'. The text is cut at the first
            // '|', and " [|]" is appended to the first piece.
            if (tbtString != null && tbtString.contains("[|]")) {
                String[] roadName;
                roadName = tbtString.split("[|]");
                tbtString = roadName[0] + " [|]";
            }
            int tbtcode = selectTbt.nType;

            detailItem.setTxtInfoName(tbtString);
            detailItem.setTbtCode(tbtcode);

            String subinfoString = String.format("Dist: %s | Time: %s",
                    getTotalRemainDistSummaryListStr(selectTbt.nLength),
                    getTotalTimeStr(selectTbt.nTime));

            detailItem.setSubInfo(subinfoString);

            // Running total of link times, passed as the third argument. Links of 30 and 45
            // seconds receive 30 and then 75.
            totalTime = totalTime + selectTbt.nTime;

            detailItem.setTimeDistInfo(getTotalTimeStr(selectTbt.nTime),
                    getTotalRemainDistSummaryListStr(selectTbt.nLength),
                    totalTime);

            // Each item stores the link point as text, with x as the X coordinate and y as the Y
            // coordinate.
            double coordY = pRouteData.pServiceLink[i].wpGP.y;
            double coordX = pRouteData.pServiceLink[i].wpGP.x;

            String coordxString = Double.toString(coordX);
            String coordyString = Double.toString(coordY);

            detailItem.setCoordX(coordxString);
            detailItem.setCoordY(coordyString);

            NextTbtList.add(detailItem);
        }

        return NextTbtList;
    }

    private String getTotalRemainDistSummaryListStr(int meter) {
        int iNumber;

        String sNumber;

        // Distance unit 0 uses the distunit_1 text from 1000 m upward and meters below. Any other
        // unit uses distunit_2 from 300 m upward, with kilometres times 0.6214, and the feet text
        // below 300 m. Every result has a space before the unit.
        if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (meter >= 1000) {
                // Kilometre values are truncated to whole numbers from 10 upward and shown with
                // one decimal below 10. For example, 1234 m gives 1.2, and 56789 m gives 56.
                float deciMeter = ((float) meter) / 1000.0f;
                if (deciMeter >= 100) {
                    iNumber = (int) deciMeter;
                    sNumber = String.format("%d %s", iNumber, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                } else if (deciMeter >= 10) {
                    iNumber = (int) deciMeter;
                    sNumber = String.format("%d %s", iNumber, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                } else {
                    sNumber = String.format("%.1f %s", deciMeter, getResources().getString(R.string.fmp_txt_setting_distunit_1));
                }
            } else {
                // Negative input is clamped to 0, and values of 10 or more are rounded down to
                // tens. For example, 56 m shows as 50, and 7 m stays 7.
                iNumber = meter <= 0 ? 0 : meter;
                if (iNumber >= 10) {
                    sNumber = String.format("%d %s", iNumber - (iNumber % 10), getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                } else {
                    sNumber = String.format("%d %s", iNumber, getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));
                }
            }
        } else {
            if (meter >= 300) {
                // 5000 m gives 5 × 0.6214 = 3.107, shown as 3.11. 25000 m gives 15.535, shown as
                // 15.5. 200000 m gives 124.28, truncated to 124.
                float deciKilo = ((float) meter) / 1000.0f;
                if (deciKilo >= 100) {
                    iNumber = (int) (deciKilo * 0.6214f);
                    sNumber = String.format("%d %s", iNumber, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                } else if (deciKilo >= 10) {
                    sNumber = String.format("%.1f %s", deciKilo * 0.6214f, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                } else {
                    sNumber = String.format("%.2f %s", deciKilo * 0.6214f, getResources().getString(R.string.fmp_txt_setting_distunit_2));
                }
            } else {
                // Under 300 m, the meters rounded down to tens are multiplied by 3.28084 and
                // truncated. For example, 250 m gives 820, and 5 m gives 16.
                iNumber = meter <= 0 ? 0 : meter;
                if (iNumber >= 10) {
                    sNumber = String.format("%d %s", (int) (3.28084f * (iNumber - (iNumber % 10))), getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                } else {
                    sNumber = String.format("%d %s", (int) (3.28084f * iNumber), getResources().getString(R.string.fmp_txt_setting_distunit_2_feet));
                }
            }
        }

        return sNumber;
    }


    private String getTotalTimeStr(int second) {
        int hour = 0, min = 0, sec = 0;

        // For inputs of 60 seconds or more the result is whole minutes, or hours with leftover
        // minutes. 600 gives 10 and the minute text. 3900 gives 65 minutes, which becomes 1 hour
        // and 5 minutes. 7200 gives exactly 2 hours, so the minute part is left out.
        sec = second;
        String secTime = String.format("%d" + getResources().getString(R.string.string_sec), sec);

        if (second > 59) {
            min = second / 60;
            secTime = String.format("%d" + getResources().getString(R.string.string_min), min);
        }

        if (60 > min) {
            secTime = String.format("%d" + getResources().getString(R.string.string_min), min);
        } else {
            hour = min / 60;
            min = min % 60;
            if (min == 0)
                secTime = String.format("%d" + getResources().getString(R.string.string_hour), hour);
            else
                secTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), hour, min);
        }

        return secTime;
    }

    public static String Comma_won(String value) {
        // Integer.parseInt throws NumberFormatException for anything that is not a plain integer.
        // Here the input comes from a %d format. DecimalFormat groups by thousands in the default
        // locale, so "1234" becomes "1,234" where the locale uses commas.
        int i_value = Integer.parseInt(value);
        DecimalFormat numberFormat = new DecimalFormat("#,###");
        return numberFormat.format(i_value);
    }

    private String getTotalRemainDistTitle(int meter) {
        int iNumber;

        String sNumber;


        {

            // Same thresholds and rounding as getTotalRemainDistSummaryListStr, but with no space
            // before the unit. Values of 100 or more in the large unit are also grouped by
            // Comma_won. 1234567 m gives 1234 and shows as 1,234 followed by the unit. 300 m in
            // the second unit gives 0.3 × 0.6214, shown as 0.19.
            if (FMPApplication.getAppSettingInfo().m_nDistUnit == 0) {
                if (meter >= 1000) {
                    float deciMeter = ((float) meter) / 1000.0f;
                    if (deciMeter >= 100) {
                        iNumber = (int) deciMeter;
                        sNumber = String.format("%d", iNumber);
                        sNumber = Comma_won(sNumber);
                    } else if (deciMeter >= 10) {
                        iNumber = (int) deciMeter;
                        sNumber = String.format("%d", iNumber);

                    } else {
                        sNumber = String.format("%.1f", deciMeter);
                    }
                    sNumber = sNumber + getResources().getString(R.string.fmp_txt_setting_distunit_1);
                } else {
                    iNumber = meter <= 0 ? 0 : meter;
                    if (iNumber >= 10) {
                        sNumber = String.format("%d", iNumber - (iNumber % 10));
                    } else {
                        sNumber = String.format("%d", iNumber);
                    }
                    sNumber = sNumber + getResources().getString(R.string.fmp_txt_setting_distunit_1_meter);
                }
            } else {
                if (meter >= 300) {
                    float deciKilo = ((float) meter) / 1000.0f;
                    if (deciKilo >= 100) {
                        iNumber = (int) (deciKilo * 0.6214f);
                        sNumber = String.format("%d", iNumber);
                        sNumber = Comma_won(sNumber);
                    } else if (deciKilo >= 10) {
                        sNumber = String.format("%.1f", deciKilo * 0.6214f);
                    } else {
                        sNumber = String.format("%.2f", deciKilo * 0.6214f);
                    }
                    sNumber = sNumber + getResources().getString(R.string.fmp_txt_setting_distunit_2);
                } else {
                    iNumber = meter <= 0 ? 0 : meter;
                    if (iNumber >= 10) {
                        sNumber = String.format("%d", (int) (3.28084f * (iNumber - (iNumber % 10))));
                    } else {
                        sNumber = String.format("%d", (int) (3.28084f * iNumber));
                    }
                    sNumber = sNumber + getResources().getString(R.string.fmp_txt_setting_distunit_2_feet);
                }
            }

        }

        return sNumber;
    }

    @Override
    public void onUpdateFirstMapTouch() {
        // Reads the world position under the screen middle, moves the map's center anchor to the
        // middle and sets that same world position again. The stored point is kept in m_iMapCurPos
        // for the two-touch callbacks.
        m_gApp.m_bTwoTouchMode = true;
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapRouteSummaryHandle, 0.5f, 0.5f, m_iMapCurPos);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, 0.5f, 0.5f);
        NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapRouteSummaryHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {
        m_gApp.m_bTwoTouchMode = true;
        // Records the display size and the middle pixel in the application for onUpdateTwoTouchUp.
        // On a 1080 by 1920 display, a touch at (540, 480) gives relative (0.5, 0.25) and a center
        // of (0.5, 0.225). The screen position is sent as (540, 1440) because y is flipped to
        // height minus y. The resulting world position is then read back into m_iMapCurPos.
        m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
        m_gApp.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;

        m_gApp.m_fCenterX = m_gApp.m_nScreenWidth / 2;
        m_gApp.m_fCenterY = m_gApp.m_nScreenHeight / 2;

        float relativeX = x / m_gApp.m_nScreenWidth;
        float relativeY = y / m_gApp.m_nScreenHeight;

        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, relativeX, relativeY - 0.025f);
        NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapRouteSummaryHandle, (int) x, (int) Math.abs(m_gApp.m_nScreenHeight - y));
        NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapRouteSummaryHandle, m_iMapCurPos);
    }

    @Override
    public void onUpdateTwoTouchUp(boolean isFeature) {
        // When isFeature is true, the anchor goes back to the stored middle shifted down by
        // SCREEN_REVISION_FACTOR, and the world position saved during the gesture is restored.
        // Otherwise the anchor and the screen position are both set to the stored middle, with y
        // flipped as in onUpdateTwoTouchCenter.
        if (isFeature) {
            float relativeX = m_gApp.m_fCenterX / m_gApp.m_nScreenWidth;
            float relativeY = m_gApp.m_fCenterY / m_gApp.m_nScreenHeight;
            NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, relativeX, relativeY + SCREEN_REVISION_FACTOR);
            NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapRouteSummaryHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
        } else {
            float relativeX = m_gApp.m_fCenterX / m_gApp.m_nScreenWidth;
            float relativeY = m_gApp.m_fCenterY / m_gApp.m_nScreenHeight;
            NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, relativeX, relativeY);
            NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapRouteSummaryHandle, (int) m_gApp.m_fCenterX, (int) Math.abs(m_gApp.m_nScreenHeight - m_gApp.m_fCenterY));
        }
    }

    /**
     * Inner, non-static class, because its ticks write to m_txtCounter and its finish calls
     * startRGService on this activity.
     */
    public class AutoRGStartTimer extends CountDownTimer{

        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 9400 ms remaining displays
            // 9.
            m_txtCounter.setText(String.format("%d", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Reached only if no touch cancelled the timer during its ten seconds. It then starts
            // guidance on the currently selected route exactly as the route button does.
            if (colorAnim != null)
                colorAnim.cancel();

            startRGService();
        }
    }

}
