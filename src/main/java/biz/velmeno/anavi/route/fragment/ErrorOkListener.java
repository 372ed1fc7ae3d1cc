/*
 * Confirm-button handler for the alert built by ErrorMessageRunnable; a click only dismisses the
 * dialog it is given.
 */
package biz.velmeno.anavi.route.fragment;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorOkListener implements SweetNoAniAlertDialog.OnSweetClickListener {
    final ErrorMessageRunnable runnable;

    ErrorOkListener(ErrorMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sDialog) {
        sDialog.dismiss();
    }
}
