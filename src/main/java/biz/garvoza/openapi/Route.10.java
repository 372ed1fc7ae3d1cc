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
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private Context m_Context;
    private ANaviApplication m_gApp;
    public RouteParam m_RouteParam;
    private RouteResult m_RouteResult;
    private int m_nPosition;
    private double[] m_dX;
    private double[] m_dY;
    private String[] m_strName;
    private boolean m_bRouteLocalMode;

    /**
     * Runs the whole request on a new thread, so it returns at once; failures are reported only
     * through onErrorCode on the given listener.
     */
    public void findPathDataVol2forVia(PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {
            @Override
            public void run() {
                // reqType 2 keeps an active route and simulation running. Every other type cancels
                // both and resets the selected route index to 0 first.
                if (NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2)	// 길안내 상태이면
                {
                    m_gApp.setM_nSelRouteIdx(0);

                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                if (pathPointInfo.reqType == 0) {
                    m_gApp.ArriveGoalVol2(m_Context);
                }

                // Stored before any error path, because every onErrorCode call below goes through
                // this field.
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                String strFeeOption = "";

                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;

                // While m_bStartPoiPosition is set, the caller's heading is replaced with -1.
                if (true == m_gApp.m_bStartPoiPosition) {
                    m_RouteParam.angle = -1;
                }

                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                // Read from the static field, not the instance. It may be replaced by the service
                // type mapping further down.
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;

                m_RouteParam.speed = pathPointInfo.speed;

                m_RouteParam.searchOption = pathPointInfo.searchOption;

                // This rewrites the shared app settings, not only this request. It leaves indexes
                // 0, 1 and 4 enabled, and it must run before the loop below reads these flags.
                if (m_gApp.getRoutePathInfo().m_nServiceType == 9 && FatosBuildConfig.buildFATOSauto == false) {
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                    m_gApp.getAppSettingInfo().m_arRouteOptionEnable[6] = false;
                }

                // Types 2 and 4 request exactly one option. An unknown bit falls back to index 0,
                // and only slot 0 of the selection arrays is written.
                if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
                    int nIndex;

                    // map the single search option bit to its index in the route settings
                    switch (pathPointInfo.searchOption) {
                        case 0x00000001:
                            nIndex = 0;
                            break;
                        case 0x00000002:
                            nIndex = 1;
                            break;
                        case 0x00000004:
                            nIndex = 2;
                            break;
                        case 0x00000008:
                            nIndex = 3;
                            break;
                        case 0x00000010:
                            nIndex = 4;
                            break;
                        case 0x00000020:
                            nIndex = 5;
                            break;
                        case 0x00000100:
                            nIndex = 6;
                            break;
                        default:
                            nIndex = 0;
                            break;
                    }

                    // The bit is replaced by the value stored in the settings for that index.
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];

                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);

                } else {
                    // With searchOption 0, every enabled option is summed and its fee digits are
                    // concatenated. For example, enabled route options 1, 2 and 16 give a sum of
                    // 19, and fees "1", "0" and "2" give "102". Otherwise only enabled entries
                    // equal to the requested value are kept. nRequestCnt ends as the number of
                    // selected entries, at most 7.
                    int nIndex = 0;
                    int nSearchOption = m_RouteParam.searchOption;
                    int nRequestCnt = 0;

                    for (nIndex = 0; nIndex < 7; nIndex++) {
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[nIndex] == false) continue;

                        if (nSearchOption == 0) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                            strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];

                            m_gApp.m_arSelectRouteOption[nRequestCnt] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                            m_gApp.m_arSelectRouteFeeOption[nRequestCnt++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);
                        } else {
                            if (nSearchOption == m_gApp.getAppSettingInfo().m_arRouteOption[nIndex]) {
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[nIndex];

                                m_gApp.m_arSelectRouteOption[nRequestCnt] = m_gApp.getAppSettingInfo().m_arRouteOption[nIndex];
                                m_gApp.m_arSelectRouteFeeOption[nRequestCnt++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nIndex]);
                            }
                        }
                    }
                }

                // If nothing matched, feeOption keeps the value from the previous request.
                // parseInt drops leading zeros, so "012" becomes 12.
                if (!TextUtils.isEmpty(strFeeOption))
                    m_RouteParam.feeOption = Integer.parseInt(strFeeOption);

                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                // The value is scaled by 10 and truncated, so 3.57 becomes 35. Height is handled
                // the same way.
                int nWeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarWeight = nWeight;

                int nHeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarHeight = nHeight;

                m_RouteParam.m_nCarLength = 0;

                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // Both lists are cleared first because m_RouteParam is reused across requests.
                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());

                m_RouteParam.poiidList.clear();

                // The start POI id is always "0". The end POI id comes from the caller.
                RoutePoi startpoi = new RoutePoi();
                startpoi.rpOption = 0;
                startpoi.strPoiID = "0";

                RoutePoi endpoi = new RoutePoi();
                endpoi.rpOption = 0;
                endpoi.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(startpoi);
                m_RouteParam.poiidList.add(endpoi);

                // Index 0 holds the start and index 1 the end, so these arrays need a length of at
                // least 2.
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                m_RouteParam.m_nSpecialOption = pathPointInfo.m_nSpecialOption;

                m_RouteParam.m_nTraffic = m_gApp.getAppSettingInfo().m_nTraffic;
                m_RouteParam.m_nPattern = m_gApp.getAppSettingInfo().m_nPattern;

            // This passes the caller's raw searchOption and angle, not the adjusted values in
            // m_RouteParam. It runs before the local database check, so it runs even when the
            // request then fails with 1001 or 1002.
            NativeNavi.nativeSetRouteParam(
                        m_nPosition,
                        m_dX,
                        m_dY,
                        m_strName,
                        pathPointInfo.reqType,
                        pathPointInfo.directionOption,
                        pathPointInfo.angle,
                        pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType,
                        pathPointInfo.searchOption,
                        m_RouteResult);
                // Hybrid builds always route locally. They fail with 1001 when the part database
                // is missing.
                if (FatosBuildConfig.buildLohimHybridMode) {
                    String strInfoPath = m_gApp.getFatosAutoStroagePath();

                    if (NaviInterface.CheckPartDB(0, strInfoPath)) {
                        m_bRouteLocalMode = true;
                    } else {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                } else {
                    // A value outside 0 to 2 leaves m_bRouteLocalMode as it was after the previous
                    // request.
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // Auto
                            // A network status of 0 means routing must be local. A missing
                            // database then gives 1002 rather than 1001.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                String strInfoPath = m_gApp.getFatosAutoStroagePath();

                                if (NaviInterface.CheckPartDB(0, strInfoPath)) {
                                    m_bRouteLocalMode = true;
                                } else {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                            } else {
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1: // Web
                            m_bRouteLocalMode = false;
                            break;
                        case 2: // Local
                            String strInfoPath = m_gApp.getFatosAutoStroagePath();

                            if (NaviInterface.CheckPartDB(0, strInfoPath)) {
                                m_bRouteLocalMode = true;
                            } else {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            break;
                    }
                }

                // Values 5 and above 6 leave ServiceType unchanged.
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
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

                // The order of these overrides matters, since later assignments win.
                if (m_gApp.getRoutePathInfo().m_nServiceType == 9 &&
                        (m_RouteParam.ServiceType == 12 ||
                                m_RouteParam.ServiceType == 2)) {
                    m_RouteParam.ServiceType = 11;
                }

                // Local mode forces 1, but the 34, 26, 48 and 49 branches below can still replace
                // it.
                if (m_bRouteLocalMode) {
                    m_RouteParam.ServiceType = 1;
                }

                if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    } else if (m_gApp.getAppSettingInfo().m_nRPType == 1 || m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = 26;
                    }
                } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26 ||
                        m_gApp.getRoutePathInfo().m_nServiceType == 48 ||
                        m_gApp.getRoutePathInfo().m_nServiceType == 49) {
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    } else if (m_gApp.getAppSettingInfo().m_nRPType == 1 || m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = 25;
                    }
                }

                // Records the final service type and mode before the request is sent.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                int nResult;
                nResult = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                // Only a result other than 1 is reported here, and it is passed through as the
                // error code.
                if(nResult != 1){
                    m_findPathDataListener.onErrorCode(nResult);
                }
            }
        }.start();
    }
}
