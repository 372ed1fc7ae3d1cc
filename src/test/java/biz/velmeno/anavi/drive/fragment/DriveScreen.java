package biz.velmeno.anavi.drive.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteResult;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;

/**
 * The main screen with its drive screen. The drive screen is a singleton that stays on the main
 * screen it first joined, and a main screen is never destroyed (that ends the process): a test
 * that needs the drive screen's own window (dialogs, started screens, the speech recogniser)
 * runs alone in its class.
 */
final class DriveScreen {

    static FMPMainActivity start() {
        // the alert sounds are raw resources the player reads
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        FMPMainActivity a = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5);
        return a;
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** A route through Gangnam as the engine gives it and the route summary hands it on, simulated. */
    static void simulateRoute(FMPMainActivity a) {
        NativeNavi.nativeRoute(3, new double[] {127.0276, 127.0400, 127.0600}, new double[] {37.4979, 37.5100, 37.5000},
                new String[] {"A", "B", "C"}, 0, 0, 0, 0, 0, 0, new RouteResult());
        ((FMPApplication) a.getApplication()).setRgData(NativeNavi.nativeReqeustRouteContext());
        NativeNavi.nativeStartSimulation();
        a.UpdateAMapFragment();
        idle(5);
    }

    static View view() {
        return FatosMapAndoFragment.getInstance().getView();
    }

    static String text(int id) {
        return ((TextView) view().findViewById(id)).getText().toString();
    }
}
