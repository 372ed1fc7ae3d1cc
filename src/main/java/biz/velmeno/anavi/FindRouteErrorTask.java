/*
 * Shows the route-search error dialog built from a message that has already been looked up. For
 * the time-control error code, it uses dialog type 7 and adds an extra line of text to the
 * message. Confirm only closes the dialog, while the cancel listener also finishes the activity.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteErrorTask implements Runnable
{
    final FMPMainActivity activity;
    final int errorCode;
    final String errMsg;

    FindRouteErrorTask(FMPMainActivity activity, int errorCode, String errMsg)
    {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }

    public void run()
    {
    	// dialog type: 3 = error, 7 = time control
    	int type = 3;
    	String msg = errMsg;
    	 
    	// Appending keeps the looked-up error text first. The time-control note follows it.
    	if(errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL)
    	{
    		type = 7;
    		msg += FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time);
    	}
    	
        // The dialog is attached to the static m_Context, but its title and button text come from
        // the activity's resources.
        new SweetNoAniAlertDialog (FMPMainActivity.m_Context, type)
        .setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
        .setContentText(msg)
        .setConfirmText(activity.getResources().getString(R.string.string_comfirm))
        .showCancelButton(false)
        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetNoAniAlertDialog sDialog) {

                sDialog.dismiss();
            }
        }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // This closes the whole activity, not just the dialog.
                activity.finish();
            }
        })
        .show();
    }

}
