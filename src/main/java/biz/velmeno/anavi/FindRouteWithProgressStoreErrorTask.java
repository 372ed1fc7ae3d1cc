/*
 * Shows a fixed type 3 route error dialog with the message it is given. It has a single confirm
 * button that only closes the dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteWithProgressStoreErrorTask implements Runnable
{
    final FMPMainActivity activity;
    final String errMsg;

    FindRouteWithProgressStoreErrorTask(FMPMainActivity activity, String errMsg)
    {
        this.activity = activity;
        this.errMsg = errMsg;
    }

    public void run()
    {
        // The dialog is attached to the static m_Context, but its text comes from the activity's
        // resources.
        new SweetNoAniAlertDialog (FMPMainActivity.m_Context, 3)
        .setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
        .setContentText(errMsg)
        .setConfirmText(activity.getResources().getString(R.string.string_comfirm))
        .showCancelButton(false)
        .setConfirmClickListener(new FindRouteWithProgressStoreErrorConfirmListener()).show();
    }
}
