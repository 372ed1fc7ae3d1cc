/*
 * Shows a one-button route-result alert with text from the activity's getRouteErrorMsg, which
 * ErrorRouteCallback uses for negative codes that have no dialog of their own.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorMsgDialogTask implements Runnable {
    final ErrorRouteCallback callback;
    final String strMsg;

    ErrorMsgDialogTask(ErrorRouteCallback callback, String strMsg) {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    @Override
    public void run() {
        // The layout matches the other route-result alerts; only the body text and the listener
        // class differ, and confirming just closes the dialog.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new ErrorMsgDismissListener(this))
                .show();
    }
}
