/*
 * Shows a one-button "DB Error" alert on the activity's context with the route-search database
 * message from resources; its confirm button only closes the dialog through
 * DbErrorDismissListener.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class DbErrorDialogTask implements Runnable {
    final ErrorRouteCallback callback;

    DbErrorDialogTask(ErrorRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // ErrorRouteCallback queues this on the activity's handler for error code 1001, so the
        // dialog is built when that handler's looper runs it.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText("DB Error")
                .setContentText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new DbErrorDismissListener(this))
                .show();
    }
}
