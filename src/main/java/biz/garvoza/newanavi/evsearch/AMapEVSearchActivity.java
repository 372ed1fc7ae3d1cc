/*
 * Runs a screen for finding EV charging stations and starting a route to one, with three tabs
 * (recent, favorites, search results), each backed by its own list and adapter. The option buttons
 * change search options on the shared application object and save them at once. The search button
 * sends a request whose answer comes back through HttpResultHandler into handleMessage, and
 * showPOIListAlert then filters the data and switches to the results tab. Picking a row calls
 * route(), which fills the shared path info and position manager, asks the route API, and opens
 * the route summary screen with request code 5, and a 403 or 999 result from that screen closes
 * this one too. In landscape, selecting a row sends a map animation and a pin to the registered
 * map listener; m_nLastSelPosition holds the selected row of the active tab, with -1 meaning none.
 */
package biz.garvoza.newanavi.evsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.evSearchFavoriteDataItemListAdapter;
import biz.garvoza.newanavi.list.evSearchRecentDataItemListAdapter;
import biz.garvoza.newanavi.list.evSearchResultDataItemListAdapter;
import biz.garvoza.newanavi.manager.AMapEVSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiStartPosition;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Some screen state lives on ANaviApplication rather than here (selected tab, search options, EV
 * search data), so the last tab and options come back when the screen is opened again.
 */
public class AMapEVSearchActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    /**
     * String resource ids indexed by option counters: m_nEnableEVFree (0..2) picks from the first
     * array and m_nChargeStatus (0..1) from the second. The click handlers wrap each counter back
     * to 0, which keeps the index inside its array.
     */
    static final int[] SEARCH_EVWARE_SEARCH_FREEPAY_TEXT = { R.string.string_freepay, R.string.string_pay, R.string.string_free };
    static final int[] SEARCH_EVWARE_SEARCH_CHARGESTATUS_TEXT = { R.string.string_evable_charge, R.string.string_evable_all };
    /**
     * What codes for the main-thread handler below; only ROUTE, APIKEY, ERROR and POI_AUTO have
     * cases there, and every other value falls to the default branch and does nothing.
     */
    final public static int MESSAGE_STATE_ZOOM = 1;
    final public static int MESSAGE_STATE_GEOCODING = 2;
    final public static int MESSAGE_STATE_POI = 3;
    final public static int MESSAGE_STATE_POI_DETAIL = 4;
    final public static int MESSAGE_STATE_ROUTE = 5;
    final public static int MESSAGE_STATE_APIKEY = 6;
    final public static int MESSAGE_ERROR = 7;
    final public static int MESSAGE_STATE_POI_AUTO = 8;

    /**
     * The route key is passed to RouteCenter.CreateInstance in onCreate before any route request
     * is made.
     */
    public static final String GMAP_API_ROUTE_KEY = "YOUR_GOOGLE_ROUTE_API_KEY";
    public static final String GMAP_API_PLACE_KEY = "YOUR_GOOGLE_PLACE_API_KEY";

    /**
     * Tab ids, stored in m_gApp.m_nSelectTab and switched on by activeList, timerDelayUpdateUI,
     * setInitListSubMapInfo and the extend-map button; showExtendPoiView also hands the value to
     * PoiPositionInfo.setSelectGubun.
     */
    public static final int LIST_RECENT = 0;
    public static final int LIST_FAVORITES = 1;
    public static final int LIST_RESUlT = 2;

    private ANaviApplication m_gApp;
    /**
     * Static, so these hold whatever the most recently created instance stored; the handler
     * toasts, the dialogs and the route callbacks all read m_Context.
     */
    private static Context m_Context;
    private static View mRootView;
    private static InputMethodManager mImm;
    private static Typeface m_fontMap;
    private static Typeface m_fontNanumGothic;
    private static Typeface m_fontNaumGothicBold;
    private static Typeface m_fontNaumGothicLight;
    private Button m_btnHome;

    private LinearLayout m_ListPart1;
    private FrameLayout m_ListPart2;
    private Button m_btnRecent;
    private Button m_btnFavorite;
    private Button m_btnResult;
    private Button m_btnEVSearchDist;

    private Button m_btnEVFree;
    private Button m_btnChargeStatus;
    private Button m_btnDCChaDemo;
    private Button m_btnDCCombo;
    private Button m_btnAC3;
    private Button m_btnChOption;

    private Button m_btnEVSearch;

    private FrameLayout m_MainLayout;
    private LinearLayout m_SearchTabLayout;
    private TextView m_txtTitle;
    private TextView m_txtSearchCnt;
    private TextView m_txtEmptyMsg;
    private LinearLayout m_LayoutPoiEmpty;

    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;
    private AMapEVSearchUtil m_SearchHttpUtil;

    private RouteCenter m_httpRpUtil;


    private ListView m_SwipeRecentListView;
    private ListView m_SwipeFavoritesListView;


    /**
     * Loaded from the application in onCreate; it can be null, in which case no recent adapter is
     * created and the recent list has none. Entries carry a use count that
     * EvSearchCountDescCompare sorts on, highest first.
     */
    private ArrayList<evSearchDataItemDetailList> m_RecentEV_details = null;
    private ArrayList<evSearchDataItemDetailList> m_Recent_details_tmp = new ArrayList<evSearchDataItemDetailList>();
    private evSearchRecentDataItemListAdapter m_evRecentDataAdapter = null;
    private ArrayList<evSearchDataItemDetailList> m_FavoriteEV_details = null;
    private ArrayList<evSearchDataItemDetailList> m_Favorite_details_tmp = new ArrayList<evSearchDataItemDetailList>();
    private evSearchFavoriteDataItemListAdapter   m_FavoriteDataAdapter = null;

    /**
     * Filled by setPoiStartPosition, which also sets m_bSetStartPos; while that flag is true,
     * route() starts from this point instead of the current position. onCreate clears the flag, so
     * each new screen starts from the current position.
     */
    private AMapPoiStartPosition m_poiDataItemforStartPos = new AMapPoiStartPosition();
    private boolean m_bSetStartPos = false;
    /**
     * Shared path request object from the application; route() overwrites its start, end, names
     * and options before every request, so no earlier request's values are kept.
     */
    private PathPointInfo m_RoutePathInfo;
    private Route m_routeApi = null;

    private ByteArrayOutputStream m_bufRouteData;

    /**
     * The keyword list shows arDessert, which the adapter wraps directly; autoComplete and the
     * ROUTE message both clear it.
     */
    ListView m_ListPoiSearchRes;
    ListView m_ListPoiSearchSuggest;

    ArrayList<String> arDessert = new ArrayList<>();
    ArrayList<String> arRecentSearchName = new ArrayList<>();
    ArrayAdapter<String> Adapter;
    ArrayAdapter<String> AdapterRecentSearchName;
    private ListView m_SwipeResultListView;
    /**
     * Rows shown in the results tab. It is a copy of the application's EV search data taken in
     * onCreate and rebuilt by showPOIListAlert after each search.
     */
    private ArrayList<evSearchDataItemDetailList> poiSearchList = new ArrayList<evSearchDataItemDetailList>();
    private evSearchResultDataItemListAdapter listAdapter = null;
    private SlidrConfig m_Config;

    private int m_SwipeSelectIdx_Recent = 0;
    private int m_SwipeSelectIdx_Favorite = 0;
    private int m_SwipeSelectIdx_Result = 0;
    /**
     * True for portrait. Set from the orientation in onCreate and onConfigurationChanged; the
     * landscape-only views are looked up in onCreate only when this is false.
     */
    private boolean m_bPortrait = false;
    /**
     * Index of the selected row in the list of the active tab, or -1 for none. Every landscape
     * action button checks it for -1 before acting, and most tab changes reset it.
     */
    private int m_nLastSelPosition = -1;
    private LinearLayout m_LandRecentButton = null;
    private LinearLayout m_LandFavoriteButton = null;
    private LinearLayout m_LandResultButton = null;
    private Button m_btnLandFavoriteRoute;
    private ImageButton m_btnLandFavoriteNameModity;
    private ImageButton m_btnLandFavoriteDelete;
    private Button m_btnLandFavoriteStartPos;

    private Button m_btnLandRecentRoute;
    private Button m_btnLandRecentStartPos;
    private ImageButton m_btnLandRecentFavoriteAdd;
    private ImageButton m_btnLandRecentDelete;

    private Button m_btnLandResultRoute;
    private Button m_btnLandResultStartPos;
    private ImageButton m_btnLandResultFavoriteAdd;

    private ImageView m_imgMapCenter;

    private LinearLayout m_layoutZoomInOut;
    private ImageButton m_ZoomIn;
    private  ImageButton m_ZoomOut;
    private ImageButton m_imgbtnExtendMap;



    /**
     * One animation object is reused: each caller calls Reset, then sets level and position, and
     * then passes it to the map listener.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Main-looper handler for the zoom panel's timed toggle; every post of mZoomInOutView goes
     * through it, so removing its callbacks cancels the pending toggle.
     */
    private Handler	m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Button m_btnBack;
    private Button m_btnSort;


    /**
     * Set when onUpdateMapStatus gets status 2 (the map was moved); cleared when a row is selected
     * again through setSelectedListColor or the MoveInit methods.
     */
    private boolean m_bMapMove = false;

    /**
     * One-element arrays used as out parameters of nativeMapGetPosWGS84; between calls they hold
     * the map position read during the previous onUpdateMapStatus.
     */
    private double m_arMapMoveX[] = new double[1];
    private double m_arMapMoveY[] = new double[1];

    /**
     * Labels indexed by m_nSearchDistIdx (0..2): the km set is shown when m_nDistUnit is 0 and the
     * mile set otherwise, while the third array is the value sent with the search. For example,
     * index 1 shows "10km" or "6mi" and sends "10".
     */
    private String SEARCH_DIST_TEXT[] = {"5km", "10km", "20km"};
    private String SEARCH_MI_DIST_TEXT[] = {"3mi", "6mi", "12mi"};
    private String SEARCH_EVWARE_SEARCH_DIST_TEXT[] = {"5", "10", "20"};
    private View m_vRecentUnderline_Enable = null;
    private View m_vFavoriteUnderline_Enable = null;
    private View m_vResultUnderline_Disable = null;
    private View m_vResultUnderline_Enable = null;
    private View m_vRecentUnderline_Disable = null;
    private View m_vFavoriteUnderline_Disable = null;

    private TextView m_txtPoiTitle, m_txtPoiInfo;

    /**
     * The MoveInit methods, mapMoveLand and showSubMapPoiItem call this listener with no null
     * check, so it has to be registered through the setter before any landscape row is selected.
     */
    public OnFatosMapListener onFatosMapListener = null;

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    /**
     * Receives map moves and pin requests; every call in this class passes longitude first, then
     * latitude, and pin type 6.
     */
    public interface OnFatosMapListener {
        public void onMapAnimation(MapAnimation mapAnimation);
        public void onMapDrawPinImg(double dLon, double dLat, int pinType);
    }

    public interface OnSubMapActivityListener  {
        public void onMapMoveMode(boolean bMoveMode);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread here; both handlers run their scroll and update runnables on it.
     */
    private Handler m_ResuultListUpdateHandler = new Handler();
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Tracks the latest scroll state and visible item count. A state change counts as finished
     * when the list is idle with at least one item visible. onScrolling runs on every state
     * change, after onScrollFinished when both apply.
     */
    public abstract class OnScrollFinishListener implements
            AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        /**
         * mCurrentVisibleItemCount starts at 0, so this stays false until onScroll has reported
         * visible items at least once.
         */
        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0 &&
                    mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        /**
         * Called when scrolling has stopped with items visible.
         */
        protected abstract void onScrollFinished();

        /**
         * Called on every scroll state change.
         */
        protected abstract void onScrolling();
    }

    /**
     * Posts mUpdatePoiList, which refreshes the keyword adapter after arDessert changes.
     */
    private Handler m_UpdateList = new Handler();

    final private Runnable mUpdatePoiList =  new Runnable() {
        public void run() {
            Adapter.notifyDataSetChanged();
        }
    };

    /**
     * Main-looper handler for the MESSAGE_ codes; it touches views and shows toasts, so it has to
     * run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_ROUTE:
                    // A route message hides the keyword layout and drops its keywords, but only
                    // when it is visible.
                    if ( m_MainLayout.getVisibility() == View.VISIBLE ) {
                        m_MainLayout.setVisibility(View.GONE);
                        arDessert.clear();
                    }
                    break;
                case MESSAGE_STATE_APIKEY:
                    Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_ERROR:
                    Toast.makeText(m_Context, "정보가 없습니다.", Toast.LENGTH_SHORT).show();
                    break;
                // Debounces keyword list refreshes: each message cancels the pending refresh and
                // posts a new one 500 ms later. For example, messages at 0, 200 and 400 ms give
                // one refresh at about 900 ms.
                case MESSAGE_STATE_POI_AUTO:
                    m_UpdateList.removeCallbacks(mUpdatePoiList);
                    m_UpdateList.removeCallbacksAndMessages(null);
                    m_UpdateList.postDelayed(mUpdatePoiList, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Flips the zoom panel: visible slides out, hidden slides in. It then drops anything else
     * queued on the zoom handler, so at most one toggle runs per scheduled post.
     */
    private  Runnable mZoomInOutView = new Runnable() {
        public void run() {
            if( m_layoutZoomInOut == null ) return;
            if ( m_layoutZoomInOut.getVisibility() == View.VISIBLE )
                Animation_ZoomInOut(false);
            else
                Animation_ZoomInOut(true);
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Set by the receiver below when either registered action arrives; onResume checks it and
     * closes the screen, so the close waits until the screen is in front again.
     */
    private boolean bFinish = false;
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if ( action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evsearch);

        // The context has to be set before the search and route helpers are built, because they
        // receive it.
        m_Context = this;
        // The static instances are created first; the per-screen instances built next are the ones
        // this screen's requests use.
        AMapEVSearchUtil.CreateInstance(this);
        RouteCenter.CreateInstance(m_Context, GMAP_API_ROUTE_KEY);
        m_SearchHttpUtil = new AMapEVSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        // Routes start from the current position unless a start point is chosen later in this
        // screen.
        m_bSetStartPos = false;

        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH"); //여기에 등록한 Action을 받습니다.
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START"); //여기에 등록한 Action을 받습니다.
        // Registered here and unregistered in onDestroy; the same receiver also hears the
        // RESULT_FINISH broadcast that the home button sends.
        registerReceiver(quickMenuFinishReceiver, filter);

        m_layoutZoomInOut = (LinearLayout)findViewById(R.id.layout_zoom);
        m_MainLayout = (FrameLayout) findViewById(R.id.land_qsearch_layout);
        // Starts the first 5 s zoom panel toggle; the touch handlers and onUpdateMapStatus rearm
        // it with the same delay.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        mImm = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        m_Context = this;
        m_gApp = (ANaviApplication)getApplicationContext();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);
        setDismissKeyguard(m_Context);

        // Orientations other than these two leave m_bPortrait at its default of false, so they are
        // treated as landscape.
        switch (getResources().getConfiguration().orientation) {

            case android.content.res.Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case android.content.res.Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
        }

        m_vRecentUnderline_Enable = findViewById(R.id.enable_underline_recent);
        m_vFavoriteUnderline_Enable = findViewById(R.id.enable_underline_favorite);
        m_vResultUnderline_Enable = findViewById(R.id.enable_underline_result);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        // Part 1 starts visible and part 2 hidden; onBackPressed and showPOIListAlert switch back
        // to part 1 whenever part 2 is showing.
        m_ListPart1 = (LinearLayout)findViewById(R.id.search_list_part1);
        m_SearchTabLayout = (LinearLayout)findViewById(R.id.section_title_layout);
        m_ListPart2 = (FrameLayout)findViewById(R.id.search_list_part2);
        m_ListPart1.setVisibility(View.VISIBLE);
        m_ListPart2.setVisibility(View.INVISIBLE);

        m_bMapMove = false;

        m_txtTitle = (TextView)findViewById(R.id.poi_search_text_view);
        m_txtSearchCnt = (TextView)findViewById(R.id.txt_search_cnt);
        // The count shows the size of the application's EV data as it was when the screen opened,
        // before any new search, e.g. "(<all count label> 12)" for 12 stored rows.
        m_txtSearchCnt.setText("(" + m_Context.getResources().getString(R.string.string_allcount) + " " + m_gApp.getEVWareSearchData().size() + ")");
        m_txtEmptyMsg = (TextView)findViewById(R.id.txt_poi_empty);
        m_btnSort = (Button) findViewById(R.id.btn_poisort);

        m_btnDCChaDemo = (Button) findViewById(R.id.ev_dc_chademo_btn);
        // The enabled background is set here only when the option is on; otherwise the layout's
        // default stays. A click flips the flag, saves the options at once, and sets the matching
        // background.
        if(m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo) {
            m_btnDCChaDemo.setBackgroundResource(R.drawable.evsearch_enable_btn);
        }
        m_btnDCChaDemo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo = !m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               if(m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo) {
                   m_btnDCChaDemo.setBackgroundResource(R.drawable.evsearch_enable_btn);
               }  else {
                   m_btnDCChaDemo.setBackgroundResource(R.drawable.evsearch_normal_btn);
               }
           }
        });

        m_btnDCCombo = (Button) findViewById(R.id.ev_dc_combo_btn);
        if(m_gApp.getAppEvSearchOption().m_bEnableDCCombo) {
            m_btnDCCombo.setBackgroundResource(R.drawable.evsearch_enable_btn);
        }
        m_btnDCCombo.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               m_gApp.getAppEvSearchOption().m_bEnableDCCombo = !m_gApp.getAppEvSearchOption().m_bEnableDCCombo;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               if(m_gApp.getAppEvSearchOption().m_bEnableDCCombo) {
                   m_btnDCCombo.setBackgroundResource(R.drawable.evsearch_enable_btn);
               }
               else  {
                   m_btnDCCombo.setBackgroundResource(R.drawable.evsearch_normal_btn);
               }
           }
        });

        m_btnAC3 = (Button) findViewById(R.id.ev_ac3_btn);
        if(m_gApp.getAppEvSearchOption().m_bEnableAC3) {
            m_btnAC3.setBackgroundResource(R.drawable.evsearch_enable_btn);
        }
        m_btnAC3.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               m_gApp.getAppEvSearchOption().m_bEnableAC3 = !m_gApp.getAppEvSearchOption().m_bEnableAC3;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               if(m_gApp.getAppEvSearchOption().m_bEnableAC3) {
                   m_btnAC3.setBackgroundResource(R.drawable.evsearch_enable_btn);
               }
               else {
                   m_btnAC3.setBackgroundResource(R.drawable.evsearch_normal_btn);
               }
           }
        });

        m_btnEVSearchDist = (Button) findViewById(R.id.ev_set_dist_btn);
        // A distance unit of 0 picks the km labels; any other value picks miles.
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            m_btnEVSearchDist.setText(SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
        } else {
            m_btnEVSearchDist.setText(SEARCH_MI_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
        }

        // Arrow hints by index: 0 shows the right arrow only, 1 both arrows, 2 the left arrow
        // only. Other index values leave the drawables as they are.
        switch (m_gApp.getAppEvSearchOption().m_nSearchDistIdx) {
            case 0:
                m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ev_arroe_right, 0);
                break;
            case 1:
                m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, R.drawable.icon_ev_arroe_right, 0);
                break;
            case 2:
                m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, 0, 0);
                break;
        }

        m_btnEVSearchDist.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Cycles 0 → 1 → 2 → 0. For example, index 2 becomes 3 and is reset to 0, so the
               // label reads "5km" (or "3mi") with only the right arrow, and the options are saved
               // before the label changes.
               m_gApp.getAppEvSearchOption().m_nSearchDistIdx++;
               if(m_gApp.getAppEvSearchOption().m_nSearchDistIdx >= 3) m_gApp.getAppEvSearchOption().m_nSearchDistIdx = 0;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
                   m_btnEVSearchDist.setText(SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
               } else {
                   m_btnEVSearchDist.setText(SEARCH_MI_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
               }
               switch (m_gApp.getAppEvSearchOption().m_nSearchDistIdx) {
                    case 0:
                        m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ev_arroe_right, 0);
                        break;
                    case 1:
                        m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, R.drawable.icon_ev_arroe_right, 0);
                        break;
                    case 2:
                        m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, 0, 0);
                        break;
                }
           }
        });

        m_btnEVFree  = (Button) findViewById(R.id.ev_charge_free_btn);
        m_btnEVFree.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Cycles 0 → 1 → 2 → 0. In showPOIListAlert, 1 keeps only rows whose cost type is
               // true, 2 only rows whose cost type is false, and 0 keeps both.
               m_gApp.getAppEvSearchOption().m_nEnableEVFree++;
               if(m_gApp.getAppEvSearchOption().m_nEnableEVFree >= 3) m_gApp.getAppEvSearchOption().m_nEnableEVFree = 0;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               m_btnEVFree.setText(getResources().getString(SEARCH_EVWARE_SEARCH_FREEPAY_TEXT[m_gApp.getAppEvSearchOption().m_nEnableEVFree]));
           }
        });

        m_btnChargeStatus = (Button) findViewById(R.id.ev_charge_status);
        m_btnChargeStatus.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Cycles 0 → 1 → 0; with value 0, showPOIListAlert keeps only rows whose current
               // state is 2.
               m_gApp.getAppEvSearchOption().m_nChargeStatus++;
               if(m_gApp.getAppEvSearchOption().m_nChargeStatus >= 2) m_gApp.getAppEvSearchOption().m_nChargeStatus = 0;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               m_btnChargeStatus.setText(getResources().getString(SEARCH_EVWARE_SEARCH_CHARGESTATUS_TEXT[m_gApp.getAppEvSearchOption().m_nChargeStatus]));
           }
        });

        m_btnChOption = (Button) findViewById(R.id.ev_charge_option_btn);
        // The label stays the same whichever way the flag is set; only the background shows the
        // state.
        m_btnChOption.setText(m_Context.getResources().getString(R.string.string_moderate));
        if(!m_gApp.getAppEvSearchOption().m_bEnableCHOption) {
            m_btnChOption.setBackgroundResource(R.drawable.evsearch_normal_btn);
        } else {
            m_btnChOption.setBackgroundResource(R.drawable.evsearch_enable_btn);
        }
        m_btnChOption.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               m_gApp.getAppEvSearchOption().m_bEnableCHOption = !m_gApp.getAppEvSearchOption().m_bEnableCHOption;
               m_gApp.savePreferEVSearchOptionInfo(m_Context,m_gApp.getAppEvSearchOption());
               if(!m_gApp.getAppEvSearchOption().m_bEnableCHOption) {
                   m_btnChOption.setBackgroundResource(R.drawable.evsearch_normal_btn);
               } else {
                   m_btnChOption.setBackgroundResource(R.drawable.evsearch_enable_btn);
               }
           }
        });

        m_btnEVSearch = (Button)findViewById(R.id.ev_search_btn);
        // Clears the selection, then after 100 ms shows the search progress and sends the request.
        // The distance value is both recorded as the last search text and sent as the query, and
        // recents are saved for it.
        m_btnEVSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A progress dialog that is still showing means a search is already
                        // running, so a second tap sends nothing.
                        if ( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) return;
                        m_SearchPorgressDlg.show();
                        m_SearchHttpUtil.setLastSearchText(SEARCH_EVWARE_SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
                        m_SearchHttpUtil.setSaverecent(true);
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapEVSearchActivity.this), SEARCH_EVWARE_SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
                    }
                }, 100);


            }
        });


        // The landscape action bars and their buttons exist only in the landscape layout, so they
        // are looked up only when the screen is created in landscape. Each handler acts only when
        // a row is selected.
        if ( m_bPortrait == false ) {
            m_LandRecentButton = (LinearLayout)findViewById(R.id.land_recent_button_layout);
            m_LandFavoriteButton = (LinearLayout)findViewById(R.id.land_favorite_button_layout);
            m_LandResultButton = (LinearLayout)findViewById(R.id.land_result_button_layout);

            m_btnLandRecentFavoriteAdd = (ImageButton)findViewById(R.id.land_favorite_add_btn);
            m_btnLandRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        addFavoriteFromRecent(m_nLastSelPosition);
                    }
                }
            });
            m_btnLandRecentDelete = (ImageButton)findViewById(R.id.land_recent_delete_btn);
            m_btnLandRecentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        deleteRecent(m_nLastSelPosition);
                    }
                }
            });
            m_btnLandRecentRoute = (Button)findViewById(R.id.land_recent_route_btn);
            m_btnLandRecentRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        routeFromRecent(m_nLastSelPosition);
                    }
                }
            });

            m_btnLandFavoriteNameModity = (ImageButton)findViewById(R.id.land_favorite_name_modify_btn);
            m_btnLandFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        addFavoriteNameModify(m_nLastSelPosition);
                    }
                }
            });
            m_btnLandFavoriteDelete = (ImageButton)findViewById(R.id.land_favorite_delete_btn);
            m_btnLandFavoriteDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        deleteFavorite(m_nLastSelPosition);
                    }
                }
            });
            m_btnLandFavoriteRoute = (Button)findViewById(R.id.land_favorite_route_btn);
            m_btnLandFavoriteRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        routeFromFavorite(m_nLastSelPosition);
                    }
                }
            });

            m_btnLandResultFavoriteAdd = (ImageButton)findViewById(R.id.land_result_favoriteadd_btn);
            m_btnLandResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        addFavoriteFromResult(m_nLastSelPosition);
                    }
                }
            });


            m_btnLandResultRoute = (Button)findViewById(R.id.land_result_route_btn);
            m_btnLandResultRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 ) {
                        routeFromResult(m_nLastSelPosition);
                    }
                }
            });


            m_ZoomIn = (ImageButton) findViewById(R.id.btn_zoomin);
            m_ZoomIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // pin img popup
            m_imgbtnExtendMap = (ImageButton)findViewById(R.id.imgbtn_extend_map);
            // Hands the selected row of the active tab to showExtendPoiView, which stores it in
            // the shared position info and closes this screen.
            m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( m_nLastSelPosition != -1 && m_Context instanceof AMapEVSearchActivity ) {

                        switch(m_gApp.m_nSelectTab) {
                            case LIST_RECENT:
                                evSearchDataItemDetailList evItemRecent = m_RecentEV_details.get(m_nLastSelPosition);
                                if ( m_Context instanceof AMapEVSearchActivity )
                                    ((AMapEVSearchActivity)m_Context).showExtendPoiView(evItemRecent, m_nLastSelPosition);
                                break;
                            case LIST_FAVORITES:
                                evSearchDataItemDetailList evItemFavorites = m_FavoriteEV_details.get(m_nLastSelPosition);
                                if ( m_Context instanceof AMapEVSearchActivity )
                                    ((AMapEVSearchActivity)m_Context).showExtendPoiView(evItemFavorites, m_nLastSelPosition);
                                break;
                            case LIST_RESUlT:
                                evSearchDataItemDetailList evItemResult = poiSearchList.get(m_nLastSelPosition);
                                if ( m_Context instanceof AMapEVSearchActivity )
                                    ((AMapEVSearchActivity)m_Context).showExtendPoiView(evItemResult, m_nLastSelPosition);
                                break;
                        }

                    }
                }
            });

            // Press and hold: ACTION_DOWN starts a runnable that repeats every 10 ms and cancels
            // the panel's timed hide; UP or CANCEL stops it and rearms the 5 s hide. A non-null
            // mHandler means a repeat is already running, so a second DOWN is ignored. Returning
            // false leaves the event to the button's own handling.
            m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
                private Handler mHandler;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                        if (mHandler != null)
                            return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 10);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                        if (mHandler == null)
                            return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    }
                    return false;
                }

                Runnable mAction = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick lowers the view level by one interval while the level is above
                        // one interval plus 0.05. With level L and interval i, the levels run L,
                        // L−i, L−2i and so on, and stop at the first value at or below i+0.05.
                        float fLevel = m_gApp.getViewLevel(m_gApp.m_MapMoveHandle);
                        if ( fLevel > (NativeNavi.nativeMapLevelInterval()+0.05f))
                            m_gApp.setViewLevel(m_gApp.m_MapMoveHandle, fLevel-NativeNavi.nativeMapLevelInterval());
                        mHandler.postDelayed(this, 10);
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    }
                };
            });

            m_ZoomOut = (ImageButton) findViewById(R.id.btn_zoomout);
            m_ZoomOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
                private Handler mHandler;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                        if (mHandler != null)
                            return true;
                        mHandler = new Handler();
                        mHandler.postDelayed(mAction, 10);

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                        if (mHandler == null)
                            return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    }
                    return false;
                }

                Runnable mAction = new Runnable() {
                    @Override
                    public void run() {
                        float fLevel = m_gApp.getViewLevel(m_gApp.m_MapMoveHandle);
                        // Each tick raises the view level by one interval while the level is below
                        // the native maximum plus one interval, so it stops at the first value at
                        // or above that bound.
                        if ( fLevel < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()))
                            m_gApp.setViewLevel(m_gApp.m_MapMoveHandle, fLevel+NativeNavi.nativeMapLevelInterval());
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(this, 10);
                    }
                };
            });
        }


        // The adapter wraps arDessert itself, so adding to or clearing the list followed by
        // notifyDataSetChanged is enough to update the view.
        Adapter = new ArrayAdapter<String>(m_Context, R.layout.list_search_keyword, arDessert);
        m_ListPoiSearchRes = (ListView)findViewById(R.id.list_poi_search_res);
        m_ListPoiSearchRes.setAdapter(Adapter);
        m_ListPoiSearchRes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Re-searches with the tapped keyword, records it as the last search text, and
                // saves recents.
                m_SearchHttpUtil.setLastSearchText(arDessert.get(position).toString());
                m_SearchHttpUtil.setSaverecent(true);
                m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapEVSearchActivity.this), arDessert.get(position).toString());
            }
        });
        m_ListPoiSearchRes.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrollFinished() {
            }

            @Override
            protected void onScrolling() {
            }

        });

        m_LayoutPoiEmpty = (LinearLayout)findViewById(R.id.poi_empty_layout);

        // The recent adapter is created only when the stored list is non-null; the listeners below
        // are attached either way.
        m_SwipeRecentListView = (ListView)findViewById(R.id.list_recent_result);
        m_RecentEV_details = m_gApp.getEVSearchRecents(m_Context);
        if ( m_RecentEV_details != null ) {
            m_evRecentDataAdapter = new evSearchRecentDataItemListAdapter(this, m_RecentEV_details);
            m_evRecentDataAdapter.showDetailImg(m_bPortrait);
            m_SwipeRecentListView.setAdapter(m_evRecentDataAdapter);
        }

        m_SwipeRecentListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrollFinished() {
            }

            @Override
            protected void onScrolling() {
                // When the row whose sub-map is open scrolls outside the visible range, the
                // sub-map is destroyed and the list redrawn, which frees the embedded map view.
                int nFirstVisiblePosition = m_SwipeRecentListView.getFirstVisiblePosition();
                int nLastVisiblePosition = m_SwipeRecentListView.getLastVisiblePosition();
                if ( m_evRecentDataAdapter.getSelectedSubMap() < nFirstVisiblePosition ||
                        m_evRecentDataAdapter.getSelectedSubMap() > nLastVisiblePosition) {
                    m_evRecentDataAdapter.destroySubMap();
                    m_evRecentDataAdapter.notifyDataSetChanged();
                    m_SwipeRecentListView.refreshDrawableState();
                }
            }
        });
        // Only logs the drag direction between DOWN and UP and returns false, so scrolling and row
        // clicks go on as usual; UP falls through to MOVE's break.
        m_SwipeRecentListView.setOnTouchListener(new View.OnTouchListener() {

            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float newHeight = event.getY();

                        if (height < newHeight) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > newHeight) {
                            Log.v("AMAP", "Scrolled down");
                        }
                    case MotionEvent.ACTION_MOVE:

                        break;
                }

                return false;
            }
        });


        // Builds two 60 dp swipe items with fixed background colors: add-to-favorites and delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem favoriteItem = new SwipeMenuItem(getApplicationContext());
                favoriteItem.setBackground(new ColorDrawable(Color.rgb(0x00, 0xCF,
                        0xDA)));		// 00CFDA
                favoriteItem.setWidth(dp2px(60));
                favoriteItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(favoriteItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));  	// 04C1CB
                deleteItem.setWidth(dp2px(60));
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                menu.addMenuItem(deleteItem);
            }
        };

        // A showing progress dialog means a route is already pending, so a second tap is ignored.
        // The tapped entry's use count goes up and the recents are saved, which affects its place
        // in the next count sort.
        m_SwipeRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;
                m_PorgressDlg.show();
                route(m_RecentEV_details.get(pos));
                m_RecentEV_details.get(pos).setPlusCount();
                m_gApp.saveEVSearchRecents(m_Context, m_RecentEV_details);
            }
        });

        m_SwipeFavoritesListView = (ListView)findViewById(R.id.list_favorite_result);
        m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
        // Favorites are sorted by use count, highest first, before the adapter sees them.
        m_FavoriteEV_details = m_gApp.getEvSearchFavorite(m_Context);
        if ( m_FavoriteEV_details != null ) {
            Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
            m_FavoriteDataAdapter = new evSearchFavoriteDataItemListAdapter(this, m_FavoriteEV_details);
            m_FavoriteDataAdapter.showDetailImg(m_bPortrait);
            m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
        }
        m_SwipeFavoritesListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrollFinished() {
            }

            @Override
            protected void onScrolling() {
                int nFirstVisiblePosition = m_SwipeFavoritesListView.getFirstVisiblePosition();
                int nLastVisiblePosition = m_SwipeFavoritesListView.getLastVisiblePosition();
                if ( m_FavoriteDataAdapter.getSelectedSubMap() < nFirstVisiblePosition ||
                        m_FavoriteDataAdapter.getSelectedSubMap() > nLastVisiblePosition) {
                    m_FavoriteDataAdapter.destroySubMap();
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    m_SwipeFavoritesListView.refreshDrawableState();
                }
            }
        });
        m_SwipeFavoritesListView.setOnTouchListener(new View.OnTouchListener() {

            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float newHeight = event.getY();

                        if (height < newHeight) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > newHeight) {
                            Log.v("AMAP", "Scrolled down");
                        }
                    case MotionEvent.ACTION_MOVE:

                        break;
                }

                return false;
            }
        });

        SwipeMenuCreator creatorFavorite = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem favoriteItem = new SwipeMenuItem(getApplicationContext());
                favoriteItem.setBackground(new ColorDrawable(Color.rgb(0x00, 0xCF,
                        0xDA)));		// 00CFDA
                favoriteItem.setWidth(dp2px(60));
                favoriteItem.setIcon(R.drawable.ic_edit_location);
                menu.addMenuItem(favoriteItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));  	// 04C1CB
                deleteItem.setWidth(dp2px(60));
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                menu.addMenuItem(deleteItem);
            }
        };

        // Unlike routeFromFavorite, a tap here routes without raising the favorite's use count.
        m_SwipeFavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;
                m_PorgressDlg.show();
                route(m_FavoriteEV_details.get(pos));
            }
        });


        // Copies the application's EV data into the results list, so later changes to the
        // application list do not reach the adapter until showPOIListAlert copies it again.
        poiSearchList.clear();
        poiSearchList.addAll(m_gApp.getEVWareSearchData());

        m_SwipeResultListView = (ListView)findViewById(R.id.list_poi_search_result);
        listAdapter = new evSearchResultDataItemListAdapter(this, poiSearchList);
        listAdapter.showDetailImg(m_bPortrait);
        m_SwipeResultListView.setAdapter(listAdapter);
        m_SwipeResultListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrollFinished() {
            }

            @Override
            protected void onScrolling() {
                int nFirstVisiblePosition = m_SwipeResultListView.getFirstVisiblePosition();
                int nLastVisiblePosition = m_SwipeResultListView.getLastVisiblePosition();
                if ( listAdapter.getSelectedSubMap() < nFirstVisiblePosition ||
                        listAdapter.getSelectedSubMap() > nLastVisiblePosition) {
                    listAdapter.destroySubMap();
                    listAdapter.notifyDataSetChanged();
                    m_SwipeResultListView.refreshDrawableState();
                }
            }
        });

        m_SwipeResultListView.setOnTouchListener(new View.OnTouchListener() {

            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float newHeight = event.getY();

                        if (height < newHeight) {
                            Log.v("AMAP", "Scrolled up");
                        } else if (height > newHeight) {
                            Log.v("AMAP", "Scrolled down");
                        }
                    case MotionEvent.ACTION_MOVE:

                        break;
                }

                return false;
            }
        });

        SwipeMenuCreator creatorResult = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem favoriteItem = new SwipeMenuItem(getApplicationContext());
                favoriteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));		// 04C1CB
                favoriteItem.setWidth(dp2px(60));
                favoriteItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(favoriteItem);
            }
        };

        m_SwipeResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Ignores the tap while a route is already pending.
                if ( poiSearchList == null ) return;
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;
                m_PorgressDlg.show();
                route(poiSearchList.get(position));
            }
        });

        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Broadcasts RESULT_FINISH to this package only. This screen's own receiver also gets it
        // and sets bFinish, but the screen closes itself 100 ms later anyway, with a slide-out
        // animation.
        m_btnHome = (Button)findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        AMapEVSearchActivity.this.overridePendingTransition(R.anim.right_in,R.anim.right_out);
                    }
                }, 100);
            }

        });

        // Clears the selection now and switches tabs 200 ms later; in landscape the first row is
        // then selected and the map moved to it.
        m_btnRecent = (Button)findViewById(R.id.btn_recent);
        m_btnRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        m_gApp.m_nSelectTab = LIST_RECENT;
                        activeList(m_gApp.m_nSelectTab);
                        timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
                        showDefaultSubMap();
                    }
                }, 200);
            }
        });

        m_btnFavorite = (Button)findViewById(R.id.btn_favorite);
        m_btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorites tab opens only when at least one favorite is stored; otherwise a
                // yellow toast explains why.
                if(m_gApp.getEvSearchFavorite(m_Context) == null || m_gApp.getEvSearchFavorite(m_Context).size() < 1)
                {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                }
                else
                {
                    setInitListColor();
                    setInitListSubMapInfo();
                    m_nLastSelPosition = -1;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            m_gApp.m_nSelectTab = LIST_FAVORITES;
                            activeList(m_gApp.m_nSelectTab);
                            timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
                            showDefaultSubMap();
                        }
                    }, 200);
                }
            }
        });

        m_btnResult = (Button)findViewById(R.id.btn_searchres);
        m_btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results tab opens only when the application's EV data has at least one row.
                if(m_gApp.getEVWareSearchData() == null || m_gApp.getEVWareSearchData().size() < 1)
                {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                }
                else
                {
                    setInitListColor();
                    setInitListSubMapInfo();
                    m_nLastSelPosition = -1;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            m_gApp.m_nSelectTab = LIST_RESUlT;
                            activeList(m_gApp.m_nSelectTab);
                            if(AdapterRecentSearchName != null) AdapterRecentSearchName.notifyDataSetChanged();
                            timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
                            showDefaultSubMap();
                        }
                    }, 200);
                }
            }
        });

        // Hides the keyword list and shows past search names in the suggestion list, reversed in
        // place from their stored order.
        m_ListPoiSearchRes.setVisibility(View.GONE);
        m_ListPoiSearchSuggest = (ListView)findViewById(R.id.list_poi_name_suggest);
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        if(arRecentSearchName != null) {
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }
        m_ListPoiSearchSuggest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Re-adds the tapped name to the recent names and searches with it, without saving
                // recents.
                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));
                m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
                m_SearchHttpUtil.setSaverecent(false);
                m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapEVSearchActivity.this), arRecentSearchName.get(position));
            }
        });

        autoComplete();

        int color1 = getResources().getColor(R.color.primaryDark);
        int color2 = getResources().getColor(R.color.red_500);

        // Attach a slide view into your activity
        m_Config = new SlidrConfig.Builder().primaryColor(color1).secondaryColor(color2).velocityThreshold(2400).distanceThreshold(.25f).edge(true).touchSize(AMapUtil.dpToPx(this, 32)).build();
        Slidr.attach(this, m_Config );
        setGlobalFont(m_MainLayout);
        setInitListColor();
        m_nLastSelPosition = -1;
        setInitListSubMapInfo();
        // In landscape, the first row of the visible list is selected 300 ms later so the map
        // shows it.
        if(!m_bPortrait) showDefaultSubMap();
    }
    /**
     * Scrolls the result list after delayMillis ms; any failure during the scroll is ignored.
     */
    public void timerDelayRunForScroll(long delayMillis, final int position)
    {

        m_ResuultListUpdateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                try {
                    m_SwipeResultListView.smoothScrollToPosition(position);
                }catch(Exception e)
                {
                }
            }
        }, delayMillis);
    }
    /**
     * Shows the route progress dialog if it is not up, then routes only when the position is not
     * past the end of the list.
     */
    public void routeFromResult(int position)
    {
        if ( poiSearchList == null ) return;
        if ( poiSearchList.size() < 1) return;
        if ( poiSearchList == null ) return;
        if ( m_PorgressDlg != null && m_PorgressDlg.isShowing() == false ) m_PorgressDlg.show();
        if ( position <= ((poiSearchList.size())-1) )
            route(poiSearchList.get(position));
    }
    /**
     * Stores the item's coordinates, name, row index and active tab in the application's
     * PoiPositionInfo, sets the view-position and EV simulation flags, and closes the screen 100
     * ms later, so the screen underneath can read them.
     */
    public void showExtendPoiView(evSearchDataItemDetailList evPoiItem, int nPosition) {
        if(evPoiItem == null) return;
        ANaviApplication.m_bIsEVSimulMode = true;
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        poiPositionInfo.setCoordX(evPoiItem.getCoordX());
        poiPositionInfo.setCoordY(evPoiItem.getCoordY());
        poiPositionInfo.setLastIdx(nPosition);
        poiPositionInfo.setPoiName(evPoiItem.getGoalPosName());
        poiPositionInfo.setSelectGubun(m_gApp.m_nSelectTab);
        m_nLastSelPosition = nPosition;
        m_gApp.m_bViewPoiPosition = true;
        setInitListColor();
        setInitListSubMapInfo();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 100);
    }
    /**
     * Copies every field of the result row into a new favorite. The goal name and address are each
     * set twice and the second call wins, so the favorite keeps the row's own goal name and
     * address name. The use count starts at 1.
     */
    public void addFavoriteFromResult(int position)
    {
        evSearchDataItemDetailList evItem = new evSearchDataItemDetailList();
        evItem.setID(poiSearchList.get(position).getID());
        evItem.setName(poiSearchList.get(position).getName());
        evItem.setSvcID(poiSearchList.get(position).getSvcID());
        evItem.setSvcName(poiSearchList.get(position).getSvcName());
        evItem.setAddrDoro(poiSearchList.get(position).getAddrDoro());
        evItem.setAddrJibun(poiSearchList.get(position).getAddrJibun());
        evItem.setChformat(poiSearchList.get(position).getChformat());
        evItem.setChtype(poiSearchList.get(position).getChtype());
        evItem.setCurrentstate(poiSearchList.get(position).getCurrentstate());
        evItem.setOpentime(poiSearchList.get(position).getOpentime());
        evItem.setElapsetime(poiSearchList.get(position).getElapsetime());
        evItem.setCostType(poiSearchList.get(position).getCostType());
        evItem.setDetailInfo(poiSearchList.get(position).getDetailInfo());
        evItem.setFastCnt(poiSearchList.get(position).getFastCnt());
        evItem.setSlowCnt(poiSearchList.get(position).getSlowCnt());
        evItem.setMixCnt(poiSearchList.get(position).getMixCnt());
        evItem.setConcentCnt(poiSearchList.get(position).getConcentCnt());
        evItem.setFChargingCnt(poiSearchList.get(position).getFChargingCnt());
        evItem.setSChargingCnt(poiSearchList.get(position).getSChargingCnt());
        evItem.setDistance(poiSearchList.get(position).getDistance());
        evItem.setGoalPosName(poiSearchList.get(position).getName() + "(" + poiSearchList.get(position).getSvcName() + ")");
        evItem.setAddrName(poiSearchList.get(position).getAddrJibun());
        evItem.setCoordX(poiSearchList.get(position).getCoordX());
        evItem.setCoordY(poiSearchList.get(position).getCoordY());
        evItem.setGoalPosName(poiSearchList.get(position).getGoalPosName());
        evItem.setAddrName(poiSearchList.get(position).getAddrName());
        evItem.setPlusCount();
        // addEVFavorite returns 1 when the place is already stored. On success the new item is
        // appended to the loaded list, or the whole list is loaded and sorted if none was loaded
        // yet, so the favorites tab shows it without a reload.
        if (m_gApp.addEVFavorite(m_Context, evItem) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            if ( m_FavoriteEV_details == null ) {
                m_FavoriteEV_details = m_gApp.getEvSearchFavorite(m_Context);
                if ( m_FavoriteEV_details != null ) {
                    Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
                    m_FavoriteDataAdapter = new evSearchFavoriteDataItemListAdapter(m_Context, m_FavoriteEV_details);
                    m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
                }
            } else {
                m_FavoriteEV_details.add(evItem);
                m_FavoriteDataAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Opens a rename dialog filled with the favorite's current goal name. OK stores the edited
     * text, saves the whole favorites list and refreshes; both buttons hide the keyboard.
     */
    public void addFavoriteNameModify(final int nSelPosition)
    {
        LayoutInflater inflater = LayoutInflater.from(m_Context);
        View layout = inflater.inflate(R.layout.alert_favorite_rename, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        builder.setView(layout);

        final EditText userInput = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
        userInput.setText(m_FavoriteEV_details.get(nSelPosition).getGoalPosName());
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                m_FavoriteEV_details.get(nSelPosition).setGoalPosName(userInput.getEditableText().toString());
                m_gApp.saveEvSearchFavorite(m_Context, m_FavoriteEV_details);
                m_FavoriteDataAdapter.notifyDataSetChanged();
                hideKeyBoard(userInput);
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                hideKeyBoard(userInput);
                dialog.cancel();
            }

        });
        // The dialog cannot be dismissed by tapping outside, so only OK or Cancel closes it.
        AlertDialog alertDialogAndroid = builder.create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogAndroid.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
        }

        // getButton returns null until the dialog is shown, so the button styling has to come
        // after show().
        alertDialogAndroid.show();

        alertDialogAndroid.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialogAndroid.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
        alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialogAndroid.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);

        alertDialogAndroid.setCanceledOnTouchOutside(false);
        userInput.requestFocus();
        showEventKeyboard();
        // Selects the whole name, so typing replaces it.
        userInput.selectAll();
    }
    /**
     * Clears the selection first, then removes, saves and refreshes 100 ms later. The index is
     * captured now, so it refers to whatever row sits at that index when the delay ends. In
     * landscape, the first row is then selected again.
     */
    public void deleteFavorite(final int position)
    {
        setInitListColor();
        setInitListSubMapInfo();
        m_nLastSelPosition = -1;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                m_FavoriteEV_details.remove(position);
                m_gApp.saveEvSearchFavorite(m_Context, m_FavoriteEV_details);
                m_FavoriteDataAdapter.notifyDataSetChanged();
                if(!m_bPortrait) showDefaultSubMap();
            }
        }, 100);

    }
    /**
     * Routes to the favorite, raises its use count and saves, then re-sorts the list in memory;
     * the saved order is the one from before this sort.
     */
    public void routeFromFavorite(final int position)
    {

        if ( m_FavoriteEV_details == null ) return;
        if ( m_FavoriteEV_details.size() < 1) return;
        if ( m_PorgressDlg != null && m_PorgressDlg.isShowing() == false ) m_PorgressDlg.show();
        if ( position <= (m_FavoriteEV_details.size()-1) ) {
            route(m_FavoriteEV_details.get(position));
            m_FavoriteEV_details.get(position).setPlusCount();
            m_gApp.saveEvSearchFavorite(m_Context, m_FavoriteEV_details);
            Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());

        }

    }

    /**
     * Same copy as addFavoriteFromResult, but from a recent entry: the second name and address
     * setters win, and the use count starts at 1.
     */
    public void addFavoriteFromRecent(final int pos)
    {
        evSearchDataItemDetailList evItem = new evSearchDataItemDetailList();
        evItem.setID(m_RecentEV_details.get(pos).getID());
        evItem.setName(m_RecentEV_details.get(pos).getName());
        evItem.setSvcID(m_RecentEV_details.get(pos).getSvcID());
        evItem.setSvcName(m_RecentEV_details.get(pos).getSvcName());
        evItem.setAddrDoro(m_RecentEV_details.get(pos).getAddrDoro());
        evItem.setAddrJibun(m_RecentEV_details.get(pos).getAddrJibun());
        evItem.setChformat(m_RecentEV_details.get(pos).getChformat());
        evItem.setChtype(m_RecentEV_details.get(pos).getChtype());
        evItem.setCurrentstate(m_RecentEV_details.get(pos).getCurrentstate());
        evItem.setOpentime(m_RecentEV_details.get(pos).getOpentime());
        evItem.setElapsetime(m_RecentEV_details.get(pos).getElapsetime());
        evItem.setCostType(m_RecentEV_details.get(pos).getCostType());
        evItem.setDetailInfo(m_RecentEV_details.get(pos).getDetailInfo());
        evItem.setFastCnt(m_RecentEV_details.get(pos).getFastCnt());
        evItem.setSlowCnt(m_RecentEV_details.get(pos).getSlowCnt());
        evItem.setMixCnt(m_RecentEV_details.get(pos).getMixCnt());
        evItem.setConcentCnt(m_RecentEV_details.get(pos).getConcentCnt());
        evItem.setFChargingCnt(m_RecentEV_details.get(pos).getFChargingCnt());
        evItem.setSChargingCnt(m_RecentEV_details.get(pos).getSChargingCnt());
        evItem.setDistance(m_RecentEV_details.get(pos).getDistance());
        evItem.setGoalPosName(m_RecentEV_details.get(pos).getName() + "(" + m_RecentEV_details.get(pos).getSvcName() + ")");
        evItem.setAddrName(m_RecentEV_details.get(pos).getAddrJibun());
        evItem.setCoordX(m_RecentEV_details.get(pos).getCoordX());
        evItem.setCoordY(m_RecentEV_details.get(pos).getCoordY());
        evItem.setGoalPosName(m_RecentEV_details.get(pos).getGoalPosName());
        evItem.setAddrName(m_RecentEV_details.get(pos).getAddrName());
        evItem.setPlusCount();
        if (m_gApp.addEVFavorite(m_Context, evItem) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            if ( m_FavoriteEV_details == null ) {
                m_FavoriteEV_details = m_gApp.getEvSearchFavorite(m_Context);
                if ( m_FavoriteEV_details != null ) {
                    Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
                    m_FavoriteDataAdapter = new evSearchFavoriteDataItemListAdapter(m_Context, m_FavoriteEV_details);
                    m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
                }
            } else {
                m_FavoriteEV_details.add(evItem);
                m_FavoriteDataAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Clears the selection, then after 100 ms removes the entry, saves recents, refreshes and
     * shows a "deleted" toast; in landscape the first row is then selected.
     */
    public void deleteRecent(final int position)
    {


        setInitListColor();
        setInitListSubMapInfo();
        m_nLastSelPosition = -1;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                m_RecentEV_details.get(position).getGoalPosName();
                m_RecentEV_details.remove(position);
                m_gApp.saveEVSearchRecents(m_Context, m_RecentEV_details);
                m_evRecentDataAdapter.notifyDataSetChanged();
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                if(!m_bPortrait) showDefaultSubMap();
            }
        }, 100);

    }
    /**
     * Routes to the recent entry, raises its use count and saves, then re-sorts in memory by
     * count, highest first.
     */
    public void routeFromRecent(final int position)
    {
        if ( m_RecentEV_details == null ) return;
        if ( m_RecentEV_details.size() < 1) return;
        if ( m_PorgressDlg != null && m_PorgressDlg.isShowing() == false ) m_PorgressDlg.show();
        if(position <= (m_RecentEV_details.size()-1) ) {
            route(m_RecentEV_details.get(position));
            m_RecentEV_details.get(position).setPlusCount();
            m_gApp.saveEVSearchRecents(m_Context, m_RecentEV_details);
            Collections.sort(m_RecentEV_details, new AMapUtil.EvSearchCountDescCompare());

        }
    }
    /**
     * Does nothing in portrait. In landscape it selects the given row of the tab's list and moves
     * the map there once the list has rows. Any exception is swallowed, for example a
     * NumberFormatException from a coordinate string that does not parse.
     */
    public void timerDelayUpdateUI(long timeout, final int position, final int selectTab)
    {
        m_ListUpdateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                try {
                    if(m_bPortrait) return;
                    switch(selectTab) {
                        case LIST_RECENT:
                            if(m_SwipeRecentListView.getCount() > 0)
                            {
                                if(m_RecentEV_details != null && m_RecentEV_details.size() > 0) {
                                    MoveInitRecentPos(position);
                                }
                            }
                            break;
                        case LIST_FAVORITES:
                            if(m_SwipeFavoritesListView.getCount() > 0)
                            {
                                if(m_FavoriteEV_details != null && m_FavoriteEV_details.size() > 0) {
                                    MoveInitFavoritePos(position);
                                }
                            }
                            break;
                        case LIST_RESUlT:
                            if(m_SwipeResultListView.getCount() > 0)
                            {
                                if(poiSearchList != null && poiSearchList.size() > 0) {
                                    MoveInitResultPos(position);
                                }
                            }
                            break;
                    }

                }catch(Exception e)
                {
                }
            }
        }, timeout);
    }

    /**
     * Highlights the row, records it as selected, animates the map to the entry's coordinates (X
     * as longitude, Y as latitude, level arguments 4, 0.6f, 3), and asks for a type 6 pin there.
     */
    private void MoveInitRecentPos(int lastPos) {
        m_evRecentDataAdapter.setSelectedItem(lastPos);
        m_bMapMove = false;
        m_nLastSelPosition = lastPos;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(4, 0.6f, 3);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_RecentEV_details.get(lastPos).getCoordX()), Double.parseDouble(m_RecentEV_details.get(lastPos).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_RecentEV_details.get(lastPos).getCoordX()), Double.parseDouble(m_RecentEV_details.get(lastPos).getCoordY()), 6);
    }

    /**
     * Same as MoveInitRecentPos, but for the favorites list.
     */
    private void MoveInitFavoritePos(int lastPos) {
        m_FavoriteDataAdapter.setSelectedItem(lastPos);
        m_bMapMove = false;
        m_nLastSelPosition = lastPos;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(4, 0.6f, 3);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_FavoriteEV_details.get(lastPos).getCoordX()), Double.parseDouble(m_FavoriteEV_details.get(lastPos).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_FavoriteEV_details.get(lastPos).getCoordX()), Double.parseDouble(m_FavoriteEV_details.get(lastPos).getCoordY()), 6);
    }

    /**
     * Same as the other two, but for results, with 0.2f as the middle level argument instead of
     * 0.6f.
     */
    private void MoveInitResultPos(int lastPos) {
        listAdapter.setSelectedItem(lastPos);
        m_bMapMove = false;
        m_nLastSelPosition = lastPos;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(4, 0.2f, 3);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiSearchList.get(lastPos).getCoordX()), Double.valueOf(poiSearchList.get(lastPos).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiSearchList.get(lastPos).getCoordX()), Double.valueOf(poiSearchList.get(lastPos).getCoordY()), 6);
    }


    /**
     * Clears the selection and any open portrait sub-map, records the new orientation, and
     * re-renders all three adapters with detail images set for it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        m_nLastSelPosition = -1;
        setInitListSubMapInfo();

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d( "AMAP","가로");
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d( "AMAP","세로");
                m_bPortrait = true;
                break;
        }
        updatePoiAdapter(m_bPortrait);
    }

    /**
     * Each adapter is told whether to show detail images, then refreshed and invalidated, so every
     * visible row is rebuilt for the new setting.
     */
    private void updatePoiAdapter(boolean bPortrait) {
        if ( m_evRecentDataAdapter != null ) {
            m_evRecentDataAdapter.showDetailImg(bPortrait);
            m_evRecentDataAdapter.notifyDataSetChanged();
            m_evRecentDataAdapter.notifyDataSetInvalidated();
        }
        if ( m_FavoriteDataAdapter != null ) {
            m_FavoriteDataAdapter.showDetailImg(bPortrait);
            m_FavoriteDataAdapter.notifyDataSetChanged();
            m_FavoriteDataAdapter.notifyDataSetInvalidated();
        }
        if ( listAdapter != null ) {
            listAdapter.showDetailImg(bPortrait);
            listAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Removes pending zoom toggles so mZoomInOutView does not animate views after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A first back press while part 2 is showing returns to part 1 and goes no further. Otherwise
     * the screen sets RESULT_OK, runs the default back handling, clears the selection, and
     * finishes again 100 ms later with a slide-out animation.
     */
    @Override
    public void onBackPressed()
    {
        if ( m_ListPart2.isShown() ) {
            m_ListPart1.setVisibility(View.VISIBLE);
            m_ListPart2.setVisibility(View.INVISIBLE);
            return;
        }
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        setInitListColor();
        setInitListSubMapInfo();
        m_nLastSelPosition = -1;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        }, 100);
    }

    /**
     * Applies the tab's look: bold font, underline, selected color and visible list. The recent
     * and favorites lists are re-sorted by use count, highest first, before refreshing; the
     * results keep search order and also show the search title bar. The recent list is hidden
     * entirely when it is empty.
     */
    private void activeList(int nSelectTab)
    {
        switch (nSelectTab)
        {
            case LIST_RECENT:
            {
                m_SearchTabLayout.setVisibility(View.GONE);
                setNanumBoldFont(m_btnRecent);
                setNanumLightFont(m_btnFavorite);
                setNanumLightFont(m_btnResult);

                m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
                m_vResultUnderline_Enable.setVisibility(View.GONE);

                m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
                m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
                m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

                if(m_RecentEV_details == null || m_RecentEV_details.size() == 0)
                {
                    m_SwipeRecentListView.setVisibility(View.GONE);
                }
                else
                {
                    m_SwipeRecentListView.setVisibility(View.VISIBLE);
                }
                m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
                m_SwipeResultListView.setVisibility(View.INVISIBLE);

                // The landscape action bar for the tab is shown only when the bars exist, that is,
                // when the screen was created in landscape.
                if ( m_bPortrait == false ) {
                    if ( m_LandRecentButton != null ) {
                        m_LandRecentButton.setVisibility(View.VISIBLE);
                        m_LandFavoriteButton.setVisibility(View.GONE);
                        m_LandResultButton.setVisibility(View.GONE);
                    }
                }
                if ( m_RecentEV_details != null && m_RecentEV_details.size() > 0 )
                    Collections.sort(m_RecentEV_details, new AMapUtil.EvSearchCountDescCompare());
                if ( m_evRecentDataAdapter != null )
                    m_evRecentDataAdapter.notifyDataSetChanged();
                m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));

            }
            break;
            case LIST_FAVORITES:
            {
                m_SearchTabLayout.setVisibility(View.GONE);
                setNanumLightFont(m_btnRecent);
                setNanumBoldFont(m_btnFavorite);
                setNanumLightFont(m_btnResult);

                m_vRecentUnderline_Enable.setVisibility(View.GONE);
                m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.GONE);

                m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
                m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
                m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

                m_SwipeRecentListView.setVisibility(View.GONE);
                m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
                m_SwipeResultListView.setVisibility(View.GONE);

                if ( m_bPortrait == false ) {
                    if(m_LandFavoriteButton != null) {
                        m_LandRecentButton.setVisibility(View.GONE);
                        m_LandFavoriteButton.setVisibility(View.VISIBLE);
                        m_LandResultButton.setVisibility(View.GONE);
                    }
                }

                if ( m_FavoriteEV_details != null && m_FavoriteEV_details.size() > 0 )
                    Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
                if ( m_FavoriteDataAdapter != null )
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));

            }
            break;
            case LIST_RESUlT:
            {
                m_SearchTabLayout.setVisibility(View.VISIBLE);
                setNanumLightFont(m_btnRecent);
                setNanumLightFont(m_btnFavorite);
                setNanumBoldFont(m_btnResult);

                m_vRecentUnderline_Enable.setVisibility(View.GONE);
                m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
                m_vResultUnderline_Enable.setVisibility(View.VISIBLE);

                m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
                m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
                m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

                m_SwipeRecentListView.setVisibility(View.GONE);
                m_SwipeFavoritesListView.setVisibility(View.GONE);
                m_SwipeResultListView.setVisibility(View.VISIBLE);

                if ( m_bPortrait == false ) {
                    if(m_LandResultButton != null) {
                        m_LandRecentButton.setVisibility(View.GONE);
                        m_LandFavoriteButton.setVisibility(View.GONE);
                        m_LandResultButton.setVisibility(View.VISIBLE);
                    }
                }
                // The results tab uses its own sort label; the other two tabs use the shared one.
                m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
            }
            break;
        }
        // Finishes by re-rendering all adapters for the current orientation.
        updatePoiAdapter(m_bPortrait);
    }
    /**
     * Two-tab variant of activeList for recent and favorites only; the tab that is not selected is
     * drawn with white text.
     */
    private void activeRecentList(boolean bIsRecentTab)
    {
        if(bIsRecentTab)
        {
            setNanumLightFont(m_btnFavorite);
            setNanumBoldFont(m_btnRecent);

            m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            m_btnFavorite.setTextColor(getResources().getColor(R.color.white));

            m_SwipeRecentListView.setVisibility(View.VISIBLE);
            m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
            m_evRecentDataAdapter.notifyDataSetChanged();
        }
        else
        {
            setNanumLightFont(m_btnRecent);
            setNanumBoldFont(m_btnFavorite);

            m_btnRecent.setTextColor(getResources().getColor(R.color.white));
            m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

            m_SwipeRecentListView.setVisibility(View.INVISIBLE);
            m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Forces the soft keyboard open; the rename dialog calls it after focusing the text field.
     */
    public void showEventKeyboard() {
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Closes any open portrait sub-map before the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setInitListSubMapInfo();
    }
    /**
     * If a finish broadcast arrived while in the background, the screen closes 100 ms after coming
     * back. Labels are reloaded for the current language, the recent tab is used when none has
     * been chosen yet (-1), and in landscape the first row is selected after 800 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if ( bFinish ) {
            bFinish = false;
            setInitListColor();
            setInitListSubMapInfo();
            m_nLastSelPosition = -1;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 100);
        }

        updateMenuLanguage();

        if ( m_gApp.m_nSelectTab == -1 ) m_gApp.m_nSelectTab = LIST_RECENT;
        activeList(m_gApp.m_nSelectTab);
        if ( !m_bPortrait )
            timerDelayUpdateUI(800, 0, m_gApp.m_nSelectTab);
    }


    /**
     * Applies the app language, then reloads every label. The landscape route buttons exist only
     * when the screen was created in landscape, so they are skipped in portrait.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_searchforevcharging));
        m_btnDCChaDemo.setText(m_Context.getResources().getString(R.string.string_dcchademo));
        m_btnDCCombo.setText(m_Context.getResources().getString(R.string.string_combo));
        m_btnAC3.setText(m_Context.getResources().getString(R.string.string_acph));
        m_btnEVFree.setText(getResources().getString(SEARCH_EVWARE_SEARCH_FREEPAY_TEXT[m_gApp.getAppEvSearchOption().m_nEnableEVFree]));
        m_btnChargeStatus.setText(getResources().getString(SEARCH_EVWARE_SEARCH_CHARGESTATUS_TEXT[m_gApp.getAppEvSearchOption().m_nChargeStatus]));
        m_btnChOption.setText(m_Context.getResources().getString(R.string.string_moderate));
        m_btnRecent.setText(m_Context.getResources().getString(R.string.string_frequent));
        m_btnFavorite.setText(m_Context.getResources().getString(R.string.string_myplace));
        m_btnResult.setText(m_Context.getResources().getString(R.string.string_results));
        m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
        m_txtEmptyMsg.setText(m_Context.getResources().getString(R.string.string_empty_text));
        m_btnEVSearch.setText(m_Context.getResources().getString(R.string.string_search));
        if ( !m_bPortrait ) {
           m_btnLandFavoriteRoute.setText(m_Context.getResources().getString(R.string.string_routing));
           m_btnLandRecentRoute.setText(m_Context.getResources().getString(R.string.string_routing));
           m_btnLandResultRoute.setText(m_Context.getResources().getString(R.string.string_routing));
        }
    }


    /**
     * Builds a last-route entry from the destination held by the position manager. The doubles
     * become strings by concatenation, e.g. 127.5 becomes "127.5", and the use count starts at 1.
     */
    private void SaveLastRouteData() {
        evSearchDataItemDetailList evSearchDetails = new evSearchDataItemDetailList();
        double startLatY = AMapPositionManager.getDestLatY();
        double startLonX = AMapPositionManager.getDestLongX();

        String strLatY = "";
        String strLonX = "";

        strLonX += startLonX;
        strLatY += startLatY;

        evSearchDetails.setPlusCount();
        evSearchDetails.setCoordX(strLonX);
        evSearchDetails.setCoordY(strLatY);
        evSearchDetails.setGoalPosName(AMapPositionManager.getGoalName());
        evSearchDetails.setAddrName(AMapPositionManager.getGoalAddrName());

        m_gApp.saveLastRouteInfo(m_Context, evSearchDetails);
    }
    /**
     * Raises the entry's use count before it is added to the recents.
     */
    private void AddRecentData(evSearchDataItemDetailList evSearchDetails ) {
        evSearchDetails.setPlusCount();
        m_gApp.addEVSearchRecents(m_Context, evSearchDetails);
    }
    /**
     * Sends a route request whose answer reaches handleMessage through HttpResultHandler;
     * synchronized, so two callers cannot run it at the same time.
     */
    private synchronized void requestRoute(	double startX, double startY, double endX, double endY)
    {

        if(m_httpRpUtil != null)
        {
            m_httpRpUtil.requestRpRoute(new HttpResultHandler(this), startX, startY,endX, endY, false);
        }
    }
    /**
     * Fills the shared path info and position manager for a route from the chosen start point (or
     * the current position) to the item. The item's coordinate strings are parsed with X as
     * longitude and Y as latitude. Via points from a reroute are carried over.
     */
    private void route(final evSearchDataItemDetailList poiItem) {


        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem startInfo = new POIItem();
        startInfo.noorLat = "37.497310";
        startInfo.noorLon = "127.043202";
        startInfo.name = "";

        if(m_bSetStartPos)	// set start position...
        {
            m_RoutePathInfo.startX = m_poiDataItemforStartPos.getDoubleCoordX();
            m_RoutePathInfo.startY = m_poiDataItemforStartPos.getDoubleCoordY();
            m_RoutePathInfo.startName = m_poiDataItemforStartPos.getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else
        {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = "";
        m_RoutePathInfo.rpFlag = "";

        m_RoutePathInfo.endX = Double.valueOf(poiItem.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(poiItem.getCoordY());
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(poiItem.getCoordX(), poiItem.getCoordY());
        m_RoutePathInfo.endName = poiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(poiItem.getAddrName());
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // setRoutePosition takes latitude before longitude for each point; the last pair is the
        // item's own coordinates.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX
                                            , Double.valueOf(poiItem.getCoordY()), Double.valueOf(poiItem.getCoordX()));

        // The thread only posts to the UI thread, so findPathData itself runs on the main thread;
        // exceptions from posting are swallowed.
        new Thread() {
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                    // Stores the route data, then opens the summary screen through
                                    // updateGRouteData. The item is added to the recents unless
                                    // the recent tab is active, because a recent tap has already
                                    // raised its count.
                                    Log.d("params",String.valueOf(bufRouteData));
                                    m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                    updateGRouteData();
                                    if(m_gApp.m_nSelectTab != LIST_RECENT) {
                                        AddRecentData(poiItem);
                                    }
                                }

                                @Override
                                public void onErrorCode(int errorCode) {
                                    // Only error code 1 is handled here: it shows a yellow toast
                                    // and dismisses the route progress dialog.
                                    if(errorCode == 1) {
                                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                        if ( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) {
                                            m_PorgressDlg.dismiss();
                                        }
                                    }
                                }

                                @Override
                                public void onRouteStart() {
                                }
                            });
                        }
                    });
                } catch (Exception e) {}
            }
        }.start();
    }
    /**
     * Request code 5 is the route summary screen. A 403 or 999 result is passed on to this
     * screen's caller, and the screen closes 100 ms later; any other result keeps it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 5:
                switch(resultCode) {
                    case 403:
                        setResult(403, new Intent());
                        setInitListColor();
                        setInitListSubMapInfo();
                        m_nLastSelPosition = -1;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 100);
                        break;
                    case 999:	// finish
                        setResult(999, new Intent());
                        setInitListColor();
                        setInitListSubMapInfo();
                        m_nLastSelPosition = -1;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 100);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
    /**
     * Dismisses the route progress, stops any running simulation, resets the total route distance
     * and the summary flags, then opens the summary screen with request code 5, which
     * onActivityResult handles.
     */
    private void updateGRouteData() {
        if ( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) {
            m_PorgressDlg.dismiss();
        }

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        m_nLastSelPosition = -1;
        ANaviApplication.m_bNewRouteSummary = true;
        ANaviApplication.m_bSelectStartRG = false;
        Intent intent = new Intent(m_Context, AMapRouteSummaryforEVActivity.class);
        startActivityForResult(intent, 5);
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    /**
     * Maps the position manager's route source to the native format id: 0, 2 and 3 stay the same,
     * 4 becomes 6, and any other value becomes 1 (so source 1 or 5 gives 1). It returns true only
     * when the native call accepts the data, and then stores the guidance data on the application;
     * exceptions give false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {
        boolean bSuccess = false;
        int isRpSrc;
        // map the route source to the native route format id
        switch(AMapPositionManager.getRpSource()) {
            case 0:
                isRpSrc = 0;
                break;
            case 2:
                isRpSrc = 2;
                break;
            case 3:
                isRpSrc = 3;
                break;
            case 4:
                isRpSrc = 6;
                break;
            default:
                isRpSrc = 1;
                break;
        }

        try {
            RgDataContext RgData = new RgDataContext();
            Log.d("cLog","java : NativeNavi.nativeSetGRoute #1");
            bSuccess = NativeNavi.nativeSetRoute(isRpSrc, true, bufRouteData.toByteArray(), bufRouteData.size(), RgData);
            if(bSuccess) {
                Log.d("cLog","java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(RgData);
                return true;
            }

        } catch(Exception e) {

        }

        return false;
    }
    /**
     * Converts density-independent pixels for the current display, truncating: 60 dp at density
     * 2.0 gives 120 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Drops the keywords and makes sure the keyword layout is visible.
     */
    public void autoComplete() {
        arDessert.clear();
        if(m_MainLayout.getVisibility() != View.VISIBLE ) {
            m_MainLayout.setVisibility(View.VISIBLE);
        }
        m_MainLayout.setVisibility(View.VISIBLE);
    }

    public void hideKeyBoard(EditText editText) {

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Font hooks that are empty here, so tab changes leave fonts as they are unless a subclass
     * overrides them.
     */
    protected void setGlobalFont(View view) {
    }

    protected void setNanumLightFont(View view) {
    }

    protected void setNanumBoldFont(View view) {
    }
    protected void setGlobalMapFont(View view) {
    }
    /**
     * Dismisses the search progress, filters the application's EV data, and replaces that data
     * with the survivors, so a later filter starts from the already filtered rows. The results
     * list, adapter and count label are then rebuilt, part 2 is hidden, and after 100 ms the
     * results tab is opened with its first row selected.
     */
    private void showPOIListAlert() {

        if ( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) m_SearchPorgressDlg.dismiss();

        poiSearchList.clear();

        if (poiSearchList != null) {

            ArrayList<evSearchDataItemDetailList> evSearchList = new ArrayList<evSearchDataItemDetailList>();

            for(int i = 0; i < m_gApp.getEVWareSearchData().size();i++){

                evSearchDataItemDetailList item = m_gApp.getEVWareSearchData().get(i);
                boolean bFiltered = false;
                // A row is kept only if at least one enabled connector option matches it; with no
                // connector option enabled, no row survives. For example, format 5 with DC combo
                // on matches 4/5/6 and passes, while format 7 passes only through the AC3 option.
                if ( m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo  ) {
                    if ( item.getChformat() == 6 || item.getChformat() == 1 || item.getChformat() == 3 || item.getChformat() == 5 )
                        bFiltered = true;
                }
                if ( m_gApp.getAppEvSearchOption().m_bEnableAC3 && bFiltered == false ) {
                    if ( item.getChformat() == 6 || item.getChformat() == 3 || item.getChformat() == 7 )
                        bFiltered = true;
                }
                if ( m_gApp.getAppEvSearchOption().m_bEnableDCCombo && bFiltered == false ) {
                    if ( item.getChformat() == 4 || item.getChformat() == 5 || item.getChformat() == 6 )
                        bFiltered = true;
                }
                // The charge option matches on charger type 2 or 3, or on format 2.
                if ( m_gApp.getAppEvSearchOption().m_bEnableCHOption && bFiltered == false ) {
                    if ( item.getChtype() == 2|| item.getChtype() == 3 || item.getChformat() == 2 )
                        bFiltered = true;
                }
                // Rows that matched a connector option then face the cost and status filters. With
                // free/pay set to 0 and status set to 1, a format 5 row is kept whatever its cost
                // type and state.
                if ( bFiltered ) {
                    if ( m_gApp.getAppEvSearchOption().m_nEnableEVFree == 1 && item.getCostType() == false ) continue;
                    if ( m_gApp.getAppEvSearchOption().m_nEnableEVFree == 2 && item.getCostType() == true ) continue;
                    if ( m_gApp.getAppEvSearchOption().m_nChargeStatus == 0 && item.getCurrentstate() != 2 ) continue;
                    evSearchList.add(item);
                }
            }
            m_gApp.getEVWareSearchData().clear();
            m_gApp.getEVWareSearchData().addAll(evSearchList);

            poiSearchList.addAll(m_gApp.getEVWareSearchData());

            listAdapter = new evSearchResultDataItemListAdapter(this, poiSearchList);
            m_SwipeResultListView.clearChoices();
            m_SwipeResultListView.setAdapter(listAdapter);
            m_txtSearchCnt.setText("(" + m_Context.getResources().getString(R.string.string_allcount) + " " + m_gApp.getEVWareSearchData().size() + ")");
        } else {
            listAdapter.notifyDataSetChanged();
        }
        if ( m_ListPart2.isShown() ) {
            m_ListPart1.setVisibility(View.VISIBLE);
            m_ListPart2.setVisibility(View.INVISIBLE);
        }
        setInitListColor();
        setInitListSubMapInfo();
        m_nLastSelPosition = -1;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                m_gApp.m_nSelectTab = LIST_RESUlT;
                activeList(m_gApp.m_nSelectTab);
                if(AdapterRecentSearchName != null) AdapterRecentSearchName.notifyDataSetChanged();
                timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
                showDefaultSubMap();
            }
        }, 100);
    }

    /**
     * Slide-in sets the panel visible when the animation starts; slide-out hides it only when the
     * animation ends, so it stays visible while sliding. clearAnimation before starting cancels
     * any slide still running.
     */
    private void Animation_ZoomInOut(final boolean bShow)
    {
        Animation slide = null;
        if (bShow)
        {
            slide = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
        else
        {
            slide = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);

                }
            });
        }

        slide.reset();
        m_layoutZoomInOut.clearAnimation();

        m_layoutZoomInOut.startAnimation(slide);
    }
    /**
     * nStatus 2 marks the map as moved until a row is selected again. For nStatus 1, the title uses
     * the position saved on the previous call, because the native position is only read
     * afterwards. Any status shows the zoom panel if it is hidden and rearms its 5 s hide.
     */
    public void onUpdateMapStatus(int nStatus)
    {
        if ( nStatus == 2 ) m_bMapMove = true;
        if( m_bMapMove ) {
            setInitListColor();
        }

        if ( nStatus == 1 ) {
            if ( m_txtPoiTitle != null )
                m_txtPoiTitle.setText(m_gApp.RemoveHTMLTag(AMapEVSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0])));
        }
        // Reads the map centre into the arrays, so the next status 1 call uses this position for
        // its title.
        NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapMoveHandle, m_arMapMoveX ,m_arMapMoveY);

        if ( m_layoutZoomInOut.getVisibility() == View.INVISIBLE ) {
            Animation_ZoomInOut(true);
        }

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }
    /**
     * Opens the sub-map for a row of whichever list is showing, or closes it with -1; any other
     * position also scrolls that list to the row 100 ms later.
     */
    private void setSelectedSubMap(final int position) {
        if ( this.m_SwipeRecentListView.isShown() ) {
            if ( m_evRecentDataAdapter != null ) {
                m_evRecentDataAdapter.setSelectedSubMap(position);
                m_evRecentDataAdapter.notifyDataSetChanged();
            }
            if ( position != -1 )
                timerDelayRunForRecentScroll(100, position);
        } else if ( this.m_SwipeFavoritesListView.isShown() ) {
            if ( m_FavoriteDataAdapter != null ) {
                m_FavoriteDataAdapter.setSelectedSubMap(position);
                m_FavoriteDataAdapter.notifyDataSetChanged();
            }
            if ( position != -1 )
                timerDelayRunForFavoriteScroll(100, position);
        } else if ( this.m_SwipeResultListView.isShown() ) {
            if ( listAdapter != null ) {
                listAdapter.setSelectedSubMap(position);
                listAdapter.notifyDataSetChanged();
            }
            if ( position != -1 )
                timerDelayRunForResultScroll(100, position);
        }
    }
    /**
     * Highlights nNewPosition in the list that is showing; -1 leaves the highlight as it is. The
     * map-moved flag is cleared either way.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        if ( this.m_SwipeRecentListView.isShown() ) {
            if ( nNewPosition != -1 ) {
                m_evRecentDataAdapter.setSelectedItem(nNewPosition);
            }
            m_bMapMove = false;

        } else if ( this.m_SwipeFavoritesListView.isShown() ) {
            if ( nNewPosition != -1 ) {
                m_FavoriteDataAdapter.setSelectedItem(nNewPosition);
            }
            m_bMapMove = false;

        } else if ( this.m_SwipeResultListView.isShown() ) {
            if ( nNewPosition != -1 ) {
                listAdapter.setSelectedItem(nNewPosition);
            }
            m_bMapMove = false;
        }
    }
    /**
     * Portrait only: closes the open sub-map of the active tab, if that tab's list is showing, and
     * clears the selection.
     */
    private void setInitListSubMapInfo() {
        if ( m_bPortrait == true ) {
            switch(m_gApp.m_nSelectTab) {
                case LIST_RECENT:
                    if ( this.m_SwipeRecentListView.isShown() ) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if ( m_evRecentDataAdapter != null ) {
                            m_evRecentDataAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case LIST_FAVORITES:
                    if ( this.m_SwipeFavoritesListView.isShown() ) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if ( m_FavoriteDataAdapter != null ) {
                            m_FavoriteDataAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case LIST_RESUlT:
                    if ( this.m_SwipeResultListView.isShown() ) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if ( listAdapter != null ) {
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Landscape only: highlights the last selected row again in whichever list is showing; nothing
     * happens when no row is selected.
     */
    private void setInitListColor() {
        if ( m_nLastSelPosition != -1 && m_bPortrait == false ) {
            if ( this.m_SwipeRecentListView.isShown() ) {
                m_evRecentDataAdapter.setSelectedItem(m_nLastSelPosition);
            } else if ( this.m_SwipeFavoritesListView.isShown() ) {
                m_FavoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
            } else if ( this.m_SwipeResultListView.isShown() ) {
                listAdapter.setSelectedItem(m_nLastSelPosition);
            }
        }
    }
    /**
     * Highlights the row, animates the map to it with level arguments 3, 0.2f, 3 and draws a type
     * 6 pin, then toggles the sub-map. For example, with no row selected, tapping row 2 closes any
     * sub-map and opens row 2 after 200 ms (selection becomes 2); tapping row 2 again closes it
     * and sets the selection to -1.
     */
    public void mapMoveLand(evSearchDataItemDetailList evItem, int position) {
        setSelectedListColor(m_nLastSelPosition, position);
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(3, 0.2f, 3);
        m_MapAnimation.setMapWGS84(Double.parseDouble(evItem.getCoordX()), Double.parseDouble(evItem.getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(evItem.getCoordX()), Double.parseDouble(evItem.getCoordY()), 6);
        if ( this.m_SwipeRecentListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_evRecentDataAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_evRecentDataAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        } else if ( this.m_SwipeFavoritesListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_FavoriteDataAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_FavoriteDataAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        } else if ( this.m_SwipeResultListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        }
    }
    /**
     * After 300 ms, in landscape, selects row 0 of whichever list is showing and moves the map to
     * it; empty lists are skipped.
     */
    public void showDefaultSubMap() {

        new Handler().postDelayed(new Runnable() {
            public void run() {

                if(!m_bPortrait) {
                    if ( m_SwipeRecentListView.isShown() ) {
                        if(m_RecentEV_details.size() > 0) {
                            evSearchDataItemDetailList item = m_RecentEV_details.get(0);
                            mapMoveLand(item, 0);
                        }
                    } else if ( m_SwipeFavoritesListView.isShown() ) {
                        if(m_FavoriteEV_details.size() > 0) {
                            evSearchDataItemDetailList item = m_FavoriteEV_details.get(0);
                            mapMoveLand(item, 0);
                        }
                    } else if ( m_SwipeResultListView.isShown() ) {
                        if(poiSearchList.size() > 0) {
                            evSearchDataItemDetailList item = poiSearchList.get(0);
                            mapMoveLand(item, 0);
                        }
                    }

                }

            }
        }, 300);
    }
    /**
     * Same toggle as mapMoveLand without moving the map: tapping the selected row closes its
     * sub-map, and any other row opens after 200 ms. A null item does nothing.
     */
    public void showSubMap(evSearchDataItemDetailList evItem, int position) {
        if ( evItem == null ) return;
        if ( this.m_SwipeRecentListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_evRecentDataAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_evRecentDataAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        } else if ( this.m_SwipeFavoritesListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_FavoriteDataAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_FavoriteDataAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        } else if ( this.m_SwipeResultListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        }
    }
    /**
     * POIItem version of the toggle; it acts only when the results list is showing.
     */
    public void showSubMap(POIItem poiItem, int position) {
        if ( poiItem == null ) return;
        if ( this.m_SwipeResultListView.isShown() ) {
            if ( m_nLastSelPosition == position ) {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
            } else {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                listAdapter.notifyDataSetChanged();
                updateSubMapList(200, position);
            }
        }
    }
    /**
     * After the delay, opens the sub-map for the position, records it as selected, and refreshes
     * the visible list's adapter. Failures are swallowed.
     */
    public void updateSubMapList(long delayMillis, final int position)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;
                    if(m_SwipeRecentListView.isShown()) {
                        m_evRecentDataAdapter.notifyDataSetChanged();
                    } else if(m_SwipeFavoritesListView.isShown()) {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    } else if(m_SwipeResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                    }
                }catch(Exception e)
                {
                }
            }
        }, delayMillis);
    }
    /**
     * Selects a results row and moves the map there with level arguments 4, 0.2f, 2; -1 does
     * nothing.
     */
    public void showSubMapPoiItem(int position) {

        if ( position == -1 ) return;
        if ( poiSearchList == null ) return;
        m_nLastSelPosition = position;
        m_bMapMove = false;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(4, 0.2f, 2);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), 6);
    }
    /**
     * Results-only selection: highlights the row, records it, and moves the map with level
     * arguments 4, 0.2f, 3 without touching the sub-map.
     */
    public void mapMoveLand(int position) {


        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;
        m_bMapMove = false;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(4, 0.2f, 3);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), 6);

    }
    /**
     * Records the item as the route start and sets m_bSetStartPos, so route() starts there from
     * now on.
     */
    private void setPoiStartPosition(evSearchDataItemDetailList poiItem) {
        m_poiDataItemforStartPos.setCoordX(poiItem.getCoordX());
        m_poiDataItemforStartPos.setCoordY(poiItem.getCoordY());
        m_poiDataItemforStartPos.setStartPosName(poiItem.getGoalPosName());
        m_bSetStartPos = true;
    }
    /**
     * POIItem version: longitude goes to X and latitude to Y, as in the other overload.
     */
    private void setPoiStartPosition(POIItem poiItem) {
        m_poiDataItemforStartPos.setCoordX(poiItem.getStrLongitudeX());
        m_poiDataItemforStartPos.setCoordY(poiItem.getStrLatitudeY());
        m_poiDataItemforStartPos.setStartPosName(poiItem.getPOIName());
        m_bSetStartPos = true;
    }

    // handles search and route results delivered through HttpResultHandler
    private void handleMessage(Message msg) {
        String result = msg.getData().getString("result");
        new ArrayList<>();
        if (result.equals("success_evware_result")) {
            showPOIListAlert();
            return;
        }
        if (!result.equals("rp_success_result") && !result.equals("rp_reroute_success_result")) {
            if ( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) m_SearchPorgressDlg.dismiss();
            if (result.equals("timeout_result")) {
                Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
            } else if (result.equals("fail_map_result")) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), m_Context.getResources().getString(R.string.string_evsearch_failed_server), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (result.equals("rp_reroute_success_result")) {
            NativeNavi.nativeStartRouteGuidance();
        }
        if ( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) {
            m_PorgressDlg.dismiss();
        }
        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        setInitListSubMapInfo();
        m_nLastSelPosition = -1;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Scrolls the recent list to the row after the delay; a failure during the scroll is ignored.
     */
    public void timerDelayRunForRecentScroll(long timeout, final int position)
    {
        m_ListUpdateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    m_SwipeRecentListView.smoothScrollToPosition(position);
                }catch(Exception e)
                {
                }
            }
        }, timeout);
    }

    /**
     * Scrolls the favorites list to the row after the delay; a failure during the scroll is
     * ignored.
     */
    public void timerDelayRunForFavoriteScroll(long timeout, final int position)
    {
        m_ListUpdateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    m_SwipeFavoritesListView.smoothScrollToPosition(position);
                }catch(Exception e)
                {
                }
            }
        }, timeout);
    }

    /**
     * Scrolls the results list to the row after the delay; a failure during the scroll is ignored.
     */
    public void timerDelayRunForResultScroll(long timeout, final int position)
    {
        m_ListUpdateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    m_SwipeResultListView.smoothScrollToPosition(position);
                }catch(Exception e)
                {
                }
            }
        }, timeout);
    }

    /**
     * Holds the screen through a weak reference, so a pending search or route answer does not keep
     * a closed screen alive; once the screen has been collected, messages are dropped. The
     * no-argument Handler constructor binds it to the creating thread's looper, which is the main
     * thread for every caller here.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<AMapEVSearchActivity> mActivity;

        HttpResultHandler(AMapEVSearchActivity activity) {
            mActivity = new WeakReference<AMapEVSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapEVSearchActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
