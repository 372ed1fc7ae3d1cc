/*
 * Shows a settings screen of thirteen camera toggle rows and two voice-guidance rows, all backed
 * by the shared object returned by ANaviApplication.getAppSettingInfo(). onCreate binds the views
 * and seeds each ToggleButton from m_arAndoService before attaching listeners. A row click flips
 * the flag and pushes it into its button, whose change listener then calls updateCameraCheck to
 * save and refresh the SDI state. The voice rows set m_bFatosGuide, save it and call
 * updateGuideSoundInfo, which repaints both rows and passes the flag to NaviInterface.UseGuideDB.
 * Three title-bar rows broadcast an action inside the app's package and close the screen, and two
 * static helpers keep a separate boolean in SharedPreferences.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * The screen keeps no state of its own beyond view references. Every toggle reads and writes the
 * application-wide setting object, so reopening the screen shows whatever that object holds at
 * that moment.
 */
@SuppressWarnings("WeakerAccess")
public class FMPSettingRGActivity extends FMActivity {

    public static final String TAG = "AMAP";

    /**
     * Set to this activity in onCreate and passed to saveSettingInfoForAuto on each save.
     */
    private Context m_Context = null;

    private TextView m_txtGoFirst;
    private ImageView m_imgGoFirst;
    private LinearLayout m_layoutGoFirst;

    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;

    private TextView m_txtGoSetting;
    private LinearLayout m_layoutGoSetting;

    private LinearLayout m_layoutGoogleTTS;
    private LinearLayout m_layoutFatosGuide;

    /**
     * The application object cast in onCreate, used only to call saveSettingInfoForAuto.
     */
    private ANaviApplication m_gApp;
    private Activity m_MainActivity;

    /**
     * Both arrays run parallel to CAMERA_LAYOUT and CAMERA_CHECK, so slot i of each belongs to the
     * same row and to m_arAndoService[i]. The size 13 must match the length of those ID tables, or
     * the binding loops overrun.
     */
    private LinearLayout[] m_layoutCamera = new LinearLayout[13];
    private ToggleButton[] m_btnToggleCamera = new ToggleButton[13];

    /**
     * The order of these IDs fixes which setting index each row controls, so reordering them
     * remaps rows to different flags.
     */
    static final int[] CAMERA_LAYOUT = new int[]{
            R.id.fmp_layout_setting_camera_1, R.id.fmp_layout_setting_camera_2, R.id.fmp_layout_setting_camera_3,
            R.id.fmp_layout_setting_camera_4, R.id.fmp_layout_setting_camera_5, R.id.fmp_layout_setting_camera_6,
            R.id.fmp_layout_setting_camera_7, R.id.fmp_layout_setting_camera_8, R.id.fmp_layout_setting_camera_9,
            R.id.fmp_layout_setting_camera_10, R.id.fmp_layout_setting_camera_11, R.id.fmp_layout_setting_camera_12,
            R.id.fmp_layout_setting_camera_13};

    static final int[] CAMERA_CHECK = new int[]{
            R.id.toggleButton_1, R.id.toggleButton_2, R.id.toggleButton_3,
            R.id.toggleButton_4, R.id.toggleButton_5, R.id.toggleButton_6,
            R.id.toggleButton_7, R.id.toggleButton_8, R.id.toggleButton_9,
            R.id.toggleButton_10, R.id.toggleButton_11, R.id.toggleButton_12,
            R.id.toggleButton_13};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is turned on for one build kind only. The check compares the configured
        // string exactly, so any other value keeps the normal window.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_fmp_setting_rg);

        m_MainActivity = this;
        m_Context = this;
        // This cast assumes the manifest registers ANaviApplication as the application class. Any
        // other class would throw ClassCastException here, before any view is bound.
        m_gApp = (ANaviApplication)getApplicationContext();

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three title-bar rows share one pattern: send an action string as a broadcast
                // and then finish, leaving navigation to whichever receiver handles the action.
                Intent pushIntent = new Intent();
                pushIntent.setAction("GO_MAIN_MAP");
                // setPackage restricts delivery to receivers in this app's own package, so other
                // apps never see these actions.
                pushIntent.setPackage(getPackageName());
                sendBroadcast(pushIntent);

                // finish() runs right after the broadcast, which is sent asynchronously, so this
                // screen closes without waiting for the receiver.
                finish();
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Gives pressed feedback by swapping the icon to its selected image and dimming
                // the label to 40%, then restores both on release.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // 버튼이 눌렸을 때 전경이미지 변경
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // 버튼이 때졌을 때 전경이미지 변경
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // gets the tap and fires its broadcast.
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
        // Same broadcast-and-close pattern as the map row, with a different action string.
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pushIntent = new Intent();
                pushIntent.setAction("GO_MAIN_MENU");
                pushIntent.setPackage(getPackageName());
                sendBroadcast(pushIntent);

                finish();
            }
        });
        // This row has no icon, so its touch feedback only dims and restores the label's alpha.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoSetting = (TextView)findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout)findViewById(R.id.fmp_layout_go_setting);
        // Same broadcast-and-close pattern, sending the settings action.
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pushIntent = new Intent();
                pushIntent.setAction("GO_MENU_SETTING");
                pushIntent.setPackage(getPackageName());
                sendBroadcast(pushIntent);

                finish();
            }
        });
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSetting.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha(1.0f);
                }
                return false;
            }
        });

        // 현재 설정된 앤드카메라정보로 토글버튼 정보 설정
        for(int i=0; i<CAMERA_CHECK.length; i++) {
            // The buttons are seeded here, before any change listener exists. That way setChecked
            // during start-up does not trigger updateCameraCheck and does not save the settings
            // again.
            m_btnToggleCamera[i] = (ToggleButton)findViewById(CAMERA_CHECK[i]);
            // Requires m_arAndoService to hold at least 13 entries, since i runs to
            // CAMERA_CHECK.length - 1 = 12.
            m_btnToggleCamera[i].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[i]);
        }
        // Each button's listener passes its own index to updateCameraCheck. The hex literals 0x0A,
        // 0x0B and 0x0C are indices 10, 11 and 12.
        m_btnToggleCamera[0].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x00);
            }
        });
        m_btnToggleCamera[1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x01);
            }
        });
        m_btnToggleCamera[2].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x02);
            }
        });
        m_btnToggleCamera[3].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x03);
            }
        });
        m_btnToggleCamera[4].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x04);
            }
        });
        m_btnToggleCamera[5].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x05);
            }
        });
        m_btnToggleCamera[6].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other twelve listeners, this one stores the value directly, so
                // updateSDIInfo is not called for index 6 either.
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x06] = isChecked;  // 값만 변경하고 저장은 하지 않는다
            }
        });
        m_btnToggleCamera[7].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x07);
            }
        });
        m_btnToggleCamera[8].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x08);
            }
        });
        m_btnToggleCamera[9].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x09);
            }
        });
        m_btnToggleCamera[10].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x0A);
            }
        });
        m_btnToggleCamera[11].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x0B);
            }
        });
        m_btnToggleCamera[12].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCameraCheck(isChecked, 0x0C);
            }
        });

        // The rows are bound only after the buttons, so m_btnToggleCamera is fully filled before
        // any row listener can touch it.
        for(int i=0; i<CAMERA_LAYOUT.length; i++) {
            m_layoutCamera[i] = (LinearLayout)findViewById(CAMERA_LAYOUT[i]);
        }
        // 레이아웃을 누르면 설정값을 반전하고 토글버튼에 반영한다
        m_layoutCamera[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace with the flag false and the button unchecked: the flag becomes true, and
                // setChecked(true) changes the button and fires its listener. That runs
                // updateCameraCheck(true, 0), which writes true again, saves and updates SDI. The
                // save depends on flag and button being in step, because setChecked to the state
                // the button already has fires no listener.
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x00] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x00];
                m_btnToggleCamera[0].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x00]);
            }
        });
        m_layoutCamera[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x01] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x01];
                m_btnToggleCamera[1].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x01]);
            }
        });
        m_layoutCamera[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x02] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x02];
                m_btnToggleCamera[2].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x02]);
            }
        });
        m_layoutCamera[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x03] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x03];
                m_btnToggleCamera[3].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x03]);
            }
        });
        m_layoutCamera[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x04] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x04];
                m_btnToggleCamera[4].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x04]);
            }
        });
        m_layoutCamera[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x05] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x05];
                m_btnToggleCamera[5].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x05]);
            }
        });
        m_layoutCamera[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 6 follows the same flip-then-setChecked chain, but the chain ends in the
                // index-6 button listener, which only stores the value.
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x06] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x06];
                m_btnToggleCamera[6].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x06]);
            }
        });
        m_layoutCamera[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x07] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x07];
                m_btnToggleCamera[7].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x07]);
            }
        });
        m_layoutCamera[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x08] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x08];
                m_btnToggleCamera[8].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x08]);
            }
        });
        m_layoutCamera[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x09] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x09];
                m_btnToggleCamera[9].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x09]);
            }
        });
        // Row 9 is wired and then hidden, so its flag keeps whatever value was loaded and the user
        // cannot change it here. Its button listener still exists but cannot be reached through
        // the hidden row.
        m_layoutCamera[9].setVisibility(View.GONE);
        m_layoutCamera[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x0A] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x0A];
                m_btnToggleCamera[10].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x0A]);
            }
        });
        m_layoutCamera[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x0B] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x0B];
                m_btnToggleCamera[11].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x0B]);
            }
        });
        // Row 11 is hidden after wiring in the same way, so index 11 keeps its loaded value on
        // this screen.
        m_layoutCamera[11].setVisibility(View.GONE);
        m_layoutCamera[12].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ANaviApplication.getAppSettingInfo().m_arAndoService[0x0C] = !ANaviApplication.getAppSettingInfo().m_arAndoService[0x0C];
                m_btnToggleCamera[12].setChecked(ANaviApplication.getAppSettingInfo().m_arAndoService[0x0C]);
            }
        });
        // Row 12 is hidden as well, which leaves rows 0 through 8 and row 10 as the visible camera
        // choices.
        m_layoutCamera[12].setVisibility(View.GONE);

        // The layout IDs numbered 14 and 15 are used for the two voice rows, not for camera rows.
        m_layoutGoogleTTS = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera_14);
        m_layoutGoogleTTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two voice rows act as a pair of exclusive choices. Each click sets and saves the
                // flag, and updateGuideSoundInfo repaints both rows and informs the engine.
                ANaviApplication.getAppSettingInfo().m_bFatosGuide = false;
                // The flag is saved before the repaint, so updateGuideSoundInfo reads and reports
                // the value that was just stored.
                m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

                updateGuideSoundInfo();
            }
        });
        m_layoutFatosGuide = (LinearLayout)findViewById(R.id.fmp_layout_setting_camera_15);
        ANaviApplication.getRoutePathInfo();
        // When the static service type equals 51, the m_bFatosGuide row is hidden. The stored flag
        // is left as it is, and updateGuideSoundInfo still reports it to the engine.
        if(PathPointInfo.m_nServiceType == 51) {
            m_layoutFatosGuide.setVisibility(View.GONE);
        }
        m_layoutFatosGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the other voice row: it sets the flag true, saves, then repaints both
                // rows and informs the engine.
                ANaviApplication.getAppSettingInfo().m_bFatosGuide = true;
                m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

                updateGuideSoundInfo();
            }
        });

        // Hiding this row does not change m_bFatosGuide. If that flag is false, the engine still
        // gets false through the final updateGuideSoundInfo call.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            m_layoutGoogleTTS.setVisibility(View.GONE);
        }

        // For this build flag the whole voice section, title and items, is hidden, but the guide
        // flag is still sent to the engine below.
        if(FatosBuildConfig.buildEX) {
            LinearLayout layoutTitle = (LinearLayout)findViewById(R.id.fmp_layout_setting_voice_title);
            layoutTitle.setVisibility(View.GONE);

            FrameLayout layoutItem = (FrameLayout)findViewById(R.id.fmp_layout_setting_voice);
            layoutItem.setVisibility(View.GONE);
        }

        // Runs once at the end of onCreate, after both voice rows are bound, to paint the current
        // choice and send the stored flag to NaviInterface.
        updateGuideSoundInfo();
    }
    /**
     * Stores the new value first, so the save writes an object that already holds it, and only
     * then refreshes the SDI state from the updated flags. nType must be within m_arAndoService's
     * bounds; the callers pass 0 to 12, skipping 6.
     */
    private void updateCameraCheck(boolean isCheck, int nType) {

        ANaviApplication.getAppSettingInfo().m_arAndoService[nType] = isCheck;

        // 변경된 설정값을 저장한다
        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

        // 변경된 내용으로 SDI상태값 업데이트한다
        ANaviApplication.getAppSettingInfo().updateSDIInfo();
    }
    /**
     * Repaints every row's background from its flag, then saves and refreshes SDI just as
     * updateCameraCheck does. Backgrounds repeat in groups: indices 0–5 use images 1–6, 6–9 use
     * 1–4, and 10–12 use 1–3. For example, index 7 when true gets m_s_setting_button2_sel.
     */
    private void updateAndoInfo() {
        for(int i=0; i<ANaviApplication.getAppSettingInfo().m_arAndoService.length; i++) {
            // A boolean is either true or false, so this branch and the else-if below together
            // cover every entry.
            if(ANaviApplication.getAppSettingInfo().m_arAndoService[i] == true) {
                switch(i) {
                    case 0:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                        break;
                    case 1:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                        break;
                    case 2:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
                        break;
                    case 3:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_sel);
                        break;
                    case 4:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button5_sel);
                        break;
                    case 5:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button6_sel);
                        break;
                    case 6:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                        break;
                    case 7:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                        break;
                    case 8:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
                        break;
                    case 9:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_sel);
                        break;
                    case 10:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
                        break;
                    case 11:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
                        break;
                    case 12:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_sel);
                        break;
                    // Indices above 12 fall through here and touch no view, so a flag array longer
                    // than 13 does not index past m_layoutCamera.
                    default:
                        break;
                }
            } else if(ANaviApplication.getAppSettingInfo().m_arAndoService[i] == false) {
                switch(i) {
                    case 0:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                        break;
                    case 1:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                        break;
                    case 2:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
                        break;
                    case 3:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_nor);
                        break;
                    case 4:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button5_nor);
                        break;
                    case 5:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button6_nor);
                        break;
                    case 6:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                        break;
                    case 7:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                        break;
                    case 8:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
                        break;
                    case 9:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button4_nor);
                        break;
                    case 10:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
                        break;
                    case 11:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
                        break;
                    case 12:
                        m_layoutCamera[i].setBackgroundResource(R.mipmap.m_s_setting_button3_nor);
                        break;
                    default:
                        break;
                }
            }
        }

        // 변경된 설정값을 저장한다
        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

        // 변경된 내용으로 SDI상태값 업데이트한다
        ANaviApplication.getAppSettingInfo().updateSDIInfo();
    }

    /**
     * These four lifecycle overrides only delegate to the superclass. Nothing is refreshed on
     * resume, so changes made elsewhere while the screen is open are not shown until it is
     * rebuilt.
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

    // 안내음성 선택 UI를 업데이트하고 안내 DB 사용 여부를 설정한다
    private void updateGuideSoundInfo() {

        // The chosen row gets the highlight shape and the other gets the plain button image, so
        // exactly one of the two rows is highlighted whatever the flag holds.
        if(ANaviApplication.getAppSettingInfo().m_bFatosGuide) {

            m_layoutFatosGuide.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
            m_layoutGoogleTTS.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
        } else {    // Google음성

            m_layoutFatosGuide.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
            m_layoutGoogleTTS.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
        }

        // 안내 DB 사용 여부 설정
        NaviInterface.UseGuideDB(ANaviApplication.getAppSettingInfo().m_bFatosGuide);
    }

    /**
     * The preference file name and the key inside it used by the two static helpers. This store is
     * separate from m_bFatosGuide, which the click handlers here save through
     * saveSettingInfoForAuto instead.
     */
    public static final String FATOS_GUIDESOUND_KEY = "fatos_guidesound_key";
    public static final String FATOS_GUIDESOUND_TYPE = "fatos_guidesound_type";

    /**
     * Writes the boolean into the preference file and immediately applies it to the engine. The
     * Context only needs to be able to open SharedPreferences, so any Context works.
     */
    public static void saveGuideSoundType(Context storeContext, boolean guideSoundType) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app's own user ID can read the file.
        SharedPreferences hints = storeContext.getSharedPreferences(FATOS_GUIDESOUND_KEY, 0);
        SharedPreferences.Editor editor = hints.edit();
        editor.putBoolean(FATOS_GUIDESOUND_TYPE, guideSoundType);
        // apply() commits to memory at once and writes to disk in the background. A later
        // getGuideSoundType in the same process therefore already sees the new value, even before
        // the disk write ends.
        editor.apply();

        NaviInterface.UseGuideDB(guideSoundType);
    }
    /**
     * Reads the stored choice, pushes it to NaviInterface.UseGuideDB as a side effect, and returns
     * it. On a fresh install with no key stored, it returns false and the engine is told false.
     */
    public static Boolean getGuideSoundType(Context storeContext) {
        boolean bSoundType = false;
        SharedPreferences hints = storeContext.getSharedPreferences(FATOS_GUIDESOUND_KEY, 0);
        // When the key is absent, bSoundType stays false. That is the same value getBoolean's
        // default would give, so the result is false either way.
        if (hints.contains(FATOS_GUIDESOUND_TYPE)) {
            bSoundType = hints.getBoolean(FATOS_GUIDESOUND_TYPE, false);
        }
        // Every read also resets the engine, so calling this just to query the value still changes
        // the guide DB mode.
        NaviInterface.UseGuideDB(bSoundType);

        // The primitive is autoboxed, so callers always get Boolean.TRUE or Boolean.FALSE, never
        // null.
        return bSoundType;
    }
}
