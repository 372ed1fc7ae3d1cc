/*
 * Tests the drive screen's volume button and the popup activity it starts. The main screen's click
 * is captured as a started intent, and the popup is then built from that intent by hand. Steps
 * come from real touch events or from a volume key, and each is checked both in the application's
 * shared volume setting and in the popup's text.
 */
package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.idle;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPSettingRGActivity;
import biz.velmeno.anavi.activity.subActivity.Sound_VolumePopupActivity;

/** The drive screen's volume button. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoVolumeTest {

    /** The volume button opens the volume popup; a tap on its shown + or - button steps the guidance volume, and it closes 5 s after. */
    @Test
    public void volumeButtonOpensThePopupThatSetsTheVolume() {
        FMPMainActivity a = start();
        view().findViewById(R.id.fmp_btn_sound).performClick();
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(Sound_VolumePopupActivity.class.getName(), popup.getComponent().getClassName());
        // setup runs create, start and resume, so the buttons are laid out and have window
        // positions for tap.
        Sound_VolumePopupActivity p = Robolectric.buildActivity(Sound_VolumePopupActivity.class, popup).setup().get();
        tap(p, R.id.button_VolumeUp);
        tap(p, R.id.button_VolumeUp);
        tap(p, R.id.button_VolumeDown);
        // Two ups and one down leave one step net, so the expected 1 rests on the volume being 0
        // when the test starts.
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nAppVolume);
        assertEquals("1", ((TextView) p.findViewById(R.id.textView_VolumeText)).getText().toString());
        // Five seconds of looper time pass with no further tap, the span after which the popup is
        // expected to finish.
        idle(5);
        assertTrue(p.isFinishing());
    }

    /** With the engine guide chosen in the guidance settings, the popup's volume-up key raises the guide volume by one step. */
    @Test
    public void volumeKeyStepsTheEngineGuideVolume() {
        FMPMainActivity a = start();
        // Clicking this row of the guidance settings is expected to turn on m_bFatosGuide, which
        // the next line checks.
        Robolectric.buildActivity(FMPSettingRGActivity.class).setup().get().findViewById(R.id.fmp_layout_setting_camera_15).performClick();
        assertTrue(ANaviApplication.getAppSettingInfo().m_bFatosGuide);
        view().findViewById(R.id.fmp_btn_sound).performClick();
        Sound_VolumePopupActivity p = Robolectric.buildActivity(Sound_VolumePopupActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The check is relative to the volume read here, so it holds whatever value the settings
        // click left.
        int before = ANaviApplication.getAppSettingInfo().m_nAppVolume;
        // Only ACTION_DOWN is sent; one down event is expected to give exactly one step.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Runs posted work so any update queued by the key reaches the setting and the label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ANaviApplication.getAppSettingInfo().m_nAppVolume);
        assertEquals(String.valueOf(before + 1), ((TextView) p.findViewById(R.id.textView_VolumeText)).getText().toString());
    }

    /** A finger's tap at the middle of the view, as the window hands it on. */
    private static void tap(Activity a, int id) {
        // Window coordinates are used because the activity's dispatchTouchEvent hit-tests the view
        // tree from the window down, so the event reaches the button through normal dispatch.
        View v = a.findViewById(id);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The middle of the view: for a view at (40, 100) sized 80 by 60 the tap falls at (80,
        // 130).
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t and the UP is stamped 100 ms later, a short tap rather
        // than a long press.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
