/*
 * Route listener that ShowProgressTask passes to the search. When data arrives, it queues
 * re-enabling of the route layout, saves the data in the application object, and refreshes the
 * route and recent entries. For any error code, it shows the activity's message for that code,
 * closes the progress dialog, and re-enables the layout.
 */
package biz.velmeno.anavi.activity;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteCallback implements ANaviApplication.RouteListenerCallback {
    final ShowProgressTask progressTask;

    RouteCallback(ShowProgressTask progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void onRouteStart() {
    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        progressTask.routeThread.activity.m_Handler.postDelayed(new EnableRouteLayoutTask(this), 0);
        progressTask.routeThread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        progressTask.routeThread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        progressTask.routeThread.activity.updateGRouteData();
        progressTask.routeThread.activity.AddRecentData();
    }

    @Override
    public void onErrorCode(int nErrorCode) {
        String strMsg = progressTask.routeThread.activity.getRouteErrorMsg(nErrorCode);
        progressTask.routeThread.activity.m_Handler.postDelayed(new RouteErrorDialogTask(this, strMsg), 0);
        if (progressTask.routeThread.activity.m_CustomProgressDialog != null) {
            if (progressTask.routeThread.activity.m_CustomProgressDialog.isShowing()) {
                progressTask.routeThread.activity.m_CustomProgressDialog.dismiss();
            }
        }
        // This is posted after the error dialog task with the same zero delay, so the handler runs
        // it once that dialog has been shown.
        progressTask.routeThread.activity.m_Handler.postDelayed(new EnableRouteLayoutAfterErrorTask(this), 0);
    }
}
