/*
 * A background thread whose only work is to post a RouteStarter to the activity's UI thread.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

class RouteThreadVol2 extends Thread {
    final FMPAllSearchActivityVol2 activity;
    RouteThreadVol2(FMPAllSearchActivityVol2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // m_Context is cast to Activity. Any exception is swallowed, and then no route search
        // starts.
        try {
            ((Activity) activity.m_Context).runOnUiThread(new RouteStarter(this));
        } catch (Exception ignored) {}
    }
}
