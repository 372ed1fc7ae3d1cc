/*
 * Runs on the UI thread. It shows a progress dialog naming the destination, then requests a route
 * for the activity's m_RoutePathInfo through m_routeApi. When data arrives, the listener stores it
 * in m_gApp, updates the activity and closes the progress dialog. When an error arrives, the
 * listener cancels the transport request unless the code is the time-control one, picks an alert
 * for the code and closes the progress dialog. Alerts are queued on m_Handler, and the
 * time-control alert lets the user retry through route() or cancel.
 */
package biz.velmeno.anavi;

import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog.OnSweetClickListener;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.ANaviApplication.RouteListenerCallback;

import java.io.ByteArrayOutputStream;

class FindRouteTMSDGUiTask implements Runnable {
    final FindRouteTMSDGThread thread;

    FindRouteTMSDGUiTask(FindRouteTMSDGThread thread) {
        this.thread = thread;
    }

    /**
     * This builds and shows a dialog, which Android requires on the UI thread; that is why
     * FindRouteTMSDGThread posts this task there instead of calling it directly.
     */
    public void run() {
        // The dialog is stored in the shared activity field so each callback below can find and
        // dismiss it; its message joins the destination's endName with the route-message string.
        this.thread.activity.m_CustomProgressDialog = new CustomProgressDialog(FMPMainActivity.m_Context, R.style.Theme_TransparentBackground, FMPMainActivity.m_Context.getResources().getString(R.string.app_name), this.thread.activity.m_RoutePathInfo.endName + FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_route_msg), false);
        this.thread.activity.m_CustomProgressDialog.show();
        // Results arrive only through the listener passed here, and its onRouteStart is empty, so
        // the progress dialog stays up until data or an error comes back.
        this.thread.activity.m_routeApi.findPathDataVol2forVia(this.thread.activity.m_RoutePathInfo, new RouteListenerCallback() {
            public void onRouteStart() {
            }

            public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                // The route is stored first; the last route result is then recorded as -1 with the
                // local flag, and updateContinueRouteDataTMSDG receives the flag read back from
                // m_gApp.
                thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
                thread.activity.updateContinueRouteDataTMSDG(thread.activity.m_gApp.getRouteDataIsLocal());
                thread.activity.AddRecentData();
                if (thread.activity.m_CustomProgressDialog != null && thread.activity.m_CustomProgressDialog.isShowing()) {
                    thread.activity.m_CustomProgressDialog.dismiss();
                }
            }

            public void onErrorCode(int errorCode) {
                // Time-control errors keep the transport request open so the route can be retried
                if (errorCode != FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                    ANaviApplication.m_nTrnspCancelKind = 0;
                    FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(FMPMainActivity.m_Context, "cancel", ANaviApplication.m_strTrnspID);
                }
                // Branch order matters: the fixed codes 1, -5, 1001 and 1002 are tested before the
                // general negative test, so -5 gets its own text instead of getRouteErrorMsg, and
                // each of these branches sets the global route error code to -1.
                if (errorCode == 1) {
                    FMPApplication.m_nRoute_Error_Code = -1;
                    thread.activity.m_Handler.postDelayed(new Runnable() {
                        public void run() {
                            new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3).setTitleText(FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(FMPMainActivity.m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos)).setConfirmText(FMPMainActivity.m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                        }
                    }, 0);
                } else if (errorCode == -5) {
                    FMPApplication.m_nRoute_Error_Code = -1;
                    // For errorCode -5 this gives "Route failed [-5] " followed by the localized
                    // error-code message.
                    String strError2 = "Route failed [" + errorCode + "] " + FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_route_msg_errorcode);
                    postErrorMessage(strError2);
                } else if (errorCode == 1001) {
                    // Codes 1001 and 1002 both show a fixed "DB Error" title but use different
                    // string resources for the body.
                    FMPApplication.m_nRoute_Error_Code = -1;
                    thread.activity.m_Handler.postDelayed(new Runnable() {
                        public void run() {
                            new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3).setTitleText("DB Error").setContentText(FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_hybrid_searchdb_error)).setConfirmText(FMPMainActivity.m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                        }
                    }, 0);
                } else if (errorCode == 1002) {
                    FMPApplication.m_nRoute_Error_Code = -1;
                    thread.activity.m_Handler.postDelayed(new Runnable() {
                        public void run() {
                            new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3).setTitleText("DB Error").setContentText(FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error)).setConfirmText(FMPMainActivity.m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                        }
                    }, 0);
                } else if (errorCode < 0) {
                    // Any other negative code, for example -3, takes its text from
                    // getRouteErrorMsg and is shown in the generic alert.
                    FMPApplication.m_nRoute_Error_Code = -1;
                    postErrorMessage(thread.activity.getRouteErrorMsg(errorCode));
                } else if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                    // Reached only by a non-negative code other than 1, 1001 and 1002 that equals
                    // the time-control code. No error code is set here; the dialog button the user
                    // presses sets it later.
                    postErrorTimeControl(thread.activity.getRouteErrorMsg(errorCode));
                } else {
                    // Remaining non-negative codes, for example 7 or 0, show only "Route failed
                    // [7]" or "Route failed [0]" with no localized detail.
                    FMPApplication.m_nRoute_Error_Code = -1;
                    String strErrorMsg = "Route failed [" + errorCode + "]";
                    postErrorMessage(strErrorMsg);
                }
                // This runs after every branch, so the progress dialog closes whichever alert was
                // chosen; the alerts themselves were only queued.
                if (thread.activity.m_CustomProgressDialog != null && thread.activity.m_CustomProgressDialog.isShowing()) {
                    thread.activity.m_CustomProgressDialog.dismiss();
                }
            }

            // Shared helper for the one-button alert built with type 3 and titled with the
            // route-result string; its confirm button only closes it.
            private void postErrorMessage(final String message) {
                thread.activity.m_Handler.postDelayed(new Runnable() {
                    public void run() {
                        new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3).setTitleText(FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(message).setConfirmText(FMPMainActivity.m_Context.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                    }
                }, 0);
            }

            // Two-button alert built with type 7 whose text is the error message followed by the
            // time alert string; confirm requests the route again, and cancel gives it up.
            private void postErrorTimeControl(final String message) {
                thread.activity.m_Handler.postDelayed(new Runnable() {
                    public void run() {
                        final SweetNoAniAlertDialog sweetAlertDialog = new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 7).setTitleText(thread.activity.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(message + FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time)).setConfirmText(thread.activity.getResources().getString(R.string.string_comfirm)).showCancelButton(true);
                        sweetAlertDialog.setConfirmClickListener(new OnSweetClickListener() {
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                // The transport request is still open here because onErrorCode
                                // skipped the cancel notice for this code, so the error code is
                                // reset to 0 and route() asks for the route again.
                                FMPApplication.m_nRoute_Error_Code = 0;
                                thread.activity.route();
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelClickListener(new OnSweetClickListener() {
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                // Cancel is where the time-control path finally sends the cancel
                                // notice it held back in onErrorCode, and it marks the error code
                                // -1.
                                ANaviApplication.m_nTrnspCancelKind = 0;
                                FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(FMPMainActivity.m_Context, "cancel", ANaviApplication.m_strTrnspID);
                                FMPApplication.m_nRoute_Error_Code = -1;
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                    }
                }, 0);
            }
        });
    }
}
