package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the error-code alert; it dismisses the dialog and does nothing else, leaving
 * the stored task reference unread.
 */
class ErrorCodeDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final ErrorCodeDialogTask dialogTask;

    ErrorCodeDismissListener(ErrorCodeDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
