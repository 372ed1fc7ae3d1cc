package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.navi.NativeNavi;

/** The route summary on the main map, shown when the summary setting is 2 (GO_SUMMARY_FRAGMENT). */
@RunWith(RobolectricTestRunner.class)
public class FMPRouteSummaryFragmentTest {

    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    /** Starts the main screen, routes and shows the summary fragment with its alternatives. */
    private static FMPMainActivity showSummary() throws InterruptedException {
        FMPMainActivity main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        FMPRouteSummaryActivityTest.route();
        main.sendBroadcast(new Intent("GO_SUMMARY_FRAGMENT").setPackage(main.getPackageName()));
        FMPRouteSummaryActivityTest.waitForSummary(main, R.id.fmp_txt_route_dist_ex_1);
        return main;
    }

    private static String lastBroadcast(FMPMainActivity main) {
        List<Intent> sent = shadowOf((FMPApplication) main.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    /**
     * The summary lists the engine's routes (the engine stand-in gives one); the simulation button asks the main
     * screen for a simulated drive, and showing the summary again ends it; a picked route gets its turn list,
     * and guidance starts on it. One test: the main screen's drive fragment is one per process.
     */
    @Test
    public void simulationThenPickedRouteWithItsTurnsStartsGuidance() throws InterruptedException {
        FMPMainActivity main = showSummary();
        FMPApplication app = (FMPApplication) main.getApplication();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fmp_summary_fragment).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fmp_layout_route_dist_time_ex_1).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fmp_layout_route_dist_time_ex_2).getVisibility());

        main.findViewById(R.id.fmp_layout_route_simul).performClick();
        assertEquals("MAIN_MENU_RESULT_SIMUL_START", lastBroadcast(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(app.IsSimulateMode());
        main.sendBroadcast(new Intent("GO_SUMMARY_FRAGMENT").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(app.IsSimulateMode());

        main.findViewById(R.id.fmp_layout_route_dist_time_ex_1).performClick();
        assertEquals(0, app.getM_nSelRouteIdx());
        main.findViewById(R.id.fmp_layout_route_detail).performClick();
        assertTrue(((ListView) main.findViewById(R.id.fmp_routesummary_list)).getAdapter().getCount() > 1);

        main.findViewById(R.id.fmp_layout_route).performClick();
        assertEquals("MAIN_STARTRGSERVICE", lastBroadcast(main));
    }
}
