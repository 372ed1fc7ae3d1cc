/*
 * Thread that only hands a FindRouteTMSDGUiTask to the UI thread of the activity held in
 * m_Context, dropping any exception from that call.
 */
package biz.velmeno.anavi;

import android.app.Activity;

class FindRouteTMSDGThread extends Thread {
    final FMPMainActivity activity;

    FindRouteTMSDGThread(FMPMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            ((Activity) FMPMainActivity.m_Context).runOnUiThread(new FindRouteTMSDGUiTask(this));
        } catch (Exception e) {
        }
    }
}
