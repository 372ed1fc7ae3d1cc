package biz.velmeno.anavi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.tmsdg.TransPlan;
import biz.velmeno.anavi.tmsdg.tmsdg_FinePopupActivity;
import biz.velmeno.anavi.tmsdg.tmsdg_PopupActivity;
import biz.velmeno.anavi.truck.truck_PopupActivity;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.util.LinkedList;
import java.util.List;

/**
 * Main map activity: it configures the map once it is ready, turns a transport plan into route
 * points, and starts native route planning for a new route or a reroute.
 */
public class FMPMainActivity extends FMBaseActivity
        implements FMBaseActivity.OnFatosMapBaseActivityListener, GPSService.GPSServiceListener {

    public static Context m_Context = null;
    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();
    public static boolean m_bViewVisible = true;
    public static boolean m_bCallStop = false;
    public Fragment fmp_summary_fragment;

    private lastRouteDataItem m_PoiLastRouteInfo = null;
    PathPointInfo m_RoutePathInfo;

    private List<RoutePosition> m_PosList;
    private boolean m_bOnMapReady = false;

    FMPApplication m_gApp;

    List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

    public Fragment fmp_routeedit_fragment;

    public Fragment fmp_allsearch_fragment;

    @Override
    public void mapReady() {
        NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, m_gApp.m_nCurMapMode);

        // Selected and non-selected lines get the same pair: the configured route colour at index
        // 0 and opaque black at index 1. The pair is then applied to route-line indices 0 to 3.
        selectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        nonSelectRouteLineColor[0] = FMPApplication.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                0, selectRouteLineColor, nonSelectRouteLineColor);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                1, selectRouteLineColor, nonSelectRouteLineColor);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                2, selectRouteLineColor, nonSelectRouteLineColor);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapHandle,
                3, selectRouteLineColor, nonSelectRouteLineColor);

        // Restricted to this app's package, so only its own receivers get the broadcast.
        // m_bOnMapReady is set only after it is sent.
        Intent intent = new Intent();
        intent.setAction("READY_MAIN_MAP");
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);

        m_bOnMapReady = true;

        NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapHandle, FMPApplication.getAppSettingInfo().m_nCarIcon);

        // The fragment is shown if it is hidden or not yet attached.
        if (!m_AndoFragment.isVisible() || !m_AndoFragment.isAdded()) {
            showAllowingStateLossFragment(m_AndoFragment);
        }

        mapMoveDirectCurPos();


        // Service types 48 and 49 use the modeling base layer; every other type runs
        // updateNSaveAeroNDEMMode instead.
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            updateMAPMODE_BASEMAP_LAYER_MODELING();
        } else {
            updateNSaveAeroNDEMMode();
        }

        // This runs after the layer choice above, so with m_nRouteComm 2 this mode is the last one
        // applied.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 2) {
            updateMAPMODE_AIR_OFF_BUILDING_ON();
        }


        // The fragments are looked up once and cached. The layout must hold them with these types;
        // a missing search or route-edit fragment makes the listener calls throw.
        if (FatosBuildConfig.build_onemap) {

            if (fmp_summary_fragment == null) {
                fmp_summary_fragment = getSupportFragmentManager().findFragmentById(R.id.fmp_summary_fragment);
            }

            if (fmp_routeedit_fragment == null) {
                fmp_routeedit_fragment = getSupportFragmentManager().findFragmentById(R.id.fmp_routeedit_fragment);
            }

            if (fmp_allsearch_fragment == null) {
                fmp_allsearch_fragment = getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment);
            }


            ((FMPAllSearchFragment) fmp_allsearch_fragment).setOnFatosMapListener(this.onFatosMapListener);
            ((FMPRouteEditFragment) fmp_routeedit_fragment).setOnFatosMapListener(this.onFatosMapListener);

            ChangeSurfaceFragment();
        }
        if (PathPointInfo.m_nServiceType == 20) {
            FatosNotiManager.sendNOTI_MSG_Add_WithCode(this, "kr.or.kotsa.tmsdg.navi.REQ_EVENT", 90, ANaviApplication.m_strTrnspID);
        }

        // Same service list as goTruck() except 63, which gets the truck popup but no
        // driving-habit start.
        if (PathPointInfo.m_nServiceType == 23 ||
                PathPointInfo.m_nServiceType == 47 ||
                PathPointInfo.m_nServiceType == 29 ||
                PathPointInfo.m_nServiceType == 49 ||
                PathPointInfo.m_nServiceType == 50) {
            m_gApp.startDrivingHabit();
        }

    }

    private int[] selectRouteLineColor;
    private int[] nonSelectRouteLineColor;

    /**
     * Converts a transport plan into m_PosList, rejects plans that cannot be routed, and otherwise
     * calls route(). m_PoiLastRouteInfo must be set before this runs, since it is dereferenced
     * below.
     */
    private void setTmsdgRoute(TransPlan plan) {
        if (m_PosList == null) m_PosList = new LinkedList<RoutePosition>();

        m_PosList.clear();

        // Builds the start, then each via point, then the destination. i=-2 is the start, i=-1 to
        // size-2 read via point i+1, and i=size-1 is the destination. With 2 via points, i runs
        // -2..1 and gives 4 entries. With none, only i=-2 and i=-1 run, giving the start and
        // destination.
        for (int i = -2; i < plan.getTpsVialocPlans().size(); i++) {
            RoutePosition routePos = new RoutePosition();

            if (i == -2) {
                routePos.nPosKind = 0;
                routePos.name = plan.getStrtpntNm(); // 시작지 이름
                routePos.x = Double.valueOf(plan.getStrtpntX()); // 시작지 x
                routePos.y = Double.valueOf(plan.getStrtpntY()); // 시작지 y
            } else if (i == plan.getTpsVialocPlans().size() - 1) {
                routePos.nPosKind = 1;
                routePos.name = plan.getDstnNm(); // 목적지 이름
                routePos.x = Double.valueOf(plan.getDstnX()); // 목적지 x
                routePos.y = Double.valueOf(plan.getDstnY()); // 목적지 y
            } else {
                if(plan.getTpsVialocPlans().size()>0) {
                    routePos.nPosKind = 1;
                    routePos.name = plan.getTpsVialocPlans().get(i + 1).getVialocNm(); // 경유지 이름
                    routePos.x = Double.valueOf(plan.getTpsVialocPlans().get(i + 1).getVialocX()); // 경유지 x
                    routePos.y = Double.valueOf(plan.getTpsVialocPlans().get(i + 1).getVialocY()); // 경유지 y
                    routePos.nTmsdgType = plan.getTpsVialocPlans().get(i + 1).getnViaType();
                }
            }

            m_PosList.add(routePos);
        }
        ANaviApplication.m_strTrnspID = plan.getTrnsprtPlanNo();
        ANaviApplication.m_strOpratCd = plan.getOpratCd();

        ((ANaviApplication) getApplicationContext()).setM_nSelRouteOption(m_PoiLastRouteInfo.getSearchOption());

        // Fewer than 3 entries means there are no via points. If the start or destination lacks
        // either coordinate, the transport is cancelled, the user is told, and no route is
        // requested.
        if (m_PosList.size() < 3 && (m_PosList.get(0).x == 0 || m_PosList.get(0).y == 0 || m_PosList.get(1).x == 0 || m_PosList.get(1).y == 0)) {
            ANaviApplication.m_nTrnspCancelKind = 0;
            FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);

            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();

            return;
        }

        // Consecutive points at the same position cannot be routed
        for (int i = 0; i < m_PosList.size() - 1; i++) {
            // A point at exactly (0,0) is not compared, so two such neighbours do not cancel;
            // route() drops them anyway.
            if (m_PosList.get(i).x != 0 || m_PosList.get(i).y != 0) {
                if (m_PosList.get(i).x == m_PosList.get(i + 1).x && m_PosList.get(i).y == m_PosList.get(i + 1).y) {

                    ANaviApplication.m_nTrnspCancelKind = 0;
                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);

                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.string_getdirectionsfailed))
                            .setContentText(m_Context.getResources().getString(R.string.fmp_txt_route_edit_msg_errorcode))
                            .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setEnableBackBtn(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 100);
                                }
                            })
                            .show();

                    return;
                }
            }
        }

        route();
    }

    /**
     * Sends a route request built from m_PosList; reroute() builds one from the application's
     * lists, starting at the current position.
     */
    final void route() {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        // reqType is 4 here and 2 in reroute().
        m_RoutePathInfo.reqType = 4;

        m_PosListTemp.clear();

        // Points with either coordinate zero are dropped, and only points with nTmsdgType 0 are
        // kept. Unnamed points after the first get a name from an address lookup first, even if
        // the type check then drops them.
        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) continue;

            if (i > 0 && TextUtils.isEmpty(m_PosList.get(i).addr) && TextUtils.isEmpty(m_PosList.get(i).name)) {

                m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
            }


            if (m_PosList.get(i).nTmsdgType == 0) {
                m_PosListTemp.add(m_PosList.get(i));
            }

        }

        // At least a start and a destination must survive the filter; otherwise the transport is
        // cancelled and planning stops.
        if (m_PosListTemp.size() < 2) {

            ANaviApplication.m_nTrnspCancelKind = 0;
            FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(m_Context, "cancel", ANaviApplication.m_strTrnspID);



            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();

            return;
        }


        // From here the first kept point is the start and the last kept point is the destination.
        m_PosList.clear();
        m_PosList.addAll(m_PosListTemp);
        m_gApp.setM_PosList(m_PosListTemp);

        m_RoutePathInfo.startX = m_PosList.get(0).x;
        m_RoutePathInfo.startY = m_PosList.get(0).y;

        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.startName = m_PosList.get(0).name;
        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);

        m_RoutePathInfo.searchOption = m_PoiLastRouteInfo.getSearchOption();

        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // An error code of exactly 0 turns on m_nSpecialOption. The code is then reset to -1, so
        // the next request gets 0 unless the code is set to 0 again before then.
        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        // Planning runs on its own thread. The path info is handed over, then after a 1 s pause
        // the native data is initialised and the plan is run. An interrupt during the pause skips
        // both native calls.
        Thread t = new Thread() {
            public void run() {

                FMInterface.GetInstance().FM_SetPathPointInfo(m_RoutePathInfo, 0);
                try {
                    sleep(1000);
                    // route() passes 1 as the second argument here; reroute() passes 0.
                    nativeDATRInitData(0, 1, 0);
                    nativeDATRRunRoutePlan(0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };
        t.start();
    }

    final void reroute() {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = 2;

        int nSearchOption = m_gApp.getM_nSelRouteOption();

        // Both lists come from the application object, so clearing and refilling them here changes
        // the lists it holds.
        m_PosListTemp = m_gApp.getM_PosListTemp();

        m_PosListTemp.clear();

        m_PosList = m_gApp.getM_PosList();

        for (int i = 0; i < m_PosList.size(); i++) {
            if (m_PosList.get(i).x == 0 || m_PosList.get(i).y == 0) continue;

            if (i > 0 && TextUtils.isEmpty(m_PosList.get(i).addr) && TextUtils.isEmpty(m_PosList.get(i).name)) {

                m_PosList.get(i).name = FMInterface.GetInstance().FM_GetAddressVol2(m_PosList.get(i).x, m_PosList.get(i).y);
            }

            if (m_PosList.get(i).nTmsdgType == 0) {
                m_PosListTemp.add(m_PosList.get(i));
            }

        }

        // Unlike in route(), a failed filter here only shows the dialog; no cancel notification is
        // sent.
        if (m_PosListTemp.size() < 2) {

            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();

            return;
        }

        // The first kept point object is overwritten with the current position, so the change also
        // shows wherever else that object is referenced.
        m_PosList.clear();

        // The reroute starts from the current position
        m_RoutePathInfo.startX = m_PosListTemp.get(0).x = AMapPositionManager.getCurrentLonX();
        m_RoutePathInfo.startY = m_PosListTemp.get(0).y = AMapPositionManager.getCurrentLatY();

        m_PosList.addAll(m_PosListTemp);

        m_RoutePathInfo.id = Integer.toString(m_PosList.get(m_PosList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = m_PosList.get(m_PosList.size() - 1).x;
        m_RoutePathInfo.endY = m_PosList.get(m_PosList.size() - 1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = m_PosList.get(m_PosList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PosList.get(m_PosList.size() - 1).name);

        // The search option comes from the application's selected option, not from
        // m_PoiLastRouteInfo as in route().
        m_RoutePathInfo.searchOption = nSearchOption;

        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        FMPApplication.m_nRoute_Error_Code = -1;

        Thread t = new Thread() {
            public void run() {
                FMInterface.GetInstance().FM_SetPathPointInfo(m_RoutePathInfo, 0);
                try {
                    sleep(1000);
                    nativeDATRInitData(0, 0, 0);
                    nativeDATRRunRoutePlan(0, 0);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };
        t.start();
    }


    private void showFine() {
        // Only service type 20 gets the fine popup, under request code 1004.
        if (PathPointInfo.m_nServiceType == 20)
            startActivityForResult(new Intent(this, tmsdg_FinePopupActivity.class), 1004);

    }

    private void goTruck() {

        // m_nCarInfo 101 suppresses both popups.
        if (FMPApplication.getAppSettingInfo().m_nCarInfo == 101) return;

        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 63
                || PathPointInfo.m_nServiceType == 50) {
            // For these types the popup also needs m_bIsW3wUseSite to be false; service type 20
            // checks only the popup setting.
            if (!FMPApplication.m_bIsW3wUseSite) {
                if (FMPApplication.getAppSettingInfo().m_bTruckPopup_isShowing) {
                    // Both popups use request code 1003, so a result cannot tell them apart by
                    // code.
                    startActivityForResult(new Intent(this, truck_PopupActivity.class), 1003);
                }
            }
        } else if (PathPointInfo.m_nServiceType == 20) {
            if (FMPApplication.getAppSettingInfo().m_bTruckPopup_isShowing) {
                startActivityForResult(new Intent(this, tmsdg_PopupActivity.class), 1003);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Static, so it is shared by every instance of this activity; it is cleared before
        // super.onPause().
        m_bViewVisible = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Static and shared across instances; it is reset after super.onStop().
        m_bCallStop = false;
    }
}
