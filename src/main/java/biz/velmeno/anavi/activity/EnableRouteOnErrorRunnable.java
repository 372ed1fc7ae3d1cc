/*
 * Re-enables the activity's route layout after a route search error, reaching the activity through
 * the callback, its progress runnable and the thread.
 */
package biz.velmeno.anavi.activity;

class EnableRouteOnErrorRunnable implements Runnable {
    final PathDataCallback callback;
    
    EnableRouteOnErrorRunnable(PathDataCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        this.callback.progressRunnable.thread.activity.m_layoutRoute.setEnabled(true);
    }
}
