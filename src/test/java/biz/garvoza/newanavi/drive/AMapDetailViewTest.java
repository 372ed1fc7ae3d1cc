/*
 * Drives the quick search from the main screen to a place's map button, then checks the main
 * screen that resumes afterwards. The POI view fragment must be visible and show the POI name the
 * application stored. Its route button must start the route summary with the route's end at the
 * clicked place's coordinates. The main screen is closed after the case through the shared
 * teardown.
 */
package biz.garvoza.newanavi.drive;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.common.POIItem;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapDetailViewTest {
    /**
     * JUnit runs this after each case even when an assertion failed, so the main-screen teardown
     * happens wherever the case stopped.
     */
    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** A search result's map button shows the place over the main map in the POI view; its route button routes to it. */
    @Test
    public void poiViewShowsThePlaceAndRoutes() throws Exception {
        // Started before the search screen opens, so the name search below has a server to answer
        // it.
        LocalApiServer.start();
        AMapNewQuickSearchActivity search = AMapNewQuickSearchActivityTest.openFromMain();
        ListView results = AMapNewQuickSearchActivityTest.search(search, "여의도공원");
        POIItem place = null;
        // Walks rows from 0 until a row's map button has a click listener, skipping rows where the
        // button is missing or inert; the item is read before the click so the expected
        // coordinates come from the same row that was clicked.
        for (int i = 0; place == null; i++) {
            View map = results.getAdapter().getView(i, null, results).findViewById(R.id.imgbtn_extend_map);
            if (map != null && map.hasOnClickListeners()) {
                place = (POIItem) results.getAdapter().getItem(i);
                map.performClick();
            }
        }
        // The map button finishes the search screen; waitFor steps the main looper until
        // isFinishing turns true or its time runs out, and the assertion fails on timeout.
        assertTrue(waitFor(search::isFinishing));

        AMapMainActivity main = AMapMainActivityTest.resumeMain();
        // The tag string has to match the tag the main screen adds the fragment under; a mismatch
        // yields null and a NullPointerException on the next line.
        AMapPoiViewFragment poiView = (AMapPoiViewFragment) main.getSupportFragmentManager().findFragmentByTag("biz.velmeno.AMapPoiViewFragment");
        assertTrue(poiView.isVisible());
        // The expected name comes from the application's POI position info rather than from the
        // clicked item, so the view is checked against what the map button stored.
        String name = ((ANaviApplication) RuntimeEnvironment.getApplication()).getPoiPositionInfo().getPoiName();
        assertEquals(name, ((TextView) poiView.getView().findViewById(R.id.poi_search_text_view)).getText().toString());
        poiView.getView().findViewById(R.id.poiview_result_route_btn).performClick();
        // The route request answers on another thread, so the started activity is only peeked at
        // until it appears, then taken on the next line.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(AMapRouteSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // the route goes to the place the POI view shows
        assertEquals(place.getLongitudeX(), ANaviApplication.getRoutePathInfo().endX, 1e-4);
        assertEquals(place.getLatitudeY(), ANaviApplication.getRoutePathInfo().endY, 1e-4);
    }
}
