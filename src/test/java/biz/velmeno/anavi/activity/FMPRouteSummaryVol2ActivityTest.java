/*
 * Tests the second summary screen on a route built by the summary test's helper. One test waits
 * for the summary, opens its turn list and starts guidance. The other checks every broadcast the
 * application has sent for a linkArr extra. The engine's route is cancelled after each test.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.navi.NativeNavi;

@RunWith(RobolectricTestRunner.class)
public class FMPRouteSummaryVol2ActivityTest {

    @After
    public void cancelRoute() {
        // Leaves the engine without a route, so later tests start clean.
        NativeNavi.nativeCancelRoute();
    }

    /** The second summary lists the route's turns, then starts guidance on the route. */
    @Test
    public void turnListIsShownAndGuidanceStarts() throws InterruptedException {
        FMPApplication app = FMPRouteSummaryActivityTest.route();
        FMPRouteSummaryVol2Activity a = Robolectric.buildActivity(FMPRouteSummaryVol2Activity.class).setup().get();
        // The wait ends when the first distance text changes, which marks the summary as shown.
        FMPRouteSummaryActivityTest.waitForSummary(a, R.id.fmp_txt_route_dist_ex_1);
        ListView turns = a.findViewById(R.id.fmp_routesummary_list);
        // Clicks the detail button at most twice, stopping as soon as the turn list has rows. Then
        // more than one turn is required.
        for (int i = 0; i < 2 && turns.getAdapter().getCount() == 0; i++) a.findViewById(R.id.fmp_layout_route_detail).performClick();
        assertTrue(turns.getAdapter().getCount() > 1);

        a.findViewById(R.id.fmp_layout_route).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast must be the one that starts guidance.
        assertEquals("MAIN_STARTRGSERVICE", sent.get(sent.size() - 1).getAction());
    }

    /** Outside an electric car, the shown summary sends no energy request carrying the route. */
    @Test
    public void noEnergyRequestOutsideAnElectricCar() throws InterruptedException {
        FMPApplication app = FMPRouteSummaryActivityTest.route();
        FMPRouteSummaryVol2Activity a = Robolectric.buildActivity(FMPRouteSummaryVol2Activity.class).setup().get();
        FMPRouteSummaryActivityTest.waitForSummary(a, R.id.fmp_txt_route_dist_ex_1);
        // Every broadcast the application has sent is checked, and none may carry a linkArr string
        // extra.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) assertTrue(sent.getStringExtra("linkArr") == null);
    }
}
