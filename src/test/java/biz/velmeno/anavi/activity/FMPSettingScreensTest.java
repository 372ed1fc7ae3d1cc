package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.setting.saveSettingInfoList;

/** The setting screens: a choice made on a screen is saved and shown again when the screen reopens. */
@RunWith(RobolectricTestRunner.class)
public class FMPSettingScreensTest {

    /** Opens the screen, clicks the given views and closes it. */
    private static <T extends Activity> void change(Class<T> screen, int... ids) {
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        for (int id : ids) c.get().findViewById(id).performClick();
        c.pause().stop().destroy();
    }

    private static <T extends Activity> T reopen(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The settings as they were stored. */
    private static saveSettingInfoList stored() {
        ((ANaviApplication) org.robolectric.RuntimeEnvironment.getApplication()).updateSettingInfo();
        return ANaviApplication.getAppSettingInfo();
    }

    private static boolean highlighted(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.shape_round_rectangle_highlight;
    }

    private static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void routeOptionsKeepTwoAtLeastAndAreReadBack() {
        change(FMPSettingRouteActivity.class, R.id.fmp_layout_setting_routeoption_6,
                R.id.fmp_layout_setting_rerouteoption_2, R.id.fmp_layout_setting_viadir_2, R.id.fmp_layout_setting_route_local);
        FMPSettingRouteActivity a = reopen(FMPSettingRouteActivity.class);
        assertTrue(checked(a, R.id.toggleButton_6));
        assertTrue(highlighted(a, R.id.fmp_layout_setting_rerouteoption_2));
        a.findViewById(R.id.fmp_layout_setting_routeoption_1).performClick();
        assertTrue("two options stay on", checked(a, R.id.toggleButton_1));
        saveSettingInfoList s = stored();
        assertTrue(s.m_arRouteOptionEnable[0] && s.m_arRouteOptionEnable[3]);
        assertEquals(1, s.m_nCycleReRouteOption);
        assertFalse(s.m_bApplyViaDir);
        assertEquals(2, s.m_nRouteComm);
    }

    @Test
    public void routeOptionsOfTheCdgVariantMapToTheirIndexes() {
        change(FMPSettingRouteCDGActivity.class, R.id.fmp_layout_setting_routeoption_6);
        assertTrue(checked(reopen(FMPSettingRouteCDGActivity.class), R.id.toggleButton_6));
        assertTrue(stored().m_arRouteOptionEnable[4]);
    }

    @Test
    public void routeOptionsOfTheMapitVariantMapToTheirIndexes() {
        change(FMPSettingRoute_MAPITActivity.class, R.id.fmp_layout_setting_routeoption_2);
        assertTrue(checked(reopen(FMPSettingRoute_MAPITActivity.class), R.id.toggleButton_2));
        assertTrue(stored().m_arRouteOptionEnable[1]);
    }

    @Test
    public void guidanceAlertIsSwitchedAndReadBack() {
        change(FMPSettingRGActivity.class, R.id.fmp_layout_setting_camera_13);
        assertFalse(stored().m_arAndoService[12]);
        assertFalse(checked(reopen(FMPSettingRGActivity.class), R.id.toggleButton_13));
    }

    @Test
    public void evOptionsAreSavedAndReadBack() {
        change(FMPSettingElecOptionActivity.class, R.id.fmp_layout_setting_bound_4, R.id.fmp_layout_setting_fee_2);
        saveSettingInfoList s = stored();
        assertEquals(3, s.m_nDefaultSearchBound);
        assertEquals(1, s.m_nElectFeeInfoUnit);
        assertTrue(highlighted(reopen(FMPSettingElecOptionActivity.class), R.id.fmp_layout_setting_bound_4));
    }
}
