/*
 * Checks spoken guidance end to end under Robolectric. A TextToSpeech shadow that reports its
 * current language is installed for the class, the engine's init callback is fired by hand with
 * SUCCESS, a route is simulated, and the test polls until the shadow records spoken text ending in
 * METRES.
 */
package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.simulateRoute;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import biz.velmeno.anavi.FMPMainActivity;

/** The drive screen's spoken guidance. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FatosMapAndoSpeechTest.SpeechDevice.class)
public class FatosMapAndoSpeechTest {

    /** A speech engine that reports the language it was set to, as a device's does. */
    @Implements(TextToSpeech.class)
    public static class SpeechDevice extends ShadowTextToSpeech {
        /**
         * Returns the language last set on the shadow, so code that calls getLanguage after
         * setLanguage sees the same locale.
         */
        @Implementation
        protected Locale getLanguage() {
            return getCurrentLanguage();
        }
    }

    /** Simulating a route speaks the engine's next manoeuvre through the speech engine. */
    @Test
    public void simulationSpeaksTheNextManoeuvre() throws InterruptedException {
        // US English must be registered as available before start() creates the activity's engine,
        // so a language check made then can succeed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        FMPMainActivity a = start();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        simulateRoute(a);
        ShadowTextToSpeech speech = shadowOf(engine);
        // Polls because the text can arrive after simulateRoute returns: up to 100 tries 100 ms
        // apart, about 10 s, stopping at the first spoken text.
        for (int i = 0; i < 100 && speech.getLastSpokenText() == null; i++) Thread.sleep(100);
        // String.valueOf turns a missing text into "null", so the check fails with the spoken text
        // as its message instead of throwing.
        assertTrue(String.valueOf(speech.getLastSpokenText()), String.valueOf(speech.getLastSpokenText()).endsWith("METRES"));
    }
}
