/*
 * Applies the outcome of a route search from the address search screen to the activity reached
 * through runnable.thread. Route data goes into the application object, and then the screen is
 * refreshed and a recent search is recorded. An error code becomes a message in a one-button
 * alert, and any showing progress dialog is closed. Route start needs no handling.
 */
package biz.velmeno.anavi.activity;

import android.os.Handler;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class AddrSearchRouteListener implements ANaviApplication.RouteListenerCallback {

    final AddrSearchRouteRunnable runnable;

    AddrSearchRouteListener(AddrSearchRouteRunnable runnable) {
        this.runnable = runnable;
    }

    //경로 데이터 수신
    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        runnable.thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        // The last result is recorded as -1 with the same local flag, and the activity is
        // refreshed only after both values are stored.
        runnable.thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        runnable.thread.activity.updateGRouteData();
        /* 최근 검색 목록 DB에 추가. */
        runnable.thread.activity.AddRecentData();
    }

    //에러 코드
    @Override
    public void onErrorCode(int errorcode) {
        final String s = runnable.thread.activity.getRouteErrorMsg(errorcode);
        Handler mHandler = runnable.thread.activity.m_Handler;
        // Posting with zero delay builds the alert from the handler's queue rather than inside the
        // callback, and its only button just dismisses it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SweetNoAniAlertDialog ad = new SweetNoAniAlertDialog(runnable.thread.activity.m_Context, 3);
                ad.setTitleText(runnable.thread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(s)
                        .setConfirmText(runnable.thread.activity.getResources().getString(R.string.string_comfirm))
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
        // The progress dialog is closed right away, without waiting for the posted alert, and only
        // when it exists and is showing.
        if (runnable.thread.activity.m_CustomProgressDialog != null) {
            if (runnable.thread.activity.m_CustomProgressDialog.isShowing()) {
                runnable.thread.activity.m_CustomProgressDialog.dismiss();
            }
        }
    }

    //경로 검색 시작
    @Override
    public void onRouteStart() {

    }
}
