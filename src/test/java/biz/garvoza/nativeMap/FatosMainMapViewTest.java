package biz.garvoza.nativeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;

@RunWith(RobolectricTestRunner.class)
public class FatosMainMapViewTest {

    @Test
    public void zoomAndMoveChangeTheLevelAndCentreTheEngineReports() {
        FMBaseActivity activity = Robolectric.buildActivity(FMBaseActivity.class).setup().get();
        assertEquals(1, activity.initFatosNaviEngine());
        FatosMainMapView view = new FatosMainMapView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        view.onMapLevelInOut(12f);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(12f, NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), 0.01f);

        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle, 127.0, 37.5);
        view.mapMove(127.0276, 37.4979);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        double[] lon = new double[1];
        double[] lat = new double[1];
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, lon, lat);
        assertEquals(127.0276, lon[0], 1e-4);
        assertEquals(37.4979, lat[0], 1e-4);
    }
}
