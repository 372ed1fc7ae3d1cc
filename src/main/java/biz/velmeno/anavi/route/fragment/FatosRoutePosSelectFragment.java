/*
 * Lets the user pick a route point on a map screen from recent places, favourites or search
 * results, with a keyword box that drives suggestions and searches. Each edit schedules mAllSearch
 * 500 ms after the last keystroke. mAllSearch picks a suggestion request, an on-device search or a
 * w3w lookup from the build mode, PathPointInfo.m_nServiceType and the m_nRouteComm setting;
 * excuteSearch runs the explicit search from the search button or the keyboard action. Results are
 * copied into poiSearchList, the list bound to listAdapter, and poiSearchLastResultList keeps them
 * in search order for the accuracy sort. Selecting a row goes through updateSubMapList,
 * setSelectedSubMap and mapMoveLand, which animate and pin the host activity's map and record
 * m_nLastSelPosition. Asynchronous answers come back through handler, HttpResultHandler or posted
 * runnables, so list and view changes run on a looper thread rather than inside the callbacks.
 */
package biz.velmeno.anavi.route.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import androidx.fragment.app.FragmentActivity;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.newanavi.splash.FatosToast;
import java.util.Collections;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.widget.Toast;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import android.graphics.Color;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.fminterface.FMInterface;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

/**
 * Screen for choosing a position by POI name. It switches between recent, favourite, result,
 * suggestion and history lists depending on the input and the search source.
 *
 * Searches for points from the text in m_editTxtName and keeps the results in poiSearchList.
 *
 * Lets the user pick a route point from one of three lists: search results, recent places or
 * favourites. Whichever list is on screen decides which data a position indexes into. The host
 * activity is worked out from PathPointInfo.m_nServiceType and the activity's local class name.
 *
 * Route position selection fragment. Handles the recent, favorite and
 * search-result lists: their tabs, map moves to the selected point,
 * favorite and recent registration and removal, and the handling of
 * search result messages.
 */
public class FatosRoutePosSelectFragment extends AMapBaseFragment {

	public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosRoutePosSelectFragment";

	final private static String TAG = "AMAP";


	// ===== Layout =====
	Context m_Context = null;

	private SpotsDialog m_PorgressDlg;
	private SpotsDialog m_SearchPorgressDlg;

	// top layout
	private LinearLayout m_layoutMapFragment;
	private RelativeLayout m_layoutMapFatosLogo;
	private FrameLayout m_layoutMapControl;


	// bottom
	private LinearLayout m_layoutGoFirst;
	private ImageView m_imgGoFirst;

	// Controls
	private EditText m_editTxtName;

	/**
	 * Built in onCreateView. hideKeyBoard uses it whenever the Hangul automata type is not 2, and
	 * only in that same case is it registered with m_editTxtName, so the two checks must stay in
	 * step.
	 */
	private fatosInputMethod mCustomKeyboard;
	/**
	 * Recent places shown by m_RecentListView through m_recentDataAdapter. It is loaded from the
	 * application in onCreateView and sorted in place, so the adapter rows and position lookups
	 * follow the same order. setW3W appends lookup results to it in memory, and
	 * updateDeleteMapList removes entries and saves what is left.
	 */
	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private searchNameResultAdapter m_recentDataAdapter = null;

	private RelativeLayout m_layoutSortRoot;
	private LinearLayout m_layoutSort;
	private LinearLayout m_layoutTitlebar;

	private LinearLayout m_layoutContent;

	private LinearLayout m_layoutEmptyImage;

	private LinearLayout m_layoutInputcancel;
	private ImageView m_imgInputcancel;

	// 탭 관련 버튼
	private LinearLayout m_layoutTabRecent;
	private TextView m_txtTabRecent;
	private View m_vRecentUnderline_Enable;

	private LinearLayout m_layoutTabFavorite;
	private TextView m_txtTabFavorite;
	private View m_vFavoriteUnderline_Enable;

	private LinearLayout m_layoutTabResult;
	private TextView m_txtTabResult;
	private View m_vResultUnderline_Enable;

	private LinearLayout m_layoutTabSort;
	private TextView m_txtTabSort;

	private ImageView m_imgSort;
	private TextView m_txtSort;

	private ListView m_ResultListView;
	private ListView m_RecentListView;
	private ListView m_FavoritesListView;

	// 검색된 수
	private TextView m_txtSearchCnt;

	private ListView m_PoiSuggestListView;

	private ListView m_PoiHistoryListView;

	/**
	 * POI Search Related
	 */
	private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>(); // 사용자
																						// 입력에
																						// 따른
																						// 검색결과
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>(); // 사용자
																						// 입력에
																						// 따른
																						// 검색결과
	private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>(); // 마지막
																								// 입력에
																								// 따른
																								// 검색결과


	private searchNameResultAdapter listAdapter = null;

	/**
	 * Favourite places shown by m_FavoritesListView. onCreateView drops or labels its first two
	 * entries depending on whether they hold guide coordinates, so an index into this list can
	 * differ from an index into the application's stored favourite list.
	 */
	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	/**
	 * Shared route request object from ANaviApplication.getRoutePathInfo(); route() writes the
	 * start, the goal, the options and the via point into it.
	 */
	PathPointInfo m_RoutePathInfo;

	/**
	 * Main-looper handler used by the m_nRouteComm 1 suggestion callbacks, so the refill of
	 * m_arTopDessert and the adapter notify run on the UI thread whatever thread the callback
	 * uses.
	 */
	final Handler m_Handler = new Handler(Looper.getMainLooper());

	// for suggestList
	private ArrayAdapter<String> m_TopAdapter;
	/**
	 * Backing list of m_TopAdapter for the suggestion list. Being final, it is only cleared and
	 * refilled in place, because the adapter holds this exact list object; replacing it would
	 * leave the adapter showing stale items.
	 */
	private final ArrayList<String> m_arTopDessert = new ArrayList<String>();
	/**
	 * Adapter over arRecentSearchName for the keyword history list. It stays null when no history
	 * was stored at creation, which is why searchPOIName builds it on first use.
	 */
	private ArrayAdapter<String> AdapterRecentSearchName;

	/**
	 * Keyword history shown by m_PoiHistoryListView. searchPOIName inserts new keywords at index 0
	 * and skips ones already present; a failed w3w lookup in setW3W clears it.
	 */
	private ArrayList<String> arRecentSearchName = new ArrayList<String>();

	private ProgressDialog m_AndroidProgressDlg;
	/**
	 * Main-looper handler that debounces typing: afterTextChanged removes any pending mAllSearch
	 * and posts it again 500 ms later, and onResume cancels whatever is pending.
	 */
	private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private static final int	LIST_RECENT	= 0;
	private static final int	LIST_FAVORITES	= 1;
	private static final int	LIST_RESUlT	= 2;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView sets it from the
	 * host context.
	 */
	private static InputMethodManager mImm = null;
	/**
	 * Progress dialog shared by keyword searches and w3w lookups. Each new search overwrites the
	 * reference, and selectSearch, setW3W, handleMessage and updateGRouteData dismiss whichever
	 * dialog it holds at that moment.
	 */
	CustomProgressDialog m_CustomProgressDialog;
	/**
	 * Names of the last non-empty findAllPoi result, stored as a CharSequence array before the
	 * success message is sent.
	 */
	private CharSequence[] items = null;
	/**
	 * Application object; it owns the stored recents, favourites and keyword history, and the
	 * per-source POI result lists that showPOIListAlert merges.
	 */
	ANaviApplication m_gApp;
	private RouteCenter m_httpRpUtil = null;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil = null;
	/**
	 * Holds the last search text and the save-to-history flag between selectSearch and its delayed
	 * runnable, and issues the map search for search options other than 0 and 4.
	 */
	private AMapGoogleSearchUtil m_SearchHttpUtil = null;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil = null;

	/**
	 * Route API from the application; it supplies autoComplete for suggestions and findAllPOI for
	 * keyword searches.
	 */
	Route m_routeApi = null;

	/**
	 * Result of the latest w3wCheck call. Several methods call w3wCheck and then read this flag,
	 * so it reflects whichever string was checked last, which need not be the text currently in
	 * the box.
	 */
	private boolean bW3wSearch = false;

	private POIItem mPoiItem = null;
	/**
	 * Raw POI items of the last findAllPoi result that had at least one hit.
	 */
	private ArrayList<POIItem> mArrPoiItem = null;
	private LinearLayout m_layoutGoMenu;
	private TextView m_txtGoMenu;
	private TextView m_txtGoFirst;
	/**
	 * Created with the looper of the thread that constructs the fragment.
	 * TOP_MESSAGE_SUGGEST_UPDATE uses it to run mUpdateSuggestPoiList once, 500 ms after the last
	 * such message.
	 */
	private final Handler m_UpdateSuggestListHandler = new Handler();
	private final Runnable mUpdateSuggestPoiList = new Runnable() {

		@Override
		public void run() {

			// Only redraws the suggestion list from m_arTopDessert; the list contents are set
			// elsewhere.
			m_TopAdapter.notifyDataSetChanged();
		}

	};

	private boolean bFinish = false;

    // Auto-complete list update messages
    private final int TOP_MESSAGE_ERROR  = 0;
    /**
     * These values match the literal 1 and 0 that findAllPoi and setW3W pass to setHandlerMessage,
     * so those calls mean success and error respectively.
     */
    private final int TOP_MESSAGE_SUCCESS  = 1;
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    /**
     * Main-looper handler fed by setHandlerMessage. ERROR clears the list from
     * getPoiSearchDataTmap and shows the no-result dialog, SUCCESS builds the result list through
     * showPOIListAlert, and SUGGEST_UPDATE restarts the delayed suggestion redraw. Any other what
     * value is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR:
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
                    // Removing pending callbacks before posting collapses bursts into one redraw:
                    // three messages 100 ms apart give a single notify 500 ms after the third.
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
            }
        }
    };


    /**
     * Scratch list that showPOIListAlert fills from the per-source result lists before copying
     * into poiSearchList; both list-building methods clear it first.
     */
    private final ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<>();
    private final Runnable updateSearchList = new Runnable() {
        @Override
        public void run() {
            searchListApdaterNotify();
        }
    };
    /**
     * Index of the selected row in whichever list is visible, or -1 for none. getSelectPoi and
     * updateCurPoiPos read it against the visible list, so the tab switches and new result sets
     * reset it to -1.
     */
    private int m_nLastSelPosition = -1;
    /**
     * Main-looper handler for the delayed smooth scroll in timerDelayRunForScroll.
     */
    private final Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * One animation object reused for every map move; each caller runs Reset before setting level,
     * centre and position, then hands it to the host's map listener.
     */
    private final MapAnimation m_MapAnimation = new MapAnimation();


    /**
     * Registered in onCreateView for the RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START actions
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver quickMenuFinishReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };
    /**
     * Debounced search, posted 500 ms after the last edit. It branches on
     * FatosBuildConfig.buildLohimHybridMode, then on PathPointInfo.m_nServiceType being 2 or not,
     * then on m_nRouteComm 0, 1 or 2, and in mode 0 on network status. Branches with enough text
     * either request suggestions into m_arTopDessert, replace poiSearchList with search hits, or
     * show a dialog when the on-device DB check fails. Branches with too little text hide the
     * count and cancel button and go back to the current tab through activeList and
     * updateSubMapList(100, 0). An m_nRouteComm value outside 0 to 2 does nothing.
     */
    private final Runnable mAllSearch = new Runnable() {
        public void run() {
            // 하이브리드 모드
            if (FatosBuildConfig.buildLohimHybridMode) {
                // Hybrid builds always search on the device. NaviInterface.CheckPartDB must pass
                // first; when it fails a dialog is shown and the lists are left as they were.
                if( m_editTxtName.getText().length() > 0) {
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
                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);

                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);

                    // Both lists are emptied before the search, so a null result from SearchName
                    // leaves no stale rows behind in either of them.
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();

                    // poiSearchResultList is simply replaced by the returned list. poiSearchList
                    // stays the same object because listAdapter was built around it, so hits are
                    // copied into it with addAll.
                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                    if (poiSearchResultList == null) {
                        return;
                    }

                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);


                    // With at least one hit the result list is shown and its first row is selected
                    // and centred after 200 ms; with none the lists stay empty and only the count
                    // changes.
                    if (poiSearchList.size() > 0) {
                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_FavoritesListView.setVisibility(View.GONE);

                        updateSubMapList(200, 0);
                    } else {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }

                    // The count is zero-padded to three digits: 7 hits show as (007) and no hits
                    // as (000); a count above 999 keeps all its digits.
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

                    // activeList shows the list of the tab in ANaviApplication.m_nSelectTab again,
                    // and updateSubMapList(100, 0) selects that list's first row and moves the map
                    // to it.
                    activeList(ANaviApplication.m_nSelectTab);
                    updateSubMapList(100, 0);
                }

            }
            else {
                // Service type 2 asks the route API for suggestions while the user types; the
                // other service types run a full search as they type.
                if (PathPointInfo.m_nServiceType == 2) {
                    int nMode = m_gApp.getAppSettingInfo().m_nRouteComm;
                    switch (nMode) {
                        case 0:
                            // In mode 0 a non-zero checkNetworkStatus result takes the online
                            // path; zero falls back to the on-device database search below.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                if( m_editTxtName.getText().length() > 0) {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                    if (!m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);

                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    String strAutoComplete = m_editTxtName.getText().toString();
                                    // bW3wSearch was set by the w3wCheck in afterTextChanged for
                                    // this same text. A three-word address goes to setW3W with
                                    // type 3, which runs the w3w autosuggest and fills the same
                                    // suggestion list.
                                    if(bW3wSearch){
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(strAutoComplete);
                                        setW3W(strWords,3);
                                    } else {
                                        // A null list from autoComplete shows the no-result dialog
                                        // through setHandlerMessage. The callback can run after
                                        // the fragment has been detached, so the suggestion update
                                        // is skipped when getActivity() returns null.
                                        m_routeApi.autoComplete(strAutoComplete, new Route.AutoCompleteListenerCallback() {
                                            @Override
                                            public void onAutoComplete(ArrayList<String> items) {
                                                if (items == null) {
                                                    setHandlerMessage(TOP_MESSAGE_ERROR);
                                                    return;
                                                }

                                                if (items.size() < 0) {
                                                    setHandlerMessage(TOP_MESSAGE_ERROR);
                                                    return;
                                                }

                                                if( getActivity() != null )
                                                {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Refilled in place because m_TopAdapter holds this
                                                            // exact list; invalidateViews then forces the
                                                            // visible rows to redraw.
                                                            m_arTopDessert.clear();
                                                            m_arTopDessert.addAll(items);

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
                                // Offline in mode 0 behaves like mode 2: the text is searched in
                                // the on-device database with NaviInterface.SearchName and the
                                // hits replace the contents of poiSearchList.
                                if( m_editTxtName.getText().length() > 0 ) {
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
                            // Mode 1 always asks the route API for suggestions, with no network
                            // check and no w3w check, so a ///-prefixed text is sent to
                            // autoComplete as typed.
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
                                    public void onAutoComplete(ArrayList<String> items) {
                                        if (items == null) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        if (items.size() < 0) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        // Posting to m_Handler moves the change of m_arTopDessert
                                        // onto the main looper, where m_TopAdapter can be
                                        // notified.
                                        m_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_arTopDessert.clear();
                                                m_arTopDessert.addAll(items);
                                                m_TopAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                // The callback above refills m_arTopDessert and notifies the
                                // adapter on the UI thread. This delayed SUGGEST_UPDATE is posted
                                // as soon as the request starts rather than when the callback
                                // returns.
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

                        // Mode 2 never asks for suggestions; it runs the same on-device name
                        // search as the hybrid branch, after the same DB check.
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
                                // Other service types in mode 0 online search from two characters
                                // on: a single character takes the reset branch below, exactly
                                // like an empty box.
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
                                        // Instead of suggestions, this path runs a full
                                        // NaviInterface.Search with sug set to 1 and true as the
                                        // second argument, the same value excuteSearch passes when
                                        // the network check succeeds, and shows the hits directly
                                        // in the result list.
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                        poiSearchResultList = new ArrayList<DtoPoiInfo>();
                                        // Request JSON: kwd is the typed text, cx and cy come from
                                        // AMapPositionManager.getCurrentLonX and getCurrentLatY,
                                        // stype is 0 and sug is 1.
                                        JSONObject root = new JSONObject();
                                        try {
                                            root.put("kwd", strAutoComplete);
                                            root.put("cx", AMapPositionManager.getCurrentLonX());
                                            root.put("cy", AMapPositionManager.getCurrentLatY());
                                            root.put("stype", 0);
                                            root.put("sug", 1);
                                            String s = NaviInterface.Search(root.toString(), true);
                                            if (s != null) {
                                                // The reply needs a string cnt and an array items. A
                                                // missing key throws JSONException, which is only
                                                // printed; because the copy into poiSearchList comes
                                                // after the catch, whatever was parsed before the
                                                // failing key is still shown.
                                                JSONObject json = new JSONObject(s);
                                                String strCount = json.getString("cnt");
                                                JSONArray itemArray = json.getJSONArray("items");
                                                if (Integer.parseInt(strCount) > 0 && itemArray != null) {
                                                    poiSearchList.clear();
                                                    poiSearchResultList.clear();
                                                    poiSearchLastResultList.clear();
                                                    // Each top item becomes a row with bSubItem false
                                                    // and nParentIdx equal to its index in items, and
                                                    // each of its entries follows it as a sub row with
                                                    // the same nParentIdx. For items [A with two
                                                    // entries, B] the list is A(0), entry(0), entry(0),
                                                    // B(1), so row positions and item indexes differ.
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

                                                        // A JSON null under entries reads back as the string
                                                        // null through getString, so that case is skipped
                                                        // together with a missing key.
                                                        if (itemArray.getJSONObject(i).has("entries") && ! itemArray.getJSONObject(i).getString("entries").equals("null")) {
                                                            JSONArray entries = itemArray.getJSONObject(i).getJSONArray("entries");
                                                            for (int j = 0; j < entries.length(); j++) {
                                                                DtoPoiInfo poiEntries = new DtoPoiInfo();
                                                                poiEntries.nParentIdx = poi.nParentIdx;
                                                                poiEntries.bSubItem = true;
                                                                poiEntries.dCenterX = entries.getJSONObject(j).getDouble("posx");
                                                                poiEntries.dCenterY = entries.getJSONObject(j).getDouble("posy");

                                                                // An entry without entx uses its own posx and posy
                                                                // as the guide point, so the later map move has
                                                                // coordinates to go to.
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
                                                                // The address is set only when both addr1 and addr2
                                                                // are present: addr1 unless it is empty, else addr2.
                                                                // When either key is missing strAddress keeps the
                                                                // DtoPoiInfo default.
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
                                            m_PoiHistoryListView.setVisibility(View.GONE);
                                            m_PoiSuggestListView.setVisibility(View.GONE);

                                            // A new result set clears the stored selection and
                                            // makes results the shared current tab before
                                            // activeList redraws the tab bar.
                                            m_nLastSelPosition = -1;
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
                                // Offline, other service types also need two characters, and the
                                // DB check must pass before NaviInterface.Search is called with
                                // false as its second argument.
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
                                    poiSearchResultList = new ArrayList<DtoPoiInfo>();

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
                                                // A null reply shows the no-result dialog;
                                                // poiSearchResultList stays empty, so the count
                                                // below reads (000).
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
                                    // Too little text dims the box to alpha 0.3; the branches that
                                    // search set it back to 1.0.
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
                            // Mode 1 here needs only one character, unlike the two that mode 0
                            // asks for.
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
                                    public void onAutoComplete(ArrayList<String> items) {
                                        if (items == null) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        if (items.size() < 0) {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }

                                        m_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_arTopDessert.clear();
                                                m_arTopDessert.addAll(items);
                                                m_TopAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                                // The same rule applies as in the service-type-2 branch: the
                                // callback refills m_arTopDessert and notifies the adapter on the
                                // UI thread, and this delayed SUGGEST_UPDATE also refreshes it.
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
                            // Mode 2 for the other service types: on-device search with sug 1 and
                            // false as the second argument, starting from one character.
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
                                poiSearchResultList = new ArrayList<DtoPoiInfo>();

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

	/**
	 * Host activity captured in onCreateView; its window's soft-input mode is set there.
	 */
	private Activity m_MainActivity = null;

    /**
     * Scroll listener base that calls onScrollFinished when scrolling stops while at least one row
     * is visible, and then calls onScrolling on every scroll state change, including the stop
     * itself.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        int mCurrentVisibleItemCount;

        int mCurrentScrollState;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // onScroll only records how many rows are visible; the finished test is made when the
            // scroll state changes.
            mCurrentVisibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        private boolean isScrollCompleted() {
            // Example: a change to SCROLL_STATE_IDLE with 5 visible rows counts as finished, while
            // the same change with 0 visible rows does not.
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            } else {
                return false;
            }
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

	/**
	 * Builds the screen and wires every control. Order matters in a few places: the first two
	 * favourite entries are pruned before their adapter is built, the recent list is sorted again
	 * by updateRecentSortInfo near the end, which decides the order shown, and the recent tab is
	 * made current last. It also registers quickMenuFinishReceiver, which onDestroy unregisters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_fmp_allsearch20_fragment, container, false);
		// The host activity, its context and the application object all come from getActivity(),
		// so the fragment must be attached when its view is built.
		m_MainActivity = (Activity) getActivity();
		m_Context = getActivity();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Registered on the host context and removed in onDestroy; the two calls must stay paired
		// on the same context object.
		IntentFilter resultIntent = new IntentFilter();
		resultIntent.addAction("RESULT_FINISH");

		resultIntent.addAction("MAIN_MENU_RESULT_SIMUL_START");
		m_Context.registerReceiver(quickMenuFinishReceiver, resultIntent);

		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
		m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);

		// 아무렇게나 터치해도 키보드 사라짐...
		m_layoutEmptyImage = rootView.findViewById(R.id.fmp_poi_empty_layout);
		// Touching the empty-state area hides the keyboard on press; returning false lets the
		// touch continue to any other handler.
		m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					hideKeyBoard();
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		m_layoutTitlebar = rootView.findViewById(R.id.fmp_layout_titlebar);

		m_layoutContent = rootView.findViewById(R.id.fmp_layout_contents);
		// The content area gets layout weight 10; the cast needs the area's parent to be a
		// LinearLayout.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
		param.weight = 10;
		m_layoutContent.setLayoutParams(param);
		m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});

		m_imgInputcancel = rootView.findViewById(R.id.fmp_btn_input_cancel);
		m_txtSearchCnt = rootView.findViewById(R.id.fmp_txt_searchcnt);
		m_layoutInputcancel = rootView.findViewById(R.id.fmp_layout_input_cancel);
		// Clearing the text passes through the TextWatcher, which schedules mAllSearch; the
		// visible lists are reset here at once instead of waiting for that run.
		m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_txtSearchCnt.setVisibility(View.INVISIBLE);
				m_editTxtName.setText("");

				if (m_PoiSuggestListView.isShown()) {
					m_PoiSuggestListView.setVisibility(View.GONE);
				}

				if (m_PoiHistoryListView.isShown()) {
					m_PoiHistoryListView.setVisibility(View.GONE);
				}

				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});
		// Swaps the delete icon between its pressed and normal images; returning false keeps the
		// click listener above working.
		m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
				}
				return false;
			}
		});
		m_txtSearchCnt.setVisibility(View.INVISIBLE);
		m_layoutInputcancel.setVisibility(View.INVISIBLE);

		// The suggestion adapter wraps m_arTopDessert itself, so each later refill of that list
		// appears after notifyDataSetChanged.
		m_TopAdapter = new ArrayAdapter<>(m_Context, R.layout.list_search_keyword, m_arTopDessert);
		m_PoiSuggestListView = rootView.findViewById(R.id.fmp_list_poi_search_res);
		m_PoiSuggestListView.setVisibility(View.GONE);
		m_PoiSuggestListView.setAdapter(m_TopAdapter);
		m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// A tap can arrive after a refill shrank the list, so positions past its end are
				// ignored.
				if (m_arTopDessert.size() <= position) {
					return;
				}
				String strKeyWord = m_arTopDessert.get(position);

				// 3w 주소 체크
				w3wCheck(strKeyWord);

				// w3w autosuggest entries start with ///, so substring(3) gives the bare address:
				// ///a.b.c is looked up as a.b.c.
				if (bW3wSearch) {
					ArrayList<String> w3wData = new ArrayList<>();
					w3wData.add(strKeyWord.substring(3));

					setW3W(w3wData, 0);
				} else {
					// For a plain keyword a progress dialog is shown and selectSearch with 0
					// starts the search 500 ms later; selectSearch closes the dialog once the
					// request is issued.
					m_CustomProgressDialog = new CustomProgressDialog(m_Context,
							R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
							m_arTopDessert.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(strKeyWord, 0);
				}

				// Writing the chosen text into the box also fires the TextWatcher, which posts
				// mAllSearch again unless m_nAutoLabSearchOption is 4; setSelection puts the
				// cursor at the end.
				m_editTxtName.setText(strKeyWord);
				m_editTxtName.setSelection(m_editTxtName.getText().length());
			}
		});
		m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});

		m_PoiHistoryListView = rootView.findViewById(R.id.fmp_list_poi_history_res);
		m_PoiHistoryListView.setVisibility(View.GONE);

		// Keyword history from the application. The stored list is shown in reverse, and
		// searchPOIName inserts new keywords at index 0 of this same list. When nothing is stored
		// no adapter is set here, and searchPOIName creates one on the first search.
		arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
		if (arRecentSearchName != null) {
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
		}

		m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// The tapped keyword is stored again through addRecentSearchName before searching.
				// selectSearch with 1 turns off history saving for this search and clears
				// m_nLastSelPosition, so the list on screen is not reordered by this tap.
				String strKeyword = arRecentSearchName.get(position);
				m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));

				// 3w 주소 체크
				w3wCheck(strKeyword);

				if (bW3wSearch) {
					ArrayList<String> w3wData = new ArrayList<>();
					w3wData.add(strKeyword.substring(3));

					setW3W(w3wData, 0);
				} else {
					m_CustomProgressDialog = new CustomProgressDialog(m_Context,
							R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name),
							arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
					m_CustomProgressDialog.show();
					selectSearch(strKeyword, 1);
				}

				m_editTxtName.setText(strKeyword);
				m_editTxtName.setSelection(strKeyword.length());
			}
		});
		m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});

		m_editTxtName = rootView.findViewById(R.id.fmp_edit_searchtext);
		// The input limit is counted in KSC5601 bytes: 61 bytes for service type 48 and 30 for
		// every other type.
		int nFilterSize = PathPointInfo.m_nServiceType == 48 ? 61 : 30;
		InputFilter[] filterArray = new InputFilter[] { new ByteLengthFilter(nFilterSize, "KSC5601") };
		m_editTxtName.setFilters(filterArray);
		// On press this only adjusts which lists are visible for the current text and mode; no
		// search starts here. Returning false lets the EditText take focus and place the cursor as
		// usual.
		m_editTxtName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Hybrid builds, mode 0 offline and mode 2 share the same rule: with text,
					// hide the suggestions; without, hide the count, the cancel button and the
					// result list too.
					if (FatosBuildConfig.buildLohimHybridMode) {
						if (m_editTxtName.getText().length() > 0) {
							if (m_PoiSuggestListView.isShown()) {
								m_PoiSuggestListView.setVisibility(View.GONE);
							}
						} else {
							m_txtSearchCnt.setVisibility(View.INVISIBLE);
							m_layoutInputcancel.setVisibility(View.INVISIBLE);
							m_ResultListView.setVisibility(View.INVISIBLE);
							if (m_PoiSuggestListView.isShown()) {
								m_PoiSuggestListView.setVisibility(View.GONE);
							}
						}
					} else {
						switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
							case 0:
								// Online mode 0 and mode 1 show the keyword history for an empty
								// box and the suggestion list once there is text, and show the
								// cancel button in both cases.
								if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
									m_layoutInputcancel.setVisibility(View.VISIBLE);
									if (m_editTxtName.getText().length() > 0) {
										if (m_PoiHistoryListView.isShown()) {
											m_PoiHistoryListView.setVisibility(View.GONE);
										}
										if (!m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.VISIBLE);
										}
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_RecentListView.setVisibility(View.GONE);
										m_FavoritesListView.setVisibility(View.GONE);
										m_ResultListView.setVisibility(View.GONE);
										m_PoiHistoryListView.setVisibility(View.VISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
								} else {
									if (m_editTxtName.getText().length() > 0) {
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									} else {
										m_txtSearchCnt.setVisibility(View.INVISIBLE);
										m_layoutInputcancel.setVisibility(View.INVISIBLE);
										m_ResultListView.setVisibility(View.INVISIBLE);
										if (m_PoiSuggestListView.isShown()) {
											m_PoiSuggestListView.setVisibility(View.GONE);
										}
									}
								}
								break;
							case 1:
								m_layoutInputcancel.setVisibility(View.VISIBLE);
								if (m_editTxtName.getText().length() > 0) {
									if (m_PoiHistoryListView.isShown()) {
										m_PoiHistoryListView.setVisibility(View.GONE);
									}
									if (!m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.VISIBLE);
									}
								} else {
									m_editTxtName.setAlpha(0.3f);
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_RecentListView.setVisibility(View.GONE);
									m_FavoritesListView.setVisibility(View.GONE);
									m_ResultListView.setVisibility(View.GONE);
									m_PoiHistoryListView.setVisibility(View.VISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}
								break;
							case 2:
								if (m_editTxtName.getText().length() > 0) {
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								} else {
									m_txtSearchCnt.setVisibility(View.INVISIBLE);
									m_layoutInputcancel.setVisibility(View.INVISIBLE);
									m_ResultListView.setVisibility(View.INVISIBLE);
									if (m_PoiSuggestListView.isShown()) {
										m_PoiSuggestListView.setVisibility(View.GONE);
									}
								}
								break;
							default:
								break;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});
		m_editTxtName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		m_editTxtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// w3wCheck runs on every edit, so bW3wSearch matches the box when mAllSearch runs
				// 500 ms later.
				w3wCheck(s.toString());

				// 3w 주소 체크 안내
				if (s.toString().length() >= 3) {
					// A ///-prefixed entry needs the network: offline or in mode 2 the box is
					// cleared and a notice is shown. Clearing re-enters this method with empty
					// text, which fails the length test, so no second notice appears.
					if ("///".equals(s.toString().substring(0, 3))) {
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0
								|| ANaviApplication.getAppSettingInfo().m_nRouteComm == 2) {
							m_editTxtName.setText("");

							new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
									.setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {

										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
						}
					}
				}

				// 자동 검색
				if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption != 4) {
					// Removing before posting restarts the wait on every keystroke: keys typed 200
					// ms apart run mAllSearch once, 500 ms after the last one. With
					// m_nAutoLabSearchOption 4 nothing is searched while typing.
					m_SearchHandler.removeCallbacks(mAllSearch);
					m_SearchHandler.removeCallbacksAndMessages(null);

					// 0.5초 키입력이 없으면 응답
					m_SearchHandler.postDelayed(mAllSearch, 500);
				}
			}
		});

		m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Done, Send and Search keyboard actions run excuteSearch and consume the event;
				// any other action returns false so the default handling applies.
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
					case EditorInfo.IME_ACTION_SEND:
					case EditorInfo.IME_ACTION_SEARCH:
						excuteSearch();
						return true;
				}

				return false;
			}
		});

		m_RecentListView = rootView.findViewById(R.id.fmp_list_recent);
		// A null or empty recent list starts hidden. The sort here uses m_nRecentSortOption, 0 by
		// count and any other value by date, but updateRecentSortInfo near the end sorts again by
		// m_nAllSearch_RecentSortOption, and that later order is the one shown.
		m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
		if (m_Recent_details == null) {
			m_RecentListView.setVisibility(View.GONE);
		} else {
			if (m_Recent_details.size() < 1) {
				m_RecentListView.setVisibility(View.GONE);
			}
		}
		if (m_Recent_details != null) {
			if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
				Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
			} else {
				Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
			}
			m_recentDataAdapter = new searchNameResultAdapter(getActivity(), m_Recent_details);
			m_RecentListView.setAdapter(m_recentDataAdapter);
		}
		m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});
		// Only logs the drag direction by comparing the y of press and release; returning false
		// leaves scrolling and clicks to the list. The favourite and result lists below use the
		// same listener.
		m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					height = currentY;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");
					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");
					}
				}

				return false;
			}
		});
		m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				view.setSelected(true);
				if (m_Recent_details == null) {
					return;
				}

				// Positions from this click index m_Recent_details. The highlight is cleared and
				// the keyboard hidden, then updateSubMapList marks the row and moves the map to it
				// 200 ms later.
				if (m_RecentListView.isShown()) {
					hideKeyBoard();
					setSelectedSubMap(-1);
					m_recentDataAdapter.notifyDataSetChanged();

					updateSubMapList(200, position);
				}
			}
		});

		m_FavoritesListView = rootView.findViewById(R.id.list_favorite_result);
		m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

		// These lines need a stored favourite list with at least two entries. Entry 1 is handled
		// before entry 0 so that removing entry 1 cannot shift entry 0. Each of the two is kept,
		// with a fixed label put before its name, only when both of its guide coordinates are
		// non-zero, and is removed otherwise.
		if (m_Favorite_details.get(1).dGuideX != 0.0 && m_Favorite_details.get(1).dGuideY != 0.0) {
			m_Favorite_details.get(1).strName = "회사 - "+m_Favorite_details.get(1).strName;
		} else {
			m_Favorite_details.remove(1);
		}
		if (m_Favorite_details.get(0).dGuideX != 0.0 && m_Favorite_details.get(0).dGuideY != 0.0) {
			m_Favorite_details.get(0).strName = "우리집 - "+m_Favorite_details.get(0).strName;
		} else {
			m_Favorite_details.remove(0);
		}
		if (m_Favorite_details == null) {
			m_FavoritesListView.setVisibility(View.GONE);
		} else {
			if (m_Favorite_details.size() < 1) {
				m_FavoritesListView.setVisibility(View.GONE);
			}
		}
		if (m_FavoritesListView != null) {
			// The adapter is built over the pruned list, so click positions match the entries as
			// labelled and filtered above.
			m_FavoriteDataAdapter = new searchNameResultAdapter(getActivity(), m_Favorite_details);
			m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
		}
		m_FavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});
		m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					height = currentY;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");
					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");
					}
				}

				return false;
			}
		});
		m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setSelected(true);
				if (m_Favorite_details == null) {
					return;
				}

				// Positions from this click index the pruned m_Favorite_details, with the same
				// clear, hide and delayed select steps as the recent list.
				if (m_FavoritesListView.isShown()) {
					hideKeyBoard();
					setSelectedSubMap(-1);
					m_FavoriteDataAdapter.notifyDataSetChanged();

					updateSubMapList(200, position);
				}
			}
		});

		m_ResultListView = rootView.findViewById(R.id.fmp_list_result);
		if (poiSearchList == null) {
			m_ResultListView.setVisibility(View.GONE);
		} else {
			if (poiSearchList.size() < 1) {
				m_ResultListView.setVisibility(View.GONE);
			}
		}
		// The result adapter wraps poiSearchList itself; since that field is final, every search
		// refills it in place and notifies listAdapter rather than building a new adapter.
		listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
		m_ResultListView.setAdapter(listAdapter);
		m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrollFinished() {
			}

			@Override
			protected void onScrolling() {
			}
		});
		m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				final float currentY = event.getY();

				if (action == MotionEvent.ACTION_DOWN) {
					height = currentY;
				} else if (action == MotionEvent.ACTION_MOVE) {
				} else if (action == MotionEvent.ACTION_UP) {
					if (height < currentY) {
						Log.v("AMAP", "Scrolled up");
					} else if (height > currentY) {
						Log.v("AMAP", "Scrolled down");
					}
				}

				return false;
			}
		});
		m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				view.setSelected(true);
				if (poiSearchList == null) {
					return;
				}

				// Positions from this click index poiSearchList, which can include the sub rows
				// built from entries in mAllSearch.
				if (m_ResultListView.isShown()) {
					hideKeyBoard();
					setSelectedSubMap(-1);
					listAdapter.notifyDataSetChanged();

					updateSubMapList(200, position);
				}
			}
		});

		m_txtTabRecent = rootView.findViewById(R.id.fmp_txt_btn_recent);
		m_layoutTabRecent = rootView.findViewById(R.id.layout_btn_recent);
		m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching tabs clears the stored selection, redraws through activeList and
				// selects the first row of the new list after 100 ms.
				m_nLastSelPosition = -1;

				ANaviApplication.m_nSelectTab = 0;
				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});

		m_vRecentUnderline_Enable = rootView.findViewById(R.id.enable_underline_recent);
		m_vFavoriteUnderline_Enable = rootView.findViewById(R.id.enable_underline_favorite);
		m_vResultUnderline_Enable = rootView.findViewById(R.id.enable_underline_result);

		m_txtTabFavorite = rootView.findViewById(R.id.fmp_txt_btn_favorite);
		m_layoutTabFavorite = rootView.findViewById(R.id.layout_btn_favorite);
		m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The favourite tab is refused when the stored list is null, or has fewer than
				// three entries and the first two both have guide x 0. Example: two stored entries
				// with guide x 0 show a toast and keep the current tab; a third stored entry lets
				// the tab open.
				if (m_gApp.getFavoriteForAuto(m_Context) == null
						|| (m_gApp.getFavoriteForAuto(m_Context).size() < 3
						&& m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX == 0
						&& m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX == 0)) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
					return;
				}

				m_nLastSelPosition = -1;

				ANaviApplication.m_nSelectTab = 1;
				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});

		m_txtTabResult = rootView.findViewById(R.id.fmp_txt_btn_searchres);
		m_layoutTabResult = rootView.findViewById(R.id.layout_btn_searchres);
		m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result tab opens only when poiSearchList has at least one row; otherwise a
				// toast is shown and the current tab stays.
				if (poiSearchList == null || poiSearchList.size() < 1) {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
					return;
				}

				m_nLastSelPosition = -1;

				ANaviApplication.m_nSelectTab = 2;
				activeList(ANaviApplication.m_nSelectTab);

				updateSubMapList(100, 0);
			}
		});

		m_imgSort = rootView.findViewById(R.id.fmp_img_tab_sort);
		m_txtSort = rootView.findViewById(R.id.fmp_txt_tab_sort);
		m_layoutSort = rootView.findViewById(R.id.fmp_layout_tab_sort);
		m_layoutSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sort button advances the order of the current tab through applyListSort.
				applyListSort();
			}
		});

		// default 설정 에따라 지도 표시
		showDefaultSubMap();

		// Asks the host to refresh its map mode with 0 after 300 ms. Service type 20 picks the
		// host by local class name, tmsdg.TrptDetailActivity or tmsdg.TmsdgTrptAddActivity; other
		// types cast to FMPRouteEdit20Activity. Exceptions from the cast or the call are
		// swallowed, so a host of another kind gets no call.
		if (PathPointInfo.m_nServiceType == 20) {
			FragmentActivity activity = getActivity();
			if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Created inside runOnUiThread, so this Handler uses the main looper
							// and the delayed updateMapMode also runs on the UI thread.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										((TrptDetailActivity) getActivity()).updateMapMode(0);
									} catch (Exception e) {

									}
								}
							}, 300);
						}
					});
				}
			} else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										((TmsdgTrptAddActivity) getActivity()).updateMapMode(0);
									} catch (Exception e) {

									}
								}
							}, 300);
						}
					});
				}
			}
		} else {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									((FMPRouteEdit20Activity) getActivity()).updateMapMode(0);
								} catch (Exception e) {

								}
							}
						}, 300);
					}
				});
			}
		}

		// When the recent list has rows, its first row is selected and the map moved to it after
		// 200 ms.
		if (m_RecentListView.getCount() > 0) {
			updateSubMapList(200, 0);
		}

		/**
		 * 기존에 작성된 글자가 남아있는 문제 때문에 키보드 초기화
		 */
		Editable input = m_editTxtName.getText();
		if (input != null) {
			// Clearing leftover text goes through the TextWatcher, so it also schedules
			// mAllSearch, which then takes its empty-text branch.
			int len = input.length();
			if (len > 0) {
				input.clear();
			}
		}

		/**
		 * HIDE base Keyboard
		 */
		mCustomKeyboard = new fatosInputMethod(getActivity());
		// SOFT_INPUT_STATE_HIDDEN keeps the system keyboard closed on entry, and
		// SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when a keyboard opens.
		m_MainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Hangul automata type 2 uses the system keyboard. Any other type attaches the custom
		// keyboard to the box, switched on only when the configured locale's language is ko.
		if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
			mCustomKeyboard.registerEditText(m_editTxtName);

			if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
				mCustomKeyboard.setCustomKeyboard(true);
			} else {
				mCustomKeyboard.setCustomKeyboard(false);
			}
		}

		rootView.findViewById(R.id.fmp_image_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteSearch();
			}
		});

		// Re-sorts m_Recent_details by the saved option and sets the sort button before the recent
		// tab is made current.
		updateRecentSortInfo();

		ANaviApplication.m_nSelectTab = 0;
		activeList(0);

		return rootView;
	}

    // Searches for the text in the name field; the search path depends on the service type
    // and the route communication setting.
    private void excuteSearch() {
        // The search path depends on service type and m_nRouteComm. Service type 48 in online mode
        // 0 and service type 2 in online mode 0 and in mode 1 go through selectSearch or setW3W;
        // the other paths with text call NaviInterface.Search synchronously, parse the items into
        // poiSearchList and show them with showPOIListAlertforMapIT. A mode with no case here,
        // such as 1 for service types 48, 21, 27, 28 and the default group, does nothing.
        if (PathPointInfo.m_nServiceType == 48) {
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 0:
                    if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        String strSearch = "";
                        // Empty text does nothing on this path; the keyboard is not hidden either.
                        if (m_editTxtName.getText().length() > 0) {
                            strSearch = m_editTxtName.getText().toString();
                            w3wCheck(strSearch);
                            if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                                ArrayList<String> strWords = new ArrayList<>();
                                // substring(3) drops the leading ///, so ///a.b.c is looked up as
                                // a.b.c.
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            }
                            else {
                                // 진행상황 표시
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                        m_Context.getResources().getString(R.string.app_name),
                                        strSearch + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();

                                // selectSearch with 2 keeps history saving on, since only 1 turns
                                // it off.
                                selectSearch(strSearch, 2);
                            }

                            // Rewriting the same text fires the TextWatcher, which schedules
                            // mAllSearch again unless m_nAutoLabSearchOption is 4.
                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                    }else {
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            // Service type 48 offline in mode 0: a synchronous on-device search,
                            // with no sug key in the request.
                            JSONObject data = new JSONObject();
                            try {
                                data.put("kwd", strSearch); //검색어
                                data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                                data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                                data.put("stype", 0);
                                String Result = NaviInterface.Search(data.toString(), false);
                                if (Result != null) {
                                    JSONObject obj = new JSONObject(Result);
                                    String strcnt = obj.getString("cnt"); // 결과 개수
                                    JSONArray jsonArray = obj.getJSONArray("items");
                                    // cnt must parse as an integer; a non-numeric value raises
                                    // NumberFormatException, which the JSONException catch below
                                    // does not cover. With cnt 0 or no items the no-result dialog
                                    // is shown and poiSearchList keeps its previous rows.
                                    if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                        poiSearchList.clear();
                                        // Each item gives one row. Unlike mAllSearch, nested
                                        // entries are not read here, and nParentIdx and bSubItem
                                        // are not set.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();
                                            poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                            poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                            poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                            poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                            poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                            poiSearchList.add(poiInfo);
                                        }

                                        // showPOIListAlertforMapIT copies these rows into
                                        // poiSearchLastResultList, the order the accuracy sort
                                        // restores later.
                                        showPOIListAlertforMapIT();
                                    } else {
                                        // 검색된 결과가 없습니다.
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                } else { // 검색 에러
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
                case 2:
                    // Mode 2 hides the keyboard first, even when the box is empty.
                    hideKeyBoard();

                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            String Result = NaviInterface.Search(data.toString(), false);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else { // 검색 에러
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return;
        } else if (PathPointInfo.m_nServiceType == 21 ||
                PathPointInfo.m_nServiceType == 28 ||
                PathPointInfo.m_nServiceType == 27) {
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 0:
                    // For service types 21, 27 and 28 the second argument of NaviInterface.Search
                    // is true only when checkNetworkStatus is non-zero. No w3w check is made for
                    // these types, so a ///-prefixed text is searched as a keyword.
                    Boolean bSmartphone = true;
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                        bSmartphone = true;
                    else
                        bSmartphone = false;

                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            String Result = NaviInterface.Search(data.toString(), bSmartphone);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else { // 검색 에러
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 2:
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            String Result = NaviInterface.Search(data.toString(), false);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else { // 검색 에러
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return;
        } else if (PathPointInfo.m_nServiceType == 2) {
            // Hybrid builds only hide the keyboard here; their search already ran from mAllSearch
            // while typing.
            if (FatosBuildConfig.buildLohimHybridMode)
                hideKeyBoard();
            else
            {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:

                        // Offline in mode 0 only the keyboard is hidden, so the results mAllSearch
                        // produced from the on-device database stay on screen.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            String strSearch = "";
                            if (m_editTxtName.getText().length() > 0) {
                                strSearch = m_editTxtName.getText().toString();
                                w3wCheck(strSearch);
                                if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                                    ArrayList<String> strWords = new ArrayList<>();
                                    strWords.add(strSearch.substring(3));
                                    setW3W(strWords, 0);
                                }
                                else {
                                    // 진행상황 표시
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                            m_Context.getResources().getString(R.string.app_name),
                                            m_editTxtName.getText().toString()
                                                    + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    m_CustomProgressDialog.show();
                                    selectSearch(strSearch, 2);
                                }

                                m_editTxtName.setText(strSearch);
                                m_editTxtName.setSelection(m_editTxtName.getText().length());
                                hideKeyBoard();
                            }
                        } else {
                            hideKeyBoard();
                        }

                        break;
                    case 1:
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            w3wCheck(strSearch);
                            if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            }
                            else {
                                // 진행상황 표시
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                        m_Context.getResources().getString(R.string.app_name),
                                        m_editTxtName.getText().toString()
                                                + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                // Mode 1 passes 3 to selectSearch; like 0 and 2, it keeps history
                                // saving on.
                                selectSearch(strSearch, 3);
                            }

                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                        break;
                    case 2: {
                        hideKeyBoard();
                    }
                    break;
                }
            }

            return;
        }
        else {
            // Default group: mode 0 checks for a three-word address before searching, while mode 2
            // below does not.
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 0:
                    Boolean bSmartphone = true;
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                        bSmartphone = true;
                    else
                        bSmartphone = false;

                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        w3wCheck(strSearch);
                        if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                            ArrayList<String> strWords = new ArrayList<>();
                            strWords.add(strSearch.substring(3));
                            setW3W(strWords, 0);
                        }
                        else {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("kwd", strSearch); //검색어
                                data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                                data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                                data.put("stype", 0);
                                // sug is 1 only for service types 29 and 20 and 0 for every other
                                // type in this group.
                                if (PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 20)
                                    data.put("sug", 1);
                                else
                                    data.put("sug", 0);
                                //데이터 전송

                                String Result = NaviInterface.Search(data.toString(), bSmartphone);

                                // The reply is handled as in the branches above: rows replace
                                // poiSearchList only when cnt is above 0, otherwise the no-result
                                // dialog appears and the old rows stay.
                                if (Result != null) {
                                    JSONObject obj = new JSONObject(Result);
                                    String strcnt = obj.getString("cnt"); // 결과 개수
                                    JSONArray jsonArray = obj.getJSONArray("items");
                                    if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                        poiSearchList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();

                                            poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                            poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                            poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                            poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                            poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                            poiSearchList.add(poiInfo);
                                        }

                                        showPOIListAlertforMapIT();
                                    } else {
                                        // 검색된 결과가 없습니다.
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                } else { // 검색 에러
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                case 2:
                    hideKeyBoard();
                    // Mode 2 skips the w3w check, so a ///-prefixed text goes to the plain search.
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            if (PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 20)
                                data.put("sug", 1);
                            else
                                data.put("sug", 0);
                            String Result = NaviInterface.Search(data.toString(), false);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();

                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else { // 검색 에러
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Shows rows that excuteSearch already put into poiSearchList. searchResultTemp is emptied
     * first, so adding it changes nothing, and poiSearchLastResultList becomes a copy of
     * poiSearchList. The result list is shown, the recent, history and suggestion lists hidden,
     * and the first row selected after 200 ms when there is one; ANaviApplication.m_nSelectTab and
     * the tab highlight are left as they were.
     */
    private void showPOIListAlertforMapIT() {     //통합검색 시나리오
        poiSearchLastResultList.clear();
        if(searchResultTemp.size() > 0)
            searchResultTemp.clear();

        if(poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList != null) {
                Collections.reverse(poiSearchList);

                listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);


            }
        }else{
            poiSearchList.addAll(searchResultTemp);
            // poiSearchLastResultList receives poiSearchList rather than searchResultTemp, which
            // keeps the search order for updateSortInfo's accuracy option.
            poiSearchLastResultList.addAll(poiSearchList);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if(!m_ResultListView.isShown()) m_ResultListView.setVisibility(View.VISIBLE);

        // Count shown zero-padded to three digits, for example (012) for twelve rows.
        m_txtSearchCnt.setText(String.format("(%03d)",poiSearchList.size()));

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        // The highlight is cleared before the delayed selection so a row marked in the previous
        // result set does not stay marked.
        setSelectedSubMap(-1);

        listAdapter.notifyDataSetChanged();

        if(poiSearchList.size() > 0) updateSubMapList(200, 0);


    }

    @Override
    public void onResume() {
        super.onResume();

        // When the box held text, clearing it fires the TextWatcher, which posts mAllSearch; the
        // removal that follows cancels that run, so the screen comes back with an empty box and no
        // pending search. Swapping the two steps would let the search run.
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

        // Pairs with the registerReceiver in onCreateView; m_Context must still be the context
        // used there.
        m_Context.unregisterReceiver(quickMenuFinishReceiver);
    }

    /**
     * Hides whichever keyboard the box uses, chosen by the same automata-type test as in
     * onCreateView; mCustomKeyboard must already have been built there.
     */
    private void hideKeyBoard() {
        // Automata type 2 uses the system soft keyboard
        if(fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        }
        else {
            mCustomKeyboard.hideCustomKeyboard();
        }
    }


    /**
     * Advances the order of the current tab and applies it. The recent and favourite tabs share
     * m_nAllSearch_RecentSortOption and cycle 0, 1, 2, 0; a value outside that range is left as it
     * is. The result tab cycles m_nAllSearchSortOption 0, 1, 0: incrementing 1 gives 2, which
     * wraps to 0. Any other tab index changes nothing.
     */
    private void applyListSort() {
        switch(ANaviApplication.m_nSelectTab) {
            case 0:
                if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;

                updateRecentSortInfo();
                break;
            case 1:
                if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2)
                    ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;

                updateFavoriteSortInfo();
                break;
            case 2:
                ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption++;
                if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption > 1)
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 0;
                updateSortInfo();
                break;
        }
    }


    /**
     * Sets the sort button for m_nAllSearch_RecentSortOption and sorts m_Recent_details in place:
     * 0 with PoiCountDescCompareforAuto, 1 with PoiCurPosDistDescCompareforAuto and 2 with
     * PoiDateDescCompareforAuto. A null or empty list is hidden instead, and a value outside 0 to
     * 2 changes neither the button nor the order.
     */
    private void updateRecentSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

            if(m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
            else m_RecentListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if(m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
            else m_RecentListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

            if(m_Recent_details != null && m_Recent_details.size() >= 1) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            else m_RecentListView.setVisibility(View.GONE);
        }

        // The adapter exists only when the list was loaded in onCreateView; it is notified only
        // when the list has rows.
        if(m_recentDataAdapter != null) {
            if(m_Recent_details.size() > 0) m_recentDataAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Option 0 puts poiSearchList back into the order saved in poiSearchLastResultList when the
     * results were built; any other value sorts it in place with PoiCurPosDistDescCompareforAuto.
     * Toggling 0, 1, 0 gives search order, sorted order and search order again. With no rows the
     * result list is hidden.
     */
    private void updateSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));

            if(poiSearchList != null && poiSearchList.size() >= 1) {
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if(poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        if(listAdapter != null) {
            if(poiSearchList.size() > 0) listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same three orders as updateRecentSortInfo, applied to m_Favorite_details. It reads the same
     * m_nAllSearch_RecentSortOption, so changing the order on either of these two tabs changes it
     * for both.
     */
    private void updateFavoriteSortInfo() {

        if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

            if(m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
            else m_FavoritesListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if(m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
            else m_FavoritesListView.setVisibility(View.GONE);
        } else if(ANaviApplication.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));

            if(m_Favorite_details != null && m_Favorite_details.size() >= 1) {
                Collections.sort(m_Favorite_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            else m_FavoritesListView.setVisibility(View.GONE);
        }

        if(m_FavoriteDataAdapter != null) {
            if(m_Favorite_details.size() >= 0) m_FavoriteDataAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Records a non-empty name in the keyword history and searches for it with findAllPoi. The
     * name goes to the application through addRecentSearchName and, when not already present, to
     * index 0 of arRecentSearchName: with [b, a], searching a leaves it unchanged and searching c
     * gives [c, b, a]. An empty name only shows a red toast.
     */
    private void searchPOIName(String strName) {
        if(strName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        m_gApp.addRecentSearchName(m_Context, strName);

        if(arRecentSearchName == null) {
            // When no history existed at creation, the list and its adapter are built now and
            // reversed, matching the order used in onCreateView.
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context,
                    R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            if(arRecentSearchName != null) Collections.reverse(arRecentSearchName);
        }


        boolean bExist = false;
        // Exact, case-sensitive equals comparison: a keyword differing only in case counts as new.
        for(int i = 0; i < arRecentSearchName.size(); i++) {
            if(arRecentSearchName.get(i).equals(strName)) bExist = true;
        }

        if(!bExist) arRecentSearchName.add(0, strName);


        findAllPoi(strName);

        if(AdapterRecentSearchName != null) AdapterRecentSearchName.notifyDataSetChanged();
    }

    /**
     * Runs the route API's findAllPOI for the keyword. The callback replaces the contents of the
     * application's getPoiSearchDataTmap list with the hits, keeps their names in items and the
     * raw list in mArrPoiItem, then sends message 1, which builds the result list with
     * showPOIListAlert, or 0, which shows the no-result dialog. View work is left to handler,
     * which runs on the main looper.
     */
    private void findAllPoi(String strKeyword) {


        m_routeApi.findAllPOI(strKeyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> arPoi) {

                final ArrayList<POIItem> poiResultTmap = m_gApp.getPoiSearchDataTmap();
                // Cleared in place because showPOIListAlert reads this same list back from m_gApp.
                poiResultTmap.clear();

                ArrayList<String> items = new ArrayList<>();

                for(int i = 0; i < arPoi.size(); i++) {
                    POIItem item = arPoi.get(i);
                    items.add(item.getPOIName());
                    poiResultTmap.add(item);
                }


                if(items.size() > 0) {
                    mArrPoiItem = arPoi;

                    FatosRoutePosSelectFragment.this.items = items.toArray(new CharSequence[items.size()]);
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * Sends what to handler from a new short-lived thread, so callers on any thread can trigger
     * the main-looper actions. Only the TOP_MESSAGE values have an effect. Two calls in a row
     * start two threads, so their messages can reach handler in either order.
     */
    private void setHandlerMessage(final int what) {
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Builds the result list from the per-source lists in m_gApp: every item of
     * getPoiSearchDataGoogle first, then every item of getPoiSearchDataTmap, each converted to a
     * DtoPoiInfo with centre, guide, name, id, route flag, business names, phone and address. Both
     * poiSearchList and poiSearchLastResultList receive this merged order. The other lists are
     * then hidden, the first row selected after 200 ms when there is one, and results become the
     * current tab.
     */
    private void showPOIListAlert() {     //통합검색 시나리오
        ArrayList<POIItem> poiResultTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiResultGoogle = m_gApp.getPoiSearchDataGoogle();

        poiSearchList.clear();
        poiSearchLastResultList.clear();
        if(searchResultTemp.size() > 0)
            searchResultTemp.clear();

        for(int i=0; i<poiResultGoogle.size(); i++){
            DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
            dtoPoiInfo.dCenterX   = poiResultGoogle.get(i).getLongitudeX();
            dtoPoiInfo.dCenterY   = poiResultGoogle.get(i).getLatitudeY();
            dtoPoiInfo.dGuideX    = poiResultGoogle.get(i).getFrontLongitudeX();
            dtoPoiInfo.dGuideY    = poiResultGoogle.get(i).getFrontLatitudeY();
            dtoPoiInfo.strName    = poiResultGoogle.get(i).getPOIName();
            dtoPoiInfo.strPoiID   = poiResultGoogle.get(i).getPOIID();
            dtoPoiInfo.strRpFlag  = poiResultGoogle.get(i).getRPFlag();
            dtoPoiInfo.strLowerBizName = poiResultGoogle.get(i).getLowerBizName();
            dtoPoiInfo.strUpperBizName = poiResultGoogle.get(i).getUpperBizName();
            dtoPoiInfo.strTelNo = poiResultGoogle.get(i).getTelNo();
            dtoPoiInfo.strAddress = poiResultGoogle.get(i).getPOIAddress();

            searchResultTemp.add(dtoPoiInfo);
        }

        for(int i=0; i<poiResultTmap.size(); i++){
            DtoPoiInfo dtoPoiInfo = new DtoPoiInfo();
            dtoPoiInfo.dCenterX   = poiResultTmap.get(i).getLongitudeX();
            dtoPoiInfo.dCenterY   = poiResultTmap.get(i).getLatitudeY();
            dtoPoiInfo.dGuideX    = poiResultTmap.get(i).getFrontLongitudeX();
            dtoPoiInfo.dGuideY    = poiResultTmap.get(i).getFrontLatitudeY();
            dtoPoiInfo.strName    = poiResultTmap.get(i).getPOIName();
            dtoPoiInfo.strPoiID   = poiResultTmap.get(i).getPOIID();
            dtoPoiInfo.strRpFlag  = poiResultTmap.get(i).getRPFlag();
            dtoPoiInfo.strLowerBizName = poiResultTmap.get(i).getLowerBizName();
            dtoPoiInfo.strUpperBizName = poiResultTmap.get(i).getUpperBizName();
            dtoPoiInfo.strTelNo = poiResultTmap.get(i).getTelNo();
            dtoPoiInfo.strAddress = poiResultTmap.get(i).getPOIAddress();

            searchResultTemp.add(dtoPoiInfo);
        }

        if(poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList != null) {
                Collections.reverse(poiSearchList);

                listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);

                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);


            }
        }else{
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if(!m_ResultListView.isShown()) m_ResultListView.setVisibility(View.VISIBLE);

        m_RecentListView.setVisibility(View.GONE);
        m_FavoritesListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();

        setSelectedSubMap(-1);

        listAdapter.notifyDataSetChanged();

        if(poiSearchList.size() > 0) updateSubMapList(200, 0);

        // Making results the current tab here lets activeList also reapply the saved result sort.
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
    }

    /**
     * Moves the host map to the application's PoiPositionInfo and pins it with mark type 7.
     * bAnimate false passes speed 3 instead of 2 for centre, level and position. It sets the
     * shared ANaviApplication.m_fScreenX to 0.5 before using it as the centre x, and ends with
     * setMainMapOption(false, false, true, false). The host is chosen as in mapMoveLand, but here
     * the pin is drawn before the animation is sent.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        int nAniSpeed = 2;
        if(!bAnimate) nAniSpeed = 3;

        m_MapAnimation.Reset();
        ANaviApplication.m_fScreenX = 0.5F;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5F, nAniSpeed);
        m_MapAnimation.setLevel(1.28F, 0.28F, nAniSpeed);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()).doubleValue(), Double.valueOf(poiPositionInfo.getCoordY()).doubleValue(), nAniSpeed);

        if(PathPointInfo.m_nServiceType == 20) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity.getLocalClassName().equals("tmsdg.TrptDetailActivity")){
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                        Double.valueOf(poiPositionInfo.getCoordY()),7);
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            } else if(fragmentActivity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")){
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                        Double.valueOf(poiPositionInfo.getCoordY()),7);
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            }
        } else {
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()),
                    Double.valueOf(poiPositionInfo.getCoordY()),7);
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
        }

        m_gApp.setMainMapOption(false, false, true,false);

    }

    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

    // After the given delay, selects the item at position in the visible list and moves the map to it.
    private void updateSubMapList(long delayMillis, final int position) {
        // new Handler() binds to the looper of the calling thread, so this must be called from a
        // thread that has one. The outer try catches everything. An out-of-range position or a null
        // list or adapter ends the run with no effect and no log.
        new Handler().postDelayed(new Runnable() {
            // setSelectedSubMap marks and scrolls the row and m_nLastSelPosition is stored first;
            // then the visible list's entry gives the name for w3wCheck and the guide point for
            // mapMoveLand. A three-word entry turns the sub-map option off and any other turns it
            // on.
            @Override
            public void run() {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;
                    // Only the first shown list is used, checked in the order results, recent,
                    // favourites. position must be a valid index into that list's data.
                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        w3wCheck(poiSearchList.get(position).strName);
                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        // mapMoveLand has just given updateMapMode the zoom level; 300 ms later
                        // the host also gets updateMapMode(-1), so the level call comes first and
                        // -1 last.
                        if (PathPointInfo.m_nServiceType == 20) {
                            FragmentActivity activity = getActivity();
                            if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPRouteEdit20Activity) getActivity()).updateMapMode(-1);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        }

                    } else if (m_RecentListView.isShown()) {
                        // Same steps as the result branch, with position indexing
                        // m_Recent_details.
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(position).strName);
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        if (PathPointInfo.m_nServiceType == 20) {
                            FragmentActivity activity = getActivity();
                            if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPRouteEdit20Activity) getActivity()).updateMapMode(-1);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        }

                    } else if (m_FavoritesListView.isShown()) {
                        // Same steps as the result branch, with position indexing
                        // m_Favorite_details.
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Favorite_details.get(position).strName);
                        mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);
                        } else {
                            m_gApp.setSubMapOption(true);
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 300);

                        if (PathPointInfo.m_nServiceType == 20) {
                            FragmentActivity activity = getActivity();
                            if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 300);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPRouteEdit20Activity) getActivity()).updateMapMode(-1);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }, 300);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Passes the index to the adapter of the first visible list, checked as results, recent,
     * favourites; callers pass -1 before a new selection. Any other value also scrolls that list
     * to the row 100 ms later. With no list visible nothing happens.
     */
    private void setSelectedSubMap(int selectedItemPos) {
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(selectedItemPos);
            }
            if (selectedItemPos != -1) {
                timerDelayRunForScroll(100, selectedItemPos);
            }
        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(selectedItemPos);
            }


            if (selectedItemPos != -1) {
                timerDelayRunForScroll(100, selectedItemPos);
            }
        } else if (m_FavoritesListView.isShown()) {
            if (m_FavoriteDataAdapter != null) {
                m_FavoriteDataAdapter.setSelectedItem(selectedItemPos);
            }
            if (selectedItemPos != -1) {
                timerDelayRunForScroll(100, selectedItemPos);
            }

        }
    }

    /**
     * The visible list is checked again when the scroll runs, so if the tab changed during the 100
     * ms the newly visible list is scrolled; exceptions such as an out-of-range position are
     * swallowed.
     */
    private void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    } else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(position);
                    } else if (m_FavoritesListView.isShown()) {
                        m_FavoritesListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Only the result list is marked here; nOldPosition is not read, and -1 leaves the current
     * mark as it is.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        if (m_ResultListView.isShown()) {
            if (nNewPosition != -1) {
                listAdapter.setSelectedItem(nNewPosition);
            }
        }
    }

    /**
     * Public form that always reads poiSearchList, whichever list is visible, so position must be
     * a valid index into the search results. Otherwise it matches the coordinate form below: it
     * marks the result row, stores the position, then animates and pins the host map at the row's
     * guide point.
     */
    public void mapMoveLand(int position) {


        int nMarkType;
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();
        // A three-word selection uses level 18.5 and mark type 9, any other uses 17.2 and mark
        // type 7; the sub-map option is off for the first and on for the second.
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);

            nMarkType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);

            nMarkType = 7;
        }


        m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, 3);

        // Service type 20 picks the host by local class name, and a host with another name gets no
        // animation, pin or updateMapMode call. Every other service type needs an
        // FMPRouteEdit20Activity host, as the cast throws for any other.
        if (PathPointInfo.m_nServiceType == 20) {
            FragmentActivity activity = getActivity();
            if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkType);
            } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkType);
            }
            // updateMapMode receives the same level given to setLevel in each branch.
            if (bW3wSearch) {
                if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
                } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
                }

            } else {
                if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(17.2f);
                } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
                }
            }
        } else {
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, nMarkType);
            if (bW3wSearch) {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(18.5f);

            } else {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(17.2f);
            }
        }

    }

    /**
     * x and y are the longitude and latitude passed to setMapWGS84 and the pin: callers pass
     * dGuideX and dGuideY, and setW3W passes the lng and lat it parsed. The animation is sent
     * before the pin is drawn, then updateMapMode gets the level, 18.5 or 17.2. Storing position
     * here means showDefaultSubMap, which passes 0, also sets the selection index to 0.
     */
    private void mapMoveLand(double x, double y, int position) {


        int nMarkType;
        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_MapAnimation.Reset();
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);

            nMarkType = 9;
        } else {
            m_gApp.setSubMapOption(true);
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);

            nMarkType = 7;
        }


        m_MapAnimation.setMapWGS84(x, y, 3);

        if (PathPointInfo.m_nServiceType == 20) {
            FragmentActivity activity = getActivity();
            if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, nMarkType);
            } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, nMarkType);
            }

            if (bW3wSearch) {
                if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
                } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
                }
            } else {
                if (activity.getLocalClassName().equals("tmsdg.TrptDetailActivity")) {
                    ((TrptDetailActivity) getActivity()).updateMapMode(17.2f);
                } else if (activity.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
                }
            }
        } else {
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            ((FMPRouteEdit20Activity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(x, y, nMarkType);
            if (bW3wSearch) {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(18.5f);
            } else {
                ((FMPRouteEdit20Activity) getActivity()).updateMapMode(17.2f);
            }
        }
    }

    public void hideKeyBoard(EditText editText) {
        // Always uses the system InputMethodManager, whatever keyboard the box uses; the
        // no-argument hideKeyBoard is the one that also handles the custom keyboard.
        InputMethodManager imm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    private void route(DtoPoiInfo item) {
        // Fills the shared m_RoutePathInfo and AMapPositionManager with a route to item. The start
        // is the stored start POI when m_gApp.m_bStartPoiPosition is set, else the current
        // position. The goal is the guide point, or the centre when either guide coordinate is 0:
        // dGuideX 0 with dGuideY 37.5 still uses the centre.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem poi = new POIItem();
        poi.noorLat = "37.497310";
        poi.noorLon = "127.043202";
        poi.name = "";

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }
        m_RoutePathInfo.id = item.strPoiID;
        m_RoutePathInfo.rpFlag = item.strRpFlag;

        if (item.dGuideX == 0 || item.dGuideY == 0) { // 대표좌표가 없는경우
            m_RoutePathInfo.endX = item.dCenterX;
            m_RoutePathInfo.endY = item.dCenterY;
        } else {
            m_RoutePathInfo.endX = item.dGuideX;
            m_RoutePathInfo.endY = item.dGuideY;
        }

        // Heading and speed are copied from the current position so the request starts from the
        // vehicle's present state.
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = item.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(item.strAddress);
        // Search option 0, direction option 1 and the stored re-route via point complete the
        // request.
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setLowerBizName(item.strLowerBizName);
        AMapPositionManager.setUpperBizName(item.strUpperBizName);
        AMapPositionManager.setTelNo(item.strTelNo);
        // setRoutePosition takes start y, start x, goal y, goal x, then the item's centre x and y,
        // in that order.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, item.dCenterX, item.dCenterY);

        Thread t = new Thread() {
            @Override
            public void run() {
            }
        };
        t.start();
    }
	
	
	/**
	 *  function Description : 오류값에서 오류 메세지 추출
	 *
	 * @param nErrorCode 에러코드
	 * @return 오류 메세지
	 */
	final String getRouteErrorMsg(int nErrorCode) {
		// Puts the code in brackets before the native text for the configured language: code 12
		// gives [12] followed by that text.
		return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
	}

	
	/**
	 *  function Description : 경로 재탐색 전 안내/모의주행 상태 초기화
	 */
	final void updateGRouteData()
	{
		// Dismisses the progress dialog only when one exists and is showing; the native pause,
		// stop and the resets below run in every case.
		if(null != m_CustomProgressDialog && m_CustomProgressDialog.isShowing() == true) {
			m_CustomProgressDialog.dismiss();
		}

		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		
		ANaviApplication.m_nTotalRouteDist = 0;
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0L;
	}

	/**
	 * @brief 최근 설정 위치 추가
	 * @return void
	 */
	final void AddRecentData()
	{
		// Builds a recent entry from destination values held by AMapPositionManager, which route()
		// fills with the goal name, POI id, route flag, business names, phone and address.
		// setPlusCount runs on the new object before the fields are filled, and the entry is
		// handed to addRecentsforAuto.
		DtoPoiInfo dpi = new DtoPoiInfo();					

		dpi.setPlusCount();
		
		dpi.dCenterX = AMapPositionManager.getCenterDestLatY();
		dpi.dCenterY = AMapPositionManager.getCenterDestLongX();
		dpi.dGuideX = AMapPositionManager.getDestLongX();
		dpi.dGuideY = AMapPositionManager.getDestLatY();
		dpi.strName = AMapPositionManager.getGoalName();
		dpi.strPoiID = AMapPositionManager.getPoiID();
		dpi.strRpFlag = AMapPositionManager.getRpFlag();
		dpi.strLowerBizName = AMapPositionManager.getLowerBizName();
		dpi.strUpperBizName = AMapPositionManager.getUpperBizName();
		dpi.strTelNo = AMapPositionManager.getTelNo();
		dpi.strAddress = AMapPositionManager.getGoalAddrName();
		
		m_gApp.addRecentsforAuto(m_Context, dpi);
	}
	
	/**
	 *  function Description : 최근 경로 삭제
	 *
	 * @param position 삭제할 리스트 번호
	 */
	public void deleteRecent(int position)
	{
		// Acts only while the recent list is shown, with position indexing m_Recent_details. The
		// row is deleted after 200 ms through updateDeleteMapList, and showDefaultSubMap moves the
		// map to the first remaining row after 300 ms, so the move sees the shortened list.
		if(m_RecentListView.isShown()){

			setSelectedSubMap(-1);			
			m_nLastSelPosition	= -1;
			m_recentDataAdapter.notifyDataSetChanged();

			updateDeleteMapList(200, position);
			
			showDefaultSubMap();			
		}
	}

	/**
	 *  function Description : 즐겨찾기에 추가
	 *
	 * @param position 등록할 리스트 번호
	 * @return 새로 등록되었으면 true
	 */
	public boolean addFavorite(int position)
	{
		// Adds the row at position of the visible list to the stored favourites, checking the
		// recent list first and the results second. addFavoriteForAuto returning 1 shows the
		// already-registered toast and gives false; any other value gives true. With the
		// favourites or no list visible nothing is added and false is returned.
		if(m_RecentListView.getVisibility() == View.VISIBLE) {
			DtoPoiInfo poiData = m_Recent_details.get(position);
			int nret = m_gApp.addFavoriteForAuto(m_Context, poiData);
			if(nret == 1){
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
				return false;
			} else {
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
				return true;
			}
		} else if(m_ResultListView.getVisibility() == View.VISIBLE) {
			DtoPoiInfo poiData = poiSearchList.get(position);
			int nret = m_gApp.addFavoriteForAuto(m_Context, poiData);
			if(nret == 1){
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
				return false;
			} else {
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * After 300 ms moves the map to the first entry of the visible list, checked as recent,
	 * favourites, results, which differs from the results-first order in updateSubMapList. An
	 * empty list leaves the map where it is. The Handler uses the caller's looper.
	 */
	private void showDefaultSubMap(){
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(m_RecentListView.isShown()){
					if(m_Recent_details.size() > 0)
					{
						w3wCheck(m_Recent_details.get(0).strName);
						mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
					}
				} else if(m_FavoritesListView.isShown()){
					if(m_Favorite_details.size() > 0)
					{
						w3wCheck(m_Favorite_details.get(0).strName);
						mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
					}
				} else if(m_ResultListView.isShown()){
					if(poiSearchList.size() > 0)
					{
						w3wCheck(poiSearchList.get(0).strName);
						mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
					}
				}
			}
		}, 300);		
	}
	
	/**
	 * Runs after delayMillis ms and removes the entry at nPosition from whichever of the recent or
	 * favorite lists is shown, then saves the shortened list. Any exception, such as a position
	 * outside the list, is swallowed, so nothing is removed and no toast is shown.
	 */
	private void updateDeleteMapList(long delayMillis, final int nPosition){
        // Created with the caller's looper, so the delayed removal runs on the thread that called
        // deleteRecent.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() 
        {
            @Override 
            public void run() 
            {
            	try {
            		if(m_RecentListView.isShown()){
            			String poiName = m_Recent_details.get(nPosition).strName;
            			
            			m_Recent_details.remove(nPosition);
            			// The shortened list is saved at once, so the stored recents match what is
            			// on screen.
            			m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
            			m_recentDataAdapter.notifyDataSetChanged();
            			
            			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
            			
            			m_recentDataAdapter.notifyDataSetChanged();
            			// An emptied list is hidden rather than shown as a blank area.
            			if(m_Recent_details.size() < 1 ){
            				m_RecentListView.setVisibility(View.GONE);
            			}
            			
            		} else if(m_FavoritesListView.isShown()){
            			String poiName = m_Favorite_details.get(nPosition).strName;
            			
            			m_Favorite_details.remove(nPosition);
            			// What is saved is the in-memory list, including the changes onCreateView
            			// made to its first two entries.
            			m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
            			m_FavoriteDataAdapter.notifyDataSetChanged();
            			
            			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
            			
            			m_FavoriteDataAdapter.notifyDataSetChanged();
            			if(m_Favorite_details.size() < 1 ){
            				m_FavoritesListView.setVisibility(View.GONE);
            			}
            		}		
            	}catch(Exception ex){
            		
            	}
            }
        }, delayMillis);
	}
	
	/**
	 * Forwards mode to the host's updateMapMode 300 ms later on the UI thread, choosing the host
	 * as in onCreateView. Exceptions from the cast or call are swallowed, and a detached fragment
	 * gets no call.
	 */
	public void onUpdateMapMode(int mode)
	{
		if(PathPointInfo.m_nServiceType == 20)
		{
			FragmentActivity fa = getActivity();
			if(fa.getLocalClassName().equals("tmsdg.TrptDetailActivity"))
			{
				if(null != getActivity()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Handler handler = new Handler();
							handler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									try {
										((TrptDetailActivity) getActivity()).updateMapMode(mode);
									} catch (Exception ex) {
									}
								}
							}, 300);
						}
					});
				}
			}
			else if(fa.getLocalClassName().equals("tmsdg.TmsdgTrptAddActivity"))
			{
				if(null != getActivity()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Handler handler = new Handler();
							handler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									try {
										((TmsdgTrptAddActivity) getActivity()).updateMapMode(mode);
									} catch (Exception ex) {
									}
								}
							}, 300);
						}
					});
				}
			}
		}
		else
		{
			if(null != getActivity()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								try {
									((FMPRouteEdit20Activity) getActivity()).updateMapMode(mode);
								} catch (Exception ex) {
								}
							}
						}, 300);
					}
				});
			}
		}
		
	}
	
    /**
     * Handles results that HttpResultHandler passes on from the searches started in selectSearch.
     * The Bundle must carry a result string, as switching on null throws. Success values build the
     * result list with showPOIListAlert and close the search dialog; failure, timeout and error
     * values close a dialog and return without touching the list, the error ones also clearing the
     * matching per-source list in m_gApp. Any other value shows a toast containing it.
     */
    private void handleMessage(Message message) {
        Bundle bd = message.getData();
        String strResult = bd.getString("result");
        ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();

        switch (strResult){

            case "fail_map_result":
                Toast.makeText(m_Context.getApplicationContext(), strResult, Toast.LENGTH_LONG).show();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            // Every success case goes through showPOIListAlert, which reads the
            // getPoiSearchDataGoogle and getPoiSearchDataTmap lists from m_gApp.
            case "success_naver_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "success_google_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            // Only the nostra success and error cases close m_CustomProgressDialog; the search
            // selectSearch starts for option 4 leaves that dialog open until one of them arrives.
            case "success_nostra_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                if(null != m_CustomProgressDialog && true == m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
                break;
            case "timeout_result":
                Toast.makeText(m_Context.getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "success_infoseed_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "error_infoseed_result":
                m_gApp.getPoiSearchDataInfoseed().clear();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "error_google_result":
                m_gApp.getPoiSearchDataGoogle().clear();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "error_naver_result":
                m_gApp.getPoiSearchDataNaver().clear();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "error_nostra_result":
                m_gApp.getPoiSearchDataNostra().clear();

                if(null != m_CustomProgressDialog && true == m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }

                return;

            default:
                Toast.makeText(m_Context.getApplicationContext(), "Search failed "+strResult, Toast.LENGTH_LONG).show();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
        }
    }



 
    /**
     * 리스트의 버튼 눌렀다면 해당 버튼 하이라이트 시키기
     * @param nSelectTab  0:최근사용한 경로, 1:즐겨찾기, 2:검색결과리스트
     */
    private void activeList(int nSelectTab)
    {
        // nSelectTab is 0 for recent, 1 for favorites and 2 for search results, and any other
        // value changes nothing. The chosen tab gets the visible underline, the selected color and
        // alpha 1.0, and the other two are dimmed to 0.4.
        switch(nSelectTab)
        {
        // Results tab: m_ResultListView is shown even when empty, and the saved result order is
        // reapplied through updateSortInfo. None of the three cases touch the suggestion or
        // history lists, so callers hide those themselves.
        case 2:
        	m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vResultUnderline_Enable.setVisibility(View.VISIBLE);
			m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
			m_txtTabRecent.setAlpha(0.4f);
			m_txtTabFavorite.setAlpha(0.4f);
			m_txtTabResult.setAlpha(1.0f);
			
        	m_RecentListView.setVisibility(View.GONE);        
        	m_FavoritesListView.setVisibility(View.GONE);        	
        	m_ResultListView.setVisibility(View.VISIBLE);
        	
        	updateSortInfo();
        	if(null != listAdapter) {
        		listAdapter.notifyDataSetChanged();
        	}
            break;
        // Recent tab: the list is shown only when it has rows, then re-sorted by
        // updateRecentSortInfo.
        case 0:
        	m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
        	m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);
			m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
			m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabRecent.setAlpha(1.0f);
			m_txtTabFavorite.setAlpha(0.4f);
			m_txtTabResult.setAlpha(0.4f);
        	
        	if(m_Recent_details == null || m_Recent_details.size() == 0){
        		m_RecentListView.setVisibility(View.GONE);
        	}else{
        		m_RecentListView.setVisibility(View.VISIBLE);
        	}
        	
        	m_FavoritesListView.setVisibility(View.GONE);
 	       	m_ResultListView.setVisibility(View.GONE);
 	       	
 	       	updateRecentSortInfo();
 	       	if(null != m_recentDataAdapter) {
 	       		m_recentDataAdapter.notifyDataSetChanged();
 	       	}
            break;
        // Favourites tab: the list is re-sorted and the adapter pointed at m_Favorite_details
        // again before it is notified.
        case 1:
        	m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
        	m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);
			m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
			m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabRecent.setAlpha(0.4f);
			m_txtTabFavorite.setAlpha(1.0f);
			m_txtTabResult.setAlpha(0.4f);
			
        	m_RecentListView.setVisibility(View.GONE);        	
        	m_FavoritesListView.setVisibility(View.VISIBLE);        	
        	m_ResultListView.setVisibility(View.GONE);
        	
        	updateFavoriteSortInfo();
        	m_FavoriteDataAdapter.setArrayList(m_Favorite_details);
        	if(null != m_FavoriteDataAdapter) {
        		m_FavoriteDataAdapter.notifyDataSetChanged();
        	}
            break;
        default:
            break;
        }
    }

    /**
     * Re-centres the map on the stored selection of the visible list and refreshes that list's
     * adapter. It needs a current selection: m_nLastSelPosition must be a valid index into that
     * list, not -1. With no list visible nothing happens.
     */
    public void updateCurPoiPos()
    {
        if(m_ResultListView.isShown())
        {
			listAdapter.notifyDataSetChanged();
			String mPlaceName = poiSearchList.get(m_nLastSelPosition).strName;

			w3wCheck(mPlaceName);

			double mMapMoveX = poiSearchList.get(m_nLastSelPosition).dGuideX;
			double mMapMoveY = poiSearchList.get(m_nLastSelPosition).dGuideY;
			mapMoveLand(mMapMoveX, mMapMoveY, m_nLastSelPosition);
        }
        else if(m_RecentListView.isShown())
        {
            m_recentDataAdapter.notifyDataSetChanged();
                		
            String mPlaceName = m_Recent_details.get(m_nLastSelPosition).strName;

			w3wCheck(mPlaceName);

			double mMapMoveX = m_Recent_details.get(m_nLastSelPosition).dGuideX;
			double mMapMoveY = m_Recent_details.get(m_nLastSelPosition).dGuideY;
                
			mapMoveLand(mMapMoveX, mMapMoveY, m_nLastSelPosition);

        }
        else if(m_FavoritesListView.isShown())
        {
            m_FavoriteDataAdapter.notifyDataSetChanged();
                		
            String mPlaceName = m_Favorite_details.get(m_nLastSelPosition).strName;

			w3wCheck(mPlaceName);

			double mMapMoveX = m_Favorite_details.get(m_nLastSelPosition).dGuideX;
			double mMapMoveY = m_Favorite_details.get(m_nLastSelPosition).dGuideY;
                
			mapMoveLand(mMapMoveX, mMapMoveY, m_nLastSelPosition);
        }
    }
    
    /**
     * Returns the selected entry of the visible list, or null when no list is visible, the list is
     * empty or m_nLastSelPosition is -1. Example: with the recent tab showing three entries and
     * m_nLastSelPosition 2, the third recent entry is returned.
     */
    public DtoPoiInfo getSelectPoi()
    {
    	if(m_ResultListView.isShown())
        {
            if (poiSearchList.size() >0 && m_nLastSelPosition != -1)
    	    {
            	return poiSearchList.get(m_nLastSelPosition);
    	    }
        }
        else if(m_RecentListView.isShown())
        {
		    if (m_Recent_details.size() >0 && m_nLastSelPosition != -1)
		    {
		    	return m_Recent_details.get(m_nLastSelPosition);
		    }
    	}
        else if(m_FavoritesListView.isShown())
        {
		    if (m_Favorite_details.size() >0 && m_nLastSelPosition != -1)
		    {
		    	return m_Favorite_details.get(m_nLastSelPosition);
		    }
    	}
    
	    return null;
    }

    /**
     * Resolves three-word input on a background thread and posts UI updates back 500 ms later
     * through handlerW3W, which uses the caller's looper. nType 0 looks up one address with a
     * progress dialog and shows it as the only result; nType 1 looks up each address in strWords;
     * any other value, such as the 3 from mAllSearch, requests autosuggest into the suggestion
     * list. strWords needs at least one entry, since element 0 is read in every branch.
     */
    private void setW3W(final ArrayList<String> strWords, int nType) {
        final Handler handlerW3W;
        handlerW3W = new Handler();
        if (nType == 0) {

            // The dialog text begins with strWords in list form, so a single address a.b.c shows
            // as [a.b.c] followed by the message.
            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources()
                    .getString(R.string.app_name), strWords + getResources().getString(R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();

                    String result = w3w.w3wToCoord(strWords.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                    // W3W_RESULT_FALSE marks a failed lookup: after 500 ms the result list is
                    // hidden, the keyword history list and both per-source POI lists are cleared,
                    // the dialog is closed and message 0 shows the no-result dialog.
                    if (result.equals("W3W_RESULT_FALSE")) {
                        handlerW3W.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                m_ResultListView.setVisibility(View.GONE);
                                if (arRecentSearchName != null)
                                    arRecentSearchName.clear();
                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();

                                if ((m_CustomProgressDialog != null) && (m_CustomProgressDialog.isShowing())) {
                                    m_CustomProgressDialog.dismiss();
                                }

                                setHandlerMessage(0);
                            }
                        }, 500);
                    } else {
                        try {
                            final ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                            // Only words, nearestPlace and the lng and lat of coordinates reach
                            // the result, but every key read here must be present; otherwise a
                            // JSONException is printed, no update is posted and the progress
                            // dialog is not dismissed.
                            JSONObject jObj = new JSONObject(result);

                            // Country name
                            String country = jObj.getString("country");

                            // Nearest Place (Name)
                            final String nearestPlace = jObj.getString("nearestPlace");

                            // What3words Address (///word.word.word)
                            final String words = "///"+jObj.getString("words");

                            // Language
                            String language = jObj.getString("language");

                            // What3words Map URL
                            String strMap = jObj.getString("map");
                            String strUrl = URLDecoder.decode(strMap, "UTF-8");

                            // Square
                            JSONObject square = jObj.getJSONObject("square");
                            JSONObject jsonSouthWest = square.getJSONObject("southwest");
                            String strSouthWestLng = jsonSouthWest.getString("lng");
                            String strSouthWestLat = jsonSouthWest.getString("lat");

                            JSONObject jsonNorthEast = square.getJSONObject("northeast");
                            String strNorthEastLng = jsonNorthEast.getString("lng");
                            String strNorthEastLat = jsonNorthEast.getString("lat");

                            // Coordinates
                            JSONObject coordinates = jObj.getJSONObject("coordinates");
                            final String strCoordinatesLng = coordinates.getString("lng");
                            final String strCoordinatesLat = coordinates.getString("lat");

                            DtoPoiInfo info = new DtoPoiInfo();
                            // dGuideX takes the longitude and dGuideY the latitude, the x and y
                            // order mapMoveLand expects. strName is words with the /// prefix, so
                            // w3wCheck recognises it when the row is selected later.
                            info.dGuideX = Double.valueOf(strCoordinatesLng);
                            info.dGuideY = Double.valueOf(strCoordinatesLat);
                            info.strName = words;
                            info.strAddress = nearestPlace;

                            poiItem.add(info);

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
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);

                                        // The adapter is pointed at the one-entry list and also
                                        // set on the list view, so the result list shows just this
                                        // address.
                                        listAdapter.setArrayList(poiItem);
                                        listAdapter.notifyDataSetChanged();
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        if (m_Recent_details == null)
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        // The result is also appended to m_Recent_details in
                                        // memory; this method does not save it.
                                        m_Recent_details.addAll(poiItem);

                                        poiSearchList.clear();
                                        // poiSearchList is refilled in place with the single
                                        // result, so later row positions index it.
                                        poiSearchList.addAll(poiItem);
                                    }

                                    // 검색된 첫번째 아이템 위치로 지도를 이동시킨다.
                                    double dLng = Double.valueOf(strCoordinatesLng);
                                    double dLat = Double.valueOf(strCoordinatesLat);
                                    mapMoveLand(dLng, dLat, 0);

                                    if ((m_CustomProgressDialog != null) && (m_CustomProgressDialog.isShowing())) {
                                        m_CustomProgressDialog.dismiss();
                                    }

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

            // These run at once on the caller's thread while the lookup is still running; setText
            // also fires the TextWatcher.
            m_editTxtName.setText(strWords.get(0));
            m_editTxtName.setSelection(strWords.get(0).length());

            hideKeyBoard();
        }
        else if (nType == 1) {
            // Each address is looked up in turn on one thread, and failed lookups are skipped.
            // Every success posts its own update, which shows the poiItem list as built so far
            // through setArrayListAll.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();

                    final ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                    for (int i = 0; i < strWords.size(); i++) {
                        String result = w3w.w3wToCoord(strWords.get(i).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                        if (result.equals("W3W_RESULT_FALSE")) {

                        } else {
                            try {

                                JSONObject jObj = new JSONObject(result);

                                // Country name
                                String country = jObj.getString("country");

                                // Nearest Place (Name)
                                final String nearestPlace = jObj.getString("nearestPlace");

                                // What3words Address (///word.word.word)
                                final String words = "///"+jObj.getString("words");

                                // Language
                                String language = jObj.getString("language");

                                // What3words Map URL
                                String strMap = jObj.getString("map");
                                String strUrl = URLDecoder.decode(strMap, "UTF-8");

                                // Square
                                JSONObject square = jObj.getJSONObject("square");
                                JSONObject jsonSouthWest = square.getJSONObject("southwest");
                                String strSouthWestLng = jsonSouthWest.getString("lng");
                                String strSouthWestLat = jsonSouthWest.getString("lat");

                                JSONObject jsonNorthEast = square.getJSONObject("northeast");
                                String strNorthEastLng = jsonNorthEast.getString("lng");
                                String strNorthEastLat = jsonNorthEast.getString("lat");

                                // Coordinates
                                JSONObject coordinates = jObj.getJSONObject("coordinates");
                                final String strCoordinatesLng = coordinates.getString("lng");
                                final String strCoordinatesLat = coordinates.getString("lat");

                                DtoPoiInfo info = new DtoPoiInfo();
                                info.dGuideX = Double.valueOf(strCoordinatesLng);
                                info.dGuideY = Double.valueOf(strCoordinatesLat);
                                info.strName = words;
                                info.strAddress = nearestPlace;

                                poiItem.add(info);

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

                                            if (m_Recent_details == null)
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);

                                        }

                                        // 검색된 첫번째 아이템 위치로 지도를 이동시킨다.
                                        double dLng = poiItem.get(0).dGuideX;
                                        // The map moves to poiItem's first element, which is the
                                        // first entry that resolved, not necessarily
                                        // strWords.get(0).
                                        double dLat = poiItem.get(0).dGuideY;
                                        mapMoveLand(dLng, dLat, 0);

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

            // AutoSuggest
            new Thread(new Runnable() {
                @Override
                public void run() {
                    What3WordsV3 w3w = new What3WordsV3();

                    // Each suggestion gets the /// prefix, so tapping it passes w3wCheck and goes
                    // to setW3W with type 0. A failed reply or one with no suggestions leaves the
                    // previous suggestions on screen.
                    String result = w3w.autoSuggestW3w(strWords.get(0).trim(), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
                    final ArrayList<String> poiItem = new ArrayList<String>();
                    if (result.equals("W3W_RESULT_FALSE")) {

                    } else {
                        try {
                            JSONObject jObj = new JSONObject(result);

                            JSONArray jArr = jObj.getJSONArray("suggestions");

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jsonObj = jArr.getJSONObject(i);

                                // Country name
                                String country = jsonObj.getString("country");

                                // Nearest Place (Name)
                                String nearestPlace = jsonObj.getString("nearestPlace");

                                // What3words Address (///word.word.word)
                                String words = "///"+jsonObj.getString("words");

                                // Rank
                                String rank = jsonObj.getString("rank");

                                // Language
                                String language = jsonObj.getString("language");

                                poiItem.add(words);
                            }

                            if (poiItem.size() > 0) {
                                // The refill is moved to the UI thread because m_TopAdapter and
                                // the list view must be changed there; the fragment must still be
                                // attached at this point.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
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

    private void selectSearch(String strSearchName, int nSelectSearch) {
        // With m_nAutoLabSearchOption 4 the keyword goes straight to
        // FMInterface.FM_SearchPOI_ForNostra with a list of the keyword, TH, and the current
        // getCurrentLonX and getCurrentLatY values, and the answer returns through
        // HttpResultHandler; nSelectSearch is not used then. Otherwise the keyword and a history
        // flag are held in m_SearchHttpUtil and the search starts 500 ms later.
        int nAutoLabSearchOption = m_gApp.getAppSettingInfo().m_nAutoLabSearchOption;
        if (nAutoLabSearchOption == 4) {
            ArrayList<String> arLoadPoiName = new ArrayList<String>();
            arLoadPoiName.add(strSearchName);
            arLoadPoiName.add("TH");
            arLoadPoiName.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            arLoadPoiName.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), arLoadPoiName, false);
        } else {
            m_SearchHttpUtil.setLastSearchText(strSearchName);
            // Only 1, passed by the history list, turns history saving off and clears the
            // selection; the other callers pass 0, 2 or 3 and all save.
            if (nSelectSearch == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            } else {
                m_SearchHttpUtil.setSaverecent(true);
            }

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The per-source lists are emptied before the new search so showPOIListAlert
                    // does not merge hits from an earlier keyword.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    // Option 0 uses the route API: searchPOIName when saving, which records the
                    // keyword and then calls findAllPoi, or findAllPoi directly. Any other option
                    // calls requestMapSearch, whose answer reaches handleMessage.
                    if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                        if (m_SearchHttpUtil.getSaverecent()) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }

                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FatosRoutePosSelectFragment.this),
                                m_SearchHttpUtil.getLastSearchText());
                    }

                    // The dialog closes as soon as the request has been issued, not when its
                    // results arrive.
                    if ((m_CustomProgressDialog != null) && (m_CustomProgressDialog.isShowing())) {
                        m_CustomProgressDialog.dismiss();
                    }

                }

            }, 500); // 0.5 second.

        }
    }


    private void drawGridLine() {
        // Waits 300 ms on a new thread and then calls showGridLine on that same thread, so the
        // grid request and parsing stay off the UI thread.
        Thread gridThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(300);
                    showGridLine();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        gridThread.start();
    }

    /**
     * Requests the w3w grid for the area between the sub map's screen positions (0, 0) and (1, 1),
     * each converted to world and then WGS84 coordinates, and draws the answer as line geometry on
     * ANaviApplication.m_MapautoSubMap.
     */
    private void showGridLine() {
        int nWLeftTopX[] = new int[2];
        double dWGS84LeftTop[] = new double[2];
        int nWRightBottomX[] = new int[2];
        double dWGS84RightBottom[] = new double[2];

        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, nWLeftTopX);

        NativeNavi.nativeConvWorldtoWGS84(nWLeftTopX[0], nWLeftTopX[1], dWGS84LeftTop);


        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 1, 1, nWRightBottomX);

        NativeNavi.nativeConvWorldtoWGS84(nWRightBottomX[0], nWRightBottomX[1], dWGS84RightBottom);

        String gridSection = "";

        What3WordsV3 w3w = new What3WordsV3();

        gridSection = w3w.getGridSection(String.valueOf(dWGS84LeftTop[0]), String.valueOf(dWGS84LeftTop[1]), String.valueOf(dWGS84RightBottom[0]), String.valueOf(dWGS84RightBottom[1]), m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        // A failed request is only logged with the four corner values; the geometry on the map is
        // left unchanged.
        if (gridSection.equals("W3W_RESULT_FALSE")) {
            Log.d("AMAP", "W3W_RESULT_FALSE : " + dWGS84LeftTop[0] + ", " + dWGS84LeftTop[1] + ", " + dWGS84RightBottom[0] + ", " + dWGS84RightBottom[1]);
        } else {
            try {
                JSONObject jObj = new JSONObject(gridSection);
                final String lines = jObj.getString("lines");

                JSONArray jArr = new JSONArray(lines);

                // An empty line list returns before the geometry is cleared, so the previous grid
                // stays drawn.
                if (jArr.length() < 1)
                    return;

                // The geometry is cleared and configured, with type 2, visible level range 18 to
                // 18 and two colours, before the new lines are set.
                NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
                NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 2);
                NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);
                int[] color = new int[]{Color.parseColor("#4D6E7280"), Color.argb(0xFF, 0x00, 0xFF, 0x00)};

                NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, color);

                // Four values per line, in the order start lng, start lat, end lng, end lat: two
                // lines fill an array of eight.
                double[] ampTopPos = new double[jArr.length() * 4];
                int nIndex = 0;
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObj2 = null;

                    jObj2 = jArr.getJSONObject(i);
                    JSONObject jStart = jObj2.getJSONObject("start");
                    ampTopPos[nIndex++] = Double.parseDouble(jStart.getString("lng"));
                    ampTopPos[nIndex++] = Double.parseDouble(jStart.getString("lat"));

                    JSONObject jEnd = jObj2.getJSONObject("end");
                    ampTopPos[nIndex++] = Double.parseDouble(jEnd.getString("lng"));
                    ampTopPos[nIndex++] = Double.parseDouble(jEnd.getString("lat"));

                    Thread.sleep(1);
                }
                NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, ampTopPos);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets bW3wSearch true only for text that starts with /// and contains exactly two dots in
     * total, and false otherwise. Examples: ///a.b.c gives true; ///a.b gives false with one dot;
     * ///a.b.c.d gives false with three; text shorter than three characters gives false.
     */
    private void w3wCheck(String strWord) {
        bW3wSearch = false;
        if (strWord.length() >= 3) {
            String strFirst3Word = strWord.substring(0, 3);
            if (strFirst3Word.equals("///")) {
                int nDotCount = 0;
                for (int i = 0; i < strWord.length(); i++) {
                    char ch = strWord.charAt(i);
                    if (ch == '.') {
                        nDotCount++;
                    }
                }
                if (nDotCount == 2) {
                    bW3wSearch = true;
                }
            }
        }

    }

    public void onUpdateMapStatus(int nStatus) {

    }

    /**
     * Holds the fragment through a WeakReference, so a result posted after the fragment is gone is
     * dropped instead of keeping it in memory. Built with Handler's no-argument constructor, it
     * uses the looper of the thread that creates it, and handleMessage runs there.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FatosRoutePosSelectFragment> mActivity;

        HttpResultHandler(FatosRoutePosSelectFragment cc) {
            mActivity = new WeakReference<FatosRoutePosSelectFragment>(cc);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragment cc = mActivity.get();
            if (cc != null) {
                cc.handleMessage(msg);
            }
        }
    }
}
