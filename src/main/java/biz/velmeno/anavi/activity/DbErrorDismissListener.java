package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the database-error alert: closing the dialog is its only effect, and the
 * stored task reference is never read.
 */
class DbErrorDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final DbErrorDialogTask dialogTask;

    DbErrorDismissListener(DbErrorDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
