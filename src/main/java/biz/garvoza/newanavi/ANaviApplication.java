/*
 * Holds process-wide navigation state for the app's screens: static native map handles, the shared
 * route path info, loaded settings, search result lists and the route selection. onCreate must run
 * first; it creates NaviInterface, resolves PathPointInfo.m_nServiceType from the API key through
 * resource arrays or native JSON, and passes key, referer and user agent to NativeNavi. Most
 * branches test that service type, and most SharedPreferences file and entry names get it
 * appended, which keeps stored data separate per type. Visibility setters edit index-aligned type
 * and flag arrays and push them to nativeMapSetVisible, and getAppSettingInfo stays null until
 * updateSettingInfo runs.
 */
package biz.garvoza.newanavi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import biz.garvoza.R;
import biz.garvoza.auth.FatosCertificationDateInfo;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.fatoslayout.config.AMapSCConfig;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.nativeMap.FatosMapEGLConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RoutePositionData;
import biz.garvoza.navi.list.searchDataItemDetailList;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.update.UpdateManager;
import biz.garvoza.newanavi.base.ActivityHelper;
import biz.garvoza.newanavi.evsearch.saveEVSearchOptionList;
import biz.garvoza.newanavi.list.autoCertification;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiStartPosition;
import biz.garvoza.newanavi.setting.saveSettingInfoList;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.notification.FTNotiHandler;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import biz.garvoza.tts.TTSEngine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ANaviApplication extends Application implements Application.ActivityLifecycleCallbacks  {

    /**
     * Name of the private preferences file that the uncaught-exception handler installed in
     * onCreate writes the KEY_APP_CRASHED flag into; unlike the files below, this name gets no
     * service type appended.
     */
    private static final String FATOS_APP_TAG = "MyApp";
    private static final String KEY_APP_CRASHED = "KEY_APP_CRASHED";
    /**
     * Flavor string kept for the process; it stays empty until setFlavor is called, and getFlavor
     * returns whatever was set last.
     */
    public String m_Flavor = "";

    public void setFlavor(String nFlavor) {
        m_Flavor = nFlavor;
    }

    public String getFlavor() {
        return m_Flavor;
    }

    public static final String TAG = "AMAP";

    public static final String		DATABASE_NAME							= "fatosmap.sqlite";

    /**
     * Each *_KEY constant below names a SharedPreferences file and each *_DATA constant an entry
     * in it; the helper methods append PathPointInfo.m_nServiceType to both, so with service type
     * 7, AGREE_POS_KEY opens file "agreepos_key7" and stores entry "agreepos_data7". Changing a
     * constant's value orphans data already stored under the old name.
     */
    public static final String		AGREE_POS_DATA							= "agreepos_data";
    public static final String		AGREE_POS_KEY							= "agreepos_key";

    public static final String		LAST_ROUTE_AUTO_DATA					= "lastroute_auto_data";
    public static final String		LAST_ROUTE_AUTO_KEY						= "lastroute_auto_key";
    public static final String		LAST_ROUTE_AUTO_LIST					= "lastroute_auto_list";

    public static final String		LAST_ROUTE_DATA							= "lastroute_data";
    public static final String		LAST_ROUTE_DATA2						= "lastroute_data2";
    public static final String		LAST_ROUTE_KEY							= "lastroute_key";
    public static final String		LAST_ROUTE_KEY2							= "lastroute_key2";
    /**
     * Unlike the other entry names, this one is used without the service type appended, but only
     * inside the file named LAST_ROUTE_KEY2 plus the service type, so it is still kept per type
     * and sits next to the LAST_ROUTE_DATA2 entry.
     */
    public static final String		LAST_ROUTE_POSITION_LIST2	= "lastroute_positionlist2";

    public static final String		LAST_ROUTE_TMSDG_DATA			= "lastroute_tmsdg_data";
    public static final String		LAST_ROUTE_TMSDG_KEY			= "lastroute_tmsdg_key";

    public static final String		LAST_FATOSAUTO_CERTIFICATION_DATA	= "certification_auto_data";
    public static final String		LAST_FATOSAUTO_CERTIFICATION_KEY	= "certification_auto_key";
    public static final String		SETTING_DATA									= "setting_data";
    public static final String		SETTING_KEY										= "setting_key";
    /**
     * saveSettingInfoForAuto and getSettingInfoForAuto use the SETTING_KFIRE_* pair in place of
     * SETTING_AUTO_* when the service type is 9, and the SETTING_HYNIX_* pair below when it is 12.
     */
    public static final String      SETTING_KFIRE_DATA                              = "setting_kkffire_data";
    public static final String      SETTING_KFIRE_KEY                               = "setting_kkffire_key";

    public static final String      SETTING_HYNIX_DATA                              = "setting_hynix_data";
    public static final String      SETTING_HYNIX_KEY                               = "setting_hynix_key";


    public static final String		FAVORITE_ROUTE_DATA						= "favorite_route_data";
    public static final String		FAVORITE_ROUTE_KEY						= "favorite_route_key";

    //주소검색기록
    public static final String      RECENT_ROUTE_DATA                       = "recent_route_data";
    public static final String      RECENT_ROUTE_KEY                        = "recent_route_key";
	public static final String      RECENT_SEARCHNAME_DATA                  = "recent_searchname_data";
    public static final String      RECENT_SEARCHNAME_KEY                   = "recent_searchname_key";

	public static final String		RECENT_ROUTE_DATA_FOR_MAPIT				= "recent_route_for_mapit_data";
	public static final String		RECENT_ROUTE_KEY_FOR_MAPIT				= "recent_route_for_mapit_key";
	public static final String		RECENT_ROUTE_DATA_FOR_AUTO				= "recent_route_for_auto_data";
	public static final String		RECENT_ROUTE_KEY_FOR_AUTO				= "recent_route_for_auto_key";

	public static final String		FAVORITE_ROUTE_DATA_FOR_AUTO			= "favorite_route_for_auto_data";
	public static final String		FAVORITE_ROUTE_KEY_FOR_AUTO				= "favorite_route_for_auto_key";

    public static final String		FAVORITE_EVSEARCH_KEY		= "favorite_evsearch_key";
    public static final String		FAVORITE_EVSEARCH_DATA		= "favorite_evsearch_data";
    public static final String		RECENT_EVSEARCH_KEY			= "recent_evsearch_key";
    public static final String		RECENT_EVSEARCH_DATA		= "recent_evsearch_data";

    public static final String 		AUTH_FATOSauto_DATE_KEY = "authfatosauto_date_key";				//fatosauto 라이선스 정보
    public static final String 		AUTH_FATOSauto_DATE_DATA = "authfatosauto_date_data";			//fatosauto 라이선스 정보
    public static final String 		EV_SEARH_OPTION_KEY = "evsearchoption_key";
    public static final String 		EV_SEARH_OPTION_DATA = "evsearchoption_data";

	public static final String 		TRIP_ID_KEY = "trip_id_key";									//trip report
	public static final String 		TRIP_ID_DATA = "trip_id_data";

	public static final String 		LAST_TMSDG_KEY = "last_tmsdg_key";
	public static final String 		LAST_TMSDG_DATA = "last_tmsdg_data";

	public static final String 		LAST_TMSDGMTTR_KEY = "last_tmsdgMttr_key";
	public static final String 		LAST_TMSDGMTTR_DATA = "last_tmsdgMttr_data";

    /**
     * updateLanguage uses the m_nDefaultLanguage setting as an index into this array, so that
     * setting must lie between 0 and 9; for example 1 gives new Locale("en") and 9 gives "in".
     * Reordering the entries changes the language that every stored setting selects.
     */
    public static final String[]    LOCALE_NAME_LIST = {"ko", "en", "de", "fr", "nl", "zh", "ja", "vi", "th", "in"};

    public static final float		FATOS_SUBMAP_SCALE						= 0.57f;

    /**
     * Shields a view from repeated taps: the first call turns clicking off, and a posted runnable
     * turns it back on 500 ms later.
     */
    public static class MultiClickPreventer {
        private static final long DELAY_IN_MS = 500;

        public static void preventMultiClick(final View view) {
            // A view that is already not clickable returns here, so taps inside the 500 ms window
            // do not post more re-enable runnables.
            if (!view.isClickable()) return;

            view.setClickable(false);
            // postDelayed runs the runnable on the view's UI thread after DELAY_IN_MS; it sets
            // clickable back to true whatever state the view has by then.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, DELAY_IN_MS);
        }
    }

    public static final int			GPS_APP_MODE_DEFAULT				= 0;
    public static final int			GPS_APP_MODE_SHOW_MAP				= 1;
    public static final int			GPS_APP_MODE_LONG_TOUCH				= 2;

    public static final int			ERROR_PART_RP						= 0;
    public static final int			ERROR_PART_SEARCH					= 1;
    public static final int			ERROR_PART_ADDRESS					= 2;
    public static final int			ERROR_PART_MAPCONFIG				= 3;

    public static final int 		INIT_SUCCESS						= 0;
    public static final int			INIT_FAIL							= -1;

    /**
     * Initialization failure codes: stage failures use multiples of 10 from 10 to 170, and the
     * eDalError family starts at 1000 in steps of 10; Voice is 1120 and I18n 1110 although they
     * are declared in the opposite order.
     */
    public static final int			INIT_ERROR_SDK_AUTH_FAILED			= -12;
    public static final int			INIT_ERROR_BADPOS					= 10;
    public static final int			INIT_ERROR_EXPIRATION				= 20;
    public static final int			INIT_ERROR_SDLInit_Fail				= 30;
    public static final int			INIT_ERROR_SDLNetInit_Fail			= 40;
    public static final int			INIT_ERROR_Get_MapConfig_Fail		= 50;
    public static final int			INIT_ERROR_NEEDAPKUPDATE			= 60;
    public static final int			INIT_ERROR_LocalMode_Search_Fail	= 70;
    public static final int			INIT_ERROR_LocalMode_Rp_Fail		= 80;
    public static final int			INIT_ERROR_TileManager_Init_Fail	= 90;
    public static final int			INIT_ERROR_RouteModule_Init_Fail	= 100;
    public static final int			INIT_ERROR_Get_MapStyle_Fail		= 110;
    public static final int			INIT_ERROR_FONT_Move_Fail			= 120;
    public static final int			INIT_ERROR_FONT_Move_Fail2		    = 130;
    public static final int			INIT_ERROR_Get_DBVersion_Fail		= 140;
    public static final int			INIT_ERROR_Tmsdg_Protectarea_Fail	= 150;
    public static final int			INIT_ERROR_Get_Addrlite_Fail		= 160;
    public static final int			INIT_ERROR_Get_RgScript_Init_Fail	= 170;

    public static final int			INIT_ERROR_eDalError_Unknown		= 1000;     // 기타 오류
    public static final int			INIT_ERROR_eDalError_UserID			= 1010;     // 잘못된 유저 ID
    public static final int			INIT_ERROR_eDalError_VersionInfo	= 1020;     // 잘못된 버전 정보
    public static final int			INIT_ERROR_eDalError_VersionMashInfo= 1030;     // 잘못된 버전 파일들의 해쉬값 정보
    public static final int			INIT_ERROR_eDalError_StyleInfo		= 1040;     // 잘못된 스타일 정보
    public static final int			INIT_ERROR_eDalError_StyleMashInfo	= 1050;     // 잘못된 스타일 파일들의 해쉬값 정보
    public static final int			INIT_ERROR_eDalError_MapCfg			= 1060;     // 잘못된 맵 설정 파일
    public static final int			INIT_ERROR_eDalError_MapRes			= 1070;     // 정상적이지 않는 맵 리소스 파일들
    public static final int			INIT_ERROR_eDalError_AuthKey		= 1080;     // 잘못된 인증 정보
    public static final int			INIT_ERROR_eDalError_SDI			= 1090;     // 정상적이지 SDI 파일들
    public static final int			INIT_ERROR_eDalError_RouteCfg		= 1100;     // 경로 설정 파일 문제
    public static final int			INIT_ERROR_eDalError_Voice			= 1120;     // 잘못된 음성파일들 정보
    public static final int			INIT_ERROR_eDalError_I18n			= 1110;
    public static final int			INIT_ERROR_eDalError_SearchEv		= 1130;     // 전기차 검색 문제
    public static final int			INIT_ERROR_eDalError_AddrLite		= 1140;     // 주소 검색 문제
    public static final int			INIT_ERROR_eDalError_ProtectionArea	= 1150;
    public static final int			INIT_ERROR_eDalError_SearchFk		= 1160;
    public static final int			INIT_ERROR_eDalError_PipeLine		= 1170;
    public static final int			INIT_ERROR_eDalError_POIOe			= 1180;
    public static final int			INIT_ERROR_eDalError_SearchLa		= 1190;
    public static final int			INIT_ERROR_eDalError_LocalMap		= 1200;
    public static final int			INIT_ERROR_eDalError_LocalSearch	= 1210;
    public static final int			INIT_ERROR_eDalError_LocalRP		= 1220;
    public static final int			INIT_ERROR_eDalError_TileManager	= 1230;     // tile manager 문제
    public static final int			INIT_ERROR_eDalError_Route			= 1240;     // 라우트 모듈 문제
    public static final int			INIT_ERROR_eDalError_Search			= 1250;     // 검색 모듈 문제

    public static final int 		SDI_TYPE_1 = 1;
    public static final int 		SDI_TYPE_2 = 2;
    public static final int 		SDI_TYPE_3 = 3;
    public static final int 		SDI_TYPE_4 = 4;
    public static final int 		SDI_TYPE_5 = 5;

    public static final int 		eTurn_tunnel = 33;				// 터널
    public static final int			eTurn_tollgate = 43;
    public static final int			eTurn_service_area = 48;				// 휴게소
    public static final int			eTurn_sa = 53;

    public static final int			FATOS_SEARCH_MODE					= 0;
    public static final int			TMAP_SEARCH_MODE					= 1;
    public static final int			ALL_SEARCH_MODE						= 2;

    public static final int			FATOS_MODE					= 0;
    public static final int			GOOGLE_MODE					= 1;
    public static final int			TMAP_MODE					= 2;
    public static final int			NAVER_MODE					= 3;
    public static final int			DEV_MODE					= 4;
    public static final int			LOCAL_ROUTE_MODE			= 5;

    public static final int			FATOS_SERVICE_TYPE					= 1;
    public static final int			GOOGLE_SERVICE_TYPE					= 7;
    public static final int			NAVER_SERVICE_TYPE					= 5;
    public static final int			TMAP_SERVICE_TYPE					= 11;

    public static final int			HIDE_UI_CARVATA							= 1;
    public static final int			HIDE_UI_CENTER_CARVATA					= 3;
    public static final int			SHOW_UI_CARVATA							= 0;
    public static final int			SHOW_UI_CENTER_CARVATA					= 2;

    public static final String		SETTING_AUTO_DATA						= "setting_auto_data";
    public static final String		SETTING_AUTO_KEY						= "setting_auto_key";

    public static final int			MAX_VIA_COUNT							= 30;
    public static final int			MAX_ROUTE_OPTION= 4;        //경로검색 최대 갯수

	public static final int 		REROUTE_LEAVE = 1;
	public static final int 		REROUTE_MANUAL = 2;
	public static final int 		REROUTE_CYCLE = 3;
	/*경로선경로추천색상*/
	public static int[] SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR = {Color.argb(0xFF, 0xD7, 0x2B, 0x31),
            Color.argb(0xFF, 0x1B, 0x6C, 0xFF),
			Color.argb(0xFF, 0x1B, 0x9E, 0x14),
            Color.argb(0xFF, 0xAE, 0x00, 0xFE)};

    /**
     * 3.28084 is the number of feet in a metre, so metres times MITOFIT gives feet; MITOKILOMETER
     * (0.6214) and MITOMETER (0.000621371) are miles per kilometre and per metre, e.g. 1500 m
     * times 0.000621371 is about 0.93 miles.
     */
    public static final float		MITOFIT	= 3.28084f;
    public static final float		MITOKILOMETER = 0.6214f;
    public static final float		MITOMETER = 0.000621371f;

    public static final long 		INIT_TRIP_HANDLE = -1L;
    /**
     * The vehicle height, weight, length and U-turn values are static, so every component reading
     * them shares one copy; they start at 0 until something assigns them.
     */
    public static double 			m_CarHeight = 0;
    public static double 			m_CarWeight = 0;
    public static double 			m_CarLength = 0;
    public static int				m_CarUTurn = 0;
	/**
	 * createRoute passes this key to the Route constructor the first time it builds m_routeApi.
	 */
	public static final String 		mApiKey = "YOUR_API_KEY"; // API Key
    public static final String 		INFOSEED_PACKAGENAME 			= 	"com.geohash";
    //외부 연동 Key
	public static final String				GOCURPOS_EXTRA				= "GOCURPOS_EXTRA";					//현재위치 반환 Flag 및 좌표 Key
	public static final String				GETCURPOSNAME_EXTRA				= "GETCURPOSNAME_EXTRA";
    public static boolean			m_bNaviCallbackFlag	= false;
    public static boolean 			m_bIsHybridMode 	= false;
    public static Object			m_Sync				= new Object();

    public static GPSService.GPSServiceListener m_GPSServiceListener;

    /**
     * The single PathPointInfo instance that getRoutePathInfo returns. The methods here call
     * getRoutePathInfo and then read PathPointInfo.m_nServiceType, a static field, so the service
     * type is one value for the whole process.
     */
    private static PathPointInfo	m_RoutePathInfo 	= new PathPointInfo();

    public static float[]			m_arrMapLevelTable	= new float[15];

    /**
     * Loaded settings, shared through getAppSettingInfo. The field is null until updateSettingInfo
     * runs, and methods such as getRouteDataIsLocal, setMainMapOption and updateLanguage
     * dereference it without a check, so updateSettingInfo must be called before them.
     */
    private static	saveSettingInfoList			m_SettingInfo	= null;
    public static volatile float 	m_fScreenX = 0.5f, m_fScreenY = 0.7f;
    /**
     * Native map handles, where 0 means no map. getMapLocation skips the native call when
     * m_MapHandle is 0. setViewLevel and getViewLevel compare handles against these fields in
     * order, so while several are still 0, a handle of 0 matches m_MapHandle first.
     */
    public static long 				m_MapHandle = 0L;
    public static long				m_MapMoveHandle = 0L;
    public static long 				m_SubMapHandle = 0L;
    public static long 				m_MapRouteSummaryHandle = 0L;
    public static long 				m_MapResearchHandle = 0L;
    public static long 				m_MapautoSubMap = 0L;
    public static long 				m_TripHandle = INIT_TRIP_HANDLE;						//trip Handle
    public static int 				m_nTotalRouteDist = 0;

    public static final int LOCATION_GPS = 0;
    public static final int LOCATION_MOCK = 1;

	public static String				m_strTrnspID			= "";

    public static final int			UI_DRIVE_MODE								= 0;			//자동주행 UI
    public static final int			UI_SUMMARY_MODE								= 1;			//경로채택 UI
    public static final int			UI_SIMUL_MODE								= 2;			//모의주행 UI
    public static final int			UI_NORMAL_DRIVE_MODE								= 3;
    public static final int			UI_SHOW_MAP_MODE							= 4;			//맵보기
    /**
     * Shared UI mode, one of the UI_*_MODE values above; setnUIMode and getnUIMode read and write
     * this static field, so the mode is the same for every caller.
     */
    public static int 				nUIMode = UI_DRIVE_MODE;
    public static String			m_strVin				= "";
    public static String			m_strBizRegNo			= "";
    public static String			m_strCenterNo			= "";
    public static String			m_strTelNo				= "";


    public static String			m_strOpratCd			= "";
	public static int				m_nFatosAutoApp_Interface	= -1;						//앱연동 인터페이스 타입
    public static String 			m_strModel = "";
    public static int 				m_nTrnspStartKind = -1;
    public static int 				m_nTrnspFinishKind = -1;
    public static int 				m_nTrnspCancelKind = -1;
    public static int 				m_nStartUcosLimit = -1;						// toll-ticket limit sent with the route request
    public static String 			m_strCarRegNo = "";
    public static String 			m_strIMEI = "";
    public static String 			m_strKSLinkID = "";

	//SDI ImageID에 따른 ListView ImageID Matching
	public static int[] 			SDI_IMG_LIST							= { R.drawable.c_0, R.drawable.c_0, R.drawable.c_0, R.drawable.c_11, R.drawable.c_4,
            R.drawable.c_2, R.drawable.c_8, R.drawable.c_0, R.drawable.c_7, R.drawable.c_m_0, R.drawable.c_9,
            R.drawable.c_9, R.drawable.c_12, R.drawable.c_3, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1};

	//SDI ImageID에 따른 ListView ImageID Matching
	public static int[] 			SDI_IMG_LIST_FOR_AUTO							= {R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_2_pnd,
            R.drawable.c_3_pnd, R.drawable.c_4_pnd, R.drawable.c_5_pnd, R.drawable.c_6_pnd, R.drawable.c_7_pnd,
            R.drawable.c_8_pnd, R.drawable.c_m_0, R.drawable.c_10_pnd, R.drawable.c_11_pnd, R.drawable.c_12_pnd,
            R.drawable.c_13_pnd, R.drawable.c_14_pnd, R.drawable.c_15_pnd, R.drawable.c_16_pnd, R.drawable.c_17_pnd,
            R.drawable.c_18_pnd, R.drawable.c_19_pnd, R.drawable.c_1_pnd, R.drawable.c_21_pnd, R.drawable.c_22_pnd,
            R.drawable.c_23_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd,
            R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_30_pnd, R.drawable.c_31_pnd, R.drawable.c_32_pnd,
            R.drawable.c_33_pnd, R.drawable.c_34_pnd, R.drawable.c_35_pnd, R.drawable.c_36_pnd, R.drawable.c_37_pnd,
            R.drawable.c_38_pnd, R.drawable.c_39_pnd, R.drawable.c_40_pnd, R.drawable.c_40_pnd,
            R.drawable.traffic_signs01, R.drawable.traffic_signs02, R.drawable.traffic_signs03,
            R.drawable.traffic_signs04, R.drawable.traffic_signs05, R.drawable.traffic_signs06,
            R.drawable.traffic_signs07, R.drawable.traffic_signs08, R.drawable.traffic_signs09,
            R.drawable.traffic_signs10, R.drawable.traffic_signs11, R.drawable.traffic_signs12,
            R.drawable.traffic_signs13, R.drawable.traffic_signs14, R.drawable.traffic_signs15,
            R.drawable.traffic_signs16, R.drawable.traffic_signs17, R.drawable.traffic_signs18,
            R.drawable.traffic_signs19, R.drawable.traffic_signs20, R.drawable.traffic_signs21,
            R.drawable.traffic_signs22, R.drawable.traffic_signs23, R.drawable.traffic_signs24,
            R.drawable.traffic_signs25, R.drawable.traffic_signs26, R.drawable.traffic_signs27, R.drawable.c_3,
            R.drawable.c_18_pnd_eng};

	/**
	 * Holds the same 71 entries in the same order as SDI_IMG_LIST_FOR_AUTO, with an _eng drawable
	 * at some positions. For example, index 7 gives c_7_pnd_eng here and c_7_pnd there, so one
	 * index selects the matching image in either list.
	 */
	public static int[] 			SDI_IMG_LIST_FOR_AUTO_ENG							= {R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_2_pnd,
            R.drawable.c_3_pnd, R.drawable.c_4_pnd, R.drawable.c_5_pnd, R.drawable.c_6_pnd, R.drawable.c_7_pnd_eng,
            R.drawable.c_8_pnd, R.drawable.c_m_0, R.drawable.c_10_pnd, R.drawable.c_11_pnd, R.drawable.c_12_pnd,
            R.drawable.c_13_pnd_eng, R.drawable.c_14_pnd, R.drawable.c_15_pnd, R.drawable.c_16_pnd_eng,
            R.drawable.c_17_pnd_eng, R.drawable.c_18_pnd_eng, R.drawable.c_19_pnd_eng, R.drawable.c_1_pnd,
            R.drawable.c_21_pnd, R.drawable.c_22_pnd, R.drawable.c_23_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd,
            R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_30_pnd,
            R.drawable.c_31_pnd, R.drawable.c_32_pnd_eng, R.drawable.c_33_pnd, R.drawable.c_34_pnd_eng,
            R.drawable.c_35_pnd, R.drawable.c_36_pnd, R.drawable.c_37_pnd, R.drawable.c_38_pnd, R.drawable.c_39_pnd,
            R.drawable.c_40_pnd, R.drawable.c_40_pnd, R.drawable.traffic_signs01, R.drawable.traffic_signs02,
            R.drawable.traffic_signs03, R.drawable.traffic_signs04, R.drawable.traffic_signs05,
            R.drawable.traffic_signs06, R.drawable.traffic_signs07, R.drawable.traffic_signs08,
            R.drawable.traffic_signs09, R.drawable.traffic_signs10, R.drawable.traffic_signs11,
            R.drawable.traffic_signs12, R.drawable.traffic_signs13, R.drawable.traffic_signs14,
            R.drawable.traffic_signs15, R.drawable.traffic_signs16, R.drawable.traffic_signs17,
            R.drawable.traffic_signs18, R.drawable.traffic_signs19, R.drawable.traffic_signs20,
            R.drawable.traffic_signs21, R.drawable.traffic_signs22, R.drawable.traffic_signs23,
            R.drawable.traffic_signs24, R.drawable.traffic_signs25, R.drawable.traffic_signs26,
            R.drawable.traffic_signs27, R.drawable.c_3, R.drawable.c_18_pnd_eng};

	//SDI AttrID에 따른 ListView ImageID Matching
	public static int[] 			SDI_ATTR_LIST							= { 1, 1, 1, 2, 2, 3, 4, 4, 4, 1, 4, 4, 4, 4, 2, 4, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	/**
	 * Has 71 entries, one per entry of SDI_IMG_LIST_FOR_AUTO and SDI_IMG_LIST_FOR_AUTO_ENG, just
	 * as SDI_ATTR_LIST and SDI_IMG_LIST both have 36. The values stay between 1 and 5, the same
	 * range as SDI_TYPE_1 to SDI_TYPE_5. Adding an image entry without an attribute entry puts the
	 * lists out of step.
	 */
	public static int[] 			SDI_ATTR_LIST_FOR_AUTO							= { 1, 1, 4, 2, 2, 3, 4, 4, 4, 1, 4, 4, 4, 4, 2, 4, 5, 4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	// Map object types and their visibility; the visibility arrays are indexed like the type arrays
	public int[] 			m_MainMapObjType						= { 3, 5, 6, 7, 10, 4, 12, 13, 0, 15, 8, 17, 20, 16, 9, 14, 25, 26 };
  	/**
  	 * Flags for m_MainMapObjType, 18 of each. The setters below address them by index, not by type
  	 * value: index 4 is type 10, index 8 is type 0, index 12 is type 20, and indices 16 and 17 are
  	 * types 25 and 26. Inserting a type shifts every index those setters use.
  	 */
  	private boolean[]			m_bMainMapObjVisible					= { false, true, true, true, false, true, false, true, true, false, false,
            false, false, true, true, false, false, false };

  	/**
  	 * Twelve summary-map types with twelve flags. setMapSummaryOption pushes the pair to the
  	 * summary map handle, and setMapSummaryOptionForMainMap pushes the same pair to the main map
  	 * handle.
  	 */
  	private int[] 			m_MapSummaryObjType						= { 7, 0, 1, 5, 6, 3, 2, 4, 11, 12, 8, 16 };
  	private boolean[]			m_bMapSummaryObjVisible					= { false, false, true, true, true, false, true, false, false, false, true,
            true };

  	private int[] 			m_MapObjType							= { 7, 0, 1, 5, 6, 3, 2, 4, 11, 12, 16 };

  	private boolean[]			m_bMapObjVisible						= { false, false, true, true, true, false, false, false, false, false, true };

  	/**
  	 * Twelve sub-map types and flags; index 0 is type 7 and index 11 is type 9, the two entries
  	 * the sub-map setters flip against each other.
  	 */
  	private int[] 			m_MapSubObjType							= { 7, 0, 1, 5, 6, 3, 4, 11, 12, 8, 16, 9 };
  	private boolean[]			m_bMapSubObjVisible						= { false, false, true, true, true, false, false, false, false, true, true,
            false };

    /**
     * Fifteen move-map types and flags; only index 12, type 18, starts visible, and
     * updateDrawPoiObj toggles that index.
     */
    private int[] m_MoveMapObjType = { 3, 5, 6, 7, 10, 4, 12, 13, 0, 15, 8, 17, 18, 14, 19 };
    private boolean[] m_bMoveMapObjVisible = { false, false, false, false, false, false, false, false, false, false,
            false, false, true, false, false };


  	/**
  	 * One config object reused for the process; GetEGLConfig zeroes some of its fields and returns
  	 * this same instance.
  	 */
  	private FatosMapEGLConfig			m_EglConfig						= new FatosMapEGLConfig();

    public static int				m_nDimenValue					= 0;

    private int							m_nSelRouteIdx					= 0;
    private int							m_nSelRouteOption				= 0;
    private int							m_nSelRouteFeeOption			= 0;
    /**
     * Whenever setM_nSelRouteOption runs, this is replaced with a string resource, plus a result
     * letter in non-commercial builds.
     */
    private String						m_nSelRouteInfoName				= "추천1";
    private int							m_nSelRouteColorInfo			= R.color.fmp_route_option_1;

    /**
     * Four slots, the same count as MAX_ROUTE_OPTION and as the colors in
     * SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR.
     */
    public int[] 						m_arSelectRouteOption			= new int[4];
	public int[] 						m_arSelectRouteFeeOption		= new int[4];

	private String						m_strFatosAutoStroagePath;			//Fatosauto storage path
	private String						m_strFatosAutoNandPath;				//Fatosauto nand path

	/**
	 * One-letter code set by setM_nLastRpResult and appended in parentheses to route names in
	 * non-commercial builds. It is null until the first setM_nLastRpResult call, and string
	 * concatenation renders that as "(null)".
	 */
	private String						m_strLastRpResult;

    public static final int 			FAAI_MAP_MODE_MOVE				= 0;
    public static final int 			GOTO_LAST_POS					= 4;

    public static boolean m_bSelectStartRG = false;						// true:출발지  false:경유지

    public static int current_fragment = 0;

	public static boolean 				m_bIsEVSimulMode				= false;

	public static boolean				m_bIsEVPopupSimulMode = false;

	public static int 	m_nMuteVolume = 0;

	public static boolean 				m_bIsW3wUseSite 				= false;		//what3word 사용 가능 사이트여부
	public static String 				m_strW3wText 					= "";			//what3word 사용시 주소 text

	public static long					m_uTickUserActionListView		= 0L;

	/**
	 * Static flag that onActivityResumed and onActivityStopped keep current for
	 * AMapTripInfoActivity; isTripReportActivityVisible reads it.
	 */
	private static boolean				isTripReportActivityVisible		= false;

	private Context	        m_Context;					    //ANaviapplication context

    /**
     * Route positions shared by screens. The save and load methods for route position lists
     * serialize and refill this list, and getM_PosList hands out the list itself, not a copy.
     */
    private List<RoutePosition> m_PosList = new LinkedList<>();
    private List<RoutePosition> m_PosListTemp = new LinkedList<>();
    private Location m_LastLocationEvent = null;
    public boolean m_bViewPoiPosition = false;
    public boolean m_bStartPoiPosition = false;
    public boolean m_bStartSetMode = false;
    public boolean m_bUserActionListView = false;
    public boolean m_bAutoExtendList = false;
    /**
     * Stays -1 until setM_nExternalCallMode assigns a mode.
     */
    private int m_nExternalCallMode = -1;
    private boolean m_bExternalCallFatos = false;
    private poiDataItemDetailList m_ExternalRouteData = new poiDataItemDetailList();
    private DtoPoiInfo m_ExternalFATOSautoRouteData = new DtoPoiInfo();
    public int m_nGoalRemainLinkLength = 0;

    /**
     * Starts as a default object; updateEVSearchOptionInfo replaces it with the stored options, or
     * with newly stored defaults.
     */
    private saveEVSearchOptionList m_EVSearchOption = new saveEVSearchOptionList();

    private MediaPlayer mpIntro = null;
    private Typeface m_fontNanumGothic;
    private Typeface m_fontNaumGothicBold;
    private Typeface m_fontNaumGothicLight;

    /**
     * Each listener field holds one object. A second call replaces the first, and the matching
     * getter returns the latest one, or null if none was set.
     */
    public void setRouteDriveListener(MapStatusListener listener)
    {

        m_MapStatusListener = listener;

    }

    public void setSubRouteDriveListener(MapStatusListener listener)
    {

        m_SubMapStatusListener = listener;

    }

    public void setRouteListenerCallback(RouteListenerCallback listener)
    {

        m_findPathDataListener = listener;

    }

    public MapStatusListener getM_MapStatusListener(){

        return m_MapStatusListener;
    }

    public MapStatusListener getM_SubMapStatusListener(){

        return m_SubMapStatusListener;
    }

    public RouteListenerCallback getRouteListenerCallback(){

        return m_findPathDataListener;
    }

    /**
     * For service types 7, 10, 17, 13, 14 and 15, sets multisample and alpha to 0 before returning
     * the shared config; other types get the config unchanged. Nothing here restores those fields,
     * so once zeroed they stay zero for later calls.
     */
    public FatosMapEGLConfig GetEGLConfig()
    {
        getRoutePathInfo();
		if (PathPointInfo.m_nServiceType == 7
				|| PathPointInfo.m_nServiceType == 10
				|| PathPointInfo.m_nServiceType == 17)
		{
			m_EglConfig.multisample	= 0;
			m_EglConfig.alpha		= 0;
		}
        else
        {
			switch (PathPointInfo.m_nServiceType)
			{
				case 13:
				case 14:
				case 15:
					m_EglConfig.multisample	= 0;
					m_EglConfig.alpha		= 0;
					break;
			}
		}
        return m_EglConfig;
    }

    /**
     * Returns the live list, so a caller that changes it changes what every other holder sees.
     */
    public List<RoutePosition> getM_PosListTemp() {
        return m_PosListTemp;
    }

    public List<RoutePosition> getM_PosList() {
        return m_PosList;
    }

    /**
     * Replaces the list reference itself; saveRoutePositionList and saveRoutePositionListVol2
     * serialize whichever list is current when they run.
     */
    public void setM_PosList(List<RoutePosition> _PosList) {
        m_PosList = _PosList;
    }

	public String getM_strLastRpResult() 			{	return	m_strLastRpResult;}

	/**
	 * Maps the route result code to a letter, then calls setM_nSelRouteOption with the current
	 * option so the route name is rebuilt with the new letter. Example: code 2 with option 4 in a
	 * non-commercial build sets "F" and gives the summary_3 text followed by "(F)".
	 */
	public void setM_nLastRpResult(int nErrorCode, boolean bIsAvailLocalMode)
	{
		switch (nErrorCode)
		{
			// Code -1 changes nothing unless local routing is available, in which case it is
			// treated like code 1; otherwise the name is not rebuilt either.
			case -1:

				if (bIsAvailLocalMode)
				{
					m_strLastRpResult = "L";
					setM_nSelRouteOption(m_nSelRouteOption);
				}
				break;

			case 1:

				m_strLastRpResult = "L";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;

			case 2:
				m_strLastRpResult = "F";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;

			case 11:
				m_strLastRpResult = "D";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;

			case 12:
				m_strLastRpResult = "T";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;

			case 14:
				m_strLastRpResult = "K";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;

			case 25:
				m_strLastRpResult = "R";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;

			// Every code not listed, including 0, becomes "N".
			default:
				m_strLastRpResult = "N";
				setM_nSelRouteOption(m_nSelRouteOption);
				break;
		}
	}

	public Location getLastLocationEvent() 			{	return	m_LastLocationEvent;}
	public void setLastLocationEvent(Location _LastLocationEvent) {	m_LastLocationEvent = _LastLocationEvent;}

    public UpdateManager getM_UpdateManager() {
        return m_UpdateManager;
    }

    /**
     * Created in onCreate, so getM_UpdateManager returns null before that.
     */
    private UpdateManager m_UpdateManager;

    public int getM_nSelRouteColorInfo() {
        return m_nSelRouteColorInfo;
    }

    public void setM_nSelRouteColorInfo(int m_nSelRouteColorInfo) {
        this.m_nSelRouteColorInfo = m_nSelRouteColorInfo;
    }

    public String getM_nSelRouteInfoName() {
        return m_nSelRouteInfoName;
    }

    public void setM_nSelRouteInfoName(String m_nSelRouteInfoName) {
        this.m_nSelRouteInfoName = m_nSelRouteInfoName;
    }

    private String				m_strSerialKey				= "YOUR-SERIAL-KEY";

    public String getM_strSerialKey()
    {
        return m_strSerialKey;
    }

    public void setM_strSerialKey(String strSerialKey)
    {
        this.m_strSerialKey = strSerialKey;
    }

    public void setFatosAutoStroagePath(String strpath)
    {
        m_strFatosAutoStroagePath = strpath;
    }

    public String getFatosAutoStroagePath()
    {
        return m_strFatosAutoStroagePath;
    }

    public void setFatosAutoNandPath(String nandpath)
    {
        m_strFatosAutoNandPath = nandpath;
    }

    public String getFatosAutoNandPath()
    {
        return m_strFatosAutoNandPath;
    }

    /**
     * Starts guidance on the selected route index when the engine holds a route; otherwise it
     * calls nativeStartAndoGuidance. The index comes from m_nSelRouteIdx, so setM_nSelRouteIdx
     * must be called first.
     */
    public void startAutoRouteGudiance()
    {
		if(NativeNavi.nativeIsRoute())
		{
			getRoutePathInfo();
			// For service type 31 when FatosBuildConfig.buildFATOSauto is false, the selection is
			// applied to rgData before guidance starts, and guidance starts only outside
			// simulation mode. Every other case starts guidance by index first and applies the
			// selection after.
			if (!FatosBuildConfig.buildFATOSauto && PathPointInfo.m_nServiceType == 31)
            {
				rgData().applySelectRoute(getM_nSelRouteIdx());
				if (!NativeNavi.nativeIsSimulationMode())
				{
					NativeNavi.nativeStartRouteGuidanceIndex(getM_nSelRouteIdx());
					NativeNavi.nativeStartRouteGuidance();
				}
				return;
			}
			NativeNavi.nativeStartRouteGuidanceIndex(getM_nSelRouteIdx());
			rgData().applySelectRoute(getM_nSelRouteIdx());
		}
		else
		{
			NativeNavi.nativeStartAndoGuidance();
		}
    }

    public int getM_nSelRouteIdx()
    {
        return m_nSelRouteIdx;
    }

    public void setM_nSelRouteIdx(int nSelRouteIdx)
    {
        this.m_nSelRouteIdx = nSelRouteIdx;
    }

	public int getM_nSelRouteOption() 
    {
		return m_nSelRouteOption;
	}

    /**
     * Stores the option, then picks a label and color. Options are single bits: 1, 2, 4, 8, 16 and
     * 32 map to summary texts 1 to 6 and route colors 1 to 6, and 256 maps to text 7. Any other
     * value, including 0 or a combined value such as 3, falls to the default and gets text 1 and
     * color 1. Non-commercial builds append the last route result letter in parentheses.
     */
    public void setM_nSelRouteOption(int nSelRouteOption)
    {
        this.m_nSelRouteOption = nSelRouteOption;
        switch(nSelRouteOption)
        {
            case 1	:

            	if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_1);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_1)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_1;
				break;

			case 2	:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_2);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_2)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_2;
				break;

			case 4	:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_3);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_3)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_3;
				break;

			case 8	:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_4);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_4)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_4;
				break;

			case 16	:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_5);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_5)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_5;
				break;

        	case 32	:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_6);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_6)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_6;
				break;

        	case 256	:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_7);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_7)+ "("+getM_strLastRpResult() + ")";
				}

				// Option 256 reuses the color of option 8, so both draw with fmp_route_option_4.
				m_nSelRouteColorInfo=R.color.fmp_route_option_4;
				break;

			default:
				if (FatosBuildConfig.isCommercialBuild()){
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_1);
				} else{
					m_nSelRouteInfoName = getResources().getString(R.string.fmp_txt_setting_route_option_summary_1)+ "("+getM_strLastRpResult() + ")";
				}

				m_nSelRouteColorInfo=R.color.fmp_route_option_1;
				break;

        }
    }

    public int getM_nSelRouteFeeOption()
    {
        return m_nSelRouteFeeOption;
    }

    public void setM_nSelRouteFeeOption(int nSelRouteFeeOption)
    {
        this.m_nSelRouteFeeOption = nSelRouteFeeOption;
    }

    public boolean isTripReportActivityVisible() {
        return isTripReportActivityVisible;
    }

    /**
     * MultiDex.install runs right after super.attachBaseContext, before onCreate, so everything
     * that follows can load classes from secondary dex files.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the trip report activity updates the flag. Resume sets it, and because
        // onActivityPaused does nothing, the flag stays true until that activity is stopped.
        if (activity instanceof AMapTripInfoActivity) {
            isTripReportActivityVisible = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof AMapTripInfoActivity) {
            isTripReportActivityVisible = false;
        }
    }

    /**
     * Looks for an exact process-name match in the running-process list the system returns;
     * returns false when no entry matches.
     */
    public static boolean isRunningProcess(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        String strApiReferer = "";
        m_Context = this;
        super.onCreate();
        // Setup order for the native side: create the interface, settle the service type, pass
        // key, referer and user agent, then the app ID, then register callbacks and set paths.
        NaviInterface.CreateInstance(this);
        FatosSiteManager siteManager = new FatosSiteManager((ANaviApplication) getApplicationContext(), this);
        // Custom builds skip this call and keep whatever service type was already set.
        if (!FatosBuildConfig.build_custom) {
            siteManager.setM_nServiceType();
        }
        // The two named build kinds skip the site lookup and send the API key with the fixed
        // referer; all other builds resolve the service type from the key first.
        if (!FatosBuildConfig.m_strBuildKind.equals("TruckScania")
                && !FatosBuildConfig.m_strBuildKind.equals("TataDaewoo")) {
            // info_site and info_number are read as parallel arrays: the position of the key in
            // info_site selects the number at the same position in info_number, so a key at index
            // 2 gives Integer.parseInt(arNumber[2]). Both arrays must stay the same length and the
            // numbers must parse, or onCreate throws.
            String[] arSite = m_Context.getResources().getStringArray(R.array.info_site);
            String[] arNumber = m_Context.getResources().getStringArray(R.array.info_number);
            List<String> siteList = Arrays.asList(arSite);
            getRoutePathInfo();
            if (siteList.contains(PathPointInfo.m_strAPIKEY)) {
                PathPointInfo.m_nServiceType = Integer.parseInt(arNumber[siteList.indexOf(PathPointInfo.m_strAPIKEY)]);
                NativeNavi.nativeSetKeyString(PathPointInfo.m_strAPIKEY);
                NativeNavi.nativeSetApiReferer("http://app.example");
                NativeNavi.nativeSetWgetSystemVersion(System.getProperty("http.agent"));
            } else {
                // A key not in the resource list is passed to the native engine, which answers
                // with a JSON string. site_id becomes the service type (-1 when absent) and
                // api_referer the referer (empty when absent); the "date" value is read and
                // discarded.
                String strSiteInfo = NativeNavi.nativeGetSiteTypeKey(PathPointInfo.m_strAPIKEY);
                // An empty answer leaves the service type as it was and sends no key, referer or
                // user agent to the engine.
                if (!TextUtils.isEmpty(strSiteInfo)) {
                    try {
                        JSONObject object = new JSONObject(strSiteInfo);
                        object.optString("date", "");
                        PathPointInfo.m_nServiceType = object.optInt("site_id", -1);
                        strApiReferer = object.optString("api_referer", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeNavi.nativeSetKeyString(PathPointInfo.m_strAPIKEY);
                    NativeNavi.nativeSetApiReferer(strApiReferer);
                    NativeNavi.nativeSetWgetSystemVersion(System.getProperty("http.agent"));
                }
            }
        } else {
            getRoutePathInfo();
            NativeNavi.nativeSetKeyString(PathPointInfo.m_strAPIKEY);
            NativeNavi.nativeSetApiReferer("http://app.example");
            NativeNavi.nativeSetWgetSystemVersion(System.getProperty("http.agent"));
        }
        // The package name is set as the app ID for every build kind.
        NativeNavi.nativeSetAppID(getPackageName());
        siteManager.CheckExternalSDKVersion();
        if (m_PosList != null) {
            m_PosList.clear();
        }
        // Registering here lets the activity callbacks below keep isTripReportActivityVisible
        // current for every activity of the process.
        registerActivityLifecycleCallbacks(this);

        // remember a crash before handing it to the default handler
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // commit is synchronous, so the crash flag reaches storage before the previous handler
        // runs and ends the process; passing the exception on keeps the normal crash handling.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                getSharedPreferences(FATOS_APP_TAG, Context.MODE_PRIVATE).edit().putBoolean(KEY_APP_CRASHED, true)
                        .commit();
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
        ActivityHelper.setDismissKeyguard(m_Context);
        // Creates the AMapSCConfig instance with 800, 1280 and 1.0, or with 720, 1280 and 2.0 for
        // the external SDK build; debug output is off in both.
        if (!FatosBuildConfig.buildExternalSDKVersion) {
            AMapSCConfig.create(this, 800, 1280, 1.0, 0);
            AMapSCConfig.getInstance().setDebug(false);
        } else {
            AMapSCConfig.create(this, 720, 1280, 2.0, 0);
            AMapSCConfig.getInstance().setDebug(false);
        }
        m_UpdateManager = new UpdateManager(m_Context);
        // The temp trip path is the Temp folder inside the trip path: createTrip writes the temp
        // file there, and saveTrip copies it to the trip path under a new name.
        m_strTripTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/Trip/Temp/";
        m_strTripPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/Trip/";
    }

    /**
     * Builds the Route API object once and keeps it on later calls; getRouteApiInstance returns
     * null until the first call.
     */
    public void createRoute() {
        if (m_routeApi == null) {
            m_routeApi = new Route(mApiKey, getApplicationContext());
        }
    }

    /**
     * Map and guidance callbacks. This class only stores implementations, one for the main map and
     * one for the sub map, and hands them out through the getters.
     */
    public interface MapStatusListener
    {
        void onMapMove(boolean bAuth);
        void mapReady();
        void updateObjPickerInfo(int notiType, String strTitle, String strImagePath, double dLon, double dLat);
        void updateMapTouch(float xPos, float yPos);
        void updateMapLongTouch(float xPos, float yPos);
        void updateMapAngle(float angle);
        void onRouteFinish();
        void onReRouting();
        void onCycleReRouting();
        void onInControlLineArea();
    }

    private boolean 		m_bShowResultAllView				= false;
    /**
     * Route request callbacks stored by setRouteListenerCallback; the class itself only keeps and
     * returns the object.
     */
    public interface RouteListenerCallback
    {
        void onRouteStart();
        void onErrorCode(int code);
        void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult);
    }

    public static boolean IsRoute(){
        return NativeNavi.nativeIsRoute();
    }

    private boolean				m_bLocalRpResult;
    private ByteArrayOutputStream m_bufRouteData;
    private String				m_strExternalRouteDatas;

    /**
     * Keeps the buffer reference as given, so later writes by the caller show in getRouteData. The
     * next getRouteDataIsLocal call overwrites the local flag stored here.
     */
    public void setRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult)
    {
        this.m_bufRouteData = bufRouteData;
        this.m_bLocalRpResult = bLocalRpResult;
    }

    /**
     * Decides whether routing is local and stores the answer in m_bLocalRpResult. Hybrid builds
     * answer true. Otherwise, m_nRouteComm 0 means local only when checkNetworkStatus returns 0, 1
     * means not local, and 2 means local; any other value returns the previous answer.
     */
    public boolean getRouteDataIsLocal()
    {
        if (FatosBuildConfig.buildLohimHybridMode){
            m_bLocalRpResult =true;
            return m_bLocalRpResult;
        }

        switch(getAppSettingInfo().m_nRouteComm)
        {
        case 0:
            if( AMapUtil.checkNetworkStatus(m_Context, false) == 0)
            {
                m_bLocalRpResult = true;
            }
            else
            {
                m_bLocalRpResult = false;
            }
            break;
        case 1:
            m_bLocalRpResult = false;
            break;
        case 2:
            m_bLocalRpResult = true;
            break;
        } // end of switch
        return m_bLocalRpResult;
    }

    public ByteArrayOutputStream getRouteData()
    {
        return m_bufRouteData;
    }

    public void setZooming(boolean bIsZooming)
    {
        this.m_bIsZooming = bIsZooming;
    }

    public boolean isZooming()
    {
        return m_bIsZooming;
    }

    /**
     * Returns a label for the current routing source. Service type 34 maps m_nRPType 0, 1 and 2 to
     * three labels, types 26 and 48 map 0 and 1 to two, and type 2 has one fixed label. It returns
     * "" when the native library is not loaded or no case matches, e.g. type 26 with m_nRPType 2.
     */
    public static String getServerText() {
		if (NativeNavi.isLoaded()) {
			getRoutePathInfo();
			if (34 == PathPointInfo.m_nServiceType) {
				if (ANaviApplication.getAppSettingInfo().m_nRPType == 0) {
					return "FATOS";
				} else if (ANaviApplication.getAppSettingInfo().m_nRPType == 1) {
					return "ONEMAP";
				} else if (ANaviApplication.getAppSettingInfo().m_nRPType == 2) {
					return "ONEMAP+FATOS";
				}
			} else {
				if ((PathPointInfo.m_nServiceType == 26) || (PathPointInfo.m_nServiceType == 48)) {
					if (ANaviApplication.getAppSettingInfo().m_nRPType == 0) {
						return "FATOS";
					} else if (ANaviApplication.getAppSettingInfo().m_nRPType == 1) {
						return "NOSTRA";
					}
				} else {
					if (2 == PathPointInfo.m_nServiceType) {
						return "TOP";
					}
				}
			}
		}
		return "";
	}

	/**
	 * Advances m_nRPType to the next choice and passes the matching reroute value to FMInterface.
	 * For type 34 it cycles 0 to 1 (value 26), 1 to 2 (value 2) and 2 to 0 (value 2). For types 26
	 * and 48 it toggles 0 to 1 (value 25) and 1 to 0 (value 2). Other types and unlisted m_nRPType
	 * values change nothing, and getServerText labels follow this cycle.
	 */
	public static void setRPType() {
		if (NativeNavi.isLoaded()) {
			getRoutePathInfo();
			if (34 == PathPointInfo.m_nServiceType) {
				switch( ANaviApplication.getAppSettingInfo().m_nRPType )
				{
					case 0:
						ANaviApplication.getAppSettingInfo().m_nRPType = 1;
						FMInterface.setAutoReRouteforOnemap(26);
						break;
					case 1:
						ANaviApplication.getAppSettingInfo().m_nRPType = 2;
						FMInterface.setAutoReRouteforOnemap(2);
						break;
					case 2:
						ANaviApplication.getAppSettingInfo().m_nRPType = 0;
						FMInterface.setAutoReRouteforOnemap(2);
						break;
				}
			} else {
				if ((PathPointInfo.m_nServiceType == 26) || (PathPointInfo.m_nServiceType == 48)) {
					switch( ANaviApplication.getAppSettingInfo().m_nRPType )
					{
						case 0:
							ANaviApplication.getAppSettingInfo().m_nRPType = 1;
							FMInterface.setAutoReRouteforOnemap(25);
							break;
						case 1:
							ANaviApplication.getAppSettingInfo().m_nRPType = 0;
							FMInterface.setAutoReRouteforOnemap(2);
							break;
					}
				}
			}
		}
	}

	/**
	 * Sets the static m_bIsW3wUseSite for service types 1 and 37 and clears it for the rest.
	 * getSettingInfoForAuto reads that flag, so this must run before updateSettingInfo for the
	 * overrides there to apply.
	 */
	public void getW3WUseSite(){
        if ((PathPointInfo.m_nServiceType == 1) || (PathPointInfo.m_nServiceType == 37)) {
            m_bIsW3wUseSite = true;
        } else {
            m_bIsW3wUseSite = false;
        }
	}

	public void setnUIMode(int nUIModeTmp)
	{
		nUIMode = nUIModeTmp;
	}

	public int getnUIMode()
	{
		return nUIMode;
	}

	/**
	 * Sets the static hybrid flag for the eight listed service types and clears it for every other
	 * value.
	 */
	public static void isHybridMode(int nServiceType)
	{
		switch (nServiceType)
		{
			case 23:
			case 27:
			case 47:
			case 48:
			case 49:
			case 50:
			case 52:
			case 63:
				m_bIsHybridMode = true;
				break;
			default:
				m_bIsHybridMode = false;
				break;
		}
	}

	/**
	 * Creates the notification handler once; getNotiHandler returns null until this has run.
	 */
	public void createFatosNoti()
	{
		if (m_FatosNotiHandler == null) {
			m_FatosNotiHandler = new FTNotiHandler(this);
		}
	}

	public void enableCommandMode(boolean bEnable)
	{
		m_bCommandMode = bEnable;
	}

	public void setStartPoiOptionNativeRoute(boolean bStartPoiPosition)
	{
		m_bStartPoiPosition = bStartPoiPosition;
	}

	/**
	 * Parses a route that the engine returned as text into new route data for the screens. A
	 * route index of 0 or more selects that route.
	 */
	public boolean fillGeneralRouteData(String strRoute, String strDataType, int nRouteIdx, int nRouteOption)
	{
		RgDataContext rgData = new RgDataContext();
		// The engine fills a fresh context. On failure nothing here changes, and the previous
		// rgData stays in use.
		if (!NativeNavi.nativeSetGRoute(0, true, strRoute, rgData)) {
			return false;
		}
		// The new context is stored before the selection is applied, so rgData() returns it even
		// when nRouteIdx is negative and no route is selected.
		setRgData(rgData);
		if (nRouteIdx >= 0) {
			rgData.applySelectRoute(nRouteIdx);
		}
		return true;
	}

	public FTNotiHandler getNotiHandler()
	{
		return m_FatosNotiHandler;
	}

	/**
	 * Returns the level last stored by setViewLevel for the main or research map, or 17.5 before
	 * any call.
	 */
	public float getCurMapLevel()
	{
		return m_nCurMapLevel;
	}

	public Route getRouteApiInstance()
	{
		return m_routeApi;
	}

	/**
	 * Returns the same shared instance on every call; the rest of this class reads its static
	 * fields, such as m_nServiceType.
	 */
	public static PathPointInfo getRoutePathInfo()
	{
		return m_RoutePathInfo;
	}

	public PoiPositionInfo getPoiPositionInfo()
	{
		return m_PoiPositionInfo;
	}

	public String getM_strExternalRouteDatas()
	{
		return m_strExternalRouteDatas;
	}

	public void setM_strExternalRouteDatas(String m_strExternalRouteDatas) {
		this.m_strExternalRouteDatas = m_strExternalRouteDatas;
	}

	public int getM_nExternalCallMode(){

		return m_nExternalCallMode;
	}

	public void setM_nExternalCallMode(int m_nExternalCallMode){

		this.m_nExternalCallMode =m_nExternalCallMode;
	}

	public boolean isM_bExternalCallFatos(){

		return m_bExternalCallFatos;
	}

	public void setM_bExternalCallFatos(boolean m_bExternalCallFatos){

		this.m_bExternalCallFatos =m_bExternalCallFatos;
	}

	public poiDataItemDetailList getM_ExternalRouteData(){

		return m_ExternalRouteData;
	}

	public DtoPoiInfo getM_ExternalFATOSautoRouteData(){

		return m_ExternalFATOSautoRouteData;
	}

	public void setM_ExternalFATOSautoRouteData(DtoPoiInfo m_ExternalFATOSautoRouteData){

		this.m_ExternalFATOSautoRouteData =m_ExternalFATOSautoRouteData;
	}

	public void setM_ExternalRouteData(poiDataItemDetailList m_ExternalRouteData){

		this.m_ExternalRouteData =m_ExternalRouteData;
	}

	/**
	 * Works from any Context because it casts the application context, which is this class while
	 * the manifest names it as the application.
	 */
	public static ANaviApplication getANaviApplication(Context context) {
		return (ANaviApplication) context.getApplicationContext();
	}

    /**
     * Rewrites the main map flags and pushes all of them. Indices 0 to 4 are reset first; then at
     * most one service-type branch runs. Type 8 hides index 5, type 18 shows index 11, types 20,
     * 23, 47 and 29 show index 12, and any other type except 48 and 49 shows index 4 when
     * m_nOilInfo is 4. The branches only set one way, so indices 11 and 12 otherwise keep earlier
     * values. Indices 7 and 10 copy the guide-line flag.
     */
    public void setMainMapOption(boolean mapMain, boolean centerGuideLine, boolean tbtDraw, boolean objAfter)
    {
        m_bMainMapObjVisible[0]            = false;
        m_bMainMapObjVisible[1]            = mapMain;
        m_bMainMapObjVisible[2]            = centerGuideLine;
        m_bMainMapObjVisible[3]            = tbtDraw;
        m_bMainMapObjVisible[4]            = false;

        getRoutePathInfo();
        int nServiceType = PathPointInfo.m_nServiceType;
        if (nServiceType == 8) {
            m_bMainMapObjVisible[5] = false;
        } else if (nServiceType == 18) {
            m_bMainMapObjVisible[11] = true;
        } else if (nServiceType == 20 || nServiceType == 23 || nServiceType == 47 || nServiceType == 29) {
            m_bMainMapObjVisible[12] = true;
        } else if (nServiceType != 48 && nServiceType != 49 && getAppSettingInfo().m_nOilInfo == 4) { // ev
            m_bMainMapObjVisible[4] = true;
        }

        m_bMainMapObjVisible[7]            = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[10]           = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[13]           = true;
        m_bMainMapObjVisible[14]           = false;

        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

    /**
     * Only service types 48 and 49 change anything. Indices 16 and 17, types 25 and 26, follow the
     * two traffic settings, and m_nRouteComm 2 turns both off before the push. Other types return
     * without pushing.
     */
    public void setUpdateTrafficInfo()
    {
        getRoutePathInfo();
	    if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            m_bMainMapObjVisible[16]  = getAppSettingInfo().m_bTrafficInfo;
            m_bMainMapObjVisible[17]   = getAppSettingInfo().m_bNearbyTrafficInfo;
        } else {
            return;
        }

	    if(getAppSettingInfo().m_nRouteComm == 2){
            m_bMainMapObjVisible[16] = false;
            m_bMainMapObjVisible[17] = false;
        }

        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

	/**
	 * The settings act as gates: each object is shown only when both its setting and its argument
	 * are true, e.g. m_bTrafficInfo true with bObj1 false hides index 16. Only service types 48
	 * and 49 push anything.
	 */
	public void setCustomTrafficInfo(boolean bObj1, boolean bObj2)
	{
		getRoutePathInfo();
		if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
			if(ANaviApplication.getAppSettingInfo().m_bTrafficInfo)
				m_bMainMapObjVisible[16]  = bObj1;
			else
				m_bMainMapObjVisible[16] = false;
			if(ANaviApplication.getAppSettingInfo().m_bNearbyTrafficInfo)
				m_bMainMapObjVisible[17]   = bObj2;
			else{
				m_bMainMapObjVisible[17] = false;
			}
		} else {
			return;
		}
		NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
	}

	/**
	 * Sends only types 1, 3 and 4 through temporary arrays and leaves the stored flags alone.
	 * Types 3 and 4 are in m_MainMapObjType, so the next full push from a main map setter sets
	 * them back to the stored values.
	 */
	public void setMainMapDrawLine(boolean centerLine)
	{
		boolean[] bMainMapObjVisibleTmp = { centerLine, centerLine, centerLine};
		int[] MainMapObjTypeTmp =  { 1, 3, 4 };

		NativeNavi.nativeMapSetVisible( ANaviApplication.m_MapHandle, MainMapObjTypeTmp, bMainMapObjVisibleTmp );
	}

	/**
	 * Works like setMainMapDrawLine, for types 4 and 3 only; the stored flags are not updated, so
	 * a later full push overrides this.
	 */
	public void setTbtShowAndHide(boolean tbtDrawMode)
	{
		boolean[] bMainMapObjVisibleTmp = { tbtDrawMode, tbtDrawMode};
		int[] MainMapObjTypeTmp =  { 4, 3 };

		NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, MainMapObjTypeTmp, bMainMapObjVisibleTmp);
	}

	/**
	 * Same as the four-argument overload, with three differences: there is no branch for type 18,
	 * the EV check also applies to types 48 and 49, and index 8, type 0, takes SDIarea.
	 */
	public void setMainMapOption(boolean mapMain, boolean centerGuideLine, boolean tbtDraw, boolean objAfter, boolean SDIarea)
	{
		m_bMainMapObjVisible[0]			= false;
		m_bMainMapObjVisible[1]			= mapMain;
		m_bMainMapObjVisible[2]			= centerGuideLine;
		m_bMainMapObjVisible[3]			= tbtDraw;
		m_bMainMapObjVisible[4]			= false;

		getRoutePathInfo();
		int nServiceType = PathPointInfo.m_nServiceType;
		if (nServiceType == 8) {
			m_bMainMapObjVisible[5] = false;
		} else if (nServiceType == 20 || nServiceType == 23 || nServiceType == 47 || nServiceType == 29) {
			m_bMainMapObjVisible[12] = true;
		} else if( ANaviApplication.getAppSettingInfo().m_nOilInfo == 4 ) { // ev
			m_bMainMapObjVisible[4] = true;
		}

		m_bMainMapObjVisible[7]			= m_bMainMapObjVisible[2];
		m_bMainMapObjVisible[8]			= SDIarea;
		m_bMainMapObjVisible[10]		= m_bMainMapObjVisible[2];
		m_bMainMapObjVisible[13]		= true;
		m_bMainMapObjVisible[14]		= false;

		NativeNavi.nativeMapSetVisible( m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible );
	}

	/**
	 * Matches the five-argument overload, except that index 14, type 9, is shown exactly when
	 * tbtDraw is false.
	 */
	public void setMainMapOptionW3W(boolean mapMain, boolean centerGuideLine, boolean tbtDraw, boolean objAfter, boolean SDIarea)
	{
		m_bMainMapObjVisible[0]			= false;
		m_bMainMapObjVisible[1]			= mapMain;
		m_bMainMapObjVisible[2]			= centerGuideLine;
		m_bMainMapObjVisible[3]			= tbtDraw;
		m_bMainMapObjVisible[4]			= false;

		getRoutePathInfo();
		int nServiceType = PathPointInfo.m_nServiceType;
		if (nServiceType == 8) {
			m_bMainMapObjVisible[5] = false;
		} else if (nServiceType == 20 || nServiceType == 23 || nServiceType == 47 || nServiceType == 29) {
			m_bMainMapObjVisible[12] = true;
		} else if( ANaviApplication.getAppSettingInfo().m_nOilInfo == 4 ) { // ev
			m_bMainMapObjVisible[4] = true;
		}

		m_bMainMapObjVisible[7]			= m_bMainMapObjVisible[2];
		m_bMainMapObjVisible[8]			= SDIarea;
		m_bMainMapObjVisible[10]		= m_bMainMapObjVisible[2];
		m_bMainMapObjVisible[13]		= true;
		m_bMainMapObjVisible[14]		= !tbtDraw;

		NativeNavi.nativeMapSetVisible( m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible );
	}

	/**
	 * Like the five-argument overload, with more service types (50, 63 and 49 added) showing index
	 * 12, and with index 13, type 16, taking guideArrow instead of being forced on.
	 */
	public void setMainMapOption(boolean mapMain, boolean centerGuideLine, boolean tbtDraw, boolean objAfter, boolean SDIarea, boolean guideArrow)
	{
		m_bMainMapObjVisible[0]			= false;
		m_bMainMapObjVisible[1]			= mapMain;
		m_bMainMapObjVisible[2]			= centerGuideLine;
		m_bMainMapObjVisible[3]			= tbtDraw;
		m_bMainMapObjVisible[4]			= false;

		getRoutePathInfo();
		int nServiceType = PathPointInfo.m_nServiceType;
		if (nServiceType == 8) {
			m_bMainMapObjVisible[5] = false;
		} else if (nServiceType == 20 || nServiceType == 23 || nServiceType == 47 || nServiceType == 50
				|| nServiceType == 63 || nServiceType == 49 || nServiceType == 29) {
			m_bMainMapObjVisible[12] = true;
		} else if( ANaviApplication.getAppSettingInfo().m_nOilInfo == 4 ) { // ev
			m_bMainMapObjVisible[4] = true;
		}

		m_bMainMapObjVisible[7]			= m_bMainMapObjVisible[2];
		m_bMainMapObjVisible[8]			= SDIarea;
		m_bMainMapObjVisible[10]		= m_bMainMapObjVisible[2];
		m_bMainMapObjVisible[13]		= guideArrow;
		m_bMainMapObjVisible[14]		= false;

		NativeNavi.nativeMapSetVisible( m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible );
	}
	
	/**
	 * Recomputes only index 4, from whether m_nOilInfo is 4, and pushes every stored main map
	 * flag, so changes made by other setters go out again too.
	 */
	public void updateMainMapEvOption()
	{
		if( ANaviApplication.getAppSettingInfo().m_nOilInfo == 4 ) // ev
		{
			m_bMainMapObjVisible[4]			= true;
		}
		else
		{
			m_bMainMapObjVisible[4]			= false;
		}


		NativeNavi.nativeMapSetVisible( m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible );
	}

	/**
	 * Pushes the stored summary flags unchanged to the summary map handle.
	 */
	public void setMapSummaryOption()
	{
		NativeNavi.nativeMapSetVisible( m_MapRouteSummaryHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible );
	}

	/**
	 * Sets indices 6 and 1, types 2 and 0, in the summary flags and pushes the summary arrays to
	 * the main map handle. The stored summary flags keep these values, so the next
	 * setMapSummaryOption on the summary map sends them too.
	 */
	public void setMapSummaryOptionForMainMap(boolean bObj)
	{
		m_bMapSummaryObjVisible[6]			= bObj;
		m_bMapSummaryObjVisible[1]			= bObj;
		NativeNavi.nativeMapSetVisible( m_MapHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible );
	}

	/**
	 * Index 0 is type 7.
	 */
	public void setMapSummaryOption(boolean bObj)
	{
		m_bMapSummaryObjVisible[0]			= bObj;
		NativeNavi.nativeMapSetVisible( m_MapRouteSummaryHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible );
	}


	/**
	 * Index 0, type 7, and index 11, type 9, are set to opposite values: true shows type 7 and
	 * hides type 9, and false does the reverse. The flags are pushed to the auto sub map handle.
	 */
	public void setSubMapOption(boolean bObj)
	{
		m_bMapSubObjVisible[0]			= bObj;
		m_bMapSubObjVisible[11]			= !bObj;
		NativeNavi.nativeMapSetVisible( m_MapautoSubMap, m_MapSubObjType, m_bMapSubObjVisible );
	}

	/**
	 * Makes the same flag change as setSubMapOption but pushes it to the main map handle; both
	 * methods share the stored sub-map flags.
	 */
	public void setSubMapOptionForMain(boolean bObj)
	{
		m_bMapSubObjVisible[0]			= bObj;
		m_bMapSubObjVisible[11]			= !bObj;
		NativeNavi.nativeMapSetVisible( m_MapHandle, m_MapSubObjType, m_bMapSubObjVisible );
	}

	/**
	 * Hides both type 7 and type 9 on the auto sub map.
	 */
	public void setSubMapDeletePin()
	{
		m_bMapSubObjVisible[0]			= false;
		m_bMapSubObjVisible[11]			= false;
		NativeNavi.nativeMapSetVisible( m_MapautoSubMap, m_MapSubObjType, m_bMapSubObjVisible );
	}

	/**
	 * Index 8 in the summary flags is type 11.
	 */
	public void setMapTripOption(boolean bObj)
	{
		m_bMapSummaryObjVisible[8]			= bObj;

		NativeNavi.nativeMapSetVisible( m_MapRouteSummaryHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible );
	}


	public static boolean 		m_bNewRouteSummary = false;
	private Locale mLocale;
	private Locale mFatosSetLocale = null;
	/**
	 * Min and max zoom start at 0 and are set only by setMinMaxZoomLevel; the zoom setters cap and
	 * floor against them.
	 */
	private float mMaxZoomLevel;
	private float mMinZoomLevel;

	private float mfMapRightZoomLevel;
	private float mfMapRightTargetZoomLevel;

	private float mfMapRightLevelStep = 0.0f;

	public Locale getLocale()
	{
		return mLocale;
	}

	public void setLocale(Locale locale)
	{
		mLocale = locale;
	}

	public Locale getFatosLocale()
	{
		return mFatosSetLocale;
	}

	public void setFatosLocale(Locale locale)
	{
		mFatosSetLocale = locale;
	}

	public float getMaxZoomLevel()
	{
		return mMaxZoomLevel;
	}

	public float getMinZoomLevel()
	{
		return mMinZoomLevel;
	}

	public float getRightMapLevel()
	{
		return mfMapRightZoomLevel;
	}

	public void setRightMapLevel(float nLevel)
	{
		mfMapRightZoomLevel = nLevel;
	}

	public float getLeftMapLevel()
	{
		return mfMapLeftZoomLevel;
	}

	/**
	 * Jumps with no animation: current and target become nLevel and the step becomes 0, so
	 * smoothAdjustLeftLevel keeps the level where it is.
	 */
	public void setLeftMapLevel(float nLevel)
	{
		mfMapLeftZoomLevel = nLevel;
		mfMapLeftTargetZoomLevel = nLevel;
		mfMapLeftLevelStep = 0.0f;
	}

	public float getLeftTargetLevel()
	{
		return mfMapLeftTargetZoomLevel;
	}

	public float getRightTargetLevel()
	{
		return mfMapRightTargetZoomLevel;
	}

	// the step moves the current level to the target over 30 frames
	public void setLeftTargetLevel(float nLevel)
	{
		// Moving to a larger level: the target is capped at mMaxZoomLevel and the step points
		// toward it. Example: current 10.0 and request 13.0, with max 18.0, give target 13.0 and a
		// step of 3.0 / 30 = 0.1 per smoothAdjustLeftLevel call.
		if (mfMapLeftTargetZoomLevel < nLevel) {
			mfMapLeftTargetZoomLevel = nLevel;
			if (mMaxZoomLevel <= nLevel) {
				mfMapLeftTargetZoomLevel = mMaxZoomLevel;
			}
			if (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel != 0.0f) {
				mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
			} else {
				mfMapLeftLevelStep = 0.0f;
			}
		} else {
			// Requests at or below the current target are floored at mMinZoomLevel and give a
			// step toward the target. A target equal to the current level leaves the step at 0.0, which
			// smoothAdjustLeftLevel treats as already arrived.
			mfMapLeftTargetZoomLevel = nLevel;
			if (mMinZoomLevel >= nLevel) {
				mfMapLeftTargetZoomLevel = mMinZoomLevel;
			}
			if (mfMapLeftZoomLevel - mfMapLeftTargetZoomLevel != 0.0f) {
				mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
			} else {
				mfMapLeftLevelStep = 0.0f;
			}
		}
	}

	/**
	 * Sets only the right target; the right step keeps its previous value, and only
	 * setRightMapZoomIn recomputes it.
	 */
	public void setRightTargetLevel(float nLevel)
	{
		mfMapRightTargetZoomLevel = nLevel;
	}

	public float getLeftLevelStep()
	{
		return mfMapLeftLevelStep;
	}

	public float getRightLevelStep()
	{
		return mfMapRightLevelStep;
	}

	/**
	 * Moves the left level one step per call and returns it. With a positive step, the level rises
	 * until it has reached or passed the target, then snaps to it on the next call; e.g. current
	 * 10.0, target 10.25 and step 0.1 give 10.1, 10.2, 10.3, then 10.25. A zero or negative step
	 * uses the other branch, which snaps as soon as the level is at or below the target.
	 */
	public float smoothAdjustLeftLevel()
	{
		if (mfMapLeftLevelStep > 0.0f) {
			if (mfMapLeftZoomLevel >= mfMapLeftTargetZoomLevel) {
				mfMapLeftZoomLevel = mfMapLeftTargetZoomLevel;
			} else {
				mfMapLeftZoomLevel += mfMapLeftLevelStep;
			}
		} else {
			if (mfMapLeftZoomLevel <= mfMapLeftTargetZoomLevel) {
				mfMapLeftZoomLevel = mfMapLeftTargetZoomLevel;
			} else {
				mfMapLeftZoomLevel += mfMapLeftLevelStep;
			}
		}
		return mfMapLeftZoomLevel;
	}

	/**
	 * Applies the same stepping rule as smoothAdjustLeftLevel to the right level, target and step.
	 */
	public float smoothAdjustRightLevel()
	{
		if (mfMapRightLevelStep > 0.0f) {
			if (mfMapRightZoomLevel >= mfMapRightTargetZoomLevel) {
				mfMapRightZoomLevel = mfMapRightTargetZoomLevel;
			} else {
				mfMapRightZoomLevel += mfMapRightLevelStep;
			}
		} else {
			if (mfMapRightZoomLevel <= mfMapRightTargetZoomLevel) {
				mfMapRightZoomLevel = mfMapRightTargetZoomLevel;
			} else {
				mfMapRightZoomLevel += mfMapRightLevelStep;
			}
		}
		return mfMapRightZoomLevel;
	}

	/**
	 * Raises the left target by one level, capped at mMaxZoomLevel, and recomputes the step; e.g.
	 * current 17.0, target 17.0 and max 18.0 give target 18.0 and a step of 1/30. If the cap
	 * leaves the target equal to the current level, the step is 0.
	 */
	public void setLeftMapZoomOut()
	{
		mfMapLeftTargetZoomLevel += 1.0f;
		if (mMaxZoomLevel <= mfMapLeftTargetZoomLevel) {
			mfMapLeftTargetZoomLevel = mMaxZoomLevel;
		}
		if (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel != 0.0f) {
			mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
		} else {
			mfMapLeftLevelStep = 0.0f;
		}
	}

	/**
	 * Lowers the left target by one level, floored at mMinZoomLevel. The step is set only when the
	 * current level is above the new target; otherwise it becomes 0.
	 */
	public void setLeftMapZoomIn()
	{
		mfMapLeftTargetZoomLevel -= 1.0f;
		if (mMinZoomLevel >= mfMapLeftTargetZoomLevel) {
			mfMapLeftTargetZoomLevel = mMinZoomLevel;
		}
		if (mfMapLeftZoomLevel - mfMapLeftTargetZoomLevel > 0.0f) {
			mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
		} else {
			mfMapLeftLevelStep = 0.0f;
		}
	}

	/**
	 * Raises the right target by one level, capped at the maximum; the right step is not
	 * recomputed here.
	 */
	public void setRightMapZoomOut()
	{
		mfMapRightTargetZoomLevel += 1.0f;
		if (mMaxZoomLevel <= mfMapRightTargetZoomLevel) {
			mfMapRightTargetZoomLevel = mMaxZoomLevel;
		}
	}

	/**
	 * Lowers the right target by one level, floored at the minimum, and recomputes the right step
	 * from the gap on every call.
	 */
	public void setRightMapZoomIn()
	{
		mfMapRightTargetZoomLevel -= 1.0f;
		if (mMinZoomLevel >= mfMapRightTargetZoomLevel) {
			mfMapRightTargetZoomLevel = mMinZoomLevel;
		}
		mfMapRightLevelStep = (mfMapRightTargetZoomLevel - mfMapRightZoomLevel) / 30.0f;
	}

	/**
	 * Keeps two levels of margin at each end and places the right map level 15 below the raw
	 * maximum; e.g. 0 and 20 give min 2, max 18, and right level and target 5. The left level is
	 * not touched.
	 */
	public void setMinMaxZoomLevel(float fMinLevel, float fMaxLevel)
	{
		mMinZoomLevel = fMinLevel + 2.0f;
		mMaxZoomLevel = fMaxLevel - 2.0f;
		mfMapRightTargetZoomLevel = mfMapRightZoomLevel = fMaxLevel - 15.0f;
	}

	public void setSimulateMode(boolean bSimulateMode)
	{
		m_bSimulateMode = bSimulateMode;
	}

	public boolean IsSimulateMode()
	{
		return m_bSimulateMode;
	}

	public void setManualReroute(boolean bManualReroute)
	{
		m_bManualReroute = bManualReroute;
	}

	public boolean IsManualReroute()
	{
		return m_bManualReroute;
	}

	private Location mLocation;

	public void setLocation(Location location)
	{
		mLocation = location;
	}

	public Location getLocation()
	{
		return mLocation;
	}

	public String getMapLocation()
	{
		// One-element arrays act as output parameters for the native call. With no main map they
		// stay 0.0, and the result is "0.000000,0.000000".
		double[] dLon = new double[1];
		double[] dLat = new double[1];
		if (m_MapHandle != 0L) {
			NativeNavi.nativeMapGetPosWGS84(m_MapHandle, dLon, dLat);
		}
		// Latitude comes first, e.g. "1.500000,2.250000". The decimal separator is always a
		// dot.
		return String.format(Locale.US, "%f,%f", dLat[0], dLon[0]);
	}

	public ArrayList<evSearchDataItemDetailList> getEVWareSearchData()
	{
		return mResultevWareItem;
	}

	public ArrayList<POIItem> getPoiSearchDataGoogle()
	{
		return mGoogleArrPoiItem;
	}

	public ArrayList<POIItem> getPoiSearchDataNostra()
	{
		return m_NostraArrPoiItem;
	}

	public ArrayList<DtoCateInfo> getNostraCategoryItem()
	{
		return m_NostraArrCategoryItem;
	}

	public ArrayList<POIItem> getPoiSearchDataNaver()
	{
		return mNaverArrPoiItem;
	}

	public ArrayList<POIItem> getPoiSearchDataInfoseed()
	{
		return mInfoseedArrPoiItem;
	}

	public ArrayList<POIItem> getPoiSearchDataTmap()
	{
		return mTmapArrPoiItem;
	}

	public ArrayList<POIItem> getPoiSearchDataCileBus()
	{
		return m_CileBusArrPoiItem;
	}

	public AMapPoiStartPosition getPoiStartPos()
	{
		return m_poiDataItemforStartPos;
	}

	public ArrayList<String> getRecommentWordData()
	{
		return arDessert;
	}

	/**
	 * Each getter records which list was handed out last, so IsShowResultAllView reports false
	 * after this call and true after getPoiSearchResultAllView.
	 */
	public ArrayList<POIItem> getPoiSearchResultData()
	{
		m_bShowResultAllView = false;
		return mResultArrPoiItem;
	}

	public ArrayList<POIItem> getPoiSearchResultAllView()
	{
		m_bShowResultAllView = true;
		return mResultAllViewPoiItem;
	}

	public boolean IsShowResultAllView()
	{
		return m_bShowResultAllView;
	}

	public void setRgData(RgDataContext rgData)
	{
		mRgData = rgData;
	}

	public RgDataContext rgData()
	{
		return mRgData;
	}

	public boolean getEnableSaveGPSLog()
	{
		return mbSaveGPSLog;
	}

	public void setEnableSaveGPSLog(boolean bSaveGPSLog)
	{
		mbSaveGPSLog = bSaveGPSLog;
	}

	public int getLocationMode()
	{
		return mLocationMode;
	}

	public void setLocationMode(int nLocationMode)
	{
		mLocationMode = nLocationMode;
	}

	public String RemoveHTMLTag(String strHtml)
	{
		// Null or empty input returns "" without running the pattern.
		if (strHtml == null || strHtml.equals("")) {
			return "";
		}
		// Removes opening, closing and self-closing tags whose names are letters only, with
		// optional attributes, then decodes &amp; and nothing else. Example: "<b>Gas</b> &amp; Go"
		// becomes "Gas & Go". "<h1>" has a digit in its name and is kept.
		return strHtml.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "").replace("&amp;", "&");
	}

	/**
	 * Serializes with Gson into the per-service-type file and entry; commit writes synchronously
	 * before returning.
	 */
	public void saveCertificationInfoforAuto(Context context, autoCertification certification)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_FATOSAUTO_CERTIFICATION_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(LAST_FATOSAUTO_CERTIFICATION_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(certification));
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored for the current service type.
	 */
	public autoCertification getCertificationInfoforAuto(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(LAST_FATOSAUTO_CERTIFICATION_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(LAST_FATOSAUTO_CERTIFICATION_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(LAST_FATOSAUTO_CERTIFICATION_DATA + PathPointInfo.m_nServiceType, null);
			return new Gson().fromJson(json, autoCertification.class);
		}
		return null;
	}

	public void saveAgreePosInfo(Context context, boolean bAgree)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(AGREE_POS_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putBoolean(AGREE_POS_DATA + PathPointInfo.m_nServiceType, bAgree);
		editor.commit();
	}

	/**
	 * Returns false when the current service type has no stored answer.
	 */
	public boolean getAgreePosInfo(Context context)
	{
		getRoutePathInfo();
		boolean bAgree = false;
		SharedPreferences prefs = context.getSharedPreferences(AGREE_POS_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(AGREE_POS_DATA + PathPointInfo.m_nServiceType)) {
			bAgree = prefs.getBoolean(AGREE_POS_DATA + PathPointInfo.m_nServiceType, false);
		}
		return bAgree;
	}

	/**
	 * Both overloads write the same entry, and getLastRouteInfo reads it back as
	 * poiDataItemDetailList whichever type wrote it; Gson fills fields by JSON name.
	 */
	public void saveLastRouteInfo(Context context, poiDataItemDetailList item)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(LAST_ROUTE_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(item));
		editor.commit();
	}

	public void saveLastRouteInfo(Context context, evSearchDataItemDetailList item)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(LAST_ROUTE_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(item));
		editor.commit();
	}

	/**
	 * Stores the record in a separate file from saveLastRouteInfo, the same file that holds the
	 * position list written by saveRoutePositionListVol2.
	 */
	public void saveLastRouteInfoVol2(Context context, lastRouteDataItem item)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_ROUTE_KEY2 + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(LAST_ROUTE_DATA2 + PathPointInfo.m_nServiceType, new Gson().toJson(item));
		editor.commit();
	}

	public lastRouteDataItem getLastRouteInfoVol2(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(LAST_ROUTE_KEY2 + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(LAST_ROUTE_DATA2 + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(LAST_ROUTE_DATA2 + PathPointInfo.m_nServiceType, null);
			return new Gson().fromJson(json, lastRouteDataItem.class);
		}
		return null;
	}

	/**
	 * Marks the goal as reached in all three stored last-route records: the Vol2 record, the one
	 * from saveLastRouteInfo and the auto one. Records that do not exist are skipped.
	 */
	public void ArriveGoalVol2(Context context)
	{
		lastRouteDataItem item = getLastRouteInfoVol2(context);
		if (item != null) {
			item.setArriveGoal(true);
			saveLastRouteInfoVol2(context, item);
		}
		ArriveGoal(context);
		ArriveGoalforAuto(context);
	}

	/**
	 * Wraps each RoutePosition in RoutePositionData before Gson serialization;
	 * loadRoutePositionListVol2 unwraps them with getRoutePosition.
	 */
	public void saveRoutePositionListVol2(Context context)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_ROUTE_KEY2 + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		List<RoutePositionData> list = new LinkedList<>();
		for (int i = 0; i < m_PosList.size(); i++) {
			list.add(new RoutePositionData(m_PosList.get(i)));
		}
		editor.putString(LAST_ROUTE_POSITION_LIST2, new Gson().toJson(list));
		editor.commit();
	}

	/**
	 * Replaces the list contents only when the entry exists; with nothing stored, m_PosList keeps
	 * its current positions.
	 */
	public void loadRoutePositionListVol2(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(LAST_ROUTE_KEY2 + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(LAST_ROUTE_POSITION_LIST2)) {
			String json = prefs.getString(LAST_ROUTE_POSITION_LIST2, null);
			List<RoutePositionData> list = new Gson().fromJson(json, new TypeToken<List<RoutePositionData>>() {}.getType());
			m_PosList.clear();
			for (int i = 0; i < list.size(); i++) {
				m_PosList.add(list.get(i).getRoutePosition());
			}
		}
	}

	public poiDataItemDetailList getLastRouteInfo(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(LAST_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(LAST_ROUTE_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(LAST_ROUTE_DATA + PathPointInfo.m_nServiceType, null);
			return new Gson().fromJson(json, poiDataItemDetailList.class);
		}
		return null;
	}

	/**
	 * Loads the record, sets the arrived flag and saves it back; with no stored record nothing
	 * happens.
	 */
	public void ArriveGoal(Context context)
	{
		poiDataItemDetailList item = getLastRouteInfo(context);
		if (item != null) {
			item.setArriveGoal(true);
			saveLastRouteInfo(context, item);
		}
	}

	/**
	 * Same as loadRoutePositionListVol2, but reads the auto file, where the entry name also
	 * carries the service type.
	 */
	public void loadRoutePositionList(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(LAST_ROUTE_AUTO_LIST + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(LAST_ROUTE_AUTO_LIST + PathPointInfo.m_nServiceType, null);
			List<RoutePositionData> list = new Gson().fromJson(json, new TypeToken<List<RoutePositionData>>() {}.getType());
			m_PosList.clear();
			for (int i = 0; i < list.size(); i++) {
				m_PosList.add(list.get(i).getRoutePosition());
			}
		}
	}

	public void saveRoutePositionList(Context context)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		List<RoutePositionData> list = new LinkedList<>();
		for (int i = 0; i < m_PosList.size(); i++) {
			list.add(new RoutePositionData(m_PosList.get(i)));
		}
		editor.putString(LAST_ROUTE_AUTO_LIST + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	/**
	 * Shares its file with the position list written by saveRoutePositionList; the record and the
	 * list are separate entries.
	 */
	public void saveLastRouteInfoforAuto(Context context, lastRouteDataItem item)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(LAST_ROUTE_AUTO_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(item));
		editor.commit();
	}

	public lastRouteDataItem getLastRouteInfoforAuto(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(LAST_ROUTE_AUTO_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(LAST_ROUTE_AUTO_DATA + PathPointInfo.m_nServiceType, null);
			return new Gson().fromJson(json, lastRouteDataItem.class);
		}
		return null;
	}

	public void ArriveGoalforAuto(Context context)
	{
		lastRouteDataItem item = getLastRouteInfoforAuto(context);
		if (item != null) {
			item.setArriveGoal(true);
			saveLastRouteInfoforAuto(context, item);
		}
	}

	public void savePreferAuthFatosautoInfo(Context context, FatosCertificationDateInfo info)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(AUTH_FATOSauto_DATE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(AUTH_FATOSauto_DATE_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(info));
		editor.commit();
	}

	public FatosCertificationDateInfo getPreferAuthFatosautoInfo(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(AUTH_FATOSauto_DATE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(AUTH_FATOSauto_DATE_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(AUTH_FATOSauto_DATE_DATA + PathPointInfo.m_nServiceType, null);
			return new Gson().fromJson(json, FatosCertificationDateInfo.class);
		}
		return null;
	}

	/**
	 * Loads the stored date info. When none exists, it stores a default object and reloads it, so
	 * in both cases m_DateInfo ends up read back from storage.
	 */
	public void updateAuthFatosautoInfo()
	{
		m_DateInfo = getPreferAuthFatosautoInfo(m_Context);
		if (m_DateInfo == null) {
			savePreferAuthFatosautoInfo(m_Context, new FatosCertificationDateInfo());
			m_DateInfo = getPreferAuthFatosautoInfo(m_Context);
		}
	}

	public void savePreferEVSearchOptionInfo(Context context, saveEVSearchOptionList option)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(EV_SEARH_OPTION_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(EV_SEARH_OPTION_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(option));
		editor.commit();
	}

	private saveEVSearchOptionList getPreferEVSearchOptionInfo(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(EV_SEARH_OPTION_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(EV_SEARH_OPTION_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(EV_SEARH_OPTION_DATA + PathPointInfo.m_nServiceType, null);
			return new Gson().fromJson(json, saveEVSearchOptionList.class);
		}
		return null;
	}

	public void saveSettingInfo(Context context, saveSettingInfoList settingInfo)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTING_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(SETTING_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(settingInfo));
		editor.commit();
	}

	/**
	 * Returns the stored settings with adjustments that are not saved back: service type 41 forces
	 * m_nAutoLabRouteOption to 1, and m_bDrawPassRouteLine is set false. It also copies
	 * m_nMapViewMode into m_nCurMapMode and m_nBeforeMapMode.
	 */
	public saveSettingInfoList getSettingInfo(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(SETTING_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(SETTING_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(SETTING_DATA + PathPointInfo.m_nServiceType, null);
			saveSettingInfoList settingInfo = new Gson().fromJson(json, saveSettingInfoList.class);
			if (PathPointInfo.m_nServiceType == 41) {
				settingInfo.m_nAutoLabRouteOption = 1;
			}
			settingInfo.m_bDrawPassRouteLine = false;
			m_nCurMapMode = settingInfo.m_nMapViewMode;
			// After this step both mode fields hold the stored view mode; e.g. stored 2 sets
			// current and before to 2, so ChangeMapViewMode with bReset returns to 2.
			if (m_nCurMapMode != m_nBeforeMapMode) {
				m_nBeforeMapMode = m_nCurMapMode;
			}
			return settingInfo;
		}
		return null;
	}

	/**
	 * Picks the file and entry names from the service type the same way getSettingInfoForAuto
	 * does, so the two methods must stay in step.
	 */
	public void saveSettingInfoForAuto(Context context, saveSettingInfoList settingInfo)
	{
		getRoutePathInfo();
		int nServiceType = PathPointInfo.m_nServiceType;
		String strKey;
		String strData;
		if (nServiceType == 9) {
			strKey = SETTING_KFIRE_KEY;
			strData = SETTING_KFIRE_DATA;
		} else if (nServiceType == 12) {
			strKey = SETTING_HYNIX_KEY;
			strData = SETTING_HYNIX_DATA;
		} else {
			strKey = SETTING_AUTO_KEY;
			strData = SETTING_AUTO_DATA;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(strKey + nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(strData + nServiceType, new Gson().toJson(settingInfo));
		editor.commit();
	}

	/**
	 * Loads the auto settings and applies overrides in memory only; the overrides are not saved
	 * back.
	 */
	private saveSettingInfoList getSettingInfoForAuto(Context context)
	{
		getRoutePathInfo();
		int nServiceType = PathPointInfo.m_nServiceType;
		String strKey;
		String strData;
		if (nServiceType == 9) {
			strKey = SETTING_KFIRE_KEY;
			strData = SETTING_KFIRE_DATA;
		} else if (nServiceType == 12) {
			strKey = SETTING_HYNIX_KEY;
			strData = SETTING_HYNIX_DATA;
		} else {
			strKey = SETTING_AUTO_KEY;
			strData = SETTING_AUTO_DATA;
		}
		SharedPreferences prefs = context.getSharedPreferences(strKey + nServiceType, Context.MODE_PRIVATE);
		if (!prefs.contains(strData + nServiceType)) {
			return null;
		}
		String json = prefs.getString(strData + nServiceType, null);
		saveSettingInfoList settingInfo = new Gson().fromJson(json, saveSettingInfoList.class);

		nServiceType = PathPointInfo.m_nServiceType;
		if (nServiceType == 41) {
			settingInfo.m_nAutoLabRouteOption = 1;
		}
		settingInfo.m_bDrawPassRouteLine = false;
		// The m_bIsW3wUseSite block takes precedence over the type 20 block, so only one of them
		// runs. Both set the seven-entry route option array with only positions 0 and 5 enabled.
		if (m_bIsW3wUseSite) {
			settingInfo.m_nCycleReRouteOption = 1;
			settingInfo.m_bFatosGuide = false;
			settingInfo.m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true, false};
		} else if (nServiceType == 20) {
			settingInfo.m_nCurSelectRouteOption = 2;
			settingInfo.m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true, false};
		}
		// Applied after the site overrides, so local-only builds end with m_nRouteComm 2 whatever
		// was stored, and getRouteDataIsLocal reads that as local.
		if (FatosBuildConfig.m_bOnlyLocal) {
			settingInfo.m_nRouteComm = 2;
		}
		if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			settingInfo.m_bFatosGuide = true;
		}

		// default car type per site when no truck type (>= 100) is set
		if (nServiceType == 49) {
			// For example, type 49 with m_nCarInfo 3 becomes 112, while 105 stays 105.
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 112;
			}
		} else if (nServiceType == 48) {
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 101;
			}
		} else if (nServiceType == 20) {
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 111;
			}
		} else if (nServiceType == 53 || nServiceType == 52 || nServiceType == 27 || nServiceType == 51) {
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 101;
			}
		} else if (nServiceType == 47 || nServiceType == 50 || nServiceType == 63) {
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 112;
			}
		} else if (nServiceType == 1) {
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 101;
			}
			// Types 1 and 33 also set m_nTruckCarType to 1 whatever the car info is, and type 33
			// also forces m_nOilInfo to 2.
			settingInfo.m_nTruckCarType = 1;
		} else if (nServiceType == 33) {
			if (settingInfo.m_nCarInfo < 100) {
				settingInfo.m_nCarInfo = 101;
			}
			settingInfo.m_nTruckCarType = 1;
			settingInfo.m_nOilInfo = 2;
		}
		return settingInfo;
	}

	public void saveEvSearchFavorite(Context context, ArrayList<evSearchDataItemDetailList> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(FAVORITE_EVSEARCH_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(FAVORITE_EVSEARCH_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	/**
	 * Arrays.asList returns a fixed-size list, so the result is copied into a new ArrayList that
	 * callers such as addEVFavorite can append to.
	 */
	public ArrayList<evSearchDataItemDetailList> getEvSearchFavorite(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(FAVORITE_EVSEARCH_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(FAVORITE_EVSEARCH_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(FAVORITE_EVSEARCH_DATA + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, evSearchDataItemDetailList[].class)));
		}
		return null;
	}

	/**
	 * Returns 1 without saving when a stored entry has equal X and Y coordinates. Otherwise it
	 * appends the item, saves the whole list and returns 0.
	 */
	public int addEVFavorite(Context context, evSearchDataItemDetailList item)
	{
		ArrayList<evSearchDataItemDetailList> favorites = getEvSearchFavorite(context);
		if (favorites == null) {
			favorites = new ArrayList<>();
		} else {
			for (int i = 0; i < favorites.size(); i++) {
				evSearchDataItemDetailList saved = favorites.get(i);
				if (saved.getCoordX().equals(item.getCoordX()) && saved.getCoordY().equals(item.getCoordY())) {
					return 1;
				}
			}
		}
		favorites.add(item);
		saveEvSearchFavorite(context, favorites);
		return 0;
	}

	public void saveFavorite(Context context, ArrayList<poiDataItemDetailList> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(FAVORITE_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(FAVORITE_ROUTE_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<poiDataItemDetailList> getFavorite(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(FAVORITE_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(FAVORITE_ROUTE_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(FAVORITE_ROUTE_DATA + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, poiDataItemDetailList[].class)));
		}
		return null;
	}

	/**
	 * Same contract as addEVFavorite, for the route favorites: 1 for a coordinate duplicate, 0
	 * after appending.
	 */
	public int addFavorite(Context context, poiDataItemDetailList item)
	{
		ArrayList<poiDataItemDetailList> favorites = getFavorite(context);
		if (favorites == null) {
			favorites = new ArrayList<>();
		} else {
			for (int i = 0; i < favorites.size(); i++) {
				poiDataItemDetailList saved = favorites.get(i);
				if (saved.getCoordX().equals(item.getCoordX()) && saved.getCoordY().equals(item.getCoordY())) {
					return 1;
				}
			}
		}
		favorites.add(item);
		saveFavorite(context, favorites);
		return 0;
	}

	/**
	 * Clears every entry in the service type's favorite file, not just the list entry.
	 */
	public void DeleteFavoriteForAuto(Context context)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(FAVORITE_ROUTE_KEY_FOR_AUTO + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.clear().apply();
		editor.commit();
	}

	public void saveFavoriteForAuto(Context context, ArrayList<DtoPoiInfo> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(FAVORITE_ROUTE_KEY_FOR_AUTO + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(FAVORITE_ROUTE_DATA_FOR_AUTO + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<DtoPoiInfo> getFavoriteForAuto(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(FAVORITE_ROUTE_KEY_FOR_AUTO + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(FAVORITE_ROUTE_DATA_FOR_AUTO + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(FAVORITE_ROUTE_DATA_FOR_AUTO + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, DtoPoiInfo[].class)));
		}
		return null;
	}

	// entries 0 and 1 are the home and office slots
	public int addFavoriteForAuto(Context context, DtoPoiInfo info)
	{
		ArrayList<DtoPoiInfo> favorites = getFavoriteForAuto(context);
		// The first call seeds the two slots with zero coordinates and saves them, then appends
		// info after them, so afterwards the list has at least three entries.
		if (favorites == null) {
			favorites = new ArrayList<>();
			DtoPoiInfo home = new DtoPoiInfo();
			home.strName = "집";
			home.dCenterX = 0.0;
			home.dCenterY = 0.0;
			home.dGuideX = 0.0;
			home.dGuideY = 0.0;
			favorites.add(0, home);
			DtoPoiInfo office = new DtoPoiInfo();
			office.strName = "회사";
			office.dCenterX = 0.0;
			office.dCenterY = 0.0;
			office.dGuideX = 0.0;
			office.dGuideY = 0.0;
			favorites.add(1, office);
			saveFavoriteForAuto(m_Context, favorites);
		} else {
			// The duplicate search starts at index 2, so the slots are never matched. A stored
			// entry with the same guide coordinates is removed and 1 is returned, so calling twice
			// with one place adds it and then takes it out.
			for (int i = 2; i < favorites.size(); i++) {
				DtoPoiInfo saved = favorites.get(i);
				if (saved.dGuideX == info.dGuideX && saved.dGuideY == info.dGuideY) {
					favorites.remove(i);
					saveFavoriteForAuto(context, favorites);
					return 1;
				}
			}
		}
		// A missing name is filled from the address before appending; the method then returns 0.
		if (info.strName == null || info.strName.isEmpty()) {
			info.strName = info.strAddress;
		}
		favorites.add(info);
		saveFavoriteForAuto(context, favorites);
		return 0;
	}

	/**
	 * Searches only from index 2, so a list with fewer than three entries returns false.
	 */
	public boolean isAddedFavorite(Context context, DtoPoiInfo info)
	{
		ArrayList<DtoPoiInfo> favorites = getFavoriteForAuto(context);
		if (favorites != null && favorites.size() >= 1) {
			for (int i = 2; i < favorites.size(); i++) {
				DtoPoiInfo saved = favorites.get(i);
				if (saved.dGuideX == info.dGuideX && saved.dGuideY == info.dGuideY) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Applies the same check to a DtoPoiDistInfo, matching its guide coordinates against the
	 * stored DtoPoiInfo entries.
	 */
	public boolean isAddedFavorite(Context context, DtoPoiDistInfo info)
	{
		ArrayList<DtoPoiInfo> favorites = getFavoriteForAuto(context);
		if (favorites != null && favorites.size() >= 1) {
			for (int i = 2; i < favorites.size(); i++) {
				DtoPoiInfo saved = favorites.get(i);
				if (saved.dGuideX == info.dGuideX && saved.dGuideY == info.dGuideY) {
					return true;
				}
			}
		}
		return false;
	}

	public void saveEVSearchRecents(Context context, ArrayList<evSearchDataItemDetailList> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_EVSEARCH_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(RECENT_EVSEARCH_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<evSearchDataItemDetailList> getEVSearchRecents(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(RECENT_EVSEARCH_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(RECENT_EVSEARCH_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(RECENT_EVSEARCH_DATA + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, evSearchDataItemDetailList[].class)));
		}
		return null;
	}

	/**
	 * Ignores an item whose coordinates equal a stored entry and otherwise appends it at the end;
	 * nothing here limits the list length.
	 */
	public void addEVSearchRecents(Context context, evSearchDataItemDetailList item)
	{
		ArrayList<evSearchDataItemDetailList> recents = getEVSearchRecents(context);
		if (recents == null) {
			recents = new ArrayList<>();
		} else {
			for (int i = 0; i < recents.size(); i++) {
				evSearchDataItemDetailList saved = recents.get(i);
				if (saved.getCoordX().equals(item.getCoordX()) && saved.getCoordY().equals(item.getCoordY())) {
					return;
				}
			}
		}
		recents.add(item);
		saveEVSearchRecents(context, recents);
	}

	public void saveRecents(Context context, ArrayList<poiDataItemDetailList> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(RECENT_ROUTE_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<poiDataItemDetailList> getRecents(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(RECENT_ROUTE_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(RECENT_ROUTE_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(RECENT_ROUTE_DATA + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, poiDataItemDetailList[].class)));
		}
		return null;
	}

	/**
	 * Same rule as addEVSearchRecents: coordinate duplicates are ignored, and new items go at the
	 * end.
	 */
	public void addRecents(Context context, poiDataItemDetailList item)
	{
		ArrayList<poiDataItemDetailList> recents = getRecents(context);
		if (recents == null) {
			recents = new ArrayList<>();
		} else {
			for (int i = 0; i < recents.size(); i++) {
				poiDataItemDetailList saved = recents.get(i);
				if (saved.getCoordX().equals(item.getCoordX()) && saved.getCoordY().equals(item.getCoordY())) {
					return;
				}
			}
		}
		recents.add(item);
		saveRecents(context, recents);
	}

	public void saveRecentsforMapIt(Context context, ArrayList<DtoPoiInfo> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_MAPIT + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(RECENT_ROUTE_DATA_FOR_MAPIT + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<DtoPoiInfo> getRecentsforMapIt(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_MAPIT + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(RECENT_ROUTE_DATA_FOR_MAPIT + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(RECENT_ROUTE_DATA_FOR_MAPIT + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, DtoPoiInfo[].class)));
		}
		return null;
	}

	/**
	 * A duplicate keeps its place in the list but gets its save time refreshed and is written
	 * back; new places are appended.
	 */
	public void addRecentsforMapIt(Context context, DtoPoiInfo info)
	{
		ArrayList<DtoPoiInfo> recents = getRecentsforMapIt(context);
		if (recents == null) {
			recents = new ArrayList<>();
		} else {
			for (int i = 0; i < recents.size(); i++) {
				DtoPoiInfo saved = recents.get(i);
				if (saved.dGuideX == info.dGuideX && saved.dGuideY == info.dGuideY) {
					saved.setUpdateSaveTime();
					saveRecentsforMapIt(context, recents);
					return;
				}
			}
		}
		recents.add(info);
		saveRecentsforMapIt(context, recents);
	}

	public void DeleteRecentsforAuto(Context context)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_AUTO + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.clear().apply();
		editor.commit();
	}

	public void saveRecentsforAuto(Context context, ArrayList<DtoPoiInfo> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_AUTO + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(RECENT_ROUTE_DATA_FOR_AUTO + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<DtoPoiInfo> getRecentsforAuto(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_AUTO + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(RECENT_ROUTE_DATA_FOR_AUTO + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(RECENT_ROUTE_DATA_FOR_AUTO + PathPointInfo.m_nServiceType, null);
			ArrayList<DtoPoiInfo> recents = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, DtoPoiInfo[].class)));
			// drop entries with neither name nor address
			Iterator<DtoPoiInfo> iterator = recents.iterator();
			// The filter applies only to the returned list. Storage keeps those entries until
			// addRecentsforAuto saves the filtered list back.
			while (iterator.hasNext()) {
				DtoPoiInfo info = iterator.next();
				if (TextUtils.isEmpty(info.strName) && TextUtils.isEmpty(info.strAddress)) {
					iterator.remove();
				}
			}
			return recents;
		}
		return null;
	}

	/**
	 * Works like addRecentsforMapIt. Because it starts from the filtered list of
	 * getRecentsforAuto, any save here also drops stored entries that have neither name nor
	 * address.
	 */
	public void addRecentsforAuto(Context context, DtoPoiInfo info)
	{
		ArrayList<DtoPoiInfo> recents = getRecentsforAuto(context);
		if (recents == null) {
			recents = new ArrayList<>();
		} else {
			for (int i = 0; i < recents.size(); i++) {
				DtoPoiInfo saved = recents.get(i);
				if (saved.dGuideX == info.dGuideX && saved.dGuideY == info.dGuideY) {
					saved.setUpdateSaveTime();
					saveRecentsforAuto(context, recents);
					return;
				}
			}
		}
		recents.add(info);
		saveRecentsforAuto(context, recents);
	}

	/**
	 * Clears the whole recent-name file of the current service type.
	 */
	public void DelteAllRecentSearchName(Context context)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_SEARCHNAME_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.clear().apply();
		editor.commit();
	}

	public void saveRecentSearchName(Context context, ArrayList<String> list)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(RECENT_SEARCHNAME_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putString(RECENT_SEARCHNAME_DATA + PathPointInfo.m_nServiceType, new Gson().toJson(list));
		editor.commit();
	}

	public ArrayList<String> getRecentSearchName(Context context)
	{
		getRoutePathInfo();
		SharedPreferences prefs = context.getSharedPreferences(RECENT_SEARCHNAME_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(RECENT_SEARCHNAME_DATA + PathPointInfo.m_nServiceType)) {
			String json = prefs.getString(RECENT_SEARCHNAME_DATA + PathPointInfo.m_nServiceType, null);
			return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, String[].class)));
		}
		return null;
	}

	/**
	 * Compares with equals, so the match is exact and case-sensitive; "Cafe" and "cafe" are stored
	 * as two names.
	 */
	public void addRecentSearchName(Context context, String strName)
	{
		ArrayList<String> names = getRecentSearchName(context);
		if (names == null) {
			names = new ArrayList<>();
		} else {
			for (int i = 0; i < names.size(); i++) {
				if (names.get(i).equals(strName)) {
					return;
				}
			}
		}
		names.add(strName);
		saveRecentSearchName(context, names);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	public saveEVSearchOptionList getAppEvSearchOption()
	{
		return m_EVSearchOption;
	}

	/**
	 * Loads the stored options; when none exist, it writes defaults through
	 * settingEVSearchOptionDefault and reads them back.
	 */
	public void updateEVSearchOptionInfo()
	{
		m_EVSearchOption = getPreferEVSearchOptionInfo(m_Context);
		if (m_EVSearchOption == null) {
			settingEVSearchOptionDefault();
			m_EVSearchOption = getPreferEVSearchOptionInfo(m_Context);
		}
	}

	private void settingEVSearchOptionDefault()
	{
		savePreferEVSearchOptionInfo(m_Context, new saveEVSearchOptionList());
	}

	@Override
	public void onTerminate()
	{
		// Releases the interface created in onCreate before the superclass call.
		NaviInterface.Release();
		super.onTerminate();
	}

	public static saveSettingInfoList getAppSettingInfo()
	{
		return m_SettingInfo;
	}

	/**
	 * Loads settings from the auto or the regular store, depending on the build. When nothing is
	 * stored, defaults are written and read back, so they pass through the same override path as
	 * stored data. When the stored SDI array length differs from a fresh default's, the loaded
	 * object is passed to changeSettingInfo of the default.
	 */
	public void updateSettingInfo()
	{
		if (FatosBuildConfig.buildFATOSauto) {
			m_SettingInfo = getSettingInfoForAuto(m_Context);
			if (m_SettingInfo == null) {
				settingInfoDefault();
				m_SettingInfo = getSettingInfoForAuto(m_Context);
			} else {
				saveSettingInfoList defaultInfo = new saveSettingInfoList();
				if (m_SettingInfo.m_arSDIEnable.length != defaultInfo.m_arSDIEnable.length) {
					defaultInfo.changeSettingInfo(m_SettingInfo);
				}
			}
		} else {
			m_SettingInfo = getSettingInfo(m_Context);
			if (m_SettingInfo == null) {
				settingInfoDefault();
				m_SettingInfo = getSettingInfo(m_Context);
			} else {
				saveSettingInfoList defaultInfo = new saveSettingInfoList();
				if (m_SettingInfo.m_arSDIEnable.length != defaultInfo.m_arSDIEnable.length) {
					defaultInfo.changeSettingInfo(m_SettingInfo);
				}
			}
		}
	}

	/**
	 * Builds initialized defaults and writes them to the store that updateSettingInfo reads for
	 * this build.
	 */
	public void settingInfoDefault()
	{
		saveSettingInfoList settingInfo = new saveSettingInfoList();
		settingInfo.initSettingInfo();
		if (FatosBuildConfig.buildFATOSauto) {
			saveSettingInfoForAuto(m_Context, settingInfo);
		} else {
			saveSettingInfo(m_Context, settingInfo);
		}
	}

	/**
	 * Clamps the level to the range 0.75 to 18.5 and stores it, either for the main and research
	 * maps or for the move and auto sub maps; e.g. 20.0 stores 18.5 and 0.2 stores 0.75. Any other
	 * handle is ignored.
	 */
	public void setViewLevel(long lMapHandle, float fLevel)
	{
		if (lMapHandle == m_MapHandle || lMapHandle == m_MapResearchHandle) {
			if (fLevel > 18.5f) {
				fLevel = 18.5f;
			}
			m_nCurMapLevel = fLevel < 0.75f ? 0.75f : fLevel;
		} else if (lMapHandle == m_MapMoveHandle || lMapHandle == m_MapautoSubMap) {
			if (fLevel > 18.5f) {
				fLevel = 18.5f;
			}
			m_nCurMapMoveLevel = fLevel < 0.75f ? 0.75f : fLevel;
		}
	}

	/**
	 * Returns 0.0 for a handle that matches none of the four maps.
	 */
	public float getViewLevel(long lMapHandle)
	{
		if (lMapHandle == m_MapHandle || lMapHandle == m_MapResearchHandle) {
			return m_nCurMapLevel;
		}
		if (lMapHandle == m_MapMoveHandle || lMapHandle == m_MapautoSubMap) {
			return m_nCurMapMoveLevel;
		}
		return 0.0f;
	}

	/**
	 * Rounds the level to tenths, keeps its whole part, adds one and lands on the half level
	 * above. For example, 16.5 gives nLevel 165 and then 17.5, and 0.0 gives 0.5. 17.2 gives 18.5,
	 * because any result above 17.5 becomes 18.5.
	 */
	public float getZoomInLevel(float fLevel)
	{
		float fNewLevel = 0.5f;
		int nLevel = (int) Math.abs(fLevel * 10.0f + 0.5f);
		if (nLevel != 0) {
			fNewLevel = 0.5f + (nLevel / 10 + 1);
		}
		return fNewLevel > 17.5f ? 18.5f : fNewLevel;
	}

	/**
	 * Drops to the half level below the whole part using integer division: 16.5 gives 165/10 = 16,
	 * then 15.5, and 1.2 gives 0.5. 0.75 gives -0.5, which is replaced by 0.75.
	 */
	public float getZoomOutLevel(float fLevel)
	{
		float fNewLevel = (int) Math.abs(fLevel * 10.0f) / 10 - 1 + 0.5f;
		return fNewLevel < 0.0f ? 0.75f : fNewLevel;
	}

	/**
	 * Builds the locale from the stored language index and passes it, with the service type, to
	 * the native interface. It then updates application and base resources, the TTS engine if one
	 * exists, and the default locale. Settings must be loaded first.
	 */
	public void updateLanguage()
	{
		getFatosLocale();
		Locale locale = new Locale(LOCALE_NAME_LIST[getAppSettingInfo().m_nDefaultLanguage]);
		setFatosLocale(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getRoutePathInfo();
		NaviInterface.SetLanguage(getAppSettingInfo().m_nDefaultLanguage, locale.getLanguage(), PathPointInfo.m_nServiceType);
		getApplicationContext().getResources().updateConfiguration(config, null);
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		if (TTSEngine.getInstance() != null) {
			TTSEngine.getInstance().setLocale(locale);
		}
		// The default locale also governs later String.format calls that pass no locale.
		Locale.setDefault(locale);
	}

	public void showEvPopup(boolean bShowEvPopup)
	{
		m_bShowEvPopup = bShowEvPopup;
	}

	public boolean isShowEvPopup()
	{
		return m_bShowEvPopup;
	}

	private int mLocationMode = LOCATION_GPS;
	private boolean mbSaveGPSLog = false;
	private boolean m_bIsZooming = false;

	/**
	 * Starts with an empty context, so rgData() returns an object before any route is parsed;
	 * fillGeneralRouteData replaces it.
	 */
	private RgDataContext mRgData = new RgDataContext();

	private FTNotiHandler m_FatosNotiHandler = null;
	private boolean m_bCommandMode = false;
	private boolean m_bSimulateMode = false;
	private boolean m_bManualReroute = false;
	private ArrayList<searchDataItemDetailList> mSearchPOIresults = new ArrayList<>();
	private ArrayList<POIItem> mGoogleArrPoiItem = new ArrayList<>();
	private ArrayList<POIItem> mNaverArrPoiItem = new ArrayList<>();
	private ArrayList<POIItem> mInfoseedArrPoiItem = new ArrayList<>();
	private ArrayList<POIItem> mTmapArrPoiItem = new ArrayList<>();

	private ArrayList<POIItem> mResultArrPoiItem = new ArrayList<>();
	private ArrayList<POIItem> mResultAllViewPoiItem = new ArrayList<>();
	private ArrayList<POIItem> m_NostraArrPoiItem = new ArrayList<>();
	private ArrayList<POIItem> m_CileBusArrPoiItem = new ArrayList<>();
	private ArrayList<DtoCateInfo> m_NostraArrCategoryItem = new ArrayList<>();
	private ArrayList<evSearchDataItemDetailList> mResultevWareItem = new ArrayList<>();

	private AMapPoiStartPosition m_poiDataItemforStartPos	= new AMapPoiStartPosition();

	/**
	 * The left map level and its target both start at 17.0 with no step, so smoothAdjustLeftLevel
	 * returns 17.0 until a target is set.
	 */
	private float mfMapLeftZoomLevel = 17.0f;
	private float mfMapLeftTargetZoomLevel = 17.0f;

	private float mfMapLeftLevelStep = 0.0f;

	private Route m_routeApi	= null;							//api서버통신 Class
	private PoiPositionInfo m_PoiPositionInfo = new PoiPositionInfo();
	/**
	 * Main and move map levels, written by setViewLevel and read by getViewLevel; volatile, so a
	 * thread reading without a lock sees the latest write.
	 */
	public  volatile float m_nCurMapLevel = 17.5f;
	public  volatile float m_nCurMapMoveLevel = 17.5f;
	private float m_fLevelConst = 1733.0f;

    /**
     * Current and previous view modes; ChangeMapViewMode sets the current one, and getSettingInfo
     * sets both from the stored setting.
     */
    public volatile int m_nCurMapMode = FAAI_MAP_MODE_MOVE;
	public volatile int m_nBeforeMapMode = FAAI_MAP_MODE_MOVE;
    public volatile boolean m_bFastZoomInOut = false;
    public volatile int m_nCurrentSpeed = 0;

	/**
	 * updateAuthFatosautoInfo replaces this with the stored value.
	 */
	private FatosCertificationDateInfo m_DateInfo = new FatosCertificationDateInfo();

	public int m_nScreenWidth = 0;							//디스플레이 넓이
	public int m_nScreenHeight = 0;						//디스플레이 높이
	public double m_dDpi = 0;									//디스플레이 Dpi
	public int m_nMapWidth = 0;
	public int m_nMapHeight = 0;
	public boolean m_bTwoTouchMode = false;
	public float m_fCenterX = 0.0f, m_fCenterY = 0.0f;

	private MapStatusListener m_MapStatusListener	= null;
	private MapStatusListener m_SubMapStatusListener = null;
	private RouteListenerCallback	m_findPathDataListener = null;

	public static boolean 		m_bSaveTripInfoProgress = false;	//trip report
	public static int 			m_nSelectTab = -1;

	private String m_strTripTempName = "tripdrive.tri";

	private boolean				m_bSettingGoogleAPI	= false;

	/**
	 * A new trip creates the temp file; continuing a trip keeps the existing temp file, so its
	 * data carries on.
	 */
	public void createTrip(boolean bIsContinueDriving)
	{

        if(!bIsContinueDriving)
        {
			AMapUtil.createTripInfoFile(m_strTripTempPath, m_strTripTempName);
        }
	}

	private String m_strTripTempPath, m_strTripPath, m_strTripFileName;

	/**
	 * Names the saved file after the current time and the next trip ID, e.g. trip ID 5 gives a
	 * 14-digit timestamp followed by "_5.tri", then copies the temp file there. As a side effect,
	 * getTripID also stores the incremented ID.
	 */
	public void saveTrip()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date();
		m_strTripFileName = sdf.format(curDate) + "_" + getTripID(m_Context) + ".tri";
		AMapUtil.copyTripFile(m_strTripTempPath, m_strTripPath, m_strTripTempName, m_strTripFileName);
		// Clears the static in-progress flag once the copy has been requested.
		m_bSaveTripInfoProgress = false;
	}

	public String getCurTripFileName()
	{
		return m_strTripFileName;
	}

	public String getCurTripFilePath()
	{
		return m_strTripPath;
	}

	public String getTripTempFileName()
	{
		return m_strTripTempName;
	}

	public String getTripTempFilePath()
	{
		return m_strTripTempPath;
	}

	public void saveTripID(Context context, int nTripID)
	{
		getRoutePathInfo();
		SharedPreferences.Editor editor = context.getSharedPreferences(TRIP_ID_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE).edit();
		editor.putInt(TRIP_ID_DATA + PathPointInfo.m_nServiceType, nTripID);
		editor.commit();
	}

	/**
	 * With no stored ID it stores 1 and returns 0; otherwise it stores and returns the stored
	 * value plus 1, e.g. 4 becomes 5. Each call therefore advances the stored counter.
	 */
	public int getTripID(Context context)
	{
		getRoutePathInfo();
		int nTripID = 0;
		SharedPreferences prefs = context.getSharedPreferences(TRIP_ID_KEY + PathPointInfo.m_nServiceType, Context.MODE_PRIVATE);
		if (prefs.contains(TRIP_ID_DATA + PathPointInfo.m_nServiceType)) {
			nTripID = prefs.getInt(TRIP_ID_DATA + PathPointInfo.m_nServiceType, 0) + 1;
			saveTripID(context, nTripID);
		} else {
			saveTripID(m_Context, 1);
		}
		return nTripID;
	}

	/**
	 * getRecommentWordData returns this list as is, so callers share and change this one list.
	 */
	ArrayList<String> arDessert = new ArrayList<String>();

    private boolean m_bShowEvPopup = false;

	public boolean isM_bSettingGoogleAPI() {
		return m_bSettingGoogleAPI;
	}

	public void setM_bSettingGoogleAPI(boolean m_bSettingGoogleAPI) {
		this.m_bSettingGoogleAPI = m_bSettingGoogleAPI;
	}

	/**
	 * Treats a NameNotFoundException from the package manager as not installed; a lookup that
	 * returns counts as installed.
	 */
	public boolean isAppInstalled(String packagename)
	{
		PackageManager pm = getPackageManager( );
		boolean appinstalled = false;
		try
		{
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			appinstalled = true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			appinstalled = false;
		}
		return appinstalled;
	}

	public int getM_nCurrentSpeed() {
		return m_nCurrentSpeed;
	}

	public void setMoveMapOption()
	{

		NativeNavi.nativeMapSetVisible(m_MapMoveHandle, m_MoveMapObjType, m_bMoveMapObjVisible);
	}



	/**
	 * Search type 0 toggles index 12 of the main map flags, which is type 20. Any other value
	 * toggles index 12 of the move map flags, which is type 18. Each branch pushes only its own
	 * map.
	 */
	public void updateDrawPoiObj(int nSearchType, boolean bDraw)
	{
		if(nSearchType == 0) {				//일반검색
            m_bMainMapObjVisible[12] = bDraw;
            NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
        }else{              //지도버튼 검색
            m_bMoveMapObjVisible[12] = bDraw;
            NativeNavi.nativeMapSetVisible(m_MapMoveHandle, m_MoveMapObjType, m_bMoveMapObjVisible);
        }
	}

	/**
	 * Index 8 is type 0, the same slot the five- and six-argument setMainMapOption overloads fill
	 * from SDIarea, so the last of those calls decides it.
	 */
	public void setMainMapDrawCarvatar(boolean bObj)
	{
		m_bMainMapObjVisible[8]			= bObj;

		NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
	}

    /**
     * Indices 7 and 15 are types 13 and 14; the setMainMapOption overloads also rewrite index 7
     * from the guide-line flag.
     */
    public void setMainMapDrawGoalLineNDist(boolean bObj)
    {
        m_bMainMapObjVisible[7]			= bObj;
        m_bMainMapObjVisible[15]			= bObj;

        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

	/**
	 * One WebView shared through static accessors; the reference lasts as long as the process
	 * unless setWebView replaces it.
	 */
	private static WebView webView = null;
	public static WebView getWebView() {
		return webView;
	}

	public static void setWebView(WebView webView) {
		ANaviApplication.webView = webView;
	}

	public void setMapRouteLineColor(int nIndex, int nColor)
	{
		// Each pair is the line color followed by opaque black, and the selected and unselected
		// pairs start identical.
		int[] nSelColor = { nColor, Color.argb( 0xFF, 0x00, 0x00, 0x00 ) };
		int[] nUnSelColor = { nColor, Color.argb( 0xFF, 0x00, 0x00, 0x00 ) };

		getRoutePathInfo();
		// unselected routes are drawn gray on these sites
		if (PathPointInfo.m_nServiceType == 34
				|| PathPointInfo.m_nServiceType == 26
				|| PathPointInfo.m_nServiceType == 48) {
			nUnSelColor[0] = getResources().getColor(R.color.onemap_non_sel_route);
		}
        NativeNavi.nativeMapSetRoutelineColor(m_MapHandle, nIndex, nSelColor, nUnSelColor);
    }

    /**
     * With bReset, the mode returns to the one recorded by getSettingInfo. Otherwise modes 0, 1
     * and 2 are accepted, and any other value leaves the current mode unchanged.
     */
    public void ChangeMapViewMode(int nMode, boolean bReset) {
        if (bReset) {
            m_nCurMapMode = m_nBeforeMapMode;
        } else {
            switch (nMode) {
                case 0:
                    m_nCurMapMode = FAAI_MAP_MODE_MOVE;
                    break;
                case 1:
                    m_nCurMapMode = 1;
                    break;
                case 2:
                    m_nCurMapMode = 2;
                    break;
                default:
                    break;
            }
        } // end of switch
    }

    public static int getCurrent_fragment() {
		return current_fragment;
	}

	public static void setCurrent_fragment(int current_fragment) {
		ANaviApplication.current_fragment = current_fragment;
	}

	/**
	 * The empty bodies complete the lifecycle callback interface; only resume and stop act, on the
	 * trip report flag.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	public void playIntroSnd() {}

	public void stopIntroSnd() {}
}
