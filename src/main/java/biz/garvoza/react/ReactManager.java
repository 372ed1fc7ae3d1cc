/*
 * ReactManager is a lazily created singleton that starts the native navigation engine for a host
 * activity, then handles route cancellation, teardown and language switching. Init stores the
 * activity, context, application and a map of localized error texts. It resolves the SDK key into
 * site settings through the native layer, copies map resources and initializes the engine,
 * retrying with other device identifiers for some service types. It then applies language, units,
 * GPS log and guidance settings. NaviInterfaceErrorhandling turns engine result codes into dialogs
 * whose confirm button sends the app to the background and finishes it, while updateRouteCancel
 * and release both close the open trip session and write a JSON trip summary back into the trip
 * file.
 */
package biz.garvoza.react;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapUtil;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviAudioHelper;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactManager {
	/**
	 * Created on the first sharedObject call and kept for the rest of the process, so every caller
	 * shares the same stored activity, context and locale.
	 */
	private static ReactManager instance = null;

	public Context mContext = null;
	private ANaviApplication m_gApp = null;
	private Activity m_Activity = null;
	private Context m_Context = null;
	private boolean m_bPortrait = true;
	/**
	 * Locale last applied by Init or updateLanguage; it is passed to TTSEngine.CreateInstance so
	 * speech follows the UI language.
	 */
	private Locale m_Locale;

	private SweetNoAniAlertDialog m_PopupDlg;

	/**
	 * Supplied by Init and read only in NaviInterfaceErrorhandling, under keys such as
	 * engine_init_failed_title, engine_init_failed_auth, engine_init_failed_etc and
	 * string_comfirm; a missing key yields null, which String.format prints as the text "null".
	 */
	private HashMap<String, String> m_ErrorStrings = null;
	/**
	 * Indexed by the stored default language number, so index 1 gives "en"; an index outside 0 to
	 * 7 throws ArrayIndexOutOfBoundsException in Init and updateLanguage.
	 */
	public static final String[] LOCALE_NAME_LIST = new String[]{"ko", "en", "de", "fr", "nl", "zh", "ja", "vi"};

	/**
	 * Handed to NaviInterface.InitTTS as the final step of Init.
	 */
	private TTSNaviCallBack m_TTSCallBack = new TTSNaviCallBack();
	public FMInterface m_FMInterface = null;

	/**
	 * Creates the instance on first use and returns the same object afterwards.
	 */
	public static ReactManager sharedObject() {
		if (instance == null) {
			instance = new ReactManager();
		}
		return instance;
	}

	/**
	 * Key is the SDK key that selects the site; when it is empty, site setup, key directories and
	 * engine initialization are all skipped. Type and val are forwarded unchanged to
	 * NaviInterface.PreSetting before the engine is initialized.
	 */
	public void Init(Activity activity, Context context, ANaviApplication app, HashMap<String, String> error_strings, String key, int type, String val) {
		this.m_Activity = activity;
		this.m_Context = context;
		this.m_gApp = app;
		this.m_ErrorStrings = error_strings;

		// The fields are assigned before this check, so a call with any null argument leaves
		// updateRouteCancel, release and the error handler returning early until Init is called
		// again with all three set.
		if (activity == null || context == null || app == null) {
			return;
		}

		// The toast helper must exist before updateRouteCancel calls ShowFatosYellow.
		FatosToast.CreateInstance(m_Activity.getApplicationContext(), m_Activity);

		m_gApp.stopIntroSnd();

		ANaviApplication.m_nDimenValue =  m_Context.getResources().getInteger(R.integer.check_resolution);

		PackageInfo packageInfo = null;
		FMInterface.CreateInstance(m_Context);
		m_FMInterface = FMInterface.GetInstance();
		// 앱 초기 동작 시작
		String strVersionCodeName = "";
		try {
			packageInfo = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version name and code read here feed FatosBuildConfig and later app_version_name.
		strVersionCodeName = packageInfo.versionName + "#" + packageInfo.versionCode;
		FatosBuildConfig.FatosAppVersion = packageInfo.versionName;
		FatosBuildConfig.FatosAppBuildNo = packageInfo.versionCode;

		// The position manager is created and the saved location loaded first because its saved
		// longitude and latitude are passed to Initialize as the starting position.
		AMapPositionManager.CreateInstance(m_Context);
		AMapPositionManager.loadCurrentLocation();

		m_gApp.updateSettingInfo();

		//디스플레이 정보 받기
		if (m_bPortrait) {
			// Screen width and height from the display metrics are stored on the application and
			// passed to every Initialize call below.
			m_gApp.m_nScreenWidth  = m_Context.getResources().getDisplayMetrics().widthPixels;
			m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
		} else {
			m_gApp.m_nScreenWidth  = m_Context.getResources().getDisplayMetrics().widthPixels;
			m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
		}

		NaviInterface.CreateInstance(m_Activity);

		// Either build flag marks the engine as running against a test bed.
		boolean is_testbed = false;
		if (FatosBuildConfig.buildEX || FatosBuildConfig.buildLOHIM) {
			is_testbed = true;
		}

		// Produces the version name, an underscore and the build number, for example name "x" with
		// code 7 gives "x_7".
		String app_version_name = String.format("%s_%d", FatosBuildConfig.FatosAppVersion, FatosBuildConfig.FatosAppBuildNo);

		// sdk key , key_dir
		String key_dir = "";
		String nand_dir = "";

		NativeNavi.CreateInstance();
		int site_id = -1;
		if (!TextUtils.isEmpty(key)) {
			// The native layer returns a JSON description of the site for this key; an empty
			// answer is reported as code -12, which shows the auth failure dialog unless the app
			// was called externally, and Init stops here.
			String info = NativeNavi.nativeGetSiteTypeKey(key);
			if(TextUtils.isEmpty(info)){
				NaviInterfaceErrorhandling(-12);
				return;
			}

			String site_name = "";
			String api_referer = "";
			try {
				// Missing fields fall back to their defaults; if the text is not valid JSON the
				// constructor throws first, so site_id stays -1 and engine initialization below is
				// skipped.
				JSONObject json_info = new JSONObject(info);
				String date = json_info.optString("date", "");
				site_id = json_info.optInt("site_id", -1);
				site_name = json_info.optString("naem", "");
				api_referer = json_info.optString("api_referer", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			FatosSiteManager siteManager = new FatosSiteManager(m_gApp, m_Context);

			// 사이트종류설정
			ANaviApplication.getRoutePathInfo().m_nServiceType = site_id;
			// The site id is written into the shared route path info first, then the site manager
			// applies its service type and base site settings.
			siteManager.setM_nServiceType();
			// 사이트기본설정
			siteManager.setFATOS_site();

			// key_dir is the nand path, a slash and the encoded key, while nand_dir is the nand
			// path alone.
			key_dir = m_gApp.getFatosAutoNandPath() + '/';
			key_dir += NativeNavi.nativeSdkKey2Encode(key);
			nand_dir = m_gApp.getFatosAutoNandPath();

			// Key, API referer and the platform http.agent string are handed to the native layer
			// for its network requests.
			NativeNavi.nativeSetKeyString(key);
			NativeNavi.nativeSetApiReferer(api_referer);
			NativeNavi.nativeSetWgetSystemVersion(System.getProperty("http.agent"));
		}

		//복사
		FatosMapUtil.MapResourceCopy(m_Activity, key_dir, nand_dir);

		// FM register set Server
		FMInterface.FM_SetServerInfo(ANaviApplication.getRoutePathInfo().m_nServiceType, FatosBuildConfig.isDevBuild());
		//prefer value
		NaviInterface.PreSetting(type, val);
		// Initialize runs only for a positive site id; a missing key, a missing site_id field or a
		// parse failure all leave it at -1.
		if (site_id > 0) {
			// Three device identifiers are prepared, in the order they are tried for
			// authentication: the MAC address, the encoded widevine ID and the raw widevine ID.
			String macAddr = AMapUtil.getMacAddr();
			String NewWidevineID = NativeNavi.nativeSdkKey2Encode(AMapUtil.getwidevineID(m_Context));
			String widevineID = AMapUtil.getwidevineID(m_Context);

			// The handler's return value is ignored, so a failing code shows its dialog while Init
			// carries on with the remaining setup.
			NaviInterfaceErrorhandling(NaviInterface.Initialize(
					m_gApp.m_nScreenWidth,
					m_gApp.m_nScreenHeight,
					AMapPositionManager.m_nWSaveLonX,
					AMapPositionManager.m_nWSaveLatY,
					0,
					key_dir,
					nand_dir,
					app_version_name,
					is_testbed,
					false,
					ANaviApplication.getRoutePathInfo().m_nServiceType,
					Build.MODEL,
					NewWidevineID,
					AMapUtil.getDevicePhoneNumber(m_Context)));

			/* 인증코드 */
			// 신ID 기존ID 순서로 인증 진행
			if (ANaviApplication.getRoutePathInfo().m_nServiceType == 61 || ANaviApplication.getRoutePathInfo().m_nServiceType == 39 || ANaviApplication.getRoutePathInfo().m_nServiceType == 35) {
				// For these service types a check result of zero or less means the identifier was
				// refused; the engine is then initialized again and checked with the next
				// identifier, the encoded ID and after it the raw ID.
				int nAuthKeyCheck = NaviInterface.CheckAuthoBasicKey(key_dir, Integer.toString(ANaviApplication.getRoutePathInfo().m_nServiceType), macAddr);
				if(nAuthKeyCheck<=0) {
					NaviInterfaceErrorhandling(NaviInterface.Initialize(
							m_gApp.m_nScreenWidth,
							m_gApp.m_nScreenHeight,
							AMapPositionManager.m_nWSaveLonX,
							AMapPositionManager.m_nWSaveLatY,
							0,
							key_dir,
							nand_dir,
							app_version_name,
							is_testbed,
							false,
							ANaviApplication.getRoutePathInfo().m_nServiceType,
							Build.MODEL,
							NewWidevineID,
							AMapUtil.getDevicePhoneNumber(m_Context)));
					nAuthKeyCheck = NaviInterface.CheckAuthoBasicKey(key_dir, Integer.toString(ANaviApplication.getRoutePathInfo().m_nServiceType), NewWidevineID);
					if(nAuthKeyCheck<=0){
						NaviInterfaceErrorhandling(NaviInterface.Initialize(
								m_gApp.m_nScreenWidth,
								m_gApp.m_nScreenHeight,
								AMapPositionManager.m_nWSaveLonX,
								AMapPositionManager.m_nWSaveLatY,
								0,
								key_dir,
								nand_dir,
								app_version_name,
								is_testbed,
								false,
								ANaviApplication.getRoutePathInfo().m_nServiceType,
								Build.MODEL,
								widevineID,
								AMapUtil.getDevicePhoneNumber(m_Context)));
						nAuthKeyCheck = NaviInterface.CheckAuthoBasicKey(key_dir, Integer.toString(ANaviApplication.getRoutePathInfo().m_nServiceType), widevineID);
						// When all three checks fail, the dialog shows the encoded ID and the last
						// check result; show does not block, so Init continues while the dialog is
						// open.
						if(nAuthKeyCheck<=0) {

							new SweetNoAniAlertDialog(m_Context, 3).setTitleText("인증")
									.setContentText("미인증 단말기입니다.\n"+"UUID : " + NewWidevineID + ", nValidDate :" + nAuthKeyCheck)
									.setConfirmText("클립보드 복사")
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											// The task goes to the background first, and after 300
											// ms the encoded ID is placed on the clipboard under
											// the label UUID and the activity is finished.
											m_Activity.moveTaskToBack(true);
											new Handler().postDelayed(new Runnable() {
												public void run() {
													//클립 매니저 가져오기.
													ClipboardManager my_clipboard = (ClipboardManager) m_Context.getSystemService(Context.CLIPBOARD_SERVICE);
													// 클립보드에 문자열 저장
													my_clipboard.setPrimaryClip(ClipData.newPlainText("UUID", NativeNavi.nativeSdkKey2Encode(AMapUtil.getwidevineID(m_Context))));
													m_Activity.finish();
												}
											}, 300);
										}
									}).show();
						}
					}
				}
			}
		}

		// Map resources are initialized and the route object created only after the engine
		// initialization and authentication steps above.
		FatosMapUtil.MapResourceInit();
		m_gApp.createRoute();

		FatosEnvironment.sharedObject().initWithEnvironment(m_Activity.getApplicationContext());
		NaviAudioHelper.CreateInstance(m_Activity.getApplicationContext());

		m_gApp.startAutoRouteGudiance();
		NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
		m_gApp.updateEVSearchOptionInfo();

		// The language chosen in FatosEnvironment is copied into both the app settings and the
		// route path info so that both hold the same index.
		ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = FatosEnvironment.sharedObject().getLanguage();
		ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;

		NaviInterface.SetDistanceUnit(ANaviApplication.getAppSettingInfo().m_nDistUnit);
		NaviInterface.SetSpeedUnit(ANaviApplication.getAppSettingInfo().m_nSpeedUnit);

		// Local route mode selects offline mode; otherwise online mode is used.
		if (ANaviApplication.getAppSettingInfo().m_bLocalRouteMode == true) {
			FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
		} else {
			FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
		}

		// The dev server setting chooses the develop or commercial route server type.
		if (ANaviApplication.getAppSettingInfo().m_bDevServerMode == true) {
			FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
		} else {
			FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;
		}

		// The language index becomes a Locale that is set as the JVM default, passed to the engine
		// with the service type, and applied to both application and activity resources;
		// updateLanguage repeats this sequence.
		Locale locale = new Locale(LOCALE_NAME_LIST[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
		m_gApp.setFatosLocale(locale);
		Locale.setDefault(locale);
		NaviInterface.SetLanguage(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), ANaviApplication.getRoutePathInfo().m_nServiceType);
		m_Locale = locale;
		Configuration config = new Configuration();
		config.locale = m_Locale;
		m_Context.getApplicationContext().getResources().updateConfiguration(config, null);
		m_Activity.getBaseContext().getResources().updateConfiguration(config, m_Activity.getBaseContext().getResources().getDisplayMetrics());

		// TTS is created only after the locale is settled, so it receives the new language.
		TTSEngine.CreateInstance(m_Context, m_Locale);
		TTSEngine.getInstance().setLocale(locale);

		NaviInterface.UseGuideDB(true);

		NativeNavi.nativeMapSetNightMode(ANaviApplication.getAppSettingInfo().m_nDayNightMode);
		// Starts or stops the GPS log drawing from the app setting; the environment check further
		// down runs later and decides the final state.
		if (ANaviApplication.getAppSettingInfo().m_bDrawGps == true) {
			NativeNavi.nativeNaviStartDrawGpsLog(true, true);
		} else {
			NativeNavi.nativeNaviStopDrawGpsLog();
		}
		NativeNavi.nativeMapSetUseGpsLogDraw(ANaviApplication.m_MapHandle, ANaviApplication.getAppSettingInfo().m_bDrawGps, ANaviApplication.getAppSettingInfo().m_bDrawGps);
		NativeNavi.nativeMapSetDrawPassRouteLine(ANaviApplication.getAppSettingInfo().m_bDrawPassRouteLine);

		// With simulated GPS enabled in the environment, location mode 1 is used with native
		// simulation; otherwise mode 0 is used and GPS log saving follows the build config.
		if(Boolean.valueOf(FatosEnvironment.sharedObject().getSimulGps())){
			m_gApp.setLocationMode(1);
			NativeNavi.nativeSetLocationSimulGpsNSaveLog( false, true);
		} else{
			m_gApp.setLocationMode(0);

			if (ANaviApplication.getAppSettingInfo().m_bDevServerMode) {
				NativeNavi.nativeSetLocationSimulGpsNSaveLog( true, false);
				m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());
			} else {
				NativeNavi.nativeSetLocationSimulGpsNSaveLog( true, false);
				m_gApp.setEnableSaveGPSLog(FatosBuildConfig.getSaveGPSLog());
			}
		}

		// This call runs after the app setting check above, so the environment's draw-GPS-point
		// value wins over m_bDrawGps for log drawing.
		if(Boolean.valueOf(FatosEnvironment.sharedObject().getDrawGpsPoint())){
			NativeNavi.nativeNaviStartDrawGpsLog(true, true);
		} else {
			NativeNavi.nativeNaviStopDrawGpsLog();
		}

		// SDI line drawing on the main map follows the stored setting.
		NativeNavi.nativeSetDrawSDILine(ANaviApplication.m_MapHandle, ANaviApplication.getAppSettingInfo().m_bSdiLine);

		// Guidance starts and the TTS callback is attached as the last steps, after every setting
		// above is in place.
		NativeNavi.nativeStartAndoGuidance();
		NaviInterface.InitTTS(m_TTSCallBack);
	}

	/**
	 * Returns 0 when Init has not stored all three references and 60 when a FATOSauto build finds
	 * that an update is available, both before any dialog is shown. Otherwise it returns 1 for
	 * code 0, for unlisted codes and for skipped external calls, and -1 when a failure dialog was
	 * shown.
	 */
	private int NaviInterfaceErrorhandling(int errorcode) {
		if (m_Activity == null || m_Context == null || m_gApp == null) {
			return 0;
		}

		int return_value = 1;

		if(FatosBuildConfig.buildFATOSauto) {
			DtoGetVersionRes subversion = NaviInterface.GetVersion();
			if( subversion != null ){
				if(subversion.appVersion.bUpdate)
					return 60;        // navi the latest version check error number
			}
		}

		switch (errorcode) {
			case 0:
				return_value = 1;
				break;
			case -12:
			// Codes -12, 70 and 80 show no dialog when the app was called externally and count as
			// success.
			if (m_gApp.isM_bExternalCallFatos()) {
				return_value = 1;
				break;
			}
				// The message is the auth text followed by the code in brackets, and the same auth
				// text is also used as the button label.
				String strCode = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_auth"), -12);
				new SweetNoAniAlertDialog(m_Context, 3).setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(strCode).setConfirmText(m_ErrorStrings.get("engine_init_failed_auth")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) {
						m_Activity.moveTaskToBack(true);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// The activity is finished and then the process is killed, 300 ms
								// after the task moved to the background.
								m_Activity.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, 300);
					}
				}).show();
				return_value = -1;
				break;

			case 10:
			case 30:
			case 40:
			case 50:
			case 90:
			case 100:
			case 110:
			case 120:
			case 130:
			case 140:
			case 150:
			case 160:
			case 170:
				// Each listed code shares the generic message, so code 30 shows the
				// engine_init_failed_etc text followed by "(30)".
				strCode = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_etc"), errorcode);
				new SweetNoAniAlertDialog(m_Context, 3).setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(strCode).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) {
						m_Activity.moveTaskToBack(true);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								m_Activity.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, 300);
					}
				}).show();
				return_value = -1;
				break;
			case 20:    // expiration
				strCode = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_expiration_inside"), errorcode);
				// A commercial build uses the commercial expiration text instead of the inside
				// one; unlike the other dialogs, this confirm only finishes the activity and does
				// not kill the process.
				if (FatosBuildConfig.CommercialBuild == FatosBuildConfig.eCommercialMode.Commercial) {
					strCode = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_expiration_commercial"), errorcode);
				}
				new SweetNoAniAlertDialog(m_Context, 3).setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(strCode).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) {
						m_Activity.moveTaskToBack(true);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								m_Activity.finish();
							}
						}, 300);
					}
				}).show();
				return_value = -1;
				break;
			case 70:
			if (m_gApp.isM_bExternalCallFatos()) {
				return_value = 1;
				break;
			}
				// Codes 70 and 80 share the local DB message and differ only in the number shown.
				strCode = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_localdb"), 70);
				new SweetNoAniAlertDialog(m_Context, 3).setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(strCode).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) {
						m_Activity.moveTaskToBack(true);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								m_Activity.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, 300);
					}
				}).show();
				return_value = -1;
				break;
			case 80:
			if (m_gApp.isM_bExternalCallFatos()) {
				return_value = 1;
				break;
			}
				strCode = String.format("%s(%d)", m_ErrorStrings.get("engine_init_failed_localdb"), 80);
				new SweetNoAniAlertDialog(m_Context, 3).setTitleText(m_ErrorStrings.get("engine_init_failed_title")).setContentText(strCode).setConfirmText(m_ErrorStrings.get("string_comfirm")).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetNoAniAlertDialog sDialog) {
						m_Activity.moveTaskToBack(true);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								m_Activity.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, 300);
					}
				}).show();
				return_value = -1;
				break;
		}
		return return_value;
	}

	/**
	 * Both cases cancel the native route, stop simulation and reset speed to 0. A true
	 * isTripRequest shows the route-cancel toast, runs ArriveGoal, sets screen X to 0.5 and
	 * finalizes an open trip, while false shows only the arrival toast.
	 */
	public void updateRouteCancel(boolean isTripRequest) {
		if (m_Activity == null || m_Context == null || m_gApp == null) {
			return;
		}

		ANaviApplication.m_bSelectStartRG = false;
		NativeNavi.nativeCancelRoute();
		m_gApp.setSimulateMode(false);
		if (isTripRequest) {
			FatosToast.ShowFatosYellow(m_Activity.getResources().getString(R.string.string_routecancel_status));
		} else {
			FatosToast.ShowFatosYellow(m_Activity.getResources().getString(R.string.string_arrived_destination));
		}
		if (isTripRequest) {
			m_gApp.ArriveGoal(m_Activity);
			ANaviApplication.m_fScreenX = 0.5f;
		}

		// A handle of -1 means no trip session is open; it is reset to -1 right after closing so a
		// later call does not end the session twice.
		if (isTripRequest && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1) {
			NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
			NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
			ANaviApplication.m_TripHandle = -1;
	
			// 경로 세션 종료. 파일 이동 시작. 구간정보 및 종료시간, 총시간
			m_gApp.saveTrip();
			tripUserData userData = new tripUserData();
			StringBuffer strUserData = new StringBuffer("");
			// A one-element array serves as the out parameter through which the native call
			// returns the real total distance.
			int nRealTotalDist[] = new int[1];
			NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strUserData,
					nRealTotalDist);
			Gson gson = new Gson();
			String jsonstr = strUserData.toString().trim();
			// The lenient reader accepts loosely formed JSON; an empty string makes Gson return
			// null, which skips the update.
			JsonReader reader = new JsonReader(new StringReader(jsonstr));
			reader.setLenient(true);
			userData = gson.fromJson(reader, tripUserData.class);
			if (userData != null) {
				// Elapsed seconds are now minus the stored start time in milliseconds, so a start
				// 90,000 ms ago gives 90.
				int lTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - userData.getM_lStartTime());
				userData.setM_nRealTotalDist(nRealTotalDist[0]);
				userData.setM_nRealTotalTime(lTime);
				userData.setM_lGoalTime(System.currentTimeMillis());
				userData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
				userData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
				userData.setM_fDestLonX(AMapPositionManager.getDestLongX());
				userData.setM_fDestLatY(AMapPositionManager.getDestLatY());
				// The date uses the default locale as year-month-day, while the goal time is
				// formatted in US English and lowercased, for example "09:05 PM" becomes "09:05
				// pm".
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
				Date goalTime = new Date();
				userData.setM_strDate(formater.format(goalTime));
	
				Calendar mCalendar = Calendar.getInstance();
				formater = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
				userData.setM_strGoalTime(formater.format(mCalendar.getTime()).replace("AM", "am").replace("PM", "pm"));
	
				// 트립 정보 화면에 있는 트립 색변경 부분
				int color1[] = new int[2];
				int color2[] = new int[2];
				
				// Both color pairs are an opaque yellow-green (186, 240, 0) and opaque black,
				// passed to the native trip line.
				color1[0] = Color.argb(255, 186, 240, 0);
				color1[1] = Color.argb(255, 0, 0, 0);
				color2[0] = Color.argb(255, 186, 240, 0);
				color2[1] = Color.argb(255, 0, 0, 0);
				NativeNavi.nativeMapSetTriplineColor(color1, color2);
				String UserDataStr = gson.toJson(userData);
				// The trip file is opened again by path so the updated JSON can be stored, and
				// that separate handle is closed right after.
				long tripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
				NativeNavi.nativeSaveTripSessionUserData(tripHandle, UserDataStr);
				NativeNavi.nativeCloseTripSession(tripHandle);
			}
		}
		m_gApp.m_nCurrentSpeed = 0;
	}
	
	/**
	 * Finalizes the trip as updateRouteCancel does, but only while a route is active, a trip is
	 * being saved and the build is not FATOSauto. Then each map handle that is non-zero is
	 * destroyed while the engine is initialized, and finally TTS is removed.
	 */
	public void release() {
		if (m_Activity == null || m_Context == null || m_gApp == null) {
			return;
		}

		if (NativeNavi.nativeIsRoute() && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1 && !FatosBuildConfig.buildFATOSauto) {
			NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
			NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
			ANaviApplication.m_TripHandle = -1;

			// 경로 세션 종료. 파일 이동 시작. 구간정보 및 종료시간, 총시간
			m_gApp.saveTrip();
			tripUserData userData = new tripUserData();
			StringBuffer strUserData = new StringBuffer("");
			int nRealTotalDist[] = new int[1];
			NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strUserData, nRealTotalDist);

			Gson gson = new Gson();
			String jsonstr = strUserData.toString().trim();
			JsonReader reader = new JsonReader(new StringReader(jsonstr));
			reader.setLenient(true);
			userData = gson.fromJson(reader, tripUserData.class);

			if(userData != null) {
				int lTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - userData.getM_lStartTime());
				userData.setM_nRealTotalDist(nRealTotalDist[0]);
				userData.setM_nRealTotalTime(lTime);
				userData.setM_lGoalTime(System.currentTimeMillis());
				userData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
				userData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
				userData.setM_fDestLonX(AMapPositionManager.getDestLongX());
				userData.setM_fDestLatY(AMapPositionManager.getDestLatY());
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
				Date goalTime = new Date();
				userData.setM_strDate(formater.format(goalTime));

				Calendar mCalendar = Calendar.getInstance();
				formater = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
				userData.setM_strGoalTime(formater.format(mCalendar.getTime()).replace("AM", "am").replace("PM", "pm"));

				String UserDataStr = gson.toJson(userData);
				long tripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
				NativeNavi.nativeSaveTripSessionUserData(tripHandle, UserDataStr);
				NativeNavi.nativeCloseTripSession(tripHandle);
			}

			int color1[] = new int[2];
			int color2[] = new int[2];
			color1[0] = Color.argb(255, 186, 240, 0);
			color1[1] = Color.argb(255, 0, 0, 0);
			color2[0] = Color.argb(255, 186, 240, 0);
			color2[1] = Color.argb(255, 0, 0, 0);
			NativeNavi.nativeMapSetTriplineColor(color1, color2);
		}

		// Each handle is zeroed after its GL state and handle are destroyed, so a second release
		// skips it.
		if (ANaviApplication.m_MapHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapHandle);
			ANaviApplication.m_MapHandle = 0;
		}

		if (ANaviApplication.m_MapMoveHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
			ANaviApplication.m_MapMoveHandle = 0;
		}

		if (ANaviApplication.m_MapRouteSummaryHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapRouteSummaryHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapRouteSummaryHandle);
			ANaviApplication.m_MapRouteSummaryHandle = 0;
		}

		if (ANaviApplication.m_MapResearchHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapResearchHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapResearchHandle);
			ANaviApplication.m_MapResearchHandle = 0;
		}

		if (ANaviApplication.m_MapautoSubMap != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapautoSubMap);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapautoSubMap);
			ANaviApplication.m_MapautoSubMap = 0;
		}

		// TTS is removed last; Init or updateLanguage creates it again.
		TTSEngine.RemoveInstance();
	}

	/**
	 * Repeats Init's language steps with the current FatosEnvironment language; unlike the other
	 * methods it has no null guard, so Init must already have stored the activity, context and
	 * application.
	 */
	public void updateLanguage() {
		ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = FatosEnvironment.sharedObject().getLanguage();
		ANaviApplication.getRoutePathInfo().m_nDefaultLanguage = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;

		Locale locale = new Locale(LOCALE_NAME_LIST[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
		m_gApp.setFatosLocale(locale);
		Locale.setDefault(locale);
		NaviInterface.SetLanguage(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), ANaviApplication.getRoutePathInfo().m_nServiceType);
		m_Locale = locale;
		Configuration config = new Configuration();
		config.locale = m_Locale;
		m_Context.getApplicationContext().getResources().updateConfiguration(config, null);
		m_Activity.getBaseContext().getResources().updateConfiguration(config, m_Activity.getBaseContext().getResources().getDisplayMetrics());

		// TTS is created again with the new locale, which also covers the case where release
		// removed it.
		TTSEngine.CreateInstance(m_Context, m_Locale);
		TTSEngine.getInstance().setLocale(locale);
	}
}
