package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.velmeno.anavi.R;

/** The main menu, opened from the drive screen's menu button. */
@RunWith(RobolectricTestRunner.class)
public class FatosExMainMenuFragmentTest {

    /** The menu button opens the menu; its first item, the unified search, shows the search screen over the map. */
    @Test
    public void menuButtonOpensTheMenuAndItsSearchItemShowsTheSearchScreen() {
        MainMenuScreen s = new MainMenuScreen();
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist0);
        assertTrue(s.shows(R.id.fmp_allsearch_fragment));
    }
}
