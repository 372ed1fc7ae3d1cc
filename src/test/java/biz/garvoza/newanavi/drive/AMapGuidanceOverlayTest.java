package biz.garvoza.newanavi.drive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryTest;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AMapGuidanceOverlayTest {
    /** Routes, lets the summary hand the route to the engine, and comes back to the main screen. */
    private static AMapMainActivity startGuidance() throws Exception {
        AMapRouteSummaryTest.route();
        AMapRouteSummaryActivity summary = Robolectric.buildActivity(AMapRouteSummaryActivity.class).setup().get();
        summary.onMapReady();
        assertTrue(waitFor(NativeNavi::nativeIsRoute));
        AMapMainActivityTest.closeMain();
        return AMapMainActivityTest.startMainKeepRoute();
    }

    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** With a route, the portrait screen shows the portrait guidance overlay. */
    @Test
    public void portraitGuidance() throws Exception {
        AMapMainActivity main = startGuidance();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(AMapRouteDriveInfoFragment.FRAGMENT_TAG).isVisible());
    }

    /** With a route, the landscape screen shows the landscape guidance overlay with its list. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeGuidance() throws Exception {
        AMapMainActivity main = startGuidance();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(AMapLandRouteDriveInfoFragment.FRAGMENT_TAG).isVisible());
    }
}
