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

public class FMPSettingCopyrightActivity extends FMActivity {
    public static final String TAG ="AMAP";
    private Activity m_MainActivity = null;
    private Context m_Context = null;
    /**
     * Application object, read only for the language setting and route service type when the page
     * is picked.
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

        // Exact, case-sensitive match on the build kind; only that build hides the status bar.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Service type 33, read from the static PathPointInfo field, picks the alternate layout;
        // any other value uses the default one. Both layouts must define every view id looked up
        // below, or the listener calls throw NullPointerException.
        if(PathPointInfo.m_nServiceType == 33)
            setContentView(R.layout.activity_fmp_setting_copyright_cits_taxi);
        else
            setContentView(R.layout.activity_fmp_setting_copyright);


        m_MainActivity = this;
        m_Context = this;
        // The cast throws ClassCastException unless the app's Application class is
        // ANaviApplication.
        m_gApp = (ANaviApplication)getApplicationContext();

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        // setPackage limits delivery of GO_MAIN_MAP to receivers in this app's own package, then
        // the screen closes. sendBroadcast returns at once, so finish does not wait for any
        // receiver.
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
        // Pressed look: on ACTION_DOWN the icon swaps to its selected image and the label dims to
        // 0.4 alpha, and on ACTION_UP both are restored. Other actions leave them as they are.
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

                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs and the click listener above still fires.
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
        // Same pattern as the map shortcut but with GO_MAIN_MENU; this button has no icon, so only
        // the label alpha changes on press.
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
        // No broadcast here: finishing alone returns to the activity below this one in the task.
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

        // Pick the copyright page by language and service type
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreate already runs on the UI thread, so runOnUiThread executes this Runnable
                // at once rather than posting it. The W3w flag is checked first and overrides the
                // service type: when it is set, only the language chooses between the two lite
                // pages.
                if(ANaviApplication.m_bIsW3wUseSite)
                {
                    // Language 0 selects the _kor pages; any other value selects _eng.
                    if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
                        m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_lite_kor.htm");
                    else
                        m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_lite_eng.htm");
                }
                else if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
                {
                    if( m_gApp.getRoutePathInfo().m_nServiceType == 50
                            || m_gApp.getRoutePathInfo().m_nServiceType == 47
                            || m_gApp.getRoutePathInfo().m_nServiceType == 29
                     )
                    { m_WebView.loadUrl("file:///android_asset/truck/copyright_truck_sk_kor.htm"); }
                    else if( m_gApp.getRoutePathInfo().m_nServiceType == 52
                            || m_gApp.getRoutePathInfo().m_nServiceType == 51
                            || m_gApp.getRoutePathInfo().m_nServiceType == 33
                    )
                    { m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_sk_kor.htm"); }
                    else if( m_gApp.getRoutePathInfo().m_nServiceType == 49
                            || m_gApp.getRoutePathInfo().m_nServiceType == 23
                    )
                    { m_WebView.loadUrl("file:///android_asset/truck/copyright_truck_kor.htm"); }
                    else if(m_gApp.getRoutePathInfo().m_nServiceType == 20)
                    { m_WebView.loadUrl("file:///android_asset/tmsdg/copyright_tmsdg_kor.htm"); }
                    else { m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_kor.htm"); }
                }
                else
                {
                    if( m_gApp.getRoutePathInfo().m_nServiceType == 50
                            || m_gApp.getRoutePathInfo().m_nServiceType == 47
                            || m_gApp.getRoutePathInfo().m_nServiceType == 29
                     )
                    { m_WebView.loadUrl("file:///android_asset/truck/copyright_truck_sk_eng.htm"); }
                    else if( m_gApp.getRoutePathInfo().m_nServiceType == 23)
                    { m_WebView.loadUrl("file:///android_asset/truck/copyright_truck_eng.htm"); }
                    else if( ( m_gApp.getRoutePathInfo().m_nServiceType == 52 )
                        || ( m_gApp.getRoutePathInfo().m_nServiceType == 51 )
                        || ( m_gApp.getRoutePathInfo().m_nServiceType == 33 )
                        )
                    { m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_sk_eng.htm"); }
                    else if(m_gApp.getRoutePathInfo().m_nServiceType == 49)
                    { m_WebView.loadUrl("file:///android_asset/truck/copyright_truck_cdg_eng.htm"); }
                    else if( ( m_gApp.getRoutePathInfo().m_nServiceType == 48 )
                        || ( m_gApp.getRoutePathInfo().m_nServiceType == 27 )
                     )
                    { m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_cdg_eng.htm"); }
                    else { m_WebView.loadUrl("file:///android_asset/setting/copyright_auto_eng.htm"); }

                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Static flag shared with FMPMainActivity. When this screen opens from another activity,
        // that activity's onPause runs before this onResume, so the flag ends true while this
        // screen is in front.
        FMPMainActivity.m_bViewVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared on leaving; on return to the previous activity, this runs before that activity
        // resumes.
        FMPMainActivity.m_bViewVisible = false;
    }
}
