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

import androidx.constraintlayout.widget.ConstraintLayout;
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

public class FMPAllSearchActivityVol2 extends FMActivity {
    private static final String TAG = "AMAP";

    /**
     * Declared final with no initializer, so every constructor must assign it exactly once, and it
     * cannot change afterwards.
     */
    private final long FINSH_INTERVAL_TIME;
    private long backPressedTime;

    /**
     * Like the interval above, these message codes are blank finals set per instance at
     * construction, not compile-time constants, so they cannot serve as switch case labels.
     */
    private final int TOP_MESSAGE_ERROR;
    private final int TOP_MESSAGE_SUCCESS;


    private final int TOP_MESSAGE_SUGGEST_UPDATE;





    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation animation);

        void onCustomZoomInOutEnd(boolean bButtonType);

        void onMapLevelInOut(float fVal);

        void onMapDrawPinImg(double dLatitude, double dLongitude, int nType);
    }

    private static final int UPDATE_MAP_TIME = 200;

    /**
     * Static, so one value is shared by every instance of this activity and stays after any single
     * instance is destroyed.
     */
    private static InputMethodManager mImm;


    /**
     * These lists start as null rather than empty, so any read before assignment must check for
     * null.
     */
    private ArrayList<DtoPoiInfo> poiSearchList = null;
    private ArrayList<DtoPoiInfo> poiSearchResultList = null;
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = null;


    Context m_Context = null;

    private ArrayList<DtoPoiInfo> m_Recent_details;
    private searchNameResultAdapter listAdapter;

    //암시 리스트뷰
    private ListView m_PoiSuggestListView;
    private ListView m_RecentListView;

    // Assigned where the class is constructed
    private final Runnable mAllSearch;
    private final Runnable mUpdateSuggestPoiList;
    private final Runnable mZoomInOutView;
    private final Runnable updateSearchList;
    /**
     * Also a blank final, so this is the only handler here that cannot be reassigned after
     * construction, unlike m_SearchHandler and the others below.
     */
    private final Handler handler;

    private searchNameResultAdapter m_recentDataAdapter;
    private Handler m_SearchHandler;
    private boolean bFinish;
    private boolean bW3wSearch;
    private Handler m_ZoomInOutHandler;
    private SpotsDialog m_SearchPorgressDlg = null;

    CustomProgressDialog m_CustomProgressDialog;
    private ArrayList<String> m_arTopDessert = null;

    private ArrayList<String> arRecentSearchName = null;


    private ListView m_PoiHistoryListView;

    private ListView m_ResultListView;

    private EditText m_editTxtName;

    private ImageView iv_nodata;

    private ImageButton m_CurPoiPos;


    private FrameLayout m_layoutMapControl;

    private ArrayAdapter<String> m_TopAdapter;

    private ArrayAdapter<String> AdapterRecentSearchName;
    private Handler m_ListUpdateHandler;

    private SpotsDialog m_PorgressDlg = null;

    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapGoogleSearchUtil m_SearchAddr;

    private ProgressDialog m_AndroidProgressDlg;

    private RouteCenter m_httpRpUtil;
    ANaviApplication m_gApp;
    PathPointInfo m_RoutePathInfo;


    private MapAnimation m_MapAnimation;
    private AMapGoogleSearchUtil m_SearchHttpUtil;



    /**
     * Stays null until a listener is set, so every call through it must check for null first.
     */
    private OnFatosMapListener onFatosMapListener;
    private int m_nLastSelPosition;
    private ImageView m_img_map_center;


    //Keyboard
    private fatosInputMethod mCustomKeyboard;

    private Activity m_MainActivity;

    private int m_nUIViewLevel;

    private ConstraintLayout cl_alter_submap;

    Route m_routeApi;

    Handler m_Handler;

    private CharSequence[] items;
    private POIItem mPoiItem;
    private ArrayList<POIItem> mArrPoiItem;
    private ArrayList<DtoPoiInfo> searchResultTemp;

    private BroadcastReceiver quickMenuFinishReceiver;
    private Thread gridThread;

    private RelativeLayout m_layoutSortRoot;
    private LinearLayout m_layoutSort, m_layoutSort2;

    private RelativeLayout m_layout_submenu1, m_layout_submenu2;
    private TextView m_txtSearchCnt, m_txtSort, m_txtSort2;
    private TextView m_txtUILevel;

    private LinearLayout m_layoutMoreBack, m_layoutAddfavorite, m_layoutDeleterecent, m_layoutGoFirst, m_layoutGoMenu, m_layoutRouteEdit;
    LinearLayout m_layoutRoute;
    private LinearLayout m_layoutTitlebar, m_layoutInputcancel, m_layoutMore;

    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout m_layoutMapFragment;

    private TextView m_txtRouteEdit;
    private TextView m_txtMore, m_txtAddfavorite, m_txtDeleterecent, m_txtGoFirst, m_txtGoMenu, m_txtRoute;
    private ImageView m_imgMoreBack, m_imgAddfavorite, m_imgDeleterecent, m_imgGoFirst, m_imgSort, m_imgSort2;
    private ImageView m_imgInputcancel, m_imgRouteEdit;
    private ImageView m_imgRoute;


    // Zoom In
    private ImageButton m_ZoomIn;

    private ImageButton m_ZoomOut;

    private Handler m_UpdateSuggestListHandler;


}
