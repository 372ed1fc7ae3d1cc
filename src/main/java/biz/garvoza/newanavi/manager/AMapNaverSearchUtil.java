/*
 * Sends a keyword POI search to the server's fatosPoiN.php endpoint on a background thread and
 * turns each JSON hit into a POIItem in the application's shared Naver result list.
 * requestMapSearch stores the caller's Handler and starts a NaverSearchThread with fixed query,
 * display, start and sort parameters. The thread encodes them, issues an HTTP GET, and has
 * responseSearchHandler parse the body. Each hit's mapx/mapy pair is converted through GeoTrans,
 * and NativeNavi gives its distance from the current position. The caller learns the outcome from
 * a Handler message whose result string is success_naver_result, error_naver_result or
 * timeout_result.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.GeoPoint;
import biz.garvoza.openapi.common.GeoTrans;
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

public class AMapNaverSearchUtil {
	public static final String TAG = "AMap";
	public static final String RESULT = "result";
	private static Context mContext;
	/**
	 * Static and set only by the Context constructor; while it is null, a reply with results
	 * returns without touching any list or posting a message.
	 */
	private static ANaviApplication m_gApp = null;

	private NaverSearchThread searchThread;
	/**
	 * The worker thread reads this when the reply comes back, so the latest requestMapSearch on
	 * this instance decides where every pending result goes.
	 */
	private Handler resultHandler;
	private HttpClient httpclient;
	public String stringData;
	public static String m_strLastSearchName;
	private boolean m_bSaveRecent = false;

	public AMapNaverSearchUtil() {
	}

	/**
	 * Captures the application object whose Naver POI list the response handler clears and
	 * refills.
	 */
	public AMapNaverSearchUtil(Context context) {
		mContext = context;
		m_gApp = (ANaviApplication) mContext.getApplicationContext();
	}

	/**
	 * Stores the context only if none is set, and leaves the application reference untouched.
	 */
	public static void CreateInstance(Context context) {
		if (mContext == null) {
			mContext = context;
		}
	}

	// 검색어 요청
	public void requestMapSearch(Handler resultHandler, String key) {
		// 결과핸들러
		this.resultHandler = resultHandler;

		// 스캔딩 요청설정
		String query = key;
		// Paging is fixed at one page of 30 starting at 1, sorted by the sim option; only the
		// search word varies.
		String display = "30";
		String start = "1";
		String sort = "sim";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("query", query));
		nameValuePairs.add(new BasicNameValuePair("display", display));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("sort", sort));

		// 스레드생성, 전달인자는 파라메터목록
		searchThread = new NaverSearchThread(
				nameValuePairs.toArray(new BasicNameValuePair[nameValuePairs
						.size()]));
		// Returns without waiting; read the Naver POI list only after the Handler message arrives.
		searchThread.start();
	}

	// 두점사이의 거리구하기
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		// Wraps both points in Location objects and returns distanceTo, a float in metres widened
		// to double.
		Location locationA = new Location("point A");
		locationA.setLatitude(lat1);
		locationA.setLongitude(lng1);
		Location locationB = new Location("point B");
		locationB.setLatitude(lat2);
		locationB.setLongitude(lng2);
		return locationA.distanceTo(locationB);
	}

	private class NaverSearchThread extends Thread {
		/** 접속 파라메터 */
		private String parameters;
		private String fatos_url = FatosBuildConfig.getFatos_Uri();

		/** 생성자. 전달인자로는 접속 파라메터 목록을 가진다. */
		public NaverSearchThread(NameValuePair[] parameters) {
			// Parameters are encoded on the caller's thread, so a null search word makes
			// URLEncoder.encode throw out of requestMapSearch.
			this.parameters = encodeParams(parameters);
		}

		/** 접속을 담당할 쓰레드 run() */
		public void run() {
			// Each run uses its own local client and shuts it down in finally.
			final HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet();// 여기서 전달한 request. 추후에
												// 사용하여 해당 request 결과가
												// 전달이 된다.

				request.setURI(new URI(fatos_url + "/fatosPoiN.php?"
						+ parameters));
				// The full URL, query included, is written to the log.
				Log.i(TAG, fatos_url + "/fatosPoiN.php?" + parameters);
				// 타임아웃(TimeOut) 설정
				HttpParams params = httpclient.getParams();
				// HTTP/1.1, with a 1000 ms connect limit and a 3000 ms socket read limit; only a
				// connect timeout maps to timeout_result.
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
				// Other failures from execute, such as a bad URI or a socket timeout while
				// awaiting the response, become error_naver_result; failures inside handleResponse
				// are reported there instead.
				Message msg = resultHandler.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString(RESULT, "error_naver_result");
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
		// Values are URL-encoded as UTF-8. For example, "a b" becomes "a+b".
		StringBuilder encodedParams = new StringBuilder();
		// Pairs are joined by '&' with names unencoded; for example, query "coffee shop" with
		// display "30" gives query=coffee+shop&display=30.
		for (int i = 0; i < parameters.length; i++) {
			encodedParams.append(parameters[i].getName());
			encodedParams.append('=');
			String val;
			try {
				val = URLEncoder.encode(parameters[i].getValue(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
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
			// The body is read as UTF-8 line by line, with '\n' added back, then parsed as one
			// JSON object.
			StringBuilder builder = new StringBuilder();
			try {
				// One GeoPoint is reused for every item, and setXY overwrites it before each
				// conversion.
				GeoPoint mapPoint = new GeoPoint();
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

				JSONObject obj = new JSONObject(strJson);
				// The top level must carry total and items; a missing key throws into the catch,
				// so the caller sees error_naver_result.
				String cntsearch = obj.getString("total");
				JSONArray arrJsonSearch = obj.getJSONArray("items");

				// total is parsed as an int: 0 takes the error branch, and a non-numeric or
				// out-of-range value throws NumberFormatException into the catch.
				if (Integer.parseInt(cntsearch) > 0 && arrJsonSearch != null) {
					if (m_gApp == null)
						return null;
					// The list is cleared before filling, so it reflects only this reply; if an
					// item fails mid-loop, the items already added stay and error_naver_result is
					// posted.
					ArrayList<POIItem> poiArray = m_gApp
							.getPoiSearchDataNaver(); // POI 데이터
														// 설정하자
					poiArray.clear();
					for (int i = 0; i < arrJsonSearch.length(); i++) {
						POIItem poi = new POIItem();

						String address = arrJsonSearch.getJSONObject(i)
								.getString("address");
						String title = arrJsonSearch.getJSONObject(i)
								.getString("title");
						String mapx = arrJsonSearch.getJSONObject(i).getString(
								"mapx");
						String mapy = arrJsonSearch.getJSONObject(i).getString(
								"mapy");

						// mapx and mapy are parsed as doubles and converted by GeoTrans.convert;
						// the result's Y is stored as latitude and X as longitude, as decimal
						// strings in the front fields.
						mapPoint.setXY(Double.valueOf(mapx), Double
								.valueOf(mapy));
						GeoPoint LLPoint = GeoTrans.convert(1, 0, mapPoint);

						// 지도의 주소데이터 설정후 리스트 데이터 추가
						poi.frontLat = Double.toString(LLPoint.getY());
						poi.frontLon = Double.toString(LLPoint.getX());
						// RemoveHTMLTag strips the title's tags; address goes to the top address
						// level and the lower levels are blanked.
						poi.name = m_gApp.RemoveHTMLTag(title);
						poi.upperAddrName = address;
						poi.middleAddrName = "";
						poi.lowerAddrName = "";
						poi.detailAddrName = "";
						poi.m_nSectionGubun = 0;
						poi.m_nSearchGubun = 0;

						// Both arrays hold longitude first, then latitude; the current position is
						// read again for every item, and the POI position is parsed back from the
						// strings just stored.
						double[] pos1 = new double[2];
						double[] pos2 = new double[2];
						pos1[0] = AMapPositionManager.getCurrentLonX();
						pos1[1] = AMapPositionManager.getCurrentLatY();
						pos2[0] = Double.valueOf(poi.frontLon);
						pos2[1] = Double.valueOf(poi.frontLat);

						// The native result is stored as the item's distance from the current
						// position.
						poi.nFromCurPosDist = NativeNavi.nativeMapGetDist(
								pos1, pos2);

						poiArray.add(poi);

					}

					// 메인쓰레드 핸들러에 성공 수신 메시지 등록
					Message msg = resultHandler.obtainMessage();
					// Posted once, after every item is in the list.
					Bundle bd = new Bundle();
					bd.putString(RESULT, "success_naver_result");
					msg.setData(bd);
					resultHandler.sendMessage(msg);
				} else {
					// Read only to insist the key exists: if it is absent, the JSONException
					// reaches the catch; if present, the error is posted and stringData is
					// returned unchanged.
					obj.getString("error_message");
					// 메인쓰레드 핸들러에 실패 수신 메시지를 등록
					Message msg = resultHandler.obtainMessage();
					Bundle bd = new Bundle();
					bd.putString(RESULT, "error_naver_result");
					msg.setData(bd);
					resultHandler.sendMessage(msg);
					return stringData;
				}

			} catch (Exception e) {
				// 예외처리된 경우
				Message msg = resultHandler.obtainMessage();
				Bundle bd = new Bundle();
				bd.putString(RESULT, "error_naver_result");
				msg.setData(bd);
				resultHandler.sendMessage(msg);
				// The prefixed exception text lets failures inside response handling be told apart
				// from those recorded by run.
				stringData = "JSon >> \n" + e.toString();
				return stringData;
			}
			// jsonString stays empty, so a successful parse sets stringData to an empty string;
			// run discards what execute returns.
			stringData = jsonString;
			return stringData;
		}
	};

}
