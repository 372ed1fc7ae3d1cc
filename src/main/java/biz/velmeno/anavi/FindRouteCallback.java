/*
 * Handles the result of the route search that FindRouteUiTask starts. On success it stores the
 * route data and last result in the shared app object, then queues the continue-route refresh and
 * the recent-list update on the activity's handler. On failure it turns the code into a message
 * and queues an error dialog. Both the success and error paths close the activity's shared
 * progress dialog if it is showing.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FindRouteCallback implements ANaviApplication.RouteListenerCallback
{
    final FMPMainActivity activity;

    FindRouteCallback(FMPMainActivity activity)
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
        // Store the route first so the two updates read the new data. They are queued on m_Handler,
        // so they may run after the progress dialog below is already dismissed.
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        activity.m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                activity.updateContinueRouteData(activity.m_gApp.getRouteDataIsLocal());
                activity.AddRecentData();
            }
        });

        // The null and isShowing checks matter because FindRouteUiTask builds this dialog but
        // never shows it.
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

    public void onErrorCode(final int nErrCode)
    {
        final String errMsg = activity.getRouteErrorMsg(nErrCode);
        // Code -13 gets no dialog. Only the progress dialog is closed.
        if (nErrCode != -13)
            activity.m_Handler.postDelayed(new FindRouteErrorTask(activity, nErrCode, errMsg), 0);
        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing() == true)
        {
            activity.m_CustomProgressDialog.dismiss();
        }
    }

}
