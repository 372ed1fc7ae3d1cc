package biz.velmeno.anavi.menu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMBaseRGFragment;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import biz.velmeno.anavi.activity.FMPFavoriteActivity;
import biz.velmeno.anavi.activity.FMPRecentActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.truck.truck_SettingCarInfoActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapUtil;
import android.content.res.Configuration;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.tts.TTSEngine;
import java.util.Locale;
import biz.velmeno.anavi.activity.FMPAddrSearchActivity;
import biz.velmeno.anavi.activity.FMPAddrSearch_MAPITActivity;
import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.velmeno.anavi.activity.FMPBluetoothActivity;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.activity.FMPW3WSearchActivity;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptTMSDGActivity;
import biz.velmeno.anavi.truck.truck_SettingDriveInfoActivity;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import android.content.SharedPreferences;
import android.graphics.Color;
import biz.velmeno.anavi.activity.FMPSettingCarInfoForAutoActivity;
import biz.velmeno.anavi.activity.FMPSettingCommonActivity;
import biz.velmeno.anavi.activity.FMPSettingMapUpdateActivity;
import biz.velmeno.anavi.activity.FMPSettingNavigationActivity;
import biz.velmeno.anavi.activity.FMPSettingRGActivity;
import biz.velmeno.anavi.activity.FMPSettingRG_MAPITActivity;
import biz.velmeno.anavi.activity.FMPSettingRouteActivity;
import biz.velmeno.anavi.activity.FMPSettingRouteCDGActivity;
import biz.velmeno.anavi.activity.FMPSettingRoute_MAPITActivity;
import biz.velmeno.anavi.activity.FMPSettingSystemInfoActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import android.os.Message;
import biz.velmeno.anavi.activity.FMPCateSearchActivity;
import java.lang.ref.WeakReference;

/**
 * Main menu fragment. It shows three pagers (main menu, categories, settings) behind one shared
 * tab strip and one title bar, and switches between them on broadcasts from the rest of the app.
 *
 * Main menu fragment. It holds three pagers (main, category, setting) in one center area and swaps
 * among them along with the title bar. The bottom holds a normal button row and a route-guidance
 * button row. PathPointInfo.m_nServiceType selects the layout, the adapters, the icons and the
 * button actions throughout.
 *
 * Main menu fragment that switches its bottom bar between normal and route modes and draws the
 * page indicator for whichever pager is showing. It also receives route callbacks from the host
 * activity.
 *
 * Main menu fragment that maps each menu position to a screen, a broadcast or an in-place pager
 * swap. It guards each action with service type, network, DB and route checks.
 *
 * Hosts the main menu and settings pager adapters. A confirmed reset refreshes pages of both
 * adapters.
 *
 * 메인화면 메뉴
 *  - 메인메뉴, CATE, 설정메뉴 페이지를 사용
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener {

    /**
     * Fully qualified tag string exposed as a public constant; nothing in this class reads it.
     */
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosExMainMenuFragment";
    private static final String TAG = "AMAP";

    // menu names
    private static String[] MAIN_CATE_NAME_LIST;
    /**
     * Main menu titles, loaded from R.array.menu_names_part1 in onCreateView. Entry i is paired
     * with MAIN_MENU_SUBNAME_LIST[i], MAIN_MENU_IMG_LIST[i] and MAIN_MENU_IMG_SEL_LIST[i], so the
     * title array may hold at most nine entries and the subtitle array at least as many as this
     * one; otherwise the fill loop throws ArrayIndexOutOfBoundsException.
     */
    private String[] MAIN_MENU_NAME_LIST;
    private String[] MAIN_MENU_SUBNAME_LIST;
    /**
     * Setting titles from R.array.fmp_setting_names. Entry i takes MAIN_SETTING_IMG_LIST[i] and
     * MAIN_SETTING_IMG_SEL_LIST[i], so at most eight names fit the icon tables.
     */
    private String[] MAIN_SETTING_NAME_LIST;
    /**
     * Map animation helper created against ANaviApplication.m_MapHandle near the end of
     * onCreateView and set back to null in onDestroy.
     */
    private FatosMapAnimation mMapAni = null;

    private TextView truck_tv_authInfo;
    private ImageView truck_image_authInfo;
    private LinearLayout truck_layout_authInfo;
    private RelativeLayout relativeLayout_MainContent;
    private LinearLayout linearLayout_MainContent;

    // 【CMT】bool
    private boolean m_bFirst = true;
    private boolean m_bPortrait = true;
    /**
     * Alarm text views. onCreateView hides them according to service type. The paths that return
     * to the main pager show them again for types 20 and 33, and the setting title's menu control
     * also does so for type 51.
     */
    private TextView textView_BottomAlarm;
    private TextView textView_TopAlarm;

    /**
     * Normal-state icons for the main menu items. They are index-aligned with
     * MAIN_MENU_IMG_SEL_LIST and with the title and subtitle arrays loaded in onCreateView.
     */
    private final int[] MAIN_MENU_IMG_LIST = new int[] { R.mipmap.m_m_button_icon_01_nor, R.mipmap.m_m_button_icon_02_nor, R.mipmap.m_m_button_icon_03_nor, R.mipmap.m_m_button_icon_04_nor, R.mipmap.m_m_button_icon_05_nor,
            R.mipmap.m_m_button_icon_06_nor, R.mipmap.m_m_button_icon_07_nor, R.mipmap.m_m_button_icon_08_nor, R.mipmap.m_m_button_icon_09_nor };

    private final int[] MAIN_MENU_IMG_SEL_LIST = new int[] { R.mipmap.m_m_button_icon_01_sel, R.mipmap.m_m_button_icon_02_sel, R.mipmap.m_m_button_icon_03_sel, R.mipmap.m_m_button_icon_04_sel,
            R.mipmap.m_m_button_icon_05_sel, R.mipmap.m_m_button_icon_06_sel, R.mipmap.m_m_button_icon_07_sel, R.mipmap.m_m_button_icon_08_sel, R.mipmap.m_m_button_icon_09_sel };

    /**
     * Main menu item models. Each onCreateView clears and rebuilds this list, so a recreated view
     * never sees duplicate entries.
     */
    private final ArrayList<menuItemList> m_arMainMenuInfo = new ArrayList<>();

    /**
     * Eight setting icons that mix mipmap and drawable resources. Their order must match
     * R.array.fmp_setting_names entry by entry, because both are read with the same index.
     */
    private final int[] MAIN_SETTING_IMG_LIST = new int[] { R.mipmap.m_s_setting_icon_01_nor, R.mipmap.m_s_setting_icon_05_nor, R.drawable.m_s_setting_icon_02_nor, R.mipmap.m_s_setting_icon_06_nor,
            R.mipmap.m_s_setting_icon_03_nor, R.drawable.m_s_setting_icon_07_nor, R.drawable.m_s_setting_icon_04_nor, R.mipmap.m_s_setting_icon_08_nor };

    private final int[] MAIN_SETTING_IMG_SEL_LIST = new int[] { R.mipmap.m_s_setting_icon_01_sel, R.mipmap.m_s_setting_icon_05_sel, R.drawable.m_s_setting_icon_02_sel, R.mipmap.m_s_setting_icon_06_sel,
            R.mipmap.m_s_setting_icon_03_sel, R.drawable.m_s_setting_icon_07_sel, R.drawable.m_s_setting_icon_04_sel, R.mipmap.m_s_setting_icon_08_sel };

    /**
     * Setting item models, rebuilt on each onCreateView in the same way as m_arMainMenuInfo.
     */
    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<>();

    /**
     * Fourteen category icons. Only the fixed category list for service types 21, 27, 28 and 53
     * reads them, and there the icon index equals the entry's position in R.array.menu_cate_part1.
     */
    private final int[] MAIN_CATE_IMG_LIST = new int[] { R.drawable.m_s_around_icon_01_nor, R.drawable.m_s_around_icon_01_nor, R.drawable.m_s_around_icon_09_nor, R.drawable.m_s_around_icon_10_nor,
            R.drawable.m_s_around_icon_11_nor, R.drawable.m_s_around_icon_06_nor, R.drawable.m_s_around_icon_01_2_nor, R.drawable.m_s_around_icon_01_1_nor, R.drawable.m_s_around_icon_02_nor,
            R.drawable.m_s_around_icon_03_nor, R.drawable.m_s_around_icon_04_nor, R.drawable.m_s_around_icon_05_nor, R.drawable.m_s_around_icon_07_nor, R.drawable.m_s_around_icon_08_nor };

    private final int[] MAIN_CATE_IMG_SEL_LIST = new int[] { R.drawable.m_s_around_icon_01_sel, R.drawable.m_s_around_icon_01_sel, R.drawable.m_s_around_icon_09_sel, R.drawable.m_s_around_icon_10_sel,
            R.drawable.m_s_around_icon_11_sel, R.drawable.m_s_around_icon_06_sel, R.drawable.m_s_around_icon_01_2_sel, R.drawable.m_s_around_icon_01_1_sel, R.drawable.m_s_around_icon_02_sel,
            R.drawable.m_s_around_icon_03_sel, R.drawable.m_s_around_icon_04_sel, R.drawable.m_s_around_icon_05_sel, R.drawable.m_s_around_icon_07_sel, R.drawable.m_s_around_icon_08_sel };

    private final int[] MAIN_CATE_ID_LIST = new int[] { 0, 1, 10, 11, 12, 13, 2, 3, 4, 5, 6, 7, 8, 9 };

    /**
     * Category items that actionCate and actionNostraCate read by index. onCreateView fills the
     * list on the first view creation, getCateList clears it and refills it, and handleMessage
     * appends to it. Because it is a field, the list outlives view recreation, so the list built
     * for the first view stays in use after that.
     */
    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();

    /**
     * Holds the category list last copied from m_gApp.getNostraCategoryItem() by handleMessage.
     */
    private ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<>();

    private int m_nMenuScrollRange = -1;
    private int m_nMenuImageRange = -1;

    private int m_nCateScrollRange = -1;
    private int m_nCateImageRange = -1;

    private int m_nSettingRange = -1;
    private int m_nSettingImageRange = -1;

    // for smart tab
    private FragmentPagerItemAdapter adapterMainMenu = null;
    private FragmentPagerItemAdapter adapterCate = null;
    private FragmentPagerItemAdapter adapterSetting = null;

    /**
     * The three pagers live side by side in m_layoutCenterView. The swap paths set one of them
     * VISIBLE and the others GONE. Visibility is the only state that updateUIStatus, the arrow
     * buttons and the receiver read to decide which pager is current.
     */
    private ViewPager viewPagerMain = null;
    private ViewPager viewPagerCate = null;
    private ViewPager viewPagerSetting = null;

    /**
     * A single tab strip that is rebound with setViewPager each time a different pager is made
     * visible.
     */
    private SmartTabLayout viewPagerTab = null;

    /**
     * Offset fraction from the last onPageScrolled of either the main pager or the category pager.
     * The ACTION_UP handlers read it to decide whether to snap to a neighbouring page. The
     * go-first controls reset it to 0 so that a stale value cannot trigger a snap on the next
     * touch.
     */
    private float mLastPositionOffset = 0;
    /**
     * Last selected page of each pager. onPageSelected sets the main and category values. The
     * go-first controls reset all three to 0, and updateUIStatus reads them to redraw the page
     * dots and the arrow enabled states.
     */
    private int mLastMainPosition = 0;
    private int mLastCatePosition = 0;
    private int mLastSettingPosition = 0;

    /**
     * Receives the app's own menu navigation broadcasts; the filter is registered non-exported in
     * onCreate. Each case works on views created in onCreateView. After the switch, updateViewPage
     * runs for every received action, including GO_SUMMARY_FRAGMENT, which has no case of its own.
     */
    private final BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean bExist;

            switch (action) {
            // Closing the menu is left to the host. The cast requires the host to be
            // FMPMainActivity and throws ClassCastException if it is not.
            case "GO_MAIN_MAP":
                ((FMPMainActivity) getActivity()).removeMainMenu();
                break;
            // Returns to the main pager. The category and setting pagers are hidden, and the main
            // pager is shown. The tab strip is rebound only when the main pager was hidden, so
            // repeating the broadcast does not rebind it.
            case "GO_MAIN_MENU":
                if (viewPagerCate != null && viewPagerCate.getVisibility() == View.VISIBLE) {
                    // Dots three and four belong only to the four-page category layout, so they
                    // are hidden together with the category pager.
                    m_BackScrollBar3.setVisibility(View.GONE);
                    m_BackScrollBar4.setVisibility(View.GONE);

                    viewPagerCate.setVisibility(View.GONE);
                }

                if (viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE) {
                    viewPagerSetting.setVisibility(View.GONE);
                }

                if (viewPagerMain != null && viewPagerMain.getVisibility() == View.GONE) {
                    viewPagerMain.setVisibility(View.VISIBLE);

                    viewPagerTab.setViewPager(viewPagerMain);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View tab = getView();

                            if (tab != null) {
                                boolean show = tab.isShown();
                            }
                        }
                    }, 10);
                }

                // FatosBuildConfig.buildSmartTabMode selects either the SmartTabLayout strip or
                // the plain m_layoutTabPage indicator. onCreateView hides whichever one is not in
                // use, so only the selected one is shown again here.
                if (FatosBuildConfig.buildSmartTabMode) {
                    viewPagerTab.setVisibility(View.VISIBLE);
                }
                else {
                    m_layoutTabPage.setVisibility(View.VISIBLE);
                }
                // service types 20 and 33 hide the page buttons and show the alarms
                if (PathPointInfo.m_nServiceType != 20 && PathPointInfo.m_nServiceType != 33) {
                    mBtnNextPage.setVisibility(View.VISIBLE);
                    mBtnPrevPage.setVisibility(View.VISIBLE);
                } else {
                    mBtnNextPage.setVisibility(View.INVISIBLE);
                    mBtnPrevPage.setVisibility(View.INVISIBLE);

                    textView_TopAlarm.setVisibility(View.VISIBLE);
                    textView_BottomAlarm.setVisibility(View.VISIBLE);
                }

                // change title
                if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleSetting);
                }

                if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleCate);
                }

                bExist = false;
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleMainMenu)) {
                        bExist = true;
                    }
                }

                if (!bExist) {
                    m_layoutTitle.addView(m_layoutTitleMainMenu);
                }
                break;

            // Shows the category pager and its title. Unlike GO_MAIN_MENU, this case leaves the
            // arrows, the alarm texts and dots three and four as they are.
            case "GO_MENU_CATE":
                if (viewPagerMain != null && viewPagerMain.getVisibility() == View.VISIBLE) {
                    viewPagerMain.setVisibility(View.GONE);
                }

                if (viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE) {
                    viewPagerSetting.setVisibility(View.GONE);
                }

                if (viewPagerCate != null && viewPagerCate.getVisibility() == View.GONE) {
                    viewPagerCate.setVisibility(View.VISIBLE);
                    viewPagerTab.setViewPager(viewPagerCate);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View tab = getView();

                            if (tab != null) {
                                boolean show = tab.isShown();
                            }
                        }
                    }, 10);
                }

                // change title
                if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleMainMenu);
                }

                if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleSetting);
                }

                bExist = false;
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleCate)) {
                        bExist = true;
                    }
                }

                if (!bExist) {
                    m_layoutTitle.addView(m_layoutTitleCate);
                }
                break;

            // Only the title changes here and the pagers keep their visibility. Within this class,
            // the setting pager is made visible only through
            // actionMainMenu(MenuItemUnit.SETTINGS).
            case "GO_MENU_SETTING":

                // change title
                if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleMainMenu);
                }

                if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleCate);
                }

                bExist = false;
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleSetting)) {
                        bExist = true;
                    }
                }

                if (!bExist) {
                    m_layoutTitle.addView(m_layoutTitleSetting);
                }
                break;

            // A result finish, a simulation start and a guidance start all end the menu by asking
            // the host to remove it.
            case "RESULT_FINISH":
            case "MAIN_MENU_RESULT_SIMUL_START":
            case "MAIN_STARTRGSERVICE":
                ((FMPMainActivity) getActivity()).removeMainMenu();
                break;

            // Acts only while m_nTrnspCancelKind is 5, the value the route1 confirm sets for type
            // 20 with a transport ID. The kind is reset to -1 before the cancel runs, so a second
            // broadcast of the same action does nothing.
            case "TMSDG_ROUTE_CANCEL":
                if (ANaviApplication.m_nTrnspCancelKind == 5) {
                    ANaviApplication.m_nTrnspCancelKind = -1;

                    updateRouteCancel(true);
                    ((FMPMainActivity) getActivity()).routeCancelMainMenu();
                }
                break;
            }

            // Runs after every action, so each broadcast also reapplies the saved language and
            // reloads every label.
            updateViewPage();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the receiver once per fragment instance. onDestroy unregisters it through
        // CloseNavi, so registration follows the fragment's create and destroy, not the life of
        // its view.
        super.onCreate(savedInstanceState);

        IntentFilter filter;
        filter = new IntentFilter();
        filter.addAction("GO_MAIN_MAP");
        filter.addAction("GO_MAIN_MENU");
        filter.addAction("GO_MENU_SETTING");
        filter.addAction("GO_MENU_CATE");
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        filter.addAction("MAIN_STARTRGSERVICE");
        filter.addAction("TMSDG_ROUTE_CANCEL");
        filter.addAction("GO_SUMMARY_FRAGMENT");
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions. The senders in
        // this class call setPackage with the app's own package, so their broadcasts still arrive.
        getActivity().registerReceiver(menuManagerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
        }
    };
    private RelativeLayout m_layoutMain = null;
    private LinearLayout m_layoutTitle = null;
    /**
     * Three alternative title views, each inflated from its own layout. The swap paths keep the
     * current one attached to m_layoutTitle and detach the others until their screen is chosen.
     */
    private FrameLayout m_layoutTitleMainMenu = null;
    private RelativeLayout m_layoutTitleSetting = null;
    private RelativeLayout m_layoutTitleCate = null;
    private LinearLayout m_layoutCenter = null;
    private LinearLayout m_layoutBottom = null;
    private FrameLayout m_layoutScrollBar = null;
    /**
     * The normal row holds house, company, favorite and recent. The route row holds route1,
     * cancel, reroute and the route-time shortcuts. updateUIStatus shows one row or the other
     * depending on NativeNavi.nativeIsRoute().
     */
    private LinearLayout m_layoutNormalBottomMenu = null;
    private LinearLayout m_layoutRouteBottomMenu = null;

    private ImageView m_img_my_house = null;
    private TextView m_txt_my_house = null;
    private LinearLayout m_layout_my_house = null;
    private ImageView m_img_my_company = null;
    private TextView m_txt_my_company = null;
    private LinearLayout m_layout_my_company = null;
    private ImageView m_img_my_favorite = null;
    private TextView m_txt_my_favorite = null;
    private LinearLayout m_layout_my_favorite = null;
    private ImageView m_img_my_recent = null;
    private TextView m_txt_my_recent = null;
    private LinearLayout m_layout_my_recent = null;

    private ImageView fmp_img_route1 = null;
    private TextView fmp_txt_route1 = null;
    private LinearLayout fmp_layout_route1 = null;
    private ImageView m_img_routecancel = null;
    private TextView m_txt_routecancel = null;
    private LinearLayout m_layout_routecancel = null;
    private ImageView m_img_reroute = null;
    private TextView m_txt_reroute = null;
    private LinearLayout m_layout_reroute = null;
    private ImageView m_img_route_house = null;
    private TextView m_txt_route_house = null;
    private LinearLayout m_layout_route_house = null;
    private ImageView m_img_route_company = null;
    private TextView m_txt_route_company = null;
    private LinearLayout m_layout_route_company = null;
    private ImageView m_img_route_favorite = null;
    private TextView m_txt_route_favorite = null;
    private LinearLayout m_layout_route_favorite = null;
    private ImageView m_img_route_recent = null;
    private TextView m_txt_route_recent = null;
    private LinearLayout m_layout_route_recent = null;

    /**
     * Exit button and its row. Clicking it reports a sound status and finishes the host activity.
     */
    private ImageButton button_Finish = null;
    private LinearLayout linearLayout_Finish = null;

    // TextView
    private TextView m_txtTitleMenu = null;
    private TextView m_txtTitleCate = null;
    private TextView m_txtTitleSetting = null;

    // TAB
    private LinearLayout m_layoutTabPage = null;

    /**
     * Container that receives all three pagers at the end of the adapter setup.
     */
    private LinearLayout m_layoutCenterView = null;

    /**
     * Builds the whole menu in one pass. It picks a layout, inflates detached title and pager
     * views, fills the item lists, creates the adapters, attaches the pagers and then wires the
     * buttons. The order matters: the adapters must exist before the pagers receive them, and
     * m_gApp must be set before any click handler can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Service type 33 uses its own layout. Every findViewById below expects the same ids to
        // exist in both layouts.
        if (PathPointInfo.m_nServiceType == 33) {
            view = inflater.inflate(R.layout.fragment_exmainmenu_cits_taxi, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_exmainmenu, container, false);
        }

        // Stores the application object that the click handlers, actionMainMenu and the broadcasts
        // rely on. The cast requires the application class to be FMPApplication.
        FMPApplication app = (FMPApplication) getContext().getApplicationContext();
        m_gApp = app;

        // Consuming every touch on the root keeps taps on empty menu areas from reaching views
        // behind the menu. The center, title, bottom and scroll bar layouts below do the same for
        // their own areas.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                return true;
            }
        });

        // Titles and pagers are inflated with attachToRoot false. That way they can be moved in
        // and out of m_layoutTitle and m_layoutCenterView later without first being removed from
        // another parent.
        View view_menu_title = inflater.inflate(R.layout.slot_title_mainmenu, container, false);
        View view_setting_title = inflater.inflate(R.layout.slot_title_setting, container, false);
        View view_cate_title = inflater.inflate(R.layout.slot_title_cate, container, false);

        View view_menu_pager = inflater.inflate(R.layout.slot_mainmenu_pager, container, false);
        View view_setting_pager = inflater.inflate(R.layout.slot_setting_pager, container, false);
        View view_cate_pager = inflater.inflate(R.layout.slot_cate_pager, container, false);

        m_layoutBottom = view.findViewById(R.id.fmp_layout_bottom_menu);
        m_layoutBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        m_layoutScrollBar = view.findViewById(R.id.fmp_layout_scrollbar);
        m_layoutScrollBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        m_layoutCenter = view.findViewById(R.id.fmp_layout_center);
        m_layoutCenter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        m_layoutTitle = view.findViewById(R.id.fmp_layout_title);
        m_layoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        m_layoutMain = view.findViewById(R.id.fmp_layout_main);
        m_layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        m_layoutTitleMainMenu = view_menu_title.findViewById(R.id.fmp_layout_mainmenu);
        m_layoutTitleSetting = view_setting_title.findViewById(R.id.fmp_layout_title_setting);
        m_layoutTitleCate = view_cate_title.findViewById(R.id.fmp_layout_title_cate);

        m_txtTitleMenu = view_menu_title.findViewById(R.id.fmp_txt_menu_title);
        m_txtTitleCate = view_cate_title.findViewById(R.id.fmp_txt_cate_title);
        m_txtTitleSetting = view_setting_title.findViewById(R.id.fmp_txt_setting_title);

        // At start the main title is the only title attached. The receiver and the go-menu
        // controls rely on this when they check which title is present.
        m_layoutTitle.addView(m_layoutTitleMainMenu);

        // Page arrows. Types 20, 51 and 33 hide them because the main adapter built for each of
        // those types holds a single page.
        mBtnPrevPage = view.findViewById(R.id.fmp_btn_prev_page);

        if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33)
            mBtnPrevPage.setVisibility(View.INVISIBLE);

        // Scrolls whichever pager is visible, the main one or the category one. While the setting
        // pager is showing, neither branch matches and the click has no effect.
        mBtnPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPagerMain.getVisibility() == View.VISIBLE)
                    viewPagerMain.arrowScroll(View.FOCUS_LEFT);
                else if (viewPagerCate.getVisibility() == View.VISIBLE)
                    viewPagerCate.arrowScroll(View.FOCUS_LEFT);
            }
        });

        mBtnNextPage = view.findViewById(R.id.fmp_btn_next_page);

        if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33)
            mBtnNextPage.setVisibility(View.INVISIBLE);

        mBtnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPagerMain.getVisibility() == View.VISIBLE)
                    viewPagerMain.arrowScroll(View.FOCUS_RIGHT);
                else if (viewPagerCate.getVisibility() == View.VISIBLE)
                    viewPagerCate.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part1);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part1);

        m_arMainMenuInfo.clear();
        // Every item starts enabled, and its title, subtitle and both icons come from the same
        // index i.
        for (int i = 0; i < MAIN_MENU_NAME_LIST.length; i++) {
            menuItemList listItem = new menuItemList();
            listItem.setM_strTitle(MAIN_MENU_NAME_LIST[i]);
            listItem.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[i]);
            listItem.setM_bEnable(true);
            listItem.setM_nResourceID(MAIN_MENU_IMG_LIST[i]);
            listItem.setM_nSelResourceID(MAIN_MENU_IMG_SEL_LIST[i]);
            m_arMainMenuInfo.add(listItem);
        }

        // Same pattern for the settings list, but without subtitles.
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.fmp_setting_names);
        m_arSettingInfo.clear();
        for (int i = 0; i < MAIN_SETTING_NAME_LIST.length; i++) {
            menuItemList listItem = new menuItemList();
            listItem.setM_strTitle(MAIN_SETTING_NAME_LIST[i]);
            listItem.setM_bEnable(true);
            listItem.setM_nResourceID(MAIN_SETTING_IMG_LIST[i]);
            listItem.setM_nSelResourceID(MAIN_SETTING_IMG_SEL_LIST[i]);
            m_arSettingInfo.add(listItem);
        }

        // Picks the category source. Types 48 and 49 use getCateList. Type 20 gets no list. Types
        // 21, 27, 28 and 53 use the fixed resource list. Every other type reads the engine list
        // with positions 0, 6 and 7 dropped. Both branches run only while m_bFirst is true, which
        // onResume clears, so only the first view creation builds the list.
        if ((PathPointInfo.m_nServiceType == 48) ||
                (PathPointInfo.m_nServiceType == 49)) {
            if (m_bFirst)
                getCateList();
        } else if (PathPointInfo.m_nServiceType != 20) {
            if (m_bFirst) {
                MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1);
                m_arCateInfo.clear();

                // Fixed list: resource entries 0, 2 and 3 are skipped, and the remaining entries
                // keep their resource index as both category ID and icon index. Example: entries 1
                // and 4 become list items 0 and 1, with category IDs 1 and 4. MAIN_CATE_NAME_LIST
                // must not be longer than the fourteen icons.
                if (PathPointInfo.m_nServiceType == 21
                        || PathPointInfo.m_nServiceType == 27
                        || PathPointInfo.m_nServiceType == 28
                        || PathPointInfo.m_nServiceType == 53) {
                    for (int i = 0; i < MAIN_CATE_NAME_LIST.length; i++) {
                        if (i == 0 || i == 2 || i == 3)
                            continue;

                        menuItemList listItem = new menuItemList();

                        listItem.setM_strTitle(MAIN_CATE_NAME_LIST[i]);
                        listItem.setM_nCateID(i);
                        listItem.setM_bEnable(true);
                        listItem.setM_nResourceID(MAIN_CATE_IMG_LIST[i]);
                        listItem.setM_nSelResourceID(MAIN_CATE_IMG_SEL_LIST[i]);
                        m_arCateInfo.add(listItem);
                    }
                } else {
                    // bLocalList becomes true only when m_nRouteComm is 0 and checkNetworkStatus
                    // returns a non-zero value. It is passed to GetAroundLocalCateID to choose
                    // which category set the engine returns.
                    boolean bLocalList = false;

                    if (app.getAppSettingInfo().m_nRouteComm == 0) {
                        if (AMapUtil.checkNetworkStatus(getActivity(), false) != 0) {
                            bLocalList = true;
                        }
                    }

                    ArrayList<DtoCateInfo> list = new ArrayList<>();

                    // If the engine call throws, list stays empty. The category pages then start
                    // with no items, and view creation continues instead of failing.
                    try {
                        list = NaviInterface.GetAroundLocalCateID(bLocalList);
                    } catch (Exception e) {
                    }

                    for (int i = 0; i < list.size(); i++) {
                        // Engine positions 0, 6 and 7 are left out. Example: a ten-entry list
                        // yields seven items, taken from positions 1 to 5, 8 and 9.
                        if (i == 0 || i == 6 || i == 7)
                            continue;

                        menuItemList listItem = new menuItemList();
                        listItem.setM_strCateID(list.get(i).strId);

                        // Language 1 takes strName as the title, and every other language takes
                        // strLocName. The subtitle is always strName, and actionCate later passes
                        // it on as CATE_SUBNAME.
                        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                            listItem.setM_strTitle(list.get(i).strLocName);
                        else
                            listItem.setM_strTitle(list.get(i).strName);

                        listItem.setM_strSubTitle(list.get(i).strName);
                        listItem.setM_bEnable(true);
                        m_arCateInfo.add(listItem);
                    }
                }
            }
        }

        m_layoutCenterView = view.findViewById(R.id.view_menu_center);
        m_layoutCenterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Adapter choice: the W3W site flag takes priority over service type. Otherwise types 20,
        // 51 and 33 and the pair 48/49 each get their own page classes, and every other type gets
        // two main pages plus the first setting page class. Every branch gives the setting pager
        // exactly one page.
        if (FMPApplication.m_bIsW3wUseSite) {
            adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add("    ", FatosExMainMenu_Part1Fragment.class)
                    .add("    ", FatosExMainMenu_Part2Fragment.class)
                    .create());

            adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add("    ", FatosExSetting_Part3Fragment.class)
                    .create());
        } else {
            if (PathPointInfo.m_nServiceType == 20) {
                adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExMainMenu_Part3Fragment.class)
                        .create());
                adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExSetting_Part2Fragment.class)
                        .create());
            } else if (PathPointInfo.m_nServiceType == 51) {
                adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExMainMenu_Part1Fragment.class)
                        .create());
                adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExSetting_Part1Fragment.class)
                        .create());
            } else if (PathPointInfo.m_nServiceType == 33) {
                adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExMainMenu_Part1Fragment.class)
                        .create());
                adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExSetting_Part4Fragment_cits_taxi.class)
                        .create());
            } else if (PathPointInfo.m_nServiceType == 48 ||
                    PathPointInfo.m_nServiceType == 49) {
                adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExMainMenu_Part1Fragment.class)
                        .add("    ", FatosExMainMenu_Part2Fragment.class)
                        .create());
                adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExSetting_CDG_Part1Fragment.class)
                        .create());
            } else {
                adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExMainMenu_Part1Fragment.class)
                        .add("    ", FatosExMainMenu_Part2Fragment.class)
                        .create());
                adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                        .add("    ", FatosExSetting_Part1Fragment.class)
                        .create());
            }
        }

        // Types 27, 28, 48 and 49 use the four CDG category pages, and all other types use two
        // category pages.
        if (PathPointInfo.m_nServiceType != 28 &&
                PathPointInfo.m_nServiceType != 27 &&
                PathPointInfo.m_nServiceType != 48 &&
                PathPointInfo.m_nServiceType != 49)
            adapterCate = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add("    ", FatosExCateSearch_Part1Fragment.class)
                    .add("    ", FatosExCateSearch_Part2Fragment.class)
                    .create());
        else {
            adapterCate = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add("    ", FatosCDGCateSearch_Part1Fragment.class)
                    .add("    ", FatosCDGCateSearch_Part2Fragment.class)
                    .add("    ", FatosCDGCateSearch_Part3Fragment.class)
                    .add("    ", FatosCDGCateSearch_Part4Fragment.class)
                    .create());
        }

        // Each pager is taken from its detached slot layout and attached to the center container
        // after its adapter is set.
        viewPagerMain = view_menu_pager.findViewById(R.id.viewpager_mainmenu);
        viewPagerSetting = view_setting_pager.findViewById(R.id.viewpager_setting);
        viewPagerCate = view_cate_pager.findViewById(R.id.viewpager_cate);

        viewPagerMain.setAdapter(adapterMainMenu);
        viewPagerSetting.setAdapter(adapterSetting);
        viewPagerCate.setAdapter(adapterCate);

        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // The tab strip starts bound to the main pager, matching the main title attached earlier.
        viewPagerTab.setViewPager(viewPagerMain);

        m_layoutCenterView.addView(viewPagerMain);
        m_layoutCenterView.addView(viewPagerSetting);
        m_layoutCenterView.addView(viewPagerCate);

        // Only the main pager is visible at start. Visibility is the state the rest of the class
        // reads to find the current pager.
        viewPagerCate.setVisibility(View.GONE);
        viewPagerSetting.setVisibility(View.GONE);

        adapterMainMenu.startUpdate(viewPagerMain);
        adapterMainMenu.finishUpdate(viewPagerMain);
        adapterMainMenu.notifyDataSetChanged();

        viewPagerMain.invalidate();

        m_layoutCenterView.setVisibility(View.VISIBLE);
        viewPagerMain.setVisibility(View.VISIBLE);

        viewPagerMain.getAdapter().notifyDataSetChanged();

        // Snap-on-release for the two-page main pager. If the finger lifts while page 0 is current
        // and the last offset is above 0.3, page 1 is selected. From page 1, an offset below 0.7
        // returns to page 0. Example: dragging page 0 to offset 0.4 snaps to page 1. Returning
        // false lets the pager process the same ACTION_UP, and the 10 ms post makes setCurrentItem
        // run after that.
        viewPagerMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLastPositionOffset != 0.0f) {
                            if (mLastMainPosition == 0) {
                                if (mLastPositionOffset > 0.3) {
                                    viewPagerMain.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewPagerMain.setCurrentItem(1, true);
                                        }
                                    }, 10);
                                }
                            } else {
                                if (mLastPositionOffset < 0.7) {
                                    viewPagerMain.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewPagerMain.setCurrentItem(0, true);
                                        }
                                    }, 10);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // On each scroll step, the page at position has its selection highlight cleared, and the
        // offset is recorded for the release snap above.
        viewPagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PathPointInfo.m_nServiceType == 20) {
                    if (adapterMainMenu.getPage(position) instanceof FatosExMainMenu_Part3Fragment) {
                        FatosExMainMenu_Part3Fragment frag = (FatosExMainMenu_Part3Fragment) adapterMainMenu.getPage(position);
                        frag.resetSelect();
                    }
                } else {
                    if (adapterMainMenu.getPage(position) instanceof FatosExMainMenu_Part1Fragment) {
                        FatosExMainMenu_Part1Fragment frag = (FatosExMainMenu_Part1Fragment) adapterMainMenu.getPage(position);
                        frag.resetSelect();
                    }

                    if (adapterMainMenu.getPage(position) instanceof FatosExMainMenu_Part2Fragment) {
                        FatosExMainMenu_Part2Fragment frag = (FatosExMainMenu_Part2Fragment) adapterMainMenu.getPage(position);
                        frag.resetSelect();
                    }
                }

                mLastPositionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                mLastMainPosition = position;

                if (mLastMainPosition == 0) {
                    m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
                    m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                    mBtnNextPage.setEnabled(true);
                    mBtnPrevPage.setEnabled(false);
                } else {
                    m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                    m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
                    mBtnNextPage.setEnabled(false);
                    mBtnPrevPage.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PathPointInfo.m_nServiceType == 20) {
                    if (adapterMainMenu.getPage(mLastMainPosition) instanceof FatosExMainMenu_Part3Fragment) {
                        FatosExMainMenu_Part3Fragment frag = (FatosExMainMenu_Part3Fragment) adapterMainMenu.getPage(mLastMainPosition);
                        frag.resetSelect();
                    }
                } else {
                    if (adapterMainMenu.getPage(mLastMainPosition) instanceof FatosExMainMenu_Part1Fragment) {
                        FatosExMainMenu_Part1Fragment frag = (FatosExMainMenu_Part1Fragment) adapterMainMenu.getPage(mLastMainPosition);
                        frag.resetSelect();
                    }

                    if (adapterMainMenu.getPage(mLastMainPosition) instanceof FatosExMainMenu_Part2Fragment) {
                        FatosExMainMenu_Part2Fragment frag = (FatosExMainMenu_Part2Fragment) adapterMainMenu.getPage(mLastMainPosition);
                        frag.resetSelect();
                    }
                }
            }
        });

        viewPagerCate.getAdapter().notifyDataSetChanged();
        viewPagerCate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLastPositionOffset != 0.0f) {
                            // Four-page snap for types 48 and 49. From page 0, an offset above 0.3
                            // moves to page 1. Pages 1 and 2 are left to the pager's own settling.
                            // From the last page, an offset below 0.7 goes back to page 2. Every
                            // other type uses the same two-page rule as the main pager.
                            if (PathPointInfo.m_nServiceType == 48 ||
                                    PathPointInfo.m_nServiceType == 49) {
                                if (mLastCatePosition == 0) {
                                    if (mLastPositionOffset > 0.3) {
                                        viewPagerCate.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewPagerCate.setCurrentItem(1, true);
                                            }
                                        }, 10);
                                    }
                                } else if (mLastCatePosition == 1 || mLastCatePosition == 2) {
                                    // the middle pages are not snapped
                                } else {
                                    if (mLastPositionOffset < 0.7) {
                                        viewPagerCate.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewPagerCate.setCurrentItem(2, true);
                                            }
                                        }, 10);
                                    }
                                }
                            } else {
                                if (mLastCatePosition == 0) {
                                    if (mLastPositionOffset > 0.3) {
                                        viewPagerCate.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewPagerCate.setCurrentItem(1, true);
                                            }
                                        }, 10);
                                    }
                                } else {
                                    if (mLastPositionOffset < 0.7) {
                                        viewPagerCate.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                viewPagerCate.setCurrentItem(0, true);
                                            }
                                        }, 10);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        viewPagerCate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Types 48, 49, 28 and 27 hold the four CDG page classes chosen earlier, so only
                // those casts can match here; other types match the two default page classes.
                if (PathPointInfo.m_nServiceType == 48 ||
                        PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 28 ||
                        PathPointInfo.m_nServiceType == 27) {
                    if (adapterCate.getPage(position) instanceof FatosCDGCateSearch_Part1Fragment) {
                        FatosCDGCateSearch_Part1Fragment frag = (FatosCDGCateSearch_Part1Fragment) adapterCate.getPage(position);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(position) instanceof FatosCDGCateSearch_Part2Fragment) {
                        FatosCDGCateSearch_Part2Fragment frag = (FatosCDGCateSearch_Part2Fragment) adapterCate.getPage(position);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(position) instanceof FatosCDGCateSearch_Part3Fragment) {
                        FatosCDGCateSearch_Part3Fragment frag = (FatosCDGCateSearch_Part3Fragment) adapterCate.getPage(position);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(position) instanceof FatosCDGCateSearch_Part4Fragment) {
                        FatosCDGCateSearch_Part4Fragment frag = (FatosCDGCateSearch_Part4Fragment) adapterCate.getPage(position);
                        frag.resetSelect();
                    }
                } else {
                    if (adapterCate.getPage(position) instanceof FatosExCateSearch_Part1Fragment) {
                        FatosExCateSearch_Part1Fragment frag = (FatosExCateSearch_Part1Fragment) adapterCate.getPage(position);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(position) instanceof FatosExCateSearch_Part2Fragment) {
                        FatosExCateSearch_Part2Fragment frag = (FatosExCateSearch_Part2Fragment) adapterCate.getPage(position);
                        frag.resetSelect();
                    }
                }

                mLastPositionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                mLastCatePosition = position;

                if (viewPagerCate.getVisibility() == View.VISIBLE) {
                    m_BackScrollBar3.setVisibility(View.VISIBLE);
                    m_BackScrollBar4.setVisibility(View.VISIBLE);

                    if (mLastCatePosition == 0) {
                        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
                        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
                        mBtnNextPage.setEnabled(true);
                        mBtnPrevPage.setEnabled(false);
                    } else if (mLastCatePosition == 1) {
                        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
                        m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
                        mBtnNextPage.setEnabled(true);
                        mBtnPrevPage.setEnabled(true);
                    } else if (mLastCatePosition == 2) {
                        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_foc);
                        m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
                        mBtnNextPage.setEnabled(true);
                        mBtnPrevPage.setEnabled(true);
                    } else {
                        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_foc);
                        mBtnNextPage.setEnabled(false);
                        mBtnPrevPage.setEnabled(true);
                    }
                } else {
                    if (mLastCatePosition == 0) {
                        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
                        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                        mBtnNextPage.setEnabled(true);
                        mBtnPrevPage.setEnabled(false);
                    } else {
                        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
                        mBtnNextPage.setEnabled(false);
                        mBtnPrevPage.setEnabled(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PathPointInfo.m_nServiceType == 48 ||
                        PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 28 ||
                        PathPointInfo.m_nServiceType == 27) {
                    if (adapterCate.getPage(mLastCatePosition) instanceof FatosCDGCateSearch_Part1Fragment) {
                        FatosCDGCateSearch_Part1Fragment frag = (FatosCDGCateSearch_Part1Fragment) adapterCate.getPage(mLastCatePosition);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(mLastCatePosition) instanceof FatosCDGCateSearch_Part2Fragment) {
                        FatosCDGCateSearch_Part2Fragment frag = (FatosCDGCateSearch_Part2Fragment) adapterCate.getPage(mLastCatePosition);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(mLastCatePosition) instanceof FatosCDGCateSearch_Part3Fragment) {
                        FatosCDGCateSearch_Part3Fragment frag = (FatosCDGCateSearch_Part3Fragment) adapterCate.getPage(mLastCatePosition);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(mLastCatePosition) instanceof FatosCDGCateSearch_Part4Fragment) {
                        FatosCDGCateSearch_Part4Fragment frag = (FatosCDGCateSearch_Part4Fragment) adapterCate.getPage(mLastCatePosition);
                        frag.resetSelect();
                    }
                } else {
                    if (adapterCate.getPage(mLastCatePosition) instanceof FatosExCateSearch_Part1Fragment) {
                        FatosExCateSearch_Part1Fragment frag = (FatosExCateSearch_Part1Fragment) adapterCate.getPage(mLastCatePosition);
                        frag.resetSelect();
                    } else if (adapterCate.getPage(mLastCatePosition) instanceof FatosExCateSearch_Part2Fragment) {
                        FatosExCateSearch_Part2Fragment frag = (FatosExCateSearch_Part2Fragment) adapterCate.getPage(mLastCatePosition);
                        frag.resetSelect();
                    }
                }
            }
        });

        // Every setting adapter built above has a single page, so the setting pager gets no
        // snap-on-release touch listener.
        viewPagerSetting.getAdapter().notifyDataSetChanged();
        viewPagerSetting.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The setting page classes follow the adapter choice in the same order: W3W site
                // first, then type 20, type 33 and the rest. The matching page's highlight is
                // cleared on each scroll step.
                if (FMPApplication.m_bIsW3wUseSite) {
                    if (adapterSetting.getPage(position) instanceof FatosExSetting_Part3Fragment) {
                        FatosExSetting_Part3Fragment frag = (FatosExSetting_Part3Fragment) adapterSetting.getPage(position);
                        frag.resetSelect();
                    }
                } else {
                    if (PathPointInfo.m_nServiceType == 20) {
                        if (adapterSetting.getPage(position) instanceof FatosExSetting_Part2Fragment) {
                            FatosExSetting_Part2Fragment frag = (FatosExSetting_Part2Fragment) adapterSetting.getPage(position);
                            frag.resetSelect();
                        }
                    } else if (PathPointInfo.m_nServiceType == 33) {
                        if (adapterSetting.getPage(position) instanceof FatosExSetting_Part4Fragment_cits_taxi) {
                            FatosExSetting_Part4Fragment_cits_taxi frag = (FatosExSetting_Part4Fragment_cits_taxi) adapterSetting.getPage(position);
                            frag.resetSelect();
                        }
                    } else {
                        if (adapterSetting.getPage(position) instanceof FatosExSetting_Part1Fragment) {
                            FatosExSetting_Part1Fragment frag = (FatosExSetting_Part1Fragment) adapterSetting.getPage(position);
                            frag.resetSelect();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection asks the setting adapter to refresh its pages before the dots are
                // drawn.
                viewPagerSetting.getAdapter().notifyDataSetChanged();
                if (mLastSettingPosition == 0) {
                    m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
                    m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                    mBtnNextPage.setEnabled(true);
                    mBtnPrevPage.setEnabled(false);
                } else {
                    m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                    m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
                    mBtnNextPage.setEnabled(false);
                    mBtnPrevPage.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The indicator views are looked up after the listeners are attached. The listeners only
        // touch them when a page event arrives.
        m_layoutTabPage = view.findViewById(R.id.viewpagertab2);
        m_BackScrollBar1 = view.findViewById(R.id.fmp_img_scrollbar_back1);
        m_BackScrollBar2 = view.findViewById(R.id.fmp_img_scrollbar_back2);
        m_BackScrollBar3 = view.findViewById(R.id.fmp_img_scrollbar_back3);
        m_BackScrollBar4 = view.findViewById(R.id.fmp_img_scrollbar_back4);

        // The single-page main adapters for types 20, 51 and 33 need no page dots.
        if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33) {
            m_BackScrollBar1.setVisibility(View.INVISIBLE);
            m_BackScrollBar2.setVisibility(View.INVISIBLE);
        }

        if (FatosBuildConfig.buildSmartTabMode) {
            viewPagerTab.setVisibility(View.VISIBLE);
            m_layoutTabPage.setVisibility(View.GONE);
        } else {
            viewPagerTab.setVisibility(View.GONE);
            m_layoutTabPage.setVisibility(View.VISIBLE);
        }

        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, app);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int devideWidth = size.x;
        int devideHeight = size.y;

        m_imgGoFirst = view.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = view.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = view.findViewById(R.id.fmp_layout_go_firstmap);
        // Leaves the menu for the map and resets every pager to its first page, so the menu
        // reopens on page 0. With build_onemap, the GO_MAIN_MAP broadcast reaches this fragment's
        // own receiver, which calls removeMainMenu. Otherwise removeMainMenu is called directly.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FatosBuildConfig.build_onemap){
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MAP");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                }else {
                    ((FMPMainActivity) getActivity()).removeMainMenu();
                }

                mLastCatePosition = 0;
                mLastMainPosition = 0;
                mLastSettingPosition = 0;

                viewPagerMain.setCurrentItem(mLastMainPosition, true);
                viewPagerCate.setCurrentItem(mLastCatePosition, true);
                viewPagerSetting.setCurrentItem(mLastSettingPosition, true);

                mLastPositionOffset = 0.0f;
            }
        });

        // Shows the pressed look on ACTION_DOWN and the normal look on ACTION_UP. Returning false
        // lets the click listener still fire.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        linearLayout_Finish = view.findViewById(R.id.linearLayout_Finish);
        button_Finish = view.findViewById(R.id.button_Finish);
        // The exit row stays visible only when FatosBuildConfig.m_strBuildKind equals TruckScania;
        // every other build kind hides it.
        if(!FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
            linearLayout_Finish.setVisibility(View.GONE);
        }

        // Sends sound status 1 through updateSoundStatus before finishing the host activity.
        button_Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSoundStatus(1);
                ((FMPMainActivity) getActivity()).finish();
            }
        });

        // The setting and category titles carry their own go-first and go-menu controls with the
        // same ids. They are looked up inside each detached title view, not in the root view.
        m_imgSettingGoFirst = view_setting_title.findViewById(R.id.fmp_img_go_firstmap);
        m_txtSettingGoFirst = view_setting_title.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutSettingGoFirst = view_setting_title.findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutSettingGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FatosBuildConfig.build_onemap){
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MAP");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                }else {
                    ((FMPMainActivity) getActivity()).removeMainMenu();
                }

                mLastCatePosition = 0;
                mLastMainPosition = 0;
                mLastSettingPosition = 0;

                viewPagerMain.setCurrentItem(mLastMainPosition, true);
                viewPagerCate.setCurrentItem(mLastCatePosition, true);
                viewPagerSetting.setCurrentItem(mLastSettingPosition, true);
                mLastPositionOffset = 0.0f;
            }
        });
        m_layoutSettingGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgSettingGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtSettingGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgSettingGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtSettingGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtSettingGoMenu = view_setting_title.findViewById(R.id.fmp_txt_go_menu);
        m_layoutSettingGoMenu = view_setting_title.findViewById(R.id.fmp_layout_go_menu);
        // Returns from settings to the main menu. It resets the setting page to 0, restores the
        // indicator and arrows by service type, and hides the category and setting pagers. It then
        // shows the main pager with the first dot focused and swaps in the main title using the
        // same membership check as the receiver.
        m_layoutSettingGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastSettingPosition = 0;
                viewPagerSetting.setCurrentItem(mLastSettingPosition, true);

                if (FatosBuildConfig.buildSmartTabMode) {
                    viewPagerTab.setVisibility(View.VISIBLE);
                } else {
                    m_layoutTabPage.setVisibility(View.VISIBLE);
                }

                if (PathPointInfo.m_nServiceType == 20
                        || PathPointInfo.m_nServiceType == 51
                        || PathPointInfo.m_nServiceType == 33) {
                    mBtnPrevPage.setVisibility(View.INVISIBLE);
                    mBtnNextPage.setVisibility(View.INVISIBLE);

                    textView_TopAlarm.setVisibility(View.VISIBLE);
                    textView_BottomAlarm.setVisibility(View.VISIBLE);

                } else {
                    mBtnNextPage.setVisibility(View.VISIBLE);
                    mBtnPrevPage.setVisibility(View.VISIBLE);

                }

                if (viewPagerCate != null) {
                    if (viewPagerCate.getVisibility() == View.VISIBLE) {
                        m_BackScrollBar3.setVisibility(View.GONE);
                        m_BackScrollBar4.setVisibility(View.GONE);
                        viewPagerCate.setVisibility(View.GONE);
                    }
                }

                if (viewPagerSetting != null) {
                    if (viewPagerSetting.getVisibility() == View.VISIBLE) {
                        viewPagerSetting.setVisibility(View.GONE);
                    }
                }

                if (viewPagerMain != null) {
                    if (viewPagerMain.getVisibility() == View.GONE) {
                        viewPagerMain.setVisibility(View.VISIBLE);
                        viewPagerTab.setViewPager(viewPagerMain);

                        mLastMainPosition = 0;

                        if (mLastMainPosition == 0) {
                            m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
                            m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                            mBtnNextPage.setEnabled(true);
                            mBtnPrevPage.setEnabled(false);
                        } else {
                            m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                            m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
                            mBtnNextPage.setEnabled(false);
                            mBtnPrevPage.setEnabled(true);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().isShown();
                                }
                            }
                        }, 10);
                    }
                }

                if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleSetting);
                }

                if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleCate);
                }

                boolean bAdd = true;
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleMainMenu)) {
                        bAdd = false;
                    }
                }

                if (bAdd) {
                    m_layoutTitle.addView(m_layoutTitleMainMenu);
                }
            }
        });
        m_layoutSettingGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtSettingGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtSettingGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgCateGoFirst = view_cate_title.findViewById(R.id.fmp_img_go_firstmap);
        m_txtCateGoFirst = view_cate_title.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutCateGoFirst = view_cate_title.findViewById(R.id.fmp_layout_go_firstmap);
        // Unlike the main go-first control, this one leaves the stored page positions unchanged
        // and clears only the drag offset.
        m_layoutCateGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FatosBuildConfig.build_onemap){
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MAP");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                }else {
                    ((FMPMainActivity) getActivity()).removeMainMenu();
                }
                mLastPositionOffset = 0.0f;
            }
        });
        m_layoutCateGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgCateGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtCateGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgCateGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtCateGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtCateGoMenu = view_cate_title.findViewById(R.id.fmp_txt_go_menu);
        m_layoutCateGoMenu = view_cate_title.findViewById(R.id.fmp_layout_go_menu);
        // Same return-to-main sequence as the setting title's menu control, except that it neither
        // resets the setting page nor shows the alarm texts.
        m_layoutCateGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FatosBuildConfig.buildSmartTabMode) {
                    viewPagerTab.setVisibility(View.VISIBLE);
                } else {
                    m_layoutTabPage.setVisibility(View.VISIBLE);
                }

                if (PathPointInfo.m_nServiceType == 20
                        || PathPointInfo.m_nServiceType == 51
                        || PathPointInfo.m_nServiceType == 33) {
                    mBtnPrevPage.setVisibility(View.INVISIBLE);
                    mBtnNextPage.setVisibility(View.INVISIBLE);
                } else {
                    mBtnNextPage.setVisibility(View.VISIBLE);
                    mBtnPrevPage.setVisibility(View.VISIBLE);
                }

                if (viewPagerCate != null) {
                    if (viewPagerCate.getVisibility() == View.VISIBLE) {
                        m_BackScrollBar3.setVisibility(View.GONE);
                        m_BackScrollBar4.setVisibility(View.GONE);
                        viewPagerCate.setVisibility(View.GONE);
                    }
                }

                if (viewPagerSetting != null) {
                    if (viewPagerSetting.getVisibility() == View.VISIBLE) {
                        viewPagerSetting.setVisibility(View.GONE);
                    }
                }

                if (viewPagerMain != null) {
                    if (viewPagerMain.getVisibility() == View.GONE) {
                        viewPagerMain.setVisibility(View.VISIBLE);
                        viewPagerTab.setViewPager(viewPagerMain);

                        mLastMainPosition = 0;

                        if (mLastMainPosition == 0) {
                            m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
                            m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
                            mBtnNextPage.setEnabled(true);
                            mBtnPrevPage.setEnabled(false);
                        } else {
                            m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
                            m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
                            mBtnNextPage.setEnabled(false);
                            mBtnPrevPage.setEnabled(true);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().isShown();
                                }
                            }
                        }, 10);
                    }
                }

                if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleSetting);
                }

                if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleCate);
                }

                boolean bAdd = true;
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleMainMenu)) {
                        bAdd = false;
                    }
                }

                if (bAdd) {
                    m_layoutTitle.addView(m_layoutTitleMainMenu);
                }
            }
        });
        m_layoutCateGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtCateGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtCateGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        // Returning false keeps the default touch handling of the rows, so their button children
        // still receive taps.
        m_layoutNormalBottomMenu = view.findViewById(R.id.fmp_layout_normal_bottom_menu);
        m_layoutNormalBottomMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        m_layoutRouteBottomMenu = view.findViewById(R.id.fmp_layout_route_bottom_menu);
        m_layoutRouteBottomMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        truck_layout_authInfo = view.findViewById(R.id.truck_layout_authInfo);
        truck_image_authInfo = view.findViewById(R.id.truck_image_authInfo);
        truck_tv_authInfo = view.findViewById(R.id.truck_tv_authInfo);

        // 0. 상용차 집 버튼
        m_img_my_house = view.findViewById(R.id.fmp_img_my_house);
        m_txt_my_house = view.findViewById(R.id.fmp_txt_my_house);
        m_layout_my_house = view.findViewById(R.id.fmp_layout_my_house);
        // House button. For type 20 it opens truck_SettingCarInfoActivity when
        // FatosBuildConfig.buildTMSDGAuth is set, and otherwise shows the TMSDG notice. For every
        // other type it asks the host for a route home through homeNCompanyRoute(false).
        m_layout_my_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {

                    if(!FatosBuildConfig.buildTMSDGAuth){
                        SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3)
                                .setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
                                .setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();

                    }else{
                        Intent intent = new Intent(getActivity(), truck_SettingCarInfoActivity.class);
                        startActivity(intent);
                    }

                } else {
                    ((FMPMainActivity) getActivity()).homeNCompanyRoute(false);
                }
            }
        });
        // For type 20 without TMSDG auth, neither pressed nor released look is applied, so the
        // disabled icon set by setTmsdgShortCut stays in place.
        m_layout_my_house.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        if(FatosBuildConfig.buildTMSDGAuth){
                            m_img_my_house.setImageResource(R.drawable.m_m_button_b_08_sel);
                            m_txt_my_house.setAlpha(1.0f);
                        }
                    } else {
                        m_img_my_house.setImageResource(R.mipmap.m_m_button_b_01_sel);
                        m_txt_my_house.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        if(FatosBuildConfig.buildTMSDGAuth){
                            m_img_my_house.setImageResource(R.drawable.m_m_button_b_08_nor);
                            m_txt_my_house.setAlpha(0.6f);
                        }
                    } else {
                        m_img_my_house.setImageResource(R.mipmap.m_m_button_b_01_nor);
                        m_txt_my_house.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 1. 상용차 회사 버튼
        m_img_my_company = (ImageView) view.findViewById(R.id.fmp_img_my_company);
        m_txt_my_company = (TextView) view.findViewById(R.id.fmp_txt_my_company);
        m_layout_my_company = (LinearLayout) view.findViewById(R.id.fmp_layout_my_company);
        // For type 20 this slot is labelled as favorites in updateViewPage and broadcasts
        // GO_FAVORITE_FRAGMENT. Other types route to the company through homeNCompanyRoute(true).
        m_layout_my_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {
                    Intent intent = new Intent();
                    intent.setAction("GO_FAVORITE_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                } else {
                    ((FMPMainActivity) getActivity()).homeNCompanyRoute(true);
                }
            }
        });
        // Type 20 uses the b_03 icon pair, matching the icon set for type 20 at the end of
        // onCreateView. Other types use b_02.
        m_layout_my_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_my_company.setImageResource(R.mipmap.m_m_button_b_03_sel);
                        m_txt_my_company.setAlpha(1.0f);
                    } else {
                        m_img_my_company.setImageResource(R.mipmap.m_m_button_b_02_sel);
                        m_txt_my_company.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_my_company.setImageResource(R.mipmap.m_m_button_b_03_nor);
                        m_txt_my_company.setAlpha(0.6f);
                    } else {
                        m_img_my_company.setImageResource(R.mipmap.m_m_button_b_02_nor);
                        m_txt_my_company.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 2. 상용차 즐겨찾기 버튼
        m_img_my_favorite = (ImageView) view.findViewById(R.id.fmp_img_my_favorite);
        m_txt_my_favorite = (TextView) view.findViewById(R.id.fmp_txt_my_favorite);
        m_layout_my_favorite = (LinearLayout) view.findViewById(R.id.fmp_layout_my_favorite);
        // For type 20 this slot shows recent destinations through GO_RECENT_FRAGMENT. Other types
        // either broadcast GO_FAVORITE_FRAGMENT under build_onemap or start FMPFavoriteActivity
        // with request code 1. In the broadcast case intent stays null, so no activity is started.
        m_layout_my_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {
                    Intent intent = new Intent();
                    intent.setAction("GO_RECENT_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                } else {
                    Intent intent = null;
                    Intent iFavoriteBR = new Intent();
                    iFavoriteBR.setAction("GO_FAVORITE_FRAGMENT");
                    iFavoriteBR.setPackage(m_gApp.getPackageName());

                    if(FatosBuildConfig.build_onemap){
                        m_gApp.sendBroadcast(iFavoriteBR);
                    }else {
                        intent = new Intent(getActivity(), FMPFavoriteActivity.class);
                    }

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        m_layout_my_favorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_my_favorite.setImageResource(R.mipmap.m_m_button_b_04_sel);
                        m_txt_my_favorite.setAlpha(1.0f);
                    } else {
                        m_img_my_favorite.setImageResource(R.mipmap.m_m_button_b_03_sel);
                        m_txt_my_favorite.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_my_favorite.setImageResource(R.mipmap.m_m_button_b_04_nor);
                        m_txt_my_favorite.setAlpha(0.6f);
                    } else {
                        m_img_my_favorite.setImageResource(R.mipmap.m_m_button_b_03_nor);
                        m_txt_my_favorite.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 3. 최근목적지 버튼
        m_img_my_recent = (ImageView) view.findViewById(R.id.fmp_img_my_recent);
        m_txt_my_recent = (TextView) view.findViewById(R.id.fmp_txt_my_recent);
        m_layout_my_recent = (LinearLayout) view.findViewById(R.id.fmp_layout_my_recent);
        // For type 20 this slot is the settings button: it hides the alarm texts and opens the
        // setting pager through actionMainMenu. Other types open recent destinations, by broadcast
        // under build_onemap or through FMPRecentActivity with request code 1.
        m_layout_my_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {
                    textView_TopAlarm.setVisibility(View.INVISIBLE);
                    textView_BottomAlarm.setVisibility(View.INVISIBLE);
                    actionMainMenu(MenuItemUnit.SETTINGS);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_RECENT_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    // intent2 is created first and then either replaced by an equal intent or set
                    // to null. Only the null check below decides whether an activity starts.
                    Intent intent2 = new Intent(getActivity(), FMPRecentActivity.class);
                    if (FatosBuildConfig.build_onemap) {
                        m_gApp.sendBroadcast(intent);
                        intent2 = null;
                    } else {
                        intent2 = new Intent(getActivity(), FMPRecentActivity.class);
                    }

                    if (intent2 != null) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent2, 1);
                    }
                }
            }
        });
        m_layout_my_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_my_recent.setImageResource(R.drawable.m_m_button_b_11_sel);
                        m_txt_my_recent.setAlpha(1.0f);
                    } else {
                        m_img_my_recent.setImageResource(R.mipmap.m_m_button_b_04_sel);
                        m_txt_my_recent.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_my_recent.setImageResource(R.drawable.m_m_button_b_11_nor);
                        m_txt_my_recent.setAlpha(0.6f);
                    } else {
                        m_img_my_recent.setImageResource(R.mipmap.m_m_button_b_04_nor);
                        m_txt_my_recent.setAlpha(0.6f);
                    }

                }
                return false;
            }
        });

        fmp_img_route1 = (ImageView) view.findViewById(R.id.fmp_img_route1);
        fmp_txt_route1 = (TextView) view.findViewById(R.id.fmp_txt_route1);
        fmp_layout_route1 = (LinearLayout) view.findViewById(R.id.fmp_layout_route1);

        // route1 appears only in the type 20 route row; every other type removes it from the
        // layout.
        if (PathPointInfo.m_nServiceType != 20) {
            fmp_layout_route1.setVisibility(View.GONE);
        }

        fmp_layout_route1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing without a route. On confirm, type 20 with a non-empty transport ID
                // does not cancel at once. It sets m_nTrnspCancelKind to 5 and sends a cancel
                // control request, and the receiver's TMSDG_ROUTE_CANCEL case runs
                // updateRouteCancel and routeCancelMainMenu while the kind is still 5. Every other
                // case cancels immediately.
                if (NativeNavi.nativeIsRoute()) {
                    SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3)
                            .setTitleText(getResources().getString(R.string.string_routeguidance))
                            .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                            .setCancelText(getResources().getString(R.string.string_no))
                            .setConfirmText(getResources().getString(R.string.string_yes))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    if (PathPointInfo.m_nServiceType == 20
                                            && !ANaviApplication.m_strTrnspID.isEmpty()) {
                                        ANaviApplication.m_nTrnspCancelKind = 5;
                                        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(getContext(), "cancel", ANaviApplication.m_strTrnspID);
                                    } else {
                                        updateRouteCancel(true);
                                        ((FMPMainActivity) getActivity()).routeCancelMainMenu();
                                    }

                                    sweetAlertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        });
        fmp_layout_route1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fmp_img_route1.setImageResource(R.mipmap.m_m_button_b_05_sel);
                    fmp_txt_route1.setAlpha(1.0f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    fmp_img_route1.setImageResource(R.mipmap.m_m_button_b_05_nor);
                    fmp_txt_route1.setAlpha(0.6f);
                }
                return false;
            }
        });

        // 1. 상용차 경로취소
        m_img_routecancel = (ImageView) view.findViewById(R.id.fmp_img_routecancel);
        m_txt_routecancel = (TextView) view.findViewById(R.id.fmp_txt_routecancel);
        m_layout_routecancel = (LinearLayout) view.findViewById(R.id.fmp_layout_routecancel);
        // Does nothing without a route. Type 20 labels this button as route info: it turns off
        // simulation, pauses guidance and opens the summary chosen by
        // m_nAutoLabRouteSummaryOption. Options 0 and 1 start an activity with request code 5,
        // option 2 broadcasts GO_SUMMARY_FRAGMENT, and any other value opens nothing. Other types
        // ask for confirmation and then cancel the route.
        m_layout_routecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NativeNavi.nativeIsRoute()) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativePauseRouteGuidance();
                        ANaviApplication.m_bNewRouteSummary = false;
                        Intent intent = null;

                        switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
                            case 0:
                                intent = new Intent(getContext(), FMPRouteSummaryActivity.class);
                                break;
                            case 1:
                                intent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
                                break;
                            case 2:
                                Intent intent2 = new Intent();
                                intent2.setAction("GO_SUMMARY_FRAGMENT");
                                intent2.setPackage(m_gApp.getPackageName());
                                getActivity().sendBroadcast(intent2);
                                break;
                        }

                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent, 5);
                        }
                    } else {
                        SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3)
                                .setTitleText(getResources().getString(R.string.string_routeguidance))
                                .setContentText(getResources().getString(R.string.string_routeguidance_exit))
                                .setCancelText(getResources().getString(R.string.string_no))
                                .setConfirmText(getResources().getString(R.string.string_yes))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        updateRouteCancel(true);

                                        sweetAlertDialog.dismiss();

                                        // getActivity() returns null once the fragment is
                                        // detached, so routeCancelMainMenu is called only while a
                                        // host is still attached when the dialog is confirmed.
                                        if ((FMPMainActivity) getActivity() != null) {
                                            ((FMPMainActivity) getActivity()).routeCancelMainMenu();
                                        }
                                    }
                                });
                        alertDialog.show();
                    }
                }
            }
        });
        m_layout_routecancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_routecancel.setImageResource(R.drawable.m_m_button_b_10_sel);
                        m_txt_routecancel.setAlpha(1.0f);
                    } else {
                        m_img_routecancel.setImageResource(R.mipmap.m_m_button_b_05_sel);
                        m_txt_routecancel.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_routecancel.setImageResource(R.drawable.m_m_button_b_10_nor);
                        m_txt_routecancel.setAlpha(0.6f);
                    } else {
                        m_img_routecancel.setImageResource(R.mipmap.m_m_button_b_05_nor);
                        m_txt_routecancel.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 2. 상용차 재탐색
        m_img_reroute = (ImageView) view.findViewById(R.id.fmp_img_reroute);
        m_txt_reroute = (TextView) view.findViewById(R.id.fmp_txt_reroute);
        m_layout_reroute = (LinearLayout) view.findViewById(R.id.fmp_layout_reroute);
        // Manual reroute is left to the host and runs only while a route exists.
        m_layout_reroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeNavi.nativeIsRoute()) {
                    ((FMPMainActivity) getActivity()).manualReRouteMenu();
                }
            }
        });
        m_layout_reroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_img_reroute.setImageResource(R.mipmap.m_m_button_b_06_sel);
                    m_txt_reroute.setAlpha(1.0f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_img_reroute.setImageResource(R.mipmap.m_m_button_b_06_nor);
                    m_txt_reroute.setAlpha(0.6f);
                }
                return false;
            }
        });

        // 3. 상용차 집가기
        m_img_route_house = (ImageView) view.findViewById(R.id.fmp_img_route_house);
        m_txt_route_house = (TextView) view.findViewById(R.id.fmp_txt_route_house);
        m_layout_route_house = (LinearLayout) view.findViewById(R.id.fmp_layout_route_house);
        // Behaves the same as the normal-row house button, but is shown while a route is active.
        m_layout_route_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {

                    if(!FatosBuildConfig.buildTMSDGAuth){
                        SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3)
                                .setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
                                .setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();

                    }else{
                        Intent intent = new Intent(getActivity(), truck_SettingCarInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ((FMPMainActivity) getActivity()).homeNCompanyRoute(false);
                }
            }
        });
        m_layout_route_house.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        if(FatosBuildConfig.buildTMSDGAuth){
                            m_img_route_house.setImageResource(R.drawable.m_m_button_b_08_sel);
                            m_txt_route_house.setAlpha(1.0f);
                        }

                    } else {
                        m_img_route_house.setImageResource(R.mipmap.m_m_button_b_01_sel);
                        m_txt_route_house.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        if(FatosBuildConfig.buildTMSDGAuth){
                            m_img_route_house.setImageResource(R.drawable.m_m_button_b_08_nor);
                            m_txt_route_house.setAlpha(0.6f);
                        }

                    } else {
                        m_img_route_house.setImageResource(R.mipmap.m_m_button_b_01_nor);
                        m_txt_route_house.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 4. 상용차 회사가기
        m_img_route_company = view.findViewById(R.id.fmp_img_route_company);
        m_txt_route_company = view.findViewById(R.id.fmp_txt_route_company);
        m_layout_route_company = view.findViewById(R.id.fmp_layout_route_company);
        // For type 20 the last transport plan is checked first. If its operation code is start or
        // pause, a notice appears and the favorites broadcast is not sent; if there is no plan,
        // the check passes. Other types route to the company.
        m_layout_route_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {
                    TransPlan trnspPlan = m_gApp.getLastRouteInfoTMSDG(getContext());

                    if (trnspPlan != null) {
                        if (trnspPlan.getOpratCd().equals("start")
                                || (trnspPlan.getOpratCd().equals("pause"))) {
                            SweetNoAniAlertDialog alertDialog = new SweetNoAniAlertDialog(getActivity(), 3)
                                    .setTitleText("알림")
                                    .setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                            alertDialog.show();

                            return;
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction("GO_FAVORITE_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                } else {
                    ((FMPMainActivity) getActivity()).homeNCompanyRoute(true);
                }
            }
        });
        m_layout_route_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_route_company.setImageResource(R.mipmap.m_m_button_b_03_sel);
                        m_txt_route_company.setAlpha(1.0f);
                    } else {
                        m_img_route_company.setImageResource(R.mipmap.m_m_button_b_02_sel);
                        m_txt_route_company.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_route_company.setImageResource(R.mipmap.m_m_button_b_03_nor);
                        m_txt_route_company.setAlpha(0.6f);
                    } else {
                        m_img_route_company.setImageResource(R.mipmap.m_m_button_b_02_nor);
                        m_txt_route_company.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 5. 상용차 즐겨찾기 가기
        m_img_route_favorite = (ImageView) view.findViewById(R.id.fmp_img_route_favorite);
        m_txt_route_favorite = (TextView) view.findViewById(R.id.fmp_txt_route_favorite);
        m_layout_route_favorite = (LinearLayout) view.findViewById(R.id.fmp_layout_route_favorite);
        // Type 20 applies the same start/pause transport plan check before broadcasting
        // GO_RECENT_FRAGMENT. Other types open favorites the same way as the normal row.
        m_layout_route_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PathPointInfo.m_nServiceType == 20) {
                    SweetNoAniAlertDialog alertDialog;
                    TransPlan trnspPlan = m_gApp.getLastRouteInfoTMSDG(getContext());

                    if (trnspPlan != null) {
                        if (trnspPlan.getOpratCd().equals("start")
                                || (trnspPlan.getOpratCd().equals("pause"))) {
                            alertDialog = new SweetNoAniAlertDialog(getActivity(), 3)
                                    .setTitleText("알림")
                                    .setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                            alertDialog.show();

                            return;
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction("GO_RECENT_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    m_gApp.sendBroadcast(intent);
                } else {
                    Intent intent = null;
                    Intent iFavoriteBR = new Intent();
                    iFavoriteBR.setAction("GO_FAVORITE_FRAGMENT");
                    iFavoriteBR.setPackage(m_gApp.getPackageName());

                    if (FatosBuildConfig.build_onemap) {
                        m_gApp.sendBroadcast(iFavoriteBR);
                        intent = null;
                    } else {
                        intent = new Intent(getActivity(), FMPFavoriteActivity.class);
                    }

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        m_layout_route_favorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_route_favorite.setImageResource(R.mipmap.m_m_button_b_04_sel);
                        m_txt_route_favorite.setAlpha(1.0f);
                    } else {
                        m_img_route_favorite.setImageResource(R.mipmap.m_m_button_b_03_sel);
                        m_txt_route_favorite.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_route_favorite.setImageResource(R.mipmap.m_m_button_b_04_nor);
                        m_txt_route_favorite.setAlpha(0.6f);
                    } else {
                        m_img_route_favorite.setImageResource(R.mipmap.m_m_button_b_03_nor);
                        m_txt_route_favorite.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        // 6. 상용차 최근목적지 가기
        m_img_route_recent = (ImageView) view.findViewById(R.id.fmp_img_route_recent);
        m_txt_route_recent = (TextView) view.findViewById(R.id.fmp_txt_route_recent);
        m_layout_route_recent = (LinearLayout) view.findViewById(R.id.fmp_layout_route_recent);
        // Type 20 opens the setting pager without hiding the alarm texts, unlike the normal-row
        // button. Other types open recent destinations.
        m_layout_route_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 20) {
                    actionMainMenu(MenuItemUnit.SETTINGS);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_RECENT_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    Intent intent2 = new Intent(getActivity(), FMPRecentActivity.class);
                    if (FatosBuildConfig.build_onemap) {
                        m_gApp.sendBroadcast(intent);
                        intent2 = null;
                    } else {
                        intent2 = new Intent(getActivity(), FMPRecentActivity.class);
                    }

                    if (intent2 != null) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent2, 1);
                    }
                }
            }
        });
        m_layout_route_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_route_recent.setImageResource(R.drawable.m_m_button_b_11_sel);
                        m_txt_route_recent.setAlpha(1.0f);
                    } else {
                        m_img_route_recent.setImageResource(R.mipmap.m_m_button_b_04_sel);
                        m_txt_route_recent.setAlpha(1.0f);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (PathPointInfo.m_nServiceType == 20) {
                        m_img_route_recent.setImageResource(R.drawable.m_m_button_b_11_nor);
                        m_txt_route_recent.setAlpha(0.6f);
                    } else {
                        m_img_route_recent.setImageResource(R.mipmap.m_m_button_b_04_nor);
                        m_txt_route_recent.setAlpha(0.6f);
                    }
                }
                return false;
            }
        });

        linearLayout_MainContent = view.findViewById(R.id.linearLayout_MainContent);
        textView_TopAlarm = view.findViewById(R.id.textView_TopAlarm);
        textView_BottomAlarm = view.findViewById(R.id.textView_BottomAlarm);
        relativeLayout_MainContent = view.findViewById(R.id.relativeLayout_MainContent);

        // Type 20 hides the scroll bar area and swaps in its own button icons and labels. Type 33
        // removes both alarm texts from the layout. All other types keep the top alarm's space but
        // hide it, and remove the bottom alarm.
        if (PathPointInfo.m_nServiceType == 20) {
            m_layoutScrollBar.setVisibility(View.GONE);

            // 1. 메뉴
            m_img_my_company.setImageResource(R.mipmap.m_m_button_b_03_nor);
            m_img_my_favorite.setImageResource(R.mipmap.m_m_button_b_04_nor);
            m_img_my_recent.setImageResource(R.drawable.m_m_button_b_11_nor);

            // 2. 경로
            m_img_routecancel.setImageResource(R.drawable.m_m_button_b_10_nor);
            // 4. 회사가기
            m_img_route_company.setImageResource(R.mipmap.m_m_button_b_03_nor);
            // 5. 즐겨찾기가기
            m_img_route_favorite.setImageResource(R.mipmap.m_m_button_b_04_nor);
            // 6. 최근목적지
            m_img_route_recent.setImageResource(R.drawable.m_m_button_b_11_nor);

            // Applies the house icons that depend on TMSDG auth, and the type 20 labels.
            setTmsdgShortCut();

        } else if (PathPointInfo.m_nServiceType == 33) {
            textView_TopAlarm.setVisibility(View.GONE);
            textView_BottomAlarm.setVisibility(View.GONE);
        } else {
            textView_TopAlarm.setVisibility(View.INVISIBLE);
            textView_BottomAlarm.setVisibility(View.GONE);
        }

        return view;
    }
	
	/**
	 * Page dots. Dots 1 and 2 serve every pager; dots 3 and 4 are shown only while the category
	 * pager is visible.
	 */
	private ImageView m_BackScrollBar1 = null;
	private ImageView m_BackScrollBar2 = null;
	private ImageView m_BackScrollBar3 = null;
	private ImageView m_BackScrollBar4 = null;
	
	/**
	 * Arrow buttons. Their enabled state follows first and last page, and their visibility follows
	 * the service type.
	 */
	private Button mBtnNextPage = null;
	private Button mBtnPrevPage = null;

	private LinearLayout m_layoutGoFirst = null;
	private ImageView 	 m_imgGoFirst = null;
	private TextView     m_txtGoFirst = null;

	private LinearLayout m_layoutSettingGoFirst = null;
	private LinearLayout m_layoutSettingGoMenu = null;
	
	private ImageView 	 m_imgSettingGoFirst = null;
	private TextView     m_txtSettingGoFirst = null;
	private TextView     m_txtSettingGoMenu = null;

	private LinearLayout m_layoutCateGoFirst = null;
	private LinearLayout m_layoutCateGoMenu = null;
	private ImageView 	 m_imgCateGoFirst = null;
	private TextView     m_txtCateGoFirst = null;
	private TextView     m_txtCateGoMenu = null;
	private LinearLayout m_layout_bypass_reroute = null;
	private ImageView m_img_bypass_reroute = null;
	private TextView m_txt_bypass_reroute = null;
	
	/**
	 * updateUIStatus runs on every resume so the bottom row follows the route state.
	 * updateViewPage is skipped on the first resume, which only clears m_bFirst; after that,
	 * onCreateView no longer builds the category list.
	 */
	@Override
	public void onResume() {
		super.onResume();

		updateUIStatus();		
				
		if (false == m_bFirst)
		{
			updateViewPage();
		}else{
			m_bFirst = false;
		}
	}

	/**
	 * Applies the saved language everywhere before reloading labels. m_nDefaultLanguage indexes
	 * FMPApplication.LOCALE_NAME_LIST, and the resulting locale is passed to the engine, the app,
	 * the application and base resources, and the TTS engine. Strings read afterwards come from
	 * the updated resources, so these steps must come before the setText calls.
	 */
	private void updateViewPage()
	{
		ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = FMPApplication.getAppSettingInfo().m_nDefaultLanguage;
		Locale locale = new Locale(FMPApplication.LOCALE_NAME_LIST[FMPApplication.getAppSettingInfo().m_nDefaultLanguage]);
		NaviInterface.SetLanguage(FMPApplication.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(),FMPApplication.getRoutePathInfo().m_nServiceType);
		m_gApp.setFatosLocale(locale);
		Configuration config   = new Configuration();
		config.locale = locale ;
		getActivity().getApplicationContext().getResources().updateConfiguration(config, null);
		getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
		TTSEngine.getInstance().setLocale(locale);
		// Only the name array is reloaded. Items already in m_arCateInfo keep the titles they were
		// built with.
		MAIN_CATE_NAME_LIST	= getResources().getStringArray(R.array.menu_cate_part1);

		m_txtTitleMenu.setText(getResources().getString(R.string.fmp_txt_go_menu_upper));
		m_txtTitleCate.setText(getResources().getString(R.string.fmp_txt_cate));
		m_txtTitleSetting.setText(getResources().getString(R.string.fmp_txt_setting));
		m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
		m_txtSettingGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
		m_txtSettingGoMenu.setText(getResources().getString(R.string.fmp_txt_go_menu));
		m_txtCateGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));
		m_txtCateGoMenu.setText(getResources().getString(R.string.fmp_txt_go_menu));

		// Type 20 labels follow its repurposed buttons: the house slot is the TMSDG shortcut,
		// company is favorites, favorite is recent, recent is settings, and cancel is route info.
		if(PathPointInfo.m_nServiceType == 20) {
			m_txt_my_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
			m_txt_my_company.setText(getResources().getString(R.string.menu_favorite));
			m_txt_my_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
			m_txt_my_recent.setText(getResources().getString(R.string.fmp_txt_setting));

			m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_route_info));	
			m_txt_route_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
			m_txt_route_company.setText(getResources().getString(R.string.menu_favorite));
			m_txt_route_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
			m_txt_route_recent.setText(getResources().getString(R.string.fmp_txt_setting));

		} else {
			m_txt_my_house.setText(getResources().getString(R.string.fmp_txt_my_house));
			m_txt_my_company.setText(getResources().getString(R.string.fmp_txt_my_company));
			m_txt_my_favorite.setText(getResources().getString(R.string.menu_favorite));
			m_txt_my_recent.setText(getResources().getString(R.string.fmp_txt_my_recent));
			m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_routecancel));		
			m_txt_route_house.setText(getResources().getString(R.string.fmp_txt_my_house));
			m_txt_route_company.setText(getResources().getString(R.string.fmp_txt_my_company));
			m_txt_route_favorite.setText(getResources().getString(R.string.menu_favorite));
			m_txt_route_recent.setText(getResources().getString(R.string.fmp_txt_my_recent));
		}
		m_txt_reroute.setText(getResources().getString(R.string.fmp_txt_reroute));
	}

	@Override
	public void updateUIStatus(){
		boolean isRoute = NativeNavi.nativeIsRoute();
		if(isRoute){
			m_layoutNormalBottomMenu.setVisibility(View.GONE);
			m_layoutRouteBottomMenu.setVisibility(View.VISIBLE);
		}else{
			if (PathPointInfo.m_nServiceType == 33){
				m_layoutNormalBottomMenu.setVisibility(View.GONE);
				m_layoutRouteBottomMenu.setVisibility(View.GONE);
			} else {
				m_layoutNormalBottomMenu.setVisibility(View.VISIBLE);
				m_layoutRouteBottomMenu.setVisibility(View.GONE);
			}
		}
		
		// Example: type 48 with the category pager visible and mLastCatePosition 2 shows all four
		// dots, focuses dot three and enables both arrows. The same position on any other type
		// focuses dot two and disables next.
		int lastPosition = mLastMainPosition;
		if (viewPagerCate.getVisibility() == View.VISIBLE) {
			lastPosition = mLastCatePosition;
		} else if (viewPagerSetting.getVisibility() == View.VISIBLE) {
			lastPosition = mLastSettingPosition;			
		}
		
		// these service types page the category view over four pages instead of two
		if (viewPagerCate.getVisibility() == View.VISIBLE && (PathPointInfo.m_nServiceType == 48
				|| PathPointInfo.m_nServiceType == 49)) {
			m_BackScrollBar3.setVisibility(View.VISIBLE);
			m_BackScrollBar4.setVisibility(View.VISIBLE);		

			if (lastPosition == 0)
			{
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);	
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(false);
			} else if (lastPosition == 1) {
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(true);
			} else if (lastPosition == 2) {
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(true);
			} else {
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_foc);
				mBtnNextPage.setEnabled(false);
				mBtnPrevPage.setEnabled(true);
			}
		} else {
			if (lastPosition == 0)
			{
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
				mBtnNextPage.setEnabled(true);
				mBtnPrevPage.setEnabled(false);
			}else{
				m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
				m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
				mBtnNextPage.setEnabled(false);
				mBtnPrevPage.setEnabled(true);
			}
		}
	}

	@Override
	public void updateRouteCancel(boolean cancel)
	{
		// Clears route state: resets FMBaseActivity.m_uTickReRoute to 0, cancels the native route,
		// leaves simulation mode and empties both position lists on m_gApp.
		FMBaseActivity.m_uTickReRoute = 0L;
		NativeNavi.nativeCancelRoute();
		m_gApp.setSimulateMode(false);
		m_gApp.getM_PosList().clear();
		m_gApp.getM_PosListTemp().clear();
	}
	
	@Override
	public void updateStringLink(SERVICE_LINK sLink,int nServiceLinkLen, String strDirName, String strTurnName)
	{
		// The cross name updates only when the link, its voice node and its waypoint are all
		// present. strDirName and strTurnName are passed through without checks.
		if(sLink != null && sLink.voiceNode != null && sLink.wpGP != null && sLink.voiceNode != null) {
			this.updateCurTbtCrossName(strDirName,strTurnName);
		}
	}

	/**
	 * Unregisters the receiver registered in onCreate. Unregistering a receiver that is not
	 * registered throws IllegalArgumentException, so this must run only once per registration.
	 */
	private void CloseNavi() {
		this.getActivity().unregisterReceiver(menuManagerReceiver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CloseNavi();
		mMapAni = null;

		m_layoutGoFirst = null;
		m_imgGoFirst = null;
		m_txtGoFirst = null;

		m_layoutSettingGoFirst = null;
		m_layoutSettingGoMenu = null;
		m_imgSettingGoFirst = null;
		m_txtSettingGoFirst = null;
		m_txtSettingGoMenu = null;

		m_layoutCateGoFirst = null;
		m_layoutCateGoMenu = null;
		m_imgCateGoFirst = null;
		m_txtCateGoFirst = null;
		m_txtCateGoMenu = null;

		m_layoutNormalBottomMenu = null;
		m_layoutRouteBottomMenu = null;
		m_layout_my_house = null;
		m_layout_my_company = null;
		m_layout_my_favorite = null;
		m_layout_my_recent = null;
		
		m_img_my_house = null;
		m_img_my_company = null;
		m_img_my_favorite = null;
		m_img_my_recent = null;
		m_txt_my_house = null;
		m_txt_my_company = null;
		m_txt_my_favorite = null;
		m_txt_my_recent = null;

		fmp_layout_route1 = null;
		m_layout_routecancel = null;
		m_layout_reroute = null;
		m_layout_bypass_reroute = null;
		m_layout_route_house = null;
		m_layout_route_company = null;
		m_layout_route_favorite = null;
		m_layout_route_recent = null;
		
		fmp_img_route1 = null;
		m_img_routecancel = null;
		m_img_reroute = null;
		m_img_bypass_reroute = null;
		m_img_route_house = null;
		m_img_route_company = null;
		m_img_route_favorite = null;
		m_img_route_recent = null;
		fmp_txt_route1 = null;
		m_txt_routecancel = null;
		m_txt_reroute = null;
		m_txt_bypass_reroute = null;
		m_txt_route_house = null;
		m_txt_route_company = null;
		m_txt_route_favorite = null;
		m_txt_route_recent = null;
		

		m_BackScrollBar1 = null;
		m_BackScrollBar2 = null;
		m_BackScrollBar3 = null;
		m_BackScrollBar4 = null;
		
		m_layoutCenterView = null;
		m_layoutScrollBar = null;
		
		m_layoutTitleMainMenu = null;
		m_layoutTitleSetting = null;
		m_layoutTitleCate = null;
		m_layoutMain = null;
		m_layoutTitle = null;
		m_layoutCenter = null;
		m_layoutBottom = null;
        System.gc();
	}

	/**
	 * Application object set in onCreateView. Most handlers use it for broadcasts, settings and
	 * the route position lists.
	 */
	private FMPApplication m_gApp = null;

	// Handles a main menu item selection and switches the menu pages and title bar accordingly
    public void actionMainMenu(int position)
	{
		// Returns without doing anything whenever m_gApp.overlap() is true, before any case is
		// reached.
		if(m_gApp.overlap()){
			return;
		}
		switch (position) {
			// For type 20, a transport plan in start or pause blocks the search. Otherwise the
			// goal edit state, the selected tab and the start flags on m_gApp are reset. Search
			// then opens through the GO_SEARCH_FRAGMENT broadcast under build_onemap, or as
			// FMPAllSearchActivity with MAINMENU_FROM and request code 1.
			case MenuItemUnit.UNIFIED_SEARCH:
			{
				if(PathPointInfo.m_nServiceType == 20){
					TransPlan trplan = m_gApp.getLastRouteInfoTMSDG(getContext());
					if(trplan != null && (trplan.getOpratCd().equals("start") || trplan.getOpratCd().equals("pause"))){
						new SweetNoAniAlertDialog(getActivity(), 3 )
							.setTitleText("알림")
							.setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
						return;
					}

				}


				AMapPositionManager.setEmptyGoalEdit();
				ANaviApplication.m_nSelectTab = -1;
				m_gApp.m_bStartPoiPosition = false;
				m_gApp.m_bStartSetMode = false;
				Intent intent = null;

				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("GO_SEARCH_FRAGMENT");
				broadCastIntent.setPackage(m_gApp.getPackageName());

				if(FatosBuildConfig.build_onemap){
					m_gApp.sendBroadcast(broadCastIntent);
				}else{
					intent = new Intent(getActivity(), FMPAllSearchActivity.class);
				}

				if(intent != null) {
					intent.putExtra("MAINMENU_FROM", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}
				
			}
			break;
			case MenuItemUnit.W3W_SEARCH:
			{
				// W3W search is refused with a notice when checkNetworkStatus returns 0 or
				// m_nRouteComm is 2. Otherwise it resets the same search state as unified search
				// and opens W3W search by broadcast or by activity.
				if (AMapUtil.checkNetworkStatus(getActivity(),false) == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title_w3w))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}else {

					AMapPositionManager.setEmptyGoalEdit();
					ANaviApplication.m_nSelectTab = -1;
					m_gApp.m_bStartPoiPosition = false;
					m_gApp.m_bStartSetMode = false;
					Intent intent = null;

					Intent broadCastIntent = new Intent();
					broadCastIntent.setAction("GO_W3WSEARCH_FRAGMENT");
					broadCastIntent.setPackage(m_gApp.getPackageName());

					if (FatosBuildConfig.build_onemap) {
						m_gApp.sendBroadcast(broadCastIntent);
					} else {
						intent = new Intent(getActivity(), FMPW3WSearchActivity.class);
					}

					if (intent != null) {
						intent.putExtra("MAINMENU_FROM", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(intent, 1);
					}
				}
			}
			break;

			case MenuItemUnit.ADDRESS_SEARCH:
			{
				// Type 20 applies the transport plan check, then opens FMPAddrSearchActivity
				// directly and returns, which skips the search DB check below.
				if(PathPointInfo.m_nServiceType == 20){
					TransPlan trplan = m_gApp.getLastRouteInfoTMSDG(getContext());
					if(trplan != null && (trplan.getOpratCd().equals("start") || trplan.getOpratCd().equals("pause"))){
						new SweetNoAniAlertDialog(getActivity(), 3 )
								.setTitleText("알림")
								.setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								})
								.show();
						return;
					}
					Intent intent = new Intent(getActivity(), FMPAddrSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);

					return;
				}else if(!(FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(getActivity(),false) != 0)){
					if(!NaviInterface.CheckPartDB(2,m_gApp.getFatosAutoStroagePath())){
						new SweetNoAniAlertDialog(getActivity(), 3)
								.setTitleText("DB Error")
								.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm))
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								}).show();
						return;
					}
				}

				// Types 21, 28 and 27 open the MAPIT address screen; every other type opens the
				// default address screen, both with request code 1.
				if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27) {
					Intent intent = new Intent(getActivity(), FMPAddrSearch_MAPITActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(getActivity(), FMPAddrSearchActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}
					

			}
			break;

			case MenuItemUnit.NEARBY_SEARCH:
			{
				// The part-1 DB check is skipped only for types 48 and 49 with m_nRouteComm 0 and
				// a non-zero network status. Every other case must pass CheckPartDB(1), or it gets
				// the DB Error notice and no pager change. Example: type 21 with the same settings
				// is still checked.
				if(!((PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 48 )
						&& (FMPApplication.getAppSettingInfo().m_nRouteComm == 0
						&& AMapUtil.checkNetworkStatus(getActivity(), false) != 0)) &&
						!NaviInterface.CheckPartDB(1,m_gApp.getFatosAutoStroagePath())){
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText("DB Error")
							.setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
					return;
				}


				// Swaps to the category pager in place. The main and setting pagers are hidden
				// first, so the category pager is the only visible one afterwards.
				if(viewPagerMain != null)
				{
					if(viewPagerMain.getVisibility() == View.VISIBLE){
						viewPagerMain.setVisibility(View.GONE);
					}
				}


				if(viewPagerSetting != null)
				{
					if (viewPagerSetting.getVisibility() == View.VISIBLE) {
						viewPagerSetting.setVisibility(View.GONE);
					}
				}

				// Types 48 and 49 show all four dots and focus the one for mLastCatePosition.
				// Other types broadcast CATE_SEARCH before showing the pager and draw two dots. In
				// both cases the pager, the tab binding and the dots change only if the category
				// pager was hidden.
				if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){
					if(viewPagerCate != null)
					{
						if(viewPagerCate.getVisibility() == View.GONE)
						{
							viewPagerCate.setVisibility(View.VISIBLE);
							viewPagerTab.setViewPager(viewPagerCate);
							m_BackScrollBar3.setVisibility(View.VISIBLE);
							m_BackScrollBar4.setVisibility(View.VISIBLE);
							if(mLastCatePosition == 0)
							{
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(false);
							}else if(mLastCatePosition == 1){
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(true);
							}else if(mLastCatePosition == 2){
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(true);
							}else{
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar3.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar4.setImageResource(R.mipmap.m_flicking_foc);
								mBtnNextPage.setEnabled(false);
								mBtnPrevPage.setEnabled(true);
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(getView() != null)
										getView().isShown();
								}
							}, 10);
						}
					}
				}else{
					if(viewPagerCate != null)
					{
						if(viewPagerCate.getVisibility() == View.GONE)
						{
							Intent broadCastIntent = new Intent();
							broadCastIntent.setAction("CATE_SEARCH");
							broadCastIntent.setPackage(m_gApp.getPackageName());
							getActivity().sendBroadcast(broadCastIntent);
							viewPagerCate.setVisibility(View.VISIBLE);
							viewPagerTab.setViewPager(viewPagerCate);
							if (mLastCatePosition == 0) {
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
								mBtnNextPage.setEnabled(true);
								mBtnPrevPage.setEnabled(false);
							} else {
								m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
								m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
								mBtnNextPage.setEnabled(false);
								mBtnPrevPage.setEnabled(true);
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (getView() != null)
										getView().isShown();
								}
							}, 10);
					}
					}
				}
				// The indicator is shown for every type. The arrows stay hidden for types 20 and
				// 33. The category title then replaces whichever title was attached.
				if (FatosBuildConfig.buildSmartTabMode)
					viewPagerTab.setVisibility(View.VISIBLE);
				else
					m_layoutTabPage.setVisibility(View.VISIBLE);

				if(PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 33) {
					mBtnPrevPage.setVisibility(View.INVISIBLE);
					mBtnNextPage.setVisibility(View.INVISIBLE);
				} else {
					mBtnPrevPage.setVisibility(View.VISIBLE);
					mBtnNextPage.setVisibility(View.VISIBLE);
				}
				if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleMainMenu);
				}
				if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleSetting);
				}

				// Title 에 cate 화면이미 있는딘 확인
				boolean bFindCate = true;
				for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
					View view = m_layoutTitle.getChildAt(i);
					if (view.equals(m_layoutTitleCate)) {
						bFindCate = false;
					}
				}
				if (bFindCate) {
					m_layoutTitle.addView(m_layoutTitleCate);
				}
			}
			break;

			// Shows the setting pager. The page indicator becomes INVISIBLE and the arrows GONE.
			// The dots are still redrawn from mLastSettingPosition, and the setting title replaces
			// the others.
			case MenuItemUnit.SETTINGS:
			{
				if(viewPagerMain != null)
				{
					if(viewPagerMain.getVisibility() == View.VISIBLE){
						viewPagerMain.setVisibility(View.GONE);
					}
				}

				if(viewPagerCate != null)
				{
					if(viewPagerCate.getVisibility() == View.VISIBLE)
					{
						m_BackScrollBar3.setVisibility(View.GONE);
						m_BackScrollBar4.setVisibility(View.GONE);
						viewPagerCate.setVisibility(View.GONE);
					}
				}

				if (viewPagerSetting != null) {
					if (viewPagerSetting.getVisibility() == View.GONE) {

						viewPagerSetting.setVisibility(View.VISIBLE);
						if (FatosBuildConfig.buildSmartTabMode)
							viewPagerTab.setVisibility(View.INVISIBLE);
						else
							m_layoutTabPage.setVisibility(View.INVISIBLE);
						mBtnNextPage.setVisibility(View.GONE);
						mBtnPrevPage.setVisibility(View.GONE);
						viewPagerTab.setViewPager(viewPagerSetting);
						if (mLastSettingPosition == 0) {
							m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
							m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
							mBtnNextPage.setEnabled(true);
							mBtnPrevPage.setEnabled(false);
						} else {
							m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_n);
							m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_foc);
							mBtnNextPage.setEnabled(false);
							mBtnPrevPage.setEnabled(true);
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (getView() != null)
									getView().isShown();
							}
						}, 10);

					}
				}

				if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleMainMenu);
				}
				if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
					m_layoutTitle.removeView(m_layoutTitleCate);
				}

				// Title 에 setting 화면이미 있는딘 확인
				boolean bFindSetting = true;
				for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
					View view = m_layoutTitle.getChildAt(i);
					if (view.equals(m_layoutTitleSetting)) {
						bFindSetting = false;
					}
				}
				if (bFindSetting) {
					m_layoutTitle.addView(m_layoutTitleSetting);
				}

			}
			break;
			// Needs a route; without one, the route summary notice is shown. With a route,
			// simulation stops and guidance pauses before the summary opens. Option 0 opens
			// FMPRouteSummaryActivity, option 1 and any unknown value open
			// FMPRouteSummaryVol2Activity, and option 2 sends GO_ROUTEINFO_FRAGMENT. Activities
			// use request code 5.
			case MenuItemUnit.ROUTE_DETAILS:
			{
				if (NativeNavi.nativeIsRoute()) {
					m_gApp.setSimulateMode(false);
					NativeNavi.nativeStopSimulation();
					NativeNavi.nativePauseRouteGuidance();
					Intent intent = null;
					Intent intentBroadcast = null;
					ANaviApplication.m_bNewRouteSummary = false;

					switch (FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
						case 0:
							intent = new Intent(getContext(), FMPRouteSummaryActivity.class);
							break;
						case 1:
							intent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
							break;
						case 2:
							intentBroadcast = new Intent();
							intentBroadcast.setAction("GO_ROUTEINFO_FRAGMENT");
							intentBroadcast.setPackage(m_gApp.getPackageName());
							m_gApp.sendBroadcast(intentBroadcast);
							break;
						default:
							intent = new Intent(getContext(), FMPRouteSummaryVol2Activity.class);
							break;
					}
					if (intent != null) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(intent, 5);
					}

				} else {

					new SweetNoAniAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_route_summary_title))
						.setContentText(getResources().getString(R.string.fmp_txt_route_summary_contents))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.show();

				}
			}
			break;
			// Under build_onemap, FROM_MAIN_MENU is sent before GO_ROUTEEDIT_FRAGMENT, in that
			// order. Otherwise FMPRouteEdit20Activity opens with MAINMENU_FROM and a
			// SummaryActivity extra set to Menufrom.
			case MenuItemUnit.EDIT_WAYPOINTS:
			{				
				Intent intent = null;

				Intent broadCastIntentMainMenu = new Intent();
				broadCastIntentMainMenu.setAction("FROM_MAIN_MENU");
				broadCastIntentMainMenu.setPackage(m_gApp.getPackageName());

				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("GO_ROUTEEDIT_FRAGMENT");
				broadcastIntent.setPackage(m_gApp.getPackageName());

				if(FatosBuildConfig.build_onemap){
					m_gApp.sendBroadcast(broadCastIntentMainMenu);
					m_gApp.sendBroadcast(broadcastIntent);
				}else{
					intent = new Intent(getActivity(), FMPRouteEdit20Activity.class);
				}

				if(intent != null) {
					intent.putExtra("MAINMENU_FROM", true);
					intent.putExtra("SummaryActivity", "Menufrom");
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}
			}
			break;
			case MenuItemUnit.BLUETOOTH:
			{
				Intent intent = new Intent(getActivity(), FMPBluetoothActivity.class);	
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 1);
			}
			break;
			// Only service types 23, 29, 49 and 50 open the drive info screen; for any other type
			// this item does nothing.
			case MenuItemUnit.DRIVE_INFO: //화물설정
			{
				switch (PathPointInfo.m_nServiceType) {
					case 23:
					case 29:
					case 49:
					case 50:
						Intent intent = new Intent(getActivity(), truck_SettingDriveInfoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(intent, 1);
						break;
				}
			}
			break;
			// With a route, confirmation cancels it through updateRouteCancel and then the host's
			// routeCancelMainMenu. Without a route, the route summary notice is shown.
			case MenuItemUnit.ROUTE_CANCEL:
			{
				if (NativeNavi.nativeIsRoute()) {
					new SweetNoAniAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.string_routeguidance))

						.setContentText(getResources().getString(R.string.string_routeguidance_exit))
						.setCancelText(getResources().getString(R.string.string_no))
						.setConfirmText(getResources().getString(R.string.string_yes))
						.showCancelButton(true)
						.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								updateRouteCancel(true);
								sweetAlertDialog.dismiss();
								((FMPMainActivity)getActivity()).routeCancelMainMenu();
							}
						})
						.show();

				} else {
					new SweetNoAniAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.fmp_txt_route_summary_title))
						.setContentText(getResources().getString(R.string.fmp_txt_route_summary_contents))
						.setConfirmText(getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.show();
					
				}
			}
			break;
			// With a route, asks the host to reroute and shows a status toast. Without one, the
			// route summary notice appears.
			case MenuItemUnit.MANUAL_REROUTE:
			{
				if (NativeNavi.nativeIsRoute()) {
					((FMPMainActivity)getActivity()).manualReRouteMenu();
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
				} else {

					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_route_summary_title))
							.setContentText(getResources().getString(R.string.fmp_txt_route_summary_contents))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();

				}
			}
			break;
			// Opens TrptTMSDGActivity only when buildTMSDGAuth is set; otherwise the TMSDG notice
			// appears.
			case MenuItemUnit.TMSDG_TRPT: //tmsdg 트럭화물
			{
				if(FatosBuildConfig.buildTMSDGAuth){
					Intent intent = new Intent(getActivity(), TrptTMSDGActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}else{
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
							.setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}

			}
			break;
			// With auth, type 20 also applies the start/pause transport plan check before
			// TmsdgTrptAddActivity opens.
			case MenuItemUnit.TMSDG_TRPT_ADD:
			{
				if(FatosBuildConfig.buildTMSDGAuth){
					if(PathPointInfo.m_nServiceType ==20){
						TransPlan trplan = m_gApp.getLastRouteInfoTMSDG(getContext());
						if(trplan != null && (trplan.getOpratCd().equals("start") || trplan.getOpratCd().equals("pause"))){
							new SweetNoAniAlertDialog(getActivity(), 3 )
									.setTitleText("알림")
									.setContentText("운송계획이 운송중이거나 휴식중일때는 사용할 수 없습니다.\n운송계획을 취소하거나 종료 후 사용해주세요.")
									.setConfirmText(getResources().getString(R.string.string_comfirm))
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									})
									.show();
							return;
						}
					}
					Intent intent = new Intent(getActivity(), TmsdgTrptAddActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, 1);
				}else{
					new SweetNoAniAlertDialog(getActivity(), 3)
							.setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
							.setContentText(getResources().getString(R.string.tmsdg_dialog_contents))
							.setConfirmText(getResources().getString(R.string.string_comfirm))
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
				}

			}
			break;
		}
	}

    /**
     * Maps a settings item to its screen. Most cases set intent and share the launch at the end,
     * with NO_ANIMATION and request code 1. Route search launches on its own and returns, and the
     * reset case only shows a dialog and returns. An unknown index leaves intent null, so nothing
     * opens.
     */
    public void actionSetting(int intindex) {
        Intent intent = null;
        switch (intindex) {
            case MenuItemUnit.SETTING_GENERAL:
                intent = new Intent(getActivity(), FMPSettingCommonActivity.class);
                break;
            case MenuItemUnit.SETTING_ANNOUNCEMENT:
                // Types 21, 28 and 27 use the MAPIT guidance settings screen; every other type
                // uses FMPSettingRGActivity.
                if(PathPointInfo.m_nServiceType == 21 ||
                        PathPointInfo.m_nServiceType == 28 ||
                        PathPointInfo.m_nServiceType == 27) {
                    intent = new Intent(getActivity(), FMPSettingRG_MAPITActivity.class);
                }
                else {
                    intent = new Intent(getActivity(), FMPSettingRGActivity.class);
                }
                break;
            case MenuItemUnit.SETTING_VEHICLE_INFORMATION:
                // These seven types open truck_SettingCarInfoActivity. The reset dialog below uses
                // the same set of types to decide which ones get the vehicle defaults.
                if(PathPointInfo.m_nServiceType == 23 ||
                        PathPointInfo.m_nServiceType == 20 ||
                        PathPointInfo.m_nServiceType == 47 ||
                        PathPointInfo.m_nServiceType == 29 ||
                        PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 63 ||
                        PathPointInfo.m_nServiceType == 50) {

                    intent = new Intent(getActivity(), truck_SettingCarInfoActivity.class);
                } else {
                    intent = new Intent(getActivity(), FMPSettingCarInfoForAutoActivity.class);
                }
                break;
            case MenuItemUnit.SETTING_ROUTE_SEARCH:
                // MAPIT 경로 설정 화면은 애니메이션 제거 플래그 없이 실행
                if(PathPointInfo.m_nServiceType == 21 ||
                        PathPointInfo.m_nServiceType == 28 ||
                        PathPointInfo.m_nServiceType == 27) {
                    intent = new Intent(getActivity(), FMPSettingRoute_MAPITActivity.class);
                } else if(PathPointInfo.m_nServiceType == 49 ||
                        PathPointInfo.m_nServiceType == 48) {
                    intent = new Intent(getActivity(), FMPSettingRouteCDGActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                } else {
                    intent = new Intent(getActivity(), FMPSettingRouteActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                startActivityForResult(intent, 1);
                return;
            case MenuItemUnit.SETTING_PREFERENCES_INITIALIZATION:
                // Nothing is reset until the confirm listener below runs. Cancelling only
                // dismisses the dialog.
                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(getActivity(), 3);
                pDialog.setTitleText(this.getResources().getString(R.string.fmp_txt_setting_init_title))
                        .setContentText(this.getResources().getString(R.string.fmp_txt_setting_init))
                        .setCancelText(this.getResources().getString(R.string.string_no))
                        .setConfirmText(this.getResources().getString(R.string.string_yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        // Defaults are restored first. Type 47 also clears the cache, favorites
                        // and recent destinations.
                        m_gApp.getAppSettingInfo().initSettingInfo();
                        if (PathPointInfo.m_nServiceType == 47) {
                            AMapUtil.AppDeleteCache(getContext());
                            m_gApp.DeleteFavoriteForAuto(getContext());    // 즐겨찾기 삭제
                            m_gApp.DeleteRecentsforAuto(getContext());     // 최근 목적지 삭제
                        }

                        // A route communication mode of -1 after the reset is replaced with 0, or
                        // with 2 when FatosBuildConfig.buildLOHIM is set, before the first save.
                        if(m_gApp.getAppSettingInfo().m_nRouteComm == -1) {
                            if(!FatosBuildConfig.buildLOHIM)
                                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                            else
                                m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                        }
                        m_gApp.saveSettingInfoForAuto(getActivity(), m_gApp.getAppSettingInfo());

                        sweetAlertDialog.dismiss();

                        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_preferences_reset));

                        m_gApp.getAppSettingInfo().updateSDIInfo();

                        // 경로가 있는 상태에서 초기화 한 경우 재경로 시도
                        if (NativeNavi.nativeIsRoute() == true) {
                            m_gApp.setManualReroute(true);
                        }
                        ((FMPMainActivity) getActivity()).updateResetUIStatus();
                        // For TruckScania builds, the default language follows the current
                        // resource locale: ko gives 0 and anything else gives 1. The choice is
                        // saved and passed to the engine and the resources, and the NEED_ALERT and
                        // firstrun flags are set in that build's shared preferences.
                        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                            if(getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                                m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                                ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                                NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                                        getResources().getConfiguration().locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

                                Configuration config = new Configuration();
                                config.locale = getResources().getConfiguration().locale;
                                getContext().getApplicationContext().getResources().updateConfiguration(config, null);
                                getActivity().getBaseContext().getResources().updateConfiguration(config,
                                        getActivity().getBaseContext().getResources().getDisplayMetrics());
                            }else {
                                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                                m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                                ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                                NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                                        getResources().getConfiguration().locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

                                Configuration config = new Configuration();
                                config.locale = getResources().getConfiguration().locale;
                                getContext().getApplicationContext().getResources().updateConfiguration(config, null);
                                getActivity().getBaseContext().getResources().updateConfiguration(config,
                                        getActivity().getBaseContext().getResources().getDisplayMetrics());
                            }

                            SharedPreferences.Editor prefs = getContext().getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE).edit();
                            prefs.putBoolean("NEED_ALERT", true);
                            prefs.putBoolean("firstrun", true);
                            prefs.apply();
                        }
                        // The locale rebuilt from the stored language index goes to the engine
                        // here. It reaches the app, the resources and TTS after updateViewPage
                        // further down.
                        ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                        Locale locale = new Locale(FMPApplication.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
                        NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage,
                                locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);

                        if(PathPointInfo.m_nServiceType == 23 ||
                                PathPointInfo.m_nServiceType == 20 ||
                                PathPointInfo.m_nServiceType == 47 ||
                                PathPointInfo.m_nServiceType == 29 ||
                                PathPointInfo.m_nServiceType == 49 ||
                                PathPointInfo.m_nServiceType == 63 ||
                                PathPointInfo.m_nServiceType == 50) {

                            // These types get fixed vehicle defaults: car info 112 (111 for type
                            // 20), height 2.4, length 4.5, width 2, weight 1, vehicle weight 1,
                            // total weight 2, no unlimited flags, line info 4, oil info 1 and icon
                            // 0. The defaults are saved and TRUCK_INFO_CHANGED is broadcast.
                            m_gApp.getAppSettingInfo().m_nCarInfo = 112;
                            if(PathPointInfo.m_nServiceType == 20)
                                m_gApp.getAppSettingInfo().m_nCarInfo = 111;

                            m_gApp.getAppSettingInfo().m_nTruck_Height = 2.4;
                            m_gApp.getAppSettingInfo().m_nTruck_Weight = 1;
                            m_gApp.getAppSettingInfo().m_nTruck_carWeight = 1;
                            m_gApp.getAppSettingInfo().m_nTruck_Weight_total = 2;
                            m_gApp.getAppSettingInfo().m_nTruck_Width = 2;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_height = false;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_weight = false;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_length = false;
                            m_gApp.getAppSettingInfo().m_nTruck_Unlimit_width = false;
                            m_gApp.getAppSettingInfo().m_nTruck_LineInfo = 4;
                            m_gApp.getAppSettingInfo().m_nTruck_Length = 4.5;
                            m_gApp.getAppSettingInfo().m_nOilInfo = 1;
                            m_gApp.getAppSettingInfo().m_nCarIcon = 0;
                            m_gApp.saveSettingInfoForAuto(getActivity(), m_gApp.getAppSettingInfo());

                            Intent intent = new Intent();
                            intent.setAction("TRUCK_INFO_CHANGED");
                            intent.setPackage(m_gApp.getPackageName());
                            getActivity().sendBroadcast(intent);
                        } else {
                            // Other types only reset the car icon to 0, save it and push it to the
                            // native map.
                            m_gApp.getAppSettingInfo().m_nCarIcon = 0;
                            m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                            NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_nCarIcon);
                        }

                        m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;

                        if(PathPointInfo.m_nServiceType == 21 ||
                                PathPointInfo.m_nServiceType == 28 ||
                                PathPointInfo.m_nServiceType == 27)
                            m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;

                        // Type 49 turns on both traffic and pattern; type 48 turns on traffic and
                        // turns pattern off.
                        if (PathPointInfo.m_nServiceType == 49){
                            m_gApp.getAppSettingInfo().m_nTraffic = true;
                            m_gApp.getAppSettingInfo().m_nPattern = true;
                        }

                        if (PathPointInfo.m_nServiceType == 48){
                            m_gApp.getAppSettingInfo().m_nTraffic = true;
                            m_gApp.getAppSettingInfo().m_nPattern = false;
                        }
                        sweetAlertDialog.dismiss();
                        // Labels are reloaded before the locale is applied again below.
                        // updateViewPage itself applies the same locale first, so the labels
                        // already come out in the new language.
                        updateViewPage();

                        m_gApp.setFatosLocale(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getApplicationContext().getResources().updateConfiguration(config, null);
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());

                        TTSEngine.getInstance().setLocale(locale);

                        Intent intent = new Intent();
                        intent.setAction("EV_CHANGE_ACTION");
                        intent.setPackage(m_gApp.getPackageName());
                        getActivity().sendBroadcast(intent);

                        // The setting adapter's first page is refreshed using the class the
                        // adapter was built with. Then the main menu pages are refreshed: pages 0
                        // and 1, or only page 0 for type 20.
                        if (FMPApplication.m_bIsW3wUseSite == true) {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part3Fragment) {
                                ((FatosExSetting_Part3Fragment) adapterSetting.getPage(0)).updateViewPage();
                            }
                        }
                        else if(PathPointInfo.m_nServiceType == 20) {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part2Fragment) {
                                ((FatosExSetting_Part2Fragment) adapterSetting.getPage(0)).updateViewPage();
                            }
                        }
                        else if(PathPointInfo.m_nServiceType == 33) {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part4Fragment_cits_taxi) {
                                ((FatosExSetting_Part4Fragment_cits_taxi) adapterSetting.getPage(0)).updateViewPage();
                            }
                        } else {
                            if(adapterSetting.getPage(0) instanceof FatosExSetting_Part1Fragment) {
                                ((FatosExSetting_Part1Fragment) adapterSetting.getPage(0)).updateViewPage();
                            }
                        }

                        // 메인메뉴 업데이트
                        if(PathPointInfo.m_nServiceType == 20) {
                            if(adapterMainMenu.getPage(0) instanceof FatosExMainMenu_Part3Fragment) {
                                ((FatosExMainMenu_Part3Fragment)adapterMainMenu.getPage(0)).updateViewPage();
                            }

                        } else {
                            if(adapterMainMenu.getPage(0) instanceof FatosExMainMenu_Part1Fragment) {
                                ((FatosExMainMenu_Part1Fragment) adapterMainMenu.getPage(0)).updateViewPage();
                            }

                            if(adapterMainMenu.getPage(1) instanceof FatosExMainMenu_Part2Fragment) {
                                ((FatosExMainMenu_Part2Fragment)adapterMainMenu.getPage(1)).updateViewPage();
                            }
                        }

                        // Night mode and the route line colors from the reset settings are pushed
                        // to the native map.
                        NativeNavi.nativeMapSetNightMode(m_gApp.getAppSettingInfo().m_nDayNightMode);

                        // 경로선 색상 반영
                        int routeColorIndex = 0;
                        int[] forecolortable = new int[2];
                        int[] backcolortable = new int[2];

                        // m_nRouteLineColor indexes
                        // ANaviApplication.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR to get the
                        // stored color. Both color tables hold that color followed by opaque
                        // black, and the same tables are applied to route line kinds 0 through 3.
                        m_gApp.getAppSettingInfo().m_nRouteColor = ANaviApplication.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[m_gApp.getAppSettingInfo().m_nRouteLineColor];
                        routeColorIndex = m_gApp.getAppSettingInfo().m_nRouteColor;

                        forecolortable[0] = routeColorIndex;
                        forecolortable[1] = Color.argb(0xFF, 0, 0, 0);

                        backcolortable[0] = routeColorIndex;
                        backcolortable[1] = Color.argb(0xFF, 0, 0, 0);

                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, forecolortable, backcolortable);
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 1, forecolortable, backcolortable);
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 2, forecolortable, backcolortable);
                        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 3, forecolortable, backcolortable);

                        // GPS Log ON/OFF 설정 값 반영
                        m_gApp.saveSettingInfoForAuto(getContext(), m_gApp.getAppSettingInfo());
                        // Settings are saved again so the later changes persist. GPS logging then
                        // follows FatosBuildConfig.getSaveGPSLog().
                        m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());

                        // 오토마타 설정
                        if (FatosBuildConfig.m_strBuildKind.equals("auto_navicall") == true)
                        {
                            fatosInputMethod.saveHangulAutomataType(getContext(), 1);

                            // 혹시 모를 예외 처리
                            NaviInterface.FinishAutomataWithoutInput();

                            if (!NaviInterface.IsAutomataKoreanMode()) {
                                NaviInterface.ToggleAutomataMode();
                            }
                        }
                        else
                        {
                            fatosInputMethod.saveHangulAutomataType(getContext(), 2);
                        }

                        // GPS 서비스 재시작 요청
                        Intent intent_saveGpsLog = new Intent();
                        // Last step of the reset: requests a GPS service restart through
                        // RESTART_GPSSERVICE.
                        intent_saveGpsLog.setAction("RESTART_GPSSERVICE");
                        getActivity().sendBroadcast(intent_saveGpsLog);
                    }
                }).show();

                return;
            case MenuItemUnit.SETTING_SYSTEM_INFORMATION:
                intent = new Intent(getActivity(), FMPSettingSystemInfoActivity.class);
                break;
            case MenuItemUnit.SETTING_MAP:
                intent = new Intent(getActivity(), FMPSettingNavigationActivity.class);
                break;
            case MenuItemUnit.SETTING_MAPUPDATE:
                intent = new Intent(getActivity(), FMPSettingMapUpdateActivity.class);
                break;
        }

        if(intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
        }
    }		// 마지막 메인 메뉴 페이지 위치
// 마지막 메인 메뉴 페이지 위치

    public void actionCate(int indexCate) {

        // Opens a category search for the item at indexCate. bOffline is true when m_nRouteComm is
        // 0 and the network status is non-zero. In every other case the part-1 DB must be present,
        // or the DB Error notice stops the action.
        Boolean bOffline = false;

        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(getActivity(), false) != 0)
            bOffline = true;

        if (!bOffline && !NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
            SweetNoAniAlertDialog pDial = new SweetNoAniAlertDialog(getActivity(), 3);
            pDial.setTitleText("DB Error")
                    .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }

                    })
                    .show();
            return;
        }

        int listSize = m_arCateInfo.size();
        // An index at or past the end is ignored. Example: with 11 items, index 11 returns without
        // doing anything.
        if (listSize <= indexCate)
            return;

        String strID = m_arCateInfo.get(indexCate).getM_strCateID();

        // Under build_onemap, the code, title and subtitle are stored on m_gApp and GO_CATE_SEARCH
        // is broadcast. Otherwise the same three values go to FMPCateSearchActivity as the
        // CATE_CODE, CATE_NAME and CATE_SUBNAME extras, with request code 1.
        if (FatosBuildConfig.build_onemap) {
            m_gApp.setCATE_CODE(strID);

            String strCATE_NAME = m_arCateInfo.get(indexCate).getM_strTitle();
            m_gApp.setCATE_NAME(strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(indexCate).getM_strSubTitle();
            m_gApp.setCATE_SUBNAME(strCATE_SUBNAME);
            Intent intent = new Intent();
            intent.setAction("GO_CATE_SEARCH");
            intent.setPackage(m_gApp.getPackageName());
            m_gApp.sendBroadcast(intent);
        } else {
            // make the intent object and put the extra data.
            Intent intent = new Intent(getActivity(), FMPCateSearchActivity.class);
            intent.putExtra("CATE_CODE", strID);

            String strCATE_NAME = m_arCateInfo.get(indexCate).getM_strTitle();
            intent.putExtra("CATE_NAME", strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(indexCate).getM_strSubTitle();
            intent.putExtra("CATE_SUBNAME", strCATE_SUBNAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);

        }

    }

    /**
     * Uses the same DB guard and launch as actionCate, but nCateIdx is checked only against an
     * empty list.
     */
    public void actionNostraCate(int nCateIdx) {

        Boolean bOffline = false;

        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(getActivity(), false) != 0) {
            bOffline = true;
        }

        if (!bOffline && !NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
            SweetNoAniAlertDialog pDial = new SweetNoAniAlertDialog(getActivity(), 3);
            pDial.setTitleText("DB Error")
                    .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }

                    })
                    .show();
            return;
        }

        if (m_arCateInfo == null || m_arCateInfo.size() <= 0)
            return;

        String strID = m_arCateInfo.get(nCateIdx).getM_strCateID();

        if (FatosBuildConfig.build_onemap) {
            m_gApp.setCATE_CODE(strID);

            String strCATE_NAME = m_arCateInfo.get(nCateIdx).getM_strTitle();
            m_gApp.setCATE_NAME(strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(nCateIdx).getM_strSubTitle();
            m_gApp.setCATE_SUBNAME(strCATE_SUBNAME);
            Intent intent = new Intent();
            intent.setAction("GO_CATE_SEARCH");
            intent.setPackage(m_gApp.getPackageName());
            m_gApp.sendBroadcast(intent);
        } else {
            // make the intent object and put the extra data.
            Intent intent = new Intent(getActivity(), FMPCateSearchActivity.class);
            intent.putExtra("CATE_CODE", strID);

            String strCATE_NAME = m_arCateInfo.get(nCateIdx).getM_strTitle();
            intent.putExtra("CATE_NAME", strCATE_NAME);

            String strCATE_SUBNAME = m_arCateInfo.get(nCateIdx).getM_strSubTitle();
            intent.putExtra("CATE_SUBNAME", strCATE_SUBNAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1);
        }

    }


    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it reachable.
     * Messages for a fragment that has been collected are dropped.
     */
    static class HttpResultHandler extends Handler {

        private final WeakReference<FatosExMainMenuFragment> mFragment;

        HttpResultHandler(FatosExMainMenuFragment pFragment) {
            mFragment = new WeakReference<FatosExMainMenuFragment>(pFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            FatosExMainMenuFragment pFrag = mFragment.get();
            if (pFrag != null) {
                pFrag.handleMessage(msg);
            }
        }
    }

    // 노스트라 카테고리 조회 결과 처리
    private void handleMessage(Message msg) {
        // Reads a result string from the message data. success_nostra_result appends every item of
        // m_gApp.getNostraCategoryItem() to m_arCateInfo without clearing it first.
        // error_nostra_result clears the application's list and leaves m_arCateInfo untouched.
        Bundle b = msg.getData();
        String status = b.getString("result");
        if (status.equals("success_nostra_result")) {
            m_CategoryItems = m_gApp.getNostraCategoryItem();

            if (m_CategoryItems.size() > 0) {
                for (int i = 0; i < m_CategoryItems.size(); i++) {
                    menuItemList mi = new menuItemList();
                    mi.setM_strCateID(m_CategoryItems.get(i).strId);
                    if( FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                        mi.setM_strTitle(m_CategoryItems.get(i).strLocName);
                    else
                        mi.setM_strTitle(m_CategoryItems.get(i).strName);
                    mi.setM_strSubTitle(m_CategoryItems.get(i).strName);
                    mi.setM_bEnable(true);
                    m_arCateInfo.add(mi);
                }
            }
        } else if (status.equals("error_nostra_result")) {
            m_gApp.getNostraCategoryItem().clear();
        }

    }

    /**
     * Rebuilds m_arCateInfo from the engine's category list. For m_nRouteComm 0 or 1, true is
     * passed only when offline by the same rule as actionCate; for 2, false is always passed; any
     * other value leaves the list empty. Unlike onCreateView, no positions are dropped, and titles
     * follow the same language rule.
     */
    private void getCateList()
    {
        m_arCateInfo.clear();

        int nRouteComm = FMPApplication.getAppSettingInfo().m_nRouteComm;

        if (nRouteComm == 0 || nRouteComm == 1) {

            Boolean bOffline = false;

            if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 &&
                    AMapUtil.checkNetworkStatus(getActivity(), false) != 0) {
                bOffline = true;
            }
            final ArrayList<DtoCateInfo> arCate = NaviInterface.GetAroundLocalCateID(bOffline);

            for (int i = 0; i < arCate.size(); i++) {
                menuItemList mi = new menuItemList();
                mi.setM_strCateID(arCate.get(i).strId);
                if( FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                    mi.setM_strTitle(arCate.get(i).strLocName);
                else
                    mi.setM_strTitle(arCate.get(i).strName);
                mi.setM_strSubTitle(arCate.get(i).strName);
                mi.setM_bEnable(true);
                m_arCateInfo.add(mi);
            }
        }
        else if (nRouteComm == 2)
        {
            final ArrayList<DtoCateInfo> arCate = NaviInterface.GetAroundLocalCateID(false);

            for (int i = 0; i < arCate.size(); i++) {
                menuItemList mi = new menuItemList();
                mi.setM_strCateID(arCate.get(i).strId);
                if( FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
                    mi.setM_strTitle(arCate.get(i).strLocName);
                else
                    mi.setM_strTitle(arCate.get(i).strName);
                mi.setM_strSubTitle(arCate.get(i).strName);
                mi.setM_bEnable(true);
                m_arCateInfo.add(mi);
            }
        }

    }

    /**
     * Back step for the menu. If the category or setting pager is showing, it is hidden and the
     * main pager, indicator, arrows, alarm texts and title are restored as the go-menu controls
     * do. If neither is showing, the host removes the menu.
     */
    public void onAutoMenuDepthUpdate()
    {
    	if((viewPagerCate != null && viewPagerCate.getVisibility() == View.VISIBLE)
    		|| (viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE)) {
    	    if(viewPagerCate != null && viewPagerCate.getVisibility() == View.VISIBLE)
    		{
    	    	m_BackScrollBar3.setVisibility(View.GONE);
    	        m_BackScrollBar4.setVisibility(View.GONE);
    	        viewPagerCate.setVisibility(View.GONE);
    		}
    	    if(viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE)
    		{
                viewPagerSetting.setVisibility(View.GONE);
                mBtnNextPage.setVisibility(View.GONE);
                mBtnPrevPage.setVisibility(View.GONE);
    		}
    	    	
    	    if(viewPagerMain != null && viewPagerMain.getVisibility() == View.GONE)
        	{
    	        viewPagerMain.setVisibility(View.VISIBLE);

    	        viewPagerTab.setViewPager(viewPagerMain);
		        mLastMainPosition = 0;
		        m_BackScrollBar1.setImageResource(R.mipmap.m_flicking_foc);
		        m_BackScrollBar2.setImageResource(R.mipmap.m_flicking_n);
		        mBtnNextPage.setEnabled(true);
		        mBtnPrevPage.setEnabled(false);

                final Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
					public void run() {
						if(getView() != null && getView().isShown() == true)
						{

						}
					}
				}, 10);
        	}
    		
    	    if(FatosBuildConfig.buildSmartTabMode)
    	    {
    	    	viewPagerTab.setVisibility(View.VISIBLE);
    	    }
    	    else
    	    {
    	    	m_layoutTabPage.setVisibility(View.VISIBLE);
    	    }

			if (PathPointInfo.m_nServiceType == 20
					|| PathPointInfo.m_nServiceType == 33) {
				mBtnPrevPage.setVisibility(View.INVISIBLE);
				mBtnNextPage.setVisibility(View.INVISIBLE);
				textView_TopAlarm.setVisibility(View.VISIBLE);
				textView_BottomAlarm.setVisibility(View.VISIBLE);

			} else {
    	    	mBtnNextPage.setVisibility(View.VISIBLE);
      	        mBtnPrevPage.setVisibility(View.VISIBLE);
    	    }
            if( m_layoutTitleSetting.getVisibility() == View.VISIBLE)
    	    	m_layoutTitle.removeView(m_layoutTitleSetting);
            if( m_layoutTitleCate.getVisibility() == View.VISIBLE)
    	    	m_layoutTitle.removeView(m_layoutTitleCate);
            boolean bAdd = true;
            for( int i=0; i<m_layoutTitle.getChildCount(); i++ ) {
            	if(m_layoutTitle.getChildAt(i).equals(m_layoutTitleMainMenu))
            		bAdd = false;
            }
            if(bAdd)
        		m_layoutTitle.addView(m_layoutTitleMainMenu);
    	}
    	else
        {
            ((FMPMainActivity)getActivity()).removeMainMenu();
        }
	}
    /**
     * setTmsdgShortCut
     * TMS, DG용 빠른 메뉴 아이콘 및 텍스트 설정하기
     */
    private void setTmsdgShortCut() {

        // With TMSDG auth, the house icons use the normal b_08 image; without it they use the
        // disabled image, which the touch handlers then leave unchanged.
        if (FatosBuildConfig.buildTMSDGAuth) {

            m_img_my_house.setImageResource(R.drawable.m_m_button_b_08_nor);
            m_img_route_house.setImageResource(R.drawable.m_m_button_b_08_nor);

        } else {

            m_img_my_house.setImageResource(R.drawable.m_m_button_b_08_dis);
            m_img_route_house.setImageResource(R.drawable.m_m_button_b_08_dis);

        }

        m_txt_my_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
        m_txt_my_company.setText(getResources().getString(R.string.menu_favorite));
        m_txt_my_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
        m_txt_my_recent.setText(getResources().getString(R.string.fmp_txt_setting));
        m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_route_info));

        m_txt_route_house.setText(getResources().getString(R.string.string_txt_tmsdg_shortcut_menu_0));
        m_txt_route_company.setText(getResources().getString(R.string.menu_favorite));
        m_txt_route_favorite.setText(getResources().getString(R.string.fmp_txt_my_recent));
        m_txt_route_recent.setText(getResources().getString(R.string.fmp_txt_setting));
        m_txt_routecancel.setText(getResources().getString(R.string.fmp_txt_route_info));

    }

    /**
     * Guidance callbacks with empty bodies. Route updates delivered to this fragment through them
     * change nothing on screen.
     */
    public void updateSDIService(boolean bSdiOn, int nSdiType, int nLinkDist, int nSpeed, int nRangeDist, int nPositionDrawPer, int nLeftThePerCent) {}
    @Override
    public void updateTimeNDist(int nTotalDist, int nTotalSec) {}
    @Override
    public void updateCurSpeed(String strSpeed) {}
    @Override
    public void updateCurDongName(String strDong, String strTruDong) {}
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbtLayout) {}
    @Override
    public void updateCompass(int nAngle) {}
    @Override
    public void updateCurTbt(int nTbtType, int nDist, int nAngle) {}
    @Override
    public void updateCurTbtCrossName(String strDirName, String strTurnName) {}

    @Override
    public void enableMapMoveMode(boolean bEnable, int nMapStatus) {}

    @Override
    public void doBack() {}

    @Override
    public void closeEvPopup() {

    }

    @Override
    public void updateSoundStatus(int nVolume) {
        // Passes -1 and the given volume to FatosNotiManager; the exit button calls this with 1
        // just before finishing the host.
        FatosNotiManager.send_AUTO_OUT_RES_NAVI_SOUND_STATUS(getContext(), -1, nVolume);
    }

    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {
    }

    @Override
    public void inSafeGuard() {

    }

    @Override
    public void updateMapTouch(float x, float y){}

    @Override
    public void updateMapUpdateStatus(boolean bStatus) {

    }
}
