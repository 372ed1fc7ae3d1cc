package biz.velmeno.anavi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -B -q -Pstart test): does the host's part on Robolectric. It resolves the
 * manifest's MAIN/LAUNCHER activity (or -Dlaunch=<activity class>), starts it, runs the main looper through the splash into each
 * activity the app starts, prints every screen (activity and visible texts) and writes the main
 * screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-normal-land-mdpi")
public class StartLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        LocalApiServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo()); // the raw sounds, for which Robolectric has no decoder

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // the app's MAIN/LAUNCHER activity (the second UI kit, biz.garvoza.newanavi, declares one too)
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0)) {
            if (info.activityInfo.name.startsWith(StartLauncher.class.getPackage().getName() + ".")) launch.setClassName(app, info.activityInfo.name);
        }
        if (System.getProperty("launch") != null) launch.setClassName(app, System.getProperty("launch")); // -Dlaunch=<activity class>
        Activity activity = null;
        // the looper runs in steps of 0.5 s; the splash's start thread waits in real time
        for (int step = 0; step < 60; step++) {
            if (launch != null) {
                activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
                printScreen(activity);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            launch = shadowOf(app).getNextStartedActivity();
            if (launch == null) launch = shadowOf(activity).getNextStartedActivity();
        }
        printScreen(activity);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen: " + png.getAbsolutePath());
    }

    public static final String[] PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.RECORD_AUDIO};

    /**
     * Tests: the build's launcher, the splash, started with the permissions granted; returns the main screen it starts.
     * The app keeps the main screen's fragments in statics, one set a process: a new set, as in a new process.
     */
    public static FMPMainActivity launchMainScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ReflectionHelpers.setStaticField(FatosMapAndoFragment.class, "instance", null);
        FMPMainActivity.m_AndoFragment = FatosMapAndoFragment.getInstance();
        ReflectionHelpers.setStaticField(FMPMainActivity.class, "m_MainMenuFragment", new FatosExMainMenuFragment());
        ANaviApplication.current_fragment = 0;
        Robolectric.buildActivity(FatosSplashVol2Activity.class).setup();
        Intent main = null;
        for (int i = 0; i < 40 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            main = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(main);
        assertEquals(FMPMainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(FMPMainActivity.class, main).setup().get();
    }

    static void printScreen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getName() + " texts: [" + texts + "]");
    }

    static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
