/*
 * Builds and shows a route-result alert with the given message and only a confirm button; it is
 * meant to be posted to the fragment's main-looper handler from SimpleRouteCallback.
 */
package biz.velmeno.anavi.tmsdg;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class ErrorDialogRunnable implements Runnable {
    final SimpleRouteCallback callback;
    final String strMsg;
    ErrorDialogRunnable(SimpleRouteCallback callback, String strMsg)
    {
        this.callback = callback;
        this.strMsg = strMsg;
    }

    public void run() {
        // The context is reached through the callback, its RouteStarter and RouteThread, then the
        // fragment.
        new SweetNoAniAlertDialog(callback.routeStarter.routeThread.fragment.m_Context, 3)
                .setTitleText(callback.routeStarter.routeThread.fragment.m_Context.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(strMsg)
                .setConfirmText(callback.routeStarter.routeThread.fragment.m_Context.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false).setConfirmClickListener(new ErrorDismissListener(this)).show();
    }
}
