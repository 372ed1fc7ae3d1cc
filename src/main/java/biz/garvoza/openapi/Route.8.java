package biz.garvoza.openapi;

import android.content.Context;
import android.text.TextUtils;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

public class Route {
	private int m_nPosition;
	private double[] m_dX;
	private double[] m_dY;
	private String[] m_strName;
	private boolean m_bRouteLocalMode;	// false: RPServer, true: RPLocal
	private Context m_Context;
	private RouteResult m_RouteResult;
	public RouteParam  m_RouteParam;
	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
	private ANaviApplication m_gApp;

	/**
	 * 3rd경로안내서비스에서 상세정보를 기반으로 rp요청한다.
	 * @param ppi ：RP안내에 필요한 상세정보. startX, startY, endX, endY, angle, searchoption은 필수.
	 * @param frl ：RP요청이 비동기 방식이여서 결과를 되돌리는 RouteListenerCallback 
	 */
	public void findPathDataVol3(final PathPointInfo ppi, final ANaviApplication.RouteListenerCallback frl) {
		
		// All work runs on a new thread, so every outcome reaches the caller only through frl,
		// never as a return value.
		new Thread() {
			public void run() {
				// A request with reqType 2 leaves the active route and simulation running; every
				// other type cancels them first.
				if(NativeNavi.nativeIsRoute() && ppi.reqType != 2) {
					m_gApp.setM_nSelRouteIdx(0);
					NativeNavi.nativeCancelRoute();
					NativeNavi.nativeStopSimulation();
				}

				if(ppi.reqType == 0) {
					m_gApp.ArriveGoalVol2(m_Context);
				}
				
				// The listener must be stored before the distance and DB checks below, because
				// those early returns report through m_findPathDataListener.
				m_findPathDataListener = frl;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);


				// reqType 4 goes to the native side as 0, but the option selection below still
				// treats it like reqType 2.
				m_RouteParam.reqType = ppi.reqType == 4 ? 0 : ppi.reqType;

				if (m_gApp.getRoutePathInfo().m_nServiceType == 0x31)
					ppi.directionOption=0;
				else if (m_gApp.getRoutePathInfo().m_nServiceType == 0x30)
					ppi.directionOption=0; 

				m_RouteParam.directionOption = ppi.directionOption;

				m_RouteParam.angle = ppi.angle;
				if (m_gApp.m_bStartPoiPosition)
					m_RouteParam.angle = -1;

				m_RouteParam.DefaultLanguage = ppi.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = ppi.speed;
				m_RouteParam.searchOption = ppi.searchOption;

				String strFee = "";
				int count = 0;
				
				// A single option bit picks a settings slot, e.g. searchOption 8 gives index 3;
				// any unlisted value falls back to slot 0, and count only reaches 1.
				if (ppi.reqType == 2 || ppi.reqType == 4) {  
					int searchOption = ppi.searchOption; 
					int RoutDelem = 0;
					if (searchOption==1) RoutDelem=0;
					else if (searchOption==2) RoutDelem=1;
					else if (searchOption==4) RoutDelem=2;
					else if (searchOption==8) RoutDelem=3;
					else if (searchOption==16) RoutDelem=4;
					else if (searchOption==32) RoutDelem=5;
					else if (searchOption==256) RoutDelem=6; 
					
					m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[RoutDelem]; 
					strFee = m_gApp.getAppSettingInfo().m_arFeeOption[RoutDelem];					
					m_gApp.m_arSelectRouteOption[count] = m_gApp.getAppSettingInfo().m_arRouteOption[RoutDelem];
					m_gApp.m_arSelectRouteFeeOption[count++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[RoutDelem]);					
				}else {
					// A searchOption of 0 becomes the sum of every enabled option among the 7
					// settings slots.
					if (m_RouteParam.searchOption == 0) {
						for (int i = 0; i < 7; i++) {
							if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
								m_RouteParam.searchOption	+= m_gApp.getAppSettingInfo().m_arRouteOption[i];
								// Fee strings are concatenated and later parsed as one integer,
								// e.g. "0", "1", "0" gives "010" and then 10, so leading zeros are
								// lost. Each slot must hold digits or parseInt throws.
								strFee	+= m_gApp.getAppSettingInfo().m_arFeeOption[i];
								m_gApp.m_arSelectRouteOption[count] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[count++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
							}
						}					
					}else {
						for (int i = 0; i < 7; i++) {
							if ((m_RouteParam.searchOption & m_gApp.getAppSettingInfo().m_arRouteOption[i]) != 0){
								strFee	+= m_gApp.getAppSettingInfo().m_arFeeOption[i];
								m_gApp.m_arSelectRouteOption[count] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[count++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
							}
						}					
					}
				}				

				// With no matching option, feeOption keeps whatever value it already had.
				if (!TextUtils.isEmpty(strFee))
					m_RouteParam.feeOption = Integer.parseInt(strFee);

				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
				m_RouteParam.hipass  = 0;
				// Weight and height are sent in tenths and truncated, e.g. 2.55 becomes 25.
				m_RouteParam.m_nCarWeight  = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total*10.0);
				m_RouteParam.m_nCarHeight  = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height*10.0);
				m_RouteParam.m_nCarLength  = 0;
				m_RouteParam.m_nCarUturn   = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType  = m_gApp.getAppSettingInfo().m_nTruckCarType;
				m_RouteParam.hipass  = 0;
				if(m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass  = 1;
				
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);//현재 선택한 경로의 요금정보.

				//경로 필요한 파라미터 정의 - 데이터 채움
				m_RouteParam.posList.clear();
				m_gApp.getM_PosList().clear();
				
				double src[] = new double[2];
				double dst[] = new double[2];

				// 출발지
				RoutePosition rp_src = new RoutePosition();
				src[0] = rp_src.x 		= ppi.startX;
				src[1] = rp_src.y 		= ppi.startY;
				rp_src.name 			= ppi.startName;
				rp_src.bDir 			= true;
				rp_src.nFloor			= ppi.sfloor;
				rp_src.nPoiID 			= 0;
				rp_src.nPosKind 		= 0;
				              
				// 목적지
				RoutePosition rp_dst= new RoutePosition();
				dst[0] = rp_dst.x 		= ppi.endX;
				dst[1] = rp_dst.y 		= ppi.endY;
				rp_dst.name 			= ppi.endName;
				rp_dst.bDir 			= true;
				rp_dst.nFloor			= ppi.gfloor;
				rp_dst.nPoiID 			= 0;
				rp_dst.nPosKind 		= 1;
				rp_dst.addr = AMapPositionManager.getGoalAddrName(); // 주소 문자열 설정

				// Points closer than 30 end with error -5 before posList is refilled, so both
				// position lists stay empty.
				if(NativeNavi.nativeMapGetDist(src, dst) < 30) {		// 출발지, 목적지가 너무 가깝거나 좌표가 같은것을 방지
					m_findPathDataListener.onErrorCode(-5);
					return;
				}

				m_RouteParam.posList.add(rp_src);
				m_RouteParam.posList.add(rp_dst);

				m_gApp.getM_PosList().addAll(m_RouteParam.posList);
			
				m_RouteParam.poiidList.clear();
				RoutePoi poiInfo0 = new RoutePoi();
				poiInfo0.rpOption 			= 0;
				poiInfo0.strPoiID 			= "0";
				RoutePoi poiInfo1 = new RoutePoi();
				poiInfo1.rpOption 			= 0;
				poiInfo1.strPoiID			= ppi.id;
				m_RouteParam.poiidList.add(poiInfo0);
				m_RouteParam.poiidList.add(poiInfo1);

				// m_dX, m_dY and m_strName need at least two slots: index 0 is the start and index
				// 1 is the goal.
				m_dX[0] = ppi.startX;
				m_dY[0] = ppi.startY;
				m_dX[1] = ppi.endX;
				m_dY[1] = ppi.endY;
				m_strName[0] = ppi.startName;
				m_strName[1] = ppi.endName;
				m_RouteParam.m_nSpecialOption = ppi.m_nSpecialOption;
				m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
				//경로메시지 셋팅.
				NativeNavi.nativeSetRouteParam( m_nPosition, m_dX, m_dY, m_strName,
						ppi.reqType, ppi.directionOption, ppi.angle, ppi.m_nDefaultLanguage, PathPointInfo.m_nServiceType, ppi.searchOption, m_RouteResult );

				// Error 1001 means the local DB is missing where local routing is required; 1002
				// means there is no network and no local DB. Any other nRouteComm value keeps the
				// previous m_bRouteLocalMode.
				if (FatosBuildConfig.buildLohimHybridMode == true) {//Fatos 하이브리드 모드
					if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
						m_findPathDataListener.onErrorCode(1001);
						return;
					}
					m_bRouteLocalMode = true;
				} else {
					int nRouteComm = m_gApp.getAppSettingInfo().m_nRouteComm;
					if (nRouteComm	== 0)	{// 네트워크 우선
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0)	{// 인터넷 안됨
							if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
								m_findPathDataListener.onErrorCode(1002);
								return;
							}
							m_bRouteLocalMode = true;

						}	else {							
							m_bRouteLocalMode = false;
						}
					}	else if (nRouteComm == 1)	{// 서버경로
						m_bRouteLocalMode = false;
					}	else if (nRouteComm == 2)	{// 로컬경로
						if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
							m_findPathDataListener.onErrorCode(1001);
							return;
						} else {
							m_bRouteLocalMode = true;
						}
					}
				}
							
				// Values not listed, such as 5, keep PathPointInfo.m_nServiceType.
				int nTmp = m_gApp.getAppSettingInfo().m_nAutoLabRouteOption;//오토랩에번에 설정된 defualt 차량정보...
				if(nTmp == 0	)
					m_RouteParam.ServiceType = 12;	//서비스타입
				else if(nTmp == 1)
					m_RouteParam.ServiceType = 11;	//서비스타입
				else if(nTmp == 2)
					m_RouteParam.ServiceType = 2;	//서비스타입
				else if(nTmp == 3)
					m_RouteParam.ServiceType = 3;	//서비스타입
				else if(nTmp == 4)
					m_RouteParam.ServiceType = 25;	//서비스타입
				else if(nTmp == 6)
					m_RouteParam.ServiceType = 14;	//서비스타입		
				
				// Later blocks override earlier ones, and local mode finally forces ServiceType 1.
				if (m_gApp.getRoutePathInfo().m_nServiceType == 9){
					if (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)
						m_RouteParam.ServiceType	= 11;
				}
				if (m_gApp.getRoutePathInfo().m_nServiceType == 0x22) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType 	= 2;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType 	= 26;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType 	= 26;					
				}
				else if (m_gApp.getRoutePathInfo().m_nServiceType == 0x1A || m_gApp.getRoutePathInfo().m_nServiceType == 0x30 || m_gApp.getRoutePathInfo().m_nServiceType == 0x31) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType 	= 2;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType 	= 2;
					else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType 	= 2;					
				}

				if(m_bRouteLocalMode)
					m_RouteParam.ServiceType	= 1;
				
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				
				m_RouteParam.nRoadCate = -1;
				// Any result other than 1 is passed to onErrorCode.
				int calResult = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
				if (calResult != 1)
					m_findPathDataListener.onErrorCode(calResult);
			}
		}.start();
	}
}
