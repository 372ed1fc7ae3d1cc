/*
 * Starts a route search for FMPCateSearchActivity toward m_RoutePathInfo and handles its result.
 * Although it runs as a thread, run only queues work on the UI thread. There a progress dialog is
 * shown and findPathDataVol2 is called with an inline callback. That callback stores a found route
 * and adds a recent entry, or on an error shows an alert and closes the progress dialog.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class CateSearchRouteThread extends Thread {
	final FMPCateSearchActivity activity;

	CateSearchRouteThread(FMPCateSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Exceptions thrown before the Runnable is queued, such as from casting m_Context to
		// Activity, are caught and discarded. Those raised later inside the Runnable fall outside
		// this try.
		try {
			((Activity) activity.m_Context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dialog is created and assigned before the search starts, so onErrorCode
					// can find and dismiss it. Its message is the destination name followed by the
					// route message string.
					activity.m_CustomProgressDialog = new CustomProgressDialog(activity.m_Context, R.style.Theme_TransparentBackground, activity.m_Context.getResources().getString(R.string.app_name),
							activity.m_RoutePathInfo.endName + activity.getResources().getString(R.string.fmp_txt_route_msg), false);
					activity.m_CustomProgressDialog.show();
					activity.m_routeApi.findPathDataVol2(activity.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
						@Override
						public void onRouteStart() {

						}

						@Override
						public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
							activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
							activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
							activity.updateGRouteData();
							activity.AddRecentData();
						}

						@Override
						public void onErrorCode(final int errorCode) {
							final String errorMsg = activity.getRouteErrorMsg(errorCode);

							activity.m_Handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									new SweetNoAniAlertDialog(activity.m_Context, 3)
											.setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
											.setContentText(errorMsg)
											.setConfirmText(activity.getResources().getString(R.string.string_comfirm))
											.showCancelButton(false)
											.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetNoAniAlertDialog sDialog) {
													sDialog.dismiss();
												}
											}).show();
								}
							}, 0);

							if (activity.m_CustomProgressDialog != null && activity.m_CustomProgressDialog.isShowing()) {
								activity.m_CustomProgressDialog.dismiss();
							}
						}
					});
				}
			});


		} catch (Exception e) {
		}
	}
}
