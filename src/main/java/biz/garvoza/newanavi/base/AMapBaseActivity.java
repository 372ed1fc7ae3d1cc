/*
 * Gives the app's screens a FragmentActivity base. It forwards the keyguard flags and the add,
 * remove, show and hide fragment calls to ActivityHelper, and offers empty map-event hooks that
 * map-hosting subclasses override.
 */
package biz.garvoza.newanavi.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the newanavi screens: a FragmentActivity with the fragment helpers they use.
 */
public class AMapBaseActivity extends FragmentActivity {

    public static void setDismissKeyguard(Context context) {
        ActivityHelper.setDismissKeyguard(context);
    }

    /**
     * Nothing here calls this on its own; a subclass must call it to put the lock-screen and
     * screen-on flags on its window.
     */
    public void initializeBase() {
        setDismissKeyguard(this);
    }

    /**
     * A null or already added fragment is ignored; a call from a background thread is reposted to
     * the UI thread.
     */
    public void addAllowingStateLossFragment(int containerId, Fragment fragment, String tag) {
        ActivityHelper.addAllowingStateLossFragment(this, containerId, fragment, tag);
    }

    public void removeAllowingStateLossFragment(Fragment fragment) {
        ActivityHelper.removeAllowingStateLossFragment(this, fragment);
    }

    /**
     * A fragment that is not added yet is added to android.R.id.content, tagged with its class
     * name; otherwise it is only shown.
     */
    public void showAllowingStateLossFragment(Fragment fragment) {
        ActivityHelper.showAllowingStateLossFragment(this, fragment);
    }

    public void hideAllowingStateLossFragment(Fragment fragment) {
        ActivityHelper.hideAllowingStateLossFragment(this, fragment);
    }

    /** Events of the map fragments (FatosMapFragment, the EV route summary's); the map hosts override them. */
    public void onMapReady() { }
    /**
     * Each hook does nothing here, so an event that a host does not override has no effect.
     */
    public void onUpdateMapStatus(int nStatus) { }
    public void onUpdateMapScaleInfo(int nTouchState) { }
    public void onUpdateMapMode(int mode) { }
    public void onUpdateFirstMapTouch() { }
    public void onUpdateTwoTouchCenter(float x, float y) { }
    public void onUpdateTwoTouchUp(boolean bMapMove) { }
    public void onUpdateMapAngle(float fAngle) { }
    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) { }
}
