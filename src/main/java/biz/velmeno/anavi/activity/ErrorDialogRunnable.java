/*
 * Shows a route-search error dialog with the route result title, the message passed in, and a
 * single confirm button that DismissClickListener closes. PathDataCallback.onErrorCode posts it to
 * the activity's m_Handler, so the dialog is built on that handler's thread and not inside the
 * route callback. The context and the string resources all come from the one activity reached
 * through the callback, its progress runnable and the thread.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorDialogRunnable implements Runnable {
    final PathDataCallback callback;
    final String message;
    
    ErrorDialogRunnable(PathDataCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }
    
    public void run() {
        
        new SweetNoAniAlertDialog(
                this.callback.progressRunnable.thread.activity.m_Context, 3)
                .setTitleText(
                        this.callback.progressRunnable.thread.activity
                                .getResources().getString(
                                        R.string.fmp_txt_route_result_title))
                .setContentText(this.message)
                .setConfirmText(
                        this.callback.progressRunnable.thread.activity
                                .getResources().getString(
                                        R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new DismissClickListener(this))
                .show();
    }
}
