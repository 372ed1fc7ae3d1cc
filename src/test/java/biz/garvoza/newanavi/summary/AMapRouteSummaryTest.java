/*
 * Routes through the application's route API against the local API server and checks what the
 * route summary screens show. route() fills the shared path info with a start, a goal and a via
 * point of (0, 0). It waits for the callback to store route data, then sets the new-summary flag;
 * the guidance tests call it as well. The length case compares each summary's distance text with
 * the engine's first route context length in km. The back-key case runs a real search after a GPS
 * fix and checks that guidance stays unselected after back is pressed during the countdown.
 */
package biz.garvoza.newanavi.summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest;
import biz.garvoza.service.GPSService;
import biz.garvoza.service.GPSServiceTest;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapRouteSummaryTest {
    /** Routes from Seoul station to Gangnam station with the route API, as the quick search does before it opens a summary. */
    public static void route() throws Exception {
        LocalApiServer.start();
        AMapMainActivityTest.startMain();
        final ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        PathPointInfo ppi = ANaviApplication.getRoutePathInfo();
        // The route type is read from the position manager's current setting before the request;
        // reqType 0 is passed as it stands.
        ppi.setRpType(AMapPositionManager.GetInstance().getRpType());
        ppi.reqType = 0;
        ppi.startX = 126.970606; ppi.startY = 37.554648; ppi.startName = "Seoul Station";
        ppi.endX = 127.02761; ppi.endY = 37.497942; ppi.endName = "Gangnam Station";
        ppi.setViaPoint(0, 0);
        // Only onRouteData sets the flag, so a route that reports an error code leaves it false
        // and waitFor times out, failing the assertion.
        final boolean[] done = new boolean[1];
        app.getRouteApiInstance().findPathData(ppi, new ANaviApplication.RouteListenerCallback() {
            public void onRouteStart() { }
            public void onErrorCode(int code) { }
            public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                // The data is stored before the flag is raised, so once waitFor sees done the
                // application already holds the route.
                app.setRouteData(bufRouteData, bLocalRpResult);
                done[0] = true;
            }
        });
        assertTrue(waitFor(() -> done[0]));
        // Set after the data is stored, so summary screens built after route() returns find the
        // flag already set.
        ANaviApplication.m_bNewRouteSummary = true;
    }

    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** The route summary, the EV route summary and its popup form show the route's length in km. */
    @Test
    public void summariesShowTheRouteLength() throws Exception {
        route();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // Each summary class is built fresh and checked in turn, with its simple name as the
        // assertion message to show which one failed.
        for (Class<? extends Activity> summary : new Class[] { AMapRouteSummaryActivity.class, AMapRouteSummaryforEVActivity.class, AMapRouteSummaryforEVPopupActivity.class }) {
            Activity activity = Robolectric.buildActivity(summary).setup().get();
            // the GL map tells its host when its first frames are drawn; the stand-in surface draws none here
            summary.getMethod("onMapReady").invoke(activity);
            TextView dist = activity.findViewById(R.id.txt_total_dist);
            // The wait's result is not asserted: if the text never becomes numeric, the
            // assertEquals below fails and names the class.
            waitFor(() -> dist.getText().toString().matches("[0-9][0-9.,]*"));
            // Example: a route of 12345 m gives 12345 / 1000.0f = 12.345, which one-decimal
            // formatting turns into "12.3".
            assertEquals(summary.getSimpleName(), String.format("%.1f", app.rgData().m_pContext[0].nLength / 1000.0f), dist.getText().toString());
        }
    }

    /** The back key during the summary's auto-start countdown cancels the route: guidance does not start 10 s later. */
    @Test
    @Config(shadows = GPSServiceTest.GpsStatusShadow.class)
    public void backKeyStopsTheAutoStart() throws Exception {
        LocalApiServer.start();
        AMapNewQuickSearchActivity search = AMapNewQuickSearchActivityTest.openFromMain();
        Context app = RuntimeEnvironment.getApplication();
        // The service is started before simulateLocation so a listener exists to receive the fix;
        // the fix uses the same start coordinates as route().
        Robolectric.buildService(GPSService.class, new Intent(app, GPSService.class)).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(126.970606);
        fix.setLatitude(37.554648);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Searching only after the position manager reports a valid GPS fix makes the route start
        // from that fix.
        assertTrue(waitFor(AMapPositionManager::isVaildGPS));
        ListView results = AMapNewQuickSearchActivityTest.search(search, "강남역");
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            View route = results.getAdapter().getView(i, null, results).findViewById(R.id.btn_route_btn);
            if (route != null && route.hasOnClickListeners()) {
                route.performClick();
                break;
            }
        }
        assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        AMapRouteSummaryActivity summary = Robolectric.buildActivity(AMapRouteSummaryActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        summary.onMapReady();
        TextView start = summary.findViewById(R.id.btn_routestart);
        // The start button's label ending in ")" is taken as the countdown running, so back is
        // pressed only once the auto-start is underway.
        assertTrue(waitFor(() -> start.getText().toString().endsWith(")")));
        summary.onBackPressed();
        // 11 s of looper time passes the 10 s countdown, so a start still scheduled would have run
        // and set m_bSelectStartRG.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ANaviApplication.m_bSelectStartRG);
    }
}
