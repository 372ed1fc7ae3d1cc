/*
 * Drives the address picker through its three lists and checks how it hands off to the result
 * screen. The engine is started through a separate FMBaseActivity first. Then the first entry of
 * each list is picked. The picker answers with a GO_ADDR_SEARCH broadcast and finishes, rather
 * than starting the result screen itself. The test therefore builds the result screen's intent
 * from the broadcast's extras and opens FMPAddrSearchResultActivity directly.
 */
package biz.velmeno.anavi.activity;

import static biz.velmeno.anavi.activity.FMPFavoriteActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.velmeno.anavi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMPAddrSearchActivityTest {

    /** Region, district and dong picked in turn open the lot-number result list of that dong. */
    @Test
    public void regionDistrictDongGiveTheLotNumberList() {
        // Started before the picker is built, because the picker's first list is read right after
        // setup with no looper idling in between.
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        Activity a = Robolectric.buildActivity(FMPAddrSearchActivity.class).setup().get();
        pick(a.findViewById(R.id.fmp_list_addr1), 0);
        pick(a.findViewById(R.id.fmp_list_addr2), 0);
        ListView dongs = a.findViewById(R.id.fmp_list_addr3);
        // The dong's name is read before it is picked, so that it can be compared with the
        // ADDR_NAME2 extra below.
        String dong = (String) dongs.getAdapter().getItem(0);
        pick(dongs, 0);
        // this build (build_onemap) hands the picks to the main screen's search fragment and closes
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("GO_ADDR_SEARCH", sent.getAction());
        assertTrue(a.isFinishing());
        // Keeps every extra of the broadcast but clears its action and targets the result
        // activity, so the result screen receives the picks exactly as sent.
        Intent next = new Intent(sent).setAction(null).setClass(a, FMPAddrSearchResultActivity.class);
        assertEquals(0, next.getIntExtra("ADDR_MODE", -1));
        assertEquals(dong, next.getStringExtra("ADDR_NAME2"));

        Activity r = Robolectric.buildActivity(FMPAddrSearchResultActivity.class, next).setup().get();
        ListView result = r.findViewById(R.id.fmp_list_result);
        assertTrue(result.getAdapter().getCount() > 0);
        assertTrue(((DtoPoiInfo) result.getAdapter().getItem(0)).dCenterX != 0);
    }
}
