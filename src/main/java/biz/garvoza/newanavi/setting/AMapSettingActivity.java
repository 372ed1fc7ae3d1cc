/*
 * Shows the settings screen as two swipeable tabs, general and navigation, built from fragment
 * classes in a ViewPager. In landscape it also wires side panels of vehicle-type, fuel-type and
 * route-color buttons. Each button writes its choice into the app-wide setting object, saves it,
 * and asks the matching tab fragment to redraw. A route color is also sent to the native map. A
 * package-wide "RESULT_FINISH" broadcast lets the home button close this and other listening
 * screens; this one defers its own close to the next onResume. A static counter records how many
 * instances are started.
 */
package biz.garvoza.newanavi.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import biz.garvoza.R;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;

public class AMapSettingActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";
    private ANaviApplication m_gApp;
    /**
     * Holds this activity, set in onCreate; used for resource lookups and passed to
     * saveSettingInfo.
     */
    private Context m_Context = null;
    /**
     * Decided in onCreate from the current configuration. Any orientation value other than
     * portrait leaves it false, so the landscape branch runs. It also gates the landscape-only
     * text updates in updateMenuLanguage.
     */
    private boolean m_bPortrait = false;

    private SmartTabLayout viewPagerTab;
    private FragmentPagerItemAdapter adapter;
    private ViewPager viewPager;
    private Button m_btnBack;
    private Button m_btnHome;

    /**
     * Both arrays are created only in landscape and sized from the name tables below; in portrait
     * they stay null.
     */
    private Button[] m_btnCarInfo;
    private Button[] m_btnOilInfo;

    private TextView m_txtVehicletype;
    private TextView m_txtRouteLineTitle;
    private TextView m_txtCartype;
    private TextView m_txtTitle;

    /**
     * Two side panels in the same area; exactly one is VISIBLE, chosen by the selected tab, and
     * INVISIBLE keeps the other's space in the layout.
     */
    private LinearLayout m_CarInfoLayout;
    private LinearLayout m_RouteLineLayout;

    /**
     * Nine route color buttons; button n applies entry n of SETTING_NAVI_MENU_NAME_ROUTECOLOR.
     */
    private Button m_btnRouteColor0;
    private Button m_btnRouteColor1;
    private Button m_btnRouteColor2;
    private Button m_btnRouteColor3;
    private Button m_btnRouteColor4;
    private Button m_btnRouteColor5;
    private Button m_btnRouteColor6;
    private Button m_btnRouteColor7;
    private Button m_btnRouteColor8;

    /**
     * Reused two-element buffers, refilled by each updateRouteColorInfo call as {chosen color,
     * opaque black} before being handed to the native map call.
     */
    private int[] selectRouteLineColor = new int[2];
    private int[] nonSelectRouteLineColor = new int[2];
    /**
     * Set by the broadcast receiver and consumed in onResume, so a close request that arrives
     * while the screen is stopped is carried out when it comes back.
     */
    private boolean bFinish = false;


    /**
     * Six vehicle names. The length sizes m_btnCarInfo and bounds the loop in updateCarInfoButton,
     * so it must equal the number of carinfoN buttons wired in onCreate (0 to 5). The chosen
     * position is what gets stored as m_nCarInfo.
     */
    static final int[] SETTING_CARINFO_NAME = {
        R.string.string_compact,
        R.string.string_standard,
        R.string.string_midvan,
        R.string.string_lvan,
        R.string.string_truck,
        R.string.string_spurpose
    };

    /**
     * Five fuel names, matching buttons oilinfo0 to oilinfo4; the chosen position is stored as
     * m_nOilInfo.
     */
    static final int[] SETTING_OIL_NAME = {
        R.string.string_gasoline,
        R.string.string_premium,
        R.string.string_diesel,
        R.string.string_lpg,
        R.string.string_electricity
    };

    /**
     * Nine opaque ARGB colors indexed by button number. The stored m_nRouteColor is the color int
     * itself, not the index: button 5 gives Color.argb(255, 117, 157, 249), which is 0xFF759DF9.
     */
    static int[] SETTING_NAVI_MENU_NAME_ROUTECOLOR = {
        Color.argb(255, 255, 0, 0),
        Color.argb(255, 0, 255, 0),
        Color.argb(255, 0, 0, 255),
        Color.argb(255, 255, 0, 255),
        Color.argb(255, 255, 255, 0),
        Color.argb(255, 117, 157, 249),
        Color.argb(255, 127, 127, 127),
        Color.argb(255, 127, 63, 0),
        Color.argb(255, 0, 63, 127)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_settings);
        m_Context = this;

        // The cast holds only if the application object is an ANaviApplication; otherwise it
        // throws here.
        m_gApp =  (ANaviApplication) getApplicationContext();
        // Runs before the tab titles are read with getString below.
        m_gApp.updateLanguage();

        // The add order fixes the page positions: 0 is AMapCommonSettingFragment and 1 is
        // AMapNaviSettingFragment. The button listeners cast getPage(0) and getPage(1) to these
        // classes, so reordering the tabs would make those casts throw.
        adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getResources().getString(R.string.string_general), AMapCommonSettingFragment.class)
                .add(getResources().getString(R.string.string_navigation), AMapNaviSettingFragment.class)
                .create());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        // The receiver is registered here and unregistered in onDestroy, so it stays live while
        // the screen is stopped. The filter takes two actions, but onReceive acts only on
        // RESULT_FINISH.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RELOAD_ACTIVITY");
        filter.addAction("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, filter);

        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this screen and sends no broadcast.
                finish();
            }
        });
        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits delivery to receivers inside this app. Any open screen
                // listening for RESULT_FINISH can then close, and this activity finishes at once
                // rather than waiting for its own receiver.
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
            }
        });

        // Orientation is read once here. Undefined or other values hit the default case and leave
        // m_bPortrait at its initial false.
        int nCurrentOrientation = getResources().getConfiguration().orientation;
        switch (nCurrentOrientation) {
            default:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
        }
        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);

        // Landscape-only wiring; in portrait every field assigned in this block stays null.
        if (!m_bPortrait) {
            m_CarInfoLayout = (LinearLayout)findViewById(R.id.carinfo_layout);
            m_RouteLineLayout = (LinearLayout)findViewById(R.id.routeline_layout);

            // Page 0 shows the vehicle and fuel panel; any other position shows the route line
            // panel.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        m_CarInfoLayout.setVisibility(View.VISIBLE);
                        m_RouteLineLayout.setVisibility(View.INVISIBLE);
                    } else {
                        m_CarInfoLayout.setVisibility(View.INVISIBLE);
                        m_RouteLineLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            // Sets the panels for the page shown at start, since the listener above only reacts to
            // later selections.
            if (viewPager.getCurrentItem() == 0) {
                m_CarInfoLayout.setVisibility(View.VISIBLE);
                m_RouteLineLayout.setVisibility(View.INVISIBLE);
            } else {
                m_CarInfoLayout.setVisibility(View.INVISIBLE);
                m_RouteLineLayout.setVisibility(View.VISIBLE);
            }

            m_txtVehicletype = (TextView)findViewById(R.id.txt_vehicletype);
            m_txtRouteLineTitle = (TextView)findViewById(R.id.txt_routelinetitle);
            m_txtCartype = (TextView)findViewById(R.id.txt_gastype);
            m_btnCarInfo = new Button[SETTING_CARINFO_NAME.length];
            m_btnOilInfo = new Button[SETTING_OIL_NAME.length];

            m_btnCarInfo[0] = (Button) findViewById(R.id.carinfo0);
            // Each vehicle and fuel button acts only on ACTION_UP, wherever the finger is lifted,
            // and returns true for every event, so the touch is consumed. On release it highlights
            // and saves the choice, then asks the general tab to redraw from the saved setting.
            // The same pattern repeats for each button below with its own index.
            m_btnCarInfo[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateCarInfoButton(0);
                        // Position 0 must hold the general fragment; see the tab order set when
                        // the adapter is built.
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnCarInfo[1] = (Button) findViewById(R.id.carinfo1);
            m_btnCarInfo[1].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateCarInfoButton(1);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnCarInfo[2] = (Button) findViewById(R.id.carinfo2);
            m_btnCarInfo[2].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateCarInfoButton(2);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnCarInfo[3] = (Button) findViewById(R.id.carinfo3);
            m_btnCarInfo[3].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateCarInfoButton(3);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnCarInfo[4] = (Button) findViewById(R.id.carinfo4);
            m_btnCarInfo[4].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateCarInfoButton(4);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnCarInfo[5] = (Button) findViewById(R.id.carinfo5);
            m_btnCarInfo[5].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateCarInfoButton(5);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            // Fuel buttons follow the vehicle-button pattern but call updateOilInfoButton; the
            // redrawn page is still the general tab at position 0.
            m_btnOilInfo[0] = (Button) findViewById(R.id.oilinfo0);
            m_btnOilInfo[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateOilInfoButton(0);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnOilInfo[1] = (Button) findViewById(R.id.oilinfo1);
            m_btnOilInfo[1].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateOilInfoButton(1);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnOilInfo[2] = (Button) findViewById(R.id.oilinfo2);
            m_btnOilInfo[2].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateOilInfoButton(2);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnOilInfo[3] = (Button) findViewById(R.id.oilinfo3);
            m_btnOilInfo[3].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateOilInfoButton(3);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });

            m_btnOilInfo[4] = (Button) findViewById(R.id.oilinfo4);
            m_btnOilInfo[4].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateOilInfoButton(4);
                        AMapCommonSettingFragment fragment = (AMapCommonSettingFragment)adapter.getPage(0);
                        fragment.updateViewPage();
                        adapter.notifyDataSetChanged();
                        viewPager.invalidate();
                    }

                    return true;
                }
            });


            // Route color buttons use plain click listeners. Each applies its color and then
            // redraws the navigation tab at position 1.
            m_btnRouteColor0 = (Button)findViewById(R.id.color_button_0);
            m_btnRouteColor0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(0);
                    // Position 1 must hold the navigation fragment; a different class here throws
                    // on the cast.
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor1 = (Button)findViewById(R.id.color_button_1);
            m_btnRouteColor1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(1);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor2 = (Button)findViewById(R.id.color_button_2);
            m_btnRouteColor2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(2);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor3 = (Button)findViewById(R.id.color_button_3);
            m_btnRouteColor3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(3);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor4 = (Button)findViewById(R.id.color_button_4);
            m_btnRouteColor4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(4);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor5 = (Button)findViewById(R.id.color_button_5);
            m_btnRouteColor5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(5);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor6 = (Button)findViewById(R.id.color_button_6);
            m_btnRouteColor6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(6);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor7 = (Button)findViewById(R.id.color_button_7);
            m_btnRouteColor7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(7);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor8 = (Button)findViewById(R.id.color_button_8);
            m_btnRouteColor8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(8);
                    AMapNaviSettingFragment fragment = (AMapNaviSettingFragment)adapter.getPage(1);
                    fragment.updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            // Restores the highlights from the stored indexes. A matching index also re-saves the
            // settings. A stored value outside 0 to 5, or 0 to 4 for fuel, leaves every button in
            // the normal style and saves nothing.
            updateCarInfoButton(ANaviApplication.getAppSettingInfo().m_nCarInfo);
            updateOilInfoButton(ANaviApplication.getAppSettingInfo().m_nOilInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onStop keeps RESULT_FINISH deliveries arriving while
        // another screen covers this one, so bFinish can still be set.
        unregisterReceiver(quickMenuFinishReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This counter is static, so it covers every instance of this screen. isActive is true while
     * more onStart calls than onStop calls have run.
     */
    private static int activeInstances = 0;

    public static boolean isActive() {
        return activeInstances > 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart is balanced by the decrement in onStop, so the count returns to zero once
        // all instances are stopped.
        activeInstances++;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        activeInstances--;
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A close request received while stopped is carried out on return. finish() does not leave
        // the method, so updateMenuLanguage below still runs once.
        if(bFinish) {
            bFinish = false;
            finish();
        }
        updateMenuLanguage();
    }

    /**
     * Re-applies the current language to every visible string. It runs on each onResume and
     * through reloadFragment. In portrait it touches only the title and the tab titles.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_settings));

        adapter.startUpdate(viewPager);
        // Page titles are set by position and must follow the adapter's add order: 0 general, 1
        // navigation.
        adapter.setPageTitle(0, getResources().getString(R.string.string_general));
        adapter.setPageTitle(1, getResources().getString(R.string.string_navigation));
        adapter.finishUpdate(viewPager);

        // notifyDataSetChanged makes the ViewPager query the adapter again so the refreshed titles
        // and pages are used.
        adapter.notifyDataSetChanged();
        viewPager.invalidate();

        // These views exist only when the landscape branch of onCreate ran, so the same flag must
        // guard their use here.
        if (!m_bPortrait) {
            m_txtVehicletype.setText(m_Context.getResources().getString(R.string.string_vehicletype));
            m_txtRouteLineTitle.setText(m_Context.getResources().getString(R.string.color_picker_default_title));
            m_txtCartype.setText(m_Context.getResources().getString(R.string.string_gastype));

            // Button index i takes the string at SETTING_CARINFO_NAME[i]; the fuel buttons below
            // follow SETTING_OIL_NAME the same way.
            m_btnCarInfo[0].setText(m_Context.getResources().getString(R.string.string_compact));
            m_btnCarInfo[1].setText(m_Context.getResources().getString(R.string.string_standard));
            m_btnCarInfo[2].setText(m_Context.getResources().getString(R.string.string_midvan));
            m_btnCarInfo[3].setText(m_Context.getResources().getString(R.string.string_lvan));
            m_btnCarInfo[4].setText(m_Context.getResources().getString(R.string.string_truck));
            m_btnCarInfo[5].setText(m_Context.getResources().getString(R.string.string_spurpose));

            m_btnOilInfo[0].setText(m_Context.getResources().getString(R.string.string_gasoline));
            m_btnOilInfo[1].setText(m_Context.getResources().getString(R.string.string_premium));
            m_btnOilInfo[2].setText(m_Context.getResources().getString(R.string.string_diesel));
            m_btnOilInfo[3].setText(m_Context.getResources().getString(R.string.string_lpg));
            m_btnOilInfo[4].setText(m_Context.getResources().getString(R.string.string_electricity));
        }
    }

    /**
     * Walks every vehicle button, giving only the selected one the enabled background and saving
     * the index once. Example: selectItem 2 enables button 2, resets buttons 0, 1, 3, 4 and 5, and
     * stores m_nCarInfo = 2. An index outside the table resets every button and saves nothing.
     */
    private void updateCarInfoButton(int selectItem) {
        for (int i = 0; i < SETTING_CARINFO_NAME.length; i++) {
            if (selectItem == i) {
                m_btnCarInfo[i].setBackgroundResource(R.drawable.evsearch_enable_btn);
                ANaviApplication.getAppSettingInfo().m_nCarInfo= selectItem;
                m_gApp.saveSettingInfo(m_Context, ANaviApplication.getAppSettingInfo());
            } else {
                m_btnCarInfo[i].setBackgroundResource(R.drawable.evsearch_normal_btn);
            }
        }
    }

    private void updateRouteColorInfo(int selectItem) {
        // selectItem must be 0 to 8, or the table lookup throws ArrayIndexOutOfBoundsException
        // before anything is saved.
        ANaviApplication.getAppSettingInfo().m_nRouteColor = SETTING_NAVI_MENU_NAME_ROUTECOLOR[selectItem];
        m_gApp.saveSettingInfo(m_Context, ANaviApplication.getAppSettingInfo());

        selectRouteLineColor[0] = SETTING_NAVI_MENU_NAME_ROUTECOLOR[selectItem];
        // Both buffers get the same pair: the chosen color first and opaque black second.
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        nonSelectRouteLineColor[0] = SETTING_NAVI_MENU_NAME_ROUTECOLOR[selectItem];
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        // The map handle comes from the application class, and 0 is passed through as-is. The
        // buffers are sent only after the setting is saved.
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);
    }

    /**
     * Same walk as updateCarInfoButton over the five fuel buttons. A matching index is stored in
     * m_nOilInfo and saved; an index outside 0 to 4 resets all buttons.
     */
    private void updateOilInfoButton(int selectItem) {
        for (int i = 0; i < SETTING_OIL_NAME.length; i++) {
            if (selectItem == i) {
                m_btnOilInfo[i].setBackgroundResource(R.drawable.evsearch_enable_btn);
                ANaviApplication.getAppSettingInfo().m_nOilInfo = selectItem;
                m_gApp.saveSettingInfo(m_Context, ANaviApplication.getAppSettingInfo());
            } else {
                m_btnOilInfo[i].setBackgroundResource(R.drawable.evsearch_normal_btn);
            }
        }
    }

    /**
     * Android calls this only for changes the activity declares it handles itself; otherwise the
     * activity is recreated and onCreate decides orientation again. Here only the flag changes.
     * The landscape-only views are neither looked up nor wired in this method.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            default:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // The two log calls only record which orientation was reported.
                Log.d(TAG, "세로");
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
        }
    }
    /**
     * Sets a flag instead of finishing at once, so the close happens in onResume, whether the
     * broadcast came while visible or while covered.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RESULT_FINISH")) {
                bFinish = true;
            }
        }
    };
    /**
     * Calls onResume directly to consume a pending close and re-apply the language strings. It
     * causes no lifecycle transition and leaves the started-instance counter unchanged.
     */
    public void reloadFragment() {
        onResume();
    }
}
