package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.velmeno.anavi.activity.subActivity.InfoWindowActivity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;

/** The full-menu build's main screen: a long-pressed place set as via on the guided route. */
@RunWith(AppBuildRunner.class)
public class FMPMainActivityLongPressViaTest {
    private Application app;
    private Activity main;

    /** The engine is static: leave it without a route for the tests that follow. */
    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    /** From the launcher: a long-pressed place routed as goal and guided; a second one set as via routes start, via, goal. */
    @Test
    public void longPressedViaJoinsTheRoute() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        LocalApiServer.start();
        // the app keeps the main screen's fragments in statics: a new set, as in a new process
        ReflectionHelpers.setStaticField(FatosMapAndoFragment.class, "instance", null);
        FMPMainActivity.m_AndoFragment = FatosMapAndoFragment.getInstance();
        ReflectionHelpers.setStaticField(FMPMainActivity.class, "m_MainMenuFragment", new FatosExMainMenuFragment());
        ANaviApplication.current_fragment = 0;
        main = Robolectric.buildActivity(FatosSplashVol2Activity.class).setup().get();
        main = Robolectric.buildActivity(FMPMainActivity.class, next(FMPMainActivity.class)).setup().get();
        idle(5000);

        longPress(0.9f, 0.5f, R.id.linearLayout_Goal);
        Robolectric.buildActivity(FMPRouteSummaryActivity.class, next(FMPRouteSummaryActivity.class)).setup().get()
                .findViewById(R.id.fmp_layout_route).performClick();
        idle(1000);
        int direct = route().nLength;

        longPress(0.7f, 0.2f, R.id.linearLayout_Waypoint);
        next(FMPRouteSummaryActivity.class);
        RouteData r = route();
        assertEquals(2, r.nServiceLinkCount);
        assertEquals(r.nLength, r.pServiceLink[0].slinkInfo.nLength + r.pServiceLink[1].slinkInfo.nLength, 1);
        assertTrue(r.nLength + " after " + direct, r.nLength > direct);
    }

    private static RouteData route() {
        return NativeNavi.nativeReqeustRouteContext().m_pContext[0];
    }

    /** A long press on the map at a screen ratio; the info window it opens answers with the row tapped. */
    private void longPress(float rx, float ry, int row) throws Exception {
        View map = ((FMPMainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fmp_map_fragment).getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() * rx, map.getHeight() * ry, 0));
        idle(3000);
        Intent open = next(InfoWindowActivity.class);
        map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, map.getWidth() * rx, map.getHeight() * ry, 0));
        InfoWindowActivity info = Robolectric.buildActivity(InfoWindowActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(row).getVisibility());
        info.findViewById(row).performClick();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(info).getResultIntent());
    }

    /** Runs the looper until the app starts the screen (the splash and route work hop between threads). */
    private Intent next(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            idle(500);
            Thread.sleep(50);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) started = shadowOf(main).getNextStartedActivity();
            if (started != null && screen.getName().equals(started.getComponent().getClassName())) return started;
        }
        throw new AssertionError("no " + screen.getSimpleName());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
