/*
 * Embeds a sub-map view in FMPAllSearchActivity and passes events in both directions. onCreate
 * builds the view and registers this fragment as listener on the view and on the host, and
 * onCreateView then returns that view unchanged. Map status, readiness and mode changes are sent
 * up to the activity after a check that it is still attached. Zoom-end, level, animation and pin
 * requests from the activity are applied to the view after a null check. Two-finger touch
 * callbacks do nothing.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPAllSearchActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosSearchMapFragment extends AMapBaseFragment implements FMPAllSearchActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";
    public static final String TAG = "AMAP";

    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be FMPAllSearchActivity, or the cast in the next registration throws
        // ClassCastException.
        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((FMPAllSearchActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    /**
     * No inflation happens here. The view made in onCreate is returned as is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // Dropped when the fragment is detached and getActivity() is null.
        if (getActivity() != null) {
            ((FMPAllSearchActivity) getActivity ()).onUpdateMapStatus(nStatus);
        }
    }

    @Override
    public void onMapReady() {
        if (getActivity() != null) {
            ((FMPAllSearchActivity) getActivity ()).onMapReady();
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null) {
            ((FMPAllSearchActivity)getActivity()).onUpdateMapMode(mode);
        }
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (mView != null) {
            mView.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    /**
     * Two-finger touch callbacks from the view are not forwarded anywhere.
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
