package biz.velmeno.anavi.activity;

import static biz.velmeno.anavi.activity.FMPAllSearchFragmentTest.main;
import static biz.velmeno.anavi.activity.FMPAllSearchFragmentTest.panel;
import static biz.velmeno.anavi.activity.FMPFavoriteActivityTest.poi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Apart from FMPAllSearchFragmentTest: the main screen's drive fragment is a process-wide singleton. */
@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchRecentSortTest {

    /** The search panel lists the recent places by use count; its recent sort bar orders them by date. */
    @Test
    public void recentSortBarReordersTheRecentPlaces() {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        DtoPoiInfo often = poi("Often", 127.03, 37.50), late = poi("Late", 127.05, 37.51);
        often.nSelectCount = 5; often.lSaveTime = 100;
        late.nSelectCount = 1; late.lSaveTime = 200;
        app.addRecentsforAuto(app, often); // places routed to before
        app.addRecentsforAuto(app, late);
        View v = panel(main());
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_allsearch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ListView recents = v.findViewById(R.id.fmp_list_recent);
        assertEquals("Often", ((DtoPoiInfo) recents.getAdapter().getItem(0)).strName);
        assertFalse(v.findViewById(R.id.fmp_layout_sort).isShown()); // the result list's sort bar

        v.findViewById(R.id.fmp_layout_sort_recent).performClick(); // offers distance, then date
        v.findViewById(R.id.fmp_layout_sort3_recent).performClick();
        assertEquals("Late", ((DtoPoiInfo) recents.getAdapter().getItem(0)).strName);
    }
}
