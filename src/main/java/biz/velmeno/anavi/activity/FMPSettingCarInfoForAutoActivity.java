/*
 * Lets the user pick a vehicle type, oil type and driver position, and toggle m_bHighwayMode, all
 * stored in the settings object from m_gApp.getAppSettingInfo(). onCreate picks one of three
 * layouts by PathPointInfo.m_nServiceType, looks up views, then hides, relabels or limits them by
 * service type and build flags. Each tap writes one settings field and calls an update method,
 * which repaints that button group and saves with saveSettingInfoForAuto. onCreate ends by calling
 * all three update methods so the buttons match stored values. A receiver closes the screen on
 * three navigation actions, which the header buttons broadcast.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * One activity per screen visit: all state lives in the shared settings object, FatosEnvironment
 * and static flags, so the fields here only hold view references and the code list used to map the
 * stored vehicle code to a button position.
 */
public class FMPSettingCarInfoForAutoActivity extends FMActivity {
    public static final String TAG = "AMAP";

    /**
     * Both fields are set to this activity in onCreate; m_Context is the one passed to
     * saveSettingInfoForAuto and to the Intent that opens the electric detail screen.
     */
    private Activity	m_MainActivity;
    private Context m_Context = null;

    // New Car type UI
    private ScrollView scrollView_VehicleType;
    /**
     * The fifteen selectable vehicle buttons; carinfo_5 through carinfo_19 match updateNewCarInfo
     * indexes 0 through 14, so carinfo_N is highlighted by index N minus 5, for example carinfo_9
     * by index 4.
     */
    private LinearLayout fmp_layout_setting_carinfo_5, fmp_layout_setting_carinfo_6, fmp_layout_setting_carinfo_7, fmp_layout_setting_carinfo_8,
            fmp_layout_setting_carinfo_9, fmp_layout_setting_carinfo_10, fmp_layout_setting_carinfo_11, fmp_layout_setting_carinfo_12, fmp_layout_setting_carinfo_13,
            fmp_layout_setting_carinfo_14, fmp_layout_setting_carinfo_15, fmp_layout_setting_carinfo_16, fmp_layout_setting_carinfo_17,
            fmp_layout_setting_carinfo_18, fmp_layout_setting_carinfo_19;
    /**
     * Row containers for the vehicle buttons; outside service type 48, onCreate hides rows 5 to
     * 10, leaving rows 3 and 4 for the four-entry vehicle list.
     */
    private LinearLayout linearLayout_CarType3,
                         linearLayout_CarType4,
                         linearLayout_CarType5,
                         linearLayout_CarType6,
                         linearLayout_CarType7,
                         linearLayout_CarType8,
                         linearLayout_CarType9,
                         linearLayout_CarType10;
    /**
     * Divider views between vehicle rows; outside service type 48, dividers 4 to 9 are hidden and
     * view_CarType3 stays visible.
     */
    private View         view_CarType3,
                         view_CarType4,
                         view_CarType5,
                         view_CarType6,
                         view_CarType7,
                         view_CarType8,
                         view_CarType9;
    /**
     * Labels inside the vehicle buttons; only textView_CarType5 to 8 are rewritten in code, in the
     * non-48 branch, the rest keep their layout text.
     */
    private TextView textView_CarType5, textView_CarType6, textView_CarType7, textView_CarType8, textView_CarType9, textView_CarType10,
            textView_CarType11, textView_CarType12, textView_CarType13, textView_CarType14, textView_CarType15, textView_CarType16, textView_CarType17,
            textView_CarType18, textView_CarType19, textView_CarType20;
    private ImageView m_imgElecOption;

    // Driver 위치 UI
    private LinearLayout linearLayout_DriverPosition;
    /**
     * Views around the driver position block; view_0 to view_3 are hidden for the m_bIsW3wUseSite
     * case, view_3_1 and view_3_2 for service type 33.
     */
    private View view_0, view_1, view_2, view_3, view_3_1, view_3_2;

    /**
     * m_layoutHipass is the tappable row of the m_bHighwayMode toggle, and m_imgHipass below shows
     * its checked or unchecked image.
     */
    private LinearLayout linearLayout_1, linearLayout_2, m_layoutHipass;
    private RelativeLayout relativeLayout_0;
    private FrameLayout frameLayout_0;
    private ImageView m_imgHipass;
    private TextView textView_VType;

    // Oil Button
    private LinearLayout m_layoutCarOil1 = null;
    private LinearLayout m_layoutCarOil2 = null;
    private LinearLayout m_layoutCarOil3 = null;
    private LinearLayout m_layoutCarOil4 = null;
    /**
     * Row that opens FMPSettingElecOptionActivity; its click handler checks m_nOilInfo itself,
     * while disableLayout only sets its enabled state.
     */
    private LinearLayout m_layoutElecOption = null;

    // DriverPosition Button
    private LinearLayout m_layoutDriveInfo1 = null;
    private LinearLayout m_layoutDriveInfo2 = null;

    /**
     * Header buttons that each broadcast one navigation action and then close this screen.
     */
    private LinearLayout m_layoutGoFirst = null;
    private LinearLayout m_layoutGoMenu = null;
    private LinearLayout m_layoutGoSetting = null;

    private ImageView m_imgGoFirst = null;
    private TextView m_txtGoFirst = null;

    private TextView m_txtGoMenu = null;
    private TextView m_txtGoSetting = null;

    /**
     * Application object whose getAppSettingInfo() result is read and written by every handler
     * here and whose saveSettingInfoForAuto persists it after each change.
     */
    private ANaviApplication m_gApp;

    /**
     * Ordered list of vehicle codes; position i is the updateNewCarInfo index of the button that
     * writes that code. It starts empty, so getSelectIndex returns -1 until onCreate fills it.
     */
    private int[] m_nUseIndex = {};

    /**
     * Closes this screen when another screen, or this one, broadcasts one of the three navigation
     * actions registered in onCreate.
     */
    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The action strings must match both the IntentFilter in onCreate and the actions the
            // header buttons send; any other action is ignored and the screen stays open.
            if(action.equals("GO_MENU_SETTING") || action.equals("GO_MAIN_MENU") || action.equals("GO_MAIN_MAP")) {
                finish();
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass call comes first, as Android requires, before any content view is set or
		// views are looked up.
		super.onCreate(savedInstanceState);

        // Service type 33 and 48 each get their own layout and every other value gets the default;
        // every findViewById below reads from whichever layout was set here.
        if (PathPointInfo.m_nServiceType == 33) {
            setContentView(R.layout.activity_fmp_setting_carinfo_for_auto_cits_taxi);
        } else if (PathPointInfo.m_nServiceType == 48) {
            setContentView(R.layout.activity_fmp_setting_cdg_carinfo);
        } else {
            setContentView(R.layout.activity_fmp_setting_carinfo_for_auto);
        }
		
		// Both references are needed by the anonymous listeners below, where this would mean the
		// listener instead of the activity.
		m_MainActivity = this;
        m_Context = this;

        // The cast assumes the application class is ANaviApplication; the settings object reached
        // through it is the same one other screens read.
        m_gApp = (ANaviApplication)getApplicationContext();
        FatosEnvironment.sharedObject().initWithEnvironment(getApplicationContext()); // the car code is also kept there

        // Only these three actions reach menuManagerReceiver, and each causes finish().
        IntentFilter filter = new IntentFilter();
        filter.addAction("GO_MENU_SETTING");

        filter.addAction("GO_MAIN_MENU");

        filter.addAction("GO_MAIN_MAP");
        // Registered here and unregistered in onDestroy, so the receiver is live for the whole
        // activity lifetime, including while another screen covers this one.
        registerReceiver(menuManagerReceiver, filter);

        // View lookups must come after setContentView; they run against the layout chosen by
        // service type above.
        scrollView_VehicleType = findViewById(R.id.scrollView_VehicleType);

        // The fifteen vehicle buttons are wired to click handlers further down and repainted by
        // updateNewCarInfo.
        fmp_layout_setting_carinfo_5 = findViewById(R.id.fmp_layout_setting_carinfo_5);
        fmp_layout_setting_carinfo_6 = findViewById(R.id.fmp_layout_setting_carinfo_6);
        fmp_layout_setting_carinfo_7 = findViewById(R.id.fmp_layout_setting_carinfo_7);
        fmp_layout_setting_carinfo_8 = findViewById(R.id.fmp_layout_setting_carinfo_8);
        fmp_layout_setting_carinfo_9 = findViewById(R.id.fmp_layout_setting_carinfo_9);
        fmp_layout_setting_carinfo_10 = findViewById(R.id.fmp_layout_setting_carinfo_10);
        fmp_layout_setting_carinfo_11 = findViewById(R.id.fmp_layout_setting_carinfo_11);
        fmp_layout_setting_carinfo_12 = findViewById(R.id.fmp_layout_setting_carinfo_12);
        fmp_layout_setting_carinfo_13 = findViewById(R.id.fmp_layout_setting_carinfo_13);
        fmp_layout_setting_carinfo_14 = findViewById(R.id.fmp_layout_setting_carinfo_14);
        fmp_layout_setting_carinfo_15 = findViewById(R.id.fmp_layout_setting_carinfo_15);
        fmp_layout_setting_carinfo_16 = findViewById(R.id.fmp_layout_setting_carinfo_16);
        fmp_layout_setting_carinfo_17 = findViewById(R.id.fmp_layout_setting_carinfo_17);
        fmp_layout_setting_carinfo_18 = findViewById(R.id.fmp_layout_setting_carinfo_18);
        fmp_layout_setting_carinfo_19 = findViewById(R.id.fmp_layout_setting_carinfo_19);

        linearLayout_CarType3 = findViewById(R.id.linearLayout_CarType3);
        linearLayout_CarType4 = findViewById(R.id.linearLayout_CarType4);
        linearLayout_CarType5 = findViewById(R.id.linearLayout_CarType5);
        linearLayout_CarType6 = findViewById(R.id.linearLayout_CarType6);
        linearLayout_CarType7 = findViewById(R.id.linearLayout_CarType7);
        linearLayout_CarType8 = findViewById(R.id.linearLayout_CarType8);
        linearLayout_CarType9 = findViewById(R.id.linearLayout_CarType9);
        linearLayout_CarType10 = findViewById(R.id.linearLayout_CarType10);

        view_CarType3 = findViewById(R.id.view_CarType3);
        view_CarType4 = findViewById(R.id.view_CarType4);
        view_CarType5 = findViewById(R.id.view_CarType5);
        view_CarType6 = findViewById(R.id.view_CarType6);
        view_CarType7 = findViewById(R.id.view_CarType7);
        view_CarType8 = findViewById(R.id.view_CarType8);
        view_CarType9 = findViewById(R.id.view_CarType9);

        textView_CarType5 = findViewById(R.id.textView_CarType5);
        textView_CarType6 = findViewById(R.id.textView_CarType6);
        textView_CarType7 = findViewById(R.id.textView_CarType7);
        textView_CarType8 = findViewById(R.id.textView_CarType8);
        textView_CarType9 = findViewById(R.id.textView_CarType9);
        textView_CarType10 = findViewById(R.id.textView_CarType10);
        textView_CarType11 = findViewById(R.id.textView_CarType11);
        textView_CarType12 = findViewById(R.id.textView_CarType12);
        textView_CarType13 = findViewById(R.id.textView_CarType13);
        textView_CarType14 = findViewById(R.id.textView_CarType14);
        textView_CarType15 = findViewById(R.id.textView_CarType15);
        textView_CarType16 = findViewById(R.id.textView_CarType16);
        textView_CarType17 = findViewById(R.id.textView_CarType17);
        textView_CarType18 = findViewById(R.id.textView_CarType18);
        textView_CarType19 = findViewById(R.id.textView_CarType19);
        textView_CarType20 = findViewById(R.id.textView_CarType20);

        // Driver 위치
        linearLayout_DriverPosition = findViewById(R.id.linearLayout_DriverPosition);
        view_0 = findViewById(R.id.view_0);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_3_1 = findViewById(R.id.view_3_1);
        view_3_2 = findViewById(R.id.view_3_2);

        linearLayout_1 = findViewById(R.id.linearLayout_1);
        linearLayout_2 = findViewById(R.id.linearLayout_2);

        relativeLayout_0 = findViewById(R.id.relativeLayout_0);
        frameLayout_0 = findViewById(R.id.frameLayout_0);
        textView_VType = findViewById(R.id.textView_VType);
        
        // For the m_bIsW3wUseSite case these dividers and containers are hidden together, before
        // any service-type rule runs.
        if (ANaviApplication.m_bIsW3wUseSite) {
            view_0.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
            linearLayout_1.setVisibility(View.GONE);
            linearLayout_2.setVisibility(View.GONE);
            relativeLayout_0.setVisibility(View.GONE);
            frameLayout_0.setVisibility(View.GONE);
        }

        // Service types 23, 47, 20, 29, 49 and 50 show the truck wording for the vehicle-kind
        // label; every other type shows the car wording.
        if (PathPointInfo.m_nServiceType == 23 ||
                PathPointInfo.m_nServiceType == 47 ||
                PathPointInfo.m_nServiceType == 20 ||
                PathPointInfo.m_nServiceType == 29 ||
                PathPointInfo.m_nServiceType == 49 ||
                PathPointInfo.m_nServiceType == 50) {
            textView_VType.setText(R.string.fmp_txt_setting_truckinfo_kindof);
        } else {
            textView_VType.setText(R.string.fmp_txt_setting_carinfo_kindof);
        }

        // Service type 33 hides the whole driver position block and both of its dividers; the
        // driver buttons still exist and still get their listeners below.
        if (PathPointInfo.m_nServiceType == 33) {
            linearLayout_DriverPosition.setVisibility(View.GONE);
            view_3_1.setVisibility(View.GONE);
            view_3_2.setVisibility(View.GONE);
        }

        // Fifteen codes for service type 48, in button order: position i is the code written by
        // button carinfo_(i+5). For example 143 sits at position 4, which is carinfo_9, whose
        // handler writes 143 and calls updateNewCarInfo(4).
        if (PathPointInfo.m_nServiceType == 48) {
            m_nUseIndex = new int[] {
                    101,
                    121,
                    122,
                    127,
                    143,
                    141,
                    115,
                    125,
                    126,
                    142,
                    128,
                    124,
                    116,
                    123,
                    111
            };
        } else {
            // Four codes for all other service types, matching the four buttons left visible: 106
            // at 0, 101 at 1, 102 at 2, 103 at 3. A stored m_nCarInfo of 102 makes getSelectIndex
            // return 2, which highlights carinfo_7.
            m_nUseIndex = new int[] {
                    106,
                    101,
                    102,
                    103
            };
            // Scrollbar fading is turned on here only, for the shorter non-48 list.
            scrollView_VehicleType.setScrollbarFadingEnabled(true);

            // Labels are set in the same order as m_nUseIndex, so textView_CarType5 shows the 106
            // label and sits in the button that writes 106.
            textView_CarType5.setText(getResources().getString(R.string.vehicle_type_106));
            textView_CarType6.setText(getResources().getString(R.string.vehicle_type_101));
            textView_CarType7.setText(getResources().getString(R.string.vehicle_type_102));
            textView_CarType8.setText(getResources().getString(R.string.vehicle_type_103));

            // Rows 5 to 10 are hidden, so only the rows holding the first four vehicle buttons
            // remain on screen.
            linearLayout_CarType5.setVisibility(View.GONE);
            linearLayout_CarType6.setVisibility(View.GONE);
            linearLayout_CarType7.setVisibility(View.GONE);
            linearLayout_CarType8.setVisibility(View.GONE);
            linearLayout_CarType9.setVisibility(View.GONE);
            linearLayout_CarType10.setVisibility(View.GONE);

            // Dividers 4 to 9 go with the hidden rows; view_CarType3 stays between the two
            // remaining rows.
            view_CarType4.setVisibility(View.GONE);
            view_CarType5.setVisibility(View.GONE);
            view_CarType6.setVisibility(View.GONE);
            view_CarType7.setVisibility(View.GONE);
            view_CarType8.setVisibility(View.GONE);
            view_CarType9.setVisibility(View.GONE);
        }

        // 고속도로/일반도로
        m_layoutHipass = findViewById(R.id.fmp_layout_img_hipass);
        // The highway toggle image must be looked up before the listener and the initial sync
        // below use it.
        m_imgHipass = findViewById(R.id.fmp_img_hipass);
        // Each tap inverts m_bHighwayMode, redraws the check image from the new value, and saves,
        // so screen, memory and storage agree after every tap.
        m_layoutHipass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip happens first so the image choice on the next line reads the new value.
                m_gApp.getAppSettingInfo().m_bHighwayMode = !m_gApp.getAppSettingInfo().m_bHighwayMode;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
                else
                    m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);
                // Saved right away; there is no separate confirm step on this screen.
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            }
        });

        // Draws the stored state when the screen opens, before any tap.
        if (m_gApp.getAppSettingInfo().m_bHighwayMode)
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_sel);
        else
            m_imgHipass.setImageResource(R.mipmap.m_s_setting_check_nor);

        // Service types 21, 27, 28 and 48 hide the highway row; its listener is still attached,
        // but a hidden row cannot be tapped.
        if (PathPointInfo.m_nServiceType == 21 ||
                PathPointInfo.m_nServiceType == 27 ||
                PathPointInfo.m_nServiceType == 28 ||
                PathPointInfo.m_nServiceType == 48) {
            m_layoutHipass.setVisibility(View.GONE);
        }

        // 첫화면으로 가기
        m_imgGoFirst = findViewById(R.id.fmp_img_go_firstmap);
        // The icon and label are kept so the touch listener can change them while the row is
        // pressed.
        m_txtGoFirst = findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = findViewById(R.id.fmp_layout_go_firstmap);
        // Sends GO_MAIN_MAP and closes this screen. This activity's own receiver also matches the
        // action, but finish() is called directly so the screen does not wait for delivery.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage limits delivery to receivers in this app's package.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();

            }
        });

        // Pressing swaps in the selected icon and dims the label to 40% alpha; release restores
        // both.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1);
                }

                // Returning false leaves the event unconsumed, so the click listener still fires
                // on release.
                return false;
            }
        });


        // 메뉴로 가기
        m_txtGoMenu = findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = findViewById(R.id.fmp_layout_go_menu);
        // Sends GO_MAIN_MENU to this app's package and closes this screen, like the first-map
        // button but with a different action.
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        
        // Only the label alpha changes while pressed; this row has no icon to swap.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1);
                }

                return false;
            }
        });


        // 설정로 가기
        m_txtGoSetting = findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = findViewById(R.id.fmp_layout_go_setting);
        // Sends GO_MENU_SETTING, which this activity's receiver also handles, then finishes.
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MENU_SETTING");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });

        // Same press feedback as the menu button: 40% alpha on down, full on up, and false so the
        // click still runs.
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSetting.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha(1);
                }

                return false;
            }
        });

        // Button carinfo_5 is index 0. For service type 48 it writes 101, the first code of that
        // list. Otherwise it writes 106 and truck type 6, the first code of the four-entry list.
        fmp_layout_setting_carinfo_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service-type check runs on each tap, so these handlers follow the same split
                // as the m_nUseIndex choice made above.
                if (PathPointInfo.m_nServiceType == 48) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 101;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 106;
                    // m_nTruckCarType is set only in the non-48 branch; on each of these four
                    // buttons it equals the code minus 100, for example 106 gives 6.
                    m_gApp.getAppSettingInfo().m_nTruckCarType = 6;
                }
                // The settings field is written before updateNewCarInfo, which saves it and copies
                // m_nCarInfo into FatosEnvironment.
                updateNewCarInfo(0);
            }
        });

        // Button carinfo_6 is index 1: code 121 for service type 48, otherwise code 101 with truck
        // type 1.
        fmp_layout_setting_carinfo_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 48) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 121;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 101;
                    m_gApp.getAppSettingInfo().m_nTruckCarType = 1;
                }
                updateNewCarInfo(1);
            }
        });

        // Button carinfo_7 is index 2: code 122 for service type 48, otherwise code 102 with truck
        // type 2.
        fmp_layout_setting_carinfo_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 48) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 122;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 102;
                    m_gApp.getAppSettingInfo().m_nTruckCarType = 2;
                }
                updateNewCarInfo(2);
            }
        });

        // Button carinfo_8 is index 3: code 127 for service type 48, otherwise code 103 with truck
        // type 3.
        fmp_layout_setting_carinfo_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 48) {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 127;
                } else {
                    m_gApp.getAppSettingInfo().m_nCarInfo = 103;
                    m_gApp.getAppSettingInfo().m_nTruckCarType = 3;
                }
                updateNewCarInfo(3);
            }
        });

        // From carinfo_9 on there is no service-type check and m_nTruckCarType is left unchanged.
        // Code 143 is at position 4 only in the 48 list, so in the four-entry list getSelectIndex
        // later finds no match and returns -1.
        fmp_layout_setting_carinfo_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 143;
                updateNewCarInfo(4);
            }
        });

        // carinfo_10 writes 141, position 5 of the 48 list.
        fmp_layout_setting_carinfo_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 141;
                updateNewCarInfo(5);
            }
        });

        // carinfo_11 writes 115, position 6 of the 48 list.
        fmp_layout_setting_carinfo_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 115;
                updateNewCarInfo(6);
            }
        });

        // carinfo_12 writes 125, position 7 of the 48 list.
        fmp_layout_setting_carinfo_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 125;
                updateNewCarInfo(7);
            }
        });

        // carinfo_13 writes 126, position 8 of the 48 list.
        fmp_layout_setting_carinfo_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 126;
                updateNewCarInfo(8);
            }
        });

        // carinfo_14 writes 142, position 9 of the 48 list.
        fmp_layout_setting_carinfo_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 142;
                updateNewCarInfo(9);
            }
        });

        // carinfo_15 writes 128, position 10 of the 48 list.
        fmp_layout_setting_carinfo_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 128;
                updateNewCarInfo(10);
            }
        });

        // carinfo_16 writes 124, position 11 of the 48 list.
        fmp_layout_setting_carinfo_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 124;
                updateNewCarInfo(11);
            }
        });

        // carinfo_17 writes 116, position 12 of the 48 list.
        fmp_layout_setting_carinfo_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 116;
                updateNewCarInfo(12);
            }
        });

        // carinfo_18 writes 123, position 13 of the 48 list.
        fmp_layout_setting_carinfo_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 123;
                updateNewCarInfo(13);
            }
        });

        // carinfo_19 writes 111, the last position, 14, of the 48 list.
        fmp_layout_setting_carinfo_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nCarInfo = 111;
                updateNewCarInfo(14);
            }
        });

        // 차량 연비정보 유형1 선택
        m_layoutCarOil1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_1);
        // Oil type one writes m_nOilInfo 0; updateCarOilInfo then repaints all four oil buttons,
        // saves, and refreshes the electric row's enabled state.
        m_layoutCarOil1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nOilInfo = 0;
                updateCarOilInfo();
            }
        });
        // Both branches are empty and false is returned, so the tap still reaches the click
        // listener above.
        m_layoutCarOil1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // 차량 연비정보 유형2 선택
        m_layoutCarOil2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_2);
        // Oil type two writes m_nOilInfo 1, then goes through the same repaint and save path.
        m_layoutCarOil2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nOilInfo = 1;
                updateCarOilInfo();
            }
        });
        m_layoutCarOil2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        
        // 차량 연비정보 유형3 선택
        m_layoutCarOil3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_3);
        // Oil type three writes m_nOilInfo 2; codes jump from 2 to 4 at the next button.
        m_layoutCarOil3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nOilInfo = 2;
                updateCarOilInfo();
            }
        });
        m_layoutCarOil3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                } else if( event.getAction() == MotionEvent.ACTION_UP ) {
                }
                return false;
            }
        });

        // 차량 연비정보 전기차4 선택
        // 일부 빌드 및 서비스에서는 전기차를 미표시한다.
        m_layoutCarOil4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_4);
        // The electric button is hidden for the buildEX, buildDigiparts, buildJYCustom and
        // buildCNSLink builds and for service types 48, 49 and 33. Only the build flags also make
        // updateCarOilInfo reset a stored 4 to 0; these service types leave it as stored.
        if(FatosBuildConfig.buildEX ||
                FatosBuildConfig.buildDigiparts ||
                FatosBuildConfig.buildJYCustom ||
                FatosBuildConfig.buildCNSLink ||
                PathPointInfo.m_nServiceType == 48 ||
                PathPointInfo.m_nServiceType == 49 ||
                PathPointInfo.m_nServiceType == 33 ) {
            m_layoutCarOil4.setVisibility(View.GONE);
        }
        // The electric button writes code 4, the value the detail-row handler checks before
        // opening its screen.
        m_layoutCarOil4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nOilInfo = 4;
                updateCarOilInfo();
            }
        });
        m_layoutCarOil4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                } else if( event.getAction() == MotionEvent.ACTION_UP ) {
                }
                return false;
            }
        });

        // 운전자 위치 왼쪽
        m_layoutDriveInfo1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_driver_1);
        // Driver position one writes 0; updateDrivePostionInfo highlights it and saves.
        m_layoutDriveInfo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;
                updateDrivePostionInfo();
            }
        });
        // Empty on both actions and returns false, so the click listener keeps working.
        m_layoutDriveInfo1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // 운전자 위치 오른쪽
        m_layoutDriveInfo2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_driver_2);
        // Driver position two writes 1 and goes through the same repaint and save.
        m_layoutDriveInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;
                updateDrivePostionInfo();
            }
        });
        m_layoutDriveInfo2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // 전기차 택1 - 연비정보 유형4 상세 설정
        m_layoutElecOption = (LinearLayout) findViewById(R.id.fmp_layout_setting_carinfo_oil_eledetail);
        // Opens the electric detail screen with a right-side slide; the enabled state set by
        // disableLayout does not decide this.
        m_layoutElecOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the electric oil type, code 4, is selected. This check
                // is what gates the detail screen; disableLayout keeps the row enabled.
                if(m_gApp.getAppSettingInfo().m_nOilInfo != 4) {
                    return;
                }
                // m_Context is used because inside the listener this refers to the listener, not
                // the activity.
                Intent intent = new Intent(m_Context,
                        FMPSettingElecOptionActivity.class);

                startActivity(intent);
                // The transition override must follow startActivity to apply to that launch.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // Runs after every listener and m_nUseIndex are set. getSelectIndex maps the stored code
        // to a button position; if the code is not in the list it returns -1, which matches no
        // case, so no vehicle button is highlighted yet the settings are saved.
        updateNewCarInfo(getSelectIndex());
        // Also applies the build-flag reset of code 4 before anything is drawn, and sets the
        // electric row's enabled state.
        updateCarOilInfo();
        // Each of these three calls saves the settings object, so opening the screen writes the
        // settings three times.
        updateDrivePostionInfo();
	}

    /**
     * Repaints the two driver buttons from the stored m_nDrivePositionInfo and saves the settings
     * object; called from both driver click handlers and once at the end of onCreate.
     */
    private void updateDrivePostionInfo() {
        // Service types 48 and 49 use the _cdg highlight drawable; every other type uses the plain
        // highlight, with the same unselected image in both.
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            // Only 0 and 1 are handled; any other stored value leaves both backgrounds as the
            // layout set them, but the save below still runs.
            switch (m_gApp.getAppSettingInfo().m_nDrivePositionInfo) {
                case 0:
                    m_layoutDriveInfo1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    m_layoutDriveInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    m_layoutDriveInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutDriveInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
            }
        } else {
            switch (m_gApp.getAppSettingInfo().m_nDrivePositionInfo) {
                case 0:
                    m_layoutDriveInfo1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    m_layoutDriveInfo2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    m_layoutDriveInfo1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutDriveInfo2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
            }
        }
        // Saving sits outside the switch, so it happens even when no case matched.
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
    }

    /**
     * Highlights the button at the given index, 0 to 14 for carinfo_5 to carinfo_19, sets every
     * other vehicle button to the unselected image, saves the settings, and copies m_nCarInfo into
     * FatosEnvironment.
     */
    private void updateNewCarInfo(int index) {
        // The 48 and 49 service types use the _cdg highlight; 49 gets the _cdg look even though it
        // uses the four-entry code list.
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            // Each case sets all fifteen buttons, so the previous selection is cleared without
            // tracking which one it was. Index -1 or anything above 14 matches no case and leaves
            // the backgrounds unchanged.
            switch (index) {
                // Index 0 selects carinfo_5, the first button, and resets the other fourteen.
                case 0:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 2:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 3:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                // Index 4 selects carinfo_9; in the 48 list that is code 143.
                case 4:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 5:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 6:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 7:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 8:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 9:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 10:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 11:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 12:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 13:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                // Index 14 selects carinfo_19, code 111, the last entry of the 48 list.
                case 14:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
            }
        } else {
            // Same fifteen-way pattern with the plain highlight drawable; only indexes 0 to 3 come
            // from visible buttons in the four-entry layout, but all fifteen cases stay because
            // the buttons exist in every layout.
            switch (index) {
                case 0:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 2:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 3:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 4:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 5:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 6:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 7:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 8:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 9:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 10:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 11:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 12:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 13:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 14:
                    fmp_layout_setting_carinfo_5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_7.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_8.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_9.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_10.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_11.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_12.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_13.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_14.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_15.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_16.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_17.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_18.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    fmp_layout_setting_carinfo_19.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
            }
        }
        // Saves even when the index matched no case, so a tap that wrote a new code is always
        // persisted.
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

        // FatosEnvironment was set up by initWithEnvironment in onCreate, before the first call
        // here from the end of onCreate. It gets m_nCarInfo, not the index, and saves its own
        // copy.
        FatosEnvironment env = FatosEnvironment.sharedObject();
        env.setCarType(m_gApp.getAppSettingInfo().m_nCarInfo);
        env.saveEnvironment();
    }

    /**
     * Repaints the four oil buttons from m_nOilInfo, saves, sets the electric row's enabled state,
     * and calls updateMainMapEvOption; called from each oil handler and once from onCreate.
     */
    private void updateCarOilInfo() {
        // For the four build flags that hide the electric button, a stored or newly written 4
        // becomes 0 here, before painting and saving, so oil button one is shown selected and 0 is
        // what gets saved.
        if((FatosBuildConfig.buildEX ||
                FatosBuildConfig.buildDigiparts ||
                FatosBuildConfig.buildJYCustom ||
                FatosBuildConfig.buildCNSLink) && m_gApp.getAppSettingInfo().m_nOilInfo == 4) {
            m_gApp.getAppSettingInfo().m_nOilInfo = 0;
        }

        // Service types 48 and 49 get the _cdg highlight, all others the plain one.
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            // Cases 0, 1, 2 and 4 cover the codes the buttons write; any other value, 3 included,
            // leaves all four backgrounds unchanged.
            switch (m_gApp.getAppSettingInfo().m_nOilInfo) {
                case 0:
                    m_layoutCarOil1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 2:
                    m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                //전기차 선택
                case 4:
                    m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
                    break;
            }
        } else {
            switch (m_gApp.getAppSettingInfo().m_nOilInfo) {
                case 0:
                    m_layoutCarOil1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 2:
                    m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    m_layoutCarOil4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                //전기차 선택
                case 4:
                    m_layoutCarOil1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    m_layoutCarOil4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                    break;
            }
        }
        // The save comes after the possible reset to 0, so the stored value matches what is drawn.
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
        // The electric detail row stays enabled, as on the other vehicle screen: its click opens the
        // detail screen only while the electric oil type is chosen.
        disableLayout(true);

        // Called after the save on every oil change and once at screen start, whatever the new
        // value is.
        m_gApp.updateMainMapEvOption();
    }


	/**
	 * Only defers to the superclass; setup is done in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();	
	}
		
	/**
	 * Paired with registerReceiver in onCreate; leaving this out would keep the receiver
	 * registered after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, on the same instance that registered it in onCreate.
		unregisterReceiver(menuManagerReceiver);
	}

	/**
	 * Clears the static m_bViewVisible flag on FMPMainActivity while this screen is not in the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The flag is static and shared, so other code reading it sees the state of whichever
		// screen paused or resumed last.
		FMPMainActivity.m_bViewVisible = false;
	}
	
	/**
	 * Sets the shared flag back to true when this screen returns to the foreground, including on
	 * return from the electric detail screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set after super.onResume, matching the clear in onPause.
		FMPMainActivity.m_bViewVisible = true;
	}
	
	/**
	 * Sets the enabled state of the electric detail row and its direct children to the argument;
	 * the only call shown passes true. Children nested deeper are not visited.
	 */
	private void disableLayout(boolean enable)
	{
		// The container's own enabled state is set first, then each direct child, so the row and
		// its contents agree.
		m_layoutElecOption.setEnabled(enable);
		// getChildCount is read on each pass; with no children only the container is changed.
		for(int i=0; i<m_layoutElecOption.getChildCount(); i++){
			m_layoutElecOption.getChildAt(i).setEnabled(enable);
		}
	}

    /**
     * Linear search of m_nUseIndex for the stored m_nCarInfo, returning the matching position or
     * -1 when absent.
     */
    private int getSelectIndex() {
        // -1 is the not-found result, which updateNewCarInfo treats as no selection because no
        // case matches it.
        int index = -1;
        // The loop does not stop at a match, so with repeated codes the last position would win;
        // both lists built in onCreate hold distinct codes, so at most one position matches.
        for(int i = 0; i < m_nUseIndex.length; i++) {
            if(m_nUseIndex[i] == m_gApp.getAppSettingInfo().m_nCarInfo) {
                index = i;
            }
        }
        // For example, service type 48 with stored code 128 returns 10, which selects carinfo_15,
        // the button that writes 128.
        return index;
    }
}
