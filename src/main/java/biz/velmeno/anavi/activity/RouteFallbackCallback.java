/*
 * Handles route search results for the activity reached through a RouteStarter. When route data
 * arrives, it stores the data in the application object, records the result, refreshes the
 * activity's route data and saves the search to the recent list. When an error code arrives, it
 * shows a one-button alert with the matching message and closes the progress dialog if it is still
 * open.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteFallbackCallback implements ANaviApplication.RouteListenerCallback {
    final RouteStarter starter;
    RouteFallbackCallback(RouteStarter starter) {
        this.starter = starter;
    }
    @Override
    public void onRouteStart() {
    }
    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        // The buffer and the local-result flag go to the application object before
        // updateGRouteData and AddRecentData run.
        starter.thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);

        // Every successful data callback sets the last result code to -1, paired with the same
        // local flag.
        starter.thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        starter.thread.activity.updateGRouteData();

        /**
         * 경로 검색 이후 최근 검색 정보를 저장합니다.
         */
        starter.thread.activity.AddRecentData();
    }

    @Override
    public void onErrorCode(int code) {
        // The message is looked up on the calling thread, but the alert is built inside a Runnable
        // posted to the activity handler with zero delay.
        final String strMsg = starter.thread.activity.getRouteErrorMsg(code);
        starter.thread.activity.m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SweetNoAniAlertDialog(starter.thread.activity.m_Context, 3)
                        .setTitleText(starter.thread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(strMsg)
                        .setConfirmText(starter.thread.activity.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        }, 0);
        // The dialog is dismissed right away, without waiting for the posted alert. The null and
        // isShowing checks make this do nothing when no dialog was created or it is already
        // closed.
        if (starter.thread.activity.m_CustomProgressDialog != null && starter.thread.activity.m_CustomProgressDialog.isShowing()) {
            starter.thread.activity.m_CustomProgressDialog.dismiss();
        }
    }
}
