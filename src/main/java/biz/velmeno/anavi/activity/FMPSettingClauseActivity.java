/*
 * Shows the terms of service in a WebView, choosing the layout and the bundled HTML asset from the
 * build kind, the service type and the default language. The title bar offers four exits. Three of
 * them broadcast a navigation action (GO_MAIN_MAP, GO_MAIN_MENU or GO_MENU_SETTING), limited to
 * this package, and then finish; the system-setting exit only finishes. onResume and onPause set
 * FMPMainActivity.m_bViewVisible true and false around the time this screen is in front. onResume
 * also re-applies the label strings through UIUpdate.
 */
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

// ▽FM+
@SuppressWarnings("unused")
public class FMPSettingClauseActivity extends FMActivity
{
	@SuppressWarnings("unused")
	public static final String TAG = "AMAP";

	private ANaviApplication m_gApp;
	private Activity m_MainActivity;
	private Context m_Context = null;
	
	private TextView textView_Title;
	
	private ImageView  m_imgGoFirst;
	private TextView   m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;
	
	private TextView   m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;
    private TextView   m_txtGoSetting;
    private LinearLayout m_layoutGoSetting;
    private TextView   m_txtGoSystemSetting;
    private LinearLayout m_layoutGoSystemSetting;

	private WebView m_WebView;
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		// For one build kind, the window is made fullscreen before the layout is inflated.
		if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The static PathPointInfo service type picks the layout. Both layouts must provide every
		// id looked up below, because the findViewById results are used without null checks.
		if (PathPointInfo.m_nServiceType == 33)
		{
			setContentView(R.layout.activity_fmp_setting_clause_cits_taxi);
		}
		else
		{
			setContentView(R.layout.activity_fmp_setting_clause);
		}
        
        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
		
		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
	    m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
	    
	    textView_Title=(TextView) findViewById(R.id.textView_Title);
	    

	    m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
	    // Broadcasts GO_MAIN_MAP within this package so other screens listening for it can close
	    // as well, then finishes this one.
	    m_layoutGoFirst.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ▽マップへ
				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("GO_MAIN_MAP");
				broadCastIntent.setPackage(getPackageName());
				sendBroadcast(broadCastIntent);
				
				finish();
				// △マップへ
			}
		});
	    
	    // Press swaps the map icon to its selected image and dims the label; release restores
	    // both. Returning false keeps the click listener firing.
	    m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1f);
				}
				
				return false;
			}
		});
	    // ▽FM+ レイアウト
	    m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
	    m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
	    // Same pattern as the map button, sending GO_MAIN_MENU instead.
	    m_layoutGoMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ▽セッティングメインへ
				Intent broadCastIntent = new Intent();
            	broadCastIntent.setAction("GO_MAIN_MENU");
            	broadCastIntent.setPackage(getPackageName());
            	sendBroadcast(broadCastIntent);
            	
            	finish();
				// △セッティングメインへ
			}
		});
	    
	    // Only the label's alpha changes here; this button has no icon to swap.
	    m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtGoMenu.setAlpha(0.4f);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_txtGoMenu.setAlpha(1f);
				}
				
				return false;
			}
		});
	    
	    m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
	    m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
	    // Same pattern again, sending GO_MENU_SETTING.
	    m_layoutGoSetting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ▽セッティングへ
				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("GO_MENU_SETTING");
				broadCastIntent.setPackage(getPackageName());
				sendBroadcast(broadCastIntent);
				
				finish();
				// △セッティングへ
			}
		});
	    
	    m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtGoSetting.setAlpha(0.4f);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_txtGoSetting.setAlpha(1f);
				}
				
				return false;
			}
		});
	    
	    m_txtGoSystemSetting = (TextView) findViewById(R.id.fmp_txt_go_systemsetting);
	    m_layoutGoSystemSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_systemsetting);
	    // No broadcast is sent, so this only returns to whichever activity lies below.
	    m_layoutGoSystemSetting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// ▽システム設定へ
				finish();
				// △システム設定へ
			}
		});
	    
	    m_layoutGoSystemSetting.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_txtGoSystemSetting.setAlpha(0.4f);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_txtGoSystemSetting.setAlpha(1f);
				}
				
				return false;
			}
		});
	    // △FM+ レイアウト

	    m_WebView = (WebView) findViewById(R.id.webview);
		// This is called from onCreate on the UI thread, so the runnable runs immediately instead
		// of being queued.
		runOnUiThread(new Runnable()
		{
	        public void run()
	        {
	        	// The W3W flag, or any of the nine listed service types, selects the auto terms.
	        	// Type 20 selects a single tmsdg page whatever the language, and every other type
	        	// falls through to the truck terms. The type is read from getRoutePathInfo(), not
	        	// from the static PathPointInfo value used for the layout.
	        	String strWebData = "";
				// ▽トラックは別HTML
	        	if (m_gApp.m_bIsW3wUseSite ||
	        		m_gApp.getRoutePathInfo().m_nServiceType == 48 ||
	        		m_gApp.getRoutePathInfo().m_nServiceType == 27 || 
	        		m_gApp.getRoutePathInfo().m_nServiceType == 34 ||
	        		m_gApp.getRoutePathInfo().m_nServiceType == 53 || 
	        		m_gApp.getRoutePathInfo().m_nServiceType == 1 || 
	        		m_gApp.getRoutePathInfo().m_nServiceType == 51 || 
	        		m_gApp.getRoutePathInfo().m_nServiceType == 52 || 
	        		m_gApp.getRoutePathInfo().m_nServiceType == 33)
				{
					// ▽言語チェック
					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
					{
						// Default language 0 picks the _kor asset; any other value picks the _eng
						// asset. The truck branch below uses the same rule.
						strWebData = "file:///android_asset/setting/terms_of_service_auto_kor.htm";
					}
					else
					{
						strWebData = "file:///android_asset/setting/terms_of_service_auto_eng.htm";
					}
					// △言語チェック
				}
				else if (m_gApp.getRoutePathInfo().m_nServiceType == 20)
				{
					strWebData = "file:///android_asset/tmsdg/terms_of_service_tmsdg_kor.htm";
				}
				else
				{
					// ▽言語チェック
					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
					{
						strWebData = "file:///android_asset/truck/terms_of_service_truck_kor.htm";
					}
					else
					{
						strWebData = "file:///android_asset/truck/terms_of_service_truck_eng.htm";
					}
					// △言語チェック
				}
				m_WebView.loadUrl(strWebData);
				// △トラックは別HTML
	        }
	    });
    }
	
	@Override
    protected void onResume() 
	{
        super.onResume();
        
        // Marks this screen as the one in front; onPause clears the flag again.
        FMPMainActivity.m_bViewVisible = true;
        
        UIUpdate();
    }
	
	@Override
    protected void onPause()
	{
		super.onPause();
		
		FMPMainActivity.m_bViewVisible = false;
	}
    
	/**
	 * Relies on onCreate having assigned all five views. It is called on every resume, so the
	 * labels are re-read from resources each time the screen comes back, not only once at
	 * creation.
	 */
	void UIUpdate()
	{
		m_txtGoFirst.setText(R.string.fmp_txt_go_firstmap);
		
		m_txtGoMenu.setText(R.string.fmp_txt_go_menu);
		m_txtGoSetting.setText(R.string.fmp_txt_setting);
		m_txtGoSystemSetting.setText(R.string.fmp_txt_systemsetting);
		
		textView_Title.setText(R.string.fmp_txt_setting_clause);
	}
}
// △FM+
