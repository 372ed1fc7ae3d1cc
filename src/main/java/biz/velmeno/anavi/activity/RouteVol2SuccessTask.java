package biz.velmeno.anavi.activity;

/**
 * Posted after the Vol2 route data arrives, so the route button can be pressed again.
 */
class RouteVol2SuccessTask implements Runnable {
    final StartRouteTask startTask;

    RouteVol2SuccessTask(StartRouteTask startTask) {
        this.startTask = startTask;
    }

    public void run() {
        startTask.progressTask.thread.fragment.m_layoutRoute.setEnabled(true);
    }
}
