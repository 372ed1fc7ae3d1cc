package biz.garvoza.newanavi;

import android.Manifest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import biz.garvoza.newanavi.drive.AMapAndoFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapMainActivityTest {
    /** Starts the second main screen, as the launcher does; the other screens are reached from it. */
    public static AMapMainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        AMapMainActivity activity = Robolectric.buildActivity(AMapMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The second main screen initialises the engine and shows the free-drive overlay. */
    @Test
    public void startShowsFreeDrive() {
        AMapMainActivity activity = startMain();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AMapAndoFragment.FRAGMENT_TAG).isAdded());
    }
}
