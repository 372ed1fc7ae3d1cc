/*
 * Puts a started main screen into guidance by routing two points through the native engine, giving
 * the route context to the application and starting guidance. It then checks that the back key
 * raises a confirmation dialog and that its positive button ends the route.
 */
package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.idle;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteResult;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;

/** Leaving guidance from the drive screen. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoRouteCancelTest {

    /** Back during guidance asks first; yes cancels the route. */
    @Test
    public void backDuringGuidanceCancelsTheRoute() {
        FMPMainActivity a = start();
        // The count 2 matches the length of each parallel array: longitudes first, then latitudes,
        // then names.
        NativeNavi.nativeRoute(2, new double[] {127.0276, 127.0600}, new double[] {37.4979, 37.5000},
                new String[] {"A", "C"}, 0, 0, 0, 0, 0, 0, new RouteResult());
        ((FMPApplication) a.getApplication()).setRgData(NativeNavi.nativeReqeustRouteContext());
        NativeNavi.nativeStartRouteGuidance();
        // The drive fragment is refreshed only after guidance has started, and idle(2) runs the
        // main looper's posted work before the back key is sent.
        a.UpdateAMapFragment();
        idle(2);
        a.onBackPressed();
        idle(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.button1 is the dialog's positive button; the idle after the click lets the
        // cancel run before the engine is asked whether a route remains.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(1);
        assertFalse(NativeNavi.nativeIsRoute());
    }
}
