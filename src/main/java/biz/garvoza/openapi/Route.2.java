package biz.garvoza.openapi;

import android.content.Context;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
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

/**
 * Builds route requests from a PathPointInfo and hands the result to a RouteListenerCallback. Both
 * request methods work on a background thread and share the instance arrays and m_RouteParam.
 */
public class Route {
    private static String tmap_carPath2Url;
    private static String tmap_carPathUrl;
    private static String tmap_carPathMultiLanguageUrl;
    private static String tmap_PedestrianPathUrl;
    private static String tmap_BicyclePathUrl;
    private static String naver_Url;
    private static String google_Url;
    private static String fatos_carPathUrl;
    public RouteParam m_RouteParam;
    private Context m_Context;
    // Parameter List
    private int			m_nPosition;
    private			double[]	m_dX;
    private			double[]	m_dY;
    private String[]    m_strName;
    private			RouteResult m_RouteResult;
    private boolean m_bRouteLocalMode;
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private ANaviApplication m_gApp;

    /**
     * Chooses which configured URL findPathData sends the online request to.
     */
    public enum Type{
        FATOS_CAR_PATH,
        TMAP_CAR_PATH1,
        TMAP_CAR_PATH2,
        TMAP_PEDESTRIAN_PATH,
        TMAP_BICYCLE_PATH,
        TMAP_CAR_PATH1_MUTILANGUAGE,
        NAVER_CAR_PATH,
        GOOGLE_CAR_PATH,
    }

    /**
     * Runs on a new thread, so the listener is called off the caller's thread. m_dX, m_dY and
     * m_strName must hold at least two entries: index 0 is the start and index 1 is the goal.
     */
    public void findPathData(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener ) {
    	new Thread() {
			public void run() {
		        m_dX[0] = pathPointInfo.startX;
		        m_dY[0] = pathPointInfo.startY;
		        m_dX[1] = pathPointInfo.endX;
		        m_dY[1] = pathPointInfo.endY;
		        m_strName[0] = pathPointInfo.startName;
		        m_strName[1] = pathPointInfo.endName;		        

				/* Get HipassTraffic Option */
				m_RouteParam.m_nTraffic = ANaviApplication.getAppSettingInfo().m_nTraffic; 
				m_RouteParam.m_nPattern = ANaviApplication.getAppSettingInfo().m_nPattern; 
	
		        NativeNavi.nativeSetRouteParam(m_nPosition
		        		, m_dX
		        		, m_dY
		        		, m_strName
		        		, pathPointInfo.reqType
		        		, pathPointInfo.directionOption
		        		,   pathPointInfo.angle
		        		, pathPointInfo.m_nDefaultLanguage
		        		,   PathPointInfo.m_nServiceType
		        		,   pathPointInfo.searchOption
		        		, m_RouteResult );

                ByteArrayOutputStream baos = null;

				String strUrl = null;
				JSONObject jParma = null;

				// In online mode, if a request throws, the exception is swallowed, baos stays null
				// and onRouteData still receives null.
				if( FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE){ //온라인 요청
                    Type rpType = pathPointInfo.getRpType();
					if( Type.FATOS_CAR_PATH == rpType){
						strUrl = fatos_carPathUrl;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							baos = getHttpUrlBuffer(strUrl, jParma, "findPathData");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( Type.NAVER_CAR_PATH == rpType){
						strUrl = naver_Url;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							byte tmpStr[] = getHttpUrlJSON(strUrl, jParma, "findPathData").getBytes();
							baos = new ByteArrayOutputStream(tmpStr.length);
							baos.write( tmpStr, 0, tmpStr.length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( Type.GOOGLE_CAR_PATH == rpType){
						strUrl = google_Url;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							byte tmpStr[] = getHttpUrlJSON(strUrl, jParma, "findPathData").getBytes();
							baos = new ByteArrayOutputStream(tmpStr.length);
							baos.write( tmpStr, 0, tmpStr.length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( Type.TMAP_CAR_PATH2 == rpType){
						strUrl = tmap_carPath2Url;
						try {
							jParma = pathPointInfo.getPathInfoParams();
							baos = getHttpUrlBuffer(strUrl, jParma, "findPathData");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						// If rpType matches none of these, strUrl stays null when it is passed on.
						if( Type.TMAP_CAR_PATH1 == rpType){
							strUrl = tmap_carPathUrl;
						}else if( Type.TMAP_CAR_PATH1_MUTILANGUAGE == rpType){
							strUrl = tmap_carPathMultiLanguageUrl;
						}else if( Type.TMAP_PEDESTRIAN_PATH == rpType){
							strUrl = tmap_PedestrianPathUrl;
						}else if( Type.TMAP_BICYCLE_PATH == rpType){
							strUrl = tmap_BicyclePathUrl;
						}
						try {
							jParma = pathPointInfo.getPathInfoParams();
							baos = getHttpUrlBuffer(strUrl, jParma, "findPathData");
						} catch (Exception e) {

						}
					}

					//동시적 종료보고 및 경로요청 처리
					if( pathPointInfo.reqType == 0 && ANaviApplication.m_bSaveTripInfoProgress == true && ANaviApplication.m_TripHandle != -1 ) {

						// When a trip is still being recorded and the request type is 0, the
						// current trip is closed first. The handle is reset to -1 so this block
						// cannot run again for the same trip.
						NativeNavi.nativeTripSessionEnd( ANaviApplication.m_TripHandle );
						NativeNavi.nativeCloseTripSession( ANaviApplication.m_TripHandle );
						ANaviApplication.m_TripHandle = -1;

						//Save Trip File.
						m_gApp.saveTrip();

						tripUserData pTrip = new tripUserData();
						StringBuffer sb = new StringBuffer("");
						int[] mDist = new int[1];
						String mTripFilePath = m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName();
						NativeNavi.nativeGetTripUserData( mTripFilePath, sb, mDist );

						Gson gson = new Gson();
						String jsonStr = sb.toString();
						jsonStr = jsonStr.trim();
						JsonReader reader = new JsonReader(new StringReader(jsonStr));
						reader.setLenient(true);

						pTrip = gson.fromJson(reader, tripUserData.class);

						// The elapsed time is truncated to whole seconds, e.g. 90500 ms gives 90.
						long lDiff = System.currentTimeMillis() - pTrip.getM_lStartTime();
						long secondsDst = TimeUnit.MILLISECONDS.toSeconds(lDiff);

						pTrip.setM_nRealTotalDist(mDist[0]);
						pTrip.setM_nRealTotalTime((int)secondsDst);
						pTrip.setM_lGoalTime(System.currentTimeMillis());
						pTrip.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
						pTrip.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
						pTrip.setM_fDestLonX(AMapPositionManager.getDestLongX());
						pTrip.setM_fDestLatY(AMapPositionManager.getDestLatY());

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = simpleDateFormat.format(new Date());
						pTrip.setM_strDate(date);

						Calendar cal = Calendar.getInstance();
						// The fixed en-US locale keeps the AM/PM markers in English so the replace
						// calls match them, e.g. "02:05 PM" becomes "02:05 pm".
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
						String mDate = sdf.format(cal.getTime());
						pTrip.setM_strGoalTime(mDate.replace("AM", "am").replace("PM", "pm"));

						//Trip Line Color
						int[] m_nMainColor = new int[2];
						int[] m_nSubColor = new int[2];

						m_nMainColor[0] = android.graphics.Color.argb(255, 186, 240, 0);
						m_nMainColor[1] = android.graphics.Color.argb(255, 0, 0, 0);

						m_nSubColor[0] = android.graphics.Color.argb(255, 186, 240, 0);
						m_nSubColor[1] = android.graphics.Color.argb(255, 0, 0, 0);

						NativeNavi.nativeMapSetTriplineColor(m_nMainColor, m_nSubColor);


						Gson gson2 = new Gson();
						String strArr = gson2.toJson(pTrip);

						long trip_handle = 0;
						// The trip file is reopened under a new local handle only to write the
						// updated user data back; it is closed again right away.
						trip_handle = NativeNavi.nativeOpenTripSession( mTripFilePath );
						NativeNavi.nativeSaveTripSessionUserData( trip_handle, strArr );
						NativeNavi.nativeCloseTripSession( trip_handle );

					}

					// The local flag is always false here, and baos may be null or empty.
					findPathDataListener.onRouteData( baos, false);

					//For LAB TEST
					if(ANaviApplication.getAppSettingInfo().m_nLabTest == 1){
						// The lab-test notice (code 1) is sent after the route data, and only when
						// either endpoint is in Korea and data was received.
						if(AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) == true || AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX) == true ){//경로내에 대한민국이 포함되있으면.
							if(baos != null &&  baos.size() > 0){
								findPathDataListener.onErrorCode(1); //메시지 표출
							}
						}

					}


				}else if( FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE){ //오프라인 사용시,
			        boolean bLocalRoute = NativeNavi.nativeRoute( m_nPosition
							        		, m_dX
							        		, m_dY
							        		, m_strName
							        		, pathPointInfo.reqType
							        		, pathPointInfo.directionOption
							        		, pathPointInfo.angle
							        		, pathPointInfo.m_nDefaultLanguage
							        		,   PathPointInfo.m_nServiceType
							        		,   pathPointInfo.searchOption
							        		, m_RouteResult );

					// On failure the listener gets null and nothing further runs.
					if( bLocalRoute == true ){
			            baos = new ByteArrayOutputStream(m_RouteResult.buffer.length);
			            baos.write( m_RouteResult.buffer, 0, m_RouteResult.buffer.length);
						findPathDataListener.onRouteData( baos, m_RouteResult.bisLocalRp);
			        }else{//경로요청 실패.
			        	findPathDataListener.onRouteData( null, m_RouteResult.bisLocalRp);
			            return;
			        }
				}else{
					Assert.assertTrue(true);
				}
			}
		}.start();
    }

	/**
	 * Any route already in progress is cancelled before the new request is built.
	 */
	public void findPathDataVol3_LGD(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener ) {
		new Thread() {
			public void run() {
				/* RP Request Action */
				if( NativeNavi.nativeIsRoute() == true ) {
					NativeNavi.nativeCancelRoute();
				}

				if(pathPointInfo.reqType == 0){
					m_gApp.ArriveGoalVol2(m_Context);
				}

				// The listener is stored and registered before any early return, so the error
				// paths below reach it.
				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);

				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;

				m_RouteParam.angle = pathPointInfo.angle;
				// When the start is a POI position, the heading is sent as -1 instead of the
				// caller's angle.
				if(m_gApp.m_bStartPoiPosition == true){
					m_RouteParam.angle = -1;
				}

				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.sfloor = pathPointInfo.sfloor;
				m_RouteParam.gfloor = pathPointInfo.gfloor;
				m_RouteParam.carType = pathPointInfo.carType;
				m_RouteParam.m_nTruckCarType = ANaviApplication.getAppSettingInfo().m_nTruckCarType; //truck type
				m_RouteParam.hipass = 0;
				if(ANaviApplication.getAppSettingInfo().m_bHighwayMode == true){
					m_RouteParam.hipass = 1;  //고속도로.
				}
				
				//경로 옵션
				m_RouteParam.searchOption = 0;		//최신경로-->기본값
				
				String strFeeOption = "";
				int nCnt = 0;
				// searchOption is the sum of the enabled option values. The enabled entries are
				// packed to the front of the app's selection arrays by nCnt.
				for(int i=0; i<7; i++){
					if(ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i] == true){
						m_RouteParam.searchOption += ANaviApplication.getAppSettingInfo().m_arRouteOption[i];
						// Fee digits are concatenated and then parsed, e.g. enabled fees "1" and
						// "0" give "10", which becomes 10. At least one option must be enabled,
						// because parseInt on an empty string throws and ends the thread before
						// any request.
						strFeeOption += ANaviApplication.getAppSettingInfo().m_arFeeOption[i];
						m_gApp.m_arSelectRouteOption[nCnt] = ANaviApplication.getAppSettingInfo().m_arRouteOption[i];
						m_gApp.m_arSelectRouteFeeOption[nCnt] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[i]);
						nCnt++;
					}

				}
				m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				// posList is cleared before the distance check, so a rejected request leaves it
				// empty.
				m_RouteParam.posList.clear();
				double[] a = new double[2];
				double[] b = new double[2];
				RoutePosition  pos1 = new RoutePosition();
				RoutePosition  pos2 = new RoutePosition();

				a[0] = pos1.x = pathPointInfo.startX; a[1] = pos1.y = pathPointInfo.startY;
				pos1.name = pathPointInfo.startName;
				b[0] = pos2.x = pathPointInfo.endX;   b[1] = pos2.y = pathPointInfo.endY;
				pos2.name = pathPointInfo.endName;

				//두개의 좌표간 거리 검출 ( 둘의 거리가 30m 미만일때 예외처리)
				if( NativeNavi.nativeMapGetDist( a, b ) < 30 ) {
					m_findPathDataListener.onErrorCode( -5 );
					return;
				}


				m_RouteParam.posList.add(pos1);
				m_RouteParam.posList.add(pos2);

				m_RouteParam.poiidList.clear();
				RoutePoi poi1 = new RoutePoi();
				poi1.rpOption = 0;
				// The start carries POI id "0" and the goal carries the caller's id; the order
				// matches posList.
				poi1.strPoiID = "0";
				RoutePoi poi2 = new RoutePoi();
				poi2.rpOption = 0;
				poi2.strPoiID = pathPointInfo.id;

				m_RouteParam.poiidList.add(poi1);
				m_RouteParam.poiidList.add(poi2);

				m_dX[0] = pathPointInfo.startX; m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX; m_dY[1] = pathPointInfo.endY;
				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;

				m_RouteParam.m_nTraffic = ANaviApplication.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = ANaviApplication.getAppSettingInfo().m_nPattern;

				NativeNavi.nativeSetRouteParam(m_nPosition
						, m_dX
						, m_dY
						, m_strName
						, pathPointInfo.reqType
						, pathPointInfo.directionOption
						, pathPointInfo.angle
						, pathPointInfo.m_nDefaultLanguage
						, PathPointInfo.m_nServiceType
						, pathPointInfo.searchOption
						, m_RouteResult );

				// Local mode is set before it is recorded as the last result, so the recorded
				// value and the request agree.
				m_bRouteLocalMode = true;
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				m_RouteParam.nRoadCate = -1;
				int nRet = NativeNavi.nativeRequestRoute( m_bRouteLocalMode, m_RouteParam);
				// Any result other than 1 is forwarded unchanged as the error code.
				if( nRet != 1) {
					m_findPathDataListener.onErrorCode( nRet );
				}
			}
		}.start();
	}

}
