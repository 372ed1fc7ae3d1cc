/*
 * Both tests build the main screen first, clear the application's position list, then open the
 * waypoint editor and touch its second row's search field, which brings up the route-point picker
 * found by its tag. The first searches a station name, picks the first hit and confirms, then
 * checks the editor's rows, the row's hint and the application's temporary position list. The
 * second types two keywords in turn and checks the picker's count label and list after each.
 */
package biz.velmeno.anavi.route.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;

/** Route-point selection, as the waypoint editor opens it from a row's search field. */
@RunWith(RobolectricTestRunner.class)
public class FatosRoutePosSelectFragmentTest {

    /**
     * Advances the main looper's clock by the given seconds, running every task due in that span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** A place found by name and picked in the list becomes the goal row of the editor. */
    @Test
    public void searchedPlaceBecomesTheGoalRow() {
        FMPApplication app = (FMPApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FMPMainActivity.class).setup(); // the main screen comes first
        // Five seconds let the main screen's delayed start-up work finish before the editor is
        // built.
        idle(5);
        // Cleared before the editor is built, so its rows start from an empty position list.
        app.getM_PosList().clear();
        FMPRouteEdit20Activity a = Robolectric.buildActivity(FMPRouteEdit20Activity.class).setup().get();
        ViewGroup rows = a.findViewById(R.id.fmp_layout_root_routepos);
        // Row 1 is the goal row; row 0 is the start.
        View goalField = rows.getChildAt(1).findViewById(R.id.fmp_edit_searchtext);
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with down time and event time both t.
        goalField.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(2);
        // The picker is found by its transaction tag, so this string must match the tag the editor
        // adds it under.
        View picker = a.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosRoutePosSelectFragment").getView();

        ((EditText) picker.findViewById(R.id.fmp_edit_searchtext)).setText("서울역");
        picker.findViewById(R.id.fmp_image_search).performClick();
        idle(2);
        ListView results = picker.findViewById(R.id.fmp_list_result);
        assertTrue(results.isShown());
        // The shadow's performItemClick(0) clicks the first result as a finger would.
        shadowOf(results).performItemClick(0);
        idle(2);

        a.findViewById(R.id.fmp_layout_route).performClick();
        idle(2);
        // Still two rows: picking for an existing row fills it rather than adding one.
        assertEquals(2, rows.getChildCount());
        // The picked name shows as the field's hint, not its text, so getHint is read.
        assertEquals("서울역", ((EditText) rows.getChildAt(1).findViewById(R.id.fmp_edit_searchtext)).getHint().toString());
        // The pick lands in the temporary list at index 1, the goal row's index, with a longitude
        // within 0.01 of 126.97.
        assertEquals(126.97, app.getM_PosListTemp().get(1).x, 0.01);
    }

    /** A typed keyword that finds nothing leaves no results of the keyword typed before it. */
    @Test
    public void keywordWithoutHitsShowsNoEarlierResults() {
        FMPApplication app = (FMPApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FMPMainActivity.class).setup(); // the main screen comes first
        idle(5);
        app.getM_PosList().clear();
        FMPRouteEdit20Activity a = Robolectric.buildActivity(FMPRouteEdit20Activity.class).setup().get();
        ViewGroup rows = a.findViewById(R.id.fmp_layout_root_routepos);
        View goalField = rows.getChildAt(1).findViewById(R.id.fmp_edit_searchtext);
        long t = SystemClock.uptimeMillis();
        goalField.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(2);
        View picker = a.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosRoutePosSelectFragment").getView();
        EditText field = picker.findViewById(R.id.fmp_edit_searchtext);
        ListView results = picker.findViewById(R.id.fmp_list_result);
        TextView count = picker.findViewById(R.id.fmp_txt_searchcnt);

        // No search button is pressed here: setting the text alone is expected to run the search
        // within idle(2).
        field.setText("서울역");
        idle(2);
        // The count label shows hits as three zero-padded digits in brackets: two hits read (002).
        assertEquals("(002)", count.getText().toString());
        field.setText("zzqxw");
        idle(2);
        // A keyword with no hits reads (000), and the adapter is emptied as well, so no rows of
        // the earlier search remain.
        assertEquals("(000)", count.getText().toString());
        assertEquals(0, results.getAdapter().getCount());
    }
}
