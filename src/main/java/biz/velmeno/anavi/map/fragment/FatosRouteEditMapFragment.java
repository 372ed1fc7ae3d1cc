/*
 * Embeds a FatosautoSubMapView in the route-edit screen and relays calls between it and the
 * FMPRouteEdit20Activity host. onCreate builds and subscribes to the view, then registers with the
 * host when one is attached, and onCreateView returns that view. Animation, pin, zoom-level and
 * zoom-end calls are passed to the view; status, readiness and mode calls are passed to the host.
 * Two-finger touch calls are ignored.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosRouteEditMapFragment extends AMapBaseFragment implements FMPRouteEdit20Activity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    /**
     * The value differs from this class's name, so code that finds this fragment by tag must use
     * this exact string.
     */
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";

    /**
     * Null until onCreate; each downward call checks it first.
     */
    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        // When getActivity() is null the view is still built, but registration with the host is
        // skipped; otherwise the cast throws ClassCastException for a host of another type.
        if (getActivity() != null)
            ((FMPRouteEdit20Activity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view made in onCreate; the layout arguments are unused.
        return getMapView();
    }

    /**
     * Two-finger callbacks have no effect on the route-edit screen.
     */
    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bCenterUpdate) {

    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        if(mView != null){
            mView.setAniInfo(mapAnimation);
        }
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if(mView != null)
            mView.setPinImg(dLon, dLat, pinType);
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if(mView != null)
            mView.onMapLevelInOut(fLevel);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // Skipped while detached, when getActivity() returns null.
        if(getActivity() != null)
            ((FMPRouteEdit20Activity)getActivity()).onUpdateMapStatus(nStatus);
    }

    @Override
    public void onMapReady() {
        if(getActivity() != null)
            ((FMPRouteEdit20Activity)getActivity()).onMapReady();
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if(getActivity() != null)
            ((FMPRouteEdit20Activity)getActivity()).onUpdateMapMode(mode);
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if(mView != null)
            mView.onCustomZoomInOutEnd(bTouchDown);
    }
}
