/*
 * Sets up guidance from City Hall to Gangnam, puts the car at a point between them and taps the
 * menu's reroute row. The application's position list is both the input of the first route and
 * what the reroute rewrites, so its start must become the car. The new route's length is then
 * polled until it lies within 10 % of the straight distance from the car to the goal.
 */
package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

/** The main menu's route row during guidance. */
@RunWith(RobolectricTestRunner.class)
public class FatosExMainMenuRerouteTest {

    /**
     * Builds a route point whose name also serves as its address; kind 0 is used for the start and
     * kind 1 for the goal.
     */
    private static RoutePosition point(int kind, double x, double y, String name) {
        RoutePosition p = new RoutePosition();
        p.nPosKind = kind; p.x = x; p.y = y; p.name = name; p.addr = name;
        return p;
    }

    /** The reroute item routes again, from where the car is now to the same goal. */
    @Test
    public void rerouteRoutesAgainFromTheCar() throws InterruptedException {
        FMPApplication app = (FMPApplication) RuntimeEnvironment.getApplication();
        MainMenuScreen s = new MainMenuScreen();
        // Cleared first so the list holds exactly the two points below, start at index 0 and goal
        // at index 1.
        app.getM_PosList().clear();
        app.getM_PosList().add(point(0, 126.9780, 37.5665, "City Hall"));
        app.getM_PosList().add(point(1, 127.0276, 37.4979, "Gangnam"));
        NativeNavi.nativeRoute(2, new double[] {126.9780, 127.0276}, new double[] {37.5665, 37.4979},
                new String[] {"City Hall", "Gangnam"}, 0, 0, 0, 0, 0, 0, new RouteResult());
        NativeNavi.nativeStartRouteGuidance();
        AMapPositionManager.set_FirstFix(true); // the GPS has a fix
        AMapPositionManager.setCurrentLocation(127.0000, 37.5300, 0);
        s.menu.getView().findViewById(R.id.fmp_layout_reroute).performClick();
        // The first entry now holds the car's longitude, so the start was replaced before routing
        // again.
        assertEquals(127.0000, app.getM_PosList().get(0).x, 1e-6);
        // straight from the car to the goal: about 4.3 km
        double expected = 6371000 * Math.hypot(Math.toRadians(37.4979 - 37.5300),
                Math.toRadians(127.0276 - 127.0000) * Math.cos(Math.toRadians(37.514)));
        // The straight estimate is about 4.3 km: 0.0321° of latitude is about 3570 m, and 0.0276°
        // of longitude scaled by cos 37.514° (about 0.793) is about 2430 m. length starts at 0, so
        // the loop below runs at least once.
        int length = 0;
        // Up to 200 tries 50 ms apart, about 10 s, idling the main looper each time so the
        // reroute's result can reach the application's route data.
        for (int i = 0; i < 200 && Math.abs(length - expected) > expected * 0.1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The route data or its first entry may be absent until routing ends; both count as
            // length 0.
            RouteData rt = app.rgData() == null ? null : app.rgData().getAt(0);
            length = rt == null ? 0 : rt.nLength;
        }
        assertEquals(expected, length, expected * 0.1);
        assertTrue(NativeNavi.nativeIsRoute());
    }
}
