/*
 * Hosts a FatosautoSubMapView as the whole fragment view and relays map events between it and the
 * TmsdgTrptAddActivity. Zoom, level, animation and pin requests are passed down to the view when
 * it exists. Status, mode and ready events are passed up to the activity when the fragment is
 * attached. Two-touch events are ignored.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class TmsdgTrptAddMapFragment extends AMapBaseFragment implements
        TmsdgTrptAddActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {

    public static final String TAG = "AMAP";

    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";

    private FatosautoSubMapView mView = null;

    /**
     * The host activity must be a TmsdgTrptAddActivity, or the cast below throws; the fragment
     * registers as listener on both the view and the activity.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((TmsdgTrptAddActivity)getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    /**
     * The view is made in onCreate, not inflated here, so each call returns that same instance.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean isPnting) {

    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if(mView != null){
            mView.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // getActivity is null once the fragment is detached, and the check then skips the relay.
        if (getActivity() != null){
            ((TmsdgTrptAddActivity)getActivity()).onUpdateMapStatus(nStatus);
        }
    }

    @Override
    public void onMapReady() {
        if (getActivity() != null) {
            ((TmsdgTrptAddActivity) getActivity()).onMapReady();
        }
    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        if(mView != null){
            mView.setAniInfo(mapAnimation);
        }
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if(mView != null){
            mView.setPinImg(dLon,dLat, pinType);
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null) {
            ((TmsdgTrptAddActivity) getActivity()).onUpdateMapMode(mode);
        }
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if(mView != null){
            mView.onMapLevelInOut(fLevel);
        }
    }

}
