/*
 * Checks voice input in the main screen's search panel. A recognition service is registered with
 * the package manager so that speech recognition counts as available. The drive fragment's search
 * button opens the panel, the voice area starts a recogniser, and a result bundle is injected
 * through the latest ShadowSpeechRecognizer. The recognised text must then be searched as if it
 * had been typed, and its places listed.
 */
package biz.velmeno.anavi.activity;

import static biz.velmeno.anavi.activity.FMPAllSearchFragmentTest.main;
import static biz.velmeno.anavi.activity.FMPAllSearchFragmentTest.panel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Apart from FMPAllSearchFragmentTest: the main screen's drive fragment is a process-wide singleton. */
@RunWith(RobolectricTestRunner.class)
public class FMPAllSearchVoiceTest {

    /**
     * Voice search, on by default, in the panel the drive screen's search button opens: the speech recogniser's
     * words become the search word and the places found are listed.
     */
    @Test
    public void voiceSearchThroughTheSpeechRecogniser() {
        // A ResolveInfo with only a package and class name is enough for the recognition service
        // query to find a recogniser.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.serviceInfo = new ServiceInfo();
        recogniser.serviceInfo.packageName = "speech.service";
        recogniser.serviceInfo.name = "speech.service.Recogniser";
        FMPMainActivity a = main();
        // Registered before the voice area is clicked, so the recogniser can be created when it
        // is.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_allsearch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        View v = panel(a);

        assertEquals(View.VISIBLE, v.findViewById(R.id.linearLayout_sTT).getVisibility()); // voice search is on by default
        // Starting recognition creates the recogniser; the idle makes it the latest one before
        // results are triggered on it.
        v.findViewById(R.id.linearLayout_sTT).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("강남역")));
        // A single candidate is given, so the search word must be exactly that string.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        ListView results = v.findViewById(R.id.fmp_list_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("강남역", ((DtoPoiInfo) results.getAdapter().getItem(0)).strName);
    }
}
