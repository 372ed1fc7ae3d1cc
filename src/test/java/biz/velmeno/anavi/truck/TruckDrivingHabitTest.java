package biz.velmeno.anavi.truck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import biz.velmeno.anavi.AppBuildRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.DbOpenHelper;

@RunWith(AppBuildRunner.class)
public class TruckDrivingHabitTest {

    /** Stores one finished drive as the application stores the engine's result. */
    private static void drive(Application app, String from, String figures) {
        DtoGetDrivingHabitsFullRes res = new DtoGetDrivingHabitsFullRes();
        res.strResult = figures;
        new DbOpenHelper(app).open().insertColumn(new DtoGetDrivingHabitsFullForDB("20260101090000", "20260101100000", from, "Plant", new Gson().toJson(res)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        from.findViewById(button).performClick();
        ShadowActivity.IntentForResult sub = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), sub.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sub.intent).setup().get();
    }

    /** Job: driving habits: the summary sums the saved drives; the score page counts them; the history lists each one and opens it on the map. */
    @Test
    public void drivingHabitPagesShowTheSavedDrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        drive(app, "Depot", "{\"nScore\":80,\"nDrivingDist\":12000,\"nDrivingTime\":600,\"nOverSpeed\":1,\"nRapidDeceleration\":2,\"nRapidAcceleration\":0}");
        drive(app, "Yard", "{\"nScore\":-10,\"nDrivingDist\":3000,\"nDrivingTime\":300,\"nOverSpeed\":0,\"nRapidDeceleration\":1,\"nRapidAcceleration\":4}");

        truck_SettingDriveInfoActivity summary = Robolectric.buildActivity(truck_SettingDriveInfoActivity.class).setup().get();
        assertEquals("2회", text(summary, R.id.tv_driveinfo_drivecount));
        assertEquals("1회", text(summary, R.id.tv_driveinfo_overspeed));
        assertEquals("3회", text(summary, R.id.tv_driveinfo_deccel));
        assertEquals("4회", text(summary, R.id.tv_driveinfo_accel));

        truck_driveinfo_driveScoreActivity score = open(summary, R.id.ll_score_driveinfo, truck_driveinfo_driveScoreActivity.class);
        assertEquals("2회", text(score, R.id.tv_driveinfo_drivecount));

        truck_driveinfo_realtimeActivity history = open(summary, R.id.ll_realtime_driveinfo, truck_driveinfo_realtimeActivity.class);
        ListView drives = history.findViewById(R.id.listview);
        assertEquals(2, drives.getAdapter().getCount());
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
        assertEquals("Depot", text(drawn, R.id.tv_item_location_start));
    }
}
