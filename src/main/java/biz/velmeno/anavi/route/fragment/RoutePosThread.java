/*
 * Background thread whose only job is to post a ShowProgressTask to the UI thread.
 */
package biz.velmeno.anavi.route.fragment;

import android.app.Activity;

class RoutePosThread extends Thread {
    final FatosRoutePosSelectFragment fragment;

    RoutePosThread(FatosRoutePosSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {

            // A context that is not an Activity throws here, and the catch then leaves the task
            // unposted.
            Activity activity = (Activity) fragment.m_Context;
            activity.runOnUiThread(new ShowProgressTask(this));
        } catch (Exception e) {
        }
    }
}
