/*
 * Confirm handler for the RetryErrorMessageRunnable alert; clicking confirm dismisses that dialog
 * and does nothing else.
 */
package biz.velmeno.anavi.route.fragment;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class RetryErrorOkListener implements SweetNoAniAlertDialog.OnSweetClickListener {

    final RetryErrorMessageRunnable runnable;

    RetryErrorOkListener(RetryErrorMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sDialog) {
        sDialog.dismiss();
    }
}
