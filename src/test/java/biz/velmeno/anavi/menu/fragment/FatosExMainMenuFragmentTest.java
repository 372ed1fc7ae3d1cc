package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;

/** The main menu, opened from the drive screen's menu button. */
@RunWith(RobolectricTestRunner.class)
public class FatosExMainMenuFragmentTest {

    @Test
    public void menuButtonOpensTheMenuAndItsSearchItemShowsTheSearchScreen() {
        FMPMainActivity a = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Fragment menu = a.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
        assertNotNull(menu);
        Fragment part1 = null;
        for (Fragment f : menu.getChildFragmentManager().getFragments())
            if (f instanceof FatosExMainMenu_Part1Fragment) part1 = f;
        assertNotNull(part1);
        part1.getView().findViewById(R.id.fmp_layout_menulist0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // the first item is the unified search: the search screen over the map
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment).isVisible());
    }
}
