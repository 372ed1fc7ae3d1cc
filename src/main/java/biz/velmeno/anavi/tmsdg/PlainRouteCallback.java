/*
 * Handles the result of a route search for a TrptDetailActivity. On success it hands the route
 * bytes to the application object and refreshes the activity's route display and recent list. On
 * failure it shows a single-button alert with the mapped error message and closes the activity's
 * progress dialog. It reads and writes the activity's fields directly, so it needs a live
 * activity.
 */
package biz.velmeno.anavi.tmsdg;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class PlainRouteCallback implements ANaviApplication.RouteListenerCallback {

    TrptDetailActivity activity;

    PlainRouteCallback(TrptDetailActivity _activity){
        activity = _activity;
    }

    @Override
    public void onRouteStart() {

    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        // The route is stored first and the last result is recorded as -1 with the local flag.
        // Only then do updateGRouteData and AddRecentData run, so the application already holds
        // the new route when the activity refreshes.
        activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

        activity.updateGRouteData();
        activity.AddRecentData();

    }

    @Override
    public void onErrorCode(int errorCode) {
        final String finalErrorMsg = activity.getRouteErrorMsg(errorCode);
        // The alert is queued on the activity's handler rather than built here. This keeps dialog
        // creation on that handler's thread whichever thread delivers the error.
        activity.m_Handler.postDelayed(new Runnable() {
            public void run() {
                String strErrorMsq = finalErrorMsg;

                new SweetNoAniAlertDialog(activity.m_Context, 3)
                        .setTitleText(activity.m_Context.getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(strErrorMsq)
                        .setConfirmText(activity.m_Context.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            }
        }, 0);

        if(activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing()){
            activity.m_CustomProgressDialog.dismiss();
            // Nulling the field after dismissing makes a later check of the same condition skip
            // it.
            activity.m_CustomProgressDialog = null;
        }

    }
}
