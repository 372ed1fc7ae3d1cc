/*
 * Worker thread that hands the start of a route search to the UI thread by posting
 * ShowProgressTask through the activity's context, which it casts to Activity.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

class RouteThread extends Thread {
    final FMPAllSearchActivity activity;

    RouteThread(FMPAllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ((Activity) activity.m_Context).runOnUiThread(new ShowProgressTask(this));
        } catch (Exception e) {
            // ignored
        }
    }
}
