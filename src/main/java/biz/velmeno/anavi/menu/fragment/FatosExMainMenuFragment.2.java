package biz.velmeno.anavi.menu.fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPFavoriteActivity;
import biz.velmeno.anavi.activity.FMPRecentActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.truck.truck_SettingCarInfoActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMBaseRGFragment;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * Main menu fragment. It holds three pagers (main, category, setting) in one center area and swaps
 * among them along with the title bar. The bottom holds a normal button row and a route-guidance
 * button row. PathPointInfo.m_nServiceType selects the layout, the adapters, the icons and the
 * button actions throughout.
 */
public class FatosExMainMenuFragment extends FMBaseRGFragment implements FMBaseActivity.OnMainActivityListener {
    private RelativeLayout m_layoutMain = null;
    private LinearLayout m_layoutTitle = null;
    private FrameLayout m_layoutTitleMainMenu = null;
    private RelativeLayout m_layoutTitleSetting = null;
    private RelativeLayout m_layoutTitleCate = null;
    private LinearLayout m_layoutCenter = null;
    private LinearLayout m_layoutBottom = null;
    private FrameLayout m_layoutScrollBar = null;
    private LinearLayout m_layoutNormalBottomMenu = null;
    private LinearLayout m_layoutRouteBottomMenu = null;
    private FMPApplication m_gApp;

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

    private boolean m_bFirst = true;

    // Animation
    private FatosMapAnimation mMapAni = null;

    private LinearLayout truck_layout_authInfo;
    private ImageView truck_image_authInfo;
    private TextView truck_tv_authInfo;

    private static String[] MAIN_CATE_NAME_LIST;

    private ImageButton button_Finish = null;
    private LinearLayout linearLayout_Finish = null;

    // TextView
    private TextView m_txtTitleMenu = null;
    private TextView m_txtTitleCate = null;
    private TextView m_txtTitleSetting = null;

    // TAB
    private LinearLayout m_layoutTabPage = null;
    private ViewPager viewPagerMain = null;
    private ViewPager viewPagerCate = null;
    private ViewPager viewPagerSetting = null;

    private FragmentPagerItemAdapter adapterMainMenu = null;
    private FragmentPagerItemAdapter adapterCate = null;
    private FragmentPagerItemAdapter adapterSetting = null;

    private final ArrayList<menuItemList> m_arMainMenuInfo = new ArrayList<>();
    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();
    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<>();

    private String[] MAIN_MENU_NAME_LIST;
    private String[] MAIN_MENU_SUBNAME_LIST;
    private String[] MAIN_SETTING_NAME_LIST;

    private ImageView m_imgGoFirst;
    private LinearLayout m_layoutGoFirst;
    private TextView m_txtGoFirst;

    private ImageView m_imgSettingGoFirst;
    private LinearLayout m_layoutSettingGoFirst;
    private TextView m_txtSettingGoFirst;
    private TextView m_txtSettingGoMenu;
    private LinearLayout m_layoutSettingGoMenu;

    private ImageView m_imgCateGoFirst;
    private LinearLayout m_layoutCateGoFirst;
    private TextView m_txtCateGoFirst;
    private TextView m_txtCateGoMenu;
    private LinearLayout m_layoutCateGoMenu;

    private ImageView m_BackScrollBar1;
    private ImageView m_BackScrollBar2;
    private ImageView m_BackScrollBar3;
    private ImageView m_BackScrollBar4;

    /**
     * Shared by the main and category pagers. Each pager's onPageScrolled overwrites it, so it
     * holds the offset of whichever pager scrolled last. The go-to-map handlers reset it to 0 so
     * that a stale value cannot trigger a snap on the next release.
     */
    private float mLastPositionOffset = 0.0f;
    private int mLastMainPosition = 0;
    private int mLastCatePosition = 0;
    private int mLastSettingPosition = 0;

    private LinearLayout m_layoutCenterView = null;

    private LinearLayout linearLayout_MainContent;
    private RelativeLayout relativeLayout_MainContent;
    private TextView textView_BottomAlarm;
    private TextView textView_TopAlarm;

    private SmartTabLayout viewPagerTab = null;

    private Button mBtnNextPage;
    private Button mBtnPrevPage;

    /**
     * Builds the whole menu: layout chosen by service type, menu and category lists, pager
     * adapters, page snapping, and every button handler. Handlers read fields assigned later in
     * this method, which is sound only because they fire after it returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Type 33 inflates its own layout. Every view id looked up below must exist in both
        // layouts, or findViewById returns null.
        if (PathPointInfo.m_nServiceType == 33) {
            view = inflater.inflate(R.layout.fragment_exmainmenu_cits_taxi, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_exmainmenu, container, false);
        }

        // The application context is cast to FMPApplication, so this fragment can run only inside
        // that application.
        FMPApplication app = (FMPApplication) getContext().getApplicationContext();
        m_gApp = app;

        // Consumes every touch on the root so that it stops at this menu and does not reach views
        // behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                return true;
            }
        });

        View view_menu_title = inflater.inflate(R.layout.slot_title_mainmenu, container, false);
        View view_setting_title = inflater.inflate(R.layout.slot_title_setting, container, false);
        View view_cate_title = inflater.inflate(R.layout.slot_title_cate, container, false);

        View view_menu_pager = inflater.inflate(R.layout.slot_mainmenu_pager, container, false);
        View view_setting_pager = inflater.inflate(R.layout.slot_setting_pager, container, false);
        View view_cate_pager = inflater.inflate(R.layout.slot_cate_pager, container, false);

        m_layoutBottom = view.findViewById(R.id.fmp_layout_bottom_menu);
        // The bottom bar, scroll bar, center, title and main containers all return true for the
        // same reason: a touch on any empty area of the menu is consumed here.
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

        // Only one of the three inflated title bars (main, setting or category) is a child of
        // m_layoutTitle at a time. The main-menu title starts attached. The go-menu handlers swap
        // titles back by removing the others and re-adding this one.
        m_layoutTitle.addView(m_layoutTitleMainMenu);

        mBtnPrevPage = view.findViewById(R.id.fmp_btn_prev_page);

        // Service types 20, 51 and 33 get single-page main and setting adapters below. With
        // nothing to page to, the arrow buttons are hidden. INVISIBLE keeps their space in the
        // layout.
        if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33)
            mBtnPrevPage.setVisibility(View.INVISIBLE);

        mBtnPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arrows move whichever of the main or category pager is showing. The setting
                // pager is never paged by the arrows.
                if (viewPagerMain.getVisibility() == View.VISIBLE)
                    viewPagerMain.arrowScroll(View.FOCUS_LEFT);
                else if (viewPagerCate.getVisibility() == View.VISIBLE)
                    viewPagerCate.arrowScroll(View.FOCUS_LEFT);
            }
        });

        mBtnNextPage = view.findViewById(R.id.fmp_btn_next_page);

        // Hidden for the same single-page service types as the previous-page button.
        if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33)
            mBtnNextPage.setVisibility(View.INVISIBLE);

        mBtnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same visibility check as the previous button, scrolling right instead.
                if (viewPagerMain.getVisibility() == View.VISIBLE)
                    viewPagerMain.arrowScroll(View.FOCUS_RIGHT);
                else if (viewPagerCate.getVisibility() == View.VISIBLE)
                    viewPagerCate.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        // The sub-name array and the image arrays MAIN_MENU_IMG_LIST and MAIN_MENU_IMG_SEL_LIST
        // are indexed by the name index. Each must have at least as many entries as the name
        // array, or the loop throws ArrayIndexOutOfBoundsException.
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part1);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part1);

        // Cleared first because onCreateView can run again for the same fragment instance. Without
        // this, each new view would append a duplicate set of items.
        m_arMainMenuInfo.clear();
        for (int i = 0; i < MAIN_MENU_NAME_LIST.length; i++) {
            menuItemList listItem = new menuItemList();
            listItem.setM_strTitle(MAIN_MENU_NAME_LIST[i]);
            listItem.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[i]);
            listItem.setM_bEnable(true);
            listItem.setM_nResourceID(MAIN_MENU_IMG_LIST[i]);
            listItem.setM_nSelResourceID(MAIN_MENU_IMG_SEL_LIST[i]);
            m_arMainMenuInfo.add(listItem);
        }

        // MAIN_SETTING_IMG_LIST and MAIN_SETTING_IMG_SEL_LIST must be at least as long as the
        // setting name array.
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

        // Category items are built only while m_bFirst holds. Types 48 and 49 take their list from
        // getCateList. Type 20 builds no category list here at all.
        if ((PathPointInfo.m_nServiceType == 48) ||
                (PathPointInfo.m_nServiceType == 49)) {
            if (m_bFirst)
                getCateList();
        } else if (PathPointInfo.m_nServiceType != 20) {
            if (m_bFirst) {
                // MAIN_CATE_NAME_LIST is static, so it is shared by every instance of this
                // fragment and keeps the last array loaded.
                MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1);
                m_arCateInfo.clear();

                // For these types the category list comes from the resource array with entries 0,
                // 2 and 3 left out. For example, a six-name array yields items for indices 1, 4
                // and 5.
                if (PathPointInfo.m_nServiceType == 21
                        || PathPointInfo.m_nServiceType == 27
                        || PathPointInfo.m_nServiceType == 28
                        || PathPointInfo.m_nServiceType == 53) {
                    for (int i = 0; i < MAIN_CATE_NAME_LIST.length; i++) {
                        if (i == 0 || i == 2 || i == 3)
                            continue;

                        menuItemList listItem = new menuItemList();

                        listItem.setM_strTitle(MAIN_CATE_NAME_LIST[i]);
                        // The category id keeps the original array index, not the position in
                        // m_arCateInfo. Skipping entries therefore does not shift ids, and the
                        // image arrays are indexed the same way.
                        listItem.setM_nCateID(i);
                        listItem.setM_bEnable(true);
                        listItem.setM_nResourceID(MAIN_CATE_IMG_LIST[i]);
                        listItem.setM_nSelResourceID(MAIN_CATE_IMG_SEL_LIST[i]);
                        m_arCateInfo.add(listItem);
                    }
                } else {
                    boolean bLocalList = false;

                    // The local category list is requested only when m_nRouteComm is 0 and the
                    // network check returns nonzero. In every other case the list is requested
                    // with bLocalList false.
                    if (app.getAppSettingInfo().m_nRouteComm == 0) {
                        if (AMapUtil.checkNetworkStatus(getActivity(), false) != 0) {
                            bLocalList = true;
                        }
                    }

                    ArrayList<DtoCateInfo> list = new ArrayList<>();

                    // Any exception from the native lookup is swallowed and leaves the list empty.
                    // The menu then shows no category items rather than failing to open.
                    try {
                        list = NaviInterface.GetAroundLocalCateID(bLocalList);
                    } catch (Exception e) {
                    }

                    // Entries 0, 6 and 7 of the returned list are left out. Here the id is the
                    // list entry's strId, not its index.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0 || i == 6 || i == 7)
                            continue;

                        menuItemList listItem = new menuItemList();
                        listItem.setM_strCateID(list.get(i).strId);

                        // When m_nDefaultLanguage is 1 the title uses strName, otherwise
                        // strLocName. The subtitle always uses strName.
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

        // Adapter choice: the m_bIsW3wUseSite flag is checked before the service type and
        // overrides it. The page classes picked here must match the instanceof checks in the
        // page-change listeners, or resetSelect is never called on those pages.
        if (FMPApplication.m_bIsW3wUseSite) {
            adapterMainMenu = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add("    ", FatosExMainMenu_Part1Fragment.class)
                    .add("    ", FatosExMainMenu_Part2Fragment.class)
                    .create());

            adapterSetting = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                    .add("    ", FatosExSetting_Part3Fragment.class)
                    .create());
        } else {
            // Type 20 uses a single Part3 main page. Its page listeners test for
            // FatosExMainMenu_Part3Fragment for this reason.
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

        // Types 27, 28, 48 and 49 get the four-page category pager. The same four types choose the
        // four-page resetSelect branch in the category listeners, so these two lists must stay in
        // step.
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

        // The three pagers come from separately inflated slot layouts. They are moved into
        // m_layoutCenterView below, and their visibility decides which one is in use.
        viewPagerMain = view_menu_pager.findViewById(R.id.viewpager_mainmenu);
        viewPagerSetting = view_setting_pager.findViewById(R.id.viewpager_setting);
        viewPagerCate = view_cate_pager.findViewById(R.id.viewpager_cate);

        viewPagerMain.setAdapter(adapterMainMenu);
        viewPagerSetting.setAdapter(adapterSetting);
        viewPagerCate.setAdapter(adapterCate);

        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // The tab strip is bound to the main pager. The go-menu handlers bind it again when the
        // main pager is shown.
        viewPagerTab.setViewPager(viewPagerMain);

        m_layoutCenterView.addView(viewPagerMain);
        m_layoutCenterView.addView(viewPagerSetting);
        m_layoutCenterView.addView(viewPagerCate);

        // Only the main pager starts visible. The category and setting pagers stay in the layout
        // but take no space until shown.
        viewPagerCate.setVisibility(View.GONE);
        viewPagerSetting.setVisibility(View.GONE);

        // Runs an empty update pass on the main adapter and then notifies it, so the pager lays
        // out its pages before it is first shown.
        adapterMainMenu.startUpdate(viewPagerMain);
        adapterMainMenu.finishUpdate(viewPagerMain);
        adapterMainMenu.notifyDataSetChanged();

        viewPagerMain.invalidate();

        m_layoutCenterView.setVisibility(View.VISIBLE);
        viewPagerMain.setVisibility(View.VISIBLE);

        viewPagerMain.getAdapter().notifyDataSetChanged();

        viewPagerMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, the last scroll offset decides whether to finish the page
                        // turn. The listener returns false, so the pager still handles the release
                        // itself. The move is then posted 10 ms later so that it runs after the
                        // pager's own settling and replaces it. A zero offset means the pager
                        // rests on a page, so nothing is forced.
                        if (mLastPositionOffset != 0.0f) {
                            if (mLastMainPosition == 0) {
                                // From page 0 the pager reports position 0 with an offset that
                                // grows as the finger drags left. Any drag past 30% of a page
                                // commits to page 1. For example, an offset of 0.35 lands on page
                                // 1, while 0.25 is left to the pager.
                                if (mLastPositionOffset > 0.3) {
                                    viewPagerMain.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            viewPagerMain.setCurrentItem(1, true);
                                        }
                                    }, 10);
                                }
                            } else {
                                // From page 1, dragging back reports position 0 with an offset
                                // that falls from 1.0. Below 0.7, meaning more than 30% of a page
                                // back, it commits to page 0. For example, 0.6 returns to page 0.
                                // These targets assume the main pager has at most two pages, as
                                // every adapter built above has.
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

        // Page-change listeners refer to m_BackScrollBar1–4, which are assigned further down. This
        // works only because no page change happens before onCreateView has assigned them.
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

                // Stored for the release handler in the touch listener.
                mLastPositionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // Drives the two-dot indicator and arrow state. Page 0 disables previous, and any
                // other page disables next, matching a two-page main pager.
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
                // Once the scroll state changes, the selection is cleared on the last selected
                // page as well.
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
                        // Same snap-on-release rule as the main pager, with the same 30% threshold
                        // and 10 ms post. The listener returns false so the pager keeps its own
                        // touch handling.
                        if (mLastPositionOffset != 0.0f) {
                            // Only these two service types get a four-page snap. On page 0 a drag
                            // past 0.3 commits to page 1. On the last page the reported position
                            // is 2, and an offset below 0.7 commits to page 2. Pages 1 and 2 are
                            // left to the pager.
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
                                // Two-page snap: page 0 goes to page 1 past an offset of 0.3, and
                                // any later page goes back to page 0 below 0.7.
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
                // Four dots are shown only while the category pager is visible. Otherwise the
                // two-dot layout of the main pager is used.
                mLastCatePosition = position;

                if (viewPagerCate.getVisibility() == View.VISIBLE) {
                    m_BackScrollBar3.setVisibility(View.VISIBLE);
                    m_BackScrollBar4.setVisibility(View.VISIBLE);

                    // Previous is disabled on the first page and next on the last. Both stay
                    // enabled on the middle pages.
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

        viewPagerSetting.getAdapter().notifyDataSetChanged();
        viewPagerSetting.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
                // The setting adapter is refreshed on each page selection. The dots and arrows
                // here are keyed on mLastSettingPosition, which this listener does not update.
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

        m_layoutTabPage = view.findViewById(R.id.viewpagertab2);
        m_BackScrollBar1 = view.findViewById(R.id.fmp_img_scrollbar_back1);
        m_BackScrollBar2 = view.findViewById(R.id.fmp_img_scrollbar_back2);
        m_BackScrollBar3 = view.findViewById(R.id.fmp_img_scrollbar_back3);
        m_BackScrollBar4 = view.findViewById(R.id.fmp_img_scrollbar_back4);

        // Single-page service types also hide the page-indicator dots, for the same reason as the
        // arrow buttons.
        if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33) {
            m_BackScrollBar1.setVisibility(View.INVISIBLE);
            m_BackScrollBar2.setVisibility(View.INVISIBLE);
        }

        // Build-time choice between the tab strip and the app's own dot row. Exactly one of the
        // two is visible.
        if (FatosBuildConfig.buildSmartTabMode) {
            viewPagerTab.setVisibility(View.VISIBLE);
            m_layoutTabPage.setVisibility(View.GONE);
        } else {
            viewPagerTab.setVisibility(View.GONE);
            m_layoutTabPage.setVisibility(View.VISIBLE);
        }

        // Built with the map handle shared by the application.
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
        // Leaves the menu for the map. In the one-map build this is a broadcast, and setPackage
        // limits its delivery to this app's own package. Otherwise the activity removes the menu
        // directly.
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

                // All three pagers go back to page 0, so the menu reopens on the first page
                // whatever was showing before.
                mLastCatePosition = 0;
                mLastMainPosition = 0;
                mLastSettingPosition = 0;

                viewPagerMain.setCurrentItem(mLastMainPosition, true);
                viewPagerCate.setCurrentItem(mLastCatePosition, true);
                viewPagerSetting.setCurrentItem(mLastSettingPosition, true);

                mLastPositionOffset = 0.0f;
            }
        });

        // Returns false so the click listener still fires. The touch listener only swaps the
        // pressed icon and text alpha.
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
        // The finish button is shown only for one build kind. Every other build hides its row.
        if(!FatosBuildConfig.m_strBuildKind.equals("TruckScania")){
            linearLayout_Finish.setVisibility(View.GONE);
        }

        button_Finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound status is updated before the activity finishes.
                updateSoundStatus(1);
                ((FMPMainActivity) getActivity()).finish();
            }
        });

        m_imgSettingGoFirst = view_setting_title.findViewById(R.id.fmp_img_go_firstmap);
        m_txtSettingGoFirst = view_setting_title.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutSettingGoFirst = view_setting_title.findViewById(R.id.fmp_layout_go_firstmap);
        // Same go-to-map action as the main title, starting from the setting title.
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
        // Returns from settings to the main menu. This handler and the category one restore the
        // tab or dot row, the arrow visibility, which pager is visible and the title bar in the
        // same order.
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

                // Single-page types keep the arrows hidden and show the alarm texts again. Other
                // types show both arrows.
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

                // Hiding the category pager also hides dots 3 and 4, which only the four-page
                // category layout uses.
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

                // The pager state is reset only when the main pager was hidden, and the tab strip
                // is then bound to it again. Pressing this while the main pager is already showing
                // changes nothing here.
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

                // Removal is keyed on the title's visibility, not on whether it is currently
                // attached. removeView on a view that is not a child leaves the layout unchanged.
                if (m_layoutTitleSetting.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleSetting);
                }

                if (m_layoutTitleCate.getVisibility() == View.VISIBLE) {
                    m_layoutTitle.removeView(m_layoutTitleCate);
                }

                // addView throws IllegalStateException for a view that already has a parent. The
                // loop therefore re-adds the main-menu title only when it is not already a child
                // of m_layoutTitle.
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
        // Goes to the map from the category title. Unlike the other two go-to-map handlers, this
        // one leaves the pager positions as they are and resets only the scroll offset.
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
        // Same restoring sequence as the setting title's go-menu button, without touching the
        // alarm texts.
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

                // Same guard as in the setting title: re-add the main-menu title only if it is not
                // already a child, because a view cannot be added to a second parent.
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

        // These bottom menus return false, so touches still reach their buttons.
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
        m_layout_my_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 20, builds without buildTMSDGAuth show an information dialog in place
                // of the car-info screen.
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
        // Pressed feedback: the icon switches to its selected drawable and the text goes from
        // alpha 0.6 to 1.0. For type 20 this happens only in auth builds, matching the click
        // behaviour above.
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
        m_layout_my_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 20 this button broadcasts GO_FAVORITE_FRAGMENT. Other types start a
                // home or company route, where true selects the company.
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
        m_layout_my_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 20 this button broadcasts GO_RECENT_FRAGMENT. Other types open
                // favorites, either by broadcast in the one-map build or as an activity for result
                // with request code 1.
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

                    // In the one-map build no activity is started, and intent stays null.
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
        m_layout_my_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 20 the alarm texts are hidden before menu action 4 runs.
                if (PathPointInfo.m_nServiceType == 20) {
                    textView_TopAlarm.setVisibility(View.INVISIBLE);
                    textView_BottomAlarm.setVisibility(View.INVISIBLE);
                    actionMainMenu(4);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_RECENT_FRAGMENT");
                    intent.setPackage(m_gApp.getPackageName());
                    Intent intent2 = new Intent(getActivity(), FMPRecentActivity.class);
                    // In the one-map build only the broadcast is sent, and intent2 is cleared so
                    // no activity starts.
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

        // This route button exists only for type 20. It is hidden for every other type.
        if (PathPointInfo.m_nServiceType != 20) {
            fmp_layout_route1.setVisibility(View.GONE);
        }

        fmp_layout_route1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no route is active.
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
                                    // For type 20 with a transport id, the cancel goes out as a
                                    // control message and cancel kind 5 is recorded. Otherwise the
                                    // route is cancelled locally.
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
        m_layout_routecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no route is active.
                if (NativeNavi.nativeIsRoute()) {
                    // For type 20 the simulation is stopped and guidance paused before the summary
                    // opens. An option value other than 0, 1 or 2 leaves guidance paused and opens
                    // nothing.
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
                            // Request code 5 marks the summary screen's result, separate from code
                            // 1 used for favorites and recent.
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

                                        // The activity may already be gone by the time the dialog
                                        // is confirmed, so it is checked for null.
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
        m_layout_route_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 20 the last transport plan is checked first. Null is treated as no
                // plan, and the broadcast still goes out.
                if (PathPointInfo.m_nServiceType == 20) {
                    TransPlan trnspPlan = m_gApp.getLastRouteInfoTMSDG(getContext());

                    if (trnspPlan != null) {
                        // While the plan's operation code is "start" or "pause", the action is
                        // refused with a dialog and returns early.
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
        m_layout_route_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same plan check as the company button, and then GO_RECENT_FRAGMENT is broadcast.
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
        m_layout_route_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 20 this runs menu action 4, like the main-menu recent button, without
                // touching the alarm texts.
                if (PathPointInfo.m_nServiceType == 20) {
                    actionMainMenu(4);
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

        // For type 20 the dot row is removed and the type-20 icon set is applied before the
        // shortcuts are set up.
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

            setTmsdgShortCut();

        } else if (PathPointInfo.m_nServiceType == 33) {
            // Type 33 drops both alarm texts from the layout.
            textView_TopAlarm.setVisibility(View.GONE);
            textView_BottomAlarm.setVisibility(View.GONE);
        } else {
            // For the remaining types, INVISIBLE keeps the top alarm's space in the layout, while
            // GONE removes the bottom one.
            textView_TopAlarm.setVisibility(View.INVISIBLE);
            textView_BottomAlarm.setVisibility(View.GONE);
        }

        return view;
    }
}
