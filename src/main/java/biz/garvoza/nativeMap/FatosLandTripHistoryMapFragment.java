/*
 * Fragment that shows a FatosRouteSummaryMapView, built in onCreate and returned from
 * onCreateView. It passes animation and pin requests from the host trip activity to the view, and
 * passes the view's map-ready signal back to the host. Status updates from the view are ignored.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.tripreport.AMapTripHistoryActivity;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;

public class FatosLandTripHistoryMapFragment extends AMapBaseFragment 
	implements AMapTripHistoryActivity.OnFatosMapListener, AMapTripInfoActivity.OnFatosMapListener,
	FatosRouteSummaryMapView.OnFatosMapListener {
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.FatosRouteSummaryMapFragment";
	private FatosRouteSummaryMapView mView = null;
	
	// interface for search activity;
	public void onMapAnimation(MapAnimation mapAnimation) {
		// Requests that arrive before onCreate, while mView is null, are dropped.
		if (mView != null) {
			mView.setAniInfo(mapAnimation);
		}
	}

    public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
        if (mView != null) {
            mView.setPinImg(dLon, dLat, pinType);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The host activity is the trip history or the trip report. The fragment listens to the view
		// and also registers with the activity.
		mView = new FatosRouteSummaryMapView(getActivity());
		mView.setOnFatosMapListener(this);
		// Any host that is not AMapTripInfoActivity is cast to AMapTripHistoryActivity, so any
		// other host throws ClassCastException.
		if (getActivity() instanceof AMapTripInfoActivity) ((AMapTripInfoActivity)getActivity()).setOnFatosMapListener(this);
		else ((AMapTripHistoryActivity)getActivity()).setOnFatosMapListener(this);

	}
	
	public FatosRouteSummaryMapView getMapView() {
		return mView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getMapView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onUpdateMapStatus(int nStatus) {
		
	}

	/**
	 * getActivity() returns null once the fragment is detached, so the signal is dropped then; an
	 * attached host must be an AMapBaseActivity.
	 */
	@Override
	public void onMapReady() {
		if (getActivity() != null)
			((AMapBaseActivity)getActivity()).onMapReady();
	}
}
