/*
 * Holds a FatosRouteSummaryMapView built in onCreate and returns it from onCreateView. Animation
 * and pin calls from the host activity are relayed down to the view, and the view's status and
 * ready callbacks are relayed up to the activity. The host must be an AMapRouteSummaryActivity,
 * since each upward call casts getActivity() to that type.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;

public class FatosRouteSummaryMapLandFragment extends AMapBaseFragment 
	implements AMapRouteSummaryActivity.OnFatosMapListener, biz.garvoza.nativeMap.FatosRouteSummaryMapView.OnFatosMapListener{
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.FatosRouteSummaryMapLandFragment";
	
	private FatosRouteSummaryMapView mView = null;
	
	@Override
	public void onMapAnimation(MapAnimation mapAnimation){
		// Calls that come before onCreate are ignored, because the view is still null.
		if(mView != null) mView.setAniInfo(mapAnimation);
	}
	
	@Override
	public void onMapDrawPinImg(double dLon, double  dLat, int pinType){
		if(mView != null) mView.setPinImg(dLon, dLat, pinType);
	}
	
	@Override
    public void onCreate(Bundle in) {
		super.onCreate(in);
		
		// The view is created before this fragment registers with the activity, so a callback from
		// the activity finds the view already built.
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
		// No layout is inflated, and the view from onCreate is returned as it is.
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
        // onUpdateMapStatus has no such guard, so only this relay is skipped when the fragment has
        // no activity.
        if (getActivity() != null)
            ((AMapRouteSummaryActivity)getActivity()).onMapReady();
	}
}
