/*
 * Handles the result of the store-route search. It closes the progress dialog as soon as the
 * search starts. On success it stores the route and runs the continue-route refresh and
 * recent-list update directly on the thread that calls back, with no handler post. Every error
 * code, with no exceptions, gets an error dialog through FindRouteStoreErrorTask.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FindRouteStoreCallback implements ANaviApplication.RouteListenerCallback
{
    final FMPMainActivity activity;

    FindRouteStoreCallback(FMPMainActivity activity)
    {
        this.activity = activity;
    }

    public void onRouteStart()
    {
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

    @Override
    public void onRouteData(
            ByteArrayOutputStream bufRouteData, boolean bLocalRpResult)
    {
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        // This reads back the local flag that setRouteData stored, not the parameter, so it must
        // follow the two setter calls.
        activity.updateContinueRouteData(activity.m_gApp.getRouteDataIsLocal());
        activity.AddRecentData();
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

    public void onErrorCode(int nErrCode)
    {
        final String errMsg = activity.getRouteErrorMsg(nErrCode);
        // The error code is not passed on, so the dialog has no time-control variant.
        activity.m_Handler.postDelayed(new FindRouteStoreErrorTask(activity, errMsg), 0);

        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

}
