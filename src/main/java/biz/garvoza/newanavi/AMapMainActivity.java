/*
 * Runs the main map and driving-guidance screen. onCreate reads settings, sets up fused location,
 * initializes the native navigation engine through NaviInterface, copies map resources, starts
 * GPSService and registers a receiver for menu results. Guidance ticks arrive on NaviMassgeHandler
 * as message 0 (real) or 1 (simulated); each fetches RouteGuidanceInfo from NativeNavi and passes
 * it to rgDataUpdate. rgDataUpdate feeds speed, address, turn-by-turn and SDI data to whichever
 * fragment m_RGFragment points at, and starts reroutes. Route requests fill m_RoutePathInfo, call
 * the route API on the UI thread, and install the returned bytes through procRouteResponse.
 * UpdateAMapFragment, exitPoiMapMoveMode and checkConfiguration choose which fragment is shown and
 * repoint m_RGFragment, while map movement is forwarded to the registered OnFatosMapListener.
 */
package biz.garvoza.newanavi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.FatosMapUtil;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.GpslogInfo;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviAudioHelper;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.navi.rgdata.VOICE_NODE;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.base.ActivityHelper;
import biz.garvoza.newanavi.drive.AMapAndoFragment;
import biz.garvoza.newanavi.drive.AMapEvViewFragment;
import biz.garvoza.newanavi.drive.AMapFirstTouchFragment;
import biz.garvoza.newanavi.drive.AMapLandNoListRouteDriveInfoFragment;
import biz.garvoza.newanavi.drive.AMapLandRouteDriveInfoFragment;
import biz.garvoza.newanavi.drive.AMapPoiViewFragment;
import biz.garvoza.newanavi.drive.AMapRouteDriveInfoFragment;
import biz.garvoza.newanavi.evsearch.AMapEVPickerInfoActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapEVPickerSearchUtil;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.notification.FTNotiHandler;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * The activity is its own Google API connection listener, fused-location listener and sensor
 * listener: buildGoogleApiClient registers it for connection callbacks and startLocationUpdates
 * passes it to requestLocationUpdates.
 */
public class AMapMainActivity extends AMapBaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, SensorEventListener {

    public static final String TAG = "AMAP";

    public static final String FATOS_PACKAGENAME = "biz.velmeno.anavi";
    public static final String FATOS_CLASSNAME = "biz.velmeno.newanavi.splash.FatosSplashActivity";

    /**
     * Indexed by the m_nDefaultLanguage setting in onCreate to build the engine and TTS locale.
     * For example setting 6 gives "ja", which matches the case 6 branch in playSDIService that
     * picks the _ja strings. Any setting outside 0..9 throws ArrayIndexOutOfBoundsException there.
     */
    static final String[] LOCALE_NAME_LIST = {"ko", "en", "de", "fr", "nl", "zh", "ja", "vi", "th", "in"};

    /**
     * Message codes for the main-looper `handler`. MESSAGE_ROUTE_FAILED is sent when a reroute's
     * data is refused by the engine, MESSAGE_GOOGLE_ROUTE_INKOREA when the route API reports error
     * code 1 on a reroute; both show a toast, dismiss the progress dialog, clear m_bRerouting and
     * restart the three-second reroute gate.
     */
    public static final int MESSAGE_ROUTE_FAILED = 1;
    public static final int MESSAGE_GOOGLE_ROUTE_INKOREA = 2;
    /**
     * 15000 ms. updateAddr re-arms m_bUpdateAddress once per period, so the reverse-geocoding
     * lookup in rgDataUpdate runs at most once every 15 s while road names still update every
     * tick.
     */
    private static final long UPDATE_ADDRUPADTE_PERIOD = 1000 * 15;

    // fused location
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 10;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Passed to startResolutionForResult when location settings need changing. Its value 1 is also
     * one of the two request codes onActivityResult checks, together with result code 403, for the
     * simulation toggle.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Bundle keys written by onSaveInstanceState and read back by updateValuesFromBundle before
     * the client is built.
     */
    protected static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; onResume and onPause
     * test isConnected before adding or removing updates.
     */
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Latest position from the fused provider, or the one restored from the bundle; onConnected
     * only asks for the last known location while this is still null.
     */
    protected Location m_WPSLocation;
    protected String mLastUpdateTime;
    /**
     * Boxed flag for whether fused updates are wanted. onCreate sets it true; it goes false once
     * rgDataUpdate sees a valid engine GPS status, when the settings check reports
     * SETTINGS_CHANGE_UNAVAILABLE, or when removal completes in stopLocationUpdates.
     */
    protected Boolean mRequestingLocationUpdates;

    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Registered by the map fragment. Most map actions here forward to it after a null check, but
     * movePoiPos, drawStartFlag and drawGoalFlag call it directly, so it must be set before those
     * run.
     */
    public OnFatosMapListener onFatosMapListener = null;
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat , int pinType);
        void setMapMode();
        void moveMapCurrentPos();
        void onCustomZoomInOut();
        void onCustomZoomInOutEnd(boolean bTouchDown);
        void mapCenterUpdate();
        void onMapLevelInOut(float fLevel);
    }

    /**
     * Receives back presses while a menu, POI view or EV view is showing; onBackPressed calls it
     * after onMainActivityListener.
     */
    public OnRecentNFavoriteListener onRecentNFavoriteListener = null;
    public interface OnRecentNFavoriteListener {
        void doBackkey();
    }

    /**
     * Receives map-move mode changes, turn-by-turn visibility, back presses and EV popup closing.
     * onDestroy sets it to null; rgDataUpdate calls enableTBT on it without a null check.
     */
    public OnMainActivityListener onMainActivityListener;

    public interface OnMainActivityListener {
        void enableMapMoveMode(boolean bEnable);
        void enableTBT(boolean bEnable, boolean bViewNextTbtLayout);
        void doBack();
        void closeEvPopup();
    }

    // 센서관련...
    public Sensor msensor;
    public Sensor gsensor;
    public SensorManager sensorManager;
    public SensorEventListener sensorEventListener;

    /**
     * The application object, cast in onCreate. It also carries shared screen state such as
     * m_fScreenX, m_fCenterX/Y and m_nCurMapMode that the native map-center calls here read and
     * write.
     */
    private ANaviApplication m_gApp;
    private FTNotiHandler m_FatosNotiHandler;
    private Context m_Context;
    private Locale m_Locale;

    /**
     * Created near the end of onCreate; requestRoute and requestReRoute skip their request while
     * it is still null.
     */
    private RouteCenter httpRpUtil;

    private PathPointInfo m_RoutePathInfo;
    /**
     * Bytes of the last route answer, stored by onRouteData and then consumed by
     * updateContinueRouteData (new route) or updateGRouteData (reroute).
     */
    private ByteArrayOutputStream m_bufRouteData;

    private String m_strDebugFps;

    private ImageView m_imgMapCenter;
    private ImageView m_CarvatarImg;

    private Button m_FirstTouch;
    private Button m_HideFirstTouch;
    private Button m_SimulationBtn;
    /**
     * Offset in screen-height ratio: onUpdateTwoTouchCenter subtracts it from the touch Y when
     * setting the map center, and onUpdateTwoTouchUp adds it to the stored center when the map was
     * moved.
     */
    private final float SCREEN_REVISION_FACTOR = 0.025f;
    private final float SCREEN_BIRDVIEW_REVISION_FACTOR = 0.05f;

    /**
     * Starts true; onCreate and checkConfiguration clear it when the display is wider than tall,
     * and onConfigurationChanged sets it from the new orientation. AutoScale(RouteGuidanceInfo,
     * ...) reads it to choose the minimum zoom level.
     */
    private boolean m_bPortrait = true;

    /**
     * m_RGFragment starts as a bare AMapRGFragment and is repointed to one of these fragments
     * whenever the visible one changes; every guidance update goes to the fragment it points at.
     * m_AndoFragment comes from getInstance, the others are created here and some are recreated in
     * UpdateAMapFragment and exitPoiMapMoveMode.
     */
    private AMapFirstTouchFragment m_FirstTouchFragment = new AMapFirstTouchFragment();
    private AMapRGFragment m_RGFragment = new AMapRGFragment();
    private AMapAndoFragment m_AndoFragment = AMapAndoFragment.getInstance();
    private AMapRouteDriveInfoFragment m_DriveRouteInfoFragment = new AMapRouteDriveInfoFragment();
    private AMapLandRouteDriveInfoFragment m_LandRouteInfoFragment = new AMapLandRouteDriveInfoFragment();
    private AMapLandNoListRouteDriveInfoFragment m_LandNoListRouteInfoFragment = new AMapLandNoListRouteDriveInfoFragment();
    private AMapPoiViewFragment m_PoiViewFragment = new AMapPoiViewFragment();
    private AMapEvViewFragment m_EvViewFragment = new AMapEvViewFragment();

    /**
     * Once set, removeRecentNFavorite returns at once; no code in this class sets it back to
     * false, so its fragment swap runs once per activity instance.
     */
    private boolean m_bShowRecentNFavoriteFragment = false;

    private AMapEVPickerSearchUtil m_SearchHttpUtil;
    private SpotsDialog m_SearchPorgressDlg;

    /**
     * The handler that receives guidance ticks; NaviCallback wraps it and is registered with
     * NaviInterface.SetCallback before the engine is initialized.
     */
    private NaviMassgeHandler m_NaviHandler = null;
    private NaviCallback m_NaviCallback = null;

    private SpotsDialog m_PorgressDlg;

    /**
     * Lock held around the real-GPS call to rgDataUpdate in NaviMassgeHandler; mManualRerouteSync,
     * a different object, guards the requestAPIReRoute calls.
     */
    private Object m_ManualRerouteSync = new Object();
    private boolean m_bMapMove = false;
    private boolean m_bStartSimulation = false;

    private Intent gpsServiceIntent = null;

    private Object mSync = new Object();
    /**
     * Time of the most recent guidance update, written under mSync in rgDataUpdate.
     */
    private long mTickMM = 0;
    /**
     * Real positions collected by rgDataUpdate, one GpslogInfo per tick; the same queue object is
     * handed to RouteCenter before each route or reroute request.
     */
    private Queue<GpslogInfo> mGpsQueue = new LinkedList<GpslogInfo>();
    private Object mManualRerouteSync = new Object();
    /**
     * Last mode passed to onUpdateMapMode, -1 until the first call. Mode 5 keeps rgDataUpdate from
     * auto-scaling the map.
     */
    private int m_nMapStatus = -1;

    private boolean m_InitMenu = false;

    /**
     * Posts updateAddr every 15 s. m_bUpdateAddress is volatile because that runnable sets it
     * while guidance updates clear it, and strPreAddr keeps the last address shown between
     * lookups.
     */
    private final Handler m_AddrToggleHandler = new Handler();
    private volatile boolean m_bUpdateAddress = true;
    private String strPreAddr = "";

    private Route m_routeApi = null;

    private poiDataItemDetailList m_PoiLastRouteInfo = null;

    // MapAnimation...
    private MapAnimation m_MapAnimation = new MapAnimation();
    private SweetAlertDialog m_ContinueRouteAlertDlg = null;

    // 센서대응...
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private float azimuth = 0f;


    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();

    /**
     * m_rgInfo is one reusable buffer that nativeGetRouteGuidanceEx fills on every tick; onCreate
     * allocates its wpVia before the first tick because rgDataUpdate reads info.wpVia.x and y.
     */
    GpslogInfo mTempGpsInto = new GpslogInfo();
    RouteGuidanceInfo m_rgInfo = new RouteGuidanceInfo();

    /**
     * Sound players released in onDestroy. Only the warning and out players are created in
     * onCreate, so mpAndoIn stays null and is skipped by its null check.
     */
    private MediaPlayer mpAndoWarning = null;
    private MediaPlayer mpAndoIn = null;
    private MediaPlayer mpAndoOut = null;

    /**
     * SDI announcement state. The key pair identifies the SDI being tracked; m_sdiNodeKey[0..3]
     * mark the 30 m, 300 m, 600 m and 1 km announcements already made for it, and m_sdiLastNode
     * holds the last voice node type, reset to 0x05.
     */
    private int m_sdiKeyX = 0;
    private int m_sdiKeyY = 0;
    private int m_sdiLastNode = 0x05;
    private int[] m_sdiNodeKey = new int[8];

    /**
     * Running speed total, sample count, average and remaining-time estimate for an SDI of type
     * 0x05; playSDIService resets all but the average whenever another type is handled.
     */
    private int m_sdiTotalSpeed = 0;
    private int m_sdiAVGSpeed = 0;
    private int m_sdiCount = 0;
    private int m_sdiTimeResult = 0;

    /**
     * Road categories of the two previous calls to AutoScale(RouteGuidanceInfo, ...), shifted at
     * its end, so three category-0 links in a row can raise the maximum zoom level.
     */
    private int m_nPrevRoadcate1 = -1;
    private int m_nPrevRoadcate2 = -1;

    /**
     * Scratch array for world x and y, written by the native position getters and read back when
     * restoring the map position.
     */
    private int[] m_iMapCurPos = new int[2];

    private tripUserData m_tripUserData = new tripUserData();

    private boolean bFinish = false;

    // Menu Finish Event Receiver
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles broadcasts from this app's own screens. On API 33 and later it is registered
            // not exported, earlier with the app's own signature permission, so only this app can
            // deliver them.
            String action = intent.getAction();

            // Toggles simulation while a route exists: from simulation back to real guidance, or
            // into simulation at speed 120. In map-move mode the map is first returned to the car.
            if (action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;

                if (NativeNavi.nativeIsRoute() == true) {
                    if (m_gApp.IsSimulateMode() == true) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if (m_bMapMove)
                            mapMoveCurrnetPostion();
                    } else {
                        m_gApp.setSimulateMode(true);
                        NativeNavi.nativeSetSimulationSpeed(120);
                        NativeNavi.nativeStartSimulation();

                        if (m_bMapMove)
                            mapMoveCurrnetPostion();
                    }
                }
            } else if (action.equals("RESULT_FINISH"))   {
                // Recomputes the horizontal map anchor after a menu closes: 0.5 in portrait, and
                // in landscape 0.725 during a route (car drawn right of center) or 0.5 without
                // one; real route guidance is then restarted.
                boolean bPortrait = true;
                Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                if (display.getWidth() > display.getHeight()) {
                    bPortrait = false;
                }

                if (bPortrait) {
                    m_gApp.m_fScreenX = 0.5f;
                } else {
                    if (NativeNavi.nativeIsRoute() == true) {
                        m_gApp.m_fScreenX = 0.725f;
                    } else {
                        m_gApp.m_fScreenX = 0.5f;
                    }
                }

                if (m_bMapMove)
                    mapMoveCurrnetPostion();

                NativeNavi.nativeStartRouteGuidance();
            } else if (action.equals("EVPOPUP_FINISH"))   {
                if (onMainActivityListener != null)
                    onMainActivityListener.closeEvPopup();
            } else if (action.equals("TRIPINFO_FINISH"))   {
                // After the trip report closes, the app finishes the arrival and the map is
                // recentred on the car with the anchor back at 0.5.
                m_gApp.ArriveGoal(m_Context);

                m_gApp.m_fScreenX = 0.5f;
                mapMoveCurrnetPostion();
            }
        }
    };

    /**
     * Set when a route was started from an external call in UpdateAMapFragment; the next back
     * press then cancels the notification and ends the process.
     */
    private boolean m_bBackExternalApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // Google Fused Location API 연동
        //
        // Update values using data stored in the Bundle.
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        // Restoring first lets a saved true flag skip the immediate startLocationUpdates call
        // below.
        updateValuesFromBundle(savedInstanceState);

        // Kick off the process of building a GoogleApiClient and requesting the LocationServices
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();

        // When the bundle did not restore true, updates are requested right away; because the flag
        // is now true, onConnected requests them again once the client has connected.
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
        m_rgInfo.wpVia = new VERTEX32();
        FatosToast.CreateInstance(getApplicationContext(), this);

        //
        // 앱 버전 변경
        //
        PackageInfo fPackageInfo = null;

        String fVersion="";

        try {
            fPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) { }

        fVersion = fPackageInfo.versionName + "#" + fPackageInfo.versionCode;
        FatosBuildConfig.FatosAppVersion = fPackageInfo.versionName;
        FatosBuildConfig.FatosAppBuildNo = fPackageInfo.versionCode;

        fPackageInfo.versionName="1.1.4";
        FatosBuildConfig.FatosAppVersion = "1.1.4";
        fPackageInfo.versionCode=266;
        FatosBuildConfig.FatosAppBuildNo = 266;


        //
        // Input Voice Volume Set
        //
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // For the one build kind named here the volume keys and warning sounds use the ring
        // stream; every other build uses the music stream.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania") == true)
            this.setVolumeControlStream(AudioManager.STREAM_RING);
        else
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        m_gApp = (ANaviApplication) this.getApplicationContext();
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        m_Context = this;


        ActivityHelper.setDismissKeyguard(this);

        m_SearchHttpUtil = new AMapEVPickerSearchUtil(m_Context);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);

        // Actions handled by quickMenuFinishReceiver; it stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        filter.addAction("RESULT_FINISH");
        filter.addAction("EVPOPUP_FINISH");
        filter.addAction("TRIPINFO_FINISH");
        filter.addAction("RESTART_GPSSERVICE");

        // RECEIVER_NOT_EXPORTED exists from API 33; older releases take the app's own signature
        // permission, which keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(quickMenuFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(quickMenuFinishReceiver, filter, "biz.velmeno.anavi.permission.APP_BROADCAST", null);
        }

        // Create MediaPlayers
        mpAndoWarning = MediaPlayer.create(getBaseContext(), R.raw.sdi_warning);

        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania") == true)
            mpAndoWarning.setAudioStreamType(AudioManager.STREAM_RING);

        mpAndoWarning.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }

        });

        mpAndoOut = MediaPlayer.create(getBaseContext(), R.raw.sdi_out);

        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania") == true)
            mpAndoOut.setAudioStreamType(AudioManager.STREAM_RING);

        mpAndoOut.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }

        });


        // POSITION MANAGER CREATE
        AMapPositionManager.CreateInstance(m_Context);
        AMapPositionManager.loadCurrentLocation();

        // route api service create
        m_routeApi = m_gApp.getRouteApiInstance();



        // Navigation Core Initialize (S)
        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        m_Locale = this.getResources().getConfiguration().locale;
        m_gApp.setLocale(m_Locale);

        // TTS Mode init
        TTSEngine.CreateInstance(m_Context, m_Locale);

        m_NaviHandler = new NaviMassgeHandler();
        m_NaviCallback = new NaviCallback(m_NaviHandler);

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

        // PATH SET
        String dataPath = m_gApp.getFatosAutoStroagePath();
        String resPath = m_gApp.getFatosAutoNandPath();

        if (resPath == null || resPath.isEmpty()) {
            resPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos";
            m_gApp.setFatosAutoNandPath(resPath);
        }

        m_gApp.updateSettingInfo();

        FatosSiteManager fm = new FatosSiteManager(m_gApp, m_Context);
        fm.setFATOS_site();

        final DisplayMetrics dm = new DisplayMetrics();

        WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);

        // Orientation is taken from the display size, not the configuration; both branches store
        // the same pixel size in the app object.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            m_bPortrait = false;
        }

        if (m_bPortrait) {
            m_gApp.m_nScreenWidth =  this.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight =   this.getResources().getDisplayMetrics().heightPixels;
        } else {
            m_gApp.m_nScreenWidth =   this.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight =   this.getResources().getDisplayMetrics().heightPixels;
        }

        // 환경설정 값 업데이트
        m_gApp.updateSettingInfo();
        m_gApp.updateEVSearchOptionInfo();

        // 탐색 언어 설정
        m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

        // 거리 단위 설정
        NaviInterface.SetDistanceUnit(  m_gApp.getAppSettingInfo().m_nDistUnit);

        // 속도 단위 설정
        NaviInterface.SetSpeedUnit(  m_gApp.getAppSettingInfo().m_nSpeedUnit);

        // 최초 실행시, 언어설정 (한국어 또는 영어)
        if (AMapUtil.isFirstLaunch(m_Context)) {
            if (m_gApp.getLocale().getLanguage().equals("ko")) {
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0; // 기본 한국어로
            } else {
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1; // 기본 영어로

                if (m_gApp.getLocale().getCountry().equals("US")) {

                } else {

                }
            }

            if (FatosBuildConfig.buildFATOSauto)
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            else
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
        }

        // The saved language index replaces the locale just read, so engine, TTS and resources all
        // follow the app setting rather than the device.
        Locale curLocal = m_gApp.getFatosLocale();
        curLocal = new Locale(LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);

        // 자국어 설정

        NaviInterface.SetLanguage(
                m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                curLocal.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

        m_gApp.setFatosLocale(curLocal);

        //
        // Build Kind Settings...
        //
        int nLabMode = 0;

        nLabMode = m_gApp.getAppSettingInfo().m_nLabTest;

        // Only lab mode 2 selects search result mode 0x01; modes 0, 1 and 3 select 0x00, and any
        // other value leaves the mode unchanged.
        switch (nLabMode) {
            case 3:
                FatosBuildConfig.setBuildSearchResultMode(0x00);
                break;
            case 2:
                FatosBuildConfig.setBuildSearchResultMode(0x01);
                break;
            case 1:
                FatosBuildConfig.setBuildSearchResultMode(0x00);
                break;
            case 0:
                FatosBuildConfig.setBuildSearchResultMode(0x00);
                break;
        }


        //
        // On/Off 라인 모드 설정
        //
        if (m_gApp.getAppSettingInfo().m_bLocalRouteMode == true) {
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
        } else {
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
        }

        // A device identifier is encoded by the native library and passed to Initialize with the
        // model name and phone number.
        String sWidevineBase64Encid = AMapUtil.getwidevineID(m_Context);
        String sENCWidevineID = NativeNavi.nativeSdkKey2Encode(sWidevineBase64Encid);

        // The engine and server interfaces, and the callback, are set up before Initialize so
        // guidance callbacks reach m_NaviHandler from the start.
        NaviInterface.CreateInstance(this);

        // Server info set
        FMInterface.CreateInstance(this);
        FMInterface.FM_SetServerInfo(m_gApp.getRoutePathInfo().m_nServiceType, FatosBuildConfig.isDevBuild());

        /*********** SET Navi Callback func *****/
        NaviInterface.SetCallback(m_NaviCallback);

        // A negative return means the engine failed to start: -2 leads to the update dialog, any
        // other negative value to the error dialog, and both return from onCreate before the
        // layout is set.
        int nRet = NaviInterface.Initialize(m_gApp.m_nScreenWidth, m_gApp.m_nScreenHeight, AMapPositionManager.m_nWSaveLonX, AMapPositionManager.m_nWSaveLatY, 0,
                dataPath, resPath, fPackageInfo.versionName, false, false, m_gApp.getRoutePathInfo().m_nServiceType,
                Build.MODEL, sENCWidevineID, AMapUtil.getDevicePhoneNumber(m_Context));


        // New Navi Route
        m_gApp.createRoute();
        m_routeApi = m_gApp.getRouteApiInstance();

        if (nRet < 0) {//시스템 오류.. 등.. 메시지를 띄우고 프로그램 종료.
            if (nRet == -2) {
                AlertDialog.Builder alertbox=new AlertDialog.Builder(this);

                // "Yes" opens the app's store page through a market URI and falls back to the web
                // page when no app handles it; either button then finishes and ends the process.
                alertbox.setMessage(m_Context.getResources().getString(R.string.force_update))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=biz.velmeno.anavi")));
                                } catch(ActivityNotFoundException anfe){
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=biz.velmeno.anavi")));
                                }

                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                AlertDialog alert = alertbox.create();
                alert.show();
                return;
            } else {
                AlertDialog.Builder alertbox=new AlertDialog.Builder(this);
                alertbox.setMessage("Error : Map Engine Init failed..")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                AlertDialog alert = alertbox.create();
                alert.show();
                return;
            }
        }

        NaviAudioHelper.CreateInstance(getApplicationContext());
        TTSNaviCallBack.CreateInstance(getApplicationContext());

        // Map 리소스 카피.
        FatosMapUtil.MapResourceCopy(this, dataPath, resPath);

        // Guidance starts in Ando mode without a route; UpdateRGService switches to route guidance
        // when a route exists.
        NativeNavi.nativeStartAndoGuidance();

        NativeNavi.nativeSetRoutePath(m_gApp.getRoutePathInfo().m_nServiceType);

        // developer mode/releasing mode
        if (m_gApp.getAppSettingInfo().m_bDevServerMode == true)
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
        else
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;

        // Runs after the server type above is chosen.
        m_routeApi.initRoute();

        // set default language
        Locale.setDefault(curLocal);
        Configuration config = new Configuration();
        config.locale = curLocal;

        m_Context.getApplicationContext().getResources().updateConfiguration(config, null);

        this.getBaseContext().getResources().updateConfiguration(
                config,
                this.getBaseContext().getResources().getDisplayMetrics());

        // Set TTS Locale..
        TTSEngine.getInstance().setLocale(curLocal);

        // From here on findViewById can find the map-center image.
        setContentView(R.layout.activity_amap_main);

        //
        // GPS Service
        //
        if(m_gApp.getAppSettingInfo().m_bSimulGps == true) {
            m_gApp.setLocationMode(1);
        } else {
            m_gApp.setLocationMode(0);
            m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());
        }

        // The same intent object is kept so onDestroy can stop this service.
        gpsServiceIntent = new Intent(this, GPSService.class);
        startService(gpsServiceIntent);

        // The GPS-log drawing setting switches the native log drawing on or off and is also passed
        // to the map for drawing.
        if (m_gApp.getAppSettingInfo().m_bDrawGps == true)
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        else
            NativeNavi.nativeNaviStopDrawGpsLog();

        NativeNavi.nativeSetDrawSDILine(ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_bSdiLine);
        NativeNavi.nativeMapSetUseGpsLogDraw(ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_bDrawGps, m_gApp.getAppSettingInfo().m_bDrawGps);
        NativeNavi.nativeMapSetDrawPassRouteLine(m_gApp.getAppSettingInfo().m_bDrawPassRouteLine);

        httpRpUtil = new RouteCenter(this);

        // Update Address...
        m_AddrToggleHandler.removeCallbacks(updateAddr);
        m_AddrToggleHandler.postDelayed(updateAddr, UPDATE_ADDRUPADTE_PERIOD);

        // Keep screen on
        final Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        m_gApp.m_nDimenValue = m_Context.getResources().getInteger(R.integer.check_resolution);

        // The center crosshair starts hidden; onUpdateMapMode shows it only in map mode 3.
        m_imgMapCenter = (ImageView) findViewById(R.id.img_map_center);
        m_imgMapCenter.setVisibility(View.INVISIBLE);

        m_gApp.stopIntroSnd();

        m_gApp.createFatosNoti();

        // If no map listener has registered yet, only the compass update inside setMainMapMode has
        // an effect.
        setMainMapMode();
    }

    public void setOnRecentNFavoriteListener(OnRecentNFavoriteListener listener) { onRecentNFavoriteListener = listener; }
    public void setOnFatosMapListener(OnFatosMapListener listener) { onFatosMapListener = listener; }
    public void setOnMainActivityListener(OnMainActivityListener listener) { this.onMainActivityListener = listener;  }

    /**
     * Hides the crosshair and asks the map listener to return to the current position; without a
     * listener only the crosshair changes.
     */
    public void mapMoveCurrnetPostion() {
        if (m_imgMapCenter != null) {
            if (m_imgMapCenter.getVisibility() == View.VISIBLE) {
                m_imgMapCenter.setVisibility(View.INVISIBLE);
            }
        }

        if (onFatosMapListener != null) {
            onFatosMapListener.moveMapCurrentPos();
        }
    }

    public void mapCenterUpdate() {
        if (onFatosMapListener != null) {
            onFatosMapListener.mapCenterUpdate();
        }
    }

    /**
     * Animates to the current POI position with the anchor centered horizontally, using interval 2
     * when bAnimate and 3 otherwise, and pin type 7.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPos = m_gApp.getPoiPositionInfo();
        int nInterval = 3;

        if (bAnimate)
            nInterval = 2;

        m_MapAnimation.Reset();
        m_gApp.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(m_gApp.m_fScreenX, 0.5f, nInterval);
        m_MapAnimation.setLevel((1f + 0.28f), 0.28f, nInterval);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), nInterval);

        // Draws the POI pin as pin type 7, then starts the animation built above.
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false);
    }

    /**
     * Pin type 5 is the start flag and 6 the goal flag, the same types DrawStartNGoalFlag uses.
     */
    public void drawStartFlag(double dLonx, double dLaty) {
        onFatosMapListener.onMapDrawPinImg(dLonx, dLaty, 5);
        m_gApp.setMainMapOption(true, true, true, false);
    }

    public void drawGoalFlag(double dLonx, double dLaty) {
        onFatosMapListener.onMapDrawPinImg(dLonx, dLaty, 6);
        m_gApp.setMainMapOption(true, true, true, false);
    }

    public int getMapStatus() { return m_nMapStatus; }

    // Map Move Mode Event listener
    public void onUpdateMapMode(final int mode) {
        m_bMapMove = false;
        m_nMapStatus = mode;

        if (mode != 2) {
            m_bMapMove = true;
        }

        if (onMainActivityListener != null)
            onMainActivityListener.enableMapMoveMode(m_bMapMove);

        new Thread(new Runnable() {
            @Override
            public void run(){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        if (m_bMapMove == true) {
                            if (mode == 3) {
                                m_imgMapCenter.setVisibility(View.VISIBLE);

                            } else if (mode == 4) {
                                m_imgMapCenter.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            m_gApp.m_bTwoTouchMode = false;
                            if (m_gApp.m_fCenterY == 0.0f) {
                                float fCenterX = m_gApp.m_fCenterX;
                            }
                            m_imgMapCenter.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    // 단순 회전 이벤트
    public void onUpdateMapAngle(final float fAngle) {
        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible() || m_PoiViewFragment.isVisible() || m_EvViewFragment.isVisible()) {
            float nRotationAngle = 0;

            // An angle of exactly 0 becomes 1 and exactly 360 becomes 359 before the wrap below.
            if (fAngle == 0.0) {
                nRotationAngle = 1.0f;
            } else {
                nRotationAngle = fAngle;
            }

            if (nRotationAngle == 360.0) {
                nRotationAngle = 359.0f;
            }

            if (nRotationAngle > 365 || nRotationAngle < -365) {
                nRotationAngle = nRotationAngle % 365;
            }

            if (nRotationAngle < 0) {
                nRotationAngle = 365 + nRotationAngle;
            }

            int nAngle = (int) Math.abs(nRotationAngle);
            nAngle = 365 - nAngle;

            float fCurrentZoomlevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);

            if (fCurrentZoomlevel > 9.0F) {
                nAngle = 1;
            }

            m_RGFragment.updateCompass(nAngle);
        }
    }

    // Map First Touch Down Event listener
    public void onUpdateFirstMapTouch() {
        m_imgMapCenter.setVisibility(View.INVISIBLE);
        m_gApp.m_bTwoTouchMode = true;

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.5f, 0.5f, m_iMapCurPos);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, 0.5f, 0.5f);
        NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
    }

    // Map Event listener
    // Two Touch Down Event
    public void onUpdateTwoTouchCenter(float x, float y) {
        m_imgMapCenter.setVisibility(View.INVISIBLE);
        m_gApp.m_bTwoTouchMode = true;

        m_gApp.m_nScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        m_gApp.m_nScreenHeight = this.getResources().getDisplayMetrics().heightPixels;

        m_gApp.m_fCenterX = m_gApp.m_nScreenWidth/2;
        m_gApp.m_fCenterY = m_gApp.m_nScreenHeight/2;

        float fScreenRateX = x / (float)m_gApp.m_nScreenWidth;
        float fScreenRateY = y / (float)m_gApp.m_nScreenHeight;

        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fScreenRateX, fScreenRateY - SCREEN_REVISION_FACTOR);
        NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int)x, (int)Math.abs(m_gApp.m_nScreenHeight - y));
        NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos);
    }

    /**
     * Returns the anchor to the screen center stored at touch-down (0.5 wide, 0.5 high on an even
     * screen). After a move it adds the revision factor (giving 0.525) and reapplies the saved
     * world point; otherwise it sets the center and screen position only.
     */
    public void onUpdateTwoTouchUp(boolean bMapMove) {
        if (bMapMove) {
            float _fScreenX = m_gApp.m_fCenterX;
            float _fScreenY = m_gApp.m_fCenterY;

            float fScreenRateX = _fScreenX / (float)m_gApp.m_nScreenWidth;
            float fScreenRateY = _fScreenY / (float)m_gApp.m_nScreenHeight;

            NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fScreenRateX, fScreenRateY + SCREEN_REVISION_FACTOR);
            NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
        } else {
            float _fScreenX = m_gApp.m_fCenterX;
            float _fScreenY = m_gApp.m_fCenterY;

            float fScreenRateX = _fScreenX / (float)m_gApp.m_nScreenWidth;
            float fScreenRateY = _fScreenY / (float)m_gApp.m_nScreenHeight;

            NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fScreenRateX, fScreenRateY);
            NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int)_fScreenX, (int)Math.abs(m_gApp.m_nScreenHeight - _fScreenY));
        }
    }

    // Map Even listener
    // Scale Bar Update Event
    public void onUpdateMapScaleInfo(final int nTouchState) {
    }

    // Map Even listener
    // Map Long Touch Event
    public void onUpdateMapLongTouch(float fCenterX, float fCenterY) {
    }

    /**
     * Starts a map search for the touched point after 100 ms, only while a guidance fragment is
     * visible and no search dialog is showing; the answer comes back through HttpResultHandler to
     * handleMessage.
     */
    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {
        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible() || m_PoiViewFragment.isVisible() || m_EvViewFragment.isVisible()) {
            Handler handler = new Handler();
            final String tempSearch = strInfo;
            final int iLongX = worldX;
            final int iLatY = worldY;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (m_SearchPorgressDlg == null || !m_SearchPorgressDlg.isShowing()) {
                        m_SearchPorgressDlg.show();
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapMainActivity.this), tempSearch, iLongX, iLatY);
                    }
                }
            }, 100);
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending reply does not keep a destroyed
     * activity in memory; a reply arriving after collection is dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<AMapMainActivity> mActivity;

        HttpResultHandler(AMapMainActivity activity) {
            mActivity = new WeakReference<AMapMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapMainActivity activity = mActivity.get();

            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Shared by HttpResultHandler and ResultHandler. The bundle must carry a non-null "result"
     * string; every branch dismisses the search dialog. Any string other than the three checked
     * ends in the generic server-failure toast.
     */
    private void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("result");

        ArrayList<Object> foundResult = new ArrayList<>();

        if (result.equals("success_evware_result")) {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

            // In landscape the map is moved to the world point found at screen position (0.5, 0.1)
            // in map mode 0 or (0.5, 0.2) otherwise, before the EV picker activity opens.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            if (display.getWidth() > display.getHeight()) {
                if (m_gApp.m_nCurMapMode == 0) {
                    NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.5f, 0.1f, m_iMapCurPos);
                } else {
                    NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.5f, 0.2f, m_iMapCurPos);
                }

                NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);
            }

            m_gApp.showEvPopup(true);
            Intent intentPoi = new Intent(m_Context, AMapEVPickerInfoActivity.class);
            startActivity(intentPoi);
        } else if (result.equals("timeout_result")) {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

            Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
        } else if (result.equals("fail_map_result")) {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
        } else {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

            Toast.makeText(getApplicationContext(), m_Context.getResources().getString(R.string.string_evsearch_failed_server), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts real guidance if needed, rebuilds the fragment set, and resumes fused updates
     * removed in onPause when still wanted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        UpdateRGService();

        UpdateAMapFragment();

        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Refreshes the shown address from the current position whenever the activity is brought back
     * by a new intent while a guidance fragment is visible.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
            String dongname = AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
            m_RGFragment.updateCurDongName(dongname, "");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (m_InitMenu)
            return;

        m_InitMenu = true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connecting triggers onConnected, which requests updates when mRequestingLocationUpdates
        // is still true.
        mGoogleApiClient.connect();
    }

    @Override
    public void initializeBase() {
        super.initializeBase();
    }

    /**
     * Time of the last back press that showed the exit toast; a second press within
     * FINSH_INTERVAL_TIME (2000 ms) without a route exits.
     */
    private long backPressedTime = 0;

    private final long FINSH_INTERVAL_TIME = 2000;

    /**
     * Never calls super, so back never finishes the activity by default. With a route, back goes
     * to the listeners: both when a menu, POI or EV view is open, only onMainActivityListener when
     * a drive fragment is plain visible. Without a route, a second press within 2 s exits;
     * otherwise open views get the back, a drive fragment in simulation gets doBack, or the time
     * is recorded and a toast shown.
     */
    @Override
    public void onBackPressed() {
        if (m_bBackExternalApp) {
            m_gApp.getNotiHandler().FatosNotiCancel();

            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // 기존 백버튼 처리 방법
        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - backPressedTime;

        if (NativeNavi.nativeIsRoute() == true) {
            if ( (m_DriveRouteInfoFragment.isVisible()  && m_DriveRouteInfoFragment.isShowBoomMenu()) ||
                    (m_LandRouteInfoFragment.isVisible()  && m_AndoFragment.isShowBoomMenu()) ||
                    (m_AndoFragment.isVisible()  && m_AndoFragment.isShowBoomMenu()) ||
                    (m_LandNoListRouteInfoFragment.isVisible()  && m_LandNoListRouteInfoFragment.isShowBoomMenu()) ||
                    (m_PoiViewFragment.isVisible()) ||
                    (m_EvViewFragment.isVisible())) {
                if (onMainActivityListener != null) {
                    onMainActivityListener.doBack();
                }

                if (onRecentNFavoriteListener != null) {
                    onRecentNFavoriteListener.doBackkey();
                }

            } else  if ( (m_DriveRouteInfoFragment.isVisible()) ||
                    (m_LandRouteInfoFragment.isVisible()) ) {
                if (onMainActivityListener != null) {
                    onMainActivityListener.doBack();
                }
            }
        } else {
            // The 0 lower bound keeps a clock set backwards from counting as a quick second press.
            if (0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime) {
                m_gApp.getNotiHandler().FatosNotiCancel();

                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if((m_DriveRouteInfoFragment.isVisible()  && m_DriveRouteInfoFragment.isShowBoomMenu()) ||
                    (m_LandRouteInfoFragment.isVisible()  && m_AndoFragment.isShowBoomMenu()) ||
                    (m_AndoFragment.isVisible()  && m_AndoFragment.isShowBoomMenu()) ||
                    (m_LandNoListRouteInfoFragment.isVisible()  && m_LandNoListRouteInfoFragment.isShowBoomMenu()) ||
                    (m_PoiViewFragment.isVisible()) ||
                    (m_EvViewFragment.isVisible())) {

                if (onMainActivityListener != null) {
                    onMainActivityListener.doBack();
                }

                if (onRecentNFavoriteListener != null) {
                    onRecentNFavoriteListener.doBackkey();
                }

            } else if ((m_DriveRouteInfoFragment.isVisible()  || m_LandRouteInfoFragment.isVisible()) && m_gApp.IsSimulateMode() == true)   {
                if (onMainActivityListener != null) {
                    onMainActivityListener.doBack();
                }
            } else {
                backPressedTime = tempTime;

                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_backbtnexit));
            }

            // Ando guidance is restarted after every back press handled without a route.
            NativeNavi.nativeStartAndoGuidance();
        }
    }

    /**
     * During a route, shows the drive fragment matching the display shape, hides the other and
     * points m_RGFragment at the shown one. Outside map-move mode the native center is set to
     * (m_fScreenX, 0.5) in map mode 1 and (m_fScreenX, 0.7) otherwise.
     */
    public void checkConfiguration() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();

        // Checks the orientation of the screen.
        if (display.getWidth() > display.getHeight()) {
            m_bPortrait = false;
        }

        if (m_bPortrait) {
            if (NativeNavi.nativeIsRoute() == true) {
                m_gApp.m_fScreenX = 0.5f;
                hideAllowingStateLossFragment(m_LandRouteInfoFragment);
                showAllowingStateLossFragment(m_DriveRouteInfoFragment);
                m_RGFragment = m_DriveRouteInfoFragment;
                m_RGFragment.updateActivityListener();
            }
        } else {
            if (NativeNavi.nativeIsRoute() == true) {
                hideAllowingStateLossFragment(m_DriveRouteInfoFragment);
                showAllowingStateLossFragment(m_LandRouteInfoFragment);
                m_RGFragment = m_LandRouteInfoFragment;
                m_RGFragment.updateActivityListener();
            }
        }

        if (m_bMapMove == false) {
            if (m_gApp.m_nCurMapMode == 1) {
                NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, m_gApp.m_fScreenX,  0.5f);
            } else {
                NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, m_gApp.m_fScreenX,  0.7f);
            }
        }
    }

    /**
     * Ignored entirely while a POI position is being viewed. Unlike checkConfiguration it swaps
     * only the drive fragments and leaves the native map center alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (m_gApp.m_bViewPoiPosition) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;

                if (NativeNavi.nativeIsRoute() == true) {
                    hideAllowingStateLossFragment(m_LandRouteInfoFragment);
                    showAllowingStateLossFragment(m_DriveRouteInfoFragment);
                    m_RGFragment = m_DriveRouteInfoFragment;
                    m_RGFragment.updateActivityListener();
                }

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;

                if (NativeNavi.nativeIsRoute() == true) {
                    hideAllowingStateLossFragment(m_DriveRouteInfoFragment);
                    showAllowingStateLossFragment(m_LandRouteInfoFragment);
                    m_RGFragment = m_LandRouteInfoFragment;
                    m_RGFragment.updateActivityListener();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 403 from request 4 or 1 during a route toggles simulation the same way the
        // MAIN_MENU_RESULT_SIMUL_START broadcast does; the simulation speed 60 * 2 is 120.
        if ((requestCode == 4 || requestCode == 1) && resultCode == 403 && NativeNavi.nativeIsRoute() == true) {
            if (m_gApp.IsSimulateMode() == true) {
                m_gApp.setSimulateMode(false);
                NativeNavi.nativeStopSimulation();
                NativeNavi.nativeStartRouteGuidance();

                if (m_bMapMove)
                    mapMoveCurrnetPostion();
            } else {
                m_gApp.setSimulateMode(true);
                NativeNavi.nativeSetSimulationSpeed(60 * 2);
                NativeNavi.nativeStartSimulation();

                if (m_bMapMove)
                    mapMoveCurrnetPostion();
            }
        }
    }

    /**
     * If a trip is being recorded during a route, the session is ended and saved, then the trip
     * file is reopened to store user data; afterwards TTS, sounds, the receiver, notification,
     * address timer, GPS service and the engine are released, the engine last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Trip Report Request Stop
        if (NativeNavi.nativeIsRoute() == true && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1) {
            NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
            NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);

            ANaviApplication.m_TripHandle = -1;
            m_gApp.saveTrip();

            tripUserData userTripData = new tripUserData();
            StringBuffer buf = new StringBuffer("");
            int[] nTotalDist = new int[1];

            // Reads back the user data already stored in the trip file as JSON and the total
            // distance driven; the parser is lenient so slightly malformed JSON still parses.
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), buf, nTotalDist);

            Gson gson = new Gson();
            String temp = buf.toString().trim();
            JsonReader reader = new JsonReader(new StringReader(temp));

            reader.setLenient(true);
            tripUserData data = gson.fromJson(reader, tripUserData.class);

            // 이동시간 (초)
            long timeMillis = System.currentTimeMillis() - data.getM_lStartTime();

            // Travel time in whole seconds since the start time stored in the trip; toSeconds
            // truncates, so 95500 ms gives 95.
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(timeMillis);

            data.setM_nRealTotalDist(nTotalDist[0]);
            data.setM_nRealTotalTime(seconds);
            data.setM_lGoalTime(System.currentTimeMillis());

            data.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
            data.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
            data.setM_fDestLonX(AMapPositionManager.getDestLongX());
            data.setM_fDestLatY(AMapPositionManager.getDestLatY());

            data.setM_strDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

            Calendar cal = Calendar.getInstance();
            // 12-hour time in an English locale with the marker lower-cased, so 15:07 is written
            // "03:07 pm".
            data.setM_strGoalTime(new SimpleDateFormat("hh:mm a", new Locale("en", "us")).format(cal.getTime()).replace("AM", "am").replace("PM", "pm"));

            int[] nColor = new int[2];
            int[] nColorBorder = new int[2];

            nColor[0] = Color.argb(255, 186, 240, 0);
            nColor[1] = Color.argb(255, 0, 0, 0);

            nColorBorder[0] = Color.argb(255, 186, 240, 0);
            nColorBorder[1] = Color.argb(255, 0, 0, 0);

            // The trip line colors are set before the user data is saved; the color arrays are the
            // same as those in onMapReady except that the first entry is fixed.
            NativeNavi.nativeMapSetTriplineColor(nColor, nColorBorder);

            String strUserData = gson.toJson(data);
            // A new session handle is opened on the same file only to store the updated JSON, then
            // closed at once.
            long handle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());

            NativeNavi.nativeSaveTripSessionUserData(handle, strUserData);
            NativeNavi.nativeCloseTripSession(handle);
        }

        TTSEngine.RemoveInstance();

        if (mpAndoWarning != null) {
            mpAndoWarning.stop();
            mpAndoWarning.release();
        }

        if (mpAndoIn != null) {
            mpAndoIn.stop();
            mpAndoIn.release();
        }

        if (mpAndoOut != null) {
            mpAndoOut.stop();
            mpAndoOut.release();
        }

        // Pairs with the registration in onCreate, which happens before any early return there.
        unregisterReceiver(quickMenuFinishReceiver);

        //
        // Global Noti Control
        //
        m_gApp.getNotiHandler().FatosNotiCancel();

        m_AddrToggleHandler.removeCallbacks(updateAddr);

        onMainActivityListener = null;

        if (gpsServiceIntent != null)
            stopService(gpsServiceIntent);

        NaviInterface.Release();
    }

    @Override
    public void onStop() {
        super.onStop();

        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            // The client stays connected so onResume can restart updates; it is disconnected only
            // in onStop.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Stores the message only; nothing in this class reads it.
     */
    public void setDebugFps(String message) {
        m_strDebugFps = message;
    }

    private static long mPrevTick = 0;

    /**
     * Synchronized on the activity. Clamps speed, updates speed and compass, stores the position,
     * and feeds the GPS queue on real ticks. A tick with status 2 during a real route asks for a
     * reroute; any other tick handles SDI, automatic reroute, time and distance, turn-by-turn,
     * auto-scale and arrival.
     */
    private synchronized void rgDataUpdate(boolean bSimul, RouteGuidanceInfo info, float fTilt, float fMapZoom) {
        m_RGFragment.updateActivityListener();

        for (int i = 0; i < info.nSDIService; i++) {
            Log.i(TAG, "SDI[" + i + "] TYPE=" + info.listSDIService[i].nType + ", MAX=" + info.listSDIService[i].nMaxSpeed + ", DIST=" + info.listSDIService[i].nDist + " m");
        }

        int nCarSpeed = info.nCarSpeed;

        // A negative engine speed is shown as 0.
        if (nCarSpeed < 0)
            nCarSpeed = 0;

        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible() || m_PoiViewFragment.isVisible() || m_EvViewFragment.isVisible()) {
            String strTts = Integer.toString(nCarSpeed);
            m_gApp.m_nCurrentSpeed = nCarSpeed;

            // Speed unit 0 shows km/h; any other unit converts with 0.6214, so 100 km/h shows as
            // 62.
            if (m_gApp.getAppSettingInfo().m_nSpeedUnit  == 0) {
                m_RGFragment.updateCurSpeed(Integer.toString(nCarSpeed));
            } else {
                m_RGFragment.updateCurSpeed(Integer.toString( (int)((float)nCarSpeed * 0.6214f)));
            }

            // 주행모드일때 회전에 대해서
            float fRotationAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
            onUpdateMapAngle(fRotationAngle);
        }

        RgDataContext rgData = m_gApp.rgData();

        synchronized(mSync) {
            mTickMM = System.currentTimeMillis();
        }


        boolean bRgData = false;

        // Route data is used only when the engine has a route and the context holds at least one
        // route; without it and with GPS status 0 the heading is set to -1.
        if (NativeNavi.nativeIsRoute() == true && rgData.m_nContextCount > 0) {
            bRgData = true;
        } else {
            if (info.eGpsStatus == 0) {
                info.nAngle = -1;
            }
        }

        if (mPrevTick == 0) {
            mPrevTick = mTickMM;
        } else {
            mPrevTick = mTickMM;
        }
        AMapPositionManager.setValidGPS(info.eGpsStatus);

        // On a real tick, a coordinate of -180 marks no position; the method returns before the
        // position is stored and before reroute, SDI and turn-by-turn work.
        if ( !bSimul) {
            // 실제위치 조회 상태일때...
            if (info.fLonX == -180.0 || info.fLatY == -180.0)
                return;

            AMapPositionManager.setCurrentLocation(info.fLonX, info.fLatY, info.nAngle);
            AMapPositionManager.setViaLocation(info.wpVia.x, info.wpVia.y);

            // Once the engine reports a valid GPS status, fused updates are no longer wanted and
            // are removed if the client is connected.
            if (info.eGpsStatus != 0 && mRequestingLocationUpdates) {
                mRequestingLocationUpdates = false;

                if (mGoogleApiClient.isConnected()) {
                    stopLocationUpdates();
                }
            }

            // Each real tick appends one sample with map-matching code 1 and measurement 3; the
            // queue goes to RouteCenter with the next route request.
            synchronized(mGpsQueue) {
                if (mGpsQueue != null) {
                    mTempGpsInto = new GpslogInfo();
                    mTempGpsInto.dLon = info.fLonX;
                    mTempGpsInto.dLat = info.fLatY;
                    mTempGpsInto.nAngle = info.nAngle;
                    mTempGpsInto.nSpeed = info.nCarSpeed;
                    mTempGpsInto.nMapmatchingCode = 1;
                    mTempGpsInto.nMeasurement = 3;
                    mGpsQueue.offer(mTempGpsInto);
                }
            }
        } else {
            // 시뮬레이션 상태일때...
            AMapPositionManager.setSimulLocation(info.fLonX, info.fLatY, info.nAngle);
        }

        // The address is looked up at most once per 15 s window (m_bUpdateAddress), while the road
        // name shown next to it is refreshed on every tick.
        if (info.fLatY != -180.0) {
            if (m_bUpdateAddress && (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible())) {
                strPreAddr = AMapGoogleSearchUtil.getAddress(info.fLatY, info.fLonX);
                m_RGFragment.updateCurDongName(strPreAddr, info.szRoadName);
                m_bUpdateAddress = false;
            }

            // Update position...
            if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
                m_RGFragment.updateCurDongName(strPreAddr, info.szRoadName);
            }
        }

        // Status 2 during a real route triggers a reroute request unless one is running. The
        // spoken notice is skipped while TTS is busy, and the request itself waits until 3 s have
        // passed since the last reroute ended and no new route summary is shown; routeType 1 marks
        // it.
        if ((!bSimul) && info.nStatus == 2 && NativeNavi.nativeIsRoute() == true && (!m_bRerouting)) {

            if (TTSEngine.getInstance() != null && !TTSEngine.getInstance().isSpeaking()) {
                if (!getString(R.string.reRoute).equals("")) {
                    String requestRoute = getString(R.string.reRoute);
                    TTSEngine.getInstance().speak(requestRoute);
                }
            }

            long currentTick = System.currentTimeMillis();
            if (currentTick - m_uTickReRoute_ThreeSec > 3000  && !ANaviApplication.m_bNewRouteSummary){
                synchronized(mManualRerouteSync) {
                    requestAPIReRoute(info.fLatY, info.fLonX, info.nAngle, AMapPositionManager.getDestLatY(), AMapPositionManager.getDestLongX(), 1);
                }
            }

        } else {
            // SDI, auto-reroute and turn-by-turn handling run only when the status-2 reroute
            // branch above was not taken.
            SDIService(info.nSDIService, info.listSDIService, info.nCarSpeed);

            if(bRgData) {
                RouteData rt = rgData.getAt(0);

                if (rt != null) {
                    // Automatic reroute needs all of: status 4, a real tick, valid GPS, no SDI
                    // ahead, link category other than 5, at least 300 m left on the link and at
                    // least 300 m already driven on it, more than 5 minutes (300000 ms) since the
                    // last automatic reroute, and no reroute running.
                    boolean bAutoRerotue = (info.nStatus == 4) &&
                                            (!bSimul) &&
                                            (info.eGpsStatus != 0) &&
                                            (info.nSDIService <= 0) &&
                                            (info.nLinkCate != 5) &&
                                            (info.nServiceLinkRemainderDist >= 300) &&
                                            (rt.pServiceLink[info.nServiceLinkIndex].slinkInfo.nLength - info.nServiceLinkRemainderDist >= 300) &&
                                            ((System.currentTimeMillis() - m_uTickReRoute > 1000 * 60 * 5) && (!m_bRerouting) );

                    if (bAutoRerotue) {
                        // AutoReroute
                        double dGoalLatY = AMapPositionManager.getDestLatY();
                        double dGoalLongX = AMapPositionManager.getDestLongX();

                        if (AMapPositionManager.isVaildPoint(dGoalLatY, dGoalLongX)) {
                            if (TTSEngine.getInstance() != null && !TTSEngine.getInstance().isSpeaking()) {
                                if (!getString(R.string.TrafficReroute).equals("")) {
                                    String requestRoute = getString(R.string.TrafficReroute);
                                    TTSEngine.getInstance().speak(requestRoute);
                                }
                            }

                            // The five-minute timer is stamped before the request; routeType 3
                            // marks an automatic reroute.
                            synchronized(mManualRerouteSync) {
                                m_uTickReRoute = System.currentTimeMillis();
                                requestAPIReRoute(info.fLatY, info.fLonX, info.nAngle, dGoalLatY, dGoalLongX, 3);
                            }
                        }
                    }

                    Log.i(TAG, " routeData :: " + rt);

                    // Time, distance and turn-by-turn updates run only for a link index inside the
                    // route.
                    if (info.nServiceLinkIndex < rt.nServiceLinkCount && info.nServiceLinkIndex >= 0) {
                        // 시간 + 거리 표시 update
                        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
                            m_RGFragment.updateTimeNDist(info.nTotalRemainderDist, info.nTotalRemainderTime);
                            m_RGFragment.updateDistProgress(info.nTotalRemainderDist, rt.nLength);
                        }

                        SERVICE_LINK sLK = rt.pServiceLink[info.nServiceLinkIndex];
                        SERVICE_LINK sLKNext = null;

                        // The next link exists only when the current one is not the last.
                        if (info.nServiceLinkIndex < rt.nServiceLinkCount - 1) {
                            sLKNext = rt.pServiceLink[info.nServiceLinkIndex + 1];
                        }

                        // 턴바이턴 방향 update
                        if (info.nServiceLinkIndex == rt.nServiceLinkCount - 1) {

                            m_RGFragment.updateServiceLinkIdx(info.nServiceLinkIndex, false);
                        } else if (info.nServiceLinkIndex < rt.nServiceLinkCount - 1 && info.nServiceLinkIndex >= 0) {
                            m_RGFragment.updateServiceLinkIdx(info.nServiceLinkIndex+1, false);

                            if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
                                m_RGFragment.updateNextTbt(sLKNext.slinkInfo.nType, sLKNext.slinkInfo.nLength, info.nServiceLinkRemainderDist, sLKNext.slinkInfo.nAngleIndex);
                            }


                        } else {
                            // Link 표시 오류...
                            Assert.assertTrue(true);
                        }

                        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
                            m_RGFragment.updateCurTbt(sLK.slinkInfo.nType, info.nServiceLinkRemainderDist, sLK.slinkInfo.nAngleIndex);

                            // Link type 50, which updateRouteStatus also treats as the goal, shows
                            // the goal name instead of the turn text.
                            if (sLK.slinkInfo.nType == 50)
                                m_RGFragment.updateCurTbtCrossName("", AMapPositionManager.getGoalName());
                            else {
                                // 현재턴& 건물명
                                m_RGFragment.updateStringLink(sLK, info.nServiceLinkRemainderDist, info.szDirText, info.szTurnText);
                            }

                            // Within 2100 m of the turn the second turn-by-turn panel is shown as
                            // well.
                            if (info.nServiceLinkRemainderDist < 2100) {
                                onMainActivityListener.enableTBT(true, true);
                            } else {
                                onMainActivityListener.enableTBT(true, false);
                            }

                            float fLevel = fMapZoom;

                            // The map is auto-scaled only outside map-move mode, outside map mode
                            // 1 and map status 5, with dynamic zoom enabled and no reroute
                            // running.
                            if ((!m_bMapMove) &&
                                    (m_gApp.m_nCurMapMode != 1) &&
                                    (m_nMapStatus != 5) &&
                                    (m_gApp.getAppSettingInfo().m_bDynamicZoom) &&
                                    (m_bRerouting == false) ) {

                                AutoScale(fTilt, fLevel);
                            }

                            // Arrival is checked only on real ticks, so simulation never opens the
                            // trip report.
                            if ((!bSimul)) {
                                updateRouteStatus(sLK, info.nServiceLinkRemainderDist);
                            }
                        }

                        AMapPositionManager.setRgStatus(true);
                    }
                }
            }
        }
    }

    /**
     *
     * @param nCount SDI 서비스 개수
     * @param sdi SDIS 서비스 정보 (배열)
     * @param nSpeed 해당 지점에서의 속도
     */

    public void SDIService( int  nCount, SDI_SERVICE[] sdi, int nSpeed) {
        boolean bUpdate = false;

        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
            bUpdate = true;
        }

        if (nCount == 0) {
            if (bUpdate) {
                m_RGFragment.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
            }

            if (m_sdiLastNode == 0x01) {
                m_sdiLastNode = 0x05;
            }
        } else {
            for(int i=0; i<nCount; i++) {
                if (sdi[i].nType == 0) {
                    if (bUpdate) {
                        m_RGFragment.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
                    }

                    if (m_sdiLastNode == 0x01) {
                        m_sdiLastNode = 0x05;
                    }
                } else {
                    playSDIService(nCount, sdi[i], nSpeed);
                }
            }
        }
    }


    /**
     *
     * @param nCount SDI 서비스 개수
     * @param sdi   SDI 서비스 정보 (현재 가리키고 있는 )
     * @param nSpeed 해당 지점에서의 속도
     */
    public void playSDIService( int  nCount, SDI_SERVICE sdi, int nSpeed) {
        VOICE_NODE voice = null;

        boolean bVisible = false;
        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
            bVisible =true;
        }

        // SDI 정보가 변경 되었을때, 노드 초기화 처리
        if (m_sdiKeyX != sdi.x && m_sdiKeyY != sdi.y) {
            // 노드 초기화 및 KeyX, KeyY 정의
            for(int i=0; i<8; i++) {
                m_sdiNodeKey[i] = 0;
            }

            m_sdiKeyX = sdi.x;
            m_sdiKeyY = sdi.y;
            m_sdiLastNode = 0x05;

            Log.i(TAG, "SDI ( INIT......INIT )");
        }

        // 평균 속도
        if (sdi.nType == 0x05) {
            m_sdiTotalSpeed+=nSpeed;
            m_sdiCount++;

            m_sdiAVGSpeed = m_sdiTotalSpeed/m_sdiCount;

            // 예상 소요 시간
            int timeResult = 0;

            if (m_sdiCount == 1) {
                // 시간계산 (초)
                float fValue = (sdi.nMaxSpeed*1000)/3600f;
                timeResult = ((int)(sdi.nSectionDist/fValue)) + 1;

                m_sdiTimeResult = timeResult;
            }

            m_sdiTimeResult--;

            if (m_sdiTimeResult < 0)
                m_sdiTimeResult = 0;

            Log.i(TAG, "SDI ( Time = , " +m_sdiTimeResult+ " AvgSpeed = " +m_sdiAVGSpeed+" )");
        } else {
            m_sdiTotalSpeed = 0;
            m_sdiCount = 0;
            m_sdiTimeResult = 0;
        }

        String strHeight = "";
        String strWeight = "";

        // Height and weight arrive in tenths: 35 is shown as "3.5", 40 as "4"; 0 leaves the text
        // empty.
        if (sdi.nHeight != 0) {
            DecimalFormat hDf = new DecimalFormat("##.#");

            strHeight = hDf.format(sdi.nHeight/10f);
        }

        if (sdi.nWeight != 0) {
            DecimalFormat wDf = new DecimalFormat("##.#");

            strWeight = wDf.format(sdi.nWeight/10f);
        }

        if (bVisible) {
            // Update UI  !!!
            m_RGFragment.updateSDIService(true, sdi.nType, sdi.nMaxSpeed, sdi.nDist, sdi.nSectionDist, m_sdiAVGSpeed, m_sdiTimeResult, strHeight, strWeight);
        }

        // Speech happens only inside four bands: 950 to 1050 m (node 3), 550 to 650 m (node 2),
        // 250 to 350 m (node 1) and under 30 m (node 0). Each band's flag is set the first time,
        // so later calls in the same band return; distances outside all bands return without
        // speaking.
        if (sdi.nDist < 1050 && sdi.nDist > 950) {
            // 약 1km 앞..
            if (m_sdiNodeKey[3] > 0)
                return;

            m_sdiNodeKey[3] = 1;
            voice = sdi.voiceNodeInfo.getVoiceNode(3);
        } else if (sdi.nDist < 650 && sdi.nDist > 550) {
            // 약 600m
            if (m_sdiNodeKey[2] > 0)
                return;

            m_sdiNodeKey[2] = 1;
            voice = sdi.voiceNodeInfo.getVoiceNode(2);
        } else if (sdi.nDist < 350 && sdi.nDist > 250) {
            // 약 300m
            if (m_sdiNodeKey[1] > 0)
                return;

            m_sdiNodeKey[1] = 1;
            voice = sdi.voiceNodeInfo.getVoiceNode(1);

            // In the 300 m band types 6 to 13 stay silent, and other types speak only when the
            // current speed is at least the limit; the band flag is already set, so the band is
            // not tried again.
            if (sdi.nType >= 6 && sdi.nType <= 13) {
                return;
            }

            if (nSpeed < sdi.nMaxSpeed) {
                // 현재값을 보고 속도를 초과하지 않는다면 패스한다.
                return;
            }
        } else if (sdi.nDist < 30) {
            // 30m 이내
            if (m_sdiNodeKey[0] > 0)
                return;

            m_sdiNodeKey[0] = 1;
            voice = sdi.voiceNodeInfo.getVoiceNode(0);
        } else {
            return;
        }

        String strTTS = "";
        // 앞쪽에...
        String str_ahead = "";
        String str_dist_voice_km = "";
        String str_dist_voice_m = "";
        String str_dist_voice_mile = "";
        String str_dist_voice_feet = "";
        String str_sdi_Km = "";
        String str_sdi_KmPerHour = "";

        str_ahead = m_Context.getResources().getString(R.string.ahead);

        str_dist_voice_km = getString(R.string.dist_voice_km);
        str_dist_voice_m = getString(R.string.dist_voice_m);
        str_dist_voice_mile = getString(R.string.dist_voice_mile);
        str_dist_voice_feet = getString(R.string.dist_voice_feet);
        m_gApp.updateLanguage();
        str_sdi_Km = getResources().getString(R.string.sdi_km);
        str_sdi_KmPerHour = getResources().getString(R.string.sdi_kmperhour);

        // With speed unit 1 the limit in this SDI_SERVICE object is converted in place (100
        // becomes 62), and the mile unit strings replace the km ones.
        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            sdi.nMaxSpeed = (int) (((float)sdi.nMaxSpeed) * 0.6214f);
            str_sdi_Km = getResources().getString(R.string.sdi_mi);
            str_sdi_KmPerHour = getResources().getString(R.string.sdi_mileperhour);
        }

        // Languages 0, 5, 6 and 7 use their own strings and word order; 1 and every other value
        // use the English pattern with the literal limit sentence. An SDI type outside 0x01 to
        // 0x0F returns without speaking and without updating m_sdiLastNode.
        switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
            case 0: {
                switch (sdi.nType) {
                    case 0x01: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + " " + str_sdi_Km + m_Context.getResources().getString(R.string.sdi_type1);
                    } break;
                    case 0x02: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + " " + str_sdi_Km + m_Context.getResources().getString(R.string.sdi_type2);
                    } break;
                    case 0x03: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + " " + str_sdi_Km + m_Context.getResources().getString(R.string.sdi_type3);
                    } break;
                    case 0x04: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + " " + str_sdi_Km + m_Context.getResources().getString(R.string.sdi_type4);
                    } break;
                    case 0x05: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + str_sdi_Km + " " + m_Context.getResources().getString(R.string.sdi_type5);
                    } break;
                    case 0x06: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type6);
                    } break;
                    case 0x07: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type7);
                    } break;
                    case 0x08: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type8);
                    } break;
                    case 0x09: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + str_sdi_Km + " " + m_Context.getResources().getString(R.string.sdi_type9);
                    } break;
                    case 0x0A: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type10);
                    } break;
                    case 0x0B: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type11);
                    } break;
                    case 0x0C: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type12);
                    } break;
                    case 0x0D: {
                        strTTS = "" + m_Context.getResources().getString(R.string.sdi_type13);
                    } break;
                    case 0x0E: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + str_sdi_Km + " " + m_Context.getResources().getString(R.string.sdi_type14);
                    } break;
                    case 0x0F: {
                        strTTS = m_Context.getResources().getString(R.string.sdi_speed) + " " + sdi.nMaxSpeed + str_sdi_Km + " " + m_Context.getResources().getString(R.string.sdi_type15);
                    } break;
                    default:
                        return;
                }
            } break;
            case 6: {
                str_ahead = getString(R.string.ahead_ja);
                str_dist_voice_km = getString(R.string.dist_voice_km_ja);
                str_dist_voice_m = getString(R.string.dist_voice_m_ja);
                str_dist_voice_mile = getString(R.string.dist_voice_mile_ja);
                str_dist_voice_feet = getString(R.string.dist_voice_feet_ja);

                str_sdi_Km = getResources().getString(R.string.sdi_km_jp);
                str_sdi_KmPerHour = getResources().getString(R.string.sdi_kmperhour_jp);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    str_sdi_Km = getResources().getString(R.string.sdi_mi_jp);
                    str_sdi_KmPerHour = getResources().getString(R.string.sdi_mileperhour_jp);
                }

                switch (sdi.nType) {
                    case 0x01: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+ getResources().getString(R.string.sdi_type1_jp); } break;
                    case 0x02: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+  getResources().getString(R.string.sdi_type2_jp); } break;
                    case 0x03: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+  getResources().getString(R.string.sdi_type3_jp); } break;
                    case 0x04: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+  getResources().getString(R.string.sdi_type4_jp); } break;
                    case 0x05: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+  getResources().getString(R.string.sdi_type5_jp); } break;
                    case 0x06: { strTTS = "" +getResources().getString(R.string.sdi_type6_jp); } break;
                    case 0x07: { strTTS = "" +getResources().getString(R.string.sdi_type7_jp); } break;
                    case 0x08: { strTTS = "" +getResources().getString(R.string.sdi_type8_jp); } break;
                    case 0x09: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+  getResources().getString(R.string.sdi_type9_jp); } break;
                    case 0x0A: { strTTS = "" +getResources().getString(R.string.sdi_type10_jp); } break;
                    case 0x0B: { strTTS = "" + getResources().getString(R.string.sdi_type11_jp);} break;
                    case 0x0C: { strTTS = "" +getResources().getString(R.string.sdi_type12_jp); } break;
                    case 0x0D: { strTTS = "" +getResources().getString(R.string.sdi_type13_jp); } break;
                    case 0x0E: { strTTS = getResources().getString(R.string.sdi_speed_jp) + sdi.nMaxSpeed + str_sdi_Km+  getResources().getString(R.string.sdi_type14_jp); } break;
                    case 0x0F: { strTTS = getResources().getString(R.string.sdi_speed_jp)+ sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type15_jp); } break;
                    default: return;
                }
            } break;
            case 5: {
                str_ahead = getString(R.string.ahead_zh);
                str_dist_voice_km = getString(R.string.dist_voice_km_zh);
                str_dist_voice_m = getString(R.string.dist_voice_m_zh);
                str_dist_voice_mile = getString(R.string.dist_voice_mile_zh);
                str_dist_voice_feet = getString(R.string.dist_voice_feet_zh);

                str_sdi_Km = getResources().getString(R.string.sdi_km_zh);
                str_sdi_KmPerHour = getResources().getString(R.string.sdi_kmperhour_zh);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    str_sdi_Km = getResources().getString(R.string.sdi_mi_zh);
                    str_sdi_KmPerHour = getResources().getString(R.string.sdi_mileperhour_zh);
                }

                switch (sdi.nType) {
                    case 0x01: { strTTS = str_sdi_Km + " " +getResources().getString(R.string.sdi_type1_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0x02: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type2_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0x03: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type3_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0x04: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type4_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0x05: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type5_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0x06: { strTTS = "" + getResources().getString(R.string.sdi_type6_zh); } break;
                    case 0x07: { strTTS = "" + getResources().getString(R.string.sdi_type7_zh); } break;
                    case 0x08: { strTTS = "" + getResources().getString(R.string.sdi_type8_zh); } break;
                    case 0x09: { strTTS = str_sdi_Km+getResources().getString(R.string.sdi_type9_zh)+ getResources().getString(R.string.sdi_speedis_zh) + " "+sdi.nMaxSpeed  + str_sdi_KmPerHour; } break;
                    case 0x0A: { strTTS = "" + getResources().getString(R.string.sdi_type10_zh); } break;
                    case 0Xb: { strTTS = "" + getResources().getString(R.string.sdi_type11_zh); } break;
                    case 0xc: { strTTS = "" + getResources().getString(R.string.sdi_type12_zh); } break;
                    case 0xd: { strTTS = "" + getResources().getString(R.string.sdi_type13_zh); } break;
                    case 0xe: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type14_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0XF: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type15_zh)+ getResources().getString(R.string.sdi_speedis_zh)+" "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    default: return;
                }
            } break;
            case 7: {
                str_ahead = m_Context.getResources().getString(R.string.ahead_ve);

                str_dist_voice_km = getString(R.string.dist_voice_km_ve);
                str_dist_voice_m = getString(R.string.dist_voice_m_ve);
                str_dist_voice_mile = getString(R.string.dist_voice_mile_ve);
                str_dist_voice_feet = getString(R.string.dist_voice_feet_ve);
                str_sdi_Km = getResources().getString(R.string.sdi_km_ve);
                str_sdi_KmPerHour = getResources().getString(R.string.sdi_kmperhour_ve);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    str_sdi_Km = getResources().getString(R.string.sdi_mi_ve);
                    str_sdi_KmPerHour = getResources().getString(R.string.sdi_mileperhour_ve);
                }

                switch (sdi.nType) {
                    case 0x01: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type1_ve); } break;
                    case 0x02: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type2_ve); } break;
                    case 0x03: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type3_ve); } break;
                    case 0x04: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type4_ve); } break;
                    case 0x05: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type5_ve); } break;
                    case 0x06: { strTTS = "" +getResources().getString(R.string.sdi_type6_ve);} break;
                    case 0x07: { strTTS = "" +getResources().getString(R.string.sdi_type7_ve);}  break;
                    case 0x08: { strTTS = "" +getResources().getString(R.string.sdi_type8_ve);} break;
                    case 0x09: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type9_ve);} break;
                    case 0x0A: { strTTS = "" +getResources().getString(R.string.sdi_type10_ve);} break;
                    case 0x0B: { strTTS = "" +getResources().getString(R.string.sdi_type11_ve);} break;
                    case 0x0C: { strTTS = "" + getResources().getString(R.string.sdi_type12_ve);} break;
                    case 0x0D: { strTTS = "" +getResources().getString(R.string.sdi_type13_ve);} break;
                    case 0x0E: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type14_ve);} break;
                    case 0x0F: { strTTS = getResources().getString(R.string.sdi_speed_ve) + sdi.nMaxSpeed +str_sdi_Km+  getResources().getString(R.string.sdi_type15_ve);} break;
                    default: return;
                }
            }
            break;
            case 1:
            default: {
                str_ahead = m_Context.getResources().getString(R.string.ahead_en);

                switch (sdi.nType) {
                    case 0x01: { strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type1)+ " The speed limit is "+ sdi.nMaxSpeed + str_sdi_KmPerHour; } break;
                    case 0x02: {strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type2)+ " The speed limit is "+ sdi.nMaxSpeed +  str_sdi_KmPerHour; } break;
                    case 0x03: {strTTS = str_sdi_Km + " " + getResources().getString(R.string.sdi_type3)+ " The speed limit is "+ sdi.nMaxSpeed +  str_sdi_KmPerHour; } break;
                    case 0x04: {strTTS =  str_sdi_Km + " " +getResources().getString(R.string.sdi_type4)+ " The speed limit is "+ sdi.nMaxSpeed +  str_sdi_KmPerHour; } break;
                    case 0x05: {strTTS = str_sdi_Km + " " +  getResources().getString(R.string.sdi_type5)+ " The speed limit is "+ sdi.nMaxSpeed +  str_sdi_KmPerHour;} break;
                    case 0x06: {strTTS = "" +getResources().getString(R.string.sdi_type6);} break;
                    case 0x07: {strTTS = "" +getResources().getString(R.string.sdi_type7);}  break;
                    case 0x08: {strTTS = "" +getResources().getString(R.string.sdi_type8);} break;
                    case 0x09: {strTTS =  str_sdi_Km + " " +  getResources().getString(R.string.sdi_type9)+ " The speed limit is "+ sdi.nMaxSpeed +  str_sdi_KmPerHour;} break;
                    case 0x0A: {strTTS = "" +getResources().getString(R.string.sdi_type10);} break;
                    case 0x0B: {strTTS = "" +getResources().getString(R.string.sdi_type11);} break;
                    case 0x0C: {strTTS = "" + getResources().getString(R.string.sdi_type12);} break;
                    case 0x0D: {strTTS = "" +getResources().getString(R.string.sdi_type13);} break;
                    case 0x0E: {strTTS = str_sdi_Km + " " +  getResources().getString(R.string.sdi_type14)+ " The speed limit is "+ sdi.nMaxSpeed+ str_sdi_KmPerHour;} break;
                    case 0x0F: {strTTS = str_sdi_Km + " " +  getResources().getString(R.string.sdi_type15)+ " The speed limit is "+ sdi.nMaxSpeed +  str_sdi_KmPerHour;} break;
                    default: return;
                }
            } break;
        }

        // In km mode, 1000 m and more is truncated to one decimal, so 1040 gives 1.0 and is spoken
        // as "1"; 100 m and more is rounded down to hundreds (620 gives 600); below 100 m it is
        // rounded down to tens, and under 70 (25 gives 20) only the short "ahead" phrase is used.
        if (voice.cfg.nType == 0x02) {
            if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
                // km, meter
                if (sdi.nDist >= 1000) {
                    float fResult = ((int)(((float)sdi.nDist/1000f) * 10))/10f ;
                    int   iResult = (int)(fResult * 10);

                    if ((iResult%10) == 0)  {
                        // 정수
                        strTTS = (iResult/10) + " " + str_dist_voice_km + " " + str_ahead + " " + strTTS;
                    } else {
                        // 실수
                        strTTS = fResult + " " + str_dist_voice_km + " " + str_ahead + " " + strTTS;
                    }
                } else if (sdi.nDist >= 100) {
                    int nRes = (sdi.nDist/100)*100;
                    strTTS = nRes + " " + str_dist_voice_m + " " + str_ahead + " " + strTTS;
                } else {
                    int nRes = (sdi.nDist/10)*10;

                    if (nRes < 70)
                        strTTS = getString(R.string.ahead2) + " " + strTTS;
                    else
                        strTTS = nRes + " " + str_dist_voice_m + " " + str_ahead + " " + strTTS;
                }

                // Types below 30 get the SDI lead-in phrase in front; the same rule applies in the
                // mile branch.
                if(sdi.nType<30)
                    strTTS = getString(R.string.sdi_ahead) + " " + strTTS;

            } else {
                // mile, feet..

                if (sdi.nDist >= 350) {
                    float fResult = sdi.nDist / 1000f;
                    String strDist;

                    if (fResult >= 100)
                        strDist = String.format("%d ", (int)(fResult * 0.6214f)) +" "+ str_dist_voice_mile ;
                    else if (fResult >= 10)
                        strDist = String.format("%.1f ", fResult * 0.6214f) +" "+ str_dist_voice_mile;
                    else
                        strDist = String.format("%.2f ", fResult * 0.6214f) +" "+ str_dist_voice_mile;

                    strTTS = strDist + " " + str_ahead + " " + strTTS;
                } else {
                    // Below 350 m the distance is rounded down to tens and spoken in feet, so 300
                    // m gives 984 and 25 m gives 20 m, then 65; the rounded value is written back
                    // into sdi.nDist.
                    if (sdi.nDist <= 0)
                        sdi.nDist = 0;

                    if (sdi.nDist >= 10) {
                        // feet
                        sdi.nDist = sdi.nDist - (sdi.nDist % 10);
                        strTTS = String.format("%d ", (int)(sdi.nDist * 3.28084f)) + " "+ str_dist_voice_feet  + " " + str_ahead + " " + strTTS;
                    } else {
                        strTTS = String.format("%d ", (int)(sdi.nDist * 3.28084f)) + " "+ str_dist_voice_feet  + " " + str_ahead + " " + strTTS;
                    }
                }

                if(sdi.nType<30)
                    strTTS = getString(R.string.sdi_ahead) + " " + strTTS;
            }

            // 1. TTS 스피킹...
            TTSEngine.getInstance().speak(strTTS);
        }

        // Recorded only after a band was matched and the text built, whether or not it was spoken.
        m_sdiLastNode = voice.cfg.nType;
        Log.i(TAG, "SDI ("+nCount+") type = "+sdi.nType+" :: " + sdi.nMaxSpeed+", "+sdi.nDist+" vnode :"+voice.bUse+", type = "+voice.cfg.nType+" [" + voice.cfg.nDist[0]+", "+voice.cfg.nDist[1]+"]");
    }

    /**
     * Asks the runtime to run finalizers and collect garbage; these calls are requests and may
     * have no immediate effect.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // 목적지 도착 처리.
    private void updateRouteStatus(SERVICE_LINK link, int nRemainDist) {

        if ( link.slinkInfo.nType == 50 && nRemainDist < 75) {
            m_RGFragment.updateRouteCancel(false);
            updateIsRouteUIUpdate();

            if (!TTSEngine.getInstance().isSpeaking())
                TTSEngine.getInstance().speak(getResources().getString(R.string.string_arrived_destination));

            if (!m_gApp.isTripReportActivityVisible()) {

                showTripInfo();
            }
        }
    }
    /**
     * Ends and closes the running trip session, marks the handle -1 so onDestroy skips it, saves
     * the trip and opens AMapTripInfoActivity with request code 2; its TRIPINFO_FINISH broadcast
     * completes the arrival.
     */
    public void showTripInfo() {
        // Request Trip Data Save
        long handle = ANaviApplication.m_TripHandle;

        NativeNavi.nativeTripSessionEnd(handle);
        NativeNavi.nativeCloseTripSession(handle);

        ANaviApplication.m_TripHandle = -1;
        m_gApp.saveTrip();

        // Show TripInfoActivity
        Intent tripInfoIntent = new Intent(m_Context, AMapTripInfoActivity.class);

        startActivityForResult(tripInfoIntent, 2);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Switches the engine to Ando guidance after arrival.
     */
    private void updateIsRouteUIUpdate() {
        Log.i(TAG, "updateIsRouteUIUpdate nativeStartRouteGuidance :: ");
        NativeNavi.nativeStartAndoGuidance();
    }

    /**
     * Lets the map listener apply its map mode, then refreshes the compass from the current view
     * angle.
     */
    public void setMainMapMode() {
        if (onFatosMapListener != null) {
            onFatosMapListener.setMapMode();
        }

        float fRotationAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
        onUpdateMapAngle(fRotationAngle);
    }

    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (onFatosMapListener != null) {
            onFatosMapListener.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    public void onCustomZoomInOut() {
        if (onFatosMapListener != null) {
            onFatosMapListener.onCustomZoomInOut();
        }
    }

    public void onMapLevelInOut(final float fLevel) {
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapLevelInOut(fLevel);
        }
    }

    public void movePostion(MapAnimation ani) {
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(ani);
        }
    }

    /**
     * Auto-scale from link distances. The 5 s delay after a reroute must pass first. Level grows
     * linearly with distance up to 2100 m: 1050 m with maximum 1.9 gives 0.95, never below the
     * minimum. Tilt is 60, or below 300 m distance * 60 / 500 with floor 15 (200 m gives 24).
     */
    private void AutoScale(RouteGuidanceInfo info, SERVICE_LINK sCurLk, SERVICE_LINK sNextLk) {
        if (m_bAutoScaleDelay) {
            if (System.currentTimeMillis() - m_uTickAutoScale < 1000 * 5)
                return;

            m_bAutoScaleDelay = false;
        }

        boolean bLevelDuplication = false;

        float fTargetLevel = 1.9f;  // 최대 레벨
        float fTargetTilt = 60.0f;
        float fTargetMinLevel = 0.75f;
        float fResultLevel = 0.5f;

        // Three category-0 roads in a row, on a link category other than 5, raise the maximum
        // level to 2.5 and keep the minimum at 0.75; otherwise the minimum is 0.5 in portrait and
        // 0.75 in landscape.
        if (info.nRoadCate == 0x00 && m_nPrevRoadcate2 == 0x00 && m_nPrevRoadcate1 == 0x00) {
            bLevelDuplication = true;
        }

        if (info.nLinkCate == 5) {
            bLevelDuplication = false;
        }

        if (bLevelDuplication == true) {
            fTargetLevel = 2.5F;
        } else {
            fTargetMinLevel = m_bPortrait ? 0.5F : 0.75F;
        }

        if (sCurLk.slinkInfo.nLength > 0) {
            int nRemainDist = info.nServiceLinkRemainderDist;
            // 남은 거리 2100 m 기준으로 스케일이 정해진다.

            float fKilometer = nRemainDist / 1000.0f;
            float fIndiciator = 2.1f;

            if (fKilometer < fIndiciator) {
                float fScale = fTargetLevel;

                fScale = (( fTargetLevel * nRemainDist) / (2100.0f));

                if (fScale > fTargetLevel) {
                    fScale = fTargetLevel;
                }

                fTargetLevel = fScale;

                if (fTargetLevel < fTargetMinLevel) {
                    fTargetLevel = fTargetMinLevel ;
                }
            }

            int nLength = 300;

            // 교차로 근처에서 기울기(Tilt) 조정
            if (nRemainDist < nLength) {
                fTargetTilt = (nRemainDist * 60) / 500f;
                if (fTargetTilt < 15) {
                    fTargetTilt = 15;
                }
            }

            fResultLevel = fTargetLevel;

            // Within 75 m after the start of a link (index above 1) the map goes flat (tilt 15) at
            // the minimum level; statuses below 3 also force tilt 15.
            if (info.nServiceLinkIndex > 1) {
                if ((sCurLk.slinkInfo.nLength - info.nServiceLinkRemainderDist) < 75) {
                    fTargetTilt = 15;
                    fResultLevel = fTargetMinLevel;
                }
            }

            if (info.nStatus < 3) {
                fTargetTilt = 15;
            }
        }

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(fResultLevel, fResultLevel);
        m_MapAnimation.setTilt(fTargetTilt);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }

        m_nPrevRoadcate2 = m_nPrevRoadcate1;
        m_nPrevRoadcate1 = info.nRoadCate;
    }

    /**
     * The auto-scale rgDataUpdate uses: the engine's own tilt and level are applied, with tilt
     * kept only in map mode 0 with service type other than 9, and tilt 0 otherwise.
     */
    private void AutoScale(float tilt, float level) {
        m_MapAnimation.Reset();

        if (m_gApp.m_nCurMapMode == 0) {
            int nServiceStatus = m_gApp.getRoutePathInfo().m_nServiceType;

            if (nServiceStatus != 9) {
                m_MapAnimation.setTilt(tilt);
                m_MapAnimation.setLevel(level, level);
            } else {
                m_MapAnimation.setTilt(0f);
                m_MapAnimation.setLevel(level, level);
            }
        } else {
            m_MapAnimation.setTilt(0f);
            m_MapAnimation.setLevel(level, level);
        }

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }
    }

    /**
     * requestAPIReRoute calls this with true. Only the AutoScale overload that takes
     * RouteGuidanceInfo reads the flag, and it skips scaling for 5 s after the stamped time.
     */
    public void onAutoScaleDelay(boolean bDelay) {
        m_bAutoScaleDelay = bDelay;
        m_uTickAutoScale = System.currentTimeMillis();
    }

    /**
     * With a route in real mode, simulation is stopped and route guidance restarted; a running
     * simulation is left as it is.
     */
    public void UpdateRGService() {
        // 상태 조회 및 다시 서비스 시작인 경우
        if (NativeNavi.nativeIsRoute() == true) {
            if (m_gApp.IsSimulateMode() == true) {
                Log.i(TAG, "#### updateIsRouteUIUpdate - nativeStartSimulation");
            } else {
                Log.i(TAG, "#### onResume - nativeStartRouteGuidance");

                NativeNavi.nativeStopSimulation();
                NativeNavi.nativeStartRouteGuidance();
            }
        }
    }

    /**
     * Redraws start and goal pins only while a route exists and a map listener is registered.
     */
    public void DrawStartNGoalFlag() {
        if (onFatosMapListener != null) {
            if (NativeNavi.nativeIsRoute()) {
                onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
                onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);

                m_gApp.setMainMapOption(true, true, false, false);
            }
        }
    }

    /**
     * Decides the fragment set after resume. In POI-view mode the EV or POI fragment is added once
     * and guidance fragments are removed. Otherwise, with a route both drive fragments are ensured
     * and Ando removed; without one, Ando is added and the drive fragments removed, and
     * checkConfiguration then picks the orientation.
     */
    public void UpdateAMapFragment() {
        if (m_gApp.m_bViewPoiPosition == true) {
            if (ANaviApplication.m_bIsEVSimulMode) {
                if(!m_EvViewFragment.isVisible() && !m_EvViewFragment.isAdded()) {
                    addAllowingStateLossFragment(android.R.id.content, m_EvViewFragment, "biz.velmeno.AMapEvViewFragment");
                    m_RGFragment = m_EvViewFragment;
                    m_RGFragment.updateActivityListener();
                }
            } else {
                // 최초 실행
                if (!m_PoiViewFragment.isVisible() && !m_PoiViewFragment.isAdded()) {
                    addAllowingStateLossFragment(android.R.id.content, m_PoiViewFragment, "biz.velmeno.AMapPoiViewFragment");
                    m_RGFragment = m_PoiViewFragment;
                    m_RGFragment.updateActivityListener();
                }
            }

            if(m_AndoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_AndoFragment);
            }

            if(m_DriveRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
            }

            if(m_LandRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_LandRouteInfoFragment);
            }

            if(m_LandNoListRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
            }

            m_bMapMove = true;
        } else {
            // 가이던스 핸들이 존재하면..
            if (NativeNavi.nativeIsRoute() == true) {
                if (m_AndoFragment.isAdded() && m_DriveRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
                } else if (m_AndoFragment.isAdded() && m_LandRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_LandRouteInfoFragment);
                } else if (m_AndoFragment.isAdded() && m_LandNoListRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
                }


                // Both portrait and landscape drive fragments are added; checkConfiguration hides
                // the one that does not match and points m_RGFragment at the other.
                if (!m_DriveRouteInfoFragment.isAdded()) {
                    m_DriveRouteInfoFragment = new AMapRouteDriveInfoFragment();
                    addAllowingStateLossFragment(android.R.id.content, m_DriveRouteInfoFragment, "biz.velmeno.AMapRouteDriveInfoFragment");
                }

                if (!m_LandRouteInfoFragment.isAdded()) {
                    m_LandRouteInfoFragment = new AMapLandRouteDriveInfoFragment();
                    addAllowingStateLossFragment(android.R.id.content, m_LandRouteInfoFragment, "biz.velmeno.AMapLandRouteDriveInfoFragment");
                }

                if (m_AndoFragment.isAdded() || m_AndoFragment.isVisible())
                    removeAllowingStateLossFragment(m_AndoFragment);
            } else {
                // AndoFragment 체크
                if (!m_AndoFragment.isVisible() && !m_AndoFragment.isAdded()) {
                    addAllowingStateLossFragment(android.R.id.content, m_AndoFragment, "biz.velmeno.AMapAndoFragment");
                    m_RGFragment = m_AndoFragment;
                    m_RGFragment.updateActivityListener();

                }

                if(m_DriveRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
                }

                if(m_LandRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_LandRouteInfoFragment);
                }

                if(m_LandNoListRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
                }
            }

            // 가로 세로 구분하여 UI change 처리
            checkConfiguration();
        }

        /*
         * External call route..
         */
        if (m_gApp.isM_bExternalCallFatos()) {
            if (m_PorgressDlg == null || !m_PorgressDlg.isShowing()) {
                m_PorgressDlg.show();
                route(m_gApp.getM_ExternalRouteData());
                m_gApp.setM_bExternalCallFatos(false);

                m_bBackExternalApp = true;
            }
        }
    }

    /**
     * Swaps from the Ando fragment to the drive fragments after a new route, runs at most once
     * (see m_bShowRecentNFavoriteFragment), restarts real guidance and rebinds the current
     * fragment.
     */
    public void removeRecentNFavorite() {
        if (m_bShowRecentNFavoriteFragment)
            return;

        m_bShowRecentNFavoriteFragment = true;

        if (NativeNavi.nativeIsRoute() == true) {
            if (m_AndoFragment.isAdded() && m_DriveRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
            } else if (m_AndoFragment.isAdded() && m_LandRouteInfoFragment.isVisible()){
                removeAllowingStateLossFragment(m_LandRouteInfoFragment);
            } else if (m_AndoFragment.isAdded() && m_LandNoListRouteInfoFragment.isVisible()){
                removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
            }


            if (!m_DriveRouteInfoFragment.isAdded()) {
                addAllowingStateLossFragment(android.R.id.content, m_DriveRouteInfoFragment, "biz.velmeno.AMapRouteDriveInfoFragment");
            }

            if (!m_LandRouteInfoFragment.isAdded()) {
                addAllowingStateLossFragment(android.R.id.content, m_LandRouteInfoFragment, "biz.velmeno.AMapLandRouteDriveInfoFragment");
            }

            if (m_AndoFragment.isAdded() || m_AndoFragment.isVisible())
                removeAllowingStateLossFragment(m_AndoFragment);

            checkConfiguration();
        }

        UpdateRGService();

        m_RGFragment.updateActivityListener();
    }

    /**
     * Leaves the POI or EV view. With a route, bDriveMode true shows the portrait drive fragment
     * and false the landscape one; without a route the Ando fragment is shown. checkConfiguration
     * then adjusts to the real display shape.
     */
    public void exitPoiMapMoveMode(boolean bDriveMode) {
        if (m_PoiViewFragment.isAdded() && m_PoiViewFragment.isVisible()) {
            removeAllowingStateLossFragment(m_PoiViewFragment);
        }

        if (m_EvViewFragment.isAdded() && m_EvViewFragment.isVisible()) {
            removeAllowingStateLossFragment(m_EvViewFragment);
        }

        // 가이던스 핸들이 존재하면..
        if (NativeNavi.nativeIsRoute() == true) {
            if (m_AndoFragment.isAdded() && m_DriveRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
            } else if (m_AndoFragment.isAdded() && m_LandRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_LandRouteInfoFragment);
            } else if (m_AndoFragment.isAdded() && m_LandNoListRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
            }

            if (bDriveMode) {
                if (!m_DriveRouteInfoFragment.isAdded()) {
                    m_DriveRouteInfoFragment = new AMapRouteDriveInfoFragment();
                    addAllowingStateLossFragment(android.R.id.content, m_DriveRouteInfoFragment, "biz.velmeno.AMapRouteDriveInfoFragment");
                }

                if(m_LandRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_LandRouteInfoFragment);
                }

                if(m_LandNoListRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
                }
            } else {
                if (!m_LandRouteInfoFragment.isAdded()) {
                    m_LandRouteInfoFragment = new AMapLandRouteDriveInfoFragment();
                    addAllowingStateLossFragment(android.R.id.content, m_LandRouteInfoFragment, "biz.velmeno.AMapLandRouteDriveInfoFragment");
                }

                if(m_DriveRouteInfoFragment.isVisible()) {
                    removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
                }
            }

            if (m_AndoFragment.isAdded() || m_AndoFragment.isVisible())
                removeAllowingStateLossFragment(m_AndoFragment);
        } else {
            // AndoFragment 체크
            if (!m_AndoFragment.isVisible() && !m_AndoFragment.isAdded()) {
                addAllowingStateLossFragment(android.R.id.content, m_AndoFragment, "biz.velmeno.AMapAndoFragment");
                m_RGFragment = m_AndoFragment;
                m_RGFragment.updateActivityListener();

            }

            if(m_DriveRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_DriveRouteInfoFragment);
            }

            if(m_LandRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_LandRouteInfoFragment);
            }

            if(m_LandNoListRouteInfoFragment.isVisible()) {
                removeAllowingStateLossFragment(m_LandNoListRouteInfoFragment);
            }
        }

        // 가로 세로 구분하여 UI change 처리
        checkConfiguration();
    }

    // 경로 안내 데이터 처리 핸들러
    class NaviMassgeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, true, m_fTilt, m_fMapGoal)) {
                        synchronized(m_ManualRerouteSync) {
                            rgDataUpdate(false, m_rgInfo, m_fTilt[0], m_fMapGoal[0]);
                        }
                    }
                } break;
                case 1: {
                    if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, true, m_fTilt, m_fMapGoal)) {
                        rgDataUpdate(true, m_rgInfo, m_fTilt[0], m_fMapGoal[0]);
                    }
                } break;
                default: {
                    break;
                }
            }
        }
    }

    private float[] m_fTilt = new float[1];
    private float[] m_fMapGoal = new float[1];

    /**
     * Gives RouteCenter the collected GPS queue first so the request can include it; the answer
     * comes back through ResultHandler into handleMessage.
     */
    private synchronized void requestRoute(double start_x, double start_y, double goal_x, double goal_y) {
        if (httpRpUtil != null) {
            httpRpUtil.SetGPSInfoQueue(mGpsQueue);
            httpRpUtil.requestRpRoute(new ResultHandler(this), start_x, start_y, goal_x, goal_y, false);
        }
    }

    /**
     * Builds a route request for an external call. The start is the chosen POI start position when
     * one is set, otherwise the current position. The end uses the POI's front coordinates when
     * both are present, else its main coordinates, while the goal flag always uses the main ones.
     */
    private void route(poiDataItemDetailList departurePoi) {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem detailPosition = new POIItem();

        detailPosition.noorLat = "37.497310";
        detailPosition.noorLon = "127.043202";
        detailPosition.name = "";

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();

            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();

            m_RoutePathInfo.startName = detailPosition.getPOIName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }

        m_RoutePathInfo.id = departurePoi.getPoiID();
        m_RoutePathInfo.rpFlag = departurePoi.getRpFlag();

        if (departurePoi.getFrontCoordX() != null && departurePoi.getFrontCoordY() != null) {
            m_RoutePathInfo.endX =  Double.valueOf(departurePoi.getFrontCoordX());
            m_RoutePathInfo.endY =  Double.valueOf(departurePoi.getFrontCoordY());
        } else {
            m_RoutePathInfo.endX =  Double.valueOf(departurePoi.getCoordX());
            m_RoutePathInfo.endY =  Double.valueOf(departurePoi.getCoordY());
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        /*
         * Global position save
         */
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(departurePoi.getCoordX(), departurePoi.getCoordY());

        m_RoutePathInfo.endName = departurePoi.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(departurePoi.getAddrName());

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, Double.valueOf(departurePoi.getCoordY()), Double.valueOf(departurePoi.getCoordX()));

        // The worker thread only posts to the UI thread, so findPathData always runs on the main
        // thread. Route data leads to updateContinueRouteData; error code 1 shows a toast and
        // dismisses the progress dialog.
        new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {

                                }

                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                    Log.d("params", String.valueOf(bufRouteData));
                                    m_bufRouteData = bufRouteData;

                                    updateContinueRouteData();

                                }

                                @Override
                                public void onErrorCode(int errorCode) {
                                    // Network exception
                                    if(errorCode == 1) {
                                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));

                                        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                                            m_PorgressDlg.dismiss();
                                        }
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();

    }

    private boolean m_bRerouting = false;

    /**
     * Marks a reroute in progress and delays auto-scale, then requests a route from the given
     * point to the goal. routeType is the request type: 1 on status 2, 2 from the reroute button,
     * 3 for automatic reroutes.
     */
    private synchronized void requestAPIReRoute(double start_y, double start_x, int angle, double end_y, double end_x, int routeType) {
        onAutoScaleDelay(true);
        m_bRerouting = true;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = routeType;

        m_RoutePathInfo.startX = start_x;
        m_RoutePathInfo.startY = start_y;

        m_RoutePathInfo.endX = end_x;
        m_RoutePathInfo.endY = end_y;

        m_RoutePathInfo.angle = angle;
        Log.i(TAG, "### reRoute : " + angle);

        //
        // 재요청 경로
        //
        if (m_gApp.getAppSettingInfo().m_nLabTest == 1) {
            // In lab mode 1, when start or end lies in the Korea area and the setting for that API
            // is on, a one-time toast is shown and the setting is turned off.
            if (AMapPositionManager.isKoreaArea(start_y, start_x) || AMapPositionManager.isKoreaArea(end_y, end_x)) {
                if (m_gApp.isM_bSettingGoogleAPI() == true){
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));

                    m_gApp.setM_bSettingGoogleAPI(false);
                }
            }
        }

        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.searchOption = 0;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Route data goes to updateGRouteData, which clears m_bRerouting;
                            // error code 1 is reported through MESSAGE_GOOGLE_ROUTE_INKOREA, which
                            // clears it too.
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {

                                }

                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                    Log.d("params", String.valueOf(bufRouteData));
                                    m_bufRouteData = bufRouteData;

                                    updateGRouteData();

                                }

                                @Override
                                public void onErrorCode(int errorCode) {
                                    // Network exception
                                    if(errorCode == 1) {
                                        setHandlerMessage(MESSAGE_GOOGLE_ROUTE_INKOREA);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Bound to the main looper, so messages sent from worker threads are handled on the UI thread
     * where dialogs and toasts may be touched.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GOOGLE_ROUTE_INKOREA: {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));

                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                        m_PorgressDlg.dismiss();
                    }

                    m_bRerouting = false;
                    m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                } break;
                case MESSAGE_ROUTE_FAILED: {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed_server));

                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                        m_PorgressDlg.dismiss();
                    }

                    m_bRerouting = false;
                    m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                } break;
            }
        }
    };

    /**
     * Sends from a new thread; delivery still happens on the main thread through `handler`.
     */
    private void setHandlerMessage(final int what) {
        new Thread() {
            @Override
            public void run() {
                Message webMessage = handler.obtainMessage(what);
                handler.sendMessage(webMessage);
            }
        }.start();
    }

    /**
     * Starts trip recording for the new route; the handle kept in ANaviApplication.m_TripHandle is
     * what showTripInfo and onDestroy later close.
     */
    private void updateContinueTripInfo() {
        m_gApp.createTrip(true);

        ANaviApplication.m_TripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getTripTempFilePath() + m_gApp.getTripTempFileName());
        NativeNavi.nativeTripSessionStart(ANaviApplication.m_TripHandle);
    }

    /**
     * Applies a fresh route. The progress dialog is dismissed whatever the outcome. On success,
     * simulation stops, fragments switch to route mode, guidance starts at service link 0, and a
     * new trip session opens. On failure (no route data, or data the engine refuses) a message is
     * shown.
     */
    private void updateContinueRouteData() {
        boolean bResult = procRouteResponse(m_bufRouteData);

        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
            m_PorgressDlg.dismiss();
        }

        if (bResult) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);

            // Brings the drive fragments in place of the Ando fragment before guidance starts.
            removeRecentNFavorite();

            Log.i(TAG, "#### updateGRouteData - nativeStartRouteGuidance");
            NativeNavi.nativeStartRouteGuidance();

            // The new route starts turn-by-turn at service link 0.
            m_RGFragment.updateServiceLinkIdx(0, true);

            updateContinueTripInfo();
        } else {
            FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
        }
    }

    /**
     * Applies a reroute. m_bRerouting is cleared and the 3 s timer stamped whether or not the data
     * was accepted; a failed reroute (no route data, or data the engine refuses) is reported
     * through MESSAGE_ROUTE_FAILED.
     */
    private void updateGRouteData() {
        if (procRouteResponse(m_bufRouteData)) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);

            Log.i(TAG, "#### updateGRouteData - nativeStartRouteGuidance");
            NativeNavi.nativeStartRouteGuidance();

            m_RGFragment.updateServiceLinkIdx(0, true);
        } else {
            setHandlerMessage(MESSAGE_ROUTE_FAILED);
        }

        m_bRerouting = false;
        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
    }

    /**
     * Chooses the engine's data type from the route source: 0, 2 and 3 map to themselves, 4 maps
     * to 6, any other source to 1. A fresh RgDataContext replaces the app's route data only when
     * the engine accepts the bytes; any exception, such as a null buffer, returns false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream stBufResp) {
        int nRpSource = AMapPositionManager.getRpSource();
        int nRouteType;
        boolean bResult = false;

        // 경로 소스에 따른 경로 데이터 타입
        switch (nRpSource) {
            case 0:
                nRouteType = 0;
                break;
            case 2:
                nRouteType = 2;
                break;
            case 3:
                nRouteType = 3;
                break;
            case 4:
                nRouteType = 6;
                break;
            default:
                nRouteType = 1;
                break;
        }

        try {
            RgDataContext rgData = new RgDataContext();

            if (NativeNavi.nativeSetRoute(nRouteType, true, stBufResp.toByteArray(), stBufResp.size(), rgData)) {
                m_gApp.setRgData(rgData);
                bResult = true;
            }
        } catch (Exception e) {
        }

        return bResult;
    }

    /**
     * Same as requestRoute but asks RouteCenter for a reroute.
     */
    private synchronized void requestReRoute(double start_x, double start_y, double goal_x, double goal_y) {
        if (httpRpUtil != null) {
            httpRpUtil.SetGPSInfoQueue(mGpsQueue);
            httpRpUtil.requestRpReRoute(new ResultHandler(this), start_x, start_y, goal_x, goal_y, false);
        }
    }

    /**
     * Static, so the timers survive activity recreation within the process: the auto-scale delay
     * start, the last automatic reroute (5-minute gate) and the end of the last reroute (3-second
     * gate).
     */
    public static long m_uTickAutoScale = 0;
    public static long m_uTickReRoute = 0;
    public static long m_uTickReRoute_ThreeSec = 0;

    /**
     * Same WeakReference pattern as HttpResultHandler; replies from RouteCenter also reach the
     * private handleMessage.
     */
    static class ResultHandler extends Handler {
        private final WeakReference<AMapMainActivity> mActivity;

        ResultHandler(AMapMainActivity activity) {
            mActivity = new WeakReference<AMapMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapMainActivity activity = mActivity.get();

            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private boolean m_bAutoScaleDelay = false;

    /**
     * Re-enables the address lookup and reposts itself every 15 s until onDestroy removes it.
     */
    private final Runnable updateAddr = new Runnable() {
        @Override
        public void run() {
            m_bUpdateAddress = true;
            m_AddrToggleHandler.removeCallbacks(updateAddr);
            m_AddrToggleHandler.postDelayed(updateAddr, UPDATE_ADDRUPADTE_PERIOD);
        }
    };

    /**
     * Converts dp to pixels with the screen density, truncating: 16 dp at density 2.75 gives 44.
     */
    private int dp2px(int dp) {
        return (int) (dp * this.getResources().getDisplayMetrics().density);
    }

    /**
     * Reroute from the current position to the stored goal, started by the user.
     */
    public void ManualReRoute() {
        synchronized(mManualRerouteSync) {
            requestAPIReRoute(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurAngle(), AMapPositionManager.getDestLatY(), AMapPositionManager.getDestLongX(), 2); // ( 2: 내가 재탐색 버튼을 눌러서 )
        }
    }

    /**
     * Looks the address up immediately and also sets the flag, so the next guidance tick looks it
     * up again.
     */
    public void ManualAddrUpdate() {
        if (m_DriveRouteInfoFragment.isVisible() || m_LandRouteInfoFragment.isVisible() || m_AndoFragment.isVisible() || m_LandNoListRouteInfoFragment.isVisible()) {
            m_bUpdateAddress = true;
            String dongname = AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
            m_RGFragment.updateCurDongName(dongname,"");
        }
    }

    /**
     * Applies the route line color from settings with a black second entry for both fill and
     * border, then the SDI line setting and automatic map centering.
     */
    public void onMapReady() {
        int[] nColor = new int[2];
        int[] nColorBorder = new int[2];

        nColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nColor[1] = Color.argb(255, 0, 0, 0);

        nColorBorder[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nColorBorder[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, nColor, nColorBorder);
        NativeNavi.nativeSetDrawSDILine(ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_bSdiLine);

        FMInterface.GetInstance().FM_AutoSetMapCenter(true);
    }

    /**
     * Each sample moves the filtered value 3% toward the reading (alpha 0.97). Azimuth is computed
     * only when the rotation matrix can be built, then shifted to 0..360, so -90 becomes 270.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized(this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                final float alpha = 0.97f;

                mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
                mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
                mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                final float alpha = 0.97f;

                mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0];
                mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1];
                mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2];
            }

            float[] R = new float[9];
            float[] I = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                azimuth = (float) Math.toDegrees(orientation[0]); // orientation contains: azimuth, pitch and roll
                azimuth = (azimuth + 360) % 360;
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /*
     * Google Fused Location 연동
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of m_WPSLocation from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                m_WPSLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }

            // Update the value of mLastUpdateTime from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy asks the fused provider to prefer GPS-level precision.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * The last known location is read only when none was restored; updates are requested when
     * still wanted.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.
        if (m_WPSLocation == null) {
            m_WPSLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        }

        if (mRequestingLocationUpdates) {
            Log.i(TAG, "in onConnected(), starting location updates");
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * The fused position is passed on only while the engine has no valid GPS and accuracy is
     * better than 2000 m, so it fills in before the engine has its own position.
     */
    @Override
    public void onLocationChanged(Location location) {
        m_WPSLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

        if (!AMapPositionManager.isVaildGPS()) {
            if (m_WPSLocation.getAccuracy() < 2000) {
                AMapPositionManager.setLocationWps(location);

                Log.i(TAG, "onLocationChanged: " + m_WPSLocation.getAccuracy());
            }
        }
    }

    /**
     * Stores activity data in the Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, mRequestingLocationUpdates);
        savedInstanceState.putParcelable(KEY_LOCATION, m_WPSLocation);
        savedInstanceState.putString(KEY_LAST_UPDATED_TIME_STRING, mLastUpdateTime);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Checks the location settings and requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        mLocationSettingsRequest);
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");

                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, AMapMainActivity.this);
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the
                            // result in onActivityResult().
                            status.startResolutionForResult(AMapMainActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }

                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                        Toast.makeText(AMapMainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        mRequestingLocationUpdates = false;
                }
            }
        });
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                mRequestingLocationUpdates = false;
            }
        });
    }

}
