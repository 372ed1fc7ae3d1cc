/*
 * Checks the Bluetooth settings screen after the engine is started through FMBaseActivity. Each
 * auto-connect button writes m_nAutoBTConnect and changes the position source AMapPositionManager
 * reports; both are read back right after the click. The scanning button must start
 * BTDeviceListActivity for a result.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.bt.BTDeviceListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FMPBluetoothActivityTest {

    /** The two auto-connect buttons set the mode and the position source; scanning opens the device list. */
    @Test
    public void autoConnectModeAndDeviceScan() {
        Robolectric.buildActivity(FMBaseActivity.class).setup().get().initFatosNaviEngine(); // the main screen starts the engine
        Activity a = Robolectric.buildActivity(FMPBluetoothActivity.class).setup().get();
        a.findViewById(R.id.fmp_layout_bt_2).performClick();
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nAutoBTConnect);
        // The second button gives mode 1 and source 0, the first gives mode 0 and source 3;
        // clicking them in turn proves each click overwrites both values.
        assertEquals(0, AMapPositionManager.getRpSource());
        a.findViewById(R.id.fmp_layout_bt_1).performClick();
        assertEquals(0, ANaviApplication.getAppSettingInfo().m_nAutoBTConnect);
        assertEquals(3, AMapPositionManager.getRpSource());

        a.findViewById(R.id.fmp_layout_bluetooth_scanning).performClick();
        // Read with getNextStartedActivityForResult, so a start without a request for a result
        // would fail this assert.
        assertEquals(BTDeviceListActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
