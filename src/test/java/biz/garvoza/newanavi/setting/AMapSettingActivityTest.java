/*
 * Checks the common settings list. The distance and speed unit rows toggle their values in the
 * application's setting info between 0 and 1 and relabel the row. The version info and lab test
 * rows start screens whose lists are then checked. A pause followed by a resume leaves the
 * settings screen counted as active. openSettings creates the route API first and hands the
 * activity back through a one-element array alongside the returned list.
 */
package biz.garvoza.newanavi.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapSettingActivityTest {

    /**
     * The activity goes out through out[0] while the list is the return value; the looper is idled
     * so work posted during setup runs before the list is read.
     */
    private ListView openSettings(AMapSettingActivity[] out) {
        // the main screen creates the route API at its start; settings are opened from there
        ((ANaviApplication) RuntimeEnvironment.getApplication()).createRoute();
        out[0] = Robolectric.buildActivity(AMapSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return out[0].findViewById(R.id.list_common_setting);
    }

    private static void click(ListView list, int position) {
        // performItemClick needs a view, a position and an id; a fresh row view is passed and the
        // position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The distance-unit and speed-unit rows switch km to mi and km/h to mph, and back. */
    @Test
    public void unitRowsSwitchTheUnit() {
        AMapSettingActivity[] activity = new AMapSettingActivity[1];
        ListView list = openSettings(activity);
        // One click on each row turns its value from 0 to 1; a second click on the distance row,
        // below, turns it back to 0.
        click(list, AMapCommonSettingFragment.SETTING_DIST_UNIT);
        click(list, AMapCommonSettingFragment.SETTING_SPEED_UNIT);
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nDistUnit);
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nSpeedUnit);
        // The row's second text is the unit name followed by " >"; the row is fetched afresh from
        // the adapter so it reflects the new value.
        assertEquals(activity[0].getString(R.string.string_mi) + " >",
                ((TextView) list.getAdapter().getView(AMapCommonSettingFragment.SETTING_DIST_UNIT, null, list).findViewById(android.R.id.text2)).getText().toString());
        click(list, AMapCommonSettingFragment.SETTING_DIST_UNIT);
        assertEquals(0, ANaviApplication.getAppSettingInfo().m_nDistUnit);
    }

    /** Version info lists the engine's versions; a lab-test entry becomes the saved lab mode. */
    @Test
    public void versionInfoAndLabTest() {
        AMapSettingActivity[] activity = new AMapSettingActivity[1];
        ListView list = openSettings(activity);
        click(list, AMapCommonSettingFragment.SETTING_VERSIONINFO);
        // getNextStartedActivity returns and removes the intent, so the lab test click below reads
        // its own intent, not this one.
        Intent version = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(AMapVersionInfoActivity.class.getName(), version.getComponent().getClassName());
        AMapVersionInfoActivity versionInfo = Robolectric.buildActivity(AMapVersionInfoActivity.class, version).setup().get();
        assertTrue(((ListView) versionInfo.findViewById(R.id.list_versioninfo)).getAdapter().getCount() > 0);

        click(list, AMapCommonSettingFragment.SETTING_LABTEST);
        Intent lab = shadowOf(activity[0]).getNextStartedActivity();
        AMapLabTestActivity labTest = Robolectric.buildActivity(AMapLabTestActivity.class, lab).setup().get();
        ListView labList = labTest.findViewById(R.id.list_labtest);
        // The lab test list has exactly two entries; clicking position 1 must store 1 as
        // m_nLabTest, so the saved mode equals the clicked index.
        assertEquals(2, labList.getAdapter().getCount());
        click(labList, 1);
        // Idles so any save posted to the main looper runs before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ANaviApplication.getAppSettingInfo().m_nLabTest);
    }

    /** A pause and resume without a stop (an overlay over the screen) leaves the screen active. */
    @Test
    public void pauseAndResumeKeepTheScreenActive() {
        ReflectionHelpers.setStaticField(AMapSettingActivity.class, "activeInstances", 0); // earlier cases leave their screens open
        ((ANaviApplication) RuntimeEnvironment.getApplication()).createRoute();
        // With the counter reset to 0 just above, isActive reflects only this activity's create,
        // pause and resume.
        Robolectric.buildActivity(AMapSettingActivity.class).setup().pause().resume();
        assertTrue(AMapSettingActivity.isActive());
    }
}
