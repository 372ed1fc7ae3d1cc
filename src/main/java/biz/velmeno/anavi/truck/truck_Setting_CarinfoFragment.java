/*
 * Builds the vehicle settings screen as an AndroidX fragment. The user picks a vehicle-class tile,
 * a car-type tile, a fuel kind, a popup on/off choice and a highway-pass toggle, and each pick is
 * written straight into the shared settings object that ANaviApplication.getAppSettingInfo()
 * returns. onCreateView inflates the layout and has initView look up every view, attach listeners
 * and decide which tiles exist for the current PathPointInfo.m_nServiceType. It then repaints each
 * group from the stored settings. Every update method marks one tile by swapping backgrounds
 * between a highlight shape and a normal button image, then saves the settings through
 * saveSettingInfoForAuto. initView must run before getSelectIndex, because it is what fills
 * m_nUseIndex.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class truck_Setting_CarinfoFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "Truck::" + truck_Setting_CarinfoFragment.class.getSimpleName();
    /**
     * Taken from the inflated view in onCreateView, not from onAttach, so it stays null until a
     * view exists. It is used for every settings save and to build the intent for the info screen.
     */
    private Context m_Context = null;
    private ImageView m_imgHipass;
    /**
     * Application object cast from the context. getAppSettingInfo is called on the class
     * elsewhere, so it is a static method, and the instance-style calls through this field reach
     * that same method.
     */
    private ANaviApplication m_gApp;
    private Activity m_MainActivity;
    /**
     * Maps a vehicle-tile position to the car-info code that tile writes: position i belongs to
     * the tile whose click handler calls updateNewCarInfo(i). It starts empty and is filled only
     * in initView, with sixteen codes for service type 49 and four codes otherwise. Any earlier
     * getSelectIndex call therefore returns -1.
     */
    private int []m_nUseIndex = {};

    /**
     * Sixteen vehicle-class tiles. Tile truck_setting_carinfo_N stands at position N minus 5, both
     * in m_nUseIndex and in the switch of updateNewCarInfo, so _5 is position 0 and _20 is
     * position 15.
     */
    private LinearLayout truck_setting_carinfo_5;
    private LinearLayout truck_setting_carinfo_6;
    private LinearLayout truck_setting_carinfo_7;
    private LinearLayout truck_setting_carinfo_8;
    private LinearLayout truck_setting_carinfo_9;
    private LinearLayout truck_setting_carinfo_10;
    private LinearLayout truck_setting_carinfo_11;
    private LinearLayout truck_setting_carinfo_12;
    private LinearLayout truck_setting_carinfo_13;
    private LinearLayout truck_setting_carinfo_14;
    private LinearLayout truck_setting_carinfo_15;
    private LinearLayout truck_setting_carinfo_16;
    private LinearLayout truck_setting_carinfo_17;
    private LinearLayout truck_setting_carinfo_18;
    private LinearLayout truck_setting_carinfo_19;
    private LinearLayout truck_setting_carinfo_20;

    /**
     * Containers and separators whose only role here is to be collapsed with GONE in the branch of
     * initView for service types other than 49.
     */
    private LinearLayout linearLayout_CarType3;
    private LinearLayout linearLayout_CarType4;
    private LinearLayout linearLayout_CarType5;
    private LinearLayout linearLayout_CarType6;
    private LinearLayout linearLayout_CarType7;
    private LinearLayout linearLayout_CarType8;
    private LinearLayout linearLayout_CarType9;
    private LinearLayout linearLayout_CarType10;

    /**
     * Fuel tiles: the first stands for m_nOilInfo value 1 and the second for value 4. Each must
     * hold its label TextView as child 0, because initView casts that child.
     */
    private LinearLayout m_layoutCarOil1;
    private LinearLayout m_layoutCarOil2;

    /**
     * Six car-type tiles that onClick maps to m_nTruckCarType values 1 to 6. Each is labelled from
     * the entry of R.array.tmsdg_carType_list at the same position minus one.
     */
    private LinearLayout m_layoutCarType1;
    private LinearLayout m_layoutCarType2;
    private LinearLayout m_layoutCarType3;
    private LinearLayout m_layoutCarType4;
    private LinearLayout m_layoutCarType5;
    private LinearLayout m_layoutCarType6;

    private LinearLayout m_layoutHipassInfo;

    private LinearLayout m_Mainlayoutvehicle;

    /**
     * Two-way choice for m_bTruckPopup_isShowing: popup_1 sets it true, popup_2 sets it false, and
     * updateTruckPopInfo highlights whichever one matches.
     */
    private LinearLayout truck_setting_carinfo_popup_1;
    private LinearLayout truck_setting_carinfo_popup_2;

    /**
     * Parent whose children isCanSelectCarType enables or dims. Every child must be a LinearLayout
     * whose first child is a TextView, or that method's casts throw ClassCastException.
     */
    private LinearLayout ll_parent_cartype;
    /**
     * Heading whose text is chosen once in initView from the service type.
     */
    private TextView tv_carType;

    private View view_CarType3;
    private View view_CarType4;
    private View view_CarType5;
    private View view_CarType6;
    private View view_CarType7;
    private View view_CarType8;
    private View view_CarType9;

    private TextView textView_CarType5;
    private TextView textView_CarType6;
    private TextView textView_CarType7;
    private TextView textView_CarType8;

    private ImageView iv_infomation;

    /**
     * Creates the fragment without attaching an arguments Bundle. All state the screen shows
     * therefore comes from the shared settings when the view is created, not from the instance.
     */
    public static truck_Setting_CarinfoFragment newInstance(String param1, String param2) {
        truck_Setting_CarinfoFragment fragment = new truck_Setting_CarinfoFragment();
        return fragment;
    }

    /**
     * Shared click handler for the six car-type tiles, registered through setOnClickListener(this)
     * in initView. A known id writes its number 1 to 6 into m_nTruckCarType. Any other id leaves
     * the stored value unchanged, but the repaint still runs. Example: tapping ll_carType_3 stores
     * 3, then updateCarTypeInfo(3) highlights the third tile, returns the other five to the normal
     * image and saves the settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_carType_1:
                // Value 1 is also what isCanSelectCarType stores when it disables the group, so a
                // disabled group reverts to this first type.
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
        }
        updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. initView comes first because it assigns every view field the update
     * methods touch and fills m_nUseIndex. The four update calls then repaint each group from what
     * is stored. Each of them also saves the settings, and updateNewCarInfo also writes the car
     * type to FatosEnvironment, so just opening the screen saves the current values again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as a fragment view must be; the container only
        // supplies layout parameters and the framework adds the view itself.
        View v = inflater.inflate(R.layout.fragment_truck_setting_carinfo, container, false);
        m_MainActivity = this.getActivity();
        m_Context = v.getContext();
        // The cast assumes the application class is ANaviApplication; any other application class
        // makes this throw ClassCastException before any view is set up.
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        initView(v);
        // getSelectIndex turns the stored code into a tile position. Example: service type not 49
        // and stored code 113 give position 1, so truck_setting_carinfo_6 is highlighted. A code
        // absent from the table gives -1, which matches no case in updateNewCarInfo, so no tile
        // changes background but the save and environment update still run.
        updateNewCarInfo(getSelectIndex());
        // Passes the stored type directly; updateCarTypeInfo treats 1 to 6 as tiles and 0 as the
        // no-selection style, and repaints nothing for other values.
        updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
        updateCarOilInfo();
        updateTruckPopInfo();
        return v;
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
     * Looks up every view, sets labels and listeners, then branches on
     * PathPointInfo.m_nServiceType to fill m_nUseIndex and hide what that mode lacks. Every lookup
     * assumes the id exists in R.layout.fragment_truck_setting_carinfo. A missing id yields null,
     * and the first method call on it throws NullPointerException.
     */
    private void initView(View v){
        // Four labels that only the branch for service types other than 49, at the end of this
        // method, rewrites from vehicle_type string resources.
        textView_CarType5 = (TextView)v.findViewById(R.id.textView_CarType5);
        textView_CarType6 = (TextView)v.findViewById(R.id.textView_CarType6);
        textView_CarType7 = (TextView)v.findViewById(R.id.textView_CarType7);
        textView_CarType8 = (TextView)v.findViewById(R.id.textView_CarType8);

        // All sixteen tiles must be found here, since listeners are attached to each of them below
        // and updateNewCarInfo sets every background on every call.
        truck_setting_carinfo_5 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_5);
        truck_setting_carinfo_6= (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_6);
        truck_setting_carinfo_7 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_7);
        truck_setting_carinfo_8 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_8);
        truck_setting_carinfo_9 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_9);
        truck_setting_carinfo_10 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_10);
        truck_setting_carinfo_11 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_11);
        truck_setting_carinfo_12 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_12);
        truck_setting_carinfo_13 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_13);
        truck_setting_carinfo_14 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_14);
        truck_setting_carinfo_15 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_15);
        truck_setting_carinfo_16 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_16);
        truck_setting_carinfo_17 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_17);
        truck_setting_carinfo_18 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_18);
        truck_setting_carinfo_19 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_19);
        truck_setting_carinfo_20 = (LinearLayout)v.findViewById(R.id.truck_setting_carinfo_20);

        // Containers and separators looked up only so the branch for types other than 49 can
        // collapse them; the service-49 branch leaves them as the layout declares.
        linearLayout_CarType3 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType3);
        linearLayout_CarType4 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType4);
        linearLayout_CarType5 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType5);
        linearLayout_CarType6 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType6);
        linearLayout_CarType7 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType7);
        linearLayout_CarType8 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType8);
        linearLayout_CarType9 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType9);
        linearLayout_CarType10 = (LinearLayout)v.findViewById(R.id.linearLayout_CarType10);

        view_CarType3 = (View) v.findViewById(R.id.view_CarType3);
        view_CarType4 = (View) v.findViewById(R.id.view_CarType4);
        view_CarType5 = (View) v.findViewById(R.id.view_CarType5);
        view_CarType6 = (View) v.findViewById(R.id.view_CarType6);
        view_CarType7 = (View) v.findViewById(R.id.view_CarType7);
        view_CarType8 = (View) v.findViewById(R.id.view_CarType8);
        view_CarType9 = (View) v.findViewById(R.id.view_CarType9);

        tv_carType = (TextView)v.findViewById(R.id.tv_carType);
        // Service types 20, 23, 29, 47, 49, 50 and 63 get the truck heading string, and every
        // other value gets the car heading. Only this label depends on the full list; the tile set
        // and codes further down depend only on whether the value equals 49.
        if ((PathPointInfo.m_nServiceType == 23) || (PathPointInfo.m_nServiceType == 47) || (PathPointInfo.m_nServiceType == 20) || (PathPointInfo.m_nServiceType == 29) || (PathPointInfo.m_nServiceType == 49) || (PathPointInfo.m_nServiceType == 63) || (PathPointInfo.m_nServiceType == 50)) {
            tv_carType.setText(R.string.fmp_txt_setting_truckinfo_kindof);
        } else {
            tv_carType.setText(R.string.fmp_txt_setting_carinfo_kindof);
        }

        // Highway-pass toggle: each tap flips m_bHighwayMode, swaps the check icon to match the
        // new value and saves at once, so the stored flag and the icon never disagree after a tap.
        m_imgHipass = (ImageView)v.findViewById(R.id.truck_img_hipass);
        m_imgHipass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the icon is chosen, so the check below reads the new
                // value, not the old one.
                m_gApp.getAppSettingInfo().m_bHighwayMode =
                        !m_gApp.getAppSettingInfo().m_bHighwayMode;

                if(m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
                } else {
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
                }
                // Saved immediately, so the toggle is kept even if the user leaves without
                // touching anything else on the screen.
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            }
        });

        // Opens truck_cartype_popupActivity with an explicit intent built on m_Context and no
        // extras. In service 49 this icon is made INVISIBLE further down, so it cannot be tapped.
        iv_infomation =(ImageView)v.findViewById(R.id.iv_infomation);
        iv_infomation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(m_Context, truck_cartype_popupActivity.class);
                startActivity(intent);
            }
        });

        // Sets the starting icon from the stored flag, because the listener above only updates the
        // icon after a tap.
        if(m_gApp.getAppSettingInfo().m_bHighwayMode) {
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
        } else {
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
        }

        // Tiles _5 to _8 write a code that depends on the service type: 101, 121, 122 and 127 when
        // it is 49, and 112, 113, 114 and 111 otherwise. These are exactly the first four entries
        // of whichever table initView builds for m_nUseIndex. Each tile's position 0 to 3 is
        // therefore also the index getSelectIndex finds for the code it writes, and reopening the
        // screen highlights the same tile.
        truck_setting_carinfo_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 49 picks the first code set. Every other value, including the other
                // truck-heading types such as 23 or 63, uses the second set.
                if (PathPointInfo.m_nServiceType == 49) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 101;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 112;
                }

                // Position 0 matches where this tile's code sits in m_nUseIndex in both modes,
                // either 101 or 112.
                updateNewCarInfo(0);
            }
        });

        truck_setting_carinfo_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 49) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 121;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 113;
                }

                updateNewCarInfo(1);
            }
        });

        truck_setting_carinfo_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 49) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 122;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 114;
                }

                updateNewCarInfo(2);
            }
        });

        truck_setting_carinfo_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 49) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 127;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 111;
                }

                updateNewCarInfo(3);
            }
        });

        // Tiles _9 to _20 write a fixed code whatever the service type. Each code sits in the
        // service-49 table at the position passed to updateNewCarInfo: 143 at 4, 141 at 5, and so
        // on through 111 at 15. Changing a code here without changing that table would make
        // reopening the screen highlight a different tile, or none.
        truck_setting_carinfo_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 143;
                updateNewCarInfo(4);
            }
        });

        truck_setting_carinfo_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 141;
                updateNewCarInfo(5);
            }
        });

        truck_setting_carinfo_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 112 appears in the service-49 table only at position 6, so reopening
                // highlights this tile. In the four-code table used for other types, 112 sits at
                // position 0, so after a click here reopening would highlight
                // truck_setting_carinfo_5 instead.
                m_gApp.getAppSettingInfo().m_nCarInfo = 112;
                updateNewCarInfo(6);
            }
        });

        truck_setting_carinfo_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 115;
                updateNewCarInfo(7);
            }
        });

        truck_setting_carinfo_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 125;
                updateNewCarInfo(8);
            }
        });

        truck_setting_carinfo_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 126;
                updateNewCarInfo(9);
            }
        });

        truck_setting_carinfo_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 142;
                updateNewCarInfo(10);
            }
        });

        truck_setting_carinfo_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 128;
                updateNewCarInfo(11);
            }
        });

        truck_setting_carinfo_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 124;
                updateNewCarInfo(12);
            }
        });

        truck_setting_carinfo_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 116;
                updateNewCarInfo(13);
            }
        });

        truck_setting_carinfo_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 123;
                updateNewCarInfo(14);
            }
        });

        truck_setting_carinfo_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 111 is at position 15 in the service-49 table and at position 3 in the
                // other table, where it matches what truck_setting_carinfo_8 writes outside
                // service 49.
                m_gApp.getAppSettingInfo().m_nCarInfo = 111;
                updateNewCarInfo(15);
            }
        });

        // Child 0 of each fuel tile is cast to TextView and relabelled from string resources. The
        // layout must keep a TextView first, or the cast throws ClassCastException.
        m_layoutCarOil1 = (LinearLayout) v.findViewById(R.id.truck_setting_carinfo_oil_1);

        TextView tv_Oil1 = (TextView)m_layoutCarOil1.getChildAt(0);
        tv_Oil1.setText(getString(R.string.string_diesel));

        m_layoutCarOil1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 1 is the one updateCarOilInfo paints as the selected diesel tile.
                m_gApp.getAppSettingInfo().m_nOilInfo = 1;
                updateCarOilInfo();
            }
        });

        // Returns false for every action, so it consumes nothing and the click listener above
        // still receives the tap. The DOWN and UP cases hold no statements.
        m_layoutCarOil1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        m_layoutCarOil2 = (LinearLayout) v.findViewById(R.id.truck_setting_carinfo_oil_2);

        // Same child-0 TextView assumption as the diesel tile above.
        TextView tv_Oil2 = (TextView)m_layoutCarOil2.getChildAt(0);
        tv_Oil2.setText(getString(R.string.string_electricity));

        // Collapsed with GONE right after labelling, so it takes no space and gets no taps unless
        // its visibility is changed. Its listeners are still attached.
        m_layoutCarOil2.setVisibility(View.GONE);
        m_layoutCarOil2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 4 is the one updateCarOilInfo paints as the selected electricity tile.
                m_gApp.getAppSettingInfo().m_nOilInfo = 4;
                updateCarOilInfo();
            }
        });

        m_layoutCarOil2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        // Each car-type tile takes its label from R.array.tmsdg_carType_list by position, 0
        // through 5. The array must have at least six entries, or the lookup throws
        // ArrayIndexOutOfBoundsException. The array is fetched again from resources for each tile.
        m_layoutCarType1 = (LinearLayout) v.findViewById(R.id.ll_carType_1);
        TextView tv_CarType1 = (TextView)m_layoutCarType1.getChildAt(0);
        tv_CarType1.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[0]);

        m_layoutCarType2 = (LinearLayout) v.findViewById(R.id.ll_carType_2);
        TextView tv_CarType2 = (TextView)m_layoutCarType2.getChildAt(0);
        tv_CarType2.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[1]);

        m_layoutCarType3 = (LinearLayout) v.findViewById(R.id.ll_carType_3);
        TextView tv_CarType3 = (TextView)m_layoutCarType3.getChildAt(0);
        tv_CarType3.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[2]);

        m_layoutCarType4 = (LinearLayout) v.findViewById(R.id.ll_carType_4);
        TextView tv_CarType4 = (TextView)m_layoutCarType4.getChildAt(0);
        tv_CarType4.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[3]);

        m_layoutCarType5 = (LinearLayout) v.findViewById(R.id.ll_carType_5);
        TextView tv_CarType5 = (TextView)m_layoutCarType5.getChildAt(0);
        tv_CarType5.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[4]);

        m_layoutCarType6 = (LinearLayout) v.findViewById(R.id.ll_carType_6);
        TextView tv_CarType6 = (TextView)m_layoutCarType6.getChildAt(0);
        tv_CarType6.setText(getResources().getStringArray(R.array.tmsdg_carType_list)[5]);

        // All six tiles share this fragment's onClick, which tells them apart only by view id, so
        // a new tile needs a matching case there.
        m_layoutCarType1.setOnClickListener(this);
        m_layoutCarType2.setOnClickListener(this);
        m_layoutCarType3.setOnClickListener(this);
        m_layoutCarType4.setOnClickListener(this);
        m_layoutCarType5.setOnClickListener(this);
        m_layoutCarType6.setOnClickListener(this);

// 타입 없을경우 버튼비활성화 시킬 레이아웃
        ll_parent_cartype = (LinearLayout)v.findViewById(R.id.ll_parent_cartype);
        // Looked up only so that service 49 can hide it together with the highway-pass toggle.
        m_layoutHipassInfo = (LinearLayout) v.findViewById(R.id.iv_hipass_infomation);

        // Vehicle-type block that service 49 collapses entirely with GONE.
        m_Mainlayoutvehicle = (LinearLayout)v.findViewById(R.id.layout_vehicle_type2);

        truck_setting_carinfo_popup_1 =(LinearLayout)v.findViewById(R.id.truck_setting_carinfo_popup_1);
        truck_setting_carinfo_popup_2 =(LinearLayout)v.findViewById(R.id.truck_setting_carinfo_popup_2);

        // The two popup tiles store true and false respectively. updateTruckPopInfo then repaints
        // both and saves, so tapping the already selected tile just saves the same value again.
        truck_setting_carinfo_popup_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_bTruckPopup_isShowing = true;
                updateTruckPopInfo();
            }
        });
        truck_setting_carinfo_popup_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_bTruckPopup_isShowing = false;
                updateTruckPopInfo();
            }
        });

        // Service 49 uses all sixteen vehicle tiles with a sixteen-code table. It hides the info
        // icon, the highway-pass toggle and its info with INVISIBLE, which keeps their space,
        // while the vehicle-type block uses GONE and collapses. Example: stored code 128 here
        // gives getSelectIndex() 11, which highlights truck_setting_carinfo_16.
        if(PathPointInfo.m_nServiceType==49){
            m_nUseIndex = new int[] {101, 121, 122, 127, 143, 141, 112, 115,
                    125, 126, 142, 128, 124, 116, 123, 111};
            iv_infomation.setVisibility(View.INVISIBLE);
            m_imgHipass.setVisibility(View.INVISIBLE);
            m_layoutHipassInfo.setVisibility(View.INVISIBLE);
            m_Mainlayoutvehicle.setVisibility(View.GONE);

        } else {
            // Every other service type keeps a four-code table that matches tiles _5 to _8. It
            // relabels four text views and collapses containers 5 to 10 and separators 4 to 9 with
            // GONE, while containers 3 and 4 and separator 3 keep the visibility the layout gives
            // them. A stored code such as 143 is absent from this table, so getSelectIndex()
            // returns -1 and no tile is highlighted.
            m_nUseIndex = new int[] {112, 113, 114, 111};

            textView_CarType5.setText(getResources().getString(R.string.vehicle_type_112));
            textView_CarType6.setText(getResources().getString(R.string.vehicle_type_113));
            textView_CarType7.setText(getResources().getString(R.string.vehicle_type_114));
            textView_CarType8.setText(getResources().getString(R.string.vehicle_type_111));

            linearLayout_CarType5.setVisibility(View.GONE);
            linearLayout_CarType6.setVisibility(View.GONE);
            linearLayout_CarType7.setVisibility(View.GONE);
            linearLayout_CarType8.setVisibility(View.GONE);
            linearLayout_CarType9.setVisibility(View.GONE);
            linearLayout_CarType10.setVisibility(View.GONE);

            view_CarType4.setVisibility(View.GONE);
            view_CarType5.setVisibility(View.GONE);
            view_CarType6.setVisibility(View.GONE);
            view_CarType7.setVisibility(View.GONE);
            view_CarType8.setVisibility(View.GONE);
            view_CarType9.setVisibility(View.GONE);

        }
    }

    /**
     * Enables or dims the whole car-type group. When enabled, it restores full opacity and
     * repaints from the stored type. When disabled, it sets opacity 0.3, stores type 1 and paints
     * index 0, which gives the first tile the dark grey no-selection style instead of the
     * highlight. Only each child's label TextView is dimmed, not the tile background.
     */
    private void isCanSelectCarType(boolean isCan){

        float alpha;
        if(isCan){
            alpha = 1.f;
            updateCarTypeInfo(ANaviApplication.getAppSettingInfo().m_nTruckCarType);
        }else{
            alpha = 0.3f;
            ANaviApplication.getAppSettingInfo().m_nTruckCarType = 1;
            // The stored value becomes 1 while the screen shows the no-selection style, so the
            // display and the stored type differ until the group is enabled again and repainted
            // from the stored value.
            updateCarTypeInfo(0);
        }
        // Each child must be a LinearLayout whose child 0 is a TextView; any other child type
        // makes the casts throw ClassCastException.
        for(int i=0; i<ll_parent_cartype.getChildCount();i++){

            LinearLayout linearLayout = (LinearLayout) ll_parent_cartype.getChildAt(i);
            linearLayout.setEnabled(isCan);
            ((TextView)((LinearLayout) ll_parent_cartype.getChildAt(i)).getChildAt(0)).setAlpha(alpha);
        }
        // The parent is disabled as well, but the loop above is still needed, because setEnabled
        // on a ViewGroup does not pass down to its children.
        ll_parent_cartype.setEnabled(isCan);
    }
    /**
     * Paints the tile at position _nIndex (0 to 15, where truck_setting_carinfo_N is position N
     * minus 5) with the highlight shape and the other fifteen with the normal button image. Any
     * other value, such as -1 from getSelectIndex, matches no case and leaves every background as
     * it was. The steps after the switch always run and use m_nCarInfo, not _nIndex, so callers
     * must store the new code before calling.
     */
    private void updateNewCarInfo(int _nIndex) {
        switch (_nIndex) {
            case 0: {
                truck_setting_carinfo_5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }
            break;
            case 1: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }
            break;
            case 2: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }
            break;
            case 3: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }
            break;
            case 4: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }
            break;
            case 5: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }
            break;
            case 6: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 7: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 8: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 9: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 10: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 11: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 12: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 13: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 14: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                truck_setting_carinfo_20.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            }break;
            case 15: {
                truck_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                truck_setting_carinfo_20.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            }break;
        }

        // Saves the app settings, then copies m_nCarInfo into FatosEnvironment and saves that too,
        // so both stores hold the same code. The environment gets the stored code even when
        // _nIndex matched no tile.
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
        FatosEnvironment.sharedObject().setCarType(m_gApp.getAppSettingInfo().m_nCarInfo);
        FatosEnvironment.sharedObject().saveEnvironment();
    }

    /**
     * Repaints the six car-type tiles for _nIndex: 1 to 6 highlights that tile and returns the
     * rest to normal, 0 gives the first tile the dark grey no-selection style with the rest
     * normal, and any other value changes nothing. It reads only its argument, never the stored
     * type, yet it always ends by saving the settings.
     */
    private void updateCarTypeInfo(int _nIndex){
        switch (_nIndex){
            case 0:
                m_layoutCarType1.setBackgroundResource(R.drawable.shape_round_rectangle_darkgrey_non);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 1:
                m_layoutCarType1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 2:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 3:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 4:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 5:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarType6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 6:
                m_layoutCarType1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarType6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
        }
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
    }

    /**
     * Reads m_nOilInfo itself rather than taking an argument: 1 highlights the diesel tile, 4
     * highlights the electricity tile, and any other value leaves both backgrounds unchanged. The
     * save and the updateMainMapEvOption call after the switch run for every value, so callers
     * store the new code first, as both fuel click handlers do.
     */
    private void updateCarOilInfo(){
        switch(m_gApp.getAppSettingInfo().m_nOilInfo){
            case 1:
                m_layoutCarOil1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 4:
                m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarOil2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
            default:
                break;
        }
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
        m_gApp.updateMainMapEvOption();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Searches m_nUseIndex one entry at a time for the stored m_nCarInfo. It keeps scanning after
     * a hit, so if a code appeared twice the last position would win. With no hit, or before
     * initView fills the table, it returns -1. Example: table {112, 113, 114, 111} and stored code
     * 114 give 2.
     */
    private int getSelectIndex(){
        int selectIndex = -1;
        for(int i = 0 ; i < m_nUseIndex.length ; i++){
            if(m_nUseIndex[i] == ANaviApplication.getAppSettingInfo().m_nCarInfo) {
                selectIndex = i;
            }
        }
        return  selectIndex;
    }

    /**
     * Highlights popup_1 when m_bTruckPopup_isShowing is true and popup_2 when it is false, so
     * exactly one of the two is marked, then saves the settings whichever branch ran.
     */
    private void updateTruckPopInfo(){
        if(ANaviApplication.getAppSettingInfo().m_bTruckPopup_isShowing){
            truck_setting_carinfo_popup_1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            truck_setting_carinfo_popup_2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        }else{
            truck_setting_carinfo_popup_1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            truck_setting_carinfo_popup_2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);

        }
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
    }

    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("GO_MENU_SETTING")){

            }else if(action.equals("GO_MAIN_MENU")){

            }else if(action.equals("GO_MAIN_MAP")){

            }

        }
    };

}
