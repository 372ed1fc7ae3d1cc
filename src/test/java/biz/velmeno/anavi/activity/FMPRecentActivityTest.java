/*
 * Tests the recent destinations screen against the application's stored recents. Two places are
 * saved with opposite select counts and save times, so each sort order puts a different place
 * first. The list is checked in both orders, and then the top row is deleted. The row and place
 * helpers come from the favourites test.
 */
package biz.velmeno.anavi.activity;

import static biz.velmeno.anavi.activity.FMPFavoriteActivityTest.pick;
import static biz.velmeno.anavi.activity.FMPFavoriteActivityTest.poi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMPRecentActivityTest {

    /** Recent destinations: listed by count, re-sorted by date, and one deleted. */
    @Test
    public void recentListSortAndDelete() {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        DtoPoiInfo often = poi("Often", 127.03, 37.50), late = poi("Late", 127.05, 37.51);
        // Often has the higher count but the earlier save time, and Late the opposite. This is
        // what lets the two sort orders be told apart.
        often.nSelectCount = 5; often.lSaveTime = 100;
        late.nSelectCount = 1; late.lSaveTime = 200;
        app.addRecentsforAuto(app, often);
        app.addRecentsforAuto(app, late);
        // Option 0 puts the most selected place first, as the first assertion checks.
        ANaviApplication.getAppSettingInfo().m_nRecentSortOption = 0;

        Activity a = Robolectric.buildActivity(FMPRecentActivity.class).setup().get();
        ListView list = a.findViewById(R.id.fmp_list_recent);
        assertEquals("Often", ((DtoPoiInfo) list.getAdapter().getItem(0)).strName);
        a.findViewById(R.id.fmp_layout_sort).performClick();
        // The second sort option orders by save time, newest first: Late (200) comes before Often
        // (100).
        a.findViewById(R.id.fmp_layout_sort2).performClick();
        assertEquals("Late", ((DtoPoiInfo) list.getAdapter().getItem(0)).strName);

        // Row 0 is Late at this point, so deleting it leaves Often as the only stored recent.
        pick(list, 0);
        a.findViewById(R.id.fmp_layout_delete_recent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, app.getRecentsforAuto(a).size());
        assertEquals("Often", app.getRecentsforAuto(a).get(0).strName);
    }
}
