package biz.velmeno.anavi.route.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.activity.FMPRouteEditFragment;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import androidx.fragment.app.FragmentActivity;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.splash.FatosToast;
import java.lang.ref.WeakReference;
import java.util.Collections;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.util.TypedValue;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import android.widget.Toast;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.fminterface.FMInterface;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import android.graphics.Color;

/**
 * Fragment state for tabs, lists, search and route editing on top of AMapBaseFragment. Every
 * Handler here except m_UpdateSuggestListHandler is bound to the main looper.
 *
 * Drives the route position selection screen: search input handling,
 * suggestion and result lists, and view setup.
 *
 * Fragment for picking a route point by text search. poiSearchList is refilled only when a search
 * returns a positive count; an empty, null or failed result leaves the previous list in place.
 *
 * Position picker shown beside the sub map. Selecting an item in the search result, recent or
 * favorite list highlights it, scrolls to it and moves the map to the item's guide point.
 *
 * Picks a position from one of three lists (search results, recent, favorites). Which list is
 * active is decided only by which ListView is currently shown, checked in that order.
 *
 * Fragment for choosing a route position: it replaces the edited entry in the route list from an
 * address search result, and draws what3words grid lines on the sub map.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment
{
	/*******************************************************************************
	 * LOG TRACKER
	 ********************************************************************************/
	private static final String TAG = "AMAP";
	/**
	 * Public tag for callers that add or look up this fragment in a FragmentManager; nothing in
	 * this class reads it.
	 */
	public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosRoutePosSelectFragment";

	/**
	 * These three values mirror the tab indexes used by activeList and
	 * ANaviApplication.m_nSelectTab (0 recent, 1 favorites, 2 search results); the methods below
	 * compare against the literal numbers.
	 */
	private static final int LIST_RECENT = 0;
	private static final int LIST_FAVORITES = 1;
	private static final int LIST_RESUlT = 2;

	/*******************************************************************************
	 * VARIABLE
	 ********************************************************************************/
	private Context m_Context = null;
	/**
	 * Static instance made by newInstance. m_Fragment holds the same object, and isShowing and
	 * showAndHide read and write its visibility hint rather than that of the fragment whose views
	 * are on screen.
	 */
	private static FatosRoutePosSelectFragmentVol2 fatosRoutePosSelectFragment;
	/**
	 * Input method service fetched in initView and kept in a static field; hideKeyBoard() looks
	 * the service up again through the activity instead of reading this field.
	 */
	private static InputMethodManager mImm;
	fatosInputMethod mCustomKeyboard;

	private ImageView m_img_map_center;
	private ImageButton m_CurPoiPos = null;
	private RelativeLayout m_layoutSortRoot;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	/**
	 * Drives the mZoomInOutView GPS poll. Zoom presses restart it and onDestroy clears it, so no
	 * poll is left queued after the fragment is destroyed.
	 */
	private final Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private LinearLayout m_layoutTitlebar;
    private FrameLayout m_layoutMapControl;
	private RelativeLayout m_layoutMapFatosLogo;
	private LinearLayout m_layoutMapFragment;
	private LinearLayout m_layoutTabRecent;
	private LinearLayout m_layoutTabFavorite;
	private LinearLayout m_layoutTabResult;
	private LinearLayout m_layoutContent;
	private LinearLayout m_layoutEmptyImage;
	private LinearLayout m_layoutTabSort;

	private View m_vRecentUnderline_Enable;
	private View m_vFavoriteUnderline_Enable;
	private View m_vResultUnderline_Enable;

	private TextView m_txtTabRecent;
	private TextView m_txtTabFavorite;
	private TextView m_txtTabResult;
	private TextView m_txtTabSort;
	private TextView m_txtSearchCnt;

	/**
	 * Recent places backing m_recentDataAdapter. updateRecentSortInfo sorts it in place,
	 * updateDeleteMapList removes rows from it, and the what3words lookups in setW3W append to it,
	 * so a row index taken before any of these may point at a different place afterwards.
	 */
	private ArrayList<DtoPoiInfo> m_Recent_details = null; // 최근검색목록
	private searchNameResultAdapter m_recentDataAdapter = null;
	private ListView m_RecentListView;

	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	/**
	 * Carries the last search text and the save-to-recent flag from selectSearch to its delayed
	 * runnable, and also issues the map search used when the auto search option is not 0.
	 */
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	/**
	 * Reverse address lookup used by the route button while the map-centre marker is shown; its
	 * reply reaches handleDongname through a DongResultHandler.
	 */
	private AMapGoogleSearchUtil m_SearchAddr;

	/**
	 * Suggestion list fed from m_arTopDessert through m_TopAdapter. Tapping a row starts a full
	 * search for that text, or a what3words lookup for a three-word address.
	 */
	private ListView m_PoiSuggestListView;
	/**
	 * History of typed search names backed by arRecentSearchName, newest first.
	 */
	private ListView m_PoiHistoryListView;

	/**
	 * Adapter over poiSearchList, built in initView. setW3W makes a new one over its own list only
	 * when this is still null, and showPOIListAlert and showPOIListAlertforMapIT hand it
	 * poiSearchList again through setArrayList before notifying.
	 */
	private searchNameResultAdapter listAdapter = null;
	/**
	 * Rows of the result list. The field is final and listAdapter is built on it, so every search
	 * refills it in place with clear and addAll and then notifies the adapter.
	 */
	private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	/**
	 * Scratch list for the latest raw result. Unlike the two lists next to it, this one is
	 * reassigned on each search, and NaviInterface.SearchName may return null into it, which the
	 * callers check before copying.
	 */
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<>();
	/**
	 * Result rows in the order the search returned them. updateSortInfo copies this back into
	 * poiSearchList when the sort option returns to 0, which undoes a distance sort of
	 * poiSearchList.
	 */
	private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();

	/**
	 * Favorites shown in the list, after initView has removed entries 0 and 1 when their guide
	 * point is zero. The favorites tab click reads the stored list from m_gApp again instead of
	 * this copy.
	 */
	private ArrayList<DtoPoiInfo> m_Favorite_details = null; // 즐겨찾기 목록
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	private ListView m_FavoritesListView;

	/**
	 * Main-looper handler for one-off UI posts: suggestion refreshes from autocomplete callbacks,
	 * the map level label, and the alerts raised by handleDongname.
	 */
	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Backing list of m_TopAdapter. Writers clear and refill it on the UI thread and then call
	 * notifyDataSetChanged, because a ListView's adapter data may only change on that thread.
	 */
	private final ArrayList<String> m_arTopDessert = new ArrayList<String>();
	private ArrayAdapter<String> m_TopAdapter;

	private LayoutInflater layoutInflater;
	/**
	 * Recent search names. initView reverses the stored order so the newest comes first, and
	 * searchPOIName inserts new names at index 0 to keep that order.
	 */
	private ArrayList<String> arRecentSearchName = new ArrayList<String>();
	private ArrayAdapter<String> AdapterRecentSearchName;

	/**
	 * Debounce handler for mAllSearch: each text change cancels the pending run and posts a new
	 * one 500 ms later.
	 */
	private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private ProgressDialog m_AndroidProgressDlg;
	/**
	 * Route API instance from the application, used for autocomplete suggestions and for
	 * findAllPOI.
	 */
	private Route m_routeApi = null;

	private ImageView m_imgRouteEdit;
	private LinearLayout m_layoutRouteEdit;
	private TextView m_txtRouteEdit;
	private ImageView m_imgRoute;
	private LinearLayout m_layoutRoute;
	private TextView m_txtRoute;
	private ImageView m_imgSort;
	private LinearLayout m_layoutSort;
	private TextView m_txtSort;
	private ImageView m_imgGoFirst;
	private LinearLayout m_layoutGoFirst;
	private TextView m_txtGoFirst;
	private LinearLayout m_layoutGoMenu;
	private TextView m_txtGoMenu;
	private LinearLayout m_layoutMore;
	private TextView m_txtMore;
	private LinearLayout m_layoutInputcancel;
	private ImageView m_imgInputcancel;
	private EditText m_editTxtName;
	private TextView m_txtUILevel;

	/**
	 * Root view inflated in onCreateView. initView and showAndHide dereference it, so neither may
	 * run before onCreateView.
	 */
	private View mView = null;

	private PathPointInfo m_RoutePathInfo;

	/**
	 * Set only by w3wCheck. mapMoveLand and updateSubMapList read whatever the last check left
	 * here, so a check on the text being shown has to come first; true gives zoom level 18.5 and
	 * pin 9, false gives 17.2 and pin 7.
	 */
	private boolean bW3wSearch = false;

	/**
	 * Listener told about zoom button taps and long-press zoom steps; while it is null the zoom
	 * buttons only update the local level label.
	 */
	private FMBaseActivity.OnFatosMapListener onFatosMapListener = null;

	/**
	 * Names from the last non-empty findAllPoi result, one per POI item, in the order the callback
	 * delivered them.
	 */
	private CharSequence[] items = null;

	private POIItem mPoiItem = null;
	private CustomProgressDialog m_CustomProgressDialog;

	/**
	 * POI items from the last non-empty findAllPoi result, matching the names in items by index.
	 */
	private ArrayList<POIItem> mArrPoiItem = null;

	/**
	 * Debounce handler for mUpdateSuggestPoiList. It uses the no-argument Handler constructor, so
	 * it posts to the looper of the thread that constructed the fragment.
	 */
	private final Handler m_UpdateSuggestListHandler = new Handler();

	/**
	 * Refreshes the suggestion adapter once more, 500 ms after a TOP_MESSAGE_SUGGEST_UPDATE. This
	 * is a second refresh on top of the one each autocomplete callback posts for itself.
	 */
	private final Runnable mUpdateSuggestPoiList = new Runnable()
	{
		@Override
		public void run()
		{
			m_TopAdapter.notifyDataSetChanged();
		}
	};
	private RouteCenter m_httpRpUtil;
	/**
	 * Route positions being edited. The route button and handleDongname replace one entry at
	 * FMPRouteEditFragment.getM_nRoutePosEditIdx() and store the list back with setM_PosList.
	 */
	private List<RoutePosition> m_PosList;
	/**
	 * Host activity cast in initView. Outside service type 20 all map animation, pin and level
	 * calls go through it.
	 */
	private FMPMainActivity m_MainActivity;
	private SpotsDialog m_PorgressDlg;
	/**
	 * Dialog that handleMessage dismisses on each result when it is showing; every dismissal
	 * checks it for null first.
	 */
	private SpotsDialog m_SearchPorgressDlg;

	/**
	 * Static copies taken from FMPRouteEditFragment when this class is initialized. Int fields do
	 * not follow later changes made there, and the route-replacing code below calls
	 * FMPRouteEditFragment.getM_nRoutePosEditIdx() at the moment of use instead.
	 */
	private static int m_nRoutePosEditIdx = FMPRouteEditFragment.m_nRoutePosEditIdx;
	private static int m_nLastDropIdx = FMPRouteEditFragment.m_nLastDropIdx;
	/**
	 * An array field copies only the reference, so this shares whatever array
	 * FMPRouteEditFragment.xyArray held when this class was initialized.
	 */
	private static double[] xyArray = FMPRouteEditFragment.xyArray;
    /**
     * Set by newInstance on the first onCreate in the process; the null check in onCreate keeps
     * later fragments from replacing it.
     */
    private static Fragment m_Fragment = null;


    /**
     * Message codes for handler. findAllPoi and setW3W pass the literals 1 and 0, which match
     * TOP_MESSAGE_SUCCESS and TOP_MESSAGE_ERROR.
     */
    final private int TOP_MESSAGE_ERROR = 0;
    final private int TOP_MESSAGE_SUCCESS = 1;
    final private int TOP_MESSAGE_SUGGEST_UPDATE = 2;
    /**
     * Main-looper handler that turns search outcomes into UI changes. It is fed only through
     * setHandlerMessage, which may be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR: { //검색된 결과가 없습니다.

                    // The shared result list is emptied before the alert, so a later
                    // showPOIListAlert will not show these rows again.
                    m_gApp.getPoiSearchDataTmap().clear();

                    // The alert has no cancel button; its confirm button only dismisses it and
                    // leaves the screen as it was.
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
                    // Builds the result list from the application's Google and Tmap result lists,
                    // which findAllPoi and the HTTP searches fill before sending this code.
                    showPOIListAlert();

                    break;
                }
                case TOP_MESSAGE_SUGGEST_UPDATE: {
                    // Restarts the 500 ms timer, so several suggestion updates within that window
                    // end in one adapter refresh.
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    // This clears every callback and message on m_UpdateSuggestListHandler; only
                    // mUpdateSuggestPoiList is ever posted to it in this class.
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };


    /**
     * Staging list. showPOIListAlert gathers converted rows here before copying them into
     * poiSearchList; showPOIListAlertforMapIT clears it first, so it contributes no rows there.
     */
    private final ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<>();

    /**
     * Runnable form of searchListApdaterNotify, for posting a result adapter refresh to a handler.
     */
    private final Runnable updateSearchList = new Runnable() {
        @Override
        public void run() {
            searchListApdaterNotify();
        }
    };

    /**
     * Index of the selected row in whichever list is shown, or -1 for none. getSelectPoi and
     * updateCurPoiPos read it, and tab switches reset it so an index from one list is not used
     * against another.
     */
    private int m_nLastSelPosition = -1;

    /**
     * Runs the delayed smoothScrollToPosition calls from timerDelayRunForScroll on the main
     * looper.
     */
    private final Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the first onCreate in the process fills the static fields. The object stored there is a
     * new instance made by newInstance, not the fragment being created here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (m_Fragment == null) {
            newInstance();
        }
    }


    /**
     * Creates a fresh instance and records it in both static fields; onCreate ignores the return
     * value.
     */
    private static FatosRoutePosSelectFragmentVol2 newInstance() {
        fatosRoutePosSelectFragment = new FatosRoutePosSelectFragmentVol2();
        m_Fragment = fatosRoutePosSelectFragment;
        return fatosRoutePosSelectFragment;
    }

    /**
     * The zoom buttons call this listener. Set it before the user can press them, or zoom changes
     * only reach the level label.
     */
    public void setOnFatosMapListener(final FMBaseActivity.OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    public FMBaseActivity.OnFatosMapListener getOnFatosMapListener() {
        return onFatosMapListener;
    }

    /**
     * Reports the visibility hint of the static m_Fragment, which showAndHide keeps in step with
     * its show argument; it throws NullPointerException if no onCreate has run yet.
     */
    public boolean isShowing() {
        return m_Fragment.getUserVisibleHint();
    }

    /**
     * Needs mView, so it is valid only after onCreateView. Showing re-runs initView before
     * enabling m_layoutRoute. Hiding uses GONE, so the view takes no layout space. In both cases
     * the static instance's visibility hint follows show.
     */
    private void showAndHide(final boolean show) {
        // Showing runs initView again, which rebinds every listener, reloads the recent and
        // favorite lists from the application and returns to tab 0.
        if (show) {
            mView.setVisibility(View.VISIBLE);
            initView();
            // The route button is re-enabled after the rebind so it can be tapped at once.
            m_layoutRoute.setEnabled(true);

        } else {
            mView.setVisibility(View.GONE);
        }
        // The hint is set on the static instance in both branches, which is what isShowing
        // reports.
        m_Fragment.setUserVisibleHint(show);
    }

    /**
     * Inflates the layout, hides it straight away in build_onemap builds, and wires every view
     * through initView before returning it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_fmp_routeselect, container, false);

        if (FatosBuildConfig.build_onemap) {
            // Running showAndHide(false) before initView works because the hide branch touches
            // only mView and the static visibility hint.
            showAndHide(false);

        }

        // initView needs mView from the inflate above and an attached activity for getActivity().
        initView();
        return mView;
    }

    /**
     * One animation object reused by every map move; each user calls Reset first so settings from
     * the previous move do not carry over.
     */
    private final MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Flag declared with this screen's state; no method shown here reads or sets it.
     */
    private boolean bFinish = false;


    /**
     * Debounced search-as-you-type, run on the main thread 500 ms after the last text change. It
     * branches on buildLohimHybridMode, then on service type 2 versus all others, then on
     * m_nRouteComm: 0 picks an online or local search by connectivity, 1 fetches route API
     * suggestions, 2 searches the local DB. With no text each branch instead hides the search
     * widgets and returns to the current tab.
     */
    private final Runnable mAllSearch = new Runnable() {
        public void run() {
            // Hybrid builds always search the local DB, whatever the comm setting says.
            if (FatosBuildConfig.buildLohimHybridMode) {
                if (m_editTxtName.getText().length() > 0) {
                    // The part DB check with 1 must pass before a local search; when it fails only
                    // the error alert is shown and the lists are left as they were.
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

                    // Local results go to the result list, so the suggestion list is hidden first.
                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }
                    // The count label and clear button appear as soon as there is text, even
                    // before the result is known.
                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);

                    // Both lists are emptied first; a null return below leaves them empty and
                    // returns before the count label and adapter are refreshed.
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();

                    // 로컬검색
                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                    // A null result from SearchName ends the run here, leaving the widgets as set
                    // above.
                    if (poiSearchResultList == null) {
                        return;
                    }
                    // Both lists get the same rows. poiSearchList may later be sorted by distance,
                    // while poiSearchLastResultList keeps this order for updateSortInfo to
                    // restore.
                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);

                    // With results, the result list becomes the only one shown and row 0 is
                    // selected and shown on the map after 200 ms.
                    if (poiSearchList.size() > 0) {

                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_FavoritesListView.setVisibility(View.GONE);
                        updateSubMapList(200, 0);

                    } else {
                        // With no results both lists are cleared again, so the count below reads
                        // (000).
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }
                    // %03d pads the count to three digits, so 7 results show as (007) and 123 as
                    // (123).
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                    // The adapter holds poiSearchList itself, so notifying is enough after the
                    // in-place refill.
                    listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                    m_ResultListView.refreshDrawableState();
                } else {
                    // Empty text resets the screen: count, clear button and result list are hidden
                    // and the current tab's list comes back.
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);
                    // Setting the text here also runs the text watcher, which schedules mAllSearch
                    // again.
                    m_editTxtName.setText("");
                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }
                    if (m_PoiHistoryListView.isShown()) {
                        m_PoiHistoryListView.setVisibility(View.GONE);
                    }
                    // activeList shows the list for the remembered tab, then updateSubMapList
                    // selects its row 0 after 100 ms and moves the map there.
                    activeList(ANaviApplication.m_nSelectTab);
                    updateSubMapList(100, 0);
                }
            } else {
                // Service type 2 without the hybrid flag: the comm setting decides the search
                // source.
                if (PathPointInfo.m_nServiceType == 2) {
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // 네트워크 검색
                            // A non-zero checkNetworkStatus takes the online branch; 0 falls back
                            // to the local DB search in the else branch.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                // Online with text only suggestions are fetched; a full search
                                // waits for a suggestion tap or the keyboard search action.
                                if (m_editTxtName.getText().length() > 0) {
                                    // The history list gives way to the suggestion list while
                                    // there is text.
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    if (m_PoiSuggestListView.isShown() == false)
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);
                                    String poiName = m_editTxtName.getText().toString();

                                    // A three-word address goes to setW3W with type 3, whose last
                                    // branch fetches what3words suggestions into this same
                                    // suggestion list.
                                    if (bW3wSearch) {
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(poiName);
                                        setW3W(strWords, 3);
                                    } else {
                                        // The callback thread is not fixed by this code, so the
                                        // list update below is sent to the UI thread with
                                        // runOnUiThread.
                                        m_routeApi.autoComplete(poiName, new Route.AutoCompleteListenerCallback() {
                                            @Override
                                            public void onAutoComplete(final ArrayList<String> items) {
                                                // A null list is reported as no result through
                                                // TOP_MESSAGE_ERROR and the suggestion list is left
                                                // unchanged.
                                                if (items != null) {
                                                    if (items.size() < 0) {
                                                        setHandlerMessage(TOP_MESSAGE_ERROR);
                                                        return;
                                                    }
                                                } else {
                                                    setHandlerMessage(TOP_MESSAGE_ERROR);
                                                    return;
                                                }


                                                // A detached fragment has no activity to post to, so
                                                // the suggestions are dropped.
                                                if (getActivity() == null) {
                                                    return;
                                                }

                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        m_arTopDessert.clear(); // 우선 clear!!
                                                        m_arTopDessert.addAll(items); // 값을 복사하면서 추가한다 
                                                        m_TopAdapter.notifyDataSetChanged(); // 리스트 객체와 리스트뷰를 매칭해준다
                                                        // invalidateViews rebinds the visible rows at once
                                                        // instead of waiting for the next layout pass.
                                                        m_PoiSuggestListView.invalidateViews();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    // Online with empty text: the count and all three lists are
                                    // hidden, and activeList below brings back the current tab's
                                    // list.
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

                                    // Returns to the remembered tab and selects its row 0 after
                                    // 100 ms.
                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);


                                }
                            } else {

                                // Offline: the same local DB search as the hybrid branch, with its
                                // own DB check.
                                if (m_editTxtName.getText().length() > 0) {

                                    // This path shows the hybridmode variant of the DB error text;
                                    // the other local branches use fmp_txt_hybrid_searchdb_error.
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

                                    // The suggestion list is hidden because a local search lists
                                    // full results instead.
                                    if (m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }

                                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);

                                    // Emptied before the search, so a null SearchName result below
                                    // leaves the result list empty.
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();

                                    // 로컬검색
                                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                                    if (poiSearchResultList == null) {
                                        return;
                                    }
                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);

                                    // Rows found: the result list replaces the recent and favorite
                                    // lists and row 0 is selected after 200 ms.
                                    if (poiSearchList.size() > 0) {

                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        updateSubMapList(200, 0);

                                    } else {
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                    }
                                    // The count follows poiSearchList, so (000) after an empty
                                    // search.
                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                    listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                    m_ResultListView.refreshDrawableState();
                                } else { // edittext 가 공백일때

                                    // No text while offline: search widgets are hidden and the
                                    // current tab's list returns.
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    // Same return to the remembered tab as in the online branch.
                                    activeList(ANaviApplication.m_nSelectTab);
                                    updateSubMapList(100, 0);
                                }


                            }
                            break;
                        // Comm 1 always asks the route API for suggestions, whatever the
                        // connectivity, and never runs a full search while typing.
                        case 1:

                            // Same widget changes as the online suggestion path of comm 0.
                            if (m_editTxtName.getText().length() > 0) {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (m_PoiSuggestListView.isShown() == false)
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);
                                String poiName = m_editTxtName.getText().toString();

                                // The autocomplete reply replaces the suggestion list through
                                // m_Handler on the main looper.
                                m_routeApi.autoComplete(poiName, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(final ArrayList<String> items) {
                                        // A null reply is reported through TOP_MESSAGE_ERROR,
                                        // which shows the no-result alert.
                                        if (items != null) {
                                            if (items.size() < 0) {
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                        } else {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }


                                        // As in the network path above, the suggestion list is
                                        // replaced and the adapter notified on the UI thread.
                                        m_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_arTopDessert.clear(); // 우선 clear!!
                                                m_arTopDessert.addAll(items); // 값을 복사하면서 추가한다 
                                                m_TopAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }); // 자동완성 추가
                                // Queued right after the request is issued; mUpdateSuggestPoiList
                                // then refreshes the adapter 500 ms later.
                                setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                            } else {
                                // Empty text: same reset as the other branches.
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
                        // Comm 2 searches only the local DB, with the same steps as the offline
                        // branch of comm 0.
                        case 2:
                            if (m_editTxtName.getText().length() > 0) {
                                // The DB check runs on every debounced keystroke in this mode.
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

                                // Both lists are emptied before SearchName so a null result leaves
                                // nothing stale.
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();

                                // 로컬검색
                                poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                                if (poiSearchResultList == null) {
                                    return;
                                }
                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);

                                // Results take over the list area and row 0 is selected after 200
                                // ms.
                                if (poiSearchList.size() > 0) {

                                    m_ResultListView.setVisibility(View.VISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    updateSubMapList(200, 0);

                                } else {
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                }
                                // The count is written after the fill, whichever branch ran.
                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                m_ResultListView.refreshDrawableState();
                            } else { // edittext 가 공백일때

                                // Empty text in comm 2: search widgets hidden, current tab
                                // restored.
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
                    // Other service types: both the online and the local search here parse a JSON
                    // reply from NaviInterface.Search instead of calling SearchName.
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // 네트워크 검색
                            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                // Online searching needs at least two characters; one character
                                // takes the reset branch below. For example "a" resets and "ab"
                                // searches.
                                if (m_editTxtName.getText().length() > 1) {
                                    if (m_PoiHistoryListView.isShown())
                                        m_PoiHistoryListView.setVisibility(View.GONE);

                                    if (m_PoiSuggestListView.isShown() == false)
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    m_editTxtName.setAlpha(1.0f);
                                    String poiName = m_editTxtName.getText().toString();

                                    // Three-word addresses get what3words suggestions through
                                    // setW3W type 3 instead of a keyword search.
                                    if (bW3wSearch) {
                                        ArrayList<String> strWords = new ArrayList<String>();
                                        strWords.add(poiName);
                                        setW3W(strWords, 3);
                                    } else {
                                        // A fresh list for each search, so rows from an earlier
                                        // search never mix in.
                                        poiSearchResultList = new ArrayList<>();
                                        // Request fields: kwd is the text, cx and cy come from the
                                        // current longitude and latitude, and stype 0 and sug 1
                                        // are fixed.
                                        JSONObject jNode = new JSONObject();
                                        try {
                                            jNode.put("kwd", poiName);
                                            jNode.put("cx", AMapPositionManager.getCurrentLonX());
                                            jNode.put("cy", AMapPositionManager.getCurrentLatY());
                                            jNode.put("stype", 0);
                                            jNode.put("sug", 1);
                                            // true is passed on this online path and false on the
                                            // offline paths below; a null reply leaves
                                            // poiSearchResultList empty.
                                            String resultJson = NaviInterface.Search(jNode.toString(), true);

                                            if (resultJson != null) {
                                                // The reply must hold cnt as a numeric string and
                                                // items as an array; a missing key throws
                                                // JSONException, caught below, which keeps the rows
                                                // parsed so far.
                                                JSONObject result = new JSONObject(resultJson);
                                                String public_cnt = result.getString("cnt");

                                                JSONArray public_items = result.getJSONArray("items");
                                                // Only a count above 0 leads to parsing; otherwise
                                                // the list stays empty.
                                                if (Integer.parseInt(public_cnt) > 0) {
                                                    if (public_items != null) {
                                                        poiSearchResultList.clear();
                                                        // Each item becomes one parent row whose nParentIdx
                                                        // is its own index, followed by its entries as sub
                                                        // rows carrying the parent's index. Items [A with
                                                        // entries A1, A2; B] give rows A(0), A1(0, sub),
                                                        // A2(0, sub), B(1).
                                                        for (int ij = 0; ij < public_items.length(); ij++) {
                                                            DtoPoiInfo public_poiItem = new DtoPoiInfo();
                                                            public_poiItem.nParentIdx = ij;
                                                            public_poiItem.bSubItem = false;
                                                            // Parent rows require posx, posy, entx, enty, name,
                                                            // id and addr1; business names and phone number are
                                                            // left empty.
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

                                                            // Entries are read only when the key exists and its
                                                            // string form is not "null", which is what getString
                                                            // returns for a JSON null.
                                                            if (public_items.getJSONObject(ij).has("entries") == true && public_items.getJSONObject(ij).getString("entries").equals("null") == false) {
                                                                JSONArray sub_public_items = public_items.getJSONObject(ij).getJSONArray("entries");
                                                                // Sub rows are added right after their parent, so
                                                                // the flattened order keeps each group together.
                                                                for (int ji = 0; ji < sub_public_items.length(); ji++) {
                                                                    DtoPoiInfo sub_public_poiItem = new DtoPoiInfo();
                                                                    sub_public_poiItem.nParentIdx = public_poiItem.nParentIdx;
                                                                    sub_public_poiItem.bSubItem = true;
                                                                    sub_public_poiItem.dCenterX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                    sub_public_poiItem.dCenterY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    // A sub row without an entrance point uses its own
                                                                    // position as guide point, so a map move still has a
                                                                    // target.
                                                                    if (sub_public_items.getJSONObject(ji).has("entx") == true) {
                                                                        sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("entx");
                                                                        sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("enty");
                                                                    } else {
                                                                        sub_public_poiItem.dGuideX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                        sub_public_poiItem.dGuideY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    }
                                                                    // name and id are optional on sub rows and keep
                                                                    // their default values when absent.
                                                                    if (sub_public_items.getJSONObject(ji).has("name") == true) {
                                                                        sub_public_poiItem.strName = sub_public_items.getJSONObject(ji).getString("name");
                                                                    }
                                                                    if (sub_public_items.getJSONObject(ji).has("id") == true) {
                                                                        sub_public_poiItem.strPoiID = sub_public_items.getJSONObject(ji).getString("id");
                                                                    }
                                                                    sub_public_poiItem.strLowerBizName = "";
                                                                    sub_public_poiItem.strUpperBizName = "";
                                                                    sub_public_poiItem.strTelNo = "";
                                                                    // The address is set only when both addr1 and addr2
                                                                    // are present; a non-empty addr1 is used, otherwise
                                                                    // addr2.
                                                                    if (sub_public_items.getJSONObject(ji).has("addr1") == true && sub_public_items.getJSONObject(ji).has("addr2") == true) {
                                                                        if (TextUtils.isEmpty(sub_public_items.getJSONObject(ji).getString("addr1")) == false) {
                                                                            sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr1");
                                                                        } else {
                                                                            sub_public_poiItem.strAddress = sub_public_items.getJSONObject(ji).getString("addr2");
                                                                        }
                                                                    }
                                                                    // dist is read only for sub rows; parent rows keep
                                                                    // the default nDist.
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
                                            // A JSONException ends parsing; rows added before it
                                            // stay in poiSearchResultList and are shown below.
                                            e.printStackTrace();
                                        }

                                        // The displayed lists are replaced only after parsing, so
                                        // the result list shows either this search's rows or none.
                                        poiSearchList.clear();
                                        poiSearchLastResultList.clear();
                                        poiSearchList.addAll(poiSearchResultList);
                                        poiSearchLastResultList.addAll(poiSearchResultList);

                                        // Besides the result list, the history and suggestion
                                        // lists are hidden, because full results are on screen.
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
                                        // (000) here means the reply had no items or could not be
                                        // parsed.
                                        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                        listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                        m_ResultListView.refreshDrawableState();
                                    }

                                } else {

                                    // Zero or one character while online: search widgets hidden
                                    // and the current tab's list returns.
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

                                // Offline with two or more characters: NaviInterface.Search with
                                // false, and a null reply shows the no-result alert at once.
                                if (m_editTxtName.getText().length() > 1) {

                                    // The local DB must pass the part check before the native
                                    // search is tried.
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


                                    // Emptied up front so a failed search shows an empty result
                                    // list.
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                    poiSearchResultList = new ArrayList<>();

                                    // Always true here, because the outer check already needs more
                                    // than one character.
                                    if (m_editTxtName.getText().length() > 0) {


                                        final String term = m_editTxtName.getText().toString();

                                        JSONObject jNode = new JSONObject();
                                        try {
                                            jNode.put("kwd", term);
                                            jNode.put("cx", AMapPositionManager.getCurrentLonX());
                                            jNode.put("cy", AMapPositionManager.getCurrentLatY());
                                            jNode.put("stype", 0);
                                            jNode.put("sug", 1);
                                            // false asks the native search for the offline path.
                                            String resultJson = NaviInterface.Search(jNode.toString(), false);

                                            // A null reply alerts at once; the empty
                                            // poiSearchResultList then gives a count of (000).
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
                                                // Same reply format as the online branch above: cnt
                                                // plus items.
                                                JSONObject result = new JSONObject(resultJson);
                                                String public_cnt = result.getString("cnt");

                                                JSONArray public_items = result.getJSONArray("items");
                                                if (Integer.parseInt(public_cnt) > 0) {
                                                    if (public_items != null) {
                                                        poiSearchResultList.clear();
                                                        // Same flattening as above: parent row, then its
                                                        // entries as sub rows sharing the parent's
                                                        // nParentIdx.
                                                        for (int ij = 0; ij < public_items.length(); ij++) {
                                                            DtoPoiInfo public_poiItem = new DtoPoiInfo();
                                                            public_poiItem.nParentIdx = ij;
                                                            public_poiItem.bSubItem = false;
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

                                                            // entries is skipped when it is missing or a JSON
                                                            // null.
                                                            if (public_items.getJSONObject(ij).has("entries") == true && public_items.getJSONObject(ij).getString("entries").equals("null") == false) {
                                                                JSONArray sub_public_items = public_items.getJSONObject(ij).getJSONArray("entries");
                                                                for (int ji = 0; ji < sub_public_items.length(); ji++) {
                                                                    DtoPoiInfo sub_public_poiItem = new DtoPoiInfo();
                                                                    sub_public_poiItem.nParentIdx = public_poiItem.nParentIdx;
                                                                    sub_public_poiItem.bSubItem = true;
                                                                    sub_public_poiItem.dCenterX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                    sub_public_poiItem.dCenterY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                    // Sub rows without entx fall back to their own
                                                                    // position.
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
                                                                    // Both address keys must exist before either is
                                                                    // used.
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
                                            // A parse failure keeps the rows read so far.
                                            e.printStackTrace();
                                        }
                                    }


                                    if (poiSearchResultList == null) {
                                        return;
                                    }
                                    // The rows are copied into both lists here, after the request
                                    // block.
                                    poiSearchList.addAll(poiSearchResultList);
                                    poiSearchLastResultList.addAll(poiSearchResultList);

                                    // Rows present: the result list replaces every other list and
                                    // row 0 is selected after 200 ms.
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
                                    // The count reflects the rows just copied in.
                                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                    listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                    m_ResultListView.refreshDrawableState();
                                } else {

                                    // One character or none while offline: search widgets hidden,
                                    // current tab restored.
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
                        // Comm 1 on other service types: route API suggestions only, as for
                        // service type 2.
                        case 1:
                            if (m_editTxtName.getText().length() > 0) {
                                if (m_PoiHistoryListView.isShown())
                                    m_PoiHistoryListView.setVisibility(View.GONE);

                                if (m_PoiSuggestListView.isShown() == false)
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);
                                String poiName = m_editTxtName.getText().toString();

                                // The reply replaces the suggestion list on the main looper
                                // through m_Handler.
                                m_routeApi.autoComplete(poiName, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(final ArrayList<String> items) {
                                        // A null reply shows the no-result alert through
                                        // TOP_MESSAGE_ERROR.
                                        if (items != null) {
                                            if (items.size() < 0) {
                                                setHandlerMessage(TOP_MESSAGE_ERROR);
                                                return;
                                            }
                                        } else {
                                            setHandlerMessage(TOP_MESSAGE_ERROR);
                                            return;
                                        }


                                        // The suggestion list is replaced and the adapter
                                        // notified on the UI thread.
                                        m_Handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_arTopDessert.clear(); // 우선 clear!!
                                                m_arTopDessert.addAll(items); // 값을 복사하면서 추가한다 
                                                m_TopAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }); // 자동완성 추가
                                // A second suggestion refresh 500 ms later through
                                // mUpdateSuggestPoiList.
                                setHandlerMessage(TOP_MESSAGE_SUGGEST_UPDATE);
                            } else {
                                // Empty text: lists hidden and the current tab returns.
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
                        // Comm 2 on other service types: offline NaviInterface.Search with sug 1;
                        // unlike the online branch, one character is enough.
                        case 2:
                            if (m_editTxtName.getText().length() > 0) {
                                // A failed DB check shows the alert and skips the search.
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
                                // A fresh scratch list so only this search's rows are copied
                                // below.
                                poiSearchResultList = new ArrayList<>();

                                if (m_editTxtName.getText().length() > 0) {


                                    final String term = m_editTxtName.getText().toString();

                                    JSONObject jNode = new JSONObject();
                                    try {
                                        jNode.put("kwd", term);
                                        jNode.put("cx", AMapPositionManager.getCurrentLonX());
                                        jNode.put("cy", AMapPositionManager.getCurrentLatY());
                                        jNode.put("stype", 0);
                                        jNode.put("sug", 1);
                                        // Offline search through the native engine.
                                        String resultJson = NaviInterface.Search(jNode.toString(), false);

                                        // A null reply shows the no-result alert and leaves the
                                        // list empty.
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
                                            // A count of 0 skips parsing and leaves the list
                                            // empty.
                                            if (Integer.parseInt(public_cnt) > 0) {
                                                if (public_items != null) {
                                                    poiSearchResultList.clear();
                                                    // Parent rows then their entries, as in the branches
                                                    // above.
                                                    for (int ij = 0; ij < public_items.length(); ij++) {
                                                        DtoPoiInfo public_poiItem = new DtoPoiInfo();
                                                        public_poiItem.nParentIdx = ij;
                                                        public_poiItem.bSubItem = false;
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

                                                        // JSON null entries are skipped through their "null"
                                                        // string form.
                                                        if (public_items.getJSONObject(ij).has("entries") == true && public_items.getJSONObject(ij).getString("entries").equals("null") == false) {
                                                            JSONArray sub_public_items = public_items.getJSONObject(ij).getJSONArray("entries");
                                                            for (int ji = 0; ji < sub_public_items.length(); ji++) {
                                                                DtoPoiInfo sub_public_poiItem = new DtoPoiInfo();
                                                                sub_public_poiItem.nParentIdx = public_poiItem.nParentIdx;
                                                                sub_public_poiItem.bSubItem = true;
                                                                sub_public_poiItem.dCenterX = sub_public_items.getJSONObject(ji).getDouble("posx");
                                                                sub_public_poiItem.dCenterY = sub_public_items.getJSONObject(ji).getDouble("posy");
                                                                // Entrance point preferred, own position otherwise.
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
                                                                // addr1 when non-empty, else addr2, only when both
                                                                // keys exist.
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
                                        // A parse failure keeps the rows read so far.
                                        e.printStackTrace();
                                    }
                                }


                                if (poiSearchResultList == null) {
                                    return;
                                }
                                // Rows go into both the displayed list and the restore copy.
                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);

                                // Rows present: result list shown and row 0 selected after 200 ms.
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
                                // Count label follows the displayed list.
                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                listAdapter.notifyDataSetChanged(); // 변경된 리스트 값들을 리스트뷰와 동기화 시킴
                                m_ResultListView.refreshDrawableState();
                            } else { // edittext 가 공백일때

                                // Empty text in comm 2: reset to the current tab.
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


    /**
     * Ceiling of the last map level shown, written by both updateMapMode overloads; the label
     * displays one less than this.
     */
    private int m_nUIViewLevel = 0;
    /**
     * Reschedules itself every 5 s until AMapPositionManager reports a valid GPS fix, then stops.
     * Each run first removes any pending copy so only one is ever queued.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        public void run() {
            if (AMapPositionManager.isVaildGPS()) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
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

    /**
     * Receives the reverse address reply and passes it to handleDongname; a message that arrives
     * after the fragment was collected is dropped. As a static nested class it keeps no hidden
     * reference to the fragment, and its no-argument Handler constructor binds it to the looper of
     * the thread that creates it.
     */
    static class DongResultHandler extends Handler {
        /*
         * Using a weak reference means you won't prevent garbage collection
         */
        private final WeakReference<FatosRoutePosSelectFragmentVol2> mActivity;

        DongResultHandler(FatosRoutePosSelectFragmentVol2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragmentVol2 activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }


    /**
     * Scroll listener that reports a finished scroll when the list goes idle while it shows rows.
     * onScroll keeps the visible row count that isScrollCompleted reads.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

        protected abstract void onScrolling();
        protected abstract void onScrollFinished();

        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // On an idle change onScrollFinished runs before onScrolling; onScrolling runs on
            // every state change, idle included.
            mCurrentScrollState = scrollState;

            if(isScrollCompleted()){
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The count from the latest onScroll is the one isScrollCompleted uses at the next
            // state change.
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            // A list with 0 visible rows never counts as finished, even when idle.
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                return true;
            }
            return false;
        }
    }

    /**
     * Binds every view and listener, loads recent names, recent places and favorites, and selects
     * tab 0. It runs from onCreateView and again from showAndHide(true), so each run sets every
     * listener again and reloads the lists from the application.
     */
    private void initView() {
        m_Context = getActivity();
        // The application holds the shared state this screen reads and writes: route positions,
        // recent and favorite lists, search result lists and map levels.
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        // Route positions to edit; the route button and handleDongname replace one entry and store
        // the list with setM_PosList.
        m_PosList = m_gApp.getM_PosListTemp();
        m_img_map_center	=  mView.findViewById(R.id.img_map_center);

        // Host cast used for map calls outside service type 20.
        m_MainActivity = (FMPMainActivity) getActivity();
        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_imgGoFirst = mView.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = mView.findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = mView.findViewById(R.id.fmp_layout_go_firstmap);
        // setPackage limits delivery of GO_MAIN_MAP to receivers in this app's package.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });
        // Touch listeners return false so the click listener still fires; they only swap the
        // pressed and normal images.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = mView.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = mView.findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_SearchAddr = new AMapGoogleSearchUtil();
        m_imgRoute = mView.findViewById(R.id.fmp_img_route);
        m_txtRoute = mView.findViewById(R.id.fmp_txt_route);
        m_layoutRoute = mView.findViewById(R.id.fmp_layout_route);
        // With the map-centre marker shown, the map centre is turned into an address
        // asynchronously and handleDongname finishes the route edit; otherwise the selected row
        // becomes the route position right away.
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_img_map_center.isShown()) {
                    // One-element arrays act as out-parameters for nativeMapGetPosWGS84.
                    double[] InitMarkX = new double[1];
                    double[] InitMarkY = new double[1];
                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, InitMarkX, InitMarkY);

                    // Arguments go latitude (Y) first, then longitude (X); a new DongResultHandler
                    // is made for each tap.
                    m_SearchAddr.requestAddrSearch(new DongResultHandler(FatosRoutePosSelectFragmentVol2.this), InitMarkY[0], InitMarkX[0], true);
                    m_layoutRoute.setEnabled(true);
                } else {
                    // getSelectPoi returns null when no row is selected or the shown list is
                    // empty; the alert then asks for a goal and nothing is changed.
                    DtoPoiInfo selectPoi = getSelectPoi();
                    if(selectPoi==null) {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.string_comfirm))
                                .setContentText(m_Context.getResources().getString(R.string.fmp_txt_goal_not_register))
                                .setConfirmText(m_Context.getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false).setEnableBackBtn(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }, 100);
                                    }
                                }).show();
                        m_layoutRoute.setEnabled(true);
                        return;
                    }
                    // The button goes back to its normal image and text before the route list is
                    // updated.
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

                    // Each route position gets its own inflated route_pos view, attached through
                    // setDropLayout and setRootView.
                    View vGoalPosRootView = layoutInflater.inflate(R.layout.route_pos, null);
                    RoutePosition routePosition = new RoutePosition();

                    // The position takes the row's guide point, not its centre point, with
                    // nPosKind 1 as in handleDongname.
                    routePosition.nPosKind = 1;
                    routePosition.x = selectPoi.dGuideX;
                    routePosition.y = selectPoi.dGuideY;
                    routePosition.name = selectPoi.strName;
                    routePosition.poiFlag = selectPoi.strRpFlag;
                    routePosition.addr = selectPoi.strAddress;

                    AMapSCDropLayout dropLayout = vGoalPosRootView.findViewById(R.id.layout_drop_root);
                    routePosition.setDropLayout(dropLayout);
                    routePosition.setRootView(vGoalPosRootView);

                    // This replaces, not inserts: the entry at the route-edit index must already
                    // exist, or set throws IndexOutOfBoundsException.
                    m_PosList.set(FMPRouteEditFragment.getM_nRoutePosEditIdx(), routePosition);
                    m_gApp.setM_PosList(m_PosList);

                    // The broadcast goes out after setM_PosList, so a receiver that reads the list
                    // sees the new entry.
                    Intent intent = new Intent();
                    intent.setAction("GO_ROUTEEDIT_FRAGMENT");
                    intent.setPackage(m_Context.getPackageName());
                    m_gApp.sendBroadcast(intent);
                    m_layoutRoute.setEnabled(true);
                }
            }
        });

        // The pressed look is set on ACTION_DOWN; the image goes back to m_button_icon_guide_nor
        // only when a row is used as the route position.
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_goal_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                }
                return false;
            }
        });

        m_txtUILevel = mView.findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = mView.findViewById(R.id.fmp_btn_zoomin);
        // A tap steps to the level from getZoomInLevel, tells the listener, and updates the label
        // from that target level.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(fLevel);
                }
                updateMapMode(fLevel);
            }
        });
        // Press-and-hold zoom: mHandler is created on ACTION_DOWN and stays non-null until
        // ACTION_UP, so a second DOWN while held is ignored. After 300 ms mAction starts stepping
        // the level every 10 ms.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (mHandler != null) return true;
                            mHandler = new Handler();
                            mHandler.postDelayed(mAction, 300);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            // Each press restarts the 5 s GPS poll.
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            break;
                    }
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The zooming flags are cleared on both UP and CANCEL so the native map leaves
                    // zoom mode.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // An UP without a held press has nothing to stop and consumes the
                            // event.
                            if (mHandler == null) return true;
                            mHandler.removeCallbacks(mAction);
                            mHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            // Clearing mHandler lets the next ACTION_DOWN start a new hold.
                            mHandler = null;
                            break;
                    }
                }
                return false;
            }
            // Adds one nativeMapLevelInterval per run and clamps to [0.75, 18.5]; a level of 18.3
            // with an interval of 0.5 gives 18.8, stored as 18.5. It reposts itself every 10 ms
            // until ACTION_UP removes it.
            final Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float ViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    ViewLevel += NativeNavi.nativeMapLevelInterval();
                    if (ViewLevel < 0.75f) ViewLevel = (float) 0.75f;
                    else if (ViewLevel > 18.5f) ViewLevel = (float) 18.5f;
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, ViewLevel);
                    // nativeSetZooming(true) is sent only on the first step, tracked by the
                    // application's isZooming flag.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // Removing before reposting keeps exactly one pending mAction.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    // The GPS poll stays paused while the level changes; ACTION_UP restarts it.
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });
        m_ZoomOut = mView.findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap steps to the level from getZoomOutLevel and updates the label from that
                // target.
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(fLevel);
                }
                updateMapMode(fLevel);
            }
        });
        // Same hold logic as the zoom-in button, stepping the level down.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (mHandler != null) return true;
                            mHandler = new Handler();
                            mHandler.postDelayed(mAction, 300);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            break;
                    }
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (mHandler == null) return true;
                            mHandler.removeCallbacks(mAction);
                            mHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            mHandler = null;
                            break;
                    }
                }
                return false;
            }
            // Subtracts one interval with the same clamp, but writes the level only when the level
            // before the step is below nativeMapLevelMax() plus one interval. With a max of 18 and
            // an interval of 1, a current level of 19 is left unchanged.
            final Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float ViewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    float tmplevel = ViewLevel;
                    ViewLevel -= NativeNavi.nativeMapLevelInterval();
                    if (ViewLevel < 0.75f) ViewLevel = (float) 0.75f;
                    else if (ViewLevel > 18.5f) ViewLevel = (float) 18.5f;
                    if (tmplevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, ViewLevel);
                    }
                    // As for zoom in, nativeSetZooming(true) is sent only on the first step.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // Reposts itself every 10 ms until ACTION_UP removes it.
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_CurPoiPos = mView.findViewById(R.id.fmp_btn_curpos);
        // Re-centres on the selected row, then after 300 ms refreshes the level label from the
        // map's current level; the int overload of updateMapMode ignores its -1 argument.
        m_CurPoiPos .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCurPoiPos();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMapMode(-1);
                    }
                }, 300);
            }
        });
        m_CurPoiPos .setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos .setImageResource(R.mipmap.d_search_here_sel);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos .setImageResource(R.mipmap.d_search_here_nor);
                }
                return false;
            }
        });

        m_layoutMapFatosLogo = mView.findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = mView.findViewById(R.id.fmp_map_control_layout);

        // Reset to the recent tab before any list is bound; the end of initView sets it again and
        // activates it.
        ANaviApplication.m_nSelectTab = 0;
        // Route API and path info come from the application; the search utilities are created anew
        // on every initView.
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        m_layoutEmptyImage = mView.findViewById(R.id.fmp_poi_empty_layout);
        // Touching the empty-state image hides the keyboard; returning false lets the touch
        // continue.
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyBoard();
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_layoutTitlebar = mView.findViewById(R.id.fmp_layout_titlebar);

        m_layoutContent = mView.findViewById(R.id.fmp_layout_contents);
        // Content area weight set to 10 in code.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
        params.weight = 10.0f;
        m_layoutContent.setLayoutParams(params);
        m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });

        m_imgInputcancel = mView.findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt = mView.findViewById(R.id.fmp_txt_searchcnt);
        m_layoutInputcancel = mView.findViewById(R.id.fmp_layout_input_cancel);
        // Clears the text, hides the suggestion and history lists and returns to the current tab
        // with row 0 selected after 100 ms. setText("") also runs the text watcher, which
        // schedules mAllSearch for the empty text.
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                m_editTxtName.setText("");
                if(m_PoiSuggestListView.isShown()) {
                    m_PoiSuggestListView.setVisibility(View.GONE);
                }
                if(m_PoiHistoryListView.isShown()) {
                    m_PoiHistoryListView.setVisibility(View.GONE);
                }
                activeList(ANaviApplication.m_nSelectTab);
                updateSubMapList(100,0);
            }
        });
        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });
        // The count and clear button start hidden and appear once there is text.
        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        // keyword suggestions
        m_TopAdapter = new ArrayAdapter<>(m_Context, R.layout.list_search_keyword,m_arTopDessert);
        // The suggestion list starts hidden; mAllSearch and the edit field's touch listener show
        // it.
        m_PoiSuggestListView = mView.findViewById(R.id.fmp_list_poi_search_res);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        // CHOICE_MODE_SINGLE keeps one tapped suggestion marked.
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The suggestion list can be refilled between layout and tap, so an index beyond
                // its size is ignored.
                if(m_arTopDessert.size()<=i) {
                    return;
                }
                String strName = m_arTopDessert.get(i);
                // w3wCheck decides the path: a "///a.b.c" suggestion is resolved by setW3W type 0
                // with the slashes cut off by substring(3); any other text goes to selectSearch
                // option 0 behind a progress dialog.
                w3wCheck(strName);

                if (bW3wSearch) {
                    ArrayList<String> words = new ArrayList<>();
                    words.add(strName.substring(3));
                    setW3W(words, 0);
                } else {
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_arTopDessert.get(i) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                    m_CustomProgressDialog.show();

                    selectSearch(strName, 0);
                }
                // Writing the chosen text back runs the text watcher again, which schedules
                // mAllSearch; the cursor goes to the end.
                m_editTxtName.setText(strName);
                m_editTxtName.setSelection(m_editTxtName.getText().length());
            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {

            }
        });

        // recent search names
        m_PoiHistoryListView = mView.findViewById(R.id.fmp_list_poi_history_res);
        m_PoiHistoryListView.setVisibility(View.GONE);
        // getRecentSearchName may return null; the history adapter is then attached later, by
        // searchPOIName.
        ArrayList<String> RecentSearchName = m_gApp.getRecentSearchName(m_Context);
        arRecentSearchName = RecentSearchName;
        if(RecentSearchName!=null) {
            // Reversed so the newest name comes first; searchPOIName inserts at index 0 to keep
            // that order.
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
        }
        m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Adds the name to the stored recent names again, then searches with selectSearch
                // option 1, which does not save it a second time and clears the selection.
                String strName = arRecentSearchName.get(i);
                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(i));
                w3wCheck(strName);
                if (bW3wSearch) {
                    ArrayList<String> w3wSearchWord = new ArrayList<>();
                    // substring(3) drops the "///" prefix before the lookup.
                    w3wSearchWord.add(strName.substring(3));
                    setW3W(w3wSearchWord, 0);
                } else {
                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(i) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                    m_CustomProgressDialog.show();

                    selectSearch(strName, 1);
                }
                // The cursor goes after the last character of the chosen name.
                m_editTxtName.setText(strName);
                m_editTxtName.setSelection(strName.length());
            }
        });

        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {

            }
        });

        m_editTxtName = mView.findViewById(R.id.fmp_edit_searchtext);

        // Input is capped by byte length counted in the KSC5601 encoding: 61 bytes for service
        // type 48, 30 otherwise. A 30-byte cap holds 30 one-byte characters, or 15 characters that
        // take two bytes each.
        int nMaxLen = ( PathPointInfo.m_nServiceType == 48 ) ? 61 : 30;
        ByteLengthFilter byteLengthFilter = new ByteLengthFilter(nMaxLen, "KSC5601");
        InputFilter[] fltArray = new InputFilter[1];
        fltArray[0] = byteLengthFilter;
        m_editTxtName.setFilters(fltArray);

        // On touch the widgets follow the same rules as mAllSearch: with text the suggestion list
        // is shown only in online modes, without text the lists reset. The touch is not consumed,
        // so the field still takes focus.
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(FatosBuildConfig.buildLohimHybridMode==true) {
                        if(m_editTxtName.getText().length()>0) {
                            if(m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        } else {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if(m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        }
                    }
                    else {
                        // Comm 0 decides by connectivity, comm 1 always behaves as online, comm 2
                        // always as offline.
                        switch(ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                            case 0:
                                if(!(AMapUtil.checkNetworkStatus(m_Context, false)==0)) {
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);

                                    if(m_editTxtName.getText().length()>0) {
                                        if(m_PoiHistoryListView.isShown()) {
                                            m_PoiHistoryListView.setVisibility(View.GONE);
                                        }
                                        if(!m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                        if(m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                } else  {
                                    if(m_editTxtName.getText().length()>0) {
                                        if(m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if(m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                            case 1:
                                m_layoutInputcancel.setVisibility(View.VISIBLE);

                                if(m_editTxtName.getText().length()>0) {
                                    if(m_PoiHistoryListView.isShown()) {
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                    }
                                    if(!m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    if(m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 2:
                                if(m_editTxtName.getText().length()>0) {
                                    if(m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if(m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText and clear calls made by this class. It
                // updates bW3wSearch, blocks "///" input when offline or in comm 2, and, unless
                // m_nAutoLabSearchOption is 4, debounces mAllSearch.
                w3wCheck(editable.toString());
                if(editable.toString().length()>=3) {
                    String word = editable.toString().substring(0, 3);
                    if (word.equals("///")) {
                        // Three-word addresses need the online service, so without a connection or
                        // in comm 2 the text is cleared and an alert explains why. Clearing
                        // re-enters this watcher with empty text.
                        if ((AMapUtil.checkNetworkStatus(m_Context, false) == 0) || ANaviApplication.getAppSettingInfo().m_nRouteComm == 2) {
                            m_editTxtName.setText("");
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm))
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
                    }
                }

                // search as you type unless the option value is 4
                if(ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption != 4) {
                    // Cancel then repost: typing "abc" with under 500 ms between keys gives one
                    // search, 500 ms after the "c".
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                    m_SearchHandler.postDelayed(mAllSearch, 500);
                }
            }
        });

        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, send and done all start excuteSearch and consume the action; other
                // actions keep their default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE)) {
                    excuteSearch();
                    return true;
                }
                return false;
            }
        });

        // recents
        m_RecentListView = mView.findViewById(R.id.fmp_list_recent);
        // Recent places from the application, sorted once here by the saved option and again by
        // updateRecentSortInfo at the end of initView.
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        // An empty or missing list hides the recent ListView; with null no adapter is set.
        if(m_Recent_details ==null || m_Recent_details.size()<1) {
            m_RecentListView.setVisibility(View.GONE);
        }
        if(m_Recent_details !=null) {
            if(ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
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
                //    No ui interactions
            }

            @Override
            protected void onScrolling() { }
        });

        // Only logs the drag direction between DOWN and UP; it returns false, so scrolling and
        // clicks are unaffected.
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float height1 = event.getY();
                float y = height1;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > y) {
                            Log.v("AMAP", "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        // Acts only while the recent list is the one shown: the old highlight is cleared, and 200
        // ms later updateSubMapList selects the tapped row and moves the map.
        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                if(m_Recent_details == null) {
                    return;
                }

                if(m_RecentListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }

            }
        });

        // favorites
        m_FavoritesListView = mView.findViewById(R.id.list_favorite_result);
        // The stored favorites are read by fixed index, 1 then 0, so removing entry 1 cannot shift
        // entry 0. An entry whose guide X or Y is 0.0 counts as unset and is removed; a set entry
        // gets a fixed label and " - " before its name. At least two stored entries are needed for
        // these reads.
        m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

        if(m_Favorite_details.get(1).dGuideX ==0.0 || m_Favorite_details.get(1).dGuideY ==0.0) {
            m_Favorite_details.remove(1);
        } else {
            m_Favorite_details.get(1).strName = "\ud68c\uc0ac"+" - "+m_Favorite_details.get(1).strName;
        }
        if(m_Favorite_details.get(0).dGuideX ==0.0 || m_Favorite_details.get(0).dGuideY ==0.0) {
            m_Favorite_details.remove(0);
        } else {
            m_Favorite_details.get(0).strName = "\uc6b0\ub9ac\uc9d1"+" - "+m_Favorite_details.get(0).strName;
        }

        // With both fixed entries removed and nothing else stored, the favorites ListView starts
        // hidden.
        if(m_Favorite_details ==null || m_Favorite_details.size()<1) {
            m_FavoritesListView.setVisibility(View.GONE);
        }
        // The adapter is attached whenever the view exists, even over an empty list.
        if(m_FavoritesListView !=null) {
            m_FavoriteDataAdapter = new searchNameResultAdapter(getActivity(), m_Favorite_details);
            m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
        }
        m_FavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {
            }
        });

        // Logs the drag direction only and returns false.
        m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float height1 = event.getY();
                float y = height1;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > y) {
                            Log.v("AMAP", "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        // Acts only while the favorites list is shown, as for recent rows.
        m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                if(m_Favorite_details == null) {
                    return;
                }

                if(m_FavoritesListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }

            }
        });

        // list search results
        m_ResultListView = mView.findViewById(R.id.fmp_list_result);
        // poiSearchList is empty on first setup, so the result list starts hidden; on a later
        // initView it keeps the last results.
        if(poiSearchList ==null || poiSearchList.size()<1) {
            m_ResultListView.setVisibility(View.GONE);
        }

        // A new adapter over the same poiSearchList on every initView.
        listAdapter = new searchNameResultAdapter(getActivity(), poiSearchList);
        m_ResultListView.setAdapter(listAdapter);

        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                //    No ui interactions
            }

            @Override
            protected void onScrolling() {
            }
        });

        // Logs the drag direction only and returns false.
        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float height1 = event.getY();
                float y = height1;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > y) {
                            Log.v("AMAP", "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<DtoPoiInfo> list = poiSearchList;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Acts only while the result list is shown: the keyboard is hidden, the old highlight
        // cleared, and 200 ms later the tapped row is selected and shown on the map.
        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                if(poiSearchList == null) {
                    return;
                }

                if(m_ResultListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap(-1);
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_txtTabRecent = mView.findViewById(R.id.fmp_txt_btn_recent);
        m_layoutTabRecent = mView.findViewById(R.id.layout_btn_recent);
        // Switching tabs drops the selection, shows the recent list and selects its row 0 after
        // 100 ms.
        m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = 0;
                activeList(ANaviApplication.m_nSelectTab);

                updateSubMapList(100,0);
            }
        });
        m_vRecentUnderline_Enable =  mView.findViewById(R.id.enable_underline_recent);
        m_vFavoriteUnderline_Enable =  mView.findViewById(R.id.enable_underline_favorite);
        m_vResultUnderline_Enable =  mView.findViewById(R.id.enable_underline_result);

        m_txtTabFavorite = mView.findViewById(R.id.fmp_txt_btn_favorite);
        m_layoutTabFavorite = mView.findViewById(R.id.layout_btn_favorite);
        m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // && binds tighter than ||, so the tab is refused when the stored list is null, or
                // when it has fewer than three entries and entries 0 and 1 both have guide X 0.
                // With exactly two unset entries a toast appears; with three or more the tab
                // opens.
                if(m_gApp.getFavoriteForAuto(m_Context)==null || m_gApp.getFavoriteForAuto(m_Context).size() < 3 && m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX==0 && m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX==0) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                    return;
                }
                // The selection is dropped so an index from the old tab is not used here.
                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = 1;
                activeList(ANaviApplication.m_nSelectTab);

                updateSubMapList(100,0);
            }
        });

        m_txtTabResult = mView.findViewById(R.id.fmp_txt_btn_searchres);
        m_layoutTabResult = mView.findViewById(R.id.layout_btn_searchres);
        m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result tab opens only when there are results; otherwise a toast says none
                // were found.
                if((poiSearchList ==null || poiSearchList.size()<1) ) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                    return;
                }
                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = 2;
                activeList(ANaviApplication.m_nSelectTab);

                updateSubMapList(100,0);
            }
        });

        m_imgSort = mView.findViewById(R.id.fmp_img_tab_sort);
        m_txtSort = mView.findViewById(R.id.fmp_txt_tab_sort);
        m_layoutSort =  mView.findViewById(R.id.fmp_layout_tab_sort);
        // Toggles the sort order of whichever tab is current.
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyListSort();
            }
        });

        //default showing
        showDefaultSubMap();

        // Service type 20 hosts are found by class name; updateMapMode(0) runs 300 ms later and
        // any exception, such as a failed cast, is ignored.
        if(PathPointInfo.m_nServiceType == 20) {
            FragmentActivity oActivity = getActivity();
            String className = oActivity.getLocalClassName();
            if(className.equals("tmsdg.TrptDetailActivity")) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TrptDetailActivity)getActivity()).updateMapMode(0);
                                    }
                                    catch(Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
                }
            } else if(className.equals("tmsdg.TmsdgTrptAddActivity")) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(0);
                                    }
                                    catch(Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
                }
            }
        } else {
            // Other service types send the same delayed call to m_MainActivity.
            if (m_MainActivity != null) {
                m_MainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    m_MainActivity.updateMapMode(0);
                                }
                                catch(Exception e) {
                                }
                            }
                        }, 300);
                    }
                });
            }
        }

        // With recent rows, row 0 is selected after 200 ms; the delayed step reads whichever list
        // is shown by then, which activeList at the end of initView decides.
        if(m_RecentListView.getCount()>0) {
            updateSubMapList(200, 0);
        }
        // Leftover text from an earlier showing is cleared; clear() also runs the text watcher.
        Editable text = m_editTxtName.getText();
        if(text!=null) {
            if(text.length()>0) {
                text.clear();
            }
        }
        // The soft keyboard starts hidden, and the window pans instead of resizing when it opens.
        m_MainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        fatosInputMethod.getHangulAutomataType(m_Context);

        mView.findViewById(R.id.fmp_image_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                excuteSearch();
            }
        });

        // The sort label and recent order follow the saved option, then tab 0 is made active.
        updateRecentSortInfo();
        ANaviApplication.m_nSelectTab = 0;
        activeList(ANaviApplication.m_nSelectTab);
    }


    /**
     * Explicit search from the keyboard action or the search icon. Service type 48, then 21, 28
     * and 27, then 2, then all others each have a path; inside each, m_nRouteComm chooses between
     * a selectSearch or what3words request and a synchronous NaviInterface.Search whose JSON reply
     * is parsed straight into poiSearchList and shown by showPOIListAlertforMapIT. Comm values
     * without a case do nothing.
     */
    private void excuteSearch() {
        if (PathPointInfo.m_nServiceType == 48) {
            int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nSearchMode) {
                case 0: {
                    // Online with text: three-word addresses go to setW3W type 0, anything else to
                    // selectSearch option 2 behind a progress dialog.
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            // w3w 주소 형식인지 확인
                            w3wCheck(strSearch);
                            if (bW3wSearch) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            }
                            else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearch + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                selectSearch(strSearch, 2);
                            }

                            // Edit text 내용 재설정
                            m_editTxtName.setText(strSearch);
                            // Writing the text back runs the text watcher, and the cursor is put
                            // at the end.
                            m_editTxtName.setSelection(m_editTxtName.getText().length());

                            hideKeyBoard();
                        }
                    }
                    else if (m_editTxtName.getText().length() > 0) {
                        // Offline with text: the local Search runs on this thread, with the same
                        // request fields as mAllSearch except sug.
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);

                            // false asks for the offline search.
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");
                                int nCount = Integer.parseInt(strCnt);

                                // A count above 0 with an items array replaces poiSearchList;
                                // otherwise the previous rows stay and an alert says nothing
                                // matched.
                                if(nCount > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    // Same flattening as in mAllSearch: each item's entries follow
                                    // it as sub rows sharing its nParentIdx.
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // entries is read only when present and not a JSON null.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    // Sub rows without entx use posx and posy as their
                                                    // guide point.
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    // The address is filled only when both address keys
                                                    // exist.
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    // dist is optional on sub rows.
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // poiSearchList is already filled, so this only refreshes the
                                    // view, the count and the restore copy.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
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
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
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
                        }
                        catch (JSONException e) {
                            // A JSONException stops here with poiSearchList partly rebuilt and the
                            // list view not refreshed.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Comm 2 always searches offline, hiding the keyboard first.
                case 2: {
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);

                            // Offline native search, as in comm 0 without a connection.
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");
                                int nCount = Integer.parseInt(strCnt);

                                // No results or no items array: the previous rows stay and the
                                // no-result alert shows.
                                if(nCount > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    // Parent and sub rows are flattened as in the paths above.
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // JSON null entries are skipped.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // Shows the parsed rows and selects row 0 after 200 ms.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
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
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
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
                        }
                        catch (JSONException e) {
                            // A parse failure leaves the rows added so far.
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }

        }
        else if (PathPointInfo.m_nServiceType == 21 ||
                PathPointInfo.m_nServiceType == 28 ||
                PathPointInfo.m_nServiceType == 27 ){
            // Service types 21, 28 and 27 never take the what3words path; they always use the
            // native search.
            int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nSearchMode){
                case 0:{
                    // bNet passes connectivity straight into Search, so this one case serves
                    // online and offline.
                    Boolean bNet = AMapUtil.checkNetworkStatus(m_Context, false) != 0;
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);
                            String strResult = NaviInterface.Search(jsonObject.toString(), bNet);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");


                                int nCount = Integer.parseInt(strCnt);

                                // Rows replace poiSearchList only when the reply has a positive
                                // count.
                                if(nCount > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    // Same parent-then-entries flattening.
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // entries is read only when it is present and not a JSON
                                        // null.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // Shows the rebuilt list.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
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
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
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
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Comm 2 for these types always uses the offline search.
                case 2:{
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");


                                int nCount = Integer.parseInt(strCnt);

                                // A positive count with items replaces the list.
                                if(nCount > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // Sub rows follow their parent.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // Shows the rebuilt list.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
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
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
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
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }
        }
        else if (PathPointInfo.m_nServiceType == 2) {
            // Hybrid builds only hide the keyboard here; their search runs as the user types.
            if(FatosBuildConfig.buildLohimHybridMode) {
                hideKeyBoard();
            }
            else {
                int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
                switch (nSearchMode) {
                    case 0: {
                        // Online with text: a three-word address goes to setW3W, anything else to
                        // selectSearch option 2 behind a progress dialog.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                String strSearch = m_editTxtName.getText().toString();
                                // w3w 주소 형식인지 확인
                                w3wCheck(strSearch);
                                if (bW3wSearch) {
                                    ArrayList<String> strWords = new ArrayList<>();
                                    strWords.add(strSearch.substring(3));
                                    setW3W(strWords, 0);
                                } else {
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    m_CustomProgressDialog.show();
                                    selectSearch(strSearch, 2);
                                }

                                // Edit text 내용 재설정
                                m_editTxtName.setText(strSearch);
                                m_editTxtName.setSelection(m_editTxtName.getText().length());

                                hideKeyBoard();
                            }
                        } else {
                            // Offline in comm 0 only hides the keyboard; the local search has
                            // already run while typing.
                            hideKeyBoard();
                        }
                        break;
                    }
                    // Comm 1 skips the connectivity check and uses selectSearch option 3, which
                    // saves the name to recents like option 2.
                    case 1: {
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            // w3w 주소 형식인지 확인
                            w3wCheck(strSearch);
                            if (bW3wSearch) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            } else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                selectSearch(strSearch, 3);
                            }

                            // Edit text 내용 재설정
                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());

                            hideKeyBoard();
                        }
                        break;
                    }
                    // Comm 2 only hides the keyboard; mAllSearch already searched the local DB.
                    case 2: {
                        hideKeyBoard();
                        break;
                    }
                }
            }
        }
        else {
            int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nSearchMode){
                case 0:{
                    // Connectivity is passed into Search as bNet, so the same code serves both
                    // states.
                    Boolean bNet = AMapUtil.checkNetworkStatus(m_Context, false) != 0;
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        // w3w 주소 형식인지 확인
                        w3wCheck(strSearch);
                        // Three-word addresses are resolved through setW3W type 0 instead of the
                        // keyword search.
                        if (bW3wSearch) {
                            ArrayList<String> strWords = new ArrayList<>();
                            strWords.add(strSearch.substring(3));
                            setW3W(strWords, 0);
                        }
                        else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("kwd", strSearch); //검색내용
                                jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                                jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                                jsonObject.put("stype", 0);
                                // sug is 1 only when the route path service type is 29 or 20, and
                                // 0 otherwise.
                                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
                                    jsonObject.put("sug", 1);
                                }else{
                                    jsonObject.put("sug", 0);
                                }
                                String strResult = NaviInterface.Search(jsonObject.toString(), bNet);

                                if(strResult != null) {
                                    JSONObject allSearchInfo = new JSONObject(strResult);
                                    String strCnt = allSearchInfo.getString("cnt");
                                    JSONArray jsonArray = allSearchInfo.getJSONArray("items");


                                    int nCount = Integer.parseInt(strCnt);

                                    // A positive count with items replaces the rows; otherwise the
                                    // previous rows stay and the alert shows.
                                    if(nCount > 0 && jsonArray != null) {
                                        poiSearchList.clear();
                                        // Parent rows followed by their entries, each sub row
                                        // carrying the parent's index.
                                        for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                            DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                            poiInfoList.nParentIdx = nIdx;
                                            poiInfoList.bSubItem = false;
                                            poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                            poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                            poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                            poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                            poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                            poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                            poiInfoList.strLowerBizName = "";
                                            poiInfoList.strUpperBizName = "";
                                            poiInfoList.strTelNo = "";
                                            poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                            poiSearchList.add(poiInfoList);

                                            // entries is skipped when missing or a JSON null.
                                            if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                                if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                    JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                    for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                        DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                        poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                        poiSubInfoList.bSubItem = true;
                                                        poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                        if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                            poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                            poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                        }
                                                        else {
                                                            poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                            poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                        }
                                                        if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                            poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                        }
                                                        if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                            poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                        }
                                                        poiSubInfoList.strLowerBizName = "";
                                                        poiSubInfoList.strUpperBizName = "";
                                                        poiSubInfoList.strTelNo = "";
                                                        if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                            if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                                poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                            } else {
                                                                poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                            }
                                                        }
                                                        if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                            poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                        }
                                                        poiSearchList.add(poiSubInfoList);
                                                    }
                                                }
                                            }
                                        }
                                        // Shows the rebuilt list.
                                        showPOIListAlertforMapIT();
                                    }
                                    else {
                                        // 일치하는 검색 결과가 없습니다.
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
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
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
                            }
                            catch (JSONException e) {
                                // A parse failure leaves poiSearchList partly rebuilt.
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                // Comm 2 always searches offline, hiding the keyboard first.
                case 2:{
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);
                            // The sug value follows the same service type rule as comm 0.
                            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
                                jsonObject.put("sug", 1);
                            }else{
                                jsonObject.put("sug", 0);
                            }
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");
                                int nCount = Integer.parseInt(strCnt);

                                // A positive count with items replaces the rows.
                                if(nCount > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    // Same flattening as above.
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // entries is read only when present and not a JSON null.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // Shows the rebuilt list.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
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
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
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
                        }
                        catch (JSONException e) {
                            // A parse failure leaves the rows added so far.
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows poiSearchList as excuteSearch filled it: copies it into poiSearchLastResultList for
     * sort restore, refreshes the adapter and count, hides the recent, history and suggestion
     * lists, and selects row 0 after 200 ms. Unlike showPOIListAlert it does not change the tab
     * highlight or hide the favorites list.
     */
    private void showPOIListAlertforMapIT() {
        // The restore copy is rebuilt from the new rows below.
        poiSearchLastResultList.clear();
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
            // searchResultTemp is empty after the clear above, so poiSearchList keeps exactly the
            // rows the caller parsed, and poiSearchLastResultList gets the same rows in the same
            // order.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(poiSearchList);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if (!m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        // Count label, for example (012) for twelve rows.
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);


        hideKeyBoard();
        // The highlight is cleared first; updateSubMapList then highlights row 0.
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        // An empty list gets no selection step.
        if (poiSearchList.size() > 0)
            updateSubMapList(200, 0);
    }

    /**
     * Re-enables the route button and empties the field. Clearing the text runs the watcher, which
     * posts mAllSearch; removing the callbacks afterwards cancels that run, so this order matters.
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

    /**
     * Cancels any pending GPS poll before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Uses m_editTxtName's window token, so it must run after initView.
     */
    private void hideKeyBoard() {
        // only the system keyboard (automata type 2) has to be hidden through the input method manager
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {
            // The service is looked up through the activity, which must still be attached.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
        }
    }


    /**
     * Toggles the current tab's sort option between 0 and 1 and re-sorts; the option lives in the
     * shared app settings object, so later readers see the change. A value of 1 becomes 2 and
     * wraps to 0.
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
     * Option 0 sorts recent places by the count comparator, option 1 by the date comparator, and
     * the sort icon and label follow; an empty list hides the recent view instead.
     */
    private void updateRecentSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));

            if (m_Recent_details != null && m_Recent_details.size() >= 1) {
                // Sorting is in place, so the adapter over m_Recent_details only needs a notify.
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

        // The refresh is skipped for an empty list.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0)
            m_recentDataAdapter.notifyDataSetChanged();
    }

    /**
     * Option 0 restores the order the search returned by copying poiSearchLastResultList back;
     * option 1 sorts poiSearchList in place with the distance comparator. An empty result list is
     * hidden instead.
     */
    private void updateSortInfo() {
        if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                // Refilled in place because listAdapter holds this list.
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                // The distance sort reorders poiSearchList only; the restore copy keeps the
                // original order.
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
     * Option 0 sorts favorites by the distance comparator and option 1 by the name comparator; the
     * alphabet icon depends on whether the default language setting is 0.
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

    /**
     * Saves the keyword to recent names, adds it to the history list and starts findAllPoi. An
     * empty keyword only shows a red toast.
     */
    private void searchPOIName(String _keyword) {
        if (_keyword.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        m_gApp.addRecentSearchName(m_Context, _keyword);

        // Loaded lazily when initView found no stored names; the list is reversed so the newest
        // comes first.
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context,
                    R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            if (arRecentSearchName != null)
                Collections.reverse(arRecentSearchName);
        }

        // If the list was loaded just above, it already has the keyword from addRecentSearchName,
        // so nothing is inserted twice.
        boolean bDuplication = false;
        for (int i = 0; i < arRecentSearchName.size(); i++) {
            if (arRecentSearchName.get(i).equals(_keyword)) {
                bDuplication = true;
            }
        }

        // New names go to index 0, keeping newest first.
        if (!bDuplication)
            arRecentSearchName.add(0, _keyword);

        // The search starts after the name list is updated; the history adapter is refreshed
        // afterwards.
        findAllPoi(_keyword);

        if (AdapterRecentSearchName != null)
            AdapterRecentSearchName.notifyDataSetChanged();
    }


    /**
     * Asks the route API for every POI matching the keyword. The callback fills the application's
     * Tmap result list and sends code 1 for rows or 0 for none through setHandlerMessage.
     */
    private void findAllPoi(String _keyword) {
        m_routeApi.findAllPOI(_keyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                // The shared list is emptied and refilled with every item; showPOIListAlert reads
                // it later.
                ArrayList<POIItem> arPoiData = m_gApp.getPoiSearchDataTmap();
                arPoiData.clear();

                ArrayList<String> listItems = new ArrayList<>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem item = poiItem.get(i);
                    listItems.add(item.getPOIName());
                    arPoiData.add(item);
                }

                // 1 and 0 are TOP_MESSAGE_SUCCESS and TOP_MESSAGE_ERROR; an empty result shows the
                // no-result alert.
                if (listItems.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = listItems.toArray(new CharSequence[listItems.size()]);
                    setHandlerMessage(1);
                } else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * Sends the code to handler from a short-lived thread. handler runs on the main looper, so the
     * UI work happens there whatever thread called this, and only after this method has returned.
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
     * Merges the application's Google and Tmap result lists into poiSearchList and
     * poiSearchLastResultList, shows the result list alone, selects row 0 after 200 ms and
     * switches to tab 2.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> arPoiTMapData = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> arPoiGoogleData = m_gApp.getPoiSearchDataGoogle();

        poiSearchList.clear();
        poiSearchLastResultList.clear();
        if (searchResultTemp.size() > 0)
            searchResultTemp.clear();

        // Google rows come first, then Tmap rows: with 2 and 3 items the list holds 5 rows, rows 0
        // and 1 from getPoiSearchDataGoogle.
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

        // Each POI item maps its front coordinates to the guide point and its own coordinates to
        // the centre.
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
            // Both lists get the merged rows, and setArrayList points the adapter at poiSearchList
            // again.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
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
        // The highlight is cleared before row 0 is selected.
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if (poiSearchList.size() > 0)
            updateSubMapList(200, 0);

        // activeList(2) also runs updateSortInfo, so with the distance option the merged rows are
        // sorted right away.
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);
    }

    /**
     * Moves the map to the application's PoiPositionInfo and pins it with pin image 7. bAnimate
     * picks 2 over 3 as the last argument of each MapAnimation setter, and the screen X anchor is
     * reset to 0.5 first.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPos = m_gApp.getPoiPositionInfo();
        int nLevel = bAnimate ? 2 : 3;
        m_MapAnimation.Reset();

        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nLevel);
        m_MapAnimation.setLevel(1.28f, 0.28f, nLevel);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), nLevel);

        // Service type 20 hosts are found by class name; other service types use m_MainActivity.
        if (PathPointInfo.m_nServiceType == 20) {
            String strClassName = getActivity().getLocalClassName();
            if (strClassName.equals("tmsdg.TrptDetailActivity")) {
                ((TrptDetailActivity) getActivity()).getOnFatosMapListener()
                        .onMapDrawPinImg(Double.valueOf(poiPos.getCoordX()),
                                Double.valueOf(poiPos.getCoordY()),
                                7);

                ((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            } else if (strClassName.equals("tmsdg.TmsdgTrptAddActivity")) {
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

        // Applied after the animation and pin are handed to the host.
        m_gApp.setMainMapOption(false, false, true, false);
    }

    /**
     * Refreshes the result adapter after poiSearchList changed in place.
     */
    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }
	/**
	 * Set in initView from the application context; every method that reads shared lists needs
	 * initView to have run.
	 */
	private ANaviApplication m_gApp = null;

	/**
	 * Result list view. Code here treats it as active while isShown is true, which also needs
	 * every ancestor view to be visible.
	 */
	private ListView m_ResultListView = null;

	/**
	 * 리스트 화면 업데이트 함수
	 *
	 * 핀과 리스트 아이템 업데이트 및 맵 이동 적용
	 *
	 * @param delayMillis
	 *            지연 시간(ms)
	 */
	private void updateSubMapList(long delayMillis, final int position) {
		// Handler() binds to the calling thread's looper; every caller here runs on the UI thread.
		Handler walkSessionHandler = new Handler();
		walkSessionHandler.postDelayed(new Runnable() {
			public void run() {
				// The whole step sits in a try: an index past the end, such as row 0 of an empty
				// list, throws and is skipped, leaving the selection index set but the map
				// unmoved.
				try {
					setSelectedSubMap(position);
					// Recorded before the map move, so getSelectPoi returns this row even if the
					// move fails.
					m_nLastSelPosition = position;
					// Lists are checked in the order results, recent, favorites, and only the
					// shown one is used.
					if (m_ResultListView.isShown()) {
						listAdapter.notifyDataSetChanged();
						// bW3wSearch is recomputed from the row's name, so three-word rows get the
						// closer zoom and pin 9.
						w3wCheck(poiSearchList.get(position).strName);
						mapMoveLand(poiSearchList.get(position).dGuideX,
								poiSearchList.get(position).dGuideY, position);
						if (bW3wSearch){
							// Sub map option false for three-word rows, true for others, matching
							// what mapMoveLand just set.
							m_gApp.setSubMapOption(false);
						}
						else{
							m_gApp.setSubMapOption(true);
						}

						// The level label is refreshed 300 ms later through the host's
						// updateMapMode(-1); service type 20 hosts are found by class name.
						if(PathPointInfo.m_nServiceType == 20){
							FragmentActivity spotInfoContext = getActivity();
							String strClass = spotInfoContext.getLocalClassName();
							if (strClass.equals("tmsdg.TrptDetailActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TrptDetailActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
							else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
						}
						else {
							// Other service types refresh through the main activity.
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													m_MainActivity.updateMapMode(-1);
												} catch (Exception e) {
												}

											}
										}, 300);
									}
								});
							}
						}
					} else if (m_RecentListView.isShown()) {
						// Same steps for the recent list, reading m_Recent_details.
						m_recentDataAdapter.notifyDataSetChanged();
						w3wCheck(m_Recent_details.get(position).strName);
						mapMoveLand(m_Recent_details.get(position).dGuideX,
								m_Recent_details.get(position).dGuideY, position);
						if (bW3wSearch){
							m_gApp.setSubMapOption(false);
						}
						else{
							m_gApp.setSubMapOption(true);
						}

						// Same host dispatch as for the result list.
						if(PathPointInfo.m_nServiceType == 20){
							FragmentActivity spotInfoContext = getActivity();
							String strClass = spotInfoContext.getLocalClassName();
							if (strClass.equals("tmsdg.TrptDetailActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TrptDetailActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
							else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
						}
						else {
							if (m_MainActivity != null) {
								m_MainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													m_MainActivity.updateMapMode(-1);
												} catch (Exception e) {
												}

											}
										}, 300);
									}
								});
							}
						}
					} else if (m_FavoritesListView.isShown()) {
						// Same steps for the favorites list, reading m_Favorite_details.
						m_FavoriteDataAdapter.notifyDataSetChanged();
						w3wCheck(m_Favorite_details.get(position).strName);
						mapMoveLand(m_Favorite_details.get(position).dGuideX,
								m_Favorite_details.get(position).dGuideY, position);
						if (bW3wSearch){
							m_gApp.setSubMapOption(false);
						}
						else{
							m_gApp.setSubMapOption(true);
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							}
						}, 300);

						// Same host dispatch as for the other lists.
						if(PathPointInfo.m_nServiceType == 20){
							FragmentActivity spotInfoContext = getActivity();
							String strClass = spotInfoContext.getLocalClassName();
							if (strClass.equals("tmsdg.TrptDetailActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TrptDetailActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
							else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")){
								if (getActivity() != null){
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														((TmsdgTrptAddActivity) getActivity()).updateMapMode(-1);
													} catch (Exception e){
													}

												}
											}, 300);
										}
									});
								}
							}
						}
						else {
							if (m_MainActivity != null) {
								m_MainActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													m_MainActivity.updateMapMode(-1);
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
	 * Set Selected SubMap
	 *
	 * @param position
	 */
	private void setSelectedSubMap(int position) {
		// -1 clears the highlight without scrolling; any other position is highlighted and
		// scrolled to after 100 ms.
		if (m_ResultListView.isShown()) {
			if (listAdapter != null)
				listAdapter.setSelectedItem(position);
			if (position != -1)
				timerDelayRunForScroll(100, position);
		} else if (m_RecentListView.isShown()) {
			if (m_recentDataAdapter != null)
				m_recentDataAdapter.setSelectedItem(position);
			if (position != -1)
				timerDelayRunForScroll(100, position);
		} else if (m_FavoritesListView.isShown()) {
			if (m_FavoriteDataAdapter != null)
				m_FavoriteDataAdapter.setSelectedItem(position);
			if (position != -1)
				timerDelayRunForScroll(100, position);
		}
	}

	/**
	 * 일정 시간 후 표시 중인 리스트를 해당 위치로 스크롤
	 *
	 * @param delayMillis
	 */
	private void timerDelayRunForScroll(long delayMillis, final int position) {
		// The list is chosen again when the post runs, so a tab switch within the 100 ms scrolls
		// the newly shown list; exceptions are ignored.
		m_ListUpdateHandler.postDelayed(new Runnable() {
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
	 * 선택된 sub map list item 변경 및 color 변경
	 *
	 * @param nOldPosition
	 * @param nNewPosition
	 */
	private void setSelectedListColor(int nOldPosition, int nNewPosition) {
		// Only the result list's highlight is set here; recent and favorites highlights come from
		// setSelectedSubMap.
		if (m_ResultListView.isShown()) {
			if (nNewPosition != -1) {
				listAdapter.setSelectedItem(nNewPosition);
			}
		}
	}

	/**
	 * Micro(기본) 지도 이동애니메이션 및 핀 모양변경
	 *
	 */
	public void mapMoveLand(int position) {
		// Highlights the row and records it as the selection before the map moves.
		setSelectedListColor(m_nLastSelPosition, position);
		m_nLastSelPosition = position;
		m_MapAnimation.Reset();
		int pinImg;
		// Three-word rows zoom to 18.5 with pin 9, all others to 17.2 with pin 7.
		if (bW3wSearch){
			m_gApp.setSubMapOption(false);
			m_MapAnimation.setLevel(18.5f, 18.5f, 3);
			pinImg = 9;
		}
		else{
			m_gApp.setSubMapOption(true);
			m_MapAnimation.setLevel(17.2f, 17.2f, 3);
			pinImg = 7;
		}

		// The target is the row's guide point from poiSearchList, so this overload is only for
		// result rows.
		m_MapAnimation.setMapWGS84(poiSearchList.get(position).dGuideX,
				poiSearchList.get(position).dGuideY, 3);

		// Service type 20 hosts are found by class name; animation first, then the pin, then the
		// level label.
		if(PathPointInfo.m_nServiceType == 20){
			FragmentActivity spotInfoContext = getActivity();
			String strClass = spotInfoContext.getLocalClassName();
			if (strClass.equals("tmsdg.TrptDetailActivity")) {

				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX,
						poiSearchList.get(position).dGuideY, pinImg);
			}
			else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")) {

				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX,
						poiSearchList.get(position).dGuideY, pinImg);
			}

			if (bW3wSearch) {
				if (strClass.equals("tmsdg.TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
				} else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
				}
			}
			else{
				if (strClass.equals("tmsdg.TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(17.2f);
				} else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
				}
			}
		}
		else {
			// Outside service type 20 the animation and pin go through m_MainActivity, and the
			// level goes to the host cast to FMPRouteEdit20Activity.
			m_MainActivity.getOnFatosMapListener().onMapAnimation(m_MapAnimation);
			m_MainActivity.getOnFatosMapListener().onMapDrawPinImg(poiSearchList.get(position).dGuideX,
					poiSearchList.get(position).dGuideY, pinImg);
			if (bW3wSearch) {
				((FMPRouteEdit20Activity) getActivity()).updateMapMode(18.5f);
			} else {
				((FMPRouteEdit20Activity) getActivity()).updateMapMode(17.2f);
			}
		}
	}

	/**
	 * Micro(기본) 지도 이동애니메이션 및 핀 모양변경
	 *
	 * @param dWGSx
	 * @param dWGSy
	 */
	private void mapMoveLand(double dWGSx, double dWGSy, int position) {

		// Highlights the result row when the result list is shown and records position as the
		// selection.
		setSelectedListColor(m_nLastSelPosition, position);
		m_nLastSelPosition = position;
		m_MapAnimation.Reset();
		int pinImg;

		// Three-word rows zoom to 18.5 with pin 9, others to 17.2 with pin 7; the same value is
		// passed as start and end level.
		if (bW3wSearch){
			m_gApp.setSubMapOption(false);
			m_MapAnimation.setLevel(18.5f, 18.5f, 3);
			pinImg = 9;
		}
		else{
			m_gApp.setSubMapOption(true);
			m_MapAnimation.setLevel(17.2f, 17.2f, 3);
			pinImg = 7;
		}
		// The animation targets the given WGS84 point, which callers take from a row's guide
		// point.
		m_MapAnimation.setMapWGS84(dWGSx, dWGSy, 3);

		// Service type 20 hosts are found by class name.
		if(PathPointInfo.m_nServiceType == 20){
			FragmentActivity spotInfoContext = getActivity();
			String strClass = spotInfoContext.getLocalClassName();
			if (strClass.equals("tmsdg.TrptDetailActivity")) {

				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TrptDetailActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(dWGSx, dWGSy, pinImg);
			}
			else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")) {

				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
				((TmsdgTrptAddActivity) getActivity()).getOnFatosMapListener().onMapDrawPinImg(dWGSx, dWGSy, pinImg);
			}

			// The label level matches the zoom level set above.
			if (bW3wSearch) {
				if (strClass.equals("tmsdg.TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(18.5f);
				} else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(18.5f);
				}
			}
			else{
				if (strClass.equals("tmsdg.TrptDetailActivity")) {
					((TrptDetailActivity) getActivity()).updateMapMode(17.2f);
				} else if (strClass.equals("tmsdg.TmsdgTrptAddActivity")) {
					((TmsdgTrptAddActivity) getActivity()).updateMapMode(17.2f);
				}
			}
		}
		else {
			// Animation first, then the pin, then the level label at the target level.
			m_MainActivity.getOnFatosMapListener().onMapAnimation(m_MapAnimation);
			m_MainActivity.getOnFatosMapListener().onMapDrawPinImg(dWGSx, dWGSy, pinImg);
			if (bW3wSearch) {
				m_MainActivity.updateMapMode(18.5f);
			} else {
				m_MainActivity.updateMapMode(17.2f);
			}
		}
	}

	/**
	 * dp를 px로 변환
	 *
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Example: at a density factor of 2.0, 8 dp gives 16 px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				getResources().getDisplayMetrics()
		);
	}

	/**
	 * Hides the soft keyboard for the given field whatever the automata type, unlike
	 * hideKeyBoard().
	 */
	public void hideKeyBoard(EditText editText){
		InputMethodManager inputMethodManager = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

    /**
     * Formats as "[code] text", for example "[3] " followed by the native message for code 3 in
     * the default language.
     */
    private String getRouteErrorMsg(int nErrorCode) {
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Stops guidance and simulation and resets the route totals so the next route starts with a
     * fresh summary.
     */
    private void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
            m_CustomProgressDialog.dismiss();
        // Guidance is paused before simulation is stopped and the simulate flag cleared.
        NativeNavi.nativePauseRouteGuidance(); //안내 일시 중지
        NativeNavi.nativeStopSimulation(); //시뮬레이션 중지
        m_gApp.setSimulateMode(false);

        // Total distance 0 and a new-summary flag, plus a reset reroute tick, prepare the shared
        // state for a new route.
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;
    }

    /**
     * Builds a recent entry from the destination AMapPositionManager currently holds and hands it
     * to addRecentsforAuto; the guide point is the destination longitude and latitude.
     */
    private void AddRecentData() {
        DtoPoiInfo recentPoiInfo = new DtoPoiInfo();
        recentPoiInfo.setPlusCount();
        recentPoiInfo.dCenterX = AMapPositionManager.getCenterDestLatY();
        recentPoiInfo.dCenterY = AMapPositionManager.getCenterDestLongX();
        recentPoiInfo.dGuideX = AMapPositionManager.getDestLongX();
        recentPoiInfo.dGuideY = AMapPositionManager.getDestLatY();
        recentPoiInfo.strName = AMapPositionManager.getGoalName(); //명칭
        recentPoiInfo.strPoiID = AMapPositionManager.getPoiID();
        recentPoiInfo.strRpFlag = AMapPositionManager.getRpFlag();
        recentPoiInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        recentPoiInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        recentPoiInfo.strTelNo = AMapPositionManager.getTelNo();
        recentPoiInfo.strAddress = AMapPositionManager.getGoalAddrName(); //주소명칭
        m_gApp.addRecentsforAuto(m_Context, recentPoiInfo);
    }
    /**
     * Only while the recent list is shown: selection cleared, the row removed after 200 ms, and
     * after 300 ms showDefaultSubMap moves the map to the first row left.
     */
    public void deleteRecent(int nPos) {
        if (m_RecentListView.isShown()) {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            m_recentDataAdapter.notifyDataSetChanged();
            updateDeleteMapList(200, nPos);
            showDefaultSubMap();
        }
    }

    /**
     * Adds the row at nPos from the shown recent or result list to favorites. addFavoriteForAuto
     * returning 1 means already registered and gives false; any other value gives true. With
     * neither list shown it returns false.
     */
    public boolean addFavorite(int nPos) {
        DtoPoiInfo poiInfo;
        if (m_RecentListView.getVisibility() == View.VISIBLE) {
            poiInfo = m_Recent_details.get(nPos);
            int ret = m_gApp.addFavoriteForAuto(m_Context, poiInfo);
            if (ret == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if (m_ResultListView.getVisibility() == View.VISIBLE) {
            poiInfo = poiSearchList.get(nPos);
            int ret = m_gApp.addFavoriteForAuto(m_Context, poiInfo);
            if (ret == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * After 300 ms moves the map to row 0 of the shown list, checking recent, then favorites, then
     * results. mapMoveLand sets m_nLastSelPosition to 0 but highlights only result rows.
     */
    private void showDefaultSubMap() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);

                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_FavoritesListView.isShown()) {
                    if (m_Favorite_details.size() > 0) {
                        w3wCheck(m_Favorite_details.get(0).strName);

                        mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);

                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }
            }
        }, 300);
    }

    /**
     * Deletes row nPosition from the shown recent or favorites list after the delay, saves the
     * list back to the application and hides the view when it becomes empty; result rows are not
     * handled here.
     */
    private void updateDeleteMapList(long delayMillis, final int nPosition) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception here, such as an nPosition that is out of range by the time this runs,
                // is dropped. Nothing is then removed or saved.
                try {
                    if (m_RecentListView.isShown()) {
                        String strPosName = m_Recent_details.get(nPosition).strName;

                        // An int argument picks the index overload of ArrayList.remove, so nPosition
                        // must be the row index in this list.
                        m_Recent_details.remove(nPosition);
                        // Saved before the adapter refresh, so storage matches what is shown.
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                        m_recentDataAdapter.notifyDataSetChanged();
                        // The view is hidden once the last row is gone.
                        if (m_Recent_details.size() < 1) m_RecentListView.setVisibility(View.GONE);
                    } else if (m_FavoritesListView.isShown()) {
                        String strPosName = m_Favorite_details.get(nPosition).strName;

                        // Same removal for favorites, by index.
                        m_Favorite_details.remove(nPosition);
                        // Saved back before the refresh.
                        m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        if (m_Favorite_details.size() < 1) m_FavoritesListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Forwards mode to the host's updateMapMode after 300 ms on the UI thread; exceptions from the
     * host are ignored.
     */
    public void onUpdateMapMode(int mode) {
        if (PathPointInfo.m_nServiceType == 20) {
            FragmentActivity mActivity = getActivity();
            // not attached to an activity
            if (mActivity == null) return;
            // Service type 20 hosts are matched by their class name relative to the app package.
            String mActivityName = mActivity.getLocalClassName();

            if (mActivityName.equals("tmsdg.TrptDetailActivity")) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TrptDetailActivity) getActivity()).updateMapMode(mode);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
            } else if (mActivityName.equals("tmsdg.TmsdgTrptAddActivity")) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(mode);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
            }
        } else {
            // Other service types use m_MainActivity.
            if (m_MainActivity != null) {
                m_MainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    m_MainActivity.updateMapMode(mode);
                                } catch (Exception e) {
                                }
                            }
                        }, 300);
                    }
                });
            }
        }
    }

    /**
     * Handles HTTP search replies by the "result" string: success cases build the list through
     * showPOIListAlert, error cases clear the matching shared list, and every case closes the
     * progress dialog it uses.
     */
    private void handleMessage(Message msg) {

        String result = msg.getData().getString("result");

        // A String switch compares with equals, so the "result" key must be present.
        switch (result) {

            case "success_naver_result":
                // showPOIListAlert reads the lists from getPoiSearchDataGoogle and
                // getPoiSearchDataTmap.
                showPOIListAlert();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "error_naver_result":
                // Clears the matching shared list and only closes the dialog; no alert is shown.
                m_gApp.getPoiSearchDataNaver().clear();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "success_google_result":
                // Same list building as the case above.
                showPOIListAlert();
                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "error_google_result":
                m_gApp.getPoiSearchDataGoogle().clear();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "success_infoseed_result":
                // Same list building from the shared lists.
                showPOIListAlert();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "error_infoseed_result":
                m_gApp.getPoiSearchDataInfoseed().clear();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "success_nostra_result":
                // This case also closes m_CustomProgressDialog, which selectSearch option 4 paths
                // rely on.
                showPOIListAlert();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                    m_CustomProgressDialog.dismiss();
                break;

            case "error_nostra_result":
                // Clears the list and closes m_CustomProgressDialog.
                m_gApp.getPoiSearchDataNostra().clear();
                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
                break;

            case "fail_map_result":
                // The toast text is the key itself.
                Toast.makeText(m_Context.getApplicationContext(), result, Toast.LENGTH_LONG).show();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "timeout_result":
                // A fixed English message for a timed-out request.
                Toast.makeText(m_Context.getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            default:
                // Any other key is shown after "Search failed ".
                Toast.makeText(m_Context.getApplicationContext(), "Search failed " + result, Toast.LENGTH_LONG).show();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
        }
    }

    /**
     * Highlights one tab and shows only its list: 0 recent, 1 favorites, 2 results; it then
     * re-sorts that list by its saved option and refreshes its adapter.
     */
    private void activeList(int nSelectTab) {
        switch (nSelectTab) {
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

                // The recent list is visible only with rows.
                if (m_Recent_details != null && m_Recent_details.size() != 0)
                    m_RecentListView.setVisibility(View.VISIBLE);
                else
                    m_RecentListView.setVisibility(View.GONE);
                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);
                updateRecentSortInfo();
                if (m_recentDataAdapter != null) m_recentDataAdapter.notifyDataSetChanged();
                break;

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
                // The favorites list is made visible even when empty.
                m_FavoritesListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                updateFavoriteSortInfo();
                // Points the adapter at m_Favorite_details, which updateFavoriteSortInfo just
                // sorted.
                m_FavoriteDataAdapter.setArrayList(m_Favorite_details);
                if (m_FavoriteDataAdapter != null) m_FavoriteDataAdapter.notifyDataSetChanged();
                break;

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
                // The result list is made visible, and updateSortInfo hides it again when empty.
                m_ResultListView.setVisibility(View.VISIBLE);
                updateSortInfo();
                if (listAdapter != null) listAdapter.notifyDataSetChanged();
                break;

        }
    }


    /**
     * Receives HTTP search replies for handleMessage; messages that arrive after the fragment was
     * collected are dropped.
     */
    static class HttpResultHandler extends Handler {
        /*
         * Using a weak reference means you won't prevent garbage collection
         */
        private final WeakReference<FatosRoutePosSelectFragmentVol2> mActivity;

        HttpResultHandler(FatosRoutePosSelectFragmentVol2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FatosRoutePosSelectFragmentVol2 activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Re-centres the map on m_nLastSelPosition in the shown list; a selection must exist, since
     * the index is used directly.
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
     * Returns the row at m_nLastSelPosition in the shown list, or null when nothing is selected,
     * the shown list is empty or no list is shown.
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


    /**
     * Starts a full keyword search. Auto search option 4 sends the request straight away; any
     * other option waits 500 ms, then uses the route API for option 0 or the map search for
     * others. nMapSearchOption 1 marks a search started from the history list.
     */
    private void selectSearch(String strText, int nMapSearchOption) {

        // Option 4 sends [text, "TH", longitude, latitude] with a HttpResultHandler to
        // FM_SearchPOI_ForNostra; the reply reaches handleMessage.
        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 4) {
            ArrayList<String> Lajson = new ArrayList<String>();
            Lajson.add(strText);
            Lajson.add("TH");
            Lajson.add(String.valueOf(AMapPositionManager.getCurrentLonX()));
            Lajson.add(String.valueOf(AMapPositionManager.getCurrentLatY()));
            FMInterface.GetInstance().FM_SearchPOI_ForNostra(new HttpResultHandler(this), Lajson, false);
        } else {

            // The text and save flag are kept on m_SearchHttpUtil because the search itself runs
            // 500 ms later.
            m_SearchHttpUtil.setLastSearchText(strText);

            // Option 1 comes from the history list: the name is already stored, so it is not saved
            // again, and the selection is cleared. Options 0, 2 and 3 save it.
            if (nMapSearchOption == 1) {
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;
            } else {
                m_SearchHttpUtil.setSaverecent(true);
            }

            // Runs 500 ms later on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Both shared lists are emptied so the next showPOIListAlert shows only this
                    // search's rows.
                    m_gApp.getPoiSearchDataTmap().clear();
                    m_gApp.getPoiSearchDataGoogle().clear();

                    ANaviApplication app = m_gApp;
                    // Auto search option 0 uses the route API, saving the name first when the flag
                    // is set; any other option uses requestMapSearch, whose reply arrives in
                    // handleMessage.
                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {

                        if (m_SearchHttpUtil.getSaverecent()) {
                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                        } else {
                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                        }
                    } else {
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FatosRoutePosSelectFragmentVol2.this), m_SearchHttpUtil.getLastSearchText());
                    }

                    // The progress dialog closes at the end of this step, right after the request
                    // is issued.
                    if (m_CustomProgressDialog != null)
                        if (m_CustomProgressDialog.isShowing() == true)
                            m_CustomProgressDialog.dismiss();
                }
            }, 500);
        }
    }


    /**
     * nType 0 resolves the first entry to one result. nType 1 resolves every entry, one result
     * per successful lookup. Any other value fetches suggestions for m_PoiSuggestListView. Lookups
     * run on a new thread, and UI work is posted back through handlerW3W, which is bound to the
     * calling thread's looper. strWords must hold at least one element in every branch.
     */
    private void setW3W(ArrayList<String> strWords, int nType) {
        // Created on the calling thread, the UI thread for every caller here, so the posts below
        // run there.
        Handler handlerW3W = new Handler();
        if (nType == 0) {
            // The message starts with the 3-word address, for example "a.b.c", followed by the
            // search message.
            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strWords.get(0) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
            m_CustomProgressDialog.show();

            // The lookup runs off the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    What3WordsV3 what3WordsV3 = new What3WordsV3();
                    String wordsFrom = strWords.get(0).trim();

                    ANaviApplication app = m_gApp;
                    String response = what3WordsV3.w3wToCoord(wordsFrom, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                    // "W3W_RESULT_FALSE" marks a failed lookup: after 500 ms the result list is
                    // hidden, the in-memory search names cleared, the shared lists emptied, the
                    // dialog closed and the no-result alert shown through message 0.
                    if (response.equals("W3W_RESULT_FALSE")) {
                        // 예외처리입니다.

                        handlerW3W.postDelayed(new Runnable() {
                            public void run() {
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
                            // Every field read here is required; a missing one throws
                            // JSONException, which is only printed, and nothing is posted.
                            JSONObject root = new JSONObject(response);

                            root.getString("country");
                            String subLocation = root.getString("nearestPlace");

                            // The row name is "///" plus the returned words, so "a.b.c" becomes
                            // "///a.b.c", which w3wCheck accepts.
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
                            // The returned coordinates become the guide point; no centre point is
                            // set on the row.
                            m_recent_searchItem.dGuideX = Double.valueOf(strCoordinatesLng);
                            m_recent_searchItem.dGuideY = Double.valueOf(strCoordinatesLat);
                            m_recent_searchItem.strName = strPOiName;
                            m_recent_searchItem.strAddress = subLocation;
                            poiItem.add(m_recent_searchItem);

                            // After 500 ms: the result replaces poiSearchList, is appended to the
                            // in-memory recent list, and the map moves to it.
                            handlerW3W.postDelayed(new Runnable() {
                                public void run() {
                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();
                                    if (poiItem != null) {
                                        // A new adapter is made only when none exists yet.
                                        if (listAdapter == null) {
                                            listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                        }

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.VISIBLE);
                                        listAdapter.setArrayList(poiItem);
                                        listAdapter.notifyDataSetChanged();
                                        // The adapter is attached again so the result list shows
                                        // the new row.
                                        m_ResultListView.setAdapter(listAdapter);
                                        m_ResultListView.invalidateViews();

                                        if (m_Recent_details == null) {
                                            m_Recent_details = new ArrayList<DtoPoiInfo>();
                                        }

                                        // Appended to the recent list in memory only; nothing here
                                        // saves it.
                                        m_Recent_details.addAll(poiItem);

                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);

                                    }

                                    // mapMoveLand reads bW3wSearch as the caller's w3wCheck left
                                    // it.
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

            // The field shows the words without slashes right away, before the lookup returns;
            // setting it runs the text watcher.
            m_editTxtName.setText(strWords.get(0));
            m_editTxtName.setSelection(strWords.get(0).length());

            hideKeyBoard();

        } else if (nType == 1) {

            // Type 1 resolves every word in turn on one worker thread.
            new Thread(new Runnable() {
                public void run() {
                    What3WordsV3 what3WordsV3 = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

                    for (int ii = 0; ii < strWords.size(); ii++) {

                        String wordsFrom = strWords.get(ii).trim();
                        ANaviApplication app = m_gApp;
                        String response = what3WordsV3.w3wToCoord(wordsFrom, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);

                        // Failed words are skipped, and the others still add rows.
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


                                // Each successful word posts its own update. poiItem is shared, so
                                // an update shows every row gathered when it runs, and the map
                                // moves to the first row.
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
                                            // setArrayListAll is used here where type 0 uses
                                            // setArrayList.
                                            listAdapter.setArrayListAll(poiItem);
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.setAdapter(listAdapter);
                                            m_ResultListView.invalidateViews();

                                            if (m_Recent_details == null) {
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }

                                            // The gathered rows are appended to the in-memory
                                            // recent list.
                                            m_Recent_details.addAll(poiItem);


                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);

                                        }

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

            // The field shows the first word at once.
            m_editTxtName.setText(strWords.get(0));
            m_editTxtName.setSelection(strWords.get(0).length());

            hideKeyBoard();

        } else {

            // Any other type fetches suggestions: each is listed as "///" plus its words in the
            // suggestion list, and an empty or failed reply leaves the list as it was.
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
                                // Only the "///" form of each suggestion is kept; the other fields
                                // are read but not stored.
                                String str3wahword = "///" + addressInfo.getString("words");
                                String strrank = addressInfo.getString("rank");
                                String strlanguage = addressInfo.getString("language");
                                poiItem.add(str3wahword);
                            }

                            if (poiItem.size() > 0) {
                                // getActivity() is read on the worker thread, so the fragment must
                                // still be attached when the reply arrives.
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

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Runs showGridLine on a new thread after a 300 ms sleep, so the native geometry and network
     * calls happen off the UI thread.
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

    /**
     * Draws the what3words grid lines for the visible map area.
     */
    private void showGridLine(){
        // Out-parameters for the two screen corners, first in world units, then in WGS84.
        int[] dLeftTop = new int[2];
        int[] dRigthBottom = new int[2];

        double dLeftTopWgs84[] = new double[2];
        double dRigthBottomWgs84[] = new double[2];

        // build_onemap builds read the corners from the main map handle, others from the sub map;
        // the lines are always drawn on the sub map.
        if (FatosBuildConfig.build_onemap) {
            // Screen points (0, 0) and (1, 1) give the two corners, each converted from world to
            // WGS84.
            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0, 0, dLeftTop);
            NativeNavi.nativeConvWorldtoWGS84(dLeftTop[0], dLeftTop[1], dLeftTopWgs84);

            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0x01, 0x01, dRigthBottom);
            NativeNavi.nativeConvWorldtoWGS84(dRigthBottom[0], dRigthBottom[1], dRigthBottomWgs84);
        } else {
            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0, 0, dLeftTop);
            NativeNavi.nativeConvWorldtoWGS84(dLeftTop[0], dLeftTop[1], dLeftTopWgs84);

            NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapautoSubMap, 0x01, 0x01, dRigthBottom);
            NativeNavi.nativeConvWorldtoWGS84(dRigthBottom[0], dRigthBottom[1], dRigthBottomWgs84);
        }

        What3WordsV3 what3WordsV3 = new What3WordsV3();
        // The grid request takes the two corners as strings, in the order the conversions filled
        // them.
        String linesReturn = what3WordsV3.getGridSection(String.valueOf(dLeftTopWgs84[0]), String.valueOf(dLeftTopWgs84[1]), String.valueOf(dRigthBottomWgs84[0]),String.valueOf(dRigthBottomWgs84[1]), ANaviApplication.getAppSettingInfo().m_nDefaultLanguage);
        // A failure reply is only logged with the four corner values, and the drawn geometry is
        // left as it was.
        if(linesReturn.equals("W3W_RESULT_FALSE")){
            Log.d("AMAP", "W3W_RESULT_FALSE : " + dLeftTopWgs84[0]+ ", " + dLeftTopWgs84[1]+ ", " + dRigthBottomWgs84[0]+ ", " + dRigthBottomWgs84[1]);

        }else {

            String lines = null;
            try {
                JSONObject jsonLineObject = new JSONObject(linesReturn);
                // lines arrives as a string holding a JSON array and is parsed a second time.
                lines = jsonLineObject.getString("lines");
                JSONArray json_array = new JSONArray(lines);

                // With no lines the existing geometry is kept, since the clear below has not run
                // yet.
                if(json_array.length() < 1){
                    return;
                }

                // Geometry is cleared and set up again before each drawing: type 0x02, visible
                // only at level 18, and two colours.
                NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
                NativeNavi.nativeMapGeomType(ANaviApplication.m_MapautoSubMap, 0x02);
                NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, 18, 18);

                int[] color = new int[2];
                color[0] = Color.parseColor("#4D6E7280"); // opacity 30%
                color[1] = Color.argb(255,0,255,0);
                NativeNavi.nativeMapGeomColor(ANaviApplication.m_MapautoSubMap, color);

                // Four doubles per line: start lng, start lat, end lng, end lat. Two lines give
                // eight values [s0lng, s0lat, e0lng, e0lat, s1lng, s1lat, e1lng, e1lat].
                double[] lineLoc = new double[json_array.length() * 4]; // 2 points for each line, 2 coordinates for each point

                int idx = 0;
                for(int i = 0; i < json_array.length();i++){
                    // A missing start or end, or a non-numeric value, throws and no lines are set.
                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("start").getString("lng")) ;
                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("start").getString("lat"));

                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("end").getString("lng")) ;
                    lineLoc[idx++] = Double.parseDouble(json_array.getJSONObject(i).getJSONObject("end").getString("lat"));

                    // Sleeps 1 ms per line, so 200 lines add at least 200 ms before the lines are
                    // set.
                    Thread.sleep(1);
                }

                // All lines are handed to the sub map in one call.
                NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, lineLoc);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Sets bW3wSearch when the search text looks like a what3words address.
     */
    private void w3wCheck(String strSearch){
        // Reset first, so any text that fails the test clears an earlier true.
        bW3wSearch = false;
        // Counts every dot after the prefix: "///abc.def.ghi" has two and passes, while "///a.b"
        // with one and "///a.b.c.d" with three both fail.
        if (strSearch.length() >= 3 && strSearch.substring(0, 3).equals("///")) {
            int cnt = 0;

            for (int i = 0; i < strSearch.length(); i++) {
                if (strSearch.charAt(i) == '.') cnt++;
            }

            if (cnt == 2) { // ///abc.efg.hijk
                bW3wSearch = true;
            }
        }
    }

    /**
     * Finishes the map-centre route edit: on success the address becomes a route position at the
     * map centre, replacing the entry at the route-edit index; on failure an alert is shown.
     */
    private void handleDongname(Message msg) {

        // 1 takes the success path; any other value shows the server failure alert.
        switch (msg.getData().getInt("addr_search_success")) {
            case 1:
                double[] dWgs84X = new double[1];
                double[] dWgs84Y = new double[1];

                // The point stored is the map centre at the moment the reply is handled.
                NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dWgs84X, dWgs84Y);

                String addrSearchResult = msg.getData().getString("addr_search_success_result");

                // A null address does nothing; an empty one shows the add-goal failure alert.
                if(addrSearchResult != null){
                    if(addrSearchResult.equals("")){
                        m_Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_string_alert))
                                        .setContentText(getResources().getString(R.string.string_addGoalFail))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }).show();
                            }
                        }, 0);

                    } else {

                        // The map centre serves as both centre and guide point; rp flag "G" and
                        // POI id "0" are fixed, and the address doubles as the name.
                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                        poiInfo.lSaveTime = -1;
                        poiInfo.dCenterX = dWgs84X[0];
                        poiInfo.dCenterY = dWgs84Y[0];
                        poiInfo.dGuideX = dWgs84X[0];
                        poiInfo.dGuideY = dWgs84Y[0];
                        poiInfo.nDist = 0;
                        poiInfo.nSelectCount = 0;
                        poiInfo.strAddress = addrSearchResult;
                        poiInfo.strRpFlag = "G";
                        poiInfo.strPoiID = "0";
                        poiInfo.strName = addrSearchResult;

                        // The route button goes back to its normal image and text.
                        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                        m_txtRoute.setText(m_Context.getResources().getString(R.string.fmp_txt_route));

                        View m_newRoot = layoutInflater.inflate(R.layout.route_pos, null);
                        RoutePosition m_newPosition = new RoutePosition();
                        m_newPosition.nPosKind = 1;
                        m_newPosition.x = poiInfo.dGuideX;
                        m_newPosition.y = poiInfo.dGuideY;
                        m_newPosition.name = poiInfo.strName;
                        m_newPosition.poiFlag = poiInfo.strRpFlag;
                        m_newPosition.addr = poiInfo.strAddress;
                        m_newPosition.setDropLayout((AMapSCDropLayout)m_newRoot.findViewById(R.id.layout_drop_root));
                        m_newPosition.setRootView(m_newRoot);

                        // Same replacement and broadcast as the route button's row path.
                        m_PosList.set(FMPRouteEditFragment.getM_nRoutePosEditIdx(), m_newPosition);
                        m_gApp.setM_PosList(m_PosList);

                        Intent intent = new Intent();
                        intent.setAction("GO_ROUTEEDIT_FRAGMENT");
                        intent.setPackage(m_gApp.getPackageName());
                        m_gApp.sendBroadcast(intent);

                    }
                }

                break;
            default:
                // Posted with no delay on the main looper.
                m_Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();

                    }
                }, 0);
                break;
        }
    }



    /**
     * Ignores nCode and reads the map's current level. The label shows the ceiling minus one: a
     * level of 12.3 gives 13 and shows "12".
     */
    private void updateMapMode(final int nCode)
    {
        m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                // Posted through m_Handler, so the label is written on the main thread.
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
            }
        });
    }

    /**
     * Same label from a given level, used with the zoom target: 14.0 shows "13" and 14.1 shows
     * "14".
     */
    private void updateMapMode(final float fLevel)
    {
        m_nUIViewLevel = (int)Math.ceil(fLevel);

        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
            }
        });
    }




    /**
     * Map status hook; this screen takes no action on it.
     */
    public void onUpdateMapStatus(int nStatus) {

    }
}
