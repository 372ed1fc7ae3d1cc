/*
 * Route listener that reaches the search fragment through the chain StartRouteTask,
 * FragmentShowProgressTask and RouteSearchThread. On data, it stores the buffer and local-result
 * flag in the application, records -1 as the last result, then refreshes the fragment's route data
 * and adds a recent entry. On an error, it posts an alert with the message for the code, dismisses
 * the progress dialog and posts re-enabling of the route layout.
 */
package biz.velmeno.anavi.activity;

import java.io.ByteArrayOutputStream;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

class RouteErrorCallback implements ANaviApplication.RouteListenerCallback {
    final StartRouteTask startTask;
    RouteErrorCallback(StartRouteTask task)
    {
        startTask = task;
    }

    @Override
    public void onRouteStart() {
    }

    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        // The route data is stored in the application before the fragment update and the
        // recent-entry steps run.
        startTask.progressTask.thread.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        startTask.progressTask.thread.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        startTask.progressTask.thread.fragment.updateGRouteData();
        startTask.progressTask.thread.fragment.AddRecentData();
    }

    @Override
    public void onErrorCode(final int nErrorCode) {
        // The message is looked up immediately. The dialog work is posted to the fragment's
        // Handler with zero delay, so it runs on that Handler's thread after the messages already
        // queued there.
        String strErrorMsg = startTask.progressTask.thread.fragment.getRouteErrorMsg(nErrorCode);
        startTask.progressTask.thread.fragment.m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only one alert exists at a time, so an error arriving while one is open shows
                // nothing new. The confirm click clears the field so that a later error can show
                // again.
                if (startTask.progressTask.thread.fragment.m_sweetNoAniAlertDialog == null) {
                    startTask.progressTask.thread.fragment.m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(startTask.progressTask.thread.fragment.m_Context, 3);
                    startTask.progressTask.thread.fragment.m_sweetNoAniAlertDialog.setTitleText(startTask.progressTask.thread.fragment.getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(strErrorMsg)
                            .setConfirmText(startTask.progressTask.thread.fragment.getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetNoAniAlertDialog) {
                                    sweetNoAniAlertDialog.dismiss();
                                    startTask.progressTask.thread.fragment.m_sweetNoAniAlertDialog = null;
                                }
                            })
                            .show();
                }
            }
        }, 0);

        // Unlike the alert, the progress dialog is dismissed directly, and only if it exists and
        // is still showing.
        if (startTask.progressTask.thread.fragment.m_CustomProgressDialog != null && startTask.progressTask.thread.fragment.m_CustomProgressDialog.isShowing())
            startTask.progressTask.thread.fragment.m_CustomProgressDialog.dismiss();

        // The route layout is re-enabled through the Handler, so this happens on that Handler's
        // thread.
        startTask.progressTask.thread.fragment.m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTask.progressTask.thread.fragment.m_layoutRoute.setEnabled(true);
            }
        }, 0);
    }
}
