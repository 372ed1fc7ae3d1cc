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

    private int m_nPosition;
    private double m_dX[];    // point X
    private double m_dY[];    // point Y
    private String m_strName[]; // point name
    public RouteParam m_RouteParam;
    private RouteResult m_RouteResult;

    private boolean m_bRouteLocalMode;

    private ANaviApplication.RouteListenerCallback m_findPathDataListener;

    public void findPathDataContinueRouteVol2(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        // All work and every listener callback run on this new thread, not the caller's, and each
        // call starts its own thread over the same fields.
        Thread thread = new Thread() {
            @Override
            public void run() {
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = pathPointInfo.reqType; // request type
                m_RouteParam.directionOption = pathPointInfo.directionOption; // direction option
                m_RouteParam.angle = pathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage; // language code
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType; // service code
                m_RouteParam.speed = pathPointInfo.speed; // request speed
                m_RouteParam.searchOption = m_gApp.getM_nSelRouteOption(); // set RouteOption

                // External SDK builds never send search option 0 and send 1 instead.
                if (FatosBuildConfig.buildExternalSDKVersion && m_RouteParam.searchOption == 0) {
                    m_RouteParam.searchOption = 1;
                }

                m_RouteParam.feeOption = m_gApp.getM_nSelRouteFeeOption();
                m_RouteParam.carType = ANaviApplication.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = ANaviApplication.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;
                if (ANaviApplication.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                // 경유지 정리
                m_RouteParam.posList.clear();

                // The cast binds before the multiply, so weight loses any fraction before it is
                // scaled by 10. Height is scaled first, so 3.5 becomes 35.
                m_RouteParam.m_nCarWeight = (int)ANaviApplication.getAppSettingInfo().m_nTruck_Weight*10;
                m_RouteParam.m_nCarHeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Height*10.0);
                m_RouteParam.m_nCarLength = 0;  //사용하지않음
                m_RouteParam.m_nCarUturn = ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = ANaviApplication.getAppSettingInfo().m_nTruckCarType;

                m_RouteParam.hipass = 0;
                if (ANaviApplication.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // Waypoints come from the app's list, not from pathPointInfo.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());
                m_RouteParam.poiidList.clear();

                RoutePoi rpStartOne = new RoutePoi();
                rpStartOne.rpOption = 0;
                rpStartOne.strPoiID = "0";

                RoutePoi rpStartTwo = new RoutePoi();
                rpStartTwo.rpOption = 0;
                rpStartTwo.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(rpStartOne);
                m_RouteParam.poiidList.add(rpStartTwo);

                // Both arrays need at least two entries: index 0 is the start and index 1 is the
                // goal.
                m_dX[0] = pathPointInfo.startX; //start pointX
                m_dY[0] = pathPointInfo.startY; //start pointY
                m_dX[1] = pathPointInfo.endX;  //goal pointX
                m_dY[1] = pathPointInfo.endY;  //goal pointY
                m_strName[0] = pathPointInfo.startName; //start point name
                m_strName[1] = pathPointInfo.endName;  //goal point Name

                m_RouteParam.m_nTraffic = ANaviApplication.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = ANaviApplication.getAppSettingInfo().m_nPattern;

                // The native call takes angle and search option straight from pathPointInfo, so
                // the -1 start-POI angle and the external-SDK search option reach only
                // m_RouteParam.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                //RP: 온라인 / 오프라인 모드 선택
                if(FatosBuildConfig.buildLohimHybridMode){
                    // Hybrid builds always route locally. Without the part DB the listener gets
                    // 1001 and no request is sent.
                    if ( NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false ) {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                    m_bRouteLocalMode = true;
                }else{
                    // Any other value leaves m_bRouteLocalMode as the previous call set it, since
                    // it is a field.
                    switch (ANaviApplication.getAppSettingInfo().m_nRouteComm){
                        case 0:
                            // offline falls back to the local DB
                            if ( AMapUtil.checkNetworkStatus( m_Context, false ) == 0 ) {
                                if ( NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath() ) == false ) {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            } else {
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1:
                            m_bRouteLocalMode = false;
                            break;
                        case 2:
                            if ( NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath() ) == false ) {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            m_bRouteLocalMode = true;
                            break;
                    }
                }

                // The order of the service-type steps matters: option 0 gives 12, a static service
                // type of 9 turns that into 11, and local mode then makes it 1. Unlisted options
                // keep the static value set earlier.
                switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteOption) {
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

                if (PathPointInfo.m_nServiceType == 9){
                    if ((m_RouteParam.ServiceType==12)||(m_RouteParam.ServiceType==2))
                        m_RouteParam.ServiceType = 11;
                }

                // Local routing replaces any service type chosen above with 1, but the 34, 26, 48
                // and 49 branches below run after it and can still replace that 1.
                if (m_bRouteLocalMode){
                    m_RouteParam.ServiceType = 1;
                }

                if (PathPointInfo.m_nServiceType == 34) {
                    if (ANaviApplication.getAppSettingInfo().m_nRPType == 0) m_RouteParam.ServiceType = 2;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 1) m_RouteParam.ServiceType = 26;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 2) m_RouteParam.ServiceType = 2;
                }else if (PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                    if (ANaviApplication.getAppSettingInfo().m_nRPType == 0) m_RouteParam.ServiceType = 2;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 1) m_RouteParam.ServiceType = 25;
                    else if (ANaviApplication.getAppSettingInfo().m_nRPType == 2) m_RouteParam.ServiceType = 2;
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                int nError = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // Reset after every request, whether or not it succeeded.
                m_RouteParam.nRoadCate = -1;

                // 1 means success, and any other native result goes to the listener unchanged.
                if(nError != 1)
                    m_findPathDataListener.onErrorCode(nError);

            }
        };
        thread.start();
    }
}
