/*
 * Shows a computed route before guidance starts: a map with the route line, a list of the route's
 * service-link steps, total distance, time and arrival date, and buttons to start guidance,
 * simulate, go home or go back. When the map reports ready, the route colours are set and a
 * refresh is posted. That refresh parses the stored route bytes through NativeNavi if a new
 * summary is pending, fits the map to the line, builds the step list and drives map motion and
 * pins through OnFatosMapListener. With a valid GPS fix it blinks the start button and runs a
 * seven-second countdown that starts guidance on its own; any touch cancels it. State is shared
 * through the static animator and timer, static flags and native map handles on ANaviApplication,
 * and a package-wide RESULT_FINISH broadcast that closes screens.
 */
package biz.garvoza.newanavi.summary;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

/**
 * The host must call setOnFatosMapListener before the route refresh runs, because
 * showRouteSummaryMapView and showMapGuidePoint call the listener without a null check. The layout
 * differs by orientation: in portrait the map and list share one area behind two tab buttons, and
 * in landscape both are shown.
 */
public class AMapRouteSummaryforEVActivity extends AMapBaseActivity {
    private EditText editText;
    private EditText startEditText = null;

    public ListView routeSummaryList;
    /**
     * Scroll offset from the previous onScroll call; comparing it with the new offset tells the
     * scroll direction.
     */
    private int previousDistanceFromFirstCellToTop;

    private AMapSCFrameLayout m_layoutTbtList;
    private AMapSCFrameLayout m_layoutMapView;

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;

    private Button m_btnViewMap;
    private Button m_btnViewSummary;
    private Button m_btnStartRG;
    private Button m_btnRouteOption;
    private Button m_btnStartSimul;
    private Button m_btnBack;
    private Button m_btnHome;

    private View m_vViewMapUnderline_Enable;
    private View m_vSummaryUnderline_Enable;
    private ImageView m_imgMapCenter;

    private boolean m_bPortrait = false;

    private TextView m_txtRouteOption;
    private TextView m_txtTotalDist;
    private TextView m_txtTotalDistkm;
    private TextView m_txtTotalTime;
    private TextView m_txtTotalDate;
    private TextView m_txtTitle;

    private static Typeface m_fontMap;
    private static Typeface m_fontNaumGothicBold;
    private static Typeface m_fontNaumGothicLight;
    private static Typeface m_fontNanumGothic;

    /**
     * Static and reassigned in every onCreate, so it refers to the most recently created instance.
     */
    private static Context m_Context;
    private SlidrConfig m_Config;
    public static final String TAG = "AMAP";

    private SpotsDialog m_PorgressDlg;

    private ANaviApplication m_gApp;

    private MapAnimation m_MapAnimation = new MapAnimation();
    private LinearLayout m_layoutZoomInOut;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private boolean m_bMapMove = false;
    /**
     * Single-element arrays used as output parameters: nativeMapGetPosWGS84 writes the map centre
     * longitude and latitude into them.
     */
    private double m_arMapMoveX[] = new double[1];
    private double m_arMapMoveY[] = new double[1];

    private rgServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
    private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
    /**
     * Index of the last step tapped in the list; -1 until showMapGuidePoint records a selection.
     */
    private int m_nLastSelPosition = -1;
    /**
     * Static, so an animation or countdown started by an earlier instance survives into a new one;
     * onCreate, onBackPressed, touch dispatch and the timer's own finish all cancel them.
     */
    private static ObjectAnimator colorAnim = null;
    private static AutoRGStartTimer m_autoRGStartTimer = null;

    /**
     * Output parameters for nativeMapRouteLineFitLevelPos: the zoom level that fits the whole
     * route, and the centre longitude and latitude.
     */
    private float m_fLevel[] = new float[1];
    private double m_dCenterXY[] = new double[2];

    /**
     * Callback for switching map-move mode on or off.
     */
    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bMapMoveMode);
    }

    /**
     * Implemented by whoever hosts the map. It receives the animation to play and requests to draw
     * a pin of a given type at a WGS84 longitude and latitude.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    public OnFatosMapListener onFatosMapListener = null;

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    private tripUserData m_tripUserData = new tripUserData();

    /**
     * Created without a Looper, so it binds to the thread running onCreate, which is the main
     * thread. The posted refresh therefore runs where views can be touched.
     */
    private Handler m_UpdateRouteSummaryHandler = new Handler();
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routesummaryforev);

        // Assigned again a few lines below; both assignments store the same instance.
        m_Context = this;

        // Stops a blinking animation or auto-start countdown left behind by a previous instance,
        // so it cannot start guidance from a screen that is gone.
        if (AMapRouteSummaryforEVActivity.colorAnim != null) {
            AMapRouteSummaryforEVActivity.colorAnim.cancel();
        }

        if (AMapRouteSummaryforEVActivity.m_autoRGStartTimer != null) {
            AMapRouteSummaryforEVActivity.m_autoRGStartTimer.cancel();
        }

        // Registered here and unregistered in onDestroy. The receiver only sets bFinish, and the
        // actual finish happens in onResume.
        IntentFilter filter = new IntentFilter("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, filter);

        m_layoutZoomInOut = (LinearLayout) findViewById(R.id.layout_zoom);
        // Hides the zoom buttons five seconds after launch unless a map status update first resets
        // the delay.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingSummary);

        setDismissKeyguard(m_Context);

        // Orientation is read once here to choose the layout. ORIENTATION_UNDEFINED matches no
        // case, so m_bPortrait keeps its false default.
        int ori = getResources().getConfiguration().orientation;

        switch (ori) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }

        m_bMapMove = false;
        ///////////////////////////////////////////////////////////////
        //맵뷰
        m_layoutMapView = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_mapview);
        m_layoutMapView.setVisibility(View.VISIBLE);

        //TBT 뷰
        m_layoutTbtList = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_tbtlist);
        // The map and summary tab buttons and their underlines are looked up only in this portrait
        // branch, so in landscape those fields stay null.
        if (m_bPortrait == true) {
            m_layoutTbtList.setVisibility(View.GONE);
            m_btnViewMap = (Button) findViewById(R.id.btn_view_map);
            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            m_btnViewMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchViewMap(true);      //지도 눌렀을 때
                }
            });
            m_btnViewSummary = (Button) findViewById(R.id.btn_view_routesummary);
            m_btnViewSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchViewMap(false);
                }
            });

            m_vViewMapUnderline_Enable = (View) findViewById(R.id.enable_underline_view_map);
            m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
            m_vSummaryUnderline_Enable = (View) findViewById(R.id.enable_underline_routesummary);
            m_vSummaryUnderline_Enable.setVisibility(View.GONE);
        } else {
            m_layoutTbtList.setVisibility(View.VISIBLE);
        }
        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through home while a new route summary is pending drops that route. The
                // route is cancelled, plain guidance restarts unless simulation is on, and the map
                // options, simulation flag and speed are reset.
                if (ANaviApplication.m_bNewRouteSummary) {
                    ANaviApplication.m_bNewRouteSummary = false;
                    ANaviApplication.m_bSelectStartRG = false;
                    NativeNavi.nativeCancelRoute();
                    if (m_gApp.IsSimulateMode() == false)
                        NativeNavi.nativeStartRouteGuidance();

                    m_gApp.setMainMapOption(false, false, false, false);
                    m_gApp.setSimulateMode(false);
                    m_gApp.m_nCurrentSpeed = 0;
                }

                // The finish broadcast is limited to this package, so only this app's receivers
                // see it. Those receivers include this screen's own receiver, which has no effect
                // here because finish follows at once.
                hideKeyBoard();
                Intent it = new Intent();
                it.setAction("RESULT_FINISH");
                it.setPackage(getPackageName());
                sendBroadcast(it);
                finish();
            }
        });
        // Simulation does not go through startRGService. It sets the static EV simulation flags
        // and asks another component, via a package-scoped broadcast, to start the simulation. No
        // trip session is created here.
        m_btnStartSimul = (Button) findViewById(R.id.btn_routesimul);
        m_btnStartSimul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.m_bIsEVSimulMode = true;
                ANaviApplication.m_bIsEVPopupSimulMode = false;
                Intent it;
                it = new Intent();
                it.setAction("MAIN_MENU_RESULT_SIMUL_START");
                it.setPackage(getPackageName());
                sendBroadcast(it);

                finish();
            }
        });

        m_btnStartRG = (Button) findViewById(R.id.btn_routestart);
        m_btnStartRG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRGService();
            }
        });

        m_txtTotalDist = (TextView) findViewById(R.id.txt_total_dist);
        m_txtTotalDistkm = (TextView) findViewById(R.id.txt_total_distkm);
        m_txtTotalTime = (TextView) findViewById(R.id.txt_total_time);
        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
        m_txtRouteOption = (TextView) findViewById(R.id.title_route_option);
        m_txtTotalDate = (TextView) findViewById(R.id.txt_total_date);

        // The route option button only shows a toast string; it opens no options.
        m_btnRouteOption = (Button) findViewById(R.id.btn_routeoption);
        m_btnRouteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_preparingtheservice));
            }
        });

        // Disabled and filled with the destination name, so the field is display-only. The empty
        // touch, click and text listeners below do nothing, and onTouch returns false, so events
        // are not consumed.
        editText = (EditText) findViewById(R.id.poiname_edit_text);
        editText.setEnabled(false);
        editText.setText(AMapPositionManager.getGoalName());
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        // Returns true for the search, send and done IME actions, which marks them as handled so
        // the keyboard does not pass them on.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE;
            }
        });

        startEditText = (EditText) findViewById(R.id.poiname_start_edit_text);
        startEditText.setEnabled(false);
        startEditText.setClickable(false);

        // When the start name is still the literal "Start", it is replaced by a reverse-geocoded
        // address of the current position. The address is saved back into AMapPositionManager, so
        // later screens and the trip data see it. Latitude is passed first.
        if (AMapPositionManager.getStartName().equals("Start")) {
            String strAddr = AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
            AMapPositionManager.setStartName(strAddr);
        }

        startEditText.setText(AMapPositionManager.getStartName());
        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        startEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        startEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        // Unlike the destination field, every editor action is consumed here.
        startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

        // Configures and attaches Slidr to this activity with a velocity threshold of 2400, a
        // distance threshold of 0.25 and an edge-only touch zone of 32 dp. The touch zone is
        // converted to pixels with AMapUtil.dpToPx.
        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .velocityThreshold(2400f)
                .distanceThreshold(0.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        Slidr.attach(this, m_Config);
    }

    /**
     * Opens a new trip session for the route about to be guided. Planned distance and time come
     * from route context 0, real values start at zero, and the start and goal names come from
     * AMapPositionManager. The data is serialised to JSON with Gson and stored in the native
     * session before the session starts.
     */
    private void updateTripInfo() {
        String strSetTripInfo;

        // Reads m_pContext[0] without a null check. This relies on showRouteSummaryMapView having
        // already stored parsed route data.
        m_tripUserData.setM_nTotalDist((int) m_gApp.rgData().m_pContext[0].nLength);
        m_tripUserData.setM_nTotalTime((int) m_gApp.rgData().m_pContext[0].nTime);
        m_tripUserData.setM_nRealTotalDist(0);
        m_tripUserData.setM_nRealTotalTime(0);
        m_tripUserData.setM_strStartPosName(AMapPositionManager.getStartName());
        m_tripUserData.setM_strGoalPosName(AMapPositionManager.getGoalName());
        m_tripUserData.setM_lGoalTime(0);

        // Formats with a fixed US locale so the marker is always AM or PM, then lowercases it. For
        // example, 14:05 becomes "02:05 pm".
        Calendar calendar = java.util.Calendar.getInstance();
        SimpleDateFormat simpl = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
        String startTime = simpl.format(calendar.getTime());

        m_tripUserData.setM_strStartTime(startTime.replace("AM", "am").replace("PM", "pm"));
        m_tripUserData.setM_lStartTime(System.currentTimeMillis());

        Gson gson = new Gson();
        strSetTripInfo = gson.toJson(m_tripUserData);

        m_gApp.createTrip(false);
        // A handle of -1 means no session is open. An existing session is ended and closed before
        // a new one replaces it, so only one trip session is tracked in m_TripHandle.
        if (ANaviApplication.m_TripHandle != -1) {
            NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
            NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
        }
        // The new session writes to the app's temporary trip file path plus file name.
        ANaviApplication.m_TripHandle = NativeNavi.nativeCreateTripSession(0, m_gApp.getTripTempFilePath() + m_gApp.getTripTempFileName());     //트립세션 생성
        NativeNavi.nativeSaveTripSessionUserData(ANaviApplication.m_TripHandle, strSetTripInfo);
        NativeNavi.nativeTripSessionStart(ANaviApplication.m_TripHandle);          //트립시작.
    }

    private void startRGService() {
        updateTripInfo();

        ANaviApplication.m_bNewRouteSummary = false;
        ANaviApplication.m_bSelectStartRG = true;
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;

        m_gApp.setMainMapOption(true, true, true, false);
        hideKeyBoard();
        // Simulation and real guidance do not run together: simulation is switched off in the app
        // and in the native layer before guidance starts.
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }

        SaveLastRouteData();

        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
        Intent it;
        it = new Intent();
        it.setAction("RESULT_FINISH");
        it.setPackage(getPackageName());
        sendBroadcast(it);
        finish();
    }

    /**
     * The four font hooks below are empty overrides, so no custom typeface is applied on this
     * screen.
     */
    protected void setGlobalFont(View view) {

    }

    protected void setGlobalMapFont(View view) {

    }

    protected void setNanumBoldFont(View view) {

    }

    protected void setNanumLightFont(View view) {

    }

    /**
     * Posts one refresh after the given delay. If the progress dialog is already showing, the post
     * returns without refreshing, so overlapping posts do not refresh twice. Any exception inside
     * is dropped and the dialog dismissed.
     */
    public void timerDelayUpdateRouteSummary(long time) {
        m_UpdateRouteSummaryHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    boolean bShowing = false;
                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing() == true) {
                        bShowing = true;
                    }

                    if (bShowing) {
                        return;
                    }

                    // The dialog is shown before the refresh, which runs synchronously on this
                    // thread, and is dismissed right after it. If the refresh throws, the catch
                    // below dismisses it.
                    m_PorgressDlg.show();
                    showRouteSummaryMapView();

                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing() == true) {
                        m_PorgressDlg.dismiss();
                    }
                } catch (Exception e) {
                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing() == true) {
                        m_PorgressDlg.dismiss();
                    }
                }
            }
        }, time);

    }

    /**
     * Called on map status changes. It copies the current map centre into m_arMapMoveX and
     * m_arMapMoveY, brings back the zoom buttons if they are hidden, and restarts their
     * five-second auto-hide. Each status change therefore keeps the buttons on screen for another
     * five seconds.
     */
    public void onUpdateMapStatus(final int nStatus) {
        // status 2 marks a map move
        if (nStatus == 2) {
            m_bMapMove = true;
        }

        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);

        // Only INVISIBLE triggers the show animation. While the hide animation is still running,
        // the layout is still VISIBLE and is left alone.
        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
            Animation_ZoomInOut(true);
        }

        // removeCallbacksAndMessages(null) clears everything pending on this handler. Only the
        // zoom runnable is posted here, so the effect is one hide timer restarted from zero.
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

    }

    /**
     * Sets route line colours on the summary map and schedules the first refresh. Each table has
     * two entries: index 0 uses the user's route colour from app settings, and index 1 is opaque
     * black.
     */
    public void onMapReady() {
        int[] routeColorTable = new int[2];
        int[] routeOutLineColorTable = new int[2];

        routeColorTable[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        routeColorTable[1] = Color.argb(255, 0, 0, 0);
        routeOutLineColorTable[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        routeOutLineColorTable[1] = Color.argb(255, 0, 0, 0);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, 0, routeColorTable, routeOutLineColorTable);
        // A 30 ms delay moves the refresh out of the map-ready callback and onto the next pass of
        // the main loop.
        timerDelayUpdateRouteSummary(30);
    }

    /**
     * Empty; no UI update is scheduled from here.
     */
    public void timerDelayUpdateUI(long time, int a, int b) {

    }

    /**
     * Brings the map and list up to date with the current route. With m_bNewRouteSummary set, the
     * stored route bytes are parsed first and the auto-start flow is armed. Otherwise the existing
     * service route line is only refreshed. A false parse result shows a failure toast and closes
     * the screen.
     */
    public void showRouteSummaryMapView() {
        boolean procRoute = true;

        if (ANaviApplication.m_bNewRouteSummary == true) {
            procRoute = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());
            NativeNavi.nativeMapRouteLineFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

            // Any earlier blink or countdown and any pending GPS poll are cleared, so exactly one
            // auto-start path can be armed after this point.
            if (AMapRouteSummaryforEVActivity.colorAnim != null) {
                AMapRouteSummaryforEVActivity.colorAnim.cancel();
            }

            if (AMapRouteSummaryforEVActivity.m_autoRGStartTimer != null) {
                AMapRouteSummaryforEVActivity.m_autoRGStartTimer.cancel();
            }

            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);
            // with a valid GPS fix, blink the start button and start guidance automatically after the countdown
            if (procRoute && AMapPositionManager.isVaildGPS() == true) {
                AMapRouteSummaryforEVActivity.colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);
                AMapRouteSummaryforEVActivity.colorAnim.setDuration(1000);
                AMapRouteSummaryforEVActivity.colorAnim.setEvaluator(new ArgbEvaluator());
                AMapRouteSummaryforEVActivity.colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                AMapRouteSummaryforEVActivity.colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                AMapRouteSummaryforEVActivity.colorAnim.start();
                AMapRouteSummaryforEVActivity.m_autoRGStartTimer = new AutoRGStartTimer(7000, 1000);
                AMapRouteSummaryforEVActivity.m_autoRGStartTimer.start();
            } else if (procRoute) {
                m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        } else {
            // For a route that was already parsed, only the native route line is refreshed and
            // refitted. The GPS check and the countdown are skipped.
            NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);
            NativeNavi.nativeMapRouteLineFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
        }

        if (procRoute == true) {
            m_gApp.setMainMapOption(true, true, true, false);

            m_MapAnimation.Reset();
            // The animation starts 1.5 times the fitted level, capped at one level above it and at
            // 18.5 overall, and moves to the fitted level. For example, fitted 1.5 gives 2.25,
            // fitted 10 gives 11 rather than 15, and fitted 18 gives 18.5.
            float fLevel = m_fLevel[0] * 1.5f;
            if (fLevel - m_fLevel[0] > 1.0f)
                fLevel = m_fLevel[0] + 1.0f;
            if (fLevel > 18.5f)
                fLevel = 18.5f;

            m_MapAnimation.setLevel(fLevel, m_fLevel[0], 2);
            m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

            // The listener must already be set; no null check is made here.
            this.onFatosMapListener.onMapAnimation(m_MapAnimation);

            // GetRpResults also writes the total distance, time and arrival date labels as a side
            // effect. A null result, when there is no route context or no service link, skips the
            // pins and the list.
            m_NextTbtList = GetRpResults();
            if (m_NextTbtList != null) {
                // Coordinates travel as strings in the list items and are parsed back to doubles
                // here. The first step gets pin type 5 and the last step gets pin type 6; with a
                // single step both pins fall on the same point.
                this.onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(0).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(0).getCoordY().toString()), 5);
                this.onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordY().toString()), 6);

                // A new adapter and new listeners are attached on every refresh, replacing any
                // from an earlier call.
                routeSummaryList = (ListView) findViewById(R.id.routesummary_list);
                m_NextListAdapter = new rgServiceItemListAdapter(this, m_NextTbtList);
                if (m_NextTbtList != null) {
                    routeSummaryList.setAdapter(m_NextListAdapter);
                }

                // A tap centres the map on that step. In portrait it also switches to the map tab,
                // because the list and the map cannot be seen together there.
                routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        if (m_NextTbtList == null)
                            return;

                        showMapGuidePoint(pos, true);
                        if (m_bPortrait == true)
                            switchViewMap(true);
                    }
                });

                routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View v = routeSummaryList.getChildAt(0);
                        if (v == null)
                            return;

                        // The offset is first visible position times the first child's height,
                        // minus that child's top. This assumes all rows share one height. For
                        // example, position 3 with 100-pixel rows and top -40 gives 340.
                        int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * v.getHeight() - v.getTop();
                        if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
                            Log.i(TAG, "Scroll Up");
                        } else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
                            Log.i(TAG, "Scroll Down");
                            // A downward scroll drops everything pending on m_ListUpdateHandler.
                            m_ListUpdateHandler.removeCallbacksAndMessages(null);

                        }

                        previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;

                    }

                });
            }
        } else {
            // A failed parse closes the screen after a toast, so no empty summary is left on
            // screen.
            String strText = m_Context.getResources().getString(R.string.string_getdirectionsfailed);
            FatosToast.ShowFatosYellow(strText);
            finish();
        }
    }

    /**
     * Counts down to an automatic start of guidance. Each tick writes the whole seconds remaining
     * into the start button label. Any touch on the screen cancels the countdown through
     * dispatchTouchEvent.
     */
    public class AutoRGStartTimer extends CountDownTimer {

        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining shows as "(4)".
            m_btnStartRG.setText(m_Context.getResources().getString(R.string.string_startjourney) + "(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // The label is reset and the blink stopped before guidance starts, because
            // startRGService finishes the activity.
            m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
            if (AMapRouteSummaryforEVActivity.colorAnim != null) {
                colorAnim.cancel();
            }
            startRGService();
        }
    }

    /**
     * Saves the current destination, with its name, address, business names and phone number, as
     * the last route through the app. Coordinates are stored as strings: CoordX receives
     * getDestLongX and CoordY receives getDestLatY, the same x-longitude, y-latitude order the
     * step list uses.
     */
    private void SaveLastRouteData() {
        String strDestX;
        String strDestY;
        double dblDestXtoWGS84 = AMapPositionManager.getDestLatY();
        double dblDestYtoWGS84 = AMapPositionManager.getDestLongX();

        strDestX = "" + dblDestYtoWGS84;
        strDestY = "" + dblDestXtoWGS84;
        poiDataItemDetailList lastDataItem = new poiDataItemDetailList();
        lastDataItem.setPlusCount();
        lastDataItem.setCoordX(strDestX);
        lastDataItem.setCoordY(strDestY);
        lastDataItem.setGoalPosName(AMapPositionManager.getGoalName());
        lastDataItem.setAddrName(AMapPositionManager.getGoalAddrName());
        lastDataItem.setLowerBizName(AMapPositionManager.getLowerBizName());
        lastDataItem.setUpperBizName(AMapPositionManager.getUpperBizName());
        lastDataItem.setTelNo(AMapPositionManager.getTelNo());
        m_gApp.saveLastRouteInfo(NativeNavi.getContext(), lastDataItem);
    }

    /**
     * Animates the map to one step of the list and marks it with pin type 7. Position -1 or a
     * missing list is ignored. Pin mode 2 is used when a popup is requested, otherwise 3. The
     * selected index is kept in m_nLastSelPosition, and the app switches to the summary map option
     * and off the trip option.
     */
    public void showMapGuidePoint(int pos, boolean bShowPopup) {
        if (pos == -1 || m_NextTbtList == null)
            return;

        int nPinMode = 3;

        if (bShowPopup == true) {
            nPinMode = 2;
        }

        m_nLastSelPosition = pos;
        m_MapAnimation.Reset();

        // Fixed arguments are passed to setLevel here, unlike the fitted level used for the whole
        // route.
        m_MapAnimation.setLevel(4, (float) 0.6, 2);

        m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(pos).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(pos).getCoordY().toString()), nPinMode);
        this.onFatosMapListener.onMapAnimation(m_MapAnimation);


        this.onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(pos).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(pos).getCoordY().toString()), 7);

        m_gApp.setMapSummaryOption(true);
        m_gApp.setMapTripOption(false);
    }


    /**
     * true shows the map tab and false shows the list tab. The selected tab gets the selected
     * colour and a bold default typeface, and the other gets the deselected colour and a normal
     * one. The underline views are switched only in portrait.
     */
    public void switchViewMap(boolean bState) {
        if (bState == true) {
            if (m_bPortrait == true) {
                m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
                m_vSummaryUnderline_Enable.setVisibility(View.GONE);
            }

            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            Typeface tf1 = Typeface.defaultFromStyle(Typeface.BOLD);
            Typeface tf2 = Typeface.defaultFromStyle(Typeface.NORMAL);
            m_btnViewMap.setTypeface(tf1);

            m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
            m_btnViewSummary.setTypeface(tf2);

            m_layoutMapView.setVisibility(View.VISIBLE);
            m_layoutTbtList.setVisibility(View.GONE);

        } else {
            if (m_bPortrait == true) {
                m_vViewMapUnderline_Enable.setVisibility(View.GONE);
                m_vSummaryUnderline_Enable.setVisibility(View.VISIBLE);
            }

            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
            Typeface tf1 = Typeface.defaultFromStyle(Typeface.BOLD);
            Typeface tf2 = Typeface.defaultFromStyle(Typeface.NORMAL);
            m_btnViewMap.setTypeface(tf2);
            m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            m_btnViewSummary.setTypeface(tf1);


            m_layoutMapView.setVisibility(View.GONE);
            m_layoutTbtList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the step list from route context 0 and fills the summary labels as a side effect. Any
     * null link in the chain from the app to the context returns null. A context with no service
     * links also returns null after the labels have already been set.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults() {
        if (m_gApp == null)
            return null;

        if (m_gApp.rgData() == null)
            return null;

        if (m_gApp.rgData().m_pContext == null)
            return null;

        if (m_gApp.rgData().m_pContext[0] == null)
            return null;


        RouteData rgData = m_gApp.rgData().m_pContext[0];

        m_txtTotalDist.setText(getTotalRemainDistTitle(rgData.nLength));
        m_txtTotalTime.setText(getTotalTimeStr(rgData.nTime));


        // The arrival date is now plus the route time in seconds, formatted month/day/year. For
        // example, starting at 23:30 with nTime 3600 shows the next day's date.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

        Date returnDate = new Date();
        Calendar calNavigate = Calendar.getInstance();
        calNavigate.setTime(returnDate);
        calNavigate.add(Calendar.SECOND, rgData.nTime);
        Date navigateDate = calNavigate.getTime();

        m_txtTotalDate.setText(dateFormat.format(navigateDate));


        ArrayList<rgServiceItemDetailList> array = new ArrayList<rgServiceItemDetailList>();
        rgServiceItemDetailList sriDList = new rgServiceItemDetailList();

        if (rgData.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        int totalTime = 0;
        for (int i = 0; i < rgData.nServiceLinkCount; i++) {
            SERVICE_LINK_INFO rpResult = rgData.pServiceLink[i].slinkInfo;
            rgServiceItemDetailList rpItem = new rgServiceItemDetailList();
            // The link text is stripped of HTML tags and cut after the language's direction word:
            // Korean when the default language is 0, "onto" otherwise. For "Turn right onto Main
            // St", the split keeps "Turn right " and appends " onto", giving "Turn right  onto".
            // split takes a regular expression, which these literal words satisfy.
            String strInfoName = m_gApp.RemoveHTMLTag(rpResult.szStringText);
            if (strInfoName != null) {
                String strLString = "";

                if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0)
                    strLString = "방면";
                else
                    strLString = "onto";

                // keep only the text up to the direction word
                if (strInfoName.contains(strLString)) {
                    String[] arSplit = strInfoName.split(strLString);

                    strInfoName = arSplit[0] + " " + strLString;
                }
            }

            rpItem.setTxtInfoName(strInfoName);
            rpItem.setTbtCode((int) rpResult.nType);
            String str = String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr((int) rpResult.nLength), getTotalTimeStr((int) rpResult.nTime));
            rpItem.setSubInfo(str);
            // The running total means each row also carries the cumulative time to reach that
            // step. For example, link times of 60, 120 and 30 give 60, 180 and 210.
            totalTime = totalTime + (int) rpResult.nTime;

            rpItem.setTimeDistInfo(getTotalTimeStr((int) rpResult.nTime), getTotalRemainDistSummaryListStr((int) rpResult.nLength), totalTime);

            // Stored as x then y, so later parsing reads x as longitude and y as latitude, in the
            // order the map listener takes.
            double dblCoordy = rgData.pServiceLink[i].wpGP.y;
            double dblCoordx = rgData.pServiceLink[i].wpGP.x;

            String strCoordx = Double.toString(dblCoordx);
            String strCoordy = Double.toString(dblCoordy);
            rpItem.setCoordX(strCoordx);
            rpItem.setCoordY(strCoordy);

            array.add(rpItem);
        }
        return array;
    }

    /**
     * Variant that starts at link dwIndex instead of 0. It clears and refills the shared
     * m_NextTbtListTemp and returns that same object, so every call overwrites what an earlier
     * caller received. Rows get each link's own time instead of a running total.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults(int dwIndex) {

        RouteData rgData = m_gApp.rgData().m_pContext[0];

        if (rgData == null) {
            return null;
        }

        m_NextTbtListTemp.clear();
        rgServiceItemDetailList sriDList = new rgServiceItemDetailList();

        if (rgData.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        // An index at or beyond nServiceLinkCount skips the loop and returns the cleared, empty
        // list.
        for (int i = dwIndex; i < rgData.nServiceLinkCount; i++) {
            SERVICE_LINK_INFO rpResult = rgData.pServiceLink[i].slinkInfo;
            rgServiceItemDetailList rpItem = new rgServiceItemDetailList();
            String strInfoName = m_gApp.RemoveHTMLTag(rpResult.szStringText);
            if (strInfoName != null) {
                String strLString = "";

                if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0)
                    strLString = "방면";
                else
                    strLString = "onto";

                if (strInfoName.contains(strLString)) {
                    String[] arSplit = strInfoName.split(strLString);

                    strInfoName = arSplit[0] + " " + strLString;
                }
            }
            rpItem.setTxtInfoName(strInfoName);
            rpItem.setTbtCode((int) rpResult.nType);
            String str = String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr((int) rpResult.nLength), getTotalTimeStr((int) rpResult.nTime));
            rpItem.setSubInfo(str);

            rpItem.setTimeDistInfo(getTotalTimeStr((int) rpResult.nTime), getTotalRemainDistSummaryListStr((int) rpResult.nLength), rpResult.nTime);

            double dblCoordy = rgData.pServiceLink[i].wpGP.y;
            double dblCoordx = rgData.pServiceLink[i].wpGP.x;

            String strCoordx = Double.toString(dblCoordx);
            String strCoordy = Double.toString(dblCoordy);
            rpItem.setCoordX(strCoordx);
            rpItem.setCoordY(strCoordy);
            m_NextTbtListTemp.add(rpItem);
        }
        return m_NextTbtListTemp;
    }

    /**
     * Turns the list scroll callbacks into two hooks. onScrollFinished runs when the state becomes
     * idle while at least one item is visible. onScrolling runs after every state change,
     * including the idle one. The visible count comes from the latest onScroll call.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();

        private boolean isScrollCompleted() {
            if (this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A RESULT_FINISH received while this screen was in the background is handled here: the screen
     * finishes as soon as it resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (bFinish) {
            this.bFinish = false;
            finish();
        }

        updateMenuLanguage();
    }

    /**
     * Refreshes the app's language and then reapplies every localised label. Because it runs on
     * each resume, a language change made on another screen shows up when the user returns. The
     * map and list tab labels exist only in portrait.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();

        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_routesummary));
        m_txtRouteOption.setText(m_Context.getResources().getString(R.string.string_optimal));
        m_btnRouteOption.setText(m_Context.getResources().getString(R.string.string_option));
        m_btnStartSimul.setText(m_Context.getResources().getString(R.string.string_simulation));
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));

        startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
        editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));

        if (m_bPortrait == true) {
            m_btnViewMap.setText(m_Context.getResources().getString(R.string.string_map));
            m_btnViewSummary.setText(m_Context.getResources().getString(R.string.string_list));
        }

    }

    /**
     * Uses the destination field's window token, which belongs to this activity's window, so the
     * keyboard is hidden whichever field has focus.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Only the orientation flag is updated; the views bound in onCreate for the launch orientation
     * are left as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int ori = newConfig.orientation;

        switch (ori) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(TAG, "세로");
                m_bPortrait = true;
                break;
        }
    }

    /**
     * Marks the screen for closing instead of finishing at once; onResume acts on the flag.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("RESULT_FINISH")) {
                bFinish = true;
            }
        }
    };

    private boolean bFinish = false;

    /**
     * Unregisters the receiver from onCreate and removes pending zoom and GPS posts, so none of
     * those runnables run against views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
        m_CheckGpsHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Back stops the blink and the countdown so guidance cannot start after leaving, closes this
     * screen with RESULT_OK and a slide animation, and opens the EV search screen.
     */
    @Override
    public void onBackPressed() {
        if (AMapRouteSummaryforEVActivity.colorAnim != null) {
            AMapRouteSummaryforEVActivity.colorAnim.cancel();
        }
        if (AMapRouteSummaryforEVActivity.m_autoRGStartTimer != null) {
            AMapRouteSummaryforEVActivity.m_autoRGStartTimer.cancel();
        }
        super.onBackPressed();
        setResult(RESULT_OK, new Intent());
        this.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

        // When guidance was already selected, the search screen is simply opened. Otherwise the
        // pending route is dropped, as with the home button, and the search is opened for a result
        // with request code 1.
        if (ANaviApplication.m_bSelectStartRG) {
            Intent it = new Intent(m_Context, AMapEVSearchActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            ANaviApplication.m_bNewRouteSummary = false;
            ANaviApplication.m_bSelectStartRG = false;
            NativeNavi.nativeCancelRoute();
            if (m_gApp.IsSimulateMode() == false)
                NativeNavi.nativeStartRouteGuidance();

            m_gApp.setMainMapOption(false, false, false, false);
            m_gApp.setSimulateMode(false);

            m_gApp.m_nCurrentSpeed = 0;

            Intent it = new Intent(m_Context, AMapEVSearchActivity.class);
            startActivityForResult(it, 0x01);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Toggles the zoom buttons' visibility with an animation and does not re-post itself, so it
     * fires once per scheduling. onCreate and onUpdateMapStatus schedule it five seconds out.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        public void run() {

            if (m_layoutZoomInOut == null)
                return;

            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                Animation_ZoomInOut(false);
            } else {
                Animation_ZoomInOut(true);
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Main-thread handler used only for the one-second GPS poll below.
     */
    private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());

    // polls every second until GPS is valid, then starts the auto guidance countdown
    private final Runnable mCheckGpsStatus = new Runnable() {
        @Override
        public void run() {
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);

            // Arms the same blink and seven-second countdown that showRouteSummaryMapView arms
            // when GPS is already valid. Until then it re-posts itself every second.
            if (AMapPositionManager.isVaildGPS() == true) {
                AMapRouteSummaryforEVActivity.colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);
                AMapRouteSummaryforEVActivity.colorAnim.setDuration(1000);
                AMapRouteSummaryforEVActivity.colorAnim.setEvaluator(new ArgbEvaluator());
                AMapRouteSummaryforEVActivity.colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                AMapRouteSummaryforEVActivity.colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                AMapRouteSummaryforEVActivity.colorAnim.start();
                AMapRouteSummaryforEVActivity.m_autoRGStartTimer = new AutoRGStartTimer(7000, 1000);
                AMapRouteSummaryforEVActivity.m_autoRGStartTimer.start();
            } else {
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        }
    };

    /**
     * Slides the zoom buttons in or out. A show makes the layout VISIBLE when the animation
     * starts, and a hide makes it INVISIBLE only when the animation ends.
     */
    private void Animation_ZoomInOut(boolean bShow) {
        Animation animation;

        if (bShow == true) {
            animation = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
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
            animation = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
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

        // Clearing the current animation first lets a new show or hide replace one still running
        // instead of queueing behind it.
        animation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(animation);
    }

    /**
     * Parses the string as an int and inserts grouping separators with the default locale. For
     * example, "1234" becomes "1,234" where commas group digits. Text that is not a valid int
     * throws NumberFormatException.
     */
    public static String Comma_won(String str) {
        int v = Integer.parseInt(str);
        DecimalFormat df2 = new DecimalFormat("#,###");
        return df2.format(v);
    }

    /**
     * Formats the total distance for the title and writes the unit into m_txtTotalDistkm. Unit
     * setting 0 gives kilometres or metres, and anything else gives miles or feet. The value
     * returned is the number only.
     */
    private String getTotalRemainDistTitle(int nDist) {
        String strTotalRemainDist;

        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            // From 1000 upward the value is shown in km. At 100 km or more it is truncated and
            // grouped, so 1234567 gives "1,234". From 10 km it is truncated, so 12345 gives "12".
            // Below that one decimal is kept, so 2345 gives "2.3".
            if (nDist >= 1000.0) {
                float fKmDist = (float) nDist / (float) 1000.0;
                if (fKmDist >= 100) {
                    int intKmDist = (int) fKmDist;
                    strTotalRemainDist = String.format("%d", intKmDist);
                    strTotalRemainDist = Comma_won(strTotalRemainDist);
                } else if (fKmDist >= 10) {
                    strTotalRemainDist = String.format("%d", (int) fKmDist);
                } else {
                    strTotalRemainDist = String.format("%.1f", fKmDist);
                }
                m_txtTotalDistkm.setText("km");
            } else {
                // Negative values become 0, and values of 10 or more are rounded down to a
                // multiple of 10, so 987 gives "980".
                int intMDist = nDist;
                if (intMDist <= 0)
                    intMDist = 0;

                if (intMDist >= 10) {
                    intMDist = intMDist - (intMDist % 10);
                    strTotalRemainDist = String.format("%d", intMDist);
                } else {
                    strTotalRemainDist = String.format("%d", intMDist);
                }

                m_txtTotalDistkm.setText("m");
            }
        } else {
            // In imperial units, miles start at 300 instead of 1000. The kilometre value is
            // multiplied by 0.6214: 300 gives 0.18642, shown as "0.19", and 150000 gives 93.21,
            // shown as "93.2".
            if (nDist >= 300.0) {
                float fKmDist = (float) nDist / (float) 1000.0;
                if (fKmDist >= 100) {
                    strTotalRemainDist = String.format("%d", (int) (0.6214f * fKmDist));
                    strTotalRemainDist = Comma_won(strTotalRemainDist);
                } else if (fKmDist >= 10) {
                    strTotalRemainDist = String.format("%.1f", (0.6214f * fKmDist));
                } else {
                    strTotalRemainDist = String.format("%.2f", (0.6214f * fKmDist));
                }
                m_txtTotalDistkm.setText("mi");
            } else {
                // Under 300 the value is rounded down to a multiple of 10 and multiplied by
                // 3.28084, then truncated. For example, 287 becomes 280, then 918.6, shown as
                // "918".
                int intFeetDist = nDist;
                if (intFeetDist <= 0)
                    intFeetDist = 0;

                if (intFeetDist >= 10) {
                    intFeetDist = intFeetDist - (intFeetDist % 10);
                    strTotalRemainDist = String.format("%d", (int) (intFeetDist * 3.28084f));
                } else {
                    strTotalRemainDist = String.format("%d", (int) (intFeetDist * 3.28084f));
                }

                m_txtTotalDistkm.setText("ft");
            }
        }

        return strTotalRemainDist;
    }

    /**
     * Same thresholds and arithmetic as the title formatter, but the unit is placed inside the
     * returned string and large values are not grouped. For example, 1234567 gives "1234 km". No
     * label is changed.
     */
    private String getTotalRemainDistSummaryListStr(int nDist) {
        String strRemainDist;

        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000.0) {
                float fKmDist = (float) nDist / (float) 1000.0;
                if (fKmDist >= 100) {
                    int intKmDist = (int) fKmDist;
                    strRemainDist = String.format("%d km", intKmDist);
                } else if (fKmDist >= 10) {
                    strRemainDist = String.format("%d km", (int) fKmDist);
                } else {
                    strRemainDist = String.format("%.1f km", fKmDist);
                }
            } else {
                int intMDist = nDist;
                if (intMDist <= 0)
                    intMDist = 0;

                if (intMDist >= 10) {
                    intMDist = intMDist - (intMDist % 10);
                    strRemainDist = String.format("%d m", intMDist);
                } else {
                    strRemainDist = String.format("%d m", intMDist);
                }
            }
        } else {
            if (nDist >= 300.0) {
                float fKmDist = (float) nDist / (float) 1000.0;
                if (fKmDist >= 100) {
                    strRemainDist = String.format("%d mi", (int) (0.6214f * fKmDist));
                } else if (fKmDist >= 10) {
                    strRemainDist = String.format("%.1f mi", (0.6214f * fKmDist));
                } else {
                    strRemainDist = String.format("%.2f mi", (0.6214f * fKmDist));
                }
            } else {
                int intFeetDist = nDist;
                if (intFeetDist <= 0)
                    intFeetDist = 0;

                if (intFeetDist >= 10) {
                    intFeetDist = intFeetDist - (intFeetDist % 10);
                    strRemainDist = String.format("%d ft", (int) (intFeetDist * 3.28084f));
                } else {
                    strRemainDist = String.format("%d ft", (int) (intFeetDist * 3.28084f));
                }
            }
        }

        return strRemainDist;
    }

    /**
     * Turns seconds into localised minute, or hour and minute, text using resource suffixes. Under
     * 60 seconds it still shows minutes, so 45 gives "0" plus the minute suffix. 150 gives 2
     * minutes, 3600 gives 1 plus the hour suffix only, and 3725 gives 1 hour and 2 minutes.
     */
    private String getTotalTimeStr(int nTime) {
        String strTotalTime = null;

        String strSec = String.format("%d" + getResources().getString(R.string.string_sec), nTime);
        int min = 0;
        if (nTime > 59) {
            min = nTime / 60;
            strTotalTime = String.format("%d" + getResources().getString(R.string.string_min), min);
        }
        if (60 > min) {
            strTotalTime = String.format("%d" + getResources().getString(R.string.string_min), min);
        } else {
            int hour = min / 60;
            int minute = min % 60;
            if (minute == 0) {
                strTotalTime = String.format("%d" + getResources().getString(R.string.string_hour), hour);
            } else {
                strTotalTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), hour, minute);
            }
        }

        return strTotalTime;
    }

    /**
     * Parses the route bytes into a fresh RgDataContext and, on success, stores it in the app as
     * the current route data. Returns false when the native layer rejects the data or anything
     * throws, since the exception is swallowed.
     */
    private boolean procRouteResponse(ByteArrayOutputStream result, boolean bLocal) {
        int procRoute;
        int nType = AMapPositionManager.getRpSource();

        // maps the route source to the native route type
        switch (nType) {
            case 0:
                procRoute = 0;
                break;
            case 2:
                procRoute = 2;
                break;
            case 3:
                procRoute = 3;
                break;
            case 4:
                procRoute = 6;
                break;
            default:
                procRoute = 1;
                break;
        }

        boolean bSetRoute = false;

        try {
            RgDataContext rgData = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            // The route type comes from the switch above. Source 4 maps to 6, sources 0, 2 and 3
            // map to themselves, and any other source maps to 1.
            if (NativeNavi.nativeSetRoute(procRoute, true, result.toByteArray(), result.size(), rgData) == true) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(rgData);

                bSetRoute = true;
            }
        } catch (Exception e) {
        }

        return bSetRoute;
    }

    /**
     * Every touch on the screen, including one that lands on the start button, resets its label
     * and cancels the blink and the countdown before normal dispatch. The countdown therefore only
     * finishes if the user does not touch the screen for the full seven seconds.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));

        if (AMapRouteSummaryforEVActivity.colorAnim != null) {
            AMapRouteSummaryforEVActivity.colorAnim.cancel();
        }

        if (AMapRouteSummaryforEVActivity.m_autoRGStartTimer != null) {
            AMapRouteSummaryforEVActivity.m_autoRGStartTimer.cancel();
        }

        return super.dispatchTouchEvent(ev);
    }

}
