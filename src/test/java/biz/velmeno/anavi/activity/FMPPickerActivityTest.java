/*
 * Checks two point-picker popups that are opened with a place in their intent. When the route
 * button is pressed, each popup must hand the same place back as its result. Each popup also shows
 * its own extra field, and the logistics popup must report a cancel on back.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with the platform's plain Application, so the popups are built without the app's own
 * application setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FMPPickerActivityTest {

    private static Intent point(Class<?> c) {
        // An explicit intent naming the popup class in the app package. It carries the name, an
        // availability flag and the x/y coordinates that assertPicked expects back.
        return new Intent(Intent.ACTION_VIEW).setClassName("biz.velmeno.anavi", c.getName())
                .putExtra("name", "Station A").putExtra("available", true)
                .putExtra("x", 127.0276).putExtra("y", 37.4979);
    }

    /**
     * Presses the route button. The popup must finish with RESULT_OK and a result intent echoing
     * the name and coordinates from point, compared to within 1e-9.
     */
    private static void assertPicked(Activity a) {
        a.findViewById(R.id.fmp_btn_picker_route).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("Station A", r.getStringExtra("name"));
        assertEquals(127.0276, r.getDoubleExtra("x", 0), 1e-9);
        assertEquals(37.4979, r.getDoubleExtra("y", 0), 1e-9);
    }

    @Test
    public void evChargerPopupReturnsThePickedPoint() {
        Activity a = Robolectric.buildActivity(FMPEVPickerActivity.class,
                point(FMPEVPickerActivity.class).putExtra("speed", "50kW")).setup().get();
        assertEquals("50kW", ((TextView) a.findViewById(R.id.txt_charger_speed)).getText().toString());
        assertPicked(a);
    }

    @Test
    public void logisticsPopupReturnsThePickedPointAndBackCancels() {
        Activity a = Robolectric.buildActivity(FMPLogisAllPickerActivity.class,
                point(FMPLogisAllPickerActivity.class).putExtra("address", "Road 1").putExtra("phonenumber", "123"))
                .setup().get();
        // Address and phone are shown together, with the phone in parentheses after the address.
        assertEquals("Road 1(123)", ((TextView) a.findViewById(R.id.txt_address)).getText().toString());
        assertPicked(a);
        Activity b = Robolectric.buildActivity(FMPLogisAllPickerActivity.class,
                point(FMPLogisAllPickerActivity.class)).setup().get();
        // A second popup, opened without address or phone, is closed by back and must report
        // RESULT_CANCELED.
        b.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }
}
