/*
 * Exercises voice search on the drive screen. The package manager is given a recogniser service to
 * resolve, the voice button opens the voice panel, and the latest SpeechRecognizer shadow is fed a
 * results bundle by hand. The test then expects the POI result list to be visible with at least
 * one place.
 */
package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.idle;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;

/** The drive screen's voice search. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoVoiceSearchTest {

    /** Voice search listens, searches the words heard and lists the places found on the drive screen. */
    @Test
    public void voiceSearchListsThePlacesHeard() {
        FMPMainActivity a = start();
        // the device's speech recogniser
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech";
        recognizer.serviceInfo.name = "speech.Recognizer";
        // SpeechRecognizer.isRecognitionAvailable queries this intent, so the entry has to be
        // added before the voice button is pressed.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        view().findViewById(R.id.fmp_btn_voice_search).performClick();
        idle(1);
        assertEquals(View.VISIBLE, view().findViewById(R.id.ll_voice_search_parent).getVisibility());

        ShadowSpeechRecognizer recognizing = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A non-null recogniser intent shows that the button really started listening.
        assertNotNull(recognizing.getLastRecognizerIntent());
        Bundle heard = new Bundle();
        // One candidate with one confidence score; the two arrays are kept the same length because
        // the bundle pairs them by index.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("서울역")));
        heard.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.9f});
        // Delivers the results as the recogniser's listener callback would, on the calling thread.
        recognizing.triggerOnResults(heard);
        // Three seconds of looper time let the search run from the heard word to the filled list.
        idle(3);
        ListView found = view().findViewById(R.id.fmp_list_poi_search_res);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertTrue(found.getAdapter().getCount() > 0);
    }
}
