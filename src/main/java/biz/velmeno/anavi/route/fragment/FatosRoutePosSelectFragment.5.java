package biz.velmeno.anavi.route.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;

public class FatosRoutePosSelectFragment extends AMapBaseFragment {
    ANaviApplication m_gApp;


    private TextView m_txtSearchCnt;
    private EditText m_editTxtName;

    private ImageView m_imgSort;
    private TextView m_txtSort;

    private ListView m_RecentListView;
    private ListView m_FavoritesListView;
    private ListView m_ResultListView;
    private ListView m_PoiHistoryListView;
    private ListView m_PoiSuggestListView;

    private fatosInputMethod mCustomKeyboard;

    Context m_Context = null;


    private ArrayList<DtoPoiInfo> m_Recent_details = null;

    private searchNameResultAdapter m_recentDataAdapter = null;

    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    /**
     * This keeps the merged results in their received order; updateSortInfo copies it back when
     * the sort returns to accuracy.
     */
    private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();
    private searchNameResultAdapter listAdapter = null;

    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    private ArrayList<String> arRecentSearchName = new ArrayList<>();
    private ArrayAdapter<String> AdapterRecentSearchName;
    /**
     * Runs on the main looper, so queued searches such as mAllSearch touch views on the UI thread.
     */
    private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

    Route m_routeApi = null;

    //검색된 아이템 리스트
    private CharSequence[] items = null;

    //검색 Item 리스트
    private ArrayList<POIItem> mArrPoiItem = null;

    private final Handler handler;

    /**
     * Staging list filled from the raw search results before they are copied into poiSearchList
     * and poiSearchLastResultList.
     */
    private final ArrayList<DtoPoiInfo> searchResultTemp;


    private final MapAnimation m_MapAnimation;


    private final BroadcastReceiver quickMenuFinishReceiver;


    private final Runnable mAllSearch;


    /**
     * searchResultTemp is emptied before it is appended, so poiSearchList keeps its current items
     * and poiSearchLastResultList is rebuilt as a copy of it.
     */
    private void showPOIListAlertforMapIT() {     //통합검색 시나리오
        poiSearchLastResultList.clear();
        if(searchResultTemp.size() > 0)
            searchResultTemp.clear();

        if(poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList != null) {
                Collections.reverse(poiSearchList);

                listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);


            }
        }else{
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if(!m_ResultListView.isShown()) m_ResultListView.setVisibility(View.VISIBLE);

        // The count is zero-padded to three digits, e.g. 7 shows as "(007)"; 1234 shows as
        // "(1234)" because the width is a minimum.
        m_txtSearchCnt.setText(String.format("(%03d)",poiSearchList.size()));

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);

        listAdapter.notifyDataSetChanged();

        // The sub map list is only refreshed when there is at least one result.
        if(poiSearchList.size() > 0) updateSubMapList(200, 0);


    }

    /**
     * removeCallbacksAndMessages(null) drops every pending callback and message on
     * m_SearchHandler, mAllSearch included, so a delayed search does not fire after the screen
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        m_editTxtName.getText().clear();
        m_SearchHandler.removeCallbacks(mAllSearch);
        m_SearchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered
        // on m_Context.
        m_Context.unregisterReceiver(quickMenuFinishReceiver);
    }

    private void hideKeyBoard() {
        // Automata type 2 uses the system soft keyboard
        if(fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        }
        else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }


    /**
     * Tabs 0 and 1 share m_nAllSearch_RecentSortOption and cycle it 0 -> 1 -> 2 -> 0 (frequency,
     * distance, date). A value outside 0..2 is left unchanged. Tab 2 toggles
     * m_nAllSearchSortOption between 0 and 1. Any other tab does nothing.
     */
    private void applyListSort() {
        switch(ANaviApplication.m_nSelectTab) {
            case 0:
                if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;

                updateRecentSortInfo();
                break;
            case 1:
                if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;

                updateFavoriteSortInfo();
                break;
            case 2:
                // After the increment any value above 1 wraps to 0, e.g. 1 -> 2 -> 0.
                ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption++;
                if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption > 1)
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 0;
                updateSortInfo();
                break;
        }
    }


    /**
     * Sorts m_Recent_details in place for the current option. An empty or null list hides the
     * recent list view instead.
     */
    private void updateRecentSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

            if(m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
            else m_RecentListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if(m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
            else m_RecentListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

            if(m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            else m_RecentListView.setVisibility(View.GONE);
        }

        if(m_recentDataAdapter != null) {
            if(m_Recent_details.size() > 0) m_recentDataAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Option 0 restores accuracy order by copying poiSearchLastResultList back, because the
     * distance sort below reorders poiSearchList in place and the original order would otherwise
     * be lost.
     */
    private void updateSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));

            if(poiSearchList != null && poiSearchList.size() >= 1) {
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if(poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        if(listAdapter != null) {
            if(poiSearchList.size() > 0) listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same rules as the recent list, applied to the favorites, using the shared recent sort
     * option.
     */
    private void updateFavoriteSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

            if(m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
            else m_FavoritesListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if(m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
            else m_FavoritesListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

            if(m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            else m_FavoritesListView.setVisibility(View.GONE);
        }

        if(m_FavoriteDataAdapter != null) {
            if(m_Favorite_details.size() >= 0) m_FavoriteDataAdapter.notifyDataSetChanged();
        }

    }


    /**
     * An empty name only shows a toast; nothing is saved and no search starts.
     */
    private void searchPOIName(String strName) {
        if(strName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // The name is stored in the application's history before the local list is updated.
        m_gApp.addRecentSearchName(m_Context, strName);

        if(arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context,
                    R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            // Reversed so the shown list runs opposite to the order returned by
            // getRecentSearchName.
            if(arRecentSearchName != null) Collections.reverse(arRecentSearchName);
        }


        // A name already in the list is not moved; only new names are inserted, at the top.
        boolean bExist = false;
        for(int i = 0; i < arRecentSearchName.size(); i++) {
            if(arRecentSearchName.get(i).equals(strName)) bExist = true;
        }

        if(!bExist) arRecentSearchName.add(0, strName);


        findAllPoi(strName);

        if(AdapterRecentSearchName != null) AdapterRecentSearchName.notifyDataSetChanged();
    }

    private void findAllPoi(String strKeyword) {


        m_routeApi.findAllPOI(strKeyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> arPoi) {

                // The shared Tmap result list in the application is cleared and refilled on every
                // search, so it only ever holds the latest results.
                final ArrayList<POIItem> poiResultTmap = m_gApp.getPoiSearchDataTmap();
                poiResultTmap.clear();

                ArrayList<String> items = new ArrayList<>();

                for(int i = 0; i < arPoi.size(); i++) {
                    POIItem item = arPoi.get(i);
                    items.add(item.getPOIName());
                    poiResultTmap.add(item);
                }


                // mArrPoiItem and items are replaced only when the search returns something, so an
                // empty search leaves the previous arrays in place.
                if(items.size() > 0) {
                    mArrPoiItem = arPoi;

                    FatosRoutePosSelectFragment.this.items = items.toArray(new CharSequence[items.size()]);
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * The message goes through handler, so its handling runs on the handler's looper rather than
     * on the thread that delivered the search callback. A what of 1 means names were found and 0
     * means the search was empty.
     */
    private void setHandlerMessage(final int what) {
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Merges both result sources into searchResultTemp, Google items first and then Tmap items,
     * and shows them in the result tab.
     */
    private void showPOIListAlert() {     //통합검색 시나리오
        ArrayList<POIItem> poiResultTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiResultGoogle = m_gApp.getPoiSearchDataGoogle();

        poiSearchList.clear();
        poiSearchLastResultList.clear();
        if(searchResultTemp.size() > 0)
            searchResultTemp.clear();

        for(int i=0; i<poiResultGoogle.size(); i++){
            DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
            dtoPoiInfo.dCenterX   = poiResultGoogle.get(i).getLongitudeX();
            dtoPoiInfo.dCenterY   = poiResultGoogle.get(i).getLatitudeY();
            dtoPoiInfo.dGuideX    = poiResultGoogle.get(i).getFrontLongitudeX();
            dtoPoiInfo.dGuideY    = poiResultGoogle.get(i).getFrontLatitudeY();
            dtoPoiInfo.strName    = poiResultGoogle.get(i).getPOIName();
            dtoPoiInfo.strPoiID   = poiResultGoogle.get(i).getPOIID();
            dtoPoiInfo.strRpFlag  = poiResultGoogle.get(i).getRPFlag();
            dtoPoiInfo.strLowerBizName = poiResultGoogle.get(i).getLowerBizName();
            dtoPoiInfo.strUpperBizName = poiResultGoogle.get(i).getUpperBizName();
            dtoPoiInfo.strTelNo = poiResultGoogle.get(i).getTelNo();
            dtoPoiInfo.strAddress = poiResultGoogle.get(i).getPOIAddress();

            searchResultTemp.add(dtoPoiInfo);
        }

        for(int i=0; i<poiResultTmap.size(); i++){
            DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
            dtoPoiInfo.dCenterX   = poiResultTmap.get(i).getLongitudeX();
            dtoPoiInfo.dCenterY   = poiResultTmap.get(i).getLatitudeY();
            dtoPoiInfo.dGuideX    = poiResultTmap.get(i).getFrontLongitudeX();
            dtoPoiInfo.dGuideY    = poiResultTmap.get(i).getFrontLatitudeY();
            dtoPoiInfo.strName    = poiResultTmap.get(i).getPOIName();
            dtoPoiInfo.strPoiID   = poiResultTmap.get(i).getPOIID();
            dtoPoiInfo.strRpFlag  = poiResultTmap.get(i).getRPFlag();
            dtoPoiInfo.strLowerBizName = poiResultTmap.get(i).getLowerBizName();
            dtoPoiInfo.strUpperBizName = poiResultTmap.get(i).getUpperBizName();
            dtoPoiInfo.strTelNo = poiResultTmap.get(i).getTelNo();
            dtoPoiInfo.strAddress = poiResultTmap.get(i).getPOIAddress();

            searchResultTemp.add(dtoPoiInfo);
        }

        if(poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList != null) {
                Collections.reverse(poiSearchList);

                listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);


            }
        }else{
            // Relies on listAdapter already existing; this path never creates it.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }

        if(!m_ResultListView.isShown()) m_ResultListView.setVisibility(View.VISIBLE);

        m_RecentListView.setVisibility(View.GONE);
        m_FavoritesListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);

        listAdapter.notifyDataSetChanged();

        if(poiSearchList.size() > 0) updateSubMapList(200, 0);

        // Switching to tab 2 makes the sort button cycle the result sort instead of the recent or
        // favorite sort.
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
    }

    /**
     * Speed 2 is used when bAnimate is true and 3 otherwise. The animation is reset and the POI is
     * centered at screen position (0.5, 0.5).
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        int nAniSpeed = 2;
        if(!bAnimate) nAniSpeed = 3;

        m_MapAnimation.Reset();
        // m_fScreenX is a static shared value; writing it here changes the horizontal center for
        // every user of it.
        ANaviApplication.m_fScreenX = 0.5F;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5F, nAniSpeed);
        m_MapAnimation.setLevel(1.28F, 0.28F, nAniSpeed);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()).doubleValue(), Double.valueOf(poiPositionInfo.getCoordY()).doubleValue(), nAniSpeed);

        // With service type 20 the host activity is matched by getLocalClassName(), which is
        // relative to the application package. If neither name matches, no pin or animation is
        // sent.
        if(PathPointInfo.m_nServiceType == 20) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity.getLocalClassName().equals("TrptDetailActivity")){
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                        Double.valueOf(poiPositionInfo.getCoordY()),7);
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            } else if(fragmentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")){
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                        Double.valueOf(poiPositionInfo.getCoordY()),7);
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            }
        } else {
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                    Double.valueOf(poiPositionInfo.getCoordY()),7);
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
        }

        m_gApp.setMainMapOption(false, false, true,false);

    }

    /**
     * Requires listAdapter to be set before this is called.
     */
    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

}
