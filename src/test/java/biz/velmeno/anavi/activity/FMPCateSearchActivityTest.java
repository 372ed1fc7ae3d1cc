/*
 * Checks the category search screen from start to result. The engine is started through a base
 * activity, and a GPS fix is stored as the current position. The search screen is then opened with
 * a category code and a display name as extras. After the main looper runs, the result list must
 * hold exactly the two expected places, in the expected order.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.ListView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMPCateSearchActivityTest {

    /** Category search lists the places of the menu's category within 1 km of the GPS position, nearest first. */
    @Test
    public void categorySearchAroundThePosition() {
        // The engine is set up before the search screen is built. The fix stored next is the
        // position the search measures from.
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        Location fix = new Location("gps");
        fix.setLongitude(127.0430);
        fix.setLatitude(37.5025);
        AMapPositionManager.setLocationWps(fix); // as the GPS service does on a fix
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), FMPCateSearchActivity.class)
                .putExtra("CATE_CODE", "1").putExtra("CATE_NAME", "Gas station");
        FMPCateSearchActivity a = Robolectric.buildActivity(FMPCateSearchActivity.class, menu).setup().get();
        // Runs two seconds of queued main-looper work so the results reach the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ListView list = a.findViewById(R.id.fmp_list_result);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("역삼 셀프주유소", ((DtoPoiDistInfo) list.getAdapter().getItem(0)).strName);
        assertEquals("선릉역 주유소", ((DtoPoiDistInfo) list.getAdapter().getItem(1)).strName);
    }
}
