/*
 * Confirm-button listener for SimpleErrorDialogRunnable's dialog; a click only dismisses the
 * dialog, and the stored runnable is never read.
 */
package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class SimpleDismissClickListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final SimpleErrorDialogRunnable runnable;
    
    SimpleDismissClickListener(SimpleErrorDialogRunnable runnable) {
        this.runnable = runnable;
    }
    
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
