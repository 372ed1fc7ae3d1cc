package biz.garvoza.openapi;

import android.content.Context;
import android.graphics.Color;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.openapi.common.PathPointInfo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;
import org.json.JSONObject;

public class Route {
	private static String fatos_carPathUrl;
	private static String tmap_carPathUrl;
	private static String tmap_carPath2Url;
	private static String tmap_carPathMultiLanguageUrl;
	private static String tmap_PedestrianPathUrl;
	private static String tmap_BicyclePathUrl;
	private static String naver_Url;
	private static String google_Url;

	public enum Type {
		FATOS_CAR_PATH,  //fatos 주행경로 요청응답 
		TMAP_CAR_PATH1,  //tamp 주행경로 요청응답
		TMAP_CAR_PATH2,
		TMAP_PEDESTRIAN_PATH, //트맵 도보경로
		TMAP_BICYCLE_PATH, //트맵자전거
		TMAP_CAR_PATH1_MUTILANGUAGE,
		NAVER_CAR_PATH, //네이버주행경로
		GOOGLE_CAR_PATH
	}
	
	public interface RouteLGListenerCallback {
		public abstract void onRouteData(RgDataContext RgCtx);
		public abstract void onErrorCode(int nError);
	}
	
	private Context m_Context;
	private ANaviApplication m_gApp;

	private double[] m_dX;
	private double[]	m_dY;
	private String[] m_strName;
	private int m_nPosition;
  private RouteResult m_RouteResult;
	public RouteParam m_RouteParam;

	private RouteLGListenerCallback m_findPathDataLGListener;

	public void findPathDataVol2_LGD(final PathPointInfo pathPointInfo, RouteLGListenerCallback findPathDataListener) {
		// Everything below runs on a new thread, so the listener is called on that thread and not
		// on the caller's.
		Thread t =new Thread() {
	    public void run() {

				// A route still in progress is cancelled before the new request is set up.
				if(NativeNavi.nativeIsRoute() == true) {
					NativeNavi.nativeCancelRoute();
				}

	    	if(pathPointInfo.reqType == 0)
	    		m_gApp.ArriveGoalVol2(m_Context);
	    	
	    	m_findPathDataLGListener = findPathDataListener;
	    	
        //For LGD RouteRequest Code
        m_RouteParam.reqType = pathPointInfo.reqType; //route/detour
        m_RouteParam.directionOption = pathPointInfo.directionOption;  //direction option
        m_RouteParam.angle = pathPointInfo.angle;
        if(m_gApp.m_bStartPoiPosition)
        	m_RouteParam.angle = -1;
        m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
        m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
        m_RouteParam.speed = pathPointInfo.speed;
        m_RouteParam.sfloor = pathPointInfo.sfloor;
        m_RouteParam.gfloor = pathPointInfo.gfloor;

        m_RouteParam.searchOption = 0x0;

			  String strStdImp = "";
			  int nCnt = 0;
			  // sum up the enabled route options of the app settings
		  	for (int nItm = 0; nItm < 7; nItm++) {
						if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[nItm] == true) {
							m_RouteParam.searchOption += ANaviApplication.getAppSettingInfo().m_arRouteOption[nItm];
							strStdImp += ANaviApplication.getAppSettingInfo().m_arFeeOption[nItm];

				      m_gApp.m_arSelectRouteOption[nCnt] = ANaviApplication.getAppSettingInfo().m_arRouteOption[nItm];
				      m_gApp.m_arSelectRouteFeeOption[nCnt++] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[nItm]);
				  	}
				  }

      // The enabled fee options are joined as digit strings before parsing, so enabled values "1",
      // "0", "2" become "102" and parse to 102, and "0", "1" become "01" and parse to 1.
      m_RouteParam.feeOption = Integer.parseInt(strStdImp);
      m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
      m_RouteParam.posList.clear();
      RoutePosition SRP = new RoutePosition();
      RoutePosition GRP = new RoutePosition(); //stGoal.

      SRP.x = pathPointInfo.startX;
      SRP.y = pathPointInfo.startY;
      SRP.name = pathPointInfo.startName;
      GRP.x = pathPointInfo.endX;
      GRP.y = pathPointInfo.endY;
      GRP.name = pathPointInfo.endName;

      m_RouteParam.posList.add(SRP);
      m_RouteParam.posList.add(GRP);

      m_RouteParam.poiidList.clear();
      RoutePoi pathStart = new RoutePoi();
      pathStart.rpOption = 0;
      pathStart.strPoiID = "0";
      RoutePoi pathGoal = new RoutePoi();
      pathGoal.rpOption = 0;
      pathGoal.strPoiID = pathPointInfo.id;
      m_RouteParam.poiidList.add(pathStart);
      m_RouteParam.poiidList.add(pathGoal);
      
      // Starts at 1 so that only a negative value written by the native request counts as failure.
      // Zero or positive leads to onRouteData.
      int[] nErrorCode = new int[1];
      nErrorCode[0] = 1;
      
      // Index 0 holds the start and index 1 the goal, so these arrays need at least two slots.
      m_dX[0] = pathPointInfo.startX;
		  m_dY[0] = pathPointInfo.startY;
		  m_dX[1] = pathPointInfo.endX;
		  m_dY[1] = pathPointInfo.endY;
		  m_strName[0] = pathPointInfo.startName;
		  m_strName[1] = pathPointInfo.endName;
		 
			// The native setter gets pathPointInfo.searchOption, while the option sum built above
			// travels only inside m_RouteParam to nativeRouteRequestLGD.
			NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption
					, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption
					, m_RouteResult);

      RgDataContext RgCtxSet = NativeNavi.nativeRouteRequestLGD(m_RouteParam, "", nErrorCode);
      
      if(nErrorCode[0] < 0) {
      	m_findPathDataLGListener.onErrorCode(nErrorCode[0]);
      } else {
      	m_findPathDataLGListener.onRouteData(RgCtxSet);
      }
	    }
	  };
	  t.start();
	}
	
	public void findPathData_LGD(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
		Thread t =new Thread() {
	    public void run() {
	    	ByteArrayOutputStream result = null;
	    	
	  	  m_dX[0] = pathPointInfo.startX;
				m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX;
				m_dY[1] = pathPointInfo.endY;
				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;
				
				m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption
						, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption
						, m_RouteResult);
				
				if(FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE) {
		    	Type t = pathPointInfo.getRpType();
		    	if(Type.FATOS_CAR_PATH == t) {
	            String strUrl = fatos_carPathUrl;
	            try {
	            	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	  	        	result = getHttpUrlBuffer(strUrl, jPathInfo, "findPathData");
		          } catch (Exception e) {
		                    e.printStackTrace();
		          }
		    	} else if(Type.NAVER_CAR_PATH == t) {
		    			String strUrl = naver_Url;
	            try {
	            	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	            	String strResult = getHttpUrlJSON(strUrl, jPathInfo, "findPathData");
	            	
	            	// getBytes() uses the platform default charset, which is UTF-8 on Android.
	            	byte buffer[] = strResult.getBytes();
	            	result = new ByteArrayOutputStream(buffer.length);	
	            	result.write(buffer, 0, buffer.length);
		          } catch (Exception e) {
		                    e.printStackTrace();
		          }
		    	} else if(Type.GOOGLE_CAR_PATH == t) {
    			String strUrl = google_Url;
          try {
          	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
          	String strResult = getHttpUrlJSON(strUrl, jPathInfo, "findPathData");
          	
          	byte buffer[] = strResult.getBytes();
          	result = new ByteArrayOutputStream(buffer.length);	
          	result.write(buffer, 0, buffer.length);
		     } catch (Exception e) {
		                    e.printStackTrace();
		     }
	    	} else if (Type.TMAP_CAR_PATH2 == t) {
	        String strUrl = tmap_carPath2Url;
	        try{
	           	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	  	        result = getHttpUrlBuffer(strUrl, jPathInfo, "findPathData");
		      } catch(Exception e) {
		      	e.printStackTrace();
		      }
	    		
	    	} else {

	        String strUrl = null;
	        if(Type.TMAP_CAR_PATH1 == t)
	        	strUrl = tmap_carPathUrl;
	        else if (Type.TMAP_CAR_PATH1_MUTILANGUAGE == t)
	           	strUrl = tmap_carPathMultiLanguageUrl; 
	        else if (Type.TMAP_PEDESTRIAN_PATH == t)
	          	strUrl = tmap_PedestrianPathUrl; 
	       	else if (Type.TMAP_BICYCLE_PATH == t)
	          	strUrl = tmap_BicyclePathUrl; 

	        // A failed request here is swallowed and result stays null.
	        try{
	          	JSONObject jPathInfo = pathPointInfo.getPathInfoParams();
	  	        result = getHttpUrlBuffer(strUrl, jPathInfo, "findPathData");
		      } catch(Exception e) {
		    	}
	    	}
		    	
		    	//자동차 경로일때 path정보 저장
	    		if(pathPointInfo.reqType == 0 && ANaviApplication.m_bSaveTripInfoProgress == true && m_gApp.m_TripHandle != -1) {
						
	    			//Trip Data
	    			NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
	          NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
	          m_gApp.m_TripHandle = -1;
						
	          m_gApp.saveTrip();
						
						tripUserData userData = new tripUserData();
            StringBuffer strOutUserData = new StringBuffer("");
            int[] outRealTotDist = new int[1];
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strOutUserData, outRealTotDist);
            
            
            String mStr = strOutUserData.toString();
            Gson gson1 = new Gson();
            mStr = mStr.trim();
            JsonReader reader1 = new JsonReader(new StringReader(mStr));
            // The stored text is trimmed and parsed leniently because it comes back from the
            // native trip file, not from Gson.
            reader1.setLenient(true);
            userData = gson1.fromJson(reader1, tripUserData.class);
            
            // Elapsed trip time in whole seconds. For example, a start 90,500 ms ago gives 90.
            int outRealTotTime = (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() -  userData.getM_lStartTime());
            
            userData.setM_nRealTotalDist(outRealTotDist[0]);
            userData.setM_nRealTotalTime(outRealTotTime);

            userData.setM_lGoalTime(System.currentTimeMillis());
            
            userData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
            userData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
            userData.setM_fDestLonX(AMapPositionManager.getDestLongX());
            userData.setM_fDestLatY(AMapPositionManager.getDestLatY());
            userData.setM_strDate((new SimpleDateFormat("yyyy-MM-dd")).format(new Date()));
            Calendar cal = Calendar.getInstance();
            
            // The locale is fixed to English so the marker is always AM or PM and the replace
            // below works. For example, "03:05 PM" becomes "03:05 pm".
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a",new Locale("en", "us"));
            String timeStr = dateFormat.format(cal.getTime());
            userData.setM_strGoalTime(timeStr.replace("AM", "am").replace("PM", "pm"));
						
						int[] iBgColor = new int[2];
        		int[] iTraveledTripColor = new int[2];
		            
        		iBgColor[0] = Color.argb(255, 186, 240, 0);  //Outer
        		iBgColor[1] = Color.argb(255, 0, 0, 0);   //Inner   		             	

	          iTraveledTripColor[0] = Color.argb(255, 186, 240, 0);  //Outer
	          iTraveledTripColor[1] = Color.argb(255, 0, 0, 0);   //Inner
	 
	          NativeNavi.nativeMapSetTriplineColor(iBgColor, iTraveledTripColor);

	          String sFullJson = gson1.toJson(userData);
            // The session closed above is reopened by file path only to write the updated user
            // JSON, then closed again.
            long handle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
            NativeNavi.nativeSaveTripSessionUserData(handle, sFullJson);		    
		        NativeNavi.nativeCloseTripSession(handle);
					}

			    // This is called even when the online request failed, and result is then null.
			    findPathDataListener.onRouteData(result,false);
			    
	    		// In lab-test mode, a non-empty result with either end inside Korea also reports
	    		// error code 1. That happens after onRouteData has already been delivered.
	    		// isKoreaArea takes latitude (y) first.
	    		if( ANaviApplication.getAppSettingInfo().m_nLabTest == 1 ) {
							if( ( AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) == true ) || 
								( AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX) == true ) )
							{
			            if( result != null )
			            {
			                int iRealOutputSize = result.size();
			                if( iRealOutputSize > 0 )
			                {
			                    findPathDataListener.onErrorCode(1);
			                }
			            }
			        }
	    		}
		    	
			} else if(FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE){
				boolean bRet = false;
				bRet = NativeNavi.nativeRoute(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption
						, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption
						, m_RouteResult);

				if (bRet == true) {
					// The native buffer is copied into a stream. bisLocalRp is passed on both
					// success and failure, and a failure delivers null data.
					byte buffer[] = m_RouteResult.buffer;
					result = new ByteArrayOutputStream(buffer.length);	
					result.write(buffer, 0, buffer.length);
		    		
					findPathDataListener.onRouteData(result, m_RouteResult.bisLocalRp);
				} else {
					findPathDataListener.onRouteData(null, m_RouteResult.bisLocalRp);
				}
			} else {
				//default
				Assert.assertTrue(true);
			}
	    }
	  };
	  t.start();
	}

}
