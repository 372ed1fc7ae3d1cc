/*
 * Runs on the UI thread for W3WRouteSearchThread. It builds and shows a progress dialog that names
 * the destination, then starts the route search with a PathDataCallback, which dismisses that
 * dialog when an error comes back.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;

class ShowProgressRunnable implements Runnable {
    final W3WRouteSearchThread thread;
    
    ShowProgressRunnable(W3WRouteSearchThread thread) {
        this.thread = thread;
    }
    
    public void run() {
        this.thread.activity.m_CustomProgressDialog = new CustomProgressDialog(this.thread.activity.m_Context,
                R.style.Theme_TransparentBackground, this.thread.activity.m_Context.getResources().getString(
                        R.string.app_name), this.thread.activity.m_RoutePathInfo.endName + this.thread.activity.getResources().getString(R.string.fmp_txt_route_msg), false);
        this.thread.activity.m_CustomProgressDialog.show();
        // The dialog is stored in m_CustomProgressDialog before the search starts, so an error
        // callback finds it there.
        this.thread.activity.m_routeApi.findPathDataVol2(this.thread.activity.m_RoutePathInfo, new PathDataCallback(this));
    }
}
