/*
 * Runs a destination search screen with an embedded map. Text typed into one field is searched
 * after a 500 ms debounce, either in the on-device database or through server autocomplete; which
 * one depends on the build flag, m_nRouteComm, the service type and the network. Results fill
 * poiSearchList, shown by one ListView, and saved recent destinations fill m_Recent_details, shown
 * by another; the two take turns on screen, and m_nLastSelPosition indexes whichever is visible.
 * Selecting a row moves the map to its guide point through OnFatosMapListener, and the route,
 * favourite, delete and re-centre buttons act on that row. Routing fills the shared PathPointInfo,
 * asks NativeNavi for a route on a worker thread, and on success broadcasts GO_MAIN_MAP, finishes
 * and opens a route summary.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import biz.velmeno.anavi.list.FMPDic;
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
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviDto.DtoRouteTransInfo;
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FMActivity and overrides its onMapReady and onUpdateMapMode hooks. The embedded map is
 * driven only through the OnFatosMapListener set from outside, so every map move in this class is
 * a request handed to that listener rather than a direct change to a map view.
 */
public class FMPAddrSearch_MAPITActivity extends FMActivity {

    private static final String TAG = "AMAP";
    /**
     * Static, so the InputMethodManager of the most recently created instance is shared. It is set
     * in onCreate and read only by showEventKeyboard when the Hangul automata type is 2, the case
     * in which the system keyboard is used instead of the custom one.
     */
    private static InputMethodManager			mImm = null;
    /**
     * Custom on-screen keyboard, registered to the search field in onCreate only when
     * getHangulAutomataType is not 2. hideKeyBoard and showEventKeyboard apply the same test to
     * choose between it and the system input method, so that test has to stay identical in all
     * three places.
     */
    private fatosInputMethod                    mCustomKeyboard;
    private ProgressDialog                      m_AndroidProgressDlg;

    Context m_Context = null;
    ANaviApplication m_gApp;
    /**
     * Besides running remote map searches through requestMapSearch, this object holds the last
     * search text and the save-recent flag. The delayed search runnables read both back, so they
     * must be set before those runnables are posted.
     */
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
    private RouteCenter m_httpRpUtil;
    /**
     * Dismissed by each branch of handleMessage when it is non-null and showing, so any search
     * reply ends such a progress dialog whatever the outcome.
     */
    private SpotsDialog m_SearchPorgressDlg;

    private SpotsDialog m_PorgressDlg;

    /**
     * Saved recent destinations, loaded from the application in onCreate and sorted by count or by
     * date according to m_nRecentSortOption. The route button increments a row's count and saves
     * the list; the delete button removes a row and saves. m_nLastSelPosition indexes this list
     * whenever the recent ListView is the one shown.
     */
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    /**
     * Rows shown by m_ResultListView through listAdapter. Being final, it is cleared and refilled
     * in place by every search path, and listAdapter keeps the same reference, so after each
     * change only notifyDataSetChanged is needed. m_nLastSelPosition indexes this list while the
     * result ListView is shown.
     */
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    /**
     * Receives the on-device NaviInterface.SearchName result; a null return makes the caller stop
     * before anything is copied into poiSearchList.
     */
    private ArrayList<DtoPoiInfo> poiSearchResultList;
    /**
     * Copy of the current results in the order they arrived. Distance sorting reorders
     * poiSearchList in place, so switching back to accuracy order restores poiSearchList from this
     * copy; every path that fills poiSearchList also refills this list so the two stay in step.
     */
    private final ArrayList<DtoPoiInfo> poiSearchLastResultList = new ArrayList<DtoPoiInfo>();
    /**
     * Staging list for showPOIListAlert and showPOIListAlertforMapIT, cleared at the start of each
     * so rows from a previous search never leak into the next one.
     */
    private final ArrayList<DtoPoiInfo> searchResultTemp = new ArrayList<DtoPoiInfo>();
    private searchNameResultAdapter listAdapter = null;
    private Activity                                    m_MainActivity;
    /**
     * Main-looper handler used by the route worker thread to show its dialogs and send its
     * completion message on the UI thread.
     */
    final Handler m_Handler = new Handler(Looper.getMainLooper());
    private ImageButton m_ZoomIn, m_ZoomOut, m_CurPoiPos = null;
    private RelativeLayout                              m_layoutMapFatosLogo;
    private LinearLayout m_layoutEmptyImage;
    private FrameLayout                                 m_layoutMapControl;
    private LinearLayout                                m_layoutMapFragment;
    /**
     * Carries mZoomInOutView. Zoom touches and onUpdateMapStatus restart its five-second timer,
     * while each repeating zoom step cancels it for as long as a held zoom is running.
     */
    private final Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs the delayed smoothScrollToPosition calls queued by timerDelayRunForScroll.
     */
    private final Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    private TextView m_txtGoFirst, m_txtGoMenu, m_txtSort, m_txtSort2, m_txtRoute, m_txtRouteEdit, m_txtMore, m_txtAddfavorite, m_txtDeleterecent, m_txtSearchCnt;
    private ImageView m_imgGoFirst, m_imgSort, m_imgSort2, m_imgRoute, m_imgRouteEdit, m_imgMoreBack, m_imgAddfavorite, m_imgDeleterecent, m_imgInputcancel;
    private LinearLayout m_layoutTitlebar, m_layoutGoFirst, m_layoutGoMenu, m_layoutSort, m_layoutSort2, m_layoutRouteEdit, m_layoutMore, m_layoutMoreBack, m_layoutAddfavorite, m_layoutDeleterecent, m_layoutInputcancel;
    LinearLayout m_layoutRoute;
    private RelativeLayout                   m_layoutSortRoot;
    private TextView                                      m_txtUILevel;
    private RelativeLayout                          m_layout_submenu1, m_layout_submenu2;
    private ListView m_PoiSuggestListView, m_PoiHistoryListView, m_ResultListView, m_RecentListView;
    CustomProgressDialog m_CustomProgressDialog;
    /**
     * Suggestion strings behind m_TopAdapter. Autocomplete callbacks replace its contents on the
     * UI thread, and the suggestion click handler reads the tapped text from it by position.
     */
    private final ArrayList<String> m_arTopDessert = new ArrayList<String>();
    private ArrayAdapter<String> m_TopAdapter;
    private EditText m_editTxtName;
    /**
     * Recent search strings behind the history ListView, reversed after loading so the newest is
     * first; searchPOIName inserts new names at index 0 to keep that order.
     */
    private ArrayList<String>                      arRecentSearchName = new ArrayList<String>();
    private ArrayAdapter<String> AdapterRecentSearchName;

    /**
     * Debounces mAllSearch: every edit cancels the pending run and reposts it 500 ms later.
     */
    private final Handler                           m_SearchHandler = new Handler(Looper.getMainLooper());
    /**
     * Names from the last non-empty findAllPoi result, as an array in the same order as
     * mArrPoiItem.
     */
    private CharSequence[]                          items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem>                      mArrPoiItem = null;
    Route                                           m_routeApi;
    /**
     * Created without a looper argument, so it is bound to the thread that constructs the
     * activity, which is the main thread.
     */
    private final Handler                           m_UpdateSuggestListHandler = new Handler();
    /**
     * Refreshes the suggestion list; posted through m_UpdateSuggestListHandler with a 500 ms delay
     * by the TOP_MESSAGE_SUGGEST_UPDATE case of handler.
     */
    private final Runnable mUpdateSuggestPoiList = new Runnable() {
        public void run() {
            m_TopAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Message codes for handler, sent through setHandlerMessage: 0 for a failed or empty search, 1
     * for a search whose results are ready in the application's list, 2 to schedule a
     * suggestion-list refresh.
     */
    private final int TOP_MESSAGE_ERROR = 0;
    private final int TOP_MESSAGE_SUCCESS = 1;
    private final int TOP_MESSAGE_SUGGEST_UPDATE = 2;

    /**
     * Bound to the main looper, so every case runs on the UI thread even when the message was sent
     * from a search callback or a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOP_MESSAGE_ERROR:
                    // Clears the application-wide result list that findAllPoi fills, so a later
                    // showPOIListAlert cannot merge stale rows from this failed search.
                    m_gApp.getPoiSearchDataTmap().clear();
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case TOP_MESSAGE_SUCCESS:
                    // findAllPoi has already copied its results into the application list;
                    // showPOIListAlert merges them into poiSearchList and puts the result list on
                    // screen.
                    showPOIListAlert();
                    break;
                case TOP_MESSAGE_SUGGEST_UPDATE:
                    // Cancelling before reposting collapses a burst of update messages into one
                    // refresh: three messages 100 ms apart produce a single notifyDataSetChanged
                    // 500 ms after the last of them.
                    m_UpdateSuggestListHandler.removeCallbacks(mUpdateSuggestPoiList);
                    m_UpdateSuggestListHandler.removeCallbacksAndMessages(null);
                    m_UpdateSuggestListHandler.postDelayed(mUpdateSuggestPoiList, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared path request record obtained from ANaviApplication. route fills it field by field,
     * and its worker thread reads those fields back to build the native request string.
     */
    PathPointInfo m_RoutePathInfo;
    /**
     * Set by quickMenuFinishReceiver just before it finishes the activity.
     */
    private boolean bFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmp_addrsearch_mapit);

        m_MainActivity = this;
        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        // Kept in the static mImm for showEventKeyboard.
        mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);
        // Both actions make the receiver finish this screen. The matching unregisterReceiver is in
        // onDestroy, so registration must stay in onCreate to keep the two balanced.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        registerReceiver(quickMenuFinishReceiver, filter);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        // Constructed here because the suggestion, history and search-button handlers all read and
        // write the last search text through this one instance.
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);
        setDismissKeyguard(m_Context);
        m_layoutEmptyImage = (LinearLayout)findViewById(R.id.fmp_poi_empty_layout);
        // Touching the empty-result area hides the keyboard. Returning false leaves the event
        // unconsumed, so views underneath still receive it.
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction( ) == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                } else if (event.getAction( ) == MotionEvent.ACTION_UP){

                }
                return false;
            }
        });

        m_layoutTitlebar = (LinearLayout)findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction( ) == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                } else if (event.getAction( ) == MotionEvent.ACTION_UP){

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView)findViewById( R.id.fmp_img_go_firstmap );
        m_txtGoFirst = (TextView)findViewById( R.id.fmp_txt_go_firstmap );
        m_layoutGoFirst = (LinearLayout)findViewById( R.id.fmp_layout_go_firstmap );
        // Broadcasts GO_MAIN_MAP limited by setPackage to receivers in this app's own package,
        // then closes this screen.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("GO_MAIN_MAP");
                broadCastIntent.setPackage(getPackageName());
                sendBroadcast(broadCastIntent);
                finish();
            }
        });

        // Pressed-state feedback: DOWN swaps in the selected icon and dims the label to 40 %
        // alpha, UP restores both. Returning false lets the click listener still fire. The same
        // pattern is repeated for the other title-bar and sub-menu buttons below.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction( ) == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById( R.id.fmp_txt_go_menu );
        m_layoutGoMenu = (LinearLayout)findViewById( R.id.fmp_layout_go_menu );

        // 메인메뉴로 부터 넘어왔으면 메뉴(menu)를 표시하고, 그렇지 않은경우 숨긴다.
        if ( getIntent().getBooleanExtra( "MAINMENU_FROM", false ) != true ) {
            m_layoutGoMenu.setVisibility( View.GONE );
        }
        else {
            m_layoutGoMenu.setVisibility( View.VISIBLE );
        }
        // Like the map button, but broadcasts GO_MAIN_MENU within this package before finishing.
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("GO_MAIN_MENU");
                broadCastIntent.setPackage(getPackageName());
                sendBroadcast(broadCastIntent);
                finish();
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction( ) == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_layoutSortRoot = (RelativeLayout)findViewById( R.id.fmp_root_layout_sort );
        m_imgSort = (ImageView)findViewById( R.id.fmp_img_sort );
        m_txtSort = (TextView)findViewById( R.id.fmp_txt_sort );
        m_layoutSort = (LinearLayout)findViewById( R.id.fmp_layout_sort );
        // Toggles the drop-down that offers the other sort order. Closing it re-applies the
        // current option and scrolls the list to the top after 100 ms; opening it labels the top
        // button with the current order and the second button with the alternative.
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( m_layoutSort2.getVisibility() == View.VISIBLE )
                {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                    timerDelayRunForScroll(100, 0);
                }
                else
                {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    // Judging by the labels set in each branch, option 0 is accuracy order and
                    // option 1 distance order; the second button shows whichever order is not
                    // currently active.
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                    }
                }
            }
        });
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
                    m_txtSort.setAlpha(0.4f);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    m_txtSort.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgSort2 = (ImageView)findViewById( R.id.fmp_img_sort2 );
        m_txtSort2 = (TextView)findViewById( R.id.fmp_txt_sort2 );
        m_layoutSort2 = (LinearLayout)findViewById( R.id.fmp_layout_sort2 );
        m_layoutSort2.setVisibility(View.GONE);
        // Choosing the alternative flips m_nAllSearchSortOption between 0 and 1 in the shared app
        // settings, so other readers of that setting see the change; updateSortInfo then reorders
        // poiSearchList and the list scrolls back to its first row.
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                m_layoutSort2.setVisibility(View.GONE);

                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 1;
                } else {
                    ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption = 0;
                }

                updateSortInfo();
                timerDelayRunForScroll(100, 0);
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    m_txtSort2.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView)findViewById( R.id.fmp_img_route );
        m_txtRoute = (TextView)findViewById( R.id.fmp_txt_route );
        m_layoutRoute = (LinearLayout)findViewById( R.id.fmp_layout_route );
        // Routes to the selected row. Nothing happens without a selection or when neither list is
        // shown. The button is disabled before routing and is re-enabled from the route error
        // dialog or from the short-route dialog.
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_nLastSelPosition < 0 || (!m_RecentListView.isShown() && !m_ResultListView.isShown())) return;
                m_layoutRoute.setEnabled(false);
                if ( m_RecentListView.isShown()) {
                    // The position is bound-checked against the list that is shown, because
                    // m_nLastSelPosition may be left over from the other list.
                    if (m_nLastSelPosition <= m_Recent_details.size()-1) {
                        // route only starts a worker thread and returns, so the count increment
                        // and save that follow happen before the route result is known.
                        route(m_Recent_details.get(m_nLastSelPosition));
                        m_Recent_details.get(m_nLastSelPosition).setPlusCount();
                        m_gApp.saveRecentsforMapIt(m_Context, m_Recent_details);
                    }
                }
                else if ( m_ResultListView.isShown()) {
                    if (m_nLastSelPosition <= poiSearchList.size()-1) {
                        route(poiSearchList.get(m_nLastSelPosition));
                    }
                }
            }
        });
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRouteEdit = (ImageView)findViewById( R.id.fmp_img_route_edit );
        m_txtRouteEdit = (TextView)findViewById( R.id.fmp_txt_route_edit );
        m_layoutRouteEdit = (LinearLayout)findViewById( R.id.fmp_layout_route_edit );
        m_layoutRouteEdit.setVisibility( View.GONE );
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtMore = (TextView)findViewById( R.id.fmp_txt_more );
        m_layoutMore = (LinearLayout)findViewById( R.id.fmp_layout_more );
        // More swaps the first sub-menu bar for the second; the back button on the second bar
        // swaps them back.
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
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });

        m_imgMoreBack = (ImageView)findViewById( R.id.fmp_img_more_back );
        m_layoutMoreBack = (LinearLayout)findViewById( R.id.fmp_layout_more_back );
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
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });

        m_imgAddfavorite = (ImageView)findViewById( R.id.fmp_img_addfavorite );
        m_txtAddfavorite = (TextView)findViewById( R.id.fmp_txt_addfavorite );
        m_layoutAddfavorite = (LinearLayout)findViewById( R.id.fmp_layout_addfavorite );
        // The bookmark icon changes only when addFavorite reports a new registration; an
        // already-registered destination leaves the icon as it was.
        m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_nLastSelPosition != -1) {
                    if (addFavorite(m_nLastSelPosition)) {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    }
                }
            }
        });
        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_txtAddfavorite.setAlpha(0.4f);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_txtAddfavorite.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgDeleterecent = (ImageView)findViewById( R.id.fmp_img_delete_recent );
        m_txtDeleterecent = (TextView)findViewById( R.id.fmp_txt_delete_recent );
        m_layoutDeleterecent = (LinearLayout)findViewById( R.id.fmp_layout_delete_recent );
        // deleteRecent acts only while the recent list is shown; with the result list on screen
        // the press does nothing.
        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_nLastSelPosition != -1) {
                    deleteRecent(m_nLastSelPosition);
                }
            }
        });
        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN )
                {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgInputcancel = (ImageView)findViewById( R.id.fmp_btn_input_cancel );
        m_txtSearchCnt = (TextView)findViewById( R.id.fmp_txt_searchcnt );
        m_layoutInputcancel = (LinearLayout)findViewById( R.id.fmp_layout_input_cancel );
        // Clears the field, which fires afterTextChanged and schedules mAllSearch for the empty
        // text 500 ms later. It then hides the suggestion and history lists and brings back the
        // recent list when that list has rows.
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                m_editTxtName.setText("");
                if ( m_PoiSuggestListView.isShown()) {
                    m_PoiSuggestListView.setVisibility(View.GONE);
                }
                if ( m_PoiHistoryListView.isShown()) {
                    m_PoiHistoryListView.setVisibility(View.GONE);
                }
                if ( m_Recent_details != null) {
                    if (m_Recent_details.size() > 0) {
                        m_RecentListView.setVisibility(View.VISIBLE);
                        m_layoutSortRoot.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                }
                else if( event.getAction() == MotionEvent.ACTION_UP)
                {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });
        // The search count and the clear button stay hidden until text is entered.
        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        // Suggestion adapter over m_arTopDessert; content changes arrive through the autocomplete
        // callbacks in mAllSearch.
        m_TopAdapter = new ArrayAdapter<>( m_Context, R.layout.list_search_keyword, m_arTopDessert );

        m_PoiSuggestListView = (ListView) findViewById(R.id.fmp_list_poi_search_res);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Runs a search for the tapped suggestion. The text goes into m_SearchHttpUtil with
        // save-recent set, so with the route-API search option searchPOIName also stores it in the
        // search history. The search starts 500 ms later, and the progress dialog is dismissed
        // right after the search call returns, not when results arrive.
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The list can be replaced by an autocomplete callback between drawing and
                // tapping, so a position past the current end is ignored.
                if (m_arTopDessert.size() <= position) return;

                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_arTopDessert.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                m_CustomProgressDialog.show();

                final String szName = m_arTopDessert.get(position);
                m_SearchHttpUtil.setLastSearchText(szName);
                m_SearchHttpUtil.setSaverecent(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Both application-wide result lists are emptied first so that
                        // showPOIListAlert merges only this search's rows.
                        m_gApp.getPoiSearchDataTmap().clear();
                        m_gApp.getPoiSearchDataGoogle().clear();

                        // m_nAutoLabSearchOption 0 uses the route API search through searchPOIName
                        // or findAllPoi; any other value uses the remote map search, whose reply
                        // comes back through HttpResultHandler into handleMessage.
                        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                            if (m_SearchHttpUtil.getSaverecent()) {
                                searchPOIName(m_SearchHttpUtil.getLastSearchText());
                            } else {
                                findAllPoi(m_SearchHttpUtil.getLastSearchText());
                            }
                        } else {
                            m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAddrSearch_MAPITActivity.this), m_SearchHttpUtil.getLastSearchText());
                        }

                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                            m_CustomProgressDialog.dismiss();
                        }
                    }
                }, 500);
                // Setting the text also fires afterTextChanged, so mAllSearch runs for the same
                // text 500 ms later; setSelection puts the caret after the last character.
                m_editTxtName.setText(szName);
                m_editTxtName.setSelection(szName.length());
            }
        });

        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}
            @Override
            protected void onScrolling() { }
        });
        // Histroy 관련 리스트뷰 생성
        m_PoiHistoryListView = (ListView) findViewById(R.id.fmp_list_poi_history_res);
        m_PoiHistoryListView.setVisibility(View.GONE);
        // May be null, in which case no adapter is set here and searchPOIName builds the list and
        // its adapter on first use.
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        if (arRecentSearchName != null) {
            // Reversed so the most recently stored name is at the top, the same order
            // searchPOIName keeps by inserting at index 0.
            Collections.reverse(arRecentSearchName);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
        }
        m_PoiHistoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Searches a name from history. It is re-added to the application history, but save-recent
        // is false, so the delayed search goes straight to findAllPoi without inserting it again
        // into arRecentSearchName. The selection is cleared because the result list is about to
        // change.
        m_PoiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), arRecentSearchName.get(position) + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                m_CustomProgressDialog.show();

                final String szName = arRecentSearchName.get(position);
                m_gApp.addRecentSearchName(m_Context, szName);
                m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
                m_SearchHttpUtil.setSaverecent(false);
                m_nLastSelPosition = -1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        m_gApp.getPoiSearchDataTmap().clear();
                        m_gApp.getPoiSearchDataGoogle().clear();

                        if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                            if (m_SearchHttpUtil.getSaverecent()) {
                                searchPOIName(m_SearchHttpUtil.getLastSearchText());
                            } else {
                                findAllPoi(m_SearchHttpUtil.getLastSearchText());
                            }
                        } else {
                            m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAddrSearch_MAPITActivity.this), m_SearchHttpUtil.getLastSearchText());
                        }

                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                            m_CustomProgressDialog.dismiss();
                        }
                    }
                }, 500);

                m_editTxtName.setText(szName);
                m_editTxtName.setSelection(szName.length());
            }
        });

        m_PoiHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}
            @Override
            protected void onScrolling() { }
        });

        m_editTxtName = (EditText) findViewById( R.id.fmp_edit_searchtext );
        // Input limit in bytes for ByteLengthFilter, raised for service type 48. In KSC5601 a
        // Hangul syllable takes two bytes and an ASCII character one, so if the filter counts
        // bytes in that charset, 30 admits 15 syllables or 30 letters.
        int maxLength = 30;
        if ( PathPointInfo.m_nServiceType == 48 ) {
            maxLength = 61;
        }
        InputFilter[] filters = new InputFilter[] { new ByteLengthFilter (maxLength , "KSC5601") };
        m_editTxtName.setFilters(filters);
        // On each touch-down, rearranges the lists for the current mode before the keyboard
        // appears: with text present the suggestion list is shown or hidden, with an empty field
        // the history list replaces the recent and result lists. Returning false lets the EditText
        // handle the touch normally.
        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction( ) == MotionEvent.ACTION_DOWN)
                {
                    // Hybrid build: only on-device search is used, so this branch never shows the
                    // suggestion list.
                    if (FatosBuildConfig.buildLohimHybridMode) {
                        if (m_editTxtName.getText().length() > 0) {
                            if ( m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        }
                        else {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if ( m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // m_nRouteComm 1, and 0 with a network, use server suggestions; 2, and 0
                        // without a network, behave like the hybrid build.
                        switch( ANaviApplication.getAppSettingInfo().m_nRouteComm )
                        {
                            case 1:
                            {
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                if (m_editTxtName.getText().length() > 0) {
                                    // Service types 21, 27 and 28 use the address search of
                                    // excuteSearch rather than suggestions, so the suggestion list
                                    // stays hidden for them; mAllSearch applies the same test.
                                    if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27 ) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        if (m_PoiHistoryListView.isShown()) {
                                            m_PoiHistoryListView.setVisibility(View.GONE);
                                        }
                                        if (!m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);
                                    m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                    if ( m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                    m_layoutSortRoot.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                            case 0:
                            {
                                // checkNetworkStatus returning 0 is taken as no usable connection;
                                // any other value is treated as online.
                                if( AMapUtil.checkNetworkStatus( m_Context, false ) != 0 )
                                {
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    if (m_editTxtName.getText().length() > 0) {

                                        if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27 ) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        } else {
                                            if (m_PoiHistoryListView.isShown()) {
                                                m_PoiHistoryListView.setVisibility(View.GONE);
                                            }
                                            if (!m_PoiSuggestListView.isShown()) {
                                                m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_RecentListView.setVisibility(View.GONE);
                                        m_ResultListView.setVisibility(View.GONE);
                                        m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                        if (m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                        m_layoutSortRoot.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    if (m_editTxtName.getText().length() > 0) {
                                        if ( m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                    else {
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if ( m_PoiSuggestListView.isShown()) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            break;
                            case 2:
                            {
                                if (m_editTxtName.getText().length() > 0) {
                                    if ( m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                else {
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if ( m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }
                else
                {
                    if (event.getAction( ) == MotionEvent.ACTION_UP){

                    }
                }
                return false;
            }
        });

        // Debounce: each change cancels the pending mAllSearch and reposts it 500 ms ahead, so
        // typing a, b and c 200 ms apart runs one search, for abc, 500 ms after the c.
        // removeCallbacksAndMessages(null) also drops anything else queued on m_SearchHandler.
        m_editTxtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable editable) {

                m_SearchHandler.removeCallbacks(mAllSearch);
                m_SearchHandler.removeCallbacksAndMessages(null);
                m_SearchHandler.postDelayed(mAllSearch, 500);
            }
        });

        // The keyboard's search, send and done actions all run excuteSearch; returning true for
        // them consumes the action so the EditText does not also apply its default handling.
        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;

                if ( actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE )
                {
                    try {
                        excuteSearch();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    handled = true;
                }

                return handled;
            }
        });

        m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);
        m_layoutSortRoot.setVisibility(View.INVISIBLE);
        m_Recent_details = m_gApp.getRecentsforMapIt(m_Context);

        // With no saved recents the recent list is removed and the sort bar is shown instead;
        // otherwise the sort bar stays invisible while the recent list is up.
        if (m_Recent_details == null || m_Recent_details.size() < 1) {
            m_RecentListView.setVisibility(View.GONE);
            m_layoutSortRoot.setVisibility(View.VISIBLE);
        }

        // Sorted before the adapter is created so the first draw already follows
        // m_nRecentSortOption: 0 sorts by use count, any other value by date.
        if(m_Recent_details != null) {
            if (ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
            m_recentDataAdapter = new searchNameResultAdapter(this, m_Recent_details);
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }

        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}
            @Override
            protected void onScrolling() { }
        });
        // Records the touch-down Y but takes no action on it; returning false keeps scrolling and
        // item clicks working.
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                float curY = event.getY();

                if (action == MotionEvent.ACTION_DOWN) {
                    this.height = curY;
                } else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    if (this.height < curY) {
                    } else if (this.height == curY) {
                    } else {
                    }
                }
                return false;
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem goTraddBtnItem = new SwipeMenuItem(
                        getApplicationContext());
                goTraddBtnItem.setBackground(new ColorDrawable(Color.rgb(0x00,
                        0xCF, 0xDA)));
                goTraddBtnItem.setWidth(dp2px(60));
                goTraddBtnItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(goTraddBtnItem);

                SwipeMenuItem itemBtnItem = new SwipeMenuItem(
                        getApplicationContext());
                itemBtnItem.setBackground(new ColorDrawable(Color.rgb(0x04,
                        0xC1, 0xCB)));
                itemBtnItem.setWidth(dp2px(60));
                itemBtnItem.setIcon(R.drawable.ic_delete_forever);
                menu.addMenuItem(itemBtnItem);
            }
        };

        // Clears the highlight first, then after 200 ms selects the tapped row, scrolls to it and
        // moves the map to its guide point through updateSubMapList.
        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                view.setSelected(true);

                if (m_Recent_details == null) return;

                if ( m_RecentListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap( -1 );
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }

        });

        // The adapter is created once over the final poiSearchList; later changes are made to that
        // same list in place, so notifyDataSetChanged keeps the view in step.
        m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);
        if(poiSearchList == null || poiSearchList.size() < 1)
        {
            m_ResultListView.setVisibility(View.GONE);
        }
        listAdapter = new searchNameResultAdapter(this, poiSearchList);
        m_ResultListView.setAdapter(listAdapter);

        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {}

            @Override
            protected void onScrolling() { }
        });
        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                float curY = event.getY();

                if (action == MotionEvent.ACTION_DOWN) {
                    this.height = curY;
                } else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    if (this.height < curY) {
                    } else if (this.height == curY) {
                    } else {
                    }
                }
                return false;
            }
        });

        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem goTraddBtnItem = new SwipeMenuItem(
                        getApplicationContext());
                goTraddBtnItem.setBackground(new ColorDrawable(Color.rgb(0x04,
                        0xC1, 0xCB)));
                goTraddBtnItem.setWidth(dp2px(60));
                goTraddBtnItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(goTraddBtnItem);
            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if(poiSearchList == null)
                    return;

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same flow as the recent list: hide the keyboard, clear the highlight, then select the
        // tapped row and move the map 200 ms later.
        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                view.setSelected(true);

                if (poiSearchList == null) return;

                if ( m_ResultListView.isShown()) {
                    hideKeyBoard();
                    setSelectedSubMap( -1 );
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });


        // Two sub-menu bars share one spot; the second starts hidden and the More and back buttons
        // swap them.
        m_layout_submenu1 = (RelativeLayout)findViewById( R.id.fmp_layout_submenu1 );
        m_layout_submenu2 = (RelativeLayout)findViewById( R.id.fmp_layout_submenu2 );
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView)findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton)findViewById(R.id.fmp_btn_zoomin);
        // A tap zooms one step: getZoomInLevel gives the next level from the sub-map's current
        // level, the listener applies it, and the label follows.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fMapLevel = m_gApp.getZoomInLevel( m_gApp.getViewLevel( ANaviApplication.m_MapautoSubMap ) );
                if(onFatosMapListener != null){
                    onFatosMapListener.onMapLevelInOut(fMapLevel);
                }
                updateMapMode( fMapLevel );
            }
        });
        // Press-and-hold zoom. DOWN arms mAction for 300 ms later, after which it repeats every 10
        // ms; UP or CANCEL stops it and ends zooming. mHandler is non-null only while a hold is
        // armed, which makes a second DOWN a no-op. Returning false lets a short tap still reach
        // the click listener.
        m_ZoomIn.setOnTouchListener( new View.OnTouchListener() {

            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    // Restarts the five-second mZoomInOutView timer on each press; mAction cancels
                    // it while steps run and UP starts it again.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Zooming is cleared before the null check, so the flag and the native state
                    // are reset even when no hold was armed.
                    m_gApp.setZooming( false );
                    NativeNavi.nativeSetZooming( ANaviApplication.m_MapautoSubMap, false );
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                return false;
            }

            // One step of held zoom: adds nativeMapLevelInterval to the sub-map level and clamps
            // to 0.75..18.5. With a step of 0.1, level 18.45 becomes 18.55 and is clamped to 18.5,
            // so holding at the limit keeps the level there.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if(onFatosMapListener != null){
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float m_curMapLevel = m_gApp.getViewLevel( ANaviApplication.m_MapautoSubMap );
                    float m_setMapLevel = m_curMapLevel + NativeNavi.nativeMapLevelInterval();
                    if (m_setMapLevel < 0.75f) m_setMapLevel = 0.75f;
                    else if (m_setMapLevel > 18.5f)
                        m_setMapLevel = 18.5f;
                    m_gApp.setViewLevel( ANaviApplication.m_MapautoSubMap, m_setMapLevel);
                    // nativeSetZooming(true) is sent only on the first step, while the flag is
                    // still false; later steps only set the level.
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming( ANaviApplication.m_MapautoSubMap, true );
                    }
                    m_gApp.setZooming(true);
                    // Any other queued step is removed before reposting, so exactly one step is
                    // pending at a time.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton)findViewById(R.id.fmp_btn_zoomout);
        // A tap zooms one step out through getZoomOutLevel, mirroring the zoom-in button.
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fMapLevel = m_gApp.getZoomOutLevel( m_gApp.getViewLevel( ANaviApplication.m_MapautoSubMap ) );
                if(onFatosMapListener != null){
                    onFatosMapListener.onMapLevelInOut(fMapLevel);
                }
                updateMapMode( fMapLevel );
            }
        });
        // Press-and-hold zoom out, with the same arming, repeat and release rules as zoom in.
        m_ZoomOut.setOnTouchListener( new View.OnTouchListener() {

            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction( ) == MotionEvent.ACTION_DOWN) {

                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming( false );
                    NativeNavi.nativeSetZooming( ANaviApplication.m_MapautoSubMap, false );
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if(onFatosMapListener != null){
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }
                    float m_curMapLevel = m_gApp.getViewLevel( ANaviApplication.m_MapautoSubMap );
                    // Subtracts one step and clamps to the same 0.75..18.5 range.
                    float m_setMapLevel = m_curMapLevel - NativeNavi.nativeMapLevelInterval();
                    if (m_setMapLevel < 0.75f) m_setMapLevel = 0.75f;
                    else if (m_setMapLevel > 18.5f)
                        m_setMapLevel = 18.5f;
                    // The new level is applied only while the current level is below
                    // nativeMapLevelMax plus one step; at or above that, the step is computed but
                    // not set.
                    if(m_curMapLevel < (NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()))
                        m_gApp.setViewLevel( ANaviApplication.m_MapautoSubMap, m_setMapLevel);
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming( ANaviApplication.m_MapautoSubMap, true );
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_CurPoiPos = (ImageButton)findViewById(R.id.fmp_btn_curpos);
        // Re-centres the map on the selected row of whichever list is shown, after bound-checking
        // m_nLastSelPosition against that list, then refreshes the level label 300 ms later.
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( m_ResultListView.isShown()) {
                    listAdapter.notifyDataSetChanged();
                    if (m_nLastSelPosition >= 0 && m_nLastSelPosition < poiSearchList.size()) {
                        mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
                    }
                }
                else if ( m_RecentListView.isShown()) {
                    m_recentDataAdapter.notifyDataSetChanged();
                    if (m_nLastSelPosition >= 0 && m_nLastSelPosition < m_Recent_details.size()) {
                        mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX, m_Recent_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
                    }
                }
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateMapMode(0);
                    }
                },300);
            }
        });

        m_CurPoiPos.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
                }
                return false;
            }
        });


        // Map controls and the map area start invisible; onMapReady makes them visible through
        // updateMapViewStatus.
        m_layoutMapFatosLogo = (RelativeLayout)findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout)findViewById(R.id.fmp_map_control_layout);
        m_layoutMapControl.setVisibility( View.INVISIBLE );
        m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility( View.INVISIBLE );

        mCustomKeyboard= new fatosInputMethod(this);
        // hide the system keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The custom keyboard takes the field only for automata types other than 2; for type 2 the
        // system keyboard is used, through showEventKeyboard and hideKeyBoard.
        if( fatosInputMethod.getHangulAutomataType(m_Context) != 2 )
        {
            mCustomKeyboard.registerEditText(R.id.fmp_edit_searchtext);
        }

        // Initial state: the map moves to the first recent destination after 300 ms, and if
        // recents exist, row 0 is also selected after 200 ms. Both sort settings are applied
        // before any search result exists.
        showDefaultSubMap();
        if (m_RecentListView.getCount() > 0) {
            updateSubMapList(200, 0);
        }
        updateRecentSortInfo();
        updateSortInfo();
    }

    /**
     * Has the public one-View signature that an XML onClick attribute needs; runs the same search
     * as the keyboard's search action.
     */
    public void onClickSearch( View view ) throws IOException {

        excuteSearch();
    }

    /**
     * Runs the explicit search. Service types 21, 27, 28 and 48 go straight to the native address
     * search on the calling thread and show the rows at once. In the hybrid build the debounced
     * search has already run, so only the keyboard is hidden. Otherwise m_nRouteComm decides: 2
     * only reports an empty result, 0 and 1 run the delayed online search.
     */
    private void excuteSearch() throws IOException {

        if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 27 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 48) {
            if (m_editTxtName.getText().length() > 0) {
                String strSearch = m_editTxtName.getText().toString();
                // Request: the typed keyword, the current longitude and latitude as cx and cy, and
                // stype 2.
                JSONObject jsonInfo = new JSONObject();
                try {
                    jsonInfo.put("kwd", strSearch);
                    jsonInfo.put("cx", AMapPositionManager.getCurrentLonX());
                    jsonInfo.put("cy", AMapPositionManager.getCurrentLatY());
                    jsonInfo.put("stype", 2);
                    String strOut = NaviInterface.SearchAddress(jsonInfo.toString());
                    // A null or empty reply shows the search error dialog and leaves the previous
                    // results untouched.
                    if (strOut == null || strOut.isEmpty()) {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                        return;
                    }
                    // A missing cnt or items key throws JSONException, caught below; the previous
                    // rows then stay.
                    JSONObject jsonRecvInfo = new JSONObject(strOut);
                    String strCnt = jsonRecvInfo.getString("cnt");
                    JSONArray jsonItems = jsonRecvInfo.getJSONArray("items");
                    // The old rows are cleared only once the reply reports results, so an empty
                    // reply keeps what was shown.
                    if (Integer.parseInt(strCnt) > 0 && jsonItems != null) {
                        poiSearchList.clear();

                        // Each top-level item becomes a parent row, followed directly by its
                        // entries as sub-rows that share the parent's nParentIdx. Item A with two
                        // entries and item B with none give rows A, A1, A2, B with nParentIdx 0,
                        // 0, 0, 1.
                        for (int i = 0; i < jsonItems.length(); i++) {
                            DtoPoiInfo searchResultInfo = new DtoPoiInfo();
                            searchResultInfo.nParentIdx = i;
                            searchResultInfo.bSubItem = false;
                            JSONObject jsonItemInfo = jsonItems.getJSONObject(i);
                            searchResultInfo.dCenterX = jsonItemInfo.getDouble("posx");           // ARH x
                            searchResultInfo.dCenterY = jsonItems.getJSONObject(i).getDouble("posy");           // ARH y
                            searchResultInfo.dGuideX = jsonItems.getJSONObject(i).getDouble("entx");           // 입구 좌표
                            searchResultInfo.dGuideY = jsonItems.getJSONObject(i).getDouble("enty");           // 입구 좌표
                            searchResultInfo.strName = jsonItems.getJSONObject(i).getString("name");
                            searchResultInfo.strPoiID = jsonItems.getJSONObject(i).getString("id");
                            searchResultInfo.strLowerBizName = "";
                            searchResultInfo.strUpperBizName = "";
                            searchResultInfo.strTelNo = "";
                            searchResultInfo.strAddress = jsonItems.getJSONObject(i).getString("addr1");
                            poiSearchList.add(searchResultInfo);

                            if (jsonItems.getJSONObject(i).has("entries")) {
                                String strTest = jsonItems.getJSONObject(i).getString("entries");
                                // A JSON null in entries comes back from getString as the text
                                // null, so it is checked before getJSONArray is called.
                                if (!strTest.equals("null")) {
                                    JSONArray jsonSubItems = jsonItems.getJSONObject(i).getJSONArray("entries");
                                    for (int l = 0; l < jsonSubItems.length(); l++) {
                                        DtoPoiInfo searchResultSubInfo = new DtoPoiInfo();
                                        searchResultSubInfo.nParentIdx = searchResultInfo.nParentIdx;
                                        searchResultSubInfo.bSubItem = true;
                                        searchResultSubInfo.dCenterX = jsonSubItems.getJSONObject(l).getDouble("posx");           // ARH x
                                        searchResultSubInfo.dCenterY = jsonSubItems.getJSONObject(l).getDouble("posy");           // ARH y
                                        // A sub-entry without entx and enty is guided to its own
                                        // position point instead.
                                        if (jsonSubItems.getJSONObject(l).has("entx")) {
                                            searchResultSubInfo.dGuideX = jsonSubItems.getJSONObject(l).getDouble("entx");           // 입구 좌표
                                            searchResultSubInfo.dGuideY = jsonSubItems.getJSONObject(l).getDouble("enty");           // 입구 좌표
                                        } else {
                                            searchResultSubInfo.dGuideX = jsonSubItems.getJSONObject(l).getDouble("posx");           // 입구 좌표
                                            searchResultSubInfo.dGuideY = jsonSubItems.getJSONObject(l).getDouble("posy");           // 입구 좌표
                                        }

                                        if (jsonSubItems.getJSONObject(l).has("name")) {
                                            searchResultSubInfo.strName = jsonSubItems.getJSONObject(l).getString("name");
                                        }
                                        if (jsonSubItems.getJSONObject(l).has("id")) {
                                            searchResultSubInfo.strPoiID = jsonSubItems.getJSONObject(l).getString("id");
                                        }
                                        searchResultSubInfo.strLowerBizName = "";
                                        searchResultSubInfo.strUpperBizName = "";
                                        searchResultSubInfo.strTelNo = "";
                                        // An address is set only when both keys exist; addr1 wins
                                        // unless it is empty, in which case addr2 is used.
                                        if (jsonSubItems.getJSONObject(l).has("addr1") && jsonSubItems.getJSONObject(l).has("addr2")) {
                                            if (!TextUtils.isEmpty(jsonSubItems.getJSONObject(l).getString("addr1"))) {
                                                searchResultSubInfo.strAddress = jsonSubItems.getJSONObject(l).getString("addr1");
                                            } else {
                                                searchResultSubInfo.strAddress = jsonSubItems.getJSONObject(l).getString("addr2");
                                            }
                                        }
                                        if (jsonSubItems.getJSONObject(l).has("dist")) {
                                            searchResultSubInfo.nDist = jsonSubItems.getJSONObject(l).getInt("dist");
                                        }
                                        poiSearchList.add(searchResultSubInfo);
                                    }
                                }
                            }
                        }
                        // poiSearchList is complete at this point; the call snapshots it for later
                        // sorting and shows the result list.
                        showPOIListAlertforMapIT();
                    } else {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                        return;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else if (FatosBuildConfig.buildLohimHybridMode) {
            // The debounced mAllSearch has already searched the device database for this text, so
            // the action only hides the keyboard.
            hideKeyBoard();
        } else {
            switch( ANaviApplication.getAppSettingInfo().m_nRouteComm )
            {
                // Offline mode: results came from mAllSearch, so the action only reports when
                // there are none.
                case 2:
                {
                    hideKeyBoard();
                    if(poiSearchList.size() < 1 )
                    {
                        FatosToast.ShowFatosYellowShort( getResources().getString(R.string.fmp_txt_no_result) );
                    }
                }
                break;
                case 0:
                {
                    // Without a network the keyboard is just hidden; with one, the search runs as
                    // in mode 1.
                    if( AMapUtil.checkNetworkStatus( m_Context, false ) != 0 )
                    {
                        if (m_editTxtName.getText().length() > 0) {
                            final String strSearch = m_editTxtName.getText().toString();
                            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearch + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                            m_CustomProgressDialog.show();

                            // Stored before the delayed runnable is posted, because that runnable
                            // reads the text and the flag back from m_SearchHttpUtil.
                            m_SearchHttpUtil.setLastSearchText(strSearch);
                            m_SearchHttpUtil.setSaverecent(true);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    m_gApp.getPoiSearchDataTmap().clear();
                                    m_gApp.getPoiSearchDataGoogle().clear();

                                    if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                                        if (m_SearchHttpUtil.getSaverecent()) {
                                            searchPOIName(m_SearchHttpUtil.getLastSearchText());
                                        } else {
                                            findAllPoi(m_SearchHttpUtil.getLastSearchText());
                                        }
                                    } else {
                                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAddrSearch_MAPITActivity.this), m_SearchHttpUtil.getLastSearchText());
                                    }

                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                }
                            }, 500);

                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(strSearch.length());
                            hideKeyBoard();
                        }
                    }
                    else {
                        hideKeyBoard();
                    }
                }
                break;
                case 1:
                {
                    if (m_editTxtName.getText().length() > 0) {
                        final String strSearch = m_editTxtName.getText().toString();
                        m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearch + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                        m_CustomProgressDialog.show();

                        m_SearchHttpUtil.setLastSearchText(strSearch);
                        m_SearchHttpUtil.setSaverecent(true);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                m_gApp.getPoiSearchDataTmap().clear();
                                m_gApp.getPoiSearchDataGoogle().clear();

                                if (ANaviApplication.getAppSettingInfo().m_nAutoLabSearchOption == 0) {
                                    if (m_SearchHttpUtil.getSaverecent()) {
                                        searchPOIName(m_SearchHttpUtil.getLastSearchText());
                                    } else {
                                        findAllPoi(m_SearchHttpUtil.getLastSearchText());
                                    }
                                } else {
                                    m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(FMPAddrSearch_MAPITActivity.this), m_SearchHttpUtil.getLastSearchText());
                                }

                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }
                            }
                        }, 500);

                        m_editTxtName.setText(strSearch);
                        m_editTxtName.setSelection(strSearch.length());
                        hideKeyBoard();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Sorts the recent list in place by m_nRecentSortOption, 0 by count and otherwise by date, and
     * refreshes its adapter; an empty or missing list instead hides the recent ListView.
     */
    private void updateRecentSortInfo()
    {
        if(ANaviApplication.getAppSettingInfo().m_nRecentSortOption == 0) {	// 빈도순
            if (m_Recent_details == null || m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            }
        }
        else {
            if (m_Recent_details == null || m_Recent_details.size() < 1) {
                m_RecentListView.setVisibility(View.GONE);
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }
        }
        // m_recentDataAdapter is created only together with a non-null m_Recent_details, so the
        // size call cannot meet a null list when the adapter exists.
        if (m_recentDataAdapter != null && m_Recent_details.size() > 0) {
            m_recentDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Variant of updateSortInfo used after a fresh search. In accuracy mode, when FMPDic has an
     * entry for the last search text, the list is still sorted by distance and the sort button is
     * labelled distance; without an entry the arrival order is restored.
     */
    private void updateDicSortInfo() {

        if( ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0 )
        {
            if (FMPDic.getSearchDic(m_SearchHttpUtil.getLastSearchText()) != null) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                if (poiSearchList == null || poiSearchList.size() < 1) {
                    m_ResultListView.setVisibility(View.GONE);
                } else {
                    Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
                }
            } else {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
                if (poiSearchList == null || poiSearchList.size() < 1) {
                    m_ResultListView.setVisibility(View.GONE);
                } else {
                    poiSearchList.clear();
                    poiSearchList.addAll(poiSearchLastResultList);
                }
            }
        }
        else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
        }
        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies m_nAllSearchSortOption to poiSearchList: 0 restores the arrival order from
     * poiSearchLastResultList, any other value sorts in place with
     * PoiCurPosDistDescCompareforAuto. An empty list hides the result ListView instead. The sort
     * button's icon and label follow the option.
     */
    private void updateSortInfo() {
        if( ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0 )
        {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_accuracy));
            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                // Restoring from the snapshot undoes an earlier distance sort, because the
                // snapshot itself is never reordered.
                poiSearchList.clear();
                poiSearchList.addAll(poiSearchLastResultList);
            }
        }
        else {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE);
            } else {
                Collections.sort(poiSearchList, new AMapUtil.PoiCurPosDistDescCompareforAuto());
            }
        }

        if (listAdapter != null && poiSearchList.size() > 0) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records a name in the search history, then searches it. An empty name only shows a red
     * toast. The application copy is updated first; the local list gets the name at index 0 unless
     * it already holds it, so a repeated name keeps its place instead of moving to the top.
     */
    private void searchPOIName( String strPOIName )
    {
        if( strPOIName.isEmpty() )
        {
            FatosToast.ShowFatosRed( m_Context.getResources().getString( R.string.string_entersearchname) );
            return;
        }

        m_gApp.addRecentSearchName( m_Context, strPOIName );

        // Builds the list and adapter on first use when onCreate found no stored history; the
        // fetched list already contains the name just added.
        if( arRecentSearchName == null ) {
            arRecentSearchName = m_gApp.getRecentSearchName( m_Context );
            AdapterRecentSearchName = new ArrayAdapter<String>( m_Context, R.layout.list_search_suggest, arRecentSearchName );
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);
            if (arRecentSearchName != null) {
                Collections.reverse(arRecentSearchName);
            }
        }
        boolean bAdded = false;
        for( int i = 0; i < arRecentSearchName.size(); i++ ) {
            if( arRecentSearchName.get( i ).equals( strPOIName ) ) {
                bAdded = true;
            }
        }
        if( !bAdded ) {
            arRecentSearchName.add( 0, strPOIName );
        }
        findAllPoi(strPOIName);
        if(AdapterRecentSearchName != null) {
            AdapterRecentSearchName.notifyDataSetChanged();
        }
    }

    /**
     * Asks the route API for every POI matching the name. The callback copies the items into the
     * application-wide list that showPOIListAlert reads, keeps their names in items, and hands
     * over to the main thread through setHandlerMessage: 1 when something was found, 0 otherwise.
     */
    private void findAllPoi(String strPOIName)
    {
        m_routeApi.findAllPOI(strPOIName, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItems) {

                // The same list object is cleared and refilled, so every other holder of it sees
                // the new rows.
                final ArrayList<POIItem> items = m_gApp.getPoiSearchDataTmap();
                items.clear();
                ArrayList<String> listItems = new ArrayList<String>();
                POIItem poiInfo;
                for(int i = 0 ;i < poiItems.size();i++) {
                    poiInfo = poiItems.get(i);
                    listItems.add(poiInfo.getPOIName());
                    items.add(poiInfo);
                }

                if (listItems.size() > 0) {
                    mArrPoiItem = poiItems;
                    FMPAddrSearch_MAPITActivity.this.items = listItems.toArray(new CharSequence[listItems.size()]);
                    setHandlerMessage(1);
                }
                else {
                    setHandlerMessage(0);
                }
            }
        });
    }

    /**
     * Sends a code to handler from a short-lived thread. Because handler is on the main looper,
     * its handleMessage runs on the UI thread whichever thread called this.
     */
    private void setHandlerMessage(final int what) {
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Called with a new map status: restarts the five-second GPS timer and refreshes the level
     * label.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        updateMapMode(0);
    }



    /**
     * Merges the two application-wide result lists into poiSearchList and shows them. Rows from
     * the first loop come before rows from the second: two from the first list and three from the
     * second give rows 0 to 1 and 2 to 4. The same rows go into poiSearchLastResultList, the
     * result ListView replaces every other list, row 0 is selected after 200 ms, and the sort
     * order for the new text is applied last.
     */
    private void showPOIListAlert()
    {
        ArrayList<POIItem> tmapItem = m_gApp.getPoiSearchDataTmap();
        ArrayList<POIItem> googleItem = m_gApp.getPoiSearchDataGoogle();
        POIItem poiInfo;
        poiSearchList.clear();
        poiSearchLastResultList.clear();
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }
        DtoPoiInfo searchResultInfo;
        for (int i = 0; i < googleItem.size(); i++) {
            searchResultInfo = new DtoPoiInfo();
            poiInfo = googleItem.get(i);
            searchResultInfo.dCenterX = poiInfo.getLongitudeX();
            searchResultInfo.dCenterY = poiInfo.getLatitudeY();
            searchResultInfo.dGuideX = poiInfo.getFrontLongitudeX();
            searchResultInfo.dGuideY = poiInfo.getFrontLatitudeY();
            searchResultInfo.strName = poiInfo.getPOIName();
            searchResultInfo.strPoiID = poiInfo.getPOIID();
            searchResultInfo.strRpFlag = poiInfo.getRPFlag();
            searchResultInfo.strLowerBizName = poiInfo.getLowerBizName();
            searchResultInfo.strUpperBizName = poiInfo.getUpperBizName();
            searchResultInfo.strTelNo = poiInfo.getTelNo();
            searchResultInfo.strAddress = poiInfo.getPOIAddress();
            searchResultTemp.add(searchResultInfo);
        }

        for( int i = 0; i < tmapItem.size(); i++ ) {
            searchResultInfo = new DtoPoiInfo();
            poiInfo = tmapItem.get( i );
            searchResultInfo.dCenterX = poiInfo.getLongitudeX();
            searchResultInfo.dCenterY = poiInfo.getLatitudeY();
            searchResultInfo.dGuideX = poiInfo.getFrontLongitudeX();
            searchResultInfo.dGuideY = poiInfo.getFrontLatitudeY();
            searchResultInfo.strName = poiInfo.getPOIName();
            searchResultInfo.strPoiID = poiInfo.getPOIID();
            searchResultInfo.strRpFlag = poiInfo.getRPFlag();
            searchResultInfo.strLowerBizName = poiInfo.getLowerBizName();
            searchResultInfo.strUpperBizName = poiInfo.getUpperBizName();
            searchResultInfo.strTelNo = poiInfo.getTelNo();
            searchResultInfo.strAddress = poiInfo.getPOIAddress();
            searchResultTemp.add(searchResultInfo);
        }

        if (poiSearchList == null) {
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList != null) {
                Collections.reverse( poiSearchList );
                listAdapter = new searchNameResultAdapter(this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        }
        else {
            // listAdapter is re-pointed at the same list and refreshed; the list object itself is
            // never replaced.
            poiSearchList.addAll(searchResultTemp);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if ( !m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_layoutSortRoot.setVisibility(View.VISIBLE);
        hideKeyBoard();
        setSelectedSubMap( -1 );
        listAdapter.notifyDataSetChanged();

        if(poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }

        // Sorting comes after the 200 ms row-0 selection is posted, so that selection, when it
        // fires, picks the first row of the sorted order.
        updateDicSortInfo();
    }

    /**
     * Shows results that excuteSearch has already written into poiSearchList. The rows are copied
     * into poiSearchLastResultList so an accuracy sort can restore this order later, the count
     * label is set, and row 0 is selected after 200 ms. No sort is applied here.
     */
    private  void showPOIListAlertforMapIT()
    {
        poiSearchLastResultList.clear();
        if (searchResultTemp.size() > 0) {
            searchResultTemp.clear();
        }

        if (poiSearchList == null) {
            searchResultTemp.addAll(poiSearchList);
            poiSearchLastResultList.addAll(searchResultTemp);
            if(poiSearchList != null) {
                Collections.reverse( poiSearchList );
                listAdapter = new searchNameResultAdapter(this, poiSearchList);
                m_ResultListView.clearChoices();
                m_ResultListView.setAdapter(listAdapter);
            }
        }
        else {
            searchResultTemp.addAll(poiSearchList);
            poiSearchLastResultList.addAll(searchResultTemp);
            listAdapter.setArrayList(poiSearchList);
            listAdapter.notifyDataSetChanged();
        }

        if ( !m_ResultListView.isShown()) {
            m_ResultListView.setVisibility(View.VISIBLE);
        }

        // Three-digit zero-padded count: 7 rows show (007); counts above 999 print in full, 1234
        // as (1234).
        m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
        m_RecentListView.setVisibility(View.GONE);
        m_PoiHistoryListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_layoutSortRoot.setVisibility(View.VISIBLE);
        hideKeyBoard();
        setSelectedSubMap( -1 );
        listAdapter.notifyDataSetChanged();

        if(poiSearchList.size() > 0) {
            updateSubMapList(200, 0);
        }
    }



    /**
     * Moves the map to the application's stored POI position and drops a pin there. bAnimate true
     * uses animation type 2 and false type 3; the screen centre is set to the middle of the view
     * before the move.
     */
    public void movePoiPos( boolean bAnimate )
    {
        PoiPositionInfo poiPosInfo = m_gApp.getPoiPositionInfo();
        int nAniType = 2;
        if ( !bAnimate ) {
            nAniType = 3;
        }
        m_MapAnimation.Reset();
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX,0.5f, nAniType);
        m_MapAnimation.setLevel(1.28f, 0.28f, nAniType);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPosInfo.getCoordX() ).doubleValue(), Double.valueOf(poiPosInfo.getCoordY()).doubleValue(), nAniType);

        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPosInfo.getCoordX()), Double.valueOf(poiPosInfo.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false);
    }

    /**
     * Integer level shown on the zoom label; written by both updateMapMode overloads before their
     * UI runnable reads it.
     */
    private int m_nUIViewLevel = 0;

    // GPS가 유효하지 않은 동안 5초마다 다시 예약한다.
    private final Runnable mZoomInOutView = new Runnable()
    {
        // removeCallbacksAndMessages(null) in both branches clears every callback on
        // m_ZoomInOutHandler, so at most the one repost in the else branch remains queued.
        public void run()
        {
            if( AMapPositionManager.isVaildGPS() ) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }
            else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

    /**
     * Shows the sub-map's current level on the label as the level rounded up, minus one: 15.2
     * rounds up to 16 and shows 15, while exactly 15.0 shows 14.
     */
    private void updateMapMode( final int nMode )
    {
        // UI 변경은 Async
        m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
        // runOnUiThread runs at once when already on the UI thread and posts otherwise; the field
        // is read when the runnable runs, so the latest call wins.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d",
                        m_nUIViewLevel-1));
            }
        });
    }

    /**
     * Same label rule for a level about to be applied by a zoom button, so the label can change
     * before the map reports the new level.
     */
    private void updateMapMode( final float fLevel )
    {
        // UI 변경은 Async
        m_nUIViewLevel = (int)Math.ceil(fLevel);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtUILevel.setText(String.format("%d",
                        m_nUIViewLevel-1));
            }
        });
    }

    private void searchListApdaterNotify() {
        listAdapter.notifyDataSetChanged();
    }

    private final Runnable updateSearchList = new Runnable() {
        public void run() {
            searchListApdaterNotify();
        }
    };

    /**
     * Debounced search for the current text, run 500 ms after the last edit. On-device search, in
     * the hybrid build, mode 2, or mode 0 without network, checks the search database, replaces
     * poiSearchList with the matches, selects row 0 and applies the sort. Online search, in mode 1
     * or mode 0 with network, asks the route API for autocomplete suggestions instead. An empty
     * field resets the screen to the recent list.
     */
    private final Runnable mAllSearch = new Runnable()
    {
        public void run()
        {
            if( FatosBuildConfig.buildLohimHybridMode ) {
                if(m_editTxtName.getText().length() > 0) {
                    // Checked on every run; when it fails the dialog is shown and the lists keep
                    // their previous rows.
                    if (!NaviInterface.CheckPartDB( 1, m_gApp.getFatosAutoStroagePath()) ) {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText("DB Error")
                                .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();

                        return;
                    }

                    m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                    m_SearchHttpUtil.setSaverecent(true);
                    if (m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }

                    m_txtSearchCnt.setVisibility(View.VISIBLE);
                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                    m_editTxtName.setAlpha(1.0f);

                    // Both lists are emptied before the search, so a null result leaves them
                    // empty.
                    poiSearchList.clear();
                    poiSearchLastResultList.clear();
                    poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                    if (poiSearchResultList == null) {
                        return;
                    }
                    poiSearchList.addAll(poiSearchResultList);
                    poiSearchLastResultList.addAll(poiSearchResultList);
                    // With rows, the result list replaces the recent list and row 0 is selected
                    // after 200 ms; without rows both lists stay empty.
                    if (poiSearchList.size() > 0) {
                        m_ResultListView.setVisibility(View.VISIBLE);
                        m_RecentListView.setVisibility(View.GONE);
                        m_layoutSortRoot.setVisibility(View.VISIBLE);

                        updateSubMapList(200, 0);
                    } else {
                        poiSearchList.clear();
                        poiSearchLastResultList.clear();
                    }

                    // Count label uses the same (%03d) format as showPOIListAlertforMapIT.
                    m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                    listAdapter.notifyDataSetChanged();
                    m_ResultListView.refreshDrawableState();

                    // Sort is applied after the 200 ms selection is posted, as in
                    // showPOIListAlert.
                    updateDicSortInfo();
                }
                else
                {
                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                    m_ResultListView.setVisibility(View.INVISIBLE);
                    // setText fires afterTextChanged at once, which reposts mAllSearch; the
                    // removeCallbacks right after cancels that repost, so clearing an already
                    // empty field does not start a 500 ms loop. These two calls must stay in this
                    // order.
                    m_editTxtName.setText("");
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    if ( m_PoiSuggestListView.isShown()) {
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    }
                    if ( m_PoiHistoryListView.isShown()) {
                        m_PoiHistoryListView.setVisibility(View.GONE);
                    }
                    if ( m_Recent_details != null) {
                        if (m_Recent_details.size() > 0) {
                            m_RecentListView.setVisibility(View.VISIBLE);
                            m_layoutSortRoot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            else {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 1: {
                        if (m_editTxtName.getText().length() > 0) {
                            if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27) {
                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                            } else {
                                if (m_PoiHistoryListView.isShown()) {
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                }
                                if (!m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                }
                            }
                            m_layoutInputcancel.setVisibility(View.VISIBLE);
                            m_editTxtName.setAlpha(1.0f);

                            String strText = m_editTxtName.getText().toString();
                            m_SearchHttpUtil.setLastSearchText(strText);
                            m_SearchHttpUtil.setSaverecent(true);
                            // Suggestions arrive asynchronously; the callback replaces
                            // m_arTopDessert on the UI thread, and a null reply goes to the error
                            // case of handler.
                            m_routeApi.autoComplete(strText, new Route.AutoCompleteListenerCallback() {
                                @Override
                                public void onAutoComplete(ArrayList<String> items) {

                                    if (items == null) {
                                        setHandlerMessage(0);
                                    } else if (items.size() < 0) {
                                        setHandlerMessage(0);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_arTopDessert.clear();
                                                m_arTopDessert.addAll(items);
                                                m_TopAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            });
                            // Schedules a suggestion refresh 500 ms out whether or not the
                            // autocomplete callback has arrived by then.
                            setHandlerMessage(2);
                        } else {
                            // Empty field: results and suggestions are hidden, the recent list
                            // returns when it has rows, and the sort bar is shown.
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_RecentListView.setVisibility(View.GONE);
                            m_ResultListView.setVisibility(View.GONE);
                            m_PoiHistoryListView.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                            if (m_PoiHistoryListView.isShown()) {
                                m_PoiHistoryListView.setVisibility(View.GONE);
                            }
                            if (m_Recent_details != null) {
                                if (m_Recent_details.size() > 0) {
                                    m_RecentListView.setVisibility(View.VISIBLE);
                                }
                            }
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 0: {
                        // 네트워크가 연결되어 있으면 자동완성, 아니면 단말 DB에서 검색한다.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27) {
                                    if (m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (m_PoiHistoryListView.isShown()) {
                                        m_PoiHistoryListView.setVisibility(View.GONE);
                                    }
                                    if (!m_PoiSuggestListView.isShown()) {
                                        m_PoiSuggestListView.setVisibility(View.VISIBLE);
                                    }
                                }

                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                String strText = m_editTxtName.getText().toString();
                                m_SearchHttpUtil.setLastSearchText(strText);
                                m_SearchHttpUtil.setSaverecent(true);
                                m_routeApi.autoComplete(strText, new Route.AutoCompleteListenerCallback() {
                                    @Override
                                    public void onAutoComplete(final ArrayList<String> items) {

                                        if (items == null) {
                                            setHandlerMessage(0);
                                        } else if (items.size() < 0) {
                                            setHandlerMessage(0);
                                        } else {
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
                                    }
                                });
                            } else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_RecentListView.setVisibility(View.GONE);
                                m_ResultListView.setVisibility(View.GONE);
                                m_PoiHistoryListView.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                if (m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                if (m_PoiHistoryListView.isShown()) {
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                }
                                if (m_Recent_details != null) {
                                    if (m_Recent_details.size() > 0) {
                                        m_RecentListView.setVisibility(View.VISIBLE);
                                    }
                                }
                                m_layoutSortRoot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (m_editTxtName.getText().length() > 0) {
                                // Offline branch of mode 0: the same database search as the hybrid
                                // build, with its own DB error text.
                                if (!NaviInterface.CheckPartDB( 1, m_gApp.getFatosAutoStroagePath()) ) {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText("DB Error")
                                            .setContentText(getResources().getString(R.string.fmp_txt_hybridmode_searchdb_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();

                                    return;
                                }
                                if(m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }

                                m_txtSearchCnt.setVisibility(View.VISIBLE);
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                m_editTxtName.setAlpha(1.0f);

                                poiSearchList.clear();
                                poiSearchLastResultList.clear();
                                poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                                // Here the text and the save-recent flag are stored after the
                                // search, whereas the hybrid branch stores them before.
                                m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                                m_SearchHttpUtil.setSaverecent(true);
                                if (poiSearchResultList == null) {
                                    return;
                                }
                                poiSearchList.addAll(poiSearchResultList);
                                poiSearchLastResultList.addAll(poiSearchResultList);
                                if (poiSearchList.size() > 0) {
                                    m_ResultListView.setVisibility( View.VISIBLE );
                                    m_RecentListView.setVisibility( View.GONE );
                                    updateSubMapList(200, 0);
                                    m_layoutSortRoot.setVisibility(View.VISIBLE);
                                } else {
                                    poiSearchList.clear();
                                    poiSearchLastResultList.clear();
                                }

                                m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                                listAdapter.notifyDataSetChanged();
                                m_ResultListView.refreshDrawableState();
                                updateDicSortInfo();
                            } else {
                                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                m_ResultListView.setVisibility(View.INVISIBLE);
                                m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                if ( m_PoiSuggestListView.isShown()) {
                                    m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                if ( m_PoiHistoryListView.isShown()) {
                                    m_PoiHistoryListView.setVisibility(View.GONE);
                                }
                                if ( m_Recent_details != null) {
                                    if (m_Recent_details.size() > 0) {
                                        m_RecentListView.setVisibility(View.VISIBLE);
                                        m_layoutSortRoot.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                    break;
                    // Mode 2 always searches the on-device database, network or not.
                    case 2: {
                        if (m_editTxtName.getText().length() > 0) {
                            if (!NaviInterface.CheckPartDB( 1, m_gApp.getFatosAutoStroagePath()) ) {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText("DB Error")
                                        .setContentText(getResources().getString(R.string.fmp_txt_hybrid_searchdb_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();

                                return;
                            }
                            if(m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }

                            m_txtSearchCnt.setVisibility(View.VISIBLE);
                            m_layoutInputcancel.setVisibility(View.VISIBLE);
                            m_editTxtName.setAlpha(1.0f);

                            poiSearchList.clear();
                            poiSearchLastResultList.clear();
                            poiSearchResultList = NaviInterface.SearchName(m_editTxtName.getText().toString(), 50, 0);
                            m_SearchHttpUtil.setLastSearchText(m_editTxtName.getText().toString());
                            m_SearchHttpUtil.setSaverecent(true);
                            if (poiSearchResultList == null) {
                                return;
                            }
                            poiSearchList.addAll(poiSearchResultList);
                            poiSearchLastResultList.addAll(poiSearchResultList);
                            if (poiSearchList.size() > 0) {
                                m_ResultListView.setVisibility( View.VISIBLE );
                                m_RecentListView.setVisibility( View.GONE );
                                updateSubMapList(200, 0);
                                m_layoutSortRoot.setVisibility(View.VISIBLE);
                            } else {
                                poiSearchList.clear();
                                poiSearchLastResultList.clear();
                            }

                            m_txtSearchCnt.setText(String.format("(%03d)", poiSearchList.size()));
                            listAdapter.notifyDataSetChanged();
                            m_ResultListView.refreshDrawableState();
                            updateDicSortInfo();
                        } else {
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            if ( m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                            if ( m_PoiHistoryListView.isShown()) {
                                m_PoiHistoryListView.setVisibility(View.GONE);
                            }
                            if ( m_Recent_details != null) {
                                if (m_Recent_details.size() > 0) {
                                    m_RecentListView.setVisibility(View.VISIBLE);
                                    m_layoutSortRoot.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Scroll listener base: onScrollFinished fires when the scroll state becomes idle while at
     * least one item is visible, and onScrolling fires on every state change. onScroll only
     * records the visible count that the next state change reads.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState, mCurrentVisibleItemCount;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if(this.isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        /***
         * mCurrentVisibleItemCount > 0 : item이 1개 이상 존재
         * mCurrentScrollState == SCROLL_STATE_IDLE : Scroll 멈춤
         */
        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
        }
        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }

    /**
     * After the delay, selects position in whichever list is shown at that moment, scrolls to it,
     * moves the map to its guide point, sets the bookmark icon from the favourite state and
     * refreshes the label. Any exception, such as a position past the end of a list that changed
     * in the meantime, ends the runnable quietly, though the highlight and m_nLastSelPosition may
     * already be updated.
     */
    private void updateSubMapList( final long delayMillis, final int position )
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMap( position );
                    m_nLastSelPosition = position;
                    if ( m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                        // The bookmark icon reflects whether this row is already stored as a
                        // favourite.
                        if(m_gApp.isAddedFavorite(m_Context,poiSearchList.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                        }
                        else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                        }
                        updateMapMode(0);
                    }
                    else if ( m_RecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);
                        if(m_gApp.isAddedFavorite(m_Context,m_Recent_details.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        }
                        else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }
                        updateMapMode(0);
                    }
                }
                catch ( Exception ignored ) { }
            }
        }, delayMillis);
    }

    /**
     * Highlights position in the adapter of the list that is shown and scrolls to it 100 ms later;
     * -1 clears the highlight without scrolling.
     */
    private void setSelectedSubMap( final int position )
    {
        if ( m_ResultListView.isShown()) {
            if( listAdapter != null )
            {
                listAdapter.setSelectedItem( position );
            }
            if( position != -1 )
            {
                timerDelayRunForScroll(100,position);
            }
        }
        else if ( m_RecentListView.isShown()) {
            if( m_recentDataAdapter != null )
            {
                m_recentDataAdapter.setSelectedItem( position );
            }
            if( position != -1 )
            {
                timerDelayRunForScroll(100,position);
            }
        }
    }

    /**
     * Scrolls whichever list is shown when the delay ends, which may differ from the one shown
     * when it was posted; exceptions are swallowed.
     */
    private void timerDelayRunForScroll( long delayMillis, final int position )
    {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if ( m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition( position );
                    }
                    else if ( m_RecentListView.isShown()) {
                        m_RecentListView.smoothScrollToPosition( position );
                    }
                }
                catch ( Exception ignored ) { }
            }
        }, delayMillis);
    }

    /**
     * Highlights the new row in the result list only; the recent list's highlight is set through
     * setSelectedSubMap.
     */
    private void setSelectedListColor( int nOldPosition, int nNewPosition )
    {
        if ( m_ResultListView.isShown()) {
            if( nNewPosition != -1 )
            {
                listAdapter.setSelectedItem( nNewPosition );
            }
        }
    }

    /**
     * Callbacks to the component that owns the map view: animation requests, pin drawing, level
     * changes from the zoom buttons, and notice that a held zoom has started stepping.
     */
    public interface OnFatosMapListener {
        void onMapAnimation( MapAnimation mapAnimation );
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
        void onMapLevelInOut( float fLevel );
        void onCustomZoomInOutEnd( boolean bTouchDown );
    }

    /**
     * Null until setOnFatosMapListener is called; the zoom handlers check it before each call.
     */
    private OnFatosMapListener onFatosMapListener=null;
    /**
     * Selected row, or -1 for none. It indexes m_Recent_details or poiSearchList depending on
     * which ListView is shown, so its readers bound-check it against that list.
     */
    private int m_nLastSelPosition = -1;
    /**
     * One animation object reused for every move; each use starts with Reset so no earlier setting
     * carries over.
     */
    private final MapAnimation m_MapAnimation = new MapAnimation();

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    /**
     * Public entry that takes its row from poiSearchList whatever list is shown; the map jumps to
     * the row's guide point at level 17.2 with animation type 3, and a pin of type 7 is drawn
     * there.
     */
    public void mapMoveLand( int nPosition )
    {
        // 선택된 리스트 색변경
        setSelectedListColor( m_nLastSelPosition, nPosition );
        m_nLastSelPosition = nPosition;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg( poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 7);
    }

    /**
     * Same as the public overload but with the coordinates passed in, so it serves both lists; it
     * updates the highlight and m_nLastSelPosition first.
     */
    private void mapMoveLand( double dBx, double dBy, int nPosition )
    {
        // 선택된 리스트 색변경
        setSelectedListColor( m_nLastSelPosition, nPosition );
        m_nLastSelPosition = nPosition;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(dBx, dBy, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(dBx, dBy, 7);
    }

    /**
     * Converts dp to pixels with the display density and truncates: at a density of 2.0, 60 dp
     * gives 120 px; at 1.5, 45 dp gives 67 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Hides whichever keyboard is in use, chosen by the same automata-type test as in onCreate:
     * the custom keyboard for types other than 2, the system input method for type 2.
     */
    private void hideKeyBoard()
    {
        if( fatosInputMethod.getHangulAutomataType(m_Context) != 2 )
        {
            mCustomKeyboard.hideCustomKeyboard();
        }
        else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow( m_editTxtName.getWindowToken(), 0);
        }
    }

    /**
     * System-keyboard variant for any EditText, independent of the custom keyboard.
     */
    public void hideKeyBoard( EditText editText )
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Receives remote search results. Being static and holding only a weak reference, a reply that
     * arrives after the activity is collected is dropped instead of keeping it in memory.
     * Instances are created on the main thread inside delayed runnables, so the default Handler
     * constructor binds them to the main looper.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPAddrSearch_MAPITActivity> mActivity;

        HttpResultHandler(FMPAddrSearch_MAPITActivity activity) {
            mActivity = new WeakReference<FMPAddrSearch_MAPITActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAddrSearch_MAPITActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_SearchHandler.removeCallbacks(mAllSearch);
        m_SearchHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        if(m_CustomProgressDialog != null){
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs the map area's size; before the first layout pass both values can be 0.
        Log.v(TAG, "\nMapbox: Height-" + m_layoutMapFragment.getHeight() + ", Width-" + m_layoutMapFragment.getWidth());
    }

    /**
     * Shows the keyboard in use: automata type 2 toggles the system input method with SHOW_FORCED,
     * any other type shows the custom keyboard for the search field.
     */
    public void showEventKeyboard() {
        if( fatosInputMethod.getHangulAutomataType(m_Context) == 2 )
        {
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);
        }
    }

    /**
     * Prepares a route to ppInfo and requests it. Start and end points, names and metadata are
     * written into m_RoutePathInfo and the static AMapPositionManager state, then a worker thread
     * asks NativeNavi for the route, since that call runs synchronously. On success
     * updateGRouteData leaves for route summary; on failure an error dialog re-enables the route
     * button.
     */
    private void route(DtoPoiInfo ppInfo) {

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        POIItem start = new POIItem();
        start.noorLat = "37.497310";
        start.noorLon = "127.043202";
        start.name = "";
        // Start is the configured start position when m_bStartPoiPosition is set, otherwise the
        // current GPS position; only the configured start carries a name.
        if( m_gApp.m_bStartPoiPosition ) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = (m_gApp.getPoiStartPos().getStartPosName());

            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else
        {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = ppInfo.strPoiID;
        m_RoutePathInfo.rpFlag = ppInfo.strRpFlag;

        // 경로 요청시에는 검색한 리스트의 입구좌표 체크하여 없을 경우 center 값으로 요청한다.
        if( ppInfo.dGuideX != 0 && ppInfo.dGuideY != 0) {
            // Either coordinate at exactly 0 counts as missing: a guide point of 127.0 and 0 makes
            // the route end at the centre point instead.
            m_RoutePathInfo.endX = ppInfo.dGuideX;
            m_RoutePathInfo.endY = ppInfo.dGuideY;
        }
        else {
            m_RoutePathInfo.endX = ppInfo.dCenterX;
            m_RoutePathInfo.endY = ppInfo.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX( Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = ppInfo.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(ppInfo.strAddress);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // Via points from a reroute, if any, go into the request; msg.arg1 later records whether
        // there were any.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName( ppInfo.strLowerBizName );
        AMapPositionManager.setUpperBizName( ppInfo.strUpperBizName );
        AMapPositionManager.setTelNo( ppInfo.strTelNo );
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, ppInfo.dCenterX, ppInfo.dCenterY );

        // Worker thread so the blocking native route request does not stall the UI; every UI step
        // goes back through m_Handler.
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    m_gApp.enableCommandMode(false);
                    String szReqInfo = DtoRouteTransInfo.getPathRequestInfo(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.startName, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endName,
                            AMapPositionManager.GetInstance().getRpType().ordinal(), m_RoutePathInfo.reqType, m_RoutePathInfo.rpFlag,  PathPointInfo.m_nRoadOption, m_RoutePathInfo.directionOption, m_RoutePathInfo.getViaPoint(),
                            m_RoutePathInfo.dLocalGuideLon, m_RoutePathInfo.dLocalGuideLat);

                    NativeNavi.nativeSetAutoRemoveRouteForViaPoint(true);
                    final String route = NativeNavi.nativeRequestPOIRoute(szReqInfo);
                    final int ret = NativeNavi.nativeGetGRouteErrCode();
                    final int error = NativeNavi.nativeRouteGetError();
                    // Either native error code non-zero is a failure: the dialog shows the route
                    // error message, its confirm button re-enables routing, and the thread ends
                    // without touching the recent list.
                    if (ret != 0 || error != 0) {
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText("경로탐색 실패")
                                        .setContentText(getRouteErrorMsg(error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                sweetAlertDialog = null;
                                                m_layoutRoute.setEnabled(true);
                                            }
                                        })
                                        .show();
                                return;
                            }
                        });

                        return;
                    }

                    // The first character of the guidance option string is parsed as a number; for
                    // a string starting with 3 the value is 3, which is compared with
                    // ALLROUTELIST.
                    if (Integer.parseInt(NativeNavi.nativeDeviceRouteGuidanceOption().substring(0, 1)) == PathPointInfo.ALLROUTELIST) {
                        ANaviApplication.m_nTotalRouteDist = -1;
                        m_gApp.fillGeneralRouteData(route, "TMAP_DATA", -1, -1);
                    }

                    int nDist = DtoRouteTransInfo.getRouteLength(route);

                    AMapPositionManager.setViaPosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, ppInfo.dCenterX, ppInfo.dCenterY);
                    Message msg = m_Handler.obtainMessage();
                    // arg1 is 1 when via points exist and 0 when the list is empty or null; arg2
                    // carries the route length.
                    msg.arg1 = (m_RoutePathInfo.getViaPoint() != null ? (m_RoutePathInfo.getViaPoint().size() > 0 ? 1 : 0) : 0);
                    msg.arg2 = nDist;

                    // 최단거리/초보자 경로가 너무 짧으면 확인 후 안내한다.
                    if((ANaviApplication.getAppSettingInfo().m_nRouteSearchSortOption == PathPointInfo.SHORTESTROUTE && nDist < 400) || (ANaviApplication.getAppSettingInfo().m_nRouteSearchSortOption == PathPointInfo.BEGGINERSROUTE && nDist < 800)){
                        // Shortest-route option under 400 or beginner option under 800 asks first:
                        // a shortest route of 350 waits for this dialog, one of 450 proceeds at
                        // once. The dialog appears 500 ms later on the main thread, and its
                        // confirm runs the same two steps as the direct path and re-enables the
                        // route button.
                        m_Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.string_routecheckerror))
                                        .setContentText(getResources().getString(R.string.string_routecheckshort))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                sweetAlertDialog = null;

                                                updateGRouteData();
                                                AddRecentData();
                                                m_layoutRoute.setEnabled(true);
                                            }
                                        })
                                        .show();
                            }
                        },500);
                    }
                    else {
                        // Direct path: leaves for route summary and records the destination in the
                        // recent list, then sends message 100 with the via flag and length.
                        updateGRouteData();
                        AddRecentData();
                        msg.what = 100;
                        m_Handler.sendMessage(msg);
                    }
                    // Quits the looper that Looper.prepare created for this thread.
                    Looper.myLooper().quit();

                } catch (Exception e) {
                }
            }
        };
        thread.start();
    }

    /**
     * Puts the native error text, in the configured language, behind its code in brackets: code 12
     * gives [12] followed by that text.
     */
    final String getRouteErrorMsg(int nErrorCode) {
        return String.format("[%d] %s", nErrorCode, NativeNavi
                .nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Leaves for route guidance: dismisses the progress dialog, stops any running guidance and
     * simulation, resets the route counters, broadcasts GO_MAIN_MAP within this package, finishes,
     * and starts a route summary screen. m_nAutoLabRouteSummaryOption 0 selects
     * FMPRouteSummaryActivity; every other value selects FMPRouteSummaryVol2Activity.
     */
    final void updateGRouteData() {
        if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }
        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("GO_MAIN_MAP");
        broadCastIntent.setPackage(getPackageName());
        sendBroadcast(broadCastIntent);
        finish();

        Intent intent;
        switch(ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption){
            case 0:
                intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            default :
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(intent, 1);
    }


    /**
     * Shows the map views once the map is ready; the thread only posts back to the UI thread,
     * where the visibility changes have to happen.
     */
    private void updateMapViewStatus() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility( View.GONE );
                        m_layoutMapControl.setVisibility( View.VISIBLE );
                        m_layoutMapFragment.setVisibility( View.VISIBLE );
                    }
                });
            }
        }).start();
    }

    @Override
    public void onMapReady(){
        updateMapViewStatus();
        updateMapMode( 0 );
        super.onMapReady();
    }

    /**
     * Builds a recent entry from the destination that route stored in AMapPositionManager, with
     * its count incremented once, and adds it through the application.
     */
    final void AddRecentData()
    {
        DtoPoiInfo ppInfo = new DtoPoiInfo();
        ppInfo.setPlusCount();
        ppInfo.dCenterX = AMapPositionManager.getCenterDestLatY();           // ARH x
        ppInfo.dCenterY = AMapPositionManager.getCenterDestLongX();           // ARH y
        ppInfo.dGuideX  = AMapPositionManager.getDestLongX();           // 입구 좌표
        ppInfo.dGuideY  = AMapPositionManager.getDestLatY();           // 입구 좌표
        ppInfo.strName = AMapPositionManager.getGoalName();
        ppInfo.strPoiID = AMapPositionManager.getPoiID();
        ppInfo.strRpFlag = AMapPositionManager.getRpFlag();
        ppInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        ppInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        ppInfo.strTelNo = AMapPositionManager.getTelNo();
        ppInfo.strAddress = AMapPositionManager.getGoalAddrName();
        m_gApp.addRecentsforMapIt( m_Context, ppInfo );
    }

    /**
     * Deletes the selected recent row. The selection is cleared at once, the row is removed 200 ms
     * later, and showDefaultSubMap moves the map at 300 ms, so the move targets the row that is
     * first after the removal.
     */
    private void deleteRecent( final int nPosition )
    {
        if ( m_RecentListView.isShown()) {
            setSelectedSubMap( -1 );
            m_nLastSelPosition = -1;
            m_recentDataAdapter.notifyDataSetChanged();
            updateDeleteMapList(200, nPosition);
            showDefaultSubMap();
        }
    }


    /**
     * Adds the row at nPosition to favourites from whichever list is visible, checking the recent
     * list first. addFavoriteForAuto returning 1 means already registered and yields false; any
     * other return counts as a new registration and yields true. With neither list visible nothing
     * is added.
     */
    private boolean addFavorite(final int nPosition) {
        if (m_RecentListView.getVisibility() == View.VISIBLE) {
            if (m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(nPosition)) == 1){
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            }
            else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        }

        if (m_ResultListView.getVisibility() == View.VISIBLE) {
            if (m_gApp.addFavoriteForAuto(m_Context, poiSearchList.get(nPosition)) == 1){
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            }
            else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        }
        return false;
    }

    /**
     * 300 ms after the call, moves the map to row 0 of whichever list is shown, if that list has
     * rows, and makes row 0 the selection.
     */
    private void showDefaultSubMap()
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( m_RecentListView.isShown()) {
                    if( m_Recent_details.size() > 0 )
                    {
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                }
                else if ( m_ResultListView.isShown()) {
                    if( poiSearchList.size() > 0 )
                    {
                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }
            }
        }, 300);
    }

    /**
     * Removes the recent row at nPosition, saves, announces the deletion and re-sorts; when the
     * list becomes empty the recent ListView is removed and the sort bar shown. It acts only if
     * the recent list is still shown when the delay ends, and exceptions such as a stale position
     * are swallowed.
     */
    private void updateDeleteMapList( final long delayMillis, final int nPosition )
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if ( m_RecentListView.isShown()) {
                        String szName = m_Recent_details.get(nPosition).strName;
                        m_Recent_details.remove(nPosition);
                        m_gApp.saveRecentsforMapIt( m_Context, m_Recent_details );
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();
                        if(m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        updateRecentSortInfo();
                    }
                }
                catch ( Exception ignored ) { }
            }
        }, delayMillis);
    }

    @Override
    public void onUpdateMapMode( int mode )
    {
        updateMapMode(mode);
    }

    /**
     * Handles a remote search reply delivered by HttpResultHandler; the outcome is the string
     * under the result key of the message data. Success replies merge and show results through
     * showPOIListAlert, error replies clear the matching application list, and every case
     * dismisses m_SearchPorgressDlg when it is showing.
     */
    private void handleMessage(Message msg) {
        String moiItem = msg.getData().getString("result");
        ArrayList<String> items = new ArrayList<String>();
        switch (moiItem) {
            case "success_google_result":
                showPOIListAlert();
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "error_google_result":
                m_gApp.getPoiSearchDataGoogle().clear();
                if(m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            // default sits among the cases but, as in any Java switch, runs only when no case
            // label matches, then breaks.
            default:
                Toast.makeText(getApplicationContext(), "Search failed "+moiItem, Toast.LENGTH_LONG).show();
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "fail_map_result":
                Toast.makeText(getApplicationContext(), moiItem, Toast.LENGTH_LONG).show();
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "success_naver_result":
                showPOIListAlert();
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "error_naver_result":
                m_gApp.getPoiSearchDataNaver().clear();
                if(m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "timeout_result":
                Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
                if(m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "success_infoseed_result":
                showPOIListAlert();
                if( m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "error_infoseed_result":
                m_gApp.getPoiSearchDataInfoseed().clear();
                if(m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing() )
                {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
        }
    }

    /**
     * Closes this screen when the main menu reports a result or starts a simulation; registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
                finish();
            }
        }
    };

}
