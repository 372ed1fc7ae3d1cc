/*
 * Fetches a list of stops from a remote server on a background thread, stores them as POIItem
 * entries in the application's shared cile-bus POI list, and reports the outcome to the caller's
 * Handler as a "result" string in the message Bundle. LocationSearch picks one of two paths from
 * static configuration. When the service type is 37, it posts form fields with HttpClient, and
 * responseSearchHandler parses a JSON array. Otherwise, when the build config's route-edit flag is
 * set, it posts to an HTTPS endpoint and parses a JSON object keyed start, viaN and end. Both
 * paths clear the shared list before filling it and send "FME_SUCCESS_SEARCH_SUCCESS" only after
 * every item is added.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMapCileSearchUtil {
	/**
	 * Set only by the Context constructor and shared by every instance; both parsers read the POI
	 * list through it and stop early when it is null.
	 */
	private static ANaviApplication mApplication;
	public final static String TAG_SERVER = "server";
	/**
	 * Receives the raw response text, but only after the HttpClient path has parsed every row.
	 */
	public String stringData;
    private HttpPost httpPost;
    private HttpClient httpclient;
    /**
     * Replaced on each LocationSearch call, and the thread reads this field when it sends, so a
     * later call redirects messages from a thread that is still running.
     */
    private Handler resultHandler;
    private LocationSearchThread searchThread;
    private boolean m_bSaveRecent = false;
    
	public static final String KEY = "";
	public static final String TIMEOUT_RESULT = "timeout_result";
	private static Context mContext;
	/**
	 * Static, so the last search text is shared by every instance rather than kept per object.
	 */
	public static String m_strLastSearchName;

	public void setLastSearchText(String text) {
		m_strLastSearchName = text;
	}
	
	public String getLastSearchText() {
		return m_strLastSearchName;
	}
	
	public void setSaverecent(boolean value) {
		m_bSaveRecent = value;
	}
	
	public boolean getSaverecent() {
		return m_bSaveRecent;
	}
	
	public AMapCileSearchUtil() {}
	
	
	/**
	 * Sets both statics; CreateInstance sets only mContext, which leaves mApplication null until
	 * this constructor runs.
	 */
	public AMapCileSearchUtil(Context context) {
		mContext = context;
		mApplication = (ANaviApplication)mContext.getApplicationContext();
	}
	
	/**
	 * Only the first non-null context is kept; later calls are ignored.
	 */
	public static void CreateInstance(Context context) {
		if(mContext == null)
			mContext = context;
	}

	public void LocationSearch(Handler resultHandler) {
		this.resultHandler = resultHandler;
		// run() checks the same static values again, so changing them between this call and the
		// thread start changes which request is made.
		if(PathPointInfo.m_nServiceType == 37) {
			String	sDevicePhoneNo = AMapUtil.getDevicePhoneNumber(mContext);

		    // Add your data
		    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				// The values are URL-decoded here, and UrlEncodedFormEntity encodes them again
				// when the body is built.
				nameValuePairs.add(new BasicNameValuePair("auth_key", URLDecoder.decode(KEY, "UTF-8")));
				nameValuePairs.add(new BasicNameValuePair("device_no", URLDecoder.decode(sDevicePhoneNo, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    	
			searchThread = new LocationSearchThread(nameValuePairs);
		}
		else if(FatosBuildConfig.m_bRouteEdit) {
			searchThread = new LocationSearchThread(null);			
		}
		else {
			// With neither mode active, no thread starts and the handler receives no message.
			return;
		}
		searchThread.start();

	}

	private class LocationSearchThread extends Thread {
		
		ArrayList<NameValuePair> qparams;
		
		public LocationSearchThread(ArrayList<NameValuePair> params) {
			qparams = params;
		}
		
		public void run() {
			if(PathPointInfo.m_nServiceType == 37) {
			    // These are fields of the outer object, so each new thread overwrites the client
			    // and request of any earlier one.
			    httpclient = new DefaultHttpClient();
			    httpPost = new HttpPost("http://test.example:8888/da/get_assigned_stops.aspx");
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(qparams,"UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			    try {
			    	HttpParams conManager = httpclient.getParams();
			    	
			    	// Connection and socket read timeouts are 20 seconds each.
			    	HttpConnectionParams.setConnectionTimeout(conManager, 20000);
			    	HttpConnectionParams.setSoTimeout(conManager, 20000);	
			    	
			    	// execute passes the response to responseSearchHandler, which parses it and
			    	// sends the handler message on this same thread.
			    	httpclient.execute( httpPost, responseSearchHandler );
				} catch (IOException e) {
					// The error text is "error_cilebus_result : " followed by the exception, so
					// receivers have to match on the prefix rather than on the whole string.
					Message msg = resultHandler.obtainMessage();
			  		Bundle bundle = new Bundle();
			  		bundle.putString("result", "error_cilebus_result : "+e.toString());
			  		msg.setData(bundle);
			  		resultHandler.sendMessage(msg);
				} finally {
					// Runs on success and on failure, releasing the client's connections either
					// way.
					httpclient.getConnectionManager().shutdown();
				}	
			}
			else if(FatosBuildConfig.m_bRouteEdit) {
		        String responseBody = "";
		        URL url = null;
		        HttpsURLConnection conn = null;
		        BufferedReader br = null;
		        
		        try {
			        // This path sends a POST with no body and no form fields.
			        url = new URL("https://gis.example/logis");
			        conn = (HttpsURLConnection) url.openConnection();
			        conn.setRequestMethod("POST");
			        conn.setRequestProperty("Cache-Control", "no-cache");
					// This path uses 5-second connect and read timeouts.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
			        int responseCode = conn.getResponseCode();
			        
			        // A non-200 status sends the bare error string, without an exception suffix,
			        // and ends the thread before anything is read.
			        if (responseCode != HttpsURLConnection.HTTP_OK) {    // failure
			    		Message msg = resultHandler.obtainMessage();
			      		Bundle bundle = new Bundle();
			      		bundle.putString("result", "error_cilebus_result");
			      		msg.setData(bundle);
			      		resultHandler.sendMessage(msg);
			      		return;
			        }


			        Charset charset = Charset.forName("UTF-8");
			        br = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
			        
			        StringBuilder sb = new StringBuilder();
			        String line;

			        while ((line = br.readLine()) != null) {
			          sb.append(line);
			        }
			        responseBody = sb.toString();
			        
				} catch (MalformedURLException e1) {
					Message msg = resultHandler.obtainMessage();
			  		Bundle bundle = new Bundle();
			  		bundle.putString("result", "error_cilebus_result : "+e1.toString());
			  		msg.setData(bundle);
			  		resultHandler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = resultHandler.obtainMessage();
			  		Bundle bundle = new Bundle();
			  		bundle.putString("result", "error_cilebus_result : "+e.toString());
			  		msg.setData(bundle);
			  		resultHandler.sendMessage(msg);
			  		return;
				} finally {
					// The reader and the connection are released here whether the read succeeded
					// or threw.
					if (br != null) {
						try { br.close(); } catch (IOException e) {}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}	
				
	            // Without the application object there is no list to fill, so a plain error is
	            // reported.
	            if (mApplication == null) {
		    		Message msg = resultHandler.obtainMessage();
		      		Bundle bundle = new Bundle();
		      		bundle.putString("result", "error_cilebus_result");
		      		msg.setData(bundle);
		      		resultHandler.sendMessage(msg);
	            	
	            	return;
	            }

		  		ArrayList<POIItem> poiList = mApplication.getPoiSearchDataCileBus();
		    	// The list is emptied before parsing, so a JSON error part way through leaves it
		    	// holding only the entries added so far.
		    	poiList.clear();
	            JSONObject resultJson = null;
				
				try {
					// json Object
					resultJson = new JSONObject(responseBody);
				} catch (JSONException e) {
					Message msg = resultHandler.obtainMessage();
			  		Bundle bundle = new Bundle();
			  		bundle.putString("result", "error_cilebus_result : "+e.toString());
			  		msg.setData(bundle);
			  		resultHandler.sendMessage(msg);
			  		return;
				}
				
				if(resultJson != null) {
					// The loop runs once per key: index 0 reads "start", the last index reads
					// "end", and any other index i reads "via"+i; with 4 keys it reads start,
					// via1, via2, end. A key named anything else makes getJSONObject throw.
					for(int i=0;i<resultJson.length();i++) {
						POIItem poi_item = new POIItem();
						JSONObject ord = null;

						try {
							if ( i == 0 ) {
								ord = resultJson.getJSONObject("start");
							}
							else if ( i == resultJson.length() - 1) {
								ord = resultJson.getJSONObject("end");
							}
							else {
								ord = resultJson.getJSONObject("via" + i);
							}
							// The same lon and lat go into both the noor and front positions, and
							// they are kept as strings.
							poi_item.noorLon = ord.get("lon").toString();
							poi_item.noorLat = ord.get("lat").toString();
							poi_item.frontLon = ord.get("lon").toString();
							poi_item.frontLat = ord.get("lat").toString();
							poi_item.name = ord.get("addr").toString();

						} catch (JSONException e) {
							Message msg = resultHandler.obtainMessage();
					  		Bundle bundle = new Bundle();
					  		bundle.putString("result", "error_cilebus_result : "+e.toString());
					  		msg.setData(bundle);
					  		resultHandler.sendMessage(msg);
					  		return;
						}

						// The address parts are left blank and both gubun codes are set to zero
						// for every entry.
						poi_item.upperAddrName = "";
						poi_item.middleAddrName = "";
						poi_item.lowerAddrName = "";
						poi_item.detailAddrName = "";
						poi_item.m_nSectionGubun = 0;
						poi_item.m_nSearchGubun = 0;
						
						poiList.add( poi_item );							
					}
					
				}	
	    		Message msg = resultHandler.obtainMessage();
	      		Bundle bundle = new Bundle();
	      		bundle.putString("result", "FME_SUCCESS_SEARCH_SUCCESS");
	      		msg.setData(bundle);
	      		resultHandler.sendMessage(msg);
			}

		}
		
	}
	
	/**
	 * Called by HttpClient.execute on the search thread; it does the parsing and also sends the
	 * handler message.
	 */
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString = "";
		public String handleResponse(HttpResponse response)
	    		throws IOException {	    			    	
            StringBuilder sb = new StringBuilder();
            // The whole body is read as UTF-8, and a newline is added after each line.
            InputStreamReader instream = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
            BufferedReader reader = new BufferedReader(instream);
            String line = null;
            while ((line = reader.readLine()) != null)
            {
        		sb.append(line + "\n");
            }
            reader.close();
            
            String stringResult = sb.toString();
            
            JSONArray resultJson = null;
			try {
				// json Object
				resultJson = new JSONArray(stringResult);
			} catch (JSONException e) {
				Message msg = resultHandler.obtainMessage();
		  		Bundle bundle = new Bundle();
		  		bundle.putString("result", "error_cilebus_result : "+e.toString());
		  		msg.setData(bundle);
		  		resultHandler.sendMessage(msg);
		  		return null;
			}
            
            // When the application is null, this returns without sending any handler message.
            if (mApplication == null) {
            	return null;
            }
            
	  		ArrayList<POIItem> poiList = mApplication.getPoiSearchDataCileBus();
	    	poiList.clear();
            
					
			// Each element must be an array whose index 2 is the name, 4 the latitude and 5 the
			// longitude; for example, [a,b,"Stop",d,37.5,127.0] yields name "Stop", lat "37.5" and
			// lon "127.0".
			for(int i=0;i<resultJson.length();i++) {
				
				
				POIItem poi_item = new POIItem();

				try {
					poi_item.noorLon = resultJson.getJSONArray(i).get(5).toString();
					poi_item.noorLat = resultJson.getJSONArray(i).get(4).toString();
					poi_item.frontLon = resultJson.getJSONArray(i).get(5).toString();
					poi_item.frontLat = resultJson.getJSONArray(i).get(4).toString();
					poi_item.name = resultJson.getJSONArray(i).get(2).toString();

				} catch (JSONException e) {
					Message msg = resultHandler.obtainMessage();
			  		Bundle bundle = new Bundle();
			  		bundle.putString("result", "error_cilebus_result : "+e.toString());
			  		msg.setData(bundle);
			  		resultHandler.sendMessage(msg);
			  		return null;
				}

				poi_item.upperAddrName = "";
				poi_item.middleAddrName = "";
				poi_item.lowerAddrName = "";
				poi_item.detailAddrName = "";
				poi_item.m_nSectionGubun = 0;
				poi_item.m_nSearchGubun = 0;
				
				poiList.add( poi_item );
				
			}
			
    		Message msg = resultHandler.obtainMessage();
      		Bundle bundle = new Bundle();
      		bundle.putString("result", "FME_SUCCESS_SEARCH_SUCCESS");
      		msg.setData(bundle);
      		resultHandler.sendMessage(msg);
	        
			// The value returned here becomes the return value of execute, which run() does not
			// use.
			stringData = stringResult;
			return stringData;		
	    }  
	};
	
	
}
