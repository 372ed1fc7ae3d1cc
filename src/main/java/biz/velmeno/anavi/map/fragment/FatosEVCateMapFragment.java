/*
 * Embeds a FatosautoSubMapView in the EV category-search screen and links it to the
 * FMPEVCateSearchActivity host. onCreate creates the view, listens to it and registers with the
 * host, and onCreateView then returns that view, so creation must come first. Calls about mode,
 * status and readiness are sent up to the host, and calls carrying zoom level, zoom end, animation
 * and pin data are sent down to the view. Two-finger touch callbacks are no-ops.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPEVCateSearchActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosEVCateMapFragment extends AMapBaseFragment implements FMPEVCateSearchActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    /**
     * Other map fragments in this package use the identical string, so finding a fragment by this
     * tag alone is ambiguous.
     */
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosMapFragment";

    /**
     * Null before onCreate; every downward call checks it and does nothing until the view is
     * built.
     */
    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new FatosautoSubMapView(getActivity());
        // Registration casts the host without a check, so attaching this fragment to anything but
        // an FMPEVCateSearchActivity throws ClassCastException.
        mView.setOnFatosMapListener(this);
        ((FMPEVCateSearchActivity) getActivity()).setOnFatosMapListener(this);
    }

    /**
     * Two-finger callbacks are required by the listener interface but unused here.
     */
    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bCenterUpdate) {

    }

    @Override
    public void onUpdateMapMode(int mode) {
        // getActivity() is null while detached; the check keeps the cast and call from running
        // then.
        if(getActivity() != null)
            ((FMPEVCateSearchActivity)getActivity()).onUpdateMapMode(mode);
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
        if(getActivity() != null)
            ((FMPEVCateSearchActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the view made in onCreate is returned as the fragment's root.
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
        if(getActivity() != null)
            ((FMPEVCateSearchActivity)getActivity()).onMapReady();
    }
}
