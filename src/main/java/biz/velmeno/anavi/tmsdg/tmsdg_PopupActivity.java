/*
 * Shows the truck settings stored in the application's AppSettingInfo as a popup sized to part of
 * the screen, so the driver can confirm them before going on. onCreate sizes the window and calls
 * initView, which binds the views and listeners and then fills every text from the settings in
 * getsettingInfo. Confirming returns RESULT_OK; the other button opens the car info settings
 * screen and closes the popup. A toggle row flips the stored flag for showing this popup and saves
 * the settings at once.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.truck.truck_SettingCarInfoActivity;
import biz.garvoza.newanavi.ANaviApplication;

/**
 * 차량 정보 확인 팝업
 */

public class tmsdg_PopupActivity extends Activity implements View.OnClickListener
{
    static final String TAG = "tmsdg_PopupActivity";

    TextView tv_carType;        // 차종
    TextView tv_oilType;        // 차량 동력
    TextView tv_weight_tot;     // 총중량 수치
    TextView tv_weight;         // 적용카고 중량(적재무게)
    TextView tv_Carweight;      // 적용카고 중량(차량자체무게)
    TextView tv_width;          // 차폭
    TextView tv_length;         // 차선
    TextView tv_height;         // 차높이
    /**
     * Shows AppSettingInfo.m_bTruckPopup_isShowing; both the button and its surrounding row flip
     * that flag in onClick.
     */
    ToggleButton toggleButton_Check;
    LinearLayout ll_ok;
    LinearLayout ll_no;
    LinearLayout linearLayout_PopupOnOff;
    private TextView tv_weight_middle;
    private ImageView m_imgCounter;
    private TextView m_txtCounter;
    /**
     * Used only to persist the settings after the toggle changes.
     */
    private ANaviApplication m_gApp;
    private TransPlan transPlan;

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.truck_popup_ok:
                // Confirming the shown values ends the popup with RESULT_OK for the caller.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.truck_popup_no:
                //--- 차량정보 입력 화면으로 이동 ---
                Intent settingintent = new Intent(this, truck_SettingCarInfoActivity.class);
                startActivity(settingintent);
                finish();
                break;
            // The row and the button share one case. The flag is flipped first and the button is
            // then set from the flag, so its checked state matches the stored value even though a
            // click on the button has already toggled it.
            case R.id.linearLayout_PopupOnOff:
            case R.id.toggleButton_Check:
                ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing = !ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing;
                toggleButton_Check.setChecked(ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing);
                // The whole settings object is saved at once, so the new choice persists past this
                // popup.
                m_gApp.saveSettingInfoForAuto(getApplicationContext(), ANaviApplication.getAppSettingInfo());
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        //액티비티 제목바 삭제
        setContentView(R.layout.activity_tmsdg_popup);

        // The application context is cast to both FMPApplication and ANaviApplication, so the
        // application class must be of both types or one cast throws.
        transPlan = ((FMPApplication)getApplicationContext()).getLastTransPlan(this);
        m_gApp = (ANaviApplication)getApplicationContext();
        //--- 팝업창 크기 조절 ---

        DisplayMetrics dm = getResources().getDisplayMetrics();
        double k = 0.8;
        // Window size is a fraction of the screen: on a 1080×1920 display, 0.8×1080 gives a width
        // of 864 px and 0.72×1920 = 1382.4 truncates to a height of 1382 px.
        getWindow().getAttributes().width = (int) (k * dm.widthPixels);        //가로 80%
        k = 0.72;
        getWindow().getAttributes().height = (int) (k * dm.heightPixels);    //세로 72%

        // This must run after setContentView, because initView looks views up in the inflated
        // layout.
        initView();
    }

    private void initView()
    {
        //버튼 객체 생성
        ll_ok = (LinearLayout) findViewById(R.id.truck_popup_ok);
        ll_no = (LinearLayout) findViewById(R.id.truck_popup_no);
        linearLayout_PopupOnOff = (LinearLayout) findViewById(R.id.linearLayout_PopupOnOff);
        toggleButton_Check = (ToggleButton) findViewById(R.id.toggleButton_Check);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight_tot = (TextView) findViewById(R.id.tv_weight_tot);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_Carweight = (TextView) findViewById(R.id.tv_Carweight);
        tv_width = (TextView) findViewById(R.id.tv_width);
        tv_length = (TextView) findViewById(R.id.tv_length);
        tv_carType = (TextView) findViewById(R.id.tv_carType);
        tv_oilType = (TextView) findViewById(R.id.tv_oilType);
        tv_weight_middle = (TextView) findViewById(R.id.tv_weight_middle);

        ll_ok.setOnClickListener(this);
        ll_no.setOnClickListener(this);
        linearLayout_PopupOnOff.setOnClickListener(this);
        toggleButton_Check.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the row's click listener still fires.
        linearLayout_PopupOnOff.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return false;
            }
        });
        // Texts are filled once here; onResume does nothing, so values changed elsewhere appear
        // only in a new popup.
        getsettingInfo();
    }

    private void getsettingInfo()
    {
        // If the height is unlimited, the unlimited label is shown; otherwise one decimal and "m",
        // so 4.2 shows as "4.2m".
        if( ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height )
        {
            tv_height.setText(getResources().getString(R.string.string_truck_unlimited));
        }
        else
           tv_height.setText(String.format("%.1fm", ANaviApplication.getAppSettingInfo().m_nTruck_Height));

        // The two unlimited flags give four weight layouts. The total always comes from
        // m_nTruck_Weight_total and is never added up from the two parts.
        if( ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight)
        {
            if(ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight)
            {
                // Both unlimited: only the total shows the unlimited label. The other three views
                // are INVISIBLE, so they keep their space in the layout.
                tv_weight_tot.setText(getResources().getString(R.string.string_truck_unlimited));
                tv_Carweight.setVisibility(View.INVISIBLE);
                tv_weight.setVisibility(View.INVISIBLE);
                tv_weight_middle.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Cargo unlimited: the cargo view shows the unlimited label, the car weight gets
                // its label prefix, and the total stays numeric.
                tv_weight.setText(getResources().getString(R.string.string_truck_unlimited));
                tv_Carweight.setText(String.format("%s%.1ft", getResources().getString(R.string.string_truck_car), ANaviApplication.getAppSettingInfo().m_nTruck_carWeight));
                tv_weight_tot.setText(String.format("%.1ft", ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total));
            }
        }
        else
        {
            if(ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_carWeight)
            {
                // Car weight unlimited: the cargo weight is labelled and numeric, the car weight
                // view shows the unlimited label, and the total stays numeric.
                tv_weight.setText(String.format("%s%.1ft", getResources().getString(R.string.string_truck_cargo), ANaviApplication.getAppSettingInfo().m_nTruck_Weight));
                tv_Carweight.setText(getResources().getString(R.string.string_truck_unlimited));
                tv_weight_tot.setText(String.format("%.1ft", ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total));
            }
            else
            {
                // Neither unlimited: a car weight of 10.0 shows as the car label plus "10.0t", and
                // a cargo weight of 15.0 as the cargo label plus "15.0t".
                tv_Carweight.setText(String.format("%s%.1ft", getResources().getString(R.string.string_truck_car),ANaviApplication.getAppSettingInfo().m_nTruck_carWeight));
                tv_weight.setText(String.format("%s%.1ft", getResources().getString(R.string.string_truck_cargo), ANaviApplication.getAppSettingInfo().m_nTruck_Weight));
                tv_weight_tot.setText(String.format("%.1ft", ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total));
            }

        }

        // An unlimited width hides the width text without collapsing its space; otherwise it is
        // the width label plus one decimal and "m".
        if(ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width)
        {
            tv_width.setVisibility(View.INVISIBLE);
        }
        else
            tv_width.setText(String.format("%s%.1fm",getResources().getString(R.string.string_truck_carinfopopup_totalwidth),ANaviApplication.getAppSettingInfo().m_nTruck_Width));

        // Only codes 111 and 112 set the car type text; any other code leaves the text the layout
        // provides.
        if(ANaviApplication.getAppSettingInfo().m_nCarInfo == 111)
            tv_carType.setText(getResources().getString(R.string.vehicle_type_111));
        else if(ANaviApplication.getAppSettingInfo().m_nCarInfo == 112)
            tv_carType.setText(getResources().getString(R.string.vehicle_type_112));

        // Only the power codes 0 and 1 are mapped; other values leave the layout's text unchanged.
        if( ANaviApplication.getAppSettingInfo().m_nOilInfo == 0)
        {
            tv_oilType.setText(getResources().getString(R.string.fmp_txt_setting_carinfo_oil_1));
        }
        else if(ANaviApplication.getAppSettingInfo().m_nOilInfo == 1)
        {
            tv_oilType.setText(getResources().getString(R.string.fmp_txt_setting_carinfo_oil_2));
        }

        // The line count is printed as a whole number followed by the unit string, so 2 gives "2"
        // plus that string.
        tv_length.setText(String.format("%d%s", ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo, getResources().getString(R.string.string_truck_line)));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
