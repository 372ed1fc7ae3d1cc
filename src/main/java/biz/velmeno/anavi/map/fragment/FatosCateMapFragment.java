/*
 * Embeds a FatosautoSubMapView in the category-search screen and connects it to the
 * FMPCateSearchActivity host. onCreate builds the view, subscribes to it and registers with the
 * host, and onCreateView returns that view, so onCreate has to run before the view is requested.
 * Mode, status and map-ready calls from the view are passed up to the host, while zoom-level,
 * zoom-end, animation and pin calls are passed down to the view. Two-finger touch calls do
 * nothing.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPCateSearchActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosCateMapFragment extends AMapBaseFragment implements FMPCateSearchActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    /**
     * Shares its value with the tags of other map fragments in this package, so the tag alone
     * cannot identify this fragment.
     */
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosMapFragment";

    /**
     * Stays null before onCreate; the forwarding methods check it and skip the call until the view
     * exists.
     */
    private FatosautoSubMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new FatosautoSubMapView(getActivity());
        // The cast to FMPCateSearchActivity is unchecked and throws ClassCastException when the
        // host is any other activity.
        mView.setOnFatosMapListener(this);
        ((FMPCateSearchActivity) getActivity()).setOnFatosMapListener(this);
    }

    /**
     * Two-finger center and release callbacks are left empty for this screen.
     */
    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bCenterUpdate) {

    }

    @Override
    public void onUpdateMapMode(int mode) {
        // Drops the mode when getActivity() is null, which happens while the fragment is detached.
        if(getActivity() != null)
            ((FMPCateSearchActivity)getActivity()).onUpdateMapMode(mode);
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
            ((FMPCateSearchActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view created in onCreate rather than inflating one; the layout arguments are
        // ignored.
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
            ((FMPCateSearchActivity)getActivity()).onMapReady();
    }
}
