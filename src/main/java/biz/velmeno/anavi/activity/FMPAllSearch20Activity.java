/*
 * Runs a place search screen with three tabs (recent destinations, favorites, search results) and
 * a map preview. All three tabs share one selection index, m_nLastSelPosition, which points into
 * whichever list is currently shown. Typing is debounced by 500 ms into mAllSearch. Depending on
 * hybrid mode, m_nRouteComm and network state, mAllSearch either searches the offline database
 * straight into poiSearchList or fetches autocomplete suggestions. Picking a suggestion, a history
 * entry or the keyboard search key starts a full search whose results reach showPOIListAlert
 * through the main-looper handler or HttpResultHandler. Routing a selected row fills the shared
 * route request and hands off to the route summary screen.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class FMPAllSearch20Activity extends FMActivity {
    private static final String TAG = "AMAP";
    /**
     * Tab indices stored in ANaviApplication.m_nSelectTab and matched in activeList and
     * applyListSort; the same value also decides which sort option applyListSort advances.
     */
    private static final int LIST_RECENT = 0;
    private static final int LIST_FAVORITES = 1;
    private static final int LIST_RESUlT = 2;
    /**
     * Static, so one instance is shared by every instance of this activity. It is assigned in
     * onCreate and used only by showEventKeyboard, which therefore needs onCreate to have run
     * first.
     */
    private static InputMethodManager mImm;

    Context m_Context = null;
    private Activity m_MainActivity;

    /**
     * Index of the selected row in whichever of the recent, favorite or result lists is shown, or
     * -1 for none. The add-favorite and delete buttons return early on -1, and the route and
     * current-position buttons on any negative value. Every tab switch resets it to -1.
     */
    private int m_nLastSelPosition = -1;

    /**
     * Main-looper handler used only by timerDelayRunForScroll to delay list scrolling.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    private EditText m_editTxtName;
    private LinearLayout m_layoutEmptyImage;

    private ListView m_RecentListView;
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;

    private ListView m_FavoritesListView;
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    private ListView m_ResultListView;
    /**
     * List returned by the last offline NaviInterface.SearchName call; its entries are copied into
     * poiSearchList and poiSearchLastResultList right after it is checked for null.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList;
    /**
     * The result list the result adapter shows and that routing, selection and add-favorite index
     * into. It is cleared and refilled in place rather than replaced, so the adapter's reference
     * stays valid, and distance sorting reorders it directly.
     */
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    /**
     * Copy of the results in arrival order. For sort option 0, updateSortInfo restores
     * poiSearchList from it; for example, arrival [A, B, C] sorted by distance to [C, A, B] goes
     * back to [A, B, C].
     */
    private ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();
    private searchNameResultAdapter listAdapter = null;

    Handler m_Handler = new Handler(Looper.getMainLooper());

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPoiPos = null;
    /**
     * Main-looper handler for the mZoomInOutView poll; zoom presses and map status updates restart
     * that poll 5 s out.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private LinearLayout m_layoutTitlebar;
    private LinearLayout m_layoutContent;
    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout m_layoutMapFragment;
    private FrameLayout m_layoutMapControl;

    private LinearLayout m_layoutGoFirst;
    private ImageView m_imgGoFirst;
    private TextView m_txtGoFirst;

    private LinearLayout m_layoutGoMenu;
    private TextView m_txtGoMenu;

    private LinearLayout m_layoutRoute;
    private ImageView m_imgRoute;
    private TextView m_txtRoute;

    private LinearLayout m_layoutRouteEdit;
    private ImageView m_imgRouteEdit;
    private TextView m_txtRouteEdit;

    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;
    private LinearLayout m_layoutMore;
    private TextView m_txtMore;
    private LinearLayout m_layoutMoreBack;
    private ImageView m_imgMoreBack;

    private LinearLayout m_layoutAddfavorite;
    private ImageView m_imgAddfavorite;
    private TextView m_txtAddfavorite;

    private LinearLayout m_layoutDeleterecent;
    private ImageView m_imgDeleterecent;
    private TextView m_txtDeleterecent;

    private RelativeLayout m_layoutSortRoot;
    private ImageView m_imgSort;
    private TextView m_txtSort;

    private LinearLayout m_layoutInputcancel;
    private ImageView m_imgInputcancel;
    private TextView m_txtSearchCnt;

    private TextView m_txtUILevel;
    /**
     * Map level rounded up with Math.ceil; the zoom label shows this value minus one.
     */
    private int m_nUIViewLevel = 0;

    /**
     * Search names shown in the history list, newest first after the reverse in onCreate;
     * searchPOIName inserts new names at index 0.
     */
    private ArrayList<String> arRecentSearchName = new ArrayList<String>();
    private ArrayAdapter<String> AdapterRecentSearchName;

    /**
     * Debounce handler for typing: afterTextChanged cancels and reposts mAllSearch here, so only
     * the last edit within 500 ms triggers a search.
     */
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog m_AndroidProgressDlg;
    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;
    /**
     * Progress dialog shown while a full search is queued. The 500 ms runnable dismisses it after
     * issuing the request, and updateGRouteData dismisses it again if it is still showing.
     */
    CustomProgressDialog m_CustomProgressDialog;

    /**
     * Names from the last non-empty findAllPoi result, built together with mArrPoiItem in the
     * route API callback.
     */
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;

    private ListView m_PoiSuggestListView;
    private ListView m_PoiHistoryListView;

    private ArrayAdapter<String> m_TopAdapter;
    /**
     * Autocomplete suggestions backing m_TopAdapter. The list is cleared and refilled in place so
     * the adapter keeps the same backing list. The suggestion click handler reads the chosen text
     * from it by position.
     */
    private ArrayList<String> m_arTopDessert = new ArrayList<String>();
    /**
     * Handler for the delayed suggestion-list refresh posted on TOP_MESSAGE_SUGGEST_UPDATE.
     */
    private Handler m_UpdateSuggestListHandler = new Handler();

    private LinearLayout m_layoutTabRecent;
    private LinearLayout m_layoutTabFavorite;
    private LinearLayout m_layoutTabResult;

    private TextView m_txtTabRecent;
    private View m_vRecentUnderline_Enable;
    private TextView m_txtTabFavorite;
    private View m_vFavoriteUnderline_Enable;
    private TextView m_txtTabResult;
    private View m_vResultUnderline_Enable;

    private LinearLayout m_layoutSort;

    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    /**
     * Google search helper. Besides running requestMapSearch, it carries the last search text and
     * the save-recent flag that the delayed search runnables read back, so every search path sets
     * both before posting its runnable.
     */
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private RouteCenter m_httpRpUtil;

    /**
     * Shared route request that route() fills and then asks to calculate the route; obtained from
     * ANaviApplication in onCreate.
     */
    PathPointInfo m_RoutePathInfo;
    ANaviApplication m_gApp;

    private boolean bFinish = false;

    /**
     * Looks up and wires every view in layout order, loads the recent, favorite and history lists
     * from the application, and ends by choosing the recent tab. Listeners registered early refer
     * to views assigned further down (m_editTxtName, the three tab lists, the submenus). This
     * works only because those callbacks run after onCreate returns, so no listener may be invoked
     * during setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_allsearch20);

        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Either broadcast finishes this screen. The receiver is unregistered in onDestroy, so
        // registration and unregistration must stay paired.
        IntentFilter f = new IntentFilter();
        f.addAction("RESULT_FINISH");
        f.addAction("MAIN_MENU_RESULT_SIMUL_START");
        registerReceiver(quickMenuFinishReceiver, f);

        // Route API instance used by findAllPoi and by the autocomplete requests in mAllSearch; it
        // must be set before any search can run.
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);

        m_httpRpUtil = new RouteCenter(m_Context);

        setDismissKeyguard(m_Context);

        m_layoutEmptyImage = (LinearLayout) findViewById(R.id.fmp_poi_empty_layout);

        // Tapping a blank area hides the keyboard. Returning false leaves the touch unconsumed, so
        // the view's normal handling still runs; the title bar and content area below do the same.
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    hideKeyBoard();
                }

                return false;
            }
        });


        m_layoutTitlebar = (LinearLayout)findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setVisibility(View.GONE);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    hideKeyBoard();
                }

                return false;
            }
        });

        m_layoutContent = (LinearLayout)findViewById(R.id.fmp_layout_contents);
        // Sets the content area's weight to 10 and reassigns the params, which is what makes the
        // layout apply the new weight.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_layoutContent.getLayoutParams();
        params.weight = 10;

        m_layoutContent.setLayoutParams(params);
        m_layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    hideKeyBoard();
                }

                return false;
            }
        });

        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the main map screen to come forward through a broadcast limited to this
                // app's package, then closes this screen.
                Intent i1 = new Intent();
                i1.setAction("GO_MAIN_MAP");
                i1.setPackage(getPackageName());
                sendBroadcast(i1);
                finish();

            }
        });

        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressed-state feedback: selected icon and dimmed text on ACTION_DOWN, normal
                // look on ACTION_UP. Returning false keeps the event unconsumed so the click
                // listener above still fires; the other buttons' touch listeners follow the same
                // pattern.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);

                }
                return false;
            }
        });


        //메인메뉴표시버튼
        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);

        // The main-menu button appears only when the launching intent set MAINMENU_FROM to true; a
        // missing extra counts as false.
        if(!getIntent().getBooleanExtra("MAINMENU_FROM",false))
            m_layoutGoMenu.setVisibility(View.GONE);
        else
            m_layoutGoMenu.setVisibility(View.VISIBLE);

        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same broadcast-then-finish pattern as the map button, using GO_MAIN_MENU.
                Intent i1 = new Intent();
                i1.setAction("GO_MAIN_MENU");
                i1.setPackage(getPackageName());
                sendBroadcast(i1);
                finish();

            }
        });

        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);

                }
                return false;
            }
        });

        //경로 길찾기
        m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the selected entry of whichever list is shown, bound-checked against
                // that list's size. With 3 recents, a selection of 2 passes (2 <= 2) and 3 does
                // not. route() calculates on a background thread, so the count and save below
                // happen right away rather than after the route succeeds.
                if (m_nLastSelPosition < 0) return;
                if(m_RecentListView.isShown()){
                    if(m_nLastSelPosition <= m_Recent_details.size()-1 ){
                        route(m_Recent_details.get(m_nLastSelPosition));
                        // Recent and favorite entries get their use count raised and their whole
                        // list saved back to the application; search results are routed without
                        // being counted.
                        m_Recent_details.get(m_nLastSelPosition).setPlusCount();

                        m_gApp.saveRecentsforAuto(m_Context,m_Recent_details);
                    }
                }else if(m_FavoritesListView.isShown()){
                    if(m_nLastSelPosition <= m_Favorite_details.size()-1 ){

                        route(m_Favorite_details.get(m_nLastSelPosition));
                        m_Favorite_details.get(m_nLastSelPosition).setPlusCount();

                        m_gApp.saveFavoriteForAuto(m_Context,m_Favorite_details);
                    }
                }else if(m_ResultListView.isShown()){
                    if(m_nLastSelPosition <= poiSearchList.size()-1 ){
                        route(poiSearchList.get(m_nLastSelPosition));
                    }
                }
            }
        });

        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);

                }
                return false;
            }
        });


        //편집
        m_imgRouteEdit = (ImageView) findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView) findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
        m_layoutRouteEdit.setVisibility(View.GONE);
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);

                }
                return false;
            }
        });

        m_txtMore = (TextView) findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);
        // The two submenus are mutually exclusive: More shows the second and hides the first, and
        // the back button below reverses this.
        m_layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.GONE);
                m_layout_submenu2.setVisibility(View.VISIBLE);
            }
        });

        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);

                }
                return false;
            }
        });

        m_imgMoreBack = (ImageView) findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });

        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);

                }
                return false;
            }
        });

        //즐겨찾기
        m_imgAddfavorite = (ImageView) findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView) findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite);
        m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the selected recent or result entry; from the favorites tab, addFavorite
                // returns false and nothing changes.
                if (m_nLastSelPosition == -1) return;

                if (addFavorite(m_nLastSelPosition) == true){
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    // Reloads the stored favorites and reapplies the onCreate rule to the two
                    // fixed slots. Index 1 is handled before index 0 so that removing slot 1
                    // cannot shift slot 0. Removing 0 first would move the company entry to index
                    // 0, and the second check would read the wrong entry.
                    m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

                    // A slot counts as set only when both guide coordinates are non-zero. A set
                    // slot gets its label prefixed and an unset one is removed, so [home unset,
                    // company set, A] becomes [company prefixed, A].
                    if(m_Favorite_details.get(1).dGuideX!=0 && m_Favorite_details.get(1).dGuideY!=0){
                        m_Favorite_details.get(1).strName = "회사"+" - "+m_Favorite_details.get(1).strName;
                    }else{
                        m_Favorite_details.remove(1);
                    }

                    if(m_Favorite_details.get(0).dGuideX!=0 && m_Favorite_details.get(0).dGuideY!=0){
                        m_Favorite_details.get(0).strName = "우리집"+" - "+m_Favorite_details.get(0).strName;
                    }else{
                        m_Favorite_details.remove(0);
                    }
                    // The reload replaced m_Favorite_details with a new list; activeList rebinds
                    // the adapter to that list the next time the favorites tab is shown.
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }

            }
        });

        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtAddfavorite.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtAddfavorite.setAlpha(1.0f);

                }
                return false;
            }
        });

        //삭제
        m_imgDeleterecent = (ImageView) findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView) findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent);

        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a selection, and deleteRecent itself acts only while the recent
                // list is shown.
                if (m_nLastSelPosition == -1) return;

                deleteRecent(m_nLastSelPosition);
            }
        });

        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);

                }
                return false;
            }
        });


        //검색입력취소
        m_imgInputcancel = (ImageView) findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt = (TextView) findViewById(R.id.fmp_txt_searchcnt);
        m_layoutInputcancel = (LinearLayout) findViewById(R.id.fmp_layout_input_cancel);

        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, so mAllSearch runs 500 ms later
                // with empty input and resets the same views again. The current tab is restored
                // and its first row selected after 100 ms.
                m_txtSearchCnt.setVisibility(View.INVISIBLE);

                m_editTxtName.setText("");
                if (m_PoiSuggestListView.isShown()) {
                    m_PoiSuggestListView.setVisibility(View.GONE);
                }

                if (m_PoiHistoryListView.isShown()) {
                    m_PoiHistoryListView.setVisibility(View.GONE);
                }
                activeList(ANaviApplication.m_nSelectTab);
                updateSubMapList(100, 0);
            }
        });

        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }

                return false;
            }
        });

        // The result count and the clear button stay invisible until there is input; INVISIBLE
        // keeps their space in the layout, unlike GONE.
        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        // Suggestion list backed by m_arTopDessert. It starts hidden and is shown by the search
        // box touch handler or by mAllSearch when online input exists.
        m_TopAdapter = new ArrayAdapter<String>(m_Context, R.layout.list_search_keyword, m_arTopDessert);
        m_PoiSuggestListView = (ListView) findViewById(R.id.fmp_list_poi_search_res);
        m_PoiSuggestListView.setVisibility(View.GONE);

        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores clicks at positions the suggestion list no longer has, for example after
                // a refill shortened it.
                if (m_arTopDessert.size() <= position) return;
                // The dialog shows the chosen text followed by a search message. The search itself
                // is posted 500 ms later so the dialog is drawn first, and the runnable dismisses
                // the dialog once the request has been issued.
                m_CustomProgressDialog = new CustomProgressDialog(m_Context,R.style.Theme_TransparentBackground,
                        m_Context.getResources().getString(R.string.app_name),
                        m_arTopDessert.get(position).toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                m_CustomProgressDialog.show();

                m_SearchHttpUtil.setLastSearchText(m_arTopDessert.get(position).toString());
                // Setting save-recent to true makes the delayed runnable go through searchPOIName,
                // which records the text in the search history before calling findAllPoi.
                m_SearchHttpUtil.setSaverecent(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both shared result stores are emptied first, so showPOIListAlert merges
                        // only the results of this search.
                        m_gApp.getPoiSearchDataTmap().clear();
                        m_gApp.getPoiSearchDataGoogle().clear();
                        // Search option 0 uses the route API through findAllPoi, with results
                        // arriving via the main-looper handler. Any other value uses the Google
                        // helper, whose results come back through HttpResultHandler to
                        // handleMessage(Message).
                        if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                            if(m_SearchHttpUtil.getSaverecent()) {
                                searchPOIName(m_SearchHttpUtil.getLastSearchText());
                            } else {
                                findAllPoi(m_SearchHttpUtil.getLastSearchText());
                            }
                        } else {
                            m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearch20Activity.this), m_SearchHttpUtil.getLastSearchText());
                        }

                        if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
                            m_CustomProgressDialog.dismiss();
                        }
                    }
                }, 500);

                // Putting the text into the box fires the TextWatcher, so the debounced mAllSearch
                // also runs for this text.
                m_editTxtName.setText(m_arTopDessert.get(position).toString());

            }
        });
        // onScrolling runs on every scroll-state change, so starting to scroll the suggestions
        // hides the keyboard.
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }

            @Override
            protected void onScrollFinished() {

            }
        });

        m_PoiHistoryListView = (ListView) findViewById(R.id.fmp_list_poi_history_res);
        m_PoiHistoryListView.setVisibility(View.GONE);

        // History from the application is reversed in place so the last stored name comes first.
        // The adapter is created only when the list exists; otherwise searchPOIName builds it
        // later.
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);

        if(arRecentSearchName!= null) {
            Collections.reverse(arRecentSearchName);        // Reverse

            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
        }

        m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same delayed-search flow as a suggestion click, with two differences. The name
                // is re-added to the stored history here, and save-recent false sends the runnable
                // straight to findAllPoi, leaving the in-memory history list as it is.
                m_CustomProgressDialog = new CustomProgressDialog(m_Context,R.style.Theme_TransparentBackground,
                        m_Context.getResources().getString(R.string.app_name),
                        arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                m_CustomProgressDialog.show();

                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));
                m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
                m_SearchHttpUtil.setSaverecent(false);

                // Clears the selection so no old index points into the results about to be
                // replaced.
                m_nLastSelPosition = -1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_gApp.getPoiSearchDataTmap().clear();
                        m_gApp.getPoiSearchDataGoogle().clear();
                        if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                            if(m_SearchHttpUtil.getSaverecent()) {
                                searchPOIName(m_SearchHttpUtil.getLastSearchText());
                            } else {
                                findAllPoi(m_SearchHttpUtil.getLastSearchText());
                            }
                        } else {
                            m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearch20Activity.this), m_SearchHttpUtil.getLastSearchText());
                        }

                        if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()){
                            m_CustomProgressDialog.dismiss();
                        }
                    }
                }, 500);
                m_editTxtName.setText(arRecentSearchName.get(position));
            }
        });
        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }

            @Override
            protected void onScrollFinished() {

            }
        });

        m_editTxtName = (EditText) findViewById(R.id.fmp_edit_searchtext);

        // input limit in KSC5601 bytes, depending on the service type
        if(PathPointInfo.m_nServiceType == 48)
        {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0]=new ByteLengthFilter(61,"KSC5601");

            m_editTxtName.setFilters(fArray);
        }
        else
        {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0]=new ByteLengthFilter(30,"KSC5601");

            m_editTxtName.setFilters(fArray);
        }

        // Decides on each tap which overlay shows. Hybrid builds, route-comm mode 2 and mode 0
        // without network use offline search: with text the suggestions are hidden, without text
        // the count, clear button and results are hidden. Mode 1 and mode 0 with network show the
        // clear button plus either suggestions (with text) or the search history in place of the
        // tab lists (without text). Returning false lets the box still take focus.
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                        if(FatosBuildConfig.buildLohimHybridMode){
                            if (m_editTxtName.getText().length() > 0) {
                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                            }
                            else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);

                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                m_ResultListView.setVisibility(View.INVISIBLE);
                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                            }
                        }else {


                            switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                                case 0:
                                    // A network status of 0 takes the same path as offline mode 2,
                                    // here and in mAllSearch.
                                    if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                        if (m_editTxtName.getText().length() > 0) {
                                            if (m_PoiSuggestListView.isShown()) {
                                                m_PoiSuggestListView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            m_txtSearchCnt.setVisibility(View.INVISIBLE);

                                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                            m_ResultListView.setVisibility(View.INVISIBLE);
                                            if (m_PoiSuggestListView.isShown()) {
                                                m_PoiSuggestListView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        m_layoutInputcancel.setVisibility(View.VISIBLE);

                                        if (m_editTxtName.getText().length() > 0) {
                                            if (m_PoiHistoryListView.isShown()) {
                                                m_PoiHistoryListView.setVisibility(View.GONE);
                                            }

                                            if (!m_PoiSuggestListView.isShown()) {
                                                m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            m_txtSearchCnt.setVisibility(View.INVISIBLE);

                                            m_RecentListView.setVisibility(View.GONE);
                                            m_FavoritesListView.setVisibility(View.GONE);
                                            m_ResultListView.setVisibility(View.GONE);

                                            m_PoiHistoryListView.setVisibility(View.VISIBLE);

                                            if (m_PoiSuggestListView.isShown()) {
                                                m_PoiSuggestListView.setVisibility(View.GONE);
                                            }

                                        }
                                    }

                                    break;


                                case 1:
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);

                                    if (m_editTxtName.getText().length() > 0) {
                                        if (m_PoiHistoryListView.isShown()) {
                                            m_PoiHistoryListView.setVisibility(View.GONE);
                                        }

                                        if (!m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);

                                        m_RecentListView.setVisibility(View.GONE);
                                        m_FavoritesListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);

                                        m_PoiHistoryListView.setVisibility(View.VISIBLE);

                                        if (m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }

                                    }

                                    break;

                                case 2:
                                    if (m_editTxtName.getText().length() > 0) {
                                        if (m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);

                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if (m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                            }
                        }

                }

                return false;
            }
        });

        m_editTxtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each edit cancels any pending mAllSearch and posts it again 500 ms later. For example,
        // typing three characters 200 ms apart leads to one run, 500 ms after the third.
        // removeCallbacksAndMessages(null) also drops anything else queued on m_SearchHandler.
        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                m_SearchHandler.removeCallbacks(mAllSearch);
                m_SearchHandler.removeCallbacksAndMessages(null);

                m_SearchHandler.postDelayed(mAllSearch, 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Handles the keyboard's search, send and done keys and always consumes them. Offline
        // paths only hide the keyboard, since mAllSearch has already run the offline search for
        // the current text. Online paths with text start the same delayed full search as a
        // suggestion click.
        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    if(FatosBuildConfig.buildLohimHybridMode){
                        hideKeyBoard();
                    }
                    else {

                        switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                            case 0:
                                if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                    hideKeyBoard();
                                } else {
                                    // Empty input does nothing on this online path, and the
                                    // keyboard stays open.
                                    if (m_editTxtName.getText().length() > 0) {
                                        m_CustomProgressDialog = new CustomProgressDialog(m_Context,R.style.Theme_TransparentBackground,
                                                m_Context.getResources().getString(R.string.app_name),
                                                m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);

                                        m_CustomProgressDialog.show();
                                        m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                                        m_SearchHttpUtil.setSaverecent(true);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_gApp.getPoiSearchDataTmap().clear();
                                                m_gApp.getPoiSearchDataGoogle().clear();
                                                if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                                                    if (m_SearchHttpUtil.getSaverecent()) {
                                                        searchPOIName(m_SearchHttpUtil.getLastSearchText());
                                                    } else {
                                                        findAllPoi(m_SearchHttpUtil.getLastSearchText());
                                                    }
                                            } else {
                                                m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearch20Activity.this), m_SearchHttpUtil.getLastSearchText());
                                            }

                                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                                    m_CustomProgressDialog.dismiss();
                                                }
                                            }
                                        }, 500);
                                        // Re-setting the identical text restarts the 500 ms
                                        // debounce for mAllSearch, as the suggestion click does.
                                        m_editTxtName.setText(m_editTxtName.getText().toString());
                                        hideKeyBoard();
                                    }
                                }
                                break;

                            case 1:
                                if (m_editTxtName.getText().length() > 0) {
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,R.style.Theme_TransparentBackground,
                                            m_Context.getResources().getString(R.string.app_name),
                                            m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);

                                    m_CustomProgressDialog.show();
                                    m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                                    m_SearchHttpUtil.setSaverecent(true);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_gApp.getPoiSearchDataTmap().clear();
                                            m_gApp.getPoiSearchDataGoogle().clear();
                                            if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                                                if (m_SearchHttpUtil.getSaverecent()) {
                                                    searchPOIName(m_SearchHttpUtil.getLastSearchText());
                                                } else {
                                                    findAllPoi(m_SearchHttpUtil.getLastSearchText());
                                                }
                                        } else {
                                            m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAllSearch20Activity.this), m_SearchHttpUtil.getLastSearchText());
                                        }

                                            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                                m_CustomProgressDialog.dismiss();
                                            }
                                        }
                                    }, 500);
                                    m_editTxtName.setText(m_editTxtName.getText().toString());

                                    hideKeyBoard();
                                }

                                break;

                            case 2:
                                hideKeyBoard();
                                break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);
        // Recents come from the application. An empty or missing list keeps the view hidden. The
        // initial order follows the saved recent sort option: 0 sorts by use count, any other
        // value by date, both descending. The adapter is created only for a non-null list.
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);

        if (m_Recent_details == null || m_Recent_details.size() < 1) {
            m_RecentListView.setVisibility(View.GONE);
        }

        if (m_Recent_details != null) {
            if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }

            m_recentDataAdapter = new searchNameResultAdapter(this, m_Recent_details);
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }

        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }

            @Override
            protected void onScrollFinished() {

            }
        });
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                float Y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = Y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        int direction;
                        if (lastY < Y) {
                            direction = -1;
                        } else if (lastY == Y) {
                            direction = 0;
                        } else {
                            direction = 1;
                        }
                        break;
                }

                return false;
            }
        });

        // Recent Click
        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Clears the old highlight at once. After 200 ms, updateSubMapList highlights the
                // row, scrolls to it and moves the map there. The favorite and result lists below
                // use the same sequence.
                v.setSelected(true);
                if (m_Recent_details == null) {
                    return;
                }

                if (m_RecentListView.isShown()) {
                    hideKeyBoard();

                    setSelectedSubMap(-1);
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_FavoritesListView = (ListView) findViewById(R.id.list_favorite_result);
        // Indices 0 and 1 of the stored favorites are the home and company slots; the add-favorite
        // handler explains the keep-or-remove rule and why index 1 goes first. Afterwards 0, 1 or
        // 2 fixed entries remain at the front, a count that getFixedFavoriteCount recomputes from
        // storage.
        m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

        if(m_Favorite_details.get(1).dGuideX!=0 && m_Favorite_details.get(1).dGuideY!=0){
            m_Favorite_details.get(1).strName = "회사"+" - "+m_Favorite_details.get(1).strName;
        }else{
            m_Favorite_details.remove(1);
        }

        if(m_Favorite_details.get(0).dGuideX!=0 && m_Favorite_details.get(0).dGuideY!=0){
            m_Favorite_details.get(0).strName = "우리집"+" - "+m_Favorite_details.get(0).strName;
        }else{
            m_Favorite_details.remove(0);
        }

        // Hidden when both slots were removed and nothing else is stored.
        if (m_Favorite_details == null || m_Favorite_details.size() < 1) {
            m_FavoritesListView.setVisibility(View.GONE);
        }

        if (m_FavoritesListView != null) {
            m_FavoriteDataAdapter = new searchNameResultAdapter(this, m_Favorite_details);
            m_FavoritesListView.setAdapter(m_FavoriteDataAdapter);
        }

        m_FavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }

            @Override
            protected void onScrollFinished() {

            }
        });
        m_FavoritesListView.setOnTouchListener(new View.OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                float Y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = Y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        int direction;
                        if (lastY < Y) {
                            direction = -1;
                        } else if (lastY == Y) {
                            direction = 0;
                        } else {
                            direction = 1;
                        }
                        break;
                }

                return false;
            }
        });

        m_FavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.setSelected(true);
                if (m_Favorite_details == null) {
                    return;
                }

                if (m_FavoritesListView.isShown()) {
                    hideKeyBoard();

                    setSelectedSubMap(-1);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);
        // poiSearchList is still empty here, so the result list starts hidden until a search fills
        // it.
        if (poiSearchList == null || poiSearchList.size() < 1) {
            m_ResultListView.setVisibility(View.GONE);
        }

        // The adapter is bound to poiSearchList itself; showPOIListAlert and mAllSearch change
        // that list in place and only notify the adapter.
        listAdapter = new searchNameResultAdapter(this, poiSearchList);
        m_ResultListView.setAdapter(listAdapter);
        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }

            @Override
            protected void onScrollFinished() {

            }
        });
        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                float Y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = Y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        int direction;
                        if (lastY < Y) {
                            direction = -1;
                        } else if (lastY == Y) {
                            direction = 0;
                        } else {
                            direction = 1;
                        }
                        break;
                }

                return false;
            }
        });

        // swipe menu item (not attached to any list)
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,0xCB)));
                // set item width
                openItem.setWidth(dp2px(60));
                openItem.setIcon(R.drawable.ic_add_location);

                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (poiSearchList == null) {
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.setSelected(true);
                if (poiSearchList == null) {
                    return;
                }

                if (m_ResultListView.isShown()) {
                    hideKeyBoard();

                    setSelectedSubMap(-1);
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu2);
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView)findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin);
        // One zoom step per click: getZoomInLevel maps the current sub-map level to the next one,
        // the listener applies it, and the label follows. The label is set from toLevel directly,
        // so it shows the target level even before the map reaches it.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float toLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(toLevel);
                }

                updateMapMode(toLevel);
            }
        });

        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);

                    // A second ACTION_DOWN while a repeat is pending is consumed and schedules
                    // nothing new. Only ACTION_UP or ACTION_CANCEL stops the repeat and clears mHandler. Holding
                    // the button starts stepping after 300 ms. A shorter tap is cancelled on
                    // ACTION_UP and leaves only the single step done by onClick, since returning
                    // false lets the click through.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    // A press restarts the 5 s GPS poll. Once repeated stepping begins, mAction
                    // cancels that poll on every tick, and the release restarts it.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 1000 * 5);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Both zooming flags are cleared before the mHandler check, so they reset even
                    // when no repeat was pending.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 1000 * 5);

                    mHandler = null;

                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    // Each tick raises the level by the native interval and clamps it to
                    // 0.75..18.5. For example, a level of 18.3 with an interval of 0.5 gives 18.8,
                    // which is stored as 18.5.
                    float zoomLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap) + NativeNavi.nativeMapLevelInterval();

                    if (zoomLevel < 0.75f) zoomLevel = 0.75f;
                    else if( zoomLevel > 18.5f ) zoomLevel = 18.5f;

                    m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, zoomLevel);
                    // The native zooming flag is raised only on the first tick, while the
                    // application flag is still false; the assignment below keeps later ticks from
                    // repeating the call.
                    if(!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);

                    m_gApp.setZooming(true);

                    // Clearing before reposting keeps a single pending tick, giving one step every
                    // 10 ms while the button is held.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the zoom-in click, using getZoomOutLevel.
                float toLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapLevelInOut(toLevel);
                }

                updateMapMode(toLevel);
            }
        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // Same press-and-hold pattern as zoom-in: the first step comes after 300 ms,
                    // then one every 10 ms until ACTION_UP or ACTION_CANCEL.
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 1000 * 5);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);

                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 1000 * 5);

                    mHandler = null;

                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    // Same tick as zoom-in, with the interval subtracted. The new level is stored
                    // only while the current level is below the native maximum plus one interval.
                    // With a maximum of 18 and an interval of 0.5, a level of 18.5 or more is left
                    // unchanged.
                    float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);

                    float zoomLevel = viewLevel - NativeNavi.nativeMapLevelInterval();

                    if (zoomLevel < 0.75f) zoomLevel = 0.75f;
                    else if (zoomLevel > 18.5f) zoomLevel = 18.5f;

                    if (viewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, zoomLevel);
                    }

                    if (!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);

                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_CurPoiPos = (ImageButton) findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-centres the map on the selected row of the shown list, checking results, then
                // recent, then favorites. The label is refreshed 300 ms later from the
                // application's view level.
                if (m_nLastSelPosition < 0) return;
                if (m_ResultListView.isShown()) {
                    listAdapter.notifyDataSetChanged();
                    mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
                } else if (m_RecentListView.isShown()) {
                    m_recentDataAdapter.notifyDataSetChanged();
                    mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX, m_Recent_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
                } else if (m_FavoritesListView.isShown()) {
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    mapMoveLand(m_Favorite_details.get(m_nLastSelPosition).dGuideX, m_Favorite_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMapMode(0);
                    }
                }, 300);
            }
        });

        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
                }
                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout)findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout)findViewById(R.id.fmp_map_control_layout);
        m_layoutMapControl.setVisibility(View.INVISIBLE);
        m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);

        m_txtTabRecent = (TextView) findViewById(R.id.fmp_txt_btn_recent);
        m_layoutTabRecent = (LinearLayout) findViewById(R.id.layout_btn_recent);
        // Each tab button clears the selection, shows its list and selects its first row after 100
        // ms. It then calls applyListSort, which advances that tab's sort option, so every tab tap
        // also switches between the tab's two sort orders.
        m_layoutTabRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_nLastSelPosition = -1;
                ANaviApplication.m_nSelectTab = LIST_RECENT;
                activeList(ANaviApplication.m_nSelectTab);
                updateSubMapList(100, 0);
                applyListSort();
            }
        });
        m_vRecentUnderline_Enable = findViewById(R.id.enable_underline_recent);


        m_vFavoriteUnderline_Enable = findViewById(R.id.enable_underline_favorite);

        m_vResultUnderline_Enable = findViewById(R.id.enable_underline_result);

        m_txtTabFavorite = (TextView) findViewById(R.id.fmp_txt_btn_favorite);
        m_layoutTabFavorite = (LinearLayout) findViewById(R.id.layout_btn_favorite);
        m_layoutTabFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tab opens when a home/company entry or any other favorite is registered
                if (m_gApp.getFavoriteForAuto(m_Context)!=null &&
                        ((m_gApp.getFavoriteForAuto(m_Context).size() >= 3) || (m_gApp.getFavoriteForAuto(m_Context).get(0).dGuideX != 0 || m_gApp.getFavoriteForAuto(m_Context).get(1).dGuideX != 0))){

                    // Reached when more than the two fixed slots are stored or either slot has a
                    // non-zero guide X. If exactly two entries are stored and both have guide X 0,
                    // the nothing-saved toast shows instead.
                    m_nLastSelPosition = -1;
                    ANaviApplication.m_nSelectTab = LIST_FAVORITES;
                    activeList(ANaviApplication.m_nSelectTab);
                    updateSubMapList(100, 0);
                    applyListSort();
                }
                else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                }
            }
        });

        m_txtTabResult = (TextView) findViewById(R.id.fmp_txt_btn_searchres);
        m_layoutTabResult = (LinearLayout) findViewById(R.id.layout_btn_searchres);
        m_layoutTabResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results tab opens only when a search has left at least one entry.
                if (poiSearchList == null || poiSearchList.size() < 1) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                } else {
                    m_nLastSelPosition = -1;
                    ANaviApplication.m_nSelectTab = LIST_RESUlT;
                    activeList(ANaviApplication.m_nSelectTab);
                    updateSubMapList(100, 0);
                    applyListSort();
                }
            }
        });

        m_imgSort = (ImageView) findViewById(R.id.fmp_img_tab_sort);
        m_txtSort = (TextView) findViewById(R.id.fmp_txt_tab_sort);
        m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_tab_sort);
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyListSort();
            }
        });

        // Starts with empty search text so no earlier query is carried into the delayed search
        // runnables.
        m_SearchHttpUtil.setLastSearchText("");

        // Order matters here. showDefaultSubMap (300 ms) and updateSubMapList (200 ms) only post
        // delayed work, while activeList below makes the recent list visible immediately, so those
        // runnables find it through isShown when they run.
        showDefaultSubMap();

        updateMapMode(0);

        // Selects the first recent row after 200 ms, only when the recent list has rows.
        if (m_RecentListView.getCount() > 0) {
            updateSubMapList(200, 0);
        }

        // Sets the sort icon and text for the recent option and sorts the recents to match before
        // the tab is shown.
        updateRecentSortInfo();

        ANaviApplication.m_nSelectTab = LIST_RECENT;
        activeList(ANaviApplication.m_nSelectTab);
    }

    /**
     * Advances the current tab's sort option between 0 and 1 (0 -> 1 -> 0), then reapplies it to
     * that list along with the sort button's icon and text.
     */
    private void applyListSort() {
        switch (ANaviApplication.m_nSelectTab) {
            case LIST_RECENT:
                m_gApp.getAppSettingInfo().m_nRecentSortOption++;
                if (m_gApp.getAppSettingInfo().m_nRecentSortOption > 1) {
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 0;
                }

                updateRecentSortInfo();
                break;
            case LIST_FAVORITES:
                m_gApp.getAppSettingInfo().m_nFavoriteSortOption++;
                if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption > 1) {
                    m_gApp.getAppSettingInfo().m_nFavoriteSortOption = 0;
                }

                updateFavoriteSortInfo();
                break;
            case LIST_RESUlT:
                m_gApp.getAppSettingInfo().m_nAllSearchSortOption++;
                if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption > 1) {
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;
                }

                updateSortInfo();
                break;
        }
    }

    private void updateRecentSortInfo() {
        // Option 0 orders recents by use count and any other value by date, both descending. An
        // empty or missing list hides the recent view instead of being sorted.
        if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
            if (m_Recent_details == null || m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));
            if (m_Recent_details == null || m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
        }

        // Notifies the adapter only when it exists and the list has rows to show.
        if (m_recentDataAdapter == null || m_Recent_details.size() <= 0) {
            return;
        }
        m_recentDataAdapter.notifyDataSetChanged();
    }

    private void updateSortInfo() {
        // Option 0 (accuracy) restores arrival order by refilling poiSearchList from
        // poiSearchLastResultList. Option 1 sorts poiSearchList in place with
        // PoiCurPosDistDescCompareforAuto. Either way poiSearchList stays the same object the
        // adapter holds.
        if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            }
        } else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
        }

        if (listAdapter == null || poiSearchList.size() <= 0) {
            return;
        }

        listAdapter.notifyDataSetChanged();
    }

    private void updateFavoriteSortInfo() {
        // nFixed comes from storage, not from m_Favorite_details, because unset slots have already
        // been removed from the in-memory list. Option 0 sorts the tail with
        // PoiCurPosDistDescCompareforAuto, option 1 with PoiNameAscCompareforAutoFav, and the sort
        // button shows the matching icon.
        int nFixed = getFixedFavoriteCount();
        if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (m_Favorite_details != null && m_Favorite_details.size() > nFixed){
                // Only entries after the kept home and company entries are sorted, so those stay
                // in front whatever the sort option.
                ArrayList<DtoPoiInfo> temp = new ArrayList<DtoPoiInfo>();
                for (int j = nFixed; j < m_Favorite_details.size(); j++){
                    temp.add(m_Favorite_details.get(j));
                }
                Collections.sort(temp, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                for (int j = 0; j < temp.size(); j++) {
                    // Removing and re-inserting at the same index replaces each entry after the
                    // fixed ones with its sorted counterpart. Example: [H, C, Z, A] sorted by name
                    // becomes [H, C, A, Z].
                    m_Favorite_details.remove(nFixed+j);
                    m_Favorite_details.add(nFixed+j, temp.get(j));
                }

            }
        } else {
            // The alphabet icon depends on the language setting; 0 selects the first variant.
            if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0){
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
            }else {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
            }

            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
            if (m_Favorite_details != null && m_Favorite_details.size() > nFixed){
                ArrayList<DtoPoiInfo> temp = new ArrayList<DtoPoiInfo>();
                for (int j = nFixed; j < m_Favorite_details.size(); j++){
                    temp.add(m_Favorite_details.get(j));
                }
                Collections.sort(temp, new AMapUtil.PoiNameAscCompareforAutoFav());
                for (int j = 0; j < temp.size(); j++) {
                    m_Favorite_details.remove(nFixed+j);
                    m_Favorite_details.add(nFixed+j, temp.get(j));
                }
            }
        }

        if (m_FavoriteDataAdapter == null || m_Favorite_details.size() < 4) {
            return;
        }

        m_FavoriteDataAdapter.notifyDataSetChanged();
    }

    /**
     * Number of home and company entries kept at the front of m_Favorite_details, by the same
     * rule onCreate uses to keep or drop them.
     */
    private int getFixedFavoriteCount() {
        // Applies the set-slot test (both guide coordinates non-zero) to slots 0 and 1 of the
        // stored list. For example, home set and company unset gives 1, matching the single fixed
        // entry left at the front after the unset slot was removed.
        ArrayList<DtoPoiInfo> stored = m_gApp.getFavoriteForAuto(m_Context);
        int n = 0;
        if (stored.get(0).dGuideX != 0 && stored.get(0).dGuideY != 0) n++;
        if (stored.get(1).dGuideX != 0 && stored.get(1).dGuideY != 0) n++;
        return n;
    }

    private void searchPOIName(String strName) {
        // Empty text shows a red toast; nothing is searched or recorded.
        if( strName.isEmpty() ) {
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }

        // Stores the name in the application's history before updating the in-memory list shown in
        // the history view.
        m_gApp.addRecentSearchName(m_Context, strName);

        // If onCreate loaded no history, the list and its adapter are built here. The reverse runs
        // on the same list the adapter was given, so the adapter still shows newest first.
        if(arRecentSearchName== null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            if(arRecentSearchName!= null)
                Collections.reverse(arRecentSearchName);        // 배열 순서 뒤집기
        }

        boolean bExist = false;
        // Adds the name at the front only when no entry equals it; an existing equal name keeps
        // its place. History [b, a] stays [b, a] after searching a, and becomes [c, b, a] after
        // searching c.
        for (int i = 0; i < arRecentSearchName.size(); i++) {
            String strTemp = arRecentSearchName.get(i);
            if (strTemp.equals(strName)) bExist = true;
        }

        if (!bExist) arRecentSearchName.add(0,strName);

        // The name is recorded before the search starts, so it stays in the history even when the
        // search finds nothing.
        findAllPoi(strName);

        if (AdapterRecentSearchName != null) AdapterRecentSearchName.notifyDataSetChanged();
    }

    private void findAllPoi(String strName) {
        // The callback copies every item into the application's route-API store (cleared first)
        // and collects the names. A non-empty result sends TOP_MESSAGE_SUCCESS and an empty one
        // TOP_MESSAGE_ERROR. The UI work then happens in handler on the main looper, whatever
        // thread delivers this callback.
        m_routeApi.findAllPOI(strName, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItems) {
                ArrayList<POIItem> tmapSearchData = m_gApp.getPoiSearchDataTmap();
                tmapSearchData.clear();
                ArrayList<String> itemList = new ArrayList<>();
                for (int i = 0; i < poiItems.size(); i++) {
                    POIItem mData = poiItems.get(i);
                    itemList.add(mData.getPOIName().toString());
                    tmapSearchData.add(mData);
                }
                if (itemList.size() > 0) {
                    mArrPoiItem = poiItems;
                    items = itemList.toArray(new CharSequence[itemList.size()]);
                    setHandlerMessage(1);
                } else  {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * Sends what to handler from a short-lived thread; because handler is bound to the main
     * looper, its handleMessage runs on the main thread. Values are the TOP_MESSAGE_ codes: 0
     * error, 1 success, 2 suggestion refresh.
     */
    private void setHandlerMessage(final int what) {
        new Thread() {
            @Override
            public void run() {
                Message m = handler.obtainMessage(what);
                handler.sendMessage(m);
            }
        }.start();
    }

    /**
     * Map status changes restart the 5 s GPS poll and refresh the level label from the
     * application's current level.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 1000 * 5);
        updateMapMode(0);
    }

    private final int TOP_MESSAGE_ERROR = 0;
    private final int TOP_MESSAGE_SUCCESS = 1;
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    /**
     * Main-looper handler for route-API search outcomes. An error clears the route-API store and
     * shows a one-button alert. Success builds the result list. A suggestion update debounces an
     * adapter refresh by 500 ms.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR:
                    m_gApp.getPoiSearchDataTmap().clear();
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
                    break;
                case TOP_MESSAGE_SUCCESS:
                    showPOIListAlert();
                    break;
                case TOP_MESSAGE_SUGGEST_UPDATE:
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
            }
        }
    };

    /**
     * Runs 500 ms after the last TOP_MESSAGE_SUGGEST_UPDATE, so back-to-back suggestion redraws
     * collapse into one.
     */
    private final Runnable mUpdateSuggestPoiList =
            new Runnable() {
                @Override
                public void run() {
                    m_TopAdapter.notifyDataSetChanged();
                }
            };

    /**
     * Scratch list that showPOIListAlert reuses to merge both result stores before copying them
     * into poiSearchList.
     */
    private ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();

    /**
     * Builds the result tab from the two shared stores, Google results first and then route-API
     * results. For example, 2 Google and 3 route-API items give 5 rows, with the Google ones at 0
     * and 1. Center coordinates come from each item's position and guide coordinates from its
     * front position, which is where routes and map moves point.
     */
    private void showPOIListAlert() {
        ArrayList<POIItem> tmapSearchData = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> googleSearchData = m_gApp.getPoiSearchDataGoogle();
        // Both result lists are cleared in place so the adapter's reference to poiSearchList stays
        // valid.
        poiSearchList.clear();
        poiSearchLastResultList.clear();
        if(searchResultTemp.size() > 0) searchResultTemp.clear();
        for (int i = 0; i < googleSearchData.size(); i++) {
            DtoPoiInfo dtoPoiInfoItem = new DtoPoiInfo();
            dtoPoiInfoItem.dCenterX = googleSearchData.get(i).getLongitudeX();
            dtoPoiInfoItem.dCenterY = googleSearchData.get(i).getLatitudeY();
            dtoPoiInfoItem.dGuideX = googleSearchData.get(i).getFrontLongitudeX();
            dtoPoiInfoItem.dGuideY = googleSearchData.get(i).getFrontLatitudeY();
            dtoPoiInfoItem.strName = googleSearchData.get(i).getPOIName();
            dtoPoiInfoItem.strPoiID = googleSearchData.get(i).getPOIID();
            dtoPoiInfoItem.strRpFlag =googleSearchData.get(i).getRPFlag();
            dtoPoiInfoItem.strLowerBizName = googleSearchData.get(i).getLowerBizName();
            dtoPoiInfoItem.strUpperBizName = googleSearchData.get(i).getUpperBizName();
            dtoPoiInfoItem.strTelNo = googleSearchData.get(i).getTelNo();
            dtoPoiInfoItem.strAddress = googleSearchData.get(i).getPOIAddress();

            searchResultTemp.add(dtoPoiInfoItem);
        }
        for (int i = 0; i < tmapSearchData.size(); i++) {
            DtoPoiInfo dtoPoiInfoItem = new DtoPoiInfo();
            dtoPoiInfoItem.dCenterX = tmapSearchData.get(i).getLongitudeX();
            dtoPoiInfoItem.dCenterY = tmapSearchData.get(i).getLatitudeY();
            dtoPoiInfoItem.dGuideX = tmapSearchData.get(i).getFrontLongitudeX();
            dtoPoiInfoItem.dGuideY = tmapSearchData.get(i).getFrontLatitudeY();
            dtoPoiInfoItem.strName = tmapSearchData.get(i).getPOIName();
            dtoPoiInfoItem.strPoiID = tmapSearchData.get(i).getPOIID();
            dtoPoiInfoItem.strRpFlag =tmapSearchData.get(i).getRPFlag();
            dtoPoiInfoItem.strLowerBizName = tmapSearchData.get(i).getLowerBizName();
            dtoPoiInfoItem.strUpperBizName = tmapSearchData.get(i).getUpperBizName();
            dtoPoiInfoItem.strTelNo = tmapSearchData.get(i).getTelNo();
            dtoPoiInfoItem.strAddress = tmapSearchData.get(i).getPOIAddress();

            searchResultTemp.add(dtoPoiInfoItem);
        }


        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
        } else {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
        }

        if (poiSearchList == null) {
            Collections.reverse(poiSearchList);        // 배열 순서 뒤집기
            listAdapter = new searchNameResultAdapter(this, poiSearchList);
            m_ResultListView.clearChoices();
            m_ResultListView.setAdapter(listAdapter);
        } else {
            // The adapter is given poiSearchList, the list that selection, routing and the count
            // also use.
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        // Shows only the result list and hides history, suggestions and the other tabs, so the
        // selection code finds the results through isShown.
        if (!m_ResultListView.isShown()) m_ResultListView.setVisibility(View.VISIBLE);
        m_RecentListView.setVisibility(View.GONE);
        m_FavoritesListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);

        hideKeyBoard();
        setSelectedSubMap(-1);
        listAdapter.notifyDataSetChanged();

        if(poiSearchList.size()>0){    // 검색결과 있을 때만
            updateSubMapList(200, 0);
        }
        // Switches to the results tab. applyListSort then advances the result sort option, so
        // consecutive searches alternate between accuracy and distance order.
        ANaviApplication.m_nSelectTab = LIST_RESUlT;
        activeList(ANaviApplication.m_nSelectTab);
        applyListSort();
    }

    /**
     * Polls every 5 s until AMapPositionManager reports a valid GPS fix, then stops; while the fix
     * is invalid, each run only reschedules itself. Zoom presses and map status updates restart
     * it.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (AMapPositionManager.isVaildGPS() == true) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                return;
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 1000 * 5);
        }
    };

    /**
     * Centers the map on the stored POI position and draws its pin; with bAnimate the move is
     * animated. onFatosMapListener must be set.
     */
    public void movePoiPos(boolean bAnimate) {
        PoiPositionInfo poiPositionInfo = m_gApp.getPoiPositionInfo();
        // Type 2 when animating and 3 otherwise; mapMoveLand always uses 3.
        int nAnimationType = bAnimate ? 2 : 3;

        m_MapAnimation.Reset();

        // Centers horizontally, storing 0.5 in the shared static before passing it on.
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAnimationType);
        m_MapAnimation.setLevel(1.28f, 0.28f, nAnimationType);
        // Coordinates are held as strings and parsed with Double.valueOf, which throws
        // NumberFormatException for non-numeric text.
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), nAnimationType);

        // The pin is drawn before the animation is handed to the listener.
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPositionInfo.getCoordX()), Double.valueOf(poiPositionInfo.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        m_gApp.setMainMapOption(false, false, true, false);
    }

    private void updateMapMode(int mode) {
        // The label value is ceil(level) - 1 from the application's sub-map level, so 15.2 -> 16
        // -> "15". runOnUiThread runs the update at once on the main thread and posts it from any
        // other. Calls with an int literal, such as updateMapMode(0), pick this overload and read
        // the application's level.
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
            }
        });
    }

    private void updateMapMode(float fLevel) {
        // Same label rule from a given level, so 17.2 -> 18 -> "17". A float argument lets the
        // label show a target level before the application's level changes.
        m_nUIViewLevel = (int) Math.ceil(fLevel);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel-1));
            }
        });
    }

    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

    private final Runnable updateSearchList = new Runnable() {
        @Override
        public void run() {
            searchListApdaterNotify();
        }
    };

    /**
     * Debounced search that runs 500 ms after the last edit. Hybrid builds, route-comm mode 2 and
     * mode 0 without network search the offline database directly into poiSearchList. Mode 1 and
     * mode 0 with network ask the route API for autocomplete suggestions instead. In every mode,
     * empty input hides the search views and restores the current tab.
     */
    private final Runnable mAllSearch = new Runnable() {
        @Override
        public void run() {
            if(FatosBuildConfig.buildLohimHybridMode){
                if (m_editTxtName.getText().length() > 0) {

                    // Without the offline search database an alert is shown and nothing else
                    // changes, so the previous results stay as they were.
                    if (!NaviInterface.CheckPartDB(1,m_gApp.getFatosAutoStroagePath())) {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText("DB Error")
                                .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();

                        return;
                    }

                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }

                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);

                    // Both lists are cleared before searching, so a null result leaves them empty.
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();

                    String inputText = m_editTxtName.getText().toString();
                    poiSearchResultList = NaviInterface.SearchName(inputText, 50, 0);

                    if(poiSearchResultList==null ) return;

                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);

                    // With results, the result list replaces the tabs and its first row is
                    // selected after 200 ms. With none, the lists are cleared again and the tab
                    // views are left as they were.
                    if (poiSearchList.size() > 0) {
                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_FavoritesListView.setVisibility(View.GONE);
                        updateSubMapList(200, 0);

                    } else {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }

                    // The count is zero-padded to three digits: 7 shows as (007), 42 as (042),
                    // 1234 as (1234).
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                    listAdapter.notifyDataSetChanged();

                    m_ResultListView.refreshDrawableState();

                    // applyListSort advances and applies the result sort option, so the list may
                    // end up in distance order.
                    applyListSort();
                } else {
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);
                    // setText fires the TextWatcher, which posts mAllSearch again. The
                    // removeCallbacks that follows drops that post, so the empty branch does not
                    // run in a loop.
                    m_editTxtName.setText("");
                    m_SearchHandler.removeCallbacks(mAllSearch);

                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }

                    if (m_PoiHistoryListView.isShown()) {
                        m_PoiHistoryListView.setVisibility(View.GONE);
                    }

                    // Restores the list of the current tab and selects its first row after 100 ms.
                    activeList(ANaviApplication.m_nSelectTab);
                    updateSubMapList(100, 0);
                }

            }
            else {


                // m_nRouteComm selects the source: 0 checks the network and goes online or
                // offline, 1 is always online, and 2 is always offline.
                switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                if (m_PoiHistoryListView.isShown()) {
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                }

                                if (!m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                }
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                String inputText = m_editTxtName.getText().toString();
                                // A null suggestion list sends TOP_MESSAGE_ERROR, which clears the
                                // route-API store and shows the search error alert. Otherwise the
                                // suggestions replace m_arTopDessert on the main thread and the
                                // list is redrawn.
                                m_routeApi.autoComplete(inputText, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(final ArrayList<String> items) {
                                        if(items==null) {
                                            setHandlerMessage(0);
                                            return;
                                        }
                                        if(items.size() < 0) {
                                            setHandlerMessage(0);
                                            return;
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_arTopDessert.clear();
                                                m_arTopDessert.addAll(items);
                                                m_TopAdapter.notifyDataSetChanged();
                                                m_PoiSuggestListView.invalidateViews();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Empty online input hides the tab lists and the clear button,
                                // then restores the current tab through activeList and selects its
                                // first row after 100 ms.
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);

                                m_RecentListView.setVisibility(View.GONE);
                                m_FavoritesListView.setVisibility(View.GONE);
                                m_ResultListView.setVisibility(View.GONE);

                                m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }

                                if (m_PoiHistoryListView.isShown()) {
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                }

                                activeList(ANaviApplication.m_nSelectTab);
                                updateSubMapList(100, 0);
                            }
                        } else {
                            if (m_editTxtName.getText().length() > 0) {
                                // check the offline search DB
                                if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath())) {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText("DB Error")
                                            .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                    return;
                                }

                                // From here on, the offline path matches the hybrid branch above:
                                // clear, search, show, count, notify, sort.
                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);

                                m_editTxtName.setAlpha(1.0f);

                                String inputText = m_editTxtName.getText().toString();
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();
                                poiSearchResultList = NaviInterface.SearchName(inputText, 50, 0);
                                if(poiSearchResultList==null ) return;
                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);

                                if (poiSearchList.size() > 0) {
                                    m_ResultListView.setVisibility(View.VISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_FavoritesListView.setVisibility(View.GONE);
                                    updateSubMapList(200, 0);

                                } else {
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                }

                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                                listAdapter.notifyDataSetChanged();

                                m_ResultListView.refreshDrawableState();
                                applyListSort();
                            } else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                m_ResultListView.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);

                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }

                                if (m_PoiHistoryListView.isShown()) {
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                }

                                activeList(ANaviApplication.m_nSelectTab);
                                updateSubMapList(100, 0);
                            }
                        }
                        break;


                    // Mode 1 always fetches online suggestions. Unlike mode 0, it also sends
                    // TOP_MESSAGE_SUGGEST_UPDATE, which refreshes the suggestion adapter once more
                    // 500 ms later, regardless of when the autocomplete callback arrives.
                    case 1:
                        if (m_editTxtName.getText().length() > 0) {
                            if (m_PoiHistoryListView.isShown()) {
                                m_PoiHistoryListView.setVisibility(View.GONE);
                            }

                            if (!m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.VISIBLE);
                            }
                            m_layoutInputcancel.setVisibility(View.VISIBLE);
                            m_editTxtName.setAlpha(1.0f);

                            String inputText = m_editTxtName.getText().toString();
                            m_routeApi.autoComplete(inputText, new Route.AutoCompleteListenerCallback() {
                                @Override
                                public void onAutoComplete(final ArrayList<String> items) {

                                    if(items==null) {
                                        setHandlerMessage(0);
                                        return;
                                    }
                                    if(items.size() < 0) {
                                        setHandlerMessage(0);
                                        return;
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_arTopDessert.clear();
                                            for (int i = 0; i < items.size(); i++) {
                                                m_arTopDessert.add(items.get(i));
                                            }
                                            m_TopAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                            });

                            setHandlerMessage(2);
                        } else {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);

                            m_RecentListView.setVisibility(View.GONE);
                            m_FavoritesListView.setVisibility(View.GONE);
                            m_ResultListView.setVisibility(View.GONE);

                            m_PoiHistoryListView.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);

                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }

                            if (m_PoiHistoryListView.isShown()) {
                                m_PoiHistoryListView.setVisibility(View.GONE);
                            }

                            activeList(ANaviApplication.m_nSelectTab);
                            updateSubMapList(100, 0);
                        }
                        break;


                    // Mode 2 always uses the offline database, with the same steps as the offline
                    // path of mode 0.
                    case 2:
                        if (m_editTxtName.getText().length() > 0) {
                            // check the offline search DB
                            if (!NaviInterface.CheckPartDB(1,m_gApp.getFatosAutoStroagePath())) {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText("DB Error")
                                        .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                                return;
                            }

                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                            m_txtSearchCnt.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.VISIBLE);

                            m_editTxtName.setAlpha(1.0f);

                            String inputText = m_editTxtName.getText().toString();
                            poiSearchList.clear();
                            poiSearchLastResultList.clear();
                            poiSearchResultList = NaviInterface.SearchName(inputText, 50, 0);
                            if (poiSearchResultList == null) return;
                            poiSearchList.addAll(poiSearchResultList);
                            poiSearchLastResultList.addAll(poiSearchResultList);
                            if (poiSearchList.size() > 0) {
                                m_ResultListView.setVisibility(View.VISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                m_FavoritesListView.setVisibility(View.GONE);
                                updateSubMapList(200, 0);

                            } else {
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();
                            }

                            m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));

                            listAdapter.notifyDataSetChanged();

                            m_ResultListView.refreshDrawableState();
                            applyListSort();
                        } else {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);

                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }

                            if (m_PoiHistoryListView.isShown()) {
                                m_PoiHistoryListView.setVisibility(View.GONE);
                            }

                            activeList(ANaviApplication.m_nSelectTab);
                            updateSubMapList(100, 0);
                        }
                        break;
                }
            }
        }
    };

    /**
     * After delayMillis ms, selects position in whichever list is visible, moves the map to that
     * item's guide point and updates the favorite icon. It uses new Handler(), so the calling
     * thread needs a looper; every caller here runs on the main thread.
     */
    private void updateSubMapList(long delayMillis, final int position) {
        // Any exception inside, such as an index past the end of the shown list, is swallowed, so
        // position 0 on an empty list does nothing. The favorite icon shows whether the entry is
        // already saved. For recent and favorite rows the button is also disabled when it is;
        // result rows only change the icon.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        try {
                            setSelectedSubMap(position);

                            // Set before the entry is read, so the selection index changes even if
                            // reading the entry below throws.
                            m_nLastSelPosition = position;
                            if (m_ResultListView.isShown()) {
                                listAdapter.notifyDataSetChanged();
                                mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);
                                if(m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                } else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                }
                                updateMapMode(0);
                            } else if (m_RecentListView.isShown()) {
                                m_recentDataAdapter.notifyDataSetChanged();
                                mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);
                                if(m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    m_imgAddfavorite.setEnabled(false);
                                } else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    m_imgAddfavorite.setEnabled(true);
                                }
                                updateMapMode(0);
                            } else if (m_FavoritesListView.isShown()) {
                                m_FavoriteDataAdapter.notifyDataSetChanged();
                                mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                                if(m_gApp.isAddedFavorite(m_Context, m_Favorite_details.get(position))) {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    m_imgAddfavorite.setEnabled(false);
                                } else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    m_imgAddfavorite.setEnabled(true);
                                }
                                updateMapMode(0);
                            }
                        } catch (Exception e){
                        }
                    }
                },
                delayMillis);
    }

    private void setSelectedSubMap(int pos) {
        // pos -1 clears the highlight without scrolling; any other value highlights that row and
        // scrolls to it 100 ms later. Only the first shown list, checked in the order results,
        // recent, favorites, is touched.
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) {
                listAdapter.setSelectedItem(pos);
            }

            if (pos != -1) {
                timerDelayRunForScroll(100, pos);
            }
        } else if (m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null) {
                m_recentDataAdapter.setSelectedItem(pos);
            }

            if (pos != -1) {
                timerDelayRunForScroll(100, pos);
            }
        } else if (m_FavoritesListView.isShown()) {
            if (m_FavoriteDataAdapter != null) {
                m_FavoriteDataAdapter.setSelectedItem(pos);
            }

            if (pos != -1) {
                timerDelayRunForScroll(100, pos);
            }
        }
    }

    /**
     * Scrolls the visible list to position after delayMillis on the main looper; errors are
     * swallowed.
     */
    private void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    } else if (m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition(position);
                    } else if (m_FavoritesListView.isShown()) {
                        m_FavoritesListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e){
                }
            }
        }, delayMillis);
    }

    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        // Only the result adapter is updated here, and only for a real position; recent and
        // favorite highlights are set through setSelectedSubMap.
        if (m_ResultListView.isShown() && nNewPosition != -1) {
            listAdapter.setSelectedItem(nNewPosition);
        }
    }

    /**
     * mapMoveLand and movePoiPos call the listener without null checks, while the zoom handlers
     * skip it when it is null. It therefore has to be set before any row is selected or any
     * default map move runs.
     */
    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    private OnFatosMapListener onFatosMapListener = null;

    /**
     * Callbacks through which this screen drives the map: a level change, an animation, a pin at a
     * WGS84 point, and the end of a custom zoom.
     */
    public interface OnFatosMapListener
    {
        void onMapLevelInOut(float fLevel);
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
        void onCustomZoomInOutEnd(boolean bTouchDown);
    }
    /**
     * Reused for every move; each use starts with Reset so settings from the previous move do not
     * carry over.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    public void mapMoveLand(int pos) {

        // Selects pos in the result list and moves the map to its guide point at level 17.2
        // without animation (type 3). It then draws a pin and sets the label to 17. It reads
        // poiSearchList whatever tab is visible.
        setSelectedListColor(m_nLastSelPosition, pos);
        m_nLastSelPosition = pos;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(pos).dGuideX, poiSearchList.get(pos).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(pos).dGuideX, poiSearchList.get(pos).dGuideY, 7);

        updateMapMode(17.2f);
    }

    private void mapMoveLand(double x, double y, int pos) {

        // Same move for explicit coordinates, used for every tab. It leaves the level label alone,
        // so callers refresh it with updateMapMode(0) where needed.
        setSelectedListColor(m_nLastSelPosition, pos);
        m_nLastSelPosition = pos;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(x, y, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(x, y, 7);
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels and truncates: 60 dp is 120 px at density
        // 2.0 and 90 px at 1.5.
        return (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        getResources().getDisplayMetrics());
    }

    private void hideKeyBoard() {
        // Hides the soft keyboard for the window that holds the search box.
        InputMethodManager mInputMethodService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodService.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);
    }

    public void hideKeyBoard(EditText editText) {
        InputMethodManager mInputMethodService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodService.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Finishes this screen on RESULT_FINISH or MAIN_MENU_RESULT_SIMUL_START, setting bFinish
     * first.
     */
    private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RESULT_FINISH") ||
                    action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
                finish();


            }
        }
    };

    /**
     * Scroll listener that tracks the last visible-item count and the scroll state.
     * onScrollStateChanged calls onScrollFinished only when the state is idle and some item was
     * visible, then calls onScrolling on every state change, idle included. A fling passes through
     * touch-scroll, fling and idle, giving three onScrolling calls and one onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) onScrollFinished();
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver from onCreate and drops any pending debounced search and zoom
        // poll, so neither runs after the activity is gone.
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacks(mAllSearch);
        m_SearchHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showEventKeyboard() {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown; it
        // relies on mImm having been set in onCreate.
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 즉시 경로 탐색
     */
    private void route(DtoPoiInfo dptInfo) {

        // Fills the shared route request for dptInfo, mirrors the values into AMapPositionManager,
        // and calculates the route on a new thread.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem mMultiAddr = new POIItem();
        mMultiAddr.noorLat = "37.497310";
        mMultiAddr.noorLon = "127.043202";
        mMultiAddr.name = "";

        // The start is the stored start POI when that option is on, otherwise the current
        // position.
        if(m_gApp.m_bStartPoiPosition == true) {
            m_RoutePathInfo.startX=m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY=m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName=m_gApp.getPoiStartPos().getStartPosName();

            // The start name is copied into AMapPositionManager only in this branch; a
            // current-position start leaves whatever name was stored there.
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else
        {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id= dptInfo.strPoiID;        //ID
        m_RoutePathInfo.rpFlag= dptInfo.strRpFlag;    //RpFlag

        // The end is the guide point when both guide coordinates are non-zero, otherwise the
        // center. For example, guide (127.1, 0) falls back to the center because its y is 0.
        if(dptInfo.dGuideX != 0 && dptInfo.dGuideY != 0){
            m_RoutePathInfo.endX = dptInfo.dGuideX;
            m_RoutePathInfo.endY = dptInfo.dGuideY;
        }
        else{
            m_RoutePathInfo.endX = dptInfo.dCenterX;
            m_RoutePathInfo.endY = dptInfo.dCenterY;
        }

        m_RoutePathInfo.angle=AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed=AMapPositionManager.getCurSpeed();

        // Copies the flag, ID, start, goal and names into AMapPositionManager, converting
        // coordinates to strings where it takes text.
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = dptInfo.strName;        //목적지 이름
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(dptInfo.strAddress);

        m_RoutePathInfo.searchOption= 0;
        m_RoutePathInfo.directionOption= 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(dptInfo.strLowerBizName);
        AMapPositionManager.setUpperBizName(dptInfo.strUpperBizName);

        AMapPositionManager.setTelNo(dptInfo.strTelNo);

        // Arguments go start y, start x, end y, end x, then center x and center y.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, dptInfo.dCenterX, dptInfo.dCenterY);


        new Thread() {
            @Override
            public void run() {
                // Only the status string "success" continues; any other status ends silently. The
                // guidance data and then the simulation data must both update. If either returns
                // false, nothing else happens and the screen stays open.
                m_RoutePathInfo.calcRoute(new Route.RouteListenerCallback() {
                    @Override
                    public void onRoute(String routeResultStatus) {

                        if (routeResultStatus.equals("success")) {
                            // sync the guidance and simulation route data
                            if (!NativeNavi.nativeUpdateRouteExistingData()) return;
                            if (!NativeNavi.nativeSimulationUpdateRouteData()) return;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The UI work runs on the main thread. updateGRouteData
                                    // finishes the activity and opens the summary screen. Since
                                    // finish only schedules teardown, the two path-info calls
                                    // after it still run.
                                    m_gApp.setStartPoiOptionNativeRoute(false);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    hideKeyBoard();

                                    updateGRouteData();

                                    PathPointInfo.getInstance().SetNavigationPathPointInfo(PathPointInfo.NAVIGATION_INFO);
                                    PathPointInfo.getInstance().SetNavigationPathPointInfo(PathPointInfo.SIMULATION_INFO);
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 경로 오류메시지 반환
     */
    final String getRouteErrorMsg(int nErrorCode) {
        // Formats as "[code] message" using the native text for the configured language, so code 5
        // gives "[5] " followed by that text.
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, m_gApp.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * 경로검색 완료 후 길찾기 Summary 화면으로 이동
     */
    final void updateGRouteData() {

        // Stops guidance and simulation and resets the route totals, then asks the main map to
        // come forward and closes this screen. Finally it opens the route summary without
        // animation; the summary option picks the activity, 0 and 1 each selecting one.
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
            m_CustomProgressDialog.dismiss();

        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0L;

        Intent i1 = new Intent();
        i1.setAction("GO_MAIN_MAP");
        i1.setPackage(getPackageName());
        sendBroadcast(i1);
        finish();

        Intent intent = null;
        switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0:
                intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1);
    }

    private void updateMapViewStatus() {
        // Reveals the map area by hiding the logo and showing the controls and map. The work is
        // posted to the main thread from a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onMapReady() {
        // Reveals the map views before passing the event on.
        updateMapViewStatus();
        super.onMapReady();
    }

    /**
     * Builds a recent entry from the destination currently held in AMapPositionManager, with its
     * use count already raised once, and hands it to the application to store.
     */
    final void AddRecentData() {
        DtoPoiInfo dtoPoiInfoItem = new DtoPoiInfo();
        dtoPoiInfoItem.setPlusCount();
        dtoPoiInfoItem.dCenterX = AMapPositionManager.getCenterDestLatY();
        dtoPoiInfoItem.dCenterY = AMapPositionManager.getCenterDestLongX();
        dtoPoiInfoItem.dGuideX = AMapPositionManager.getDestLongX();
        dtoPoiInfoItem.dGuideY = AMapPositionManager.getDestLatY();
        dtoPoiInfoItem.strName = AMapPositionManager.getGoalName();
        dtoPoiInfoItem.strPoiID = AMapPositionManager.getPoiID();
        dtoPoiInfoItem.strRpFlag = AMapPositionManager.getRpFlag();
        dtoPoiInfoItem.strLowerBizName = AMapPositionManager.getLowerBizName();
        dtoPoiInfoItem.strUpperBizName = AMapPositionManager.getUpperBizName();
        dtoPoiInfoItem.strTelNo = AMapPositionManager.getTelNo();
        dtoPoiInfoItem.strAddress = AMapPositionManager.getGoalAddrName();
        m_gApp.addRecentsforAuto(m_Context, dtoPoiInfoItem);
    }

    private void deleteRecent(int pos) {
        // Works only on the recent tab. The highlight and selection are cleared at once. The entry
        // is removed after 200 ms, and after 300 ms the map moves to the new first entry. Deleting
        // index 0 of [A, B, C] leaves [B, C], and the map then shows B.
        if (m_RecentListView.isShown()) {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            m_recentDataAdapter.notifyDataSetChanged();
            updateDeleteMapList(200, pos);
            showDefaultSubMap();
        }
    }

    private boolean addFavorite(int pos) {
        // Adds the selected entry from the recent list, or else from the result list. A return
        // value of 1 from the application means the entry was already stored and gives false. From
        // the favorites tab nothing is added. Visibility is tested with getVisibility here, not
        // isShown.
        if (m_RecentListView.getVisibility() == View.VISIBLE) {
            if (m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(pos)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            }
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            return true;
        }

        if (m_ResultListView.getVisibility() == View.VISIBLE) {
            if (m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(pos)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            }
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            return true;
        }

        return false;
    }

    private void showDefaultSubMap() {
        // After 300 ms, moves the map to the first row of the shown list and sets the selection
        // index to 0 without highlighting the row. An empty list leaves the map and the index
        // alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_FavoritesListView.isShown()) {
                    if (m_Favorite_details.size() > 0) {
                        mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown() && poiSearchList.size() > 0) {
                    mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                }
            }
        }, 300);
    }

    private void updateDeleteMapList(long delayMillis, final int nPosition) {
        // Removes nPosition from the shown recent or favorite list, saves the list to the
        // application, shows a toast, and hides the view once the list is empty. Errors such as a
        // position past the end are swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_RecentListView.isShown()) {
                        String strName = m_Recent_details.get(nPosition).strName;
                        m_Recent_details.remove(nPosition);
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();

                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                        }
                    } else if (m_FavoritesListView.isShown()) {
                        String strName = m_Favorite_details.get(nPosition).strName;
                        m_Favorite_details.remove(nPosition);
                        m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_FavoriteDataAdapter.notifyDataSetChanged();

                        if (m_Favorite_details.size() < 1) {
                            m_FavoritesListView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    @Override
    public void onUpdateMapMode(int mode) {
        // Forwards to the int overload, so the label comes from the application's current level.
        updateMapMode(mode);
    }

    /**
     * Handles the outcome of a Google helper search, read from the "result" string in the message
     * bundle. Each success variant builds the result list, and timeout and failure show a toast. A
     * provider error clears only that provider's store, and anything else shows a search-failed
     * toast. The search progress dialog is dismissed in every branch.
     */
    private void handleMessage(Message msg) {
        String result = msg.getData().getString("result");
        new ArrayList<>();
        if (result.equals("success_google_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("success_infoseed_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("success_naver_result")) {
            showPOIListAlert();

            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("timeout_result")) {
            Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("fail_map_result")) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        } else if (result.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "Search failed "+result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
        }
    }

    /**
     * Shows the list for nSelectTab and styles the tab headers. The recent list stays hidden while it is
     * empty.
     */
    private void activeList(int nSelectTab) {
        switch (nSelectTab) {
            case LIST_RECENT:
                m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));

                m_txtTabRecent.setAlpha(1.0f);
                m_txtTabFavorite.setAlpha(0.4f);
                m_txtTabResult.setAlpha(0.4f);

                // Besides being hidden while empty, the recent list is reordered by use count each
                // time this tab is shown.
                if (m_Recent_details != null && m_Recent_details.size() != 0) {
                    m_RecentListView.setVisibility(View.VISIBLE);
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }
                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);

                if (m_Recent_details != null && m_Recent_details.size() > 0) {
                    Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
                }

                if (m_recentDataAdapter != null) {
                    m_recentDataAdapter.notifyDataSetChanged();
                }
                break;

            case LIST_FAVORITES:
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
                m_FavoritesListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);

                // Rebinds the adapter to the current m_Favorite_details, which the add-favorite
                // handler may have replaced with a freshly loaded list.
                m_FavoriteDataAdapter.setArrayList(m_Favorite_details);
                if (m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }
                break;

            case LIST_RESUlT:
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
                m_ResultListView.setVisibility(View.VISIBLE);

                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Delivers requestMapSearch results to handleMessage(Message). Holding the activity weakly
     * lets a destroyed screen be collected while messages are still queued; once it has been
     * collected, messages are dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPAllSearch20Activity> mActivity;

        HttpResultHandler(FMPAllSearch20Activity activity) {
            mActivity = new WeakReference<FMPAllSearch20Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearch20Activity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }

    }

    /**
     * Route API from ANaviApplication, assigned in onCreate and used for full searches and
     * autocomplete.
     */
    Route m_routeApi;

}
