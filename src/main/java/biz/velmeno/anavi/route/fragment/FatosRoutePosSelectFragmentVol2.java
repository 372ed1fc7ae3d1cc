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

/**
 * Fragment state for tabs, lists, search and route editing on top of AMapBaseFragment. Every
 * Handler here except m_UpdateSuggestListHandler is bound to the main looper.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment
{
	/*******************************************************************************
	 * LOG TRACKER
	 ********************************************************************************/
	private static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.anavi.FatosRoutePosSelectFragment";

	/*******************************************************************************
	 * DEFINITION
	 ********************************************************************************/
	private final int TOP_MESSAGE_ERROR;
	private final int TOP_MESSAGE_SUCCESS;
	private final int TOP_MESSAGE_SUGGEST_UPDATE;

	/**
	 * Distinct list selectors 0, 1 and 2. Keep them unique if more are added.
	 */
	private static final int LIST_RECENT = 0;
	private static final int LIST_FAVORITES = 1;
	private static final int LIST_RESUlT = 2;

	/*******************************************************************************
	 * VARIABLE
	 ********************************************************************************/
	private Context m_Context = null;
	/**
	 * Static, so this is shared by all instances and the last assignment wins. It also outlives
	 * any single fragment instance.
	 */
	private static FatosRoutePosSelectFragmentVol2 fatosRoutePosSelectFragment;
	private static InputMethodManager mImm;
	private static Fragment m_Fragment;
	fatosInputMethod mCustomKeyboard;

	private ImageView m_img_map_center;
	private ImageButton m_CurPoiPos = null;
	private RelativeLayout m_layoutSortRoot;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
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

	private ArrayList<DtoPoiInfo> m_Recent_details = null; // 최근검색목록
	private searchNameResultAdapter m_recentDataAdapter = null;
	private ListView m_RecentListView;

	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchAddr;

	private ListView m_PoiSuggestListView;
	private ListView m_PoiHistoryListView;

	private searchNameResultAdapter listAdapter = null;
	private ListView m_ResultListView;
	/**
	 * Final, so the list object is fixed. Clear and refill it rather than replacing it;
	 * poiSearchResultList below may be replaced.
	 */
	private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	private ArrayList<DtoPoiInfo> poiSearchResultList = new ArrayList<>();
	private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();

	private ArrayList<DtoPoiInfo> m_Favorite_details = null; // 즐겨찾기 목록
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	private ListView m_FavoritesListView;

	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	private final ArrayList<String> m_arTopDessert = new ArrayList<String>();
	private ArrayAdapter<String> m_TopAdapter;

	private LayoutInflater layoutInflater;
	private ArrayList<String> arRecentSearchName = new ArrayList<String>();
	private ArrayAdapter<String> AdapterRecentSearchName;

	private final Handler m_SearchHandler = new Handler(Looper.getMainLooper());

	private ProgressDialog m_AndroidProgressDlg;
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

	private View mView = null;

	private PathPointInfo m_RoutePathInfo;

	private boolean bW3wSearch = false;

	private FMBaseActivity.OnFatosMapListener onFatosMapListener = null;

	private CharSequence[] items = null;

	private POIItem mPoiItem = null;
	private CustomProgressDialog m_CustomProgressDialog;

	private ArrayList<POIItem> mArrPoiItem = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this fragment.
	 * Creating it on a thread without a Looper throws.
	 */
	private final Handler m_UpdateSuggestListHandler = new Handler();

	/**
	 * Fails with a NullPointerException if it runs before m_TopAdapter is assigned. It is meant to
	 * be posted to a handler so the adapter is notified from a looper thread.
	 */
	private final Runnable mUpdateSuggestPoiList = new Runnable()
	{
		@Override
		public void run()
		{
			m_TopAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Final with no initializer, so each constructor must assign this and the other final fields
	 * below, including m_ListUpdateHandler.
	 */
	private final Handler handler;
	private final ArrayList<DtoPoiInfo> searchResultTemp;
	private final MapAnimation m_MapAnimation;
	private final Runnable updateSearchList;
	private final Runnable mAllSearch;
	private int m_nUIViewLevel;
	private final Runnable mZoomInOutView;
	private RouteCenter m_httpRpUtil;
	private List<RoutePosition> m_PosList;
	BroadcastReceiver quickMenuFinishReceiver;
	private FMPMainActivity m_MainActivity;
	private ANaviApplication m_gApp;
	private SpotsDialog m_PorgressDlg;
	private SpotsDialog m_SearchPorgressDlg;

	/**
	 * These copy FMPRouteEditFragment's static values once, when this class is initialized. Later
	 * changes to those ints are not seen here. xyArray keeps pointing at whatever array existed
	 * then, even if the other class reassigns its field.
	 */
	private static int m_nRoutePosEditIdx = FMPRouteEditFragment.m_nRoutePosEditIdx;
	private static int m_nLastDropIdx = FMPRouteEditFragment.m_nLastDropIdx;
	private static double[] xyArray = FMPRouteEditFragment.xyArray;
	private int m_nLastSelPosition;
	private final Handler m_ListUpdateHandler;

	private boolean bFinish;

}
