package biz.garvoza.navi;

import static org.junit.Assert.assertEquals;

import biz.garvoza.navi.NaviDto.DtoRouteTransInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NaviDtoTest {

    /** The engine is one per process: leave it without a route for the next test. */
    @After
    public void tearDown() {
        NativeNavi.nativeCancelRoute();
    }

    @Test
    public void poiRouteRequestGoesThroughTheViaPointAndItsAnswerGivesTheLength() {
        ArrayList<double[]> via = new ArrayList<>();
        via.add(new double[] { 127.0, 37.6 });
        String request = DtoRouteTransInfo.getPathRequestInfo(37.5, 127.0, "A", 37.5, 127.1, "B", 0, 0, "16", 0, 1, via, 0, 0);

        String route = NativeNavi.nativeRequestPOIRoute(request);

        // 11.1 km north to the via point, then about 14.2 km back to the goal
        assertEquals(25300, DtoRouteTransInfo.getRouteLength(route), 300);
        assertEquals(0, DtoRouteTransInfo.getRouteLength(null));
    }
}
