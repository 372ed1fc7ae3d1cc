/*
 * Owns one FatosMainMapView per fragment, created in onCreate and returned from onCreateView as
 * the fragment's root. Registration chooses between AMapMainActivity and FMBaseActivity, but every
 * upward call casts the host to AMapBaseActivity, so the host has to satisfy both casts or a
 * ClassCastException follows. Upward calls are skipped while getActivity() is null and downward
 * calls while the view is still null. FPS, status, single-finger touch, long-touch, the
 * two-argument zoom, animation-reset and touch-info callbacks are accepted and ignored.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMainMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;

/**
 * Main map fragment binding a FatosMainMapView to its host (an FMBaseActivity or AMapMainActivity). First-touch, two-finger,
 * angle, scale and picker events go up to the activity. Position, zoom, mode, animation and pin
 * commands go down to the view.
 */
public class FatosMapFragment extends AMapBaseFragment implements FMBaseActivity.OnFatosMapListener, AMapMainActivity.OnFatosMapListener, FatosMainMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosMapFragment";

    /**
     * Null until onCreate; checked before each call into the view.
     */
    private FatosMainMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the activity registers this fragment, so commands sent right after
        // registration reach a view. The host is an FMBaseActivity or the second main screen.
        mView = new FatosMainMapView(getActivity());
        mView.setOnFatosMapListener(this);
        // Only an AMapMainActivity host takes the first branch; any other host is cast to
        // FMBaseActivity, which throws ClassCastException if it is neither type.
        if (getActivity() instanceof AMapMainActivity) ((AMapMainActivity) getActivity()).setOnFatosMapListener(this);
        else ((FMBaseActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosMainMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the inflater and container are not used.
        return getMapView();
    }

    @Override
    public void onUpdateFps(float fps, float level) {

    }

    /**
     * Passes the touch state through unchanged; the null check covers a detached fragment.
     */
    @Override
    public void onUpdateMapScaleInfo(int nTouchState) {
        if(getActivity() != null){
            ((AMapBaseActivity)getActivity()).onUpdateMapScaleInfo(nTouchState);
        }
    }

    @Override
    public void onSetMapStatus(int status) {
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onUpdateMapMode(mode);
    }

    @Override
    public void onUpdateMapTouch(float x, float y) {

    }

    @Override
    public void onUpdateFirstMapTouch() {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onUpdateFirstMapTouch();
    }

    @Override
    public void onUpdateMapLongTouch(float x, float y) {

    }

    @Override
    public void onUpdateTouchBegin(float x, float y) {

    }

    @Override
    public void onUpdateTouchMove(float x, float y) {

    }

    @Override
    public void onUpdateTouchEnd(float x, float y) {

    }

    /**
     * Forwards the two-finger center coordinates exactly as received from the view.
     */
    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onUpdateTwoTouchCenter(x, y);
    }

    @Override
    public void onUpdateTwoTouchUp(boolean mode) {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onUpdateTwoTouchUp(mode);
    }

    @Override
    public void onUpdateMapAngle(float angle) {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onUpdateMapAngle(angle);
    }

    /**
     * The picker string and both world coordinates go to the host unchanged.
     */
    @Override
    public void onUpdatePickerInfo(String strInfo, int worldX, int worldY) {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onUpdatePickerInfo(strInfo, worldX,  worldY);
    }

    @Override
    public void onMapReady() {
        if(getActivity() != null)
            ((AMapBaseActivity)getActivity()).onMapReady();
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if(mView != null)
            mView.onMapLevelInOut(fLevel);
    }

    /**
     * This two-argument overload does nothing; only the single-level overload above reaches the
     * view.
     */
    @Override
    public void onMapLevelInOut(float x, float y) {

    }

    /**
     * Forwarded with no arguments; the view decides how the zoom proceeds.
     */
    @Override
    public void onCustomZoomInOut() {
        if(mView != null)
            mView.onCustomZoomInOut();
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if(mView != null)
            mView.onCustomZoomInOutEnd(bTouchDown);
    }

    /**
     * moveMapCurrentPos is served by the view's mapMoveCurPos, whereas mapMoveDirectCurPos below
     * calls the view method of the same name.
     */
    @Override
    public void moveMapCurrentPos() {
        if(mView != null)
            mView.mapMoveCurPos();
    }

    @Override
    public void mapMoveDirectCurPos() {
        if(mView != null)
            mView.mapMoveDirectCurPos();
    }

    /**
     * Accepted but has no effect on this screen.
     */
    @Override
    public void mapMoveAniReset() {

    }

    @Override
    public void mapCenterUpdate() {
        if(mView != null)
            mView.mapCenterUpdate();
    }

    @Override
    public void setMapMode() {
        if(mView != null)
            mView.setMapMode();
    }

    /**
     * Touch info from the view is received and discarded.
     */
    @Override
    public void onUpdate(FatosMainMapView.TouchInfo touchInfo) {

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
}
