package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the server-failure alert; it only dismisses the dialog, and the stored task
 * reference is never read.
 */
class ServerFailDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final ServerFailDialogTask dialogTask;

    ServerFailDismissListener(ServerFailDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
