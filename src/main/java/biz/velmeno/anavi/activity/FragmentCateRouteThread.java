/*
 * Starts a route search whose confirmed time-control retry goes through routeForCate. Its run only
 * posts work to the activity's UI thread. That work shows a progress dialog naming the
 * destination, then calls findPathDataVol3 on m_routeApi with the fragment's m_RoutePathInfo and a
 * callback. On an error the callback queues a result dialog guarded by m_sweetNoAniAlertDialog,
 * closes the progress dialog and re-enables m_layoutRoute. On route data it stores the data in
 * m_gApp and refreshes the fragment's route and recent data. The thread keeps no state of its own
 * beyond the fragment it was given.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FragmentCateRouteThread extends Thread {

    final FMPAllSearchFragment fragment;

    FragmentCateRouteThread(FMPAllSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When this runs as its own thread, the posted Runnable executes later on the UI thread. Only
     * a failure of the Activity cast or of the post itself reaches this catch, which ignores it.
     */
    public void run() {
        try {
            ((Activity) this.fragment.m_Context).runOnUiThread(new Runnable() {
                public void run() {
                    // The progress dialog is created and shown before the route request is made;
                    // its message is the destination's endName followed by fmp_txt_route_msg.
                    fragment.m_CustomProgressDialog = new CustomProgressDialog(fragment.m_Context, R.style.Theme_TransparentBackground, fragment.m_Context.getResources().getString(R.string.app_name), fragment.m_RoutePathInfo.endName + fragment.getResources().getString(R.string.fmp_txt_route_msg), false);
                    fragment.m_CustomProgressDialog.show();
                    fragment.m_routeApi.findPathDataVol3(fragment.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                        public void onErrorCode(int errorCode) {
                            // A final copy so the queued task and the click listeners can capture
                            // the code.
                            final int i = errorCode;
                            final String msg = fragment.getRouteErrorMsg(errorCode);
                            fragment.m_Handler.postDelayed(new Runnable() {
                                public void run() {
                                    int type;
                                    String content;
                                    // time-restricted route errors get a dialog whose confirm retries the route
                                    if (i == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                        // The time-control code uses type 7 with
                                        // alert_route_error_time appended; other codes use type 3
                                        // with the message alone.
                                        type = 7;
                                        content = msg + fragment.m_Context.getResources().getString(R.string.alert_route_error_time);
                                    } else {
                                        type = 3;
                                        content = msg;
                                    }
                                    // A dialog that is still referenced blocks a new one, so
                                    // errors that overlap produce a single dialog.
                                    if (fragment.m_sweetNoAniAlertDialog == null) {
                                        fragment.m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(fragment.m_Context, type);
                                        fragment.m_sweetNoAniAlertDialog.setTitleText(fragment.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(content).setConfirmText(fragment.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                if (i == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                    // Resets the error code to 0 and retries with
                                                    // routeForCate on the stored m_PoiDistInfoTemp,
                                                    // where FMPAllSearchFragment$121$1$1$1 calls route
                                                    // with m_PoiItemTemp.
                                                    FMPApplication.m_nRoute_Error_Code = 0;
                                                    fragment.routeForCate(FMPAllSearchFragment.m_PoiDistInfoTemp);
                                                    sDialog.dismiss();
                                                    fragment.m_sweetNoAniAlertDialog = null;
                                                    return;
                                                }
                                                // Other codes record -1; clearing the field lets the
                                                // next error show a dialog.
                                                FMPApplication.m_nRoute_Error_Code = -1;
                                                sDialog.dismiss();
                                                fragment.m_sweetNoAniAlertDialog = null;
                                            }
                                        }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                                // Cancel records -1 for every code.
                                                FMPApplication.m_nRoute_Error_Code = -1;
                                                sweetNoAniAlertDialog.dismiss();
                                                fragment.m_sweetNoAniAlertDialog = null;
                                            }
                                        }).show();
                                    }
                                }
                            }, 0);
                            // Closes the progress dialog shown before the request, if it is still
                            // visible.
                            if (fragment.m_CustomProgressDialog != null && fragment.m_CustomProgressDialog.isShowing()) {
                                fragment.m_CustomProgressDialog.dismiss();
                            }
                            fragment.m_Handler.postDelayed(new Runnable() {
                                public void run() {
                                    fragment.m_layoutRoute.setEnabled(true);
                                }
                            }, 0);
                        }

                        public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                            // The data is stored in m_gApp and the last result is set to -1 before
                            // updateGRouteData and AddRecentData refresh the fragment.
                            fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                            fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
                            fragment.updateGRouteData();
                            fragment.AddRecentData();
                        }

                        // The start notification is ignored.
                        public void onRouteStart() {
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }
}
