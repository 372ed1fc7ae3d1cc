/*
 * Confirm-button handler for the alert built by ErrorDialogRunnable; a click dismisses that alert
 * and does nothing else.
 */
package biz.velmeno.anavi.tmsdg;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final ErrorDialogRunnable runnable;
    ErrorDismissListener(ErrorDialogRunnable runnable)
    {
        this.runnable = runnable;
    }
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
