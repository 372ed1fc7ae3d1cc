/*
 * Builds a route-settings screen whose controls read and write one shared settings object, reached
 * through m_gApp.getAppSettingInfo(). All listeners are attached in onCreate. Most setting
 * controls change a field of that object, persist it with saveSettingInfoForAuto and then repaint,
 * either directly or through an update method. Route-option toggles go through
 * updateRouteOptionCheck, which needs m_nCurSelectRouteOption recounted from m_arRouteOptionEnable
 * before any click can reach it. onCreate ends by calling the update methods so the highlights,
 * route-communication choice and via-direction switch match the stored values.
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

public class FMPSettingRouteCDGActivity extends FMActivity {
	/**
	 * Set to this activity in onCreate and passed to every save made from the update methods and
	 * row handlers.
	 */
	private Context     m_Context = null;

	private ImageView   m_imgGoFirst;
	private TextView    m_txtGoFirst;
	private LinearLayout m_layoutGoFirst;

	private TextView    m_txtGoMenu;
	private LinearLayout m_layoutGoMenu;

	private TextView	m_txtGoSetting;
	private LinearLayout	m_layoutGoSetting;


	/**
	 * Row numbers do not match settings slots: rows 1, 6, 3 and 4 drive slots 0, 4, 5 and 6 of
	 * m_arRouteOptionEnable.
	 */
	private LinearLayout m_layoutRouteOption1;
	private LinearLayout m_layoutRouteOption2;
	private LinearLayout m_layoutRouteOption3;
	private LinearLayout m_layoutRouteOption4;
	private LinearLayout m_layoutRouteOption5;
	private LinearLayout m_layoutRouteOption6;

    /**
     * Same slot mapping as the rows: button 1 to slot 0, 6 to slot 4, 3 to slot 5, 4 to slot 6.
     */
    private ToggleButton m_btnRouteOption1;
	private ToggleButton m_btnRouteOption2;
	private ToggleButton m_btnRouteOption3;
	private ToggleButton m_btnRouteOption4;
	private ToggleButton m_btnRouteOption5;
	private ToggleButton m_btnRouteOption6;

	/**
	 * Shows m_bApplyViaDir. The two via-direction rows write the same field and then move this
	 * switch through updateViaDirOption.
	 */
	private Switch switch_Directionofwaypoint;


	private TextView tv_setting_route_option_free;
	private TextView tv_setting_route_option_exp;

	private ToggleButton traffic_toggleButton1;
	private ToggleButton traffic_toggleButton2;
	private ToggleButton traffic_toggleButton3;

	private TextView tv_setting_traffic_option_3;

	private LinearLayout fmp_layout_setting_trafficoption_2;
	private LinearLayout fmp_layout_setting_trafficoption_3;

	private LinearLayout m_layoutReRouteOption1;
	private LinearLayout m_layoutReRouteOption2;

	private LinearLayout m_layoutViaDirOption1;
	private LinearLayout m_layoutViaDirOption2;

	private LinearLayout m_layoutRouteCommAuto;
	private LinearLayout m_layoutRouteCommLocal;


	/**
	 * Holds the shared settings object that every handler here mutates in place before saving it.
	 */
	private ANaviApplication m_gApp;
	private Activity m_MainActivity;
	public static final String TAG = "AMAP";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp_setting_route_cdg);

		m_MainActivity = this;
		m_Context = this;
		// The application object must be an ANaviApplication, or this cast throws
		// ClassCastException before any view is wired.
		m_gApp = (ANaviApplication)getApplicationContext();

		switch_Directionofwaypoint = findViewById(R.id.switch_Directionofwaypoint);

		fmp_layout_setting_trafficoption_2 = findViewById(R.id.fmp_layout_setting_trafficoption_2);
		fmp_layout_setting_trafficoption_3 = findViewById(R.id.fmp_layout_setting_trafficoption_3);

		traffic_toggleButton1 = findViewById(R.id.traffic_toggleButton1);
		// Forced on at every open. Neither its state nor its listeners read or write the settings
		// object.
		traffic_toggleButton1.setChecked(true);
		traffic_toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		traffic_toggleButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		traffic_toggleButton2 = findViewById(R.id.traffic_toggleButton2);
		// Initial state comes from the stored traffic flag, which the row handler below keeps in
		// step.
		traffic_toggleButton2.setChecked(m_gApp.getAppSettingInfo().m_nTraffic);


		// The row carries the handler. It inverts m_nTraffic, mirrors the new value on the button
		// and saves at once, so each tap persists immediately.
		fmp_layout_setting_trafficoption_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nTraffic = !m_gApp.getAppSettingInfo().m_nTraffic;
				traffic_toggleButton2.setChecked(m_gApp.getAppSettingInfo().m_nTraffic);
				m_gApp.saveSettingInfoForAuto(getApplicationContext(), m_gApp.getAppSettingInfo());

			}
		});

		traffic_toggleButton3 = findViewById(R.id.traffic_toggleButton3);
		// For service type 48 the pattern option is disabled and its label dimmed to 30% opacity.
		// In that case the button is not set from m_nPattern, and the label view is looked up only
		// in this branch.
		if(PathPointInfo.m_nServiceType == 48){
			traffic_toggleButton3.setEnabled(false);
			fmp_layout_setting_trafficoption_3.setEnabled(false);
			tv_setting_traffic_option_3 = findViewById(R.id.tv_setting_traffic_option_3);
			tv_setting_traffic_option_3.setAlpha((float) 0.3);
		}else{
			traffic_toggleButton3.setChecked(m_gApp.getAppSettingInfo().m_nPattern);
		}

		// A disabled view does not run its click listener, so under service type 48 this handler
		// cannot flip m_nPattern. Otherwise it works like the traffic row: invert, mirror, save.
		fmp_layout_setting_trafficoption_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nPattern = !m_gApp.getAppSettingInfo().m_nPattern;
				traffic_toggleButton3.setChecked(m_gApp.getAppSettingInfo().m_nPattern);
				m_gApp.saveSettingInfoForAuto(getApplicationContext(), m_gApp.getAppSettingInfo());
			}
		});




		m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		// Sends GO_MAIN_MAP with setPackage, which limits delivery to receivers inside this app's
		// package. It then finishes this screen so it does not stay under the map.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentAPP = new Intent();
				intentAPP.setAction("GO_MAIN_MAP");
				intentAPP.setPackage(getPackageName());
				sendBroadcast(intentAPP);
				finish();
			}
		});
		// Press feedback: the icon is swapped and the label dimmed to 40% on ACTION_DOWN, then
		// both are restored on ACTION_UP. Returning false leaves the event unconsumed, so the
		// click listener above still runs.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha((float) 0.4);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha((float) 1);
					return false;
				}
				return false;
			}
		});
		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		// Same pattern as the map row, sending GO_MAIN_MENU and closing this screen.
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentAPP = new Intent();
				intentAPP.setAction("GO_MAIN_MENU");
				intentAPP.setPackage(getPackageName());
				sendBroadcast(intentAPP);
				finish();
			}
		});
		// Dims only the label while pressed. Returning false lets the click through.
		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					m_txtGoMenu.setAlpha((float) 0.4);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					m_txtGoMenu.setAlpha((float) 1);
				}
				return false;
			}
		});
		m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
		m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
		// Sends GO_MENU_SETTING and closes this screen, the same way as the other two header rows.
		m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentAPP = new Intent();
				intentAPP.setAction("GO_MENU_SETTING");
				intentAPP.setPackage(getPackageName());
				sendBroadcast(intentAPP);
				finish();
			}
		});
		m_layoutGoSetting.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					m_txtGoSetting.setAlpha((float) 0.4);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					m_txtGoSetting.setAlpha((float) 1);
				}
				return false;
			}
		});

		m_btnRouteOption1 = (ToggleButton)findViewById(R.id.toggleButton_1);
		// Tapping the button itself: the button has already flipped, and the returned state
		// overrides that flip with whatever updateRouteOptionCheck decided.
		m_btnRouteOption1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				boolean bRoutOption = updateRouteOptionCheck(0);
				m_btnRouteOption1.setChecked(bRoutOption);
			}
		});
		m_btnRouteOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		// Initial checked state is read from slot 0. The checked-change listener above does
		// nothing, so this call triggers no save.
		m_btnRouteOption1.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0]);
		m_layoutRouteOption1 = findViewById(R.id.fmp_layout_setting_routeoption_1);
		// Tapping the row: the button has not flipped here, yet setChecked with the returned state
		// still lands on the stored value. A tap on the row and a tap on the button therefore end
		// in the same state.
		m_layoutRouteOption1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean bRoutOption = updateRouteOptionCheck(0);
				m_btnRouteOption1.setChecked(bRoutOption);
			}
		});
		// Returns false so the row's click listener still receives the tap.
		m_layoutRouteOption1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
				}
				return false;
			}
		});

		// This pair drives slot 4, through the same button-then-row pattern as slot 0.
		m_btnRouteOption6 = (ToggleButton)findViewById(R.id.toggleButton_6);
		m_btnRouteOption6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				boolean bRoutOption = updateRouteOptionCheck(4);
				m_btnRouteOption6.setChecked(bRoutOption);
			}
		});
		m_btnRouteOption6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		m_btnRouteOption6.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4]);
		m_layoutRouteOption6 = findViewById(R.id.fmp_layout_setting_routeoption_6);
		m_layoutRouteOption6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean bRoutOption = updateRouteOptionCheck(4);
				m_btnRouteOption6.setChecked(bRoutOption);
			}
		});
		m_layoutRouteOption6.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
				}
				return false;
			}
		});


		// This pair drives slot 5.
		m_btnRouteOption3 = (ToggleButton)findViewById(R.id.toggleButton_3);
		m_btnRouteOption3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				boolean bRoutOption = updateRouteOptionCheck(5);
				m_btnRouteOption3.setChecked(bRoutOption);
			}
		});
		m_btnRouteOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		m_btnRouteOption3.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5]);
		m_layoutRouteOption3 = findViewById(R.id.fmp_layout_setting_routeoption_3);
		m_layoutRouteOption3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean bRoutOption = updateRouteOptionCheck(5);
				m_btnRouteOption3.setChecked(bRoutOption);
			}
		});
		m_layoutRouteOption3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
				}
				return false;
			}
		});

		// This pair drives slot 6.
		m_btnRouteOption4 = (ToggleButton)findViewById(R.id.toggleButton_4);
		m_btnRouteOption4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				boolean bRoutOption = updateRouteOptionCheck(6);
				m_btnRouteOption4.setChecked(bRoutOption);


			}
		});
		m_btnRouteOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		m_btnRouteOption4.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6]);
		m_layoutRouteOption4 = findViewById(R.id.fmp_layout_setting_routeoption_4);
		m_layoutRouteOption4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ( PathPointInfo.m_nServiceType == 48
						|| PathPointInfo.m_nServiceType == 49 ) {
					boolean bRoutOption = updateRouteOptionCheck(6);
					m_btnRouteOption4.setChecked(bRoutOption);

				} else {
					boolean bRoutOption = updateRouteOptionCheck(6);
					m_btnRouteOption4.setChecked(bRoutOption);
				}
			}
		});
		m_layoutRouteOption4.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
				}
				return false;
			}
		});

		m_layoutReRouteOption1 = findViewById(R.id.fmp_layout_setting_rerouteoption_1);
		// Starting background only. updateReRouteOption at the end of onCreate replaces it when
		// the stored cycle value is 0 or 1.
		m_layoutReRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
		m_layoutReRouteOption1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stores cycle value 0 and saves before repainting, so the saved value and the
				// highlight change together.
				m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				updateReRouteOption();
			}
		});
		m_layoutReRouteOption1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
				}
				return false;
			}
		});

		m_layoutReRouteOption2 = findViewById(R.id.fmp_layout_setting_rerouteoption_2);
		m_layoutReRouteOption2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stores cycle value 1. The order is the same as the first row: write, save,
				// repaint.
				m_gApp.getAppSettingInfo().m_nCycleReRouteOption = 1;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				updateReRouteOption();
			}
		});
		m_layoutReRouteOption2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				}
				else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
				}
				return false;
			}
		});

		{
			m_layoutViaDirOption1 = findViewById(R.id.fmp_layout_setting_viadir_1);
			// Set once here. updateViaDirOption changes only the switch, so this background is not
			// updated when the stored value changes.
			m_layoutViaDirOption1.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
			m_layoutViaDirOption1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Writes true and saves, then moves the switch to match. The switch listener
					// then sees no difference and does not save a second time.
					m_gApp.getAppSettingInfo().m_bApplyViaDir = true;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					updateViaDirOption();
				}
			});
			m_layoutViaDirOption1.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
					}
					else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
					}
					return false;
				}
			});

			m_layoutViaDirOption2 = findViewById(R.id.fmp_layout_setting_viadir_2);
			m_layoutViaDirOption2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Writes false, saves and moves the switch, mirroring the first via-direction
					// row.
					m_gApp.getAppSettingInfo().m_bApplyViaDir = false;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					updateViaDirOption();
				}
			});
			m_layoutReRouteOption2.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
					}
					else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
					}
					return false;
				}
			});



			m_layoutRouteCommAuto = (LinearLayout)findViewById(R.id.fmp_layout_setting_route_auto);
			m_layoutRouteCommAuto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only sets the field. updateRouteComm does the repaint, the save and the
					// native map-mode call.
					m_gApp.getAppSettingInfo().m_nRouteComm = 0;
					updateRouteComm();
				}
			});
			m_layoutRouteCommAuto.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
					}
					else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
					}
					return false;
				}
			});

			m_layoutRouteCommLocal = (LinearLayout)findViewById(R.id.fmp_layout_setting_route_local);
			m_layoutRouteCommLocal.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Value 2 selects local. updateRouteComm turns it into nativeSetMapMode(true).
					m_gApp.getAppSettingInfo().m_nRouteComm = 2;
					updateRouteComm();
				}
			});
			m_layoutRouteCommLocal.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
					}
					else if(event.getAction()==MotionEvent.ACTION_CANCEL || event.getAction()==MotionEvent.ACTION_UP){
					}
					return false;
				}
			});

		}

		// Recounts the enabled slots over the whole array, including slots with no button on this
		// screen. For example, three true entries give a count of 3. updateRouteOptionCheck relies
		// on this count matching the array, and this runs before any click can reach it.
		m_gApp.getAppSettingInfo().m_nCurSelectRouteOption = 0;
		for(int i=0; i<m_gApp.getAppSettingInfo().m_arRouteOptionEnable.length; i++){
			if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
				m_gApp.getAppSettingInfo().m_nCurSelectRouteOption++;

		}

		// This listener is registered before updateViaDirOption runs at 488. Restoring a stored
		// true checks the switch and fires this listener, which saves only when the state differs.
		switch_Directionofwaypoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Acts only on a real difference, so programmatic setChecked calls that already
				// agree with the setting cause no save.
				if(m_gApp.getAppSettingInfo().m_bApplyViaDir != isChecked){
					m_gApp.getAppSettingInfo().m_bApplyViaDir =  isChecked;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					updateViaDirOption();
				}
			}
		});


		// In these builds the auto row is hidden. A stored value of 0 is still painted and applied
		// by updateRouteComm, including nativeSetMapMode(false).
		if(FatosBuildConfig.buildEX || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildCNSLink ||FatosBuildConfig.buildJYCustom ) {
			m_layoutRouteCommAuto.setVisibility(View.GONE);
		}

		// Paints the re-route highlight from the stored cycle value.
		updateReRouteOption();

		// Runs on every open, so it also re-saves the settings and reapplies the native map mode
		// each time this screen is created.
		updateRouteComm();

		// Runs after the switch listener is registered, so restoring the stored value goes through
		// that listener's equality check.
		updateViaDirOption();

	}

	/**
	 * Toggles route option slot nIdx and returns the state its ToggleButton must show. A
	 * ToggleButton flips itself before onClick runs, so callers pass this result to setChecked to
	 * undo a refused change. m_nCurSelectRouteOption must equal the number of true entries in
	 * m_arRouteOptionEnable, and nIdx must be a valid index into that array. The settings are
	 * saved on every call.
	 */
	private boolean updateRouteOptionCheck(int nIdx){

		boolean bRet = false;
		// Below MAX_ROUTE_OPTION, enabling is always allowed and disabling is limited by the floor
		// check. At or above the maximum, disabling is always allowed and enabling is refused.
		if( m_gApp.getAppSettingInfo().m_nCurSelectRouteOption  < m_gApp.getAppSettingInfo().MAX_ROUTE_OPTION ) {
			if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx]) {
				// A refusal happens only when exactly 2 slots are on. With 2 on, a tap on an on
				// button flips it off, this returns true, and setChecked(true) puts it back. The
				// toast reads the at-least text, then "2", then the route-provided text.
				if (m_gApp.getAppSettingInfo().m_nCurSelectRouteOption == 2) {
					bRet = true;
					String strMsg = getResources().getString(R.string.txt_at_least) + m_gApp.getAppSettingInfo().m_nCurSelectRouteOption +getResources().getString(R.string.txt_route_provided);
					FatosToast.ShowFatosYellow(strMsg);
				} else {
					// For example, with 3 slots on, this turns the slot off and the count drops to
					// 2. A later tap on another on slot then hits the floor check above.
					bRet = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx] = false;
					m_gApp.getAppSettingInfo().m_nCurSelectRouteOption--;
				}

			}else {
				if(!m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx]) {
					// Enabling below the maximum raises the count by one and reports true, so the
					// button shows checked.
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx] = true;
					m_gApp.getAppSettingInfo().m_nCurSelectRouteOption++;

				}
				bRet = true;
			}
		}
		else{
			// At or above the maximum, an on slot can still be turned off, and the count drops by
			// one.
			if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx]){
				m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx] = false;
				m_gApp.getAppSettingInfo().m_nCurSelectRouteOption--;
				bRet = false;
			}
			else{
				// Refuses an extra slot. The toast shows the current count between the up-to text
				// and the max-route text, and false turns the flipped button back off.
				String strMsg = getResources().getString(R.string.txt_upto) + m_gApp.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_max_route_provided);
				FatosToast.ShowFatosYellow(strMsg);
				bRet = false;
			}
		}
		// Saves on every path, including refusals where nothing changed.
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
		return bRet;
	}

	/**
	 * setChecked calls the switch listener whenever the state actually changes. The listener then
	 * finds m_bApplyViaDir already equal to the switch and saves nothing.
	 */
	private void updateViaDirOption(){
		switch_Directionofwaypoint.setChecked(m_gApp.getAppSettingInfo().m_bApplyViaDir);
	}

	/**
	 * Highlights the row for stored value 0 or 1 with the rounded highlight shape and resets the
	 * other row. Any other value matches neither branch and leaves both backgrounds unchanged.
	 */
	private void updateReRouteOption(){

		if( m_gApp.getAppSettingInfo().m_nCycleReRouteOption == 0 ){
			m_layoutReRouteOption1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutReRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		}
		else if( m_gApp.getAppSettingInfo().m_nCycleReRouteOption == 1 ) {
			m_layoutReRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutReRouteOption2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
	}

	private void updateRouteOption(){

		for(int i=0; i< m_gApp.getAppSettingInfo().MAX_ROUTE_OPTION; i++){
			switch (i){
				case 0:
					if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
						m_layoutRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
					}
					else {
						m_layoutRouteOption1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					}
					break;
				case 1:
					if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
						m_layoutRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
					}
					else {
						m_layoutRouteOption2.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
					}
					break;
				case 2:
					if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
						m_layoutRouteOption3.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
					}
					else {
						m_layoutRouteOption3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					}
					break;
				case 3:
					if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
						m_layoutRouteOption4.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
					}
					else {
						m_layoutRouteOption4.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
					}
					break;
					case 4:
				 	if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
				 		m_layoutRouteOption5.setBackgroundResource(R.mipmap.m_s_setting_button1_sel);
					}
					else {
                             m_layoutRouteOption5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					}
				 	break;
				case 5:
			 	    if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
				         m_layoutRouteOption6.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
				    }
					else {
					    m_layoutRouteOption6.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
				    }
					break;

			}

		}

		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

	}

	/**
	 * Repaints the two rows, saves, and sets the native map mode: true only for 2, false for 0 and
	 * 1. A value outside 0 to 2 matches no case, so nothing is painted, saved or sent.
	 */
	private void updateRouteComm(){

		int nCurRouteComm = m_gApp.getAppSettingInfo().m_nRouteComm;

		// 0: auto, 1: neither selected, 2: local
		switch (nCurRouteComm){
			case 0:
				m_layoutRouteCommAuto.setBackgroundResource(R.mipmap.m_s_setting_button2_sel);
				m_layoutRouteCommLocal.setBackgroundResource(R.mipmap.m_s_setting_button2_nor);
				// Writing back the value just read changes nothing. The save that follows is what
				// persists the choice made by a row click.
				m_gApp.getAppSettingInfo().m_nRouteComm = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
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
				// Local communication is the only case that turns the native map mode on.
				NativeNavi.nativeSetMapMode(true);
				break;

		}

	}

	/**
	 * The views are filled only in onCreate. These lifecycle overrides add nothing to the base
	 * class, so settings changed elsewhere while this screen stays alive are not re-read.
	 */
	@Override
	protected void onStart(){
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
