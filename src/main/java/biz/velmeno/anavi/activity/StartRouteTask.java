/*
 * Sends the route request for the fragment's m_RoutePathInfo and picks the API from the static
 * PathPointInfo.m_nServiceType. Values 48 and 49 use findPathDataVol3 with RouteVol3Callback, and
 * every other value uses findPathDataVol2 with the inline callback. On data, the inline callback
 * posts RouteVol2SuccessTask, stores the route in the application, records -1 as the last result
 * and refreshes the fragment. On an error, it posts RouteVol2ErrorTask with the code and message,
 * dismisses the progress dialog and posts re-enabling of the route layout.
 */
package biz.velmeno.anavi.activity;

import java.io.ByteArrayOutputStream;

import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

class StartRouteTask implements Runnable {
    final FragmentShowProgressTask progressTask;

    StartRouteTask(FragmentShowProgressTask task) {
        progressTask = task;
    }
    public void run()
    {
        int nProrocol = PathPointInfo.m_nServiceType;

        // For example, a service type of 48 or 49 goes to Vol3, while 47 or 50 goes to Vol2.
        if (nProrocol == 48 || nProrocol == 49) {
            progressTask.thread.fragment.m_routeApi.findPathDataVol3(progressTask.thread.fragment.m_RoutePathInfo, new RouteVol3Callback(this));
        } else {
            progressTask.thread.fragment.m_routeApi.findPathDataVol2(progressTask.thread.fragment.m_RoutePathInfo, new ANaviApplication.RouteListenerCallback () {
                @Override
                public void onRouteStart() {
                }

                @Override
                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                    // The success task is only queued on the Handler. The storage and refresh
                    // steps below run immediately inside this callback.
                    progressTask.thread.fragment.m_Handler.postDelayed(new RouteVol2SuccessTask(StartRouteTask.this), 0);
                    progressTask.thread.fragment.m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                    progressTask.thread.fragment.m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
                    progressTask.thread.fragment.updateGRouteData();
                    progressTask.thread.fragment.AddRecentData();
                }

                @Override
                public void onErrorCode(final int nErrorCode) {
                    String strErrorMsg = progressTask.thread.fragment.getRouteErrorMsg(nErrorCode);
                    progressTask.thread.fragment.m_Handler.postDelayed(new RouteVol2ErrorTask(StartRouteTask.this, nErrorCode, strErrorMsg), 0);

                    // The dialog is dismissed only if it was created and is still showing, so a
                    // repeated error causes no second dismiss.
                    if (progressTask.thread.fragment.m_CustomProgressDialog != null && progressTask.thread.fragment.m_CustomProgressDialog.isShowing()) {
                        progressTask.thread.fragment.m_CustomProgressDialog.dismiss();
                    }

                    progressTask.thread.fragment.m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressTask.thread.fragment.m_layoutRoute.setEnabled(true);
                        }
                    }, 0);
                }
            });
        }
    }
}
