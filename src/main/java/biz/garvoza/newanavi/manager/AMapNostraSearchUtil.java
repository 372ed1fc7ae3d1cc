/*
 * Sends place-search and category-list HTTP GET requests on background threads, parses the JSON
 * replies into lists owned by the application object, and reports each outcome to a
 * caller-supplied Handler as a "result" string in a Bundle. NostraLocationSearch and
 * getNostraCateList store the Handler in the shared resultHandler field and then start a thread.
 * The thread runs the request with one of the two ResponseHandler fields. That handler fills the
 * list and posts a success or error string. Because both threads read resultHandler when they
 * post, a later call redirects messages from a request that is still running.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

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

public class AMapNostraSearchUtil {
	/**
	 * Holds the text of the last exception, the server error message, or the empty jsonString
	 * after success.
	 */
	public String stringData;

	/**
	 * Static, so every instance shares the context and application set by the most recent Context
	 * constructor.
	 */
	private static Context mContext;
	private static ANaviApplication 	mApplication;
	/**
	 * Static, so the last keyword searched is visible through any instance.
	 */
	public static String m_strLastSearchName;
	private boolean m_bSaveRecent = false;

	private Handler resultHandler;
	private HttpClient httpclient;

	public static final String NOSTRA_KEY = "YOUR_NOSTRA_KEY";

	public static final String TAG_SERVER = "server";
	public static final String TAG_CLIENT = "client";
	public static final String TAG = "AMAP";
	private NostraLocationSearchThread searchThread;
	private getNostraCateThread cateThread;
	public static final String TIMEOUT_RESULT = "timeout_result";

	public AMapNostraSearchUtil() {

	}

	/**
	 * Only this constructor sets mApplication; with the no-argument constructor the response
	 * handlers return without posting any message.
	 */
	public AMapNostraSearchUtil(Context context) {
		AMapNostraSearchUtil.mContext = context;
		mApplication = (ANaviApplication)mContext.getApplicationContext();
	}

	/**
	 * Sets mContext only the first time and leaves mApplication untouched.
	 */
	public static void CreateInstance(Context context) {
		if( mContext == null )
			mContext = context;
	}

	public void setLastSearchText(String strSearchText)
	{
		m_strLastSearchName = strSearchText;
	}

	public String getLastSearchText()
	{
		return m_strLastSearchName;
	}
	
	public void setSaverecent(boolean bSave)
	{
		m_bSaveRecent = bSave;
	}
	
	public boolean getSaverecent()
	{
		return m_bSaveRecent;
	}

	/**
	 * arrParams must hold at least four elements, with numeric text at index 2 (lon) and index 3
	 * (lat); otherwise parsing throws here on the caller's thread before any request starts.
	 */
	public void NostraLocationSearch(Handler resultHandler, ArrayList<String> arrParams) {
		this.resultHandler = resultHandler;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", NOSTRA_KEY));

		// Element 3 is passed first and element 2 second; when the check is true, the caller's
		// list is overwritten with the fixed coordinates below.
		if(AMapPositionManager.isKoreaArea(Double.parseDouble(arrParams.get(3)), Double.parseDouble(arrParams.get(2))))
		{
			// replace bangkok lat/lon
			arrParams.set(2, "100.555520");
			arrParams.set(3, "13.771316");
		}

		String strKey = "";
		// Index 0 becomes keyword, 1 country, 2 lon, 3 lat and 4 catCode; an element past index 4
		// keeps the key "catCode" because the switch has no default.
		for(int i=0; i<arrParams.size(); i++)
		{
			switch(i) {
				case 0:
					strKey = "keyword";
					m_strLastSearchName = arrParams.get(i);
					break;
				case 1:
					strKey = "country";
					break;
				case 2:
					strKey = "lon";
					break;
				case 3:
					strKey = "lat";
					break;
				case 4:
					strKey = "catCode";
					break;
			}
			params.add(new BasicNameValuePair(strKey, arrParams.get(i)));
		}
		// The parameters are encoded into the query string when the thread is constructed, before
		// run() starts.
		searchThread  = new NostraLocationSearchThread(params.toArray(new BasicNameValuePair[params.size()]));
		searchThread.start();
	}

	/**
	 * Replaces resultHandler, so any search still in flight will post its result to this Handler
	 * instead.
	 */
	public void getNostraCateList(Handler resultHandler) {
		this.resultHandler = resultHandler;
		cateThread = new getNostraCateThread();
		cateThread.start();
	}

	/**
	 * Requests the fixed category URI with no query parameters and uses responseCateHandler to
	 * parse the reply.
	 */
	private class getNostraCateThread extends Thread {
		private String fatos_url = FatosBuildConfig.getFatos_Nostra_Cate_Uri();

		public void run () {
			HttpClient httpclient = new DefaultHttpClient();            
			try {
				HttpGet httpget =  new HttpGet();
				httpget.setURI(new URI(fatos_url));

				Log.i(TAG_CLIENT, fatos_url);

				HttpParams httpParams = httpclient.getParams();
				httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// Allows 1000 ms to connect and 3000 ms per socket read.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 3000); 

				httpclient.execute(httpget, responseCateHandler);
			} catch(ConnectTimeoutException e) {
				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("result", TIMEOUT_RESULT);
				msg.setData(bun);
				resultHandler.sendMessage(msg);
				stringData = e.toString();
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("result", "FME_MESSAGE_SEARCH_ERROR");
				msg.setData(bun);
				resultHandler.sendMessage(msg);
				stringData = e.toString();
			} finally {
				// Shuts the per-request client down on success, failure and timeout alike, since
				// each run creates its own DefaultHttpClient.
				httpclient.getConnectionManager().shutdown();
			}

		}
	}

	/**
	 * fatos_url is concatenated directly with the encoded pairs, so it must already end with
	 * whatever separator precedes the query.
	 */
	private class NostraLocationSearchThread extends Thread {

		private String fatos_url = FatosBuildConfig.getFatos_Nostra_Uri();
		private String parameters;
		public NostraLocationSearchThread(NameValuePair... params) {
			parameters = encodeParams(params);
		}

		public void run () {
			HttpClient httpclient = new DefaultHttpClient();            
			try {
				HttpGet httpget =  new HttpGet();
				httpget.setURI(new URI(fatos_url + parameters));

				// the service key is masked in the log
				Log.i(TAG_CLIENT, fatos_url + parameters.replace(NOSTRA_KEY, "****"));

				HttpParams httpParams = httpclient.getParams();
				httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// Uses longer limits than the category request: 5000 ms to connect and 10000 ms
				// per read.
				HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);

				httpclient.execute(httpget, responseSearchHandler);
			} catch(ConnectTimeoutException e) {
				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("result", TIMEOUT_RESULT);
				msg.setData(bun);
				resultHandler.sendMessage(msg);
				stringData = e.toString();
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("result", "error_nostra_result");
				msg.setData(bun);
				resultHandler.sendMessage(msg);
				stringData = e.toString();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Builds "name=value" pairs joined by '&', percent-encoding each value with spaces as %20. For
	 * example, key K, keyword "Siam Paragon" and country TH give
	 * "key=K&keyword=Siam%20Paragon&country=TH". A URI that still fails to parse in run()
	 * reports "error_nostra_result".
	 */
	private String encodeParams(NameValuePair[] params) {
		StringBuilder buf = new StringBuilder();
		int i = 0;
		while (i < params.length) {
			buf.append(params[i].getName());
			buf.append('=');
			buf.append(encodeValue(params[i].getValue()));
			if (++i < params.length)
				buf.append('&');
		}

		return buf.toString();
	}

	/**
	 * Because URLEncoder writes a space as '+' but a literal '+' as %2B, the replace affects only
	 * spaces. For example, "a+b c" becomes "a%2Bb%20c".
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value.replace(" ", "%20");
		}
	}

	/**
	 * Expects an object with errorMessage and a results array. It refills the application's search
	 * list and posts "success_nostra_result" when the service type is 49 or 48, or
	 * "FME_SUCCESS_SEARCH_SUCCESS" otherwise.
	 */
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString = "";

		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

			StringBuilder responseMsg = new StringBuilder();

			JSONObject jsonObject;
			BufferedReader bufferedReader;
			try { 

				// Reads the entire body line by line and appends a newline after each line; JSON
				// parsing ignores those newlines.
				bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String line = "";
				while((line =  bufferedReader.readLine()) != null){
					responseMsg.append(line + "\n");
				}
				bufferedReader.close();

				String stResult = responseMsg.toString();

				Log.d(TAG_SERVER, stResult);

				jsonObject = new JSONObject(stResult); 
				// getString and getJSONArray throw when either key is absent, which routes the
				// reply to the catch block and FME_MESSAGE_SEARCH_ERROR.
				String stError = jsonObject.getString("errorMessage");
				JSONArray locationArr =jsonObject.getJSONArray("results");

				// With org.json, a JSON null errorMessage is read as the text "null", so only that
				// value counts as success.
				if("null".equals(stError) && locationArr != null) {

					if(mApplication==null)
						return null;
					ArrayList<POIItem> arrPOIItemNostra = mApplication.getPoiSearchDataNostra();
					// The shared list is cleared before any entry is parsed, so a failure partway
					// through leaves it holding only the entries read so far.
					arrPOIItemNostra.clear();

					for(int i=0; i<locationArr.length(); i++) {
						POIItem Item = new POIItem();

						// Joins the four English admin levels with single spaces, for example "A B
						// C D", and stores the result as the upper address.
						String strAddname = locationArr.getJSONObject(i).getString("AdminLevel1_E") + " " +
								locationArr.getJSONObject(i).getString("AdminLevel2_E") + " " +
								locationArr.getJSONObject(i).getString("AdminLevel3_E") + " " +
								locationArr.getJSONObject(i).getString("AdminLevel4_E");

						String stPoiName = locationArr.getJSONObject(i).getString("Name_E");

						String stLocationPos = locationArr.getJSONObject(i).getString("LatLon");
						// Splits "lat,lon" at the first comma, so "13.7,100.5" gives lat "13.7"
						// and lon "100.5". Text with no comma makes substring throw, and the whole
						// reply is then reported as an error.
						int nPosSplitLocation = stLocationPos.indexOf(",");
						String stLat = stLocationPos.substring(0, nPosSplitLocation);
						String stLon = stLocationPos.substring(nPosSplitLocation+1);
						Item.noorLat = stLat;
						Item.noorLon = stLon;

						String stNaviLocationPos = locationArr.getJSONObject(i).getString("LatLon_Route1");
						int nPosSplitNavi = stNaviLocationPos.indexOf(",");
						String strFrontLat = stNaviLocationPos.substring(0, nPosSplitNavi);
						String strFrontLon = stNaviLocationPos.substring(nPosSplitNavi+1);
						Item.frontLon = strFrontLon;
						Item.frontLat = strFrontLat;
						Item.name = stPoiName;
						Item.upperAddrName = strAddname;
						Item.middleAddrName = "";
						Item.lowerAddrName = "";
						Item.detailAddrName = "";
						Item.m_nSectionGubun = 0;
						Item.m_nSearchGubun = 0;

						// A dist of zero is replaced by a distance that FMInterface computes from
						// the route point.
						double dDistance = locationArr.getJSONObject(i).getDouble("dist");
						if(dDistance == 0) {
							Item.nFromCurPosDist = FMInterface.GetInstance().FM_GetDistance_ForNostra(Double.valueOf(strFrontLon), Double.valueOf(strFrontLat));
						} else {
							// Only positive values are scaled by 1000; for example, 1.5 becomes
							// 1500, while a negative value is cast unchanged.
							if(Double.compare(dDistance, 0.0) > 0)
								dDistance = dDistance * 1000;
							Item.nFromCurPosDist = (int)dDistance;
						}

						arrPOIItemNostra.add(Item);
					}

					Message msg = resultHandler.obtainMessage();
					Bundle bun = new Bundle();
					if( (PathPointInfo.m_nServiceType == 49) 
							|| (PathPointInfo.m_nServiceType == 48) ) {					
						bun.putString("result", "success_nostra_result");
					} else {
						bun.putString("result", "FME_SUCCESS_SEARCH_SUCCESS");
					}
					msg.setData(bun);
					resultHandler.sendMessage(msg);
				} else {
					// This else branch posts the same error as a parse failure, and its returned
					// value is the server's errorMessage text.
					String strErrorMessage = jsonObject.getString("errorMessage");

					Message msg = resultHandler.obtainMessage();
					Bundle bun = new Bundle();
					bun.putString("result", "FME_MESSAGE_SEARCH_ERROR");
					msg.setData(bun);
					resultHandler.sendMessage(msg);
					stringData = stError;
					return stringData;
				}
			} catch (Exception e) {

				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("result", "FME_MESSAGE_SEARCH_ERROR");
				msg.setData(bun);
				resultHandler.sendMessage(msg);
				stringData = "JSon >> \n"+e.toString();
				return stringData;
			}
			// Reached only after a success message; jsonString is never assigned, so this returns
			// the empty string.
			stringData = jsonString;
			return stringData;
		}
	};

	/**
	 * Expects a top-level JSON array whose objects each carry nId, defName and locName, and copies
	 * them into the application's category list.
	 */
	private ResponseHandler<String> responseCateHandler = new ResponseHandler<String>() {
		private String jsonString = "";

		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			StringBuilder responseMsg = new StringBuilder();

			JSONArray jsonArray;
			BufferedReader bufferedReader;
			try { 
				bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String line = "";
				while((line =  bufferedReader.readLine()) != null){
					responseMsg.append(line + "\n");
				}
				bufferedReader.close();

				String stResult = responseMsg.toString();

				Log.d(TAG_SERVER, stResult);

				// A body that is not a JSON array throws here, before the category list is
				// cleared, so the previous categories are kept.
				jsonArray = new JSONArray(stResult); 

				if(mApplication==null)
					return null;
				ArrayList<DtoCateInfo> arrCateItem = mApplication.getNostraCategoryItem();
				// Clearing before the loop means a malformed entry leaves a partial list behind
				// the "error_nostra_result" message.
				arrCateItem.clear();
				for(int i=0; i< jsonArray.length(); i++) {
					DtoCateInfo Item = new DtoCateInfo();
					String strID = jsonArray.getJSONObject(i).getString("nId");
					String strDefName = jsonArray.getJSONObject(i).getString("defName");
					String strLocName = jsonArray.getJSONObject(i).getString("locName");

					Item.strId = strID;
					Item.strName = strDefName;
					Item.strLocName = strLocName;
					arrCateItem.add(Item);
				}

				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				// The category path always reports "success_nostra_result", whatever the service
				// type.
				bun.putString("result", "success_nostra_result");
				msg.setData(bun);
				resultHandler.sendMessage(msg);
			} catch (Exception e) {

				Message msg = resultHandler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putString("result", "error_nostra_result");
				msg.setData(bun);
				resultHandler.sendMessage(msg);
				stringData = "JSon >> \n"+e.toString();
				return stringData;
			}
			// httpclient.execute in run() returns this string, but run() ignores it, so callers
			// see only the Handler message and the stringData field.
			stringData = jsonString;
			return stringData;
		}
	};
}
