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

/**
 * Main menu fragment. It shows three pagers (main menu, categories, settings) behind one shared
 * tab strip and one title bar, and switches between them on broadcasts from the rest of the app.
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener {

    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosExMainMenuFragment";
    private static final String TAG = "AMAP";

    // menu names
    private static String[] MAIN_CATE_NAME_LIST;
    private String[] MAIN_MENU_NAME_LIST;
    private String[] MAIN_MENU_SUBNAME_LIST;
    private String[] MAIN_SETTING_NAME_LIST;

    // 【CMT】class
    private FMPApplication m_gApp;
    private FatosMapAnimation mMapAni = null;

    private TextView truck_tv_authInfo;
    private ImageView truck_image_authInfo;
    private LinearLayout truck_layout_authInfo;
    private RelativeLayout relativeLayout_MainContent;
    private LinearLayout linearLayout_MainContent;
    private LinearLayout linearLayout_Finish;
    private ImageButton button_Finish;

    // 【CMT】bool
    private boolean m_bFirst = true;
    private boolean m_bPortrait = true;

    // 【CMT】Layouts
    private RelativeLayout m_layoutMain;
    private LinearLayout m_layoutTabPage;
    private LinearLayout m_layoutGoFirst;
    private LinearLayout m_layoutCateGoFirst;
    private LinearLayout m_layoutSettingGoFirst;
    private LinearLayout m_layoutCateGoMenu;
    private LinearLayout m_layoutSettingGoMenu;
    private LinearLayout m_layoutNormalBottomMenu;
    private LinearLayout m_layoutRouteBottomMenu;

    // fmp route
    private LinearLayout fmp_layout_route1;
    private ImageView fmp_img_route1;
    private TextView fmp_txt_route1;

    // 【CMT】Views
    private TextView m_txtGoFirst;
    private TextView m_txtCateGoFirst;
    private TextView m_txtSettingGoFirst;
    private TextView m_txtCateGoMenu;
    private TextView m_txtSettingGoMenu;
    private TextView textView_BottomAlarm;
    private TextView textView_TopAlarm;

    private ImageView m_imgGoFirst;
    private ImageView m_imgCateGoFirst;
    private ImageView m_imgSettingGoFirst;
    private FrameLayout m_layoutTitleMainMenu;
    private RelativeLayout m_layoutTitleCate;
    private RelativeLayout m_layoutTitleSetting;
    private LinearLayout m_layoutTitle;
    private LinearLayout m_layoutCenterView;
    private LinearLayout m_layoutCenter;
    private FrameLayout m_layoutScrollBar;
    private LinearLayout m_layoutBottom;
    private Button mBtnNextPage;
    private Button mBtnPrevPage;
    private TextView m_txtTitleMenu;
    private TextView m_txtTitleCate;
    private TextView m_txtTitleSetting;

    // scroll bars
    private ImageView m_BackScrollBar1;
    private ImageView m_BackScrollBar2;
    private ImageView m_BackScrollBar3;
    private ImageView m_BackScrollBar4;

    // route cancel
    private LinearLayout m_layout_routecancel;
    private ImageView m_img_routecancel;
    private TextView m_txt_routecancel;

    // my layout
    private LinearLayout m_layout_my_house;
    private LinearLayout m_layout_my_company;
    private LinearLayout m_layout_my_favorite;
    private LinearLayout m_layout_my_recent;
    private ImageView m_img_my_house;
    private ImageView m_img_my_company;
    private ImageView m_img_my_favorite;
    private ImageView m_img_my_recent;
    private TextView m_txt_my_house;
    private TextView m_txt_my_company;
    private TextView m_txt_my_favorite;
    private TextView m_txt_my_recent;

    // route layout
    private LinearLayout m_layout_route_house;
    private LinearLayout m_layout_route_company;
    private LinearLayout m_layout_route_favorite;
    private LinearLayout m_layout_route_recent;
    private ImageView m_img_route_house;
    private ImageView m_img_route_company;
    private ImageView m_img_route_favorite;
    private ImageView m_img_route_recent;
    private TextView m_txt_route_house;
    private TextView m_txt_route_company;
    private TextView m_txt_route_favorite;
    private TextView m_txt_route_recent;

    // reroute layout
    private LinearLayout m_layout_reroute;
    private LinearLayout m_layout_bypass_reroute;
    private ImageView m_img_reroute;
    private ImageView m_img_bypass_reroute;
    private TextView m_txt_reroute;
    private TextView m_txt_bypass_reroute;

    /**
     * Normal and selected icons are looked up by the same index, so this list and
     * MAIN_MENU_IMG_SEL_LIST must stay at the same length (9) and order.
     */
    private final int[] MAIN_MENU_IMG_LIST = new int[] { R.mipmap.m_m_button_icon_01_nor, R.mipmap.m_m_button_icon_02_nor, R.mipmap.m_m_button_icon_03_nor, R.mipmap.m_m_button_icon_04_nor, R.mipmap.m_m_button_icon_05_nor,
            R.mipmap.m_m_button_icon_06_nor, R.mipmap.m_m_button_icon_07_nor, R.mipmap.m_m_button_icon_08_nor, R.mipmap.m_m_button_icon_09_nor };

    private final int[] MAIN_MENU_IMG_SEL_LIST = new int[] { R.mipmap.m_m_button_icon_01_sel, R.mipmap.m_m_button_icon_02_sel, R.mipmap.m_m_button_icon_03_sel, R.mipmap.m_m_button_icon_04_sel,
            R.mipmap.m_m_button_icon_05_sel, R.mipmap.m_m_button_icon_06_sel, R.mipmap.m_m_button_icon_07_sel, R.mipmap.m_m_button_icon_08_sel, R.mipmap.m_m_button_icon_09_sel };

    private final ArrayList<menuItemList> m_arMainMenuInfo = new ArrayList<>();

    /**
     * Same pairing rule for the 8 setting icons. Entries mix mipmap and drawable resources, and
     * each position must use the same resource type in both lists.
     */
    private final int[] MAIN_SETTING_IMG_LIST = new int[] { R.mipmap.m_s_setting_icon_01_nor, R.mipmap.m_s_setting_icon_05_nor, R.drawable.m_s_setting_icon_02_nor, R.mipmap.m_s_setting_icon_06_nor,
            R.mipmap.m_s_setting_icon_03_nor, R.drawable.m_s_setting_icon_07_nor, R.drawable.m_s_setting_icon_04_nor, R.mipmap.m_s_setting_icon_08_nor };

    private final int[] MAIN_SETTING_IMG_SEL_LIST = new int[] { R.mipmap.m_s_setting_icon_01_sel, R.mipmap.m_s_setting_icon_05_sel, R.drawable.m_s_setting_icon_02_sel, R.mipmap.m_s_setting_icon_06_sel,
            R.mipmap.m_s_setting_icon_03_sel, R.drawable.m_s_setting_icon_07_sel, R.drawable.m_s_setting_icon_04_sel, R.mipmap.m_s_setting_icon_08_sel };

    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<>();

    /**
     * The first two entries use the same icon. The lists are read by position, so removing one
     * would shift every later icon against its id.
     */
    private final int[] MAIN_CATE_IMG_LIST = new int[] { R.drawable.m_s_around_icon_01_nor, R.drawable.m_s_around_icon_01_nor, R.drawable.m_s_around_icon_09_nor, R.drawable.m_s_around_icon_10_nor,
            R.drawable.m_s_around_icon_11_nor, R.drawable.m_s_around_icon_06_nor, R.drawable.m_s_around_icon_01_2_nor, R.drawable.m_s_around_icon_01_1_nor, R.drawable.m_s_around_icon_02_nor,
            R.drawable.m_s_around_icon_03_nor, R.drawable.m_s_around_icon_04_nor, R.drawable.m_s_around_icon_05_nor, R.drawable.m_s_around_icon_07_nor, R.drawable.m_s_around_icon_08_nor };

    private final int[] MAIN_CATE_IMG_SEL_LIST = new int[] { R.drawable.m_s_around_icon_01_sel, R.drawable.m_s_around_icon_01_sel, R.drawable.m_s_around_icon_09_sel, R.drawable.m_s_around_icon_10_sel,
            R.drawable.m_s_around_icon_11_sel, R.drawable.m_s_around_icon_06_sel, R.drawable.m_s_around_icon_01_2_sel, R.drawable.m_s_around_icon_01_1_sel, R.drawable.m_s_around_icon_02_sel,
            R.drawable.m_s_around_icon_03_sel, R.drawable.m_s_around_icon_04_sel, R.drawable.m_s_around_icon_05_sel, R.drawable.m_s_around_icon_07_sel, R.drawable.m_s_around_icon_08_sel };

    /**
     * Category id for each tab position, parallel to MAIN_CATE_IMG_LIST and
     * MAIN_CATE_IMG_SEL_LIST. All three lists must keep 14 entries in the same order. Position 2
     * maps to id 10 and position 6 to id 2, so from position 2 onward the position and the id
     * differ.
     */
    private final int[] MAIN_CATE_ID_LIST = new int[] { 0, 1, 10, 11, 12, 13, 2, 3, 4, 5, 6, 7, 8, 9 };

    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();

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

    private ViewPager viewPagerMain = null;
    private ViewPager viewPagerCate = null;
    private ViewPager viewPagerSetting = null;

    private SmartTabLayout viewPagerTab = null;

    private float mLastPositionOffset = 0;
    private int mLastMainPosition = 0;
    private int mLastCatePosition = 0;
    private int mLastSettingPosition = 0;

    /**
     * Drives the menu screen from broadcasts sent inside this app. Every case assumes the view
     * fields are already bound and that the host activity is an FMPMainActivity. After the switch,
     * updateViewPage() runs for every received action, even those that have just removed the menu.
     */
    private final BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean bExist;

            switch (action) {
            case "GO_MAIN_MAP":
                ((FMPMainActivity) getActivity()).removeMainMenu();
                break;
            case "GO_MAIN_MENU":
                if (viewPagerCate != null && viewPagerCate.getVisibility() == View.VISIBLE) {
                    // Scroll bars 3 and 4 are hidden only here, when a visible category pager is
                    // left for the main menu.
                    m_BackScrollBar3.setVisibility(View.GONE);
                    m_BackScrollBar4.setVisibility(View.GONE);

                    viewPagerCate.setVisibility(View.GONE);
                }

                if (viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE) {
                    viewPagerSetting.setVisibility(View.GONE);
                }

                if (viewPagerMain != null && viewPagerMain.getVisibility() == View.GONE) {
                    viewPagerMain.setVisibility(View.VISIBLE);

                    // One tab strip serves all three pagers and is rebound to whichever pager was
                    // just shown. The rebinding happens only when the pager was GONE, so a
                    // repeated GO_MAIN_MENU keeps the current binding.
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
                // addView throws if the view already has a parent, so the main-menu title is added
                // only when it is not already a child of m_layoutTitle.
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleMainMenu)) {
                        bExist = true;
                    }
                }

                if (!bExist) {
                    m_layoutTitle.addView(m_layoutTitleMainMenu);
                }
                break;

            case "GO_MENU_CATE":
                if (viewPagerMain != null && viewPagerMain.getVisibility() == View.VISIBLE) {
                    viewPagerMain.setVisibility(View.GONE);
                }

                if (viewPagerSetting != null && viewPagerSetting.getVisibility() == View.VISIBLE) {
                    viewPagerSetting.setVisibility(View.GONE);
                }

                if (viewPagerCate != null && viewPagerCate.getVisibility() == View.GONE) {
                    viewPagerCate.setVisibility(View.VISIBLE);
                    // Rebinds the shared tab strip to the category pager, under the same
                    // only-when-GONE rule as the main pager.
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
                // Same duplicate check as for the main-menu title, here for the category title.
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleCate)) {
                        bExist = true;
                    }
                }

                if (!bExist) {
                    m_layoutTitle.addView(m_layoutTitleCate);
                }
                break;

            // Only the title is swapped here. Unlike the other two GO_ cases, the pagers keep
            // their current visibility.
            case "GO_MENU_SETTING":

                // change title
                if (m_layoutTitleMainMenu.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleMainMenu);
                }

                if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleCate);
                }

                bExist = false;
                // Same duplicate check, for the settings title.
                for (int i = 0; i < m_layoutTitle.getChildCount(); i++) {
                    if (m_layoutTitle.getChildAt(i).equals(m_layoutTitleSetting)) {
                        bExist = true;
                    }
                }

                if (!bExist) {
                    m_layoutTitle.addView(m_layoutTitleSetting);
                }
                break;

            // These three actions close the menu the same way GO_MAIN_MAP does.
            case "RESULT_FINISH":
            case "MAIN_MENU_RESULT_SIMUL_START":
            case "MAIN_STARTRGSERVICE":
                ((FMPMainActivity) getActivity()).removeMainMenu();
                break;

            case "TMSDG_ROUTE_CANCEL":
                // Acts only when the cancel kind is 5, and sets it back to -1 before cancelling. A
                // repeated TMSDG_ROUTE_CANCEL broadcast therefore does not cancel the route a
                // second time from this menu.
                if (ANaviApplication.m_nTrnspCancelKind == 5) {
                    ANaviApplication.m_nTrnspCancelKind = -1;

                    updateRouteCancel(true);
                    ((FMPMainActivity) getActivity()).routeCancelMainMenu();
                }
                break;
            }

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
        // Registered on the hosting activity with RECEIVER_NOT_EXPORTED, so only broadcasts sent
        // from inside this app reach the menu. GO_SUMMARY_FRAGMENT has no case in the switch, so
        // for it the receiver only runs updateViewPage().
        ContextCompat.registerReceiver(getActivity(), menuManagerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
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


}
