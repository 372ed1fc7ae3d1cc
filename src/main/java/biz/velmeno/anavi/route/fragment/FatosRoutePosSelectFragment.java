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

public class FatosRoutePosSelectFragment extends AMapBaseFragment {

	public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosRoutePosSelectFragment";

	final private static String TAG = "AMAP";


	// ===== Layout =====
	Context m_Context = null;

	private SpotsDialog m_PorgressDlg;
	private SpotsDialog m_SearchPorgressDlg;

	/**
	 * Blank final: set once at construction and never reassigned.
	 */
	private final MapAnimation m_MapAnimation;

	// top layout
	private LinearLayout m_layoutMapFragment;
	private RelativeLayout m_layoutMapFatosLogo;
	private FrameLayout m_layoutMapControl;


	// bottom
	private LinearLayout m_layoutGoFirst;
	private ImageView m_imgGoFirst;

	// Controls
	private EditText m_editTxtName;

	// ===== Layout =====

	private Activity m_MainActivity;

	private fatosInputMethod mCustomKeyboard;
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

	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	PathPointInfo m_RoutePathInfo;

	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
	 * posts it.
	 */
	final Handler m_Handler = new Handler(Looper.getMainLooper());

	// for suggestList
	private ArrayAdapter<String> m_TopAdapter;
	/**
	 * The reference is final, so updates must change this list in place rather than replace it.
	 */
	private final ArrayList<String> m_arTopDessert = new ArrayList<String>();
	private ArrayAdapter<String> AdapterRecentSearchName;

	private ArrayList<String> arRecentSearchName = new ArrayList<String>();

	private ProgressDialog m_AndroidProgressDlg;
	/**
	 * Also on the main looper, so search results posted here may touch views directly.
	 */
	private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	/**
	 * Distinct ids 0, 1 and 2 select the recent, favorites and result lists. They must stay
	 * unique.
	 */
	private static final int	LIST_RECENT	= 0;
	private static final int	LIST_FAVORITES	= 1;
	private static final int	LIST_RESUlT	= 2;
	/**
	 * Static, so every instance of this fragment shares one value.
	 */
	private static InputMethodManager mImm = null;
	CustomProgressDialog m_CustomProgressDialog;
	private CharSequence[] items = null;
	ANaviApplication m_gApp;
	private final ArrayList<DtoPoiInfo> searchResultTemp;
	private RouteCenter m_httpRpUtil = null;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil = null;
	private AMapGoogleSearchUtil m_SearchHttpUtil = null;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil = null;

	Route m_routeApi = null;
	private int m_nLastSelPosition;

	private boolean bW3wSearch = false;

	/**
	 * Final with no initializer, so every constructor must assign it exactly once. The same holds
	 * for the other blank finals in this class.
	 */
	private final int TOP_MESSAGE_ERROR;
	private final int TOP_MESSAGE_SUCCESS;
	private final int TOP_MESSAGE_SUGGEST_UPDATE;
	private final Handler m_ListUpdateHandler;

	private POIItem mPoiItem = null;
	private ArrayList<POIItem> mArrPoiItem = null;
	private LinearLayout m_layoutGoMenu;
	private TextView m_txtGoMenu;
	private TextView m_txtGoFirst;
	/**
	 * Handler() binds to the looper of the thread that builds this fragment, unlike the
	 * main-looper handlers above. That thread must have a looper, and mUpdateSuggestPoiList runs
	 * on it.
	 */
	private final Handler m_UpdateSuggestListHandler = new Handler();
	/**
	 * m_TopAdapter must be set before this is posted, or run() throws a NullPointerException.
	 */
	private final Runnable mUpdateSuggestPoiList = new Runnable() {

		@Override
		public void run() {

			m_TopAdapter.notifyDataSetChanged();
		}

	};

	private boolean bFinish = false;

	private final Handler handler;

	private final Runnable updateSearchList;

	private final Runnable mAllSearch;

	private final BroadcastReceiver quickMenuFinishReceiver;
}
