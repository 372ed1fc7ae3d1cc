package biz.garvoza.newanavi.quicksearch_new;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {

    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private LinearLayout m_ListPart1;
    private FrameLayout m_ListPart2;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private SpotsDialog m_SearchPorgressDlg;
    private ListView m_SwipeFavoritesListView;
    private ListView m_SwipeRecentListView;
    private ListView m_SwipeResultListView;
    private ANaviApplication m_gApp;
    private TextView m_txtPoiTitle;
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter = null;
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;
    private Route m_routeApi = null;
    private EditText startEditText = null;
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;
    private ArrayList<POIItem> poiSearchList = new ArrayList<>();
    private searchPoiItemListAdapter listAdapter = null;
    private boolean m_bPortrait = false;

    private int m_nLastSelPosition = -1;

    private MapAnimation m_MapAnimation = new MapAnimation();
    private boolean m_bMapMove = false;

    private double[] m_arMapMoveX = new double[1];
    private double[] m_arMapMoveY = new double[1];

    public OnFatosMapListener onFatosMapListener = null;

    /**
     * Holds the activity only weakly, so a reply that arrives after the activity is collected is
     * dropped instead of keeping the activity alive.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<AMapNewQuickSearchActivity> mActivity;

        HttpResultHandler(AMapNewQuickSearchActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapNewQuickSearchActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Rebuilds the result list as sections per source (m_nSearchGubun 0 Infoseed, 1 Google, 2
     * Naver, 3 Tmap). Each section is a header row (m_nSectionGubun 1), up to three items (0), and
     * a "more" row (2) when there are over three. For example, 5 Google results give header(5),
     * three items and more(5), which is five rows.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> poiSearchDataInfoseed = m_gApp.getPoiSearchDataInfoseed();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNaver = m_gApp.getPoiSearchDataNaver();
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchResultData = m_gApp.getPoiSearchResultData();

        POIItem nullItem = null;

        // Both lists are emptied first, so repeated searches never stack rows from earlier runs.
        poiSearchList.clear();
        poiSearchResultData.clear();

        // Only the Infoseed section is skipped when it has no results. The Google and Naver
        // sections always add a header, with a count of 0 when empty.
        if (poiSearchDataInfoseed.size() > 0 && FatosBuildConfig.getBuildSearchResultMode() != 1) {
            nullItem = new POIItem();
            nullItem.m_nSectionGubun = 1;
            nullItem.m_nSearchGubun = 0;
            nullItem.m_nSearchItemCount = poiSearchDataInfoseed.size();
            poiSearchResultData.add(nullItem);

            for (int i = 0; i < poiSearchDataInfoseed.size(); i++) {
                if (i < 3) {
                    // The section fields are written onto the shared result objects themselves,
                    // not onto copies.
                    poiSearchDataInfoseed.get(i).m_nSectionGubun = 0;
                    poiSearchDataInfoseed.get(i).m_nSearchGubun = 0;
                    poiSearchResultData.add(poiSearchDataInfoseed.get(i));
                }
            }

            if (poiSearchDataInfoseed.size() > 3) {
                nullItem = new POIItem();
                nullItem.m_nSectionGubun = 2;
                nullItem.m_nSearchGubun = 0;
                nullItem.m_nSearchItemCount = poiSearchDataInfoseed.size();
                poiSearchResultData.add(nullItem);
            }
        }


        if (FatosBuildConfig.getBuildSearchResultMode() != 1) {
            nullItem = new POIItem();
            nullItem.m_nSectionGubun = 1;
            nullItem.m_nSearchGubun = 1;
            nullItem.m_nSearchItemCount = poiSearchDataGoogle.size();
            poiSearchResultData.add(nullItem);

            for (int i = 0; i < poiSearchDataGoogle.size(); i++) {
                if (i < 3) {
                    poiSearchDataGoogle.get(i).m_nSectionGubun = 0;
                    poiSearchDataGoogle.get(i).m_nSearchGubun = 1;
                    poiSearchResultData.add(poiSearchDataGoogle.get(i));
                }
            }

            if (poiSearchDataGoogle.size() > 3) {
                nullItem = new POIItem();
                nullItem.m_nSectionGubun = 2;
                nullItem.m_nSearchGubun = 1;
                nullItem.m_nSearchItemCount = poiSearchDataGoogle.size();
                poiSearchResultData.add(nullItem);
            }
        }


        if (FatosBuildConfig.getBuildSearchResultMode() != 1) {
            nullItem = new POIItem();
            nullItem.m_nSectionGubun = 1;
            nullItem.m_nSearchGubun = 2;
            nullItem.m_nSearchItemCount = poiSearchDataNaver.size();
            poiSearchResultData.add(nullItem);

            for (int i = 0; i < poiSearchDataNaver.size(); i++) {
                if (i < 3) {
                    poiSearchDataNaver.get(i).m_nSectionGubun = 0;
                    poiSearchDataNaver.get(i).m_nSearchGubun = 2;
                    poiSearchResultData.add(poiSearchDataNaver.get(i));
                }
            }

            if (poiSearchDataNaver.size() > 3) {
                nullItem = new POIItem();
                nullItem.m_nSectionGubun = 2;
                nullItem.m_nSearchGubun = 2;
                nullItem.m_nSearchItemCount = poiSearchDataNaver.size();
                poiSearchResultData.add(nullItem);
            }
        }

        // Mode 1 shows only Tmap and lists every Tmap item with no "more" row. Mode 0 omits Tmap.
        // Any other mode shows all four sources.
        if (FatosBuildConfig.getBuildSearchResultMode() != 0) {
            nullItem = new POIItem();
            nullItem.m_nSectionGubun = 1;
            nullItem.m_nSearchGubun = 3;
            nullItem.m_nSearchItemCount = poiSearchDataTmap.size();
            poiSearchResultData.add(nullItem);

            if (FatosBuildConfig.getBuildSearchResultMode() == 1) {
                for (int i = 0; i < poiSearchDataTmap.size(); i++) {
                    poiSearchDataTmap.get(i).m_nSectionGubun = 0;
                    poiSearchDataTmap.get(i).m_nSearchGubun = 3;
                    poiSearchResultData.add(poiSearchDataTmap.get(i));
                }
            } else {
                for (int i = 0; i < poiSearchDataTmap.size(); i++) {
                    if (i < 3) {
                        poiSearchDataTmap.get(i).m_nSectionGubun = 0;
                        poiSearchDataTmap.get(i).m_nSearchGubun = 3;
                        poiSearchResultData.add(poiSearchDataTmap.get(i));
                    }
                }

                if (poiSearchDataTmap.size() > 3) {
                    nullItem = new POIItem();
                    nullItem.m_nSectionGubun = 2;
                    nullItem.m_nSearchGubun = 3;
                    nullItem.m_nSearchItemCount = poiSearchDataTmap.size();
                    poiSearchResultData.add(nullItem);
                }
            }
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(m_gApp.getPoiSearchResultData());
            if (poiSearchList != null) {
                Collections.reverse(poiSearchList);
                listAdapter = new searchPoiItemListAdapter(this, poiSearchList);
                m_SwipeResultListView.clearChoices();
                m_SwipeResultListView.setAdapter(listAdapter);
            }
        } else {
            // listAdapter must already wrap poiSearchList, because here the data is only
            // refreshed, not re-bound.
            poiSearchList.addAll(poiSearchResultData);
            listAdapter.notifyDataSetChanged();
        }

        if (m_ListPart2.isShown()) {
            m_ListPart1.setVisibility(View.VISIBLE);
            m_ListPart2.setVisibility(View.INVISIBLE);
        }

        setInitListColor();
        setInitListSubMapInfo();

        // Resets the selection and switches to tab 2, the result list, before the delayed UI
        // update runs.
        m_nLastSelPosition = -1;
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);

        timerDelayUpdateUI(300, 0, ANaviApplication.m_nSelectTab);
        hideKeyBoard();
    }

    /**
     * Last step of the search chain. It runs the Tmap-side search on the saved text and then
     * closes the progress dialog.
     */
    private void showInfoseedPOIListAlert() {
        if (m_SearchHttpUtil.getSaverecent()) {
            searchPOIName(m_SearchHttpUtil.getLastSearchText());
        } else {
            findAllPoi(m_SearchHttpUtil.getLastSearchText());
        }
        if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing())
            m_SearchPorgressDlg.dismiss();
    }

    /**
     * Chains the next request, an Infoseed search using the text kept by the Google util. The
     * result comes back through a new weak handler.
     */
    private void showNaverPOIListAlert() {
        m_InfoseedSearchHttpUtil.requestMapSearch(new HttpResultHandler(this), m_SearchHttpUtil.getLastSearchText());
    }

    /**
     * Chains a Naver search using the same saved text.
     */
    private void showGooglePOIListAlert() {
        m_NaverSearchHttpUtil.requestMapSearch(new HttpResultHandler(this), m_SearchHttpUtil.getLastSearchText());
    }

    private void showPOIDetailAlert() {
        String strDetail = "";

        if (mPoiItem.getPOIName() != null)
            strDetail += mPoiItem.getPOIName();
        else
            strDetail += "정보없음";

        if (mPoiItem.name != null)
            strDetail += "\n" + mPoiItem.name;

        if (mPoiItem.getPOIAddress() != null)
            strDetail += "\n" + mPoiItem.getPOIAddress() + mPoiItem.firstNo + "-" + mPoiItem.secondNo;

        if (mPoiItem.telNo != null)
            strDetail += "\n" + mPoiItem.telNo;

        if (mPoiItem.desc != null)
            strDetail += "\n" + mPoiItem.desc;
    }

    /**
     * The callback replaces the Tmap result list. Each item must have a non-null name, because
     * toString() is called on it. It sends message 3 when there are results and 7 when there are
     * none.
     */
    public void findAllPoi(String name) {
        m_routeApi.findAllPOI(name, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> poiSearchList = m_gApp.getPoiSearchDataTmap();
                poiSearchList.clear();

                ArrayList<String> tempItems = new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem tempPOIItem = (POIItem) poiItem.get(i);

                    tempItems.add(tempPOIItem.getPOIName().toString());
                    poiSearchList.add(tempPOIItem);
                }

                if (tempItems.size() > 0) {
                    // items and mArrPoiItem stay index-aligned with the callback's list.
                    mArrPoiItem = poiItem;
                    items = tempItems.toArray(new CharSequence[tempItems.size()]);
                    setHandlerMessage(3);
                } else {
                    setHandlerMessage(7);
                }
            }

        });
    }

    /**
     * Status 2 marks that the map was moved by the user. Status 1 fills the title from the
     * position saved on the previous call, because the position arrays are refreshed only at the
     * end.
     */
    public void onUpdateMapStatus(int nStatus) {
        if(nStatus == 2) {
            m_bMapMove = true;
        }

        if (m_bMapMove)
            setInitListColor();

        if(nStatus == 1) {
            if(m_txtPoiTitle != null) {
                // The arrays are passed to getAddress as Y then X.
                String strAddr = AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],  m_arMapMoveX[0]);
                String strAddrTemp2 = m_gApp.RemoveHTMLTag(strAddr);
                m_txtPoiTitle.setText(strAddrTemp2);
            }
        }
        // The native call writes into the one-element arrays, which serve as out-parameters.
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapMoveHandle, m_arMapMoveX, m_arMapMoveY);
    }

    /**
     * Passing -1 clears the sub-map selection without scrolling. Any other index scrolls the
     * visible list to it after 100 ms. Only the list currently shown is affected.
     */
    private void setSelectedSubMap(int i) {
        if (m_SwipeRecentListView.isShown()) {
            if (null != m_recentDataAdapter)
                m_recentDataAdapter.setSelectedSubMap(i);
            if (i != -1) timerDelayRunForRecentScroll(100, i);
        } else if (m_SwipeFavoritesListView.isShown()) {
            if (null != m_FavoriteDataAdapter)
                m_FavoriteDataAdapter.setSelectedSubMap(i);
            if (i != -1) timerDelayRunForFavoriteScroll(100, i);
        } else if (m_SwipeResultListView.isShown()) {
            if (null != listAdapter)
                listAdapter.setSelectedSubMap(i);
            if (i != -1) timerDelayRunForResultScroll(100, i);
        }
    }

    /**
     * A j of -1 leaves the highlight unchanged. Any visible list still clears the map-moved flag.
     */
    private void setSelectedListColor(int i, int j) {
        if (m_SwipeRecentListView.isShown()) {
            if (j != -1) m_recentDataAdapter.setSelectedItem(j);
            m_bMapMove = false;
        } else if (m_SwipeFavoritesListView.isShown()) {
            if (j != -1) m_FavoriteDataAdapter.setSelectedItem(j);
            m_bMapMove = false;
        } else if (m_SwipeResultListView.isShown()) {
            if (j != -1) listAdapter.setSelectedItem(j);
            m_bMapMove = false;
        }
    }

    /**
     * Runs only in portrait. It clears the sub-map selection of the list matching the current tab
     * (0 recent, 1 favorites, 2 results), and only if that list is visible.
     */
    private void setInitListSubMapInfo() {
        if (m_bPortrait) {
            switch (ANaviApplication.m_nSelectTab) {
                case 0:
                    if (m_SwipeRecentListView.isShown()) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if (m_recentDataAdapter != null)
                            m_recentDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    if (m_SwipeFavoritesListView.isShown()) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if (m_FavoriteDataAdapter != null)
                            m_FavoriteDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if (m_SwipeResultListView.isShown()) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if (listAdapter != null)
                            listAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Runs only in landscape when an item was selected. It re-applies the last highlight, for
     * example after the map is dragged.
     */
    private void setInitListColor() {
        if (m_nLastSelPosition != -1 && !m_bPortrait) {
            if (m_SwipeRecentListView.isShown()) {
                m_recentDataAdapter.setSelectedItem(m_nLastSelPosition);
            } else if (m_SwipeFavoritesListView.isShown()) {
                m_FavoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
            } else if (m_SwipeResultListView.isShown()) {
                listAdapter.setSelectedItem(m_nLastSelPosition);
            }
        }
    }

    /**
     * Highlights the row, remembers it, then animates the map to the item and drops a pin. The
     * coordinates must parse as doubles, and onFatosMapListener must be set.
     */
    public void mapMoveLand(poiDataItemDetailList item, int nPosition) {
        setSelectedListColor(m_nLastSelPosition, nPosition);

        m_nLastSelPosition = nPosition;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(3, 0.2f, 3);
        m_MapAnimation.setMapWGS84(Double.parseDouble(item.getCoordX()), Double.parseDouble(item.getCoordY()), 3);

        // pin type: 5 while the start field has focus, otherwise 6
        int nIconType = 6;
        if (startEditText != null && startEditText.isFocused())
            nIconType = 5;

        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(item.getCoordX()), Double.parseDouble(item.getCoordY()), nIconType);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
    }

    /**
     * After 300 ms, centres on the first recent or favorite entry, whichever list is visible.
     * Empty lists do nothing. The result list is not handled here.
     */
    public void showDefaultSubMap() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (m_SwipeRecentListView.isShown()) {
                    if (m_Recent_details.size() > 0)
                        mapMoveLand(m_Recent_details.get(0), 0);
                } else if (m_SwipeFavoritesListView.isShown()) {
                    if (m_Favorite_details.size() > 0)
                        mapMoveLand(m_Favorite_details.get(0), 0);
                }
            }
        }, 300);
    }

    /**
     * Tapping the already-selected row only clears the selection. Tapping another row clears it
     * and then selects the new row after 200 ms. m_nLastSelPosition is shared by all lists, so the
     * same index in another list counts as a new selection.
     */
    public void showSubMap(poiDataItemDetailList item, int nPosition) {
        if (item == null)
            return;

        if (m_SwipeRecentListView.isShown()) {
            if (m_nLastSelPosition == nPosition) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_recentDataAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_recentDataAdapter.notifyDataSetChanged();
                updateSubMapList(200, nPosition);
            }
        } else if (m_SwipeFavoritesListView.isShown()) {
            if (m_nLastSelPosition == nPosition) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_FavoriteDataAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_FavoriteDataAdapter.notifyDataSetChanged();
                updateSubMapList(200, nPosition);
            }
        }
    }

    /**
     * Same toggle as above, for rows of the search result list.
     */
    public void showSubMap(POIItem item, int nPosition) {
        if (item == null)
            return;

        if (m_SwipeResultListView.isShown()) {
            if (m_nLastSelPosition == nPosition) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
                updateSubMapList(200, nPosition);
            }
        }
    }

}
