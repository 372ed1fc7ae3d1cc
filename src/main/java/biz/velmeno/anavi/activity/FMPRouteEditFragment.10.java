package biz.velmeno.anavi.activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class FMPRouteEditFragment extends AMapBaseFragment {

    ListView m_PoiHistoryListView;
    ListView m_PoiSuggestListView;
    ANaviApplication m_gApp;
    private ListView m_RecentListView;
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();
    private searchNameResultAdapter listAdapter = null;    
    private ListView m_ResultListView;
    private ListView m_FavoritesListView;
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;
    private TextView m_txtSort;
    private ImageView m_imgSort;
    private int m_nLastSelPosition;

	// Forwards search results to the fragment without keeping it alive.
		static class HttpResultHandler extends
	                                                Handler {
		/**
		 * Weak reference only; if the fragment has been collected, the message is dropped without
		 * any callback.
		 */
		private final WeakReference<FMPRouteEditFragment> mActivity;

		HttpResultHandler(FMPRouteEditFragment activity) {
			mActivity = new WeakReference<FMPRouteEditFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// May return null once the fragment is gone, so every message must tolerate being
			// ignored.
			FMPRouteEditFragment theActivity = mActivity.get();
			if (theActivity != null) {
				theActivity.handleMessage(msg);
			    }
		}
	}
	
    CustomProgressDialog m_CustomProgressDialog;
    
    ArrayList<DtoPoiInfo> searchResultTemp;

	

    /**
     * Merges the three cached result sets in a fixed order: Nostra first, then Google, then Tmap.
     * searchResultTemp must already be non-null, since size() is called on it directly.
     */
    private void showPOIListAlert(){
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();
        
        poiSearchList.clear();
        // poiSearchLastResultList keeps the merged order so the accuracy sort in updateSortInfo
        // can restore it after a distance sort has reordered poiSearchList in place.
        poiSearchLastResultList.clear();

        // Reused across searches, so it is emptied first; otherwise results from the previous
        // query would be appended.
        if (searchResultTemp.size() >0){
            searchResultTemp.clear();
        }

        for (int i = 0; i < poiSearchDataNostra.size(); i++) {
            DtoPoiInfo item = new DtoPoiInfo();

            item.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            item.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            item.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            item.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();

            item.strName = poiSearchDataNostra.get(i).getPOIName();
            item.strPoiID = poiSearchDataNostra.get(i).getPOIID();

            item.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            item.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            item.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            item.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            item.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            item.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();

            searchResultTemp.add(item);
        }
        for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
            DtoPoiInfo item = new DtoPoiInfo();

            item.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            item.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            item.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            item.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();

            item.strName = poiSearchDataGoogle.get(i).getPOIName();
            item.strPoiID = poiSearchDataGoogle.get(i).getPOIID();

            item.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            item.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            item.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            item.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            item.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();
            item.nDist = poiSearchDataGoogle.get(i).getnFromCurPosDist();

            searchResultTemp.add(item);
        }
        for (int i = 0; i < poiSearchDataTmap.size(); i++) {
            DtoPoiInfo item = new DtoPoiInfo();

            item.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            item.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            item.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            item.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();

            item.strName = poiSearchDataTmap.get(i).getPOIName();
            item.strPoiID = poiSearchDataTmap.get(i).getPOIID();

            item.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            item.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            item.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            item.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            item.strAddress = poiSearchDataTmap.get(i).getPOIAddress();

            // Tmap results carry no distance; compute it from the current position
            double[] StartCord = new double[2];
            double[] EndCord = new double[2];
            // Coordinates are passed longitude first, then latitude, for both ends. The start is
            // the device position at the time of the merge.
            StartCord[0] = AMapPositionManager.getCurrentLonX();
            StartCord[1] = AMapPositionManager.getCurrentLatY();

            EndCord[0] = item.dCenterX;
            EndCord[1] = item.dCenterY;

            // The computed distance is also written back into the cached POIItem, so later reads
            // of that cache see it too.
            poiSearchDataTmap.get(i).setnFromCurPosDist(NativeNavi.nativeMapGetDist(StartCord, EndCord));

            item.nDist = poiSearchDataTmap.get(i).getnFromCurPosDist();

            searchResultTemp.add(item);
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);

            poiSearchLastResultList.addAll(searchResultTemp);
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);

            }
        } else {
            // listAdapter must already exist here. This path calls setArrayList and
            // notifyDataSetChanged on it without a null check.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }
        if (!m_ResultListView.isShown())
            m_ResultListView.setVisibility(View.VISIBLE);

        m_RecentListView.setVisibility(View.GONE);
        m_FavoritesListView.setVisibility(View.GONE);

        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

		hideKeyBoard();

        setSelectedSubMap(-1);

        listAdapter.notifyDataSetChanged();

        // With no results, the sub-map is left untouched apart from the -1 selection reset above.
        if (poiSearchList.size() > 0)
            updateSubMapList(200, 0);

        // Tab 2 is the one whose sort toggle in applyListSort works on poiSearchList.
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
    }


    /**
     * Cycles the sort option for the active tab and reapplies it. Service type 63 skips the tab
     * logic entirely.
     */
    private void applyListSort()
    {
        if (PathPointInfo.m_nServiceType == 63) {
            updateVolvoSortInfo();
            return;
        }

        switch (ANaviApplication.m_nSelectTab){
            case 0:
            {
                    // Tabs 0 and 1 share m_nAllSearch_RecentSortOption, so changing the order on
                    // one also changes it on the other. The cycle is 0 to 1 to 2 and back to 0. A
                    // stored value outside 0..2 is left unchanged.
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 1) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 2;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 2) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 0;
                    }
                updateRecentSortInfo();
            }
            break;
            case 1:
            {

                    if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 1) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 2;
                    }
                    else if (ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption == 2) {
                        ANaviApplication.getAppSettingInfo ().m_nAllSearch_RecentSortOption = 0;
                    }
                updateFavoriteSortInfo();
                
            }
            break;
            case 2:
            {
                // Toggles between 0 and 1. For example, 1 becomes 2, which is above 1, so it wraps
                // to 0. A negative stored value steps up by one instead.
                ANaviApplication.getAppSettingInfo ().m_nAllSearchSortOption++;
                if (ANaviApplication.getAppSettingInfo ().m_nAllSearchSortOption > 1)
                    ANaviApplication.getAppSettingInfo ().m_nAllSearchSortOption = 0;
                updateSortInfo();
            }
            break;
        }
    }

    /**
     * Option 0 sorts by count, 1 by distance from the current position, 2 by date. A null or empty
     * list hides the recent list instead of sorting.
     */
    private void updateRecentSortInfo(){
            if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_frequency));

                if (m_Recent_details!= null && m_Recent_details.size() >= 1)
                    Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
                else
                    m_RecentListView.setVisibility(View.GONE);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

                if (m_Recent_details!= null && m_Recent_details.size() >= 1)
                    Collections.sort(m_Recent_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                else
                    m_RecentListView.setVisibility(View.GONE);
           } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_date));

               if (m_Recent_details!= null && m_Recent_details.size() >= 1)
                   Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
               else
                   m_RecentListView.setVisibility(View.GONE);
            }

        // When the adapter exists, m_Recent_details is assumed non-null, because size() is called
        // without a check.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0)
            m_recentDataAdapter.notifyDataSetChanged();

    }

    /**
     * Option 0 restores the merged order from poiSearchLastResultList. Option 1 sorts
     * poiSearchList in place by distance. An empty result list hides the result view in both
     * cases.
     */
    private void updateSortInfo(){
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {

            // Restore the original (accuracy) order
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                // Clear-then-refill keeps the same list instance. Sorting in place never touches
                // the snapshot, so the original order can always be rebuilt.
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            }else
                m_ResultListView.setVisibility(View.GONE);
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_accuracy));
        } else {

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                listAdapter.setArrayList(poiSearchList);
            }else
                m_ResultListView.setVisibility(View.GONE);

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));
        }

        if (listAdapter != null && poiSearchList.size() > 0)
            listAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the recent-list option rather than a separate favourite option, with the same mapping:
     * 0 count, 1 distance, 2 date.
     */
    private void updateFavoriteSortInfo(){
         if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_frequency));

                if (m_Favorite_details!= null && m_Favorite_details.size() >= 1)
                  Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompareforAuto());
                else
                    m_FavoritesListView.setVisibility(View.GONE);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

                if (m_Favorite_details!= null && m_Favorite_details.size() >= 1)
                   Collections.sort(m_Favorite_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                else
                    m_FavoritesListView.setVisibility(View.GONE);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_date));

                if (m_Favorite_details!= null && m_Favorite_details.size() >= 1)
                    Collections.sort(m_Favorite_details, new AMapUtil.PoiDateDescCompareforAuto());
                else
                    m_FavoritesListView.setVisibility(View.GONE);
            }

        // The size test holds for any non-null list, so this notifies whenever the adapter exists.
        // m_Favorite_details must then be non-null.
        if (m_FavoriteDataAdapter != null && m_Favorite_details.size() >= 0)
            m_FavoriteDataAdapter.notifyDataSetChanged();

    }

    private void selectSearch(String searchText, int nSearchType){

        // Option 4 sends the query straight to the Nostra search with country code "TH" and the
        // current longitude and latitude as strings. The result arrives through HttpResultHandler.
        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4){
            ArrayList<String> arrParam = new ArrayList<String>();
            arrParam.add(searchText);
            arrParam.add("TH");
            arrParam.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arrParam.add(String.valueOf(AMapPositionManager.getCurrentLatY()));

            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(FMPRouteEditFragment.this), arrParam, false);
        }
        else{

            m_SearchHttpUtil.setLastSearchText(searchText);
            // Type 1 searches are not saved to recent history and clear the last selected row to
            // -1.
            if (nSearchType == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            }
            else
                m_SearchHttpUtil.setSaverecent(true);

            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one. The Runnable holds the fragment for the 500 ms delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Only the Tmap and Google caches are cleared before a new search. The Nostra
                    // cache keeps its previous contents.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    // Option 0 searches by name when saving to recent history, and uses findAllPoi
                    // otherwise. Any other option except 4 goes through requestMapSearch with the
                    // result handler.
                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                        if (m_SearchHttpUtil.getSaverecent()) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }
                    } else {
                        m_SearchHttpUtil.requestMapSearch(
                                new HttpResultHandler(FMPRouteEditFragment.this),
                                m_SearchHttpUtil.getLastSearchText());

                    }

                    // The dialog is dismissed once the request has been issued, not when results
                    // arrive.
                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                        m_CustomProgressDialog.dismiss();
                }
            }, 500);
        }
    }

}
