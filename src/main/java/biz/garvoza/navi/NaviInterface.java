/*
 * Wraps a native navigation engine behind static Java calls that each make one JSON round trip.
 * Every method fills a request DTO from its arguments, serializes it with Gson, and hands the
 * string to NativeNavi.nativeMglFunction. If a reply string comes back, the method decodes it and
 * usually returns one field of it. If no reply comes back, it returns a fixed fallback: false,
 * null, 0, -99 or an empty list. Calls with no arguments send a DtoBasicReq built from a FuncType
 * code and a name. The class has no fields except a constant, so nothing is cached on the Java
 * side between calls.
 */
package biz.garvoza.navi;

import biz.garvoza.navi.NaviDto.DtoAuthoMakeBasicKeyReq;
import biz.garvoza.navi.NaviDto.DtoAuthoMakeBasicKeyRes;
import biz.garvoza.navi.NaviDto.DtoAuthoMakeKeyReq;
import biz.garvoza.navi.NaviDto.DtoAuthoMakeKeyRes;
import biz.garvoza.navi.NaviDto.DtoBasicReq;
import biz.garvoza.navi.NaviDto.DtoBasicRes;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoBasicKeyReq;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoBasicKeyRes;
import biz.garvoza.navi.NaviDto.DtoCheckAuthoKeyReq;
import biz.garvoza.navi.NaviDto.DtoCheckPartDBReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeRes;
import biz.garvoza.navi.NaviDto.DtoGeoCodeServerReq;
import biz.garvoza.navi.NaviDto.DtoGeoCodeServerRes;
import biz.garvoza.navi.NaviDto.DtoGetAroundCateReq;
import biz.garvoza.navi.NaviDto.DtoGetAutomataStringReq;
import biz.garvoza.navi.NaviDto.DtoGetAutomataStringRes;
import biz.garvoza.navi.NaviDto.DtoGetAutomataTypeRes;
import biz.garvoza.navi.NaviDto.DtoGetComplexImageReq;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsInfoRes;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressNameFTSReq;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressNameReq;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressRoadnameFtsReq;
import biz.garvoza.navi.NaviDto.DtoGetNextAddressRoadnameReq;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviDto.DtoInitializeReq;
import biz.garvoza.navi.NaviDto.DtoInitializeRes;
import biz.garvoza.navi.NaviDto.DtoInputAutomataReq;
import biz.garvoza.navi.NaviDto.DtoInputAutomataRes;
import biz.garvoza.navi.NaviDto.DtoInputLocationReq;
import biz.garvoza.navi.NaviDto.DtoInputNmeaReq;
import biz.garvoza.navi.NaviDto.DtoInputSensorReq;
import biz.garvoza.navi.NaviDto.DtoIsPlayingReq;
import biz.garvoza.navi.NaviDto.DtoIsTimeLockReq;
import biz.garvoza.navi.NaviDto.DtoPausePlayingReq;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviDto.DtoPreSetServiceUrlReq;
import biz.garvoza.navi.NaviDto.DtoPreSettingReq;
import biz.garvoza.navi.NaviDto.DtoResumePlayingReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunAllReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunFtsReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressJibunSanFtsReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressRes;
import biz.garvoza.navi.NaviDto.DtoSearchAddressRoadnameFtsReq;
import biz.garvoza.navi.NaviDto.DtoSearchAddressRoadnameReq;
import biz.garvoza.navi.NaviDto.DtoSearchAroundReq;
import biz.garvoza.navi.NaviDto.DtoSearchNameReq;
import biz.garvoza.navi.NaviDto.DtoSearchReq;
import biz.garvoza.navi.NaviDto.DtoSearchRes;
import biz.garvoza.navi.NaviDto.DtoSetAutomataTypeReq;
import biz.garvoza.navi.NaviDto.DtoSetDistanceUnitReq;
import biz.garvoza.navi.NaviDto.DtoSetLanguageReq;
import biz.garvoza.navi.NaviDto.DtoSetPoiViewReq;
import biz.garvoza.navi.NaviDto.DtoSetSpeedUnitReq;
import biz.garvoza.navi.NaviDto.DtoSetVolumeReq;
import biz.garvoza.navi.NaviDto.DtoStopPlayingReq;
import biz.garvoza.navi.NaviDto.DtoUseGuideDBReq;
import biz.garvoza.navi.NaviDto.FuncType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only facade: every member below is static, and each method is self-contained, creating
 * its own Gson rather than sharing one across calls.
 */
public final class NaviInterface extends NativeInterface{

	private static final String TAG = "MGL";

	public static void PreSetting(final int nCallbackFunctionModelCode, String strUuidID)
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
		// The model code and UUID travel together in one request; the native reply is discarded,
		// so this call gives the caller no signal of success or failure.
		String request = gson.toJson( new DtoPreSettingReq(nCallbackFunctionModelCode, strUuidID) );
		
		NativeNavi.nativeMglFunction( request );
	}
	
	// MGL Server URL 설정
	public static boolean PreSetServiceUrl( final String strServiceUrl )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
		final String request = gson.toJson( new DtoPreSetServiceUrlReq(strServiceUrl) );
		
		// A null reply and a reply with bSuccess false both end as false, so the caller cannot
		// tell a rejected URL from an absent reply.
		final String response = NativeNavi.nativeMglFunction( request );		
		
		if ( response != null ) {
			
			final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );
			
			return res.bSuccess;
		}
		
		return false;
	}
	
	// MGL 내부 기능(맵, 검색 등) 초기화
	public static int Initialize( final int nProductID, final int nMglWidth, final int nMglHeight, final int nMapType, final int nDpi, final String strPartsDBPath, final String strTrafficServiceUrl, final String strNetworkDBPath, final boolean bUseSearch, final boolean bUseServerGeocoding, final int nLogLevel, final String strLogPath, final String strInstallSkinsPath, final String strAppID )
	{
	    //Gson 라이브러리 객체 생성
	    Gson gson = new Gson();	    
	    
		// The fourteen arguments are passed positionally into DtoInitializeReq; several share a
		// type (ints, Strings, booleans), so swapping two of them still compiles and sends wrong
		// values without any error.
		final String request = gson.toJson( new DtoInitializeReq(nProductID, nMglWidth, nMglHeight, nMapType, nDpi, strPartsDBPath, strTrafficServiceUrl, strNetworkDBPath, bUseSearch, bUseServerGeocoding, nLogLevel, strLogPath, strInstallSkinsPath, strAppID) );
		
		final String response = NativeNavi.nativeMglFunction( request );
		
		if ( response != null )
		{
			final DtoInitializeRes res = gson.fromJson( response, DtoInitializeRes.class );
			// The error code comes straight from the native reply, for example a reply of
			// {"nErrCode":0} makes this method return 0.
			return res.nErrCode;
		}
		
		// -99 is the fallback used only when the native call returned no string at all.
		return -99;
	}
	
	// MGL 객체 해제
	public static void Release()
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();

		// The FuncType value selects the native function; the reply, if any, is ignored.
		NativeNavi.nativeMglFunction( gson.toJson( new DtoBasicReq(FuncType.eFuncType_Release.getValue(), "Release" ) ) );	
	}
	
	// MGL 객체 초기화 여부 확인
	public static boolean IsInitialize()
	{
		// Gson 라이브러리 객체 생성
	    final Gson gson = new Gson();	    

		// Same request shape as Release, but here the reply is decoded and its bSuccess flag is
		// the answer.
		final String request = gson.toJson( new DtoBasicReq(FuncType.eFuncType_IsInitialize.getValue(), "IsInitialize" ) );
		
		final String response = NativeNavi.nativeMglFunction( request );
		
		if ( response != null )
		{
			final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );
			return res.bSuccess;
		}
		
		return false;
	}
	
	// sensor 값 전달
	public static void InputSensor( float fOrientation )
	{
		//Gson 라이브러리 객체 생성
		Gson gson = new Gson();
		
		// Fire-and-forget: the orientation value is forwarded and any reply is dropped.
		NativeNavi.nativeMglFunction( gson.toJson( new DtoInputSensorReq(fOrientation) ) );
	}
	
	// NMEA값 전달
	public static void InputNmea( String szNmea)
	{
		//Gson 라이브러리 객체 생성
		Gson gson = new Gson();
		
		// The NMEA sentence string is passed through unmodified; parsing happens on the native
		// side.
		NativeNavi.nativeMglFunction( gson.toJson( new DtoInputNmeaReq(szNmea) ) );
	}
	
	// GPS 좌표, 센서 값 등의 위치 정보를 MGL 에 전달하는 함수
	public static void InputLocation( String provider, final boolean altitude, final boolean slope, final boolean bearing, final long time, final double latitude, final double longitude, final double altitude2, final float accuracy, final float bearing2, final float speed, final int satelliteCount )
	{
        Gson gson = new Gson();
        // Two booleans and two values share the names altitude and bearing (altitude/altitude2,
        // bearing/bearing2); they are forwarded in exactly this order, so the DTO constructor must
        // keep the same parameter order.
        NativeNavi.nativeMglFunction(gson.toJson(new DtoInputLocationReq(provider, altitude, slope, bearing, time, latitude, longitude, altitude2, accuracy, bearing2, speed, satelliteCount)));				
	}	
	
	public static void SetWpsWGS84(final double longitude, final double latitude, final double altitude, final double floor)
	{
	}

	public static void SetVolume( int nVolume )
	{
		//Gson 라이브러리 객체 생성
		Gson gson = new Gson();

		// Volume is forwarded as given; no range check is done here.
		NativeNavi.nativeMglFunction( gson.toJson( new DtoSetVolumeReq(nVolume) ) );
	}
	
	/**
	 * Keyed by the callback model code, so each model's playback state is queried separately; no
	 * reply yields false.
	 */
	public static boolean IsPlaying( final int nCallbackFunctionModelCode )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
	    final String request = gson.toJson( new DtoIsPlayingReq( nCallbackFunctionModelCode ) );
	    
	    final String response = NativeNavi.nativeMglFunction( request );
	    
	    if ( response != null )
		{
			final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );
			
			return res.bSuccess;
		}
		
		return false;
	}
	
	public static void ResumePlaying( final int nCallbackFunctionModelCode )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
	    // Resume, pause and stop below share one shape: a per-model-code request whose reply is
	    // discarded.
	    final String request = gson.toJson( new DtoResumePlayingReq( nCallbackFunctionModelCode ) );
	    
	    NativeNavi.nativeMglFunction( request );
	}
	
	public static void PausePlaying( final int nCallbackFunctionModelCode )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
	    final String request = gson.toJson( new DtoPausePlayingReq( nCallbackFunctionModelCode ) );
	    
	    NativeNavi.nativeMglFunction( request );
	}
	
	public static void StopPlaying( final int nCallbackFunctionModelCode )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
	    final String request = gson.toJson( new DtoStopPlayingReq( nCallbackFunctionModelCode ) );
	    
	    NativeNavi.nativeMglFunction( request );
	}	

	// 오토마타 입력 타입 반환
	public static int GetAutomataType()
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
	    // Returns the nAutomataType field of the reply; with no reply the method returns 0.
	    final String request = gson.toJson( new DtoBasicReq(FuncType.eFuncType_GetAutomataType.getValue(), "GetAutomataType" ) );
	    
	    final String response = NativeNavi.nativeMglFunction( request );
	    
	    if ( response != null )
		{
			final DtoGetAutomataTypeRes res = gson.fromJson( response, DtoGetAutomataTypeRes.class );
			
			return res.nAutomataType;
		}
		
		return 0;
	}
	
	public static void SetAutomataType( final int nInputType )
	{
		//Gson 라이브러리 객체 생성
		Gson gson = new Gson();
		
	    // The input type is forwarded unchecked; GetAutomataType reads it back from the native
	    // side.
	    NativeNavi.nativeMglFunction( gson.toJson( new DtoSetAutomataTypeReq(nInputType) ) );
	}
	
	public static void ToggleAutomataMode()
	{
	    //Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
		// Carries no arguments, so the generic DtoBasicReq is enough; the reply is ignored.
		NativeNavi.nativeMglFunction( gson.toJson( new DtoBasicReq(FuncType.eFuncType_ToggleAutomataMode.getValue(), "ToggleAutomataMode" ) ) );
	}
	
	// 오토마타 입력시 한글모드 반환
	public static boolean IsAutomataKoreanMode()
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
	    // The Korean-mode flag is carried in the generic bSuccess field of DtoBasicRes rather than
	    // a dedicated field.
	    final String request = gson.toJson( new DtoBasicReq(FuncType.eFuncType_IsAutomataKoreanMode.getValue(), "IsAutomataKoreanMode" ) );
	    
	    final String response = NativeNavi.nativeMglFunction( request );
	    
	    if ( response != null )
	    {
	    	final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );
	    	
	    	return res.bSuccess;
	    }
	    	
		
		return false;	
	}
	// 입력 없이 오토마타 입력 종료
	public static void FinishAutomataWithoutInput()
	{
		//Gson 라이브러리 객체 생성
		Gson gson = new Gson();

		// Ends automata input without sending keys; nothing is read back.
		NativeNavi.nativeMglFunction( gson.toJson( new DtoBasicReq(FuncType.eFuncType_FinishAutomataWithoutInput.getValue(), "FinishAutomataWithoutInput" ) ) );
	}
	// 오토마타 선택치 전송
	public static int InputAutomata(int keyPadNum1, int keyPadNum2, int keyPadNum3) {
	//Gson 라이브러리 객체 생성
	Gson gson = new Gson();

	// The three key-pad numbers go out as one request; the reply's nActionCodes is returned, and 0
	// when no reply arrives.
	final String request = gson.toJson( new DtoInputAutomataReq(keyPadNum1, keyPadNum2, keyPadNum3) );
	final String response = NativeNavi.nativeMglFunction( request );

	if ( response != null )
	{
	final DtoInputAutomataRes res = gson.fromJson( response, DtoInputAutomataRes.class );
	return res.nActionCodes;
	}
	return 0;
}
	// 오토마타 데이터 문자열 가져오기
	public static String GetAutomataString(boolean bksc) {
	//Gson 라이브러리 객체 생성
	Gson gson = new Gson();

	// The bksc flag is forwarded as is; the decoded strAutomata is returned, or null when no reply
	// arrives.
	String request = gson.toJson(new DtoGetAutomataStringReq(bksc));
	final String response = NativeNavi.nativeMglFunction(request);

	if (response != null) {
	final DtoGetAutomataStringRes res = gson.fromJson(response, DtoGetAutomataStringRes.class);
	return res.strAutomata;
	}

	return null;
}
	/**
	 * Toggles guide DB use on the native side; no confirmation is read back.
	 */
	public static void UseGuideDB( final boolean bUse )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();
	    
		final String request = gson.toJson( new DtoUseGuideDBReq(bUse) );
		
		NativeNavi.nativeMglFunction( request );
	}	
	
	// 파츠 DB가 설치되어 있는지 여부 확인
	public static boolean CheckPartDB(final int nCategory, final String strVersion )
	{
		//Gson 라이브러리 객체 생성
	    Gson gson = new Gson();

	    // Category and version are sent together; the answer is the reply's bSuccess, and false
	    // covers both a negative check and no reply.
	    final String request = gson.toJson( new DtoCheckPartDBReq(nCategory, strVersion) );
	    
	    final String response = NativeNavi.nativeMglFunction( request );
	    
	    if (response != null)
	    {
			final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );

			return res.bSuccess;
	    }
	    
		return false;		
	}	
	
	// 인증 키 생성, 실패 시 null 반환
	public static String AuthoMakeKey( final String strServerAcc , final String strServerPass )
	{
		//Gson 라이브러리 객체 생성
		final Gson gson = new Gson();
		
		// The key is returned only after two checks pass: a reply string exists and its bSuccess
		// is true; a reply with bSuccess false gives null even if it also carries a strKey.
		final String request = gson.toJson( new DtoAuthoMakeKeyReq(strServerAcc, strServerPass) );
		
		final String response = NativeNavi.nativeMglFunction( request );

		if ( response != null )
		{
			DtoAuthoMakeKeyRes res = gson.fromJson( response, DtoAuthoMakeKeyRes.class );
			
			if ( res.bSuccess )
			{
				return res.strKey;
			}
		}
		
		return null;		
	}
	
	public static boolean CheckAuthoKey ( final String strServerAcc , final String strKey )
	{
	    //Gson 라이브러리 객체 생성
	    final Gson gson = new Gson();
	    
		// Account and key are checked natively; the result is bSuccess, and false when no reply
		// arrives.
		final String request =  gson.toJson( new DtoCheckAuthoKeyReq(strServerAcc, strKey) );
		
		final String response = NativeNavi.nativeMglFunction( request );
		
		if ( response != null )
		{
			final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );
			return res.bSuccess;
		}
		
		return false;		
	}
	
	public static boolean IsTimeLock ( int nYear, int nMon, int nDay )
	{
	    //Gson 라이브러리 객체 생성
	    final Gson gson = new Gson();	    

		// Year, month and day are sent as three separate ints; the lock decision is made natively
		// and read from bSuccess.
		final String request =  gson.toJson( new DtoIsTimeLockReq(nYear, nMon, nDay) );
		
		final String response = NativeNavi.nativeMglFunction( request );
		
		if ( response != null )
		{
			final DtoBasicRes res = gson.fromJson( response, DtoBasicRes.class );
			return res.bSuccess;
		}
		
		return false;		
	}
	
	// 기본 인증 키 생성, 실패 시 null 반환
	public static String AuthoMakeBasicKey( final String strServerAcc , final String strServerPass, final String strRegId )
	{
		//Gson 라이브러리 객체 생성
		final Gson gson = new Gson();
		
		// Same two-step check as AuthoMakeKey, with a registration id added to the request.
		final String request = gson.toJson( new DtoAuthoMakeBasicKeyReq(strServerAcc, strServerPass, strRegId ) );
		
		final String response = NativeNavi.nativeMglFunction( request );

		if ( response != null )
		{
			final DtoAuthoMakeBasicKeyRes res = gson.fromJson( response, DtoAuthoMakeBasicKeyRes.class );
			
			if ( res.bSuccess )
			{
				return res.strKey;
			}
		}
		
		return null;		
	}
	
	// 응답이 없으면 -99 리턴
	public static int CheckAuthoBasicKey( final String strServerAcc , final String strServerPass, final String strKey )
	{
		//Gson 라이브러리 객체 생성
		final Gson gson = new Gson();
		
		// Unlike the boolean checks above, the result here is the reply's nDay integer, not a
		// success flag.
		final String request = gson.toJson( new DtoCheckAuthoBasicKeyReq(strServerAcc, strServerPass, strKey) );
		
		final String response = NativeNavi.nativeMglFunction( request );
		
		if ( response != null )
		{
			final DtoCheckAuthoBasicKeyRes res = gson.fromJson( response, DtoCheckAuthoBasicKeyRes.class );
			
			return res.nDay;
		}
		
		return -99;		
	}	
	
	public static void SetLanguage( final int nLanguage, final String strDefaultLanguage, final int nInstalledDBLanguage )
	{
		// Starts from the requested language and may be overridden below before it is sent.
		int argLanguage = nLanguage;
		
        // 기본 언어가 "ko" 가 아니고 설치된 DB 언어가 47 이면 언어 0 사용
        if( !strDefaultLanguage.equals("ko") && nInstalledDBLanguage == 47 )
        	argLanguage = 0 ;
		
	    //Gson 라이브러리 객체 생성
	    final Gson gson = new Gson();	    
	    
		final String request = gson.toJson( new DtoSetLanguageReq(argLanguage) );
		
		NativeNavi.nativeMglFunction( request );
	}
	
	// 거리 단위 설정
	public static void SetDistanceUnit(final int nUnitType)
	{		
		// Gson is created inline; the reply is discarded.
		NativeNavi.nativeMglFunction(new Gson().toJson(new DtoSetDistanceUnitReq(nUnitType)));
	}
	
	// 속도 단위 설정
	public static void SetSpeedUnit(final int nUnitType)
	{
		// Same one-shot pattern as SetDistanceUnit, for speed units.
		NativeNavi.nativeMglFunction(new Gson().toJson(new DtoSetSpeedUnitReq(nUnitType)));
	}	

	// 라이브러리, 맵 DB, 검색 DB 버전정보 받아오기
	public static DtoGetVersionRes GetVersion() 
	{
		// Parsed by hand with org.json instead of Gson, so each key is read only when present and
		// absent keys leave the DTO's own defaults in place.
		String response = null;
		
		//Gson 라이브러리 객체 생성
		final Gson gson = new Gson();
		response = NativeNavi.nativeMglFunction(gson.toJson(new DtoBasicReq(FuncType.eFuncType_GetVersion.getValue(), "GetVersion")));		
		
		if(response != null)
		{	
			// The result object is created before parsing so fields can be filled one key at a
			// time.
			final DtoGetVersionRes resultGetVersion = new DtoGetVersionRes();			
			try{
				
				JSONObject json = new JSONObject(response);			
								
				// Top-level dates are independent: a reply containing only nMapDate fills that one
				// field and leaves the other two untouched.
				if(json.has("nMapDate")) resultGetVersion.nMapDate = json.getInt("nMapDate");
				if(json.has("nSearchDate")) resultGetVersion.nSearchDate = json.getInt("nSearchDate");
				if(json.has("nNetworkDate")) resultGetVersion.nNetworkDate = json.getInt("nNetworkDate");
				
				// listMap
				if(json.has("listMap"))
				{
					JSONArray arrayElement = json.getJSONArray("listMap");
					// An empty listMap array leaves resultGetVersion.listMap unassigned instead of
					// setting a zero-length array.
					if(arrayElement != null && arrayElement.length() > 0)
					{
						// The array is sized to the JSON length, so index i in the result matches
						// element i in the reply, e.g. three entries give listMap[0..2].
						resultGetVersion.listMap = new DtoGetVersionRes.DBVersion[arrayElement.length()];
						for( int i = 0; i < arrayElement.length(); i++)
						{
							JSONObject jsonValue = arrayElement.getJSONObject(i);
							resultGetVersion.listMap[i] = new DtoGetVersionRes.DBVersion();
							// Each entry field is optional; a missing key leaves that field at the
							// DBVersion default.
							if(jsonValue.has("strName")) resultGetVersion.listMap[i].strName = jsonValue.getString("strName");
							if(jsonValue.has("nCurDate")) resultGetVersion.listMap[i].nCurDate = jsonValue.getInt("nCurDate");
							if(jsonValue.has("nUpdateDate")) resultGetVersion.listMap[i].nUpdateDate = jsonValue.getInt("nUpdateDate");
							if(jsonValue.has("fVersion")) resultGetVersion.listMap[i].fVersion = jsonValue.getDouble("fVersion");
							if(jsonValue.has("bUpdate")) resultGetVersion.listMap[i].bUpdate = jsonValue.getBoolean("bUpdate");
							if(jsonValue.has("nUpdateStatus")) resultGetVersion.listMap[i].nUpdateStatus = jsonValue.getInt("nUpdateStatus");							
						}
					}					
				}
				
				// listSearch
				if(json.has("listSearch"))
				{
					// Same per-entry parsing as listMap, stored into listSearch.
					JSONArray arrayElement = json.getJSONArray("listSearch");
					if(arrayElement != null && arrayElement.length() > 0)
					{
						resultGetVersion.listSearch = new DtoGetVersionRes.DBVersion[arrayElement.length()];
						for( int i = 0; i < arrayElement.length(); i++)
						{
							JSONObject jsonValue = arrayElement.getJSONObject(i);
							resultGetVersion.listSearch[i] = new DtoGetVersionRes.DBVersion();
							if(jsonValue.has("strName")) resultGetVersion.listSearch[i].strName = jsonValue.getString("strName");
							if(jsonValue.has("nCurDate")) resultGetVersion.listSearch[i].nCurDate = jsonValue.getInt("nCurDate");
							if(jsonValue.has("nUpdateDate")) resultGetVersion.listSearch[i].nUpdateDate = jsonValue.getInt("nUpdateDate");
							if(jsonValue.has("fVersion")) resultGetVersion.listSearch[i].fVersion = jsonValue.getDouble("fVersion");
							if(jsonValue.has("bUpdate")) resultGetVersion.listSearch[i].bUpdate = jsonValue.getBoolean("bUpdate");
							if(jsonValue.has("nUpdateStatus")) resultGetVersion.listSearch[i].nUpdateStatus = jsonValue.getInt("nUpdateStatus");
						}
					}
				}
				
				// listNetwork
				if(json.has("listNetwork"))
				{
					// Same per-entry parsing as listMap, stored into listNetwork.
					JSONArray arrayElement = json.getJSONArray("listNetwork");
					if(arrayElement != null && arrayElement.length() > 0)
					{
						resultGetVersion.listNetwork = new DtoGetVersionRes.DBVersion[arrayElement.length()];
						for( int i = 0; i < arrayElement.length(); i++)
						{
							JSONObject jsonValue = arrayElement.getJSONObject(i);
							resultGetVersion.listNetwork[i] = new DtoGetVersionRes.DBVersion();
							if(jsonValue.has("strName")) resultGetVersion.listNetwork[i].strName = jsonValue.getString("strName");
							if(jsonValue.has("nCurDate")) resultGetVersion.listNetwork[i].nCurDate = jsonValue.getInt("nCurDate");
							if(jsonValue.has("nUpdateDate")) resultGetVersion.listNetwork[i].nUpdateDate = jsonValue.getInt("nUpdateDate");
							if(jsonValue.has("fVersion")) resultGetVersion.listNetwork[i].fVersion = jsonValue.getDouble("fVersion");
							if(jsonValue.has("bUpdate")) resultGetVersion.listNetwork[i].bUpdate = jsonValue.getBoolean("bUpdate");
							if(jsonValue.has("nUpdateStatus")) resultGetVersion.listNetwork[i].nUpdateStatus = jsonValue.getInt("nUpdateStatus");
						}
					}
				}
				
				// listEtc
				if(json.has("listEtc"))
				{
					// Same per-entry parsing as listMap, stored into listEtc.
					JSONArray arrayElement = json.getJSONArray("listEtc");
					if(arrayElement != null && arrayElement.length() > 0)
					{
						resultGetVersion.listEtc = new DtoGetVersionRes.DBVersion[arrayElement.length()];
						for( int i = 0; i < arrayElement.length(); i++)
						{
							JSONObject jsonValue = arrayElement.getJSONObject(i);
							resultGetVersion.listEtc[i] = new DtoGetVersionRes.DBVersion();
							if(jsonValue.has("strName")) resultGetVersion.listEtc[i].strName = jsonValue.getString("strName");
							if(jsonValue.has("nCurDate")) resultGetVersion.listEtc[i].nCurDate = jsonValue.getInt("nCurDate");
							if(jsonValue.has("nUpdateDate")) resultGetVersion.listEtc[i].nUpdateDate = jsonValue.getInt("nUpdateDate");
							if(jsonValue.has("fVersion")) resultGetVersion.listEtc[i].fVersion = jsonValue.getDouble("fVersion");
							if(jsonValue.has("bUpdate")) resultGetVersion.listEtc[i].bUpdate = jsonValue.getBoolean("bUpdate");
							if(jsonValue.has("nUpdateStatus")) resultGetVersion.listEtc[i].nUpdateStatus = jsonValue.getInt("nUpdateStatus");
						}
					}
				}
				
				// appVersion
				if(json.has("appVersion"))
				{
					JSONArray arrayElement = json.getJSONArray("appVersion");
					if(arrayElement != null && arrayElement.length() > 0)
					{														
						// appVersion arrives as an array, but only element 0 is read; with two
						// elements the second is ignored.
						JSONObject jsonValue = arrayElement.getJSONObject(0);
						resultGetVersion.appVersion = new DtoGetVersionRes.AppVersion();
						if(jsonValue.has("strVersionName")) resultGetVersion.appVersion.strVersionName = jsonValue.getString("strVersionName");
						if(jsonValue.has("nBuildNumber")) resultGetVersion.appVersion.nBuildNumber = jsonValue.getInt("nBuildNumber");
						if(jsonValue.has("bUpdate")) resultGetVersion.appVersion.bUpdate = jsonValue.getBoolean("bUpdate");
						if(jsonValue.has("nUpdateStatus")) resultGetVersion.appVersion.nUpdateStatus = jsonValue.getInt("nUpdateStatus");
						if(jsonValue.has("strAppFullPath")) resultGetVersion.appVersion.strAppFullPath = jsonValue.getString("strAppFullPath");
					}
				}					
				// Reached only when every present key parsed; the object may still have unset
				// fields for keys that were absent.
				return resultGetVersion;
			}
			catch(JSONException e) {
				// Any type mismatch, such as a non-numeric nCurDate, aborts the whole parse, so
				// already filled fields are discarded and null is returned.
				e.printStackTrace();
				return null;
			}
	    }
		else
		{
			return null;
		}		 
	}

	// 기본 화면 요소들 캐시데이터 초기화
	public static void ResetInfoData()
	{
		//Gson 라이브러리 객체 생성
		final Gson gson = new Gson();
		
		// Clears cached screen data natively; the reply is ignored.
		NativeNavi.nativeMglFunction(gson.toJson(new DtoBasicReq(FuncType.eFuncType_ResetInfoData.getValue(), "ResetInfoData")));
	}
	public static byte[] GetComplexImage(int nCategory, boolean bTransfer)
	{
	        //Gson 라이브러리 객체 생성
	        final String request = new Gson().toJson(new DtoGetComplexImageReq(nCategory, bTransfer));

	        // Uses the byte-array native entry point, so the result is returned raw with no JSON
	        // decoding in this class.
	        return NativeNavi.nativeMglFunctionByteArray(request);
	}
	
	public static String Search( final String strKeyword, Boolean bSync )
	{
		DtoSearchReq dtoSearchReq = new DtoSearchReq(strKeyword, bSync);
		// The keyword and sync flag are serialized together; a separate Gson instance decodes the
		// reply below.
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchReq));
		
		if (response != null)
		{
			final DtoSearchRes dtoSearchRes = new Gson().fromJson(response, DtoSearchRes.class);
			// Only strResult is returned, left as a string for the caller to interpret.
			return dtoSearchRes.strResult;
		}
			
		return null;
	}	
	
	// 지번 주소 검색
	public static String SearchAddress( final String strKeyword )
	{
		DtoSearchAddressReq dtoSearchAddressReq = new DtoSearchAddressReq(strKeyword);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressReq));
		
		if (response != null)
		{
			final DtoSearchAddressRes dtoSearchAddressRes = new Gson().fromJson(response, DtoSearchAddressRes.class);
			// Mirrors Search, but with the address request type and DtoSearchAddressRes.
			return dtoSearchAddressRes.strResult;
		}
			
		return null;
	}
	
	// 동일성 검색
	public static ArrayList<DtoPoiInfo> SearchName( final String strKeyword, final int nMaxCount, final int nNameSearchType )
	{
		DtoSearchNameReq dtoSearchNameReq = new DtoSearchNameReq(strKeyword, nMaxCount, nNameSearchType);
		
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchNameReq));		
		
		if (response != null)
		{
			// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
			// builds DtoPoiInfo elements instead of generic maps.
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			
			return new Gson().fromJson(response, type);
		}
			
		// No reply yields a new empty list rather than null, so callers can iterate without a null
		// check in that case.
		return new ArrayList<DtoPoiInfo>();
	}
	
	// 모든 카테고리(대/중/소) 가져오기
	public static ArrayList<DtoCateInfo> GetAroundCateID()
	{
		// No arguments are needed, so the generic request with a FuncType code is used; the reply
		// is decoded as a list of DtoCateInfo.
		DtoBasicReq GetAroundCateID = new DtoBasicReq(FuncType.eFuncType_GetAroundCateID.getValue(), "GetAroundCateID");
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(GetAroundCateID));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoCateInfo>>(){}.getType();
			return new Gson().fromJson(response, type);
		}			
		
		return new ArrayList<DtoCateInfo>();
	}
	
	public static ArrayList<DtoCateInfo> GetAroundLocalCateID( Boolean bUseAllDepth )
	{
		// The bUseAllDepth flag is the only input; the decoding matches GetAroundCateID.
		DtoGetAroundCateReq GetAroundCateReq = new DtoGetAroundCateReq(bUseAllDepth);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(GetAroundCateReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoCateInfo>>(){}.getType();
			return new Gson().fromJson(response, type);
		}			
		
		return new ArrayList<DtoCateInfo>();
	}
	
	public static ArrayList<DtoPoiDistInfo> SearchAround( final int nCateID, final double dLatitude, final double dLongitude, int nRadius, final int nMaxCount, final int nAroundSearchType )
	{
		// Category, centre coordinates, radius, count and search type are sent as one request; the
		// reply is decoded as distance-bearing POI entries.
		DtoSearchAroundReq dtoSearchAroundReq = new DtoSearchAroundReq(nCateID, dLatitude, dLongitude, nRadius , nMaxCount, nAroundSearchType);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAroundReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiDistInfo>>(){}.getType();
			return new Gson().fromJson(response, type);			
		}
			
		return new ArrayList<DtoPoiDistInfo>();
	}	

	// 군/구 까지 입력 예) String[]{"서울", "강남"}
	public static ArrayList<String> GetNextAddressName( final String[] strArrayParentName)
	{
		DtoGetNextAddressNameReq dtoGetNextAddressNameReq = new DtoGetNextAddressNameReq(strArrayParentName);
		// The parent names are sent as a JSON array; the reply is a plain JSON array of strings
		// for the next address level.
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoGetNextAddressNameReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			return new Gson().fromJson(response, type);
		}
			
		return new ArrayList<String>();
	}
	
	// 군/구 까지 입력 예) String[]{"서울", "강남"}
	public static ArrayList<String> GetNextAddressNameFts(final String[] strArrayParentName, Boolean bOrderBySido)
	{
		// Same as GetNextAddressName, with an ordering flag added to the request.
		DtoGetNextAddressNameFTSReq dtoGetNextAddressNameFTSReq = new DtoGetNextAddressNameFTSReq(strArrayParentName, bOrderBySido);		
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoGetNextAddressNameFTSReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			return new Gson().fromJson(response, type);
		}
			
		return new ArrayList<String>();
	}	
	
	// 도로명 주소 검색	
	public static ArrayList<String> GetNextAddressRoadname( final String strSido, final String strGugun)
	{
		// Province and district select the road names returned as a list of strings.
		DtoGetNextAddressRoadnameReq dtoGetNextAddressRoadnameReq = new DtoGetNextAddressRoadnameReq(strSido, strGugun);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoGetNextAddressRoadnameReq));		
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			return new Gson().fromJson(response, type);
		}
			
		return new ArrayList<String>();
	}
	
	// 도로명 주소 검색
	public static ArrayList<String> GetNextAddressRoadnameFts( final String strSido, final String strGugun, final Boolean bOrderBySido)
	{
		// Same as GetNextAddressRoadname, with the ordering flag forwarded.
		DtoGetNextAddressRoadnameFtsReq dtoGetNextAddressRoadnameFtsReq = new DtoGetNextAddressRoadnameFtsReq(strSido, strGugun, bOrderBySido);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoGetNextAddressRoadnameFtsReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			return new Gson().fromJson(response, type);
		}
			
		return new ArrayList<String>();
	}
	
	// 지번 주소 검색
	public static ArrayList<DtoPoiInfo> SearchAddressJibun(final String strSido, final String strGugun , final String strDong , final int nStartPos , final int nCount, final boolean bPosSort)
	{		
		// nStartPos and nCount are forwarded unchanged for the native side to page with; bPosSort
		// chooses the sort.
		DtoSearchAddressJibunReq dtoSearchAddressJibunReq = new DtoSearchAddressJibunReq(strSido, strGugun, strDong, nStartPos, nCount, bPosSort);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressJibunReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			return new Gson().fromJson(response, type);			
		}
			
		return new ArrayList<DtoPoiInfo>();
	}
	
	// 지번 주소 검색 (산 API)
	public static ArrayList<DtoPoiInfo> SearchAddressJibunSanFts(final String strSido, final String strGugun , final String strDong , final int nStartPos , final int nCount, final boolean bSan, final boolean bPosSort)
	{		
		// Adds the bSan flag to the jibun request; decoding is the same DtoPoiInfo list.
		DtoSearchAddressJibunSanFtsReq dtoSearchAddressJibunSanFtsReq = new DtoSearchAddressJibunSanFtsReq(strSido, strGugun, strDong, nStartPos, nCount, bSan, bPosSort);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressJibunSanFtsReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			return new Gson().fromJson(response, type);
		}
			
		return new ArrayList<DtoPoiInfo>();
	}
	
	// 지번 주소 검색 (전체검색 FTS)
	public static ArrayList<DtoPoiInfo> SearchAddressJibunAll(final String strSido, final String strGugun , final String strDong , final int nStartPos , final int nCount)
	{
		// Takes no sort flag, unlike the other jibun variants.
		DtoSearchAddressJibunAllReq dtoSearchAddressJibunAllReq = new DtoSearchAddressJibunAllReq(strSido, strGugun, strDong, nStartPos, nCount);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressJibunAllReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			return new Gson().fromJson(response, type);
		}
			
		return new ArrayList<DtoPoiInfo>();			
	}
	
	// 지번 주소 검색 기능
	public static ArrayList<DtoPoiInfo> SearchAddressJibunFts( final String strSido, final String strGugun , final String strDong , final int nStartPos , final int nCount, final boolean bAlphabetSort )
	{		
		// The sort flag here is bAlphabetSort rather than the bPosSort used by SearchAddressJibun.
		DtoSearchAddressJibunFtsReq dtoSearchAddressJibunFtsReq = new DtoSearchAddressJibunFtsReq(strSido, strGugun, strDong, nStartPos, nCount, bAlphabetSort);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressJibunFtsReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			return new Gson().fromJson(response, type);			
		}
			
		return new ArrayList<DtoPoiInfo>();
	}
	
	// 도로명 주소 검색
	public static ArrayList<DtoPoiInfo> SearchAddressRoadname( final String strSido, final String strGugun , final String strRoadname , final int nStartBuildNo , final int nEndBuildNo, final int nStartPos, final int nCount )
	{
		// Building-number range and paging values are sent as given; the order of the five int
		// arguments must match the DTO constructor.
		DtoSearchAddressRoadnameReq dtoSearchAddressRoadnameReq = new DtoSearchAddressRoadnameReq(strSido, strGugun, strRoadname, nStartBuildNo, nEndBuildNo, nStartPos, nCount);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressRoadnameReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			return new Gson().fromJson(response, type);			
		}
			
		return new ArrayList<DtoPoiInfo>();
	}
	
	// 도로명 주소 검색 기능 (FTS)
	public static ArrayList<DtoPoiInfo> SearchAddressRoadnameFts( final String strSido, final String strGugun , final String strRoadname , final int nStartBuildNo , final int nEndBuildNo, final int nStartPos, final int nCount, final boolean bAlphabetSort )
	{
		// Same as SearchAddressRoadname plus bAlphabetSort, decoded into the same POI list type.
		DtoSearchAddressRoadnameFtsReq dtoSearchAddressRoadnameFtsReq = new DtoSearchAddressRoadnameFtsReq(strSido, strGugun, strRoadname, nStartBuildNo, nEndBuildNo, nStartPos, nCount, bAlphabetSort);
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoSearchAddressRoadnameFtsReq));
		
		if (response != null)
		{
			Type type = new TypeToken<ArrayList<DtoPoiInfo>>(){}.getType();
			return new Gson().fromJson(response, type);			
		}
			
		return new ArrayList<DtoPoiInfo>();
	}
	
	public static String GeoCode( final double dLatitude, final double dLongitude )
	{
		DtoGeoCodeReq dtoGeoCodeReq = new DtoGeoCodeReq(dLatitude, dLongitude);
		// Coordinates are sent latitude first; only strAddrName is returned, or null with no
		// reply.
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoGeoCodeReq));
		
		if (response != null)
		{
			final DtoGeoCodeRes dtoGeoCodeRes = new Gson().fromJson(response, DtoGeoCodeRes.class);
			return dtoGeoCodeRes.strAddrName;			
		}
			
		return null;
	}
	
	public static String GeoCodeServer( final double dLatitude, final double dLongitude )
	{
		DtoGeoCodeServerReq dtoGeoCodeServerReq = new DtoGeoCodeServerReq(dLatitude, dLongitude);
		// Same shape as GeoCode, using the server request and response types.
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(dtoGeoCodeServerReq));
		
		if (response != null)
		{
			final DtoGeoCodeServerRes dtoGeoCodeServerRes = new Gson().fromJson(response, DtoGeoCodeServerRes.class);
			return dtoGeoCodeServerRes.strAddrName;			
		}
			
		return null;
	}
	
	// 운전 성향 정보 받기
	public static DtoGetDrivingHabitsInfoRes GetDrivingHabitsInfo()
	{
		// The whole decoded reply object is returned to the caller instead of a single field.
		DtoBasicReq GetDrivingHabitsInfo = new DtoBasicReq(FuncType.eFuncType_GetDrivingHabitsInfo.getValue(), "GetDrivingHabits");
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(GetDrivingHabitsInfo));
		
		if (response != null)
		{
			return new Gson().fromJson(response, DtoGetDrivingHabitsInfoRes.class);
		}
		else
		{
			return null;
		}
	}
	
	// 운전 성향 정보 받기 Full Ver.
	public static DtoGetDrivingHabitsFullRes GetDrivingHabitsDetail()
	{
		// Returns the outer reply object; its strResult still holds encoded text that
		// ConvertDrivingHabitsDetail can decode.
		DtoBasicReq GetDrivingHabitsFull = new DtoBasicReq(FuncType.eFuncType_GetDrivingHabitsFull.getValue(), "GetDrivingHabitsFull");
		final String response = NativeNavi.nativeMglFunction(new Gson().toJson(GetDrivingHabitsFull));
		
		if (response != null)
		{
			return new Gson().fromJson(response, DtoGetDrivingHabitsFullRes.class);
		}
		else
		{
			return null;
		}
	}
	
	// 운전 성향 정보 받기 Full Ver.
	public static DtoGetDrivingHabitsFull ConvertDrivingHabitsDetail(String strResult)
	{
		if( strResult != null)
		{
			// Two-stage decode: the input is the outer reply, and its strResult string is itself
			// JSON, e.g. {"strResult":"{...}"} decodes to the inner document.
			final DtoGetDrivingHabitsFullRes dtoGetDrivingHabitsDetailRes = new Gson().fromJson(strResult, DtoGetDrivingHabitsFullRes.class);  
			return new Gson().fromJson(dtoGetDrivingHabitsDetailRes.strResult, DtoGetDrivingHabitsFull.class);
		}
		else
		{
			return null;
		}
	}
	
	// 운전 성향 정보 받기 Full Ver.2
	public static DtoGetDrivingHabitsFull ConvertDrivingHabitsDetailVol2(String strResult)
	{
		if( strResult != null)
		{
			// Single-stage decode for input that is already the inner document, with no strResult
			// wrapper.
			return new Gson().fromJson(strResult, DtoGetDrivingHabitsFull.class);
		}
		else
		{
			return null;
		}
	}
	
	// 운전성향 데이터 초기화
	public static void ResetDrivingHabits()
	{
		// Clears stored driving-habit data natively; nothing is read back.
		DtoBasicReq ResetDrivingHabits = new DtoBasicReq(FuncType.eFuncType_ResetDrivingHabits.getValue(), "ResetDrivingHabits");		
		NativeNavi.nativeMglFunction(new Gson().toJson(ResetDrivingHabits));
	}
	
	// POI 설정
	public static void SetPoiView(boolean bNoUseImage, int[] cateGroupId, int[] cateTextId)
	{
		// The image flag and both id arrays are sent together; Gson writes the int arrays as JSON
		// arrays.
		DtoSetPoiViewReq dtoSetPoiView = new DtoSetPoiViewReq(bNoUseImage, cateGroupId, cateTextId);		
		NativeNavi.nativeMglFunction(new Gson().toJson(dtoSetPoiView));
	}
}
