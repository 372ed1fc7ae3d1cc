/*
 * Exercises the EV charger search screen against the local API server with the car placed at a
 * fixed position. It covers searching with the default and a widened distance and with the
 * paid/free filter, and routing from a result, including a route that starts at the station
 * itself. It also covers moving the landscape map to a result, handing a station to the main
 * screen's EV view, and ending a zoom hold with a cancelled touch. Each case starts through
 * openSearch, which starts the server and the main screen before setting the position. It then
 * calls search, which blocks until the list holds an exact count.
 */
package biz.garvoza.newanavi.evsearch;

import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.drive.AMapEvViewFragment;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapEVSearchActivityTest {
    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** Opens the EV search at Gangnam station (the stand-in server's stations lie 3 and 9 km away). */
    private static AMapEVSearchActivity openSearch() throws Exception {
        LocalApiServer.start();
        AMapMainActivityTest.startMain();
        // The provider string is only a label here; setLocationWps is given the coordinates
        // directly, without going through the GPS service.
        Location here = new Location("fused");
        here.setLongitude(127.02761);
        here.setLatitude(37.497942);
        AMapPositionManager.setLocationWps(here);
        // setup() takes the activity through create, start and resume, so the search button and
        // result list exist when search() is called.
        return Robolectric.buildActivity(AMapEVSearchActivity.class).setup().get();
    }

    /** Presses search and waits for a result list with the given number of stations. */
    private static ListView search(AMapEVSearchActivity activity, int count) throws Exception {
        activity.findViewById(R.id.ev_search_btn).performClick();
        ListView results = activity.findViewById(R.id.list_poi_search_result);
        // An exact count lets each search in a case be told apart from the previous one when their
        // sizes differ, e.g. 1 station at 5 km then 2 at 10 km.
        assertTrue(waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == count));
        return results;
    }

    private static void clickRow(ListView list, int position, int button) {
        // Inflates a fresh, detached row for the position, with no view to recycle, and clicks one
        // of its buttons; the row need not be laid out or on screen for the click to reach the
        // listener getView attached.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    /** The search distance and the paid/free option narrow the stations found; a station's route button opens the EV route summary. */
    @Test
    public void searchWithOptionsAndRoute() throws Exception {
        AMapEVSearchActivity activity = openSearch();
        search(activity, 1); // 5 km
        // One press of the distance button widens the radius from 5 to 10 km, taking in the second
        // station.
        activity.findViewById(R.id.ev_set_dist_btn).performClick();
        search(activity, 2); // 10 km
        // One press of the charge button switches the filter to paid stations, which leaves one of
        // the two.
        activity.findViewById(R.id.ev_charge_free_btn).performClick();
        ListView results = search(activity, 1); // paid only
        // The button's label shows the current filter, so after one press it must read the paid
        // string.
        assertEquals(activity.getString(R.string.string_pay), ((TextView) activity.findViewById(R.id.ev_charge_free_btn)).getText().toString());
        // getCostType is true for the remaining station, the paid case.
        assertTrue(((evSearchDataItemDetailList) results.getAdapter().getItem(0)).getCostType());

        clickRow(results, 0, R.id.btn_route_btn);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(AMapRouteSummaryforEVActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A route to the station where the car stands brings no route data: the EV route summary still opens, to report it. */
    @Test
    public void failedRouteOpensTheSummary() throws Exception {
        AMapEVSearchActivity activity = openSearch();
        ListView results = search(activity, 1);
        evSearchDataItemDetailList station = (evSearchDataItemDetailList) results.getAdapter().getItem(0);
        Location there = new Location("fused");
        // The car is moved onto the first station's own coordinates after the search, so the list
        // was built from the Gangnam position while the route starts at its goal.
        there.setLongitude(Double.parseDouble(station.getCoordX()));
        there.setLatitude(Double.parseDouble(station.getCoordY()));
        AMapPositionManager.setLocationWps(there);
        clickRow(results, 0, R.id.btn_route_btn);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(AMapRouteSummaryforEVActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Route data stays null, yet the EV summary above was still started.
        assertNull(((ANaviApplication) activity.getApplication()).getRouteData());
    }

    /** In landscape, the stations found show the first one on the search screen's own map. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeResultsMoveTheMap() throws Exception {
        AMapEVSearchActivity activity = openSearch();
        evSearchDataItemDetailList station = (evSearchDataItemDetailList) search(activity, 1).getAdapter().getItem(0);
        // One-element arrays let the native call write longitude and latitude back into variables
        // the lambda captures.
        double[] lon = new double[1], lat = new double[1];
        // Only longitude is polled while the map moves; once it matches within 1e-4 degrees, the
        // latitude read in that same call is checked below.
        assertTrue(waitFor(() -> {
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapMoveHandle, lon, lat);
            return Math.abs(lon[0] - Double.parseDouble(station.getCoordX())) < 1e-4;
        }));
        assertEquals(Double.parseDouble(station.getCoordY()), lat[0], 1e-4);
    }

    /** A station's map button shows it over the main map in the EV view; its route button opens the EV route summary. */
    @Test
    public void evViewShowsTheStationAndRoutes() throws Exception {
        AMapEVSearchActivity activity = openSearch();
        ListView results = search(activity, 1);
        evSearchDataItemDetailList station = (evSearchDataItemDetailList) results.getAdapter().getItem(0);
        // The name is taken before the click, because the map button finishes the search screen.
        String name = station.getGoalPosName();
        clickRow(results, 0, R.id.imgbtn_extend_map);
        assertTrue(waitFor(activity::isFinishing));

        AMapMainActivity main = AMapMainActivityTest.resumeMain();
        // The tag string has to match the one the main screen adds the EV view under; otherwise
        // the cast value is null and the next line throws.
        AMapEvViewFragment evView = (AMapEvViewFragment) main.getSupportFragmentManager().findFragmentByTag("biz.velmeno.AMapEvViewFragment");
        assertTrue(evView.isVisible());
        assertEquals(name, ((TextView) evView.getView().findViewById(R.id.poi_search_text_view)).getText().toString());
        evView.getView().findViewById(R.id.poiview_result_route_btn).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(AMapRouteSummaryforEVActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the route goes to the station the EV view shows
        assertEquals(Double.parseDouble(station.getCoordX()), ANaviApplication.getRoutePathInfo().endX, 1e-4);
        assertEquals(Double.parseDouble(station.getCoordY()), ANaviApplication.getRoutePathInfo().endY, 1e-4);
    }

    /** A held zoom button whose touch a parent takes over (a cancel instead of a release) stops zooming the map. */
    @Test
    @Config(qualifiers = "land")
    public void cancelledZoomHoldStops() throws Exception {
        AMapEVSearchActivity activity = openSearch();
        ANaviApplication app = (ANaviApplication) activity.getApplication();
        View zoomIn = activity.findViewById(R.id.btn_zoomin);
        // Zooming in lowers the map-move handle's view level, so a value below start means the
        // hold took effect.
        float start = app.getViewLevel(ANaviApplication.m_MapMoveHandle);
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The 50 ms between the down event and the cancel gives the repeating zoom time to step at
        // least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // ACTION_CANCEL, not ACTION_UP, ends the touch, as when a parent intercepts it.
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        float held = app.getViewLevel(ANaviApplication.m_MapMoveHandle);
        assertTrue(held < start);
        // A further 500 ms must leave the level exactly where it was at the cancel (tolerance 0),
        // so no repeat may still be scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(held, app.getViewLevel(ANaviApplication.m_MapMoveHandle), 0f);
    }
}
