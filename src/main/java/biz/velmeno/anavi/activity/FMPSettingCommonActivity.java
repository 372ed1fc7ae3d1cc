/*
 * Settings screen where the user picks the navigation language, distance and speed units, the
 * Hangul input automata type, driver position, route options, day/night map mode, car icon,
 * traffic overlays and dynamic zoom. onCreate binds the layout's views, hides rows according to
 * build flags and the static service type, and attaches listeners that write each choice into the
 * shared setting object from m_gApp.getAppSettingInfo(). Each choice then runs a matching update
 * method that repaints the highlighted button, usually saves the object with
 * saveSettingInfoForAuto and passes the value to the navigation layer. A confirmed language change
 * also switches locales and restarts the screen through reloadActivity.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import java.util.Locale;

/**
 * Keeps no setting values of its own: every selection is read from and written to the object
 * returned by m_gApp.getAppSettingInfo(), so a freshly created instance, such as the one
 * reloadActivity starts, shows the values currently stored there. Service types 48 and 49 use the
 * highlight_cdg background variant throughout, and all other types use the plain highlight.
 */
public class FMPSettingCommonActivity extends FMActivity {
	private Activity m_MainActivity;
	/**
	 * Set to this activity in onCreate; used as the context for dialogs, setting saves, the input
	 * method's automata store and the restart intent.
	 */
	private Context m_Context = null;
	public static final String TAG = "AMAP";
	/**
	 * Application object, cast in onCreate; its setting info and route path info are the shared
	 * state this screen edits.
	 */
	private ANaviApplication m_gApp;

	/**
	 * Separator views; onCreate hides each one together with the row it sits beside, for example
	 * view_2 with linearLayout_2 and view_inputMethod with fmp_layout_setting_automata.
	 */
	private View view_Language, view_1, view_2, view_inputMethod, view_DriverPosition, view_RoutePlanningOption;
	private LinearLayout linearLayout_Language, linearLayout_1,linearLayout_2, fmp_layout_setting_automata,
			linearLayout_DriverPosition, linearLayout_RoutePlanningOption;
	/**
	 * The six language buttons store language codes 1, 8, 7, 9, 5 and 0, in that order, when their
	 * change is confirmed. The distance unit buttons store 0 or 1, the speed unit button stores 0,
	 * and the Left and Right buttons store driver positions 0 and 1.
	 */
	private LinearLayout m_layoutLanguage1, m_layoutLanguage2, m_layoutLanguage3, m_layoutLanguage4, m_layoutLanguage5, m_layoutLanguage6, m_layoutDistUnit1,
			fmp_layout_setting_distunit_2, linearLayout_Left, linearLayout_Right, m_layoutSpeedUnit1;
	/**
	 * Route option rows and their toggles cover indexes 0, 4 and 5 of m_arRouteOptionEnable;
	 * toggle n reflects index n minus 1.
	 */
	private LinearLayout fmp_layout_setting_routeoption_1, fmp_layout_setting_routeoption_5, fmp_layout_setting_routeoption_6;
	private ToggleButton toggleButton_1, toggleButton_5, toggleButton_6;
	private LinearLayout linearLayout_Rpo_2;

	/**
	 * Day, night and auto buttons store day/night modes 0, 1 and 2; the four car icon buttons
	 * store icon values 0 to 3.
	 */
	private LinearLayout fmp_layout_setting_day, fmp_layout_setting_night, fmp_layout_setting_daynight_auto, fmp_layout_setting_caricon_01, fmp_layout_setting_caricon_02,
			fmp_layout_setting_caricon_03, fmp_layout_setting_caricon_04;
	/**
	 * Each switch mirrors a boolean in the setting object and writes it back whenever its checked
	 * state changes.
	 */
	private Switch switch_TrafficOnRoute, switch_TrafficOnRoad, switch_DynamicZoom;

	private LinearLayout linearLayout_MapTheme, linearLayout_CarIconStyle, linearLayout_TrafficOnRoute, linearLayout_TrafficOnRoad, linearLayout_DynamicZoom;
	private View view_MapTheme, view_CarIconStyle, view_TrafficOnRoute, view_TrafficOnRoad, view_DynamicZoom;

	/**
	 * Title bar shortcuts; each one sends a broadcast inside this app's package and then closes
	 * this screen.
	 */
	private LinearLayout m_layoutGoFirst;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutGoSetting;
	private ImageView m_imgGoFirst;
	private TextView m_txtGoFirst;
	private TextView m_txtGoMenu;
	private TextView m_txtGoSetting;

	private LinearLayout m_layoutAutomata;
	/**
	 * Automata buttons: m_layoutAutomata0 stores type 2, m_layoutAutomata1 type 1 and
	 * m_layoutAutomata2 type 0, all in the input method's own store rather than in the setting
	 * object.
	 */
	private LinearLayout m_layoutAutomata0;
	private LinearLayout m_layoutAutomata1;
	private LinearLayout m_layoutAutomata2;

	private LinearLayout m_layoutCamera1;
	private LinearLayout m_layoutCamera2;

	/**
	 * Label of the sixth language button; onCreate replaces its text for service types 21, 27, 28,
	 * 48 and 49.
	 */
	private TextView fmp_txt_setting_language_6;

	/**
	 * Builds the whole screen in one pass: it binds the views, applies the visibility rules, wires
	 * the listeners, then runs every update method so the highlights match the stored values. The
	 * visibility rules run in sequence and only hide rows, apart from the second distance unit
	 * button. A later rule can therefore hide what an earlier one left visible, but it never
	 * restores a hidden row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full-screen is requested for one build kind only. It is set before setContentView, so
		// the window already has the flag when the layout is attached.
		if(FatosBuildConfig.m_strBuildKind.equals("TruckScania") == true) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_fmp_setting_common);

		m_MainActivity = this;
		m_Context = this;
		// Requires the application class to be ANaviApplication; otherwise this cast throws
		// ClassCastException and the screen cannot open.
		m_gApp = (ANaviApplication) getApplicationContext();

		view_Language = findViewById(R.id.view_Language);
		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_inputMethod = findViewById(R.id.view_inputMethod);
		view_DriverPosition = findViewById(R.id.view_DriverPosition);
		view_RoutePlanningOption = findViewById(R.id.view_RoutePlanningOption);

		linearLayout_Language = (LinearLayout) findViewById(R.id.linearLayout_Language);
		linearLayout_1 = (LinearLayout) findViewById(R.id.linearLayout_1);
		linearLayout_2 = (LinearLayout) findViewById(R.id.linearLayout_2);
		fmp_layout_setting_automata = (LinearLayout) findViewById(R.id.fmp_layout_setting_automata);
		linearLayout_DriverPosition = (LinearLayout) findViewById(R.id.linearLayout_DriverPosition);
		linearLayout_RoutePlanningOption = (LinearLayout) findViewById(R.id.linearLayout_RoutePlanningOption);

		m_layoutLanguage1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_1);
		m_layoutLanguage2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_2);
		m_layoutLanguage3 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_3);
		m_layoutLanguage4 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_4);
		m_layoutLanguage5 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_5);
		m_layoutLanguage6 = (LinearLayout) findViewById(R.id.fmp_layout_setting_language_6);

		fmp_txt_setting_language_6 = (TextView) findViewById(R.id.fmp_txt_setting_language_6);

		fmp_layout_setting_distunit_2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_distunit_2);

		linearLayout_Left = (LinearLayout) findViewById(R.id.linearLayout_Left);
		linearLayout_Right = (LinearLayout) findViewById(R.id.linearLayout_Right);

		fmp_layout_setting_routeoption_1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_1);
		fmp_layout_setting_routeoption_5 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_5);
		fmp_layout_setting_routeoption_6 = (LinearLayout) findViewById(R.id.fmp_layout_setting_routeoption_6);

		toggleButton_1 = (ToggleButton) findViewById(R.id.toggleButton_1);
		toggleButton_5 = (ToggleButton) findViewById(R.id.toggleButton_5);
		toggleButton_6 = (ToggleButton) findViewById(R.id.toggleButton_6);

		linearLayout_Rpo_2 = (LinearLayout) findViewById(R.id.linearLayout_Rpo_2);

		linearLayout_MapTheme = (LinearLayout) findViewById(R.id.linearLayout_MapTheme);
		linearLayout_CarIconStyle = (LinearLayout) findViewById(R.id.linearLayout_CarIconStyle);
		linearLayout_TrafficOnRoute = (LinearLayout) findViewById(R.id.linearLayout_TrafficOnRoute);
		linearLayout_TrafficOnRoad = (LinearLayout) findViewById(R.id.linearLayout_TrafficOnRoad);
		linearLayout_DynamicZoom = (LinearLayout) findViewById(R.id.linearLayout_DynamicZoom);

		view_MapTheme = (View) findViewById(R.id.view_MapTheme);
		view_CarIconStyle = (View) findViewById(R.id.view_CarIconStyle);
		view_TrafficOnRoute = (View) findViewById(R.id.view_TrafficOnRoute);
		view_TrafficOnRoad = (View) findViewById(R.id.view_TrafficOnRoad);
		view_DynamicZoom = (View) findViewById(R.id.view_DynamicZoom);

		fmp_layout_setting_day = (LinearLayout) findViewById(R.id.fmp_layout_setting_day);
		fmp_layout_setting_night = (LinearLayout) findViewById(R.id.fmp_layout_setting_night);
		fmp_layout_setting_daynight_auto = (LinearLayout) findViewById(R.id.fmp_layout_setting_daynight_auto);

		fmp_layout_setting_caricon_01 = (LinearLayout) findViewById(R.id.fmp_layout_setting_caricon_01);
		fmp_layout_setting_caricon_02 = (LinearLayout) findViewById(R.id.fmp_layout_setting_caricon_02);
		fmp_layout_setting_caricon_03 = (LinearLayout) findViewById(R.id.fmp_layout_setting_caricon_03);
		fmp_layout_setting_caricon_04 = (LinearLayout) findViewById(R.id.fmp_layout_setting_caricon_04);

		switch_TrafficOnRoute = (Switch) findViewById(R.id.switch_TrafficOnRoute);
		switch_TrafficOnRoad = (Switch) findViewById(R.id.switch_TrafficOnRoad);
		switch_DynamicZoom = (Switch) findViewById(R.id.switch_DynamicZoom);

		// Both branches hide language buttons 2 to 5, and nothing in this method shows them again,
		// so after onCreate only buttons 1 and 6 can be visible; the remaining rules decide those
		// two. The W3w branch also hides the input method section and shows the second distance
		// unit button. The other branch hides the driver position and route planning rows instead.
		if (ANaviApplication.m_bIsW3wUseSite ) {
			linearLayout_2.setVisibility(View.GONE);
			view_2.setVisibility(View.GONE);
			fmp_layout_setting_automata.setVisibility(View.GONE);
			view_inputMethod.setVisibility(View.GONE);

			m_layoutLanguage2.setVisibility(View.GONE);
			m_layoutLanguage3.setVisibility(View.GONE);
			m_layoutLanguage4.setVisibility(View.GONE);
			m_layoutLanguage5.setVisibility(View.GONE);
			// Only this branch forces the second distance unit button visible; otherwise it keeps
			// whatever visibility the layout gives it.
			fmp_layout_setting_distunit_2.setVisibility(View.VISIBLE);
		}
		else {
			m_layoutLanguage2.setVisibility(View.GONE);
			m_layoutLanguage3.setVisibility(View.GONE);
			m_layoutLanguage4.setVisibility(View.GONE);
			m_layoutLanguage5.setVisibility(View.GONE);

			linearLayout_DriverPosition.setVisibility(View.GONE);
			view_DriverPosition.setVisibility(View.GONE);

			linearLayout_RoutePlanningOption.setVisibility(View.GONE);
			view_RoutePlanningOption.setVisibility(View.GONE);
		}

		// China builds also hide buttons 2, 4 and 6; several click handlers below also return
		// early for this build.
		if (FatosBuildConfig.buildChina) {
			m_layoutLanguage2.setVisibility(View.GONE);
			m_layoutLanguage4.setVisibility(View.GONE);
			m_layoutLanguage6.setVisibility(View.GONE);
		}

		// Hides button 2 unless the service type is 48, 49, 1, 30, 2 or 31; for example, type 21
		// hides it and type 30 leaves it untouched here.
		if ((PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49
				&& PathPointInfo.m_nServiceType != 1)
				&& (PathPointInfo.m_nServiceType != 30
				&& PathPointInfo.m_nServiceType != 2
				&& PathPointInfo.m_nServiceType != 31)) {
			m_layoutLanguage2.setVisibility(View.GONE);
		}

		// Hides button 1 for service types 23, 47 and 29, except in the one build kind that also
		// gets full-screen mode above.
		if ((PathPointInfo.m_nServiceType == 23
				|| PathPointInfo.m_nServiceType == 47
				|| PathPointInfo.m_nServiceType == 29)
				&& (FatosBuildConfig.m_strBuildKind.equals("TruckScania") == false)) {
			m_layoutLanguage1.setVisibility(View.GONE);
		}
		ANaviApplication.getRoutePathInfo();
		// Type 21 hides button 3 here and, through the next two checks, buttons 4 and 6 as well.
		if (PathPointInfo.m_nServiceType == 21) {
			m_layoutLanguage3.setVisibility(View.GONE);
		}
		// For these types button 4 is hidden and button 6 gets a fixed Thai-script label. For 48
		// and 49 this matches the button 6 handler below, which stores language 8 when the change
		// is confirmed.
		if (PathPointInfo.m_nServiceType == 21
				|| PathPointInfo.m_nServiceType == 27
				|| PathPointInfo.m_nServiceType == 28
				|| PathPointInfo.m_nServiceType == 48
				|| PathPointInfo.m_nServiceType == 49) {
			m_layoutLanguage4.setVisibility(View.GONE);
			fmp_txt_setting_language_6.setText("ไทย");
		}

		// Toggles start from the stored flags at indexes 0, 4 and 5. m_nCurSelectRouteOption is
		// not recomputed here, so it must already equal the number of enabled flags for
		// updateRouteOptionCheck's limits to hold.
		toggleButton_1.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0]);
		toggleButton_5.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4]);
		toggleButton_6.setChecked(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5]);

		m_imgGoFirst = findViewById(R.id.fmp_img_go_firstmap);
		m_txtGoFirst = findViewById(R.id.fmp_txt_go_firstmap);
		m_layoutGoFirst = findViewById(R.id.fmp_layout_go_firstmap);
		// Sends GO_MAIN_MAP as a broadcast limited to this app's package with setPackage, so
		// receivers in other apps do not get it, then finishes this activity.
		m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MAP");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		// Press feedback only: ACTION_DOWN shows the selected icon and dims the label to 40%
		// opacity, and ACTION_UP restores both. Returning false leaves the event unconsumed so the
		// click listener above still fires; returning true would stop onClick from running.
		m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
					m_txtGoFirst.setAlpha(0.4F);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
					m_txtGoFirst.setAlpha(1.0F);
				}
				return false;
			}
		});
		m_txtGoMenu = findViewById(R.id.fmp_txt_go_menu);
		m_layoutGoMenu = findViewById(R.id.fmp_layout_go_menu);
		// Same pattern as the map shortcut, using the GO_MAIN_MENU action.
		m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction("GO_MAIN_MENU");
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});
		// Dims only the label on press, since this shortcut has no icon field; returning false
		// keeps the click listener working.
		m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_txtGoMenu.setAlpha(0.4F);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoMenu.setAlpha(1.0F);
				}
				return false;
			}
		});
		m_txtGoSetting = findViewById(R.id.fmp_txt_go_setting);
		m_layoutGoSetting = findViewById(R.id.fmp_layout_go_setting);
		// Same pattern, using the GO_MENU_SETTING action.
		m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
					m_txtGoSetting.setAlpha(0.4F);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_txtGoSetting.setAlpha(1.0F);
				}
				return false;
			}
		});
		// Types 21, 27 and 28 lose button 6 after its relabel above, so for them the new label is
		// never seen; types 48 and 49 keep the relabeled button.
		if (PathPointInfo.m_nServiceType == 21
				|| PathPointInfo.m_nServiceType == 27
				|| PathPointInfo.m_nServiceType == 28) {
			m_layoutLanguage6.setVisibility(View.GONE);
		}

		// Button 1 selects language code 1. EX builds only show a not-supported toast. Otherwise
		// the confirmation dialog opens only when a different language is active, so tapping the
		// current language does nothing.
		m_layoutLanguage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildEX) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_string_notsupport));
				} else {

					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 1) {
						// Nothing changes unless the user confirms; the cancel listener only
						// dismisses the dialog.
						new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText(getResources().getString(R.string.fmp_string_alert))
								.setContentText(getResources().getString(R.string.fmp_string_language_change))
								.setCancelText(getResources().getString(R.string.string_no))
								.setConfirmText(getResources().getString(R.string.string_yes))
								.showCancelButton(true)
								.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								})
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
										// Every language handler repeats this confirm sequence. It
										// stores the code, repaints and saves through
										// updateLanguageInfo, and copies the code to the route
										// path info. It then resolves the locale, tells the
										// navigation layer, and swaps the app and base resource
										// configurations and the TTS locale. Finally it re-routes
										// if a route is running and restarts this screen.
										m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;

										updateLanguageInfo();
										m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

										// The route path info holds its own copy of the language
										// code and has to be updated by hand to stay equal to the
										// setting object.
										m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

										m_gApp.getFatosLocale();
										String strTtsLocaleList[] = FMPApplication.LOCALE_NAME_LIST;
										// LOCALE_NAME_LIST is indexed by the language code, so
										// every code these handlers use (0, 1, 5, 7, 8 and 9) must
										// be a valid index. For code 9 the array needs at least
										// ten entries, or this line throws
										// ArrayIndexOutOfBoundsException.
										String language = strTtsLocaleList[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
										// Locale's constructor lowercases the language part, so
										// getLanguage below passes a normalized code to
										// SetLanguage alongside the numeric code and the service
										// type.
										Locale locale = new Locale(language);
										NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);
										m_gApp.setFatosLocale(locale);
										// A fresh Configuration carrying only the locale is
										// applied to both the application's and this activity's
										// base resources, so strings loaded later through either
										// context use the new language. Views already on screen
										// keep their old text, which is why the screen is reloaded
										// at the end.
										Configuration conf = new Configuration();
										conf.locale = locale;
										m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
										getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
										TTSEngine.getInstance().setLocale(locale);

										sweetNoAniAlertDialog.dismiss();

										// Runs only while a route exists.
										// FMPMainActivity.m_Context is cast to FMPMainActivity, so
										// it must hold that activity at this point or the call
										// fails.
										if(NativeNavi.nativeIsRoute() == true)
											((FMPMainActivity) FMPMainActivity.m_Context).manualReRouteMenu();

										reloadActivity();
									}
								})
								.show();
					}

				}
			}
		});
		m_layoutLanguage1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		// Button 2 selects code 8 through the same confirm sequence; unlike buttons 1 and 3 it has
		// no EX or China build check.
		m_layoutLanguage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 8) {
					new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_string_alert))
							.setContentText(getResources().getString(R.string.fmp_string_language_change))
							.setCancelText(getResources().getString(R.string.string_no))
							.setConfirmText(getResources().getString(R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 8;

									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

									m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

									m_gApp.getFatosLocale();
									String strTtsLocaleList[] = FMPApplication.LOCALE_NAME_LIST;
									String language = strTtsLocaleList[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(language);
									NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration conf = new Configuration();
									conf.locale = locale;
									m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
									getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);

									sweetNoAniAlertDialog.dismiss();

									if(NativeNavi.nativeIsRoute() == true)
										((FMPMainActivity) FMPMainActivity.m_Context).manualReRouteMenu();

									reloadActivity();
								}
							})
							.show();
				}
			}
		});
		m_layoutLanguage2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});
		// Button 3 selects code 7. China builds ignore the tap silently, EX builds show the
		// not-supported toast, and other builds follow the usual confirm sequence.
		m_layoutLanguage3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildChina) {
					return;
				}
				if (FatosBuildConfig.buildEX) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_string_notsupport));
				} else {

					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 7) {
						new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText(getResources().getString(R.string.fmp_string_alert))
								.setContentText(getResources().getString(R.string.fmp_string_language_change))
								.setCancelText(getResources().getString(R.string.string_no))
								.setConfirmText(getResources().getString(R.string.string_yes))
								.showCancelButton(true)
								.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								})
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
										m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;

										updateLanguageInfo();
										m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

										m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

										m_gApp.getFatosLocale();
										String strTtsLocaleList[] = FMPApplication.LOCALE_NAME_LIST;
										String language = strTtsLocaleList[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
										Locale locale = new Locale(language);
										NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);
										m_gApp.setFatosLocale(locale);
										Configuration conf = new Configuration();
										conf.locale = locale;
										m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
										getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
										TTSEngine.getInstance().setLocale(locale);

										sweetNoAniAlertDialog.dismiss();

										if(NativeNavi.nativeIsRoute() == true)
											((FMPMainActivity) FMPMainActivity.m_Context).manualReRouteMenu();

										reloadActivity();
									}
								})
								.show();
					}

				}
			}
		});
		m_layoutLanguage3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});
		// Button 4 selects code 9 through the same sequence, with no build checks.
		m_layoutLanguage4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 9) {
					new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_string_alert))
							.setContentText(getResources().getString(R.string.fmp_string_language_change))
							.setCancelText(getResources().getString(R.string.string_no))
							.setConfirmText(getResources().getString(R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 9;

									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

									m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

									m_gApp.getFatosLocale();
									String strTtsLocaleList[] = FMPApplication.LOCALE_NAME_LIST;
									String language = strTtsLocaleList[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(language);
									NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration conf = new Configuration();
									conf.locale = locale;
									m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
									getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);

									sweetNoAniAlertDialog.dismiss();

									if(NativeNavi.nativeIsRoute() == true)
										((FMPMainActivity) FMPMainActivity.m_Context).manualReRouteMenu();

									reloadActivity();
								}
							})
							.show();
				}
			}
		});
		m_layoutLanguage4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});
		// Button 5 selects code 5 through the same sequence, with no build checks.
		m_layoutLanguage5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 5) {
					new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_string_alert))
							.setContentText(getResources().getString(R.string.fmp_string_language_change))
							.setCancelText(getResources().getString(R.string.string_no))
							.setConfirmText(getResources().getString(R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;

									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

									m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

									m_gApp.getFatosLocale();
									String strTtsLocaleList[] = FMPApplication.LOCALE_NAME_LIST;
									String language = strTtsLocaleList[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
									Locale locale = new Locale(language);
									NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration conf = new Configuration();
									conf.locale = locale;
									m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
									getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);

									sweetNoAniAlertDialog.dismiss();

									if(NativeNavi.nativeIsRoute() == true)
										((FMPMainActivity) FMPMainActivity.m_Context).manualReRouteMenu();

									reloadActivity();
								}
							})
							.show();
				}
			}
		});
		m_layoutLanguage5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;

			}
		});

		// Button 6 selects code 0, except that service types 48 and 49 replace it with 8 before
		// the navigation layer and locales are updated.
		m_layoutLanguage6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (m_gApp.getAppSettingInfo().m_nDefaultLanguage != 0) {
					new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_string_alert))
							.setContentText(getResources().getString(R.string.fmp_string_language_change))
							.setCancelText(getResources().getString(R.string.string_no))
							.setConfirmText(getResources().getString(R.string.string_yes))
							.showCancelButton(true)
							.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
									m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;

									updateLanguageInfo();
									m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

									m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

									m_gApp.getFatosLocale();
									String strTtsLocaleList[] = FMPApplication.LOCALE_NAME_LIST;
									String language = strTtsLocaleList[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
									// For types 48 and 49 this locale, built for code 0, is
									// replaced below before it is used.
									Locale locale = new Locale(language);

									// Service types 48 and 49 switch to language 8 instead of the default one
									if (PathPointInfo.m_nServiceType == 48
											|| PathPointInfo.m_nServiceType == 49) {

										// Traced for type 48: the code is stored as 0 and saved,
										// then overwritten with 8 and saved again.
										// updateLanguageInfo runs twice and ends on its type-48
										// case for code 8, which highlights button 6. The locale
										// is then rebuilt from LOCALE_NAME_LIST[8].
										m_gApp.getAppSettingInfo().m_nDefaultLanguage = 8;
										updateLanguageInfo();
										m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

										m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;

										m_gApp.getFatosLocale();
										String strTtsLocaleListTh[] = FMPApplication.LOCALE_NAME_LIST;
										String languageTh = strTtsLocaleListTh[m_gApp.getAppSettingInfo().m_nDefaultLanguage];
										locale = new Locale(languageTh);
									}

									// SetLanguage receives the final code, 0 or 8, together with
									// the matching locale's language code.
									NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), m_gApp.getRoutePathInfo().m_nServiceType);
									m_gApp.setFatosLocale(locale);
									Configuration conf = new Configuration();
									conf.locale = locale;
									m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
									getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
									TTSEngine.getInstance().setLocale(locale);

									sweetNoAniAlertDialog.dismiss();

									if(NativeNavi.nativeIsRoute() == true)
										((FMPMainActivity) FMPMainActivity.m_Context).manualReRouteMenu();

									reloadActivity();
								}
							})
							.show();
				}
			}
		});
		m_layoutLanguage6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;

			}
		});
		// Distance unit 0; China builds ignore the tap. updateDistUnitInfo saves the choice and
		// sends it to the navigation layer, with no confirmation step.
		m_layoutDistUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_distunit_1);
		m_layoutDistUnit1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildChina) {
					return;
				}
				m_gApp.getAppSettingInfo().m_nDistUnit = 0;

				updateDistUnitInfo();
			}
		});
		m_layoutDistUnit1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});
		// Distance unit 1; same handling as the first unit button.
		fmp_layout_setting_distunit_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildChina) {
					return;
				}
				m_gApp.getAppSettingInfo().m_nDistUnit = 1;

				updateDistUnitInfo();
			}
		});
		fmp_layout_setting_distunit_2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});
		// Sets speed unit 0; updateSpeedUnitInfo then stores 0 whatever the previous value was.
		m_layoutSpeedUnit1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_speedunit_1);
		m_layoutSpeedUnit1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildChina) {
					return;
				}
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;

				updateSpeedUnitInfo();
			}
		});
		m_layoutSpeedUnit1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		// Saves automata type 2 in the input method store and repaints. Unlike the other two
		// automata buttons, it makes no navigation-layer calls and has no China build check.
		m_layoutAutomata0 = (LinearLayout) findViewById(R.id.fmp_layout_setting_automata_0);
		m_layoutAutomata0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fatosInputMethod.saveHangulAutomataType(m_Context, 2);
				updateAutomataInfo();
			}
		});

		m_layoutAutomata1 = (LinearLayout) findViewById(R.id.fmp_layout_setting_automata_1);
		m_layoutAutomata1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildChina) {
					return;
				}
				// Type 1 is saved first. FinishAutomataWithoutInput then ends any composition in
				// progress, and ToggleAutomataMode runs only when IsAutomataKoreanMode reports
				// false, so input is in Korean mode after this choice.
				fatosInputMethod.saveHangulAutomataType(m_Context, 1);
				NaviInterface.FinishAutomataWithoutInput();
				if(NaviInterface.IsAutomataKoreanMode() == false)
				{
					NaviInterface.ToggleAutomataMode();
				}
				updateAutomataInfo();
			}
		});
		m_layoutAutomata1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		m_layoutAutomata2 = (LinearLayout) findViewById(R.id.fmp_layout_setting_automata_2);
		// Hidden as soon as it is found; its listener mirrors the type 1 button but stores type 0.
		m_layoutAutomata2.setVisibility(View.GONE);
		m_layoutAutomata2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (FatosBuildConfig.buildChina) {
					return;
				}
				fatosInputMethod.saveHangulAutomataType(m_Context, 0);
				NaviInterface.FinishAutomataWithoutInput();
				if(NaviInterface.IsAutomataKoreanMode() == false)
				{
					NaviInterface.ToggleAutomataMode();
				}
				updateAutomataInfo();
			}
		});
		m_layoutAutomata2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		linearLayout_Left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Driver position 0 for the left button; updateDrivePostionInfo repaints and saves
				// it but sends nothing to the navigation layer.
				m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;

				updateDrivePostionInfo();			}
		});

		linearLayout_Left.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		linearLayout_Right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Driver position 1 for the right button, with the same handling.
				m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;

				updateDrivePostionInfo();			}
		});

		linearLayout_Right.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {

				} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		// Tapping the row and tapping its toggle both call updateRouteOptionCheck with the same
		// index. The toggle is then set from the return value, which may refuse the change.
		fmp_layout_setting_routeoption_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bResult =  updateRouteOptionCheck(0);
				toggleButton_1.setChecked(bResult);
			}
		});
		fmp_layout_setting_routeoption_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bResult =  updateRouteOptionCheck(4);
				toggleButton_5.setChecked(bResult);
			}
		});
		fmp_layout_setting_routeoption_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bResult =  updateRouteOptionCheck(5);
				toggleButton_6.setChecked(bResult);
			}
		});
		// A ToggleButton flips its own checked state before onClick runs, so this setChecked
		// overrides that flip with the real result. When the change is refused, the toggle snaps
		// back to its previous state.
		toggleButton_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bResult =  updateRouteOptionCheck(0);
				toggleButton_1.setChecked(bResult);
			}
		});
		toggleButton_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bResult =  updateRouteOptionCheck(4);
				toggleButton_5.setChecked(bResult);
			}
		});
		toggleButton_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean bResult =  updateRouteOptionCheck(5);
				toggleButton_6.setChecked(bResult);
			}
		});

		fmp_layout_setting_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Day/night mode 0; updateDayNightInfo saves it and passes it to
				// nativeMapSetNightMode.
				m_gApp.getAppSettingInfo().m_nDayNightMode = 0;

				updateDayNightInfo();
			}
		});
		fmp_layout_setting_night.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_gApp.getAppSettingInfo().m_nDayNightMode = 1;

				updateDayNightInfo();
			}
		});
		fmp_layout_setting_daynight_auto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_gApp.getAppSettingInfo().m_nDayNightMode = 2;

				updateDayNightInfo();
			}
		});

		// Car icon 0; updateMapCarIcon saves it and applies it to the map handle held by the
		// application.
		fmp_layout_setting_caricon_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_gApp.getAppSettingInfo().m_nCarIcon = 0;

				updateMapCarIcon();
			}
		});
		fmp_layout_setting_caricon_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_gApp.getAppSettingInfo().m_nCarIcon = 1;

				updateMapCarIcon();
			}
		});
		fmp_layout_setting_caricon_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_gApp.getAppSettingInfo().m_nCarIcon = 2;

				updateMapCarIcon();
			}
		});
		fmp_layout_setting_caricon_04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_gApp.getAppSettingInfo().m_nCarIcon = 3;

				updateMapCarIcon();
			}
		});

		// onCheckedChanged fires on any change of checked state, including setChecked calls from
		// code. When onCreate's updateTrafficInfo sets a value that differs from the switch's
		// current state, this listener runs, stores that same value and saves. Its own
		// updateTrafficInfo call then sets an unchanged state, so no further callback fires and
		// the chain stops.
		switch_TrafficOnRoute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_gApp.getAppSettingInfo().m_bTrafficInfo = isChecked;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

				updateTrafficInfo();
			}
		});
		switch_TrafficOnRoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same pattern for nearby traffic, stored in m_bNearbyTrafficInfo.
				m_gApp.getAppSettingInfo().m_bNearbyTrafficInfo = isChecked;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

				updateNearbyTrafficInfo();
			}
		});
		switch_DynamicZoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Dynamic zoom is stored in m_bSmartDriveMode. This listener's save is the only
				// place the value is saved, since updateMapAutoDriveMode only sets the switch.
				m_gApp.getAppSettingInfo().m_bSmartDriveMode = isChecked;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

				updateMapAutoDriveMode();
			}
		});

		/* Service types 48 and 49 show the map settings and hide the input method settings */
		if(m_gApp.getRoutePathInfo().m_nServiceType == 48
				|| m_gApp.getRoutePathInfo().m_nServiceType == 49) {

			// This check reads the service type from the route path info, while the update methods
			// read the static PathPointInfo.m_nServiceType. The two must agree so the visible rows
			// match the highlight style those methods choose. Here the type 1 automata button and
			// the first, second and input method sections are hidden.
			m_layoutAutomata1.setVisibility(View.GONE);
			linearLayout_1.setVisibility(View.GONE);
			view_1.setVisibility(View.GONE);
			linearLayout_2.setVisibility(View.GONE);
			view_2.setVisibility(View.GONE);
			fmp_layout_setting_automata.setVisibility(View.GONE);
			view_inputMethod.setVisibility(View.GONE);

		}
		else {
			// For every other type the map theme, car icon, traffic and dynamic zoom rows and
			// their separators are hidden. The update calls below still run for these settings and
			// pass their stored values on.
			linearLayout_MapTheme.setVisibility(View.GONE);
			linearLayout_CarIconStyle.setVisibility(View.GONE);
			linearLayout_TrafficOnRoute.setVisibility(View.GONE);
			linearLayout_TrafficOnRoad.setVisibility(View.GONE);
			linearLayout_DynamicZoom.setVisibility(View.GONE);

			view_MapTheme.setVisibility(View.GONE);
			view_CarIconStyle.setVisibility(View.GONE);
			view_TrafficOnRoute.setVisibility(View.GONE);
			view_TrafficOnRoad.setVisibility(View.GONE);
			view_DynamicZoom.setVisibility(View.GONE);
		}

		// Runs after every listener is attached, so the switch updates can trigger their
		// listeners. Most of these methods also save the setting object and pass values to the
		// navigation layer, so opening the screen re-applies every stored setting.
		// updateSpeedUnitInfo also resets a non-zero speed unit to 0.
		updateLanguageInfo();
		updateDistUnitInfo();
		updateSpeedUnitInfo();
		updateAutomataInfo();
		updateDrivePostionInfo();
		updateDayNightInfo();
		updateMapCarIcon();
		updateTrafficInfo();
		updateNearbyTrafficInfo();
		updateMapAutoDriveMode();
	}

	/**
	 * Highlights the automata button for the type read from the input method store: type 0 marks
	 * m_layoutAutomata2, 1 marks m_layoutAutomata1 and 2 marks m_layoutAutomata0, and the others
	 * get the normal background. Any other value leaves all three backgrounds as they were.
	 * Nothing is saved here, since the click handlers store the type with saveHangulAutomataType.
	 */
	private void updateAutomataInfo() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			int nViewMode = fatosInputMethod.getHangulAutomataType(m_Context);
			switch (nViewMode) {
				case 0:
					m_layoutAutomata0.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					break;

				case 1:
					m_layoutAutomata0.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutAutomata2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;

				case 2:
					m_layoutAutomata0.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutAutomata1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
			}
		}
		else {
			// Same mapping, with the highlight_cdg background, for service types 48 and 49.
			int nViewMode = fatosInputMethod.getHangulAutomataType(m_Context);
			switch (nViewMode) {
				case 0:
					m_layoutAutomata0.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					break;

				case 1:
					m_layoutAutomata0.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_layoutAutomata2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;

				case 2:
					m_layoutAutomata0.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_layoutAutomata1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutAutomata2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
			}
		}
	}

	/**
	 * Highlights the single speed unit button and saves. Both inner branches paint the same
	 * highlight and store 0, so the stored unit is 0 after every call. For example, a stored 1 is
	 * overwritten with 0 and saved, and SetSpeedUnit receives 0.
	 */
	private void updateSpeedUnitInfo() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 0) {
				m_layoutSpeedUnit1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			} else {
				m_layoutSpeedUnit1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			}
		}
		else {
			if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 0) {
				m_layoutSpeedUnit1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			} else {
				m_layoutSpeedUnit1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
				m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			}
		}
		// Runs for both service type branches, after the stored unit has been set.
		NaviInterface.SetSpeedUnit(m_gApp.getAppSettingInfo().m_nSpeedUnit);
	}

	/**
	 * Highlights one of the two distance unit buttons, writes the same value back and saves. Only
	 * 0 and 1 are handled; any other stored value leaves the backgrounds and saved data unchanged,
	 * but SetDistanceUnit below still receives it as is.
	 */
	private void updateDistUnitInfo() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
				m_layoutDistUnit1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				fmp_layout_setting_distunit_2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_gApp.getAppSettingInfo().m_nDistUnit = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			} else if (m_gApp.getAppSettingInfo().m_nDistUnit == 1) {
				m_layoutDistUnit1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				fmp_layout_setting_distunit_2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
				m_gApp.getAppSettingInfo().m_nDistUnit = 1;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			}
		}
		else {
			// Same two cases, with the highlight_cdg background, for service types 48 and 49.
			if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
				m_layoutDistUnit1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
				fmp_layout_setting_distunit_2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				m_gApp.getAppSettingInfo().m_nDistUnit = 0;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			} else if (m_gApp.getAppSettingInfo().m_nDistUnit == 1) {
				m_layoutDistUnit1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
				fmp_layout_setting_distunit_2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
				m_gApp.getAppSettingInfo().m_nDistUnit = 1;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			}
		}
		NaviInterface.SetDistanceUnit(m_gApp.getAppSettingInfo().m_nDistUnit);
	}

	/**
	 * Maps the stored language code to its button: 1 to button 1, 8 to 2, 7 to 3, 9 to 4, 5 to 5
	 * and 0 to 6. It highlights that button, gives the other five the normal background, then
	 * writes the same code back and saves. A code without a case repaints nothing and saves
	 * nothing.
	 */
	private void updateLanguageInfo() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			int nCurnentLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
			switch (nCurnentLanguage) {
				case 1:
					m_layoutLanguage1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 8:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 8;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 7:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 9:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 9;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 5:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 0:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
			}
		} else {
			// Same mapping with the highlight_cdg background, except for code 8 below. As a
			// result, codes 0 and 8 both highlight button 6 in this branch.
			int nCurnentLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
			switch (nCurnentLanguage) {
				case 1:
					m_layoutLanguage1.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 8:
					// Language 8 is shown on the sixth button for service types 48 and 49
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);

					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 8;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 7:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 9:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 9;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 5:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_layoutLanguage6.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
				case 0:
					m_layoutLanguage1.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage2.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage3.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage4.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage5.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					m_layoutLanguage6.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
					break;
			}
		}
	}

	/**
	 * Highlights the day, night or auto button for modes 0, 1 and 2, then saves and passes the
	 * stored mode to nativeMapSetNightMode. The save and the native call run even when the mode
	 * has no case, and then no button changes background.
	 */
	private void updateDayNightInfo() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			int nCurMode = m_gApp.getAppSettingInfo().m_nDayNightMode;
			switch (nCurMode) {
				case 0:
					fmp_layout_setting_day.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					fmp_layout_setting_night.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_daynight_auto.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					break;
				case 1:
					fmp_layout_setting_day.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_night.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					fmp_layout_setting_daynight_auto.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					break;
				case 2:
					fmp_layout_setting_day.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_night.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_daynight_auto.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					break;
			}
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			NativeNavi.nativeMapSetNightMode(m_gApp.getAppSettingInfo().m_nDayNightMode);
		}
		else {
			// Same cases, with highlight_cdg, for service types 48 and 49.
			int nCurMode = m_gApp.getAppSettingInfo().m_nDayNightMode;
			switch (nCurMode) {
				case 0:
					fmp_layout_setting_day.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					fmp_layout_setting_night.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_daynight_auto.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					break;
				case 1:
					fmp_layout_setting_day.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_night.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					fmp_layout_setting_daynight_auto.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					break;
				case 2:
					fmp_layout_setting_day.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_night.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_daynight_auto.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					break;
			}
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			NativeNavi.nativeMapSetNightMode(m_gApp.getAppSettingInfo().m_nDayNightMode);
		}
	}

	/**
	 * Highlights one of four car icon buttons for values 0 to 3, then saves and calls
	 * nativeMapSetCarvata with the application's m_MapHandle and the stored value. As in the
	 * day/night method, the save and the native call do not depend on the value having a case.
	 */
	private void updateMapCarIcon() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			int nCurCarIcon = m_gApp.getAppSettingInfo().m_nCarIcon;
			switch (nCurCarIcon) {
				case 0:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 1:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 2:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;

				case 3:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					break;
			}
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			NativeNavi.nativeMapSetCarvata(m_gApp.m_MapHandle, m_gApp.getAppSettingInfo().m_nCarIcon);
		}
		else {
			int nCurCarIcon = m_gApp.getAppSettingInfo().m_nCarIcon;
			switch (nCurCarIcon) {
				case 0:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 1:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;
				case 2:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					break;

				case 3:
					fmp_layout_setting_caricon_01.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_02.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_03.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					fmp_layout_setting_caricon_04.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					break;
			}
			m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
			NativeNavi.nativeMapSetCarvata(m_gApp.m_MapHandle, m_gApp.getAppSettingInfo().m_nCarIcon);
		}
	}

	/**
	 * Puts the switch in line with m_bTrafficInfo, then calls the application's
	 * setUpdateTrafficInfo. Called from onCreate and from the switch's own listener; setChecked
	 * with an unchanged value does not fire the listener again.
	 */
	private void updateTrafficInfo() {
		switch_TrafficOnRoute.setChecked(m_gApp.getAppSettingInfo().m_bTrafficInfo);
		m_gApp.setUpdateTrafficInfo();
	}

	/**
	 * Same for the nearby traffic switch; both traffic methods end with the same
	 * setUpdateTrafficInfo call.
	 */
	private void updateNearbyTrafficInfo() {
		switch_TrafficOnRoad.setChecked(m_gApp.getAppSettingInfo().m_bNearbyTrafficInfo);
		m_gApp.setUpdateTrafficInfo();
	}

	/**
	 * Only sets the switch from m_bSmartDriveMode; it neither saves nor calls anything else.
	 */
	private void updateMapAutoDriveMode() {
		switch_DynamicZoom.setChecked(m_gApp.getAppSettingInfo().m_bSmartDriveMode);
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
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Restarts this screen: finish() marks the current instance to close and startActivity opens a
	 * new one. The new instance's onCreate rebinds every view and reloads strings under the locale
	 * set just before. Public, but called here only from the language confirm handlers.
	 */
	public void reloadActivity() {
		finish();
		Intent intent = new Intent(m_Context, FMPSettingCommonActivity.class);
		startActivity(intent);
	}


	/**
	 * Highlights Left for position 0 or Right for 1, writes the same value back and saves; other
	 * values change nothing. No value is sent to the navigation layer here.
	 */
	private void updateDrivePostionInfo() {
		if (PathPointInfo.m_nServiceType != 48
				&& PathPointInfo.m_nServiceType != 49) {
			int nCurPos = m_gApp.getAppSettingInfo().m_nDrivePositionInfo;
			switch (nCurPos) {
				case 0:
					linearLayout_Left.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);
					linearLayout_Right.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

					break;
				case 1:
					linearLayout_Left.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					linearLayout_Right.setBackgroundResource(R.drawable.shape_round_rectangle_highlight);

					m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

					break;
			}
		}
		else {
			// Same cases, with highlight_cdg, for service types 48 and 49.
			int nCurPos = m_gApp.getAppSettingInfo().m_nDrivePositionInfo;
			switch (nCurPos) {
				case 0:
					linearLayout_Left.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);
					linearLayout_Right.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);

					m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 0;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

					break;
				case 1:
					linearLayout_Left.setBackgroundResource(R.mipmap.m_s_setting_button1_nor);
					linearLayout_Right.setBackgroundResource(R.drawable.shape_round_rectangle_highlight_cdg);

					m_gApp.getAppSettingInfo().m_nDrivePositionInfo = 1;
					m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());

					break;
			}
		}
	}


	// Toggles a route option, keeping at least one and at most MAX_ROUTE_OPTION selected; returns its new state
	private boolean updateRouteOptionCheck(int nIndex) {
		// Traced with MAX_ROUTE_OPTION taken as 3 for illustration. With a count of 2, tapping a
		// disabled option enables it, raises the count to 3, saves and returns true. With a count
		// of 3 this check fails, so tapping another disabled option shows the up-to toast and
		// returns false, while tapping an enabled one disables it and drops the count to 2. This
		// method changes the flag and the count together, so they must match on entry.
		if (m_gApp.getAppSettingInfo().m_nCurSelectRouteOption < m_gApp.getAppSettingInfo().MAX_ROUTE_OPTION) {
			if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex]) {
				// Refuses to turn off the last enabled option. The toast joins two string
				// resources around the current count, here 1, and returning true keeps the toggle
				// checked with nothing saved.
				if(m_gApp.getAppSettingInfo().m_nCurSelectRouteOption  == 1){
					FatosToast.ShowFatosYellow( getResources().getString(R.string.txt_at_least) + m_gApp.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_route_provided));
					return true;
				}
				m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = false;
				m_gApp.getAppSettingInfo().m_nCurSelectRouteOption -= 1;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				return false;
			} else if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] == false) {
				m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = true;
				m_gApp.getAppSettingInfo().m_nCurSelectRouteOption += 1;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				return true;
			}
		}
		else {
			// At or above the limit, an enabled option can still be turned off. A disabled one
			// stays off, and the toast reports the current count.
			if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex]){
				m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] = false;
				m_gApp.getAppSettingInfo().m_nCurSelectRouteOption -= 1;
				m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
				return false;
			}
			FatosToast.ShowFatosYellow( getResources().getString(R.string.txt_upto) + m_gApp.getAppSettingInfo().m_nCurSelectRouteOption + getResources().getString(R.string.txt_max_route_provided));
		}
		return false;
	}


}
