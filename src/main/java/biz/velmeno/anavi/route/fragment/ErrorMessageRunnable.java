/*
 * Shows a one-button alert carrying a route-error message on the route fragment. RouteCallback
 * builds it with the text and posts it to the fragment's handler, and pressing confirm closes it
 * through ErrorOkListener.
 */
package biz.velmeno.anavi.route.fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorMessageRunnable implements Runnable {
    /**
     * Reached back through task and owner to get the fragment's context and resources.
     */
    final RouteCallback callback;
    final String strMsg;

    ErrorMessageRunnable(RouteCallback callback, String strMsg) {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    @Override
    public void run() {
        new SweetNoAniAlertDialog(
                callback.task.owner.fragment.m_Context,
                3)
                .setTitleText(callback.task.owner.fragment.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.task.owner.fragment.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new ErrorOkListener(this))
                .show();
    }
}
