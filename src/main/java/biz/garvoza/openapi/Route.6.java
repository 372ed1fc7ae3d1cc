package biz.garvoza.openapi;

import android.content.Context;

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

/**
 * Builds a RouteParam from a PathPointInfo and the app settings, then asks the native engine for a
 * route.
 */
public class Route
{
	private Context m_Context = null;
	public RouteParam m_RouteParam;

	private double[] m_dX;
	private double[] m_dY;
	private String[] m_strName;

	private int m_nPosition;
	private RouteResult m_RouteResult;

	private boolean m_bRouteLocalMode;

	private ANaviApplication m_gApp = null;

	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
	/**
	 * Route calculation 
	 */
	public void findPathDataVol2(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener)
	{
		// All work runs on a new thread, so the method returns at once and every onErrorCode call
		// arrives off the caller's thread.
		new Thread()
		{
			public void run()
			{
				if(pathPointInfo.reqType == 0)
					m_gApp.ArriveGoalVol2(m_Context);

				// An active route is cancelled and simulation stopped before the new request, and
				// the selected route index goes back to 0.
				if(NativeNavi.nativeIsRoute())
				{
					m_gApp.setM_nSelRouteIdx(0);
					NativeNavi.nativeCancelRoute();
					NativeNavi.nativeStopSimulation();
				}

				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);

				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				// A start-POI position overrides the given angle with -1.
				if(m_gApp.m_bStartPoiPosition)
					m_RouteParam.angle = -1;

				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.searchOption = 0;

				// This permanently rewrites the shared option flags, leaving only options 0, 1 and
				// 4 enabled.
				if(m_gApp.getRoutePathInfo().m_nServiceType == 9 && FatosBuildConfig.buildFATOSauto == false) // Low cost
				{
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
				}

				// sum the enabled route options and join their fee option digits
				int RouteOptionMax = 0;
				String fee_option = "";
				// Enabled fee digits are joined in index order, e.g. "1","0","2" gives 102, and a
				// leading "0" is dropped. At least one option must be enabled and each fee entry
				// must be numeric, or parseInt throws on this thread and the listener is never
				// called.
				for(int nLoop = 0; nLoop < 7; nLoop++)
				{
					if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nLoop] == true)
					{
						m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[nLoop];//searchoption
						fee_option += m_gApp.getAppSettingInfo().m_arFeeOption[nLoop];
						// Selected options are packed from index 0, and slots past RouteOptionMax
						// keep older values.
						m_gApp.m_arSelectRouteOption[RouteOptionMax] = m_gApp.getAppSettingInfo().m_arRouteOption[nLoop];
						m_gApp.m_arSelectRouteFeeOption[RouteOptionMax] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nLoop]);
						RouteOptionMax++;
					}
				}
				m_RouteParam.feeOption = Integer.parseInt(fee_option);

				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;			// vehicle type
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;			// fuel type

				// Scaled by 10 and truncated, so 12.34 becomes 123.
				m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);		// vehicle weight
				m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);				// vehicle height
				m_RouteParam.m_nCarLength = 0;																	    // Vehicle Length
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;						// type of vehicle

				m_RouteParam.hipass = 0;
				if(m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1; // Hipass

				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				m_RouteParam.posList.clear();
				m_gApp.getM_PosList().clear();

				double[] startPoint = new double[2];
				double[] endPoint = new double[2];
				RoutePosition start_pos = new RoutePosition();
				RoutePosition end_pos = new RoutePosition();

				start_pos.x = startPoint[0] = pathPointInfo.startX;
				start_pos.y = startPoint[1] = pathPointInfo.startY;
				start_pos.name = pathPointInfo.startName;
				start_pos.bDir = true;
				start_pos.nFloor = pathPointInfo.sfloor;
				start_pos.nPoiID = 0;
				start_pos.nPosKind = 0;

				end_pos.x = endPoint[0] = pathPointInfo.endX;
				end_pos.y = endPoint[1] = pathPointInfo.endY;
				end_pos.name = pathPointInfo.endName;
				end_pos.bDir = true;
				end_pos.nFloor = pathPointInfo.gfloor;
				end_pos.nPoiID = 0;
				end_pos.nPosKind = 1;
				end_pos.addr = AMapPositionManager.getGoalAddrName();

				// start and goal too close together
				if(NativeNavi.nativeMapGetDist(startPoint, endPoint) < 30)
				{
					m_findPathDataListener.onErrorCode(-5);
					return;
				}

				m_RouteParam.posList.add(start_pos);
				m_RouteParam.posList.add(end_pos);
				m_gApp.getM_PosList().addAll(m_RouteParam.posList);

				m_RouteParam.poiidList.clear();
				RoutePoi start_Poi = new RoutePoi();
				start_Poi.rpOption = 0;
				start_Poi.strPoiID = "0";

				RoutePoi end_Poi = new RoutePoi();
				end_Poi.rpOption = 0;
				end_Poi.strPoiID = pathPointInfo.id;


				m_RouteParam.poiidList.add(start_Poi);
				m_RouteParam.poiidList.add(end_Poi);

				// m_dX, m_dY and m_strName need at least two slots: 0 is the start and 1 is the
				// goal.
				m_dX[0] = pathPointInfo.startX;
				m_dY[0] = pathPointInfo.startY;
				m_dX[1] = pathPointInfo.endX;
				m_dY[1] = pathPointInfo.endY;


				m_strName[0] = pathPointInfo.startName;
				m_strName[1] = pathPointInfo.endName;

				m_RouteParam.m_nSpecialOption = pathPointInfo.m_nSpecialOption;
				m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
				m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

				// This passes pathPointInfo's own angle and searchOption, not the adjusted values
				// in m_RouteParam.
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
						pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle,
						pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

				if(FatosBuildConfig.buildLohimHybridMode)
				{
					if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
					{
						m_findPathDataListener.onErrorCode(1001); // no local db
						return;
					}
					m_bRouteLocalMode = true;
				}
				else // Auto routing mode
				{
					// For any other value m_bRouteLocalMode keeps its value from the previous
					// call.
					switch(m_gApp.getAppSettingInfo().m_nRouteComm)
					{
						case 0: // local route only when the network is unavailable
							if(AMapUtil.checkNetworkStatus(m_Context, false) == 0)
							{
								if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
								{
									m_findPathDataListener.onErrorCode(1002);
									return;
								}
								m_bRouteLocalMode = true;
							}
							else
								m_bRouteLocalMode = false;
							break;
						case 2: // local route always
							if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
							{
								m_findPathDataListener.onErrorCode(1001);
								return;
							}
							m_bRouteLocalMode = true;
							break;
						case 1: // server route always
							m_bRouteLocalMode = false;
							break;
					}
				}

				// setting route type
				switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption)
				{				

				// Unlisted values keep the service type copied from PathPointInfo.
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

				// Low cost service type
				if(m_gApp.getRoutePathInfo().m_nServiceType == 9)
					if(m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)
						m_RouteParam.ServiceType = 11;

				// Local mode forces type 1 after the low-cost remap, but the special types below
				// still override it.
				if(m_bRouteLocalMode)
					m_RouteParam.ServiceType = 1;

				if(m_gApp.getRoutePathInfo().m_nServiceType == 34)       // Special route serviceType
				{
					if(m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType = 2;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType =  26;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType =  26;
				}
				else if(m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 48 || m_gApp.getRoutePathInfo().m_nServiceType == 49)
				{
					if(m_gApp.getAppSettingInfo().m_nRPType == 0)
						m_RouteParam.ServiceType = 2;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 1)
						m_RouteParam.ServiceType =  25;
					else if(m_gApp.getAppSettingInfo().m_nRPType == 2)
						m_RouteParam.ServiceType =  25;
				}

				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

				m_RouteParam.nRoadCate = -1;

				int nIsResult = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

				// A result of 1 reports nothing from this method.
				if(nIsResult != 1) // request failed: report the error code to the listener
				{
					m_findPathDataListener.onErrorCode(nIsResult);
					return;
				}
			}
		}.start();
	}
}
