package biz.velmeno.anavi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity that builds route requests for a single destination or a list of positions, sends them
 * through m_routeApi, and on success opens the route summary chosen by the app setting.
 */
public class FMPMainActivity extends FMBaseActivity implements FMBaseActivity.OnFatosMapBaseActivityListener, GPSService.GPSServiceListener {
    public static Context m_Context = null;
    public String m_strAddress = "";

    FMPApplication m_gApp = null;

    /**
     * Holds the last single-destination request so the retry after a time-control error can send
     * the same destination again.
     */
    private static DtoPoiInfo m_PoiItemTemp;
    public static FatosMapAndoFragment m_AndoFragment = FatosMapAndoFragment.getInstance();

    /**
     * Static copy of the last position list passed to route(List). It is cleared and refilled on
     * each call rather than replaced.
     */
    static List<RoutePosition> m_positionList = new LinkedList<RoutePosition>();

    /**
     * Routes to the saved home (index 0) or company (index 1) favorite. A null favorite list
     * always shows the home error, even when the company was asked for.
     */
    public void homeNCompanyRoute(boolean isCompany) {
        if (m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context) == null) {
            new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3)
                    .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                    .setContentText(getResources().getString(R.string.fmp_txt_addpoi_home_error))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();

            return;
        }

        // The favorite is routable only when both guide coordinates are nonzero. A zero in either
        // one is treated as not registered, and the matching home or company error is shown
        // instead.
        if ((((DtoPoiInfo) m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context).get(isCompany ? 1 : 0)).dGuideX != 0 &&
                ((DtoPoiInfo) m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context).get(isCompany ? 1 : 0)).dGuideY != 0)) {

            route((DtoPoiInfo) m_gApp.getFavoriteForAuto(FMPMainActivity.m_Context).get(isCompany ? 1 : 0));
        } else {

            if (isCompany) {
                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_addpoi_company_error))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            } else {
                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_addpoi_home_error))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Fills m_RoutePathInfo for one destination, mirrors the values into AMapPositionManager, and
     * starts the request. The UI work is posted to the UI thread.
     */
    private void route(DtoPoiInfo dResultPoiInfo) {
        m_PoiItemTemp = dResultPoiInfo;
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem info = new POIItem();
        info.noorLat = "37.497310";
        info.noorLon = "127.043202";
        info.name = "";

        // The start is the configured start POI when one is set. Otherwise it is the current
        // position.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos()
                    .getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos()
                    .getDoubleCoordY();

            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = dResultPoiInfo.strPoiID;
        m_RoutePathInfo.rpFlag = dResultPoiInfo.strRpFlag;

        // Guide coordinates take priority over the POI center, but only when both are nonzero. A
        // half-set pair falls back to the center.
        if (dResultPoiInfo.dGuideX != 0 && dResultPoiInfo.dGuideY != 0) {
            m_RoutePathInfo.endX = dResultPoiInfo.dGuideX;
            m_RoutePathInfo.endY = dResultPoiInfo.dGuideY;
        } else {
            m_RoutePathInfo.endX = dResultPoiInfo.dCenterX;
            m_RoutePathInfo.endY = dResultPoiInfo.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(
                Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(
                AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(dResultPoiInfo.strLowerBizName);
        AMapPositionManager.setUpperBizName(dResultPoiInfo.strUpperBizName);
        AMapPositionManager.setTelNo(dResultPoiInfo.strTelNo);
        // Arguments are given as Y then X. The POI center is passed separately from the routed end
        // point, which may be the guide point.
        AMapPositionManager.setRoutePosition(
                m_RoutePathInfo.startY,
                m_RoutePathInfo.startX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX,
                dResultPoiInfo.dCenterX,
                dResultPoiInfo.dCenterY);

        // A code of 0 is set only when the user confirms the time-control dialog. The resent
        // request then carries special option 1, and every other request carries 0.
        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }

        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(dResultPoiInfo.strAddress);

        // Reset right after use so the special option applies to one request only.
        FMPApplication.m_nRoute_Error_Code = -1;

        // Goal name order: POI name, then the "///"-prefixed what3words text when both the site
        // and the setting allow it, then m_strAddress, then the reverse-geocoded address, then
        // empty.
        if (!TextUtils.isEmpty(dResultPoiInfo.strName))
            m_RoutePathInfo.endName = dResultPoiInfo.strName;
        else if (FMPApplication.m_bIsW3wUseSite && FMPApplication.getAppSettingInfo().m_bIsW3wUse) {
            m_RoutePathInfo.endName = "/// " + FMPApplication.m_strW3wText;
        } else {
            // The reverse lookup runs in this branch even when m_strAddress is set and its result
            // is then unused. It takes latitude (endY) first.
            String addr = AMapGoogleSearchUtil.getAddress(m_RoutePathInfo.endY, m_RoutePathInfo.endX);

            if (!TextUtils.isEmpty(m_strAddress))
                m_RoutePathInfo.endName = m_strAddress;
            else if (!TextUtils.isEmpty(addr))
                m_RoutePathInfo.endName = addr;
            else
                m_RoutePathInfo.endName = "";
        }

        removeMainMenu();

        // The thread does nothing but post to the UI thread, because the progress dialog must be
        // created there. Any exception in the post is swallowed.
        final Thread routeProc = new Thread() {
            public void run() {
                try {
                    ((Activity) FMPMainActivity.m_Context)
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_CustomProgressDialog = new CustomProgressDialog(
                                            FMPMainActivity.m_Context,
                                            R.style.Theme_TransparentBackground,
                                            FMPMainActivity.m_Context
                                                    .getResources()
                                                    .getString(R.string.app_name),
                                            m_RoutePathInfo.endName
                                                    + getResources().getString(
                                                    R.string.fmp_txt_route_msg),
                                            false
                                    );
                                    m_CustomProgressDialog.show();

                                    m_routeApi.findPathDataVol2(m_RoutePathInfo,
                                            new ANaviApplication.RouteListenerCallback() {
                                                @Override
                                                public void onRouteData(
                                                        ByteArrayOutputStream arg,
                                                        boolean invalidedRp) {
                                                    // Route data and the last result are stored before
                                                    // updateGRouteData opens the summary, so the summary
                                                    // screen can read them.
                                                    m_gApp.setRouteData(arg, invalidedRp);
                                                    m_gApp.setM_nLastRpResult(-1, invalidedRp);

                                                    updateGRouteData();
                                                    AddRecentData();
                                                }

                                                @Override
                                                public void onErrorCode(final int nErrorCode) {
                                                    final String strMsg = getRouteErrorMsg(nErrorCode);

                                                    // Posted with zero delay so the dialog or toast is
                                                    // shown from the handler's queue rather than from
                                                    // inside the callback.
                                                    m_Handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Only the time-control error offers a confirm
                                                            // dialog that retries. Every other code cancels the
                                                            // route in the fragment and shows a toast.
                                                            if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                String strTitle = strMsg + FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time);
                                                                String strMessage = strMsg;

                                                                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 7)
                                                                        .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                                                        .setContentText(strMessage)
                                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                                        .showCancelButton(false)
                                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                                if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                                    // Setting 0 before resending turns on the special
                                                                                    // option for the retried request. route() then
                                                                                    // resets the code to -1.
                                                                                    FMPApplication.m_nRoute_Error_Code = 0;
                                                                                    route(m_PoiItemTemp);
                                                                                    sDialog.dismiss();
                                                                                } else {
                                                                                    FMPApplication.m_nRoute_Error_Code = -1;
                                                                                    sDialog.dismiss();
                                                                                    m_AndoFragment.updateRouteCancel(true);
                                                                                }
                                                                            }
                                                                        }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                        FMPApplication.m_nRoute_Error_Code = -1;
                                                                        sDialog.dismiss();
                                                                        m_AndoFragment.updateRouteCancel(true);
                                                                    }
                                                                }).show();
                                                            } else {
                                                                FMPApplication.m_nRoute_Error_Code = -1;
                                                                m_AndoFragment.updateRouteCancel(true);
                                                                FatosToast.ShowFatosYellow(strMsg);
                                                            }
                                                        }
                                                    }, 0);

                                                    // Runs right after the post, so the progress dialog
                                                    // is normally closed before the error dialog or
                                                    // toast appears.
                                                    if (m_CustomProgressDialog != null
                                                            && m_CustomProgressDialog.isShowing()) {
                                                        m_CustomProgressDialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onRouteStart() {
                                                }
                                            });

                                }
                            });

                } catch (Exception e) {
                }
            }
        };
        routeProc.start();
    }

    /**
     * Routes over a list of positions. The first entry is the start and the last is the goal.
     * Fewer than two entries show the "goal not registered" dialog and send nothing.
     */
    private void route(List<RoutePosition> positionList) {
        // The static list is refilled before the size check, so even a rejected list replaces the
        // stored copy.
        if (m_positionList != null)
            m_positionList.clear();
        m_positionList.addAll(positionList);

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        // A list of 0 or 1 entries would make get(0) and get(size - 1) refer to the same or no
        // position.
        if (positionList.size() < 2) {
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                    .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                    .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setEnableBackBtn(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }
                    })
                    .show();
            return;
        }

        m_RoutePathInfo.startX = positionList.get(0).x;
        m_RoutePathInfo.startY = positionList.get(0).y;
        // The POI id comes from the last entry. For example, an nPoiID of 1234 becomes "1234".
        m_RoutePathInfo.id = Integer.toString(positionList.get(positionList.size() - 1).nPoiID);
        m_RoutePathInfo.endX = positionList.get(positionList.size() - 1).x;
        m_RoutePathInfo.endY = positionList.get(positionList.size() - 1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY)
        );
        AMapPositionManager.setGoalYX(
                Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY)
        );

        m_RoutePathInfo.endName = positionList.get(positionList.size() - 1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(positionList.get(positionList.size() - 1).name);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(
                AMapPositionManager.getReRouteViaPointX(),
                AMapPositionManager.getReRouteViaPointY()
        );
        // A position list has no separate center point, so the end coordinates are passed again
        // for the center.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY,
                m_RoutePathInfo.startX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX);

        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }

        FMPApplication.m_nRoute_Error_Code = -1;

        final Thread routeProc = new Thread() {
            public void run() {
                try {
                    // dialogs have to be created on the UI thread
                    ((Activity) FMPMainActivity.m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_CustomProgressDialog = new CustomProgressDialog(
                                    FMPMainActivity.m_Context,
                                    R.style.Theme_TransparentBackground,
                                    FMPMainActivity.m_Context.getResources()
                                            .getString(R.string.app_name),
                                    m_RoutePathInfo.endName
                                            + FMPMainActivity.m_Context.getResources()
                                            .getString(R.string.fmp_txt_route_msg),
                                    false
                            );

                            // Not cancelable here, so the dialog stays up until the route data or
                            // error callback closes it.
                            m_CustomProgressDialog.setCancelable(false);
                            m_CustomProgressDialog.show();

                            m_routeApi.findPathDataVol2(m_RoutePathInfo,
                                    new ANaviApplication.RouteListenerCallback() {

                                        @Override
                                        public void onRouteData(ByteArrayOutputStream arg,
                                                                boolean invalidedRp) {
                                            m_gApp.setRouteData(arg, invalidedRp);
                                            m_gApp.setM_nLastRpResult(-1, invalidedRp);

                                            ((Activity) FMPMainActivity.m_Context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                                        m_CustomProgressDialog.dismiss();
                                                }
                                            });

                                            updateGRouteData();
                                            AddRecentData();
                                        }

                                        @Override
                                        public void onErrorCode(final int nErrorCode) {
                                            final String strMsg = getRouteErrorMsg(nErrorCode);

                                            m_Handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                        String strTitle = strMsg + FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time);
                                                        String strMessage = strMsg;

                                                        new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 7)
                                                                .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                                                .setContentText(strMessage)
                                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                                .showCancelButton(false)
                                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                        // The retry resends m_PoiItemTemp, the last
                                                                        // single-destination request, not the stored
                                                                        // position list.
                                                                        if (nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                                            FMPApplication.m_nRoute_Error_Code = 0;
                                                                            route(m_PoiItemTemp);
                                                                            sDialog.dismiss();
                                                                        } else {
                                                                            FMPApplication.m_nRoute_Error_Code = -1;
                                                                            sDialog.dismiss();
                                                                            m_AndoFragment.updateRouteCancel(true);
                                                                        }
                                                                    }
                                                                }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                FMPApplication.m_nRoute_Error_Code = -1;
                                                                sDialog.dismiss();
                                                                m_AndoFragment.updateRouteCancel(true);
                                                            }
                                                        }).show();
                                                    } else {
                                                        FMPApplication.m_nRoute_Error_Code = -1;
                                                        m_AndoFragment.updateRouteCancel(true);
                                                        FatosToast.ShowFatosYellow(strMsg);
                                                    }
                                                }
                                            }, 0);

                                            if (m_CustomProgressDialog != null
                                                    && m_CustomProgressDialog.isShowing()) {
                                                m_CustomProgressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onRouteStart() {
                                        }
                                    });
                        }
                    });

                } catch (Exception e) {
                }
            }
        };

        routeProc.start();
    }

    Route m_routeApi;
    PathPointInfo m_RoutePathInfo;
    public CustomProgressDialog m_CustomProgressDialog;
    Handler m_Handler = null;

    /**
     * Saves every position in the current route list whose nPosKind is not 0 into the recent
     * destinations. Entries with kind 0 are skipped.
     */
    final void AddRecentData() {
        for (int i = 0; i < m_gApp.getM_PosList().size(); i++) {
            if (((RoutePosition) m_gApp.getM_PosList().get(i)).nPosKind != 0) {
                DtoPoiInfo task = new DtoPoiInfo();
                task.setPlusCount();

                // A position has one coordinate pair, so it is stored as both the center and the
                // guide point. The guide check in homeNCompanyRoute then passes whenever the
                // position is non-zero.
                task.dCenterX = ((RoutePosition) m_gApp.getM_PosList().get(i)).x;
                task.dCenterY = ((RoutePosition) m_gApp.getM_PosList().get(i)).y;
                task.dGuideX = ((RoutePosition) m_gApp.getM_PosList().get(i)).x;
                task.dGuideY = ((RoutePosition) m_gApp.getM_PosList().get(i)).y;
                task.strName = ((RoutePosition) m_gApp.getM_PosList().get(i)).name;

                // The numeric POI id is stored as text. For example, 0 becomes "0".
                task.strPoiID = Integer.toString(((RoutePosition) m_gApp.getM_PosList()
                        .get(i)).nPoiID);
                task.strRpFlag = ((RoutePosition) m_gApp.getM_PosList().get(i)).poiFlag;
                task.strAddress = ((RoutePosition) m_gApp.getM_PosList().get(i)).addr;

                m_gApp.addRecentsforAuto(FMPMainActivity.m_Context, task);
            }
        }
    }

    /**
     * Builds "[code] text". For example, error 7 gives "[7] " followed by the message. Only
     * language 0 uses the native per-code text. Other languages get one generic resource message.
     */
    final String getRouteErrorMsg(int nErrorCode) {
        String strErrorMsg = null;

        if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
            strErrorMsg = String.format(
                    "[%d] %s", nErrorCode,
                    NativeNavi.nativeRouteErrorCodeString(nErrorCode, FMPApplication.getAppSettingInfo().m_nDefaultLanguage));
        } else
            strErrorMsg = String.format(
                    "[%d] %s", nErrorCode,
                    FMPMainActivity.m_Context.getResources().getString(R.string.fmp_route_error_default_msg));

        return strErrorMsg;
    }

    /**
     * Called after route data arrives. It closes the progress dialog, ends any running simulation,
     * resets the route totals and reroute tick, then opens the summary chosen by the setting.
     */
    final void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        // Simulation is stopped natively and also turned off in the app state, so the new route
        // does not start in simulate mode.
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);

        // The total distance is reset and the new-summary flag is raised before the summary screen
        // opens, so that screen starts from fresh values.
        FMPApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        m_uTickReRoute = 0;

        Intent iToSummary = null;
        Intent iBroadCast = new Intent();
        iBroadCast.setAction("GO_SUMMARY_FRAGMENT");
        // Limiting the broadcast to this package keeps the GO_SUMMARY_FRAGMENT action from
        // reaching other apps.
        iBroadCast.setPackage(getPackageName());

        // Option 0 opens the first summary activity and 1 opens the Vol2 variant. Option 2 only
        // sends the broadcast to show the summary as a fragment. Any other value opens nothing.
        switch (FMPApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0: {
                iToSummary = new Intent(m_Context, FMPRouteSummaryActivity.class);
            }
            break;

            case 1: {
                iToSummary = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
            }
            break;

            case 2: {
                sendBroadcast(iBroadCast);
            }
            break;

            default:
                break;
        }


        // Only options 0 and 1 set an intent. For option 2 the broadcast has already been sent, so
        // nothing more is started.
        if (iToSummary != null) {
            iToSummary.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 1 identifies the summary result in onActivityResult. The custom
            // transition is applied after the start call, so it replaces the default animation.
            startActivityForResult(iToSummary, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
}
