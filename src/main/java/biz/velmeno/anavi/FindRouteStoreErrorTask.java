/*
 * Shows a fixed error dialog, type 3, with the message from FindRouteStoreCallback. It has only a
 * confirm button, which closes the dialog and nothing else.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteStoreErrorTask implements Runnable
{
    final FMPMainActivity activity;
    final String errMsg;

    FindRouteStoreErrorTask(FMPMainActivity activity, String errMsg)
    {
        this.activity = activity;
        this.errMsg = errMsg;
    }

    public void run()
    {
        // The type is always 3 here, whatever the error code was.
        new SweetNoAniAlertDialog (FMPMainActivity.m_Context, 3)
        .setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
        .setContentText(errMsg)
        .setConfirmText(activity.getResources().getString(R.string.string_comfirm))
        .showCancelButton(false)
        .setConfirmClickListener(new FindRouteStoreErrorConfirmListener()).show();
    }

}
