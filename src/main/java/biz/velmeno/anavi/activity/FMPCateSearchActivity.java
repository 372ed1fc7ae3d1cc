/*
 * Shows the places found for one category and lets the user choose one to preview on a map, save
 * as a favorite, or route to. onCreate reads the category code and name from the launching intent,
 * runs a search around the current position, sorts the rows by distance or by name according to an
 * app setting, and shows them in a list. Tapping a row records its index in m_nLastSelPosition,
 * highlights it and sends a map animation and a pin to the registered map listener. The route,
 * favorite and current-position buttons all act on that same index. Routing fills the shared route
 * path info and AMapPositionManager, saves a recent destination, opens a route summary and
 * finishes this activity. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy also finishes the activity when the quick menu asks for it.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on FMActivity and overrides its onMapReady and onUpdateMapMode callbacks. The map
 * controls stay invisible until onMapReady runs, and the zoom label is refreshed through
 * onUpdateMapMode.
 */
public class FMPCateSearchActivity         extends FMActivity {
    private static final String         TAG                     = "AMAP";

    Context m_Context = null;
    /**
     * Rows shown in the list. The adapter is built over this list, and updateSortInfo sorts it in
     * place and then calls notifyDataSetChanged. Every index held in m_nLastSelPosition refers to
     * this list, so re-sorting changes which place an index points to. The field is set to null in
     * onDestroy.
     */
    private ArrayList<DtoPoiDistInfo> poiSearchList                    = null;
    private cateNameResultAdapter listAdapter                      = null;

    private LinearLayout m_layoutGoFirst        = null;
    private LinearLayout m_layoutGoMenu         = null;
    private LinearLayout m_layoutGoCate         = null;

    private LinearLayout m_layoutSort           = null;
    private LinearLayout m_layoutSort2          = null;
    private LinearLayout m_layoutRoute          = null;

    private LinearLayout m_layoutRouteEdit      = null;
    private LinearLayout m_layoutMore           = null;
    private LinearLayout m_layoutAddfavorite    = null;

    private LinearLayout m_layoutMoreBack       = null;
    private LinearLayout m_layoutDeleterecent   = null;

    private TextView     m_txtTitle             = null;
    private TextView     m_txtGoFirst           = null;
    private TextView     m_txtGoMenu            = null;
    private TextView     m_txtGoCate            = null;

    private TextView     m_txtSort              = null;
    private TextView     m_txtSort2             = null;
    private TextView     m_txtRoute             = null;

    private TextView     m_txtRouteEdit         = null;
    private TextView     m_txtMore              = null;
    private TextView     m_txtAddfavorite       = null;

    private TextView     m_txtDeleterecent      = null;

    private ImageView    m_imgGoFirst           = null;
    private ImageView    m_imgSort              = null;

    private ImageView    m_imgSort2             = null;
    private ImageView    m_imgRoute             = null;
    private ImageView    m_imgRouteEdit         = null;

    private ImageView    m_imgAddfavorite       = null;
    private ImageView    m_imgDeleterecent      = null;

    private ImageView    m_imgMoreBack          = null;
    private ListView     m_ResultListView       = null;                 //팝업 결과 리스트

    private RelativeLayout m_layout_submenu1    = null;
    private RelativeLayout m_layout_submenu2    = null;

    private FrameLayout m_layoutMapControl      = null;
    private RelativeLayout m_layoutMapFatosLogo = null;
    private LinearLayout m_layoutMapFragment    = null;

    Handler             m_Handler               = new Handler(Looper.getMainLooper());

    private TextView m_txtUILevel   = null;
    private ImageButton m_ZoomIn    = null;
    private ImageButton m_ZoomOut   = null;
    private ImageButton m_CurPoiPos = null;
    private AMapSCLinearLayout aMapSCLinearLayout_TopMenu;
    private ImageView imageView_Standard;
    private AMapSCLinearLayout aMapSCLinearLayout_Text;
    Route               m_routeApi              = null;
    /**
     * Main-looper handler used only for the mZoomInOutView GPS recheck. Every post to it comes
     * right after removeCallbacksAndMessages(null), so at most one recheck is pending at a time.
     */
    private Handler     m_ZoomInOutHandler          = new Handler(Looper.getMainLooper());

    /**
     * Integer zoom level shown in the label. It holds the ceiling of the float view level, and the
     * label displays one less. For example, a view level of 16.3 is stored as 17 and shown as
     * "16".
     */
    private int            m_nUIViewLevel        = 0;

    private ArrayList<DtoPoiDistInfo>  poiSearchResultList    = null;
    ANaviApplication    m_gApp                  = null;
    private Activity    m_MainActivity          = null;

    CustomProgressDialog    m_CustomProgressDialog;

    private ProgressDialog m_AndroidProgressDlg;

    // 경로 계산용.
    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;
    PathPointInfo       m_RoutePathInfo;

    // GPS가 유효해질 때까지 5초 간격으로 다시 확인하는 Runnable
    private final Runnable mZoomInOutView = new Runnable()
    {
        public void run()
        {
            // Both branches clear the handler first. A valid GPS fix leaves nothing scheduled and
            // ends the loop; without a fix the same runnable is queued again for five seconds
            // later.
            if (AMapPositionManager.isVaildGPS()) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

    /**
     * Wraps searchListApdaterNotify in a Runnable, so an adapter refresh can be passed to a
     * Handler.
     */
    private final Runnable updateSearchList = new Runnable()
    {
        public void run()
        {
            searchListApdaterNotify();
        }
    };

    /**
     * Index into poiSearchList of the row last shown on the map, or -1 when no row is selected.
     * mapMoveLand and updateSubMapList set it, and updateDeleteMapList resets it. The route,
     * favorite and current-position handlers read it.
     */
    private int m_nLastSelPosition = -1; // 선택된 위치.

    /**
     * Main-looper handler used by timerDelayRunForScroll to delay smooth scrolling of the result
     * list.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives map commands from this screen and stays null until setOnFatosMapListener is called.
     * The zoom handlers check it for null. mapMoveLand and movePoiPos call it directly, so a
     * listener must be set before either of them runs.
     */
    private OnFatosMapListener onFatosMapListener = null;

    /**
     * A single animation object reused for every map move. Each use calls Reset() before setting
     * level, centre or coordinates, so no setting carries over from the previous move.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Static input-method service handle. It is assigned in onCreate and used by
     * showEventKeyboard.
     */
    private static InputMethodManager mImm;
    /**
     * Set to true by the quick-menu receiver just before it calls finish().
     */
    private boolean                                 bFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be inflated here, before any findViewById call below, or every lookup
        // returns null.
        setContentView(R.layout.activity_fmp_catesearch);

        m_MainActivity = this;
        m_Context = this;

        // Casts the application context to ANaviApplication. This object supplies the settings,
        // zoom levels, favorites and recents used throughout the screen.
        m_gApp = (ANaviApplication) getApplicationContext();
        poiSearchList = new ArrayList<DtoPoiDistInfo>();

        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only these two actions are registered, so quickMenuFinishReceiver never sees any other
        // broadcast. The registration made here is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(                                   // 전체창 닫기
                "RESULT_FINISH"
        );

        filter.addAction(                                   // 시뮬레이션 시작 및 종료
                "MAIN_MENU_RESULT_SIMUL_START"
        );

        registerReceiver(quickMenuFinishReceiver, filter);

        Intent intent   = getIntent();
        // The category code becomes the "kwd" search keyword below, and the category name becomes
        // the screen title.
        String cate_code    = intent.getStringExtra("CATE_CODE");
        String cate_name    = intent.getStringExtra("CATE_NAME");

        m_routeApi = m_gApp.getRouteApiInstance();
        // The route path info is shared application-wide. route() overwrites its start, end, id
        // and option fields in place.
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);


        setDismissKeyguard(m_Context);

        // textViewReSize uses the right edge of this image as the width limit for the title text.
        imageView_Standard = (ImageView) findViewById(R.id.imageView_Standard);
        aMapSCLinearLayout_TopMenu =            (AMapSCLinearLayout) findViewById(R.id.aMapSCLinearLayout_TopMenu);
        aMapSCLinearLayout_Text = (AMapSCLinearLayout) findViewById(R.id.aMapSCLinearLayout_Text);




        m_txtTitle = (TextView) findViewById(R.id.fmp_txt_title);
        m_txtTitle.setText(cate_name);

        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Each of the three navigation buttons sends one broadcast and then finishes this screen.
        // setPackage limits delivery to receivers inside this app's own package.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
            }
        });
        // Swaps the pressed or normal icon and dims the label while the finger is down. Returning
        // false leaves the event unconsumed, so the view still runs its click handling. Every
        // touch listener in this class follows the same pattern.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    m_txtGoMenu.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                    m_txtGoMenu.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtGoCate = (TextView) findViewById(R.id.fmp_txt_go_cate);
        m_layoutGoCate = (LinearLayout) findViewById(R.id.fmp_layout_go_cate);
        m_layoutGoCate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("GO_MENU_CATE");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
            }
        });
        m_layoutGoCate.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    m_txtGoCate.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                    m_txtGoCate.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgSort = (ImageView) findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView) findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_sort);
        m_layoutSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The primary sort button toggles a drop-down showing the other sort choice.
                // m_layoutSort2 and m_imgSort2 are assigned further down in onCreate, which works
                // because clicks only arrive after onCreate has returned.
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    // Closing the drop-down without picking the other choice still calls
                    // updateSortInfo. This re-sorts the list with the unchanged option and
                    // restores the primary icon.
                    updateSortInfo();
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    // When option 0 (distance) is active, the primary button shows distance and
                    // the drop-down offers name order. Otherwise the two are swapped. When
                    // m_nDefaultLanguage is 0 the plain alphabet icon is used, and for any other
                    // value the _eng variant is used.
                    if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else { //영문
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else { //영문
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));

                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    }
                }
            }
        });
        m_layoutSort.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The pressed icon always matches the sort currently in effect. This mirrors
                    // the icon choice made in updateSortInfo.
                    if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
                        } else { //영문
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
                        }
                    }
                    m_txtSort.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                    if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else { //영문
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                    }
                    m_txtSort.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgSort2 = (ImageView) findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Choosing the alternative flips the option between 0 and 1 in the app settings.
                // updateSortInfo then re-sorts the list and refreshes the labels, so option 0
                // sorts by distance and option 1 sorts by name.
                m_layoutSort2.setVisibility(View.GONE);

                if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
                    m_gApp.getAppSettingInfo().m_nCateSortOption = 1;
                } else {
                    m_gApp.getAppSettingInfo().m_nCateSortOption = 0;
                }

                updateSortInfo();
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The drop-down always shows the opposite of the active sort. With option 0
                    // its pressed icon is an alphabet icon, and with option 1 it is the distance
                    // icon.
                    if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
                        } else { //영문
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
                        }
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                    if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else { //영문
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    m_txtSort2.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgRoute    = (ImageView) findViewById(R.id.fmp_img_route);
        m_txtRoute    = (TextView) findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button is disabled before routing so that a second tap cannot start another
                // request. The route path always ends in updateGRouteData(), which finishes this
                // activity.
                // The selection index is range-checked because -1 means no row is selected.
                // Without a valid row, no route is requested.
                if (m_nLastSelPosition >= 0 && m_nLastSelPosition <= poiSearchList.size() - 1) {
                    m_layoutRoute.setEnabled(false);
                    route(poiSearchList.get(m_nLastSelPosition));
                }
            }
        });
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Swaps both the icon and the button background while pressed. The alpha is
                // restored on ACTION_UP only, so a cancelled gesture leaves the pressed look in
                // place.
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


        m_imgRouteEdit    = (ImageView) findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit    = (TextView) findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
        m_layoutRouteEdit.setVisibility(View.GONE);
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtMore    = (TextView) findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);
        m_layoutMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // "More" swaps the first sub-menu bar for the second, and the back button below
                // swaps them back. Both layouts are looked up later in onCreate, before any click
                // can reach these handlers.
                m_layout_submenu1.setVisibility(View.GONE);
                m_layout_submenu2.setVisibility(View.VISIBLE);
            }
        });
        m_layoutMore.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {

                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }

                return false;
            }
        });

        m_imgMoreBack    = (ImageView) findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }

                return false;
            }
        });

        m_imgAddfavorite    = (ImageView) findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite    = (TextView) findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite);
        m_layoutAddfavorite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only acts when a row is selected. addFavorite returns true when the place ends
                // up registered, which shows the fixed bookmark icon, and false otherwise.
                if (m_nLastSelPosition != -1) {
                    if (addFavorite(m_nLastSelPosition)) {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    } else {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                    }
                }
            }
        });
        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // On ACTION_UP this resets the icon to the normal bookmark first. The click handler
               // runs after the touch listener, so the icon chosen by the click's result is the
               // one that stays.
               if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    m_txtAddfavorite.setAlpha(0.4f);

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                    m_txtAddfavorite.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgDeleterecent    = (ImageView) findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent    = (TextView) findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent);
        m_layoutDeleterecent.setVisibility(View.GONE);

        m_ResultListView = (ListView) findViewById(R.id.fmp_list_result);
        // Only registers a layout listener here. The title is shrunk after the first layout pass,
        // once real sizes are known.
        textViewReSize();


        // The search method depends on the static service type. Type 48 uses a keyword search
        // around the current position without a radius, and types 27 and 28 use
        // NaviInterface.SearchAround. Every other type uses the keyword search with a start point
        // and a 1000 m radius added.
        if (PathPointInfo.m_nServiceType == 48) {
            // 통합검색 호출
            String poiInfoStr        = "";
            JSONObject poiInfo       = new JSONObject();

            try {
                poiInfo.put("kwd", cate_code); // 검색어
                poiInfo.put("cx", AMapPositionManager.getCurrentLonX());  // 중심점 경도
                poiInfo.put("cy", AMapPositionManager.getCurrentLatY());  // 중심점 위도
                poiInfo.put("stype", 3); // 검색타입
                poiInfo.put("sort", 2); // 정렬방법
                poiInfoStr = poiInfo.toString();

                // The search runs online only when m_nRouteComm is 0 and checkNetworkStatus
                // returns a nonzero status. Otherwise false is passed to Search.
                boolean bOnline = (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0)
                        && (AMapUtil.checkNetworkStatus(m_Context, false) != 0);
                String resultstr = NaviInterface.Search(poiInfoStr, bOnline);


                JSONArray arrayItems = null;
                // A null result and a count of zero lead to the same single-button error dialog,
                // and the list then stays empty.
                if( resultstr != null ) {

                    JSONObject jsonObject = new JSONObject(resultstr);
                    String strCnt = jsonObject.getString("cnt");    // 결과 카운트
                    arrayItems = jsonObject.getJSONArray("items");

                    // The count arrives as a string and is parsed before the items are read. If
                    // any item lacks one of the keys read below, a JSONException jumps to the
                    // catch, and the rows added before that item stay in the list.
                    if (Integer.parseInt(strCnt) > 0 && arrayItems != null) {
                        // 결과가 있으면,
                        poiSearchList.clear();
                        for (int i = 0; i < arrayItems.length(); i++) {
                            // 각각의 전체검색 결과
                            DtoPoiDistInfo pdoiDistInfo = new DtoPoiDistInfo();

                            // posx/posy go to the centre coordinates and entx/enty to the guide
                            // coordinates. The guide coordinates are what the map moves to, and
                            // route() falls back to the centre when a guide value is 0. The phone
                            // number is always blank for these rows.
                            pdoiDistInfo.dCenterX       = arrayItems.getJSONObject(i).getDouble("posx");
                            pdoiDistInfo.dCenterY       = arrayItems.getJSONObject(i).getDouble("posy");
                            pdoiDistInfo.dGuideX        = arrayItems.getJSONObject(i).getDouble("entx");
                            pdoiDistInfo.dGuideY        = arrayItems.getJSONObject(i).getDouble("enty");
                            pdoiDistInfo.strName        = arrayItems.getJSONObject(i).getString("name");
                            pdoiDistInfo.strPoiID       = arrayItems.getJSONObject(i).getString("id");
                            pdoiDistInfo.strTelNo       = "";
                            pdoiDistInfo.strAddress     = arrayItems.getJSONObject(i).getString("addr1");
                            pdoiDistInfo.nDist          = arrayItems.getJSONObject(i).getInt("dist");

                            poiSearchList.add(pdoiDistInfo);
                        }
                    } else {
                        // This dialog has only a confirm button, which dismisses it. The activity
                        // stays open with an empty list.
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_cate))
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
                    }
                } else {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_cate))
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
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (PathPointInfo.m_nServiceType != 21 && (PathPointInfo.m_nServiceType == 28
                || PathPointInfo.m_nServiceType == 27)) {
            // Replaces poiSearchList with the list this call returns, which may be null. The null
            // and empty check after the search handles that case.
            poiSearchList = NaviInterface.SearchAround(0, AMapPositionManager.getCurrentLonX(),
                    AMapPositionManager.getCurrentLatY(), 10000, 100, 0);
        } else {
            // 통합검색 호출
            String poiInfoStr        = "";
            JSONObject poiInfo       = new JSONObject();

            try {
                poiInfo.put("kwd", cate_code); // 검색어
                poiInfo.put("cx", AMapPositionManager.getCurrentLonX());  // 중심점 경도
                poiInfo.put("cy", AMapPositionManager.getCurrentLatY());  // 중심점 위도
                poiInfo.put("sx", AMapPositionManager.getCurrentLonX()); // 시작점 경도
                poiInfo.put("sy", AMapPositionManager.getCurrentLatY()); //시작점 위도
                poiInfo.put("stype", 3); // 검색타입
                poiInfo.put("sort", 2); // 정렬방법
                poiInfo.put("rad", 1000); // 검색반경 (단위 : meter)
                poiInfoStr = poiInfo.toString();

                boolean bOnline = (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0)
                        && (AMapUtil.checkNetworkStatus(m_Context, false) != 0);
                String resultstr = NaviInterface.Search(poiInfoStr, bOnline);


                JSONArray arrayItems = null;
                if( resultstr != null ) {

                    JSONObject jsonObject = new JSONObject(resultstr);
                    String strCnt = jsonObject.getString("cnt");    // 결과 카운트
                    arrayItems = jsonObject.getJSONArray("items");

                    if (Integer.parseInt(strCnt) > 0 && arrayItems != null) {
                        // 결과가 있으면,
                        poiSearchList.clear();
                        for (int i = 0; i < arrayItems.length(); i++) {
                            // 각각의 전체검색 결과
                            DtoPoiDistInfo pdoiDistInfo = new DtoPoiDistInfo();

                            pdoiDistInfo.dCenterX       = arrayItems.getJSONObject(i).getDouble("posx");
                            pdoiDistInfo.dCenterY       = arrayItems.getJSONObject(i).getDouble("posy");
                            pdoiDistInfo.dGuideX        = arrayItems.getJSONObject(i).getDouble("entx");
                            pdoiDistInfo.dGuideY        = arrayItems.getJSONObject(i).getDouble("enty");
                            pdoiDistInfo.strName        = arrayItems.getJSONObject(i).getString("name");
                            pdoiDistInfo.strPoiID       = arrayItems.getJSONObject(i).getString("id");
                            pdoiDistInfo.strTelNo       = "";
                            pdoiDistInfo.strAddress     = arrayItems.getJSONObject(i).getString("addr1");
                            pdoiDistInfo.nDist          = arrayItems.getJSONObject(i).getInt("dist");

                            poiSearchList.add(pdoiDistInfo);
                        }
                    } else {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_cate))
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
                    }
                } else {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_cate))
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
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // An empty or null result hides the list. That hidden state later blocks addFavorite, list
        // clicks and the current-position button, because they check the list's visibility. The
        // distance sort here is redone by updateSortInfo at the end of onCreate, which uses name
        // order instead when option 1 is saved.
        if (poiSearchList == null || poiSearchList.size() < 1) {
            m_ResultListView.setVisibility(View.GONE); // 없으면, close
        } else { // 있으면, sort
            Collections.sort(poiSearchList, new AMapUtil.PoiDistAscCompareforAuto());
        }

        // The adapter receives the same list object that updateSortInfo later sorts, and it is
        // created even when the search found nothing.
        listAdapter = new cateNameResultAdapter(this, poiSearchList);

        m_ResultListView.setAdapter(listAdapter);

        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {

            }

            @Override
            protected void onScrollFinished() {

            }
        });

        // Records the Y position on ACTION_DOWN and compares it on ACTION_UP. It returns false, so
        // the list still scrolls and handles item clicks normally.
        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();

                float tempValue = event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        height = tempValue;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        if (height < tempValue) {
                            // 위로 스크롤

                        } else if (height > tempValue) {

                            // 아래로 스크롤

                        } else if (height == tempValue) {

                            // not moved

                        }

                        break;
                }

                return false;
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem menuItem = new SwipeMenuItem(getApplicationContext());

                menuItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                menuItem.setWidth(dp2px(60));

                menuItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(menuItem);
            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (null == poiSearchList) return;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Clears the current highlight at once, then selects the tapped row 200 ms later through
        // updateSubMapList. Nothing happens while the list is hidden.
        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                view.setSelected(true);
                if (null == poiSearchList) return;

                if (m_ResultListView.isShown()) {

                    setSelectedSubMap(-1);

                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu2);
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton)findViewById(R.id.fmp_btn_zoomin);
        // A single tap asks the application for the next zoom-in level and passes it to the map
        // listener. The label is refreshed through the float overload of updateMapMode.
        m_ZoomIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                float level = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if(onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(level);
                updateMapMode(level);
            }
        });

        m_ZoomIn.setOnTouchListener(new View.OnTouchListener()
        {
            // Holds a repeat handler only while the button is held down. A non-null value means a
            // press is already in progress, so a second ACTION_DOWN is ignored.
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run()
                {
                    if(onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);


                    // Each repeat step adds nativeMapLevelInterval to the stored level and clamps
                    // the result to 0.75–18.5. For example, with an interval of 0.1, a level of
                    // 18.45 becomes 18.55 and is clamped to 18.5.
                    float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    viewLevel += NativeNavi.nativeMapLevelInterval();
                    if (viewLevel < 0.75f) viewLevel = 0.75f;
                    else if (viewLevel > 18.5f) viewLevel = 18.5f;
                    m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, viewLevel);
                    // Native zooming is switched on only on the first step of a press, when the
                    // app is not yet zooming. After that the app flag keeps later steps from
                    // repeating the native call.
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // The step re-queues itself every 10 ms while the button is held. It also
                    // cancels the GPS recheck without rescheduling it, and ACTION_UP starts the
                    // recheck again.
                    mHandler.postDelayed(this, 10);    // 계속 확대/축소되게 하려면 사용
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                }
            };

            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);

                    if (this.mHandler != null)
                        return true;
                    mHandler = new Handler();
                    // Repeating starts only after a 300 ms hold. A tap released sooner removes
                    // mAction before it runs, so only the single step from onClick applies.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On release or cancel, zooming is switched off both in the app and natively
                    // before the repeat is stopped. Setting mHandler to null lets the next
                    // ACTION_DOWN start a new repeat.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                    if (mHandler == null)
                        return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }

                return false;
            }


        });

        m_ZoomOut = (ImageButton)findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Works like zoom-in but asks the application for the next lower level.
                float level = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if(onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(level);
                updateMapMode(level);
            }
        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener()
        {
            private Handler mHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run()
                {
                    if(onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);


                    float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    // The new level is the current level minus one interval, clamped to 0.75–18.5.
                    // It is stored only while the current level is below nativeMapLevelMax plus
                    // one interval. Otherwise the step changes nothing, but it keeps repeating
                    // while the button is held.
                    float newLevel = viewLevel - NativeNavi.nativeMapLevelInterval();
                    if (newLevel < 0.75f) newLevel = 0.75f;
                    else if (newLevel > 18.5f) newLevel = 18.5f;
                    if (viewLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, newLevel);
                    }
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);    // 계속 확대/축소되게 하려면 사용
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                }
            };

            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);

                    if (this.mHandler != null)
                        return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);

                    if (mHandler == null)
                        return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }

                return false;
            }


        });

        m_CurPoiPos = (ImageButton)findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing without a selection. Otherwise it moves the map back to the
                // selected row's guide point and refreshes the zoom label 300 ms later.
                if (m_nLastSelPosition == -1) {

                } else {

                    if (m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                        mapMoveLand(poiSearchList.get(m_nLastSelPosition).dGuideX, poiSearchList.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The literal 0 is an int, so this calls updateMapMode(int). That
                            // overload ignores its argument and reads the stored view level.
                            updateMapMode(0);
                        }
                    }, 300);
                }
            }
        });

        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener()
        {

            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
                }

                return false;
            }

        });

        m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout);
        // The map control and map area stay invisible until onMapReady calls updateMapViewStatus.
        m_layoutMapControl.setVisibility(View.INVISIBLE);
        m_layoutMapFragment = (LinearLayout) findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);

        // 최상단(리스트의 위치) 맵뷰 표시
        if (m_ResultListView.getCount() > 0) updateSubMapList(200, 0);
        updateMapMode(0);

        updateSortInfo();
    }

    //정렬 아이콘이랑 텍스트 바꾸기
    private void updateSortInfo() {
        // Option 0 sorts ascending by distance, and any other value sorts ascending by name. The
        // icon and label are updated to match, and an empty or null list hides the result view
        // instead.
        if (m_gApp.getAppSettingInfo().m_nCateSortOption == 0) {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));

            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE); // 없으면, close
            } else { // 있으면, sort
                Collections.sort(poiSearchList, new AMapUtil.PoiDistAscCompareforAuto());
            }
        } else {
            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //국문
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
            } else { //영문
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
            }
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));

            if (poiSearchList == null || poiSearchList.size() < 1) {
                m_ResultListView.setVisibility(View.GONE); // 없으면, close
            } else { // 있으면, sort
                Collections.sort(poiSearchList, new AMapUtil.PoiNameAscCompareforAuto());
            }
        }
        // The adapter is refreshed only after it exists and the list has rows. During onCreate
        // this method runs after the adapter has been built.
        if (listAdapter != null) {
            if (poiSearchList.size() > 0) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }


    public void showDefaultSubMap()
    {
        // Posts to the calling thread's looper. After 300 ms it moves the map to the first row's
        // guide point, but only if the list is shown and has at least one row.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0)
                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                }
            }
        }, 300);
    }


    private void mapMoveLand(double x, double y, int position)
    {
        // Highlights the new row and records it as the selection. The map is animated to level
        // 17.2 at the given point using animation type 3, and then pin type 7 is drawn there.
        setSelectedListColor(m_nLastSelPosition , position);
        m_nLastSelPosition = position;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(x, y, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(x, y, 7);
    }


    public void onUpdateMapStatus(int nStatus)
    {
        // Restarts the five-second GPS recheck and refreshes the zoom label from the stored view
        // level.
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        updateMapMode(0);
    }

    public void movePoiPos(boolean bAnimate)
    {
        // POI 위치 표시 및 화면 이동
        PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
        // bAnimate selects animation type 2, otherwise 3. The same type is passed to every
        // MapAnimation setter.
        int nAniType = (bAnimate) ? 2 : 3;

        // Here the pin is drawn before the animation is sent, the reverse of the order in
        // mapMoveLand.
        m_MapAnimation.Reset();
        // m_fScreenX is a static field of the application, so setting it to 0.5 here also changes
        // the value other screens read.
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAniType);
        m_MapAnimation.setLevel(1.28f, 0.28f, nAniType);
        // The POI coordinates are stored as strings and parsed with Double.valueOf, which throws
        // NumberFormatException if a value is not numeric.
        m_MapAnimation.setMapWGS84(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), nAniType);
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        m_gApp.setMainMapOption(false, false, true, false);
    }

    private void updateMapMode(int nMode)
    {
        // nMode is not read. The label always follows the current sub-map view level.
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // runOnUiThread runs this at once when called on the UI thread and posts it
                // otherwise. The field is read when the runnable runs, so it shows the latest
                // value.
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
    }

    private void updateMapMode(float fLevel)
    {
        // Uses the level passed in instead of the stored one. For example, 17.2 becomes 18 and is
        // shown as "17".
        m_nUIViewLevel = (int) Math.ceil(fLevel);

        runOnUiThread(new Runnable()
        {
            public void run()
            {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
    }


    private void searchListApdaterNotify()
    {
        listAdapter.notifyDataSetChanged();
    }

    private void updateSubMapList(long delayMillis, final int position)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    // After the delay, the row is highlighted and a smooth scroll to it is queued.
                    // The map moves to the row's guide point, the list jumps to it, and the
                    // bookmark icon is set from isAddedFavorite.
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    if (m_ResultListView.isShown()) listAdapter.notifyDataSetChanged();
                    mapMoveLand(position);
                    m_ResultListView.setSelection(position);
                    listAdapter.setSelectedItem(position);

                    // Any exception, such as a position outside poiSearchList, ends this step
                    // silently, and the steps before it stay applied.
                    if (m_gApp.isAddedFavorite(m_Context, convertPOI2_DISTtoINFO(poiSearchList.get(position)))) {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    } else {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                    }
                } catch (Exception e)
                {
                }
            }
        }, delayMillis);
    }


    private void setSelectedSubMap(int nPosition)
    {
        // Only acts while the list is visible. A position of -1 clears the adapter highlight and
        // skips scrolling.
        if (m_ResultListView.isShown()) {
            if (listAdapter != null) listAdapter.setSelectedItem(nPosition);

            if (nPosition != -1) timerDelayRunForScroll(100, nPosition);
        }
    }

    private void timerDelayRunForScroll(long delayMillis, final int position)
    {
        m_ListUpdateHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    // Any exception thrown by the scroll is caught and ignored.
                    m_ResultListView.smoothScrollToPosition(position);
                } catch (Exception e)
                {
                }
            }
        }, delayMillis);
    }

    private void setSelectedListColor(int nOldPosition, int nNewPosition)
    {
        // Only the new position is applied to the adapter. A value of -1 or a hidden list leaves
        // the current highlight unchanged.
        if ( (m_ResultListView.isShown() && nNewPosition != -1) )
        {
            listAdapter.setSelectedItem(nNewPosition);
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener listener)
    {
        this.onFatosMapListener = listener;
    }

    /**
     * Receives the commands this screen sends to the map. onMapLevelInOut comes from zoom taps,
     * onMapAnimation and onMapDrawPinImg come from the map-move methods, and
     * onCustomZoomInOutEnd(false) comes from each step of a held zoom.
     */
    public interface OnFatosMapListener
    {
        void onMapLevelInOut(float fLevel);
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapDrawPinImg(double dLon, double dLat, int pinType);
        void onCustomZoomInOutEnd(boolean bTouchDown);
    }

    private void mapMoveLand(int nPosition)
    {
        // Same steps as mapMoveLand(double, double, int), but the point is read from the row at
        // nPosition. The zoom label is also set to match level 17.2.
        setSelectedListColor(m_nLastSelPosition , nPosition);
        m_nLastSelPosition = nPosition;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 7);

        updateMapMode(17.2f);
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels to pixels for the current screen, and the int cast
        // truncates. For example, 60 dp at density 2.0 becomes 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void hideKeyBoard(EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the given field's window token, so the field must be
        // attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the receiver registered in onCreate and cancels any pending GPS recheck. It
        // then drops the references to the lists and dialogs.
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        if (poiSearchList != null)
            poiSearchList = null;

        if (poiSearchResultList != null)
            poiSearchResultList = null;

        if(m_PorgressDlg != null)
            m_PorgressDlg = null;

        if(m_SearchPorgressDlg != null)
            m_SearchPorgressDlg = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    public void showEventKeyboard() {
        // Uses the static handle assigned in onCreate, so this must not be called before onCreate.
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    // 퀵메뉴에서 보내는 브로드케스트 수신 처리
    private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String filterAction = intent.getAction();

            // Either registered action finishes this screen, after marking bFinish.
            if (filterAction.equals("RESULT_FINISH") || filterAction.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
                finish();
            }
        }
    };


    private void route(DtoPoiDistInfo poiDistInfo) {
        // Every request fills the shared route path info in place. reqType is always set to 0
        // here.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem selectedItem = new POIItem();
        selectedItem.noorLat = "37.497310";
        selectedItem.noorLon = "127.043202";
        selectedItem.name 	 = "";

        // RouteRequest Data Setting

        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);

        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = poiDistInfo.strPoiID;	// ID
        m_RoutePathInfo.rpFlag = poiDistInfo.strRpFlag;
        // If either guide coordinate is exactly 0, both are replaced by the centre coordinates.
        // For example, a guide of (0, 37.5) routes to the centre point instead.
        if (poiDistInfo.dGuideX == 0 || poiDistInfo.dGuideY == 0) {
            m_RoutePathInfo.endX = poiDistInfo.dCenterX;
            m_RoutePathInfo.endY = poiDistInfo.dCenterY;
        } else {
            m_RoutePathInfo.endX = poiDistInfo.dGuideX;
            m_RoutePathInfo.endY = poiDistInfo.dGuideY;
        }
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        // Copies the id, flag, start, goal, names and address into AMapPositionManager.
        // AddRecentData later builds the recent entry from these stored values.
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = poiDistInfo.strName;

        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);

        AMapPositionManager.setGoalAddrName(poiDistInfo.strAddress);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName("");
        AMapPositionManager.setUpperBizName("");

        AMapPositionManager.setTelNo(poiDistInfo.strTelNo);
        // The arguments are in the order start Y, start X, end Y, end X, then centre X and centre
        // Y.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, poiDistInfo.dCenterX, poiDistInfo.dCenterY);

        // 최근 목적지 저장 후 경로 요약 화면으로 이동
        new Thread() {
            @Override
            public void run() {
                // The thread only posts to the UI thread. There AddRecentData runs before
                // updateGRouteData, so the recent entry is saved from the values set above before
                // the activity finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddRecentData();
                        updateGRouteData();
                    }
                });
            }
        }.start();
    }


    final String getRouteErrorMsg(int nErrorCode)
    {
        // Formats the code followed by its native text in the configured language. For example,
        // code 5 gives "[5] " followed by that text.
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    final void updateGRouteData()
    {
        if (m_CustomProgressDialog != null) {
            if (m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }

        // Pauses route guidance and stops any simulation before a new summary is shown. It also
        // resets the total distance and the reroute tick, and flags that a new summary is pending.
        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;

        FMBaseActivity.m_uTickReRoute = 0;

        Intent intent = new Intent();
        intent.setAction("GO_SUMMARY_FRAGMENT");
        intent.setPackage(getPackageName());

        Intent summaryIntent = null;
        int nAutoLabRouteSummaryOption = ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption;
        // Option 0 opens the basic summary activity, and option 2 only broadcasts
        // GO_SUMMARY_FRAGMENT. Option 1 and any other value open FMPRouteSummaryVol2Activity.
        if (nAutoLabRouteSummaryOption == 0) { // 기본 요약
            summaryIntent = new Intent(m_Context, FMPRouteSummaryActivity.class);
        } else if (nAutoLabRouteSummaryOption == 1) { // 경로 요약
            summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
        } else if (nAutoLabRouteSummaryOption == 2) {
            sendBroadcast(intent);
        } else {
            summaryIntent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
        }

        // Both branches finish this screen. The started summary is given no animation flag, and
        // the custom right-in transition is applied instead.
        if (summaryIntent == null) {
            finish();
        } else {
            summaryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(summaryIntent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            finish();
        }
    }

    @Override
    public void onUpdateMapMode(int mode) {
        // The int overload ignores the mode and refreshes the label from the stored view level.
        this.updateMapMode(mode);

    }


    // 최근 목적지에 추가
    final void AddRecentData() {
        // Builds the recent entry from values route() has just stored in AMapPositionManager, not
        // from the list row. setPlusCount is called on the new object before it is filled.
        DtoPoiInfo newRecent = new DtoPoiInfo();
        newRecent.setPlusCount();
        newRecent.dCenterX = AMapPositionManager.getCenterDestLatY();
        newRecent.dCenterY = AMapPositionManager.getCenterDestLongX();
        newRecent.dGuideX = AMapPositionManager.getDestLongX();
        newRecent.dGuideY = AMapPositionManager.getDestLatY();
        newRecent.strName = AMapPositionManager.getGoalName();
        newRecent.strPoiID = AMapPositionManager.getPoiID();
        newRecent.strRpFlag = AMapPositionManager.getRpFlag();
        newRecent.strLowerBizName = AMapPositionManager.getLowerBizName();
        newRecent.strUpperBizName = AMapPositionManager.getUpperBizName();
        newRecent.strTelNo = AMapPositionManager.getTelNo();
        newRecent.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, newRecent);
    }

    private void updateMapViewStatus() {
        // The background thread only posts to the UI thread. There the placeholder layout is
        // hidden and the map controls and map area are shown.
        final Thread thread = new Thread(new Runnable() {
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
        });
        thread.start();
    }

    @Override
    public void onMapReady() {
        // The map views are made visible before the base class handles the ready event.
        updateMapViewStatus();
        super.onMapReady();
    }


    private boolean addFavorite(int selectedPoiPosition)
    {
        // Returns false without doing anything while the list is not visible. Result 0 shows
        // "registered" and returns true, and result 1 shows "removed" and returns false. Any other
        // result is treated like 0.
        if (m_ResultListView.getVisibility() == View.VISIBLE) {
            int m_addedFavoriteResult = m_gApp.addFavoriteForAuto(m_Context ,convertPOI2_DISTtoINFO(poiSearchList.get(selectedPoiPosition)));
            switch (m_addedFavoriteResult) {
                case 0:
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                    return true;
                case 1:
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                    return false;
                default:
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                    return true;

            }

        } else {
            return false;
        }
    }


    private DtoPoiInfo convertPOI2_DISTtoINFO(DtoPoiDistInfo pdoiDistInfo) {
        // Copies the name, phone, coordinates, address, id and flag into a new DtoPoiInfo. The
        // business names are blanked and nDist is not carried over.
        DtoPoiInfo poiInfo = new DtoPoiInfo();
        poiInfo.strName = pdoiDistInfo.strName;
        poiInfo.strTelNo = pdoiDistInfo.strTelNo;
        poiInfo.dCenterX = pdoiDistInfo.dCenterX;
        poiInfo.dCenterY = pdoiDistInfo.dCenterY;
        poiInfo.dGuideX = pdoiDistInfo.dGuideX;
        poiInfo.dGuideY = pdoiDistInfo.dGuideY;
        poiInfo.strAddress = pdoiDistInfo.strAddress;
        poiInfo.strPoiID = pdoiDistInfo.strPoiID;
        poiInfo.strRpFlag = pdoiDistInfo.strRpFlag;
        poiInfo.strLowerBizName = "";
        poiInfo.strUpperBizName = "";
        poiInfo.setPlusCount();

        return poiInfo;
    }


    //AddFavorite 삭제
    public void deletefavorite(final int selectedPoiPosition) {
        // Only acts while the list is shown. It clears the highlight, and the matching favorite is
        // removed 100 ms later.
        if (m_ResultListView.isShown()) {

            setSelectedSubMap(-1);
            updateDeleteMapList(100, selectedPoiPosition);
        }
    }

    private void updateDeleteMapList(long delayMillis, final int nPosition)
    {
        // The selection is cleared at once, before the delayed removal runs.
        m_nLastSelPosition = -1;
        listAdapter.setSelectedItem(-1);
        listAdapter.notifyDataSetChanged();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    if (m_ResultListView.isShown()) {
                        String t_Name = poiSearchList.get(nPosition).strName;
                        ArrayList<DtoPoiInfo> t_AddFavoArray = m_gApp.getFavoriteForAuto(m_Context);

                        // Entries at indexes 0 and 1 are never compared. Only the first later
                        // entry whose guide coordinates equal the row's exactly is removed and
                        // saved. For example, with 5 favorites and a match at index 3, a list of 4
                        // is saved and the row is reselected after 200 ms.
                        for (int i=2; i < t_AddFavoArray.size(); i++) {
                            DtoPoiInfo t_info = t_AddFavoArray.get(i);
                            if(t_info.dGuideX == poiSearchList.get(nPosition).dGuideX &&
                                    t_info.dGuideY == poiSearchList.get(nPosition).dGuideY) {
                                t_AddFavoArray.remove(i);
                                m_gApp.saveFavoriteForAuto(m_Context, t_AddFavoArray);
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                                updateSubMapList(200, nPosition);
                                break;
                            }
                        }

                    }
                } catch (Exception e)
                {
                }
            }
        }, delayMillis);
    }

    private void textViewReSize(){
        // 타이틀이 기준 이미지 안에 들어올 때까지 글자 크기를 줄인다
        m_txtTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect bounds = new Rect();
                        // Measures the title's text bounds in pixels at the current size.
                        m_txtTitle.getPaint().getTextBounds(m_txtTitle.getText().toString(), 0, m_txtTitle.getText().length(), bounds);

                        int canddWidth = imageView_Standard.getRight();
                        int newFontSize = (int) m_txtTitle.getTextSize();
                        int cureneWidth = bounds.width();
                        int textCenterX = bounds.centerX();
                        // Shrinks the text one pixel at a time while its width minus its centre x
                        // reaches the image's right edge. For example, with a width of 300 and a
                        // centre of 150, the value 150 against an edge of 140 forces shrinking
                        // until the value falls below 140.
                        while ((cureneWidth - textCenterX) >= canddWidth) {
                            newFontSize--;
                            m_txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);

                            m_txtTitle.getPaint().getTextBounds(m_txtTitle.getText().toString(), 0, m_txtTitle.getText().length(), bounds);
                            cureneWidth = bounds.width();
                            textCenterX = bounds.centerX();
                        }
                        // The listener removes itself after the first pass, so the size set here
                        // is not changed again by later layouts.
                        m_txtTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener
    {

        /**
         * The listener has been notified when scrolling finishes.
         */
        protected abstract void onScrollFinished();

        /**
         * The listener has been notified. Not scrolling finished
         */
        protected abstract void onScrolling();

        /**
         * Current scroll state
         */
        int mCurrentScrollState;

        /**
         * Number of visible items
         */
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // The state is stored first because isScrollCompleted reads it.
            this.mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) {
                this.onScrollFinished();
            }

            {
                // This block has no condition, so onScrolling runs on every state change,
                // including right after onScrollFinished. For example, reaching IDLE with 5 rows
                // visible fires both callbacks.
                this.onScrolling();
            }
        }

        /**
         * Sets the current number of visible items.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        /**
         * Checks whether scrolling was completed.
         *
         * @return true if scrolling was completed.
         */
        private boolean isScrollCompleted()
        {
            // Scrolling counts as finished only when the list is idle and at least one row is
            // visible, so a list with no visible rows never reports finishing.
            return (this.mCurrentVisibleItemCount > 0) && (this.mCurrentScrollState == SCROLL_STATE_IDLE);
        }
    }
}
