/*
 * Background thread that only hands a RouteStarter to the fragment's activity UI thread,
 * swallowing any exception from that hand-off.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;

class RouteThread extends Thread {
    final tmsdg_FinePopupSub2Fragment fragment;
    RouteThread(tmsdg_FinePopupSub2Fragment fragment)
    {
        this.fragment = fragment;
    }
    public void run() {
        try {
            ((Activity)fragment.m_Context).runOnUiThread(new RouteStarter(this));
        }
        catch (Exception e) {
        }
    }

}
