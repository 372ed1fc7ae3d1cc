/*
 * Runs on the UI thread to open a progress dialog naming the route destination, stores that dialog
 * on the activity, then starts the route search with a RouteCallback.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;

class ShowProgressTask implements Runnable {
    final RouteThread routeThread;

    ShowProgressTask(RouteThread routeThread) {
        this.routeThread = routeThread;
    }

    @Override
    public void run() {
        // The dialog is stored on the activity before the search starts, because RouteCallback
        // dismisses it through this same field.
        routeThread.activity.m_CustomProgressDialog = new CustomProgressDialog(routeThread.activity.m_Context, R.style.Theme_TransparentBackground,
                routeThread.activity.m_Context.getResources().getString(R.string.app_name),
                routeThread.activity.m_RoutePathInfo.endName + routeThread.activity.getResources().getString(R.string.fmp_txt_route_msg), false);
        routeThread.activity.m_CustomProgressDialog.show();
        routeThread.activity.m_routeApi.findPathDataVol2(routeThread.activity.m_RoutePathInfo, new RouteCallback(this));
    }
}
