/*
 * Checks that FatosAutoCertification reports a refused certification to its Handler as
 * "error_auth_result" under RESULT, with LocalApiServer started to answer the request.
 */
package biz.garvoza.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import biz.garvoza.navi.LocalApiServer;
import biz.garvoza.newanavi.ANaviApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ANaviApplication.class)
public class FatosAutoCertificationTest {

    @Test
    public void refusedCertificationIsReportedAsAnAuthError() throws Exception {
        LocalApiServer.start();
        // A one-element array lets the anonymous Handler store the result it receives on the main
        // looper.
        final String[] result = new String[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.getData().getString(FatosAutoCertification.RESULT);
            }
        };

        new FatosAutoCertification(RuntimeEnvironment.getApplication()).requestMapSearch(handler, "02:00:00:00:00:00", "SERIAL", "MODEL");

        // Polls up to 100 times with 100 ms sleeps, about 10 s in all, and idles the main looper
        // each time so the posted result message gets delivered.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("error_auth_result", result[0]);
    }
}
