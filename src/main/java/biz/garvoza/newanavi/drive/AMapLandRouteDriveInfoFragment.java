package biz.garvoza.newanavi.drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.NumberProgressBar;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * Registers itself as the activity's listener in onAttach, onCreate and updateActivityListener, so
 * guidance callbacks reach whichever instance registered last; it also listens to the route
 * progress bar.
 */
public class AMapLandRouteDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String TAG = "AMAP";
    /**
     * Set from initInfoBoomSubMenu on the first global layout pass.
     */
    private boolean m_bBoomInit = false;
    /**
     * Guard that makes the global-layout work in onCreateView run once, although that listener
     * fires on every layout pass.
     */
    private boolean m_InitMenu = false;
    /**
     * Application object cast from the context; set lazily in onCreate and again in onCreateView
     * if still null, and used by nearly every method.
     */
    private ANaviApplication m_gApp = null;

    private TextView m_DebugTxt;
    private TextView m_AddressTxt;

    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;

    private ImageButton m_SearchBtn;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;

    /**
     * Current-position button, hidden until map-move mode is entered; a tap recentres the map and
     * disables the button until enableMapMoveMode enables it again.
     */
    private ImageButton m_CurPos;

    /**
     * In simulation mode a click ends the simulation and opens a route summary; updateUIStatus
     * swaps its icon between the normal and simulation images.
     */
    private ImageButton m_BottomMainMenu;

    private TextView m_ReminTime;
    private TextView m_ReminDist;
    /**
     * Alternates between m_strDirName and m_strTurnName every five seconds through
     * mUpdateDirNTurnName.
     */
    private TextView m_DirectionTxt;

    /**
     * Touching this panel toggles the remaining-time label between arrival clock time and time
     * left.
     */
    private LinearLayout m_layoutSubInfo;
    /**
     * Zoom button panel; its visibility is what mZoomInOutView and the root touch listener check
     * to decide whether to slide it in or out.
     */
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_bottomlayout;
    //ando popup menu
    private PopupWindow m_PopupWindow;

    private LinearLayout m_popupSimulStartPause;
    private TextView m_txtStartNPause;

    private LinearLayout m_popupSimulStop;

    private LinearLayout m_popupSimulRepeat;

    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;

    private LinearLayout m_popDismiss;

    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popRouteSimul;

    private TextView m_FirstTbtDist;
    private ImageView m_FirstTbtImg;

    private TextView m_CurSpeed;
    private ImageView m_TimeGubunImg;

    /**
     * Shows percentage of route travelled, 0 to 100, set by updateDistProgress.
     */
    private NumberProgressBar m_RouteProgressBar;

    /**
     * Shown only when the lab-test setting equals 2 (see updateUIStatus).
     */
    private LinearLayout m_SKMapLayout;

    /**
     * Main turn panel; its shown state and m_bMainTbtLayoutFinishedAnimation decide whether the
     * next-turn panel may appear.
     */
    private RelativeLayout m_layoutAndo;
    private RelativeLayout m_layoutFirstTbt;
    /**
     * Next-turn panel; it starts hidden and consumes its own touches.
     */
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    /**
     * Over-speed warning; updateSDIService flips it each call while over the limit near a camera,
     * so it blinks.
     */
    private FrameLayout m_andoSpeedWarning;
    private LinearLayout m_carspeedlayout;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private TextView m_CameraDist;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;
    private LinearLayout m_gugan_end;
    private TextView m_txtAvgSpeed;
    private TextView m_txtAvgSpeedTitle;
    private TextView m_txtRemainTime;

    /**
     * Upcoming-turn list; adapter and listeners are attached only when route data exists at view
     * creation.
     */
    public ListView routeSummaryList;
    /**
     * Scroll offset from the previous onScroll call, compared with the new one to tell scroll
     * direction.
     */
    private int previousDistanceFromFirstCellToTop;

    /**
     * Main-looper handler for mZoomInOutView; every reschedule first removes all its callbacks and
     * messages, so at most one hide or show is pending.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler that runs mUpdateDirNTurnName; removeCallbacksAndMessages(null) on it
     * clears every pending post, not only that runnable.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private final static long UPDATE_ADDRESS_PERIOD = 10 * 1000; //10 Sec
    /**
     * Used as the first delay before the direction text starts alternating after new names arrive.
     */
    private final static long UPDATE_TIME_DIST_PERIOD = 5 * 1000; //5 Sec

    private LinearLayout m_CommpassLayout;
    private ImageButton m_MapModeBtn;
    /**
     * Created once in onCreateView, then joined and set to null by stopLocationNameUpdateThread on
     * destroy.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    /**
     * Created by startLocationNameUpdateThread before the location thread starts.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;

    /**
     * Flipped by updateBottomToggleInfo while a route is active and forced back to true when there
     * is none.
     */
    private boolean m_bViewAddress = true;

    /**
     * True only after the main turn panel has finished sliding in; updateCurTbt and
     * enableMapMoveMode wait for it before showing or hiding the next-turn panel.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    private volatile String[] m_arrTmapDirDirName = new String[4];

    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * Adapter over m_NextTbtList; since it holds that list instance, refreshes clear and refill
     * the list rather than replacing it.
     */
    private rgServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
    /**
     * Reused buffer that GetRpResults(int) clears and fills; callers copy its rows into
     * m_NextTbtList before the next call.
     */
    private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<>();
    /**
     * Service link index the list was last built from; -1 means none yet or a forced rebuild.
     */
    private int m_nCurIdx = -1;

    /**
     * True while the user has moved the map away from the car, as reported through
     * enableMapMoveMode.
     */
    private boolean m_bMapMoveMode = false;

    /**
     * Used with viewModeAni to animate the map centre back to the middle when map-move mode
     * starts.
     */
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();

    /**
     * Main-looper handler for the delayed scroll-to-top posts from timerDelayRunForScroll.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * Which name the direction text shows: true for m_strDirName, false for m_strTurnName.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    /**
     * Written by updateCurTbtCrossName and read by the alternation runnable on the main looper.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    public static final String FRAGMENT_TAG = "biz.velmeno.AMapLandRouteDriveInfoFragment";

    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((AMapMainActivity) this.getActivity()).setOnMainActivityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AMapMainActivity) this.getActivity()).setOnMainActivityListener(this);

        if (m_gApp == null)
            m_gApp = (ANaviApplication) getContext().getApplicationContext();

        // Built after m_gApp is set, since the animation helper receives it.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        // These five action strings are the ones matched in quickMenuFinishReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");
        filter.addAction("MENU_ROUTESIMUL_CANCEL");
        // From API 33 a receiver must state whether it is exported; RECEIVER_NOT_EXPORTED limits
        // it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(quickMenuFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the app's own signature permission keeps other apps' broadcasts out.
            getActivity().registerReceiver(quickMenuFinishReceiver, filter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);
        }
    }

    private final Runnable mUpdateDirNTurnName = new Runnable() {
        // Flips the shown name, shows it, then reposts itself every five seconds; clearing the
        // handler first keeps a single pending copy even when updateCurTbtCrossName posted
        // another.
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;
            if (m_DirectionTxt != null) {
                if (m_bToggleDirNTurn)
                    m_DirectionTxt.setText(m_strDirName);
                else
                    m_DirectionTxt.setText(m_strTurnName);
            }
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5 * 1000);
        }
    };

    private final Runnable mZoomInOutView = new Runnable() {
        // Hides or shows the zoom buttons once a touch-free delay has passed; in portrait it only
        // restores the centred screen X in map-move mode and stops.
        @Override
        public void run() {
            if (m_bPortrait) {
                if (m_bMapMoveMode) {
                    ANaviApplication.m_fScreenX = 0.5f;
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                return;
            }

            // Without a valid GPS fix the decision is postponed, retrying every five seconds until
            // a fix exists.
            if(AMapPositionManager.isVaildGPS()) {
                // Visible buttons slide out unless the EV popup is open; in map-move mode the map
                // is also recentred with the car at 0.725 of the width, leaving room for the side
                // panels.
                if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                    if(!m_gApp.isShowEvPopup()) {
                        Animation_ZoomInOut(false);
                        if (m_bMapMoveMode) {
                            ANaviApplication.m_fScreenX = 0.725f;
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                } else {
                    // Hidden buttons slide back in, so one run toggles the panel rather than
                    // always hiding it.
                    Animation_ZoomInOut(true);
                }
                // No repost here: after a toggle the next change waits for a touch or another
                // caller to schedule it.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }else{
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
            }
        }
    };

    private final Runnable updateBottomToggleInfo = new Runnable() {
        // Alternates m_bViewAddress only while a route is active; with no route the address view
        // stays selected.
        @Override
        public void run() {
            if (NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
            } else {
                m_bViewAddress = true;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.amap_landcape_route_driveinfo, container, false);

        m_andoSpeedWarning = view.findViewById(R.id.ando_speed_warning);
        // Camera and warning widgets start hidden; updateSDIService makes them visible when a
        // camera is reported.
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        m_andolayout = view.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);
        m_andoDist = view.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_carspeedlayout = view.findViewById(R.id.linLayout_speed);
        m_imgCamera = view.findViewById(R.id.img_camera);
        m_imgGuganCamera = view.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = view.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = view.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = view.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = view.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = view.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = view.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = view.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = view.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = view.findViewById(R.id.txt_camera_dist);

        if (m_gApp == null) {
            m_gApp = (ANaviApplication) getContext().getApplicationContext();
        }

        m_layoutZoomInOut = view.findViewById(R.id.layout_zoom);
        m_bottomlayout = view.findViewById(R.id.drive_bottom_layout);

        // First auto-hide of the zoom buttons after seven seconds, longer than the five seconds
        // used after later touches.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7 * 1000);

        // Starts the direction/turn name alternation loop.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5 * 1000);

        m_layoutAndo = view.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = view.findViewById(R.id.layout_first_tbt);

        m_layoutSubInfo = view.findViewById(R.id.drive_andoinfo_layout);
        m_layoutSubInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on touch-down only and returns true so the whole gesture is consumed by
                // this panel.
                int nActionID = event.getAction();
                if (nActionID == MotionEvent.ACTION_DOWN) {
                    // Flips and persists the arrival-time setting, so the choice survives
                    // restarts.
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());

                    if (m_gApp.getAppSettingInfo().m_bArriveTime) {
                        m_TimeGubunImg.setImageResource(R.drawable.page01);
                    } else {
                        m_TimeGubunImg.setImageResource(R.drawable.page02);
                    }

                    // Redraws with the values cached by the last updateTimeNDist, so the label
                    // changes at once instead of waiting for the next guidance callback.
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);

                    // Rebuilds the upcoming list only when it exists and a link index has been
                    // received; GetRpResults(int) returns its shared buffer, so its rows are
                    // copied into m_NextTbtList.
                    if (m_NextTbtList != null && m_nCurIdx >= 0) {
                        ArrayList<rgServiceItemDetailList> pNextList = GetRpResults(m_nCurIdx);
                        if (pNextList != null) {
                            m_NextTbtList.clear();
                            m_NextTbtList.addAll(pNextList);
                            m_NextListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return true;
            }
        });

        m_layoutNextTbt = view.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);
        // Consumes every touch so taps on the next-turn panel do not reach the root view's
        // listener.
        m_layoutNextTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        m_SearchBtn = view.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            // In simulation mode a click stops the simulation, resumes real guidance, restores
            // both icons and stores the destination as the last route; otherwise it clears the
            // goal edit state and opens quick search with request code 1, handled in
            // onActivityResult.
            @Override
            public void onClick(View v) {
                // Blocks repeated taps on the same view from starting the action twice.
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if (m_bMapMoveMode) {
                        ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    SaveLastRouteData();
                } else {
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;
                    Intent intent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    startActivityForResult(intent, 1);
                    ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed images are swapped only outside simulation, where the button shows its
                // normal icon; returning false lets the click listener still run.
                if (!m_gApp.IsSimulateMode()) {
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

        m_DirectionTxt = view.findViewById(R.id.txt_dirinfo);

        m_ZoomIn = view.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            // A single tap steps one zoom level in through getZoomInLevel; long presses are
            // handled by the touch listener below.
            public void onClick(View v) {
                float fVewLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fVewLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            // Press-and-hold zoom: a held press starts mAction after 300 ms, which then repeats
            // every 10 ms, each time lowering the view level by one native interval.
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float fViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fViewLevel - NativeNavi.nativeMapLevelInterval());
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    // Reposts itself after removing any pending copy, so only one repeat is queued
                    // at a time.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    // While zooming continuously the auto-hide countdown is cancelled; the up
                    // event restarts it.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A handler that still exists means a hold is in progress, so an extra down
                    // event is ignored.
                    if (mHandler != null)
                        return true;

                    // Bound to the thread handling touch events, which is the main thread.
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // Each press restarts the five-second countdown before the zoom buttons hide.
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The zooming flag is only set once mAction has run, so bHeld tells a hold
                    // from a quick tap.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // No handler means no matching down was seen, so there is nothing to stop.
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    // Cleared so the next down event starts a fresh hold.
                    mHandler = null;
                    // After a hold, returning true swallows the up event so the click listener
                    // does not add one more zoom step; a quick tap returns false and the click
                    // performs a single step.
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
        });
        m_ZoomOut = view.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A single tap steps one zoom level out through getZoomOutLevel.
                float fVewLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fVewLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            // Same hold logic as zoom-in, but raising the view level each 10 ms step.
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float fViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // Steps continue while the level is below max plus one interval, so the last
                    // step can end up to one interval past that bound; with max 10 and interval 1,
                    // a level of 10.5 steps to 11.5 and then stops.
                    if(fViewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fViewLevel + NativeNavi.nativeMapLevelInterval());
                    }
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    // An existing handler means a hold is already running; the extra down is
                    // ignored.
                    if (mHandler != null)
                        return true;

                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // As with zoom-in, a set zooming flag means the repeat ran, so the up event is
                    // swallowed below.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
        });

        m_CurPos = view.findViewById(R.id.btn_curpos);
        // Starts hidden; enableMapMoveMode shows it when the user pans the map.
        m_CurPos.setVisibility(View.INVISIBLE);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Puts the car at 0.725 of the screen width, the landscape guidance position,
                // before recentring.
                ANaviApplication.m_fScreenX = 0.725f;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                // Disabled after use; enableMapMoveMode enables it again.
                m_CurPos.setEnabled(false);
            }
        });
        m_CurPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the fragment shows the zoom buttons and postpones their auto-hide;
                // returning false leaves the event unconsumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Dragging keeps pushing the hide back by another five seconds.
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        break;
                    }
                }
                return false;
            }
        });

        m_CommpassLayout = view.findViewById(R.id.compass_layout);
        m_MapModeBtn = view.findViewById(R.id.btn_mapmode);
        // Cycles the map orientation 0, 2, 1, then 0 again, where the toasts name 2 heading-up, 1
        // north-up and 0 bird view; updateCompass draws the matching compass.
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fVewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                // Mode changes are refused once the view level is above 11.
                if (fVewLevel > 11.0) {
                    return;
                }

                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                ((AMapMainActivity) getActivity()).setMainMapMode();
                ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                // Restarts the zoom auto-hide countdown after the mode change.
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);

            }
        });

        m_OpenStreetPart1 = view.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = view.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = view.findViewById(R.id.openstreetmap_part2);
        // Underlined so the middle credit text reads as a link.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the map-data credit site in a browser on touch-down and consumes the
                // touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Uri uri = Uri.parse("http://openstreetmap.org");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                return true;
            }
        });

        m_DebugTxt = view.findViewById(R.id.txt_debug_fps);
        m_SKMapLayout = view.findViewById(R.id.drive_skmap_layout);
        // Debug FPS text stays hidden in this layout.
        m_DebugTxt.setVisibility(View.INVISIBLE);
        m_AddressTxt = view.findViewById(R.id.txt_address);

        m_ReminTime = view.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = view.findViewById(R.id.txt_driveinfo_remaindist);

        m_BottomMainMenu = view.findViewById(R.id.btn_bottom_mainmenu);
        // Acts only in simulation mode: it stops the simulation and opens one of three route
        // summaries chosen by the EV simulation flags, all with request code 5, which
        // onActivityResult does not handle.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    m_gApp.m_bNewRouteSummary = false;

                    if (m_gApp.m_bIsEVSimulMode) {
                        if (m_gApp.m_bIsEVPopupSimulMode) {
                            Intent intent = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                            startActivityForResult(intent, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        } else {
                            Intent intent = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                            startActivityForResult(intent, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    } else {
                        Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }
            }
        });
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed images are swapped only outside simulation, mirroring the search button.
                if (!m_gApp.IsSimulateMode()) {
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

        m_FirstTbtImg = view.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = view.findViewById(R.id.txt_turn_dist);

        m_CurSpeed = view.findViewById(R.id.txt_speed);

        m_TimeGubunImg = view.findViewById(R.id.img_remaintime_gubun);

        // Fonts are set after all views are bound; the named views then get the bold face over the
        // global one.
        setGlobalFont(view);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);

        // The thread is created and started only if none exists; startLocationNameUpdateThread
        // creates the search helper first.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        m_RouteProgressBar = view.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);
        m_RouteProgressBar.setReachedBarHeight(10.0f);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight(10.0f);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        // Max 100 matches the percentage computed in updateDistProgress.
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        // Deferred until the first layout pass, when view sizes are known; m_InitMenu keeps it to
        // one run.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (m_InitMenu) return;
                        m_InitMenu = true;
                        m_bBoomInit = initInfoBoomSubMenu();
                        Animation_BoomBtn(true);
                    }
                });

        // Builds the full route list from link 0 with cumulative times; with no route data the
        // list view gets no adapter or listeners.
        m_NextTbtList = GetRpResults();
        if (m_NextTbtList != null) {
            routeSummaryList = view.findViewById(R.id.routesummary_list);
            m_NextListAdapter = new rgServiceItemListAdapter(getActivity(), m_NextTbtList);
            if (m_NextTbtList != null) {
                routeSummaryList.setAdapter(m_NextListAdapter);
            }
            routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    if (m_NextTbtList != null) {
                    }
                }
            });
            routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Approximates the scroll offset as first visible position times row height
                    // minus the first child's top, which assumes rows of equal height; row 3 with
                    // height 100 and top -40 gives 340.
                    View firstVisibleView = routeSummaryList.getChildAt(0);
                    if (firstVisibleView == null) {
                        return;
                    }

                    int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * firstVisibleView.getHeight() - firstVisibleView.getTop();
                    if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
                        Log.i(TAG, "Scroll Up");
                    } else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
                        Log.i(TAG, "Scroll Down");
                        m_ListUpdateHandler.removeCallbacksAndMessages(null);
                        timerDelayRunForScroll(3 * 1000, 0);
                    }

                    // Stored for the next onScroll to compare against.
                    previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
                }
            });
        }

        final Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        boolean portrait;
        // Orientation is judged from display size: wider than tall counts as landscape.
        if (display.getWidth() > display.getHeight()) {
            portrait = false;
        } else {
            portrait = true;
        }
        if (portrait) {
            // Portrait keeps the car centred and moves the map scale to the top left.
            m_bPortrait = true;
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
        } else {
            // Landscape moves the car to 0.725 of the width and recentres only if it was
            // elsewhere, avoiding a needless map move.
            if (ANaviApplication.m_fScreenX != 0.725f) {
                ANaviApplication.m_fScreenX = 0.725f;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
            }
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.45f, 0.175f);
        }
        return view;
    }

    public void timerDelayRunForScroll(long delayMillis, final int position) {
        // Posts a smooth scroll to the given row after the delay; any exception during the scroll
        // is swallowed. Called with 3000 ms after a downward scroll and 10 ms after a rebuild.
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    routeSummaryList.smoothScrollToPosition(position);
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    private ArrayList<rgServiceItemDetailList> GetRpResults() {
        // Returns null when any link from the app to route context 0 is missing or the route has
        // no service links, so callers must handle null.
        if (m_gApp == null) return null;
        if (m_gApp.rgData() == null) return null;
        if (m_gApp.rgData().m_pContext == null) return null;
        if (m_gApp.rgData().m_pContext[0] == null) return null;

        RouteData curRpContext = m_gApp.rgData().m_pContext[0];
        // Returns a new list with one row per service link of route context 0.
        ArrayList<rgServiceItemDetailList> pRpResults = new ArrayList<rgServiceItemDetailList>();
        rgServiceItemDetailList pRpResult = new rgServiceItemDetailList();

        if (curRpContext.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        String strGuideText = "";
        String strTimeDist = "";
        String strCoordX = "";
        String strCoordY = "";
        int nSumTime = 0;
        for (int i = 0; i < curRpContext.nServiceLinkCount; i++) {
            pRpResult = new rgServiceItemDetailList();
            SERVICE_LINK_INFO srvLink = curRpContext.pServiceLink[i].slinkInfo;
            // Guide text is stripped of HTML, then cut at the direction word, "onto" or the
            // language-0 word.
            strGuideText = m_gApp.RemoveHTMLTag(srvLink.szStringText);

            if(strGuideText != null) {
                String strOntoOrMyunnagam = "onto";
                if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                    strOntoOrMyunnagam = "방면";
                }

                // cut the guide text after the direction word
                if (strGuideText.contains(strOntoOrMyunnagam)) {
                    // Keeps the text before the first occurrence and adds the word back; "A onto
                    // B" splits into "A " and " B" and becomes "A  onto", with two spaces.
                    String[] arrInfoValue = strGuideText.split(strOntoOrMyunnagam);
                    strGuideText = arrInfoValue[0] + " " + strOntoOrMyunnagam;
                }
            }

            pRpResult.setTxtInfoName(strGuideText);
            pRpResult.setTbtCode(srvLink.nType);

            // Sub text shows the link's own distance and time, formatted by getTotalRemainDistStr
            // and getTotalTimeStr.
            strTimeDist = "Dist: " + getTotalRemainDistStr(srvLink.nLength) + " | Time: " + getTotalTimeStr(srvLink.nTime);

            pRpResult.setSubInfo(strTimeDist);

            // Running total of link times, so each row carries time from the route start; links of
            // 60, 120 and 30 s give 60, 180 and 210.
            nSumTime += srvLink.nTime;
            pRpResult.setTimeDistInfo(getTotalTimeStr(srvLink.nTime), getTotalRemainDistStr(srvLink.nLength), nSumTime);

            // Waypoint coordinates are stored as decimal strings in the row.
            double json_wpGP_y = curRpContext.pServiceLink[i].wpGP.y;
            strCoordX = Double.toString(curRpContext.pServiceLink[i].wpGP.x);
            strCoordY = Double.toString(json_wpGP_y);

            pRpResult.setCoordX(strCoordX);
            pRpResult.setCoordY(strCoordY);
            pRpResults.add(pRpResult);
        }

        return pRpResults;
    }

    private ArrayList<rgServiceItemDetailList> GetRpResults(int nStartIdx)
    {
        if (m_gApp.rgData().m_pContext[0] == null) return null;

        RouteData curRpContext = m_gApp.rgData().m_pContext[0];
        // The same buffer is returned on every call, so its rows must be copied before the next
        // call clears it.
        m_NextTbtListTemp.clear();
        rgServiceItemDetailList pRpResult = new rgServiceItemDetailList();

        if (curRpContext.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        String strGuideText = "";
        String strTimeDist = "";
        String strCoordX = "";
        String strCoordY = "";
        // A start index at or beyond the link count yields an empty list.
        for (int i = nStartIdx; i < curRpContext.nServiceLinkCount; i++) {
            pRpResult = new rgServiceItemDetailList();
            SERVICE_LINK_INFO srvLink = curRpContext.pServiceLink[i].slinkInfo;
            strGuideText = m_gApp.RemoveHTMLTag(srvLink.szStringText);

            if(strGuideText != null) {
                String strOntoOrMyunnagam = "onto";
                if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                    strOntoOrMyunnagam = "방면";
                }

                // cut the guide text after the direction word
                if (strGuideText.contains(strOntoOrMyunnagam)) {
                    String[] arrInfoValue = strGuideText.split(strOntoOrMyunnagam);
                    strGuideText = arrInfoValue[0] + " " + strOntoOrMyunnagam;
                }
            }

            pRpResult.setTxtInfoName(strGuideText);
            pRpResult.setTbtCode(srvLink.nType);

            strTimeDist = "Dist: " + getTotalRemainDistStr(srvLink.nLength) + " | Time: " + getTotalTimeStr(srvLink.nTime);

            pRpResult.setSubInfo(strTimeDist);
            pRpResult.setTimeDistInfo(getTotalTimeStr(srvLink.nTime), getTotalRemainDistStr(srvLink.nLength), srvLink.nTime);

            double json_wpGP_y = curRpContext.pServiceLink[i].wpGP.y;
            strCoordX = Double.toString(curRpContext.pServiceLink[i].wpGP.x);
            strCoordY = Double.toString(json_wpGP_y);

            pRpResult.setCoordX(strCoordX);
            pRpResult.setCoordY(strCoordY);
            m_NextTbtListTemp.add(pRpResult);
        }

        return m_NextTbtListTemp;
    }

    private String getTotalRemainDistStr(final int nDist) {
        // Formats metres for list rows; metric at or above 1000 m gives whole km from 10 km up and
        // one decimal below; 12,345 gives 12 km and 2,345 gives 2.3 km.
        String strTotalDist = "";
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fDistInKM = nDist / 1000.0f;
                if (fDistInKM >= 100.0f) {
                    strTotalDist = String.format("%d km", (int) fDistInKM);
                } else if (fDistInKM >= 10.0f) {
                    strTotalDist = String.format("%d km", (int) fDistInKM);
                } else {
                    strTotalDist = String.format("%.1f km", fDistInKM);
                }
            } else {
                // Below 1000 m, negatives become 0 and values of 10 or more are floored to tens;
                // 987 gives 980 m.
                int nTempDist = nDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    strTotalDist = String.format("%d m", (nTempDist - nTempDist % 10));
                } else {
                    strTotalDist = String.format("%d m", nTempDist);
                }
            }
        } else {
            // Imperial switches to miles from 300 m, at 0.6214 mi per km: 150,000 m gives 93 mi,
            // 20,000 m gives 12.4 mi, and 500 m gives 0.31 mi.
            if (nDist >= 300) {
                float fDistInKM = nDist / 1000.0f;
                if (fDistInKM >= 100.0f) {
                    strTotalDist = String.format("%d mi", (int) (fDistInKM * 0.6214f));
                } else if (fDistInKM >= 10.0f) {
                    strTotalDist = String.format("%.1f mi", fDistInKM * 0.6214f);
                } else {
                    strTotalDist = String.format("%.2f mi", fDistInKM * 0.6214f);
                }
            } else {
                int nTempDist = nDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    // Under 300 m the metres are floored to tens, then converted to feet and
                    // truncated; 257 m becomes 250 m and 820 ft.
                    strTotalDist = String.format("%d ft", (int) ((nTempDist - nTempDist % 10) * 3.28084f));
                } else {
                    strTotalDist = String.format("%d ft", (int) (nTempDist * 3.28084f));
                }
            }
        }

        return strTotalDist;
    }

    private String getTotalTimeStr(final int nSec) {
        // Under a minute shows seconds with the seconds unit string; from 60 s it shows whole
        // minutes truncated, so 150 s gives 2 with the minute unit.
        String strTotalTime;

        strTotalTime = String.format("%d" + getResources().getString(R.string.string_sec), nSec);
        if(nSec > 59) {
            int nMinTime = nSec / 60;
            strTotalTime = String.format("%d" + getResources().getString(R.string.string_min), nMinTime);
        }

        return strTotalTime;
    }

    private void popupInitSimulMode(View view) {
        // Builds a full-screen focusable popup of simulation controls on the given view and shows
        // it centred; each item first closes the popup and skips its action when no route is
        // active.
        m_PopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = view.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = view.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no active route the popup closes on the first touch and returns false, so
                // the item's action never runs.
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // Down shows the pressed background; up toggles pause and resume, then closes the
                // popup.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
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

        // The label is chosen from the pause state when the popup is built; it does not follow
        // later state changes.
        if (NativeNavi.nativeIsPause())
            m_txtStartNPause.setText("재시작");
        else
            m_txtStartNPause.setText("일시정지");

        m_popupSimulStop = view.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);

                    // Only an active simulation is stopped, and real guidance then resumes; the
                    // popup closes only in that case.
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }
                    }
                }

                return true;
            }
        });


           m_popupSimulRepeat = view.findViewById(R.id.poplayout_simul_repeat);
           m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View v, MotionEvent event) {
                       if (!NativeNavi.nativeIsRoute()) {
                               if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                         m_PopupWindow.dismiss();
                                         return false;
                                     }
                           }
                        // Acts on up only and flips native repeat mode before closing the popup.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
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
           // The repeat item's background shows the repeat state when the popup is built.
           if (NativeNavi.nativeIsRepeat())
                 m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
           else
                 m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);

        m_popupSimulSpeed70 = view.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sets 70 and then highlights whichever speed the engine reports back, so the
                    // highlight follows the engine's actual value.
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

        m_popupSimulSpeed120 = view.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same as the 70 item, with speed 120.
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

        m_popupSimulSpeed200 = view.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same as the 70 item, with speed 200.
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
        // Highlights the engine's current speed when the popup opens.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = view.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // Closes the popup on up after showing the pressed background on down.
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
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        // Shown at the centre of the given view; focusable, so it takes input until dismissed.
        m_PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    private void popupInitRouteMode(View view) {
        // Builds the route popup with reroute, route info, close, route-cancel and
        // simulation-toggle items, all guarded like the simulation popup when no route exists.
        m_PopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = view.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);

                    ((AMapMainActivity) getActivity()).ManualReRoute();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                return true;
            }
        });

        m_popupRouteInfo = view.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Route info only restores the background and closes the popup.
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_popDismiss = view.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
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

        m_popupRouteCancel = view.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // The cancel confirmation opens on touch-down, not on release; only confirming
                // calls updateRouteCancel(true).
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }
                return true;
            }
        });

        m_popRouteSimul = view.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                    // Re-checks the route on release; starting simulation always uses speed 120,
                    // and both directions recentre the map.
                    if (NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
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
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void updateRouteCancel(boolean bRouteCancel) {
        m_gApp.m_bSelectStartRG = false;
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        m_DirectionTxt.setText("");

        // Main panel alone slides straight out; with the next-turn panel also shown, that panel
        // slides out first and chains the main slide-out; with neither shown the activity is told
        // directly.
        if (m_layoutAndo != null) {
            if (m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()) {
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            } else {
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                this.m_bMainTbtLayoutFinishedAnimation = false;
            }
        }

        if (bRouteCancel) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }
        // Stops the direction text alternation for the ended route.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        if (bRouteCancel) {
            m_gApp.ArriveGoal(getActivity());
            ANaviApplication.m_fScreenX = 0.5f;
            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
        }

        // The trip record is finalised only when a real drive of more than 1 km set
        // m_bSaveTripInfoProgress (see updateDistProgress) and a trip session is open.
        if (bRouteCancel && ANaviApplication.m_bSaveTripInfoProgress && (ANaviApplication.m_TripHandle != -1)) {
            // The recording session is ended and closed, and the handle reset to -1 so this block
            // cannot run twice for one trip.
            NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
            NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
            ANaviApplication.m_TripHandle = -1;

            m_gApp.saveTrip();

            // Save trip user data
            Gson gson = new Gson();
            tripUserData tripData = new tripUserData();
            StringBuffer userDataBuffer = new StringBuffer("");
            int[] refTotalDist = new int[1];
            // Reads the trip file's stored user data as JSON into userDataBuffer and the recorded
            // total distance into refTotalDist[0].
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), userDataBuffer, refTotalDist);

            String strUserDataInfo = userDataBuffer.toString().trim();

            JsonReader jsonReader = new JsonReader(new StringReader(strUserDataInfo));
            // Lenient parsing accepts JSON that strict Gson parsing would reject.
            jsonReader.setLenient(true);
            tripData = gson.fromJson(jsonReader, tripUserData.class);

            // Elapsed trip time is now minus the stored start in milliseconds, truncated to
            // seconds; 5,430,900 ms becomes 5,430 s.
            long realTimeSec = System.currentTimeMillis() - tripData.getM_lStartTime();
            realTimeSec = TimeUnit.MILLISECONDS.toSeconds(realTimeSec);
            int nRealTripDist = refTotalDist[0];

            tripData.setM_nRealTotalDist(nRealTripDist);
            tripData.setM_nRealTotalTime((int) realTimeSec);
            tripData.setM_lGoalTime(System.currentTimeMillis());
            tripData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
            tripData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
            tripData.setM_fDestLonX(AMapPositionManager.getDestLongX());
            tripData.setM_fDestLatY(AMapPositionManager.getDestLatY());

            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
            tripData.setM_strDate(formatDate.format(new Date()));

            Calendar date = Calendar.getInstance();
            // Arrival time uses a 12-hour US format lowercased afterwards, so 14:05 becomes 02:05
            // pm.
            SimpleDateFormat arriveDate = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            tripData.setM_strGoalTime(arriveDate.format(date.getTime()).replace("AM", "am").replace("PM", "pm"));

            int[] mParam = new int[2];
            int[] mBorderParam = new int[2];
            mParam[0] = Color.argb(255, 186, 240, 0);
            mParam[1] = Color.argb(255, 0, 0, 0);
            mBorderParam[0] = Color.argb(255, 186, 240, 0);
            mBorderParam[1] = Color.argb(255, 0, 0, 0);

            // Sets the fill and border colour pairs the native map uses for trip lines.
            NativeNavi.nativeMapSetTriplineColor(mParam, mBorderParam);

            String strTripData = gson.toJson(tripData);

            // The updated user data is written back through a new session on the same trip file.
            long nTripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
            NativeNavi.nativeSaveTripSessionUserData(nTripHandle, strTripData);
            NativeNavi.nativeCloseTripSession(nTripHandle);
        }

        // Clears the stored speed after guidance ends.
        m_gApp.m_nCurrentSpeed = 0;

        // Closes any open popup last, after all route state is reset.
        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }
    }

    private void updateSimulSpeedButton(int nSpeed) {
        // Highlights the button matching the engine speed; any other value leaves all three
        // backgrounds as they were. It needs the views bound by popupInitSimulMode.
        switch (nSpeed) {
            case 70: {
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;
            }
            case 120: {
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;
            }
            case 200: {
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                break;
            }
            default:
                break;
        }
    }

    private String[] m_STRINGS = {"Category", "\uacbd\ub85c \uc815\ubcf4", "\ubaa8\uc758 \uc2dc\uc791",
            "\uacbd\ub85c \ucde8\uc18c"};
    private boolean bFinish = false;

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        // Handles the menu actions registered in onCreate; each branch mirrors the matching popup
        // item or activity result.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reroute runs only with an active route; when a popup is open it is closed and the
            // method returns before the toast.
            if (action.equals("MENU_REROUTE")) {
                if (NativeNavi.nativeIsRoute()) {
                    ((AMapMainActivity) getActivity()).ManualReRoute();
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return;
                    }
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                }
            } else if (action.equals("MENU_ROUTEOPTION")) {

            } else if (action.equals("MENU_ROUTECANCEL")) {
                // Cancel always asks for confirmation; only confirming calls
                // updateRouteCancel(true).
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
            } else if (action.equals("MENU_ROUTESIMUL")) {
                // Toggles simulation like the route popup, but recentres only in map-move mode.
                if (NativeNavi.nativeIsRoute()) {
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if (m_bMapMoveMode) {
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    } else {
                        m_gApp.setSimulateMode(true);
                        NativeNavi.nativeSetSimulationSpeed(120);
                        NativeNavi.nativeStartSimulation();
                        if (m_bMapMoveMode) {
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                }
            } else if (action.equals("MENU_ROUTESIMUL_CANCEL")) {
                // Ends an active simulation and resumes real guidance; the popup closes if open.
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Set from the display shape in onCreateView and from configuration changes; mZoomInOutView
     * reads it.
     */
    private boolean m_bPortrait = false;

    private void updateLayoutRouteStatus() {
        // Recentres on the car only while a route exists.
        if (NativeNavi.nativeIsRoute()) {
            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
        }
    }

    private void Animation_ZoomInOut(boolean bShow) {
        // Slides the zoom panel in or out: sliding in makes it visible at the start, sliding out
        // hides it only at the end so the motion stays visible.
        Animation zoominoutAni = null;
        if (bShow) {
            zoominoutAni = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            zoominoutAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            zoominoutAni = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            zoominoutAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        zoominoutAni.reset();
        // Clearing first cancels a slide already running, so quick toggles restart from the new
        // animation.
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(zoominoutAni);
    }

    private void Animation_DirectName(boolean bShow) {
        // Same in/out pattern as Animation_ZoomInOut, applied to the direction text with the top
        // animations.
        Animation topAni = null;
        if (bShow) {
            topAni = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            topAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            topAni = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            topAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        topAni.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(topAni);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
    }

    @Override
    public void updateUIStatus() {
        if(m_gApp.IsSimulateMode()) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }
        if(m_gApp.IsSimulateMode()) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }else{
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }

        // A pending manual reroute runs once a route exists; if a popup is showing it is closed
        // and the method returns early, leaving the flag set and skipping the rest of the refresh.
        if(m_gApp.IsManualReroute()) {
            if(NativeNavi.nativeIsRoute()) {
                ((AMapMainActivity) getActivity()).ManualReRoute();
                ((AMapMainActivity) getActivity()).ManualAddrUpdate();
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return;
                }
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                m_gApp.setManualReroute(false);
            }
        }

        if(ANaviApplication.getAppSettingInfo().m_nLabTest == 2) {
            m_SKMapLayout.setVisibility(View.VISIBLE);
        }else{
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }
        // With a good fix and no panning, the zoom panel is hidden and its timer cancelled.
        if(AMapPositionManager.isVaildGPS() && !m_bMapMoveMode) {
            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                Animation_ZoomInOut(false);
            }
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
        ((AMapMainActivity) getActivity()).DrawStartNGoalFlag();

        final Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        boolean portrait;
        if (display.getWidth() > display.getHeight()) {
            portrait = false;
        } else {
            portrait = true;
        }
        // In landscape during a route the car is kept at 0.725 of the width; the centre is updated
        // only when it was elsewhere.
        if(portrait == false) {
            if(NativeNavi.nativeIsRoute() && ANaviApplication.m_fScreenX != 0.725f) {
                ANaviApplication.m_fScreenX = 0.725f;
                ((AMapMainActivity)getActivity()).mapCenterUpdate();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        CloseNavi();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 (quick search) and 4 share the result handling; other codes, including 5
        // from the summaries, are ignored.
        switch (requestCode) {
            case 4:
            case 1:
                switch (resultCode) {
                    // Result 400 reroutes when a route exists; an open popup is closed and the
                    // method returns before the toast.
                    case 400: {
                        if (NativeNavi.nativeIsRoute()) {
                            ((AMapMainActivity) getActivity()).ManualReRoute();
                            if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                m_PopupWindow.dismiss();
                                return;
                            }
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                        break;
                    }
                    // Result 403 toggles simulation at speed 120, recentring only in map-move
                    // mode.
                    case 403: {
                        if (NativeNavi.nativeIsRoute()) {
                            if (m_gApp.IsSimulateMode()) {
                                m_gApp.setSimulateMode(false);
                                NativeNavi.nativeStopSimulation();
                                NativeNavi.nativeStartRouteGuidance();
                                if (m_bMapMoveMode) {
                                    ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                                }
                            } else {
                                m_gApp.setSimulateMode(true);
                                NativeNavi.nativeSetSimulationSpeed(120);
                                NativeNavi.nativeStartSimulation();
                                if (m_bMapMoveMode) {
                                    ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                                }
                            }
                        }
                        break;
                    }
                    // Result 404 ends simulation and resumes real guidance.
                    case 404: {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                                m_PopupWindow.dismiss();
                                return;
                            }
                        }
                        break;
                    }
                    case 402: {
                        //Do cancel navi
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
                    }
                }
                break;
            default:
                break;
        }
    }

    private void animateMainTbtLayoutEnable(View view, final boolean bViewNextTbtLayout) {
        // Shows the main turn panel with a one-second top slide; the next-turn panel is hidden at
        // the start and optionally slid in at the end.
        view.setVisibility(View.VISIBLE);

        Animation animEnable = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        animEnable.setDuration(1000);
        animEnable.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The finished flag is cleared while sliding so other callers do not show the
                // next-turn panel too early.
                m_bMainTbtLayoutFinishedAnimation = false;
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the next-turn panel slides in if requested and, during a route, the
                // car is placed at 0.725 of the width.
                if (bViewNextTbtLayout) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                    if (NativeNavi.nativeIsRoute()) {
                        m_gApp.m_fScreenX = 0.725f;
                    }
                }

                // From here on updateCurTbt and enableMapMoveMode may show or hide the next-turn
                // panel.
                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animEnable);
        view.animate();
        animEnable.start();
    }

    private void animateMainTbtLayoutDisable(View view) {
        // The view is made invisible first; a parent still draws a child with an attached
        // animation, so the slide-out is seen and the view stays hidden when it ends.
        view.setVisibility(View.INVISIBLE);

        Animation animDisable = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        animDisable.setDuration(1000);
        animDisable.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animDisable);
        view.animate();
        animDisable.start();
    }

    private void animateSubupdownIn(View view) {
        // Shows the next-turn panel with a one-second slide; at its start the camera widgets move
        // beside the info panel.
        view.setVisibility(View.VISIBLE);
        Animation animSubupdownIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animSubupdownIn.setDuration(1000);
        animSubupdownIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                drawAndoNDistNScale(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animSubupdownIn);
        view.animate();
        animSubupdownIn.start();
    }

    /**
     * Hides the next-turn panel. With bRouteCancel the main panel slides out after it, so the two
     * run in order rather than together.
     */
    private void animateSubupdownOut(View view, final boolean bRouteCancel) {
        // At the end the camera widgets return under the turn panels, after the optional
        // main-panel slide-out has been started.
        view.setVisibility(View.INVISIBLE);

        Animation animSubupdownOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animSubupdownOut.setDuration(1000);
        animSubupdownOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bRouteCancel) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                }
                drawAndoNDistNScale(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animSubupdownOut);
        view.animate();
        animSubupdownOut.start();
    }

    @SuppressWarnings("unused")
    private void animateFadeIn(View view) {
        // One-second fade-in that makes the view visible first.
        view.setVisibility(View.VISIBLE);
        Animation animFadeIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        animFadeIn.setDuration(1000);
        view.setAnimation(animFadeIn);
        view.animate();
        animFadeIn.start();
    }

    @SuppressWarnings("unused")
    private void animateFadeOut(View view) {
        // One-second fade-out; the view is set invisible first and still drawn while the fade
        // runs.
        view.setVisibility(View.INVISIBLE);

        Animation animFadeOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animFadeOut.setDuration(1000);
        view.setAnimation(animFadeOut);
        view.animate();
        animFadeOut.start();
    }

    private void animateUpDownIn(View view) {
        // 300 ms slide-in that flips the direction text to the other name as it starts.
        view.setVisibility(View.VISIBLE);
        Animation animUpDownIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animUpDownIn.setDuration(300);
        animUpDownIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if (m_bToggleDirNTurn)
                    m_DirectionTxt.setText(m_strDirName);
                else
                    m_DirectionTxt.setText(m_strTurnName);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animUpDownIn);
        view.animate();
        animUpDownIn.start();
    }

    private void animateUpDownOut(View view) {
        // One-second slide-out with no follow-up actions.
        view.setVisibility(View.INVISIBLE);

        Animation animUpDownOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
        animUpDownOut.setDuration(1000);
        animUpDownOut.setAnimationListener(new Animation.AnimationListener() {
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
        view.setAnimation(animUpDownOut);
        view.animate();
        animUpDownOut.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

        updateUIStatus();

        if (m_gApp.m_bViewPoiPosition) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                // During a route, landscape places the car at 0.725 of the width, matching
                // onCreateView.
                if (NativeNavi.nativeIsRoute()) {
                    ANaviApplication.m_fScreenX = 0.725f;
                }
                m_bPortrait = false;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.45f, 0.175f);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                // During a route, portrait centres the car at 0.5 without moving the map.
                if (NativeNavi.nativeIsRoute()) {
                    ANaviApplication.m_fScreenX = 0.5f;
                }
                m_bPortrait = true;
                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
            m_gApp.m_bNewRouteSummary = false;

            Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intent, 5);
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
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
        if (bEnable) {
            if (m_layoutAndo.isShown() == false) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
            }
        } else {
            if (m_layoutAndo.isShown() == true) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode) {
        m_bMapMoveMode = bIsMapMoveMode;
        if(m_CurPos == null) return;

        final boolean isMapMoveMode  = bIsMapMoveMode;
        Thread mapMoveThread  = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Entering map-move mode clears the address, shows the current-position
                        // button and slides the next-turn panel out once the main panel has
                        // finished appearing.
                        if (isMapMoveMode) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);

                            if (m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                                if(m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                                    animateSubupdownOut(m_layoutNextTbt, false);
                                    m_layoutNextTbt.setVisibility(View.INVISIBLE);

                                    // Outside two-touch mode during a route, the map centre is
                                    // animated to the middle of the screen.
                                    if (!m_gApp.m_bTwoTouchMode && NativeNavi.nativeIsRoute()) {
                                        m_gApp.m_fScreenX = 0.5f;
                                        viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                        mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, viewModeAni);
                                        ((AMapMainActivity) getActivity()).movePostion(viewModeAni);
                                    }
                                }
                            }

                            // Restarts the five-second zoom auto-hide countdown.
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                        } else {
                            if(m_CurPos == null)
                                return;

                            // Leaving map-move mode hides the button and slides the next-turn
                            // panel back in, returning the car to 0.725 during a route.
                            if(m_CurPos.getVisibility() == View.VISIBLE){
                                m_CurPos.setVisibility(View.INVISIBLE);
                            }

                            m_CurPos.setEnabled(true);
                            if (m_layoutAndo.isShown() &&
                                    m_bMainTbtLayoutFinishedAnimation) {
                                if(m_layoutNextTbt.getVisibility() == View.INVISIBLE) {
                                    animateSubupdownIn(m_layoutNextTbt);
                                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                                    if (NativeNavi.nativeIsRoute()) {
                                        m_gApp.m_fScreenX = 0.725f;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        mapMoveThread.start();
    }

    @Override
    public void onProgressChange(int current, int max) {
    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {

    }

    @Override
    public void updateStringLink(final SERVICE_LINK sLink, final int nServiceLinkLen, final String strDirName, final String strTurnName) {
        if (sLink == null || sLink.voiceNode == null || sLink.wpGP == null) {
            return;
        }
        if (sLink.voiceNode == null) {
            return;
        }

        updateCurTbtCrossName(strDirName, strTurnName);
    }

    @Override
    public void updateCompass(final int nAngle) {
        if (m_gApp == null)
            return;

        // North-up shows a fixed north image whatever the angle.
        if (m_gApp.m_nCurMapMode == 1) { // 북쪽이 위
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        } else if (m_gApp.m_nCurMapMode == 0) { // BirdView
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);

            if (nAngle >= 365 || nAngle < 0)
                return;

            if (m_MapModeBtn != null) {
                int nRes = AMapResouceManager.getBirdViewCompassImageRes(nAngle);
                m_MapModeBtn.setBackgroundResource(nRes);
            }
        } else { // 진행방향이 위
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            if (nAngle >= 365 || nAngle < 0)
                return;

            if (m_MapModeBtn != null) {
                int nRes = AMapResouceManager.getCompassImageRes(nAngle);
                m_MapModeBtn.setBackgroundResource(nRes);
            }
        }
    }

    /**
     * bRouteSearch forces -1 so that the same index still triggers a rebuild. Otherwise the list is
     * rebuilt only when the index changes.
     */
    @Override
    public void updateServiceLinkIdx(final int nLinkIdx, final boolean bRouteSearch) {
        // The list rebuild itself happens in handler, posted from a short thread.
        if (bRouteSearch)
            m_nCurIdx = -1;

        if (m_nCurIdx != nLinkIdx) {
            m_nCurIdx = nLinkIdx;
            // The message carries no data; handler reads m_nCurIdx when it runs, so quick index
            // changes rebuild for the latest one.
            Thread rpThread = new Thread() {
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            };
            rpThread.start();
        }
    }

    /**
     * Rebuilds the upcoming list from m_nCurIdx on the main thread, refreshes the adapter and
     * scrolls back to the first row after 10 ms.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (m_NextTbtList != null) {
                m_NextTbtList.clear();
                m_NextTbtList.addAll(GetRpResults(m_nCurIdx));
                m_NextListAdapter.notifyDataSetChanged();
                timerDelayRunForScroll(10, 0);
            }
        }
    };

    @Override
    public void updateCurTbt(final int nTbtType, final int nDist, final int nAngle) {
        int nTbtTypeTemp = nTbtType;

        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtTypeTemp, nAngle));
        if (m_bMapMoveMode == false) {
            // Type 50 hides the next-turn panel; other types show it once the main panel has
            // finished sliding in, and map-move mode leaves it untouched.
            if (nTbtTypeTemp == 50) {
                if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            } else {
                if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }
            }
        }

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            // Unlike getTotalRemainDistStr, distances from 10 to 99.9 km keep one decimal: 12,345
            // m gives 12.3 km.
            if (nDist >= 1000) {
                float fCurDistKM = (nDist / 1000.0f);
                if (fCurDistKM >= 100.0f) {
                    m_FirstTbtDist.setText(String.format("%d km", (int) fCurDistKM));
                } else if (fCurDistKM >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f km", fCurDistKM));
                } else {
                    m_FirstTbtDist.setText(String.format("%.1f km", fCurDistKM));
                }
            } else {
                int nTempDist = nDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                // Below 1000 m, values of 10 or more floor to tens, so 987 m shows 980 m.
                if (nTempDist >= 10) {
                    m_FirstTbtDist.setText(String.format("%d m", nTempDist - (nTempDist % 10)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d m", nTempDist));
                }
            }
        } else {
            // Imperial uses miles from 300 m and feet below, with the same conversions as
            // getTotalRemainDistStr.
            if (nDist >= 300) {
                float fCurDistKM = (nDist / 1000.0f);
                if (fCurDistKM >= 100.0f) {
                    m_FirstTbtDist.setText(String.format("%d mi", (int) (fCurDistKM * 0.6214f)));
                } else if (fCurDistKM >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f mi", (fCurDistKM * 0.6214f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%.2f mi", (fCurDistKM * 0.6214f)));
                }
            } else {
                int nTempDist = nDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) ((nTempDist - (nTempDist % 10)) * 3.28084f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nTempDist * 3.28084f)));
                }
            }
        }
    }

    @Override
    public void updateCurTbtCrossName(String strDirName, final String strTurnName) {
        if (strTurnName != null) {
            int m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
            String[] tmapDirName;
            String regex = "[|]";
            tmapDirName = strTurnName.split(regex);
            int nSize = tmapDirName.length;
            // Only text made entirely of '|' splits into zero parts; that text is shown raw and
            // the alternation is stopped.
            if (nSize > 0) {
                m_strDirName = "";
                m_strTurnName = "";
                for (int i = 0; i < nSize; i++) {
                    if (i == 0) {
                        m_strDirName = tmapDirName[0];
                        m_strTurnName = tmapDirName[0];
                    } else {
                        if (i == 1) m_strTurnName = tmapDirName[1];
                    }
                }

                // Raw text appears only while the label is empty; later the alternation runnable
                // shows the split names.
                if (m_DirectionTxt.getText().length() < 1) {
                    m_DirectionTxt.setText(strTurnName);
                }

                // Schedules the alternation to resume after UPDATE_TIME_DIST_PERIOD.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD);
            } else {
                m_strDirName = "";
                m_strTurnName = "";

                m_DirectionTxt.setText(strTurnName);
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void updateCurDongName(final String dongName, final String bdName) {
        if (m_bMapMoveMode) {
            m_AddressTxt.setText("");
            return;
        }

        if (dongName == null) {
            return;
        }

        if (dongName.isEmpty()) {
            return;
        }

        if (dongName.length() <= 1) {
            return;
        }

        if (!isVisible()) {
            return;
        }

        if (m_gApp != null) {
            // The cleaned name goes to the label and to the notification text with a fixed suffix.
            String strValidDongName = m_gApp.RemoveHTMLTag(dongName);
            m_AddressTxt.setText(strValidDongName);
            m_gApp.getNotiHandler().FatosNotiTextUpdate(strValidDongName + " 주행 중");
        }
    }

    @Override
    public void updateCurSpeed(final String speed) {
        // A null speed leaves the label unchanged.
        if (speed == null) return;
        if (m_CurSpeed != null) {
            m_CurSpeed.setText(speed);
        }
    }

    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    @Override
    public void updatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    /**
     * Last values from updateTimeNDist, reused by the arrival-time toggle to redraw at once.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    @Override
    public void updateTimeNDist(final int nTotalDist, final int nTotalSec) {
        m_nSecTimeTemp = nTotalSec;
        m_nTotalDistTemp = nTotalDist;
        m_ReminTime.setText(updateTotalRemainTime(nTotalSec));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    private void updateTimeNDistManual(final int nTotalDist, final int nSecTime) {
        m_ReminTime.setText(updateTotalRemainTime(nSecTime));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Destination last seen; starting at -180 makes the first progress update treat the
     * destination as new.
     */
    private double m_fCurDestLatY = -180.0f;
    private double m_fCurDestLonX = -180.0f;

    private void updateDistManual(int nRemDist, int nTotalRouteDist) {
    }

    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist) {
        // A new destination resets the stored total; for the same destination the total only
        // grows, so a longer reroute raises it.
        if (m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX()) {
            ANaviApplication.m_nTotalRouteDist = nTotalDist;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        } else {
            // reroute시 기존 거리보다 높을 때 붙이기
            if (ANaviApplication.m_nTotalRouteDist < nTotalDist) {
                ANaviApplication.m_nTotalRouteDist = nTotalDist;
            }
        }

        // Stays 0 when the total or the remaining distance is 0; otherwise total 50,000 m with
        // 20,000 m left gives 100 - 2,000,000 / 50,000 = 60.
        int percentage = 0;
        if (ANaviApplication.m_nTotalRouteDist != 0 && nRemainDist != 0) {
            // nRemainDist * 100 overflows int once nRemainDist passes about 21,474,836, so from
            // 10,000,000 m up both values are cut to whole kilometres first. Example: total
            // 30,000,000 m with 12,000,000 m remaining gives 30,000 and 12,000 km, and 100 -
            // 1,200,000 / 30,000 = 60.
            if (nRemainDist >= 10000000) { // large distances are computed in km
                int nTotalRouteDist_Km = ANaviApplication.m_nTotalRouteDist / 1000;
                int nRemDist_Km = nRemainDist / 1000;
                percentage = 100 - (nRemDist_Km * 100 / nTotalRouteDist_Km);
            } else {
                percentage = 100 - (nRemainDist * 100 / ANaviApplication.m_nTotalRouteDist);
            }
        }

        // Set once per trip, and only outside simulation; updateRouteCancel clears the trip handle
        // when it saves.
        if (ANaviApplication.m_bSaveTripInfoProgress == false && !m_gApp.IsSimulateMode()) {
            if (ANaviApplication.m_nTotalRouteDist - nRemainDist > 1000) { // travelled more than 1 km
                ANaviApplication.m_bSaveTripInfoProgress = true;
            }
        }

        // Set the progress
        m_RouteProgressBar.setProgress(percentage);
        // Text size is reset to 0 after every update so the number stays hidden.
        m_RouteProgressBar.setProgressTextSize(0);
    }

    @Override
    public String updateTotalRemainDist(int nTotalDist) {
        String strTotalDist = "";
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nTotalDist >= 1000) {
                float fDistInKM = (nTotalDist / 1000.0f);
                if (fDistInKM >= 100.0f) {
                    strTotalDist = String.format("%d km", (int) fDistInKM);
                } else if (fDistInKM >= 10.0f) {
                    strTotalDist = String.format("%.1f km", fDistInKM);
                } else {
                    strTotalDist = String.format("%.1f km", fDistInKM);
                }
            } else {
                int nTempDist = nTotalDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    strTotalDist = String.format("%d m", (nTempDist - (nTempDist % 10)));
                } else {
                    strTotalDist = String.format("%d m", nTempDist);
                }
            }
        } else {
            if (nTotalDist >= 300) {
                float fDistInKM = nTotalDist / 1000.0f;
                if (fDistInKM >= 100.0f) {
                    strTotalDist = String.format("%d mi", (int) (fDistInKM * 0.6214f));
                } else if (fDistInKM >= 10.0f) {
                    strTotalDist = String.format("%.1f mi", fDistInKM * 0.6214f);
                } else {
                    strTotalDist = String.format("%.2f mi", fDistInKM * 0.6214f);
                }
            } else {
                int nTempDist = nTotalDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    strTotalDist = String.format("%d ft", (int) ((nTempDist - (nTempDist % 10)) * 3.28084f));
                } else {
                    strTotalDist = String.format("%d ft", (int) (nTempDist * 3.28084f));
                }
            }
        }

        return strTotalDist;
    }

    @Override
    public String updateTotalRemainTime(final int nSecTime) {
        Calendar calTime = Calendar.getInstance();
        int nTotalTime = nSecTime;
        if (nTotalTime < 60) nTotalTime = 60;

        String strTotalTime = "";
        if (m_gApp.getAppSettingInfo().m_bArriveTime) {
            Calendar temp = (Calendar) calTime.clone();
            temp.add(Calendar.SECOND, nTotalTime);
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            strTotalTime = formatter.format(temp.getTime());
            strTotalTime = strTotalTime.replace("AM", "am").replace("PM", "pm");
        } else {
            // Otherwise whole minutes: 125 s gives 02min, 3,600 s gives 01hour and 5,430 s (90
            // min) gives 01h 30m.
            int nMinTime = nTotalTime / 60;
            if (60 > nMinTime) {
                strTotalTime = String.format("%02dmin", nMinTime);
            } else {
                int nHourTime = nMinTime / 60;
                int nRemainMinTime = nMinTime % 60;
                if (nRemainMinTime == 0) {
                    strTotalTime = String.format("%02dhour", nHourTime);
                } else {
                    strTotalTime = String.format("%02dh %02dm", nHourTime, nRemainMinTime);
                }
            }
        }

        return strTotalTime;
    }

    public synchronized void startLocationNameUpdateThread() {
        // Creates the search helper once; synchronized with endLocationNameUpdateThread on this
        // fragment.
        if (m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    public synchronized void endLocationNameUpdateThread() {
        /*
         * this function ends the location name update thread
         */
        if (mLocationNameUpdateThread.isRunning()) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    private void stopLocationNameUpdateThread() {
        // Closes the queue, then joins until the thread has ended, retrying after any exception,
        // before dropping the reference under the class lock.
        endLocationNameUpdateThread();
        boolean isDead = false;
        while (!isDead) {
            try {
                mLocationNameUpdateThread.join();
                isDead = true;
            } catch (Exception e) {
            }
        }
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Background loop that drains a queue of text messages: "xy,lat,lon" asks for an address
     * lookup and "dong,name" delivers a result to the UI; a timed-out wait triggers a distance
     * check.
     */
    class LocationNameUpdateThread extends Thread {
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList;
        /**
         * Coordinates of the last lookup, 0 until the first one; the distance check compares
         * against them.
         */
        private double fLatY = 0.0;
        private double longitude = 0.0;

        public LocationNameUpdateThread() {
            mUpdateList = new ThreadSafeList<String>(-1);
        }

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        public double calDistance(double lat1, double lon1, double lat2, double lon2) {

            double theta, dist;
            theta = lon1 - lon2;
            dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = rad2deg(Math.acos(dist));
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;
            dist = dist * 1000.0;
            return dist;
        }

        /**
         * degree -> radian
         */
        private double deg2rad(double decimalDegrees) {
            return decimalDegrees * Math.PI / 180.0;
        }

        /**
         * radian -> degree
         */
        private double rad2deg(double radian) {
            return (radian * 180.0 / Math.PI);
        }

        private void calcDistUpdate() {
            // Runs on the UI thread with a copy of the last looked-up coordinates and queues a
            // lookup of the current position when none exists or the car has moved over 1000 m.
            class ParamRunable implements Runnable {
                public double latitude = 0;
                public double longitude = 0;

                @Override
                public void run() {
                    // A coordinate of exactly 0 counts as no lookup yet, so the current position
                    // is queued at once.
                    if (latitude == 0 || longitude == 0) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();

                        String strMsg = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(strMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        return;
                    }
                    double dDistance = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                    // The copy's fields change here only; the thread's fields update when the
                    // queued xy message is handled.
                    if (dDistance > 1000) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String strMsg = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(strMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                }
            }

            ParamRunable paramRunable = new ParamRunable();
            paramRunable.latitude = fLatY;
            paramRunable.longitude = longitude;
            getActivity().runOnUiThread(paramRunable);
        }

        private void updateDongName(final String strDongName) {
            // Posts to the UI thread and updates the address only when the new name is non-empty
            // and differs from the label.
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                @Override
                public void run() {
                    String curDDongName = m_AddressTxt.getText().toString();
                    if (mStrDongName != null && curDDongName != null) {
                        if (!mStrDongName.isEmpty() && !mStrDongName.equals("")) {
                            if (!curDDongName.equals(mStrDongName)) {
                                updateCurDongName(mStrDongName, "");
                            }
                        }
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
            do {
                try {
                    String msg = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    // No message within a second means the position is checked instead.
                    if (msg == null) {
                        calcDistUpdate();
                    } else {
                        //parsing the msg
                        String[] arrMsgValue = msg.split(",");
                        // For a "dong" message the whole text after the tag reaches the label.
                        // The looked-up coordinates are stored in fLatY and longitude, which the next distance
                        // check compares against.
                        if (arrMsgValue[0].equals("xy")) {
                            // Stored before the lookup so the next distance check measures from
                            // this point.
                            fLatY = Double.parseDouble(arrMsgValue[1]);
                            longitude = Double.parseDouble(arrMsgValue[2]);
                            String strDongName = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
                            // Only a non-null, non-empty address is queued for display.
                            if (strDongName != null && (!strDongName.isEmpty() || strDongName.length() != 0)) {
                                String strMsg = "dong," + strDongName;
                                mUpdateList.push_back(strMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if (arrMsgValue[0].equals("dong")) {
                            updateDongName(msg.substring(msg.indexOf(',') + 1));
                        }
                    }
                } catch (InterruptedException e) {
                }
            } while (!mUpdateList.isExit());
            mIsRun = false;
        }
    }

    private void CloseNavi() {
        // Undoes onCreate's receiver registration, cancels the notification, clears both timer
        // handlers and stops the location thread; called from onDestroy.
        getActivity().unregisterReceiver(quickMenuFinishReceiver);

        m_gApp.getNotiHandler().FatosNotiCancel();

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }


    private void SaveLastRouteData() {
        // Copies the current destination's position, names, business names and phone into an item
        // and saves it as the last route.
        poiDataItemDetailList pDataItem = new poiDataItemDetailList();
        double json_wpGP_y = AMapPositionManager.getDestLatY();
        String strCoordX = "" + AMapPositionManager.getDestLongX();
        String strCoordY = "" + json_wpGP_y;
        pDataItem.setPlusCount();
        pDataItem.setCoordX(strCoordX);
        pDataItem.setCoordY(strCoordY);
        pDataItem.setGoalPosName(AMapPositionManager.getGoalName());
        pDataItem.setAddrName(AMapPositionManager.getGoalAddrName());
        pDataItem.setLowerBizName(AMapPositionManager.getLowerBizName());
        pDataItem.setUpperBizName(AMapPositionManager.getUpperBizName());
        pDataItem.setTelNo(AMapPositionManager.getTelNo());
        m_gApp.saveLastRouteInfo(getContext(), pDataItem);
    }

    // SDI 과속단속 처리 부분
    public void updateSDIService(boolean bShow, final int nType, int nSpeed, int nDist, int nSectionDist, int nAvgSpeed, int nSecTime, String strHeight, String strWeight) {
        // With speed unit 1 the limit is converted to mph, truncating: 100 becomes 62.
        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            nSpeed = (int) (nSpeed * 0.6214f);
        }

        // Hidden state hides the camera icon, distance and warning.
        if (bShow == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            // The kind of display is looked up through SDI_ATTR_LIST, and the icon through
            // SDI_IMG_LIST, both indexed by nType. A kind outside 1 to 5 leaves the widgets as
            // they were, apart from the two layouts made visible above.
            switch (ANaviApplication.SDI_ATTR_LIST[nType]) {
                case 1: {
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed1.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    // The warning flips visibility on each call while the current speed label
                    // exceeds the limit outside simulation within 600 m, so it blinks; otherwise
                    // it is hidden. The speed label must hold a plain integer.
                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
                case 2: {
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
                // Section camera: it adds the average speed and the remaining section time to the
                // speed and distance.
                case 3: {
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);

                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));

                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(nAvgSpeed));

                    String strRemainTime = "";
                    // Shows minutes and seconds, dropping whole hours; -75 s gives -1:15 because
                    // the seconds are negated, and 3,725 s gives 2:05.
                    if (nSecTime < 0) {
                        strRemainTime = String.format("%d:%02d", (nSecTime % 3600) / 60, (nSecTime % 60) * -1);
                    } else {
                        strRemainTime = String.format("%d:%02d", (nSecTime % 3600) / 60, nSecTime % 60);
                    }
                    m_txtRemainTime.setText(strRemainTime);

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }

                    break;
                }
                // Icon and distance only, with no limit shown.
                case 4: {
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                // Icon only; the distance row is hidden as well.
                case 5: {
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
            }
        }
    }

    public String getAndoDist(int nDist) {
        // Same rules as updateTotalRemainDist, but metres print without a space: 987 gives 980m.
        String strTotalDist = "";
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fDistInKM = (nDist / 1000.0f);
                if (fDistInKM >= 100.0f) {
                    strTotalDist = String.format("%d km", (int) fDistInKM);
                } else if (fDistInKM >= 10.0f) {
                    strTotalDist = String.format("%.1f km", fDistInKM);
                } else {
                    strTotalDist = String.format("%.1f km", fDistInKM);
                }
            } else {
                int nTempDist = nDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    strTotalDist = String.format("%dm", (nTempDist - (nTempDist % 10)));
                } else {
                    strTotalDist = String.format("%dm", nTempDist);
                }
            }
        } else {
            if (nDist >= 300) {
                float fDistInKM = (nDist / 1000.0f);
                if (fDistInKM >= 100.0f) {
                    strTotalDist = String.format("%d mi", (int) (fDistInKM * 0.6214f));
                } else if (fDistInKM >= 10.0f) {
                    strTotalDist = String.format("%.1f mi", (fDistInKM * 0.6214f));
                } else {
                    strTotalDist = String.format("%.2f mi", (fDistInKM * 0.6214f));
                }
            } else {
                int nTempDist = nDist;
                if (nTempDist <= 0) {
                    nTempDist = 0;
                }

                if (nTempDist >= 10) {
                    strTotalDist = String.format("%d ft", (int) ((nTempDist - (nTempDist % 10)) * 3.28084f));
                } else {
                    strTotalDist = String.format("%d ft", (int) (nTempDist * 3.28084f));
                }
            }
        }

        return strTotalDist;
    }

    private void drawAndoNDistNScale(boolean bOrg) {
        // Moves the camera icon and distance and the native map scale between two layouts: true
        // puts them under the turn panels, false puts them right of the info panel under the speed
        // panel.
        RelativeLayout.LayoutParams layoutAndoImg = (RelativeLayout.LayoutParams) m_andolayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutAndoDist = (RelativeLayout.LayoutParams) m_andoDist.getLayoutParams();

        if (bOrg) {
            layoutAndoImg.addRule(RelativeLayout.ALIGN_LEFT, R.id.drive_nexttbt_layout);
            layoutAndoImg.addRule(RelativeLayout.BELOW, R.id.layout_first_tbt);

            layoutAndoDist.addRule(RelativeLayout.ALIGN_LEFT, R.id.drive_nexttbt_layout);
            layoutAndoDist.addRule(RelativeLayout.BELOW, R.id.linLayout_andoimg);
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.175f);
        } else {
            // Old rules are removed first because addRule accumulates, and conflicting ALIGN_LEFT
            // and BELOW rules would remain.
            layoutAndoImg.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutAndoImg.removeRule(RelativeLayout.BELOW);
            layoutAndoImg.addRule(RelativeLayout.RIGHT_OF, R.id.drive_andoinfo_layout);
            layoutAndoImg.addRule(RelativeLayout.BELOW, R.id.linLayout_speed);

            layoutAndoDist.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutAndoDist.removeRule(RelativeLayout.BELOW);
            layoutAndoDist.addRule(RelativeLayout.RIGHT_OF, R.id.drive_andoinfo_layout);
            layoutAndoDist.addRule(RelativeLayout.BELOW, R.id.linLayout_andoimg);
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.45f, 0.175f);
        }

        // Reassigning the params makes the layout apply the changed rules.
        m_andolayout.setLayoutParams(layoutAndoImg);
        m_andoDist.setLayoutParams(layoutAndoDist);
    }

    @Override
    public void closeEvPopup() {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    private void Animation_BoomBtn(boolean bShow) {
    }

    private boolean initInfoBoomSubMenu() {
        return true;
    }

    @Override
    public void updateFPSText(String strFPS) {
    }
}
