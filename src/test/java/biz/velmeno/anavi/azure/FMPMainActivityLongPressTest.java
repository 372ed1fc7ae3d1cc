package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.service.GPSServiceTest;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.FMPMainActivityTest;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.subActivity.InfoWindowActivity;

/** A long press on the main screen's map, in a build that is no 3-word site: the info window. */
@RunWith(AppBuildRunner.class)
@Config(shadows = GPSServiceTest.GpsStatusShadow.class)
public class FMPMainActivityLongPressTest {
    private FMPMainActivity main;

    /** The engine is static: leave it without a route for the tests that follow. */
    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent nextStarted() throws InterruptedException {
        return FMPMainActivityTest.nextStarted(main);
    }

    /** The head unit's route request (start, a via, goal), answered with respCode 0; the summary opens. */
    private void routeByHeadUnit() throws Exception {
        String contents = "{\"startX\":\"126.978\",\"startY\":\"37.5665\",\"vialocs\":[{\"viaX\":\"127.01\",\"viaY\":\"37.53\"}],"
                + "\"goalName\":\"Gangnam\",\"goalX\":\"127.0276\",\"goalY\":\"37.4979\"}";
        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_ROUTE").putExtra("data", new JSONObject().put("serialKey", "k").put("contents", contents).toString()));
        idle(100);
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        assertEquals("biz.velmeno.auto.RES_NAVI_ROUTE", sent.get(sent.size() - 1).getAction());
        assertEquals(0, new JSONObject(sent.get(sent.size() - 1).getStringExtra("data")).getInt("respCode"));
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A press held on the map's centre; returns the info window that the main screen starts. */
    private Intent longPress() throws InterruptedException {
        View map = main.getSupportFragmentManager().findFragmentById(R.id.fmp_map_fragment).getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        idle(3000);
        Intent info = nextStarted();
        assertEquals(InfoWindowActivity.class.getName(), info.getComponent().getClassName());
        return info;
    }

    /** The info window opened from the intent, its row tapped: the result it hands back. */
    private static Intent answer(Intent info, int row) {
        Activity window = Robolectric.buildActivity(InfoWindowActivity.class, info).setup().get();
        window.findViewById(row).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
        return shadowOf(window).getResultIntent();
    }

    /**
     * From the launcher, a long press on the map opens the info window with the point: off a route it offers the goal
     * only; on a route its via answer puts the point after the start, its goal answer routes there.
     */
    @Test
    public void longPressAddsThePointAsViaOrGoal() throws Exception {
        LocalApiServer.start();
        main = StartLauncher.launchMainScreen();
        idle(5000);
        int[] world = new int[2];
        double[] touched = new double[2];
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0.5f, 0.5f, world);
        NativeNavi.nativeConvWorldtoWGS84(world[0], world[1], touched);
        Intent free = longPress();
        assertFalse(free.getBooleanExtra("IsRoute", true));
        Activity window = Robolectric.buildActivity(InfoWindowActivity.class, free).setup().get();
        assertEquals(View.GONE, window.findViewById(R.id.linearLayout_Waypoint).getVisibility());
        // no address given: the point's coordinates, cut to 9 characters
        assertEquals("X : " + free.getStringExtra("XCoord").substring(0, 9) + ", Y : " + free.getStringExtra("YCoord").substring(0, 9),
                ((TextView) window.findViewById(R.id.textView_Address)).getText().toString());

        routeByHeadUnit();
        Intent info = longPress();
        assertTrue(info.getBooleanExtra("IsRoute", false));
        assertEquals(touched[0], Double.parseDouble(info.getStringExtra("XCoord")), 1e-3);
        assertEquals(touched[1], Double.parseDouble(info.getStringExtra("YCoord")), 1e-3);

        Intent via = answer(info, R.id.linearLayout_Waypoint);
        assertEquals(0, via.getIntExtra("TYPE", -1));
        shadowOf(main).receiveResult(info, Activity.RESULT_OK, via);
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        List<RoutePosition> positions = ReflectionHelpers.getStaticField(FMPMainActivity.class, "m_positionList");
        assertEquals(4, positions.size());
        assertEquals(Double.parseDouble(info.getStringExtra("XCoord")), positions.get(1).x, 1e-9);
        assertEquals("Gangnam", positions.get(3).name);
        // the engine routes every point: three legs, the route's length their sum
        RouteData route = NativeNavi.nativeReqeustRouteContext().m_pContext[0];
        assertEquals(3, route.nServiceLinkCount);
        assertEquals(route.nLength, route.pServiceLink[0].slinkInfo.nLength + route.pServiceLink[1].slinkInfo.nLength + route.pServiceLink[2].slinkInfo.nLength, 2);

        Intent goal = answer(info, R.id.linearLayout_Goal);
        assertEquals(1, goal.getIntExtra("TYPE", -1));
        shadowOf(main).receiveResult(info, Activity.RESULT_OK, goal);
        assertEquals(FMPRouteSummaryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Double.parseDouble(info.getStringExtra("XCoord")), AMapPositionManager.getDestLongX(), 1e-6);
    }
}
