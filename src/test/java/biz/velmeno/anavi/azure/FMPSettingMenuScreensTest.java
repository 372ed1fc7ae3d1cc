package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static biz.velmeno.anavi.activity.FMPSettingScreensTest.checked;
import static biz.velmeno.anavi.activity.FMPSettingScreensTest.highlighted;
import static biz.velmeno.anavi.activity.FMPSettingScreensTest.stored;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPSettingCarInfoForAutoActivity;
import biz.velmeno.anavi.activity.FMPSettingElecOptionActivity;
import biz.velmeno.anavi.activity.FMPSettingMapUpdateActivity;
import biz.velmeno.anavi.activity.FMPSettingRGActivity;
import biz.velmeno.anavi.activity.FMPSettingRouteActivity;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.FatosExSetting_Part1Fragment;
import biz.velmeno.anavi.menu.fragment.MainMenuScreen;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.setting.saveSettingInfoList;

/**
 * The full menu's setting screens (route search, announcement, vehicle information with the EV options, map update),
 * each opened from the build's launcher by the menu's settings page: a choice made on a screen is saved and shown
 * again when the screen reopens.
 */
@RunWith(AppBuildRunner.class)
public class FMPSettingMenuScreensTest {

    private MainMenuScreen s;

    /** The main screen from the launcher, its menu's settings page shown. */
    @Before
    public void settingsPage() throws Exception {
        s = MainMenuScreen.fromLauncher();
        s.click(FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist3);
    }

    /** Taps the settings page's item and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, int item) {
        s.click(FatosExSetting_Part1Fragment.class, item);
        return started(screen, shadowOf(s.activity).getNextStartedActivity());
    }

    private static <T extends Activity> ActivityController<T> started(Class<T> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Opens the screen from the settings page, clicks the given views and closes it. */
    private <T extends Activity> void change(Class<T> screen, int item, int... ids) {
        ActivityController<T> c = open(screen, item);
        for (int id : ids) c.get().findViewById(id).performClick();
        c.pause().stop().destroy();
    }

    private <T extends Activity> T reopen(Class<T> screen, int item) {
        return open(screen, item).get();
    }

    @Test
    public void routeOptionsKeepTwoAtLeastAndAreReadBack() {
        change(FMPSettingRouteActivity.class, R.id.fmp_layout_setting6, R.id.fmp_layout_setting_routeoption_6,
                R.id.fmp_layout_setting_rerouteoption_2, R.id.fmp_layout_setting_viadir_2, R.id.fmp_layout_setting_route_local);
        FMPSettingRouteActivity a = reopen(FMPSettingRouteActivity.class, R.id.fmp_layout_setting6);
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
    public void guidanceAlertIsSwitchedAndReadBack() {
        change(FMPSettingRGActivity.class, R.id.fmp_layout_setting4, R.id.fmp_layout_setting_camera_13);
        assertFalse(stored().m_arAndoService[12]);
        assertFalse(checked(reopen(FMPSettingRGActivity.class, R.id.fmp_layout_setting4), R.id.toggleButton_13));
    }

    /** The EV options, opened from the vehicle information's EV detail row once the fuel is electric. */
    private ActivityController<FMPSettingElecOptionActivity> evOptions() {
        FMPSettingCarInfoForAutoActivity car = reopen(FMPSettingCarInfoForAutoActivity.class, R.id.fmp_layout_setting5);
        car.findViewById(R.id.fmp_layout_setting_carinfo_oil_4).performClick();
        car.findViewById(R.id.fmp_layout_setting_carinfo_oil_eledetail).performClick();
        return started(FMPSettingElecOptionActivity.class, shadowOf(car).getNextStartedActivity());
    }

    @Test
    public void evOptionsAreSavedAndReadBack() {
        ActivityController<FMPSettingElecOptionActivity> c = evOptions();
        c.get().findViewById(R.id.fmp_layout_setting_bound_4).performClick();
        c.get().findViewById(R.id.fmp_layout_setting_fee_2).performClick();
        c.pause().stop().destroy();
        saveSettingInfoList s = stored();
        assertEquals(3, s.m_nDefaultSearchBound);
        assertEquals(1, s.m_nElectFeeInfoUnit);
        assertTrue(highlighted(evOptions().get(), R.id.fmp_layout_setting_bound_4));
    }

    @Test
    public void carTypeIsSavedAndReadBack() {
        change(FMPSettingCarInfoForAutoActivity.class, R.id.fmp_layout_setting5, R.id.fmp_layout_setting_carinfo_6);
        assertEquals(101, stored().m_nCarInfo);
        reopen(FMPSettingCarInfoForAutoActivity.class, R.id.fmp_layout_setting5);
        assertEquals(101, ANaviApplication.getAppSettingInfo().m_nCarInfo);
    }

    /** Whether a dialog shows the text. */
    private static boolean dialogShows(android.app.Dialog d, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Clicks a map-update row, goes on over mobile data, and runs the main looper until done holds or 30 s pass. */
    private static void download(FMPSettingMapUpdateActivity a, int row, java.util.function.BooleanSupplier done) throws Exception {
        a.findViewById(row).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.findViewById(android.R.id.button1).performClick();
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /**
     * A map download, reached from the main screen's menu, first asks the certification server, which refuses. This
     * build leaves the DB-update check off (FatosBuildConfig.buildDBUpdateAuthCheck), so the section downloads from
     * the update server with progress and is then current; with the check on, the refusal shows the device error
     * and the row stays to download.
     */
    @Test
    public void mapDownloadAsksTheCertificationServer() throws Exception {
        biz.garvoza.navi.LocalApiServer.start();
        System.setProperty("anavi.update.date", "20250601"); // the update server holds newer data
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        try {
            FMPSettingMapUpdateActivity a = reopen(FMPSettingMapUpdateActivity.class, R.id.fmp_layout_setting3);
            TextView date = a.findViewById(R.id.fmp_txt_map_date);
            assertEquals("2024.01.01", date.getText().toString());
            download(a, R.id.fmp_btn_map_update, () -> date.getText().toString().equals("2025.06.01"));
            assertEquals("100%    1 MB/1 MB", ((TextView) a.findViewById(R.id.fmp_txt_map_progress)).getText().toString());
            assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("server").get(0).msg.contains("\"FAIL\""));
            assertFalse("current, offered no more", reopen(FMPSettingMapUpdateActivity.class, R.id.fmp_layout_setting3).findViewById(R.id.fmp_btn_map_update).isEnabled());

            biz.garvoza.config.FatosBuildConfig.buildDBUpdateAuthCheck = true;
            FMPSettingMapUpdateActivity checked = reopen(FMPSettingMapUpdateActivity.class, R.id.fmp_layout_setting3);
            String error = a.getString(R.string.fmp_txt_serial_input_device);
            download(checked, R.id.fmp_btn_search_update, () -> {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d.isShowing() && dialogShows(d, error);
            });
            assertTrue(dialogShows(org.robolectric.shadows.ShadowDialog.getLatestDialog(), error));
            assertTrue(checked.findViewById(R.id.fmp_btn_search_update).isEnabled());
        } finally {
            System.clearProperty("anavi.update.date");
            biz.garvoza.config.FatosBuildConfig.buildDBUpdateAuthCheck = false;
        }
    }

    /** A section larger than the free space is refused with the storage error. */
    @Test
    public void mapDownloadLargerThanTheFreeSpaceIsRefused() throws Exception {
        biz.garvoza.navi.LocalApiServer.start();
        System.setProperty("anavi.update.date", "20250601");
        try {
            FMPSettingMapUpdateActivity a = reopen(FMPSettingMapUpdateActivity.class, R.id.fmp_layout_setting3);
            String error = a.getString(R.string.fmp_txt_map_update_error_contents4);
            download(a, R.id.fmp_btn_map_update, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && dialogShows(org.robolectric.shadows.ShadowDialog.getLatestDialog(), error));
            assertTrue(dialogShows(org.robolectric.shadows.ShadowDialog.getLatestDialog(), error));
        } finally {
            System.clearProperty("anavi.update.date");
        }
    }
}
