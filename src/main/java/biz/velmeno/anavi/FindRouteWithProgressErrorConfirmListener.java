/*
 * Confirm action for the progress-flow error dialog. For the time-control code, it sets the static
 * route error code to 0 and starts a new search over the stored position list. Any other code sets
 * it to -1 and only closes the dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteWithProgressErrorConfirmListener implements SweetNoAniAlertDialog.OnSweetClickListener
{
    final FMPMainActivity activity;
    final int errorCode;

    FindRouteWithProgressErrorConfirmListener(FMPMainActivity activity, int errorCode)
    {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(SweetNoAniAlertDialog sDialog)
    {
        if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL)
        {
            // time-controlled route: search again over the stored positions
            FMPApplication.m_nRoute_Error_Code = 0;
            // The search runs with the static m_positionList as it stands when the button is
            // pressed.
            activity.setResearchRoute(FMPMainActivity.m_positionList);
            sDialog.dismiss();
        }
        else
        {
            FMPApplication.m_nRoute_Error_Code = -1;
            sDialog.dismiss();
        }
    }
}
