/*
 * Confirm-button action for the progress-store error dialog. It only closes the dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteWithProgressStoreErrorConfirmListener implements SweetNoAniAlertDialog.OnSweetClickListener
{
	@Override
	public void onClick(SweetNoAniAlertDialog sDialog)
	{
		sDialog.dismiss();
	}
}
