package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the route-error alert; it only dismisses the dialog, and the stored task
 * reference is not read.
 */
class RouteErrorDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final RouteErrorDialogTask dialogTask;

    RouteErrorDismissListener(RouteErrorDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
