package biz.velmeno.anavi.azure;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.menu.fragment.FatosExCateSearch_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.MainMenuScreen;

/** The main menu's category pages. */
@RunWith(AppBuildRunner.class)
public class FatosExCateSearchTest {

    /**
     * A category item starts that category's search around the car, listed in the search screen; routing to a
     * place found asks the route of the engine, so the summary shows it and guidance starts on it.
     */
    @Test
    public void categoryItemStartsACategorySearch() throws Exception {
        MainMenuScreen s = MainMenuScreen.fromLauncher();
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

        shadowOf(results).performItemClick(0);
        s.activity.findViewById(R.id.fmp_allsearch_fragment).findViewById(R.id.fmp_layout_route).performClick();
        assertTrue(waitFor(() -> shadowOf(s.activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(s.activity).getNextStartedActivity();
        FMPRouteSummaryActivity summary = Robolectric.buildActivity(FMPRouteSummaryActivity.class, next).setup().get();
        TextView dist = summary.findViewById(R.id.fmp_txt_route_dist1);
        assertTrue(waitFor(() -> dist.getText().toString().matches("[0-9.,]+.*")));
        summary.findViewById(R.id.fmp_layout_route).performClick();
        List<Intent> sent = shadowOf(s.activity.getApplication()).getBroadcastIntents();
        assertEquals("MAIN_STARTRGSERVICE", sent.get(sent.size() - 1).getAction());
    }
}
