/*
 * Shows a one-button route-result alert whose body is the caller's message; ErrorRouteCallback
 * builds that message for error code -5, with the code itself written into the text.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorCodeDialogTask implements Runnable {
    final ErrorRouteCallback callback;
    final String strMsg;

    ErrorCodeDialogTask(ErrorRouteCallback callback, String strMsg) {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    @Override
    public void run() {
        // The title and confirm label come from resources, while the body is the passed text
        // unchanged; confirming only dismisses the dialog.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new ErrorCodeDismissListener(this))
                .show();
    }
}
