package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.truck.TruckSettingAgreeActivity;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All work runs on the main thread: the handler, the touch listeners and the receiver callback
 * share the click counters and flags below without locking.
 */
public class FMPSettingSystemInfoActivity extends FMActivity {

    public static final String TAG = "AMAP";
    private Activity m_MainActivity;
    private ANaviApplication m_gApp;
    /**
     * m_Context and m_MainActivity both point at this activity once onCreate has run. Until then
     * m_Context is null, which factoryResetRunnable checks before it builds a dialog.
     */
    private Context m_Context = null;
    private ImageView m_imgGoFirst;
    private TextView fmp_txt_private;
    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;
    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoSetting;
    private LinearLayout m_layoutGoSetting;
    private TextView m_txtSystemInfoTitle;
    private TextView m_txtSerialKeyTitle;
    private TextView m_txtSerialKey;
    private TextView m_txtVersionNameTitle;
    private TextView m_txtVersionName;
    private TextView m_txtVersionTitle;
    private TextView m_txtVersionCode;
    private TextView m_txtVersionRpTitle;
    private TextView m_txtVersionRp;
    private TextView m_txtVersionBaseTitle;
    private TextView m_txtVersionBase;
    private TextView m_txtVersionSearchTitle;
    private TextView m_txtVersionSearch;
    private TextView m_txtVersionAndoTitle;
    private TextView m_txtVersionAndo;
    private TextView m_txtClause;
    private TextView m_txtCopyrifght;
    private LinearLayout ll_listItems;
    private ConstraintLayout m_layoutPrivate;
    private LinearLayout m_layoutLanguage1;
    private LinearLayout m_layoutLanguage2;
    private LinearLayout m_layoutLanguage3;
    private LinearLayout m_layoutLanguage4;
    private LinearLayout m_layoutDistUnit1;
    private LinearLayout m_layoutDistUnit2;
    private LinearLayout m_layoutSpeedUnit1;
    private LinearLayout m_layoutSpeedUnit2;
    private LinearLayout m_layoutCamera1;
    private LinearLayout m_layoutCamera2;
    private ImageView m_imgClause;
    private LinearLayout m_layoutClause;
    private ImageView m_imgCopyrifght;
    private LinearLayout m_layoutCopyright;
    private LinearLayout fmp_layout_private;
    private ImageView fmp_img_private;
    private LinearLayout linearLayout_ContactUs;
    private ConstraintLayout m_layoutLocation;
    private TextView fmp_txt_location;
    private LinearLayout fmp_layout_location;
    private ImageView fatos_logo;
    private LinearLayout m_layoutFatosLogo;
    /**
     * Hold time in milliseconds that the fifth press must last before a hidden action fires.
     * Releasing earlier removes the pending runnable, so nothing happens.
     */
    final int longPressDelay = 3000;
    /**
     * Created by the no-argument constructor while the activity object is built on the main
     * thread, so every runnable posted here runs on that thread's looper.
     */
    final Handler longPressHandler = new Handler();
    /**
     * Set on the fifth logo press and cleared on ACTION_UP. longPressLabTestRunnable acts only if
     * the flag is still true when the delay ends.
     */
    private boolean m_bIsLongPress = false;
    int m_nClickCount = 0;
    /**
     * Runs longPressDelay after the fifth logo press. It zeroes the counter first so the next
     * attempt starts from one. It then opens the lab test screen with request code 1 unless
     * buildLOHIM is set, in which case the gesture ends with no effect.
     */
    final Runnable longPressLabTestRunnable = new Runnable() {
        @Override
        public void run() {
            m_nClickCount = 0;
            if (m_bIsLongPress) {

                if (FatosBuildConfig.buildLOHIM) {
                    return;
                } else {
                    Intent MapIntent = new Intent(m_Context, FMPSettingLabTestActivity.class);
                    MapIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(MapIntent, 1);
                }
            }
        }
    };

    private boolean m_bIsLongPressForOther = false;
    int m_nClickCountForOther = 0;
    /**
     * Delay in milliseconds after each press before a reset runnable zeroes that area's counter.
     * Every press posts its own reset and none is removed, so the count drops to zero five seconds
     * after the first press, and all five presses must fall inside that span. Example: presses at
     * 0, 1, 2, 3 and 4 seconds reach five at 4 seconds. Holding three more seconds fires the
     * action at 7 seconds, because the action checks the flag, not the count.
     */
    final int m_nStart = 5000;
    final Runnable clickCountResetRunnable = new Runnable() {
        @Override
        public void run() {
            m_nClickCount = 0;
        }
    };

    /**
     * Runs longPressDelay after the fifth list press if the finger is still down. runOnUiThread
     * keeps the dialog on the main thread. Confirm deletes the cache, favourites and recents
     * through the application object before calling reset_setting; cancel only dismisses the
     * dialog.
     */
    final Runnable factoryResetRunnable = new Runnable() {
        @Override
        public void run() {
            m_nClickCountForOther = 0;
            if (m_bIsLongPressForOther) {
                // Guards against a callback that fires before onCreate has assigned the context.
                if (m_Context == null) {
                    return;
                }
                ((FMPSettingSystemInfoActivity) m_Context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.tmsdg_dialog_title))
                                .setContentText(getResources().getString(R.string.alert_factory_reset))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .setCancelText(getResources().getString(R.string.fmp_txt_map_update_cancel))
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialogYes) {
                                        sweetAlertDialogYes.dismiss();
                                        AMapUtil.AppDeleteCache(NativeNavi.getContext());
                                        m_gApp.DeleteFavoriteForAuto(NativeNavi.getContext());
                                        m_gApp.DeleteRecentsforAuto(NativeNavi.getContext());
                                        reset_setting();
                                    }
                                })
                                .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialogNo) {
                                        sweetAlertDialogNo.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        }
    };

    final Runnable otherClickCountResetRunnable = new Runnable() {
        @Override
        public void run() {
            m_nClickCountForOther = 0;
        }
    };

    /**
     * Closes this screen when any of the three navigation actions arrives. The bottom buttons
     * below broadcast these same actions, so other open screens that listen for them close along
     * with this one.
     */
    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if (strAction.equals("GO_MENU_SETTING") || strAction.equals("GO_MAIN_MENU")
                    || strAction.equals("GO_MAIN_MAP")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flags are applied before setContentView, and only for this one build
        // kind.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Service type 33 gets its own layout. The code below looks up the same view ids in either
        // case, so both layouts need every one of them.
        if (PathPointInfo.m_nServiceType == 33) {
            setContentView(R.layout.activity_fmp_setting_systeminfo_cits_taxi);
        } else {
            setContentView(R.layout.activity_fmp_setting_systeminfo);
        }

        m_MainActivity = this;
        m_Context = this;
        // The cast requires the application class to be ANaviApplication, because m_gApp is used
        // for serial key, settings and delete calls.
        m_gApp = (ANaviApplication) getApplicationContext();

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("GO_MENU_SETTING");
        iFilter.addAction("GO_MAIN_MENU");
        iFilter.addAction("GO_MAIN_MAP");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        this.registerReceiver(menuManagerReceiver, iFilter);

        ll_listItems = findViewById(R.id.ll_listItems);
        fmp_layout_private = findViewById(R.id.fmp_layout_private);
        fmp_txt_private = findViewById(R.id.fmp_txt_private);
        linearLayout_ContactUs = findViewById(R.id.linearLayout_ContactUs);
        // The contact row stays visible only when the site flag is set.
        if(!ANaviApplication.m_bIsW3wUseSite){
            linearLayout_ContactUs.setVisibility(View.GONE);
        }

        m_layoutFatosLogo = findViewById(R.id.fmp_layout_fatoslogo);
        fatos_logo = findViewById(R.id.fatos_logo);
        // Five service types get the truck logo and type 20 gets the plain logo. Any other type
        // changes the logo only when the site flag is set; otherwise the layout's own drawable
        // stays.
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50) {
            fatos_logo.setImageDrawable(this.getResources().getDrawable(R.drawable.m_s_setting_logo_truck));
        } else if (PathPointInfo.m_nServiceType == 20) {
            fatos_logo.setImageDrawable(this.getResources().getDrawable(R.drawable.m_s_setting_logo));
        } else {
            if (ANaviApplication.m_bIsW3wUseSite) {
                fatos_logo.setImageDrawable(this.getResources().getDrawable(R.drawable.m_s_setting_logo_autolite));
            }
        }
        // The privacy row is shown for the site flag or types 48 and 27. showTruckAgree shows it
        // as well for the truck service types.
        if (ANaviApplication.m_bIsW3wUseSite || PathPointInfo.m_nServiceType == 48
                || PathPointInfo.m_nServiceType == 27) {
            fmp_layout_private.setVisibility(View.VISIBLE);
        }
        // Counts presses on the logo area toward the lab test gesture. Returning true consumes
        // every event, so this view keeps receiving the whole press sequence, including the
        // ACTION_UP that cancels a pending action.
        m_layoutFatosLogo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ACTION_DOWN 버튼눌렀을때 /  ACTION_UP 버튼땔때 /
                if (action == MotionEvent.ACTION_DOWN) {
                    longPressHandler.postDelayed(clickCountResetRunnable, m_nStart);

                    m_nClickCount++;
                    // Only the exact fifth press arms the action. Extra presses before the reset
                    // push the count past five, so re-arming must wait until the counter returns
                    // to zero.
                    if (m_nClickCount == 5) {
                        m_bIsLongPress = true;
                        longPressHandler.postDelayed(longPressLabTestRunnable, longPressDelay);
                    }

                } else if (action == MotionEvent.ACTION_UP) {
                    m_bIsLongPress = false;
                    longPressHandler.removeCallbacks(longPressLabTestRunnable);
                }

                return true;
            }
        });

        // Same five-press-and-hold scheme as the logo, using its own counter and flag but the same
        // handler and delays, so both gestures can be pending at once.
        ll_listItems.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ACTION_DOWN 버튼눌렀을때 /  ACTION_UP 버튼땔때 /
                if (action == MotionEvent.ACTION_DOWN) {
                    longPressHandler.postDelayed(otherClickCountResetRunnable, m_nStart);

                    m_nClickCountForOther++;
                    if (m_nClickCountForOther == 5) {
                        m_bIsLongPressForOther = true;
                        longPressHandler.postDelayed(factoryResetRunnable, longPressDelay);
                    }

                } else if (action == MotionEvent.ACTION_UP) {
                    // Release clears the flag and drops the pending prompt, as the logo does; the
                    // count still resets five seconds after each press.
                    m_bIsLongPressForOther = false;
                    longPressHandler.removeCallbacks(factoryResetRunnable);
                }

                return true;
            }
        });

        // 아래버튼 세부 아이콘
        m_imgGoFirst = findViewById(R.id.fmp_img_go_firstmap);
        // Each bottom button broadcasts a navigation action with setPackage, so only receivers
        // inside this app get it, and then finishes this screen.
        m_txtGoFirst = findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuintent = new Intent();
                menuintent.setAction("GO_MAIN_MAP");
                menuintent.setPackage(getPackageName());
                sendBroadcast(menuintent);
                finish();
            }
        });
        // Press feedback only: the icon swaps and the label dims on ACTION_DOWN and both are
        // restored on ACTION_UP. Returning false leaves the event for the click listener.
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
        m_txtGoMenu = findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuintent = new Intent();
                menuintent.setAction("GO_MAIN_MENU");
                menuintent.setPackage(getPackageName());
                sendBroadcast(menuintent);
                finish();
            }
        });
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
        m_txtGoSetting = findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = findViewById(R.id.fmp_layout_go_setting);
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuintent = new Intent();
                menuintent.setAction("GO_MENU_SETTING");
                menuintent.setPackage(getPackageName());
                sendBroadcast(menuintent);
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

        // Titles set here are set again by updateViewPage on every resume and after a reset, so
        // text shows in the current language.
        m_txtSystemInfoTitle = findViewById(R.id.fmp_txt_setting_systeminfo);
        m_txtSystemInfoTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo));

        m_txtSerialKeyTitle = findViewById(R.id.fmp_txt_setting_systeminfo_serialnumber);
        m_txtSerialKeyTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_serialnumber));

        m_txtVersionNameTitle = findViewById(R.id.fmp_txt_setting_systeminfo_appver);
        m_txtVersionNameTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_appver));

        m_txtVersionTitle = findViewById(R.id.fmp_txt_setting_systeminfo_buildno);
        m_txtVersionTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_buildno));

        m_txtVersionBaseTitle = findViewById(R.id.fmp_txt_setting_systeminfo_basemapver);
        // For service type 20 the base and search titles start as literal text. updateViewPage,
        // run from onResume, then replaces them with string resources.
        if (PathPointInfo.m_nServiceType == 20) {
            m_txtVersionBaseTitle.setText("배경 데이터 - I");
        } else {
            m_txtVersionBaseTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_basemapver));
        }

        m_txtVersionSearchTitle = findViewById(R.id.fmp_txt_setting_systeminfo_searchver);
        if (PathPointInfo.m_nServiceType == 20) {
            m_txtVersionSearchTitle.setText("배경 데이터 - II");
        } else {
            m_txtVersionSearchTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_searchver));
        }

        m_txtVersionRpTitle = findViewById(R.id.fmp_txt_setting_systeminfo_roadver);
        m_txtVersionRpTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_roadver));

        m_txtVersionAndoTitle = findViewById(R.id.fmp_txt_setting_systeminfo_andover);
        m_txtVersionAndoTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_andover));

        fmp_layout_private.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fmp_layout_private.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fmp_layout_private.setAlpha(1.0f);
                }
                return false;
            }
        });
        // For the truck service types plus type 20, this opens TruckSettingAgreeActivity with
        // detailNum 2 under request 1002; the location row uses detailNum 1. All other types open
        // the privacy screen with request code 1 and no animation.
        fmp_layout_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PathPointInfo.m_nServiceType == 23
                        || PathPointInfo.m_nServiceType == 20
                        || PathPointInfo.m_nServiceType == 47
                        || PathPointInfo.m_nServiceType == 29
                        || PathPointInfo.m_nServiceType == 49
                        || PathPointInfo.m_nServiceType == 50) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("detailNum", 2);
                    Intent TruckAgreeIntent = new Intent(m_Context, TruckSettingAgreeActivity.class);
                    TruckAgreeIntent.putExtras(mBundle);
                    startActivityForResult(TruckAgreeIntent, 1002);
                } else {
                    Intent ClauseIntent = new Intent(m_Context, FMPSettingPrivacyActivity.class);
                    ClauseIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(ClauseIntent, 1);
                }
            }
        });

        m_txtClause = findViewById(R.id.fmp_txt_clause);
        m_layoutClause = findViewById(R.id.fmp_layout_clause);
        m_layoutClause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ClauseIntent = new Intent(m_Context, FMPSettingClauseActivity.class);
                ClauseIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(ClauseIntent, 1);
            }
        });
        m_layoutClause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtClause.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtClause.setAlpha(1.0f);
                }
                return false;
            }
        });

        // The serial key comes from the application object and is not refreshed later.
        m_txtSerialKey = findViewById(R.id.fmp_txt_serialkey_info);
        m_txtSerialKey.setText(m_gApp.getM_strSerialKey());

        m_txtCopyrifght = findViewById(R.id.fmp_txt_copyright);
        m_layoutCopyright = findViewById(R.id.fmp_layout_copyright);
        m_layoutCopyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent CopyrightIntent = new Intent(m_Context, FMPSettingCopyrightActivity.class);
                CopyrightIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(CopyrightIntent, 1);
            }
        });
        m_layoutCopyright.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtCopyrifght.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtCopyrifght.setAlpha(1.0f);
                }
                return false;
            }
        });

        // Reads this app's own package info with no extra flags to get the version name and the
        // integer version code shown below.
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        m_txtVersionName = findViewById(R.id.fmp_txt_versionname);
        m_txtVersionCode = findViewById(R.id.fmp_txt_versioncode);

        m_txtVersionName.setText(packageInfo.versionName);
        m_txtVersionCode.setText(String.valueOf(packageInfo.versionCode));

        m_txtVersionBase = findViewById(R.id.fmp_txt_basemap_version);
        m_txtVersionSearch = findViewById(R.id.fmp_txt_search_version);
        m_txtVersionRp = findViewById(R.id.fmp_txt_rp_version);
        m_txtVersionAndo = findViewById(R.id.fmp_txt_ando_version);

        // Only these service types get the location consent row wired up.
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50) {
            showTruckAgree();
        }
    }

    /**
     * Sets up the location consent row for the service types that use the truck agreement screen.
     * For type 49 the row is hidden with INVISIBLE, so it keeps its space. A click opens
     * TruckSettingAgreeActivity with detailNum 1 under request 1002. It also forces the privacy
     * row visible for these types.
     */
    private void showTruckAgree() {
        fmp_txt_location = findViewById(R.id.fmp_txt_location);
        fmp_layout_location = findViewById(R.id.fmp_layout_location);

        if (PathPointInfo.m_nServiceType == 49) {
            fmp_layout_location.setVisibility(View.INVISIBLE);
        } else {
            fmp_layout_location.setVisibility(View.VISIBLE);
        }
        fmp_layout_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fmp_txt_location.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fmp_txt_location.setAlpha(1.0f);
                }
                return false;
            }
        });

        fmp_layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("detailNum", 1);
                Intent TruckAgreeIntent = new Intent(m_Context, TruckSettingAgreeActivity.class);
                TruckAgreeIntent.putExtras(mBundle);
                startActivityForResult(TruckAgreeIntent, 1002);
            }
        });

        fmp_layout_private.setVisibility(View.VISIBLE);

    }

    /**
     * Restores defaults after the confirm dialog and applies them to every layer this screen
     * reaches. Order matters: the settings object is reset and saved first, and language, truck
     * and map values are derived from it afterwards. The final save follows the route colour step,
     * and the activity then restarts itself so its views are rebuilt under the new locale.
     */
    private void reset_setting() {
        ANaviApplication.getAppSettingInfo().initSettingInfo();
        // Service type 47 clears the cache, favourites and recents here as well as in the confirm
        // handler.
        if (PathPointInfo.m_nServiceType == 47) {
            AMapUtil.AppDeleteCache(NativeNavi.getContext());
            m_gApp.DeleteFavoriteForAuto(NativeNavi.getContext());
            m_gApp.DeleteRecentsforAuto(NativeNavi.getContext());
            //맵화면에데이터삭제
        }
        // After initSettingInfo, a route option of -1 falls back to 2 when buildLOHIM is set and
        // to 0 otherwise.
        if (ANaviApplication.getAppSettingInfo().m_nRouteComm == -1) {
            if (FatosBuildConfig.buildLOHIM)
                ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
            else
                ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
        }

        // Saves now so reads made during the next steps see the defaults. Later steps change more
        // fields and save again.
        m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());
        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_preferences_reset));
        ANaviApplication.getAppSettingInfo().updateSDIInfo();

        // The application's manual reroute flag is set only when the native layer reports an
        // active route.
        if (NativeNavi.nativeIsRoute()) {
            m_gApp.setManualReroute(true);
        }

        // Static call that updates the main screen's state for the reset; it needs no instance of
        // that activity.
        FMPMainActivity.updateResetUIStatus();

        // For this build kind the default language follows the device locale: index 0 when the
        // language code is "ko", and 1 otherwise. Each branch saves, copies the index into the
        // route path info, passes it with the device language code to SetLanguage, and reapplies
        // the current locale to the application's and this activity's resources.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = 0;
                m_gApp.saveSettingInfoForAuto(NativeNavi.getContext(), ANaviApplication.getAppSettingInfo());
                ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
                NaviInterface.SetLanguage(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage, getResources().getConfiguration().locale.getLanguage(), ANaviApplication.getRoutePathInfo().m_nServiceType);
                Configuration mConfig = new Configuration();
                mConfig.locale = getResources().getConfiguration().locale;
                Context context = NativeNavi.getContext();
                context.getApplicationContext().getResources().updateConfiguration(mConfig, null);
                FMPSettingSystemInfoActivity.this.getBaseContext().getResources().updateConfiguration(mConfig, FMPSettingSystemInfoActivity.this.getBaseContext().getResources().getDisplayMetrics());

            } else {
                ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = 1;
                m_gApp.saveSettingInfoForAuto(NativeNavi.getContext(), ANaviApplication.getAppSettingInfo());
                ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
                NaviInterface.SetLanguage(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage, getResources().getConfiguration().locale.getLanguage(), ANaviApplication.getRoutePathInfo().m_nServiceType);
                Configuration mConfig = new Configuration();
                mConfig.locale = getResources().getConfiguration().locale;
                Context context = NativeNavi.getContext();
                context.getApplicationContext().getResources().updateConfiguration(mConfig, null);
                FMPSettingSystemInfoActivity.this.getBaseContext().getResources().updateConfiguration(mConfig, FMPSettingSystemInfoActivity.this.getBaseContext().getResources().getDisplayMetrics());

            }
            // Both flags are written as true into a private named preferences file. apply() stores
            // them asynchronously, without blocking this thread.
            SharedPreferences sharedPreferences = NativeNavi.getContext().getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("NEED_ALERT", true);
            editor.putBoolean("firstrun", true);
            editor.apply();

        }

        // The locale for all remaining steps comes from LOCALE_NAME_LIST at the saved language
        // index, so m_nDefaultLanguage must be a valid index into that list. Example: after the
        // branch above on a "ko" device the index is 0, so the first entry names the locale.
        ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
        Locale myLocale = new Locale(FMPApplication.LOCALE_NAME_LIST[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
        NaviInterface.SetLanguage(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage, myLocale.getLanguage(), ANaviApplication.getRoutePathInfo().m_nServiceType);


        // Same service-type group as the agreement screens. Car info becomes 112, except that type
        // 49 keeps the value set by initSettingInfo and type 20 is overwritten to 111. Truck
        // dimensions, limit flags, line info, load and car icon then get fixed defaults, are
        // saved, and are announced with a package-scoped TRUCK_INFO_CHANGED broadcast.
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50) {

            //차량설정 - 길라잡이
            if (PathPointInfo.m_nServiceType != 49) {
                ANaviApplication.getAppSettingInfo().m_nCarInfo = 112;
            }
            if (PathPointInfo.m_nServiceType == 20) {
                ANaviApplication.getAppSettingInfo().m_nCarInfo = 111;
            }
            //높이
            ANaviApplication.getAppSettingInfo().m_nTruck_Height = 2.4;
            //하중
            ANaviApplication.getAppSettingInfo().m_nTruck_Weight = 1.0;
            //총중량
            ANaviApplication.getAppSettingInfo().m_nTruck_carWeight = 1.0;
            //적재량
            ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total = 2.0;
            //폭
            ANaviApplication.getAppSettingInfo().m_nTruck_Width = 2.0;
            //제한없음 리스트
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_height = false;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_weight = false;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_length = false;
            ANaviApplication.getAppSettingInfo().m_nTruck_Unlimit_width = false;
            //선형
            ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo = 4;
            //길이
            ANaviApplication.getAppSettingInfo().m_nTruck_Length = 4.5;
            //적재물
            ANaviApplication.getAppSettingInfo().m_nOilInfo = 1;
            ANaviApplication.getAppSettingInfo().m_nCarIcon = 0;

            //설정 저장
            m_gApp.saveSettingInfoForAuto(m_Context, ANaviApplication.getAppSettingInfo());

            Intent truckIntent = new Intent();
            truckIntent.setAction("TRUCK_INFO_CHANGED");
            truckIntent.setPackage(getPackageName());
            sendBroadcast(truckIntent);
        } else {

            // Other service types only reset the car icon to 0, save, and pass the icon straight
            // to the native map through the shared map handle.
            ANaviApplication.getAppSettingInfo().m_nCarIcon = 0;
            m_gApp.saveSettingInfoForAuto(NativeNavi.getContext(), ANaviApplication.getAppSettingInfo());

            NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, ANaviApplication.getAppSettingInfo().m_nCarIcon);
        }
        // The driving position goes back to 0 for every service type.
        ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo = 0;
        if (PathPointInfo.m_nServiceType == 21
                || PathPointInfo.m_nServiceType == 28
                || PathPointInfo.m_nServiceType == 27) {
            ANaviApplication.getAppSettingInfo().m_nDrivePositionInfo = 0;
        }

        // Refreshes the labels and data dates from the current resources before the locale change
        // below is applied.
        updateViewPage();

        // The chosen locale goes to the application, to the application's and this activity's
        // resources, and to the speech engine, so screen text and spoken output share one
        // language.
        m_gApp.setFatosLocale(myLocale);

        Configuration mConfig = new Configuration();
        mConfig.locale = myLocale;
        ((FMPSettingSystemInfoActivity) m_Context).getApplicationContext().getResources().updateConfiguration(mConfig, null);
        ((FMPSettingSystemInfoActivity) m_Context).getBaseContext().getResources().updateConfiguration(mConfig, ((FMPSettingSystemInfoActivity) m_Context).getApplication().getBaseContext().getResources().getDisplayMetrics());

        TTSEngine.getInstance().setLocale(myLocale);

        // Package-scoped broadcast, so only receivers in this app hear the settings change.
        Intent intent = new Intent();
        intent.setAction("EV_CHANGE_ACTION");
        intent.setPackage(getPackageName());
        m_Context.sendBroadcast(intent);

        // The day and night mode from the reset settings is pushed to the native map.
        NativeNavi.nativeMapSetNightMode(ANaviApplication.getAppSettingInfo().m_nDayNightMode);

        int ar1[] = new int[2];
        int ar2[] = new int[2];

        // The route colour is looked up in SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR at index
        // m_nRouteLineColor. Both two-element arrays hold that colour followed by opaque black,
        // and the same pair is applied to route line indices 0 through 3.
        ANaviApplication.getAppSettingInfo().m_nRouteColor = ANaviApplication.SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[ANaviApplication.getAppSettingInfo().m_nRouteLineColor];
        ar1[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        ar1[1] = Color.argb(255, 0, 0, 0);
        ar2[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        ar2[1] = Color.argb(255, 0, 0, 0);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 0, ar1, ar2);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 1, ar1, ar2);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 2, ar1, ar2);
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle, 3, ar1, ar2);

        // This final save also records the route colour computed above.
        m_gApp.saveSettingInfoForAuto(NativeNavi.getContext(), ANaviApplication.getAppSettingInfo());

        // The GPS log switch is taken from the build configuration, not from the saved settings.
        m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());

        // 설정 초기화시 동시에 초기화 시작
        if (FatosBuildConfig.m_strBuildKind.equals("auto_navicall")) {
            // This build kind stores keyboard automata type 1, finishes any pending composition,
            // and toggles the mode only when IsAutomataKoreanMode reports false, so it ends in
            // that mode. Other builds store type 2.
            fatosInputMethod.saveHangulAutomataType(NativeNavi.getContext(), 1);
            NaviInterface.FinishAutomataWithoutInput();
            if (!NaviInterface.IsAutomataKoreanMode())
                NaviInterface.ToggleAutomataMode();
        } else {
            fatosInputMethod.saveHangulAutomataType(NativeNavi.getContext(), 2);
        }

        // Unlike the broadcasts above, this one sets no package on its intent.
        Intent gpsintent = new Intent();
        gpsintent.setAction("RESTART_GPSSERVICE");
        m_Context.sendBroadcast(gpsintent);

        // Restarts this screen with its original intent. Both overridePendingTransition(0, 0)
        // calls suppress the exit and enter animations, so the reload is not visible as a
        // transition.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    /**
     * Unregisters the receiver that onCreate registered, so no callback reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(menuManagerReceiver);
    }

    /**
     * Marks the main activity's static view flag as visible and refreshes the labels and data
     * dates each time this screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FMPMainActivity.m_bViewVisible = true;

        updateViewPage();
    }

    /**
     * Clears the same static flag that onResume sets.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FMPMainActivity.m_bViewVisible = false;
    }

    /**
     * Rewrites every label from the current resources, so a locale change shows up without
     * rebuilding the views. It then fills the data dates from NaviInterface.GetVersion. Called
     * from onResume and from reset_setting.
     */
    public void updateViewPage() {
        m_txtCopyrifght.setText(getResources().getString(R.string.fmp_txt_system_setting_copyright));
        m_txtClause.setText(getResources().getString(R.string.fmp_txt_system_setting_clause));
        fmp_txt_private.setText(R.string.personal_information);
        m_txtGoSetting.setText(getResources().getString(R.string.fmp_txt_setting));
        m_txtGoMenu.setText(getResources().getString(R.string.fmp_txt_go_menu));
        m_txtGoFirst.setText(getResources().getString(R.string.fmp_txt_go_firstmap));

        m_txtSystemInfoTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo));
        m_txtSerialKeyTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_serialnumber));
        m_txtVersionNameTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_appver));
        m_txtVersionTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_buildno));

        if (PathPointInfo.m_nServiceType == 20) {
            m_txtVersionBaseTitle.setText(getString(R.string.string_background_data1));
        } else {
            m_txtVersionBaseTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_basemapver));
        }

        if (PathPointInfo.m_nServiceType == 20) {
            m_txtVersionSearchTitle.setText(getString(R.string.string_background_data2));
        } else {
            m_txtVersionSearchTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_searchver));
        }

        m_txtVersionRpTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_roadver));
        m_txtVersionAndoTitle.setText(getResources().getString(R.string.fmp_txt_setting_systeminfo_andover));

        DtoGetVersionRes ret = NaviInterface.GetVersion();
        // A null result, or a date of 0, leaves whatever text the field already holds.
        if (ret != null) {
            if (ret.nMapDate != 0) {
                m_txtVersionBase.setText(String.format("%d", ret.nMapDate));
            }
            if (ret.nSearchDate != 0) {
                m_txtVersionSearch.setText(String.format("%d", ret.nSearchDate));
            }
            if (ret.nNetworkDate != 0) {
                m_txtVersionRp.setText(String.format("%d", ret.nNetworkDate));
            }
            // Scans every extra entry whose name contains "SDI" or "sdi" and keeps the latest of
            // their dates. With two matching entries, the first one fills the field, and the
            // second replaces it only if its yyyyMMdd value parses as a later date.
            for (int i = 0; i < ret.listEtc.length; ++i) {
                if (ret.listEtc[i].strName.indexOf("SDI") != -1 || ret.listEtc[i].strName.indexOf("sdi") != -1) {
                    try {
                        // The placeholder text and an empty field are both replaced directly. Any
                        // other text is treated as a yyyyMMdd date to compare against.
                        if (m_txtVersionAndo.getText().equals(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info))) {
                            m_txtVersionAndo.setText(String.format("%d", ret.listEtc[i].nCurDate));
                        } else if (m_txtVersionAndo.getText().length() > 0) {
                            String andoDate = m_txtVersionAndo.getText().toString();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date dateA = sdf.parse(andoDate);
                            String newDate = String.format("%d", ret.listEtc[i].nCurDate);
                            Date dateB = sdf.parse(newDate);

                            int diff = dateA.compareTo(dateB);
                            if (diff < 0) {
                                m_txtVersionAndo.setText(String.format("%d", ret.listEtc[i].nCurDate));
                            }
                        } else {
                            m_txtVersionAndo.setText(String.format("%d", ret.listEtc[i].nCurDate));
                        }
                    } catch (Exception e) {
                        // A parse failure, for example text that is not yyyyMMdd, resets the field
                        // to the placeholder. A later matching entry then fills it through the
                        // first branch.
                        m_txtVersionAndo.setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info));
                    }
                }
            }
        }
    }
}
