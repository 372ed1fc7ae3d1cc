/*
 * Requests a route through via points for the fragment's m_RoutePathInfo and reports the outcome.
 * On the UI thread it shows a progress dialog naming the destination and starts
 * findPathDataVol3forVia. A successful result is stored in the application object with a last
 * result of -1, and then the fragment refreshes its route data and adds a recent entry. Errors
 * re-enable the route layout, dismiss the progress dialog and show an alert whose confirm action
 * depends on the code. A time-control error offers a retry that sets the global error code to 0
 * and calls route() again; other codes set it to -1.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FMPRouteEditFragmentViaRouteThread extends Thread {
	final FMPRouteEditFragment fragment;

	FMPRouteEditFragmentViaRouteThread(FMPRouteEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			((Activity) fragment.m_Context).runOnUiThread(new Runnable() {
				public void run() {
					fragment.m_CustomProgressDialog = new CustomProgressDialog(fragment.m_Context, R.style.Theme_TransparentBackground, fragment.m_Context.getResources().getString(R.string.app_name), fragment.m_RoutePathInfo.endName
							+ fragment.getResources().getString(R.string.fmp_txt_route_msg), false);
					fragment.m_CustomProgressDialog.show();

					fragment.m_routeApi.findPathDataVol3forVia(fragment.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
						@Override
						public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
							// A zero-delay post queues the layout re-enable on m_Handler's thread
							// instead of touching the view from the callback.
							fragment.m_Handler.postDelayed(new Runnable() {
								public void run() {
									fragment.m_layoutRoute.setEnabled(true);
								}
							}, 0);

							// The route is stored before updateGRouteData and AddRecentData run,
							// so those calls see it; -1 is passed as the last result alongside the
							// local flag.
							fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
							fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

							fragment.updateGRouteData();
							fragment.AddRecentData();
						}

						@Override
						public void onRouteStart() {
						}

						@Override
						public void onErrorCode(final int errorCode) {
							fragment.m_Handler.postDelayed(new Runnable() {
								public void run() {
									fragment.m_layoutRoute.setEnabled(true);
								}
							}, 0);
							// The message is looked up now, on the callback's thread, and captured
							// for the alert posted below.
							final String errorMsg = fragment.getRouteErrorMsg(errorCode);
							fragment.m_Handler.postDelayed(new Runnable() {
								public void run() {
									int iDialogType = 3;
									String sDialogMsg = errorMsg;
									// Example: a time-control error switches to dialog type 7 and
									// appends the time-restriction text to the looked-up message;
									// every other code keeps type 3 and the message alone.
									if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
										iDialogType = 7;
										sDialogMsg +=  fragment.m_Context.getResources().getString(R.string.alert_route_error_time);
									}

									new SweetNoAniAlertDialog(fragment.m_Context, iDialogType).setTitleText(fragment.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(sDialogMsg)
											.setConfirmText(fragment.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											// Confirming a time-control error sets the global code
											// to 0 and reruns route() before dismissing;
											// confirming any other code resets it to -1.
											if (errorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
												FMPApplication.m_nRoute_Error_Code = 0;
												fragment.route();
												sweetAlertDialog.dismiss();
											} else {
												FMPApplication.m_nRoute_Error_Code = -1;
												sweetAlertDialog.dismiss();
											}
										}
									}).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											// Cancel resets the global code to -1 without
											// retrying, whatever the error was.
											FMPApplication.m_nRoute_Error_Code = -1;
											sweetAlertDialog.dismiss();
										}
									}).show();
								}
							}, 0);
							// The dialog is dismissed only if it is still showing, so one already
							// closed is left alone.
							if (fragment.m_CustomProgressDialog != null && fragment.m_CustomProgressDialog.isShowing()) {
								fragment.m_CustomProgressDialog.dismiss();
							}
						}
					});
				}
			});
		} catch (Exception e) {

		}
	}
}
