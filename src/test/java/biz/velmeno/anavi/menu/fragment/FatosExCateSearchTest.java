package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.velmeno.anavi.R;

/** The main menu's category pages. */
@RunWith(RobolectricTestRunner.class)
public class FatosExCateSearchTest {

    /** A category item starts that category's search around the car, listed in the search screen. */
    @Test
    public void categoryItemStartsACategorySearch() {
        MainMenuScreen s = new MainMenuScreen();
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist2);
        s.click(FatosExCateSearch_Part1Fragment.class, R.id.fmp_layout_catelist0);
        assertTrue(s.shows(R.id.fmp_allsearch_fragment));
        ListView results = s.activity.findViewById(R.id.fmp_allsearch_fragment).findViewById(R.id.fmp_list_result);
        assertTrue(results.isShown());
        assertTrue(results.getAdapter().getCount() > 0);
    }
}
