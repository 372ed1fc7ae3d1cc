/*
 * Sends a device authentication request (mac, serial key, model and optionally a site number) as a
 * GET query to the auth server on a background thread. The JSON reply is parsed and the outcome is
 * posted to the caller's Handler as a Bundle under the RESULT key. Codes KN03 and KN05 also
 * refresh the application's stored auth info and save a date one month ahead. requestMapSearch
 * must be called first, since it sets the shared resultHandler that the worker thread and response
 * handler read. mApplication is set only by the Context constructor, which the date update needs.
 */
package biz.garvoza.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class FatosAutoCertification
{
	/**
	 * Replaced on every request; earlier threads keep running and are not tracked.
	 */
	private CertificationThread searchThread;
	public static final String TAG = "AMAP";
		
	public static final String RESULT_CODE				= "code";
	public static final String RESULT				    = "result";
	public static final String TIMEOUT_RESULT		    = "timeout_result";
	public static final String SUCCESS_GOOGLE_RESULT	= "success_google_result";
	public static final String ERROR_GOOGLE_RESULT		= "error_google_result";
	public static final String SUCCESS_NAVER_RESULT		= "success_naver_result";
	public static final String ERROR_NAVER_RESULT		= "error_naver_result";
	public static final String FAIL_MAP_RESULT		    = "fail_map_result";
	public static final String TAG_SERVER				= "server";
	public static final String TAG_CLIENT				= "client";
	
	/**
	 * Written by requestMapSearch before the thread starts and read from the worker thread for
	 * every outcome message.
	 */
	private Handler resultHandler;
	private int m_nSite = 1;		
	/**
	 * Holds the last exception text, or the response handler's return value after a successful
	 * parse.
	 */
	public String stringData;
	private DateFormat outputFormatTemp = new SimpleDateFormat("yy", new Locale("en", "us"));
	
	/**
	 * Static, so it is shared by all instances; the Context constructor always overwrites it,
	 * while CreateInstance fills it only when it is still null.
	 */
	private static Context mContext;
	private static ANaviApplication mApplication;
	private HttpClient httpclient;
	
	public FatosAutoCertification(Context context)
	{
		mContext = context;		
		mApplication = (ANaviApplication)context.getApplicationContext();
		
	}
	
	public FatosAutoCertification()
	{
	
	}
	
	public static void CreateInstance(Context context)
	{
		if(mContext == null)
		{
			mContext = context;
		}	
	}
			
	private class CertificationThread extends Thread
	{
		private String parameters;
		/**
		 * Read once when the thread object is built, so each request uses the server address
		 * current at that moment.
		 */
		private String fatos_url = FatosBuildConfig.getFatos_Auth_Uri();
		

		public CertificationThread(NameValuePair[] parameters)
		{
			this.parameters = encodeParams(parameters);
		}
		
		public CertificationThread(NameValuePair[] parameters, int site)
		{
			this.parameters = encodeParams(parameters);
			m_nSite = site;
		}
		
		@Override
		public void run()
		{
			// A new client is made for each run and stored in the shared field so that the finally
			// block can shut down this run's connection manager.
			httpclient = new DefaultHttpClient();
			
			try
			{

				HttpGet httpget = new HttpGet();
				// For mac "AA", serial key "K 1" and model "M", the query becomes
				// "mac=AA&serialkey=K+1&model=M".
				httpget.setURI(new URI(fatos_url+"/fatosAuth.php?" + parameters));
				HttpParams httpParameters = httpclient.getParams();
				httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// The connection must open within 1000 ms and each socket read must finish within
				// 3000 ms.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 1000);
				HttpConnectionParams.setSoTimeout(httpParameters, 3000);
				// execute calls responseSearchHandler on this worker thread, so its messages are
				// also sent from here.
				httpclient.execute(httpget, responseSearchHandler);
				
			}
			catch(ConnectTimeoutException e)
			{
				// Only a connect timeout is reported as TIMEOUT_RESULT; URI errors and other
				// failures reach the generic catch below.
				Message m = resultHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(RESULT, TIMEOUT_RESULT);
				m.setData(b);
				resultHandler.sendMessage(m); 
				stringData = e.toString();
			}
			catch (Exception e)
			{ 
				Message m = resultHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(RESULT, ERROR_GOOGLE_RESULT);
				m.setData(b);
				resultHandler.sendMessage(m); 
				stringData = e.toString();
			} 
			finally
			{
				// Runs on success and on failure, releasing the connections this run opened.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>()
	{	
		// Never reassigned, so after a successful parse both stringData and the return value are
		// the empty string.
		private String jString = "";
		
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException
		{ 
			StringBuilder builder = new StringBuilder(); 
			try 			
			{ 
				// The body is decoded as UTF-8 and read line by line, with a newline put back
				// after each line.
				InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(),"UTF-8");			
				BufferedReader reader = new BufferedReader(isr);
				
				String str = null;

				while ( (str = reader.readLine()) != null) 
				{
					builder.append(str+"\n");				
				}
				reader.close();
			
				String result = builder.toString();
				Log.d(TAG_SERVER, result);
				
				JSONObject jObject = new JSONObject(result);    
				// getString throws when "result" is missing, which lands in the catch below and
				// reports error_auth_result.
				String resultString = jObject.getString(RESULT);
				
				if(resultString != null && resultString.equals("OK"))
				{
					// Only "OK" counts as success; after that the optional code selects the
					// message, and a code other than the five listed sends no message.
					if(jObject.has(RESULT_CODE))
					{
						String code = jObject.getString(RESULT_CODE);
						if (code.equals("KN03"))
						{
							// KN03 and KN05 both record the new auth state and a renewal date
							// before reporting success with the code.
							mApplication.updateAuthFatosautoInfo();
							updateAuthDate();
							
							Message m = resultHandler.obtainMessage();
							Bundle b = new Bundle();
							b.putString(RESULT, "success_auth");
							b.putString(RESULT_CODE, code);
							m.setData(b);
							resultHandler.sendMessage(m);
														
						}
						else if (code.equals("KN05"))
						{	
							mApplication.updateAuthFatosautoInfo();
							updateAuthDate();
							
							Message m = resultHandler.obtainMessage();
							Bundle b = new Bundle();
							b.putString(RESULT, "success_auth");
							b.putString(RESULT_CODE, code);
							m.setData(b);
							resultHandler.sendMessage(m); 
						}
						else if (code.equals("KN08"))
						{											
							// KN08, KN09 and KN10 report success with their code but leave the
							// stored auth info and date unchanged.
							Message m = resultHandler.obtainMessage();
							Bundle b = new Bundle();
							b.putString(RESULT, "success_auth");
							b.putString(RESULT_CODE, code);
							m.setData(b);
							resultHandler.sendMessage(m); 
						}
						else if (code.equals("KN09"))
						{
							Message m = resultHandler.obtainMessage();
							Bundle b = new Bundle();
							b.putString(RESULT, "success_auth");
							b.putString(RESULT_CODE, code);
							m.setData(b);
							resultHandler.sendMessage(m); 
						}
						else if (code.equals("KN10"))
						{
							Message m = resultHandler.obtainMessage();
							Bundle b = new Bundle();
							b.putString(RESULT, "success_auth");
							b.putString(RESULT_CODE, code);
							m.setData(b);
							resultHandler.sendMessage(m);														
						}								
					}
					else // response without a code
					{
						// Success without a code leaves out the RESULT_CODE key, so receivers must
						// treat that key as optional.
						Message m = resultHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putString(RESULT, "success_auth");
						m.setData(b);
						resultHandler.sendMessage(m);
					}
				}																						
				else
				{
					Message m = resultHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString(RESULT, "error_auth_result");
					m.setData(b);
					resultHandler.sendMessage(m);
				}				
			} 
			catch (Exception e)
			{
				// Read, JSON and update failures all report error_auth_result, and the exception
				// text is kept in stringData.
				stringData="JSon >> \n" + e.toString();
				
				Message m = resultHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(RESULT, "error_auth_result");
				m.setData(b);
				resultHandler.sendMessage(m);
				return stringData;
			} 

			stringData = jString;
			return stringData;
		}
	};
	
	/**
	 * 서버로부터 인증 관련 데이타를 받아온다.
	 */
	public void requestMapSearch(Handler result_handler, String mac, String serial_key, String model)
	{
		// Set before the thread starts, so the new thread reports to this handler; a later call
		// redirects reports from threads that are still running.
		resultHandler = result_handler;
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mac", mac));
		parameters.add(new BasicNameValuePair("serialkey", serial_key)); 
		parameters.add(new BasicNameValuePair("model", model));
		
		searchThread = new CertificationThread(parameters.toArray(new BasicNameValuePair[parameters.size()]));
		searchThread.start();		
	}
	
	public void requestMapSearch(Handler result_handler, String mac, String serial_key, String model, int site)
	{
		resultHandler = result_handler;
		m_nSite = site;
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("mac", mac));
		parameters.add(new BasicNameValuePair("serialkey", serial_key)); 
		parameters.add(new BasicNameValuePair("model", model));
		// This overload also sends the site number as a query parameter and records it in m_nSite.
		parameters.add(new BasicNameValuePair("site", Integer.toString(site)));
				
		searchThread = new CertificationThread(parameters.toArray(new BasicNameValuePair[parameters.size()]), site);
		searchThread.start();		
	}
			
	/**
	 * Pairs are joined as name=value with '&' only between them; values are not percent-encoded,
	 * and only spaces become '+'.
	 */
	private String encodeParams(NameValuePair[] params)
	{ 
		StringBuilder sbParams = new StringBuilder();    
		for (int li = 0; li < params.length; li++) 
		{
			try
			{
				sbParams.append(params[li].getName()).append('=')   .append(params[li].getValue().replace(" ", "+")); 
				if (li + 1 < params.length) 	sbParams.append('&');
			}
			catch (Exception e)
			{
			
			}     
		}    
		
		return sbParams.toString();
	}
	
	private FatosCertificationDateInfo m_DateInfo = new FatosCertificationDateInfo();
	
	private void updateAuthDate()
	{
		// The date is taken in the application's locale and moved one month ahead; Calendar.add
		// clamps the day, so 31 January becomes the last day of February.
		Calendar calendar = (Calendar)Calendar.getInstance(mApplication.getLocale()).clone();
		calendar.add(Calendar.MONTH, 1);
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from zero, so one is added to store 1 to 12.
		int mon = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		m_DateInfo.setM_nYear(year);
		m_DateInfo.setM_nMonth(mon);
		m_DateInfo.setM_nDay(day);
		
		mApplication.savePreferAuthFatosautoInfo(mContext, m_DateInfo);
	}
}
