/*
 * Builds JSON payloads and sends them as Android broadcasts, so the navigation app can answer an
 * external head unit and exchange transport-plan and hazard events with the TMSDG package. Each
 * send method fills a JSONObject, turns it into one string in the "data" extra, and broadcasts it.
 * The AVN replies have no target package and are dropped when the context is null. The TMSDG
 * messages are limited to one package, and most are suppressed unless
 * FatosBuildConfig.buildTMSDGAuth is set. Request-style TMSDG calls then enter
 * checkTmsdgServerResWait, which uses static handler and dialog fields shared by every caller to
 * show a wait dialog and, after 15 seconds, an alert. Helper methods turn coordinates, clock time,
 * response codes, plan states and volume levels into the forms the protocol carries.
 */
package biz.velmeno.anavi.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.tmsdg.TransAdd;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialogForTruck;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.newanavi.setting.saveSettingInfoList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member except TUNNEL_ID is static. The dialog and handler fields below therefore act as
 * one process-wide state that all callers of the request senders share, and changes to them affect
 * every screen that uses this class.
 */
public class FatosNotiManager {

	public static final String TAG = "AMAP";
	
	// AVN APP ERROR CODE
	public static final int RESP_CODE_0 = 0;	// 정상	
	/**
	 * Each RESP_CODE_* number is paired with the *_STR text of the same suffix only inside
	 * getFatosErrCode. A new code needs a case there, or replies that use it carry an empty
	 * respMessage.
	 */
	private static final String RESP_CODE_0_STR = "정상처리 되었습니다.";	
	
	public static final int RESP_CODE_M1 = -1;		// 시리얼키가 잘못되었습니다.	
	private static final String RESP_CODE_M1_STR = "시리얼키가 잘못되었습니다.";	
	
	public static final int RESP_CODE_M11 = -11;	// 데이터 파싱중 오류가 발생하였습니다.	
	private static final String RESP_CODE_M11_STR = "데이터 파싱중 오류가 발생하였습니다.";	
	
	public static final int RESP_CODE_M12 = -12;	// 데이터가 없습니다.	
	private static final String RESP_CODE_M12_STR = "데이터가 없습니다.";	
	
	public static final int RESP_CODE_M13 = -13;	// 잘못된 형식의 데이터 입니다.	
	private static final String RESP_CODE_M13_STR = "잘못된 형식의 데이터 입니다.";	
	
	public static final int RESP_CODE_M21 = -21;	// 알수 없는 타입입니다.	
	private static final String RESP_CODE_M21_STR = "알 수 없는 타입입니다.";	

	public static final int RESP_CODE_M41 = -41;	// 안내중인경로가 없습니다.	
	private static final String RESP_CODE_M41_STR = "안내중인경로가 없습니다.";	
	
	public static final int RESP_CODE_M71 = -71;	// 지도이동 할 수 없는 화면입니다.	
	private static final String RESP_CODE_M71_STR = "지도이동 할 수 없는 화면입니다.";

	public static final int RESP_CODE_M91 = -91;	// 등록된지점이 없습니다.	
	private static final String RESP_CODE_M91_STR = "등록된지점이 없습니다.";	
	
	public static final int RESP_CODE_M92 = -92;	// 경로안내 할 수 없는 화면입니다.
	private static final String RESP_CODE_M92_STR = "경로안내 할 수 없는 화면입니다.";	
	
	public static final int RESP_CODE_M101 = -101;	// 필수 항목에 값이 없습니다.	
	private static final String RESP_CODE_M101_STR = "필수 항목에 값이 없습니다.";
	
	public static final int RESP_CODE_M111 = -111;	// 최근목적지가 없습니다.	
	private static final String RESP_CODE_M111_STR = "최근목적지가 없습니다.";	
	
	public static final int RESP_CODE_M115 = -115;	// 화면이동 할 수 없는 화면입니다.	
	private static final String RESP_CODE_M115_STR = "화면이동 할 수 없는 화면입니다.";
	
	
	/**
	 * Target of setPackage for every TMSDG broadcast, so only receivers inside that one app get
	 * those intents. The AVN replies further up leave the package unset.
	 */
	private static final String AUTO_OUT_PACKAGE = "kr.or.kotsa.tmsdg";	/* TMSDG 패키지명*/
	/**
	 * Used only for the accident-forecast cancel event (type 44) when it is sent with the
	 * AUTO_OUT_RES_EVENT action. Every other event goes to AUTO_OUT_PACKAGE.
	 */
	private static final String AUTO_OUT_PACKAGE_ACCIDENT = "kr.or.kotsa.accident";	/* 교통사고 앱 패키지명*/	
	

	/**
	 * The biz.velmeno.auto.* actions from here to the sound and setting actions are broadcast with
	 * no package set. Any receiver registered for the action gets them.
	 */
	private static final String AUTO_OUT_RES_NAVI_REG_ROTUE	= "biz.velmeno.auto.RES_NAVI_REG_ROUTE";	// 경유지 설정 결과 전송
	private static final String AUTO_OUT_RES_NAVI_DEST_INFO 	= "biz.velmeno.auto.RES_NAVI_DEST_INFO";	// 목적지목록 정보 전송
	private static final String AUTO_OUT_RES_NAVI_SCREEN_MOVE = "biz.velmeno.auto.RES_NAVI_SCREEN_MOVE";	// 화면이동 결과 전송
	
	private static final String AUTO_OUT_RES_NAVI_CHANGE_SCREEN 	= "biz.velmeno.auto.RES_NAVI_CHANGE_SCREEN";	// 화면 전환 전송
	private static final String AUTO_OUT_RES_NAVI_ROUTE 			= "biz.velmeno.auto.RES_NAVI_ROUTE";		// 경로 설정 결과 전송
	private static final String AUTO_OUT_RES_NAVI_ROUTE_FINISH		= "biz.velmeno.auto.RES_NAVI_ROUTE_FINISH";		// 경로 종료 결과 전송
	private static final String AUTO_OUT_RES_NAVI_RG_INFO 			= "biz.velmeno.auto.RES_NAVI_RG_INFO";	// RG_INFO 정보 전송
	private static final String AUTO_OUT_RES_NAVI_ADDRESS 			= "biz.velmeno.auto.RES_NAVI_ADDRESS";	// ADDRESS 정보 전송
	private static final String AUTO_OUT_RES_NAVI_MAP_MOVE 			= "biz.velmeno.auto.RES_NAVI_MAP_MOVE";	// MAP_MOVE 정보 전송
	private static final String AUTO_OUT_RES_NAVI_VOLUME 			= "biz.velmeno.auto.RES_NAVI_VOLUME";	// 음량 조절 결과 전송	
	private static final String AUTO_OUT_RES_NAVI_START_END			= "biz.velmeno.auto.RES_NAVI_START_END";		// 안내 시작/종료 전송
	private static final String AUTO_OUT_RES_NAVI_ARRIVED			= "biz.velmeno.auto.RES_NAVI_ARRIVED";	// 경로안내 종료
	
	
	private static final String AUTO_OUT_RES_NAVI_SOUND_STATUS 		= "biz.velmeno.auto.RES_NAVI_SOUND_STATUS";	// 음향상태 전송
	private static final String AUTO_OUT_RES_NAVI_SETTING_INFO 		= "biz.velmeno.auto.RES_NAVI_SETTING_INFO";	// 사운드 및 화면설정 정보 전송
	
	private static final String AUTO_OUT_NAVI_RES_VERSION 			= "fatosnavi.RES_NAVI_VERSION";
	private static final String AUTO_OUT_RES_NAVI_VERSION 			= "kr.or.kotsa.tmsdg.navi.RES_NAVI_VERSION";// 내비 버전정보 	
	/**
	 * Holds the same action string as AUTO_OUT_RES_NAVI_VERSION. sendNOTI_MSG_Send_VERSION sends
	 * with this constant and limits it to AUTO_OUT_PACKAGE.
	 */
	private static final String AUTO_OUT_TMSDG_NAVI_RES_VERSION 	= "kr.or.kotsa.tmsdg.navi.RES_NAVI_VERSION";// 내비 버전정보 			
	private static final String AUTO_OUT_TMSDG_NAVI_STARTRG 		= "kr.or.kotsa.tmsdg.navi.NAVI_START";// 운송계획 연동 : 내비게이션 경로 시작 알림
	private static final String AUTO_OUT_TMSDG_NAVI_FINISHRG 		= "kr.or.kotsa.tmsdg.navi.NAVI_ARRIVED";// 운송계획 연동 : 내비게이션 경로 종료(도착) 알림
	private static final String AUTO_OUT_TMSDG_NAVI_REROUTE 		= "kr.or.kotsa.tmsdg.navi.NAVI_RE_SEARCH";// 운송계획 연동 : 내비게이션 경로 재탐색 알림
	
	/**
	 * Callers pass this in as strAction to the event senders. When it is the action and the type
	 * is 44, the broadcast goes to the accident package instead of the TMSDG one.
	 */
	public static final String AUTO_OUT_RES_EVENT			= "kr.or.kotsa.tmsdg.navi.RES_EVENT";			// 위험물공통 이벤트 송신
	public static final String AUTO_OUT_REQ_EVENT			= "kr.or.kotsa.tmsdg.navi.REQ_EVENT"; 			// 위험물공통 이벤트 수신
	private static final String AUTO_OUT_RES_CAR_INFO		= "kr.or.kotsa.tmsdg.navi.RES_CAR_INFO"; 		// 비콘 트럭정보 송신
	private static final String AUTO_OUT_RES_SET_CAR_INFO	= "kr.or.kotsa.tmsdg.navi.RES_SET_CAR_INFO"; 	// 트럭정보 설정 결과 전송
	private static final String AUTO_OUT_LINK_ID_INFO		= "kr.or.kotsa.tmsdg.navi.LINK_ID_INFO"; 		// 서버연동 : 부가 정보 송신	
	private static final String AUTO_OUT_REQ_TRPT_LIST		= "kr.or.kotsa.tmsdg.navi.REQ_TRPT_LIST";		// 날짜별 운송계획 조회 ( 운행단계 )
	private static final String AUTO_OUT_REQ_TRPT_DETAIL_INFO= "kr.or.kotsa.tmsdg.navi.REQ_TRPT_DETAIL_INFO"; 	// 상세 운송계획 조회	
	public static final String AUTO_OUT_REQ_TRPT_CONTROL	= "kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL"; 	// 운송계획 상태변경 (시작, 재시작, 종료 혹은 [일시]정지, 취소)
	/**
	 * These five strings are written unchanged as the "type" field by
	 * sendNOTI_MSG_REQ_TRPT_CONTROL, and they are the only keys getTrptStateToStr turns into
	 * display labels. A new state needs a case there, or it shows as an empty string.
	 */
	public static final String AUTO_OUT_REQ_TRPT_CONTROL_START = "start"; //  (시작, 재시작)
	public static final String AUTO_OUT_REQ_TRPT_CONTROL_PAUSE = "pause"; //  (일시정지)
	public static final String AUTO_OUT_REQ_TRPT_CONTROL_FINISH = "finish"; //  (종료)
	public static final String AUTO_OUT_REQ_TRPT_CONTROL_CANCEL = "cancel"; //   (취소)
	public static final String AUTO_OUT_REQ_TRPT_CONTROL_READY = "ready"; //   (예정 ) 서버 전송값			
	private static final String AUTO_OUT_REQ_TRPT_ADD		= "kr.or.kotsa.tmsdg.navi.REQ_TRPT_ADD"; 		// 신규 운송계획 등록(본사차량)
	private static final String AUTO_OUT_REQ_MTTR_INFO		= "kr.or.kotsa.tmsdg.navi.REQ_MTTR_INFO"; 		// 위험물 정보 조회
	private static final String AUTO_OUT_REQ_DRIVER_INFO	= "kr.or.kotsa.tmsdg.navi.REQ_DRIVER_INFO"; 	// 운전자 정보 조회
	private static final String AUTO_OUT_REQ_REC_TRPT_LIST	= "kr.or.kotsa.tmsdg.navi.REQ_REC_TRPT_LIST"; 	// 최근 이동했던 목적지 조회 
	public static final String AUTO_OUT_REQ_DTG_SETTINGS	= "kr.or.kotsa.tmsdg.dtg.SHOW_DTG_SETTINGS";	// DTG 설정 화면 호출
	public static final String AUTO_OUT_REQ_AUTHORIZATION	= "kr.or.kotsa.tmsdg.navi.REQ_AUTHORIZATION";	// 인증 요청
	public static final String AUTO_OUT_SEND_RG_INFO		= "AUTO_OUT_SEND_RG_INFO";	// 운행안내사항 전송
	
	public static final String TMSDG_TRPT_END_ALARM			= "TMSDG_TRPT_END_ALARM";
	public static final String TMSDG_TRPT_END_RES_DRIVER	= "TMSDG_TRPT_END_RES_DRIVER";
	public static final String TMSDG_TRPT_END_RES_MTTRS		= "TMSDG_TRPT_END_RES_MTTRS";
	public static final String TMSDG_TRPT_FINISH_END_ALARM	= "TMSDG_TRPT_FINISH_END_ALARM";
	public static final String TMSDG_TRPT_ITEM				= "TMSDG_TRPT_ITEM";
	public static final String TMSDG_TRPT_REFRESH			= "TMSDG_TRPT_REFRESH";
	
	public static final int SCREEN_MOVE_TYPE0 = 0;
	public static final int SCREEN_MOVE_TYPE1 = 1;
	public static final int SCREEN_MOVE_TYPE2 = 2;	// 팝업페이지
	
	public static final int REG_ROUTE_TYPE0 = 0;
	public static final int REG_ROUTE_TYPE1 = 1;
	
	public static final int CHANGE_SCREEN_TYPE0 = 0;
	public static final int CHANGE_SCREEN_TYPE1 = 1;
	public static final int CHANGE_SCREEN_TYPE2 = 2;
	public static final int CHANGE_SCREEN_TYPE3 = 3;
	
	/**
	 * These numbers go out as the "type" field of the event senders. Types 31, 32, 33, 34 and 44
	 * never open the wait dialog in any of the three event senders. sendNOTI_MSG_Add_WithCodeEx
	 * also skips the dialog for the tunnel and section codes from 50 upward.
	 */
	public static final int AUTO_OUT_NAVI_NOTI_MSG_STARTRG			= 11;
	private static final int AUTO_OUT_NAVI_NOTI_MSG_FINISHRG		= 12;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_USER_FINISHRG	= 13;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_REROUTE			= 21;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_CYCLEREROUTE		= 22;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_RESTRICT_AREA	= 31;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_WATER_AREA		= 32;
	
	public static final int AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_IN		= 33;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_OUT	    = 34;
	
	public static final int AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT00	= 41;	// 사고예보
	public static final int AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT01	= 42;	// 사고예보
	public static final int AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT02 	= 43;	// 사고예보
	public static final int AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT03 	= 40;	// 사고예보
	public static final int AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL = 44;	// 사고예보 취소 
	public static final int AUTO_OUT_NAVI_NOTI_MSG_TUNNEL_IN = 50;	// 터널진입 응급조치	
	public static final int AUTO_OUT_NAVI_NOTI_MSG_TUNNEL_OUT = 51;	// 터널탈출 응급조치		
	public static final int AUTO_OUT_NAVI_NOTI_MSG_FREEZING_SECTION_IN = 52;	// 응급조치 구간 진입(출)
	public static final int AUTO_OUT_NAVI_NOTI_MSG_FREEZING_SECTION_OUT = 53;	// 응급조치 구간 진입(출)
	public static final int AUTO_OUT_NAVI_NOTI_MSG_TIME_SECTION_IN = 54;	// 응급조치 구간 진입(출)
	public static final int AUTO_OUT_NAVI_NOTI_MSG_TIME_SECTION_OUT = 53;	// 응급조치 구간 진입(출)
	
	public static final int AUTO_OUT_NAVI_NOTI_MSG_HIGHWAY_SECTION_IN = 56;	// 응급조치 구간 진입(출)
	public static final int AUTO_OUT_NAVI_NOTI_MSG_HIGHWAY_SECTION_OUT = 57;	// 응급조치 구간 진입(출)
	
	public static final int AUTO_OUT_NAVI_NOTI_MSG_NAVI_MAPREADY	= 90;
	public static final int AUTO_OUT_NAVI_NOTI_MSG_NAVI_BACKBTN		= 91;
	
	public static final int ADDRESS_TYPE0 = 0;
	public static final int ADDRESS_TYPE1 = 1;
	
	public static boolean bResponse = false;
	
	
	// 다중클릭 방지 시간
	public static final long MIN_CLICK_INTERVAL = 800;
	
	// 연속 클릭 방지 딜레이	
	public static  long m_LastClickTime = 0;	// 마지막 연속클릭 시간	 	
	
	// 응답 대기 표시
	public static ProgressDialog m_AndroidProgressDlgWait;
	public static CustomProgressDialog m_CustomProgressDialog;
	/**
	 * Non-null while the timeout alert exists. checkTmsdgServerResWait opens no wait dialog while
	 * it is set, and no second alert either. Only the alert's confirm button sets it back to null.
	 */
	private static SweetAlertDialogForTruck m_SweetAlertDialogForTruck;
	/**
	 * Created once at class load on the main looper and never replaced. In this class it only
	 * carries the 15-second timeout runnable. The hasMessages(0) check on it keeps a second timer
	 * out of the queue while one is already pending.
	 */
	public static final Handler m_HTmsdgResWait = new Handler(Looper.getMainLooper());	
	/**
	 * Acts as the busy flag for one wait cycle: checkTmsdgServerResWait does nothing while it is
	 * non-null. In this file it goes back to null only when the timeout finds the activity
	 * finishing, or when the alert's confirm button is pressed.
	 */
	public static Handler m_HandlerProgress = null;
	
	/**
	 * Instance field, unlike every other member, so it can only be reached through an object of
	 * this class and not through the static methods.
	 */
	String[] TUNNEL_ID = {"2580024604", "2580024511", "3560028901", "3560028801", "3960031701", "3960031801",
			"2730296800", "2730296900", "3520254600", "3520254700", "2650168000", "2650168100", "3850929200",
			"3850929100", "1370239600", "1370239500"};
	
	
    /**********************************************************************************************
   	 * AVN 내비게이션 오류 처리 프로토콜
   	**********************************************************************************************/	
    public static void send_AUTO_OUT_RES_NAVI_ROUTE(Context context, int respCode) {
    	
       	// Envelope shared by the AVN reply senders: respCode plus the text from getFatosErrCode,
       	// which is an empty string for codes it does not list (e.g. 5 gives respMessage ""). The
       	// JSON travels as a string in the "data" extra. Receivers must parse it rather than read
       	// typed extras.
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_ROUTE);
			intent.putExtra("data", jobj.toString());
	        // The null check means a missing context drops the reply without any error. The JSON
	        // has been built by then but is discarded.
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }   
  
	
	/**
	 * Adds a "contents" object only when route info is present. With null info the receiver gets
	 * just respCode and respMessage, so it must treat contents as optional.
	 */
	public static void send_AUTO_OUT_RES_NAVI_RG_INFO(Context context, int respCode, RouteGuidanceInfo tRouteGuidanceInfo, boolean bNaviState) {
		
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			if(tRouteGuidanceInfo!=null)
			{
				// 경로안내 상태정보
				// └ 현재남은시간
				// └ 현재남은거리
				// └ 경도 좌표
				// └ 위도 좌표
				// └ 경로안내 여부
				
				JSONObject contentsObj = new JSONObject();
				contentsObj.put("remainTime",	tRouteGuidanceInfo.nTotalRemainderTime);
				contentsObj.put("remainDist",	tRouteGuidanceInfo.nTotalRemainderDist);
				// Longitude and latitude are sent as strings through String.valueOf, while the
				// remaining time and distance stay numeric. A NaN coordinate therefore goes out as
				// the text "NaN" instead of making JSONObject reject it.
				contentsObj.put("lonX",			String.valueOf(tRouteGuidanceInfo.fLonX));
				contentsObj.put("latY",			String.valueOf(tRouteGuidanceInfo.fLatY));
				// The boolean becomes a number because the protocol carries naviState as 1 for
				// guiding and 0 otherwise.
				if(bNaviState)contentsObj.put("naviState",	1);
				else contentsObj.put("naviState",	0);
				jobj.put("contents",	contentsObj);
			}
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_RG_INFO);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}       	
	}     
	
	   
    /**
     * Same envelope as send_AUTO_OUT_RES_NAVI_ROUTE but on the route-finish action. Receivers can
     * tell the two replies apart only by the action, since the payload fields are identical.
     */
    public static void send_AUTO_OUT_RES_NAVI_ROUTE_FINISH(Context context, int respCode) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_ROUTE_FINISH);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }
    
    
    /**
     * Reply to an address query: the envelope plus the road name the caller already resolved. No
     * lookup happens here.
     */
    public static void send_AUTO_OUT_RES_NAVI_ADDRESS(Context context, int respCode, String strRoadName) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			// A null or empty road name leaves the "address" key out entirely, rather than sending
			// an empty string. A failed lookup shows up as a missing key, with the reason only in
			// respCode.
			if(!TextUtils.isEmpty(strRoadName))
			{
				jobj.put("address",	strRoadName);
			}
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_ADDRESS);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }

    
    
    
    /**
     * Reply to a map-move request, carrying only respCode and its text. A refusal is signalled
     * with RESP_CODE_M71.
     */
    public static void send_AUTO_OUT_RES_NAVI_MAP_MOVE(Context context, int respCode) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_MAP_MOVE);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    } 
    

    /**
     * Reply to a waypoint registration request. Only the shared respCode and respMessage pair is
     * sent, on the REG_ROUTE action.
     */
    public static void send_AUTO_OUT_RES_NAVI_REG_ROUTE(Context context, int respCode) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_REG_ROTUE);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }    
    
   
    /**
     * Reply listing destination POIs. Each DtoPoiInfo becomes one JSON object in the "pois" array,
     * in list order, with a "count" field beside it.
     */
    public static void send_AUTO_OUT_RES_NAVI_DEST_INFO(Context context, int respCode, ArrayList<DtoPoiInfo> dtoPoiInfoList) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			// contents   
			//	└ 결과 개수
			//		└ pois	배열
			// 	└ 지점 이름
			// 	└ 전화번호
			// 	└ 주소
			// 	└ 시설 중심 좌표 X
			// 	└ 시설 중심 좌표 Y
			// 	└ 길안내 X좌표
			// 	└ 길안내 Y좌표
			// 	└ 중심 좌표와의 거리
			// 	└ POI_ID
			// 	└ 길안내 구분
			// 	└ 업태명(소분류)
			// 	└ 업종명(중분류)
			JSONObject contentsObj = new JSONObject();
			
			// A null or empty list gives contents {"count":0} with no "pois" array. Receivers must
			// check count or test for the key before reading pois.
			if(dtoPoiInfoList!=null && dtoPoiInfoList.size() > 0)
			{
				// count always equals the array length: for three POIs it is 3, and pois holds
				// three objects at indexes 0 to 2.
				contentsObj.put("count",	    dtoPoiInfoList.size());
				JSONArray jsonArrayParam = new JSONArray();
				
				for(int i=0 ; i< dtoPoiInfoList.size(); i++)
				{
					JSONObject jsonobjParam = new JSONObject();
					// Android's JSONObject.put removes the key when given a null value. A POI with
					// no phone number or address simply lacks that key instead of carrying null.
					jsonobjParam.put("name",	    dtoPoiInfoList.get(i).strName);
					jsonobjParam.put("telNo",	    dtoPoiInfoList.get(i).strTelNo);
					jsonobjParam.put("address",	    dtoPoiInfoList.get(i).strAddress);
					// The centre and guide coordinates are sent as strings while dist stays a
					// number. Receivers must parse these four fields from text.
					jsonobjParam.put("centerX",	    String.valueOf(dtoPoiInfoList.get(i).dCenterX));
					jsonobjParam.put("centerY",	    String.valueOf(dtoPoiInfoList.get(i).dCenterY));
					jsonobjParam.put("guideX",	    String.valueOf(dtoPoiInfoList.get(i).dGuideX));
					jsonobjParam.put("guideY",	    String.valueOf(dtoPoiInfoList.get(i).dGuideY));
					
					jsonobjParam.put("dist",	    dtoPoiInfoList.get(i).nDist);
					jsonobjParam.put("poiID",	    dtoPoiInfoList.get(i).strPoiID);
					jsonobjParam.put("rgFlag",	    dtoPoiInfoList.get(i).strRpFlag);
					jsonobjParam.put("lowerBizName",dtoPoiInfoList.get(i).strLowerBizName);
					jsonobjParam.put("upperBizName",dtoPoiInfoList.get(i).strUpperBizName);
		
					jsonArrayParam.put(jsonobjParam);
				}
				
				if(jsonArrayParam != null)	contentsObj.put("pois",	jsonArrayParam);	
			}
			else
			{
				contentsObj.put("count",	0);	
			}
			
			jobj.put("contents",contentsObj);
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_DEST_INFO);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }
    
    
    /**
     * Reply to a screen-move request. A screen that cannot be switched is reported through
     * RESP_CODE_M115 in the same envelope.
     */
    public static void send_AUTO_OUT_RES_NAVI_SCREEN_MOVE(Context context, int respCode) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_SCREEN_MOVE);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }
      
    
    /**
     * Reply to a volume change, carrying only the result code. The new level is not included;
     * send_AUTO_OUT_RES_NAVI_SOUND_STATUS carries volume values.
     */
    public static void send_AUTO_OUT_RES_NAVI_VOLUME(Context context, int respCode) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_VOLUME);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }     

    
    
    /**
     * Reply with the current settings. The contents object is added only when the settings holder
     * is non-null, so a null holder sends the envelope alone.
     */
    public static void send_AUTO_OUT_RES_NAVI_SETTING_INFO(Context context, int respCode, saveSettingInfoList me, boolean bGuidPanelState) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("respCode",	    respCode);									
			jobj.put("respMessage",   getFatosErrCode(respCode));
			
			if(me!=null)
			{
				// navi setting
				//	└ 볼륨값
				//	└ 안내 화면 상태	1: Off 0: On
				//
				JSONObject contentsObj = new JSONObject();
				// volumeValue is the stored m_nAppVolume exactly as held. getVolumeValue is not
				// applied here, so no bucketing happens on this path.
				contentsObj.put("volumeValue",	me.m_nAppVolume);
				
				// The flag is inverted on the wire: a true bGuidPanelState sends 0 and false sends
				// 1.
				if(bGuidPanelState) contentsObj.put("naviViewState", 0);
				else contentsObj.put("naviViewState", 1);
				
				jobj.put("contents",	contentsObj);
			}
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_SETTING_INFO);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }    

    
    
    /**
     * Unlike the reply senders, this carries no respCode, only screenKind exactly as the caller
     * gives it. No range check is made.
     */
    public static void send_AUTO_OUT_RES_NAVI_CHANGE_SCREEN(Context context, int screenKind) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("screenKind",	    screenKind);									
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_CHANGE_SCREEN);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }     

    
    
    /**
     * Pushes volume and soundStatus as plain numbers with no result code. Both values pass through
     * unchanged.
     */
    public static void send_AUTO_OUT_RES_NAVI_SOUND_STATUS(Context context, int volume, int soundStatus) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("volume",	    volume);
			jobj.put("soundStatus",	    soundStatus);
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_SOUND_STATUS);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }    

    
    /**
     * Announces guidance start or end with a single msgKind number chosen by the caller.
     */
    public static void send_AUTO_OUT_RES_NAVI_START_END(Context context, int msgKind) {
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("msgKind",	    msgKind);
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_START_END);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }        
    
    
    // 경로 안내 종료 알림
    public static void send_AUTO_OUT_RES_NAVI_ARRIVED(Context context, int arrivedKind) {
       	// Same single-field pattern as the start/end sender, with arrivedKind as the only key.
       	JSONObject jobj = new JSONObject();
       	try {
			jobj.put("arrivedKind",	    arrivedKind);
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_NAVI_ARRIVED);
			intent.putExtra("data", jobj.toString());
	        if(context != null) context.sendBroadcast(intent);

       	} catch (JSONException e) {
			e.printStackTrace();
		}       	
    }


    
    
    /**********************************************************************************************
    * TMSDG 연동 프로토콜
    **********************************************************************************************/
    public static void sendNOTI_MSG_Send_VERSION(Context context, String strVersion, String strBuildNum) 
    {
        // Not gated by buildTMSDGAuth. Unlike the AVN senders it calls sendBroadcast without a
        // null check, so the context must be non-null.
        JSONObject jobj = new JSONObject();

        try {
        	jobj.put("naviVersion",   strVersion);
        	
        	FMInterface.MapDBVersion dbVersionInfo = null;
    		// When the map engine singleton is absent, all four data-version fields get the same
    		// placeholder text instead of numbers. The JSON keeps the same keys either way.
    		if(FMInterface.GetInstance() != null)
    		{
    			// Each date number from FM_GetMapVersion is sent as a string, matching the
    			// placeholder branch, so the field type never changes.
    			dbVersionInfo = FMInterface.GetInstance().FM_GetMapVersion();
        		jobj.put("baseMapVer",      String.valueOf(dbVersionInfo.nMapDate));
        		jobj.put("searchDataVer",	String.valueOf(dbVersionInfo.nSearchDate));
        		jobj.put("roadDataVer",		String.valueOf(dbVersionInfo.nNetworkDate));
        		jobj.put("safeDrvDataVer",	String.valueOf(dbVersionInfo.nAndoDate));        		
    		}
    		else
    		{
    			jobj.put("baseMapVer",      "버전 정보 없음");
        		jobj.put("searchDataVer",	"버전 정보 없음");
        		jobj.put("roadDataVer",		"버전 정보 없음");
        		jobj.put("safeDrvDataVer",	"버전 정보 없음");
    		}   		
        	
        	
        	jobj.put("buildNo",			strBuildNum);
        	
    		Intent intent = new Intent();
    		intent.setAction(AUTO_OUT_TMSDG_NAVI_RES_VERSION);
    		// setPackage limits delivery to the TMSDG app, unlike the AVN replies above, which any
    		// receiver can get.
    		intent.setPackage(AUTO_OUT_PACKAGE);
    		intent.putExtra("data", jobj.toString());
    		context.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
  
    
    
    public static void sendNOTI_MSG_Add(Context context, String strAction) 
    {
		// Bare broadcast with no "data" extra and no wait dialog. Any action the caller supplies
		// is limited to the TMSDG package, and this method is not gated by buildTMSDGAuth.
		Intent intent = new Intent();
		intent.setAction(strAction);
		intent.setPackage(AUTO_OUT_PACKAGE);
		context.sendBroadcast(intent);
    }
    
       
	//---------------------------------------------------------
    // 교통사고예방 패키지명과 다를 때 ex)AUTO_OUT_RES_EVENT;
    //---------------------------------------------------------	
    public static void sendNOTI_MSG_tunnel_WithCode(Context context, long linkID,String strAction, int type, String planNo) 
    {
        // Not gated by buildTMSDGAuth, unlike sendNOTI_MSG_Add_WithCode. The caller chooses
        // link_id through linkID, while both coordinates are always read from the shared
        // FMBaseActivity.fmksLinkData.
        JSONObject jobj = new JSONObject();           
       
        try 
        {        	
        	String strFatosLinkID = String.valueOf(linkID);
			jobj.put("type",	type);
			jobj.put("trnsprtPlanNo",	planNo);
			// occDe uses the 12-digit yyMMddHHmmss form and link_info_occ_dt the 14-digit
			// yyyyMMddHHmmss form. Each call reads the clock on its own, so the two can differ by
			// a second at a boundary.
			jobj.put("occDe",	getDateTime(1));				
			// getCoord turns degrees into a zero-padded micro-degree string, so the position goes
			// out as text of nine or more digits.
			jobj.put("link_crd_x",	getCoord(FMBaseActivity.fmksLinkData.fLonX));
			jobj.put("link_crd_y",	getCoord(FMBaseActivity.fmksLinkData.fLatY));
			
			jobj.put("link_id",	strFatosLinkID);
			jobj.put("link_info_occ_dt",    getDateTime(2));
			
			Intent intent = new Intent();
			// Routing depends on the pair of values. Only type 44 combined with AUTO_OUT_RES_EVENT
			// reaches the accident app. Type 44 on any other action, and every other type, goes to
			// the TMSDG package. strAction is compared only for type 44, so it must be non-null
			// then.
			intent.setAction(strAction);
			
			// 사고예보 취소 이벤트는 교통사고 앱으로 전송
			if(type == AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL)
			{	if(strAction.equals(AUTO_OUT_RES_EVENT))
				{
					intent.setPackage(AUTO_OUT_PACKAGE_ACCIDENT);
				}
				else
				{
					intent.setPackage(AUTO_OUT_PACKAGE);
				}				
			}
			else
			{
				intent.setPackage(AUTO_OUT_PACKAGE);
			}
			
			intent.putExtra("data", jobj.toString());
			context.sendBroadcast(intent);
			
			// The wait dialog starts after the broadcast for every type except 31, 32, 33, 34 and
			// 44. For example, type 41 opens it and type 33 does not.
			if(type!=AUTO_OUT_NAVI_NOTI_MSG_RESTRICT_AREA && type!=AUTO_OUT_NAVI_NOTI_MSG_WATER_AREA && type!=AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_IN && type!=AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_OUT)
				checkTmsdgServerResWait(context);
			
        } catch (JSONException e) { e.printStackTrace(); }
    }
  

//---------------------------------------------------------
// 교통사고예방 패키지명과 다를 때 ex)AUTO_OUT_RES_EVENT;
//---------------------------------------------------------
	public static void sendNOTI_MSG_Add_WithCode(Context context, String strAction, int type, String planNo) 
	{
		// Returns before building anything when the build flag is off, so there is neither a
		// broadcast nor a wait dialog.
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}

		JSONObject jobj = new JSONObject();

		try {
			jobj.put("type",	type);
			jobj.put("trnsprtPlanNo",	planNo);
			jobj.put("occDe",	getDateTime(1));				
			jobj.put("link_crd_x",	getCoord(FMBaseActivity.fmksLinkData.fLonX));
			jobj.put("link_crd_y",	getCoord(FMBaseActivity.fmksLinkData.fLatY));

			// Both link_id and location_id carry fmksLinkData.id here. sendNOTI_MSG_Add_WithCodeEx
			// is the variant that lets the caller set location_id.
			jobj.put("link_id",	String.valueOf(FMBaseActivity.fmksLinkData.id));
			jobj.put("link_info_occ_dt",    getDateTime(2));
			jobj.put("location_id",    String.valueOf(FMBaseActivity.fmksLinkData.id));

			Intent intent = new Intent();
			intent.setAction(strAction);

			// 사고예보 취소 이벤트는 교통사고 앱으로 전송
			if(type == AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL)
			{	if(strAction.equals(AUTO_OUT_RES_EVENT))
			{
				intent.setPackage(AUTO_OUT_PACKAGE_ACCIDENT);
			}
			else
			{
				intent.setPackage(AUTO_OUT_PACKAGE);
			}					
			}
			else
			{
				intent.setPackage(AUTO_OUT_PACKAGE);
			}

			intent.putExtra("data", jobj.toString());
			context.sendBroadcast(intent);
			// Same exemption set as sendNOTI_MSG_tunnel_WithCode: types 31 to 34 and 44 broadcast
			// without opening the wait dialog.
			if( type!=AUTO_OUT_NAVI_NOTI_MSG_RESTRICT_AREA && type!=AUTO_OUT_NAVI_NOTI_MSG_WATER_AREA 
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL && type!=AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_IN 
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_OUT )
				checkTmsdgServerResWait(context);			
		} catch (JSONException e) { e.printStackTrace(); }
	}
	
	
	
	/**
	 * Same payload and routing as sendNOTI_MSG_Add_WithCode, except that the caller supplies
	 * location_id and a wider set of types skips the wait dialog.
	 */
	public static void sendNOTI_MSG_Add_WithCodeEx(Context context, String strAction, int type, String planNo, String strLocationID) 
	{
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}	
		
		JSONObject jobj = new JSONObject();

		try {
			jobj.put("type",	type);
			jobj.put("trnsprtPlanNo",	planNo);
			jobj.put("occDe",	getDateTime(1));				
			jobj.put("link_crd_x",	getCoord(FMBaseActivity.fmksLinkData.fLonX));
			jobj.put("link_crd_y",	getCoord(FMBaseActivity.fmksLinkData.fLatY));

			jobj.put("link_id",	String.valueOf(FMBaseActivity.fmksLinkData.id));
			jobj.put("link_info_occ_dt",    getDateTime(2));
			// location_id is the caller's string as given. A null value removes the key from the
			// JSON rather than sending null.
			jobj.put("location_id",    strLocationID);

			Intent intent = new Intent();
			intent.setAction(strAction);

			// 사고예보 취소 이벤트는 교통사고 앱으로 전송
			if(type == AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL)
			{	if(strAction.equals(AUTO_OUT_RES_EVENT))
			{
				intent.setPackage(AUTO_OUT_PACKAGE_ACCIDENT);
			}
			else
			{
				intent.setPackage(AUTO_OUT_PACKAGE);
			}					
			}
			else
			{
				intent.setPackage(AUTO_OUT_PACKAGE);
			}

			intent.putExtra("data", jobj.toString());
			context.sendBroadcast(intent);
			// This variant exempts more types. Besides 31 to 34 and 44 it skips every type from 50
			// to 57 except 55. For example, a type 52 section entry broadcasts with no dialog,
			// while type 41 still opens one.
			if( type!=AUTO_OUT_NAVI_NOTI_MSG_RESTRICT_AREA && type!=AUTO_OUT_NAVI_NOTI_MSG_WATER_AREA 
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_ACCIDENT_ACCIDENT_CANCEL && type!=AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_IN 
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_LONG_TUNNEL_OUT && type!=AUTO_OUT_NAVI_NOTI_MSG_TUNNEL_IN && type!=AUTO_OUT_NAVI_NOTI_MSG_TUNNEL_OUT 
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_TIME_SECTION_IN && type!=AUTO_OUT_NAVI_NOTI_MSG_TIME_SECTION_OUT 
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_FREEZING_SECTION_IN && type!=AUTO_OUT_NAVI_NOTI_MSG_FREEZING_SECTION_OUT
					&& type!=AUTO_OUT_NAVI_NOTI_MSG_HIGHWAY_SECTION_IN && type!=AUTO_OUT_NAVI_NOTI_MSG_HIGHWAY_SECTION_OUT)
				checkTmsdgServerResWait(context);			
		} catch (JSONException e) { e.printStackTrace(); }
	}	
    
    

    // 비콘 트럭정보 송신
    public static void sendNOTI_MSG_RES_CAR_INFO(Context context, int type, int car_weight, int mtrl_weight, int height, int length, int u_turn) 
    {
		// Sends the truck values as plain numbers in whatever units the caller supplies. No wait
		// dialog follows, and nothing is sent when the build flag is off.
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type",	type);
			jobj.put("car_weight",	car_weight);
			jobj.put("mtrl_weight",	mtrl_weight);
			jobj.put("height",	height);
			jobj.put("length",	length);
			jobj.put("u_turn",	u_turn);

			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_CAR_INFO);
			intent.setPackage(AUTO_OUT_PACKAGE);
			intent.putExtra("data", jobj.toString());
			context.sendBroadcast(intent);
		} catch (JSONException e) { e.printStackTrace(); }
    }    
    
    
    
    // 트럭정보 설정 결과 전송
    public static void sendNOTI_MSG_RES_SET_CAR_INFO(Context context, int respCode, String errCode) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("respCode",	respCode);   
			// respMessage is added only for a non-zero respCode. With respCode 0 the errCode
			// argument is ignored, even when it is non-empty.
			if(respCode!=0) jobj.put("respMessage",  errCode);   	//에러발생시 추가
			
			Intent intent = new Intent();
			intent.setAction(AUTO_OUT_RES_SET_CAR_INFO);
			intent.setPackage(AUTO_OUT_PACKAGE);
			intent.putExtra("data", jobj.toString());
			context.sendBroadcast(intent);
		} catch (JSONException e) { e.printStackTrace(); }
    }
    
    
    // 서버 연동: 부가정보 송신
    public static void sendNOTI_MSG_LINK_ID_INFO(Context context, long linkID, double x, double y) 
    {
		// The coordinates come from the arguments here, not from fmksLinkData. The catch covers
		// any Exception, so a failure while formatting is logged and the broadcast is skipped.
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		try 
		{
			String linkX	 = getCoord(x);
			String linkY  = getCoord(y);
			
			// 링크ID
			String strFatosLinkID = String.valueOf(linkID);
			
			String timestamp = getDateTime(2);			

            JSONObject jobj = new JSONObject();
            jobj.put("link_crd_x",    linkX);
            jobj.put("link_crd_y",    linkY);
            jobj.put("link_id",    strFatosLinkID);
            jobj.put("link_info_occ_dt",    timestamp);

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_LINK_ID_INFO);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);

        } catch (Exception e)  { e.printStackTrace(); }
    }    
    
    
    
    
    /**
     * 날짜별 운송계획 조회 ( 운행단계 )
     * @param context
     * @param strDate		조회 일자
     */
    public static void sendNOTI_MSG_REQ_TRPT_LIST(Context context, String strDate) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        try {

            JSONObject jobj = new JSONObject();
            // stdrDe is the date string exactly as the caller passes it. This method checks
            // neither its format nor its length.
            jobj.put("stdrDe",    strDate);

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_REQ_TRPT_LIST);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);
            
			// Each request sender from here on opens the wait dialog right after it broadcasts. In
			// this class the dialog closes only through the 15-second timeout or the alert's
			// confirm path. Because the dialog field is public, other code may close it sooner.
			checkTmsdgServerResWait(context);

        } catch (JSONException e)  { e.printStackTrace(); }
    }
    
    
    
    /**
     * 상세 운송계획 조회
     * @param context
     * @param strPlanNo		운송계획 번호
     */
    public static void sendNOTI_MSG_REQ_TRPT_DETAIL_INFO(Context context, String strPlanNo) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        try {

            JSONObject jobj = new JSONObject();
            // Only the plan number is sent. A null plan number removes the key, so the broadcast
            // then carries an empty object.
            jobj.put("trnsprtPlanNo",    strPlanNo);

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_REQ_TRPT_DETAIL_INFO);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);

			checkTmsdgServerResWait(context);
        } catch (JSONException e)  { e.printStackTrace(); }
    }
    
    
    

    /**
     * 운송계획 상태변경 (시작, 재시작, 종료 혹은 [일시]정지, 취소)
     * @param context
     * @param strType		변경할 상태
     * @param strPlanNo		운송계획 번호
     */
    public static void sendNOTI_MSG_REQ_TRPT_CONTROL(Context context, String strType, String strPlanNo) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        try {

            JSONObject jobj = new JSONObject();
            // The type string is sent unchecked. The AUTO_OUT_REQ_TRPT_CONTROL_* constants hold
            // the values this class can also turn into labels.
            jobj.put("type",    strType);
            jobj.put("trnsprtPlanNo",    strPlanNo);

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_REQ_TRPT_CONTROL);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);

			checkTmsdgServerResWait(context);
        } catch (JSONException e)  { e.printStackTrace(); }
    }
    
    
    

    // 신규 운송계획 등록(본사차량)
    public static void sendNOTI_MSG_REQ_TRPT_ADD(Context context, TransAdd mTransAdd) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        try {

            JSONObject jobj = new JSONObject();
            // Any getter that returns null leaves its key out, because JSONObject.put removes a
            // mapping for a null value. Only the three address fields have a "-" fallback.
            jobj.put("trnsprtPlanNo",	mTransAdd.getTrnsprtPlanNo());
            jobj.put("mxldg",		mTransAdd.getMxldg());
            jobj.put("startPrarnde",mTransAdd.getStartPrarnde());
            jobj.put("arvlPrarnde",	mTransAdd.getArvlPrarnde());
            
            
            // 빈공간일 경우에는 - 로 처리
            jobj.put("strtpntNm",	mTransAdd.getStrtpntNm());
            // A null or empty start address becomes "-", so the startAddr key is always present.
            // startDetailAddr has no such fallback.
            String strtAddr = mTransAdd.getStartAddr();            
            if(TextUtils.isEmpty(strtAddr))
            {
            	strtAddr = "-";
            	jobj.put("startAddr",	strtAddr);
            }
            else
            {
            	jobj.put("startAddr",	strtAddr);
            }            
            jobj.put("startDetailAddr", mTransAdd.getStartDetailAddr());
            jobj.put("strtpntGeomX",	mTransAdd.getStrtpntGeomX());
            jobj.put("strtpntGeomY",	mTransAdd.getStrtpntGeomY());           
            
            
            // 빈공간일 경우에는 - 로 처리
            
            jobj.put("dstnNm",		mTransAdd.getDstnNm());
            // Same "-" fallback for the destination address. A missing destination detail address
            // is still left out.
            String dstnAddr = mTransAdd.getDstnAddr();
            if(TextUtils.isEmpty(dstnAddr))
            {
            	dstnAddr = "-";
            	jobj.put("dstnAddr",	dstnAddr);
            }
            else
            {
            	jobj.put("dstnAddr",	dstnAddr);    
            }
            jobj.put("dstnDetailAddr",	mTransAdd.getDstnDetailAddr());
            jobj.put("dstnGeomX",	mTransAdd.getDstnGeomX());
            jobj.put("dstnGeomY",	mTransAdd.getDstnGeomY());
            jobj.put("bizrno",		mTransAdd.getBizrno());

            JSONArray arrCars = new JSONArray();
            JSONObject jobjCars;
            // The list getters are called on each pass and must return non-null lists. A
            // NullPointerException would escape, since only JSONException is caught.
            for(int i=0; i<mTransAdd.getTransAddCarsList().size(); i++) {
            	jobjCars = new JSONObject();
            	jobjCars.put("sn",			mTransAdd.getTransAddCarsList().get(i).getSn());
            	jobjCars.put("carRegNo",	mTransAdd.getTransAddCarsList().get(i).getCarRegNo());
            	jobjCars.put("vhcleClCd",	mTransAdd.getTransAddCarsList().get(i).getVhcleClCd());
            	arrCars.put(jobjCars);
            }
            jobj.put("cars",		arrCars);

            JSONArray arrDrivers = new JSONArray();
            JSONObject jobjDrivers;
            for(int i=0; i<mTransAdd.getTransAddDriversList().size(); i++) {
            	jobjDrivers = new JSONObject();
            	jobjDrivers.put("sn",			mTransAdd.getTransAddDriversList().get(i).getSn());
            	jobjDrivers.put("drverNm",		mTransAdd.getTransAddDriversList().get(i).getDrverNm());
            	jobjDrivers.put("drverQualfNo",	mTransAdd.getTransAddDriversList().get(i).getDrverQualfNo());
            	jobjDrivers.put("drverTelno",	mTransAdd.getTransAddDriversList().get(i).gettelNo());
            	arrDrivers.put(jobjDrivers);
            }
        	jobj.put("drivers",	arrDrivers);

        	JSONArray arrMttrs = new JSONArray();
        	JSONObject jobjMttrs;
            for(int i=0; i<mTransAdd.getTransAddMttrsList().size(); i++) {
            	jobjMttrs = new JSONObject();
            	jobjMttrs.put("sn",				mTransAdd.getTransAddMttrsList().get(i).getSn());
            	jobjMttrs.put("groupSn",		mTransAdd.getTransAddMttrsList().get(i).getGroupSn());
            	jobjMttrs.put("dgstNo",			mTransAdd.getTransAddMttrsList().get(i).getDgstNo());
            	jobjMttrs.put("mttrClCd",		mTransAdd.getTransAddMttrsList().get(i).getMttrClCd());
            	jobjMttrs.put("mttrNm",			mTransAdd.getTransAddMttrsList().get(i).getMttrNm());
            	jobjMttrs.put("ldg",			mTransAdd.getTransAddMttrsList().get(i).getLdg());
            	jobjMttrs.put("unitCd",			mTransAdd.getTransAddMttrsList().get(i).getUnitCd());
            	jobjMttrs.put("cont",			mTransAdd.getTransAddMttrsList().get(i).getCont());
            	jobjMttrs.put("prvnbeEqpmn",	mTransAdd.getTransAddMttrsList().get(i).getPrvnbeEqpmn());
            	arrMttrs.put(jobjMttrs);
            }
        	jobj.put("mttrs",		arrMttrs);

        	// 경유지 (없으면 생략)
			JSONArray arrVialocs = new JSONArray();
			JSONObject jobjVialocs;
			for(int i=0; i<mTransAdd.getAddVialocsList().size(); i++) {
				jobjVialocs = new JSONObject();
				jobjVialocs.put("sn",			mTransAdd.getAddVialocsList().get(i).getSn());
				jobjVialocs.put("vialocNm",		mTransAdd.getAddVialocsList().get(i).getVialocNm());
				
				// 빈공간일 경우에는 - 로 처리
				String vialocAddr = mTransAdd.getAddVialocsList().get(i).getVialocAddr();  
				// Each waypoint address gets the same "-" fallback as the start and destination
				// addresses.
				if(TextUtils.isEmpty(vialocAddr))
				{
					vialocAddr = "-";
					jobjVialocs.put("vialocAddr",	vialocAddr);
				}
				else
				{
					jobjVialocs.put("vialocAddr",	vialocAddr);  	
				}
				
				jobjVialocs.put("vialocGeomX",	mTransAdd.getAddVialocsList().get(i).getVialocGeomX());
				jobjVialocs.put("vialocGeomY",	mTransAdd.getAddVialocsList().get(i).getVialocGeomY());
				arrVialocs.put(jobjVialocs);
			}
			// vialocs is left out when there are no waypoints. cars, drivers and mttrs are always
			// sent, even as empty arrays.
			if(arrVialocs.length() != 0)
			{
				jobj.put("vialocs", arrVialocs);
			}

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_REQ_TRPT_ADD);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);

			checkTmsdgServerResWait(context);
        } catch (JSONException e)  { e.printStackTrace(); }
    }
    
    
    /**
     * 위험물 정보 조회
     * @param context
     * @param strMttrNm		위험물 이름
     */    
    public static void sendNOTI_MSG_REQ_MTTR_INFO(Context context, String strMttrNm, int nPage) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        try {

            JSONObject jobj = new JSONObject();
            jobj.put("mttrNm",    strMttrNm);
            // pageNo is sent as a string, so page 2 becomes "2" while the caller passes an int.
            jobj.put("pageNo",    String.valueOf(nPage));

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_REQ_MTTR_INFO);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);

			checkTmsdgServerResWait(context);
        } catch (JSONException e)  { e.printStackTrace(); }
    } 
    
    /**
     * 운전자 정보 조회
     * @param context
     * @param strBizRegNo		사업자 번호
     */ 
    public static void sendNOTI_MSG_REQ_DRIVER_INFO(Context context, String strBizRegNo) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        try {

            JSONObject jobj = new JSONObject();
            // The business number goes out unchanged as bizRegNo, and the wait dialog follows.
            jobj.put("bizRegNo",    strBizRegNo);

            Intent intent = new Intent();
            intent.setAction(AUTO_OUT_REQ_DRIVER_INFO);
            intent.setPackage(AUTO_OUT_PACKAGE);
            intent.putExtra("data", jobj.toString());
            context.sendBroadcast(intent);

			checkTmsdgServerResWait(context);
        } catch (JSONException e)  { e.printStackTrace(); }
    }  
    
    
    /**
     * 최근 이동했던 목적지 조회
     * @param context	
     */
    public static void sendNOTI_MSG_REQ_REC_TRPT_LIST(Context context) 
    {
		if(!FatosBuildConfig.buildTMSDGAuth)
		{
			return;
		}
		
        // No data extra at all: the action alone identifies the request. The wait dialog still
        // follows.
        Intent intent = new Intent();
        intent.setAction(AUTO_OUT_REQ_REC_TRPT_LIST);
        intent.setPackage(AUTO_OUT_PACKAGE);
        context.sendBroadcast(intent);
		checkTmsdgServerResWait(context);
    }     

    
// -------------------------
//   Interal Function
// -------------------------

	//---------------------------------------------------------
	// 소숫점 좌표를 form에 맞게 변환
    // ex) 127.1285 => 127128500
    // ex) 31.5236 => 031523600
	//---------------------------------------------------------
    private static String getCoord(double dbl) {
        // Formatting with six decimals rounds the value before it is scaled by one million. For
        // example, 37.5 gives "37.500000", then 37500000, padded to "037500000". The int cast
        // saturates at Integer.MAX_VALUE, which matters only above about 2147 degrees.
        String strDbl =        String.format(Locale.US, "%.6f", dbl);
        String returnVal = "";

        int tempInt =         (int) (Double.valueOf(strDbl)*1000000);
        // %09d pads to at least nine characters but never cuts. For example, 1234.5 degrees would
        // give "1234500000", ten digits.
        returnVal = String.format("%09d", tempInt);
        
        return returnVal;
    }
    
    
	//---------------------------------------------------------
    // 날자/시간 반환
    // form : 0) yyMMddHHmmssSS, 1) yyMMddHHmmss, 2) yyyyMMddHHmmss
	//---------------------------------------------------------
    private static String getDateTime(int form) {
        // form must be 0, 1 or 2. Any other value leaves the formatter null, and the format call
        // below then throws NullPointerException.
        SimpleDateFormat dataFormat = null;
        if(form == 0) {
            dataFormat = new SimpleDateFormat("yyMMddHHmmssSS", Locale.KOREA);
        } else if(form == 1) {
            dataFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.KOREA);
        } else if(form == 2) {
            dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        }
        // Formats the current moment in the device's default time zone. A fresh SimpleDateFormat
        // on each call means no formatter state is shared between callers.
        Date currentTime = new Date();
        String returnVal = dataFormat.format(currentTime);
        return returnVal;
    }
    
    
    /**
     * Reformats a compact digit string by fixed positions and does no date parsing. A null str
     * throws for forms 0 to 2, any other form returns "", and input too short for the chosen form
     * throws StringIndexOutOfBoundsException.
     */
    public static String StrToDateStr(String str, int form){ 

        String returnStr = ""; 

        switch (form) {
        case 0: 
            // Case 0 needs at least 12 characters and keeps everything from index 12 as the
            // seconds. For example, "12345678901234" becomes "1234-56-78 90:12:34".
            returnStr = str.substring(0,4)+"-"+str.substring(4,6)+"-"+str.substring(6,8)+" "+str.substring(8,10)+":"+str.substring(10,12)+":"+str.substring(12,str.length()); 
            break; 
        case 1: 
            // Case 1 drops the first four characters and the seconds, so the same input gives
            // "56-78 90:12".
            returnStr = str.substring(4,6)+"-"+str.substring(6,8)+" "+str.substring(8,10)+":"+str.substring(10,12); 
            break; 
        case 2: 
            // Case 2 keeps only the first eight characters, giving "1234-56-78" for the same
            // input.
            returnStr = str.substring(0,4)+"-"+str.substring(4,6)+"-"+str.substring(6,8); 
            break; 
        } 
        return returnStr; 
    } 
    
    
    
    /**
     * Maps the five plan-state strings to display labels. An unknown value returns "", and a null
     * argument throws NullPointerException, because a switch on a String calls hashCode.
     */
    public static String getTrptStateToStr(String strState) {
		String returnVal = "";
		switch (strState) {
		case FatosNotiManager.AUTO_OUT_REQ_TRPT_CONTROL_START:
			returnVal = "운송";
			break;
		case FatosNotiManager.AUTO_OUT_REQ_TRPT_CONTROL_PAUSE:
			returnVal = "휴식";
			break;
		case FatosNotiManager.AUTO_OUT_REQ_TRPT_CONTROL_FINISH:
			returnVal = "종료";
			break;
		case FatosNotiManager.AUTO_OUT_REQ_TRPT_CONTROL_CANCEL:
			returnVal = "취소";
			break;
		case FatosNotiManager.AUTO_OUT_REQ_TRPT_CONTROL_READY:
			returnVal = "예정";
			break;
		}
		return returnVal;
	}    

    
    private static void checkTmsdgServerResWait(Context context) {
        // Runs only when no wait cycle is active. While m_HandlerProgress is non-null, repeated
        // requests add neither a dialog nor a timer.
        if(m_HandlerProgress==null)
		{
			// A new handler is created for each wait cycle. Its non-null value is what keeps
			// overlapping requests from stacking dialogs.
			m_HandlerProgress = new Handler(Looper.getMainLooper());
			
	       	// The dialog is posted to the main looper, so it is created on the main thread
	       	// whichever thread calls this method.
	       	m_HandlerProgress.post(new Runnable() {
  					public void run() {

  						// The cast needs the context to be an Activity; any other Context type
  						// throws ClassCastException when the runnable runs. The dialog is skipped
  						// while a wait dialog or the timeout alert already exists, or while the
  						// activity is closing.
  						if(m_AndroidProgressDlgWait==null && m_SweetAlertDialogForTruck==null && !((Activity) context).isFinishing())
  						{
  							// Indeterminate and not cancelable, so the user cannot dismiss it with
  							// back. Only the timeout path, or other code using the public field,
  							// closes it.
  							m_AndroidProgressDlgWait = ProgressDialog.show(context, context.getResources().getString(R.string.app_name), "위험물앱의 응답을 대기중입니다.", true, false);  
  						}
  					      	        	
  			        }
  			 });      			

	 		// 15초 안에 응답이 없으면 대기창을 닫고 알림창 표시
	 		if(!m_HTmsdgResWait.hasMessages(0))
	 		{
	 			// After 15000 ms this closes any wait dialog still showing, whether or not a reply
	 			// has come. It then either ends the cycle, if the activity is finishing, or shows
	 			// a one-button alert.
	 			m_HTmsdgResWait.postDelayed(new Runnable() {
	        		public void run() {
	        			
						if (m_AndroidProgressDlgWait != null && m_AndroidProgressDlgWait.isShowing()) 
						{
							m_AndroidProgressDlgWait.dismiss();
							m_AndroidProgressDlgWait = null;
						}
						
						if (((Activity) context).isFinishing())
						{
							// Clearing the handler ends the cycle with no alert, so the next
							// request starts a fresh dialog and timer.
							m_HandlerProgress = null;
						}
						else if( m_SweetAlertDialogForTruck==null )
						{
							// Shown only when no alert exists yet. If one is already open, the
							// cycle stays active and m_HandlerProgress stays non-null.
							m_SweetAlertDialogForTruck = new SweetAlertDialogForTruck(context, 8, 0.6f, 0.6f);
							m_SweetAlertDialogForTruck.setTitleText(context.getResources().getString(R.string.fmp_string_alert));
							m_SweetAlertDialogForTruck.setContentText(context.getResources().getString(R.string.string_authorization_noti3_text));
							m_SweetAlertDialogForTruck.setConfirmText(context.getResources().getString(R.string.string_authorization_noti2_yes));
							m_SweetAlertDialogForTruck.setConfirmClickListener(new SweetAlertDialogForTruck.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialogForTruck sweetAlertDialogForTruck) {
									// Confirming closes the alert and clears its field, so a later
									// timeout can show a new one.
									sweetAlertDialogForTruck.dismiss();
									m_SweetAlertDialogForTruck  = null;
									
									if(m_HandlerProgress != null)
									{
										// A wait dialog that is still showing is closed here too,
										// in case another request opened one after the timeout.
										if (m_AndroidProgressDlgWait != null && m_AndroidProgressDlgWait.isShowing()) 
										{
											m_AndroidProgressDlgWait.dismiss();
											m_AndroidProgressDlgWait = null;
										}
										
										// removeMessages(0) applies only to m_HandlerProgress. The
										// 15-second timer queued on m_HTmsdgResWait is separate.
										// Clearing the field lets the next request start a new
										// cycle.
										m_HandlerProgress.removeMessages(0);
										m_HandlerProgress = null;
									}
								}
							});
							m_SweetAlertDialogForTruck.show();
						}
	        		}
	        	}, 15000);
	 		}    	
		}
	}
    

     
    
    /**********************************************************************************************
	 *  CITS 택시 연동
	**********************************************************************************************/	
	public static void sendNOTI_MSG_CITS_TAXI_LAUNCH_APP_START(Context context) 
	{
		// Bare implicit broadcast with no package and no data. It is not gated by the TMSDG build
		// flag.
		Intent intent = new Intent();
		intent.setAction(FatosNotiManager.CITS_TAXI_LAUNCH_APP_START);
		context.sendBroadcast(intent);
	}
	
	public static void sendNOTI_MSG_CITS_TAXI_UPDATE_INDICATOR_BAR_ICON(Context context) 
	{
		Intent intent = new Intent();
		intent.setAction(FatosNotiManager.CITS_TAXI_UPDATE_INDICATOR_BAR_ICON);		
		// iconType and visibility go as separate int extras rather than the JSON "data" string
		// used elsewhere. View.VISIBLE is Android's constant 0.
		intent.putExtra("iconType", 200);
		intent.putExtra("visibility", View.VISIBLE);
		context.sendBroadcast(intent);
	}	
		
	public static final String CITS_TAXI_LAUNCH_APP_START = "com.tmoney.taxi.navi.LAUNCH_APP_START";
	public static final String CITS_TAXI_UPDATE_INDICATOR_BAR_ICON = "com.tmoney.taxi.com.UPDATE_INDICATOR_BAR_ICON";	// iconType = 200, visibility 값과 함께 전송

	
	public static String getErrCode(int nCode) 
	{
		// Maps TMSDG alarm codes to display text with the code in brackets. Any unlisted code,
		// e.g. -300, returns the -999 unknown-error text, so the result is never empty.
		String  strToastString = "";
		switch(nCode) {

		// TMSDG 오류코드
		case	TMSDG_ALARM_CODE_0: 	strToastString = TMSDG_ALARM_CODE_0_STR;	break;
		case	TMSDG_ALARM_CODE_M1:  	strToastString = TMSDG_ALARM_CODE_M1_STR;	break;
		case	TMSDG_ALARM_CODE_M2:  	strToastString = TMSDG_ALARM_CODE_M2_STR;	break;
		case	TMSDG_ALARM_CODE_M3:  	strToastString = TMSDG_ALARM_CODE_M3_STR;	break;
		case	TMSDG_ALARM_CODE_M4:  	strToastString = TMSDG_ALARM_CODE_M4_STR;	break;
		case	TMSDG_ALARM_CODE_M5:  	strToastString = TMSDG_ALARM_CODE_M5_STR;	break;
		case	TMSDG_ALARM_CODE_M6:  	strToastString = TMSDG_ALARM_CODE_M6_STR;	break;
		case	TMSDG_ALARM_CODE_M7:  	strToastString = TMSDG_ALARM_CODE_M7_STR;	break;
		case	TMSDG_ALARM_CODE_M8:  	strToastString = TMSDG_ALARM_CODE_M8_STR;	break;
		case	TMSDG_ALARM_CODE_M9:  	strToastString = TMSDG_ALARM_CODE_M9_STR;	break;

        case	TMSDG_ALARM_CODE_M100:  strToastString = TMSDG_ALARM_CODE_M100_STR;	break;
        case	TMSDG_ALARM_CODE_M110:  strToastString = TMSDG_ALARM_CODE_M110_STR;	break;
        case	TMSDG_ALARM_CODE_M120:  strToastString = TMSDG_ALARM_CODE_M120_STR;	break;
        case	TMSDG_ALARM_CODE_M200:  strToastString = TMSDG_ALARM_CODE_M200_STR;	break;
        case	TMSDG_ALARM_CODE_M201:  strToastString = TMSDG_ALARM_CODE_M201_STR;	break;
        case	TMSDG_ALARM_CODE_M202:  strToastString = TMSDG_ALARM_CODE_M202_STR;	break;
        case	TMSDG_ALARM_CODE_M203:  strToastString = TMSDG_ALARM_CODE_M203_STR;	break;
        case	TMSDG_ALARM_CODE_M204:  strToastString = TMSDG_ALARM_CODE_M204_STR;	break;
        case	TMSDG_ALARM_CODE_M210:  strToastString = TMSDG_ALARM_CODE_M210_STR;	break;
        case	TMSDG_ALARM_CODE_M211:  strToastString = TMSDG_ALARM_CODE_M211_STR;	break;
        case	TMSDG_ALARM_CODE_M212:  strToastString = TMSDG_ALARM_CODE_M212_STR;	break;
        case	TMSDG_ALARM_CODE_M213:  strToastString = TMSDG_ALARM_CODE_M213_STR;	break;
        case	TMSDG_ALARM_CODE_M214:  strToastString = TMSDG_ALARM_CODE_M214_STR;	break;
        case	TMSDG_ALARM_CODE_M220:  strToastString = TMSDG_ALARM_CODE_M220_STR;	break;
        case	TMSDG_ALARM_CODE_M221:  strToastString = TMSDG_ALARM_CODE_M221_STR;	break;
        case	TMSDG_ALARM_CODE_M222:  strToastString = TMSDG_ALARM_CODE_M222_STR;	break;
        case	TMSDG_ALARM_CODE_M250:  strToastString = TMSDG_ALARM_CODE_M250_STR;	break;
        case	TMSDG_ALARM_CODE_M251:  strToastString = TMSDG_ALARM_CODE_M251_STR;	break;
        case	TMSDG_ALARM_CODE_M252:  strToastString = TMSDG_ALARM_CODE_M252_STR;	break;
        case	TMSDG_ALARM_CODE_M253:  strToastString = TMSDG_ALARM_CODE_M253_STR;	break;
        case	TMSDG_ALARM_CODE_M260:  strToastString = TMSDG_ALARM_CODE_M260_STR;	break;
        case	TMSDG_ALARM_CODE_M999:  strToastString = TMSDG_ALARM_CODE_M999_STR;	break;
			
			default : 
				strToastString = TMSDG_ALARM_CODE_M999_STR;
			break;
		}
		
		return strToastString;
	}
	
	private static String getFatosErrCode(int nCode) 
	{
		// Unlike getErrCode, an unlisted code gives an empty string here, so the AVN reply then
		// carries respMessage "".
		String  strToastString = "";
		switch(nCode) {

		// AUTO(RES_NAVI_ROUTE) - 오류코드
		case	RESP_CODE_0: 	strToastString = RESP_CODE_0_STR; 				break;
		case	RESP_CODE_M1:  	strToastString = RESP_CODE_M1_STR; 				break;
		case	RESP_CODE_M11:  strToastString = RESP_CODE_M11_STR; 			break;
		case	RESP_CODE_M12:  strToastString = RESP_CODE_M12_STR; 			break;
		case	RESP_CODE_M13:  strToastString = RESP_CODE_M13_STR; 			break;
		case	RESP_CODE_M21:  strToastString = RESP_CODE_M21_STR; 			break;
		case	RESP_CODE_M41:  strToastString = RESP_CODE_M41_STR; 			break;
		case	RESP_CODE_M71:  strToastString = RESP_CODE_M71_STR; 			break;
		case	RESP_CODE_M91:  strToastString = RESP_CODE_M91_STR; 			break;
		case	RESP_CODE_M92:  strToastString = RESP_CODE_M92_STR; 			break;
		case	RESP_CODE_M101:  strToastString = RESP_CODE_M101_STR; 			break;
		case	RESP_CODE_M111:  strToastString = RESP_CODE_M111_STR; 			break;
		case	RESP_CODE_M115:  strToastString = RESP_CODE_M115_STR; 			break;
			
			default : 
				strToastString = "";
			break;
		}
		
		return strToastString;
	}	
	
 
	
	// 외부 볼륨값을 5단계로 변환 (3 미만은 그대로 반환)
	public static int getVolumeValue(int exVolume)
	{
		// Buckets in steps of three: 15 and above gives 5, 12 to 14 gives 4, 9 to 11 gives 3, 6 to
		// 8 gives 2 and 3 to 5 gives 1, so 10 maps to 3. Values below 3, negatives included, pass
		// through unchanged, so inputs 1 and 4 both return 1.
		int nVolumeValue  = exVolume;
		
		if(exVolume>=15) 		nVolumeValue = 5;
		else if(exVolume>=12) 	nVolumeValue = 4;
		else if(exVolume>=9)	nVolumeValue = 3;
		else if(exVolume>=6)	nVolumeValue = 2;
		else if(exVolume>=3)	nVolumeValue = 1;
		
		return nVolumeValue;
	}
	
	
	
	 
	/**
	 * These codes feed getErrCode. Only 0 and -200 are public; the rest are reachable only through
	 * that method's switch.
	 */
	public static final int TMSDG_ALARM_CODE_0 = 0;	// 정상[0]
	private static final int TMSDG_ALARM_CODE_M1 = -1;	// 네트워크 연결이 안되었습니다.[-1]
	private static final int TMSDG_ALARM_CODE_M2 = -2;	// USIM이 장착되어 있지 않습니다.[-2]
	private static final int TMSDG_ALARM_CODE_M3 = -3;	// 개통되어있지 않습니다.[-3]
	private static final int TMSDG_ALARM_CODE_M4 = -4;	// 인증에 실패하였습니다.[-4]
	private static final int TMSDG_ALARM_CODE_M5 = -5;	// 네트워크 연결에 실패하였습니다.[-5]
	private static final int TMSDG_ALARM_CODE_M6 = -6;	// 서비스가 일시정지 되었습니다.[-6]
	private static final int TMSDG_ALARM_CODE_M7 = -7;	// APN 오류 입니다.[-7]
	private static final int TMSDG_ALARM_CODE_M8 = -8;	// 음영지역에 진입하였습니다.[-8]
	private static final int TMSDG_ALARM_CODE_M9 = -9;	// 모델 연결을 알 수 없습니다.[-9]
	private static final int TMSDG_ALARM_CODE_M100 = -100;	// 요청한 API가 제공되지 않습니다.[-100]
	private static final int TMSDG_ALARM_CODE_M110 = -110;	// API응답에 필요한 헤더 정보가 부족합니다.[-110]
	private static final int TMSDG_ALARM_CODE_M120 = -120;	// 잘못된 형식의 Request 요청입니다.[-120]
	public static final int TMSDG_ALARM_CODE_M200 = -200;	// 요청된 정보에 대해 시스템에 청약정보가 없습니다.[-200]
	private static final int TMSDG_ALARM_CODE_M201 = -201;	// 공통코드와 처리정보간 사이즈가 다릅니다.[-201]
	private static final int TMSDG_ALARM_CODE_M202 = -202;	// 요청한 차량정보가 없습니다.[-202]
	private static final int TMSDG_ALARM_CODE_M203 = -203;	// APK정보가 없습니다.[-203]
	private static final int TMSDG_ALARM_CODE_M204 = -204;	// 파일 정보가 없습니다.[-204]
	private static final int TMSDG_ALARM_CODE_M210 = -210;	// 운송계획이 없습니다.[-210]
	private static final int TMSDG_ALARM_CODE_M211 = -211;	// 운송계획 요청일 값이 없습니다.[-211]
	private static final int TMSDG_ALARM_CODE_M212 = -212;	// 운송계획 요청일 값의 길이가 맞지 않습니다.[-212]
	private static final int TMSDG_ALARM_CODE_M213 = -213;	// 운송계획 요청값이 숫자가 아닙니다.[-213]
	private static final int TMSDG_ALARM_CODE_M214 = -214;	// 운송계획 분석중 오류가 발생하였습니다.[-214]
	private static final int TMSDG_ALARM_CODE_M220 = -220;	// 파라미터 값이 없습니다.[-220]
	private static final int TMSDG_ALARM_CODE_M221 = -221;	// 파라미터 값 형식이 잘못되었습니다.[-221]
	private static final int TMSDG_ALARM_CODE_M222 = -222;	// 응답 결과가 너무 많아서 연결시간이 초과되었습니다.[-222]
	private static final int TMSDG_ALARM_CODE_M250 = -250;	// 수신된 데이터를 분석할 수 없습니다.[-250]
	private static final int TMSDG_ALARM_CODE_M251 = -251;	// 운송계획 요청 타입이 없습니다.[-251]
	private static final int TMSDG_ALARM_CODE_M252 = -252;	// 운송계획 아이디가 없습니다.[-252]
	private static final int TMSDG_ALARM_CODE_M253 = -253;	// 서버로 전송하는 도중 문제가 발생하였습니다.[-253]
	private static final int TMSDG_ALARM_CODE_M260 = -260;	// 수신된 데이터를 분석할 수 없습니다.[-260]
	private static final int TMSDG_ALARM_CODE_M999 = -999;	// 알 수 없는 오류입니다.[-999]
	
	/**
	 * Each message ends with its own code in brackets, so the text shown to the user identifies
	 * the error without the number.
	 */
	private static final String TMSDG_ALARM_CODE_0_STR = "정상[0]";
	private static final String TMSDG_ALARM_CODE_M1_STR = "네트워크 연결이 안되었습니다.[-1]";
	private static final String TMSDG_ALARM_CODE_M2_STR = "USIM이 장착되어 있지 않습니다.[-2]";
	private static final String TMSDG_ALARM_CODE_M3_STR = "개통되어있지 않습니다.[-3]";
	private static final String TMSDG_ALARM_CODE_M4_STR = "인증에 실패하였습니다.[-4]";
	private static final String TMSDG_ALARM_CODE_M5_STR = "네트워크 연결에 실패하였습니다.[-5]";
	private static final String TMSDG_ALARM_CODE_M6_STR = "서비스가 일시정지 되었습니다.[-6]";
	private static final String TMSDG_ALARM_CODE_M7_STR = "APN 오류 입니다.[-7]";
	private static final String TMSDG_ALARM_CODE_M8_STR = "음영지역에 진입하였습니다.[-8]";
	private static final String TMSDG_ALARM_CODE_M9_STR = "모델 연결을 알 수 없습니다.[-9]";
	private static final String TMSDG_ALARM_CODE_M100_STR = "요청한 API가 제공되지 않습니다.[-100]";
	private static final String TMSDG_ALARM_CODE_M110_STR = "API응답에 필요한 헤더 정보가 부족합니다.[-110]";
	private static final String TMSDG_ALARM_CODE_M120_STR = "잘못된 형식의 Request 요청입니다.[-120]";
	private static final String TMSDG_ALARM_CODE_M200_STR = "요청된 정보에 대해 시스템에 청약정보가 없습니다.[-200]";
	private static final String TMSDG_ALARM_CODE_M201_STR = "공통코드와 처리정보간 사이즈가 다릅니다.[-201]";
	private static final String TMSDG_ALARM_CODE_M202_STR = "요청한 차량정보가 없습니다.[-202]";
	private static final String TMSDG_ALARM_CODE_M203_STR = "APK정보가 없습니다.[-203]";
	private static final String TMSDG_ALARM_CODE_M204_STR = "파일 정보가 없습니다.[-204]";
	private static final String TMSDG_ALARM_CODE_M210_STR = "운송계획이 없습니다.[-210]";
	private static final String TMSDG_ALARM_CODE_M211_STR = "운송계획 요청일 값이 없습니다.[-211]";
	private static final String TMSDG_ALARM_CODE_M212_STR = "운송계획 요청일 값의 길이가 맞지 않습니다.[-212]";
	private static final String TMSDG_ALARM_CODE_M213_STR = "운송계획 요청값이 숫자가 아닙니다.[-213]";
	private static final String TMSDG_ALARM_CODE_M214_STR = "운송계획 분석중 오류가 발생하였습니다.[-214]";
	private static final String TMSDG_ALARM_CODE_M220_STR = "파라미터 값이 없습니다.[-220]";
	private static final String TMSDG_ALARM_CODE_M221_STR = "파라미터 값 형식이 잘못되었습니다.[-221]";
	private static final String TMSDG_ALARM_CODE_M222_STR = "응답 결과가 너무 많아서 연결시간이 초과되었습니다.[-222]";
	private static final String TMSDG_ALARM_CODE_M250_STR = "수신된 데이터를 분석할 수 없습니다.[-250]";
	private static final String TMSDG_ALARM_CODE_M251_STR = "운송계획 요청 타입이 없습니다.[-251]";
	private static final String TMSDG_ALARM_CODE_M252_STR = "운송계획 아이디가 없습니다.[-252]";
	private static final String TMSDG_ALARM_CODE_M253_STR = "서버로 전송하는 도중 문제가 발생하였습니다.[-253]";
	private static final String TMSDG_ALARM_CODE_M260_STR = "수신된 데이터를 분석할 수 없습니다.[-260]";
	private static final String TMSDG_ALARM_CODE_M999_STR = "알 수 없는 오류입니다.[-999]";


}
