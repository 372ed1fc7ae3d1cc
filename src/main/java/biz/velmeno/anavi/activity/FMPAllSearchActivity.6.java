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

public class FMPAllSearchActivity extends FMActivity {

	private OnFatosMapListener onFatosMapListener;

    ANaviApplication m_gApp;
    Context m_Context = null;
    Route m_routeApi;

    private Handler m_ZoomInOutHandler;
    private boolean bW3wSearch;
    private AMapGoogleSearchUtil m_SearchHttpUtil;

    private ArrayList<String> arRecentSearchName;

    private ArrayList<POIItem> mArrPoiItem;
    private CharSequence[] items;

    private int m_nLastSelPosition;
    private int m_nUIViewLevel;

    private MapAnimation m_MapAnimation;
    private ArrayList<DtoPoiInfo> searchResultTemp;

    private ArrayAdapter<String> AdapterRecentSearchName;


    private ListView m_ResultListView;

    private searchNameResultAdapter m_recentDataAdapter;
    private searchNameResultAdapter listAdapter;

    private ListView m_RecentListView;

    private ListView m_PoiHistoryListView;

    private ListView m_PoiSuggestListView;


    private TextView m_txtUILevel;
    private ImageView m_img_map_center;
    private RelativeLayout m_layoutSortRoot;
    private TextView m_txtSearchCnt;
    private ImageView m_imgSort;
    private TextView m_txtSort;




    private ArrayList<DtoPoiInfo> m_Recent_details;

    private ArrayList<DtoPoiInfo> poiSearchList;

    private ArrayList<DtoPoiInfo> poiSearchLastResultList;

    private ImageView m_imgAddfavorite;

    private final Handler handler;

    private final Runnable mZoomInOutView;

    /**
     * Option 0 orders recent places by count, descending; any other value orders them by date,
     * descending. A null or empty list hides the recent list instead.
     */
    private void updateRecentSortInfo() {
        if(ANaviApplication.getAppSettingInfo().m_nRecentSortOption ==0){
            if (m_Recent_details==null||m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
        }else{
            if (m_Recent_details==null||m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
        }

        if (m_recentDataAdapter != null && m_Recent_details.size()>0) {
            m_recentDataAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Applies the sort option to search results. With option 0, a search text found by FMPDic
     * still sorts by distance. Any other text restores provider order from
     * poiSearchLastResultList. A nonzero option always sorts by distance.
     */
    private void updateDicSortInfo(){

        if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption==0){

            if(FMPDic.getSearchDic( m_SearchHttpUtil.getLastSearchText())!=null){
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList==null||poiSearchList.size() < 1) {
                    m_ResultListView.setVisibility(View.GONE);
                } else {
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                    listAdapter.setArrayList(poiSearchList);
                }
            }else{
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                if (poiSearchList==null||poiSearchList.size() < 1) {
                    m_ResultListView.setVisibility(View.GONE);
                } else {
                    // Rebuilds the accuracy order from the unsorted snapshot rather than
                    // re-sorting, since provider order is the accuracy order.
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);
                }
            }

        }else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList==null||poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                listAdapter.setArrayList(poiSearchList);
            }
        }

        if (listAdapter != null && poiSearchList.size()>0) {
            listAdapter.notifyDataSetChanged();
        }
    }
        /**
         * Same as updateDicSortInfo without the dictionary check: option 0 restores provider
         * order, and any other value sorts by distance.
         */
        private void updateSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption==0){
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
            if (poiSearchList==null||poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            }
        }else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList==null||poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
        }

        if (listAdapter != null && poiSearchList.size()>0) {
            listAdapter.notifyDataSetChanged();
        }
    }


    /*************************************************************************
     *   Title : Search Location
     *
     *************************************************************************/

    private void searchPOIName(String strName) {
        // An empty name shows a red toast and stops before anything is stored or searched.
        if (strName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        m_gApp.addRecentSearchName(m_Context,strName);
        boolean bFind=false;



        // The local history is loaded and bound only on the first search, then reversed so the
        // newest name comes first. The adapter is bound to this same list, so later inserts and
        // the reversal show after notify.
        if(arRecentSearchName==null){
            arRecentSearchName=m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest,arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
            if(arRecentSearchName!=null) {
                Collections.reverse(arRecentSearchName);
            }
        }

        // The scan keeps strName from appearing twice. A new name goes to index 0 so the most
        // recent stays on top.
        for(int i=0;i<arRecentSearchName.size();i++){
            if(arRecentSearchName.get(i).equals(strName)){
                bFind=true;
            }
        }

        if(!bFind){
            arRecentSearchName.add(0,strName);
        }

        // The search is asynchronous; results reach the screen through handler messages, not
        // through this call.
        findAllPoi(strName);
        if(AdapterRecentSearchName!=null) {
            AdapterRecentSearchName.notifyDataSetChanged();
        }
    }
    private void findAllPoi(String strPOIName){
        m_routeApi.findAllPOI(strPOIName, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                // The app-wide Tmap store is cleared first so entries from a previous search never
                // mix with this one.
                ArrayList<POIItem> mArrPoiList = m_gApp.getPoiSearchDataTmap();
                mArrPoiList.clear();

                ArrayList arrayTitle = new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem mPOIItem = (POIItem) poiItem.get(i);
                    arrayTitle.add(mPOIItem.getPOIName().toString());
                    mArrPoiList.add(mPOIItem);
                }

                if (arrayTitle.size() > 0) {
                    mArrPoiItem = poiItem;
                    // items holds the titles in the same order as mArrPoiItem.
                    items = (CharSequence[]) arrayTitle.toArray(new CharSequence[arrayTitle.size()]);
                    // Message 1 means there are results; message 0 means the search found nothing.
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });

    }

    /**
     * Sends the message from a short-lived thread; the handler delivers it on its own looper,
     * whatever thread the search callback used.
     */
    private void setHandlerMessage(int msgId) {
        Thread thread = new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(msgId);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }


    /**
     * Restarts the 5-second timer for mZoomInOutView. removeCallbacksAndMessages(null) also drops
     * every other pending message on that handler. The level label refreshes 300 ms later.
     */
    public void onUpdateMapStatus(int level) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        Handler update_handler = new Handler();
        update_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapMode(-1);
            }
        }, 300);
    }

    /**
     * Merges the three provider stores in a fixed order: Nostra, then Google, then Tmap. Only
     * Nostra entries carry nDist. poiSearchLastResultList keeps this merge order so accuracy
     * sorting can restore it later.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();
        poiSearchList.clear();
        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        for (int i=0;i<poiSearchDataNostra.size();i++) {
            DtoPoiInfo poiItem = new DtoPoiInfo();
            poiItem.dCenterX = poiSearchDataNostra.get(i).getLongitudeX();
            poiItem.dCenterY = poiSearchDataNostra.get(i).getLatitudeY();
            poiItem.dGuideX = poiSearchDataNostra.get(i).getFrontLongitudeX();
            poiItem.dGuideY = poiSearchDataNostra.get(i).getFrontLatitudeY();
            poiItem.strName = poiSearchDataNostra.get(i).getPOIName();
            poiItem.strPoiID = poiSearchDataNostra.get(i).getPOIID();
            poiItem.strRpFlag = poiSearchDataNostra.get(i).getRPFlag();
            poiItem.strLowerBizName = poiSearchDataNostra.get(i).getLowerBizName();
            poiItem.strUpperBizName = poiSearchDataNostra.get(i).getUpperBizName();
            poiItem.strTelNo = poiSearchDataNostra.get(i).getTelNo();
            poiItem.strAddress = poiSearchDataNostra.get(i).getPOIAddress();
            // Distance from the current position is copied for this provider only; the other two
            // loops leave nDist at its default.
            poiItem.nDist = poiSearchDataNostra.get(i).getnFromCurPosDist();
            searchResultTemp.add(poiItem);
        }

        for (int i=0;i<poiSearchDataGoogle.size();i++) {
            DtoPoiInfo poiItem = new DtoPoiInfo();
            poiItem.dCenterX = poiSearchDataGoogle.get(i).getLongitudeX();
            poiItem.dCenterY = poiSearchDataGoogle.get(i).getLatitudeY();
            poiItem.dGuideX = poiSearchDataGoogle.get(i).getFrontLongitudeX();
            poiItem.dGuideY = poiSearchDataGoogle.get(i).getFrontLatitudeY();
            poiItem.strName = poiSearchDataGoogle.get(i).getPOIName();
            poiItem.strPoiID = poiSearchDataGoogle.get(i).getPOIID();
            poiItem.strRpFlag = poiSearchDataGoogle.get(i).getRPFlag();
            poiItem.strLowerBizName = poiSearchDataGoogle.get(i).getLowerBizName();
            poiItem.strUpperBizName = poiSearchDataGoogle.get(i).getUpperBizName();
            poiItem.strTelNo = poiSearchDataGoogle.get(i).getTelNo();
            poiItem.strAddress = poiSearchDataGoogle.get(i).getPOIAddress();
            searchResultTemp.add(poiItem);
        }


        for (int i=0;i<poiSearchDataTmap.size();i++) {
            DtoPoiInfo poiItem = new DtoPoiInfo();
            poiItem.dCenterX = poiSearchDataTmap.get(i).getLongitudeX();
            poiItem.dCenterY = poiSearchDataTmap.get(i).getLatitudeY();
            poiItem.dGuideX = poiSearchDataTmap.get(i).getFrontLongitudeX();
            poiItem.dGuideY = poiSearchDataTmap.get(i).getFrontLatitudeY();
            poiItem.strName = poiSearchDataTmap.get(i).getPOIName();
            poiItem.strPoiID = poiSearchDataTmap.get(i).getPOIID();
            poiItem.strRpFlag = poiSearchDataTmap.get(i).getRPFlag();
            poiItem.strLowerBizName = poiSearchDataTmap.get(i).getLowerBizName();
            poiItem.strUpperBizName = poiSearchDataTmap.get(i).getUpperBizName();
            poiItem.strTelNo = poiSearchDataTmap.get(i).getTelNo();
            poiItem.strAddress = poiSearchDataTmap.get(i).getPOIAddress();
            searchResultTemp.add(poiItem);
        }

        if(poiSearchList==null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList!=null){
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        }else{
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }

        if(!m_ResultListView.isShown()){
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_layoutSortRoot.setVisibility(View.VISIBLE);
        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();
        if(poiSearchList.size()>0){
            // Selects the first result after 200 ms, and only when there is at least one result.
            updateSubMapList(200,0);
        }

        // Sorting runs after the list is filled and the first item is scheduled, so the chosen
        // sort order decides which entry the delayed selection at position 0 shows.
        updateDicSortInfo();


    }

    /**
     * poiSearchList is not cleared here, and searchResultTemp is emptied before being appended.
     * The displayed list therefore keeps its current entries, and the snapshot is rebuilt from
     * them.
     */
    private void showPOIListAlertforMapIT() {

        poiSearchLastResultList.clear();

        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }
        if(poiSearchList==null) {

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);
            if(poiSearchList!=null){
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(this, poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        }else{

            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }


        if(!m_ResultListView.isShown()){
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        // Pads the count to three digits: 7 shows as "(007)", and 1234 shows as "(1234)".
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));




        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_layoutSortRoot.setVisibility(View.VISIBLE);
        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();
        if(poiSearchList.size()>0){
            updateSubMapList(200,0);
        }

    }

    /**
     * Centres the chosen map on the stored POI position. Reset comes first so settings from an
     * earlier animation are not carried over. The pin is drawn before the animation is handed to
     * the listener.
     */
    public void movePoiPos(boolean bSubMap) {
        PoiPositionInfo m_poiPositionInfo = m_gApp.getPoiPositionInfo();
        // map view type passed to the animation: 2 for the sub map, 3 for the main map
        int nViewType;
        if(bSubMap){
            nViewType = 2;
        }else{
            nViewType = 3;
        }

        m_MapAnimation.Reset();
        // The shared horizontal screen position is forced back to the middle for every map that
        // reads it.
        ANaviApplication.m_fScreenX=0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nViewType);
        m_MapAnimation.setLevel(1.28f, 0.28f, nViewType);
        m_MapAnimation.setMapWGS84(Double.valueOf(m_poiPositionInfo.getCoordX()),Double.valueOf(m_poiPositionInfo.getCoordY()), nViewType);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(m_poiPositionInfo.getCoordX()),Double.valueOf(m_poiPositionInfo.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false,false,true,false,true);

    }

    private void updateMapMode(int nStatus) {
        // The view level is rounded up and the label shows one less. For example, a level of 4.2
        // becomes 5 and is displayed as "4".
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            m_txtUILevel.setText(String.format("%d",(m_nUIViewLevel-1)));
                if (m_nUIViewLevel == 19 && bW3wSearch) {
                }
                // Status -1 is what onUpdateMapStatus and the delayed refresh pass; it hides the
                // map-centre marker.
                if (nStatus == -1) {
                    m_img_map_center.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Overload picked for float offsets; updateMapMode(-1) elsewhere binds to the int overload
     * because an int literal matches int exactly. Passing -1f would land here and treat -1 as a
     * map level.
     */
    private void updateMapMode(float nOffset) {
        m_nUIViewLevel = (int) Math.ceil(nOffset);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            m_txtUILevel.setText(String.format("%d",(m_nUIViewLevel-1)));

                if (m_nUIViewLevel == 19) {

                    if(bW3wSearch) {
                    }
                }

            }
        });
    }
    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }
    /**
     * Runs on the calling thread's looper after delayTime. The result list takes precedence over
     * the recent list, and when neither is shown only the selection and m_nLastSelPosition change.
     */
    private void updateSubMapList(long delayTime, final int position) {
        Handler update_handler = new Handler();
        update_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as a position past the end of the list, ends the update at
                // that point; steps already done stay done.
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition=position;
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        w3wCheck(poiSearchList.get(position).strName);
                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        // The sub map option is turned off while a w3w search is active.
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }
                        if(m_gApp.isAddedFavorite(m_Context,poiSearchList.get(position))){
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        }else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }

                        Handler update_handler = new Handler();
                        update_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateMapMode(-1);
                            }
                        }, 300);

                    } else if (m_RecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(position).strName);
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY,position);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }
                        if(m_gApp.isAddedFavorite(m_Context,m_Recent_details.get(position))){
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            // Only the recent branch disables the bookmark button for places
                            // already saved; the result branch changes just the icon.
                            m_imgAddfavorite.setEnabled(false);
                        }else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }

                        Handler update_handler = new Handler();
                        update_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateMapMode(-1);
                            }
                        }, 300);
                    }
                }catch (Exception ex){

                }
            }
        }, delayTime);
    }
}
