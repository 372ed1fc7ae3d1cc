/*
 * Shows a four-tab screen for editing the vehicle's type and fuel, height and width, weight, and
 * length, with a title bar that leaves the screen through broadcasts. The pages are chosen once,
 * in initViewPagerItemForTruck, from the static PathPointInfo.m_nServiceType, and that code also
 * sets the title and whether the settings shortcut is shown. A receiver registered in onCreate and
 * released in onDestroy listens for CHANGE_CDG_CAR_OPTION and calls changeCDGCarOption. That
 * method locks or unlocks tabs 2 to 4 from the app's m_nCarInfo setting and writes
 * b_isCanMoveMenuForCDG. The page-change listener reads that flag to decide whether to repaint the
 * tab highlight.
 */
package biz.velmeno.anavi.truck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.tmsdg.tmsdg_Setting_CarinfoFragment;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class truck_SettingCarInfoActivity extends FMActivity {

    private static final String TAG = "truck::" + truck_SettingCarInfoActivity.class.getSimpleName();
    /**
     * Starts true, so every page change repaints the tabs. changeCDGCarOption sets it false when
     * m_nCarInfo is 101. While it is false, cases 1 to 3 of onPageSelected return early and the
     * highlight stays on the first tab.
     */
    private boolean b_isCanMoveMenuForCDG = true;

    /**
     * Separator images inside the first two tabs. They swap between the m_s_setting_car_tab_icon
     * and _n drawables as pages change. Tabs 3 and 4 hide their own separator.
     */
    private ImageView comma1;
    private ImageView comma2;
    /**
     * Tab icons. The page listener gives the selected tab its _s mipmap and every other tab its _n
     * mipmap.
     */
    private ImageView tab_icon1;
    private ImageView tab_icon2;
    private ImageView tab_icon3;
    private ImageView tab_icon4;
    private ImageView tab_icon5;
    /**
     * Named tv_<tab>_<line>: the first digit is the 1-based tab position, the second is the first
     * or second text view of that custom tab.
     */
    private TextView tv_1_1;
    private TextView tv_1_2;
    private TextView tv_2_1;
    private TextView tv_2_2;
    private TextView tv_3_1;
    private TextView tv_4_1;
    private TextView tv_5_1;
    private TextView tv_5_2;

    /*****************
     * VIEW PAGER
     *****************/
    private SmartTabLayout viewPagerTab;
    /**
     * Set once in initViewPagerItemForTruck; the fragment set depends on the service type at that
     * moment.
     */
    private FragmentPagerItemAdapter adapter;
    private ViewPager viewPager;

    /**
     * Tab views taken by index from the SmartTabLayout after it is bound to the pager.
     * changeCDGCarOption enables and disables tab2 to tab4.
     */
    private View tab1, tab2, tab3, tab4, tab5;
    private ANaviApplication m_gApp;

    private LinearLayout m_layoutGoFirst;
    private TextView m_txtGoFirst;
    private ImageView m_imgGoFirst;

    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoMenu;

    private LinearLayout m_layoutGoSetting;
    private TextView m_txtGoSetting;
    private TextView textView_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This receiver is paired with the unregisterReceiver in onDestroy. onReceive runs on the
        // main thread, so it cannot run before this onCreate returns, and by then the tab views it
        // touches exist.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANGE_CDG_CAR_OPTION");
        registerReceiver(quickMenuFinishReceiver, intentFilter);

        // The window goes full screen for only one build kind; every other build keeps the status
        // bar.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_truck_setting_car_info);
        m_gApp = (ANaviApplication)getApplicationContext();
        FatosEnvironment.sharedObject().initWithEnvironment(getApplicationContext()); // the car-info tabs keep the car type there

        // Must run after setContentView, because it looks up the pager and the tab strip in that
        // layout. It also fills the tab fields that changeCDGCarOption uses later.
        initViewPagerItemForTruck();

        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        textView_Title = (TextView)findViewById(R.id.textView_Title);
        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);

        // Each of the three title-bar buttons works the same way: it sends an action broadcast and
        // then finishes this activity. Navigation is left to whatever receiver handles the action.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 처음 지도로 이동 - GO_MAIN_MAP
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage limits delivery of the broadcast to receivers inside this app.
                intent.setPackage(truck_SettingCarInfoActivity.this.getPackageName());
                truck_SettingCarInfoActivity.this.sendBroadcast(intent);
                truck_SettingCarInfoActivity.this.finish();
            }
        });

        // Seven service-type codes get the truck-info title; any other value gets the car-info
        // title.
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 63
                || PathPointInfo.m_nServiceType == 50){
            textView_Title.setText(R.string.fmp_txt_setting_truckinfo);
        }else{
            textView_Title.setText(R.string.fmp_txt_setting_carinfo);
        }
        // Returning false leaves the event unconsumed, so the click listener above still fires. On
        // press the icon and text are dimmed; on release they are restored.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //메인 메뉴 페이지로 이동
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(truck_SettingCarInfoActivity.this.getPackageName());
                truck_SettingCarInfoActivity.this.sendBroadcast(intent);
                truck_SettingCarInfoActivity.this.finish();
            }
        });
        // Same press feedback as the map button, but this button only has text, so only its alpha
        // changes.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtGoSetting = (TextView)findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout)findViewById(R.id.fmp_layout_go_setting);
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 설정 페이지 이동 - GO_MENU_SETTING
                Intent intent = new Intent();
                intent.setAction("GO_MENU_SETTING");
                intent.setPackage(truck_SettingCarInfoActivity.this.getPackageName());
                truck_SettingCarInfoActivity.this.sendBroadcast(intent);
                truck_SettingCarInfoActivity.this.finish();
            }
        });
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSetting.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha(1.0f);
                }

                return false;
            }
        });

        // Service type 20 hides the settings shortcut, so that setup offers only the map and menu
        // buttons.
        if(PathPointInfo.m_nServiceType == 20) {
            m_layoutGoSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pager with four pages whose labels are the same in every branch; only the
     * fragment classes differ. Service type 20 swaps in the tmsdg car-info fragment and keeps the
     * truck fragments for the other three pages. Type 49 uses the CDG variants for all four pages.
     * Any other type uses the plain truck fragments. It then binds the tab strip and fills each
     * tab's icon, separator and labels.
     */
    private void initViewPagerItemForTruck() {
        if (PathPointInfo.m_nServiceType == 20) {
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("차종/유종", tmsdg_Setting_CarinfoFragment.class)
                    .add("높이/폭", truck_Setting_HeightFragment.class)
                    .add("중량", truck_Setting_WeightFragment.class)
                    .add("길이(U턴차선)", truck_Setting_LengthFragment.class)
                    .create());
        } else if (PathPointInfo.m_nServiceType == 49) {
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("차종/유종", truck_Setting_CDG_CarinfoFragment.class)
                    .add("높이/폭", truck_Setting_CDG_HeightFragment.class)
                    .add("중량", truck_Setting_CDG_WeightFragment.class)
                    .add("길이(U턴차선)", truck_Setting_CDG_LengthFragment.class)
                    .create());
        } else {
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("차종/유종", truck_Setting_CarinfoFragment.class)
                    .add("높이/폭", truck_Setting_HeightFragment.class)
                    .add("중량", truck_Setting_WeightFragment.class)
                    .add("길이(U턴차선)", truck_Setting_LengthFragment.class)
                    .create());
        }

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        viewPagerTab = (SmartTabLayout)findViewById(R.id.viewpagertab);

        // The tab views are built from the adapter when the strip is bound to the pager, so the
        // getTabAt calls below must come after this line.
        viewPagerTab.setViewPager(viewPager);

        // Indices 0 to 3 match the four pages added above. Adding or removing a page means
        // changing these lookups and every switch case below.
        tab1 = viewPagerTab.getTabAt(0);
        tab2 = viewPagerTab.getTabAt(1);
        tab3 = viewPagerTab.getTabAt(2);
        tab4 = viewPagerTab.getTabAt(3);

        // Only the first separator starts with the selected drawable, matching the first page
        // being shown at start.
        comma1 = (ImageView)tab1.findViewById(R.id.custom_tab_comma);
        comma1.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon));
        comma2 = (ImageView)tab2.findViewById(R.id.custom_tab_comma);
        comma2.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));

        tab_icon1 = (ImageView)tab1.findViewById(R.id.tab_icon);
        tab_icon2 = (ImageView)tab2.findViewById(R.id.tab_icon);
        tab_icon3 = (ImageView)tab3.findViewById(R.id.tab_icon);
        tab_icon4 = (ImageView)tab4.findViewById(R.id.tab_icon);

        // Initial icons match what onPageSelected sets for position 0, so the first tab appears
        // selected before any swipe.
        tab_icon1.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_01_s));
        tab_icon2.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_02_n));
        tab_icon3.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_03_n));
        tab_icon4.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_04_n));

        // Unlike tabs 2 to 4, these two labels get no colour here. They keep the layout's colour
        // until the first page change sets it.
        tv_1_1 = (TextView)tab1.findViewById(R.id.custom_text1);
        tv_1_1.setText(R.string.string_truck_carinfopopup_cartype);
        tv_1_2 = (TextView)tab1.findViewById(R.id.custom_text2);
        tv_1_2.setText(R.string.string_truck_carinfopopup_oiltype);

        // For service type 49 the first tab shows one label and no separator, unlike the two-label
        // tab the other types get.
        if (PathPointInfo.m_nServiceType == 49) {
            comma1.setVisibility(View.GONE);
            tv_1_2.setVisibility(View.GONE);
        }

        tv_2_1 = (TextView)tab2.findViewById(R.id.custom_text1);
        tv_2_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
        tv_2_1.setText(getString(R.string.string_truck_carinfopopup_height));
        tv_2_2 = (TextView)tab2.findViewById(R.id.custom_text2);
        tv_2_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
        tv_2_2.setText(getString(R.string.string_truck_carinfopopup_width));

        tv_3_1 = (TextView)tab3.findViewById(R.id.custom_text1);
        tv_3_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
        tv_3_1.setText(getString(R.string.string_truck_carinfopopup_weight));

        tv_4_1 = (TextView)tab4.findViewById(R.id.custom_text1);
        tv_4_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
        tv_4_1.setText(getString(R.string.string_truck_carinfopopup_lengthlane));

        // Tabs 3 and 4 carry a single label, so their second text and separator are hidden. Locals
        // are enough because these views are never changed again.
        View tv_3_2 = tab3.findViewById(R.id.custom_text2);
        tv_3_2.setVisibility(View.GONE);
        View iv_3_1 = tab3.findViewById(R.id.custom_tab_comma);
        iv_3_1.setVisibility(View.GONE);

        View tv_4_2 = tab4.findViewById(R.id.custom_text2);
        tv_4_2.setVisibility(View.GONE);
        View iv_4_1 = tab4.findViewById(R.id.custom_tab_comma);
        iv_4_1.setVisibility(View.GONE);

        // Each case repaints all four icons, both separators and every label colour, so exactly
        // one tab looks selected whatever the previous page was.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to position 2 gives tab_icon3 the _03_s image, sets tv_3_1 to
                // the select colour, and sets both separators and all other labels to their
                // non-selected look.
                switch (position) {
                    case 0:
                        tab_icon1.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_01_s));
                        tab_icon2.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_02_n));
                        tab_icon3.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_03_n));
                        tab_icon4.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_04_n));
                        comma1.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon));
                        comma2.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));
                        tv_1_1.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        tv_1_2.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        tv_2_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_2_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_3_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_4_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        break;
                    case 1:
                        // While the car option locks the tabs, positions 1 to 3 leave the
                        // highlight as it was; only position 0 always repaints.
                        if (!b_isCanMoveMenuForCDG) break;
                        tab_icon1.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_01_n));
                        tab_icon2.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_02_s));
                        tab_icon3.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_03_n));
                        tab_icon4.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_04_n));
                        comma1.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));
                        comma2.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon));
                        tv_1_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_1_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_2_1.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        tv_2_2.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        tv_3_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_4_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        break;
                    case 2:
                        if (!b_isCanMoveMenuForCDG) break;
                        tab_icon1.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_01_n));
                        tab_icon2.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_02_n));
                        tab_icon3.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_03_s));
                        tab_icon4.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_04_n));
                        comma1.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));
                        // On pages 2 and 3 neither separator is highlighted, because tabs 3 and 4
                        // have none of their own.
                        comma2.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));
                        tv_1_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_1_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_2_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_2_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_3_1.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        tv_4_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        break;
                    case 3:
                        if (!b_isCanMoveMenuForCDG) break;
                        tab_icon1.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_01_n));
                        tab_icon2.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_02_n));
                        tab_icon3.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_03_n));
                        tab_icon4.setImageDrawable(getResources().getDrawable(R.mipmap.m_s_setting_car_icon_04_s));
                        comma1.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));
                        comma2.setImageDrawable(getResources().getDrawable(R.drawable.m_s_setting_car_tab_icon_n));
                        tv_1_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_1_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_2_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_2_2.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_3_1.setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tv_4_1.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check and the reset below stop a second unregister call for the same receiver.
        if(quickMenuFinishReceiver != null) {
            unregisterReceiver(quickMenuFinishReceiver);
            quickMenuFinishReceiver = null;
        }
    }

    /**
     * Created with the activity object, so it already exists when onCreate registers it. The
     * filter registers only CHANGE_CDG_CAR_OPTION, and that is the one action handled.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals("CHANGE_CDG_CAR_OPTION")) {
                changeCDGCarOption();
            }
        }
    };

    /**
     * Reads the app-wide m_nCarInfo setting. The value 101 locks the screen to the first tab: it
     * dims the labels of tabs 2 to 4, disables those tab views, clears b_isCanMoveMenuForCDG and
     * blocks swiping. Any other value undoes each of these steps. In both branches it also writes
     * the static FatosBuildConfig.buildLaneView, which other code can read. It does not move the
     * pager, so if a later page is showing when the lock arrives, that page stays visible.
     */
    private void changeCDGCarOption() {

        if (ANaviApplication.getAppSettingInfo().m_nCarInfo == 101) {
            FatosBuildConfig.buildLaneView = true;
            b_isCanMoveMenuForCDG = false;

            // The first tab's labels are not dimmed, because that tab stays usable while locked.
            tv_2_1.setAlpha(0.3f);
            tv_2_2.setAlpha(0.3f);
            tv_3_1.setAlpha(0.3f);
            tv_4_1.setAlpha(0.3f);

            // Returning true consumes every touch on the pager, so the user cannot swipe to
            // another page.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            tab2.setEnabled(false);
            tab3.setEnabled(false);
            tab4.setEnabled(false);
        } else {
            FatosBuildConfig.buildLaneView = false;
            // Returning false hands touches back to the pager, so swiping works again.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            b_isCanMoveMenuForCDG = true;

            tv_2_1.setAlpha(1f);
            tv_2_2.setAlpha(1f);
            tv_3_1.setAlpha(1f);
            tv_4_1.setAlpha(1f);

            tab2.setEnabled(true);
            tab3.setEnabled(true);
            tab4.setEnabled(true);
        }
        // The tab strip is marked selected when unlocked and not selected when locked, following
        // the flag set in either branch above.
        viewPagerTab.setSelected(b_isCanMoveMenuForCDG);
    }
}
