package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import biz.garvoza.navi.NaviInterface;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;

@RunWith(RobolectricTestRunner.class)
public class FMPSettingAPKUpdateActivityTest {

    /** The screen first asks leave to install apps; then, with the newest app installed, offers no download. */
    @Test
    public void newestAppOffersNoDownload() {
        FMPSettingAPKUpdateActivity a = Robolectric.buildActivity(FMPSettingAPKUpdateActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        assertEquals(a.getString(R.string.fmp_txt_setting_mapupdate_newversion),
                ((TextView) a.findViewById(R.id.fmp_txt_apk_curversion)).getText().toString());
        assertFalse(a.findViewById(R.id.fmp_btn_apk_update).isEnabled());
    }

    /** Back, with no download running, leaves the screen. */
    @Test
    public void backLeavesTheScreen() {
        FMPSettingAPKUpdateActivity a = Robolectric.buildActivity(FMPSettingAPKUpdateActivity.class).setup().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * A newer app on the update server: the start offers it, and the update screen downloads it with progress, after
     * which the engine names the downloaded file. Done, the screen hands the file to the installer and ends the
     * process, so the test runs the main looper only up to the first progress.
     */
    @Test
    public void newerAppIsOfferedAtStartAndDownloads() throws Exception {
        biz.garvoza.navi.LocalApiServer.start();
        System.setProperty("anavi.update.app", "2"); // the update server holds build 2
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        try {
            FMPMainActivity main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            offer.findViewById(android.R.id.button1).performClick();
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true); // the user lets the app install apps
            FMPSettingAPKUpdateActivity a = Robolectric.buildActivity(FMPSettingAPKUpdateActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            assertEquals(a.getString(R.string.fmp_txt_setting_mapupdate_needdownload), ((TextView) a.findViewById(R.id.fmp_txt_apk_curversion)).getText().toString());

            a.findViewById(R.id.fmp_layout_allupdate).performClick();
            if (ShadowDialog.getLatestDialog().isShowing()) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // over mobile data
            for (long end = System.currentTimeMillis() + 30000; NaviInterface.GetVersion().appVersion.nUpdateStatus != 2 && System.currentTimeMillis() < end; ) Thread.sleep(50);
            assertTrue(NaviInterface.GetVersion().appVersion.strAppFullPath.endsWith("app_2.apk"));
            TextView progress = a.findViewById(R.id.fmp_txt_apk_progress);
            while (!progress.getText().toString().contains("%")) shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(progress.getText().toString(), progress.getText().toString().matches("\\d+%    .+/1 MB"));
        } finally {
            System.clearProperty("anavi.update.app");
        }
    }
}
