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

public class FMPAllSearchActivity extends FMActivity {

    /**
     * Callbacks for map events: zoom in/out end, pin drawing at a GPS position with a pin index,
     * level change and map animation.
     */
    public interface OnFatosMapListener {
        void onCustomZoomInOutEnd(boolean bZoomInOut);
        void onMapDrawPinImg(double nGPSx, double nGPSy, int nPinIndex);
        void onMapLevelInOut(float nLevel);
        void onMapAnimation(MapAnimation mapAnimation);
    }

    /**
     * Starts false for each new instance.
     */
    private boolean bFinish = false;

    ANaviApplication m_gApp;
    Context m_Context = null;
    private static final String TAG = "AMAP";
    private static final int UPDATE_MAP_TIME = 200;  // 200ms
    private Handler m_ZoomInOutHandler;

    private Activity m_MainActivity;
    private CharSequence[] items;

    private LinearLayout m_layoutMapFragment;
    private RelativeLayout m_layoutMapFatosLogo;
    private FrameLayout m_layoutMapControl;
    private ImageButton m_ZoomIn, m_ZoomOut;
    private ImageButton m_CurPoiPos;
    private TextView m_txtUILevel;
    private ListView m_ResultListView;

    private ImageView m_img_map_center;//map 센타에 
    private ArrayList<POIItem> mArrPoiItem;
    private POIItem mPoiItem;

    private LinearLayout m_layoutTitlebar;
    private LinearLayout m_layoutInputcancel;
    private ImageView m_imgInputcancel;

    private ImageView m_imgMoreBack;
    private TextView m_txtSearchCnt;

    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;

    private LinearLayout m_layoutRouteEdit;
    private ImageView m_imgRouteEdit;
    private TextView m_txtRouteEdit;

    private LinearLayout m_layoutSort2;
    private ImageView m_imgSort2;
    private TextView m_txtSort2;

    private LinearLayout m_layoutDeleterecent;
    private ImageView m_imgDeleterecent;
    private TextView m_txtDeleterecent;

    private LinearLayout m_layoutSort;
    private ImageView m_imgSort;
    private TextView m_txtSort;

    private RelativeLayout m_layoutSortRoot;


    private LinearLayout m_layoutAddfavorite;
    private ImageView m_imgAddfavorite;
    private TextView m_txtAddfavorite;

    private LinearLayout m_layoutGoFirst;
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;

    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoMenu;

    LinearLayout m_layoutRoute;
    private ImageView m_imgRoute;
    private TextView m_txtRoute;

    private LinearLayout m_layoutMoreBack;


    private LinearLayout m_layoutMore;
    private TextView m_txtMore;

    private LinearLayout m_layoutEmptyImage;
    private ImageView iv_nodata;

    private SpotsDialog m_PorgressDlg;
    CustomProgressDialog m_CustomProgressDialog;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;

    private fatosInputMethod mCustomKeyboard;
    private EditText m_editTxtName;
    /**
     * A blank final: every constructor must assign it exactly once, and it can never change
     * afterwards.
     */
    private final long FINSH_INTERVAL_TIME;
    private long backPressedTime;

    private ListView m_PoiHistoryListView;

    private ListView m_PoiSuggestListView;
    PathPointInfo m_RoutePathInfo;

    private  ProgressDialog  m_AndroidProgressDlg;
    // 최근 검색목록 출력
    private ArrayList<DtoPoiInfo> m_Recent_details;
    private searchNameResultAdapter m_recentDataAdapter;

    private Handler m_SearchHandler;
    /**
     * Being static, this one reference is shared by every instance of the activity and outlives
     * each of them, so assigning it in any instance replaces it for all.
     */
    private static InputMethodManager mImm;
    private ArrayList<String> arRecentSearchName;
    private ListView m_RecentListView;
    private ArrayAdapter<String> AdapterRecentSearchName;
    private Thread gridThread;
    private boolean bW3wSearch = false;

    private ArrayList<String> m_arTopDessert ;
    private ArrayAdapter<String> m_TopAdapter;
    private SpotsDialog m_SearchPorgressDlg;

    private searchNameResultAdapter listAdapter;
    private AMapNostraSearchUtil m_NostraSearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapGoogleSearchUtil m_SearchAddr;
    Handler m_Handler;

    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiInfo> poiSearchResultList;
    private ArrayList<DtoPoiInfo> poiSearchLastResultList;
    Route m_routeApi;
    private RouteCenter m_httpRpUtil;
    private int m_nLastSelPosition;
    private int m_nUIViewLevel;

    private Handler m_ListUpdateHandler;
    /**
     * A blank final set once during construction. If these codes reach the same Handler as
     * msg.what, they must differ from each other and from TOP_MESSAGE_SUGGEST_UPDATE, or one case
     * would swallow another.
     */
    private final int TOP_MESSAGE_ERROR;
    private final int TOP_MESSAGE_SUCCESS;


    private Handler m_UpdateSuggestListHandler;
    /**
     * Final, so the same Runnable instance is posted every time, and Handler.removeCallbacks with
     * this field cancels any pending run. A new instance would not match a pending one.
     */
    private final Runnable mUpdateSuggestPoiList;
    private final int TOP_MESSAGE_SUGGEST_UPDATE;

    private MapAnimation m_MapAnimation;

    /**
     * Final, so posts and removals always go to the same Handler for the life of the activity.
     */
    private final Handler handler;

    /**
     * Same rule as the other final Runnables: keep one instance so posted runs can be removed by
     * reference.
     */
    private final Runnable mZoomInOutView;

    private OnFatosMapListener onFatosMapListener;

    private ArrayList<DtoPoiInfo>  searchResultTemp;
    /**
     * Same rule as the other final Runnables: keep one instance so posted runs can be removed by
     * reference.
     */
    private final Runnable updateSearchList;

    private BroadcastReceiver quickMenuFinishReceiver;

    /**
     * Same rule as the other final Runnables: keep one instance so posted runs can be removed by
     * reference.
     */
    private final Runnable mAllSearch;
}
