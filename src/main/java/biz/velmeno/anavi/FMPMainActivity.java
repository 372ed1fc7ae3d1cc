/*
 * The main navigation screen: it shows a splash layout chosen by service type and, one second
 * after creation, runs engine start-up or, for service type 20 without authorization, asks for
 * authorization first. After start-up it binds the map interface and its callbacks, seeds default
 * favourites, sets the map layers and offers to resume a saved route. Two broadcast receivers
 * carry most of the traffic: one takes in-app screen and route commands, the other answers
 * external request actions and TMSDG responses, replying through FatosNotiManager with numeric
 * result codes. Every route request first fills the shared m_RoutePathInfo and AMapPositionManager
 * state, then calls the route API or the native planner off the UI thread; a result opens a
 * summary or starts guidance. ANaviApplication.current_fragment selects the screen that
 * ChangeSurfaceFragment shows, and most exits stop the services, release the engine and kill the
 * process.
 */
package biz.velmeno.anavi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialogForTruck;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.sssplash.model.ConfigSplash;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import biz.garvoza.tts.TTSEngine;
import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.activity.FMPAddrSearch_MAPITActivity;
import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPCateSearchActivity;
import biz.velmeno.anavi.activity.FMPEVPickerActivity;
import biz.velmeno.anavi.activity.FMPLogisAllPickerActivity;
import biz.velmeno.anavi.activity.FMPRecentActivity;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryFragment;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.activity.FMPSettingAPKUpdateActivity;
import biz.velmeno.anavi.activity.TmsdgAccidentEventActivity;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.velmeno.anavi.activity.subActivity.InfoWindowActivity;
import biz.velmeno.anavi.bt.BTDeviceListActivity;
import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.list.FMPDic;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;
import biz.velmeno.anavi.menu.fragment.menuItemList;
import biz.velmeno.anavi.tmsdg.Tmsdg_Accident_PopupActivity;
import biz.velmeno.anavi.tmsdg.TransAddCars;
import biz.velmeno.anavi.tmsdg.TransAddDrivers;
import biz.velmeno.anavi.tmsdg.TransAddMttrs;
import biz.velmeno.anavi.tmsdg.TransAddVialocs;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.TransPlanMaterial;
import biz.velmeno.anavi.tmsdg.TransPlanViaPoint;
import biz.velmeno.anavi.tmsdg.TrptTMSDGActivity;
import biz.velmeno.anavi.tmsdg.tmsdg_FinePopupActivity;
import biz.velmeno.anavi.tmsdg.tmsdg_PopupActivity;
import biz.velmeno.anavi.truck.truck_PopupActivity;
import biz.velmeno.anavi.util.DbOpenHelper;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.velmeno.anavi.util.VisibleService;
import biz.velmeno.anavi.w3w.What3WordsV3;
import com.github.jorgecastillo.FillableLoader;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the base activity's map listener (mapReady, map scale and mode updates, picker info)
 * and the GPS service listener, whose location callbacks are left empty here; onCreate registers
 * this instance through FMPApplication.m_GPSServiceListener before it starts GPSService.
 */
public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener,
        GPSService.GPSServiceListener {
    /**
     * Last saved route for resuming, loaded in iNitProcess and tmsdgContinueRouteInit; route() and
     * setTmsdgRoute read its search option, so it has to be loaded before either of them runs.
     */
    private lastRouteDataItem m_PoiLastRouteInfo = null;
    /**
     * Resume-route prompt; every site that builds it first checks for null, so at most one prompt
     * is ever created during the life of this activity.
     */
    private SweetNoAniAlertDialog m_ContinueRouteAlertDlg = null;
    /**
     * Update prompt shown when engine start-up returns 60; created once, and cancelling it clears
     * the must-update flag and runs iNitProcess again.
     */
    private SweetNoAniAlertDialog m_APKUpdatetDlg = null;
    private SweetNoAniAlertDialog GPS_ALERT_DIALOG;

    /**
     * False until mapReady(); while it stays false autoReceiver drops every action except the
     * authorization response, so no request is served before the map exists.
     */
    private boolean m_bOnMapReady = false;
    private AMapFatosSearchUtil m_FatosSearchUtil;
    /**
     * Main-thread handler that onCreate uses to post MapInit one second later, which lets the
     * splash layout appear before the engine starts.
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

    /**
     * Public action names for the TMSDG peer; autoReceiver compares these actions against string
     * literals that hold the same text, so a change here must be repeated in those literals and in
     * the filter built in onCreate.
     */
    public static final String AUTO_IN_ENGINE_ON = "kr.or.kotsa.tmsdg.navi.ENGINE_ON";
    public static final String AUTO_IN_ENGINE_OFF = "kr.or.kotsa.tmsdg.navi.ENGINE_OFF";
    public static final String AUTO_IN_REQ_NOTI = "kr.or.kotsa.tmsdg.navi.REQ_NOTI";
    public static final String AUTO_IN_RES_REC_TRPT_LIST = "kr.or.kotsa.tmsdg.navi.RES_REC_TRPT_LIST";
    public static final String AUTO_IN_RES_TRPT_ADD = "kr.or.kotsa.tmsdg.navi.RES_TRPT_ADD";
    public static final String CITS_TAXI_RES_OVERLAY_VIEW_STATUS = "com.tmoney.taxi.com.OVERLAY_VIEW_STATUS";

    /**
     * One static menu fragment shared by all instances; moveMainMenu adds it only when it is not
     * already added and reports whether it did, and the remove helpers drop it with state loss
     * allowed.
     */
    private static FatosExMainMenuFragment m_MainMenuFragment = new FatosExMainMenuFragment();
    /**
     * Static drive-screen fragment taken from getInstance(); most UI refreshes go through it, and
     * most callers check isAdded()/isVisible() first because it is shown and hidden as screens
     * change.
     */
    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

    /**
     * Overlay fragments: in onemap builds mapReady looks them up by id, and ChangeSurfaceFragment
     * casts them to their concrete classes and toggles showAndHide; the route-select one is only
     * tested for null in MapResize.
     */
    public Fragment fmp_allsearch_fragment, fmp_summary_fragment, fmp_routeselect_fragment, fmp_routeedit_fragment;

    private int m_versionCode = 0;

    private StringBuffer mOutStringBuffer;
    private int tmsdgAuthTry = 1;

    public static final String FATOS_HOME_GO_CURPOS = "android.intent.action.FATOS_HOME_GO_CURPOS";

    private String m_copyright;
    private String m_versionName;

    /**
     * Filled by FM_GetWGS84ToScreen on a long touch with [0] as the x and [1] as the y coordinate;
     * the worker threads started there read it later, so a newer touch can change it while they
     * run.
     */
    private double[] m_dMapTouchScreenWGS84 = new double[2];
    public static DbOpenHelper dBhelper;
    public static Activity m_MainActivity;
    public static final String API_KEY = "YOUR_API_KEY";
    private static DtoPoiInfo m_PoiItemTemp;
    /**
     * Default search centre as {x, y}; ChangeSurfaceFragment replaces both values with the map
     * centre whenever the search or route-edit screen opens.
     */
    public double[] search_position = {126.8959, 37.4828};

    public static final String TAG = "AMAP";

    /**
     * Address from the last geocoding reply (handleMessageAddr); route(DtoPoiInfo) uses it as the
     * goal name when the POI has none, ahead of a fresh geocoding lookup.
     */
    public String m_strAddress = "";
    /**
     * Network status recorded at start-up: the checkNetworkStatus value when it is non-zero,
     * otherwise -1.
     */
    public static int m_nPreCommStatus = 0;
    /**
     * Static copy of the last position list routed by route(List) or setViaRoutePathInfo; it is
     * cleared and refilled on each such call.
     */
    static List<RoutePosition> m_positionList = new LinkedList<>();
    /**
     * True from onResume until the next onPause.
     */
    public static boolean m_bViewVisible = true;
    /**
     * True only when initFatosNaviEngine returned 1; onResume skips its refresh while this is
     * false.
     */
    public static boolean m_bEngineInit = false;
    private static boolean m_bFlag = false;
    public static final String AUTO_IN_REQ_NAVI_SETTING_INFO = "biz.velmeno.auto.REQ_NAVI_SETTING_INFO";

    /**
     * Set in onStop and consumed once in onResume, so the fragment refresh there runs only when
     * the activity comes back from a stop, not after a plain pause.
     */
    public static boolean m_bCallStop = false;

    public ProgressDialog m_dialog;
    private ProgressDialog m_AndroidProgressDlg;
    Intent m_intentService;
    /**
     * Parallel arrays handed together to nativeMapSetVisibleBaseLayer: the first holds the seven
     * layer ids (filled in iNitProcess), the second the visibility of the layer at the same index,
     * so their indices must stay aligned.
     */
    private int[] m_arBaseLayerOption = new int[7];
    private boolean[] m_arBaseLayerVisibleOption = new boolean[7];
    private boolean m_bInitFlag = false;

    public CustomProgressDialog m_CustomProgressDialog;
    public CustomProgressDialog m_CustomProgressDialogTemp;
    private MapAnimation m_MapAnimation;
    PathPointInfo m_RoutePathInfo;
    Timer timer;
    /**
     * Scratch buffers for the map centre: world coordinates from the screen centre, then the WGS84
     * result written in onMapMove; saveCenterWorld snapshots the WGS84 pair.
     */
    private int[] m_iMapScreenCenter = new int[2];
    public double[] m_dMapWGS84Center = new double[2];
    public double[] m_dMapWGS84CenterWorld = new double[2];
    /**
     * Main-looper handler for the 15-second authorization prompt; removeMessages(0) also drops
     * that pending runnable, because a posted runnable travels as a message with what 0.
     */
    Handler m_HTmsdgAuth = new Handler(Looper.getMainLooper());

    AudioManager m_AudioMgr;
    /**
     * Maximum of the ring or music stream depending on build kind, read in onCreate; volume
     * requests above it are rejected, and getFatosVolume scales against it.
     */
    int m_nMaxVolume = 0;

    /**
     * Plan that TMSDG_ROUTE_START routes; it is loaded from the last saved plan in the cancel
     * control branch, in tmsdgContinueRouteInit and in the 1104 result.
     */
    TransPlan m_transPlan;

    /**
     * Working position lists for the TMSDG route and for rerouting; reroute and updateRouteParam
     * rebind both to the application's own lists, so clearing them here clears the shared app
     * state too.
     */
    private List<RoutePosition> m_PosList;
    List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

    // Handles menu, route and simulation broadcasts sent from the other screens
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        // Runs on the main thread for the in-app actions registered in onCreate under the app's
        // own permission; each branch resets state and then switches screens through GoMainMap or
        // ChangeSurfaceFragment.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Leaving the route summary ends the route: the native route is cancelled, simulation
            // stops, the selected route index and reroute tick return to zero, and both app
            // position lists are emptied before the map returns. In builds other than onemap the
            // fragment index is reset first and routeResetMainMenu runs twice.
            if (action.equals("MAIN_ROUTESUMMARY_BACK")) {
                if (FatosBuildConfig.build_onemap) {
                    m_gApp.setMainMapOption(false, false, false, false, true);
                } else {
                    ANaviApplication.current_fragment = 0;
                    routeResetMainMenu();
                    m_gApp.setMainMapOption(false, false, false, false, true);
                }
                NativeNavi.nativeCancelRoute();
                m_gApp.setSimulateMode(false);
                setMainMapMode();
                routeResetMainMenu();
                m_gApp.setM_nSelRouteIdx(0);
                FMBaseActivity.m_uTickReRoute = 0L;
                m_gApp.getM_PosList().clear();
                m_gApp.getM_PosListTemp().clear();
                GoMainMap();
            } else if (action.equals("GO_MAIN_MENU")) {
                // Ignored when the menu is already the current screen (index 5). moveMainMenu
                // returns true only when it has just added the menu, and only then are the three
                // overlays hidden; the summary is tested twice, and the second test finds it
                // already hidden.
                if (ANaviApplication.current_fragment != 5) {
                    ANaviApplication.current_fragment = 5;
                    if (moveMainMenu()) {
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
                // Simulation start from the menu: flags mark a new summary with guidance selected,
                // the route colour goes onto the selected route, any running simulation is stopped
                // so nativeStartSimulationIndex begins from the start of the selected route, and
                // the fragment refreshes its status.
                ANaviApplication.m_bNewRouteSummary = true;
                ANaviApplication.m_bSelectStartRG = true;
                m_gApp.m_bStartPoiPosition = false;
                m_gApp.m_bStartSetMode = false;
                m_gApp.setMainMapOption(true, true, false, false, true);
                GoMainMap();
                selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
                NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                        m_gApp.getM_nSelRouteIdx(), selectRouteLineColor, nonSelectRouteLineColor);
                if (m_AndoFragment.isVisible() && m_AndoFragment.isAdded()) {
                    m_AndoFragment.updateInitRGService();
                }
                if (m_gApp.IsSimulateMode()) {
                    NativeNavi.nativeStopSimulation();
                }
                m_gApp.setSimulateMode(true);
                NativeNavi.nativeStartSimulationIndex(m_gApp.getM_nSelRouteIdx());
                m_AndoFragment.updateUIStatus();
            } else if (action.equals("MAIN_STARTRGSERVICE")) {
                // Guidance start: back to the main screen with the route colour applied, then the
                // fragment is added and the external-call check runs. Service types 29, 47, 23, 49
                // and 50 save driving habits with false here; onRouteFinish saves them with true.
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
                // Acts only when a start request set the start kind to 0 or 4, and resets it to
                // -1, so a repeated broadcast does nothing until another request sets it again.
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

	public static Context m_Context = null;

	Route m_routeApi = null;

	private boolean m_bBackExternalApp = false;
	
	private int m_nEngineRetureCode = 0;
	private String 		mConnectedDeviceName = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BTService mBtService = null;
	/**
	 * Posted from onCreate after 1000 ms. On W3W sites a device that IsPhone() rejects gets a
	 * non-cancellable dialog whose button finishes the activity; all other devices go on to
	 * iNitProcess.
	 */
	private final Runnable MapInit = new Runnable() {
		@Override
		public void run() {
			if(m_gApp.m_bIsW3wUseSite){
				if(!IsPhone()){
					AlertDialog.Builder builder = new AlertDialog.Builder(FMPMainActivity.m_Context);
					builder.setMessage(getResources().getString(R.string.dialog_message));
					builder.setCancelable(false);
					builder.setPositiveButton(getResources().getString(R.string.dialog_message_postive),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
					builder.show();
				}else{
					iNitProcess();
				}
			}else{
				iNitProcess();
			}
		}
	};
	
	/**
	 * Width used by MapResize for the half-width layout: set from the display width in onCreate
	 * and updated by onConfigurationChanged.
	 */
	private int deviceWidth = 0;

	// dumps GPU and system memory usage to the log
	TimerTask addTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer thread every second once Start_Period schedules it, appending each
			// line of the two system files to a string and logging it; a missing or unreadable
			// file only prints a stack trace.
			String strMemInfo = "";
			try {
				BufferedReader reader = new BufferedReader(new FileReader("/d/mali/gpu_memory"));
				String strGpuInfo = "";
				String strLine;
				while ((strLine = reader.readLine()) != null) {
					strGpuInfo = strGpuInfo + strLine + "\n";
				}
				reader.close();
				Log.d("AMAP", "======== /d/mali/gpu_memory ========\n");
				Log.d("AMAP", strGpuInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
				String strLine;
				while ((strLine = reader.readLine()) != null) {
					strMemInfo = strMemInfo + strLine + "\n";
				}
				reader.close();
				Log.d("AMAP", "======== /proc/meminfo ========\n");
				Log.d("AMAP", strMemInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Two-entry colour pairs for the native route line: [0] is the route colour from settings, [1]
	 * is opaque black, both set in mapReady; both receivers later refresh [0] before they recolour
	 * the selected route.
	 */
	private int[] selectRouteLineColor = new int[2];
	private int[] nonSelectRouteLineColor = new int[2];

	/**
	 * Created while the activity is constructed on the main thread, so it runs there;
	 * tmsdgContinueRouteInit sends it a message from a worker thread to drop the full-screen flag
	 * that onCreate set.
	 */
	final Handler Topview_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	};

	/**
	 * External request actions; onCreate registers the same strings as literals in the
	 * autoReceiver filter, so the two lists must change together.
	 */
	private final String AUTO_IN_REQ_NAVI_EXIT = "biz.velmeno.auto.REQ_NAVI_EXIT";
	private final String AUTO_IN_REQ_NAVI_ROUTE = "biz.velmeno.auto.REQ_NAVI_ROUTE";
	private final String AUTO_IN_REQ_NAVI_RG_INFO = "biz.velmeno.auto.REQ_NAVI_RG_INFO";
	private final String AUTO_IN_REQ_NAVI_ROUTE_FINISH = "biz.velmeno.auto.REQ_NAVI_ROUTE_FINISH";
	private final String AUTO_IN_REQ_NAVI_ADDRESS = "biz.velmeno.auto.REQ_NAVI_ADDRESS";
	private final String AUTO_IN_REQ_NAVI_MAP_MOVE = "biz.velmeno.auto.REQ_NAVI_MAP_MOVE";
	private final String AUTO_IN_REQ_NAVI_REG_ROUTE = "biz.velmeno.auto.REQ_NAVI_REG_ROUTE";
	private final String AUTO_IN_REQ_NAVI_DEST_INFO = "biz.velmeno.auto.REQ_NAVI_DEST_INFO";
	private final String AUTO_IN_REQ_NAVI_SCREEN_MOVE = "biz.velmeno.auto.REQ_NAVI_SCREEN_MOVE";
	private final String AUTO_IN_REQ_NAVI_VOLUME = "biz.velmeno.auto.REQ_NAVI_VOLUME";
	private final String AUTO_IN_NAVI_GETVERSION = "biz.velmeno.auto.REQ_NAVI_VERSION";
	
	/**
	 * TMSDG action names; several of them are registered as literals in onCreate and compared as
	 * literals in autoReceiver.
	 */
	private final String AUTO_IN_NAVI_CARINFO_TMSDG = "kr.or.kotsa.tmsdg.navi.REQ_NAVI_CARINFO";
	private final String AUTO_IN_NAVI_MODEM_STATE_TMSDG = "kr.or.kotsa.tmsdg.system.MODEM_STATE";
	private final String AUTO_IN_RES_AUTHORIZATION = "kr.or.kotsa.tmsdg.navi.RES_AUTHORIZATION";
	private final String AUTO_IN_RES_TRPT_LIST = "kr.or.kotsa.tmsdg.navi.RES_TRPT_LIST";
	private final String AUTO_IN_RES_TRPT_DETAIL_INFO = "kr.or.kotsa.tmsdg.navi.RES_TRPT_DETAIL_INFO";
	private final String AUTO_IN_RES_DRIVER_INFO = "kr.or.kotsa.tmsdg.navi.RES_DRIVER_INFO";
	private final String AUTO_IN_RES_MTTR_INFO = "kr.or.kotsa.tmsdg.navi.RES_MTTR_INFO";
	private final String AUTO_IN_RES_TRPT_CONTROL = "kr.or.kotsa.tmsdg.navi.RES_TRPT_CONTROL";
	private final String AUTO_IN_RES_EVENT = "kr.or.kotsa.tmsdg.navi.RES_EVENT";
	private final String AUTO_IN_NAVI_GETVERSION_TMSDG = "kr.or.kotsa.tmsdg.navi.REQ_NAVI_VERSION";
	
	private final String AUTO_IN_REQ_SET_CAR_INFO = "kr.or.kotsa.tmsdg.navi.REQ_SET_CAR_INFO";
	private final String AUTO_IN_REQ_CAR_INFO = "kr.or.kotsa.tmsdg.navi.REQ_CAR_INFO";
	
	/**
	 * Category menu entries rebuilt by getCateList and handleMessage; m_CategoryItems holds the
	 * raw category list from the last online reply.
	 */
	private ArrayList<menuItemList> m_arCateInfo = new ArrayList<menuItemList>();
	private ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<DtoCateInfo>();
	/**
	 * Receives external request and response actions and some in-app screen actions. Each request
	 * answers through a FatosNotiManager send_* call with a result code: 0 on success, -12 when
	 * the data extra is empty, -11 when the JSON does not parse, -101 when a required key is
	 * missing, -21 for an unsupported type, and a few codes particular to one request.
	 */
	private BroadcastReceiver autoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs before any check, so every broadcast, even one dropped below, first tries to
			// bring this app's task to the front.
			callActivity(getPackageName());

			String action = intent.getAction();
			if(action == null || action.isEmpty() )
				return;

			// Until the map is ready only the authorization response is handled, because it is the
			// step that lets start-up go on for service type 20.
			if(m_bOnMapReady == false){
				if(action.equals(AUTO_IN_RES_AUTHORIZATION) == false)
				{
					return;
				}
			}
			
			// A locale change tells the other screens to close and finishes this activity; the
			// tests that follow do not match this action.
			if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
				Intent intent0 = new Intent();
				intent0.setAction("APP_FINISH_POPUP");
				sendBroadcast(intent0);
				finish();
				
			}
			
			// These screen actions form a separate chain of if statements ahead of the else-if
			// chain below, so a matching action is also compared with the request actions there
			// and matches none.
			if(action.equals("GO_MENU_CATE")){
				moveMainMenu();

				Intent intent1 = new Intent(m_Context, FMPCateSearchActivity.class);
				startActivity(intent1);
			}
			
			if(action.equals("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY")){
				
				// Indices 4 and 3 both open route edit through ChangeSurfaceFragment;
				// onBackPressed tells them apart, and from 4 it returns to the summary instead of
				// the menu.
				ANaviApplication.setCurrent_fragment(4);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_ROUTEEDIT_FRAGMENT")){
				
				ANaviApplication.setCurrent_fragment(3);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			
			if(action.equals("GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO")){
				
				// Route-edit variant that also shows a progress dialog kept in
				// m_CustomProgressDialog (dismissDialog can close it) and 10 ms later asks the
				// route-edit fragment for its extra view, so the fragment has been switched in
				// before that call.
				ANaviApplication.setCurrent_fragment(3);
				ChangeSurfaceFragment();
				removeMainMenu();	
				((Activity)m_Context).runOnUiThread(new Runnable() {
					@Override
	    	        public void run() {
	    	            	
		    	        	m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name) + " Volvo", "영업소 목록을 불러오는 중입니다." ,false);
		    	     		m_CustomProgressDialog.show();
	    	     		}
	    	    });
				m_Handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						((FMPRouteEditFragment)fmp_routeedit_fragment).showVolvoView();
					}
				}, 10);
			}
			
			if(action.equals("SHOW_SEARCH_FRAGMENT")){
				
				// Index 2 is search; ChangeSurfaceFragment copies the map centre into
				// search_position before it shows the search overlay.
				ANaviApplication.setCurrent_fragment(2);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_SUMMARY_FRAGMENT")){
				
				ANaviApplication.setCurrent_fragment(1);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_ROUTEINFO_FRAGMENT")){
				
				// Index 6 is handled like the summary (index 1) by ChangeSurfaceFragment and
				// MapResize.
				ANaviApplication.setCurrent_fragment(6);
				ChangeSurfaceFragment();
				removeMainMenu();	
			}
			if(action.equals("GO_MAIN_MAP")){
				
				GoMainMap();
			}
			if(action.equals("android.intent.action.FATOS_HOME_GO_CURPOS")){
				if(m_AndoFragment!= null){
					m_AndoFragment.goCurpos();
				}
			}
			
			if(action.equals(AUTO_IN_NAVI_CARINFO_TMSDG)){
				String strData = intent.getStringExtra("data");
				if(strData != null)
				{
					try {
						new JSONObject(strData);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_EXIT)){
				exitFatosAuto();
			}else if(action.equals(AUTO_IN_REQ_NAVI_ROUTE)){
				// A route already in progress is cancelled through the fragment before the new
				// positions are read, so the old route is gone even if the request then fails
				// validation.
				if( NativeNavi.nativeIsRoute()){
					if(m_AndoFragment!= null){
						m_AndoFragment.updateRouteCancel(true);
						m_AndoFragment.updateUIStatus();
						m_AndoFragment.updateFixMapCenter();
					}
				}
				
				try {
					// This is the application's own list, cleared here and refilled in start, via,
					// goal order; routeExternal then routes whatever this list holds, because
					// routeVol2 copies it.
					List<RoutePosition> posList = m_gApp.getM_PosList();
					
					posList.clear();
					
					RoutePosition startpos = new RoutePosition();
					RoutePosition goalpos = new RoutePosition();
					
					String strCarInfo = intent.getStringExtra("data");
					
					if(!TextUtils.isEmpty(strCarInfo)){
						JSONObject data = new JSONObject(strCarInfo);
						
						// The request must carry a serialKey or it is refused with -101; its value
						// is read but nothing else depends on it.
						if(data.has("serialKey") == false){
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
							return;
						}
						data.getString("serialKey");
						// Without braces only the getInt is conditional; the parsing below runs
						// whether or not routeType is present.
						if(data.has("routeType"))
							data.getInt("routeType");
							
							JSONObject subData = new JSONObject(data.getString("contents"));
							
							if(subData.has("startName")){
								// A missing startName falls back to a fixed default start name.
								startpos.name = subData.getString("startName");
							}else{
								startpos.name = "출발지"; 
							}
							
							if(subData.has("startX") && subData.has("startY")){
								// Explicit start coordinates make this a start-POI route and are
								// stored as the app's start position; without them the start is
								// the current position and the flag is cleared, which
								// route(DtoPoiInfo) later reads.
								m_gApp.m_bStartPoiPosition = true;
								startpos.x = Double.valueOf(subData.getString("startX"));
								startpos.y = Double.valueOf(subData.getString("startY"));
								
								m_gApp.getPoiStartPos().setStartPosName(startpos.name);
								m_gApp.getPoiStartPos().setCoordX(Double.toString(startpos.x));
								m_gApp.getPoiStartPos().setCoordY(Double.toString(startpos.y));
							}else {
								m_gApp.m_bStartPoiPosition = false;
								startpos.x = AMapPositionManager.getCurrentLonX();
								startpos.y = AMapPositionManager.getCurrentLatY();
							}
							posList.add(startpos);
							
							// getJSONArray throws when vialocs is absent, which ends in the -11
							// reply, so the key must be present even if its array is empty.
							JSONArray subData_Vialoc = subData.getJSONArray("vialocs");
							if(subData_Vialoc != null && subData_Vialoc.length() > 0) {
								for (int j = 0; j < subData_Vialoc.length(); j++) {
									// at most 10 via points are taken
									if (j > 9){
										break;
									}
									// Via names default to a fixed label plus j+1, so the third
									// unnamed via is numbered 3.
									RoutePosition viapos = new RoutePosition();
									if(subData_Vialoc.getJSONObject(j).has("viaName"))
									{
										viapos.name = subData_Vialoc.getJSONObject(j).getString("viaName");
									}else{
										viapos.name = "경유지 "+(j+1);
									}
									
									// A via missing either coordinate stops the request with -101;
									// the positions already added stay in the app list.
									if(subData_Vialoc.getJSONObject(j).has("viaX"))
									{
										viapos.x = Double.valueOf(subData_Vialoc.getJSONObject(j).getString("viaX"));
									}else{
										FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
										return;
									}
									
									if(subData_Vialoc.getJSONObject(j).has("viaY"))
									{
										viapos.y = Double.valueOf(subData_Vialoc.getJSONObject(j).getString("viaY"));
									}else{
										FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
										return;
									}
									
									posList.add(viapos);
								}
							}
							
							if(subData.has("goalName")){
								goalpos.name = subData.getString("goalName");
							}else{
								goalpos.name = "목적지";
							}
							
							// Goal coordinates are required; a missing one replies -101. A
							// coordinate string that is not a number throws NumberFormatException,
							// which the JSONException handler below does not catch.
							if(subData.has("goalX"))
							{
								goalpos.x = Double.valueOf(subData.getString("goalX"));
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
								return;
							}
							
							if(subData.has("goalY"))
							{
								goalpos.y = Double.valueOf(subData.getString("goalY"));
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -101);
								return;
							}
							
							posList.add(goalpos);
							
							lastRouteDataItem routeItem = new lastRouteDataItem();
							// The item carries start and goal names and coordinates for
							// routeExternal; the route itself is built from the positions placed
							// in the app list above.
							routeItem.setStartPosName(startpos.name);

							routeItem.setCoordX(String.valueOf(startpos.x));
							routeItem.setCoordY(String.valueOf(startpos.y));

							routeItem.setGoalPosName(goalpos.name);
							Double frontX = goalpos.x;
							String strFrontCoordX = Double.toString(frontX);
							routeItem.setFrontCoordX(strFrontCoordX);

							Double frontY = goalpos.y;
							String strFrontCoordY = Double.toString(frontY);
							routeItem.setFrontCoordY(strFrontCoordY);
							
							routeExternal(routeItem);

							// Success is reported as soon as the route request is queued, before
							// any route result exists.
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, 0);
						
					}else{
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -12);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE(m_Context, -11);
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_RG_INFO)){
				// Guidance info is not sent back directly: an internal broadcast asks another
				// component to send it.
				Intent intentExt = new Intent();
				intentExt.setAction("AUTO_OUT_SEND_RG_INFO");
				sendBroadcast(intentExt);
			}else if(action.equals(AUTO_IN_REQ_NAVI_ROUTE_FINISH)){
				// -41 means there is no route to finish; success is reported only when the drive
				// fragment exists to cancel the route.
				if(!NativeNavi.nativeIsRoute()){
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE_FINISH(m_Context, -41);
				}else{
					if(m_AndoFragment != null){
						m_AndoFragment.updateRouteCancel(true);
						m_AndoFragment.updateUIStatus();
						m_AndoFragment.updateFixMapCenter();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_ROUTE_FINISH(m_Context, 0);
					}
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_ADDRESS)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("addrType")){

						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -101, null);
							return;
						}
						
						// addrType 0 answers with the fragment's current area name; 1
						// reverse-geocodes the given coordinates; any other value replies -21.
						int addrType = data.getInt("addrType");
						
						String address;
						
						switch (addrType) {
						case 0:
							address = m_AndoFragment.getCurDongName();
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, 0, address);
							break;
						case 1:
							if(data.has("coordX") && data.has("coordY")){
								
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -101, null);
								return;
							}
							
							String coordX = data.getString("coordX");
							String coordY = data.getString("coordY");

							double [] dCoord = new double [2];

							dCoord[0] = Double.valueOf(coordX);
							dCoord[1] = Double.valueOf(coordY);
							
							// The lookup takes (y, x), so coordX "127.0" and coordY "37.5" become
							// getCenterAddress(37.5, 127.0).
							String strAddr = AMapGoogleSearchUtil.getCenterAddress(dCoord[1], dCoord[0]);
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, 0, strAddr);
							break;
						default:
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -21, null);
							break;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -11, null);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_ADDRESS(m_Context, -12, null);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_MAP_MOVE)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("coordX") && data.has("coordY")){
							
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -101);
							return;
						}
						
						String coordX = data.getString("coordX");
						String coordY = data.getString("coordY");

						double [] dCoord = new double [2];

						dCoord[0] = Double.valueOf(coordX);
						dCoord[1] = Double.valueOf(coordY);
						
						// Builds an animation to level 17.2 centred on the given point; it plays
						// only on the main screen, where setting the interface flag to 0 makes
						// ChangeSurfaceFragment run it once. On any other screen the reply is -71
						// and the animation stays stored but does not play.
						m_MapAnimation = new MapAnimation();
						m_MapAnimation.Reset();
						m_MapAnimation.setLevel(17.2f, 17.2f, 3);
						m_MapAnimation.setMapWGS84(dCoord[0],dCoord[1], 3);
						m_MapAnimation.setCenter(0.5f,0.5f,3);
						
						if(ANaviApplication.current_fragment == 0){
							ANaviApplication.m_nFatosAutoApp_Interface = 0;
							ChangeSurfaceFragment();
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, 0);
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -71);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_MAP_MOVE(m_Context, -12);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_REG_ROUTE)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("regType")){
							
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -101);
							return;
						}
						
						int regType = data.getInt("regType");

						// regType 0 and 1 route to the first and second favourites, which
						// iNitProcess seeds as home and company with zero coordinates; zero
						// coordinates mean not registered (-91), and any screen other than main
						// gets -92.
						switch (regType) {
						case 0:
							if(ANaviApplication.current_fragment == 0){
								if(m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX == 0 || m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideY == 0){
									FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -91);
									break;
								}
								
								route(m_gApp.getFavoriteForAuto(m_Context).get(0));
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, 0);
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -92);
							}
							break;
						case 1:
							if(ANaviApplication.current_fragment == 0){
								if(m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX == 0 || m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideY == 0){
									FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -91);
									break;
								}
								
								route(m_gApp.getFavoriteForAuto(m_Context).get(1));
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, 0);
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -92);
							}
							break;
						default:
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -21);
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_REG_ROUTE(m_Context, -12);
				}
			}else if(action.equals(AUTO_IN_REQ_NAVI_DEST_INFO)){
				ArrayList<DtoPoiInfo> m_Recents = m_gApp.getRecentsforAuto(m_Context);
				// Replies with the recent destinations, or -111 when there are none.
				if(m_Recents != null && m_Recents.size() > 0){
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_DEST_INFO(m_Context, 0, m_Recents);
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_DEST_INFO(m_Context, -111, null);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_SCREEN_MOVE)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("regType")){
							
						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -101);
							return;
						}
						
						int regType = data.getInt("regType");

						Intent intent1 = null;
						Boolean isNetworkNavi = false;

						Intent intentRecent ;

						// regType 0 opens search, 1 address search and 2 recent destinations, each
						// only from the main screen, otherwise -115; onemap builds broadcast for
						// the in-activity fragment instead of starting an activity, leaving
						// intent1 null.
						switch (regType) {
						case 0:
							if(ANaviApplication.current_fragment == 0){
								m_AndoFragment.enableMapMoveMode(false, 1);
								m_AndoFragment.updateGoCurPos();
								AMapPositionManager.setEmptyGoalEdit();
								ANaviApplication.m_nSelectTab = -1;
								m_gApp.m_bStartPoiPosition = false;
								m_gApp.m_bStartSetMode = false;
								
								Intent intent2 = new Intent();
								intent2.setAction("GO_SEARCH_FRAGMENT");
								intent2.setPackage(getPackageName());

								if(FatosBuildConfig.build_onemap){
									m_gApp.sendBroadcast(intent2);
								}else{
									intent1 = new Intent(m_AndoFragment.getActivity(), FMPAllSearchActivity.class);
								}
								
								if(intent1 != null){
									intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									startActivityForResult(intent1, 1);
								}
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, 0);
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -115);
							}
							break;
						case 1:
							if(ANaviApplication.current_fragment == 0){
								// network search is used only when online routing is set and the network is up
								if(m_gApp.getAppSettingInfo().m_nRouteComm == 0){
									int nCheckNetwork = AMapUtil.checkNetworkStatus(m_AndoFragment.getActivity(), false);
									
									if(nCheckNetwork != 0){
										isNetworkNavi = true;
									}
								}
								
								// Offline with the local search database failing its check, an
								// error dialog is shown and no reply is sent for this request.
								if(isNetworkNavi == false && NaviInterface.CheckPartDB(2, m_gApp.getFatosAutoStroagePath()) == false){
								new SweetNoAniAlertDialog(m_AndoFragment.getActivity(), 3)
										.setTitleText("DB Error")
										.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
										.setConfirmText(getResources().getString(R.string.string_comfirm))
												.showCancelButton(false)
										.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
											}
										})
										.show();
								}else{
									// Service types 21, 48, 28 and 27 use the other address-search
									// activity.
									if(PathPointInfo.m_nServiceType != 21 && PathPointInfo.m_nServiceType != 48
							          && PathPointInfo.m_nServiceType != 28
							          && PathPointInfo.m_nServiceType != 27){
										intent1 = new Intent(m_AndoFragment.getActivity(), FMPAddrSearchActivity.class);
										intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										startActivityForResult(intent1, 1);
									}else{
										intent1 = new Intent(m_AndoFragment.getActivity(), FMPAddrSearch_MAPITActivity.class);
										intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										startActivityForResult(intent1, 1);
									}
									FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, 0);
								}
							}else{
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -115);
							}
							break;
						case 2:
							if(ANaviApplication.current_fragment == 0){
								Intent intent2 = new Intent();
								intent2.setAction("GO_RECENT_FRAGMENT");
								intent2.setPackage(getPackageName());
								
								intentRecent = new Intent(m_AndoFragment.getActivity(), FMPRecentActivity.class);
								if(FatosBuildConfig.build_onemap){
									m_gApp.sendBroadcast(intent2);
								}else{
									intent1 = new Intent(m_AndoFragment.getActivity(), FMPRecentActivity.class);
								}
								
								if(intent1 != null){
									intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									startActivityForResult(intent1, 1);
								}
								FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, 0);				
						    }else{
						    	FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -115);
						    } 
							
							break;
						default:
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -21);
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(m_Context, -12);
				}
				
			}else if(action.equals(AUTO_IN_REQ_NAVI_VOLUME)){
				String strCarInfo = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strCarInfo)){
					try {
						JSONObject data = new JSONObject(strCarInfo);
						
						if(data.has("volume")){

						}else{
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -101);
							return;
						}
						
						int nVol = data.getInt("volume");

						// Volume must lie in 0..m_nMaxVolume inclusive. With the guide database
						// enabled the engine gets the percentage from getFatosVolume (one build
						// kind also sets the ring stream); otherwise the music stream is set
						// directly. The value is then saved to settings.
						if(nVol < 0 || nVol > m_nMaxVolume){
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -21);
						}else{


							FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(m_Context, nVol,-1);

							m_gApp.getAppSettingInfo().m_nAppVolume = nVol;

							if(m_gApp.getAppSettingInfo().m_bFatosGuide) {
								if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
									m_AudioMgr.setStreamVolume(AudioManager.STREAM_RING,
											m_gApp.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_PLAY_SOUND);
								}
								NaviInterface.SetVolume(getFatosVolume(m_gApp.getAppSettingInfo().m_nAppVolume));
							}else{
								m_AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,
										m_gApp.getAppSettingInfo().m_nAppVolume, AudioManager.FLAG_PLAY_SOUND);
							}

							m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
							FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, 0);
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -11);
					}
				}else{
					FatosNotiManager.send_AUTO_OUT_RES_NAVI_VOLUME(m_Context, -12);
				}	
			}else if(action.equals(AUTO_IN_NAVI_MODEM_STATE_TMSDG)){
				// Modem status defaults to 1 when the extra is missing.
				AMapUtil.MODEM_STATUS_TMSDG = intent.getIntExtra("data", 1);
			}else if(action.equals(AUTO_IN_RES_AUTHORIZATION)){
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");

						// Identity fields from the response are copied into ANaviApplication
						// statics; the plan parsers below attach the center and business numbers
						// to each plan.
						if(data.has("tel_no"))
							ANaviApplication.m_strTelNo = data.getString("tel_no");
						if(data.has("vin"))
							ANaviApplication.m_strVin = data.getString("vin");
						if(data.has("car_reg_no")){
							ANaviApplication.m_strCarRegNo = data.getString("car_reg_no");
						}
                        if(data.has("biz_reg_no")){
                            ANaviApplication.m_strBizRegNo = data.getString("biz_reg_no");
                        }
						if(data.has("center_no"))
							ANaviApplication.m_strCenterNo = data.getString("center_no");
						if(data.has("imei")){
							ANaviApplication.m_strIMEI = data.getString("imei");
						}
						if(data.has("model")){
							ANaviApplication.m_strModel = data.getString("model");
						}

						// The cases fall through on purpose in the flow: -200 clears both auth
						// flags, falls into case 0 where the nRespCode == 0 test fails, and then
						// into default, which shows the message and reopens TmsdgAuthCheck. A code
						// of 0 cancels the pending 15 s prompt, sets both flags, runs start-up and
						// announces the device authorization.
						switch(nRespCode){
						case -200:
							FatosBuildConfig.b_isTMSDGAuth = false;
							FatosBuildConfig.buildTMSDGAuth = false;
						case 0:
							 if(nRespCode == 0){
								 m_HTmsdgAuth.removeMessages(0);
								FatosBuildConfig.b_isTMSDGAuth = true;
								FatosBuildConfig.buildTMSDGAuth = true;
								iNitProcess();

								Intent intentRes = new Intent();
								intentRes.setAction("TMSDG_DEVICE_AUTH");
								sendBroadcast(intentRes);
								break;
							}
						default:
                            // Final copies so the runnable can show the message and code on the UI
                            // thread.
                            final String msg = respMessage;
                            final int code = nRespCode;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									FatosToast.ShowFatosYellow(msg + " ["+code+"] ");
								}
							});
							TmsdgAuthCheck();
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}else if(action.equals(AUTO_IN_RES_TRPT_LIST)){
				// Each TMSDG response first dismisses the wait dialog shown when its request was
				// sent.
				DeleteResWait();
				
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							// On success the application's plan list is replaced wholesale with
							// the plans in contents.
							List<TransPlan> m_TransList = m_gApp.getM_TransPlanList();
							m_TransList.clear();
							
							JSONArray data_tpsplan = data.getJSONArray("contents");
							if(data_tpsplan != null && data_tpsplan.length() > 0) {
								for (int j = 0; j < data_tpsplan.length(); j++) {
									// Local variable that shadows the field of the same name; the
									// field m_transPlan is not changed by this parser.
									TransPlan m_transPlan = new TransPlan();
									if(data_tpsplan.getJSONObject(j).has("trnsprtPlanNo"))
									{
										m_transPlan.setTrnsprtPlanNo(data_tpsplan.getJSONObject(j).getString("trnsprtPlanNo"));
									}
									if(data_tpsplan.getJSONObject(j).has("stdrDe"))
									{
										m_transPlan.setStdrDe(data_tpsplan.getJSONObject(j).getString("stdrDe"));
									}
									if(data_tpsplan.getJSONObject(j).has("drverNm"))
									{
										m_transPlan.setDrverNm(data_tpsplan.getJSONObject(j).getString("drverNm"));
									}
									if(data_tpsplan.getJSONObject(j).has("telNo"))
									{
										m_transPlan.settelNo(data_tpsplan.getJSONObject(j).getString("telNo"));
									}
									if(data_tpsplan.getJSONObject(j).has("drverQualfNo"))
									{
										m_transPlan.setDrverQualfNo(data_tpsplan.getJSONObject(j).getString("drverQualfNo"));
									}
									if(data_tpsplan.getJSONObject(j).has("startPrarnde"))
									{
										m_transPlan.setStartPrarnde(data_tpsplan.getJSONObject(j).getString("startPrarnde"));
									}
									if(data_tpsplan.getJSONObject(j).has("arvlPrarnde"))
									{
										m_transPlan.setArvlPrarnde(data_tpsplan.getJSONObject(j).getString("arvlPrarnde"));
									}
									if(data_tpsplan.getJSONObject(j).has("strtpntNm"))
									{
										m_transPlan.setStrtpntNm(data_tpsplan.getJSONObject(j).getString("strtpntNm"));
									}
									if(data_tpsplan.getJSONObject(j).has("strtpntX"))
									{
										m_transPlan.setStrtpntX(data_tpsplan.getJSONObject(j).getString("strtpntX"));
									}
									if(data_tpsplan.getJSONObject(j).has("strtpntY"))
									{
										m_transPlan.setStrtpntY(data_tpsplan.getJSONObject(j).getString("strtpntY"));
									}
									if(data_tpsplan.getJSONObject(j).has("dstnNm"))
									{
										m_transPlan.setDstnNm(data_tpsplan.getJSONObject(j).getString("dstnNm"));
									}
									if(data_tpsplan.getJSONObject(j).has("dstnX"))
									{
										m_transPlan.setDstnX(data_tpsplan.getJSONObject(j).getString("dstnX"));
									}
									if(data_tpsplan.getJSONObject(j).has("dstnY"))
									{
										m_transPlan.setDstnY(data_tpsplan.getJSONObject(j).getString("dstnY"));
									}
									if(data_tpsplan.getJSONObject(j).has("opratCd"))
									{
										m_transPlan.setOpratCd(data_tpsplan.getJSONObject(j).getString("opratCd"));
									}
									if(data_tpsplan.getJSONObject(j).has("carWeight"))
									{
										m_transPlan.setCarWeight(data_tpsplan.getJSONObject(j).getString("carWeight"));
									}
									if(data_tpsplan.getJSONObject(j).has("carHeight"))
									{
										m_transPlan.setCarHeight(data_tpsplan.getJSONObject(j).getString("carHeight"));
									}
									if(data_tpsplan.getJSONObject(j).has("carLength"))
									{
										m_transPlan.setCarLength(data_tpsplan.getJSONObject(j).getString("carLength"));
									}
									if(data_tpsplan.getJSONObject(j).has("carUTurn"))
									{
										m_transPlan.setCarUTurn(data_tpsplan.getJSONObject(j).getInt("carUTurn"));
									}
									
									if(data_tpsplan.getJSONObject(j).has("tpsVialocPlans")){
										JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsVialocPlans");
										if(sub_array != null && sub_array.length() > 0){ 
											List<TransPlanViaPoint> m_tpsVia = new ArrayList<TransPlanViaPoint>();
											for (int k = 0; k < sub_array.length(); k++) {
												TransPlanViaPoint m_viaPoint = new TransPlanViaPoint();
												if(sub_array.getJSONObject(k).has("tmvpSn"))
												{
													m_viaPoint.setTmvpSn(sub_array.getJSONObject(k).getString("tmvpSn"));
												}
												if(sub_array.getJSONObject(k).has("vialocNm"))
												{
													m_viaPoint.setVialocNm(sub_array.getJSONObject(k).getString("vialocNm"));
												}
												if(sub_array.getJSONObject(k).has("vialocX"))
												{
													m_viaPoint.setVialocX(sub_array.getJSONObject(k).getString("vialocX"));
												}
												if(sub_array.getJSONObject(k).has("vialocY"))
												{
													m_viaPoint.setVialocY(sub_array.getJSONObject(k).getString("vialocY"));
												}
												// Via type 0 is copied into nTmsdgType by
												// setTmsdgRoute, and route() keeps only type-0
												// positions, so every via parsed here is routed.
												m_viaPoint.setnViaType(0);
												m_tpsVia.add(m_viaPoint);
											}
											m_transPlan.setTpsVialocPlans(m_tpsVia);
										}
									}
									
									if(data_tpsplan.getJSONObject(j).has("tpsMttrPlans")){
										JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsMttrPlans");
										if(sub_array != null && sub_array.length() > 0){ 
											List<TransPlanMaterial> m_tpsMtrt = new ArrayList<TransPlanMaterial>();
											for (int k = 0; k < sub_array.length(); k++) {
												TransPlanMaterial m_mtrt = new TransPlanMaterial();
												if(sub_array.getJSONObject(k).has("tmmpSn"))
												{
													m_mtrt.setTmmpSn(sub_array.getJSONObject(k).getString("tmmpSn"));
												}
												if(sub_array.getJSONObject(k).has("dgstNo"))
												{
													m_mtrt.setDgstNo(sub_array.getJSONObject(k).getString("dgstNo"));
												}
												if(sub_array.getJSONObject(k).has("mttrNm"))
												{
													m_mtrt.setMttrNm(sub_array.getJSONObject(k).getString("mttrNm"));
												}
												m_tpsMtrt.add(m_mtrt);
											}
											m_transPlan.setTpsMttrPlans(m_tpsMtrt);
											// Center and business numbers are attached only to
											// plans that carry materials.
											if(ANaviApplication.m_strCenterNo != null)
												m_transPlan.setCenter_no(ANaviApplication.m_strCenterNo);
                                            if(ANaviApplication.m_strBizRegNo != null)
                                                m_transPlan.setBiz_reg_no(ANaviApplication.m_strBizRegNo);
										}
									}
									
									m_TransList.add(m_transPlan);
								}
								// The first plan is saved as the last plan; an empty contents
								// array skips both the save and the broadcast.
								m_gApp.saveLastTransPlan(m_Context, m_TransList.get(0));
								Intent intent2 = new Intent();
								intent2.setAction("TMSDG_TRPT_END_ALARM");
								sendBroadcast(intent2);
							}
							break;
						default:
							// A failure is shown as a toast and sent on with the code and message,
							// so listeners can tell it from a success that has no extras.
							FatosToast.ShowFatosYellow(respMessage + " [" + nRespCode + "] ");
							Intent intent2 = new Intent();
							intent2.setAction("TMSDG_TRPT_END_ALARM");
							intent2.putExtra("ErrCode",nRespCode);
							intent2.putExtra("ErrMessage",respMessage);
							sendBroadcast(intent2);
							break;
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		   	else if(action.equals(AUTO_IN_RES_TRPT_DETAIL_INFO)){
				DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						switch(nRespCode){
						case 0:
							break;
						default:
							// A non-zero code shows the mapped error text and stops before the
							// stored detail object is touched.
							FatosToast.ShowFatosYellow(FatosNotiManager.getErrCode(nRespCode));
							return;
							
						}
						
						if(m_gApp.getM_TransAdd() != null)
						{
							// The previous detail object is removed before the fields below are
							// written through getM_TransAdd().
							m_gApp.removeM_TransAdd();
						}
						
						JSONObject data_add = new JSONObject(data.getString("contents"));
						
						if(data_add.has("trnsprtPlanNo"))
						{
							m_gApp.getM_TransAdd().setTrnsprtPlanNo(data_add.getString("trnsprtPlanNo"));
						}
						if(data_add.has("mxldg"))
						{
							m_gApp.getM_TransAdd().setMxldg(data_add.getString("mxldg"));
						}
						if(data_add.has("startPrarnde"))
						{
							m_gApp.getM_TransAdd().setStartPrarnde(data_add.getString("startPrarnde"));
						}
						if(data_add.has("arvlPrarnde"))
						{
							m_gApp.getM_TransAdd().setArvlPrarnde(data_add.getString("arvlPrarnde"));
						}
						if(data_add.has("strtpntNm"))
						{
							m_gApp.getM_TransAdd().setStrtpntNm(data_add.getString("strtpntNm"));
						}
						if(data_add.has("startAddr"))
						{
							m_gApp.getM_TransAdd().setStartAddr(data_add.getString("startAddr"));
						}
						if(data_add.has("startDetailAddr"))
						{
							m_gApp.getM_TransAdd().setStartDetailAddr(data_add.getString("startDetailAddr"));
						}
						if(data_add.has("strtpntGeomX"))
						{
							m_gApp.getM_TransAdd().setStrtpntGeomX(data_add.getString("strtpntGeomX"));
						}
						if(data_add.has("strtpntGeomY"))
						{
							m_gApp.getM_TransAdd().setStrtpntGeomY(data_add.getString("strtpntGeomY"));
						}
						if(data_add.has("dstnNm"))
						{
							m_gApp.getM_TransAdd().setDstnNm(data_add.getString("dstnNm"));
						}
						if(data_add.has("dstnAddr"))
						{
							m_gApp.getM_TransAdd().setDstnAddr(data_add.getString("dstnAddr"));
						}
						if(data_add.has("dstnDetailAddr"))
						{
							m_gApp.getM_TransAdd().setDstnDetailAddr(data_add.getString("dstnDetailAddr"));
						}
						if(data_add.has("dstnGeomX"))
						{
							m_gApp.getM_TransAdd().setDstnGeomX(data_add.getString("dstnGeomX"));
						}
						if(data_add.has("dstnGeomY"))
						{
							m_gApp.getM_TransAdd().setDstnGeomY(data_add.getString("dstnGeomY"));
						}
						if(data_add.has("bizrno"))
						{
							m_gApp.getM_TransAdd().setBizrno(data_add.getString("bizrno"));
						}
						
						// cars, drivers, mttrs and vialocs are read with getJSONArray, so a
						// missing key throws: the fields already written stay and the detail
						// broadcast is not sent.
						JSONArray data_car = data_add.getJSONArray("cars");
						
						if(data_car != null && data_car.length() > 0){
							List<TransAddCars> m_TransAdd = new ArrayList<TransAddCars>();
							for (int j = 0; j < data_car.length(); j++) {
								TransAddCars m_TransCar = new TransAddCars();
								if(data_car.getJSONObject(j).has("sn"))
								{
									m_TransCar.setSn(data_car.getJSONObject(j).getString("sn"));
								}
								if(data_car.getJSONObject(j).has("carRegNo"))
								{
									m_TransCar.setCarRegNo(data_car.getJSONObject(j).getString("carRegNo"));
								}
								if(data_car.getJSONObject(j).has("vhcleClCd"))
								{
									m_TransCar.setVhcleClCd(data_car.getJSONObject(j).getString("vhcleClCd"));
								}
								m_TransAdd.add(m_TransCar);
							}
						m_gApp.getM_TransAdd().setTransAddCarsList(m_TransAdd);
						}
						
						JSONArray data_drivers = data_add.getJSONArray("drivers");
						if(data_drivers != null && data_drivers.length() > 0){
							List<TransAddDrivers> m_TransAddDriver = new ArrayList<TransAddDrivers>();
							for (int j = 0; j < data_drivers.length(); j++) {
								TransAddDrivers m_TransDriver = new TransAddDrivers();
								if(data_drivers.getJSONObject(j).has("sn"))
								{
									m_TransDriver.setSn(data_drivers.getJSONObject(j).getString("sn"));
								}
								if(data_drivers.getJSONObject(j).has("drverNm"))
								{
									m_TransDriver.setDrverNm(data_drivers.getJSONObject(j).getString("drverNm"));
								}
								if(data_drivers.getJSONObject(j).has("drverQualfNo"))
								{
									m_TransDriver.setDrverQualfNo(data_drivers.getJSONObject(j).getString("drverQualfNo"));
								}
								if(data_drivers.getJSONObject(j).has("drverTelno"))
								{
									m_TransDriver.settelNo(data_drivers.getJSONObject(j).getString("drverTelno"));
								}
								m_TransAddDriver.add(m_TransDriver);
							}
							m_gApp.getM_TransAdd().setTransAddDriversList(m_TransAddDriver);
						}
						
						JSONArray data_mttrs = data_add.getJSONArray("mttrs");
						
						if(data_mttrs != null && data_mttrs.length() > 0){
							List<TransAddMttrs> m_TransAddMttr = new ArrayList<TransAddMttrs>();
							for (int j = 0; j < data_mttrs.length(); j++) {
								TransAddMttrs m_TransMttr = new TransAddMttrs();
								if(data_mttrs.getJSONObject(j).has("sn"))
								{
									m_TransMttr.setSn(data_mttrs.getJSONObject(j).getString("sn"));
								}
								if(data_mttrs.getJSONObject(j).has("groupSn"))
								{
									m_TransMttr.setGroupSn(data_mttrs.getJSONObject(j).getString("groupSn"));
								}
								if(data_mttrs.getJSONObject(j).has("dgstNo"))
								{
									m_TransMttr.setDgstNo(data_mttrs.getJSONObject(j).getString("dgstNo"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrClCd"))
								{
									m_TransMttr.setMttrClCd(data_mttrs.getJSONObject(j).getString("mttrClCd"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrNm"))
								{
									m_TransMttr.setMttrNm(data_mttrs.getJSONObject(j).getString("mttrNm"));
								}
								if(data_mttrs.getJSONObject(j).has("ldg"))
								{
									m_TransMttr.setLdg(data_mttrs.getJSONObject(j).getString("ldg"));
								}
								if(data_mttrs.getJSONObject(j).has("unitCd"))
								{
									m_TransMttr.setUnitCd(data_mttrs.getJSONObject(j).getString("unitCd"));
								}
								if(data_mttrs.getJSONObject(j).has("cont"))
								{
									m_TransMttr.setCont(data_mttrs.getJSONObject(j).getString("cont"));
								}
								if(data_mttrs.getJSONObject(j).has("prvnbeEqpmn"))
								{
									m_TransMttr.setPrvnbeEqpmn(data_mttrs.getJSONObject(j).getString("prvnbeEqpmn"));
								}
								m_TransAddMttr.add(m_TransMttr);
							}
						m_gApp.getM_TransAdd().setTransAddMttrsList(m_TransAddMttr);
						}
						
						JSONArray data_vialocs = data_add.getJSONArray("vialocs");
						
						if(data_vialocs != null && data_vialocs.length() > 0){
							List<TransAddVialocs> m_TransAddVialocList = new ArrayList<TransAddVialocs>();
							for (int j = 0; j < data_vialocs.length(); j++) {
								TransAddVialocs m_TransVialoc = new TransAddVialocs();
								if(data_vialocs.getJSONObject(j).has("sn"))
								{
									m_TransVialoc.setSn(data_vialocs.getJSONObject(j).getString("sn"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocNm"))
								{
									m_TransVialoc.setVialocNm(data_vialocs.getJSONObject(j).getString("vialocNm"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocAddr"))
								{
									m_TransVialoc.setVialocAddr(data_vialocs.getJSONObject(j).getString("vialocAddr"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocGeomX"))
								{
									m_TransVialoc.setVialocGeomX(data_vialocs.getJSONObject(j).getString("vialocGeomX"));
								}
								if(data_vialocs.getJSONObject(j).has("vialocGeomY"))
								{
									m_TransVialoc.setVialocGeomY(data_vialocs.getJSONObject(j).getString("vialocGeomY"));
								}
								m_TransAddVialocList.add(m_TransVialoc);
							}
						m_gApp.getM_TransAdd().setAddVialocsList(m_TransAddVialocList);
						}
						
						Intent intent2 = new Intent();
						intent2.setAction("TMSDG_TRPT_DETAIL_INFO");
						sendBroadcast(intent2);
									
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		   	}
		   	else if(action.equals(AUTO_IN_RES_MTTR_INFO)){
		   		DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
                        String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							break;
						default:
							FatosToast.ShowFatosYellow(respMessage + " ["+nRespCode+"] ");
							return;
						}
						
						JSONObject contents = data.getJSONObject("contents");
						// totalCount defaults to 0 and is copied onto every material entry.
						int totalCount = 0;
						
						if(contents.has("totalCount"))
							totalCount = contents.getInt("totalCount");
						
						JSONArray data_mttrs = contents.getJSONArray("mttrs");
						
						if(data_mttrs != null && data_mttrs.length() > 0){
                            for (int j = 0; j < data_mttrs.length(); j++) {
								TransAddMttrs m_TransMttr = new TransAddMttrs();
								m_TransMttr.setTotalCount(totalCount);
								if(data_mttrs.getJSONObject(j).has("dgstNo"))
								{
									m_TransMttr.setDgstNo(data_mttrs.getJSONObject(j).getString("dgstNo"));
								}
								if(data_mttrs.getJSONObject(j).has("casNo"))
								{
									m_TransMttr.setCasNo(data_mttrs.getJSONObject(j).getString("casNo"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrNm"))
								{
									m_TransMttr.setMttrNm(data_mttrs.getJSONObject(j).getString("mttrNm"));
								}
								if(data_mttrs.getJSONObject(j).has("mttrEngNm"))
								{
									m_TransMttr.setMttrEngNm(data_mttrs.getJSONObject(j).getString("mttrEngNm"));
								}
								if(data_mttrs.getJSONObject(j).has("unNo"))
								{
									m_TransMttr.setUnNo(data_mttrs.getJSONObject(j).getString("unNo"));
								}
								if(data_mttrs.getJSONObject(j).has("div"))
								{
									m_TransMttr.setDiv(data_mttrs.getJSONObject(j).getString("div"));
								}
								// Each material goes to the app one entry at a time; the result
								// broadcast is sent only when the app's material list is non-empty
								// afterwards.
								m_gApp.setM_TransAddMttrList(m_TransMttr);
							}
						}

                        if(m_gApp.getM_TransAddMttrList().size() > 0) {
                            Intent intent2 = new Intent();
                            intent2.setAction("TMSDG_TRPT_END_RES_MTTRS");
                            sendBroadcast(intent2);
                        }

					}catch (Exception e) {
						// malformed responses are ignored
					}
				}else{
					// An empty data extra shows a no-results toast; a failed parse shows nothing.
					FatosToast.ShowFatosYellowShort("검색 결과가 없습니다.");
				}
				
				
		   	}
		   	else if(action.equals(AUTO_IN_RES_DRIVER_INFO)){
		   		DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						// respCode defaults to -1000, so a response without one is treated as an
						// error.
						int nRespCode = -1000;
						
						if(data.has("respCode"))
							nRespCode = data.getInt("respCode");
						
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						if(nRespCode != 0){
							FatosToast.ShowFatosYellow(respMessage + " ["+nRespCode+"] ");
							return;
						}
						
						ArrayList<TransAddDrivers> m_TransAddDrivers = new ArrayList<TransAddDrivers>();

						JSONArray data_drivers = data.getJSONArray("contents");

						
						if(data_drivers != null && data_drivers.length() > 0){
							for (int j = 0; j < data_drivers.length(); j++) {
								TransAddDrivers m_TransDriver = new TransAddDrivers();
								// This response uses the keys driverNm and qualfNo, not the
								// drverNm and drverQualfNo keys of the detail response.
								if(data_drivers.getJSONObject(j).has("driverNm"))
								{
									m_TransDriver.setDrverNm(data_drivers.getJSONObject(j).getString("driverNm"));
								}
								if(data_drivers.getJSONObject(j).has("qualfNo"))
								{
									m_TransDriver.setDrverQualfNo(data_drivers.getJSONObject(j).getString("qualfNo"));
								}
								if(data_drivers.getJSONObject(j).has("telNo"))
								{
									m_TransDriver.settelNo(data_drivers.getJSONObject(j).getString("telNo"));
								}
		
								m_TransDriver.setM_nDrverType(0);
								
								m_TransAddDrivers.add(m_TransDriver);
							}
						}
						
						// An empty driver list returns without touching the stored list or
						// broadcasting.
						if(m_TransAddDrivers.size() == 0){
							return;
						}
						
						m_gApp.setM_TransAddDriverList(m_TransAddDrivers);
						Intent intent2 = new Intent();
						intent2.setAction("TMSDG_TRPT_END_RES_DRIVER");
						sendBroadcast(intent2);
						
					}catch (Exception e) {
						// malformed responses are ignored
					}
				}
		   	}
			else if(action.equals("kr.or.kotsa.tmsdg.navi.RES_TRPT_ADD")){
		   		DeleteResWait();
		   		
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							Intent intent2 = new Intent();
							intent2.setAction("TMSDG_TRPT_ADD_SUCCESS");
							sendBroadcast(intent2);
							// On success the materials of the current added plan are saved after
							// the success broadcast.
							m_gApp.saveLastMttrInfoTMSDG(m_Context, ((FMPApplication) m_Context.getApplicationContext()).getM_TransAdd());
							break;
						default:
							FatosToast.ShowFatosYellow(respMessage + " ["+nRespCode+"] ");
							Intent intent3 = new Intent();
							intent3.setAction("TMSDG_TRPT_ADD_FAIL");
							sendBroadcast(intent3);
							break;
						}
					
					} catch (Exception e) {
						// malformed responses are ignored
					}
				}
		   	}
			else if(action.equals(AUTO_IN_RES_TRPT_CONTROL)){
		   		DeleteResWait();
				
				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						// type is required here; a response without it throws JSONException and is
						// only logged.
						String type = data.getString("type");
						String respMessage = "";
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						switch(nRespCode){
						case 0:
							// The plan id is captured before the switch and is sent with the state
							// broadcast at the end.
							String strID = ANaviApplication.m_strTrnspID;
							if(type.equals("start")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										String strState = m_gApp.getM_TransPlanList().get(i).getOpratCd();
										// A start for a paused plan takes effect only on the
										// summary screen (index 1); anywhere else the plan stays
										// paused and a pause request is sent back. With pause and
										// current_fragment 0, for example, a pause request goes
										// out; with current_fragment 1 the plan is set to start,
										// saved, and TMSDG_ROUTE_START is broadcast.
										if(strState.equals("pause") && ANaviApplication.getCurrent_fragment() != 1){
											if(strState.equals("pause")){
												m_gApp.getM_TransPlanList().get(i).setOpratCd("pause");
												m_gApp.saveLastRouteInfoTMSDG(m_Context, m_gApp.getM_TransPlanList().get(i));

												FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "pause", ANaviApplication.m_strTrnspID);
											}
											// This break, like the others inside these loops,
											// leaves only the for loop; the refresh and state
											// broadcasts below still run.
											break;
										}
										m_gApp.getM_TransPlanList().get(i).setOpratCd("start");
										m_gApp.saveLastRouteInfoTMSDG(m_Context, m_gApp.getM_TransPlanList().get(i));

										Intent intentRes = new Intent();
										intentRes.setAction("TMSDG_ROUTE_START");
										m_Context.sendBroadcast(intentRes);

										FatosToast.ShowFatosYellowShort("운송이 시작 되었습니다.");
										break;
									}
								}
							}else if(type.equals("pause")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										m_gApp.getM_TransPlanList().get(i).setOpratCd("pause");
										m_gApp.saveLastRouteInfoTMSDG(m_Context, m_gApp.getM_TransPlanList().get(i));
										
										// Pausing with no active route broadcasts a route start,
										// which routes the saved plan only when a start request
										// has set the start kind to 0 or 4.
										if(!NativeNavi.nativeIsRoute()){
											Intent intent2 = new Intent();
											intent2.setAction("TMSDG_ROUTE_START");
											m_Context.sendBroadcast(intent2);
										}

										FatosToast.ShowFatosYellowShort("운송이 휴식 상태입니다.");
										break;
									}
								}
							
							}else if(type.equals("cancel")){
								// The cancelled plan may be missing from the list (after a
								// restart, say), so the last saved plan is reloaded first.
								m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
								boolean bExistTrns = false;		
								// restore the last saved plan into the list if it is missing
								if(m_transPlan != null && m_gApp.getM_TransPlanList().size() > 0){
									for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
										if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(m_transPlan.getTrnsprtPlanNo())){
											bExistTrns = true;
											break;
										}
									}
									if(!bExistTrns){
										m_gApp.getM_TransPlanList().add(m_transPlan);
									}
								}
								
								if(m_gApp.getM_TransPlanList().size() > 0){
									for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
										if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
											m_gApp.getM_TransPlanList().get(i).setOpratCd("cancel");
											m_gApp.deleteLastRouteInfoTMSDG(m_Context);

											Intent intentRes = new Intent();
											intentRes.setAction("TMSDG_ROUTE_CANCEL");
											m_Context.sendBroadcast(intentRes);

											FatosToast.ShowFatosYellowShort("운송이 취소 되었습니다.");
											break;
										}
									}
								}
							}else if(type.equals("finish")){
								// Finish and ready mark the matching plan and delete the saved
								// TMSDG route; finish also broadcasts its end and toasts.
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										m_gApp.getM_TransPlanList().get(i).setOpratCd("finish");
										m_gApp.deleteLastRouteInfoTMSDG(m_Context);

										Intent intentRes = new Intent();
										intentRes.setAction("TMSDG_ROUTE_FINISH");
										m_Context.sendBroadcast(intentRes);

										FatosToast.ShowFatosYellowShort("운송이 종료 되었습니다.");
										break;
									}
								}
							}else if(type.equals("ready")){
								for(int i =0; i < m_gApp.getM_TransPlanList().size(); i++){
									if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)){
										m_gApp.getM_TransPlanList().get(i).setOpratCd("ready");
										m_gApp.deleteLastRouteInfoTMSDG(m_Context);
										break;
									}
								}
							}

							// Every successful control reply refreshes the list and broadcasts the
							// plan state with the id captured at entry.
							Intent intentRefresh = new Intent();									
							intentRefresh.setAction("TMSDG_TRPT_REFRESH");
							sendBroadcast(intentRefresh);

							Intent intentState = new Intent();
							intentState.putExtra("Tmsdg_TrptID",strID);
							intentState.setAction("TMSDG_TRPT_STATE");
							sendBroadcast(intentState);
							break;
						default:
							Intent intent2 = new Intent();
							intent2.setAction("TMSDG_TRPT_END_ALARM");
							intent2.putExtra("ErrCode",nRespCode);
							intent2.putExtra("ErrMessage",respMessage);
							sendBroadcast(intent2);
							break;
						}
											
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
			}else if(action.equals(AUTO_IN_RES_EVENT)){
		   		DeleteResWait();

				String strData = intent.getStringExtra("data");
				if(!TextUtils.isEmpty(strData)){
					try {					
						JSONObject data = new JSONObject(strData);
						
						int nRespCode = data.getInt("respCode");
						String respMessage = "";
						int type = -999;
						
						if(data.has("respMessage"))
							respMessage = data.getString("respMessage");
						
						if(data.has("type"))
							type = data.getInt("type");
						
						// Event types 31 to 34 are silent; all others, and responses without a
						// type (-999), show the message with its code.
						if(type == 31 || type == 32 || type == 33 || type ==34){
							
						}else{
							FatosToast.ShowFatosYellow(respMessage + " [" + nRespCode + "] ");
						}
						
					}catch (Exception e) {
						// malformed responses are ignored
					}
				}
			}else if(action.equals("kr.or.kotsa.tmsdg.navi.REQ_NOTI")) {
				String strData = intent.getStringExtra("data");
				if(TextUtils.isEmpty(strData) == false) {
					
					try {
						JSONObject data = new JSONObject(strData);
						// type, message and tts are all required, even for type 3, which uses
						// neither text field.
						String strType = data.getString("type");
						String strMsg = data.getString("message");
						String strTTS = data.getString("tts");

						if(strType.equals("3")) {
							
							//액티비티가 실행되어 있는지 확인한다.
							ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
							List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1); 
							ComponentName componentName = taskInfo.get(0).topActivity; 
							if(TmsdgAccidentEventActivity.class.getName().equals(componentName.getClassName()))
							{
								return;     //액티비티가 실행되어 있다면 암것도 안함
							}
							
							Intent callIntent = new Intent(m_Context, TmsdgAccidentEventActivity.class);
							startActivity(callIntent);
						}else if(strType.equals("2") || strType.equals("1") || strType.equals("0") || strType.equals("4") || strType.equals("5") || strType.equals("6")){
							if ( m_AndoFragment != null )
								m_AndoFragment.TMSDG_reqNotiAlarm(Integer.parseInt(strType), strMsg, strTTS);
						}
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}else if(action.equals(AUTO_IN_NAVI_GETVERSION) || action.equals(AUTO_IN_NAVI_GETVERSION_TMSDG)) {
				try {
					PackageInfo i = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					// Replies with versionName and versionCode of this package.
					FatosNotiManager.sendNOTI_MSG_Send_VERSION(FMPMainActivity.this, i.versionName, String.valueOf(i.versionCode));
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
			} else if (action.equals(AUTO_IN_REQ_SET_CAR_INFO)) {
				String strCarInfo = intent.getStringExtra("data");
				if (TextUtils.isEmpty(strCarInfo) == false) {

					try {
						JSONObject data = new JSONObject(strCarInfo);

						// Each field is required in this order, and the first one missing is
						// reported with -1 and a message naming it; all values are read as ints.
						if (data.has("type") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차종 값이 없습니다.");
							return;
						}
						int nCarType = data.getInt("type");
						if (data.has("car_weight") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량중량 값이 없습니다.");
							return;
						}
						int nCarWeight = data.getInt("car_weight");
						if (data.has("mtrl_weight") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "적재중량 값이 없습니다.");
							return;
						}
						int nMtrlWeight = data.getInt("mtrl_weight");
						if (data.has("height") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량높이 값이 없습니다.");
							return;
						}
						int nHeight = data.getInt("height");
						if (data.has("length") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량길이 값이 없습니다.");
							return;
						}
						int nLength = data.getInt("length");
						if (data.has("u_turn") == false) {
							FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "유턴가능 차선 값이 없습니다.");
							return;
						}
						int nUTurn = data.getInt("u_turn");

                        // weights arrive in kg, sizes in cm
                        m_gApp.getAppSettingInfo().m_nTruckCarType = nCarType;
                        // Kilograms become tonnes and centimetres metres, rounded to two decimals:
                        // 12345 kg gives 12.345, then 1234.5 rounds to 1235, giving 12.35; 380 cm
                        // gives 3.8.
                        m_gApp.getAppSettingInfo().m_nTruck_carWeight = Math.round(nCarWeight / 1000.0 * 100.0) / 100.0;
                        m_gApp.getAppSettingInfo().m_nTruck_Weight = Math.round(nMtrlWeight / 1000.0 * 100.0) / 100.0;
                        m_gApp.getAppSettingInfo().m_nTruck_Height = Math.round(nHeight / 100.0 * 100.0) / 100.0;
                        m_gApp.getAppSettingInfo().m_nTruck_Length = Math.round(nLength / 100.0 * 100.0) / 100.0;
                        m_gApp.getAppSettingInfo().m_nTruck_LineInfo = nUTurn;
                        FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, 0, "정상");
                    } catch (JSONException e) {
                            FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량 제원 정보를 파싱중 오류가 발생하였습니다.");
                            e.printStackTrace();
                        }
                } else {
                        FatosNotiManager.sendNOTI_MSG_RES_SET_CAR_INFO(FMPMainActivity.m_Context, -1, "차량 제원 정보 데이터가 없습니다.");
                    }

            } else if(action.equals(AUTO_IN_REQ_CAR_INFO)){
                int nCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
                // The reverse conversion back to kg and cm; the int cast truncates, so 12.5 t
                // becomes 12500 kg.
                int nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_carWeight * 1000.0);
                int nMtrlWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight * 1000.0);
                int nHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 100.0);
                int nLength = (int)(m_gApp.getAppSettingInfo().m_nTruck_Length * 100.0);
                int nUTurn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                FatosNotiManager.sendNOTI_MSG_RES_CAR_INFO(FMPMainActivity.m_Context, nCarType, nCarWeight, nMtrlWeight, nHeight, nLength, nUTurn);
            } else if(action.equals("kr.or.kotsa.tmsdg.navi.ENGINE_ON")){
                // Engine on opens the popup with request 1104 (a confirmed result resumes the
                // saved plan, a cancel cancels it); engine off uses 1103, whose confirmed result
                // pauses the plan.
                Intent callIntent = new Intent(FMPMainActivity.m_Context, Tmsdg_Accident_PopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "kr.or.kotsa.tmsdg.navi.ENGINE_ON");
                bundle.putInt("kind", 0);
                callIntent.putExtras(bundle);
                startActivityForResult(callIntent, 1104);
            } else if(action.equals("kr.or.kotsa.tmsdg.navi.ENGINE_OFF")){
                Intent callIntent = new Intent(FMPMainActivity.m_Context, Tmsdg_Accident_PopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "kr.or.kotsa.tmsdg.navi.ENGINE_OFF");
                bundle.putInt("kind", 0);
                callIntent.putExtras(bundle);
                startActivityForResult(callIntent, 1103);
            } else if(action.equals("kr.or.kotsa.tmsdg.navi.RES_REC_TRPT_LIST")){
                DeleteResWait();

                String strData = intent.getStringExtra("data");
                if(!TextUtils.isEmpty(strData)){
                    try {
                    	JSONObject data = new JSONObject(strData);

						int code = data.getInt("respCode");
						
						// A non-zero code shows the mapped error and keeps the previous finished
						// list.
						if(code != 0){
							FatosToast.ShowFatosYellow(FatosNotiManager.getErrCode(code));
							return;
						}

						m_gApp.removeM_TransAddFinishList();
						List<TransPlan> m_TransList = m_gApp.getM_TransAddFinishList();
						
						JSONArray data_tpsplan = data.getJSONArray("contents");
						if(data_tpsplan != null && data_tpsplan.length() > 0) {
							for (int j = 0; j < data_tpsplan.length(); j++) {
								TransPlan m_transPlan = new TransPlan();
								if(data_tpsplan.getJSONObject(j).has("trnsprtPlanNo"))
								{
									m_transPlan.setTrnsprtPlanNo(data_tpsplan.getJSONObject(j).getString("trnsprtPlanNo"));
								}
								if(data_tpsplan.getJSONObject(j).has("stdrDe"))
								{
									m_transPlan.setStdrDe(data_tpsplan.getJSONObject(j).getString("stdrDe"));
								}
								if(data_tpsplan.getJSONObject(j).has("drverNm"))
								{
									m_transPlan.setDrverNm(data_tpsplan.getJSONObject(j).getString("drverNm"));
								}
								if(data_tpsplan.getJSONObject(j).has("drverQualfNo"))
								{
									m_transPlan.setDrverQualfNo(data_tpsplan.getJSONObject(j).getString("drverQualfNo"));
								}
								if(data_tpsplan.getJSONObject(j).has("startPrarnde"))
								{
									m_transPlan.setStartPrarnde(data_tpsplan.getJSONObject(j).getString("startPrarnde"));
								}
								if(data_tpsplan.getJSONObject(j).has("arvlPrarnde"))
								{
									m_transPlan.setArvlPrarnde(data_tpsplan.getJSONObject(j).getString("arvlPrarnde"));
								}
								if(data_tpsplan.getJSONObject(j).has("strtpntNm"))
								{
									m_transPlan.setStrtpntNm(data_tpsplan.getJSONObject(j).getString("strtpntNm"));
								}
								if(data_tpsplan.getJSONObject(j).has("strtpntX"))
								{
									m_transPlan.setStrtpntX(data_tpsplan.getJSONObject(j).getString("strtpntX"));
								}
								if(data_tpsplan.getJSONObject(j).has("strtpntY"))
								{
									m_transPlan.setStrtpntY(data_tpsplan.getJSONObject(j).getString("strtpntY"));
								}
								if(data_tpsplan.getJSONObject(j).has("dstnNm"))
								{
									m_transPlan.setDstnNm(data_tpsplan.getJSONObject(j).getString("dstnNm"));
								}
								if(data_tpsplan.getJSONObject(j).has("dstnX"))
								{
									m_transPlan.setDstnX(data_tpsplan.getJSONObject(j).getString("dstnX"));
								}
								if(data_tpsplan.getJSONObject(j).has("dstnY"))
								{
									m_transPlan.setDstnY(data_tpsplan.getJSONObject(j).getString("dstnY"));
								}
								if(data_tpsplan.getJSONObject(j).has("opratCd"))
								{
									m_transPlan.setOpratCd(data_tpsplan.getJSONObject(j).getString("opratCd"));
								}
								if(data_tpsplan.getJSONObject(j).has("tpsVialocPlans")){
									JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsVialocPlans");
									if(sub_array != null && sub_array.length() > 0){ 
										List<TransPlanViaPoint> m_tpsVia = new ArrayList<TransPlanViaPoint>();
										for (int k = 0; k < sub_array.length(); k++) {
											TransPlanViaPoint m_viaPoint = new TransPlanViaPoint();
											if(sub_array.getJSONObject(k).has("tmvpSn"))
											{
												m_viaPoint.setTmvpSn(sub_array.getJSONObject(k).getString("tmvpSn"));
											}
											if(sub_array.getJSONObject(k).has("vialocNm"))
											{
												m_viaPoint.setVialocNm(sub_array.getJSONObject(k).getString("vialocNm"));
											}
											if(sub_array.getJSONObject(k).has("vialocX"))
											{
												m_viaPoint.setVialocX(sub_array.getJSONObject(k).getString("vialocX"));
											}
											if(sub_array.getJSONObject(k).has("vialocY"))
											{
												m_viaPoint.setVialocY(sub_array.getJSONObject(k).getString("vialocY"));
											}
											m_viaPoint.setnViaType(0);
											m_tpsVia.add(m_viaPoint);
										}
										m_transPlan.setTpsVialocPlans(m_tpsVia);
									}
								}
								
								if(data_tpsplan.getJSONObject(j).has("tpsMttrPlans")){
									JSONArray sub_array = data_tpsplan.getJSONObject(j).getJSONArray("tpsMttrPlans");
									if(sub_array != null && sub_array.length() > 0){ 
										List<TransPlanMaterial> m_tpsMtrt = new ArrayList<TransPlanMaterial>();
										for (int k = 0; k < sub_array.length(); k++) {
											TransPlanMaterial m_mtrt = new TransPlanMaterial();
											if(sub_array.getJSONObject(k).has("tmmpSn"))
											{
												m_mtrt.setTmmpSn(sub_array.getJSONObject(k).getString("tmmpSn"));
											}
											if(sub_array.getJSONObject(k).has("dgstNo"))
											{
												m_mtrt.setDgstNo(sub_array.getJSONObject(k).getString("dgstNo"));
											}
											if(sub_array.getJSONObject(k).has("mttrNm"))
											{
												m_mtrt.setMttrNm(sub_array.getJSONObject(k).getString("mttrNm"));
											}
											m_tpsMtrt.add(m_mtrt);
										}
										m_transPlan.setTpsMttrPlans(m_tpsMtrt);
										if(ANaviApplication.m_strCenterNo != null)
											m_transPlan.setCenter_no(ANaviApplication.m_strCenterNo);
										if(ANaviApplication.m_strBizRegNo != null)
											m_transPlan.setBiz_reg_no(ANaviApplication.m_strBizRegNo);
									}
								}
								
								m_TransList.add(m_transPlan);
							}
						}

						// The finished-list broadcast is sent even when contents is empty.
						Intent intent2 = new Intent();
						intent2.setAction("TMSDG_TRPT_FINISH_END_ALARM");
						sendBroadcast(intent2);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
		}
	};

	private final long FINSH_INTERVAL_TIME = 2000;
    /**
     * Time of the last back press that only showed the exit toast; onBackPressed measures the next
     * press against it.
     */
    private long backPressedTime = 0;

	/**
	 * Main-looper handler used to run dialogs and UI steps from route callbacks and posted route
	 * starts.
	 */
	Handler m_Handler = new Handler(Looper.getMainLooper());

	// Bluetooth service messages
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Bluetooth service messages: what 1 is a state change whose arg1 of 3, 2, or 1/0 is
			// stored as connected, connecting or not connected; what 4 stores the device name from
			// the device_name extra and toasts it; what 5 toasts the given text followed by that
			// name.
			switch (msg.what) {
			case 1:
				AMapLog.i("AMAP", "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				case 3:
					setDeviceName(mConnectedDeviceName);
					setStatus(getResources().getString(R.string.title_connected_to));
					break;
				case 2:
					setDeviceName(mConnectedDeviceName);
					setStatus(getResources().getString(R.string.title_connecting));
					break;
				case 1:
				case 0:
					setStatus(getResources().getString(R.string.title_not_connected));
					break;
				}
				break;
			case 2:
				byte[] writeBuf = (byte[]) msg.obj;
				new String(writeBuf, 0, msg.arg1);
				break;
			case 3:
				byte[] readBuf = (byte[]) msg.obj;
				new String(readBuf);
				break;
			case 4:
				mConnectedDeviceName = msg.getData().getString("device_name");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FatosToast.ShowFatosYellow("Connected to " + mConnectedDeviceName);
					}
				});
				break;
			case 5:
				final String strToast = msg.getData().getString("toast");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FatosToast.ShowFatosYellow(strToast + mConnectedDeviceName);
					}
				});
				break;
			}
		}
	};

	private String m_strBtStatus = "";
	private String m_strBtDeviceName = "";

    /**
     * Scans the recent tasks for the first whose base intent belongs to the given package and,
     * when that task is running (id above -1), brings it to the front together with home.
     */
    public void callActivity(String pack){
        if (Build.VERSION.SDK_INT >= 11) {
            // 액티비티 관리자를 얻어옵니다.
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RecentTaskInfo rankingInfo = null;

            // 최근 작업 목록을 가져옵니다.
            List<ActivityManager.RecentTaskInfo> recentTaskInfoList = activityManager.getRecentTasks(Integer.MAX_VALUE,
                    ActivityManager.RECENT_IGNORE_UNAVAILABLE);



            for (int i = 0; i < recentTaskInfoList.size(); i++) {
                ActivityManager.RecentTaskInfo info = recentTaskInfoList.get(i);

                if (info.baseIntent.getComponent().getPackageName().equals(pack)) {
                    rankingInfo = info;
                    break;
                }
            }

            if (rankingInfo != null && rankingInfo.id > -1) {
                activityManager.moveTaskToFront(rankingInfo.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);

            }
        }
    }
    /**
     * Only for service type 20 without authorization: sends the authorization request and posts a
     * prompt 15000 ms later offering TmsdgAuthCheck; a successful response removes the prompt
     * before it fires.
     */
    private void TMSDG_RequstAuthorize(){
        if(PathPointInfo.m_nServiceType == 20 && !FatosBuildConfig.b_isTMSDGAuth){
            FatosNotiManager.sendNOTI_MSG_Add(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_AUTHORIZATION");

            m_HTmsdgAuth.postDelayed(new Runnable() {
                @Override
                    public void run() {
                        new SweetAlertDialogForTruck(FMPMainActivity.m_Context, 8, 0.6f, 0.6f)
                            .setTitleText(getResources().getString(R.string.string_authorization_noti_title))
                            .setContentText(getResources().getString(R.string.string_authorization_noti3_text))
                            .setConfirmText(getResources().getString(R.string.string_authorization_noti2_yes))
                            .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialogForTruck sDialog) {
                                    sDialog.dismiss();
                                    TmsdgAuthCheck();

                                }
                            })
                            .show();
                    }
           }, 15000);
        }
    }

    /**
     * Engine start-up and map setup; reached from MapInit, after successful authorization, after
     * the update dialog is cancelled and from TmsdgAuthCheck. Any engine result other than 1
     * returns before the map setup below.
     */
    private void iNitProcess(){

        // Without authorization on service type 20 nothing is started; only the authorization
        // request is sent, and the response calls this method again.
        if(PathPointInfo.m_nServiceType == 20 && !FatosBuildConfig.b_isTMSDGAuth){
            this.TMSDG_RequstAuthorize();
        }
        else{
            try {
                m_nEngineRetureCode = initFatosNaviEngine();

                FMPDic.InithDic(m_Context);

                // -2 means the engine cannot run: an alarm restarts the splash activity 100 ms
                // later, and this task finishes and the process exits.
                if(m_nEngineRetureCode == -2){
                    m_bEngineInit = false;
                    //엔진 심각오류, 재설치 해야함.
                    Intent intent = new Intent(m_Context, FatosSplashVol2Activity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(m_Context, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlarmManager mgr = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

                    finishAffinity();
                    Runtime.getRuntime().exit(0);
                }
                else if(m_nEngineRetureCode == 1){

                    m_bEngineInit = true;
                }
                else if(m_nEngineRetureCode == 60) {
                    // 60 shows the update prompt once; confirm opens the update screen with
                    // request 1, cancel clears the must-update flag and runs start-up again.
                    // m_bEngineInit stays false here, so this call returns below.
                    if(m_APKUpdatetDlg == null) {
                        m_APKUpdatetDlg = new SweetNoAniAlertDialog(m_Context, 3);

                        m_APKUpdatetDlg.setTitleText(getResources().getString(R.string.apk_update_title));
                        m_APKUpdatetDlg.setContentText(getResources().getString(R.string.apk_update_message));
                        m_APKUpdatetDlg.setConfirmText(getResources().getString(R.string.string_startupdate));
                        m_APKUpdatetDlg.setCancelText(getResources().getString(R.string.string_cancelupdate));
                        m_APKUpdatetDlg.setCancelable(true);
                        m_APKUpdatetDlg.showCancelButton(true);
                        m_APKUpdatetDlg.setEnableBackBtn(false);

                        m_APKUpdatetDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                FatosBuildConfig.b_isMustUpdateApk = false;
                                sDialog.dismiss();

                                iNitProcess();
                            }
                        });

                        m_APKUpdatetDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                Intent UpdateFromMarket = new Intent(m_Context, FMPSettingAPKUpdateActivity.class);
                                UpdateFromMarket.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivityForResult(UpdateFromMarket, 1);
                            }
                        });

                        if(!m_APKUpdatetDlg.isShowing())
                            m_APKUpdatetDlg.show();
                    }
                }
                else
                    m_bEngineInit = false;

                if(!m_bEngineInit)
                    return;
            }catch (Exception e){

            }


            // The route API instance and the shared route-path object are fetched once here; every
            // route method below writes into m_RoutePathInfo.
            m_gApp.createRoute();
            m_routeApi = m_gApp.getRouteApiInstance();
            m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

            FMInterface.CreateInstance(m_Context);

            setOnFatosMapBaseActivityListener(this);

            m_FMInterface = FMInterface.GetInstance();
            m_FMInterface.FM_Init(m_Context, "YOUR_FATOS_API_KEY", new ANaviApplication.MapStatusListener() {

                @Override
                public void mapReady() {
                }

                @Override
                public void onRouteFinish() {

                    // On arrival, service type 20 sends a finish control request for the current
                    // plan, and the driving-habit service types save their habits with true.
                    if(PathPointInfo.m_nServiceType == 20) {
                        // 목적지 도착 Noti 전송
                        ANaviApplication.m_nTrnspFinishKind = 1;
                        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "finish", ANaviApplication.m_strTrnspID);
                    }else if(PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 23
                            || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50){
                        // 목적지 도착 후 전송.
                        m_gApp.saveDrivingHabitsFull(true);
                    }

                }

                @Override
                public void onMapMove(boolean bDoEvent) {
                    // Only map moves that report an event update the cached centre: screen centre
                    // (0.5, 0.5) to world coordinates, then to WGS84.
                    if( bDoEvent ) {
                        // 현재 화면에 보여지는 지도의 중심점을 얻어온다. ( 화면 좌표를 맵 월드 좌표로 변환 )
                        NativeNavi.nativeMapGetPosWorldFromScreen( FMPApplication.m_MapHandle, 0.5f, 0.5f, m_iMapScreenCenter );
                        // 월드 좌표를 WGS84 좌표로 변환
                        NativeNavi.nativeConvWorldtoWGS84(m_iMapScreenCenter[0], m_iMapScreenCenter[1],
                                m_dMapWGS84Center);
                    }
                }

                @Override
                public void onReRouting() {
                    // Service type 20 reports a reroute as event 21 and a cyclic reroute as event
                    // 22.
                    if(PathPointInfo.m_nServiceType == 20) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 21, ANaviApplication.m_strTrnspID);
                    }
                }

                @Override
                public void onCycleReRouting() {
                    if(PathPointInfo.m_nServiceType == 20) {
                        FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 22, ANaviApplication.m_strTrnspID);
                    }
                }

                @Override
                public void updateMapTouch(float touchX, float touchY) {
                    if(m_AndoFragment != null)
                        m_AndoFragment.updateMapTouch(touchX, touchY);
                }

                @Override
                public void updateMapLongTouch(float touchX, float touchY) {

                    // Long touch needs a network and is off for service type 33; the address of
                    // the touched point is looked up before the branch.
                    if(AMapUtil.checkNetworkStatus(m_Context, false) == 0){
                        return;
                    }
                    else if(PathPointInfo.m_nServiceType == 33){// 롱터치 비활성화.
                        return;
                    }

                    m_FMInterface.FM_GetWGS84ToScreen(touchX, touchY, m_dMapTouchScreenWGS84);
                    final double dMapInfoX = m_dMapTouchScreenWGS84[0];
                    final double dMapInfoY = m_dMapTouchScreenWGS84[1];

                    String strName = m_FMInterface.FM_GetAddressVol2(dMapInfoX, dMapInfoY);

                    // 서비스 20 또는 W3W 사용 시 일반 정보창 대신 W3W 정보창만 사용
                    if(PathPointInfo.m_nServiceType == 20|| FMPApplication.m_bIsW3wUseSite)
                    {
                        // In this branch only service type 48 does the W3W lookup, on a worker
                        // thread because it goes over the network; service type 20 without it
                        // returns with no info window.
                        if (PathPointInfo.m_nServiceType == 48)
                        {
                            Thread thread1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String strX = "";
                                    String strY = "";

                                    String returnvalue = "";
                                    What3WordsV3 sub_lib = new What3WordsV3();
                                    strX = String.valueOf(m_dMapTouchScreenWGS84[0]);
                                    strY = String.valueOf(m_dMapTouchScreenWGS84[1]);

                                    returnvalue = sub_lib.coordToW3w(strX, strY, FMPApplication.getAppSettingInfo().m_nDefaultLanguage);
                                    if (returnvalue.equals("W3W_RESULT_FALSE"))
                                    {

                                    }
                                    else
                                    {
                                        try {
                                            JSONObject json = new JSONObject(returnvalue);

                                            String key = null;
                                            String details = null;
                                            String Name = null;
                                            String sswLng = null;
                                            String sswLat = null;
                                            String neLng = null;
                                            String neLat = null;

                                            key = json.getString("country");
                                            details = json.getString("nearestPlace");
                                            // The returned words get a "///" prefix for display,
                                            // and the info window receives the centre of the W3W
                                            // square, not the touched point.
                                            Name = "///" + json.getString("words");
                                            key = json.getString("language");
                                            key = json.getString("map");
                                            key = URLDecoder.decode(key, "UTF-8");


                                            JSONObject valSquareArray = json.getJSONObject("square");
                                            JSONObject valSouthwest = valSquareArray.getJSONObject("southwest");

                                            sswLng = valSouthwest.getString("lng");
                                            sswLat = valSouthwest.getString("lat");

                                            JSONObject valNortheast = valSquareArray.getJSONObject("northeast");

                                            neLng = valNortheast.getString("lng");
                                            neLat = valNortheast.getString("lat");

                                            JSONObject valCoordinates = json.getJSONObject("coordinates");
                                            strX = valCoordinates.getString("lng");
                                            strY = valCoordinates.getString("lat");

                                            m_FMInterface.FM_SetMapPosition(0, m_dMapTouchScreenWGS84[0], m_dMapTouchScreenWGS84[1], 16.0f);

                                            boolean bIsRoute = m_FMInterface.FM_GetDriveInfo().isM_bIsRoute();

                                            Intent i = new Intent(m_Context, InfoWindowActivity.class);
                                            Bundle b = new Bundle();
                                            b.putString("XCoord", strX);
                                            b.putString("YCoord", strY);
                                            b.putString("Name", Name);
                                            b.putString("Address", details);
                                            b.putBoolean("IsRoute", bIsRoute);
                                            i.putExtras(b);
                                            startActivityForResult(i, 100);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }
                            });

                            thread1.start();
                        }

                        return;
                    }

                    // The plain info window opens only on the main screen, after the map has moved
                    // to the touched point at level 16.
                    if(ANaviApplication.current_fragment == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //지도 위치 이동 후 정보창 표시
                                m_FMInterface.FM_SetMapPosition(0, m_dMapTouchScreenWGS84[0], m_dMapTouchScreenWGS84[1], 16.0f);

                                boolean bIsRoute = m_FMInterface.FM_GetDriveInfo().isM_bIsRoute();

                                Intent i = new Intent(m_Context, InfoWindowActivity.class);
                                Bundle b = new Bundle();
                                b.putString("XCoord", String.valueOf(m_dMapTouchScreenWGS84[0]));
                                b.putString("YCoord", String.valueOf(m_dMapTouchScreenWGS84[1]));
                                b.putString("Name", strName);
                                b.putBoolean("IsRoute", bIsRoute);
                                i.putExtras(b);
                                startActivityForResult(i, 100);
                            }
                        }).start();
                    }

                }

                @Override
                public void updateMapAngle(float nAngle) {

                }

                @Override
                public void onInControlLineArea() {

                }

                @Override
                public void updateObjPickerInfo(int layerID, String layerName, String name, double dPickX, double dPickY) {

                }
            });

            // 지도 모드 셋팅.
            m_gApp.m_nCurMapMode = FMPApplication.getAppSettingInfo().m_nMapViewMode;

            // Builds other than LOHIM apply and save the aerial/DEM layer state now.
            if( !FatosBuildConfig.buildLOHIM ) { updateNSaveAeroNDEMMode(); }

            setMainMapMode();

            NativeNavi.nativeMapSetNightMode(FMPApplication.getAppSettingInfo().m_nDayNightMode);

            NativeNavi.nativeSetRoutePath(PathPointInfo.m_nServiceType);

            NaviInterface.UseGuideDB(FMPApplication.getAppSettingInfo().m_bFatosGuide);

            if(FatosBuildConfig.buildVietnam){
                // Vietnam builds force route mode 2, which makes the native map mode offline and
                // later makes mapReady turn aerial off and buildings on.
                FMPApplication.getAppSettingInfo().m_nRouteComm = 2;
            }

            // The seven base-layer ids, listed by index; the visibility flags use the same
            // indices, and index 6 is the one toggled by updateMAPMODE_BASEMAP_LAYER_MODELING.
            m_arBaseLayerOption[0] = 5;
            m_arBaseLayerOption[1] = 1;
            m_arBaseLayerOption[2] = 8;
            m_arBaseLayerOption[3] = 10;
            m_arBaseLayerOption[4] = 6;
            m_arBaseLayerOption[5] = 4;
            m_arBaseLayerOption[6] = 9;

            if(FMPApplication.getAppSettingInfo().m_nRouteComm == 2)
                NativeNavi.nativeSetMapMode(true);
            else
                NativeNavi.nativeSetMapMode(false);

            // 즐겨찾기가 없으면 기본 항목(집, 회사)을 만든다.
            ArrayList<DtoPoiInfo> infoPoi = m_gApp.getFavoriteForAuto(m_Context);
            // Seeds exactly two favourites with zero coordinates, home at index 0 and company at
            // index 1; zero coordinates are what REG_ROUTE and homeNCompanyRoute treat as not yet
            // registered.
            if(infoPoi == null || infoPoi.size() < 1) {
                ArrayList<DtoPoiInfo> arrPoi = new ArrayList<DtoPoiInfo>();

                DtoPoiInfo tmpPOI1 = new DtoPoiInfo();
                tmpPOI1.strName = "우리집";
                tmpPOI1.dCenterX = 0.0;
                tmpPOI1.dCenterY = 0.0;
                tmpPOI1.dGuideX = 0.0;
                tmpPOI1.dGuideY = 0.0;
                tmpPOI1.setSelectCount(99999);
                arrPoi.add(0, tmpPOI1);

                DtoPoiInfo tmpPOI2 = new DtoPoiInfo();
                tmpPOI2.strName = "회사";
                tmpPOI2.dCenterX = 0.0;
                tmpPOI2.dCenterY = 0.0;
                tmpPOI2.dGuideX = 0.0;
                tmpPOI2.dGuideY = 0.0;
                tmpPOI2.setSelectCount(99998);
                arrPoi.add(1, tmpPOI2);


                m_gApp.saveFavoriteForAuto(m_Context, arrPoi);
            }

            int nNetworkStatus = AMapUtil.checkNetworkStatus(m_Context, false);
            if( nNetworkStatus != 0 ) // 통신망이 연결 되었을 때.
                m_nPreCommStatus = nNetworkStatus;
            else
                m_nPreCommStatus = -1;

            FMPApplication.getAppSettingInfo().updateSDIInfo();

            //GPS 모드 확인
            switch( FMPApplication.getAppSettingInfo().m_nAutoLabRouteOption ) {
                case 0:
                    AMapPositionManager.GetInstance().setRpSource( 3 );	break;
                case 1:
                    AMapPositionManager.GetInstance().setRpSource( 0 );				break;

                default:	break;
            }

            // Guidance refresh and the external-call check run before the main layout is set; this
            // is why routeVol2 posts its route instead of running it at once.
            UpdateRGService();
            UpdateAMapFragment();

            // Start notice (0); onDestroy, exitFatosAuto and processKill send the end notice (1).
            FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context, 0);

            // The main layout replaces the splash here; service type 33 has its own variant.
            if(PathPointInfo.m_nServiceType == 33){
                setContentView(R.layout.activity_fmp_main_cits_taxi);

            }else {
                setContentView(R.layout.activity_fmp_main);
            }

            NativeNavi.nativeSetDrawSDILine(FMPApplication.m_MapHandle, FMPApplication.getAppSettingInfo().m_bSdiLine);

            {//Gps로그강제드로잉;

                NativeNavi.nativeMapSetUseGpsLogDraw(ANaviApplication.m_MapHandle,FMPApplication.getAppSettingInfo().m_bDrawGps,FMPApplication.getAppSettingInfo().m_bDrawGps);
            }


            ((FMBaseActivity)m_Context).setMainMapMode();

            // Resume offers are made only when the build allows continuing routes, and not for
            // service type 20, which has its own resume flow further down.
            if(FatosBuildConfig.buildContinueRoute && PathPointInfo.m_nServiceType != 20){
                m_PoiLastRouteInfo = m_gApp.getLastRouteInfoforAuto(m_Context);

                if(m_PoiLastRouteInfo != null)
                {
                    long currentTime = System.currentTimeMillis();

                    // Only a goal not yet reached and saved within 12 hours qualifies: 43,200,000
                    // ms is 12 × 3,600,000.
                    if (!m_PoiLastRouteInfo.IsArriveGoal() && currentTime - m_PoiLastRouteInfo.getSaveTime() < 43200000)//12H
                    {
                        m_gApp.loadRoutePositionList(m_Context);
                        // The prompt appears only when no external app started this run and the
                        // saved list has at least a start and a goal.
                        if (m_ContinueRouteAlertDlg == null && !m_gApp.isM_bExternalCallFatos() && m_gApp.getM_PosList().size() > 1)
                        {
                            m_ContinueRouteAlertDlg = new SweetNoAniAlertDialog(m_Context, 3);

                            m_ContinueRouteAlertDlg.setTitleText(getResources().getString(R.string.string_routerecovery));
                            m_ContinueRouteAlertDlg.setContentText(getResources().getString(R.string.string_routebefore));
                            m_ContinueRouteAlertDlg.setCancelText(getResources().getString(R.string.string_no));
                            m_ContinueRouteAlertDlg.setConfirmText(getResources().getString(R.string.string_yes));
                            m_ContinueRouteAlertDlg.setCancelable(true);
                            m_ContinueRouteAlertDlg.showCancelButton(true);

                            m_ContinueRouteAlertDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {

                                    // Declining marks the saved route as arrived, so it is not
                                    // offered again, and then shows the vehicle popup.
                                    m_gApp.ArriveGoalforAuto(m_Context);
                                    sDialog.dismiss();

                                    goTruck();
                                }
                            });

                            m_ContinueRouteAlertDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    // A yes pressed before the drive fragment finishes loading is
                                    // ignored and the dialog stays open.
                                    if(m_AndoFragment != null && !m_AndoFragment.m_bLoadingComplete) {
                                        return;
                                    }

                                    routeVol3_Continue(m_PoiLastRouteInfo);

                                    if(m_AndoFragment != null)
                                        m_AndoFragment.SaveLastRouteData();

                                    sDialog.dismiss();
                                }
                            });

                            if(!m_ContinueRouteAlertDlg.isShowing())
                                m_ContinueRouteAlertDlg.show();
                        }
                    }
                }
                else if(PathPointInfo.m_nServiceType == 47||PathPointInfo.m_nServiceType == 50 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63){
                    goTruck();
                }
            }
            else if(PathPointInfo.m_nServiceType == 20){
                // Service type 20 shows the fine popup first when authorized (its result, request
                // 1004, continues the resume flow); otherwise the resume flow starts with flag 1.
                if(FatosBuildConfig.buildTMSDGAuth){
                    showFine();
                }
                else{
                    tmsdgContinueRouteInit(1);
                }
            }
        }
    }
	
	/**
	 * Splash selection for service types that onCreate does not handle itself. Several branches
	 * call setContentView again, which replaces the layout whose views were looked up at the top.
	 */
	private void FMP_initUI() {
		if (PathPointInfo.m_nServiceType == 33) {
			setContentView(R.layout.activity_main_lib_vol2_cits_taxi);
		} else {
			setContentView(R.layout.activity_main_lib_vol2);
		}

		mSplashLayout = findViewById(R.id.splashparent);
		mRlParent = findViewById(R.id.rfParent);
		mRlReveal = findViewById(R.id.rlColor);
		mImgLogo = findViewById(R.id.imgLogo);
		mImgLogoForAuto = findViewById(R.id.imgLogo_forauto);

		loading_progress = findViewById(R.id.loading_progress);

		// Service type 20 keeps the first layout, with a white background, the progress bar shown
		// and its own logo.
		if (PathPointInfo.m_nServiceType == 20) {
			loading_progress.setVisibility(View.VISIBLE);
			mSplashLayout.setBackgroundColor(Color.rgb(255,255,255));
			mImgLogoForAuto.setImageResource(R.drawable.splash_ts);
		} else if (PathPointInfo.m_nServiceType == 27) {
			mImgLogoForAuto.setImageResource(R.drawable.sla_splash);
		} else if (PathPointInfo.m_nServiceType == 1
				|| PathPointInfo.m_nServiceType == 53
				|| PathPointInfo.m_nServiceType == 28
				|| PathPointInfo.m_nServiceType == 31) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			if (FMPApplication.m_bIsW3wUseSite) {
				l1.setBackgroundResource(R.drawable.auto_splash_lite);
			} else {
				l1.setBackgroundResource(R.drawable.auto_splash);
			}

		} else if (PathPointInfo.m_nServiceType == 21) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.auto_splash);
		} else if (PathPointInfo.m_nServiceType == 48) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			TextView t1 = findViewById(R.id.textView_top1);
			LinearLayout l2 = findViewById(R.id.linearLayout_TextBottom1);
			 
			l1.setBackgroundResource(R.drawable.auto_splash_cdg);
			t1.setVisibility(View.INVISIBLE);
			l2.setVisibility(View.INVISIBLE);
		} else if (PathPointInfo.m_nServiceType == 49) {
			setContentView(R.layout.fatos_truck_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			TextView t1 = findViewById(R.id.textView_top1);
			LinearLayout l2 = findViewById(R.id.linearLayout_TextBottom1);
			 
			l1.setBackgroundResource(R.drawable.truck_splash_cdg);
			t1.setVisibility(View.INVISIBLE);
			l2.setVisibility(View.INVISIBLE);
		} else if (PathPointInfo.m_nServiceType == 51) {
			setContentView(R.layout.navicall_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.splash_navicall);
		} else if (PathPointInfo.m_nServiceType == 33) {
			setContentView(R.layout.fatos_splash_cits_taxi);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.auto_splash_tmap);
		} else {
			if (FatosBuildConfig.buildLOHIM
					&& !FatosBuildConfig.buildJYCustom
					&& !FatosBuildConfig.buildEX
					&& !FatosBuildConfig.buildCNSLink
					&& !FatosBuildConfig.buildDigiparts) {	 
				mRlParent.setBackgroundResource(R.drawable.splash_bg);
				mImgLogo.setImageResource(mConfigSplash.getLogoSplash());
			} else if (FatosBuildConfig.buildTimeLock) {
				mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest);
				int nLangSerial = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;
				// language-specific splash image
				switch (nLangSerial) {
					case 1:
						mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_eng);
						break;
					case 7:
						mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_vietnam);
						break;
					case 5:
						mImgLogoForAuto.setImageResource(R.drawable.splash_bg_fortest_china);
						break;
				}
			} else{
				setContentView(R.layout.fatos_splash);
				LinearLayout l1 = findViewById(R.id.linearLayout_background);
				l1.setBackgroundResource(R.drawable.auto_splash_tmap);
			}
		}
	}

	/**
	 * Diagonal in inches from pixels and dpi: 1080 × 1920 px at 400 dpi gives 2.7 and 4.8 in, so
	 * √(7.29 + 23.04) ≈ 5.51.
	 */
	public double getScreenInches(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); int w = dm.widthPixels; int h = dm.heightPixels;

		double dWidth = (double) w / dm.xdpi;
		double dHeight = (double) h / dm.ydpi;

		double screenInches = Math.sqrt( Math.pow(dWidth, 2) + Math.pow(dHeight, 2));

		return screenInches;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The statics set below (activity, context, app) are read throughout the receivers and
		// routes, so they are assigned before anything else runs.
		FatosBuildConfig.buildFATOSauto = true;


		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		deviceWidth = size.x;

		m_MainActivity = this;
		m_Context = this;
		m_FatosSearchUtil = new AMapFatosSearchUtil();
		
		m_gApp = (FMPApplication) m_Context.getApplicationContext();
		TTSEngine.CreateInstance(m_Context, getResources().getConfiguration().locale);
		m_intentService = new Intent(this, VisibleService.class);

		GPS_ALERT_DIALOG = new SweetNoAniAlertDialog(m_Context, 3)
					.setTitleText("GPS ERROR")
					.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
					.setConfirmText(getResources().getString(R.string.string_comfirm))
					.showCancelButton(false)
					.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						
						@Override
						public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});

		// The listener is registered before GPSService starts, so the service sees it from its
		// first callback.
		FMPApplication.m_GPSServiceListener = this;
		startService(new Intent(this, GPSService.class));

		m_AudioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		


		// Every service type except 1 runs full screen; tmsdgContinueRouteInit later drops the
		// flag.
		if (PathPointInfo.m_nServiceType != 1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Truck service types get their splash layout here and skip FMP_initUI; type 37 shows the
		// lite splash on W3W sites and the truck one otherwise.
		if(PathPointInfo.m_nServiceType == 47||
			PathPointInfo.m_nServiceType == 50||
			PathPointInfo.m_nServiceType == 63||
			PathPointInfo.m_nServiceType == 29) {
				setContentView(R.layout.fatos_truck_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.truck_splash_tmap);

		}else if(PathPointInfo.m_nServiceType == 37) {
			setContentView(R.layout.fatos_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			if (FMPApplication.m_bIsW3wUseSite) {
				l1.setBackgroundResource(R.drawable.auto_splash_lite);
			} else{
				setContentView(R.layout.fatos_truck_splash);
				LinearLayout l2 = findViewById(R.id.linearLayout_background);
				l2.setBackgroundResource(R.drawable.splash_truck_en);
			}

		}else if(PathPointInfo.m_nServiceType == 23){
			setContentView(R.layout.fatos_truck_splash);
			LinearLayout l1 = findViewById(R.id.linearLayout_background);
			l1.setBackgroundResource(R.drawable.splash_truck_en);
		}else {
			FMP_initUI();
		}

		// The splash layout is set before super.onCreate, and leftover fragments are removed right
		// after it.
		super.onCreate(savedInstanceState);
		
		removeAllFragments();

		if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
			m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_RING);
		} else {
			m_nMaxVolume = m_AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		// Start-up waits 1000 ms so the splash can draw; MapInit then decides whether to start.
		init_Handler.postDelayed(MapInit, 1000);

		//quick menu
			IntentFilter buttonfilter = new IntentFilter();
			buttonfilter.addAction("MAIN_ROUTESUMMARY_BACK");
			buttonfilter.addAction("MAIN_STARTRGSERVICE");
			buttonfilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
			buttonfilter.addAction("MANUAL_REROUTE");
			buttonfilter.addAction("TMSDG_ROUTE_START");
			buttonfilter.addAction("TMSDG_ROUTE_CANCEL");
			buttonfilter.addAction("GO_MAIN_MENU");
			// only this app sends these: its own signature permission keeps other apps' broadcasts out
			FMPMainActivity.this.registerReceiver(quickMenuFinishReceiver, buttonfilter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);

			//fatos auto 관련 리시버
			IntentFilter auth_filter = new IntentFilter();
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_ROUTE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_EXIT");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_RG_INFO");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_ROUTE_FINISH");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_ADDRESS");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_MAP_MOVE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_REG_ROUTE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_DEST_INFO");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_SCREEN_MOVE");
			auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_VOLUME");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_DRIVER_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_AUTHORIZATION");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_LIST");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_CONTROL");
            auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_EVENT");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_NOTI");
            auth_filter.addAction("biz.velmeno.auto.REQ_NAVI_VERSION");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_NAVI_VERSION");

			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_SET_CAR_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.REQ_CAR_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.ENGINE_ON");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.ENGINE_OFF");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_MTTR_INFO");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_ADD");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_REC_TRPT_LIST");
			auth_filter.addAction("android.intent.action.FATOS_HOME_GO_CURPOS");
			auth_filter.addAction("kr.or.kotsa.tmsdg.navi.RES_TRPT_DETAIL_INFO");

			auth_filter.addAction("GO_MAIN_MAP");
			auth_filter.addAction("GO_SUMMARY_FRAGMENT");
			auth_filter.addAction("GO_ROUTEINFO_FRAGMENT");
			auth_filter.addAction("GO_ROUTEEDIT_FRAGMENT");
			auth_filter.addAction("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY");
			auth_filter.addAction("GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO");
			auth_filter.addAction("SHOW_SEARCH_FRAGMENT");
			auth_filter.addAction("GO_MENU_CATE");
			auth_filter.addAction(Intent.ACTION_LOCALE_CHANGED);

			// autoReceiver takes the external request and TMSDG response actions together with the
			// in-app screen actions; onDestroy unregisters both receivers.
			FMPMainActivity.this.registerReceiver(autoReceiver, auth_filter);


			if(m_intentService != null) {
				startService(m_intentService);
			}

			// Service type 33 announces the app launch and updates its indicator icon.
			if(PathPointInfo.m_nServiceType == 33) {
				FatosNotiManager.sendNOTI_MSG_CITS_TAXI_LAUNCH_APP_START(m_Context);
				FatosNotiManager.sendNOTI_MSG_CITS_TAXI_UPDATE_INDICATOR_BAR_ICON(m_Context);
			}

	}

	/**
	 * Runs addTask every 1000 ms from now on; a TimerTask can be scheduled only once, so a second
	 * call, or a call after Stop_Period, throws IllegalStateException.
	 */
	public void Start_Period()
	{
				timer = new Timer();
				timer.schedule(addTask, 0, 1000);
	}
	/**
	 * Cancelling the timer also ends addTask for good.
	 */
	public void Stop_Period()
	{
		if(timer != null)
		{
			timer.cancel();
		}		
	}

    /**
     * Only text/plain ACTION_SEND intents are acted on, passed to receiveIntentData; image shares,
     * single or multiple, are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                receiveIntentData(intent);
            } else if (type.startsWith("image/")) {

            }
        }else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {

            }
        }
        super.onNewIntent(intent);
        
    }
    
    /**
     * Shared text toggles air mode only when it carries the expected serial key; the fragment call
     * toggles, so ON acts only while aero mode is off and OFF only while it is on, which makes
     * each command set the mode. A wrong or missing key shows an error dialog.
     */
    private void receiveIntentData(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            if(sharedText.equals("FATOS_AUTO_AIRMODE_ON")){

                if(intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY")){
                    if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
                        removeAllowingStateLossFragment(m_MainMenuFragment);
                    }
                    
                    if(FMPApplication.getAppSettingInfo().m_bAeroMode){
						return;
					} else{
                    	if(m_AndoFragment != null) {
							m_AndoFragment.onAirModeOnOff();
						}
					}
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Error : Invalid Serial key..")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else if(sharedText.equals("FATOS_AUTO_AIRMODE_OFF")){

                if(intent.getStringExtra("SERIAL_KEY") != null && intent.getStringExtra("SERIAL_KEY").equals("YOUR_SERIAL_KEY")){

                    if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
                        removeAllowingStateLossFragment(m_MainMenuFragment);
                    }


                    if(FMPApplication.getAppSettingInfo().m_bAeroMode){
						if(m_AndoFragment != null) {
							m_AndoFragment.onAirModeOnOff();
						}
					} else {
						return;
					}
                } else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Error : Invalid Serial key..")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

        }
    }

	/**
	 * Makes the status bar translucent and lays a black view of status-bar height over it on the
	 * decor view.
	 */
	public static void setTaskBarColored(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = activity.getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusHeight = getStatusBarHeight(activity);
			View view = new View(activity);
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.getLayoutParams().height = statusHeight;
			((ViewGroup) w.getDecorView()).addView(view);
			view.setBackgroundColor(activity.getResources().getColor(R.color.black));
		}
	}
	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		// Falls back to 0 when the system has no status_bar_height dimension.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

    /**
     * Map-ready callback: applies view mode and route colours to route indices 0 to 3, announces
     * the ready map and only then sets m_bOnMapReady, after which autoReceiver accepts all
     * actions.
     */
    @Override
    public void mapReady() {
        NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, m_gApp.m_nCurMapMode);

        selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        nonSelectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                0, selectRouteLineColor, nonSelectRouteLineColor);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                1, selectRouteLineColor, nonSelectRouteLineColor);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                2, selectRouteLineColor, nonSelectRouteLineColor);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                3, selectRouteLineColor, nonSelectRouteLineColor);

        Intent intent = new Intent();
        intent.setAction("READY_MAIN_MAP");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);

        m_bOnMapReady = true;

        NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, FMPApplication.getAppSettingInfo().m_nCarIcon);

        // The drive fragment is shown when it is hidden or not yet added, then the map jumps to
        // the current position.
        if (!m_AndoFragment.isVisible() || !m_AndoFragment.isAdded()) {
            showAllowingStateLossFragment(m_AndoFragment);
        }

        mapMoveDirectCurPos();


        // Service types 48 and 49 apply the modeling layer; the others reapply the aerial/DEM
        // state. Route mode 2 then turns aerial off and buildings on.
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            updateMAPMODE_BASEMAP_LAYER_MODELING();
        } else {
            updateNSaveAeroNDEMMode();
        }

        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
            updateMAPMODE_AIR_OFF_BUILDING_ON();
        }


        if (FatosBuildConfig.build_onemap) {

            // Onemap builds look up the three overlay fragments by id once and give them the map
            // listener; ChangeSurfaceFragment and the receivers cast these fields without null
            // checks, so this must run first.
            if (fmp_summary_fragment == null) {
                fmp_summary_fragment = getSupportFragmentManager().findFragmentById(R.id.fmp_summary_fragment);
            }

            if (fmp_routeedit_fragment == null) {
                fmp_routeedit_fragment = getSupportFragmentManager().findFragmentById(R.id.fmp_routeedit_fragment);
            }

            if (fmp_allsearch_fragment == null) {
                fmp_allsearch_fragment = getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment);
            }


            ((FMPAllSearchFragment) fmp_allsearch_fragment).setOnFatosMapListener(this.onFatosMapListener);
            ((FMPRouteEditFragment) fmp_routeedit_fragment).setOnFatosMapListener(this.onFatosMapListener);

            ChangeSurfaceFragment();
        }
        // Service type 20 reports event 90 at this point; onDestroy and processKill report 91.
        if (PathPointInfo.m_nServiceType == 20) {
            FatosNotiManager.sendNOTI_MSG_Add_WithCode(this, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 90, ANaviApplication.m_strTrnspID);
        }

        if (PathPointInfo.m_nServiceType == 23 ||
                PathPointInfo.m_nServiceType == 47 ||
                PathPointInfo.m_nServiceType == 29 ||
                PathPointInfo.m_nServiceType == 49 ||
                PathPointInfo.m_nServiceType == 50) {
            m_gApp.startDrivingHabit();
        }

    }

    /**
     * Builds start, vias and destination from a transport plan. The loop runs i from -2 to size-1:
     * with two vias, -2 is the start, -1 and 0 read vias 0 and 1 (i+1), and 1 is the destination,
     * four positions; with no vias, -2 is the start and -1 the destination.
     */
    private void setTmsdgRoute(TransPlan plan) {
        if (m_PosList == null) m_PosList = new LinkedList<RoutePosition>();

        m_PosList.clear();

        for (int i = -2; i < plan.getTpsVialocPlans().size(); i++) {
            RoutePosition routePos = new RoutePosition();

            if (i == -2) {
                routePos.nPosKind = 0;
                routePos.name = plan.getStrtpntNm(); // 시작지 이름
                routePos.x = Double.valueOf(plan.getStrtpntX()); // 시작지 x
                routePos.y = Double.valueOf(plan.getStrtpntY()); // 시작지 y
            } else if (i == plan.getTpsVialocPlans().size() - 1) {
                routePos.nPosKind = 1;
                routePos.name = plan.getDstnNm(); // 목적지 이름
                routePos.x = Double.valueOf(plan.getDstnX()); // 목적지 x
                routePos.y = Double.valueOf(plan.getDstnY()); // 목적지 y
            } else {
                if(plan.getTpsVialocPlans().size()>0) {
                    routePos.nPosKind = 1;
                    routePos.name = plan.getTpsVialocPlans().get(i + 1).getVialocNm(); // 경유지 이름
                    routePos.x = Double.valueOf(plan.getTpsVialocPlans().get(i + 1).getVialocX()); // 경유지 x
                    routePos.y = Double.valueOf(plan.getTpsVialocPlans().get(i + 1).getVialocY()); // 경유지 y
                    routePos.nTmsdgType = plan.getTpsVialocPlans().get(i + 1).getnViaType();
                }
            }

            m_PosList.add(routePos);
        }
        // The plan id and status become the current TMSDG plan before validation, so a cancel
        // request below refers to this plan.
        ANaviApplication.m_strTrnspID = plan.getTrnsprtPlanNo();
        ANaviApplication.m_strOpratCd = plan.getOpratCd();

        ((ANaviApplication) getApplicationContext()).setM_nSelRouteOption(m_PoiLastRouteInfo.getSearchOption());

        // Applies only to a start-and-destination plan: a zero coordinate in either point cancels
        // the plan and tells the user no destination is registered.
        if (m_PosList.size() < 3 && (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0 || m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0)) {
            ANaviApplication.m_nTrnspCancelKind = 0;
            FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);

            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();

            return;
        }

        // Consecutive points at the same position cannot be routed
        for (int i = 0; i < m_PosList.size() - 1; i++) {
            // Points at (0, 0) are skipped; two neighbours with equal x and y cancel the plan, as
            // with start (127.0, 37.5) followed by a via at the same position.
            if (m_PosList.get(i).x != 0 || m_PosList.get(i).y != 0) {
                if (m_PosList.get(i).x == m_PosList.get(i + 1).x && m_PosList.get(i).y == m_PosList.get(i + 1).y) {

                    ANaviApplication.m_nTrnspCancelKind = 0;
                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);

                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                            .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                            .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setEnableBackBtn(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 100);
                                }
                            })
                            .show();

                    return;
                }
            }
        }

        route();
    }

    /**
     * Routes m_PosList through the native planner. Positions with a zero coordinate are dropped,
     * unnamed ones after the first get an address name, and only TMSDG type 0 is kept; fewer than
     * two survivors cancel the plan.
     */
    final void route() {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = 4;

        m_PosListTemp.clear();

        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) continue;

            if (i > 0 && TextUtils.isEmpty(m_PosList.get(i).addr) && TextUtils.isEmpty(m_PosList.get(i).name)) {

                m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
            }


            if (m_PosList.get(i).nTmsdgType == 0) {
                m_PosListTemp.add(m_PosList.get(i));
            }

        }

        if (m_PosListTemp.size() < 2) {

            ANaviApplication.m_nTrnspCancelKind = 0;
            FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);



            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();

            return;
        }


        m_PosList.clear();
        m_PosList.addAll(m_PosListTemp);
        // The app list becomes this very m_PosListTemp object, so the next clear of m_PosListTemp
        // empties the app list as well.
        m_gApp.setM_PosList(m_PosListTemp);

        m_RoutePathInfo.startX = m_PosList.get(0).x;
        m_RoutePathInfo.startY = m_PosList.get(0).y;

        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.startName = m_PosList.get(0).name;
        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);

        // The search option comes from the last saved route, which must therefore be loaded.
        m_RoutePathInfo.searchOption = m_PoiLastRouteInfo.getSearchOption();

        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // A time-control retry sets the error code to 0 so this one request carries the special
        // option; the code is reset to -1 at once so later requests do not.
        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        // The path info is handed over, then after one second the route data is initialised and
        // planned natively off the UI thread; reroute passes 0 where this passes 1 as the second
        // init argument.
        Thread t = new Thread() {
            public void run() {

                FMInterface.GetInstance().FM_SetPathPointInfo(m_RoutePathInfo, 0);
                try {
                    sleep(1000);
                    nativeDATRInitData(0, 1, 0);
                    nativeDATRRunRoutePlan(0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };
        t.start();
    }

    /**
     * Recomputes the current route from the current position through the remaining positions, with
     * the selected route option; the filtering matches route(), but a short list only shows a
     * dialog and sends no cancel.
     */
    final void reroute() {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = 2;

        int nSearchOption = m_gApp.getM_nSelRouteOption();

        m_PosListTemp = m_gApp.getM_PosListTemp();

        m_PosListTemp.clear();

        // Both lists are the application's own objects, so the clear below changes the shared app
        // state before it is refilled.
        m_PosList = m_gApp.getM_PosList();

        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) continue;

            if (i > 0 && TextUtils.isEmpty(m_PosList.get(i).addr) && TextUtils.isEmpty(m_PosList.get(i).name)) {

                m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
            }

            if (m_PosList.get(i).nTmsdgType == 0) {
                m_PosListTemp.add(m_PosList.get(i));
            }

        }

        if (m_PosListTemp.size() < 2) {

            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();

            return;
        }

        m_PosList.clear();

        // The reroute starts from the current position
        m_RoutePathInfo.startX = m_PosListTemp.get(0).x = AMapPositionManager.getCurrentLonX();
        m_RoutePathInfo.startY = m_PosListTemp.get(0).y = AMapPositionManager.getCurrentLatY();

        m_PosList.addAll(m_PosListTemp);

        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);

        m_RoutePathInfo.searchOption = nSearchOption;

        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        Thread t = new Thread() {
            public void run() {
                FMInterface.GetInstance().FM_SetPathPointInfo(m_RoutePathInfo, 0);
                try {
                    sleep(1000);
                    nativeDATRInitData(0, 0, 0);
                    nativeDATRRunRoutePlan(0, 0);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };
        t.start();
    }


    /**
     * Fine popup for service type 20; its result, request 1004, continues the TMSDG resume flow.
     */
    private void showFine() {
        if (PathPointInfo.m_nServiceType == 20)
            startActivityForResult(new Intent(this, tmsdg_FinePopupActivity.class), 1004);

    }

    private void goTruck() {

        // Car setting 101 never shows the vehicle popup.
        if (FMPApplication.getAppSettingInfo().m_nCarInfo == 101) return;

        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 63
                || PathPointInfo.m_nServiceType == 50) {
            // Truck service types show the truck popup unless on a W3W site, and service type 20
            // shows its own; both need the popup setting enabled and use request 1003.
            if (!FMPApplication.m_bIsW3wUseSite) {
                if (FMPApplication.getAppSettingInfo().m_bTruckPopup_isShowing) {
                    startActivityForResult(new Intent(this, truck_PopupActivity.class), 1003);
                }
            }
        } else if (PathPointInfo.m_nServiceType == 20) {
            if (FMPApplication.getAppSettingInfo().m_bTruckPopup_isShowing) {
                startActivityForResult(new Intent(this, tmsdg_PopupActivity.class), 1003);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        m_bViewVisible = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Static and shared across instances; it is set after super.onStop().
        m_bCallStop = true;
    }
    
    @Override
    protected void onResume() {
        // The refresh below runs only after onStop and only with a started engine, and then only
        // while the drive fragment is shown.
        m_bViewVisible = true;
        super.onResume();
        if(m_bCallStop == false)
            return;
        m_bCallStop = false;

        if(m_bEngineInit == false)
            return;

        if(m_AndoFragment.isVisible() && m_AndoFragment.isAdded()) {
            UpdateRGService();
            addAndoFragment();
            UpdateAMapFragment();
            FatosNotiManager.send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(m_Context , 0);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Teardown: services, native audio and any active route stop, both receivers are
        // unregistered and nulled, then the task is removed and the process ends.
        if(m_intentService != null)
            stopService(m_intentService);
        super.onDestroy();
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context , 1);
        NativeNavi.nativeDestroyAudio();
        if(PathPointInfo.m_nServiceType == 20) {
            FatosNotiManager.sendNOTI_MSG_Add_WithCode(FMPMainActivity.this, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 91, ANaviApplication.m_strTrnspID);
        }

        if (NativeNavi.isLoaded() == true && NativeNavi.nativeIsRoute() == true) {
            NativeNavi.nativeCancelRoute();
        }

        releaseFatosAuto();
        if(mBtService != null) mBtService.stop();

        if(quickMenuFinishReceiver != null) {
            unregisterReceiver(quickMenuFinishReceiver);
            quickMenuFinishReceiver = null;
        }
        if(autoReceiver != null) {
            unregisterReceiver(autoReceiver);
            autoReceiver = null;
        }
        // System totally terminated process.
        if(Build.VERSION.SDK_INT >= 21)
            finishAndRemoveTask();
        else
            finishAffinity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Restarts guidance only for a real route: with simulation off it stops any simulation, hides
     * the passed line and selects route 0.
     */
    public void UpdateRGService() {
        if (NativeNavi.nativeIsRoute() == true) {
            if (m_gApp.IsSimulateMode() == false) {
                NativeNavi.nativeStopSimulation();
                NativeNavi.nativeMapSetDrawPassRouteLine(false);
                NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
                m_gApp.startAutoRouteGudiance();
            }
        }
    }
    
    public void addAndoFragment() {
        if(m_AndoFragment.isAdded() == false)
            addAllowingStateLossFragment(android.R.id.content, m_AndoFragment, "biz.velmeno.AMapAndoFragment");
    }
    
    public void UpdateAMapFragment() {
        
        if( NativeNavi.nativeIsRoute() == false) {
            updateRGFragment(m_AndoFragment);
        }
        
        // Handles a pending external call once: 0 routes the stored POI, 1 goes home, 2 goes to
        // the company, 3 parses a JSON route. Each case resets the mode to -1 and remembers that
        // an external app called.
        switch(m_gApp.getM_nExternalCallMode())
        {
        case 0:
            route(m_gApp.getM_ExternalFATOSautoRouteData());
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        case 1:
            homeNCompanyRoute(false);
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        case 2:
            homeNCompanyRoute(true);
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        case 3:
            try {
                List<RoutePosition> posList;
                RoutePosition startPos, endPos;

                posList = m_gApp.getM_PosList();
                posList.clear();

                startPos = new RoutePosition();
                endPos = new RoutePosition();
                String externalRoutDatas = m_gApp.getM_strExternalRouteDatas();
                if (externalRoutDatas != null) {
                    JSONObject jobject = new JSONObject(externalRoutDatas);

                    startPos.name = jobject.getString("startPosName");
                    startPos.x = jobject.getDouble("startX");
                    startPos.y = jobject.getDouble("startY");
                    posList.add(startPos);
                    JSONArray vpoints = jobject.getJSONArray("viapoints");
                    // Vias are read in order and the first with a zero coordinate ends the list,
                    // so with vias A, (0, 0), B only A is used.
                    if (vpoints != null && vpoints.length() > 0) {
                        JSONObject jobject2;
                        for (int i = 0; i < vpoints.length(); i++) {
                            RoutePosition pos = new RoutePosition();
                            jobject2 = vpoints.getJSONObject(i);
                            pos.name = jobject2.getString("viaName");
                            pos.x = jobject2.getDouble("viaX");
                            pos.y = jobject2.getDouble("viaY");
                            if (pos.x != 0 && pos.y != 0) {
                                posList.add(pos);
                            } else {
                                break;
                            }
                        }
                    }
                    endPos.name = jobject.getString("endPosName");
                    endPos.x = jobject.getDouble("endX");
                    endPos.y = jobject.getDouble("endY");
                    posList.add(endPos);

                    // Optional vehicle dimensions from the external request are stored as
                    // application statics.
                    if(jobject.has("carWeight"))
                        ANaviApplication.m_CarWeight = jobject.getDouble("carWeight");
                    if(jobject.has("carLength"))
                        ANaviApplication.m_CarLength = jobject.getDouble("carLength");
                    if(jobject.has("carHeight"))
                        ANaviApplication.m_CarHeight = jobject.getDouble("carHeight");
                    lastRouteDataItem item = new lastRouteDataItem();
                    item.setStartPosName(startPos.name);
                    // A zero start coordinate means start from the current position; otherwise the
                    // given start is stored as the app's start POI.
                    if(startPos.x == 0 || startPos.y == 0) {
                        m_gApp.m_bStartPoiPosition = false;
                        item.setCoordX(Double.toString(AMapPositionManager.getCurrentLonX()));
                        item.setCoordY(Double.toString(AMapPositionManager.getCurrentLatY()));
                    }
                    else {
                        m_gApp.m_bStartPoiPosition = true;
                        m_gApp.getPoiStartPos().setCoordX(Double.toString(startPos.x));
                        m_gApp.getPoiStartPos().setCoordY(Double.toString(startPos.y));
                        m_gApp.getPoiStartPos().setStartPosName(startPos.name);
                        item.setCoordX(Double.toString(startPos.x));
                        item.setCoordY(Double.toString(startPos.y));
                    }

                    item.setGoalPosName(endPos.name);
                    item.setFrontCoordX(Double.toString(endPos.x));
                    item.setFrontCoordY(Double.toString(endPos.y));
                    routeExternal(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            m_gApp.setM_strExternalRouteDatas(null);
            m_gApp.setM_nExternalCallMode(-1);
            m_bBackExternalApp = true;
            break;
        default:
            break;
        }
    }

    public void DrawStartNGoalFlag() {
        if(onFatosMapListener != null) {
            if (NativeNavi.nativeIsRoute() == true) {
                // Start and goal pins are drawn only for routes that are not reroutes (reqType 2),
                // with pin kinds 5 and 6.
                if (FMPApplication.getRoutePathInfo().reqType != 2) {
                    onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(),
                            AMapPositionManager.getSelectStartFlagLatY(),
                            5);
                    onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(),
                            AMapPositionManager.getDestLatY(),
                            6);
                    m_gApp.setMainMapOption(true, true, false, false);
                }
            }
        }
    }

    /**
     * True only when this call added the menu; callers then hide the overlays.
     */
    public boolean moveMainMenu() {
        if(!m_MainMenuFragment.isAdded()) {
            addAllowingStateLossFragment(android.R.id.content, m_MainMenuFragment, "biz.velmeno.anavi.FatosExMainMenuFragment");
            return true;
        }
        return false;
    }
    
    public void removeMainMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
    }
    
    /**
     * Route cancelled from the menu: the fragment clears the route and refreshes, onemap builds
     * return to the map, and the driving-habit service types save their habits with false.
     */
    public void routeCancelMainMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
        m_AndoFragment.updateRouteCancel(true);
        m_AndoFragment.updateUIStatus();
        m_AndoFragment.updateFixMapCenter();
        if(FatosBuildConfig.build_onemap) {
            Toast.makeText(this, "routeCancelMainMenu!!", Toast.LENGTH_LONG);
            MapResize();
            GoMainMap();
        }
        if((PathPointInfo.m_nServiceType == 29) ||
                (PathPointInfo.m_nServiceType == 47) ||
                (PathPointInfo.m_nServiceType == 23) ||
                (PathPointInfo.m_nServiceType == 49) || (PathPointInfo.m_nServiceType == 50)) {
            m_gApp.saveDrivingHabitsFull(false);
        }
    }
    
    public void routeResetMainMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
        if(FatosBuildConfig.build_onemap) {
            MapResize();
            GoMainMap();
        }
        m_AndoFragment.updateRouteReset(true);
        m_AndoFragment.updateUIStatus();
        m_AndoFragment.updateFixMapCenter();
    }

    /**
     * Like reroute, but it hands the parameters to the route API on the UI thread instead of
     * planning, and it has no minimum: end fields are set only when more than one position
     * survives.
     */
    public void updateRouteParam() {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 2;

        int nOption = m_gApp.getM_nSelRouteOption();

        m_PosListTemp = m_gApp.getM_PosListTemp();
        m_PosListTemp.clear();
        m_PosList = m_gApp.getM_PosList();
        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x != 0 && m_PosList.get(i).y != 0) {
                if (i > 0) {
                    if (TextUtils.isEmpty(m_PosList.get(i).addr)
                            && TextUtils.isEmpty(m_PosList.get(i).name))
                        m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
                }

                if (m_PosList.get(i).nTmsdgType == 0)
                    m_PosListTemp.add(m_PosList.get(i));
            }
        }
        m_PosList.clear();

        if (m_PosListTemp.size() > 0) {

            m_PosListTemp.get(0).x = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startX = m_PosListTemp.get(0).x;

            m_PosListTemp.get(0).y = AMapPositionManager.getCurrentLatY();
            m_RoutePathInfo.startY = m_PosListTemp.get(0).y;

            m_PosList.addAll(m_PosListTemp);
        }

        if (m_PosList.size() > 1) {
            m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
            m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
            m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;
        }
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        if (m_PosList.size() > 1) {
            m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
            AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
            AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);
        }
        m_RoutePathInfo.searchOption = nOption;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        new Thread() {
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_routeApi.updateRouteParam(m_RoutePathInfo);
                        }
                    });
                } catch (Exception e) {}
            }
        }.start();
    }

    @Override
    public void manualReRouteMenu() {
        if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
            removeAllowingStateLossFragment(m_MainMenuFragment);
        }
        // The reroute is issued only when the app is not in manual-reroute mode.
        if(m_gApp.IsManualReroute() == false) {
            reroute();
        }

        if(FatosBuildConfig.build_onemap) {
            MapResize();
            GoMainMap();
        }
    }

    private void defaultMainMap(){
        ANaviApplication.setCurrent_fragment(0);
        ChangeSurfaceFragment();
    }

    @Override
    public void onBackPressed() {
        // Off the main screen back navigates: 1 leaves the summary detail, or drops a new route,
        // or resumes guidance; 2 and 3 return to the menu; 4 returns to the summary; 5 shows the
        // map.
        if(ANaviApplication.getCurrent_fragment() != 0) {
            switch(ANaviApplication.getCurrent_fragment())
            {
                case 1:
                    if(fmp_summary_fragment != null) {
                        if(((FMPRouteSummaryFragment)fmp_summary_fragment).isShowingDetail()) {
                            ((FMPRouteSummaryFragment)fmp_summary_fragment).onClickDetail();
                        }else if (ANaviApplication.m_bNewRouteSummary){
                            ANaviApplication.m_strTrnspID = "";
                            Intent pintent = new Intent();
                            pintent.setAction("MAIN_ROUTESUMMARY_BACK");
                            pintent.setPackage(getPackageName());
                            m_gApp.sendBroadcast(pintent);
                            ANaviApplication.m_bSelectStartRG = false;
                        }else {
                            GoMainMap();
                            ANaviApplication.m_bSelectStartRG = true;
                            NativeNavi.nativeStartRouteGuidance();
                        }
                    }
                    break;
                case 2:
                    if(fmp_allsearch_fragment != null && ((FMPAllSearchFragment)fmp_allsearch_fragment).isShowing() && ((FMPRouteSummaryFragment)fmp_summary_fragment).isShowing() == false){
                        Intent intent = new Intent();
                        intent.setAction("GO_MAIN_MENU");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case 3:
                    if(fmp_routeedit_fragment != null && ((FMPRouteEditFragment)fmp_routeedit_fragment).isShowing()){
                        ((FMPRouteEditFragment)fmp_routeedit_fragment).setPoiListFirst();
                        Intent intent = new Intent();
                        intent.setAction("GO_MAIN_MENU");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case 4:
                    if(fmp_routeedit_fragment!= null && ((FMPRouteEditFragment)fmp_routeedit_fragment).isShowing()){
                        Intent intent = new Intent();
                        intent.setAction("GO_SUMMARY_FRAGMENT");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case 5:
                    if(m_MainMenuFragment.isVisible() && m_MainMenuFragment.isAdded()){
                        if(!(m_AndoFragment.isVisible() && m_AndoFragment.isAdded())) {
                            showAllowingStateLossFragment(m_AndoFragment);
                        }
                        MapResize();
                        GoMainMap();
                    }
                    break;
                default:
                    break;
            }
        } else if(m_AndoFragment != null && m_AndoFragment.isVisible()) {
            // On the main screen the drive fragment may consume the press first.
            if(m_AndoFragment.handleBackPressed()) {
                return;
            }
        }

        // After the screen handling the menu steps back a depth if visible; otherwise, on the
        // drive screen, a route passes the press to the listener, and without one two presses
        // within 2000 ms exit: presses at 10,000 and 11,500 ms exit, at 10,000 and 12,500 only
        // show the toast and restart the timer.
        if(m_MainMenuFragment.isVisible()) {
            m_MainMenuFragment.onAutoMenuDepthUpdate();
        } else if(m_AndoFragment.isVisible()) {
            long tempTime = System.currentTimeMillis();
            long intervalTime = tempTime - backPressedTime;

            if(NativeNavi.nativeIsRoute() == true) {
                ANaviApplication.m_bNewRouteSummary = false;
                if(onMainActivityListener != null)
                    onMainActivityListener.doBack();
            } else{
                // A second back press within two seconds exits the app
                if (0 <= intervalTime && 2000 >= intervalTime) {
                    // The exit moves the task to the back and kills the process 500 ms later
                    // through processKill.
                    moveTaskToBack(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processKill();
                        }
                    },500);
                } else {
                    backPressedTime = tempTime;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_backbtnexit));
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {
        // Zoom scale changes are forwarded to the drive fragment after the base handling.
        super.onUpdateMapScaleInfo(nTouchState);
        m_AndoFragment.updateMapScaleInfo(nTouchState);
    }

    @Override
    public void onUpdateMapMode(int mode) {
        super.onUpdateMapMode(mode);
    }

    /**
     * Set in onCreate from the application context; nearly every method relies on it.
     */
    FMPApplication m_gApp = null;

    /**
     * Routes to the home (index 0) or company (index 1) favourite; an unset favourite (zero guide
     * coordinates), or no list at all, shows an error dialog, and a missing list shows the home
     * message even for company.
     */
    public void homeNCompanyRoute(boolean isCompany) {
        if (m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context) == null) {
            new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3)
                    .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                    .setContentText(getResources().getString(R.string.fmp_txt_addpoi_home_error))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();

            return;
        }

        if ((m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context).get(isCompany ? 1 : 0).dGuideX != 0 &&
                m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context).get(isCompany ? 1 : 0).dGuideY != 0)) {

            route(m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context).get(isCompany ? 1 : 0));
        } else {

            if (isCompany) {
                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_addpoi_company_error))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            } else {
                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_addpoi_home_error))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Routes from the start position to one POI. The POI is kept for the time-control retry, the
     * start is the stored start POI or the current position, and the end prefers guide coordinates
     * over centre coordinates.
     */
    private void route(DtoPoiInfo dResultPoiInfo) {
        m_PoiItemTemp = dResultPoiInfo;
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem info = new POIItem();
        info.noorLat = "37.497310";
        info.noorLon = "127.043202";
        info.name = "";

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos()
                    .getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos()
                    .getDoubleCoordY();

            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        // POI id and RP flag go into the request and into AMapPositionManager for later display.
        m_RoutePathInfo.id = dResultPoiInfo.strPoiID;
        m_RoutePathInfo.rpFlag = dResultPoiInfo.strRpFlag;

        if (dResultPoiInfo.dGuideX != 0 && dResultPoiInfo.dGuideY != 0) {
            m_RoutePathInfo.endX = dResultPoiInfo.dGuideX;
            m_RoutePathInfo.endY = dResultPoiInfo.dGuideY;
        } else {
            m_RoutePathInfo.endX = dResultPoiInfo.dCenterX;
            m_RoutePathInfo.endY = dResultPoiInfo.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(
                Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(
                AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(dResultPoiInfo.strLowerBizName);
        AMapPositionManager.setUpperBizName(dResultPoiInfo.strUpperBizName);
        AMapPositionManager.setTelNo(dResultPoiInfo.strTelNo);
        AMapPositionManager.setRoutePosition(
                m_RoutePathInfo.startY,
                m_RoutePathInfo.startX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX,
                dResultPoiInfo.dCenterX,
                dResultPoiInfo.dCenterY);

        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }

        AMapPositionManager.setGoalAddrName(dResultPoiInfo.strAddress);

        FMPApplication.m_nRoute_Error_Code = -1;

        // Goal name order: POI name, then "/// " plus the W3W text when enabled, then
        // m_strAddress, then a fresh geocoded address, else empty.
        if (!TextUtils.isEmpty(dResultPoiInfo.strName))
            m_RoutePathInfo.endName = dResultPoiInfo.strName;
        else if (FMPApplication.m_bIsW3wUseSite && FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
            m_RoutePathInfo.endName = "/// " + FMPApplication.m_strW3wText;
        } else {
            String addr = AMapGoogleSearchUtil.getAddress(m_RoutePathInfo.endY, m_RoutePathInfo.endX);

            if (!TextUtils.isEmpty(m_strAddress))
                m_RoutePathInfo.endName = m_strAddress;
            else if (!TextUtils.isEmpty(addr))
                m_RoutePathInfo.endName = addr;
            else
                m_RoutePathInfo.endName = "";
        }
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);

        removeMainMenu();

        // The worker thread only posts to the UI thread, where the progress dialog is shown and
        // the route API is called.
        final Thread routeProc = new Thread() {
            public void run() {
                try {
                    ((Activity) FMPMainActivity.m_Context)
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_CustomProgressDialog = new CustomProgressDialog(
                                            FMPMainActivity.m_Context,
                                            R.style.Theme_TransparentBackground,
                                            FMPMainActivity.m_Context
                                                    .getResources()
                                                    .getString(R.string.app_name),
                                            m_RoutePathInfo.endName
                                                    + getResources().getString(
                                                    R.string.fmp_txt_route_msg),
                                            false
                                    );
                                    m_CustomProgressDialog.show();

                                    m_routeApi.findPathDataVol2(m_RoutePathInfo,
                                            new ANaviApplication.RouteListenerCallback() {
                                                @Override
                                                public void onRouteData(
                                                        ByteArrayOutputStream bufRouteData,
                                                        boolean bLocalRpResult) {
                                                    // Stores the route data, then opens the summary as
                                                    // the settings say and records the non-start
                                                    // positions as recents.
                                                    m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                                    m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

                                                    updateGRouteData();
                                                    AddRecentData();
                                                }

                                                @Override
                                                public void onErrorCode(final int nErrorCode) {
                                                    final String strMsg = getRouteErrorMsg(nErrorCode);

                                                    m_Handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A time-control error asks whether to retry;
                                                            // confirm sets the error code to 0 and routes the
                                                            // kept POI again with the special option. Other
                                                            // errors reset the code, cancel the route in the UI
                                                            // and toast the message.
                                                            if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                String strTitle = strMsg + FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time);
                                                                String strMessage = strMsg;

                                                                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 7)
                                                                        .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                                                        .setContentText(strMessage)
                                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                                        .showCancelButton(false)
                                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                                if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                                    FMPApplication.m_nRoute_Error_Code = 0;
                                                                                    route(m_PoiItemTemp);
                                                                                    sDialog.dismiss();
                                                                                } else {
                                                                                    FMPApplication.m_nRoute_Error_Code = -1;
                                                                                    sDialog.dismiss();
                                                                                    m_AndoFragment.updateRouteCancel(true);
                                                                                }
                                                                            }
                                                                        }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                        FMPApplication.m_nRoute_Error_Code = -1;
                                                                        sDialog.dismiss();
                                                                        m_AndoFragment.updateRouteCancel(true);
                                                                    }
                                                                }).show();
                                                            } else {
                                                                FMPApplication.m_nRoute_Error_Code = -1;
                                                                m_AndoFragment.updateRouteCancel(true);
                                                                FatosToast.ShowFatosYellow(strMsg);
                                                            }
                                                        }
                                                    }, 0);

                                                    if (m_CustomProgressDialog != null
                                                            && m_CustomProgressDialog.isShowing()) {
                                                        m_CustomProgressDialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onRouteStart() {
                                                }
                                            });

                                }
                            });

                } catch (Exception e) {
                }
            }
        };
        routeProc.start();
    }

    /**
     * Routes the given list as is, with no filtering, after copying it into the static
     * m_positionList; fewer than two positions show a dialog and stop.
     */
    private void route(List<RoutePosition> positionList) {
        if (m_positionList != null)
            m_positionList.clear();
        m_positionList.addAll(positionList);

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        if (positionList.size() < 2) {
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();
            return;
        }

        // Start is the first position and end the last; the last one's POI id and name identify
        // the goal.
        m_RoutePathInfo.startX = positionList.get(0).x;
        m_RoutePathInfo.startY = positionList.get(0).y;
        m_RoutePathInfo.id = Integer.toString(positionList.get(positionList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = positionList.get(positionList.size() - 1).x;
        m_RoutePathInfo.endY = positionList.get(positionList.size() - 1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY)
        );
        AMapPositionManager.setGoalYX(
                Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY)
        );

        m_RoutePathInfo.endName = positionList.get(positionList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(positionList.get(positionList.size() - 1).name);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(
                AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY()
        );
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY,
                m_RoutePathInfo.startX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX);

        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }

        FMPApplication.m_nRoute_Error_Code = -1;

        final Thread routeProc = new Thread() {
            public void run() {
                try {
                    // dialogs have to be created on the UI thread
                    ((Activity) FMPMainActivity.m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_CustomProgressDialog = new CustomProgressDialog(
                                    FMPMainActivity.m_Context,
                                    R.style.Theme_TransparentBackground,
                                    FMPMainActivity.m_Context.getResources()
                                            .getString(R.string.app_name),
                                    m_RoutePathInfo.endName
                                            + FMPMainActivity.m_Context.getResources()
                                            .getString(R.string.fmp_txt_route_msg),
                                    false
                            );

                            m_CustomProgressDialog.setCancelable(false);
                            m_CustomProgressDialog.show();

                            m_routeApi.findPathDataVol2(m_RoutePathInfo,
                                    new ANaviApplication.RouteListenerCallback() {

                                        @Override
                                        public void onRouteData(ByteArrayOutputStream bufRouteData,
                                                                boolean bLocalRpResult) {
                                            m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                            m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

                                            ((Activity) FMPMainActivity.m_Context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                        m_CustomProgressDialog.dismiss();
                                                }
                                            });

                                            updateGRouteData();
                                            AddRecentData();
                                        }

                                        @Override
                                        public void onErrorCode(final int nErrorCode) {
                                            final String strMsg = getRouteErrorMsg(nErrorCode);

                                            m_Handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                        String strTitle = strMsg + FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time);
                                                        String strMessage = strMsg;

                                                        new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 7)
                                                                .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                                                .setContentText(strMessage)
                                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                                .showCancelButton(false)
                                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                        if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                            FMPApplication.m_nRoute_Error_Code = 0;
                                                                            route(m_PoiItemTemp);
                                                                            sDialog.dismiss();
                                                                        } else {
                                                                            FMPApplication.m_nRoute_Error_Code = -1;
                                                                            sDialog.dismiss();
                                                                            m_AndoFragment.updateRouteCancel(true);
                                                                        }
                                                                    }
                                                                }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                FMPApplication.m_nRoute_Error_Code = -1;
                                                                sDialog.dismiss();
                                                                m_AndoFragment.updateRouteCancel(true);
                                                            }
                                                        }).show();
                                                    } else {
                                                        FMPApplication.m_nRoute_Error_Code = -1;
                                                        m_AndoFragment.updateRouteCancel(true);
                                                        FatosToast.ShowFatosYellow(strMsg);
                                                    }
                                                }
                                            }, 0);

                                            if (m_CustomProgressDialog != null
                                                    && m_CustomProgressDialog.isShowing()) {
                                                m_CustomProgressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onRouteStart() {
                                        }
                                    });
                        }
                    });

                } catch (Exception e) {
                }
            }
        };

        routeProc.start();
    }

    /**
     * Every position except kind 0 (the start) is saved as a recent destination, with its centre
     * and guide set to the same point.
     */
    final void AddRecentData() {
        for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
            if (m_gApp.getM_PosList().get(i).nPosKind != 0) {
                DtoPoiInfo task = new DtoPoiInfo();
                task.setPlusCount();

                task.dCenterX = m_gApp.getM_PosList().get(i).x;
                task.dCenterY = m_gApp.getM_PosList().get(i).y;
                task.dGuideX = m_gApp.getM_PosList().get(i).x;
                task.dGuideY = m_gApp.getM_PosList().get(i).y;
                task.strName = m_gApp.getM_PosList().get(i).name;

                task.strPoiID = Integer.toString(m_gApp.getM_PosList()
                        .get(i).nPoiID);
                task.strRpFlag = m_gApp.getM_PosList().get(i).poiFlag;
                task.strAddress = m_gApp.getM_PosList().get(i).addr;

                m_gApp.addRecentsforAuto(FMPMainActivity.m_Context, task);
            }
        }
    }

    /**
     * Returns "[code] text": language 0 uses the engine's text for the code, other languages a
     * generic message, so code 5 gives "[5] " plus that text.
     */
    final String getRouteErrorMsg(int nErrorCode) {
        String strErrorMsg = null;

        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
            strErrorMsg = String.format(
                    "[%d] %s", nErrorCode,
                    NativeNavi.nativeRouteErrorCodeString(nErrorCode, FMPApplication.getAppSettingInfo().m_nDefaultLanguage));
        } else
            strErrorMsg = String.format(
                    "[%d] %s", nErrorCode,
                    FMPMainActivity.m_Context.getResources().getString(R.string.fmp_route_error_default_msg));

        return strErrorMsg;
    }

    /**
     * Route result handling: stops simulation, resets the total distance and reroute tick, and
     * opens the summary the settings pick: 0 and 1 the two summary activities, 2 the in-activity
     * fragment by broadcast; other values open nothing.
     */
    final void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);

        FMPApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        m_uTickReRoute = 0;

        Intent iToSummary = null;
        Intent iBroadCast = new Intent();
        iBroadCast.setAction("GO_SUMMARY_FRAGMENT");
        iBroadCast.setPackage(getPackageName());

        switch (FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0: {
                iToSummary = new Intent(m_Context, FMPRouteSummaryActivity.class);
            }
            break;

            case 1: {
                iToSummary = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
            }
            break;

            case 2: {
                sendBroadcast(iBroadCast);
            }
            break;

            default:
                break;
        }


        if (iToSummary != null) {
            iToSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(iToSummary, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
	
	private FMInterface m_FMInterface = null;
	
	/**
	 * Sets layer visibility from the aerial/building setting: index 1 follows DEM and index 3 is
	 * off in Vietnam builds. Mode 0 shows the others; 1 hides index 2; 2 hides 0 and 5; 3 hides 2
	 * and 4. Other modes keep the previous flags; index 6 is untouched.
	 */
	public void updateNSaveAeroNDEMMode(){
		
		// Base layer visibility depends on the aerial / building setting
		int nAirLocalBuildMode = FMPApplication.getAppSettingInfo().m_nAirLocalBuild;
		switch (nAirLocalBuildMode) {
		case 0:
			m_arBaseLayerVisibleOption[5] = true;
			m_arBaseLayerVisibleOption[0] = true;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = true;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
			break;
		case 1:
			m_arBaseLayerVisibleOption[5] = true;
			m_arBaseLayerVisibleOption[0] = true;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = false;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
			break;
		case 2:
			m_arBaseLayerVisibleOption[5] = false;
			m_arBaseLayerVisibleOption[0] = false;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = true;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
			break;
		case 3:
			m_arBaseLayerVisibleOption[5] = true;
			m_arBaseLayerVisibleOption[0] = true;
			m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
			m_arBaseLayerVisibleOption[2] = false;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = false;
			break;
		default:
			break;
		}
		
		setMainMapMode();
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();	
	}
	
	public void updateAeroNDEMMode(){
		// Off the main screen, or in route mode 2, a fixed set applies: aerial-related indices 0,
		// 1 and 5 off, 2 and 4 on, 3 on except in Vietnam builds.
		if(ANaviApplication.current_fragment == 0 && FMPApplication.getAppSettingInfo().m_nRouteComm != 2 ) {
			updateNSaveAeroNDEMMode();
		} else {
			m_arBaseLayerVisibleOption[5] = false;
			m_arBaseLayerVisibleOption[0] = false;
			m_arBaseLayerVisibleOption[1] = false;
			m_arBaseLayerVisibleOption[2] = true;
			if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
			else m_arBaseLayerVisibleOption[3] = true;
			m_arBaseLayerVisibleOption[4] = true;
		}
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();	
	}
	
	public void updateMAPMODE_AIR_OFF_BUILDING_ON()
	{		
		// Same fixed set except that index 1 follows the DEM setting.
		m_arBaseLayerVisibleOption[5] = false;
		m_arBaseLayerVisibleOption[0] = false;
		m_arBaseLayerVisibleOption[1] = FMPApplication.getAppSettingInfo().m_bDEMMode;
		m_arBaseLayerVisibleOption[2] = true;
		if(FatosBuildConfig.buildVietnam) m_arBaseLayerVisibleOption[3] = false;
		else m_arBaseLayerVisibleOption[3] = true;
		m_arBaseLayerVisibleOption[4] = true;
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}

	public void updateMAPMODE_BASEMAP_LAYER_MODELING()
	{
		// Only the modeling layer (index 6) changes; the other flags keep their current values.
		m_arBaseLayerVisibleOption[6] = FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff;
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}
	
	public static void updateResetUIStatus(){
		if(m_AndoFragment != null){
			m_AndoFragment.updateResetUIStatus();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void setupBt() {
		// The app-wide Bluetooth service reports to this activity's handler; the outgoing buffer
		// is reset.
		mBtService = m_gApp.getmBtService();
		if( mBtService != null) {
			mBtService.setBTHandler(mHandler);
		}
		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}
    
	private void setStatus(String str) {
        
        m_strBtStatus = str;
     }
	
	
	private void setDeviceName(String str) {
		m_strBtDeviceName = str;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	AMapLog.d("AMAP","onActivityResult " + resultCode);
    	
    	// The switch runs only for RESULT_OK; cancelled results are handled for requests 1104 and
    	// 1004 only.
    	if (resultCode == RESULT_OK) {
    		
    		switch (requestCode) {
    		case 1:
    			// Connect to the selected device (secure); the summary, search and update screens
    			// answer request 1 too, without a device address
    			if (data != null && data.hasExtra("device_address"))
    				connectDevice(data, true);
    			
    			break;
    		case 3:
    			// When the request to enable Bluetooth returns
    			if (resultCode == RESULT_OK) {
    				setupBt();
    			}
    			else {
    				// User did not enable Bluetooth or an error occurred
    				AMapLog.d("AMAP", "BT not enabled");
    				this.runOnUiThread(new Runnable() {
    					public void run() {
    						FatosToast.ShowFatosYellow(getResources().getString(R.string.bt_not_enabled_leaving));
    					}
    				});

    				finish();
    			}
    			
    			break;
    		case 2:
    			// Connect to the selected device (insecure)
    			connectDevice(data, false);
    			
    			break;
    		case 7:
				if (resultCode == RESULT_OK) {
					DtoPoiInfo dpi = new DtoPoiInfo();
					Double lon, lat;

					dpi.strName = data.getStringExtra("name");
					// A picker result routes to its x and y, read as the POI centre, with both
					// defaulting to 0.
					lon = data.getDoubleExtra("x", 0);
					lat = data.getDoubleExtra("y", 0);
					dpi.dCenterX = lon.doubleValue();
					dpi.dCenterY = lat.doubleValue();
					dpi.dGuideX = 0.0;
					dpi.dGuideY = 0.0;
					route(dpi);
				}
				break;
    			
    		case 100:
    			if (resultCode == RESULT_OK && data.getExtras() != null) {
    				
    				Bundle bundle = data.getExtras();
    				// Info-window result: TYPE 0 inserts the point as the first via (right after
    				// the start) of the current via list and reroutes, TYPE 1 makes it the
    				// destination; the map then returns to the current position.
    				int nType = bundle.getInt("TYPE");
    				String strName = bundle.getString("NAME");
    				String strAddress = bundle.getString("ADDRESS");
    				String strX = bundle.getString("X");
    				String strY = bundle.getString("Y");
    				
    				switch(nType){
    				case 0:
    					// Insert as the first via point
    					List<RoutePosition> routePosition = m_FMInterface.FM_GetViaPOIList();
    					RoutePosition refreshterminalPosition = new RoutePosition();
    					refreshterminalPosition.x = Double.valueOf(strX);
    					refreshterminalPosition.y = Double.valueOf(strY);
    					refreshterminalPosition.name = strName;
    					refreshterminalPosition.addr = strAddress;
    					routePosition.add(1, refreshterminalPosition);
						routeVia(routePosition);
    					break;
    				case 1:
    					// Route to it as the destination
    					DtoPoiInfo dpi = new DtoPoiInfo();
    					dpi.strName = strName;
    					dpi.strAddress = strAddress;
					    dpi.dCenterX = Double.valueOf(strX);
					    dpi.dCenterY = Double.valueOf(strY);
					    dpi.dGuideX = 0.0;
						dpi.dGuideY = 0.0;
						route(dpi);
						break;
    				}
    				
    				if(m_AndoFragment != null && m_AndoFragment.isVisible()){
    					m_AndoFragment.enableMapMoveMode(false, 1);
    					m_AndoFragment.updateGoCurPos();
    				}
    			}
    			break;
    		case 1004:
    			// A confirmed fine popup continues the resume flow with flag 0, which opens the
    			// transport list when authorized.
    			tmsdgContinueRouteInit(0);
    			break;
    		case 1103:
    			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "pause", ANaviApplication.m_strTrnspID);
    			break;
    		case 1104:
    			// Engine-on confirmed: the saved plan is re-added, the start kind is set to 0 and
    			// a start request goes out; the control reply then broadcasts the route start,
    			// which routes the plan.
    			List<TransPlan> m_TransPlanList = m_gApp.getM_TransPlanList();
    			m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
    			if(m_transPlan != null){
    				m_TransPlanList.add(m_transPlan);
    				// 운행이력 재개 저장
    				ANaviApplication.m_nTrnspStartKind = 0;
    				FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);

    			}
    			break;
    		case 1105:
    			// Request 1105 reports event 40 and shows a sent toast.
    			FatosNotiManager.sendNOTI_MSG_Add_WithCode(m_Context, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 40, ANaviApplication.m_strTrnspID);
    			this.runOnUiThread(new Runnable() {
    				public void run() {
    					// 전송되었습니다.
    					FatosToast.ShowFatosYellow("전송 되었습니다");	
    				}
    			});
    		}
    		
    	} else if (resultCode == RESULT_CANCELED) {
    		
    		// Engine-on cancelled cancels the plan (cancel kind 0); a cancelled fine popup that
    		// returned data continues the resume flow with flag -1.
    		if(requestCode == 1104){
    			m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
    			// 운행 이력 취소
    			ANaviApplication.m_nTrnspCancelKind = 0;
    			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);
    		}else if(requestCode == 1004 && data != null){
    			tmsdgContinueRouteInit(-1);
    		}
    	}
    }
    
    /**
     * TMSDG resume flow. The flag is 1 from start-up, 0 after the fine popup is confirmed and -1
     * after it is cancelled. With authorization and a saved plan that is not finish, cancel or
     * ready, the user is asked whether to resume; otherwise the current plan id is cleared and the
     * state broadcast.
     */
    private void tmsdgContinueRouteInit(final int i_nFlag){
    	final List<TransPlan> m_TransPlanList = m_gApp.getM_TransPlanList();
		
		// 운행 이력
		m_transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
		// 이전 검색 경로
		m_PoiLastRouteInfo = m_gApp.getLastRouteInfoforAuto(m_Context);
		
		 if(FatosBuildConfig.buildTMSDGAuth){

			 /* 운행 이력이 있으면 */
			 if(m_transPlan != null){
				 m_TransPlanList.add(m_transPlan);
				 if(m_ContinueRouteAlertDlg == null && 
						 !(m_transPlan.getOpratCd().equals("finish") || 
								 m_transPlan.getOpratCd().equals("cancel") ||
								 m_transPlan.getOpratCd().equals("ready"))){
					 
					 m_ContinueRouteAlertDlg = new SweetNoAniAlertDialog(m_Context, 3);
					 m_ContinueRouteAlertDlg.setTitleText(getResources().getString(R.string.string_routerecovery));
					 m_ContinueRouteAlertDlg.setContentText(getResources().getString(R.string.string_routebefore));
					 m_ContinueRouteAlertDlg.setCancelText(getResources().getString(R.string.string_no));
					 m_ContinueRouteAlertDlg.setConfirmText(getResources().getString(R.string.string_yes));
					 m_ContinueRouteAlertDlg.setCancelable(true);
					 m_ContinueRouteAlertDlg.showCancelButton(true);
					 m_ContinueRouteAlertDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
						 @Override
						 public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
							 // Declining cancels the plan, then flag -1 shows the vehicle popup
							 // and flag 0 opens the transport list (or an info dialog without
							 // authorization).
							 ANaviApplication.m_nTrnspCancelKind = 0;
							 FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);

							 sweetAlertDialog.dismiss();			
							 if(i_nFlag == -1){
								 goTruck();
							 }else if(i_nFlag == 0){
								 if(FatosBuildConfig.buildTMSDGAuth){
									 Intent intent = new Intent(getApplicationContext(), TrptTMSDGActivity.class);
									 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									 FMPMainActivity.this.startActivityForResult(intent, 1);
								 } else {
									 SweetNoAniAlertDialog  BluetoothAlertDlg = new SweetNoAniAlertDialog(getApplicationContext(), 3);
									 BluetoothAlertDlg.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
									 .setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
									 .setConfirmText(getResources().getString(R.string.string_comfirm))
									 .showCancelButton(false)
									 .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										 @Override
										 public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {

											 sweetAlertDialog.dismiss();
										 }
									 })
									 .show();
								 }
							 }
						 }
					 });
					 
					 m_ContinueRouteAlertDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
				            @Override
				            public void onClick(SweetNoAniAlertDialog sDialog) {
				            	// Resuming sets the start kind to 0 and sends a start request; the
				            	// control reply then triggers the route.
				            	ANaviApplication.m_nTrnspStartKind = 0;
				 	        	FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "start", ANaviApplication.m_strTrnspID);
								sDialog.dismiss();
				            }
					 });
		   			
					 if(!m_ContinueRouteAlertDlg.isShowing()){
						 m_ContinueRouteAlertDlg.show();
					 }
					 
				 }else{
					 ANaviApplication.m_strTrnspID = "";
					 ANaviApplication.m_strOpratCd = "";	
					 Intent intent = new Intent();
					 intent.setAction("TMSDG_TRPT_STATE");
					 sendBroadcast(intent);
				 }
			 }else{
				 ANaviApplication.m_strTrnspID = "";
				 ANaviApplication.m_strOpratCd = "";
				 Intent intent = new Intent();
				 intent.setAction("TMSDG_TRPT_STATE");
				 sendBroadcast(intent);
			 }
		 } else {
			// Without authorization the plan is cancelled by broadcast and the state refreshed.
			ANaviApplication.m_nTrnspCancelKind = 0;
			Intent intent = new Intent();
			intent.setAction("TMSDG_ROUTE_CANCEL");
			sendBroadcast(intent);
			
			Intent intent2 = new Intent();
			intent2.setAction("TMSDG_TRPT_STATE");
			sendBroadcast(intent2);

		 }	
		 
		 // When no resume prompt is showing, the full-screen flag is dropped through
		 // Topview_handler and the flag's follow-up runs: 0 opens the transport list, 1 and -1
		 // show the vehicle popup.
		 if((m_ContinueRouteAlertDlg == null) || (m_ContinueRouteAlertDlg != null && !m_ContinueRouteAlertDlg.isShowing())){
	    	 
			new Thread() {
		         @Override
		         public void run() {
		             // Create a new Message to be sent
		             Message msg = Topview_handler.obtainMessage();
		             // Send the message
		             Topview_handler.sendMessage(msg);
		         }
		     }.start();
 
		     if(i_nFlag == 0){
				if(FatosBuildConfig.buildTMSDGAuth){
					Intent intent = new Intent(getApplicationContext(), TrptTMSDGActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					FMPMainActivity.this.startActivityForResult(intent, 1);
				} else {
		 			SweetNoAniAlertDialog BluetoothAlertDlg = new SweetNoAniAlertDialog(getApplicationContext(), 3);
		 			BluetoothAlertDlg.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
		 			 .setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
		 			 .setConfirmText(getResources().getString(R.string.string_comfirm))
		 			 .showCancelButton(false)
		 			 .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
			 			 @Override
			 			 public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
		 					 sweetAlertDialog.dismiss();
			 			 }
		 			 })
		 			 .show();
		 		}
			}else if(i_nFlag == 1 || i_nFlag == -1){
				// 길안내 재개
				goTruck();
			}
		 }
    }
    
    /**
     * Reads the device address, makes sure the handler is attached through setupBt, then connects
     * in the requested secure or insecure mode.
     */
    private void connectDevice(Intent data, boolean secure) {
        // Get the device MAC address
        String address = data.getExtras()
            .getString("device_address");
        // Get the BluetoothDevice object
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        setupBt();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Attempt to connect to the device
        mBtService.connect(device, secure);
    }
    
    /**
     * Makes this device discoverable.
     */
    private void ensureDiscoverable() {
        AMapLog.d("AMAP", "ensure discoverable");
        setBluetoothScanMode(0x00000017);
    }
    
    /**
     * Turns the adapter on if needed and calls setScanMode through reflection; any reflection
     * failure returns false, and true only means the call was made.
     */
    private boolean setBluetoothScanMode(int mode) {
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        if (!BA.isEnabled()) {
            BA.enable();
        }
        Method setScanMode;
        try {
            setScanMode = BA.getClass().getMethod("setScanMode", int.class);
            setScanMode.invoke(BA, mode);
        } catch (SecurityException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
        return true;
    }

    /**
     * Sends a message.
     * @param message  A string of text to send.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (mBtService.getState() != 3) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BTService to write
            byte[] send = message.getBytes();
            mBtService.write(send);
        }
    }

    public void showDeviceList() {
        // Launch the DeviceListActivity to see devices and do scan
        Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
        // Uses request 1, so onActivityResult connects securely to the chosen device.
        startActivityForResult(serverIntent, 1);
    }


    // 현재 화면 상태(current_fragment)에 맞게 프래그먼트와 지도 옵션을 전환한다.
    private void ChangeSurfaceFragment() {
        // Single-element arrays receive the map centre from the native call.
        double posX[] = new double[1];
        double posY[] = new double[1];

        // Layers and map size are refreshed before the switch; case 0 repeats both after the drive
        // fragment is added.
        updateAeroNDEMMode();
        MapResize();

        NativeNavi.nativeMapRefresh();
        switch (ANaviApplication.current_fragment) {

            // 메인 화면상태
            case 0: {

                //메인 화면 Noti Message 전송
                FatosNotiManager.send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(m_Context, 0);

                updateAeroNDEMMode();
                MapResize();

                addAndoFragment();
                UpdateAMapFragment();
                m_gApp.setMainMapDrawLine(true);

                m_gApp.setTbtShowAndHide(true);

                // A hidden drive fragment is shown; an already visible one plays a pending
                // map-move animation once, when the interface flag is 0.
                if (!m_AndoFragment.isVisible() || m_AndoFragment.isAdded() == false) {
                    showAllowingStateLossFragment(m_AndoFragment);
                } else {
                    if(ANaviApplication.m_nFatosAutoApp_Interface == 0) {
                        if (m_MapAnimation != null) {
                            getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                        }
                        ANaviApplication.m_nFatosAutoApp_Interface = -1;
                    }

                }

                // With a route the map shows route options and turn-by-turn and guidance restarts;
                // without one turn-by-turn is hidden.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setMainMapOption(true, true, false, true, true);
                    m_gApp.setTbtShowAndHide(true);
                    UpdateRGService();
                } else {
                    m_gApp.setTbtShowAndHide(false);
                    m_gApp.setMainMapOption(false, false, false, true, true);
                }

                //교통정보를 갱신한다.
                m_gApp.setUpdateTrafficInfo();

                // Returning to the map hides any overlay still showing and reinitialises guidance
                // in the fragment.
                if (fmp_summary_fragment != null && fmp_allsearch_fragment != null && fmp_routeedit_fragment != null) {
                    if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing() || ((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing() || ((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                        if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                            ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                        }
                        if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                            ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                        }
                        if (((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                            ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(false);
                        }

                        if(m_AndoFragment != null) {
                            m_AndoFragment.updateInitRGService();
                        }
                    }
                }
                
                if(m_AndoFragment != null) {
                    m_AndoFragment.updateUIStatus();
                }
                break;
            }

            // 경로 요약 화면 상태
            case 1:
            case 6: {
                // Summary and route info share this state: route lines drawn, drive fragment
                // hidden, the other overlays closed, the summary shown.
                m_gApp.setMainMapDrawLine(true);
                m_gApp.setMainMapOption(true, true, false, false, false);

                if (m_AndoFragment.isVisible()) {
                    hideAllowingStateLossFragment(m_AndoFragment);
                }
                if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                    ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                }
                if (((FMPRouteEditFragment) fmp_routeedit_fragment).isShowing()) {
                    ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(false);
                }

                ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(true);
                m_gApp.setCustomTrafficInfo(true, false);
            }
            break;

            // 검색 화면상태
            case 2: {

                // 지도의 중심좌표를 받아서 바로 그 위치를 뿌려준다.
                NativeNavi.nativeMapGetPosWGS84(FMPApplication.m_MapHandle, posX, posY);
                search_position[0] = posX[0];
                search_position[1] = posY[0];

                if (m_AndoFragment.isVisible()) {
                    hideAllowingStateLossFragment(m_AndoFragment);
                }
                if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                    ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                }
                ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(true);

                // Search hides the drive fragment and summary, shows search and turns custom
                // traffic off.
                m_gApp.setCustomTrafficInfo(false, false);
            }
            break;

            // 경로 편집 화면 상태
            case 3:
            case 4: {
                // 지도의 중심좌표를 받아서 바로 그 위치를 뿌려준다.
                NativeNavi.nativeMapGetPosWGS84(FMPApplication.m_MapHandle, posX, posY);
                search_position[0] = posX[0];
                search_position[1] = posY[0];

                // Route edit stops drawing the main route line, hides the other screens and shows
                // the editor with custom traffic on.
                m_gApp.setMainMapOption(false, false, true, false, false);
                m_gApp.setMainMapDrawLine(false);

                if (m_AndoFragment.isVisible()) {
                    hideAllowingStateLossFragment(m_AndoFragment);
                }
                if (((FMPRouteSummaryFragment) fmp_summary_fragment).isShowing()) {
                    ((FMPRouteSummaryFragment) fmp_summary_fragment).showAndHide(false);
                }
                if (((FMPAllSearchFragment) fmp_allsearch_fragment).isShowing()) {
                    ((FMPAllSearchFragment) fmp_allsearch_fragment).showAndHide(false);
                }

                ((FMPRouteEditFragment) fmp_routeedit_fragment).showAndHide(true);
                m_gApp.setCustomTrafficInfo(true, false);
            }
            break;

            // 메인 메뉴로 이동했으면 열려 있는 화면들을 닫는다.
            case 5:
                // Menu state hides the overlays only when the menu was just added (second summary
                // test is a no-op).
                if (moveMainMenu()) {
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
                break;

            default:
                break;
        }
    }

    // 앱을 종료하는 메소드
    public void exitFatosAuto() {
        // moveTaskToBack : 현재 액티비티를 백그라운드로 이동시킨다
        moveTaskToBack(true);

        // 딜레이 적용해서 앱 프로세스 종료시킨다.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context, 1);        //실행상태 던진다

                // Exit mirrors processKill: the end notice is sent, the service stopped and the
                // engine released 500 ms after the task moves back, then the task is removed and
                // the process ends.
                if(m_intentService != null) {
                    stopService(m_intentService);
                }

                releaseFatosAuto();							// fatosAuto 해제
                // removeTask() 호출로 전체 태스크 종료

                if (Build.VERSION.SDK_INT >= 21) {
                    finishAndRemoveTask();
                } else {
                    finishAffinity();
                }

                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid()); // 프로세스 종료
            }
        }, 500);
    }

    public void routeExternal(lastRouteDataItem mDtoTotalRouteInfo) {
        // The position list already in the app is what gets routed; see routeVol2.
        routeVol2(mDtoTotalRouteInfo);
    }

    public void routeExternal(DtoPoiInfo m_PoiItemTemp) {
        route(m_PoiItemTemp);
    }

    public void routeViaExternal(List<RoutePosition> positionList) {
        routeVia(positionList);
    }

    /**
     * Routes through start, vias and goal of the app's position list (REQ_NAVI_ROUTE, ROUTE_DATA);
     * the item carries the start and goal names.
     */
    public void routeVol2(lastRouteDataItem item) {
        final List<RoutePosition> positionList = new ArrayList<RoutePosition>(m_gApp.getM_PosList());
        // Posted: at start this runs before the layout is set, and the route-edit screen empties
        // the app's list when its view is made.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The copy taken before posting means later changes to the app list do not alter
                // this route.
                routeVia(positionList);
            }
        });
    }

    /**
     * Routes through a list of positions with a progress dialog; the result opens the summary.
     */
    public void routeVia(List<RoutePosition> positionList) {
        // Request type 0 with search option 0, carried out by FindRouteWithProgressThread.
        setViaRoutePathInfo(positionList, 0, 0);
        new FindRouteWithProgressThread(this).start();
    }

    /**
     * Time-control retry: the caller set m_nRoute_Error_Code to 0, so the request carries the
     * special option.
     */
    public void setResearchRoute(List<RoutePosition> positionList) {
        routeVia(positionList);
    }

    /**
     * Resumes the saved route from the current position to the last route's goal, with its
     * search option; guidance starts at once (updateContinueRouteData).
     */
    public void routeVol3_Continue(lastRouteDataItem item) {
        // Two positions: the current position as start and the saved goal as end, so the resumed
        // route always starts from where the vehicle is; request type 4 with the saved search
        // option, and the store callback starts guidance.
        List<RoutePosition> positionList = new ArrayList<RoutePosition>();
        positionList.add(new RoutePosition());
        positionList.add(new RoutePosition());
        positionList.get(0).x = AMapPositionManager.getCurrentLonX();
        positionList.get(0).y = AMapPositionManager.getCurrentLatY();
        positionList.get(1).x = Double.parseDouble(item.getCoordX());
        positionList.get(1).y = Double.parseDouble(item.getCoordY());
        positionList.get(1).name = item.getGoalPosName();
        setViaRoutePathInfo(positionList, 4, item.getSearchOption());
        m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, getResources().getString(R.string.app_name), m_RoutePathInfo.endName + getResources().getString(R.string.fmp_txt_route_msg), false);
        m_CustomProgressDialog.show();
        m_routeApi.findPathDataVol2forVia(m_RoutePathInfo, new FindRouteStoreCallback(this));
    }

    /**
     * Copies the list into the static list and the app list and fills the route fields from its
     * first and last entries; the list must not be empty, and a single entry makes start and end
     * the same point.
     */
    private void setViaRoutePathInfo(List<RoutePosition> positionList, int reqType, int searchOption) {
        List<RoutePosition> list = new ArrayList<RoutePosition>(positionList);
        m_positionList.clear();
        m_positionList.addAll(list);
        m_gApp.setM_PosList(list);

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = reqType;
        m_RoutePathInfo.startX = list.get(0).x;
        m_RoutePathInfo.startY = list.get(0).y;
        m_RoutePathInfo.id = Integer.toString(list.get(list.size() - 1).nPoiID);
        m_RoutePathInfo.endX = list.get(list.size() - 1).x;
        m_RoutePathInfo.endY = list.get(list.size() - 1).y;
        m_RoutePathInfo.startName = list.get(0).name;
        m_RoutePathInfo.endName = list.get(list.size() - 1).name;
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();
        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_RoutePathInfo.endName);
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // One-shot special option: 1 only right after a time-control retry set the code to 0,
        // which is reset at once.
        m_RoutePathInfo.m_nSpecialOption = FMPApplication.m_nRoute_Error_Code == 0 ? 1 : 0;
        FMPApplication.m_nRoute_Error_Code = -1;
    }

    /**
     * A resumed route skips the summary: the stored route data is applied and guidance starts on
     * the main map.
     */
    final void updateContinueRouteData(boolean bLocalRoute) {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }
        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);
        m_gApp.setRgData(NativeNavi.nativeReqeustRouteContext());
        ANaviApplication.m_bNewRouteSummary = false;
        ANaviApplication.m_bSelectStartRG = true;
        m_uTickReRoute = 0;
        NativeNavi.nativeStartRouteGuidance();

        Intent intent = new Intent("MAIN_STARTRGSERVICE");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * As updateContinueRouteData, and keeps the transport plan as the route to resume.
     */
    final void updateContinueRouteDataTMSDG(boolean bLocalRoute) {
        // After the shared steps the plan is saved so it can be resumed again.
        updateContinueRouteData(bLocalRoute);
        if (m_transPlan != null) {
            m_gApp.saveLastRouteInfoTMSDG(m_Context, m_transPlan);
        }
    }

    // 화면 방향이 바뀔 때 지도 영역 크기 계산에 쓰는 폭을 갱신
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Landscape takes x and portrait y, which after rotation are both the long side: 1920 ×
        // 1080 in landscape and 1080 × 1920 in portrait both give 1920. onCreate stores x as it
        // was at start.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            deviceWidth = size.x;
        } else {
            deviceWidth = size.y;
        }
    }

    private void MapResize()
    {
        // Screens 0, 1, 5 and 6 get a full-width centred map (both inner branches set the same
        // values); search and route edit (2 to 4) get half of deviceWidth at the bottom, on the
        // right for service type 20 and on the left otherwise, so 1920 gives 960 px.
        if (m_AndoFragment != null || fmp_summary_fragment != null || fmp_allsearch_fragment != null || fmp_routeedit_fragment != null || fmp_routeselect_fragment != null)
        {
            if (ANaviApplication.getCurrent_fragment() == 0
                    || ANaviApplication.getCurrent_fragment() == 1
                    || ANaviApplication.getCurrent_fragment() == 6
                    || ANaviApplication.getCurrent_fragment() == 5)
            {

                if (ANaviApplication.getCurrent_fragment() == 0 ||
                        ANaviApplication.getCurrent_fragment() == 5){
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout lay = (LinearLayout) findViewById(R.id.mapviewParent);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay.getLayoutParams();
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            lay.setLayoutParams(params);
                        }
                    });
                }
                else{
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout lay = (LinearLayout) findViewById(R.id.mapviewParent);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay.getLayoutParams();
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            lay.setLayoutParams(params);
                        }
                    });
                }
            }
            else
            {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout lay = (LinearLayout) findViewById(R.id.mapviewParent);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay.getLayoutParams();
                        params.width = (int) (deviceWidth * 0.5);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        if(PathPointInfo.m_nServiceType == 20) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }else{
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.addRule(RelativeLayout.LEFT_OF);
                        }
                        lay.setLayoutParams(params);
                    }
                });
            }
        }

    }

    // GPS, 네트워크 위치 사용이 모두 체크되어야 정확한 서비스 가능
    private boolean chkGpsService() {

        String gps = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // Both gps and network must be in the allowed providers; otherwise a dialog offers
        // location settings and false is returned.
        if (!(gps.matches(".*gps.*") && gps.matches(".*network.*")))
        {
            
            // GPS OFF 일때 Dialog 표시
            AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
            gsDialog.setTitle("위치 서비스 설정");
            gsDialog.setMessage("무선 네트워크 사용, GPS 위성 사용을 모두 체크하셔야 정확한 위치 서비스가 가능합니다.\n위치 서비스 기능을 설정하시겠습니까?");
            gsDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS설정 화면으로 이동
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    }).setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { return; }
                    }).create().show();
        }
        else
        {
            
            return true;
            
        }
        return false;
    }

    // GPS가 켜져 있는지 확인
    public boolean checkGPSService() {
        // GPS OFF 일때 Dialog 표시
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is off the same dialog is shown and false
        // returned.
        if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
            gsDialog.setTitle("위치 서비스 설정");
            gsDialog.setMessage("무선 네트워크 사용, GPS 위성 사용을 모두 체크하셔야 정확한 위치 서비스가 가능합니다.\n위치 서비스 기능을 설정하시겠습니까?");
            gsDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS설정 화면으로 이동
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    }).setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { return; }
                    }).create().show();
            return false;
        } else {
            return true;
        }
    }

    // 검색 카테고리 목록을 받아오는 핸들러
    private void handleMessage(Message msg) {
        String strResultCallback = msg.getData().getString("result");
        // Category reply: each item becomes a menu entry whose title is the localized name unless
        // the language is 1, with the plain name as subtitle; an error reply clears the app's
        // category list.
        if (strResultCallback.equals("success_nostra_result")) {
            m_CategoryItems = m_gApp.getNostraCategoryItem();
            if (m_CategoryItems.size() > 0) {
                for (int nIndex = 0; nIndex < m_CategoryItems.size(); nIndex++) {
                    menuItemList tempCate = new menuItemList();
                    tempCate.setM_strCateID(m_CategoryItems.get(nIndex).strId);

                    if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1) {
                        tempCate.setM_strTitle(m_CategoryItems.get(nIndex).strLocName);
                    } else {
                        tempCate.setM_strTitle(m_CategoryItems.get(nIndex).strName);
                    }

                    tempCate.setM_strSubTitle(m_CategoryItems.get(nIndex).strName);
                    tempCate.setM_bEnable(true);
                    m_arCateInfo.add(tempCate);
                }
            }
        } else if (strResultCallback.equals("error_nostra_result")) {
            m_gApp.getNostraCategoryItem().clear();
        }
    }

    // 주소 검색 결과를 받아오는 핸들러
    private void handleMessageAddr(Message msg) {
        String strResultCallback = msg.getData().getString("result");
        // Stores the geocoded address, or empties it on timeout or error, so route() falls back to
        // another goal name.
        if (strResultCallback.equals("success_fatosgeocording_result")) {
            m_strAddress = msg.getData().getString("Addr");
        } else if (strResultCallback.equals("timeout_result")) {
            m_strAddress = "";
        } else if (strResultCallback.equals("error_google_result")) {
            m_strAddress = "";
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void showEVChargerInfoPopup(String sString, double dLatitude, double dLongitude)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(sString);
            String sStationID = jsonObject.optString("id");
            String sNameEV = jsonObject.optString("name");
            // Opens the charger picker only when both id and name are present; the id must be
            // numeric. The remaining bundle fields are fixed values, and the picker's result
            // returns as request 7.
            if(sStationID.isEmpty() == false && sNameEV.isEmpty() == false)
            {
                int nStationID = Integer.parseInt(sStationID);
                NativeNavi.nativeEvGetChargeInfo(nStationID);
                m_gApp.showEvPopup(true);
                Intent intent = new Intent(FMPMainActivity.m_Context, FMPEVPickerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", sNameEV);
                bundle.putBoolean("available", false);
                bundle.putString("payable", "무료");
                bundle.putString("speed", "급속");
                bundle.putString("type", "DC콤보");
                // x carries dLatitude and y dLongitude; request 7 reads x as the longitude, so
                // whatever arrives in dLatitude becomes the route's x.
                bundle.putDouble("x", dLatitude);
                bundle.putDouble("y", dLongitude);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showLogisAllInfoPopup(String sString, double dLatitude, double dLongitude)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(sString);
            String sStationID = jsonObject.optString("id");
            String sNameLogistics = jsonObject.optString("name");
            String sFlag = jsonObject.optString("flag");

            if(sStationID.isEmpty() == false)
            {
                int nStationID = Integer.parseInt(sStationID);
                int nFlag = Integer.parseInt(sFlag);

                // The native lookup returns a JSON array and only its first object is used; flag 0
                // fills three count lines and marks unavailable, other flags fill type, amount and
                // note and mark available.
                String sLogisAllNodeInfo = NativeNavi.nativeGetLogisallPOIInfo(nStationID, nFlag);
                JSONArray jArray = new JSONArray(sLogisAllNodeInfo);
                JSONObject sJObj = jArray.getJSONObject(0);
                String address = sJObj.optString("주소");
                String phoneNumber = sJObj.optString("전화번호");
                String info1, info2, info3; //여러가지 정보 표현하기 위해...
                Bundle bundle = new Bundle();
                bundle.putString("name", sNameLogistics);
                bundle.putString("address", address);
                bundle.putString("phonenumber", phoneNumber);
                bundle.putDouble("x", dLatitude);
                bundle.putDouble("y", dLongitude);
                if(nFlag == 0) {
                    info1 = "월평균회수량 : " + sJObj.optString("월평균회수량");
                    info2 = "전월회수량 : " + sJObj.optString("전월회수량");
                    info3 = "당월회수량 : " + sJObj.optString("당월회수량");
                    bundle.putBoolean("available", false);
                } else {
                    info1 = "유형 : " + sJObj.optString("유형");
                    info2 = "수량 : " + sJObj.optString("수량");
                    info3 = "비고 : " + sJObj.optString("비고");
                    bundle.putBoolean("available", true);
                }
                bundle.putString("info1", info1);
                bundle.putString("info2", info2);
                bundle.putString("info3", info3);

                m_gApp.showEvPopup(true);
                Intent intent = new Intent(FMPMainActivity.m_Context, FMPLogisAllPickerActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void getCateList()
	{
        m_arCateInfo.clear();
		// Route modes 0 and 1 ask for categories asynchronously (handleMessage fills the menu
		// later); mode 2 builds them at once from local data.
		switch (FMPApplication.getAppSettingInfo().m_nRouteComm)
		{
			case 0:
			case 1:
                FMInterface.GetInstance().FM_Category_ForNostra(new HttpResultHandler(this), false);
                break;
			case 2:
            {
                ArrayList<DtoCateInfo> nStraInfo = NaviInterface.GetAroundLocalCateID(false);
                for (int i = 0; i < nStraInfo.size(); i++) {
                    menuItemList tm_item = new menuItemList();

                    tm_item.setM_strCateID(nStraInfo.get(i).strId);
					if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
						tm_item.setM_strTitle(nStraInfo.get(i).strLocName);
					else
						tm_item.setM_strTitle(nStraInfo.get(i).strName);

					tm_item.setM_strSubTitle(nStraInfo.get(i).strName);

					tm_item.setM_bEnable(true);
					m_arCateInfo.add(tm_item);
                }
                break;

            }
		}
	}

	public void TmsdgAuthCheck ()
	{
		// Any pending timeout prompt is dropped before this dialog opens.
		if(m_HTmsdgAuth.hasMessages(0))
			m_HTmsdgAuth.removeMessages(0);

		new Handler().post(new Runnable()
		{
			public void run()
			{
				// 텔레포니 매니저를 얻어온다
				 TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				// 네트워크사업자 이름을 받아온다.
				 String strContact = "";
				 String carrierName = manager.getNetworkOperatorName();
				 // A contact line is chosen from the network operator name and appended to the
				 // message.
				 if(!TextUtils.isEmpty(carrierName))
				 {
					 if(carrierName.matches(".*LG.*")) {
						 strContact = "\nLG U+ 고객센터 : 1544-0010";
					 }
					 else if(carrierName.substring(0, 2).equals("SK")==true) {
						 strContact = "\nSK텔레콤 고객센터 : 080-011-6000";
					 }
					 else if(carrierName.substring(0,2).equals("KT")==true || carrierName.substring(0,2).equals("ol")==true) {
						 strContact = "\nKT 고객센터 : 1588-0010";
					 }
				}
				 SweetAlertDialogForTruck myDialog = new SweetAlertDialogForTruck(m_Context, 6, 0.6f, 0.6f)
						 .setTitleText(getResources().getString(R.string.string_authorization_noti_title))
						 .setContentText(getResources().getString(R.string.string_authorization_noti_text) + strContact + "\n위험물질운송 안전관리센터 : 054-459-7864")
						 .setCancelText(getResources().getString(R.string.string_authorization_noti_no))
						 .setConfirmText(getResources().getString(R.string.string_authorization_noti_yes))
						 .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener()
						 {
							 @Override
							 public void onClick(SweetAlertDialogForTruck sDialog)
							 {
								 sDialog.dismiss();

								 SweetAlertDialogForTruck myDialog = new SweetAlertDialogForTruck(m_Context, 7, 0.6f, 0.6f)
										 .setTitleText(getResources().getString(R.string.string_authorization_noti2_title))
										 .setContentText(getResources().getString(R.string.string_authorization_noti2_text))
										 .setConfirmText(getResources().getString(R.string.string_authorization_noti2_yes))
										 .setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener()
										 {
											 @Override
											 public void onClick(SweetAlertDialogForTruck sDialog)
											 {
												 // Confirming the second dialog marks the device
												 // authorized, with the build flag cleared, reruns
												 // start-up and announces the device authorization;
												 // cancelling the first dialog requests authorization
												 // again.
												 FatosBuildConfig.b_isTMSDGAuth = true;
												 FatosBuildConfig.buildTMSDGAuth = false;
												 sDialog.dismiss();
												 //Process 초기화
												 iNitProcess();

												 Intent intent = new Intent();
												 intent.setAction("TMSDG_DEVICE_AUTH");
												 sendBroadcast(intent);
											 }
										 });
								 myDialog.show();
							 }
						 }).showCancelButton(true)
						 .setCancelClickListener(new SweetAlertDialogForTruck.OnSweetClickListener()
						 {
							 @Override
							 public void onClick(SweetAlertDialogForTruck sDialog)
							 {
								 sDialog.dismiss();
								 TMSDG_RequstAuthorize();
							 }
						 });
				 myDialog.show();
			}
		});
	}
	
	static class HttpResultHandler extends Handler
	{
        /**
         * Holds the activity weakly, so a reply arriving after the activity is gone is dropped.
         */
        private final WeakReference<FMPMainActivity> mActivity;
        HttpResultHandler(FMPMainActivity activity)
		{
            mActivity = new WeakReference<FMPMainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg)
		{
        	FMPMainActivity activity = mActivity.get();
            if (activity != null)
            {
            	activity.handleMessage(msg);
            }
        }
    }
	public static class HttpResultHandlerAddr extends Handler
	{
		/**
		 * Same weak-reference pattern for address replies.
		 */
		private final WeakReference<FMPMainActivity> mActivity;
        public HttpResultHandlerAddr(FMPMainActivity activity) {
            mActivity = new WeakReference<FMPMainActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
        	FMPMainActivity activity = mActivity.get();
            if (activity != null) {
            	activity.handleMessageAddr(msg);
            }
        }
    }

	private void sendTmsdgState()
	{
		String strStateCode = "";
		for (int i = 0; i < m_gApp.getM_TransPlanList().size(); i++)
		{
			if(m_gApp.getM_TransPlanList().get(i).getTrnsprtPlanNo().equals(ANaviApplication.m_strTrnspID)) {
				strStateCode = m_gApp.getM_TransPlanList().get(i).getOpratCd();
				break;
			}
		}

		if(strStateCode.equals("ready"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"ready"	, ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("start"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"start"	, ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("pause"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"pause"	, ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("cancel"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"cancel", ANaviApplication.m_strTrnspID);
		else if(strStateCode.equals("finish"))
			FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, 		"finish", ANaviApplication.m_strTrnspID);
	}
	
	private void DeleteResWait()
	{
		// Does nothing unless a wait is pending; it closes the wait dialog, clears both handlers'
		// messages and nulls the progress handler, so a second response does nothing.
		if(FatosNotiManager.m_HandlerProgress != null) {
			if(FatosNotiManager.m_AndroidProgressDlgWait != null) {
				if(FatosNotiManager.m_AndroidProgressDlgWait.isShowing()) {
					FatosNotiManager.m_AndroidProgressDlgWait.dismiss();
					FatosNotiManager.m_AndroidProgressDlgWait = null;
				}
			}
			FatosNotiManager.m_HTmsdgResWait.removeMessages(0);
			FatosNotiManager.m_HandlerProgress.removeMessages(0);
			FatosNotiManager.m_HandlerProgress = null;
		}
	}

	public OnFatosMapListener getOnFatosMapListener() 
	{
		return onFatosMapListener;
	}

	@Override
	public void updatePickerInfo(String strInfo, int worldX, int worldY) {
		m_AndoFragment.updatePickerInfo(strInfo, worldX, worldY);
	}

	public void onUpdateTwoTouchCenter() {
		
	}
	
	@Override
	public void updateMapTouch(float x, float y) {
	
	}

	public void updateMapMode(int nMode) {
		// nMode is not used; the zoom level is rounded up and shown minus one, so 15.3 becomes 16
		// and displays as 15.
		float nZLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);

		if		(m_AndoFragment == null)
			return;
		else
			m_AndoFragment.m_nUIViewLevel = (int) Math.ceil(nZLevel);
		runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 m_AndoFragment.m_txtUILevel.setText(String.format("%d", m_AndoFragment.m_nUIViewLevel-1));
			 }
		});
	}

	public void updateMapMode(float fLevel) {

		// Same display rule for a level passed in directly.
		if (m_AndoFragment == null)
			return;
		else
			m_AndoFragment.m_nUIViewLevel = (int) Math.ceil(fLevel);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_AndoFragment.m_txtUILevel.setText(String.format("%d", m_AndoFragment.m_nUIViewLevel - 1));
			}
		});
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the summary is shown its fragment sees every touch first, then normal dispatch
		// continues.
		if(fmp_summary_fragment!= null && ANaviApplication.current_fragment==1 && ((FMPRouteSummaryFragment)fmp_summary_fragment).isShowing()) {
			((FMPRouteSummaryFragment)fmp_summary_fragment).dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void GoMainMap()
	{
		// Restores the view mode from settings, sends the main-screen notice, leaves map-move
		// mode, switches to index 0 and centres on the current position.
		m_gApp.m_nCurMapMode = FMPApplication.getAppSettingInfo().m_nMapViewMode;
		FatosNotiManager.send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(m_Context, 0);

		if(onMainActivityListener!= null)
			onMainActivityListener.enableMapMoveMode(false,0);

		ANaviApplication.setCurrent_fragment(0);
		ChangeSurfaceFragment();

		mapMoveDirectCurPos();
	}

	public ProgressDialog changeDialogMessage(String strTitle)
	{
		// Updates the message of the dialog registered by setDiaglog, if any, and returns it.
		if(m_dialog != null)
			m_dialog.setMessage(strTitle);
		return m_dialog;
	}
	public void setDiaglog(ProgressDialog progressDialog)
	{
		this.m_dialog = progressDialog;
	}

	public CustomProgressDialog changeCustomDialogMessage(String strTitle)
	{
		// Same for the custom dialog stored by the CustomProgressDialog overload.
		if(m_CustomProgressDialogTemp != null)
			m_CustomProgressDialogTemp.setChangeMessage(strTitle);
		return m_CustomProgressDialogTemp;
	}
	public void setDiaglog(CustomProgressDialog progressDialog)
	{
		this.m_CustomProgressDialogTemp = progressDialog;
	}

	public void dismissDialog()
	{
		if(m_CustomProgressDialog != null)
		{
			if ( m_CustomProgressDialog.isShowing() )
				m_CustomProgressDialog.dismiss();
		}
	}

	public boolean IsPhone() {
		// Service type 37 always counts as a phone; otherwise small and normal screen layouts do.
		if (PathPointInfo.m_nServiceType == 37)
			return true;
		else{
			int layout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if (layout == Configuration.SCREENLAYOUT_SIZE_SMALL || layout == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				return true;
		}
		return false;
	}

	public boolean IsTablet()
	{
		// Large and xlarge screen layouts count as tablets.
		int layout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (layout == Configuration.SCREENLAYOUT_SIZE_XLARGE || layout == Configuration.SCREENLAYOUT_SIZE_LARGE)
			return true;
		return false;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}


	public void saveCenterWorld()
	{
		// Snapshots the current WGS84 centre as a separate array, so later map moves do not change
		// it.
		m_dMapWGS84CenterWorld = m_dMapWGS84Center.clone();
	}

	private int getFatosVolume(int nVolume) {
		// 0 maps to 0; otherwise the integer percentage of the maximum, so 7 of 15 gives 700 / 15
		// = 46.
		if		(nVolume == 0)
			return 0;

		int result = (nVolume*100)/m_nMaxVolume;
		return result;
	}

	private void processKill()
	{
		// Exit teardown: end notice, event 91 for service type 20, driving habits saved with false
		// for types 23, 49 and 50, service stopped, engine released, then task removal and process
		// exit.
		FatosNotiManager.send_AUTO_OUT_RES_NAVI_START_END(m_Context, 1);

		if(PathPointInfo.m_nServiceType == 20)
			FatosNotiManager.sendNOTI_MSG_Add_WithCode(this, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 91, ANaviApplication.m_strTrnspID);

		//운전습관 관련
		if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50) {
			m_gApp.saveDrivingHabitsFull(false);
		}

		//Service Stop
		if(m_intentService != null) stopService(m_intentService);

		//Fatos 라이브러리 해제 호출
		releaseFatosAuto();

		//Task 종료
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			finishAndRemoveTask();
		}
		else
			finishAffinity();

		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
