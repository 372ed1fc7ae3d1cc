package biz.velmeno.anavi.route.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a position from one of three lists (search results, recent, favorites). Which list is
 * active is decided only by which ListView is currently shown, checked in that order.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {


    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();

    private ListView m_ResultListView, m_RecentListView, m_FavoritesListView, m_PoiSuggestListView;
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    private searchNameResultAdapter listAdapter = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;
    private ArrayAdapter<String> m_TopAdapter;
    private EditText m_editTxtName;

    private Context m_Context = null;
    private final ArrayList<String> m_arTopDessert = new ArrayList<>();
    private ArrayList<String> arRecentSearchName = new ArrayList<>();
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private int m_nLastSelPosition;
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;

    private ANaviApplication m_gApp;
    private CustomProgressDialog m_CustomProgressDialog;

    /**
     * Holds the fragment weakly so a pending search message does not keep a detached fragment
     * alive. Messages arriving after the fragment is collected are dropped silently.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FatosRoutePosSelectFragmentVol2> mActivity;

        HttpResultHandler(FatosRoutePosSelectFragmentVol2 fragment) {
            mActivity = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragmentVol2 fragment = mActivity.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }

    /**
     * Requires m_nLastSelPosition to be a valid index into whichever list is shown. The value -1
     * is not handled here, unlike in getSelectPoi.
     */
    private void updateCurPoiPos() {
        if (m_ResultListView.isShown()) {
            listAdapter.notifyDataSetChanged();

            w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
            mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
        } else if (m_RecentListView.isShown()) {
            m_recentDataAdapter.notifyDataSetChanged();

            w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
            mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX, m_Recent_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
        } else if (m_FavoritesListView.isShown()) {
            m_FavoriteDataAdapter.notifyDataSetChanged();

            w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
            mapMoveLand(m_Favorite_details.get(m_nLastSelPosition).dGuideX, m_Favorite_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
        }
    }


    /**
     * Returns null when no list is shown, when the shown list is empty, or when nothing is
     * selected (-1). Only the first shown list, in the order result, recent, favorites, is
     * consulted.
     */
    private DtoPoiInfo getSelectPoi() {
        if (m_ResultListView.isShown()) {
            if (poiSearchList.size() > 0) {
                if (m_nLastSelPosition != -1) {
                    return poiSearchList.get(m_nLastSelPosition);
                }
            }
        } else if (m_RecentListView.isShown()) {
            if (m_Recent_details.size() > 0) {
                if (m_nLastSelPosition != -1) {
                    return m_Recent_details.get(m_nLastSelPosition);
                }
            }
        } else if (m_FavoritesListView.isShown()) {
            if (m_Favorite_details.size() > 0) {
                if (m_nLastSelPosition != -1) {
                    return m_Favorite_details.get(m_nLastSelPosition);
                }
            }
        }
        return null;
    }


    private void selectSearch(String strText, int nMapSearchOption) {

        // Option 4 bypasses the delayed search path below and sends the request immediately.
        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4) {
            ArrayList<String> Lajson = new ArrayList<String>();
            Lajson.add(strText);
            // The list is read by position: query text, "TH", longitude, then latitude. Keep this
            // order.
            Lajson.add("TH");
            Lajson.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            Lajson.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), Lajson, false);
        } else {

            m_SearchHttpUtil.setLastSearchText(strText);

            // Option 1 searches without saving to recent and clears the selection. Any other value
            // saves.
            if (nMapSearchOption == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            } else {
                m_SearchHttpUtil.setSaverecent(true);
            }

            // The Handler binds to the calling thread's looper and runs 500 ms later. The text is
            // read back from m_SearchHttpUtil at run time, so a second call within the delay makes
            // both runs use the latest text.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Results from both providers are emptied before a new request so stale
                    // entries never mix with new ones.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    ANaviApplication app = m_gApp;
                    // Option 0 searches locally: with saverecent true it calls searchPOIName,
                    // otherwise findAllPoi. Other options go through requestMapSearch, whose
                    // replies reach handleMessage via HttpResultHandler.
                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {

                        if (m_SearchHttpUtil.getSaverecent()) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }
                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FatosRoutePosSelectFragmentVol2.this), m_SearchHttpUtil.getLastSearchText());
                    }

                    // The dialog is dismissed once the request is issued, not when results arrive.
                    if (m_CustomProgressDialog != null)
                        if (m_CustomProgressDialog.isShowing() == true)
                            m_CustomProgressDialog.dismiss();
                }
            }, 500);
        }
    }


    /**
     * nRecord 0 resolves the first entry to one result. nRecord 1 resolves every entry, one result
     * per successful lookup. Any other value fetches suggestions for m_PoiSuggestListView. Lookups
     * run on a new thread, and UI work is posted back through handlerW3W, which is bound to the
     * calling thread's looper. strWords must hold at least one element in every branch.
     */
    private void setW3W(ArrayList<String> strWords, int nRecord) {
        Handler handlerW3W = new Handler();
        if (nRecord == 0) {
            // The message concatenates the list's toString(), so ["a.b.c"] shows as "[a.b.c]"
            // followed by the search message.
            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strWords + getResources().getString(R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();

            new Thread(new Runnable() {
                public void run() {
                    What3WordsV3 what3WordsV3 = new What3WordsV3();
                    String wordsFrom = strWords.get(0).trim();

                    ANaviApplication app = m_gApp;
                    String response = what3WordsV3.w3wToCoord(wordsFrom, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    // "W3W_RESULT_FALSE" marks a failed lookup. equals() requires response to be
                    // non-null.
                    if (response.equals("W3W_RESULT_FALSE")) {
                        // 예외처리입니다.

                        handlerW3W.postDelayed(new Runnable() {
                            public void run() {
                                // On failure the results are hidden, recent names and provider
                                // data are cleared, the dialog is closed, and message 0 is raised.
                                m_ResultListView.setVisibility(View.GONE);
                                if (arRecentSearchName != null) {
                                    arRecentSearchName.clear();
                                }

                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();
                                if (m_CustomProgressDialog != null)
                                    if (m_CustomProgressDialog.isShowing() == true)
                                        m_CustomProgressDialog.dismiss();

                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            JSONObject root = new JSONObject(response);

                            // These values are discarded, but getString and getJSONObject still
                            // throw JSONException when a key is missing. A response lacking any of
                            // them therefore yields no result at all.
                            root.getString("country");
                            String subLocation = root.getString("nearestPlace");

                            // The name gets a "///" prefix: "a.b.c" becomes "///a.b.c".
                            String strPOiName = "///" + root.getString("words");
                            root.getString("language");
                            URLDecoder.decode(root.getString("map"), "UTF-8");
                            JSONObject oJsonSquare = root.getJSONObject("square");

                            JSONObject oJsonSouthwest = oJsonSquare.getJSONObject("southwest");
                            String southwest_lng = oJsonSouthwest.getString("lng");
                            String southwest_lat = oJsonSouthwest.getString("lat");


                            JSONObject oJsonNortheast = oJsonSquare.getJSONObject("northeast");
                            String northeast_lng = oJsonNortheast.getString("lng");
                            String northeast_lat = oJsonNortheast.getString("lat");

                            JSONObject oJsoncoordinates = root.getJSONObject("coordinates");

                            String strCoordinatesLng = oJsoncoordinates.getString("lng");
                            String strCoordinatesLat = oJsoncoordinates.getString("lat");

                            ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();
                            DtoPoiInfo m_recent_searchItem = new DtoPoiInfo();
                            // Longitude maps to dGuideX and latitude to dGuideY. Double.valueOf
                            // throws NumberFormatException on non-numeric text, and that exception
                            // is not caught here.
                            m_recent_searchItem.dGuideX = Double.valueOf(strCoordinatesLng);
                            m_recent_searchItem.dGuideY = Double.valueOf(strCoordinatesLat);
                            m_recent_searchItem.strName = strPOiName;
                            m_recent_searchItem.strAddress = subLocation;
                            poiItem.add(m_recent_searchItem);

                            handlerW3W.postDelayed(new Runnable() {
                                public void run() {
                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();
                                    if (poiItem != null) {
                                        // The adapter is created once and reused. Later calls only
                                        // swap its contents.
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

                                        if (m_Recent_details == null) {
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }

                                        // Recent entries are appended, while poiSearchList is
                                        // replaced, so the result view and its selection index
                                        // refer only to this lookup.
                                        m_Recent_details.addAll(poiItem);

                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);

                                    }

                                    // The map moves to the resolved coordinate at index 0, the
                                    // only entry in this list.
                                    mapMoveLand(Double.valueOf(strCoordinatesLng), Double.valueOf(strCoordinatesLat), 0);
                                    if (m_CustomProgressDialog != null)
                                        if (m_CustomProgressDialog.isShowing() == true)
                                            m_CustomProgressDialog.dismiss();
                                }
                            }, 500);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // The edit box is filled right away on the calling thread, before the lookup finishes.
            m_editTxtName.setText(strWords.get(0));
            m_editTxtName.setSelection(strWords.get(0).length());

            hideKeyBoard();

        } else if (nRecord == 1) {

            new Thread(new Runnable() {
                public void run() {
                    What3WordsV3 what3WordsV3 = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                    // Failed words are skipped without any message. Each success posts its own
                    // update carrying the same growing poiItem, so the list refreshes once per
                    // resolved word.
                    for (int ii = 0; ii < strWords.size(); ii++) {

                        String wordsFrom = strWords.get(ii).trim();
                        ANaviApplication app = m_gApp;
                        String response = what3WordsV3.w3wToCoord(wordsFrom, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                        if (!response.equals("W3W_RESULT_FALSE")) {
                            try {
                                JSONObject root = new JSONObject(response);

                                root.getString("country");
                                String subLocation = root.getString("nearestPlace");

                                String strPOiName = "///" + root.getString("words");
                                root.getString("language");
                                URLDecoder.decode(root.getString("map"), "UTF-8");
                                JSONObject oJsonSquare = root.getJSONObject("square");

                                JSONObject oJsonSouthwest = oJsonSquare.getJSONObject("southwest");
                                String southwest_lng = oJsonSouthwest.getString("lng");
                                String southwest_lat = oJsonSouthwest.getString("lat");


                                JSONObject oJsonNortheast = oJsonSquare.getJSONObject("northeast");
                                String northeast_lng = oJsonNortheast.getString("lng");
                                String northeast_lat = oJsonNortheast.getString("lat");

                                JSONObject oJsoncoordinates = root.getJSONObject("coordinates");

                                String strCoordinatesLng = oJsoncoordinates.getString("lng");
                                String strCoordinatesLat = oJsoncoordinates.getString("lat");

                                DtoPoiInfo m_recent_searchItem = new DtoPoiInfo();
                                m_recent_searchItem.dGuideX = Double.valueOf(strCoordinatesLng);
                                m_recent_searchItem.dGuideY = Double.valueOf(strCoordinatesLat);
                                m_recent_searchItem.strName = strPOiName;
                                m_recent_searchItem.strAddress = subLocation;
                                poiItem.add(m_recent_searchItem);


                                handlerW3W.postDelayed(new Runnable() {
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

                                        // The map always centres on the first resolved entry, not
                                        // the one just added.
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);
                                    }
                                }, 500);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();

            m_editTxtName.setText(strWords.get(0));
            m_editTxtName.setSelection(strWords.get(0).length());

            hideKeyBoard();

        } else {

            // Suggestion mode keeps only "words", prefixed with "///". The other fields are read
            // only so that a missing one throws and aborts the whole response.
            new Thread(new Runnable() {
                public void run() {
                    What3WordsV3 what3WordsV3 = new What3WordsV3();
                    String wordsFrom = strWords.get(0).trim();

                    ANaviApplication app = m_gApp;
                    String response = what3WordsV3.autoSuggestW3w(wordsFrom, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    ArrayList<String> poiItem = new ArrayList<String>();
                    if (!response.equals("W3W_RESULT_FALSE")) {
                        try {
                            JSONObject root = new JSONObject(response);

                            JSONArray suggestions = root.getJSONArray("suggestions");
                            for (int i = 0; i < suggestions.length(); i++) {
                                JSONObject addressInfo = suggestions.getJSONObject(i);

                                String strcountry = addressInfo.getString("country");
                                String strnearestPlace = addressInfo.getString("nearestPlace");
                                String str3wahword = "///" + addressInfo.getString("words");
                                String strrank = addressInfo.getString("rank");
                                String strlanguage = addressInfo.getString("language");
                                poiItem.add(str3wahword);
                            }

                            // An empty suggestion list leaves the previous suggestions on screen.
                            if (poiItem.size() > 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // m_arTopDessert is final, so its contents are replaced in
                                        // place rather than the list being swapped.
                                        m_arTopDessert.clear();
                                        m_arTopDessert.addAll(poiItem);
                                        m_TopAdapter.notifyDataSetChanged();

                                        m_PoiSuggestListView.invalidateViews();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Waits 300 ms on a new thread, then calls showGridLine on that same background thread. An
     * interrupt during the wait skips the call.
     */
    private void drawGridLine() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(300);
                    showGridLine();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

}
