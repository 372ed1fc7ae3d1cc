/*
 * Drives the on-map driving overlay of the navigation screen: current speed, an address line that
 * alternates with remaining distance and arrival time, the compass and map-mode button, zoom
 * buttons that repeat while held, and safety-camera (SDI) panels with an over-speed blink.
 * onCreateView binds every view, starts a worker thread that turns positions into place names, and
 * starts two timers on Handlers. The main activity pushes data in through the
 * OnMainActivityListener methods. The worker and the UI thread exchange "xy,lat,lon" and
 * "dong,text" strings through one ThreadSafeList. onDestroy tears all of this down through
 * CloseNavi.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.garvoza.R;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.tts.ThreadSafeList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton fragment. Its view fields are filled in onCreateView, so listener calls
 * that touch views expect that method to have run first.
 */
public class AMapAndoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapAndoFragment";
    /**
     * volatile makes the fully constructed fragment visible to other threads once the
     * unsynchronised first check in getInstance sees a non-null value.
     */
    private static volatile AMapAndoFragment instance = null;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it stops two racing threads from each creating a fragment.
     */
    public static AMapAndoFragment getInstance() {
        if (instance == null) {
            synchronized (AMapAndoFragment.class) {
                if (instance == null) {
                    instance = new AMapAndoFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void updateActivityListener() {
        AMapMainActivity activity = (AMapMainActivity)getActivity();
        if (activity != null) {
            activity.setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ANaviApplication m_gApp;
    private ImageButton m_CurPos = null;
    private TextView m_txtAvgSpeedTitle;
    private TextView m_txtAvgSpeed, m_txtRemainTime;

    private ImageButton m_SearchBtn, m_ZoomIn, m_ZoomOut;
    private boolean m_InitMenu = false;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    /**
     * Delay in milliseconds before updateBottomToggleInfo runs again after it switches the bottom
     * line to the address, and its period when there is no route.
     */
    private static final long UPDATE_TIME_DIST_PERIOD = 5000;
    /**
     * Delay in milliseconds before updateBottomToggleInfo runs again after it switches the bottom
     * line to remaining distance and time.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10000;
    /**
     * true makes updateTotalRemainTime return the arrival clock time, and false makes it return
     * the remaining duration. Tapping the address text flips it.
     */
    private boolean m_bArriveTime = true;
    private LinearLayout m_layoutZoomInOut, m_gugan_end;
    private LinearLayout m_CommpassLayout;
    private ImageButton m_MapModeBtn;
    private TextView m_OpenStreetPart1, m_OpenStreetPart3;
    private TextView m_OpenStreetLinkTxt;
    private  LinearLayout m_bottomlayout;
    private ImageButton m_BottomMainMenu;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * carries only updateBottomToggleInfo.
     */
    private final Handler m_BottomToggleHandler = new Handler();
    /**
     * true means the bottom line belongs to the address, so updateTimeNDist returns without
     * writing. false lets it show distance and time.
     */
    private boolean m_bViewAddress = true;

    private TextView m_AddressTxt;
    private AMapSpeedTextView m_CurSpeed;

    /**
     * Carries only mZoomInOutView. Every reset below calls removeCallbacksAndMessages(null), which
     * also drops any other post on this handler.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by enableMapMoveMode and cleared on rotation. While true, place names are blanked and a
     * simulation toggle recenters the map.
     */
    private boolean m_bMapMoveMode = false;
    private FatosMapAnimation mMapAni = null;
    /**
     * One MapAnimation object that enableMapMoveMode reuses to describe the recenter target before
     * handing it to mMapAni and the activity.
     */
    private MapAnimation viewModeAni = new MapAnimation();

    private TextView m_DebugTxt;
    private LinearLayout m_SKMapLayout;

    LinearLayout m_andolayout;
    LinearLayout m_andoDist;

    LinearLayout m_andocameraspeed1;
    LinearLayout m_andocameraspeed2;
    ImageButton m_imgCamera, m_imgGuganCamera;
    TextView m_CameraSpeed1;
    TextView m_CameraSpeed2;
    TextView m_CameraDist;
    FrameLayout m_andoSpeedWarning;

    private boolean m_bPortrait = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDI widgets start hidden, and only updateSDIService makes them visible.
        View rootView = inflater.inflate(R.layout.amap_ando, container, false);
        m_andoSpeedWarning = rootView.findViewById(R.id.ando_speed_warning);
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        m_andolayout = (LinearLayout) rootView.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);

        m_andoDist = (LinearLayout) rootView.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);

        //사고다발
        m_imgCamera = (ImageButton) rootView.findViewById(R.id.img_camera);

        //구간카메라
        m_imgGuganCamera = (ImageButton) rootView.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = (LinearLayout) rootView.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout) rootView.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView) rootView.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView) rootView.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = (LinearLayout) rootView.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView) rootView.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = (TextView) rootView.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) rootView.findViewById(R.id.txt_gugan_camera_remaintime);

        //카메라 거리
        m_CameraDist = (TextView) rootView.findViewById(R.id.txt_camera_dist);

        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        // Assumes the application object is an ANaviApplication. Later handlers read map state
        // through m_gApp, so it must be set before any listener fires.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // Uses the static map handle, which must already exist when the view is created.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int orientation;
        // Orientation comes from the raw display size, not the configuration. For example, a 1080
        // x 2340 display counts as portrait.
        if (display.getWidth() > display.getHeight()) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        // The second argument is the vertical position of the scale bar: 0.2 in landscape here and
        // 0.1 in portrait. Later rotations go through onConfigurationChanged, which uses 0.175 for
        // landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.2f);
        } else {
        	m_bPortrait = true;
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
        }

        m_bottomlayout = (LinearLayout) rootView.findViewById(R.id.drive_bottom_layout);

        m_layoutZoomInOut = (LinearLayout) rootView.findViewById(R.id.layout_zoom);
        // The first run of mZoomInOutView is 7 s after creation. Touches on the root, zoom and
        // mode controls restart it at 5 s.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
        m_SearchBtn = (ImageButton) rootView.findViewById(R.id.btn_allsearch);
        // Opens quick search with request code 1, whose result reaches onActivityResult. The goal
        // field and tab/start-point flags are cleared first so the search screen opens empty.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMapPositionManager.setEmptyGoalEdit();
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                ((AMapMainActivity) getActivity()).removeRecentNFavorite();
                m_gApp.m_nSelectTab = -1;
                m_gApp.m_bStartPoiPosition = false;
                m_gApp.m_bStartSetMode = false;
                Intent homeIntent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                startActivityForResult(homeIntent, 1);
                ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // Swaps to the pressed images on down and back on up. Returning false lets the click
        // listener above still fire.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });
        // A touch anywhere on the overlay slides the zoom controls in if they are hidden, and
        // restarts the 5 s timer on each down and move.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        // removeCallbacksAndMessages(null) clears everything queued on the
                        // handler, so no second copy of mZoomInOutView stays pending when the new
                        // one is posted.
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                }
                return false;
            }
        });

        m_ZoomIn = (ImageButton) rootView.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float level = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int level1 = (int) Math.abs(level * 10.f);
                int level2 = (int) (1000 * level + 0.5) - 100;

                if (level1 > 15) {
                    level = (level1 / 10 - 1) + 0.5f;
                } else if (level2 < 100) {
                    level = 0.75f;
                } else if (level2 < 300) {
                    level = 0.1f;
                } else if (level2 < 700) {
                    level = 0.3f;
                } else if (level2 < 1500) {
                    level = 0.7f;
                }
                ((AMapMainActivity) getActivity()).onMapLevelInOut(level);
            }
        });

        // Single-step zoom in: the application turns the current view level into the next zoom-in
        // level, and the activity applies it.
        m_ZoomIn = (ImageButton) rootView.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float level = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(level);
            }
        });

        // Press-and-hold repeat. Down schedules mAction after 300 ms, and mAction then reschedules
        // itself every 10 ms until up or cancel. A quick tap ends before mAction runs, so
        // isZooming is still false on up, the listener returns false and the click listener does
        // one step. A long hold leaves isZooming true, so up clears the pressed state and returns
        // true, and no extra click step happens.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    // A second down while a repeat is already scheduled is consumed and starts
                    // nothing new.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Read before setZooming(false) below, because it records whether mAction ran
                    // at least once during this press.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    // With no repeat scheduled there is nothing to cancel. Returning true here
                    // also keeps the click listener from firing.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    // Clearing the handler lets the next down start a fresh repeat.
                    mHandler = null;
                    if (bHeld) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float level = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // Zooming in lowers the level by one native interval per step, so smaller
                    // levels mean a closer view.
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, level - NativeNavi.nativeMapLevelInterval());
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                    // The native zooming flag is set only on the first repeated step, while the
                    // application flag is still false.
                    if (m_gApp.isZooming() == false)
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // Each step removes pending posts and queues itself again, so about one
                    // interval is applied every 10 ms while the button is held.
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    // Holding cancels the hide timer completely, and the up branch posts it again.
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) rootView.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Single-step zoom out, mirroring the zoom-in click through getZoomOutLevel.
                float level = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(level);
            }
        });

        // Same hold-to-repeat scheme as the zoom-in button, stepping the level up instead of down.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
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
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float level = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // A step is applied only while the current level is below the native maximum
                    // plus one interval. At or above that point the repeat keeps running but
                    // leaves the level unchanged.
                    if (level < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, level + NativeNavi.nativeMapLevelInterval());
                    }
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();
                    if (m_gApp.isZooming() == false)
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });

        m_CommpassLayout = (LinearLayout) rootView.findViewById(R.id.compass_layout);
        m_MapModeBtn = (ImageButton) rootView.findViewById(R.id.btn_mapmode);

        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Mode switching is ignored while the view level is above 11.
                float value = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                if (value > 11) {
                    return;
                }

                // Stamps the time of the mode change on the activity's auto-scale tick.
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                // Cycles the mode 0, then 2, then 1, then back to 0, with a toast naming each new
                // mode. For example, mode 2 becomes 1 with "North Up Mode". Any other value is
                // left unchanged, but setMainMapMode still runs.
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
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        });
        m_OpenStreetPart1 = (TextView) rootView.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) rootView.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) rootView.findViewById(R.id.openstreetmap_part2);
        // Underlines the middle part of the attribution text so it reads as a link.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // A down on the attribution link opens the map site in a browser through ACTION_VIEW.
        // Returning true consumes every event, so no click or long press reaches the view.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(intent);
                    }
                }
                return true;
            }
        });
        m_DebugTxt = (TextView) rootView.findViewById(R.id.txt_debug_fps);

        m_SKMapLayout = (LinearLayout) rootView.findViewById(R.id.drive_skmap_layout);

        m_DebugTxt.setVisibility(View.INVISIBLE);
        m_AddressTxt = (TextView) rootView.findViewById(R.id.txt_address);

        // A tap on the address line flips between arrival clock and remaining duration. The change
        // shows at the next updateTimeNDist.
        m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_AddressTxt.getClass() == v.getClass()) {
                        m_bArriveTime = !m_bArriveTime;
                    }
                }
                return true;
            }
        });
        // Hidden until enableMapMoveMode(true) shows it. A click recenters horizontally at 0.5 and
        // moves back to the current position. The button then stays disabled until map-move mode
        // is entered again.
        m_CurPos = (ImageButton) rootView.findViewById(R.id.btn_curpos);
        m_CurPos.setVisibility(View.INVISIBLE);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.m_fScreenX = 0.5f;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_CurPos.setEnabled(false);
            }
        });

        m_BottomMainMenu = (ImageButton) rootView.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Only swaps pressed and normal images. Returning false passes the event on to the click
        // listener above.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });
        m_CurSpeed = (AMapSpeedTextView) rootView.findViewById(R.id.txt_speed);
        // The bold face is set after setGlobalFont, so if that call also sets these views'
        // typeface, the bold one set here is the one that remains.
        setGlobalFont(rootView);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_OpenStreetLinkTxt);
        setNanumBoldFont(m_OpenStreetPart1);
        setNanumBoldFont(m_OpenStreetPart3);
		// The worker is created only while the field is null. The field is cleared only in
		// stopLocationNameUpdateThread, so a later onCreateView on the same singleton reuses a
		// running worker. The search utility is created before the worker starts.
		if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }
        // Removing before posting keeps a single toggle cycle running even if onCreateView runs
        // again.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_TIME_DIST_PERIOD);

        return rootView;

    }

    private void Animation_DirectName(boolean bShow){
        Animation startAnimation = null;
        if (bShow){
            startAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.top_in);
            startAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        } else {
            startAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.top_out);
            startAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        }
        startAnimation.reset();
    }

    /**
     * Slides the zoom controls in or out. When showing, they become visible as the animation
     * starts. When hiding, they become invisible only when it ends, so they stay on screen during
     * the slide.
     */
    private void Animation_ZoomInOut(boolean bShow){
        Animation startAnimation = null;
        if (bShow){
            startAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.right_in);
            startAnimation.setAnimationListener(new Animation.AnimationListener() {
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
            startAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.right_out);
            startAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        startAnimation.reset();
        // Cancels any slide still running before starting the new one.
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(startAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUIStatus();
    }

    @Override
    public void updateUIStatus() {
        if (m_gApp.m_nCurMapMode != 0) {
            m_MapModeBtn.setImageResource(-1);
        }
        // A manual reroute flag is handled once: the activity updates the address and the flag is
        // cleared.
        if (m_gApp.IsManualReroute()) {
            ((AMapMainActivity) getActivity()).ManualAddrUpdate();
            m_gApp.setManualReroute(false);
        }
        // The extra map layout is shown only when the lab-test setting equals 2.
        if (ANaviApplication.getAppSettingInfo().m_nLabTest == 2) {
            m_SKMapLayout.setVisibility(View.VISIBLE);
        } else {
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops pending zoom timer posts before the fragment is destroyed. CloseNavi then also
        // stops the worker and the other timer.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        CloseNavi();
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 4 and 1 share one branch. Result 403 toggles simulation while a route
        // exists. If a simulation is running, it stops and real guidance starts. Otherwise,
        // simulation starts at speed 120. In either case, map-move mode recenters on the current
        // position.
        switch (requestCode) {
            case 4:
            case 1:
                if (resultCode == 403) {
                    if (NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            if (m_bMapMoveMode == true) {
                                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                            }
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if (m_bMapMoveMode == true) {
                                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                }
                break;
        }
    }

    private void animateEnable(final View v) {
        v.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.bottom_in);
        anim.setDuration(1000);
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    private void animateDisable(final View v) {
        v.setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.bottom_out);
        anim.setDuration(1000);
        v.setAnimation(anim);
        v.animate();
        anim.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation leaves map-move mode and delays auto scaling. Only the landscape and portrait
        // values move the scale bar, and any other orientation value leaves it where it was.
        m_bMapMoveMode = false;
        ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.175f);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
                break;
        }
    }

    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {

    }

    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
    }

    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {
    }

    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
    }

    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode) {
        // The flag is stored right away on the calling thread. The view changes below run later on
        // the UI thread, and before onCreateView only the flag is recorded.
        m_bMapMoveMode = bIsMapMoveMode;
        if (m_CurPos == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only hands the view updates to the UI thread, because views
                // may be touched only there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Entering move mode blanks the address, shows and enables the
                        // current-position button, and restarts the 5 s timer. Outside two-touch
                        // mode it also recenters the view horizontally at 0.5 through the
                        // animation and the activity.
                        if (bIsMapMoveMode) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            if (m_gApp.m_bTwoTouchMode == false) {
                                m_gApp.m_fScreenX = 0.5f;
                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                ((AMapMainActivity) getActivity()).movePostion(viewModeAni);
                            }

                        } else {
                            // Leaving move mode hides the button but re-enables it for the next
                            // time it is shown.
                            m_CurPos.setVisibility(View.INVISIBLE);
                            m_CurPos.setEnabled(true);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void closeEvPopup() {
    }

    @Override
    public void updateCurDongName(String strDongName, String roadName) {

        // While the map is being moved, place names are blanked instead of shown.
        if (m_bMapMoveMode == true) {
            m_AddressTxt.setText("");
            return;
        }
        // Null, empty and one-character names are ignored, so "a" changes nothing. A name is also
        // ignored while m_gApp is not yet set.
        if (strDongName == null || strDongName.isEmpty() || strDongName.length() <= 1) {
        } else if (m_gApp == null) {
        } else {
            // HTML tags are stripped before display. The same text, with a fixed suffix, updates
            // the ongoing notification.
            String cutTag = m_gApp.RemoveHTMLTag(strDongName);
            m_AddressTxt.setText(cutTag);
            m_gApp.getNotiHandler().FatosNotiTextUpdate(cutTag + " 주행 중");
        }

    }

    /**
     * Returns whatever the bottom line shows. That can be the distance and time text, or empty in
     * move mode, rather than a place name.
     */
    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Closes the worker's queue only if its run loop has set mIsRun. Synchronized on the fragment,
     * like startLocationNameUpdateThread.
     */
    public synchronized void endLocationNameUpdateThread() {
        if (mLocationNameUpdateThread.isRunning()) {
            mLocationNameUpdateThread.closeThread();
        }
    }

    /**
     * Closing the queue makes the worker's loop see isExit and end. join then waits on the calling
     * thread until run returns. Any exception, including an interrupt, just retries the join, so
     * this returns only after the thread has finished.
     */
    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
        boolean retry = true;
        while (retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception e) {
            }
        }
        // Clears the field under the class lock so a later onCreateView can create a new worker.
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Cancels both timers first so no callback runs during shutdown, then stops the worker and
     * removes the notification.
     */
    private void CloseNavi() {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        stopLocationNameUpdateThread();
        m_gApp.getNotiHandler().FatosNotiCancel();

    }

    @Override
    public void updateCurSpeed(String value) {
        // Ignores null values and calls made before the view exists. updateSDIService later parses
        // this text as an integer.
        if (value != null && m_CurSpeed != null) {
            m_CurSpeed.setText(value);

        }
    }

    @Override
    public void doBack() {
    }

    /**
     * Background geocoder driven by its queue. Each 1 s timeout makes calcDistUpdate check on the
     * UI thread whether the car moved. A move enqueues "xy,lat,lon", which the loop turns into an
     * address lookup. The found address is enqueued as "dong,text" and then posted to the address
     * line.
     */
    class LocationNameUpdateThread extends Thread {
        /**
         * Written only by the worker thread and read by endLocationNameUpdateThread on another
         * thread.
         */
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<>(-1);
        /**
         * Last position sent for lookup, updated only when an "xy" message is processed. Zero
         * means no lookup has happened yet.
         */
        private double fLatY = 0;
        private double longitude = 0;

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }

        private double degrees2radians(double dDegrees) {
            return (dDegrees * Math.PI) / (180.0);
        }

        private double radians2degrees(double dRadians) {
            return (dRadians * 180.0) / Math.PI;
        }

        // Great-circle distance in meters
        public double calDistance(double lat1, double lng1, double lat2, double lng2) {
            double dRet = 0.0;
            double a0, a1, a2;
            a0 = Math.sin(degrees2radians(lat1)) * Math.sin(degrees2radians(lat2));
            a1 = Math.cos(degrees2radians(lat1)) * Math.cos(degrees2radians(lat2)) * Math.cos(degrees2radians(lng1 - lng2));
            a2 = a0 + a1;

            dRet = Math.acos(a2);
            dRet = (radians2degrees(dRet) * 60 * 1.1515) * 1.609344 * 1000;

            return dRet;
        }

        /**
         * Runs on the UI thread with a snapshot of the worker's last looked-up position. The first
         * time, that position is zero, so the current position is enqueued at once. Afterwards a
         * new lookup is enqueued only when the car is more than 1000 m away. For example, a 1.2 km
         * move queues an "xy" message, while a NaN distance or one of 800 m queues nothing.
         */
        private void calcDistUpdate() {
            class ParamRunable implements Runnable {
                public double latitude = 0;
                public double longitude = 0;

                @Override
                public void run() {
                    if (latitude != 0 && longitude != 0) {
                        double distance = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                        if (distance > 1000) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String msg = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(msg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    } else {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String msg = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(msg, ThreadSafeList.PushType.PUSH_AFTER_NONE);

                    }
                }
            }
            final ParamRunable parm = new ParamRunable();
            parm.latitude = fLatY;
            parm.longitude = longitude;
            getActivity().runOnUiThread(parm);
        }

        /**
         * Posts the name to the UI thread, where it is applied only if it is non-empty and differs
         * from the text the address line currently shows, so repeated results do not redraw.
         */
        private void updateDongName(String dongName) {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                @Override
                public void run() {
                    String current = m_AddressTxt.getText().toString();
                    if (mStrDongName != null && current != null
                            && !mStrDongName.isEmpty()
                            && !mStrDongName.equals("") && !current.equals(mStrDongName)) {
                        updateCurDongName(mStrDongName, "");
                    }
                }
            }
            final ParamRunable parm = new ParamRunable();
            parm.mStrDongName = dongName;
            getActivity().runOnUiThread(parm);
        }

        /**
         * Each pass waits up to 1 s for a message. A timeout triggers a movement check, and a
         * message is handled by its prefix. The loop ends once the queue has been closed.
         */
        @Override
        public void run() {
            mIsRun = true;
            do {
                try {
                    String lastPush = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if (lastPush == null) {
                        calcDistUpdate();
                        continue;
                    }
                    String[] argu = lastPush.split(",");
                    if (argu[0].equals("xy")) {
                        fLatY = Double.parseDouble(argu[1]);
                        longitude = Double.parseDouble(argu[2]);
                        // The lookup blocks this worker thread, not the UI. A null or empty result
                        // queues nothing, so the old name stays.
                        String strAddress = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
                        if (strAddress == null || strAddress.isEmpty() && strAddress.length() == 0) {
                        } else {
                            String sendMsg = "dong," + strAddress;
                            mUpdateList.push_back(sendMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    } else if (argu[0].equals("dong")) {
                        // Takes everything after the first comma, so commas inside the address
                        // survive. For example, "dong,12 Main St, City" gives "12 Main St, City".
                        updateDongName(lastPush.substring(lastPush.indexOf(',') + 1));
                    }
                } catch (InterruptedException e) {
                }
            } while (!mUpdateList.isExit());
            mIsRun = false;
        }

    }

    /**
     * While GPS is not valid, this runnable posts itself again every 5 s. Once GPS is valid, it
     * clears the handler and stops.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        public void run() {
            if (AMapPositionManager.isVaildGPS() == false) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * During a route the bottom line alternates: the address for 5 s, then distance and time for
     * 10 s. Without a route, the address stays and the check repeats every 5 s. For example, a
     * true flag flips to false, so time and distance show and the next run is 10 s later.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        public void run() {
            long postTime = UPDATE_TIME_DIST_PERIOD;
            if (NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
                if (m_bViewAddress == false) {
                    postTime = UPDATE_ADDRESS_PERIOD;
                }
            } else {
                m_bViewAddress = true;
            }
            m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
            m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, postTime);
        }
    };

    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        // While the address owns the line, distance and time updates are dropped.
        if (m_bViewAddress == true) {
            return;
        }
        String totalRemainDist = updateTotalRemainDist(nTotalDist);
        String totalRemainTime = updateTotalRemainTime(nTotalSec);
        // For example, 12345 m and 1500 s give "12 km" and the arrival time, or "25min" when
        // showing the duration.
        String timeNdist = totalRemainDist + "     " + totalRemainTime;
        m_AddressTxt.setText(timeNdist);
    }

    @Override
    public String updateTotalRemainDist(int allDist) {
        int nRet = allDist;
        String sRet = "";

        // From 1 km up, whole kilometres are truncated from 10 km on, and one decimal is shown
        // below that. For example, 12345 gives "12 km" and 2345 gives "2.3 km". String.format uses
        // the default locale, so the decimal mark can be a comma.
        if (nRet >= 1000) {
            float fDist = (float) nRet / 1000;
            if (fDist >= 100)
                sRet = String.format("%d km", (int) fDist);
            else if (fDist >= 10)
                sRet = String.format("%d km", (int) fDist);
            else
                sRet = String.format("%.1f km", fDist);
        } else {
            // Below 1 km, negatives show as 0 and values are cut down to tens. For example, 987
            // gives "980 m" and 7 gives "7 m".
            if (nRet <= 0) nRet = 0;
            if(nRet >= 10) nRet = nRet - (nRet % 10);
            sRet = String.format("%d m", nRet);
        }
        return sRet;
    }

    @Override
    public String updateTotalRemainTime(int allTime) {
        int nRet = allTime;
        String sRet = "";
        int nHour, nMin;

        Calendar calendar = Calendar.getInstance();

        // Anything under a minute counts as 60 s, so 20 s shows as one minute or an arrival one
        // minute ahead.
        if (nRet < 60)
            nRet = 60;
        if (m_bArriveTime) {
            Calendar time = (Calendar) calendar.clone();
            time.add(Calendar.SECOND, nRet);

            // hh is the 1–12 hour. With 1500 s left at 10:50 PM the result is "11:15 PM". The
            // AM/PM text follows the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            sRet = simpleDateFormat.format(time.getTime());
        } else {
            // The duration is in whole minutes rounded down. 1500 s gives "25min" and 3599 s gives
            // "59min". From 60 minutes the text becomes hours: 3600 s gives "01hour" and 5400 s
            // gives "01h 30m".
            nMin = nRet / 60;
            if (60 > nMin)
                sRet = String.format("%02dmin", nMin);
            else {
                nHour = nMin / 60;
                nMin = nMin % 60;
                if (nMin == 0)
                    sRet = String.format("%02dhour", nHour);
                else
                    sRet = String.format("%02dh %02dm", nHour, nMin);
            }
        }
        return sRet;
    }

    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {

    }

    @Override
    public void updatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    /**
     * Creates the search utility once per fragment. onCreateView starts the worker itself right
     * after this call.
     */
    public synchronized void startLocationNameUpdateThread() {
        if (m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    @Override
    public void updateCompass(int nAngle) {
        // m_gApp is set in onCreateView, so compass updates before then are ignored. The view null
        // checks below cover the same window.
        if (null == m_gApp) return;
        // Mode 1 uses the fixed north compass. Mode 0 uses the bird-view image for nAngle, and
        // any other mode uses the plain compass image for nAngle.
        if (m_gApp.m_nCurMapMode == 1) {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            if (m_MapModeBtn != null)
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
        } else if (m_gApp.m_nCurMapMode == 0) {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);

            // nAngle outside 0..364 leaves the previous image, though the background has already
            // been changed.
            if (nAngle >= 365 || nAngle < 0) {
                return;
            }
            if (m_MapModeBtn != null)
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
        } else {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            // Same range check as the bird-view branch, applied after the background has already
            // been switched.
            if (nAngle >= 365 || nAngle < 0) {
                return;
            }
            if (m_MapModeBtn != null)
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
        }
    }

    @Override
    public void updateFPSText(String text) {
    }

    /**
     * nSpeed is the value shown next to the camera and compared against the displayed driving
     * speed. nDist is in metres and nSecTime is in seconds. nType must be a valid
     * index into SDI_ATTR_LIST and SDI_IMG_LIST.
     */
    public void updateSDIService(boolean bShow, int nType, int nSpeed, int nDist, int nSectionDist, int nAvgSpeed, int nSecTime, String strHeight, String strWeight) {
        // With speed unit 1, the limit is converted from km/h to mph and truncated, so 100 becomes
        // 62. The displayed current speed it is compared with is used as it stands.
        if (ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1) {
            nSpeed = (int) (nSpeed * 0.6214f);
        }
        // Hiding clears the camera icon, distance panel and over-speed warning together.
        if (bShow == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            // Types 13 and 9 get their own distance-panel backgrounds, and every other type gets
            // the round one.
            if (nType == 13) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            } else if (nType == 9) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            } else {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
            }

            // The attribute looked up for nType picks the layout. 1 uses the first speed box and 2
            // the second. 3 uses the second box plus the section-end panel with average speed and
            // remaining time. 4 shows only the icon and distance, and 5 only the icon. Any other
            // attribute leaves the previous layout in place.
            switch (ANaviApplication.SDI_ATTR_LIST[nType]) {
                case 1:
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed1.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    // Requires the displayed speed to be a plain integer such as "87", because
                    // Integer.parseInt throws otherwise. When the car is faster than the limit,
                    // not simulating and under 600 m away, each call flips the warning, so
                    // repeated updates make it blink. Otherwise it is hidden.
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

                case 2:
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

                case 3:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(nSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));

                    // The title is set again each time, so this panel always shows the
                    // average-speed label.
                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(nAvgSpeed));
                    String mTime;

                    // Only minutes within the hour and seconds are shown. For example, 125 s gives
                    // "2:05", and 3725 s also gives "2:05" because the hour is dropped.
                    int remain_min = nSecTime % 3600 / 60;
                    int remain_sec = nSecTime % 60;

                    mTime = String.format("%d:%02d", remain_min, remain_sec);
                    m_txtRemainTime.setText(mTime);
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);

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

                case 4:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;

                case 5:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    // This attribute shows the icon alone, so the distance panel made visible
                    // above is hidden again.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Metric formatting applies when the distance-unit setting is 0, and any other value gives
     * miles and feet. Metric: 100 km and more show whole kilometres, 1 km to 100 km show one
     * decimal, and shorter distances are cut down to tens of metres, so 987 gives "980m".
     */
    public String getAndoDist(int nDist) {
        String sRet = "";
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float fDist = (float) nDist / 1000;
                if (fDist >= 100) sRet = String.format("%d km", (int) fDist);
                else if (fDist >= 10) sRet = String.format("%.1f km", fDist);
                else sRet = String.format("%.1f km", fDist);
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) sRet = String.format("%dm", nDist - (nDist % 10));
                else sRet = String.format("%dm", nDist);
            }
        } else {
            // The thresholds compare the distance in kilometres (nDist / 1000), and only the
            // printed value is multiplied by 0.6214. For example, 1500 m gives "0.93 mi" and 10000
            // m gives "6.2 mi". Below 300 m, metres are cut down to tens and converted to feet
            // with truncation: 250 gives "820 ft" and 7 gives "22 ft".
            if (nDist >= 300) {
                float mile = (float) nDist / 1000;
                if (mile >= 100) sRet = String.format("%d mi", (int) (mile * 0.6214f));
                else if (mile >= 10) sRet = String.format("%.1f mi", (mile * 0.6214f));
                else sRet = String.format("%.2f mi", (mile * 0.6214f));
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) sRet = String.format("%d ft", (int) ((nDist - (nDist % 10)) * 3.28084f));
                else sRet = String.format("%d ft", (int) (nDist * 3.28084f));
            }
        }
        return sRet;
    }
}
