/*
 * Receives the result of the route search that ShowProgressRunnable starts and applies it to the
 * search activity, which it reaches through the progress runnable and its thread. On data it
 * re-enables the route layout, stores the route in the application and refreshes the activity. On
 * error it shows a message dialog, closes the progress dialog and re-enables the layout. The UI
 * runnables are posted to m_Handler with zero delay, so they run after the current handler message
 * finishes.
 */
package biz.velmeno.anavi.activity;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class PathDataCallback implements ANaviApplication.RouteListenerCallback {
    final ShowProgressRunnable progressRunnable;
    
    PathDataCallback(ShowProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }
    
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        this.progressRunnable.thread.activity.m_Handler.postDelayed(new EnableRouteRunnable(this), 0);
        
        this.progressRunnable.thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        // Records -1 as the last route result, together with the bLocalRpResult flag that the
        // search passed in.
        this.progressRunnable.thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        this.progressRunnable.thread.activity.updateGRouteData();
        this.progressRunnable.thread.activity.AddRecentData();
    }
    
    public void onRouteStart() {
    }
    
    public void onErrorCode(int errCode) {
        String strMsg = this.progressRunnable.thread.activity.getRouteErrorMsg(errCode);
        
        this.progressRunnable.thread.activity.m_Handler.postDelayed(new ErrorDialogRunnable(this, strMsg), 0L);
        // The progress dialog is closed here only if it exists and is still showing, so a repeated
        // error call does not dismiss it twice.
        if ((this.progressRunnable.thread.activity.m_CustomProgressDialog != null)
                && (this.progressRunnable.thread.activity.m_CustomProgressDialog.isShowing())) {
            this.progressRunnable.thread.activity.m_CustomProgressDialog.dismiss();
        }
        this.progressRunnable.thread.activity.m_Handler.postDelayed(new EnableRouteOnErrorRunnable(this), 0L);
    }
}
