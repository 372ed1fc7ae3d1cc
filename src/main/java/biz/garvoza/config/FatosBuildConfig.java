/*
 * Central switchboard of build-time and run-time flags for the navigation app: final booleans fix
 * features per build, non-final statics can be flipped while running, and integer and string
 * constants name site and build variants. CommercialBuild drives the GPS simulation, GPS logging
 * and build-kind queries, while the ordinal of buildRouteServerType is passed to NativeNavi to
 * obtain the main and auth server URIs. The remaining URI getters forward straight to native code
 * with no arguments, so every address comes from the native layer rather than from this class.
 */
package biz.garvoza.config;

import biz.garvoza.navi.NativeNavi;

public class FatosBuildConfig {
	/**
	 * Fields marked static final with constant initializers, like this one, are inlined by javac
	 * into the classes that read them, so changing one means recompiling those readers; the
	 * non-final statics are read at run time and can be reassigned by other code.
	 */
	public static final boolean buildApplyTmapAPI = true;
	public static boolean b_isMustUpdateApk = true;

	/**
	 * Fixed at Develop, so with this setting isDevBuild returns true, isCommercialBuild false,
	 * getSaveGPSLog true, and getSimulGPSMode falls through to buildSimulGPSMode.
	 */
	public static final eCommercialMode CommercialBuild = eCommercialMode.Develop; 	//(사내, 양산)
	public static eOnOffLineMode OnOffLineMode = eOnOffLineMode.ON_LINE_MODE;

	public static final boolean buildDebug = false;
	public static final boolean buildGoogleTest = false;
	public static final boolean buildShowLog = false;
	public static final boolean buildViewInitRecentNFavoritePopup = false;

	
	/**
	 * Separate from CommercialBuild and not final: getFatos_Uri and getFatos_Auth_Uri read it on
	 * each call, so reassigning it at run time changes the server index those getters send to
	 * native code from then on.
	 */
	public static eCommercialMode buildRouteServerType = eCommercialMode.Develop;

	public static final boolean buildMatchingScore = false;

	/**
	 * Private, so it is only read through getSimulGPSMode, which overrides it with false for
	 * commercial builds.
	 */
	private final static boolean buildSimulGPSMode = false;	
	public final static boolean buildSDKVersion = true;	

	public final static int buildRoutePath = 1;
	
	//searchResultmode
	private static int buildSearchResultMode = 0;
	public static final boolean buildApplyAlertDlg = false;
	public static final boolean buildApplyBmpRecycle = false;
	public static final boolean buildApplyBmpOption = false;
	public static final boolean buildDrawFontTBT = false;
	public static final boolean buildApplyIntroSnd = false;
	public static boolean buildContinueRoute = true;
	public static final boolean buildTTS2WAVE = false;
	
	public static final boolean buildFixGoVol2 = true;
	public static final boolean buildNewMapControl = true;


	public static final boolean buildNewTile = true;
	public static final boolean buildNewCertification = true;

	public static final boolean buildonMapReady = false;
	public static final boolean buildsetEGLConfigChooser = false;

	public static final boolean buildFatosCenter = true;
	public static final boolean buildEnableNaverRoute = false;
	public static final boolean buildEnableInfoSeed = false;

	public static final boolean buildDirTmapMode = false;
	public static final boolean buildDemoVersion = false;

	//UI +
	public static final int eSite_auto_lite=1;
	public static final int eSite_hi_sk=2;
	public static final int eSite_auto_sla=27;
	public static final int eSite_hi_sla=34;
	public static final int eSite_auto_cdg=48;
	public static final int eSite_auto_sk=52;
	public static final int eSite_hi_cdg=26;
	public static final int eSite_truck_cdg=49;
	public static final int eSite_truck_sk=50;
	
	public static final int eSite_auto_navicall=51;
	public static final int eSite_auto_global=53;
	public static final int eSite_Scania=47;
	public static final int eSite_truck_oceanenergy=38;
	public static final int eSite_hi_global=54;
	public static final int eSite_fatos_mod=55;
	public static boolean buildFATOSauto = false;
	//UI -
	


	//start local 분기
	public static boolean build_onemap = true;
	public static boolean build_exstorage_version = false;	  //오나맵 외부 sd카드 버전.
	/** proguard 처리한 SDK 버전. */
	public static boolean buildExternalSDKVersion = true;
	public static boolean build_custom = false;
	public static boolean m_bOnlyLocal = false;	
	public static String m_strBuildKind = "";
	
	public static final String FATOS_AUTO = "Auto";
	public static final String FATOS_AUTO_GLOBAL = "auto_global";
	public static final String FATOS_AUTO_NAVICALL = "auto_navicall";
	public static final String FATOS_AUTO_SK = "auto_sk";
	public static final String FATOS_TRUCK = "Truck";
	public static final String FATOS_TRUCK_LOCAL = "TruckLocal";
	public static final String FATOS_TRUCK_SK = "truck_sk";
	public static final String FATOS_SLA = "Sla";
	public static final String FATOS_CDG = "Cdg";
	public static final String FATOS_HI_SK = "hi_sk";
	public static final String FATOS_HI_SLA = "hi_sla";
	public static final String FATOS_HI_CDG = "hi_cdg";
	public static final String FATOS_VOLVO = "Volvo";
	public static final String FATOS_TRUCK_CDG = "truck_cdg";
	public static final String FATOS_NAVER = "Naver";
	public static final String FATOS_FATOS_MOD = "fatos_mod";
	public static final String FATOS_SCANIA = "TruckScania";
	public static final String FATOS_AZURE = "Azure";

	/**
	 * The only negative site id; FATOS_SITE_IS_GOOGLE takes 0.
	 */
	public static final int FATOS_SITE_IS_NAVER	= -1;


	public static final int FATOS_SITE_IS_GOOGLE=0;
	public static final int FATOS_SITE_IS_LOHIMLOCAL=3;
	public static final int FATOS_SITE_IS_LOHIMSEMIHYBRID=4;
	public static final int FATOS_SITE_IS_SANJI1	=5;
	public static final int FATOS_SITE_IS_SANJI2 = 6;
	public final static int FATOS_SITE_IS_EX			=7;
	public final static int FATOS_SITE_IS_LGD =8;
	public final static int FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING =9;
	public final static int FATOS_SITE_IS_JYCUSTOM =10;
	public final static int FATOS_SITE_IS_HMNS =11;

	public final static int FATOS_SITE_IS_HYNIX =12;
	public final static int FATOS_SITE_IS_DigiLow	=13;
	public final static int FATOS_SITE_IS_Digi	=14;
	public final static int FATOS_SITE_IS_CNSLINK =15;
	public final static int FATOS_SITE_IS_RSMEV =16;
	public final static int FATOS_SITE_IS_CNSLINKLow =17;
	public final static int FATOS_SITE_IS_LogisAll =18;
	public final static int FATOS_SITE_IS_FireAgency =19;
	public final static int FATOS_SITE_IS_TMSDG =20;
	public final static int FATOS_SITE_IS_MAPIT =21;
	public final static int FATOS_SITE_IS_TNAVI =22;
	public final static int FATOS_SITE_IS_TRUCK = 23;
	public final static int FATOS_SITE_IS_INFINITY =24;
	public final static int FATOS_SITE_IS_MAPFLEET =25;
	public final static int FATOS_SITE_IS_WORLD =28;
	public final static int FATOS_SITE_IS_TataDaewoo = 29;
	public final static int FATOS_SITE_IS_Tivoli = 30;
	public final static int FATOS_SITE_IS_Essetel = 31;

	public final static int	FATOS_SITE_IS_DEMO	= 41;

	public final static String	FATOS_TMSDG		= "Tmsdg";
	public final static String	FATOS_ESSTEL	= "Essetel";
	public final static String	FATOS_MAPIT		= "Mapit";
	public final static String  FATOS_TATADAEWOO = "TataDaewoo";
	public final static String  FATOS_TIVOLI = "Tivoli";

	public final static int 	FATOS_SITE_IS_CItxTaxi = 33;
	public final static int 	FATOS_SITE_IS_CItxBus = 32;
	public final static int  	FATOS_SITE_IS_CielBus = 37;
	public final static int 	FATOS_SITE_IS_SmartCityIch_Driver = 35;
	public final static int 	FATOS_SITE_IS_SmartCityIch_User = 36;
	public final static int 	FATOS_SITE_IS_SmartCityIch_Driver2 = 39;
	public final static int 	FATOS_SITE_IS_UbiMapmatching = 40;

	/**
	 * 99 sits far above every other site id in this class, which otherwise stop at 63.
	 */
	public final static int		FATOS_SITE_IS_SmartCityIch_Driver_ForTEST = 99;
	
	// OCEANENERGY
	public final static String	FATOS_OCEANENERGY = "OceanEnergy";
	public final static String FATOS_CITS="Cits";
	public final static String FATOS_CITS_TAXI="CitsTaxi";
	public final static String FATOS_CIELBUS="CielBus";
	
	public static boolean buildJYCustom = false;
	public static boolean buildCNSLink = false;

	public static boolean buildLohimHybridMode = false;
	public static boolean buildLOHIM = false;
	public static boolean buildEX = false;
	public static boolean buildDigiparts = false;	
	public static boolean buildTimeLock = false;
	public static boolean buildDBUpdateAuthCheck = false;
	public static boolean buildTMSDGAuth = false;
	public static boolean b_isTMSDGAuth = false;
	public static boolean m_bRouteEdit = false;
	public static boolean m_bMapTouchEnable = false;

	public static boolean buildVietnam=false;
	public static boolean buildChina = false;
	public static boolean buildHMNS_HEREMAP = false;

	public final static boolean buildDrawMapScaleBar = false;	

	public static final boolean buildonCallGetAddress = true;
	public static final boolean buildBirdViewMapCenterMode = true;	// plane mode 에서 map center 모드를 사용한다.



	public static boolean buildSmartTabMode = false;
	public final static boolean buildTwoBeOneDemo = false;
	
	public static boolean buildLaneView = true;
	
	public static final int eSite_Naver = 62;
	public static final int eSite_Volvo = 63;	
	
	public static final int eSite_CielMODUser	= 60;
	public static final int eSite_CielMODDriver	= 61;
	public static final int eSite_CielMajung	= 59;
	public static final int eSite_Hyunsung=58;
	public static final int eSite_PetP=57;
	public static final int eSite_MODSejong=56;
	
	public static final int FATOS_SITE_IS_eSite_Obigo=42;
	public static final int FATOS_SITE_IS_eSite_BusMapWeb=43;
	public static final int FATOS_SITE_IS_eSite_Gefence=44;
	public static final int FATOS_SITE_IS_eSite_ESense=45;
	public static final int FATOS_SITE_IS_eSite_MODGlobal=46;
	
	/**
	 * Version name and build number start as "1.0" and 0 and, being non-final, can be overwritten
	 * at run time.
	 */
	public static String FatosAppVersion = "1.0";
	
	public static int FatosAppBuildNo = 0;
	
	/**
	 * OnOffLineMode starts at ON_LINE_MODE and, being non-final, can be switched to OFF_LINE_MODE
	 * while running.
	 */
	public enum eOnOffLineMode{
		OFF_LINE_MODE,
		ON_LINE_MODE		   
	}

	/**
	 * The order of these constants matters: buildRouteServerType.ordinal() is sent to native code,
	 * where Develop is 0, Inside 1 and Commercial 2, so inserting or reordering constants changes
	 * which server native code is asked for.
	 */
	public enum eCommercialMode{
		Develop,		
		Inside,
		Commercial
		
	}

	public static int getBuildSearchResultMode() {
		return buildSearchResultMode;
	}

	public static void setBuildSearchResultMode(int buildSearchResultMode) {
		FatosBuildConfig.buildSearchResultMode = buildSearchResultMode;
	}



	/**
	 * Returns the native layer's URI for the server index buildRouteServerType.ordinal(); with the
	 * default Develop the native call receives 0.
	 */
	public static String getFatos_Uri() {
		return NativeNavi.nativeGetFatosUri(buildRouteServerType.ordinal());
	}
	/**
	 * Uses the same index as getFatos_Uri, so as long as buildRouteServerType is not reassigned
	 * between the two calls the auth and main URIs come from the same server type.
	 */
	public static String getFatos_Auth_Uri() {
		return NativeNavi.nativeGetFatosAuthUri(buildRouteServerType.ordinal());
	}

	/**
	 * This getter and the two below take no server index, so their URIs do not follow
	 * buildRouteServerType.
	 */
	public static String getFatos_Nostra_Uri() {
		return NativeNavi.nativeGetFatosNostraUri();
	}

	public static String getFatos_Nostra_Cate_Uri() {
		return NativeNavi.nativeGetFatosNostraCateUri();
	}

	public static String getFatosSearch_Uri() {
		return NativeNavi.nativeGetFatosSearchUri();
	}

	/**
	 * Commercial builds never simulate GPS whatever buildSimulGPSMode says; other builds return
	 * the flag, which is false here.
	 */
	public static boolean getSimulGPSMode(){
		 if(CommercialBuild == eCommercialMode.Commercial){
			 return false;
        }
        
        return buildSimulGPSMode;
	}
	
	/**
	 * GPS logging is on for Develop and Inside builds and off only for Commercial.
	 */
	public static boolean getSaveGPSLog(){
		if(CommercialBuild == eCommercialMode.Commercial){
			return false;
        }
		
		return true;
	}

	public static boolean isCommercialBuild(){
		if(CommercialBuild == eCommercialMode.Commercial){
			return true;
        }
		
		return false;
	}
	
	/**
	 * Inside builds count as neither dev nor commercial: both isDevBuild and isCommercialBuild
	 * return false for them.
	 */
	public static boolean isDevBuild(){
		if(CommercialBuild == eCommercialMode.Develop){
			return true;
        }
		
		return false;
	}



}
