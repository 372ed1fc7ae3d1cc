/*
 * Defines the plain records that carry calls into the engine's JSON function interface and its
 * answers. Each request class extends DtoBasicReq and passes one FuncType constant up. That
 * constant fills both the numeric code (its ordinal) and the function name (its name without the
 * prefix). The *Res classes share no base type and hold only public fields. DtoRouteTransInfo is
 * the only part that builds or reads JSON itself, using org.json for the POI route request and the
 * route length.
 */
package biz.garvoza.navi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request and response records of the engine's JSON interface (NativeNavi.nativeMglFunction).
 * Field names are the JSON keys. Every request carries nFuncType (a FuncType value) and strFuncName.
 */
public class NaviDto {

	/**
	 * Codes are ordinals, so each constant's position is its code: eFuncType_PreSetting is 0,
	 * eFuncType_Initialize 2, eFuncType_SetVolume 8 and eFuncType_SetPoiView 54. Inserting,
	 * removing or reordering a constant shifts the code of every constant after it.
	 */
	public enum FuncType {
		eFuncType_PreSetting, eFuncType_PreSetServiceUrl, eFuncType_Initialize, eFuncType_Release, eFuncType_IsInitialize,
		eFuncType_InputSensor, eFuncType_InputNmea, eFuncType_InputLocation, eFuncType_SetVolume, eFuncType_IsPlaying,
		eFuncType_ResumePlaying, eFuncType_PausePlaying, eFuncType_StopPlaying, eFuncType_GetAutomataType, eFuncType_SetAutomataType,
		eFuncType_ToggleAutomataMode, eFuncType_IsAutomataKoreanMode, eFuncType_FinishAutomataWithoutInput, eFuncType_InputAutomata,
		eFuncType_GetAutomataString, eFuncType_UseGuideDB, eFuncType_CheckPartDB, eFuncType_AuthoMakeKey, eFuncType_CheckAuthoKey,
		eFuncType_IsTimeLock, eFuncType_AuthoMakeBasicKey, eFuncType_CheckAuthoBasicKey, eFuncType_SetLanguage, eFuncType_SetDistanceUnit,
		eFuncType_SetSpeedUnit, eFuncType_GetVersion, eFuncType_ResetInfoData, eFuncType_GetComplexImage, eFuncType_Search,
		eFuncType_SearchAddress, eFuncType_SearchName, eFuncType_GetAroundCateID, eFuncType_GetAroundLocalCateID, eFuncType_SearchAround,
		eFuncType_GetNextAddressName, eFuncType_GetNextAddressNameFts, eFuncType_GetNextAddressRoadname, eFuncType_GetNextAddressRoadnameFts,
		eFuncType_SearchAddressJibun, eFuncType_SearchAddressJibunSanFts, eFuncType_SearchAddressJibunAll, eFuncType_SearchAddressJibunFts,
		eFuncType_SearchAddressRoadname, eFuncType_SearchAddressRoadnameFts, eFuncType_GeoCode, eFuncType_GeoCodeServer,
		eFuncType_GetDrivingHabitsInfo, eFuncType_GetDrivingHabitsFull, eFuncType_ResetDrivingHabits, eFuncType_SetPoiView;

		public int getValue() { return ordinal(); }

		/**
		 * This is the reverse of getValue. Any code outside 0..54, such as -1 or 55, gives null
		 * rather than throwing, so callers must check the result.
		 */
		public static FuncType fromValue(int value) { return value >= 0 && value < values().length ? values()[value] : null; }
	}

	public static class DtoBasicReq {
		public int nFuncType;
		public String strFuncName;
		/**
		 * The public form is for callers that pass a code and a name directly; nothing checks that
		 * the two belong to the same FuncType.
		 */
		public DtoBasicReq(int nFuncType, String strFuncName) { this.nFuncType = nFuncType; this.strFuncName = strFuncName; }
		/**
		 * The package-private form is used by every request class below. For example,
		 * eFuncType_SetVolume gives nFuncType 8 and strFuncName "SetVolume".
		 */
		DtoBasicReq(FuncType type) { this(type.getValue(), type.name().substring("eFuncType_".length())); }
	}

	/**
	 * This is the shared answer shape for functions that report only success or failure.
	 */
	public static class DtoBasicRes { public boolean bSuccess; }

	public static class DtoPreSettingReq extends DtoBasicReq {
		public int nCallbackFunctionModelCode; public String strUuidID;
		/**
		 * This request is sent with code 0 and name "PreSetting".
		 */
		public DtoPreSettingReq(int nCallbackFunctionModelCode, String strUuidID) { super(FuncType.eFuncType_PreSetting); this.nCallbackFunctionModelCode = nCallbackFunctionModelCode; this.strUuidID = strUuidID; }
	}

	public static class DtoPreSetServiceUrlReq extends DtoBasicReq {
		public String strServiceUrl;
		public DtoPreSetServiceUrlReq(String strServiceUrl) { super(FuncType.eFuncType_PreSetServiceUrl); this.strServiceUrl = strServiceUrl; }
	}

	public static class DtoInitializeReq extends DtoBasicReq {
		public int nProductID, nMglWidth, nMglHeight, nMapType, nDpi, nLogLevel;
		public String strPartsDBPath, strTrafficServiceUrl, strNetworkDBPath, strLogPath, strInstallSkinsPath, strAppID;
		public boolean bUseSearch, bUseServerGeocoding;
		/**
		 * The argument order differs from the field declarations: nLogLevel comes after the two
		 * flags, followed by the log path, skins path and app id. Positional calls must follow
		 * this parameter list, not the field list.
		 */
		public DtoInitializeReq(int nProductID, int nMglWidth, int nMglHeight, int nMapType, int nDpi, String strPartsDBPath, String strTrafficServiceUrl, String strNetworkDBPath, boolean bUseSearch, boolean bUseServerGeocoding, int nLogLevel, String strLogPath, String strInstallSkinsPath, String strAppID) {
			super(FuncType.eFuncType_Initialize);
			this.nProductID = nProductID; this.nMglWidth = nMglWidth; this.nMglHeight = nMglHeight; this.nMapType = nMapType; this.nDpi = nDpi;
			this.strPartsDBPath = strPartsDBPath; this.strTrafficServiceUrl = strTrafficServiceUrl; this.strNetworkDBPath = strNetworkDBPath;
			this.bUseSearch = bUseSearch; this.bUseServerGeocoding = bUseServerGeocoding; this.nLogLevel = nLogLevel;
			this.strLogPath = strLogPath; this.strInstallSkinsPath = strInstallSkinsPath; this.strAppID = strAppID;
		}
	}

	/**
	 * Initialize answers with an error code in place of DtoBasicRes's flag.
	 */
	public static class DtoInitializeRes { public int nErrCode; }

	public static class DtoInputSensorReq extends DtoBasicReq {
		public float fOrientation;
		public DtoInputSensorReq(float fOrientation) { super(FuncType.eFuncType_InputSensor); this.fOrientation = fOrientation; }
	}

	public static class DtoInputNmeaReq extends DtoBasicReq {
		public String szNmea;
		public DtoInputNmeaReq(String szNmea) { super(FuncType.eFuncType_InputNmea); this.szNmea = szNmea; }
	}

	public static class DtoInputLocationReq extends DtoBasicReq {
		public String provider; public boolean hasAltitude, hasSlope, hasBearing; public long time;
		public double latitude, longitude, altitude; public float accuracy, bearing, speed; public int satelliteCount;
		public DtoInputLocationReq(String provider, boolean hasAltitude, boolean hasSlope, boolean hasBearing, long time, double latitude, double longitude, double altitude, float accuracy, float bearing, float speed, int satelliteCount) {
			super(FuncType.eFuncType_InputLocation);
			this.provider = provider; this.hasAltitude = hasAltitude; this.hasSlope = hasSlope; this.hasBearing = hasBearing; this.time = time;
			this.latitude = latitude; this.longitude = longitude; this.altitude = altitude; this.accuracy = accuracy; this.bearing = bearing;
			this.speed = speed; this.satelliteCount = satelliteCount;
		}
	}

	/**
	 * This request is sent with code 8 and name "SetVolume".
	 */
	public static class DtoSetVolumeReq extends DtoBasicReq {
		public int nVolume;
		public DtoSetVolumeReq(int nVolume) { super(FuncType.eFuncType_SetVolume); this.nVolume = nVolume; }
	}

	/**
	 * The four playing requests, codes 9 to 12, share one field and differ only in the FuncType
	 * they pass up.
	 */
	public static class DtoIsPlayingReq extends DtoBasicReq {
		public int nCallbackFunctionModelCode;
		public DtoIsPlayingReq(int nCallbackFunctionModelCode) { super(FuncType.eFuncType_IsPlaying); this.nCallbackFunctionModelCode = nCallbackFunctionModelCode; }
	}

	public static class DtoResumePlayingReq extends DtoBasicReq {
		public int nCallbackFunctionModelCode;
		public DtoResumePlayingReq(int nCallbackFunctionModelCode) { super(FuncType.eFuncType_ResumePlaying); this.nCallbackFunctionModelCode = nCallbackFunctionModelCode; }
	}

	public static class DtoPausePlayingReq extends DtoBasicReq {
		public int nCallbackFunctionModelCode;
		public DtoPausePlayingReq(int nCallbackFunctionModelCode) { super(FuncType.eFuncType_PausePlaying); this.nCallbackFunctionModelCode = nCallbackFunctionModelCode; }
	}

	public static class DtoStopPlayingReq extends DtoBasicReq {
		public int nCallbackFunctionModelCode;
		public DtoStopPlayingReq(int nCallbackFunctionModelCode) { super(FuncType.eFuncType_StopPlaying); this.nCallbackFunctionModelCode = nCallbackFunctionModelCode; }
	}

	/**
	 * This is the answer shape for GetAutomataType, code 13.
	 */
	public static class DtoGetAutomataTypeRes { public int nAutomataType; }

	public static class DtoSetAutomataTypeReq extends DtoBasicReq {
		public int nInputType;
		public DtoSetAutomataTypeReq(int nInputType) { super(FuncType.eFuncType_SetAutomataType); this.nInputType = nInputType; }
	}

	public static class DtoInputAutomataReq extends DtoBasicReq {
		/**
		 * The ordinal codes are Automata 0, AddStroke 1, DoubleConsonant 2 and Backspace 3;
		 * getValue returns these numbers, so the order here also fixes the codes.
		 */
		public enum InputType {
			Automata, AddStroke, DoubleConsonant, Backspace;
			public int getValue() { return ordinal(); }
		}
		public int keyPadNum1, keyPadNum2, keyPadNum3;
		/**
		 * The three keypad numbers are stored exactly as given, with no range check in the
		 * constructor.
		 */
		public DtoInputAutomataReq(int keyPadNum1, int keyPadNum2, int keyPadNum3) { super(FuncType.eFuncType_InputAutomata); this.keyPadNum1 = keyPadNum1; this.keyPadNum2 = keyPadNum2; this.keyPadNum3 = keyPadNum3; }
	}

	public static class DtoInputAutomataRes { public int nActionCodes; }

	public static class DtoGetAutomataStringReq extends DtoBasicReq {
		public boolean bksc;
		public DtoGetAutomataStringReq(boolean bksc) { super(FuncType.eFuncType_GetAutomataString); this.bksc = bksc; }
	}

	public static class DtoGetAutomataStringRes { public String strAutomata; }

	public static class DtoUseGuideDBReq extends DtoBasicReq {
		public boolean bUse;
		public DtoUseGuideDBReq(boolean bUse) { super(FuncType.eFuncType_UseGuideDB); this.bUse = bUse; }
	}

	public static class DtoCheckPartDBReq extends DtoBasicReq {
		public int nCategory; public String strVersion;
		public DtoCheckPartDBReq(int nCategory, String strVersion) { super(FuncType.eFuncType_CheckPartDB); this.nCategory = nCategory; this.strVersion = strVersion; }
	}

	public static class DtoAuthoMakeKeyReq extends DtoBasicReq {
		public String strServerAcc, strServerPass;
		public DtoAuthoMakeKeyReq(String strServerAcc, String strServerPass) { super(FuncType.eFuncType_AuthoMakeKey); this.strServerAcc = strServerAcc; this.strServerPass = strServerPass; }
	}

	public static class DtoAuthoMakeKeyRes { public boolean bSuccess; public String strKey; }

	public static class DtoCheckAuthoKeyReq extends DtoBasicReq {
		public String strServerAcc, strKey;
		public DtoCheckAuthoKeyReq(String strServerAcc, String strKey) { super(FuncType.eFuncType_CheckAuthoKey); this.strServerAcc = strServerAcc; this.strKey = strKey; }
	}

	/**
	 * The date travels as three separate ints for year, month and day.
	 */
	public static class DtoIsTimeLockReq extends DtoBasicReq {
		public int nYear, nMon, nDay;
		public DtoIsTimeLockReq(int nYear, int nMon, int nDay) { super(FuncType.eFuncType_IsTimeLock); this.nYear = nYear; this.nMon = nMon; this.nDay = nDay; }
	}

	public static class DtoAuthoMakeBasicKeyReq extends DtoBasicReq {
		public String strServerAcc, strServerPass, strRegId;
		public DtoAuthoMakeBasicKeyReq(String strServerAcc, String strServerPass, String strRegId) { super(FuncType.eFuncType_AuthoMakeBasicKey); this.strServerAcc = strServerAcc; this.strServerPass = strServerPass; this.strRegId = strRegId; }
	}

	public static class DtoAuthoMakeBasicKeyRes { public boolean bSuccess; public String strKey; }

	public static class DtoCheckAuthoBasicKeyReq extends DtoBasicReq {
		public String strServerAcc, strServerPass, strKey;
		public DtoCheckAuthoBasicKeyReq(String strServerAcc, String strServerPass, String strKey) { super(FuncType.eFuncType_CheckAuthoBasicKey); this.strServerAcc = strServerAcc; this.strServerPass = strServerPass; this.strKey = strKey; }
	}

	public static class DtoCheckAuthoBasicKeyRes { public int nDay; }

	public static class DtoSetLanguageReq extends DtoBasicReq {
		public int nLanguage;
		public DtoSetLanguageReq(int nLanguage) { super(FuncType.eFuncType_SetLanguage); this.nLanguage = nLanguage; }
	}

	public static class DtoSetDistanceUnitReq extends DtoBasicReq {
		public int nUnitType;
		public DtoSetDistanceUnitReq(int nUnitType) { super(FuncType.eFuncType_SetDistanceUnit); this.nUnitType = nUnitType; }
	}

	public static class DtoSetSpeedUnitReq extends DtoBasicReq {
		public int nUnitType;
		public DtoSetSpeedUnitReq(int nUnitType) { super(FuncType.eFuncType_SetSpeedUnit); this.nUnitType = nUnitType; }
	}

	public static class DtoGetVersionRes {
		/**
		 * These are nested records of the version answer. The list arrays in the outer class are
		 * null by default, so readers must check them before looping.
		 */
		public static class DBVersion { public String strName; public int nCurDate, nUpdateDate, nUpdateStatus; public double fVersion; public boolean bUpdate; }
		public static class AppVersion { public String strVersionName, strAppFullPath; public int nBuildNumber, nUpdateStatus; public boolean bUpdate; }
		public int nMapDate, nSearchDate, nNetworkDate, nBase1, nSDI;
		public DBVersion[] listMap, listSearch, listNetwork, listEtc;
		public AppVersion appVersion;
	}

	public static class DtoGetComplexImageReq extends DtoBasicReq {
		public int nCategory; public boolean bTransfer;
		public DtoGetComplexImageReq(int nCategory, boolean bTransfer) { super(FuncType.eFuncType_GetComplexImage); this.nCategory = nCategory; this.bTransfer = bTransfer; }
	}

	public static class DtoSearchReq extends DtoBasicReq {
		/**
		 * A boxed Boolean lets the flag be left null, unlike the primitive flags elsewhere in this
		 * file; the same holds for the other Boolean fields below.
		 */
		public String strKeyword; public Boolean bSync;
		public DtoSearchReq(String strKeyword, Boolean bSync) { super(FuncType.eFuncType_Search); this.strKeyword = strKeyword; this.bSync = bSync; }
	}

	public static class DtoSearchRes { public String strResult; }

	public static class DtoSearchAddressReq extends DtoBasicReq {
		public String strKeyword;
		public DtoSearchAddressReq(String strKeyword) { super(FuncType.eFuncType_SearchAddress); this.strKeyword = strKeyword; }
	}

	public static class DtoSearchAddressRes { public String strResult; }

	public static class DtoSearchNameReq extends DtoBasicReq {
		public String strKeyword; public int nMaxCount, nNameSearchType;
		public DtoSearchNameReq(String strKeyword, int nMaxCount, int nNameSearchType) { super(FuncType.eFuncType_SearchName); this.strKeyword = strKeyword; this.nMaxCount = nMaxCount; this.nNameSearchType = nNameSearchType; }
	}

	public static class DtoGetAroundCateReq extends DtoBasicReq {
		public Boolean bUseAllDepth;
		/**
		 * This request is built with code 37 and name "GetAroundLocalCateID".
		 */
		public DtoGetAroundCateReq(Boolean bUseAllDepth) { super(FuncType.eFuncType_GetAroundLocalCateID); this.bUseAllDepth = bUseAllDepth; }
	}

	/**
	 * A category id is carried both as an int and as a string, beside two names.
	 */
	public static class DtoCateInfo { public int nId; public String strId, strName, strLocName; }

	public static class DtoSearchAroundReq extends DtoBasicReq {
		public int nCateID, nRadius, nMaxCount, nAroundSearchType; public double dLatitude, dLongitude;
		/**
		 * Parameters come in the order category, latitude, longitude, radius, count, type, not in
		 * field order; the request code is 38.
		 */
		public DtoSearchAroundReq(int nCateID, double dLatitude, double dLongitude, int nRadius, int nMaxCount, int nAroundSearchType) {
			super(FuncType.eFuncType_SearchAround);
			this.nCateID = nCateID; this.dLatitude = dLatitude; this.dLongitude = dLongitude; this.nRadius = nRadius; this.nMaxCount = nMaxCount; this.nAroundSearchType = nAroundSearchType;
		}
	}

	public static class DtoGetNextAddressNameReq extends DtoBasicReq {
		public String[] strArrayParentName;
		public DtoGetNextAddressNameReq(String[] strArrayParentName) { super(FuncType.eFuncType_GetNextAddressName); this.strArrayParentName = strArrayParentName; }
	}

	/**
	 * This adds the boxed bOrderBySido to the parent-name array; the request code is 40.
	 */
	public static class DtoGetNextAddressNameFTSReq extends DtoBasicReq {
		public String[] strArrayParentName; public Boolean bOrderBySido;
		public DtoGetNextAddressNameFTSReq(String[] strArrayParentName, Boolean bOrderBySido) { super(FuncType.eFuncType_GetNextAddressNameFts); this.strArrayParentName = strArrayParentName; this.bOrderBySido = bOrderBySido; }
	}

	public static class DtoGetNextAddressRoadnameReq extends DtoBasicReq {
		public String strSido, strGugun;
		public DtoGetNextAddressRoadnameReq(String strSido, String strGugun) { super(FuncType.eFuncType_GetNextAddressRoadname); this.strSido = strSido; this.strGugun = strGugun; }
	}

	public static class DtoGetNextAddressRoadnameFtsReq extends DtoBasicReq {
		public String strSido, strGugun; public Boolean bOrderBySido;
		public DtoGetNextAddressRoadnameFtsReq(String strSido, String strGugun, Boolean bOrderBySido) { super(FuncType.eFuncType_GetNextAddressRoadnameFts); this.strSido = strSido; this.strGugun = strGugun; this.bOrderBySido = bOrderBySido; }
	}

	/**
	 * The area is named by three strings plus a start position and count; the request code is 43.
	 */
	public static class DtoSearchAddressJibunReq extends DtoBasicReq {
		public String strSido, strGugun, strDong; public int nStartPos, nCount; public boolean bPosSort;
		public DtoSearchAddressJibunReq(String strSido, String strGugun, String strDong, int nStartPos, int nCount, boolean bPosSort) {
			super(FuncType.eFuncType_SearchAddressJibun);
			this.strSido = strSido; this.strGugun = strGugun; this.strDong = strDong; this.nStartPos = nStartPos; this.nCount = nCount; this.bPosSort = bPosSort;
		}
	}

	public static class DtoSearchAddressJibunSanFtsReq extends DtoBasicReq {
		// the callers hand the lot number (main, sub) in NaviInterface's nStartPos and nCount
		public String strSido, strGugun, strDong; public int nBunji1, nBunji2; public boolean bSan, bPosSort;
		/**
		 * This has the same area fields as the other jibun requests, but the two ints are nBunji1
		 * and nBunji2 in place of a start and count. bSan precedes bPosSort in the arguments, and
		 * the request code is 44.
		 */
		public DtoSearchAddressJibunSanFtsReq(String strSido, String strGugun, String strDong, int nBunji1, int nBunji2, boolean bSan, boolean bPosSort) {
			super(FuncType.eFuncType_SearchAddressJibunSanFts);
			this.strSido = strSido; this.strGugun = strGugun; this.strDong = strDong; this.nBunji1 = nBunji1; this.nBunji2 = nBunji2; this.bSan = bSan; this.bPosSort = bPosSort;
		}
	}

	public static class DtoSearchAddressJibunAllReq extends DtoBasicReq {
		public String strSido, strGugun, strDong; public int nStartPos, nCount;
		public DtoSearchAddressJibunAllReq(String strSido, String strGugun, String strDong, int nStartPos, int nCount) {
			super(FuncType.eFuncType_SearchAddressJibunAll);
			this.strSido = strSido; this.strGugun = strGugun; this.strDong = strDong; this.nStartPos = nStartPos; this.nCount = nCount;
		}
	}

	public static class DtoSearchAddressJibunFtsReq extends DtoBasicReq {
		public String strSido, strGugun, strDong; public int nStartPos, nCount; public boolean bAlphabetSort;
		public DtoSearchAddressJibunFtsReq(String strSido, String strGugun, String strDong, int nStartPos, int nCount, boolean bAlphabetSort) {
			super(FuncType.eFuncType_SearchAddressJibunFts);
			this.strSido = strSido; this.strGugun = strGugun; this.strDong = strDong; this.nStartPos = nStartPos; this.nCount = nCount; this.bAlphabetSort = bAlphabetSort;
		}
	}

	/**
	 * The building number range comes before the start position and count in the argument list;
	 * this request has code 47, and the Fts form, code 48, adds bAlphabetSort last.
	 */
	public static class DtoSearchAddressRoadnameReq extends DtoBasicReq {
		public String strSido, strGugun, strRoadname; public int nStartBuildNo, nEndBuildNo, nStartPos, nCount;
		public DtoSearchAddressRoadnameReq(String strSido, String strGugun, String strRoadname, int nStartBuildNo, int nEndBuildNo, int nStartPos, int nCount) {
			super(FuncType.eFuncType_SearchAddressRoadname);
			this.strSido = strSido; this.strGugun = strGugun; this.strRoadname = strRoadname; this.nStartBuildNo = nStartBuildNo; this.nEndBuildNo = nEndBuildNo; this.nStartPos = nStartPos; this.nCount = nCount;
		}
	}

	public static class DtoSearchAddressRoadnameFtsReq extends DtoBasicReq {
		public String strSido, strGugun, strRoadname; public int nStartBuildNo, nEndBuildNo, nStartPos, nCount; public boolean bAlphabetSort;
		public DtoSearchAddressRoadnameFtsReq(String strSido, String strGugun, String strRoadname, int nStartBuildNo, int nEndBuildNo, int nStartPos, int nCount, boolean bAlphabetSort) {
			super(FuncType.eFuncType_SearchAddressRoadnameFts);
			this.strSido = strSido; this.strGugun = strGugun; this.strRoadname = strRoadname; this.nStartBuildNo = nStartBuildNo; this.nEndBuildNo = nEndBuildNo; this.nStartPos = nStartPos; this.nCount = nCount; this.bAlphabetSort = bAlphabetSort;
		}
	}

	/**
	 * This request has the same fields as DtoGeoCodeServerReq; only the code differs, 49 here.
	 */
	public static class DtoGeoCodeReq extends DtoBasicReq {
		public double dLatitude, dLongitude;
		public DtoGeoCodeReq(double dLatitude, double dLongitude) { super(FuncType.eFuncType_GeoCode); this.dLatitude = dLatitude; this.dLongitude = dLongitude; }
	}

	public static class DtoGeoCodeRes { public String strAddrName; }

	/**
	 * This request is sent with code 50 and name "GeoCodeServer".
	 */
	public static class DtoGeoCodeServerReq extends DtoBasicReq {
		public double dLatitude, dLongitude;
		public DtoGeoCodeServerReq(double dLatitude, double dLongitude) { super(FuncType.eFuncType_GeoCodeServer); this.dLatitude = dLatitude; this.dLongitude = dLongitude; }
	}

	public static class DtoGeoCodeServerRes { public String strAddrName; }

	public static class DtoSetPoiViewReq extends DtoBasicReq {
		/**
		 * The arrays are stored by reference, so changing them after construction changes what
		 * this request carries.
		 */
		public boolean bNoUseImage; public int[] cateGroupId, cateTextId;
		public DtoSetPoiViewReq(boolean bNoUseImage, int[] cateGroupId, int[] cateTextId) { super(FuncType.eFuncType_SetPoiView); this.bNoUseImage = bNoUseImage; this.cateGroupId = cateGroupId; this.cateTextId = cateTextId; }
	}

	public static class DtoPoiInfo {
		public String strPoiID, strName, strAddress, strTelNo, strRpFlag, strUpperBizName, strLowerBizName;
		public double dCenterX, dCenterY, dGuideX, dGuideY;
		public int nDist, nParentIdx, nSelectCount;
		public long lSaveTime;
		public boolean bSubItem;
		/**
		 * setPlusCount raises the count by one and restamps lSaveTime with the current wall-clock
		 * millis. setSelectCount sets the count alone and leaves lSaveTime untouched.
		 */
		public void setPlusCount() { nSelectCount++; setUpdateSaveTime(); }
		public void setSelectCount(int nCount) { nSelectCount = nCount; }
		public void setUpdateSaveTime() { lSaveTime = System.currentTimeMillis(); }
	}

	/** A POI found around a point: a DtoPoiInfo whose nDist is the distance from that point. */
	public static class DtoPoiDistInfo extends DtoPoiInfo {
	}

	public static class DtoGetDrivingHabitsInfoRes { public int nScore, nDrivingDist, nDrivingTime, nOverSpeed, nRapidAcceleration, nRapidDeceleration; }

	public static class DtoGetDrivingHabitsFullRes { public String strResult; }

	/**
	 * This record holds the same six totals as DtoGetDrivingHabitsInfoRes plus lists of locations,
	 * over-speed spans and rapid speed changes.
	 */
	public static class DtoGetDrivingHabitsFull {
		public static class Location { public double x, y; }
		public static class OverSpeed { public int idxStart, idxEnd, nMaxSpeed, nSpeed; }
		public static class RapidChange { public double x, y; public int nNextSpeed, nPrevSpeed; }
		public int nScore, nDrivingDist, nDrivingTime, nOverSpeed, nRapidAcceleration, nRapidDeceleration;
		/**
		 * The lists start as empty arrays, not null, so code that loops over an unfilled record
		 * sees zero entries.
		 */
		public Location[] listLocation = new Location[0];
		public OverSpeed[] listOverSpeed = new OverSpeed[0];
		public RapidChange[] listRapidAcceleration = new RapidChange[0], listRapidDeceleration = new RapidChange[0];
	}

	public static class DtoGetDrivingHabitsFullForDB {
		public String strStartTime, strEndTime, strStartLocation, strViaLocation, nResFull;
		/**
		 * The no-argument constructor leaves all five strings null.
		 */
		public DtoGetDrivingHabitsFullForDB() {}
		public DtoGetDrivingHabitsFullForDB(String strStartTime, String strEndTime, String strStartLocation, String strViaLocation, String nResFull) {
			this.strStartTime = strStartTime; this.strEndTime = strEndTime; this.strStartLocation = strStartLocation; this.strViaLocation = strViaLocation; this.nResFull = nResFull;
		}
	}

	/** The request of a route between two POIs (NativeNavi.nativeRequestPOIRoute) and the length of its answer. */
	public static class DtoRouteTransInfo {
		/**
		 * Values are written under named keys, so the Y-before-X parameter order does not carry
		 * into the JSON. Each via point becomes a two-element array of p[0] then p[1], and a null
		 * viaPoint gives an empty "via" array.
		 */
		public static String getPathRequestInfo(double startY, double startX, String startName, double endY, double endX, String endName, int rpType, int reqType, String rpFlag, int roadOption, int directionOption, ArrayList<double[]> viaPoint, double localGuideLon, double localGuideLat) {
			try {
				JSONArray via = new JSONArray();
				// Each via entry needs at least two numbers. Numbers past the second are not
				// written, and a shorter array throws ArrayIndexOutOfBoundsException.
				if (viaPoint != null) for (double[] p : viaPoint) via.put(new JSONArray().put(p[0]).put(p[1]));
				// org.json's put removes the key when given null, so a null name or rpFlag leaves
				// that key out. A NaN or infinite coordinate makes put throw JSONException.
				return new JSONObject().put("startX", startX).put("startY", startY).put("startName", startName).put("endX", endX).put("endY", endY).put("endName", endName)
						.put("rpType", rpType).put("reqType", reqType).put("rpFlag", rpFlag).put("roadOption", roadOption).put("directionOption", directionOption)
						.put("via", via).put("localGuideLon", localGuideLon).put("localGuideLat", localGuideLat).toString();
			} catch (org.json.JSONException e) {
				// The checked exception becomes an unchecked IllegalArgumentException with the
				// JSONException as its cause, so callers need no try block.
				throw new IllegalArgumentException(e);
			}
		}

		/** Route length in metres from the route answer ("nLength"); 0 when there is none. */
		public static int getRouteLength(String routeJson) {
			try {
				// A null input gives 0. A present nLength is read as an int, so {"nLength":1500}
				// gives 1500, while {} gives 0.
				return routeJson == null ? 0 : new JSONObject(routeJson).optInt("nLength", 0);
			} catch (org.json.JSONException e) {
				// Text that is not a JSON object also gives 0, so a 0 result cannot tell an answer
				// without a length from an unreadable one.
				return 0;
			}
		}
	}
}
