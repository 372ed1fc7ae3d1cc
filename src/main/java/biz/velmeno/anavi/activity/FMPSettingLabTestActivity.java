/*
 * Builds a lab-options screen whose buttons write values into the shared settings object and then
 * call a matching update method. Most update methods read the value back and highlight the chosen
 * button with shape_round_rectangle_highlight, resetting its siblings to m_s_setting_button1_nor.
 * They then persist the whole settings object with saveSettingInfoForAuto and, for several
 * settings, push the value into the native engine, the map or the position manager. onCreate wires
 * every listener and then calls each update method once, so opening the screen shows, saves and
 * reapplies the stored values. Language changes pass through a confirm dialog and end by
 * recreating the activity, while top-bar buttons broadcast a navigation action and close the
 * screen.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import java.util.Locale;

public class FMPSettingLabTestActivity extends FMActivity {
	public static final String TAG = "AMAP";

	/**
	 * Holds this activity once onCreate runs. It serves as the dialog, toast and intent context
	 * and is passed to every saveSettingInfoForAuto call.
	 */
	private Context m_Context = null;
	/**
	 * The application object viewed as ANaviApplication. Its getAppSettingInfo() result is the one
	 * settings record that every click handler mutates and the update methods read and save. It
	 * also supplies m_MapHandle for the map-related native calls.
	 */
	private ANaviApplication m_gApp;
	/**
	 * The same application object cast to FMPApplication. In this class it is used only for the
	 * m_bTracker flag, which lives on it rather than in the settings record and so is not
	 * persisted by saveSettingInfoForAuto here.
	 */
	private FMPApplication m_gApplication;

	// Top , Bottom Bar
	private LinearLayout m_layoutGoFirst, m_layoutGoMenu, m_layoutGoSetting,
			m_layoutGoSystemSetting;
	private TextView m_txtGoFirst, m_txtGoMenu, m_txtGoSetting,
			m_txtGoSystemSetting;
	private ImageView m_imgGoFirst;

	// Routing Options
	private LinearLayout m_layoutRoute1, m_layoutRoute2, m_layoutRoute3,
			m_layoutRoute4, m_layoutRoute5, m_layoutRoute6;

	// Search Options
	private LinearLayout m_layoutSearch1, m_layoutSearch2, m_layoutSearch3,
			m_layoutSearch4, m_layoutSearch5;

	// Route Summary Options
	private LinearLayout m_layoutSummary1, m_layoutSummary2;

	// Language Options
	private LinearLayout m_layoutLanguage1, m_layoutLanguage2,
			m_layoutLanguage3, m_layoutLanguage4, m_layoutLanguage5;

	// Dist Unit Options
	private LinearLayout m_layoutDistUnit1, m_layoutDistUnit2;

	// Speed Unit Options
	private LinearLayout m_layoutSpeedUnit1, m_layoutSpeedUnit2;

	// Route Edit Options
	private LinearLayout m_layoutRouteEditUnit1, m_layoutRouteEditUnit2;

	// DEM Options
	private LinearLayout m_layoutDEMUnit1, m_layoutDEMUnit2;

	// Simul Gps Options
	private LinearLayout m_layoutSimulGpsUnit1, m_layoutSimulGpsUnit2;

	// Draw Gps Options
	private LinearLayout m_layoutDrawGpsUnit1, m_layoutDrawGpsUnit2;

	// Path Cut Options
	private LinearLayout m_layoutPathCut1, m_layoutPathCut2;

	private LinearLayout linearLayout_Server_1;
	private LinearLayout linearLayout_Server_2;
	private LinearLayout linearLayout_Tracker_1;
	private LinearLayout linearLayout_Tracker_2;

	private LinearLayout fmp_layout_setting_walkmode_1;
	private LinearLayout fmp_layout_setting_walkmode_2;

	// SDI Line
	private LinearLayout linearLayout_sdiline_1, linearLayout_sdiline_2;
	
	/**
	 * These labels show connection details and are written once in onCreate from static fields.
	 * Tapping a server option later does not rewrite them.
	 */
	private TextView textView_site, textView_mapUrl, textView_port,
			textView_rpUrl, textView_rpPort;
	private TextView textView_MacAddress;
	
	/**
	 * These detail frames, along with the section containers and other detail frames below, are
	 * read only by the build-kind block in onCreate that hides them. No listener or update method
	 * touches them.
	 */
	private FrameLayout m_layout_lab_serverinfo_detail, m_layout_lab_routeinfo_detail,
			m_layout_lab_searchinfo_detail, m_layout_lab_summaryinfo_detail,
			m_layout_lab_languageinfo_detail, m_layout_lab_distinfo_detail,
			m_layout_lab_speedinfo_detail, m_layout_lab_editrouteinfo_detail,
			m_layout_lab_deminfo_detail;
	private FrameLayout linearLayout_Server_detail, linearLayout_Tracker_detail, linearLayout_pathcut_detail, linearLayout_sdiline_detail, linearLayout_walkmode_detail;
	/**
	 * These are section containers looked up only so one build kind can make them INVISIBLE.
	 * m_layout_lab_sdilineinfo and linearLayout_sdi_line both resolve R.id.linearLayout_sdi_line,
	 * so they refer to the same view.
	 */
	private LinearLayout m_layout_lab_serverinfo, m_layout_lab_routeinfo,
			m_layout_lab_searchinfo, m_layout_lab_summaryinfo,
			m_layout_lab_languageinfo, m_layout_lab_distinfo,
			m_layout_lab_speedinfo, m_layout_lab_editrouteinfo,
			m_layout_lab_deminfo, m_layout_lab_sdilineinfo,
			linearLayout_Tracker, linearLayout_sdi_line, linearLayout_WalkMode,
			linearLayout_routelinecut_onoff, linearLayout_Server;

	/**
	 * Set to this activity in onCreate and not read anywhere else in this class.
	 */
	private Activity m_MainActivity;
	/**
	 * Order matters throughout this method. The window flags and content view come first, then
	 * every view is looked up, then listeners are attached, then the build-kind hiding runs, and
	 * last the update methods paint the stored state. Those update methods dereference the
	 * looked-up views, so they cannot run before the lookups.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags are applied only for one build kind, and before setContentView, so the
		// window is configured before its content is inflated. Other builds keep the default
		// window flags.
		if (FatosBuildConfig.m_strBuildKind.equals("TruckScania"))
			getWindow().setFlags(1024, 1024);
			
		// The service type picks between two layouts. Every id looked up below must exist in both
		// layouts. Otherwise findViewById returns null and the first setText, setOnClickListener
		// or setVisibility on that field throws a NullPointerException.
		if( PathPointInfo.m_nServiceType == 33)
			setContentView(R.layout.activity_fmp_setting_labtest_cits_taxi);
		else
			setContentView(R.layout.activity_fmp_setting_labtest);

		m_MainActivity = this;
		m_Context = this;
		// Both fields are casts of the same getApplicationContext() object. That object must be an
		// instance of both ANaviApplication and FMPApplication, or one of these casts throws
		// ClassCastException and the screen never opens.
		m_gApp = (ANaviApplication) this.getApplicationContext();
		m_gApplication = (FMPApplication) this.m_Context
				.getApplicationContext();

		textView_site = (TextView) findViewById(R.id.textView_site);
		textView_mapUrl = (TextView) findViewById(R.id.textView_mapUrl);
		textView_port = (TextView) findViewById(R.id.textView_port);
		textView_rpUrl = (TextView) findViewById(R.id.textView_rpUrl);
		textView_rpPort = (TextView) findViewById(R.id.textView_rpPort);
		
		textView_MacAddress = (TextView)findViewById(R.id.textView_MacAddress);

		m_layout_lab_serverinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_serverinfo);
		m_layout_lab_routeinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_routeinfo);
		m_layout_lab_searchinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_searchinfo);
		m_layout_lab_summaryinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_summaryinfo);
		m_layout_lab_languageinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_languageinfo);
		m_layout_lab_distinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_distinfo);
		m_layout_lab_speedinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_speedinfo);
		m_layout_lab_editrouteinfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_editrouteinfo);
		m_layout_lab_deminfo = (LinearLayout) findViewById(R.id.fmp_layout_lab_deminfo);

		// This is the same id that linearLayout_sdi_line receives further down, so the two fields
		// hold one view.
		m_layout_lab_sdilineinfo = (LinearLayout) findViewById(R.id.linearLayout_sdi_line);

		m_layout_lab_serverinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_serverinfo_detail);
		m_layout_lab_routeinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_routeinfo_detail);
		m_layout_lab_searchinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_searchinfo_detail);
		m_layout_lab_summaryinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_summaryinfo_detail);
		m_layout_lab_languageinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_languageinfo_detail);
		m_layout_lab_distinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_distinfo_detail);
		m_layout_lab_speedinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_speedinfo_detail);
		m_layout_lab_editrouteinfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_editrouteinfo_detail);
		m_layout_lab_deminfo_detail = (FrameLayout) findViewById(R.id.fmp_layout_lab_deminfo_detail);

		linearLayout_Server_1 = (LinearLayout) findViewById(R.id.linearLayout_Server_1);
		linearLayout_Server_2 = (LinearLayout) findViewById(R.id.linearLayout_Server_2);
		linearLayout_Tracker_1 = (LinearLayout) findViewById(R.id.linearLayout_Tracker_1);
		linearLayout_Tracker_2 = (LinearLayout) findViewById(R.id.linearLayout_Tracker_2);

		linearLayout_sdiline_1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_sdiline_1);
		linearLayout_sdiline_2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_sdiline_2);
		fmp_layout_setting_walkmode_1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_walkmode_1);
		fmp_layout_setting_walkmode_2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_walkmode_2);

		linearLayout_Server = (LinearLayout) findViewById(R.id.linearLayout_Server);
		linearLayout_Tracker = (LinearLayout) findViewById(R.id.linearLayout_Tracker);
		linearLayout_sdi_line = (LinearLayout) findViewById(R.id.linearLayout_sdi_line);
		linearLayout_WalkMode = (LinearLayout) findViewById(R.id.linearLayout_WalkMode);
		linearLayout_routelinecut_onoff = (LinearLayout) findViewById(R.id.linearLayout_routelinecut_onoff);

		linearLayout_Server_detail = (FrameLayout) findViewById(R.id.LinearLayout_Server_detail);
		linearLayout_Tracker_detail = (FrameLayout) findViewById(R.id.LinearLayout_Tracker_detail);
		linearLayout_pathcut_detail = (FrameLayout) findViewById(R.id.LinearLayout_pathcut_detail);
		linearLayout_sdiline_detail = (FrameLayout) findViewById(R.id.LinearLayout_sdiline_detail);
		linearLayout_walkmode_detail = (FrameLayout) findViewById(R.id.LinearLayout_walkmode_detail);

		// The site name and the map and RP endpoints are read from static state at creation time.
		// If the server option changes later, these labels keep showing the values the screen
		// opened with.
		textView_site.setText(String.format("Site : %s",
				FatosSiteManager.getServiceTypeName()));
		textView_mapUrl.setText(String.format("Map URL : %s",
				FMInterface.m_strMapUrl));
		textView_port.setText(String.format("Map PORT : %s",
				FMInterface.m_strMapPORT));
		textView_rpUrl.setText(String.format("RP URL : %s",
				FMInterface.m_strRPUrl));
		textView_rpPort.setText(String.format("RP PORT : %s",
				FMInterface.m_strRPPort));
		// The MAC address string comes from AMapUtil.getMacAddr() and is formatted into the label
		// with no fallback text. Whatever that call returns is shown after the prefix as it is.
		textView_MacAddress.setText(String.format("MacAddr : %s",AMapUtil.getMacAddr()));

		// Top , Bottom Bar
		m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
		// Returning to the main map is done by broadcast rather than by starting an activity. Some
		// receiver in this app is expected to react to the GO_MAIN_MAP action, and this screen
		// then closes itself.
		m_layoutGoFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				// setPackage limits delivery of the broadcast to receivers inside this
				// application's package. The three top-bar broadcasts all do this.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				// finish runs right after sendBroadcast, so closing does not wait for the
				// receiver. The broadcast is delivered asynchronously while this activity is going
				// away.
				finish();
			}
		});

		// Gives press feedback by swapping the icon and dimming the label on ACTION_DOWN, then
		// restoring both on ACTION_UP. Returning false lets the view's own touch handling
		// continue, so the click listener above still fires.
		m_layoutGoFirst.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
		// Same broadcast-then-finish pattern as the map button, with the GO_MAIN_MENU action. Only
		// the label alpha changes on press, because this button has no icon field.
		m_layoutGoMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MENU");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});

		m_layoutGoMenu.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
					m_txtGoMenu.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
					m_txtGoMenu.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
		m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
		// Broadcasts GO_MENU_SETTING, restricted to this package, and closes the screen.
		m_layoutGoSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("GO_MENU_SETTING");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});

		m_layoutGoSetting.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
					m_txtGoSetting.setAlpha(0.4f);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
					m_txtGoSetting.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_txtGoSystemSetting = (TextView) findViewById(R.id.fmp_txt_go_systemsetting);
		m_layoutGoSystemSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_systemsetting);
		// Unlike the other top-bar buttons, this one sends no broadcast. It only finishes, so the
		// user returns to whatever activity started this screen.
		m_layoutGoSystemSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		m_layoutGoSystemSetting.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
					m_txtGoSystemSetting.setAlpha(0.4f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
					m_txtGoSystemSetting.setAlpha(1.0f);
				}
				return false;
			}
		});

		m_layoutRoute1 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_route_1);
		// The six route buttons store the codes 0, 1, 2, 3, 4 and 6; code 5 is never written by
		// this screen. updateRouteInfo then repaints the buttons, saves, and switches the RP
		// source according to the code.
		m_layoutRoute1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 0;
				updateRouteInfo();
			}
		});

		// Both branches are empty, so this listener only returns false. The click listener still
		// receives the tap. The same empty pattern repeats on most option buttons below.
		m_layoutRoute1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutRoute2 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_route_2);
		m_layoutRoute2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 1;
				updateRouteInfo();
			}
		});

		m_layoutRoute2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutRoute3 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_route_3);
		m_layoutRoute3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 2;
				updateRouteInfo();
			}
		});

		m_layoutRoute3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutRoute4 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_route_4);
		m_layoutRoute4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 3;
				updateRouteInfo();
			}
		});

		m_layoutRoute4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		// The fifth route button stores code 4 and has no touch listener attached.
		m_layoutRoute5 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_route_5);
		m_layoutRoute5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 4;
				updateRouteInfo();
			}
		});

		m_layoutRoute6 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_route_6);
		m_layoutRoute6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sixth button stores 6, skipping 5. updateRouteInfo has a case for 6, so the
				// button is highlighted and the second RP source branch is taken.
				m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 6;
				updateRouteInfo();
			}
		});

		m_layoutSearch1 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_search_1);
		// Search codes written by the visible buttons are 0 (first button), 3 (fourth) and 4
		// (fifth). updateSearchInfo repaints and saves for whichever code is stored.
		m_layoutSearch1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 0;
				updateSearchInfo();
			}
		});

		m_layoutSearch1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});
		m_layoutSearch2 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_search_2);
		// The second search button is hidden with GONE, which also removes its layout space. Its
		// listeners are still attached, but a hidden view cannot be tapped, so code 1 can only
		// come from a previously stored value.
		m_layoutSearch2.setVisibility(View.GONE);
		m_layoutSearch2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 1;
				updateSearchInfo();
			}
		});

		m_layoutSearch2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});
		m_layoutSearch3 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_search_3);
		// The third search button is hidden, and its click listener is empty. No search code is
		// tied to this button.
		m_layoutSearch3.setVisibility(View.GONE);
		m_layoutSearch3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		m_layoutSearch3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSearch4 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_search_4);
		m_layoutSearch4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fourth button writes code 3, so the button position and the stored code
				// differ by one from here on.
				m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 3;
				updateSearchInfo();
			}
		});

		m_layoutSearch4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSearch5 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_search_5);
		m_layoutSearch5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fifth button writes code 4. updateSearchInfo also has a case 5, which clears
				// every highlight, but no button here writes 5.
				m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 4;
				updateSearchInfo();
			}
		});

		m_layoutSummary1 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_routesummary_1);
		// Route summary has two codes, 0 and 1. updateSummaryInfo highlights the matching button
		// and saves.
		m_layoutSummary1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 0;
				updateSummaryInfo();
			}
		});

		m_layoutSummary1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSummary2 = (LinearLayout) findViewById(R.id.fmp_layout_labtest_routesummary_2);
		m_layoutSummary2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 1;
				updateSummaryInfo();
			}
		});

		m_layoutSummary2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutLanguage1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_1);
		m_layoutLanguage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard skips the whole flow when code 0 is already selected, so tapping the
				// current language opens no dialog and recreates nothing. Each language button
				// follows this pattern with its own code: 0, 1, 5, 7 or 8.
				if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 0) {
					// The dialog is built as a chain that sets title, message, No and Yes texts
					// and shows the cancel button. The numeric dialog type passed here is the same
					// for all five language buttons.
					SweetNoAniAlertDialog sweetAlert = new SweetNoAniAlertDialog(
							m_Context,
							3)
							.setTitleText(
									getResources()
											.getString(
													R.string.fmp_string_alert))
							.setContentText(
									getResources()
											.getString(
													R.string.fmp_string_language_change))
							.setCancelText(
									getResources().getString(
											R.string.string_no))
							.setConfirmText(
									getResources().getString(
											R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {
										// Cancel only dismisses the dialog. No setting is changed,
										// and the activity is not reloaded.
										@Override
										public void onClick(
												SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									});
					// The confirm listener is attached to the stored dialog and show() is called
					// at the end of the same chain. Everything below runs only after the user
					// confirms.
					sweetAlert
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetNoAniAlertDialog sDialog) {
									// The code is stored first because every following step reads
									// it back from the settings record rather than from a local
									// variable. updateLanguageInfo then highlights the new button
									// and saves.
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
									updateLanguageInfo();
									// A second save follows the one inside updateLanguageInfo.
									// Both write the same settings object, so the stored language
									// is 0 after either one.
									m_gApp.saveSettingInfoForAuto(m_Context,
											m_gApp.getAppSettingInfo());
									// The route path info keeps its own copy of the language code.
									// It is updated here so that holder matches the settings
									// record before the native language call below.
									ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp
											.getAppSettingInfo().m_nDefaultLanguage;
									m_gApp.getFatosLocale();
									// The language code is used directly as an index into
									// LOCALE_NAME_LIST. Each code reachable from these buttons (0,
									// 1, 5, 7, 8) must therefore be a valid index, or this line
									// throws ArrayIndexOutOfBoundsException after the setting has
									// already been saved.
									String strLang = FMPApplication.LOCALE_NAME_LIST[m_gApp
											.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(strLang);
									// The native side receives three values: the numeric code, the
									// two-letter language from the Locale, and the service type
									// from the route path info. All three come from state set just
									// above.
									NaviInterface.SetLanguage(m_gApp
											.getAppSettingInfo().m_nDefaultLanguage,
											locale.getLanguage(), 
											ANaviApplication.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									// Both the application context's resources and this activity's
									// base context resources get the new locale, so strings
									// resolved through either context switch languages. The
									// application update passes null display metrics, while the
									// base update passes its current metrics.
									Configuration config = new Configuration();
									config.locale = locale;
									m_Context
											.getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);
									getBaseContext()
											.getResources()
											.updateConfiguration(
													config,
													getBaseContext()
															.getResources()
															.getDisplayMetrics());
									// Speech output is moved to the same Locale object used for
									// the UI resources.
									TTSEngine.getInstance().setLocale(locale);
									sDialog.dismiss();

									// The manual reroute flag is raised on the application only
									// while the native side reports an active route. Without a
									// route, nothing route-related is touched.
									if( NativeNavi.nativeIsRoute())
										m_gApp.setManualReroute(true);
									
									// The activity is recreated last, after the resources are
									// updated. The new instance's setContentView therefore
									// inflates text in the new locale, and its onCreate reruns
									// every update method.
									reloadActivity();
								}
							}).show();
				}
			}
		});

		m_layoutLanguage1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutLanguage2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_2);
		m_layoutLanguage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirm-then-apply flow as the first language button, for code 1.
				if (1 != m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
					SweetNoAniAlertDialog sweetAlert = new SweetNoAniAlertDialog(
							m_Context,
							3)
							.setTitleText(
									getResources()
											.getString(
													R.string.fmp_string_alert))
							.setContentText(
									getResources()
											.getString(
													R.string.fmp_string_language_change))
							.setCancelText(
									getResources().getString(
											R.string.string_no))
							.setConfirmText(
									getResources().getString(
											R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									});
					sweetAlert
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetNoAniAlertDialog sDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context,
											m_gApp.getAppSettingInfo());
									ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp
											.getAppSettingInfo().m_nDefaultLanguage;
									m_gApp.getFatosLocale();
									String strLang = FMPApplication.LOCALE_NAME_LIST[m_gApp
											.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(strLang);
									
									NaviInterface.SetLanguage(m_gApp
											.getAppSettingInfo().m_nDefaultLanguage,
											locale.getLanguage(), 
											ANaviApplication.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									m_Context
											.getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);
									getBaseContext()
											.getResources()
											.updateConfiguration(
													config,
													getBaseContext()
															.getResources()
															.getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);
									sDialog.dismiss();
									
									if( NativeNavi.nativeIsRoute())
										m_gApp.setManualReroute(true);
									
									reloadActivity();
								}
							}).show();
				}
			}
		});

		m_layoutLanguage2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutLanguage3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_3);
		m_layoutLanguage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirm-then-apply flow, for code 5.
				if (5 != m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
					SweetNoAniAlertDialog sweetAlert = new SweetNoAniAlertDialog(
							m_Context,
							3)
							.setTitleText(
									getResources()
											.getString(
													R.string.fmp_string_alert))
							.setContentText(
									getResources()
											.getString(
													R.string.fmp_string_language_change))
							.setCancelText(
									getResources().getString(
											R.string.string_no))
							.setConfirmText(
									getResources().getString(
											R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									});
					sweetAlert
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetNoAniAlertDialog sDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;
									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context,
											m_gApp.getAppSettingInfo());
									ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp
											.getAppSettingInfo().m_nDefaultLanguage;
									m_gApp.getFatosLocale();
									String strLang = FMPApplication.LOCALE_NAME_LIST[m_gApp
											.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(strLang);
									
									NaviInterface.SetLanguage(m_gApp
											.getAppSettingInfo().m_nDefaultLanguage,
											locale.getLanguage(), 
											ANaviApplication.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									m_Context
											.getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);
									getBaseContext()
											.getResources()
											.updateConfiguration(
													config,
													getBaseContext()
															.getResources()
															.getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);
									sDialog.dismiss();
									
									if( NativeNavi.nativeIsRoute())
										m_gApp.setManualReroute(true);
									
									reloadActivity();
								}
							}).show();
				}
			}
		});

		m_layoutLanguage3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutLanguage4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_4);
		m_layoutLanguage4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirm-then-apply flow, for code 7.
				if (7 != m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
					SweetNoAniAlertDialog sweetAlert = new SweetNoAniAlertDialog(
							m_Context,
							3)
							.setTitleText(
									getResources()
											.getString(
													R.string.fmp_string_alert))
							.setContentText(
									getResources()
											.getString(
													R.string.fmp_string_language_change))
							.setCancelText(
									getResources().getString(
											R.string.string_no))
							.setConfirmText(
									getResources().getString(
											R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									});
					sweetAlert
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetNoAniAlertDialog sDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;
									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context,
											m_gApp.getAppSettingInfo());
									ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp
											.getAppSettingInfo().m_nDefaultLanguage;
									m_gApp.getFatosLocale();
									String strLang = FMPApplication.LOCALE_NAME_LIST[m_gApp
											.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(strLang);
									
									NaviInterface.SetLanguage(m_gApp
											.getAppSettingInfo().m_nDefaultLanguage,
											locale.getLanguage(),
											ANaviApplication.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									m_Context
											.getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);
									getBaseContext()
											.getResources()
											.updateConfiguration(
													config,
													getBaseContext()
															.getResources()
															.getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);
									sDialog.dismiss();
									
									if( NativeNavi.nativeIsRoute())
										m_gApp.setManualReroute(true);
									
									reloadActivity();
								}
							}).show();
				}
			}
		});

		m_layoutLanguage4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutLanguage5 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_5);
		m_layoutLanguage5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirm-then-apply flow, for code 8.
				if (8 != m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
					SweetNoAniAlertDialog sweetAlert = new SweetNoAniAlertDialog(
							m_Context,
							3)
							.setTitleText(
									getResources()
											.getString(
													R.string.fmp_string_alert))
							.setContentText(
									getResources()
											.getString(
													R.string.fmp_string_language_change))
							.setCancelText(
									getResources().getString(
											R.string.string_no))
							.setConfirmText(
									getResources().getString(
											R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									});
					sweetAlert
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetNoAniAlertDialog sDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 8;
									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context,
											m_gApp.getAppSettingInfo());
									ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = m_gApp
											.getAppSettingInfo().m_nDefaultLanguage;
									m_gApp.getFatosLocale();
									String strLang = FMPApplication.LOCALE_NAME_LIST[m_gApp
											.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(strLang);
									
									NaviInterface.SetLanguage(m_gApp
											.getAppSettingInfo().m_nDefaultLanguage,
											locale.getLanguage(), ANaviApplication.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration config = new Configuration();
									config.locale = locale;
									m_Context
											.getApplicationContext()
											.getResources()
											.updateConfiguration(config, null);
									getBaseContext()
											.getResources()
											.updateConfiguration(
													config,
													getBaseContext()
															.getResources()
															.getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);
									sDialog.dismiss();
									
									if( NativeNavi.nativeIsRoute())
										m_gApp.setManualReroute(true);
									
									reloadActivity();
								}
							}).show();
				}
			}
		});

		m_layoutLanguage5.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutDistUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_distunit_1);
		// The distance unit is 0 for the first button and 1 for the second. updateDistUnitInfo
		// saves it and passes it to NaviInterface.SetDistanceUnit, so a tap takes effect right
		// away without a restart.
		m_layoutDistUnit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nDistUnit = 0;
				updateDistUnitInfo();
			}
		});

		m_layoutDistUnit1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutDistUnit2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_distunit_2);
		m_layoutDistUnit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nDistUnit = 1;
				updateDistUnitInfo();
			}
		});

		m_layoutDistUnit2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSpeedUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_speedunit_1);
		// The speed unit is 0 or 1. updateSpeedUnitInfo saves it and passes it to
		// NaviInterface.SetSpeedUnit.
		m_layoutSpeedUnit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
				updateSpeedUnitInfo();
			}
		});

		m_layoutSpeedUnit1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSpeedUnit2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_speedunit_2);
		m_layoutSpeedUnit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 1;
				updateSpeedUnitInfo();
			}
		});

		m_layoutSpeedUnit2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutRouteEditUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeedit_1);
		// The route-edit option is 0 or 1. updateRouteEditInfo only repaints and saves it; no
		// engine call is made here.
		m_layoutRouteEditUnit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nRouteEdit = 0;
				updateRouteEditInfo();
			}
		});

		m_layoutRouteEditUnit1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutRouteEditUnit2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeedit_2);
		m_layoutRouteEditUnit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nRouteEdit = 1;
				updateRouteEditInfo();
			}
		});

		m_layoutRouteEditUnit2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutDEMUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_dem_1);
		// DEM on is true here and off is false on the second button. updateDEMInfo saves the flag
		// and then toggles base map layer 1 through changeDEMOption.
		m_layoutDEMUnit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bDEMMode = true;
				updateDEMInfo();
			}
		});

		m_layoutDEMUnit1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutDEMUnit2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_dem_2);
		m_layoutDEMUnit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bDEMMode = false;
				updateDEMInfo();
			}
		});

		m_layoutDEMUnit2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSimulGpsUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_simulgps_1);
		m_layoutSimulGpsUnit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning simulated GPS on sets location mode 1 before the broadcast, so whatever
				// restarts on RESTART_GPSSERVICE sees the new mode.
				m_gApp.getAppSettingInfo().m_bSimulGps = true;
				m_gApp.setLocationMode(1);
				Intent intent = new Intent();
				// This broadcast carries no package restriction, unlike the top-bar broadcasts.
				intent.setAction("RESTART_GPSSERVICE");
				sendBroadcast(intent);
				// updateSimulGpsInfo runs before updateTrackerInfo because the tracker buttons are
				// enabled only while m_bSimulGps is true. updateSimulGpsInfo also repeats
				// setLocationMode and makes the native simul/log call.
				updateSimulGpsInfo();
				updateTrackerInfo();
			}
		});

		m_layoutSimulGpsUnit1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutSimulGpsUnit2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_simulgps_2);
		m_layoutSimulGpsUnit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning simulated GPS off restores location mode 0 and resets GPS-log saving to
				// the build default from FatosBuildConfig.getSaveGPSLog(). Only then does it
				// broadcast and repaint.
				m_gApp.getAppSettingInfo().m_bSimulGps = false;
				m_gApp.setLocationMode(0);
				m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());
				Intent intent = new Intent();
				intent.setAction("RESTART_GPSSERVICE");
				sendBroadcast(intent);
				updateSimulGpsInfo();
				updateTrackerInfo();
			}
		});

		m_layoutSimulGpsUnit2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutDrawGpsUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_drawgps_1);
		// Drawing GPS is on for the first button and off for the second. updateDrawGpsInfo starts
		// or stops the native GPS-log drawing accordingly and saves.
		m_layoutDrawGpsUnit1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bDrawGps = true;
				updateDrawGpsInfo();
			}
		});

		m_layoutDrawGpsUnit1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutDrawGpsUnit2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_drawgps_2);
		m_layoutDrawGpsUnit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bDrawGps = false;
				updateDrawGpsInfo();
			}
		});

		m_layoutDrawGpsUnit2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutPathCut1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_pathcut_1);
		m_layoutPathCut1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pass-route-line flag is inverted against button order. The first button sets
				// it false and is highlighted when false, while the second sets it true.
				m_gApp.getAppSettingInfo().m_bDrawPassRouteLine = false;
				updatePathCutInfo();
			}
		});

		m_layoutPathCut1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		m_layoutPathCut2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_pathcut_2);
		m_layoutPathCut2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bDrawPassRouteLine = true;
				updatePathCutInfo();
			}
		});

		m_layoutPathCut2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		linearLayout_sdiline_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SDI line flag is true for the first button and false for the second.
				// updateSDILineInfo applies it to the map via m_MapHandle and saves.
				m_gApp.getAppSettingInfo().m_bSdiLine = true;
				updateSDILineInfo();
			}
		});

		linearLayout_sdiline_1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		linearLayout_sdiline_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_bSdiLine = false;
				updateSDILineInfo();
			}
		});

		linearLayout_sdiline_2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// sel
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// nor
				}
				return false;
			}
		});

		linearLayout_Server_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores server 0 and saves through updateServerInfo, then calls
				// FM_ResetServerInfo and shows a short toast. The connection labels at the top are
				// not refreshed.
				m_gApp.getAppSettingInfo().m_nServer = 0;
				updateServerInfo();

				FMInterface.GetInstance().FM_ResetServerInfo();
				Toast.makeText(m_Context, "재실행 해야 적용 됩니다.",
						Toast.LENGTH_SHORT).show();
			}
		});

		linearLayout_Server_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.getAppSettingInfo().m_nServer = 1;
				updateServerInfo();

				FMInterface.GetInstance().FM_ResetServerInfo();
				Toast.makeText(m_Context, "재실행 해야 적용 됩니다.",
						Toast.LENGTH_SHORT).show();
			}
		});

		linearLayout_Tracker_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both tracker buttons flip the flag rather than set a fixed value, so tapping
				// either one toggles tracking. When simulated GPS is off the buttons are disabled,
				// and updateTrackerInfo forces the flag back to false.
				m_gApplication.m_bTracker = !m_gApplication.m_bTracker;
				updateTrackerInfo();
			}
		});
		linearLayout_Tracker_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApplication.m_bTracker = !m_gApplication.m_bTracker;
				updateTrackerInfo();
			}
		});

		fmp_layout_setting_walkmode_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts walk mode through FMInterface. The highlight is set from this tap alone,
				// because no walk-mode state is read back from the engine.
				FMInterface.GetInstance().FM_StartWalkMode();
				// Only for service type 57 is the MM log also made visible. Other service types
				// only start walk mode.
				if (ANaviApplication.getRoutePathInfo().m_nServiceType == 57)
					FMInterface.GetInstance().FM_VisibleMMLog(true);
				updateWalkModeInfo(true);
			}
		});
		fmp_layout_setting_walkmode_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stopping goes straight to NativeNavi rather than through FMInterface, then the
				// stop button is highlighted.
				NativeNavi.nativeStopWalkMode();
				updateWalkModeInfo(false);
			}
		});

		// For one build kind, the section headers and detail frames listed here are made
		// INVISIBLE. INVISIBLE keeps their layout space, unlike the GONE used for the hidden
		// search buttons. Their listeners stay attached, and the update calls below still run and
		// save.
		if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			// Invisible to Truck
			m_layout_lab_serverinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_routeinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_searchinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_summaryinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_languageinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_distinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_speedinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_editrouteinfo.setVisibility(View.INVISIBLE);
			m_layout_lab_deminfo.setVisibility(View.INVISIBLE);
			m_layout_lab_serverinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_routeinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_searchinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_summaryinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_languageinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_distinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_speedinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_editrouteinfo_detail.setVisibility(View.INVISIBLE);
			m_layout_lab_deminfo_detail.setVisibility(View.INVISIBLE);
			linearLayout_Server.setVisibility(View.INVISIBLE);
			linearLayout_Tracker.setVisibility(View.INVISIBLE);
			linearLayout_sdi_line.setVisibility(View.INVISIBLE);
			linearLayout_WalkMode.setVisibility(View.INVISIBLE);
			linearLayout_routelinecut_onoff.setVisibility(View.INVISIBLE);
			linearLayout_Server_detail.setVisibility(View.INVISIBLE);
			linearLayout_Tracker_detail.setVisibility(View.INVISIBLE);
			linearLayout_pathcut_detail.setVisibility(View.INVISIBLE);
			linearLayout_sdiline_detail.setVisibility(View.INVISIBLE);
			linearLayout_walkmode_detail.setVisibility(View.INVISIBLE);
		}
		// 초기 데이터로 갱신
		updateRouteInfo();
		// Each call below repaints one group from the stored settings and, for most groups, saves
		// and reapplies the value to the engine. Opening the screen therefore writes the settings
		// record several times and resends the unit, DEM, GPS, path-cut and SDI values even if
		// nothing changed.
		updateSearchInfo();
		updateSummaryInfo();
		updateLanguageInfo();
		updateDistUnitInfo();
		updateSpeedUnitInfo();
		updateRouteEditInfo();
		updateDEMInfo();
		// This call also runs setLocationMode and the native simul/log call on every screen open,
		// not only when a simulated-GPS button is tapped.
		updateSimulGpsInfo();
		updateDrawGpsInfo();
		updatePathCutInfo();
		updateServerInfo();

		// Runs after updateSimulGpsInfo and sends the tracker flag to native code. If simulated
		// GPS is off, the flag is cleared to false here on every open.
		updateTrackerInfo();
		updateSDILineInfo();
		// Walk mode has no stored state, so the screen always opens with the stop button
		// highlighted, whatever mode the engine is in.
		updateWalkModeInfo(false);

	}

	private void updateWalkModeInfo(boolean start) {
		// Takes the desired highlight as a parameter instead of reading the settings record, and
		// neither saves nor calls native code. true highlights the start button and false
		// highlights stop.
		if (start) {
			fmp_layout_setting_walkmode_1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			fmp_layout_setting_walkmode_2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else {
			fmp_layout_setting_walkmode_1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			fmp_layout_setting_walkmode_2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
	}

	private void updateTrackerInfo() {
		// Tracking depends on simulated GPS. With it on, both buttons are enabled and the current
		// m_bTracker is sent to native code, with the matching button highlighted. Nothing is
		// saved here, because the flag lives on the application object.
		if (m_gApp.getAppSettingInfo().m_bSimulGps) {
			linearLayout_Tracker_1.setEnabled(true);
			linearLayout_Tracker_2.setEnabled(true);
			
			NativeNavi.nativeSendTrackerData(m_gApplication.m_bTracker);
			
			if (m_gApplication.m_bTracker) {
				linearLayout_Tracker_1
						.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				linearLayout_Tracker_2
						.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

			} else {
				linearLayout_Tracker_1
						.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				linearLayout_Tracker_2
						.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			}
		} else {
			// With simulated GPS off, the flag is forced false before being sent. The native side
			// therefore always receives false in this branch, and both buttons show the normal
			// background and ignore taps.
			m_gApplication.m_bTracker = false;
			linearLayout_Tracker_1.setEnabled(false);
			linearLayout_Tracker_2.setEnabled(false);

			linearLayout_Tracker_1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			linearLayout_Tracker_2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			
			NativeNavi.nativeSendTrackerData(m_gApplication.m_bTracker);
		}
	}

	private void updateSDILineInfo() {
		// true highlights the first button. The value is then passed to the map identified by
		// m_MapHandle and saved.
		if (m_gApp.getAppSettingInfo().m_bSdiLine) {
			linearLayout_sdiline_1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			linearLayout_sdiline_2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else {
			linearLayout_sdiline_1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			linearLayout_sdiline_2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}

		NativeNavi.nativeSetDrawSDILine(m_gApp.m_MapHandle,	m_gApp.getAppSettingInfo().m_bSdiLine);
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
	}

	private void updateServerInfo() {
		// Only codes 0 and 1 change the highlight. Any other stored value leaves both backgrounds
		// untouched but is still saved.
		if (m_gApp.getAppSettingInfo().m_nServer == 0) {
			linearLayout_Server_1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			linearLayout_Server_2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else if (m_gApp.getAppSettingInfo().m_nServer == 1) {
			linearLayout_Server_1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			linearLayout_Server_2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
	}

	private void updatePathCutInfo() {
		// false highlights the first button, matching the inverted click handlers. The flag then
		// goes to nativeMapSetDrawPassRouteLine and is saved.
		if (m_gApp.getAppSettingInfo().m_bDrawPassRouteLine == false) {
			m_layoutPathCut1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutPathCut2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
		} else {
			m_layoutPathCut1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutPathCut2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
		}
		NativeNavi.nativeMapSetDrawPassRouteLine(m_gApp.getAppSettingInfo().m_bDrawPassRouteLine);
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
	}

	private void updateDrawGpsInfo() {
		// true starts native GPS-log drawing with both arguments true, and false stops it. Either
		// way, the same flag is then passed twice to nativeMapSetUseGpsLogDraw for the current map
		// handle.
		if (m_gApp.getAppSettingInfo().m_bDrawGps) {
			m_layoutDrawGpsUnit1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutDrawGpsUnit2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_bDrawGps = true;
			NativeNavi.nativeNaviStartDrawGpsLog(true, true);
		} else {
			m_layoutDrawGpsUnit1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutDrawGpsUnit2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_bDrawGps = false;
			NativeNavi.nativeNaviStopDrawGpsLog();
		}
		NativeNavi.nativeMapSetUseGpsLogDraw(m_gApp.m_MapHandle,
				m_gApp.getAppSettingInfo().m_bDrawGps,
				m_gApp.getAppSettingInfo().m_bDrawGps);
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
	}

	private void updateSimulGpsInfo() {
		// true sets location mode 1 and calls the native simul/log method with (false, true).
		// false sets mode 0, calls it with (true, false), and resets GPS-log saving to the build
		// default. The two boolean arguments are swapped between the branches.
		if (m_gApp.getAppSettingInfo().m_bSimulGps) {
			m_layoutSimulGpsUnit1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSimulGpsUnit2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_bSimulGps = true;
			m_gApp.setLocationMode(1);
			NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, true);
		} else {
			m_layoutSimulGpsUnit1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSimulGpsUnit2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_bSimulGps = false;
			m_gApp.setLocationMode(0);
			NativeNavi.nativeSetLocationSimulGpsNSaveLog(true, false);
			m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());
		}
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
	}

	public void changeDEMOption() {
		// Builds one-element arrays because the native call takes parallel arrays of layer ids and
		// visibilities. Here layer 1 is paired with the DEM flag, so true shows the layer and
		// false hides it, and the map is then refreshed.
		int[] layerIDs = new int[1];
		layerIDs[0] = 1;

		boolean[] Visibles = new boolean[1];
		Visibles[0] = true;

		// The visibility comes from the settings record, so this method applies whatever was last
		// stored. It can be called on its own after m_bDEMMode changes.
		Visibles[0] = m_gApp.getAppSettingInfo().m_bDEMMode;
		NativeNavi.nativeMapSetVisibleBaseLayer(m_gApp.m_MapHandle, layerIDs,
				Visibles);
		NativeNavi.nativeMapRefresh();
	}

	private void updateDEMInfo() {
		// Repaints and saves before calling changeDEMOption, so the map layer is switched only
		// after the new flag is persisted.
		if (m_gApp.getAppSettingInfo().m_bDEMMode) {
			m_layoutDEMUnit1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutDEMUnit2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_bDEMMode = true;
		} else {
			m_layoutDEMUnit1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutDEMUnit2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_bDEMMode = false;
		}
		m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
		changeDEMOption();
	}

	private void updateRouteEditInfo() {
		// Only codes 0 and 1 are handled. Any other stored value leaves both buttons unhighlighted
		// and skips the save, because the save sits inside each case.
		switch (m_gApp.getAppSettingInfo().m_nRouteEdit) {
		case 0:
			m_layoutRouteEditUnit1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutRouteEditUnit2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nRouteEdit = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 1:
			m_layoutRouteEditUnit1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRouteEditUnit2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_nRouteEdit = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		}
	}

	private void updateRouteInfo() {
		// Codes 0 and 1 select the first RP source constant. Codes 2, 3, 4 and 6 select the second
		// one. Any other value, including 5, falls through every case, so no highlight changes,
		// nothing is saved, and the RP source stays as it was.
		switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
		case 0:
			m_layoutRoute1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutRoute2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute6
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			
			// Each case saves before switching the RP source. The stored option is therefore
			// persisted even if the position manager call fails.
			m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			// Codes 0 and 1 set the Tmap RP source. Codes 2, 3, 4 and 6 set the Fatos RP source.
			AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Tmap);
			break;
		case 1:
			m_layoutRoute1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutRoute3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute6
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			
			m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Tmap);
			break;
		case 2:
			m_layoutRoute1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute3
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutRoute4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute6
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			
			m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 2;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Fatos);
			break;
		case 3:
			m_layoutRoute1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute4
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutRoute5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute6
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			
			m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 3;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Fatos);
			break;
		case 4:
			m_layoutRoute1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute5
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutRoute6
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			
			m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 4;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Fatos);
			break;

		case 6:
			m_layoutRoute1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutRoute6
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			
			m_gApp.getAppSettingInfo().m_nAutoLabRouteOption = 6;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			
			AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Fatos);
			break;
		}
	}

	private void updateSearchInfo() {
		// Codes 0, 1, 3 and 4 highlight the second, fourth or fifth-position buttons as mapped by
		// the click handlers. Code 2 has no case, so a stored 2 changes nothing and is not saved.
		switch (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption) {
		case 0:
			m_layoutSearch1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSearch2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 1:
			m_layoutSearch1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSearch3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 3:
			m_layoutSearch1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch4
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSearch5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 3;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 4:
			m_layoutSearch1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch5
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 4;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		// Code 5 resets all five buttons to the normal background and still saves, so the screen
		// shows no selected search option.
		case 5:
			m_layoutSearch1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSearch5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nAutoLabSearchOption = 5;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		}
	}

	private void updateSummaryInfo() {
		// Codes 0 and 1 highlight and save. Other values change nothing and are not saved here.
		switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
		case 0:
			m_layoutSummary1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSummary2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 1:
			m_layoutSummary1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSummary2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		}
	}

	private void updateSpeedUnitInfo() {
		// The switch handles 0 and 1. SetSpeedUnit is called after the switch, so NaviInterface
		// receives the stored value even when no case matched.
		switch (m_gApp.getAppSettingInfo().m_nSpeedUnit) {
		case 0:
			m_layoutSpeedUnit1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutSpeedUnit2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 1:
			m_layoutSpeedUnit1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutSpeedUnit2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_nSpeedUnit = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		}
		NaviInterface.SetSpeedUnit(m_gApp.getAppSettingInfo().m_nSpeedUnit);
	}

	private void updateDistUnitInfo() {
		// Same shape as the speed unit: repaint and save for 0 or 1. SetDistanceUnit always
		// receives the stored value afterwards.
		switch (m_gApp.getAppSettingInfo().m_nDistUnit) {
		case 0:
			m_layoutDistUnit1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutDistUnit2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nDistUnit = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 1:
			m_layoutDistUnit1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutDistUnit2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_nDistUnit = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		}
		NaviInterface.SetDistanceUnit(m_gApp.getAppSettingInfo().m_nDistUnit);
	}

	private void updateLanguageInfo() {
		// Codes 0, 1, 5, 7 and 8 map to the five language buttons in order. Any other stored
		// language leaves all five unchanged and unsaved.
		switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
		case 0:
			m_layoutLanguage1
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutLanguage2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 1:
			m_layoutLanguage1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage2
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutLanguage3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 5:
			m_layoutLanguage1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage3
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutLanguage4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 7:
			m_layoutLanguage1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage4
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_layoutLanguage5
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		case 8:
			m_layoutLanguage1
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage2
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage3
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage4
					.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
			m_layoutLanguage5
					.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
			m_gApp.getAppSettingInfo().m_nDefaultLanguage = 8;
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			break;
		}
	}

	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the static visibility flag on the main activity while this screen is paused. Code
	 * that checks that flag will treat the main view as not visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		FMPMainActivity.m_bViewVisible = false;
	}

	/**
	 * Sets the same static flag back to true on resume. Between onResume and onPause of this
	 * screen, the flag reads true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FMPMainActivity.m_bViewVisible = true;
	}

	// 액티비티 재시작
	public void reloadActivity() {
		// Recreates this screen with an explicit intent. finish marks the current instance to
		// close, but the method keeps running, so startActivity still launches a fresh instance
		// whose onCreate inflates the layout with the current resources.
		Intent intent = new Intent(m_Context, FMPSettingLabTestActivity.class);
		finish();
		startActivity(intent);
	}
}
