/*
 * Receives route-search results for the activity. On success it stores the route data in the
 * application object, refreshes the activity's route state and records a recent entry. On failure
 * it picks one of five alert tasks by error code, posts it on the activity's handler, and then
 * closes the progress dialog. All of this goes through progressTask.routeThread.activity.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class ErrorRouteCallback implements ANaviApplication.RouteListenerCallback {
    final ShowProgressTask progressTask;

    ErrorRouteCallback(ShowProgressTask progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void onRouteStart() {
    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        progressTask.routeThread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        progressTask.routeThread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        progressTask.routeThread.activity.updateGRouteData();
        progressTask.routeThread.activity.AddRecentData();
    }

    @Override
    public void onErrorCode(int error) {
        // The specific codes are tested before the sign test, so -5 gets its own dialog and never
        // reaches getRouteErrorMsg; for example, -3 falls to the generic negative branch and 7
        // becomes "Route failed [7]".
        if (error == 1) {
            progressTask.routeThread.activity.m_Handler.postDelayed(new ServerFailDialogTask(this), 0);
        } else if (error == -5) {
            String strMsg = "Route failed [" + error + "] " + progressTask.routeThread.activity.getResources().getString(R.string.fmp_txt_route_msg_errorcode);
            progressTask.routeThread.activity.m_Handler.postDelayed(new ErrorCodeDialogTask(this, strMsg), 0);
        } else if (error == 1001) {
            progressTask.routeThread.activity.m_Handler.postDelayed(new DbErrorDialogTask(this), 0);
        } else if (error == 1002) {
            progressTask.routeThread.activity.m_Handler.postDelayed(new HybridDbErrorDialogTask(this), 0);
        } else if (error < 0) {
            String strMsg = progressTask.routeThread.activity.getRouteErrorMsg(error);
            progressTask.routeThread.activity.m_Handler.postDelayed(new ErrorMsgDialogTask(this, strMsg), 0);
        } else {
            String strMsg = "Route failed [" + error + "]";
            progressTask.routeThread.activity.m_Handler.postDelayed(new RouteFailDialogTask(this, strMsg), 0);
        }
        // The null check covers a progress dialog that was never created, and isShowing skips one
        // that is already closed.
        if (progressTask.routeThread.activity.m_CustomProgressDialog != null) {
            if (progressTask.routeThread.activity.m_CustomProgressDialog.isShowing()) {
                progressTask.routeThread.activity.m_CustomProgressDialog.dismiss();
            }
        }
    }
}
