package biz.velmeno.anavi.menu.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;

/**
 * The main screen with its menu open from the drive screen's menu button. The app keeps its
 * fragments in statics and never destroys a main screen (that ends the process), so a test
 * class makes one main screen, in one test.
 */
public final class MainMenuScreen {

    public final FMPMainActivity activity;
    final Fragment menu;

    public MainMenuScreen() {
        this(Robolectric.buildActivity(FMPMainActivity.class).setup().get());
    }

    /** The main screen as the build's launcher opens it (StartLauncher.launchMainScreen), with its menu open. */
    public static MainMenuScreen fromLauncher() throws InterruptedException {
        return new MainMenuScreen(StartLauncher.launchMainScreen());
    }

    private MainMenuScreen(FMPMainActivity activity) {
        this.activity = activity;
        idle(5);
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_menu).performClick();
        idle(3);
        menu = activity.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
        assertNotNull(menu);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    public View page(Class<?> kind) {
        for (Fragment f : menu.getChildFragmentManager().getFragments())
            if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    public void click(Class<?> kind, int id) {
        page(kind).findViewById(id).performClick();
        idle(2);
    }

    public String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public boolean shows(int fragmentId) {
        return activity.getSupportFragmentManager().findFragmentById(fragmentId).isVisible();
    }
}
