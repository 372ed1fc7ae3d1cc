package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.velmeno.anavi.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchActivityTest {

    /** An empty search word starts no search: no progress dialog, no result list. */
    @Test
    public void emptySearchWordIsRefused() {
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine();
        Activity a = Robolectric.buildActivity(FMPAllSearchActivity.class).setup().get();
        a.findViewById(R.id.fmp_btn_onclick_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, a.findViewById(R.id.fmp_list_poi_search_res).getVisibility());
    }
}
