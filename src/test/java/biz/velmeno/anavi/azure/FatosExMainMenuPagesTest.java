/*
 * Walks the main menu's two pages and its settings page through the shared MainMenuScreen helper.
 * Each click targets a view inside the child page fragment of the given class. The test then
 * checks which screen was started, or which page or panel shows. Where no screen should open,
 * nextStarted is checked against null. Order matters: the reset item's dialog is captured before
 * route details is clicked, so the later notice can be told apart from it.
 */
package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.activity.FMPSettingCarInfoForAutoActivity;
import biz.velmeno.anavi.activity.FMPSettingCommonActivity;
import biz.velmeno.anavi.activity.FMPSettingMapUpdateActivity;
import biz.velmeno.anavi.activity.FMPSettingNavigationActivity;
import biz.velmeno.anavi.activity.FMPSettingRGActivity;
import biz.velmeno.anavi.activity.FMPSettingRouteActivity;
import biz.velmeno.anavi.activity.FMPSettingSystemInfoActivity;
import biz.velmeno.anavi.menu.fragment.FatosExCateSearch_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part2Fragment;
import biz.velmeno.anavi.menu.fragment.FatosExSetting_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.MainMenuScreen;

/** The main menu's pages: the menu items and the settings items. */
@RunWith(AppBuildRunner.class)
public class FatosExMainMenuPagesTest {

    /**
     * Address search opens its screen, the category and settings items switch the pager, each
     * settings item opens its settings screen (reset asks first and opens none), route details
     * without a route gives a notice, and waypoint edit shows the edit panel over the map.
     */
    @Test
    public void menuAndSettingsItemsOpenTheirScreens() throws Exception {
        MainMenuScreen s = MainMenuScreen.fromLauncher();
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist1);
        // The first menu item starts the address search activity, while the second only switches
        // the pager to the category page.
        assertEquals(FMPAddrSearchActivity.class.getName(), s.nextStarted());
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist2);
        assertTrue(s.page(FatosExCateSearch_Part1Fragment.class).isShown());

        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist3);
        assertTrue(s.page(FatosExSetting_Part1Fragment.class).isShown());
        // Seven slots, 0 to 6, are clicked in order, and the expected list below pairs with them
        // by index. For example, slot 0 opens the common settings, slot 5 the car information, and
        // slot 6 the route settings.
        int[] slots = {R.id.fmp_layout_setting0, R.id.fmp_layout_setting1, R.id.fmp_layout_setting2, R.id.fmp_layout_setting3,
                R.id.fmp_layout_setting4, R.id.fmp_layout_setting5, R.id.fmp_layout_setting6};
        List<String> started = new ArrayList<>();
        for (int id : slots) {
            s.click(FatosExSetting_Part1Fragment.class, id);
            // nextStarted is read right after each click, so each started screen lines up with its
            // slot. A slot that opened nothing would put a null at its index and fail the
            // comparison.
            started.add(s.nextStarted());
        }
        assertEquals(Arrays.asList(FMPSettingCommonActivity.class.getName(), FMPSettingSystemInfoActivity.class.getName(),
                FMPSettingNavigationActivity.class.getName(), FMPSettingMapUpdateActivity.class.getName(),
                FMPSettingRGActivity.class.getName(), FMPSettingCarInfoForAutoActivity.class.getName(),
                FMPSettingRouteActivity.class.getName()), started);
        // Slot 7 is reset. It asks for confirmation first, so no screen is started.
        s.click(FatosExSetting_Part1Fragment.class, R.id.fmp_layout_setting7);
        assertNull(s.nextStarted());

        // route details with no route: a notice, and no screen
        Dialog reset = ShadowDialog.getLatestDialog();
        // The notice for route details must be a dialog other than the reset confirmation held in
        // reset, and it must be showing.
        s.click(FatosExMainMenu_Part2Fragment.class, R.id.fmp_layout_menulist0);
        assertNotSame(reset, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(s.nextStarted());
        // Waypoint edit shows the route edit panel over the map instead of starting a screen.
        s.click(FatosExMainMenu_Part2Fragment.class, R.id.fmp_layout_menulist1);
        assertTrue(s.shows(R.id.fmp_routeedit_fragment));
    }
}
