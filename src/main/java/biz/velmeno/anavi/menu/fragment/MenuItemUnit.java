/*
 * Holds the index constants and icon resource tables for the main menu and the settings menu. Each
 * normal-icon table has a parallel selected-icon table of the same length. SETTING_* values index
 * both setting icon tables and the setting name string array read by the settings fragments, so
 * their positions must stay aligned. The main tables have 13 entries, matching constants 0 to 12,
 * and the setting tables have 8, matching 0 to 7.
 */
package biz.velmeno.anavi.menu.fragment;

import biz.velmeno.anavi.R;

class MenuItemUnit {

    /**
     * Entry i is the normal icon for main menu constant i; for example, W3W_SEARCH (1) gives
     * m_m_button_icon_12_nor. Entries mix mipmap and drawable resources, so each position must
     * keep its own resource type.
     */
    private static final int[] MAIN_MENU_IMG_LIST = {
            R.mipmap.m_m_button_icon_01_nor,
            R.mipmap.m_m_button_icon_12_nor,
            R.mipmap.m_m_button_icon_02_nor,
            R.mipmap.m_m_button_icon_03_nor,
            R.mipmap.m_m_button_icon_09_nor,
            R.mipmap.m_m_button_icon_06_nor,
            R.mipmap.m_m_button_icon_05_nor,
            R.mipmap.m_m_button_icon_07_nor,
            R.drawable.m_m_button_icon_10_nor,
            R.mipmap.m_m_button_icon_10_nor,
            R.mipmap.m_m_button_icon_11_nor,
            R.drawable.m_m_button_icon_11_nor,
            R.drawable.m_m_button_icon_12_nor,
    };

    private static final int[] MAIN_MENU_IMG_SEL_LIST = {
            R.mipmap.m_m_button_icon_01_sel,
            R.mipmap.m_m_button_icon_12_sel,
            R.mipmap.m_m_button_icon_02_sel,
            R.mipmap.m_m_button_icon_03_sel,
            R.mipmap.m_m_button_icon_09_sel,
            R.mipmap.m_m_button_icon_06_sel,
            R.mipmap.m_m_button_icon_05_sel,
            R.mipmap.m_m_button_icon_07_sel,
            R.drawable.m_m_button_icon_10_sel,
            R.mipmap.m_m_button_icon_10_sel,
            R.mipmap.m_m_button_icon_11_sel,
            R.drawable.m_m_button_icon_11_sel,
            R.drawable.m_m_button_icon_12_sel,
    };

    /**
     * Indexed by SETTING_* value. For example, SETTING_VEHICLE_INFORMATION (2) gives
     * m_s_setting_icon_04_nor, and SETTING_PREFERENCES_INITIALIZATION (4) gives the mipmap
     * m_s_setting_icon_08_nor.
     */
    private static final int[] SETTING_MENU_IMG_LIST = {
            R.drawable.m_s_setting_icon_00_nor,
            R.drawable.m_s_setting_icon_02_nor,
            R.drawable.m_s_setting_icon_04_nor,
            R.drawable.m_s_setting_icon_03_nor,
            R.mipmap.m_s_setting_icon_08_nor,
            R.mipmap.m_s_setting_icon_06_nor,
            R.mipmap.m_s_setting_icon_01_nor,
            R.drawable.m_s_setting_icon_07_nor
    };

    private static final int[] SETTING_MENU_IMG_SEL_LIST = {
            R.drawable.m_s_setting_icon_00_sel,
            R.drawable.m_s_setting_icon_02_sel,
            R.drawable.m_s_setting_icon_04_sel,
            R.drawable.m_s_setting_icon_03_sel,
            R.mipmap.m_s_setting_icon_08_sel,
            R.mipmap.m_s_setting_icon_06_sel,
            R.mipmap.m_s_setting_icon_01_sel,
            R.drawable.m_s_setting_icon_07_sel
    };

    public static int[] getMainMenuImgList() {
        return MAIN_MENU_IMG_LIST;
    }

    public static int[] getMainMenuImgSelList() {
        return MAIN_MENU_IMG_SEL_LIST;
    }

    /**
     * Returns the static array itself, so any element a caller writes changes the table for every
     * user. Callers index it with a SETTING_* value below 8.
     */
    public static int[] getSettingMenuImgList() {
        return SETTING_MENU_IMG_LIST;
    }

    public static int[] getSettingMenuImgSelList() {
        return SETTING_MENU_IMG_SEL_LIST;
    }


    /**
     * Positions in the main menu icon tables.
     */
    public static final int UNIFIED_SEARCH = 0;
    public static final int W3W_SEARCH = 1;
    public static final int ADDRESS_SEARCH = 2;
    public static final int NEARBY_SEARCH = 3;
    public static final int SETTINGS = 4;
    public static final int ROUTE_DETAILS = 5;
    public static final int EDIT_WAYPOINTS = 6;
    public static final int BLUETOOTH = 7;
    public static final int DRIVE_INFO = 8;
    public static final int ROUTE_CANCEL = 9;
    public static final int MANUAL_REROUTE = 10;
    public static final int TMSDG_TRPT = 11;

    public static final int TMSDG_TRPT_ADD = 12;

    /**
     * A separate numbering that also starts at 0. SETTINGS and SETTING_PREFERENCES_INITIALIZATION
     * both equal 4 but index different tables.
     */
    public static final int SETTING_GENERAL = 0;
    public static final int SETTING_ANNOUNCEMENT = 1;
    public static final int SETTING_VEHICLE_INFORMATION = 2;
    public static final int SETTING_ROUTE_SEARCH = 3;
    public static final int SETTING_PREFERENCES_INITIALIZATION = 4;
    public static final int SETTING_SYSTEM_INFORMATION = 5;
    public static final int SETTING_MAP = 6;
    public static final int SETTING_MAPUPDATE = 7;
}
