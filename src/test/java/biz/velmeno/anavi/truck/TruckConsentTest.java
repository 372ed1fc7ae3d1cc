/*
 * Walks the truck build's consent flow under Robolectric: the launcher starts the truck splash for
 * a result, and its agreement form stores nothing until all three boxes are ticked. Submitting
 * then saves the agreement flags and starts authentication, which finishes during setup and
 * records that it passed.
 */
package biz.velmeno.anavi.truck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import biz.velmeno.anavi.AppBuildRunner;
import org.robolectric.RuntimeEnvironment;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;

@RunWith(AppBuildRunner.class)
public class TruckConsentTest {

    @Test
    public void consentNeedsAllThreeBoxesThenOpensAuthenticationWhichPasses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartLauncher.PERMISSIONS);
        FatosSplashVol2Activity launcher = Robolectric.buildActivity(FatosSplashVol2Activity.class).setup().get();
        // The truck splash is built from the exact intent the launcher started, so it gets the
        // same extras.
        truck_SplashActivity a = Robolectric.buildActivity(truck_SplashActivity.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE);
        // The default is true, so reading false proves the flag was stored as false.
        assertFalse(prefs.getBoolean("Agreement", true));
        a.findViewById(R.id.linearLayout_CheckBoxAll).performClick(); // agree all, then none
        assertTrue(a.findViewById(R.id.icon_submit_agreement).isEnabled());
        // A second tap on the select-all row clears all three boxes again.
        a.findViewById(R.id.linearLayout_CheckBoxAll).performClick();
        a.findViewById(R.id.btn_submit_agreement).performClick(); // refused with a hint
        assertFalse(prefs.getBoolean("Agreement", true));
        a.findViewById(R.id.truck_agree_btn1).performClick();
        a.findViewById(R.id.truck_agree_btn2).performClick();
        a.findViewById(R.id.btn_submit_agreement).performClick();
        // Two of the three boxes are not enough, so the flag stays false.
        assertFalse(prefs.getBoolean("Agreement", true));
        a.findViewById(R.id.truck_agree_btn3).performClick();
        assertTrue(a.findViewById(R.id.icon_submit_agreement).isEnabled());

        a.findViewById(R.id.btn_submit_agreement).performClick();
        Intent auth = shadowOf(a).getNextStartedActivity();
        assertEquals(truck_AuthActivity.class.getName(), auth.getComponent().getClassName());
        // The default is false, so these pass only if submitting stored true.
        assertTrue(prefs.getBoolean("Agreement", false));
        assertTrue(prefs.getBoolean("Agreement_option", false));

        truck_AuthActivity auth1 = Robolectric.buildActivity(truck_AuthActivity.class, auth).setup().get();
        // Authentication finishes during setup, with no user input.
        assertTrue(auth1.isFinishing());
        assertTrue(prefs.getBoolean("Authentication", false));
    }
}
