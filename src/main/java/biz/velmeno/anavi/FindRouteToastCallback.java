/*
 * A route callback that stores the result and refreshes with updateGRouteData. It reports errors
 * as a yellow toast instead of a dialog.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FindRouteToastCallback implements ANaviApplication.RouteListenerCallback
{
    final FMPMainActivity activity;

    FindRouteToastCallback(FMPMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRouteData(
            ByteArrayOutputStream bufRouteData, boolean bLocalRpResult)
    {
        // Unlike the other callbacks, this one does not record the last result with
        // setM_nLastRpResult.
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        activity.updateGRouteData();
        // On success the progress dialog is left alone. Only the error path closes it.
        activity.AddRecentData();
    }

    public void onErrorCode(int nErrCode)
    {
        final String errMsg = activity.getRouteErrorMsg(nErrCode);
        activity.m_Handler.postDelayed(new FindRouteToastErrorTask(errMsg), 0);
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

    public void onRouteStart()
    {
        // no callback
    }
}
