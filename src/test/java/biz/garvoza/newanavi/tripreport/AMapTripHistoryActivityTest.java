/*
 * Checks the trip history screen when the detail buttons of two saved trips are tapped in quick
 * succession. The test opens the main screen and writes two trip files through the native trip
 * session calls. It then builds the history activity and taps each row's detail button. Finally it
 * reads the adapter's private dialog, handler and runnable fields by name to show that the wait
 * dialog is closed and no update runnable is still queued.
 */
package biz.garvoza.newanavi.tripreport;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import biz.garvoza.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapTripHistoryActivityTest {
    /** Two trips tapped in quick succession each get their map ready in turn: the wait dialog closes and no wait for it is left running. */
    @Test
    public void quickTapsOnTwoTripsLeaveNoWaitRunning() {
        AMapMainActivityTest.startMain();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        for (String trip : new String[] { "20240101120000.tri", "20240102120000.tri" }) { // two saved drives, as the engine writes them
            // Each session is created under the application's trip folder, given a start position
            // name as user data and then closed, so the history list has two rows.
            long h = NativeNavi.nativeCreateTripSession(0, app.getCurTripFilePath() + trip);
            NativeNavi.nativeSaveTripSessionUserData(h, "{\"m_strStartPosName\":\"Seoul Station\"}");
            NativeNavi.nativeCloseTripSession(h);
        }
        ActivityController<AMapTripHistoryActivity> screen = Robolectric.buildActivity(AMapTripHistoryActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.list_history_result);
        list.getChildAt(0).findViewById(R.id.img_poi_detail).performClick();
        // Only 100 ms of main looper time passes between the taps, so the second tap lands while
        // the first trip's work may still be pending; the later 2 s idle lets both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(1).findViewById(R.id.img_poi_detail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Field names are looked up exactly as the adapter declares them, spelling included, so a
        // rename there breaks this lookup at run time.
        Object trips = ReflectionHelpers.getField(screen.get(), "m_tripDataAdapter");
        assertFalse(((Dialog) ReflectionHelpers.getField(trips, "m_PorgressDlg")).isShowing());
        assertFalse(((Handler) ReflectionHelpers.getField(trips, "m_UpdateTripInfoHandler")).hasCallbacks(ReflectionHelpers.getField(trips, "mUpdateTripInfo")));
        // The history screen is torn down here so that tearDown closes the main screen with no
        // history activity left alive.
        screen.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }
}
