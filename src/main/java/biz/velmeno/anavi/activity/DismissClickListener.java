/*
 * Confirm-button listener for the dialog that ErrorDialogRunnable builds; a click only dismisses
 * the dialog, and the stored runnable is never read.
 */
package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class DismissClickListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final ErrorDialogRunnable runnable;
    
    DismissClickListener(ErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }
    
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
