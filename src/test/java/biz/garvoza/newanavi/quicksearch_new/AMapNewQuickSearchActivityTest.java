package biz.garvoza.newanavi.quicksearch_new;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.common.POIItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapNewQuickSearchActivityTest {
    /**
     * Runs the main looper in small steps while the stand-in servers answer on their own threads,
     * up to 30 s of real time (a loaded machine answers late), until done.
     */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.call();
    }

    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** Opens the quick search from the main screen's free-drive overlay, by its search button. */
    public static AMapNewQuickSearchActivity openFromMain() {
        AMapMainActivity main = AMapMainActivityTest.startMain();
        main.findViewById(R.id.btn_allsearch).performClick();
        return Robolectric.buildActivity(AMapNewQuickSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Searches a name and waits for the result list. */
    public static ListView search(AMapNewQuickSearchActivity activity, String name) throws Exception {
        EditText edit = activity.findViewById(R.id.poiname_edit_text);
        edit.setText(name);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = activity.findViewById(R.id.list_poi_search_result);
        assertTrue(waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
        return results;
    }

    /** A name search lists the search server's places; routing to one opens the route summary, and again. */
    @Test
    public void searchListsResultsAndRoutes() throws Exception {
        LocalApiServer.start();
        final AMapNewQuickSearchActivity activity = openFromMain();
        ListView results = search(activity, "강남역");
        for (int n = 0; n < 2; n++) {
            for (int i = 0; i < results.getAdapter().getCount(); i++) {
                View route = results.getAdapter().getView(i, null, results).findViewById(R.id.btn_route_btn);
                if (route != null && route.hasOnClickListeners()) {
                    route.performClick();
                    break;
                }
            }
            assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent summary = shadowOf(activity).getNextStartedActivity();
            assertEquals(AMapRouteSummaryActivity.class.getName(), summary.getComponent().getClassName());
            // start and goal: neither the unset reroute via (-1, -1) nor the first route's start is a via
            String route = ((ANaviApplication) activity.getApplication()).getRouteData().toString("UTF-8");
            assertEquals(route, 2, new JSONObject(route).getJSONArray("points").length());
        }
    }

    /** A route to the place where the car stands brings no route data: the summary still opens, to report it. */
    @Test
    public void failedRouteOpensTheSummary() throws Exception {
        LocalApiServer.start();
        final AMapNewQuickSearchActivity activity = openFromMain();
        Location fix = new Location("gps");
        fix.setLongitude(126.978388);
        fix.setLatitude(37.566610);
        AMapPositionManager.setLocationWps(fix); // as the GPS service does on a fix, at City Hall
        ListView results = search(activity, "시청");
        for (int i = 0; !results.getAdapter().getView(i, null, results).findViewById(R.id.btn_route_btn).performClick(); i++) { }
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(AMapRouteSummaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ANaviApplication) activity.getApplication()).getRouteData());
    }

    /** In landscape, a row's detail button (layout_poi_detail) shows its place on the search screen's own map. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeRowMovesTheMap() throws Exception {
        LocalApiServer.start();
        ListView results = search(openFromMain(), "강남");
        POIItem place = null;
        for (int i = 0; place == null; i++) {
            View row = results.getAdapter().getView(i, null, results).findViewById(R.id.layout_poi_detail);
            if (row != null && row.hasOnClickListeners()) {
                place = (POIItem) results.getAdapter().getItem(i);
                row.performClick();
            }
        }
        double[] lon = new double[1], lat = new double[1];
        final double goal = place.getLongitudeX();
        assertTrue(waitFor(() -> {
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapMoveHandle, lon, lat);
            return Math.abs(lon[0] - goal) < 1e-4;
        }));
        assertEquals(place.getLatitudeY(), lat[0], 1e-4);
    }
}
