/*
 * Starts FMPRouteSummaryActivity once the engine is up. Its FatosRouteSummaryFragment should
 * become FMActivity's static map listener, and the route summary map handle should report the
 * expected status.
 */
package biz.garvoza.fminterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.map.fragment.FatosRouteSummaryFragment;

@RunWith(RobolectricTestRunner.class)
public class FMActivityTest {

    /** A sub-map screen starts: its map fragment registers with FMActivity and, once ready, the screen sets up its map. */
    @Test
    public void routeSummaryScreenStartsWithItsMap() {
        // The engine must be initialised, returning 1, before the sub-map screen can set up its
        // map.
        assertEquals(1, Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine());
        Robolectric.buildActivity(FMPRouteSummaryActivity.class).setup();
        // Two seconds of main-looper time let the delayed map-ready work run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertTrue(FMActivity.onFatosMapListener instanceof FatosRouteSummaryFragment);
        float[] status = new float[5];
        // Fills five status floats for the route summary map, and the test pins index 3 at 0.65.
        NativeNavi.nativeMapGetStatus(ANaviApplication.m_MapRouteSummaryHandle, status, new int[2]);
        assertEquals(0.65f, status[3], 1e-6f);
    }
}
