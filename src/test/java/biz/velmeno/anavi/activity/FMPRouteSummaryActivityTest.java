package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

@RunWith(RobolectricTestRunner.class)
public class FMPRouteSummaryActivityTest {

    /** The engine is static: leave it without a route for the tests that follow. */
    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    /** Routes Seoul City Hall to Gangnam the way the route screens do. */
    static FMPApplication route() {
        FMPApplication app = (FMPApplication) RuntimeEnvironment.getApplication();
        AMapPositionManager.CreateInstance(app); // as the main screen does at start
        app.createRoute();
        PathPointInfo ppi = ANaviApplication.getRoutePathInfo();
        ppi.startX = 126.9780; ppi.startY = 37.5665;
        ppi.endX = 127.0276; ppi.endY = 37.4979; ppi.endName = "Gangnam";
        biz.garvoza.navi.RoutePosition via = new biz.garvoza.navi.RoutePosition(); // the route editor's rows: start, via, goal
        via.x = 127.0100; via.y = 37.5300;
        ppi.setViaPoint(java.util.Arrays.asList(new biz.garvoza.navi.RoutePosition(), via, new biz.garvoza.navi.RoutePosition()));
        assertEquals(1, app.getRouteApiInstance().requestRoute(ppi));
        ANaviApplication.m_bNewRouteSummary = true;
        return app;
    }

    /** Runs the main looper until the summary, built on a worker thread, has shown its rows (at most a minute, for loaded machines). */
    static void waitForSummary(android.app.Activity a, int distId) throws InterruptedException {
        String before = ((TextView) a.findViewById(distId)).getText().toString();
        for (long end = System.currentTimeMillis() + 60000; before.equals(((TextView) a.findViewById(distId)).getText().toString())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The summary lists the alternatives; a picked one is the one guidance starts on. */
    @Test
    public void alternativeIsPickedAndGuidanceStarts() throws InterruptedException {
        FMPApplication app = route();
        FMPRouteSummaryActivity a = Robolectric.buildActivity(FMPRouteSummaryActivity.class).setup().get();
        waitForSummary(a, R.id.fmp_txt_route_dist1);
        String dist = ((TextView) a.findViewById(R.id.fmp_txt_route_dist1)).getText().toString();
        assertTrue(dist, dist.matches("[0-9.,]+" + java.util.regex.Pattern.quote(a.getString(R.string.fmp_txt_setting_distunit_1))));

        a.findViewById(R.id.fmp_layout_route_dist_time_2).performClick();
        assertEquals(1, app.getM_nSelRouteIdx());
        a.findViewById(R.id.fmp_layout_route).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("MAIN_STARTRGSERVICE", sent.get(sent.size() - 1).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void simulatedDriveIsAskedOfTheMainScreen() throws InterruptedException {
        FMPApplication app = route();
        FMPRouteSummaryActivity a = Robolectric.buildActivity(FMPRouteSummaryActivity.class).setup().get();
        waitForSummary(a, R.id.fmp_txt_route_dist1);
        a.findViewById(R.id.fmp_layout_route_simul).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("MAIN_MENU_RESULT_SIMUL_START", sent.get(sent.size() - 1).getAction());
    }
}
