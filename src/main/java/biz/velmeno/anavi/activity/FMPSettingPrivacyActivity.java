package biz.velmeno.anavi.activity;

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

public class FMPSettingPrivacyActivity extends FMActivity {
    public static final String TAG ="AMAP";
    private Activity m_MainActivity = null;
    private Context m_Context = null;
    /**
     * Application object, read only for the language setting and route service type.
     */
    private ANaviApplication    m_gApp;

    private ImageView m_imgGoFirst;
    private LinearLayout m_layoutGoFirst;

    private TextView m_txtGoFirst;
    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;

    private TextView m_txtGoSetting;
    private LinearLayout m_layoutGoSetting;

    private TextView m_txtGoSystemSetting;
    private LinearLayout m_layoutGoSystemSetting;

    private WebView m_WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only an exact "TruckScania" build kind hides the status bar.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_fmp_setting_privacy);

        m_MainActivity = this;
        m_Context = this;
        // The cast throws ClassCastException unless the app's Application class is
        // ANaviApplication.
        m_gApp = (ANaviApplication)getApplicationContext();

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        // setPackage limits GO_MAIN_MAP to receivers in this package; finish runs right after,
        // without waiting for any receiver.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("GO_MAIN_MAP");
                i.setPackage(getPackageName());
                sendBroadcast(i);
                finish(); // close this activity

            }
        });
        // On ACTION_DOWN the icon swaps to its selected image and the label dims to 0.4 alpha;
        // ACTION_UP restores both, and other actions change nothing.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgGoFirst.setImageResource( R.mipmap.m_title_icon_map_sel );
                    m_txtGoFirst.setAlpha( 0.4f );

                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgGoFirst.setImageResource( R.mipmap.m_title_icon_map_nor );
                    m_txtGoFirst.setAlpha( 1.0f );
                }

                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
        // Same as the map shortcut but with GO_MAIN_MENU; with no icon, only the label alpha
        // changes on press.
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("GO_MAIN_MENU");
                i.setPackage(getPackageName());
                sendBroadcast(i);
                finish(); // close this activity
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtGoMenu.setAlpha( 0.4f );

                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_txtGoMenu.setAlpha( 1.0f );
                }

                return false;
            }
        });

        m_txtGoSetting = (TextView)findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout)findViewById(R.id.fmp_layout_go_setting);
        // Broadcasts GO_MENU_SETTING within this package, then closes.
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("GO_MENU_SETTING");
                i.setPackage(getPackageName());
                sendBroadcast(i);
                finish(); // close this activity
            }
        });
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtGoSetting.setAlpha( 0.4f );

                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_txtGoSetting.setAlpha( 1.0f );
                }

                return false;
            }
        });

        m_txtGoSystemSetting = (TextView)findViewById(R.id.fmp_txt_go_systemsetting);
        m_layoutGoSystemSetting = (LinearLayout)findViewById(R.id.fmp_layout_go_systemsetting);
        // Finishing alone returns to the activity below this one in the task; no broadcast is
        // sent.
        m_layoutGoSystemSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // close this activity
            }
        });
        m_layoutGoSystemSetting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtGoSystemSetting.setAlpha( 0.4f );

                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_txtGoSystemSetting.setAlpha( 1.0f );

                }

                return false;
            }
        });


        m_WebView = (WebView)findViewById(R.id.webview);

        // Pick the privacy policy page by language and service type
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs at once, since onCreate is already on the UI thread. Language 0 chooses
                // between two _kor pages by service type. Any other language always gets
                // privacy_policy_auto_eng.htm, whatever the service type: type 20 with language 1
                // loads the auto English page.
                if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
                {
                    // Only service type 20 has its own page, under the tmsdg asset folder; every
                    // other value loads the auto page.
                    if( m_gApp.getRoutePathInfo().m_nServiceType == 20 ){
                        m_WebView.loadUrl("file:///android_asset/tmsdg/privacy_police_truck_tmsdg_kor.htm");
                    }else{
                        m_WebView.loadUrl("file:///android_asset/setting/privacy_policy_auto_kor.htm");
                    }
                }
                else
                {
                    m_WebView.loadUrl("file:///android_asset/setting/privacy_policy_auto_eng.htm");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Static flag shared with FMPMainActivity, set while this screen is in front.
        FMPMainActivity.m_bViewVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared on leaving; the previous activity resumes only after this runs.
        FMPMainActivity.m_bViewVisible = false;
    }
}
