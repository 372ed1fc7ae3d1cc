/*
 * Drives the setting screens through their lifecycle: a screen is opened, rows are clicked, it is
 * destroyed, and then both the stored settings and a freshly built screen are checked. The
 * system-info tests follow each click through the intent the shadow records as started, and build
 * the next screen from that intent. The hidden gestures are simulated with raw touch events, and
 * the paused main looper is advanced with idleFor so delayed callbacks fire. Tests that touch the
 * main screen start it first with mainScreen.
 */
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
        // setup() runs create, start and resume, so the views to click exist.
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        for (int id : ids) c.get().findViewById(id).performClick();
        // Destroying the screen before any check lets stored() see whatever the screen saves on
        // leaving.
        c.pause().stop().destroy();
    }

    /**
     * A new instance loads the settings again, so its toggles and highlights show the stored
     * state.
     */
    private static <T extends Activity> T reopen(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The settings as they were stored. */
    public static saveSettingInfoList stored() {
        ((ANaviApplication) org.robolectric.RuntimeEnvironment.getApplication()).updateSettingInfo();
        // updateSettingInfo reloads from storage into the application's static settings object,
        // and that same object is returned, so callers see the reloaded values.
        return ANaviApplication.getAppSettingInfo();
    }

    /**
     * A row counts as highlighted only when its background came from the highlight shape resource;
     * a background from any other drawable fails the check.
     */
    public static boolean highlighted(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.shape_round_rectangle_highlight;
    }

    /**
     * The id must name a ToggleButton; any other view type makes the cast throw.
     */
    public static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void routeOptionsOfTheCdgVariantMapToTheirIndexes() {
        // In the CDG variant the sixth option row lands at index 4 of the stored array, while the
        // plain route screen stores the same row id at index 3.
        change(FMPSettingRouteCDGActivity.class, R.id.fmp_layout_setting_routeoption_6);
        assertTrue(checked(reopen(FMPSettingRouteCDGActivity.class), R.id.toggleButton_6));
        assertTrue(stored().m_arRouteOptionEnable[4]);
    }

    @Test
    public void routeOptionsOfTheMapitVariantMapToTheirIndexes() {
        // In the MAPIT variant the second option row lands at index 1.
        change(FMPSettingRoute_MAPITActivity.class, R.id.fmp_layout_setting_routeoption_2);
        assertTrue(checked(reopen(FMPSettingRoute_MAPITActivity.class), R.id.toggleButton_2));
        assertTrue(stored().m_arRouteOptionEnable[1]);
    }

    @Test
    public void routeOptionIsSavedWhenChanged() {
        // On the plain route screen the sixth option row lands at index 3.
        change(FMPSettingRouteActivity.class, R.id.fmp_layout_setting_routeoption_6);
        assertTrue(stored().m_arRouteOptionEnable[3]);
    }

    @Test
    public void commonDistanceUnitIsSavedAndReadBack() {
        // The second distance-unit row stores the value 1.
        change(FMPSettingCommonActivity.class, R.id.fmp_layout_setting_distunit_2);
        assertEquals(1, stored().m_nDistUnit);
        assertTrue(highlighted(reopen(FMPSettingCommonActivity.class), R.id.fmp_layout_setting_distunit_2));
    }

    /** System info opens the terms page, which loads its page from the app's assets. */
    @Test
    public void termsPageIsOpenedFromSystemInfo() {
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        info.findViewById(R.id.fmp_layout_clause).performClick();
        // getNextStartedActivity pops the intent the click recorded; building the terms screen
        // from it hands over whatever extras the info screen put there.
        android.content.Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(FMPSettingClauseActivity.class.getName(), next.getComponent().getClassName());
        FMPSettingClauseActivity terms = Robolectric.buildActivity(FMPSettingClauseActivity.class, next).setup().get();
        String url = shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/") && url.contains("terms_of_service"));
    }

    /** Five taps on the logo, the fifth held three seconds, open the hidden lab screen. */
    @Test
    public void heldFifthTapOnTheLogoOpensTheLabScreen() {
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        View logo = info.findViewById(R.id.fmp_layout_fatoslogo);
        // Four presses get both DOWN and UP; the fifth gets only DOWN and so stays held. All
        // events carry time 0 and position (0,0).
        for (int i = 0; i < 5; i++) {
            logo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            if (i < 4) logo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // Three seconds of looper time run the callbacks posted for the held press.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(FMPSettingLabTestActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** The settings are opened from the main screen's menu; the main screen starts speech and the drive screen. */
    private static void mainScreen() {
        // The controller is dropped; idling five seconds lets whatever the main screen posts on
        // start run first.
        Robolectric.buildActivity(biz.velmeno.anavi.FMPMainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }

    /** Whether a dialog shows the text. */
    private static boolean dialogShows(android.app.Dialog d, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String loadedPage(Activity a) {
        // The screen must hold a view with id webview, or the cast fails.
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
        // The same info screen is clicked again; each click records its own started intent, popped
        // in order.
        info.findViewById(R.id.fmp_layout_private).performClick();
        next = shadowOf(info).getNextStartedActivity();
        url = loadedPage(Robolectric.buildActivity(FMPSettingPrivacyActivity.class, next).setup().get());
        assertTrue(url, url.startsWith("file:///android_asset/setting/privacy_policy_auto"));
    }

    /** Five taps on the list, the fifth held three seconds, ask for a factory reset, which restores the settings. */
    @Test
    public void heldFifthTapOnTheListResetsTheSettings() {
        mainScreen();
        // The distance unit is first set to 1, so reading 0 after the reset shows the stored value
        // was put back.
        change(FMPSettingCommonActivity.class, R.id.fmp_layout_setting_distunit_2);
        FMPSettingSystemInfoActivity info = reopen(FMPSettingSystemInfoActivity.class);
        View list = info.findViewById(R.id.ll_listItems);
        for (int i = 0; i < 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            if (i < 4) list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The latest dialog is the reset question; button1 is its positive button.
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
        // The sixth language row, once confirmed, stores 0 and switches the resources to the "ko"
        // locale.
        a.findViewById(R.id.fmp_layout_setting_language_6).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(0, stored().m_nDefaultLanguage);
        assertEquals("ko", a.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        // After the language is applied, the common screen starts itself again, which is the next
        // started activity.
        assertEquals(FMPSettingCommonActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(highlighted(reopen(FMPSettingCommonActivity.class), R.id.fmp_layout_setting_language_6));
    }
}
