/*
 * Looks up EV charging stations near a point and stores them in the application's shared EV search
 * list. requestMapSearch encodes the coordinates and a type into a GET query, and EVSearchThread
 * sends it with HttpClient. responseSearchHandler then decodes a reply made of a 4-byte length and
 * three protobuf messages, the size of each later message coming from the one before. The outcome
 * reaches the caller's Handler as a "result" string: success, timeout or error. The static helpers
 * give the distance in metres between two coordinates and a reverse-geocoded address, and
 * getAddress relies on mContext and m_gApp, which the Context constructor sets.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.evsearch.FatosEVProtos;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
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
import org.apache.http.util.EntityUtils;

public class AMapEVPickerSearchUtil {

	public static final String TAG = "AMap";
	/**
	 * Set only by the Context constructor; the response handler and getAddress both dereference
	 * it.
	 */
	private static ANaviApplication m_gApp;
	public static final String RESULT = "result";
	public static String API_KEY;
	/**
	 * Holds the last exception text, or the handler's return value after a successful parse.
	 */
	public String stringData;
	private HttpClient httpclient;
	private EVSearchThread searchThread;
    private Handler resultHandler;
    private boolean m_bSaveRecent = false;
    private static Context mContext;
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
	
	public AMapEVPickerSearchUtil() {}
	
	
	public AMapEVPickerSearchUtil(Context context) {
		mContext = context;
		m_gApp = (ANaviApplication)mContext.getApplicationContext();
	}
	
	public static void CreateInstance(Context context) {
		if(mContext == null)
			mContext = context;
	}

	/**
	 * x is sent as "long", y as "lat" and type as "id"; for example, x=127, y=37 and type "A" give
	 * the query "long=127&lat=37&id=A".
	 */
	public void requestMapSearch(Handler resultHandler, String type, int x, int y) {
		this.resultHandler = resultHandler;
		
		NameValuePair[] params = new NameValuePair[3];
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add( new BasicNameValuePair("long", Integer.toString(x)));
		nameValuePairs.add( new BasicNameValuePair("lat", Integer.toString(y)));
		nameValuePairs.add( new BasicNameValuePair("id", type));
		
		// toArray fills the three-slot array in place because it has exactly the same size as the
		// list.
		nameValuePairs.toArray( params );
		
	    // Each call starts a new thread and replaces resultHandler, so an earlier thread still
	    // running reports to the newest handler.
	    searchThread = new EVSearchThread( params );
	    searchThread.start();
	}

	private class EVSearchThread extends Thread {
		private String parameters;
		private String fatos_url;
		
		public EVSearchThread(NameValuePair[] params) {
			// The base URI and the encoded query are fixed here, on the caller's thread, when the
			// thread object is built.
			fatos_url = FatosBuildConfig.getFatos_Uri();
			parameters = encodeParams(params);
		}
		
		public void run() {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpGet httpRequest = new HttpGet();
				// A query holding characters that are illegal in a URI makes this throw, and the
				// generic catch reports it as error_evware_result.
				httpRequest.setURI(new URI(fatos_url + "/fatosEv.php?" + parameters));
				HttpParams conManager = httpclient.getParams();
                conManager.setParameter( "http.protocol.version", HttpVersion.HTTP_1_1 );
                
				// 타임아웃 설정
		    	HttpConnectionParams.setConnectionTimeout(conManager, 1000);
		    	// A connect timeout after 1 second raises ConnectTimeoutException and
		    	// "timeout_result"; a read timeout after 3 seconds raises SocketTimeoutException,
		    	// which falls to the generic catch as an error instead.
		    	HttpConnectionParams.setSoTimeout(conManager, 3000);	
		    	
				httpclient.execute( httpRequest, responseSearchHandler );
			} catch(ConnectTimeoutException e) {
				Message msg = resultHandler.obtainMessage();
		  		Bundle bundle = new Bundle();
		  		bundle.putString(RESULT, "timeout_result");
		  		msg.setData(bundle);
		  		resultHandler.sendMessage(msg);
				stringData = e.toString();
			} catch (Exception e) {
				Message msg = resultHandler.obtainMessage();
		  		Bundle bundle = new Bundle();
		  		bundle.putString(RESULT, "error_evware_result");
		  		msg.setData(bundle);
		  		resultHandler.sendMessage(msg);
				stringData = e.toString();
			}
			finally
			{
				// connection 종료
				httpclient.getConnectionManager().shutdown();
			}			
		}
	} 
		
   	/**
   	 * Distance in metres from Location.distanceTo, with its float result widened to double.
   	 */
   	public static double distance(double lat1, double lng1, double lat2, double lng2) {
   		Location location1 = new Location("point A");
   		        location1.setLatitude(lat1);
   		        location1.setLongitude(lng1);
   		 
   		Location location2 = new Location("point B");
   		        location2.setLatitude(lat2);
   		        location2.setLongitude(lng2);
   		 
   		// returns distance in meter
   		        return location1.distanceTo(location2);
   	}
    
   	// 좌표에 대한 주소
   	public static String getAddress(double lat, double lng) {
   		String add = "";
        if(AMapUtil.checkNetworkStatus(mContext, false) == 0) {
        	return null;
        }
        
		Geocoder geocoder = new Geocoder(mContext, m_gApp.getFatosLocale());
		try {
			List <Address> list;

			// At most one address is asked for, and only the first is used.
			list = geocoder.getFromLocation(lat, lng, 1);

			StringBuilder strBuilt = new StringBuilder();
			
			if (list != null) {
				if (list.size()>0) {
					
					Address address = list.get(0);
					// The flag becomes true once any part has been appended, so a space is added
					// only between parts; admin "Seoul", no locality, sub-locality "Jung-gu" and
					// thoroughfare "Sejong-daero" give "Seoul Jung-gu Sejong-daero".
					boolean bgangwon = false;

					if (address.getAdminArea() != null && !address.getAdminArea().equals("")) {
						strBuilt.append(address.getAdminArea());
			            bgangwon = true;
					}
					if (address.getLocality() != null && !address.getLocality().equals("")) {
						if(bgangwon)
							strBuilt.append(" ");
						strBuilt.append(address.getLocality());
			            bgangwon = true;
					}
					if (address.getSubLocality() != null && !address.getSubLocality().equals("")) {
						if(bgangwon)
							strBuilt.append(" ");
						strBuilt.append(address.getSubLocality());
			            bgangwon = true;
					}
					if (address.getThoroughfare() != null && !address.getThoroughfare().equals("")) {
						if(bgangwon)
							strBuilt.append(" ");
						strBuilt.append(address.getThoroughfare());
					}
					add = strBuilt.toString();
				}
			}
		} catch (IOException e) {
			return "";
		}

		return add;
   	}    
    
    
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString = "";
		
		public String handleResponse(HttpResponse response)
	    		throws ClientProtocolException, IOException {
			
			try { 
				
				long length = response.getEntity().getContentLength();
				
				// getContentLength is negative when the length is unknown, so only a reply
				// declared empty is reported as an error here.
				if(length == 0) {
					//메시지 발송(정보없음)
					Message msg = resultHandler.obtainMessage();
			  		Bundle bundle = new Bundle();
			  		bundle.putString(RESULT, "error_evware_result");
			  		msg.setData(bundle);
			  		resultHandler.sendMessage(msg);
			  		return stringData;					
				}
				
				// The whole body is buffered, so every length below is checked against the actual
				// byte count nLen.
				byte[] resBuf = EntityUtils.toByteArray(response.getEntity());
	            
				int nLen = resBuf.length;
				// An empty body skips parsing, leaves the station list untouched and still sends
				// the success result.
				if(resBuf != null && nLen > 0) {				
					ByteArrayInputStream bis = new ByteArrayInputStream(resBuf);
				    
					// 4-byte length of the request header
		            byte buf[] = new byte[4];
					// Layout: [4-byte length N][N-byte REQ_HEADER_EV][RES_HEADER_EV sized by its
					// bodysize][RES_BODY_EV_SCH sized by that header's bodysize]; for a 100-byte
					// reply with N=10, the second header starts at offset 14.
					int nRead = bis.read(buf, 0, 4);
					int tot = nRead;
					int dataLen = checkLength((int)AMapUtil.byteArrayToInt(buf), nLen - tot);
					
					byte reqbuf[] = new byte[dataLen];
					
					// reset returns to offset 0, since no mark is set, and skip(tot) then
					// positions the stream at the start of the next segment.
					bis.reset();
					bis.skip(tot);
					dataLen = bis.read(reqbuf, 0, dataLen);
					
					tot += dataLen;
					FatosEVProtos.REQ_HEADER_EV protoMsg = FatosEVProtos.REQ_HEADER_EV.parseFrom(CodedInputStream.newInstance(reqbuf));
					
					// The request header's bodysize gives the length of the response header,
					// bounded by the bytes that remain after offset tot.
					dataLen = checkLength(protoMsg.getBodysize(), nLen - tot);
					reqbuf = new byte[dataLen];
					
					bis.reset();
					bis.skip(tot);
					dataLen = bis.read(reqbuf, 0, dataLen);

					tot += dataLen;
					FatosEVProtos.RES_HEADER_EV resProtoMsg = FatosEVProtos.RES_HEADER_EV.parseFrom(CodedInputStream.newInstance(reqbuf));
					
					// The response header's bodysize gives the length of the station body, again
					// bounded by the bytes that remain.
					dataLen = checkLength(resProtoMsg.getBodysize(), nLen - tot);
					reqbuf = new byte[dataLen];
					
					bis.reset();
					bis.skip(tot);
					bis.read(reqbuf, 0, dataLen);
					
					FatosEVProtos.RES_BODY_EV_SCH protoBodyMsg = FatosEVProtos.RES_BODY_EV_SCH.parseFrom(CodedInputStream.newInstance(reqbuf));
					
					// get list
			  		ArrayList<evSearchDataItemDetailList> stringData = m_gApp.getEVWareSearchData();
			    	stringData.clear();
			  		
			    	double position[] = new double[2];
			    	
			    	for (int p = 0; p < protoBodyMsg.getStationCount(); p++) {
			    		
			    		evSearchDataItemDetailList poi_item = new evSearchDataItemDetailList();
			    		
			    		FatosEVProtos.CHARGESTATION cstation = protoBodyMsg.getStation(p);
			    		
			    		poi_item.setID(cstation.getId());
			    		poi_item.setName(cstation.getName());
			    		poi_item.setSvcID(cstation.getSvcid());
			    		poi_item.setSvcName(cstation.getSvcname());
			    		poi_item.setAddrDoro(cstation.getAddrDoro());
			    		poi_item.setAddrJibun(cstation.getAddrJibun());
			    		
			    		// Reset before each conversion so that coordinates from the previous
			    		// station are not carried into this one.
			    		position[0] = 0;
			    		position[1] = 0;
			    		
			    		// The native call fills position; index 0 becomes CoordX and index 1
			    		// becomes CoordY, each stored as a decimal string.
			    		NativeNavi.nativeConvWorldtoWGS84(cstation.getCoord().getX(), cstation.getCoord().getY(), position);
			    		poi_item.setCoordX( Double.toString( position[0] ) );
			    		poi_item.setCoordY( Double.toString( position[1] ) );
			    		
			    		poi_item.setChformat(cstation.getChformatValue());
			    		poi_item.setChtype(cstation.getChtypeValue());
			    		poi_item.setCurrentstate(cstation.getCurrentstateValue());
			    		poi_item.setOpentime(cstation.getOpentime());
			    		poi_item.setElapsetime(cstation.getElapsetime());
			    		poi_item.setCostType(cstation.getCosttype());
			    		poi_item.setDetailInfo(cstation.getDetailinfo());
			    		
			    		poi_item.setFastCnt(cstation.getFastcnt());
			    		poi_item.setSlowCnt(cstation.getSlowcnt());
			    		poi_item.setMixCnt(cstation.getMixcnt());
			    		poi_item.setConcentCnt(cstation.getConcentcnt());
			    		poi_item.setFChargingCnt(cstation.getFchargingcnt());
			    		poi_item.setSChargingCnt(cstation.getSchargingcnt());
			    		
			    		poi_item.setDistance(cstation.getDistance());
			    		
						// The goal name takes the form "name(svcname)", for example "Station
						// A(Service B)".
						poi_item.setGoalPosName(cstation.getName() + "(" + cstation.getSvcname() + ")");
						poi_item.setAddrName(cstation.getAddrJibun());
						
						stringData.add( poi_item );
							
					}
				}
				
				//메시지 발송
				Message msg = resultHandler.obtainMessage();
		  		Bundle bundle = new Bundle();
		  		bundle.putString(RESULT, "success_evware_result");
		  		msg.setData(bundle);
		  		resultHandler.sendMessage(msg);

			} catch(Exception e) {
				//메시지 발송(오류)
				Message msg = resultHandler.obtainMessage();
		  		// Any failure in this handler sends this error: a bad length from checkLength, a
		  		// protobuf parse error, or a null m_gApp.
		  		Bundle bundle = new Bundle();
		  		bundle.putString(RESULT, "error_evware_result");
		  		msg.setData(bundle);
		  		resultHandler.sendMessage(msg);
		  		
			    // The exception text is kept in the field and returned to execute, which the
			    // thread does not use.
			    stringData = "evware >> \n" + e.toString();
			    return stringData;
			}
			
			// jsonString is never changed from empty, so after a success stringData becomes the
			// empty string.
			stringData = jsonString;
			return stringData;
	    }	

	};
	
	/**
	 * Rejects a negative length or one larger than the bytes remaining; a length of 50 with 40
	 * bytes available throws an IOException, which the handler reports as error_evware_result.
	 */
	private static int checkLength(int len, int available) throws IOException {
		if (len < 0 || len > available) {
			throw new IOException("invalid length: " + len);
		}
		return len;
	}

	/**
	 * Joins the pairs as name=value with '&' between them, and only spaces are changed (to '+');
	 * "fast charge" becomes "fast+charge". A null value throws here, on the thread that called
	 * requestMapSearch.
	 */
	private String encodeParams(NameValuePair[] params) {
		StringBuilder buf = new StringBuilder();
		int len = params.length;
		for (int i = 0; i < len; i++) {
			buf.append(params[i].getName());
			buf.append('=');
			String value = params[i].getValue();
			value = value.replace(" ", "+");
			buf.append( value );
			if ((i + 1) < len)
			buf.append('&');
		}
		return buf.toString();
	}		
}
