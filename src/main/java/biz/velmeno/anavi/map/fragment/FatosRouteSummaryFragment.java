/*
 * Embeds a FatosRouteSummaryMapViewVol2 in the route-summary screen, created in onCreate and
 * returned from onCreateView. The host is cast to FMPRouteSummaryActivity at registration and for
 * every upward call, so another host type throws ClassCastException. Only first-touch, two-finger
 * and map-ready events travel up to the host, and only current-position, animation and pin calls
 * reach the view. Zoom, angle, picker, scale, mode and status callbacks are all accepted and
 * ignored, so this screen cannot drive zoom or mode through the fragment.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPRouteSummaryActivity;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.FatosRouteSummaryMapViewVol2;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosRouteSummaryFragment extends AMapBaseFragment implements FMActivity.OnFatosMapListener, FatosRouteSummaryMapViewVol2.OnFatosMapListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosMapFragment";

    /**
     * Null before onCreate; the three downward calls check it.
     */
    private FatosRouteSummaryMapViewVol2 mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before registering with the host so that calls arriving from the host right after
        // registration find a view.
        mView = new FatosRouteSummaryMapViewVol2(getActivity());
        mView.setOnFatosMapListener(this);
        ((FMPRouteSummaryActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosRouteSummaryMapViewVol2 getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the view from onCreate is the fragment's root.
        return getMapView();
    }

    @Override
    public void onUpdateFps(float fps, float level) {

    }

    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {

    }

    @Override
    public void onSetMapStatus(int status) {

    }

    /**
     * Unlike the other map fragments in this package, mode changes are not forwarded here.
     */
    @Override
    public void onUpdateMapMode(int mode) {

    }

    @Override
    public void onUpdateFirstMapTouch() {
        // Skipped when getActivity() is null, which is the case while the fragment is detached.
        if(getActivity() != null)
            ((FMPRouteSummaryActivity)getActivity()).onUpdateFirstMapTouch();
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {
        // Passes the two-finger center straight to the host unchanged.
        if(getActivity() != null)
            ((FMPRouteSummaryActivity)getActivity()).onUpdateTwoTouchCenter(x, y);
    }

    @Override
    public void onUpdateTwoTouchUp(boolean bUpdate) {
        if(getActivity() != null)
            ((FMPRouteSummaryActivity)getActivity()).onUpdateTwoTouchUp(bUpdate);
    }

    /**
     * Zoom-level changes are ignored on this screen and do not reach the view.
     */
    @Override
    public void onMapLevelInOut(float fLevel) {

    }

    @Override
    public void onUpdateMapAngle(float angle) {

    }

    @Override
    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    @Override
    public void onMapReady() {
        // Readiness is reported only while attached.
        if(getActivity() != null)
            ((FMPRouteSummaryActivity)getActivity()).onMapReady();
    }

    @Override
    public void onCustomZoomInOut() {

    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {

    }

    @Override
    public void moveMapCurrentPos() {
        // The only positioning call that reaches the view; it maps onto the view's mapMoveCurPos.
        if(mView != null)
            mView.mapMoveCurPos();
    }

    /**
     * Mode and center updates are left empty for the route summary.
     */
    @Override
    public void setMapMode() {

    }

    @Override
    public void mapCenterUpdate() {

    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        // Animation data goes to the view unchanged once it exists.
        if(mView != null)
            mView.setAniInfo(mapAnimation);
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if(mView != null)
            mView.setPinImg(dLon, dLat, pinType);
    }
}
