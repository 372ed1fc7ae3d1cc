/*
 * Thread that only posts a new AddrSearchRouteRunnable to the UI thread of the activity's context,
 * ignoring any exception.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

class AddrSearchRouteThread extends Thread {

    final FMPAddrSearch_MAPITActivity activity;

    AddrSearchRouteThread(FMPAddrSearch_MAPITActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        try {
            ((Activity) activity.m_Context).runOnUiThread(new AddrSearchRouteRunnable(this));
        } catch (Exception ex) {
        }
    }
}
