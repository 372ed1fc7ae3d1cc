/*
 * Thread that only posts a new AllSearchRouteRunnable to the UI thread of the activity's context,
 * ignoring any exception.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

class AllSearchRouteThread extends Thread {

    final FMPAllSearch20Activity activity;

    AllSearchRouteThread(FMPAllSearch20Activity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        try {
            ((Activity) activity.m_Context).runOnUiThread(new AllSearchRouteRunnable(this));
        } catch (Exception ex) {
        }
    }
}
