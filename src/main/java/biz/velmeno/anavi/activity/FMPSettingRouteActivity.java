/*
 * Shows a route-settings screen and writes each choice into the shared settings object returned by
 * ANaviApplication.getAppSettingInfo(), saving it through saveSettingInfoForAuto. The choices are
 * which route options are enabled, the re-route cycle, whether via-direction applies, and the
 * route communication mode. onCreate finds every view and attaches a handler to it. Each handler
 * changes one settings field and then calls an update method, which repaints the row highlights;
 * for the communication mode it also tells the native engine through NativeNavi.nativeSetMapMode.
 * Route-option toggles all go through updateRouteOptionCheck, which keeps m_nCurSelectRouteOption
 * in step with the enable flags. The title-bar rows broadcast a navigation action inside this
 * app's package and close the screen.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

public class FMPSettingRouteActivity extends FMActivity {
	public static final String TAG = "AMAP";

	/**
	 * Both this field and m_Context are set to this activity in onCreate; m_Context is the context
	 * handed to every saveSettingInfoForAuto call.
	 */
	private Activity m_MainActivity;
	
	//actionbar
	private ImageView m_imgGoFirst;
	private TextView m_txtGoFirst;
	private LinearLayout m_layoutGoFirst;
	
	private TextView m_txtGoMenu;
	private LinearLayout m_layoutGoMenu;
	
	private TextView m_txtGoSetting;
	private LinearLayout m_layoutGoSetting;
	
	private LinearLayout m_layoutRouteComm;
	private LinearLayout m_layoutRouteCommAuto;
	private LinearLayout m_layoutRouteCommLocal;
	
	/**
	 * Application object cast in onCreate. getAppSettingInfo is called both statically and through
	 * this instance; because it is static, both calls reach the same settings object.
	 */
	private ANaviApplication m_gApp;
	private Context m_Context = null;
	
	//route option
	private ToggleButton m_btnRouteOption1;
	private LinearLayout m_layoutRouteOption1;
	
	private ToggleButton m_btnRouteOption6;
	private LinearLayout m_layoutRouteOption6;
	
	private ToggleButton m_btnRouteOption3;
	private LinearLayout m_layoutRouteOption3;
	
	private ToggleButton m_btnRouteOption4;
	private LinearLayout m_layoutRouteOption4;
	
	private ToggleButton m_btnRouteOption5;
	private LinearLayout m_layoutRouteOption5;
	
	private ToggleButton m_btnRouteOption2;
	private LinearLayout m_layoutRouteOption2;
	
	//reroute option
	private LinearLayout m_layoutReRouteOption1;
	private LinearLayout m_layoutReRouteOption2;
	
	private TextView tv_setting_route_option_exp;

	//viadir
	private LinearLayout m_layoutViaDirOption1;
	private LinearLayout m_layoutViaDirOption2;
	
	private TextView tv_setting_route_option_free;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
        setContentView(R.layout.activity_fmp_setting_route);
        m_MainActivity = this;
        m_Context = this;
        
        // The cast assumes the manifest's application class is ANaviApplication; otherwise it
        // throws ClassCastException at creation.
        m_gApp = (ANaviApplication)this.getApplicationContext();
        
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Each title-bar row sends an explicit-package broadcast, so only receivers in this app
        // see the action, then finishes this activity so it does not stay on the back stack.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
	            sendBroadcast(intent);
				FMPSettingRouteActivity.this.finish();
			}
        });
        // The touch feedback dims the label and swaps the icon on press and restores them on
        // release. It returns false so the event still reaches the click listener above.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha((float) 0.4);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha((float) 1.0);
				}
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
				FMPSettingRouteActivity.this.finish();
			}
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_txtGoMenu.setAlpha((float) 0.4);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					m_txtGoMenu.setAlpha((float) 1.0);
				}
				return false;
			}
        });
        
        m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
        
        m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("GO_MENU_SETTING");
				intent.setPackage(getPackageName());
	            sendBroadcast(intent);
				FMPSettingRouteActivity.this.finish();
			}
        });
        m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_txtGoSetting.setAlpha((float) 0.4);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					m_txtGoSetting.setAlpha((float) 1.0);
				}
				return false;
			}
        });
        
        //추천도로
        m_btnRouteOption1 = (ToggleButton) findViewById(R.id.toggleButton_1);
        // A ToggleButton flips its own checked state before onClick runs. Overwriting it with the
        // helper's result makes the toggle show the stored flag, even when the helper refused the
        // change.
        m_btnRouteOption1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				m_btnRouteOption1.setChecked(updateRouteOptionCheck(0));
			}
        });
        
        // The listener is empty, so the setChecked calls in this file only change what is drawn
        // and trigger no further settings writes.
        m_btnRouteOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){ 
             @Override 
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 

             } 
        }); 
        // The initial checked state comes from the stored flag. It must be set after findViewById
        // and before the user can tap.
        m_btnRouteOption1.setChecked(ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[0]); 

        m_layoutRouteOption1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_1);
        m_layoutRouteOption1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the surrounding row gives the same result as tapping the toggle. Here
				// the toggle has not flipped itself first, so its state comes only from the
				// helper's return value.
				m_btnRouteOption1.setChecked(updateRouteOptionCheck(0));
			}
		});
        // This touch listener does nothing and returns false, so the row's click handling is
        // unchanged.
        m_layoutRouteOption1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        //생태
        m_btnRouteOption6 = (ToggleButton) findViewById(R.id.toggleButton_6);
        m_btnRouteOption6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggle 6 works on settings index 3, not 6.
				m_btnRouteOption6.setChecked(updateRouteOptionCheck(3));
			}
        });
        
        m_btnRouteOption6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){ 
             @Override 
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
            	 
             } 
        }); 
        m_btnRouteOption6.setChecked(ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[3]); 

        m_layoutRouteOption6 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_6);
        m_layoutRouteOption6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_btnRouteOption6.setChecked(updateRouteOptionCheck(3));
			}
		});
        m_layoutRouteOption6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        //고속도로
        m_btnRouteOption3 = (ToggleButton) findViewById(R.id.toggleButton_3);
        m_btnRouteOption3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggle 3 works on settings index 2.
				m_btnRouteOption3.setChecked(updateRouteOptionCheck(2));
			}
        });
        
        m_btnRouteOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){ 
             @Override 
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 

             } 
        }); 
        m_btnRouteOption3.setChecked(ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[2]); 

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
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });

        //유료도로
        m_btnRouteOption4 = (ToggleButton) findViewById(R.id.toggleButton_4);
        m_btnRouteOption4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggle 4 works on settings index 5.
				m_btnRouteOption4.setChecked(updateRouteOptionCheck(5));
			}
        });
        
        m_btnRouteOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){ 
             @Override 
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 

             } 
        }); 
        m_btnRouteOption4.setChecked(ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[5]); 

        m_layoutRouteOption4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_4);
        m_layoutRouteOption4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_btnRouteOption4.setChecked(updateRouteOptionCheck(5));
			}
		});
        m_layoutRouteOption4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        // Toggle 5 is only looked up here; no listener or initial state is attached to it in this
        // file.
        m_btnRouteOption5 = (ToggleButton) findViewById(R.id.toggleButton_5);
        
        //reroute 1
        m_layoutReRouteOption1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_rerouteoption_1);
        // This background is only an initial look. updateReRouteOption at the end of onCreate
        // replaces it whenever the stored value is 0 or 1.
        m_layoutReRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
        m_layoutReRouteOption1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is saved before the repaint, so it is persisted even if the user
				// leaves the screen right away.
				m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 0;

				//save setting info
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				
				updateReRouteOption();
			}
		});
        m_layoutReRouteOption1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        //reroute 2
        m_layoutReRouteOption2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_rerouteoption_2);
        m_layoutReRouteOption2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 1;

				//save setting info
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				
				updateReRouteOption();
			}
		});
        m_layoutReRouteOption2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        //viadir
        m_layoutViaDirOption1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_viadir_1);
        // As with the re-route row, updateViaDirOption at the end of onCreate overwrites this
        // background from m_bApplyViaDir.
        m_layoutViaDirOption1.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
        m_layoutViaDirOption1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bApplyViaDir = true;

				//save setting info
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				
				updateViaDirOption();
			}
		});
        m_layoutViaDirOption1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        m_layoutViaDirOption2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_viadir_2);
        m_layoutViaDirOption2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bApplyViaDir = false;

				//save setting info
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				
				updateViaDirOption();
			}
		});
        m_layoutReRouteOption2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        //자동
        m_layoutRouteCommAuto = (LinearLayout) findViewById(R.id.fmp_layout_setting_route_auto);
        m_layoutRouteCommAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler does not save. updateRouteComm persists the value and also pushes
				// the matching map mode to the native engine.
				m_gApp.getAppSettingInfo().m_nRouteComm = 0;
				
				updateRouteComm();
			}
		});
        m_layoutRouteCommAuto.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        //오프라인
        m_layoutRouteCommLocal = (LinearLayout) findViewById(R.id.fmp_layout_setting_route_local);
        m_layoutRouteCommLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Value 2 is the local mode; in updateRouteComm it is the only value that passes
				// true to nativeSetMapMode.
				m_gApp.getAppSettingInfo().m_nRouteComm = 2;
				
				updateRouteComm();
			}
		});
        m_layoutRouteCommLocal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
        });
        
        // count the currently enabled route options
        ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption = 0;
        for (int i=0; i<ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable.length; i++) {
        	if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i])
        		ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption++;
        }
        
        // For these build flags only the visibility changes. m_nRouteComm is left as stored, so a
        // stored 0 still selects the hidden row and still sets the map mode to false.
        if (FatosBuildConfig.buildEX || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildCNSLink || FatosBuildConfig.buildJYCustom)
        	m_layoutRouteCommAuto.setVisibility(View.GONE);
        
        // These run last because they need every layout field assigned. updateRouteComm also saves
        // the settings and sets the native map mode each time the screen opens.
        updateReRouteOption();
        updateRouteComm();
        
        updateViaDirOption();
    }
	
	/**
	 * Toggles the flag at nIndex and returns the checked state the control should show, saving
	 * when a flag changes. Below MAX_ROUTE_OPTION, an off option is turned on, while an on option
	 * is turned off unless exactly two are on. At or above the maximum, an on option is turned
	 * off, but turning one on is refused with a toast. Example: with 3 on and 3 below the maximum,
	 * tapping an on option clears it, drops the count to 2 and returns false. Tapping another on
	 * option then shows the "at least" toast and returns true, leaving the count at 2.
	 */
	private boolean updateRouteOptionCheck(int nIndex) {
		boolean bRet = false; 
		if (ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption < ANaviApplication.getAppSettingInfo().MAX_ROUTE_OPTION) {
			if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nIndex]) {
				// When exactly two are enabled, turning one off is refused. The method returns
				// true so the toggle stays checked, and it returns early without saving because
				// nothing changed.
				if (ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption == 2) {
					String mStr = getResources().getString(R.string.txt_at_least)+ ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_route_provided);
			        FatosToast.ShowFatosYellow(mStr);
			        return true;
				}else{
					// This path saves and returns on its own, so it does not reach the shared save
					// at the end of the method.
					ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = false;
					ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption--;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					return false;
				}
			} else if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nIndex] == false) {
				ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = true;
				ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption++;
				bRet = true;
			}
		} else {
			// At or above the maximum only removal is allowed. The toast shows the current count,
			// which is the maximum when the count matches it.
			if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nIndex]) {
				ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = false;
				ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption--;
				bRet = false;
			} else {
				String mStr = getResources().getString(R.string.txt_upto)+ ANaviApplication.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_max_route_provided);
		        FatosToast.ShowFatosYellow(mStr);
				bRet = false;
			}
		}
		
		// Persists the result of the add, remove-at-maximum and refused-at-maximum paths; the two
		// early returns above skip this line.
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
		return bRet;
	}
	
	/**
	 * Highlights exactly one of the two via-direction rows from the boolean and gives the other
	 * the normal background.
	 */
	private void updateViaDirOption() {
		if (ANaviApplication.getAppSettingInfo().m_bApplyViaDir) {
			m_layoutViaDirOption1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutViaDirOption2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else {
			m_layoutViaDirOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutViaDirOption2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
	}
	
	/**
	 * Values other than 0 or 1 match neither branch, so both rows keep whatever backgrounds they
	 * already had.
	 */
	private void updateReRouteOption() {
		
		if (ANaviApplication.getAppSettingInfo().m_nCycleReRouteOption == 0) {
			m_layoutReRouteOption1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutReRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else if (ANaviApplication.getAppSettingInfo().m_nCycleReRouteOption == 1) {
			m_layoutReRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutReRouteOption2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
	}
	
	/**
	 * Walks indices 0 up to MAX_ROUTE_OPTION and paints one row per index with its selected or
	 * normal background from m_arRouteOptionEnable, then saves. Indices beyond case 5 match no
	 * case and are skipped.
	 */
	private void updateRouteOption() {
		for (int i=0; i<ANaviApplication.getAppSettingInfo().MAX_ROUTE_OPTION; i++) {
			switch(i) {
			case 0: 
				if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_layoutRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
				} else {
					m_layoutRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				}
				break;
				
			case 1: 
				if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_layoutRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
				} else {
					m_layoutRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
				}
				break;
				
			case 2: 
				if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_layoutRouteOption3.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
				} else {
					m_layoutRouteOption3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				}
				break;
				
			case 3: 
				if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_layoutRouteOption4.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
				} else {
					m_layoutRouteOption4.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
				}
				break;
			case 4: 
				if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_layoutRouteOption5.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
				} else {
					m_layoutRouteOption5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				}
				break;
				
			case 5: 
				if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_layoutRouteOption6.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
				} else {
					m_layoutRouteOption6.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
				}
				break;
				
			}
		}
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
	}
	
	/**
	 * Repaints the two communication rows, persists m_nRouteComm and sets the native map mode.
	 * Values 0 and 1 pass false and 2 passes true. With value 1 neither row is highlighted. Any
	 * other value matches no case, so nothing is painted, saved or sent.
	 */
	private void updateRouteComm(){
		switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
		case 0:
			m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
			m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
			
			ANaviApplication.getAppSettingInfo().m_nRouteComm = 0;
			// Saving here lets the communication-row click handlers skip their own save call.
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			NativeNavi.nativeSetMapMode(false);
			break;
		case 1:
			m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
			m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
			
			ANaviApplication.getAppSettingInfo().m_nRouteComm = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			NativeNavi.nativeSetMapMode(false);
			break;
		case 2:
			m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
			m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
			
			ANaviApplication.getAppSettingInfo().m_nRouteComm = 2;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			// Only the local mode switches the native engine's map mode on.
			NativeNavi.nativeSetMapMode(true);
			break;
		}
	}
	
		/**
		 * These lifecycle hooks only forward to the superclass. All reading of settings happens in
		 * onCreate, so the screen does not refresh from settings changed elsewhere while it stays
		 * open.
		 */
		@Override
	    protected void onStart() {
			super.onStart();

	    }
	    
		@Override
	    protected void onDestroy()
	    {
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
