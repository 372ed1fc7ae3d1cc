/*
 * Checks that address search results carry distances from the car's GPS fix. The test opens the
 * main screen with its menu, starts the GPS service that the main screen asked for and feeds it a
 * simulated fix. It then opens the address picker from the menu and picks city, district and
 * neighbourhood. The results land in the main screen's search fragment, not in the picker. Their
 * names and distances are joined into one string and compared as a whole, so both order and values
 * must match.
 */
package biz.velmeno.anavi.azure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.service.GPSService;
import biz.garvoza.service.GPSServiceTest;
import biz.velmeno.anavi.AppBuildRunner;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenu_Part1Fragment;

/** The full-menu build: the address search lists a neighbourhood's places at their distance from the car. */
@RunWith(AppBuildRunner.class)
@Config(shadows = GPSServiceTest.GpsStatusShadow.class)
public class AddressSearchDistanceTest {

    /**
     * Clicks every adapter item equal to the name; if none matches, nothing is clicked and only
     * the one-second idle runs.
     */
    private static void pick(Activity a, int listId, String name) {
        ListView list = a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** With a GPS fix in 역삼동 (127.0400, 37.5010), 서울특별시 > 강남구 > 역삼동 lists its places at their distance from the fix. */
    @Test
    public void addressListMeasuresFromTheCar() throws Exception {
        FMPMainActivity a = SearchPanelRouteVehicleTest.mainWithMenu();
        // the system runs the GPS service the main screen started and reports a fix
        Intent gps = null;
        // Drains the started-service queue and keeps the last GPSService intent; if none was
        // started, gps stays null.
        for (Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); s != null; s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
            if (GPSService.class.getName().equals(s.getComponent().getClassName())) gps = s;
        // startCommand with flags 0 and start id 1 runs onStartCommand after create, as the system
        // would.
        Robolectric.buildService(GPSService.class, gps).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(127.0400);
        fix.setLatitude(37.5010);
        fix.setAccuracy(5);
        // Android counts a fix as complete only with time, elapsed realtime and accuracy set;
        // setting them to now makes the fix current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling lets the location callback run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SearchPanelRouteVehicleTest.click(a, FatosExMainMenu_Part1Fragment.class, R.id.fmp_layout_menulist1);
        Activity picker = Robolectric.buildActivity(FMPAddrSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        pick(picker, R.id.fmp_list_addr1, "서울특별시");
        pick(picker, R.id.fmp_list_addr2, "강남구");
        pick(picker, R.id.fmp_list_addr3, "역삼동");
        // The results are read from the main activity's search fragment after the third pick.
        ListView results = a.findViewById(R.id.fmp_allsearch_fragment).findViewById(R.id.fmp_list_result);
        StringBuilder dists = new StringBuilder();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            DtoPoiInfo p = (DtoPoiInfo) results.getAdapter().getItem(i);
            dists.append(p.strName).append(' ').append(p.nDist).append(';');
        }
        // The expected string keeps the adapter's order, which is not sorted by distance: 1145
        // comes before 248.
        assertEquals("강남역 1145;역삼 셀프주유소 248;테헤란 카페 333;역삼 편의점 1086;", dists.toString());
    }
}
