/*
 * Runs the on-map guidance overlay of a navigation screen. It inflates the layout, wires the zoom,
 * search, map-mode and menu buttons, and receives callbacks from AMapMainActivity, which registers
 * it as its listener on attach, on create and in updateActivityListener; those callbacks push
 * turn, distance, time, speed, compass and camera data into views. Two main-looper handlers drive
 * the timed behaviour: one hides the zoom controls a few seconds after the last touch, and the
 * other swaps the direction and turn names every 5 s. A background LocationNameUpdateThread looks
 * up a street address when the position has moved more than 1000 m and hands it back to the UI
 * thread. Route cancel or arrival goes through updateRouteCancel, which animates the turn panels
 * away and can write a trip record through NativeNavi, and onDestroy stops the timers, the
 * receiver and the thread.
 */
package biz.garvoza.newanavi.drive;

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
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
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

/**
 * The activity calls the update* and enable* overrides on this object. The progress-bar listener
 * interface is implemented as well, but its single callback, onProgressChange, has an empty body.
 */
public class AMapRouteDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapRouteDriveInfoFragment";
    /**
     * Items of the two popup menus. They stay null until popupInitSimulMode or popupInitRouteMode
     * inflates its popup, and updateSimulSpeedButton dereferences the three speed items, so it may
     * only run after the simulation popup has been built.
     */
    private LinearLayout m_popupRouteInfo, m_popupRouteCancel, m_popRouteSimul, m_popupSimulStartPause,
            m_popupSimulStop, m_popupSimulRepeat, m_popupSimulSpeed70, m_popupSimulSpeed120, m_popupSimulSpeed200,
            m_popupReroute, m_popDismiss;

    private TextView m_txtStartNPause;
    private ImageButton m_BottomMainMenu;
    private PopupWindow m_PopupWindow;

    /**
     * Camera-warning views. onCreateView makes the outer ones invisible, and updateSDIService
     * shows and fills only the parts that a given camera attribute needs.
     */
    private FrameLayout m_andoSpeedWarning;
    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;
    private LinearLayout m_gugan_end;
    private TextView m_txtAvgSpeed;
    private TextView m_txtRemainTime;
    private TextView m_CameraDist;
    /**
     * Holds the result of initInfoBoomSubMenu, which is taken on the first global layout pass and
     * is currently always true.
     */
    private boolean m_bBoomInit = false;

    private TextView m_DirectionTxt = null;
    /**
     * Set on the first global layout pass so that the menu set-up inside onGlobalLayout runs only
     * once, even though the listener stays registered.
     */
    private boolean m_InitMenu = false;
    private ImageView m_FirstTbtImg;
    private TextView m_FirstTbtDist;
    private ImageView m_SecondTbtImg;
    private TextView m_SecondTbtDist;
    private ImageButton m_ZoomIn, m_ZoomOut, m_CurPos;
    private ImageButton m_SearchBtn;
    private TextView m_CurSpeed;
    private ImageView m_TimeGubunImg;
    private TextView m_ReminTime;
    private TextView m_ReminDist;

    private TextView m_AddressTxt;
    private ANaviApplication m_gApp = null;

    /**
     * Created once in onCreateView and set back to null only by stopLocationNameUpdateThread,
     * which onDestroy reaches through CloseNavi.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private NumberProgressBar m_RouteProgressBar;
    private AMapGoogleSearchUtil m_SearchUtil = null;

    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_CommpassLayout;
    private ImageButton m_MapModeBtn;

    /**
     * Flipped by updateBottomToggleInfo while a route exists, and forced back to true when there
     * is none.
     */
    private boolean m_bViewAddress = true;

    /**
     * Posts mZoomInOutView. Every touch path clears this handler and re-posts with a 5 s delay, so
     * the zoom controls hide 5 s after the last interaction.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts only mUpdateDirNTurnName. Clearing it with removeCallbacksAndMessages(null) stops the
     * name rotation.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    /**
     * True only after the main turn panel's show animation has finished. updateCurTbt waits for it
     * before it slides the next-turn panel in, and the hide and cancel paths reset it to false.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    /**
     * Last next-turn distances stored by updateNextTbt, so that updateDistManual can reformat the
     * second turn distance without fresh data.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private VERTEX32 mPrevGP = new VERTEX32();
    /**
     * Mirrors the flag given to enableMapMoveMode. The timers, the address display and the
     * recentring all branch on it.
     */
    private boolean m_bMapMoveMode = false;
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    /**
     * Set in onCreateView and onConfigurationChanged. mZoomInOutView takes its landscape branch
     * when this is false.
     */
    private boolean m_bPortrait = true;
    /**
     * The toggle flag chooses which name is shown next. The two counters are not read anywhere in
     * this fragment.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    /**
     * Swaps m_DirectionTxt between the direction name and the turn name, then re-posts itself, so
     * the two names alternate every 5 s until the handler is cleared.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;
            if (m_DirectionTxt != null) {
                if (m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }
            // Clearing every pending callback and message before re-posting leaves exactly one
            // pending run. This also absorbs an extra run that updateCurTbtCrossName may have
            // posted meanwhile.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Auto-hide task for the zoom buttons. In portrait with a GPS fix it toggles their visibility.
     * Without a fix it retries every 5 s. In landscape it only adjusts the screen centre and
     * stops.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            // In landscape the zoom controls are left as they are. In map-move mode the horizontal
            // centre m_fScreenX becomes 0.725, the same value onConfigurationChanged uses for
            // landscape routing.
            if (m_bPortrait == false) {
                if (m_bMapMoveMode) {
                    m_gApp.m_fScreenX = 0.725f;
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                return;
            }
            // The controls are toggled only with a valid GPS fix. Visible controls are hidden
            // unless the EV popup is showing, and hidden controls are shown.
            if (AMapPositionManager.isVaildGPS()) {
                if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                    // While the EV popup is up, nothing is hidden and nothing is re-posted.
                    // closeEvPopup restarts the timer.
                    if (m_gApp.isShowEvPopup() == false) {
                        Animation_ZoomInOut(false);
                        // Hiding the controls in map-move mode also returns the map to the current
                        // position, with the horizontal centre put back to 0.5.
                        if (m_bMapMoveMode) {
                            m_gApp.m_fScreenX = 0.5f;
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                } else {
                    Animation_ZoomInOut(true);
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                // Without a GPS fix the task keeps polling every 5 s until a fix arrives.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Rotation task for the bottom information line. During a route each run inverts
     * m_bViewAddress, and without a route it pins the flag to true.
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


    private String[] m_STRINGS = {"Category", "경로 정보", "모의 시작", "경로 취소"};

    private boolean bFinish = false;

    private void updateLayoutRouteStatus() {
    }

    private static final long UPDATE_TIME_DIST_PERIOD = 5000;
    private static final long UPDATE_ADDRESS_PERIOD = 10000;

    public boolean isShowBoomMenu() {
        return false;
    }

    private void Animation_BoomBtn(boolean bShow) {
    }

    private boolean initInfoBoomSubMenu() {
        return true;
    }


    /**
     * Re-registers this fragment as the activity's listener. The null check covers calls made
     * before attach or after detach, when getActivity returns null.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        // The application object holds the shared navigation state: simulation flag, map handle,
        // screen centre, settings and trip handles.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // Animation helper bound to the static map handle, used by enableMapMoveMode to recentre
        // the map.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
        IntentFilter filter = new IntentFilter();

        // Four menu actions are routed to quickMenuFinishReceiver, which CloseNavi unregisters
        // again.
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");

        // only this app sends these: its own signature permission keeps other apps' broadcasts out
        getActivity().registerReceiver(quickMenuFinishReceiver, filter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.amap_route_driveinfo, container, false);

        // Each camera-warning container starts invisible; updateSDIService reveals only what the
        // current camera type needs.
        m_andoSpeedWarning = (FrameLayout) view.findViewById(R.id.ando_speed_warning);
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        m_andolayout = (LinearLayout) view.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);

        m_andoDist = (LinearLayout) view.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_imgCamera = (ImageButton) view.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton) view.findViewById(R.id.img_guganend);

        m_andocameraspeed1 = (LinearLayout) view.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout) view.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView) view.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView) view.findViewById(R.id.txt_camera_speed2);

        m_gugan_end = (LinearLayout) view.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView) view.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = (TextView) view.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) view.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = (TextView) view.findViewById(R.id.txt_camera_dist);

        m_layoutZoomInOut = (LinearLayout) view.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) view.findViewById(R.id.drive_bottom_layout);

        // The first auto-hide of the zoom controls fires 7 s after the view is built. Later resets
        // use 5 s.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
        // Any pending name rotation is cleared first, so a rebuilt view starts a single 5 s
        // rotation chain.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        // The main turn panel starts hidden, and enableTBT slides it in through
        // animateMainTbtLayoutEnable.
        m_layoutAndo = (LinearLayout) view.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) view.findViewById(R.id.layout_first_tbt);
        // A press on the first turn panel switches the remaining-time field between arrival clock
        // time and time left. The setting is saved at once.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ANaviApplication.getAppSettingInfo().m_bArriveTime = !ANaviApplication.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), ANaviApplication.getAppSettingInfo());
                    if (ANaviApplication.getAppSettingInfo().m_bArriveTime) {
                        m_TimeGubunImg.setImageResource(R.drawable.page01);
                    } else {
                        m_TimeGubunImg.setImageResource(R.drawable.page02);
                    }
                    // Redraws immediately from the values cached by the last updateTimeNDist, so
                    // the switch shows without waiting for the next guidance update.
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }

                // Returning true consumes every event on the panel. Only ACTION_DOWN flips the
                // setting, so a single tap toggles it once.
                return true;
            }
        });
        // The next-turn panel starts hidden. updateCurTbt and animateMainTbtLayoutEnable decide
        // when it appears.
        m_layoutNextTbt = (LinearLayout) view.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);


        m_SearchBtn = (ImageButton) view.findViewById(R.id.btn_allsearch);
        // Has two roles. During simulation it ends the simulation and starts real guidance.
        // Otherwise it opens the quick search screen.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);
                // Stopping the simulation restores the normal search and menu icons, recentres the
                // map in map-move mode, and stores the destination through SaveLastRouteData.
                if (m_gApp.IsSimulateMode() == true) {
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
                    // Before search opens, the goal field and the start-point flags are cleared
                    // and no tab is selected (-1), so the search screen starts fresh. The request
                    // is started through the activity with request code 1.
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;
                    Intent intent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((AMapMainActivity) getActivity()).startActivityForResult(intent, 1);
                    ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        // Swaps in the pressed images only outside simulation, where the icons are the normal
        // search set. Returning false lets the click listener still fire.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode() == true) {

                } else {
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
        m_DirectionTxt = (TextView) view.findViewById(R.id.txt_dirinfo);
        m_ZoomIn = (ImageButton) view.findViewById(R.id.btn_zoomin);

        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap zooms in by one discrete step chosen by getZoomInLevel from the current
                // level.
                float fViewLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fViewLevel);


            }
        });
        // Press-and-hold zoom. A press that lasts 300 ms starts a repeating action, and a shorter
        // tap falls through to the click listener.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            Runnable mAction;
            private Handler mHandler;

            {
                // Each run lowers the view level by one native interval, which zooms in, and
                // re-posts itself every 10 ms until the finger lifts.
                mAction = new Runnable() {
                    @Override
                    public void run() {
                        ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);

                        float fViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fViewLevel - NativeNavi.nativeMapLevelInterval());
                        ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                        // The native zooming flag is switched on only on the first repeat of a
                        // hold. setZooming(true) then records that a hold has begun.
                        if (m_gApp.isZooming() == false) {
                            NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                        }
                        m_gApp.setZooming(true);
                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(this, 10);

                        // The auto-hide timer is cancelled while the button is held, so the
                        // controls cannot disappear under the finger. Release restarts it.
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    }
                };
            }


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second ACTION_DOWN while a hold is already pending is consumed, so a
                    // second repeat chain is never started.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // The 300 ms delay separates a tap from a hold. For example, a release at 200
                    // ms removes the action before it ever runs.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // isZooming is set to true only by the repeat action, so bHeld tells whether
                    // the hold actually changed the level. The flag is read before it is cleared.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // Without a pending handler (already released or never pressed) there is
                    // nothing to cancel, and the event is consumed.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                // Returning false lets a tap also run the click listener, which applies one
                // discrete zoom step through getZoomInLevel; a release after a hold does not.
                return false;
            }
        });
        m_ZoomOut = (ImageButton) view.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap zooms out by one discrete step chosen by getZoomOutLevel.
                float fViewLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fViewLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            Runnable mAction;
            private Handler mHandler;

            {
                mAction = new Runnable() {
                    @Override
                    public void run() {
                        ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);

                        float fViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                        // Zoom-out repeats raise the level by one interval, but only while the
                        // level is below the native maximum plus one interval. Past that the level
                        // stays the same while the repeat keeps running.
                        if (fViewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                            m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fViewLevel + NativeNavi.nativeMapLevelInterval());
                        }
                        ((AMapMainActivity) getActivity()).onCustomZoomInOut();

                        if (m_gApp.isZooming() == false) {
                            NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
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
            }


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    // As with zoom in, a repeated ACTION_DOWN while a hold is pending is consumed
                    // without starting another chain.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // Same 300 ms split between a tap and a hold as the zoom-in button.
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // bHeld is true only if the repeat action ran, so a plain tap returns false
                    // below and the click listener applies its single step.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                // Returning false lets the click listener add its own single getZoomOutLevel step
                // on a tap.
                return false;
            }
        });


        m_CurPos = (ImageButton) view.findViewById(R.id.btn_curpos);
        m_CurPos.setVisibility(View.INVISIBLE);
        // Returns the map to the current position and disables the button until enableMapMoveMode
        // enables it again.
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_CurPos.setEnabled(false);

            }
        });

        // Any touch on the overlay restarts the 5 s auto-hide timer. A touch-down also slides the
        // zoom controls back in if they were hidden. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE: {
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    }
                    break;
                    case MotionEvent.ACTION_DOWN: {
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    }
                    break;
                }
                return false;
            }

        });
        // The compass layout and the map-mode button are restyled by updateCompass according to
        // the map mode and heading.
        m_CommpassLayout = (LinearLayout) view.findViewById(R.id.compass_layout);
        m_MapModeBtn = (ImageButton) view.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mode switching is ignored while the view level is above 11.
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) > 11) {
                    return;
                }

                // 0: bird view, 1: north up, 2: heading up
                if (m_gApp.m_nCurMapMode == 0) {
                    // The modes cycle 0 → 2 → 1 → 0, each change announced by a toast, and the
                    // activity then applies the new mode and delays auto-scale.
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

                // Changing the map mode also restarts the auto-hide timer for the zoom controls.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        });

        m_OpenStreetPart1 = (TextView) view.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) view.findViewById(R.id.openstreetmap_part3);

        m_OpenStreetLinkTxt = (TextView) view.findViewById(R.id.openstreetmap_part2);
        // The middle attribution text is underlined and opens a browser view on touch-down.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == view.getClass()) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(i);
                    }
                }
                // Returning true consumes the whole gesture, so the browser opens once, on
                // ACTION_DOWN only.
                return true;
            }
        });

        m_SKMapLayout = (LinearLayout) view.findViewById(R.id.drive_skmap_layout);
        m_AddressTxt = (TextView) view.findViewById(R.id.txt_address);
        m_ReminTime = (TextView) view.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = (TextView) view.findViewById(R.id.txt_driveinfo_remaindist);
        m_BottomMainMenu = (ImageButton) view.findViewById(R.id.btn_bottom_mainmenu);
        // Acts only in simulation: it stops the simulation and opens a route summary with request
        // code 5. The EV flags choose between the EV popup summary, the EV summary and the plain
        // summary.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);
                if (m_gApp.IsSimulateMode() == true) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    m_gApp.m_bNewRouteSummary = false;
                    if (m_gApp.m_bIsEVSimulMode == true){
                        if (m_gApp.m_bIsEVPopupSimulMode == true){
                            Intent intent = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                            startActivityForResult(intent, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }else{
                            Intent intent = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                            startActivityForResult(intent, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    }else{
                        Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }

                }
            }
        });
        // Pressed-state images are swapped only outside simulation. Returning false lets the click
        // listener run.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode() == true) {

                } else {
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
        m_FirstTbtImg = (ImageView) view.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) view.findViewById(R.id.txt_turn_dist);
        m_SecondTbtImg = (ImageView) view.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) view.findViewById(R.id.txt_turn_distnext);
        m_CurSpeed = (TextView) view.findViewById(R.id.txt_speed);
        m_TimeGubunImg = (ImageView) view.findViewById(R.id.img_remaintime_gubun);
        //메뉴 폰트 셋팅
        setGlobalFont(view);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);
        setNanumBoldFont(m_ReminTime);

        // The name thread object is created once per fragment instance.
        // startLocationNameUpdateThread creates the search helper and starts the thread here.
        if (mLocationNameUpdateThread == null) {
            // A rebuilt view on the same fragment instance finds the thread already set and
            // neither creates nor restarts it.
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        // The route progress bar runs from 0 to 100 with its text hidden. updateDistProgress feeds
        // it a percentage of the route already driven.
        m_RouteProgressBar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);

        m_RouteProgressBar.setReachedBarHeight(10);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight(10);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);


        ViewTreeObserver vto = view.getViewTreeObserver();
        // The listener stays registered, so m_InitMenu makes its body run only on the first layout
        // pass, once the view has real sizes.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                if (m_InitMenu) return;

                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        // Orientation is worked out by comparing display width and height, not read from the
        // configuration.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int orientation;
        Display display = wm.getDefaultDisplay();

        if (display.getWidth() > display.getHeight()) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        // 1 is Configuration.ORIENTATION_PORTRAIT. Portrait forces the horizontal centre back to
        // 0.5 and recentres the map only when it differs.
        if (orientation == 1) {
            m_bPortrait = true;
            if (m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
            }
            // Places the map scale bar for the current orientation. Landscape puts it further
            // down, at 0.175 against 0.100.
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.100f);
        } else {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }

        return view;
    }

    /**
     * Draws a black drawable over the parent through its overlay. The alpha is 255 × dimAmount, so
     * 0.5 gives (int) 127.5 = 127. The bounds are fixed at the parent's current size, so a later
     * resize is not followed.
     */
    public static void applyDim(ViewGroup parent, float dimAmount) {

        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);


    }

    /**
     * Clears every drawable in the parent's overlay, including any added by other code, not only
     * the dim layer.
     */
    public static void clearDim(ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }


    /**
     * Builds and shows the full-screen simulation popup from the given view: pause/resume, stop,
     * repeat, three speeds and dismiss. Each item closes the popup as soon as no route exists.
     */
    private void popupInitSimulMode(View view) {
        this.m_PopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout) view.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView) view.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // If the route is gone, the first touch simply dismisses the popup and returns
                // false, so none of the item actions run.
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);

                    // Press-and-release toggles native pause. The label below is set only when the
                    // popup is built, so it shows the state from that moment.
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
        // The label is fixed at build time from the native pause state; a toggle is seen only
        // after the popup is rebuilt.
        if (NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout) view.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);

                    // Stopping leaves simulation mode and starts real route guidance on the same
                    // route, then closes the popup.
                    if (m_gApp.IsSimulateMode() == true) {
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

        m_popupSimulRepeat = (LinearLayout) view.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Inverts the native repeat flag. The item's background, set further down at
                    // build time, marks whether repeat is on.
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


        m_popupSimulSpeed70 = (LinearLayout) view.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sets the speed, then highlights from the value the native side reports back,
                    // so the buttons show the speed actually applied.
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
        m_popupSimulSpeed120 = (LinearLayout) view.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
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

        m_popupSimulSpeed200 = (LinearLayout) view.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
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
        // Initial highlight of whichever speed the simulation is running at. Values other than 70,
        // 120 and 200 highlight nothing.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout) view.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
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

        // Touchable, focusable and outside-touchable with a background drawable lets touches
        // outside the content dismiss the popup.
        this.m_PopupWindow.setTouchable(true);
        this.m_PopupWindow.setFocusable(true);
        this.m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        this.m_PopupWindow.setOutsideTouchable(true);
        this.m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        // Shown centred over the given view with no offset.
        this.m_PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The dismiss listener calls dismiss only if the popup still reports showing, so it cannot
        // loop.
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });


    }

    /**
     * Builds and shows the route-guidance popup: reroute, route info, dismiss, cancel route and
     * simulation toggle. The same no-route guard applies to every item.
     */
    private void popupInitRouteMode(View view) {
        this.m_PopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);


        m_popupReroute = (LinearLayout) view.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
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
        m_popupRouteInfo = (LinearLayout) view.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);

                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popDismiss = (LinearLayout) view.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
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


        m_popupRouteCancel = (LinearLayout) view.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                    // The cancel confirmation opens on touch-down. Only its confirm button calls
                    // updateRouteCancel(true); the cancel button just closes the dialog.
                    SweetAlertDialog m_SweetAlert = new SweetAlertDialog(getActivity(), 3)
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
                    m_SweetAlert.show();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }
                return true;
            }
        });


        m_popRouteSimul = (LinearLayout) view.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                    // Toggles between simulation and real guidance. Starting a simulation always
                    // uses speed 120, and both directions recentre the map on the current
                    // position.
                    if (NativeNavi.nativeIsRoute() == true) {
                        if (m_gApp.IsSimulateMode() == true) {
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


        this.m_PopupWindow.setTouchable(true);
        this.m_PopupWindow.setFocusable(true);
        this.m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        this.m_PopupWindow.setOutsideTouchable(true);
        this.m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        this.m_PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }



    /**
     * Ends guidance for a user cancel (true) or on arrival (false). It stops the route, animates
     * the turn panels away, resets the map centre and may write the finished trip. The flag
     * chooses the toast and whether the trip is saved.
     */
    @Override
    public void updateRouteCancel(boolean bRouteCancel){
        ANaviApplication.m_bSelectStartRG = false;
        // Clearing the selected-start flag and cancelling the native route come first, so later
        // state reads see no active route.
        NativeNavi.nativeCancelRoute();

        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();
        m_DirectionTxt.setText("");
        if (m_layoutAndo != null) {
            // Animation order depends on what is on screen. Main panel only: slide it out. Main
            // plus next panel: slide the next panel out, and its end handler then slides the main
            // panel out. Neither: refresh the activity's fragment straight away.
            if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == false) {
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == true) {
                animateSubupdownOut(m_layoutNextTbt, true);
            } else {
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                m_bMainTbtLayoutFinishedAnimation = false;
            }
        }


        if(bRouteCancel) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }
        // Stops the name rotation, since there are no more turn names to show.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        // The application's arrival handling runs even for a user cancel.
        m_gApp.ArriveGoal(getActivity());

        // Puts the horizontal centre back to the middle and recentres on the current position.
        m_gApp.m_fScreenX = 0.5f;
        ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();

        // The trip is written only for a user cancel on a trip that updateDistProgress has marked
        // (more than 1000 m driven outside simulation) and whose session handle is still open (not
        // -1).
        if(bRouteCancel && m_gApp.m_bSaveTripInfoProgress == true && m_gApp.m_TripHandle != -1) {

            // The session is ended and closed, and the handle is reset to -1 before saving, so a
            // second cancel cannot end it again.
            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
            m_gApp.m_TripHandle = -1;

            m_gApp.saveTrip();

            tripUserData user_data = new tripUserData();
            StringBuffer str_data = new StringBuffer("");
            int[] totalroute = {0};
            // Reads the user-data JSON that the native side stored in the trip file into str_data,
            // and the driven distance into totalroute[0].
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), str_data, totalroute);

            Gson gson = new Gson();

            String json_user_data = str_data.toString().trim();
            JsonReader reader = new JsonReader(new StringReader(json_user_data));
            // Lenient parsing accepts JSON that is not strictly well-formed, as the native side
            // returns it.
            reader.setLenient(true);

            user_data = gson.fromJson(reader, tripUserData.class);

            // Real trip time is now minus the stored start time, truncated to whole seconds; for
            // example 754,300 ms gives 754 s.
            long lTotalTime = System.currentTimeMillis() - user_data.getM_lStartTime();
            int totalsec = (int) TimeUnit.MILLISECONDS.toSeconds(lTotalTime);

            // The record gets the native driven distance, the measured time, the goal time and the
            // start flag and destination coordinates from AMapPositionManager.
            user_data.setM_nRealTotalDist(totalroute[0]);
            user_data.setM_nRealTotalTime(totalsec);
            user_data.setM_lGoalTime(System.currentTimeMillis());
            user_data.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
            user_data.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
            user_data.setM_fDestLonX(AMapPositionManager.getDestLongX());
            user_data.setM_fDestLatY(AMapPositionManager.getDestLatY());
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            user_data.setM_strDate(simpleDate.format(new Date()));

            Calendar calendar = Calendar.getInstance();
            // A US English 12-hour format with am/pm lowered, so "09:05 PM" becomes "09:05 pm".
            // updateTotalRemainTime formats arrival time the same way.
            SimpleDateFormat simpleTime = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            user_data.setM_strGoalTime(simpleTime.format(calendar.getTime()).replace("AM", "am").replace("PM", "pm"));

            // Both line and label colours use an opaque yellow-green first entry and opaque black
            // second entry. They are handed to the native trip-line drawing.
            int[] lineColor = new int[2];
            int[] lineLabelColor = new int[2];
            lineColor[0] = Color.argb(255, 186, 240, 0);
            lineColor[1] = Color.argb(255, 0, 0, 0);
            lineLabelColor[0] = Color.argb(255, 186, 240, 0);
            lineLabelColor[1] = Color.argb(255, 0, 0, 0);
            NativeNavi.nativeMapSetTriplineColor(lineColor, lineLabelColor);
            json_user_data = gson.toJson(user_data);

            // The same trip file is reopened under a temporary handle only to store the updated
            // JSON, and is closed again. m_TripHandle stays -1.
            long tripHande = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
            NativeNavi.nativeSaveTripSessionUserData(tripHande, json_user_data);
            NativeNavi.nativeCloseTripSession(tripHande);
        }
        // The stored speed is reset, and any open popup menu is closed, since its items no longer
        // apply without a route.
        m_gApp.m_nCurrentSpeed = 0;
        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }
    }

    private TextView m_txtAvgSpeedTitle;
    private TextView m_OpenStreetPart1, m_OpenStreetPart3;
    private TextView m_OpenStreetLinkTxt;
    private LinearLayout m_SKMapLayout;

    private RelativeLayout m_layoutFirstTbt;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_layoutAndo;

    /**
     * Registered in onCreate for the four MENU_* actions and unregistered in CloseNavi. onReceive
     * reads the action and takes no further step.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

        }
    };

    /**
     * Highlights exactly one of the three speed buttons for 70, 120 or 200. Any other value leaves
     * all backgrounds as they were. The popup items must already exist.
     */
    private void updateSimulSpeedButton(int nSpeed) {
        switch (nSpeed) {
            case 70: {
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
            }
            break;
            case 120: {
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
            }
            break;
            case 200: {
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Written by updateCurTbtCrossName and read by the rotation runnable and animateUpDownIn, both
     * on the main looper.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    /**
     * Slides the zoom controls in (right_in) or out (right_out). Showing makes them visible as the
     * animation starts, and hiding makes them invisible only when it ends, so they stay visible
     * while sliding away.
     */
    private void Animation_ZoomInOut(boolean bShow) {
        Animation animation;
        if (bShow) {
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.right_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.right_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        // Resetting and clearing any running animation before starting lets a new show or hide
        // interrupt one that is still running.
        animation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(animation);
    }

    /**
     * Same in/out pattern as Animation_ZoomInOut, applied to the direction text with top_in and
     * top_out.
     */
    private void Animation_DirectName(boolean bShow) {
        Animation animation;
        if (bShow) {
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.top_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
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
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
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


        animation.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(animation);
    }
    /**
     * Coming back to the foreground delays auto-scale and re-syncs icons and overlays with the
     * current simulation, GPS and map-move state.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
    }

    /**
     * Syncs the two bottom buttons with the simulation state: close and simulation icons while
     * simulating, menu and search icons otherwise. Also called from onResume and
     * onConfigurationChanged.
     */
    @Override
    public void updateUIStatus(){
        if(m_gApp.IsSimulateMode() == true){
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }else{
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }

        if(m_gApp.IsSimulateMode() == true){
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }else{
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }


        // With a GPS fix outside map-move mode, the zoom controls are hidden at once and the
        // auto-hide timer is cancelled.
        if(AMapPositionManager.isVaildGPS() && m_bMapMoveMode == false){
            if(m_layoutZoomInOut.getVisibility() == View.VISIBLE){
                Animation_ZoomInOut(false);
            }
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
        // The map attribution layout is visible only when m_nLabTest is 2.
        if(ANaviApplication.getAppSettingInfo().m_nLabTest == 2){
            m_SKMapLayout.setVisibility(View.VISIBLE);
        }else{
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }
        ((AMapMainActivity)getActivity()).DrawStartNGoalFlag();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The zoom timer is cleared before super.onDestroy. CloseNavi then unregisters the receiver,
     * stops the name thread and cancels the notification.
     */
    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        CloseNavi();
    }

    /**
     * Handles results for request codes 1 and 4. Result 402 asks to cancel the route, 403 toggles
     * simulation, 404 stops simulation and 400 reroutes. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4 || requestCode == 1) {
            switch (resultCode) {
                // Shows the same cancel confirmation as the route popup, and confirming runs
                // updateRouteCancel(true).
                case 402: {
                    SweetAlertDialog m_SweetAlert = new SweetAlertDialog(getActivity(), 3)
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
                    m_SweetAlert.show();
                }
                break;
                // Toggles simulation only while a route exists. A new simulation starts at speed
                // 120, and the map recentres only in map-move mode.
                case 403: {
                    if (NativeNavi.nativeIsRoute() == true) {
                        if (m_gApp.IsSimulateMode() == true) {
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
                }
                break;
                // Leaves simulation for real guidance and closes the popup if one is showing.
                case 404: {
                    if (m_gApp.IsSimulateMode() == true) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }else{
                            break;
                        }
                    }
                }
                break;
                // Reroutes when a route exists. The toast shows only when no popup was open; with
                // a popup, the method dismisses it and returns before the toast.
                case 400: {
                    if (NativeNavi.nativeIsRoute() == true) {
                        ((AMapMainActivity) getActivity()).ManualReRoute();
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return;
                        }
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the main turn panel with a 1000 ms top_in slide. If asked, the next-turn panel follows
     * once the slide ends.
     */
    private void animateMainTbtLayoutEnable(View view, boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The next panel is hidden and the finished flag cleared at the start, so
                // updateCurTbt cannot show the next panel during the slide.
                m_bMainTbtLayoutFinishedAnimation = false;
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next panel slides in only after the main panel has finished, and the
                // finished flag is then set for updateCurTbt.
                if (bViewNextTbtLayout) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }
                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation is attached to the view and started explicitly. view.animate() only
        // creates a property animator and starts nothing on its own.
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * The view becomes invisible at once while a 1000 ms top_out slide plays. At the end the
     * activity refreshes its fragment and the finished flag is cleared.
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
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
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
     * Makes the view visible and plays a 1000 ms sub_updown_in slide, with no end handler.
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
     * Hides the view behind a 1000 ms sub_updown_out slide. With bRouteCancel true, the main
     * panel's slide-out is chained after it, as updateRouteCancel and enableTBT use.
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

    /**
     * 1000 ms fade-in and fade-out helpers following the same visibility-first pattern.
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
     * A 300 ms up_down_in slide that also switches the direction text between the two names when
     * it starts, like the rotation runnable.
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
     * Hides the view behind a 1000 ms up_down_out slide, with empty callbacks.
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
     * Rotation re-syncs the UI and then sets the map centre and scale bar for the new orientation.
     * Nothing is moved while a POI position is being viewed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        if (m_gApp.m_bViewPoiPosition) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                // During a route, portrait uses a horizontal centre of 0.5 and landscape 0.725;
                // without a route the centre is left as it was.
                if (NativeNavi.nativeIsRoute() == true) {
                    m_gApp.m_fScreenX = 0.5f;

                }
                m_bPortrait = true;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.100f);

            }
            break;
            case Configuration.ORIENTATION_LANDSCAPE: {
                // The landscape scale-bar position here (0.550, 0.175) differs from the one
                // onCreateView sets for landscape (0.025, 0.175).
                if (NativeNavi.nativeIsRoute() == true) {
                    m_gApp.m_fScreenX = 0.725f;

                }
                m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.550f, 0.175f);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Back during simulation ends the simulation and opens the plain route summary with request
     * code 5, with no EV variant. Back during real guidance asks for confirmation before
     * cancelling. Otherwise it does nothing.
     */
    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode() == true) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
            m_gApp.m_bNewRouteSummary = false;
            Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intent, 5);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else if (NativeNavi.nativeIsRoute() == true) {
            SweetAlertDialog m_SweetAlert = new SweetAlertDialog(getActivity(), 3)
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
            m_SweetAlert.show();
        }
    }

    /**
     * Enabling shows the main panel only if it is not already shown. Disabling slides out the next
     * panel, and the chained cancel flag then slides out the main panel.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
        if (bEnable) {
            if (!m_layoutAndo.isShown()) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
            }
        } else {
            if (m_layoutAndo.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    /**
     * The flag is stored at once, but the UI changes are posted to the UI thread from a
     * short-lived worker thread, so they land after this method returns. Without the
     * current-position button (view not built yet) only the flag is stored.
     */
    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode) {
        m_bMapMoveMode = bIsMapMoveMode;
        if (m_CurPos == null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Entering map-move mode clears the address, shows and enables the
                        // current-position button, and restarts the zoom auto-hide timer.
                        if (bIsMapMoveMode) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                            // Outside two-touch mode the map centre is animated to the horizontal
                            // middle through the shared view-mode animation.
                            if (m_gApp.m_bTwoTouchMode == false) {
                                if ((AMapMainActivity) getActivity() != null) {
                                    m_gApp.m_fScreenX = 0.5f;
                                    viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                    mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, viewModeAni);
                                    ((AMapMainActivity) getActivity()).movePostion(viewModeAni);

                                }

                            }
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        } else {
                            if (m_CurPos == null) {
                                return;
                            }
                            // Leaving map-move mode hides the button but keeps it enabled, and
                            // resets the horizontal centre to 0.5.
                            if (m_CurPos.getVisibility() == View.VISIBLE) {
                                m_CurPos.setVisibility(View.INVISIBLE);
                            }
                            m_CurPos.setEnabled(true);
                            m_gApp.m_fScreenX = 0.5f;
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Marks the EV popup closed and restarts the 5 s auto-hide, which mZoomInOutView skips while
     * the popup is open.
     */
    @Override
    public void closeEvPopup() {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch) {

    }

    /**
     * Ignores links without a voice node or waypoint data, and otherwise passes the two names to
     * updateCurTbtCrossName.
     */
    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        if (sLink == null || sLink.voiceNode == null || sLink.wpGP == null) {
            return;
        }

        if (sLink == null || sLink.voiceNode == null) {
            return;
        }

        updateCurTbtCrossName(strDirName, strTurnName);
    }

    /**
     * Mode 1 shows a fixed north image. Mode 0 uses bird-view compass images by angle. Any other
     * mode uses heading compass images by angle. Angles outside 0..364 leave the image unchanged.
     */
    @Override
    public void updateCompass(int nAngle) {
        if (m_gApp == null) return;
        // 1: north up, 0: bird view
        if (m_gApp.m_nCurMapMode == 1) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        } else if (m_gApp.m_nCurMapMode == 0) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }
            if (nAngle < 365 && nAngle >= 0) {
                if (m_MapModeBtn != null) {
                    m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
                }
            }
        } else {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if (nAngle < 365 && nAngle >= 0) {
                if (m_MapModeBtn != null) {
                    m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
                }
            }
        }
    }

    /**
     * Formats the next-turn distance in metric into the second turn view. The parameters shadow
     * the fields of the same names.
     */
    private void updateDistManual(int m_nDistTemp, int m_nCurTurnDistTemp) {
        int nDist = m_nDistTemp;
        boolean bFix = ANaviApplication.getAppSettingInfo().m_bFixRemainDist;
        // Unless the remaining distance is fixed in settings, the distance to the current turn is
        // added. For example, 800 + 434 = 1234 m shows as "1.2 km".
        if (bFix == false) {
            nDist = m_nDistTemp + m_nCurTurnDistTemp;
        }

        if (nDist >= 1000) {
            float disResult = (float) nDist / 1000.0f;
            if (disResult >= 100.0f) {
                String strDis = null;
                strDis = String.format("%d km", (int) disResult);
                m_SecondTbtDist.setText(strDis);
            } else if (disResult >= 10.0f) {
                m_SecondTbtDist.setText(String.format("%.1f km", disResult));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", disResult));
            }
        } else {
            if (nDist <= 0) {
                nDist = 0;
            }
            // Below 1000 m, values from 10 m up are cut down to whole tens, so 157 shows "150 m".
            // Negative values show "0 m".
            if (nDist >= 10) {
                int realDist = nDist;
                m_SecondTbtDist.setText(String.format("%d m", realDist - realDist % 10));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }


    /**
     * Caches both distances for updateDistManual, sets the next-turn icon and writes the distance
     * in the chosen unit with a trailing space.
     */
    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
        this.m_nDistTemp = nNextDist;
        this.m_nCurTurnDistTemp = nCurTurnDist;
        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nAngleIndex));
        int nDist = nNextDist;

        boolean bFix = ANaviApplication.getAppSettingInfo().m_bFixRemainDist;
        if (bFix == false) {
            nDist = nNextDist + nCurTurnDist;
        }

        // Unit 0 is metric: 1000 m and up shows kilometres with one decimal (or whole from 100
        // km), and smaller values are cut to whole tens of metres.
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float disResult = (float) nDist / 1000.0f;
                if (disResult >= 100.0f) {
                    String strDis = null;
                    strDis = String.format("%d km ", (int) disResult);
                    m_SecondTbtDist.setText(strDis);
                } else if (disResult >= 10.0f) {
                    m_SecondTbtDist.setText(String.format("%.1f km ", disResult));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f km ", disResult));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    int realDist = nDist;
                    m_SecondTbtDist.setText(String.format("%d m ", realDist - realDist % 10));
                } else {
                    m_SecondTbtDist.setText(String.format("%d m ", nDist));
                }
            }
        } else {
            // Other units switch to miles from 300 m. For example, 5000 m → 5.0 km × 0.6214 =
            // 3.107 → "3.11 mi", and 300 m → "0.19 mi".
            if (nDist >= 300) {
                float disResult = (float) nDist / 1000.0f;
                if (disResult >= 100.0f) {
                    String strDis = null;
                    strDis = String.format("%d mi ", (int) (disResult * 0.6214f));
                    m_SecondTbtDist.setText(strDis);
                } else if (disResult >= 10.0f) {
                    m_SecondTbtDist.setText(String.format("%.1f mi ", disResult * 0.6214f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f mi ", disResult * 0.6214f));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                // Below 300 m, feet are shown from the value cut to tens: 157 m → 150 × 3.28084 =
                // 492.1 → "492 ft".
                if (nDist >= 10) {
                    int realDist = nDist;
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) ((realDist - realDist % 10) * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) ((nDist) * 3.28084f)));
                }
            }
        }
    }

    /**
     * Sets the current-turn icon, decides whether the next-turn panel should be visible, and
     * writes the turn distance with the same unit rules as updateNextTbt.
     */
    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nAngle));
        // Turn type 50 hides the next-turn panel whatever the distance.
        if (nTbtType == 50) {
            if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
            // The next panel appears only when the turn is under 2100 m, the main panel is shown
            // and its show animation has finished.
            if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                animateSubupdownIn(m_layoutNextTbt);
                m_layoutNextTbt.setVisibility(View.VISIBLE);
            }
            // The panel is removed only above 2100 m, so exactly 2100 m leaves it as it is.
            if (m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        }
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float disResult = nDist / 1000.0f;
                if (disResult >= 100.0f) {
                    int nDis = (int) disResult;
                    String strDis = null;
                    strDis = String.format("%d km", nDis);
                    m_FirstTbtDist.setText(strDis);
                } else if (disResult >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f km", disResult));
                } else {
                    m_FirstTbtDist.setText(String.format("%.1f km", disResult));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    int realDist = nDist;
                    m_FirstTbtDist.setText(String.format("%d m", realDist - realDist % 10));
                } else {
                    m_FirstTbtDist.setText(String.format("%d m", nDist));
                }
            }
        } else {
            if (nDist >= 300) {
                float disResult = nDist / 1000.0f;
                if (disResult >= 100.0f) {
                    String strDis = null;
                    strDis = String.format("%d mi", (int) (disResult * 0.6214f));
                    m_FirstTbtDist.setText(strDis);
                } else if (disResult >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f mi", disResult * 0.6214f));
                } else {
                    m_FirstTbtDist.setText(String.format("%.2f mi", disResult * 0.6214f));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    int realDist = nDist;
                    m_FirstTbtDist.setText(String.format("%d ft", (int) ((realDist - realDist % 10) * 3.28084f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) ((nDist) * 3.28084f)));
                }
            }
        }
    }

    private volatile String m_arrTmapDirDirName[] = new String[4];


    /**
     * Splits the turn text on '|': the first part becomes the direction name and, without a second
     * part, the turn name too. The second part, if present, becomes the turn name. For example,
     * "A|B" gives A and B, and "A" gives A and A.
     */
    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
        if (strTurnName == null) {
            return;
        }
        int nLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;


        // A text made only of '|' characters splits into an empty array, which takes the else
        // branch; even an empty string gives one element.
        String[] str_arr = strTurnName.split("[|]");
        if (str_arr.length > 0) {
            m_strDirName = "";
            m_strTurnName = "";
            for (int i = 0; i < str_arr.length; i++) {
                if (i == 0) {
                    m_strDirName = str_arr[0];
                    m_strTurnName = str_arr[0];

                } else if (i == 1) {
                    m_strTurnName = str_arr[1];
                }
            }

            // The text view is filled directly only when it is empty. Otherwise the new names
            // appear at the next rotation.
            if (m_DirectionTxt.getText().length() < 1) {
                m_DirectionTxt.setText(strTurnName);
            }
            // Posted without clearing first, so two runs can be pending. The first to fire removes
            // the other before re-posting.
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        } else {
            m_strDirName = "";
            m_strTurnName = "";
            m_DirectionTxt.setText(strTurnName);
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        }
    }

    private String m_strFPS = "60";

    @Override
    public void updateFPSText(String fps) {
        m_strFPS = fps;
    }

    /**
     * Shows the speed string as given. updateSpeedWarning later parses this text as an integer.
     */
    @Override
    public void updateCurSpeed(String strCurSpeed) {
        if (strCurSpeed == null || m_CurSpeed == null) {
            return;
        }
        String strSpeed = strCurSpeed;
        m_CurSpeed.setText(strSpeed);


    }


    /**
     * In map-move mode the address is blanked instead of updated. Names of one character or less
     * are ignored, as are updates while the fragment is not visible.
     */
    @Override
    public void updateCurDongName(String strStreetName, String strSpecialPoiName) {

        if (m_bMapMoveMode == true) {
            if (m_AddressTxt != null) {
                m_AddressTxt.setText("");
            }
            return;
        }
        if (strStreetName == null || strStreetName.isEmpty() || strStreetName.length() <= 1 || isVisible() == false ||
                m_gApp == null) {
            return;
        }

        // HTML tags are stripped before display, and the same text, with a fixed suffix, updates
        // the ongoing notification.
        String strAddr = m_gApp.RemoveHTMLTag(strStreetName);

        if (m_AddressTxt != null) {
            m_AddressTxt.setText(strAddr);
        }

        m_gApp.getNotiHandler().FatosNotiTextUpdate(strAddr + " 주행 중");

    }

    /**
     * Returns whatever the address view shows, which is empty while in map-move mode.
     */
    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }


    /**
     * Redraws time and distance from cached values, as the first-turn panel toggle does.
     */
    private void updateTimeNDistManual(int nTotalDist, int nSecTime) {
        m_ReminTime.setText(updateTotalRemainTime(nSecTime));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    /**
     * Last values from updateTimeNDist, kept for the arrival-time toggle.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        this.m_nSecTimeTemp = nTotalSec;
        this.m_nTotalDistTemp = nTotalDist;

        m_ReminTime.setText(updateTotalRemainTime(nTotalSec));
        m_ReminDist.setText(updateTotalRemainDist(nTotalDist));
    }

    @Override
    public void updatePickerInfo(String strInfo, int worldX, int worldY) {
    }

    private double m_fCurDestLatY = -180.0;
    private double m_fCurDestLonX = -180.0;

    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist) {
        // While the destination is unchanged, the stored total only ever grows. A later, smaller
        // nTotalDist for the same goal cannot pull the bar back. The -180.0 start values can never
        // match a real latitude, so the first call always takes the reset branch.
        if ((m_fCurDestLatY == AMapPositionManager.getDestLatY() && m_fCurDestLonX == AMapPositionManager.getDestLongX())) {
            if (m_gApp.m_nTotalRouteDist < nTotalDist) {
                m_gApp.m_nTotalRouteDist = nTotalDist;
            }
        } else {
            m_gApp.m_nTotalRouteDist = nTotalDist;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }
        // Progress is the percentage driven. Zero total or zero remaining leaves it at 0. For
        // example, total 50,000 m and remaining 12,500 m give 100 − 1,250,000 / 50,000 = 75.
        int dist = 0;
        if (m_gApp.m_nTotalRouteDist != 0 && nRemainDist != 0) {
            // At 10,000,000 m or more, both distances are scaled down to kilometres first so that
            // nRemainDist * 100 stays within int range. 21,474,837 * 100 would already pass
            // Integer.MAX_VALUE, while 10,000,000 * 100 = 1,000,000,000 still fits.
            if (nRemainDist >= 10000000) {
                // Large-distance example: total 20,000,000 and remaining 12,000,000 become 20,000
                // and 12,000, and 100 − 1,200,000 / 20,000 = 40.
                int total = m_gApp.m_nTotalRouteDist / 1000;
                dist = nRemainDist / 1000;
                dist = 100 - (dist * 100 / total);
            } else {
                dist = 100 - (nRemainDist * 100 / m_gApp.m_nTotalRouteDist);
            }
        }

        // Once a non-simulated drive has covered more than 1000 m of the stored total, the trip is
        // marked for saving, which updateRouteCancel needs. For example, total 8,000 and remaining
        // 6,900 give 1,100 m driven, so the flag is set.
        if (m_gApp.m_bSaveTripInfoProgress == false && (m_gApp.IsSimulateMode() == false && m_gApp.m_nTotalRouteDist - nRemainDist > 1000)) {
            m_gApp.m_bSaveTripInfoProgress = true;
        }

        m_RouteProgressBar.setProgress(dist);
        m_RouteProgressBar.setProgressTextSize(0);
    }

    /**
     * Formats the remaining route distance with the same unit rules as the turn distances. Metric
     * below 10 m and feet below 10 m are shown unrounded.
     */
    @Override
    public String updateTotalRemainDist(int nTotalDist) {
        String strDist;
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nTotalDist >= 1000) {
                float disResult = nTotalDist / 1000.0f;
                if (disResult >= 100.0f) {
                    strDist = String.format("%d km", (int) disResult);
                } else if (disResult >= 10.0f) {
                    strDist = String.format("%.1f km", disResult);
                } else {
                    strDist = String.format("%.1f km", disResult);
                }
            } else {
                if (nTotalDist <= 0) {
                    nTotalDist = 0;
                }
                if (nTotalDist >= 10) {
                    strDist = String.format("%d m", nTotalDist - nTotalDist % 10);
                } else {
                    strDist = String.format("%d m", nTotalDist);
                }
            }
        } else {
            if (nTotalDist >= 300) {
                float disResult = nTotalDist / 1000.0f;
                if (disResult >= 100.0f) {
                    strDist = String.format("%d mi", (int) (disResult * 0.6214f));
                } else if (disResult >= 10.0f) {
                    strDist = String.format("%.1f mi", disResult * 0.6214f);
                } else {
                    strDist = String.format("%.2f mi", disResult * 0.6214f);
                }
            } else {
                if (nTotalDist <= 0) {
                    nTotalDist = 0;
                }
                if (nTotalDist >= 10) {
                    strDist = String.format("%d ft", (int) ((nTotalDist - nTotalDist % 10) * 3.28084f));
                } else {
                    strDist = String.format("%d ft", (int) (nTotalDist * 3.28084f));
                }
            }
        }
        return strDist;
    }

    /**
     * Values under 60 s are raised to 60, so the display never reads zero minutes.
     */
    @Override
    public String updateTotalRemainTime(int nRemainSec) {
        Calendar calendar = Calendar.getInstance();
        // shown with a minimum of one minute
        if (nRemainSec < 60) {
            nRemainSec = 60;
        }
        String strTime;
        // Arrival mode adds the seconds to the current time, for example 1500 s ahead of 2:50 pm
        // gives "03:15 pm".
        if (ANaviApplication.getAppSettingInfo().m_bArriveTime) {
            Calendar arriveTime = (Calendar) calendar.clone();
            arriveTime.add(Calendar.SECOND, nRemainSec);
            SimpleDateFormat simpleTime = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            strTime = simpleTime.format(arriveTime.getTime()).replace("AM", "am").replace("PM", "pm");
        } else {
            // Time-left mode: 45 min gives "45min", 5 min "05min", 120 min "02hour" and 125 min
            // "02h 05m".
            int nMin = nRemainSec / 60;
            if (nMin < 60) {
                strTime = String.format("%02dmin", nMin);
            } else {
                int nHour = nMin / 60;
                int nRemainMin = nMin % 60;
                if (nRemainMin == 0) {
                    strTime = String.format("%02dhour", nHour);
                } else {
                    strTime = String.format("%02dh %02dm", nHour, nRemainMin);
                }
            }
        }
        return strTime;
    }

    public synchronized void startLocationNameUpdateThread() {
        // Creates the search helper and starts the name thread, once per fragment. The method is
        // synchronized with endLocationNameUpdateThread on this fragment.
        if (m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
        // Thread.start may be called once per Thread object, so the NEW-state check keeps a second
        // call from throwing IllegalThreadStateException.
        if (mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW) {
            mLocationNameUpdateThread.start();
        }
    }

    /**
     * The queue is closed only once the thread's run has set its running flag. Closing the queue
     * makes the run loop exit after its current wait.
     */
    public synchronized void endLocationNameUpdateThread() {
        if (mLocationNameUpdateThread.isRunning()) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
        boolean retry = true;
        // join is retried until it returns normally; any exception it throws just repeats the
        // wait.
        while (retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception e) {
            }
        }
        // The field is cleared inside a lock on the nested class object, and CloseNavi then
        // continues with the notification.
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Teardown called from onDestroy: unregisters the receiver, clears both handlers, stops and
     * joins the name thread, and cancels the notification.
     */
    private void CloseNavi() {

        getActivity().unregisterReceiver(quickMenuFinishReceiver);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        stopLocationNameUpdateThread();
        m_gApp.getNotiHandler().FatosNotiCancel();
    }

    /**
     * Stores the current destination as a recent-route entry: coordinates as decimal strings plus
     * name, address, business categories and phone from AMapPositionManager.
     */
    private void SaveLastRouteData() {
        poiDataItemDetailList item = new poiDataItemDetailList();
        double fLatY = AMapPositionManager.getDestLatY();
        String lon1Str = "" + AMapPositionManager.getDestLongX();
        String lat1Str = "" + fLatY;
        item.setPlusCount();

        item.setCoordX(lon1Str);
        item.setCoordY(lat1Str);
        item.setGoalPosName(AMapPositionManager.getGoalName());
        item.setAddrName(AMapPositionManager.getGoalAddrName());
        item.setLowerBizName(AMapPositionManager.getLowerBizName());
        item.setUpperBizName(AMapPositionManager.getUpperBizName());
        item.setTelNo(AMapPositionManager.getTelNo());
        m_gApp.saveLastRouteInfo(getContext(), item);
    }

    /**
     * Shows or hides the camera-warning block. Speeds convert to miles per hour when the speed
     * unit is 1, for example 100 × 0.6214 → 62.
     */
    public void updateSDIService(boolean bShow, int nType, int nSpeed, int nDist, int nSectionDist, int nAvgSpeed, int nSecTime, String strHeight, String strWeight) {
        if (ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1) {
            nSpeed = (int) (nSpeed * 0.6214f);
        }
        // With bShow false the three outer containers are hidden, and the inner views keep their
        // last state.
        if (bShow == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
            return;
        }

        m_andolayout.setVisibility(View.VISIBLE);
        m_andoDist.setVisibility(View.VISIBLE);
        // Types 13 and 9 have their own distance-badge backgrounds, and every other type uses the
        // rounded one.
        if (nType == 13) {
            m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
        } else if (nType == 9) {
            m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
        } else {
            m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
        }

        // nType indexes both SDI_ATTR_LIST and SDI_IMG_LIST. Attribute 1 and 2 are point
        // cameras with the limit in one of two slots, 3 is a section camera with average speed and
        // time, 4 shows the icon with distance only, and 5 shows only the icon.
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
                updateSpeedWarning(nSpeed, nDist);
            }
            break;
            case 2: {
                m_andocameraspeed1.setVisibility(View.INVISIBLE);
                m_andocameraspeed2.setVisibility(View.VISIBLE);
                m_gugan_end.setVisibility(View.INVISIBLE);
                m_CameraSpeed2.setText(String.valueOf(nSpeed));
                m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                m_imgCamera.setVisibility(View.VISIBLE);
                m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                m_imgGuganCamera.setVisibility(View.INVISIBLE);
                updateSpeedWarning(nSpeed, nDist);
            }
            break;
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
                int nMin;
                int nSec;
                // The section time is shown as minutes:seconds within the hour. 125 gives "2:05"
                // and 3725 also gives "2:05". A negative value keeps the minus on the minutes, so
                // -125 gives "-2:05".
                if (nSecTime < 0) {
                    nMin = nSecTime % 3600 / 60;
                    nSec = nSecTime % 60 * -1;
                } else {
                    nMin = nSecTime % 3600 / 60;
                    nSec = nSecTime % 60;
                }
                m_txtRemainTime.setText(String.format("%d:%02d", nMin, nSec));
                updateSpeedWarning(nSpeed, nDist);
            }
            break;
            case 4: {
                m_andocameraspeed1.setVisibility(View.INVISIBLE);
                m_andocameraspeed2.setVisibility(View.INVISIBLE);
                m_gugan_end.setVisibility(View.INVISIBLE);
                m_imgCamera.setVisibility(View.VISIBLE);
                m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                m_imgGuganCamera.setVisibility(View.INVISIBLE);
                m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
            }
            break;
            case 5: {
                m_andocameraspeed1.setVisibility(View.INVISIBLE);
                m_andocameraspeed2.setVisibility(View.INVISIBLE);
                m_gugan_end.setVisibility(View.INVISIBLE);
                m_imgCamera.setVisibility(View.VISIBLE);
                m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                m_imgGuganCamera.setVisibility(View.INVISIBLE);
                m_andoDist.setVisibility(View.INVISIBLE);
                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
            }
            break;
            default:
                break;
        }
    }

    // blinks the speed warning while over the limit near the camera
    private void updateSpeedWarning(int nSdiSpeedLimit, int nSdiDist) {
        // Compares the number currently shown in the speed view with the limit. Each call while
        // over the limit, outside simulation and within 600 m flips visibility, so repeated
        // updates make it blink.
        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nSdiSpeedLimit && m_gApp.IsSimulateMode() == false && nSdiDist < 600) {
            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
            } else {
                m_andoSpeedWarning.setVisibility(View.VISIBLE);
            }
        } else {
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same unit rules as the other distance formatters, except metres are written without a space,
     * for example "150m".
     */
    public String getAndoDist(int nDist) {
        String strDist;
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float disResult = nDist / 1000.0f;
                if (disResult >= 100.0f) {
                    strDist = String.format("%d km", (int) disResult);
                } else if (disResult >= 10.0f) {
                    strDist = String.format("%.1f km", disResult);
                } else {
                    strDist = String.format("%.1f km", disResult);
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    strDist = String.format("%dm", nDist - nDist % 10);
                } else {
                    strDist = String.format("%dm", nDist);
                }
            }
        } else {
            if (nDist >= 300) {
                float disResult = nDist / 1000.0f;
                if (disResult >= 100.0f) {
                    strDist = String.format("%d mi", (int) (disResult * 0.6214f));
                } else if (disResult >= 10.0f) {
                    strDist = String.format("%.1f mi", disResult * 0.6214f);
                } else {
                    strDist = String.format("%.2f mi", disResult * 0.6214f);
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    strDist = String.format("%d ft", (int) ((nDist - nDist % 10) * 3.28084f));
                } else {
                    strDist = String.format("%d ft", (int) (nDist * 3.28084f));
                }
            }
        }
        return strDist;
    }

    @Override
    public void onProgressChange(int current, int max) {
    }

    /**
     * Worker thread that serialises position-to-address lookups through a queue. The UI side
     * pushes "xy,lat,lon" entries, the thread answers with "dong,address" entries, and it hands
     * those back to the UI.
     */
    class LocationNameUpdateThread extends Thread {
        private boolean mIsRun = false;
        /**
         * Holds both request and result messages. Closing it from closeThread ends the run loop.
         */
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<>(-1);
        /**
         * Position of the last address lookup. Both stay 0 until the first "xy" entry is handled.
         */
        private double fLatY = 0.0f;
        private double longitude = 0.0f;

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        private double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }

        /**
         * Great-circle distance in metres by the spherical law of cosines. The arc in degrees × 60
         * × 1.1515 gives statute miles, then × 1.609344 km and × 1000 m. For example, 0.01° of
         * latitude → 0.6909 mi → 1111.9 m.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {
            double theta, dist;
            theta = lon1 - lon2;
            dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;    // 단위 mile 에서 km 변환.
            dist = dist * 1000.0;      // 단위  km 에서 m 로 변환
            return dist;
        }

        /**
         * Runs on a queue timeout. It posts to the UI thread a check of the current position
         * against the last looked-up one, with the thread's stored coordinates copied into the
         * runnable.
         */
        private void calcDistUpdate() {
            class ParamRunable implements Runnable {
                public double latitude = 0.0f;
                public double longitude = 0.0f;

                @Override
                public void run() {
                    // If either stored coordinate is exactly 0, no lookup has been made yet, so
                    // the current position is queued at once.
                    if (latitude == 0.0f || longitude == 0.0f) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String updateStr = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(updateStr, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    } else {
                        double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                        // Afterwards a new lookup is queued only when the position has moved more
                        // than 1000 m from the last one.
                        if (dist > 1000) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String updateStr = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(updateStr, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                }
            }
            ParamRunable updateParam = new ParamRunable();
            updateParam.latitude = this.fLatY;
            updateParam.longitude = this.longitude;
            getActivity().runOnUiThread(updateParam);
        }

        /**
         * Posts the address to the UI thread, where it replaces the shown text only if it is
         * non-empty and differs from what is displayed.
         */
        private void updateDongName(String strDongName) {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                @Override
                public void run() {
                    String strPrevDongName = m_AddressTxt.getText().toString();
                    if (mStrDongName != null && strPrevDongName != null && !mStrDongName.isEmpty() && !mStrDongName.equals("")) {
                        if (strPrevDongName.equals(mStrDongName) == false) {
                            updateCurDongName(mStrDongName, "");
                        }
                    }
                }
            }
            ParamRunable updateParam = new ParamRunable();
            updateParam.mStrDongName = strDongName;
            getActivity().runOnUiThread(updateParam);
        }

        @Override
        public void run() {
            this.mIsRun = true;
            do {
                try {
                    // Waits up to 1000 ms for a message. A timeout triggers the distance check, so
                    // a position check runs about once a second while the queue is idle.
                    String retStr = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if (retStr == null) {
                        calcDistUpdate();
                    } else {
                        // Coordinates come from Double toString and contain no comma, so "xy"
                        // entries split cleanly. "dong" entries keep everything after the first
                        // comma, so addresses with commas stay whole.
                        String[] updateStr = retStr.split(",");
                        if (updateStr[0].equals("xy") == true) {
                            fLatY = Double.parseDouble(updateStr[1]);
                            longitude = Double.parseDouble(updateStr[2]);


                            // The lookup runs on this worker thread, and a non-empty result is
                            // queued back as a "dong" entry for the next pass.
                            String strDong = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
                            if (strDong != null && (strDong.isEmpty() == false || strDong.length() != 0)) {
                                String strDongName = "dong," + strDong;
                                mUpdateList.push_back(strDongName, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if (updateStr[0].equals("dong") == true) {
                            updateDongName(retStr.substring(retStr.indexOf(',') + 1));
                        }
                    }
                } catch (InterruptedException e) {

                }
            } while (mUpdateList.isExit() == false);
            // Cleared when the loop ends, so a later endLocationNameUpdateThread call skips
            // closing the queue.
            this.mIsRun = false;
        }
    }

}
