package biz.garvoza.newanavi.drive;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapDetailViewTest {
    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** A search result's map button shows the place over the main map in the POI view; its route button routes to it. */
    @Test
    public void poiViewShowsThePlaceAndRoutes() throws Exception {
        LocalApiServer.start();
        AMapMainActivityTest.startMain();
        AMapNewQuickSearchActivity search = Robolectric.buildActivity(AMapNewQuickSearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.poiname_edit_text);
        edit.setText("강남역");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = search.findViewById(R.id.list_poi_search_result);
        assertTrue(waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            View map = results.getAdapter().getView(i, null, results).findViewById(R.id.imgbtn_extend_map);
            if (map != null && map.hasOnClickListeners()) {
                map.performClick();
                break;
            }
        }
        assertTrue(waitFor(search::isFinishing));

        AMapMainActivity main = AMapMainActivityTest.resumeMain();
        AMapPoiViewFragment poiView = (AMapPoiViewFragment) main.getSupportFragmentManager().findFragmentByTag("biz.velmeno.AMapPoiViewFragment");
        assertTrue(poiView.isVisible());
        String name = ((ANaviApplication) RuntimeEnvironment.getApplication()).getPoiPositionInfo().getPoiName();
        assertEquals(name, ((TextView) poiView.getView().findViewById(R.id.poi_search_text_view)).getText().toString());
        poiView.getView().findViewById(R.id.poiview_result_route_btn).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(AMapRouteSummaryActivity.class.getName(), summary.getComponent().getClassName());
    }
}
