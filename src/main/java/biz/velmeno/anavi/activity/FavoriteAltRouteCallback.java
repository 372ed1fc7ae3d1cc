/*
 * Handles the outcome of a route search for FMPFavoriteActivity, reached through the
 * FavoriteRouteThread it holds. A found route is stored on the application object and the
 * activity's route data is refreshed. An error code becomes a one-button alert, and the progress
 * dialog is closed.
 */
package biz.velmeno.anavi.activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FavoriteAltRouteCallback implements ANaviApplication.RouteListenerCallback {
	final FavoriteRouteThread thread;

	FavoriteAltRouteCallback(FavoriteRouteThread activity) {
		super();
		this.thread = activity;
	}

	@Override
	public void onRouteStart() {

	}

	@Override
	public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
		thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
		thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
		thread.activity.updateGRouteData();
		// A recent entry is added only for selections past position 1. For example, position 2
		// adds one, while 0 or 1 do not.
		if (thread.activity.m_nLastSelPosition > 1) {
			thread.activity.AddRecentData();
		}
	}

	@Override
	public void onErrorCode(final int errorCode) {
		final String errorMsg = thread.activity.getRouteErrorMsg(errorCode);

		// Zero delay still defers the alert to the handler, so the progress dialog is dismissed
		// before the alert appears.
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
