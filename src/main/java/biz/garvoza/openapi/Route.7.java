package biz.garvoza.openapi;

import android.content.Context;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class Route {

    private double[] m_dX;
    private double[] m_dY;
    private String[]  m_strName;
    private Context m_Context;
    public RouteParam    m_RouteParam;
    private boolean m_bRouteLocalMode;
    private ANaviApplication m_gApp;

    /**
     * The work runs on a new thread, so this returns before m_RouteParam is updated. Each call
     * starts its own thread and shares the same fields.
     */
    public void updateRouteParam(PathPointInfo pathPointInfo) {
        final PathPointInfo pathPointInfoo = pathPointInfo;
        (new Thread() {

            public void run() {

                if (NativeNavi.nativeIsRoute()) {

                    // reqType 2 keeps the current route and simulation. Any other type cancels
                    // them and resets the selected route index.
                    if (pathPointInfoo.reqType != 2) {

                        m_gApp.setM_nSelRouteIdx(0);
                        NativeNavi.nativeCancelRoute();
                        NativeNavi.nativeStopSimulation();
                    }
                }

                //입력된 목적지 Clear
                if (pathPointInfoo.reqType == 0) {
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                // reqType 4 is sent to native as 0. The branch below still sees 4 and applies only
                // the single requested option.
                m_RouteParam.reqType        = (pathPointInfoo.reqType==4)?0: pathPointInfoo.reqType;
                m_RouteParam.directionOption = pathPointInfoo.directionOption;
                m_RouteParam.angle = pathPointInfoo.angle;

                // A start taken from a POI position sends angle -1 in place of the caller's angle.
                if (m_gApp.m_bStartPoiPosition == true) {
                    m_RouteParam.angle = -1;
                }

                m_RouteParam.DefaultLanguage = pathPointInfoo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed       =  pathPointInfoo.speed;

                m_RouteParam.searchOption = pathPointInfoo.searchOption;

                // This writes into the shared settings before the option loop reads them, so the
                // change persists past this request.
                if ( ANaviApplication.getRoutePathInfo().m_nServiceType == 9 && !FatosBuildConfig.buildFATOSauto) {
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                }

                String strFeeOption = "";
                // Fee digits are joined as text, not added. For example, enabled fee strings "1"
                // and "0" give "10", and the parse gives 10. searchOption starts from the caller's
                // value and each enabled option is added to it.
                if ((pathPointInfoo.reqType != 2) && (pathPointInfoo.reqType != 4)) {

                    //경로 탐색 옵션 전체를 모두 적용 및 선택
                    int nCnt = 0;
                    // 7 route options in the app settings
                    for (int i = 0; i < 7; i++) {

                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                            m_gApp.m_arSelectRouteOption[nCnt] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            m_gApp.m_arSelectRouteFeeOption[nCnt] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                            nCnt++;
                        }
                    }
                } else {
                    //경로 탐색 선택(이미 변경 한 값을 적용)
                    int nIndex = 0;
                    // Only single-bit values 1 to 32 and 256 are matched. Any other value falls
                    // back to index 0.
                    if (pathPointInfoo.searchOption == 1) {
                        nIndex = 0;
                    } else if (pathPointInfoo.searchOption == 2) {
                        nIndex = 1;
                    } else if (pathPointInfoo.searchOption == 4) {
                        nIndex = 2;
                    } else if (pathPointInfoo.searchOption == 8) {
                        nIndex = 3;
                    } else if (pathPointInfoo.searchOption == 16) {
                        nIndex = 4;
                    } else if (pathPointInfoo.searchOption == 32) {
                        nIndex = 5;
                    } else if (pathPointInfoo.searchOption == 256){
                        nIndex = 6;
                    }

                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);
                }

                // At least one route option must have been collected. An empty strFeeOption makes
                // parseInt throw on the worker thread, and the update is then never sent.
                m_RouteParam.feeOption   = Integer.parseInt(strFeeOption);
                //Car type
                m_RouteParam.carType     = m_gApp.getAppSettingInfo().m_nCarInfo;

                //Gas type
                m_RouteParam.oilInfo   = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                // Tonnes and metres are scaled by 10 and truncated. For example, 2.57 becomes 25.
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn =  m_gApp.getAppSettingInfo().m_nTruck_LineInfo;

                //Truck Car-Type
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());


                //Clear routepoi
                m_RouteParam.poiidList.clear();

                //Start POI, GPS
                RoutePoi startRoutePoi = new RoutePoi();
                startRoutePoi.rpOption = 0;
                startRoutePoi.strPoiID = "0";

                //End POI
                RoutePoi endRoutePoi = new RoutePoi();
                endRoutePoi.rpOption = 0;
                endRoutePoi.strPoiID = pathPointInfoo.id;

                m_RouteParam.poiidList.add(startRoutePoi);
                m_RouteParam.poiidList.add(endRoutePoi);

                // m_dX, m_dY and m_strName need at least two slots: index 0 holds the start and
                // index 1 the end.
                m_dX[0] = pathPointInfoo.startX;
                m_dY[0] = pathPointInfoo.startY;
                m_dX[1] = pathPointInfoo.endX  ;
                m_dY[1] = pathPointInfoo.endY  ;

                m_strName[0] = pathPointInfoo.startName;
                m_strName[1] = pathPointInfoo.endName;

                // Map the AutoLab route option to a route service type
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:    m_RouteParam.ServiceType = 12;    break;
                    case 1:    m_RouteParam.ServiceType = 11;    break;
                    case 2:    m_RouteParam.ServiceType = 2;     break;
                    case 3:    m_RouteParam.ServiceType = 3;     break;
                    case 4:    m_RouteParam.ServiceType = 25;    break;
                    case 6:    m_RouteParam.ServiceType = 14;    break;
                    default:break;
                }

                // This runs after the mapping, so for service type 9 it overrides results 12 and
                // 2.
                if ( ANaviApplication.getRoutePathInfo().m_nServiceType == 9 &&
                        (m_RouteParam.ServiceType==12 || m_RouteParam.ServiceType==2) ) {
                    m_RouteParam.ServiceType = 11;
                }

                // Local mode is applied last and overrides every service type chosen above.
                if (m_bRouteLocalMode) {
                    m_RouteParam.ServiceType = 1;
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                NativeNavi.nativeUpdateRouteParam(m_RouteParam);
            }
        }).start();
    }

}
