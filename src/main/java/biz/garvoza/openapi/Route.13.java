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

public class Route {
    private Context m_Context;
    private ANaviApplication m_gApp;
    private RouteResult m_RouteResult;
    private double[] m_dX;
    private double[] m_dY;
    private String[] m_strName;
    private int m_nPosition;
    public RouteParam m_RouteParam;
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;

    private boolean m_bRouteLocalMode;



    public void findPathDataVol3forTruck(PathPointInfo pathPointInfo, TruckInfo truckInfo, final ANaviApplication.RouteListenerCallback findPathDataListener){

        // Each call starts its own thread, and every thread writes the same instance fields
        // (m_RouteParam, m_dX, m_dY, m_strName, m_bRouteLocalMode), so overlapping calls share
        // that state.
        new Thread() {

            public void run() {



                // With reqType 2 an existing route is kept. Any other request resets the selected
                // route index to 0 and stops the current route and simulation before building the
                // new one.
                if(NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(pathPointInfo.reqType==0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                // reqType 4 reaches the engine as 0. pathPointInfo.reqType itself keeps 4, so the
                // option mapping below and nativeSetRouteParam still see 4.
                m_RouteParam.reqType =  pathPointInfo.reqType == 4  ? 0: pathPointInfo.reqType;

                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;

                // The start-POI flag overrides any caller angle with -1.
                if(m_gApp.m_bStartPoiPosition)
                    m_RouteParam.angle = -1;



                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                // This is read from the static PathPointInfo field and is replaced before the
                // request by the ServiceType chosen after the comm-mode check.
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;


                // These forced flags only matter when the enable-flag loop runs, i.e. for
                // searchOption 0 outside reqType 2 and 4.
                if(m_gApp.getRoutePathInfo().m_nServiceType == 9 && !FatosBuildConfig.buildFATOSauto ) {
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                }


                int defOption = 0;

                // A single flag picks a settings index, e.g. searchOption 8 -> index 3. Any
                // unlisted value, including 0 or a combination, falls back to index 0. The
                // caller's searchOption is then replaced by the setting at that index.
                if(pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
                    switch (pathPointInfo.searchOption){
                        case 2:
                            defOption = 1;
                            break;
                        case 4:
                            defOption = 2;
                            break;
                        case 8:
                            defOption = 3;
                            break;
                        case 16:
                            defOption = 4;
                            break;
                        case 32:
                            defOption = 5;
                            break;
                        case 256:
                            defOption = 6;
                            break;
                    }
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[defOption];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[defOption];
                    // A non-numeric fee string makes parseInt throw, which ends the thread without
                    // any callback.
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[defOption]);
                    defOption = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[defOption]);
                } else {
                    int nIdx = 0;
                    String strFeeOption = "";
                    // 7 route options in the app settings
                    if(m_RouteParam.searchOption == 0) {
                        for (int i = 0; i < 7; i++) {
                            if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                                m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                                m_gApp.m_arSelectRouteOption[nIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                m_gApp.m_arSelectRouteFeeOption[nIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                nIdx++;
                            }
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            if ((m_RouteParam.searchOption & m_gApp.getAppSettingInfo().m_arRouteOption[i]) != 0) {
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                                m_gApp.m_arSelectRouteOption[nIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                m_gApp.m_arSelectRouteFeeOption[nIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                nIdx++;
                            }
                        }
                    }
                    // Matched fee strings are joined and parsed as one number. For example, "1",
                    // "0", "2" gives 102, and "0", "1" gives 1. If nothing matched the string
                    // stays "" and parseInt throws.
                    defOption = Integer.parseInt(strFeeOption);
                }
                m_RouteParam.feeOption = defOption;


                // The truck path always sends carType 4. hipass starts at 0 and becomes 1 only in
                // highway mode.
                m_RouteParam.carType = 4;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                m_RouteParam.m_nCarWeight = truckInfo.weight;
                m_RouteParam.m_nCarHeight = truckInfo.height;
                m_RouteParam.m_nCarLength= truckInfo.lenght;
                m_RouteParam.m_nCarUturn = truckInfo.uturn;
                m_RouteParam.m_nTruckCarType = truckInfo.cartype;

                if(m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                ////////////////////////////////////////////////////////
                ///////////각종 설정값 적용 추가 부분////////////////////////
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());
                m_RouteParam.poiidList.clear();
                // The POI list always holds two entries, with "0" for the start and the caller's
                // id for the goal.
                RoutePoi poi = new RoutePoi();
                poi.rpOption = 0;
                poi.strPoiID = "0"; // MyLoc
                RoutePoi poi2 = new RoutePoi();
                poi2.rpOption = 0;
                poi2.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(poi);
                m_RouteParam.poiidList.add(poi2);

                // The coordinate and name arrays need at least two slots: index 0 is the start and
                // index 1 the goal.
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;
                // This call takes the caller's raw reqType, angle and searchOption, not the
                // adjusted values in m_RouteParam.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);
                ///////////각종 설정값 적용 추가 부분////////////////////////
                ////////////////////////////////////////////////////////


               if(FatosBuildConfig.buildLohimHybridMode){
                   // An error return here leaves the previous route already cancelled and the new
                   // listener registered.
                   if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
                       m_findPathDataListener.onErrorCode(1001);
                       return;
                   }
                   m_bRouteLocalMode = true;
               } else {
                   switch(m_gApp.getAppSettingInfo().m_nRouteComm) {
                       case 0: // auto
                           // A network status of 0 switches to local routing, which needs the
                           // local DB, otherwise error 1002. An m_nRouteComm value outside 0-2
                           // leaves m_bRouteLocalMode as the previous request set it.
                           if(AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                               // Online 연결 실패 시 로컬 맵이 없으면 경로 검색 불가
                               if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
                                   m_findPathDataListener.onErrorCode(1002);
                                   return;
                               }
                               m_bRouteLocalMode = true;
                           } else
                               m_bRouteLocalMode = false;
                           break;
                       case 1: // online
                           m_bRouteLocalMode = false;
                           break;
                       case 2: // local
                           if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
                               m_findPathDataListener.onErrorCode(1001);
                               return;
                           }
                           m_bRouteLocalMode = true;
                           break;
                   }
                }

                // Precedence runs from local mode (1) over service type 9 (11) to the default 14.
                m_RouteParam.ServiceType = 14;

                if(m_gApp.getRoutePathInfo().m_nServiceType == 9)
                    m_RouteParam.ServiceType = 11;
                if(m_bRouteLocalMode)
                    m_RouteParam.ServiceType = 1;

                // This is recorded before the request, so it is set even when the request fails.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                int nRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // nRoadCate is reset to -1 whether or not the request succeeded.
                m_RouteParam.nRoadCate = -1;
                // Only 1 counts as success. Every other return code goes to the listener
                // unchanged.
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();

    }


    /**
     * Unlike the truck request, the Onemap variants always cancel an existing route, whatever
     * reqType is.
     */
    public void findPathDataVol2forOnemap(final String strOnemapJson, final PathPointInfo i_pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {

            public void run() {

                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(i_pathPointInfo.reqType== 0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                updateRouteParamOneMap(i_pathPointInfo);
                int nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * The body is the same as findPathDataVol2forOnemap, and the request only differs by the JSON
     * the caller passes.
     */
    public void findPathDataVol2reRouteforOnemap(final String strOnemapJson, final PathPointInfo i_RoutePathInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {

            public void run() {

                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(i_RoutePathInfo.reqType== 0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_RoutePathInfo);
                int nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * The body is the same as the other two Onemap calls.
     */
    public void findPathDataVol2reContinueRouteforOnemap(final String strOnemapJson, final PathPointInfo i_RoutePathInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {

            public void run() {

                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                if(i_RoutePathInfo.reqType== 0)
                    m_gApp.ArriveGoalVol2(m_Context);

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_RoutePathInfo);
                int nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);
                if(nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }
}
