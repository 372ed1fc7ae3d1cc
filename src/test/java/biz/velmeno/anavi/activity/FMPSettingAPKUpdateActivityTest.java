package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
}
