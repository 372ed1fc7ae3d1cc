/*
 * Shows a one-button route-result alert with the text RouteCallback got from getRouteErrorMsg for
 * a failed search; confirming only dismisses it.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class RouteErrorDialogTask implements Runnable {
    final RouteCallback callback;
    final String strMsg;

    RouteErrorDialogTask(RouteCallback callback, String strMsg) {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    @Override
    public void run() {
        // This runs from the activity handler's queue, ahead of the
        // EnableRouteLayoutAfterErrorTask posted by the same error callback.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new RouteErrorDismissListener(this))
                .show();
    }
}
