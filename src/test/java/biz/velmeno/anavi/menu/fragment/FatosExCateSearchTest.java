package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.R;

/** The main menu's category pages. */
@RunWith(RobolectricTestRunner.class)
public class FatosExCateSearchTest {

    /** A category item starts that category's search around the car, listed in the search screen. */
    @Test
    public void categoryItemStartsACategorySearch() {
        MainMenuScreen s = new MainMenuScreen();
        Location fix = new Location("gps");
        fix.setLongitude(126.9784);
        fix.setLatitude(37.5666);
        AMapPositionManager.setLocationWps(fix); // as the GPS service does on a fix, at City Hall
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist2);
        // the second item: restaurants, two of them within 3 km
        s.click(FatosExCateSearch_Part1Fragment.class, R.id.fmp_layout_catelist1);
        assertTrue(s.shows(R.id.fmp_allsearch_fragment));
        ListView results = s.activity.findViewById(R.id.fmp_allsearch_fragment).findViewById(R.id.fmp_list_result);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("광화문 한식당", ((DtoPoiDistInfo) results.getAdapter().getItem(0)).strName);
    }
}
