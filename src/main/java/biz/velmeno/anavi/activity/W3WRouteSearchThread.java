/*
 * A background thread whose only work is posting ShowProgressRunnable to the UI thread; any
 * exception, such as a ClassCastException when m_Context is not an Activity, is discarded.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

class W3WRouteSearchThread extends Thread {
	final FMPW3WSearchActivity activity;

	W3WRouteSearchThread(FMPW3WSearchActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			((Activity) this.activity.m_Context)
					.runOnUiThread(new ShowProgressRunnable(this));

		} catch (Exception e) {
		}
	}
}
