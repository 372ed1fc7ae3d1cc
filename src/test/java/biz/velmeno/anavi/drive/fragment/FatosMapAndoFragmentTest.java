package biz.velmeno.anavi.drive.fragment;

import static biz.velmeno.anavi.drive.fragment.DriveScreen.idle;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.simulateRoute;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.start;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.text;
import static biz.velmeno.anavi.drive.fragment.DriveScreen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;

/** The drive screen over the main map, as FMPMainActivity adds it once the map is ready. */
@RunWith(RobolectricTestRunner.class)
public class FatosMapAndoFragmentTest {

    /** Guidance shows the speed and the remaining distance and time, and the distance counts down. */
    @Test
    public void guidanceShowsSpeedRemainingDistanceAndTime() {
        simulateRoute(start());
        assertEquals("60", text(R.id.fmp_txt_speed));
        String dist = text(R.id.fmp_txt_goal_dist);
        assertTrue(dist, Double.parseDouble(dist) > 3 && Double.parseDouble(dist) < 4.5);
        assertTrue(text(R.id.fmp_txt_goal_time).matches("\\d\\d:\\d\\d"));
        idle(60);
        assertTrue(Double.parseDouble(text(R.id.fmp_txt_goal_dist)) < Double.parseDouble(dist));
    }

    /** The current turn and the next turn show their distances and images. */
    @Test
    public void guidanceShowsTheCurrentAndNextTurn() {
        simulateRoute(start());
        String first = firstTurnDistance();
        assertTrue(first, first.matches("[0-9.]+"));
        assertNotNull(((ImageView) view().findViewById(turnList() ? R.id.fmp_img_first_tbt_list : R.id.fmp_img_first_tbt)).getDrawable());
        assertEquals(View.VISIBLE, view().findViewById(R.id.fmp_img_second_tbt).getVisibility());
        assertTrue(text(R.id.fmp_txt_secondturn_dist).matches("[0-9.]+"));
    }

    /** The turn list, when it is open, takes the current turn's place. */
    private static boolean turnList() {
        return view().findViewById(R.id.fmp_tbt_parent_layout_list).getVisibility() == View.VISIBLE;
    }

    private static String firstTurnDistance() {
        return text(turnList() ? R.id.fmp_txt_firstturn_dist_list : R.id.fmp_txt_firstturn_dist);
    }

    /** The simulation buttons set the speed, and pause and resume. */
    @Test
    public void simulationButtonsSetTheSpeedAndPauseAndResume() {
        simulateRoute(start());
        View v = view();
        v.findViewById(R.id.drive_left_side_simul_quadruple).performClick();
        assertEquals(480, NativeNavi.nativeGetSimulSpeed());
        v.findViewById(R.id.drive_left_side_simul_start_pause).performClick();
        assertTrue(NativeNavi.nativeIsPause());
        v.findViewById(R.id.drive_left_side_simul_start_pause).performClick();
        assertFalse(NativeNavi.nativeIsPause());
    }

    /** The zoom button changes the map level. */
    @Test
    public void zoomButtonsChangeTheMapLevel() {
        start();
        float before = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
        view().findViewById(R.id.fmp_btn_zoomin).performClick();
        idle(3);
        assertTrue(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle) > before);
    }

    /** The view-mode button steps bird view, heading up and north up, and keeps the choice in the settings. */
    @Test
    public void viewModeButtonCyclesTheModes() {
        FMPMainActivity a = start();
        ((FMPApplication) a.getApplication()).m_nCurMapMode = 0;
        int[] seen = new int[3];
        for (int i = 0; i < 3; i++) {
            view().findViewById(R.id.fmp_btn_mapmode).performClick();
            seen[i] = FMPApplication.getAppSettingInfo().m_nMapViewMode;
        }
        assertEquals("[2, 1, 0]", Arrays.toString(seen));
    }

    /** Lanes ahead show when the guidance gives some, and hide when it gives none. */
    @Test
    public void lanesShowWhenGuidanceGivesThem() {
        start();
        LANEINFO lanes = new LANEINFO();
        lanes.nLane = 3;
        lanes.nDist = 300;
        FatosMapAndoFragment.getInstance().updateLaneUI(lanes);
        assertEquals(View.VISIBLE, view().findViewById(R.id.laneView).getVisibility());
        lanes.nLane = 0;
        FatosMapAndoFragment.getInstance().updateLaneUI(lanes);
        assertEquals(View.INVISIBLE, view().findViewById(R.id.laneView).getVisibility());
    }

    /** A lane with directions 1 and 3 (1 on the route) shows its image beside the next lane's. */
    @Test
    public void laneWithDirectionsOneAndThreeShowsItsImage() {
        start();
        LANEINFO lanes = new LANEINFO();
        lanes.nLane = 2;
        lanes.nDist = 300;
        lanes.bitInVallane[0] = 0x90;
        lanes.bitVallane[0] = 0x10;
        lanes.bitInVallane[1] = 0x40;
        FatosMapAndoFragment.getInstance().updateLaneUI(lanes);
        ViewGroup area = view().findViewById(R.id.laneView).findViewById(R.id.laneImgArea);
        assertEquals(2, area.getChildCount());
        assertEquals(R.mipmap.laneguid_13_01, shadowOf(((ImageView) area.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /** A speed camera ahead shows with its limit, in mph when that unit is set; an unknown kind hides it. */
    @Test
    public void safetyAlertShowsTheCameraLimit() {
        start();
        FatosMapAndoFragment f = FatosMapAndoFragment.getInstance();
        f.updateSDIService(true, 0, 80, 500, 0, 0, 0, "", "");
        assertEquals(View.VISIBLE, view().findViewById(R.id.fmp_linLayout_andoimg_first).getVisibility());
        assertEquals("80", text(R.id.fmp_txt_camera_speed_first_1));
        FMPApplication.getAppSettingInfo().m_nSpeedUnit = 1;
        f.updateSDIService(true, 0, 80, 500, 0, 0, 0, "", "");
        FMPApplication.getAppSettingInfo().m_nSpeedUnit = 0;
        assertEquals("49", text(R.id.fmp_txt_camera_speed_first_1));
        f.updateSDIService(true, ANaviApplication.SDI_ATTR_LIST_FOR_AUTO.length, 80, 500, 0, 0, 0, "", "");
        assertEquals(View.INVISIBLE, view().findViewById(R.id.fmp_linLayout_andoimg_first).getVisibility());
    }

    /** A fleet-app alert shows on the drive screen and blinks with its sound until it ends. */
    @Test
    public void fleetAlertShowsAndBlinks() throws InterruptedException {
        FMPMainActivity a = start();
        a.sendBroadcast(new Intent("kr.or.kotsa.tmsdg.navi.REQ_NOTI")
                .putExtra("data", "{\"type\":\"0\",\"message\":\"ROAD WORK AHEAD\",\"tts\":\"true\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ROAD WORK AHEAD", text(R.id.textView_Tmsdg_Msg));
        // the alert blinks for about five seconds on its own thread; let it end here
        View warning = view().findViewById(R.id.textView_Tmsdg_warning_Msg);
        boolean shown = false;
        for (int i = 0; i < 100 && !(shown && warning.getVisibility() == View.GONE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown |= warning.getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
        assertEquals(View.GONE, warning.getVisibility());
    }
}
