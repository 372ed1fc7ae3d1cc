/*
 * Background thread whose only work is to pass FragmentShowProgressTask to the UI thread of the
 * fragment's activity. It casts m_Context to Activity, and any exception from that cast or from
 * the post is swallowed.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;

class RouteSearchThread extends Thread {
    final FMPAllSearchFragment fragment;
    RouteSearchThread(FMPAllSearchFragment fragment) {
        this.fragment = fragment;
    }

    public void run()
    {
        try {
            ((Activity)fragment.m_Context).runOnUiThread(new FragmentShowProgressTask(this));
        } catch (Exception e)
        {

        }
    }
}
