/*
 * Requests a route through via points for the activity's m_RoutePathInfo and reports the outcome.
 * The thread posts its work to the UI thread, which shows a progress dialog naming the destination
 * and then calls findPathDataVol2forVia with a callback. On success the callback stores the route
 * bytes in the application object and records a last result of -1. It then has the activity
 * refresh its route data and add a recent entry. On error it re-enables the route layout, shows an
 * alert with the activity's message for the code and dismisses the progress dialog.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class FMPRouteEdit20ViaRouteThread extends Thread {
	/**
	 * Owning activity whose context, dialog, route API, handler and layout fields this thread
	 * reads and assigns directly.
	 */
	final FMPRouteEdit20Activity activity;

	FMPRouteEdit20ViaRouteThread(FMPRouteEdit20Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			((Activity) activity.m_Context).runOnUiThread(new Runnable() {
				public void run() {
					activity.m_CustomProgressDialog = new CustomProgressDialog(activity.m_Context, R.style.Theme_TransparentBackground, activity.m_Context.getResources().getString(R.string.app_name), activity.m_RoutePathInfo.endName
							+ activity.getResources().getString(R.string.fmp_txt_route_msg), false);
					activity.m_CustomProgressDialog.show();

					activity.m_routeApi.findPathDataVol2forVia(activity.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
						@Override
						public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
							// A helper thread posts the layout re-enable to the UI thread, and the
							// data updates below go on at once on the callback's own thread
							// without waiting for it.
							new Thread(new Runnable() {
								public void run() {
									activity.runOnUiThread(new Runnable() {
										public void run() {
											activity.m_layoutRoute.setEnabled(true);
										}
									});
								}
							}).start();

							// The route is stored before updateGRouteData and AddRecentData run,
							// so both see the new data.
							activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
							activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

							activity.updateGRouteData();
							activity.AddRecentData();
						}

						@Override
						public void onRouteStart() {
						}

						@Override
						public void onErrorCode(int errorCode) {
							new Thread(new Runnable() {
								public void run() {
									activity.runOnUiThread(new Runnable() {
										public void run() {
											activity.m_layoutRoute.setEnabled(true);
										}
									});
								}
							}).start();
							final String errorMsg = activity.getRouteErrorMsg(errorCode);
							// A zero delay queues the alert on m_Handler's thread; type 3 with
							// only a confirm button, which just dismisses it.
							activity.m_Handler.postDelayed(new Runnable() {
								public void run() {
									new SweetNoAniAlertDialog(activity.m_Context, 3).setTitleText(activity.getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(errorMsg)
											.setConfirmText(activity.getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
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
