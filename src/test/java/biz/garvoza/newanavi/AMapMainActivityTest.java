package biz.garvoza.newanavi;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.drive.AMapAndoFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapMainActivityTest {
    /** Starts the second main screen, as the launcher does; the other screens are reached from it. */
    public static AMapMainActivity startMain() {
        NativeNavi.nativeCancelRoute(); // the engine stand-in is static: no route is left from an earlier test
        return startMainKeepRoute();
    }

    public static AMapMainActivity startMainKeepRoute() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        sMain = Robolectric.buildActivity(AMapMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return sMain.get();
    }

    private static ActivityController<AMapMainActivity> sMain;

    /** Brings the main screen back to the front, as when a screen it opened finishes. */
    public static AMapMainActivity resumeMain() {
        sMain.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return sMain.get();
    }

    /** Closes the main screen, so that its overlays (one shared free-drive fragment) are free for the next test. */
    public static void closeMain() {
        if (sMain != null) sMain.pause().stop().destroy();
        sMain = null;
    }

    @After
    public void tearDown() {
        closeMain();
    }

    /** The second main screen initialises the engine and shows the free-drive overlay. */
    @Test
    public void startShowsFreeDrive() {
        AMapMainActivity activity = startMain();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AMapAndoFragment.FRAGMENT_TAG).isAdded());
    }

    /** Route communication 0 routes on the device without a network and on the server with one; 2 always on the device. */
    @Test
    public void routeCommunicationChoosesLocalRoutingOffline() {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(app.getRouteDataIsLocal());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(app.getRouteDataIsLocal());
        ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
        assertTrue(app.getRouteDataIsLocal());
    }
}
