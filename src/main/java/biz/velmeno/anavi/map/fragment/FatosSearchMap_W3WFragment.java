/*
 * Embeds a sub-map view in FMPW3WSearchActivity and passes events between them. onCreate creates
 * the view and registers this fragment with the view and the activity, and onCreateView returns
 * the view created there. Map status, readiness and mode updates go up to the activity only while
 * it is attached. Zoom-end, level, animation and pin requests go down to the view only when it is
 * non-null. Two-finger touch callbacks are no-ops.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPW3WSearchActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosSearchMap_W3WFragment extends AMapBaseFragment implements FMPW3WSearchActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";
    public static final String TAG = "AMAP";

    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be FMPW3WSearchActivity, or the cast in the next registration throws
        // ClassCastException.
        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((FMPW3WSearchActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    /**
     * Returns the view from onCreate instead of inflating one, so the inflater and container are
     * unused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // Not forwarded while detached, since getActivity() is then null.
        if (getActivity() != null) {
            ((FMPW3WSearchActivity) getActivity ()).onUpdateMapStatus(nStatus);
        }
    }

    @Override
    public void onMapReady() {
        if (getActivity() != null) {
            ((FMPW3WSearchActivity) getActivity ()).onMapReady();
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null) {
            ((FMPW3WSearchActivity)getActivity()).onUpdateMapMode(mode);
        }
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (mView != null) {
            mView.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    /**
     * Two-finger touch events from the view are not passed on.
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
