/*
 * Runs on the UI thread: opens a progress dialog naming the destination, then asks the route API
 * for a path using the fragment's shared route info. On success, the route is stored in the app
 * and handed to the fragment, which opens a summary and closes the popup. On failure, an error
 * alert is shown whose confirm button either retries the route or sends a transport-control
 * notification. Both outcomes re-enable the fragment's OK button, which beforeRoute disabled
 * before the search.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Handler;
import android.os.Looper;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteStarter implements Runnable {
    final RouteThread routeThread;
    RouteStarter(RouteThread routeThread)
    {
        this.routeThread = routeThread;
    }
    public void run() {
        // Kept in the fragment field so updateGRouteData and the error path can dismiss it later;
        // the message is the destination name followed by the route message string.
        routeThread.fragment.m_CustomProgressDialog = new CustomProgressDialog(routeThread.fragment.m_Context, R.style.Theme_TransparentBackground, routeThread.fragment.m_Context.getResources().getString(R.string.app_name), routeThread.fragment.m_RoutePathInfo.endName + routeThread.fragment.m_Context.getResources().getString(R.string.fmp_txt_route_msg), false);
        routeThread.fragment.m_CustomProgressDialog.show();
        routeThread.fragment.m_routeApi.findPathDataVol2forVia(routeThread.fragment.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
            @Override
            public void onRouteStart() {

            }

            @Override
            public void onRouteData(final ByteArrayOutputStream bufRouteData, final boolean bLocalRpResult) {
                // The OK button is re-enabled by a short-lived thread that posts to the main
                // looper, so the enable runs later on the UI thread, whichever thread delivers
                // this callback.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                routeThread.fragment.linearLayout_Ok.setEnabled(true);
                            }
                        });
                    }
                });
                thread.start();

                // 길안내 data setting
                routeThread.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                // Route data must be stored before updateGRouteData, which dismisses the progress
                // dialog, opens the chosen summary and finishes the popup activity; AddRecentData
                // then reads the position list that update refilled.
                routeThread.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

                // 경로 검색 결과 적용
                routeThread.fragment.updateGRouteData();

                // 최근 검색에 추가
                routeThread.fragment.AddRecentData();
            }

            @Override
            public void onErrorCode(final int errorCode) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                routeThread.fragment.linearLayout_Ok.setEnabled(true);
                            }
                        });
                    }
                });
                thread.start();

                // getRouteErrorMsg gives "[code] text", e.g. code 5 yields "[5] " followed by the
                // native description.
                final String strMessage = routeThread.fragment.getRouteErrorMsg(errorCode);
                routeThread.fragment.m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The time-control code gets a different dialog type and the extra
                        // time-error sentence appended; every other code shows the plain message.
                        new SweetNoAniAlertDialog(routeThread.fragment.m_Context, errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL ? 7 : 3)
                                .setTitleText(routeThread.fragment.m_Context.getResources().getString(R.string.fmp_txt_route_result_title))
                                .setContentText(errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL ? strMessage
                                        + routeThread.fragment.m_Context.getResources()
                                        .getString(R.string.alert_route_error_time) : strMessage)
                                .setConfirmText(routeThread.fragment.m_Context.getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {                            // 시간 제어 오류인 경우 길안내 재실행
                                    // Resetting the code to 0 makes route() choose special option
                                    // 1 for this retry; route() then sets the code back to -1.
                                    FMPApplication.m_nRoute_Error_Code = 0;
                                    routeThread.fragment.route();
                                    sweetAlertDialog.dismiss();
                                } else {
                                    // Other errors report the operator code and transport ID that
                                    // beforeRoute stored, and mark the code -1 so a later route()
                                    // uses special option 0.
                                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(routeThread.fragment.m_Context, ANaviApplication.m_strOpratCd, ANaviApplication.m_strTrnspID);
                                    FMPApplication.m_nRoute_Error_Code = -1;
                                    sweetAlertDialog.dismiss();
                                }
                            }
                        })
                                .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        // Does the same as the non-time-control confirm branch.
                                        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(routeThread.fragment.m_Context, ANaviApplication.m_strOpratCd, ANaviApplication.m_strTrnspID);
                                        FMPApplication.m_nRoute_Error_Code = -1;
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                    }
                }, 0);

                // The progress dialog closes right away while the alert still waits in the handler
                // queue; the null check covers onPause having cleared the field.
                if (routeThread.fragment.m_CustomProgressDialog != null && routeThread.fragment.m_CustomProgressDialog.isShowing()) {
                    routeThread.fragment.m_CustomProgressDialog.dismiss();
                }
            }
        });
    }
}
