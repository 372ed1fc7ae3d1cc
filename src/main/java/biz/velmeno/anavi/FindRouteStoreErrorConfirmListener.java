/*
 * Confirm-button action for the store-route error dialog. It only closes the dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteStoreErrorConfirmListener implements SweetNoAniAlertDialog.OnSweetClickListener
{
    @Override
    public void onClick(SweetNoAniAlertDialog sDialog) {

        sDialog.dismiss();
    }
}
