package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchFragmentTest {

    private static void send(FMPMainActivity a, String action) {
        a.sendBroadcast(new Intent(action).setPackage(a.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /** The main screen's search panel switches to favourites, recents and 3-word search by the menu's broadcasts. */
    @Test
    public void broadcastsSwitchTheSearchModes() {
        FMPMainActivity a = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        View v = a.getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment).getView();

        send(a, "GO_FAVORITE_FRAGMENT");
        assertEquals(View.VISIBLE, v.findViewById(R.id.fmp_list_favorite).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fmp_list_recent).getVisibility());

        send(a, "GO_RECENT_FRAGMENT");
        assertEquals(View.GONE, v.findViewById(R.id.fmp_list_favorite).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.fmp_list_recent).getVisibility());

        send(a, "GO_W3WSEARCH_FRAGMENT");
        assertEquals(a.getString(R.string.fmp_txt_allsearch_title_w3w),
                ((TextView) v.findViewById(R.id.tv_searchTitle)).getText().toString());
    }
}
