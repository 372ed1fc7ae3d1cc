/*
 * Applies a route search result to the search activity as PathDataCallback does, but never posts a
 * runnable that re-enables the route layout. On data it stores the route in the application,
 * records -1 as the last result and refreshes the activity. On error it posts a
 * SimpleErrorDialogRunnable to m_Handler and dismisses the progress dialog if it is showing.
 */
package biz.velmeno.anavi.activity;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class SimplePathDataCallback implements ANaviApplication.RouteListenerCallback {
	final ShowProgressRunnable progressRunnable;

	SimplePathDataCallback(ShowProgressRunnable progressRunnable) {
		this.progressRunnable = progressRunnable;
	}

	public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
		this.progressRunnable.thread.activity.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
		this.progressRunnable.thread.activity.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
		this.progressRunnable.thread.activity.updateGRouteData();
		this.progressRunnable.thread.activity.AddRecentData();
	}

	public void onRouteStart() {
	}

	public void onErrorCode(int errCode) {
		String strMsg = this.progressRunnable.thread.activity.getRouteErrorMsg(errCode);

		this.progressRunnable.thread.activity.m_Handler.postDelayed(new SimpleErrorDialogRunnable(this, strMsg), 0L);
		if ((this.progressRunnable.thread.activity.m_CustomProgressDialog != null) && (this.progressRunnable.thread.activity.m_CustomProgressDialog.isShowing()))
			this.progressRunnable.thread.activity.m_CustomProgressDialog.dismiss();
	}
}
