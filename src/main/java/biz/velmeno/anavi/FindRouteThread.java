/*
 * A thread that only hands FindRouteUiTask to the UI thread through the static m_Context. It does
 * no route work itself.
 */
package biz.velmeno.anavi;

import android.app.Activity;

class FindRouteThread extends Thread  // 경로 다시잡기
{
    final FMPMainActivity activity;

    FindRouteThread(FMPMainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        // Any exception, such as m_Context not being an Activity, is swallowed, and then no search
        // starts.
        try
        {
            ((Activity)FMPMainActivity.m_Context).runOnUiThread(new FindRouteUiTask(activity));
        }
        catch (Exception e)
        {

        }
    }
}
