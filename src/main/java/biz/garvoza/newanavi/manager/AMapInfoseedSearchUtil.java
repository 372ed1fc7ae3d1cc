/*
 * Sends a nearby POI search to the server's fatosPoiW.php endpoint on a background thread and
 * turns the JSON reply into POIItem entries in the application's shared Infoseed result list.
 * requestMapSearch stores the caller's Handler, builds the query from the search word, the static
 * API key and the current position, and starts an InfoseedSearchThread. That thread encodes the
 * parameters when it is constructed, runs an HTTP GET, and lets responseSearchHandler parse the
 * body. The caller learns the outcome from a Handler message whose "result" string is
 * success_infoseed_result, error_infoseed_result or timeout_result, and on success it reads the
 * list back from the application object.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.GeoPoint;
import biz.garvoza.openapi.common.POIItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class AMapInfoseedSearchUtil {
	public static final String TAG = "AMap";
	public static final String RESULT = "result";
	/**
	 * Sent as the key parameter of every request; it is set only by CreateInstance, so that call
	 * must come before requestMapSearch.
	 */
	public static String API_KEY;
	private static Context mContext;
	/**
	 * Static, so all instances share it, and only the Context constructor sets it; while it is
	 * null, a reply with results returns without filling any list or posting a message.
	 */
	private static ANaviApplication m_gApp = null;

	private InfoseedSearchThread searchThread;
	/**
	 * The worker thread reads this when the reply arrives, so a second requestMapSearch on the
	 * same instance before the first finishes sends both outcomes to the newer Handler.
	 */
	private Handler resultHandler;
	private HttpClient httpclient;
	/**
	 * Written from the worker thread: the exception text on failure, an empty string on success,
	 * and left as it was when the reply reports no results without throwing.
	 */
	public String stringData;
	public static String m_strLastSearchName;
	private boolean m_bSaveRecent = false;

	public AMapInfoseedSearchUtil() {
	}

	/**
	 * Besides setting the static context, this captures the application object whose shared POI
	 * list the response handler fills.
	 */
	public AMapInfoseedSearchUtil(Context context) {
		mContext = context;
		m_gApp = (ANaviApplication) mContext.getApplicationContext();
	}

	/**
	 * Keeps the first context it is given, but replaces API_KEY on every call.
	 */
	public static void CreateInstance(Context context, String api_key) {
		if (mContext == null)
			mContext = context;
		API_KEY = api_key;
	}

	// 검색어 요청
	public void requestMapSearch(Handler resultHandler, String search_word) {
		// 결과핸들러
		this.resultHandler = resultHandler;
		// 스캔딩 요청설정
		// 지도 매핑을 사용해서 변화된 geohash값을 포함하는 정보
		String geohash = search_word;
		// api키값
		String key = API_KEY;
		// 기본테스트값
		int epsg = 4326; // default=4326
		// 페이지 번호
		int crtpage = 1;
		// 페이지당 표시건수
		int pagerows = 30;
		// 경도(GPS좌표)
		double lon = AMapPositionManager.getCurrentLonX();
		// 위도(GPS좌표)
		double lat = AMapPositionManager.getCurrentLatY();
		// 출력순서값
		int sort = 1;
		// 좌표단위 설정(m, km)
		String unit = "km";
		// 검색반경
		int range = 700;

		// Pairs are encoded in this order, giving
		// geohash=...&key=...&fromepsg=4326&pageno=1&pagerows=30&lon=...&lat=...&sort=1&unit=km&range=700;
		// only page 1 is ever requested.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("geohash", geohash));
		nameValuePairs.add(new BasicNameValuePair("key", key));
		nameValuePairs.add(new BasicNameValuePair("fromepsg", String
				.valueOf(epsg)));
		nameValuePairs.add(new BasicNameValuePair("pageno", String
				.valueOf(crtpage)));
		nameValuePairs.add(new BasicNameValuePair("pagerows", String
				.valueOf(pagerows)));
		// The position is read here on the caller's thread, so the query uses where the device was
		// when the search was requested, not when the thread runs.
		nameValuePairs.add(new BasicNameValuePair("lon", Double.toString(lon)));
		nameValuePairs.add(new BasicNameValuePair("lat", Double.toString(lat)));
		nameValuePairs.add(new BasicNameValuePair("sort", String.valueOf(sort)));
		nameValuePairs.add(new BasicNameValuePair("unit", String.valueOf(unit)));
		nameValuePairs
				.add(new BasicNameValuePair("range", String.valueOf(range)));

		// 스레드생성, 전달인자는 파라메터목록
		searchThread = new InfoseedSearchThread(
				nameValuePairs.toArray(new BasicNameValuePair[nameValuePairs
						.size()]));
		// Returns at once; the caller has to wait for the Handler message before reading the POI
		// list.
		searchThread.start();
	}

	// 두점사이의 거리구하기
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		// The result is Location.distanceTo in metres,
		// widened to double.
		Location locationA = new Location("point A");
		locationA.setLatitude(lat1);
		locationA.setLongitude(lng1);
		Location locationB = new Location("point B");
		locationB.setLatitude(lat2);
		locationB.setLongitude(lng2);
		return locationA.distanceTo(locationB);
	}

	private class InfoseedSearchThread extends Thread {
		/** 접속 파라메터 */
		private String parameters;
		/**
		 * The base URL is read when the thread object is constructed; run appends the endpoint
		 * path and the query.
		 */
		private String fatos_url = FatosBuildConfig.getFatos_Uri();

		/** 생성자. 전달인자로는 접속 파라메터 목록을 가진다. */
		public InfoseedSearchThread(NameValuePair[] parameters) {
			// Encoding runs here on the caller's thread, so an encoding failure comes out of
			// requestMapSearch and is not reported through the Handler.
			this.parameters = encodeParams(parameters);
		}

		/** 접속을 담당할 쓰레드 run() */
		public void run() {
			// Each run uses its own local client and shuts it down in finally.
			final HttpClient httpclient = new DefaultHttpClient();
			try {
				// A URI that fails to parse throws URISyntaxException, which the generic catch
				// reports as error_infoseed_result.
				HttpGet request = new HttpGet();// 여기서 전달한 request. 추후에
												// 사용하여 해당 request 결과가
												// 전달이 된다.
				request.setURI(new URI(fatos_url + "/fatosPoiW.php?"
						+ parameters));
				// Only the endpoint is logged, not the query holding the key and position.
				Log.i(TAG, fatos_url + "/fatosPoiW.php");
				// 타임아웃(TimeOut) 설정
				HttpParams params = httpclient.getParams();
				// Timeouts are in milliseconds: 1000 to open the connection and 3000 of socket
				// silence once connected.
				params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				// 접속만 타임아웃 - 시간초과
				HttpConnectionParams.setConnectionTimeout(params, 1000);
				// 전송시 타임아웃 - 시간초과
				HttpConnectionParams.setSoTimeout(params, 3000);

				// response handler가 값을 확인 후 반환하므로 값이 넘어간다.
				httpclient.execute(request, responseSearchHandler);

			} catch (ConnectTimeoutException e) {
				// 시간초과된 경우 전달되는 메시지를 전달하여 다음처리한다.
				Message msg = resultHandler.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString(RESULT, "timeout_result");
				msg.setData(bd);
				resultHandler.sendMessage(msg);
				stringData = e.toString();
			} catch (Exception e) {
				// handleResponse catches its own failures, so this catch sees only setup and
				// transport errors, such as a socket timeout while waiting for the response; only
				// a connect-phase timeout yields timeout_result.
				Message msg = resultHandler.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString(RESULT, "error_infoseed_result");
				msg.setData(bd);
				resultHandler.sendMessage(msg);
				stringData = e.toString();
			} finally {
				// 최종적으로 접속을 끊겠다. (이 부분은 반드시 정의해주어야 한다.)
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/** 접속 URL을 인코딩하여 만들어주는 함수. */
	private String encodeParams(NameValuePair[] parameters) {
		// Each value is percent-encoded as UTF-8, with spaces changed to '+'. For example, "a b"
		// becomes "a+b". A null value throws at encode, on the caller's thread.
		StringBuilder encodedParams = new StringBuilder();
		// Names are appended unencoded, and '&' goes only between pairs, so (pageno,"1") and
		// (pagerows,"30") give pageno=1&pagerows=30 with no trailing separator.
		for (int i = 0; i < parameters.length; i++) {
			encodedParams.append(parameters[i].getName());
			encodedParams.append('=');
			String val;
			try {
				val = URLEncoder.encode(parameters[i].getValue(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Java guarantees UTF-8 support, so this only turns the checked exception into an
				// unchecked one.
				throw new RuntimeException(e);
			}
			encodedParams.append(val);
			if ((i + 1) < parameters.length)
				encodedParams.append('&');
		}
		return encodedParams.toString();
	}

	// 응답받았을 경우의 검색결과를 수신할 핸들러 정의
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		// Http클라이언트 객체로부터 응답정보를 복사
		private String jsonString = "";

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			// The body is read as UTF-8 text line by line, with a newline added back after each
			// line, before it is parsed.
			StringBuilder builder = new StringBuilder();
			try {
				new GeoPoint();
				InputStreamReader inputStreamReader = new InputStreamReader(
						response.getEntity().getContent(), "UTF-8");
				BufferedReader bufferedreader = new BufferedReader(
						inputStreamReader);

				String mLine = null;
				while ((mLine = bufferedreader.readLine()) != null) {
					builder.append(mLine + "\n");
				}
				bufferedreader.close();

				String strJson = builder.toString();
				Log.d(TAG, strJson);

				// The payload is nested: the top-level response value is read as text and parsed
				// again, and it must hold resultcnt and resultitems, or the getters throw into the
				// catch below.
				JSONObject obj = new JSONObject(strJson);
				String strResultCont = obj.getString("response");

				JSONObject obj2 = new JSONObject(strResultCont);
				String cntsearch = obj2.getString("resultcnt");
				JSONArray arrJsonSearch = obj2.getJSONArray("resultitems");

				// resultcnt is a numeric string; 0 takes the error branch, and a non-number throws
				// NumberFormatException into the catch.
				if (Integer.parseInt(cntsearch) > 0 && arrJsonSearch != null) {
					if (m_gApp == null)
						return null;
					// The application owns this list and it is refilled in place after clearing;
					// if an item fails mid-loop, the items added so far stay while
					// error_infoseed_result is posted.
					ArrayList<POIItem> poiArray = m_gApp
							.getPoiSearchDataInfoseed(); // POI 데이터
															// 설정하자
					poiArray.clear();
					for (int i = 0; i < arrJsonSearch.length(); i++) {
						POIItem poi = new POIItem();

						// Every item needs juso, geohash, lon and lat; geohash becomes the name
						// after RemoveHTMLTag, juso the top address level, and the other levels
						// are blanked.
						String address = arrJsonSearch.getJSONObject(i)
								.getString("juso");
						String title = arrJsonSearch.getJSONObject(i)
								.getString("geohash");
						String mapx = arrJsonSearch.getJSONObject(i).getString(
								"lon");
						String mapy = arrJsonSearch.getJSONObject(i).getString(
								"lat");

						// 지도의 주소데이터 설정후 리스트 데이터 추가
						poi.noorLat = mapy;
						// Coordinates are kept unconverted, as the server's text, in the noor
						// fields.
						poi.noorLon = mapx;
						poi.name = m_gApp.RemoveHTMLTag(title);
						poi.upperAddrName = address;
						poi.middleAddrName = "";
						poi.lowerAddrName = "";
						poi.detailAddrName = "";
						poi.m_nSectionGubun = 0;
						poi.m_nSearchGubun = 0;

						poiArray.add(poi); // POI리스트에 추가

					}

					// 메인쓰레드 핸들러에 성공 수신 메시지 등록
					Message msg = resultHandler.obtainMessage();
					// Posted once, after the loop has filled the list.
					Bundle bd = new Bundle();
					bd.putString(RESULT, "success_infoseed_result");
					msg.setData(bd);
					resultHandler.sendMessage(msg);
				} else {
					// The value is read only to require the key: if it is missing, the
					// JSONException reaches the catch and replaces stringData; if present,
					// stringData is returned unchanged.
					obj2.getString("error_message");
					// 메인쓰레드 핸들러에 실패 수신 메시지를 등록
					Message msg = resultHandler.obtainMessage();
					Bundle bd = new Bundle();
					bd.putString(RESULT, "error_infoseed_result");
					msg.setData(bd);
					resultHandler.sendMessage(msg);
					return stringData;
				}

			} catch (Exception e) {
				// 예외처리된 경우
				Message msg = resultHandler.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString(RESULT, "error_infoseed_result");
				msg.setData(bd);
				resultHandler.sendMessage(msg);
				// The prefix marks a failure inside response handling, so it can be told apart
				// from the plain exception text that run records.
				stringData = "JSon >> \n" + e.toString();
				return stringData;
			}
			// jsonString is never reassigned, so success leaves stringData empty; run ignores what
			// execute returns.
			stringData = jsonString;
			return stringData;
		}
	};

}
