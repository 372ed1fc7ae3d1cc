/*
 * Tests FatosEnvironment, a shared singleton, against the Robolectric application. After init it
 * should have the default car type 1 and hipass on, and the next init should read back a saved car
 * type. A truck service type should force car type 112.
 */
package biz.garvoza.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.garvoza.openapi.common.PathPointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FatosEnvironmentTest {

    @Test
    public void defaultsComeFromTheAssetAndSavedSettingsWinOnTheNextStart() {
        FatosEnvironment env = FatosEnvironment.sharedObject();
        env.initWithEnvironment(RuntimeEnvironment.getApplication());
        assertEquals(1, env.getCarType());
        assertTrue(env.getHipass());

        env.setCarType(3);
        env.saveEnvironment();
        // The second init reads what saveEnvironment stored, so 3 replaces the default 1.
        env.initWithEnvironment(RuntimeEnvironment.getApplication());

        assertEquals(3, env.getCarType());
    }

    @Test
    public void truckServiceReplacesAPassengerCarType() {
        // m_nServiceType is a process-wide static. It is saved here and restored in finally, so
        // later tests see the old value even if the assert fails.
        int serviceType = PathPointInfo.m_nServiceType;
        PathPointInfo.m_nServiceType = 49;
        try {
            FatosEnvironment env = FatosEnvironment.sharedObject();
            env.initWithEnvironment(RuntimeEnvironment.getApplication());

            assertEquals(112, env.getCarType());
        } finally {
            PathPointInfo.m_nServiceType = serviceType;
        }
    }
}
