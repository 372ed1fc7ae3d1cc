/*
 * Checks that a GPS fix given to the location manager becomes the engine's car position. The test
 * creates the navigation and position manager instances, starts GPSService and posts a simulated
 * fix. It then runs the main looper, reads the car position in world coordinates from the engine
 * and converts it back to WGS84 for comparison.
 */
package biz.garvoza.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapPositionManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPSServiceTest.GpsStatusShadow.class)
public class GPSServiceTest {

    /** Robolectric refuses the old GpsStatus API the service uses: accept its listener, answer with NMEADataTest's sky. */
    @Implements(LocationManager.class)
    public static class GpsStatusShadow extends ShadowLocationManager {
        /**
         * Extending ShadowLocationManager keeps its simulateLocation and listener handling, so
         * only these three GpsStatus methods differ from Robolectric's own shadow.
         */
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Returning true reports the listener as registered, though nothing ever calls it
            // back.
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            // A fresh SkyShadow is used only for its method, so the service sees the same two
            // satellites as NMEADataTest.
            return new NMEADataTest.SkyShadow().getGpsStatus(status);
        }
    }

    @Test
    public void aGpsFixReachesTheEngine() {
        Context app = RuntimeEnvironment.getApplication();
        // Both instances are created before the service is built, so they exist when its create
        // and start run.
        NaviInterface.CreateInstance(app);
        AMapPositionManager.CreateInstance(app);
        Robolectric.buildService(GPSService.class, new Intent(app, GPSService.class)).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.4979);
        fix.setLongitude(127.0276);
        fix.setAccuracy(5f);
        fix.setTime(1_700_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper runs the location callbacks posted by simulateLocation, so the
        // fix is delivered before the engine is read.
        shadowOf(Looper.getMainLooper()).idle();

        int[] world = new int[2];
        NativeNavi.nativeGetCarPos(0, world, new float[1]);
        double[] lonLat = new double[2];
        NativeNavi.nativeConvWorldtoWGS84(world[0], world[1], lonLat);
        // A tolerance of 1e-4 degrees is about 11 m of latitude, so the fix must survive the
        // conversion to world coordinates and back nearly unchanged.
        assertEquals(127.0276, lonLat[0], 1e-4);
        assertEquals(37.4979, lonLat[1], 1e-4);
    }
}
