package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryTest;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.service.GPSService;
import biz.garvoza.service.GPSServiceTest;
import biz.velmeno.anavi.AppStartTest;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapGuidanceOverlayTest {
    /** The device's part: the GPS service runs and reports one fix at lon, lat. */
    private static void gpsFixAt(double lon, double lat) {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GPSService.class, new Intent(app, GPSService.class)).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Routes, lets the summary hand the route to the engine, starts guidance there and comes back to the main screen. */
    private static AMapMainActivity startGuidance() throws Exception {
        AMapRouteSummaryTest.route();
        AMapRouteSummaryActivity summary = Robolectric.buildActivity(AMapRouteSummaryActivity.class).setup().get();
        summary.onMapReady();
        assertTrue(waitFor(NativeNavi::nativeIsRoute));
        summary.findViewById(R.id.btn_routestart).performClick();
        AMapMainActivityTest.closeMain();
        return AMapMainActivityTest.startMainKeepRoute();
    }

    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** With a route, the portrait screen shows the portrait guidance overlay. */
    @Test
    public void portraitGuidance() throws Exception {
        AMapMainActivity main = startGuidance();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(AMapRouteDriveInfoFragment.FRAGMENT_TAG).isVisible());
    }

    /** With a route, the landscape screen shows the landscape guidance overlay with its list. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeGuidance() throws Exception {
        AMapMainActivity main = startGuidance();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(AMapLandRouteDriveInfoFragment.FRAGMENT_TAG).isVisible());
    }

    /** Below API 33, another installed app's simulation broadcasts reach neither the main screen nor the landscape overlay; the app's own do. */
    @Test
    @Config(qualifiers = "land")
    public void anotherAppCannotToggleSimulationBelowApi33() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        AMapMainActivity main;
        try {
            main = startGuidance();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Context outside = AppStartTest.anotherApp(main);
        ANaviApplication app = (ANaviApplication) main.getApplication();
        outside.sendBroadcast(new Intent("MAIN_MENU_RESULT_SIMUL_START"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.IsSimulateMode());
        outside.sendBroadcast(new Intent("MENU_ROUTESIMUL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.IsSimulateMode());
        main.sendBroadcast(new Intent("MENU_ROUTESIMUL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.IsSimulateMode());
    }

    /** Off the route with the route server out of reach, the reroute fails: the main screen says so. */
    @Test
    @Config(shadows = GPSServiceTest.GpsStatusShadow.class)
    public void failedRerouteIsReported() throws Exception {
        startGuidance();
        LocalApiServer.stop(); // the connection is lost
        Context app = RuntimeEnvironment.getApplication();
        gpsFixAt(127.06, 37.56);
        assertTrue(waitFor(() -> app.getString(R.string.string_getdirectionsfailed_server).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A GPS fix at the goal is the arrival: the main screen opens the trip report, which compares the planned route with the trip. */
    @Test
    @Config(shadows = GPSServiceTest.GpsStatusShadow.class)
    public void arrivalOpensTheTripReport() throws Exception {
        AMapMainActivity main = startGuidance();
        Context app = RuntimeEnvironment.getApplication();
        gpsFixAt(127.02761, 37.497942);
        final Intent[] report = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(AMapTripInfoActivity.class.getName())) report[0] = next;
            return report[0] != null;
        }));
        AMapTripInfoActivity trip = Robolectric.buildActivity(AMapTripInfoActivity.class, report[0]).setup().get();
        TextView planned = trip.findViewById(R.id.txt_first_route_totaldist), driven = trip.findViewById(R.id.txt_real_route_totaldist);
        String route = String.format("%.1f km", ((ANaviApplication) app).rgData().m_pContext[0].nLength / 1000.0f);
        assertTrue(waitFor(() -> planned.getText().toString().equals(route)));
        assertNotEquals("0 m", driven.getText().toString());
    }
}
