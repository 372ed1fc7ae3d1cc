/*
 * Settings screen for map display options: day/night mode, smart drive mode, route line colour,
 * car icon, and traffic and nearby-traffic toggles. Each option is a row of LinearLayout buttons.
 * A click writes the choice into the application's shared settings object from
 * m_gApp.getAppSettingInfo(), and the matching update method repaints the row: the chosen button
 * gets the highlight background and the others the normal one. Depending on the option, the click
 * handler or the update method saves the settings through saveSettingInfoForAuto, and some update
 * methods push the value to the native map engine through NativeNavi. onCreate binds views and
 * handlers, hides sections by service type, then calls every update method once so the screen and
 * the map match the stored settings. The three top bar buttons broadcast a navigation action and
 * close the screen.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Choices are kept in the application's settings object rather than in activity fields, so they
 * outlive this screen.
 */
public class FMPSettingNavigationActivity extends FMActivity {

    public static final String TAG = "AMAP";

    /**
     * Both are set to this activity in onCreate; m_Context is the context passed whenever settings
     * are saved.
     */
    private Activity m_MainActivity = null;
    private Context m_Context = null;

    /**
     * Supplies the shared settings object every handler reads and writes, the route colour table,
     * and the save and traffic refresh calls.
     */
    private ANaviApplication m_gApp;

    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;
    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoSetting;
    private LinearLayout m_layoutGoSetting;

    /**
     * Day and night buttons map to day/night mode values 0 and 1; updateDayNightInfo highlights
     * the one matching the stored value.
     */
    private LinearLayout m_layoutSettingDay;
    private LinearLayout m_layoutSettingNight;

    /**
     * Automatic day/night button, mode value 2.
     */
    private LinearLayout m_layoutSettingAuto;

    /**
     * On/off pair for m_bSmartDriveMode, repainted by updateMapAutoDriveMode.
     */
    private LinearLayout m_layoutAutodriveOn;
    private LinearLayout m_layoutAutodriveOff;

    /**
     * Route colour buttons for m_nRouteLineColor values 0 to 3, in order.
     */
    private LinearLayout m_layoutRouteLineColor1;
    private LinearLayout m_layoutRouteLineColor2;
    private LinearLayout m_layoutRouteLineColor3;
    private LinearLayout m_layoutRouteLineColor4;

    /**
     * Car icon buttons for m_nCarIcon values 0 to 3, in order.
     */
    private LinearLayout m_layoutCarIcon1;
    private LinearLayout m_layoutCarIcon2;
    private LinearLayout m_layoutCarIcon3;
    private LinearLayout m_layoutCarIcon4;

    /**
     * Two-entry colour arrays handed to the native route line call: entry 0 is the colour looked
     * up from the settings and entry 1 is opaque black. Both are refilled on every
     * updateMapRouteLineColor call.
     */
    private int[] selectRouteLineColor = new int[2];
    private int[] nonSelectRouteLineColor = new int[2];

    /**
     * Containers of the route colour and traffic sections; onCreate hides one group or the other
     * depending on PathPointInfo.m_nServiceType.
     */
    private LinearLayout linearLayout_routeColor;
    private LinearLayout linearLayout_trafficInfo;

    private FrameLayout frameLayout_routeColor;
    private FrameLayout frameLayout_trafficInfo;
    private FrameLayout fl_carvata_right;
    private LinearLayout ll_carvata_left;

    /**
     * Further views of the route colour and traffic sections, hidden together with their
     * containers.
     */
    private View view_routeColor1;
    private View view_routeColor2;
    private View view_trafficInfo1;
    private View view_trafficInfo2;

    private LinearLayout fmp_layout_setting_trafficinfo_on;
    private LinearLayout fmp_layout_setting_trafficinfo_off;


    /**
     * Nearby traffic section views, hidden whenever the traffic section is hidden.
     */
    private LinearLayout linearLayout_nearbyTrafficInfo;
    private View view_nearbyTrafficInfo1;
    private View view_nearbyTrafficInfo2;

    private FrameLayout frameLayout_nearbyTrafficInfo;
    private LinearLayout fmp_layout_setting_nearbyTrafficinfo_on;
    private LinearLayout fmp_layout_setting_nearbyTrafficinfo_off;

    /**
     * Scrollbar fading is switched on only in the branch that hides the traffic sections.
     */
    private ScrollView scrollView_MapSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The build kind check is an exact, case-sensitive string comparison; any other build kind
        // keeps the default window.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania"))  //SCANIA Truck fullscreen setting
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        // Every findViewById below needs this layout set first; without it they return null and
        // the setOnClickListener calls would throw.
        setContentView(R.layout.activity_fmp_setting_navigation);

        m_MainActivity = this;
        m_Context = this;

        // The cast requires the manifest's application class to be ANaviApplication or a subclass;
        // otherwise onCreate throws ClassCastException.
        m_gApp = (ANaviApplication) this.getApplicationContext();

        linearLayout_routeColor = findViewById(R.id.linearLayout_routeColor);
        linearLayout_trafficInfo = findViewById(R.id.linearLayout_trafficInfo);

        frameLayout_routeColor = findViewById(R.id.frameLayout_routeColor);
        frameLayout_trafficInfo = findViewById(R.id.frameLayout_trafficInfo);


        view_routeColor1 = (View)findViewById(R.id.view_routeColor1);
        view_routeColor2 = (View)findViewById(R.id.view_routeColor2);
        view_trafficInfo1 = (View)findViewById(R.id.view_trafficInfo1);
        view_trafficInfo2 = (View)findViewById(R.id.view_trafficInfo2);

        fmp_layout_setting_trafficinfo_on = findViewById(R.id.fmp_layout_setting_trafficinfo_on);
        fmp_layout_setting_trafficinfo_off = findViewById(R.id.fmp_layout_setting_trafficinfo_off);


        linearLayout_nearbyTrafficInfo = findViewById(R.id.linearLayout_nearbyTrafficInfo);
        view_nearbyTrafficInfo1 = (View)findViewById(R.id.view_nearbyTrafficInfo1);
        view_nearbyTrafficInfo2 = (View)findViewById(R.id.view_nearbyTrafficInfo2);

        frameLayout_nearbyTrafficInfo = findViewById(R.id.frameLayout_nearbyTrafficInfo);
        fmp_layout_setting_nearbyTrafficinfo_on =  findViewById(R.id.fmp_layout_setting_nearbyTrafficinfo_on);//NearbyTrafficOn
        fmp_layout_setting_nearbyTrafficinfo_off =  findViewById(R.id.fmp_layout_setting_nearbyTrafficinfo_off);//NearbyTrafficOff


        scrollView_MapSettings = (ScrollView)findViewById(R.id.scrollView_MapSettings);

        //top menu
        //goto first map
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Each top bar button sends a broadcast restricted to this app's package by setPackage,
        // then finishes this activity, removing it from the back stack.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Actions differ per button: GO_MAIN_MAP here, GO_MAIN_MENU and GO_MENU_SETTING
                // below.
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        // Pressed feedback: on ACTION_DOWN swap to the selected icon and dim the label to 40%
        // opacity; on ACTION_UP restore both. Returning false leaves the event unconsumed, so the
        // click listener above still fires.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });
        //goto menu
        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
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
        // Same pressed feedback for the menu button, but only the label alpha changes.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });
        //goto setting
        m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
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
        // Same label dimming for the settings button; returning false keeps the click working.
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSetting.setAlpha(0.4f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_layoutSettingDay  = (LinearLayout)findViewById(R.id.fmp_layout_setting_day);
        m_layoutSettingDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stores 0 without saving here; updateDayNightInfo writes the value back and saves
                // it.
                m_gApp.getAppSettingInfo().m_nDayNightMode = 0;
                updateDayNightInfo();
            }
        });
        // The touch listeners on the option buttons do nothing on either action and return false,
        // so clicks pass through.
        m_layoutSettingDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutSettingNight  = (LinearLayout)findViewById(R.id.fmp_layout_setting_night);
        m_layoutSettingNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stores 1; saving is again left to updateDayNightInfo.
                m_gApp.getAppSettingInfo().m_nDayNightMode = 1;
                updateDayNightInfo();
            }
        });
        m_layoutSettingNight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutSettingAuto  = (LinearLayout)findViewById(R.id.fmp_layout_setting_daynight_auto);
        m_layoutSettingAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stores 2, the automatic mode.
                m_gApp.getAppSettingInfo().m_nDayNightMode = 2;
                updateDayNightInfo();
            }
        });
        m_layoutSettingAuto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutAutodriveOn  = (LinearLayout)findViewById(R.id.fmp_layout_setting_autodrive_on);
        m_layoutAutodriveOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smart drive handlers save before repainting, because updateMapAutoDriveMode only
                // repaints and does not persist.
                m_gApp.getAppSettingInfo().m_bSmartDriveMode = true;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateMapAutoDriveMode();
            }
        });

        m_layoutAutodriveOff  = (LinearLayout)findViewById(R.id.fmp_layout_setting_autodrive_off);
        m_layoutAutodriveOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_bSmartDriveMode = false;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateMapAutoDriveMode();
            }
        });

        m_layoutRouteLineColor1  = (LinearLayout)findViewById(R.id.fmp_layout_setting_routelinecolor_1);
        m_layoutRouteLineColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Route colour index 0; saving and pushing the colour to the map happen in
                // updateMapRouteLineColor.
                m_gApp.getAppSettingInfo().m_nRouteLineColor = 0;
                updateMapRouteLineColor();
            }
        });
        m_layoutRouteLineColor1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutRouteLineColor2  = (LinearLayout)findViewById(R.id.fmp_layout_setting_routelinecolor_2);
        m_layoutRouteLineColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Index 1, handled the same way.
                m_gApp.getAppSettingInfo().m_nRouteLineColor = 1;
                updateMapRouteLineColor();
            }
        });
        m_layoutRouteLineColor2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutRouteLineColor3  = (LinearLayout)findViewById(R.id.fmp_layout_setting_routelinecolor_3);
        m_layoutRouteLineColor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_gApp.getAppSettingInfo().m_nRouteLineColor = 2;
                updateMapRouteLineColor();
            }
        });
        m_layoutRouteLineColor3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutRouteLineColor4  = (LinearLayout)findViewById(R.id.fmp_layout_setting_routelinecolor_4);
        m_layoutRouteLineColor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_gApp.getAppSettingInfo().m_nRouteLineColor = 3;
                updateMapRouteLineColor();
            }
        });
        m_layoutRouteLineColor4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutCarIcon1  = (LinearLayout)findViewById(R.id.fmp_layout_setting_caricon_01);
        m_layoutCarIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Car icon index 0; updateMapCarIcon saves it and sends it to the native map.
                m_gApp.getAppSettingInfo().m_nCarIcon = 0;
                updateMapCarIcon();
            }
        });
        m_layoutCarIcon1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutCarIcon2  = (LinearLayout)findViewById(R.id.fmp_layout_setting_caricon_02);
        m_layoutCarIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_gApp.getAppSettingInfo().m_nCarIcon = 1;
                updateMapCarIcon();
            }
        });
        m_layoutCarIcon2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutCarIcon3  = (LinearLayout)findViewById(R.id.fmp_layout_setting_caricon_03);
        m_layoutCarIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_gApp.getAppSettingInfo().m_nCarIcon = 2;
                updateMapCarIcon();
            }
        });
        m_layoutCarIcon3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutCarIcon4  = (LinearLayout)findViewById(R.id.fmp_layout_setting_caricon_04);
        m_layoutCarIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_gApp.getAppSettingInfo().m_nCarIcon = 3;
                updateMapCarIcon();
            }
        });
        m_layoutCarIcon4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    
                }
                return false;
            }
        });

        fmp_layout_setting_trafficinfo_on.setOnClickListener(new View.OnClickListener() {//交通情報
            @Override
            public void onClick(View v) {
                // Traffic handlers save here, then updateTrafficInfo repaints and calls
                // setUpdateTrafficInfo.
                m_gApp.getAppSettingInfo().m_bTrafficInfo = true;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateTrafficInfo();
            }
        });
        fmp_layout_setting_trafficinfo_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_bTrafficInfo = false;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateTrafficInfo();
            }
        });

        fmp_layout_setting_nearbyTrafficinfo_on.setOnClickListener(new View.OnClickListener() {//NearbyTrafficOn
            @Override
            public void onClick(View v) {
                // Nearby traffic follows the same save-then-repaint order with
                // m_bNearbyTrafficInfo.
                m_gApp.getAppSettingInfo().m_bNearbyTrafficInfo = true;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateNearbyTrafficInfo();
            }
        });
        fmp_layout_setting_nearbyTrafficinfo_off.setOnClickListener(new View.OnClickListener() {//NearbyTrafficOff
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_bNearbyTrafficInfo = false;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateNearbyTrafficInfo();
            }
        });

        // Service types other than 48 and 49 hide both traffic sections; types 48 and 49 hide the
        // route colour section instead. One of the two groups is therefore always hidden. For
        // example, with type 48 the route colour rows are hidden and the traffic rows stay as laid
        // out.
        if(PathPointInfo.m_nServiceType != 49 && PathPointInfo.m_nServiceType != 48){
            scrollView_MapSettings.setScrollbarFadingEnabled(true);

            // GONE also removes the views from the layout, so no empty space is left where the
            // sections were.
            linearLayout_trafficInfo.setVisibility(View.GONE);
            frameLayout_trafficInfo.setVisibility(View.GONE);
            view_trafficInfo1.setVisibility(View.GONE);
            view_trafficInfo2.setVisibility(View.GONE);

            linearLayout_nearbyTrafficInfo.setVisibility(View.GONE);
            frameLayout_nearbyTrafficInfo.setVisibility(View.GONE);
            view_nearbyTrafficInfo1.setVisibility(View.GONE);
            view_nearbyTrafficInfo2.setVisibility(View.GONE);


        }
        else{
            linearLayout_routeColor.setVisibility(View.GONE);
            frameLayout_routeColor.setVisibility(View.GONE);
            view_routeColor1.setVisibility(View.GONE);
            view_routeColor2.setVisibility(View.GONE);
        }

        // Paint every section from the stored settings. Several of these also save and call the
        // native map, so opening this screen reapplies day/night mode, route colour and car icon
        // to the map and triggers a traffic refresh.
        updateDayNightInfo();
        updateMapViewMode();
        updateMapAutoDriveMode();
        updateMapRouteLineColor();
        updateMapCarIcon();
        updateTrafficInfo();
        updateNearbyTrafficInfo();
    }

    private void updateMapViewMode() {
    }

    /**
     * Highlights the button matching m_nCarIcon, writes the same value back and saves, then passes
     * it to nativeMapSetCarvata. A value outside 0 to 3 matches no case, so the backgrounds and
     * the saved settings stay as they are, but the value still reaches the native call.
     */
    private void updateMapCarIcon() {
        int car = m_gApp.getAppSettingInfo().m_nCarIcon;
        switch (car) {
            case 0:
                m_layoutCarIcon1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarIcon2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nCarIcon = 0;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 1:
                m_layoutCarIcon1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarIcon3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nCarIcon = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 2:
                m_layoutCarIcon1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutCarIcon4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nCarIcon = 2;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 3:
                m_layoutCarIcon1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutCarIcon4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_gApp.getAppSettingInfo().m_nCarIcon = 3;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
        }
        // Runs after the switch for any value and uses the static map handle from
        // ANaviApplication.
        NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_nCarIcon);
    }

    /**
     * Highlights the chosen route colour button, converts the index to a colour, saves, and sends
     * the colour to the map. Unlike the car icon method, the switch here does not write the index
     * back.
     */
    private void updateMapRouteLineColor() {
        int routeColor = m_gApp.getAppSettingInfo().m_nRouteLineColor;
        switch (routeColor) {
            case 0:
                m_layoutRouteLineColor1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutRouteLineColor2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 1:
                m_layoutRouteLineColor1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutRouteLineColor3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 2:
                m_layoutRouteLineColor1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutRouteLineColor4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                break;
            case 3:
                m_layoutRouteLineColor1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutRouteLineColor4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                break;
        }

        // m_nRouteLineColor indexes SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR, and an index outside
        // the array throws ArrayIndexOutOfBoundsException. Example: index 2 stores the array's
        // third entry in m_nRouteColor, which is saved on the next line.
        m_gApp.getAppSettingInfo().m_nRouteColor = m_gApp.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[m_gApp.getAppSettingInfo().m_nRouteLineColor];
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

        selectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        // Alpha 255 with zero red, green and blue gives opaque black, 0xFF000000.
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        nonSelectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        // The same colour pair is sent for each of the indices 0 through 3, all on the shared map
        // handle.
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 1, selectRouteLineColor, nonSelectRouteLineColor);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 2, selectRouteLineColor, nonSelectRouteLineColor);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 3, selectRouteLineColor, nonSelectRouteLineColor);
    }

    /**
     * Only repaints the pair from m_bSmartDriveMode; callers save the flag themselves, and nothing
     * is sent to the native map here.
     */
    private void updateMapAutoDriveMode() {
        if(m_gApp.getAppSettingInfo().m_bSmartDriveMode) {
            m_layoutAutodriveOn.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            m_layoutAutodriveOff.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        }
        else {
            m_layoutAutodriveOn.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutAutodriveOff.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }
    }

    /**
     * Repaints the traffic pair from m_bTrafficInfo, then calls setUpdateTrafficInfo on the
     * application; saving is done by the click handlers.
     */
    private void updateTrafficInfo() {
        if(m_gApp.getAppSettingInfo().m_bTrafficInfo) {
            fmp_layout_setting_trafficinfo_on.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            fmp_layout_setting_trafficinfo_off.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        }
        else {
            fmp_layout_setting_trafficinfo_on.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            fmp_layout_setting_trafficinfo_off.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }

        // Runs on every repaint, including the one from onCreate.
        m_gApp.setUpdateTrafficInfo();
    }

    /**
     * Same pattern as updateTrafficInfo for m_bNearbyTrafficInfo. Both methods end in the same
     * setUpdateTrafficInfo call, so onCreate triggers it twice.
     */
    private void updateNearbyTrafficInfo() {
        if(m_gApp.getAppSettingInfo().m_bNearbyTrafficInfo) {
            fmp_layout_setting_nearbyTrafficinfo_on.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            fmp_layout_setting_nearbyTrafficinfo_off.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        }
        else {
            fmp_layout_setting_nearbyTrafficinfo_on.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            fmp_layout_setting_nearbyTrafficinfo_off.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }

        m_gApp.setUpdateTrafficInfo();
    }

    /**
     * Highlights the day, night or auto button for m_nDayNightMode 0, 1 or 2, saves, then passes
     * the mode to nativeMapSetNightMode. A value outside 0 to 2 skips the repaint and the save but
     * is still sent.
     */
    private void updateDayNightInfo() {
        int dayMode = m_gApp.getAppSettingInfo().m_nDayNightMode;
        switch (dayMode) {
            case 0:
                m_layoutSettingDay.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSettingNight.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSettingAuto.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDayNightMode = 0;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 1:
                m_layoutSettingDay.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSettingNight.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSettingAuto.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDayNightMode = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 2:
                m_layoutSettingDay.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSettingNight.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSettingAuto.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_gApp.getAppSettingInfo().m_nDayNightMode = 2;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
        }
        // Unlike the route colour and car icon calls, this native call takes no map handle.
        NativeNavi.nativeMapSetNightMode(m_gApp.getAppSettingInfo().m_nDayNightMode);
    }

    /**
     * The lifecycle overrides only defer to FMActivity; each choice is saved or applied when it is
     * made, so no lifecycle step repeats that work.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
