package biz.velmeno.anavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The splash asks for nothing once permissions are granted and starts the main map with the drive fragment. */
    @Test
    public void splashStartsMainMapWithDriveFragment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FMPMainActivity activity = StartLauncher.launchMainScreen(); // asserts that the splash started the main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fmp_map_fragment));
        assertTrue(FMPMainActivity.m_AndoFragment.isAdded());
        boolean ready = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) ready |= "READY_MAIN_MAP".equals(sent.getAction());
        assertTrue(ready);
    }

    /** An outside app's route request to the splash is refused without the partner's serial key: no main screen starts. */
    @Test
    public void splashRefusesAnOutsideRouteWithoutTheSerialKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "FATOS_AUTO_ROUTE")
                .putExtra("SERIAL_KEY", "not-the-key").putExtra("GOAL_LON", 127.0276).putExtra("GOAL_LAT", 37.4979);
        Robolectric.buildActivity(FatosSplashVol2Activity.class, send).setup();
        StringBuilder texts = new StringBuilder();
        StartLauncher.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("Invalid Serial key"));
        // the splash would start the main screen 1.5 s after its permissions, on a thread
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1, ((FMPApplication) app).getM_nExternalCallMode());
    }

    /** The user leaves the splash with back before the main screen is up: the main screen does not start after all. */
    @Test
    public void splashLeftWithBackStartsNoMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        ActivityController<FatosSplashVol2Activity> splash = Robolectric.buildActivity(FatosSplashVol2Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Another app installed beside this one (signed by someone else): a context to send its broadcasts from. */
    public static Context anotherApp(Context app) throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        return app.createPackageContext(other.packageName, 0);
    }

    /** Below API 33, another installed app's READY_MAIN_MAP does not close the splash; the app's own does. */
    @Test
    public void splashIgnoresAnotherAppsBroadcastBelowApi33() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        FatosSplashVol2Activity splash;
        try {
            splash = Robolectric.buildActivity(FatosSplashVol2Activity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        anotherApp(app).sendBroadcast(new Intent("READY_MAIN_MAP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        app.sendBroadcast(new Intent("READY_MAIN_MAP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
