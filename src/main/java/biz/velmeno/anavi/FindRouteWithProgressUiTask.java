/*
 * Runs on the UI thread. Unlike FindRouteUiTask, it creates the shared progress dialog and shows
 * it before starting a via-point route search. FindRouteWithProgressCallback receives the result.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.CustomProgressDialog;

class FindRouteWithProgressUiTask implements Runnable
{
    final FMPMainActivity activity;

    FindRouteWithProgressUiTask(FMPMainActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.m_CustomProgressDialog = new CustomProgressDialog(FMPMainActivity.m_Context, R.style.Theme_TransparentBackground,FMPMainActivity.m_Context.getResources().getString(R.string.app_name),activity.m_RoutePathInfo.endName + activity.getResources().getString(R.string.fmp_txt_route_msg), false);
        // The error path of the callback closes this dialog, but its success path does not.
        activity.m_CustomProgressDialog.show();
        activity.m_routeApi.findPathDataVol2forVia(activity.m_RoutePathInfo, new FindRouteWithProgressCallback(activity));
    }
}
