package biz.velmeno.anavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.subActivity.InfoWindowActivity;

/** The main screen's jobs, reached the way the program reaches them (broadcasts, map touch, results). */
@RunWith(RobolectricTestRunner.class)
public class FMPMainActivityTest {
    private FMPApplication app;
    private FMPMainActivity main;

    @Before
    public void startMain() throws Exception {
        app = (FMPApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        LocalApiServer.start();
        main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5000);
    }

    /** The engine is static: leave it without a route for the tests that follow. */
    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the looper until the main screen starts an activity (route work hops between threads). */
    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 40 && started == null; i++) {
            Thread.sleep(50);
            idle(500);
            started = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    /** Sends a head-unit request and returns the respCode of the app's answer. */
    private int headUnit(String request, String data) throws Exception {
        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_" + request).putExtra("data", data));
        idle(100);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (("biz.velmeno.auto.RES_NAVI_" + request).equals(sent.get(i).getAction())) {
                return new JSONObject(sent.get(i).getStringExtra("data")).getInt("respCode");
            }
        }
        throw new AssertionError("no answer to " + request);
    }

    /** The head unit's route request (start, vias, goal) routes and opens the summary; finishing it ends the route. */
    @Test
    public void headUnitRouteOpensTheSummaryAndFinishEndsIt() throws Exception {
        String contents = "{\"startX\":\"126.978\",\"startY\":\"37.5665\",\"vialocs\":[{\"viaX\":\"127.01\",\"viaY\":\"37.53\"}],"
                + "\"goalName\":\"Gangnam\",\"goalX\":\"127.0276\",\"goalY\":\"37.4979\"}";
        assertEquals(0, headUnit("ROUTE", new JSONObject().put("serialKey", "k").put("contents", contents).toString()));
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(NativeNavi.nativeIsRoute());
        assertEquals(3, app.getM_PosList().size());

        assertEquals(0, headUnit("ROUTE_FINISH", null));
        assertFalse(NativeNavi.nativeIsRoute());
        assertEquals(-41, headUnit("ROUTE_FINISH", null));
        assertEquals(-101, headUnit("ROUTE", "{\"contents\":\"{}\"}"));
        assertEquals(-101, headUnit("ROUTE", new JSONObject().put("serialKey", "k").put("contents", "{\"vialocs\":[]}").toString()));
    }

    /** A long press on the map opens the info window; its goal answer routes there and opens the summary. */
    @Test
    public void longPressOpensInfoWindowAndRoutesToThePoint() throws Exception {
        View map = main.getSupportFragmentManager().findFragmentById(R.id.fmp_map_fragment).getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        idle(3000);
        Intent info = nextStarted();
        assertEquals(InfoWindowActivity.class.getName(), info.getComponent().getClassName());

        Intent goal = new Intent().putExtra("TYPE", 1).putExtra("NAME", "Here").putExtra("ADDRESS", "")
                .putExtra("X", info.getStringExtra("XCoord")).putExtra("Y", info.getStringExtra("YCoord"));
        shadowOf(main).receiveResult(info, Activity.RESULT_OK, goal);
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(NativeNavi.nativeIsRoute());
    }
}
