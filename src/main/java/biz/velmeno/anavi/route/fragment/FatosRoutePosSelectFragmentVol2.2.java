package biz.velmeno.anavi.route.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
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
 * Drives the route position selection screen: search input handling,
 * suggestion and result lists, and view setup.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {

    /**
     * Static, so shared by every instance and kept for the life of the process.
     */
    private static FatosRoutePosSelectFragmentVol2 fatosRoutePosSelectFragment;
    private static Fragment m_Fragment = null;

    private ANaviApplication m_gApp;
    private Context m_Context = null;
    /**
     * Posts to the main looper. Only mZoomInOutView uses it, to poll for a valid GPS fix.
     */
    private final Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared and refilled in place, never reassigned. listAdapter is notified after each search.
     */
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    /**
     * Holds the list returned by the latest SearchName call, or the items parsed from a server
     * search.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
    /**
     * Holds the same items as poiSearchList after each search in mAllSearch.
     */
    private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();

    private searchNameResultAdapter listAdapter = null;

    private EditText m_editTxtName;

    private TextView m_txtSearchCnt;

    /**
     * Suggestion strings. They are replaced in place with clear() and addAll(), so the same list
     * instance is kept.
     */
    private final ArrayList<String> m_arTopDessert = new ArrayList<String>();

    private Route m_routeApi = null;

    private ArrayAdapter<String> m_TopAdapter;

    private ListView m_ResultListView;
    private ListView m_RecentListView;
    private ListView m_FavoritesListView;
    private ListView m_PoiSuggestListView;
    private ListView m_PoiHistoryListView;


    private LinearLayout m_layoutInputcancel;
    private LinearLayout m_layoutRoute;

    private View mView = null;
    private boolean bW3wSearch = false;

    private FMBaseActivity.OnFatosMapListener onFatosMapListener = null;

    /**
     * Bound to the looper of the thread that constructs the fragment. Only mUpdateSuggestPoiList
     * is posted to it here.
     */
    private final Handler m_UpdateSuggestListHandler = new Handler();
    /**
     * Needs m_TopAdapter to be set before its first run.
     */
    private final Runnable mUpdateSuggestPoiList = new Runnable() {
        public void run() {
            m_TopAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Message codes for handler. SUGGEST_UPDATE does not refresh at once; it schedules a delayed
     * adapter notify.
     */
    final private int TOP_MESSAGE_ERROR = 0;
    final private int TOP_MESSAGE_SUCCESS = 1;
    final private int TOP_MESSAGE_SUGGEST_UPDATE = 2;
    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread sends
     * them. The dialogs below are built there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR: { //검색된 결과가 없습니다.

                    // The app-wide search data from getPoiSearchDataTmap is emptied before the
                    // no-result dialog is shown.
                    m_gApp.getPoiSearchDataTmap().clear();

                    SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);

                    alert.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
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
                }
                case TOP_MESSAGE_SUCCESS: {
                    showPOIListAlert();

                    break;
                }
                case TOP_MESSAGE_SUGGEST_UPDATE: {
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    // removeCallbacksAndMessages(null) drops everything queued on this handler,
                    // not just the suggestion refresh.
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    // Debounce: each message cancels the pending refresh and starts a new 500 ms
                    // wait. Example: keystrokes 100 ms apart keep cancelling, so the adapter is
                    // notified once, 500 ms after the last message.
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };


    private final ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<>();

    private final Runnable updateSearchList = new Runnable() {
        @Override
        public void run() {
            searchListApdaterNotify();
        }
    };

    private int m_nLastSelPosition = -1;

    private final Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only while the static reference is null. The first onCreate in the process creates
        // and keeps a separate new instance, and later calls leave it unchanged.
        if (m_Fragment == null) {
            newInstance();
        }
    }


    /**
     * Replaces both static references with a newly constructed instance, not with the fragment
     * whose onCreate called this.
     */
    private static FatosRoutePosSelectFragmentVol2 newInstance() {
        fatosRoutePosSelectFragment = new FatosRoutePosSelectFragmentVol2();
        m_Fragment = fatosRoutePosSelectFragment;
        return fatosRoutePosSelectFragment;
    }

    public void setOnFatosMapListener(final FMBaseActivity.OnFatosMapListener _listener) {
        onFatosMapListener = _listener;
    }

    public FMBaseActivity.OnFatosMapListener getOnFatosMapListener() {
        return onFatosMapListener;
    }

    /**
     * Reads the visibility hint of the statically held instance. m_Fragment is null until onCreate
     * has run at least once.
     */
    public boolean isShowing() {
        return m_Fragment.getUserVisibleHint();
    }

    /**
     * Needs mView, so it is valid only after onCreateView. Showing re-runs initView before
     * enabling m_layoutRoute. Hiding uses GONE, so the view takes no layout space. In both cases
     * the static instance's visibility hint follows bShow.
     */
    private void showAndHide(final boolean bShow) {
        if (bShow) {
            mView.setVisibility(View.VISIBLE);
            initView();
            m_layoutRoute.setEnabled(true);

        } else {
            mView.setVisibility(View.GONE);
        }
        m_Fragment.setUserVisibleHint(bShow);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_fmp_routeselect, container, false);

        // In the onemap build the view starts hidden. m_Fragment is already set here because
        // onCreate runs before onCreateView. The hide path does not call initView, so it still
        // runs once below.
        if (FatosBuildConfig.build_onemap) {
            showAndHide(false);

        }

        initView();
        return mView;
    }

    private final MapAnimation m_MapAnimation = new MapAnimation();

    private boolean bFinish = false;


    private final Runnable mAllSearch = new Runnable() {
        public void run() {
            // Hybrid mode ignores m_nRouteComm and the network state. Non-empty input always runs
            // the local SearchName after the DB check.
            if (FatosBuildConfig.buildLohimHybridMode) {
                if (m_editTxtName.getText().length() > 0) {
                    // A failed DB check shows the error dialog and returns before any list or view
                    // is changed.
                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                        SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                        alert.setTitleText("DB Error")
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

                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }
                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);

                    // Both lists are cleared before the search. After every search in this
                    // runnable, poiSearchLastResultList holds the same items as poiSearchList.
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();

                    // 로컬검색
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
                        // A search with results passes 200 to updateSubMapList. The empty-input
                        // paths pass 100.
                        updateSubMapList(200, 0);

                    } else {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }
                    // "(%03d)" pads to at least three digits: 7 gives "(007)", 0 gives "(000)",
                    // 1234 gives "(1234)". String.format uses the default locale, so the digits
                    // follow it.
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                    listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                    m_ResultListView.refreshDrawableState();
                } else {
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);
                    m_editTxtName.setText("");
                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }
                    if (m_PoiHistoryListView.isShown()) {
                        m_PoiHistoryListView.setVisibility(View.GONE);
                    }
                    // Empty input restores the list for the app-wide selected tab.
                    activeList(ANaviApplication.m_nSelectTab);
                    updateSubMapList(100, 0);
                }
            } else {
                // Service type 2 switches on m_nRouteComm. 0 shows autocomplete suggestions when
                // the network is up and runs SearchName when it is not. 1 shows autocomplete only.
                // 2 runs SearchName. Any other value does nothing.
                if (PathPointInfo.m_nServiceType == 2) {
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // 네트워크 검색
                            // A non-zero network status takes the online path. Zero falls back to
                            // the local DB search in the else branch.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                if (m_editTxtName.getText().length() > 0) {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    if (m_PoiSuggestListView.isShown() == false)
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);
                                    String poiName = m_editTxtName.getText().toString();

                                    // With bW3wSearch set, the raw input goes to setW3W as a
                                    // one-element list instead of to autocomplete.
                                    if (bW3wSearch) {
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(poiName);
                                        setW3W(strWords, 3);
                                    } else {
                                        m_routeApi.autoComplete(poiName, new Route.AutoCompleteListenerCallback() {
                                            @Override
                                            public void onAutoComplete(final ArrayList<String> poiItem) {
                                                if (poiItem != null) {
                                                    if (poiItem.size() < 0) {
                                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                                        return;
                                                    }
                                                } else {
                                                    setHandlerMessage(TOP_MESSAGE_ERROR);
                                                    return;
                                                }


                                                // The callback can arrive after the fragment is
                                                // detached. In that case getActivity() is null and
                                                // the suggestions are dropped.
                                                if (getActivity() == null) {
                                                    return;
                                                }

                                                // In this path, the suggestion list is replaced and
                                                // the adapter notified together on the UI thread.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        m_arTopDessert.clear(); // 우선 clear!!
                                                        m_arTopDessert.addAll(poiItem); // 값을 복사하면서 추가한다 
                                                        m_TopAdapter.notifyDataSetChanged(); // 리스트 객체와 리스트뷰를 매칭해준다
                                                        m_PoiSuggestListView.invalidateViews();
                                                    }
                                                });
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

                                if (m_editTxtName.getText().length() > 0) {

                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                                        alert.setTitleText("DB Error")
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

                                    if (m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }

                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();

                                    // 로컬검색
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
                                    listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                    m_ResultListView.refreshDrawableState();
                                } else { // edittext 가 공백일때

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
                        // Autocomplete only. poiSearchList is not touched here, so the result list
                        // keeps its previous contents.
                        case 1:

                            if (m_editTxtName.getText().length() > 0) {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (m_PoiSuggestListView.isShown() == false)
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);
                                String poiName = m_editTxtName.getText().toString();

                                m_routeApi.autoComplete(poiName, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(final ArrayList<String> poiItem) {
                                        if (poiItem != null) {
                                            if (poiItem.size() < 0) {
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                        } else {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }


                                        // Unlike the network path above, this callback fills
                                        // m_arTopDessert without posting to the UI thread and
                                        // without notifying. The view picks the change up only
                                        // through the delayed refresh sent below.
                                        m_arTopDessert.clear(); // 우선 clear!!
                                        m_arTopDessert.addAll(poiItem); // 값을 복사하면서 추가한다 

                                    }
                                }); // 자동완성 추가
                                // Sent right after the request starts, not when it completes. The
                                // adapter is notified 500 ms later with whatever the callback has
                                // written by then.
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
                        // Local SearchName regardless of network state. It needs the partial DB
                        // check to pass first.
                        case 2:
                            if (m_editTxtName.getText().length() > 0) {
                                if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                    SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                                    alert.setTitleText("DB Error")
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

                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                poiSearchList.clear();
                                poiSearchLastResultList.clear();

                                // 로컬검색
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
                                listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                m_ResultListView.refreshDrawableState();
                            } else { // edittext 가 공백일때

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
                        default:
                            break;
                    }


                } else {
                    // Other service types also switch on m_nRouteComm. 0 runs NaviInterface.Search
                    // online (true) or offline (false). 1 shows autocomplete only. 2 runs
                    // NaviInterface.Search with false. Any other value does nothing.
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // 네트워크 검색
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                // Outside service type 2, a network search needs at least two
                                // characters, and a single character is handled like empty input.
                                // Example: "a" resets the lists, "ab" searches.
                                if (m_editTxtName.getText().length() > 1) {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    if (m_PoiSuggestListView.isShown() == false)
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);
                                    String poiName = m_editTxtName.getText().toString();

                                    if (bW3wSearch) {
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(poiName);
                                        setW3W(strWords, 3);
                                    } else {
                                        // Request body for NaviInterface.Search: the keyword, plus
                                        // the current position as cx (longitude) and cy
                                        // (latitude).
                                        JSONObject jNode = new JSONObject();
                                        try {
                                            jNode.put("kwd", poiName);
                                            jNode.put("cx", AMapPositionManager.getCurrentLonX());
                                            jNode.put("cy", AMapPositionManager.getCurrentLatY());
                                            jNode.put("stype", 0);
                                            jNode.put("sug", 1);
                                            // The online path passes true and the offline paths
                                            // pass false. Here a null result skips parsing without
                                            // a dialog.
                                            String resultJson = NaviInterface.Search(jNode.toString(), true);

                                            if (resultJson != null) {
                                                JSONObject result = new JSONObject(resultJson);
                                                // getString also accepts a numeric cnt and returns
                                                // its text. A value that is not an integer makes
                                                // parseInt throw NumberFormatException, which the
                                                // JSONException catch below does not handle.
                                                String public_cnt = result.getString("cnt");

                                                JSONArray public_items = result.getJSONArray("items");
                                                if (Integer.parseInt(public_cnt) > 0) {
                                                    if (public_items != null) {
                                                        // The list is cleared only when cnt is positive. If
                                                        // a JSONException stops the loop partway, the items
                                                        // parsed so far stay in the list and are still
                                                        // shown. Example: if the third item has no "entx",
                                                        // the first two items and their entries are listed.
                                                        poiSearchResultList.clear();
                                                        for (int ij = 0; ij < public_items.length(); ij++) {
                                                            DtoPoiInfo public_poiItem = new DtoPoiInfo();
                                                            // nParentIdx is the position in the items array, not
                                                            // in the flattened list. Example: items [A with
                                                            // entries A1, A2; B] give the list A, A1, A2, B with
                                                            // nParentIdx 0, 0, 0, 1 and bSubItem false, true,
                                                            // true, false.
                                                            public_poiItem.nParentIdx = ij;
                                                            public_poiItem.bSubItem = false;
                                                            // Every top-level item must carry posx, posy, entx,
                                                            // enty, name, id and addr1. A missing key throws,
                                                            // and parsing ends at this item.
                                                            public_poiItem.dCenterX = public_items.getJSONObject(ij).getDouble("posx");
                                                            public_poiItem.dCenterY = public_items.getJSONObject(ij).getDouble("posy");
                                                            public_poiItem.dGuideX = public_items.getJSONObject(ij).getDouble("entx");
                                                            public_poiItem.dGuideY = public_items.getJSONObject(ij).getDouble("enty");
                                                            public_poiItem.strName = public_items.getJSONObject(ij).getString("name");
                                                            public_poiItem.strPoiID = public_items.getJSONObject(ij).getString("id");
                                                            public_poiItem.strLowerBizName = "";
                                                            public_poiItem.strUpperBizName = "";
                                                            public_poiItem.strTelNo = "";
                                                            public_poiItem.strAddress = public_items.getJSONObject(ij).getString("addr1");

                                                            poiSearchResultList.add(public_poiItem);

                                                            // has() is also true for an explicit JSON null, and
                                                            // getString then returns the text "null". The second
                                                            // test skips such entries, so getJSONArray is
                                                            // reached only when "entries" holds a real value.
                                                            if (public_items.getJSONObject(ij).has("entries") == true && public_items.getJSONObject(ij).getString("entries").equals("null") == false) {
                                                                JSONArray sub_public_items = public_items.getJSONObject(ij).getJSONArray("entries");
                                                                for (int ji = 0; ji < sub_public_items.length(); ji++) {
                                                                    DtoPoiInfo sub_public_poiItem = new DtoPoiInfo();
                                                                    // Entries reuse the parent's index and are added
                                                                    // directly after their parent, so each parent is
                                                                    // followed by its own entries.
                                                                    sub_public_poiItem.nParentIdx = public_poiItem.nParentIdx;
                                                                    sub_public_poiItem.bSubItem = true;
                                                                    // Entries must carry posx and posy. Every other
                                                                    // entry key is optional, unlike top-level items.
                                                                    sub_public_poiItem.dCenterX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                    sub_public_poiItem.dCenterY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    // Only entx is tested. When it is present, enty is
                                                                    // read as well and must exist, or the whole parse
                                                                    // stops here. Without entx, the entry point falls
                                                                    // back to the centre point.
                                                                    if (sub_public_items.getJSONObject(ji).has("entx") == true) {
                                                                        sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("entx");
                                                                        sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("enty");
                                                                    } else {
                                                                        sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                        sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    }
                                                                    if (sub_public_items.getJSONObject(ji).has("name") == true) {
                                                                        sub_public_poiItem.strName = sub_public_items.getJSONObject(ji).getString("name");
                                                                    }
                                                                    if (sub_public_items.getJSONObject(ji).has("id") == true) {
                                                                        sub_public_poiItem.strPoiID = sub_public_items.getJSONObject(ji).getString("id");
                                                                    }
                                                                    sub_public_poiItem.strLowerBizName = "";
                                                                    sub_public_poiItem.strUpperBizName = "";
                                                                    sub_public_poiItem.strTelNo = "";
                                                                    // The address is set only when both the addr1 and
                                                                    // addr2 keys exist; otherwise strAddress keeps the
                                                                    // DtoPoiInfo default. A non-empty addr1 wins over
                                                                    // addr2.
                                                                    if (sub_public_items.getJSONObject(ji).has("addr1") == true && sub_public_items.getJSONObject(ji).has("addr2") == true) {
                                                                        if (TextUtils.isEmpty(sub_public_items.getJSONObject(ji).getString("addr1")) == false) {
                                                                            sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr1");
                                                                        } else {
                                                                            sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr2");
                                                                        }
                                                                    }
                                                                    // dist is optional. Without it, nDist keeps the
                                                                    // DtoPoiInfo default.
                                                                    if (sub_public_items.getJSONObject(ji).has("dist") == true)
                                                                        sub_public_poiItem.nDist = sub_public_items.getJSONObject(ji).getInt("dist");
                                                                    poiSearchResultList.add(sub_public_poiItem);
                                                                }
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

                                            // Results replace the suggestion and history lists as
                                            // well as the recent and favorites lists.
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
                                        listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                        m_ResultListView.refreshDrawableState();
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

                                // The offline search uses the same two-character minimum as the
                                // online path.
                                if (m_editTxtName.getText().length() > 1) {

                                    if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                        SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                                        alert.setTitleText("DB Error")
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

                                    if (m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }

                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);


                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();

                                    if (m_editTxtName.getText().length() > 0) {


                                        final String term = m_editTxtName.getText().toString();

                                        JSONObject jNode = new JSONObject();
                                        try {
                                            jNode.put("kwd", term);
                                            jNode.put("cx", AMapPositionManager.getCurrentLonX());
                                            jNode.put("cy", AMapPositionManager.getCurrentLatY());
                                            jNode.put("stype", 0);
                                            jNode.put("sug", 1);
                                            String resultJson = NaviInterface.Search(jNode.toString(), false);

                                            // Offline, a null result shows the no-result dialog
                                            // directly here rather than through TOP_MESSAGE_ERROR.
                                            // The app-wide search data is therefore not cleared on
                                            // this path.
                                            if (resultJson == null) {
                                                SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                                                alert.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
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

                                            } else {
                                                JSONObject result = new JSONObject(resultJson);
                                                String public_cnt = result.getString("cnt");

                                                JSONArray public_items = result.getJSONArray("items");
                                                if (Integer.parseInt(public_cnt) > 0) {
                                                    if (public_items != null) {
                                                        poiSearchResultList.clear();
                                                        for (int ij = 0; ij < public_items.length(); ij++) {
                                                            DtoPoiInfo public_poiItem = new DtoPoiInfo();
                                                            public_poiItem.nParentIdx = ij;
                                                            public_poiItem.bSubItem = false;
                                                            // The same parsing rules as the online branch apply.
                                                            // Top-level keys are required, and entry keys except
                                                            // posx and posy are optional.
                                                            public_poiItem.dCenterX = public_items.getJSONObject(ij).getDouble("posx");
                                                            public_poiItem.dCenterY = public_items.getJSONObject(ij).getDouble("posy");
                                                            public_poiItem.dGuideX = public_items.getJSONObject(ij).getDouble("entx");
                                                            public_poiItem.dGuideY = public_items.getJSONObject(ij).getDouble("enty");
                                                            public_poiItem.strName = public_items.getJSONObject(ij).getString("name");
                                                            public_poiItem.strPoiID = public_items.getJSONObject(ij).getString("id");
                                                            public_poiItem.strLowerBizName = "";
                                                            public_poiItem.strUpperBizName = "";
                                                            public_poiItem.strTelNo = "";
                                                            public_poiItem.strAddress = public_items.getJSONObject(ij).getString("addr1");

                                                            poiSearchResultList.add(public_poiItem);

                                                            if (public_items.getJSONObject(ij).has("entries") == true && public_items.getJSONObject(ij).getString("entries").equals("null") == false) {
                                                                JSONArray sub_public_items = public_items.getJSONObject(ij).getJSONArray("entries");
                                                                for (int ji = 0; ji < sub_public_items.length(); ji++) {
                                                                    DtoPoiInfo sub_public_poiItem = new DtoPoiInfo();
                                                                    sub_public_poiItem.nParentIdx = public_poiItem.nParentIdx;
                                                                    sub_public_poiItem.bSubItem = true;
                                                                    sub_public_poiItem.dCenterX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                    sub_public_poiItem.dCenterY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    if (sub_public_items.getJSONObject(ji).has("entx") == true) {
                                                                        sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("entx");
                                                                        sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("enty");
                                                                    } else {
                                                                        sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                        sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    }
                                                                    if (sub_public_items.getJSONObject(ji).has("name") == true) {
                                                                        sub_public_poiItem.strName = sub_public_items.getJSONObject(ji).getString("name");
                                                                    }
                                                                    if (sub_public_items.getJSONObject(ji).has("id") == true) {
                                                                        sub_public_poiItem.strPoiID = sub_public_items.getJSONObject(ji).getString("id");
                                                                    }
                                                                    sub_public_poiItem.strLowerBizName = "";
                                                                    sub_public_poiItem.strUpperBizName = "";
                                                                    sub_public_poiItem.strTelNo = "";
                                                                    if (sub_public_items.getJSONObject(ji).has("addr1") == true && sub_public_items.getJSONObject(ji).has("addr2") == true) {
                                                                        if (TextUtils.isEmpty(sub_public_items.getJSONObject(ji).getString("addr1")) == false) {
                                                                            sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr1");
                                                                        } else {
                                                                            sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr2");
                                                                        }
                                                                    }
                                                                    if (sub_public_items.getJSONObject(ji).has("dist") == true)
                                                                        sub_public_poiItem.nDist = sub_public_items.getJSONObject(ji).getInt("dist");
                                                                    poiSearchResultList.add(sub_public_poiItem);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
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
                                    listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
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
                            if (m_editTxtName.getText().length() > 0) {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (m_PoiSuggestListView.isShown() == false)
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);
                                String poiName = m_editTxtName.getText().toString();

                                m_routeApi.autoComplete(poiName, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(final ArrayList<String> poiItem) {
                                        if (poiItem != null) {
                                            if (poiItem.size() < 0) {
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                        } else {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }


                                        // The callback fills m_arTopDessert directly. The view
                                        // picks the change up only through the delayed refresh
                                        // sent below.
                                        m_arTopDessert.clear(); // 우선 clear!!
                                        m_arTopDessert.addAll(poiItem); // 값을 복사하면서 추가한다 

                                    }
                                }); // 자동완성 추가
                                // Sent right after the request starts, not when it completes. The
                                // adapter is notified 500 ms later with whatever the callback has
                                // written by then.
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
                        // NaviInterface.Search with false regardless of network state. It needs
                        // the partial DB check to pass first.
                        case 2:
                            if (m_editTxtName.getText().length() > 0) {
                                if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                    SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                                    alert.setTitleText("DB Error")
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

                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                poiSearchList.clear();
                                poiSearchLastResultList.clear();

                                if (m_editTxtName.getText().length() > 0) {


                                    final String term = m_editTxtName.getText().toString();

                                    JSONObject jNode = new JSONObject();
                                    try {
                                        jNode.put("kwd", term);
                                        jNode.put("cx", AMapPositionManager.getCurrentLonX());
                                        jNode.put("cy", AMapPositionManager.getCurrentLatY());
                                        jNode.put("stype", 0);
                                        jNode.put("sug", 1);
                                        String resultJson = NaviInterface.Search(jNode.toString(), false);

                                        if (resultJson == null) {
                                            SweetNoAniAlertDialog alert = new SweetNoAniAlertDialog(m_Context, 3);
                                            alert.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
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

                                        } else {
                                            JSONObject result = new JSONObject(resultJson);
                                            String public_cnt = result.getString("cnt");

                                            JSONArray public_items = result.getJSONArray("items");
                                            if (Integer.parseInt(public_cnt) > 0) {
                                                if (public_items != null) {
                                                    poiSearchResultList.clear();
                                                    for (int ij = 0; ij < public_items.length(); ij++) {
                                                        DtoPoiInfo public_poiItem = new DtoPoiInfo();
                                                        public_poiItem.nParentIdx = ij;
                                                        public_poiItem.bSubItem = false;
                                                        // The same parsing rules as the online branch apply.
                                                        // Top-level keys are required, and entry keys except
                                                        // posx and posy are optional.
                                                        public_poiItem.dCenterX = public_items.getJSONObject(ij).getDouble("posx");
                                                        public_poiItem.dCenterY = public_items.getJSONObject(ij).getDouble("posy");
                                                        public_poiItem.dGuideX = public_items.getJSONObject(ij).getDouble("entx");
                                                        public_poiItem.dGuideY = public_items.getJSONObject(ij).getDouble("enty");
                                                        public_poiItem.strName = public_items.getJSONObject(ij).getString("name");
                                                        public_poiItem.strPoiID = public_items.getJSONObject(ij).getString("id");
                                                        public_poiItem.strLowerBizName = "";
                                                        public_poiItem.strUpperBizName = "";
                                                        public_poiItem.strTelNo = "";
                                                        public_poiItem.strAddress = public_items.getJSONObject(ij).getString("addr1");

                                                        poiSearchResultList.add(public_poiItem);

                                                        if (public_items.getJSONObject(ij).has("entries") == true && public_items.getJSONObject(ij).getString("entries").equals("null") == false) {
                                                            JSONArray sub_public_items = public_items.getJSONObject(ij).getJSONArray("entries");
                                                            for (int ji = 0; ji < sub_public_items.length(); ji++) {
                                                                DtoPoiInfo sub_public_poiItem = new DtoPoiInfo();
                                                                sub_public_poiItem.nParentIdx = public_poiItem.nParentIdx;
                                                                sub_public_poiItem.bSubItem = true;
                                                                sub_public_poiItem.dCenterX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                sub_public_poiItem.dCenterY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                if (sub_public_items.getJSONObject(ji).has("entx") == true) {
                                                                    sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("entx");
                                                                    sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("enty");
                                                                } else {
                                                                    sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                    sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                }
                                                                if (sub_public_items.getJSONObject(ji).has("name") == true) {
                                                                    sub_public_poiItem.strName = sub_public_items.getJSONObject(ji).getString("name");
                                                                }
                                                                if (sub_public_items.getJSONObject(ji).has("id") == true) {
                                                                    sub_public_poiItem.strPoiID = sub_public_items.getJSONObject(ji).getString("id");
                                                                }
                                                                sub_public_poiItem.strLowerBizName = "";
                                                                sub_public_poiItem.strUpperBizName = "";
                                                                sub_public_poiItem.strTelNo = "";
                                                                if (sub_public_items.getJSONObject(ji).has("addr1") == true && sub_public_items.getJSONObject(ji).has("addr2") == true) {
                                                                    if (TextUtils.isEmpty(sub_public_items.getJSONObject(ji).getString("addr1")) == false) {
                                                                        sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr1");
                                                                    } else {
                                                                        sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr2");
                                                                    }
                                                                }
                                                                if (sub_public_items.getJSONObject(ji).has("dist") == true)
                                                                    sub_public_poiItem.nDist = sub_public_items.getJSONObject(ji).getInt("dist");
                                                                poiSearchResultList.add(sub_public_poiItem);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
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
                                listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                m_ResultListView.refreshDrawableState();
                            } else { // edittext 가 공백일때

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
                        default:
                            break;
                    }

                }
            }
        }
    };


    private int m_nUIViewLevel = 0;
    private final Runnable mZoomInOutView = new Runnable() {
        public void run() {
            if (AMapPositionManager.isVaildGPS()) {
                // When GPS is valid, the pending run is dropped and polling stops.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                // Clearing the whole handler before reposting keeps at most one run pending.
                // Example: without a valid GPS fix it runs again every 5000 ms, and the first run
                // after GPS becomes valid ends the loop.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };


    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            intent.getAction();
        }
    };


}
