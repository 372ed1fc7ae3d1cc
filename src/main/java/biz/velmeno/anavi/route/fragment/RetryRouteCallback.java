/*
 * Receives route-search results for the fragment reached through its task. Route data is stored in
 * the application object and the fragment is refreshed, while an error code becomes a message
 * shown in a queued alert. Start events are ignored.
 */
package biz.velmeno.anavi.route.fragment;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RetryRouteCallback implements ANaviApplication.RouteListenerCallback {
    final ShowProgressTask task;

    RetryRouteCallback(ShowProgressTask task) {
        this.task = task;
    }

    @Override
    public void onRouteStart() {
    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        task.owner.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        // Once data has arrived, the last result is recorded as -1 together with the local flag.
        task.owner.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        task.owner.fragment.updateGRouteData();
        task.owner.fragment.AddRecentData();
    }

    @Override
    public void onErrorCode(int nErrCode) {
        String strMsg = task.owner.fragment.getRouteErrorMsg(nErrCode);
        // A delay of 0 still queues the alert on the handler instead of showing it inside this
        // callback.
        task.owner.fragment.m_Handler.postDelayed(new RetryErrorMessageRunnable(this, strMsg), 0);
        if (task.owner.fragment.m_CustomProgressDialog != null && task.owner.fragment.m_CustomProgressDialog.isShowing()) {
            task.owner.fragment.m_CustomProgressDialog.dismiss();
        }
    }
}
