/*
 * Sets a car position, moves the map elsewhere, and presses the drive screen's current-position
 * button. It then reads the map centre through the native map handle and checks it is back at the
 * car within 0.001 degrees.
 */
package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.idle;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.view;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.R;

/** The drive screen's current-position button. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoCurrentPositionTest {

    /** After the map was moved away, the current-position button brings it back to the car. */
    @Test
    public void currentPositionButtonReturnsTheMapToTheCar() {
        start();
        AMapPositionManager.set_FirstFix(true); // the GPS has a fix
        AMapPositionManager.setCurrentLocation(127.0276, 37.4979, 0);
        // Moves the map centre about 0.13 degrees west and 0.1 degrees south of the car, so a
        // return to the car is visible in the readback.
        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle, 126.9, 37.4);
        view().findViewById(R.id.fmp_btn_curpos).performClick();
        idle(5);
        // One-element arrays serve as out parameters that the native call fills with the map
        // centre.
        double[] lon = new double[1], lat = new double[1];
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, lon, lat);
        assertEquals(127.0276, lon[0], 0.001);
        assertEquals(37.4979, lat[0], 0.001);
    }
}
