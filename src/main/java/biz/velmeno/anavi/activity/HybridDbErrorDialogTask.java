/*
 * Shows a one-button "DB Error" alert for error code 1002 using the hybrid-mode database message
 * resource; otherwise it matches the alert for code 1001.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class HybridDbErrorDialogTask implements Runnable {
    final ErrorRouteCallback callback;

    HybridDbErrorDialogTask(ErrorRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The confirm click goes to HybridDbErrorDismissListener, which only closes the dialog.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText("DB Error")
                .setContentText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new HybridDbErrorDismissListener(this))
                .show();
    }
}
