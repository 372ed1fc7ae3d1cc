/*
 * Receives the outcome of a route request and applies it to the fragment, which is reached through
 * three parent hops. On an error it queues a result dialog on the fragment's m_Handler, closes any
 * visible progress dialog and queues a task that re-enables m_layoutRoute. On success it
 * re-enables that layout, hands the route bytes to m_gApp and refreshes the fragment's route and
 * recent data. The fragment's m_sweetNoAniAlertDialog field lets only one dialog exist at a time:
 * a dialog is built only while the field is null, and every button handler sets it back to null
 * after dismissing.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FMPAllSearchFragment$121$1$1$1 implements ANaviApplication.RouteListenerCallback {

    /**
     * Enclosing object; every fragment access in this class goes through parent.parent.parent.
     */
    final FMPAllSearchFragment$121$1$1 parent;

    FMPAllSearchFragment$121$1$1$1(final FMPAllSearchFragment$121$1$1 parent) { this.parent = parent; }

    /**
     * The message text is looked up once here so the queued task can reuse it. Both UI updates are
     * queued on m_Handler with zero delay rather than run inline, while the progress dialog is
     * dismissed directly.
     */
    public void onErrorCode(int errorCode) {
        // Copied into a final local so the anonymous Runnable and click listeners can capture it.
        final int i = errorCode;
        final String msg = this.parent.parent.parent.fragment.getRouteErrorMsg(errorCode);
        this.parent.parent.parent.fragment.m_Handler.postDelayed(new Runnable() {
            public void run() {
                int type;
                String content;
                // time-restricted route errors get a dialog whose confirm retries the route
                if (i == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                    // The time-control code uses dialog type 7 and appends alert_route_error_time
                    // to the message; any other code uses type 3 and the bare message.
                    type = 7;
                    content = msg + FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_Context.getResources().getString(R.string.alert_route_error_time);
                } else {
                    type = 3;
                    content = msg;
                }
                // If a dialog is still referenced, this error shows nothing, so a second error
                // that arrives while one dialog is open does not stack another.
                if (FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_sweetNoAniAlertDialog == null) {
                    FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_Context, type);
                    FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_sweetNoAniAlertDialog.setTitleText(FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(content).setConfirmText(FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            if (i == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                // Resets the shared error code to 0 and requests the route again
                                // for the stored m_PoiItemTemp, then dismisses and clears the
                                // field.
                                FMPApplication.m_nRoute_Error_Code = 0;
                                FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.route(FMPAllSearchFragment.m_PoiItemTemp);
                                sDialog.dismiss();
                                FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = null;
                                return;
                            }
                            // Any other code records -1, then clearing the field lets the next
                            // error show its own dialog.
                            FMPApplication.m_nRoute_Error_Code = -1;
                            sDialog.dismiss();
                            FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = null;
                        }
                    }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        // Cancel records -1 whatever the code was, like a confirm on a code that
                        // is not time control.
                        public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                            FMPApplication.m_nRoute_Error_Code = -1;
                            sweetNoAniAlertDialog.dismiss();
                            FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_sweetNoAniAlertDialog = null;
                        }
                    }).show();
                }
            }
        }, 0);
        // The null check covers the case where no progress dialog was ever created.
        if (this.parent.parent.parent.fragment.m_CustomProgressDialog != null && this.parent.parent.parent.fragment.m_CustomProgressDialog.isShowing()) {
            this.parent.parent.parent.fragment.m_CustomProgressDialog.dismiss();
        }
        this.parent.parent.parent.fragment.m_Handler.postDelayed(new Runnable() {
            public void run() {
                FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_layoutRoute.setEnabled(true);
            }
        }, 0);
    }

    /**
     * The route bytes and local flag reach m_gApp, and the last result is set to -1 with that
     * flag, before updateGRouteData and AddRecentData run.
     */
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        this.parent.parent.parent.fragment.m_Handler.postDelayed(new Runnable() {
            public void run() {
                FMPAllSearchFragment$121$1$1$1.this.parent.parent.parent.fragment.m_layoutRoute.setEnabled(true);
            }
        }, 0);
        this.parent.parent.parent.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        this.parent.parent.parent.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        this.parent.parent.parent.fragment.updateGRouteData();
        this.parent.parent.parent.fragment.AddRecentData();
    }

    /**
     * The start notification is ignored.
     */
    public void onRouteStart() {
    }
}
