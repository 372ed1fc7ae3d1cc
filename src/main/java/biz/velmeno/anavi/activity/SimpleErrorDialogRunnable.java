/*
 * Shows a one-button route error dialog with the route result title and the given message,
 * reaching the activity through SimplePathDataCallback's progress runnable and thread. It builds
 * the same dialog as ErrorDialogRunnable but is closed through SimpleDismissClickListener.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class SimpleErrorDialogRunnable implements Runnable {
    final SimplePathDataCallback callback;
    final String message;
    
    SimpleErrorDialogRunnable(SimplePathDataCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }
    
    public void run() {
        
        new SweetNoAniAlertDialog(this.callback.progressRunnable.thread.activity.m_Context, 3)
                .setTitleText(
                        this.callback.progressRunnable.thread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(this.message)
                .setConfirmText(this.callback.progressRunnable.thread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false).setConfirmClickListener(new SimpleDismissClickListener(this)).show();
    }
}
