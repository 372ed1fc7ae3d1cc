/*
 * Gives the same success handling as FindRouteWithProgressCallback: it stores the route and last
 * result, refreshes with updateGRouteData and adds the recent entry. On error it closes the
 * progress dialog and queues a plain type 3 dialog through FindRouteWithProgressStoreErrorTask,
 * with no time-control handling.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FindRouteWithProgressStoreCallback implements ANaviApplication.RouteListenerCallback
{
    final FMPMainActivity activity;

    FindRouteWithProgressStoreCallback(FMPMainActivity activity)
    {
        this.activity = activity;
    }

    public void onRouteStart()
    {

    }

    @Override
    public void onRouteData(
            ByteArrayOutputStream bufRouteData, boolean bLocalRpResult)
    {
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        activity.updateGRouteData();
        activity.AddRecentData();
    }

    public void onErrorCode(final int nErrCode)
    {
        final String errMsg = activity.getRouteErrorMsg(nErrCode);
        // Only the message is passed on, not the code.
        activity.m_Handler.postDelayed(new FindRouteWithProgressStoreErrorTask(activity, errMsg), 0);
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

}
