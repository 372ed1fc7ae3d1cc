package biz.velmeno.anavi.truck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.navi.NativeNavi;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.FMPMainActivityTest;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExSetting_Part1Fragment;

@RunWith(AppBuildRunner.class)
public class TruckVehicleSettingsTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next test starts as a new process would. */
    @After
    public void newProcess() throws Exception {
        FMPMainActivityTest.newProcess();
    }

    /** Job: vehicle settings: opened from the menu's settings, the truck information tabs show; a drag on the weight ruler sets the vehicle weight, and the engine gets it with the untouched height and length when the map shows again. */
    @Test
    public void rulerDragSetsTheWeightThatReachesTheEngine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartLauncher.PERMISSIONS);
        FMPMainActivity main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5000);
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_menu).performClick();
        idle(3000);
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
        menu.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.fmp_layout_menulist3).performClick();
        idle(2000);
        for (Fragment page : menu.getChildFragmentManager().getFragments())
            if (page instanceof FatosExSetting_Part1Fragment) page.getView().findViewById(R.id.fmp_layout_setting5).performClick();
        idle(2000);
        ActivityController<truck_SettingCarInfoActivity> settings = Robolectric.buildActivity(truck_SettingCarInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        truck_SettingCarInfoActivity s = settings.get();
        assertTrue(((TextView) ((ViewGroup) s.findViewById(R.id.ll_carType_3)).getChildAt(0)).getText().length() > 0);
        ((SmartTabLayout) s.findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
        idle(1000);
        // the host draws a frame, in which the pager scrolls to the weight page
        View window = s.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // the vehicle weight, 1.0 t, is dragged 200 px to the left: 5 cells on
        View ruler = s.findViewById(R.id.carWeight_hsv);
        long down = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 20, 0));
        for (int x = 240; x >= 50; x -= 10) {
            idle(16);
            ruler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 20, 0));
        idle(1000);
        s.findViewById(R.id.fmp_layout_go_firstmap).performClick();
        idle(100);
        settings.pause().stop().destroy();
        idle(1000);
        String truck = ReflectionHelpers.callStaticMethod(NativeNavi.class, "setting", ReflectionHelpers.ClassParameter.from(String.class, "truck"));
        assertTrue(truck, truck.startsWith("4.5,2.4,4.5,")); // total 3.5 + 1.0 axle; height 2.4 and length 4.5 as they were
        // reopened and closed, the screen keeps them
        Robolectric.buildActivity(truck_SettingCarInfoActivity.class).setup().pause().stop().destroy();
        idle(1000);
        truck = ReflectionHelpers.callStaticMethod(NativeNavi.class, "setting", ReflectionHelpers.ClassParameter.from(String.class, "truck"));
        assertTrue(truck, truck.startsWith("4.5,2.4,4.5,"));
    }

    /** Job: vehicle settings, length page: a drag on the length ruler moves the U-turn lane on by itself; a tap on the first lane takes it back, and the engine gets that lane with its length when the map shows again. */
    @Test
    public void laneTappedBackAfterLengthDragReachesTheEngine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartLauncher.PERMISSIONS);
        FMPMainActivity main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        idle(5000);
        FatosMapAndoFragment.getInstance().getView().findViewById(R.id.fmp_btn_menu).performClick();
        idle(3000);
        Fragment menu = main.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
        menu.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.fmp_layout_menulist3).performClick();
        idle(2000);
        for (Fragment page : menu.getChildFragmentManager().getFragments())
            if (page instanceof FatosExSetting_Part1Fragment) page.getView().findViewById(R.id.fmp_layout_setting5).performClick();
        idle(2000);
        ActivityController<truck_SettingCarInfoActivity> settings = Robolectric.buildActivity(truck_SettingCarInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        truck_SettingCarInfoActivity s = settings.get();
        ((SmartTabLayout) s.findViewById(R.id.viewpagertab)).getTabAt(3).performClick();
        idle(1000);
        View window = s.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // the length, 4.5 m with lane 4, is dragged 560 px to the left: past 4.9 m, so the screen picks and saves lane 5
        View ruler = s.findViewById(R.id.length_hsv);
        long down = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 700, 20, 0));
        for (int x = 690; x >= 140; x -= 10) {
            idle(16);
            ruler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 140, 20, 0));
        idle(1000);
        // lane 4 is tapped again: its length 4.9 m
        s.findViewById(R.id.truck_setting_lineinfo_4).performClick();
        idle(1000);
        s.findViewById(R.id.fmp_layout_go_firstmap).performClick();
        idle(100);
        settings.pause().stop().destroy();
        idle(1000);
        String truck = ReflectionHelpers.callStaticMethod(NativeNavi.class, "setting", ReflectionHelpers.ClassParameter.from(String.class, "truck"));
        String[] sent = truck.split(",");
        assertEquals(truck, "4.9,4", sent[2] + "," + sent[3]); // length and lane, without the mend: 4.9 with lane 5
    }
}
