/*
 * Exercises the integrated keyword search screen and the 3-word address screen under Robolectric.
 * Every test goes through open(), which starts the engine and creates a route before building
 * FMPAllSearchActivity. Tests that need server answers start LocalApiServer and then set
 * m_nRouteComm, whose value decides whether 3-word addresses are accepted. Asynchronous work is
 * awaited either with waitFor from AMapNewQuickSearchActivityTest or by idling the main looper for
 * a fixed time. Selection goes through the shared pick helper. The route button is judged by the
 * next activity the screen starts.
 */
package biz.velmeno.anavi.activity;

import static biz.velmeno.anavi.activity.FMPFavoriteActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest;
import biz.velmeno.anavi.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchActivityTest {

    /**
     * Builds the screen in the order needed: engine, then a route object, then the activity. Most
     * tests set m_nRouteComm only after this call, so the screen must read that setting when a
     * search or text change happens, not at setup.
     */
    private static Activity open() {
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        ((ANaviApplication) RuntimeEnvironment.getApplication()).createRoute(); // as the main screen does at start
        return Robolectric.buildActivity(FMPAllSearchActivity.class).setup().get();
    }

    /** An empty search word starts no search: no progress dialog, no result list. */
    @Test
    public void emptySearchWordIsRefused() {
        Activity a = open();
        a.findViewById(R.id.fmp_btn_onclick_search).performClick();
        // One second of idling gives any search that did start time to show a dialog or the list,
        // so the two asserts below would catch it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, a.findViewById(R.id.fmp_list_poi_search_res).getVisibility());
    }

    /** A keyword search lists the places found; one is added to the favourites, and routing to it opens the route summary. */
    @Test
    public void keywordSearchListsResultsAndRoutes() throws Exception {
        // Set before the screen is built; with this value the route button is expected to start
        // FMPRouteSummaryActivity.
        ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 0;
        final Activity a = open();
        ((EditText) a.findViewById(R.id.fmp_edit_searchtext)).setText("강남역");
        a.findViewById(R.id.fmp_btn_onclick_search).performClick();
        // Only looper idling is used here, not waitFor, so the result list must be filled within
        // two seconds of main-looper time, and its first entry must carry exactly the search word.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ListView results = a.findViewById(R.id.fmp_list_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("강남역", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);

        pick(results, 0);
        a.findViewById(R.id.fmp_layout_addfavorite).performClick();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // The new favourite is expected as the last element of getFavoriteForAuto, which is called
        // twice: once for the size and once for the item.
        assertEquals("강남역", app.getFavoriteForAuto(a).get(app.getFavoriteForAuto(a).size() - 1).strName);
        a.findViewById(R.id.fmp_layout_route).performClick();
        // The route start is polled because it does not happen within the click. Peek leaves the
        // intent queued for the get on the next line.
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(FMPRouteSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** While a word is typed, the search server's suggestions fill the suggestion list; a picked one is searched and kept among the recent search words. */
    @Test
    public void typingShowsSuggestions() throws Exception {
        // The server is up before the screen exists, and m_nRouteComm is set to 1 before typing,
        // so the request made on the text change sees both.
        LocalApiServer.start();
        Activity a = open();
        ANaviApplication.getAppSettingInfo().m_nRouteComm = 1;
        ((EditText) a.findViewById(R.id.fmp_edit_searchtext)).setText("주유소");
        final ListView suggest = a.findViewById(R.id.fmp_list_poi_search_res);
        // Waits for exactly three suggestions, the count this word yields from the local server.
        // It then idles one second more before the list's visibility is checked.
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> suggest.getAdapter().getCount() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, suggest.getVisibility());
        assertEquals("종로 중앙주유소", suggest.getAdapter().getItem(0));

        pick(suggest, 0);
        final ListView results = a.findViewById(R.id.fmp_list_result);
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0));
        assertEquals("종로 중앙주유소", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);
        // Picking a suggestion also records it, so getRecentSearchName must contain the picked
        // word once its search has run.
        assertTrue(((ANaviApplication) RuntimeEnvironment.getApplication()).getRecentSearchName(a).contains("종로 중앙주유소"));
    }

    /**
     * A 3-word address needs the what3words server: with local routing the integrated search refuses "///w.w.w"
     * and clears it, and the 3-word screen searches nothing.
     */
    @Test
    public void threeWordAddressIsRefusedWithLocalRouting() {
        Activity a = open();
        // Setting 2 before typing makes the text change itself reject the ///-prefixed word: one
        // second later the field is empty and a dialog is showing.
        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
        EditText edit = a.findViewById(R.id.fmp_edit_searchtext);
        edit.setText("///index.home.raft");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("", edit.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The 3-word screen shares the same engine and the same setting; with this setting its
        // search ends in the no-result toast.
        Activity w3w = Robolectric.buildActivity(FMPW3WSearchActivity.class).setup().get();
        ((EditText) w3w.findViewById(R.id.fmp_edit_searchtext)).setText("index.home.raft");
        w3w.findViewById(R.id.fmp_btn_onclick_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(w3w.getString(R.string.fmp_txt_no_result), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Online, the integrated search suggests 3-word addresses for "///a.b.c" with c a prefix (the what3words stand-in);
     * a picked one is converted to its place, listed, and routed to.
     */
    @Test
    public void threeWordAddressSuggestedSearchedAndRouted() throws Exception {
        LocalApiServer.start();
        final Activity a = open();
        // Set to 0 before typing, so the /// prefix switches the suggestion list to 3-word
        // addresses.
        ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
        ((EditText) a.findViewById(R.id.fmp_edit_searchtext)).setText("///dahi.sake.hi");
        final ListView suggest = a.findViewById(R.id.fmp_list_poi_search_res);
        // Sixteen suggestions are expected for the partial last word "hi". Index 1 is the one
        // picked below, so its exact text is checked first.
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> suggest.getAdapter().getCount() == 16));
        assertEquals("///dahi.sake.hiko", suggest.getAdapter().getItem(1));

        pick(suggest, 1);
        final ListView results = a.findViewById(R.id.fmp_list_result);
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0));
        DtoPoiInfo place = (DtoPoiInfo) results.getAdapter().getItem(0);
        assertEquals("///dahi.sake.hiko", place.strName);
        // The guide point comes from the server's conversion and is compared within 1e-6, so it
        // must match to about six decimal places.
        assertEquals(126.979, place.dGuideX, 1e-6);
        assertEquals(37.567, place.dGuideY, 1e-6);
        pick(results, 0);
        a.findViewById(R.id.fmp_layout_route).performClick();
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(FMPRouteSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Online, the 3-word screen converts a typed 3-word address to its place, which is kept as a favourite and routed to. */
    @Test
    public void threeWordScreenFindsAPlace() throws Exception {
        LocalApiServer.start();
        open();
        // Built after open(), so the engine and route already exist; m_nRouteComm 1 is then set
        // before typing and searching.
        final Activity w3w = Robolectric.buildActivity(FMPW3WSearchActivity.class).setup().get();
        ANaviApplication.getAppSettingInfo().m_nRouteComm = 1;
        ((EditText) w3w.findViewById(R.id.fmp_edit_searchtext)).setText("dahi.sake.hiko");
        w3w.findViewById(R.id.fmp_btn_onclick_search).performClick();
        final ListView results = w3w.findViewById(R.id.fmp_list_result);
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0));
        DtoPoiInfo place = (DtoPoiInfo) results.getAdapter().getItem(0);
        assertEquals("///dahi.sake.hiko", place.strName);
        assertEquals(126.979, place.dGuideX, 1e-6);
        pick(results, 0);
        w3w.findViewById(R.id.fmp_layout_addfavorite).performClick();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        assertEquals("///dahi.sake.hiko", app.getFavoriteForAuto(w3w).get(app.getFavoriteForAuto(w3w).size() - 1).strName);
        w3w.findViewById(R.id.fmp_layout_route).performClick();
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> shadowOf(w3w).peekNextStartedActivity() != null));
        assertEquals(FMPRouteSummaryActivity.class.getName(), shadowOf(w3w).getNextStartedActivity().getComponent().getClassName());
    }

    /** Spoken on the 3-word screen, the recogniser's best transcription is searched: its place is listed. */
    @Test
    public void threeWordScreenSearchesTheBestSpokenAddress() throws Exception {
        LocalApiServer.start();
        open();
        final Activity w3w = Robolectric.buildActivity(FMPW3WSearchActivity.class).setup().get();
        // Clicking the voice area starts a SpeechRecognizer. The idle lets it be created before
        // getLatestSpeechRecognizer is called.
        w3w.findViewById(R.id.linearLayout_sTT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle spoken = new Bundle(); // the speech service's reply, best first
        spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("dahi sake hiko", "dahi sake hike")));
        // Two candidates are delivered; the expected result is named after the first, written as
        // ///dahi.sake.hiko.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
        final ListView results = w3w.findViewById(R.id.fmp_list_result);
        // getAdapter is checked for null because the list may have no adapter until the first
        // result arrives.
        assertTrue(AMapNewQuickSearchActivityTest.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null && results.getAdapter().getCount() > 0));
        assertEquals("///dahi.sake.hiko", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);
    }
}
