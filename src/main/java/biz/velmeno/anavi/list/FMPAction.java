/*
 * Declares the shared action identifiers as compile-time constants and holds no logic. Most string
 * constants carry their own field name as their value. The two EXTRA_AIRMODE values differ from
 * their field names. The int constants are plain numeric codes. Because these are static final
 * primitives and strings, the compiler inlines them into the code that uses them, so changing a
 * value takes effect there only once that code is rebuilt.
 */
package biz.velmeno.anavi.list;

public class FMPAction
{
    public static final String READY_MAIN_MAP = "READY_MAIN_MAP";
    public static final String GO_ROUTE = "GO_ROUTE";
    public static final String GO_MENU_CATE = "GO_MENU_CATE";
    public static final String GO_MENU_SETTING = "GO_MENU_SETTING";

    public static final String GO_MAIN_MAP = "GO_MAIN_MAP";
    public static final String GO_MAIN_MENU = "GO_MAIN_MENU";

    public static final String GO_SEARCH_FRAGMENT = "GO_SEARCH_FRAGMENT";
    public static final String GO_RECENT_FRAGMENT = "GO_RECENT_FRAGMENT";
    public static final String GO_ROUTEINFO_FRAGMENT = "GO_ROUTEINFO_FRAGMENT";

    public static final String GO_ROUTEEDIT_FRAGMENT = "GO_ROUTEEDIT_FRAGMENT";
    public static final String GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY = "GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY";
    public static final String GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO = "GO_ROUTEEDIT_FRAGMENT_FOR_VOLVO";
    public static final String GO_FAVORITE_FRAGMENT = "GO_FAVORITE_FRAGMENT";
    public static final String GO_SUMMARY_FRAGMENT = "GO_SUMMARY_FRAGMENT";
    public static final String GO_ADDR_SEARCH = "GO_ADDR_SEARCH";
    public static final String GO_CATE_SEARCH = "GO_CATE_SEARCH";

    public static final String SHOW_SEARCH_FRAGMENT = "SHOW_SEARCH_FRAGMENT";
    public static final String FROM_SUMMARY = "FROM_SUMMARY";
    public static final String FROM_MAIN_MENU = "FROM_MAIN_MENU";
    /**
     * The value keeps the lowercase "i" exactly as the field name does, and string comparison is
     * case-sensitive. A hand-typed "GO_FROM_ROUTEEDIT" would therefore not match; use the constant
     * itself.
     */
    public static final String GO_FROM_ROUTEEDiT = "GO_FROM_ROUTEEDiT";

    public static final String GO_W3WSEARCH_FRAGMENT = "GO_W3WSEARCH_FRAGMENT";

    public static final String TRUCK_INFO_CHANGED = "TRUCK_INFO_CHANGED";

    // TMS
    public static final String TMSDG_DEVICE_AUTH = "TMSDG_DEVICE_AUTH";
    /**
     * The TMSDG_ group below has values equal to their names. The only difference between any two
     * of them is the suffix after the prefix, so a new entry in this group needs a suffix not
     * already used here.
     */
    public static final String TMSDG_ROUTE_FINISH = "TMSDG_ROUTE_FINISH";
    public static final String TMSDG_ROUTE_CANCEL = "TMSDG_ROUTE_CANCEL";
    public static final String TMSDG_ROUTE_START = "TMSDG_ROUTE_START";
    public static final String TMSDG_TRPT_STATE = "TMSDG_TRPT_STATE";

    public static final String TMSDG_TRPT_ADD_SUCCESS = "TMSDG_TRPT_ADD_SUCCESS";
    public static final String TMSDG_TRPT_ADD_FAIL = "TMSDG_TRPT_ADD_FAIL";

    public static final String TMSDG_TRPT_INSERT = "TMSDG_TRPT_INSERT";
    public static final String TMSDG_TRPT_DETAIL_INFO = "TMSDG_TRPT_DETAIL_INFO";

    public static final String EV_CHANGE_ACTION = "EV_CHANGE_ACTION";

    public static final String MAIN_ROUTESUMMARY_BACK = "MAIN_ROUTESUMMARY_BACK";

    public static final String APP_FINISH_POPUP = "APP_FINISH_POPUP";
    public static final String CERTIFICATION = "CERTIFICATION";

    public static final String MAIN_STARTRGSERVICE = "MAIN_STARTRGSERVICE";
    public static final String RESULT_FINISH = "RESULT_FINISH";

    public static final String MAIN_MENU_RESULT_SIMUL_START = "MAIN_MENU_RESULT_SIMUL_START";

    /**
     * This is a standalone int code, separate from the string actions. Keep it distinct from the
     * 1191 to 1193 run below so that an int comparison cannot confuse the two.
     */
    public static final int SETTING_DRIVEINFO = 1181;

    /**
     * These three form a consecutive run, 1191, 1192 and 1193. A new code in this family should
     * not reuse any of them or 1181.
     */
    public static final int SETTING_DRIFEINFO_GO_MAIN_MAP = 1191;
    public static final int SETTING_DRIFEINFO_GO_MAIN_MENU = 1192;
    public static final int SETTING_DRIFEINFO_GO_SETTING = 1193;

    /**
     * Unlike the other strings here, these two values are not their field names, so anything
     * comparing against them must use the value shown, not the field name.
     */
    public static final String EXTRA_AIRMODE_ON = "FATOS_AUTO_AIRMODE_ON";
    public static final String EXTRA_AIRMODE_OFF = "FATOS_AUTO_AIRMODE_OFF";

    public static final String CHANGE_CDG_CAR_OPTION = "CHANGE_CDG_CAR_OPTION";

    public static final String CATE_SEARCH = "CATE_SEARCH";
    public static final String MANUAL_REROUTE = "MANUAL_REROUTE";
}
