/*
 * Hosts a FatosMapMoveView inside the quick-search activity and wires listeners both ways: the
 * activity pushes animations and pin drawings into the view, and the view's status updates go back
 * to the activity. Registration happens in onCreate and is cleared in onDestroy.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

public class FatosPortMapMoveFragment extends AMapBaseFragment implements AMapNewQuickSearchActivity.OnFatosMapListener, FatosMapMoveView.OnFatosMapListener{

	public static final String FRAGMENT_TAG = "biz.velmeno.FatosMainMapFragment";
	public static final String TAG = "AMAP";

	/**
	 * Created in onCreate; callbacks check for null because the activity may call them before the
	 * view exists.
	 */
	private FatosMapMoveView mView = null;

	@Override
	public void onMapAnimation(MapAnimation mapAnimation) {
		if(mView != null){
			mView.setAniInfo(mapAnimation);
		}
	}

	@Override
	public void onMapDrawPinImg(double dLon, double dLat, int pinType) {
		if(mView != null){
			mView.setPinImg(dLon, dLat, pinType);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = new FatosMapMoveView(getActivity());

		mView.setOnFatosMapListener(this);

		((AMapNewQuickSearchActivity)getActivity()).setOnFatosMapListener(this);
	}

	public FatosMapMoveView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating a layout.
        return getMapView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        ((AMapNewQuickSearchActivity)getActivity()).setOnFatosMapListener(null);
        super.onDestroy();
    }

	@Override
	public void onUpdateMapStatus(int nStatus) {
		((AMapNewQuickSearchActivity)getActivity()).onUpdateMapStatus(nStatus);
	}

	@Override
	public void onUpdateMapMode(int mode) {
	}

}
