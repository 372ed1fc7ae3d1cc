package biz.velmeno.anavi.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.homeNcompanyListAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener{
    CustomProgressDialog m_CustomProgressDialog;
    private searchNameResultAdapter listAdapter;
    private ListView m_RecentListView;
    private ListView m_FavoriteListView;
    private ListView m_PoiSuggestListView;
    private ListView m_ResultListView;
    private ArrayList<DtoPoiInfo> m_Recent_details;
    private ArrayList<DtoPoiInfo> m_Favorite_details;
    private ArrayList<DtoPoiInfo> poiSearchList;
    Context m_Context = null;

    private EditText m_editTxtName;
    private ImageView m_imgRoute;
    private TextView m_txtRoute;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    ANaviApplication m_gApp;

    private LinearLayout m_layoutSort;
    private TextView tv_searchTitle;
    private TextView m_txtSearchCnt;
    private TextView m_txtMore;
    private TextView m_txtRename;

    Handler m_Handler;

    // 달아놓은 즐겨찾기 리스트 어댑터
    private favoriteListAdapter m_favoriteDataAdapter;
    // 홈회사 수정 모드용 리스트 어댑터
    private homeNcompanyListAdapter m_homeNcompanyDataAdapter;
    private ArrayList<DtoPoiInfo> m_homeNcompany_details;

    private ArrayList<String> strWords;

    private ArrayList<String> arRecentSearchName;

    LinearLayout m_layoutRoute;

    private int m_nLastSelPosition;




    /**
     * nLocation 1 searches without saving to recent and clears the last selected row (-1). Any
     * other value saves the search to recent. Search option 4 bypasses the rest of the method.
     */
    public void selectSearch(String strKeyword, int nLocation) {
        if (m_txtSearchCnt != null) {
            m_txtSearchCnt.setVisibility(View.INVISIBLE);
        }
        //-- Nostra POI 검색 사용
        if(ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4){
            // The parameter list is positional: keyword, then the fixed "TH" value, then
            // longitude, then latitude.
            ArrayList<String> arParams = new ArrayList<>();
            arParams.add(strKeyword);
            arParams.add("TH");
            arParams.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arParams.add(String.valueOf(AMapPositionManager.getCurrentLatY()));

            // The reply arrives through HttpResultHandler, and the method returns before the
            // stored keyword and flag are updated.
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arParams, false);

            return;

        }

        // The keyword and the save-recent flag are kept in m_SearchHttpUtil, not in locals, and
        // the delayed runnable reads them when it runs. If this method is called twice within 500
        // ms, both runnables search the latest keyword with the latest flag.
        m_SearchHttpUtil.setLastSearchText(strKeyword);
        if(nLocation == 1){
            m_SearchHttpUtil.setSaverecent(false);
            m_nLastSelPosition = -1;
        }
        else{
            m_SearchHttpUtil.setSaverecent(true);
        }


        // The search starts 500 ms later on the looper of the thread that called this method. Both
        // result caches are emptied first so old results do not mix with new ones.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_gApp.getPoiSearchDataTmap().clear();
                m_gApp.getPoiSearchDataGoogle().clear();

                if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {

                    // With option 0, the save-recent flag chooses between a name search and a full
                    // POI search.
                    if (m_SearchHttpUtil.getSaverecent()) {
                        searchPOIName(m_SearchHttpUtil.getLastSearchText());
                    } else {
                        findAllPoi(m_SearchHttpUtil.getLastSearchText());
                    }
                } else {
                    if (PathPointInfo.m_nServiceType == 1) {
                        // If excuteSearch throws IOException, the error is only printed and no
                        // result is delivered.
                        try {
                            excuteSearch();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearchFragment.this), m_SearchHttpUtil.getLastSearchText());
                    }
                }

                // The dialog is dismissed as soon as the search call returns, not when its results
                // arrive.
                if (m_CustomProgressDialog != null
                        && m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
            }
        }, (long) (500));

    }

    /**
     * The fragment is held weakly, so a pending reply does not keep a closed fragment alive.
     * Messages that arrive after it has been collected are dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPAllSearchFragment> mActivity;

        HttpResultHandler(FMPAllSearchFragment activity) {
            mActivity = new WeakReference<FMPAllSearchFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }



    private long backPressedTime;
    /**
     * nSearchFreq 0 resolves only the first entry and shows a progress dialog. nSearchFreq 1
     * resolves every entry without a dialog. Any other value posts w3wSearch to the main looper.
     * strWords must hold at least one entry, and it is read by the worker thread after this method
     * returns.
     */
    private void setW3W(ArrayList<String> strW3w, int nSearchFreq){
        strWords = strW3w;
        Handler handlerW3W;
        // This is bound to the thread that calls setW3W. The worker threads below touch views only
        // through runnables posted here.
        handlerW3W = new Handler();

        if (nSearchFreq == 0) {

            // The message starts with the list's toString form. For example, a single entry
            // "a.b.c" gives "[a.b.c]" followed by the centre message text.
            m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                    R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
                    strWords + getResources().getString(R.string.fmp_txt_search_center_msg), false);

            m_CustomProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 rsaMapUtil = new What3WordsV3();
                    String reusltMsg = "";

                    String addr = strWords.get(0).trim();
                    reusltMsg = rsaMapUtil.w3wToCoord(addr, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    // On failure the result list and both search caches are cleared, and message 0
                    // is sent through setHandlerMessage.
                    if (reusltMsg.equals("W3W_RESULT_FALSE")) {
                        handlerW3W.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_ResultListView.setVisibility(View.GONE);

                                // 자동완성 삭제
                                if (arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }

                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();
                                if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
                                    m_CustomProgressDialog.dismiss();
                                }
                                setHandlerMessage(0);
                            }
                        }, (long) (500));
                    } else {
                        String strAddr1 = "";
                        String strAddr3 = "";
                        try {
                            // The getString and getJSONObject calls whose results are dropped
                            // still throw JSONException when a key is missing, so every listed key
                            // must be present. If one is missing, nothing is posted back for this
                            // lookup.
                            JSONObject jsonObject = new JSONObject(reusltMsg);
                            jsonObject.getString("country");

                            strAddr1 = jsonObject.getString("nearestPlace");
                            strAddr3 = jsonObject.getString("words");
                            // The display name gets a "///" prefix. For example, words "a.b.c"
                            // becomes "///a.b.c".
                            strAddr3 = "///" + strAddr3;

                            jsonObject.getString("language");

                            URLDecoder.decode(jsonObject.getString("map"), "UTF-8");
                            JSONObject jsonObjectSquare = jsonObject.getJSONObject("square");

                            JSONObject jsonObjectSquareSouthwest = jsonObjectSquare.getJSONObject("southwest");
                            jsonObjectSquareSouthwest.getString("lng");
                            jsonObjectSquareSouthwest.getString("lat");

                            JSONObject jsonObjectSquareNortheast = jsonObjectSquare.getJSONObject("northeast");
                            jsonObjectSquareNortheast.getString("lng");
                            jsonObjectSquareNortheast.getString("lat");

                            JSONObject jsonObjectCoordinates = jsonObject.getJSONObject("coordinates");
                            String strCoordinatesLng = jsonObjectCoordinates.getString("lng");
                            String strCoordinatesLat = jsonObjectCoordinates.getString("lat");

                            ArrayList<DtoPoiInfo> poiItem = new ArrayList<>();
                            DtoPoiInfo item = new DtoPoiInfo();
                            item.dGuideX = Double.valueOf(strCoordinatesLng);
                            item.dGuideY = Double.valueOf(strCoordinatesLat);
                            item.strName= strAddr3;
                            item.strAddress = strAddr1;
                            double[] in_Pos = new double[2];
                            double[] out_Pos = new double[2];
                            in_Pos[0] = AMapPositionManager.getCurrentLonX();
                            in_Pos[1] = AMapPositionManager.getCurrentLatY();
                            out_Pos[0] = item.dGuideX;
                            out_Pos[1] = item.dGuideY;
                            // The distance is from the current position to the resolved point.
                            // Both points are given as longitude then latitude.
                            item.nDist = FMInterface.GetInstance().FM_GetMapDist(in_Pos, out_Pos);
                            poiItem.add(item);
                            handlerW3W.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();


                                    if (poiItem != null) {

                                        // The adapter is created once and then reused. Its
                                        // contents are replaced on each result by setArrayList
                                        // here and by setArrayListAll in the multi-word path.
                                        if (listAdapter == null) {
                                            listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                        }

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        listAdapter.setArrayList(poiItem);

                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        // Results are appended to the recent list, so looking up
                                        // the same words again adds them again. poiSearchList is
                                        // replaced and must already exist.
                                        if (m_Recent_details == null) {
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }
                                        m_Recent_details.addAll(poiItem);
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);


                                    }

                                    //*** 지도 화면 이동
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);

                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                    // Posting the re-enable lets it run on a later pass of
                                    // m_Handler's looper, after this refresh finishes.
                                    m_Handler.postDelayed(new Runnable() {
                                        public void run() {
                                            m_layoutRoute.setEnabled(true);
                                        }
                                    }, 0);
                                }
                            }, (long) (500));


                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // This runs on the calling thread right after the worker starts, so the text field
            // shows the words before the lookup finishes.
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());

            hideKeyBoard();
        } else if(nSearchFreq == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 rsaMapUtil = new What3WordsV3();
                    String reusltMsg = "";
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<>();

                    // Each word string is resolved in turn. Strings that come back as
                    // "W3W_RESULT_FALSE" or fail to parse are skipped without notice, and each
                    // success posts its own refresh. poiItem is shared with those posted refreshes
                    // and is read when they run, not when they are posted, so a refresh can show
                    // entries added after it was posted.
                    for(int nsearchCnt = 0; nsearchCnt < strWords.size(); nsearchCnt++) {
                        String addr = strWords.get(nsearchCnt).trim();
                        reusltMsg = rsaMapUtil.w3wToCoord(addr, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                        if (reusltMsg.equals("W3W_RESULT_FALSE")) {
                        } else {
                            String strAddr1 = "";
                            String strAddr3 = "";
                            String strCoordinatesLng = "";
                            String strCoordinatesLat = "";
                            try {
                                JSONObject jsonObject = new JSONObject(reusltMsg);
                                jsonObject.getString("country");

                                strAddr1 = jsonObject.getString("nearestPlace");
                                strAddr3 = jsonObject.getString("words");
                                strAddr3 = "///" + strAddr3;

                                jsonObject.getString("language");

                                URLDecoder.decode(jsonObject.getString("map"), "UTF-8");
                                JSONObject jsonObjectSquare = jsonObject.getJSONObject("square");

                                JSONObject jsonObjectSquareSouthwest = jsonObjectSquare.getJSONObject("southwest");
                                jsonObjectSquareSouthwest.getString("lng");
                                jsonObjectSquareSouthwest.getString("lat");

                                JSONObject jsonObjectSquareNortheast = jsonObjectSquare.getJSONObject("northeast");
                                jsonObjectSquareNortheast.getString("lng");
                                jsonObjectSquareNortheast.getString("lat");

                                JSONObject jsonObjectCoordinates = jsonObject.getJSONObject("coordinates");
                                strCoordinatesLng = jsonObjectCoordinates.getString("lng");
                                strCoordinatesLat = jsonObjectCoordinates.getString("lat");

                                DtoPoiInfo item = new DtoPoiInfo();
                                item.dGuideX = Double.valueOf(strCoordinatesLng);
                                item.dGuideY = Double.valueOf(strCoordinatesLat);
                                item.strName= strAddr3;
                                item.strAddress = strAddr1;
                                double[] in_Pos = new double[2];
                                double[] out_Pos = new double[2];
                                in_Pos[0] = AMapPositionManager.getCurrentLonX();
                                in_Pos[1] = AMapPositionManager.getCurrentLatY();
                                out_Pos[0] = item.dGuideX;
                                out_Pos[1] = item.dGuideY;
                                item.nDist = FMInterface.GetInstance().FM_GetMapDist(in_Pos, out_Pos);
                                poiItem.add(item);

                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {

                                            if (listAdapter == null) {
                                                listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                            }
                                            m_RecentListView.setVisibility(View.GONE);
                                            m_ResultListView.setVisibility(View.VISIBLE);
                                            listAdapter.setArrayListAll(poiItem);
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.setAdapter(listAdapter);
                                            m_ResultListView.invalidateViews();

                                            if (m_Recent_details == null) {
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }
                                            m_Recent_details.addAll(poiItem);
                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);

                                        }
                                        // The map always moves to the first resolved entry, not to
                                        // the one that triggered this refresh.
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);



                                    }
                                }, (long) (500));


                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                }
            }).start();
            m_editTxtName.setText(strWords.get(0).toString());
            m_editTxtName.setSelection(strWords.get(0).toString().length());

            hideKeyBoard();
        }else{
            // w3wSearch must already be assigned when a value other than 0 or 1 is passed.
            mHandler.post(w3wSearch);
        }
    }

    /**
     * This handler is bound to the main looper whatever thread creates it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable w3wSearch;

    /**
     * A second play request within 300 ms of the end of the last run interrupts gridThread instead
     * of running it. For example, a run ending at t=1000 followed by a call at t=1250 gives 250,
     * so it interrupts. A call at t=1400 gives 400, so it runs again. A negative difference also
     * runs again.
     */
    private void drawGridLine(boolean bPlay) {
        if (bPlay) {
            // 300ms 이내에 다시 호출되면 그리드 스레드 중단
            long tempTime = System.currentTimeMillis() - backPressedTime;
            if (0 <= tempTime && 300 >= tempTime) {
                gridThread.interrupt();
            } else {
                gridThread.run();
                // The timestamp is taken after run() returns, so the 300 ms window counts from the
                // end of the last run, not its start.
                backPressedTime = System.currentTimeMillis();
            }
        } else {
            gridThread.interrupt();
        }
    }

    private Thread gridThread;


    /**
     * nType 0 shows the regular favorites. nType 1 enters home edit mode and nType 2 enters
     * company edit mode. Both edit modes list the favorites after the first two.
     */
    private void updateActivityMode(int nType) {

        switch(nType){
            case 0:
            {
                m_FavoriteListView.setAdapter(m_favoriteDataAdapter);
                m_FavoriteListView.refreshDrawableState();
                if(m_homeNcompanyDataAdapter != null)
                    m_homeNcompanyDataAdapter.notifyDataSetChanged();

                tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite));
                m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                m_txtRoute.setText(getResources().getString(R.string.fmp_txt_route));
                m_txtMore.setText(getResources().getString(R.string.fmp_txt_more));
                m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename));
                showDefaultSubMap();


                m_favoriteDataAdapter.notifyDataSetChanged();
                m_layoutSort.setVisibility(View.VISIBLE);
            }
            break;
            case 1:
            {
                // The first two favorites are the home entry (index 0) and the company entry
                // (index 1). Edit mode needs at least one more entry than these. For example, with
                // a size of 5, entries 2, 3 and 4 are copied, giving three rows.
                if(m_Favorite_details.size() > 2) {
                    // A null list also returns before m_layoutRoute is re-enabled.
                    if(m_homeNcompany_details == null)
                        return;

                    m_homeNcompany_details.clear();

                    for (int i = 2; i < m_Favorite_details.size(); i++) {
                        m_homeNcompany_details.add(m_Favorite_details.get(i));
                    }
                    m_FavoriteListView.setAdapter(m_homeNcompanyDataAdapter);
                    m_FavoriteListView.refreshDrawableState();
                    m_homeNcompanyDataAdapter.notifyDataSetChanged();

                    tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite_home));
                    m_imgRoute.setImageResource(R.mipmap.m_bookmark_home_icon);
                    m_txtRoute.setText(getResources().getString(R.string.fmp_txt_add_home_favorite));
                    m_txtMore.setText(getResources().getString(R.string.fmp_txt_home_office_complete));
                    m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
                    showDefaultSubMapforHomeNCompany();
                    m_layoutSort.setVisibility(View.GONE);
                }else{

                    // This branch assumes index 0 exists. The rename text is updated when the home
                    // entry has coordinates, even though edit mode is refused.
                    if (m_Favorite_details.get(0).dGuideX != 0 && m_Favorite_details.get(0).dGuideY != 0) {
                        m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
                    }

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                    // Returning here skips re-enabling m_layoutRoute at the end of the method.
                    return;
                }
            }
            break;
            case 2:
            {
                if(m_Favorite_details.size() > 2) {
                    if(m_homeNcompany_details == null)
                        return;

                    m_homeNcompany_details.clear();

                    for (int i = 2; i < m_Favorite_details.size(); i++) {
                        m_homeNcompany_details.add(m_Favorite_details.get(i));
                    }
                    m_FavoriteListView.setAdapter(m_homeNcompanyDataAdapter);
                    m_FavoriteListView.refreshDrawableState();
                    m_homeNcompanyDataAdapter.notifyDataSetChanged();

                    tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite_company));
                    m_imgRoute.setImageResource(R.mipmap.m_bookmark_company_icon);
                    m_txtRoute.setText(getResources().getString(R.string.fmp_txt_add_company_favorite));
                    m_txtMore.setText(getResources().getString(R.string.fmp_txt_home_office_complete));
                    m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
                    showDefaultSubMapforHomeNCompany();
                    m_favoriteDataAdapter.notifyDataSetChanged();
                    m_layoutSort.setVisibility(View.GONE);
                }else{

                    // This branch assumes index 1 exists, so a favorites list of size 1 throws
                    // here.
                    if (m_Favorite_details.get(1).dGuideX != 0 && m_Favorite_details.get(1).dGuideY != 0) {
                        m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
                    }

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                    return;
                }
            }
            break;
        }

        // This is reached only for case 0, for a successful case 1 or 2, and for any other nType.
        m_layoutRoute.setEnabled(true);

        return;
    }

}
