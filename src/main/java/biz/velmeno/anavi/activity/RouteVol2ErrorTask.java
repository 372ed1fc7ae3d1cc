/*
 * Runnable that builds and shows a route error alert for the fragment found through
 * startTask.progressTask.thread, using the message captured at construction.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

/**
 * Shows the Vol2 route error text in an alert with only a confirm button.
 */
class RouteVol2ErrorTask implements Runnable {
    final StartRouteTask startTask;
    final String message;

    RouteVol2ErrorTask(StartRouteTask startTask, int errorCode, String message) {
        this.startTask = startTask;
        this.message = message;
    }

    public void run() {
        FMPAllSearchFragment fragment = startTask.progressTask.thread.fragment;
        // Dialog type 3 matches the non-time-control errors of the other route threads, and
        // confirm only dismisses it, so no retry or error-code reset happens here.
        new SweetNoAniAlertDialog(fragment.m_Context, 3)
                .setTitleText(fragment.getResources().getString(R.string.fmp_txt_route_result_title))
                .setContentText(message)
                .setConfirmText(fragment.getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(SweetNoAniAlertDialog::dismiss)
                .show();
    }
}
