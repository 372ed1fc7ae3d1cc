/*
 * Re-enables the activity's route layout once route data arrives; RouteCallback.onRouteData queues
 * it before storing that data.
 */
package biz.velmeno.anavi.activity;

class EnableRouteLayoutTask implements Runnable {
    final RouteCallback callback;

    EnableRouteLayoutTask(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.progressTask.routeThread.activity.m_layoutRoute.setEnabled(true);
    }
}
