/*
 * Cancel action for the error dialog. It sets the static route error code to -1 and closes the
 * dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteWithProgressErrorCancelListener implements SweetNoAniAlertDialog.OnSweetClickListener
{
    @Override
    public void onClick(SweetNoAniAlertDialog sDialog)
    {
        FMPApplication.m_nRoute_Error_Code = -1;
        sDialog.dismiss();
    }
}
