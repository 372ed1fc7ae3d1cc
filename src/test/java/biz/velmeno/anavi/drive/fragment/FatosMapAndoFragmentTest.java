package biz.velmeno.anavi.drive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;

/** The drive screen over the main map, as FMPMainActivity adds it once the map is ready. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoFragmentTest {

    private static FMPMainActivity start() {
        FMPMainActivity a = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return a;
    }

    /** A route through Gangnam as the engine gives it, simulated. */
    private static void simulateRoute(FMPMainActivity a) {
        NativeNavi.nativeRoute(3, new double[] {127.0276, 127.0400, 127.0600}, new double[] {37.4979, 37.5100, 37.5000},
                new String[] {"A", "B", "C"}, 0, 0, 0, 0, 0, 0, new RouteResult());
        NativeNavi.nativeStartSimulation();
        a.UpdateAMapFragment();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void guidanceShowsSpeedRemainingDistanceAndTime() {
        FMPMainActivity a = start();
        simulateRoute(a);
        View v = FatosMapAndoFragment.getInstance().getView();
        assertEquals("60", text(v, R.id.fmp_txt_speed));
        String dist = text(v, R.id.fmp_txt_goal_dist);
        assertTrue(dist, Double.parseDouble(dist) > 3 && Double.parseDouble(dist) < 4.5);
        assertTrue(text(v, R.id.fmp_txt_goal_time).matches("\\d\\d:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(Double.parseDouble(text(v, R.id.fmp_txt_goal_dist)) < Double.parseDouble(dist));
    }

    @Test
    public void simulationButtonsSetTheSpeedAndPauseAndResume() {
        FMPMainActivity a = start();
        simulateRoute(a);
        View v = FatosMapAndoFragment.getInstance().getView();
        v.findViewById(R.id.drive_left_side_simul_quadruple).performClick();
        assertEquals(480, NativeNavi.nativeGetSimulSpeed());
        v.findViewById(R.id.drive_left_side_simul_start_pause).performClick();
        assertTrue(NativeNavi.nativeIsPause());
        v.findViewById(R.id.drive_left_side_simul_start_pause).performClick();
        assertFalse(NativeNavi.nativeIsPause());
    }

    @Test
    public void zoomButtonsChangeTheMapLevel() {
        start();
        View v = FatosMapAndoFragment.getInstance().getView();
        float before = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
        v.findViewById(R.id.fmp_btn_zoomin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle) > before);
    }
}
