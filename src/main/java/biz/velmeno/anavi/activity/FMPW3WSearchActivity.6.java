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
 * Search screen that collects POI results from several sources into one list, sorts them by the
 * stored sort option and keeps the map level label up to date. Work started on other threads comes
 * back to the UI thread through handler or runOnUiThread.
 */
public class FMPW3WSearchActivity extends FMActivity {
    private MapAnimation m_MapAnimation;

    Route m_routeApi;
    private AMapGoogleSearchUtil m_SearchHttpUtil;

    ANaviApplication m_gApp;
    private ArrayList<POIItem> mArrPoiItem;
    private searchNameResultAdapter m_recentDataAdapter;
    private boolean bW3wSearch;
    private searchNameResultAdapter listAdapter;

    final Handler handler;

    private ArrayList<DtoPoiInfo> m_Recent_details;
    private ListView m_RecentListView;
    ListView m_PoiHistoryListView;
    ListView m_PoiSuggestListView;
    ArrayAdapter<String> AdapterRecentSearchName;
    private ListView m_ResultListView;
    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiInfo> poiSearchLastResultList;

    private RelativeLayout m_layoutSortRoot;
    private ImageView m_imgSort;
    private TextView m_txtSort;
    private TextView m_txtSearchCnt;
    Context m_Context = null;

    ArrayList<DtoPoiInfo> searchResultTemp;

    ArrayList<String> arRecentSearchName;
    private CharSequence[] items;

    private TextView m_txtUILevel;
    private ImageView m_img_map_center;
    public FMPW3WSearchActivity.OnFatosMapListener onFatosMapListener;
    private Handler m_ZoomInOutHandler;
    private int m_nUIViewLevel;
    private final Runnable mZoomInOutView;

    private void updateRecentSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(this.m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }

        } else {

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(this.m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }


        // notifyDataSetChanged is posted to the UI thread through runOnUiThread, so this refresh
        // works no matter which thread calls in. It is skipped when no adapter exists yet or the
        // list is empty.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0) {
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            m_recentDataAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * When the all-search option is 0, a dictionary hit for the last search text turns on distance
     * order. Otherwise the list goes back to arrival order. Any other option value always sorts by
     * distance.
     */
    public void updateDicSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            if (FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) != null) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }
            } else {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    // poiSearchLastResultList keeps the merged order as received, so clearing and
                    // refilling from it undoes any earlier distance sort.
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);
                } else {
                    m_ResultListView.setVisibility(View.GONE);
                }
            }

        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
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

    /**
     * Same as updateDicSortInfo, but option 0 always restores arrival order without checking the
     * dictionary.
     */
    public void updateSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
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

    /**
     * An empty query only shows a warning toast and starts no search.
     */
    private void searchPOIName(String _gPoi_name) {
        if (_gPoi_name.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
        } else {
            // The term is saved to the stored history before the in-memory list is checked, so the
            // stored history gets every search.
            m_gApp.addRecentSearchName(m_Context, _gPoi_name);
            if (arRecentSearchName == null) {
                arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
                // The adapter wraps the same list object, so the reverse below and the inserts
                // further down show up after notifyDataSetChanged.
                AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
                if (arRecentSearchName != null) {
                    // Reversed so the newest stored entry comes first, matching the index-0
                    // inserts below.
                    Collections.reverse(arRecentSearchName);
                }
            }
            boolean _bInsertFlag = false;
            for (int i = 0; i < arRecentSearchName.size(); i++) {
                if (arRecentSearchName.get(i).equals(_gPoi_name)) {
                    _bInsertFlag = true;

                }
            }
            // A term already in the list stays where it is. Only new terms go on top.
            if (!_bInsertFlag) {
                arRecentSearchName.add(0, _gPoi_name);

            }
            findAllPoi(_gPoi_name);

            if (AdapterRecentSearchName != null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }
        }
    }

    public void findAllPoi(String strQuery) {
        m_routeApi.findAllPOI(strQuery, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                // The shared result list in the application is cleared and refilled on every
                // callback, so it only ever holds the latest response.
                ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
                poiSearchDataTmap.clear();
                ArrayList<CharSequence> arName = new ArrayList<>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem userData = poiItem.get(i);
                    arName.add(userData.getPOIName().toString());
                    poiSearchDataTmap.add(userData);
                }
                if (arName.size() > 0) {
                    mArrPoiItem = poiItem;
                    // items holds the names in the same order as mArrPoiItem, so an index into one
                    // selects the matching POI in the other.
                    items = arName.toArray(new CharSequence[arName.size()]);
                    // Message 1 means at least one result and 0 means none. The handler acts on
                    // this value.
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * nItem becomes the message's what value. The handler receives the message on its own looper,
     * not on the short-lived sending thread.
     */
    private void setHandlerMessage(final int nItem) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(nItem);
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    public void onUpdateMapStatus(int nStatus) {
        // Removing the pending runnable and all messages leaves one restart of the 5 s timer, so
        // repeated status updates keep pushing the zoom view's timeout back.
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        // new Handler() binds to the calling thread's looper, so this method must be called from a
        // thread that has one. After 300 ms, updateMapMode(-1) refreshes the level label and hides
        // the center marker.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                updateMapMode(-1);

            }
        }, 300);
    }

    /**
     * Results are merged in a fixed order: first Nostra, then Google, then Tmap. That order is the
     * arrival order that poiSearchLastResultList keeps.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNostra = m_gApp.getPoiSearchDataNostra();
        // Both lists are cleared before the merge, so results from the previous search never mix
        // with new ones.
        this.poiSearchList.clear();
        this.poiSearchLastResultList.clear();


        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }
        for (int j = 0; j < poiSearchDataNostra.size(); j++) {
            DtoPoiInfo _poi_temp = new DtoPoiInfo();

            _poi_temp.dCenterX = poiSearchDataNostra.get(j).getLongitudeX();
            _poi_temp.dCenterY = poiSearchDataNostra.get(j).getLatitudeY();
            _poi_temp.dGuideX = poiSearchDataNostra.get(j).getFrontLongitudeX();
            _poi_temp.dGuideY = poiSearchDataNostra.get(j).getFrontLatitudeY();
            _poi_temp.strName = poiSearchDataNostra.get(j).getPOIName();
            _poi_temp.strPoiID = poiSearchDataNostra.get(j).getPOIID();
            _poi_temp.strRpFlag = poiSearchDataNostra.get(j).getRPFlag();
            _poi_temp.strLowerBizName = poiSearchDataNostra.get(j).getLowerBizName();
            _poi_temp.strUpperBizName = poiSearchDataNostra.get(j).getUpperBizName();
            _poi_temp.strTelNo = poiSearchDataNostra.get(j).getTelNo();
            _poi_temp.strAddress = poiSearchDataNostra.get(j).getPOIAddress();
            searchResultTemp.add(_poi_temp);
        }

        for (int j = 0; j < poiSearchDataGoogle.size(); j++) {
            DtoPoiInfo _poi_temp = new DtoPoiInfo();

            _poi_temp.dCenterX = poiSearchDataGoogle.get(j).getLongitudeX();
            _poi_temp.dCenterY = poiSearchDataGoogle.get(j).getLatitudeY();
            _poi_temp.dGuideX = poiSearchDataGoogle.get(j).getFrontLongitudeX();
            _poi_temp.dGuideY = poiSearchDataGoogle.get(j).getFrontLatitudeY();
            _poi_temp.strName = poiSearchDataGoogle.get(j).getPOIName();
            _poi_temp.strPoiID = poiSearchDataGoogle.get(j).getPOIID();
            _poi_temp.strRpFlag = poiSearchDataGoogle.get(j).getRPFlag();
            _poi_temp.strLowerBizName = poiSearchDataGoogle.get(j).getLowerBizName();
            _poi_temp.strUpperBizName = poiSearchDataGoogle.get(j).getUpperBizName();
            _poi_temp.strTelNo = poiSearchDataGoogle.get(j).getTelNo();
            _poi_temp.strAddress = poiSearchDataGoogle.get(j).getPOIAddress();
            searchResultTemp.add(_poi_temp);
        }

        for (int j = 0; j < poiSearchDataTmap.size(); j++) {
            DtoPoiInfo _poi_temp = new DtoPoiInfo();

            _poi_temp.dCenterX = poiSearchDataTmap.get(j).getLongitudeX();
            _poi_temp.dCenterY = poiSearchDataTmap.get(j).getLatitudeY();
            _poi_temp.dGuideX = poiSearchDataTmap.get(j).getFrontLongitudeX();
            _poi_temp.dGuideY = poiSearchDataTmap.get(j).getFrontLatitudeY();
            _poi_temp.strName = poiSearchDataTmap.get(j).getPOIName();
            _poi_temp.strPoiID = poiSearchDataTmap.get(j).getPOIID();
            _poi_temp.strRpFlag = poiSearchDataTmap.get(j).getRPFlag();
            _poi_temp.strLowerBizName = poiSearchDataTmap.get(j).getLowerBizName();
            _poi_temp.strUpperBizName = poiSearchDataTmap.get(j).getUpperBizName();
            _poi_temp.strTelNo = poiSearchDataTmap.get(j).getTelNo();
            _poi_temp.strAddress = poiSearchDataTmap.get(j).getPOIAddress();
            searchResultTemp.add(_poi_temp);
        }


        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(FMPW3WSearchActivity.this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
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


        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0) {
            // The sub-map list is refreshed only when there is at least one result.
            updateSubMapList(200, 0);
        }

        // Applies the current sort option last, after both lists hold the merged results.
        updateDicSortInfo();
    }


    private void showPOIListAlertforMapIT() {
        this.poiSearchLastResultList.clear();
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchNameResultAdapter(FMPW3WSearchActivity.this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        } else {
            poiSearchList.addAll(searchResultTemp);
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }
        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);

        }

        // The count is zero-padded to three digits, so 7 shows as "(007)". Values of 1000 or more
        // are not cut off: 1234 shows as "(1234)".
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

    public void movePoiPos(boolean isAni) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        // animation move flag: 2 when animated, 3 otherwise
        int nFlag;
        if (isAni == true) {
            nFlag = 2;
        } else {
            nFlag = 3;
        }


        // Reset comes first so nothing from an earlier animation carries into the new center,
        // level and position.
        this.m_MapAnimation.Reset();
        // The horizontal screen anchor is stored in a shared static field, so this move re-centers
        // it at 0.5 for every reader of that field.
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nFlag);
        m_MapAnimation.setLevel(1.28f, 0.28f, nFlag);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), nFlag);

        // The pin is drawn at the same coordinates the animation moves to, so it ends up at the
        // new map center.
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);

        onFatosMapListener.onMapAnimation(m_MapAnimation);

        // Map options are set after the animation is handed to the map listener.
        m_gApp.setMainMapOption(false, false, true, false, true);
    }

    public void updateMapMode(final int nStatus) {

        // Runs on the UI thread because callers such as the delayed runnable in onUpdateMapStatus
        // may not be on it.
        this.runOnUiThread(new Runnable() {
            public void run() {
                float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                // The label shows the rounded-up level minus one. For example, a level of 16.3
                // rounds up to 17 and displays as "16".
                m_nUIViewLevel = (int) Math.ceil(fLevel);

                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
                if (m_nUIViewLevel == 19 && bW3wSearch) {
                }

                // Only status -1 hides the center marker. Other values update the level label
                // alone.
                if (nStatus == -1) {
                    m_img_map_center.setVisibility(View.GONE);
                }
            }
        });
    }


}
