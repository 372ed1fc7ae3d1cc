/*
 * Embeds a sub-map view in FMPAllSearch20Activity and relays events between the two. onCreate
 * creates the view and registers this fragment with both the view and the activity, and
 * onCreateView later returns that same view. Status, readiness and mode updates from the map go up
 * to the activity while it is attached. Zoom-end, level, animation and pin requests from the
 * activity go down to the view when it exists. Two-finger touch callbacks are ignored.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPAllSearch20Activity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosSearch20MapFragment extends AMapBaseFragment implements FMPAllSearch20Activity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";
    public static final String TAG = "AMAP";

    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be FMPAllSearch20Activity, or the cast in the following registration
        // throws ClassCastException.
        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((FMPAllSearch20Activity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    /**
     * Returns the instance built in onCreate instead of inflating a layout, so repeated calls give
     * the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // Skipped while detached, because getActivity() then returns null.
        if (getActivity() != null) {
            ((FMPAllSearch20Activity) getActivity ()).onUpdateMapStatus(nStatus);
        }
    }

    @Override
    public void onMapReady() {
        if (getActivity() != null) {
            ((FMPAllSearch20Activity) getActivity ()).onMapReady();
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null) {
            ((FMPAllSearch20Activity)getActivity()).onUpdateMapMode(mode);
        }
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (mView != null) {
            mView.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    /**
     * Two-finger touch events are not used by this map and are dropped here.
     */
    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bSingle) {

    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        if (mView != null) {
            mView.setAniInfo(mapAnimation);
        }
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if (mView != null) {
            mView.onMapLevelInOut(fLevel);
        }
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if (mView != null) {
            mView.setPinImg(dLon, dLat, pinType);
        }
    }
}
