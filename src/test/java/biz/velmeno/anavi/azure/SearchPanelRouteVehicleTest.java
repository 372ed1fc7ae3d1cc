/*
 * Checks that the vehicle chosen in Settings > Vehicle information reaches the route request made
 * from the search panel. Helper methods start the main screen from the launcher with its menu
 * open, click a view inside a menu page fragment chosen by class, and poll a condition while
 * advancing the main looper. The test sets the car, finishes the settings screen, searches in the
 * search panel, and routes to the first result. After the route summary screen starts, it reads
 * the RouteParam held by the application's route API.
 */
package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import biz.garvoza.navi.RouteParam;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPSettingCarInfoForAutoActivity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.FatosExSetting_Part1Fragment;

/** The full-menu build: a route asked from the search panel carries the vehicle set in the settings. */
@RunWith(AppBuildRunner.class)
public class SearchPanelRouteVehicleTest {

    /**
     * Polls up to 500 times. Each round advances the main looper's clock by 20 ms and sleeps 20 ms
     * of real time, so background work can post its results; that is about ten seconds at most.
     * The final call of done gives the result, so a condition met on the last round still counts.
     * Exceptions from done propagate.
     */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.call();
    }

    /** The main screen started from the launcher, its menu open. */
    static FMPMainActivity mainWithMenu() throws Exception {
        FMPMainActivity a = StartLauncher.launchMainScreen();
        // Five seconds of looper time let the main screen add its drive fragment before that
        // fragment's menu button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    /** Clicks a view of the menu's page of that kind. */
    static void click(FMPMainActivity a, Class<?> page, int id) {
        // The menu fragment is looked up by tag. Every child fragment that is an instance of page
        // gets the click, and if none matches, nothing is clicked before the idle.
        Fragment menu = a.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
        for (Fragment f : menu.getChildFragmentManager().getFragments())
            if (page.isInstance(f)) f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Settings > Vehicle information: car 103, electric; a place found in the search panel is routed for that car. */
    @Test
    public void searchPanelRouteCarriesTheSetVehicle() throws Exception {
        FMPMainActivity a = mainWithMenu();
        click(a, FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist3);
        click(a, FatosExSetting_Part1Fragment.class, R.id.fmp_layout_setting5);
        FMPSettingCarInfoForAutoActivity car = Robolectric.buildActivity(FMPSettingCarInfoForAutoActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // These two choices are the ones the final assertions expect as carType 103 and oilInfo 4.
        car.findViewById(R.id.fmp_layout_setting_carinfo_8).performClick();
        car.findViewById(R.id.fmp_layout_setting_carinfo_oil_4).performClick();
        // The settings screen is finished before the test returns to the main screen's search
        // panel.
        car.finish();

        // The panel's view is taken from the fragment before the panel is opened, so the fragment
        // already exists at this point.
        View v = a.getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment).getView();
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_allsearch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) v.findViewById(R.id.fmp_edit_searchtext)).setText("강남역");
        v.findViewById(R.id.fmp_image_search).performClick();
        ListView results = v.findViewById(R.id.fmp_list_result);
        // Search results arrive asynchronously, so the test waits until the list is shown and has
        // at least one row.
        assertTrue(waitFor(() -> results.isShown() && results.getAdapter().getCount() > 0));
        shadowOf(results).performItemClick(0);
        v.findViewById(R.id.fmp_layout_route).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(FMPRouteSummaryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The parameters are read only after the summary screen has started, so they belong to the
        // request made by this route click.
        RouteParam sent = ((ANaviApplication) a.getApplication()).getRouteApiInstance().m_RouteParam;
        assertEquals(103, sent.carType);
        assertEquals(4, sent.oilInfo);
    }
}
