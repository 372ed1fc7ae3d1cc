/*
 * Drives five parts of the app under Robolectric: the Bluetooth device list, the drive-score and
 * trip-list fragments, the volume popup and the manifest's broadcast receiver. Before each screen
 * is created, its inputs are set through shadows, static fields, fragment arguments or the app's
 * database. The screens are built with activity controllers or added to a bare FragmentActivity.
 * Results are read back from shadow activity results, started intents, sent broadcasts, view text
 * and static settings.
 */
package biz.velmeno.anavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import biz.garvoza.newanavi.manager.AMapUtil;

import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.velmeno.anavi.activity.subActivity.Sound_VolumePopupActivity;
import biz.velmeno.anavi.bt.BTDeviceListActivity;
import biz.velmeno.anavi.driveinfo.fragments.truck_Setting_driveinfo_driveScoreFragment_5;
import biz.velmeno.anavi.driveinfo.fragments.truck_Setting_driveinfo_realtimeFragment_5;
import biz.velmeno.anavi.truck.truck_driveinfo_realtimeActivity;
import biz.velmeno.anavi.truck.truck_driveinfo_submapActivity;
import biz.velmeno.anavi.util.DbOpenHelper;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;

@RunWith(RobolectricTestRunner.class)
public class AppCoreScreensTest {

    /** The device list shows the paired devices; a tap hands back the device's address. */
    @Test
    public void deviceListReturnsTheChosenDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice only builds a device object for the address; the shadow then names it
        // and reports it as the single bonded device, so the list has exactly one row.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Car kit");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        Activity a = Robolectric.buildActivity(BTDeviceListActivity.class).setup().get();
        // The list is taken as the first child of the content view rather than found by an id.
        ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        // Only the position matters to the click here; the view and id are passed as null and 0.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("00:11:22:33:44:55", shadowOf(a).getResultIntent().getStringExtra("device_address"));
        assertTrue(a.isFinishing());
    }

    /** The drive-score page sums the saved drives; with none it shows the no-data panel. */
    @Test
    public void driveScorePageSumsTheSavedDrives() {
        ArrayList<String> drives = new ArrayList<>();
        // Each row wraps the score JSON as an escaped string under strResult; the second row's
        // score is negative.
        drives.add("{\"strResult\":\"{\\\"nScore\\\":80,\\\"nDrivingDist\\\":12000,\\\"nDrivingTime\\\":600,\\\"nOverSpeed\\\":1,\\\"nRapidDeceleration\\\":2,\\\"nRapidAcceleration\\\":0}\"}");
        drives.add("{\"strResult\":\"{\\\"nScore\\\":-5,\\\"nDrivingDist\\\":3000,\\\"nDrivingTime\\\":300,\\\"nOverSpeed\\\":0,\\\"nRapidDeceleration\\\":1,\\\"nRapidAcceleration\\\":4}\"}");
        View page = showScorePage(true, drives);
        // The count is the number of rows, 2. Decelerations add up to 2 + 1 = 3 and accelerations
        // to 0 + 4 = 4, each shown with the 회 suffix.
        assertEquals("2회", ((TextView) page.findViewById(R.id.tv_driveinfo_drivecount)).getText().toString());
        assertEquals("3회", ((TextView) page.findViewById(R.id.tv_decel2)).getText().toString());
        assertEquals("4회", ((TextView) page.findViewById(R.id.tv_accelerator2)).getText().toString());

        // A separate page with isData false and no list shows the no-data panel.
        assertEquals(View.VISIBLE, showScorePage(false, null).findViewById(R.id.cl_nodata).getVisibility());
    }

    /** The trip list shows the saved drives; a trip deleted on its map page leaves the list and is saved with no distance. */
    @Test
    public void tripListDropsATripDeletedOnItsMap() throws Exception {
        String trip = "{\"strResult\":\"{\\\"nScore\\\":80,\\\"nDrivingDist\\\":12000,\\\"nDrivingTime\\\":600}\"}";
        DbOpenHelper db = new DbOpenHelper(RuntimeEnvironment.getApplication()).open();
        // The database row and the realtime activity's static list describe the same drive; the
        // static list stays set after this test ends.
        db.insertColumn(new DtoGetDrivingHabitsFullForDB("20240101120000", "20240101121000", "Seoul", "", trip));
        truck_driveinfo_realtimeActivity.str_result = new ArrayList<>(Collections.singletonList(trip));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        truck_Setting_driveinfo_realtimeFragment_5 page = new truck_Setting_driveinfo_realtimeFragment_5();
        Bundle args = new Bundle();
        args.putBoolean("isData", true);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        // One second of main looper time runs any work the page posted after it was shown, before
        // a row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getView with a null convertView builds a fresh row, and clicking its map icon starts the
        // submap activity for that trip.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_Showmap).performClick();
        Intent map = shadowOf(host).getNextStartedActivity();
        assertEquals(truck_driveinfo_submapActivity.class.getName(), map.getComponent().getClassName());
        // The submap's result comes back as RESULT_CANCELED with index 0, yet the list still drops
        // that trip, shows the no-data panel, and the stored drive's JSON is saved with a distance
        // of 0.
        shadowOf(host).receiveResult(map, Activity.RESULT_CANCELED, new Intent().putExtra("index", 0));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.cl_nodata).getVisibility());
        assertTrue(db.selectAllRows().get(0).nResFull.contains("\"nDrivingDist\":0"));
    }

    /** The volume popup's plus raises the guide volume and tells the head unit; it closes 5 s after the last change. */
    @Test
    public void volumePopupRaisesTheVolumeAndCloses() throws Exception {
        // The volume is set before the popup is built, so the seek bar starts from a known value.
        FMPApplication.getAppSettingInfo().m_nAppVolume = 3;
        Activity a = Robolectric.buildActivity(Sound_VolumePopupActivity.class).setup().get();
        SeekBar bar = a.findViewById(R.id.seekBar_Volume);
        int before = bar.getProgress();
        a.findViewById(R.id.ll_touch_volume_up).performClick();
        assertEquals(before + 1, bar.getProgress());
        assertEquals(before + 1, FMPApplication.getAppSettingInfo().m_nAppVolume);
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the status the popup sends to the head unit after the change.
        Intent status = sent.get(sent.size() - 1);
        assertEquals("biz.velmeno.auto.RES_NAVI_SOUND_STATUS", status.getAction());
        // Five seconds with no further change let the popup's close timer run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(a.isFinishing());
    }

    /** The manifest's receiver answers the head unit: home starts the app at its splash, the version is answered, the modem state is kept. */
    @Test
    public void receiverAnswersTheHeadUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All three broadcasts are sent before the looper runs, so the receiver handles them in
        // order during the idle.
        app.sendBroadcast(new Intent("android.intent.action.FATOS_HOME_GO_CURPOS"));
        app.sendBroadcast(new Intent("fatosnavi.REQ_NAVI_VERSION"));
        app.sendBroadcast(new Intent("kr.or.kotsa.tmsdg.system.MODEM_STATE").putExtra("data", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FatosSplashVol2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        boolean answered = false;
        // Every sent broadcast is scanned because the version answer need not be the last one; its
        // data extra holds JSON with the version.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            answered |= "kr.or.kotsa.tmsdg.navi.RES_NAVI_VERSION".equals(sent.getAction())
                    && "1.1.4".equals(new JSONObject(sent.getStringExtra("data")).getString("naviVersion"));
        }
        assertTrue(answered);
        // The modem state from the data extra, 0, is kept in a static field of AMapUtil.
        assertEquals(0, AMapUtil.MODEM_STATUS_TMSDG);
    }

    private View showScorePage(boolean isData, ArrayList<String> drives) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        truck_Setting_driveinfo_driveScoreFragment_5 page = new truck_Setting_driveinfo_driveScoreFragment_5();
        Bundle args = new Bundle();
        args.putBoolean("isData", isData);
        args.putStringArrayList("DataString", drives);
        page.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView returns its built view at
        // once; each call makes a new host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }
}
