/*
 * Follows the main map from engine start, through FatosMapFragment, to the mapReady callback. It
 * then sends a zoom through onMapLevelInOut and a move through onFatosMapListener.onMapAnimation,
 * and reads both back from the engine for m_MapHandle.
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

import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.map.fragment.FatosMapFragment;

@RunWith(RobolectricTestRunner.class)
public class FMBaseActivityTest {

    /**
     * Advances the main looper's clock by ms and runs every task due in that time, such as map
     * animations.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Engine start, the main map fragment, map ready; then zoom and move reach the engine. */
    @Test
    public void mainMapStartsAndItsZoomAndMoveReachTheEngine() {
        FMBaseActivity activity = Robolectric.buildActivity(FMBaseActivity.class).setup().get();
        assertEquals(1, activity.initFatosNaviEngine());
        final boolean[] ready = {false};
        activity.setOnFatosMapBaseActivityListener(new FMBaseActivity.OnFatosMapBaseActivityListener() {
            public void mapReady() { ready[0] = true; }
            public void manualReRouteMenu() { }
            public void updatePickerInfo(String strInfo, int worldX, int worldY) { }
            public void updateMapTouch(float x, float y) { }
        });
        // Adding the map fragment is what leads to mapReady, and 500 ms of idle time is allowed
        // for it.
        activity.addAllowingStateLossFragment(android.R.id.content, new FatosMapFragment(), FatosMapFragment.FRAGMENT_TAG);
        idle(500);
        assertTrue(ready[0]);

        activity.onMapLevelInOut(12f);
        // Three seconds let the zoom animation reach its final level.
        idle(3000);
        assertEquals(12f, NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), 0.01f);

        // Sets a known start position away from the target, so a finished move shows up in the
        // read-back.
        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle, 127.0, 37.5);
        MapAnimation move = new MapAnimation();
        move.setMapWGS84(127.0276, 37.4979, 4);
        FMBaseActivity.onFatosMapListener.onMapAnimation(move);
        idle(3000);
        // One-element arrays receive the longitude and latitude from the native call.
        double[] lon = new double[1];
        double[] lat = new double[1];
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, lon, lat);
        assertEquals(127.0276, lon[0], 1e-4);
        assertEquals(37.4979, lat[0], 1e-4);
    }
}
