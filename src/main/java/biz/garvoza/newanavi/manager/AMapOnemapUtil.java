/*
 * Sends map requests on background threads and reports each outcome to a caller's Handler as a
 * Message whose Bundle holds a status string under the RESULT key. A single shared instance is
 * obtained through getInstance, which must run before the constructor because the constructor
 * reads the stored context. The token request (kind 0) stores an access token in a field. The
 * route request (kind 1) needs that token and answers through responseSearchHandler. The location
 * search fills the application's shared POI list before posting success. All requests share
 * resultHandler, which each call overwrites.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMapOnemapUtil {
	/**
	 * Replaced by every public request method, so a reply from a thread still running goes to the
	 * handler of the most recent call, not to the one that started it.
	 */
	private Handler resultHandler;
	private OnemapThread searchThread;

    public final static int GMAP_VIEW_NORTHUP = 0;
    public final static int GMAP_VIEW_ROTATE = 1;
    public final static int GMAP_VIEW_BIRD = 2;

	public static final String TAG = "AMAP";
	public static final String TAG_CLIENT = "client";
	public static final String TAG_SERVER = "server";

    /**
     * Bundle key that carries the status string in every message posted by this class.
     */
    public static final String RESULT = "result";
	public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
	public static final String ERROR_GOOGLE_RESULT = "error_google_result";
	public static final String TIMEOUT_RESULT = "timeout_result";
	public static final String FAIL_MAP_RESULT = "fail_map_result";

    public static final String ERROR_NAVER_RESULT = "error_naver_result";
    public static final String SUCCESS_NAVER_RESULT = "success_naver_result";
	
	/**
	 * Holds the last error text or response string, written from background threads.
	 */
	public String stringData;

	/**
	 * Overwritten on every getInstance call, even when the instance already exists.
	 */
	private static Context mContext;
    private static ANaviApplication mApplication;

	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile AMapOnemapUtil instance = null;
	private HttpClient httpclient;
	
	public static String m_strLastSearchName;

	/**
	 * Null until a kind 0 thread has parsed a token reply. It is written on that thread and read
	 * by requestOnemapRoute on the caller's thread.
	 */
	private String m_strOnemapToken;
	/**
	 * Reads the static mContext, so it works only after getInstance has stored a context. The
	 * application context must be an ANaviApplication, otherwise the cast throws
	 * ClassCastException.
	 */
	public AMapOnemapUtil (){
        mApplication = (ANaviApplication)mContext.getApplicationContext();
	}

	public static AMapOnemapUtil getInstance(Context context) {
		mContext = context;
		if(instance == null) {
			synchronized(AMapOnemapUtil.class) {
				if(instance == null) {
					instance = new AMapOnemapUtil();
				}
			}
		}
		
		return instance;
	}

	/**
	 * Returns at once without posting any message. Callers can tell the token has arrived only
	 * when a later route request stops failing.
	 */
	public void requestGetToken(Handler handler) {
		resultHandler = handler;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", "user@account.example"));
		params.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

		// These pairs are encoded into the thread's query string, but the kind 0 branch builds its
		// own multipart body and never reads that string.
		searchThread = new OnemapThread(params.toArray(new BasicNameValuePair[params.size()]), 0);
		searchThread.start();
	}

	/**
	 * Arguments come longitude first, but the query puts latitude first. For example, startLong
	 * 103.8 and startLat 1.3 give "start=1.3,103.8".
	 */
	public void requestOnemapRoute(Handler handler, double startLong, double startLat, double endLong, double endLat){
		resultHandler = handler;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("start", startLat +","+startLong));
		params.add(new BasicNameValuePair("end", endLat+","+endLong));
		params.add(new BasicNameValuePair("routeType", "drive"));
		// The token is written by the kind 0 thread, and nothing here waits for it. Without a
		// token, ERROR_GOOGLE_RESULT is posted and no request is sent.
		if (m_strOnemapToken == null) {
			Message msg = resultHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putString(RESULT, ERROR_GOOGLE_RESULT);
			msg.setData(data);
			resultHandler.sendMessage(msg);
			return;
		}
		params.add(new BasicNameValuePair("token", m_strOnemapToken));
		
		// The query becomes, for example, "start=1.3,103.8&end=...&routeType=drive&token=...",
		// which is appended to the route URL in run.
		searchThread = new OnemapThread(params.toArray(new BasicNameValuePair[params.size()]), 1);
		searchThread.start();
	}
	/**
	 * Uses only the first element of strResult, so an empty list throws IndexOutOfBoundsException
	 * on the caller's thread. The one-element array lets the anonymous Runnable write its result.
	 */
	public void OnemapLocationSearch(Handler handler, ArrayList<String> strResult){
        resultHandler = handler;

        String strText = strResult.get(0);
        final JSONObject[] json = {null};

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only the text is URL-encoded, and the page number is fixed at 1, so at most
                    // the first page of matches is read.
                    json[0] = readJsonFromUrl("https://developers.onemap.sg/commonapi/search?searchVal="+ URLEncoder.encode(String.valueOf(strText), "UTF-8")+"&returnGeom=Y&getAddrDetails=Y&pageNum=1");
                    if(json[0] != null){
                        // The application's shared list is cleared and refilled on this background
                        // thread before the success message is sent.
                        ArrayList<POIItem> searchData = mApplication.getPoiSearchDataNostra();
                        searchData.clear();
                        // A reply without "results", or an entry missing a key below, throws
                        // JSONException and posts the search error instead.
                        JSONArray results = json[0].getJSONArray("results");
                        for(int i = 0; i < results.length(); i++){
                            POIItem poiItem = new POIItem();

                            // Both coordinate pairs take the same point. The key is read with the
                            // spelling used in the response.
                            poiItem.noorLon = String.valueOf(results.getJSONObject(i).getDouble("LONGTITUDE"));
                            poiItem.noorLat = String.valueOf(results.getJSONObject(i).getDouble("LATITUDE"));
                            poiItem.frontLon = String.valueOf(results.getJSONObject(i).getDouble("LONGTITUDE"));
                            poiItem.frontLat =  String.valueOf(results.getJSONObject(i).getDouble("LATITUDE"));
                            poiItem.name = results.getJSONObject(i).getString("SEARCHVAL");
                            poiItem.upperAddrName = results.getJSONObject(i).getString("ADDRESS");
                            poiItem.middleAddrName = "";
                            poiItem.lowerAddrName = "";
                            poiItem.detailAddrName = "";
                            poiItem.m_nSectionGubun = 0;
                            poiItem.m_nSearchGubun = 0;

                            FMInterface.GetInstance();
                            // Distance comes from FM_GetDistance_ForNostra, called with longitude
                            // first and then latitude of the same result.
                            poiItem.setnFromCurPosDist(FMInterface.FM_GetDistance_ForNostra(results.getJSONObject(i).getDouble("LONGTITUDE"), results.getJSONObject(i).getDouble("LATITUDE")));
                            searchData.add(poiItem);
                        }
                        // Sent only after every result has been added, so the handler sees the
                        // complete list.
                        Message msg = resultHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString(RESULT, "FME_SUCCESS_SEARCH_SUCCESS");
                        msg.setData(data);
                        resultHandler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    Message msg = resultHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString(RESULT, "FME_MESSAGE_SEARCH_ERROR");
                    msg.setData(data);
                    resultHandler.sendMessage(msg);
                    stringData = e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = resultHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString(RESULT, "FME_MESSAGE_SEARCH_ERROR");
                    msg.setData(data);
                    resultHandler.sendMessage(msg);
                    stringData = e.toString();
                }

            }
        }).start();

	}
	/**
	 * Used only by kind 1. It reads the whole body as UTF-8 and posts either success, with the
	 * full JSON under "onemapData", or an error. The string it returns is discarded by run.
	 */
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString = "";
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			StringBuilder result = new StringBuilder();
			try {
				InputStreamReader reader = new InputStreamReader(response
						.getEntity().getContent(), "UTF-8");
				BufferedReader br = new BufferedReader(reader);
				String readed;
				while ((readed = br.readLine()) != null) {
					result.append(readed + "\n");
				}
				br.close();
				String res1 = result.toString();
				Log.d(TAG_SERVER, res1);

				// Takes "status_message" first, then "error". If the reply has neither, stat stays
				// empty, the else branch's getString("error") throws JSONException, and the outer
				// catch posts an error without "onemapData".
				String stat = "";
				JSONObject json = new JSONObject(res1);

				if (json.has("status_message")) {
					stat = json.getString("status_message");

				} else if (json.has("error")) {
					stat = json.getString("error");
				}
				// Success requires this exact text. Any other status, for example a reply carrying
				// only "error", posts an error with that error text under "onemapData".
				if (stat.equals("Found route between points")) {
					if (mApplication != null) {
						Message msg = resultHandler.obtainMessage();
						Bundle data = new Bundle();
						data.putString(RESULT, SUCCESS_GOOGLE_RESULT);
						data.putString("onemapData", json.toString());
						msg.setData(data);
						resultHandler.sendMessage(msg);
					} else {
						// With no application reference, nothing is posted, so the handler gets no
						// reply for this request.
						return null;
					}
				} else {
					String errorMsg = json.getString("error");
					Message msg = resultHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(RESULT, ERROR_GOOGLE_RESULT);
					data.putString("onemapData", errorMsg);
					msg.setData(data);
					resultHandler.sendMessage(msg);

					stringData = stat;
					return stringData;
				}
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(RESULT, ERROR_GOOGLE_RESULT);
				msg.setData(data);
				resultHandler.sendMessage(msg);

				stringData = "JSon >> \n" + e.toString();
				return stringData;
			}
			// Reached only after a success post. jsonString is never changed, so stringData
			// becomes the empty string.
			return stringData = jsonString;
		}
	};
	/**
	 * A one-shot thread. Kind 0 fetches the token and kind 1 requests a route; any other kind does
	 * nothing.
	 */
	private class OnemapThread extends Thread {
		private String onmap_token_url = "https://developers.onemap.sg/privateapi/auth/post"+"/"+"getToken";
		private String onemap_route_url = "https://developers.onemap.sg/privateapi/routingsvc/route?";

		private String parameters;
		private int m_nKind;

		public OnemapThread(NameValuePair[] params, int nKind) {
			// Encoded on the caller's thread when the thread object is built, not when it runs.
			parameters = encodeParams(params);
			m_nKind = nKind;
		}
		
		@Override
		public void run() {
			StringBuilder result = new StringBuilder();

			String res1;
			
			HttpPost httppost;
			// Each run makes a new client of its own and shuts it down in finally.
			final HttpClient httpclient = new DefaultHttpClient();
			
			switch(m_nKind){
			case 0:
				/////////////////////////////////////////////////get_token 
				httppost = new HttpPost(onmap_token_url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("email", "user@account.example"));
				nameValuePairs.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

				try {
					HttpParams httpParams = httpclient.getParams();
					httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
					// Kind 0 uses a 5 s connect timeout and an 8 s read timeout. Kind 1 below sets
					// only the connect timeout.
					HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
					HttpConnectionParams.setSoTimeout(httpParams, 8000);
					httppost.setEntity(MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
							.addPart("email", new StringBody("user@account.example"))
							.addPart("password", new StringBody("YOUR_PASSWORD")).build());
					HttpResponse response = httpclient.execute(httppost);
					
					try {
						InputStreamReader reader = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
						BufferedReader br = new BufferedReader(reader);
						String readed;
						while ((readed = br.readLine()) != null) {

							result.append(readed + "\n");
						}
						br.close();
						res1 = result.toString();
						JSONObject json = new JSONObject(res1);
						// Any failure while reading or parsing the token is logged. Kind 0 never
						// posts to resultHandler, so the token stays at its earlier value.
						m_strOnemapToken = json.getString("access_token");
					}catch(Exception e){
						Log.e(TAG, "Onemap token reply could not be read", e);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Shutting down the manager releases this run's connections whether or not the
					// request succeeded.
					httpclient.getConnectionManager().shutdown();
				}
				
				break;
			case 1:
				//////////////////////////////////////// onemap_route
				try {
					HttpGet httpGet = new HttpGet();
					// encodeParams escapes only spaces, so a value containing a character that URI
					// rejects raises URISyntaxException. That lands in the general catch and posts
					// an error.
					URI uri = new URI(onemap_route_url + parameters);

					
					httpGet.setURI(uri);
					httpGet.setHeader("Content-type", "multipart/form-data; boundary=" + "----WebKitFormBoundary7MA4YWxkTrZu0gW");
					HttpParams httpParams = httpclient.getParams();
					httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
					HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
					// The response is passed to responseSearchHandler, which posts the outcome
					// itself.
					httpclient.execute(httpGet, responseSearchHandler);

				} catch (ConnectTimeoutException e) {
					Message msg = resultHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(RESULT, TIMEOUT_RESULT);
					msg.setData(data);
					resultHandler.sendMessage(msg);

					stringData = e.toString();
				} catch (Exception e) {
					Message msg = resultHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(RESULT, ERROR_GOOGLE_RESULT);
					msg.setData(data);
					resultHandler.sendMessage(msg);

					stringData = e.toString();
				}
				finally {
					httpclient.getConnectionManager().shutdown();
				}

				break;
			}

			
			
			
		}
	}
	
	
	/**
	 * Joins pairs as name=value separated by "&" and turns spaces into "+" with no other escaping.
	 * For example, [a="x y", b="z"] gives "a=x+y&b=z", and an empty array gives "". A null value
	 * throws NullPointerException.
	 */
	private String encodeParams(NameValuePair[] params) {
		StringBuilder encodedParams = new StringBuilder();

		for (int i = 0; i < params.length; i++) {
			encodedParams.append(params[i].getName());
			encodedParams.append('=');
			String value = params[i].getValue();
			String name = value.replace(" ", "+");
			encodedParams.append(name);
			if (i + 1 < params.length)
				encodedParams.append('&');
		}

		return encodedParams.toString();
	}

	/**
	 * Reads one char at a time until read returns -1, so the whole stream ends up in memory.
	 */
	private String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	/**
	 * Decodes the body as UTF-8 and parses it as a single JSON object. The stream is closed in
	 * finally even when parsing throws.
	 */
	public JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
		InputStream is = new URL(url).openStream();
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			return new JSONObject(jsonText);
		} finally {
			is.close();
		}
	}

}
