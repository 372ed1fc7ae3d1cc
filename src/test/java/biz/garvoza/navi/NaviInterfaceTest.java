/*
 * Checks how NaviInterface turns engine answers into results. With the SilentEngine shadow, every
 * JSON request gets null and each call must return its fallback. With the default engine, the
 * answers must decode into a version record and a POI list.
 */
package biz.garvoza.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NaviInterfaceTest {

    /** An engine that gives no answer to any JSON request. */
    @Implements(NativeNavi.class)
    public static class SilentEngine {
        /**
         * Replaces NativeNavi.nativeMglFunction, so any NaviInterface call that goes through it
         * sees no answer.
         */
        @Implementation
        protected static String nativeMglFunction(String request) {
            return null;
        }
    }

    @Test
    @Config(shadows = SilentEngine.class, instrumentedPackages = "biz.garvoza.navi")
    public void noAnswerGivesEachCallItsFallback() {
        // Initialize reports -99 when the engine gives no answer, and the other calls give false,
        // null or an empty list instead of throwing.
        assertEquals(-99, NaviInterface.Initialize(0, 1080, 1920, 0, 480, "", "", "", true, false, 0, "", "", "app"));
        assertFalse(NaviInterface.IsInitialize());
        assertFalse(NaviInterface.CheckAuthoKey("acc", "key"));
        assertNull(NaviInterface.GetVersion());
        assertNull(NaviInterface.GeoCode(37.5, 127.0));
        assertTrue(NaviInterface.SearchName("station", 5, 0).isEmpty());
        assertTrue(NaviInterface.GetNextAddressName(new String[0]).isEmpty());
    }

    @Test
    public void versionAnswerFillsTheDatabaseListsAndAppVersion() {
        DtoGetVersionRes version = NaviInterface.GetVersion();

        // These are the expected figures of the default engine's version answer: one map entry,
        // one other database entry, search data not flagged for update, and a positive map date.
        assertEquals(1, version.listMap.length);
        assertEquals(1, version.listEtc.length);
        assertFalse(version.listSearch[0].bUpdate);
        assertTrue(version.nMapDate > 0);
        assertEquals("1.0", version.appVersion.strVersionName);
    }

    @Test
    public void searchNameDecodesThePoiList() {
        ArrayList<DtoPoiInfo> list = NaviInterface.SearchName("강남역", 5, 0);

        assertEquals("강남역", list.get(0).strName);
        assertEquals(127.0276, list.get(0).dGuideX, 0.001);
        assertEquals(37.4979, list.get(0).dGuideY, 0.001);
    }
}
