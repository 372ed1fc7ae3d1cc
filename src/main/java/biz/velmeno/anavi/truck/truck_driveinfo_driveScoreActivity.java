/*
 * Shows the driving-score screen: onCreate loads every stored driving-habit record through the
 * habit utility, keeps the result strings that do not contain "false", and then builds either a
 * five-page tab pager or a "no data" panel. getDrivingHabitsFullRes must run before the list-size
 * check and before initTabLayout, because both read the fields it fills. Only the first page
 * receives the filtered results, and the page listener keeps pulling the pager back to that page.
 * The title-bar buttons close the activity, and two of them set a result code for the caller
 * first.
 */
package biz.velmeno.anavi.truck;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.driveinfo.fragments.truck_Setting_driveinfo_driveScoreFragment_5;
import biz.velmeno.anavi.util.Truck_DrivingHabitUtil;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;
import biz.garvoza.newanavi.ANaviApplication;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Full-screen driving-score activity whose tab labels and selected-tab colors are kept in step by
 * the pager listener set up in onCreate.
 */
public class truck_driveinfo_driveScoreActivity extends FMActivity {
    private static final String TAG = "truck::" + truck_driveinfo_driveScoreActivity.class.getSimpleName();

    //안드로이드
    private Context m_Context;
    //앱프로세스
    private ANaviApplication m_gApp;

    //액티비티 레이아웃
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;

    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;

    private ConstraintLayout cl_nodata;

    private LinearLayout m_layoutGoSetting;
    private TextView m_txtGoSetting;

    private LinearLayout m_layoutGoDriveInfo;
    private TextView m_txtGoDriveInfo;

    //Tab Layout TextView
    private SmartTabLayout viewPagerTab;
    private FragmentPagerItemAdapter adapter;
    private ViewPager viewPager;
    private View tab1;
    private View tab2;
    private View tab3;
    private View tab4;
    private View tab5;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    /**
     * Tab label views in tab-position order, so index j of this array matches page j in
     * onPageSelected.
     */
    private TextView[] tvarr;

    //데이터
    private ArrayList<DtoGetDrivingHabitsFullForDB> dtoGetDrivingHabitsFullResList;
    /**
     * Result strings kept from the records, each without the text "false"; filled by
     * getDrivingHabitsFullRes and passed to the first page under "DataString".
     */
    private ArrayList<String> str_result;


    /**
     * 액티비티 생성
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen mode is applied only when the build kind equals this one value; other builds
        // keep the normal window.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_truck_setting_drivescore_driveinfo);
        // The application context, not the activity, is what the habit utility receives.
        m_Context = getApplicationContext();
        // Loads the record list and fills str_result; the size check below would fail on unset
        // fields if this ran later.
        getDrivingHabitsFullRes();

        initTopLayout();

        cl_nodata = (ConstraintLayout)findViewById(R.id.cl_nodata);
        // The check uses the raw record count, not the filtered list: three records that all
        // contain "false" still show the tabs, and initTabLayout then marks the page as having no
        // data.
        if(dtoGetDrivingHabitsFullResList.size()>0) {
            initTabLayout();
            cl_nodata.setVisibility(View.GONE);

            // Registered only after initTabLayout, because the listener uses viewPager and tvarr,
            // which that method sets.
            viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Any scroll that moves past page 0 is pulled back to it at once, so only the
                    // first page is ever shown.
                    if(i > 0) {
                        viewPager.setCurrentItem(0,true);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    if(i > 0) {
                        viewPager.setCurrentItem(0,true);
                    }
                    // Dims every label to 0.3 alpha with the unselected color, then restores full
                    // alpha and the selected color on the label whose index equals the selected
                    // position.
                    for(int j=0;j<tvarr.length;j++){
                        tvarr[j].setTextColor(getResources().getColor(R.color.truck_setting_nonSelectColor));
                        tvarr[j].setAlpha((float) 0.3);
                        if(j == i){
                            tvarr[j].setAlpha((float) 1.0);
                            tvarr[j].setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }else{
            // No records at all: the pager is never built, so viewPagerTab and tvarr stay null.
            cl_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 상단 레이아웃 세팅
     */
    private void initTopLayout() {
        m_imgGoFirst = findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets result 1191 before finishing so the calling screen can react to which
                // button was pressed.
                setResult(1191);
                finish();
            }
        });
        // Only gives press feedback (swaps the icon and dims the text); returning false leaves the
        // event unconsumed, so the click listener above still fires.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha((float)0.4);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha((float)1.0);
                }
                return false;
            }
        });

        m_txtGoMenu = findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets result 1192, which lets the caller tell this button apart from the map
                // button.
                setResult(1192);
                finish();
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_txtGoMenu.setAlpha((float)0.4);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_txtGoMenu.setAlpha((float)1.0);
                }
                return false;
            }
        });

        m_layoutGoDriveInfo = findViewById(R.id.fmp_layout_go_driveInfo);
        m_txtGoDriveInfo = findViewById(R.id.fmp_txt_driveInfo);
        m_layoutGoDriveInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with no result set, returning to the previous screen.
                finish();
            }
        });
        m_layoutGoDriveInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_txtGoDriveInfo.setAlpha((float)0.4);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_txtGoDriveInfo.setAlpha((float)1.0);
                }
                return false;
            }
        });

    }


    /**
     * Builds str_result from the habit utility's records. A record whose nResFull contains "false"
     * is left out, so two good records and one "false" record give a list of two.
     */
    private void getDrivingHabitsFullRes(){
        Truck_DrivingHabitUtil mHabitUtil = new Truck_DrivingHabitUtil(m_Context);
        dtoGetDrivingHabitsFullResList = new ArrayList<DtoGetDrivingHabitsFullForDB>();
        // This replaces the empty list created just above, so the field holds whatever the utility
        // returns, null included.
        dtoGetDrivingHabitsFullResList = mHabitUtil.getAllDrivingHabits();

        str_result = new ArrayList<>();
        try {
            if(dtoGetDrivingHabitsFullResList != null){
                for(int i=0;i<dtoGetDrivingHabitsFullResList.size();i++){
                    // An exception in this loop, for example a null nResFull, is swallowed, and
                    // str_result keeps only the entries added before it.
                    if(!dtoGetDrivingHabitsFullResList.get(i).nResFull.contains("false")){
                        str_result.add(dtoGetDrivingHabitsFullResList.get(i).nResFull);
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds the pager, attaches the tab strip and caches the five tab labels; it expects
     * str_result to be set already.
     */
    private void initTabLayout(){
        Bundle bd = new Bundle();

        // isData is true only when at least one result string survived the filter, and only then
        // is the list itself added to the bundle.
        if(str_result != null){
            if(str_result.size() > 0) {
                ArrayList<JsonObject> sortedarr = new ArrayList<JsonObject>();
                Gson gson = new Gson();

                bd.putBoolean("isData", true);
                bd.putStringArrayList("DataString",str_result);
            }else{
                bd.putBoolean("isData", false);
            }
        }else {
            bd.putBoolean("isData", false);
        }

        try {
            // Five pages of the same fragment class; only the first gets the bundle, so the other
            // four are created without arguments.
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("2019년10월", truck_Setting_driveinfo_driveScoreFragment_5.class,bd)
                    .add("2019년11월", truck_Setting_driveinfo_driveScoreFragment_5.class)
                    .add("2019년12월", truck_Setting_driveinfo_driveScoreFragment_5.class)
                    .add("2020년01월", truck_Setting_driveinfo_driveScoreFragment_5.class)
                    .add("2020년02월", truck_Setting_driveinfo_driveScoreFragment_5.class)
                    .create());
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Starts on page 0, the only page that carries data.
        viewPager.setCurrentItem(0,true);

        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        // getTabAt is called for indices 0 to 4, so this code relies on the adapter having exactly
        // five pages.
        tab1 = viewPagerTab.getTabAt(0);
        tab2 = viewPagerTab.getTabAt(1);
        tab3 = viewPagerTab.getTabAt(2);
        tab4 = viewPagerTab.getTabAt(3);
        tab5 = viewPagerTab.getTabAt(4);
        tv_1 = viewPagerTab.getTabAt(0).findViewById(R.id.custom_text_driveinfo);
        tv_2 = viewPagerTab.getTabAt(1).findViewById(R.id.custom_text_driveinfo);
        // Labels of pages 1 to 4 are hidden, so only the first tab's text is visible.
        tv_2.setVisibility(View.GONE);
        tv_3 = viewPagerTab.getTabAt(2).findViewById(R.id.custom_text_driveinfo);
        tv_3.setVisibility(View.GONE);
        tv_4 = viewPagerTab.getTabAt(3).findViewById(R.id.custom_text_driveinfo);
        tv_4.setVisibility(View.GONE);
        tv_5 = viewPagerTab.getTabAt(4).findViewById(R.id.custom_text_driveinfo);
        tv_5.setVisibility(View.GONE);

        tv_1.setText("2019년10월");
        tv_2.setText("2019년11월");
        tv_3.setText("2019년12월");
        tv_4.setText("2020년01월");
        tv_5.setText("2020년02월");

        tv_1.setAlpha((float) 1.0);
        tv_1.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));

        // Order must match page positions, because onPageSelected highlights tvarr[i] for position
        // i.
        tvarr = new TextView[]{tv_1, tv_2, tv_3,tv_4,tv_5};
    }


}
