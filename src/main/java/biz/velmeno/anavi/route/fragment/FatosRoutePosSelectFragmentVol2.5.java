package biz.velmeno.anavi.route.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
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

public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {

    private ImageView m_imgSort;
    private TextView m_txtSort;

    private EditText m_editTxtName;

    private TextView m_txtSearchCnt;
    private LinearLayout m_layoutRoute;

    private ListView m_RecentListView;
    private ListView m_ResultListView;
    private ListView m_PoiHistoryListView;
    private ListView m_PoiSuggestListView;
    private searchNameResultAdapter m_recentDataAdapter = null;
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    /**
     * Snapshot of the result order as received. updateSortInfo copies it back to undo a distance
     * sort, so it must be refilled whenever poiSearchList is rebuilt.
     */
    private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();
    private searchNameResultAdapter listAdapter = null;
    private ArrayList<String> arRecentSearchName = new ArrayList<>();
    private ListView m_FavoritesListView;
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    private FMPMainActivity m_MainActivity;

    private ANaviApplication m_gApp;
    private Context m_Context = null;

    /**
     * Bound to the main looper, so anything posted here may touch views.
     */
    private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

    private Route m_routeApi = null;
    private CharSequence[] items = null;

    private final Handler handler;
    private ArrayList<POIItem> mArrPoiItem = null;
    private final ArrayList<DtoPoiInfo> searchResultTemp;
    private final MapAnimation m_MapAnimation;

    private final Runnable mAllSearch;

    private void showPOIListAlertforMapIT() {
        poiSearchLastResultList.clear();
        // searchResultTemp is emptied here before it is appended to the result lists below.
        if (searchResultTemp.size() > 0)
            searchResultTemp.clear();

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
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        // The count is zero-padded to three digits, so 7 shows as "(007)". Counts of 1000 or more
        // are not cut, so 1234 shows as "(1234)".
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);


        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        // updateSubMapList is called only when there is at least one result.
        if (poiSearchList.size() > 0)
            updateSubMapList(200, 0);
    }

    /**
     * Drops every runnable and message still pending on m_SearchHandler, so a search queued before
     * the pause does not fire after the screen comes back with an emptied text box.
     */
    @Override
    public void onResume() {
        super.onResume();

        m_layoutRoute.setEnabled(true);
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
    }


    private void hideKeyBoard() {
        // only the system keyboard (automata type 2) has to be hidden through the input method manager
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        }
    }


    /**
     * Each tab keeps its own sort option, which flips between 0 and 1: 0 becomes 1, and 1 becomes
     * 2, which wraps back to 0. Tab 0 is recent, 1 is favorites and 2 is all-search, and only
     * these three values change anything.
     */
    private void applyListSort() {
        switch (ANaviApplication.m_nSelectTab) {
            case 0:
                ANaviApplication.getAppSettingInfo().m_nRecentSortOption++;
                if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption > 1) {
                    ANaviApplication.getAppSettingInfo().m_nRecentSortOption = 0;
                }

                updateRecentSortInfo();
                break;
            case 1:
                ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption++;
                if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption > 1) {
                    ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption = 0;
                }

                updateFavoriteSortInfo();
                break;
            case 2:
                ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption++;
                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption > 1) {
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 0;
                }

                updateSortInfo();
                break;
        }
    }

    /**
     * Option 0 sorts by frequency and 1 by date. An empty or null list hides the recent list
     * rather than sorting.
     */
    private void updateRecentSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }

        // The adapter is notified only when the recent list is non-empty.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0)
            m_recentDataAdapter.notifyDataSetChanged();
    }

    private ArrayList<DtoPoiInfo> m_Recent_details = null;

    /**
     * Option 0 does not sort: it copies back poiSearchLastResultList, the order in which results
     * were received. Option 1 sorts poiSearchList in place, which is why that separate snapshot
     * has to be kept.
     */
    private void updateSortInfo() {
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
     * Favorites use the opposite mapping: 0 sorts by distance and 1 by name. The name icon depends
     * on whether the default language is 0.
     */
    private void updateFavoriteSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nFavoriteSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if (m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            } else {
                m_FavoritesListView.setVisibility(View.GONE);
            }
        } else {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
            } else {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
            }
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));

            if (m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiNameAscCompareforAutoFav());
            } else {
                m_FavoritesListView.setVisibility(View.GONE);
            }
        }

        if (m_FavoriteDataAdapter != null && m_Favorite_details.size() >= 0)
            m_FavoriteDataAdapter.notifyDataSetChanged();
    }

    private ArrayAdapter<String> AdapterRecentSearchName;

    /**
     * An empty keyword only shows a toast. It is neither stored in the recent names nor searched.
     */
    private void searchPOIName(String _keyword) {
        if (_keyword.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        m_gApp.addRecentSearchName(m_Context, _keyword);

        // The in-memory history list is built once, from the stored names, and reversed so the
        // newest comes first. Reversing after setAdapter works because the adapter holds the same
        // list object.
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context,
                    R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            if (arRecentSearchName != null)
                Collections.reverse(arRecentSearchName);
        }

        boolean bDuplication = false;
        for (int i = 0; i < arRecentSearchName.size(); i++) {
            if (arRecentSearchName.get(i).equals(_keyword)) {
                bDuplication = true;
            }
        }

        // A new keyword goes to the top of the history. A keyword already present stays where it
        // is and is not moved up.
        if (!bDuplication)
            arRecentSearchName.add(0, _keyword);

        findAllPoi(_keyword);

        if (AdapterRecentSearchName != null)
            AdapterRecentSearchName.notifyDataSetChanged();
    }


    /**
     * The callback refills the shared TMap buffer in m_gApp, so an earlier search's data there is
     * lost. With no results, mArrPoiItem and items keep their previous values and only message 0
     * is sent.
     */
    private void findAllPoi(String _keyword) {
        m_routeApi.findAllPOI(_keyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> arPoiData = m_gApp.getPoiSearchDataTmap();
                arPoiData.clear();

                ArrayList<String> listItems = new ArrayList<>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem item = poiItem.get(i);
                    listItems.add(item.getPOIName());
                    arPoiData.add(item);
                }

                if (listItems.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = listItems.toArray(new CharSequence[listItems.size()]);
                    // Message 1 means there are results and 0 means there are none. The handler
                    // that receives them decides what is shown.
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * The message goes out from a fresh thread through handler, so the work it triggers runs on
     * the thread of handler's looper and not on the thread that called this.
     */
    private void setHandlerMessage(final int what) {
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage(what);
                handler.sendMessage(message);
            }
        }.start();
    }


    /**
     * Merges the two app-level result buffers into one list, Google results first and then TMap
     * results, so the accuracy order keeps that grouping.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> arPoiTMapData = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> arPoiGoogleData = m_gApp.getPoiSearchDataGoogle();

        poiSearchList.clear();
        poiSearchLastResultList.clear();
        if (searchResultTemp.size() > 0)
            searchResultTemp.clear();

        for (int i = 0; i < arPoiGoogleData.size(); i++) {
            DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
            dtoPoiInfo.dCenterX = arPoiGoogleData.get(i).getLongitudeX();
            dtoPoiInfo.dCenterY = arPoiGoogleData.get(i).getLatitudeY();
            dtoPoiInfo.dGuideX = arPoiGoogleData.get(i).getFrontLongitudeX();
            dtoPoiInfo.dGuideY = arPoiGoogleData.get(i).getFrontLatitudeY();
            dtoPoiInfo.strName = arPoiGoogleData.get(i).getPOIName();
            dtoPoiInfo.strPoiID = arPoiGoogleData.get(i).getPOIID();
            dtoPoiInfo.strRpFlag = arPoiGoogleData.get(i).getRPFlag();
            dtoPoiInfo.strLowerBizName = arPoiGoogleData.get(i).getLowerBizName();
            dtoPoiInfo.strUpperBizName = arPoiGoogleData.get(i).getUpperBizName();
            dtoPoiInfo.strTelNo = arPoiGoogleData.get(i).getTelNo();
            dtoPoiInfo.strAddress = arPoiGoogleData.get(i).getPOIAddress();
            searchResultTemp.add(dtoPoiInfo);
        }

        for (int i = 0; i < arPoiTMapData.size(); i++) {
            DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
            dtoPoiInfo.dCenterX = arPoiTMapData.get(i).getLongitudeX();
            dtoPoiInfo.dCenterY = arPoiTMapData.get(i).getLatitudeY();
            dtoPoiInfo.dGuideX = arPoiTMapData.get(i).getFrontLongitudeX();
            dtoPoiInfo.dGuideY = arPoiTMapData.get(i).getFrontLatitudeY();
            dtoPoiInfo.strName = arPoiTMapData.get(i).getPOIName();
            dtoPoiInfo.strPoiID = arPoiTMapData.get(i).getPOIID();
            dtoPoiInfo.strRpFlag = arPoiTMapData.get(i).getRPFlag();
            dtoPoiInfo.strLowerBizName = arPoiTMapData.get(i).getLowerBizName();
            dtoPoiInfo.strUpperBizName = arPoiTMapData.get(i).getUpperBizName();
            dtoPoiInfo.strTelNo = arPoiTMapData.get(i).getTelNo();
            dtoPoiInfo.strAddress = arPoiTMapData.get(i).getPOIAddress();
            searchResultTemp.add(dtoPoiInfo);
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
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(searchResultTemp);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        m_RecentListView.setVisibility(View.GONE);
        m_FavoritesListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        // With an empty result list the sub map list is not updated.
        if (poiSearchList.size() > 0)
            updateSubMapList(200, 0);

        // Switches to the all-search tab so that its sort option and its list are the ones shown
        // for the new results.
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
    }

    /**
     * Near positions use animation level 2 and all others use level 3. The point is centred
     * horizontally (0.5) and vertically (0.5).
     */
    public void movePoiPos(boolean isNear) {
        PoiPositionInfo poiPos = m_gApp.getPoiPositionInfo();
        int nLevel = isNear ? 2 : 3;
        m_MapAnimation.Reset();

        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nLevel);
        m_MapAnimation.setLevel(1.28f, 0.28f, nLevel);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), nLevel);

        // With service type 20 the map listener belongs to the host activity, matched by its class
        // name. A host with any other name gets no pin and no animation, although the map options
        // below are still set.
        if (PathPointInfo.m_nServiceType == 20) {
            String strClassName = getActivity().getLocalClassName();
            if (strClassName.equals("TrptDetailActivity")) {
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener()
                        .onMapDrawPinImg(Double.valueOf(poiPos.getCoordX()),
                                Double.valueOf(poiPos.getCoordY()),
                                7);

                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            } else if (strClassName.equals("TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener()
                        .onMapDrawPinImg(Double.valueOf(poiPos.getCoordX()),
                                Double.valueOf(poiPos.getCoordY()), 7);

                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            }
        } else {
            m_MainActivity.getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPos.getCoordX()),
                    Double.valueOf(poiPos.getCoordY()), 7);

            m_MainActivity.getOnFatosMapListener().onMapAnimation(m_MapAnimation);
        }

        m_gApp.setMainMapOption(false, false, true, false);
    }

    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }
}
