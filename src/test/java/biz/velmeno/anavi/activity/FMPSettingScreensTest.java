package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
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

    @Test
    public void commonDistanceUnitIsSavedAndReadBack() {
        change(FMPSettingCommonActivity.class, R.id.fmp_layout_setting_distunit_2);
        assertEquals(1, stored().m_nDistUnit);
        assertTrue(highlighted(reopen(FMPSettingCommonActivity.class), R.id.fmp_layout_setting_distunit_2));
    }

    /** System info opens the terms page, which loads its page from the app's assets. */
    @Test
    public void termsPageIsOpenedFromSystemInfo() {
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        info.findViewById(R.id.fmp_layout_clause).performClick();
        android.content.Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(FMPSettingClauseActivity.class.getName(), next.getComponent().getClassName());
        FMPSettingClauseActivity terms = Robolectric.buildActivity(FMPSettingClauseActivity.class, next).setup().get();
        String url = shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/") && url.contains("terms_of_service"));
    }

    @Test
    public void carTypeIsSavedAndReadBack() {
        change(FMPSettingCarInfoForAutoActivity.class, R.id.fmp_layout_setting_carinfo_6);
        assertEquals(101, stored().m_nCarInfo);
        reopen(FMPSettingCarInfoForAutoActivity.class);
        assertEquals(101, ANaviApplication.getAppSettingInfo().m_nCarInfo);
    }

    /** Five taps on the logo, the fifth held three seconds, open the hidden lab screen. */
    @Test
    public void heldFifthTapOnTheLogoOpensTheLabScreen() {
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        View logo = info.findViewById(R.id.fmp_layout_fatoslogo);
        for (int i = 0; i < 5; i++) {
            logo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            if (i < 4) logo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(FMPSettingLabTestActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings are opened from the main screen's menu; the main screen starts speech and the drive screen. */
    private static void mainScreen() {
        Robolectric.buildActivity(biz.velmeno.anavi.FMPMainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }

    /** Whether a dialog shows the text. */
    private static boolean dialogShows(android.app.Dialog d, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String loadedPage(Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** System info opens the copyright and privacy pages, each loaded from the app's assets. */
    @Test
    public void copyrightAndPrivacyPagesAreOpenedFromSystemInfo() {
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        info.findViewById(R.id.fmp_layout_copyright).performClick();
        android.content.Intent next = shadowOf(info).getNextStartedActivity();
        String url = loadedPage(Robolectric.buildActivity(FMPSettingCopyrightActivity.class, next).setup().get());
        assertTrue(url, url.startsWith("file:///android_asset/setting/copyright_auto"));
        info.findViewById(R.id.fmp_layout_private).performClick();
        next = shadowOf(info).getNextStartedActivity();
        url = loadedPage(Robolectric.buildActivity(FMPSettingPrivacyActivity.class, next).setup().get());
        assertTrue(url, url.startsWith("file:///android_asset/setting/privacy_policy_auto"));
    }

    /** Five taps on the list, the fifth held three seconds, ask for a factory reset, which restores the settings. */
    @Test
    public void heldFifthTapOnTheListResetsTheSettings() {
        mainScreen();
        change(FMPSettingCommonActivity.class, R.id.fmp_layout_setting_distunit_2);
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        View list = info.findViewById(R.id.ll_listItems);
        for (int i = 0; i < 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            if (i < 4) list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialogShows(ask, info.getString(R.string.alert_factory_reset)));
        ask.findViewById(android.R.id.button1).performClick();
        assertEquals(0, stored().m_nDistUnit);
    }

    /** A language picked on the common screen, once confirmed, is saved and given to the app's resources. */
    @Test
    public void commonLanguageIsSavedAndApplied() {
        mainScreen();
        FMPSettingCommonActivity a = reopen(FMPSettingCommonActivity.class);
        a.findViewById(R.id.fmp_layout_setting_language_6).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(0, stored().m_nDefaultLanguage);
        assertEquals("ko", a.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        assertEquals(FMPSettingCommonActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(highlighted(reopen(FMPSettingCommonActivity.class), R.id.fmp_layout_setting_language_6));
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
            biz.velmeno.anavi.menu.fragment.MainMenuScreen s = new biz.velmeno.anavi.menu.fragment.MainMenuScreen();
            s.click(biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist3);
            s.click(biz.velmeno.anavi.menu.fragment.FatosExSetting_Part1Fragment.class, R.id.fmp_layout_setting3);
            FMPSettingMapUpdateActivity a = Robolectric.buildActivity(FMPSettingMapUpdateActivity.class, shadowOf(s.activity).getNextStartedActivity()).setup().get();
            TextView date = a.findViewById(R.id.fmp_txt_map_date);
            assertEquals("2024.01.01", date.getText().toString());
            download(a, R.id.fmp_btn_map_update, () -> date.getText().toString().equals("2025.06.01"));
            assertEquals("100%    1 MB/1 MB", ((TextView) a.findViewById(R.id.fmp_txt_map_progress)).getText().toString());
            assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("server").get(0).msg.contains("\"FAIL\""));
            assertFalse("current, offered no more", reopen(FMPSettingMapUpdateActivity.class).findViewById(R.id.fmp_btn_map_update).isEnabled());

            biz.garvoza.config.FatosBuildConfig.buildDBUpdateAuthCheck = true;
            FMPSettingMapUpdateActivity checked = reopen(FMPSettingMapUpdateActivity.class);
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
            FMPSettingMapUpdateActivity a = reopen(FMPSettingMapUpdateActivity.class);
            String error = a.getString(R.string.fmp_txt_map_update_error_contents4);
            download(a, R.id.fmp_btn_map_update, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && dialogShows(org.robolectric.shadows.ShadowDialog.getLatestDialog(), error));
            assertTrue(dialogShows(org.robolectric.shadows.ShadowDialog.getLatestDialog(), error));
        } finally {
            System.clearProperty("anavi.update.date");
        }
    }
}
