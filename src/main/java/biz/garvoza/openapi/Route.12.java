package biz.garvoza.openapi;

import android.content.Context;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.openapi.common.TruckInfo;

/**
 * 경로 Class
 */

public class Route {
	
	private ANaviApplication m_gApp;
	
	
	public RouteParam m_RouteParam;
	private  RouteResult  m_RouteResult; //결과

	private boolean m_bRouteLocalMode;
	private Context m_Context;

	private int m_nPosition;
	private double[] m_dX;
	private double[] m_dY;
	private String[] m_strName;
	
	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
		
		public void findPathDataVol2forTruck(final PathPointInfo pathPointInfo, final TruckInfo truckInfo,final ANaviApplication.RouteListenerCallback findPathDataListener) {
			// Runs on a new thread, so every onErrorCode call reaches the listener on that thread.
			// Concurrent calls share m_RouteParam, m_dX, m_dY and m_strName.
			new Thread() {
				public void run() {
					// Only the inner block depends on an existing route. The reqType 0 arrival
					// handling below runs whether or not a route exists.
					if(NativeNavi.nativeIsRoute())
						if(pathPointInfo.reqType != 2)
						{
							m_gApp.setM_nSelRouteIdx(0);
							NativeNavi.nativeCancelRoute();
							NativeNavi.nativeStopSimulation();
						}					

					
						if(pathPointInfo.reqType == 0)
						{
							m_gApp.ArriveGoalVol2(m_Context);
						}
					
					
					
					// Stored before any early return so that the error codes below reach this
					// listener.
					m_findPathDataListener=findPathDataListener;
					
					m_gApp.setRouteListenerCallback(m_findPathDataListener);
					
					// reqType 4 is sent as 0 but still takes the single-option branch below.
					m_RouteParam.reqType = (pathPointInfo.reqType == 4)?0:pathPointInfo.reqType;
					m_RouteParam.directionOption = pathPointInfo.directionOption;
					m_RouteParam.angle = pathPointInfo.angle;
					
					if(m_gApp.m_bStartPoiPosition)
						m_RouteParam.angle = -1;
					
					m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
					
					m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
					m_RouteParam.speed = pathPointInfo.speed; 		
					m_RouteParam.searchOption = pathPointInfo.searchOption;
					
					ANaviApplication.getRoutePathInfo();
					// Service type 9 outside the auto build always enables only options 0, 1 and
					// 4.
					if(PathPointInfo.m_nServiceType == 9 &&!FatosBuildConfig.buildFATOSauto){
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
						m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
					
					}
					
					
					String strFeeOption = "";
					int nCount = 0;
					int nOption=0;
					if(pathPointInfo.reqType == 4
					|| pathPointInfo.reqType == 2 ){				
						
						// 탐색 옵션 비트값을 옵션 배열 인덱스로 변환
						nOption = 0;
						// Maps one option bit to its array index, e.g. 0x10 gives 4 and 0x100
						// gives 6. Any other value keeps index 0.
						if(pathPointInfo.searchOption == 0x00000001)
							nOption = 0;
						else if(pathPointInfo.searchOption == 0x00000002)
							nOption = 1;
						else if(pathPointInfo.searchOption == 0x00000004)
							nOption = 2;
						else if(pathPointInfo.searchOption == 0x00000008)
							nOption = 3;
						else if(pathPointInfo.searchOption == 0x00000010)
							nOption = 4;
						else if(pathPointInfo.searchOption == 0x00000020)
							nOption = 5;
						else if(pathPointInfo.searchOption == 0x00000100)
							nOption = 6;
						
						
						// Replaces the searchOption copied from pathPointInfo above.
						m_RouteParam.searchOption =m_gApp.getAppSettingInfo().m_arRouteOption[nOption];		
						strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nOption];
						m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nOption];
						m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nOption]);
					}
					else	
					{
						// 활성화된 경로 옵션을 모두 합산
						for(int i = 0;i < 7;i++)
						{
							if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i])
							{
								m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
								// Fee digits are joined as text and parsed once, e.g. "1", "0",
								// "2" gives 102.
								strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
								// nCount packs the enabled options into consecutive slots starting
								// at 0.
								m_gApp.m_arSelectRouteOption[nCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[nCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);						
								nCount++;
							}
						}
					}
					
					m_RouteParam.feeOption = Integer.parseInt(strFeeOption);

					m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
					m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
					
					m_RouteParam.hipass = 0;
					m_RouteParam.m_nCarWeight = truckInfo.weight;
					m_RouteParam.m_nCarHeight = truckInfo.height;
					m_RouteParam.m_nCarLength = truckInfo.lenght;
					m_RouteParam.m_nCarUturn = truckInfo.uturn; 
					m_RouteParam.m_nTruckCarType = truckInfo.cartype;
					if(m_gApp.getAppSettingInfo().m_bHighwayMode)
						m_RouteParam.hipass = 1;
					m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
					
					m_RouteParam.posList.clear();
			    	m_RouteParam.posList.addAll(m_gApp.getM_PosList());			    	
					
			    	
					m_RouteParam.poiidList.clear();	
					RoutePoi poia = new RoutePoi();
					poia.rpOption = 0;
					poia.strPoiID = "0";
					
					RoutePoi poia1 = new RoutePoi();
					poia1.rpOption = 0;
					poia1.strPoiID = pathPointInfo.id;
					
					// Entries follow the point order: start with placeholder id "0", then the
					// goal.
					m_RouteParam.poiidList.add(poia);
					m_RouteParam.poiidList.add(poia1);			
		
					m_dX[0] = pathPointInfo.startX;
					m_dY[0] = pathPointInfo.startY;
					m_dX[1] = pathPointInfo.endX;
					m_dY[1] = pathPointInfo.endY;
					
					m_strName[0] = pathPointInfo.startName;
					m_strName[1] = pathPointInfo.endName;
					
		
					m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
					m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
						
					// Passes the caller's raw reqType and searchOption, not the mapped values in
					// m_RouteParam.
					NativeNavi.nativeSetRouteParam( m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption,
                            pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption,
                            m_RouteResult);
					
					// Hybrid mode always searches locally and needs the part DB, otherwise it
					// reports 1001.
					if(FatosBuildConfig.buildLohimHybridMode){
						if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())==false){
							m_findPathDataListener.onErrorCode(1001);
							return;
						}
						m_bRouteLocalMode = true;
					}
					else{
	//경로통신모드 : 0 자동 선택, 1 서버 탐색, 2 로컬 탐색
	int nRouteCommType = m_gApp.getAppSettingInfo().m_nRouteComm;
	// Any other setting value leaves m_bRouteLocalMode as it was.
	switch(nRouteCommType)
	{
		case 0:{

			//경로 수신 설정 : 자동 선택
			int nNetwork = AMapUtil.checkNetworkStatus(m_Context, false);

			// No network falls back to local search. A missing part DB reports 1002 here, unlike
			// 1001 for forced local.
			if(nNetwork==0 ){
				if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())==false){
					m_findPathDataListener.onErrorCode(1002);

					return;
				}
				m_bRouteLocalMode = true;
			}else{
				m_bRouteLocalMode = false;
			}

		}
		break;
		case 1:{
			
			m_bRouteLocalMode = false;
		}
		break;
		case 2:{
			if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())==false){
				m_findPathDataListener.onErrorCode(1001);
				return;
			}
			m_bRouteLocalMode = true;
		}
		break;
	}
					}
					

	//경로탐색방법구분 : LocalMode or 실시간모드
	m_RouteParam.ServiceType = 14; 
	ANaviApplication.getRoutePathInfo();
	// Service type is 14 by default and 11 for service 9. Local mode sets 1, which wins over both.
	if(PathPointInfo.m_nServiceType == 9){
			m_RouteParam.ServiceType = 11;
	}
	
	
	if(m_bRouteLocalMode)
		m_RouteParam.ServiceType = 1;

	m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);


	
					
					m_RouteParam.nRoadCate = -1;
					int iRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode,m_RouteParam);
					
	
					// Only 1 means the request started. Any other return value is passed to the
					// listener as the error code.
					if (iRet != 1) {
						m_findPathDataListener.onErrorCode(iRet);
					}
				}
			}.start();
		}
	
	

}
