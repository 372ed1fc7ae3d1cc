/*
 * Tests the route-point editor screen, which builds its rows from the application's position list.
 * One test starts from an empty list and adds and removes a via with the row buttons. The other
 * fills the list with a start and a goal, presses the route button and waits for the summary
 * screen. The route is computed away from the main thread, so that test alternates real sleeps
 * with looper runs.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

@RunWith(RobolectricTestRunner.class)
public class FMPRouteEdit20ActivityTest {

    @After
    public void cancelRoute() {
        // Clears any route the engine still holds after each test, so a route from one test does
        // not reach the next one in the process.
        NativeNavi.nativeCancelRoute();
    }

    private static ViewGroup rows(FMPRouteEdit20Activity a) {
        return a.findViewById(R.id.fmp_layout_root_routepos);
    }

    /** An empty list starts with the current position and a goal; the last row's plus adds a via, a minus removes it. */
    @Test
    public void viaIsAddedAndRemoved() {
        ((FMPApplication) RuntimeEnvironment.getApplication()).getM_PosList().clear();
        // With the position list cleared, the screen builds its default two rows.
        FMPRouteEdit20Activity a = Robolectric.buildActivity(FMPRouteEdit20Activity.class).setup().get();
        assertEquals(2, rows(a).getChildCount());
        // Row 1 is the last of the two rows, and its button adds a via, giving three rows. Row 1
        // is then the new via, whose button removes it.
        rows(a).getChildAt(1).findViewById(R.id.fmp_img_plusminus).performClick();
        assertEquals(3, rows(a).getChildCount());
        rows(a).getChildAt(1).findViewById(R.id.fmp_img_plusminus).performClick();
        assertEquals(2, rows(a).getChildCount());
    }

    private static RoutePosition point(int kind, double x, double y, String name) {
        RoutePosition p = new RoutePosition();
        p.nPosKind = kind; p.x = x; p.y = y; p.name = name; p.addr = name;
        return p;
    }

    /** The route button routes through the rows and opens the summary chosen in the settings. */
    @Test
    public void routeRequestOpensTheSummary() throws InterruptedException {
        FMPApplication app = (FMPApplication) RuntimeEnvironment.getApplication();
        // The position manager and route object must exist before the screen requests a route.
        AMapPositionManager.CreateInstance(app); // as the main screen does at start
        app.createRoute();
        app.getM_PosList().clear();
        // The two points are given kinds 0 and 1, and each point's address repeats its name.
        app.getM_PosList().add(point(0, 126.9780, 37.5665, "City Hall"));
        app.getM_PosList().add(point(1, 127.0276, 37.4979, "Gangnam"));
        ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 0;

        FMPRouteEdit20Activity a = Robolectric.buildActivity(FMPRouteEdit20Activity.class).setup().get();
        a.findViewById(R.id.fmp_layout_route).performClick();
        Intent next = null;
        // Each pass sleeps 50 ms of real time so the route work can progress, then runs 100 ms of
        // main-looper work and checks for a started activity. The loop gives up after 30 s.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) { // a bound for loaded machines
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(FMPRouteSummaryActivity.class.getName(), next.getComponent().getClassName());
        // Routing leaves the goal row's name unchanged at index 1.
        assertEquals("Gangnam", app.getM_PosList().get(1).name);
    }
}
