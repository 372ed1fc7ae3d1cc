/*
 * Handles the outcome of a route search for FMPCateSearchActivity, reached through the
 * CateSearchRouteThread it holds. A found route is stored on the application object, then the
 * activity's route data is refreshed and a recent entry added. An error code becomes a one-button
 * alert, and the progress dialog is closed.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class CateSearchAltRouteCallback implements ANaviApplication.RouteListenerCallback {
	final CateSearchRouteThread thread;

	CateSearchAltRouteCallback(CateSearchRouteThread activity) {
		super();
		this.thread = activity;
	}

	@Override
	public void onRouteStart() {

	}

	@Override
	public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
		thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
		// The last result is recorded as -1 along with the same local flag that was passed to
		// setRouteData.
		thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
		thread.activity.updateGRouteData();
		thread.activity.AddRecentData();
	}

	@Override
	public void onErrorCode(final int errorCode) {
		final String errorMsg = thread.activity.getRouteErrorMsg(errorCode);

		// Even with zero delay the alert is built later on the handler's thread, so the progress
		// dialog below is dismissed before the alert appears.
		thread.activity.m_Handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new SweetNoAniAlertDialog(thread.activity.m_Context, 3)
						.setTitleText(thread.activity.getResources().getString(R.string.fmp_txt_route_result_title))
						.setContentText(errorMsg)
						.setConfirmText(thread.activity.getResources().getString(R.string.string_comfirm))
						.showCancelButton(false)
						.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetNoAniAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
			}
		}, 0);

		if (thread.activity.m_CustomProgressDialog != null && thread.activity.m_CustomProgressDialog.isShowing()) {
			thread.activity.m_CustomProgressDialog.dismiss();
		}
	}
}
