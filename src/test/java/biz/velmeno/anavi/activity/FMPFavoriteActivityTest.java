/*
 * Tests the favourites screen against the application's stored favourite list. Each test adds two
 * places through the application, then builds the screen and drives it by clicks on its list rows
 * and panels. The first test renames and then deletes a favourite and checks the stored list after
 * each step. The second sets the sort and summary options, re-sorts the list by name and routes to
 * a row. The helpers are static so the recents test can reuse them.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest;
import biz.velmeno.anavi.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMPFavoriteActivityTest {

    /**
     * Builds a place whose centre and guide points are both (x, y), with an address made from the
     * name: "Cafe" gets "Cafe street".
     */
    static DtoPoiInfo poi(String name, double x, double y) {
        DtoPoiInfo p = new DtoPoiInfo();
        p.strName = name; p.strAddress = name + " street";
        p.dCenterX = p.dGuideX = x; p.dCenterY = p.dGuideY = y;
        return p;
    }

    /**
     * Clicks row pos using the adapter's own view, passing pos as both position and id. It then
     * runs a second of main-looper work so the screen reacts before the next click.
     */
    static void pick(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Favourites: the home and company slots lead the list; a favourite is renamed and deleted. */
    @Test
    public void favouritesListRenameAndDelete() {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        Activity a = Robolectric.buildActivity(FMPFavoriteActivity.class).setup().get();
        app.addFavoriteForAuto(a, poi("Cafe", 127.03, 37.50));
        app.addFavoriteForAuto(a, poi("Bank", 127.05, 37.51));
        // The screen is built again so that its list includes the two places just added. The first
        // instance served only as the context for adding them.
        a = Robolectric.buildActivity(FMPFavoriteActivity.class).setup().get();
        ListView list = a.findViewById(R.id.fmp_list_favorite);
        // Four rows: the two fixed slots plus the two added places.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.fmp_txt_favorite_home), app.getFavoriteForAuto(a).get(0).strName);

        // The two added places may follow the slots in either order. The test looks for Cafe at
        // index 2 and otherwise uses 3.
        int cafe = app.getFavoriteForAuto(a).get(2).strName.equals("Cafe") ? 2 : 3;
        pick(list, cafe);
        a.findViewById(R.id.fmp_layout_rename).performClick();
        ((EditText) a.findViewById(R.id.fmp_edit_changename)).setText("Coffee");
        a.findViewById(R.id.fmp_btn_changename_ok).performClick();
        assertEquals("Coffee", app.getFavoriteForAuto(a).get(cafe).strName);

        pick(list, cafe);
        a.findViewById(R.id.fmp_layout_delete_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Deleting Coffee leaves three entries: the two slots and Bank.
        assertEquals(3, app.getFavoriteForAuto(a).size());
    }

    /** Favourites, listed by distance, sorted by name, then routed to: the route summary opens. */
    @Test
    public void favouritesSortByNameAndRoute() throws Exception {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        app.createRoute(); // as the main screen does at start
        // Option 0 lists by distance. The summary option 0 set next picks the summary screen that
        // the route button must open at the end.
        ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption = 0;
        ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 0;
        app.addFavoriteForAuto(app, poi("Cafe", 127.03, 37.50)); // the nearer one: first by distance
        app.addFavoriteForAuto(app, poi("Bank", 127.05, 37.51));
        final Activity a = Robolectric.buildActivity(FMPFavoriteActivity.class).setup().get();
        ListView list = a.findViewById(R.id.fmp_list_favorite);
        // Index 2 is the first place after the two fixed slots.
        assertEquals("Cafe", ((DtoPoiInfo) list.getAdapter().getItem(2)).strName);
        a.findViewById(R.id.fmp_layout_sort).performClick();
        // Opens the sort choice and takes the second option, which orders by name, so Bank comes
        // before Cafe.
        a.findViewById(R.id.fmp_layout_sort2).performClick();
        assertEquals("Bank", ((DtoPoiInfo) list.getAdapter().getItem(2)).strName);
        assertEquals("Cafe", ((DtoPoiInfo) list.getAdapter().getItem(3)).strName);

        pick(list, 2);
        a.findViewById(R.id.fmp_layout_route).performClick();
        // The next activity is not started at once. The test polls until one is queued and only
        // then reads its class.
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(FMPRouteSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
