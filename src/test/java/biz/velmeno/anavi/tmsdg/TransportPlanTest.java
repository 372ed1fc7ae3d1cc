package biz.velmeno.anavi.tmsdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.StartLauncher;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.openapi.common.PathPointInfo;

/** Transport plans: the fleet app's side of each broadcast is sent here, through the main screen's receiver. */
@RunWith(RobolectricTestRunner.class)
public class TransportPlanTest {

    private static final String PLAN = "{\"trnsprtPlanNo\":\"P7\",\"drverNm\":\"Kim\",\"startPrarnde\":\"20260101090000\","
            + "\"arvlPrarnde\":\"20260101120000\",\"strtpntNm\":\"Depot\",\"strtpntX\":\"127.0\",\"strtpntY\":\"37.5\","
            + "\"dstnNm\":\"Plant\",\"dstnX\":\"127.1\",\"dstnY\":\"37.6\",\"opratCd\":\"ready\","
            + "\"tpsVialocPlans\":[{\"tmvpSn\":\"1\",\"vialocNm\":\"Yard\",\"vialocX\":\"127.05\",\"vialocY\":\"37.55\"}],"
            + "\"tpsMttrPlans\":[{\"tmmpSn\":\"1\",\"dgstNo\":\"1203\",\"mttrNm\":\"Gasoline\"}]}";

    private Application app;

    /** The fleet build (service type 20) asks the fleet app to authorise the device; its answer starts the main map. */
    @Before
    public void mainScreenAuthorisedByFleetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        PathPointInfo.m_nServiceType = 20;
        FatosBuildConfig.b_isTMSDGAuth = false;
        FatosBuildConfig.buildTMSDGAuth = false;
        Robolectric.buildActivity(FMPMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(lastRequest("REQ_AUTHORIZATION"));
        fleetApp("RES_AUTHORIZATION", "{\"respCode\":0}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void fleetApp(String action, String data) {
        app.sendBroadcast(new Intent("kr.or.kotsa.tmsdg.navi." + action).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's task list, which the route summary's receiver reads, shows the screen on top. */
    private void onTop(Activity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private JSONObject lastRequest(String action) throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (("kr.or.kotsa.tmsdg.navi." + action).equals(sent.get(i).getAction()))
                return new JSONObject(sent.get(i).hasExtra("data") ? sent.get(i).getStringExtra("data") : "{}");
        return null;
    }

    /** Job: list the plans of a date: the next day is asked for, and the fleet app's answer fills the list. */
    @Test
    public void listsThePlansOfTheChosenDate() throws Exception {
        TrptTMSDGActivity a = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        onTop(a);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        assertEquals(day.format(new Date()), lastRequest("REQ_TRPT_LIST").getString("stdrDe"));
        a.findViewById(R.id.button_NextDay).performClick();
        assertEquals(day.format(new Date(System.currentTimeMillis() + 86400000L)), lastRequest("REQ_TRPT_LIST").getString("stdrDe"));

        fleetApp("RES_TRPT_LIST", "{\"respCode\":0,\"contents\":[" + PLAN + "]}");
        RecyclerView list = a.findViewById(R.id.recyclerView_trpt);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals("P7", ((TextView) row.findViewById(R.id.textView_Num)).getText().toString());
        assertEquals(" Depot > Yard > Plant", ((TextView) row.findViewById(R.id.textView_2)).getText().toString());

        fleetApp("RES_TRPT_LIST", "{\"respCode\":-12,\"respMessage\":\"none\"}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_TrptNoData).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private TrptTMSDGActivity listOf(String plan) {
        TrptTMSDGActivity a = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        onTop(a);
        fleetApp("RES_TRPT_LIST", "{\"respCode\":0,\"contents\":[" + plan + "]}");
        return a;
    }

    private View row(TrptTMSDGActivity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView_trpt)).getChildAt(0);
    }

    /** Job: plan control: pause, resume label, cancel and finish, each asked of the fleet app and shown from its answer. */
    @Test
    public void pausesCancelsAndFinishesThroughTheFleetApp() throws Exception {
        TrptTMSDGActivity a = listOf(PLAN.replace("\"ready\"", "\"start\""));
        row(a).findViewById(R.id.relativeLayout_Right0).performClick();
        JSONObject req = lastRequest("REQ_TRPT_CONTROL");
        assertEquals("pause", req.getString("type"));
        assertEquals("P7", req.getString("trnsprtPlanNo"));
        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"pause\"}");
        assertEquals("운송시작", ((TextView) row(a).findViewById(R.id.textView_Tail_Tmsdg0)).getText().toString());
        assertEquals("pause", ((FMPApplication) app).getLastRouteInfoTMSDG(app).getOpratCd());

        row(a).findViewById(R.id.relativeLayout_Right1).performClick();
        assertEquals("cancel", lastRequest("REQ_TRPT_CONTROL").getString("type"));
        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"cancel\"}");
        assertEquals(View.GONE, row(a).findViewById(R.id.relativeLayout_Right1).getVisibility());
        assertNull(((FMPApplication) app).getLastRouteInfoTMSDG(app));

        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"finish\"}");
        assertEquals(View.GONE, row(a).findViewById(R.id.linearLayout_BtnAbove).getVisibility());
    }

    /** Job: plan detail: a row opens the plan with its stops in order and its materials. */
    @Test
    public void detailShowsTheStopsAndMaterials() {
        TrptTMSDGActivity a = listOf(PLAN);
        row(a).findViewById(R.id.relativeLayout_Right2).performClick();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        TrptDetailActivity d = Robolectric.buildActivity(TrptDetailActivity.class, open).setup().get();
        ViewGroup stops = d.findViewById(R.id.fmp_layout_root_routepos);
        assertEquals(3, stops.getChildCount());
        String[] names = {"Depot", "Yard", "Plant"};
        for (int i = 0; i < 3; i++)
            assertEquals(names[i], ((TextView) stops.getChildAt(i).findViewById(R.id.fmp_edit_searchtext)).getText().toString());
        assertEquals("Gasoline", ((TextView) d.findViewById(R.id.textView_Danger)).getText().toString());
        assertEquals("Kim", ((TextView) d.findViewById(R.id.textView_Name)).getText().toString());
    }
}
