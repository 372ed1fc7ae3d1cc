package biz.velmeno.anavi.activity;

/**
 * Route listener of StartRouteTask's Vol3 request (service types 48 and 49): the same handling as
 * RouteErrorCallback, which stores the route or shows the error.
 */
class RouteVol3Callback extends RouteErrorCallback {
    RouteVol3Callback(StartRouteTask task) {
        super(task);
    }
}
