package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.FMPDic;
import biz.velmeno.anavi.list.RecentSearchAdapter;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Search fragment that shows and sorts recent searches, favorites, category results and combined
 * POI search results, and receives speech recognition results through FatosSTTListener.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {

    Context m_Context = null;
    ANaviApplication m_gApp;
    private AMapGoogleSearchUtil m_SearchHttpUtil;

    private View mView;

    private EditText m_editTxtName;

    private ImageView m_imgSort;
    private TextView m_txtSort;

    private RelativeLayout m_layoutSortRoot ;
    private ListView m_ResultListView;

    private LinearLayout fmp_layout_sort_recent;
    private TextView fmp_txt_sort_recent;
    private ImageView fmp_img_sort_recent;
    private RelativeLayout fmp_root_layout_sort_recent;
    private ListView m_RecentListView;

    private ArrayList<DtoPoiInfo> poiSearchList;
    private searchNameResultAdapter listAdapter;

    private ArrayList<String> arRecentSearchName;

    private boolean bFavorite;
    private boolean bRecent;
    private boolean bAddr;
    private boolean bCate;

    // 최근 검색 리스트의 데이터 모음 (최근 검색 POI 목록)
    private ArrayList<DtoPoiInfo> m_Recent_details;
    // 최근 검색어 리스트의 어댑터
    private RecentSearchAdapter m_recentDataAdapter;

    private fatosInputMethod mCustomKeyboard;

    private CharSequence[] items;
    private final Handler handler;
    Route m_routeApi;

    /**
     * Re-sorts recent entries by frequency when the option is 0 and by date otherwise. An empty or
     * null list hides the recent list view instead, and the adapter is refreshed only when there
     * are entries.
     */
    private void updateRecentSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
            // 빈도순
            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details,
                        new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }

        } else {
            // 시간순
            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details,
                        new AMapUtil.PoiDateDescCompareforAuto());
            } else {
                m_RecentListView.setVisibility(View.GONE);
            }
        }


        if (m_recentDataAdapter != null
                && m_Recent_details != null && m_Recent_details.size() > 0) {
            // 최근 검색 POI목록 관련
            m_recentDataAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sets the sort icon and label and reorders the current list in place. Each branch hides its
     * list view when the list is empty.
     */
    private void updateDicSortInfo() {
        if (bRecent){
            if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
                // 빈도순
                // 빈도 이미지
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

                if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                    Collections.sort(m_Recent_details,
                            new AMapUtil.PoiCountDescCompareforAuto());
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }

            } else {
                // 시간순
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

                if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                    Collections.sort(m_Recent_details,
                            new AMapUtil.PoiDateDescCompareforAuto());
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }
            }
        } else {
            if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                //정확도 순
            	
            	if(FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) != null) {//사전에 있는 검색어인 경우
	            	//거리순 
	                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
	                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

	                if (poiSearchList != null && poiSearchList.size() >= 1) {
	                    Collections.sort(poiSearchList,
	                            new AMapUtil.PoiCurPosDistDescCompareforAuto());
                        listAdapter.setArrayList(poiSearchList);
	                } else {
	                    m_ResultListView.setVisibility(View.GONE);

	                }
            	}else {                     
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));

                    // 마지막 검색 결과 순서대로 표시 
                	if (poiSearchList != null && poiSearchList.size() >= 1) {
    	                poiSearchList.clear();
    	                poiSearchList.addAll(poiSearchLastResultList);
                    } else {
    	                m_ResultListView.setVisibility(View.GONE);
                    }
                }
            } else{
                //거리순
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList != null && poiSearchList.size() >= 1) {
                    Collections.sort(poiSearchList,
                            new AMapUtil.PoiCurPosDistDescCompareforAuto());
                    listAdapter.setArrayList(poiSearchList);
                } else {
                    m_ResultListView.setVisibility(View.GONE);

                }
            }
        }
        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }
        updateSubMapList(200, 0);
    }

    /**
     * The mode is chosen in the order bRecent, bCate, bAddr, bFavorite. With bAddr set and neither
     * bRecent nor bCate, only the common refresh at the end runs.
     */
    private void updateSortInfo() {

        if (bRecent) {
            // Recent entries are resorted only while their sort bar is visible.
            if (fmp_layout_sort_recent.isShown()) {
                sortRecent();
            }
        } else {
            if (bCate) {
                if (ANaviApplication.getAppSettingInfo().m_nCateSortOption == 0) {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    if (poiSearchList_cate != null && poiSearchList_cate.size() >= 1) {
                        Collections.sort(poiSearchList_cate,
                                new AMapUtil.PoiDistAscCompareforAuto());

                    } else {
                        m_ResultListView.setVisibility(View.GONE);
                    }

                } else {
                    int language = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
                    if(language == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                    }else{
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                    }
                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                    if (poiSearchList_cate != null && poiSearchList_cate.size() >= 1) {
                        Collections.sort(poiSearchList_cate,
                                new AMapUtil.PoiNameAscCompareforAuto());
                    } else {
                        m_ResultListView.setVisibility(View.GONE);

                    }

                }
                if (listAdapter_cate != null && poiSearchList_cate.size() > 0) {
                    listAdapter_cate.notifyDataSetChanged();
                }
            } else {
                if (!bAddr) {
                    if (bFavorite) {
                        updateSortInfoForFavorite();
                        // Returns early, so the favorite path skips the result list refresh,
                        // updateSubMapList and the sort bar visibility change below.
                        return;

                    } else {
                        if (fmp_layout_sort_recent.isShown()) {
                            //fmp 관련
                            sortRecent();
                        } else {
                            try {
                                //통합검색
                                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                                    // 정확도 이미지
                                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                                    if (poiSearchList != null && poiSearchList.size() >= 1) {
                                        // Accuracy order is the order of the last search response,
                                        // so it is restored by copying poiSearchLastResultList
                                        // instead of sorting. This is skipped when the current
                                        // list is empty.
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiSearchLastResultList);
                                        listAdapter.setArrayList(poiSearchList);
                                    } else {
                                        m_ResultListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Splits the list into main items and sub items so that only
                                    // main items are sorted by distance. The temp lists are fields
                                    // reused on every call, so they are cleared first.
                                    poiSearchSubListTemp.clear();
                                    poiSearchListTemp.clear();
                                    poiSearchListTemp.addAll(poiSearchList);
                                    for(DtoPoiInfo item : poiSearchList){
                                        if(item.bSubItem){
                                            poiSearchSubListTemp.add(item);
                                            poiSearchListTemp.remove(item);
                                        }
                                    }

                                    // Each sub item is later inserted right after its parent,
                                    // which pushes earlier inserts down. Reversing first keeps the
                                    // sub items in their original order. Example: parent P with
                                    // subs S1, S2 becomes S2, S1 here, then P, S2, and finally P,
                                    // S1, S2.
                                    Collections.reverse(poiSearchSubListTemp);

                                    poiSearchList.clear();
                                    poiSearchList.addAll(poiSearchListTemp);

                                    // 거리순 이미지
                                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                                    m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                                    if (poiSearchList != null && poiSearchList.size() >= 1) {
                                        Collections.sort(poiSearchList,
                                                new AMapUtil.PoiCurPosDistDescCompareforAuto());
                                        //서브어레이리스트 추가
                                        for(DtoPoiInfo subItem : poiSearchSubListTemp){
                                            for(DtoPoiInfo mainItem : poiSearchListTemp){
                                                // A sub item is inserted after every non-sub item
                                                // that shares its nParentIdx, so it appears once per
                                                // matching parent.
                                                if(mainItem.nParentIdx == subItem.nParentIdx &&
                                                        !mainItem.bSubItem){
                                                    // indexOf searches the already sorted list, so the
                                                    // position follows the parent's new place, not its
                                                    // old one.
                                                    poiSearchList.add(poiSearchList.indexOf(mainItem) + 1 ,subItem);
                                                }
                                            }
                                        }
                                        listAdapter.setArrayList(poiSearchList);
                                    } else {
                                        m_ResultListView.setVisibility(View.GONE);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }

        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();// adapter 갱신
        }
        updateSubMapList(200, 0);
        
        //최근 검색어 했을 때 m_layoutSortRoot 안보여야함
        if (m_editTxtName.getText().toString().length() < 1) {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }       
    }

    private void sortRecent() {
        if (m_Recent_details != null && m_Recent_details.size() > 0) {
            // Options are 0 for frequency, 1 for distance and 2 for date. Any other value leaves
            // the list and its header unchanged, and an empty or null recent list is also left as
            // is.
            if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                // 빈도순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
                m_recentDataAdapter.setArrayList(m_Recent_details);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                // 거리순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_dist));

                Collections.sort(m_Recent_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                m_recentDataAdapter.setArrayList(m_Recent_details);
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                // 시간순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_date_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_date));

                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
                m_recentDataAdapter.setArrayList(m_Recent_details);
            }
        }
    }

    private void searchPOIName(String text) {


        // 입력된 글자가 없는경우 선택 메시지 출력
        if (text.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // 입력된 글자가 있는경우 최근 검색어에 추가
        m_gApp.addRecentSearchName(m_Context, text);

        // The recent name list is loaded and reversed only once. Later calls reuse and update the
        // in-memory copy.
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);

            if (arRecentSearchName != null) {
                Collections.reverse(arRecentSearchName);
            }
        }
        // 최근 검색어에 없을 경우 첫 위치로 추가
        boolean flagRecent = false;
        for (int i = 0; i < arRecentSearchName.size(); i++) {
            if (arRecentSearchName.get(i).equals(text)) {
                flagRecent = true;
            }
        }
        // A name already in the list is not moved, and only a new name goes to index 0. When the
        // list is first loaded above, it is read after addRecentSearchName, so it may already
        // contain the text.
        if (!flagRecent) {
            arRecentSearchName.add(0, text);
        }

        findAllPoi(text);
    }

    private ArrayList<DtoPoiInfo> m_Favorite_details;
    private favoriteListAdapter m_favoriteDataAdapter;

    private ArrayList<DtoPoiDistInfo> poiSearchList_cate;
    private cateNameResultAdapter listAdapter_cate;
    /**
     * Scratch lists for splitting main and sub items during a distance sort. Their contents are
     * only valid within one call.
     */
    private ArrayList<DtoPoiInfo> poiSearchListTemp;
    private ArrayList<DtoPoiInfo> poiSearchSubListTemp;
    /**
     * Holds the results in the order last returned by the search. It is used to restore accuracy
     * order after a distance sort.
     */
    private ArrayList<DtoPoiInfo> poiSearchLastResultList;

    public void updateSortInfoForFavorite() {
        // 즐겨찾기 목록이 없으면 불러온다

        if (m_Favorite_details == null) {
            m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);
        }

        if (m_Favorite_details != null
                && m_Favorite_details.size() > 0) {


            if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                // 빈도순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

                // Only with four or more favorites are there at least two entries after the fixed
                // first two, so only then can sorting change anything.
                if (m_Favorite_details != null && m_Favorite_details.size() >= 4) {
                    ArrayList<DtoPoiInfo> m_Favorite_details_modi = new ArrayList<DtoPoiInfo>();
                    // 0, 1번 항목은 정렬 리스트에서 제외하고 2번부터 순서대로 리스트에 담는다.
                    for (int i = 2; i < m_Favorite_details.size() ; i++) {
                        m_Favorite_details_modi.add(m_Favorite_details.get(i));
                    }

                    Collections.sort(m_Favorite_details_modi, new AMapUtil.PoiCountDescCompareforAuto());

                    // 빈도순으로 정렬한 리스트를 다시 원래 데이터 오브젝트에 담는다. 처음 2개는 그대로 놔둔다.
                    for (int i = 0; i < m_Favorite_details_modi.size(); i++) {
                        // Removing and re-adding at the same index replaces the element in place,
                        // so the first two entries never move. Example: A, B, C, D, E with the
                        // sorted tail E, C, D gives A, B, E, C, D.
                        m_Favorite_details.remove(i + 2);
                        m_Favorite_details.add(i + 2, m_Favorite_details_modi.get(i));
                    }
                }//end if
            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                // 거리순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                // 0, 1번 항목은 정렬 리스트에서 제외하고 2번부터 순서대로 리스트에 담는다.
                ArrayList<DtoPoiInfo> m_Favorite_details_modi = new ArrayList<DtoPoiInfo>();
                // This branch has no size guard. With one or two favorites the tail is empty and
                // the loop below does nothing.
                for (int i = 2; i < m_Favorite_details.size(); i++) {
                    m_Favorite_details_modi.add(m_Favorite_details.get(i));
                }
                Collections.sort(m_Favorite_details_modi, new AMapUtil.PoiCurPosDistDescCompareforAuto());


                // 거리순으로 정렬한 리스트를 다시 원래 데이터 오브젝트에 담는다. 처음 2개는 그대로 놔둔다.
                for (int i = 0; i < m_Favorite_details_modi.size(); i++) {
                    m_Favorite_details.remove(i + 2);
                    m_Favorite_details.add(i + 2, m_Favorite_details_modi.get(i));
                }

            } else if (ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                // 시간순 이미지
                fmp_img_sort_recent
                        .setImageResource(R.mipmap.m_title_icon_array_date_nor);
                fmp_txt_sort_recent.setText(getResources().getString(R.string.fmp_txt_sort_date));

                if (m_Favorite_details != null && m_Favorite_details.size() >= 4) {
                    ArrayList<DtoPoiInfo> m_Favorite_details_modi = new ArrayList<DtoPoiInfo>();
                    // 0, 1번 항목은 정렬 리스트에서 제외하고 2번부터 순서대로 리스트에 담는다.
                    for (int i = 2; i < m_Favorite_details.size() ; i++) {
                        m_Favorite_details_modi.add(m_Favorite_details.get(i));
                    }

                    Collections.sort(m_Favorite_details_modi, new AMapUtil.PoiDateDescCompareforAuto());

                    // 시간순으로 정렬한 리스트를 다시 원래 데이터 오브젝트에 담는다. 처음 2개는 그대로 놔둔다.
                    for (int i = 0; i < m_Favorite_details_modi.size(); i++) {
                        m_Favorite_details.remove(i + 2);
                        m_Favorite_details.add(i + 2, m_Favorite_details_modi.get(i));
                    }
				}//end if
            }
        }//end if

        // The keyboard helper is created once and kept for later calls.
        if (mCustomKeyboard == null) {
            mCustomKeyboard = new fatosInputMethod(
                    (Activity) m_Context, mView);
        }
        // The system soft keyboard is always kept hidden, and the window pans instead of resizing.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // When the automata type is 2, no edit text is registered. Otherwise the custom keyboard
        // is on only for a Korean locale.
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_changename);
            Locale locale = getResources().getConfiguration().locale;
            if (locale.getLanguage().equals("ko")) { // 한국어일때
                mCustomKeyboard.setCustomKeyboard(true);
            } else { // 그 외 언어일때
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }

        // The favorite adapter is refreshed only under the same four-entry rule used by the
        // sorting branches.
        if (m_favoriteDataAdapter != null
                && m_Favorite_details.size() >= 4) {
            m_favoriteDataAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<POIItem> mArrPoiItem;
    private void findAllPoi(String text) {
        Route.FindAllPOIListenerCallback findAllPOIListenerCallback = new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> arrPoiItem) {

                // The app-wide result list is cleared before filling, so no results from a
                // previous search remain in it.
                ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
                poiSearchDataTmap.clear();
                ArrayList<String> arResultPoiName = new ArrayList<String>();
                for(int i = 0 ; i<arrPoiItem.size(); i++){
                    POIItem poiItem = arrPoiItem.get(i);
                    arResultPoiName.add(poiItem.getPOIName().toString());
                    poiSearchDataTmap.add(poiItem);

                }

                // 검색 결과 유무를 메인 스레드 핸들러로 전달
                if(arResultPoiName.size() > 0){
                    mArrPoiItem = arrPoiItem;
                    items = arResultPoiName.toArray(new CharSequence[arResultPoiName.size()]);
                    setHandlerMessage(1);
                }else{
                    setHandlerMessage(0);
                }
            }
        };
        m_routeApi.findAllPOI(text, findAllPOIListenerCallback);
    }

    /**
     * The message is sent from a new thread and delivered on the handler's thread. Because each
     * call uses its own thread, two calls made close together can arrive in either order.
     */
    private void setHandlerMessage(final int message_num) {
        Thread t = new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(message_num);
                handler.sendMessage(msg);
            }
        };
        t.start(); // 쓰레드 시작
    }

}
