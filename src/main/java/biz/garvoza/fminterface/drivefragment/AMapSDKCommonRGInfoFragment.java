/*
 * Drives the on-map route guidance overlay. It inflates the driving layout, wires the zoom,
 * map-mode, aerial, search and menu buttons, and turns guidance callbacks into text and view
 * visibility: turn icons and distances, road and cross names, speed cameras, lanes, and remaining
 * distance and time. Most branches split on ANaviApplication.getRoutePathInfo().m_nServiceType:
 * types 34, 26, 48 and 1 drive the linearLayout_Onemap panel set, the rest drive m_layoutAndo and
 * m_layoutNextTbt, though some checks use a shorter list. Two main-looper handlers run timers: one
 * recentres the map 5 s after the last interaction, the other alternates direction and turn names
 * every 5 s. A LocationNameUpdateThread checks the position about once a second, looks up an
 * address after each move of more than 1000 m, and writes it to m_AddressTxt on the UI thread;
 * onDestroy unregisters the broadcast receiver, cancels both timers and joins that thread.
 */
package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import biz.garvoza.R;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View.OnTouchListener;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow.OnDismissListener;
import biz.garvoza.fminterface.FMBaseActivity.OnMainActivityListener;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.navi.RoutePosition;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import biz.garvoza.newanavi.tripreport.tripUserData;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import android.content.res.Configuration;
import android.text.TextUtils;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.tts.ThreadSafeList;

/**
 * Every update callback writes into view fields bound in onCreateView, so those callbacks assume
 * onCreateView has already run. The fragment registers itself as the activity's
 * OnMainActivityListener in onAttach, onCreate and updateActivityListener. Shared navigation state
 * lives in ANaviApplication statics and in m_gApp, which onCreate sets.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.AMapRouteDriveInfoFragment";
    public static final String TAG = "AMAP";

    private static final long UPDATE_ADDRESS_PERIOD = 10 * 1000;
    /**
     * Period in ms used by mUpdateDirNTurnName to repost itself, so the direction and turn names
     * swap every 5 s.
     */
    private static final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;

    private LinearLayout drive_bottom_layout;
    private LinearLayout drive_openstreet_layout;
    private FrameLayout m_andoSpeedWarning;
    private RelativeLayout m_layoutFirstTbt;
    private ImageButton m_AerialModeBtn;
    private ImageButton m_MapModeBtn;
    private ImageButton m_SearchBtn;
    private ImageButton m_BottomMainMenu;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private ImageButton m_CurPos;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private LinearLayout m_layoutCurPos;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_CommpassLayout;
    private LinearLayout m_SKMapLayout;
    private LinearLayout m_andoDist;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_andolayout;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_gugan_end;
    private LinearLayout m_layoutNextTbt;
    private TextView m_FirstTbtDist;
    private ImageView m_FirstTbtImg;
    private TextView textView_turn_distnext;
    private ImageView imageView_tbt_andonext;
    private TextView m_SecondTbtDist;
    private ImageView m_SecondTbtImg;
    private TextView textView_Goal;
    private TextView textView_Location;
    private ImageView imageView_Tbt;
    private TextView m_txtRemainTime;
    private TextView m_txtAvgSpeed;
    private TextView m_txtAvgSpeedTitle;
    private TextView m_ReminDist;
    private TextView m_CurSpeed;
    private TextView m_AddressTxt;
    private TextView m_txtUILevel;
    private ImageView img_gpsstatus;
    private LinearLayout linearLayout_GoalTbt;
    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout linearLayout_TempOnemap;
    private LinearLayout ll_roadName;
    private TextView textView_Dist;
    private TextView tv_roadName;
    private TextView m_CameraDist;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;

    private LinearLayout linearLayout_Mobilizer;
    private LinearLayout linearLayout_Onemap;
    private TextView skmap_part2onemap;
    private TextView textView_Mobilizer1;
    private TextView textView_Mobilizer2;
    private TextView textView_Mobilizer3;
    /**
     * Map level rounded up by onUpdateMapScaleInfo or setCurZoomLev; the zoom label shows this
     * value minus one.
     */
    private int m_nUIViewLevel = 0;

    /**
     * Holds the result of initInfoBoomSubMenu, which the global layout listener in onCreateView
     * calls once.
     */
    private boolean m_bBoomInit = false;
    private LinearLayout m_popRouteSimul;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popupSimulStartPause;
    private LinearLayout m_popupSimulStop;
    private LinearLayout m_popupSimulRepeat;
    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;
    private LinearLayout m_popDismiss;
    /**
     * Shared by popupInitSimulMode and popupInitRouteMode; whichever ran last owns it, and
     * updateRouteCancel and onActivityResult close it when it is showing.
     */
    private PopupWindow m_PopupWindow;
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;
    private TextView openstreetmap_part2Onemap;
    private TextView m_DirectionTxt = null;

    private TextView m_txtStartNPause;

    private boolean m_InitMenu = false;

    private ANaviApplication m_gApp = null;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    private boolean m_bViewAddress = true;

    /**
     * Idle timer for mZoomInOutView. Callers always remove every pending message before posting
     * again, so only the countdown from the latest interaction survives.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Drives the 5 s alternation of the cross-name label; mUpdateDirNTurnName reposts itself here
     * on each run until updateRouteCancel, updateCurTbtCrossName or CloseNavi clear the queue.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true when the main turn panel finishes sliding in and false when a slide-in starts or a
     * slide-out ends. updateCurTbt only slides the next-turn panel in while it is true, so the
     * next-turn panel never appears before the main panel has settled.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    /**
     * Written by updateCurTbtCrossName and read by the alternation runnable and animateUpDownIn;
     * volatile so a reader on any thread sees the latest value.
     */
    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";
    private volatile String[] m_arrTmapDirDirName = new String[4];
    /**
     * Last next-turn and current-turn distances passed to updateNextTbt.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * True while the user has moved the map away from the vehicle. It is set by enableMapMoveMode
     * and read by the idle recentre, the search button, updateCurDongName and updateLaneUI.
     */
    private boolean m_bMapMoveMode = false;
    /**
     * Map status passed with the last enableMapMoveMode call; -1 until the first call.
     */
    private int m_nMapStatus = -1;
    private FatosMapAnimation mMapAni = null;

    private MapAnimation viewModeAni = new MapAnimation();
    private boolean m_bPortrait = true;
    /**
     * -1 means no link index is known, so the next updateServiceLinkIdx call always counts as a
     * change.
     */
    private int m_nCurIdx = -1;
    private FMPLaneView laneView = null;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; it hides the
     * mobilizer panel 3 s after the last message.
     */
    private Handler m_hMobilizerVisible = new Handler();
    /**
     * Cleared by showTbtLayout(false); while false, enableTBT returns at once and the turn panels
     * stay as they are.
     */
    private boolean m_bShowTbtLayout = true;
    /**
     * UI mode from setUIMode. Mode 1 hides speed, GPS, aerial and compass widgets, blocks the
     * current-position button and suppresses the idle recentre and speed camera display.
     */
    private int m_nUIMode = 0;
    /**
     * GPS app mode from setGpsAppMode. Values 1 and 2 suppress the idle recentre and hide every
     * speed camera widget in updateSDIService.
     */
    private int m_nGpsAppMode = 0;
    /**
     * Selects which name the alternating label shows: true for m_strDirName, false for
     * m_strTurnName.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    /**
     * Reposts itself every UPDATE_TIME_DIST_PERIOD. The toggle flips on every run, including runs
     * that show nothing.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            // For service types 34, 26, 48 and 1 the name is drawn by updateRoadTurnString and
            // animateUpDownIn instead, so this run only keeps the cycle going.
            if (
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 34 ||
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 26 ||
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 48 ||
                    ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                // These service types do not alternate the direction / turn name
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD); // 일정 시간마다 업데이트 하도록 한다.

            } else {
                // With a single name part both fields hold the same text, so the label looks
                // unchanged when the toggle flips; with two parts it swaps between them every 5 s.
                if (m_DirectionTxt != null) {
                    if (m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    } else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }

                // Clearing the whole queue before posting makes sure only one alternation cycle
                // runs, even if updateCurTbtCrossName posted extra copies.
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD); // 일정 시간마다 업데이트 하도록 한다.
            }
        }
    };
    /**
     * Idle recentre. Once it runs with a valid fix and an active route it does not reschedule
     * itself, and the next user interaction arms it again; without them it retries every 5 s.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (AMapPositionManager.isVaildGPS() && FMInterface.GetInstance().nativeIsRoute()) {
                // Recentres only when the map was moved away, the UI is not in mode 1 and the GPS
                // app mode is neither 1 nor 2; in every other case the run just ends the timer.
                if (m_bMapMoveMode && m_nUIMode != 1 &&
                        m_nGpsAppMode != 1 && m_nGpsAppMode != 2) {
                    // Puts the vehicle back at horizontal centre before moving the map, undoing
                    // the 0.725 offset that onConfigurationChanged sets in landscape.
                    ANaviApplication.m_fScreenX = 0.5f;
                    ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                }

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.

            } else {
                // No fix or no route yet: clear the queue and try again in 5000 ms until both
                // hold.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null); // 남아 있는 모든 메세지를 삭제해준다.
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

    /**
     * While a route is active each run flips m_bViewAddress; with no route it forces the flag back
     * to true.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            if(NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
            }
            else{
                m_bViewAddress = true;
            }
        }
    };
    private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소" };
    private boolean bFinish = false;

    View view_shadow;


    /**
     * Lets the activity make this fragment its listener again; skipped while getActivity() is
     * null.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null)
            ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
    }
    /**
     * Registers as soon as the fragment is attached, so listener callbacks can reach it before
     * onCreate. The cast requires the host to be an FMBaseActivity and throws ClassCastException
     * otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);

        // m_gApp is used by nearly every method below, so it must be set here, before onCreateView
        // and any callback. mMapAni drives the map handle's centring animation in
        // enableMapMoveMode.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        // Quick-menu actions. The receiver stays registered on the activity from here until
        // CloseNavi runs in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MENU_REROUTE");
        intentFilter.addAction("MENU_ROUTEOPTION");
        intentFilter.addAction("MENU_ROUTECANCEL");
        intentFilter.addAction("MENU_ROUTESIMUL");
        // The receiver is registered on the activity, not the fragment. Unregistering it requires
        // that same activity.
        // only this app sends these: its own signature permission keeps other apps' broadcasts out
        getActivity().registerReceiver(quickMenuFinishReceiver, intentFilter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);
    }

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    /**
     * Main-looper handler that updateServiceLinkIdx signals when the link index changes; its
     * handleMessage body is empty.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Latest frame-rate text stored by updateFPSText.
     */
    private String m_strFPS = "60";

    /**
     * Cached by updateTimeNDist so a tap on the first turn panel can redraw the remaining distance
     * from the last known totals.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    /**
     * -180 cannot be a destination latitude, which lies within plus or minus 90, so the first
     * updateDistProgress call always sees a new destination and stores its total.
     */
    private double m_fCurDestLatY = -180;
    private double m_fCurDestLonX = -180;

    /**
     * Scratch buffers reused by updateMapTouch: world coordinates from the native screen
     * conversion, then longitude and latitude in WGS84.
     */
    private int m_iMapTouchScreen[] = new int[2];
    private double m_dMapTouchScreenWGS84[] = new double[2];

    /**
     * Posted 3000 ms after each updateMobilizerInfo call and removed by the next one, so the panel
     * hides 3 s after the last message.
     */
    private Runnable m_rMobilizerVisible = new Runnable() {
        @Override
        public void run() {
            linearLayout_Mobilizer.setVisibility(View.GONE);
        }
    };

    /**
     * Binds every view, sets starting visibility, and wires touch and click handlers. It starts
     * both timers and the address thread and places the scale bar for the current orientation. It
     * ends by passing this fragment to updateRGFragment so the activity sends guidance updates
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.amap_route_driveinfo_common, container, false);

        linearLayout_Mobilizer = rootView.findViewById(R.id.linearLayout_Mobilizer);
        textView_Mobilizer1 = rootView.findViewById(R.id.textView_Mobilizer1);
        textView_Mobilizer2 = rootView.findViewById(R.id.textView_Mobilizer2);
        textView_Mobilizer3 = rootView.findViewById(R.id.textView_Mobilizer3);

        ll_roadName = rootView.findViewById(R.id.ll_roadName);
        tv_roadName =  rootView.findViewById(R.id.tv_roadName);

        // The road name starts hidden and empty; updateRouteCancel clears it the same way.
        if(ll_roadName.getVisibility() == View.VISIBLE){
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }
        drive_openstreet_layout = rootView.findViewById(R.id.drive_openstreet_layout);
        linearLayout_TempOnemap = rootView.findViewById(R.id.linearLayout_TempOnemap);
        skmap_part2onemap = (TextView)rootView.findViewById(R.id.skmap_part2onemap);
        openstreetmap_part2Onemap = (TextView)rootView.findViewById(R.id.openstreetmap_part2Onemap);

        // Service types 34, 26, 54 and 2 show the TempOnemap attribution strip; every other type
        // shows the drive_openstreet_layout strip instead.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 54 || ANaviApplication.getRoutePathInfo().m_nServiceType == 2 ){
            linearLayout_TempOnemap.setVisibility(View.VISIBLE);
            drive_openstreet_layout.setVisibility(View.GONE);
        }else{
            linearLayout_TempOnemap.setVisibility(View.GONE);
            drive_openstreet_layout.setVisibility(View.VISIBLE);
        }

        // Sets the two attribution labels for the same four service types; other types keep the
        // layout's own text.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 )
        {
            skmap_part2onemap.setText(" SLA");
            openstreetmap_part2Onemap.setText(" Nimbus Maps");

        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26)
        {
            skmap_part2onemap.setText(" Orbit Geo");
            openstreetmap_part2Onemap.setText(" Nimbus Maps");

        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 54)
        {
            skmap_part2onemap.setText(" Nimbus Maps");
            openstreetmap_part2Onemap.setText(" OpenStreetMap");
        }else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 2 )
        {
            skmap_part2onemap.setText(" Carrier One");
            openstreetmap_part2Onemap.setText(" Nimbus Maps");
        }
        // On ACTION_DOWN opens a web page for the shown attribution and consumes every event.
        // m_OpenStreetLinkTxt is bound later in this method, before any touch can arrive, and the
        // check compares its class with the touched view's class. Service type 2 opens no page for
        // this label.
        skmap_part2onemap.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sla.gov.sg"));
                            startActivity(chatIntent);
                        }
                        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.orbit.example/about"));
                            startActivity(chatIntent);
                        }
                        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 54){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nimbus.example"));
                            startActivity(chatIntent);
                        }
                    }
                }

                return true;
            }
        });

        // Service types 34, 26 and 2 share one page for this label and type 54 has its own; every
        // event is consumed.
        openstreetmap_part2Onemap.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 2){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nimbus.example"));
                            startActivity(chatIntent);
                        }
                        else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 54){
                            Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                            startActivity(chatIntent);
                        }
                    }
                }

                return true;
            }
        });

        linearLayout_Onemap = rootView.findViewById(R.id.linearLayout_Onemap);
        view_shadow = (View) rootView.findViewById(R.id.view_shadow);
        imageView_Tbt = rootView.findViewById(R.id.imageView_Tbt);
        textView_Location = rootView.findViewById(R.id.textView_Location);
        textView_Dist = rootView.findViewById(R.id.textView_Dist);
        linearLayout_OnemapNextTbt = rootView.findViewById(R.id.linearLayout_OnemapNextTbt);
        imageView_tbt_andonext = rootView.findViewById(R.id.imageView_tbt_andonext);
        textView_turn_distnext = rootView.findViewById(R.id.textView_turn_distnext);
        // All turn panels start hidden; enableTBT and updateCurTbt slide them in once guidance
        // data arrives.
        linearLayout_Onemap.setVisibility(View.GONE);

        view_shadow.setVisibility(View.GONE);
        linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);

        linearLayout_GoalTbt = rootView.findViewById(R.id.linearLayout_GoalTbt);
        textView_Goal = rootView.findViewById(R.id.textView_Goal);
        linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
        // Adds fake bold to the goal text while keeping its existing paint flags.
        textView_Goal.setPaintFlags(textView_Goal.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        // The GPS icon stays hidden until updateGpsStatus reports a lost fix outside simulation.
        img_gpsstatus = (ImageView) rootView.findViewById(R.id.img_gpsstatus);
        img_gpsstatus.setVisibility(View.GONE);

        m_andoSpeedWarning = (FrameLayout) rootView.findViewById(R.id.ando_speed_warning);
        // The speed camera widgets start hidden until updateSDIService shows them.
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        m_andolayout = (LinearLayout) rootView.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);

        m_andoDist = (LinearLayout) rootView.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);

        m_imgCamera = (ImageButton) rootView.findViewById(R.id.img_camera);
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
        m_CameraDist = (TextView) rootView.findViewById(R.id.txt_camera_dist);
        laneView = (FMPLaneView) rootView.findViewById(R.id.laneView);
        // Hidden until updateLaneUI receives lane data with a non-zero distance.
        laneView.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = (LinearLayout) rootView.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) rootView.findViewById(R.id.drive_bottom_layout);
        // The bottom bar stays hidden; remaining distance is still formatted into m_ReminDist by
        // the time and distance callbacks.
        m_bottomlayout.setVisibility(View.GONE);

        // The first idle recentre fires after 7 s, longer than the 5 s used after later
        // interactions.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7 * 1000);

        // Clears any pending alternation before arming it, so creating the view again does not
        // leave two cycles running.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5 * 1000);

        m_layoutAndo = (LinearLayout) rootView.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) rootView.findViewById(R.id.layout_first_tbt);
        // Tapping the first turn panel switches the time display between arrival clock and
        // remaining time, which updateTotalRemainTime reads.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The flipped setting is saved at once, so the choice survives a restart.
                    ANaviApplication.getAppSettingInfo().m_bArriveTime = !ANaviApplication.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), ANaviApplication.getAppSettingInfo());

                    // Redraws from the totals cached by updateTimeNDist. Before the first update
                    // both are 0, which gives "0 m" in km mode and "0 ft" in mile mode.
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }

                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) rootView.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) rootView.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setVisibility(View.GONE);
        // In simulation the search button stops the simulation; otherwise it opens quick search.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                // Stops the simulation and restarts real route guidance from the current position,
                // then restores the normal icons.
                if (m_gApp.IsSimulateMode()) {
                    ANaviApplication.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();

                    if (m_bMapMoveMode) {
                        // 맵 위치 변경
                        FMBaseActivity activity = (FMBaseActivity) getActivity();
                        activity.mapMoveCurrnetPostion();
                    }

                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);

                    // Saves the current destination as the last route, using the goal fields from
                    // AMapPositionManager.
                    SaveLastRouteData();

                } else {

                    // Clears the pending goal edit and start-point flags, then opens quick search
                    // with request code 1; onActivityResult handles its result.
                    AMapPositionManager.setEmptyGoalEdit();

                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    ANaviApplication.m_nSelectTab = -1;

                    Intent goIntent = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity)getActivity()).startActivityForResult(goIntent, 1);
                    ((FMBaseActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        // Swaps pressed images only outside simulation, because updateUIStatus gives the button a
        // simulation icon that pressed images would overwrite. Returning false lets the click
        // listener still fire.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode() == false) {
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

        m_DirectionTxt = (TextView) rootView.findViewById(R.id.txt_dirinfo);
        // For service type 8 the cross-name label is hidden.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 8)
            m_DirectionTxt.setVisibility(View.INVISIBLE);

        m_txtUILevel = (TextView) rootView.findViewById(R.id.txt_zoomlevel);

        m_ZoomIn = (ImageButton) rootView.findViewById(R.id.btn_zoomin);
        // A short tap steps one level through getZoomInLevel; holding the button is handled by the
        // touch listener below.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fZoomIn = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fZoomIn);
            }
        });
        // Tracks a press-and-hold. mHandler exists only between ACTION_DOWN and release, and the
        // repeat runnable mAction runs on it.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    // A second ACTION_DOWN while a hold is already tracked is ignored, so only one
                    // repeat loop runs.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // 300 ms is the hold threshold: releasing sooner leaves only the onClick step,
                    // a longer hold starts mAction. The idle recentre restarts from this press.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // isZooming() is true only if mAction ran, so it tells a hold of at least 300
                    // ms from a tap.
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    // No handler means this press was never tracked, so there is nothing more to
                    // undo.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    // After a hold, unpressing the view and consuming the release stops onClick
                    // from adding one more step on top of the continuous zoom.
                    if (bHeld) {
                        view.setPressed(false);
                        return true;
                    }
                }
                // A quick tap returns false so the click listener performs the single step.
                return false;
            }

            // Repeats every 10 ms while held: raise the level by nativeMapLevelInterval() and
            // clamp it to 0.75..18.5. For example a level of 18.45 with an interval of 0.1 gives
            // 18.55, which clamps to 18.5.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle) + NativeNavi.nativeMapLevelInterval();
                    if (fLevel < 0.75f) {
                        fLevel = 0.75f;
                    } else if (fLevel > 18.5f) {
                        fLevel = 18.5f;
                    }
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel);
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    // The native map is told only once, on the first repeat, that a continuous
                    // zoom has begun.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    // The idle recentre is cancelled on every repeat and rearmed on release, so
                    // the map is not recentred during a hold.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) rootView.findViewById(R.id.btn_zoomout);
        // A short tap steps one level down through getZoomOutLevel; holding the button is handled
        // by the touch listener below.
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fZoomOut = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fZoomOut);
            }
        });
        // Same hold tracking as the zoom-in button: 300 ms to start repeating, then every 10 ms
        // until release.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bHeld = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if (bHeld) {
                        view.setPressed(false);
                        return true;
                    }
                }
                return false;
            }

            // The lowered level is clamped to 0.75..18.5 but applied only while the current level
            // is below nativeMapLevelMax() plus one interval; above that only the callbacks and
            // the repeat run. With a level of 5.0 and an interval of 0.1 the new level is 4.9.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    float fViewMax = fLevel - NativeNavi.nativeMapLevelInterval();
                    if (fViewMax < 0.75f) {
                        fViewMax = 0.75f;
                    } else if (fViewMax > 18.5f) {
                        fViewMax = 18.5f;
                    }
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fViewMax);
                    }
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });

        // The current-position button lives inside m_layoutCurPos, which setUIMode and
        // enableMapMoveMode show or hide.
        m_layoutCurPos = (LinearLayout) rootView.findViewById(R.id.layout_curpos);
        m_CurPos = (ImageButton) rootView.findViewById(R.id.btn_curpos);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In UI mode 1 the current-position button does nothing.
                if (m_nUIMode == 1) return;

                // 맵 위치 변경
                FMBaseActivity activity = (FMBaseActivity) getActivity();
                activity.mapMoveCurrnetPostion();
            }
        });

        // Any touch on the overlay shows the zoom panel if it is hidden and restarts the 5 s idle
        // recentre. Each MOVE restarts it again, so dragging keeps postponing the recentre.
        // Returning false does not consume the event.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                    }
                    break;

                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
                        break;
                }

                return false;
            }
        });

        m_AerialLayout = (LinearLayout) rootView.findViewById(R.id.aerial_layout);
        m_CommpassLayout = (LinearLayout) rootView.findViewById(R.id.compass_layout);

        m_AerialModeBtn = (ImageButton) rootView.findViewById(R.id.btn_aerial_mode);
        m_AerialModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 항공 모드 순환: 0 -> 1 -> 2 -> 3 -> 0
                int nAerial = ANaviApplication.getAppSettingInfo().m_nAirLocalBuild;
                // A stored value outside 0..3 matches no case and stays unchanged, but is still
                // applied to the map and saved below.
                switch (nAerial) {
                    case 0: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 1;
                    }
                    break;

                    case 1: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 2;
                    }
                    break;
                    case 2: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 3;

                    }
                    break;
                    case 3: {
                        ANaviApplication.getAppSettingInfo().m_nAirLocalBuild = 0;
                    }
                    break;
                }

                FMBaseActivity activity = (FMBaseActivity) getActivity();
                activity.changeMapAerialMode(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

                // Updates the icon to the new mode before the setting is saved.
                updateAerialModeButton(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

                m_gApp.saveSettingInfo(getContext(), ANaviApplication.getAppSettingInfo());
            }
        });

        // Applies the stored aerial mode once at creation, so the map and the button icon match
        // the saved setting.
        FMBaseActivity activity = (FMBaseActivity) getActivity();
        activity.changeMapAerialMode(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

        updateAerialModeButton(ANaviApplication.getAppSettingInfo().m_nAirLocalBuild);

        m_MapModeBtn = (ImageButton) rootView.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                // Map-mode taps are ignored below level 7.0.
                if (fLevel < 7.0f) {
                    return;
                }

                // 지도 모드 순환: 0(BirdView) -> 2(Heading Up) -> 1(North Up) -> 0
                if (m_gApp.m_nCurMapMode == 0) {
                    // m_nBeforeMapMode and the saved m_nMapViewMode are kept equal to the new
                    // mode. A mode other than 0, 1 or 2 is left as it is and only applied again.
                    m_gApp.m_nCurMapMode = 2;
                    m_gApp.m_nBeforeMapMode = 2;
                    ANaviApplication.getAppSettingInfo().m_nMapViewMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    m_gApp.m_nBeforeMapMode = 1;
                    ANaviApplication.getAppSettingInfo().m_nMapViewMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    m_gApp.m_nBeforeMapMode = 0;
                    ANaviApplication.getAppSettingInfo().m_nMapViewMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                // setMainMapMode applies the new mode; then the idle recentre restarts and the
                // choice is saved.
                FMBaseActivity activity = (FMBaseActivity) getActivity();
                activity.setMainMapMode();
                ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);

                m_gApp.saveSettingInfo(getContext(), ANaviApplication.getAppSettingInfo());
            }
        });

        m_OpenStreetPart1 = (TextView) rootView.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) rootView.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) rootView.findViewById(R.id.openstreetmap_part2);
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens the attribution page on ACTION_DOWN and consumes every event.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(chatIntent);
                    }
                }
                return true;
            }
            });

        m_SKMapLayout = (LinearLayout) rootView.findViewById(R.id.drive_skmap_layout);
        // Service types 9 and 12 replace the link attribution with the drive_skmap_layout strip.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9 || ANaviApplication.getRoutePathInfo().m_nServiceType == 12 )
        {
            m_OpenStreetLinkTxt.setVisibility(View.GONE);
            m_OpenStreetPart1.setVisibility(View.GONE);
            m_OpenStreetPart3.setVisibility(View.GONE);
            m_SKMapLayout.setVisibility(View.VISIBLE);
        }
        else
            m_SKMapLayout.setVisibility(View.GONE);

        m_AddressTxt = (TextView) rootView.findViewById(R.id.txt_address);

        m_ReminDist = (TextView) rootView.findViewById(R.id.txt_driveinfo_remaindist);
        m_ReminDist.setVisibility(View.GONE);

        m_BottomMainMenu = (ImageButton) rootView.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);
        // Acts only during simulation: stops it and returns to a route summary with request code
        // 5. Outside simulation a click does nothing here.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                if ( m_gApp.IsSimulateMode() ) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();

                    ANaviApplication.m_bNewRouteSummary = false;

                    // EV simulations return to one of two EV summary screens, chosen by
                    // m_bIsEVPopupSimulMode; other simulations use the plain summary.
                    if(ANaviApplication.m_bIsEVSimulMode){
                        if(ANaviApplication.m_bIsEVPopupSimulMode){
                            Intent routeSummaryIntent = new Intent( getContext(), AMapRouteSummaryforEVPopupActivity.class );
                            startActivityForResult( routeSummaryIntent, 5 );
                            getActivity().overridePendingTransition( R.anim.right_in, R.anim.right_out );
                        }else{
                            Intent routeSummaryIntent = new Intent( getContext(), AMapRouteSummaryforEVActivity.class );
                            startActivityForResult( routeSummaryIntent, 5 );
                            getActivity().overridePendingTransition( R.anim.right_in, R.anim.right_out );
                        }
                    }else{
                        Intent routeSummaryIntent = new Intent( getContext(), AMapRouteSummaryActivity.class );
                        startActivityForResult( routeSummaryIntent, 5 );
                        getActivity().overridePendingTransition( R.anim.right_in, R.anim.right_out );
                    }
                }
            }
        });
        // Pressed images are swapped only outside simulation, as with the search button; returning
        // false keeps the click listener working.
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

        // 글꼴 설정
        setGlobalFont(rootView);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // 위치 명칭 갱신 스레드 시작
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        // Global layout fires on every layout pass and this listener is never removed; m_InitMenu
        // makes the body run on the first pass only.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (m_InitMenu == true) return;
                m_InitMenu = true;

                m_bBoomInit = initInfoBoomSubMenu();

                Animation_BoomBtn(true);
            }
        });

        // Orientation is read from the display size: width greater than height means landscape,
        // and a square display counts as portrait.
        Display disp = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        boolean bPortrait = true;
        if (disp.getWidth() > disp.getHeight()) {
            bPortrait = false;
        }

        if (bPortrait == true) {
            m_bPortrait = true;
            // In portrait the vehicle must sit at horizontal centre; the map is moved only when
            // the stored offset differs from 0.5.
            if (ANaviApplication.m_fScreenX != 0.5f) {
                ANaviApplication.m_fScreenX = 0.5f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }
            // Places the scale bar at 0.025 of the width and 0.1 of the height in portrait;
            // landscape uses 0.175 of the height.
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 25.0f / 1000.0f, 100.0f / 1000.0f);

        } else {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 25.0f / 1000.0f, 175.0f / 1000.0f);
        }

        ((FMBaseActivity) getActivity()).updateRGFragment(this);

        // Service type 9 starts in map mode 2.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9)
            m_gApp.m_nCurMapMode = 2;
        linearLayout_Mobilizer.setVisibility(View.GONE);

        return rootView;
    }
	
	/**
	 * Recomputes the level label from the map's current level. The UI work is posted through
	 * runOnUiThread, so the caller may be on any thread, but the fragment must still be attached
	 * for getActivity() to be non-null.
	 */
	@Override
	public void onUpdateMapScaleInfo(int nTouchState) {
		// the displayed level follows the map's current view level, rounded up
		m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
		
		Runnable changLevelTask = new Runnable() {
			@Override
			public void run() {
				// The label shows the rounded-up level minus one: level 12.3 rounds to 13 and
				// shows as "12".
				m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));
			
				// At the 18.5 top limit zoom-in is disabled and the idle recentre is cancelled; at
				// the 0.75 bottom limit the same happens for zoom-out.
				if ( m_gApp.getViewLevel(ANaviApplication.m_MapHandle) >= 18.5f )
				{	
					
					m_ZoomIn.setEnabled(false);	
					if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					}
				}
				else 
					m_ZoomIn.setEnabled(true);	

				if ( m_gApp.getViewLevel(ANaviApplication.m_MapHandle) <= 0.75f )
				{	
					
					m_ZoomOut.setEnabled(false);	
					if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					}
				}
				else 
					m_ZoomOut.setEnabled(true);	
				
			}
		};
		
		Activity odsActivity = getActivity();
		odsActivity.runOnUiThread(changLevelTask);
	
			
	}
	
	/**
	 * Same label rule as onUpdateMapScaleInfo, for example 7.2 shows "7", but it writes the view
	 * directly, so it must be called on the UI thread.
	 */
	public void setCurZoomLev(float lev) {
		m_nUIViewLevel =  (int)(Math.ceil(lev));
		m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));
	}
	
	/**
	 * Adds a black overlay sized to the parent's current width and height, so it needs a laid-out
	 * parent. A dimAmount of 0.5 gives alpha (int)127.5 = 127, and each call stacks another layer.
	 */
	public static void applyDim(ViewGroup parent, float dimAmount){
	    Drawable dim = new ColorDrawable(Color.BLACK);
	    dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
	    dim.setAlpha((int) (255 * dimAmount));

	    ViewGroupOverlay overlay = parent.getOverlay();
	    overlay.add(dim);
	}

	/**
	 * Removes every drawable in the parent's overlay, including ones not added by applyDim.
	 */
	public static void clearDim(ViewGroup parent) {
	    ViewGroupOverlay overlay = parent.getOverlay();
	    overlay.clear();
	}
	
	
	/**
	 * Builds and shows a full-screen, focusable popup of simulation controls. Each item first
	 * checks that a route is active and, if not, closes the popup; otherwise DOWN shows the
	 * pressed background and UP performs the action and closes the popup.
	 */
	private void popupInitSimulMode(View popupView) {
		m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
		m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
		
		m_popupSimulStartPause.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// With no route the popup is closed and the event refused; the lane view is hidden
				// only when the popup was already closed.
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
					
					if ( laneView != null) {
						laneView.setVisibility(View.INVISIBLE);
					}
					
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);				
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
	
					
					// Start/pause toggles on the native pause state, so one button both pauses and
					// resumes.
					if( NativeNavi.nativeIsPause()){
						NativeNavi.nativeResumeimulation();
					}
					else {
						NativeNavi.nativePauseSimulation();
					}
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					
					}
				}
				
				return true;
			}
		});
		
		// The label is chosen once from the pause state at creation; it is not updated while the
		// popup is open.
		if( NativeNavi.nativeIsPause()){
			m_txtStartNPause.setText("재시작");
		}
		else {
			m_txtStartNPause.setText("일시정지");
		}
		
		m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
		m_popupSimulStop.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {			

				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
					
					// Stop acts only in simulation: it switches back to real guidance and closes
					// the popup.
					if (m_gApp.IsSimulateMode()) {
						m_gApp.setSimulateMode(false);
								
						NativeNavi.nativeStopSimulation();
						NativeNavi.nativeStartRouteGuidance();

				
						if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
							m_PopupWindow.dismiss();
							return false;
						}		
					}						
				}
				
				return true;
			}
		});
		
		
		m_popupSimulRepeat = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_repeat);
		m_popupSimulRepeat.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}	
				
				// Repeat acts on UP only and has no pressed state on DOWN, because its background
				// already shows whether repeat is on.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(	NativeNavi.nativeIsRepeat() ){	
						NativeNavi.nativeRepeatSimulation(false);
					}
					else {						
						NativeNavi.nativeRepeatSimulation(true);
					}
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		// The background shows the repeat state as it was when the popup was built.
		if(	NativeNavi.nativeIsRepeat() ){
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
		}
		else {			
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
		}
		
		m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
		m_popupSimulSpeed70.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {		
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}	
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					// The speed is set, then read back from native, so the highlighted button
					// reflects the speed actually in force.
					NativeNavi.nativeSetSimulationSpeed(70);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
		m_popupSimulSpeed120.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					NativeNavi.nativeSetSimulationSpeed(120);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
		m_popupSimulSpeed200.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {	
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
				}
				
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					NativeNavi.nativeSetSimulationSpeed(200);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}						
				}
				
				return true;
			}
		});
		
		// Highlights the current speed before the popup is shown.
		updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

		// Close
		m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
		
		m_popDismiss.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(	!NativeNavi.nativeIsRoute() ){
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN ) {					
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);				
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);
	
					if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();					
					}
				}
				
				return true;
			}
		});
		
		// With a background set and outside touches allowed, a tap outside the content can close
		// the popup.
		m_PopupWindow.setTouchable(true); 
		m_PopupWindow.setFocusable(true); 
		
		{
			m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), "")); 
			m_PopupWindow.setOutsideTouchable(true); 
		}
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		// Shown centred; the touch listeners above are already attached, so the first touch is
		// handled.
		m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		m_PopupWindow.setOnDismissListener(new OnDismissListener() {			
			@Override
			public void onDismiss() {
				if ( m_PopupWindow != null && m_PopupWindow.isShowing()) {
					m_PopupWindow.dismiss();
				}
			}
		});
		
	}

    /**
     * Builds and shows a full-screen popup for reroute, route info, route cancel and simulation
     * toggle. Like the simulation popup, every item closes it when no route is active.
     */
    private void popupInitRouteMode(View parent){
        m_PopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout)parent.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {   // 길안내중이 아닌데 팝업이 열려있으면... 팝업을 닫아버린다.
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // On UP the popup closes and the handler returns; the reroute toast is reached
                    // only when the popup was already closed.
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                }
                return true;
            }
        });

        m_popupRouteInfo = (LinearLayout)parent.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popDismiss = (LinearLayout)parent.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popupRouteCancel = (LinearLayout)parent.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                    // The exit confirmation opens on DOWN, not UP; only confirming runs
                    // updateRouteCancel(true), and cancelling just closes the dialog.
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 3);
                    pDialog.setTitleText(getResources().getString(R.string.string_routeguidance)).setContentText(getResources().getString(R.string.string_routeguidance_exit));
                    pDialog.setCancelText(getResources().getString(R.string.string_no));
                    pDialog.setConfirmText(getResources().getString(R.string.string_yes));
                    pDialog.showCancelButton(true);
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            updateRouteCancel(true);
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }
                return true;
            }
        });

        m_popRouteSimul = (LinearLayout)parent.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if( NativeNavi.nativeIsRoute() == false) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

                    // Toggles simulation only while a route is active. Starting a simulation
                    // always uses speed 120, and both ways the map returns to the current
                    // position.
                    if( NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode( true);
                            NativeNavi.nativeSetSimulationSpeed( 120);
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

        m_PopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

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
     * Records whether turn panels may show, which enableTBT checks, and on hide makes the visible
     * set invisible.
     */
    @Override
    public void showTbtLayout(boolean bShow)
    {
        m_bShowTbtLayout = bShow;

        if( !bShow )
        {
            ANaviApplication.getRoutePathInfo();
            // m_nServiceType is read here as a static of PathPointInfo; 0x22, 0x30 and 0x01 equal
            // 34, 48 and 1.
            int nServiceCode = PathPointInfo.m_nServiceType;
            if( nServiceCode == 0x22 || nServiceCode == 0x30 || nServiceCode == 0x01 )
            {
                linearLayout_Onemap.setVisibility(View.INVISIBLE);
                view_shadow.setVisibility(View.INVISIBLE);
                linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                if (linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                }
                if (linearLayout_GoalTbt.isShown()) {
                    animateSubupdownOut(linearLayout_GoalTbt, false);
                }
            }
            else {
                m_layoutAndo.setVisibility(View.INVISIBLE);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);

                if (m_layoutNextTbt != null && m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(m_layoutNextTbt,false);
                }
            }
        }
    }


    /**
     * Stores the UI mode and sets which map controls are visible. Every listed mode hides the
     * current-position layout; an unlisted mode changes only m_nUIMode and the goal text.
     */
    @Override
    public void setUIMode(int nMode)
    {
        m_nUIMode = nMode;
        if( m_gApp.getM_PosList() != null) {
            // new Handler() binds to the calling thread's looper, so the goal name is written on a
            // later pass of that looper. Once m_PosList holds at least two entries, its last entry
            // is taken as the goal.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (m_gApp.getM_PosList().size() >= 2) {
                        RoutePosition goalpos = m_gApp.getM_PosList().get(m_gApp.getM_PosList().size() - 1);
                        textView_Goal.setText(goalpos.name);
                    }
                }
            });
        }


        switch( m_nUIMode) {
            case 0: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                m_CurSpeed.setVisibility(View.GONE);
                img_gpsstatus.setVisibility(View.GONE);
                m_AerialLayout.setVisibility(View.GONE);
                m_CommpassLayout.setVisibility(View.GONE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
            case 4: {
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.INVISIBLE);
                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
    /**
     * Read by mZoomInOutView and updateSDIService; values 1 and 2 suppress the recentre and the
     * speed camera display.
     */
    @Override
    public void setGpsAppMode(int nMode)
    {
        m_nGpsAppMode = nMode;
    }


    /**
     * Ends guidance. A true argument means a user cancel, false an arrival. It cancels the native
     * route and simulation, hides the turn panels with their animations and clears the route
     * points. It shows the matching toast, stops the name cycle, and on a user cancel may finish
     * and save the trip log, then resets speed, popup and map options.
     */
    @Override
    public void updateRouteCancel(boolean bRouteCancel) {

        if(ll_roadName.getVisibility() == View.VISIBLE) {
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        ANaviApplication.m_bSelectStartRG = false;


        /* 경로 및 길안내 종료 */
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        // For service types 34, 26, 48 and 1 the location label is cleared and the Onemap panels
        // are hidden; other types clear the direction label and hide the Ando panels.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
            this.textView_Location.setText("");

            if(this.linearLayout_Onemap != null) {
                // If only the main panel shows, it slides out now. If a sub panel shows, that
                // slides out first and its end callback, with bRouteCancel true, removes the main
                // panel.
                if(this.linearLayout_Onemap.isShown() && (!this.linearLayout_OnemapNextTbt.isShown() && !this.linearLayout_GoalTbt.isShown())) {
                    animateMainTbtLayoutDisable(this.linearLayout_Onemap);
                    this.view_shadow.setVisibility(View.INVISIBLE);
                }
                else if(this.linearLayout_Onemap.isShown() && this.linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(this.linearLayout_OnemapNextTbt, true);
                }
                else if(this.linearLayout_Onemap.isShown() && this.linearLayout_GoalTbt.isShown()) {
                    animateSubupdownOut(this.linearLayout_GoalTbt, true);
                }
                else {
                    // Nothing is visible, so only the animation flag is cleared.
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }
        else
        {
            this.m_DirectionTxt.setText("");

            if (this.m_layoutAndo != null) {
                if (this.m_layoutAndo.isShown() && !this.m_layoutNextTbt.isShown()) {
                    animateMainTbtLayoutDisable(this.m_layoutAndo);
                } else if (this.m_layoutAndo.isShown() && this.m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(this.m_layoutNextTbt, true);
                } else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }

        // A second pass for types 34, 48 and 1 slides out any sub panel still showing, without
        // chaining to the main panel.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)  {

            if(linearLayout_OnemapNextTbt.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, false);
            };

            if(linearLayout_GoalTbt.isShown()) {
                animateSubupdownOut(linearLayout_GoalTbt, false);
            }
        }
        else{
            if(this.m_layoutNextTbt != null && this.m_layoutNextTbt.isShown()) {
                animateSubupdownOut(this.m_layoutNextTbt, false);
            }
        }

        if(this.laneView != null) {
            this.laneView.setVisibility(View.INVISIBLE);
        }

        // Clears both route point lists; setUIMode reads the goal name from m_PosList.
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // On a user cancel the cancel toast shows only for service types 34, 26, 48 and 1. On an
        // arrival, with bRouteCancel false, the arrival toast shows for every type except 25.
        if(bRouteCancel && ANaviApplication.getRoutePathInfo().m_nServiceType != 25) {

            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                FatosToast.ShowFatosYellow(getResources().getString( R.string.string_routecancel_status ));

        }
        else {

            if(ANaviApplication.getRoutePathInfo().m_nServiceType != 25)
                FatosToast.ShowFatosYellow(getResources().getString( R.string.string_arrived_destination ));
        }

        // Stops the name alternation, so no stale turn names reappear after guidance ends.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        m_gApp.ArriveGoal(getActivity());
        ANaviApplication.m_fScreenX = 0.5f;
        ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();


        // The trip log is finalised only on a user cancel, and only if updateDistProgress set
        // m_bSaveTripInfoProgress. That flag needs more than 1000 m of route covered outside
        // simulation. A trip handle must be open, and the service type must not be 8, 12, 9, 22,
        // 34 or 48.
        if(bRouteCancel && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1) {
            if((ANaviApplication.getRoutePathInfo().m_nServiceType != 8)  && (ANaviApplication.getRoutePathInfo().m_nServiceType != 12) && (ANaviApplication.getRoutePathInfo().m_nServiceType != 9)
                && (ANaviApplication.getRoutePathInfo().m_nServiceType != 22) && (ANaviApplication.getRoutePathInfo().m_nServiceType != 34) && (ANaviApplication.getRoutePathInfo().m_nServiceType != 48)) {
                // The session is ended and closed before saving; resetting the handle to -1
                // prevents a second save for the same trip.
                NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
                NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);//Trip close
                ANaviApplication.m_TripHandle = -1;
                m_gApp.saveTrip();//Trip Save

                tripUserData tud = new tripUserData();
                StringBuffer strOut = new StringBuffer("");
                int[] sResult = new int[1];
                //Trip User정보 가져오기
                NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+ m_gApp.getCurTripFileName(), strOut, sResult);

                Gson gsonTripUserDatas = new Gson();

                String strTripUserDatas = strOut.toString().trim();

                JsonReader readerTripUserDatas = new JsonReader(new StringReader(strTripUserDatas));
                // Lenient reading accepts loosely formed JSON; if parsing gives null, the user
                // data is left as it was and nothing more is written.
                readerTripUserDatas.setLenient(true);

                tud = gsonTripUserDatas.fromJson(readerTripUserDatas, tripUserData.class);
                if (tud != null) {
                    // Elapsed seconds since the stored start time: a start 1,530,000 ms ago gives
                    // 1530 s.
                    int nRealTotalTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - tud.getM_lStartTime());
                    tud.setM_nRealTotalDist(sResult[0]);
                    tud.setM_nRealTotalTime(nRealTotalTime);
                    tud.setM_lGoalTime(System.currentTimeMillis());

                    tud.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                    tud.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());

                    tud.setM_fDestLonX(AMapPositionManager.getDestLongX());
                    tud.setM_fDestLatY(AMapPositionManager.getDestLatY());


                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    tud.setM_strDate(sdf.format(new Date()));
                    Calendar calendar = Calendar.getInstance();
                    // The goal time uses en-US 12-hour form with a lowercase suffix, for example
                    // "03:07 pm", whatever the device locale is.
                    tud.setM_strGoalTime(new SimpleDateFormat("hh:mm a", new Locale("en", "us")).format(calendar.getTime()).replace("AM", "am").replace("PM", "pm"));

                    int[] nColorTripBegin1 = new int[2];
                    int[] nColorTripBegin2 = new int[2];

                    // Both colour pairs are opaque: (186, 240, 0) first and black second.
                    nColorTripBegin1[0] = Color.argb(255, 186, 240, 0);
                    nColorTripBegin1[1] = Color.argb(255, 0, 0, 0);

                    nColorTripBegin2[0] = Color.argb(255, 186, 240, 0);
                    nColorTripBegin2[1] = Color.argb(255, 0, 0, 0);
                    NativeNavi.nativeMapSetTriplineColor(nColorTripBegin1, nColorTripBegin2);

                    String strJson = gsonTripUserDatas.toJson(tud);

                    // The updated JSON is written back by opening the same trip file in a new
                    // session, which is closed right after.
                    long handle_new = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                    NativeNavi.nativeSaveTripSessionUserData(handle_new, strJson);
                    NativeNavi.nativeCloseTripSession(handle_new);
                }
            }
        }

        m_gApp.m_nCurrentSpeed = 0;

        // Closes any open popup, since its route and simulation actions no longer apply.
        if (m_PopupWindow != null && m_PopupWindow.isShowing()) /* 길안내 종료시 최대속도 팝업메뉴 사라진다 */
            m_PopupWindow.dismiss();

        m_gApp.setMainMapOption(false, false, false, false);

    }

//==================================================================================================//
//      배속
//==================================================================================================//

    private void updateSimulSpeedButton(int nSpeed) {
        // Highlights the button for nSpeed and clears the other two; any other speed leaves all
        // three unchanged. It needs the popup views bound by popupInitSimulMode.
        switch (nSpeed) {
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

//==================================================================================================//
// 애니메이션 세부 설정 !
//==================================================================================================//

    private void Animation_ZoomInOut(boolean bShow) {
        // Slides the zoom panel in or out. Showing makes it visible when the animation starts;
        // hiding makes it invisible only when the animation ends, so the panel stays on screen
        // while it slides out.
        Animation animation = null;
        if (bShow == true) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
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
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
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
        // Resetting the animation and clearing the view's current one lets a new slide start
        // cleanly even if the last one had not finished.
        animation.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(animation);
    }

    private void Animation_DirectName(boolean bShow) {
        // Slides the cross-name label in or out. Types 34, 26, 48 and 1 animate textView_Location
        // and the rest animate m_DirectionTxt.
        Animation animation = null;
        if (bShow == true) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_Location.setVisibility(View.VISIBLE);
                    }else{
                        m_DirectionTxt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_Location.setVisibility(View.INVISIBLE);
                    }else{
                        m_DirectionTxt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        animation.reset();

        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
            textView_Location.clearAnimation();
            textView_Location.startAnimation(animation);
        }else{
            m_DirectionTxt.clearAnimation();
            m_DirectionTxt.startAnimation(animation);
        }
    }


    /**
     * Applies a fresh auto-scale delay and redraws the simulation-dependent icons, since
     * simulation may have changed while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        this.updateUIStatus();
    }

    /**
     * Both buttons show simulation icons while simulating and the normal icons otherwise.
     */
    @Override
    public void updateUIStatus()
    {
        if(m_gApp.IsSimulateMode()==true) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }
        else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }

        if(m_gApp.IsSimulateMode()==true) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The zoom handler is cleared before super.onDestroy. CloseNavi then undoes what onCreate and
     * onCreateView set up: the receiver, both timers and the address thread. CloseNavi needs
     * getActivity(), which still returns the host during onDestroy.
     */
    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        CloseNavi();

    }
    /**
     * Handles results from quick search (request code 1) and request code 4; code 5 from the
     * summary screens is not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnData ) {
        super.onActivityResult(requestCode, resultCode, returnData);

        if(requestCode == 4 || requestCode == 1){
            switch (resultCode)
            {
                case 400: /* 재탐색 */
                    // Reroute result: only with an active route. It closes the open popup, or
                    // shows the reroute toast when no popup is showing.
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_PopupWindow != null && m_PopupWindow.isShowing())
                            m_PopupWindow.dismiss();
                        else
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    }
                    break;

                case 402: /* 종료 */
                    // Exit result asks for confirmation first; only the confirm button cancels the
                    // route.
                    new SweetAlertDialog(getActivity(), 3)
                            .setTitleText(getResources().getString(R.string.string_routeguidance))
                            .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                            .setCancelText( getResources().getString(R.string.string_no) )
                            .setConfirmText( getResources().getString(R.string.string_yes) )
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

                case 403: /* 모의주행 */ {
                    // Simulation result toggles simulation like the popup item, always starting at
                    // speed 120, and recentres only in map-move mode.
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            if( m_bMapMoveMode ) {
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            if( m_bMapMoveMode ) {
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                    break;
                }
                case 404:
                    // Stops a running simulation and returns to real guidance; without a
                    // simulation it does nothing.
                    if(m_gApp.IsSimulateMode())
                    {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if (m_PopupWindow != null && m_PopupWindow.isShowing())
                            m_PopupWindow.dismiss();
                    }
                    break;
            }
        }
    }

    /* Play Main TBT layout Animation */
    private void animateMainTbtLayoutEnable(final View view, boolean bViewNextTbtLayout) {
        // animate enable

        view.setVisibility(View.VISIBLE);

        // Shows a main turn panel with a 1000 ms top_in slide. At the start it hides the sub
        // panels; at the end it slides in the next-turn panel, or for types 34, 26, 48 and 1 the
        // goal panel when bViewNextTbtLayout is false, and then marks the main panel as settled.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);

        // The 1000 ms set here overrides whatever duration the animation resource declares.
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                m_bMainTbtLayoutFinishedAnimation = false;
                // Hiding the sub panels first means a sub panel never shows while the main panel
                // is still sliding in.
                if ( m_gApp.getRoutePathInfo().m_nServiceType == 34
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                } else {
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation anim) {


                if ( m_gApp.getRoutePathInfo().m_nServiceType == 34
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                        ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    //다음안내가 있을때만(정차시 마지막이동로 다음안내 없음)
                    if (bViewNextTbtLayout) {

                        animateSubupdownIn(linearLayout_OnemapNextTbt);
                        animateSubupdownOut(linearLayout_GoalTbt, false);

                    } else {
                        animateSubupdownIn(linearLayout_GoalTbt);
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);

                    }

                } else {
                    if (bViewNextTbtLayout) {
                        animateSubupdownIn(m_layoutNextTbt);
                    }
                }
                // Set only after the sub panel is chosen; from here updateCurTbt may show or hide
                // the next-turn panel by distance.
                m_bMainTbtLayoutFinishedAnimation = true;


                }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Hides a main turn panel at once, plays a 1000 ms top_out slide, and clears the settled flag
     * when the slide ends.
     */
    private void animateMainTbtLayoutDisable(final View layoutObject) {
        // animate disable
        layoutObject.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.top_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });

        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    /* Play Subupdownin layout Animation */

    private void animateSubupdownIn(final View layoutObject) {
        // Slides in a sub panel only while its main panel shows: linearLayout_Onemap for types 34,
        // 48 and 1, m_layoutAndo otherwise. If the main panel is hidden the call does nothing.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  1) {
            if (linearLayout_Onemap==null) return;
            else if (!linearLayout_Onemap.isShown()) return;
        } else {
            if (m_layoutAndo != null && m_layoutAndo.isShown()) {
            } else return;
        }

        layoutObject.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.sub_updown_in);

        animation.setDuration(1000);

        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    /**
     * Hides a sub panel at once and plays a 1000 ms slide-out. With bRouteCancel true, the end
     * callback then removes the main panel as well, which is how enableTBT and updateRouteCancel
     * close the whole set.
     */
    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (bRouteCancel) {
                    if( m_gApp.getRoutePathInfo().m_nServiceType == 34
                            ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                            ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                            || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        animateMainTbtLayoutDisable(linearLayout_Onemap);

                        view_shadow.setVisibility(View.INVISIBLE);
                    } else {
                        animateMainTbtLayoutDisable(m_layoutAndo);

                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Makes the view visible and fades it in over 1000 ms.
     */
    private void animateFadeIn(View layoutObject) {
        layoutObject.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.fade_in);

        animation.setDuration(1000);
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    /**
     * Makes the view invisible at once and fades it out over 1000 ms.
     */
    private void animateFadeOut(View layoutObject) {
        layoutObject.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.fade_out);

        animation.setDuration(1000);
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    /**
     * Slides the view in over 300 ms and, at the start, flips the name toggle and writes the
     * matching name to the label for the current service type group.
     */
    private void animateUpDownIn(View layoutObject) {
        layoutObject.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.up_down_in);

        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

                m_bToggleDirNTurn = !m_bToggleDirNTurn;

                if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                        || m_gApp.getRoutePathInfo().m_nServiceType == 26
                        || m_gApp.getRoutePathInfo().m_nServiceType == 48
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {

                    if (m_bToggleDirNTurn) {
                        textView_Location.setText(m_strDirName);
                    } else {
                        textView_Location.setText(m_strTurnName);
                    }
                } else {

                    if (m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    } else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();

    }

    /**
     * Hides the view at once and plays a 1000 ms up-down slide-out; its listener does nothing.
     */
    private void animateUpDownOut(View layoutObject) {
        layoutObject.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(layoutObject.getContext(), R.anim.up_down_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
        layoutObject.setAnimation(animation);
        layoutObject.animate();
        animation.start();
    }

    /**
     * Repositions the map for the new orientation unless a POI position is being viewed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        if (m_gApp.m_bViewPoiPosition)
            return;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (NativeNavi.nativeIsRoute()) {
                    // In landscape during a route the vehicle sits at 0.725 of the width, and the
                    // scale bar moves to 0.55 by 0.175.
                    m_gApp.m_fScreenX = 0.725f;
                }
                m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.55f, 0.175f);

                break;

            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait the vehicle returns to 0.5, the map recentres and the scale bar
                // returns to 0.025 by 0.1.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.m_fScreenX = 0.5f;
                }
                m_bPortrait = true;

                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
                break;
        }
    }

    /**
     * Back during simulation stops it and opens the route summary with request code 5. Back during
     * a route cancels it without asking. With neither, back does nothing here.
     */
    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();

            ANaviApplication.m_bNewRouteSummary = false;

            Intent i = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(i, 5);

            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if (NativeNavi.nativeIsRoute()) {
            updateRouteCancel(true);
        }
    }

    /**
     * Shows or hides the main turn panel once. Enable plays the slide-in only if the panel is not
     * already shown; disable slides the sub panels out with the main-panel chain, and only while
     * the main panel shows.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {
        if (!m_bShowTbtLayout)
            return;
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            //onemap tbt
            if (bEnable && !linearLayout_Onemap.isShown()) {
                animateMainTbtLayoutEnable(linearLayout_Onemap, bViewNextTbtLayout);
                // The shadow appears with the Onemap panel and is hidden again when the panel is
                // removed.
                view_shadow.setVisibility(View.VISIBLE);
            } else if (!bEnable && linearLayout_Onemap.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, true);
                animateSubupdownOut(linearLayout_GoalTbt,true);

            }
        } else {
            if (bEnable && !m_layoutAndo.isShown()) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbtLayout);
            } else if (!bEnable && m_layoutAndo.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    /**
     * Stores the map-move state and updates the current-position button and recentring. Before
     * onCreateView binds m_CurPos only the fields are stored.
     */
    @Override
    public void enableMapMoveMode(final boolean bEnable, int nMapStatus) {

        m_bMapMoveMode = bEnable;
        m_nMapStatus = nMapStatus;

        if (m_CurPos == null)
            return;

        // The new thread only posts the work to the UI thread, so the visible change happens on a
        // later pass of the main looper.
        Thread oThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bEnable) {
                            m_AddressTxt.setText("");

                            // Entering map-move mode clears the address and restarts the 5 s idle
                            // recentre, so the map returns by itself if the user stops touching
                            // it.
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            if (m_nUIMode == 1 || m_nUIMode == 4) {
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                            } else {
                                m_layoutCurPos.setVisibility(View.VISIBLE);
                                // In two-touch mode the button is shown but the map is not
                                // recentred horizontally.
                                if (m_gApp.m_bTwoTouchMode)
                                    return;

                                if (((FMBaseActivity) AMapSDKCommonRGInfoFragment.this.getActivity()) != null) {
                                    m_gApp.m_fScreenX = 0.5f;
                                    // Animates the map centre back to horizontal 0.5 on the map
                                    // handle.
                                    viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                    mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                }
                            }
                        } else {
                            if (m_CurPos == null)
                                return;

                            // Leaving map-move mode in UI mode 1 or 4 changes nothing; other modes
                            // hide the button and move the map to the current position.
                            if (m_nUIMode == 1 || m_nUIMode == 4) {}
                            else {
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                                m_gApp.m_fScreenX = 0.5f;
                                ((FMBaseActivity) AMapSDKCommonRGInfoFragment.this.getActivity()).mapMoveCurrnetPostion();
                            }

                        }
                    }
                });
            }
        });
        oThread.start();
    }

    /**
     * Closing the EV popup restarts the 5 s idle recentre.
     */
    @Override
    public void closeEvPopup() {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    /**
     * Updates the cross names only when the link and both its voiceNode and wpGP are present;
     * otherwise the call is ignored.
     */
    @Override
    public void updateStringLink(SERVICE_LINK sLink, int nServiceLinkLen, String strDirName, String strTurnName) {
        if (sLink == null)
            return;
        if (sLink.voiceNode == null || sLink.wpGP == null)
            return;
        if (sLink.voiceNode == null)
            return;
        updateCurTbtCrossName(strDirName, strTurnName);
    }

    @Override
    public void updateRoadTurnString(String curRoadName, String turnName, int nSDToTG) {


        // For types 34, 26, 48 and 1 a non-empty turn name goes straight to textView_Location;
        // other types pass it through updateCurTbtCrossName with an empty direction name.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  26
                ||  m_gApp.getRoutePathInfo().m_nServiceType ==  48
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            if(!TextUtils.isEmpty(turnName)){
                textView_Location.setText(turnName);

                if (m_nUIMode != 1) {
                    int nGpsAppMode = m_nGpsAppMode;
                }
            }
        } else {
            updateCurTbtCrossName("",turnName);
        }
    }


    /**
     * Updates the compass for the current map mode. Mode 1 shows a fixed north image and ignores
     * the angle. Mode 0 and any other mode pick an image from the angle, but an angle outside
     * 0..364 keeps the previous image.
     */
    @Override
    public void updateCompass(int nAngle) {
        if (m_gApp == null) return;

        // 1: north-up, 0: bird's-eye view
        if (m_gApp.m_nCurMapMode == 1) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }


        }
        else if (m_gApp.m_nCurMapMode == 0) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }

            if(nAngle >= 365 || nAngle < 0)
                return;

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
            }


        }
        else {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }

            if(nAngle >= 365 || nAngle < 0)
                return;

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
            }
        }

    }




    /**
     * Formats the next-turn distance in km and m only, whatever the unit setting is. With
     * m_bFixRemainDist off, the current turn distance is added: 800 m plus 440 m gives 1240 m,
     * shown as "1.2 km".
     */
    private void updateDistManual(int nDist, int nCurTurnDist) {
        int nTempDist;

        if (ANaviApplication.getAppSettingInfo().m_bFixRemainDist == true) {
            nTempDist = nDist;
        }
        else {
            nTempDist = nDist + nCurTurnDist;
        }

        // Service types 34, 26, 48 and 1 show the distance in the one-map next-turn view
        if (nTempDist >= 1000) {
            // Examples of the km branch: 150000 m gives "150 km", and 12345 m gives 12.345, shown
            // as "12.3 km".
            float fTempDist = nTempDist / 1000.f;

            if (fTempDist >= 100.0) {
                int nTempDist2 = (int)fTempDist;

                String strTempDist = String.format("%d %s",
                        nTempDist2,
                        getResources().getString(R.string.km));

                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
            else if (fTempDist >= 10.0) {
                String strTempDist = String.format("%.1f %s",
                        fTempDist,
                        getResources().getString(R.string.km));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
            else {
                String strTempDist = String.format("%.1f %s",
                        fTempDist,
                        getResources().getString(R.string.km));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
        }
        else {
            int nTempDist2 = 0;

            // A negative sum is shown as 0 m.
            if (nTempDist <= 0) {
                nTempDist2 = 0;
            }
            else {
                nTempDist2 = nTempDist;
            }

            if (nTempDist2 >= 10) {
                // The left operand is read before %= changes the variable, so 437 becomes 437 - 7
                // = 430; distances of 10 m and more are cut down to whole tens.
                nTempDist2 = nTempDist2 - (nTempDist2 %= 10);

                String strTempDist = String.format("%d %s",
                        nTempDist2,
                        getResources().getString(R.string.m));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
            else {
                String strTempDist = String.format("%d %s",
                        nTempDist2,
                        getResources().getString(R.string.m));


                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(strTempDist);
                }
                else {
                    m_SecondTbtDist.setText(strTempDist);
                }
            }
        }
    }


    /**
     * A route search resets the index to -1, so the same link index counts as new right after a
     * search. On a change, a short-lived thread sends an empty message to the main-looper handler.
     */
    @Override
    public void updateServiceLinkIdx(int nLinkIdx, boolean bRouteSearch) {
        if(bRouteSearch)m_nCurIdx = -1;
        if (m_nCurIdx != nLinkIdx) {
            m_nCurIdx = nLinkIdx;

            new Thread() {
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }.start();
        }

    }


    /**
     * Stores the distances, sets the next-turn icon for the service type group, and formats the
     * next-turn distance using the unit setting. Each string ends with a space.
     */
    @Override
    public void updateNextTbt(int nTbtType, int nNextDist, int nCurTurnDist, int nAngleIndex) {
        m_nDistTemp = nNextDist;
        m_nCurTurnDistTemp = nCurTurnDist;


        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
        {
            imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nTbtType, nAngleIndex));
        }
        else {
            m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType, nAngleIndex));
        }

        int nTempDist;

        if (ANaviApplication.getAppSettingInfo().m_bFixRemainDist == true) {
            nTempDist = nNextDist;
        }
        else {
            // With m_bFixRemainDist off, the shown distance is the next-turn distance plus the
            // distance to the current turn.
            nTempDist = nNextDist + nCurTurnDist;
        }


        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            // Kilometre mode: 1000 m and up are shown in km, for example 2500 gives "2.5 km ";
            // below that whole tens of metres.
            if (nTempDist >= 1000) {
                float fTempDist = nTempDist / 1000.f;

                if (fTempDist >= 100.0) {
                    int nTempDist2 = (int)fTempDist;

                    String strTempDist = String.format("%d %s ",
                            nTempDist2,
                            getResources().getString(R.string.km));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else if (fTempDist >= 10.0) {
                    String strTempDist = String.format("%.1f %s ",
                            fTempDist,
                            getResources().getString(R.string.km));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%.1f %s ",
                            fTempDist,
                            getResources().getString(R.string.km));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
            else {
                int nTempDist2 = 0;

                if (nTempDist <= 0) {
                    nTempDist2 = 0;
                }
                else {
                    nTempDist2 = nTempDist;
                }

                if (nTempDist2 >= 10) {
                    nTempDist2 = nTempDist2 - (nTempDist2 %= 10);

                    String strTempDist = String.format("%d %s ",
                            nTempDist2,
                            getResources().getString(R.string.m));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%d %s ",
                            nTempDist2,
                            getResources().getString(R.string.m));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
        }
        else {
            // Mile mode switches to miles from 300 m: 500 m is 0.5 km, times 0.6214 gives "0.31 mi
            // ". From 100 km whole miles are shown, so 160000 m gives "99 mi ".
            if (nTempDist >= 300) {
                float fTempDist = nTempDist / 1000.f;

                if (fTempDist >= 100.0) {
                    String strTempDist = String.format("%d mi ",
                            (int)(fTempDist * 0.6214f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else if (fTempDist >= 10.0) {
                    String strTempDist = String.format("%.1f mi ",
                            (fTempDist * 0.6214f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%.2f mi ",
                            (fTempDist * 0.6214f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
            else {
                int nTempDist2 = 0;

                if (nTempDist <= 0) {
                    nTempDist2 = 0;
                }
                else {
                    nTempDist2 = nTempDist;
                }

                if (nTempDist2 >= 10) {
                    // Below 300 m the distance is cut to tens of metres, then converted: 250 m
                    // times 3.28084 gives 820.2, shown as "820 ft ".
                    nTempDist2 = nTempDist2 - (nTempDist2 %= 10);

                    String strTempDist = String.format("%d ft ",
                            (int)(nTempDist2 * 3.28084f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
                else {
                    String strTempDist = String.format("%d ft ",
                            (int)(nTempDist2 * 3.28084f));


                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34 || ANaviApplication.getRoutePathInfo().m_nServiceType == 26 || ANaviApplication.getRoutePathInfo().m_nServiceType == 48 || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(strTempDist);
                    }
                    else {
                        m_SecondTbtDist.setText(strTempDist);
                    }

                }
            }
        }
    }

    /**
     * Sets the current turn icon, decides which next-turn or goal panel should show, and formats
     * the distance to the current turn. The distance is the value passed in; m_bFixRemainDist does
     * not affect it.
     */
    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {

        //Direction Image
        if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 48) {
            imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nTbtType, nAngle));
        } else  if( ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
            imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nTbtType, nAngle));
        }
        else {
            m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nTbtType, nAngle));
        }


        // Turn type 50 hides the next-turn panels and the next-turn icon and distance, since no
        // turn follows it.
        if (nTbtType == 50) // 목적지 픽토그램일때
        {

            //////////////////// 오른쪽 Next Turn 화면 연출부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                if(m_layoutNextTbt.getVisibility() == View.VISIBLE ) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE); // 목적지 이후 안보이도록 연출.
                }

            } else {
                //////////////////// 오른쪽 상단 목적지 연출 부분 ///////////////////////
                if(linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE ) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                }
                if(linearLayout_GoalTbt.getVisibility() == View.VISIBLE)  {
                    animateSubupdownOut(linearLayout_GoalTbt, false);
                }
            }

            //////////////////// 하단 Next Turn 화면 연출 부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                // 목적지 픽토그램일때 다음회전 정보를 비워주는 부분.
                m_SecondTbtImg.setVisibility(View.INVISIBLE);
                m_SecondTbtDist.setVisibility(View.INVISIBLE);

            } else {
                // 목적지 픽토그램일때 다음회전 정보를 비워주는 부분.
                imageView_tbt_andonext.setVisibility(View.INVISIBLE);
                textView_turn_distnext.setVisibility(View.INVISIBLE);
            }

        } else {

            //////////////////// 오른쪽 Next Turn 화면 연출부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                // 다음회전 정보의 표시여부를 확인하는 부분.
                if(m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }

                // 다음회전 정보의 표시여부를 확인하는 부분.
                if(m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View. INVISIBLE );
                }

            } else {
                //////////////////// 오른쪽 상단 Next Turn 화면 연출부분 ///////////////////////
                if(nDist < 2100 && linearLayout_Onemap.isShown() && m_bMainTbtLayoutFinishedAnimation ) {

                        if(linearLayout_OnemapNextTbt.getVisibility() == View.INVISIBLE ||   linearLayout_OnemapNextTbt.getVisibility() == View.GONE) {
                            animateSubupdownIn(linearLayout_OnemapNextTbt);
                        }

                    if(linearLayout_GoalTbt.getVisibility() == View.VISIBLE)  {
                        animateSubupdownOut(linearLayout_GoalTbt, false);
                    }

                } else {

                    if(nDist > 2100) {
                        if(linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE) {
                            animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                        }
                        if ( linearLayout_GoalTbt.getVisibility() != View.VISIBLE) {
                            animateSubupdownIn(linearLayout_GoalTbt);
                        }
                    }
                }

            }

            //////////////////// 하단 Next Turn 화면 연출 부분 ///////////////////////
            if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 26
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 48
                    && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {

                // Any turn type other than 50 makes the next-turn icon and distance visible again
                // after a destination turn hid them.
                m_SecondTbtImg.setVisibility(View.VISIBLE);
                m_SecondTbtDist.setVisibility(View.VISIBLE);

            } else {

                imageView_tbt_andonext.setVisibility(View.VISIBLE);
                textView_turn_distnext.setVisibility(View.VISIBLE);

            }
        }

        // 거리표시
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {

            // Kilometre mode: 150000 m gives "150 km", 12345 m gives "12.3 km", and 2500 m gives
            // "2.5 km".
            if (nDist >= 1000) {

                float fTbDist = (float) nDist / 1000.0f;

                if (fTbDist >= 100.0f) {


                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%d %s", (int) fTbDist,
                                getResources().getString(R.string.km)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d %s", (int) fTbDist,
                                getResources().getString(R.string.km)));
                    }

                } else if (fTbDist >= 10.0f) {


                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }

                } else {
                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.1f %s", fTbDist,
                                getResources().getString(R.string.km)));
                    }
                }
            } else {

                // Negative distances are shown as 0; for example 437 m is then shown as "430 m".
                if (nDist <= 0) {
                    nDist = 0;
                }

                // 10m 이상은 10m 단위로 내림
                if (nDist >= 10) {

                    nDist -= (nDist % 10);

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%d %s", nDist,
                                getResources().getString(R.string.m)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d %s", nDist,
                                getResources().getString(R.string.m)));
                    }

                } else {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%d %s", nDist,
                                getResources().getString(R.string.m)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d %s", nDist,
                                getResources().getString(R.string.m)));
                    }
                }

            }// 1000m 이하
        } else {

            // Mile mode uses miles from 300 m, for example 500 m gives "0.31 mi"; below 300 m feet
            // after cutting to tens, so 437 is not reached but 250 gives "820 ft".
            if (nDist >= 300) {

                float fTbDist = (float) nDist / 1000.0f;

                if (fTbDist >= 100.0f) {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%d mi",
                                (int) (fTbDist * 0.6214f)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d mi",
                                (int) (fTbDist * 0.6214f)));
                    }

                } else if (fTbDist >= 10.0f) {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%.1f mi",
                                fTbDist * 0.6214f));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.1f mi",
                                fTbDist * 0.6214f));
                    }

                } else {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%.2f mi",
                                fTbDist * 0.6214f));
                    }else {
                        m_FirstTbtDist.setText(String.format("%.2f mi",
                                fTbDist * 0.6214f));
                    }
                }

            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                // 10m 이상은 10m 단위로 내림
                if (nDist >= 10) {
                    nDist -= (nDist % 10);

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%d ft",
                                (int) (nDist * 3.28084f)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d ft",
                                (int) (nDist * 3.28084f)));
                    }

                } else {

                    if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 48
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {

                        textView_Dist.setText(String.format("%d ft",
                                (int) (nDist * 3.28084f)));
                    }else {
                        m_FirstTbtDist.setText(String.format("%d ft",
                                (int) (nDist * 3.28084f)));
                    }

                }
            }
        }
    }

    /**
     * Splits the turn name on '|': the first part fills both the direction and turn names, the
     * second replaces the turn name, and later parts are ignored. "A|B|C" gives direction "A" and
     * turn "B"; "A" gives "A" for both.
     */
    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {

        if (strTurnName != null) {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
            }

            // split drops trailing empty strings, so a string made only of '|' characters gives a
            // length-0 array and takes the else branch, while an empty string gives one empty
            // part.
            String[] arrDirName = strTurnName.split("[|]");
            if (arrDirName.length > 0) {
                m_strDirName = "";
                m_strTurnName = "";
                for (int i = 0; i < arrDirName.length; i++) {
                    if (i == 0) {
                        m_strDirName = arrDirName[0];
                        m_strTurnName = arrDirName[0];
                    } else if (i == 1) {
                        m_strTurnName = arrDirName[1];
                    }
                }


                // For service type 34 the direction label is left untouched.
                if( ANaviApplication.getRoutePathInfo().m_nServiceType == 34) {

                } else {
                    if (m_DirectionTxt.getText().length() < 1) {
                        m_DirectionTxt.setText(strTurnName); // 기존에 있는 값 토대로 대로명이 지워지지 않도록 표시.
                    }
                }

                // Posts another alternation run without clearing the queue; each run of
                // mUpdateDirNTurnName clears the queue and reposts itself, so extra copies
                // collapse to one cycle.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

            } else {
                // Clears both names and stops the alternation; outside type 34 the label shows the
                // raw turn name.
                m_strDirName = "";
                m_strTurnName = "";

                if( ANaviApplication.getRoutePathInfo().m_nServiceType != 34)
                    m_DirectionTxt.setText(strTurnName);
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }

    }

    /**
     * Only stores the text; nothing in this class displays it.
     */
    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    /**
     * A null value leaves the speed label as it is. updateSDIService parses this label's text as
     * an integer, so it must hold a plain whole number.
     */
    @Override
    public void updateCurSpeed(String strKmVal) {
        if (strKmVal != null) {
            if (m_CurSpeed != null)
                m_CurSpeed.setText(strKmVal);
        }
    }

    /**
     * Shows a place name in the address label and may echo it to the app notification. In map-move
     * mode it clears the label instead, since the vehicle's area does not match the viewed map.
     */
    @Override
    public void updateCurDongName(String strDongName, String strDongAddressName) {
        if (m_bMapMoveMode == true) {
            if (m_AddressTxt != null) {
                m_AddressTxt.setText("");
            }
            return;
        }

        // Names shorter than two characters are ignored, and the label is written only while the
        // fragment is visible.
        if (strDongName != null && (strDongName.isEmpty() == false) && (strDongName.length() > 1)) {
            if (isVisible() == true && m_gApp != null) {
                strDongName = m_gApp.RemoveHTMLTag(strDongName);

                if (m_AddressTxt != null) {
                    m_AddressTxt.setText(strDongName);
                }

                // The notification text is updated for every service type except 8, 9, 2, 1, 30,
                // 12 and 31, and only when the notification handler exists.
                if( ANaviApplication.getRoutePathInfo().m_nServiceType != 8
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 9
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 2
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 1
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 30
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 12
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 31
                        && m_gApp.getNotiHandler() != null) {
                    m_gApp.getNotiHandler().FatosNotiTextUpdate(strDongName + " 주행 중"); // ex) 성수동1가 주행 중.
                }
            }
        }
    }

    /**
     * Returns what the address label currently shows, which may be empty in map-move mode.
     */
    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Redraws only the remaining distance; the time argument is not shown here.
     */
    private void updateTimeNDistManual(int nTotalDist, int nSecTime) {
        String strRemainDist = updateTotalRemainDist(nTotalDist);
        m_ReminDist.setText(strRemainDist);
    }

    /**
     * Caches both totals for the first turn panel tap, then formats the remaining distance.
     */
    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {
        m_nSecTimeTemp = nTotalSec;
        m_nTotalDistTemp = nTotalDist;
        String strRemainDist = updateTotalRemainDist(nTotalDist);
        m_ReminDist.setText(strRemainDist);
    }

    /**
     * Tracks the route's total distance for the progress value and sets the trip-save flag.
     */
    @Override
    public void updateDistProgress(int nRemainDist, int nTotalDist) {

        // 목적지가 바뀌면 총거리를 새로 저장하고, 같으면 더 큰 값만 반영
       if(m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX()) {
           // A new destination replaces the stored total outright, even if it is smaller than the
           // old one.
           ANaviApplication.m_nTotalRouteDist = nTotalDist;
           m_fCurDestLatY = AMapPositionManager.getDestLatY();
           m_fCurDestLonX = AMapPositionManager.getDestLongX();
       } else {

           if(ANaviApplication.m_nTotalRouteDist < nTotalDist)
                ANaviApplication.m_nTotalRouteDist = nTotalDist;
       }


        int nProgress = 0;
        // A zero total or remaining distance leaves progress at 0 and avoids dividing by zero.
        if(ANaviApplication.m_nTotalRouteDist != 0 && nRemainDist != 0) {
            // Distances of 10,000,000 or more are scaled down by 1000 on both sides first, because
            // nRemainDist * 100 overflows int above about 21,474,836. For example, 12,345,678 becomes
            // 12,345, and with a total of 20,000,000 (20,000 after scaling) the progress is
            // 1,234,500 / 20,000 = 61.
            if(nRemainDist >= 10000000) {
                nRemainDist /= 1000;
                nProgress = nRemainDist * 100 / (ANaviApplication.m_nTotalRouteDist / 1000);
            }
            else
                nProgress = nRemainDist * 100 / ANaviApplication.m_nTotalRouteDist;
        }

        // The trip-info flag is set once, outside simulation, when the stored total exceeds
        // nRemainDist by more than 1000. Nothing here clears it again.
        if (ANaviApplication.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false && (ANaviApplication.m_nTotalRouteDist - nRemainDist) > 1000) {
            ANaviApplication.m_bSaveTripInfoProgress = true;
        }
    }

    /**
     * Formats a remaining distance in km or miles without a trailing space. Km mode: 437 gives
     * "430 m", 2500 gives "2.5 km", and negatives give "0 m". Mile mode: 500 gives "0.31 mi", 250
     * gives "820 ft".
     */
    @Override
    public String updateTotalRemainDist(int nRemainDist) {
        String strRemainDist;
        int nTemp;
        if (ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) {
            if (nRemainDist >= 1000) {

                float fTbDist = (float) nRemainDist / 1000.0f;

                if (fTbDist >= 100.0f) {
                    strRemainDist = String.format("%d km",
                            (int) fTbDist);
                } else if (fTbDist >= 10.0f) {
                    strRemainDist = String.format("%.1f km",
                            fTbDist);
                } else {
                    strRemainDist = String.format("%.1f km",
                            fTbDist);
                }
            } else {
                if (nRemainDist <= 0) {
                    nRemainDist = 0;
                }

                if (nRemainDist >= 10) {
                    nTemp = nRemainDist - (nRemainDist % 10);
                    strRemainDist = String.format("%d m",
                            nTemp);
                } else {
                    strRemainDist = String.format("%d m",
                            nRemainDist);
                }
            }// 1000m 이하
        } else {

            if (nRemainDist >= 300) {

                float fTbDist = (float) nRemainDist / 1000.0f;

                if (fTbDist >= 100.0f) {
                    strRemainDist = String.format("%d mi",
                            (int) (fTbDist * 0.6214f));
                } else if (fTbDist >= 10.0f) {
                    strRemainDist = String.format("%.1f mi",
                            fTbDist * 0.6214f);
                } else {
                    strRemainDist = String.format("%.2f mi",
                            fTbDist * 0.6214f);
                }
            } else {
                if (nRemainDist <= 0) {
                    nRemainDist = 0;
                }

                if (nRemainDist >= 10) {
                    nTemp = nRemainDist - (nRemainDist % 10);
                    strRemainDist = String.format("%d ft",
                            (int) (nTemp * 3.28084f));
                } else {
                    strRemainDist = String.format("%d ft",
                            (int) (nRemainDist * 3.28084f));
                }
            }
        }// 첫번째 if
        return strRemainDist;
    }
	
	/**
	 * Returns either the arrival clock or the remaining time, depending on m_bArriveTime. Inputs
	 * under 60 s count as 60, so the display never shows zero minutes.
	 */
	@Override
	public String updateTotalRemainTime(int nRestTime) {
        String string2 = "";
		Calendar calendar2;
		Calendar calendar = Calendar.getInstance();

		if (nRestTime < 60) {
			nRestTime = 60;
		}

		if (ANaviApplication.getAppSettingInfo().m_bArriveTime) {
			calendar2 = (Calendar) calendar.clone();
			// Calendar field 13 is Calendar.SECOND, so the remaining seconds are added to the
			// current time; the result prints in en-US 12-hour form with a lowercase suffix.
			calendar2.add(13, nRestTime);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
			string2 = simpleDateFormat.format(calendar2.getTime());
			string2 = string2.replace("AM", "am").replace("PM", "pm");

		} else {
			// Minutes are truncated: 125 s gives "02min", 3600 s gives "01hour", and 5430 s gives
			// 90 min, shown as "01h 30m".
			int n2 = nRestTime / 60;
			if (60 > n2) {
				string2 = String.format("%02dmin", n2);
			} else {
				int n3 = n2 / 60;
				n2 %= 60;
				if (n2 == 0) {
					string2 = String.format("%02dhour", n3);
				} else {
					string2 = String.format("%02dh %02dm", n3, n2);
				}
			}
		}

		return string2; 
	}	
	
	/**
	 * Creates the address search helper once and starts the worker only from the NEW state, so
	 * repeated calls do not restart it, which Thread.start would refuse.
	 */
	public synchronized void startLocationNameUpdateThread() {
		if(m_SearchUtil == null ){
			m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		}
		if (mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW) {
			mLocationNameUpdateThread.start();
		}
	}
		
	/**
	 * Closes the worker's queue only while its run loop is marked running; the loop then ends at
	 * its next exit check.
	 */
	public synchronized void endLocationNameUpdateThread() {
		if(mLocationNameUpdateThread.isRunning()) {
			mLocationNameUpdateThread.closeThread();
		}
	}
	
	/**
	 * Closes the queue, then blocks until the worker ends, retrying join after any exception.
	 * onDestroy therefore waits for the worker's current step, such as an address lookup, to
	 * finish.
	 */
	private void stopLocationNameUpdateThread() {
		endLocationNameUpdateThread();
		
		boolean isRetry = true;
		while(isRetry)
		{
			try {
				mLocationNameUpdateThread.join();
				isRetry = false;
			}catch(Exception e) {
				isRetry = true;
			}
		}
		
		// Drops the reference under a class lock so a later start creates a fresh thread.
		synchronized(LocationNameUpdateThread.class) {
			if(mLocationNameUpdateThread != null) {
				mLocationNameUpdateThread = null;
			}
		}
	}	
	
	/**
	 * Address worker. It waits up to 1 s for a queue message; a timeout triggers a position check
	 * on the UI thread. An "xy,lat,lon" message triggers an address lookup on this thread, and a
	 * "dong,address" message updates the label on the UI thread. mUpdateList carries messages both
	 * ways.
	 */
	class LocationNameUpdateThread extends Thread{
		private boolean		mIsRun = false;
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
		
		/**
		 * Position of the last lookup request, read by calcDistUpdate to measure how far the
		 * vehicle has moved; 0.0 means no lookup has been made yet.
		 */
		private double		fLatY = 0.0;
		private double	  	longitude = 0.0;

		public boolean isRunning() {
			return mIsRun;
		}

		public void closeThread() {
			mUpdateList.close();
		}

		/**
		 * Great-circle distance in metres by the spherical law of cosines: the central angle in
		 * degrees times 60, times 1.1515, times 1.609344, times 1000. Two points 0.01 degrees of
		 * latitude apart on one meridian give about 1112 m.
		 */
		public double calDistance(double lat1, double lon1, double lat2, double lon2)
		{
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60;
			dist = dist * 1.1515;
			dist *= 1.609344;
			dist *= 1000;

			return dist;
		}

		private double deg2rad(double deg)
		{
			return (deg * Math.PI / 180.0);
		}

		private double rad2deg(double rad)
		{
			return (rad * 180.0 / Math.PI);
		}

		/**
		 * Runs a position check on the UI thread: with no previous lookup it queues the current
		 * position; otherwise it queues it only after a move of more than 1000 m.
		 */
		private void calcDistUpdate()
		{
			class ParamRunable implements Runnable 
			{
				public double latitude = 0.0;
				public double longitude = 0.0;

				@Override
				public void run() 
				{
					// A coordinate of exactly 0.0 is treated as "no previous lookup", so the first
					// timeout always queues the current position.
					if(latitude == 0.0 || longitude == 0.0)
					{
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();
						String xyMsg = "xy,"+ latitude+","+longitude;
						mUpdateList.push_back(xyMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					}
					else
					{
						double calDist =  calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
						if(calDist > 1000.0)
						{
							latitude = AMapPositionManager.getCurrentLatY();
							longitude = AMapPositionManager.getCurrentLonX();
							String xyMsg = "xy,"+ latitude+","+longitude;
							mUpdateList.push_back(xyMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						}
					}
				}

			}
			
			// The runnable gets copies of the last lookup position; its own updates do not change
			// fLatY or longitude, which change only when the xy message is processed.
			ParamRunable runnable = new ParamRunable();
			runnable.latitude = fLatY;
			runnable.longitude = longitude;
			
			getActivity().runOnUiThread(runnable);
		}

		/**
		 * Writes a looked-up name on the UI thread, only when it is non-empty and differs from
		 * what the label already shows, which avoids redundant label and notification updates.
		 */
		private void updateDongName(String strDongName) {
			class ParamRunable implements Runnable 
			{
				public String mStrDongName = null;

				@Override
				public void run() 
				{
					String strDong = m_AddressTxt.getText().toString();
					if(mStrDongName != null && strDong != null && !mStrDongName.isEmpty())
					{
						if(!mStrDongName.equals("")) {
							
							if(!strDong.equals(mStrDongName)) {
								updateCurDongName(mStrDongName, "");
							}
						}
					}
				}

			}
			
			ParamRunable runnable = new ParamRunable();
			runnable.mStrDongName = strDongName;
			
			getActivity().runOnUiThread(runnable);
		}
		/**
		 * Loops until the queue reports exit. Interruptions are swallowed, so only closeThread
		 * ends the loop.
		 */
		@Override
		public void run() {
			mIsRun = true;

			while(true) {
				try {
					// A null result means a 1 s timeout with no message, which is the trigger for
					// the next position check.
					String strMsg = mUpdateList.pop_front_timeout(1000L, TimeUnit.MILLISECONDS);
					
					if(strMsg == null) 
					{
						calcDistUpdate();	
					}
					else
					{
						String strSplitMsg[] = strMsg.split(",");
						
						if(strSplitMsg[0].equals("xy"))
						{
							fLatY = Double.parseDouble(strSplitMsg[1]);
							longitude = Double.parseDouble(strSplitMsg[2]);
							
							// The address lookup runs on this worker thread, keeping it off the UI
							// thread; a null or empty result queues nothing.
							String strGetAddr = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
							
							if(strGetAddr == null || strGetAddr.isEmpty() || strGetAddr.length() == 0)
							{
							}
							else
							{
								String xyMsg = "dong,"+ strGetAddr;
								mUpdateList.push_back(xyMsg, ThreadSafeList.PushType.PUSH_AFTER_NONE);
							}
						}
						else if(strSplitMsg[0].equals("dong"))
						{
							// Takes everything after the first comma, so an address that itself
							// contains commas is kept whole.
							updateDongName(strMsg.substring(strMsg.indexOf(',') + 1));
						}
					}

				} catch (InterruptedException e) {

				}

				if(mUpdateList.isExit()) break;

			}
			mIsRun = false;
		}
	}

	/**
	 * Undoes what onCreate and onCreateView started: the broadcast receiver, both timers and the
	 * address thread. The activity must still be attached, since unregistering uses getActivity().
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
     * Stores the current destination as the last route. The coordinates are stored as strings
     * built from the doubles, so 127.0 becomes "127.0".
     */
    private void SaveLastRouteData() {
    	poiDataItemDetailList moveData = new poiDataItemDetailList();
    	
        double nLat  = AMapPositionManager.getDestLatY();
        double nLong = AMapPositionManager.getDestLongX();
        
        moveData.setPlusCount();
        moveData.setCoordX("" + nLong);
        moveData.setCoordY("" + nLat);
        moveData.setGoalPosName(AMapPositionManager.getGoalName());
        moveData.setAddrName(AMapPositionManager.getGoalAddrName());
        moveData.setLowerBizName(AMapPositionManager.getLowerBizName());
        moveData.setUpperBizName(AMapPositionManager.getUpperBizName());
        moveData.setTelNo( AMapPositionManager.getTelNo() );
        
        m_gApp.saveLastRouteInfo(getContext(), moveData);
    }
	
	/**
	 * Shows the speed camera area for the current safety item. nType indexes
	 * ANaviApplication.SDI_ATTR_LIST and SDI_IMG_LIST, so it must be within both arrays. UI mode 1
	 * and GPS app modes 1 and 2 hide every camera widget.
	 */
	@Override
	public void updateSDIService(boolean bShow, int nType, int nSpeed, int nDist, int nSectionDist, final int nAvgSpeed, final int nSecTime, String strHeight, String strWeight) {

		if ( m_nUIMode == 1 || m_nGpsAppMode == 2 || m_nGpsAppMode == 1 )
		{
			m_andolayout.setVisibility(View.INVISIBLE);
			m_andoDist.setVisibility(View.INVISIBLE);
			m_andoSpeedWarning.setVisibility(View.INVISIBLE);
			m_gugan_end.setVisibility(View.INVISIBLE);
			m_imgCamera.setVisibility(View.INVISIBLE);
			m_imgGuganCamera.setVisibility(View.INVISIBLE);
			m_andocameraspeed1.setVisibility(View.INVISIBLE);
			m_andocameraspeed2.setVisibility(View.INVISIBLE);
			return ;
		}
		
		if ( ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1 )
		{
			// In mile mode the limit is converted and truncated: 100 becomes 62.
			nSpeed = (int)(nSpeed * 0.6214f);
		}
		
		// Hiding covers only the icon area, distance box and warning; the camera icons and speed
		// boxes keep their last state until the next shown item.
		if (bShow == false) {
			m_andolayout.setVisibility(View.INVISIBLE);
			m_andoDist.setVisibility(View.INVISIBLE);
			m_andoSpeedWarning.setVisibility(View.INVISIBLE);
		} else {
			m_andolayout.setVisibility(View.VISIBLE);
			m_andoDist.setVisibility(View.VISIBLE);
			
			
			// Type 13 and type 9 get their own distance box backgrounds; every other type uses the
			// round one.
			if (nType == 13) {
				m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
			} else if (nType == 9) {
				m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
			} else {
				m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
			}
					
			// nType indexes both SDI_ATTR_LIST and SDI_IMG_LIST. The attribute picks the layout: 1
			// and 2 show a speed limit, 3 adds average speed and remaining time, 4 shows only icon
			// and distance, 5 hides the distance box too.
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
							
					// Above the limit, outside simulation and within 600 m, each call flips the
					// warning's visibility, so repeated updates make it flash. Any other case
					// hides it.
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600)
					{
						if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
						else
						m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
					else
					{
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
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600)
					{
						if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
							m_andoSpeedWarning.setVisibility(View.INVISIBLE);
						else
							m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
					else
					{
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					}
							
					break;
							
				case 3:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.VISIBLE);
					m_gugan_end.setVisibility(View.VISIBLE);

					m_imgCamera.setVisibility(View.INVISIBLE);
					m_CameraSpeed2.setText(String.valueOf(nSpeed));
 					m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
					m_imgGuganCamera.setVisibility(View.VISIBLE);
					m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);

					m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
					m_txtAvgSpeed.setText(String.valueOf(nAvgSpeed));
									
					int nMinute = 0;
					int nSecond = 0;
				
					// Remaining section time as minutes and seconds; hours are dropped, so 3725 s
					// shows "2:05". A negative value like -125 gives minutes -2 and seconds 5,
					// shown as "-2:05".
					if ( nSecTime < 0 )
					{
						nMinute = (nSecTime % 3600) / 60;
						nSecond = (nSecTime % 60) * -1;
					}
					else
					{
						nMinute = (nSecTime % 3600) / 60;
						nSecond = (nSecTime % 60);
					}
						
					String restTime = String.format("%d:%02d", nMinute , nSecond);
					m_txtRemainTime.setText(restTime);
	
					
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nSpeed && !m_gApp.IsSimulateMode() && nDist < 600)
					{
						if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
							m_andoSpeedWarning.setVisibility(View.INVISIBLE);
						else
							m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
					else
					{
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					}
					
					
					break;

				case 4:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.INVISIBLE);

					m_gugan_end.setVisibility(View.INVISIBLE);

					m_imgCamera.setVisibility(View.VISIBLE);
					m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
					m_imgGuganCamera.setVisibility(View.INVISIBLE);
					
					m_CameraDist.setText(String.valueOf(getAndoDist(nDist)));
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					break;

				case 5:
					m_andocameraspeed1.setVisibility(View.INVISIBLE);
					m_andocameraspeed2.setVisibility(View.INVISIBLE);
					m_gugan_end.setVisibility(View.INVISIBLE);
					m_imgCamera.setVisibility(View.VISIBLE);
					m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nType]);
					m_imgGuganCamera.setVisibility(View.INVISIBLE);
					
					m_andoDist.setVisibility(View.INVISIBLE);
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					break;

			} // end switch
		}
	}

	
	/**
	 * nDist is in metres. Km mode: under 1000 m truncates to 10 m, e.g. 437 gives "430m"; 2500
	 * gives "2.5 km"; 150000 gives "150 km".
	 */
	public String getAndoDist(int nDist)
	{
		String strAndoDist = "";
		
		if ( ANaviApplication.getAppSettingInfo().m_nDistUnit == 0 ) 
		{
			// KM
			if (nDist >= 1000)
			{
				float lCon = nDist / 1000.0f;
				
				if(lCon >= 100.0f)
				{
					strAndoDist = String.format("%d km",(int)lCon);
				}
				else if (lCon >= 10.0f)
				{
					strAndoDist = String.format("%.1f km",lCon);
				}
				else
				{
					strAndoDist = String.format("%.1f km",lCon);
				}
			}
			else
			{
				// 10 M
				if (nDist <= 0)
				{
					nDist = 0;
				}
				
				if(nDist >= 10)
					strAndoDist = String.format("%dm",nDist - (nDist%10));
				else
					strAndoDist = String.format("%dm",nDist);
			}
		}
		else 
		{
			// Mile
			if (nDist >= 300)
			{
				// Mile mode uses miles from 300 m: 500 m gives 0.5 times 0.6214, shown as "0.31
				// mi", and 160000 m gives "99 mi".
				float lCon = nDist / 1000.0f;
				
				if(lCon >= 100.0f)
				{
					strAndoDist = String.format("%d mi",(int)(lCon * 0.6214f));
				}
				else if (lCon >= 10.0f)
				{
					strAndoDist = String.format("%.1f mi",lCon * 0.6214f);
				}
				else
				{
					strAndoDist = String.format("%.2f mi",lCon * 0.6214f);
				}
			}
			else
			{
				// FT
				if (nDist <= 0)
				{
					nDist = 0;
				}
				
				// Below 300 m in mile mode the metres are cut to tens and converted to feet: 250
				// gives "820 ft", and 7 gives 22.97, shown as "22 ft".
				if(nDist >= 10)
					strAndoDist = String.format("%d ft",(int)((nDist - (nDist%10)) * 3.28084f));
				else
					strAndoDist = String.format("%d ft",(int)(nDist * 3.28084f));
			}
		}
				
		return strAndoDist;
	}
	
	/**
	 * Converts a touch in pixels to normalised screen coordinates with y counted from the bottom.
	 * On a 1080 by 1920 screen, a touch at (540, 480) becomes (0.5, 0.75). The result goes through
	 * world to WGS84 conversion and is stored as longitude [0] and latitude [1].
	 */
	@Override
	public void updateMapTouch(float x, float y)
	{
		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 
													x / (float) m_gApp.m_nScreenWidth, 
													(m_gApp.m_nScreenHeight - y) / (float) m_gApp.m_nScreenHeight, 
													m_iMapTouchScreen);
		
		NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);
		
		AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
		AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
	}
	
	/**
	 * Sets the aerial button icon for modes 0 to 3; any other value leaves the icon unchanged.
	 */
	private void updateAerialModeButton(int nMode) 
	{
		switch (nMode) 
		{
		case 0:
			m_AerialModeBtn.setImageResource(R.drawable.map_air_on);
			break;

		case 1:
			m_AerialModeBtn.setImageResource(R.drawable.map_air_off);
			break;

		case 2:
			m_AerialModeBtn.setImageResource(R.drawable.map_nor);
			break;

		case 3:
			m_AerialModeBtn.setImageResource(R.drawable.d_map_air_road_on);
			break;
		}

	}
	
	@Override
	public void updateHipassUI(HIPASSINFO hipassinfo) {}
	@Override
	public void updateMapUpdateStatus(boolean state) {}
    
	/**
	 * Shows the lane guide only for data with at least one lane and a non-zero distance, while the
	 * map is not moved away and no simulation runs. Every other case hides it.
	 */
	@Override
	public void updateLaneUI(LANEINFO laneinfo) {
		if(laneView != null) {
			if(laneinfo!=null && laneinfo.nLane >= 1) {
				if(laneinfo.nDist!=0) {	
					if(!m_bMapMoveMode && !NativeNavi.nativeIsSimulationMode()) {
						laneView.setFatosLaneInfo(laneinfo);
						laneView.setFar(laneinfo.nDist);
						if(laneView.getVisibility() == View.INVISIBLE) {
							laneView.setVisibility(View.VISIBLE);
						}
					} else {
						laneView.setVisibility(View.INVISIBLE);
					}
				} else {
					laneView.setVisibility(View.INVISIBLE);
				}
			} else {
				laneView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * In simulation the speed always shows. Outside simulation and UI mode 1, a true argument
	 * flips the GPS icon on each call, so it blinks, and hides the speed; false hides the icon and
	 * shows the speed. UI mode 1 leaves both as they are.
	 */
	@Override
	public void updateGpsStatus(final boolean b) {
		
		if (NativeNavi.nativeIsSimulationMode()) 
		{
			img_gpsstatus.setVisibility(View.GONE);
			m_CurSpeed.setVisibility(View.VISIBLE);
		} 
		else 
		{
			if(m_nUIMode != 1) 
			{
				if(b) 
				{				
					if(img_gpsstatus.getVisibility() == View.VISIBLE) {
						img_gpsstatus.setVisibility(View.GONE);
					} else {
						img_gpsstatus.setVisibility(View.VISIBLE);
					}
					m_CurSpeed.setVisibility(View.GONE);			
				} 
				else 
				{
					img_gpsstatus.setVisibility(View.GONE);
					m_CurSpeed.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Moves the attribution strip: 0 places it above linearLayout_Temp, 1 pins it to the parent's
	 * bottom, and any other value applies the current parameters again unchanged.
	 */
	@Override
	public void setCopyrightLocation(int f) 
	{
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)linearLayout_TempOnemap.getLayoutParams();
		if(f==0)
		{
				param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ABOVE, R.id.linearLayout_Temp);
		}
		else if(f==1)
		{
				param.removeRule(RelativeLayout.ABOVE);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		linearLayout_TempOnemap.setLayoutParams(param);
	}

	/**
	 * Shows up to three message lines, clearing old text first and ignoring extra entries. The
	 * hide timer restarts on each call, so the panel disappears 3 s after the last message.
	 */
	@Override
	public void updateMobilizerInfo(String[] listStrMsg) 
	{
		m_hMobilizerVisible.removeCallbacks(m_rMobilizerVisible);
		if( linearLayout_Mobilizer.getVisibility() != View.VISIBLE)
			linearLayout_Mobilizer.setVisibility(View.VISIBLE);
				
		textView_Mobilizer1.setText("");
		textView_Mobilizer2.setText("");
		textView_Mobilizer3.setText("");
		
		for(int i=0;i<listStrMsg.length;i++) 
		{
			if(i == 0)
			{
				textView_Mobilizer1.setText(listStrMsg[i]);
			}
			else if(i == 1)
			{
				textView_Mobilizer2.setText(listStrMsg[i]);
			}
			else if(i == 2)
			{
				textView_Mobilizer3.setText(listStrMsg[i]);
			}
		}
		
		m_hMobilizerVisible.postDelayed(m_rMobilizerVisible, 3000L);
	}

	
	
	
	@Override
	public void updateTollFee(int nNo, int nTollFee) 
	{}
	@Override
	public void updatePickerInfo(String strInfo, int worldX, int worldY) 
	{}
	@Override
	public void onProgressChange(int current, int max) 
	{}

	@Override
	public void inSafeGuard() { }

	private void updateLayoutRouteStatus()
	{}
	
	private boolean initInfoBoomSubMenu()
	{
		return true; 
	}
	
	public boolean isShowBoomMenu() 
	{
		return false;
	}
	
    private void Animation_BoomBtn(boolean bShow)
    {
    }

}
