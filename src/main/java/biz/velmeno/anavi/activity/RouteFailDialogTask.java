/*
 * Shows a one-button route-result alert for a non-negative error code other than 1, 1001 and 1002;
 * for example, ErrorRouteCallback passes "Route failed [0]" for code 0.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class RouteFailDialogTask implements Runnable {
    final ErrorRouteCallback callback;
    final String strMsg;

    RouteFailDialogTask(ErrorRouteCallback callback, String strMsg) {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    @Override
    public void run() {
        // Confirming goes to RouteFailDismissListener, which only closes the alert; nothing is
        // retried or reset here.
        new SweetNoAniAlertDialog(callback.progressTask.routeThread.activity.m_Context, 3)
                .setTitleText(callback.progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.progressTask.routeThread.activity.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new RouteFailDismissListener(this))
                .show();
    }
}
