package biz.garvoza.openapi;

import android.content.Context;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * Builds a RouteParam from a PathPointInfo and app settings and hands it to the native navigation
 * engine.
 */
public class Route {

    private Context m_Context;
    private ANaviApplication m_gApp;

    public RouteParam m_RouteParam;
    private RouteResult m_RouteResult;

    private ANaviApplication.RouteListenerCallback m_findPathDataListener = null;

    private double[] m_dX;
    private double[] m_dY;
    private String[] m_strName;
    private int m_nPosition;

    private boolean m_bRouteLocalMode;

    /**
     * Refills m_RouteParam for a route request and pushes it to the native engine without starting
     * a search.
     */
    public void updateRouteParamOneMap (PathPointInfo aPathPointInfo) {
        if (NativeNavi.nativeIsRoute()) {
            // reqType 2 keeps the current route and simulation running. Every other type cancels
            // them and resets the selected route index.
            if (aPathPointInfo.reqType != 2) {
                m_gApp.setM_nSelRouteIdx(0);

                NativeNavi.nativeCancelRoute();
                NativeNavi.nativeStopSimulation();
            }
        }

        if (aPathPointInfo.reqType == 0) {
            m_gApp.ArriveGoalVol2(m_Context);
        }

        // reqType 4 is stored as 0, but the raw value 4 still selects the single-option branch
        // below.
        m_RouteParam.reqType = (aPathPointInfo.reqType == 4 ? 0: aPathPointInfo.reqType);
        m_RouteParam.directionOption = aPathPointInfo.directionOption;
        m_RouteParam.angle = aPathPointInfo.angle;
        if (m_gApp.m_bStartPoiPosition) {
            m_RouteParam.angle = -1;
        }
        m_RouteParam.DefaultLanguage = aPathPointInfo.m_nDefaultLanguage;
        m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
        m_RouteParam.speed = aPathPointInfo.speed;
        m_RouteParam.searchOption = aPathPointInfo.searchOption;

        ANaviApplication.getRoutePathInfo();
        // For service type 9 outside the FATOS auto build, the enable flags are overwritten before
        // the loop below reads them, so only slots 0, 1 and 4 contribute.
        if ((PathPointInfo.m_nServiceType == 9)&&(!FatosBuildConfig.buildFATOSauto)) {
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
            ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
        }

        String feeOption = "";

        if (aPathPointInfo.reqType == 2 || aPathPointInfo.reqType == 4)
        {
            // 검색 옵션 값을 설정 인덱스로 변환
            int optionIndex = 0;
            // Single searchOption bit values map to setting slots 0 to 6. Any other value,
            // including combined bits, falls back to slot 0.
            switch (aPathPointInfo.searchOption) {
                case 1:
                    optionIndex = 0;
                    break;

                case 2:
                    optionIndex = 1;
                    break;

                case 4:
                    optionIndex = 2;
                    break;

                case 8:
                    optionIndex = 3;
                    break;

                case 16:
                    optionIndex = 4;
                    break;

                case 32:
                    optionIndex = 5;
                    break;

                case 256:
                    optionIndex = 6;
                    break;

                default:
                    optionIndex = 0;
                    break;
            }

            m_RouteParam.searchOption = ANaviApplication.getAppSettingInfo().m_arRouteOption[optionIndex];
            feeOption = ANaviApplication.getAppSettingInfo().m_arFeeOption[optionIndex];

            m_gApp.m_arSelectRouteOption[0] = ANaviApplication.getAppSettingInfo().m_arRouteOption[optionIndex];
            m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[optionIndex]);
        }
        else {
                int nIndex = 0;

            for (int i = 0; i < 7; i++) {

                if (ANaviApplication.getAppSettingInfo().m_arRouteOptionEnable[i]) {

                    m_RouteParam.searchOption += (int)(ANaviApplication.getAppSettingInfo().m_arRouteOption[i]);

                    feeOption += ANaviApplication.getAppSettingInfo().m_arFeeOption[i];

                    // Enabled slots are packed from index 0 in slot order, so these arrays need
                    // room for up to 7 entries.
                    m_gApp.m_arSelectRouteOption[nIndex] = ANaviApplication.getAppSettingInfo().m_arRouteOption[i];
                    m_gApp.m_arSelectRouteFeeOption[nIndex] = Integer.parseInt(ANaviApplication.getAppSettingInfo().m_arFeeOption[i]);
                    ++nIndex;
                }
            }
        }

        // feeOption is the enabled slots' fee strings joined as digits, then parsed. For example,
        // slots 0 and 4 enabled with fees "1" and "0" give "10", which is 10. Leading zeros are
        // dropped, and if no slot is enabled the empty string makes Integer.parseInt throw
        // NumberFormatException.
        m_RouteParam.feeOption = Integer.parseInt(feeOption);
        m_RouteParam.carType = ANaviApplication.getAppSettingInfo().m_nCarInfo;
        m_RouteParam.oilInfo = ANaviApplication.getAppSettingInfo().m_nOilInfo;

        m_RouteParam.hipass = 0;
        // Weight and height are sent in tenths and truncated. For example, 3.55 becomes 35.
        m_RouteParam.m_nCarWeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
        m_RouteParam.m_nCarHeight = (int)(ANaviApplication.getAppSettingInfo().m_nTruck_Height * 10.0);
        m_RouteParam.m_nCarLength = 0;
        m_RouteParam.m_nCarUturn = ANaviApplication.getAppSettingInfo().m_nTruck_LineInfo;
        m_RouteParam.m_nTruckCarType = ANaviApplication.getAppSettingInfo().m_nTruckCarType;

        if (ANaviApplication.getAppSettingInfo().m_bHighwayMode)
            m_RouteParam.hipass = 1;

        m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

        // The positions come from the application's list. The start and end from aPathPointInfo go
        // only into m_dX, m_dY and m_strName.
        m_RouteParam.posList.clear();
        m_RouteParam.posList.addAll(m_gApp.getM_PosList());

        m_RouteParam.poiidList.clear();
        // poiidList always holds exactly two entries: the start with id "0" and the end with
        // aPathPointInfo.id.
        RoutePoi sPoi = new RoutePoi();
        sPoi.rpOption = 0;
        sPoi.strPoiID = "0";

        RoutePoi ePoi = new RoutePoi();
        ePoi.rpOption = 0;
        ePoi.strPoiID = aPathPointInfo.id;
        m_RouteParam.poiidList.add(sPoi);
        m_RouteParam.poiidList.add(ePoi);

        m_dX[0] = aPathPointInfo.startX;
        m_dY[0] = aPathPointInfo.startY;
        m_dX[1] = aPathPointInfo.endX;
        m_dY[1] = aPathPointInfo.endY;

        m_strName[0] = aPathPointInfo.startName;
        m_strName[1] = aPathPointInfo.endName;
        // Values 5 and anything outside 0 to 6 keep the ServiceType set earlier.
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
            default:
                break;
        }

        ANaviApplication.getRoutePathInfo();
        // This runs after the option switch, so for service type 9 it overrides a 12 or 2 chosen
        // there with 11.
        if (PathPointInfo.m_nServiceType == 9) {
            if (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2) {
                m_RouteParam.ServiceType = 11;
            }
        }

        // These overrides apply in order and the last one wins. Local mode forces 1, and service
        // type 34 replaces even that with 26.
        if (m_bRouteLocalMode) {
            m_RouteParam.ServiceType = 1;
        }

        ANaviApplication.getRoutePathInfo();
        if (PathPointInfo.m_nServiceType == 34) {
            m_RouteParam.ServiceType = 26;
        }
        // 자동 검색 옵션 저장
        m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

        NativeNavi.nativeUpdateRouteParam(m_RouteParam);
    }

    /**
     * Requests a route on a worker thread in local mode and reports failures to the given
     * listener.
     */
    public void findPathDataVol2_local(final PathPointInfo aPathPointInfo, final ANaviApplication.RouteListenerCallback aFindPathDataListener) {

        // All work and every listener callback run on this new thread, not the caller's.
        Thread thread = new Thread() {
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                // The listener is registered before any early return, so the -5 error reaches it.
                m_findPathDataListener = aFindPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = aPathPointInfo.reqType;
                m_RouteParam.directionOption = aPathPointInfo.directionOption;
                m_RouteParam.angle = aPathPointInfo.angle;
                if (m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }
                m_RouteParam.DefaultLanguage = aPathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = aPathPointInfo.speed;

                // Reset to 0 so the loop's sum holds only the enabled option values.
                m_RouteParam.searchOption = 0; //기본값 초기화
                String feeOption = ""; //기본값 초기화
                int nIndex = 0;
                for (int i = 0; i < 7; i++) {

                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {

                        m_RouteParam.searchOption += (int)(m_gApp.getAppSettingInfo().m_arRouteOption[i]);

                        feeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];

                        m_gApp.m_arSelectRouteOption[nIndex] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nIndex] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        ++nIndex;

                    }
                }

                m_RouteParam.feeOption = Integer.parseInt(feeOption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                double[] startPoint = {0,0};
                double[] endPoint = {0,0};
                RoutePosition sPoi = new RoutePosition();
                sPoi.x = aPathPointInfo.startX;
                startPoint[0] = aPathPointInfo.startX;
                sPoi.y = aPathPointInfo.startY;
                startPoint[1] = aPathPointInfo.startY;
                sPoi.name = aPathPointInfo.startName;

                RoutePosition ePoi = new RoutePosition();
                ePoi.x = aPathPointInfo.endX;
                endPoint[0] = aPathPointInfo.endX;
                ePoi.y = aPathPointInfo.endY;
                endPoint[1] = aPathPointInfo.endY;
                ePoi.name = aPathPointInfo.endName;

                int nDist = NativeNavi.nativeMapGetDist(startPoint, endPoint);
                // Endpoints closer than 30 report -5 and return before posList is filled, so it
                // stays empty and no route is requested.
                if (nDist < 30) {
                    m_findPathDataListener.onErrorCode(-5);
                    return;
                }

                m_RouteParam.posList.add(sPoi);
                m_RouteParam.posList.add(ePoi);

                m_RouteParam.poiidList.clear();
                RoutePoi sPoiId = new RoutePoi();
                sPoiId.rpOption = 0;
                sPoiId.strPoiID = "0";

                RoutePoi ePoiId = new RoutePoi();
                ePoiId.rpOption = 0;
                ePoiId.strPoiID = aPathPointInfo.id;
                m_RouteParam.poiidList.add(sPoiId);
                m_RouteParam.poiidList.add(ePoiId);

                m_dX[0] = aPathPointInfo.startX;
                m_dY[0] = aPathPointInfo.startY;
                m_dX[1] = aPathPointInfo.endX;
                m_dY[1] = aPathPointInfo.endY;

                m_strName[0] = aPathPointInfo.startName;
                m_strName[1] = aPathPointInfo.endName;

                /* 교통 패턴 설정 */
                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

                // The native side gets the raw aPathPointInfo values here, not the adjusted
                // m_RouteParam. For example, the angle is not forced to -1.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, aPathPointInfo.reqType, aPathPointInfo.directionOption, aPathPointInfo.angle, aPathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, aPathPointInfo.searchOption, m_RouteResult);

                // Once this is set, updateRouteParamOneMap also sends ServiceType 1.
                m_bRouteLocalMode = true;

                // 자동 검색 옵션 저장
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                m_RouteParam.nRoadCate = -1;
                int nRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // Only 1 counts as success. Any other return is passed to the listener unchanged.
                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }

            }
        };
        thread.start();
    }
}
