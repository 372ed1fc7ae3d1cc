/*
 * Starts a route search on the UI thread, which RouteThreadVol2 reaches through runOnUiThread. It
 * first shows a progress dialog and then calls findPathDataVol2 with the activity's route path
 * info and an inline callback. On success the callback re-enables the route layout, stores the
 * route data, records the result, refreshes and saves the recent search. On error it shows an
 * alert, closes the progress dialog and re-enables the route layout, so the layout is enabled
 * again whichever way the search ends.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteStarter implements Runnable {
    final RouteThreadVol2 thread;
    RouteStarter(RouteThreadVol2 thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // The dialog is stored in the shared activity field so the error callbacks here and in
        // RouteFallbackCallback can dismiss it later. The message joins the destination name with
        // a fixed resource text, so an endName of "Station" is followed directly by that text.
        thread.activity.m_CustomProgressDialog = new CustomProgressDialog(thread.activity.m_Context, R.style.Theme_TransparentBackground,
                thread.activity.m_Context.getResources().getString(R.string.app_name),
                thread.activity.m_RoutePathInfo.endName + thread.activity.getResources().getString(R.string.fmp_txt_route_msg),
                false);
        thread.activity.m_CustomProgressDialog.show();

        thread.activity.m_routeApi.findPathDataVol2(thread.activity.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
            @Override
            public void onRouteStart() {
            }

            @Override
            public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                // The layout is enabled through a Runnable posted to the activity handler, not set
                // directly in the callback.
                thread.activity.m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thread.activity.m_layoutRoute.setEnabled(true);
                    }
                }, 0);
                // From here on the steps match RouteFallbackCallback: store the data, set the last
                // result to -1, refresh, then save the recent search.
                thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);

                thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
                thread.activity.updateGRouteData();

                /**
                 * 경로 검색 이후 최근 검색 정보를 저장합니다.
                 */
                thread.activity.AddRecentData();
            }

            @Override
            public void onErrorCode(final int code) {
                final String strMsg = thread.activity.getRouteErrorMsg(code);
                thread.activity.m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SweetNoAniAlertDialog(thread.activity.m_Context, 3)
                                .setTitleText(thread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
                                .setContentText(strMsg)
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
                // The progress dialog is closed only on this error path, after the alert has been
                // posted.
                if (thread.activity.m_CustomProgressDialog != null && thread.activity.m_CustomProgressDialog.isShowing()) {
                    thread.activity.m_CustomProgressDialog.dismiss();
                }
                // The layout is enabled again after an error, the same as on success, so the route
                // control can be used once more.
                thread.activity.m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thread.activity.m_layoutRoute.setEnabled(true);
                    }
                }, 0);
            }
        });
    }
}
