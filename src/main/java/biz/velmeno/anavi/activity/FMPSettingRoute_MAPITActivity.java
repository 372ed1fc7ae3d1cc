/*
 * Shows and edits route settings kept in the application-wide settings object from
 * m_gApp.getAppSettingInfo(): six route-option toggles, a two-way rerouting-cycle choice, a
 * via-direction on/off pair and a route-communication mode choice. onCreate binds each view, loads
 * the stored values into the toggles, recounts how many route options are on, then calls the three
 * update methods so the highlighted rows match the stored state. Each click writes a field of that
 * shared settings object, persists it through saveSettingInfoForAuto and repaints the affected
 * rows. Route-option clicks go through updateRouteOptionCheck, which holds the number of enabled
 * options between a floor and MAX_ROUTE_OPTION. Three header rows broadcast a navigation action
 * limited to this app's package and then close the screen.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

/**
 * A settings screen whose widgets carry no state of their own: the settings object owned by the
 * application is the single source, and every widget is repainted from it.
 */
public class FMPSettingRoute_MAPITActivity extends FMActivity {
    public static final String TAG = "AMAP";
    private Activity m_MainActivity;
    /**
     * Set to this activity in onCreate and passed as the Context to every saveSettingInfoForAuto
     * call.
     */
    private Context m_Context = null;

    /**
     * Choice rows shown in pairs; the update methods repaint their backgrounds from the stored
     * settings so the chosen row carries the highlight drawable.
     */
    private LinearLayout m_layoutReRouteOption1;
    private LinearLayout m_layoutReRouteOption2;
    private LinearLayout m_layoutViaDirOption1;
    private LinearLayout m_layoutViaDirOption2;
    private LinearLayout m_layoutRouteCommAuto;
    private LinearLayout m_layoutRouteCommLocal;

    private ImageView m_imgGoFirst;

    private TextView m_txtGoFirst;

    private LinearLayout m_layoutGoFirst;

    private TextView m_txtGoMenu;

    private LinearLayout m_layoutGoMenu;

    private TextView m_txtGoSetting;

    private LinearLayout m_layoutGoSetting;

    /**
     * Toggle N mirrors m_arRouteOptionEnable[N-1]: toggle 1 is index 0 and toggle 6 is index 5.
     */
    private ToggleButton m_btnRouteOption1;

    private ToggleButton m_btnRouteOption2;

    private ToggleButton m_btnRouteOption3;

    private ToggleButton m_btnRouteOption4;

    private ToggleButton m_btnRouteOption5;


    private ToggleButton m_btnRouteOption6;

    /**
     * Each row forwards its clicks to the same updateRouteOptionCheck index as its toggle, so
     * tapping the row or the toggle has the same effect.
     */
    private LinearLayout m_layoutRouteOption1;

    private LinearLayout m_layoutRouteOption2;

    private LinearLayout m_layoutRouteOption3;

    private LinearLayout m_layoutRouteOption4;

    private LinearLayout m_layoutRouteOption5;

    private LinearLayout m_layoutRouteOption6;

    /**
     * Application object that owns the shared settings; each read and write in this screen goes
     * through getAppSettingInfo().
     */
    private ANaviApplication m_gApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below, or those lookups return
        // null and the listener setup fails.
        setContentView(R.layout.activity_fmp_setting_route_mapit);

        m_MainActivity = this;
        m_Context = this;

        // The cast requires the manifest to declare ANaviApplication as the application class; any
        // other class makes this line throw ClassCastException.
        m_gApp = (ANaviApplication) getApplicationContext();

        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);

        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);

        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Asks another part of the app to show the main map, then closes this screen so it does
        // not stay on the back stack.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage limits delivery of the broadcast to receivers inside this app's own
                // package.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        // Press feedback only: swaps the icon and dims the label while the finger is down and
        // restores both on release.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the row still gets its normal
                // click and onClick above still fires.
                return false;
            }
        });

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
        // Same press feedback as the map row, but only the label is dimmed because this row has no
        // icon field.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);

        m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
        // Like the two rows above, but the broadcast action asks for the settings menu.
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
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSetting.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_btnRouteOption1 = (ToggleButton) findViewById(R.id.toggleButton_1);
        // A ToggleButton flips its own checked state before onClick runs; setChecked with the
        // value returned by updateRouteOptionCheck overwrites that flip, so the widget ends up
        // showing what was actually stored, even when the change was refused.
        m_btnRouteOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption1.setChecked(updateRouteOptionCheck(0));
            }
        });
        // An empty listener, so the setChecked calls in this screen trigger nothing beyond the
        // visual change.
        m_btnRouteOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        boolean m_arRouteOptionEnable[] = null;
        // This is a reference to the array held in the settings object, not a copy; indexes 0 to 5
        // are read below, so the array must have at least six entries.
        m_arRouteOptionEnable = m_gApp.getAppSettingInfo().m_arRouteOptionEnable;

        // setChecked does not fire the click listener set above, so loading the stored value here
        // neither saves nor runs the count checks.
        m_btnRouteOption1.setChecked(m_arRouteOptionEnable[0]);

        m_layoutRouteOption1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_1);
        // Same handling as the toggle's own click, with the result pushed into the toggle because
        // the row has no checked state of its own.
        m_layoutRouteOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption1.setChecked(updateRouteOptionCheck(0));
            }
        });
        m_layoutRouteOption1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both branches are empty; the listener only returns false so the click still
                // reaches the row.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_btnRouteOption2 = (ToggleButton) findViewById(R.id.toggleButton_2);
        m_btnRouteOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption2.setChecked(updateRouteOptionCheck(1));
            }
        });
        m_btnRouteOption2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Reads the settings object again rather than the local array; both point to the same
        // array, so the value is the same.
        m_btnRouteOption2.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1]);

        m_layoutRouteOption2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_2);
        m_layoutRouteOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption2.setChecked(updateRouteOptionCheck(1));
            }
        });
        m_layoutRouteOption2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_btnRouteOption3 = (ToggleButton) findViewById(R.id.toggleButton_3);
        m_btnRouteOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption3.setChecked(updateRouteOptionCheck(2));
            }
        });
        m_btnRouteOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        m_btnRouteOption3.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2]);

        m_layoutRouteOption3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_3);
        m_layoutRouteOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption3.setChecked(updateRouteOptionCheck(2));
            }
        });
        m_layoutRouteOption3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_btnRouteOption4 = (ToggleButton) findViewById(R.id.toggleButton_4);
        m_btnRouteOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption4.setChecked(updateRouteOptionCheck(3));
            }
        });
        m_btnRouteOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        m_btnRouteOption4.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3]);

        m_layoutRouteOption4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_4);
        m_layoutRouteOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption4.setChecked(updateRouteOptionCheck(3));
            }
        });
        m_layoutRouteOption4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });


        m_btnRouteOption5 = (ToggleButton) findViewById(R.id.toggleButton_5);
        m_btnRouteOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption5.setChecked(updateRouteOptionCheck(4));
            }
        });
        m_btnRouteOption5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        m_btnRouteOption5.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4]);

        m_layoutRouteOption5 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_5);
        m_layoutRouteOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption5.setChecked(updateRouteOptionCheck(4));
            }
        });
        m_layoutRouteOption5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });


        m_btnRouteOption6 = (ToggleButton) findViewById(R.id.toggleButton_6);
        m_btnRouteOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption6.setChecked(updateRouteOptionCheck(5));
            }
        });
        m_btnRouteOption6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        m_btnRouteOption6.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5]);

        m_layoutRouteOption6 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_6);
        m_layoutRouteOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_btnRouteOption6.setChecked(updateRouteOptionCheck(5));
            }
        });
        m_layoutRouteOption6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });


        m_layoutReRouteOption1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_rerouteoption_1);
        // This starting background is replaced when updateReRouteOption runs at the end of
        // onCreate.
        m_layoutReRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
        m_layoutReRouteOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 0 selects the first rerouting-cycle row; updateReRouteOption highlights
                // only for 0 or 1.
                m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 0;
                // The setting is saved before the repaint, so the stored value already matches
                // what the screen shows next.
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateReRouteOption();
            }
        });
        m_layoutReRouteOption1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutReRouteOption2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_rerouteoption_2);
        m_layoutReRouteOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 1 selects the second rerouting-cycle row.
                m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateReRouteOption();
            }
        });
        m_layoutReRouteOption2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutViaDirOption1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_viadir_1);
        // Replaced by the repaint in updateViaDirOption at the end of onCreate.
        m_layoutViaDirOption1.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
        m_layoutViaDirOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true highlights this row; false highlights the second via-direction row.
                m_gApp.getAppSettingInfo().m_bApplyViaDir = true;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateViaDirOption();

            }
        });
        m_layoutViaDirOption1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutViaDirOption2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_viadir_2);
        m_layoutViaDirOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_bApplyViaDir = false;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                updateViaDirOption();
            }
        });
        m_layoutReRouteOption2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });


        // 계산
        m_layoutRouteCommAuto = (LinearLayout) findViewById(R.id.fmp_layout_setting_route_auto);
        // The automatic mode row stores 0; it may be hidden for some builds by the check near the
        // end of onCreate.
        m_layoutRouteCommAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No save here because updateRouteComm saves the value and also passes the mode to
                // the native engine.
                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                updateRouteComm();
            }
        });
        m_layoutRouteCommAuto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutRouteCommLocal = (LinearLayout) findViewById(R.id.fmp_layout_setting_route_local);
        m_layoutRouteCommLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local mode row stores 2, the only value for which updateRouteComm calls
                // nativeSetMapMode(true).
                m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                updateRouteComm();
            }
        });
        m_layoutRouteCommLocal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // Rebuilds the enabled-option count from the array each time the screen is created,
        // because updateRouteOptionCheck trusts this counter. Example:
        // {true,false,true,true,false,false} gives 3.
        m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 0;
        for (int i = 0; i < m_gApp.getAppSettingInfo().m_arRouteOptionEnable.length; i++) {
            if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true)
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption++;
        }

        // For any of these build flags the automatic mode row is removed from the layout (GONE, so
        // it takes no space), leaving only the local row.
        if (FatosBuildConfig.buildEX || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildCNSLink
                || FatosBuildConfig.buildJYCustom)
        {
            m_layoutRouteCommAuto.setVisibility(View.GONE);
        }

        // These run once at startup to paint the rows from stored values; updateRouteComm also
        // saves the mode again and re-sends it to the native engine each time the screen opens.
        updateReRouteOption();
        updateRouteComm();
        updateViaDirOption();
    }


    /**
     * Toggles route option nIndex in the settings and returns the checked state the widget should
     * show. Below MAX_ROUTE_OPTION, an enabled option is turned off unless the count is exactly 2,
     * in which case a toast is shown and true keeps it on; a disabled option is turned on. At or
     * above the maximum, an enabled option is turned off and a disabled one is refused with a
     * toast. Each accepted change updates the counter and saves.
     */
    private boolean updateRouteOptionCheck(int nIndex) {
        // m_nCurSelectRouteOption must match the number of true entries, which onCreate ensures; a
        // counter out of step with the array would make these limits wrong.
        if (m_gApp.getAppSettingInfo().m_nCurSelectRouteOption < m_gApp.getAppSettingInfo().MAX_ROUTE_OPTION) {
            if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex]) {
                // Floor check for turning an option off. Example: with 2 options on, tapping one
                // of them shows the toast and keeps it on; with 3 on, the tapped one goes off and
                // the count becomes 2.
                if (m_gApp.getAppSettingInfo().m_nCurSelectRouteOption == 2) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.txt_at_least) + m_gApp.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_route_provided));
                    return true;
                } else {
                    // Example: count 3 below the maximum with index 1 on; index 1 becomes false,
                    // the count drops to 2, and false unchecks the widget.
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = false;
                    m_gApp.getAppSettingInfo().m_nCurSelectRouteOption--;
                    m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                    return false;
                }
            } else {
                if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] == false) {
                    // Turning on below the maximum always succeeds; the count grows by one, and
                    // reaching MAX_ROUTE_OPTION moves later taps into the else branch below.
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = true;
                    m_gApp.getAppSettingInfo().m_nCurSelectRouteOption++;
                    m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                }
                return true;
            }
        } else {
            // At the maximum, turning an option off is still allowed, which brings the count back
            // under the limit.
            if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex]) {
                m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = false;
                m_gApp.getAppSettingInfo().m_nCurSelectRouteOption--;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                return false;
            } else {
                // At the maximum, turning another option on is refused; returning false undoes the
                // toggle's own flip so the widget stays unchecked.
                FatosToast.ShowFatosYellow(getResources().getString(R.string.txt_at_least) + m_gApp.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_max_route_provided));
                return false;
            }
        }
    }

    /**
     * Gives the highlight drawable to the row that matches m_bApplyViaDir and the plain background
     * to the other, so exactly one via-direction row is highlighted.
     */
    private void updateViaDirOption() {
        if (m_gApp.getAppSettingInfo().m_bApplyViaDir) {
            m_layoutViaDirOption1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            m_layoutViaDirOption2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        } else {
            m_layoutViaDirOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutViaDirOption2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }
    }

    /**
     * Repaints only for values 0 and 1; any other stored value leaves both backgrounds as they
     * were.
     */
    private void updateReRouteOption() {
        if (m_gApp.getAppSettingInfo().m_nCycleReRouteOption == 0) {
            m_layoutReRouteOption1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            m_layoutReRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        } else if (m_gApp.getAppSettingInfo().m_nCycleReRouteOption == 1) {
            m_layoutReRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutReRouteOption2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }
    }

    private void updateRouteOption() {
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                        m_layoutRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                    else
                        m_layoutRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 1:
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                        m_layoutRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                    else
                        m_layoutRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                    break;
                case 2:
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                        m_layoutRouteOption3.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                    else
                        m_layoutRouteOption3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 3:
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                        m_layoutRouteOption4.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                    else
                        m_layoutRouteOption4.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                    break;
                case 4:
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                        m_layoutRouteOption5.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                    else
                        m_layoutRouteOption5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                    break;
                case 5:
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
                        m_layoutRouteOption6.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                    else
                        m_layoutRouteOption6.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                    break;
            }
        }
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
    }

    /**
     * Paints the route-communication rows for m_nRouteComm, saves the settings and tells the
     * native engine the map mode. Only 2 sends true; 0 and 1 send false. Value 1 leaves both rows
     * in the plain state, and values outside 0 to 2 match no case, so nothing is painted, saved or
     * sent.
     */
    private void updateRouteComm() {
        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
            case 0:

                m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                m_gApp.getAppSettingInfo().m_nRouteComm = 0;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                // The native call is made after the save, so the stored mode and the engine's mode
                // are the same once this case ends.
                NativeNavi.nativeSetMapMode(false);
                break;
            case 1:

                m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                m_gApp.getAppSettingInfo().m_nRouteComm = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                NativeNavi.nativeSetMapMode(false);
                break;
            case 2:

                m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                m_gApp.getAppSettingInfo().m_nRouteComm = 2;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

                NativeNavi.nativeSetMapMode(true);
                break;
        }
    }

    /**
     * These lifecycle overrides only call the superclass; settings are saved on each change, not
     * on pause or destroy.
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
