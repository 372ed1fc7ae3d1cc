/*
 * Shows the saved list of recent destinations next to a sub-map. The list is loaded from the
 * application, sorted in place by count or by date according to a stored option, and drawn by one
 * adapter, so list indexes and adapter rows stay the same. Selecting a row records its index in
 * m_nLastSelPosition, scrolls the list, moves the sub-map to the entry's guide point and refreshes
 * the favorite icon. The route, favorite, delete and locate buttons all act on that index. Routing
 * fills the shared path info and position manager, calls the route API, and on success opens a
 * summary screen and finishes. Most list and map updates are posted with 100 to 300 ms delays on
 * main-looper handlers.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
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

/**
 * Most of the state is kept in view references plus one selection index. Many methods check
 * m_RecentListView.isShown() before they touch the list or the adapter. That check also covers a
 * null or empty list, because onCreate sets the list to GONE in both cases.
 */
public class FMPRecentActivity extends FMActivity {
    /**
     * Set to this activity in onCreate. It is the context passed to dialogs, toasts and the
     * application's recents and favorites calls.
     */
    Context m_Context = null;
    public static final String TAG = "AMAP";
    private Activity m_MainActivity;
    /**
     * Static, but it is assigned again in every onCreate. showEventKeyboard uses it.
     */
    private static InputMethodManager mImm;
    /**
     * The backing list of the adapter. It is sorted in place, and entries are removed from it in
     * place, so an index into it is also the adapter row. It stays null when the application
     * returns null, and in that case no adapter is created.
     */
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    /**
     * Static copy of the last destination passed to route(). The time-control retry in the error
     * dialog routes this entry again.
     */
    static DtoPoiInfo m_PoiItemTemp;

    /**
     * Main-looper handler. Route error dialogs are posted to it so they are built on the UI thread
     * whatever thread reports the error.
     */
    Handler m_Handler = new Handler(Looper.getMainLooper());
    CustomProgressDialog m_CustomProgressDialog;

    private ImageButton m_CurPoiPos = null;
    /**
     * Runs mZoomInOutView. Every removeCallbacksAndMessages(null) on this handler drops all of its
     * pending posts, not only that runnable.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by w3wCheck just before each mapMoveLand. When true, the map uses level 18.5 and pin
     * type 9 and the sub-map option is false; otherwise it uses level 17.2, pin type 7 and option
     * true.
     */
    private boolean bW3wSearch = false;
    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;
    private ProgressDialog m_AndroidProgressDlg;

    /**
     * Clears this handler's queue on each run. While AMapPositionManager reports no valid GPS it
     * posts itself again after 5000 ms, so it keeps checking every 5 s. Once GPS is valid it stops
     * until a zoom or map-status event starts it again.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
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
     * Whole-number view level, rounded up from the sub-map's float level. The label shows this
     * value minus one.
     */
    private int m_nUIViewLevel = 0;
    private ListView m_RecentListView;
    private TextView m_txtUILevel;
    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;
    private FrameLayout m_layoutMapControl;
    private RelativeLayout m_layoutMapFatosLogo;
    private LinearLayout m_layoutMapFragment;

    /**
     * Index of the selected entry in m_Recent_details, or -1 when no entry is selected. The route,
     * favorite and delete buttons do nothing useful while it is -1.
     */
    private int m_nLastSelPosition = -1;

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;

    /**
     * Runs only the delayed smooth-scroll posts from timerDelayRunForScroll.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    private ImageView m_imgGoFirst;
    private ImageView m_imgSort;
    private ImageView m_imgSort2;
    private ImageView m_imgRoute;
    private ImageView m_imgRouteEdit;
    private ImageView m_imgMoreBack;
    private ImageView m_imgAddfavorite;
    private ImageView m_imgDeleterecent;
    private ImageView iv_nodata;

    private TextView m_txtGoFirst;
    private LinearLayout m_layoutGoFirst;
    private TextView m_txtGoMenu;
    private LinearLayout m_layoutGoMenu;
    private TextView m_txtSort;
    private LinearLayout m_layoutSort;
    private TextView m_txtSort2;
    private LinearLayout m_layoutSort2;
    private TextView m_txtRoute;
    private LinearLayout m_layoutRoute;
    private TextView m_txtRouteEdit;
    private LinearLayout m_layoutRouteEdit;
    private TextView m_txtMore;
    private LinearLayout m_layoutMore;
    private LinearLayout m_layoutMoreBack;

    private TextView m_txtAddfavorite;
    private LinearLayout m_layoutAddfavorite;
    private TextView m_txtDeleterecent;
    private LinearLayout m_layoutDeleterecent;

    /**
     * Receives sub-map camera and pin requests from this screen. mapMoveLand and movePoiPos call
     * it without a null check, so a listener must be set through setOnFatosMapListener before a
     * row is selected. The zoom handlers do check for null.
     */
    public interface OnFatosMapListener {

        public void onMapLevelInOut(float fLevel);

        public void onMapAnimation(MapAnimation mapAnimation);

        public void onMapDrawPinImg(double dLon, double dLat, int pinType);

        public void onCustomZoomInOutEnd(boolean bTouchDown);

    }

    public OnFatosMapListener onFatosMapListener = null;

    /**
     * Reused for every camera move. Reset() is called before new center, level or position values
     * are set.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    ANaviApplication m_gApp;
    Route m_routeApi = null;
    /**
     * Shared route request object taken from the application. route() overwrites its start, end,
     * option and flag fields on every call.
     */
    PathPointInfo m_RoutePathInfo;

    /**
     * Set to true just before the broadcast receiver finishes the activity.
     */
    private boolean bFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in this order: layout, receiver, buttons, list load and sort, list
        // listeners, map controls, then the delayed first selection. The button handlers refer to
        // fields such as m_layoutSort2 and m_layout_submenu1 that are assigned further down. That
        // works because clicks can only arrive after onCreate has returned.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fmp_recent);
        m_MainActivity = this;
        m_Context = this;

        m_gApp = (ANaviApplication) getApplicationContext();
        mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);

        // This receiver is registered here and unregistered in onDestroy, so every onCreate must
        // be matched by exactly one onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");

        registerReceiver(quickMenuFinishReceiver, filter);

        iv_nodata = findViewById(R.id.iv_nodata);
        // For these five service type values the no-data image is set invisible. For any other
        // value it keeps its layout visibility.
        if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 47 || PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 50) {
            iv_nodata.setVisibility(View.INVISIBLE);

        }


        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        // Both dialogs are only built here. Nothing in this class shows them.
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);

        setDismissKeyguard(m_Context);

        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // setPackage limits the GO_MAIN_MAP broadcast to receivers in this app. The screen then
        // finishes so the main map is not left behind it.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
            }
        });

        // This touch listener and the ones like it only swap the pressed image and text alpha on
        // down and up. They return false so the view still receives the event and the click
        // listener fires.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Same pattern as the map button: a package-limited GO_MAIN_MENU broadcast, then
                // finish.
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });
        m_imgSort = (ImageView) findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView) findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) findViewById(R.id.fmp_layout_sort);
        // Opens or closes the sort dropdown. Closing it by tapping this button again leaves the
        // option as it is and calls updateSortInfo, which sorts the list again by the current
        // option. Opening it shows the current option on this button and the other option on the
        // second one.
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    // Example: with option 0, this button shows the frequency icon and text and
                    // the second button shows date. With option 1 the two are swapped.
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_date));
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
                    }
                }

            }
        });

        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                    // The pressed icon follows the current option, so the frequency icon is
                    // highlighted while sorting by count and the date icon otherwise.
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    m_txtSort.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {

                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    m_txtSort.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgSort2 = (ImageView) findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) findViewById(R.id.fmp_layout_sort2);
        // The second sort button stays hidden until the first sort button opens it.
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_layoutSort2.setVisibility(View.GONE);

                // Toggle between frequency (0) and date (1) sorting
                if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                    // The option is changed on the shared settings object returned by the
                    // application. updateSortInfo then sorts the list and redraws it.
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 1;
                } else {
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 0;
                }

                updateSortInfo();

            }
        });

        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                    // The second button always shows the option that is not active, so its pressed
                    // icon is the opposite of the one on the first button.
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {

                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    }
                    m_txtSort2.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView) findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) findViewById(R.id.fmp_txt_route);
        m_layoutRoute = (LinearLayout) findViewById(R.id.fmp_layout_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button stays disabled while a route is requested, so repeated taps cannot
                // start a second request. It is re-enabled when no request is sent or when the
                // request reports an error.
                m_layoutRoute.setEnabled(false);

                // No route is requested for an empty or null list, or when nothing is selected. A
                // toast is shown instead and the button is enabled again.
                if (m_Recent_details == null || m_Recent_details.size() < 1 || m_nLastSelPosition == -1) {

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_goal_not_register));
                    m_layoutRoute.setEnabled(true);
                } else {

                    // An index past the end of the list, which a deletion can cause, only enables
                    // the button again.
                    if (m_nLastSelPosition <= m_Recent_details.size() - 1) {
                        // route() reads the entry's fields and starts the request on another
                        // thread. The count and order changes below run right after that call
                        // returns.
                        route(m_Recent_details.get(m_nLastSelPosition));

                        // The count is raised and the list is re-sorted and saved as soon as
                        // routing is requested, before any route result arrives. The saved order
                        // is always by frequency, whatever the current sort option.
                        // m_nLastSelPosition is updated to follow the selected entry after this
                        // sort.
                        DtoPoiInfo selPoi = m_Recent_details.get(m_nLastSelPosition);
                        selPoi.setPlusCount();
                        Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        // After sorting, the selected entry may sit at a new index. Example: if it
                        // moves from index 2 to index 0, the highlight is set to row 0 and
                        // m_nLastSelPosition becomes 0, so later favorite or delete actions still
                        // act on the same entry.
                        int nNewPos = m_Recent_details.indexOf(selPoi);
                        setSelectedListColor(m_nLastSelPosition, nNewPos);
                        m_nLastSelPosition = nNewPos;
                        m_recentDataAdapter.notifyDataSetChanged();
                    } else {
                        m_layoutRoute.setEnabled(true);
                    }

                }

            }
        });

        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRouteEdit = (ImageView) findViewById(R.id.fmp_img_route_edit);
        m_txtRouteEdit = (TextView) findViewById(R.id.fmp_txt_route_edit);
        m_layoutRouteEdit = (LinearLayout) findViewById(R.id.fmp_layout_route_edit);
        m_layoutRouteEdit.setVisibility(View.GONE);
        m_layoutRouteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        m_layoutRouteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit__sel);
                    m_txtRouteEdit.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRouteEdit.setImageResource(R.mipmap.m_button_icon_edit_nor);
                    m_txtRouteEdit.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtMore = (TextView) findViewById(R.id.fmp_txt_more);
        m_layoutMore = (LinearLayout) findViewById(R.id.fmp_layout_more);
        // Replaces the first submenu with the second one, which holds the favorite and delete
        // buttons. The back button below switches them again.
        m_layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_layout_submenu1.setVisibility(View.GONE);
                m_layout_submenu2.setVisibility(View.VISIBLE);
            }
        });
        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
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
            public void onClick(View arg0) {
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });

        m_imgAddfavorite = (ImageView) findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView) findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) findViewById(R.id.fmp_layout_addfavorite);
        m_layoutAddfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Does nothing when no entry is selected. addFavorite toggles the entry's favorite
                // state, and the icon is set to match the result.
                if (m_nLastSelPosition != -1) {
                    // The click is handled on the layout. The enabled flag that updateSubMapList
                    // sets on the image does not stop this handler.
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
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtAddfavorite.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_txtAddfavorite.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgDeleterecent = (ImageView) findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView) findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) findViewById(R.id.fmp_layout_delete_recent);
        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Deletion only starts for a selected entry. deleteRecent clears the selection at
                // once and removes the entry 200 ms later.
                if (m_nLastSelPosition != -1) {
                    deleteRecent(m_nLastSelPosition);
                }

            }
        });
        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_RecentListView = (ListView) findViewById(R.id.fmp_list_recent);

        // getRecentsforAuto may return null or an empty list. In both cases the list view is
        // hidden, and the isShown() checks elsewhere then skip every list and adapter step.
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        if (m_Recent_details == null || m_Recent_details.size() < 1) {
            m_RecentListView.setVisibility(View.GONE);

        }

        // An empty list that is not null still gets an adapter. A null list gets none, so
        // m_recentDataAdapter stays null.
        if (m_Recent_details != null) {

            // Sort by the saved option: frequency (0) or date
            if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                // The list is sorted before the adapter is built, so the first rows drawn are
                // already in the stored order.
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }

            m_recentDataAdapter = new searchNameResultAdapter(this, m_Recent_details);
            m_RecentListView.setAdapter(m_recentDataAdapter);

        }


        // Both scroll hooks are empty, so the list behaves as if it had no scroll listener.
        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {


            @Override
            protected void onScrollFinished() {
            }

            @Override
            protected void onScrolling() {

            }

        });
        // Stores the Y position on touch down and compares it on touch up, but no branch acts on
        // the result. It returns false, so scrolling and item clicks go on as normal.
        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {

            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action=event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        height = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if(height >event.getY()){
                        }else if(height == event.getY()){

                        }else{
                        }
                        break;
                }
                return false;
            }
        });

        new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem addItem = new SwipeMenuItem(getApplicationContext());
                addItem.setBackground(new ColorDrawable(Color.rgb(0, 207, 218)));
                // dp2px converts through the display density. Example: 60 dp at density 2.0 gives
                // 120 px.
                addItem.setWidth(dp2px(60));
                addItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(addItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(4, 193, 203)));
                deleteItem.setWidth(dp2px(60));
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                menu.addMenuItem(deleteItem);
            }
        };

        m_RecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setSelectedSubMap(-1) only redraws the adapter, with no scroll. The real
                // selection, scroll and map move happen 200 ms later in updateSubMapList.
                view.setSelected(true);
                if (m_Recent_details == null)
                    return;

                if (m_RecentListView.isShown()) {

                    setSelectedSubMap(-1);
                    m_recentDataAdapter.notifyDataSetChanged();
                    updateSubMapList(200, position);
                }


            }
        });

        m_layout_submenu1 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout) findViewById(R.id.fmp_layout_submenu2);
        // The second submenu starts hidden, so the screen opens with the first submenu showing.
        m_layout_submenu2.setVisibility(View.GONE);
        m_txtUILevel = (TextView) findViewById(R.id.fmp_txt_zoomlevel);

        m_ZoomIn = (ImageButton) findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // getZoomInLevel computes the next step from the current sub-map level. This
                // handler only passes the result to the listener and the label. It does not store
                // the level itself.
                float level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                float fLevel = m_gApp.getZoomInLevel(level);

                if (onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(fLevel);

                updateMapMode(fLevel);
            }
        });
        // A tap zooms once through the click listener. Holding the button starts mAction after 300
        // ms, and mAction then runs again every 10 ms until the finger is lifted or the touch is
        // cancelled.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    // start action button
                    if (mHandler != null)
                        return true;

                    // The check for a non-null handler means a second down while a hold is active
                    // is consumed and does not start a second repeat loop.
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // Each press starts the 5 s GPS check again. mAction stops it while the zoom
                    // repeats, and the lift starts it again.
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The zooming flag is cleared in both the application and the native map on
                    // every lift or cancel, even when no repeat had started.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, false);
                    m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);
                    if (mHandler == null)
                        return true;

                    // stop the repeating zoom
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    // Clearing mHandler lets the next down start a new hold.
                    mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {

                @Override
                public void run() {

                    if (onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);

                    float level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    // Each tick adds one native level interval and clamps the result to 0.75 to
                    // 18.5. Example: level 18.45 with an interval of 0.1 gives 18.55, which is
                    // clamped to 18.5.
                    float interval = (float) NativeNavi.nativeMapLevelInterval();

                    level = (level + interval);

                    if (level < (float) 0.75) {
                        level = (float) 0.75;
                    } else if (level > (float) 18.5) {
                        level = (float) 18.5;
                    }

                    m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, level);

                    // The native zooming flag is set only on the first tick of a hold. After that
                    // the application flag is already true.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }

                    m_gApp.setZooming(true);

                    // repeat while the button is held
                    mHandler.removeCallbacks(mAction);
                    // Clearing the queue before posting again keeps exactly one pending tick, so
                    // the repeat rate stays at one tick per 10 ms.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                // Same as zoom in: the level from getZoomOutLevel goes only to the listener and
                // the label.
                float fLevel = m_gApp.getZoomOutLevel(level);

                if (onFatosMapListener != null)
                    onFatosMapListener.onMapLevelInOut(fLevel);

                updateMapMode(fLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    // start action button
                    if (mHandler != null)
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

                    // stop the repeating zoom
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

                    if (onFatosMapListener != null)
                        onFatosMapListener.onCustomZoomInOutEnd(false);

                    float level = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
                    float interval = (float) NativeNavi.nativeMapLevelInterval();
                    // Unlike zoom in, this also reads the native maximum level. The new level is
                    // stored only while the current level is below max plus interval.
                    float max = (float) NativeNavi.nativeMapLevelMax();

                    // Example: level 1.0 with an interval of 0.5 gives 0.5, which is clamped up to
                    // 0.75.
                    float newLevel = (level - interval);

                    if (newLevel < (float) 0.75) {
                        newLevel = (float) 0.75;
                    } else if (newLevel > (float) 18.5) {
                        newLevel = (float) 18.5;
                    }

                    // Example: with max 18 and interval 0.5, levels below 18.5 are stored and
                    // level 18.5 or higher is left as it is.
                    if (level < (max + interval)) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, newLevel);
                    }

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(ANaviApplication.m_MapautoSubMap, true);
                    }
                    m_gApp.setZooming(true);

                    // repeat while the button is held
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

            public void onClick(View v) {
                // When an entry is selected, the map moves back to that entry's guide point. In
                // every case the level label is read again 300 ms later.
                if(m_RecentListView.isShown() && m_nLastSelPosition != -1){
                    m_recentDataAdapter.notifyDataSetChanged();
                    w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
                    mapMoveLand(m_Recent_details.get(m_nLastSelPosition).dGuideX, m_Recent_details.get(m_nLastSelPosition).dGuideY, m_nLastSelPosition);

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

        m_layoutMapFatosLogo = (RelativeLayout) findViewById(R.id.fmp_map_fatoslogo_layout);
        m_layoutMapControl = (FrameLayout) findViewById(R.id.fmp_map_control_layout);
        // The map controls and the map itself stay hidden until onMapReady calls
        // updateMapViewStatus, which shows them and hides the logo.
        m_layoutMapControl.setVisibility(View.INVISIBLE);
        m_layoutMapFragment = (LinearLayout) findViewById(R.id.fmp_map_layout);
        m_layoutMapFragment.setVisibility(View.INVISIBLE);

        // updateMapMode(0) picks the int overload, which reads the current sub-map level rather
        // than using 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapMode(0);
            }
        }, 300);

        // Row 0 is selected after 200 ms, including its scroll 100 ms after that.
        // showDefaultSubMap moves the map to row 0 after 300 ms. With an empty list both are
        // skipped by their isShown() checks, but the first one still stores 0 as the selected
        // index.
        updateSubMapList(200, 0);
        showDefaultSubMap();

        updateSortInfo();
    }

    /**
     * Shows the current option on the first sort button and sorts the list in place to match it.
     * An empty or null list hides the list view instead of sorting.
     */
    public void updateSortInfo() {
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

        // A non-null adapter implies a non-null list, because onCreate creates both together and
        // the list field is never replaced.
        if(m_recentDataAdapter != null && m_Recent_details.size() > 0){
            m_recentDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the 5 s GPS check again and reads the level label again after 300 ms.
     */
    public void onUpdateMapStatus(int nStatus) {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMapMode(0);
            }
        }, 300);
    }

    /**
     * Centers the map on the stored POI position with pin type 7. bAnimate selects animation
     * type 2 instead of 3. Requires onFatosMapListener to be set.
     */
    public void movePoiPos(boolean bAnimate) {
        // Poi Position
        PoiPositionInfo poiPos = m_gApp.getPoiPositionInfo();

        // Type 3 is the default. Type 2 is used when bAnimate is true. The same animation object
        // is reset and then filled with center, level and position.
        int nType = 3;
        if (bAnimate)
            nType = 2;

        m_MapAnimation.Reset();
        // Writes the application-wide screen X value, which other code reading m_fScreenX will
        // then see.
        ANaviApplication.m_fScreenX = (float) 0.5;
        m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, (float) 0.5, nType);
        m_MapAnimation.setLevel((float) 1.28, (float) 0.28, nType);
        m_MapAnimation.setMapWGS84(Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), nType);

        // Values from getPoiPositionInfo are parsed with Double.valueOf, so a coordinate string
        // that cannot be parsed throws NumberFormatException before any listener call.
        onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiPos.getCoordX()), Double.valueOf(poiPos.getCoordY()), 7);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        m_gApp.setMainMapOption(false, false, true, false, true);
    }

    /**
     * nMode is not read. The level comes from the sub-map's current view level. Example: level
     * 16.2 rounds up to 17, and the label shows 16.
     */
    public void updateMapMode(int nMode) {
        float f = m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap);
        m_nUIViewLevel = (int) Math.ceil(f);

        // The label is set through runOnUiThread, so this method can be called from any thread,
        // for example through onUpdateMapMode.
        runOnUiThread(new Runnable() {
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
    }

    /**
     * Same rounding as the int overload, but it uses the level it is given. Example: 15.0 stays 15
     * and the label shows 14.
     */
    public void updateMapMode(float fLevel) {
        m_nUIViewLevel = (int) Math.ceil(fLevel);

        runOnUiThread(new Runnable() {
            public void run() {
                m_txtUILevel.setText(String.format("%d", m_nUIViewLevel - 1));
            }
        });
    }

    /**
     * Turns the list's scroll callbacks into two hooks. onScrollFinished fires when the state
     * changes to idle while the last onScroll reported at least one visible item. onScrolling
     * fires on every state change, including right after onScrollFinished.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;

            if (isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE);
        }
    }

    /**
     * Runs the full selection for a row after a delay: scroll, stored index, map move, sub-map
     * option, level label and favorite icon. Any exception is swallowed, so an index outside the
     * list quietly leaves the map where it was.
     */
    public void updateSubMapList(final long delayMillis, final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMap(position);
                    // The index is stored even when the list is hidden. In that case nothing else
                    // changes, and the route button's size check rejects it later.
                    m_nLastSelPosition = position;
                    if(m_RecentListView.isShown()){
                        m_recentDataAdapter.notifyDataSetChanged();
                        w3wCheck(m_Recent_details.get(position).strName);
                        mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                        // mapMoveLand has already set the same sub-map option from the same flag.
                        // This sets it again after the move.
                        if (bW3wSearch) {
                            m_gApp.setSubMapOption(false);

                        } else {
                            m_gApp.setSubMapOption(true);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateMapMode(0);
                            }
                        }, 300);

                        // The favorite icon and its enabled state follow whether the application
                        // already has this entry as a favorite. They are refreshed on each
                        // selection.
                        if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                            m_imgAddfavorite.setEnabled(false);
                        } else {
                            m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                            m_imgAddfavorite.setEnabled(true);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Redraws the adapter when the list is visible. Position -1 means redraw only. Any other
     * position also scrolls to it after 100 ms.
     */
    private void setSelectedSubMap(int position) {
        if(m_RecentListView.isShown()) {
            if (m_recentDataAdapter != null){
                m_recentDataAdapter.notifyDataSetChanged();
            }

            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }
        }
    }

    /**
     * Runs on m_ListUpdateHandler. Visibility is checked again when the scroll runs, and
     * exceptions from the scroll are swallowed.
     */
    public void timerDelayRunForScroll(long delayMillis, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if(m_RecentListView.isShown()){
                        m_RecentListView.smoothScrollToPosition(position);
                    }

                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Tells the adapter which row to highlight. -1 leaves the current highlight as it is, and
     * nothing happens while the list is hidden.
     */
    private void setSelectedListColor(int nOldPosition, int nNewPosition) {

        if(m_RecentListView.isShown()){
            if (nNewPosition != -1) {
                m_recentDataAdapter.setSelectedItem(nNewPosition);
            }
        }

    }

    public void setOnFatosMapListener(OnFatosMapListener listener) {
        onFatosMapListener = listener;
    }

    /**
     * Highlights the row, records it as selected and moves the sub-map. w3wCheck must run on the
     * entry's name first, because bW3wSearch picks the level and the pin. Example: a normal name
     * gives level 17.2 and pin 7, and a matching three-part address gives 18.5 and pin 9.
     */
    public void mapMoveLand(double dX, double dY, int nPosition) {
        setSelectedListColor(m_nLastSelPosition, nPosition);
        m_nLastSelPosition = nPosition;


        int nType = 3;
        m_MapAnimation.Reset();

        int nMapLevel = 7;
        if (bW3wSearch) {
            m_gApp.setSubMapOption(false);
            nMapLevel = 9;

            m_MapAnimation.setLevel(18.5f, 18.5f, nType);
        } else {
            m_gApp.setSubMapOption(true);
            nMapLevel = 7;
            m_MapAnimation.setLevel(17.2f, 17.2f, nType);
        }

        m_MapAnimation.setMapWGS84(dX, dY, nType);
        // The listener is used without a null check, so this call fails when no listener has been
        // set.
        onFatosMapListener.onMapAnimation(m_MapAnimation);
        onFatosMapListener.onMapDrawPinImg(dX, dY, nMapLevel);
    }

    /**
     * Uses the current display metrics. Example: 60 dp at density 3.0 gives 180 px after the cast
     * to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Closes this screen when a route result or simulation start is broadcast
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();

            if (strAction.equals("RESULT_FINISH") || strAction.equals("MAIN_MENU_RESULT_SIMUL_START")) {
                // The receiver only listens for these two actions, which onCreate registered.
                bFinish = true;

                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending GPS check so it does not keep posting itself after the activity is
        // gone. Then the receiver from onCreate is unregistered.
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(quickMenuFinishReceiver);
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
        // Toggles the soft keyboard using the forced-show and implicit-hide flags.
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Fills the shared path info and the position manager with start, goal and display data, then
     * requests a route. The goal fields stored in the position manager are read back by
     * AddRecentData once route data arrives.
     */
    final void route(final DtoPoiInfo a_poiItem) {

        // Kept so the time-control retry in the error dialog can send the same destination again.
        m_PoiItemTemp = a_poiItem;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        POIItem m_PoiInfo = new POIItem();
        m_PoiInfo.noorLat = "37.497310";
        m_PoiInfo.noorLon = "127.043202";
        m_PoiInfo.name = "";

        // The start point is the application's chosen start point when that flag is set. Otherwise
        // it is the current position from the position manager, and no start name is set.
        if (m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();

        }

        m_RoutePathInfo.id = m_PoiItemTemp.strPoiID;
        m_RoutePathInfo.rpFlag = m_PoiItemTemp.strRpFlag;

        // The guide point is used only when both of its coordinates are non-zero. Example: a guide
        // X of 0 makes the request use the entry's center point.
        if (m_PoiItemTemp.dGuideX != 0 && m_PoiItemTemp.dGuideY != 0) {
            m_RoutePathInfo.endX = m_PoiItemTemp.dGuideX;
            m_RoutePathInfo.endY = m_PoiItemTemp.dGuideY;
        } else {
            m_RoutePathInfo.endX = m_PoiItemTemp.dCenterX;
            m_RoutePathInfo.endY = m_PoiItemTemp.dCenterY;
        }

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.endName = m_PoiItemTemp.strName;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(m_PoiItemTemp.strAddress);

        m_RoutePathInfo.searchOption = 0;

        m_RoutePathInfo.directionOption = 1;

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(m_PoiItemTemp.strLowerBizName);
        AMapPositionManager.setUpperBizName(m_PoiItemTemp.strUpperBizName);
        AMapPositionManager.setTelNo(m_PoiItemTemp.strTelNo);

        // The guide-based end point and the entry's center are stored side by side in the position
        // manager.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_PoiItemTemp.dCenterX, m_PoiItemTemp.dCenterY);

        // A previous time-control error that the user confirmed enables the special route option
        if (FMPApplication.m_nRoute_Error_Code == 0) {
            m_RoutePathInfo.m_nSpecialOption = 1;
        } else {
            m_RoutePathInfo.m_nSpecialOption = 0;
        }
        // The error code is reset right after it is read, so the special option covers only the
        // one request that follows a confirmed time-control error. Example: the dialog sets 0,
        // route() sends option 1, and the next request sends 0.
        FMPApplication.m_nRoute_Error_Code = -1;

        // The thread only posts to the UI thread. The progress dialog and the findPathDataVol2
        // call both run on the UI thread. Exceptions thrown while posting are swallowed.
        new Thread() {
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_RoutePathInfo.endName + getResources().getString(R.string.fmp_txt_route_msg), false);
                            m_CustomProgressDialog.show();

                            // On route data, the application stores the buffer and result first.
                            // Then updateGRouteData opens the summary and AddRecentData saves the
                            // destination. The activity has already been finished by the time the
                            // recent entry is added.
                            m_routeApi.findPathDataVol2(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
                                    m_gApp.setRouteData(bufRouteData, bLocalRpResult);
                                    m_gApp.setM_nLastRpResult(-1, bLocalRpResult);

                                    updateGRouteData();

                                    AddRecentData();

                                }

                                @Override
                                public void onRouteStart() {
                                }

                                @Override
                                public void onErrorCode(final int a_nErrorCode) {
                                    final String strMsg = getRouteErrorMsg(a_nErrorCode);

                                    // The error dialog is posted with no delay to the main looper.
                                    // The route button is enabled again there, so another request
                                    // can be made.
                                    m_Handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            m_layoutRoute.setEnabled(true);
                                            int isType = 3;
                                            String strTxt = strMsg;

                                            // A time-control error uses dialog type 7 with an
                                            // extra line of text. Every other code uses type 3 and
                                            // shows only the formatted message.
                                            if (a_nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                isType = 7;
                                                strTxt += m_Context.getResources().getString(R.string.alert_route_error_time);
                                            }

                                            new SweetNoAniAlertDialog(m_Context, isType).setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                                                    .setContentText(strTxt).setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {

                                                    // Confirming a time-control error sets code 0 and
                                                    // calls route() again, so the retry is sent with the
                                                    // special option.
                                                    if (a_nErrorCode == FMPApplication.ROUTE_ERROR_CODE_TIME_CONTROL) {
                                                        // retry the route with the special option
                                                        FMPApplication.m_nRoute_Error_Code = 0;
                                                        route(m_PoiItemTemp);
                                                        sDialog.dismiss();
                                                    } else {
                                                        FMPApplication.m_nRoute_Error_Code = -1;
                                                        sDialog.dismiss();
                                                    }
                                                }
                                            }).setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    FMPApplication.m_nRoute_Error_Code = -1;
                                                    sDialog.dismiss();
                                                }
                                            }).show();
                                        }
                                    }, 0);

                                    // The progress dialog closes whatever the error code was,
                                    // before the posted dialog runs.
                                    if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }

                                }
                            });

                        }
                    });

                } catch (Exception e) {
                }
            }

        }.start();

    }

    final String getRouteErrorMsg(int nErrorCode) {
        // Example: code 5 gives "[5] " followed by the native text for code 5 in the default
        // language set in the app settings.
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, m_gApp.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Closes the progress dialog, stops any guidance and simulation, resets route totals and the
     * re-route tick, then leaves for the route summary.
     */
    final void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        NativeNavi.nativePauseRouteGuidance();
        NativeNavi.nativeStopSimulation();

        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;

        Intent sIntent = new Intent();
        sIntent.setAction("GO_SUMMARY_FRAGMENT");
        sIntent.setPackage(getPackageName());
        Intent intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
        // Option 0 opens the first summary activity. Option 2 broadcasts GO_SUMMARY_FRAGMENT and
        // only finishes. Option 1 and any other value open the second summary activity.
        switch (ANaviApplication.getAppSettingInfo().m_nAutoLabRouteSummaryOption) {
            case 0:
                intent = new Intent(m_Context, FMPRouteSummaryActivity.class);
                break;
            case 1:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
            case 2:
                sendBroadcast(sIntent);
                intent = null;
                break;
            default:
                intent = new Intent(m_Context, FMPRouteSummaryVol2Activity.class);
                break;
        }

        if (intent == null) {
            finish();
            return;
        }

        // The summary opens with no default animation but with the right-in transition, and this
        // screen finishes right after, so it does not stay under the summary.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

        finish();
    }

    /**
     * Builds a new recent entry with its count raised once, from the goal values route() stored in
     * the position manager, and passes it to the application. How an entry that is already in the
     * list is merged is left to addRecentsforAuto.
     */
    final void AddRecentData() {
        DtoPoiInfo aPoi = new DtoPoiInfo();
        aPoi.setPlusCount();
        aPoi.dCenterX = AMapPositionManager.getCenterDestLatY();
        aPoi.dCenterY = AMapPositionManager.getCenterDestLongX();
        aPoi.dGuideX = AMapPositionManager.getDestLongX();
        aPoi.dGuideY = AMapPositionManager.getDestLatY();
        aPoi.strName = AMapPositionManager.getGoalName();
        aPoi.strPoiID = AMapPositionManager.getPoiID();
        aPoi.strRpFlag = AMapPositionManager.getRpFlag();

        aPoi.strLowerBizName = AMapPositionManager.getLowerBizName();
        aPoi.strUpperBizName = AMapPositionManager.getUpperBizName();
        aPoi.strTelNo = AMapPositionManager.getTelNo();
        aPoi.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, aPoi);
    }

    /**
     * The selection is cleared at once, so the buttons ignore it. The entry is removed after 200
     * ms, and showDefaultSubMap moves to the first remaining row after 300 ms. Example: deleting
     * row 2 of 4 saves 3 entries, and then row 0 of the new list becomes selected.
     */
    public void deleteRecent(int nPosition) {
        if (m_RecentListView.isShown()) {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            m_recentDataAdapter.notifyDataSetChanged();

            updateDeleteMapList(200, nPosition);

            showDefaultSubMap();
        }

    }

    public boolean addFavorite(int nPosition) {
        boolean bAdd = false;
        // The application toggles the favorite state. A return of 1 means the entry was removed,
        // so false is returned and the icon goes back to normal. Any other value means it was
        // added, and true is returned.
        int add = m_gApp.addFavoriteForAuto(m_Context, m_Recent_details.get(nPosition));
        // 1 means the entry was removed from favorites, otherwise it was added
        if (add == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            bAdd = true;
        }

        return bAdd;

    }

    /**
     * After 300 ms, moves the map to the first entry and selects index 0 when the list is visible
     * and not empty. It does not scroll the list or refresh the favorite icon.
     */
    public void showDefaultSubMap() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(m_RecentListView.isShown()){
                    if(m_Recent_details.size() > 0){
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }

                }

            }
        }, 300);

    }

    /**
     * Removes the entry at the given index, saves the shortened list and shows a toast. The list
     * is hidden once it is empty. An out-of-range index throws inside the try block, and the
     * exception is swallowed, so nothing is removed or saved.
     */
    public void updateDeleteMapList(final long delayMillis, final int nPosition) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    if (m_RecentListView.isShown()) {
                        // Read before the removal. This is the only place the entry's name is read
                        // here.
                        String strNameTemp = m_Recent_details.get(nPosition).strName;
                        m_Recent_details.remove(nPosition);

                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);


                        m_recentDataAdapter.notifyDataSetChanged();

                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        m_recentDataAdapter.notifyDataSetChanged();
                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }, delayMillis);
    }

    /**
     * Forwards the mode from FMActivity to the int overload, which ignores it and reads the
     * current level.
     */
    @Override
    public void onUpdateMapMode(int mode) {
        updateMapMode(mode);
    }


    /**
     * The thread only posts to the UI thread. There the logo is hidden and the map controls and
     * map are shown.
     */
    public void updateMapViewStatus() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                FMPRecentActivity.this.runOnUiThread(new Runnable() {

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
        // The map views are made visible before the base class handles the ready event.
        updateMapViewStatus();
        super.onMapReady();
    }

    // Detects a what3words address of the form "///word.word.word"
    private void w3wCheck(String strNameTemp) {
        // The flag is reset first, so a name that does not match always clears a value left over
        // from the previous entry.
        bW3wSearch = false;

        if (strNameTemp.length() >= 3) {
            if (strNameTemp.substring(0, 3).equals("///")) {
                int nTempCount = 0;
                // Dots are counted over the whole name after the three-slash prefix check.
                // Example: "///a.b.c" has two dots and matches. "///a.b" has one and does not
                // match. "//a.b.c" fails the prefix check.
                for (int i = 0; i < strNameTemp.length(); i++) {
                    char ch = strNameTemp.charAt(i);

                    if (ch == '.') {
                        nTempCount++;
                    }
                }

                if (nTempCount == 2) {
                    bW3wSearch = true;
                }
            }
        }
    }

}
