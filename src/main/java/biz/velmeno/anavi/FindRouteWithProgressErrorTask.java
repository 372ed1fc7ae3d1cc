/*
 * Shows the error dialog for the progress route flow. The dialog type and the extra time-control
 * text are chosen as in FindRouteErrorTask. The confirm action goes to
 * FindRouteWithProgressErrorConfirmListener with the error code, so time-control errors can
 * re-search. The cancel listener resets the static error code.
 */
package biz.velmeno.anavi;

import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;

class FindRouteWithProgressErrorTask implements Runnable
{
    final FMPMainActivity activity;
    final int errorCode;
    final String errMsg;

    FindRouteWithProgressErrorTask(FMPMainActivity activity, int errorCode, String errMsg)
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
    	
    	if(errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL)
    	{
    		type = 7;
    		// The message is the looked-up error text followed by the time-control note.
    		msg += FMPMainActivity.m_Context.getResources().getString(R.string.alert_route_error_time);
    	}
    	
        new SweetNoAniAlertDialog (FMPMainActivity.m_Context, type)
        .setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
        .setContentText(msg)
        .setConfirmText(activity.getResources().getString(R.string.string_comfirm))
        .showCancelButton(false)
        .setConfirmClickListener(new FindRouteWithProgressErrorConfirmListener(activity, errorCode))
        .setCancelClickListener(new FindRouteWithProgressErrorCancelListener())
        .show();
    }
}
