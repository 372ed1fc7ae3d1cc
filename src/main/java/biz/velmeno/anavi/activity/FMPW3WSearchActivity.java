package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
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
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

public class FMPW3WSearchActivity extends FMActivity {

    public interface OnFatosMapListener {
        void onMapLevelInOut(float nViewLevel);
        void onCustomZoomInOutEnd(boolean bWaterMark);
        void onMapAnimation(MapAnimation animation);
        void onMapDrawPinImg(double dLat, double dLon, int nlevel);
    }

	/**
	 * As a public static final String literal, this is inlined into any class that reads it, so a
	 * change only reaches those classes once they are recompiled.
	 */
	public static final String TAG = "AMAP";

    private LinearLayout m_layoutMapFragment;
    private RelativeLayout m_layoutMapFatosLogo;
    Context m_Context = null;
    private Activity m_MainActivity;

    /**
     * This is a blank final, so every constructor must assign it exactly once, and it cannot
     * change while the activity lives.
     */
    private final long    FINSH_INTERVAL_TIME;
    private long backPressedTime;

    ANaviApplication		m_gApp;

    LinearLayout m_layoutRoute;

    private searchNameResultAdapter listAdapter;
    private ListView m_ResultListView;

    /**
     * This is static, so one instance is shared across all instances of this activity and outlives
     * any one of them.
     */
    private static InputMethodManager mImm;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private searchNameResultAdapter m_recentDataAdapter;

    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private RouteCenter m_httpRpUtil;

    ListView m_PoiHistoryListView;
    CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg;
    private SpotsDialog m_PorgressDlg;

    private AMapGoogleSearchUtil	m_SearchAddr;
    private ListView m_RecentListView;
    private RelativeLayout m_layoutSortRoot;
    private LinearLayout m_layoutSort, m_layoutGoFirst, m_layoutAddfavorite, m_layoutEmptyImage;
    private LinearLayout m_layoutDeleterecent, m_layoutTitlebar, m_layoutMore, m_layoutMoreBack;
    private LinearLayout m_layoutInputcancel;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutRouteEdit;
    private RelativeLayout m_layout_submenu1, m_layout_submenu2;
    private LinearLayout m_layoutSort2;
    private LinearLayout linearLayout_sTT;
    private TextView m_txtSort, m_txtGoFirst, m_txtAddfavorite, m_txtGoMenu, m_txtUILevel;
    private TextView m_txtDeleterecent, m_txtMore;
    private ImageView m_imgSort;
    private ImageView m_imgGoFirst, m_imgAddfavorite, m_imgRoute;
    private ImageView m_imgMoreBack;
    private ImageView m_imgDeleterecent;
    private ImageView m_imgInputcancel;
    private ImageView m_imgRouteEdit;
    private EditText m_editTxtName;
    private TextView m_txtSearchCnt;
    private ImageView m_imgSort2;
    private TextView m_txtSort2;
    private FrameLayout m_layoutMapControl;

    private ImageButton m_ZoomIn, m_ZoomOut;		//확대, 축소
    private ImageButton  m_CurPoiPos;
    ListView m_PoiSuggestListView;    //자동완성 리스트
    private TextView m_txtRouteEdit, m_txtRoute;

    private MapAnimation m_MapAnimation;
    /**
     * This is public and has no initializer, so it stays null until some caller assigns it, and
     * any caller can replace it.
     */
    public FMPW3WSearchActivity.OnFatosMapListener onFatosMapListener;

    private ImageView m_img_map_center;
    Handler m_Handler;

    fatosInputMethod mCustomKeyboard;

    private Handler m_ZoomInOutHandler;
    private int m_nUIViewLevel;
    /**
     * Runnables declared final keep the same reference, so code that posts one and later removes
     * it from a handler refers to the same object.
     */
    private final Runnable mZoomInOutView;

    ArrayAdapter<String> AdapterRecentSearchName;
    ArrayAdapter<String> m_TopAdapter;
    ArrayList<String> m_arTopDessert;
    ArrayList<String> arRecentSearchName;
    private CharSequence[] items;

    /**
     * Handler - Background UI Update for Suggest List
     */
    private Handler m_UpdateSuggestListHandler;
    private final Runnable mUpdateSuggestPoiList;
    /**
     * These final ints have no initializer, so they are not compile-time constants and cannot be
     * used as switch case labels; each constructor must assign them exactly once.
     */
    private final int TOP_MESSAGE_ERROR;

    private final int TOP_MESSAGE_SUCCESS;

    private ArrayList<POIItem> mArrPoiItem;
    private final int TOP_MESSAGE_SUGGEST_UPDATE;


    /**
     * 검색
     */
    private final Runnable mAllSearch;
    private final Runnable updateSearchList;
    private boolean bW3wSearch;
    private SpotsDialog m_SearchPorgressDlg;


    /**
     * An int field defaults to 0 until assigned, and 0 is also a valid list position, so the
     * default cannot be told apart from a real selection.
     */
    private int m_nLastSelPosition;


    final Handler handler;

    Thread gridThread;


    private ArrayList<DtoPoiInfo> m_Recent_details;
    private ArrayList<DtoPoiInfo> poiSearchLastResultList;
    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiInfo> poiSearchResultList;
    ArrayList<DtoPoiInfo> searchResultTemp;
    PathPointInfo m_RoutePathInfo;


    private POIItem mPoiItem;
    Route m_routeApi;
    private Handler m_ListUpdateHandler;

    /**
     * Handler - Background UI Update for Search
     */
    private Handler m_SearchHandler;

    /**
     * This defaults to false until assigned.
     */
    private boolean bFinish;

    BroadcastReceiver quickMenuFinishReceiver;
}
