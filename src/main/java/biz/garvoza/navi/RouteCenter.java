/*
 * Requests a driving route on a background thread and reports the outcome to the caller's Handler
 * as a Bundle string under RESULT. requestRpRoute and requestRpReRoute record positions with
 * AMapPositionManager, pick a route source, and either build a query string for an HTTP GET or
 * fill a new TmapRequest. RouteThread then reads the source back from AMapPositionManager to
 * choose the GET endpoint or run the Tmap POST. Response text goes to NativeNavi.nativeSetGRoute,
 * which fills an RgDataContext that is stored on the application on success. The last handler
 * passed in, the current TmapRequest and the static key and context are shared, and each request
 * overwrites them.
 */
package biz.garvoza.navi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.auth.Users;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import junit.framework.Assert;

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
import org.json.JSONObject;

public class RouteCenter {
	public static final String TAG = "AMAP";
	
	/**
	 * Bundle key for every posted outcome; its value is one of the constants below,
	 * "rp_success_result", "rp_reroute_success_result", or the native parser's m_strError text.
	 */
	public static final String RESULT = "result";
	public static final String TIMEOUT_RESULT = "timeout_result"; // 타임아웃
	public static final String FAIL_RP_RESULT = "fail_rp_result"; // 경로설정 실패
	public static final String ERROR_RESULT = "error_result"; // 기타 실패
	
	/**
	 * Static and set by CreateInstance; sent as the "key" query value. It must be non-null before
	 * a request outside Korea, because encodeParams calls replace on every value.
	 */
	private static String API_KEY;
	public static final String TAG_CLIENT = "client:rp";
	public static final String TAG_SERVER = "server:rp";
	
	private RouteThread rpThread;
	/**
	 * Overwritten by each request and read by the worker only when it posts, so results still
	 * pending from an earlier request are delivered to the newest handler.
	 */
	private Handler resultHandler;
	
	private static Context mContext;	
	private ProgressDialog progress;
	/**
	 * Holds toString() of the last exception caught in RouteThread; it is written from the worker
	 * thread.
	 */
	public String stringData;	
	private HttpClient httpclient;
	
	private Queue<GpslogInfo> m_GpsQueue = null;
	/**
	 * Replaced by a fresh instance for each Korea-area request before the RouteThread is
	 * constructed, so each new thread captures the new instance.
	 */
	private TmapRequest m_TmapRequest = new TmapRequest();
	
	
	/**
	 * 
	 * @param context
	 */
	public RouteCenter (Context context)
	{
		// Always overwrites the static context, whereas CreateInstance sets it only while it is
		// still null.
		mContext = context;
		mApplication = (ANaviApplication) context.getApplicationContext();
	}
	/**
	 * 라우트 센터  초기화
	 * @param context : 어플리케이션 컨택스트
	 * @param KEY : 맵 API 서버 키 

	 */
	public static void CreateInstance(Context context, String KEY)
	{
		// Only the first context is kept, but the key is replaced on every call.
		if(mContext == null)
			mContext = context;
		API_KEY = KEY;
		
	}
	
	public void SetGPSInfoQueue(Queue<GpslogInfo> queue){
		m_GpsQueue = queue;
		
		
		
	}
	
	/**
	 * Google is set as the source first, so a request outside Korea falls through to the GET path.
	 * If Users.getAuth() is false, params stay empty and the thread sends a GET with an empty
	 * query to the Google endpoint.
	 */
	public void requestRpRoute(Handler resultHandler, 
			double startLatY, double startLonX,
			double destLatY, double destLonX, boolean sensor) {
		this.resultHandler = resultHandler;
		String origin;
		String destination;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
	
		
		// 1 : Google route source
		AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Google);
		
		
		AMapPositionManager.setRoutePosition(startLatY, startLonX, destLatY, destLonX, destLatY, destLonX);
		
		
		if (Users.getAuth() == true)
		{
		
			// Both ends must lie in Korea to use Tmap. For example, a start in Korea with a
			// destination outside it builds the Google query instead.
			if(AMapPositionManager.isKoreaArea(startLatY, startLonX) && AMapPositionManager.isKoreaArea(destLatY, destLonX) )
			{
				// 3 : Tmap route source
				AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Tmap);
				if(m_TmapRequest != null)
				{
					// A new instance means setPosition never changes a TmapRequest that an already
					// running thread captured.
					m_TmapRequest = new TmapRequest();
					m_TmapRequest.setPosition(false, startLatY, startLonX, destLatY, destLonX);
				}
				else
					Assert.assertTrue(true);
			}
			else
			{
				// for Not Korea Area, Google Route
				origin = startLatY + "," + startLonX;
				destination = destLatY + "," + destLonX;
				String isSensor = sensor ? "true" : "false";
				
				params.add(new BasicNameValuePair("origin", origin));
				params.add(new BasicNameValuePair("destination", destination));
				params.add(new BasicNameValuePair("sensor", isSensor));
				params.add(new BasicNameValuePair("language", mApplication.getLocale().getLanguage()));
				params.add(new BasicNameValuePair("key", API_KEY));
				
			}
		}
		
		// The default constructor leaves the reroute flag false, so a GET reply goes through
		// responseRoutehHandler and success posts "rp_success_result".
		rpThread = new RouteThread();
		rpThread.SetRequestParam(params.toArray(new BasicNameValuePair[params.size()]));
		rpThread.start();
		
	}
	
	/**
	 * Works like requestRpRoute, but it records only the start through seReRoutePosition and marks
	 * the request as a reroute. Tmap then uses directionOption 1, and a success posts
	 * "rp_reroute_success_result".
	 */
	public void requestRpReRoute(Handler resultHandler, 
			double startLatY, double startLonX,
			double destLatY, double destLonX, boolean sensor) {
		this.resultHandler = resultHandler;
		String origin;
		String destination;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();


		
		// 1 : Google route source
		AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Google);
		
		
		AMapPositionManager.seReRoutePosition(startLatY, startLonX);
		if (Users.getAuth() == true)
		{
		
			if(AMapPositionManager.isKoreaArea(startLatY, startLonX) && AMapPositionManager.isKoreaArea(destLatY, destLonX) )
			{
				// 3 : Tmap route source
				AMapPositionManager.GetInstance().setRpSource(AMapPositionManager.eRpSrc_Tmap);
				if(m_TmapRequest != null)
				{
					m_TmapRequest = new TmapRequest();
					m_TmapRequest.setPosition(true,startLatY, startLonX, destLatY, destLonX);
				}
				else
					Assert.assertTrue(true);
			
			}
			else
			{
				// for Not Korea Area, Google Route
				origin = startLatY + "," + startLonX;
				destination = destLatY + "," + destLonX;
				String isSensor = sensor ? "true" : "false";
				
				params.add(new BasicNameValuePair("origin", origin));
				params.add(new BasicNameValuePair("destination", destination));
				params.add(new BasicNameValuePair("sensor", isSensor));
				params.add(new BasicNameValuePair("language", mApplication.getLocale().getLanguage()));
				params.add(new BasicNameValuePair("key", API_KEY));
				
			}
		}
		
		rpThread = new RouteThread(true);
		rpThread.SetRequestParam(params.toArray(new BasicNameValuePair[params.size()]));
		
		rpThread.start();
		
	}
	
	/**
	 * 경로 가져오는 HTTP 스레드
	 */
	private class RouteThread extends Thread {

		private String parameters;
		/**
		 * The field initializer runs at construction and captures whatever m_TmapRequest holds
		 * then. This is why the request methods assign it before calling new RouteThread.
		 */
		private final TmapRequest m_Tmap = m_TmapRequest;
		private boolean m_bReRoute = false;
		
		
		public RouteThread()
		{
			
		}
		public RouteThread(boolean reRoute)
		{
			m_bReRoute = reRoute;
		}
		
		/**
		 * Must be called before start(); if it is not, parameters is null and the URI becomes
		 * "...?null" through string concatenation.
		 */
		public void SetRequestParam(NameValuePair[] param) {
			this.parameters = encodeParams(param);
		}
		
		@Override
		public void run() {

			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet;
			HttpParams httpParameters;
			String debugURL = null;
			

		
				try {
					// The source is read when the thread runs, not when the request is made, so a
					// later request that changes it first also changes the path this thread takes.
					int rpSource = AMapPositionManager.getRpSource();
					// Any value other than 3 sends a GET. A value of 2 goes to the Naver endpoint,
					// and every other value (0, 1, 4, …) goes to Google.
					if(rpSource != 3)
					{
						httpGet = new HttpGet();
						if(rpSource != 2)
						{
							// Google route
							debugURL = "https://maps.google.com/maps/api/directions/json";
							httpGet.setURI(new URI(debugURL + "?" + this.parameters));
							Log.i(RouteCenter.TAG_CLIENT, debugURL);
						}
						else
						{
							// Naver route
							debugURL = "http://maps.naver.com/spirra/findCarRoute.nhn";
							httpGet.setURI(new URI(debugURL + "?" + this.parameters));
							Log.i(RouteCenter.TAG_CLIENT, debugURL);
						}
						// set the connection timeout 
						httpParameters = httpclient.getParams();
						httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
						// The connect timeout is 1000 ms and the socket timeout 3000 ms. Only a
						// connect timeout reaches the ConnectTimeoutException catch and posts
						// TIMEOUT_RESULT; a read timeout is a different exception and posts
						// ERROR_RESULT.
						HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);
						HttpConnectionParams.setSoTimeout(httpParameters, 3000);
						if(m_bReRoute)
							httpclient.execute(httpGet, responseReRoutehHandler);
						else
							httpclient.execute(httpGet, responseRoutehHandler);
						// Returns so the Tmap branch is skipped; the finally block still shuts the
						// client down.
						return;
					}
					
					// runRoute catches its own exceptions and posts its own result, so a Tmap
					// failure does not normally reach the catches below.
					if(m_Tmap != null)
					{
						m_Tmap.runRoute();
					}
				} catch(ConnectTimeoutException e) {
					final Message msg = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, TIMEOUT_RESULT);
					msg.setData(bundle);
					resultHandler.sendMessage(msg);
					
					stringData = e.toString();
				}catch (Exception e) {
					final Message msg = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, ERROR_RESULT);
					msg.setData(bundle);
					resultHandler.sendMessage(msg);
					
					stringData = e.toString();
					
				}
				
				finally {
					// Runs on every path, including the Tmap path where the client was created but
					// never executed.
					httpclient.getConnectionManager().shutdown();
				}


		}
		
		
	}
	
	private ANaviApplication mApplication;
	
	
	
	
	/**
	 * Builds "name=value" pairs joined by '&', turning spaces into '+' without percent-encoding
	 * anything else. For example, origin "37.5,127.0" and sensor "false" give
	 * "origin=37.5,127.0&sensor=false".
	 */
	private String encodeParams(NameValuePair[] params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			sb.append(params[i].getName()).append('=');
			sb.append(params[i].getValue().replace(" ", "+"));
			if (i+1 < params.length) sb.append('&');
		}
		return sb.toString();
	}	
	

	
	private ResponseHandler<String> responseReRoutehHandler = new ResponseHandler<String>() {
		
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			
			return procRouteResponse(response, true);
		}
		
	};
	
	
	private ResponseHandler<String> responseRoutehHandler = new ResponseHandler<String>() {
		
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			
			return procRouteResponse(response, false);
		}
	};
	/**
	 * Shared by both response handlers. Its return string is what execute returns, which
	 * RouteThread ignores, so the Handler message is the only outcome callers see.
	 */
	private String procRouteResponse(HttpResponse response, boolean bReRoute){

		StringBuilder sb = new StringBuilder();
		String line = null;
		int rpSource = 0;
	
		rpSource = AMapPositionManager.getRpSource();

		// route type passed to the native route parser
		int nRouteType = 1;
		
		
		// Maps the source to the parser's route type: 0→0, 2→2, 3→3, 4→6, and anything else,
		// including 1, stays 1. For example, source 4 parses with type 6.
		switch(rpSource)
		{
			case 0:
			{
				nRouteType = 0;
				break;
			}
			case 2:
			{
				nRouteType = 2;
				break;
			}
			case 3:
			{
				nRouteType = 3;
				break;
			}
			case 4:
			{
				nRouteType = 6;
				break;
			}
		}

		try {

			// The body is decoded as UTF-8 and reassembled line by line with '\n' separators.
			InputStreamReader inStream = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
	        
			BufferedReader rd = new BufferedReader(inStream);
			
			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}	
			rd.close();
	        
	        RgDataContext rgdata = new RgDataContext();
	        Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
	        if(NativeNavi.nativeSetGRoute(nRouteType, true, sb.toString(), rgdata)){
	        	
	        	Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
	        	// The parsed route becomes the application's current guidance data only when the
	        	// native call returns true.
	        	mApplication.setRgData(rgdata);
	        	Log.i("THREAD", "test4");
	        	
				final Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				
				if(bReRoute)
					bundle.putString(RESULT, "rp_reroute_success_result");
				else
					bundle.putString(RESULT, "rp_success_result");
				msg.setData(bundle);
				resultHandler.sendMessage(msg);
				
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #3");
				
	        }
	        else
	        {
	        	Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
	        	Log.i("THREAD", "test5");
	        	
				final Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// On a parser failure, the error text filled in by the native side is posted in
				// place of a constant.
				bundle.putString(RESULT, rgdata.m_strError);
				msg.setData(bundle);
				resultHandler.sendMessage(msg);

	        }
	        
			// Returned even when the parser failed, because that outcome has already been posted
			// to the Handler.
			return "success";
			
		} catch (Exception e) {
			// Read or parse exceptions end here and are not rethrown, so RouteThread's catches do
			// not post a second message for them.
			final Message msg = resultHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString(RESULT, ERROR_RESULT);
			msg.setData(bundle);
			resultHandler.sendMessage(msg);
			return "JSon >> " + "\n" + e.toString();
		}
	}
	
	
	/**
	 * A new instance is made for each Tmap request. setPosition fills it on the caller's thread,
	 * and runRoute reads it on the worker thread.
	 */
	public class TmapRequest{
		
		private boolean m_bReRoute = false;
		private double m_fStartLatY;
		private double m_fStartLonX;
		private double m_fDestLatY;
		private double m_fDestLonX;
		private int m_nDirectionOption = 0;
		
		
		/**
		 * directionOption is 0 for a first route and 1 for a reroute, reset on each call so that
		 * reusing an instance cannot keep a stale value.
		 */
		public void setPosition(boolean bReRoute, double m_fStartLatY,double m_fStartLonX, double m_fDestLatY, double m_fDestLonX )
		{
			m_bReRoute = bReRoute;
			m_nDirectionOption = 0;
			if(bReRoute)
				m_nDirectionOption = 1;
			this.m_fStartLatY = m_fStartLatY;
			this.m_fStartLonX= m_fStartLonX;
    		this.m_fDestLatY = m_fDestLatY;
    		this.m_fDestLonX = m_fDestLonX;
		}
		
		
		public void runRoute() {
			// The query already carries an empty callback and version=1; the coordinates travel in
			// the POST body.
			String motherURL = "https://apis.skplanetx.com/tmap/routes?callback=&version=1";
			
			 try {
			        URL targetURL = new URL( motherURL );
			        JSONObject params = new JSONObject();
			        
			        // X is longitude and Y is latitude, with WGS84GEO for both the request and the
			        // response coordinates.
			        params.put("endX", m_fDestLonX);
			        params.put("endY", m_fDestLatY);
			        params.put("resCoordType", "WGS84GEO");
			        params.put("reqCoordType", "WGS84GEO");
			        params.put("directionOption", m_nDirectionOption);
			        params.put("startX", m_fStartLonX);
			        params.put("startY", m_fStartLatY);
			        params.put("angle", 0);
			        
			        
			        
			        
			        HttpURLConnection httpConn = (HttpURLConnection) targetURL.openConnection();
			        try
			        {
				        // The read and connect timeouts are 15000 ms each, much longer than the
				        // 1000/3000 ms used on the GET path.
				        httpConn.setReadTimeout(15000);
				        httpConn.setConnectTimeout(15000);
				        httpConn.setRequestMethod( "POST" );
				        httpConn.setRequestProperty("ACCEPT-LANGUAGE", "ko_KR");
				        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				        httpConn.setRequestProperty("Accept", "application/json");
				        

				        String SKappkey = "YOUR_TMAP_APP_KEY";
				        httpConn.setRequestProperty("appKey", SKappkey);
				        
				     // Send request
			            
			            OutputStream os = httpConn.getOutputStream();
			            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			            // The JSONObject is sent as a form-encoded body via getPostDataString,
			            // matching the Content-Type set above.
			            writer.write(getPostDataString(params));

			            writer.flush();
			            writer.close();
			            os.close();
				        
				        
				        int responseCode=httpConn.getResponseCode();
				        // A response code other than 200 is reported as ERROR_RESULT.
				        if(responseCode!=HttpURLConnection.HTTP_OK)
				        	throw new IOException("HTTP " + responseCode);
				        if(responseCode==HttpURLConnection.HTTP_OK){
				            String line;
				            BufferedReader br=new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
				            StringBuffer response=new StringBuffer(""); 
				            
				            
				            while ((line=br.readLine()) != null) {
				            	
				              response.append(line + "\n");
				            }
				            br.close();
				            

							String strData = response.toString();
							
					        RgDataContext rgdata = new RgDataContext();
					        Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
					        // Route type 3 is fixed here, independent of what getRpSource returns.
					        if(NativeNavi.nativeSetGRoute(3, true, strData, rgdata)){
					        	
					        	Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
					        	mApplication.setRgData(rgdata);
					        	Log.i("THREAD", "test4");
								final Message msg = resultHandler.obtainMessage();
								Bundle bundle = new Bundle();
								
								if(m_bReRoute)
									bundle.putString(RESULT, "rp_reroute_success_result");
								else
									bundle.putString(RESULT, "rp_success_result");
								msg.setData(bundle);
								resultHandler.sendMessage(msg);
								
								Log.d("cLog", "java : NativeNavi.nativeSetGRoute #3");
					        	
					        	
					        	
					        }
					        else
					        {
					        	Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
					        	Log.i("THREAD", "test5");
					        	
								final Message msg = resultHandler.obtainMessage();
								Bundle bundle = new Bundle();
								bundle.putString(RESULT, rgdata.m_strError);
								msg.setData(bundle);
								resultHandler.sendMessage(msg);

					        }
				            
				         }
			        }
			        finally
			        {
			        	// Disconnects on success, failure and the non-200 throw alike.
			        	httpConn.disconnect();
			        }
			    } catch (Exception e) {
					// Every failure, from JSON building and URL creation through I/O to a non-200
					// code, is reported as ERROR_RESULT.
					final Message msg = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, ERROR_RESULT);
					msg.setData(bundle);
					resultHandler.sendMessage(msg);

			    }
			
		}
	}

	 /**
	  * URL-encodes each key and value with UTF-8, so unlike encodeParams, characters such as ','
	  * and spaces are escaped. Pair order follows the keys() iterator. For example, angle 0 gives
	  * "angle=0", and resCoordType gives "resCoordType=WGS84GEO".
	  */
	 public String getPostDataString(JSONObject params) throws Exception 
	 {

	        StringBuilder result = new StringBuilder();
	        boolean first = true;

	        Iterator<String> itr = params.keys();

	        while(itr.hasNext()){

	            String key= itr.next();
	            Object value = params.get(key);

	            if (first)
	                first = false;
	            else
	                result.append("&");

	            result.append(URLEncoder.encode(key, "UTF-8"));
	            result.append("=");
	            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

	        }
	        return result.toString();
	    }	
	
	
}
