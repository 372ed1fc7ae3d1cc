/*
 * Embeds a sub-map view in truck_driveinfo_submapActivity, relays events between them and adds
 * gesture detection. onCreate builds the view and a GestureDetector, then registers this fragment
 * with both the view and the host activity; onCreateView returns that prebuilt view. Once the map
 * reports ready, a touch listener feeds every touch event to the detector, and the detector's down
 * and single-tap callbacks are forwarded to the activity. Map status, mode and two-finger touch
 * updates also go up to the activity. Zoom-end, level, animation and pin requests go down to the
 * view.
 */
package biz.velmeno.anavi.map.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import biz.velmeno.anavi.truck.truck_driveinfo_submapActivity;
import biz.garvoza.nativeMap.FatosautoSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosTruckSubMapFragment extends AMapBaseFragment implements truck_driveinfo_submapActivity.OnFatosMapListener, FatosautoSubMapView.OnFatosMapListener, GestureDetector.OnGestureListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosSearchMapFragment";
    public static final String TAG = "AMAP";

    private FatosautoSubMapView mView = null;

    /**
     * Sees touches only after onMapReady installs the touch listener, so taps made before the map
     * is ready are not detected.
     */
    private GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new FatosautoSubMapView(getActivity());
        // Must exist before onMapReady runs, since the touch listener installed there uses it
        // without a null check.
        gestureDetector = new GestureDetector(getContext(), this);
        mView.setOnFatosMapListener(this);
        ((truck_driveinfo_submapActivity) getActivity()).setOnFatosMapListener(this);
    }

    private FatosautoSubMapView getMapView() {
        return mView;
    }

    /**
     * Returns the instance built in onCreate, so every call yields the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        if (getActivity() != null) {
            ((truck_driveinfo_submapActivity) getActivity ()).onUpdateMapStatus(nStatus);
        }
    }

    @Override
    public void onMapReady() {
        if (getActivity() != null) {
            ((truck_driveinfo_submapActivity) getActivity ()).onMapReady();
            // Installed only while the host is attached. Returning false leaves the event
            // unconsumed, so the map view's own touch handling still runs after the detector has
            // seen it.
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        if (getActivity() != null) {
            ((truck_driveinfo_submapActivity)getActivity()).onUpdateMapMode(mode);
        }
    }

    @Override
    public void onCustomZoomInOutEnd(boolean bTouchDown) {
        if (mView != null) {
            mView.onCustomZoomInOutEnd(bTouchDown);
        }
    }

    @Override
    public void onUpdateTwoTouchCenter(float x, float y) {
        // Forwarded only when both the view and the host exist.
        if (mView != null && getActivity() != null) {
            ((truck_driveinfo_submapActivity) getActivity()).onUpdateTwoTouchCenter(x, y);
        }
    }

    @Override
    public void onUpdateTwoTouchUp(boolean bSingle) {
        if (mView != null && getActivity() != null) {
            ((truck_driveinfo_submapActivity) getActivity()).onUpdateTwoTouchUp(bSingle);
        }
    }

    @Override
    public void onMapAnimation(MapAnimation mapAnimation) {
        if (mView != null) {
            mView.setAniInfo(mapAnimation);
        }
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if (mView != null) {
            mView.onMapLevelInOut(fLevel);
        }
    }

    @Override
    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if (mView != null) {
            mView.setPinImg(dLon, dLat, pinType);
        }
    }

    /**
     * Passes the press to the activity. The false result is returned from
     * gestureDetector.onTouchEvent, but the touch listener discards it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (mView != null) {
            ((truck_driveinfo_submapActivity) getActivity()).onDown(e);
        }
        return false;
    }

    /**
     * Show-press and long-press are not acted on, and scroll and fling just return false.
     */
    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Forwards single taps to the activity. The check is on the view, not on the host, so the
     * activity must still be attached when this fires.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mView != null) {
            ((truck_driveinfo_submapActivity) getActivity()).onSingleTapUp(e);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
