/*
 * Fragment whose view is a FatosMapMoveView built in onCreate. It forwards animation and pin
 * requests from the host search activity to that view, and passes map status up to the host. In
 * onCreate it registers itself with the view and with the host. The host must be the EV search or
 * the quick-search activity, since any other host throws ClassCastException there.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

public class FatosLandMapMoveFragment extends AMapBaseFragment 
	implements AMapNewQuickSearchActivity.OnFatosMapListener, AMapEVSearchActivity.OnFatosMapListener,
	FatosMapMoveView.OnFatosMapListener {
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.FatosMainMapFragment";
	private FatosMapMoveView mView = null;
	
	// listener for main activity;
	public void onUpdateMapStatus(int nStatus) {
		((AMapBaseActivity)getActivity()).onUpdateMapStatus(nStatus);
	}

	@Override
	public void onUpdateMapMode(int mode) {
	}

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
		
		// The view is built once in onCreate, so each onCreateView returns this same instance.
		mView = new FatosMapMoveView(getActivity());
		mView.setOnFatosMapListener(this);
		if (getActivity() instanceof AMapEVSearchActivity) ((AMapEVSearchActivity)getActivity()).setOnFatosMapListener(this);
		else ((AMapNewQuickSearchActivity)getActivity()).setOnFatosMapListener(this);
	}
	
	public FatosMapMoveView getMapView() {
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
}
