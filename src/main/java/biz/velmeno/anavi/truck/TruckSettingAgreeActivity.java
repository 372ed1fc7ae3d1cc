/*
 * Shows one of three agreement documents from bundled HTML assets in a WebView, below a title bar
 * that has four navigation buttons. onCreate reads the int extra "detailNum" and passes it to
 * getAgreement. getAgreement uses that number, the app's default-language setting and the route
 * service type held by the application object to pick the page title and the asset path. Three of
 * the navigation buttons send a broadcast limited to this app's package and then close the
 * activity; the fourth only closes it. onResume and onPause keep a static visibility flag on
 * FMPMainActivity in step with this screen.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Expects "detailNum" to be 1, 2 or 3. Any other value, or no extras at all, leaves the WebView
 * blank and the title as the layout sets it.
 */
public class TruckSettingAgreeActivity extends FMActivity {
    public static final String TAG = "AMAP";
    private Context m_Context = null;
    private Activity m_MainActivity;
    private ANaviApplication m_gApp;

    private WebView m_WebView;
    private ImageView m_imgGoFirst;
    private int number;
    private TextView title;
    private TextView m_txtGoFirst, m_txtGoMenu, m_txtGoSetting, m_txtGoSystemSetting;
    private LinearLayout m_layoutGoFirst, m_layoutGoMenu, m_layoutGoSetting, m_layoutGoSystemSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView, so the content is laid out in a window that
        // already hides the status bar. Only the one build kind compared here gets it.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_truck_setting_agree);
        // Both m_MainActivity and m_Context point at this activity instance.
        m_MainActivity = this;
        m_Context = this;
        // The cast works only if the manifest names ANaviApplication as the application class.
        // getAgreement reads the language and service type through this reference.
        m_gApp = (ANaviApplication) getApplicationContext();

        title = (TextView) findViewById(R.id.title);
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // setPackage limits delivery of "GO_MAIN_MAP" to receivers inside this app. finish then
        // removes this screen, so the back key does not return to it.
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
        // Gives press feedback only: ACTION_DOWN swaps in the selected map icon and sets the label
        // to 40% opacity, and ACTION_UP restores both. Returning false leaves the event
        // unconsumed, so the click listener above still fires.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha((float) 0.4);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha((float) 1.0);
                }
                return false;
            }
        });
        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        // Same pattern as the map button, but it broadcasts "GO_MAIN_MENU".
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
        // Only the label dims here; this button has no icon to swap.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha((float) 0.4);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha((float) 1.0);
                }
                return false;
            }
        });
        m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
        // Broadcasts "GO_MENU_SETTING" within this package and then closes.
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
                    m_txtGoSetting.setAlpha((float) 0.4);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha((float) 1.0);
                }
                return false;
            }
        });
        m_txtGoSystemSetting = (TextView) findViewById(R.id.fmp_txt_go_systemsetting);
        m_layoutGoSystemSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_systemsetting);
        // Sends no broadcast; finishing returns the user to whichever activity started this one.
        m_layoutGoSystemSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_layoutGoSystemSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSystemSetting.setAlpha((float) 0.4);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSystemSetting.setAlpha((float) 1.0);
                }
                return false;
            }
        });

        m_WebView = (WebView) findViewById(R.id.webview);

        // If "detailNum" is missing from non-null extras, getInt returns 0, which matches no case
        // in getAgreement.
        if (getIntent().getExtras() != null) {
            number = getIntent().getExtras().getInt("detailNum");
            getAgreement(number);
        }

    }

    /**
     * The number selects the document: 1 sets the location-terms title, 2 the personal-information
     * title, and 3 loads the third-party consent page without changing the title. Language setting
     * 0 selects Korean pages and any other value selects English.
     */
    private void getAgreement(int i) {
        switch (i) {
            case 1:
                m_WebView = (WebView) findViewById(R.id.webview);
                title.setText(getResources().getString(R.string.location_terms_title));
                // onCreate runs on the UI thread, so runOnUiThread runs the Runnable at once,
                // before getAgreement returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: language 0 with service type 20 loads the tmsdg Korean terms.
                        // Language 0 with any other type loads the truck Korean terms. Any
                        // non-zero language loads the truck English terms whatever the service
                        // type.
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            if (m_gApp.getRoutePathInfo().m_nServiceType == 20) {
                                m_WebView.loadUrl("file:///android_asset/tmsdg/terms_and_conditions_of_location_based_services_tmsdg_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/terms_and_conditions_of_location_based_services_truck_kor.htm");
                            }
                        } else {
                            m_WebView.loadUrl("file:///android_asset/truck/terms_and_conditions_of_location_based_services_truck_eng.htm");
                        }
                    }
                });
                break;
            case 2:
                title.setText(getResources().getString(R.string.personal_information_title));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Korean branches are checked in order: type 20 first, then 52/51/33,
                        // which share the setting-folder page, then 49/23, which get the plain
                        // truck page. Every other type gets the truck "_sk" page.
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            if (m_gApp.getRoutePathInfo().m_nServiceType == 20) {
                                m_WebView.loadUrl("file:///android_asset/tmsdg/privacy_police_truck_tmsdg_kor.htm");
                            } else if (m_gApp.getRoutePathInfo().m_nServiceType == 52 ||
                                    m_gApp.getRoutePathInfo().m_nServiceType == 51 ||
                                    m_gApp.getRoutePathInfo().m_nServiceType == 33) {
                                m_WebView.loadUrl("file:///android_asset/setting/privacy_police_auto_sk_kor.htm");
                            } else if (m_gApp.getRoutePathInfo().m_nServiceType == 49 ||
                                    m_gApp.getRoutePathInfo().m_nServiceType == 23) {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_sk_kor.htm");
                            }

                        } else {
                            // The English side has no type-20 branch. Example: type 20 with
                            // language 1 falls through to the last else and loads
                            // privacy_police_truck_sk_eng.
                            if (m_gApp.getRoutePathInfo().m_nServiceType == 52 ||
                                    m_gApp.getRoutePathInfo().m_nServiceType == 51 ||
                                    m_gApp.getRoutePathInfo().m_nServiceType == 33) {
                                m_WebView.loadUrl("file:///android_asset/setting/privacy_police_auto_sk_eng.htm");
                            } else if (m_gApp.getRoutePathInfo().m_nServiceType == 49 ||
                                    m_gApp.getRoutePathInfo().m_nServiceType == 23) {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_eng.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_sk_eng.htm");
                            }
                        }
                    }
                });
                break;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: language 0 with type 20 loads the tmsdg consent page. Language
                        // 0 with any other type, and every English case, loads a truck "_sk"
                        // variant.
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            if (m_gApp.getRoutePathInfo().m_nServiceType == 20) {
                                m_WebView.loadUrl("file:///android_asset/tmsdg/personal_information_third_party_disclosure_consent_tmsdg_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/personal_information_third_party_disclosure_consent_truck_sk_kor.htm");
                            }
                        } else {
                            m_WebView.loadUrl("file:///android_asset/truck/personal_information_third_party_disclosure_consent_truck_sk_eng.htm");
                        }
                    }
                });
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

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is static on FMPMainActivity, so it is shared with every screen that writes it.
        // It is cleared while this screen is paused and set true again in onResume.
        FMPMainActivity.m_bViewVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FMPMainActivity.m_bViewVisible = true;
    }

}
