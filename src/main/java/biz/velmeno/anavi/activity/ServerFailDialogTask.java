/*
 * Shows a one-button route-result alert for error code 1 with a fixed server-failure message from
 * resources; its confirm button only dismisses the dialog.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ServerFailDialogTask implements Runnable {
    final ErrorRouteCallback callback;

    ServerFailDialogTask(ErrorRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Unlike the message-based alerts, nothing is passed in: the title and the body both come
        // from string resources when the dialog is shown.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos))
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new ServerFailDismissListener(this))
                .show();
    }
}
