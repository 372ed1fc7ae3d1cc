package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.subActivity.Sound_VolumePopupActivity;

/** The drive screen's volume button. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoVolumeTest {

    /** The volume button opens the volume popup, whose up button raises the guidance volume. */
    @Test
    public void volumeButtonOpensThePopupThatSetsTheVolume() {
        FMPMainActivity a = start();
        view().findViewById(R.id.fmp_btn_sound).performClick();
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(Sound_VolumePopupActivity.class.getName(), popup.getComponent().getClassName());
        Sound_VolumePopupActivity p = Robolectric.buildActivity(Sound_VolumePopupActivity.class, popup).setup().get();
        int before = ANaviApplication.getAppSettingInfo().m_nAppVolume;
        p.findViewById(R.id.ll_touch_volume_up).performClick();
        assertEquals(before + 1, ANaviApplication.getAppSettingInfo().m_nAppVolume);
        assertEquals(String.valueOf(before + 1), ((TextView) p.findViewById(R.id.textView_VolumeText)).getText().toString());
    }
}
