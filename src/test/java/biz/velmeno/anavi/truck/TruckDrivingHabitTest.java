package biz.velmeno.anavi.truck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import biz.velmeno.anavi.AppBuildRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.service.GPSService;
import biz.garvoza.service.GPSServiceTest;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;

@RunWith(AppBuildRunner.class)
@Config(shadows = GPSServiceTest.GpsStatusShadow.class)
public class TruckDrivingHabitTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        idle(1100);
        from.findViewById(button).performClick();
        ShadowActivity.IntentForResult sub = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), sub.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sub.intent).setup().get();
    }

    /** The head unit asks for a route to Gangnam, the summary's button starts guidance, and the system reports a fix a second at the given speeds along the route; the last one lies at the goal when toGoal. */
    private static FMPMainActivity drive(boolean toGoal, int... speeds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        LocalApiServer.start();
        // the app keeps the main screen's fragments in statics: a new set, as in a new process
        ReflectionHelpers.setStaticField(FatosMapAndoFragment.class, "instance", null);
        FMPMainActivity.m_AndoFragment = FatosMapAndoFragment.getInstance();
        ReflectionHelpers.setStaticField(FMPMainActivity.class, "m_MainMenuFragment", new FatosExMainMenuFragment());
        FMPMainActivity main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5000);
        // the head unit asks for a route; the summary's button starts guidance
        String contents = "{\"startX\":\"126.978\",\"startY\":\"37.5665\",\"vialocs\":[],\"goalName\":\"Gangnam\",\"goalX\":\"127.0276\",\"goalY\":\"37.4979\"}";
        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_ROUTE").putExtra("data", new JSONObject().put("serialKey", "k").put("contents", contents).toString()));
        Intent summary = null;
        for (int i = 0; i < 100 && summary == null; i++) {
            Thread.sleep(50);
            idle(500);
            summary = shadowOf(main).getNextStartedActivity();
        }
        FMPRouteSummaryActivity s = Robolectric.buildActivity(FMPRouteSummaryActivity.class, summary).setup().get();
        idle(3000);
        s.findViewById(R.id.fmp_layout_route).performClick();
        idle(1000);
        // the system runs the GPS service the main screen started and reports a fix a second: 20, 50, 90, 60 km/h along the route
        Intent gps = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService())
            if (GPSService.class.getName().equals(started.getComponent().getClassName())) gps = started;
        Robolectric.buildService(GPSService.class, gps).create().startCommand(0, 1);
        for (int i = 0; i < speeds.length; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            double part = toGoal && i == speeds.length - 1 ? 1 : i / 100.0;
            fix.setLongitude(126.978 + (127.0276 - 126.978) * part);
            fix.setLatitude(37.5665 + (37.4979 - 37.5665) * part);
            fix.setSpeed(speeds[i] / 3.6f);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            idle(1000);
        }
        return main;
    }

    /** Job: driving habits: a drive guided by GPS fixes in the truck build is totalled by the engine and saved when it ends; the summary sums it, the score page counts it, the history lists it and opens it on the sub-map. */
    @Test
    public void guidedDriveIsSavedAndShownOnTheDrivingHabitPages() throws Exception {
        FMPMainActivity main = drive(false, 20, 50, 90, 60);
        // the head unit ends the route: the drive is saved
        main.sendBroadcast(new Intent("biz.velmeno.auto.REQ_NAVI_ROUTE_FINISH"));
        idle(1000);

        truck_SettingDriveInfoActivity sums = Robolectric.buildActivity(truck_SettingDriveInfoActivity.class).setup().get();
        assertEquals("1회", text(sums, R.id.tv_driveinfo_overspeed));
        assertEquals("1회", text(sums, R.id.tv_driveinfo_deccel));
        assertEquals("2회", text(sums, R.id.tv_driveinfo_accel));

        truck_driveinfo_driveScoreActivity score = open(sums, R.id.ll_score_driveinfo, truck_driveinfo_driveScoreActivity.class);
        assertEquals(text(sums, R.id.tv_driveinfo_drivecount), text(score, R.id.tv_driveinfo_drivecount));

        truck_driveinfo_realtimeActivity history = open(sums, R.id.ll_realtime_driveinfo, truck_driveinfo_realtimeActivity.class);
        ListView drives = history.findViewById(R.id.listview);
        assertEquals(1, drives.getAdapter().getCount());
        View first = drives.getAdapter().getView(0, null, drives);
        first.findViewById(R.id.iv_Showmap).performClick();
        ShadowActivity.IntentForResult map = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(truck_driveinfo_submapActivity.class.getName(), map.intent.getComponent().getClassName());
        truck_driveinfo_submapActivity drawn = Robolectric.buildActivity(truck_driveinfo_submapActivity.class, map.intent).setup().get();
        TextView card = drawn.findViewById(R.id.tv_item_score);
        for (long end = System.currentTimeMillis() + 30000; !"80점".contentEquals(card.getText()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("80점", card.getText().toString());
    }

    /** A drive that reaches its goal ends guidance there and is saved once: the summary counts one drive and scores it as the history does. */
    @Test
    public void driveToTheGoalIsCountedOnce() throws Exception {
        drive(true, 20, 50, 90, 60, 60);
        assertFalse(NativeNavi.nativeIsRoute());
        truck_SettingDriveInfoActivity sums = Robolectric.buildActivity(truck_SettingDriveInfoActivity.class).setup().get();
        assertEquals("1회", text(sums, R.id.tv_driveinfo_drivecount));
        truck_driveinfo_realtimeActivity history = open(sums, R.id.ll_realtime_driveinfo, truck_driveinfo_realtimeActivity.class);
        ListView drives = history.findViewById(R.id.listview);
        assertEquals(1, drives.getAdapter().getCount());
        String score = ((TextView) drives.getAdapter().getView(0, null, drives).findViewById(R.id.tv_item_score)).getText().toString();
        assertEquals("80점", score);
        for (long end = System.currentTimeMillis() + 10000; !"80".contentEquals(((TextView) sums.findViewById(R.id.tv_driveinfo_score)).getText()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("80", text(sums, R.id.tv_driveinfo_score));
    }
}
