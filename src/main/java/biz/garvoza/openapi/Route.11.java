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

/**
 * 사용자가 요청한 출발지에서 목적지까지의 경로를 요청하고 보여 주기 위한 클래스입니다.
 */
public class Route {
    private Context m_Context;
    private ANaviApplication m_gApp;
    private RouteResult m_RouteResult;
    public RouteParam m_RouteParam;

    private boolean m_bRouteLocalMode;
    private double m_dX[];
    private double m_dY[];
    private String m_strName[];

    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private int m_nPosition;

    /**
     * 주어진 PathPointInfo 경로 데이터를 이용해 경로를 요청한다
     * @param pathPointInfo
     *  경로 데이터 구조체{@link PathPointInfo}
     * @param findPathDataListener
     *  경로 응답을 위한 콜백 리스너 {@link ANaviApplication.RouteListenerCallback}
     */
    public void findPathDataVol2_Only(PathPointInfo pathPointInfo , ANaviApplication.RouteListenerCallback findPathDataListener){
        // The request runs on a new thread, so this method returns at once and results or errors
        // reach only the listener. Every field below is written from that thread.
        new Thread() {
            @Override
            public void run() {
                m_findPathDataListener = findPathDataListener;
                // The listener is registered on the shared application object, replacing any
                // earlier one, and is also used for the error codes below.
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                m_RouteParam.reqType = pathPointInfo.reqType;
                // Only the copy in m_RouteParam is changed. The fee branch and nativeSetRouteParam
                // still read pathPointInfo.reqType, so a request of type 4 is still seen as 4
                // there.
                if (m_RouteParam.reqType == 4) {
                    m_RouteParam.reqType = 0;
                }
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = pathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;

                // This runs before the option loop below, so for service type 9 outside the auto
                // build the loop always sums the entries at indexes 0, 1 and 4.
                if (m_gApp.getRoutePathInfo().m_nServiceType == 9) {
                    if (!FatosBuildConfig.buildFATOSauto) {
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                    }
                }

                String strFee = "";
                if (pathPointInfo.reqType == 2 ||
                    pathPointInfo.reqType == 4) {
                    // 요청된 검색 옵션 비트값을 설정 배열의 인덱스로 변환
                    int nRpOption = 0;
                    // This maps a single-bit option to its settings index, e.g. 8 gives 3 and 256
                    // gives 6. Any other value, including combined bits, falls back to index 0.
                    switch (pathPointInfo.searchOption) {
                        case 1 :
                            nRpOption = 0;
                            break;
                        case 2 :
                            nRpOption = 1;
                            break;
                        case 4 :
                            nRpOption = 2;
                            break;
                        case 8 :
                            nRpOption = 3;
                            break;
                        case 16 :
                            nRpOption = 4;
                            break;
                        case 32 :
                            nRpOption = 5;
                            break;
                        case 256 :
                            nRpOption = 6;
                            break;
                        default :
                            break;
                    }
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nRpOption];
                    strFee = m_gApp.getAppSettingInfo().m_arFeeOption[nRpOption];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nRpOption];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nRpOption]);
                }
                else {
                    // 활성화된 경로 옵션을 모두 합산
                    for(int nIdx = 0, nCount = 0; nIdx < 7; nIdx++) {
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIdx]) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[nIdx];
                            strFee += m_gApp.getAppSettingInfo().m_arFeeOption[nIdx];
                            m_gApp.m_arSelectRouteOption[nCount] = m_gApp.getAppSettingInfo().m_arRouteOption[nIdx];
                            m_gApp.m_arSelectRouteFeeOption[nCount] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIdx]);
                            nCount++;
                        }
                    }

                }

                // strFee must hold only digits here. Integer.parseInt throws otherwise, which ends
                // this thread without calling the listener.
                int nFee = Integer.parseInt(strFee);
                m_RouteParam.feeOption = nFee;

                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;
                // Truck weight and height are sent in tenths and truncated, e.g. 4.57 becomes 45.
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength =0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll( m_gApp.getM_PosList() );

                m_RouteParam.poiidList.clear();
                // The list order must be start first, then end. The start always uses POI ID "0".
                RoutePoi startPoi = new RoutePoi();
                startPoi.rpOption = 0;
                startPoi.strPoiID = "0";
                RoutePoi endPoi = new RoutePoi();
                endPoi.rpOption = 0;
                endPoi.strPoiID = pathPointInfo.id;
                m_RouteParam.poiidList.add(startPoi);
                m_RouteParam.poiidList.add(endPoi);

                // Index 0 is the start and index 1 is the destination, so these arrays need a
                // length of at least 2.
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;

                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                // This passes the values from pathPointInfo unchanged, not the adjusted reqType,
                // angle or searchOption held in m_RouteParam.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType,
                        pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        pathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // Hybrid builds route only on the local part DB. Without it, error 1001 is
                // reported and no route is requested.
                if(FatosBuildConfig.buildLohimHybridMode){
                    if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                        m_bRouteLocalMode = true;
                    }else{
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                }else{
                    // For m_nRouteComm, 0 goes online when the network check is nonzero and
                    // otherwise falls back to the local DB (error 1002 if it is absent). 1 always
                    // goes online and 2 always goes local. Any other value keeps the mode from the
                    // previous call.
                    switch(m_gApp.getAppSettingInfo().m_nRouteComm){
                        case 0:
                            if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                                    m_bRouteLocalMode = true;
                                }else{
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                            }else{
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1:
                            m_bRouteLocalMode = false;
                            break;
                        case 2:
                            if(NaviInterface.CheckPartDB(0,m_gApp.getFatosAutoStroagePath())){
                                m_bRouteLocalMode = true;
                            }else{
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Unlisted values, including 5, keep the service type copied from pathPointInfo.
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

                if(m_gApp.getRoutePathInfo().m_nServiceType == 9 &&
                        (m_RouteParam.ServiceType == 12
                                || m_RouteParam.ServiceType == 2)){
                    m_RouteParam.ServiceType = 11;
                }

                // Later steps override earlier ones. Local mode forces 1, but service types 34,
                // 26, 48 and 49 then replace it based on m_nRPType.
                if(m_bRouteLocalMode)m_RouteParam.ServiceType = 1;

                // RP 타입에 따른 서비스 타입 설정
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)  {
                        m_RouteParam.ServiceType = 26;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)  {
                        m_RouteParam.ServiceType = 26;
                    }
                }
                else if ((m_gApp.getRoutePathInfo().m_nServiceType == 26) ||
                        (m_gApp.getRoutePathInfo().m_nServiceType == 48) ||
                        (m_gApp.getRoutePathInfo().m_nServiceType == 49)) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)  {
                        m_RouteParam.ServiceType = 25;
                    }
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)  {
                        m_RouteParam.ServiceType = 25;
                    }
                }

                // This records the final service type and mode before the request, even if the
                // request then fails.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,m_bRouteLocalMode);

                // 경로 요청시 경로 형태 설정
                m_RouteParam.nRoadCate = -1;

                int nRpReturn = NativeNavi.nativeRequestRoute(m_bRouteLocalMode,m_RouteParam);
                // Only 1 counts as success. Any other native return value is passed to the
                // listener as the error code.
                if (nRpReturn != 1) {
                    // 경로 요청 실패
                    m_findPathDataListener.onErrorCode(nRpReturn);
                }
            }
        }.start();
    }

}
