package biz.garvoza.openapi;

import android.content.Context;
import android.text.TextUtils;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

public class Route {
		
	private double[] m_dX;
	private double[] m_dY;
	private String[] m_strName;
	private int m_nPosition;
	
	private ANaviApplication m_gApp;
	private Context m_Context;
	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
	public RouteParam m_RouteParam;
	private RouteResult m_RouteResult;
	private boolean m_bRouteLocalMode;
	
	/**
	 * ルート検索（経由地指定）
	 *
	 * 別スレッドでルート条件を設定し、ルート探索を要求する。
	 * reqType が 4 の場合は 0 として要求する。
	 * @param pathPointInfo ルート検索用情報
	 * @param findPathDataListener 結果通知先
	 */
	public void findPathDataVol3forVia(PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
		// The search runs on a new thread, so every listener callback below, including error
		// codes, is delivered on this worker thread rather than the caller's.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String sFeeOption = "";
				//前回ルートキャンセル
				if(NativeNavi.nativeIsRoute()==true){
					if (pathPointInfo.reqType != 2){
						m_gApp.setM_nSelRouteIdx(0);
						NativeNavi.nativeCancelRoute();
						NativeNavi.nativeStopSimulation();
					}
				}
				if (pathPointInfo.reqType == 0) {
					m_gApp.ArriveGoalVol2(m_Context);
				}

				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);
				m_RouteParam.reqType = pathPointInfo.reqType;
				// Type 4 is sent to the engine as 0 in the route parameters, but the
				// nativeSetRouteParam call below still passes the original reqType.
				if(pathPointInfo.reqType == 4) {
					m_RouteParam.reqType = 0;
				}		
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				if(m_gApp.m_bStartPoiPosition){
					m_RouteParam.angle = -1;
				}
				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.searchOption = pathPointInfo.searchOption;
				if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
					//探索オプションのビット値から設定のインデックスを求める
					int nSearchOption = pathPointInfo.searchOption;
					int nSelectIdx = 0;
					// Maps a single-bit search option to its settings index, for example 8 gives 3
					// and 256 gives 6. Any other value, including combined bits, falls back to
					// index 0.
					switch(nSearchOption) {
					case 1:
						nSelectIdx =  0;   
						break;
						
					case 2:
						nSelectIdx =  1;   
						break; 
					
					case 4:
						nSelectIdx =  2;   
						break; 
					
					case 8:
						nSelectIdx =  3;   
						break; 
					
					case 16:
						nSelectIdx =  4;   
						break;

					case 32:
						nSelectIdx =  5;   
						break; 
					
					case 256:
						nSelectIdx =  6;   
						break; 
					}
					m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nSelectIdx];
					sFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nSelectIdx]; 
					m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nSelectIdx];
					m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelectIdx]);
				} else {
				
					//リルート条件取得
					int nOptionCount = 0;
					for(int i=0; i<7; i++) {
						// This is checked on every pass. Once the first enabled option has been
						// added, searchOption is no longer 0, so later options are only picked up
						// if their bits overlap it.
						if(m_RouteParam.searchOption == 0) {
							if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
								m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i]; 
								// Fee options are joined as digit strings and parsed later. For
								// example "1", "0", "2" gives 102, while a leading "0" is dropped.
								// A non-numeric entry throws on this thread.
								sFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i]; 
								m_gApp.m_arSelectRouteOption[nOptionCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[nOptionCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
								nOptionCount++;
							}
						} else { 
							if((m_RouteParam.searchOption & m_gApp.getAppSettingInfo().m_arRouteOption[i]) != 0) {
								sFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i]; 
								m_gApp.m_arSelectRouteOption[nOptionCount] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
								m_gApp.m_arSelectRouteFeeOption[nOptionCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]); 
								nOptionCount++;
							}
						}
					}					
				}
					
				// With no fee digits collected, feeOption keeps its previous value.
				if (!TextUtils.isEmpty(sFeeOption)) {
					m_RouteParam.feeOption = Integer.parseInt(sFeeOption);
				}
				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
				m_RouteParam.hipass = 0;
				//トラック情報
				m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
				m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
				m_RouteParam.m_nCarLength = 0;
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
				//高速優先 
				m_RouteParam.hipass = 0;
				if(m_gApp.getAppSettingInfo().m_bHighwayMode){
					m_RouteParam.hipass = 1;
				}
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
				m_RouteParam.posList.clear();
				m_RouteParam.posList.addAll(m_gApp.getM_PosList());
				m_RouteParam.poiidList.clear();
				RoutePoi poi = new RoutePoi();
				poi.rpOption = 0;
				poi.strPoiID = "0";   
				RoutePoi poi1 = new RoutePoi();
				poi1.rpOption = 0;
				poi1.strPoiID = pathPointInfo.id;   
				m_RouteParam.poiidList.add(poi);
				m_RouteParam.poiidList.add(poi1);
				// Index 0 holds the start and index 1 the end, so these arrays need at least two
				// slots.
				m_dX[0] = pathPointInfo.startX;
				m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX;
				m_dY[1] = pathPointInfo.endY;
				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;
			    m_RouteParam.m_nSpecialOption = pathPointInfo.m_nSpecialOption;
			    m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
			    m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
			    NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption,pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);
			    if(FatosBuildConfig.buildLohimHybridMode){
			    	if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
			    		m_findPathDataListener.onErrorCode(1001);
			    		return;
			    	}
			    	// In this mode a search is always offline, and it fails with 1001 if the local
			    	// map data is missing.
			    	m_bRouteLocalMode = true; //LOHIMの場合はオフラインのみ
			    }else{
					//ルート検索状況
					int nStatus = m_gApp.getAppSettingInfo().m_nRouteComm;
					switch(nStatus) {
						case 0:	//通信環境自動判断
							// A network status of 0 means no connection, so the search falls back
							// to offline. Missing local data reports 1002. A setting outside 0 to
							// 2 keeps the previous mode.
							if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
								if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
									m_findPathDataListener.onErrorCode(1002);
									return;
								}
								m_bRouteLocalMode = true;
							} else {
								m_bRouteLocalMode = false;
							}
							break;
						case 1: //オンライン
							m_bRouteLocalMode = false;
							break;
						case 2: 
						{
							//オフライン
							if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
								m_findPathDataListener.onErrorCode(1001);
								return;
							}
							m_bRouteLocalMode = true;
							break;
						}
					}
			    }
			    
			    //auto search
				switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption){
				case 0:
					m_RouteParam.ServiceType = 12;
					break;
				case 1:
					m_RouteParam.ServiceType = 11;
					break;
				case 2:
					m_RouteParam.ServiceType = 2;
					break;
				case 3:
					m_RouteParam.ServiceType = 3;
					break;
				case 4:
					m_RouteParam.ServiceType = 25;
					break;
				case 6:
					m_RouteParam.ServiceType = 14;
					break;
				}
				if((PathPointInfo.m_nServiceType == 9)&&
					((m_RouteParam.ServiceType == 12)||(m_RouteParam.ServiceType == 2))){
					m_RouteParam.ServiceType = 11;
				}
				if((PathPointInfo.m_nServiceType == 34)){
					if(m_gApp.getAppSettingInfo().m_nRPType == 0){
						m_RouteParam.ServiceType = 2;
					} else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
						m_RouteParam.ServiceType = 26;
					} 
					else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
						m_RouteParam.ServiceType = 26;
					}
				} else if((PathPointInfo.m_nServiceType == 26) ||
						(PathPointInfo.m_nServiceType == 48) ||
						(PathPointInfo.m_nServiceType == 49)){
					if(m_gApp.getAppSettingInfo().m_nRPType == 0){
						m_RouteParam.ServiceType = 2;
					} else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
						m_RouteParam.ServiceType = 2;
					} else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
						m_RouteParam.ServiceType = 2;
					}
				}			    

				// This must run after all the mappings above, because a local search always uses
				// service type 1. That final value is what gets recorded next.
				if(m_bRouteLocalMode){
					//ローカル探索の場合
					m_RouteParam.ServiceType = 1;
				}
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				m_RouteParam.nRoadCate = -1;
				int nRouteRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
				// The engine returns 1 on success. Any other value is forwarded unchanged as the
				// error code.
				if(nRouteRet != 1){
					m_findPathDataListener.onErrorCode(nRouteRet);
				}
				
			}
		};
		thread.start();
	}		
}
