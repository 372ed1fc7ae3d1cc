/*
 * Shows the stations returned by a native EV charging search around the current position, lets the
 * user pick one on a sub map, and starts a route to it. onCreate runs the search once, parses the
 * JSON into DtoPoiDistInfo rows with reverse-geocoded addresses, sorts them in place by the
 * app-wide sort option and binds them to a ListView. Selecting a row goes through
 * updateSubMapList, which highlights and scrolls the row, animates the map through the listener
 * and refreshes the favorite icon. m_nLastSelPosition, -1 for no selection, is the index into
 * poiSearchList that the route, favorite and delete buttons act on, so a re-sort changes which
 * station an index means. route fills the shared route path info and requests a route; on success
 * updateGRouteData returns to the main map, finishes this screen and opens a route summary screen,
 * and the map listener must be set through its setter before any selection runs, because the
 * map-moving methods call it without a null check.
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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import biz.velmeno.anavi.list.evCateNameResultAdapter;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits from FMActivity; this class overrides its onMapReady hook to reveal the map layouts and
 * its onUpdateMapMode hook to refresh the zoom-level label.
 */
public class FMPEVCateSearchActivity  extends FMActivity {
    public static final String TAG = "AMAP";

    private Activity m_MainActivity;

    private LinearLayout m_layoutGoFirst;
    private TextView m_txtTitle, m_txtGoFirst;
    private ImageView m_imgGoFirst;

    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;

    private LinearLayout m_layoutGoCate;
    private TextView m_txtGoCate;

    private LinearLayout m_layoutSort, m_layoutSort2;
    private TextView m_txtSort, m_txtSort2;
    private ImageView m_imgSort, m_imgSort2;

    private LinearLayout m_layoutAddfavorite;
    private TextView m_txtAddfavorite;
    private ImageView m_imgAddfavorite;

    private LinearLayout  m_layoutDeleterecent, m_layoutMore, m_layoutMoreBack, m_layoutRoute, m_layoutRouteEdit ;
    private TextView m_txtDeleterecent, m_txtMore, m_txtRoute, m_txtRouteEdit;
    private ImageView m_imgDeleterecent, m_imgMoreBack, m_imgRoute, m_imgRouteEdit;

    /**
     * The same object as the activity itself; dialogs, favorites calls and the route thread use
     * it, and the route thread casts it back to Activity to reach runOnUiThread.
     */
    Context m_Context = null;
    /**
     * Backing list of the adapter: created empty in onCreate, filled once from the search,
     * reordered in place by updateSortInfo and set to null in onDestroy. Positions stored
     * elsewhere in this class index into its current order, so after a re-sort the same index
     * names a different station.
     */
    private ArrayList<DtoPoiDistInfo> poiSearchList = null;
    private evCateNameResultAdapter listAdapter = null;

    private ArrayList<DtoPoiDistInfo> poiSearchResultList;

    /**
     * Created on the UI thread when a route request starts and dismissed by updateGRouteData on
     * success or by an error callback; RouteResultCallback reaches it through this package-visible
     * field.
     */
    CustomProgressDialog m_CustomProgressDialog;
    private ProgressDialog m_AndroidProgressDlg;
    private SpotsDialog m_PorgressDlg , m_SearchPorgressDlg;

    /**
     * Static, so every instance of this screen shares it and the latest onCreate replaces it;
     * showEventKeyboard uses it.
     */
    private static InputMethodManager mImm;

    ANaviApplication m_gApp;

    /**
     * Bound to the main looper, so runnables posted here from route error callbacks show their
     * dialog on the UI thread whichever thread delivered the callback.
     */
    Handler m_Handler = new Handler(Looper.getMainLooper());

    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout 	m_layoutMapFragment;
    private FrameLayout m_layoutMapControl;		// mapView Control Layout

    /**
     * Button that re-centres the map on the selected row and then refreshes the level label.
     */
    private ImageButton m_CurPoiPos = null;

    private Handler 	m_ZoomInOutHandler  = new Handler(Looper.getMainLooper());		// UI Zoom In/Out Timer Handler
    /**
     * Polls every 5000 ms while AMapPositionManager.isVaildGPS() returns false and stops
     * rescheduling once it returns true. The zoom touch handlers cancel it while a repeat runs and
     * restart the 5 s countdown on press and release, and onUpdateMapStatus restarts it too.
     */
    private final Runnable mZoomInOutView  =  new Runnable()
    {
        public void run()
        {
            if(AMapPositionManager.isVaildGPS() == true)
            {
                // removeCallbacksAndMessages(null) drops every pending message on this handler,
                // not only this runnable, so at most one poll stays queued.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }
            else
            {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                // Re-arms the same runnable; this is the only step that keeps the poll going.
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private TextView    m_txtUILevel;
    /**
     * Whole-number level shown in the label; both updateMapMode overloads write it before posting
     * the label update.
     */
    private int         m_nUIViewLevel = 0;

    /**
     * Two alternate button bars: More hides the first and shows the second, the back button
     * reverses that, and the second starts hidden.
     */
    private RelativeLayout	m_layout_submenu1, m_layout_submenu2;

    /**
     * Wraps searchListApdaterNotify so an adapter refresh can be posted to a handler and run on
     * its looper.
     */
    private final Runnable updateSearchList = new Runnable() {
        public void run() {
            searchListApdaterNotify(); // UI 리스트 업데이트
        }
    };

    /**
     * Index of the selected row, -1 when none. Both mapMoveLand overloads and updateSubMapList
     * write it and updateDeleteMapList resets it to -1; the route button bounds-checks it, while
     * the favorite and delete buttons only test it against -1.
     */
    private int         	m_nLastSelPosition = -1;

    /**
     * Main-looper handler that carries the delayed smooth scroll from timerDelayRunForScroll.
     */
    private Handler m_ListUpdateHandler				= new Handler(Looper.getMainLooper());;

    private ListView m_ResultListView;

    /**
     * Callbacks into the map owner: the pin and animation calls come from mapMoveLand and
     * movePoiPos, onMapLevelInOut from a zoom button click, and onCustomZoomInOutEnd(false) from
     * every repeat tick of a held zoom button.
     */
    public interface OnFatosMapListener{
        void onMapDrawPinImg(double dLon, double dLat,int pinType);
        void onMapAnimation(MapAnimation mapAnimation);
        void onMapLevelInOut(float fLevel);		//Map Level01 Up/ Down
        void onCustomZoomInOutEnd(boolean bTouchDown);

    }
    /**
     * Null until the setter runs. The zoom paths test it for null; mapMoveLand and movePoiPos call
     * it directly.
     */
    public FMPEVCateSearchActivity.OnFatosMapListener 		onFatosMapListener				= null;

    /**
     * Reused for every camera move; each user calls Reset first so a level, centre or position set
     * by an earlier move does not carry into the next one.
     */
    private MapAnimation 				m_MapAnimation = new MapAnimation();

    /**
     * Both are taken from the application in onCreate. route mutates m_RoutePathInfo in place, so
     * anything else holding ANaviApplication.getRoutePathInfo() sees the new start, goal and
     * options.
     */
    Route 						m_routeApi = null;
    PathPointInfo				m_RoutePathInfo;

    /**
     * Set by the broadcast receiver just before it finishes the screen.
     */
    private boolean bFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById below; the lookups find no views without the
        // inflated layout.
        setContentView(R.layout.activity_fmp_evcatesearch);

        m_MainActivity = this;
        m_Context = this;
        // Relies on the application class being ANaviApplication; the cast throws
        // ClassCastException otherwise.
        m_gApp = (ANaviApplication)getApplicationContext();
        poiSearchList = new ArrayList<DtoPoiDistInfo>();
        mImm = (InputMethodManager)m_Context.getSystemService(INPUT_METHOD_SERVICE);

        // Registered here and unregistered in onDestroy, so the pair stays balanced over the
        // activity's life; either action finishes this screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        registerReceiver(quickMenuFinishReceiver, filter);

        String cate_name = getIntent().getStringExtra("CATE_NAME");
        // An absent CATE_CODE reads as 0. Code 1 replaces the passed title with the EV charging
        // station string; any other code keeps CATE_NAME as sent, which is null if that extra is
        // missing.
        int cate_code = getIntent().getIntExtra("CATE_CODE", 0);

        if(cate_code == 1) {
            cate_name = getResources().getString(R.string.fmp_txt_ev_charging_station);
        }

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);
        setDismissKeyguard(m_Context);

        m_txtTitle = (TextView)findViewById(R.id.fmp_txt_title);
        m_txtTitle.setText(cate_name);

        m_imgGoFirst = (ImageView)findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView)findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        // Tells other screens of this app to return to the main map, with setPackage keeping the
        // broadcast inside this package, and then finishes this screen.
        m_layoutGoFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent( );
                i.setAction("GO_MAIN_MAP");
                i.setPackage(getPackageName());
                sendBroadcast(i);

                finish();
            }
        });

        // Pressed-state feedback only: swaps the icon and dims the text on press and restores both
        // on release. Returning false leaves the event unconsumed so the click listener above
        // still fires; the other touch listeners in onCreate follow the same pattern.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtGoMenu = (TextView)findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);

        // Same pattern as the map button, but asks for the main menu.
        m_layoutGoMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent( );
                i.setAction("GO_MAIN_MENU");
                i.setPackage(getPackageName());
                sendBroadcast(i);

                finish();
            }

        });

        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtGoCate = (TextView)findViewById(R.id.fmp_txt_go_cate);
        m_layoutGoCate = (LinearLayout)findViewById(R.id.fmp_layout_go_cate);
        // Same pattern again, asking for the category menu.
        m_layoutGoCate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent( );
                i.setAction("GO_MENU_CATE");
                i.setPackage(getPackageName());
                sendBroadcast(i);

                finish();
            }
        });

        m_layoutGoCate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoCate.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoCate.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgSort = (ImageView)findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView)findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout)findViewById(R.id.fmp_layout_sort);
        // Toggles the sort dropdown. Closing it without a choice calls updateSortInfo, which
        // restores the header and re-sorts with the unchanged option. Opening it shows the current
        // order on the header and the other order on the dropdown row; with option 0, for example,
        // the header reads distance and the row reads name order.
        m_layoutSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(m_layoutSort2.getVisibility() == View.VISIBLE){
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                } else{
                    m_layoutSort2.setVisibility(View.VISIBLE);

                    // Option 0 is distance order and any other value is name order, matching the
                    // comparators chosen in updateSortInfo. Language 0 selects the plain alphabet
                    // icon and every other language the _eng variant.
                    if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0)
                    {//거리순 -> 가나다 순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));		// 거리순

                        if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }

                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_han));	// 가나다순
                    }
                    else
                    {//가나다 순 -> 거리 순
                        if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));	// 가나다순

                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));		// 거리순
                    }
                }
            }
        });

        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pressed icon follows the current sort option, with the same language
                    // split as the click handler.
                    if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0)
                    {//거리순 -> 가나다 순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else{
                        if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
                        }
                    }

                    m_txtSort.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0)
                    {//거리순 -> 가나다 순
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else{
                        if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                    }
                    m_txtSort.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgSort2 = (ImageView)findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView)findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout)findViewById(R.id.fmp_layout_sort2);
        // Hidden until the sort header is tapped.
        m_layoutSort2.setVisibility(View.GONE);
        // Choosing the dropdown row closes it and flips the option: 0 becomes 1 and any nonzero
        // value becomes 0. The option lives on the app-wide settings object, so other screens that
        // read getAppSettingInfo see the new order; updateSortInfo then re-sorts and refreshes the
        // list here.
        m_layoutSort2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_layoutSort2.setVisibility(View.GONE);

                if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0){
                    m_gApp.getAppSettingInfo().m_nCateSortOption = 1;
                } else
                {
                    m_gApp.getAppSettingInfo().m_nCateSortOption = 0;
                }

                updateSortInfo();
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0){
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    } else{
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    }

                    m_txtSort2.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0){
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    } else{
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    }
                    m_txtSort2.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgRoute = (ImageView)findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView)findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout)findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before anything else, so later taps on this button do nothing while the
                // request runs.
                m_layoutRoute.setEnabled(false);

                // Accepts only an index inside the list: with 5 rows, 0 to 4 start a route and -1
                // or 5 do nothing.
                if(m_nLastSelPosition >= 0 && m_nLastSelPosition <= poiSearchList.size() - 1) {
                    route(poiSearchList.get(m_nLastSelPosition));
                }
            }
        });

        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgRouteEdit = (ImageView)findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView)findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout)findViewById(R.id.fmp_layout_route_edit);
        m_layoutRouteEdit.setVisibility(View.GONE);

        m_layoutRouteEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_txtMore = (TextView)findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout)findViewById(R.id.fmp_layout_more);
        // Swaps the first button bar for the second.
        m_layoutMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.GONE);
                m_layout_submenu2.setVisibility(View.VISIBLE);
            }
        });
        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }

                return false;
            }
        });

        m_imgMoreBack = (ImageView)findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout)findViewById(R.id.fmp_layout_more_back);
        // Swaps back to the first button bar.
        m_layoutMoreBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }

                return false;
            }
        });

        m_imgAddfavorite = (ImageView)findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView)findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout)findViewById(R.id.fmp_layout_addfavorite);
        // Works only with a selected row. The icon switches to the saved state only when
        // addFavorite reports a new entry; an already registered entry or a hidden list leaves the
        // icon that the touch listener restored.
        m_layoutAddfavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_nLastSelPosition != -1){
                    if(addFavorite(m_nLastSelPosition) == true) {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    }
                }
            }
        });

        // Android calls this listener before the click on release, so ACTION_UP resets the icon
        // first and the click handler above can then set the saved icon on success.
        m_layoutAddfavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    m_txtAddfavorite.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                    m_txtAddfavorite.setAlpha(1.0f);
                }

                return false;
            }
        });

        m_imgDeleterecent = (ImageView)findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView)findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout)findViewById(R.id.fmp_layout_delete_recent);
        // With a row selected, removes the matching favorite through deletefavorite; with none
        // selected nothing happens.
        m_layoutDeleterecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_nLastSelPosition != -1) {
                    deletefavorite(m_nLastSelPosition);
                }
            }
        });

        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }

                return false;
            }
        });
        m_ResultListView = (ListView)findViewById(R.id.fmp_list_result);

        // EV Search
        String result = null;

        // Runs synchronously inside onCreate with the current longitude and latitude from
        // AMapPositionManager; the result is either null or a JSON array string of stations.
        result = NativeNavi.nativeEvSearchCharge(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 10000,"");

        // A null result leaves poiSearchList empty, which hides the list below.
        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i=0; i<array.length(); i++) {
                    // Each element holds station, provider, name, dist and a pos array; only name,
                    // dist and pos reach the row. optInt and optString fall back to 0 and an empty
                    // string for missing keys.
                    JSONObject object = array.getJSONObject(i);
                    int				nStation = object.optInt("station");
                    int				nProvider = object.optInt("provider");
                    String	strName =  object.optString("name");
                    int				nDist = object.optInt("dist");

                    // pos is read as [longitude, latitude]. The same point fills both the guide
                    // and the centre fields, so route ends at this point whichever branch it
                    // takes.
                    JSONArray 		posArray = object.optJSONArray("pos");
                    double				dLongX = posArray.getDouble(0);
                    double				dLatY = posArray.getDouble(1);

                    DtoPoiDistInfo item = new DtoPoiDistInfo();
                    item.strName = strName;
                    item.nDist = nDist;
                    item.dGuideX = dLongX;
                    item.dCenterX = dLongX;
                    item.dGuideY = dLatY;
                    item.dCenterY = dLatY;

                    // One reverse-geocode call per station, made while parsing; its text becomes
                    // the row's address and later the goal address that route publishes.
                    String addr = NaviInterface.GeoCode(dLongX, dLatY);
                    item.strAddress = addr;

                    poiSearchList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sorted by distance first; updateSortInfo at the end of onCreate re-sorts by the saved
        // option. An empty list hides the ListView, which makes every later isShown() check fail
        // and so turns off selection, favorites and deletion.
        if(poiSearchList != null && poiSearchList.size() >= 1) {
            Collections.sort(poiSearchList, new AMapUtil.PoiDistAscCompareforAuto());
        } else {
            m_ResultListView.setVisibility(View.GONE);
        }

        // The adapter keeps this same list, so in-place sorts appear after notifyDataSetChanged
        // without rebinding.
        listAdapter = new evCateNameResultAdapter(this, poiSearchList);

        m_ResultListView.setAdapter(listAdapter);

        // Both hooks are empty; OnScrollFinishListener at the bottom of the class decides when
        // each one runs.
        m_ResultListView.setOnScrollListener(new OnScrollFinishListener()
        {
            @Override
            protected void onScrolling()
            {
            }

            @Override
            protected void onScrollFinished()
            {
            }

        });

        // Records the y of the press and derives a direction on release: pressing at y 300 and
        // releasing at 420 gives -1, releasing at 300 gives 0, and releasing above 300 gives 1.
        // Returning false leaves scrolling and item clicks to the list.
        m_ResultListView.setOnTouchListener(new View.OnTouchListener()
        {

            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                float y = event.getY();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        int direction = height < y ? -1 : (height == y ? 0 : 1);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Builds a swipe menu with one item: a fixed RGB background, a location icon and a width
        // of 60 dp converted with dp2px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));
                // set item width
                openItem.setWidth(dp2px(60));
                // set a icon
                openItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        // Selection events change nothing here; clicks drive selection.
        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(poiSearchList == null)
                    return;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Ignored while the list is hidden. Otherwise the old highlight is cleared at once, and
        // 200 ms later updateSubMapList selects the row, moves the map and reloads the favorite
        // icon.
        m_ResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                view.setSelected(true);

                if(poiSearchList == null)
                    return;

                if(!m_ResultListView.isShown())
                    return;
                else{
                    setSelectedSubMap(-1);
                    listAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }
            }
        });

        m_layout_submenu1 = (RelativeLayout)findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout)findViewById(R.id.fmp_layout_submenu2);
        // Only the first button bar shows at start.
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView)findViewById(R.id.fmp_txt_zoomlevel);

        m_ZoomIn = (ImageButton)findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next level is the application's zoom-in step applied to the sub map's
                // current level. The listener is told first, then the label shows the ceiling, so
                // 13.4 shows 14.
                float newLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(newLevel);

                updateMapMode(newLevel);
            }
        });
        // Hold-to-zoom: the press creates a handler for this listener, the first tick runs after
        // 300 ms and each tick reposts itself 10 ms later. A tap released before 300 ms cancels
        // the tick, and the click listener above performs the single step instead.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
                                        private Handler mHandler;
                                        Runnable mAction = new Runnable() {
                                            @Override public void run() {

                                                if (onFatosMapListener != null)
                                                {
                                                    onFatosMapListener.onCustomZoomInOutEnd(false);
                                                }


                                                // Each tick adds nativeMapLevelInterval and clamps
                                                // to the range 0.75 to 18.5; at 18.3 with an
                                                // interval of 0.5, the sum 18.8 is clamped to 18.5.
                                                float newLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap) + NativeNavi.nativeMapLevelInterval();

                                                if (newLevel < 0.75f) {
                                                    newLevel = 0.75f;
                                                } else if (newLevel > 18.5f) {
                                                    newLevel = 18.5f;
                                                }

                                                m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, newLevel);

                                                // Native zooming is switched on only while the app
                                                // flag is still false, so one hold makes that call
                                                // once; release turns both off.
                                                if(m_gApp.isZooming() == false) {
                                                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,true);
                                                }
                                                m_gApp.setZooming(true);

                                                // Clearing before reposting keeps exactly one
                                                // pending tick on this handler.
                                                mHandler.removeCallbacks(mAction);
                                                mHandler.removeCallbacksAndMessages(null);
                                                mHandler.postDelayed(this, 10);

                                                // Cancels the 5 s countdown while the repeat runs;
                                                // release arms it again.
                                                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                            }
                                        };

                                        @Override public boolean onTouch(View v, MotionEvent event) {

                                            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                                                m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);

                                                // A second press while a repeat is still live is
                                                // consumed and starts nothing.
                                                if (mHandler != null) return true;
                                                mHandler = new Handler();
                                                mHandler.postDelayed(mAction, 300);

                                                // 줌 버튼 조작 후 5초가 지나면 UI를 현재 상태로 되돌린다.
                                                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                                            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                                                m_gApp.setZooming(false);
                                                NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,false);
                                                m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                                                // A release with no repeat running is consumed as
                                                // well, which skips the countdown restart.
                                                if (mHandler == null) return true;
                                                mHandler.removeCallbacks(mAction);
                                                mHandler.removeCallbacksAndMessages(null);

                                                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                                                mHandler = null;
                                            }
                                            // Returning false lets the button's own click handling
                                            // run after release.
                                            return false;
                                        }
                                    }
        );

        m_ZoomOut = (ImageButton)findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the zoom-in click, using the application's zoom-out step.
                float newLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
                if (onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(newLevel);

                updateMapMode(newLevel);
            }
        });
        // Same hold-to-zoom scheme as the zoom-in button, stepping down.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {

                                         private Handler mHandler;
                                         Runnable mAction = new Runnable() {
                                             @Override public void run() {

                                                 if (onFatosMapListener != null)
                                                 {
                                                     onFatosMapListener.onCustomZoomInOutEnd(false);
                                                 }

                                                 float viewLevel = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                                                 float newLevel = viewLevel - NativeNavi.nativeMapLevelInterval();

                                                 if (newLevel < 0.75f){
                                                     newLevel = 0.75f;
                                                 } else if (newLevel > 18.5f){
                                                     newLevel = 18.5f;
                                                 }

                                                 // The new level is stored only while the level
                                                 // before the step is below nativeMapLevelMax() plus
                                                 // one interval; with a max of 18 and an interval of
                                                 // 0.5, a level of 18.4 steps down to 17.9, while at
                                                 // 18.6 the level is left as it was.
                                                 if (viewLevel < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()) {
                                                     m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, newLevel);
                                                 }

                                                 if(m_gApp.isZooming() == false) {
                                                     NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,true);
                                                 }
                                                 m_gApp.setZooming(true);

                                                 mHandler.removeCallbacks(mAction);
                                                 mHandler.removeCallbacksAndMessages(null);
                                                 mHandler.postDelayed(this, 10);

                                                 m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                                 m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                             }
                                         };

                                         @Override public boolean onTouch(View v, MotionEvent event) {

                                             if(event.getAction() == MotionEvent.ACTION_DOWN) {
                                                 m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);

                                                 if (mHandler != null) return true;
                                                 mHandler = new Handler();
                                                 mHandler.postDelayed(mAction, 300);

                                                 // 줌 버튼 조작 후 5초가 지나면 UI를 현재 상태로 되돌린다.
                                                 m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                                                 m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                                                 m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                                             }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                                                 m_gApp.setZooming(false);
                                                 NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap,false);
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
                                     }
        );

        m_CurPoiPos = (ImageButton)findViewById(R.id.fmp_btn_curpos);
        m_CurPoiPos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the list shown, re-centres the map on the selected row and highlights it
                // again; the label then refreshes from the map's level 300 ms later.
                if(m_ResultListView.isShown()) {
                    listAdapter.notifyDataSetChanged();
                    mapMoveLand(
                        poiSearchList.get(m_nLastSelPosition).dGuideX,
                        poiSearchList.get(m_nLastSelPosition).dGuideY,
                        m_nLastSelPosition);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        updateMapMode(0);
                    }
                }, 300);
            }
        });

        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_sel);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_CurPoiPos.setImageResource(R.mipmap.d_search_here_nor);
                }

                return false;
            }
        });

        m_layoutMapFatosLogo = (RelativeLayout)findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout)findViewById(R.id.fmp_map_control_layout);
        // The map control and fragment stay hidden until onMapReady calls updateMapViewStatus,
        // which shows them and hides the logo.
        m_layoutMapControl.setVisibility(View.INVISIBLE);
        m_layoutMapFragment = (LinearLayout)findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);

        // Auto-selects the first row. The selection runs 200 ms later, after updateSortInfo below
        // has re-sorted, so row 0 is the first station in the saved order.
        if(m_ResultListView.getCount() > 0){
            updateSubMapList(200, 0);
        }

        updateMapMode(0);
        updateSortInfo();
    }

    /**
     * Brings the header and the row order in line with the saved option. Distance order uses
     * PoiDistAscCompareforAuto and name order PoiNameAscCompareforAuto; both sort poiSearchList in
     * place, which is why stored positions can point at other stations afterwards.
     */
    public void updateSortInfo() {
        if(m_gApp.getAppSettingInfo().m_nCateSortOption == 0)
        {
            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));		// 거리순

            // An empty list hides the ListView instead of being sorted.
            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiDistAscCompareforAuto());
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }
        else
        {
            if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
            } else {
                m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
            }

            m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));	// 가나다순

            if (poiSearchList != null && poiSearchList.size() >= 1) {
                Collections.sort(poiSearchList, new AMapUtil.PoiNameAscCompareforAuto());
            } else {
                m_ResultListView.setVisibility(View.GONE);
            }
        }

        // Skipped for an empty list, which the branches above have already hidden.
        if(listAdapter != null)
        {
            if(poiSearchList.size() > 0 ) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After 300 ms, moves the map to row 0 when the list is shown and not empty; unlike
     * updateSubMapList it neither scrolls the list nor reloads the favorite icon.
     */
    public void showDefaultSubMap()
    {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {

                if(m_ResultListView.isShown() == true) {
                    if(poiSearchList.size() > 0 )
                        mapMoveLand(poiSearchList.get(0).dGuideX,poiSearchList.get(0).dGuideY, 0);
                }
            }
        }, 300);
    }

    /**
     * Highlights the new row and records it as the selection, then animates to a fixed level of
     * 17.2 at both ends, pans to the given point and drops a pin there. The label shows ceil(17.2)
     * = 18.
     */
    public void mapMoveLand(double coordX, double coordY, int nPosition){
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(coordX, coordY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(coordX, coordY, 7);

        updateMapMode(17.2f);
    }

    /**
     * Called on a map status change: restarts the 5 s countdown and refreshes the label from the
     * map's current level.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        updateMapMode(0);
    }

    /**
     * The animation time is 2 when bAnimate is true, otherwise 3. The static m_fScreenX is reset
     * to 0.5, which every reader of it will see.
     */
    public void movePoiPos(boolean bAnimate) {
        final PoiPositionInfo info = m_gApp.getPoiPositionInfo();

        int nAniType = 3;
        if(bAnimate == true)
            nAniType = 2;

        //맵이동
        m_MapAnimation.Reset();
        ANaviApplication.m_fScreenX = 0.5f;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAniType);
        m_MapAnimation.setLevel(1.28f, 0.28f, nAniType);
        m_MapAnimation.setMapWGS84(Double.valueOf(info.getCoordX()), Double.valueOf(info.getCoordY()), nAniType);

        // Here the pin is drawn before the animation is sent, the reverse of the order in
        // mapMoveLand.
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(info.getCoordX()), Double.valueOf(info.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false);
    }

    /**
     * This int overload never uses nMode. It shows the ceiling of the sub map's current view
     * level, so updateMapMode(0) means "refresh from the map", not "show level 0". For example,
     * level 12.3 displays 13. The field is written here and read later on the UI thread, so the
     * last caller's value is what gets shown.
     */
    public void updateMapMode(int nMode) {
        m_nUIViewLevel = (int)Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));

        runOnUiThread(new Runnable() {
            @Override public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel));
            }
        });
    }

    public void updateMapMode(float fLevel) {
        // Uses the given level instead of the map's: 17.2 shows 18 and 13.0 shows 13.
        m_nUIViewLevel = (int)Math.ceil(fLevel);

        runOnUiThread(new Runnable() {
            @Override public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel));
            }
        });
    }

    /**
     * Must run on the UI thread, because notifyDataSetChanged makes the ListView redraw its rows.
     */
    public void searchListApdaterNotify()
    {
        listAdapter.notifyDataSetChanged();
    }

    /**
     * After delayMillis ms this selects the row, scrolls to it, moves the map and updates the favorite
     * icon. Any exception, such as an index that no longer exists after the list changed, stops
     * the remaining steps silently. Steps already run stay applied.
     */
    public void updateSubMapList(long delayMillis, final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                try{
                    // Highlights the row and queues a smooth scroll 100 ms later when the list is
                    // shown.
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    if(m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
                    }

                    // Sets the highlight and the selection again, then animates the map to the
                    // row's guide point.
                    mapMoveLand(position);

                    // Jumps the list to the row; the scroll queued above then arrives as a smooth
                    // scroll to the same row.
                    m_ResultListView.setSelection(position);

                    listAdapter.setSelectedItem(position);

                    // The row is converted to a DtoPoiInfo for the favorites lookup, and the icon
                    // shows the saved or the normal state accordingly.
                    if (m_gApp.isAddedFavorite(m_Context, convertPOI2_DISTtoINFO(poiSearchList.get(position))) == true) {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                    } else {
                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                    }
                }catch (Exception e){}
            }
        }, delayMillis);
    }

    /**
     * Does nothing while the list is hidden. -1 clears the adapter highlight without scrolling;
     * any other index highlights and schedules a smooth scroll 100 ms later.
     */
    private void setSelectedSubMap(int nPosition)
    {
        if(m_ResultListView.isShown()) {
            // 색 선택
            if(listAdapter != null){
                listAdapter.setSelectedItem(nPosition);
            }

            if (nPosition != -1) {
                timerDelayRunForScroll(100, nPosition);
            }
        }
    }

    /**
     * Runs on the main-looper handler, so callers on any thread can use it; a failing scroll, for
     * example to an index past the end, is swallowed.
     */
    public void timerDelayRunForScroll(long delayMillis, final int position) {

        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override public void run()
            {
                try{
                    m_ResultListView.smoothScrollToPosition(position);
                }catch (Exception e){}

            }
        }, delayMillis);
    }

    /**
     * Only the new index is applied: -1 leaves the adapter's highlight as it was, and nothing
     * changes while the list is hidden.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {
        if(m_ResultListView.isShown()) {
            if (nNewPosition != -1) {
                listAdapter.setSelectedItem(nNewPosition);
            }
        }
    }

    public void setOnFatosMapListener(OnFatosMapListener listener){
        onFatosMapListener = listener;
    }

    /**
     * Index form of the coordinate overload. It reads the row's guide point from poiSearchList, so
     * an index outside the list throws IndexOutOfBoundsException.
     */
    public void mapMoveLand(int nPosition) {
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(nPosition).dGuideX,
                poiSearchList.get(nPosition).dGuideY, 7);

        updateMapMode(17.2f);
    }

    /**
     * The result is truncated to whole pixels: 60 dp at density 2.75 gives 165 px, and at density
     * 1.33 gives 79.8, returned as 79.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Hides the soft keyboard attached to the given field's window.
     */
    public void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Drops the pending 5 s poll before teardown so it does not run on a destroyed screen.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // Balances the registration made in onCreate.
        unregisterReceiver(quickMenuFinishReceiver);

        poiSearchList = null;		poiSearchResultList = null;
        m_PorgressDlg = null;		m_SearchPorgressDlg = null;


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
        mImm.toggleSoftInput(2, 1);
    }

    /**
     * Builds the route request from the row and the current or saved start. It stores the start,
     * goal and contact data in AMapPositionManager for AddRecentData to read back after success,
     * and then starts the request.
     */
    private void route(DtoPoiDistInfo item) {

        // 자동 차종 구분 하도록 함.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = 0; //기본타입, POI  만 검색 했을 때,
        POIItem startnaviPoi = new POIItem();							// 시작 지점 정보입력.
        startnaviPoi.noorLat = "37.497310";
        startnaviPoi.noorLon = "127.043202";
        startnaviPoi.name = "Start";

        // 1. 시작좌표 설정
        if(m_gApp.m_bStartPoiPosition == true)
        {
            // When the application holds a saved start position, it replaces the current GPS
            // position as the start and its name is published as the start name.
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName =  m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else{
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }

        m_RoutePathInfo.id = item.strPoiID;
        m_RoutePathInfo.rpFlag = item.strRpFlag;

        // The guide point wins unless either of its coordinates is exactly 0; for rows built in
        // onCreate, guide and centre are the same point.
        if(item.dGuideX != 0 && item.dGuideY != 0 ) {
            m_RoutePathInfo.endX = item.dGuideX;
            m_RoutePathInfo.endY = item.dGuideY;
        }
        else{
            m_RoutePathInfo.endX = item.dCenterX;
            m_RoutePathInfo.endY = item.dCenterY;
        }

        // The current heading and speed go into the request alongside the start point.
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        // These setters publish the request to AMapPositionManager; AddRecentData reads the goal
        // name, address, IDs and coordinates back from there once a route arrives.
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);

        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = item.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(item.strAddress);

        m_RoutePathInfo.searchOption = 0;
        m_RoutePathInfo.directionOption = 1;

        // Via points that AMapPositionManager keeps for rerouting are copied into this request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Business names are cleared, so the recent entry built later holds empty strings.
        AMapPositionManager.setLowerBizName("");
        AMapPositionManager.setUpperBizName("");
        AMapPositionManager.setTelNo(item.strTelNo);

        AMapPositionManager.setRoutePosition(
                m_RoutePathInfo.startY,
                m_RoutePathInfo.startX,
                m_RoutePathInfo.endY,
                m_RoutePathInfo.endX,
                item.dCenterX,
                item.dCenterY);


        // The worker thread only posts to the UI thread; the progress dialog and the
        // findPathDataVol2 call itself both run there. Any exception from the post is swallowed.
        Thread route = new Thread() {

            @Override
            public void run() {
                try {

                    Activity a = (Activity) m_Context;
                    a.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The message is the destination name followed by the route message
                            // string.
                            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                    m_Context.getResources().getString(R.string.app_name),
                                    m_RoutePathInfo.endName + getResources().getString(R.string.fmp_txt_route_msg),
                                    false);

                            m_CustomProgressDialog.show();

                            m_routeApi.findPathDataVol2(m_RoutePathInfo,
                                    new ANaviApplication.RouteListenerCallback() {

                                        @Override
                                        public void onRouteStart() {
                                        }

                                        @Override
                                        public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                            // Stores the route buffer and records the last result
                                            // as -1 with the local flag, then hands off to
                                            // updateGRouteData and only afterwards builds the
                                            // recent entry; finish() inside updateGRouteData does
                                            // not end this method, so AddRecentData still runs.
                                            m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                            m_gApp.setM_nLastRpResult(-1, bLocalRpResult);
                                            updateGRouteData();		AddRecentData();
                                        }

                                        @Override
                                        public void onErrorCode(int nErrCode) {
                                            // The text is built at once, but the dialog is posted
                                            // to the main handler so it shows on the UI thread;
                                            // the progress dialog is dismissed directly in this
                                            // callback.
                                            final String strMsg = getRouteErrorMsg(nErrCode);

                                            m_Handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new SweetNoAniAlertDialog(m_Context, 3)
                                                            .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                                            .setContentText(strMsg)
                                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                            .showCancelButton(false)
                                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                                    sDialog.dismiss();
                                                                }
                                                            })
                                                            .show();
                                                }
                                            }, 0);

                                            // Dismissed only while still showing, so a dialog
                                            // already closed by another path is left alone.
                                            if (m_CustomProgressDialog != null) {
                                                if (m_CustomProgressDialog.isShowing())
                                                    m_CustomProgressDialog.dismiss();
                                            }

                                        }

                                    });
                        }

                    });

                } catch (Exception e) {
                }

            }

        };

        route.start();
    }


    /**
     * @brief  : 경로 탐색 에러 메시지
     */
    final String getRouteErrorMsg(int nErrorCode) {
        // Asks the native layer for the text in the current language and prefixes the code: code
        // 12 with text T becomes "[12] T".
        String strErrorMsg = "";
        strErrorMsg = NativeNavi.nativeRouteErrorCodeString(nErrorCode, m_gApp.getAppSettingInfo().m_nDefaultLanguage);
        strErrorMsg = String.format("[%d] %s", nErrorCode, strErrorMsg);
        return strErrorMsg;
    }


    /**
     * Runs on route success: dismisses progress, stops any simulation, resets shared route state,
     * tells the main map to come forward, finishes this screen, refreshes the native map and opens
     * a route summary screen.
     */
    final void updateGRouteData() {

        if (m_CustomProgressDialog != null) {
            if (m_CustomProgressDialog.isShowing())
                m_CustomProgressDialog.dismiss();
        }

        NativeNavi.nativeStopSimulation();
        m_gApp.setSimulateMode(false);

        // Resets static route state shared with other screens: total distance to 0, the
        // new-summary flag to true and the reroute tick to 0.
        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;

        FMBaseActivity.m_uTickReRoute = 0;

        Intent i= new Intent( );
        i.setAction("GO_MAIN_MAP");
        i.setPackage(getPackageName());
        sendBroadcast(i);

        // finish() only schedules the close, so the native refresh and the startActivityForResult
        // below still run.
        finish();
        NativeNavi.nativeMapRefresh();

        Intent intent = null;
        // Option 0 opens FMPRouteSummaryActivity; 1 and every other value open
        // FMPRouteSummaryVol2Activity.
        switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0:
                intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            default:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
        }

        // The summary screen opens without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent,  1);
    }

    @Override
    public void onUpdateMapMode(int mode) {
        // Forwards to the int overload, which reads the level from the sub map rather than using
        // mode.
        updateMapMode(mode);
    }

    /**
     * @brief : 주행 이력 추가
     */
    final void AddRecentData()
    {
        // Rebuilds the destination from the values that route stored in AMapPositionManager, not
        // from the list row, so it reflects the last route request; the entry is then added to the
        // recent list through the application.
        DtoPoiInfo data = new DtoPoiInfo();
        data.setPlusCount();
        data.dCenterX = AMapPositionManager.getCenterDestLatY();
        data.dCenterY = AMapPositionManager.getCenterDestLongX();
        data.dGuideX = AMapPositionManager.getDestLongX();
        data.dGuideY = AMapPositionManager.getDestLatY();
        data.strName = AMapPositionManager.getGoalName();
        data.strPoiID = AMapPositionManager.getPoiID();
        data.strRpFlag = AMapPositionManager.getRpFlag();
        data.strLowerBizName = AMapPositionManager.getLowerBizName();
        data.strUpperBizName = AMapPositionManager.getUpperBizName();
        data.strTelNo = AMapPositionManager.getTelNo();
        data.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, data);
    }

    public void updateMapViewStatus() {
        // The thread only posts to the UI thread, where the logo is hidden and the map control and
        // fragment become visible.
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

        // The map layouts are revealed before the base class handles the ready event.
        updateMapViewStatus();

        super.onMapReady();

    }

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in onCreate reach this receiver, so action is always
            // one of them.
            String action = intent.getAction();

            if(action.equals("RESULT_FINISH") ||
                    action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                bFinish = true;
                finish();
            }
        }
    };

    /**
     * Acts only while the list is visible. addFavoriteForAuto returning 1 means already registered
     * and yields false; every other return code counts as a new entry and yields true, and both
     * cases show a toast.
     */
    public boolean addFavorite(int nPosition) {
        if (m_ResultListView.getVisibility() == View.VISIBLE) {
            // 1: already registered
            if (m_gApp.addFavoriteForAuto(m_Context, convertPOI2_DISTtoINFO(poiSearchList.get(nPosition))) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the row's name, phone, both coordinate pairs, address, ID and flag; the distance is
     * dropped and the business names become empty strings.
     */
    private DtoPoiInfo convertPOI2_DISTtoINFO(DtoPoiDistInfo selData) {
        DtoPoiInfo data = new DtoPoiInfo();
        data.strName = selData.strName;
        data.strTelNo = selData.strTelNo;
        data.dCenterX = selData.dCenterX;
        data.dCenterY = selData.dCenterY;
        data.dGuideX = selData.dGuideX;
        data.dGuideY = selData.dGuideY;
        data.strAddress = selData.strAddress;
        data.strPoiID = selData.strPoiID;
        data.strRpFlag = selData.strRpFlag;

        data.strLowerBizName = "";
        data.strUpperBizName = "";

        data.setPlusCount();
        return data;
    }

    /**
     * @brief 위치 정보 즐겨찾기 삭제
     * @param nPosition 리스트 위치
     */
    public void deletefavorite(int nPosition)
    {
        // Ignored while the list is hidden; otherwise clears the highlight and hands off to
        // updateDeleteMapList with a 100 ms delay.
        if(m_ResultListView.isShown())
        {
            setSelectedSubMap(-1);
            updateDeleteMapList(100, nPosition);
        }
    }


    /**
     * Clears the selection at once. After delayMillis ms, it scans favorites from index 2, so entries 0
     * and 1 are never removed, and compares guide coordinates with exact double equality. The
     * first match is removed and saved, and the same row is selected again 200 ms later.
     * Exceptions are swallowed.
     */
    public void updateDeleteMapList(long delayMillis, final int nPosition) {

        m_nLastSelPosition = -1;
        listAdapter.setSelectedItem(-1);
        listAdapter.notifyDataSetChanged();

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                try{
                    if(!m_ResultListView.isShown()) return;

                    String name = poiSearchList.get(nPosition).strName;

                    // Reads the saved favorites, edits that list and writes it back with
                    // saveFavoriteForAuto only when a match is found.
                    ArrayList<DtoPoiInfo> result = m_gApp.getFavoriteForAuto(m_Context);

                    for (int i = 2; i < result.size(); i++) {
                        DtoPoiInfo item = result.get(i);
                        if (item.dGuideX == poiSearchList.get(nPosition).dGuideX && item.dGuideY == poiSearchList.get(nPosition).dGuideY) {
                            // Removing and then breaking keeps the loop from running on shifted
                            // indices, so only the first matching favorite goes.
                            result.remove(i);
                            m_gApp.saveFavoriteForAuto(m_Context, result);
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                            // Reselecting the same row reloads the favorite icon so it reflects
                            // the removal.
                            updateSubMapList(200, nPosition);

                            break;
                        }
                    }
                }catch (Exception e){}
            }
        }, delayMillis);
    }

    /**
     * Calls onScrollFinished when the list settles with rows visible, and onScrolling after every
     * state change, including right after a finish. A fling that ends with 8 rows visible reports
     * SCROLL_STATE_IDLE, so onScrollFinished runs and then onScrolling.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if(isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Remembers the visible row count, which isScrollCompleted needs above 0.
            mCurrentVisibleItemCount = visibleItemCount;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();

        private boolean isScrollCompleted() {
            return (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) ? true : false;
        }
    }
}
