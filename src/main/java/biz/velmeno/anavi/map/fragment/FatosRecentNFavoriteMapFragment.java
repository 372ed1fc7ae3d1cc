/*
 * Embeds a FatosautoSubMapView that serves both the recent-destination screen and the favorite
 * screen. onCreate builds and subscribes to the view, then registers with whichever of
 * FMPRecentActivity or FMPFavoriteActivity hosts it, and onCreateView returns that view. Upward
 * calls test the host type with instanceof instead of casting blindly, so a host of neither type
 * receives nothing and no cast can fail. Zoom, animation and pin calls go down to the view;
 * two-finger calls are ignored.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPFavoriteActivity;
import biz.velmeno.anavi.activity.FMPRecentActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosRecentNFavoriteMapFragment extends AMapBaseFragment implements FMPRecentActivity.OnFatosMapListener, FMPFavoriteActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    /**
     * Unlike the other map fragments here, this tag string names its own class.
     */
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosRecentNFavoriteMapFragment";

    /**
     * Null before onCreate; downward calls test it and do nothing until then.
     */
    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        // A host of neither type leaves the fragment unregistered; instanceof is also false when
        // getActivity() returns null, so a detached fragment skips registration.
        if(getActivity() instanceof FMPRecentActivity)
            ((FMPRecentActivity) getActivity()).setOnFatosMapListener(this);
        else if(getActivity() instanceof FMPFavoriteActivity)
            ((FMPFavoriteActivity) getActivity()).setOnFatosMapListener(this);
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bCenterUpdate) {

    }

    @Override
    public void onUpdateMapMode(int mode) {
        // The instanceof tests double as null checks, because a detached fragment matches neither
        // branch.
        if(getActivity() instanceof FMPRecentActivity)
            ((FMPRecentActivity)getActivity()).onUpdateMapMode(mode);
        else if(getActivity() instanceof FMPFavoriteActivity)
            ((FMPFavoriteActivity)getActivity()).onUpdateMapMode(mode);
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if(mView != null)
            mView.onMapLevelInOut(fLevel);
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if(mView != null)
            mView.onCustomZoomInOutEnd(bTouchDown);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // Only the favorite host is given status updates; on the recent screen the status is
        // dropped.
        if(getActivity() instanceof FMPFavoriteActivity)
            ((FMPFavoriteActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view created in onCreate; nothing is inflated.
        return getMapView();
    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        if(mView != null)
            mView.setAniInfo(mapAnimation);
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if(mView != null)
            mView.setPinImg(dLon, dLat, pinType);
    }

    @Override
    public void onMapReady() {
        // Each host type gets its own readiness call; a host of neither type is not notified.
        if(getActivity() instanceof FMPRecentActivity)
            ((FMPRecentActivity)getActivity()).onMapReady();
        else if(getActivity() instanceof FMPFavoriteActivity)
            ((FMPFavoriteActivity)getActivity()).onMapReady();
    }
}
