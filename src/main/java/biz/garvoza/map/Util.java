/*
 * Runs a place text search over HTTP on a background thread and reports the outcome to a caller's
 * Handler as a Message whose Bundle carries a result code. CreateInstance must run first to store
 * the API key in static state shared by all instances. requestMapSearch then saves the handler,
 * encodes the query parameters and starts a SearchThread, which sends the GET and passes the reply
 * to responseSearchHandler. On success the handler message carries a flat name, latitude,
 * longitude list, and timeouts or other failures get their own codes.
 */
package biz.garvoza.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Util {
	public final static int GMAP_VIEW_NORTHUP = 0;
	public final static int GMAP_VIEW_ROTATE = 1;
	public final static int GMAP_VIEW_BIRD = 2;
	
	public final static String TAG_CLIENT = "client";
	public final static String TAG_SERVER = "server";
	
	/**
	 * Every message sent to the handler carries one of the four result codes below under this key.
	 */
	public final static String RESULT = "result";
	public final static String SUCCESS_RESULT = "success_result";
	public final static String FAIL_MAP_RESULT = "fail_map_result";
	public final static String TIMEOUT_RESULT = "timeout_result";
	public final static String ERROR_RESULT = "error_result";
	
	/**
	 * Overwritten by each requestMapSearch call and read from the worker thread, so a second
	 * request started before the first finishes sends both requests' messages to the newer
	 * handler.
	 */
	private Handler resultHandler;
	private SearchThread searchThread;
	private static Context mContext;
	private static String API_KEY;
	private HttpClient httpclient;
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString;

		// Runs on the search thread inside HttpClient.execute, reading the whole body as UTF-8
		// lines, each followed by a newline, before parsing it as JSON.
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			StringBuilder str = new StringBuilder();
			try {

				InputStreamReader inr = new InputStreamReader(response
						.getEntity().getContent(), "UTF-8");
				BufferedReader r = new BufferedReader(inr);

				String line = "";
				while ((line = r.readLine()) != null) {
					str.append(line + "\n");
				}
				r.close();
				String json = str.toString();
				Log.d("mgl_log",json);
				Log.d(TAG_SERVER,json);
				JSONObject jobj = new JSONObject(json);
				// A missing results array throws here and is reported as ERROR_RESULT, not
				// FAIL_MAP_RESULT.
				JSONArray jAry = jobj.getJSONArray("results");
				
				String status = jobj.optString("status");
				// ZERO_RESULTS counts as success with an empty list, and any other status reports
				// FAIL_MAP_RESULT.
				if (jAry != null && ("OK".equals(status) || "ZERO_RESULTS".equals(status))) {
					ArrayList<String> searchList = new ArrayList<String>();
					
					// Each result adds three entries: name, latitude, longitude
					for (int i = 0; i < jAry.length(); i++) {
						String fullAddress = jAry.getJSONObject(i).getString("formatted_address");
						String searchResult = jAry.getJSONObject(i).getString("name");
						String lat = jAry.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat");
						String lng = jAry.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng");
						// Two results give a six-entry list: name1, lat1, lng1, name2, lat2, lng2;
						// a result lacking any of the read fields throws, and the whole search
						// reports ERROR_RESULT.
						searchList.add(searchResult);
						searchList.add(lat);
						searchList.add(lng);
						
					}
					Message msg = resultHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(RESULT, SUCCESS_RESULT);
					data.putStringArrayList("searchList", searchList);
					msg.setData(data);
					resultHandler.sendMessage(msg);
					return jsonString;
				} else {
					Message msg = resultHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(RESULT, FAIL_MAP_RESULT);
					msg.setData(data);
					resultHandler.sendMessage(msg);
					return "JSon >> \n" + str.toString();
				}

			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(RESULT, ERROR_RESULT);
				msg.setData(data);
				resultHandler.sendMessage(msg);
				return "JSon >> \n" + e.toString();
			}
		}
	};
	
	/**
	 * Must run before requestMapSearch so that the key parameter has a value.
	 */
	public static void CreateInstance(Context context, String apiKey) {
		mContext = context;
		API_KEY = apiKey;
	}

	/**
	 * Parameters keep a fixed order: query, then location and a 50000 radius only when location is
	 * non-null, then language and key; a query with no location encodes as
	 * query=...&language=en&key=....
	 */
	public void requestMapSearch(Handler handler,String query, String location) {
		resultHandler = handler;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("query",query));
		if(location!=null){
			nvps.add(new BasicNameValuePair("location", location));
			nvps.add(new BasicNameValuePair("radius", "50000"));
		}
		nvps.add(new BasicNameValuePair("language", "en"));
		nvps.add(new BasicNameValuePair("key", API_KEY));
		// Encoding happens here on the calling thread, start returns at once, and results arrive
		// only through the handler.
		searchThread = new SearchThread(nvps.toArray(new BasicNameValuePair[nvps.size()]));
		searchThread.start();
		
	}

	private class SearchThread extends Thread {
		private String parameters;

		public SearchThread(NameValuePair[] nvpArray) {
			parameters = encodeParams(nvpArray);
		}

		public void run() {
			// A new client per request, whose connection manager the finally block shuts down
			// whatever the outcome.
			final HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet httpget = new HttpGet();
				httpget.setURI(new URI("https://maps.googleapis.com/maps/api/place/textsearch/json?"
								+ parameters));
				Log.i(TAG_CLIENT, "https://maps.googleapis.com/maps/api/place/textsearch/json");
				HttpParams params = httpclient.getParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				// Connect timeout is 1000 ms and read timeout 3000 ms; only a connect timeout
				// reports TIMEOUT_RESULT, because a read timeout is a different exception and ends
				// as ERROR_RESULT.
				HttpConnectionParams.setConnectionTimeout(params, 1000);
				HttpConnectionParams.setSoTimeout(params, 3000);
				httpclient.execute(httpget, responseSearchHandler);

			} catch (ConnectTimeoutException e) {
				Message msg = resultHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(RESULT, TIMEOUT_RESULT);
				msg.setData(data);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(RESULT, ERROR_RESULT);
				msg.setData(data);
				resultHandler.sendMessage(msg);
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Joins name=value pairs with '&', URL-encoding only the values as UTF-8; for example a query
	 * of coffee shop becomes query=coffee+shop.
	 */
	private String encodeParams(NameValuePair[] nvpArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nvpArray.length; i++) {
            sb.append(nvpArray[i].getName());
            sb.append('=');
            try {
                sb.append(URLEncoder.encode(nvpArray[i].getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(nvpArray[i].getValue().replace(" ", "+"));
            }
            if (i + 1 < nvpArray.length) {
                sb.append('&');
            }
        }
        return sb.toString();
    }
}
