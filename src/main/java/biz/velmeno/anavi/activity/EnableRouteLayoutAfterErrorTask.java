/*
 * Re-enables the activity's route layout after a failed route search; RouteCallback.onErrorCode
 * queues it behind the error dialog.
 */
package biz.velmeno.anavi.activity;

class EnableRouteLayoutAfterErrorTask implements Runnable {
    final RouteCallback callback;

    EnableRouteLayoutAfterErrorTask(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.progressTask.routeThread.activity.m_layoutRoute.setEnabled(true);
    }
}
