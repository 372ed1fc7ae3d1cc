/*
 * Exercises the open API route client against a local test server and the native engine. setUp
 * starts the server and builds a Route with a fixed key before each test. The search and
 * auto-complete tests wait on a latch for their callback. The route request test reads back the
 * context the engine built, and the path test checks the length of the route the server returns.
 * tearDown cancels the engine's route after every test.
 */
package biz.garvoza.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.NaviDto.DtoRouteTransInfo;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ANaviApplication.class)
public class RouteTest {

    /** The engine is one per process: leave it without a route for the next test. */
    @After
    public void tearDown() {
        NativeNavi.nativeCancelRoute();
    }
    /**
     * Rebuilt in setUp before each test, so no test sees another test's client.
     */
    private Route m_Route;

    @Before
    public void setUp() throws Exception {
        LocalApiServer.start();
        m_Route = new Route("key", RuntimeEnvironment.getApplication());
    }

    @Test
    public void findAllPoiReadsTheServersPoiList() throws Exception {
        final ArrayList<POIItem> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread; the latch lets the test thread know it has run,
        // and await returns false after 10 s if it never does.
        m_Route.findAllPOI("강남역", items -> { found.addAll(items); done.countDown(); });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("강남역", found.get(0).getPOIName());
        assertEquals(37.4979, found.get(0).getLatitudeY(), 0.001);
        assertEquals("서울특별시 강남구 역삼동 858", found.get(0).getPOIAddress());
    }

    @Test
    public void autoCompleteGivesTheSuggestedNames() throws Exception {
        final ArrayList<String> names = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        m_Route.autoComplete("코엑스", items -> { names.addAll(items); done.countDown(); });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("코엑스", names.get(0));
    }

    @Test
    public void requestRouteGoesThroughStartViaPointAndGoal() {
        PathPointInfo info = new PathPointInfo();
        info.startX = 126.9706; info.startY = 37.5546;
        info.endX = 127.0276; info.endY = 37.4979;
        info.setViaPoint(rows(126.9784, 37.5666));

        // requestRoute passes start, via and goal to the engine, and the engine's route context is
        // then read back directly: two service links are expected in its first entry, and the
        // second link's type code is checked.
        assertEquals(1, m_Route.requestRoute(info));
        RgDataContext ctx = NativeNavi.nativeReqeustRouteContext();
        assertEquals(2, ctx.m_pContext[0].nServiceLinkCount);
        assertEquals(50, ctx.m_pContext[0].pServiceLink[1].slinkInfo.nType);
    }

    @Test
    public void findPathDataHandsOnTheServersRouteThroughTheViaPoint() throws Exception {
        PathPointInfo info = new PathPointInfo();
        info.startX = 127.0; info.startY = 37.5;
        info.endX = 127.1; info.endY = 37.5;
        info.setViaPoint(rows(127.0, 37.6));
        final ByteArrayOutputStream[] route = new ByteArrayOutputStream[1];
        final CountDownLatch done = new CountDownLatch(1);

        m_Route.findPathData(info, new ANaviApplication.RouteListenerCallback() {
            public void onRouteStart() { }
            // An error code also releases the latch, so a failed request ends the wait at once and
            // leaves route[0] null for the length check.
            public void onErrorCode(int code) { done.countDown(); }
            public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) { route[0] = bufRouteData; done.countDown(); }
        });

        // The expected length follows from the points: 0.1° of latitude is about 11.1 km, and the
        // way back spans 0.1° of latitude plus 0.1° of longitude at about 37.55° N (about 8.8 km),
        // giving √(11.1² + 8.8²) ≈ 14.2 km and 25.3 km in all, with 300 m of slack.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // 11.1 km north to the via point, then about 14.2 km back to the goal
        assertEquals(25300, DtoRouteTransInfo.getRouteLength(route[0].toString("UTF-8")), 300);
    }

    /** The route editor's rows around one via: start and goal rows (the request's own) with the via between. */
    private static List<RoutePosition> rows(double x, double y) {
        // x is the longitude and y the latitude, as in startX/startY; Arrays.asList gives a
        // fixed-size list, so rows can be read or replaced but not added or removed.
        RoutePosition via = new RoutePosition();
        via.x = x; via.y = y;
        return Arrays.asList(new RoutePosition(), via, new RoutePosition());
    }
}
