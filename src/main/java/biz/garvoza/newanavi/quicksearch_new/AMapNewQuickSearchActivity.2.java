package biz.garvoza.newanavi.quicksearch_new;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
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
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/*
    검색 Activity
 */
public class AMapNewQuickSearchActivity extends AMapBaseActivity {

    private FrameLayout m_MainLayout = null;

    private ANaviApplication    m_gApp;

    private ListView m_SwipeRecentListView;
    private ListView m_SwipeFavoritesListView;

    private ListView m_SwipeResultListView;

    private Button m_btnRecent;
    private Button           m_btnFavorite;
    private Button           m_btnResult;

    private Button           m_btnBack = null;
    private ImageButton      m_ClearBtn;

    private ImageButton      m_startClearBtn;

    private Button           m_btnHome = null;

    private TextView         m_txtTitle;
    private TextView         m_txtEmptyMsg;
    private Button           m_btnSort;

    private View m_vRecentUnderline_Enable;
    private View m_vFavoriteUnderline_Enable;
    private View m_vResultUnderline_Enable;

    private LinearLayout m_ListPart1 = null;     // 최근, 즐겨찾기, 검색결과 Button Layout (land)
    private FrameLayout m_ListPart2 = null;

    private LinearLayout m_LandRecentButton = null;
    private LinearLayout m_LandFavoriteButton = null;
    private LinearLayout m_LandResultButton = null;

    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private RouteCenter m_httpRpUtil;

    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter = null;

    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;

    private ImageButton      m_imgbtnExtendMap;    // 확장 지도
    private ImageButton      m_imgbtnWhereIsApp;   // geohash 앱 실행

    private PathPointInfo m_RoutePathInfo;

    private Route m_routeApi = null;
    /**
     * Static field that holds the most recently created instance of this activity. It is assigned
     * again below.
     */
    private static Context m_Context;

    private EditText startEditText = null;
    private EditText editText;
    /**
     * Backs the autocomplete adapter. Only its contents change.
     */
    ArrayList<String> arDessert = new ArrayList<>();
    ArrayList<String> arRecentSearchName = new ArrayList<>();
    ArrayAdapter<String> Adapter;
    ArrayAdapter<String> AdapterRecentSearchName;
    ListView m_ListPoiSearchRes;
    ListView m_ListPoiSearchSuggest;

    // Popup
    private ArrayList<POIItem> poiSearchList = new ArrayList<>();
    private static InputMethodManager mImm;

    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;

    private boolean     m_bPortrait = false;

    private searchPoiItemListAdapter listAdapter = null;

    private LinearLayout m_LayoutPoiEmpty;

    /**
     * -1 means no row is selected. Every tab switch and new search resets it.
     */
    private int m_nLastSelPosition = -1;

    private boolean m_bMapMove = false;

    private Button m_btnLandRecentStartPos;
    private Button m_btnLandRecentRoute;
    private Button m_btnLandFavoriteStartPos;
    private Button m_btnLandFavoriteRoute;
    private Button m_btnLandResultStartPos;
    private Button m_btnLandResultRoute;

    private ImageButton m_btnLandRecentFavoriteAdd;
    private ImageButton m_btnLandRecentDelete;
    private ImageButton m_btnLandFavoriteNameModity;
    private ImageButton m_btnLandFavoriteDelete;
    private ImageButton m_btnLandResultFavoriteAdd;



    private boolean m_bStartEditClick = false;

    private SlidrConfig m_Config;

    /**
     * Holds the activity only weakly, so a queued search reply does not keep a finished activity
     * alive. A reply that arrives after the activity is collected is dropped.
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
        AMapInfoseedSearchUtil.CreateInstance(this, "YOUR_INFOSEED_API_KEY");
        AMapGoogleSearchUtil.CreateInstance(m_Context, "YOUR_GOOGLE_SEARCH_API_KEY");
        AMapNaverSearchUtil.CreateInstance(m_Context);
        RouteCenter.CreateInstance(m_Context, "YOUR_GOOGLE_ROUTE_API_KEY");

        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        // Both actions are handled by quickMenuFinishReceiver. The home button below sends
        // RESULT_FINISH.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");


        registerReceiver(quickMenuFinishReceiver, filter);

        m_MainLayout = findViewById(R.id.land_qsearch_layout);

        m_Context = this;
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);

        setDismissKeyguard((Context)m_Context);

        // An undefined orientation leaves m_bPortrait false, so the landscape setup runs.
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


        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_ListPart1 = findViewById(R.id.search_list_part1);
        m_ListPart2 = findViewById(R.id.search_list_part2);

        // Part1 holds the tab lists and Part2 the search lists. Touching either edit field swaps
        // them.
        m_ListPart1.setVisibility(View.VISIBLE);
        m_ListPart2.setVisibility(View.INVISIBLE);

        m_bMapMove = false;



        // These buttons exist only in the landscape layout, so in portrait these fields stay null.
        // Each button does nothing while m_nLastSelPosition is -1.
        if(!m_bPortrait) {
            m_LandRecentButton =  findViewById(R.id.land_recent_button_layout);
            m_LandFavoriteButton =  findViewById(R.id.land_favorite_button_layout);
            m_LandResultButton = findViewById(R.id.land_result_button_layout);

            m_btnLandRecentFavoriteAdd = findViewById(R.id.land_favorite_add_btn);

            m_btnLandRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        addFavoriteFromRecent(m_nLastSelPosition);


                    }
                }
            });

            m_btnLandRecentDelete = findViewById(R.id.land_recent_delete_btn);

            m_btnLandRecentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        deleteRecent(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandRecentStartPos = findViewById(R.id.land_recent_set_startpos_btn);
            m_btnLandRecentStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        startPosFromRecent(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandRecentRoute = findViewById(R.id.land_recent_route_btn);
            m_btnLandRecentRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        routeFromRecent(m_nLastSelPosition);

                    }
                }
            });


            m_btnLandFavoriteNameModity = findViewById(R.id.land_favorite_name_modify_btn);
            m_btnLandFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        addFavoriteNameModify(m_nLastSelPosition);
                    }
                }
            });


            m_btnLandFavoriteDelete = findViewById(R.id.land_favorite_delete_btn);
            m_btnLandFavoriteDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        deleteFavorite(m_nLastSelPosition);
                    }
                }
            });

            m_btnLandFavoriteStartPos = findViewById(R.id.land_favorite_set_startpos_btn);
            m_btnLandFavoriteStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        startPosFromFavorite(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandFavoriteRoute = findViewById(R.id.land_favorite_route_btn);
            m_btnLandFavoriteRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        routeFromFavorite(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandResultFavoriteAdd = findViewById(R.id.land_result_favoriteadd_btn);

            m_btnLandResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        addFavoriteFromResult(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandResultStartPos = findViewById(R.id.land_result_set_startpos_btn);
            m_btnLandResultStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        startPosFromResult(m_nLastSelPosition);

                    }
                }
            });

            m_btnLandResultRoute = findViewById(R.id.land_result_route_btn);
            m_btnLandResultRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(m_nLastSelPosition != -1) {
                        routeFromResult(m_nLastSelPosition);

                    }
                }
            });


            m_imgbtnExtendMap = findViewById(R.id.imgbtn_extend_map);
            m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_Context instanceof AMapNewQuickSearchActivity)
                    {

                        // Nothing is selected, so there is no item to show.
                        if(m_nLastSelPosition == -1) return;

                        // The tab index is static on the application: 0 recent, 1 favorites, 2
                        // search results. m_nLastSelPosition indexes the list of that tab.
                        switch (ANaviApplication.m_nSelectTab) {
                            case 0:     // 최근
                                poiDataItemDetailList item = m_Recent_details.get(m_nLastSelPosition);

                                if( m_Context instanceof AMapNewQuickSearchActivity)
                                {
                                    ((biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity) m_Context).showExtendPoiView(item,m_nLastSelPosition);
                                }
                                break;
                            case 1:     // 즐찾
                                poiDataItemDetailList fitem =  m_Favorite_details.get(m_nLastSelPosition);

                                if( m_Context instanceof AMapNewQuickSearchActivity)
                                {
                                    ((biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity) m_Context).showExtendPoiView(fitem,m_nLastSelPosition);
                                }
                                break;
                            case 2:     // 검색결과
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



            m_imgbtnWhereIsApp = findViewById(R.id.imgbtn_whereis_app);
            // Hidden from the start. The listener stays attached but cannot be tapped while the
            // button is gone.
            m_imgbtnWhereIsApp.setVisibility(View.GONE);
            m_imgbtnWhereIsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_Context instanceof AMapNewQuickSearchActivity) {
                        // Always reads the search-result list at the last selected position.
                        POIItem item = poiSearchList.get(m_nLastSelPosition);

                        if(m_gApp.isAppInstalled("com.geohash")) {

                            String uri = String.format("geohash://map?lat=%f&lon=%f",item.getLatitudeY(),item.getLongitudeX());
                            Intent changeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            m_Context.startActivity(changeIntent);

                        }else {


                            // Opens the store listing. If no app handles the market scheme, it
                            // falls back to the web page.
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

        // The adapter is built on arDessert itself. The autocomplete callbacks change that list in
        // place rather than replacing it.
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
                // Ignores taps while a search is running, so one tap starts at most one request.
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return;
                m_SearchPorgressDlg.show();

                m_SearchHttpUtil.setLastSearchText(arDessert.get(position).toString());
                m_SearchHttpUtil.setSaverecent(true);

                // A lab test value of 2 sends the query to the Infoseed list popup instead of the
                // Google request.
                if(m_gApp.getAppSettingInfo().m_nLabTest == 2)
                    showInfoseedPOIListAlert();
                else
                    m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this),arDessert.get(position).toString());
                // The chosen keyword is copied into whichever field has focus.
                if (startEditText.isFocused()) {
                    // start edit focus
                    startEditText.setText(arDessert.get(position).toString());
                } else {
                    // destination edit focus
                    editText.setText(arDessert.get(position).toString());
                }
            }
        });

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

        m_Recent_details = m_gApp.getRecents(m_Context);
        if (null != m_Recent_details) {

            // The sort runs before the adapter is built. Click positions then index this sorted
            // list, and saveRecents writes it back in this order.
            Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
            m_recentDataAdapter = new poiDataItemListAdapter(this, m_Recent_details);
            m_recentDataAdapter.showDetailImg(m_bPortrait);
            // startEditText is only looked up near the end of onCreate, so it is still null here.
            // The recent adapter therefore always starts in goal mode.
            if(null == startEditText)
                m_recentDataAdapter.IsGoalPos(true);
            else
                m_recentDataAdapter.IsGoalPos(!startEditText.isFocused());

            m_SwipeRecentListView.setAdapter(m_recentDataAdapter);

        }


        m_SwipeRecentListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
                int firstItem = m_SwipeRecentListView.getFirstVisiblePosition();
                int lastItem = m_SwipeRecentListView.getLastVisiblePosition();

                // A selected submap row outside the visible range has its submap destroyed.
                // Visible positions are never negative, so a negative selection always counts as
                // off-screen.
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

        // Only logs the drag direction and returns false, so the list still scrolls and handles
        // clicks. Y grows downward, so a larger y at lift-off is logged as "Scrolled up".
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
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The focused field decides the action. The start field sets the start
                        // point from the tapped recent entry. Otherwise a route is requested.
                        if (startEditText.isFocused()) {
                            // 출발지
                            startEditText.setText(m_Recent_details.get(position).getGoalPosName());
                            setPoiStartPosition(m_Recent_details.get(position));
                            FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                        } else {
                            // 도착지
                            if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;

                            m_PorgressDlg.show();

                            // Guards against a position that is past the end of the list.
                            if(position <= m_Recent_details.size() - 1) {
                                route(m_Recent_details.get(position));

                                // The count is raised and saved, but the list is not re-sorted
                                // here. The new order appears only when the list is loaded and
                                // sorted again.
                                m_Recent_details.get(position).setPlusCount();
                                m_gApp.saveRecents(m_Context, m_Recent_details);

                            }
                        }

                    }
                });


        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        m_SwipeFavoritesListView = findViewById(R.id.list_favorite_result);
        m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);


        m_Favorite_details = m_gApp.getFavorite(m_Context);
        if (null != m_Favorite_details) {
            // The sort runs before the adapter is built. Click positions index the sorted
            // favorites, and saveFavorite writes that order back.
            Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
            m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(this, m_Favorite_details);
            m_FavoriteDataAdapter.showDetailImg(m_bPortrait);
            // startEditText is still null at this point, so the favorite adapter also starts in
            // goal mode.
            if(null == startEditText)
                m_FavoriteDataAdapter.IsGoalPos(true);
            else
                m_FavoriteDataAdapter.IsGoalPos(!startEditText.isFocused());

            m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);

        }


        m_SwipeFavoritesListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
                int firstItem = m_SwipeFavoritesListView.getFirstVisiblePosition();
                int lastItem = m_SwipeFavoritesListView.getLastVisiblePosition();

                // Same off-screen submap rule for the favorites list.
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
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Same rule as recents. The start field sets the start point, otherwise
                        // the tapped favorite is routed.
                        if (startEditText.isFocused()) {
                            // 출발지
                            startEditText.setText(m_Favorite_details.get(position).getGoalPosName());
                            setPoiStartPosition(m_Favorite_details.get(position));
                            FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
                        } else {
                            // 도착지
                            if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;

                            m_PorgressDlg.show();

                            // Guards against a position that is past the end of the favorites
                            // list.
                            if(position <= m_Favorite_details.size() - 1) {
                                route(m_Favorite_details.get(position));

                                m_Favorite_details.get(position).setPlusCount();
                                m_gApp.saveFavorite(m_Context, m_Favorite_details);

                            }
                        }

                    }
                });

        poiSearchList.clear();
        if(m_gApp.IsShowResultAllView())
            poiSearchList.addAll(m_gApp.getPoiSearchResultAllView());
        else
            poiSearchList.addAll(m_gApp.getPoiSearchResultData());

        m_SwipeResultListView = findViewById(R.id.list_poi_search_result);

        listAdapter = new searchPoiItemListAdapter(this, poiSearchList);

        if( listAdapter != null ) {
            listAdapter.showDetailImg(m_bPortrait);
            // startEditText is still null at this point, so the result adapter also starts in goal
            // mode.
            if(null == startEditText)
                listAdapter.IsGoalPos(true);
            else
                listAdapter.IsGoalPos(!startEditText.isFocused());

            m_SwipeResultListView.setAdapter(listAdapter);
        }

        m_SwipeResultListView.setOnScrollListener(new OnScrollFinishListener() {

            @Override
            protected void onScrolling() {
                hideKeyBoard();
                int firstItem = m_SwipeResultListView.getFirstVisiblePosition();
                int lastItem = m_SwipeResultListView.getLastVisiblePosition();

                // Same off-screen submap rule for the result list.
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
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int nPosition, long l) {

                        if(null == poiSearchList) return;

                        // The row position must still be inside poiSearchList, because the list
                        // may have been replaced since the row was drawn.
                        if(nPosition <= poiSearchList.size() - 1) {
                            // The section code decides what a row does. 0 is a place that sets the
                            // start or routes. 1 is a header and ignores taps. 2 expands one
                            // engine's full results. 3 returns to the summary list. The header (1)
                            // and back (3) rows are built in case 2 below.
                            int nSectionGubun = poiSearchList.get(nPosition).m_nSectionGubun;

                            switch (nSectionGubun) {
                                case 0:
                                {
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
                                    setInitListColor();
                                    setInitListSubMapInfo();
                                    m_nLastSelPosition = -1;

                                    Handler handler = new Handler();
                                    // The list swap runs 100 ms later on the main-thread handler,
                                    // after the selection and submap state above have been
                                    // cleared.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // show every result of the selected search engine
                                            ArrayList<POIItem> poiResultAllView = m_gApp.getPoiSearchResultAllView();
                                            // This is the application's shared all-view list. It
                                            // is cleared and refilled in place, so anything else
                                            // reading getPoiSearchResultAllView sees the expanded
                                            // list.
                                            poiResultAllView.clear();

                                            int nSearchGubun = poiSearchList.get(nPosition).m_nSearchGubun;
                                            // The search code picks whose stored results are
                                            // shown: 0 Infoseed, 1 Google, 2 Naver, 3 Tmap. Any
                                            // other value leaves only the header and back rows.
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
                                            headerItem.m_nSectionGubun = 1;
                                            headerItem.m_nSearchGubun = nSearchGubun;
                                            headerItem.m_nSearchItemCount = poiResultAllView.size();
                                            poiResultAllView.add(0, headerItem);

                                            // item that returns to the summary list
                                            POIItem backItem = new POIItem();
                                            backItem.m_nSectionGubun = 3;
                                            backItem.m_nSearchGubun = nSearchGubun;
                                            backItem.m_nSearchItemCount = poiResultAllView.size();
                                            poiResultAllView.add(1, backItem);

                                            // poiSearchList is refilled in place instead of being
                                            // reassigned, because listAdapter was built on this
                                            // same list object.
                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiResultAllView);
                                            listAdapter.notifyDataSetChanged();

                                            // The scroll reset is scheduled after the adapter has
                                            // been told the data changed.
                                            timerDelayRunForScroll(100,0);
                                        }
                                    }, 100);
                                }
                                break;
                                case 3:
                                {
                                    setInitListColor();
                                    setInitListSubMapInfo();
                                    m_nLastSelPosition = -1;

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            // The back row restores the summary list from
                                            // getPoiSearchResultData.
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

                // Blocks repeated taps on the same button.
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                onBackPressed();
            }
        });

        m_btnHome = findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);
                hideKeyBoard();

                // setPackage limits delivery to receivers in this app, including the one
                // registered in onCreate.
                Intent mainIntent = new Intent();
                mainIntent.setAction("RESULT_FINISH");
                mainIntent.setPackage(getPackageName());
                sendBroadcast(mainIntent);

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;

                Handler handler = new Handler();
                // Finishing waits 100 ms after the selection reset. The exit animation is set
                // right after finish.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AMapNewQuickSearchActivity.this.finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }, 100);

            }
        });


        m_btnRecent = findViewById(R.id.btn_recent);
        m_btnRecent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                // The tab index is kept on the application, so it outlives this activity and is
                // read by the extend-map button.
                ANaviApplication.m_nSelectTab = 0;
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

                // The favorites tab does not open while no favorite is saved. A toast is shown
                // instead.
                if( m_gApp.getFavorite(m_Context) == null || m_gApp.getFavorite(m_Context).size() < 1) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                    return;
                }

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                ANaviApplication.m_nSelectTab = 1;
                activeList(ANaviApplication.m_nSelectTab);
                timerDelayUpdateUI(100,0,ANaviApplication.m_nSelectTab);

            }
        });

        m_btnResult = findViewById(R.id.btn_searchres);
        m_btnResult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The results tab checks the summary result data, not the all-view list.
                if( m_gApp.getPoiSearchResultData() == null || m_gApp.getPoiSearchResultData().size() < 1) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                    return;
                }

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                ANaviApplication.m_nSelectTab = 2;
                activeList(ANaviApplication.m_nSelectTab);
                timerDelayUpdateUI(100,0,ANaviApplication.m_nSelectTab);

            }
        });

        m_ClearBtn = findViewById(R.id.btn_clear);
        m_ClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The actions run only when the field has text. After setText("") the length is 0,
                // so the branch below always hides the autocomplete list and shows the suggestion
                // list.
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

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;

                m_bStartEditClick = false;
                m_gApp.m_bStartSetMode = false;

                // An empty start field clears the start-position flag. Text that is not backed by
                // a chosen start position is wiped, so only a confirmed start point survives
                // switching to the destination field.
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


                // The autocomplete list is shown only when the field has text and the build search
                // result mode is 1. Otherwise the suggestion list is shown.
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

                // Touching the destination field puts all three adapters into goal mode and
                // redraws them.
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

        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                m_bStartEditClick = false;
                m_gApp.m_bStartSetMode = false;

                // Same start-field cleanup as the touch handler. Both paths can fire for one tap,
                // and either may come first.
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
        editText.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                // 여기서 s는 최종 결과 문자열입니다.
                if ((editText.getText().length() > 0) && (FatosBuildConfig.getBuildSearchResultMode() == 1)) {

                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);

                    String inputString = s.toString();

                    // The callback refills arDessert, the list behind the autocomplete adapter. A
                    // null reply posts message 7 instead.
                    m_routeApi.autoComplete(inputString, new Route.AutoCompleteListenerCallback() {
                        @Override
                        public void onAutoComplete(ArrayList<String> poiItem) {

                            if(poiItem == null) {
                                setHandlerMessage(7);
                                return;
                            }
                            else if(poiItem.size() < 0){
                                setHandlerMessage(7);
                                return;
                            }

                            arDessert.clear();

                            Log.d("autoComplete","poiItem.size() : " + poiItem.size());

                            for(int i=0; i< poiItem.size(); i++){
                                Log.d("autoComplete","poiItem.size() : " + i + " : " + poiItem.get(i));

                                arDessert.add((String)poiItem.get(i));
                            }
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

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done, Send and Search all submit. Returning true consumes the action. While a
                // search dialog is up, the action is consumed but no new search starts.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return true;


                    // Only the visible list has its submap selection and last position reset
                    // before the new search.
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



                    // The search starts 200 ms later. The text is read when the runnable runs, so
                    // edits made during the delay are searched.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            // For the destination field the dialog appears only when the delayed
                            // runnable starts. Until then the check above does not block a
                            // repeated submit.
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


        m_startClearBtn = findViewById(R.id.btn_start_clear);
        m_startClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Runs only when the start field has text. Clearing it also drops the
                // start-position flag at the end.
                if (!startEditText.getText().toString().isEmpty()) {
                    if (!startEditText.getText().toString().isEmpty()) {
                        showEventKeyboard();
                    }
                    startEditText.setText("");
                    if(m_ListPart1.isShown()) {
                        m_ListPart1.setVisibility(View.INVISIBLE);
                        m_ListPart2.setVisibility(View.VISIBLE);
                    }

                    // The field was just emptied, so this always takes the branch that shows the
                    // suggestion list.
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

        startEditText = (EditText) findViewById(R.id.poiname_start_edit_text);
        // When a start position was chosen earlier, its name fills the start field. It also
        // becomes the last search text.
        if(m_gApp.m_bStartPoiPosition == true) {
            startEditText.setText(m_gApp.getPoiStartPos().getStartPosName());
            m_SearchHttpUtil.setLastSearchText(m_gApp.getPoiStartPos().getStartPosName());
        }

        startEditText.setClickable(true);
        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                m_bStartEditClick = true;
                m_gApp.m_bStartSetMode = true;

                // Clearing the destination text fires its watcher, which switches that field back
                // to suggestions.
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

        startEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {

                // 여기서 s는 최종 결과 문자열입니다.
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

                // Unlike the destination watcher, this one requests autocompletion on every
                // change, including when the field becomes empty.
                String inputString = s.toString();

                m_routeApi.autoComplete(inputString, new Route.AutoCompleteListenerCallback()
                {
                    @Override
                    public void onAutoComplete(ArrayList<String> poiItem) {

                        if (poiItem == null) {
                            setHandlerMessage(7);
                            return;
                        } else if (poiItem.size() < 0) {
                            setHandlerMessage(7);
                            return;
                        }

                        arDessert.clear();

                        Log.d("autoComplete", "poiItem.size() : " + poiItem.size());

                        for (int i = 0; i < poiItem.size(); i++) {
                            Log.d("autoComplete", "poiItem.size() : " + i + " : " + poiItem.get(i));

                            arDessert.add((String) poiItem.get(i));
                        }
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

                    // Showing the dialog right away means the check above blocks a second submit
                    // during the 200 ms wait.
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


        m_ListPoiSearchSuggest = findViewById(R.id.list_poi_name_suggest);

        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        if(null != arRecentSearchName) {

            // The stored names are reversed in place before display. Click positions index this
            // reversed list.
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<>(m_Context, R.layout.list_search_suggest, arRecentSearchName);

            // get reference to the view
            // assign adapter to the view
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }

        // ListView 이벤트 생성
        m_ListPoiSearchSuggest.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() ) return;

                m_SearchPorgressDlg.show();

                m_gApp.addRecentSearchName(m_Context,arRecentSearchName.get(position));
                m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
                // Suggestion taps record the name through addRecentSearchName and pass false here.
                // Typed searches and autocomplete taps pass true.
                m_SearchHttpUtil.setSaverecent(false);

                setInitListColor();
                setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                // Copied into an effectively final local so the delayed runnable can use it.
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


                // With the start field focused, a suggestion clears the start text instead of
                // filling it. Only the destination field receives the name.
                if (startEditText.isFocused()) {
                    // start edit focus
                    startEditText.setText("");
                } else {
                    // destination edit focus
                    editText.setText(arRecentSearchName.get(position));
                }
            }
        });

        autoComplete();

        int color1 = getResources().getColor(R.color.primaryDark);
        int color2 = getResources().getColor(R.color.red_500);


        // Swipe-to-close is limited to a 32 dp edge strip. It closes past a velocity of 2400 or a
        // quarter of the screen.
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

        // The selection is reset once more after all lists are set up.
        setInitListColor();
        m_nLastSelPosition = -1;
        setInitListSubMapInfo();

        // Landscape opens with a default submap, because its detail buttons act on a selection.
        if(!m_bPortrait) {
            showDefaultSubMap();
        }


    }



    /**
     * Splits list scrolling into two hooks. onScrolling runs on every scroll state change,
     * including the change back to idle, and it runs after onScrollFinished. Code placed in
     * onScrolling therefore also runs once when scrolling stops.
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
            // Stores the visible row count, which isScrollCompleted reads on the next state
            // change.
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            // Scrolling counts as finished only when the state is idle and the last onScroll
            // reported at least one visible row. An empty list, or one that has not reported yet,
            // never triggers onScrollFinished.
            return mCurrentVisibleItemCount > 0
                    && mCurrentScrollState == SCROLL_STATE_IDLE;
        }
        /**
         * Do this when the scrolling is stopped.
         */
        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }
}
