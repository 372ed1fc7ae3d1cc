/*
 * Embeds a FatosautoSubMapView in the address-search result screen and relays calls between it and
 * the FMPAddrSearchResultActivity host. onCreate must run first: it builds the view, subscribes to
 * its events and registers the fragment with the host, and onCreateView then returns that same
 * view instead of inflating a layout. Animation, pin, zoom-level and zoom-end calls go down to the
 * view, while map-ready, status and mode calls go up to the host. Two-finger touch calls are
 * accepted and dropped.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPAddrSearchResultActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosAddrSearchMapFragment extends AMapBaseFragment implements FMPAddrSearchResultActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    /**
     * Several other map fragments in this package use this same string, so a lookup by this tag
     * alone does not tell them apart.
     */
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosMapFragment";

    /**
     * Null until onCreate runs; each downward call tests it, so a call that arrives earlier is
     * ignored.
     */
    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new FatosautoSubMapView(getActivity());
        // After subscribing to the view, the fragment registers with its host; the unchecked cast
        // throws ClassCastException if the host is not an FMPAddrSearchResultActivity.
        mView.setOnFatosMapListener(this);
        ((FMPAddrSearchResultActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view object built in onCreate; the inflater, container and saved state
        // are not used.
        return getMapView();
    }

    /**
     * Two-finger center and release events are not used on this screen.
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
    public void onMapReady() {
        // getActivity() returns null while the fragment is detached, so the event is dropped then
        // instead of throwing.
        if(getActivity() != null)
            ((FMPAddrSearchResultActivity)getActivity()).onMapReady();
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        if(getActivity() != null)
            ((FMPAddrSearchResultActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if(mView != null)
            mView.onMapLevelInOut(fLevel);
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if(getActivity() != null)
            ((FMPAddrSearchResultActivity)getActivity()).onUpdateMapMode(mode);
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if(mView != null)
            mView.onCustomZoomInOutEnd(bTouchDown);
    }
}
