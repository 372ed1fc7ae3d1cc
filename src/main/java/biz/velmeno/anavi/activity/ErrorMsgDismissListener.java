package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the error-message alert; it only dismisses the dialog, and the stored task
 * reference is never read.
 */
class ErrorMsgDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final ErrorMsgDialogTask dialogTask;

    ErrorMsgDismissListener(ErrorMsgDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
