package biz.velmeno.anavi;

import android.app.Activity;

class FMPMainActivity$18 extends Thread {
    final FMPMainActivity activity;

    FMPMainActivity$18(FMPMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Dialog work must run on the UI thread; any failure, including a non-Activity context, is
     * silently dropped.
     */
    public void run() {
        try {
            ((Activity) FMPMainActivity.m_Context).runOnUiThread(new FMPMainActivity$18$1(this));
        } catch (Exception e) {
        }
    }
}
