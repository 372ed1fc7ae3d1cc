/*
 * Hosts the route summary map view inside the EV route summary screen, in either its full or popup
 * activity. The fragment builds the view in onCreate and returns that same view from onCreateView.
 * It registers itself as listener on both the view and the host activity. Animation and pin
 * requests from the activity go to the view, and status and ready events from the view go back to
 * the activity.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;

public class FatosRouteSummaryforEVMapLandFragment
        extends AMapBaseFragment
        implements AMapRouteSummaryforEVActivity.OnFatosMapListener, AMapRouteSummaryforEVPopupActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {
    public static final String FRAGMENT_TAG = "biz.velmeno.FatosRouteSummaryMapLandFragment";
    public static final String TAG = "AMAP";

	
    /**
     * Both forwards are dropped while the view has not yet been created.
     */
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

    private FatosRouteSummaryMapView mView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is the EV route summary or its popup form. The view
        // is built here so it exists before onCreateView returns it.
        mView = new FatosRouteSummaryMapView(getActivity());
        mView.setOnFatosMapListener(this);
        // Any host that is not the popup activity is cast to AMapRouteSummaryforEVActivity, so
        // another host fails with a ClassCastException.
        if (getActivity() instanceof AMapRouteSummaryforEVPopupActivity) ((AMapRouteSummaryforEVPopupActivity)getActivity()).setOnFatosMapListener(this);
        else ((AMapRouteSummaryforEVActivity)getActivity()).setOnFatosMapListener(this);
    }

    /// 지도 뷰를 가져온다.
    public FatosRouteSummaryMapView getMapView() {
        return mView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view created in onCreate is returned unchanged, so the inflater and container are
        // not used.
        return getMapView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        ((AMapBaseActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

    /**
     * The ready event comes from the view's onSwapEnd, so the fragment may no longer be attached
     * by then. The null check avoids the cast in that case.
     */
    @Override
    public void onMapReady() {
        if (getActivity() != null)
            ((AMapBaseActivity)getActivity()).onMapReady();
    }
}
