package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.FMPDic;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Search screen that merges POI results from several sources into one list, and switches between
 * the result, recent, history and suggestion lists. The list shown decides which data a selected
 * position indexes.
 */
public class FMPAllSearchActivityVol2 extends FMActivity {

    private ListView m_PoiSuggestListView;
    private ListView m_PoiHistoryListView;
    private ListView m_ResultListView;
    private ListView m_RecentListView;
    Context m_Context = null;
    ANaviApplication m_gApp;
    private ImageView m_imgSort;
    private TextView m_txtSort;
    private RelativeLayout m_layoutSortRoot;
    private ArrayAdapter<String> AdapterRecentSearchName;
    private searchNameResultAdapter m_recentDataAdapter;
    private ArrayList<DtoPoiInfo> searchResultTemp;
    private ArrayList<DtoPoiInfo> poiSearchList, poiSearchLastResultList, m_Recent_details;
    private int m_nLastSelPosition;
    private searchNameResultAdapter listAdapter;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private ArrayList<String> arRecentSearchName;
    private OnFatosMapListener onFatosMapListener;
    private ImageView m_imgAddfavorite;
    private boolean bW3wSearch;
    /**
     * Holds the POI names in the same order as mArrPoiItem, so index i in both refers to the same
     * POI.
     */
    private CharSequence[] items;
    private ArrayList<POIItem> mArrPoiItem;
    private MapAnimation m_MapAnimation;
    private TextView m_txtSearchCnt;
    Route m_routeApi;
    private final Handler handler;


    /**
     * Callbacks through which this screen drives the map. When no listener is set, the animation
     * is configured but never handed over.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mApnimation);
        void onMapDrawPinImg(double lon, double lat, int code);
        void onMapLevelInOut(float inputLevel);
        void onCustomZoomInOutEnd(boolean end);
    }

    /**
     * Sort option 0 orders recent entries by descending count; any other value orders them by
     * descending date. A null or empty list hides the recent list instead.
     */
    private void updateRecentSortInfo() {

        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }

        } else {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }

        if (m_recentDataAdapter != null && m_Recent_details.size() > 0) {
            m_recentDataAdapter.notifyDataSetChanged();
        }

    }

    /**
     * With option 0, a dictionary entry for the last search text forces distance order even though
     * accuracy is selected. Without an entry, the accuracy order is restored from
     * poiSearchLastResultList. Any other option always sorts by distance.
     */
    private void updateDicSortInfo() {

        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {

            if (FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) == null) {

                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_accuracy));

                if (poiSearchList != null && poiSearchList.size() >= 1) {

                    // restore the original (accuracy) order
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);

                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }

            } else {

                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    // Only the distance branches rebind the adapter to poiSearchList. The accuracy
                    // branch refills the same list object in place.
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                    listAdapter.setArrayList(poiSearchList);
                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }

            }

        } else {

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                listAdapter.setArrayList(poiSearchList);
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same rules as updateDicSortInfo without the dictionary check. The distance branch sorts in
     * place and does not rebind the adapter.
     */
    private void updateSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);

            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_order_accuracy));

            if (poiSearchList != null && poiSearchList.size() >= 1) {

                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);

            } else {
                m_ResultListView.setVisibility(View.GONE);
            }

        } else {

            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(this.getResources().getString(R.string.fmp_txt_sort_dist));

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());

            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }

    }

    private void searchPOIName(String searchName) {
        // An empty name shows a toast and starts no search.
        if (searchName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
        } else {
            m_gApp.addRecentSearchName(m_Context, searchName);

            // The history list is loaded only on the first search. It is reversed so the newest
            // name comes first, which is why new names are inserted at index 0.
            if (arRecentSearchName == null) {
                arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }

            boolean bFlag = false;
            for (int i = 0; i < arRecentSearchName.size(); i++) {
                if (arRecentSearchName.get(i).equals(searchName)) {
                    bFlag = true;
                }
            }
            // A name already in the list is not inserted again, so no duplicates appear in the
            // list.
            if (bFlag == false) {
                arRecentSearchName.add(0, searchName);
            }


            findAllPoi(searchName);

            if (AdapterRecentSearchName != null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }

        }
    }

    private void findAllPoi(String pSearchName){
        m_routeApi.findAllPOI(pSearchName, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItems) {

                ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();

                // The Tmap list is a shared list on the application object. It is emptied and
                // refilled here, so showPOIListAlert reads only this search's Tmap results.
                poiSearchDataTmap.clear();

                ArrayList<String> strArrPoiName = new ArrayList<String>();
                for (int i = 0; i < poiItems.size(); i++) {
                    POIItem tempPoiItem = poiItems.get(i);
                    strArrPoiName.add(tempPoiItem.getPOIName().toString());
                    poiSearchDataTmap.add(tempPoiItem);
                }

                if(strArrPoiName.size() > 0){
                    mArrPoiItem = poiItems;
                    items = strArrPoiName.toArray(new CharSequence[strArrPoiName.size()]);
                    // Message 1 means at least one POI was found; message 0 means none. items and
                    // mArrPoiItem are set only in the found case.
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }

            }
        });
    }

    private void setHandlerMessage(int handlerMode) {

        // The message is delivered on the looper the handler belongs to, so the receiver runs
        // there whichever thread the route callback used.
        new Thread(){
            public void run(){
                Message msg = handler.obtainMessage(handlerMode);
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void showPOIListAlert() {

        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();

        // Both lists are cleared before merging so results from the previous search never mix with
        // this one.
        poiSearchList.clear();
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        // Merge order is Nostra, then Google, then Tmap. poiSearchLastResultList keeps this order
        // as the accuracy order.
        for (int i = 0; i < poiSearchDataNostra.size(); i++) {
            DtoPoiInfo dst = new DtoPoiInfo();
            dst.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            dst.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            dst.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            dst.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();
            dst.strName = poiSearchDataNostra.get(i).getPOIName();
            dst.strPoiID = poiSearchDataNostra.get(i).getPOIID();
            dst.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            dst.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            dst.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            dst.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            dst.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            dst.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();

            searchResultTemp.add(dst);
        }

        // Only Nostra entries copy nDist. Google and Tmap entries leave it unset.
        for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
            DtoPoiInfo dst = new DtoPoiInfo();
            dst.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            dst.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            dst.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            dst.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();
            dst.strName = poiSearchDataGoogle.get(i).getPOIName();
            dst.strPoiID = poiSearchDataGoogle.get(i).getPOIID();
            dst.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            dst.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            dst.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            dst.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            dst.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();

            searchResultTemp.add(dst);
        }

        for (int i = 0; i < poiSearchDataTmap.size(); i++) {
            DtoPoiInfo dst = new DtoPoiInfo();
            dst.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            dst.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            dst.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            dst.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();
            dst.strName = poiSearchDataTmap.get(i).getPOIName();
            dst.strPoiID = poiSearchDataTmap.get(i).getPOIID();
            dst.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            dst.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            dst.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            dst.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            dst.strAddress = poiSearchDataTmap.get(i).getPOIAddress();

            searchResultTemp.add(dst);
        }


        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);

            // The adapter receives searchResultTemp here, a separate list object from
            // poiSearchList. updateDicSortInfo rebinds it to poiSearchList only when sorting by
            // distance.
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        m_layoutSortRoot.setVisibility(View.VISIBLE);

        hideKeyBoard();

        // -1 clears any previous selection and skips the scroll.
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            // Selects the first result after 200 ms. This is done only when there is at least one
            // result, because position 0 is read without a bounds check.
            updateSubMapList(200, 0);
        }

        // Runs last so the chosen sort applies to the fully merged list.
        updateDicSortInfo();

    }

    private void showPOIListAlertforMapIT() {

        poiSearchLastResultList.clear();

        // searchResultTemp is empty after this, so the adds below leave poiSearchList unchanged.
        // poiSearchLastResultList becomes a copy of poiSearchList's current contents.
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);

            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        // Pads the count to three digits: 7 gives "(007)", and 1234 gives "(1234)".
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        m_layoutSortRoot.setVisibility(View.VISIBLE);

        hideKeyBoard();

        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }


    }

    public void movePoiPos(boolean bInitApp) {

        // animation duration
        int m_durationslow = 3;

        PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();

        if (bInitApp) {
            // The shorter duration is used when bInitApp is set.
            m_durationslow = 2;
        }

        m_MapAnimation.Reset();
        // The horizontal center is stored in the application-wide field, so other readers of
        // m_fScreenX see 0.5 after this call.
        ANaviApplication.m_fScreenX = (float) 0.5;

        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, (float) 0.5, m_durationslow);

        float fSetLevel = (float) (1.28 + 0);
        m_MapAnimation.setLevel(fSetLevel, (float) 0.28, m_durationslow);

        // Coordinates are parsed as WGS84 longitude (X) and latitude (Y).
        m_MapAnimation.setMapWGS84(Double.valueOf(poiInfo.getCoordX()).doubleValue(), Double.valueOf(poiInfo.getCoordY()).doubleValue(), m_durationslow);

        if (onFatosMapListener != null) {
            onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiInfo.getCoordX()).doubleValue(),
                    Double.valueOf(poiInfo.getCoordY()).doubleValue(), 7);

            onFatosMapListener.onMapAnimation(m_MapAnimation);
        }

        m_gApp.setMainMapOption(false, false, true, false, true);
    }

    private void searchListApdaterNotify() {

        listAdapter.notifyDataSetChanged();
    }

    private void updateSubMapList(long delayMillis, final int position) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one. Here that is the UI thread.
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {

                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    // The result list takes precedence. The recent list is used only when the
                    // result list is not shown, and position indexes whichever list is used.
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        w3wCheck(poiSearchList.get(position).strName);
                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        // bW3wSearch is read after w3wCheck has run on this entry's name. When it
                        // is set, the sub map option is turned off.
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        if (m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }

                    } else if (m_RecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(position).strName);
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        // Only the recent list disables the favorite button for entries already
                        // saved. The result branch changes only its image.
                        if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }
                    }

                } catch (Exception e) {
                    // failures of the delayed map update are ignored
                }
            }
        }, delayMillis);

    }

    private void setSelectedSubMap(int position) {
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(position);
                // notifyDataSetChanged is posted back to the UI thread from a new thread, so it
                // runs after the current UI work has finished.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();

            }

            if (position != -1) {
                // Scrolls to the selection after 100 ms.
                timerDelayRunForScroll(100, position);
            }

        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }

            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }

        }
    }


}
