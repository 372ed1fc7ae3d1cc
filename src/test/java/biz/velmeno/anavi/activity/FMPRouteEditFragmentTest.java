package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;

/** The route-point editor on the main map (GO_ROUTEEDIT_FRAGMENT, from the drive screen). */
@RunWith(RobolectricTestRunner.class)
public class FMPRouteEditFragmentTest {

    @After
    public void cancelRoute() {
        NativeNavi.nativeCancelRoute();
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The editor's own view: the other panels of the main screen use some of the same ids. */
    private static View editor(FMPMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fmp_routeedit_fragment).getView();
    }

    private static ViewGroup rows(FMPMainActivity main) {
        return editor(main).findViewById(R.id.fmp_layout_root_routepos);
    }

    private static String rowName(FMPMainActivity main, int i) {
        return String.valueOf(((EditText) rows(main).getChildAt(i).findViewById(R.id.fmp_edit_searchtext)).getHint());
    }

    /** Touching a row's text opens the place search for that row. */
    private static void editRow(FMPMainActivity main, int i) {
        View text = rows(main).getChildAt(i).findViewById(R.id.fmp_edit_searchtext);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(500);
    }

    /**
     * One flow (the main screen's drive fragment is one per process): the recent and favourite tabs list the
     * saved places; a row's place is searched by name and set; the rows are reordered by dragging; the route
     * button routes through the rows and opens the summary chosen in the settings.
     */
    @Test
    public void rowIsSearchedByNameReorderedAndRouted() throws InterruptedException {
        FMPApplication app = (FMPApplication) org.robolectric.RuntimeEnvironment.getApplication();
        DtoPoiInfo saved = new DtoPoiInfo();
        saved.strName = "Gangnam"; saved.strAddress = "Gangnam";
        saved.dCenterX = saved.dGuideX = 127.0276; saved.dCenterY = saved.dGuideY = 37.4979;
        app.addFavoriteForAuto(app, saved);
        app.addRecentsforAuto(app, saved);
        FMPMainActivity main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5000);
        main.sendBroadcast(new Intent("GO_ROUTEEDIT_FRAGMENT").setPackage(main.getPackageName()));
        idle(1000);
        assertEquals(2, rows(main).getChildCount());

        editRow(main, 1);
        editor(main).findViewById(R.id.layout_btn_favorite).performClick();
        idle(500);
        assertEquals(View.VISIBLE, editor(main).findViewById(R.id.list_favorite_result).getVisibility());
        editor(main).findViewById(R.id.layout_btn_recent).performClick();
        idle(500);
        assertEquals(View.VISIBLE, editor(main).findViewById(R.id.fmp_list_recent).getVisibility());

        View panel = editor(main).findViewById(R.id.fl_contents_select);
        ((EditText) panel.findViewById(R.id.fmp_edit_searchtext)).setText("서울역");
        editor(main).findViewById(R.id.fmp_image_search).performClick();
        idle(500);
        ListView results = editor(main).findViewById(R.id.fmp_list_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        idle(500);
        editor(main).findViewById(R.id.fmp_layout_route).performClick();
        idle(500);
        assertEquals("서울역", rowName(main, 1));

        View start = rows(main).getChildAt(0).findViewById(R.id.layout_drop_root), target = rows(main).getChildAt(1).findViewById(R.id.layout_drop_root);
        for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(start).build());
        assertEquals("서울역", rowName(main, 0));

        ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 0;
        editor(main).findViewById(R.id.fmp_layout_route).performClick();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle(100);
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(FMPRouteSummaryActivity.class.getName(), next.getComponent().getClassName());
    }
}
