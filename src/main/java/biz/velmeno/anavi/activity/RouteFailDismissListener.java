package biz.velmeno.anavi.activity;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Confirm handler for the route-fail alert; it dismisses the dialog and never reads the stored
 * task reference.
 */
class RouteFailDismissListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final RouteFailDialogTask dialogTask;

    RouteFailDismissListener(RouteFailDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
