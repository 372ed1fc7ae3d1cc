/*
 * Runs on the UI thread, where it builds and shows a progress dialog using the app name and the
 * route's end name plus a message suffix, then schedules StartRouteTask.
 */
package biz.velmeno.anavi.activity;

import android.os.Handler;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;

class FragmentShowProgressTask implements Runnable {
    final RouteSearchThread thread;
    FragmentShowProgressTask(RouteSearchThread thread) {
        this.thread = thread;
    }
    public void run() {
        thread.fragment.m_CustomProgressDialog = new CustomProgressDialog(thread.fragment.m_Context,
                R.style.Theme_TransparentBackground,
                thread.fragment.m_Context.getResources().getString(R.string.app_name),
                thread.fragment.m_RoutePathInfo.endName + thread.fragment.getResources().getString(R.string.fmp_txt_route_msg),
                false);

        thread.fragment.m_CustomProgressDialog.show();

        Handler handler = new Handler();
        // new Handler() binds to the current thread's looper, which is the UI thread here.
        // StartRouteTask therefore runs there 500 ms after the dialog is shown.
        handler.postDelayed(new StartRouteTask(this), 500);
    }
}
