/*
 * Shows the given route error message as a yellow toast when the handler runs it.
 */
package biz.velmeno.anavi;

import biz.garvoza.newanavi.splash.FatosToast;

class FindRouteToastErrorTask implements Runnable
{
    final String errMsg;

    FindRouteToastErrorTask(String errMsg)
    {
        this.errMsg = errMsg;
    }

    public void run()
    {
        FatosToast.ShowFatosYellow(errMsg);
    }
}
