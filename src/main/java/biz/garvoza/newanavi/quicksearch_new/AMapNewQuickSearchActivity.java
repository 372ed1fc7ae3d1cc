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

/**
 * Quick search activity: holds the map listener contract, the search and list
 * constants, the view and data fields, and the message handler that opens the
 * POI list and detail alerts.
 */
public class AMapNewQuickSearchActivity extends AMapBaseActivity
{
	public static final String			TAG							= "AMAP";
	
	/**
	 * Tab indices: recent, favorites and result, numbered 0 to 2.
	 */
	public static final int				LIST_RECENT					= 0;
	public static final int				LIST_FAVORITES				= 1;
	public static final int				LIST_RESUlT					= 2;

	/**
	 * These values are the case labels of the handler switch, so each must stay distinct; 8 falls
	 * outside the 1..7 run.
	 */
	public static final int				MESSAGE_STATE_ZOOM		    = 1;
    public static final int				MESSAGE_STATE_GEOCODING	    = 2;
    public static final int				MESSAGE_STATE_POI		    = 3;
    public static final int				MESSAGE_STATE_POI_DETAIL	= 4;
    public static final int				MESSAGE_STATE_POI_AUTO      = 8;
    public static final int				MESSAGE_STATE_ROUTE			= 5;
	public static final int				MESSAGE_STATE_APIKEY		= 6;
	public static final int				MESSAGE_ERROR				= 7;

	private SpotsDialog					m_PorgressDlg;
	private SpotsDialog					m_SearchPorgressDlg;

	public  final static String			GMAP_API_PLACE_KEY	        = "YOUR_GOOGLE_PLACES_API_KEY";
	public 	final static String			GMAP_API_ROUTE_KEY	        = "YOUR_GOOGLE_ROUTE_API_KEY";

	public	final static String			INFOSEED_API_PLACE_KEY      = "YOUR_INFOSEED_API_KEY";

	/**
	 * Callbacks to the map owner. Pin coordinates are passed longitude first, then latitude.
	 */
	public interface OnFatosMapListener
	{
		public void onMapAnimation(MapAnimation anim);
        public void onMapDrawPinImg(double longitude, double latitude, int type);
    };

	private static View					mRootView;
	private static Typeface				m_fontMap;
	private static Typeface				m_fontNanumGothic;
	private static Typeface				m_fontNaumGothicBold;
	private static Typeface				m_fontNaumGothicLight;

	private static Context				m_Context;
	private static InputMethodManager	mImm;

	ListView							m_ListPoiSearchRes;
	ListView							m_ListPoiSearchSuggest;

	private TextView					m_txtTitle;

	private ImageView					m_imgMapCenter;
	private ImageButton					m_imgbtnWhereIsApp;
	private ImageButton					m_imgbtnExtendMap;
	private ListView					m_SwipeRecentListView;
	private ListView					m_SwipeFavoritesListView;
	private ListView					m_SwipeResultListView;


	private TextView					m_txtEmptyMsg;

	private FrameLayout					m_MainLayout;
	private LinearLayout				m_ListPart1;
	private FrameLayout					m_ListPart2;


	private LinearLayout				m_LayoutPoiEmpty;

	private AMapGoogleSearchUtil        m_SearchHttpUtil;
	private AMapNaverSearchUtil       	m_NaverSearchHttpUtil;
	private AMapInfoseedSearchUtil      m_InfoseedSearchHttpUtil;

	private ANaviApplication			m_gApp;
	private RouteCenter					m_httpRpUtil;
	private SlidrConfig					m_Config;

	private LinearLayout				m_LandRecentButton			= null;
	private LinearLayout				m_LandFavoriteButton		= null;
	private LinearLayout				m_LandResultButton			= null;

	private ArrayList<poiDataItemDetailList>				m_Recent_details			= null;
	private ArrayList<poiDataItemDetailList> 				m_Recent_details_tmp		= new ArrayList<poiDataItemDetailList>();

	private poiDataItemListAdapter      m_recentDataAdapter		= null;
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
	private EditText					startEditText				= null;

	private CharSequence[]				items						= null;

	private POIItem                     mPoiItem					= null;
	private ArrayList<POIItem>          mArrPoiItem				    = null;

	private AlertDialog.Builder			builder						= null;
	ArrayAdapter<String>				Adapter;
	ArrayAdapter<String>				AdapterRecentSearchName;

	ArrayList<String>					arDessert					= new ArrayList<String>();
	ArrayList<String>					arRecentSearchName			= new ArrayList<String>();

	private ArrayList<POIItem>			poiSearchList				= new ArrayList<>();
	private searchPoiItemListAdapter	listAdapter					= null;

	//Result
	private TextView					m_txtPoiTitle;
	private TextView					m_txtPoiInfo;
	
	private int							m_SwipeSelectIdx_Recent      = 0;
	private int							m_SwipeSelectIdx_Favorite    = 0;
	private int							m_SwipeSelectIdx_Result      = 0;
	
	private boolean						m_bPortrait = false;
	
    private LinearLayout                routeCompleteLayout;
    /**
     * -1 means no row has been selected yet.
     */
    private int		                    m_nLastSelPosition	 = -1;

    private MapAnimation                m_MapAnimation = new MapAnimation();
    /**
     * Bound to the main looper, independent of the thread that builds the activity.
     */
    private Handler                     m_ZoomInOutHandler = new Handler( Looper.getMainLooper());
    private boolean                     m_bMapMove = false;
    
    /**
     * One-element arrays, so a callee given the array can write the coordinate back into it.
     */
    private double                      m_arMapMoveX[] = new double[1];
    private double                      m_arMapMoveY[] = new double[1];


	public  OnFatosMapListener							onFatosMapListener = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, unlike
     * m_ListUpdateHandler, which is always on the main looper.
     */
    private Handler                     m_ResuultListUpdateHandler = new Handler();
    private Handler                     m_ListUpdateHandler = new Handler( Looper.getMainLooper());

	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setOnFatosMapListener( OnFatosMapListener listener)
	{
		onFatosMapListener = listener;
	}

	
    private boolean m_bStartEditClick = false;
    /**
     * Set only by quickMenuFinishReceiver.
     */
    private boolean bFinish = false;

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Either action marks the activity to finish; every other action is ignored. bFinish
            // is only ever set to true here.
            if (action.equals( "RESULT_FINISH") || action.equals( "MAIN_MENU_RESULT_SIMUL_START"))
            {
                bFinish = true;
            }
        }

    };
    
    /**
     * Used only to delay and coalesce POI list refreshes.
     */
    private Handler m_UpdateList = new Handler();
    
    /**
     * Runs on m_UpdateList's thread, so Adapter must be set before the first
     * MESSAGE_STATE_POI_AUTO arrives.
     */
    private final Runnable mUpdatePoiList = new Runnable() {
		public void run() {
			// POI list refresh
            Adapter.notifyDataSetChanged();
    	}
	};
    
    
    

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
	 * where views may be touched.
	 */
	final Handler handler = new Handler( Looper.getMainLooper() )
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
    			// Debounce: any pending refresh is dropped and a new one is queued, so a burst of
    			// these messages gives a single adapter refresh 500 ms after the last one.
    			case MESSAGE_STATE_POI_AUTO:
    			{
                    m_UpdateList.removeCallbacks( mUpdatePoiList);
    				// This clears everything queued on m_UpdateList, not just mUpdatePoiList.
    				m_UpdateList.removeCallbacksAndMessages( null);
    				m_UpdateList.postDelayed( mUpdatePoiList, 500); // set delay for search poi list

    				break;
    			}
                case MESSAGE_STATE_POI:
    			{
    				showPOIListAlert();
    				break;
    			}
                case MESSAGE_STATE_POI_DETAIL:
    			{
    				showPOIDetailAlert();
    				break;
    			}
    			// Acts only while the main layout is visible: it hides the layout, empties the
    			// suggestions and the input, and hides the keyboard. If the layout is already
    			// hidden, nothing happens.
    			case MESSAGE_STATE_ROUTE:
    			{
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

    			// An error drops the results held by the application, then opens the same list
    			// alert as a successful search.
    			case MESSAGE_ERROR:
    			{
    			    m_gApp.getPoiSearchDataTmap().clear();
                    showPOIListAlert();
    			    break;
    			}
			}
		}
	};
}
