package biz.garvoza.newanavi.summary;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.garvoza.R;
import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import biz.garvoza.newanavi.AMapMainActivityTest;
import biz.garvoza.newanavi.ANaviApplication;

import static biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AMapRouteSummaryTest {
    /** Routes from Seoul station to Gangnam station with the route API, as the quick search does before it opens a summary. */
    public static void route() throws Exception {
        LocalApiServer.start();
        AMapMainActivityTest.startMain();
        final ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        PathPointInfo ppi = ANaviApplication.getRoutePathInfo();
        ppi.setRpType(AMapPositionManager.GetInstance().getRpType());
        ppi.reqType = 0;
        ppi.startX = 126.970606; ppi.startY = 37.554648; ppi.startName = "Seoul Station";
        ppi.endX = 127.02761; ppi.endY = 37.497942; ppi.endName = "Gangnam Station";
        ppi.setViaPoint(0, 0);
        final boolean[] done = new boolean[1];
        app.getRouteApiInstance().findPathData(ppi, new ANaviApplication.RouteListenerCallback() {
            public void onRouteStart() { }
            public void onErrorCode(int code) { }
            public void onRouteData(ByteArrayOutputStream data, boolean bLocal) {
                app.setRouteData(data, bLocal);
                done[0] = true;
            }
        });
        assertTrue(waitFor(() -> done[0]));
        ANaviApplication.m_bNewRouteSummary = true;
    }

    @After
    public void tearDown() {
        AMapMainActivityTest.closeMain();
    }

    /** The route summary, the EV route summary and its popup form show the route's length in km. */
    @Test
    public void summariesShowTheRouteLength() throws Exception {
        route();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> summary : new Class[] { AMapRouteSummaryActivity.class, AMapRouteSummaryforEVActivity.class, AMapRouteSummaryforEVPopupActivity.class }) {
            Activity activity = Robolectric.buildActivity(summary).setup().get();
            // the GL map tells its host when its first frames are drawn; the stand-in surface draws none here
            summary.getMethod("onMapReady").invoke(activity);
            TextView dist = activity.findViewById(R.id.txt_total_dist);
            waitFor(() -> dist.getText().toString().matches("[0-9][0-9.,]*"));
            assertEquals(summary.getSimpleName(), String.format("%.1f", app.rgData().m_pContext[0].nLength / 1000.0f), dist.getText().toString());
        }
    }
}
