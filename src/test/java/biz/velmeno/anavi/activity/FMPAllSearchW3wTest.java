/*
 * Starts the app from its splash screen, as a launcher start would, and then searches a 3-word
 * address in the main screen's search panel. The splash activity starts the main screen by itself.
 * The test takes that intent from the application's shadow and builds FMPMainActivity from it, so
 * whatever the splash screen passes along reaches the main screen. idle() advances the main looper
 * by whole seconds between steps. The route is checked by the activity started, by the engine's
 * route state and by the destination name.
 */
package biz.velmeno.anavi.activity;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static biz.velmeno.anavi.activity.FMPAllSearchFragmentTest.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Apart from FMPAllSearchFragmentTest: the main screen's drive fragment is a process-wide singleton. */
@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchW3wTest {

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * Started from the launcher on a fresh install (this site uses 3-word addresses): a 3-word address typed in the
     * search panel's keyword field is found, stays listed, and is routed to; the menu offers 3-word search.
     */
    @Test
    public void typedThreeWordAddressIsListedAndRouted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the splash screen is built, so its permission checks succeed.
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        LocalApiServer.start(); // the what3words stand-in
        Robolectric.buildActivity(FatosSplashVol2Activity.class).setup();
        // The splash screen starts the main screen later, not within setup, so the start is
        // polled; peek leaves the intent for the next line.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        FMPMainActivity a = Robolectric.buildActivity(FMPMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(5);
        View v = panel(a);
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_allsearch).performClick();
        idle(2);
        ((EditText) v.findViewById(R.id.fmp_edit_searchtext)).setText("///dahi.sake.hiko");
        v.findViewById(R.id.fmp_image_search).performClick();
        ListView results = v.findViewById(R.id.fmp_list_result);
        assertTrue(waitFor(() -> results.isShown() && results.getAdapter().getCount() > 0));
        // Typing also starts its own search after a delay. Three more seconds let it run, and the
        // list must still show the 3-word result afterwards.
        idle(3); // the search that follows typing
        assertTrue(results.isShown());
        assertEquals("///dahi.sake.hiko", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);

        shadowOf(results).performItemClick(0);
        v.findViewById(R.id.fmp_layout_route).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(FMPRouteSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // nativeIsRoute confirms the engine now holds a route, and its end name is the 3-word
        // address itself.
        assertTrue(NativeNavi.nativeIsRoute());
        assertEquals("///dahi.sake.hiko", ANaviApplication.getRoutePathInfo().endName);

        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_menu).performClick();
        idle(3);
        TextView second = a.findViewById(R.id.fmp_txt_name_menulist1);
        // The second menu entry's label must equal index 1 of menu_names_part on this setup.
        assertEquals(a.getResources().getStringArray(R.array.menu_names_part)[1], second.getText().toString());
    }
}
