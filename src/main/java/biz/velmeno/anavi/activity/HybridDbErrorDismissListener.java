package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the hybrid database-error alert; it dismisses the dialog and never reads the
 * stored task reference.
 */
class HybridDbErrorDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final HybridDbErrorDialogTask dialogTask;

    HybridDbErrorDismissListener(HybridDbErrorDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
