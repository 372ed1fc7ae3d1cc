/*
 * Hosts a single sub map view inside the TrptDetailActivity screen and relays calls between the
 * two. The view is built in onCreate, where the fragment registers itself as both the view's
 * listener and the activity's map listener. onCreateView then returns that same view. Drawing
 * calls from the activity (animation, pins, level, zoom end) go to the view. Status, ready and
 * mode events from the view go back to the activity, and the two-touch callbacks are ignored.
 */
package biz.velmeno.anavi.tmsdg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class TrptDetailMapFragment extends AMapBaseFragment implements TrptDetailActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";
    private FatosautoSubMapView mView = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a TrptDetailActivity, since it is cast here and in each
        // callback that forwards to it.
        mView = new FatosautoSubMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((TrptDetailActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is inflated: the view created in onCreate is returned, so onCreate must have run
        // first.
        return getMapView();
    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        // mView is null only before onCreate, so calls that arrive earlier are dropped.
        if (mView != null)
            mView.setAniInfo(mapAnimation);
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if (mView != null)
            mView.setPinImg(dLon, dLat, pinType);
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if (mView != null)
            mView.onMapLevelInOut(fLevel);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        // getActivity is null while the fragment is detached, and the event is then dropped.
        if (getActivity() != null)
            ((TrptDetailActivity) getActivity()).onUpdateMapStatus(nStatus);
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {

    }

    @Override
    public void onMapReady() {
        if (getActivity() != null)
            ((TrptDetailActivity) getActivity()).onMapReady();
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null)
            ((TrptDetailActivity) getActivity()).onUpdateMapMode(mode);
    }

    @Override
    public void onUpdateTwoTouchUp(boolean touchUp) {

    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (mView != null)
            mView.onCustomZoomInOutEnd(bTouchDown);
    }
}
