/*
 * Re-enables the activity's route layout once route data arrives; the body matches
 * EnableRouteOnErrorRunnable, and only the callback method that posts it differs.
 */
package biz.velmeno.anavi.activity;

class EnableRouteRunnable implements Runnable {
    final PathDataCallback callback;
    
    EnableRouteRunnable(PathDataCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        this.callback.progressRunnable.thread.activity.m_layoutRoute.setEnabled(true);
    }
}
