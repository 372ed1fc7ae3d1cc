/*
 * Hosts a route-summary map view for FMPRouteSummaryVol2Activity and relays events both ways
 * between the view and the activity. onCreate builds the view and registers this fragment as
 * listener on both the view and the host activity, so onCreateView only hands back that prebuilt
 * view. Map events such as readiness and touch updates go up to the activity if it is still
 * attached. Activity requests such as moving to the current position, animations and pins go down
 * to the view if it exists. Most other callbacks from either interface are accepted and ignored.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.activity.FMPRouteSummaryVol2Activity;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.FatosRouteSummaryMapViewVol2;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosRouteSummaryVol2Fragment extends AMapBaseFragment implements FMActivity.OnFatosMapListener, FatosRouteSummaryMapViewVol2.OnFatosMapListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosMapFragment";
    public static final String TAG = "AMAP";

    /**
     * Created in onCreate and kept for the fragment's lifetime, so it is null only before onCreate
     * has run.
     */
    private FatosRouteSummaryMapViewVol2 mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance. The host must be FMPRouteSummaryVol2Activity, or the
        // cast in the registration below throws ClassCastException.
        mView = new FatosRouteSummaryMapViewVol2(getActivity());
        mView.setOnFatosMapListener(this);
        ((FMPRouteSummaryVol2Activity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosRouteSummaryMapViewVol2 getMapView() {
        return mView;
    }

    /**
     * No layout is inflated and the inflater and container are unused, so every call returns the
     * same instance built in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onMapReady() {
        // getActivity() is null while the fragment is detached, so a readiness event that arrives
        // then is dropped.
        if (getActivity() != null) {
            ((FMPRouteSummaryVol2Activity)getActivity()).onMapReady();
        }
    }

    @Override
    public void moveMapCurrentPos() {
        if (mView != null) {
            mView.mapMoveCurPos();
        }
    }

    /**
     * Empty because the listener interfaces require these methods but this fragment does not act
     * on them.
     */
    @Override
    public void mapCenterUpdate() {

    }

    @Override
    public void setMapMode() {

    }

    @Override
    public void onCustomZoomInOut() {

    }

    @Override
    public void onSetMapStatus(int status) {

    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {

    }

    @Override
    public void onUpdateMapAngle(float curAngle) {

    }

    @Override
    public void onUpdateFps(float fps, float level) {

    }

    /**
     * Forwarded only while attached, so a first touch reported after detach is lost rather than
     * crashing on the cast.
     */
    @Override
    public void onUpdateFirstMapTouch() {
        if (getActivity() != null) {
            ((FMPRouteSummaryVol2Activity) getActivity()).onUpdateFirstMapTouch();
        }
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {
        if (getActivity() != null) {
            ((FMPRouteSummaryVol2Activity) getActivity()).onUpdateTwoTouchCenter(x, y);
        }
    }

    @Override
    public void onUpdateTwoTouchUp(boolean isScreenTouch) {
        if (getActivity() != null) {
            ((FMPRouteSummaryVol2Activity) getActivity()).onUpdateTwoTouchUp(isScreenTouch);
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {

    }

    @Override
    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {

    }

    /**
     * The activity asks for animations through this fragment, and the request is skipped if the
     * view has not been created yet.
     */
    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        if (mView != null) {
            mView.setAniInfo(mapAnimation);
        }
    }

    @Override
    public void onMapLevelInOut(float fLevel) {

    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if (mView != null) {
            mView.setPinImg(dLon, dLat, pinType);
        }
    }

    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {

    }
}
