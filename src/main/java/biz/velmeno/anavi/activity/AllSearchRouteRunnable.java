/*
 * Runs on the UI thread to start a route search for the all-search activity. It shows a progress
 * dialog naming the destination, then passes the activity's route request and an inner callback to
 * the route API. Success stores the route in the application object, refreshes the screen and
 * records a recent search. Failure shows the error message in an alert and closes the progress
 * dialog. Unlike the address search variant, the callback never changes the route layout's enabled
 * state.
 */
package biz.velmeno.anavi.activity;

import android.os.Handler;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class AllSearchRouteRunnable implements Runnable {

    final AllSearchRouteThread thread;

    AllSearchRouteRunnable(AllSearchRouteThread thread) {
        this.thread = thread;
    }

    public void run() {
        // The dialog is kept on the activity so the error path in the callback can find and
        // dismiss it. Its text is the destination name plus the route message string.
        thread.activity.m_CustomProgressDialog = new CustomProgressDialog(thread.activity.m_Context, R.style.Theme_TransparentBackground, thread.activity.m_Context.getResources().getString(R.string.app_name), thread.activity.m_RoutePathInfo.endName + thread.activity.getResources().getString(R.string.fmp_txt_route_msg), false);
        thread.activity.m_CustomProgressDialog.show();
        thread.activity.m_routeApi.findPathDataVol2(thread.activity.m_RoutePathInfo, new FMPRouteCallBack());
    }

    private class FMPRouteCallBack implements ANaviApplication.RouteListenerCallback {
        //경로 검색 시작
        public void onRouteStart() {

        }

        //경로 데이터 수신
        public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
            thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
            thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
            thread.activity.updateGRouteData();
            /* 최근 검색 목록 DB에 추가. */
            thread.activity.AddRecentData();
        }

        //에러 코드
        public void onErrorCode(int errorcode) {
            // The message is resolved up front and held in a final local variable for the posted
            // Runnable. The alert then appears from the handler's queue with zero delay.
            final String s = thread.activity.getRouteErrorMsg(errorcode);
            Handler mHandler = thread.activity.m_Handler;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SweetNoAniAlertDialog ad = new SweetNoAniAlertDialog(thread.activity.m_Context, 3);
                    ad.setTitleText(thread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(s)
                            .setConfirmText(thread.activity.getResources().getString(R.string.string_comfirm))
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
            if (thread.activity.m_CustomProgressDialog != null) {
                if (thread.activity.m_CustomProgressDialog.isShowing()) {
                    thread.activity.m_CustomProgressDialog.dismiss();
                }
            }
        }
    }
}
