package biz.velmeno.anavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.service.GPSService;
import biz.garvoza.service.GPSServiceTest;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;
import biz.velmeno.anavi.activity.FMPCateSearchActivity;
import biz.velmeno.anavi.activity.FMPEVPickerActivity;
import biz.velmeno.anavi.activity.FMPLogisAllPickerActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.bt.BTDeviceListActivity;
import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;

/** The main screen's jobs, reached the way the program reaches them (broadcasts, map touch, results). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPSServiceTest.GpsStatusShadow.class)
public class FMPMainActivityTest {
    private FMPApplication app;
    private FMPMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = (FMPApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        LocalApiServer.start();
    }

    /** Starts the main screen, as a new process would. */
    private void startMain() throws Exception {
        newProcess();
        main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5000);
    }

    /** The app keeps its main fragments in statics, one set a process: the next start is as a new process's. */
    public static void newProcess() throws Exception {
        Field instance = FatosMapAndoFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FMPMainActivity.m_AndoFragment = FatosMapAndoFragment.getInstance();
        Field menu = FMPMainActivity.class.getDeclaredField("m_MainMenuFragment");
        menu.setAccessible(true);
        menu.set(null, new FatosExMainMenuFragment());
        ANaviApplication.current_fragment = 0;
    }

    /** The engine is static: leave it without a route for the tests that follow. */
    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextStarted() throws InterruptedException {
        return nextStarted(main);
    }

    /** Runs the looper until the main screen starts an activity (route work hops between threads). */
    public static Intent nextStarted(Activity main) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            idle(500);
            started = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    /** Sends a head-unit request and returns the respCode of the app's answer. */
    private int headUnit(String request, String data) throws Exception {
        return answer(request, data).getInt("respCode");
    }

    /** Sends a head-unit request and returns the app's answer. */
    private JSONObject answer(String request, String data) throws Exception {
        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_" + request).putExtra("data", data));
        idle(100);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (("biz.velmeno.auto.RES_NAVI_" + request).equals(sent.get(i).getAction())) {
                return new JSONObject(sent.get(i).getStringExtra("data"));
            }
        }
        throw new AssertionError("no answer to " + request);
    }

    private void routeByHeadUnit() throws Exception {
        routeByHeadUnit("{\"startX\":\"126.978\",\"startY\":\"37.5665\",\"vialocs\":[{\"viaX\":\"127.01\",\"viaY\":\"37.53\"}],"
                + "\"goalName\":\"Gangnam\",\"goalX\":\"127.0276\",\"goalY\":\"37.4979\"}");
    }

    private void routeByHeadUnit(String contents) throws Exception {
        assertEquals(0, headUnit("ROUTE", new JSONObject().put("serialKey", "k").put("contents", contents).toString()));
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The system runs the GPS service the main screen started, and reports the first fix. */
    private void runGpsService() {
        Intent gps = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (GPSService.class.getName().equals(started.getComponent().getClassName())) gps = started;
        }
        Robolectric.buildService(GPSService.class, gps).create().startCommand(0, 1).get().onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
    }

    /** The location provider reports a fix (speed in m/s). */
    private void fix(double lon, double lat, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setAccuracy(5);
        fix.setSpeed(speed);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle(1000);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void send(String action) {
        main.sendBroadcast(new Intent(action).setPackage(main.getPackageName()));
        idle(100);
    }

    private static RoutePosition position(double x, double y, String name) {
        RoutePosition p = new RoutePosition();
        p.x = x;
        p.y = y;
        p.name = name;
        return p;
    }

    private List<String> sentActions() {
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) actions.add(sent.getAction());
        return actions;
    }

    private static String latestDialogTexts() {
        StringBuilder texts = new StringBuilder();
        StartLauncher.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /** The head unit's route request (start, vias, goal) routes and opens the summary; finishing it ends the route. */
    @Test
    public void headUnitRouteOpensTheSummaryAndFinishEndsIt() throws Exception {
        startMain();
        routeByHeadUnit();
        assertTrue(NativeNavi.nativeIsRoute());
        assertEquals(3, app.getM_PosList().size());

        assertEquals(0, headUnit("ROUTE_FINISH", null));
        assertFalse(NativeNavi.nativeIsRoute());
        assertEquals(-41, headUnit("ROUTE_FINISH", null));
        assertEquals(-101, headUnit("ROUTE", "{\"contents\":\"{}\"}"));
        assertEquals(-101, headUnit("ROUTE", new JSONObject().put("serialKey", "k").put("contents", "{\"vialocs\":[]}").toString()));
    }

    /** Home routes from its registered point and opens the summary; an unregistered home or company says so. */
    @Test
    public void homeRoutesAndAnUnregisteredCompanyIsRefused() throws Exception {
        startMain();
        main.homeNCompanyRoute(false);
        assertTrue(latestDialogTexts().contains(main.getString(R.string.fmp_txt_addpoi_home_error)));
        DtoPoiInfo home = new DtoPoiInfo();
        home.strName = "Home";
        home.dGuideX = 127.0276;
        home.dGuideY = 37.4979;
        app.saveFavoriteForAuto(app, new ArrayList<>(Arrays.asList(home, new DtoPoiInfo())));
        main.homeNCompanyRoute(true);
        assertTrue(latestDialogTexts().contains(main.getString(R.string.fmp_txt_addpoi_company_error)));
        main.homeNCompanyRoute(false);
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(NativeNavi.nativeIsRoute());
    }

    /** Guidance started on the route follows the GPS service's fixes; simulation starts; a manual reroute starts again from the car; reset, cancel and the summary's back end it. */
    @Test
    public void simulationGuidanceRerouteResetAndCancel() throws Exception {
        startMain();
        routeByHeadUnit();
        send("MAIN_STARTRGSERVICE");
        runGpsService();
        fix(126.978, 37.5665, 0);
        TextView goalDist = FMPMainActivity.m_AndoFragment.getView().findViewById(R.id.fmp_txt_goal_dist);
        assertTrue(goalDist.getText().toString(), Double.parseDouble(goalDist.getText().toString()) > 8);

        send("MAIN_MENU_RESULT_SIMUL_START");
        assertTrue(app.IsSimulateMode());
        assertTrue(NativeNavi.nativeIsSimulationMode());

        assertEquals(0, FMBaseActivity.m_uTickReRoute);
        send("MANUAL_REROUTE");
        for (int i = 0; i < 100 && FMBaseActivity.m_uTickReRoute == 0; i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(FMBaseActivity.m_uTickReRoute > 0);
        assertEquals(AMapPositionManager.getCurrentLonX(), app.getM_PosList().get(0).x, 1e-9);
        assertTrue(NativeNavi.nativeIsRoute());
        main.routeResetMainMenu();
        assertFalse(NativeNavi.nativeIsRoute());
        assertTrue(app.getM_PosList().isEmpty());

        routeByHeadUnit();
        main.routeCancelMainMenu();
        assertFalse(NativeNavi.nativeIsRoute());
        assertFalse(app.IsSimulateMode());

        routeByHeadUnit();
        send("MAIN_ROUTESUMMARY_BACK");
        assertFalse(NativeNavi.nativeIsRoute());
        assertTrue(app.getM_PosList().isEmpty());
    }

    /** Another installed app's broadcast of the summary's simulation start is not taken; the app's own is. */
    @Test
    public void anotherAppCannotStartSimulation() throws Exception {
        startMain();
        routeByHeadUnit();
        AppStartTest.anotherApp(app).sendBroadcast(new Intent("MAIN_MENU_RESULT_SIMUL_START"));
        idle(100);
        assertFalse(app.IsSimulateMode());
        send("MAIN_MENU_RESULT_SIMUL_START");
        assertTrue(app.IsSimulateMode());
    }

    /** The head unit's other requests are answered: address, map move, registered route, recent goals, screen move, volume, version, exit. */
    @Test
    public void headUnitRequestsAreAnswered() throws Exception {
        startMain();
        assertEquals(0, headUnit("ADDRESS", "{\"addrType\":0}"));
        assertEquals(-21, headUnit("ADDRESS", "{\"addrType\":5}"));
        assertEquals(-12, headUnit("ADDRESS", null));
        assertEquals(0, headUnit("MAP_MOVE", "{\"coordX\":\"127.0276\",\"coordY\":\"37.4979\"}"));
        idle(1000);
        int[] centre = new int[2];
        double[] lonLat = new double[2];
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.5f, 0.5f, centre);
        NativeNavi.nativeConvWorldtoWGS84(centre[0], centre[1], lonLat);
        assertEquals(127.0276, lonLat[0], 1e-3);
        assertEquals(37.4979, lonLat[1], 1e-3);
        assertEquals(-101, headUnit("MAP_MOVE", "{\"coordX\":\"127.0276\"}"));
        assertEquals(-111, headUnit("DEST_INFO", null));
        assertEquals(0, headUnit("VOLUME", "{\"volume\":3}"));
        assertEquals(3, FMPApplication.getAppSettingInfo().m_nAppVolume);
        assertEquals(-21, headUnit("VOLUME", "{\"volume\":999}"));

        DtoPoiInfo home = new DtoPoiInfo();
        home.strName = "Home";
        home.dGuideX = 127.0276;
        home.dGuideY = 37.4979;
        app.saveFavoriteForAuto(app, new ArrayList<>(Arrays.asList(home, new DtoPoiInfo())));
        assertEquals(-91, headUnit("REG_ROUTE", "{\"regType\":1}"));
        assertEquals(0, headUnit("REG_ROUTE", "{\"regType\":0}"));
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        app.addRecentsforAuto(app, home);
        assertEquals(0, headUnit("DEST_INFO", null));
        assertEquals(0, headUnit("SCREEN_MOVE", "{\"regType\":2}"));
        assertTrue(sentActions().contains("GO_RECENT_FRAGMENT"));
        assertEquals(-21, headUnit("SCREEN_MOVE", "{\"regType\":7}"));

        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_VERSION"));
        idle(100);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent version = sent.get(sent.size() - 1);
        assertEquals("kr.or.kotsa.tmsdg.navi.RES_NAVI_VERSION", version.getAction());
        assertEquals("1.1.4", new JSONObject(version.getStringExtra("data")).getString("naviVersion"));

        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_EXIT"));
        idle(100);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /** Back on a route never leaves the app; without one a second back press within 2 s moves it to the back (and ends it 0.5 s later). */
    @Test
    public void doubleBackLeavesTheApp() throws Exception {
        startMain();
        routeByHeadUnit();
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.routeCancelMainMenu();
        main.onBackPressed();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /** The share intent's aerial-mode switch is refused without the partner's serial key. */
    @Test
    public void aerialModeSwitchNeedsTheSerialKey() throws Exception {
        startMain();
        boolean aero = FMPApplication.getAppSettingInfo().m_bAeroMode;
        main.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "FATOS_AUTO_AIRMODE_ON").putExtra("SERIAL_KEY", "not-the-key"));
        assertTrue(latestDialogTexts().contains("Invalid Serial key"));
        assertEquals(aero, FMPApplication.getAppSettingInfo().m_bAeroMode);
    }

    /** A route left unfinished less than 12 h ago is offered again at the start; yes resumes guidance on it. */
    @Test
    public void unfinishedRouteIsOfferedAndResumed() throws Exception {
        lastRouteDataItem last = new lastRouteDataItem();
        last.setGoalPosName("Gangnam");
        last.setCoordX("127.0276");
        last.setCoordY("37.4979");
        last.setPlusCount();
        app.saveLastRouteInfoforAuto(app, last);
        // a position list left from an earlier route, which the summary did not save
        app.getM_PosList().add(position(126.978, 37.5665, "Start"));
        app.getM_PosList().add(position(0, 0, ""));
        app.saveRoutePositionList(app);
        app.getM_PosList().clear();

        startMain();
        assertTrue(latestDialogTexts().contains(main.getString(R.string.string_routebefore)));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        for (int i = 0; i < 100 && !sentActions().contains("MAIN_STARTRGSERVICE"); i++) {
            Thread.sleep(50);
            idle(500);
        }
        assertTrue(NativeNavi.nativeIsRoute());
        assertTrue(sentActions().contains("MAIN_STARTRGSERVICE"));
        assertEquals("Gangnam", app.getM_PosList().get(1).name);
        assertEquals(127.0276, app.getM_PosList().get(1).x, 1e-9);
    }

    /** With an electric car, a tap on an EV charger of the map opens its popup; its route answer routes there and opens the summary. */
    @Test
    public void evChargerPopupRoutesToTheStation() throws Exception {
        startMain();
        FMPApplication.getAppSettingInfo().m_nOilInfo = 4;
        assertEquals(0, headUnit("MAP_MOVE", "{\"coordX\":\"127.058\",\"coordY\":\"37.5148\"}"));
        idle(1000);
        View map = main.getSupportFragmentManager().findFragmentById(R.id.fmp_map_fragment).getView();
        float[] centerX = new float[1], centerY = new float[1];
        NativeNavi.nativeGetMapCenter(ANaviApplication.m_MapHandle, centerX, centerY);
        touch(map, MotionEvent.ACTION_DOWN, centerX[0] * map.getWidth(), (1 - centerY[0]) * map.getHeight());
        touch(map, MotionEvent.ACTION_UP, centerX[0] * map.getWidth(), (1 - centerY[0]) * map.getHeight());
        idle(100);
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(FMPEVPickerActivity.class.getName(), popup.getComponent().getClassName());
        FMPEVPickerActivity picker = Robolectric.buildActivity(FMPEVPickerActivity.class, popup).setup().get();
        picker.onClickRoute(null);
        shadowOf(main).receiveResult(popup, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(127.058, AMapPositionManager.getDestLongX(), 1e-4);
    }

    /** A drag moves the map as far when its moves come before one frame as when they come in one move. */
    @Test
    public void dragMovesTheMapByAllItsMoves() throws Exception {
        startMain();
        View map = main.getSupportFragmentManager().findFragmentById(R.id.fmp_map_fragment).getView();
        double oneMove = drag(map, 40);
        assertTrue(oneMove > 0);
        assertEquals(oneMove, drag(map, 20, 40), oneMove * 0.01);
    }

    /** Drags across the map through the given x offsets, all before the next frame; returns how far the map's longitude moved. */
    private static double drag(View map, float... offsets) {
        double[] lon = new double[1], lat = new double[1];
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, lon, lat);
        double before = lon[0];
        float x = map.getWidth() / 4f, y = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        for (float dx : offsets) touch(map, MotionEvent.ACTION_MOVE, x + dx, y);
        idle(100);
        touch(map, MotionEvent.ACTION_UP, x + offsets[offsets.length - 1], y);
        idle(100);
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, lon, lat);
        return Math.abs(lon[0] - before);
    }

    /** A picked logistics point opens its popup with the point's address and telephone from the engine. */
    @Test
    public void logisticsPopupShowsThePoint() throws Exception {
        startMain();
        main.showLogisAllInfoPopup("{\"id\":\"1001\",\"name\":\"Depot\",\"flag\":\"1\"}", 126.9706, 37.5546);
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(FMPLogisAllPickerActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("02-1544-7788", popup.getStringExtra("phonenumber"));
        assertTrue(popup.getBooleanExtra("available", false));
    }

    /** The menu's category broadcast opens the category search. */
    @Test
    public void categoryBroadcastOpensCategorySearch() throws Exception {
        startMain();
        send("GO_MENU_CATE");
        assertEquals(FMPCateSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** With GPS off the main screen asks to open the location settings; with it on it asks nothing. */
    @Test
    public void gpsOffDialogOpensLocationSettings() throws Exception {
        startMain();
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(main.checkGPSService());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(main.checkGPSService());
    }

    /** The device list is opened for a result; the chosen device is connected through the app's Bluetooth service. */
    @Test
    public void chosenBluetoothDeviceIsConnected() throws Exception {
        startMain();
        main.showDeviceList();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(BTDeviceListActivity.class.getName(), list.getComponent().getClassName());
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("device_address", "00:11:22:33:44:55"));
        for (int i = 0; i < 100 && app.getmBtService().getState() != BTService.STATE_CONNECTED; i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertEquals(BTService.STATE_CONNECTED, app.getmBtService().getState());
    }

    /** The head unit's route request to the manifest receiver starts the splash, which hands the route to the main screen: it routes and opens the summary. */
    @Test
    public void receiverRouteRequestRoutesThroughTheSplash() throws Exception {
        String data = "{\"startPosName\":\"Start\",\"startX\":126.978,\"startY\":37.5665,\"viapoints\":[{\"viaName\":\"Via\",\"viaX\":127.01,\"viaY\":37.53}],"
                + "\"endPosName\":\"Gangnam\",\"endX\":127.0276,\"endY\":37.4979}";
        app.sendBroadcast(new Intent("fatosnavi.REQ_NAVI_ROUTE").putExtra("data", data));
        idle(100);
        Robolectric.buildActivity(FatosSplashVol2Activity.class, shadowOf(app).getNextStartedActivity()).setup();
        startMain();
        Intent started = nextStarted();
        // the splash's own start of the main screen comes first
        if (FMPMainActivity.class.getName().equals(started.getComponent().getClassName())) started = nextStarted();
        assertEquals(FMPRouteSummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, app.getM_PosList().size());
        assertEquals("Gangnam", app.getM_PosList().get(2).name);
        assertTrue(NativeNavi.nativeIsRoute());
    }

    /** Fixes 1.5 km off the route ask for a new route from the car; a fix at the goal ends guidance as arrived. */
    @Test
    public void offRouteReroutesAndArrivalEndsGuidance() throws Exception {
        startMain();
        routeByHeadUnit();
        send("MAIN_STARTRGSERVICE");
        runGpsService();
        fix(126.978, 37.5665, 10);
        TextView goalDist = FMPMainActivity.m_AndoFragment.getView().findViewById(R.id.fmp_txt_goal_dist);
        for (int i = 0; i < 20 && (i < 4 || Double.parseDouble(goalDist.getText().toString()) < 9.5); i++) {
            fix(126.978, 37.58, 10);
            Thread.sleep(200);
        }
        assertTrue(goalDist.getText().toString(), Double.parseDouble(goalDist.getText().toString()) > 9.5);
        assertEquals(37.58, app.getM_PosList().get(0).y, 1e-4);

        fix(127.0276, 37.4979, 10);
        assertFalse(NativeNavi.nativeIsRoute());
        assertEquals(main.getString(R.string.string_arrived_destination), ShadowToast.getTextOfLatestToast());
    }

    /** The drive screen and the head unit's address answer name the car's area (the engine's nearest place); before a fix the answer holds no address. */
    @Test
    public void roadNameReachesTheHeadUnitAnswer() throws Exception {
        startMain();
        JSONObject before = answer("ADDRESS", "{\"addrType\":0}");
        assertEquals(0, before.getInt("respCode"));
        assertFalse(before.has("address"));
        runGpsService();
        fix(126.9706, 37.5546, 0);
        assertEquals("서울특별시 중구 봉래동2가", answer("ADDRESS", "{\"addrType\":0}").getString("address"));
    }

    /** The drive screen shows the fix's speed in km/h. */
    @Test
    public void speedFollowsTheFix() throws Exception {
        startMain();
        runGpsService();
        fix(126.978, 37.5665, 25);
        assertEquals("90", ((TextView) FMPMainActivity.m_AndoFragment.getView().findViewById(R.id.fmp_txt_speed)).getText().toString());
    }

    /** A reroute that the engine refuses (the car stands at the goal) tells the user the error. */
    @Test
    public void refusedRerouteShowsTheError() throws Exception {
        startMain();
        double lon = AMapPositionManager.getCurrentLonX(), lat = AMapPositionManager.getCurrentLatY();
        routeByHeadUnit("{\"startX\":\"" + (lon + 0.01) + "\",\"startY\":\"" + lat + "\",\"vialocs\":[],\"goalName\":\"Here\",\"goalX\":\"" + lon + "\",\"goalY\":\"" + lat + "\"}");
        send("MANUAL_REROUTE");
        String error = "[-5] " + main.getString(R.string.string_getdirectionsfailed_server);
        for (int i = 0; i < 100 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }
}
