/*
 * Builds a vehicle settings screen where the user picks a vehicle category (stored as code 101 or
 * 112), one of six truck kinds (codes 1 to 6) and a fuel kind, and sets a highway toggle and a
 * popup switch. Each tap writes the chosen value straight into the shared settings object from
 * ANaviApplication.getAppSettingInfo(). It then repaints that row of buttons so that only the
 * chosen one is highlighted, and saves through saveSettingInfoForAuto. onCreateView must run
 * initView before any update method, because those methods use the views it looks up and the code
 * table it fills. Picking a category also sends "CHANGE_CDG_CAR_OPTION" as a broadcast inside the
 * app package and hands the code to FatosEnvironment.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.newanavi.ANaviApplication;

/**
 * Keeps no settings of its own; the view fields hold what initView looks up, and every listener
 * reads and writes the app-wide settings object directly.
 */
public class truck_Setting_CDG_CarinfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Evaluates to "Truck::" followed by the simple class name, i.e.
     * "Truck::truck_Setting_CDG_CarinfoFragment".
     */
    public static final String TAG = "Truck::"
            + truck_Setting_CDG_CarinfoFragment.class.getSimpleName();
    /**
     * The six truck-kind buttons; button n matches m_nTruckCarType value n in both onClick and
     * updateCarTypeInfo.
     */
    private LinearLayout m_layoutCarType1, m_layoutCarType2, m_layoutCarType3, m_layoutCarType4, m_layoutCarType5, m_layoutCarType6;

    private Context m_Context = null;
    private Activity m_MainActivity;
    private ANaviApplication m_gApp;

    private LinearLayout m_layoutHipassInfo;
    private LinearLayout m_layoutCarOil1, m_layoutCarOil2;
    private LinearLayout truck_setting_carinfo_1;
    private LinearLayout truck_setting_carinfo_2;

    private LinearLayout linearLayout_CarType1;
    private TextView textView_CarType1;
    private TextView textView_CarType2;
    private View view_CarType1;
    private View view_CarType2;
    private TextView tv_carType;


    private ImageView m_imgHipass;
    private ImageView iv_infomation;


    /**
     * Maps a category button position to its stored code. It stays empty until initView fills it
     * with 101 and 112, so getSelectIndex returns -1 if called before initView.
     */
    private int m_nUseIndex[] = {};

    private LinearLayout ll_parent_cartype;
    private LinearLayout m_Mainlayoutvehicle;
    /**
     * Enabled by updateNewCarInfo only when the second category (code 112) is chosen.
     */
    private Switch switch_truckInfo;

    public truck_Setting_CDG_CarinfoFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment truck_Setting_CDG_CarinfoFragment.
     */
    public static truck_Setting_CDG_CarinfoFragment newInstance(String param1, String param2) {
        // Both parameters are ignored; the result is the same as calling the empty constructor.
        truck_Setting_CDG_CarinfoFragment fragment = new truck_Setting_CDG_CarinfoFragment();
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped truck-kind button and stores codes 1 to 6. Any other
        // id leaves the stored value as it was, but the repaint and save below still run.
        switch (v.getId()) {
            case R.id.ll_carType_1:
                ANaviApplication.getAppSettingInfo().m_nTruckCarType = 1;
                break;
            case R.id.ll_carType_2:
                ANaviApplication.getAppSettingInfo().m_nTruckCarType = 2;
                break;
            case R.id.ll_carType_3:
                ANaviApplication.getAppSettingInfo().m_nTruckCarType = 3;
                break;
            case R.id.ll_carType_4:
                ANaviApplication.getAppSettingInfo().m_nTruckCarType = 4;
                break;
            case R.id.ll_carType_5:
                ANaviApplication.getAppSettingInfo().m_nTruckCarType = 5;
                break;
            case R.id.ll_carType_6:
                ANaviApplication.getAppSettingInfo().m_nTruckCarType = 6;
                break;
            default:
                break;
        }
        // 선택된 CarType으로 화면을 갱신합니다.
        updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_truck_setting_cdg_carinfo, container,
                false);

        m_MainActivity = getActivity();
        m_Context = rootView.getContext();
        // The cast requires the application object to be an ANaviApplication; any other type
        // throws ClassCastException here.
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        // Must come first, since the calls below use the views and the m_nUseIndex table that
        // initView sets up.
        initView(rootView);
        // Example: with a stored m_nCarInfo of 112, getSelectIndex returns 1, so the second
        // category button is highlighted and the switch is enabled. A code not in the table gives
        // -1, which highlights neither button but still saves, broadcasts and updates
        // FatosEnvironment.
        updateNewCarInfo(getSelectIndex());
        updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
        updateCarOilInfo();
        updateTruckPopInfo();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Looks up every view, sets labels from resources, wires the listeners and fills m_nUseIndex,
     * then hides the views this screen does not show; the update methods depend on all of this.
     */
    private void initView(View rootView) {

        textView_CarType1 = rootView.findViewById(R.id.textView_CarType1);
        textView_CarType2 = rootView.findViewById(R.id.textView_CarType2);
        truck_setting_carinfo_1 = rootView.findViewById(R.id.truck_setting_carinfo_1);
        truck_setting_carinfo_2 = rootView.findViewById(R.id.truck_setting_carinfo_2);

        linearLayout_CarType1 = rootView.findViewById(R.id.linearLayout_CarType1);
        tv_carType = rootView.findViewById(R.id.tv_carType);
        tv_carType.setText(R.string.fmp_txt_setting_truckinfo_kindof);

        m_imgHipass = (ImageView) rootView.findViewById(R.id.truck_img_hipass);

        m_imgHipass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the stored highway flag, shows the checked or unchecked icon for the new
                // value, then saves the whole settings object.
                ANaviApplication.getAppSettingInfo().m_bHighwayMode = !ANaviApplication.getAppSettingInfo().m_bHighwayMode;

                if (ANaviApplication.getAppSettingInfo().m_bHighwayMode) {
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
                } else {
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
                }
                m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
            }
        });
        iv_infomation = (ImageView) rootView.findViewById(R.id.iv_infomation);
        iv_infomation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context, truck_cartype_popupActivity.class);
                startActivity(intent);
            }
        });


        // 초기화
        if (ANaviApplication.getAppSettingInfo().m_bHighwayMode) {
            // Sets the icon from the stored flag so that the screen opens showing the saved state
            // before any tap.
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
        } else {
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
        }


        truck_setting_carinfo_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored before updateNewCarInfo runs, because that method saves,
                // broadcasts and passes on m_nCarInfo rather than its index argument; index 0
                // matches m_nUseIndex[0] = 101.
                ANaviApplication.getAppSettingInfo().m_nCarInfo = 101;
                updateNewCarInfo(0);
            }
        });

        truck_setting_carinfo_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first category button, with code 112 at index 1.
                ANaviApplication.getAppSettingInfo().m_nCarInfo = 112;
                updateNewCarInfo(1);
            }
        });

        // The first child of each option layout is cast to TextView, so the layout must place its
        // label first or the cast throws.
        m_layoutCarOil1 = (LinearLayout) rootView.findViewById(R.id.truck_setting_carinfo_oil_1);
        ((TextView) m_layoutCarOil1.getChildAt(0)).setText(getString(R.string.string_diesel));   // 디젤
        m_layoutCarOil1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Code 1 is the option labelled diesel; updateCarOilInfo repaints both fuel
                // buttons from this value and saves.
                ANaviApplication.getAppSettingInfo().m_nOilInfo = 1;
                updateCarOilInfo();

            }
        });

        // Returns false for every action, so the touch is never consumed and the click listener
        // above still fires.
        m_layoutCarOil1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent eventType) {
                if (eventType.getAction() == MotionEvent.ACTION_DOWN) { //down pressed
                    return false;
                } else if (eventType.getAction() == MotionEvent.ACTION_UP) { //up pressed
                    return false;
                }
                return false;
            }
        });

        m_layoutCarOil2 = (LinearLayout) rootView.findViewById(R.id.truck_setting_carinfo_oil_2);
        ((TextView) m_layoutCarOil2.getChildAt(0)).setText(getString(R.string.string_electricity));   // 전기
        // A GONE view takes no space and receives no touches, so on this screen only the diesel
        // option can be tapped.
        m_layoutCarOil2.setVisibility(View.GONE);
        m_layoutCarOil2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Code 4 is the option labelled electricity, matching case 4 in updateCarOilInfo.
                ANaviApplication.getAppSettingInfo().m_nOilInfo = 4;
                updateCarOilInfo();

            }
        });

        m_layoutCarOil2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent eventType) {
                if (eventType.getAction() == MotionEvent.ACTION_DOWN) { //down pressed
                    return false;
                } else if (eventType.getAction() == MotionEvent.ACTION_UP) { //up pressed
                    return false;
                }
                return false;
            }
        });

        // Labels come from positions 0 to 5 of tmsdg_carType_list, so the array needs at least six
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        m_layoutCarType1 = (LinearLayout) rootView.findViewById(R.id.ll_carType_1);
        ((TextView) m_layoutCarType1.getChildAt(0)).setText(getResources().getStringArray(R.array.tmsdg_carType_list)[0]);
        m_layoutCarType2 = (LinearLayout) rootView.findViewById(R.id.ll_carType_2);
        ((TextView) m_layoutCarType2.getChildAt(0)).setText(getResources().getStringArray(R.array.tmsdg_carType_list)[1]);
        m_layoutCarType3 = (LinearLayout) rootView.findViewById(R.id.ll_carType_3);
        ((TextView) m_layoutCarType3.getChildAt(0)).setText(getResources().getStringArray(R.array.tmsdg_carType_list)[2]);
        m_layoutCarType4 = (LinearLayout) rootView.findViewById(R.id.ll_carType_4);
        ((TextView) m_layoutCarType4.getChildAt(0)).setText(getResources().getStringArray(R.array.tmsdg_carType_list)[3]);
        m_layoutCarType5 = (LinearLayout) rootView.findViewById(R.id.ll_carType_5);
        ((TextView) m_layoutCarType5.getChildAt(0)).setText(getResources().getStringArray(R.array.tmsdg_carType_list)[4]);
        m_layoutCarType6 = (LinearLayout) rootView.findViewById(R.id.ll_carType_6);
        ((TextView) m_layoutCarType6.getChildAt(0)).setText(getResources().getStringArray(R.array.tmsdg_carType_list)[5]);

        // All six buttons share this fragment's onClick, which tells them apart by view id.
        m_layoutCarType1.setOnClickListener(this);
        m_layoutCarType2.setOnClickListener(this);
        m_layoutCarType3.setOnClickListener(this);
        m_layoutCarType4.setOnClickListener(this);
        m_layoutCarType5.setOnClickListener(this);
        m_layoutCarType6.setOnClickListener(this);

        ll_parent_cartype = (LinearLayout) rootView.findViewById(R.id.ll_parent_cartype);

        m_layoutHipassInfo = (LinearLayout) rootView.findViewById(R.id.iv_hipass_infomation);
        m_Mainlayoutvehicle = (LinearLayout) rootView.findViewById(R.id.layout_vehicle_type2);

        switch_truckInfo = rootView.findViewById(R.id.switch_truckInfo);
        // setChecked fires this listener whenever the checked state changes, including the calls
        // from updateTruckPopInfo.
        switch_truckInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                // 차량 정보가 101이면 팝업 설정을 저장하지 않음
                if (ANaviApplication.getAppSettingInfo().m_nCarInfo == 101) {
                    return;
                }

                if (isOn) {
                    ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing = true;
                } else {
                    ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing = false;
                }
                // For code 112 the stored flag mirrors the switch and is saved on every change,
                // including the sync done by updateTruckPopInfo.
                m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
            }
        });


        // Positions must match the category buttons: index 0 is the first button (101) and index 1
        // the second (112).
        m_nUseIndex = new int[]{
                101,
                112,
        };

        // INVISIBLE keeps the space of the info icon, highway toggle and highway info, while GONE
        // on the vehicle layout removes it from the layout entirely.
        iv_infomation.setVisibility(View.INVISIBLE);
        m_imgHipass.setVisibility(View.INVISIBLE);
        m_layoutHipassInfo.setVisibility(View.INVISIBLE);
        m_Mainlayoutvehicle.setVisibility(View.GONE);
    }

    private void isCanSelectCarType(boolean can) {
        float value = 0.3f;
        if (can) {
            value = 1f;
            updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
        } else{
            ANaviApplication.getAppSettingInfo().m_nTruckCarType = 1;
            updateCarTypeInfo(0);
        }
        for (int i = 0; i < ll_parent_cartype.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) ll_parent_cartype.getChildAt(i);
            item.setEnabled(can);
            TextView textView = (TextView) item.getChildAt(0);
            textView.setAlpha(value);
        }

        ll_parent_cartype.setEnabled(can);
    }

    /**
     * Takes an index into m_nUseIndex, not a code; the caller must already have stored the
     * matching code in m_nCarInfo. Index 0 highlights the first button and disables the switch,
     * and index 1 highlights the second and enables it. Any other index, such as -1, skips the
     * repaint, but the save, broadcast and FatosEnvironment update below always run.
     */
    private void updateNewCarInfo(int nCarInfo) {
        if(nCarInfo == 0) { //자동차
            truck_setting_carinfo_1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
            truck_setting_carinfo_2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

            switch_truckInfo.setEnabled(false);

            // Resyncs the switch after its enabled state changes; for code 101 it shows the switch
            // off.
            updateTruckPopInfo();
        } else if(nCarInfo == 1) { //승합차
            truck_setting_carinfo_1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            truck_setting_carinfo_2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);

            switch_truckInfo.setEnabled(true);

            updateTruckPopInfo();
        }

        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

        // setPackage limits delivery of this broadcast to receivers in the app's own package.
        Intent intentGo = new Intent();
        intentGo.setAction("CHANGE_CDG_CAR_OPTION");
        intentGo.setPackage(m_gApp.getPackageName());
        m_gApp.sendBroadcast(intentGo);

        // FatosEnvironment receives the raw code (101 or 112), not the button index, and
        // saveEnvironment is called right after.
        FatosEnvironment.sharedObject().setCarType(ANaviApplication.getAppSettingInfo().m_nCarInfo);
        FatosEnvironment.sharedObject().saveEnvironment();
    }

    /**
     * Value 0 gives the first button a dark unselected background and the others the normal one.
     * Values 1 to 6 highlight the matching button and reset the other five. Any other value leaves
     * every background as it was, and the settings are saved in all cases.
     */
    private void updateCarTypeInfo(int m_nTruckCarType) {
        switch (m_nTruckCarType) {
            case 0:
                m_layoutCarType1.setBackgroundResource(R.drawable.shape_round_rectangle_darkgrey_non); // 비활성화 배경
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 1:
                m_layoutCarType1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 2:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 3:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 4:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 5:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 6:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                break;
        }

        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
    }

    private void updateCarOilInfo() {
        // Code 1 highlights diesel and code 4 highlights electricity; any other code leaves both
        // backgrounds unchanged.
        switch (ANaviApplication.getAppSettingInfo().m_nOilInfo) {
            case 1:
                m_layoutCarOil1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

                break;
            case 4:
                m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarOil2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);

                break;
            default:
                break;
        }

        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

        // Runs after the save on every call, whether or not the code matched a case.
        m_gApp.updateMainMapEvOption();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Linear search of m_nUseIndex for the stored m_nCarInfo, returning the first matching
     * position. Example: 101 gives 0, 112 gives 1, and a code such as 105 gives -1.
     */
    private int getSelectIndex() {
        int iRet = -1;
        for (int i = 0; i < m_nUseIndex.length; i++) {
            if (m_nUseIndex[i] == ANaviApplication.getAppSettingInfo().m_nCarInfo) {
                iRet = i;
                break;
            }
        }
        return iRet;
    }


    /**
     * For code 101 the switch is shown off without changing the stored flag, because the
     * listener's guard skips the save. For any other code the switch shows the stored
     * m_bTruckPopup_isShowing. The null checks let this run even when the switch has not been
     * looked up.
     */
    private void updateTruckPopInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nCarInfo == 101) {
            if (switch_truckInfo != null) {
                switch_truckInfo.setChecked(false);
            }
        } else {
            if (switch_truckInfo != null) {
                switch_truckInfo.setChecked(ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing);
            }
        }
    }

    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("GO_MENU_SETTING")) {
            } else if (action.equals("GO_MAIN_MENU")) {
            } else if (action.equals("GO_MAIN_MAP")) {
            }
        }
    };
}
