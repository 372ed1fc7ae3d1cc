/*
 * Covers three transport popups. Each test builds a popup, acts on it, then checks the sub-popup's
 * intent, feeds an answer back with receiveResult and checks that the popup finishes. The state
 * test shares data with the popup through the application's transport plan list and the static
 * transport id. The timeout test advances only the main looper's clock.
 */
package biz.velmeno.anavi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.Tmsdg_Accident_PopupActivity;
import biz.garvoza.newanavi.ANaviApplication;

/** The transport popups of the fleet build: road event, transport state and accident question. */
@RunWith(RobolectricTestRunner.class)
public class FMPTMSDGPopupsTest {

    @Test
    public void roadEventIsConfirmedBeforeThePopupCloses() {
        // The accident button starts the accident sub-popup for a result with kind 41; the popup
        // stays open until that result arrives.
        FMPTMSDGPopupActivity a = Robolectric.buildActivity(FMPTMSDGPopupActivity.class).setup().get();
        a.findViewById(R.id.layout_accident_btn).performClick();
        ShadowActivity.IntentForResult sub = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Tmsdg_Accident_PopupActivity.class.getName(), sub.intent.getComponent().getClassName());
        assertEquals(41, sub.intent.getIntExtra("kind", 0));
        // receiveResult matches the answer to the pending request by intent and delivers RESULT_OK
        // through onActivityResult.
        shadowOf(a).receiveResult(sub.intent, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pauseOfTheRunningTransportIsConfirmedAndKept() {
        FMPApplication app = (FMPApplication) org.robolectric.RuntimeEnvironment.getApplication();
        TransPlan plan = new TransPlan();
        // The plan number "P1" equals the static transport id set below, and the confirmed pause
        // is later seen on this very plan object.
        plan.setTrnsprtPlanNo("P1");
        plan.setOpratCd("start");
        app.getM_TransPlanList().add(plan);
        ANaviApplication.m_strTrnspID = "P1";

        FMPTMSDGPopup_setStateActivity a = Robolectric.buildActivity(FMPTMSDGPopup_setStateActivity.class).setup().get();
        // The first label reads as shown here while the plan's operation code is "start".
        assertEquals("휴식", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        a.findViewById(R.id.frameLayout_0).performClick();
        ShadowActivity.IntentForResult sub = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("pause", sub.intent.getStringExtra("trptKind"));
        shadowOf(a).receiveResult(sub.intent, Activity.RESULT_OK, new Intent());
        // The plan in the list is changed in place to "pause" once the answer comes back.
        assertEquals("pause", plan.getOpratCd());
        assertTrue(a.isFinishing());
    }

    @Test
    public void accidentQuestionClosesItselfAfterThirtySeconds() {
        TmsdgAccidentEventActivity a = Robolectric.buildActivity(TmsdgAccidentEventActivity.class).setup().get();
        // After 29 s the popup is still open and after 31 s it has finished, so its timeout falls
        // in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(!a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
    }
}
