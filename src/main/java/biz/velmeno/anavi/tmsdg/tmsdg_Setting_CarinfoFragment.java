/*
 * Shows the truck vehicle settings screen and writes each choice straight into the shared settings
 * object returned by ANaviApplication.getAppSettingInfo(). onCreateView inflates the layout,
 * initView looks up the option rows and wires their listeners, and four update methods then paint
 * the current selection by swapping row backgrounds. Each tap sets one field on the shared
 * settings and calls the matching update method, which repaints that group and persists the
 * settings through saveSettingInfoForAuto. initView must run before any update method, because
 * those methods dereference the row fields it assigns.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

public class tmsdg_Setting_CarinfoFragment extends Fragment implements View.OnClickListener
{

    public static final String TAG = "Truck::" + tmsdg_Setting_CarinfoFragment.class.getSimpleName();
    private Activity m_MainActivity;
    /**
     * Application object used to persist settings; it is assigned in onCreateView and used by
     * every update method, so none of them can run before the view is created.
     */
    private ANaviApplication m_gApp;

    private Context m_Context       = null;

    /**
     * Container whose children are the car type rows; isCanSelectCarType walks it and casts each
     * child to a LinearLayout whose first child is a TextView, so the layout must keep that shape.
     */
    private LinearLayout ll_parent_cartype;

    private LinearLayout m_layoutCarInfo1;
    private LinearLayout m_layoutCarInfo2;
    private LinearLayout m_layoutCarInfo3;
    private LinearLayout m_layoutCarInfo4;

    private LinearLayout m_layoutCarOil1;
    private LinearLayout m_layoutCarOil2;

    /**
     * Car type rows; row n corresponds to m_nTruckCarType value n in both onClick and
     * updateCarTypeInfo, for n from 1 to 5.
     */
    private LinearLayout m_layoutCarType1;
    private LinearLayout m_layoutCarType2;
    private LinearLayout m_layoutCarType3;
    private LinearLayout m_layoutCarType4;
    private LinearLayout m_layoutCarType5;
    private LinearLayout m_layoutCarType6;

    /**
     * Two-choice pair for m_bTruckPopup_isShowing: the first row sets it true, the second sets it
     * false, and updateTruckPopInfo highlights exactly one of them.
     */
    private LinearLayout truck_setting_carinfo_popup_1;
    private LinearLayout truck_setting_carinfo_popup_2;

    private ImageView m_imgHipass;
    private ImageView iv_infomation;

    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String szAction = intent.getAction();

            if( szAction.equals("GO_MENU_SETTING") ) { } else if( szAction.equals("GO_MAIN_MENU") ) { } else if( szAction.equals("GO_MAIN_MAP") ) { } else { return; } return;
        }
    };

    /**
     * Both arguments are ignored; the fragment is created with no arguments bundle.
     */
    public static tmsdg_Setting_CarinfoFragment newInstance(String param1, String param2)
    {
        return new tmsdg_Setting_CarinfoFragment();
    }

    public tmsdg_Setting_CarinfoFragment()
    {
    }

    @Override
    public void onClick(View v)
    {
        // Shared click handler for the five car type rows: the row id picks the value 1 to 5
        // stored in m_nTruckCarType. A click from any other view leaves the value unchanged but
        // still repaints and saves. For example, tapping ll_carType_3 stores 3, and
        // updateCarTypeInfo(3) highlights the third row and resets the other four.
        switch (v.getId())
        {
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
        }

        updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_tmsdg_setting_carinfo, container, false);
        m_MainActivity = getActivity();
        // The context and the application object come from the inflated view, so they exist only
        // after inflation; the update calls below need both to save settings.
        m_Context = contentView.getContext();
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        // Must come before the update calls, which use the row fields that initView assigns.
        initView(contentView);

        // Repaints every group from the stored settings. Each update also writes the settings
        // back, so opening the screen saves up to four times, and updateCarOilInfo also calls
        // updateMainMapEvOption.
        updateCarInfo();
        updateCarOilInfo();
        updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
        updateTruckPopInfo();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    private void initView(View contentView)
    {
        m_layoutCarInfo1 = (LinearLayout)contentView.findViewById(R.id.truck_setting_carinfo_1);
        // Stores 111, the only m_nCarInfo value that updateCarInfo acts on, then repaints and
        // saves through updateCarInfo.
        m_layoutCarInfo1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ANaviApplication.getAppSettingInfo().m_nCarInfo = 111;
                updateCarInfo();
            }
        });

        // Both branches are empty and the listener returns false, so the touch is not consumed,
        // the view's own handling still runs and the click listener above still fires; the other
        // touch listeners below behave the same way.
        m_layoutCarInfo1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int nAction = event.getAction();
                if( nAction == MotionEvent.ACTION_DOWN)
                {

                }
                else if( nAction == MotionEvent.ACTION_UP)
                {

                }
                return false;
            }
        });

        m_layoutCarInfo2 = (LinearLayout)contentView.findViewById(R.id.truck_setting_carinfo_2);
        // The second car info row changes no setting; it only shows a short yellow toast.
        m_layoutCarInfo2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FatosToast.ShowFatosYellowShort("준비중입니다.");
            }
        });

        m_layoutCarInfo2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int nAction = event.getAction();
                if( nAction == MotionEvent.ACTION_DOWN)
                {

                }
                else if( nAction == MotionEvent.ACTION_UP)
                {

                }
                return false;
            }
        });

        m_layoutCarOil1 = (LinearLayout)contentView.findViewById(R.id.truck_setting_carinfo_oil_1);
        // Stores 1 in m_nOilInfo, but updateCarOilInfo highlights this row whatever m_nOilInfo
        // holds.
        m_layoutCarOil1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ANaviApplication.getAppSettingInfo().m_nOilInfo = 1;
                updateCarOilInfo();
            }
        });

        m_layoutCarOil1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int nAction = event.getAction();
                if( nAction == MotionEvent.ACTION_DOWN)
                {

                }
                else if( nAction == MotionEvent.ACTION_UP)
                {

                }
                return false;
            }
        });

        // Row labels come from entries 0 to 4 of R.array.tmsdg_carType_list, so the array needs at
        // least five entries, and each row's first child must be the TextView that receives the
        // label.
        m_layoutCarType1 = (LinearLayout)contentView.findViewById(R.id.ll_carType_1);
        TextView textView1 = (TextView)m_layoutCarType1.getChildAt(0);
        textView1.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[0]);

        m_layoutCarType2 = (LinearLayout)contentView.findViewById(R.id.ll_carType_2);
        TextView textView2 = (TextView)m_layoutCarType2.getChildAt(0);
        textView2.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[1]);

        m_layoutCarType3 = (LinearLayout)contentView.findViewById(R.id.ll_carType_3);
        TextView textView3 = (TextView)m_layoutCarType3.getChildAt(0);
        textView3.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[2]);

        m_layoutCarType4 = (LinearLayout)contentView.findViewById(R.id.ll_carType_4);
        TextView textView4 = (TextView)m_layoutCarType4.getChildAt(0);
        textView4.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[3]);

        m_layoutCarType5 = (LinearLayout)contentView.findViewById(R.id.ll_carType_5);
        TextView textView5 = (TextView)m_layoutCarType5.getChildAt(0);
        textView5.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[4]);

        // The fragment's own onClick handles these five rows and maps each id to a car type value.
        m_layoutCarType1.setOnClickListener(this);
        m_layoutCarType2.setOnClickListener(this);
        m_layoutCarType3.setOnClickListener(this);
        m_layoutCarType4.setOnClickListener(this);
        m_layoutCarType5.setOnClickListener(this);

        ll_parent_cartype = (LinearLayout)contentView.findViewById(R.id.ll_parent_cartype);

        truck_setting_carinfo_popup_1 = (LinearLayout)contentView.findViewById(R.id.truck_setting_carinfo_popup_1);
        truck_setting_carinfo_popup_2 = (LinearLayout)contentView.findViewById(R.id.truck_setting_carinfo_popup_2);

        // Sets the flag to true and repaints the pair, which also saves the settings.
        truck_setting_carinfo_popup_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing = true;
                updateTruckPopInfo();
            }
        });

        // Sets the flag to false and repaints the pair; the two rows always leave the flag in a
        // definite state.
        truck_setting_carinfo_popup_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing = false;
                updateTruckPopInfo();
            }
        });
    }

    /**
     * Enables or dims the car type rows. When disabled, it stores type 1 but paints index 0, which
     * gives the first row a dark grey background with no highlight, and drops the label alpha to
     * 0.3. When enabled, it repaints from the stored type at alpha 1.
     */
    private void isCanSelectCarType(boolean isCan)
    {
        float fAlpha;
        if( isCan )
        {
            fAlpha = 1f;
            updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
        }
        else
        {
            fAlpha = 0.3f;
            ANaviApplication.getAppSettingInfo().m_nTruckCarType = 1;
            updateCarTypeInfo(0);
        }

        // Disabling each row stops its clicks from reaching onClick; the alpha is applied only to
        // the label, not to the row background.
        for( int i=0 ; i < ll_parent_cartype.getChildCount() ; ++i )
        {
            LinearLayout linearLayout = (LinearLayout)ll_parent_cartype.getChildAt(i);
            linearLayout.setEnabled(isCan);

            TextView textView = (TextView)linearLayout.getChildAt(0);
            textView.setAlpha(fAlpha);
        }

        ll_parent_cartype.setEnabled(isCan);
    }

    private void updateCarInfo()
    {
        // Does nothing unless m_nCarInfo is 111. In that case it highlights the first row, resets
        // the second, saves the app settings and also copies m_nCarInfo into FatosEnvironment.
        if( ANaviApplication.getAppSettingInfo().m_nCarInfo == 111)
        {
            m_layoutCarInfo1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            m_layoutCarInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

            //기존 네비에 설정 값 저장 용도.
            FatosEnvironment.sharedObject().setCarType(ANaviApplication.getAppSettingInfo().m_nCarInfo);
            // Runs after setCarType so that the saved environment holds the new value.
            FatosEnvironment.sharedObject().saveEnvironment();
        }
    }

    /**
     * Highlights the row that matches the index and gives the other four the normal background.
     * Index 0 gives row 1 a dark grey background and highlights nothing. A value outside 0 to 5
     * skips the switch and keeps the current backgrounds. For index 5, only the fifth row is
     * highlighted.
     */
    private void updateCarTypeInfo(int nCarInfoindex)
    {
        switch( nCarInfoindex )
        {
            case 0:
                m_layoutCarType1.setBackgroundResource(R.drawable.shape_round_rectangle_darkgrey_non);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 1:
                m_layoutCarType1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 2:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 3:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 4:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 5:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
        }

        // Saves for every index, including values that the switch ignores.
        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
    }

    /**
     * Always highlights the first oil row regardless of m_nOilInfo, saves the settings, and then
     * calls updateMainMapEvOption on the application.
     */
    private void updateCarOilInfo()
    {
        m_layoutCarOil1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
        m_gApp.updateMainMapEvOption();
    }

    private void updateTruckPopInfo()
    {
        // Exactly one row of the pair is highlighted: the first when the flag is true, the second
        // when it is false. The settings are saved afterwards in both cases.
        if(ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing)
        {
            truck_setting_carinfo_popup_1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            truck_setting_carinfo_popup_2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        }
        else
        {
            truck_setting_carinfo_popup_1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            truck_setting_carinfo_popup_2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }

        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
