/*
 * Tests the serial entry screen against the certification record the application stores. A short
 * group must bring up a refusal dialog and leave the record uncertified. A group of full length
 * must certify and send a CERTIFICATION broadcast, and the screen then finishes.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.autoCertification;
import biz.velmeno.anavi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMPSerialInputActivityTest {

    /** A group shorter than five characters is refused; four full groups certify and tell the splash. */
    @Test
    public void serialCheckRefusesShortGroupsAndCertifiesFullOnes() {
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // A fresh record starts the test uncertified, so the first check shows that the refusal
        // kept it that way.
        app.saveCertificationInfoforAuto(app, new autoCertification()); // as the splash leaves it
        Activity a = Robolectric.buildActivity(FMPSerialInputActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.fmp_edit_serialtext3)).setText("QWE");
        a.findViewById(R.id.fmp_layout_serial_ok).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button. Here it only closes the refusal.
        refused.findViewById(android.R.id.button1).performClick();
        assertFalse(app.getCertificationInfoforAuto(a).isM_bIsCertification());

        ((EditText) a.findViewById(R.id.fmp_edit_serialtext3)).setText("QWERT");
        a.findViewById(R.id.fmp_layout_serial_ok).performClick();
        // The latest dialog now follows the valid entry, and its positive button completes
        // certification.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(app.getCertificationInfoforAuto(a).isM_bIsCertification());
        // get(0) requires the certification broadcast to be the first one the application sent in
        // this test.
        assertEquals("CERTIFICATION", shadowOf((Application) app).getBroadcastIntents().get(0).getAction());
        assertTrue(a.isFinishing());
    }
}
