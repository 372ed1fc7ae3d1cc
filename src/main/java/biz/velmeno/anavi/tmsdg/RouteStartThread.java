/*
 * Runs a route search toward the activity's destination with its via points and reacts to the
 * outcome. The thread itself only hops onto the UI thread. There it shows a progress dialog naming
 * the destination and hands the activity's route info to the route API with an inline listener. On
 * success the route is stored in the application object and the activity refreshes its route and
 * recent data. On failure an alert shows the error message, and for a time-control error,
 * confirming calls activity.route() again. Both outcomes re-enable the activity's route layout.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteStartThread extends Thread{

    TrptDetailActivity activity;

    RouteStartThread(TrptDetailActivity _activity){
        activity = _activity;
    }

    @Override
    public void run() {
        // m_Context is cast to Activity to reach runOnUiThread, so it must be an Activity. The
        // whole body, including the route request, then runs on the UI thread, and this thread
        // ends as soon as it has posted.
        try {
            ((Activity) activity.m_Context).runOnUiThread(new Runnable() {
                public void run() {

                    // The dialog message is the destination name followed by a fixed suffix
                    // string. The dialog is stored on the activity so the error path can close it.
                    activity.m_CustomProgressDialog = new CustomProgressDialog(activity.m_Context, R.style.Theme_TransparentBackground, activity.m_Context.getResources().getString(R.string.app_name), activity.m_RoutePathInfo.endName + activity.getResources().getString(R.string.fmp_txt_route_msg), false);
                    activity.m_CustomProgressDialog.show();

                    // findPathDataVol2forVia receives the same route info used for the dialog
                    // text. Results come back through the listener below, whose onRouteStart does
                    // nothing.
                    activity.m_routeApi.findPathDataVol2forVia(activity.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                        @Override
                        public void onRouteStart() {

                        }

                        @Override
                        public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {

                            // The layout is re-enabled through a new thread that posts back to the
                            // UI thread. The enable therefore always lands on the UI thread and is
                            // queued, not applied before the route data below is stored.
                            new Thread(new Runnable() {
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            activity.m_layoutRoute.setEnabled(true);
                                        }
                                    });
                                }
                            }).start();

                            // This is the same sequence as PlainRouteCallback.onRouteData: store
                            // the route, record -1 as the last result with the local flag, then
                            // let the activity refresh.
                            activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                            activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

                            activity.updateGRouteData();
                            activity.AddRecentData();

                        }

                        @Override
                        public void onErrorCode(int errorCode) {

                            new Thread(new Runnable() {
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            activity.m_layoutRoute.setEnabled(true);
                                        }
                                    });
                                }
                            }).start();

                            // The message is resolved once, outside the posted runnable. errorCode
                            // is read inside the anonymous classes, which compiles because the
                            // parameter is never reassigned.
                            final String finalErrorMsg = activity.getRouteErrorMsg(errorCode);
                            activity.m_Handler.postDelayed(new Runnable() {
                                public void run() {
                                    String strErrorMsq = finalErrorMsg;
                                    // Type 3 is the alert type used for every other error, and a
                                    // time-control error switches it to type 7.
                                    int nType = 3;
                                    // Time-control errors get an extra hint and re-route on confirm
                                    if(errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL ){
                                        nType = 7;
                                        strErrorMsq += activity.m_Context.getResources().getString(R.string.alert_route_error_time);
                                    }

                                    new SweetNoAniAlertDialog(activity.m_Context, nType)
                                            .setTitleText(activity.m_Context.getResources().getString(R.string.fmp_txt_route_result_title))
                                            .setContentText(strErrorMsq)
                                            .setConfirmText(activity.m_Context.getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    // Confirming a time-control error resets
                                                    // m_nRoute_Error_Code to 0 and calls
                                                    // activity.route(), which starts a new search. Every
                                                    // other error sets the code to -1 and only closes
                                                    // the alert.
                                                    if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                        FMPApplication.m_nRoute_Error_Code = 0;
                                                        activity.route();
                                                        sweetAlertDialog.dismiss();
                                                    } else {
                                                        FMPApplication.m_nRoute_Error_Code = -1;
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                }
                                            })
                                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    FMPApplication.m_nRoute_Error_Code = -1;
                                                    sweetAlertDialog.dismiss();
                                                }
                                            }).show();
                                }
                            }, 0);

                            // The progress dialog is closed here, but the activity field keeps its
                            // reference.
                            if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing()){
                                activity.m_CustomProgressDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }catch(Exception e){

        }

    }


}
