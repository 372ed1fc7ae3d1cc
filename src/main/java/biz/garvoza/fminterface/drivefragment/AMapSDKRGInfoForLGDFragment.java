/*
 * Renders live driving guidance into this screen's views: turn icons and distances, alternating
 * direction and turn names, remaining distance, current speed, compass, camera warnings and the
 * current address. Its buttons and popups call NativeNavi to zoom, change map mode, start or stop
 * simulation and cancel the route. Two main-looper handlers carry timed work: m_ZoomInOutHandler
 * runs an idle timer that brings the map back to the vehicle, and m_UpdateCrossNameHandler swaps
 * the direction and turn names every 5 s. LocationNameUpdateThread turns moves of over 1000 m into
 * address lookups shown in m_AddressTxt. onDestroy undoes the setup from onCreate and onCreateView
 * through CloseNavi.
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
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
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
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.ThreadSafeList;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the host activity's listener in onAttach, onCreate and
 * updateActivityListener, so the activity's guidance callbacks (updateCurTbt, updateTimeNDist,
 * updateCompass and the rest) reach whichever instance is current. The OnProgressBarListener
 * callback, onProgressChange, does nothing.
 */
public class AMapSDKRGInfoForLGDFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private static final long UPDATE_ADDRESS_PERIOD = 10000;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000;
    /**
     * The direction and turn names split from the last cross-name string. updateCurTbtCrossName
     * writes them, and mUpdateDirNTurnName and animateUpDownIn read them. volatile makes a write
     * seen by whichever thread reads next.
     */
    private volatile String m_strTurnName;
    private volatile String m_strDirName;

    /**
     * Receives the result of initInfoBoomSubMenu, which runs once on the first global layout.
     */
    private boolean m_bBoomInit = false;
    private TextView m_DirectionTxt = null;
    /**
     * Guards the global-layout listener so the menu set-up runs only on the first layout pass of
     * this fragment instance. The flag is never reset, so a re-created view does not run it again.
     */
    private boolean m_InitMenu = false;
    private ANaviApplication m_gApp = null;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    /**
     * Flipped by updateBottomToggleInfo while a route exists, and forced back to true when there
     * is none.
     */
    private boolean m_bViewAddress = true;

    /**
     * Idle-timer handler on the main looper. Touches, zoom releases, map-mode changes and map-move
     * mode re-post mZoomInOutView here 5 s ahead, so the map returns to the vehicle only after 5 s
     * without interaction.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler that carries only mUpdateDirNTurnName, so
     * removeCallbacksAndMessages(null) on it affects nothing else.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    /**
     * True only between the end of the main TBT enable animation and the next hide or route
     * cancel.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    private volatile String[] m_arrTmapDirDirName = new String[4];
    /**
     * Raw distances from the last updateNextTbt call: the gap from the current turn to the next
     * one, and the distance to the current turn.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private VERTEX32 mPrevGP = new VERTEX32();
    /**
     * Set by enableMapMoveMode. While true, the idle timer and the simulation-stop paths recenter
     * the map on the vehicle, and updateCurDongName blanks the address instead of showing it.
     */
    private boolean m_bMapMoveMode = false;
    /**
     * Built in onCreate on the shared map handle. enableMapMoveMode uses it with viewModeAni to
     * animate the view centre.
     */
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    /**
     * Orientation as last seen by onCreateView or onConfigurationChanged.
     */
    private boolean m_bPortrait = true;

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapRouteDriveInfoFragment";

    private TextView m_AddressTxt;

    private TextView m_ReminDist;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;

    private LinearLayout m_bottomlayout;
    private LinearLayout m_SKMapLayout;
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;
    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    private TextView m_CurSpeed;
    /**
     * The popup currently on screen. Each popupInit method overwrites it with a new window, and
     * every item handler dismisses through this field.
     */
    private PopupWindow m_PopupWindow;


    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;
    private TextView m_OpenStreetLinkTxt;
    private ImageButton m_BottomMainMenu;
    private ImageButton m_SearchBtn;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;
    private TextView m_CameraDist;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;



    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private FrameLayout m_andoSpeedWarning;

    private TextView m_txtStartNPause;


    private LinearLayout m_gugan_end;
    private TextView m_txtAvgSpeedTitle;
    private TextView m_txtAvgSpeed;
    private TextView m_txtRemainTime;

    private LinearLayout m_CommpassLayout;


    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popRouteSimul;

    private LinearLayout m_popupSimulStartPause;
    private LinearLayout m_popupSimulStop;
    private LinearLayout m_popupSimulRepeat;

    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;

    private LinearLayout m_popDismiss;
    private LinearLayout m_layoutZoomInOut;
    private RelativeLayout m_layoutFirstTbt;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_layoutAndo;


    /**
     * Alternates the direction text between the direction name and the turn name every 5 s. Each
     * run flips m_bToggleDirNTurn, shows the name for the new state, and reschedules itself.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            // The view may not exist yet, since the rotation can already be running before
            // onCreateView finds m_DirectionTxt.
            if(m_DirectionTxt!=null) {
                if (m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
                    m_DirectionTxt.setText(m_strTurnName);
                }

            }

            // Clearing the handler before re-posting keeps at most one pending run, even if
            // another caller posted the runnable meanwhile.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };






    /**
     * Idle-timer action. Once a valid GPS fix exists, it recenters the map horizontally and moves
     * it back to the vehicle if the user had panned (map-move mode), then stops. Without a valid
     * fix it retries every 5 s.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {

            if (AMapPositionManager.isVaildGPS()) {

                // Without map-move mode the map already follows the vehicle, so nothing needs to
                // move.
                if(m_bMapMoveMode) {
                    m_gApp.m_fScreenX = 0.5f;
                    ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                // No valid fix yet: drop any pending run and try again in 5 s, so the recentering
                // happens as soon as GPS becomes valid.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }

        }
    };

    /**
     * Alternates m_bViewAddress on each run while a route is active. Without a route it pins the
     * flag to true, so the address side is the one chosen.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {

            if (NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
            } else {
                m_bViewAddress = true;
            }
        }
    };




    /**
     * Shared between mUpdateDirNTurnName and animateUpDownIn. When true, the direction name is
     * shown; when false, the turn name. Each of them flips it before choosing.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    private String[] m_STRINGS = {"Category", "경로 정보", "모의 시작", "경로 취소",};
    private boolean bFinish = false;


    /**
     * Re-binds the activity's listener to this fragment, for example after another fragment has
     * taken it. It does nothing when the fragment is detached.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
        }
    }



    /**
     * Binds early, so callbacks that arrive before onCreate already reach this instance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
    }



    /**
     * m_gApp must be set before mMapAni, which is built from it. The receiver registered here is
     * unregistered in CloseNavi from onDestroy, so the two calls stay paired over the fragment's
     * life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);

        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        // The four action names must match what senders use; the receiver registered below is
        // matched only by action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MENU_REROUTE");
        intentFilter.addAction("MENU_ROUTEOPTION");
        intentFilter.addAction("MENU_ROUTECANCEL");
        intentFilter.addAction("MENU_ROUTESIMUL");
        // Listens for the four quick-menu actions named above. The receiver reads the action and
        // does nothing further with it.
        // only this app sends these: its own signature permission keeps other apps' broadcasts out
        getActivity().registerReceiver(quickMenuFinishReceiver, intentFilter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);
    }

    /**
     * Inflates the layout, looks up every view field the guidance callbacks write to, sets their
     * initial visibility, wires the touch and click listeners, starts both timers and the address
     * thread, and positions the map scale for the current orientation. It ends by handing this
     * fragment to the activity through updateRGFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.amap_route_driveinfo_lgd, container, false);

        // Warning, camera and distance panels start hidden. updateSDIService shows them only when
        // camera data arrives with bShow true.
        m_andoSpeedWarning = (FrameLayout) rootView.findViewById(R.id.ando_speed_warning);
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        m_andolayout = (LinearLayout)rootView.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);
        m_andoDist = (LinearLayout)rootView.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_imgCamera =(ImageButton) rootView.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton) rootView.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = (LinearLayout)rootView.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout)rootView.findViewById(R.id.linLayout_camera_speed2);

        m_CameraSpeed1 = (TextView) rootView.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView) rootView.findViewById(R.id.txt_camera_speed2);

        m_gugan_end = (LinearLayout)rootView.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle =(TextView) rootView.findViewById(R.id.txt_avgspeed_title);
        // The average-speed title is set here and again in the section-camera case of
        // updateSDIService.
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));

        m_txtAvgSpeed = (TextView) rootView.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) rootView.findViewById(R.id.txt_gugan_camera_remaintime);

        m_CameraDist = (TextView) rootView.findViewById(R.id.txt_camera_dist);


        m_layoutZoomInOut = (LinearLayout) rootView.findViewById(R.id.layout_zoom);

        m_bottomlayout = (LinearLayout) rootView.findViewById(R.id.drive_bottom_layout);
        // The bottom bar is GONE, so it takes no space in the layout.
        m_bottomlayout.setVisibility(View.GONE);

        // The first idle-timer run comes 7 s after the view is built, which gives GPS and layout
        // time before the first recenter attempt.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

        // The direction and turn name rotation starts here. Clearing first keeps a single pending
        // run when the view is created again.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);


        m_layoutAndo = (LinearLayout) rootView.findViewById(R.id.drive_ando_layout);
        // The main and next TBT panels start hidden. animateMainTbtLayoutEnable and updateCurTbt
        // reveal them with animations.
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) rootView.findViewById(R.id.layout_first_tbt);
        // Tapping the main turn panel flips the arrival-time display setting, saves it at once,
        // and re-renders from the cached totals, without waiting for the next engine update.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                // Every event is consumed, so touches on this panel never reach the root touch
                // listener or the map below.
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) rootView.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) rootView.findViewById(R.id.btn_allsearch);
        // The search button starts GONE. Its click either ends a running simulation and returns to
        // real guidance, or opens quick search.
        m_SearchBtn.setVisibility(View.GONE);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                // In simulation mode the button acts as "stop simulation". Real route guidance
                // restarts on the same route, and that route is then saved as the last route.
                if (m_gApp.IsSimulateMode())
                {
                    ANaviApplication.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();

                    // Only a panned map needs moving back; otherwise guidance already follows the
                    // vehicle.
                    if(m_bMapMoveMode) {
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                    // The button images are reset here to their normal, non-simulation state.
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);

                    // Saves the current destination as the last route, through SaveLastRouteData.
                    SaveLastRouteData();

                }
                else
                {

                    // Clears the goal edit and the start-point flags before quick search opens, so
                    // that screen starts with no prefilled start or goal.
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    ANaviApplication.m_nSelectTab = -1;
                    // Request code 1 returns to the activity's onActivityResult; this fragment's
                    // onActivityResult also handles code 1 when the result is passed to it.
                    Intent intentMain = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity) getActivity()).startActivityForResult(intentMain, 1);
                    ((FMBaseActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        // Outside simulation, swaps in the pressed images on DOWN and restores them on UP. In
        // simulation the button keeps its simulation icon.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!m_gApp.IsSimulateMode()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener still runs
                // after the visual change.
                return false;
            }
        });

        m_DirectionTxt = (TextView) rootView.findViewById(R.id.txt_dirinfo);
        PathPointInfo routepath = ANaviApplication.getRoutePathInfo();
        // A route whose service type is 8 keeps the direction line invisible from the start.
        if (routepath.m_nServiceType == 8)
            m_DirectionTxt.setVisibility(View.INVISIBLE);

        m_ZoomIn = (ImageButton) rootView.findViewById(R.id.btn_zoomin);
        // A single tap steps the view level to a fixed target. Above level 1.5 the target is one
        // whole level down plus 0.5: for fLevel 4.5, nUpperSub is 45, then 4, then 3, so the
        // target is 3.5. At or below 1.5 a table is used: fLevel 1.25 gives level 1250 - 100 =
        // 1150, so 0.70; fLevel 0.5 gives 400, so 0.30.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int nUpperSub = (int) Math.abs((fLevel * 10));
                // Scales by 1000 with rounding and subtracts 100 to pick the row of the table
                // below. For example, 1.25 becomes (int)(1250.5) - 100 = 1150.
                int level = (int) (fLevel * 1000 + 0.5) - 100;
                float fUpperScaleZoom = fLevel;
                if(nUpperSub > 15) {
                    nUpperSub /= 10;
                    nUpperSub -= 1;
                    fUpperScaleZoom = (float) nUpperSub + 0.5f;
                } else {

                    if(level < 100) {
                        fUpperScaleZoom = 0.75f;
                    } else if(level < 300) {
                        fUpperScaleZoom = 0.10f;
                    } else if(level < 700) {
                        fUpperScaleZoom = 0.30f;
                    } else if(level < 1500) {
                        fUpperScaleZoom = 0.70f;
                    }

                }
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fUpperScaleZoom);
            }
        });
        // Press-and-hold zoom. If the finger stays down 300 ms, mAction lowers the view level by
        // one native interval every 10 ms until release. A shorter tap leaves zooming off, so the
        // release falls through to the click listener's single step.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // In this map a lower level value is a closer view, since both zoom-in paths
                    // lower it.
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    // nativeSetZooming(true) is sent only on the first repeat of a hold; later
                    // repeats skip it because isZooming is already true.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    // Removing first keeps exactly one pending repeat on mHandler before it posts
                    // itself again 10 ms later.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    mHandler.postDelayed(this, 10);
                    // The idle timer stays cancelled for the whole hold, so the map is not pulled
                    // back mid-zoom.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }
            };
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second DOWN while a hold is already tracked is swallowed, so no second
                    // repeat chain starts.
                    if(mHandler != null) return true;
                    // A fresh Handler per press, on the looper of the touch thread (the UI
                    // thread). Its null or non-null state tells DOWN and UP whether a hold is
                    // being tracked.
                    mHandler = new Handler();
                    // 300 ms is the threshold between a tap and a hold.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Read before clearing: true only if mAction ran at least once, that is, the
                    // press was a hold.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // No tracked hold (for example a duplicate release): consume the event and
                    // skip the cleanup.
                    if(mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // Releasing re-arms the 5 s idle timer.
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    // After a hold the UP is consumed and the pressed state cleared, so the click
                    // listener does not add a single-step zoom on top of the held zoom.
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                // A short tap returns false here, which lets the button's onClick perform the
                // single-step zoom.
                return false;
            }
        });

        m_ZoomOut = (ImageButton) rootView.findViewById(R.id.btn_zoomout);
        // A single tap steps the view level up to the next whole level plus 0.5. For fLevel 4.5,
        // nUpperSub is (int)45.5 = 45, so the target is 4 + 1 + 0.5 = 5.5. Below 1.5 a table
        // applies: fLevel 0.25 gives 0.7, and fLevel 1.0 matches no row, so it keeps the default
        // 1.5.
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int nUpperSub = (int) Math.abs((fLevel * 10) + 0.5f);
                float fUpperScaleZoom = 1.5f;
                if(nUpperSub < 15) {
                    if(fLevel < 0.001f) {
                        fUpperScaleZoom = 0.1f;
                    } else if(fLevel < 0.1f) {
                        fUpperScaleZoom = 0.3f;
                    } else if(fLevel < 0.3f) {
                        fUpperScaleZoom = 0.7f;
                    } else if(fLevel < 0.7f) {
                        fUpperScaleZoom = 1.5f;
                    }
                } else {
                    fUpperScaleZoom = (float) ((nUpperSub / 10) + 1) + 0.5f;
                }

                // The target is capped at 18.5. For fLevel 18.5, nUpperSub is 185 and the target
                // would be 19.5.
                if(fUpperScaleZoom > 18.5f) {
                    fUpperScaleZoom = 18.5f;
                }

                ((FMBaseActivity) getActivity()).onMapLevelInOut(fUpperScaleZoom);
            }
        });
        // Hold-to-zoom-out, the mirror of the zoom-in listener. The same 300 ms threshold and 10
        // ms repeat apply, and a hold's release is consumed so no extra click step follows.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                    // Stops raising the level once it reaches the native maximum plus one
                    // interval. The zoom flags and the idle-timer cancel still run on each repeat.
                    if(fLevel < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())){
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());
                    }
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }
            };
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if(mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if(mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
        });

        m_CurPos = (ImageButton) rootView.findViewById(R.id.btn_curpos);
        // Moves the map back to the vehicle's current position right away, without waiting for the
        // idle timer.
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }
        });

        // Any touch on the overlay slides the zoom buttons back in if they are hidden, and pushes
        // the idle timer 5 s ahead on DOWN and on every MOVE. Returning false lets the touch
        // continue to the map underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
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
                    default: break;
                }
                return false;
            }
        });

        m_CommpassLayout = (LinearLayout) rootView.findViewById(R.id.compass_layout);
        // Cycles the map mode 0 → 2 → 1 → 0 with a toast naming each mode, applies it through the
        // activity, and re-arms the idle timer. updateCompass reads the same m_nCurMapMode to pick
        // the compass images.
        m_MapModeBtn = (ImageButton) rootView.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Views zoomed out beyond level 11 ignore the button, so the mode cannot change
                // there.
                if(m_gApp.getViewLevel(m_gApp.m_MapHandle)>11.0f)
                    return;

                if(m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if(m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                }  else if(m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }

                ((FMBaseActivity) getActivity()).setMainMapMode();
                ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }

        });

        // Attribution text in three parts. Only the middle part is underlined and reacts to touch.
        m_OpenStreetPart1 = (TextView) rootView.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) rootView.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) rootView.findViewById(R.id.openstreetmap_part2);
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the fixed web address in a browser on DOWN. The class comparison holds
                // because v is this same view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(browse);
                    }
                }
                // All events are consumed, so the touch never reaches the root listener.
                return true;
            }
        });
        m_SKMapLayout = (LinearLayout) rootView.findViewById(R.id.drive_skmap_layout);
        m_SKMapLayout.setVisibility(View.GONE);

        m_AddressTxt = (TextView) rootView.findViewById(R.id.txt_address);




        m_ReminDist = (TextView) rootView.findViewById(R.id.txt_driveinfo_remaindist);

        // The bottom menu button starts GONE. Its click acts only in simulation mode, and outside
        // it a click does nothing.
        m_BottomMainMenu = (ImageButton) rootView.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                // Ends the simulation, then opens one of three route-summary screens chosen by the
                // two EV flags. Each is started with request code 5, which this fragment's
                // onActivityResult does not handle.
                if( m_gApp.IsSimulateMode())
                {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    ANaviApplication.m_bNewRouteSummary = false;
                    if(ANaviApplication.m_bIsEVSimulMode==true && ANaviApplication.m_bIsEVPopupSimulMode == true)
                    {
                        //EV 차량모드 팝업 레이아웃
                        Intent intent = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    else if(ANaviApplication.m_bIsEVSimulMode==true && ANaviApplication.m_bIsEVPopupSimulMode == false)
                    {
                        //EV 차량모드 이미지 레이아웃
                        Intent intent = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    else
                    {
                        Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

                    }
                }
            }
        });
        // Same pressed-image swap as the search button: only outside simulation, and returning
        // false so the click still runs.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (m_gApp.IsSimulateMode() == false) {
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

        m_FirstTbtImg = (ImageView) rootView.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) rootView.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView) rootView.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) rootView.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView) rootView.findViewById(R.id.txt_speed);

        // The global font goes first, then the bold font on the guidance texts, so the bold font
        // is the one that stays.
        setGlobalFont(rootView);

        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // The thread is made and started once per fragment instance. A re-created view reuses it.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            // m_SearchUtil must exist before the worker starts, because the worker calls
            // m_SearchUtil.getAddress when it handles its first position.
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        // Fires on every layout pass, but m_InitMenu limits the work to the first pass, when view
        // sizes are known.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (m_InitMenu) return;
                m_InitMenu = true;

                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        // Height at least as large as width counts as portrait, so a square display takes the
        // portrait branch.
        boolean rotation = width > height ? false : true;

        if (rotation) {
            m_bPortrait = true;
            // The screen x anchor is put back to the centre, and the map recentered, only if it
            // was moved. In landscape it is left as it is.
            if (m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }
            // The two arguments are screen fractions for the scale bar. Portrait places it lower
            // (0.100) than landscape (0.175).
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.100f);
        } else {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }

        ((FMBaseActivity) getActivity()).updateRGFragment(this);

        return rootView;
    }

    /**
     * Adds a black drawable over the parent's overlay, sized to the parent at call time; it does
     * not resize with later layout changes. Alpha is 255 × dimAmount, so 0.5 gives 127. Each call
     * adds another layer.
     */
    public static void applyDim(ViewGroup parent, float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        parent.getOverlay().add(dim);
    }

    /**
     * Clears every drawable in the parent's overlay, not only those added by applyDim.
     */
    public static void clearDim(ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    BroadcastReceiver quickMenuFinishReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getAction();
        }
    };

    /**
     * Builds the simulation control popup (pause or resume, stop, repeat, speeds 70, 120 and 200,
     * dismiss) from the given view and shows it centred. Every item first checks nativeIsRoute;
     * without a route the touch only dismisses the popup.
     */
    private void popupInitSimulMode(View view) {

        // Full-screen and focusable, so the popup takes input while it is shown.
        m_PopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


        m_popupSimulStartPause = (LinearLayout)view.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView)view.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // When no route is active, the popup is closed and the touch is not consumed.
                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    // Resume if paused, pause otherwise. This happens on UP, so dragging off the
                    // item after DOWN still triggers it.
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

        // The label is set once when the popup opens, from the engine's pause state. It is not
        // refreshed while the popup stays open.
        if(NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout)view.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stops the simulation and restarts real guidance on the same route. Unlike
                    // the search-button path, it does not recenter the map or save the last route.
                    if (m_gApp.IsSimulateMode())
                    {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        // Returns false right after dismissing. Without simulation mode the item
                        // consumes the event and the popup stays open.
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()){
                            m_PopupWindow.dismiss();
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        m_popupSimulRepeat = (LinearLayout)view.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                // Repeat toggles on UP only. DOWN does not change the background, which reflects
                // the repeat state when the popup opened.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(NativeNavi.nativeIsRepeat()) {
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

        // The highlighted background marks repeat as on when the popup opens.
        if(NativeNavi.nativeIsRepeat()) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }

        m_popupSimulSpeed70 = (LinearLayout)view.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The speed is set, then read back from the engine, and the highlight follows
                    // the value the engine reports, not the requested one.
                    int nSec = 70;
                    NativeNavi.nativeSetSimulationSpeed(nSec);

                    int nSpeed = NativeNavi.nativeGetSimulSpeed();
                    updateSimulSpeedButton(nSpeed);

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed120 = (LinearLayout)view.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    int nSec = 120;
                    NativeNavi.nativeSetSimulationSpeed(nSec);

                    int nSpeed = NativeNavi.nativeGetSimulSpeed();
                    updateSimulSpeedButton(nSpeed);

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed200 = (LinearLayout)view.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    int nSec = 200;
                    NativeNavi.nativeSetSimulationSpeed(nSec);

                    int nSpeed = NativeNavi.nativeGetSimulSpeed();
                    updateSimulSpeedButton(nSpeed);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        // Highlights the speed already active when the popup opens.
        int nSpeed = NativeNavi.nativeGetSimulSpeed();
        updateSimulSpeedButton(nSpeed);

        m_popDismiss = (LinearLayout)view.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        // Outside touches are enabled for the popup; together with focusable, the window handles
        // taps beyond its content.
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        m_PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(m_PopupWindow != null && m_PopupWindow.isShowing()){
                    m_PopupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Builds the route popup (reroute, route info, cancel, simulation toggle, dismiss) and shows
     * it centred. As in the simulation popup, every item closes the popup and ignores the touch
     * when no route is active.
     */
    private void popupInitRouteMode(View view) {
        m_PopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout)view.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    // On UP the popup closes if showing. The reroute toast appears only when the
                    // popup is no longer showing.
                    if (m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    else
                    {
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    }


                }
                return true;
            }
        });

        m_popupRouteInfo = (LinearLayout)view.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Route info only restores the item background and closes the popup here.
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_popDismiss = (LinearLayout)view.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_popupRouteCancel = (LinearLayout)view.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View cancelView, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                // The confirm dialog opens on DOWN, not UP. The route is cancelled only if the
                // user confirms, through updateRouteCancel(true).
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                            });
                    dialog.show();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }

                return true;
            }
        });

        m_popRouteSimul = (LinearLayout)view.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(NativeNavi.nativeIsRoute()) {
                } else {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

                    // Toggles simulation. Stopping restarts real guidance; starting always begins
                    // at speed 120. The map is recentered on the vehicle in both cases.
                    if( NativeNavi.nativeIsRoute() ) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            int nSec = 120;
                            NativeNavi.nativeSetSimulationSpeed(nSec);
                            NativeNavi.nativeStartSimulation();
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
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
        m_PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(m_PopupWindow != null && m_PopupWindow.isShowing()){
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Ends guidance. It cancels the route in the engine, leaves simulation, clears the direction
     * text, stops the name rotation, hides the main turn panel, reports cancel or arrival, and
     * recenters. When bCancel is true and a trip is being recorded, it also closes the trip
     * session and rewrites its stored summary. Callers are the two confirm dialogs and doBack.
     */
    @Override
    public void updateRouteCancel(boolean bCancel) {
        ANaviApplication.m_bSelectStartRG = false;

        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);
        updateLayoutRouteStatus();
        // Clears the direction text, which also makes the next updateCurTbtCrossName write the
        // full string immediately.
        m_DirectionTxt.setText("");

        if(m_layoutAndo != null) {
            // The main panel slides out only when it is shown alone. If either panel is hidden,
            // the finished-animation flag is just cleared.
            if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == false) {
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if(!m_layoutAndo.isShown() || !m_layoutNextTbt.isShown()) {
                m_bMainTbtLayoutFinishedAnimation = false;
            }
        }

        // bCancel picks the toast: true for a user cancel, false for arrival at the destination.
        if (bCancel) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }

        // Stops the 5 s name rotation; updateCurTbtCrossName starts it again when a new name
        // arrives.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        m_gApp.ArriveGoal(getActivity());



        // Puts the screen x anchor back to the centre before recentering, so a landscape offset
        // does not carry over.
        m_gApp.m_fScreenX = 0.5f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        if(bCancel)
        {
            // The trip record is finished only when saving was switched on (updateDistProgress
            // does this after 1000 m of real driving) and a session handle is open, and only for
            // service types other than 8, 12 and 9.
            if (m_gApp.m_bSaveTripInfoProgress && m_gApp.m_TripHandle != -1) {

                PathPointInfo routepath = m_gApp.getRoutePathInfo();
                if (routepath.m_nServiceType != 8
                        && routepath.m_nServiceType != 12
                        && routepath.m_nServiceType != 9) {
                    // The live session is ended and closed, and the handle reset to -1, so later
                    // code sees no open trip.
                    NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                    NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                    m_gApp.m_TripHandle = -1;

                    m_gApp.saveTrip();
                    tripUserData userData = new tripUserData();
                    StringBuffer strBuffer = new StringBuffer("");
                    // One-element out parameter. After the native call it holds the real distance
                    // driven, which is copied into the summary below.
                    int[] output = new int[1];
                    //구간정보 저장
                    NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strBuffer, output);
                    Gson gson = new Gson();
                    String strJson = strBuffer.toString().trim();
                    JsonReader reader = new JsonReader(new StringReader(strJson));
                    // Lenient parsing accepts the native JSON even when it is not strictly
                    // well-formed.
                    reader.setLenient(true);
                    tripUserData rData = gson.fromJson(reader, tripUserData.class);
                    long lCurTime = System.currentTimeMillis();
                    // Elapsed time since the trip's stored start, in whole seconds. For example, a
                    // start 930,000 ms before now gives 930.
                    int nElapsedSec = (int) TimeUnit.MILLISECONDS.toSeconds(lCurTime - rData.getM_lStartTime());
                    rData.setM_nRealTotalDist(output[0]);
                    rData.setM_nRealTotalTime(nElapsedSec);

                    rData.setM_lGoalTime(System.currentTimeMillis());
                    rData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                    rData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                    rData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                    rData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                    // The date uses the device's default locale. The time below uses an en-us
                    // locale with lowercase markers, for example "02:05 pm".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = new Date();
                    String dateString = sdf.format(d);
                    rData.setM_strDate(dateString);

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                    String timeString = dateFormat.format(cal.getTime()).replace("AM", "am").replace("PM", "pm");

                    rData.setM_strGoalTime(timeString);

                    int nTripLineColor[] = new int[2];
                    int nTripLinefade[] = new int[2];

                    nTripLineColor[0] = Color.argb(255, 186, 240, 0);
                    nTripLineColor[1] = Color.argb(255, 0, 0, 0);

                    nTripLinefade[0] = Color.argb(255, 186, 240, 0);
                    nTripLinefade[1] = Color.argb(255, 0, 0, 0);

                    NativeNavi.nativeMapSetTriplineColor(nTripLineColor, nTripLinefade);
                    String json = gson.toJson(rData);
                    // The saved trip file is reopened in a new session, the updated summary JSON
                    // written into it, and the session closed.
                    long sess_id = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                    NativeNavi.nativeSaveTripSessionUserData(sess_id, json);
                    NativeNavi.nativeCloseTripSession(sess_id);
                }
            }
        }


        // Resets the stored current speed to 0 once guidance ends.
        m_gApp.m_nCurrentSpeed = 0;

        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }

    }

    /**
     * Highlights the one button matching the engine's speed. A value other than 70, 120 or 200
     * leaves all three backgrounds unchanged.
     */
    private void updateSimulSpeedButton(int nSpeed){
        switch(nSpeed) {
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
        }
    }

    /**
     * Slides the zoom buttons in or out. Showing makes them visible when the animation starts;
     * hiding makes them invisible only when it ends, so they stay visible while sliding out.
     */
    private void Animation_ZoomInOut(boolean bShow) {
        Animation anim;
        if(bShow) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            // 애니메이션 리스너 등록하기
            anim.setAnimationListener(new Animation.AnimationListener() {
                // 에니메이션이 시작될 때 호출
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                // 에니메이션이 종료될 때 호출
                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            // 애니메이션 리스너 등록하기
            anim.setAnimationListener(new Animation.AnimationListener() {
                // 에니메이션이 시작될 때 호출
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // 에니메이션이 종료될 때 호출
                @Override
                public void onAnimationEnd(Animation animation) {

                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Resetting and clearing first replaces any slide still running, so repeated calls do not
        // stack.
        anim.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(anim); // 애니메이션 시작하기
    }

    /**
     * The same show and hide pattern as Animation_ZoomInOut, applied to the direction text.
     */
    private void Animation_DirectName(boolean bShow) {
        Animation anim;
        if(bShow) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            // 애니메이션 리스너 등록하기
            anim.setAnimationListener(new Animation.AnimationListener() {
                // 에니메이션이 시작될 때 호출
                @Override
                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }

                // 에니메이션이 종료될 때 호출
                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            // 애니메이션 리스너 등록하기
            anim.setAnimationListener(new Animation.AnimationListener() {
                // 에니메이션이 시작될 때 호출
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // 에니메이션이 종료될 때 호출
                @Override
                public void onAnimationEnd(Animation animation) {

                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        anim.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(anim); // 애니메이션 시작하기
    }

    private void Animation_BoomBtn(boolean bShow) {

    }

    private void updateLayoutRouteStatus() {

    }

    /**
     * Returns true unconditionally, so m_bBoomInit becomes true on the first layout.
     */
    private boolean initInfoBoomSubMenu() {

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);

        // Refreshes the button icons on resume, since the simulation mode may have changed while
        // another screen was in front.
        updateUIStatus();
    }

    /**
     * Shows the close and simulation icons on the two bottom buttons while simulating, and the
     * normal icons otherwise.
     */
    @Override
    public void updateUIStatus() {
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The idle timer is cleared before the superclass call. CloseNavi then removes the receiver
     * and the name timer, and joins the address thread.
     */
    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        CloseNavi();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results for request codes 4 and 1. Result 400 shows the reroute status, 402 asks
        // to cancel the route, 403 toggles simulation, and 404 stops simulation. Other codes are
        // ignored.
        if (requestCode == 4 || requestCode == 1) {
            switch (resultCode) {
                // Only during a route. An open popup is closed; otherwise the reroute status toast
                // is shown.
                case 400:
                    if (NativeNavi.nativeIsRoute() == true) {
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                    break;
                case 402:
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                            });
                    dialog.show();
                    break;
                // The same toggle as the route popup's simulation item, except the map is
                // recentered only in map-move mode.
                case 403:
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            if(m_bMapMoveMode) {
                                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                            }
                        } else {
                            m_gApp.setSimulateMode(true);
                            int nSec = 120;
                            NativeNavi.nativeSetSimulationSpeed(nSec);
                            NativeNavi.nativeStartSimulation();
                            if(m_bMapMoveMode) {
                                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                    break;
                // Stops simulation and resumes real guidance, and closes the popup if it is still
                // open.
                case 404:

                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if(m_PopupWindow != null && m_PopupWindow.isShowing()){
                            m_PopupWindow.dismiss();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Shows the view at once and plays a 1 s slide-in. While it runs, the next-turn panel is
     * hidden and the finished flag is false; the flag turns true when it ends.
     */
    private void animateMainTbtLayoutEnable(View view, boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
     * Hides the view at once and plays a 1 s slide-out. The finished flag is cleared when the
     * animation ends.
     */
    private void animateMainTbtLayoutDisable(View view) {
        view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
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
     * Shows the view at once and plays a 1 s slide-in with no listener.
     */
    private void animateSubupdownIn(View view) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Hides the view with a 1 s slide. When bRouteCancel is true, the main turn panel is hidden
     * after that slide ends, so the two run one after the other.
     */
    private void animateSubupdownOut(View view, boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation finishedAnimation) {

                if(bRouteCancel) {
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

    /**
     * fade_in and fade_out: the visibility changes at once, and the 1 s fade plays over the new
     * state.
     */
    private void animateFadeIn(View view) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateFadeOut(View view) {
        view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * A 300 ms slide-in that flips the direction and turn toggle at its start. It shares
     * m_bToggleDirNTurn with mUpdateDirNTurnName, so each call moves that rotation one step.
     */
    private void animateUpDownIn(View view) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if (m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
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

    /**
     * Hides the view at once and plays a 1 s slide-out with empty callbacks.
     */
    private void animateUpDownOut(View view) {
        view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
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

    /**
     * Re-applies the auto-scale delay and the button icons, then moves the scale bar and screen
     * anchor for the new orientation, unless a POI position is being viewed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        if(m_gApp.m_bViewPoiPosition) return;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            {
                // Portrait centres the anchor only when a route is active, then always recenters
                // the map.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.m_fScreenX = 0.5f;
                }
                m_bPortrait = true;

                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.100f);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE:
            {
                if (NativeNavi.nativeIsRoute()) {
                    // Landscape shifts the anchor to 0.725 of the width when routing and places
                    // the scale at (0.55, 0.175). No explicit recenter is called on this path.
                    m_gApp.m_fScreenX = 0.725f;
                }
                m_bPortrait = false;

                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.55f, 0.175f);
                break;
            }
        }
    }

    @Override
    public void doBack() {
        // Back in simulation ends the simulation and opens the plain route summary with request
        // code 5. Unlike the bottom menu button, it never chooses an EV summary.
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();

            ANaviApplication.m_bNewRouteSummary = false;
            Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intent, 5);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {

            // With a real route, back asks before cancelling. Without a route, back does nothing
            // here.
            if (NativeNavi.nativeIsRoute()) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                        });
                dialog.show();
            }
        }
    }

    @Override
    public void inSafeGuard() {

    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
        // Only the enable case acts: it slides the main turn panel in if it is not on screen. A
        // disable request leaves the panel as it is.
        if (bEnable == true && m_layoutAndo.isShown() == false) {
            animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
        } else if(bEnable == false && m_layoutAndo.isShown() == true) {
        }
    }

    /**
     * The flag is stored at once on the calling thread. The view changes run on the UI thread
     * through a short-lived thread, and nothing happens if the current-position button does not
     * exist yet.
     */
    @Override
    public void enableMapMoveMode(boolean bEnable, int nMapStatus) {

        m_bMapMoveMode = bEnable;
        if(m_CurPos == null) return;
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Entering map-move mode clears the address, shows the current-position
                        // button, and re-arms the idle timer so the map returns after 5 s.
                        if (bEnable) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);

                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            // Outside two-touch mode the view centre is animated to (0.5, 0.5) of
                            // the screen.
                            if(m_gApp.m_bTwoTouchMode == false && ((FMBaseActivity)getActivity()) != null) {
                                m_gApp.m_fScreenX = 0.5f;

                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 0x2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                            }
                        } else {
                            // Leaving map-move mode hides the button, keeps it enabled, and resets
                            // the anchor to the centre.
                            if(m_CurPos == null) return;
                            if(m_CurPos.getVisibility() == View.VISIBLE) {
                                m_CurPos.setVisibility(View.INVISIBLE);
                            }
                            m_CurPos.setEnabled(true);
                            m_gApp.m_fScreenX = 0.5f;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Closes the EV popup and re-arms the 5 s idle timer.
     */
    @Override
    public void closeEvPopup() {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    /**
     * Updates the compass by map mode. Mode 1 shows a fixed north image; mode 0 uses the bird-view
     * image for the angle; any other mode uses the plain image for the angle. Angles outside 0 to
     * 364 leave the button image unchanged.
     */
    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp == null) {
            return;
        }
        if(m_gApp.m_nCurMapMode == 1) {
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if(m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        } else if(m_gApp.m_nCurMapMode == 0) {
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }

            if(nAngle < 365 && nAngle>=0)
            {
                if(m_MapModeBtn != null) {
                    m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
                }
            }

        } else {
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }

            if(nAngle < 365 && nAngle>=0)
            {
                if(m_MapModeBtn != null) {
                    m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
                }
            }

        }

    }

    /**
     * Writes a metric distance to the next-turn text. It adds the next-turn gap to the current
     * turn distance unless the fixed-distance setting is on, then formats as updateNextTbt does,
     * without the trailing space.
     */
    private void updateDistManual(int nTurnDist, int nNextTurnDist) {
        int nDist = nTurnDist;

        if (!m_gApp.getAppSettingInfo().m_bFixRemainDist)
        {
            nDist += nNextTurnDist;
        }

        if (nDist >= 1000) {
            float fKm = ((float) nDist) / 1000.0f;
            if (fKm >= 100.0f) {
                m_SecondTbtDist.setText(String.format("%d km", (int) fKm));
            } else if (fKm >= 10.0f) {
                m_SecondTbtDist.setText(String.format("%.1f km", fKm));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", fKm));
            }
        } else {
            // Negative distances show as 0 m. From 10 m up, values round down to tens: 987 becomes
            // "980 m", 7 stays "7 m".
            if( nDist <= 0 ) nDist = 0;
            if (nDist >= 10) {
                nDist -= nDist % 10;
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }



    /**
     * Shows the next-turn icon and distance. With the fixed setting off, the text measures from
     * the vehicle: current-turn distance 350 plus gap 420 gives "770 m ". With it on, only the gap
     * shows: "420 m ". The raw inputs are cached for later use.
     */
    @Override
    public void updateNextTbt(int nTbtType,int nNextDist,int nCurTurnDist,int nAngleIndex) {

        m_nDistTemp = nNextDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType,nAngleIndex));

        int nDist = nNextDist;

        if (!m_gApp.getAppSettingInfo().m_bFixRemainDist)
        {
            nDist += nCurTurnDist;
        }

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fKm = ((float) nDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    m_SecondTbtDist.setText(String.format("%d km ", (int) fKm));
                } else if (fKm >= 10.0f) {
                    m_SecondTbtDist.setText(String.format("%.1f km ", fKm));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f km ", fKm));
                }
            } else {
                if( nDist <= 0 ) nDist = 0;
                if (nDist >= 10) {
                    nDist -= nDist % 10;
                    m_SecondTbtDist.setText(String.format("%d m ", nDist));
                } else {
                    m_SecondTbtDist.setText(String.format("%d m ", nDist));
                }
            }
        } else {
            // In imperial units the switch to miles comes at 300 m. For 770 m: 0.77 km × 0.6214
            // gives "0.48 mi ". For 250 m: 250 × 3.28084 gives "820 ft ".
            if (nDist >= 300) {
                float fKm = ((float) nDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    m_SecondTbtDist.setText(String.format("%d mi ", (int) (fKm * 0.6214f)));
                } else if (fKm >= 10.0f) {
                    m_SecondTbtDist.setText(String.format("%.1f mi ", fKm * 0.6214f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f mi ", fKm * 0.6214f));
                }
            } else {
                if( nDist <= 0 ) nDist = 0;
                if (nDist >= 10) {
                    nDist -= nDist % 10;
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084f)));
                }
            }
        }

    }

    /**
     * Shows the current-turn icon and distance in the units set. It also decides whether the
     * next-turn panel should appear.
     */
    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {

        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType,nAngle));

        // Turn type 50 hides the next-turn panel.
        if( nTbtType == 50 )
        {
            if(m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
            // For any other type, the next-turn panel slides in only when it is hidden, the
            // current turn is under 2100 m away, and the main turn panel is on screen.
            if(m_layoutNextTbt.getVisibility() == View.INVISIBLE && 2100>nDist) {
                if(m_layoutAndo.isShown()) {
                    animateSubupdownIn(m_layoutNextTbt);
                }
            }
        }


        // Same units and rounding as the remaining distance. For example, 1234 m gives "1.2 km",
        // 150,000 m gives "150 km", and 45 m gives "40 m".
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fKm = ((float) nDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    m_FirstTbtDist.setText(String.format("%d km", (int) fKm));
                } else if (fKm >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f km", fKm));
                } else {
                    m_FirstTbtDist.setText(String.format("%.1f km", fKm));
                }
            } else {
                if( nDist <= 0 ) nDist = 0;
                if (nDist >= 10) {
                    nDist -= nDist % 10;
                    m_FirstTbtDist.setText(String.format("%d m", nDist));
                } else {
                    m_FirstTbtDist.setText(String.format("%d m", nDist));

                }
            }
        } else {
            if (nDist >= 300) {
                float fKm = ((float) nDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    m_FirstTbtDist.setText(String.format( "%d mi", (int) (fKm * 0.6214f)));
                } else if (fKm >= 10.0f) {
                    m_FirstTbtDist.setText(String.format( "%.1f mi", fKm * 0.6214f));
                } else {
                    m_FirstTbtDist.setText(String.format( "%.2f mi", fKm * 0.6214f));
                }
            } else {
                if( nDist <= 0 ) nDist = 0;
                if (nDist >= 10) {
                    nDist -= nDist % 10;
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nDist * 3.28084f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nDist * 3.28084f)));
                }
            }
        }
    }

    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch) {

    }

    /**
     * Forwards the names only when the link, its wpGP and its voiceNode are all present. Otherwise
     * the previous names stay on screen.
     */
    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        if( sLink == null )
            return;
        if( sLink.wpGP == null )
            return;

        if( sLink.voiceNode == null )
            return;

        updateCurTbtCrossName(strDirName, strTurnName);

    }

    /**
     * strTurnName is split on "|". The first part is the direction name, and the second, when
     * present, is the turn name. Example: "A|B" gives direction A and turn B, while "A" gives A
     * for both.
     */
    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
        if (strTurnName == null) return;

        int ndefaultLang = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

        String[] tempTurn = strTurnName.split("[|]");
        // A string made only of separators, such as "|", splits into zero parts. The else branch
        // then shows it unchanged and stops the rotation.
        if (tempTurn.length > 0) {
            m_strDirName = "";
            m_strTurnName = "";
            for(int idx = 0; idx < tempTurn.length ; idx ++) {
                if(idx==0) {
                    m_strDirName = tempTurn[0];
                    m_strTurnName = tempTurn[0];
                } else if(idx==1) {
                    m_strTurnName = tempTurn[1];
                }
            }
            // Only an empty text is filled at once, with the whole unsplit string. Afterwards the
            // 5 s rotation shows the split names.
            if (m_DirectionTxt.getText().length() < 1) {
                m_DirectionTxt.setText(strTurnName);
            }

            // Each name update posts another rotation 5 s ahead.
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        } else {
            m_strDirName = "";
            m_strTurnName = "";
            m_DirectionTxt.setText(strTurnName);
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onProgressChange(final int value, final int maxVal) {

    }


    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {
    }

    /**
     * Holds the last frame-rate text given to updateFPSText; it starts at "60".
     */
    private String m_strFPS = "60";

    @Override
    public void updateFPSText(String text) {
        m_strFPS = text;
    }

    @Override
    public void updatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    /**
     * A null speed is ignored. The text written here is what updateSDIService parses as an integer
     * for the speed warning.
     */
    @Override
    public void updateCurSpeed(String strSpeed) {
        if (strSpeed == null) return;
        if (m_CurSpeed != null) {
            m_CurSpeed.setText(strSpeed);
        }
    }

    /**
     * Last totals from updateTimeNDist, kept so the arrival-time toggle on the main turn panel can
     * redraw without a new engine update.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;
    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        m_nSecTimeTemp = nTotalSec;
        m_nTotalDistTemp = nTotalDist;
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Redraws the remaining distance from the cached total.
     */
    private void updateTimeNDistManual(int nTotalDist, int nSecTime) {
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * -180 cannot match a real destination, so the first updateDistProgress call always adopts the
     * engine's total.
     */
    private double m_fCurDestLatY = -180.0;
    private double m_fCurDestLonX = -180.0;
    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist) {



        // A new destination resets the stored route total. For the same destination the total only
        // grows, so a smaller later total does not replace it.
        if(m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX()) {
            // Set TotalProgress.
            m_gApp.m_nTotalRouteDist = nTotalDist;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        } else {
            if(m_gApp.m_nTotalRouteDist < nTotalDist) {
                // Set TotalProgress.
                m_gApp.m_nTotalRouteDist = nTotalDist;
            }
        }

        int nProgress = 0;

        // Progress is the remaining share of the route in percent: 4,000 m left of 10,000 m gives
        // 40. A zero total or zero remaining leaves it at 0.
        if(m_gApp.m_nTotalRouteDist!=0 && nRemainDist!=0) {
            // From 10,000,000 m remaining, both values are divided by 1000 first, so the
            // multiplication by 100 stays small: 30,000,000 of 40,000,000 gives 30,000 × 100 /
            // 40,000 = 75.
            if (nRemainDist >= 10000000) {
                int nTemp = m_gApp.m_nTotalRouteDist / 1000;
                nRemainDist /= 1000;
                nProgress = nRemainDist * 100 / nTemp;
            } else
                nProgress = nRemainDist * 100 / m_gApp.m_nTotalRouteDist;
        }

        // Trip saving turns on once, after more than 1000 m of the route has been driven outside
        // simulation. updateRouteCancel later checks this flag.
        if(m_gApp.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false && m_gApp.m_nTotalRouteDist - nRemainDist > 1000) {
            m_gApp.m_bSaveTripInfoProgress = true;
        }
    }

    /**
     * Formats a distance in metres for the selected unit. Metric: 1234 gives "1.2 km", 150,000
     * gives "150 km", 987 gives "980 m", and negative values give "0 m". Imperial switches to
     * miles from 300 m: 500 gives "0.31 mi", 120 gives "393 ft".
     */
    public String updateTotalRemainDist(int remainDist) {
        String strRemainDist = "";
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0)
        {
            if (remainDist >= 1000) {
                float fKm = ((float) remainDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    strRemainDist = String.format(strRemainDist + "%d km", (int) fKm);
                } else if (fKm >= 10.0f) {
                    strRemainDist = String.format(strRemainDist + "%.1f km", fKm);
                } else {
                    strRemainDist = String.format(strRemainDist + "%.1f km", fKm);
                }
            } else {
                if( remainDist <= 0 ) remainDist = 0;
                if (remainDist >= 10) {
                    remainDist -= remainDist % 10;
                    strRemainDist = String.format( strRemainDist + "%d m", remainDist);
                } else {
                    strRemainDist = String.format(strRemainDist + "%d m", remainDist);
                }
            }
        } else {
            if (remainDist >= 300) {
                float fKm = ((float) remainDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    strRemainDist = String.format(strRemainDist + "%d mi", (int) (fKm * 0.6214f));
                } else if (fKm >= 10.0f) {
                    strRemainDist = String.format(strRemainDist + "%.1f mi", fKm * 0.6214f);
                } else {
                    strRemainDist = String.format(strRemainDist +"%.2f mi", fKm * 0.6214f);
                }
            } else {
                if( remainDist <= 0 ) remainDist = 0;
                if (remainDist >= 10) {
                    remainDist -= remainDist % 10;
                    strRemainDist = String.format(strRemainDist + "%d ft", (int) (remainDist * 3.28084f));
                } else {
                    strRemainDist = String.format(strRemainDist + "%d ft", (int) (remainDist * 3.28084f));
                }
            }
        }

        return strRemainDist;
    }

    /**
     * Formats remaining seconds, with a minimum of one minute. With the arrival-time setting on,
     * it shows the clock time after that many seconds, for example "02:05 pm". Otherwise 300 s
     * gives "05min", 3600 s gives "01hour", and 5400 s gives "01h 30m".
     */
    public String updateTotalRemainTime(int remainTime) {
        String strRemainTime = "";
        Calendar cal = Calendar.getInstance();
        // Raising anything under 60 s to 60 means the text never reads zero minutes.
        if(remainTime<60) remainTime = 60;
        if(m_gApp.getAppSettingInfo().m_bArriveTime) {
            Calendar reach = (Calendar)cal.clone();
            reach.add(Calendar.SECOND, remainTime);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            String strArriveTime = sdf.format(reach.getTime()).replace("AM", "am").replace("PM", "pm");
            strRemainTime = String.format( strRemainTime + "%s", strArriveTime);
        } else {
            // Whole minutes, truncated: 5399 s gives 89 min, which shows as "01h 29m".
            int nRemain = remainTime / 60;
            if (60 > nRemain) {
                strRemainTime = String.format(strRemainTime + "%02dmin", nRemain);
            } else {
                int nHour = nRemain / 60;
                nRemain %= 60;

                if (nRemain == 0)
                    strRemainTime = String.format(strRemainTime + "%02dhour", nHour);
                else
                    strRemainTime = String.format(strRemainTime + "%02dh %02dm", nHour, nRemain);
            }
        }


        return strRemainTime;
    }

    /**
     * Turns a screen touch into WGS84 coordinates and stores them in AMapPositionManager. Screen
     * values are first made fractions with y counted from the bottom: on 1080 × 1920, a touch at
     * (540, 480) becomes (0.5, 0.75).
     */
    @Override
    public void updateMapTouch(float fPosX, float fPosY) {

        NativeNavi.nativeMapGetPosWorldFromScreen(m_gApp.m_MapHandle, fPosX / m_gApp.m_nScreenWidth, (m_gApp.m_nScreenHeight - fPosY) / m_gApp.m_nScreenHeight, m_iMapTouchScreen);
        NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);
        AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
        AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
    }

    /**
     * Reused output buffers for the two conversions, so no arrays are allocated per touch.
     */
    private double[] m_dMapTouchScreenWGS84 = new double[2];
    private int[] m_iMapTouchScreen = new int[2];

    @Override
    public void updateMapUpdateStatus(boolean bUpdate) {

    }

    /**
     * Shows a new area name. In map-move mode the address is blanked instead. Names shorter than
     * two characters, or arriving while the fragment is not visible, are dropped. HTML tags are
     * removed before display.
     */
    @Override
    public void updateCurDongName(String szDongName, String szSubDongName) {
        if(m_bMapMoveMode) {
            if(m_AddressTxt!=null) {
                m_AddressTxt.setText("");
            }
            return;
        }

        if (szDongName != null && !szDongName.isEmpty() &&szDongName.length() > 1) {
            if(isVisible()) {
                if (m_gApp != null) {
                    szDongName = m_gApp.RemoveHTMLTag(szDongName);
                    if (m_AddressTxt != null) {
                        m_AddressTxt.setText(szDongName);
                    }

                    // The name is also pushed to the notification, except for service types 8, 12,
                    // 9, 1, 30, 2 and 31, or when there is no notification handler.
                    PathPointInfo routepath = m_gApp.getRoutePathInfo();
                    if (routepath.m_nServiceType != 8
                            && routepath.m_nServiceType != 12
                            && routepath.m_nServiceType != 9
                            && routepath.m_nServiceType != 1
                            && routepath.m_nServiceType != 30
                            && routepath.m_nServiceType != 2
                            && routepath.m_nServiceType != 31
                            && m_gApp.getNotiHandler() != null) {
                        m_gApp.getNotiHandler().FatosNotiTextUpdate(szDongName + " 주행 중");
                    }
                }
            }
        }
    }

    /**
     * Returns the address as displayed, which may be empty in map-move mode.
     */
    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Worker that turns position changes into address lookups. Its queue carries "xy,lat,lon" and
     * "dong,address" messages. An empty pop after 1 s asks the UI thread to check the position;
     * "xy" is looked up here, off the UI thread; "dong" is handed to the UI thread for display.
     */
    class LocationNameUpdateThread extends Thread {
        private boolean mIsRun = false;
        /**
         * Message queue shared between this worker and the runnables posted to the UI thread,
         * which push "xy" messages into it.
         */
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        /**
         * Position of the last processed "xy" message, used as the baseline for the 1000 m
         * movement check. Zero means no lookup yet.
         */
        private double fLatY = 0.0;
        private double longitude = 0.0;

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        /**
         * Great-circle distance in metres by the spherical law of cosines. Arc degrees × 60 give
         * nautical miles, and × 1.1515 give statute miles before the conversions below.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;    // 단위 mile 에서 km 변환.
            dist = dist * 1000.0;      // 단위  km 에서 m 로 변환
            return dist;
        }

        // 주어진 도(degree) 값을 라디언으로 변환
        private double deg2rad(double deg){
            return deg * Math.PI / 180d;
        }
        // 주어진 라디언(radian) 값을 도(degree) 값으로 변환
        private double rad2deg(double rad){
            return rad * 180d / Math.PI;
        }
        /**
         * Runs the movement check on the UI thread. The runnable copies the worker's baseline;
         * with no baseline, or after a move over 1000 m, it queues an "xy" lookup for the current
         * position. Its own updates change only that runnable's copy, so the baseline moves when
         * the worker processes the "xy" message.
         */
        private void calcDistUpdate()
        {
            class ParamRunable implements Runnable
            {
                public double latitude = 0.0;
                public double longitude = 0.0;

                public ParamRunable()
                {

                }

                @Override
                public void run() {
                    // Either coordinate at exactly 0.0 counts as no baseline, so the current
                    // position is queued without a distance check.
                    if(latitude == 0.0 || longitude == 0.0)
                    {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();

                        // Concatenating a double uses Double.toString, so the decimal point is
                        // always '.', which the worker's split on ',' relies on.
                        String strXY = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(strXY, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    } else {
                        double fDist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                        if(fDist > 1000) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();

                            String strXY = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(strXY, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                }
            }
            ParamRunable runnable = new ParamRunable();
            runnable.latitude = fLatY;
            runnable.longitude = longitude;
            getActivity().runOnUiThread(runnable);
        }
        /**
         * Hands an address to the UI thread, which applies it through updateCurDongName only when
         * it is non-empty and differs from the text already shown.
         */
        private void updateDongName(String strDongName)
        {
            class ParamRunable implements Runnable
            {
                public String mStrDongName = null;

                public ParamRunable()
                {

                }

                @Override
                public void run() {
                    String strCurAddr = m_AddressTxt.getText().toString();
                    if(mStrDongName!= null && strCurAddr != null)
                    {
                        if(!mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurAddr.equals(mStrDongName)) {
                            updateCurDongName(mStrDongName, "");
                        }
                    }
                }
            }
            ParamRunable runnable = new ParamRunable();
            runnable.mStrDongName = strDongName;
            getActivity().runOnUiThread(runnable);
        }

        /**
         * Loops until the queue reports exit. Each pass waits up to 1 s for a message; an
         * interruption during the wait is ignored and the loop continues.
         */
        public void run()
        {
            mIsRun = true;

            while(true)
            {
                try
                {
                    String strMsg = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

                    // A timeout with no message triggers the movement check, so the position is
                    // polled about once per second while the queue is idle.
                    if(strMsg == null)
                    {
                        calcDistUpdate();
                    }
                    else
                    {
                        String [] strMsgList = strMsg.split(",");
                        if(strMsgList[0].equals("xy"))
                        {
                            fLatY = Double.parseDouble(strMsgList[1]);
                            longitude = Double.parseDouble(strMsgList[2]);

                            // The address lookup blocks this worker thread, not the UI. A null or
                            // empty result queues nothing.
                            String strAddress = m_SearchUtil.getAddress(fLatY , longitude);
                            if(strAddress != null && (!strAddress.isEmpty() || strAddress.length() != 0)) {
                                strMsg = "dong," + strAddress;
                                mUpdateList.push_back(strMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        }
                        else if(strMsgList[0].equals("dong"))
                        {
                            // Everything after the first comma is the address, so commas inside
                            // the address itself are kept.
                            updateDongName(strMsg.substring(strMsg.indexOf(',') + 1));
                        }
                    }
                }
                catch(InterruptedException e)
                {
                }

                // Exit is checked after each pass, so closing the queue ends the loop within one
                // pop timeout plus any lookup in progress.
                if(mUpdateList.isExit())
                    break;
            }

            mIsRun = false;
            return;
        }
    }

    /**
     * Creates m_SearchUtil only on the first call. It does not start the thread itself;
     * onCreateView calls it before start().
     */
    public synchronized void startLocationNameUpdateThread()
    {
        if(m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    /**
     * Closes the queue only when the worker has started running. The worker then leaves its loop
     * at its next isExit check.
     */
    public synchronized void endLocationNameUpdateThread()
    {
        if(mLocationNameUpdateThread.isRunning())
        {
            mLocationNameUpdateThread.closeThread();
        }
    }

    /**
     * Asks the worker to stop, then joins until the join completes without an exception, retrying
     * after any interruption. This blocks the calling thread until the worker has finished its
     * current pass.
     */
    private void stopLocationNameUpdateThread()
    {
        endLocationNameUpdateThread();
        boolean bRetry = true;
        while(bRetry)
        {
            try
            {
                mLocationNameUpdateThread.join();
                bRetry = false;
            }
            catch(Exception e)
            {

            }
        }

        // The field is cleared under the class lock, so onCreateView would build a new worker for
        // a later view.
        synchronized(LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Teardown in order: unregister the quick-menu receiver registered in onCreate, drop both
     * timers, then stop the address worker. The worker stops after the timers, and it only reaches
     * the UI through runOnUiThread.
     */
    private void CloseNavi() {
        getActivity().unregisterReceiver(quickMenuFinishReceiver);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }

    /**
     * Stores the current destination (coordinates as strings, name, address, categories, phone) as
     * the last route, for later reuse through m_gApp.
     */
    private void SaveLastRouteData() {

        poiDataItemDetailList tempData = new poiDataItemDetailList();
        double GoalY = AMapPositionManager.getDestLatY();
        double GoalX = AMapPositionManager.getDestLongX();
        // Coordinates are stored as text built by string concatenation of the doubles.
        String strGoalX = GoalX + "";
        String strGoalY = GoalY + "";

        //목적지 설정
        tempData.setPlusCount();
        tempData.setCoordX(strGoalX);//좌표 X
        tempData.setCoordY(strGoalY);//좌표 Y
        tempData.setGoalPosName(AMapPositionManager.getGoalName());
        tempData.setAddrName(AMapPositionManager.getGoalAddrName());
        tempData.setLowerBizName(AMapPositionManager.getLowerBizName());
        tempData.setUpperBizName(AMapPositionManager.getUpperBizName());
        tempData.setTelNo(AMapPositionManager.getTelNo());//전화번호

        m_gApp.saveLastRouteInfo(getContext(), tempData);


    }

    /**
     * Shows or hides the camera panel. The speed is converted to mph when m_nSpeedUnit is 1. The
     * sdi_type index selects the panel background, the image, and through SDI_ATTR_LIST one of
     * five layouts: 1 and 2 show the limit in box 1 or 2, 3 adds the section average speed and
     * remaining time, 4 shows icon and distance, 5 shows only the icon.
     */
    public void updateSDIService(boolean bShow, int sdi_type, int speed, int cameraDist, int totalLength, int totalAvgSpeed, int remainTime) {
        if(m_gApp.getAppSettingInfo().m_nSpeedUnit==1)
        {
            // Converts km/h to mph by 0.6214 and truncates: 100 gives 62.
            speed = (int)(speed*0.6214f);
        }
        if (bShow == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);

            m_andoDist.setVisibility(View.VISIBLE);

            // Type 13 and type 9 each get their own distance-panel background; every other type
            // uses the rounded one.
            if (sdi_type == 13)
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            else if (sdi_type == 9)
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            else
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);

            switch (ANaviApplication.SDI_ATTR_LIST[sdi_type]) {
                case 1:
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_CameraSpeed1.setText(String.valueOf(speed));
                    m_CameraDist.setText(String.format("%s", getAndoDist(cameraDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[sdi_type]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    // The warning needs three things: the displayed speed above the limit, no
                    // simulation, and the camera under 600 m. While they hold, its visibility
                    // flips on each update, so it blinks at the update rate; otherwise it is
                    // hidden.
                    if(Integer.parseInt(m_CurSpeed.getText().toString()) > speed && m_gApp.IsSimulateMode() == false && cameraDist<600) {
                        if(m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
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

                    m_CameraSpeed2.setText(String.valueOf(speed));
                    m_CameraDist.setText(String.format("%s", getAndoDist(cameraDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[sdi_type]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    if(Integer.parseInt(m_CurSpeed.getText().toString()) > speed && m_gApp.IsSimulateMode() == false && cameraDist<600) {
                        if(m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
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

                    m_CameraSpeed2.setText(String.valueOf(speed));
                    m_CameraDist.setText(String.format("%s", getAndoDist(cameraDist)));
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[sdi_type]);


                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(totalAvgSpeed));

                    // Minutes exclude whole hours: 3725 s gives 2 min 5 s, shown as "2:05".
                    int nMin = remainTime % (60 * 60) / 60;
                    int nSec = remainTime % 60;
                    // For a negative time the minutes keep the sign and the seconds are made
                    // positive: -125 gives -2 and 5, shown as "-2:05".
                    if(remainTime<0) {
                        nMin = (remainTime % (60 * 60) / 60 );
                        nSec = (remainTime % 60) * -1;
                    }
                    String timeString = String.format("%d:%02d", (nMin), nSec);

                    m_txtRemainTime.setText(timeString);

                    if(Integer.parseInt(m_CurSpeed.getText().toString()) > speed && m_gApp.IsSimulateMode() == false && cameraDist<600) {
                        if(m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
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
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[sdi_type]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    m_CameraDist.setText(String.format("%s", getAndoDist(cameraDist)));

                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[sdi_type]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    // Layout 5 also hides the distance panel shown above, so only the camera icon
                    // remains.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats the camera distance like updateTotalRemainDist, but with no space before the metre
     * unit: 587 gives "580m", 2400 gives "2.4 km". Imperial output is the same: 120 gives "393
     * ft".
     */
    public String getAndoDist(int nDist) {
        String strCameraDist = "";
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0)
        {
            if (nDist >= 1000) {
                float fKm = ((float) nDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    strCameraDist = String.format(strCameraDist + "%d km", (int) fKm);
                } else if (fKm >= 10.0f) {
                    strCameraDist = String.format(strCameraDist + "%.1f km", fKm);
                } else {
                    strCameraDist = String.format(strCameraDist + "%.1f km", fKm);
                }
            } else {
                if( nDist <= 0 ) nDist = 0;
                if (nDist >= 10) {
                    nDist -= nDist % 10;
                    strCameraDist = String.format( strCameraDist + "%dm", nDist);
                } else {
                    strCameraDist = String.format(strCameraDist + "%dm", nDist);
                }
            }
        } else {
            if (nDist >= 300) {
                float fKm = ((float) nDist) / 1000.0f;
                if (fKm >= 100.0f) {
                    strCameraDist = String.format(strCameraDist + "%d mi", (int) (fKm * 0.6214f));
                } else if (fKm >= 10.0f) {
                    strCameraDist = String.format(strCameraDist + "%.1f mi", fKm * 0.6214f);
                } else {
                    strCameraDist = String.format(strCameraDist +"%.2f mi", fKm * 0.6214f);
                }
            } else {
                if( nDist <= 0 ) nDist = 0;
                if (nDist >= 10) {
                    nDist -= nDist % 10;
                    strCameraDist = String.format(strCameraDist + "%d ft", (int) (nDist * 3.28084f));
                } else {
                    strCameraDist = String.format(strCameraDist + "%d ft", (int) (nDist * 3.28084f));
                }
            }
        }
        return strCameraDist;
    }
}
