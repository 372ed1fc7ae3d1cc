/*
 * A thread that only hands FindRouteWithProgressUiTask to the UI thread through the static
 * m_Context. All dialog and search work happens there.
 */
package biz.velmeno.anavi;

import android.app.Activity;

class FindRouteWithProgressThread extends Thread  // 경로 다시잡기
{
    final FMPMainActivity activity;

    FindRouteWithProgressThread(FMPMainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        // Any exception, such as m_Context not being an Activity, is swallowed, and then no dialog
        // or search follows.
        try
        {
            ((Activity)FMPMainActivity.m_Context).runOnUiThread(new FindRouteWithProgressUiTask(activity));
        }
        catch (Exception e)
        {

        }

    }
}
