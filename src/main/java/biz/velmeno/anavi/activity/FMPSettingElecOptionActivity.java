/*
 * Runs a settings screen of single-choice rows and on/off toggle rows, keeping every choice in the
 * shared setting object returned by getAppSettingInfo on the application instance. onCreate finds
 * each row, attaches click handlers that each change one field of that object, and ends by calling
 * the four update methods once so the screen matches the stored values. Each handler writes its
 * field first and then calls the matching update method, which repaints the rows from that field
 * and saves the whole setting object through saveSettingInfoForAuto. The header rows broadcast an
 * action limited to this app's package and close the screen. The buildChina flag hides some rows
 * and makes some click handlers return early.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;

/**
 * The activity keeps no settings of its own beyond view references. Every selection is written
 * straight into the object from getAppSettingInfo, so anything else reading that object sees a
 * change as soon as a handler runs, even before the save completes.
 */
public class FMPSettingElecOptionActivity extends FMActivity {

    public static final String	TAG			= "AMAP";
    /**
     * Set to this in onCreate and passed to saveSettingInfoForAuto and to the Intent in
     * reloadActivity. It is null until onCreate runs, so none of the update methods can be called
     * before that.
     */
    private Context             m_Context 	= null;
    private ANaviApplication 	m_gApp;
    private Activity            m_MainActivity;

    /**
     * Header icon that swaps between the _sel and _nor map images while the go-first row is
     * pressed.
     */
    private ImageView 			m_imgGoFirst;
    private TextView 			m_txtGoFirst;
    private TextView 			m_txtGoMenu;
    private TextView 			m_txtGoSetting;
    private LinearLayout 		m_layoutGoFirst;
    private LinearLayout 		m_layoutGoMenu;
    private LinearLayout 		m_layoutGoSetting;
    private LinearLayout 		m_layoutCarInfo;

    /**
     * Six single-choice rows for m_nDefaultSearchBound. On buildChina builds rows 1, 2, 4, 5 and 6
     * are set to GONE, which leaves row 3 as the only visible choice.
     */
    private LinearLayout        m_layoutSearchBound1;
    private LinearLayout 		m_layoutSearchBound2;
    private LinearLayout 		m_layoutSearchBound3;
    private LinearLayout 		m_layoutSearchBound4;
    private LinearLayout 		m_layoutSearchBound5;
    private LinearLayout 		m_layoutSearchBound6;

    /**
     * Two single-choice rows for m_nElectFeeInfoUnit. On buildChina builds row 2 is hidden and
     * both click handlers return at once, so row 1 stays visible but tapping it changes nothing.
     */
    private LinearLayout 		m_layoutFee1;
    private LinearLayout 		m_layoutFee2;

    /**
     * View ids listed in the order of the m_arElectChargeType flags, so the row at index i of
     * m_layoutChargeTypeUnit shows flag i. The three click handlers in onCreate hard-code indices
     * 0 to 2, so this table needs at least three entries.
     */
    static final int[] CHARGETYPE_LAYOUT = {R.id.fmp_layout_setting_type_1, R.id.fmp_layout_setting_type_2, R.id.fmp_layout_setting_type_3};
    /**
     * Seven view ids listed in the order of the m_arElectBisuness flags. The click handlers index
     * m_layoutBusiness from 0 to 6, so removing an id here would throw
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    static final int[] BUSINESS_LAYOUT = {R.id.fmp_layout_setting_elec_business_1, R.id.fmp_layout_setting_elec_business_2,
        R.id.fmp_layout_setting_elec_business_3, R.id.fmp_layout_setting_elec_business_4, R.id.fmp_layout_setting_elec_business_5,
        R.id.fmp_layout_setting_elec_business_6, R.id.fmp_layout_setting_elec_business_7};

    /**
     * Both arrays take their sizes from the id tables above and stay full of nulls until the
     * findViewById loops in onCreate fill them.
     */
    private LinearLayout[] m_layoutBusiness = new LinearLayout[BUSINESS_LAYOUT.length];
    private LinearLayout[] m_layoutChargeTypeUnit = new LinearLayout[CHARGETYPE_LAYOUT.length];

    /**
     * The order of steps matters here. setContentView must run before any findViewById. Every row
     * field must also be assigned before the four update calls at the end, because the update
     * methods use those fields directly and would throw NullPointerException on an unassigned one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fmp_setting_elecoption);

        m_MainActivity = this;
        m_Context = this;
        // The cast only succeeds if the manifest declares this application class. Otherwise it
        // throws ClassCastException here, before any view is set up.
        m_gApp = (ANaviApplication) getApplicationContext();

        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // setPackage limits the broadcast to receivers inside this app. The broadcast is sent
        // before finish, so a receiver elsewhere in the app can switch to the main map while this
        // screen closes.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        // Gives pressed feedback by swapping the icon and dimming the label to 40% opacity on
        // ACTION_DOWN, then restoring both on ACTION_UP. It returns false so the event is not
        // consumed and the click listener above still fires.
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
                return false;
            }
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        // Same pattern as the go-first row, but the broadcast action is GO_MAIN_MENU.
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
        // Only the label text is dimmed here, because this row has no icon field.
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
        // Broadcasts GO_MENU_SETTING to this app's package, then closes the screen.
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

        m_layoutCarInfo = (LinearLayout) findViewById(R.id.fmp_layout_go_carinfo);
        // No broadcast is sent. finish alone returns to whichever activity started this one.
        m_layoutCarInfo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Dims the whole row layout instead of a label, since no text view is kept for this row.
        m_layoutCarInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCarInfo.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCarInfo.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_layoutSearchBound1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_bound_1);
        // A GONE view takes no touches, so the click listener attached below cannot fire from a
        // tap on buildChina builds.
        if (FatosBuildConfig.buildChina) {
            m_layoutSearchBound1.setVisibility(View.GONE);
        }
        // The click writes the index and then calls updateSearchBoundInfo, which repaints all six
        // rows and saves. Without that call the highlight and stored settings would not change
        // until the next onCreate.
        m_layoutSearchBound1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // m_nDefaultSearchBound values 0..5 map to bound rows 1..6. updateSearchBoundInfo
                // handles only these six values.
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 0;
                updateSearchBoundInfo();
            }
        });
        // Returning false leaves the event unconsumed, so the row's click listener still receives
        // the tap. The same holds for every row touch listener below.
        m_layoutSearchBound1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutSearchBound2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_bound_2);
        if (FatosBuildConfig.buildChina) {
            m_layoutSearchBound2.setVisibility(View.GONE);
        }
        // Unlike rows 4 to 6, this handler has no buildChina check. It relies on the row being
        // GONE on those builds.
        m_layoutSearchBound2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 1;
                updateSearchBoundInfo();
            }
        });
        m_layoutSearchBound2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // Row 3 is never hidden and its handler has no buildChina check, so it is the one bound
        // choice that can be picked on every build.
        m_layoutSearchBound3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_bound_3);
        m_layoutSearchBound3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 2;
                updateSearchBoundInfo();
            }
        });
        m_layoutSearchBound3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutSearchBound4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_bound_4);
        if (FatosBuildConfig.buildChina) {
            m_layoutSearchBound4.setVisibility(View.GONE);
        }
        m_layoutSearchBound4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The row is already GONE on buildChina builds. This return also keeps the value
                // from changing if a click arrives by other means, such as performClick.
                if (FatosBuildConfig.buildChina) {
                    return;
                }

                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 3;
                updateSearchBoundInfo();
            }
        });
        m_layoutSearchBound4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutSearchBound5 = (LinearLayout) findViewById(R.id.fmp_layout_setting_bound_5);
        if (FatosBuildConfig.buildChina) {
            m_layoutSearchBound5.setVisibility(View.GONE);
        }
        m_layoutSearchBound5.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (FatosBuildConfig.buildChina) {
                    return;
                }

                // Picks value 4, which updateSearchBoundInfo shows as row 5. It is guarded against
                // buildChina in the same way as rows 4 and 6.
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 4;
                updateSearchBoundInfo();
            }
        });
        m_layoutSearchBound5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutSearchBound6 = (LinearLayout) findViewById(R.id.fmp_layout_setting_bound_6);
        if (FatosBuildConfig.buildChina) {
            m_layoutSearchBound6.setVisibility(View.GONE);
        }
        m_layoutSearchBound6.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (FatosBuildConfig.buildChina) {
                    return;
                }

                // Value 5 is the highest one that updateSearchBoundInfo handles.
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 5;
                updateSearchBoundInfo();
            }
        });
        m_layoutSearchBound6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutFee1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_fee_1);
        m_layoutFee1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This row stays visible on buildChina builds, but the early return means its
                // highlight keeps whatever fee unit value was already stored.
                if (FatosBuildConfig.buildChina) {
                    return;
                }

                // m_nElectFeeInfoUnit is 0 for the first fee row and 1 for the second.
                // updateFeeUnitInfo ignores any other value.
                m_gApp.getAppSettingInfo().m_nElectFeeInfoUnit = 0;
                updateFeeUnitInfo();
            }
        });
        m_layoutFee1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_layoutFee2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_fee_2);
        // Only the second fee row is hidden on buildChina builds, unlike the first one.
        if (FatosBuildConfig.buildChina) {
            m_layoutFee2.setVisibility(View.GONE);
        }
        m_layoutFee2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (FatosBuildConfig.buildChina) {
                    return;
                }

                m_gApp.getAppSettingInfo().m_nElectFeeInfoUnit = 1;
                updateFeeUnitInfo();
            }
        });
        m_layoutFee2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        // Fills m_layoutChargeTypeUnit in id-table order. findViewById returns null for an id
        // missing from the layout, and the setOnClickListener calls below would then throw
        // NullPointerException.
        for (int i = 0; i < CHARGETYPE_LAYOUT.length; i++) {
            m_layoutChargeTypeUnit[i] = (LinearLayout) findViewById(CHARGETYPE_LAYOUT[i]);
        }
        m_layoutChargeTypeUnit[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips flag 0 in place, so a second tap restores it. The flags are independent,
                // so any mix can be stored, including all off. For example, {true, false, true}
                // becomes {false, false, true}.
                m_gApp.getAppSettingInfo().m_arElectChargeType[0] = !m_gApp.getAppSettingInfo().m_arElectChargeType[0];
                updateElectChargeType();
            }
        });

        m_layoutChargeTypeUnit[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectChargeType[1] = !m_gApp.getAppSettingInfo().m_arElectChargeType[1];
                updateElectChargeType();
            }
        });

        m_layoutChargeTypeUnit[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectChargeType[2] = !m_gApp.getAppSettingInfo().m_arElectChargeType[2];
                updateElectChargeType();
            }
        });

        // Fills m_layoutBusiness in id-table order. Any id missing from the layout leaves a null
        // that fails at the matching setOnClickListener call.
        for (int i = 0; i < BUSINESS_LAYOUT.length; i++) {
            m_layoutBusiness[i] = (LinearLayout) findViewById(BUSINESS_LAYOUT[i]);
        }

        m_layoutBusiness[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles business flag 0 and then repaints and saves all seven rows. Each of the
                // following handlers does the same for its own index.
                m_gApp.getAppSettingInfo().m_arElectBisuness[0] = !m_gApp.getAppSettingInfo().m_arElectBisuness[0];
                updateBusinessInfo();
            }
        });

        m_layoutBusiness[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectBisuness[1] = !m_gApp.getAppSettingInfo().m_arElectBisuness[1];
                updateBusinessInfo();
            }
        });

        m_layoutBusiness[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectBisuness[2] = !m_gApp.getAppSettingInfo().m_arElectBisuness[2];
                updateBusinessInfo();
            }
        });

        m_layoutBusiness[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectBisuness[3] = !m_gApp.getAppSettingInfo().m_arElectBisuness[3];
                updateBusinessInfo();
            }
        });

        m_layoutBusiness[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectBisuness[4] = !m_gApp.getAppSettingInfo().m_arElectBisuness[4];
                updateBusinessInfo();
            }
        });

        m_layoutBusiness[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectBisuness[5] = !m_gApp.getAppSettingInfo().m_arElectBisuness[5];
                updateBusinessInfo();
            }
        });

        m_layoutBusiness[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_gApp.getAppSettingInfo().m_arElectBisuness[6] = !m_gApp.getAppSettingInfo().m_arElectBisuness[6];
                updateBusinessInfo();
            }
        });

        // Paints every group from the stored values so the screen opens in step with saved
        // settings. Each call can also save the setting object, so opening the screen writes it up
        // to four times even when nothing changed. A stored bound or fee value outside the handled
        // range leaves that group without a highlight and skips its save.
        updateSearchBoundInfo();
        updateFeeUnitInfo();
        updateElectChargeType();
        updateBusinessInfo();
    }

    /**
     * Repaints each charge-type row from its flag, choosing image k_sel when flag k-1 is true and
     * k_nor when it is false. For example, flags {false, true, false} give button1_nor,
     * button2_sel and button3_nor. The loop runs over the flag array's length, not the row array's
     * length.
     */
    private void updateElectChargeType() {
        for (int i = 0; i < m_gApp.getAppSettingInfo().m_arElectChargeType.length; i++) {
            if (m_gApp.getAppSettingInfo().m_arElectChargeType[i]) {
                // An index above 2 falls to default and is skipped without touching
                // m_layoutChargeTypeUnit. A longer flag array therefore leaves its extra flags
                // with no row, but throws nothing.
                switch (i) {
                    case 0:
                        m_layoutChargeTypeUnit[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                        break;
                    case 1:
                        m_layoutChargeTypeUnit[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                        break;
                    case 2:
                        m_layoutChargeTypeUnit[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        m_layoutChargeTypeUnit[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                        break;
                    case 1:
                        m_layoutChargeTypeUnit[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                        break;
                    case 2:
                        m_layoutChargeTypeUnit[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
                        break;
                    default:
                        break;
                }
            }
        }
        // Saves once after the loop, so a toggle is persisted together with every other field of
        // the setting object.
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
    }

    /**
     * Works like updateElectChargeType across seven rows. Indices 0 to 5 use images 1 to 6, and
     * index 6 uses the button1 images again, the same as index 0.
     */
    private void updateBusinessInfo() {
        for (int i = 0; i < m_gApp.getAppSettingInfo().m_arElectBisuness.length; i++) {
            if (m_gApp.getAppSettingInfo().m_arElectBisuness[i]) {
                switch (i) {
                    case 0:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                        break;
                    case 1:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                        break;
                    case 2:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
                        break;
                    case 3:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button4_sel);
                        break;
                    case 4:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button5_sel);
                        break;
                    case 5:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button6_sel);
                        break;
                    case 6:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                        break;
                    // Indices above 6 are skipped, so extra flags get neither a background nor an
                    // exception.
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                        break;
                    case 1:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                        break;
                    case 2:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
                        break;
                    case 3:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button4_nor);
                        break;
                    case 4:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button5_nor);
                        break;
                    case 5:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button6_nor);
                        break;
                    case 6:
                        m_layoutBusiness[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                        break;
                    default:
                        break;
                }
            }
        }
        // Saves after every repaint, including the initial one from onCreate.
        m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
    }

    /**
     * Both fee rows use the button1 image pair, so only _sel versus _nor marks which one is
     * chosen. Value 0 highlights row 1 and value 1 highlights row 2. Saving happens inside each
     * case, so a value outside 0 and 1 leaves the backgrounds as they are and writes nothing to
     * storage.
     */
    private void updateFeeUnitInfo() {
        int nFeeUnit = m_gApp.getAppSettingInfo().m_nElectFeeInfoUnit;
        switch (nFeeUnit) {
            case 0:
                m_layoutFee1.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                m_layoutFee2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nElectFeeInfoUnit = 0;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 1:
                m_layoutFee1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutFee2.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                m_gApp.getAppSettingInfo().m_nElectFeeInfoUnit = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the bound row that m_nDefaultSearchBound picks and
     * resets the other five to the normal image. Rows hidden on buildChina builds still get their
     * backgrounds set.
     */
    private void updateSearchBoundInfo() {
        // The value is read once. Each case sets all six backgrounds, so the previous highlight is
        // cleared on every handled call. For example, value 2 gives row 3 the rounded highlight
        // shape and rows 1, 2, 4, 5 and 6 the button1_nor image. The selected row uses a drawable
        // shape, while the fee and toggle groups use mipmap _sel images.
        int nSearchBound = m_gApp.getAppSettingInfo().m_nDefaultSearchBound;
        switch (nSearchBound) {
            case 0:
                m_layoutSearchBound1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSearchBound2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 0;
                // Each case saves after repainting, so the stored value and the highlighted row
                // change together.
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 1:
                m_layoutSearchBound1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSearchBound3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 1;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 2:
                m_layoutSearchBound1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSearchBound4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 2;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 3:
                m_layoutSearchBound1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSearchBound5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 3;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 4:
                m_layoutSearchBound1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_layoutSearchBound6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 4;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            case 5:
                m_layoutSearchBound1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                m_layoutSearchBound6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
                m_gApp.getAppSettingInfo().m_nDefaultSearchBound = 5;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
                break;
            // For a value outside 0 to 5, no background changes and nothing is saved. Highlights
            // left from an earlier call stay on screen.
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No save is needed on pause, because every handler saves through its update method as soon as
     * a setting changes.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restarts the screen by finishing this instance and starting a new one of the same class, so
     * onCreate runs again and repaints every group from the stored settings. It uses m_Context, so
     * it only works after onCreate has set that field.
     */
    public void reloadActivity()
    {
        finish();
        Intent intent = new Intent(m_Context, FMPSettingElecOptionActivity.class);
        startActivity(intent);
    }
}
