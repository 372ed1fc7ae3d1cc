/*
 * Links the host activity with a FatosRouteSummaryMapView built in onCreate. Animation and pin
 * requests from the activity go down to the view, and status and ready events from the view go up
 * to the activity. The host must be an AMapRouteSummaryActivity, because the upward calls cast
 * getActivity() to it.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;

public class FatosRouteSummaryMapFragment extends AMapBaseFragment 
	implements AMapRouteSummaryActivity.OnFatosMapListener, biz.garvoza.nativeMap.FatosRouteSummaryMapView.OnFatosMapListener{
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.FatosRouteSummaryMapFragment";
	
	private FatosRouteSummaryMapView mView = null;
	
	@Override
	public void onMapAnimation(MapAnimation mapAnimation){
		// A request that arrives before onCreate has built the view is dropped, not queued.
		if(mView != null) mView.setAniInfo(mapAnimation);
	}
	
	@Override
	public void onMapDrawPinImg(double dLon, double  dLat, int pinType){
		if(mView != null) mView.setPinImg(dLon, dLat, pinType);
	}
	
	@Override
	public void onCreate(Bundle in) {
		super.onCreate(in);
		
		// The view and both listener links are set up here, so the map exists before onCreateView
		// hands it out.
		mView = new FatosRouteSummaryMapView(getActivity());
		mView.setOnFatosMapListener(this);
		
		/** call back from map activity. */
        ((AMapRouteSummaryActivity)getActivity()).setOnFatosMapListener(this);
		
	}
		
	public FatosRouteSummaryMapView getMapView() {
		return mView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view made in onCreate instead of inflating a layout.
		return getMapView();
	}
   
    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);
    }

    @Override
	public void onUpdateMapStatus(int nStatus) {
        ((AMapRouteSummaryActivity)getActivity()).onUpdateMapStatus(nStatus);
	}

	@Override
	public void onMapReady() {
        // Unlike onUpdateMapStatus, this skips the call once the fragment is detached and
        // getActivity() is null.
        if (getActivity() != null)
            ((AMapRouteSummaryActivity)getActivity()).onMapReady();
	}
}
