/*
 * Route-search listener that ShowProgressTask passes to findPathDataVol2. It works like
 * RetryRouteCallback, but its error alert is an ErrorMessageRunnable. On data it stores the buffer
 * and flag in the application, then refreshes the fragment and adds a recent entry.
 */
package biz.velmeno.anavi.route.fragment;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteCallback implements ANaviApplication.RouteListenerCallback {
    final ShowProgressTask task;

    RouteCallback(ShowProgressTask task) {
        this.task = task;
    }

    @Override
    public void onRouteStart() {
    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        task.owner.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        task.owner.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        task.owner.fragment.updateGRouteData();
        task.owner.fragment.AddRecentData();
    }

    @Override
    public void onErrorCode(int nErrCode) {
        String strMsg = task.owner.fragment.getRouteErrorMsg(nErrCode);
        task.owner.fragment.m_Handler.postDelayed(new ErrorMessageRunnable(this, strMsg), 0);
        // Dismisses the progress dialog that ShowProgressTask created, checking first that it
        // exists and is still showing.
        if (task.owner.fragment.m_CustomProgressDialog != null && task.owner.fragment.m_CustomProgressDialog.isShowing()) {
            task.owner.fragment.m_CustomProgressDialog.dismiss();
        }
    }
}
