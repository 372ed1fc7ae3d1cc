/*
 * Application subclass that holds app-wide state for the navigation screens. Its static fields
 * (route error code, express option, category, last location) live for the whole process and are
 * never persisted. Instance fields keep the fleet transport plan, add and driver lists in memory.
 * Selected fleet records and the local driver list are stored as Gson JSON in SharedPreferences
 * through save and load, and each service type gets its own copy. Driving-habit recording runs as
 * a loop: startDrivingHabit opens a record, and saveDrivingHabitsFull stores it and opens the next
 * one at once.
 */
package biz.velmeno.anavi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import biz.velmeno.anavi.bt.BTService;
import biz.velmeno.anavi.tmsdg.TransAdd;
import biz.velmeno.anavi.tmsdg.TransAddDrivers;
import biz.velmeno.anavi.tmsdg.TransAddMttrs;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.util.DbOpenHelper;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * The app's Application: ANaviApplication plus the route error codes, the category and last
 * location kept between screens, the fleet (TMSDG) transport data, Bluetooth and driving habits.
 */
public class FMPApplication extends ANaviApplication {
    /**
     * FindRouteTMSDGUiTask compares error codes with this value. Because it is positive, the
     * errorCode < 0 branch never catches it, and its time-control branch is reached.
     */
    public static final int ROUTE_ERROR_CODE_TIME_CONTROL = 1003;
    public static final int ERR_RP_RESTRICTION_CRITICAL_LINK = 1004;
    public static final int EXPRESS_OPT_APPLY_UCOS = 1;
    /**
     * These are the file prefix and the entry name for the local driver list. save and load append
     * the service type to both.
     */
    public static final String LOCAL_DRIVERS_KEY = "local_drivers_key";
    public static final String LOCAL_DRIVERS_DATA = "local_drivers_data";

    /** -1: no retry pending; 0: the next route request is a time-control retry */
    public static int m_nRoute_Error_Code = -1;
    public static ExpressOption m_Opt = new ExpressOption();
    private static SubscriptionService m_SubcptnSvc = new SubscriptionService();
    /**
     * Static and not persisted: these values are shared by every screen and reset to these
     * defaults when the process restarts.
     */
    private static String m_strLastLocation = "";
    private static String m_strCateCode = "0";
    private static String m_strCateName = "";
    private static String m_strCateSubName = "";

    public boolean m_bTracker = false;
    /**
     * Stays false until startDrivingHabit runs. saveDrivingHabitsFull does nothing while it is
     * false.
     */
    public boolean b_isStartDrivingHabit = false;
    private String m_strHabitStartTime;
    private String m_strHabitStartLocation;
    /**
     * The stamp is updated even when a tap is rejected. Taps at 0, 0.6 and 1.3 s all after the
     * first count as overlaps, because each gap is under 1000 ms.
     */
    private long m_lLastClickTime = 0;
    private BTService m_BtService;

    /**
     * The getters hand out these live lists, not copies, so changes a caller makes land here
     * directly.
     */
    private List<TransPlan> m_TransPlanList = new ArrayList<TransPlan>();
    private List<TransPlan> m_TransAddFinishList = new ArrayList<TransPlan>();
    private List<TransAddMttrs> m_TransAddMttrList = new ArrayList<TransAddMttrs>();
    private ArrayList<TransAddDrivers> m_TransAddDriverList = new ArrayList<TransAddDrivers>();
    private TransAdd m_TransAdd = new TransAdd();

    public static class ExpressOption {
        public int m_nExpressOption = 0;
    }

    /** Toll-ticket subscription: no tickets are held, so the route limit is 0. */
    public static class SubscriptionService {
        public int getUcosLimit_forRoute() { return 0; }
    }

    public static SubscriptionService getSubcptnSvc() { return m_SubcptnSvc; }
    public static String getLastLocation() { return m_strLastLocation; }
    public static void setLastLocation(String strLocation) { m_strLastLocation = strLocation; }
    public static String getCATE_CODE() { return m_strCateCode; }
    public static String getCATE_NAME() { return m_strCateName; }
    public static String getCATE_SUBNAME() { return m_strCateSubName; }
    public static void setCATE_CODE(String strCode) { m_strCateCode = strCode; }
    public static void setCATE_NAME(String strName) { m_strCateName = strName; }
    public static void setCATE_SUBNAME(String strName) { m_strCateSubName = strName; }

    /** true when called again within 1 s: the second tap of a double click is ignored */
    public boolean overlap() {
        long now = SystemClock.elapsedRealtime();
        boolean bOverlap = now - m_lLastClickTime < 1000;
        m_lLastClickTime = now;
        return bOverlap;
    }

    /**
     * Created on first request and reused for the rest of the Application's life.
     */
    public BTService getmBtService() {
        if (m_BtService == null) m_BtService = new BTService();
        return m_BtService;
    }

    public List<TransPlan> getM_TransPlanList() { return m_TransPlanList; }
    public List<TransPlan> getM_TransAddFinishList() { return m_TransAddFinishList; }
    public void removeM_TransAddFinishList() { m_TransAddFinishList.clear(); }
    public TransAdd getM_TransAdd() { return m_TransAdd; }
    /**
     * This swaps in a fresh object. A reference obtained earlier from getM_TransAdd still points
     * to the old one.
     */
    public void removeM_TransAdd() { m_TransAdd = new TransAdd(); }
    public List<TransAddMttrs> getM_TransAddMttrList() { return m_TransAddMttrList; }
    /**
     * Despite the name, this appends one entry instead of replacing the list.
     */
    public void setM_TransAddMttrList(TransAddMttrs mttr) { m_TransAddMttrList.add(mttr); }
    public ArrayList<TransAddDrivers> getM_TransAddDriverList() { return m_TransAddDriverList; }
    public void setM_TransAddDriverList(ArrayList<TransAddDrivers> list) { m_TransAddDriverList = list; }

    public TransPlan getLastRouteInfoTMSDG(Context context) { return load(context, LAST_ROUTE_TMSDG_KEY, LAST_ROUTE_TMSDG_DATA, TransPlan.class); }
    public void saveLastRouteInfoTMSDG(Context context, TransPlan plan) { save(context, LAST_ROUTE_TMSDG_KEY, LAST_ROUTE_TMSDG_DATA, plan); }
    /**
     * Passing null makes save remove the entry.
     */
    public void deleteLastRouteInfoTMSDG(Context context) { save(context, LAST_ROUTE_TMSDG_KEY, LAST_ROUTE_TMSDG_DATA, null); }
    public TransPlan getLastTransPlan(Context context) { return load(context, LAST_TMSDG_KEY, LAST_TMSDG_DATA, TransPlan.class); }
    public void saveLastTransPlan(Context context, TransPlan plan) { save(context, LAST_TMSDG_KEY, LAST_TMSDG_DATA, plan); }
    public void saveLastMttrInfoTMSDG(Context context, TransAdd transAdd) { save(context, LAST_TMSDGMTTR_KEY, LAST_TMSDGMTTR_DATA, transAdd); }

    public ArrayList<TransAddDrivers> getLocalDriversList(Context context) {
        // A TypeToken keeps the element type. Loading with a plain ArrayList class would make Gson
        // fill the list with maps instead of TransAddDrivers.
        ArrayList<TransAddDrivers> list = load(context, LOCAL_DRIVERS_KEY, LOCAL_DRIVERS_DATA, new TypeToken<ArrayList<TransAddDrivers>>() {}.getType());
        // Never returns null. An absent entry gives an empty list.
        return list != null ? list : new ArrayList<TransAddDrivers>();
    }

    public void saveLocalDriversList(Context context, ArrayList<TransAddDrivers> list) { save(context, LOCAL_DRIVERS_KEY, LOCAL_DRIVERS_DATA, list); }

    /** Stores the object as JSON under key+service type; null removes it. */
    private void save(Context context, String key, String data, Object obj) {
        getRoutePathInfo();
        // Both the file and the entry key get the service type appended. With service type 2,
        // LOCAL_DRIVERS_KEY uses file "local_drivers_key2" and entry "local_drivers_data2".
        SharedPreferences.Editor editor = context.getSharedPreferences(key + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
        if (obj == null) editor.remove(data + PathPointInfo.m_nServiceType);
        else editor.putString(data + PathPointInfo.m_nServiceType, new Gson().toJson(obj));
        // commit writes synchronously on the calling thread. Its boolean result is not checked.
        editor.commit();
    }

    private <T> T load(Context context, String key, String data, Type type) {
        getRoutePathInfo();
        String json = context.getSharedPreferences(key + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).getString(data + PathPointInfo.m_nServiceType, null);
        // The cast to T is unchecked. Asking for the wrong type fails with a ClassCastException at
        // the caller, not here.
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    /** Starts a driving-habit record: the engine's counters restart and the start is noted. */
    public void startDrivingHabit() {
        NaviInterface.ResetDrivingHabits();
        // A 14-digit local time stamp, year down to second. saveDrivingHabitsFull writes its end
        // time in the same form.
        m_strHabitStartTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        // Whatever setLastLocation stored last, or "" if nothing was ever set.
        m_strHabitStartLocation = m_strLastLocation;
        b_isStartDrivingHabit = true;
    }

    /**
     * Saves the engine's driving-habit result of this drive in DRIVE_HABIT (bArrive: the goal was
     * reached, else the drive was cancelled or replaced), then starts a new record. A record with no
     * distance is no drive (the history lists none such), so arrival, which both ends the route and
     * cancels it, saves its drive once.
     */
    public void saveDrivingHabitsFull(boolean bArrive) {
        if (!b_isStartDrivingHabit) return;
        DtoGetDrivingHabitsFullRes res = NaviInterface.GetDrivingHabitsDetail();
        // The engine detail is converted only to read its distance. A record with zero distance is
        // skipped, but the loop below still restarts.
        if (res != null && NaviInterface.ConvertDrivingHabitsDetailVol2(res.strResult).nDrivingDist > 0) {
            String strEnd = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            // On arrival the goal name becomes the record's end place. Otherwise the last known
            // location is used.
            String strVia = bArrive ? AMapPositionManager.getGoalName() : m_strLastLocation;
            new DbOpenHelper(this).open().insertColumn(new DtoGetDrivingHabitsFullForDB(m_strHabitStartTime, strEnd, m_strHabitStartLocation, strVia, new Gson().toJson(res)));
        }
        // Runs whether or not a record was saved. The engine counters are reset and the start time
        // and place are taken again for the next drive.
        startDrivingHabit();
    }
}
