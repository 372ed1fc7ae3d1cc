/*
 * Starts a route search for FMPFavoriteActivity toward m_RoutePathInfo; run only queues work on
 * the UI thread, which shows a progress dialog and calls findPathDataVol2 with an inline callback.
 * A found route is stored and may add a recent entry. An error re-enables the route layout and
 * shows an alert. For a time-control error the alert offers a retry through activity.route, and
 * the static FMPApplication.m_nRoute_Error_Code records how the alert was closed.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FavoriteRouteThread extends Thread {
	final FMPFavoriteActivity activity;

	FavoriteRouteThread(FMPFavoriteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only exceptions raised before the Runnable is queued, such as from casting m_Context to
		// Activity, are caught and discarded here.
		try {
			((Activity) activity.m_Context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Created before the search so the error path can dismiss it.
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
							// Positions 0 and 1 skip the recent entry; 2 and above add one.
							if (activity.m_nLastSelPosition > 1) {
								activity.AddRecentData();
							}
						}

						@Override
						public void onErrorCode(final int errorCode) {
							final String errorMsg = activity.getRouteErrorMsg(errorCode);

							activity.m_Handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The route layout is enabled again whatever the error code.
									activity.m_layoutRoute.setEnabled(true);
									int alertType = 3;
									String contentMsg = errorMsg;
									// For ROUTE_ERROR_CODE_TIME_CONTROL the alert type changes
									// from 3 to 7 and the time message is appended to the mapped
									// text. Every other code keeps type 3 and the text as mapped.
									if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
										alertType = 7;
										contentMsg += activity.m_Context.getResources().getString(R.string.alert_route_error_time);
									}

									new SweetNoAniAlertDialog(activity.m_Context, alertType)
											.setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title))
											.setContentText(contentMsg)
											.setConfirmText(activity.getResources().getString(R.string.string_comfirm))
											.showCancelButton(false)
											.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetNoAniAlertDialog sDialog) {
													// Confirming a time-control error sets the code to 0
													// and calls route again with the stored
													// m_PoiItemTemp before dismissing. Any other code is
													// recorded as -1.
													if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
														FMPApplication.m_nRoute_Error_Code = 0;
														activity.route(FMPFavoriteActivity.m_PoiItemTemp);
														sDialog.dismiss();
													} else {
														FMPApplication.m_nRoute_Error_Code = -1;
														sDialog.dismiss();
													}
												}
											}).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											// Cancelling records -1, the same as confirming a
											// non-time-control error.
											FMPApplication.m_nRoute_Error_Code = -1;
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
