/*
 * Runs on the UI thread: shows a progress dialog naming the destination, then starts the route
 * search with a RouteCallback, which dismisses that dialog on error.
 */
package biz.velmeno.anavi.route.fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;

class ShowProgressTask implements Runnable {
    final RoutePosThread owner;

    ShowProgressTask(RoutePosThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stored on the fragment so the callbacks can find and dismiss it; the message is endName
        // followed by the route-message string.
        owner.fragment.m_CustomProgressDialog = new CustomProgressDialog(owner.fragment.m_Context,
                R.style.Theme_TransparentBackground,
                owner.fragment.m_Context.getResources().getString(R.string.app_name),
                owner.fragment.m_RoutePathInfo.endName + owner.fragment.getResources().getString(R.string.fmp_txt_route_msg),
                false);
        owner.fragment.m_CustomProgressDialog.show();
        owner.fragment.m_routeApi.findPathDataVol2(owner.fragment.m_RoutePathInfo, new RouteCallback(this));
    }
}
