/*
 * Drives the route editor opened from the main menu. For each of four names the test opens a row's
 * place picker, searches, takes the first hit and confirms, adding a row before each via. It then
 * starts routing, waits for the route summary activity, and compares the summary's distance with
 * the sum of haversine distances between consecutive PLACES, which therefore have to be the first
 * hits in row order.
 */
package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;

/** The route editor as the menu's "Edit waypoints" opens it. */
@RunWith(RobolectricTestRunner.class)
public class FatosExMainMenuRouteEditTest {

    /** Places of the engine's POI file, as (longitude, latitude). */
    private static final double[][] PLACES = {{126.978388, 37.566610}, {126.976890, 37.579617}, {126.988230, 37.551169}, {126.970606, 37.554648}};

    /**
     * Start, two vias and goal, each row's place searched by name (the reroute via is unset): the route goes
     * through the rows in order, and the summary's distance is the sum of the straight legs.
     */
    @Test
    public void routeGoesThroughTheViaRowsInOrder() throws InterruptedException {
        MainMenuScreen s = new MainMenuScreen();
        s.click(FatosExMainMenu_Part2Fragment.class, R.id.fmp_layout_menulist1);
        // The editor is a fragment of the main screen, looked up by its container id after the
        // menu click.
        View editor = s.activity.getSupportFragmentManager().findFragmentById(R.id.fmp_routeedit_fragment).getView();
        ViewGroup rows = editor.findViewById(R.id.fmp_layout_root_routepos);
        String[] names = {"시청", "경복궁", "남산서울타워", "서울역"};
        double legs = 0;
        for (int i = 0; i < names.length; i++) {
            // Rows 0 and 1 exist from the start; a row is added before the third and fourth names,
            // so each name gets its own row and four remain after the loop.
            if (i >= 2) rows.getChildAt(i - 1).findViewById(R.id.fmp_img_plusminus).performClick(); // the last row's plus adds a row
            // Only an ACTION_UP at (0, 0) is sent to the row's field; the one-second idle lets the
            // picker come up before its search field is looked up.
            rows.getChildAt(i).findViewById(R.id.fmp_edit_searchtext).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            MainMenuScreen.idle(1);
            ((EditText) editor.findViewById(R.id.fl_contents_select).findViewById(R.id.fmp_edit_searchtext)).setText(names[i]);
            editor.findViewById(R.id.fmp_image_search).performClick();
            MainMenuScreen.idle(1);
            ListView results = editor.findViewById(R.id.fmp_list_result);
            // The clicked view is built through the adapter, so the click carries a real row for
            // position 0, the first hit.
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            MainMenuScreen.idle(1);
            // The route button confirms the pick into the row here; the same button after the loop
            // starts routing.
            editor.findViewById(R.id.fmp_layout_route).performClick();
            MainMenuScreen.idle(1);
            // Legs are summed in row order: 0 to 1, 1 to 2, then 2 to 3.
            if (i > 0) legs += haversine(PLACES[i - 1], PLACES[i]);
        }
        assertEquals(4, rows.getChildCount());

        editor.findViewById(R.id.fmp_layout_route).performClick();
        Intent next = null;
        // Up to 300 tries 50 ms apart, about 15 s, idling one second of looper time each round.
        for (int i = 0; i < 300 && next == null; i++) { // a bound for loaded machines
            Thread.sleep(50);
            MainMenuScreen.idle(1);
            next = shadowOf(s.activity).getNextStartedActivity();
        }
        assertNotNull(next);
        FMPRouteSummaryActivity summary = Robolectric.buildActivity(FMPRouteSummaryActivity.class, next).setup().get();
        TextView dist = summary.findViewById(R.id.fmp_txt_route_dist1);
        // Expected text is the metre sum divided by 1000 with one decimal, then the app's distance
        // unit string: 6234 m becomes "6.2" followed by the unit.
        String km = String.format("%.1f", legs / 1000) + summary.getString(R.string.fmp_txt_setting_distunit_1);
        // The summary can fill its distance after setup, so the text is polled again for about 15
        // s.
        for (int i = 0; i < 300 && !km.equals(dist.getText().toString()); i++) {
            Thread.sleep(50);
            MainMenuScreen.idle(1);
        }
        assertEquals(km, dist.getText().toString());
    }

    /**
     * Great-circle distance in metres on a 6371 km sphere between (longitude, latitude) pairs: h
     * is the haversine of the central angle, and 2·R·asin(√h) turns it into arc length.
     */
    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
