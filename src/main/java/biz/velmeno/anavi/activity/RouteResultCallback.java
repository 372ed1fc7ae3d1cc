/*
 * Carries route results back to FMPEVCateSearchActivity in the same way as its inline callback:
 * route data is stored in the application, then updateGRouteData navigates away and AddRecentData
 * records the trip. An error is shown in a dialog and closes the progress dialog.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class RouteResultCallback implements ANaviApplication.RouteListenerCallback {
    RouteResultCallback(FMPEVCateSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRouteStart() {
    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
        activity.updateGRouteData();		activity.AddRecentData();
    }

    @Override
    public void onErrorCode(int nErrCode) {
        final String strMsg = activity.getRouteErrorMsg(nErrCode);

        // Posting through the activity's main-looper handler shows the dialog on the UI thread,
        // whichever thread delivers the error.
        activity. m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SweetNoAniAlertDialog(activity.m_Context, 3)
                        .setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
                        .setContentText(strMsg)
                        .setConfirmText(activity.getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        }, 0);

        if (activity.m_CustomProgressDialog != null) {
            if (activity.m_CustomProgressDialog.isShowing())
                activity.m_CustomProgressDialog.dismiss();
        }

    }

    /**
     * Package-visible fields and methods of this activity are read directly, so both classes must
     * stay in the same package.
     */
    final FMPEVCateSearchActivity activity;
}
