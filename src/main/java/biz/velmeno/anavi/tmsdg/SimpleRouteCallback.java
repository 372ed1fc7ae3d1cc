/*
 * Route-search listener: on success it stores the route in the app, applies it to the fragment and
 * adds recent entries; on failure it queues an ErrorDialogRunnable with the formatted error and
 * closes the progress dialog. It reaches the fragment through its RouteStarter and that starter's
 * RouteThread.
 */
package biz.velmeno.anavi.tmsdg;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.ByteArrayOutputStream;

class SimpleRouteCallback implements ANaviApplication.RouteListenerCallback {
    final RouteStarter routeStarter;
    SimpleRouteCallback(RouteStarter routeStarter)
    {
        this.routeStarter = routeStarter;
    }
    public void onRouteStart() {

    }

    @Override
    public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
        // 길안내 data setting
        routeStarter.routeThread.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
        routeStarter.routeThread.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

        // 경로 검색 결과 적용
        routeStarter.routeThread.fragment.updateGRouteData();

        // 최근 검색에 추가
        routeStarter.routeThread.fragment.AddRecentData();
    }

    @Override
    public void onErrorCode(int errorCode)
    {
        String strMessage = routeStarter.routeThread.fragment.getRouteErrorMsg(errorCode);
        // A zero delay still defers the alert to the fragment's main-looper handler, so it shows
        // on the UI thread after this callback returns.
        routeStarter.routeThread.fragment.m_Handler.postDelayed(new ErrorDialogRunnable(this, strMessage), 0);

        if (routeStarter.routeThread.fragment.m_CustomProgressDialog != null && routeStarter.routeThread.fragment.m_CustomProgressDialog.isShowing()) {
            routeStarter.routeThread.fragment.m_CustomProgressDialog.dismiss();
        }
    }
}
