package biz.velmeno.anavi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryFragment;
import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;
import biz.velmeno.anavi.menu.fragment.menuItemList;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.util.DbOpenHelper;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.sssplash.model.ConfigSplash;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;

import com.github.jorgecastillo.FillableLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener,
        GPSService.GPSServiceListener {
    private lastRouteDataItem m_PoiLastRouteInfo = null;
    private SweetNoAniAlertDialog m_ContinueRouteAlertDlg = null;
    private SweetNoAniAlertDialog m_APKUpdatetDlg = null;
    private SweetNoAniAlertDialog GPS_ALERT_DIALOG;

    private boolean m_bOnMapReady = false;
    private int deviceWidth;
    private AMapFatosSearchUtil m_FatosSearchUtil;
    /**
     * A Handler built this way is bound to the looper of the thread that constructs the activity.
     */
    private Handler init_Handler = new Handler();

    private ConfigSplash mConfigSplash;
    private RelativeLayout mSplashLayout;
    private FrameLayout mFl;
    private RelativeLayout mRlParent;
    private ImageView mImgLogo;
    private ImageView mImgLogoForAuto;
    private RelativeLayout mRlReveal;
    private AppCompatTextView mTxtTitle;
    private AppCompatTextView mCopyright;
    private ProgressBar loading_progress;
    private FillableLoader mPathLogo;

    private boolean hasAnimationStarted = false;
    private int pathOrLogo = 0;

    public static final String AUTO_IN_ENGINE_ON = "kr.or.kotsa.tmsdg.navi.ENGINE_ON";
    public static final String AUTO_IN_ENGINE_OFF = "kr.or.kotsa.tmsdg.navi.ENGINE_OFF";
    public static final String AUTO_IN_REQ_NOTI = "kr.or.kotsa.tmsdg.navi.REQ_NOTI";
    public static final String AUTO_IN_RES_REC_TRPT_LIST = "kr.or.kotsa.tmsdg.navi.RES_REC_TRPT_LIST";
    public static final String AUTO_IN_RES_TRPT_ADD = "kr.or.kotsa.tmsdg.navi.RES_TRPT_ADD";
    public static final String CITS_TAXI_RES_OVERLAY_VIEW_STATUS = "com.tmoney.taxi.com.OVERLAY_VIEW_STATUS";

    /**
     * Created once when the class loads and kept for the life of the process, not per activity.
     */
    private static FatosExMainMenuFragment m_MainMenuFragment = new FatosExMainMenuFragment();
    /**
     * Held statically, so it outlives any single activity instance.
     */
    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

    public Fragment fmp_allsearch_fragment, fmp_summary_fragment, fmp_routeselect_fragment, fmp_routeedit_fragment;

    private int m_versionCode = 0;

    private StringBuffer mOutStringBuffer;
    private int tmsdgAuthTry = 1;

    private String mConnectedDeviceName;
    private BluetoothAdapter mBluetoothAdapter;
    private BTService mBtService;

    public static final String FATOS_HOME_GO_CURPOS = "android.intent.action.FATOS_HOME_GO_CURPOS";

    private String m_copyright;
    private String m_versionName;

    FMPApplication m_gApp;

    private double[] m_dMapTouchScreenWGS84 = new double[2];
    public static DbOpenHelper dBhelper;
    public static Activity m_MainActivity;
    public static Context m_Context;
    public static final String API_KEY = "YOUR_API_KEY";
    private static DtoPoiInfo m_PoiItemTemp;
    public double[] search_position = {126.8959, 37.4828};

    public static final String TAG = "AMAP";

    public String m_strAddress = "";
    public static int m_nPreCommStatus = 0;
    /**
     * This list is static, so every instance of this activity shares it.
     */
    static List<RoutePosition> m_positionList = new LinkedList<>();
    public static boolean m_bViewVisible = true;
    public static boolean m_bEngineInit = false;
    private static boolean m_bFlag = false;
    public static final String AUTO_IN_REQ_NAVI_SETTING_INFO = "biz.velmeno.auto.REQ_NAVI_SETTING_INFO";
    private final String AUTO_IN_REQ_NAVI_EXIT;

    private final String AUTO_IN_REQ_NAVI_ROUTE;
    private final String AUTO_IN_REQ_NAVI_RG_INFO;
    private final String AUTO_IN_REQ_NAVI_ROUTE_FINISH;
    private final String AUTO_IN_REQ_NAVI_ADDRESS;
    private final String AUTO_IN_REQ_NAVI_MAP_MOVE;
    private final String AUTO_IN_REQ_NAVI_REG_ROUTE;
    private final String AUTO_IN_REQ_NAVI_DEST_INFO;
    private final String AUTO_IN_REQ_NAVI_SCREEN_MOVE;
    private final String AUTO_IN_REQ_NAVI_VOLUME;
    private final String AUTO_IN_NAVI_GETVERSION;
    private final String AUTO_IN_NAVI_CARINFO_TMSDG;
    private final String AUTO_IN_NAVI_MODEM_STATE_TMSDG;

    private final String AUTO_IN_RES_AUTHORIZATION;
    private final String AUTO_IN_RES_TRPT_LIST;
    private final String AUTO_IN_RES_TRPT_DETAIL_INFO;
    private final String AUTO_IN_RES_DRIVER_INFO;
    private final String AUTO_IN_RES_MTTR_INFO;
    private final String AUTO_IN_RES_TRPT_CONTROL;
    private final String AUTO_IN_RES_EVENT;
    private final String AUTO_IN_NAVI_GETVERSION_TMSDG;

    private final String AUTO_IN_REQ_SET_CAR_INFO;
    private final String AUTO_IN_REQ_CAR_INFO;

    public static boolean m_bCallStop = false;

    public ProgressDialog m_dialog;
    private BroadcastReceiver autoReceiver;
    private ProgressDialog m_AndroidProgressDlg;
    Handler m_Handler;
    private final Handler mHandler;
    Intent m_intentService;
    private int m_nEngineRetureCode;
    private boolean m_bBackExternalApp;
    /**
     * Each base-layer array holds exactly seven entries, one per layer option.
     */
    private int[] m_arBaseLayerOption = new int[7];
    private boolean[] m_arBaseLayerVisibleOption = new boolean[7];
    private boolean m_bInitFlag = false;

    public CustomProgressDialog m_CustomProgressDialog;
    public CustomProgressDialog m_CustomProgressDialogTemp;
    private FMInterface m_FMInterface;
    private MapAnimation m_MapAnimation;
    PathPointInfo m_RoutePathInfo;
    Timer timer;
    TimerTask addTask;
    private int[] m_iMapScreenCenter = new int[2];
    public double[] m_dMapWGS84Center = new double[2];
    public double[] m_dMapWGS84CenterWorld = new double[2];
    private int[] selectRouteLineColor;
    private int[] nonSelectRouteLineColor;
    final Handler Topview_handler;
    private final long FINSH_INTERVAL_TIME;
    private long backPressedTime;
    Route m_routeApi;
    private String m_strBtStatus;
    private String m_strBtDeviceName;
    private ArrayList<menuItemList> m_arCateInfo;
    private ArrayList<DtoCateInfo> m_CategoryItems;
    /**
     * Bound explicitly to the main looper, so its callbacks always run on the UI thread.
     */
    Handler m_HTmsdgAuth = new Handler(Looper.getMainLooper());

    AudioManager m_AudioMgr;
    int m_nMaxVolume = 0;
    private final Runnable MapInit;

    TransPlan m_transPlan;

    private List<RoutePosition> m_PosList;
    List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

    // Handles menu, route and simulation broadcasts sent from the other screens
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("MAIN_ROUTESUMMARY_BACK")) {
                // Both build types reset the same map options. Only the non-onemap build also
                // returns the fragment id to 0 and resets the menu first.
                if (FatosBuildConfig.build_onemap) {
                    m_gApp.setMainMapOption(false, false, false, false, true);
                } else {
                    ANaviApplication.current_fragment = 0;
                    routeResetMainMenu();
                    m_gApp.setMainMapOption(false, false, false, false, true);
                }
                // The native route is cancelled before simulate mode is turned off, so no
                // simulation keeps running on a cancelled route.
                NativeNavi.nativeCancelRoute();
                m_gApp.setSimulateMode(false);
                setMainMapMode();
                routeResetMainMenu();
                m_gApp.setM_nSelRouteIdx(0);
                // Resetting the re-route tick makes the next route start with no reroute timing
                // left over from this one.
                FMBaseActivity.m_uTickReRoute = 0L;
                // Both position lists are emptied so the next route search does not inherit
                // waypoints from the abandoned route.
                m_gApp.getM_PosList().clear();
                m_gApp.getM_PosListTemp().clear();
                GoMainMap();
            } else if (action.equals("GO_MAIN_MENU")) {
                // Screen id 5 is written before moveMainMenu runs. A second GO_MAIN_MENU arriving
                // while already on that screen is therefore ignored, even if the earlier move
                // returned false.
                if (ANaviApplication.current_fragment != 5) {
                    ANaviApplication.current_fragment = 5;
                    if (moveMainMenu()) {
                        // These casts assume each fragment field holds that exact type. Any other
                        // type throws ClassCastException, and an unset field throws
                        // NullPointerException.
                        if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                            ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                        }
                        if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                            ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                        }
                        if (((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                            ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(false);
                        }
                        if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                            ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                        }
                    }
                }
            } else if (action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                ANaviApplication.m_bNewRouteSummary = true;
                ANaviApplication.m_bSelectStartRG = true;
                m_gApp.m_bStartPoiPosition = false;
                m_gApp.m_bStartSetMode = false;
                m_gApp.setMainMapOption(true, true, false, false, true);
                GoMainMap();
                // Only slot 0 is taken from the app settings. The array must already exist with at
                // least one element before either broadcast arrives.
                selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
                NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                        m_gApp.getM_nSelRouteIdx(), selectRouteLineColor, nonSelectRouteLineColor);
                // The RG service is refreshed only when the drive fragment is both added and
                // visible. The MAIN_STARTRGSERVICE branch calls it without this check.
                if (m_AndoFragment.isVisible() && m_AndoFragment.isAdded()) {
                    m_AndoFragment.updateInitRGService();
                }
                // A running simulation is stopped before a new one starts, so the new one can
                // begin on the currently selected route index.
                if (m_gApp.IsSimulateMode()) {
                    NativeNavi.nativeStopSimulation();
                }
                m_gApp.setSimulateMode(true);
                NativeNavi.nativeStartSimulationIndex(m_gApp.getM_nSelRouteIdx());
                m_AndoFragment.updateUIStatus();
            } else if (action.equals("MAIN_STARTRGSERVICE")) {
                // The fragment id is reset to 0 before the surface is changed, so
                // ChangeSurfaceFragment sees the map screen as current.
                ANaviApplication.current_fragment = 0;
                ChangeSurfaceFragment();
                selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
                NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                        m_gApp.getM_nSelRouteIdx(), selectRouteLineColor, nonSelectRouteLineColor);
                m_AndoFragment.updateInitRGService();
                GoMainMap();
                m_AndoFragment.updateUIStatus();
                addAndoFragment();
                UpdateAMapFragment();
                // Only these service types save the driving-habit data on route start. Any other
                // type starts guidance without saving.
                if (PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 47
                        || PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 49
                        || PathPointInfo.m_nServiceType == 50) {
                    m_gApp.saveDrivingHabitsFull(false);
                }
            } else if (action.equals("FATOS_AUTO_AIRMODE_ON")) {
                receiveIntentData(intent);
            } else if (action.equals("FATOS_AUTO_AIRMODE_OFF")) {
                receiveIntentData(intent);
            } else if (action.equals("MANUAL_REROUTE")) {
                manualReRouteMenu();
            } else if (action.equals("TMSDG_ROUTE_START")) {
                // Only start kinds 0 and 4 start a route here. The kind is set to -1 first, so a
                // repeated broadcast is ignored until the kind is set again. If no transport plan
                // is held, the kind is still used up and no route is set.
                if (ANaviApplication.m_nTrnspStartKind == 0 || ANaviApplication.m_nTrnspStartKind == 4) {
                    ANaviApplication.m_nTrnspStartKind = -1;
                    if (m_transPlan != null) {
                        setTmsdgRoute(m_transPlan);
                    }
                }
            } else if (action.equals("TMSDG_ROUTE_CANCEL") && ANaviApplication.m_nTrnspCancelKind == 0) {
                ANaviApplication.m_nTrnspCancelKind = -1;
                m_gApp.deleteLastRouteInfoTMSDG(m_Context);
            }
        }
    };
}
