/*
 * Shows the real-time driving-info screen, with the same flow as the score screen: load all stored
 * habit records, keep the result strings that lack "false", then show a five-page pager or a "no
 * data" panel depending on the raw record count. The filtered list is kept in a public static
 * field, so it outlives this instance and is replaced each time the screen is created. The first
 * page gets a bundle with only the isData flag, and the pager listener keeps snapping back to page
 * 0. onCreate must call getDrivingHabitsFullRes before initTabLayout, since the tab setup reads
 * str_result.
 */
package biz.velmeno.anavi.truck;

import android.content.Context;
import android.content.SharedPreferences;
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
import biz.velmeno.anavi.driveinfo.fragments.truck_Setting_driveinfo_realtimeFragment_5;
import biz.velmeno.anavi.util.Truck_DrivingHabitUtil;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Real-time driving-info activity whose only visible page is the first tab.
 */
public class truck_driveinfo_realtimeActivity extends FMActivity {
    private static final String TAG = "truck::" + truck_driveinfo_realtimeActivity.class.getSimpleName();

    private SharedPreferences prefs;

    //안드로이드
    private Context m_Context;

    //액티비티 레이아웃
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;

    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;

    private ConstraintLayout cl_nodata;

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
     * Only slot 0 is assigned in initTabLayout; slots 1 to 4 remain null.
     */
    private TextView[] tvarr;

    private JSONArray jar_result;

    //데이터
    private ArrayList<DtoGetDrivingHabitsFullForDB> dtoGetDrivingHabitsFullResList;
    /**
     * Static and public, so it is shared by every instance of this class, and each new screen's
     * load overwrites it.
     */
    public static ArrayList<String> str_result;

    //성향점수
    private String score;
    private String goal;
    //운행 정보
    private String start;
    private String nUrgentAccel;
    private String nUrgentDecel = "";
    private String key, distance, time, nOverSpeed;

    /**
     * 액티비티 생성
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_truck_setting_realtime_driveinfo);

        // Opens a private SharedPreferences file in onCreate; nothing else in this class reads it.
        prefs = getSharedPreferences("kr.biz.fatos_truck",MODE_PRIVATE);

        m_Context = getApplicationContext();
        // Created before any data is loaded, as an empty array.
        jar_result = new JSONArray();

        // Must precede the size check below and initTabLayout, both of which read what it fills.
        getDrivingHabitsFullRes();

        initTopLayout();

        cl_nodata = (ConstraintLayout)findViewById(R.id.cl_nodata);
        // Counts all records, including those later dropped for containing "false", so the tabs
        // can appear while isData ends up false.
        if(dtoGetDrivingHabitsFullResList.size()>0) {

            initTabLayout();
            cl_nodata.setVisibility(View.GONE);

            // Unlike the score screen, this listener changes no label colors; it only forces the
            // pager back to page 0.
            viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Scrolling toward page 1 or beyond snaps straight back to page 0.
                    if(i > 0) {
                        viewPager.setCurrentItem(0,true);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    if(i > 0) {
                        viewPager.setCurrentItem(0,true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }else{
            // Without records, initTabLayout is skipped, so viewPager and viewPagerTab are never
            // assigned.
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
                // Result 1191 is set before finish so the caller can tell which title button
                // closed the screen.
                setResult(1191);
                finish();
            }
        });
        // Press feedback only; returning false lets the click listener still receive the tap.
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
                // Result 1192 marks this exit apart from the 1191 exit.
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
                // Finishes with no result code, going back to the previous screen.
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
     * Keeps in the static str_result each record's nResFull that does not contain "false", in the
     * utility's order; a new list is made on every call.
     */
    private void getDrivingHabitsFullRes(){
        Truck_DrivingHabitUtil mHabitUtil = new Truck_DrivingHabitUtil(m_Context);
        dtoGetDrivingHabitsFullResList = new ArrayList<DtoGetDrivingHabitsFullForDB>();
        // The list created on the line before is discarded; a null from the utility leaves this
        // field null and str_result empty.
        dtoGetDrivingHabitsFullResList = mHabitUtil.getAllDrivingHabits();

        str_result = new ArrayList<>();
        try {
            if(dtoGetDrivingHabitsFullResList != null){
                for(int i=0;i<dtoGetDrivingHabitsFullResList.size();i++){
                    // A null nResFull throws here; the empty catch below stops the loop and keeps
                    // what was added so far.
                    if(!dtoGetDrivingHabitsFullResList.get(i).nResFull.contains("false")){
                        str_result.add(dtoGetDrivingHabitsFullResList.get(i).nResFull);
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Sets up the pager and tab strip; it reads str_result, so getDrivingHabitsFullRes has to have
     * run first.
     */
    private void initTabLayout(){
        Bundle bd = new Bundle();

        if(str_result != null){
            if(str_result.size() > 0) {
                // A list whose first element is null counts as having no data, even if later
                // elements are set.
                if(str_result.get(0) != null){
                    ArrayList<JsonObject> sortedarr = new ArrayList<JsonObject>();
                    Gson gson = new Gson();

                    // Only the flag goes into the bundle; the strings themselves are not attached
                    // here.
                    bd.putBoolean("isData", true);
                }else{
                    bd.putBoolean("isData", false);
                }
            }else{
                bd.putBoolean("isData", false);
            }
        }else {
            bd.putBoolean("isData", false);
        }

        // Five pages of the same fragment, with the bundle given to the first page only.
        try {
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add("2019년10월", truck_Setting_driveinfo_realtimeFragment_5.class,bd)
                    .add("2019년11월", truck_Setting_driveinfo_realtimeFragment_5.class)
                    .add("2019년12월", truck_Setting_driveinfo_realtimeFragment_5.class)
                    .add("2020년01월", truck_Setting_driveinfo_realtimeFragment_5.class)
                    .add("2020년02월", truck_Setting_driveinfo_realtimeFragment_5.class)
                    .create());
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Opens on page 0, the only page with arguments.
        viewPager.setCurrentItem(0,true);

        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        // Fetches tabs 0 to 4, so the adapter must hold at least five pages or getTabAt calls will
        // not find a tab.
        tab1 = viewPagerTab.getTabAt(0);
        tab2 = viewPagerTab.getTabAt(1);
        tab3 = viewPagerTab.getTabAt(2);
        tab4 = viewPagerTab.getTabAt(3);
        tab5 = viewPagerTab.getTabAt(4);
        tv_1 = viewPagerTab.getTabAt(0).findViewById(R.id.custom_text_driveinfo);
        tv_2 = viewPagerTab.getTabAt(1).findViewById(R.id.custom_text_driveinfo);
        // Tabs 1 to 4 have their labels hidden and are never given text.
        tv_2.setVisibility(View.GONE);
        tv_3 = viewPagerTab.getTabAt(2).findViewById(R.id.custom_text_driveinfo);
        tv_3.setVisibility(View.GONE);
        tv_4 = viewPagerTab.getTabAt(3).findViewById(R.id.custom_text_driveinfo);
        tv_4.setVisibility(View.GONE);
        tv_5 = viewPagerTab.getTabAt(4).findViewById(R.id.custom_text_driveinfo);
        tv_5.setVisibility(View.GONE);

        // Only the first tab's label is set and styled as selected.
        tv_1.setText("2019년10월");

        tv_1.setAlpha((float) 1.0);
        tv_1.setTextColor(getResources().getColor(R.color.truck_setting_SelectColor));

        // Sized for five labels but holding only the first; code that loops over this array must
        // skip the null slots.
        tvarr = new TextView[5];
        tvarr[0] = tv_1;
    }
}
