/*
 * Runs the on-route driving screen: builds turn panels, zoom and compass buttons, remaining time
 * and distance, a progress bar, a speed-camera panel and an address line, and registers with the
 * FMBaseActivity host as its listener so guidance callbacks are formatted into those views. Two
 * main-looper handlers run timers: one auto-hides the zoom column 5 s after the last interaction,
 * the other alternates direction and turn names every 5 s. A LocationNameUpdateThread worker turns
 * positions into address text through a queue of "xy," and "dong," messages, posting results to
 * the UI thread. onDestroy unregisters the receiver, cancels both timers and joins the worker.
 */
package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.NumberProgressBar;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.tts.ThreadSafeList;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapSDKRouteDriveInfoFragment extends AMapRGFragment
        implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener{
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapRouteDriveInfoFragment";
    public static final String TAG = "AMAP";
    private static final long UPDATE_ADDRESS_PERIOD = 10000L;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000L;

    /**
     * Set once, on the first global layout pass, from initInfoBoomSubMenu.
     */
    private boolean m_bBoomInit = false;

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private LinearLayout m_CommpassLayout;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_SKMapLayout;
    private RelativeLayout m_layoutFirstTbt;
    private LinearLayout m_layoutZoomInOut;
    private ImageButton m_SearchBtn;
    private TextView m_DirectionTxt = null;
    /**
     * Becomes true on the first global layout pass and is never reset, so the setup in that
     * listener runs once per fragment instance.
     */
    private boolean m_InitMenu = false;
    private TextView m_AddressTxt;
    private ImageButton m_BottomMainMenu;
    private NumberProgressBar m_RouteProgressBar;
    private TextView m_ReminTime;
    private TextView m_ReminDist;
    private FrameLayout m_andoSpeedWarning;
    private LinearLayout m_andolayout,m_andoDist;
    private LinearLayout m_andocameraspeed1,m_andocameraspeed2;
    private TextView m_CameraSpeed1, m_CameraSpeed2;
    private LinearLayout m_gugan_end;
    private TextView m_txtAvgSpeedTitle, m_txtAvgSpeed, m_txtRemainTime;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private TextView m_CameraDist;
    /**
     * The address worker: created in onCreateView only when null, started by
     * startLocationNameUpdateThread, and closed, joined and set back to null by
     * stopLocationNameUpdateThread when the fragment is destroyed.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    /**
     * Created lazily by startLocationNameUpdateThread before the worker starts; its getAddress is
     * called only from the worker's run loop, never on the UI thread.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;
    private ANaviApplication m_gApp = null;
    private ImageView m_FirstTbtImg,m_SecondTbtImg,m_TimeGubunImg;
    private TextView m_FirstTbtDist,m_SecondTbtDist;
    private TextView m_CurSpeed;
    private boolean m_bViewAddress = true;

    /**
     * Shared by both popup builders: each builder call replaces it with a new window, and the
     * route-cancel path, onActivityResult and each popup item handler can dismiss whatever window
     * it holds.
     */
    private PopupWindow m_PopupWindow;
    private LinearLayout
            m_popupReroute,
            m_popupRouteInfo,
            m_popDismiss,
            m_popupSimulStartPause,
            m_popupSimulStop,
            m_popupSimulRepeat,
            m_popupSimulSpeed70,
            m_popupSimulSpeed120,
            m_popupSimulSpeed200,
            m_popupRouteCancel,
            m_popRouteSimul;

    private TextView  m_txtStartNPause;
    /**
     * Written by updateCurTbtCrossName and read by the alternating runnable on the main looper;
     * volatile makes a write from any thread visible to that reader.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;
    /**
     * Main-looper handler that carries every scheduling of mZoomInOutView; reschedules first call
     * removeCallbacksAndMessages(null), which drops anything queued on this handler, so a new
     * delay replaces the pending check instead of adding to it.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler for the direction and turn alternation; it is separate from the zoom
     * handler, so clearing one handler's queue never cancels the other timer.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private TextView m_OpenStreetPart1, m_OpenStreetLinkTxt, m_OpenStreetPart3;

    /**
     * True only after the main turn panel has finished sliding in, false once it slides out or the
     * route ends; updateCurTbt brings in the next-turn panel only while it is true, so that panel
     * waits for the main slide-in to end.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    private volatile String[] m_arrTmapDirDirName = new String[4];
    /**
     * Raw next-turn and current-turn distances from the latest updateNextTbt call, stored before
     * they are added together for display.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();
    /**
     * Set by enableMapMoveMode; while true, incoming address names are dropped and the label is
     * blanked, and the zoom auto-hide also recentres the map on the current position.
     */
    private boolean m_bMapMoveMode = false;

    /**
     * Built in onCreate on the app's map handle; enableMapMoveMode feeds it viewModeAni, a single
     * MapAnimation object reused for every recentre.
     */
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    /**
     * Taken from the display size in onCreateView and from the new configuration in
     * onConfigurationChanged; in landscape mZoomInOutView returns without hiding or showing the
     * zoom column.
     */
    private boolean m_bPortrait = true;

    /**
     * Flipped on each alternation tick: true shows m_strDirName on the direction label, false
     * shows m_strTurnName.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;
    // Alternates the direction name and the turn name every 5 seconds
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;
            if (m_DirectionTxt!=null){
                if (m_bToggleDirNTurn){
                    m_DirectionTxt.setText(m_strDirName);
                }else{
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }
            // Removing every pending copy before reposting collapses any extra posts, such as
            // those made by updateCurTbtCrossName, into a single 5 s cycle from this tick on.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Auto-hide check for the zoom column, posted 7 s after view creation and 5 s after each
     * screen touch, zoom release, map-mode tap, map-move change or EV popup close. It reposts
     * itself only while GPS is invalid; otherwise each run acts once and clears the handler.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            // In landscape the column is left as it is; in map-move mode the map anchor moves to
            // 0.725 of the screen width, the value onConfigurationChanged uses in landscape while
            // routing.
            if (!m_bPortrait) {
                if (m_bMapMoveMode){
                    ANaviApplication.m_fScreenX = 0.725f;
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                return;
            }
            if (AMapPositionManager.isVaildGPS()){
                 if (m_layoutZoomInOut.getVisibility()== View.VISIBLE){
                     // While the EV popup is shown the column stays; closeEvPopup clears that flag
                     // and schedules a new check.
                     if (!m_gApp.isShowEvPopup()){
                         Animation_ZoomInOut(false);
                         // In map-move mode hiding the column also recentres: the anchor returns
                         // to mid-screen (0.5) and the host moves the map to the current position.
                         if (m_bMapMoveMode){
                             ANaviApplication.m_fScreenX = 0.5f;
                             ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                         }
                     }
                 }else{
                     // A hidden column is slid back in instead, so a run with a valid fix flips
                     // the column's state rather than only hiding it.
                     Animation_ZoomInOut(true);
                 }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }else{
                // Without a valid GPS fix nothing changes and the check is retried every 5 s until
                // a fix is valid.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(this, 5000);
            }
        }
    };

    private final Runnable updateBottomToggleInfo = new Runnable() {
        public void run() {
            if (NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
            } else {
                m_bViewAddress = true;
            }
        }
    };

    private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소" };
    private boolean bFinish = false;

    private String m_strFPS= "60";
    /**
     * Latest remaining seconds and metres from updateTimeNDist, kept so the tap on the first-turn
     * panel can redraw the time line in the other format without waiting for the next update.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    /**
     * Destination last seen by updateDistProgress; a latitude of -180 lies outside the valid range
     * of plus or minus 90, so the first call takes the changed-destination branch and records the
     * route length.
     */
    private double m_fCurDestLatY = -180;
    private double m_fCurDestLonX = -180;

    /**
     * Scratch buffers for updateMapTouch, reused on every touch: world x and y from the screen
     * conversion, then longitude at index 0 and latitude at index 1.
     */
    private int[] m_iMapTouchScreen = new int[2];
    private double[] m_dMapTouchScreenWGS84 = new double[2];

    /**
     * Re-registers this fragment as the host's listener; the null check skips it while the
     * fragment is detached.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);

        // The application object is cached here for every later callback, and mMapAni is bound to
        // its map handle.
        m_gApp
                = (ANaviApplication) getContext().getApplicationContext();
        mMapAni = new FatosMapAnimation(m_gApp.m_MapHandle, m_gApp);

        // The receiver registered for these four actions is unregistered in CloseNavi from
        // onDestroy, pairing one registration with one unregistration per fragment instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");
        // only this app sends these: its own signature permission keeps other apps' broadcasts out
        getActivity().registerReceiver(quickMenuFinishReceiver, filter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // Inflated without attaching; the container adds the returned view itself.
        View v = layoutInflater.inflate(R.layout.amap_route_driveinfo, viewGroup, false);

        // The speed-camera views start hidden; updateSDIService shows or hides them on each camera
        // report.
        m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        m_andolayout = (LinearLayout) v.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);
        m_andoDist = (LinearLayout) v.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_imgCamera = (ImageButton)v.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton)v.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView) v.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView) v.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = (LinearLayout) v.findViewById(R.id.linLayout_gugan_end);

        m_txtAvgSpeedTitle = (TextView) v.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = (TextView) v.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) v.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = (TextView) v.findViewById(R.id.txt_camera_dist);

        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
        m_bottomlayout =(LinearLayout)v.findViewById(R.id.drive_bottom_layout);

        // The first auto-hide check runs 7 s after the view is created; later checks are scheduled
        // 5 s after each interaction.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

        // The handler outlives the view, so clearing first keeps a single pending alternation if
        // onCreateView runs again for this fragment.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
        m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts on the press itself; returning true for every action consumes the whole
                // gesture, so the panel never produces a click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // toggles between remaining time and arrival time
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    // Saved at once, so the choice persists; updateTotalRemainTime reads this flag
                    // on every later update to pick arrival clock time or time left.
                    m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
                    if (m_gApp.getAppSettingInfo().m_bArriveTime) {
                        m_TimeGubunImg.setImageResource(R.drawable.page01);
                    } else {
                        m_TimeGubunImg.setImageResource(R.drawable.page02);
                    }
                    // Redraws from the values cached by updateTimeNDist, so the new format appears
                    // immediately.
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                return true;
            }
        });
        m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setVisibility(View.GONE);
        // In simulation a tap ends the simulation and returns to live guidance; otherwise it opens
        // the quick-search screen through the host with request code 1, one of the two request
        // codes onActivityResult here accepts.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);
                // Leaving simulation: the simulator stops, guidance restarts on the real position,
                // the two buttons get back the normal icons that updateUIStatus swaps out during
                // simulation, and the destination is stored as the last route.
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if (m_bMapMoveMode) {
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    SaveLastRouteData();
                } else {
                    // Clears the goal entry, the start-point flags and the tab selection in the
                    // app before the search screen opens.
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;
                    Intent intent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity) getActivity()).startActivityForResult(intent, 1);
                    ((FMBaseActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        // Swaps pressed and normal images only outside simulation, where the button shows its
        // normal icon; returning false lets the click listener still run.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!m_gApp.IsSimulateMode()){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });
        m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);

        m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nLevel;
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                // A tap moves one step down a fixed ladder of levels. From about 1.6 up the new
                // level is 0.5 plus one less than the integer part: 5.5 and 5.0 both give 4.5, 2.0
                // gives 1.5 and 1.9 gives 0.5.
                nLevel = (int) Math.abs(fLevel * 10);
                int nLevelInt = ((int) ((fLevel * 1000) + 0.5)) - 100;
                if (nLevel > 15) {
                    nLevel = ((nLevel / 10) - 1);
                    fLevel = 0.5f + (float) nLevel;
                } else {
                    // Below that, nLevelInt (level times 1000, rounded, minus 100) picks the next
                    // rung: 1.5 gives 1400, so 0.7; 0.7 gives 600, so 0.3; 0.3 gives 200, so 0.1.
                    if (nLevelInt < 100) {
                        fLevel = 0.75f;
                    } else if (nLevelInt >= 100 && nLevelInt < 300) {
                        fLevel = 0.1f;
                    } else if (nLevelInt >= 300 && nLevelInt < 700) {
                        fLevel = 0.3f;
                    } else if (nLevelInt >= 700 && nLevelInt < 1500) {
                        fLevel = 0.7f;
                    }
                }
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            // repeats the zoom step every 10 ms while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);
                    // Each tick lowers the level by one native level interval and asks the host to
                    // redraw with the custom zoom.
                    float nLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle,
                            nLevel - NativeNavi.nativeMapLevelInterval());
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();
                    // The native zooming flag is switched on only on the first tick; later ticks
                    // find the app flag already set.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // Clearing before reposting keeps one pending tick, so holding the button
                    // steps the level every 10 ms.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    // The auto-hide timer stays cancelled while zooming and is rescheduled on
                    // release.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                }
            };

            // Non-null only while a press is in progress: created on DOWN, cleared on UP or
            // CANCEL.
            private Handler mHandler;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The 300 ms delay splits a tap from a hold: only a press longer than that runs
                // mAction, which sets the app zooming flag the release checks.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second DOWN during an active press is consumed without starting another
                    // loop.
                    if (mHandler != null) {
                        return true;
                    }
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // bHeld is true when mAction has set the zooming flag, that is when the button
                    // was held past 300 ms.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming( false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // An UP or CANCEL with no press in progress is consumed and does nothing more.
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // Auto-hide restarts 5 s after release.
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    if (bHeld) {
                        view.setPressed(false);
                        return true;
                    }
                }
                // Returning false lets the button's own handling run, so a tap also fires the
                // click listener's one-step jump; a release after a hold does not.
                return false;
            }
        });
        m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nLevel;
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                nLevel = (int) Math.abs(fLevel * 10 + 0.5f);
                // nLevel is the level times 10, rounded. Below 15, so levels under 1.45, fixed
                // rungs apply: under 0.001 gives 0.1, under 0.1 gives 0.3, under 0.3 gives 0.7,
                // anything else 1.5.
                if (nLevel < 15) {
                    if (fLevel < 0.001f) {
                        fLevel = 0.1f;
                    } else if (fLevel < 0.1f) {
                        fLevel = 0.3f;
                    } else if (fLevel < 0.3f) {
                        fLevel = 0.7f;
                    } else {
                        fLevel = 1.5f;
                    }
                } else {
                    // From 15 up the level becomes 0.5 plus one more than nLevel/10: 1.5 gives 15,
                    // so 2.5; 4.5 gives 45, so 5.5.
                    fLevel = 0.5f + (float) ((nLevel / 10) + 1);
                }
                // Capped at 18.5: 18.0 gives 180, so 19.5, cut back to 18.5.
                if (fLevel > 18.5f) {
                    fLevel = 18.5f;
                }
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // Same tap-or-hold scheme as zoom-in, stepping the level up instead of down.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            // repeats the zoom step every 10 ms while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float nLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // Adds an interval only while the level is below the native maximum plus one
                    // interval; once it reaches that bound, ticks keep running but the level
                    // stays.
                    if (nLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle,
                                (nLevel + NativeNavi.nativeMapLevelInterval()));
                    }
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                }
            };

            private Handler mHandler;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null) {
                        return true;
                    }
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming( false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    if (bHeld) {
                        view.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
        });

        // Hidden until enableMapMoveMode(true) shows it.
        m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
        m_CurPos.setVisibility(View.INVISIBLE);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                // Disabled after use so repeated taps do nothing; enableMapMoveMode enables it
                // again.
                m_CurPos.setEnabled(false);
            }
        });

        // A touch on the root view brings back a hidden zoom column and restarts the 5 s
        // auto-hide; it returns false so the touch is not consumed here.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only an INVISIBLE column is slid in; that is the state
                        // Animation_ZoomInOut leaves after hiding.
                        if(m_layoutZoomInOut.getVisibility()== View.INVISIBLE){
                            Animation_ZoomInOut(true);
                        }
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                }
                return flag;
            }
        });

        m_CommpassLayout = (LinearLayout)v.findViewById(R.id.compass_layout);
        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                // A level above 11 ignores the tap, so the mode changes only at level 11 or below.
                if (fLevel > 11.f) {
                    return;
                }

                // map modes: 0 = bird view, 1 = north up, 2 = heading up
                if(m_gApp.m_nCurMapMode== 0)
                {
                    // Cycles 0 to 2 to 1 and back to 0, with a toast naming the new mode; any
                    // other value is left unchanged, but the host still reapplies it.
                    m_gApp.m_nCurMapMode= 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                }else if(m_gApp.m_nCurMapMode==2)
                {
                    m_gApp.m_nCurMapMode= 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                }else if(m_gApp.m_nCurMapMode==1)
                {
                    m_gApp.m_nCurMapMode= 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }

                ((FMBaseActivity)getActivity()).setMainMapMode();
                ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        });
        m_OpenStreetPart1 = (TextView)v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView)v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView)v.findViewById(R.id.openstreetmap_part2);
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Starts a view intent for the link on the press and returns true for every action, so the
        // label never produces a click.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(m_OpenStreetLinkTxt.getClass() == v.getClass()){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                            startActivity(intent);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return flag;
            }
        });
        m_SKMapLayout = (LinearLayout)v.findViewById(R.id.drive_skmap_layout);
        m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);
        m_ReminTime = (TextView) v.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = (TextView) v.findViewById(R.id.txt_driveinfo_remaindist);
        m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);
        // Only acts in simulation: stops it and opens a route summary with request code 5,
        // choosing the EV popup screen when both EV simulation flags are set, the EV screen when
        // only m_bIsEVSimulMode is set, and the standard one otherwise. Outside simulation a tap
        // does nothing.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    m_gApp.m_bNewRouteSummary = false;

                    if(m_gApp.m_bIsEVSimulMode && m_gApp.m_bIsEVPopupSimulMode){
                        Intent intent = new Intent(getContext(),AMapRouteSummaryforEVPopupActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }else if(m_gApp.m_bIsEVSimulMode){
                        Intent intent = new Intent(getContext(),AMapRouteSummaryforEVActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } else{
                        Intent intent = new Intent(getContext(),AMapRouteSummaryActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }
            }
        });
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!m_gApp.IsSimulateMode()){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                        m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                        m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });
        m_FirstTbtImg = (ImageView) v.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) v.findViewById(R.id.txt_turn_dist);
        m_SecondTbtImg = (ImageView) v.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) v.findViewById(R.id.txt_turn_distnext);
        m_CurSpeed = (TextView) v.findViewById(R.id.txt_speed);
        m_TimeGubunImg = (ImageView)v.findViewById(R.id.img_remaintime_gubun);

        setGlobalFont(v);

        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);
        setNanumBoldFont(m_ReminTime);

        // The null check keeps one worker per fragment instance even if onCreateView runs again;
        // startLocationNameUpdateThread only starts a thread still in the NEW state.
        if(mLocationNameUpdateThread == null){
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }
        m_RouteProgressBar = (NumberProgressBar) v.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);
        m_RouteProgressBar.setReachedBarHeight(10);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight(10);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        // The bar runs 0 to 100; updateDistProgress supplies the percentage, and the number text
        // is kept hidden.
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        // mainLayout Graphic이 다 끝난 후 Boom 생성
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout listeners fire on every layout pass; m_InitMenu limits this block to the
                // first.
                if (m_InitMenu)
                    return;
                else
                    m_InitMenu = true;

                m_bBoomInit = initInfoBoomSubMenu();

                Animation_BoomBtn(true);
            }
        });

        // Orientation is judged from the display's width and height at creation. Landscape places
        // the map scale at (0.025, 0.175); portrait places it at (0.025, 0.1) and, if the anchor
        // had been moved off mid-screen, resets it to 0.5 and recentres.
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Check Orientation
        if (width > height) {
            m_bPortrait = false;
            // Landscape
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }
        else {
            m_bPortrait = true;
            // Portrait
            if (ANaviApplication.m_fScreenX != 0.5f) {
                ANaviApplication.m_fScreenX = 0.5f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        }

        return v;
    }

    /**
     * Adds a black drawable covering the parent's current bounds to its overlay with alpha 255
     * times dimAmount, so 0.5 gives 127. The bounds are fixed at this call, so before layout, when
     * width and height are 0, nothing is drawn.
     */
    public static void applyDim( ViewGroup parent, float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay =  parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears the whole overlay, removing every drawable in it, not only those applyDim added.
     */
    public static void clearDim(ViewGroup parent){
        ViewGroupOverlay overlay =  parent.getOverlay();
        overlay.clear();
    }

    /**
     * Builds and shows, centred, a full-screen focusable popup from v with the simulation
     * controls: pause or resume, stop, repeat, speeds 70, 120 and 200, and close. Each item first
     * closes the popup and returns false when no route is active; the states shown are read from
     * the native simulator when the popup is built.
     */
    private void popupInitSimulMode(View v){
        m_PopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout) v.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView)v.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // closes the popup once the route has ended
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                // Pressed look on DOWN; the toggle runs on UP and the popup closes after it.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                        m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    if (NativeNavi.nativeIsPause()) {
                        NativeNavi.nativeResumeimulation();
                    } else {
                        NativeNavi.nativePauseSimulation();
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The label reflects the pause state when the popup is built and is not updated while it
        // is open.
        if (NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout) v.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                // Only acts in simulation: stops the simulator, restarts guidance on the real
                // position, then closes the popup.
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
            }
                return true;
            }
        });

        m_popupSimulRepeat = (LinearLayout) v.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                // Repeat acts on UP only and has no pressed look; its background shows the repeat
                // state instead, set below when the popup is built.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (NativeNavi.nativeIsRepeat()) {
                        NativeNavi.nativeRepeatSimulation(false);
                    } else {
                        NativeNavi.nativeRepeatSimulation(true);
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        if (NativeNavi.nativeIsRepeat()) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }
        m_popupSimulSpeed70 = (LinearLayout) v.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                // The speed goes to the native simulator and the highlight is then read back from
                // it, so the buttons show the speed the simulator actually holds.
                NativeNavi.nativeSetSimulationSpeed(70);
                updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
            }
        return true;
            }
        });

        m_popupSimulSpeed120 = (LinearLayout) v.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                NativeNavi.nativeSetSimulationSpeed(120);
                updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
            }
            return true;
            }
        });

        m_popupSimulSpeed200 = (LinearLayout) v.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                NativeNavi.nativeSetSimulationSpeed(200);
                updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
            }
            return true;
            }
        });
        // Highlights the current speed as the popup opens.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
        m_popDismiss = (LinearLayout) v.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
                return true;
            }
        });

        // Touchable and focusable with outside touches allowed, then shown in the centre over v.
        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        m_PopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds and shows, centred, the route menu popup from v: reroute, route info, close, cancel
     * route and simulation toggle. As in the simulation popup, each item closes it and returns
     * false once no route is active.
     */
    private void popupInitRouteMode(View v){
        m_PopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout) v.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
            }
                return true;
            }
        });

        m_popupRouteInfo = (LinearLayout) v.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
                return true;
            }
        });

        m_popDismiss = (LinearLayout) v.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
                return true;
            }
        });

        m_popupRouteCancel = (LinearLayout) v.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                // The confirmation opens on the press, not the release; "yes" runs
                // updateRouteCancel(true), which also closes this popup.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getResources().getString(R.string.string_routeguidance))
                        .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                        .setCancelText(getResources().getString(R.string.string_no))
                        .setConfirmText(getResources().getString(R.string.string_yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                updateRouteCancel(true);
                                sDialog.dismiss();
                            }
                        })
                        .show();
            } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
            }
                return true;
            }
        });

        m_popRouteSimul = (LinearLayout) v.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                // Toggles simulation only while a route exists: stopping restarts live guidance,
                // starting runs at speed 120; both recentre the map on the current position.
                if(NativeNavi.nativeIsRoute()) {
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    } else {
                        m_gApp.setSimulateMode(true);
                        NativeNavi.nativeSetSimulationSpeed(120);
                        NativeNavi.nativeStartSimulation();
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                }
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        m_PopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Ends guidance and resets the driving screen. bCancel picks the toast text and decides
     * whether an open trip session is finalised; the confirmation dialogs in this class pass true.
     */
    @Override
    public void updateRouteCancel(boolean bCancel){
        m_gApp.m_bSelectStartRG = false;
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);
        updateLayoutRouteStatus();
        m_DirectionTxt.setText("");
        // Both position lists are emptied along with the route.
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // Hides the turn panels: with only the main panel shown it slides out; with both shown the
        // next-turn panel slides out first and its end listener then slides the main panel out.
        if(m_layoutAndo != null){
            if(m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()){
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if(m_layoutAndo.isShown() && m_layoutNextTbt.isShown() ) {
                animateSubupdownOut(m_layoutNextTbt, true);
            } else{
                m_bMainTbtLayoutFinishedAnimation = false;
            }
        }

        if (bCancel){
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }

        // Stops the direction and turn alternation; the next updateCurTbtCrossName call starts it
        // again.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        m_gApp.ArriveGoal(getActivity());
        // The anchor goes back to mid-screen before the host recentres on the current position.
        ANaviApplication.m_fScreenX = 0.5f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        // closes the trip session and stores the trip summary
        if (bCancel && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1) {
            // The live session is ended and closed, and the handle set to -1, so this block runs
            // once per session.
            NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
            NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
            ANaviApplication.m_TripHandle = -1;

            m_gApp.saveTrip();

            tripUserData userData = new tripUserData();
            StringBuffer userDataStr = new StringBuffer("");
            int[] realDist = new int[1];

            // Reads the session's stored user data as JSON text and the distance actually driven,
            // returned through a one-element array, from the trip file at the app's current path
            // and name.
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName(), userDataStr, realDist);

            Gson gson = new Gson();
            String u = userDataStr.toString().trim();
            // Lenient parsing also accepts loosely formed JSON such as unquoted names or
            // single-quoted strings.
            JsonReader reader = new JsonReader(new StringReader(u));
            reader.setLenient(true);
            userData = gson.fromJson(reader, tripUserData.class);
            // Real duration is wall-clock seconds since the start time stored in the user data: a
            // start 90 000 ms ago gives 90.
            long realTotalTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - userData.getM_lStartTime());
            userData.setM_nRealTotalDist(realDist[0]);
            userData.setM_nRealTotalTime((int) realTotalTime);
            userData.setM_lGoalTime(System.currentTimeMillis());
            userData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
            userData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
            userData.setM_fDestLonX(AMapPositionManager.getDestLongX());
            userData.setM_fDestLatY(AMapPositionManager.getDestLatY());
            // Date as yyyy-MM-dd in the default locale; time on a 12-hour clock with a lower-case
            // marker, the US locale making the marker AM or PM before the replace: 14:05 becomes
            // "02:05 pm".
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            userData.setM_strDate(date);
            Calendar calendar = Calendar.getInstance();
            String strTime = new SimpleDateFormat("hh:mm a", new Locale("en", "us")).format(calendar.getTime());
            strTime = strTime.replace("AM", "am").replace("PM", "pm");

            userData.setM_strGoalTime(strTime);

            // Both lists hold the same two opaque colours, built as ARGB with alpha 255.
            int[] colorList1 = new int[2];
            int[] colorList2 = new int[2];

            colorList1[0] = Color.argb(255, 186, 240, 0);
            colorList1[1] = Color.argb(255, 0, 0, 0);
            colorList2[0] = Color.argb(255, 186, 240, 0);
            colorList2[1] = Color.argb(255, 0, 0, 0);

            NativeNavi.nativeMapSetTriplineColor(colorList1, colorList2);

            // The updated record is serialised back to JSON and written through a new session on
            // the same file, closed right after.
            String name = gson.toJson(userData);
            long savedTripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath()+
                    m_gApp.getCurTripFileName());
            NativeNavi.nativeSaveTripSessionUserData(savedTripHandle, name);
            NativeNavi.nativeCloseTripSession(savedTripHandle);
        }
        // Current speed goes back to 0, and the menu popup is closed if it is open.
        m_gApp.m_nCurrentSpeed = 0;
        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }
    }

    /**
     * Marks the button for nSpeed pressed and the other two normal; any other value leaves all
     * three as they were. It needs the simulation popup's views, which popupInitSimulMode binds
     * before its calls.
     */
    private void updateSimulSpeedButton(int nSpeed){
        switch (nSpeed){
            case 70:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;

            case 120:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;

            case 200:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                break;

            default:
                break;
        }
    }

    /**
     * bShow slides the column in and makes it VISIBLE as the animation starts; hiding slides it
     * out and sets INVISIBLE, not GONE, when it ends, the state the touch handlers test for.
     * clearAnimation first cancels any running slide so the new one takes over.
     */
    private void Animation_ZoomInOut(boolean bShow) {
        Animation ani;
        if (bShow) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { m_layoutZoomInOut.setVisibility(View.VISIBLE); }
                @Override
                public void onAnimationEnd(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    private void Animation_DirectName(boolean bShow) {
        Animation ani;
        if (bShow) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { m_DirectionTxt.setVisibility(View.VISIBLE); }
                @Override
                public void onAnimationEnd(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        ani.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(ani);
    }

    private void Animation_BoomBtn(boolean bShow) {
    }

    private boolean initInfoBoomSubMenu() {
        return true;
    }

    private void updateLayoutRouteStatus() {
    }

    @Override
    public void onResume() {
        super.onResume();

        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        // Refreshes the icons, the zoom column and the m_nLabTest layout from current app state
        // each time the fragment resumes.
        updateUIStatus();
    }

    @Override
    public void updateUIStatus() {
        // The bottom and search buttons swap to simulation icons while simulating, and back
        // otherwise.
        if (m_gApp.IsSimulateMode()) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        } else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }
        if (m_gApp.IsSimulateMode()) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        } else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
        // With a valid fix and not browsing the map, a visible zoom column is hidden at once and
        // the auto-hide timer cancelled.
        if (AMapPositionManager.isVaildGPS()
                && !m_bMapMoveMode) {
            if(m_layoutZoomInOut.getVisibility()== View.VISIBLE){
                Animation_ZoomInOut(false);
            }
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }

        // m_SKMapLayout is shown only when the m_nLabTest setting equals 2.
        if(ANaviApplication.getAppSettingInfo().m_nLabTest == 2){
            m_SKMapLayout.setVisibility(View.VISIBLE);
        } else{
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The zoom timer is cleared before super.onDestroy; CloseNavi then unregisters the
        // receiver, clears both timers and joins the worker, so this call may wait until the
        // worker finishes its current wait or lookup.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        CloseNavi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1 and 4 are handled. Result code 400 gives a reroute notice or closes
        // the popup, 402 asks to cancel the route, 403 toggles simulation and 404 stops it; any
        // other result, including 401, is ignored.
        if (requestCode != 4 && requestCode != 1) {
            return;
        } else {
            switch (resultCode) {
                case 400:
                    // With a route: closes the popup if it is open, otherwise shows the reroute
                    // notice.
                    if (NativeNavi.nativeIsRoute()) {
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                    break;
                case 402:
                    // "Yes" runs updateRouteCancel(true), the same as the popup's cancel item.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.string_routeguidance))
                            .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                            .setCancelText(getResources().getString(R.string.string_no))
                            .setConfirmText(getResources().getString(R.string.string_yes))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    updateRouteCancel(true);
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case 403:
                    if (NativeNavi.nativeIsRoute()) {
                        // Toggles simulation like the popup's item, but recentres only in map-move
                        // mode.
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            if(m_bMapMoveMode) {
                                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                            }
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if(m_bMapMoveMode) {
                                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                    break;
                case 404:
                    // Stops simulation only, restarting guidance on the real position; outside
                    // simulation nothing happens.
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes the main turn panel visible and slides it in over 1 s; the next-turn panel is hidden
     * while this runs and, if bViewNextTbtLayout, slides in after it ends. The finished flag set
     * at the end lets updateCurTbt show the next-turn panel from then on.
     */
    private void animateMainTbtLayoutEnable(View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_in);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(bViewNextTbtLayout) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }

                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Sets the panel INVISIBLE at once, then plays the 1 s slide-out; the finished flag is cleared
     * when it ends, so updateCurTbt will not bring in the next-turn panel.
     */
    private void animateMainTbtLayoutDisable(View view){
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Makes the view visible at once and plays a 1 s slide with no listener.
     */
    private void animateSubupdownIn(View view){
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Sets the view INVISIBLE and plays a 1 s slide-out; with bRouteCancel true, its end also
     * slides the main turn panel out, chaining the two.
     */
    private void animateSubupdownOut(View view, final boolean bRouteCancel){
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bRouteCancel) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateFadeIn(View view){
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateFadeOut(View view){
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_out);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateUpDownIn(View view){
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if (m_bToggleDirNTurn){
                    m_DirectionTxt.setText(m_strDirName);
                }else{
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateUpDownOut(View view){
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.up_down_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
        // While m_bViewPoiPosition is set only the icons are refreshed; the map anchor, scale and
        // orientation flag stay as they were.
        if (m_gApp.m_bViewPoiPosition==true)
            return;

        // While routing, landscape moves the anchor to 0.725 of the width and portrait back to
        // 0.5; the scale moves to (0.55, 0.175) or (0.025, 0.1). Only portrait recentres on the
        // current position.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (NativeNavi.nativeIsRoute()) {
                    ANaviApplication.m_fScreenX = 0.725f;
                }
                m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.55f, 0.175f);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (NativeNavi.nativeIsRoute()) {
                    ANaviApplication.m_fScreenX = 0.5f;
                }
                m_bPortrait = true;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
                break;
            default:
                break;
        }

    }

    @Override
    public void doBack() {
        // In simulation: stop and open the standard route summary with request code 5. While
        // routing: ask to cancel, "yes" running updateRouteCancel(true). Otherwise back does
        // nothing here.
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
            m_gApp.m_bNewRouteSummary = false;
            startActivityForResult(new Intent(getContext(), AMapRouteSummaryActivity.class), 5);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else if (NativeNavi.nativeIsRoute()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.string_routeguidance))
                    .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                    .setCancelText(getResources().getString(R.string.string_no))
                    .setConfirmText(getResources().getString(R.string.string_yes))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            updateRouteCancel(true);
                            sDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void inSafeGuard() {

    }

    // Intent Filter
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();
            }
    };

    @Override
    public void enableTBT(boolean bEnable, final boolean bViewNextTbtLayout) {
        // isShown also requires every ancestor to be visible. Showing happens only when the main
        // panel is not shown; hiding slides the next-turn panel out and chains the main panel out
        // after it.
        if (bEnable && !m_layoutAndo.isShown()) {
            animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
        } else if (!bEnable && m_layoutAndo.isShown()) {
            animateSubupdownOut(m_layoutNextTbt, true);
        }
    }

    @Override
    public void enableMapMoveMode(final boolean bEnable, int nMapStatus) {
        // The flag changes at once; the view work below runs later.
        m_bMapMoveMode = bEnable;
        if(m_CurPos == null) return;
        // The UI changes are posted to the UI thread from a short-lived thread, so they run after
        // this call returns even when it is called on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Enabling blanks the address, shows and enables the current-position
                        // button and schedules the auto-hide.
                        if(bEnable) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            // Unless two-touch mode is on, the anchor is animated back to
                            // mid-screen through mMapAni.
                            if(!m_gApp.m_bTwoTouchMode && (FMBaseActivity)getActivity() != null){
                                ANaviApplication.m_fScreenX = 0.5f;
                                viewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                            }
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        } else {
                            // Disabling hides the current-position button, re-enables it for next
                            // time and resets the anchor to 0.5 without animation.
                            if(m_CurPos == null){
                                return;
                            }
                            if(m_CurPos.getVisibility() == View.VISIBLE) {
                                m_CurPos.setVisibility(View.INVISIBLE);
                            }
                            m_CurPos.setEnabled(true);
                            ANaviApplication.m_fScreenX = 0.5f;
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void closeEvPopup() {

        // Clears the EV popup flag that mZoomInOutView checks before hiding and schedules a new
        // check in 5 s.
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        // Forwards the names only when the link, its voice node and its waypoint data are present.
        if(sLink == null) return;
        if(sLink.voiceNode == null) return;
        if(sLink.wpGP == null) return;
        if(sLink.voiceNode == null) return;
        updateCurTbtCrossName(strDirName, strTurnName);
    }

    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch) {

    }

    @Override
    public void updateHipassUI(HIPASSINFO hipassinfo) {

    }

    @Override
    public void updateCompass(int nAngle)
    {
        if (m_gApp == null) {
            return;
        }
        // Mode 1 shows a fixed north compass; mode 0 a bird-view compass image for the angle; any
        // other mode a heading compass for the angle. In the two angle modes an angle below 0 or
        // at least 365 keeps the previous image, though the background is still set.
        if(m_gApp.m_nCurMapMode== 1) {
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if(m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        }else if (m_gApp.m_nCurMapMode==0){
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }
            if(nAngle >= 365 || nAngle < 0)
            {
                return;
            }
            if(m_MapModeBtn != null){
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
            }
        }else{
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if (nAngle >= 365 || nAngle < 0) {
                return;
            }
            if(m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
            }
        }
    }

    @Override
    public void updateTollFee(int pointcode, int nFee) {

    }

    private void updateDistManual(int nTotalDist, int distOffset){
        if(!ANaviApplication.getAppSettingInfo().m_bFixRemainDist){
            nTotalDist = nTotalDist + distOffset;
        }
        if (nTotalDist >= 1000) {
            float fDist = nTotalDist / 1000.0f;
            if (fDist >= 100) {
                m_SecondTbtDist.setText(String.format("%d km", (int) fDist));
            } else if (fDist >= 10) {
                m_SecondTbtDist.setText(String.format("%.1f km", fDist));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", fDist));
            }
        } else {
            if (nTotalDist <= 0) {
                nTotalDist = 0;
            }

            if (nTotalDist >= 10) {
                nTotalDist = nTotalDist - nTotalDist % 10;
                m_SecondTbtDist.setText(String.format("%d m", nTotalDist));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nTotalDist));
            }
        }
    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
        // Raw distances are cached before being combined.
        m_nDistTemp = nNextDist;
        m_nCurTurnDistTemp = nCurTurnDist;
        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nAngleIndex));
        // Unless the remaining distance is fixed by setting, the shown next-turn distance is the
        // sum of both: 800 + 440 = 1240 m shows "1.2 km ".
        if(!ANaviApplication.getAppSettingInfo().m_bFixRemainDist){
            nNextDist = nNextDist + nCurTurnDist;
        }

        // Metric: from 1000 m it shows km with one decimal, whole km from 100 km; below that,
        // metres rounded down to 10 (487 gives 480), with negatives shown as 0. These strings end
        // in a space, unlike the current-turn ones.
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nNextDist >= 1000) {
                float calDist = nNextDist / 1000.0f;

                if (calDist >= 100) {
                    m_SecondTbtDist.setText(String.format("%d km ", (int) calDist));
                } else if (calDist >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f km ", calDist));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f km ", calDist));
                }
            } else {
                if (nNextDist <= 0) {
                    nNextDist = 0;
                }
                if (nNextDist >= 10) {
                    nNextDist = nNextDist - nNextDist % 10;
                    m_SecondTbtDist.setText(String.format("%d m ", nNextDist));
                } else {
                    m_SecondTbtDist.setText(String.format("%d m ", nNextDist));
                }
            }
        } else { //miles
            // Miles from 300 m: km times 0.6214, two decimals under 10 km (5000 m gives 3.11 mi),
            // one under 100 km, whole from 100. Below 300 m it shows feet from metres rounded down
            // to 10: 250 m gives 820 ft.
            if (nNextDist >= 300) {
                float calDist = nNextDist / 1000.0f;

                if (calDist >= 100) {
                    m_SecondTbtDist.setText(String.format("%d mi ",
                            (int) (calDist * 0.6214f)));
                } else if (calDist >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f mi ",
                            calDist * 0.6214f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f mi ",
                            calDist * 0.6214f));
                }
            } else {
                if (nNextDist <= 0) {
                    nNextDist = 0;
                }
                if (nNextDist >= 10) {
                    nNextDist = nNextDist - nNextDist % 10;
                    m_SecondTbtDist.setText(String.format("%d ft ",
                            (int) (nNextDist * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d ft ",
                            (int) (nNextDist * 3.28084f)));
                }
            }
        }
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nAngle));

        // Turn type 50 hides a visible next-turn panel. Otherwise that panel slides in when the
        // current turn is closer than 2100 m, but only while the main panel is shown and has
        // finished its slide-in, and slides out beyond 2100 m; exactly 2100 m leaves it as it is.
        if(nTbtType == 50) {
            if(m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
            if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && (nDist < 2100)) {
                if (m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }
            }

            if (m_layoutNextTbt.getVisibility() == View.VISIBLE && (nDist > 2100)) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        }

        // Same formatting as updateNextTbt without the trailing space: 1234 m gives "1.2 km", 56 m
        // gives "50 m", 150 m in miles mode gives "492 ft".
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fDist = nDist / 1000.0f;
                if (fDist >= 100) {
                    m_FirstTbtDist.setText(String.format("%d km", (int) fDist));
                } else if (fDist >= 10) {
                    m_FirstTbtDist.setText(String.format("%.1f km", fDist));
                } else {
                    m_FirstTbtDist.setText(String.format("%.1f km", fDist));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    m_FirstTbtDist.setText(String.format("%d m", nDist));
                } else {
                    m_FirstTbtDist.setText(String.format("%d m", nDist));
                }
            }
        } else { //miles
            if (nDist >= 300) {
                float fDist = nDist / 1000.0f;
                if (fDist >= 100) {
                    m_FirstTbtDist.setText(String.format("%d mi",
                            (int) (fDist * 0.6214f)));
                } else if (fDist >= 10) {
                    m_FirstTbtDist.setText(String.format("%.1f mi",
                            fDist * 0.6214f));
                } else {
                    m_FirstTbtDist.setText(String.format("%.2f mi",
                            fDist * 0.6214f));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    m_FirstTbtDist.setText(String.format("%d ft",
                            (int) (nDist * 3.28084f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d ft",
                            (int) (nDist * 3.28084f)));
                }
            }
        }
    }


    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
        // A null turn name changes nothing.
        if(strTurnName == null) return;
        int nDefaultLangID = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
        // "direction|turn" pair separated by '|'
        String[] tokens = strTurnName.split("[|]");
        int length = tokens.length;

        // The first token sets both names and a second token replaces the turn name; more tokens
        // are ignored. "Main|Exit" gives direction "Main" and turn "Exit"; "Main" gives "Main" for
        // both.
        if (length>0)
        {
            m_strDirName="";
            m_strTurnName="";
            for (int j=0;j<length;j++)
            {
                if (j==0)
                {
                    m_strDirName= tokens[j];
                    m_strTurnName= tokens[j];
                }else if (j==1){
                    m_strTurnName= tokens[1];
                }
            }
            // The label gets the raw string, the '|' included, only when it is empty; after that
            // the alternation tick writes it.
            if ((m_DirectionTxt.getText().length()<1))
                m_DirectionTxt.setText(strTurnName);
            // Posted without clearing; the next tick removes any duplicates and keeps one cycle.
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }else{
            m_strDirName="";
            m_strTurnName="";
            m_DirectionTxt.setText(strTurnName);
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void updateMapUpdateStatus(boolean bIsUpdating) {

    }

    @Override
    public void updateFPSText(String FPS) {
        m_strFPS = FPS;
    }

    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {

    }

    @Override
    public void updateCurSpeed(String strText) {
        // The speed label also feeds updateSDIService, which parses its text as an integer.
        if(strText != null) {

            if (m_CurSpeed != null) {
                m_CurSpeed.setText(strText);
            }
        }
    }

    @Override
    public void updatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    @Override
    public void updateCurDongName(String strText, String strGoalDestance) {
        // While browsing the map, incoming names are dropped and the label stays blank.
        if(m_bMapMoveMode){
                if (m_AddressTxt != null)
                {
                    m_AddressTxt.setText("");
                }
                return;
            }
        // Texts of one character or less are ignored, as are updates while the fragment is not
        // visible. HTML tags are removed before the text reaches the label and, where the app
        // has made one, the notification, which gets a fixed suffix.
        if(strText == null || strText.isEmpty() || strText.length() <= 1 || !isVisible()) return;
            if(m_gApp == null) return;
            String strLocalDongName = m_gApp.RemoveHTMLTag(strText);
            if (m_AddressTxt != null)
            {
                m_AddressTxt.setText(strLocalDongName);
            }
        if (m_gApp.getNotiHandler() != null)
            m_gApp.getNotiHandler().FatosNotiTextUpdate( strLocalDongName + " 주행 중");
    }

    public String getCurDongName() {
        // Returns the label as shown, which is blank in map-move mode.
        return m_AddressTxt.getText().toString();
    }

    private void updateTimeNDistManual(int nTotalDist, int nSecTime){
        // Redraws from the given values without touching the cache; used by the tap on the
        // first-turn panel.
        m_ReminTime.setText(updateTotalRemainTime(nSecTime));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec){
        // Caches both values for the tap toggle before formatting them.
        m_nSecTimeTemp = nTotalSec;
        m_nTotalDistTemp = nTotalDist;
        m_ReminTime.setText(updateTotalRemainTime(nTotalSec));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist) {

        // resets the stored route length when the destination changes
        if (m_fCurDestLatY==AMapPositionManager.getDestLatY() && m_fCurDestLonX==AMapPositionManager.getDestLongX()){
            // While the destination stays the same the stored total only grows: a reroute from 50
            // 000 to 48 000 m keeps 50 000, one to 52 000 raises it.
            if (m_gApp.m_nTotalRouteDist<nTotalDist) {
                m_gApp.m_nTotalRouteDist = nTotalDist;
            }
        }else{
            m_gApp.m_nTotalRouteDist = nTotalDist;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }

        int Percent = 0;
        // Percent covered is 100 minus remaining times 100 over total: 12 500 left of 50 000 gives
        // 75. From 10 000 000 m remaining both are divided by 1000 first, since remaining times
        // 100 would pass the int limit above about 21 474 836 m.
        if ((m_gApp.m_nTotalRouteDist != 0) && (nRemainDist != 0)) {
            if(nRemainDist >= 10000000){
                Percent = 100 - (nRemainDist/1000)*100 / (m_gApp.m_nTotalRouteDist/1000); //m->km
            }else {
                Percent = 100 - (nRemainDist * 100 / m_gApp.m_nTotalRouteDist);
            }
        }

        // Outside simulation, once more than 1000 m of the route lies behind,
        // m_bSaveTripInfoProgress is set; updateRouteCancel requires it before saving a trip
        // summary.
        if(!m_gApp.m_bSaveTripInfoProgress){
            if(!m_gApp.IsSimulateMode()){
                if(m_gApp.m_nTotalRouteDist-nRemainDist>1000){
                    m_gApp.m_bSaveTripInfoProgress = true;
                }
            }
        }
        m_RouteProgressBar.setProgress(Percent);
        m_RouteProgressBar.setProgressTextSize(0);
    }

    @Override
    public String updateTotalRemainDist(int nTotalDist) {
        String strReturn = "";
        // Same thresholds as updateCurTbt, returned rather than set: 0 or a negative value gives
        // "0 m", 12 345 m gives "12.3 km", 250 000 m gives "250 km".
        if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nTotalDist >= 1000) {
                float fDist = nTotalDist / 1000.0f;
                if (fDist >= 100) {
                    strReturn = String.format("%d km", (int) fDist);
                } else if (fDist >= 10) {
                    strReturn = String.format("%.1f km", fDist);
                } else {
                    strReturn = String.format("%.1f km", fDist);
                }
            } else {
                if (nTotalDist <= 0) {
                    nTotalDist = 0;
                }

                if (nTotalDist >= 10) {
                    nTotalDist = nTotalDist - nTotalDist % 10;
                    strReturn = String.format("%d m", nTotalDist);
                } else {
                    strReturn = String.format("%d m", nTotalDist);
                }
            }
        } else { //miles
            if(nTotalDist >= 300) {
                float fDist = nTotalDist / 1000.0f;
                if (fDist >= 100) {
                    strReturn = String.format("%d mi",
                            (int) (fDist * 0.6214f));
                } else if (fDist >= 10) {
                    strReturn = String.format("%.1f mi",
                            fDist * 0.6214f);
                } else {
                    strReturn = String.format("%.2f mi",
                            fDist * 0.6214f);
                }
            } else {
                if (nTotalDist <= 0) {
                    nTotalDist = 0;
                }

                if (nTotalDist >= 10) {
                    nTotalDist = nTotalDist - nTotalDist % 10;
                    strReturn = String.format("%d ft",
                            (int) (nTotalDist * 3.28084f));
                } else {
                    strReturn = String.format("%d ft",
                            (int) (nTotalDist * 3.28084f));
                }
            }
        }
        return strReturn;
    }

    @Override
    public String updateTotalRemainTime(int nTotalTime) {
        String strRemainTime = "";
        Calendar calendar = Calendar.getInstance();
        // Times under a minute are raised to 60 s, so the line never shows 00min and the arrival
        // time is at least a minute ahead.
        if (nTotalTime < 60)
            nTotalTime = 60;

        // Arrival mode adds the seconds to now and formats a 12-hour clock with a lower-case
        // marker, such as "03:40 pm".
        if(ANaviApplication.getAppSettingInfo().m_bArriveTime) {
            Calendar calendarCpy = (Calendar)calendar.clone();
            calendarCpy.add(Calendar.SECOND, nTotalTime );
            String strTime = new SimpleDateFormat("hh:mm a", new Locale("en", "us")).format(calendarCpy.getTime());
            strRemainTime = strTime.replace("AM", "am").replace("PM", "pm");
        }
        else {
            // Time-left mode: under 60 minutes, 540 s gives "09min"; whole hours, 7200 s gives
            // "02hour"; otherwise hours and minutes, 3900 s gives "01h 05m".
            int total_minutes = nTotalTime / 60;
            if (60 > total_minutes) {
                strRemainTime =
                        String.format("%02dmin", total_minutes);
            } else {
                int hours = total_minutes / 60;
                total_minutes = total_minutes % 60;

                if (total_minutes == 0) {
                    strRemainTime =
                            String.format("%02dhour", hours);

                } else {
                    strRemainTime = String.format("%02dh %02dm", hours,total_minutes);
                }
            }
        }
        return strRemainTime;
    }

    @Override
    public void updateMapTouch(float fx, float fy) {
        // Screen pixels are normalised with y flipped so 0 is the bottom: on a 1080 by 1920 screen
        // a touch at (540, 480) becomes (0.5, 0.75). The world point is then converted to WGS84
        // and stored as the touched longitude and latitude.
        NativeNavi.nativeMapGetPosWorldFromScreen(m_gApp.m_MapHandle,  fx/m_gApp.m_nScreenWidth, (m_gApp.m_nScreenHeight -fy)/m_gApp.m_nScreenHeight, m_iMapTouchScreen);
        NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);
        AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
        AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);

    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * Worker that turns positions into address text. Each loop waits up to 1 s for a queued
     * message: a timeout posts a position check to the UI thread, an "xy" message runs an address
     * lookup here, and a "dong" message posts the result to the label. The loop ends once
     * closeThread has closed the queue.
     */
    class LocationNameUpdateThread extends Thread
    {
        /**
         * True while run is looping; endLocationNameUpdateThread closes the queue only then.
         */
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);

        /**
         * Position of the last lookup, set when an "xy" message is parsed; 0 in either field means
         * no lookup yet and makes the next check queue at once.
         */
        private double fLatY = 0;
        private double longitude = 0;

        public boolean isRunning(){
            return mIsRun;
        }

        public void closeThread(){
            mUpdateList.close();
        }

        /**
         * Great-circle distance in metres by the spherical law of cosines: the central angle in
         * degrees times 60 times 1.1515 miles, then 1.609344 km per mile, times 1000. One degree
         * of latitude along a meridian gives about 111 189 m.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2){
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1))
                    * Math.sin(deg2rad(lat2))
                    + Math.cos(deg2rad(lat1))
                    * Math.cos(deg2rad(lat2))
                    * Math.cos(deg2rad(theta));
            // For the same or nearly the same point rounding can push the cosine just above 1,
            // where acos gives NaN; NaN > 1000 is false, so no lookup is queued.
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515; // miles
            dist = dist * 1.609344; // km
            return (dist*1000); // m
        }

        private double deg2rad(double deg){
            return (deg * Math.PI / 180.0);
        }

        private double rad2deg(double rad){
            return (rad * 180 / Math.PI);
        }

        // queues a new address lookup when the position moved more than 1 km
        private void calcDistUpdate(){
            // Runs on the UI thread and reads the current position there. The first run queues a
            // lookup at once; later ones queue only after moving more than 1000 m from the last
            // looked-up point.
            class ParamRunable implements Runnable{
                public double latitude = 0;
                public double longitude = 0;

                @Override
                public void run() {
                    if(latitude == 0 || longitude == 0){
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        // Message format "xy,<lat>,<lon>" with Java's default double text; run
                        // splits it on commas and reads fields 1 and 2.
                        String sztmeridianMez = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(sztmeridianMez, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        return;
                    }
                    if(calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()) > 1000){
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String sztmeridianMez = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(sztmeridianMez, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                }
            }

            ParamRunable parampRunable = new ParamRunable();
            parampRunable.latitude = fLatY;
            parampRunable.longitude = longitude;
            // Posted, not awaited: the worker goes straight back to waiting on the queue.
            getActivity().runOnUiThread(parampRunable);
        }

        /**
         * Posts to the UI thread; the label and notification are rewritten through
         * updateCurDongName only when the name is non-empty and differs from the text shown, so
         * repeated lookups with the same result do nothing.
         */
        private void updateDongName(final String strDongName){
            class ParamRunable implements Runnable{
                public String mStrDongName = null;

                @Override
                public void run() {
                    String strPrevDongName = m_AddressTxt.getText().toString();
                    if(mStrDongName != null && strPrevDongName != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strPrevDongName.equals(mStrDongName)){
                        updateCurDongName(mStrDongName, "");
                    }
                }
            }

            ParamRunable paramRunable = new ParamRunable();
            paramRunable.mStrDongName = strDongName;
            getActivity().runOnUiThread(paramRunable);

        }

        @Override
        public void run() {
            mIsRun = true;
            while(true) {
                try {
                    // A null result means the 1 s wait timed out with nothing queued.
                    String szParam = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if(szParam == null){
                        calcDistUpdate();
                    } else {
                        // The address is everything after the first comma, so commas inside it
                        // survive: "dong,A, B" gives "A, B".
                        String[] arrParam = szParam.split(",");
                        if(arrParam[0].equals("xy")){
                            fLatY = Double.parseDouble(arrParam[1]);
                            longitude = Double.parseDouble(arrParam[2]);
                            // The lookup blocks this worker, not the UI thread; a null or empty
                            // address queues nothing.
                            String szAddress = m_SearchUtil.getAddress( fLatY, longitude);
                            if(szAddress != null && (!szAddress.isEmpty() || szAddress.length() != 0)){
                                String sztmeridianMez = "dong," + szAddress;

                                mUpdateList.push_back(sztmeridianMez, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if(arrParam[0].equals("dong")){
                            updateDongName(szParam.substring(szParam.indexOf(',') + 1));
                        }
                    }
                } catch (InterruptedException e) {
                }

                // Checked after every message, timeout or swallowed interrupt; the loop exits only
                // once the queue reports it has been closed.
                if(mUpdateList.isExit()){
                    break;
                }
            }
            mIsRun = false;
        }
    }

    public boolean isShowBoomMenu(){
        return false;
    }

    private void CloseNavi(){
        // Unregisters the receiver registered in onCreate, cancels both timers and stops the
        // worker, in that order.
        getActivity().unregisterReceiver(quickMenuFinishReceiver);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }

    /**
     * Creates the search helper used by the worker's lookups, once per fragment instance, and
     * starts the worker if it has not been started yet.
     */
    public synchronized void startLocationNameUpdateThread(){
        if(m_SearchUtil == null){
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
        // A thread can be started only once; the NEW-state check stops a second start, which would
        // throw IllegalThreadStateException.
        if(mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW){
            mLocationNameUpdateThread.start();
        }
    }

    public synchronized void endLocationNameUpdateThread(){
        // Closes the queue only if the run loop has begun; the worker then exits at its next exit
        // check, after its current wait or lookup.
        if(mLocationNameUpdateThread.isRunning() == true){
            mLocationNameUpdateThread.closeThread();
        }
    }

    private void stopLocationNameUpdateThread(){
        endLocationNameUpdateThread();
        // join is retried until it returns normally, so the calling thread waits for the worker to
        // end; a never-started thread is not alive, so join returns at once. The reference is then
        // cleared.
        boolean retry = true;
        while (retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception ex){}

        }

        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null)
                mLocationNameUpdateThread = null;
        }
    }

    public void updateSDIService(boolean isPossible,int cameraType, int cameraspeed, int camerameter, int nCongestionCode,int avgSpeedFromStartViacode,int remainTimeFromEndViacode) {
        // With speed unit 1 the camera speed is converted to miles per hour before display and
        // comparison: 100 gives 62.
        if (ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1) {
            cameraspeed =  (int) ((float) cameraspeed * 0.6214f);
        }
        // Without a usable camera report both camera layouts and the warning are hidden.
        if(isPossible==false){
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        }else{
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);
            // the camera attribute decides which speed / section layout is shown
            switch(ANaviApplication.SDI_ATTR_LIST[cameraType]){
                // Attribute 1 uses the first speed panel and 2 the second; 3 adds the section
                // panel with average speed and time left; 4 shows the image and distance only; 5
                // shows only the image. Other values leave the sub-panels as they were.
                case 1:
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed1.setText(String.valueOf(cameraspeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(camerameter)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[cameraType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    // The warning needs the speed label above the camera speed, no simulation and
                    // the camera within 600 m. While that holds, visibility flips on each call, so
                    // the warning blinks at the callback rate; otherwise it is hidden. The label
                    // must hold a plain integer for parseInt.
                    if(Integer.parseInt(m_CurSpeed.getText().toString()) > cameraspeed && !m_gApp.IsSimulateMode() && camerameter < 600){
                        if(m_andoSpeedWarning.getVisibility() == View.VISIBLE){
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    }
                    break;
                case 2:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(cameraspeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(camerameter)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[cameraType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    if(Integer.parseInt(m_CurSpeed.getText().toString()) > cameraspeed&& !m_gApp.IsSimulateMode() && camerameter < 600){
                        if(m_andoSpeedWarning.getVisibility() == View.VISIBLE){
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 3:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[cameraType]);
                    m_CameraSpeed2.setText(String.valueOf(cameraspeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(camerameter)));
                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(avgSpeedFromStartViacode));

                    int nRemainTimeFromEndViacodeInt  = remainTimeFromEndViacode;
                    int remain_minite = 0;
                    int remain_seconds = 0;
                    String sRemainTimeBuf;

                    // Shown as minutes:seconds with the sign on the minutes: 125 gives "2:05",
                    // -125 gives "-2:05".
                    if (nRemainTimeFromEndViacodeInt<0){
                        remain_minite = (nRemainTimeFromEndViacodeInt%3600)/60;
                        remain_seconds = (nRemainTimeFromEndViacodeInt%60)*-1;
                    }else{
                        remain_minite = (nRemainTimeFromEndViacodeInt%3600)/60;
                        remain_seconds = (nRemainTimeFromEndViacodeInt%60);
                    }

                    sRemainTimeBuf = String.format("%d:%02d", remain_minite,remain_seconds);
                    m_txtRemainTime.setText(sRemainTimeBuf);

                    if(Integer.parseInt(m_CurSpeed.getText().toString()) > cameraspeed&& !m_gApp.IsSimulateMode() && camerameter < 600){
                        if(m_andoSpeedWarning.getVisibility() == View.VISIBLE){
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[cameraType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_CameraDist.setText(String.valueOf(getAndoDist(camerameter)));
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[cameraType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Same formatting as updateTotalRemainDist except that metres have no space: 487 gives "480m".
     */
    public String getAndoDist(int nDist) {
        String strReturn = "";
        if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fDist = nDist / 1000.0f;
                if (fDist >= 100) {
                    strReturn = String.format("%d km", (int) fDist);
                } else if (fDist >= 10) {
                    strReturn = String.format("%.1f km", fDist);
                } else {
                    strReturn = String.format("%.1f km", fDist);
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    strReturn = String.format("%dm", nDist);
                } else {
                    strReturn = String.format("%dm", nDist);
                }
            }
        } else { //miles
            if(nDist >= 300) {
                float fDist = nDist / 1000.0f;
                if (fDist >= 100) {
                    strReturn = String.format("%d mi",
                            (int) (fDist * 0.6214f));
                } else if (fDist >= 10) {
                    strReturn = String.format("%.1f mi",
                            fDist * 0.6214f);
                } else {
                    strReturn = String.format("%.2f mi",
                            fDist * 0.6214f);
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    strReturn = String.format("%d ft",
                            (int) (nDist * 3.28084f));
                } else {
                    strReturn = String.format("%d ft",
                            (int) (nDist * 3.28084f));
                }
            }
        }

        return strReturn;
    }

    private void SaveLastRouteData(){
        // Builds a last-route entry from the current destination: coordinates turned into text by
        // string concatenation, goal and address names, business names and phone number, with its
        // count raised, then saved through the app.
        poiDataItemDetailList item = new poiDataItemDetailList();
        double fLatY = AMapPositionManager.getDestLatY();
        double fLonX = AMapPositionManager.getDestLongX();
        String fX = "" + fLonX;
        String fY = "" + fLatY;
        item.setPlusCount();
        item.setCoordX(fX);
        item.setCoordY(fY);
        item.setGoalPosName(AMapPositionManager.getGoalName());
        item.setAddrName(AMapPositionManager.getGoalAddrName());
        item.setLowerBizName(AMapPositionManager.getLowerBizName());
        item.setUpperBizName(AMapPositionManager.getUpperBizName());
        item.setTelNo(AMapPositionManager.getTelNo());
        m_gApp.saveLastRouteInfo(getContext(), item);
    }

}
