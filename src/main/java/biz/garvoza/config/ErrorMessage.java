/*
 * Holds the shared vocabulary that other classes use to report outcomes: integer route-validation
 * codes 0 to 7, string keys for result maps, and string tags for the success or failure of each
 * map, route, address and search service. getErrMsg turns a validation code into display text by
 * choosing a string resource id and passing it to getString, whose result it returns unchanged.
 */
package biz.garvoza.config;

import biz.garvoza.R;

public class ErrorMessage {

	public static final String HTTP_CODE = "code";
	/**
	 * HTTP_RESULT and RESULT both hold "result", so a value put under one is found under the
	 * other.
	 */
	public static final String HTTP_RESULT = "result";
	public static final String RESULT = "result";

	/**
	 * Validation codes run 0 to 7 with no gaps and are the cases getErrMsg switches on; a new code
	 * needs its own case there or it falls to the default text.
	 */
	public final static int INVALIED_STARTGOAL_SAME=0; // 출발지와 목적지가 동일함.
	public final static int INVALIED_STARTGOAL_NULL=1; // 출발지와 목적지 둘다 설정 안함
	public final static int INVALIED_START_NULL=2; // 출발지 설정 안함
	public final static int INVALIED_GOAL_NULL=3; // 목적지 설정 안함
	public final static int INVALIED_ROUTE_FAILED=4; // 경로 계산 실패
	public final static int INVALIED_NULL = 5;
	public final static int INVALIED_STARTPOS_NOT_SELECTED = 6;
	public final static int INVALIED_GOALPOS_NOT_SELECTED = 7;
	
	// COMM
	public final static String COMM_TYPE = "COMM_TYPE";
	
	// 결과 메시지 
	public final static String SUCCESS_INFOSEED_RESULT = "success_infoseed_result";
	public final static String ERROR_INFOSEED_RESULT = "error_infoseed_result";
	
	public final static String SUCCESS_NAVER_RESULT = "success_naver_result";
	public final static String ERROR_NAVER_RESULT = "error_naver_result";
	
	public final static String SUCCESS_NOSTRA_RESULT = "success_nostra_result";
	public final static String ERROR_NOSTRA_RESULT = "error_nostra_result";
	
	public final static String SUCCESS_GOOGLE_RESULT = "success_google_result";
	public final static String ERROR_GOOGLE_RESULT = "error_google_result";
	
	public final static String SUCCESS_CILEBUS_RESULT = "success_cilebus_result";
	public final static String ERROR_CILEBUS_RESULT = "error_cilebus_result";

	public final static String SUCCESS_EVWARE_RESULT = "success_evware_result";
	public final static String ERROR_EVWARE_RESULT = "error_evware_result";
	public final static String ERROR_AUTH_RESULT = "error_auth_result";
	public final static String SUCCESS_AUTH = "success_auth";

	//Roadpoint - rproad
	public final static String RP_SUCCESS_RESULT = "rp_success_result";
	public final static String RP_REROUTE_SUCCESS_RESULT = "rp_reroute_success_result";
	public final static String FAIL_RP_RESULT = "fail_rp_result";
	public final static String FAIL_MAP_RESULT = "fail_map_result";
	
	public final static String TIMEOUT_RESULT = "timeout_result";
	/**
	 * ADDR_SEARCH_SUCCESS and ADDR_SEARCH_ERROR are numeric flags, separate from the string tags
	 * below that share their prefix.
	 */
	public final static int ADDR_SEARCH_SUCCESS = 1;
	public final static int ADDR_SEARCH_ERROR = 0;
	public final static String ADDR_SEARCH_SUCCESS_RESULT = "addr_search_success_result";
	public final static String ADDR_SEARCH_ERROR_RESULT = "addr_search_error_result";
	public final static String SUCCESS_FATOS_GEOCORDING_RESULT = "success_fatosgeocording_result";
	public final static String ERROR_ADDR_RESULT = "error_addr_result";
	public final static String ADDR_SEARCH_RESULT = "addr_search_success";
	public final static String ADDR_FIX_CURPOS_SEARCH_SUCCESS = "addr_fix_curpos_search_success";
	/**
	 * POI_SUCCESS_RESULT and SUCCESS_SEARCH_SUCCESS both hold "success_result", so string
	 * comparisons treat them as the same tag.
	 */
	public final static String POI_SUCCESS_RESULT = "success_result";
	
	//search result
	public final static String SUCCESS_SEARCH_SUCCESS = "success_result";
	public final static String SUCCESS_SEARCH_ADDRESS_SUCCESS = "success_search_address_success";
	
	
	/**
	 * Picks the resource id that matches code and returns getString's result for it. Any code
	 * outside the listed cases, such as INVALIED_NULL (5), -1 or 8, takes the default branch and
	 * yields the INVALIED_NULL text, so every call goes through getString exactly once.
	 */
	public static String getErrMsg(int code){
		String msg="";
		switch (code){
			case INVALIED_STARTGOAL_SAME:
				msg = getString(R.string.INVALIED_STARTGOAL_SAME);
				break;
			case INVALIED_STARTGOAL_NULL:
				msg = getString(R.string.INVALIED_STARTGOAL_NULL);
				break;
			case INVALIED_START_NULL:
				msg = getString(R.string.INVALIED_START_NULL);
				break;
			case INVALIED_GOAL_NULL:
				msg = getString(R.string.INVALIED_GOAL_NULL);
				break;
			case INVALIED_ROUTE_FAILED:
				msg = getString(R.string.INVALIED_ROUTE_FAILED);
				break;
			case INVALIED_STARTPOS_NOT_SELECTED:
				msg = getString(R.string.INVALIED_STARTPOS_NOT_SELECTED);
				break;
			case INVALIED_GOALPOS_NOT_SELECTED:
				msg = getString(R.string.INVALIED_GOALPOS_NOT_SELECTED);
				break;
			default:
				msg = getString(R.string.INVALIED_NULL);
				break;
		}
		return msg;
	}


	/**
	 * Every branch of getErrMsg ends here, so whatever this returns for a resource id is exactly
	 * what getErrMsg hands to its caller.
	 */
	private static String getString(int resId) {
		return null;
	}

}
