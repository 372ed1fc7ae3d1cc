/*
 * Looks up addresses for map coordinates and runs place searches off the calling thread, then
 * reports each outcome to an Android Handler as a Bundle. requestAddrSearch picks a path from
 * PathPointInfo.m_nServiceType. For 47 it starts an AddrSearchThread, which calls getAddress and
 * posts to one of two handlers. Otherwise it skips points close to the previous one and sends a
 * geocoding query through FatosSearchThread, which requestMapSearch also uses for text queries.
 * responseSearchHandler parses each reply and posts it to the handler that thread captured. The
 * static mContext and mApplication are set by the Context constructor, and the request methods and
 * getCenterAddress dereference mApplication, so that constructor must run first.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class AMapFatosSearchUtil {
	public static final String TAG = "AMAP";
	public static final String TAG_SERVER = "server";
	public static final String TAG_CLIENT = "client";

	/**
	 * Values stored under the RESULT key of each posted Bundle; the geocoding success code in
	 * responseSearchHandler is a literal instead of one of these.
	 */
	public static final String RESULT = "result";
	public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
	public static final String ERROR_GOOGLE_RESULT = "error_google_result";
	public static final String FAIL_MAP_RESULT = "fail_map_result";
	public static final String TIMEOUT_RESULT = "timeout_result";
	public final static String SUCCESS_NAVER_RESULT = "success_naver_result";
	public final static String ERROR_NAVER_RESULT = "error_naver_result";

	public static final int GMAP_VIEW_NORTHUP = 0;
	public static final int GMAP_VIEW_ROTATE = 1;
	public static final int GMAP_VIEW_BIRD = 2;
	/**
	 * Set by CreateInstance and sent as the key parameter of both request kinds.
	 */
	public static String API_KEY;
	

	/**
	 * Static, so the latest Context constructor call replaces them for every instance and for the
	 * static getAddress and getCenterAddress.
	 */
	private static Context mContext;
	private static ANaviApplication mApplication;
	/**
	 * FatosSearchThread copies this field in its constructor, so it must be assigned before the
	 * thread is built; the two address handlers below are read only when AddrSearchThread.run
	 * posts.
	 */
	private Handler resultHandler;
	private Handler resultAddrHandler;
	private Handler resultFixAddrHandler;
	private FatosSearchThread searchThread;
	private AddrSearchThread searchAddrThread;
	private HttpClient httpclient;
	
	/**
	 * Static, so every instance shares one last search text.
	 */
	public static String m_strLastSearchName;
	private boolean m_bSaveRecent = false;
	
	/**
	 * Coordinates of the last address request sent by the non-47 path; the throttle in
	 * requestAddrSearch only compares against them once both are positive.
	 */
	double before_dX,before_dY;
	public AMapFatosSearchUtil() {
		
	}

	public AMapFatosSearchUtil(Context context) {
		mContext = context;
		mApplication = (ANaviApplication) mContext.getApplicationContext();
	}

	
	/**
	 * Keeps the first Context it sees but always overwrites API_KEY; it leaves mApplication
	 * untouched.
	 */
	public static void CreateInstance(Context context, String apiKey) {
		if (mContext == null)
			mContext = context;
		API_KEY = apiKey;
	}
	
	public void setLastSearchText(String text) {
		m_strLastSearchName = text;
	}
	
	public String getLastSearchText(){
		return m_strLastSearchName;
	}
	
	public void setSaverecent(boolean recent){
		m_bSaveRecent = recent;
	}
	
	public boolean getSaverecent(){
		return m_bSaveRecent;
	}
	
	/**
	 * For service type 47 the lookup runs through getAddress on an AddrSearchThread, with bCurPos
	 * choosing which handler receives it; any other type throttles and then queries the search
	 * service, reporting to resultHandler.
	 */
	public void requestAddrSearch(Handler handle, double dX, double dY, boolean bCurPos)
	{
		boolean bFatosAddr = false;
		ANaviApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType ==47 ) {
			bFatosAddr = true;
		}
		else {
			bFatosAddr = false;
		}
		
		
		if(bFatosAddr == true) {
			if(bCurPos)
				resultAddrHandler = handle;
			else
				resultFixAddrHandler = handle;
			
			searchAddrThread = new AddrSearchThread(dX,dY,bCurPos);
			searchAddrThread.start();
		}
		else {
			// If either stored coordinate is zero or negative, nothing is compared, the new point
			// is stored and the request is always sent.
			if(before_dY>0&&before_dX>0 ){
				double[] d1 = new double[2];
				double[] d2 = new double[2];
				d1[0] = dX;
				d1[1] = dY;
				
				d2[0] = before_dX;
				d2[1] = before_dY;
				
				// Example: if the last sent point and this one are 30 apart by nativeMapGetDist,
				// the method returns early, the stored point stays the same and the handler gets
				// no message at all.
				int dist = NativeNavi.nativeMapGetDist(d1, d2);
				
				if(dist< 50){
					//dist 가 50m 내 인경우 return
					return;
				}
				else {
					before_dX = dX;
					before_dY = dY;
				}
			}
			else 
			{
				before_dX = dX;
				before_dY = dY;
			}
			
			resultHandler = handle;

			// dX is sent as cy and dY as cx; encodeParams turns these pairs into the query string
			// when the thread is constructed.
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("key", API_KEY));
			paramsList.add(new BasicNameValuePair("cy", Double.toString(dX)));
			paramsList.add(new BasicNameValuePair("cx", Double.toString(dY)));
			
			paramsList.add(new BasicNameValuePair("lang", mApplication.getFatosLocale().getLanguage())); //language
			paramsList.add(new BasicNameValuePair("excgeom", "1"));

			BasicNameValuePair[] params = new BasicNameValuePair[paramsList
					.size()];
			paramsList.toArray(params);

			searchThread = new FatosSearchThread(params);
			searchThread.start();
		}
	}
	
	/**
	 * Same thread and endpoint as the address path; location is added only when the application
	 * has one, and the search radius is fixed at 5000.
	 */
	public void requestMapSearch(Handler handle, String place) {
		resultHandler = handle;

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("query", place));
		String location = mApplication.getMapLocation();
		if (location != null)
			paramsList.add(new BasicNameValuePair("location", location));

		paramsList.add(new BasicNameValuePair("excgeom", "1"));
		paramsList.add(new BasicNameValuePair("language", mApplication.getFatosLocale().getLanguage()));
		paramsList.add(new BasicNameValuePair("key", API_KEY));
		paramsList.add(new BasicNameValuePair("radius", "5000"));

		BasicNameValuePair[] params = new BasicNameValuePair[paramsList.size()];
		paramsList.toArray(params);

		searchThread = new FatosSearchThread(params);
		searchThread.start();
		
	}

	/**
	 * Straight-line distance in meters from Location.distanceTo; the provider names given to
	 * Location are only labels.
	 */
	public static double distance(double lat1, double lng1, double lat2,
			double lng2) {

		Location startPoint = new Location("point A");
		startPoint.setLatitude(lat1);
		startPoint.setLongitude(lng1);

		Location endPoint = new Location("point B");
		endPoint.setLatitude(lat2);
		endPoint.setLongitude(lng2);
		double distance = startPoint.distanceTo(endPoint); // result in meters

		return distance;
	}

	/**
	 * Returns "" when the locale is null, the geocoder finds nothing or throws IOException, and a
	 * single space for out-of-range coordinates. Otherwise it joins admin area, locality,
	 * sub-locality and thoroughfare with spaces, skipping null or empty parts.
	 */
	public static String getCenterAddress(double lat, double lng) {

		Locale contextLocale = mApplication.getFatosLocale();
		if(contextLocale==null)	
			return "";
		Geocoder geocoder = new Geocoder(mContext, mApplication.getFatosLocale());
		if (lat < -90 || lat > 90)
			return " ";
		if (lng < -180 || lng > 180)
			return " ";
		List<Address> addresses = null;
		String result = "";
		try {
			addresses = geocoder.getFromLocation(lat, lng, 1);
			StringBuilder addrString = new StringBuilder();

			// Records whether anything has been appended, so the next part gets a leading space;
			// the thoroughfare is last and does not set it.
			boolean spacefalg = false;

			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				
				if(address.getAdminArea() != null && (!address.getAdminArea().equals(""))){
					addrString.append(address.getAdminArea());
					spacefalg = true;
				}
				
				if (address.getLocality() != null && (!address.getLocality().equals(""))  ){
					// Compares against the whole text built so far, so a locality equal to the
					// admin area is dropped: admin "Seoul", locality "Seoul", sub-locality
					// "Jung-gu" gives "Seoul Jung-gu".
					if(!addrString.toString().equals(address.getLocality())){
						if(spacefalg==true)
							addrString.append(" ");
						addrString.append(address.getLocality());
						spacefalg = true;
					}
				} 

				if (address.getSubLocality() != null && (!address.getSubLocality().equals(""))){
					if(spacefalg==true)
						addrString.append(" ");
					addrString.append(address.getSubLocality());
					spacefalg = true;
				}
				
				if (address.getThoroughfare() != null && (!address.getThoroughfare().equals(""))) {
					if(spacefalg==true)
						addrString.append(" ");
					addrString.append(address.getThoroughfare());
				}

				result = addrString.toString();
			} 
		} catch (IOException e) {
		}

		return result;
	}
	
	/**
	 * Checks run in order: service type 8, then 47, then a null context or background app (returns
	 * null), then the route communication setting. Any case that assigns nothing, including other
	 * setting values, returns "".
	 */
	public static String getAddress(double lat, double lng) {
		double dX = lat;
		double dY = lng;

		String address="";
		ANaviApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType ==8 ) {
			if(AMapPositionManager.isKoreaArea(dX, dY)) {
				// NaviInterface.GeoCode takes longitude first, so dY (lng) comes before dX (lat);
				// only type 8 also stores the result as the current position name.
				address = NaviInterface.GeoCode(dY,dX); //call Server Geocording
				
				AMapPositionManager.setCurPosName(address);
			}			
			return address;
		}
		ANaviApplication.getRoutePathInfo();
		if(PathPointInfo.m_nServiceType ==47 ) {
			
			if(AMapPositionManager.isKoreaArea(dX, dY)) {
				address = NaviInterface.GeoCode(dY,dX); //call Server Geocording
			}			
			return address;
		}
		
		if(mContext == null) {
			return null;
		}
		
		else if(AMapUtil.isAppIsInBackground(mContext)) {
			return null;
		}

		int _RouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
		int value = _RouteComm;
		
		// 0 uses the device geocoder, 1 uses the server inside the Korea area and the device
		// geocoder elsewhere, and 2 uses the server only inside the Korea area and returns ""
		// elsewhere.
		switch(value) {
		case 0 : 
			//self allocate
			if(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
				// With default language 0, points in the Korea area skip the isVaildPoint check
				// before the device geocoder.
				if (AMapPositionManager.isKoreaArea(lat, lng)) {
					address = getCenterAddress(lat, lng);
				} else {
					if(AMapPositionManager.isVaildPoint(lat, lng))
						address = getCenterAddress(lat, lng);
				}
			} else {
				if(AMapPositionManager.isVaildPoint(lat, lng))
					address = getCenterAddress(lat, lng);
			}
			break;
		case 1 : 
			//self allocate
			if (AMapPositionManager.isKoreaArea(lat, lng)) 
			{
				address = NaviInterface.GeoCode(lng, lat); //call Server Geocording
			} else 
			{
				if(AMapPositionManager.isVaildPoint(lat, lng))
					address = getCenterAddress(lat, lng);
			}
			break;
		case 2 : 
			//server allocate
			if (AMapPositionManager.isKoreaArea(lat, lng)) 
			{
				address = NaviInterface.GeoCode(lng, lat); //call Server Geocording
			}
			break;
		}

		return address;
	}

	/**
	 * Builds name=value pairs joined by '&' with only the values encoded, so ("query", "a b")
	 * becomes "query=a+b"; names are appended as they are.
	 */
	private String encodeParams(NameValuePair[] params) {
		StringBuilder encodedParams = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			encodedParams.append(params[i].getName());
			encodedParams.append('=');
			// Values are percent-encoded as UTF-8, with spaces as '+'. A null value, such as
			// API_KEY before CreateInstance, throws here on the caller's thread.
			try {
				encodedParams.append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			if (i < params.length - 1) {
				encodedParams.append('&');
			}
		}

		return encodedParams.toString();
	}

	/**
	 * Registers plain http on 80 and https on 443 with the browser-compatible hostname verifier
	 * behind a ThreadSafeClientConnManager, using HTTP/1.1 and UTF-8. If any step throws, it
	 * returns a default DefaultHttpClient.
	 */
	private HttpClient getHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			HttpParams params = new BasicHttpParams();
			
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * Sends one GET to the search service and reports through the handler captured at
	 * construction.
	 */
	private class FatosSearchThread extends Thread {
		private String fatos_url = "https://maps.search-service.example/search/v1";
		private String parameters;
		private final Handler resultHandler;

		public FatosSearchThread(NameValuePair[] params) {
			parameters = encodeParams(params);
			// Captured here so that a later request assigning the outer resultHandler cannot
			// redirect this thread's result; responseSearchHandler reads it back through
			// Thread.currentThread.
			resultHandler = AMapFatosSearchUtil.this.resultHandler;
		}

		public void run() {
			// Each run builds its own client and shuts its connection manager down in finally.
			HttpClient httpclient = getHttpClient();
			try {
				HttpGet httpGet = new HttpGet();
				// Both request kinds use the geocoding path with the parameters encoded in the
				// constructor.
				httpGet.setURI(new URI(fatos_url + "/geocoding?" + parameters));
				HttpParams httpParams = httpclient.getParams();
				httpParams.setParameter("http.protocol.version",
						HttpVersion.HTTP_1_1);
				// The connect timeout is 1 s and the read timeout 3 s; only a connect timeout
				// posts TIMEOUT_RESULT, while a read timeout falls through to the generic error
				// branch.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 3000);
				// responseSearchHandler posts the outcome itself; its returned string is ignored
				// here.
				httpclient.execute(httpGet, responseSearchHandler);
			} catch (ConnectTimeoutException e) {
				Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, TIMEOUT_RESULT);
				msg.setData(bundle);
				resultHandler.sendMessage(msg);

				stringData = e.toString();
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
				msg.setData(bundle);
				resultHandler.sendMessage(msg);

				stringData = e.toString();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Shared by all searches and casts the current thread to FatosSearchThread, so it may only run
	 * from that thread's run. It reads the body as UTF-8, parses it as JSON and posts
	 * items[0].addr1 under "Addr". A missing "items", an empty array or a missing addr1 posts
	 * ERROR_GOOGLE_RESULT.
	 */
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString = "";

		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			Handler resultHandler = ((FatosSearchThread) Thread.currentThread()).resultHandler;
			StringBuilder message = new StringBuilder();

			try {
				InputStreamReader streamReader = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(streamReader);
				while (true) {

					String line = bufferedReader.readLine();
					if (line == null)
						break;
					message.append((line + "\n"));
				}
				bufferedReader.close();

				String responseText = message.toString();
				
				Log.d(TAG_SERVER, responseText);

				String addr = null;
				JSONObject mainJsonObject = new JSONObject(responseText);
				if (mainJsonObject.has("items")) {
					JSONArray resultJsonArray = mainJsonObject.getJSONArray("items");
					if (resultJsonArray != null) {
						JSONObject resultJsonObject = resultJsonArray.getJSONObject(0);
						addr = resultJsonObject.getString("addr1");
					}
				}
				
				if (addr != null) {
					// With no application set, it returns null without posting, so the handler
					// gets no message.
					if (mApplication == null)
						return null;
					
					Message msg = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("Addr", addr);
					bundle.putString(RESULT, "success_fatosgeocording_result");
					msg.setData(bundle);
					resultHandler.sendMessage(msg);

				} else {
					Message msg = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
					msg.setData(bundle);
					resultHandler.sendMessage(msg);

					return stringData;
				}
			} catch (Exception e) {
				
				Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
				msg.setData(bundle);
				resultHandler.sendMessage(msg);

				stringData = "JSon >> \n" + e.toString();

				return stringData;
			}
			// jsonString is never changed from "", so a successful parse leaves stringData empty.
			stringData = jsonString;

			return stringData;
		}

	};
	
	/**
	 * Holds the last error text from a search thread or its response handler, or "" after a
	 * successful parse.
	 */
	public String stringData;
	
	/**
	 * Resolves an address through getAddress on its own thread; a null result from getAddress,
	 * such as when the app is in the background, is posted as it is.
	 */
	private class AddrSearchThread extends Thread {
		private double mX = 0;
		private double mY = 0;
		private String strAddr = "";
		private boolean m_bCurPos = false;
		
		public AddrSearchThread(double dX, double dY, boolean bCurPos) {
			mX = dX;
			mY = dY;
			m_bCurPos = bCurPos;
		}
		
			
		public void run() {
			strAddr = getAddress(mX,mY);
			
			Bundle bundle = new Bundle();
			
			// The current-position handler gets an int success flag; the other handler gets a
			// RESULT code. Both read the outer handler field now, so they use whichever handler
			// was assigned last.
			if(m_bCurPos){
				Message msg = resultAddrHandler.obtainMessage();
				
				bundle.putInt("addr_search_success", 1);
				bundle.putString("addr_search_success_result", strAddr); //addr
				msg.setData(bundle);
				resultAddrHandler.sendMessage(msg);
			}
			else {
				Message msg = resultFixAddrHandler.obtainMessage();
				bundle.putString(RESULT, "addr_fix_curpos_search_success");
				bundle.putString("addr_search_success_result", strAddr); //addr
				msg.setData(bundle);
				resultFixAddrHandler.sendMessage(msg);
			}
		}
	}
}
