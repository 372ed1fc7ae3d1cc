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

public class Route {
    private Context m_Context;
    private ANaviApplication m_gApp;
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;

    ////////////////////////////////
    // Navigation Parameter
    private int m_nPosition;
    private double[] m_dX;
    private double[] m_dY;
    private String[] m_strName;
    private RouteResult m_RouteResult;

    public RouteParam m_RouteParam;

    private boolean m_bRouteLocalMode;

    /**
     * (비공개)기존 길찾기 데이터를 이용한 재검색
     *
     * @param pathPointInfo 경로 검색 프로토
     */
    public void findPathDataReRouteVol2(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback listener){

        // The work runs on a new thread, so this method returns before any request is sent, and
        // the listener is called from that thread. Every call writes the same instance fields
        // without locking.
        new Thread() {
            @Override
            public void run() {

                // The listener is stored and registered before any early return, so each error
                // code below reaches the caller's listener.
                m_findPathDataListener = listener;

                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                m_RouteParam.reqType = pathPointInfo.reqType;

                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                // When the start is a POI position, the angle is sent as -1 instead of the
                // caller's heading.
                if (m_gApp.m_bStartPoiPosition == true) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = m_gApp.getM_nSelRouteOption();

                if(FatosBuildConfig.buildExternalSDKVersion == true){
                    // 외부용 API는 최적경로검색을 무조건 추천경로로 대쳬하도록 처리한다.
                    if(m_RouteParam.searchOption == 0){
                        m_RouteParam.searchOption = 1;
                    }
                }

                m_RouteParam.feeOption = m_gApp.getM_nSelRouteFeeOption();
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode == true) {
                    m_RouteParam.hipass = 1;
                }
                m_RouteParam.posList.clear();

                // Truck weight and height are sent in tenths and truncated, for example 2.57
                // becomes 25.
                m_RouteParam.m_nCarWeight = (int) (10.0 * m_gApp.getAppSettingInfo().m_nTruck_Weight_total);
                m_RouteParam.m_nCarHeight = (int) (10.0 * m_gApp.getAppSettingInfo().m_nTruck_Height);
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                m_RouteParam.hipass = 0;
                if (m_gApp.getAppSettingInfo().m_bHighwayMode == true) {
                    m_RouteParam.hipass = 1;
                }

                // 요금경로선택 저장값 갱신.
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // Start Point
                m_gApp.getM_PosList().get(0).x = pathPointInfo.startX;
                // Index 0 of the app's position list must already exist. It is overwritten with
                // the new start before the list is copied into posList.
                m_gApp.getM_PosList().get(0).y = pathPointInfo.startY;
                m_gApp.getM_PosList().get(0).name = pathPointInfo.startName;

                // 파라미터 세팅.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());

                // 경유지 POI ID 설정
                m_RouteParam.poiidList.clear();

                // The first POI entry is the fixed ID "0" for the start. The second carries the
                // caller's POI ID.
                RoutePoi StartPoi = new RoutePoi();
                RoutePoi MiddlePoi = new RoutePoi();
                StartPoi.rpOption = 0;
                StartPoi.strPoiID = "0";
                MiddlePoi.rpOption = 0;
                MiddlePoi.strPoiID = pathPointInfo.id;
                m_RouteParam.poiidList.add(StartPoi);
                m_RouteParam.poiidList.add(MiddlePoi);

                // Search X/Y/Name
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;


                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
                // The native call takes searchOption and angle straight from pathPointInfo. The -1
                // angle and the external-build option change apply only to m_RouteParam.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
                        pathPointInfo.reqType, pathPointInfo.directionOption,
                        pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType, pathPointInfo.searchOption,
                        m_RouteResult);


                // Hybrid builds always route offline, and they need the local DB. If it is
                // missing, the caller gets 1001 and no request is sent.
                if(FatosBuildConfig.buildLohimHybridMode == true){
                    if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == true){
                        m_bRouteLocalMode = true;
                    }else{
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                }else{
                    // Auto mode without a network and without a DB reports 1002, while forced
                    // offline without a DB reports 1001. An unlisted value leaves
                    // m_bRouteLocalMode as the previous call set it.
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0:{ //0: Auto(Net/Offline)
                            int nNetworkStatus = AMapUtil.checkNetworkStatus(m_Context, false);
                            if(nNetworkStatus == 0){ // offline
                                // 오프라인 모드인데 DB가 없다면 경로검색을 할 수 없다.
                                if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false){
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            }else{
                                m_bRouteLocalMode = false;
                            }
                        }
                        break;
                        case 1: {//1: Online
                            m_bRouteLocalMode = false;
                        }
                        break;
                        case 2: { //2: Offline
                            if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false){
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }

                            m_bRouteLocalMode = true;
                        }
                        break;
                    }
                }


                // Option 5 and unlisted values keep the ServiceType copied from
                // PathPointInfo.m_nServiceType earlier.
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
                    case 5:
                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;
                        break;
                    default:
                        break;
                }

                m_gApp.getRoutePathInfo();
                // The ServiceType steps run in a fixed order, and later steps win. Local mode
                // forces 1, but a service type of 34, 26, 48 or 49 then replaces it, even offline.
                if((PathPointInfo.m_nServiceType == 9) && (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)){
                    // 구간의 경로쎄다구 서비스타입을 갱신한다.
                    m_RouteParam.ServiceType = 11;
                }

                if(m_bRouteLocalMode == true){
                    m_RouteParam.ServiceType = 1;
                }


                m_gApp.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 34){ // Current point ServiceType
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                        m_RouteParam.ServiceType = 2;
                    }else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                        m_RouteParam.ServiceType = 26;
                    }else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                        m_RouteParam.ServiceType = 2;
                    }
                }
                else{
                    m_gApp.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){ // RP Route일 경우
                        if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                            m_RouteParam.ServiceType = 2;
                        }else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                            m_RouteParam.ServiceType = 25;
                        }else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                            m_RouteParam.ServiceType = 2;
                        }
                    }
                }



                // The final service type and local flag are recorded before the request, so they
                // are stored even if the request fails.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                if(NativeNavi.nativeRequestReRoute() == false){
                    // A rejected reroute request is reported as error code 0.
                    m_findPathDataListener.onErrorCode(0);
                }
            }
        }.start();
    }
}
