/*
 * Tests the fleet build's transport-plan screens against a simulated fleet app. Every exchange
 * goes through broadcasts: the app's requests are read back from the shadow application's sent
 * broadcasts by lastRequest, and the fleet app's answers are sent by fleetApp under the same
 * action prefix and idled so receivers run at once. The @Before resets the static state the app
 * keeps between screens, builds a fresh main screen and answers its authorisation request, so each
 * test starts on an authorised main map. onTop fakes the task list that receivers read, and result
 * walks the started sub-activities to the wanted request code and builds that activity.
 */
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
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import biz.velmeno.anavi.AppBuildRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.menu.fragment.FatosExMainMenuFragment;
import biz.velmeno.anavi.StartLauncher;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.velmeno.anavi.truck.truck_SettingCarInfoActivity;

/** Transport plans: the fleet app's side of each broadcast is sent here, through the main screen's receiver. */
@RunWith(AppBuildRunner.class)
public class TransportPlanTest {

    /**
     * One plan in the fleet app's JSON shape: plan number, driver, planned start and arrival,
     * start and goal with x and y as strings, a status code, one via and one material. Tests swap
     * "ready" for "start" where a running plan is needed.
     */
    private static final String PLAN = "{\"trnsprtPlanNo\":\"P7\",\"drverNm\":\"Kim\",\"startPrarnde\":\"20260101090000\","
            + "\"arvlPrarnde\":\"20260101120000\",\"strtpntNm\":\"Depot\",\"strtpntX\":\"127.0\",\"strtpntY\":\"37.5\","
            + "\"dstnNm\":\"Plant\",\"dstnX\":\"127.1\",\"dstnY\":\"37.6\",\"opratCd\":\"ready\","
            + "\"tpsVialocPlans\":[{\"tmvpSn\":\"1\",\"vialocNm\":\"Yard\",\"vialocX\":\"127.05\",\"vialocY\":\"37.55\"}],"
            + "\"tpsMttrPlans\":[{\"tmmpSn\":\"1\",\"dgstNo\":\"1203\",\"mttrNm\":\"Gasoline\"}]}";

    /**
     * The RuntimeEnvironment application, shared by the helpers for broadcasts and shadows.
     */
    private Application app;
    /**
     * The main screen built in setUp; the menu, engine and fine-popup tests read what it started.
     */
    private FMPMainActivity main;

    /** The fleet build (service type 20) asks the fleet app to authorise the device; its answer starts the main map. */
    @Before
    public void mainScreenAuthorisedByFleetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the main screen is built, so its start does not depend on
        // permission state.
        shadowOf(app).grantPermissions(StartLauncher.PERMISSIONS);
        // Both flags are reset in each test, so values left by an earlier test in the same process
        // cannot change start-up.
        FatosBuildConfig.b_isTMSDGAuth = false;
        FatosBuildConfig.buildTMSDGAuth = false;
        ANaviApplication.m_strTrnspID = ""; // the app keeps the running transport in statics: none at start
        // and the main screen's fragments: a new set, as in a new process
        ReflectionHelpers.setStaticField(FatosMapAndoFragment.class, "instance", null);
        // With the static instance cleared, getInstance yields the fragment the new main screen
        // uses.
        FMPMainActivity.m_AndoFragment = FatosMapAndoFragment.getInstance();
        ReflectionHelpers.setStaticField(FMPMainActivity.class, "m_MainMenuFragment", new FatosExMainMenuFragment());
        main = Robolectric.buildActivity(FMPMainActivity.class).setup().get();
        // Two seconds let the main screen send its authorisation request, which the next line
        // requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(lastRequest("REQ_AUTHORIZATION"));
        // The main screen is put on top before the answer arrives, for receivers that read the
        // task list.
        onTop(main);
        // respCode 0 is success; the business registration number given here is the one later sent
        // in the driver request.
        fleetApp("RES_AUTHORIZATION", "{\"respCode\":0,\"biz_reg_no\":\"1234567890\",\"car_reg_no\":\"12A3456\"}");
        // Three seconds let the authorised start-up finish, including the fine popup it starts for
        // result, which later tests fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * The action gets the shared prefix and the payload goes in the "data" extra, null for bare
     * events such as ENGINE_ON; idle runs the receivers before returning, so checks right after
     * see their effect.
     */
    private void fleetApp(String action, String data) {
        app.sendBroadcast(new Intent("kr.or.kotsa.tmsdg.navi." + action).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's task list, which the route summary's receiver reads, shows the screen on top. */
    private void onTop(Activity a) {
        // One task whose top activity is a; setTasks replaces any list set before, so only the
        // last call counts.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Searches sent broadcasts newest first, so the latest request of an action wins; a request
     * without data reads as an empty JSON object, and null means none was sent.
     */
    private JSONObject lastRequest(String action) throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (("kr.or.kotsa.tmsdg.navi." + action).equals(sent.get(i).getAction()))
                return new JSONObject(sent.get(i).hasExtra("data") ? sent.get(i).getStringExtra("data") : "{}");
        return null;
    }

    /** Job: list the plans of a date: unanswered, an alert shows; the next day is asked for, and the fleet app's answer fills the list. */
    @Test
    public void listsThePlansOfTheChosenDate() throws Exception {
        TrptTMSDGActivity a = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        onTop(a);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Opening the list asks for today's plans, formatted yyyyMMdd from the host clock.
        assertEquals(day.format(new Date()), lastRequest("REQ_TRPT_LIST").getString("stdrDe"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // no answer within 7 s: the alert shows
        // The alert must be the app's own no-animation dialog and be showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetNoAniAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.button_NextDay).performClick();
        // The next day is now plus 86 400 000 ms; the request is read straight after the click,
        // with no idle between.
        assertEquals(day.format(new Date(System.currentTimeMillis() + 86400000L)), lastRequest("REQ_TRPT_LIST").getString("stdrDe"));

        // The late answer still fills the list: one plan gives one adapter item, and the row joins
        // start, via and goal with " > " after a leading space.
        fleetApp("RES_TRPT_LIST", "{\"respCode\":0,\"contents\":[" + PLAN + "]}");
        RecyclerView list = a.findViewById(R.id.recyclerView_trpt);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // getChildAt(0) needs a bound, laid-out row; null here means the list made no row view.
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals("P7", ((TextView) row.findViewById(R.id.textView_Num)).getText().toString());
        assertEquals(" Depot > Yard > Plant", ((TextView) row.findViewById(R.id.textView_2)).getText().toString());

        // A negative respCode empties the list and shows the no-data layout, even after a success.
        fleetApp("RES_TRPT_LIST", "{\"respCode\":-12,\"respMessage\":\"none\"}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_TrptNoData).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Builds the plan list on top and answers it at once with the given plan, so row(a) finds that
     * plan's view.
     */
    private TrptTMSDGActivity listOf(String plan) {
        TrptTMSDGActivity a = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        onTop(a);
        fleetApp("RES_TRPT_LIST", "{\"respCode\":0,\"contents\":[" + plan + "]}");
        return a;
    }

    /**
     * The first bound row; the lists built by listOf hold one plan, so this is that plan's row.
     */
    private View row(TrptTMSDGActivity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView_trpt)).getChildAt(0);
    }

    /** Job: plan control: pause, resume label, cancel and finish, each asked of the fleet app and shown from its answer. */
    @Test
    public void pausesCancelsAndFinishesThroughTheFleetApp() throws Exception {
        // A plan in status start, whose row offers control buttons: Right0 asks for a pause and
        // Right1 for a cancel.
        TrptTMSDGActivity a = listOf(PLAN.replace("\"ready\"", "\"start\""));
        row(a).findViewById(R.id.relativeLayout_Right0).performClick();
        JSONObject req = lastRequest("REQ_TRPT_CONTROL");
        assertEquals("pause", req.getString("type"));
        assertEquals("P7", req.getString("trnsprtPlanNo"));
        // The answer changes the row: after pause the first button shows the resume label, and the
        // stored last route's status becomes pause.
        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"pause\"}");
        assertEquals("운송시작", ((TextView) row(a).findViewById(R.id.textView_Tail_Tmsdg0)).getText().toString());
        assertEquals("pause", ((FMPApplication) app).getLastRouteInfoTMSDG(app).getOpratCd());

        // Cancel is asked the same way; its answer hides the cancel button and clears the stored
        // last route.
        row(a).findViewById(R.id.relativeLayout_Right1).performClick();
        assertEquals("cancel", lastRequest("REQ_TRPT_CONTROL").getString("type"));
        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"cancel\"}");
        assertEquals(View.GONE, row(a).findViewById(R.id.relativeLayout_Right1).getVisibility());
        assertNull(((FMPApplication) app).getLastRouteInfoTMSDG(app));

        // A finish answer with no request before it still hides the row's button area.
        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"finish\"}");
        assertEquals(View.GONE, row(a).findViewById(R.id.linearLayout_BtnAbove).getVisibility());
    }

    /** Job: plan detail: a row opens the plan with its stops in order and its materials; its route button starts guidance through the summary. */
    @Test
    public void detailShowsTheStopsAndMaterials() throws Exception {
        TrptTMSDGActivity a = listOf(PLAN);
        // Right2 opens the detail for result; its intent is taken from the shadow and the detail
        // is built from it.
        row(a).findViewById(R.id.relativeLayout_Right2).performClick();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        TrptDetailActivity d = Robolectric.buildActivity(TrptDetailActivity.class, open).setup().get();
        ViewGroup stops = d.findViewById(R.id.fmp_layout_root_routepos);
        // Three stops: start, the one via and goal, in that order.
        assertEquals(3, stops.getChildCount());
        String[] names = {"Depot", "Yard", "Plant"};
        for (int i = 0; i < 3; i++)
            assertEquals(names[i], ((TextView) stops.getChildAt(i).findViewById(R.id.fmp_edit_searchtext)).getText().toString());
        assertEquals("Gasoline", ((TextView) d.findViewById(R.id.textView_Danger)).getText().toString());
        assertEquals("Kim", ((TextView) d.findViewById(R.id.textView_Name)).getText().toString());

        // start guidance: the engine routes through the stops, and the route summary opens with that route
        d.findViewById(R.id.fmp_layout_route).performClick();
        Intent summary = null;
        // Polls for up to 30 s of wall time, idling the looper and draining every started activity
        // each round, keeping the route summary and skipping others the detail starts.
        for (long end = System.currentTimeMillis() + 30000; summary == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Intent started; (started = shadowOf(d).getNextStartedActivity()) != null; )
                if (FMPRouteSummaryActivity.class.getName().equals(started.getComponent().getClassName())) summary = started;
        }
        assertNotNull(summary);
        // The route is kept on the application; its text holding [127.05,37.55 shows the via's
        // coordinates reached the engine's route.
        assertNotNull(((FMPApplication) app).getRouteData());
        assertTrue(((FMPApplication) app).getRouteData().toString().contains("[127.05,37.55")); // the route's via is Yard
        FMPRouteSummaryActivity s = Robolectric.buildActivity(FMPRouteSummaryActivity.class, summary).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the detail's broadcasts reach the main screen: the route stays
        assertTrue(NativeNavi.nativeIsRoute());
        // The summary's route button sends MAIN_STARTRGSERVICE, checked as the last broadcast
        // sent, and the route must still exist after it is handled.
        s.findViewById(R.id.fmp_layout_route).performClick();
        assertEquals("MAIN_STARTRGSERVICE", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(NativeNavi.nativeIsRoute());
    }

    /** Job: the fleet menu: its first two items open the plan list and the add-plan screen. */
    @Test
    public void fleetMenuOpensThePlansAndAddPlan() {
        // The menu button of the main screen's drive fragment; three seconds let the menu fragment
        // be added under its tag.
        FMPMainActivity.m_AndoFragment.getView().findViewById(R.id.fmp_btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The menu's first child fragment is its first page, whose first item in the fleet build
        // reads "Transport plans".
        View page = main.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment").getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("Transport plans", ((TextView) page.findViewById(R.id.fmp_txt_name_menulist0)).getText().toString());
        // Each item starts its screen for result with request code 1, which result looks for.
        tap(page.findViewById(R.id.fmp_layout_menulist0));
        result(main, TrptTMSDGActivity.class, 1);
        tap(page.findViewById(R.id.fmp_layout_menulist1));
        result(main, TmsdgTrptAddActivity.class, 1);
    }

    /**
     * A recent place as the picker lists it: pick matches on the name, the address is the name
     * plus " road", and dGuideX/dGuideY carry longitude and latitude.
     */
    private static DtoPoiInfo place(String name, double x, double y) {
        DtoPoiInfo p = new DtoPoiInfo();
        p.strName = name;
        p.strAddress = name + " road";
        p.dGuideX = x;
        p.dGuideY = y;
        return p;
    }

    /** Taps a stop, chooses a recent place in the sub-map picker and confirms it. */
    private void pick(TmsdgTrptAddActivity a, int row, String name) {
        // Both DOWN and UP are sent to the row's field, so it receives a whole touch.
        View edit = ((ViewGroup) a.findViewById(R.id.fmp_layout_root_routepos)).getChildAt(row).findViewById(R.id.fmp_edit_searchtext);
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView recent = a.getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosRoutePosSelectFragment").getView().findViewById(R.id.fmp_list_recent);
        // Clicks each recent entry whose name matches; the names stored in these tests differ, so
        // at most one matches.
        for (int i = 0; i < recent.getAdapter().getCount(); i++)
            if (name.equals(((DtoPoiInfo) recent.getAdapter().getItem(i)).strName))
                recent.performItemClick(recent.getAdapter().getView(i, null, recent), i, i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The route button confirms the pick into the row.
        a.findViewById(R.id.fmp_layout_route).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps after the double-tap guard's second has passed. */
    private void tap(View v) {
        // 1.1 s of looper time, just past the guard's one second, passes before each click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Skips started sub-activities until one has the wanted request code, then builds that
     * activity from its intent. Only the low 16 bits are compared, since a request code started
     * through a fragment carries extra bits above them; if none matches,
     * getNextStartedActivityForResult returns null and the loop ends in a NullPointerException.
     */
    private <T extends Activity> T result(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult sub = shadowOf(from).getNextStartedActivityForResult();
        while ((sub.requestCode & 0xffff) != requestCode) sub = shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(type, sub.intent).setup().get();
    }

    /** Job: add a plan: stops picked on the sub-map and reordered, the three-step wizard (a step without driver or material refused), then the fleet app refuses and accepts it. */
    @Test
    public void addsAPlanThroughTheWizard() throws Exception {
        FMPApplication fmp = (FMPApplication) app;
        // Three recent places for the picker to offer; pick matches by name, so the order of
        // adding does not matter.
        fmp.addRecentsforAuto(app, place("Depot", 127.0, 37.5));
        fmp.addRecentsforAuto(app, place("Yard", 127.05, 37.55));
        fmp.addRecentsforAuto(app, place("Plant", 127.1, 37.6));
        TrptTMSDGActivity list = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        onTop(list);
        list.findViewById(R.id.relativeLayout_1).performClick();
        TmsdgTrptAddActivity add = result(list, TmsdgTrptAddActivity.class, 1);
        // Depot becomes the start and Plant the goal; row 1's plus then adds a row, and Yard is
        // picked into row 2.
        pick(add, 0, "Depot");
        pick(add, 1, "Plant");
        ViewGroup rows = add.findViewById(R.id.fmp_layout_root_routepos);
        rows.getChildAt(1).findViewById(R.id.fmp_img_plusminus).performClick();
        pick(add, 2, "Yard");
        // drag the goal row onto the list's end: it swaps with the last stop
        rows.getChildAt(1).findViewById(R.id.layout_drop_root).performLongClick();
        View root = add.findViewById(R.id.layout_routeedit_root);
        // DragEvent offers no public constructor, so one is obtained by reflection and given
        // ACTION_DROP; the root's registered drag listener is read from its listener info and
        // called with it directly.
        DragEvent drop = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        View.OnDragListener dropOnRoot = ReflectionHelpers.getField(ReflectionHelpers.getField(root, "mListenerInfo"), "mOnDragListener");
        dropOnRoot.onDrag(root, drop);

        // Insert opens the three-step wizard with request code 10.
        add.findViewById(R.id.linearLayout_Insert).performClick();
        TrptAddSubMainActivity wizard = result(add, TrptAddSubMainActivity.class, 10);
        // The first Next leaves the time step; the second is refused without a driver, which the
        // fragment check confirms.
        tap(wizard.findViewById(R.id.linearLayout_Next));
        tap(wizard.findViewById(R.id.linearLayout_Next)); // refused: no driver yet
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents) instanceof TrptAddSubUserFragment);
        tap(wizard.getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents).getView().findViewById(R.id.linearLayout_User));
        // The driver popup, code 1023, asks the fleet app for the drivers of the business number
        // from authorisation.
        tmsdg_UserinfoPopupActivity drivers = result(wizard, tmsdg_UserinfoPopupActivity.class, 1023);
        assertEquals("1234567890", lastRequest("REQ_DRIVER_INFO").getString("bizRegNo"));
        fleetApp("RES_DRIVER_INFO", "{\"respCode\":0,\"contents\":[{\"driverNm\":\"Lee\",\"qualfNo\":\"Q1\",\"telNo\":\"010\"}]}");
        ListView driverList = drivers.findViewById(R.id.driver_listview);
        // The driver row from the adapter is clicked to select it, and tv_edit registers it and
        // closes the popup.
        driverList.getAdapter().getView(0, null, driverList).performClick();
        drivers.findViewById(R.id.tv_edit).performClick();
        assertTrue(drivers.isFinishing());

        // Next moves on to the material step; the following Next is refused without a material,
        // and the wizard stays open.
        tap(wizard.findViewById(R.id.linearLayout_Next));
        tap(wizard.findViewById(R.id.linearLayout_Next)); // refused: no material yet
        assertTrue(!wizard.isFinishing());
        tap(wizard.getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents).getView().findViewById(R.id.linearLayout_Mttr));
        // Material popup, code 2039: the name search goes to the fleet app, the single result is
        // picked, and a content value and a number are filled in before registering.
        tmsdg_DangerPopupActivity danger = result(wizard, tmsdg_DangerPopupActivity.class, 2039);
        ((TextView) danger.findViewById(R.id.et_searchQuery)).setText("Gasoline");
        danger.findViewById(R.id.tv_searchBtn).performClick();
        assertEquals("Gasoline", lastRequest("REQ_MTTR_INFO").getString("mttrNm"));
        fleetApp("RES_MTTR_INFO", "{\"respCode\":0,\"contents\":{\"totalCount\":1,\"mttrs\":[{\"dgstNo\":\"1203\",\"mttrNm\":\"Gasoline\",\"div\":\"0\"}]}}");
        ListView mttrs = danger.findViewById(R.id.danger_listview);
        mttrs.getAdapter().getView(0, null, mttrs).performClick();
        ((TextView) danger.findViewById(R.id.et_cont)).setText("90");
        ((TextView) danger.findViewById(R.id.et_mttrNumber)).setText("12");
        danger.findViewById(R.id.tv_edit).performClick();
        assertTrue(danger.isFinishing());

        tap(wizard.findViewById(R.id.linearLayout_Next));
        // The final Next sends the plan: start and goal from the rows, the chosen driver and
        // material, with the material's div sent as mttrClCd.
        JSONObject sent = lastRequest("REQ_TRPT_ADD");
        assertEquals("Depot", sent.getString("strtpntNm"));
        assertEquals("Plant", sent.getString("dstnNm"));
        assertEquals("Lee", sent.getJSONArray("drivers").getJSONObject(0).getString("drverNm"));
        assertEquals("1203", sent.getJSONArray("mttrs").getJSONObject(0).getString("dgstNo"));
        assertEquals("0", sent.getJSONArray("mttrs").getJSONObject(0).getString("mttrClCd"));

        // A refusal, here -13, leaves the add screen open; respCode 0 closes it and opens the plan
        // list again.
        fleetApp("RES_TRPT_ADD", "{\"respCode\":-13,\"respMessage\":\"overlapping plan\"}");
        assertTrue(!add.isFinishing());
        fleetApp("RES_TRPT_ADD", "{\"respCode\":0}");
        assertTrue(add.isFinishing());
        assertEquals(TrptTMSDGActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job: add a plan at 23:30: the wizard's arrival, an hour on, is 00 of the next day, not hour 24 of the same day. */
    @Test
    public void lateArrivalFallsOnTheNextDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // the host's clock reads 23:30
        TimeZone.setDefault(new SimpleTimeZone((int) Math.floorMod(84600000L - System.currentTimeMillis(), 86400000L), "late"));
        // The finally block restores the default zone even on failure, so later tests run in the
        // host's zone.
        try {
            ((FMPApplication) app).addRecentsforAuto(app, place("Depot", 127.0, 37.5));
            ((FMPApplication) app).addRecentsforAuto(app, place("Plant", 127.1, 37.6));
            TrptTMSDGActivity list = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
            list.findViewById(R.id.relativeLayout_1).performClick();
            TmsdgTrptAddActivity add = result(list, TmsdgTrptAddActivity.class, 1);
            pick(add, 0, "Depot");
            pick(add, 1, "Plant");
            add.findViewById(R.id.linearLayout_Insert).performClick();
            TrptAddSubMainActivity wizard = result(add, TrptAddSubMainActivity.class, 10);
            // Runs posted work so the time step has computed its start and arrival before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            View time = wizard.getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents).getView();
            // Tomorrow in the same late zone, so the expected date is the day after the 23:30
            // reading.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(new SimpleDateFormat("yyyy년 MM월 dd일").format(tomorrow.getTime()), ((TextView) time.findViewById(R.id.textView_EndDate)).getText().toString());
            // The hour label must start with 00 and the hour suffix, not with 24.
            assertTrue(((TextView) time.findViewById(R.id.textView_EndTime)).getText().toString().startsWith("00시"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The plan list and the plan detail, left through their map button before the fleet app answers, show no no-answer alert once closed. */
    @Test
    public void screensLeftBeforeTheAnswerShowNoLateAlert() throws Exception {
        ActivityController<TrptTMSDGActivity> list = Robolectric.buildActivity(TrptTMSDGActivity.class).setup();
        // The map button, then the whole pause, stop and destroy, before any fleet answer arrives.
        list.get().findViewById(R.id.fmp_layout_go_firstmap).performClick();
        list.pause().stop().destroy();
        TrptTMSDGActivity a = listOf(PLAN);
        row(a).findViewById(R.id.relativeLayout_Right2).performClick();
        ActivityController<TrptDetailActivity> detail = Robolectric.buildActivity(TrptDetailActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup();
        detail.get().findViewById(R.id.fmp_layout_go_firstmap).performClick();
        detail.pause().stop().destroy();
        // Dialogs shown so far are counted, so any late alert would raise the count.
        int shown = ShadowDialog.getShownDialogs().size();
        // Eleven seconds cover the list's 7 s no-answer wait and more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Job: recent transports: an error code the app does not list is told as an unknown error, not as success. */
    @Test
    public void unlistedFleetErrorIsToldAsUnknown() throws Exception {
        TrptTMSDGActivity list = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        onTop(list);
        list.findViewById(R.id.relativeLayout_1).performClick();
        TmsdgTrptAddActivity add = result(list, TmsdgTrptAddActivity.class, 1);
        add.findViewById(R.id.linearLayout_RecentTrpt).performClick();
        // The recent-transports screen opens with code 1025 and asks the fleet app when it starts.
        result(add, tmsdg_RecentTrpt_LoadActivity.class, 1025);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(lastRequest("REQ_REC_TRPT_LIST"));
        fleetApp("RES_REC_TRPT_LIST", "{\"respCode\":-300}");
        // -300 must be told as the unknown-error toast with code -999, not as success.
        assertEquals("알 수 없는 오류입니다.[-999]", ShadowToast.getTextOfLatestToast());
    }

    /** Job: fine popup: shown once the fleet build starts; its next page lists today's plans and opens the chosen one. */
    @Test
    public void finePopupLeadsToTodaysPlans() throws Exception {
        // Without media info for its data source the shadow player cannot be given that source, so
        // every sound gets an empty one.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        // The fine popup was started by the main screen during setUp with request code 1004.
        tmsdg_FinePopupActivity fine = result(main, tmsdg_FinePopupActivity.class, 1004);
        tap(fine.findViewById(R.id.linearLayout_Ok));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), lastRequest("REQ_TRPT_LIST").getString("stdrDe"));
        fleetApp("RES_TRPT_LIST", "{\"respCode\":0,\"contents\":[" + PLAN + "]}");
        ListView plans = fine.findViewById(R.id.listView_Trpt);
        assertEquals(1, plans.getAdapter().getCount());
        // Plan 0 is selected; No then opens that plan's detail and closes the popup.
        plans.getAdapter().getView(0, null, plans).performClick();
        tap(fine.findViewById(R.id.linearLayout_No));
        Intent detail = shadowOf(fine).getNextStartedActivity();
        assertEquals(TrptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(fine.isFinishing());
    }

    /** The transport is paused, then the fleet app reports engine-on: the main screen opens the engine question. */
    private ShadowActivity.IntentForResult engineOnWhilePaused() {
        // A running plan is paused, then a bare ENGINE_ON arrives; the main screen starts its
        // question with code 1104, found by skipping other started results.
        TrptTMSDGActivity a = listOf(PLAN.replace("\"ready\"", "\"start\""));
        row(a).findViewById(R.id.relativeLayout_Right0).performClick();
        fleetApp("RES_TRPT_CONTROL", "{\"respCode\":0,\"type\":\"pause\"}");
        fleetApp("ENGINE_ON", null);
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        while (ask.requestCode != 1104) ask = shadowOf(main).getNextStartedActivityForResult();
        return ask;
    }

    /** Job: accident popup: the fleet app's engine-on asks to resume the paused transport; yes asks the fleet app to start it. */
    @Test
    public void engineOnResumesThePausedTransport() throws Exception {
        ShadowActivity.IntentForResult ask = engineOnWhilePaused();
        Tmsdg_Accident_PopupActivity popup = Robolectric.buildActivity(Tmsdg_Accident_PopupActivity.class, ask.intent).setup().get();
        assertEquals(popup.getString(R.string.string_engine_on_content), ((TextView) popup.findViewById(R.id.textView_Content)).getText().toString());
        popup.findViewById(R.id.linearLayout_Yes).performClick();
        assertTrue(popup.isFinishing());
        // The popup's result is handed back to the main screen by hand; after Yes it asks the
        // fleet app to start plan P7 again.
        shadowOf(main).receiveResult(ask.intent, shadowOf(popup).getResultCode(), new Intent());
        JSONObject req = lastRequest("REQ_TRPT_CONTROL");
        assertEquals("start", req.getString("type"));
        assertEquals("P7", req.getString("trnsprtPlanNo"));
    }

    /** Left unanswered for its ten seconds, the engine question counts as declined, and the transport is cancelled. */
    @Test
    public void unansweredEngineQuestionCancelsTheTransport() throws Exception {
        ShadowActivity.IntentForResult ask = engineOnWhilePaused();
        Tmsdg_Accident_PopupActivity popup = Robolectric.buildActivity(Tmsdg_Accident_PopupActivity.class, ask.intent).setup().get();
        // Nine seconds leave the question open; two more, past ten, close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(!popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());
        // Its result, handed to the main screen, counts as declined, and a cancel request follows.
        shadowOf(main).receiveResult(ask.intent, shadowOf(popup).getResultCode(), new Intent());
        assertEquals("cancel", lastRequest("REQ_TRPT_CONTROL").getString("type"));
    }

    /** An engine question over another that then closes: the first, shown again, still counts down its ten seconds and closes. */
    @Test
    public void engineQuestionShownAgainStillClosesItself() throws Exception {
        ShadowActivity.IntentForResult ask = engineOnWhilePaused();
        ActivityController<Tmsdg_Accident_PopupActivity> first = Robolectric.buildActivity(Tmsdg_Accident_PopupActivity.class, ask.intent).setup();
        // ENGINE_OFF makes the main screen start a second question with code 1103.
        fleetApp("ENGINE_OFF", null);
        ShadowActivity.IntentForResult ask2 = shadowOf(main).getNextStartedActivityForResult();
        while (ask2.requestCode != 1103) ask2 = shadowOf(main).getNextStartedActivityForResult();
        // The lifecycle follows a device: the first pauses as the second comes up, the second
        // finishes at once, then the first resumes before the second is destroyed.
        first.pause();
        ActivityController<Tmsdg_Accident_PopupActivity> second = Robolectric.buildActivity(Tmsdg_Accident_PopupActivity.class, ask2.intent).setup();
        assertTrue(second.get().isFinishing()); // the transport is paused: nothing to ask at engine-off
        second.pause();
        first.resume();
        second.stop().destroy();
        // Eleven seconds after resuming, past its ten-second count, the first must have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(first.get().isFinishing());
    }

    /** A stored recent material picked, then a search with a shorter answer: register asks for a pick, then saves the picked result. */
    @Test
    public void searchAfterPickingARecentMaterialDropsThePick() throws Exception {
        // Two stored recent materials are listed first; picking row 1 sets a pick that the
        // following search must drop.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("transAddrMttrs",
                "[{\"dgstNo\":\"1114\",\"mttrNm\":\"Benzene\"},{\"dgstNo\":\"1294\",\"mttrNm\":\"Toluene\"}]").commit();
        tmsdg_DangerPopupActivity danger = Robolectric.buildActivity(tmsdg_DangerPopupActivity.class).setup().get();
        ListView mttrs = danger.findViewById(R.id.danger_listview);
        mttrs.getAdapter().getView(1, null, mttrs).performClick();
        ((TextView) danger.findViewById(R.id.et_searchQuery)).setText("Gasoline");
        danger.findViewById(R.id.tv_searchBtn).performClick();
        // The single search result replaces the list, so the earlier pick at row 1 no longer
        // exists in it.
        fleetApp("RES_MTTR_INFO", "{\"respCode\":0,\"contents\":{\"totalCount\":1,\"mttrs\":[{\"dgstNo\":\"1203\",\"mttrNm\":\"Gasoline\",\"div\":\"0\"}]}}");
        ((TextView) danger.findViewById(R.id.et_cont)).setText("90");
        ((TextView) danger.findViewById(R.id.et_mttrNumber)).setText("12");
        danger.findViewById(R.id.tv_edit).performClick();
        // Register is refused while nothing in the current list is picked.
        assertTrue(!danger.isFinishing());
        // Row 0, the search result, is picked and registered, so the last added material is
        // Gasoline.
        mttrs.getAdapter().getView(0, null, mttrs).performClick();
        danger.findViewById(R.id.tv_edit).performClick();
        assertTrue(danger.isFinishing());
        List<TransAddMttrs> added = ((FMPApplication) app).getM_TransAdd().getTransAddMttrsList();
        assertEquals("Gasoline", added.get(added.size() - 1).getMttrNm());
    }

    /** A driver picked, then a search that shortens the list: register asks for a pick, then adds the picked driver. */
    @Test
    public void driverSearchAfterAPickDropsThePick() throws Exception {
        tmsdg_UserinfoPopupActivity drivers = Robolectric.buildActivity(tmsdg_UserinfoPopupActivity.class).setup().get();
        // The answer is sent with the popup already open; it fills a list of two drivers.
        fleetApp("RES_DRIVER_INFO", "{\"respCode\":0,\"contents\":[{\"driverNm\":\"Lee\",\"qualfNo\":\"Q1\",\"telNo\":\"0101\"},"
                + "{\"driverNm\":\"Park\",\"qualfNo\":\"Q2\",\"telNo\":\"0102\"}]}");
        ListView list = drivers.findViewById(R.id.driver_listview);
        // Row 1 is picked, then the search text narrows the list to the driver with number 0101
        // when register runs.
        list.getAdapter().getView(1, null, list).performClick();
        ((TextView) drivers.findViewById(R.id.et_searchQuery)).setText("0101");
        drivers.findViewById(R.id.tv_edit).performClick();
        assertTrue(!drivers.isFinishing());
        // One row remains and register kept the popup open; picking that row and registering
        // closes it and adds that driver.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        drivers.findViewById(R.id.tv_edit).performClick();
        assertTrue(drivers.isFinishing());
        List<TransAddDrivers> added = ((FMPApplication) app).getM_TransAdd().getTransAddDriversList();
        assertEquals("Lee", added.get(added.size() - 1).getDrverNm());
    }

    /** The fine popup recreated (turned) during its countdown: the countdown still closes it, with no failure from the first one. */
    @Test
    public void finePopupRecreatedDuringItsCountdownStillClosesItself() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo());
        ShadowActivity.IntentForResult sub = shadowOf(main).getNextStartedActivityForResult();
        while ((sub.requestCode & 0xffff) != 1004) sub = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<tmsdg_FinePopupActivity> fine = Robolectric.buildActivity(tmsdg_FinePopupActivity.class, sub.intent).setup();
        // Recreated 10 s into its countdown, the popup is still open 25 s later and closed 7 s
        // after that, so the new instance runs its own countdown of more than 25 s and at most 32
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fine.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(!fine.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(fine.get().isFinishing());
    }

    /** The fleet app sets the vehicle in kg and cm and asks for it back: 12500 kg and 380 cm return as sent, not as whole tonnes and metres. */
    @Test
    public void fleetAppCarInfoKeepsItsDecimals() throws Exception {
        // Weights in kg and lengths in cm; the reply must carry the same integers, which whole
        // tonnes or metres would not keep.
        fleetApp("REQ_SET_CAR_INFO", "{\"type\":3,\"car_weight\":12500,\"mtrl_weight\":2500,\"height\":380,\"length\":1050,\"u_turn\":2}");
        fleetApp("REQ_CAR_INFO", null);
        // The app's reply is a broadcast it sends, so lastRequest finds it.
        JSONObject res = lastRequest("RES_CAR_INFO");
        assertEquals(12500, res.getInt("car_weight"));
        assertEquals(380, res.getInt("height"));
        assertEquals(1050, res.getInt("length"));
    }

    /** Job: vehicle settings: the type and weights chosen on the settings tabs are handed to the engine once the map shows again, with the height and length the tabs loaded. */
    @Test
    public void vehicleSettingsReachTheEngine() {
        TrptTMSDGActivity list = Robolectric.buildActivity(TrptTMSDGActivity.class).setup().get();
        // relativeLayout_0 opens the vehicle settings for result.
        list.findViewById(R.id.relativeLayout_0).performClick();
        ActivityController<truck_SettingCarInfoActivity> settings = Robolectric.buildActivity(truck_SettingCarInfoActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        truck_SettingCarInfoActivity s = settings.get();
        // Car type 3 is chosen; the tab at index 2 holds the weight controls.
        s.findViewById(R.id.ll_carType_3).performClick();
        ((ViewPager) s.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.truck_carWeight_unlimited).performClick();
        s.findViewById(R.id.truck_weight_unlimited).performClick();
        s.findViewById(R.id.fmp_layout_go_firstmap).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the main screen shows the map before the settings pause, as on a device
        // One more second after the settings are destroyed lets the hand-off to the engine run.
        settings.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // NativeNavi.setting is called by reflection with "truck" to read what the engine holds.
        String truck = ReflectionHelpers.callStaticMethod(NativeNavi.class, "setting", ReflectionHelpers.ClassParameter.from(String.class, "truck"));
        assertTrue(truck, truck.startsWith("0.5,2.4,4.5,") && truck.endsWith(",3")); // both weights unlimited: total 0.5; height and length untouched; car type 3
    }
}
