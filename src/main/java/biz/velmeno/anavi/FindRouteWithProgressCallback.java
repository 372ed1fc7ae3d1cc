/*
 * A route callback paired with FindRouteWithProgressUiTask. On success it stores the route and
 * last result, then refreshes with updateGRouteData and adds the recent entry. The progress dialog
 * stays open on that path. On error it closes the dialog and queues FindRouteWithProgressErrorTask
 * with the error code, so the time-control retry stays possible.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FindRouteWithProgressCallback implements ANaviApplication.RouteListenerCallback
{
    final FMPMainActivity activity;

    FindRouteWithProgressCallback(FMPMainActivity activity)
    {
        this.activity = activity;
    }

    public void onRouteStart()
    {
        // no callback
    }

    @Override
    public void onRouteData(
            ByteArrayOutputStream bufRouteData, boolean bLocalRpResult)
    {
        // The route must be stored before updateGRouteData and AddRecentData run, since they
        // follow it in the same thread.
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        activity.updateGRouteData();
        activity.AddRecentData();

    }

    public void onErrorCode(final int nErrCode)
    {
        final String errMsg = activity.getRouteErrorMsg(nErrCode);
        activity.m_Handler.postDelayed(new FindRouteWithProgressErrorTask(activity, nErrCode, errMsg), 0);
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }
}
