/*
 * Embeds a sub-map view in FMPAddrSearch_MAPITActivity and relays events between them. onCreate
 * constructs the view and registers this fragment with both the view and the activity, and
 * onCreateView returns that already built view. Status, readiness and mode updates travel from the
 * map up to the activity while it is attached. Zoom-end, level, animation and pin requests travel
 * from the activity down to the view when it exists. Two-finger touch callbacks are accepted and
 * ignored.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPAddrSearch_MAPITActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosSearchMap_MAPITFragment extends AMapBaseFragment implements FMPAddrSearch_MAPITActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";
    public static final String TAG = "AMAP";

    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be FMPAddrSearch_MAPITActivity, or the cast in the following registration
        // throws ClassCastException.
        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((FMPAddrSearch_MAPITActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    /**
     * Skips inflation and returns the single view instance made in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // getActivity() is null after detach, so the update is discarded then.
        if (getActivity() != null) {
            ((FMPAddrSearch_MAPITActivity) getActivity ()).onUpdateMapStatus(nStatus);
        }
    }

    @Override
    public void onMapReady() {
        if (getActivity() != null) {
            ((FMPAddrSearch_MAPITActivity) getActivity ()).onMapReady();
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null) {
            ((FMPAddrSearch_MAPITActivity)getActivity()).onUpdateMapMode(mode);
        }
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (mView != null) {
            mView.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    /**
     * Ignored, because the address search map does not use two-finger touch events.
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
