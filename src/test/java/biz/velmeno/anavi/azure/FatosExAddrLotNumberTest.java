/*
 * Drives the main menu's address search end to end. It opens the address picker from the first
 * menu item, builds that picker from the intent the click started, and picks three address levels.
 * It then checks the result list in the main screen's search panel twice: unfiltered, and after a
 * lot number is typed and submitted with Enter. The shared MainMenuScreen helper holds the main
 * activity and idles its looper between steps.
 */
package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.MainMenuScreen;

/** The main menu's address search. */
@RunWith(AppBuildRunner.class)
public class FatosExAddrLotNumberTest {

    /**
     * Scans every adapter row and clicks each one whose item equals the name. If no row matches,
     * nothing is clicked, yet it still idles a second. The row index is passed as both the
     * position and the id.
     */
    private static void pick(Activity a, int listId, String name) {
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        MainMenuScreen.idle(1);
    }

    /** The places of a neighbourhood picked in the address screen are narrowed by the lot number typed in the search panel. */
    @Test
    public void lotNumberNarrowsTheNeighbourhoodsPlaces() throws Exception {
        MainMenuScreen s = MainMenuScreen.fromLauncher();
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist1);
        // getNextStartedActivity takes the intent recorded by the menu click, so the picker is
        // built with the same extras the app sent.
        Activity picker = Robolectric.buildActivity(FMPAddrSearchActivity.class, shadowOf(s.activity).getNextStartedActivity()).setup().get();
        pick(picker, R.id.fmp_list_addr1, "서울특별시");
        pick(picker, R.id.fmp_list_addr2, "강남구");
        pick(picker, R.id.fmp_list_addr3, "역삼동");
        View panel = s.activity.findViewById(R.id.fmp_allsearch_fragment);
        ListView results = panel.findViewById(R.id.fmp_list_result);
        // Four places before any lot number. The lot number "823" must leave exactly one, and
        // "9999" must leave none.
        assertEquals(4, results.getAdapter().getCount());

        EditText lot = panel.findViewById(R.id.fmp_edit_addrsearch_bunji_1);
        lot.setText("823");
        // The lot number is submitted by an Enter key-down. The looper is then idled so the
        // filtered list is in the adapter before its count is read.
        lot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MainMenuScreen.idle(1);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("테헤란 카페", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);
        // The same results view is reused, and its adapter is read again after each search.
        lot.setText("9999");
        lot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MainMenuScreen.idle(1);
        assertEquals(0, results.getAdapter().getCount());
    }
}
