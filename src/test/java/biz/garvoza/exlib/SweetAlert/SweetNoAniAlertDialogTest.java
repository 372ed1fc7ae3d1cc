/*
 * Checks the button wiring of SweetNoAniAlertDialog in a Robolectric activity. The confirm and
 * cancel buttons (android.R.id.button1 and button2) should call their own listeners in order, and
 * a button without a listener should close the dialog itself.
 */
package biz.garvoza.exlib.SweetAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SweetNoAniAlertDialogTest {

    @Test
    public void confirmAndCancelButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Each setter returns the dialog, so one chain sets the texts and the listeners. The
        // confirm listener only records its call, while the cancel listener also dismisses.
        SweetNoAniAlertDialog dialog = new SweetNoAniAlertDialog(activity, 3)
                .setTitleText("Route").setContentText("Cancel the route?")
                .setConfirmText("Yes").setCancelText("No")
                .setConfirmClickListener(d -> calls.add("confirm"))
                .setCancelClickListener(d -> { calls.add("cancel"); d.dismiss(); });
        dialog.show();
        dialog.findViewById(android.R.id.button1).performClick();
        // The dialog is still showing because, once a listener is set, closing is left to that
        // listener, and the confirm listener never dismisses.
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button2).performClick();
        // Both clicks reached their listeners, confirm first.
        assertEquals(java.util.Arrays.asList("confirm", "cancel"), calls);
        assertFalse(dialog.isShowing());

        // a button with no listener closes the dialog
        SweetNoAniAlertDialog plain = new SweetNoAniAlertDialog(activity, 3).setConfirmText("OK");
        plain.show();
        plain.findViewById(android.R.id.button1).performClick();
        assertFalse(plain.isShowing());
    }
}
