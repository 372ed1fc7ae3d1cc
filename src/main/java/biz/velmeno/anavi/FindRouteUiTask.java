/*
 * Runs on the UI thread. It creates the shared progress dialog without showing it, then starts a
 * via-point route search whose result goes to FindRouteCallback.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.CustomProgressDialog;

class FindRouteUiTask implements Runnable
{
    final FMPMainActivity activity;

    FindRouteUiTask(FMPMainActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // This is stored in the shared field so the callback can find it and close it. The text is
        // the destination name followed by the route message.
        activity.m_CustomProgressDialog = new CustomProgressDialog(FMPMainActivity.m_Context, R.style.Theme_TransparentBackground,FMPMainActivity.m_Context.getResources().getString(R.string.app_name),activity.m_RoutePathInfo.endName + FMPMainActivity.m_Context.getResources().getString(R.string.fmp_txt_route_msg), false);
        activity.m_routeApi.findPathDataVol2forVia(activity.m_RoutePathInfo, new FindRouteCallback(activity));
    }
}
