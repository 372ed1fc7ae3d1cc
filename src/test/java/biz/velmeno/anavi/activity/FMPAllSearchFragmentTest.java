/*
 * Drives the search panel fragment inside FMPMainActivity through the broadcasts the menu sends.
 * main() builds the main screen and idles five seconds so the fragment is in place. send()
 * broadcasts an action limited to this package and idles two seconds so the receiver has run
 * before any assert. panel() returns the fragment's root view. The tests keep views found once
 * across mode switches, so that view must persist. After each test, FMPMainActivityTest.newProcess
 * resets the process-wide state.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.FMPMainActivityTest;
import biz.velmeno.anavi.R;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchFragmentTest {

    static void send(FMPMainActivity a, String action) {
        // setPackage keeps the broadcast within the app; the idle that follows lets the receiver
        // run before the caller asserts.
        a.sendBroadcast(new Intent(action).setPackage(a.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    static FMPMainActivity main() {
        FMPMainActivity a = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return a;
    }

    /** The next test starts as a new process would. */
    @After
    public void newProcess() throws Exception {
        FMPMainActivityTest.newProcess();
    }

    static View panel(FMPMainActivity a) {
        // The fragment is looked up by its container id in the support fragment manager, and its
        // view holds every list the tests inspect.
        return a.getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment).getView();
    }

    /**
     * The main screen's search panel switches to favourites, recents, 3-word search (a 3-word address is found),
     * name search, the address picker's lot-number list and the category around the position by the menu's broadcasts.
     */
    @Test
    public void broadcastsSwitchTheSearchModes() throws Exception {
        FMPMainActivity a = main();
        View v = panel(a);

        send(a, "GO_FAVORITE_FRAGMENT");
        assertEquals(View.VISIBLE, v.findViewById(R.id.fmp_list_favorite).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fmp_list_recent).getVisibility());

        send(a, "GO_RECENT_FRAGMENT");
        assertEquals(View.GONE, v.findViewById(R.id.fmp_list_favorite).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.fmp_list_recent).getVisibility());

        send(a, "GO_W3WSEARCH_FRAGMENT");
        TextView title = v.findViewById(R.id.tv_searchTitle);
        assertEquals(a.getString(R.string.fmp_txt_allsearch_title_w3w), title.getText().toString());
        // The server is started only after the 3-word mode is shown, and m_nRouteComm is set to 0
        // before the search button is pressed.
        LocalApiServer.start(); // the what3words stand-in
        FMPApplication.getAppSettingInfo().m_nRouteComm = 0;
        ((EditText) v.findViewById(R.id.fmp_edit_searchtext)).setText("dahi.sake.hiko");
        v.findViewById(R.id.fmp_image_search).performClick();
        ListView results = v.findViewById(R.id.fmp_list_result);
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> results.isShown() && results.getAdapter().getCount() > 0));
        assertEquals("///dahi.sake.hiko", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);

        send(a, "GO_SEARCH_FRAGMENT");
        assertEquals(a.getString(R.string.fmp_txt_allsearch_title), title.getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.fmp_list_recent).getVisibility());

        // Carries the same extras the address picker puts in its GO_ADDR_SEARCH. The panel's title
        // joins the three names with '>', as asserted next.
        a.sendBroadcast(new Intent("GO_ADDR_SEARCH").setPackage(a.getPackageName()).putExtra("ADDR_MODE", 0)
                .putExtra("ADDR_NAME0", "서울특별시").putExtra("ADDR_NAME1", "강남구").putExtra("ADDR_NAME2", "역삼동"));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("서울특별시>강남구>역삼동", title.getText().toString());
        // Four lot numbers for this dong are listed in the same results view the 3-word search
        // used.
        assertEquals(4, results.getAdapter().getCount());

        Location fix = new Location("gps");
        fix.setLongitude(127.0430);
        fix.setLatitude(37.5025);
        // A fixed position gives the category search a known centre. Category results are read as
        // DtoPoiDistInfo, not plain DtoPoiInfo.
        AMapPositionManager.setLocationWps(fix); // as the GPS service does on a fix
        FMPApplication.setCATE_CODE("1"); // as the menu does before it sends GO_CATE_SEARCH
        FMPApplication.setCATE_NAME("Gas station");
        send(a, "GO_CATE_SEARCH");
        assertEquals("Gas station", title.getText().toString());
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("역삼 셀프주유소", ((DtoPoiDistInfo) results.getAdapter().getItem(0)).strName);
    }

    /** A category with nothing around alerts; once the alert is confirmed, the next empty category alerts again. */
    @Test
    public void emptyCategoryAlertsAgainAfterConfirm() {
        FMPMainActivity a = main();
        // Nothing is found for this code around the position, so the search shows an alert instead
        // of results.
        FMPApplication.setCATE_CODE("999"); // as the menu does before it sends GO_CATE_SEARCH
        FMPApplication.setCATE_NAME("None");
        send(a, "GO_CATE_SEARCH");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // button1 is the alert's positive button. After it is pressed, the next empty search must
        // show a new dialog rather than none.
        first.findViewById(android.R.id.button1).performClick();
        send(a, "GO_CATE_SEARCH");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each mode broadcast switches the panel once: the main screen is asked once a switch to show it. */
    @Test
    public void eachModeBroadcastIsHandledOnce() {
        FMPMainActivity a = main();
        send(a, "GO_FAVORITE_FRAGMENT");
        send(a, "GO_RECENT_FRAGMENT");
        send(a, "GO_SEARCH_FRAGMENT");
        // Counts SHOW_SEARCH_FRAGMENT among every broadcast the application sent. Three mode
        // broadcasts must give exactly three, so a second handler of the same action would raise
        // the count.
        assertEquals(3, shadowOf(a.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "SHOW_SEARCH_FRAGMENT".equals(i.getAction())).count());
    }
}
