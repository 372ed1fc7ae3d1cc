package biz.velmeno.anavi.route.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing a position by POI name. It switches between recent, favourite, result,
 * suggestion and history lists depending on the input and the search source.
 */
public class FatosRoutePosSelectFragment extends AMapBaseFragment {
    Context m_Context = null;
    ANaviApplication m_gApp;
    /**
     * poiSearchList and poiSearchLastResultList are final and are only cleared and refilled.
     * Holders of these references therefore see every new search.
     */
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    /**
     * Not final: SearchName swaps in a new list object, while the JSON paths clear and refill the
     * current one.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<>();
    private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<>();
    private searchNameResultAdapter listAdapter = null;
    //Input Layout
    private EditText m_editTxtName;
    private TextView m_txtSearchCnt;
    private LinearLayout  m_layoutInputcancel;
    //Search Result ListView
    private ListView m_RecentListView;
    private ListView m_FavoritesListView;
    private ListView m_ResultListView;
    private ListView m_PoiSuggestListView;
    private ListView m_PoiHistoryListView;
    /**
     * Suggestion strings shown through m_TopAdapter. They are replaced whole by each autocomplete
     * response.
     */
    private final ArrayList<String> m_arTopDessert = new ArrayList<>();
    private ArrayAdapter<String> m_TopAdapter;
    Route m_routeApi = null;
    private boolean bW3wSearch = false;

    /**
     * With no Looper argument, this handler uses the looper of the thread that constructs the
     * fragment, and mUpdateSuggestPoiList runs on that thread.
     */
    private final Handler m_UpdateSuggestListHandler = new Handler();
    private final Runnable mUpdateSuggestPoiList = new Runnable() {
        public void run() {
            m_TopAdapter.notifyDataSetChanged();
        }
    };

    // Auto-complete list update messages
    private final int TOP_MESSAGE_ERROR  = 0;
    private final int TOP_MESSAGE_SUCCESS  = 1;
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    /**
     * Bound to the main looper, so handleMessage can clear app data, show dialogs and post to
     * m_UpdateSuggestListHandler whichever thread sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR:
                    // An error clears the app-wide search data cached in m_gApp before the dialog
                    // appears, so stale results are not reused after a failed suggestion request.
                    m_gApp.getPoiSearchDataTmap().clear();
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case TOP_MESSAGE_SUCCESS:
                    showPOIListAlert();
                    break;
                case TOP_MESSAGE_SUGGEST_UPDATE:
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    // removeCallbacksAndMessages(null) empties everything queued on
                    // m_UpdateSuggestListHandler, not just mUpdateSuggestPoiList. Anything else
                    // posted to that handler would be dropped here too.
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    // Debounces suggestion refreshes. Each SUGGEST_UPDATE cancels the pending
                    // refresh and schedules a new one 500 ms later, so a burst of keystrokes
                    // produces one notifyDataSetChanged half a second after the last message.
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
            }
        }
    };


    private final ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<>();
    /**
     * Posted to m_ListUpdateHandler, so searchListApdaterNotify runs on the main looper.
     */
    private final Runnable updateSearchList = new Runnable() {
        @Override
        public void run() {
            searchListApdaterNotify();
        }
    };
    /**
     * Starts at -1 and is set back to -1 whenever an online search produces results.
     */
    private int m_nLastSelPosition = -1;
    private final Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    private final MapAnimation m_MapAnimation = new MapAnimation();
    private boolean bFinish = false;


    private final BroadcastReceiver quickMenuFinishReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };
    /**
     * Runs one search for the current text in m_editTxtName. The path depends on the hybrid build
     * flag, PathPointInfo.m_nServiceType and the route mode. Empty input hides the result views
     * and restores the previously selected tab.
     */
    private final Runnable mAllSearch = new Runnable() {
        public void run() {
            // 하이브리드 모드
            if (FatosBuildConfig.buildLohimHybridMode) {
                if( m_editTxtName.getText().length() > 0) {
                    // The local DB must pass CheckPartDB before searching. On failure a dialog is
                    // shown and the run returns with the views left as they were.
                    if (NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) == false)
                    {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText("DB Error")
                                .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                        return;
                    }
                    // Local results replace the suggestion list, so it is hidden before the result
                    // list is filled.
                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);

                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);

                    poiSearchList.clear();
                    poiSearchLastResultList.clear();

                    // SearchName replaces poiSearchResultList with the list it returns. On null,
                    // the run ends after both display lists were already cleared above, and the
                    // count label is not updated.
                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                    if (poiSearchResultList == null) {
                        return;
                    }

                    // The two final lists are refilled from the new result. poiSearchList feeds
                    // the visible results and poiSearchLastResultList keeps a second copy of the
                    // same items.
                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);


                    if (poiSearchList.size() > 0) {
                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_FavoritesListView.setVisibility(View.GONE);

                        updateSubMapList(200, 0);
                    } else {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }

                    // The count is zero-padded to three digits: 7 shows as "(007)" and 50 as
                    // "(050)". A count of 1000 or more prints all its digits.
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                    listAdapter.notifyDataSetChanged();
                    m_ResultListView.refreshDrawableState();

                } else {
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);

                    m_editTxtName.setText("");
                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    if (m_PoiHistoryListView.isShown())
                        m_PoiHistoryListView.setVisibility(View.GONE);

                    // Reactivates the tab stored in ANaviApplication.m_nSelectTab, so clearing the
                    // input returns to the list that was selected before the search.
                    activeList(ANaviApplication.m_nSelectTab);
                    // The reset branches pass 100 to updateSubMapList; the branches that show
                    // results pass 200.
                    updateSubMapList(100, 0);
                }

            }
            else {
                // Service type 2 shows online suggestions from m_routeApi.autoComplete for the
                // user to pick from. Other service types run NaviInterface.Search with "sug" set
                // and list full POI results directly.
                if (PathPointInfo.m_nServiceType == 2) {
                    // m_nRouteComm picks the search source. Mode 0 chooses by network status, mode
                    // 1 always uses the online autocomplete without checking the network, and mode
                    // 2 always uses the local DB after CheckPartDB passes. Any other value does
                    // nothing.
                    int nMode = m_gApp.getAppSettingInfo().m_nRouteComm;
                    switch (nMode) {
                        case 0:
                            // Any nonzero network status takes the online branch; zero falls back
                            // to the local DB search below.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                if( m_editTxtName.getText().length() > 0) {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                    if (!m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);

                                    // Shows the cancel control whenever there is text to clear.
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    String strAutoComplete = m_editTxtName.getText().toString();
                                    // When bW3wSearch is set, the typed text goes to setW3W as a
                                    // one-element list instead of the autocomplete request.
                                    if(bW3wSearch){
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(strAutoComplete);
                                        setW3W(strWords,3);
                                    } else {
                                        m_routeApi.autoComplete(strAutoComplete, new Route.AutoCompleteListenerCallback() {
                                            @Override
                                            public void onAutoComplete(ArrayList<String> poiItem) {
                                                // Sends TOP_MESSAGE_ERROR so the cached data is
                                                // cleared and the error dialog is shown on the main
                                                // thread.
                                                if (poiItem == null) {
                                                    setHandlerMessage(TOP_MESSAGE_ERROR);
                                                    return;
                                                }

                                                if (poiItem.size() < 0) {
                                                    setHandlerMessage(TOP_MESSAGE_ERROR);
                                                    return;
                                                }

                                                if( getActivity() != null )
                                                {
                                                    // The suggestion list is touched only through
                                                    // runOnUiThread here, because the adapter and
                                                    // ListView must change on the main thread. If the
                                                    // fragment has no activity when the callback
                                                    // arrives, the suggestions are dropped.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            m_arTopDessert.clear();
                                                            m_arTopDessert.addAll(poiItem);

                                                            m_TopAdapter.notifyDataSetChanged();
                                                            m_PoiSuggestListView.invalidateViews();
                                                        }
                                                    });
                                                }

                                            }
                                        });
                                    }
                                } else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                            } else {
                                if( m_editTxtName.getText().length() > 0 ) {
                                    // If the network is down in mode 0, the search falls back to
                                    // the local DB, which must pass CheckPartDB first.
                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText("DB Error")
                                                .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        return;
                                    }
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();

                                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                                    if (poiSearchResultList == null) {
                                        return;
                                    }

                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);


                                    if (poiSearchList.size() > 0) {
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);

                                        updateSubMapList(200, 0);
                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                    }

                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                                    listAdapter.notifyDataSetChanged();
                                    m_ResultListView.refreshDrawableState();

                                } else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                            }
                            break;

                        case 1:
                            if( m_editTxtName.getText().length() > 0 ) {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                if (!m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);

                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                String strAutoComplete = m_editTxtName.getText().toString();
                                m_routeApi.autoComplete(strAutoComplete, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(ArrayList<String> arrayListItems) {
                                        if (arrayListItems == null) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        if (arrayListItems.size() < 0) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        m_arTopDessert.clear();
                                        m_arTopDessert.addAll(arrayListItems);
                                    }
                                });
                                // The callback above only refills m_arTopDessert and never
                                // notifies the adapter. The list is refreshed by this delayed
                                // SUGGEST_UPDATE, which is posted as soon as the request starts
                                // rather than when the callback returns.
                                setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                            } else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                m_FavoritesListView.setVisibility(View.GONE);
                                m_ResultListView.setVisibility(View.GONE);
                                m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                activeList(ANaviApplication.m_nSelectTab);
                                updateSubMapList(100, 0);
                            }
                            break;

                        case 2:
                            if( m_editTxtName.getText().length() > 0 ) {
                                if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText("DB Error")
                                            .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                    return;
                                }
                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);

                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                poiSearchList.clear();
                                poiSearchLastResultList.clear();

                                poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                                if (poiSearchResultList == null) {
                                    return;
                                }

                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);


                                if (poiSearchList.size() > 0) {
                                    m_ResultListView.setVisibility(View.VISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);

                                    updateSubMapList(200, 0);
                                } else {
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                }

                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                                listAdapter.notifyDataSetChanged();
                                m_ResultListView.refreshDrawableState();

                            } else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                m_ResultListView.setVisibility(View.INVISIBLE);

                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                activeList(ANaviApplication.m_nSelectTab);
                                updateSubMapList(100, 0);
                            }
                            break;
                    }
                } else {
                    int nMode = m_gApp.getAppSettingInfo().m_nRouteComm;
                    switch (nMode) {
                        case 0:
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                // Outside service type 2, this network branch searches only from
                                // two characters on. A single character takes the reset branch,
                                // while modes 1 and 2 start at one character.
                                if( m_editTxtName.getText().length() > 1) {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                    if (!m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);

                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    String strAutoComplete = m_editTxtName.getText().toString();
                                    if(bW3wSearch){
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(strAutoComplete);
                                        setW3W(strWords,3);
                                    }else{
                                        JSONObject root = new JSONObject();
                                        // The request sends the typed keyword and the current
                                        // position, with cx as longitude and cy as latitude, taken
                                        // from AMapPositionManager.
                                        try {
                                            root.put("kwd", strAutoComplete);
                                            root.put("cx", AMapPositionManager.getCurrentLonX());
                                            root.put("cy", AMapPositionManager.getCurrentLatY());
                                            root.put("stype", 0);
                                            root.put("sug", 1);
                                            // The second argument to Search is true on this
                                            // network-available branch. The offline branches below
                                            // pass false with an otherwise identical request.
                                            String s = NaviInterface.Search(root.toString(), true);
                                            if (s != null) {
                                                JSONObject json = new JSONObject(s);
                                                // org.json's getString also accepts a numeric "cnt"
                                                // and returns its text, so "cnt" may be sent either
                                                // as a string or as a number.
                                                String strCount = json.getString("cnt");
                                                JSONArray itemArray = json.getJSONArray("items");
                                                if (Integer.parseInt(strCount) > 0 && itemArray != null) {
                                                    poiSearchList.clear();
                                                    poiSearchResultList.clear();
                                                    poiSearchLastResultList.clear();
                                                    // Flattens the response into one list: each
                                                    // top-level item is followed directly by its
                                                    // entries. Entries are marked bSubItem = true and
                                                    // share the parent's nParentIdx. For example, items
                                                    // [A with 2 entries, B] give A(0), A.1(0, sub),
                                                    // A.2(0, sub), B(1).
                                                    for (int i = 0; i < itemArray.length(); i++) {
                                                        DtoPoiInfo poi = new DtoPoiInfo();
                                                        poi.nParentIdx = i;
                                                        poi.bSubItem = false;
                                                        // Top-level items must carry posx, posy, entx, enty,
                                                        // name, id and addr1. A missing key throws
                                                        // JSONException and stops the loop at that item.
                                                        poi.dCenterX = itemArray.getJSONObject(i).getDouble("posx");                                                // POI 중심 x좌표
                                                        poi.dCenterY = itemArray.getJSONObject(i).getDouble("posy");        // POI 중심 y 좌표
                                                        poi.dGuideX = itemArray.getJSONObject(i).getDouble("entx");                                                    // POI 대표 x좌표
                                                        poi.dGuideY = itemArray.getJSONObject(i).getDouble("enty");                                                    // POI 대표 y좌표
                                                        poi.strName = itemArray.getJSONObject(i).getString("name");
                                                        poi.strPoiID = itemArray.getJSONObject(i).getString("id");
                                                        poi.strLowerBizName = "";
                                                        poi.strUpperBizName = "";
                                                        poi.strTelNo = "";
                                                        poi.strAddress = itemArray.getJSONObject(i).getString("addr1");
                                                        poiSearchResultList.add(poi);

                                                        // org.json returns the text "null" from getString
                                                        // when the value is JSON null. The equals("null")
                                                        // test therefore skips items whose "entries" key
                                                        // exists but holds null, as well as items without
                                                        // the key.
                                                        if (itemArray.getJSONObject(i).has("entries") && ! itemArray.getJSONObject(i).getString("entries").equals("null")) {
                                                            JSONArray entries = itemArray.getJSONObject(i).getJSONArray("entries");
                                                            for (int j = 0; j < entries.length(); j++) {
                                                                DtoPoiInfo poiEntries = new DtoPoiInfo();
                                                                poiEntries.nParentIdx = poi.nParentIdx;
                                                                poiEntries.bSubItem = true;
                                                                poiEntries.dCenterX = entries.getJSONObject(j).getDouble("posx");
                                                                poiEntries.dCenterY = entries.getJSONObject(j).getDouble("posy");

                                                                // Entries without an entrance point fall back to
                                                                // their centre, so dGuideX/Y equal dCenterX/Y. When
                                                                // "entx" is present, "enty" is required alongside
                                                                // it.
                                                                if(entries.getJSONObject(j).has("entx")) {
                                                                    poiEntries.dGuideX = entries.getJSONObject(j).getDouble("entx");
                                                                    poiEntries.dGuideY = entries.getJSONObject(j).getDouble("enty");
                                                                } else {
                                                                    poiEntries.dGuideX = entries.getJSONObject(j).getDouble("posx");
                                                                    poiEntries.dGuideY = entries.getJSONObject(j).getDouble("posy");
                                                                }

                                                                // Unlike top-level items, entries may lack "name"
                                                                // and "id". Those fields then keep whatever
                                                                // DtoPoiInfo starts with.
                                                                if(entries.getJSONObject(j).has("name")) {
                                                                    poiEntries.strName = entries.getJSONObject(j).getString("name");
                                                                }

                                                                if(entries.getJSONObject(j).has("id")) {
                                                                    poiEntries.strPoiID = entries.getJSONObject(j).getString("id");
                                                                }

                                                                poiEntries.strLowerBizName = "";
                                                                poiEntries.strUpperBizName = "";
                                                                poiEntries.strTelNo = "";
                                                                // An entry's address is set only when both "addr1"
                                                                // and "addr2" keys exist. "addr1" wins unless it is
                                                                // empty, in which case "addr2" is used. Otherwise
                                                                // strAddress is left at its default.
                                                                if(entries.getJSONObject(j).has("addr1") && entries.getJSONObject(j).has("addr2")) {
                                                                    if (!TextUtils.isEmpty(entries.getJSONObject(j).getString("addr1"))) {
                                                                        poiEntries.strAddress = entries.getJSONObject(j).getString("addr1");
                                                                    } else {
                                                                        poiEntries.strAddress = entries.getJSONObject(j).getString("addr2");
                                                                    }
                                                                }

                                                                if(entries.getJSONObject(j).has("dist")) {
                                                                    poiEntries.nDist = entries.getJSONObject(j).getInt("dist");
                                                                }

                                                                poiSearchResultList.add(poiEntries);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        poiSearchList.addAll(poiSearchResultList);
                                        poiSearchLastResultList.addAll(poiSearchResultList);

                                        if (poiSearchList.size() > 0) {
                                            m_ResultListView.setVisibility(View.VISIBLE);
                                            m_RecentListView.setVisibility(View.GONE);
                                            m_FavoritesListView.setVisibility(View.GONE);
                                            // Hides history and suggestions as well, because this
                                            // path shows results instead of a suggestion list.
                                            m_PoiHistoryListView.setVisibility(View.GONE);
                                            m_PoiSuggestListView.setVisibility(View.GONE);

                                            m_nLastSelPosition = -1;
                                            // A successful online search sets the app-wide
                                            // selected tab to 2 and resets m_nLastSelPosition to
                                            // its initial -1 before activeList. The result list
                                            // then becomes the active one even if another tab was
                                            // selected.
                                            ANaviApplication.m_nSelectTab = 2;
                                            activeList(ANaviApplication.m_nSelectTab);
                                            updateSubMapList(200, 0);
                                        } else {
                                            poiSearchList.clear();
                                            poiSearchLastResultList.clear();
                                        }

                                        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.refreshDrawableState();
                                    }
                                }else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                            } else {
                                // The offline fallback in this mode also needs at least two
                                // characters before the local search runs.
                                if( m_editTxtName.getText().length() > 1 ) {
                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText("DB Error")
                                                .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                        return;
                                    }
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();

                                    if (m_editTxtName.getText().length() > 0) {
                                        String szkeyword = m_editTxtName.getText().toString();

                                        JSONObject root = new JSONObject();
                                        try {
                                            root.put("kwd", szkeyword);
                                            root.put("cx", AMapPositionManager.getCurrentLonX());
                                            root.put("cy", AMapPositionManager.getCurrentLatY());
                                            root.put("stype", 0);
                                            root.put("sug", 1);
                                            String s = NaviInterface.Search(root.toString(), false);
                                            if (s != null) {
                                                JSONObject json = new JSONObject(s);
                                                String strCount = json.getString("cnt");
                                                JSONArray itemArray = json.getJSONArray("items");
                                                if (Integer.parseInt(strCount) > 0) {
                                                    if (itemArray != null) {
                                                        poiSearchResultList.clear();
                                                        // Same flattening as the online branch: parent
                                                        // first, then its entries with bSubItem = true and
                                                        // the parent's index. For example, [A with 1 entry,
                                                        // B] gives A(0), A.1(0, sub), B(1).
                                                        for (int i = 0; i < itemArray.length(); i++) {
                                                            DtoPoiInfo poi = new DtoPoiInfo();
                                                            poi.nParentIdx = i;
                                                            poi.bSubItem = false;
                                                            poi.dCenterX = itemArray.getJSONObject(i).getDouble("posx");                                                // POI 중심 x좌표
                                                            poi.dCenterY = itemArray.getJSONObject(i).getDouble("posy");        // POI 중심 y 좌표
                                                            poi.dGuideX = itemArray.getJSONObject(i).getDouble("entx");                                                    // POI 대표 x좌표
                                                            poi.dGuideY = itemArray.getJSONObject(i).getDouble("enty");                                                    // POI 대표 y좌표
                                                            poi.strName = itemArray.getJSONObject(i).getString("name");
                                                            poi.strPoiID = itemArray.getJSONObject(i).getString("id");
                                                            poi.strLowerBizName = "";
                                                            poi.strUpperBizName = "";
                                                            poi.strTelNo = "";
                                                            poi.strAddress = itemArray.getJSONObject(i).getString("addr1");
                                                            poiSearchResultList.add(poi);

                                                            if (itemArray.getJSONObject(i).has("entries") && ! itemArray.getJSONObject(i).getString("entries").equals("null")) {
                                                                JSONArray entries = itemArray.getJSONObject(i).getJSONArray("entries");
                                                                for (int j = 0; j < entries.length(); j++) {
                                                                    DtoPoiInfo poiEntries = new DtoPoiInfo();
                                                                    poiEntries.nParentIdx = poi.nParentIdx;
                                                                    poiEntries.bSubItem = true;
                                                                    poiEntries.dCenterX = entries.getJSONObject(j).getDouble("posx");
                                                                    poiEntries.dCenterY = entries.getJSONObject(j).getDouble("posy");

                                                                    if(entries.getJSONObject(j).has("entx")) {
                                                                        poiEntries.dGuideX = entries.getJSONObject(j).getDouble("entx");
                                                                        poiEntries.dGuideY = entries.getJSONObject(j).getDouble("enty");
                                                                    } else {
                                                                        poiEntries.dGuideX = entries.getJSONObject(j).getDouble("posx");
                                                                        poiEntries.dGuideY = entries.getJSONObject(j).getDouble("posy");
                                                                    }

                                                                    if(entries.getJSONObject(j).has("name")) {
                                                                        poiEntries.strName = entries.getJSONObject(j).getString("name");
                                                                    }

                                                                    if(entries.getJSONObject(j).has("id")) {
                                                                        poiEntries.strPoiID = entries.getJSONObject(j).getString("id");
                                                                    }

                                                                    poiEntries.strLowerBizName = "";
                                                                    poiEntries.strUpperBizName = "";
                                                                    poiEntries.strTelNo = "";
                                                                    if(entries.getJSONObject(j).has("addr1") && entries.getJSONObject(j).has("addr2")) {
                                                                        if (!TextUtils.isEmpty(entries.getJSONObject(j).getString("addr1"))) {
                                                                            poiEntries.strAddress = entries.getJSONObject(j).getString("addr1");
                                                                        } else {
                                                                            poiEntries.strAddress = entries.getJSONObject(j).getString("addr2");
                                                                        }
                                                                    }

                                                                    if(entries.getJSONObject(j).has("dist")) {
                                                                        poiEntries.nDist = entries.getJSONObject(j).getInt("dist");
                                                                    }

                                                                    poiSearchResultList.add(poiEntries);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // A null from the offline Search shows the search
                                                // error dialog directly. This runs inside
                                                // mAllSearch, not through the handler.
                                                new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                sDialog.dismiss();
                                                            }
                                                        })
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (poiSearchResultList == null) {
                                        return;
                                    }

                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);


                                    if (poiSearchList.size() > 0) {
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);

                                        updateSubMapList(200, 0);
                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                    }

                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                                    listAdapter.notifyDataSetChanged();
                                    m_ResultListView.refreshDrawableState();

                                } else {
                                    // Empty or too-short input dims the field to 0.3. Every branch
                                    // that accepts input sets it back to 1.0.
                                    m_editTxtName.setAlpha(0.3f);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);

                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }
                            }
                            break;

                        case 1:
                            if( m_editTxtName.getText().length() > 0 ) {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                if (!m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);

                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                String strAutoComplete = m_editTxtName.getText().toString();
                                m_routeApi.autoComplete(strAutoComplete, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(ArrayList<String> arrayListItems) {
                                        if (arrayListItems == null) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        if (arrayListItems.size() < 0) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        m_arTopDessert.clear();
                                        m_arTopDessert.addAll(arrayListItems);
                                    }
                                });
                                // The same rule applies as in the service-type-2 branch: the
                                // callback only refills m_arTopDessert, and this delayed
                                // SUGGEST_UPDATE is what refreshes the suggestion list.
                                setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                            } else {
                                m_editTxtName.setAlpha(0.3f);
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                m_FavoritesListView.setVisibility(View.GONE);
                                m_ResultListView.setVisibility(View.GONE);
                                m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                activeList(ANaviApplication.m_nSelectTab);
                                updateSubMapList(100, 0);
                            }
                            break;

                        case 2:
                            if( m_editTxtName.getText().length() > 0 ) {
                                if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText("DB Error")
                                            .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                    return;
                                }
                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);

                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                poiSearchList.clear();
                                poiSearchLastResultList.clear();

                                if (m_editTxtName.getText().length() > 0) {
                                    String szkeyword = m_editTxtName.getText().toString();

                                    JSONObject root = new JSONObject();
                                    try {
                                        root.put("kwd", szkeyword);
                                        root.put("cx", AMapPositionManager.getCurrentLonX());
                                        root.put("cy", AMapPositionManager.getCurrentLatY());
                                        root.put("stype", 0);
                                        root.put("sug", 1);
                                        String s = NaviInterface.Search(root.toString(), false);
                                        if (s != null) {
                                            JSONObject json = new JSONObject(s);
                                            String strCount = json.getString("cnt");
                                            JSONArray itemArray = json.getJSONArray("items");
                                            if (Integer.parseInt(strCount) > 0) {
                                                if (itemArray != null) {
                                                    poiSearchResultList.clear();
                                                    // Same parent-then-entries flattening as above, with
                                                    // nParentIdx taken from the item's position in
                                                    // "items".
                                                    for (int i = 0; i < itemArray.length(); i++) {
                                                        DtoPoiInfo poi = new DtoPoiInfo();
                                                        poi.nParentIdx = i;
                                                        poi.bSubItem = false;
                                                        poi.dCenterX = itemArray.getJSONObject(i).getDouble("posx");                                                // POI 중심 x좌표
                                                        poi.dCenterY = itemArray.getJSONObject(i).getDouble("posy");        // POI 중심 y 좌표
                                                        poi.dGuideX = itemArray.getJSONObject(i).getDouble("entx");                                                    // POI 대표 x좌표
                                                        poi.dGuideY = itemArray.getJSONObject(i).getDouble("enty");                                                    // POI 대표 y좌표
                                                        poi.strName = itemArray.getJSONObject(i).getString("name");
                                                        poi.strPoiID = itemArray.getJSONObject(i).getString("id");
                                                        poi.strLowerBizName = "";
                                                        poi.strUpperBizName = "";
                                                        poi.strTelNo = "";
                                                        poi.strAddress = itemArray.getJSONObject(i).getString("addr1");
                                                        poiSearchResultList.add(poi);

                                                        if (itemArray.getJSONObject(i).has("entries") && ! itemArray.getJSONObject(i).getString("entries").equals("null")) {
                                                            JSONArray entries = itemArray.getJSONObject(i).getJSONArray("entries");
                                                            for (int j = 0; j < entries.length(); j++) {
                                                                DtoPoiInfo poiEntries = new DtoPoiInfo();
                                                                poiEntries.nParentIdx = poi.nParentIdx;
                                                                poiEntries.bSubItem = true;
                                                                poiEntries.dCenterX = entries.getJSONObject(j).getDouble("posx");
                                                                poiEntries.dCenterY = entries.getJSONObject(j).getDouble("posy");

                                                                if(entries.getJSONObject(j).has("entx")) {
                                                                    poiEntries.dGuideX = entries.getJSONObject(j).getDouble("entx");
                                                                    poiEntries.dGuideY = entries.getJSONObject(j).getDouble("enty");
                                                                } else {
                                                                    poiEntries.dGuideX = entries.getJSONObject(j).getDouble("posx");
                                                                    poiEntries.dGuideY = entries.getJSONObject(j).getDouble("posy");
                                                                }

                                                                if(entries.getJSONObject(j).has("name")) {
                                                                    poiEntries.strName = entries.getJSONObject(j).getString("name");
                                                                }

                                                                if(entries.getJSONObject(j).has("id")) {
                                                                    poiEntries.strPoiID = entries.getJSONObject(j).getString("id");
                                                                }

                                                                poiEntries.strLowerBizName = "";
                                                                poiEntries.strUpperBizName = "";
                                                                poiEntries.strTelNo = "";
                                                                if(entries.getJSONObject(j).has("addr1") && entries.getJSONObject(j).has("addr2")) {
                                                                    if (!TextUtils.isEmpty(entries.getJSONObject(j).getString("addr1"))) {
                                                                        poiEntries.strAddress = entries.getJSONObject(j).getString("addr1");
                                                                    } else {
                                                                        poiEntries.strAddress = entries.getJSONObject(j).getString("addr2");
                                                                    }
                                                                }

                                                                if(entries.getJSONObject(j).has("dist")) {
                                                                    poiEntries.nDist = entries.getJSONObject(j).getInt("dist");
                                                                }

                                                                poiSearchResultList.add(poiEntries);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (poiSearchResultList == null) {
                                    return;
                                }

                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);


                                if (poiSearchList.size() > 0) {
                                    m_ResultListView.setVisibility(View.VISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);

                                    m_RecentListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                    m_PoiSuggestListView.setVisibility(View.GONE);

                                    updateSubMapList(200, 0);
                                } else {
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                }

                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                                listAdapter.notifyDataSetChanged();
                                m_ResultListView.refreshDrawableState();

                            } else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                m_ResultListView.setVisibility(View.INVISIBLE);

                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown())
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                activeList(ANaviApplication.m_nSelectTab);
                                updateSubMapList(100, 0);
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
