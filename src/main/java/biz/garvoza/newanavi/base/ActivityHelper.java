package biz.garvoza.newanavi.base;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Window helpers shared by the base activities.
 */
public class ActivityHelper {

    /**
     * Lets an activity show over the lock screen and turn the screen on, for in-car use.
     * A context that is not an activity has no window and is left alone.
     */
    public static void setDismissKeyguard(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Adds a fragment, allowing the commit after the host saved its state. Called from another
     * thread (a route callback), it adds on the UI thread.
     */
    public static void addAllowingStateLossFragment(androidx.fragment.app.FragmentActivity activity, int containerId,
            androidx.fragment.app.Fragment fragment, String tag) {
        if (fragment == null || fragment.isAdded())
            return;
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            activity.runOnUiThread(() -> addAllowingStateLossFragment(activity, containerId, fragment, tag));
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    public static void removeAllowingStateLossFragment(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.Fragment fragment) {
        if (fragment == null || !fragment.isAdded())
            return;
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void showAllowingStateLossFragment(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.Fragment fragment) {
        if (fragment == null)
            return;
        if (!fragment.isAdded())
            addAllowingStateLossFragment(activity, android.R.id.content, fragment, fragment.getClass().getName());
        else
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void hideAllowingStateLossFragment(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.Fragment fragment) {
        if (fragment == null || !fragment.isAdded())
            return;
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
