/*
 * Builds the same alert as ErrorMessageRunnable but from a RetryRouteCallback: a title from
 * resources, the message passed in, one confirm button and no cancel button. RetryErrorOkListener
 * closes it on confirm.
 */
package biz.velmeno.anavi.route.fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class RetryErrorMessageRunnable implements Runnable {

    final RetryRouteCallback callback;
    final String strMsg;

    RetryErrorMessageRunnable(RetryRouteCallback callback, String strMsg) {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    @Override
    public void run() {
        // Context and strings come from the fragment reached through callback.task.owner, so that
        // fragment must still be attached when this runs.
        new SweetNoAniAlertDialog(
                callback.task.owner.fragment.m_Context,
                3)
                .setTitleText(callback.task.owner.fragment.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.task.owner.fragment.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new RetryErrorOkListener(this))
                .show();
    }
}
