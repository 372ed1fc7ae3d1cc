package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Route editing screen: constants, shared state, views, search helpers and
 * list data used while editing the route's waypoints.
 */
@SuppressWarnings("deprecation")
public class FMPRouteEditFragment extends AMapBaseFragment {

	ANaviApplication m_gApp;
	Context m_Context = null;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread, where views may be touched.
	 */
	Handler m_Handler = new Handler(Looper.getMainLooper());
	// 경유지추가 : 현재 내 위치 이름/좌표 줌
	public static double[] xyArray;
	/**
	 * Static, so the flag keeps its value across fragment instances until it is reset.
	 */
	public static boolean m_bFromSummary = false; // 경로 요약 정보에서 경유지 화면을 갔는가?
	/**
	 * Tab identifiers; the three values must stay distinct.
	 */
	public static final int LIST_RECENT = 0;
	public static final int LIST_FAVORITES = 1;
	public static final int LIST_RESUlT = 2;

	/**
	 * Static, so there is one slot for all instances. The most recent assignment wins, and it
	 * stays set until it is cleared.
	 */
	public static FMPRouteEditFragment fmpRouteEditFragment = null;

	private LinearLayout m_layoutTabRecent;
	private LinearLayout m_layoutTabFavorite;
	private LinearLayout m_layoutTabResult;
	private LinearLayout m_layoutTabSort;

	private TextView m_txtTabRecent;
	private TextView m_txtTabFavorite;
	private TextView m_txtTabResult;
	private TextView m_txtTabSort;

	private TextView m_txtRouteEdit; // ## 경유지 편집

	private View m_vRecentUnderline_Enable;
	private View m_vFavoriteUnderline_Enable;
	private View m_vResultUnderline_Enable;

	private TextView m_txtSearchCnt; // ## 검색결과 갯수

	// ## 최근항목 편집
	private LinearLayout m_layoutInputcancel;
	private ImageView m_imgInputcancel;
	private EditText m_editTxtName;

	private LinearLayout m_layoutSort;
	private ImageView m_imgSort;
	private TextView m_txtSort;

	// 경유지 편집
	private RelativeLayout m_layoutRouteEditRoot;
	private LinearLayout m_layoutMapFragment;

	private ImageView m_imgRouteEdit; // 경로 편집
	private TextView textView_Title;
	private ScrollView m_PosScroll;
	public List<RoutePosition> m_PosList;
	public static final String TAG = "AMAP";

	private LinearLayout m_layoutContent;
	private LinearLayout m_layoutContent_select;
	private FrameLayout fl_contents_select;
	private LinearLayout m_layoutMore;
	private LinearLayout m_layoutGoMenu;
	private LinearLayout m_layoutGoFirst;
	private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
	private LinearLayout m_layoutSubMenu1Main;

	private LinearLayout m_layoutMoreBack;
	private LinearLayout m_layoutAddfavorite;
	private LinearLayout m_layoutDeleterecent;

	private ImageView m_imgMoreBack;
	private TextView m_txtMore;
	private TextView m_txtGoMenu;
	private TextView m_txtGoFirst;

	private ImageView m_imgRoute;
	private TextView m_txtRoute;

	private TextView m_txtAddfavorite;
	private ImageView m_imgAddfavorite;
	private TextView m_txtDeleterecent;
	private ImageView m_imgDeleterecent;

	private RelativeLayout m_layoutSortRoot;
	LinearLayout m_layoutRoute;

	private LinearLayout m_layoutRootRoutePos;
	private LinearLayout m_layoutEmptyImage;

	private FrameLayout m_layoutMapControl;
	private LinearLayout m_layoutTitlebar;
	private RelativeLayout m_layoutMapFatosLogo;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private ImageButton fmp_btn_mapmode;
	private ImageButton m_CurPoiPos = null;

	/**
	 * Zoom polling and search get their own handlers because mZoomInOutView clears every pending
	 * message on its handler. Sharing one handler would silently cancel queued search work.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private ImageView fmp_btn_back;
	private TextView m_txtUILevel;

	public int m_nUIViewLevel;
	private ImageView m_img_map_center;
	// Keeps re-checking every 5 seconds until a valid GPS fix is available.
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {

			// Once a valid fix is seen nothing is re-posted, so the polling ends for good until
			// something posts the runnable again.
			if (AMapPositionManager.isVaildGPS() == true) {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			} else {
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				// Both removals run first, so at most one re-check is ever queued on this handler.
				// Note that removeCallbacksAndMessages(null) also drops anything else posted to
				// m_ZoomInOutHandler.
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

			}
		}
	};

	/**
	 * Blank finals like this one must be assigned exactly once in every constructor or
	 * initializer, or the class does not compile.
	 */
	private final int MAX_ZOOM_LEVEL;
	private final int MIN_ZOOM_LEVEL;

	/**
	 * Fixed length of 2, so only indexes 0 and 1 are valid.
	 */
	private float[] scaleScreen = new float[2];
	/**
	 * Single-element array, so only index 0 is valid.
	 */
	private float[] m_fLevel = new float[1];
	/**
	 * Two slots, at indexes 0 and 1.
	 */
	private double[] m_dCenterXY = new double[2];

	private AMapBaseActivity aMapBaseActivity;

	List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();
	public List<RoutePosition> m_PosListFirstMemory = new LinkedList<RoutePosition>();

	private boolean bIsForVolvo = false;
	private double[] search_position = {126.8959, 37.4828};
	private boolean m_bW3wWord = false;

	/**
	 * -1 means no index is set; valid indexes start at 0.
	 */
	public static int m_nLastDropIdx = -1;
	public static int m_nRoutePosEditIdx = -1;
	private int m_nLastSelPosition;

	private ListView m_RecentListView;
	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	private searchNameResultAdapter m_recentDataAdapter = null;
	private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();
	private searchNameResultAdapter listAdapter;

	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	private ListView m_FavoritesListView;

	private ListView m_ResultListView;
	ListView m_PoiHistoryListView;
	ListView m_PoiSuggestListView;

	ArrayAdapter<String> m_TopAdapter;
	ArrayList<String> m_arTopDessert = new ArrayList<String>();
	ArrayAdapter<String> AdapterRecentSearchName;
	ArrayList<String> arRecentSearchName = new ArrayList<String>();

	private Activity m_MainActivity;

	private RouteCenter m_httpRpUtil;
	Route m_routeApi = null;

	private ViewGroup m_container;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchAddr;
	private SpotsDialog m_PorgressDlg;
	private SpotsDialog m_SearchPorgressDlg;

	/**
	 * Static fields outlive any single fragment instance and are shared by every instance.
	 */
	private static View mView;
	private static Fragment m_Fragment;

	private fatosInputMethod mCustomKeyboard;
	private static InputMethodManager mImm;

	private LayoutInflater layoutInflater;
	private float fAlpha = 1.0f; // 디폴트 상태
	CustomProgressDialog m_CustomProgressDialog;
	public FMBaseActivity.OnFatosMapListener onFatosMapListener;

	private MapAnimation m_MapAnimation;
	private POIItem mPoiItem;
	private ArrayList<POIItem> mArrPoiItem;
	private boolean bFinish;
	BroadcastReceiver quickMenuFinishReceiver;
	PathPointInfo m_RoutePathInfo;
	private ArrayList<POIItem> m_CielPOIItems = new ArrayList<POIItem>();
	private ProgressDialog m_AndroidProgressDlg;

	private Handler m_ListUpdateHandler;
	private Handler m_UpdateSuggestListHandler;
	/**
	 * Also a blank final, so every constructor path has to assign it.
	 */
	private final Runnable mUpdateSuggestPoiList;
	private final int TOP_MESSAGE_ERROR;
	private final int TOP_MESSAGE_SUCCESS;
	private final int TOP_MESSAGE_SUGGEST_UPDATE;
	/**
	 * Blank final; it must be set during construction and cannot be replaced later.
	 */
	final Handler handler;
	ArrayList<DtoPoiInfo> searchResultTemp;
	private CharSequence[] items;
	private final Runnable mAllSearch;
	private ArrayList<DtoPoiInfo> volvo_pois;

}
