/*
 * Checks that the navigation setting screen keeps its picks. It clicks three rows and takes the
 * activity through pause, stop and destroy. It then reloads the stored settings over a cleared
 * in-memory value and builds a fresh screen to see the route-line colour and car icon rows
 * highlighted again.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

@RunWith(RobolectricTestRunner.class)
public class FMPSettingNavigationActivityTest {

    /** Night mode, route-line colour 4 and car icon 3 picked on the screen are read back after it is reopened. */
    @Test
    public void choicesAreSavedAndShownAgain() {
        // setup() runs create, start and resume, so the layout is inflated before findViewById and
        // the clicks.
        ActivityController<FMPSettingNavigationActivity> c = Robolectric.buildActivity(FMPSettingNavigationActivity.class).setup();
        c.get().findViewById(R.id.fmp_layout_setting_night).performClick();
        c.get().findViewById(R.id.fmp_layout_setting_routelinecolor_4).performClick();
        c.get().findViewById(R.id.fmp_layout_setting_caricon_03).performClick();
        // The screen is taken to destroy before anything is read back, so whatever it writes on
        // pause, stop or destroy is in storage by then.
        c.pause().stop().destroy();

        ANaviApplication app = (ANaviApplication) c.get().getApplicationContext();
        // Clearing the mode to 0 first means the check for 1 can pass only if updateSettingInfo
        // reloads the value from storage, not if the click's in-memory value lingers.
        ANaviApplication.getAppSettingInfo().m_nDayNightMode = 0;
        app.updateSettingInfo();
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nDayNightMode);

        // A new instance reads the settings afresh, so its highlights reflect what was stored, not
        // the old instance's views.
        FMPSettingNavigationActivity again = Robolectric.buildActivity(FMPSettingNavigationActivity.class).setup().get();
        assertEquals(R.drawable.shape_round_rectangle_highlight, highlight(again.findViewById(R.id.fmp_layout_setting_routelinecolor_4)));
        assertEquals(R.drawable.shape_round_rectangle_highlight, highlight(again.findViewById(R.id.fmp_layout_setting_caricon_03)));
    }

    /**
     * Returns the drawable resource id the view's background was created from, as recorded by
     * Robolectric's shadow; the test compares it with the highlight shape.
     */
    private static int highlight(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
