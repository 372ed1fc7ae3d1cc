/*
 * Route listener tied to a FindRouteTMSDGUiTask, which reaches the activity through
 * runnable.thread.activity. When a route starts, it closes the progress dialog at once. When route
 * data arrives, it stores the data in m_gApp, updates the activity's continued-route state and
 * recent list, and closes the progress dialog. When an error code arrives, it sends a cancel
 * notice for the current transport request and posts one generic alert whose text comes from
 * getRouteErrorMsg.
 */
package biz.velmeno.anavi;

import biz.velmeno.anavi.util.FatosNotiManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog.OnSweetClickListener;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.ANaviApplication.RouteListenerCallback;

import java.io.ByteArrayOutputStream;

class FindRouteTMSDGCallback implements RouteListenerCallback {
    final FindRouteTMSDGUiTask runnable;

    FindRouteTMSDGCallback(FindRouteTMSDGUiTask runnable) {
        this.runnable = runnable;
    }

    public void onRouteStart() {
        // The null and isShowing checks skip the dismiss when no dialog was created or it is
        // already closed; the same guard ends the other two callbacks.
        if (this.runnable.thread.activity.m_CustomProgressDialog != null && this.runnable.thread.activity.m_CustomProgressDialog.isShowing()) {
            this.runnable.thread.activity.m_CustomProgressDialog.dismiss();
        }
    }

    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        this.runnable.thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        // The last route result is recorded as -1 with the local flag just after the data is
        // stored, and updateContinueRouteDataTMSDG then gets the local flag read back from m_gApp.
        this.runnable.thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        this.runnable.thread.activity.updateContinueRouteDataTMSDG(this.runnable.thread.activity.m_gApp.getRouteDataIsLocal());
        this.runnable.thread.activity.AddRecentData();
        if (this.runnable.thread.activity.m_CustomProgressDialog != null && this.runnable.thread.activity.m_CustomProgressDialog.isShowing()) {
            this.runnable.thread.activity.m_CustomProgressDialog.dismiss();
        }
    }

    public void onErrorCode(int errorCode) {
        // Unlike the UI task's own listener, this one cancels the transport request for every
        // code, time-control included, and offers no retry.
        ANaviApplication.m_nTrnspCancelKind = 0;
        FatosNotiManager.sendNOTI_MSG_REQ_TRPT_CONTROL(FMPMainActivity.m_Context, "cancel", ANaviApplication.m_strTrnspID);
        final String errorMessage = this.runnable.thread.activity.getRouteErrorMsg(errorCode);
        // A zero delay still queues the alert on m_Handler instead of showing it inside this
        // callback, so if both run on one thread, the progress dialog below is dismissed before
        // the alert appears.
        this.runnable.thread.activity.m_Handler.postDelayed(new Runnable() {
            public void run() {
                new SweetNoAniAlertDialog(FMPMainActivity.m_Context, 3).setTitleText(runnable.thread.activity.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(errorMessage).setConfirmText(runnable.thread.activity.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new OnSweetClickListener() {
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
            }
        }, 0);
        if (this.runnable.thread.activity.m_CustomProgressDialog != null && this.runnable.thread.activity.m_CustomProgressDialog.isShowing()) {
            this.runnable.thread.activity.m_CustomProgressDialog.dismiss();
        }
    }
}
