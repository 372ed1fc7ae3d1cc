/*
 * Runs a search screen for picking a route destination or start, with three tabs of places
 * (recent, favorites, search results), a destination field, a start field, an autocomplete list
 * and a list of past search terms. Typed text goes to m_routeApi.autoComplete for suggestions. A
 * submitted term goes either to an HTTP search utility, whose reply comes back through
 * HttpResultHandler into handleMessage, or to findAllPoi. showPOIListAlert then merges the
 * per-source lists held by the application object into sectioned rows of poiSearchList. Picking a
 * row either stores it as the route start or calls route, which fills the shared PathPointInfo and
 * AMapPositionManager, requests a path and opens the route summary screen. In landscape,
 * m_nLastSelPosition (-1 for none) links the selected row, the side buttons and the map moves sent
 * through OnFatosMapListener, and ANaviApplication.m_nSelectTab records the active tab.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.RouteCenter;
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
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.model.SlidrConfig;
import java.util.ArrayList;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.slidr.Slidr;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Locale;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import android.app.Activity;
import android.util.TypedValue;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import java.io.ByteArrayOutputStream;
import biz.garvoza.newanavi.struct.PoiPositionInfo;

/**
 * Quick search activity: holds the map listener contract, the search and list
 * constants, the view and data fields, and the message handler that opens the
 * POI list and detail alerts.
 */
public class AMapNewQuickSearchActivity extends AMapBaseActivity
{
	public static final String			TAG							= "AMAP";
	
	/**
	 * Tab indices stored in ANaviApplication.m_nSelectTab and matched by activeList,
	 * timerDelayUpdateUI and the extend-map button. showPOIListAlert and updateMenuLanguage use
	 * the literal 2 for LIST_RESUlT, so these values must stay 0, 1 and 2.
	 */
	public static final int				LIST_RECENT					= 0;
	public static final int				LIST_FAVORITES				= 1;
	public static final int				LIST_RESUlT					= 2;

	/**
	 * Values for msg.what on handler. setHandlerMessage is called with the literals 3, 7 and 8,
	 * which are MESSAGE_STATE_POI, MESSAGE_ERROR and MESSAGE_STATE_POI_AUTO, so renumbering these
	 * constants changes what those calls do. MESSAGE_STATE_ZOOM and MESSAGE_STATE_GEOCODING have
	 * no case in handler and pass through it with no action.
	 */
	public static final int				MESSAGE_STATE_ZOOM		    = 1;
    public static final int				MESSAGE_STATE_GEOCODING	    = 2;
    public static final int				MESSAGE_STATE_POI		    = 3;
    public static final int				MESSAGE_STATE_POI_DETAIL	= 4;
    public static final int				MESSAGE_STATE_POI_AUTO      = 8;
    public static final int				MESSAGE_STATE_ROUTE			= 5;
	public static final int				MESSAGE_STATE_APIKEY		= 6;
	public static final int				MESSAGE_ERROR				= 7;

	/**
	 * Route request dialog: the list taps and route buttons show it before calling route, and
	 * either updateGRouteData or route error code 1 dismisses it. While it is showing, list taps
	 * return early, so only one route request runs at a time.
	 */
	private SpotsDialog					m_PorgressDlg;
	/**
	 * Search dialog: shown when a search starts and dismissed by handleMessage or
	 * showInfoseedPOIListAlert. Suggestion taps and keyboard search actions return early while it
	 * is showing, which keeps a second search from starting on top of the first.
	 */
	private SpotsDialog					m_SearchPorgressDlg;

	public  final static String			GMAP_API_PLACE_KEY	        = "YOUR_GOOGLE_PLACES_API_KEY";
	public 	final static String			GMAP_API_ROUTE_KEY	        = "YOUR_GOOGLE_ROUTE_API_KEY";

	public	final static String			INFOSEED_API_PLACE_KEY      = "YOUR_INFOSEED_API_KEY";

	/**
	 * Contract for the map that shows the selected place. MoveInit*Pos and both mapMoveLand
	 * overloads call it directly, so a listener must be registered through setOnFatosMapListener
	 * before a landscape selection reaches them.
	 */
	public interface OnFatosMapListener
	{
		/**
		 * Receives the shared m_MapAnimation after Reset, setLevel and setMapWGS84, so it already
		 * holds the target longitude and latitude.
		 */
		public void onMapAnimation(MapAnimation mapAnimation);
        /**
         * Draws a pin at longitude dLon and latitude dLat. The callers in this class pass pinType
         * 5 while the start field has focus and 6 otherwise.
         */
        public void onMapDrawPinImg(double dLon, double dLat, int pinType);
    };

	private static View					mRootView;
	private static Typeface				m_fontMap;
	private static Typeface				m_fontNanumGothic;
	private static Typeface				m_fontNaumGothicBold;
	private static Typeface				m_fontNaumGothicLight;

	private Context				m_Context;
	/**
	 * Static input manager set in onCreate and used only by showEventKeyboard. Both hideKeyBoard
	 * overloads look up their own instance instead.
	 */
	private static InputMethodManager	mImm;

	/**
	 * Autocomplete list backed by arDessert through Adapter. The field handlers show it only when
	 * a field has text and FatosBuildConfig.getBuildSearchResultMode() is 1, and hide
	 * m_ListPoiSearchSuggest at the same time.
	 */
	ListView							m_ListPoiSearchRes;
	/**
	 * List of past search terms backed by arRecentSearchName. It is shown in place of the
	 * autocomplete list whenever the active field is empty or the build search result mode is not
	 * 1.
	 */
	ListView							m_ListPoiSearchSuggest;

	private TextView					m_txtTitle;

	private ImageView					m_imgMapCenter;
	private ImageButton					m_imgbtnWhereIsApp;
	private ImageButton					m_imgbtnExtendMap;
	private ListView					m_SwipeRecentListView;
	private ListView					m_SwipeFavoritesListView;
	private ListView					m_SwipeResultListView;


	private TextView					m_txtEmptyMsg;

	/**
	 * Container of the search UI. MESSAGE_STATE_ROUTE hides it; autoComplete makes it visible.
	 */
	private FrameLayout					m_MainLayout;
	/**
	 * m_ListPart1 holds the three tab lists and m_ListPart2 the typing lists. The handlers keep
	 * one VISIBLE and the other INVISIBLE. Touching a field switches to part 2, and onBackPressed
	 * or a finished search switches back to part 1.
	 */
	private LinearLayout				m_ListPart1;
	private FrameLayout					m_ListPart2;


	private LinearLayout				m_LayoutPoiEmpty;

	/**
	 * m_SearchHttpUtil carries more than HTTP requests: it stores the last search text and the
	 * save-recent flag, which showInfoseedPOIListAlert and handleMessage read back when the
	 * results arrive.
	 */
	private AMapGoogleSearchUtil        m_SearchHttpUtil;
	private AMapNaverSearchUtil       	m_NaverSearchHttpUtil;
	private AMapInfoseedSearchUtil      m_InfoseedSearchHttpUtil;

	private ANaviApplication			m_gApp;
	private RouteCenter					m_httpRpUtil;
	private SlidrConfig					m_Config;

	/**
	 * Landscape-only action bars, one per tab. onCreate looks them up only when m_bPortrait is
	 * false, so in portrait they stay null, which activeList checks before toggling them.
	 */
	private LinearLayout				m_LandRecentButton			= null;
	private LinearLayout				m_LandFavoriteButton		= null;
	private LinearLayout				m_LandResultButton			= null;

	/**
	 * Recent places loaded from the application object and sorted by use count, highest first. Row
	 * positions from the recent list view are used directly as indexes into this list, so any add,
	 * remove or sort must be followed by a notify on m_recentDataAdapter to keep rows and entries
	 * aligned.
	 */
	private ArrayList<poiDataItemDetailList>				m_Recent_details			= null;
	private ArrayList<poiDataItemDetailList> 				m_Recent_details_tmp		= new ArrayList<poiDataItemDetailList>();

	/**
	 * Stays null when getRecents returns null in onCreate. In that case the recent list view gets
	 * no adapter.
	 */
	private poiDataItemListAdapter      m_recentDataAdapter		= null;
	/**
	 * Favorite places, handled like m_Recent_details. addFavoriteFromResult and
	 * addFavoriteFromRecent load this list on demand if it is still null.
	 */
	private ArrayList<poiDataItemDetailList> 				m_Favorite_details			= null;
	private ArrayList<poiDataItemDetailList> 				m_Favorite_details_tmp		= new ArrayList<poiDataItemDetailList>();
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter	= null;

	private Button						m_btnRecent;
	private Button						m_btnFavorite;
	private Button						m_btnResult;
	private Button						m_btnSort;

	private Button						m_btnLandRecentRoute;
	private Button						m_btnLandRecentStartPos;
	private ImageButton					m_btnLandRecentDelete;
	private ImageButton					m_btnLandRecentFavoriteAdd;

	private Button						m_btnLandFavoriteRoute;
	private Button						m_btnLandFavoriteStartPos;
	private ImageButton					m_btnLandFavoriteDelete;
	private ImageButton					m_btnLandFavoriteNameModity;

	private Button						m_btnLandResultRoute;
	private Button						m_btnLandResultStartPos;
	private ImageButton					m_btnLandResultFavoriteAdd;

	private Button						m_btnBack;
	private Button						m_btnHome;

    /**
     * Shared route request object taken from ANaviApplication.getRoutePathInfo. Both route
     * overloads overwrite its start, end, name and option fields before handing it to
     * findPathData, so each request replaces the values of the previous one.
     */
    private PathPointInfo               m_RoutePathInfo;

	
	private View						m_vResultUnderline_Disable;
	private View						m_vResultUnderline_Enable;
	private View						m_vFavoriteUnderline_Disable;
	private View						m_vFavoriteUnderline_Enable;
	private View						m_vRecentUnderline_Disable;
	private View						m_vRecentUnderline_Enable;

	// Search
	// --------------------------------------------------------------------------
	private Route						m_routeApi					= null;
	private ImageButton					m_PoiSearchBtn;
	private ImageButton					m_ClearBtn;
	private ImageButton					m_startPoiSearchBtn;
	private ImageButton					m_startClearBtn;
	private EditText					editText;
	/**
	 * Looked up late in onCreate, after the three adapters are created. The adapter setup
	 * therefore checks it for null and treats the destination field as active.
	 */
	private EditText					startEditText				= null;

	/**
	 * POI names from the last findAllPOI reply, set in findAllPoi when the reply has at least one
	 * item.
	 */
	private CharSequence[]				items						= null;

	/**
	 * Place whose details showPOIDetailAlert assembles into text.
	 */
	private POIItem                     mPoiItem					= null;
	/**
	 * Last non-empty list returned by findAllPOI, kept as received.
	 */
	private ArrayList<POIItem>          mArrPoiItem				    = null;

	private AlertDialog.Builder			builder						= null;
	/**
	 * Autocomplete adapter over arDessert. It is refreshed both by the autoComplete callback and
	 * by the debounced mUpdatePoiList.
	 */
	ArrayAdapter<String>				Adapter;
	/**
	 * Adapter over arRecentSearchName. It stays null in onCreate if the application has no stored
	 * terms; searchPOIName and handleMessage create it on first use.
	 */
	ArrayAdapter<String>				AdapterRecentSearchName;

	/**
	 * Autocomplete strings. The autoComplete callback clears and refills them on the UI thread,
	 * and a suggestion tap reads the row at the tapped position.
	 */
	ArrayList<String>					arDessert					= new ArrayList<String>();
	/**
	 * Past search terms. onCreate replaces this list with the application's list and reverses it,
	 * and new terms are inserted at index 0 when they are not already present.
	 */
	ArrayList<String>					arRecentSearchName			= new ArrayList<String>();

	/**
	 * Rows of the result tab, mixing places and marker rows by m_nSectionGubun: 0 is a place, 1 a
	 * source header carrying a count, 2 a show-all row for one source, 3 a row that returns to the
	 * summary. m_nSearchGubun holds the source index 0 to 3. On the result tab, m_nLastSelPosition
	 * indexes into this list.
	 */
	private ArrayList<POIItem>			poiSearchList				= new ArrayList<>();
	private searchPoiItemListAdapter	listAdapter					= null;

	//Result
	private TextView					m_txtPoiTitle;
	private TextView					m_txtPoiInfo;
	
	private int							m_SwipeSelectIdx_Recent      = 0;
	private int							m_SwipeSelectIdx_Favorite    = 0;
	private int							m_SwipeSelectIdx_Result      = 0;
	
	/**
	 * True while the screen is portrait; set in onCreate and onConfigurationChanged. Map moves,
	 * landscape buttons and timerDelayUpdateUI act only while it is false.
	 */
	private boolean						m_bPortrait = false;
	
    private LinearLayout                routeCompleteLayout;
    /**
     * Index of the selected row in the visible tab's list, or -1 for none. Landscape buttons
     * ignore taps while it is -1. Most list changes reset it to -1 so that an index from before a
     * sort or refill is not applied to different rows.
     */
    private int		                    m_nLastSelPosition	 = -1;

    /**
     * One animation object reused for every map move; each move calls Reset before setting its new
     * level and position.
     */
    private MapAnimation                m_MapAnimation = new MapAnimation();
    private Handler                     m_ZoomInOutHandler = new Handler( Looper.getMainLooper());
    /**
     * Set by onUpdateMapStatus when status 2 arrives and cleared by every selection that moves the
     * map.
     */
    private boolean                     m_bMapMove = false;
    
    /**
     * One-element out-parameters for nativeMapGetPosWGS84: index 0 receives the map X and Y.
     * onUpdateMapStatus reads them before refreshing them, so its address lookup uses the values
     * from the previous status update.
     */
    private double                      m_arMapMoveX[] = new double[1];
    private double                      m_arMapMoveY[] = new double[1];


	public  OnFatosMapListener							onFatosMapListener = null;

    /**
     * m_ResuultListUpdateHandler is bound to the thread that creates the activity and is used only
     * by timerDelayRunForScroll. m_ListUpdateHandler runs on the main looper and serves
     * timerDelayUpdateUI and the three per-list scroll helpers.
     */
    private Handler                     m_ResuultListUpdateHandler = new Handler();
    private Handler                     m_ListUpdateHandler = new Handler( Looper.getMainLooper());

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void setOnFatosMapListener( OnFatosMapListener listener)
	{
		onFatosMapListener = listener;
	}

	
    /**
     * True after the start field was last touched or clicked, false after the destination field;
     * IsStartEditFocused returns it.
     */
    private boolean m_bStartEditClick = false;
    /**
     * Set by quickMenuFinishReceiver. onResume checks it and finishes the activity 100 ms later,
     * so a finish broadcast received while this screen is in the background takes effect when the
     * user returns.
     */
    private boolean bFinish = false;

    /**
     * Registered in onCreate and unregistered in onDestroy for the RESULT_FINISH and
     * MAIN_MENU_RESULT_SIMUL_START actions. It only records the request and leaves the finish to
     * onResume.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals( "RESULT_FINISH") || action.equals( "MAIN_MENU_RESULT_SIMUL_START"))
            {
                bFinish = true;
            }
        }

    };
    
    /**
     * Handler bound to the creating thread, used only to delay mUpdatePoiList.
     */
    private Handler m_UpdateList = new Handler();
    
    /**
     * Refreshes the autocomplete list. MESSAGE_STATE_POI_AUTO posts it 500 ms ahead, so a burst of
     * keystrokes produces one refresh.
     */
    private final Runnable mUpdatePoiList = new Runnable() {
		public void run() {
			// POI list refresh
            Adapter.notifyDataSetChanged();
    	}
	};
    
    
    

	/**
	 * Main-looper handler for the msg.what codes that setHandlerMessage sends from worker threads
	 * and from search callbacks.
	 */
	final Handler handler = new Handler( Looper.getMainLooper() )
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
    			case MESSAGE_STATE_POI_AUTO:
    			{
                    // Removing pending runs before posting again restarts the 500 ms wait on each
                    // keystroke. removeCallbacksAndMessages(null) also drops anything else queued
                    // on m_UpdateList.
                    m_UpdateList.removeCallbacks( mUpdatePoiList);
    				m_UpdateList.removeCallbacksAndMessages( null);
    				m_UpdateList.postDelayed( mUpdatePoiList, 500); // set delay for search poi list

    				break;
    			}
                case MESSAGE_STATE_POI:
    			{
    				// A findAllPOI reply arrived; showPOIListAlert rebuilds the result tab from
    				// the per-source lists and switches to it.
    				showPOIListAlert();
    				break;
    			}
                case MESSAGE_STATE_POI_DETAIL:
    			{
    				showPOIDetailAlert();
    				break;
    			}
    			case MESSAGE_STATE_ROUTE:
    			{
    				// Acts only while the search layout is visible: it hides the layout, drops the
    				// suggestions and clears the destination field, which also hides the
    				// autocomplete list through its TextWatcher.
    				if( m_MainLayout.getVisibility() == View.VISIBLE)
    				{
    					m_MainLayout.setVisibility(View.GONE);
    					arDessert.clear();
    					editText.setText( "");
    					hideKeyBoard();
    				}
    			    break;
    			}

    			case MESSAGE_STATE_APIKEY:
    			{
    				Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
    				break;
    			}

    			case MESSAGE_ERROR:
    			{
    			    // Empties the source 3 list, then rebuilds the result tab. The tab still
    			    // switches, showing the remaining sources plus a source 3 header with count 0
    			    // when the build mode includes that source. A null autoComplete reply reaches
    			    // this case too.
    			    m_gApp.getPoiSearchDataTmap().clear();
                    showPOIListAlert();
    			    break;
    			}
			}
		}
	};

    /**
     * Forwards each HTTP reply to the activity's private handleMessage while the activity is still
     * reachable. The weak reference lets the activity be collected while a request is pending,
     * after which late replies are dropped.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newquicksearch);
        // 검색창 선언을 초기화한다.

        m_Context = this;
        // Creates the shared instances of the search and route utilities with their keys before
        // the per-activity instances below are built.
        AMapInfoseedSearchUtil.CreateInstance(this, "YOUR_INFOSEED_API_KEY");
        AMapGoogleSearchUtil.CreateInstance(m_Context, "YOUR_GOOGLE_SEARCH_API_KEY");
        AMapNaverSearchUtil.CreateInstance(m_Context);
        RouteCenter.CreateInstance(m_Context, "YOUR_GOOGLE_ROUTE_API_KEY");

        // The per-activity utilities. Requests sent through them reply to a new HttpResultHandler
        // on this activity.
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");


        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(quickMenuFinishReceiver, filter);

        m_MainLayout = findViewById(R.id.land_qsearch_layout);

        m_Context = this;
        // Stored once in the static mImm for showEventKeyboard.
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);

        setDismissKeyguard(m_Context);

        // The orientation at creation decides whether the landscape-only views below are looked
        // up. Any other orientation value leaves m_bPortrait at its default false, so the
        // landscape path runs.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:    // 화면 세로
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:   // 화면 가로 표시
                m_bPortrait = false;
                break;
            default:
                break;
        }


        // Route API used for autocomplete, findAllPOI and findPathData.
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_ListPart1 = findViewById(R.id.search_list_part1);
        m_ListPart2 = findViewById(R.id.search_list_part2);

        // The screen opens on the tab lists; touching either field swaps to the typing lists.
        m_ListPart1.setVisibility(View.VISIBLE);
        m_ListPart2.setVisibility(View.INVISIBLE);

        m_bMapMove = false;



        // The landscape layout has a side bar per tab with route, set-start, delete and favorite
        // actions. Each button acts on m_nLastSelPosition and ignores taps while it is -1.
        if(!m_bPortrait) {
            m_LandRecentButton =  findViewById(R.id.land_recent_button_layout);
            m_LandFavoriteButton =  findViewById(R.id.land_favorite_button_layout);
            m_LandResultButton = findViewById(R.id.land_result_button_layout);

            m_btnLandRecentFavoriteAdd = findViewById(R.id.land_favorite_add_btn);

            m_btnLandRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        // Copies the selected recent entry into favorites. Duplicates are reported
                        // by addFavorite and left out.
                        addFavoriteFromRecent(m_nLastSelPosition);


                    }
                }
            });

            m_btnLandRecentDelete = findViewById(R.id.land_recent_delete_btn);

            // deleteRecent receives the index before it resets m_nLastSelPosition, then removes
            // the entry 200 ms later.
            m_btnLandRecentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        deleteRecent(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandRecentStartPos = findViewById(R.id.land_recent_set_startpos_btn);
            // Makes the selected recent entry the route start without routing.
            m_btnLandRecentStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        startPosFromRecent(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandRecentRoute = findViewById(R.id.land_recent_route_btn);
            // Routes to the selected recent entry and raises its use count.
            m_btnLandRecentRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        routeFromRecent(m_nLastSelPosition);

                    }
                }
            });


            m_btnLandFavoriteNameModity = findViewById(R.id.land_favorite_name_modify_btn);
            // Opens the rename dialog for the selected favorite.
            m_btnLandFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        addFavoriteNameModify(m_nLastSelPosition);
                    }
                }
            });


            m_btnLandFavoriteDelete = findViewById(R.id.land_favorite_delete_btn);
            // Removes the selected favorite after 200 ms through deleteFavorite.
            m_btnLandFavoriteDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        deleteFavorite(m_nLastSelPosition);
                    }
                }
            });

            m_btnLandFavoriteStartPos = findViewById(R.id.land_favorite_set_startpos_btn);
            // Makes the selected favorite the route start without routing.
            m_btnLandFavoriteStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        startPosFromFavorite(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandFavoriteRoute = findViewById(R.id.land_favorite_route_btn);
            // Routes to the selected favorite and raises its use count.
            m_btnLandFavoriteRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        routeFromFavorite(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandResultFavoriteAdd = findViewById(R.id.land_result_favoriteadd_btn);

            // Saves the selected result row as a favorite.
            m_btnLandResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        addFavoriteFromResult(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandResultStartPos = findViewById(R.id.land_result_set_startpos_btn);
            // Makes the selected result row the route start.
            m_btnLandResultStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        startPosFromResult(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandResultRoute = findViewById(R.id.land_result_route_btn);
            // Routes to the selected result row if it is a place row.
            m_btnLandResultRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        routeFromResult(m_nLastSelPosition);

                    }
                }
            });


            m_imgbtnExtendMap = findViewById(R.id.imgbtn_extend_map);
            // Opens the selected row of the active tab in the extended map view. showExtendPoiView
            // copies it into the application's position info and finishes this activity after 100
            // ms.
            m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // m_Context is this activity, so the type check passes and the casts below
                    // reach this instance's showExtendPoiView.
                    if( m_Context instanceof AMapNewQuickSearchActivity)
                    {

                        if(m_nLastSelPosition == -1) return;

                        switch (ANaviApplication.m_nSelectTab) {
                            case LIST_RECENT:     // 최근
                                poiDataItemDetailList item = m_Recent_details.get(m_nLastSelPosition);

                                if( m_Context instanceof AMapNewQuickSearchActivity)
                                {
                                    ((biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity) m_Context).showExtendPoiView(item,m_nLastSelPosition);
                                }
                                break;
                            case LIST_FAVORITES:     // 즐찾
                                poiDataItemDetailList fitem =  m_Favorite_details.get(m_nLastSelPosition);

                                if( m_Context instanceof AMapNewQuickSearchActivity)
                                {
                                    ((biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity) m_Context).showExtendPoiView(fitem,m_nLastSelPosition);
                                }
                                break;
                            case LIST_RESUlT:     // 검색결과
                                POIItem ppoiItemInfo = poiSearchList.get(m_nLastSelPosition);

                                if( m_Context instanceof AMapNewQuickSearchActivity)
                                {
                                    ((biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity) m_Context).showExtendPoiView(ppoiItemInfo,m_nLastSelPosition);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            });



            // Button for an external map app, hidden at first. MoveInitResultPos, activeList and
            // mapMoveLand(int) show it only for result rows whose m_nSearchGubun is 0.
            m_imgbtnWhereIsApp = findViewById(R.id.imgbtn_whereis_app);
            m_imgbtnWhereIsApp.setVisibility(View.GONE);
            m_imgbtnWhereIsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_Context instanceof AMapNewQuickSearchActivity) {
                        if(m_nLastSelPosition == -1) return;
                        POIItem item = poiSearchList.get(m_nLastSelPosition);

                        // If the app is installed it opens at the row's coordinates. Locale.US
                        // keeps the decimal separator a dot in the %f values whatever the device
                        // locale is.
                        if(m_gApp.isAppInstalled("com.geohash")) {

                            String uri = String.format(Locale.US, "geohash://map?lat=%f&lon=%f",item.getLatitudeY(),item.getLongitudeX());
                            Intent changeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            m_Context.startActivity(changeIntent);

                        }else {


                            // Otherwise the store listing opens. If no app handles the market
                            // scheme, ActivityNotFoundException leads to the web page of the same
                            // listing.
                            try {
                                m_Context.startActivity(new Intent(Intent.ACTION_VIEW
                                        ,Uri.parse("market://details?id=com.geohash")));
                            }
                            catch (android.content.ActivityNotFoundException anfe)
                            {
                                m_Context.startActivity(new Intent(
                                        Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.geohash")));
                            }
                        }
                    }

                }
            });


        }

        // Built over arDessert, so refills of that list show after notifyDataSetChanged.
        Adapter = new ArrayAdapter<>(m_Context, R.layout.list_search_keyword, arDessert);

        // get reference to the views
        m_txtTitle = findViewById(R.id.poi_search_text_view);
        m_txtEmptyMsg = findViewById(R.id.txt_poi_empty);
        m_btnSort = findViewById(R.id.btn_poisort);

        // 자동완성리스트 출력
        m_ListPoiSearchRes = findViewById(R.id.list_poi_search_res);
        m_ListPoiSearchRes.setAdapter(Adapter);
        m_ListPoiSearchRes.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // ListView 이벤트 생성
        m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return;
                m_SearchPorgressDlg.show();

                // setSaverecent(true) makes showInfoseedPOIListAlert go through searchPOIName,
                // which records the term in the past-search list.
                m_SearchHttpUtil.setLastSearchText(arDessert.get(position).toString());
                m_SearchHttpUtil.setSaverecent(true);

                // m_nLabTest 2 takes the findAllPOI path through showInfoseedPOIListAlert. Any
                // other value sends an HTTP search whose reply returns through HttpResultHandler.
                if(m_gApp.getAppSettingInfo().m_nLabTest == 2)
                    showInfoseedPOIListAlert();
                else
                    m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this),arDessert.get(position).toString());
                // The tapped text goes into whichever field has focus. Setting it fires that
                // field's TextWatcher, which starts another autocomplete request for the same
                // text.
                if (startEditText.isFocused()) {
                    // start edit focus
                    startEditText.setText(arDessert.get(position).toString());
                } else {
                    // destination edit focus
                    editText.setText(arDessert.get(position).toString());
                }
            }
        });

        // Scrolling the suggestions hides the keyboard so more rows are visible.
        m_ListPoiSearchRes.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        m_LayoutPoiEmpty = findViewById(R.id.poi_empty_layout);

        m_SwipeRecentListView = findViewById(R.id.list_recent_result);

        // getRecents may return null; then the list view gets no adapter and m_recentDataAdapter
        // stays null.
        m_Recent_details = m_gApp.getRecents(m_Context);
        if (null != m_Recent_details) {

            // Most-used first. The same comparator is applied again whenever a count changes, so
            // row positions follow the counts.
            Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
            m_recentDataAdapter = new poiDataItemListAdapter(this, m_Recent_details);
            m_recentDataAdapter.showDetailImg(m_bPortrait);
            // startEditText is still null at this point, so at creation this always marks the list
            // for destination choice. Later focus changes update the mode through the field
            // listeners and updatePoiAdapter.
            if(null == startEditText)
                m_recentDataAdapter.IsGoalPos(true);
            else
                m_recentDataAdapter.IsGoalPos(!startEditText.isFocused());

            m_SwipeRecentListView.setAdapter(m_recentDataAdapter);

        }


        // When the row that holds the inline map scrolls out of the visible range, the map is
        // released and the list redrawn. Example: with rows 4 to 9 on screen and the map on row 2,
        // 2 < 4, so destroySubMap runs.
        m_SwipeRecentListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
                int firstItem = m_SwipeRecentListView.getFirstVisiblePosition();
                int lastItem = m_SwipeRecentListView.getLastVisiblePosition();

                if (m_recentDataAdapter.getSelectedSubMap() < firstItem || m_recentDataAdapter.getSelectedSubMap() > lastItem) {
                    m_recentDataAdapter.destroySubMap();

                    m_recentDataAdapter.notifyDataSetChanged();
                    m_SwipeRecentListView.refreshDrawableState();
                }
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        // Stores the y position on touch down and compares it on touch up only to log a direction.
        // Returning false leaves the event to the list's own scrolling and clicks.
        m_SwipeRecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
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

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0, 0xCF,
                        0xDA)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set item icon
                openItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));

                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // step 2. listener item click event
        m_SwipeRecentListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // With the start field focused, the tapped row becomes the route start.
                    // Otherwise the row is routed to as the destination, its use count is raised
                    // and the list is saved.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (startEditText.isFocused()) {
                            // 출발지
                            startEditText.setText(m_Recent_details.get(position).getGoalPosName());
                            setPoiStartPosition(m_Recent_details.get(position));
                            FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                        } else {
                            // 도착지
                            if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;

                            m_PorgressDlg.show();

                            // position <= size - 1 is the same test as position < size.
                            if(position <= m_Recent_details.size() - 1) {
                                route(m_Recent_details.get(position));

                                // The count is raised after the request starts, and the list is
                                // saved but not re-sorted here. The order changes the next time
                                // activeList sorts it.
                                m_Recent_details.get(position).setPlusCount();
                                m_gApp.saveRecents(m_Context, m_Recent_details);

                            }
                        }

                    }
                });


        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        m_SwipeFavoritesListView = findViewById(R.id.list_favorite_result);
        // Favorites start hidden; the favorites tab button shows them through activeList.
        m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);


        // Loaded and sorted the same way as recents. A null result leaves m_FavoriteDataAdapter
        // null.
        m_Favorite_details = m_gApp.getFavorite(m_Context);
        if (null != m_Favorite_details) {
            Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
            m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(this, m_Favorite_details);
            m_FavoriteDataAdapter.showDetailImg(m_bPortrait);
            if(null == startEditText)
                m_FavoriteDataAdapter.IsGoalPos(true);
            else
                m_FavoriteDataAdapter.IsGoalPos(!startEditText.isFocused());

            m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);

        }


        // Same inline-map release on scroll as the recent list.
        m_SwipeFavoritesListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
                int firstItem = m_SwipeFavoritesListView.getFirstVisiblePosition();
                int lastItem = m_SwipeFavoritesListView.getLastVisiblePosition();

                if (m_FavoriteDataAdapter.getSelectedSubMap() < firstItem || m_FavoriteDataAdapter.getSelectedSubMap() > lastItem) {
                    m_FavoriteDataAdapter.destroySubMap();

                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    m_SwipeFavoritesListView.refreshDrawableState();
                }
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        // Same direction logging as the recent list; returning false keeps normal handling.
        m_SwipeFavoritesListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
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

        // step 1. create a MenuCreator
        SwipeMenuCreator Fcreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0, 0xCF,
                        0xDA)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set item icon
                openItem.setIcon(R.drawable.ic_edit_location);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));

                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // step 2. listener item click event
        m_SwipeFavoritesListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Same start-or-route choice as the recent list. On the routing path the
                    // favorite's count is raised and the favorites saved.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (startEditText.isFocused()) {
                            // 출발지
                            startEditText.setText(m_Favorite_details.get(position).getGoalPosName());
                            setPoiStartPosition(m_Favorite_details.get(position));
                            FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                        } else {
                            // 도착지
                            if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;

                            m_PorgressDlg.show();

                            if(position <= m_Favorite_details.size() - 1) {
                                route(m_Favorite_details.get(position));

                                m_Favorite_details.get(position).setPlusCount();
                                m_gApp.saveFavorite(m_Context, m_Favorite_details);

                            }
                        }

                    }
                });

        // The result tab starts with either the full list of one source, when the application
        // flags that view, or the sectioned summary.
        poiSearchList.clear();
        if(m_gApp.IsShowResultAllView())
            poiSearchList.addAll(m_gApp.getPoiSearchResultAllView());
        else
            poiSearchList.addAll(m_gApp.getPoiSearchResultData());

        // Result rows come from poiSearchList, which is refilled in place later, so this list
        // object stays the one handed to listAdapter.
        m_SwipeResultListView = findViewById(R.id.list_poi_search_result);

        listAdapter = new searchPoiItemListAdapter(this, poiSearchList);

        if( listAdapter != null ) {
            listAdapter.showDetailImg(m_bPortrait);
            if(null == startEditText)
                listAdapter.IsGoalPos(true);
            else
                listAdapter.IsGoalPos(!startEditText.isFocused());

            m_SwipeResultListView.setAdapter(listAdapter);
        }

        // Same inline-map release on scroll as the other lists.
        m_SwipeResultListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
                int firstItem = m_SwipeResultListView.getFirstVisiblePosition();
                int lastItem = m_SwipeResultListView.getLastVisiblePosition();

                if (listAdapter.getSelectedSubMap() < firstItem || listAdapter.getSelectedSubMap() > lastItem) {
                    listAdapter.destroySubMap();

                    listAdapter.notifyDataSetChanged();
                    m_SwipeResultListView.refreshDrawableState();
                }
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        // Same direction logging; returning false keeps normal handling.
        m_SwipeResultListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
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


        // step 1. create a MenuCreator
        SwipeMenuCreator Screator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));

                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // step 2. listener item click event
        m_SwipeResultListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The row's m_nSectionGubun decides the action: 0 is a place, 1 a header that
                    // does nothing, 2 expands one source to all its places, 3 returns to the
                    // summary.
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int nPosition, long l) {

                        if(null == poiSearchList) return;

                        // Taps on an index beyond the list are ignored.
                        if(nPosition <= poiSearchList.size() - 1) {
                            int nSectionGubun = poiSearchList.get(nPosition).m_nSectionGubun;

                            switch (nSectionGubun) {
                                case 0:
                                {
                                    // A place row becomes the start when the start field has
                                    // focus, or is routed to otherwise.
                                    if (startEditText.isFocused()) {
                                        // 출발지
                                        startEditText.setText(poiSearchList.get(nPosition).getPOIName());
                                        setPoiStartPosition(poiSearchList.get(nPosition));
                                        FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));

                                    } else {
                                        // 도착지
                                        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;

                                        m_PorgressDlg.show();
                                        route(poiSearchList.get(nPosition));
                                    }
                                }
                                break;

                                case 1:
                                    break;

                                case 2:
                                {
                                    // The selection is cleared first because the row indices
                                    // change when the list is refilled.
                                    setInitListColor();
                                    setInitListSubMapInfo();
                                    m_nLastSelPosition = -1;

                                    // The rebuild runs 100 ms later on this thread's looper.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // show every result of the selected search engine
                                            ArrayList<POIItem> poiResultAllView = m_gApp.getPoiSearchResultAllView();
                                            poiResultAllView.clear();

                                            // nPosition is read inside the delayed run, before the
                                            // clear below, so it still refers to the tapped
                                            // show-all row.
                                            int nSearchGubun = poiSearchList.get(nPosition).m_nSearchGubun;
                                            // Source index 0 to 3 selects which per-source list
                                            // from the application is copied. Any other value
                                            // leaves only the two marker rows.
                                            switch (nSearchGubun) {
                                                case 0:
                                                    poiResultAllView.addAll(m_gApp.getPoiSearchDataInfoseed());
                                                    break;
                                                case 1:
                                                    poiResultAllView.addAll(m_gApp.getPoiSearchDataGoogle());
                                                    break;
                                                case 2:
                                                    poiResultAllView.addAll(m_gApp.getPoiSearchDataNaver());
                                                    break;
                                                case 3:
                                                    poiResultAllView.addAll(m_gApp.getPoiSearchDataTmap());
                                                    break;
                                                default:
                                                    break;
                                            }

                                            // section header
                                            POIItem headerItem = new POIItem();
                                            // The header count is taken before any marker row is
                                            // added. Example: a source with 7 places gives a
                                            // header with count 7, a back row with count 8, then
                                            // the 7 places, 9 rows in all.
                                            headerItem.m_nSectionGubun = 1;
                                            headerItem.m_nSearchGubun = nSearchGubun;
                                            headerItem.m_nSearchItemCount = poiResultAllView.size();
                                            poiResultAllView.add(0, headerItem);

                                            // item that returns to the summary list
                                            POIItem backItem = new POIItem();
                                            backItem.m_nSectionGubun = 3;
                                            backItem.m_nSearchGubun = nSearchGubun;
                                            backItem.m_nSearchItemCount = poiResultAllView.size();
                                            // The back row goes at index 1, right under the
                                            // header.
                                            poiResultAllView.add(1, backItem);

                                            // The rows are cleared and refilled in place instead
                                            // of being replaced, keeping the list object handed to
                                            // listAdapter.
                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiResultAllView);
                                            listAdapter.notifyDataSetChanged();

                                            // Scrolls back to the top row 100 ms after the
                                            // refresh.
                                            timerDelayRunForScroll(100,0);
                                        }
                                    }, 100);
                                }
                                break;
                                // Restores the sectioned summary that showPOIListAlert stored in
                                // the application's result data.
                                case 3:
                                {
                                    setInitListColor();
                                    setInitListSubMapInfo();
                                    m_nLastSelPosition = -1;

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            poiSearchList.clear();
                                            poiSearchList.addAll(m_gApp.getPoiSearchResultData());
                                            listAdapter.notifyDataSetChanged();

                                            timerDelayRunForScroll(100,0);
                                        }
                                    }, 100);

                                }
                                break;

                            }



                        }

                    }
                });

        m_btnBack = findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Briefly blocks repeated taps on the button.
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                onBackPressed();
            }
        });

        m_btnHome = findViewById(R.id.setting_search_btn_cancel);
        // Home broadcasts RESULT_FINISH within this package, which reaches this activity's own
        // receiver and any others registered for it, then finishes after 100 ms with the slide-out
        // animation.
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);
                hideKeyBoard();

                Intent mainIntent = new Intent();
                mainIntent.setAction("RESULT_FINISH");
                mainIntent.setPackage(getPackageName());
                sendBroadcast(mainIntent);

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AMapNewQuickSearchActivity.this.finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }, 100);

            }
        });


        // Switching tabs clears the selection and shows the tab. After 100 ms, timerDelayUpdateUI
        // selects and maps row 0 in landscape.
        m_btnRecent = findViewById(R.id.btn_recent);
        m_btnRecent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                ANaviApplication.m_nSelectTab = LIST_RECENT;
                activeList(ANaviApplication.m_nSelectTab);
                timerDelayUpdateUI(100,0,ANaviApplication.m_nSelectTab);

            }
        });



        m_vRecentUnderline_Enable   = (View)findViewById(R.id.enable_underline_recent);
        m_vFavoriteUnderline_Enable = (View)findViewById(R.id.enable_underline_favorite);
        m_vResultUnderline_Enable   = (View)findViewById(R.id.enable_underline_result);

        m_btnFavorite = findViewById(R.id.btn_favorite);
        m_btnFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // With no saved favorites a toast is shown and the current tab stays.
                if( m_gApp.getFavorite(m_Context) == null || m_gApp.getFavorite(m_Context).size() < 1) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                    return;
                }

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                ANaviApplication.m_nSelectTab = LIST_FAVORITES;
                activeList(ANaviApplication.m_nSelectTab);
                timerDelayUpdateUI(100,0,ANaviApplication.m_nSelectTab);

            }
        });

        m_btnResult = findViewById(R.id.btn_searchres);
        m_btnResult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // With no result rows a toast is shown and the current tab stays.
                if( m_gApp.getPoiSearchResultData() == null || m_gApp.getPoiSearchResultData().size() < 1) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                    return;
                }

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                ANaviApplication.m_nSelectTab = LIST_RESUlT;
                activeList(ANaviApplication.m_nSelectTab);
                timerDelayUpdateUI(100,0,ANaviApplication.m_nSelectTab);

            }
        });

        m_ClearBtn = findViewById(R.id.btn_clear);
        // Acts only when the destination field has text: it toggles the keyboard, clears the field
        // and switches to the typing lists. The field is empty after setText, so the length test
        // below takes the else branch and shows the past-search list.
        m_ClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!editText.getText().toString().isEmpty()) {
                    if (!editText.getText().toString().isEmpty()) {
                        showEventKeyboard();
                    }
                    editText.setText("");


                    if(m_ListPart1.isShown()) {
                        m_ListPart1.setVisibility(View.INVISIBLE);
                        m_ListPart2.setVisibility(View.VISIBLE);
                    }

                    if (editText.getText().length() > 0) {
                        if (!m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                        if (m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.GONE);
                    } else {
                        if (m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.GONE);
                        if (!m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Swaps the pressed and normal backgrounds on down and up. Returning false lets the click
        // listener still fire.
        m_ClearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_s);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_ClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_n);

                }
                return false;    //  액션이 이 이벤트로 끝나지 않고 이후에도 계속 발생한다.
            }
        });

        editText = findViewById(R.id.poiname_edit_text);

        // Every touch event on the destination field, down, move and up, clears the selection and
        // switches to destination mode. It returns false, so a tap also reaches the click
        // listener.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;

                m_bStartEditClick = false;
                m_gApp.m_bStartSetMode = false;

                // An empty start field means the current position is the start. Text in it without
                // a stored start place is cleared, so only a chosen place remains as the start.
                if(startEditText.getText().length() < 1) {
                    m_gApp.m_bStartPoiPosition = false;
                }
                else {
                    if(m_gApp.m_bStartPoiPosition == false) {
                        startEditText.setText("");
                    }
                }

                // Typing happens over the typing lists, so part 1 is hidden.
                if(m_ListPart1.isShown()) {
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }


                // The autocomplete list shows only with text and build mode 1. In any other case
                // the past-search list is shown instead.
                if ((editText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }

                // Each adapter is told the destination field is active, so its rows act as
                // destination choices.
                if(m_recentDataAdapter != null) {
                    m_recentDataAdapter.IsGoalPos(true);
                    m_recentDataAdapter.notifyDataSetChanged();
                }

                if(m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.IsGoalPos(true);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }

                if(listAdapter != null) {
                    listAdapter.IsGoalPos(true);
                    listAdapter.notifyDataSetChanged();
                }

                return false;
            }
        });

        // A click repeats the touch handler's mode switch and list toggling but leaves the
        // adapters unchanged.
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                m_bStartEditClick = false;
                m_gApp.m_bStartSetMode = false;

                if(startEditText.getText().length() < 1) {
                    m_gApp.m_bStartPoiPosition = false;
                }
                else {
                    if(m_gApp.m_bStartPoiPosition == false) {
                        startEditText.setText("");
                    }
                }

                if(m_ListPart1.isShown()) {
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }


                if ((editText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }



            }
        });
        // With text and build mode 1, every edit asks m_routeApi for completions of the whole
        // current text. The callback refills arDessert on the UI thread, and setHandlerMessage(8)
        // below schedules the debounced refresh.
        editText.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                // 여기서 s는 최종 결과 문자열입니다.
                if ((editText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                    String inputString = s.toString();

                    m_routeApi.autoComplete(inputString, new Route.AutoCompleteListenerCallback() {
                        @Override
                        public void onAutoComplete(ArrayList<String> items) {

                            // A null reply sends MESSAGE_ERROR (7), which clears the source 3 list
                            // and switches to the result tab.
                            if(items == null) {
                                setHandlerMessage(7);
                                return;
                            }
                            else if(items.size() < 0){
                                setHandlerMessage(7);
                                return;
                            }

                            // The backing list of Adapter is changed only inside runOnUiThread, on
                            // the thread that draws the list.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    arDessert.clear();

                                    Log.d("autoComplete","poiItem.size() : " + items.size());

                                    for(int i=0; i< items.size(); i++){
                                        Log.d("autoComplete","poiItem.size() : " + i + " : " + items.get(i));

                                        arDessert.add(items.get(i));
                                    }
                                    Adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });

                    // 자동완성리스트 생성
                    setHandlerMessage(8);
                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 입력되는 text에 변화가 있을 시
            }

        });

        // The keyboard's Done, Send or Search action starts a search of the field's text. Other
        // actions return false and keep the default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    // Returning true while a search runs consumes the key without starting another
                    // search.
                    if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return true;


                    // Closes any inline map and clears the selection on whichever tab list is on
                    // screen.
                    if (m_SwipeRecentListView.isShown()) {
                        setSelectedSubMap(-1);

                        m_nLastSelPosition = -1;


                        m_recentDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeFavoritesListView.isShown()) {
                        setSelectedSubMap(-1);

                        m_nLastSelPosition = -1;


                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeResultListView.isShown()) {
                        setSelectedSubMap(-1);

                        m_nLastSelPosition = -1;

                        listAdapter.notifyDataSetChanged();
                    }



                    // The search starts 200 ms later. The text is read when the delay ends, so
                    // edits made during the delay are included.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            m_SearchPorgressDlg.show();
                            m_SearchHttpUtil.setLastSearchText(editText.getText().toString());
                            m_SearchHttpUtil.setSaverecent(true);

                            if(m_gApp.getAppSettingInfo().m_nLabTest == 2)
                                showInfoseedPOIListAlert();
                            else
                                m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this),editText.getText().toString());

                        }
                    }, 200);


                    handled = true;
                }
                return handled;
            }
        });


        // Same as the destination clear button, but it also drops the stored start place so routes
        // start from the current position again.
        m_startClearBtn = findViewById(R.id.btn_start_clear);
        m_startClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!startEditText.getText().toString().isEmpty()) {
                    if (!startEditText.getText().toString().isEmpty()) {
                        showEventKeyboard();
                    }
                    startEditText.setText("");
                    if(m_ListPart1.isShown()) {
                        m_ListPart1.setVisibility(View.INVISIBLE);
                        m_ListPart2.setVisibility(View.VISIBLE);
                    }

                    if ((startEditText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                        if (!m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                        if (m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.GONE);

                    } else {
                        if (m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.GONE);
                        if (!m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }

                    m_gApp.m_bStartPoiPosition = false;
                }
            }
        });

        m_startClearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_startClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_s);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_startClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_n);

                }
                return false;    //  액션이 이 이벤트로 끝나지 않고 이후에도 계속 발생한다.
            }
        });

        // A start place stored in the application is shown here and also made the last search
        // text.
        startEditText = (EditText) findViewById(R.id.poiname_start_edit_text);
        if(m_gApp.m_bStartPoiPosition == true) {
            startEditText.setText(m_gApp.getPoiStartPos().getStartPosName());
            m_SearchHttpUtil.setLastSearchText(m_gApp.getPoiStartPos().getStartPosName());
        }

        startEditText.setClickable(true);
        // Touching the start field switches to start mode: it clears the destination text, tells
        // every list that rows are start choices, and sets m_bStartSetMode, which onResume reads
        // to restore focus.
        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                m_bStartEditClick = true;
                m_gApp.m_bStartSetMode = true;

                // Clearing the destination text fires its TextWatcher, which hides the
                // autocomplete list.
                editText.getText().clear();

                if(m_ListPart1.isShown()) {
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }

                if ((startEditText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }


                if(m_recentDataAdapter != null) {
                    m_recentDataAdapter.IsGoalPos(false);
                    m_recentDataAdapter.notifyDataSetChanged();
                }

                if(m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.IsGoalPos(false);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }

                if(listAdapter != null) {
                    listAdapter.IsGoalPos(false);
                    listAdapter.notifyDataSetChanged();
                }

                m_gApp.m_bStartSetMode = true;


                return false;

            }

        });

        startEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_bStartEditClick = true;
                m_gApp.m_bStartSetMode = true;


                if(m_ListPart1.isShown()) {
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }

                if ((startEditText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }

                m_gApp.m_bStartSetMode = true;
            }
        });

        // Unlike the destination watcher, this one requests completions and schedules the refresh
        // on every edit, even when the text is empty or the build mode is not 1. Only the choice
        // of visible list depends on those tests.
        startEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {

                // 여기서 s는 최종 결과 문자열입니다.
                if ((startEditText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }

                String inputString = s.toString();

                m_routeApi.autoComplete(inputString, new Route.AutoCompleteListenerCallback()
                {
                    @Override
                    public void onAutoComplete(ArrayList<String> items) {

                        if (items == null) {
                            setHandlerMessage(7);
                            return;
                        } else if (items.size() < 0) {
                            setHandlerMessage(7);
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                arDessert.clear();

                                Log.d("autoComplete", "poiItem.size() : " + items.size());

                                for (int i = 0; i < items.size(); i++) {
                                    Log.d("autoComplete", "poiItem.size() : " + i + " : " + items.get(i));

                                    arDessert.add(items.get(i));
                                }
                                Adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });

                setHandlerMessage(8);

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 입력되는 text에 변화가 있을 시
            }

        });

        // Same flow as the destination field's keyboard action, but the search dialog is also
        // shown immediately, before the 200 ms delay, and shown again when the delay ends.
        startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEND)  || (actionId == EditorInfo.IME_ACTION_SEARCH)) {

                    if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return true;


                    if (m_SwipeRecentListView.isShown()) {
                        setSelectedSubMap(-1);

                        m_nLastSelPosition = -1;


                        m_recentDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeFavoritesListView.isShown()) {
                        setSelectedSubMap(-1);

                        m_nLastSelPosition = -1;


                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeResultListView.isShown()) {
                        setSelectedSubMap(-1);

                        m_nLastSelPosition = -1;

                        listAdapter.notifyDataSetChanged();
                    }

                    m_SearchPorgressDlg.show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            m_SearchPorgressDlg.show();
                            m_SearchHttpUtil.setLastSearchText(startEditText.getText().toString());
                            m_SearchHttpUtil.setSaverecent(true);

                            if(m_gApp.getAppSettingInfo().m_nLabTest == 2)
                                showInfoseedPOIListAlert();
                            else
                                m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this),startEditText.getText().toString());

                        }
                    }, 200);


                    handled = true;
                }
                return handled;
            }
        });


        // 자동완성리스트 출력
        m_ListPoiSearchRes.setVisibility(View.GONE);


        // Past search terms shown while the active field is empty.
        m_ListPoiSearchSuggest = findViewById(R.id.list_poi_name_suggest);

        // Reversed in place, so the last term in the stored order is listed first.
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        if(null != arRecentSearchName) {

            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);

            // get reference to the view
            // assign adapter to the view
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }

        // ListView 이벤트 생성
        m_ListPoiSearchSuggest.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Tapping a past term runs its search again with save-recent off, so the later path skips
        // searchPOIName. The term is still passed to addRecentSearchName here.
        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return;

                m_SearchPorgressDlg.show();

                m_gApp.addRecentSearchName(m_Context,arRecentSearchName.get(position));
                m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
                m_SearchHttpUtil.setSaverecent(false);

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                // Captured now because the search runs 200 ms later.
                String strSearchName = arRecentSearchName.get(position);


                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(m_gApp.getAppSettingInfo().m_nLabTest == 2)
                            showInfoseedPOIListAlert();
                        else
                            m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this),strSearchName);
                    }
                }, 200);


                // With the start field focused, that field is cleared instead of filled. Otherwise
                // the destination field gets the term, which fires its TextWatcher.
                if (startEditText.isFocused()) {
                    // start edit focus
                    startEditText.setText("");
                } else {
                    // destination edit focus
                    editText.setText(arRecentSearchName.get(position));
                }
            }
        });

        // Clears the suggestions and the destination text, and makes the search layout visible.
        autoComplete();

        int color1 = getResources().getColor(R.color.primaryDark);
        int color2 = getResources().getColor(R.color.red_500);


        // Swipe-to-close from the screen edge with velocity threshold 2400, distance threshold
        // 0.25 and a 32 dp touch strip.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(color1)
                .secondaryColor(color2)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        Slidr.attach(this, m_Config);

        setGlobalFont(m_MainLayout);

        // Starts with no selection. In landscape, showDefaultSubMap then maps row 0 of the visible
        // recent or favorite list after 300 ms.
        setInitListColor();
        m_nLastSelPosition = -1;
        setInitListSubMapInfo();

        if(!m_bPortrait) {
            showDefaultSubMap();
        }


    }



    /**
     * Adapts AbsListView.OnScrollListener to two hooks. onScrollFinished runs when the list comes
     * to rest with at least one visible row, and onScrolling runs on every scroll-state change,
     * including right after onScrollFinished.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener{
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if(isScrollCompleted()){
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the visible row count is kept; isScrollCompleted uses it to ignore an empty
            // list.
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0
                    && mCurrentScrollState == SCROLL_STATE_IDLE;
        }
        /**
         * Do this when the scrolling is stopped.
         */
        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

	/**
	 * Scrolls the result list to position after delayMillis. Any exception from the list view is
	 * caught and dropped.
	 */
	public void timerDelayRunForScroll(long delayMillis, final int position){
		m_ResuultListUpdateHandler.postDelayed( new Runnable() {
			public void run() {
				try
				{
					m_SwipeResultListView.smoothScrollToPosition(position);
				}
				catch(Exception e){}
			}
		}, delayMillis);
	}

	/**
	 * Makes the result row the route start: it focuses the start field, writes the name and stores
	 * the place in the application. A null or empty list returns; otherwise position must be a
	 * valid index.
	 */
	public void startPosFromResult(final int position)
	{
		if( null == poiSearchList )
			return; // if
		else if( poiSearchList.size() < 1 )
			return; // elif

		// 포커스 및 텍스트 값 세팅
		startEditText.requestFocus();
		// Setting the text fires the start field's TextWatcher, which starts an autocomplete
		// request.
		startEditText.setText( poiSearchList.get(position).getPOIName());

		// 그 값을 객체에 대입
		setPoiStartPosition( poiSearchList.get(position) );
		FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
	}

	/**
	 * Routes only to place rows; rows with a non-zero m_nSectionGubun return before the dialog is
	 * shown.
	 */
	public void routeFromResult(final int position)
	{
		if( null == poiSearchList )
			return;
		else if( poiSearchList.size() < 1 )
			return;

		if( 0 != poiSearchList.get(position).m_nSectionGubun )
			return;

		// Shows the dialog only if it is not already up; updateGRouteData or route error code 1
		// dismisses it.
		if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
			m_PorgressDlg.show();

		if( position <= poiSearchList.size() -1 )
			route( poiSearchList.get(position) );
	}

	/**
	 * Copies the result row into a favorite entry, with coordinates turned into strings, and saves
	 * it through addFavorite. A return of 1 means the place is already registered; a toast says so
	 * and the lists stay unchanged.
	 */
	public void addFavoriteFromResult(final int position)
	{

		poiDataItemDetailList poiItem = new poiDataItemDetailList();
		poiItem.setPoiID( poiSearchList.get(position).id );
		poiItem.setRpFlag( poiSearchList.get(position).rpFlag );
		poiItem.setCoordX( Double.toString( poiSearchList.get(position).getLongitudeX()) );
		poiItem.setCoordY( Double.toString( poiSearchList.get(position).getLatitudeY()) );
		// Without a front point the place's own coordinates stand for it, as showExtendPoiView does.
		boolean bFront = poiSearchList.get(position).IsExistFrontXY();
		poiItem.setFrontCoordX( Double.toString( bFront ? poiSearchList.get(position).getFrontLongitudeX() : poiSearchList.get(position).getLongitudeX()) );
		poiItem.setFrontCoordY( Double.toString( bFront ? poiSearchList.get(position).getFrontLatitudeY() : poiSearchList.get(position).getLatitudeY()) );
		poiItem.setGoalPosName( poiSearchList.get(position).getPOIName());
		poiItem.setAddrName( poiSearchList.get(position).getPOIAddress() );
		// Raises the new entry's use count once before saving.
		poiItem.setPlusCount();

		// save favorites
		int ret = m_gApp.addFavorite(m_Context, poiItem);
		if ( 1 == ret )
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_already_registered));
		}
		else 
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_registered));

			// If the local list is still null it is loaded from storage after the add and gets a
			// new adapter. Otherwise the entry is appended locally and the list re-sorted by
			// count.
			if( null == m_Favorite_details )
			{
				m_Favorite_details = m_gApp.getFavorite(m_Context); // 즐겨찾기소환

				if( null != m_Favorite_details )
				{
					Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬

					m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(m_Context, m_Favorite_details);
					m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
				}
			}
			else 
			{
				m_Favorite_details.add(poiItem); // 즐겨찾기 추가

				Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Opens a dialog that the back key cannot dismiss, prefilled with the favorite's name. OK
	 * writes the new name, saves and refreshes; Cancel only hides the keyboard. nSelPosition must
	 * index m_Favorite_details, and it is read again when OK is pressed.
	 */
	public void addFavoriteNameModify(final int nSelPosition)
	{

		final View view = LayoutInflater.from(m_Context).inflate(
				R.layout.alert_favorite_rename, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				m_Context);

		// set alert_favorite_rename.xml to alertdialog builder
		alertDialogBuilder.setView(view);

		final EditText userInput = (EditText) view.findViewById(R.id.editTextDialogUserInput);
		userInput.setText( m_Favorite_details.get(nSelPosition).getGoalPosName() );


		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// get user input and set it to result
				// edit text
				m_Favorite_details.get(nSelPosition).setGoalPosName( userInput.getEditableText().toString() );
				m_gApp.saveFavorite(m_Context, m_Favorite_details);
				m_FavoriteDataAdapter.notifyDataSetChanged();

				// The dialog's field belongs to the dialog window, so its own token is used to
				// hide the keyboard.
				hideKeyBoard(userInput);
				dialog.dismiss();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {

				hideKeyBoard(userInput);
				dialog.cancel();
			}
		});

		final AlertDialog alertDialog = alertDialogBuilder.create();

		// The dialog background is set only on API 21 and later.
		if (Build.VERSION.SDK_INT >= 21)
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);

		// getButton returns the buttons only after show, so the button styling comes after it.
		alertDialog.show();
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);
		alertDialog.setCanceledOnTouchOutside(false);

		// Focus, keyboard and select-all let the user type over the old name directly.
		userInput.requestFocus();
		showEventKeyboard();
		userInput.selectAll();
	}

	/**
	 * Acts only while the favorites list is on screen: it closes the inline map and clears the
	 * selection, and updateDeleteMapList removes the entry after 200 ms. In landscape,
	 * showDefaultSubMap maps row 0 after 300 ms, after the removal.
	 */
	public void deleteFavorite(final int nSelPos)
	{
		if( true == m_SwipeFavoritesListView.isShown()) 		// 즐겨찾기 리스트가 보이는지 확인
		{ 

			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;

			m_FavoriteDataAdapter.notifyDataSetChanged();	// 화면 갱신.

			updateDeleteMapList(200, nSelPos);

			if( !m_bPortrait)	// 가로화면 일시
				showDefaultSubMap();
		} 
	}


	/**
	 * Makes the favorite the route start, as startPosFromResult does for result rows. A null or
	 * empty list returns.
	 */
	public void startPosFromFavorite(final int position)
	{
		// 예외처리
		if( null == m_Favorite_details )
			return;
		else if( m_Favorite_details.size() < 1 )
			return;

		// edittext 메뉴텍스트값 변경
		startEditText.requestFocus();
		// Setting the text fires the start field's TextWatcher.
		startEditText.setText( m_Favorite_details.get(position).getGoalPosName());

		// 출발지값 세팅
		setPoiStartPosition( m_Favorite_details.get(position));
		FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
	}

	/**
	 * Routes to the favorite, then raises and saves its count and re-sorts, so more used places
	 * move toward the top.
	 */
	public void routeFromFavorite(final int position)
	{

		// 예외처리
		if( null == m_Favorite_details )
			return;
		else if( m_Favorite_details.size() < 1 )
			return;

		if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
			m_PorgressDlg.show();

		if( position <= m_Favorite_details.size() -1 )
		{
			// 이동
			route( m_Favorite_details.get(position) );

			// 안내경로 이동 데이터 카운트 증가( 소팅에 사용 )
			m_Favorite_details.get(position).setPlusCount();

			// 증가된 카운트 저장
			m_gApp.saveFavorite(m_Context, m_Favorite_details);

			// 카운트 순으로 소팅
			Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());		
		}
	}

	/**
	 * Copies every field of the recent entry, front coordinates included as stored, into a new
	 * favorite and saves it. Duplicates (return 1) leave the lists unchanged.
	 */
	public void addFavoriteFromRecent(final int position)
	{

		poiDataItemDetailList poiItem = new poiDataItemDetailList();
		poiItem.setCoordX( m_Recent_details.get(position).getCoordX() );
		poiItem.setCoordY( m_Recent_details.get(position).getCoordY() );
		poiItem.setFrontCoordX( m_Recent_details.get(position).getFrontCoordX() );
		poiItem.setFrontCoordY( m_Recent_details.get(position).getFrontCoordY() );
		poiItem.setPoiID( m_Recent_details.get(position).getPoiID() );
		poiItem.setRpFlag( m_Recent_details.get(position).getRpFlag() );
		poiItem.setGoalPosName( m_Recent_details.get(position).getGoalPosName() );
		poiItem.setAddrName( m_Recent_details.get(position).getAddrName() );
		poiItem.setPlusCount();

		// save favorites
		int ret = m_gApp.addFavorite(m_Context, poiItem);
		if ( 1 == ret ) 
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_already_registered));
		}
		else 
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_registered));

			if( null == m_Favorite_details )
			{
				m_Favorite_details = m_gApp.getFavorite(m_Context); // 즐겨찾기소환

				if( null != m_Favorite_details )
				{
					Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬

					m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(m_Context, m_Favorite_details);
					m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
				}
			}
			else 
			{
				m_Favorite_details.add(poiItem); // 즐겨찾기 추가

				Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Acts only while the recent list is on screen. The entry is removed after 200 ms, and in
	 * landscape row 0 is mapped after 300 ms.
	 */
	public void deleteRecent(final int nSelPos)
	{
		if( true == m_SwipeRecentListView.isShown()) 		// 최근 리스트가 보이는지 확인
		{ 
			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;

			m_recentDataAdapter.notifyDataSetChanged();	// 화면 갱신.

			updateDeleteMapList(200, nSelPos);

			if( !m_bPortrait)	// 가로화면 일시
				showDefaultSubMap();
		} 
	}

	//-----------------------------------------------------------------------------//

	public void startPosFromRecent(final int position)
	{


		// 예외처리
		if( null == m_Recent_details )
			return;
		else if( m_Recent_details.size() < 1 )
			return;

		// edittext 메시지값 변경
		startEditText.requestFocus();
		// The recent entry's name goes into the start field, firing its TextWatcher, and the entry
		// becomes the start below. A null or empty list returns before this; position must index
		// the list.
		startEditText.setText( m_Recent_details.get(position).getGoalPosName());

		// 출발지값 세팅
		setPoiStartPosition( m_Recent_details.get(position));

		FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
	}

	/**
	 * Routes to the recent entry, then raises and saves its count and re-sorts the list by count.
	 */
	public void routeFromRecent(final int position)
	{
		// 예외처리
		if( null == m_Recent_details )
			return;
		else if( m_Recent_details.size() < 1 )
			return;

		if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
			m_PorgressDlg.show();

		if( position <= m_Recent_details.size() -1 )
		{
			// 이동
			route( m_Recent_details.get(position) );

			// 안내경로 이동 데이터 카운트 증가( 소팅에 사용 )
			m_Recent_details.get(position).setPlusCount();

			// 증가된 카운트 저장
			m_gApp.saveRecents(m_Context, m_Recent_details);

			// 카운트 순으로 소팅
			Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());		
		}
	}

	/**
	 * After time ms, selects and maps one row of the given tab, in landscape only: position for
	 * recents and favorites, and for results the first place row. Example: result rows [header,
	 * place, place, show-all] select index 1. Exceptions are caught and dropped.
	 */
	public void timerDelayUpdateUI(long time, final int position, final int nSelectTab){
		m_ListUpdateHandler.postDelayed( new Runnable() {
			public void run() {
				try
				{

					if( m_bPortrait ) // 가로모드만 지원
						return;

					switch (nSelectTab)
					{
					case LIST_RECENT:		// 최근리스트
					{
						// Both the list view and its backing list must be non-empty before
						// indexing.
						if( 0 < m_SwipeRecentListView.getCount() && m_Recent_details != null && m_Recent_details.size() > 0)
						{
							MoveInitRecentPos(position);
						}

						break;
					}

					case LIST_FAVORITES:		// 단축경로
					{
						if( 0 < m_SwipeFavoritesListView.getCount() && m_Favorite_details != null && m_Favorite_details.size() > 0)
						{
							MoveInitFavoritePos(position);
						}

						break;
					}

					case LIST_RESUlT:		// 결과
					{
						if( 0 < m_SwipeResultListView.getCount() )
						{
							if( null == poiSearchList )
								return;

							// Scans past header and marker rows for the first row with
							// m_nSectionGubun 0.
							if( poiSearchList != null && poiSearchList.size() > 0 )
							{
								// 첫 번째 일반 항목(섹션 구분 0)으로 이동
								for(int i = 0; i< poiSearchList.size(); i++)
								{
									if( 0 != poiSearchList.get(i).m_nSectionGubun )
										continue;
									else {

										MoveInitResultPos(i);										
										break;
									}
								}
							}
						}

						break;
					}

					default:
						break;
					}	

				}
				catch(Exception e){}
			}
		}, time);
	}

	/**
	 * Highlights the row, makes it the selection, moves the map to its coordinates and drops a pin
	 * whose type depends on which field has focus. The coordinates are stored as strings, and
	 * parseDouble throws on null or malformed text.
	 */
	private void MoveInitRecentPos(final int position)
	{
		m_recentDataAdapter.setSelectedItem(position);

		// 지도 움직임
		m_bMapMove = false;
		m_nLastSelPosition = position;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(3, 0.2f, 3);
		m_MapAnimation.setMapWGS84(Double.parseDouble(m_Recent_details.get(position).getCoordX()),
				Double.parseDouble(m_Recent_details.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		// 출발지 입력 중 여부에 따라 핀 종류 선택
		int nMapPinType = 0;

		if( null != startEditText && startEditText.isFocused() )
		{
			nMapPinType = 5;
		} 
		else 
		{
			nMapPinType = 6;
		}


		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_Recent_details.get(position).getCoordX()),
				Double.parseDouble(m_Recent_details.get(position).getCoordY()), nMapPinType);
	}

	/**
	 * Same sequence as MoveInitRecentPos for a favorite entry.
	 */
	private void MoveInitFavoritePos(final int position)
	{
		m_FavoriteDataAdapter.setSelectedItem(position);

		// 지도 움직임
		m_bMapMove = false;
		m_nLastSelPosition = position;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(3, 0.2f, 3);
		m_MapAnimation.setMapWGS84(Double.parseDouble(m_Favorite_details.get(position).getCoordX()),
				Double.parseDouble(m_Favorite_details.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		// 출발지 입력 중 여부에 따라 핀 종류 선택
		int nMapPinType = 0;

		if( null != startEditText && startEditText.isFocused() )
		{
			nMapPinType = 5;
		} 
		else 
		{
			nMapPinType = 6;
		}


		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_Favorite_details.get(position).getCoordX()),
				Double.parseDouble(m_Favorite_details.get(position).getCoordY()), nMapPinType);
	}

	/**
	 * Same sequence for a result row, using its numeric coordinates directly.
	 */
	private void MoveInitResultPos(final int position)
	{
		listAdapter.setSelectedItem(position);

		// 지도 움직임
		m_bMapMove = false;
		m_nLastSelPosition = position;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(3, 0.2f, 3);
		m_MapAnimation.setMapWGS84(poiSearchList.get(position).getLongitudeX(),
				poiSearchList.get(position).getLatitudeY(), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		// 출발지 입력 중 여부에 따라 핀 종류 선택
		int nMapPinType = 0;

		if( null != startEditText && startEditText.isFocused() )
		{
			nMapPinType = 5;
		} 
		else 
		{
			nMapPinType = 6;
		}


		onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).getLongitudeX(),
				poiSearchList.get(position).getLatitudeY(), nMapPinType);

		// The external-app button is offered only for rows from source 0.
		if( 0 == poiSearchList.get(position).m_nSearchGubun )
		{
			m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
		} 
		else 
		{
			m_imgbtnWhereIsApp.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles rotation without recreating the activity. Landscape reloads the layout, clears the
	 * selection and reapplies the active tab; portrait only clears the inline map and selection.
	 * Both branches then update every adapter for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:
		{
			Log.d("AMAP", "가로");
			setContentView(R.layout.activity_newquicksearch);
			m_bPortrait = false;
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			activeList(ANaviApplication.m_nSelectTab);

			// Selects and maps row 0 of the active tab 100 ms after the layout change.
			timerDelayUpdateUI(100, 0, ANaviApplication.m_nSelectTab);								
			break;
		}
		case Configuration.ORIENTATION_PORTRAIT:
		{
			Log.d("AMAP", "세로");
			m_nLastSelPosition = -1;
			setInitListSubMapInfo();
			m_bPortrait = true;
			break;
		}
		}

		updatePoiAdapter(m_bPortrait);

	}

	/**
	 * Reapplies the detail-image flag and the destination-or-start mode to each adapter that
	 * exists, then sends both changed and invalidated notices so every row is rebuilt.
	 */
	private void updatePoiAdapter(boolean bPortrait) {
		if(m_recentDataAdapter != null) {
			m_recentDataAdapter.showDetailImg(bPortrait);
			if(startEditText == null)
				m_recentDataAdapter.IsGoalPos(true);
			else
				m_recentDataAdapter.IsGoalPos(!startEditText.isFocused());
			m_recentDataAdapter.notifyDataSetChanged();
			m_recentDataAdapter.notifyDataSetInvalidated();
		}

		if(m_FavoriteDataAdapter != null) {
			m_FavoriteDataAdapter.showDetailImg(bPortrait);
			if(startEditText == null)
				m_FavoriteDataAdapter.IsGoalPos(true);
			else
				m_FavoriteDataAdapter.IsGoalPos(!startEditText.isFocused());
			m_FavoriteDataAdapter.notifyDataSetChanged();
			m_FavoriteDataAdapter.notifyDataSetInvalidated();
		}

		if(listAdapter != null) {
			listAdapter.showDetailImg(bPortrait);
			if(startEditText == null)
				listAdapter.IsGoalPos(true);
			else
				listAdapter.IsGoalPos(!startEditText.isFocused());
			listAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Paired with registerReceiver in onCreate.
		unregisterReceiver(quickMenuFinishReceiver);
	}

	
	@Override
	public void onBackPressed() {
		Handler handler;
		
		// Back first leaves the typing lists for the tab lists; a second back returns RESULT_OK
		// and closes.
		if(m_ListPart2.isShown() == true) {
			m_ListPart1.setVisibility(View.VISIBLE);
			m_ListPart2.setVisibility(View.INVISIBLE);
		}else{
			hideKeyBoard();
			setResult(RESULT_OK, new Intent());
			super.onBackPressed();
			
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			setResult(RESULT_OK, new Intent());
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run(){            
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}, 100);
		}
	}
	
	/**
	 * Makes nSelectTab the visible tab: bold font and selected color on its button, its underline
	 * and list shown, the other two lists INVISIBLE, the matching landscape bar shown, and the
	 * sort label set. Recents and favorites are re-sorted by count first. Values other than 0, 1
	 * and 2 skip the switch and only refresh the adapters.
	 */
	private void activeList(int nSelectTab) {
		switch(nSelectTab) {
		case LIST_RECENT:
			if(m_bPortrait == false) {
				m_imgbtnWhereIsApp.setVisibility(View.GONE);
			}
			
			setNanumBoldFont(m_btnRecent);
			setNanumLightFont(m_btnFavorite);
			setNanumLightFont(m_btnResult);
			
			m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
			
			m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
			m_vResultUnderline_Enable.setVisibility(View.GONE);

			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			
			// An empty recent list is set GONE, so isShown is false, and handlers that test
			// m_SwipeRecentListView.isShown() fall through to the next list.
			if(m_Recent_details == null || m_Recent_details.size() == 0)
				m_SwipeRecentListView.setVisibility(View.GONE);	
			else
				m_SwipeRecentListView.setVisibility(View.VISIBLE);

			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			m_SwipeResultListView.setVisibility(View.INVISIBLE);
			
			if(m_bPortrait == false && m_LandRecentButton != null) {
				m_LandRecentButton.setVisibility(View.VISIBLE);
				m_LandFavoriteButton.setVisibility(View.GONE);
				m_LandResultButton.setVisibility(View.GONE);
			}

			if(m_Recent_details != null && m_Recent_details.size() > 0)
				Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());

			if(m_recentDataAdapter!= null) {
				m_recentDataAdapter.notifyDataSetChanged();
			}
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
			break;
		case LIST_FAVORITES:
			if(m_bPortrait == false) {
				m_imgbtnWhereIsApp.setVisibility(View.GONE);
			}
			
			setNanumLightFont(m_btnRecent);
			setNanumBoldFont(m_btnFavorite);
			setNanumLightFont(m_btnResult);
			
			m_vRecentUnderline_Enable.setVisibility(View.GONE);
			m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);	
			m_vResultUnderline_Enable.setVisibility(View.GONE);
			
			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			
			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
			m_SwipeResultListView.setVisibility(View.INVISIBLE);
			
			if(m_bPortrait == false && m_LandFavoriteButton != null) {
				m_LandRecentButton.setVisibility(View.GONE);
				m_LandFavoriteButton.setVisibility(View.VISIBLE);
				m_LandResultButton.setVisibility(View.GONE);
			}

			if(m_Favorite_details != null && m_Favorite_details.size() > 0)
				Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
			if(m_FavoriteDataAdapter != null) {
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}
			break;
		case LIST_RESUlT:
			if(m_bPortrait == false) {
				// With a selection, the external-app button follows the selected result row's
				// source and is shown for source 0.
				if(m_nLastSelPosition == -1) {
					m_imgbtnWhereIsApp.setVisibility(View.GONE);
				}else {
					if(poiSearchList.get(m_nLastSelPosition).m_nSearchGubun == 0)
						m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
					else
						m_imgbtnWhereIsApp.setVisibility(View.GONE);
				}
			}
			setNanumLightFont(m_btnRecent);
			setNanumLightFont(m_btnFavorite);
			setNanumBoldFont(m_btnResult);

			m_vRecentUnderline_Enable.setVisibility(View.GONE);
			m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
			m_vResultUnderline_Enable.setVisibility(View.VISIBLE);

			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			m_SwipeResultListView.setVisibility(View.VISIBLE);

			if(m_bPortrait == false && m_LandRecentButton != null && m_LandResultButton != null) {
				m_LandRecentButton.setVisibility(View.GONE);
				m_LandFavoriteButton.setVisibility(View.GONE);
				m_LandResultButton.setVisibility(View.VISIBLE);
			}

			if(listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
			break;
		}
		updatePoiAdapter(m_bPortrait);
	}
	
	/**
	 * Two-tab switch between recents and favorites. The unselected button text is set to white
	 * instead of the deselected color.
	 */
	private void activeRecentList(boolean bIsResent) {
		if(bIsResent == true) {
			setNanumLightFont(m_btnFavorite);
			setNanumBoldFont(m_btnRecent);
			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.white));
			m_SwipeRecentListView.setVisibility(View.VISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			m_recentDataAdapter.notifyDataSetChanged();
		}else {
			setNanumLightFont(m_btnRecent);
			setNanumBoldFont(m_btnFavorite);
			m_btnRecent.setTextColor(getResources().getColor(R.color.white));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * toggleSoftInput flips the keyboard: with SHOW_FORCED it opens a hidden keyboard, and the
	 * second argument 1 is InputMethodManager.HIDE_IMPLICIT_ONLY.
	 */
	public void showEventKeyboard() {
		// keyboard 를 토글한다.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}
	
	@Override
	public void onStart() {		
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaving the screen closes any portrait inline map and clears the selection.
		setInitListSubMapInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A finish broadcast that arrived in the background closes the screen 100 ms after it
		// resumes.
		if(bFinish) {
			bFinish = false;
			
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			new Handler().postDelayed(new Runnable() {
				public void run(){
					finish();
				}
			}, 100);
		}

		// Every return to the screen restores the language texts, the goal name, the active tab,
		// the start place and the field focus from shared state.
		updateMenuLanguage();
		// -1 means no tab has been chosen yet; recents is the default.
		if(ANaviApplication.m_nSelectTab == -1)
			ANaviApplication.m_nSelectTab = LIST_RECENT;
		// Setting the goal name fires the destination TextWatcher.
		editText.setText(AMapPositionManager.getGoalNameEdit());
		activeList(ANaviApplication.m_nSelectTab);
		if(m_gApp.m_bStartPoiPosition == true) {
			startEditText.setText(m_gApp.getPoiStartPos().getStartPosName());
			m_SearchHttpUtil.setLastSearchText(m_gApp.getPoiStartPos().getStartPosName());
		}

		// Focus goes back to the field of the mode last recorded in the application.
		if(m_gApp.m_bStartSetMode == true)
			startEditText.requestFocus();
		else
			editText.requestFocus();
	}

	/**
	 * Reloads every visible label from resources after the application updates its language. The
	 * landscape-only buttons are touched only in landscape, where onCreate looked them up.
	 */
	public void updateMenuLanguage() {
		m_gApp.updateLanguage();

		m_txtTitle.setText(m_Context.getResources().getString(R.string.string_getdirections));

		m_btnRecent.setText(m_Context.getResources().getString(R.string.string_frequent));
		m_btnFavorite.setText(m_Context.getResources().getString(R.string.string_myplace));
		m_btnResult.setText(m_Context.getResources().getString(R.string.string_results));

		if(ANaviApplication.m_nSelectTab == 2)
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
		else
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));

		m_txtEmptyMsg.setText(m_Context.getResources().getString(R.string.string_empty_text));
		
		startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
		editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));
		if(m_bPortrait == false) {
			m_btnLandRecentStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));
			m_btnLandFavoriteStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));
			m_btnLandResultStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));

			m_btnLandRecentRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandFavoriteRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandResultRoute.setText(m_Context.getResources().getString(R.string.string_routing));
		}
	}
	
	/**
	 * Returns whether the start field was last touched or clicked, as recorded in
	 * m_bStartEditClick.
	 */
	public boolean IsStartEditFocused() {
		 startEditText.isFocused();
		 return m_bStartEditClick;
	}

    /**
     * Fills m_RoutePathInfo and AMapPositionManager for a trip to the place, then asks
     * m_routeApi.findPathData for the path. The start is the stored start place when one is set,
     * or the current position otherwise. The destination uses the front coordinates when the place
     * has them.
     */
    private void route(POIItem itemDetail)
    {
        String startName = null;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0; // 일반경로 요청

        // Temporary item whose only use below is to supply the start name when no start place is
        // stored.
        POIItem item = new POIItem();
        item.noorLat = "37.497310";
        item.noorLon = "127.043202";
        item.name = "";

        // m_bStartPoiPosition is set by setPoiStartPosition and cleared by the start clear button
        // and by the destination field handlers.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            startName = m_gApp.getPoiStartPos().getStartPosName();
            m_RoutePathInfo.startName = startName;
            AMapPositionManager.setStartName(startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            startName = item.getPOIName();
            m_RoutePathInfo.startName = startName;
            AMapPositionManager.setStartName(startName);
        }

        m_RoutePathInfo.id = itemDetail.id;
        m_RoutePathInfo.rpFlag = itemDetail.rpFlag;

        if (itemDetail.IsExistFrontXY()) {
            m_RoutePathInfo.endX = itemDetail.getFrontLongitudeX();
            m_RoutePathInfo.endY = itemDetail.getFrontLatitudeY();
        } else {
            m_RoutePathInfo.endX = itemDetail.getLongitudeX();
            m_RoutePathInfo.endY = itemDetail.getLatitudeY();
        }

        // Current heading from the position manager.
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        // The manager gets start and goal as strings. setRoutePosition below also receives the
        // place's own coordinates next to the routing end point.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));

        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = itemDetail.getPOIName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(itemDetail.getPOIAddress());
        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // Via point taken from the manager's reroute state.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(itemDetail.lowerBizName);
        AMapPositionManager.setUpperBizName(itemDetail.upperBizName);
        AMapPositionManager.setTelNo(itemDetail.telNo);

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                itemDetail.getLatitudeY(), itemDetail.getLongitudeX());

		// The thread only posts to the UI thread, so findPathData runs on the UI thread.
		// Exceptions while posting are caught and dropped.
		new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {}

								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
									Log.d("params", String.valueOf(bufRouteData));

									// NativeAPI내 공통변수 저장(시작/끝 X,Y 등의 좌표정보)
									m_gApp.setRouteData(bufRouteData, bLocalRpResult);
									updateGRouteData();

									// 최근경로 내역 저장
									AddRecentData();
								}

								@Override
								public void onErrorCode(int errorCode) {
									// Only error code 1 shows a toast and dismisses the dialog;
									// other codes leave the dialog up.
									if( errorCode == 1 ) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
										if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
											m_PorgressDlg.dismiss();
										}
									}
								}
							});
						}
					});
				} catch (Exception e) { }
			}
		}.start();
    }

	/**
	 * Builds an entry for the current destination from AMapPositionManager and stores it as the
	 * last route.
	 */
	private void SaveLastRouteData()
	{
		poiDataItemDetailList item = new poiDataItemDetailList();
		double dGoalPosY = AMapPositionManager.getDestLatY();
		double dGoalPosX = AMapPositionManager.getDestLongX();

		// Concatenating with "" gives the same text as Double.toString.
		String strGoalPosX = "" + dGoalPosX;
		String strGoalPosY = "" + dGoalPosY;

		item.setPlusCount();
		item.setCoordX(strGoalPosX);
		item.setCoordY(strGoalPosY);
		item.setGoalPosName(AMapPositionManager.getGoalName());
		item.setAddrName(AMapPositionManager.getGoalAddrName());

		item.setLowerBizName(AMapPositionManager.getLowerBizName());
		item.setUpperBizName(AMapPositionManager.getUpperBizName());
		item.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.saveLastRouteInfo(m_Context, item);
	}

	/**
	 * Records the completed request as a recent place: the center destination becomes the main
	 * coordinates and the routed destination the front coordinates.
	 */
	private void AddRecentData()
	{
		poiDataItemDetailList item = new poiDataItemDetailList();
		double dGoalPosY = AMapPositionManager.getDestLatY();
		double dGoalPosX = AMapPositionManager.getDestLongX();
		double dCenterGoalPosY = AMapPositionManager.getCenterDestLatY();
		double dCenterGoalPosX = AMapPositionManager.getCenterDestLongX();

		String strGoalPosX = "" + dGoalPosX;
		String strGoalPosY = "" + dGoalPosY;
		String strCenterGoalPosX = "" + dCenterGoalPosX;
		String strCenterGoalPosY = "" + dCenterGoalPosY;

		item.setPlusCount();
		item.setPoiID(AMapPositionManager.getPoiID());
		item.setRpFlag(AMapPositionManager.getRpFlag());
		item.setCoordX(strCenterGoalPosX);
		item.setCoordY(strCenterGoalPosY);
		item.setFrontCoordX(strGoalPosX);
		item.setFrontCoordY(strGoalPosY);
		item.setGoalPosName(AMapPositionManager.getGoalName());
		item.setAddrName(AMapPositionManager.getGoalAddrName());

		item.setLowerBizName(AMapPositionManager.getLowerBizName());
		item.setUpperBizName(AMapPositionManager.getUpperBizName());
		item.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.addRecents(m_Context, item);
	}

	/**
	 * Synchronized so that concurrent callers send their requests one at a time. The reply reaches
	 * handleMessage as rp_success_result or rp_reroute_success_result. Returns at once if no route
	 * utility was created.
	 */
	private synchronized void requestRoute(double sLat, double sLon, double dLat, double dLon) {
		if (m_httpRpUtil == null) {
			return;
		}
		m_httpRpUtil.requestRpRoute(new HttpResultHandler(this), sLat, sLon, dLat, dLon, false);
	}

	/**
	 * Same as the POIItem overload, but coordinates come from stored strings, and on success no
	 * recent entry is added.
	 */
	private void route(poiDataItemDetailList item)
	{
		String startName = null;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0; // 일반경로 요청

		POIItem tempItem = new POIItem();
		tempItem.noorLat = "37.497310";
		tempItem.noorLon = "127.043202";
		tempItem.name = "";

		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			startName = m_gApp.getPoiStartPos().getStartPosName();
			m_RoutePathInfo.startName = startName;
			AMapPositionManager.setStartName(startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			startName = tempItem.getPOIName();
			m_RoutePathInfo.startName = startName;
			AMapPositionManager.setStartName(startName);
		}

		m_RoutePathInfo.id = item.getPoiID();
		m_RoutePathInfo.rpFlag = item.getRpFlag();

		// The front pair is used only when both front strings are non-null; Double.valueOf throws
		// on malformed text.
		if (item.getFrontCoordX() != null && item.getFrontCoordY() != null) {
			m_RoutePathInfo.endX = Double.valueOf(item.getFrontCoordX());
			m_RoutePathInfo.endY = Double.valueOf(item.getFrontCoordY());
		} else {
			m_RoutePathInfo.endX = Double.valueOf(item.getCoordX());
			m_RoutePathInfo.endY = Double.valueOf(item.getCoordY());
		}

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);

		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));

		// The goal given to the manager is the entry's own coordinates, not the front pair chosen
		// for routing.
		AMapPositionManager.setGoalYX(item.getCoordX(), item.getCoordY());
		m_RoutePathInfo.endName = item.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(item.getAddrName());
		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;

		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

		AMapPositionManager.setLowerBizName(item.getLowerBizName());
		AMapPositionManager.setUpperBizName(item.getUpperBizName());
		AMapPositionManager.setTelNo(item.getTelNo());

		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
				m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				Double.valueOf(item.getCoordY()), Double.valueOf(item.getCoordX()));

		new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {}

								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
									Log.d("params", String.valueOf(bufRouteData));

									// NativeAPI내 공통변수 저장(시작/끝 X,Y 등의 좌표정보)
									m_gApp.setRouteData(bufRouteData, bLocalRpResult);
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int errorCode) {
									if( errorCode == 1 ) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
										if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
											m_PorgressDlg.dismiss();
										}
									}
								}
							});
						}
					});
				} catch (Exception e) { }
			}
		}.start();
	}

    /**
     * Request code 5 is the route summary started by updateGRouteData. Results 403 and 999 are
     * passed up unchanged and this screen closes after 100 ms; any other result keeps it open.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 5) // routesummary activity 요청
		{
			if(resultCode == 403) // routesum에서 되돌아오는 값
			{
				Intent i = new Intent();
				setResult(403, i);

				setInitListColor();
				setInitListSubMapInfo();
				m_nLastSelPosition = -1;
				Handler dSelectHandler = new Handler();

				Runnable dSelectRunanble = new  Runnable() {
					@Override
					public void run() {
						finish();
					}
				};

				dSelectHandler.postDelayed(dSelectRunanble, 100);
			}
			else if(resultCode == 999) // 경로 재 탐색
			{
				Intent i = new Intent();
				setResult(999, i); // 경로 재탐색 값 표시 999

				setInitListColor();
				setInitListSubMapInfo();

				m_nLastSelPosition = -1;

				Handler dSelectHandler = new Handler();

				Runnable dSelectRunanble = new  Runnable() {
					@Override
					public void run() {
						finish();
					}
				};

				dSelectHandler.postDelayed(dSelectRunanble, 100);
			}
		}
	}

    /**
     * Runs after path data arrives: it closes the dialog, stops any simulation, resets the total
     * distance and the selection, flags a new summary, then opens the summary screen with request
     * code 5.
     */
    private void updateGRouteData()
    {

		if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
			m_PorgressDlg.dismiss();
		}

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
		m_nLastSelPosition = -1;

	    ANaviApplication.m_bNewRouteSummary = true;  //경로 요약 정보 제공 활성화

		ANaviApplication.m_bSelectStartRG = false ;
		Intent i = new Intent(m_Context, AMapRouteSummaryActivity.class);
		startActivityForResult(i,5);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Maps the manager's route source to the native route type (0 to 0, 2 to 2, 3 to 3, 4 to 6,
     * any other to 1) and passes the response text to nativeSetGRoute. On success the filled
     * RgDataContext becomes the application's guidance data. Returns false on failure or on any
     * exception.
     */
    private boolean procRouteResponse(String str) {
        boolean bRet = false;

		// The starting 3 is overwritten by every branch of the switch below.
		int nRpTye = 3;
		switch(AMapPositionManager.getRpSource())
		{
			case 0: nRpTye = 0; break;
			case 2: nRpTye = 2; break;
			case 3: nRpTye = 3; break;
			case 4: nRpTye = 6; break;
			default: nRpTye = 1; break;
		}
        try{

			RgDataContext rgContext = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            if(NativeNavi.nativeSetGRoute(
					nRpTye,
            				true,
            			//boolean = On관계 없이 항상 RP관리되는 경로 설정. 여기서는 항상 true임
            				str,
            				rgContext))
            {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                // active routeguide path set. 주행을 위한 Route정보(경로 or free going)가 엔진쪽 데이터에 Set된다.
                m_gApp.setRgData(rgContext);
                bRet = true;
            }
        }
        catch(Exception e)
        {
        	bRet = false;
        }

        return bRet;
    }

    /**
     * Converts dp to pixels at the screen density and truncates toward zero: 60 dp at density 1.5
     * gives 90 px, and at 2.625 gives 157.5, cut to 157.
     */
    private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

    /**
     * Sends what to handler from a new thread. The message is handled on the main looper on a
     * later turn, so the caller never blocks on it.
     */
    private void setHandlerMessage(final int what) {
		Thread thread = new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(what);
				handler.sendMessage(msg);
			}
		};// 새로운 Thread

		thread.start();
	}

    /**
     * Records a non-empty term as a past search, puts it at the top of the shown list if it is
     * missing, then runs findAllPoi. Empty text shows a toast and returns.
     */
    private void searchPOIName(String stpoiName) {
        if(stpoiName.isEmpty()) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // 최근 검색어 저장
		m_gApp.addRecentSearchName(m_Context, stpoiName);

        // If no list exists yet, it is loaded with its adapter and reversed so the newest term is
        // first, as in onCreate.
        if(arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(
                    m_Context, R.layout.list_search_suggest,
                    arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
			if(arRecentSearchName != null) {
				Collections.reverse(arRecentSearchName);
			}
        }

		// An exact match leaves the term where it is rather than moving it to the top.
		boolean bFind = false;
		for(int i=0; i<arRecentSearchName.size(); i++)
		{
			if(arRecentSearchName.get(i).equals(stpoiName)) bFind = true;
		}
		if(!bFind) arRecentSearchName.add(0, stpoiName);

        findAllPoi(stpoiName);

        if(AdapterRecentSearchName != null){
            AdapterRecentSearchName.notifyDataSetChanged();
        }
    }

    /**
     * Clears the suggestions and the destination text and makes the search layout visible.
     * Clearing the text fires the TextWatcher, which shows the past-search list.
     */
    public void autoComplete() {
        arDessert.clear();
        editText.setText("");

        if (m_MainLayout.getVisibility() == View.VISIBLE) {

        } else {
            m_MainLayout.setVisibility(View.VISIBLE);
        }
        m_MainLayout.setVisibility(View.VISIBLE);
    }

   /**
    * hideKeyBoard : 키보드 숨김
    */
    public void hideKeyBoard(){
	    // Hides the keyboard using the destination field's window token; any view in the activity
	    // window would serve.
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
   }

    /**
     * Overload for fields in other windows, such as the rename dialog.
     */
    public void hideKeyBoard(EditText editText){
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Rebuilds the result tab from the four per-source lists held by the application. Each source
     * adds a header (section 1, full count), its first three places (section 0, tagged with the
     * source index) and a show-all row (section 2) when it has more than three. Example: 5 places
     * from source 1 give header, 3 places and show-all, 5 rows in all. Source 0 needs items and
     * mode not 1; sources 1 and 2 need mode not 1; source 3 needs mode not 0, and in mode 1 it
     * lists every place.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> poiSearchDataInfoseed = m_gApp.getPoiSearchDataInfoseed();
        ArrayList<POIItem> poiSearchDataGoogle = m_gApp.getPoiSearchDataGoogle();
        ArrayList<POIItem> poiSearchDataNaver = m_gApp.getPoiSearchDataNaver();
        ArrayList<POIItem> poiSearchDataTmap = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> poiSearchResultData = m_gApp.getPoiSearchResultData();

        POIItem nullItem = null;

        // Both targets are emptied first. poiSearchResultData is the application's list, so this
        // also replaces the summary that result case 3 restores.
        poiSearchList.clear();
        poiSearchResultData.clear();

        if (poiSearchDataInfoseed.size() > 0 && FatosBuildConfig.getBuildSearchResultMode() != 1) {
            nullItem = new POIItem();
            nullItem.m_nSectionGubun = 1;
            nullItem.m_nSearchGubun = 0;
            nullItem.m_nSearchItemCount = poiSearchDataInfoseed.size();
            poiSearchResultData.add(nullItem);

            for (int i = 0; i < poiSearchDataInfoseed.size(); i++) {
                if (i < 3) {
                    // Marks the source's own items in place, so the objects in the source list
                    // carry the section and source codes that the click handler reads.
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
            // Refilled in place, keeping the list object that listAdapter was given.
            poiSearchList.addAll(poiSearchResultData);
            listAdapter.notifyDataSetChanged();
        }

        // Returns to the tab lists and selects the result tab; 300 ms later timerDelayUpdateUI
        // maps the first place row.
        if (m_ListPart2.isShown()) {
            m_ListPart1.setVisibility(View.VISIBLE);
            m_ListPart2.setVisibility(View.INVISIBLE);
        }

        setInitListColor();
        setInitListSubMapInfo();

        m_nLastSelPosition = -1;
        ANaviApplication.m_nSelectTab = 2;
        activeList(ANaviApplication.m_nSelectTab);

        timerDelayUpdateUI(300, 0, ANaviApplication.m_nSelectTab);
        hideKeyBoard();
    }

    /**
     * Runs the findAllPOI search for the last search text, going through searchPOIName when
     * save-recent is set so the term is recorded. The search dialog is dismissed right away,
     * before the reply arrives.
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
     * Sends the last search text to m_InfoseedSearchHttpUtil; its reply returns through
     * handleMessage.
     */
    private void showNaverPOIListAlert() {
        m_InfoseedSearchHttpUtil.requestMapSearch(new HttpResultHandler(this), m_SearchHttpUtil.getLastSearchText());
    }

    /**
     * Sends the last search text to m_NaverSearchHttpUtil; a success_naver_result reply ends in
     * showPOIListAlert.
     */
    private void showGooglePOIListAlert() {
        m_NaverSearchHttpUtil.requestMapSearch(new HttpResultHandler(this), m_SearchHttpUtil.getLastSearchText());
    }

    /**
     * Assembles mPoiItem's name, second name, address with lot numbers, phone and description into
     * one text, one per line, leaving out null parts.
     */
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
     * Asks m_routeApi for every place that matches name. The callback replaces the source 3 list
     * in the application and sends MESSAGE_STATE_POI (3) when something came back, or
     * MESSAGE_ERROR (7) otherwise. The message step moves the list rebuild onto the main thread.
     */
    public void findAllPoi(String name) {
        m_routeApi.findAllPOI(name, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                // This local is the application's source 3 list, not the field of the same name.
                ArrayList<POIItem> poiSearchList = m_gApp.getPoiSearchDataTmap();
                poiSearchList.clear();

                ArrayList<String> tempItems = new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem tempPOIItem = poiItem.get(i);

                    tempItems.add(tempPOIItem.getPOIName().toString());
                    poiSearchList.add(tempPOIItem);
                }

                if (tempItems.size() > 0) {
                    mArrPoiItem = poiItem;
                    // toArray with a presized array fills that array and returns it.
                    items = tempItems.toArray(new CharSequence[tempItems.size()]);
                    setHandlerMessage(3);
                } else {
                    setHandlerMessage(7);
                }
            }

        });
    }

    /**
     * Status 2 marks that the map was moved and keeps the highlight refreshed. Status 1 shows the
     * address for the position read on the previous call, because the native position is fetched
     * only at the end.
     */
    public void onUpdateMapStatus(int nStatus) {
        if(nStatus == 2) {
            m_bMapMove = true;
        }

        if (m_bMapMove)
            setInitListColor();

        if(nStatus == 1) {
            if(m_txtPoiTitle != null) {
                String strAddr = AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0],  m_arMapMoveX[0]);
                // The address text has its HTML tags removed before it is shown.
                String strAddrTemp2 = m_gApp.RemoveHTMLTag(strAddr);
                m_txtPoiTitle.setText(strAddrTemp2);
            }
        }
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapMoveHandle, m_arMapMoveX, m_arMapMoveY);
    }

    /**
     * Passes the inline-map row to the adapter of the first list on screen, in the order recents,
     * favorites, results. -1 closes the map; any other index also scrolls to that row after 100
     * ms.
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
     * An nNewPosition of -1 leaves the highlight unchanged. Any visible list still clears the map-moved flag.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        // Checked in the order recents, favorites, results, so only the first list on screen is
        // updated.
        if (m_SwipeRecentListView.isShown()) {
            if (nNewPosition != -1) m_recentDataAdapter.setSelectedItem(nNewPosition);
            m_bMapMove = false;
        } else if (m_SwipeFavoritesListView.isShown()) {
            if (nNewPosition != -1) m_FavoriteDataAdapter.setSelectedItem(nNewPosition);
            m_bMapMove = false;
        } else if (m_SwipeResultListView.isShown()) {
            if (nNewPosition != -1) listAdapter.setSelectedItem(nNewPosition);
            m_bMapMove = false;
        }
    }

    /**
     * Portrait only: closes the inline map of the active tab's list when that list is on screen,
     * and clears the selection.
     */
    private void setInitListSubMapInfo() {
        if (m_bPortrait) {
            switch (ANaviApplication.m_nSelectTab) {
                case LIST_RECENT:
                    if (m_SwipeRecentListView.isShown()) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if (m_recentDataAdapter != null)
                            m_recentDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case LIST_FAVORITES:
                    if (m_SwipeFavoritesListView.isShown()) {
                        setSelectedSubMap(-1);
                        m_nLastSelPosition = -1;
                        if (m_FavoriteDataAdapter != null)
                            m_FavoriteDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case LIST_RESUlT:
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
     * Landscape only, and only with a selection: passes m_nLastSelPosition back to the visible
     * list's adapter. Callers reset m_nLastSelPosition to -1 right after this call, so it works
     * with the old index.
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
     * Highlights the row, makes it the selection and moves the map to the entry's coordinates. The
     * pin is drawn before the animation is sent, the reverse of MoveInit*Pos.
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
     * After 300 ms, maps row 0 of the recent or favorite list, whichever is on screen; the result
     * list is not handled here.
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
     * Tapping the row whose inline map is open closes it. Any other row closes the current map and
     * opens the new one 200 ms later through updateSubMapList.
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
     * Same toggle for result rows, only while the result list is on screen.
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

    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bIsMapMove);
    }

    /**
     * Copies the place into the application's shared PoiPositionInfo together with the tab and row
     * index, sets m_bViewPoiPosition and finishes this activity after 100 ms. Without front
     * coordinates, the place's own coordinates fill both pairs.
     */
    public void showExtendPoiView(final POIItem poiitem, int nIdx) {
        if (poiitem == null) {
            return;
        }

        ANaviApplication.m_bIsEVSimulMode = false;

        PoiPositionInfo poiinfo = m_gApp.getPoiPositionInfo();
        poiinfo.setId(poiitem.getPOIID());
        poiinfo.setRpFlag(poiitem.getRPFlag());

        if (poiitem.IsExistFrontXY() == true) {
            poiinfo.setFrontCoordX(poiitem.getStrFrontLongitudeX());
            poiinfo.setFrontCoordY(poiitem.getStrFrontLatitudeY());
            poiinfo.setCoordX(poiitem.getStrLongitudeX());
            poiinfo.setCoordY(poiitem.getStrLatitudeY());
        } else {
            poiinfo.setFrontCoordX(poiitem.getStrLongitudeX());
            poiinfo.setFrontCoordY(poiitem.getStrLatitudeY());
            poiinfo.setCoordX(poiitem.getStrLongitudeX());
            poiinfo.setCoordY(poiitem.getStrLatitudeY());
        }

        poiinfo.setLastIdx(nIdx);
        poiinfo.setPoiName(poiitem.getPOIName());
        poiinfo.setSelectGubun(ANaviApplication.m_nSelectTab);
        m_nLastSelPosition = nIdx;
        m_gApp.m_bViewPoiPosition = true;

        setInitListColor();
        setInitListSubMapInfo();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * Same as the POIItem overload for stored entries. The front pair is taken only when both
     * front strings are non-null.
     */
    public void showExtendPoiView(final poiDataItemDetailList poiitem, int nIdx) {
        if (poiitem == null) {
            return;
        }
        ANaviApplication.m_bIsEVSimulMode = false;
        PoiPositionInfo poiinfo = m_gApp.getPoiPositionInfo();
        poiinfo.setId(poiitem.getPoiID());
        poiinfo.setRpFlag(poiitem.getRpFlag());

        if (poiitem.getFrontCoordX() != null && poiitem.getFrontCoordY() != null) {
            poiinfo.setFrontCoordX(poiitem.getFrontCoordX());
            poiinfo.setFrontCoordY(poiitem.getFrontCoordY());
            poiinfo.setCoordX(poiitem.getCoordX());
            poiinfo.setCoordY(poiitem.getCoordY());
        } else {
            poiinfo.setFrontCoordX(poiitem.getCoordX());
            poiinfo.setFrontCoordY(poiitem.getCoordY());
            poiinfo.setCoordX(poiitem.getCoordX());
            poiinfo.setCoordY(poiitem.getCoordY());
        }

        // Sets the main coordinates again after the branch, to the same values.
        poiinfo.setCoordX(poiitem.getCoordX());
        poiinfo.setCoordY(poiitem.getCoordY());

        poiinfo.setLastIdx(nIdx);
        poiinfo.setPoiName(poiitem.getGoalPosName());
        poiinfo.setSelectGubun(ANaviApplication.m_nSelectTab);

        m_nLastSelPosition = nIdx;
        m_gApp.m_bViewPoiPosition = true;

        setInitListColor();
        setInitListSubMapInfo();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * After delayMillis, removes the entry at nPosition from the recent or favorite list,
     * whichever is on screen, then saves and refreshes. On the result list it only refreshes.
     * Exceptions, such as an index past the end, are caught and dropped.
     */
    public void updateDeleteMapList(long delayMillis, final int nPosition) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_SwipeRecentListView.isShown()) {
                        // Reading the name first makes an invalid index throw before anything is
                        // removed or saved.
                        m_Recent_details.get(nPosition).getGoalPosName();
                        m_Recent_details.remove(nPosition);
                        m_gApp.saveRecents(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeFavoritesListView.isShown()) {
                        m_Favorite_details.remove(nPosition);
                        m_gApp.saveFavorite(m_Context, m_Favorite_details);
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    }
                    else if (m_SwipeResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        }, delayMillis);
    }

    /**
     * After delayMillis, opens the inline map at position in the list on screen and makes it the
     * selection.
     */
    public void updateSubMapList(long delayMillis, final int position) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    if (m_SwipeRecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeFavoritesListView.isShown()) {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                    } else if (m_SwipeResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        }, delayMillis);
    }

    /**
     * Landscape selection of a result row: it sets the external-app button by source, highlights
     * the row, moves the map and draws the pin, 5 with the start field focused, otherwise 6.
     */
    public void mapMoveLand(int nIdx) {
        int nImgType = 6;
        if (!m_bPortrait) {
            if (poiSearchList.get(nIdx).m_nSearchGubun == 0) {
                m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
            } else {
                m_imgbtnWhereIsApp.setVisibility(View.GONE);
            }
        }
        setSelectedListColor(m_nLastSelPosition, nIdx);
        m_nLastSelPosition = nIdx;
        m_bMapMove = false;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(3, 0.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(nIdx).getLongitudeX(), poiSearchList.get(nIdx).getLatitudeY(), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        if (startEditText != null && startEditText.isFocused())
        {
            nImgType = 5;
        }
        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nIdx).getLongitudeX(), poiSearchList.get(nIdx).getLatitudeY(), nImgType);
    }

    /**
     * Stores the entry's main coordinates and name as the route start and sets
     * m_bStartPoiPosition, which route checks when choosing the start.
     */
    private void setPoiStartPosition(poiDataItemDetailList poi) {
        m_gApp.getPoiStartPos().setCoordX(poi.getCoordX());
        m_gApp.getPoiStartPos().setCoordY(poi.getCoordY());
        m_gApp.getPoiStartPos().setStartPosName(poi.getGoalPosName());
        m_gApp.m_bStartPoiPosition = true;
    }

    /**
     * Same for a search result, using its coordinates as strings.
     */
    private void setPoiStartPosition(POIItem poi) {
        m_gApp.getPoiStartPos().setCoordX(poi.getStrLongitudeX());
        m_gApp.getPoiStartPos().setCoordY(poi.getStrLatitudeY());
        m_gApp.getPoiStartPos().setStartPosName(poi.getPOIName());
        m_gApp.m_bStartPoiPosition = true;
    }

    /**
     * Reads the "result" string from the message bundle and acts on it. Search successes record
     * the term and rebuild the result tab. success_google_result sends the next request instead,
     * through showGooglePOIListAlert. Route successes close this screen with RESULT_OK, and
     * timeouts, failures and unknown results show a toast and close the search dialog.
     */
    private void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String result = data.getString("result");
        ArrayList<POIItem> poiitems = new ArrayList<POIItem>();

        if (result.equals("success_google_result")) {
            showGooglePOIListAlert();
        }
        else if (result.equals("success_infoseed_result")) {
            // 새로운 POI 리스트가 생성되었다.
            String ntext = m_SearchHttpUtil.getLastSearchText();
            // Empty search text stops here with a toast, before anything is recorded.
            if(ntext.isEmpty()){
                FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
                return;
            }
            m_gApp.addRecentSearchName(m_Context, ntext);

            // Same past-term bookkeeping as searchPOIName: load the list when missing, then insert
            // the term at the top if it is absent.
            if(arRecentSearchName == null){
                arRecentSearchName  = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }

            boolean bExist = false;
            for(int i = 0 ; i < arRecentSearchName.size(); i++){
                if(arRecentSearchName.get(i).equals(ntext)){
                    bExist = true;
                }
            }

            if(!bExist){
                arRecentSearchName.add(0, ntext);
            }

            if(AdapterRecentSearchName!=null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }
            showPOIListAlert();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        } else if (result.equals("success_naver_result")) {
            // 새로운 POI 리스트가 생성되었다.
            String ntext = m_SearchHttpUtil.getLastSearchText();
            if(ntext.isEmpty()){
                FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
                return;
            }
            m_gApp.addRecentSearchName(m_Context, ntext);

            if(arRecentSearchName == null){
                arRecentSearchName  = m_gApp.getRecentSearchName(m_Context);
                AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
                m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

                if (arRecentSearchName != null) {
                    Collections.reverse(arRecentSearchName);
                }
            }

            boolean bExist = false;
            for(int i = 0 ; i < arRecentSearchName.size(); i++){
                if(arRecentSearchName.get(i).equals(ntext)){
                    bExist = true;
                }
            }

            if(!bExist){
                arRecentSearchName.add(0, ntext);
            }

            if(AdapterRecentSearchName!=null) {
                AdapterRecentSearchName.notifyDataSetChanged();
            }
            showPOIListAlert();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        } else if (result.equals("rp_success_result") || result.equals("rp_reroute_success_result")) {
            // A reroute success also starts route guidance before the steps shared with a normal
            // route success.
            if (result.equals("rp_reroute_success_result")) {
                NativeNavi.nativeStartRouteGuidance();
            }
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
            // Any running simulation stops and the total distance resets before the screen returns
            // RESULT_OK.
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);

            ANaviApplication.m_nTotalRouteDist = 0;
            setInitListSubMapInfo();

            Intent rintent = new Intent();
            setResult(RESULT_OK, rintent);
            finish();
        } else if (result.equals("timeout_result")) {
            Toast toast = Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG);
            toast.show();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }

        } else if (result.equals("fail_map_result")) {
            Toast toast = Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_LONG);
            toast.show();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        } else if (result.equals("error_google_result")){
            m_gApp.getPoiSearchDataGoogle().clear();
            showGooglePOIListAlert();
        } else if (result.equals("error_naver_result")){
            m_gApp.getPoiSearchDataNaver().clear();
            showNaverPOIListAlert();
        } else if (result.equals("error_infoseed_result")){
            m_gApp.getPoiSearchDataInfoseed().clear();
            showInfoseedPOIListAlert();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "Search failed " + result, Toast.LENGTH_LONG);
            toast.show();
            if (m_SearchPorgressDlg != null) {
                if (m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
            }
        }
    }

    protected void setGlobalFont(View root) {
    }

    protected void setGlobalMapFont(View root) {

    }

    protected void setNanumLightFont(View root) {
    }

    protected void setNanumBoldFont(View root) {
    }

    /**
     * Scrolls the recent list to position after timer ms on the main looper; exceptions are caught
     * and dropped.
     */
    public void timerDelayRunForRecentScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SwipeRecentListView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    /**
     * Same for the favorites list.
     */
    public void timerDelayRunForFavoriteScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SwipeFavoritesListView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, timer);
    }

    /**
     * Same for the result list, on m_ListUpdateHandler rather than the handler used by
     * timerDelayRunForScroll.
     */
    public void timerDelayRunForResultScroll(long timer, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    m_SwipeResultListView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, timer);
    }
}
